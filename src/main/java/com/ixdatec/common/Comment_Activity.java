/*
 * Lets the user rate an order with stars, write text and attach up to four photos, then sends
 * everything as one multipart upload. Photos are chosen through ImagePicker screens started with
 * request 100 (grid) or 101 (preview with delete). onActivityResult merges their results into
 * selImageList, and the adapter shows that list after refresh(). commitComment picks an endpoint
 * from the order id's prefix, shrinks each photo and posts it with cookie headers. On success it
 * opens MainActivity, and on failure it finishes.
 */
package com.ixdatec.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GlideImageLoader;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;
import com.ixdatec.utils.volleyRequest.fileupload.ResponseListener;
import com.ixdatec.utils.volleyRequest.fileupload.UploadApi;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评论页面
 */
public class Comment_Activity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
    /**
     * The cap is shared by the adapter and the picker. Each time the picker opens, the limit is
     * lowered by the photos already picked, so with one picked it is 3.
     */
    private int maxImgCount = 4;
    private RecyclerView recylerView;
    private ImagePickerAdapter adapter;
    private ImageView comment_backimage;
    private RatingBar bar;
    /**
     * Starts at 5 to match bar.setStar(5), is updated by the rating listener, and is sent as text.
     * For example, 4 is sent as "4.0".
     */
    private float star_point;
    /***
     * 评论的内容
     */
    private EditText et_comment;

    private TextView tv_commit;

    /****
     * 要评论的订单号
     */
    private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWidget creates selImageList, which onActivityResult and commitComment both use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initImagePicker();
        initWidget();
        initview();
        initDate();
    }

    private void initDate() {
        star_point=5;
         // Read from the "orderNo" extra. Its prefix selects the endpoint, and when it is null or
         // empty, submitting stops.
         order_id = getIntent().getStringExtra("orderNo");
    }

    private void initview() {
        comment_backimage = (ImageView) findViewById(R.id.comment_backimage);
        comment_backimage.setOnClickListener(this);
          et_comment= (EditText) findViewById(R.id.et_comment);
          tv_commit= (TextView) findViewById(R.id.tv_commit);
          tv_commit.setOnClickListener(this);
        bar = (RatingBar) findViewById(R.id.bar);
        bar.setStar(5);
        /***
         * 设置点击
         */
        bar.setmClickable(true);
        bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                /***
                 * 获取回调的分数
                 */
                star_point = ratingCount;
            }
        });
    }

    /*** 初始化视图控件 */
    private void initWidget() {
        // selImageList is handed to the adapter, and every change to it below is followed by
        // refresh().
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        selImageList = new ArrayList<>();
        /***
         * 设置长度
         */
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.refresh();
        /***
         * 第二个参数为显示的列数
         */
        GridLayoutManager manager=new GridLayoutManager(this,4);
        recylerView.setLayoutManager(manager);

        /***
         * 这个方法能够提高性能
         */
        recylerView.setHasFixedSize(true);
        recylerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 初始化图片选择控件
     */
    private void initImagePicker() {
        // getInstance returns one shared picker, so these settings stay in force for the picker
        // screens opened from onItemClick. Only the select limit is changed there.
        ImagePicker imagePicker = ImagePicker.getInstance();
        /***
         * 设置图片加载器，加载器自己定义，所以自己写
         */
        imagePicker.setImageLoader(new GlideImageLoader());
        /***
         * 是否显示相机,true为显示，false反之
         */
        imagePicker.setShowCamera(false);
        /*** 允许裁剪（单选才有效） */
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        /*** 选中数量限制 */
        imagePicker.setSelectLimit(maxImgCount);
        /*** 裁剪框的形状 */
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        /*** 裁剪框的宽度。单位像素（圆形自动取宽高最小值） */
        imagePicker.setFocusWidth(800);
        /*** 裁剪框的高度。单位像素（圆形自动取宽高最小值） */
        imagePicker.setFocusHeight(800);
        /*** 保存文件的宽度。单位像素 */
        imagePicker.setOutPutX(1000);
        /*** 保存文件的高度。单位像素 */
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS with request 100 is a return from the picker. New picks go in before
        // the current last entry, so the list must already hold at least one item here.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selImageList.addAll(selImageList.size() - 1, images);
                adapter.refresh();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // RESULT_CODE_BACK with request 101 is a return from the preview screen. It returns the
            // whole remaining selection, which replaces the list.
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selImageList.clear();
                selImageList.addAll(images);
                adapter.refresh();
            }
        }
    }

    /**
     * 已选择的图片
     */
    private ArrayList<ImageItem> selImageList;

    @Override
    public void onItemClick(View view, String position) {
        switch (position) {
            case "default_add":
                /***
                 * 打开选择,本次允许选择的数量
                 */
                ImagePicker.getInstance().setSelectLimit(maxImgCount - adapter.getRealSelImage().size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra("IMAGES",adapter.getRealSelImage());

                startActivityForResult(intent, 100);
                break;
            default:
                // 打开预览
                Intent intentPreview = new Intent(this,  com.lzy.imagepicker.ui.ImagePreviewDelActivity.class);  //  ImagePreviewDelActivity, which can remove picture.
                intentPreview.putExtra("extra_image_items", adapter.getRealSelImage());
                intentPreview.putExtra("selected_image_position", Integer.parseInt(position));
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_backimage:
                finish();
                break;
            case R.id.tv_commit:
                commitComment();
                break;
        }
    }

    private void commitComment() {
        // The dialog is shown first, so every early return has to hide it, as the missing-order
        // branch does.
        UIHelper.showDialogForLoading(this,"",true);
        // Cookies are stored as a serialized map under "cookie2", defaulting to "{}", and are
        // turned into request headers.
        String cookie=MyApplication.preferences.getString("cookie2","{}");
        Map<String,String> headerMap= SerialUtils.toMap(cookie);
        Map<String,String>  tMap=new ArrayMap<>();
        if(TextUtils.isEmpty(order_id)){
            MyToast.replaceToast(this,"订单号不存在",Toast.LENGTH_SHORT).show();
            UIHelper.hideDialogForLoading();
            return;
        }
        tMap.put("order_id",order_id);
        tMap.put("star_count",""+star_point);
        tMap.put("content",""+et_comment.getText().toString().trim());
        String url=null;
        // The check ignores case, so an id such as "MAL123" goes to the shop comment endpoint and
        // every other id goes to the store endpoint.
        if(order_id.toLowerCase().startsWith("mal")) {
             url = "https://api.carservice.example//api/shop_insertComments.json";
        }else{
             url = "https://api.carservice.example//api/insert_store_comments.json";
        }
        List<ImgEntity> entities=new ArrayList<ImgEntity>();
        ImageItem imageTem = null;
        Bitmap bitmap = null;
        // A scale of 0.5 per side cuts the bytes to a quarter with each pass.
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        for (int i = 0; i < selImageList.size(); i++) {
            imageTem = selImageList.get(i);
            // Placeholder entries and files that fail to decode are skipped. The part name uses
            // the list index, so names can have gaps, such as image2 with no image1.
            if(imageTem.path.equals("default_add")) {
                continue;
            }
            //加载bitmap
            Bitmap bitmapTemp = BitmapFactory.decodeFile(imageTem.path);
            if (bitmapTemp == null) {
                continue;
            }
            // Every photo is halved once. The loop then halves again while the whole-megabyte size
            // exceeds 5. For example, 4000×3000 ARGB is about 45 MB, becomes 11 MB after the first
            // pass, and 2 MB after one loop pass. Integer division lets just under 6 MB pass.
            bitmap = Bitmap.createBitmap(bitmapTemp,  0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
            //原图一般都很大，反复缩小一半，直到bitmap占用的内存不超过5M
            while((bitmap.getByteCount()/1024/1024)>5){
                bitmap = Bitmap.createBitmap(bitmap,  0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            /***
             * 封装实体类
             */
            ImgEntity entity=new ImgEntity(bitmap,"image"+(i+1));
            entities.add(entity);
            //回收bitmap空间
            if (!bitmapTemp.isRecycled()) {// 回收图片所占的内存
                bitmapTemp.recycle();
            }
        }

        // tMap goes as form fields alongside the images. A network error shows a toast and closes
        // the screen. A missing msg or success key lands in the JSONException branch.
        UploadApi.uploadImg(headerMap, url, entities, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                    ToastUtils.showToast(Comment_Activity.this,"网络超时");
                    UIHelper.hideDialogForLoading();
                    finish();
            }
            @Override
            public void onResponse(Object response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsb = new JSONObject(response.toString());
                    boolean success = jsb.getBoolean("success");
                    String msg = jsb.getString("msg");
                    ToastUtils.showToast(Comment_Activity.this, msg+"");
                    if (success) {
                        // On success MainActivity is started without finishing this screen. On a
                        // false success the screen finishes.
                        startActivity(new Intent(Comment_Activity.this, MainActivity.class));
                        return;
                    } else {
                        finish();
                    }
                } catch (JSONException e ) {
                    e.printStackTrace();
                    ToastUtils.showToast(Comment_Activity.this, e.getMessage().toString());
                    finish();
                }

            }
        },tMap);
    }
}
