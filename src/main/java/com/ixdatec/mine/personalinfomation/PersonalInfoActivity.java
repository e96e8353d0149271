/*
 * Shows a user's profile and lets them edit it: name, nickname, gender, birth date, avatar,
 * backdrop image and signature. It also collects a vehicle plate and three document photos, which
 * are submitted for verification. onCreate builds the views and two popup layouts, and routes
 * every click to the single onClick switch. initData then loads the current settings from the
 * server into the views and into three ImageItem slots, each with its own "chosen" flag. Gender
 * and birth date are posted at once through feat. Avatar and backdrop go through the system
 * gallery and crop intents, selected by type; the documents go through the ImagePicker grid and
 * preview screens, selected by idType. onActivityResult merges all of these returns, and saving
 * checks the plate and the three flags before upLoadIdCard encodes the images and posts them.
 */
package com.ixdatec.mine.personalinfomation;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Person;
import com.ixdatec.event.ImageSave;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.CodeUtils;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.GlideImageLoader;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SelectDialog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SuccessInterface;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.fileupload.ImgEntity;
import com.ixdatec.utils.volleyRequest.fileupload.ResponseListener;
import com.ixdatec.utils.volleyRequest.fileupload.UploadApi;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All clickable rows and popup buttons register this activity as their listener, so onClick's
 * switch on view id is the one place where click behaviour is decided.
 */
