/*
 * Shows a form for binding one of two kinds of fuel card, picked by the "flay_hy" extra. It fills
 * the holder's default address from the server and takes an ID number through a custom keyboard.
 * It collects front and back photos through TakePhoto, then uploads everything as one multipart
 * order request and opens checkout with the returned order. Network callbacks post raw JSON
 * strings to the handler: what 0 is the address reply and what 1 the order reply. Each photo
 * choice starts a capture or pick, then installs a UrlPathListener that takeSuccess later calls,
 * so the slot tapped last receives the image.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.utils.BottomPopupOption;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;
import com.ixdatec.utils.volleyRequest.fileupload.ResponseListener;
import com.ixdatec.utils.volleyRequest.fileupload.UploadApi;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定油卡
 */
public class BindOilCardActivity extends TakePhotoActivity implements View.OnClickListener {

    /**
     * The root layout and scroll view are handed to KeyboardUtil in initMoveKeyBoard so it can
     * shift content when the custom keyboard appears.
     */
    private LinearLayout ll_root;
    private ScrollView sc;
    /**
     * iv_positive previews the front photo and iv_negative the back photo; tapping either opens
     * the same popup.
     */
    private ImageView iv_positive,iv_negative,iv_back,iv_card;
    /**
     * Obtained from the TakePhotoActivity base in onCreate; its results come back through
     * takeSuccess or takeCancel.
     */
    private TakePhoto takePhoto;
    /**
     * One popup is shared by both photo views; each tap replaces its item listener, so the
     * last-tapped view decides which slot a choice fills.
     */
    private BottomPopupOption option;
    private TextView tv_card,tv_real_name,tv_mobile,tv_address,tv_commit;
    private EditText et_nric;//身份证号码

    /**
     * The pending photo callback; set right after a capture or pick starts and invoked from
     * takeSuccess, and only setUrlPathListener ever changes it.
     */
    private UrlPathListener listener;

    /**
     * Index 0 is shown when flay_hy is "zsh", index 1 for any other value.
     */
    private int[] image_hy = {R.drawable.jiayou_zhongshihua, R.drawable.jiayou_zhongshiyou};//存储图片
    /**
     * flay_hy comes from the launching intent and selects both the displayed card and the "type"
     * parameter; cust_address_id starts empty and is filled by the address lookup or the address
     * screen, then sent as "id".
     */
    private String flay_hy = "", cust_address_id = "";//存储卡类别（中石化或者中石油），存储默认值id

    /**
     * Created in initMoveKeyBoard, after initView; the focus listener on et_nric uses it, so it
     * has to exist before that field gains focus.
     */
    private KeyboardUtil keyboardUtil;

    // 储存多图的image对象
    List<ImgEntity> images = new ArrayList<ImgEntity>();
    /**
     * img1 is the front photo and img2 the back; toCommitMsg only uploads when both are non-null.
     */
    ImgEntity img1 = null, img2 = null;

