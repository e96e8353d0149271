/*
 * Collects three document photos for an order (ID card front, ID card back and the driving
 * licence), uploads them against the order id passed in by the launching intent, and then opens
 * the payment screen. Tapping a photo slot stores that slot in idType and then opens either the
 * picker, after a storage-permission check, or a preview of the photo already chosen.
 * onActivityResult reads idType to write the returned picture into that slot's path, ImageItem and
 * chosen flag. Before upload, each image is decoded and halved until it is no more than about 5
 * MB. The pay button requires the agreement box; if all three photos are chosen and not yet
 * uploaded, it uploads first and lets the upload callback open payment.
 */
package com.ixdatec.main.cusvip;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.entity.Person;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseProvinceActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GlideImageLoader;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;
import com.ixdatec.utils.volleyRequest.fileupload.ResponseListener;
import com.ixdatec.utils.volleyRequest.fileupload.UploadApi;
import com.ixdatec.zixun.Web_Common_Activity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCommitActivity extends BaseProvinceActivity implements View.OnClickListener {
    ImageView vipbackimage,iv_beijing;
    private TextView youhui;
    private TextView quzhifu;
    private TextView btn_upload;
    private CheckBox ck_agree;
    private TextView tv_isAgree;
    private Person person;
    /**
     * Tells onActivityResult which slot the next picker or preview result belongs to, so onClick
     * must set it before each launch.
     */
    private String idType="1";  //1.  是 正面   2.反面  3.行驶证
    private TextView text;
    ImageView iv_zheng,iv_fan,iv_xingshi;
    private String idCardZheng;  //身份证正面的图片
    private String idCardFan;//身份证反面的图片
    private String idJiaShi;//用户得行驶证照片

    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Holds the list last returned by the picker or the preview, and selectPhoto passes it back to
     * the picker as the current selection.
     */
    private ArrayList<ImageItem> images = null;//选中的图片

   /**
    * Each chosen flag turns true when the picker returns an image for its slot and false when the
    * preview comes back empty. onClick uses it to open the preview instead of the picker, and both
    * the upload and pay paths need all three flags.
    */
   private boolean isdCardZhengChoose;
   private boolean isdFanChoose;
   private  boolean isXingShiChoose;
    private boolean isAgree=false;
    /**
     * Read from the "order_id" extra, sent as the upload's only form parameter and handed to the
     * payment screen as "orderId".
     */
    private String orderId; //获得atc服务得一个订单id
    private String price;//获取些订单支付得费用
    private ImageItem mIDZheng;//身份正
    private ImageItem mIdFan;//身份的反
    private ImageItem mIdXingShi;//行驶证

    /**
     * Set in onResponse before the body is parsed. After that the pay button goes straight to
     * payment without uploading again.
     */
    private boolean isUpLoad =false;//是否上传图片
    /**
     * Set only on the pay path, just before it uploads. It makes the upload callback open payment,
     * and nothing here sets it back to false.
     */
    private boolean isClickquzhifu =false;//是否点击去支付


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_commit);
        vipbackimage = (ImageView) findViewById(R.id.vipbackimage);
        youhui = (TextView) findViewById(R.id.youhui);
        iv_beijing = (ImageView) findViewById(R.id.iv_beijing);
        quzhifu = (TextView) findViewById(R.id.quzhifu);
        btn_upload = (TextView) findViewById(R.id.btn_upload);
        tv_isAgree = (TextView) findViewById(R.id.tv_isAgree);
        ck_agree = (CheckBox) findViewById(R.id.ck_agree);

        iv_zheng = (ImageView) findViewById(R.id.iv_zheng);
        iv_fan = (ImageView) findViewById(R.id.iv_fan);
        iv_xingshi = (ImageView) findViewById(R.id.iv_xingshi);
        // Loads the page background from a mipmap resource, using no_photo_da as both fallback
        // images.
        ImageLoaderUtils.setImageLoader(this,R.mipmap.ic_bg_vip,iv_beijing,R.drawable.no_photo_da,R.drawable.no_photo_da);
        text = (TextView) findViewById(R.id.text);

        //给协议添加下划线
        text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text.setOnClickListener(this);
        vipbackimage.setOnClickListener(this);
        quzhifu.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        iv_zheng.setOnClickListener(this);
        iv_fan.setOnClickListener(this);
        iv_xingshi.setOnClickListener(this);
        tv_isAgree.setOnClickListener(this);


        // initDataInfo writes to youhui and ck_agree, so it must run after the views are looked
        // up. initImagePicker configures the shared picker before any photo tap can launch it.
        initDataInfo();//初始化数据
        initImagePicker();

    }

    private void initDataInfo() {
        orderId= getIntent().getStringExtra("order_id"); //接受一个订单id
        price= getIntent().getStringExtra("price");
        // A null or empty price shows "0.00元"; otherwise the raw string gets the unit appended,
        // e.g. "199" becomes "199元".
        if(!TextUtils.isEmpty(price))
        {
            youhui.setText(price + "元");
        }else{
            youhui.setText("0.00元");
        }

        // Keeps isAgree in step when the box itself is tapped; the tv_isAgree label sets both
        // itself.
        ck_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAgree=isChecked;

                }
            });
        }

    /**
     * ImagePicker.getInstance() returns a shared instance, so these settings carry into every
     * launch from this screen: single-image mode with camera capture and no cropping.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(300);  ////裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(110);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(54);//保存文件的高度。单位像素
    }

    /**
     * checkSelfPermission on Activity exists only from API 23, hence the annotation; the
     * SDK-version checks inside keep that call off older devices.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text://点击着协议的时候跳转到网页中
                Intent intent = new Intent(VipCommitActivity.this, Web_Common_Activity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://wap.carservice.example/wap/cust/about_agreement.htm?platform=app");
                startActivity(intent);
                break;
            case R.id.iv_zheng://身份证正面
                // Set before the chosen check, so a preview result is also routed to the front
                // slot.
                idType = "1";//身份证正面

                // Once this slot has a photo, the tap opens a preview, and deleting the photo
                // there is how it is cleared.
                if(isdCardZhengChoose)
                {
                    showImgDetail(mIDZheng);
                    return;
                }
                // On API 23 and up, a missing write-storage permission is requested with request
                // code 1 and the tap returns without opening the picker.
                if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        return;
                    }else{
                        selectPhoto();
                    }
                } else{
                    //表示该版本不用动态添加了
                    selectPhoto();
                }

                break;
            // Same flow as the front slot, with idType "2" and the back-side fields.
            case R.id.iv_fan: //身份证反面
                idType = "2";
                if(isdFanChoose)
                {

                    showImgDetail(mIdFan);
                    return;
                }
                if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    } else {
                        selectPhoto();
                    }
                    } else{
                    //表示该版本不用动态添加了
                    selectPhoto();
                }
                break;
            // Same flow again, with idType "3" and the licence fields.
            case R.id.iv_xingshi: //行驶证
                idType = "3";
                if(isXingShiChoose)
                {
                    showImgDetail(mIdXingShi);
                    return;
                }
                if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    } else {
                         selectPhoto();
                    }
                } else{
                    //表示该版本不用动态添加了
                    selectPhoto();
                }
                break;
            case R.id.vipbackimage: //返回键
               finish();
                break;
            case R.id.btn_upload: // 上传证件
                // Upload from this button needs all three chosen flags; otherwise only a toast is
                // shown.
                if(isXingShiChoose&&isdFanChoose&&isdCardZhengChoose)
                {
                    upLoadIdCard();
                }else{
                    //提示
                    ToastUtils.showToast(this,"图片未选择");

                }
                break;
            // Tapping the label toggles the checkbox and sets isAgree directly as well.
            case R.id.tv_isAgree: //同时协议
                if(ck_agree.isChecked())
                {
                    ck_agree.setChecked(false);
                    isAgree = false;
                }else{
                    ck_agree.setChecked(true);
                    isAgree = true;
                }
                break;
        case R.id.quzhifu: // 去支付
            // Nothing else on the pay path runs until the agreement is ticked.
            if (!isAgree) {
                ToastUtils.showToast(this, "必须同意用户协议");
                return;
            }
            /**
             * 进入支付页面之前，若尚未上传且证照已选齐，则先上传证照
             * 否则直接进入支付页面
             * */
            if (!isUpLoad) {
                // With all three photos chosen and no upload yet, payment is deferred to the
                // upload callback. If any photo is missing, payment opens at once without an
                // upload. For example, with only the front chosen, ToPay_Activity starts with the
                // order id, the price and order type "atc".
                if(isXingShiChoose&&isdFanChoose&&isdCardZhengChoose)
               { isClickquzhifu =true;
                   upLoadIdCard();
                } else {
                    Intent intent1 =new Intent(this,ToPay_Activity.class);
                     intent1.putExtra("orderId",orderId);
                     intent1.putExtra("price",price);
                    intent1.putExtra("order_type_topay","atc");
                     startActivity(intent1);
                }
            }else{
                // After a completed upload, later taps open payment directly.
                Intent intent1 =new Intent(this,ToPay_Activity.class);
                intent1.putExtra("orderId",orderId);
                intent1.putExtra("price",price);
                intent1.putExtra("order_type_topay","atc");
                startActivity(intent1);
            }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code: RESULT_CODE_ITEMS from the grid picker with
        // REQUEST_CODE_SELECT, and RESULT_CODE_BACK from the preview with REQUEST_CODE_PREVIEW.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // A null or empty list leaves the current slot unchanged.
                if(images == null||images.size()==0)
                {
                  //点击取消按钮
                 return;
                 }
                // Only the first item is used, since the picker is limited to one selection.
                if(idType.equals("1"))
                {
                    isdCardZhengChoose =true;
                    mIDZheng =images.get(0);
                    idCardZheng = images.get(0).path;
                    ImageLoaderUtils.setImageLoader(this,idCardZheng,iv_zheng,0,0);
                }else if(idType.equals("2"))  //反面的图片
                {    idCardFan = images.get(0).path;
                    mIdFan = images.get(0);
                    isdFanChoose =true;
                    ImageLoaderUtils.setImageLoader(this,idCardFan,iv_fan,0,0);

                } else if(idType.equals("3"))
                {
                    idJiaShi = images.get(0).path;
                    mIdXingShi =images.get(0);
                    isXingShiChoose =true;
                    ImageLoaderUtils.setImageLoader(this,idJiaShi,iv_xingshi,0,0);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //在裁剪完选择取消,然后要把当前这个图片设置为空
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // The preview returns its remaining items under EXTRA_IMAGE_ITEMS. A non-empty
                // list means the photo was kept, and only the path and the displayed image are
                // refreshed; the slot's ImageItem and chosen flag stay as they were.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if(images!=null&&images.size()!=0)  //表明点击了确定按钮
                {
                    if(idType.equals("1"))
                    {
                        idCardZheng= images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this,idCardZheng,iv_zheng,0,0);
                    }
                    else if(idType.equals("2"))
                    {
                        idCardFan= images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this,idCardFan,iv_fan,0,0);
                    }else if(idType.equals("3"))
                    {
                        idJiaShi= images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this,idJiaShi,iv_xingshi,0,0);
                    }

                }else    //点击了取消按钮 相对应得置空
                {   //如果点击了取消按钮
                    // An empty list means the photo was deleted in the preview. The slot's path,
                    // ImageItem and flag are cleared and a placeholder is shown, so the next tap
                    // on the slot opens the picker.
                    if(idType.equals("1"))
                    {
                        idCardZheng="";
                        mIDZheng = null;
                        isdCardZhengChoose =false;
                        iv_zheng.setImageResource(R.drawable.ic_idcard_zheng);
                    }
                    else if(idType.equals("2"))
                    {
                        idCardFan="";
                        mIdFan = null;
                        isdFanChoose =false;
                        iv_fan.setImageResource(R.drawable.ic_idcard_fan);
                    }else if(idType.equals("3"))
                    {
                        idJiaShi="";
                        mIdXingShi =null;
                        isXingShiChoose =false;
                        iv_xingshi.setImageResource(R.drawable.ic_idcard_zheng);
                    }


                }

            }

        }


    }
    /**
     * Wraps one item in a list and opens the preview at position 0, with the result coming back
     * under REQUEST_CODE_PREVIEW. A null item returns without launching anything.
     */
    public void  showImgDetail(ImageItem imageItem)
    {
        ArrayList<ImageItem> imageItems = new ArrayList<> ();
        if(imageItem ==null)
            return;
        imageItems.add(imageItem);
        Intent intent = new Intent(this,ImagePreviewDelActivity.class);
        intent.putExtra("extra_image_items", imageItems);
        intent.putExtra("selected_image_position",0);
        intent.putExtra("extra_from_items",true);
        startActivityForResult(intent,REQUEST_CODE_PREVIEW);
    }

    /**
     * Resets the shared picker's limit to 1 on every launch and hands it the last result list as
     * the current selection.
     */
    public void  selectPhoto()
    {
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(VipCommitActivity.this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES,images);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * description  上传身份证的图片  上传证件 是根据订单id 来上传的
     */
    private void upLoadIdCard() {
    // Checks front, back and licence in that order and reports only the first one missing.
    if(mIDZheng == null)
      {
          ToastUtils.showToast(this,"身份证正面照片未选取");
          return;
      }
      if(mIdFan == null)
      {   ToastUtils.showToast(this,"身份证反面照片未选取");
          return;
      }
      if(mIdXingShi ==null)
      {   ToastUtils.showToast(this,"行驶证的照片未选取");
          return;
      }
      // The loading dialog is hidden again in both upload callbacks.
      UIHelper.showDialogForLoading(this,"",true);
      // Request headers come from the saved "cookie2" preference, with "{}" passed when nothing is
      // saved.
      Map<String,String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));//头部参数
        Map<String,String> param = new ArrayMap<>();
        // The order id is what links the uploaded photos to the order.
        param.put("orderId",orderId);
      // 拿到所有得图片集合
      List<ImgEntity> all_imageListBitmac = new ArrayList<>();
      // Decoding and scaling all three images happen here on the calling thread, before the
      // request is queued.
      List<ImgEntity> imgEntityList = getImgEntityList();
        if(imgEntityList ==null||imgEntityList.size() ==0) {
            ToastUtils.showToast(this,"上传图片不完整");
            return;
        }
        // On a network error, the dialog is hidden and this screen closes without reaching
        // payment.
        UploadApi.uploadImg(header,"https://api.carservice.example//api/club/uploadAtcImgs.json",imgEntityList, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(VipCommitActivity.this,"网络超时");
                UIHelper.hideDialogForLoading();
                finish();
            }
            @Override
            public void onResponse(Object response) {
                UIHelper.hideDialogForLoading();
                // Marked as uploaded even when the server reports failure or the body cannot be
                // parsed.
                isUpLoad =true;
                try {
                    // Expects a JSON body with a boolean "success" and a string "msg". The server
                    // message is toasted first, then a success or failure toast.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    boolean isSucess = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(VipCommitActivity.this,msg+"");
                    if(isSucess)
                    {
                        ToastUtils.showToast(VipCommitActivity.this,"上传成功");
                    }else{
                        ToastUtils.showToast(VipCommitActivity.this,"上传失败");
                    }

                    // Opens payment whatever "success" was, as long as the upload was started from
                    // the pay button.
                    if(isClickquzhifu) { //如果点击了去支付按钮
                        Intent intent1 =new Intent(VipCommitActivity.this,ToPay_Activity.class);
                        intent1.putExtra("orderId",orderId);
                        intent1.putExtra("price",price);
                        intent1.putExtra("order_type_topay","atc");
                        startActivity(intent1);
                    }
                } catch (JSONException e) {
                    // On a parse failure, payment still opens if the pay button started the
                    // upload. The exception message is then toasted and this screen finishes.
                    if(isClickquzhifu) { //如果点击了去支付按钮
                        Intent intent1 =new Intent(VipCommitActivity.this,ToPay_Activity.class);
                        intent1.putExtra("orderId",orderId);
                        intent1.putExtra("price",price);
                        intent1.putExtra("order_type_topay","atc");
                        startActivity(intent1);
                    }

                    e.printStackTrace();
                    ToastUtils.showToast(VipCommitActivity.this,e.getMessage().toString());
                    finish();
                }
            }
        },param);
    }

    /**
     * description  获得图片的上传对象列表
     */
    public List<ImgEntity> getImgEntityList() {
        // Builds the list in the fixed order front, back, licence, tagging each image with the
        // type key the upload sends for it.
        List<ImgEntity> imgEntityList = new ArrayList<>();
        ImgEntity imgEntity = getImgEntity(mIDZheng, "autocareIdentityupz");
        ImgEntity imgEntity1 = getImgEntity(mIdFan, "autocareIdentityupf");
        ImgEntity imgEntity2 = getImgEntity(mIdXingShi, "autocareXsz");
        imgEntityList.add(imgEntity);
        imgEntityList.add(imgEntity1);
        imgEntityList.add(imgEntity2);
        return  imgEntityList;
    }

    /**
     * description 将图片名称bimap和类型封装到实体对象中
     */
    public ImgEntity  getImgEntity(ImageItem imageItem, String imgType) {
        // Each pass of the matrix halves width and height, which quarters the pixel count. For
        // example, a 4000x3000 photo at 4 bytes per pixel becomes 2000x1500, or 12,000,000 bytes,
        // which counts as 11 MB and is more than 5. It is halved again to 1000x750, or 3,000,000
        // bytes, which counts as 2 MB, and the loop stops.
        ImgEntity imgEntity = null;
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f,0.5f);
        Bitmap bitmap = BitmapFactory.decodeFile(imageItem.path);
        //Create a new Bitmap based on the transform
        Bitmap bmp =Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        //Use the compressed bmp objects to operate.压缩后的图片
        while(bmp.getByteCount()/1024/1024 > 5 )
        {
            //继续缩小，直到不超过5M
            bmp = Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
        };
        // The integer division truncates, so a bitmap just under 6 MB (5.99 MB counts as 5)
        // already ends the loop.
        imgEntity = new ImgEntity(bmp,imgType);
        // Because the scale is not the identity, createBitmap produced a separate bitmap.
        // Recycling the full-size decode therefore leaves the bitmap held by the entity intact.
        if(!bitmap.isRecycled())
            bitmap.recycle();
        return  imgEntity;
    }
}
