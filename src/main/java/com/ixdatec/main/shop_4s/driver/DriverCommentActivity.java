/*
 * Lets the user write a comment with up to four pictures for one order and posts it. onCreate
 * reads the order id from the intent, configures the shared image picker, then builds the photo
 * grid over selImageList. onItemClick opens the picker (request 100) or the preview-and-delete
 * screen (request 101), and onActivityResult merges their results back into that list.
 * commitComment downsamples each chosen picture and uploads them with the text and order id. On
 * success it opens AllCommentActivity for the returned activity id; on any error the screen
 * closes.
 */
package com.ixdatec.main.shop_4s.driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ImagePickerAdapter;
import com.ixdatec.main.shop_4s.list.AllCommentActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GlideImageLoader;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;
import com.ixdatec.utils.volleyRequest.fileupload.ResponseListener;
import com.ixdatec.utils.volleyRequest.fileupload.UploadApi;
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

/**
 * description：评论
 */
public class DriverCommentActivity extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.recylerView)
    RecyclerView recylerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * This one limit drives the picker setup, the adapter and the remaining quota in onItemClick;
     * the grid in initWidget also uses four columns.
     */
    private int maxImgCount = 4;               //允许选择图片最大数
    private ImagePickerAdapter adapter;
    /**
     * Shared by the adapter and onActivityResult. Entries whose path is "default_add" are not
     * pictures and are skipped on upload.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * When the value is null or empty, commitComment stops with a toast before any upload.
     */
    private String order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_comment);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            order_id = getIntent().getStringExtra("orderId");
        }
        // Picker setup runs before initWidget so its limit is in place before any tile can open
        // the picker.
        initImagePicker();
        initWidget();
    }

    /**
     * 初始化图片选择
     */
    private void initWidget() {
        recylerView = (RecyclerView)findViewById(R.id.recylerView);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(DriverCommentActivity.this, selImageList, maxImgCount);
        adapter.refresh();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(DriverCommentActivity.this, 4);
        recylerView.setLayoutManager(gridLayoutManager);
        recylerView.setHasFixedSize(true);
        recylerView.setAdapter(adapter);
        adapter.setOnItemClickListener(DriverCommentActivity.this);
    }

    @OnClick({R.id.backimage, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_commit:
                commitComment();
                break;
        }
    }
    /**
     * 配置选择相关
     */
    private void initImagePicker() {
        // getInstance returns one shared picker, so these settings outlive this screen;
        // onItemClick later narrows the select limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //是否显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void commitComment() {
        // The loading dialog is shown first, so the early return for a missing order id must hide
        // it again.
        UIHelper.showDialogForLoading(this, "", true);
        // Headers come from the "cookie2" preference, read as a map with "{}" as the default when
        // it is absent.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        ArrayMap<String, String> parames = new ArrayMap<String, String>();
        if (TextUtils.isEmpty(order_id)) {
            MyToast.replaceToast(this, "订单号不存在", Toast.LENGTH_SHORT).show();
            UIHelper.hideDialogForLoading();
            return;
        }
        parames.put("orderId", order_id);
        // Content is trimmed, and an empty comment is still sent.
        parames.put("content", etComment.getText().toString().trim() + "");
        Log.d("tag", order_id + "," + etComment.getText().toString().trim());
        // 图片
        List<ImgEntity> imgList = new ArrayList<>();//用一个新的list放入新的bitmap对象进行压缩，否则会改变原来的selImageList
        ImageItem item;
        Matrix matrix = new Matrix();
        // Each pass halves width and height, which quarters the pixel count. The loops below
        // reapply this matrix until the bitmap is under the size bound.
        matrix.setScale(0.5f, 0.5f);// 长宽压缩比例
        for (int i = 0; i < selImageList.size(); i++) {
            item = selImageList.get(i);
            if (!item.path.equals("default_add")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item.path, options);
                int sample = 1;
                // Sample size doubles until the picture, once halved by the matrix, would take at
                // most 5 MB at 4 bytes per pixel, all in integer math. A 4000x3000 photo gives
                // 2000x1500x4 = 12,000,000 bytes, or 11 MB, so sample becomes 2. Then 1000x750x4
                // is 2 MB, which ends the loop.
                while ((long) (options.outWidth / sample / 2) * (options.outHeight / sample / 2) * 4 / 1024 / 1024 > 5) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
                // A file that cannot be decoded is dropped from the upload instead of failing the
                // whole comment.
                if (bitmap == null) {
                    continue;
                }
                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // In the 4000x3000 example, the decoded 2000x1500 bitmap scales to 1000x750, about
                // 2 MB, so this loop does not run. The division truncates to whole megabytes, so
                // anything under 6 MB passes.
                while ((double) (scaled.getByteCount() / 1024 / 1024) > 5) {// 不断压缩直至比5兆小
                    scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
                }
                imgList.add(new ImgEntity(scaled, "files"));
                // 只回收原图，压缩后的图片还要上传
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        // Images are sent under the part name "files", alongside the parames fields and the cookie
        // map as headers.
        UploadApi.uploadImg(headers, "https://api.autoservice.example//api/auto_4s/selfDriverTour/comment.json",
                imgList, new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        ToastUtils.showToast(DriverCommentActivity.this, "网络超时");
                        UIHelper.hideDialogForLoading();
                        finish();
                    }
                    @Override
                    public void onResponse(Object response) {
                        UIHelper.hideDialogForLoading();
                        try {
                            // The reply must carry success, msg and a data object. A missing key
                            // throws JSONException, whose message is shown before the screen
                            // closes.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            boolean success = jsonObject.getBoolean("success");
                            String msg = jsonObject.getString("msg");
                            Log.d("commentDriver", response.toString());
                            String id = "";
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null) {
                                id = dataObject.getString("actId");
                            }
                            ToastUtils.showToast(DriverCommentActivity.this, msg + "");
                            // On success this screen stays open beneath AllCommentActivity, which
                            // gets the actId from data. On failure the screen closes after msg is
                            // shown.
                            if (success) {
                                //跳转至车主活动评论页
                                Intent intent = new Intent(DriverCommentActivity.this, AllCommentActivity.class);
                                intent.putExtra("id", id + "");
                                startActivity(intent);
                            } else {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(DriverCommentActivity.this, e.getMessage().toString());
                            finish();
                        }
                    }
                }, parames);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result (request 100) inserts the new pictures before the last list entry,
        // keeping that trailing entry in place. A preview result (request 101) replaces the list
        // with the pictures the user kept after deleting.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList.addAll(selImageList.size() - 1, images);
                adapter.refresh();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
//预览图片返回
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList.clear();
                selImageList.addAll(images);
                adapter.refresh();
            }
        }
    }

    @Override
    public void onItemClick(View view, String image) {
        switch (image) {
            case "default_add"://添加图片
                // The picker's quota is what remains of maxImgCount: with one real picture chosen,
                // the picker may add 3 more.
                ImagePicker.getInstance().setSelectLimit(maxImgCount-adapter.getRealSelImage().size());
                Intent intent = new Intent(DriverCommentActivity.this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_IMAGES,adapter.getRealSelImage());
                startActivityForResult(intent,100);
                break;
            // Any other tag is the tile position as text, parsed as the preview's starting
            // picture.
            default://预览和删除
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS,adapter.getRealSelImage());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION,Integer.parseInt(image));
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
                startActivityForResult(intentPreview, 101);
                break;
        }
    }
}