public class PersonalInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Row that opens the address screen; it holds no data of its own.
     */
    private RelativeLayout shouhuo;

    private Button xingbie_nan;
    private Button  xingbie_quxiao;

    /**
     * One PopupWindow serves both the gender panel and the date panel; onClick calls
     * setContentView with the right layout before each showAtLocation.
     */
    private PopupWindow pop = null;
    private LayoutInflater inflater = null;

    /**
     * mYear and mMonth seed the first day-wheel range in onCreate: 1996 and month index 0 become
     * initDay(1996, 1), which gives 31 days.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;

    /**
     * 年,月,日选项
     */
    private WheelView year;
    /**
     * Wheel indices are offsets: year index i means 1950 + i, month index i means month i + 1, and
     * day index i means day i + 1. The min and sec wheels are hidden in onCreate.
     */
    private WheelView month;
    private WheelView day;
    private WheelView min;
    private WheelView sec;


    private RelativeLayout parent;
    private RelativeLayout parent_city;
    private RelativeLayout parent_gender;
    private RelativeLayout person_name;
    private RelativeLayout person_nickname;
    private ImageView backimage;
    private TextView name;
    private TextView nickname;
    private RelativeLayout person_bg;//背景
    private ImageView iv_bg;//背景
    private ImageView iv_zheng;//身份证正面
    private ImageView iv_fan;
    private ImageView iv_xingshi;
    private RelativeLayout person_sign;//签名
    private TextView tv_statu_xingshi;
    private TextView tv_statu_fan;
    private TextView tv_statu_zheng;
    private TextView tv_sign;
    private Button btn_save;//保存


    private TextView tv_phone;


    private TextView birth;//出生年月

    private RelativeLayout xingbie_r;
    private TextView xingbie;//性别
    private CircleImageView toux;


    /**
     * Both popup layouts are inflated once in onCreate and reused each time the popup is shown.
     */
    View view = null;
    View view_gender = null;
    private LinearLayout ll_popup;//日期选择器
    private LinearLayout ll_popup_gender;//性别
    private RelativeLayout time;

    private EditText et_platenum;//车牌


    private LinearLayout lin_choose;//车牌省会选择

    /**
     * Filled by featchDate; the grid position of a tapped item is used directly as an index into
     * this array.
     */
    private String[] strProv;
    private SimpleAdapter adapter;
    private TextView platechos;

    /**
     * Review status string taken from the server's atcData; the values handled are "0", "1" and
     * "2".
     */
    String autocareType = "";

    private Person person;
    private View parentView;

    /**
     * Set to true when no crop activity exists. The CUT_IMAGE branch of onActivityResult reads it
     * to decide whether to reopen the gallery.
     */
    private boolean flag;
    /**
     * tempFile and outPutUri are where the system crop writes its result; the CUT_IMAGE handler
     * decodes from outPutUri and then deletes tempFile.
     */
    private File tempFile;
    private Uri outPutUri;
    private Button quxiao;
    private Button queding;
    private Button xingbie_nv;

    /**
     * Holds the two option labels added in onCreate.
     */
    private List<String> names = new ArrayList<String>();
    private RelativeLayout person_name1;
    /**
     * Becomes false only when the review status is "1"; the back-of-ID and licence pickers refuse
     * to open while it is false.
     */
    private boolean isCanChoose = true;
    /**
     * Stays -1 until initData reads atcData; upLoadIdCard sends it as a string, so the server gets
     * "-1" if the settings never loaded.
     */
    private int autocareId = -1;
    /**
     * Mirrors autocareType for the three handled statuses. The front-ID click tests it for "1",
     * the same condition under which isCanChoose is set false.
     */
    private String status = "";
    /**
     * Evaluated when the instance is built. getCanonicalPath throws the checked IOException, which
     * is why the constructor must declare it.
     */
    private String basePath = Environment.getExternalStorageDirectory().getCanonicalPath()+"/trunk";
    /**
     * Request codes for the system gallery and crop route. PICK_IMAGE equals REQUEST_CODE_SELECT
     * (100), so onActivityResult separates the two by result code: the gallery branch acts only on
     * RESULT_OK.
     */
    private int PICK_IMAGE = 100;
    private int CUT_IMAGE = 200;
    private int PICK_ID_IMAGE = 300;
    private int CUT_ID_IMAGE = 300;

    /**
     * Request codes for the ImagePicker grid (select) and the preview-with-delete screen.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * "1" means the avatar and anything else means the backdrop. It selects the crop aspect in
     * cutImage and the upload target in onActivityResult.
     */
    private String type = "1";
    /**
     * Each document slot has three parts: a path or URL string, an ImageItem whose path
     * getImgEntity decodes, and a chosen flag. The slots are front ID, back ID and vehicle
     * licence.
     */
    private String idCardZheng = "";
    private ImageItem mIDZheng;
    private String idCardFan = "";
    private ImageItem mIdFan;
    private String idJiaShi = "";
    private ImageItem mIdXingShi;
    /**
     * "1", "2" or "3"; it records which document slot the next ImagePicker result or preview
     * result belongs to.
     */
    private String idType = "1";
    private boolean isdCardZhengChoose;
    private boolean isdFanChoose;
    private boolean isXingShiChoose;
    /**
     * True only when the cached Person reports getIsAutocare() == 1. Saving and all document
     * pickers are blocked while it is false.
     */
    private boolean isAutoCare = false;

    /**
     * The throws clause is required by the basePath initializer, which can raise IOException.
     */
    public PersonalInfoActivity() throws IOException {
    }

    /**
     * The pattern is recompiled on every save click; matcher holds the last plate check.
     */
    private Pattern pattern;
    private Matcher matcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call order matters here: views are wired first, then initData starts the network load,
        // the picker singleton is configured, the plate adapter is built, and finally the cached
        // Person is read.
        super.onCreate(savedInstanceState);
        // The root is inflated by hand so the same View can be passed to setContentView and also
        // used as the anchor for pop.showAtLocation.
        parentView = getLayoutInflater().inflate(R.layout.activity_main_personalinfo, null);
        // Registered as sticky so an ImageSave event posted before this activity existed is still
        // delivered to onEvent. onDestroy unregisters it.
        EventBus.getDefault().registerSticky(this);
        setContentView(parentView);
		names.add("拍照");
	    names.add("相册");
        // Any exception while looking up or wiring views is caught and reported with a toast. The
        // rest of onCreate still runs afterwards.
        try{
            birth = (TextView) parentView.findViewById(R.id.shengri);
            xingbie_r= (RelativeLayout) parentView.findViewById(R.id.xingbie_r);
            xingbie= (TextView) parentView.findViewById(R.id.xingbie);
            shouhuo= (RelativeLayout) parentView.findViewById(R.id.shouhuo);
            person_name= (RelativeLayout) parentView.findViewById(R.id.person_name);
            person_nickname= (RelativeLayout) parentView.findViewById(R.id.person_nickname);
            name= (TextView) parentView.findViewById(R.id.name);
            nickname= (TextView) parentView.findViewById(R.id.nicheng);
            backimage= (ImageView) parentView.findViewById(R.id.backimage);
            toux= (CircleImageView) parentView.findViewById(R.id.toux);

            et_platenum=(EditText) parentView.findViewById(R.id.et_platenum);

            lin_choose= (LinearLayout) parentView.findViewById(R.id.lin_choose);
            platechos= (TextView) parentView.findViewById(R.id.platechos);

            tv_phone= (TextView) parentView.findViewById(R.id.tv_phone);
            tv_statu_zheng= (TextView) parentView.findViewById(R.id.tv_statu_zheng);
            tv_statu_fan= (TextView) parentView.findViewById(R.id.tv_statu_fan);
            tv_statu_xingshi= (TextView) parentView.findViewById(R.id.tv_statu_xingshi);



            lin_choose.setOnClickListener(this);


            person_name1= (RelativeLayout) parentView.findViewById(R.id.person_name1);



            pop = new PopupWindow(this);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The current calendar year is the upper bound of the year wheel, so the list grows
            // each year with no code change.
            int curYear = Calendar.getInstance().get(Calendar.YEAR);
            // mMonth is a zero-based index, so adding 1 gives month 1 for the first day-wheel
            // range.
            final int curMonth = mMonth + 1;
            view = inflater.inflate(R.layout.wheel_date_picker, null);
            view_gender = inflater.inflate(R.layout.person_item_popupwindows, null);
            parent = (RelativeLayout) view.findViewById(R.id.parent);
            parent_gender = (RelativeLayout) view_gender.findViewById(R.id.parent_gender);

            // A single decoded drawable is shared as the background of both popup root layouts.
            BitmapDrawable bd=new BitmapDrawable(getResources(),ReadBitmap.readBitMap(this, R.drawable.alphaback));
            parent_gender.setBackgroundDrawable(bd);

            parent.setBackgroundDrawable(bd);
            // Found through the activity's own content, unlike the popup widgets, which are looked
            // up inside their inflated layouts.
            time=(RelativeLayout) this.findViewById(R.id.shengri_time);
            xingbie_nan= (Button) view_gender.findViewById(R.id.item_popupwindows_nan);
            xingbie_nv= (Button) view_gender.findViewById(R.id.item_popupwindows_nv);
            xingbie_quxiao= (Button) view_gender.findViewById(R.id.item_popupwindows_cancel);
            quxiao= (Button) view.findViewById(R.id.pick_quxiao);
            queding= (Button) view.findViewById(R.id.pick_queding);
            person_bg= (RelativeLayout) findViewById(R.id.person_bg);
            iv_zheng= (ImageView) findViewById(R.id.iv_zheng);
            iv_fan= (ImageView) findViewById(R.id.iv_fan);
            iv_xingshi= (ImageView) findViewById(R.id.iv_xingshi);
            person_bg.setOnClickListener(this);
            iv_bg= (ImageView) findViewById(R.id.iv_bg);
            person_sign= (RelativeLayout) findViewById(R.id.person_sign);
            person_sign.setOnClickListener(this);
            tv_sign= (TextView) findViewById(R.id.tv_sign);
            btn_save= (Button) findViewById(R.id.btn_save);
            ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup_gender = (LinearLayout) view_gender.findViewById(R.id.ll_popup_gender);
            sec = (WheelView) view.findViewById(R.id.sec);
            min = (WheelView) view.findViewById(R.id.min);
            // Hiding these two wheels leaves only year, month and day in the picker.
            sec.setVisibility(View.GONE);
            min.setVisibility(View.GONE);

            // 年
            year = (WheelView) view.findViewById(R.id.year);
            // The range 1950..current year makes index 0 equal 1950. scrollListener and the
            // confirm button both add 1950 back to the index.
            NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, curYear);
            numericWheelAdapter1.setLabel("年");
            year.setViewAdapter(numericWheelAdapter1);
            year.setCyclic(false);// 是否可循环滑动
            year.addScrollingListener(scrollListener);

            // 月
            month = (WheelView) view.findViewById(R.id.month);
            // The "%02d" format shows months as 01..12, while the index stays 0..11.
            NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
            numericWheelAdapter2.setLabel("月");
            month.setViewAdapter(numericWheelAdapter2);
            month.setCyclic(false);
            month.addScrollingListener(scrollListener);
            // 日
            day = (WheelView) view.findViewById(R.id.day);
            // The day wheel needs an adapter before the first display, so it is sized from the
            // seed year and month.
            initDay(mYear, curMonth);
            day.setCyclic(false);
            day.setVisibleItems(7); // 设置显示行数
            year.setVisibleItems(7);
            month.setVisibleItems(7);
            // 设置PopupWindow的View
            pop.setWidth(LayoutParams.MATCH_PARENT);
            // Wrap-content height lets the panel take only the space its layout needs at the
            // bottom of the screen.
            pop.setHeight(LayoutParams.WRAP_CONTENT);// 重要
            // 设置PopupWindow的背景，也可以用背景图片，点击背景图片consume才能收起popupwindow
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);// 重要
            pop.setOutsideTouchable(true);// 这行代码是点击空白处，让PopupWindow收起
            time.setOnClickListener(this);
            xingbie_r.setOnClickListener(this);
            shouhuo.setOnClickListener(this);

            quxiao.setOnClickListener(this);
            queding.setOnClickListener(this);
            xingbie_nan.setOnClickListener(this);
            xingbie_nv.setOnClickListener(this);
            xingbie_quxiao.setOnClickListener(this);
            // parent and parent_gender are full-size popup roots; their click cases dismiss the
            // popup when the user taps outside the inner panel.
            parent.setOnClickListener(this);
            parent_gender.setOnClickListener(this);
            person_name.setOnClickListener(this);
            person_nickname.setOnClickListener(this);
            backimage.setOnClickListener(this);
            person_name1.setOnClickListener(this);
            btn_save.setOnClickListener(this);
            iv_zheng.setOnClickListener(this);
            iv_fan.setOnClickListener(this);
            iv_xingshi.setOnClickListener(this);

        }catch (Exception e){

            // The toast text is shown for any failure in the setup above, whatever its actual
            // cause.
            MyToast.replaceToast(this, "网络连接错误", Toast.LENGTH_SHORT).show();
        }

        // initData is asynchronous, so the fields it fills (slots, flags, autocareId, status) are
        // not ready when onCreate returns.
        initData();
        initImagePicker();
        featchDate();

        // The Person comes from the application-wide map. If it is null, the phone view stays
        // blank and isAutoCare stays false, so save and document picking are refused.
        person= (Person) MyApplication.getInstance().getMap().get("person");

        if(person!=null){

            tv_phone.setText(person.getMobile());
            if(person.getIsAutocare()==1){
                isAutoCare = true;
            }else{
                isAutoCare = false;
            }

        }
    }

    /**
     * Builds the plate-prefix grid adapter. Each entry is a one-key map ("pro") bound to
     * R.id.txt_pro, and list order matches strProv so grid positions line up with array indices.
     */
    private void featchDate() {
        strProv = new String[]{ "鄂","京","津","冀", "晋", "蒙", "辽", "吉","黑", "沪","苏",
                "浙", "皖", "闽", "赣", "鲁", "豫", "湘","粤", "桂", "琼", "渝", "川","贵","云","藏",
                "陕", "甘", "青", "宁", "新"};
        int len=strProv.length;
        List<Map<String,String>> list=new ArrayList<Map<String,String>>();
        for(int i=0;i<len;i++){
            Map<String,String> map=new ArrayMap<String,String>();
            map.put("pro",strProv[i]);
            list.add(map);
        }
        adapter = new SimpleAdapter(PersonalInfoActivity.this, list,R.layout.provichose,
                new String[] { "pro" }, new int[] { R.id.txt_pro }
        );
    }

    /**
     * ImagePicker is a process-wide singleton, so these settings also affect any other screen that
     * uses it. Single-select mode with a limit of 1 means each pick yields at most one ImageItem.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(400);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(200);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(80);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(46);                         //保存文件的高度。单位像素
    }
    /**
     * Loads the profile and verification settings using cookie headers stored in preferences. A
     * success code, as judged by CodeUtils, leads into parsing data.custData and data.atcData. The
     * success path fills the text views, avatar, backdrop, plate, document slots and review
     * status.
     */
    private void initData(){
        Map headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example//api/club/get_atcSetting.json",
                headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            // A body that is not valid JSON, or one without an integer "code",
                            // ends in the outer catch and the screen keeps its layout defaults.
                            JSONObject js = new JSONObject(response);
                            int code = js.getInt("code");
                            CodeUtils.getInstens().resultCode(code, new SuccessInterface() {
                                @Override
                                public void success() {
                                    try {
                                        JSONObject data = js.getJSONObject("data");
                                        if (data == null) return;
                                        JSONObject custData = null;
                                        // has() guards against a missing key. getJSONObject throws
                                        // if the value is not an object, which jumps to the inner
                                        // catch and skips everything parsed after it.
                                        if (data.has("custData") && data.getJSONObject("custData") != null) {
                                            custData = data.getJSONObject("custData");
                                        }
                                        JSONObject atcData = null;
                                        if (data.has("atcData") && data.getJSONObject("atcData") != null) {
                                            atcData = data.getJSONObject("atcData");
                                        }

                                        if (atcData != null) {
                                            // getInt throws when autocareId is absent, which
                                            // aborts the rest of the parsing, including custData.
                                            autocareId = atcData.getInt("autocareId");
                                            String autocarePlate = "";
                                            if (atcData.has("autocarePlate")) {
                                                autocarePlate = atcData.getString("autocarePlate");
                                                // Splits the stored plate into its prefix character
                                                // and its remaining characters.
                                                setPlate(autocarePlate);
                                            }
                                            if (atcData.has("autocareIdentityupz")) {
                                                String idCardZhengPath = atcData.getString("autocareIdentityupz");
                                                // The full URL is built before the path is checked.
                                                // An empty path or the literal string "null" shows
                                                // the placeholder and leaves the chosen flag false.
                                                idCardZheng = "https://api.carservice.example/" + idCardZhengPath;
                                                if (TextUtils.isEmpty(idCardZhengPath) || "null".equals(idCardZhengPath)) {
                                                    iv_zheng.setImageResource(R.drawable.ic_idcard_zheng);
                                                } else {
                                                    mIDZheng = new ImageItem();
                                                    isdCardZhengChoose = true;
                                                    ImageLoaderUtils.setImageLoader(PersonalInfoActivity.this, idCardZheng,iv_zheng,0,0);
                                                    // The local file name is the last path segment: for
                                                    // a path "a/b/c.jpg", imgName is "c.jpg".
                                                    String imgName = idCardZhengPath.substring(idCardZhengPath.lastIndexOf("/")+1, idCardZhengPath.length());
                                                    String urlSave = ImageLoaderUtils.savePicture(PersonalInfoActivity.this, imgName, idCardZheng);
                                                    // If savePicture returns nothing, the slot keeps the
                                                    // remote URL as its path. onEvent later replaces it
                                                    // with the copy under basePath once that file
                                                    // exists.
                                                    if (TextUtils.isEmpty(urlSave)) {
                                                        mIDZheng.path = idCardZheng;
                                                    } else {
                                                        mIDZheng.path = urlSave;
                                                    }
                                                }
                                            }
                                            if (atcData.has("autocareIdentityupf")) {
                                                String idCardFanPath = atcData.getString("autocareIdentityupf");
                                                idCardFan = "https://api.carservice.example/" + idCardFanPath;
                                                if (TextUtils.isEmpty(idCardFanPath) || "null".equals(idCardFanPath)) {
                                                    iv_fan.setImageResource(R.drawable.ic_idcard_fan);
                                                } else {
                                                    isdFanChoose = true;
                                                    mIdFan = new ImageItem();
                                                    ImageLoaderUtils.setImageLoader(PersonalInfoActivity.this, idCardFan,iv_fan,0,0);
                                                    String imgName = idCardFanPath.substring(idCardFanPath.lastIndexOf("/")+1, idCardFanPath.length());
                                                    String urlSave = ImageLoaderUtils.savePicture(PersonalInfoActivity.this, imgName, idCardFan);
                                                    if (TextUtils.isEmpty(urlSave)) {
                                                        mIdFan.path = idCardFan;
                                                    } else {
                                                        mIdFan.path = urlSave;
                                                    }
                                                }
                                            }
                                            if (atcData.has("autocareXsz")) {
                                                String idJiaShiPath = atcData.getString("autocareXsz");
                                                idJiaShi = "https://api.carservice.example/" + idJiaShiPath;
                                                if (TextUtils.isEmpty(idJiaShiPath) || "null".equals(idJiaShiPath)) {
                                                    iv_xingshi.setImageResource(R.drawable.ic_idcard_zheng);
                                                } else {
                                                    isXingShiChoose = true;
                                                    mIdXingShi = new ImageItem();
                                                    ImageLoaderUtils.setImageLoader(PersonalInfoActivity.this, idJiaShi,iv_xingshi,0,0);
                                                    String imgName = idJiaShiPath.substring(idJiaShiPath.lastIndexOf("/")+1, idJiaShiPath.length());
                                                    String urlSave = ImageLoaderUtils.savePicture(PersonalInfoActivity.this, imgName, idJiaShi);
                                                    if (TextUtils.isEmpty(urlSave)) {
                                                        mIdXingShi.path = idJiaShi;
                                                    } else {
                                                        mIdXingShi.path = urlSave;
                                                    }
                                                }
                                            }

                                            // Status mapping: "0" shows the pending label on all
                                            // three images, "1" hides the labels and locks
                                            // re-selection, and "2" shows the rejected label and
                                            // allows re-selection. Any other value leaves status
                                            // and isCanChoose unchanged.
                                            if (atcData.has("autocareType")) {
                                                autocareType = atcData.getString("autocareType");
                                                if (!TextUtils.isEmpty(autocareType) && !"null".equals(autocareType)) {
                                                    switch (autocareType) {
                                                        case "0":
                                                            //待审核
                                                            status = "0";
                                                            isCanChoose = true;
                                                            tv_statu_zheng.setVisibility(View.VISIBLE);
                                                            tv_statu_fan.setVisibility(View.VISIBLE);
                                                            tv_statu_xingshi.setVisibility(View.VISIBLE);
                                                            tv_statu_zheng.setText("待审核");
                                                            tv_statu_fan.setText("待审核");
                                                            tv_statu_xingshi.setText("待审核");
                                                            break;
                                                        case "1":
                                                            //审核通过
                                                            status = "1";
                                                            isCanChoose = false;
                                                            tv_statu_zheng.setVisibility(View.GONE);
                                                            tv_statu_fan.setVisibility(View.GONE);
                                                            tv_statu_xingshi.setVisibility(View.GONE);

                                                            break;
                                                        case "2":
                                                            //审核未通过
                                                            status = "2";
                                                            isCanChoose = true;
                                                            tv_statu_zheng.setVisibility(View.VISIBLE);
                                                            tv_statu_fan.setVisibility(View.VISIBLE);
                                                            tv_statu_xingshi.setVisibility(View.VISIBLE);
                                                            tv_statu_zheng.setText("不通过");
                                                            tv_statu_fan.setText("不通过");
                                                            tv_statu_xingshi.setText("不通过");
                                                            break;
                                                    }
                                                }
                                            }
                                        }

                                        // Each custData field is read with getString, so a missing
                                        // key throws and stops the remaining fields. Empty values
                                        // fall back to prompt or default texts.
                                        if (custData != null) {
                                            if (!Tools.isEmpty(custData.getString("realName"))) {
                                                name.setText(custData.getString("realName"));
                                            } else {
                                                name.setText("点击完善");
                                            }
                                            if (!Tools.isEmpty(custData.getString("nickName"))) {
                                                nickname.setText(custData.getString("nickName"));
                                            } else {
                                                nickname.setText("环球名车");
                                            }

                                            if (!Tools.isEmpty(custData.getString("gender"))) {
                                                xingbie.setText(custData.getString("gender"));
                                            } else {
                                                xingbie.setText("点击完善");
                                            }
                                            // 出生日期
                                            if (!Tools.isEmpty(custData.getString("birthdate"))) {
                                                // The server's birthdate is reformatted by
                                                // Tools.parseDate before display.
                                                birth.setText(Tools.parseDate(custData.getString("birthdate")));
                                            } else {
                                                birth.setText("点击完善");
                                            }
                                            // 头像是否设置
                                            String url_icon = "";
                                            if (!Tools.isEmpty(custData.getString("iconImgUrl"))) {
                                                // Values without "http" are treated as relative and
                                                // prefixed with the API host; full URLs are used as
                                                // given.
                                                url_icon = custData.getString("iconImgUrl")
                                                        .contains("http") ? custData.getString("iconImgUrl") : "http://api.carservice.example/"
                                                        + custData.getString("iconImgUrl");
                                                // DownLoadImage fetches the avatar asynchronously
                                                // and sets it on toux.
                                                new DownLoadImage(PersonalInfoActivity.this, toux).execute(url_icon);
                                            } else {
                                                BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(
                                                        PersonalInfoActivity.this, R.drawable.touxiang
                                                ));
                                                toux.setImageBitmap(bd.getBitmap());
                                            }

                                            if (!Tools.isEmpty(custData.getString("backdropImg"))) {
                                                String back_icon = custData.getString("backdropImg")
                                                        .contains("http") ? custData.getString("backdropImg") : "http://api.carservice.example/"
                                                        + custData.getString("backdropImg");
                                                ImageLoaderUtils.setImageRequest(PersonalInfoActivity.this, back_icon,iv_bg,0,null);
                                            }
                                            if (!Tools.isEmpty(custData.getString("custSignature"))) {
                                                tv_sign.setText(custData.getString("custSignature"));
                                            } else {
                                                // Only the hint is set here, so tv_sign.getText()
                                                // stays empty; the sign click relies on that.
                                                tv_sign.setHint("这个人很懒,什么都没留下!");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A non-success code is silently ignored, and the views keep their
                                // layout defaults.
                                @Override
                                public void error(String msg) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored as well, so the screen shows its placeholders.
                    @Override
                    protected void onMyErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * EventBus delivers ImageSave here because the method is named onEvent. Only a sucess value of
     * 1 acts. For each non-null slot, the path is rebuilt as basePath + "/" + last segment and
     * swapped in if that file exists; for example ".../x/abc.jpg" becomes basePath + "/abc.jpg".
     */
    public void onEvent(ImageSave events) {
        if(events!=null&&events.sucess==1 ) {
            if (mIDZheng != null && mIDZheng.path != null) {
                String imgName = mIDZheng.path.substring(mIDZheng.path.lastIndexOf("/") + 1, mIDZheng.path.length());
                String urlSave = basePath + "/" + imgName;
                File file = new File(urlSave);
                if(file.exists()){
                    mIDZheng.path = urlSave;
                }
            }
            if (mIdFan != null && mIdFan.path != null) {
                String imgName = mIdFan.path.substring(mIdFan.path.lastIndexOf("/") + 1, mIdFan.path.length());
                String urlSave = basePath + "/" + imgName;
                File file = new File(urlSave);
                if(file.exists()){
                    mIdFan.path = urlSave;
                }
            }
            if (mIdXingShi != null && mIdXingShi.path != null) {
                String imgName = mIdXingShi.path.substring(mIdXingShi.path.lastIndexOf("/") + 1, mIdXingShi.path.length());
                String urlSave = basePath + "/" + imgName;
                File file = new File(urlSave);
                if(file.exists()){
                    mIdXingShi.path = urlSave;
                }
            }

        }
    }

    /**
     * Finds the first character strictly between the two bounding CJK characters and shows it as
     * the prefix; the text after it goes into the plate number field. For "粤B12345", position is
     * 0, so the prefix is "粤" and the number is "B12345". Characters before the prefix are
     * dropped.
     */
    public void setPlate(String autocarePlate) {
        if (TextUtils.isEmpty(autocarePlate)) return;
        String chinese = "";
        int position = 0;
        // position is reset to -1 on every non-matching character. If no character matches, it
        // ends at -1, the prefix view is left as it was, and the number field is not touched.
        for (int i = 0; i <= autocarePlate.length()-1; i++)
        {
            String cindex = autocarePlate.substring(i,i+1);
            if (cindex.compareTo("一")>0&&cindex.compareTo("龥") <0)
            {
                position = i;
                chinese = cindex;
                // Logs the index and value found to standard output.
                System.out.println("第一个中文的索引位置:" + position + ",值是：" + chinese);
                break;
            }else{
                position = -1;
            }
        }
        if (!TextUtils.isEmpty(chinese)) {
            platechos.setText(chinese);
        }
        if (position != -1) {
            et_platenum.setText("" + autocarePlate.substring(position + 1, autocarePlate.length()));
        }
    }


    /**
     * Opens the system gallery. A RESULT_OK return with request code PICK_IMAGE sends the chosen
     * uri to cutImage.
     */
    protected void selectImage() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * Asks the system crop activity to write into tempFile. Avatars (type "1") use a 1:1 aspect at
     * 300x300; the backdrop uses a 320:180 aspect with no fixed output size. A null uri does
     * nothing.
     */
    private void cutImage(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            tempFile = getTempFile();
            outPutUri = Uri.fromFile(tempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (type.equals("1")) {
            // aspectX aspectY 是宽高的比例

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
        } else {
            // aspectX aspectY 是宽高的比例

            intent.putExtra("aspectX", 320);
            intent.putExtra("aspectY", 180);
        }
        // With return-data false and EXTRA_OUTPUT set, the cropped image goes to outPutUri instead
        // of the result intent; onActivityResult reads outPutUri for that reason.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CUT_IMAGE);
        } catch (ActivityNotFoundException anf){
            flag = true;
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            if (type.equals("1")) {
                Bitmap photo = getBitmapFromBigImagByUri(uri);
                toux.setImageBitmap(photo);
            } else {
                Bitmap photo = getBitmapFromBigImagByUri(uri);
                iv_bg.setImageBitmap(photo);
            }
        }
    }

    /**
     * The file name is fixed, so each crop overwrites the previous output in external storage.
     */
    private File getTempFile() {
        return new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/" + "test_crop_image.jpg");
    }




    /**
     * When the year or month wheel stops, the day adapter is rebuilt for that month's length. For
     * example, year index 50 and month index 1 mean February 2000, which gives 29 days.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {

            int n_year = year.getCurrentItem() + 1950;
            int n_month = month.getCurrentItem() + 1;

            initDay(n_year, n_month);

        }

    };

    /**
     * Decodes a downsampled bitmap, opening two streams because the bounds-only decode consumes
     * the first one. With integer division, a 1200x900 image gives max(4, 3) = 4, so inSampleSize
     * is 4 and the result is about 300x225. Any exception returns null.
     */
    private Bitmap getBitmapFromBigImagByUri(Uri uri){
        Bitmap b;
        InputStream photoIs = null;
        InputStream imageFileInput = null;
        try {
            photoIs = getContentResolver().openInputStream(uri);//第一次读的流
            imageFileInput = getContentResolver().openInputStream(uri);//第二次读的流
            // 只返回图片的大小信息
            BitmapFactory.Options boundOptions = new BitmapFactory.Options();
            boundOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(photoIs, null, boundOptions);
            int photoW = boundOptions.outWidth;//原图宽
            int photoH = boundOptions.outHeight;//原图高
            // For images smaller than 300 on both sides, the scale is 0; BitmapFactory treats an
            // inSampleSize below 1 as 1, so the image is decoded at full size.
            int scale = Math.max(photoW/ 300, photoH/ 300);//缩放比例（如果原图宽高不够大，则其中一个值会小于1，故取最大值）
            // 构造缩放选项
            BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
            sizeOptions.inSampleSize = scale;
            sizeOptions.inJustDecodeBounds = false;// 不返回图片大小信息，否则返回只会返回图片大小信息，不会返回bitmap
            b = BitmapFactory.decodeStream(imageFileInput, null, sizeOptions);
        } catch (Exception e) {
            b = null;
        } finally {
            // Both streams are closed in finally whether or not decoding succeeded, and close
            // failures are ignored.
            if (photoIs != null) {
                try {
                photoIs.close();
                } catch (IOException e) {
                }
            }
            if (imageFileInput != null) {
                try {
                    imageFileInput.close();
                } catch (IOException e) {
                }
            }
        }

        return b;
    }
    /**
     * 按年月刷新日期滚轮
     */
    private void initDay(int arg1, int arg2) {

        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
                this, 1, getDay(arg1, arg2), "%02d");
        numericWheelAdapter3.setLabel("日");
        day.setViewAdapter(numericWheelAdapter3);
    }

    /**
     * 返回某年某月的天数
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.parent:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.backimage:  //返回键
                // Result code 123 tells the caller this screen was left through its back button.
                setResult(123);
                finish();
                break;
            case R.id.btn_save:  //保存
                // Saving requires membership, a non-empty plate number, a plate that matches the
                // pattern, and all three document slots chosen, in that order; only then does
                // upLoadIdCard run.
                if(!isAutoCare){
                    ToastUtils.showToast(this, "非ac会员不能保存相片");
                    return;
                }
                // The pattern needs exactly seven characters: one CJK character, one uppercase
                // letter, then five uppercase letters, digits or underscores.
                String regex = "^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$";

                pattern = Pattern.compile(regex);

                if(TextUtils.isEmpty(et_platenum.getText().toString())){
                    ToastUtils.showToast(this, "车牌号不能为空");
                    return;
                }
                // Only the typed part is uppercased, so a prefix of "粤" with "b12345" is checked
                // as "粤B12345" and matches.
                matcher = pattern.matcher(platechos.getText().toString()+et_platenum.getText().toString().toUpperCase());
                LayoutInflater inflater = getLayoutInflater();
                View vi = inflater.inflate(R.layout.checkusername, null);
                if (!matcher.matches()) {

                    if (v.getId() == R.id.btn_save) {
                        final AlertDialog al1 = new AlertDialog.Builder(this).setView(vi).show();
                        TextView type1 = (TextView) vi.findViewById(R.id.tv);
                        TextView text1 = (TextView) vi.findViewById(R.id.text);
                        text1.setText("车牌号格式错误，请重新输入");
                        type1.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                al1.dismiss();
                            }
                        });
                        return;
                    }

                }
                // All three chosen flags must be true, whether they were set by initData from the
                // server or by a new pick.
                if(!isXingShiChoose||!isdFanChoose||!isdCardZhengChoose){
                    ToastUtils.showToast(this, "图片未选择");
                    return;
                }
                upLoadIdCard();

                break;
            case R.id.iv_zheng:  //选择正面
                if(!isAutoCare){
                    ToastUtils.showToast(this, "非ac会员不能上传相片");
                    return;
                }
                // Approved status locks the front-ID slot against both preview and re-selection.
                if("1".equals(status)){
                    ToastUtils.showToast(this, "审核通过，图片不能再上传");
                    return;
                }
                // idType must be set before the picker or preview opens so the result lands in the
                // right slot.
                idType = "1";
                // A slot that is already chosen opens the preview, where the image can be deleted.
                // Otherwise the grid opens; from M onward it needs storage permission first, and
                // request code 2 resumes with selectPhoto once permission is granted.
                if(isdCardZhengChoose){
                    showImgDetail(mIDZheng);
                }else{
                    if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.M){
                        int write = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (write == PackageManager.PERMISSION_GRANTED) {
                            selectPhoto();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }else{
                        selectPhoto();
                    }

                }
                break;
            case R.id.iv_fan:  //选择反面
                if(!isAutoCare){
                    ToastUtils.showToast(this, "非ac会员不能上传相片");
                    return;
                }
                if(!isCanChoose){
                    ToastUtils.showToast(this, "审核通过，图片不能再上传");
                    return;
                }
                // Same flow as the front ID, but for the back slot; the lock is checked through
                // isCanChoose.
                idType = "2";
                if(isdFanChoose){
                    showImgDetail(mIdFan);
                }else{
                    if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.M){
                        int read = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (read == PackageManager.PERMISSION_GRANTED) {
                            selectPhoto();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }else{
                        selectPhoto();
                    }
                }

                break;
            case R.id.iv_xingshi:  //选择行驶证
                if(!isAutoCare){
                    ToastUtils.showToast(this, "非ac会员不能上传相片");
                    return;
                }
                if(!isCanChoose){
                    ToastUtils.showToast(this, "审核通过，图片不能再上传");
                    return;
                }
                // Same flow for the licence slot, which is slot "3".
                idType = "3";
                if(isXingShiChoose){
                    showImgDetail(mIdXingShi);
                }else{
                    if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.M){
                        int read = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (read == PackageManager.PERMISSION_GRANTED) {
                            selectPhoto();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }else{
                        selectPhoto();
                    }
                }

                break;
            // Sets up an avatar change. The front-ID chosen flag is checked here, and when it is
            // set the front-ID preview opens instead of the gallery; request code 1 resumes with
            // selectImage after permission is granted.
            case R.id.person_name1:
                type = "1";
                if(isdCardZhengChoose){
                    showImgDetail(mIDZheng);
                }else{
                    if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.M){
                        int write = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (write == PackageManager.PERMISSION_GRANTED) {
                            selectImage();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }else{
                        selectImage();
                    }
                }
                break;
            // Backdrop change: there is no preview step, and the gallery opens directly once
            // storage permission is in place.
            case R.id.person_bg:
                type = "2";
                if(Tools.getAndroidSDKVersion()>=Build.VERSION_CODES.M){
                    int read = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (read == PackageManager.PERMISSION_GRANTED) {
                        selectImage();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }else{
                    selectImage();
                }
                break;
            case R.id.person_nickname:
                // Sends an analytics event with the current time, then opens the nickname editor
                // under request code 2 with the current text.
                Map <String ,String > map = new ArrayMap<>();
                map.put("time",System.currentTimeMillis() + "");
                map.put("quantity","3");
                MobclickAgent.onEvent(this,"PersonalInfoActivity_nicheng", map);
                Intent intenm= new Intent(this,ModifyNickNameActivity.class);
                intenm.putExtra("nickname",nickname.getText().toString());
                startActivityForResult(intenm,2);
                break;
            case R.id.person_sign:

                Intent intenSign= new Intent(this,SignActivity.class);
                // Because the empty state is only a hint, getText() is empty in that case and the
                // placeholder sentence is passed instead. Request code 3 brings the edited text
                // back.
                if(!Tools.isEmpty(tv_sign.getText().toString())){
                    if(tv_sign.getText().toString().contains("这个人很懒,什么都没留下!")){
                        intenSign.putExtra("sign","这个人很懒,什么都没留下!");
                    }else{
                        intenSign.putExtra("sign",tv_sign.getText().toString());
                    }

                }else{
                    intenSign.putExtra("sign","这个人很懒,什么都没留下!");
                }
                startActivityForResult(intenSign,3);
                break;
            case R.id.person_name:
                // Sends an analytics event and opens the name editor under request code 1, passing
                // the shown name, which may be the prompt text.
                MobclickAgent.onEvent(this,"PersonalInfoActivity_xingming");

                Intent intentname = new Intent(this, ModifyNameActivity.class);
                intentname.putExtra("name",name.getText().toString() );
                startActivityForResult(intentname,1);
                break;
            case R.id.xingbie_r: //性别

                // The shared popup gets the gender layout, slides the panel in, and anchors it at
                // the bottom of parentView.
                pop.setContentView(view_gender);
                ll_popup_gender.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.shengri_time:// 生日
                // The shared popup gets the date layout; the wheels keep their positions from the
                // last time it was shown.
                pop.setContentView(view);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.shouhuo: // 收货地址
                startActivity(new Intent(this,AddressActivity.class));
                break;
            case R.id.lin_choose:
                LayoutInflater infl=getLayoutInflater();
                // The province grid is shown in a fresh dialog each time. A tap copies
                // strProv[position] into the prefix view and closes the dialog.
                View visetcase=infl.inflate(R.layout.provichoose, null, false);
                final AlertDialog al2 = new AlertDialog.Builder(this).setView(visetcase).show();
                GridView grpro=(GridView) visetcase.findViewById(R.id.gird_provi);
                grpro.setAdapter(adapter);
                grpro.setOnItemClickListener(new OnItemClickListener(){

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int position, long id) {
                        PersonalInfoActivity.this.platechos.setText(strProv[position]);
                        al2.dismiss();


                    }

                });
                break;
            case R.id.parent_gender:
                pop.dismiss();
                ll_popup_gender.clearAnimation();
                break;
            case R.id.item_popupwindows_nan: //性别选择 男
                pop.dismiss();
                ll_popup_gender.clearAnimation();
                // The label updates right away and the change is posted on its own through feat;
                // the save button is not involved.
                xingbie.setText("男");
                feat("gender", "男");


                break;
            case R.id.item_popupwindows_nv: //性别选择 女
                pop.dismiss();
                ll_popup_gender.clearAnimation();
                xingbie.setText("女");
                feat("gender", "女");
                break;
            case R.id.item_popupwindows_cancel:
                pop.dismiss();
                ll_popup_gender.clearAnimation();
                break;
            case R.id.pick_quxiao:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.pick_queding:

                pop.dismiss();

                ll_popup.clearAnimation();
                // Builds a zero-padded "yyyy-MM-dd" from the wheel indices; year index 46, month
                // index 2 and day index 8 give "1996-03-09". The text is shown and posted through
                // feat.
                initDay(year.getCurrentItem()+1950, month.getCurrentItem()+1);
                String birth_time = (year.getCurrentItem()+1950)+"-"+
                        ((month.getCurrentItem()+1)<10?"0"+
                                (month.getCurrentItem()+1):(month.getCurrentItem()+1))+"-"+
                        ((day.getCurrentItem()+1)<10?"0"+(day.getCurrentItem()+1):(day.getCurrentItem()+1));
                birth.setText(birth_time);
                feat("birthdate",birth_time);

                break;

        }
    }

    /**
     * 上传 提交认证
     */
    private void upLoadIdCard(){
        UIHelper.showDialogForLoading(this, "", true);
        // The cookie header map defaults to "{}" here, while the other requests default to null.
        Map headMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        Map params = new ArrayMap();
        // The plate is the prefix plus the number exactly as typed; the uppercase conversion in
        // onClick applies only to the pattern check.
        String platenums = platechos.getText().toString()+et_platenum.getText().toString();
        params.put("atcMobile",tv_phone.getText().toString());
        params.put("atcPlate",platenums);
        params.put("autocareId",""+autocareId);
        List<ImgEntity> list = new ArrayList<>();
        list = getImgEntityList();
        if (list == null || list.size() == 0) {
            UIHelper.hideDialogForLoading();
            ToastUtils.showToast(this, "上传图片不完整");
            return;
        }
        UploadApi.uploadImg(headMap, "https://api.carservice.example//api/club/uploadAtcImgs.json", list, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(PersonalInfoActivity.this, "网络超时");
                UIHelper.hideDialogForLoading();
                finish();
            }

            @Override
            public void onResponse(Object response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject js = new JSONObject(response.toString());
                    // Both "success" and "msg" are required. The server message is always shown;
                    // success then opens MainActivity and closes this screen, while failure leaves
                    // the user here to retry.
                    boolean success = js.getBoolean("success");
                    String msg = js.getString("msg");
                    ToastUtils.showToast(PersonalInfoActivity.this, ""+msg);
                    if (success){
                        ToastUtils.showToast(PersonalInfoActivity.this,"上传成功");
                        startActivity(new Intent(PersonalInfoActivity.this,MainActivity.class));
                        finish();
                    } else {
                        ToastUtils.showToast(PersonalInfoActivity.this,"上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable responses show the exception message and close the screen.
                    ToastUtils.showToast(PersonalInfoActivity.this, e.getMessage().toString());
                    finish();

                }
            }
        }, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            case 2:
                if (permissions.length == 0 || grantResults.length == 0) break;
                if (!permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else if (requestCode == 1) {
                    selectImage();
                } else {
                    selectPhoto();
                }
                break;
        }
    }

    /**
     * Posts one profile field (key/value) with the stored cookie headers. The server's "msg" is
     * toasted whether success is true or false, and network errors are ignored.
     */
    private void feat(String key,String value) {
        Map headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Map params = new ArrayMap();
        params.put(key, value);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "aaaa", MyApplication.urlAPI + "api/modify_cust.json", params,
                headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.has("success")) {
                                if (js.getBoolean("success")) {
                                    if (js.has("msg")) {
                                        Toast.makeText(PersonalInfoActivity.this, js.getString("msg"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (js.has("msg")) {
                                        Toast.makeText(PersonalInfoActivity.this, js.getString("msg"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * 获取图片的图片特征
     */
    public List<ImgEntity> getImgEntityList() {
        List<ImgEntity> imgEntities = new ArrayList<>();
        ImgEntity zheng = getImgEntity(mIDZheng,"autocareIdentityupz");
        ImgEntity fan = getImgEntity(mIdFan,"autocareIdentityupf");
        ImgEntity xingshi = getImgEntity(mIdXingShi,"autocareXsz");
        if (zheng == null || fan == null || xingshi == null) {
            return imgEntities;
        }
        imgEntities.add(zheng);
        imgEntities.add(fan);
        imgEntities.add(xingshi);
        return imgEntities;
    }

    /**
     * Decodes the file at image.path and returns null if it cannot be read, for example when the
     * path is still a remote URL. Otherwise it halves the size, then keeps halving while the byte
     * count in whole MiB exceeds 5.
     */
    public ImgEntity getImgEntity(ImageItem image,String code) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        Bitmap bitmap = BitmapFactory.decodeFile(image.path);
        if (bitmap == null) {
            return null;
        }
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // For a 4000x3000 image at 4 bytes per pixel, the first halving gives 2000x1500 =
        // 12,000,000 bytes (11 MiB), so it halves again to 1000x750 = 3,000,000 bytes (2 MiB) and
        // stops.
        while ((newbmp.getByteCount() / 1024 / 1024) > 5) {
            newbmp = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(), newbmp.getHeight(), matrix, true);
        }
        ImgEntity imgEntity = new ImgEntity(newbmp, code);
        // The full-size original is recycled once the scaled copy has been wrapped; the entity
        // keeps only newbmp.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return imgEntity;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page "D3" end and start calls are paired across onPause and onResume for analytics
        // timing.
        MobclickAgent.onPageEnd("D3");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("D3");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is hidden so it does not outlive the activity, and the EventBus
        // registration from onCreate is released.
        UIHelper.hideDialogForLoading();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            switch (requestCode) {
                case  1:
                    // Only a non-empty returned name replaces the shown name; empty or cancelled
                    // results leave it as it was.
                    if(data!=null&&data.getStringExtra("name")!=null&&!data.getStringExtra("name").equals("")){
                        name.setText(data.getStringExtra("name"));
                    }

                    break;

                default:
                    break;
            }
        }else if(requestCode==2){
            switch(requestCode){
                case 2:
                    if(data!=null&&data.getStringExtra("nickname")!=null&&!data.getStringExtra("nickname").equals("")){
                        nickname.setText(data.getStringExtra("nickname"));
                    }

                    break;
            }

        }else if(requestCode==3){
            switch(requestCode){
                case 3:
                    if(data!=null&&!Tools.isEmpty(data.getStringExtra("sign"))){
                        tv_sign.setText(data.getStringExtra("sign"));
                    }
                    break;
            }

        }
        // After a grid selection, the first returned image fills the slot named by idType, sets
        // its flag and is shown. The list is kept in images and passed as the preselection the
        // next time the grid opens.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS){//选择图片返回 刷新图片
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if(images != null && images.size() != 0){
                if(idType.equals("1")){
                    isdCardZhengChoose = true;
                    mIDZheng = images.get(0);
                    idCardZheng = images.get(0).path;
                    ImageLoaderUtils.setImageLoader(this,idCardZheng,iv_zheng,0,0);
                }else if(idType.equals("2")){
                    idCardFan = images.get(0).path;
                    mIdFan = images.get(0);
                    isdFanChoose = true;
                    ImageLoaderUtils.setImageLoader(this,idCardFan,iv_fan,0,0);
                }else if(idType.equals("3")){
                    idJiaShi = images.get(0).path;
                    mIdXingShi = images.get(0);
                    isXingShiChoose = true;
                    ImageLoaderUtils.setImageLoader(this,idJiaShi,iv_xingshi,0,0);
                }
            }
        }
    } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {     //原图预览
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if(images != null && images.size() != 0){
                if(idType.equals("1")){
                    idCardZheng = images.get(0).path;
                    ImageLoaderUtils.setImageLoader(this,idCardZheng,iv_zheng,0,0);
                }else if(idType.equals("2")){
                    idCardFan = images.get(0).path;
                    ImageLoaderUtils.setImageLoader(this,idCardFan,iv_fan,0,0);
                }else if(idType.equals("3")){
                    idJiaShi = images.get(0).path;
                    ImageLoaderUtils.setImageLoader(this,idJiaShi,iv_xingshi,0,0);
                }
            } else {
                if(idType.equals("1")){
                    idCardZheng = "";
                    mIDZheng = null;
                    isdCardZhengChoose=false;
                    iv_zheng.setImageResource(R.drawable.ic_idcard_zheng);
                }else if(idType.equals("2")){
                    idCardFan = "";
                    mIdFan = null;
                    isdFanChoose = false;
                    iv_fan.setImageResource(R.drawable.ic_idcard_fan);

                }else if(idType.equals("3")){
                    idJiaShi = "";
                    mIdXingShi = null;
                    isXingShiChoose = false;
                    iv_xingshi.setImageResource(R.drawable.ic_idcard_zheng);
                }
            }
        }
        }

        // A gallery pick with RESULT_OK sends the uri on to cropping; a cancelled pick does
        // nothing.
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data == null)
                    return;
                Uri uri = data.getData();
                cutImage(uri);
            }
        } else if (requestCode == CUT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // A crop result without an intent reopens the gallery unless flag shows that
                // cropping was unavailable.
                if (data == null) {
                    if (!flag) {
                        selectImage();
                    }
                    return;
                }
                // Avatar: the crop output is decoded through the 300-pixel downsampling, shown,
                // and uploaded. On success with a message, the avatar is reloaded from
                // icon_img_url; any failure there falls back to the default drawable.
                if (type.equals("1")) {
                    Bitmap photo = getBitmapFromBigImagByUri(outPutUri);
                    toux.setImageBitmap(photo);
                    Map headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                    com.ixdatec.mine.personalinfomation.fileupload.UploadApi.uploadImg(headers, MyApplication.urlAPI + "api/cust/change_icon_image.json", photo, new com.ixdatec.mine.personalinfomation.fileupload.ResponseListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject js = new JSONObject(response.toString());
                                if (js.has("success")) {
                                    if (js.getBoolean("success")) {
                                        if (js.has("msg")) {
                                            MyToast.replaceToast(PersonalInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                            try{
                                                if(js.has("icon_img_url")){
                                                    String iconImgUrl = js.getString("icon_img_url")
                                                            .contains("http") ? js.getString("icon_img_url") : "http://api.carservice.example/"
                                                            + js.getString("icon_img_url");
                                                    DownLoadImage downLoadImage = new DownLoadImage(PersonalInfoActivity.this, toux);
                                                    downLoadImage.execute(iconImgUrl);
                                                }

                                            }
                                            catch(Exception e){
                                                BitmapDrawable bd=new BitmapDrawable(getResources(),ReadBitmap.readBitMap(
                                                        PersonalInfoActivity.this, R.drawable.touxiang));
                                                toux.setImageBitmap(bd.getBitmap());
                                            }
                                        }
                                    } else {
                                        if (js.has("msg")) {
                                            Toast.makeText(PersonalInfoActivity.this, js.getString("msg"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Backdrop: the image is uploaded under the field name "backdropImg". The
                    // response is handled twice: the code path reloads iv_bg from
                    // cust.backdropImg, then the success/msg path can load icon_img_url into
                    // iv_bg. A missing "code" throws before either runs.
                    Bitmap photo = getBitmapFromBigImagByUri(outPutUri);
                    Map headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                    com.ixdatec.mine.personalinfomation.fileupload.UploadApi.uploadImg(headers, "https://api.carservice.example//api/club/my_setting.json", photo, new com.ixdatec.mine.personalinfomation.fileupload.ResponseListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                        @Override
                        public void onResponse(Object response) {
                            try {
                                JSONObject js = new JSONObject(response.toString());
                                int code = js.getInt("code");
                                CodeUtils.getInstens().resultCode(code, new SuccessInterface() {
                                    @Override
                                    public void success() {
                                        ToastUtils.showToast(PersonalInfoActivity.this, "修改成功");
                                        try {
                                            JSONObject cust = js.getJSONObject("cust");
                                            String imgUrl = cust.getString("backdropImg")
                                                    .contains("http") ? cust.getString("backdropImg") : "http://api.carservice.example/"
                                                    + cust.getString("backdropImg");
                                            ImageLoaderUtils.setImageRequest(PersonalInfoActivity.this, imgUrl,iv_bg,0,null);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void error(String msg) {

                                    }
                                });
                                if (js.has("success")) {
                                    if (js.getBoolean("success")) {
                                        if (js.has("msg")) {
                                            MyToast.replaceToast(PersonalInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                            try{
                                                if(js.has("icon_img_url")){
                                                    String iconImgUrl = js.getString("icon_img_url")
                                                            .contains("http") ? js.getString("icon_img_url") : "http://api.carservice.example/"
                                                            + js.getString("icon_img_url");
                                                    ImageLoaderUtils.setImageRequest(PersonalInfoActivity.this, iconImgUrl,iv_bg);
                                                }

                                            }
                                            catch(Exception e){
                                                BitmapDrawable bd=new BitmapDrawable(getResources(),ReadBitmap.readBitMap(
                                                        PersonalInfoActivity.this, R.drawable.touxiang));
                                                iv_bg.setImageBitmap(bd.getBitmap());
                                            }
                                        }
                                    } else {
                                        if (js.has("msg")) {
                                            Toast.makeText(PersonalInfoActivity.this, js.getString("msg"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },"backdropImg");
                }
                // The temp file is deleted once the decoded bitmap has been handed to the upload,
                // so the next crop starts fresh.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    /**
     * Last ImagePicker grid selection, shared by onActivityResult and selectPhoto.
     */
    ArrayList<ImageItem> images = null;

    /**
     * Opens the preview-with-delete screen on a one-item list at position 0. A null item does
     * nothing, and the result comes back under REQUEST_CODE_PREVIEW with RESULT_CODE_BACK.
     */
    public void showImgDetail(ImageItem imgItem) {
        ArrayList<ImageItem> sImgItems = new ArrayList<>();
        if(imgItem==null){
            return;
        }
        sImgItems.add(imgItem);
        Intent intent = new Intent(this, ImagePreviewDelActivity.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, sImgItems);
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }


    public void selectPhoto() {

        // The limit is set again before each launch because the picker singleton may have been
        // changed elsewhere since initImagePicker.
        ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES,images);
            startActivityForResult(intent, REQUEST_CODE_SELECT);


    }

    /**
     * Builds a SelectDialog with the given options and listener. It is shown only if the activity
     * is not finishing, since showing a window on a closing activity can fail, but the dialog is
     * returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