    /**
     * Receives the raw response strings from both network callbacks and updates the views on the
     * thread it was created on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    try {
                        String result = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(result);
                        String str_msg = jsonObject.getString("msg");
                        boolean success = jsonObject.getBoolean("success");

                        // Address reply: on success the default entry fills the three fields;
                        // otherwise the server's msg is shown.
                        if (success == true){
                            //成功
                            JSONArray jsonArray = jsonObject.getJSONArray("custAdress");
                            if (jsonArray != null){
                                // Every entry whose is_default is "1" overwrites the fields, so
                                // with several defaults the last wins; with none the fields stay
                                // unchanged.
                                for (int i = 0; i < jsonArray.length(); i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String is_default = jsonObject1.getString("is_default");
                                    if (is_default.equals("1")){
                                        tv_real_name.setText(jsonObject1.getString("real_name"));
                                        tv_mobile.setText(jsonObject1.getString("mobile"));
                                        tv_address.setText(jsonObject1.getString("address"));
                                        cust_address_id = jsonObject1.getString("cust_address_id");
                                    }
                                }
                            }
                        }else {
                            //失败
                            Toast.makeText(BindOilCardActivity.this, str_msg + "", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON or a missing msg or success key ends here and is only
                        // logged, with no toast.
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        String result = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(result);
                        String str_msg = jsonObject.getString("msg");
                        boolean success = jsonObject.getBoolean("success");

                        // Order reply: on success the order id and data.payAmt are passed to
                        // Checkout_Activity; this activity stays on the back stack.
                        if (success == true){
                            //成功
                            String order_id = jsonObject.getString("order_id");
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String payAmt = jsonObject1.getString("payAmt");//支付金额

                            //跳转到支付功能界面
                            Intent intent = new Intent(BindOilCardActivity.this , Checkout_Activity.class);
                            intent.putExtra("orderId" , order_id);
                            intent.putExtra("payAmt" , payAmt);
                            // The constant "oilCard" here matches the "action" value sent with the
                            // upload.
                            intent.putExtra("order_type_topay" , "oilCard");
                            startActivity(intent);
                        }else {
                            //失败
                            Toast.makeText(BindOilCardActivity.this, str_msg + "", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Order matters: status bar setup, then layout, then takePhoto, then initView, which also
     * starts the address request, then keyboard setup.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted with orange_normal
        // through SystemBarTintManager.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }

        setContentView(R.layout.activity_bind_oil);

        // Needed before any popup item calls onPickFromCaptureWithCrop or onPickMultipleWithCrop.
        takePhoto = getTakePhoto();

        initView();

        // Must run after initView because it reads ll_root, sc and et_nric.
        initMoveKeyBoard();

    }


    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        sc = (ScrollView) findViewById(R.id.sc);
        iv_positive = (ImageView) findViewById(R.id.iv_positive);
        iv_negative = (ImageView) findViewById(R.id.iv_negative);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
        iv_positive.setOnClickListener(this);
        iv_negative.setOnClickListener(this);

        option = new BottomPopupOption(this);
        // Item position 0 is take photo and 1 is choose from album, as handled in onClick.
        option.setItemText("拍照", "选择相册");

        iv_card = (ImageView) findViewById(R.id.iv_card);
        tv_card = (TextView) findViewById(R.id.tv_card);
        // equals is called on this value, so the caller is expected to supply the extra; "zsh"
        // gives the first card kind and any other string the second.
        flay_hy = getIntent().getStringExtra("flay_hy");

        //设置图片和类别
        if (flay_hy.equals("zsh")){
            tv_card.setText("中石化加油卡");
            iv_card.setImageBitmap(BitmapFactory.decodeResource(getResources() , image_hy[0]));
        }else {
            tv_card.setText("中石油加油卡");
            iv_card.setImageBitmap(BitmapFactory.decodeResource(getResources() , image_hy[1]));
        }

        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        // Name, mobile and address are not typed; tapping any of them opens AddressActivity.
        tv_real_name.setOnClickListener(this);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_mobile.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);

        et_nric = (EditText) findViewById(R.id.et_nric);
        // Gaining focus shows the custom keyboard; losing it hides the system keyboard, all custom
        // keyboards and the keyboard layout.
        et_nric.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    keyboardUtil.showKeyboard();
                }else {
                    keyboardUtil.hideSystemKeyBoard();
                    keyboardUtil.hideAllKeyBoard();
                    keyboardUtil.hideKeyboardLayout();
                }
            }
        });

        // Runs after the TextViews it fills are bound.
        initData();

    }

    /**
     *  从服务器获取默认地址
     */
    private void initData() {
        String url = "https://api.carservice.example//api/getcustaddress.json";

        // With only a URL and two listeners, Volley's StringRequest sends a GET.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response is only forwarded; all parsing happens in the handler's
                        // what 0 branch.
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = response;
                        handler.sendMessage(msg);

                    }
                } ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only a toast appears and the address fields stay
                        // empty.
                        Toast.makeText(BindOilCardActivity.this, "请求数据出错", Toast.LENGTH_LONG).show();
                    }
                }
        ){
            // Builds the Cookie header from the "cookie2" preference, a serialized map defaulting
            // to "{}". For entries a=1 and b=2 the loop gives "a=1;b=2": divider is empty before
            // the first entry, so there is no leading separator. An empty map yields an empty
            // Cookie value.
            public Map<String, String> getHeaders() throws AuthFailureError {
                //获取cookie2
                String str = MyApplication.preferences.getString("cookie2", "{}");
                Map<String, String> params = SerialUtils.toMap(str);
                /** 设置header,与cookie相关 */
                ArrayMap<String, String> headers = new ArrayMap<>();
                StringBuilder builder = new StringBuilder();
                String divider = "";
                for (Map.Entry<String, String> cookie : params.entrySet()) {
                    builder.append(divider);
                    builder.append(cookie.getKey() + "=" + cookie.getValue());
                    divider = ";";
                }
                headers.put("Cookie", builder.toString());
                return headers;
            }
        };

        // Queued on the shared application queue; the reply arrives asynchronously through the
        // listeners above.
        MyApplication.mQueue.add(stringRequest);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set with OR or cleared with AND-NOT; all other window
        // flags keep their values.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Hands the original file path to whichever listener the last popup choice installed;
        // before any choice the result is ignored.
        if (listener != null){
            listener.urlPath(result.getImage().getOriginalPath());
        }
    }

    @Override
    public void takeCancel() {
        // Nothing beyond the base behaviour; the installed listener stays in place for the next
        // success.
        super.takeCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // All three fields share one request code 0, which onActivityResult matches;
            // "middle_choicePlace" tells AddressActivity which screen opened it.
            case R.id.tv_address://默认地址
            case R.id.tv_real_name://真实姓名 ，若不手动进入默认地址则无法修改
            case R.id.tv_mobile://手机号码 ，若不手动进入默认地址则无法修改
                Intent intent = new Intent(this , AddressActivity.class);
                intent.putExtra("middle_choicePlace" , "BindOilCardActivity");
                startActivityForResult(intent , 0);
                break;
            case R.id.iv_positive:
                // The popup is shown and then its listener replaced, so this view's choices write
                // to the front slot.
                option.showPopupWindow();
                option.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                //拍照
                                File file = new File(Environment.getExternalStorageDirectory(),
                                        "/temp/" + System.currentTimeMillis() + ".jpg");
                                // The timestamped file lives in a "temp" folder on external
                                // storage; missing parent directories are created first.
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                // Launches the camera; the listener is installed right after
                                // because the result only returns later through takeSuccess.
                                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());

                                setUrlPathListener(new UrlPathListener() {
                                    @Override
                                    public void urlPath(String urlPath) {
                                        //urlPath 原始图片路径
                                        Bitmap bitmap = BitmapFactory.decodeFile(urlPath);

                                        // The same decoded bitmap is shown as the preview and
                                        // wrapped as upload part "img1".
                                        iv_positive.setImageBitmap(bitmap);

                                        img1 = new ImgEntity(bitmap , "img1");
                                    }
                                });
                                break;
                            case 1:
                                //选择相册
                                takePhoto.onPickMultipleWithCrop(1,getCropOptions());

                                setUrlPathListener(new UrlPathListener() {
                                    @Override
                                    public void urlPath(String urlPath) {
                                        //urlPath 原始图片路径
                                        Bitmap bitmap = BitmapFactory.decodeFile(urlPath);

                                        iv_positive.setImageBitmap(bitmap);

                                        img1 = new ImgEntity(bitmap , "img1");
                                    }
                                });
                                break;
                            default:

                                break;
                        }
                        // The popup closes after any position, including unknown ones.
                        option.dismiss();

                    }
                });
                break;
            case R.id.iv_negative:
                // Same flow as the front photo, but results go to iv_negative and img2, named
                // "img2".
                option.showPopupWindow();
                option.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                //拍照
                                File file = new File(Environment.getExternalStorageDirectory(),
                                        "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());

                                setUrlPathListener(new UrlPathListener() {
                                    @Override
                                    public void urlPath(String urlPath) {
                                        //urlPath 原始图片路径

                                        Bitmap bitmap = BitmapFactory.decodeFile(urlPath);

                                        iv_negative.setImageBitmap(bitmap);

                                        img2 = new ImgEntity(bitmap , "img2");

                                    }
                                });
                                break;
                            case 1:
                                //选择相册
                                takePhoto.onPickMultipleWithCrop(1,getCropOptions());

                                setUrlPathListener(new UrlPathListener() {
                                    @Override
                                    public void urlPath(String urlPath) {
                                        //urlPath 原始图片路径

                                        Bitmap bitmap = BitmapFactory.decodeFile(urlPath);

                                        iv_negative.setImageBitmap(bitmap);

                                        img2 = new ImgEntity(bitmap , "img2");

                                    }
                                });
                                break;
                            default:

                                break;
                        }
                        option.dismiss();

                    }
                });
                break;
            case R.id.tv_commit:
                //提交
                toCommitMsg();
                break;

        }
    }

    /**
     * 提交服务器
     */
    private void toCommitMsg() {
        /**
         * 请求参数
         * type 卡类别 0 代表中石化 1代表中石油
         * nric 身份证号码
         */

        //检测信息是否完全
        if (!Tools.isEmpty(tv_real_name.getText().toString().trim())
                && !Tools.isEmpty(tv_address.getText().toString().trim())
                && !Tools.isEmpty(tv_mobile.getText().toString().trim())){
            //提交前还要检查身份证
        }else {
            // Checks run in order (address fields, then ID number, then photos); each failure
            // shows a toast and stops before any request.
            Toast.makeText(this, "个人信息不完整", Toast.LENGTH_LONG).show();
            return;
        }

        //获取身份证数据
        String nric = et_nric.getText().toString().trim();
        // Only emptiness is checked; the ID number's format is not validated here.
        if (nric == null || nric.equals("") || nric.length() == 0){
            Toast.makeText(this, "身份证不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        //检测照片是否齐全
        if (img1 != null && img2 != null){
            // Only with both photos present is the loading dialog shown and the upload started.
            String url = "https://api.carservice.example//api/add_order.json";

            // The dialog is hidden in both callbacks of myListener below.
            UIHelper.showDialogForLoading(BindOilCardActivity.this , "" , true);

            // Cleared before adding so repeated submits do not accumulate old images; the order is
            // front, then back.
            images.clear();

            images.add(img1);

            images.add(img2);

            // The same "cookie2" preference map used for the address request is passed to
            // UploadApi as its first argument.
            String str = MyApplication.preferences.getString("cookie2", "{}");

            Map<String,String> postParams = SerialUtils.toMap(str);

            Map<String,Object> map = new HashMap<String,Object>();
            // For a "zsh" card with address id "7" the json carries id "7", type "0" and the
            // trimmed nric.
            map.put("id" , cust_address_id);

            if (flay_hy.equals("zsh")){
                map.put("type" , "0");
            }else {
                map.put("type" , "1");
            }

            map.put("nric" , nric);
            JSONObject jsonObject = new JSONObject(map);

            // action and json travel alongside the two images.
            Map<String,String> imgParams = new ArrayMap<String, String>();
            imgParams.put("action" , "oilCard");
            imgParams.put("json" , jsonObject.toString());

            ResponseListener myListener = new ResponseListener(){

                @Override
                public void onErrorResponse(VolleyError error) {

                    UIHelper.hideDialogForLoading();

                    Toast.makeText(BindOilCardActivity.this, "服务器异常", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(Object response) {

                    // Hidden before posting, so the dialog closes even if the reply later fails to
                    // parse.
                    UIHelper.hideDialogForLoading();

                    // what 1 routes to the order branch, which casts obj to String, so the upload
                    // reply is expected to be a String.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 1;
                    handler.sendMessage(msg);

                }

            };

            // Asynchronous; toCommitMsg returns at once and the result comes through myListener.
            UploadApi.uploadImg(postParams, url, images, myListener, imgParams);
        }else {
            Toast.makeText(BindOilCardActivity.this , "照片信息不完全" , Toast.LENGTH_LONG).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the address screen. Result 101 with data fills all three fields and
        // the id. Result 12 empties them, so a later submit fails the completeness check. Any
        // other result leaves them unchanged.
        if (requestCode == 0 && resultCode == 101){
            if (data != null){
                tv_real_name.setText(data.getStringExtra("cust_name"));
                tv_mobile.setText(data.getStringExtra("cust_phone"));
                tv_address.setText(data.getStringExtra("cust_add"));

                cust_address_id = data.getStringExtra("cust_address_id");
            }
        }else if (requestCode == 0 && resultCode == 12){
            //清空地址信息
            tv_real_name.setText("");
            tv_mobile.setText("");
            tv_address.setText("");

            cust_address_id = "";
        }
    }



    //vivo手机使用自带裁剪功能，其他机型不使用
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // BRAND is compared exactly and case-sensitively with "vivo"; only then is the library's
        // own cropper used.
        if (Build.BRAND.equals("vivo"))
            builder.setWithOwnCrop(true);
        else
            builder.setWithOwnCrop(false);
        return builder.create();
    }

    //接口回调传值
    public void setUrlPathListener(UrlPathListener listener){
        // Replaces any previous listener; only one pending photo callback exists at a time.
        this.listener = listener;
    }


    /**
     * Callback that receives the local file path of a taken or picked image.
     */
    public interface UrlPathListener{
        public void urlPath(String urlPath);
    }

    public boolean onKeyDown(final int keyCode,
                             final KeyEvent event) {
        // A first back press while the custom keyboard shows only hides the keyboards and consumes
        // nothing further. Back with the keyboard hidden, repeated key events and other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                return false ;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 使输入框不被遮挡
     */
    private void initMoveKeyBoard() {
        // Takes the root layout and scroll view so the focused field can be kept visible above the
        // custom keyboard.
        keyboardUtil = new KeyboardUtil(this , ll_root , sc);

        KeyboardTouchListener listener = new KeyboardTouchListener(keyboardUtil ,
                4 ,
                -1);

        // Attached only to et_nric, the sole EditText on this screen, so touching it brings up the
        // custom keyboard.
        et_nric.setOnTouchListener(listener);
    }
}
