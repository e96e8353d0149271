/*
 * Collects a recipient name, phone and address plus two photos, one for the ivFapiao slot and one
 * for the ivInsurance slot, and submits them together as a multipart upload. When started with a
 * "dataBean" extra, it prefills the fields and photo paths from it, prefixing relative paths with
 * the service host and swapping in a local copy whenever ImageLoaderUtils.savePicture returns one;
 * a sticky ImageSave event can later swap paths to files under basePath. Tapping a photo slot
 * first sets idType to "1" or "2", and onActivityResult reads that value to decide which slot a
 * picker or preview result updates. Saving checks the fields, decodes both paths to bitmaps
 * through getBitMap and uploads them with the text fields; on success it opens MyBagActivity and
 * finishes.
 */
package com.ixdatec.main.bag;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.entity.ActBagEntity;
import com.ixdatec.event.ImageSave;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GlideImageLoader;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;
import com.ixdatec.utils.volleyRequest.fileupload.ResponseListener;
import com.ixdatec.utils.volleyRequest.fileupload.UploadApi;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that mhandler, created in initView, delivers its messages to
 * handleMessage on this activity.
 */
public class ActBagActivity extends BaseActivityNoGesture implements Handler.Callback {


    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_fapiao)
    ImageView ivFapiao;
    @BindView(R.id.iv_insurance)
    ImageView ivInsurance;

    @BindView(R.id.et_usename)
    EditText etUsename;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Created in initView; saveBagInfo posts what=0 messages to it carrying the raw response
     * string.
     */
    private Handler mhandler;
    @BindView(R.id.ra)
    RelativeLayout ra;
    /**
     * Each flag is set only when a picker result fills its slot, and it switches the next tap on
     * that slot from opening the picker to opening a preview. A preview that returns an empty list
     * clears it again. Images prefilled from dataBean do not set these flags, so tapping such a
     * slot still opens the picker.
     */
    private boolean isInsuranceChoose, isFaoPiaoChoose;
    /**
     * Raw picker path of the last image chosen for each slot; onActivityResult and upLoadImg use
     * it to reload the slot's ImageView.
     */
    private String idInsurance = "";
    private String idFaPiao = "";
    /**
     * Path submitted for each slot. It may be a remote URL, a locally saved copy or a picker file
     * path, and an empty string means no image; btn_save refuses to continue while either one is
     * empty.
     */
    private String idInsurancePath = "";
    private String idFaPiaoPath = "";
    /**
     * Which slot the next picker or preview result belongs to: "1" for the ivFapiao slot, "2" for
     * the ivInsurance slot. It is set on click before the picker opens and read when the result
     * comes back.
     */
    private String idType = "1";
    /**
     * Last list returned by the picker or the preview. selectPhoto passes it back to the picker
     * under "IMAGES".
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * onActivityResult only acts when one of these request codes arrives together with the
     * matching ImagePicker result code.
     */
    final public static int REQUEST_CODE_SELECT = 100;
    final public static int REQUEST_CODE_PREVIEW = 101;
    /**
     * ImageItem that showImgDetail previews for each slot; null while the slot has no picked
     * image.
     */
    private ImageItem mInsurance;
    private ImageItem mFaoPiao;

    @BindView(R.id.lin_adress)
    LinearLayout linAdress;
    ActBagEntity.DataBean dataBean;
    /**
     * Folder named "trunk" on external storage, where onEvent looks for saved copies.
     * getCanonicalPath throws IOException, which is why the constructor has to declare it.
     */
    private String basePath = Environment.getExternalStorageDirectory().getCanonicalPath()
            + "/trunk";
    private String userName = "";
    private String phone = "";
    private String adress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_bag);
        ButterKnife.bind(this);
        // Sticky registration delivers a previously posted ImageSave right away, as well as later
        // ones; onDestroy unregisters.
        EventBus.getDefault().registerSticky(this);
        // Prefill runs only when the extra is present. Without it both paths stay empty until the
        // user picks photos.
        if (getIntent() != null && getIntent().getSerializableExtra("dataBean") != null) {
            dataBean = (ActBagEntity.DataBean) getIntent().getSerializableExtra("dataBean");
            ImageLoaderUtils.setImageLoader(this, idFaPiao, ivFapiao, 0, 0);
            idInsurancePath = dataBean.getInsuranceImgUrl();
            idFaPiaoPath = dataBean.getInvoiceImgUrl();
            etUsename.setText("" + dataBean.getHarvestName());
            etPhone.setText("" + dataBean.getHarvestPhone());
            etAddress.setText("" + dataBean.getHarvestAddress());
            // Relative server paths get the host prefix, so a value such as "upload/a.jpg" becomes
            // the host URL followed by "upload/a.jpg", while values already starting with "http"
            // are kept.
            if(!TextUtils.isEmpty(idFaPiaoPath)&&!idFaPiaoPath.startsWith("http")){
                idFaPiaoPath="https://api.autoservice.example/"+idFaPiaoPath;
            }
            if(!TextUtils.isEmpty(idInsurancePath)&&!idInsurancePath.startsWith("http")){
                idInsurancePath="https://api.autoservice.example/"+idInsurancePath;
            }
            if (!TextUtils.isEmpty(idFaPiaoPath)) {
                ImageLoaderUtils.setImageLoader(this, idFaPiaoPath, ivFapiao, 0, 0);
                //将图片转存到本地
                String path = idFaPiaoPath.substring(idFaPiaoPath.lastIndexOf("/") + 1, idFaPiaoPath.length());
                // The text after the last slash becomes the local file name, e.g. "abc.jpg" from
                // ".../img/abc.jpg". A non-empty returned path replaces the URL, which lets
                // getBitMap later decode it as a file.
                String savePath = ImageLoaderUtils.savePicture(this, path, idFaPiaoPath);
                if (!TextUtils.isEmpty(savePath)) {
                    //替换储存路径
                    idFaPiaoPath = savePath;
                }
            }
            if (!TextUtils.isEmpty(idInsurancePath)) {
                ImageLoaderUtils.setImageLoader(this, idInsurancePath, ivInsurance, 0, 0);
                String path = idInsurancePath.substring(idInsurancePath.lastIndexOf("/") + 1, idInsurancePath.length());
                String savePath = ImageLoaderUtils.savePicture(this, path, idInsurancePath);
                if (!TextUtils.isEmpty(savePath)) {
                    idInsurancePath = savePath;
                }
            }
        }
        // Runs after prefill; initView must come before anything that posts to mhandler.
        initView();
        getActBagInfo();
    }

    /**
     * Must declare IOException because the basePath field initializer calls getCanonicalPath,
     * which runs as part of every constructor.
     */
    public ActBagActivity() throws IOException {

    }

    /**
     * Returns at once when no user is logged in. Otherwise it sends a GET with the stored cookie
     * map, hides the loading dialog on any outcome, and, when the intent's dataBean has
     * checkStatus 3, shows a popup with the reason text from getMark. The parsed response is only
     * logged.
     */
    public void getActBagInfo() {
        if (!Tools.userIsLogin()) return;

        // The default here is null, while the upload methods fall back to "{}".
        String uid = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(uid);
        String url = "https://api.autoservice.example//api/autoshow/activity_page_2019.json";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    // A response that is not a JSON object throws JSONException; the catch still
                    // hides the dialog, and no popup is shown.
                    JSONObject jsObj = new JSONObject(response);
                    Log.d("ds", response.toString());
                    if (dataBean != null) {
                        if (dataBean.getCheckStatus() == 3) {

                            showPopTopWithDarkBg("失败原因：" + dataBean.getMark());
                        }
                    }
                } catch (JSONException ex) {
                    UIHelper.hideDialogForLoading();
                    ex.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * EventBus handler for ImageSave. When sucess is 1, each path whose file name, e.g. "abc.jpg",
     * exists as basePath + "/abc.jpg" is switched to that local file, so that a remote URL becomes
     * decodable by getBitMap. Paths without a matching file stay unchanged.
     */
    public void onEvent(ImageSave bean) {
        if (bean != null) {
            if (bean.sucess == 1) {
                //保存成功之后  替换存字符串的路径
                if (idFaPiaoPath != null) {
                    String path = idFaPiaoPath.substring(idFaPiaoPath.lastIndexOf("/") + 1, idFaPiaoPath.length());
                    String saveP = basePath + "/" + path;
                    File file = new File(saveP);
                    if (file.exists()) {
                        idFaPiaoPath = saveP;
                    }

                }
                if (idInsurancePath != null) {

                    String path = idInsurancePath.substring(idInsurancePath.lastIndexOf("/") + 1, idInsurancePath.length());
                    String saveP = basePath + "/" + path;
                    File file = new File(saveP);
                    if (file.exists()) {
                        idInsurancePath = saveP;
                    }
                }
            }
        }
    }

    /**
     * Inflates the reason popup, fills its text, dims the background to alpha 0.7 and shows it
     * centered in the window that holds backimage. The result is kept in mCustomPopWindow so the
     * popup's click listener can dismiss it.
     */
    private void showPopTopWithDarkBg(String content) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bag_reason, null);
        handleLogic(contentView, content);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(backimage, Gravity.CENTER, 0, 0);
    }

    /**
     * Assigned only after handleLogic has attached the listener; this works because the listener
     * reads the field when it is clicked, not when it is built.
     */
    CustomPopWindow mCustomPopWindow;

    /**
     * Every click that reaches the listener dismisses the popup, and only tv_sure gets it. The
     * empty switch adds no per-view handling.
     */
    public void handleLogic(View contentView, String content) {
        //处理popWindow 显示内容
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                }
            }
        };
        contentView.findViewById(R.id.tv_sure).setOnClickListener(listener);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText(content);
    }

    /**
     * Builds the handler and configures the shared ImagePicker before any click can open the
     * picker.
     */
    public void initView() {
        mhandler = new Handler(this);
        names.add("拍照");
        names.add("相册");
        initImagePicker();

    }

    /**
     * ImagePicker is a process-wide singleton, so these settings affect every later picker launch:
     * one image, camera tile shown, single mode. Cropping is turned off here, so the focus and
     * output sizes only take effect if crop is enabled again.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(400);
        imagePicker.setFocusHeight(200);
        imagePicker.setOutPutX(80);
        imagePicker.setOutPutY(46);
    }

    /**
     * 以下为点击事件
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.backimage, R.id.iv_insurance, R.id.iv_fapiao, R.id.tv_right, R.id.btn_save})
    public void onClick(View view) {
        // checkSelfPermission is an API 23 Activity method, hence @RequiresApi; each call is
        // guarded by the SDK check just above it.
        switch (view.getId()) {

            case R.id.backimage:
                finish();
                break;
            case R.id.tv_right://进入领用记录
                Intent intent = new Intent(this, MyBagActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_fapiao://发票
                // idType is set before the picker or preview starts so that onActivityResult
                // routes the returned image to this slot.
                idType = "1";
                if (isFaoPiaoChoose) {
                    //已经选中
                    showImgDetail(mFaoPiao);

                } else {

                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        //校验权限
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When storage permission is missing, it only requests it and breaks.
                            // The picker is not opened on this tap, and the user has to tap again
                            // after granting, because no permission result callback is overridden
                            // here.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            break;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }

                break;
            case R.id.iv_insurance://保险单号
                // Same flow as the ivFapiao slot, but with idType "2" so results land in the
                // insurance fields.
                idType = "2";
                if (isInsuranceChoose) {
                    //已经选中
                    showImgDetail(mInsurance);
                } else {
                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        //校验权限
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            break;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }
                break;
            case R.id.btn_save:
                // Checks run in order (name, phone, invoice photo, insurance photo, address), and
                // the first empty value shows its toast and returns. Only emptiness is tested, so
                // a value of just spaces passes.
                userName = etUsename.getText().toString();
                {
                    if (TextUtils.isEmpty(userName)) {
                        ToastUtils.showToast(this, "姓名不能为空");
                        return;
                    }
                }
                phone = etPhone.getText().toString();
                {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast(this, "手机号不能为空");
                        return;
                    }
                }
                {
                    if (TextUtils.isEmpty(idFaPiaoPath)) {
                        ToastUtils.showToast(this, "发票照不能为空");
                        return;
                    }
                }
                {
                    if (TextUtils.isEmpty(idInsurancePath)) {
                        ToastUtils.showToast(this, "保险单号不能为空");
                        return;
                    }
                }
                adress = etAddress.getText().toString();
                {
                    if (TextUtils.isEmpty(adress)) {
                        ToastUtils.showToast(this, "收货地址不能为空");
                        return;
                    }
                }
                // Only reached when all five values are non-empty.
                upLoadAllImg();
                break;
            default:

                break;


        }

    }

    /**
     * Sends the cookie map, the text fields and both images in one multipart request. On success
     * it opens MyBagActivity, passing checkStatus when the response has it, and finishes; on
     * failure it shows the server's msg or an error toast.
     */
    public void upLoadAllImg() {

        Log.d("idFaPiaoPath", "" + idFaPiaoPath);
        Log.d("idInsurancePath", "" + idInsurancePath);
        // Falls back to "{}" so that SerialUtils.toMap always gets a JSON string here.
        String uid = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(uid);
        // Plain form fields sent alongside the image parts.
        Map<String, String> map2 = new ArrayMap<>();
        map2.put("harvestName", "" + userName);//收货人
        map2.put("harvestPhone", phone);//收货电话
        map2.put("harvestAddress", adress);//收货地址

        List<ImgEntity> list = new ArrayList<>();
        // Either bitmap is null when its path is a URL or a file that cannot be decoded, e.g. a
        // prefilled remote image not yet saved locally; the toast then asks the user to retry and
        // nothing is sent.
        Bitmap fapiaoMap = getBitMap(idFaPiaoPath);
        Bitmap insurMap = getBitMap(idInsurancePath);
        if (fapiaoMap == null || insurMap == null) {
            ToastUtils.showToast(this, "图片加载中，请稍后重试");
            return;
        }
        // The second constructor argument is the multipart field name for each image.
        ImgEntity fapiao = new ImgEntity(fapiaoMap, "invoiceImgUrl");
        ImgEntity insur = new ImgEntity(insurMap, "insuranceImgUrl");
        list.add(fapiao);
        list.add(insur);
        String url;
        url = "https://api.autoservice.example//api/autoshow/activity_submit_2019.json";
        UploadApi.uploadImg(map, url, list, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(ActBagActivity.this, "上传图片失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Object response) {
                UIHelper.hideDialogForLoading();
                if (response != null) {
                    try {
                        JSONObject jsObj = new JSONObject(response.toString());
                        // getBoolean and getString throw JSONException when "success" or "msg" is
                        // missing; the catch then toasts the message and finishes the screen.
                        boolean success = jsObj.getBoolean("success");
                        String msg = jsObj.getString("msg");
                        // -1 marks an absent checkStatus, in which case no extra is added; a
                        // present value is passed on as a string, e.g. 2 as "2".
                        int checkStatus = -1;
                        if (jsObj.has("checkStatus")) {
                            checkStatus = jsObj.getInt("checkStatus");
                        }
                        if (success) {
                            //提交成功
                            Intent intent1 = new Intent(ActBagActivity.this, MyBagActivity.class);
                            if (checkStatus != -1) {
                                intent1.putExtra("checkStatus", checkStatus + "");
                            }
                            startActivity(intent1);
                            finish();
                        } else {
                            ToastUtils.showToast(ActBagActivity.this, msg + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(ActBagActivity.this, e.getMessage().toString());
                        finish();
                    }
                }
            }
        }, map2);
    }

    /**
     * 保存用户信息
     */
    public void saveBagInfo() {
        // Posts the text fields and both stored paths as plain form values to the same submit
        // endpoint rather than uploading files. On success it hands the raw result to mhandler as
        // what 0; on failure it toasts msg.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("harvestName", "" + userName);//收货人
        map.put("harvestPhone", phone);//收货电话
        map.put("harvestAddress", adress);//收货地址
        map.put("invoiceImgUrl", idFaPiaoPath);//发票照地址
        map.put("insuranceImgUrl", idInsurancePath);//保险单地址

        VolleyRequestUtil.RequestPost(this, "https://api.autoservice.example//api/autoshow/activity_submit_2019.json", "aa", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsObj = new JSONObject(result);
                    Log.d("sss", result + "");
                    boolean success = jsObj.getBoolean("success");
                    if (success) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = result;
                        mhandler.sendMessage(msg);
                    } else {
                        ToastUtils.showToast(ActBagActivity.this, jsObj.getString("msg") + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onMyError(VolleyError error) {

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match: a picker result counts only with
        // REQUEST_CODE_SELECT, and a preview result only with REQUEST_CODE_PREVIEW.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Only the first item is used, since the picker limit is 1.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() != 0) {
                    if (idType.equals("1")) {
                        //发票

                        idFaPiao = images.get(0).path;
                        mFaoPiao = images.get(0);
                        idFaPiaoPath = idFaPiao;
                        isFaoPiaoChoose = true;
                        ImageLoaderUtils.setImageLoader(this, idFaPiao, ivFapiao, 0, 0);

                    } else if (idType.equals("2")) {
                        //保险单号
                        idInsurance = images.get(0).path;
                        mInsurance = images.get(0);
                        idInsurancePath = idInsurance;
                        isInsuranceChoose = true;
                        ImageLoaderUtils.setImageLoader(this, idInsurance, ivInsurance, 0, 0);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A non-empty preview result updates the path and image but keeps the stored
                // ImageItem. An empty list resets the slot to its placeholder drawable, clears its
                // item and flag, and empties its path, so save is refused until a new photo is
                // picked.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null && images.size() != 0) {
                    //上传的图片  都只有一张
                    if (idType.equals("1")) {
                        //发票
                        idFaPiao = images.get(0).path;
                        idFaPiaoPath = idFaPiao;
                        ImageLoaderUtils.setImageLoader(this, idFaPiao, ivFapiao, 0, 0);

                    } else if (idType.equals("2")) {
                        //保险单号
                        idInsurance = images.get(0).path;
                        idInsurancePath = idInsurance;
                        ImageLoaderUtils.setImageLoader(this, idInsurancePath, ivInsurance, 0, 0);
                    }
                } else {
                    if (idType.equals("1")) {
                        //发票
                        idFaPiao = "";
                        mFaoPiao = null;
                        isFaoPiaoChoose = false;
                        ivFapiao.setImageResource(R.mipmap.ic_tjfp);
                        idFaPiaoPath = "";
                    } else if (idType.equals("2")) {
                        //保险单号
                        idInsurance = "";
                        mInsurance = null;
                        isInsuranceChoose = false;
                        ivInsurance.setImageResource(R.drawable.ic_bxdh);

                        idInsurancePath = "";
                    }
                }
            }
        }
    }

    /**
     * Decodes the file, returning null when decoding fails, and halves the bitmap once. It keeps
     * halving while the integer MiB count exceeds 5. Example at 4 bytes per pixel: 4000x3000 gives
     * 48,000,000 bytes; halved to 2000x1500 that is 12,000,000 bytes, which is 11 MiB, so it
     * halves again to 1000x750, 3,000,000 bytes or 2 MiB, and stops.
     */
    public Bitmap getBitMap(String path) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        Bitmap bMap = BitmapFactory.decodeFile(path);
        if (bMap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
        while (scaled.getByteCount() / 1024 / 1024 > 5) {
            scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
        }
        // The full-size original is no longer needed once the scaled copy exists, since the 0.5
        // matrix always yields a new bitmap.
        if (!bMap.isRecycled()) {
            bMap.recycle();
        }
        return scaled;
    }

    /**
     * Uploads one bitmap as the "file" part. When the JSON response has "path", it stores it,
     * host-prefixed if relative, into the submitted path of the slot chosen by idType and reloads
     * that slot's view from its local picker path.
     */
    public void upLoadImg(String path, Bitmap bMap) {
        String uid = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(uid);
        ArrayMap<String, String> map2 = new ArrayMap<>();
        List<ImgEntity> list = new ArrayList<>();
        ImgEntity logoImg = new ImgEntity(bMap, "file");
        list.add(logoImg);
        UploadApi.uploadImg(map, "https://api.autoservice.example//admin/upload.json", list, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(ActBagActivity.this, "上传图片失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Object response) {
                UIHelper.hideDialogForLoading();
                if (response != null) {
                    try {
                        JSONObject jsObj = new JSONObject(response.toString());
                        Log.d("js", "" + jsObj.toString());
                        if (jsObj.has("path")) {
                            String savePath = jsObj.getString("path");
                            // idType is read when the response arrives, so the slot is the one
                            // that was tapped most recently, not necessarily the one at upload
                            // time.
                            if ("1".equals(idType)) {

                                if (!savePath.startsWith("http")) {
                                    idFaPiaoPath = "https://api.autoservice.example/" + savePath;
                                } else {
                                    idFaPiaoPath = savePath;
                                }
                                ImageLoaderUtils.setImageLoader(ActBagActivity.this, idFaPiao, ivFapiao, 0, 0);
                            } else if ("2".equals(idType)) {

                                if (!savePath.startsWith("http")) {
                                    idInsurancePath = "https://api.autoservice.example/" + savePath;
                                } else {
                                    idInsurancePath = savePath;
                                }
                                ImageLoaderUtils.setImageLoader(ActBagActivity.this, idInsurance, ivInsurance, 0, 0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, map2);
    }

    /**
     * The limit is reset to 1 because other screens may have changed the shared ImagePicker
     * singleton. The current images list goes in as the picker's starting selection.
     */
    public void selectPhoto() {
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES", images);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }


    /**
     * A null item returns without opening anything. The preview gets a one-item list at position
     * 0, and its result comes back under REQUEST_CODE_PREVIEW.
     */
    public void showImgDetail(ImageItem item) {
        ArrayList<ImageItem> imgList = new ArrayList<>();
        if (item == null) {
            return;
        }
        imgList.add(item);
        Intent intent1 = new Intent(this, ImagePreviewDelActivity.class);
        intent1.putExtra("extra_image_items", imgList);
        intent1.putExtra("selected_image_position", 0);
        intent1.putExtra("extra_from_items", true);
        startActivityForResult(intent1, REQUEST_CODE_PREVIEW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerSticky in onCreate, so events stop reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String result = (String) msg.obj;

                break;

        }
        return false;
    }
}
