/*
 * Collects and submits the extra details of an agreement: party, address, vehicle data and up to
 * five document photos. The mould_type intent extra ("1", "2", "3" or other) decides which
 * sections show and which endpoint the save posts to. onCreate sets the layout for the type, fills
 * fields from intent extras, builds the date wheel popup and then fetches the saved agreement,
 * whose values overwrite the extras. Tapping a photo view records its slot in idType;
 * onActivityResult reads idType to route the picked image to that slot, scales it and uploads it,
 * and the upload reply stores the server path. The save button validates the fields for the type,
 * posts them, and on a success reply sends message 0 to mhandler, whose handleMessage opens the
 * contract web page.
 */
package com.ixdatec.mine.myagreement;

import android.Manifest;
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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
import com.ixdatec.R;
import com.ixdatec.entity.AgreeEntity;
import com.ixdatec.entity.AgreementInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GlideImageLoader;
import com.ixdatec.utils.GsonUtil;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so the save callbacks can pass a success result to handleMessage
 * through mhandler, which is created on the main thread in onCreate.
 */
public class InputInfoActivity extends AppCompatActivity implements Handler.Callback {
    @BindView(R.id.iv_fapiao)
    ImageView ivFapiao;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_statu_fan)
    TextView tvStatuFan;
    @BindView(R.id.fl_fan)
    RelativeLayout flFan;
    @BindView(R.id.tv_statu_xingshi)
    TextView tvStatuXingshi;
    @BindView(R.id.fl_xingshi)
    RelativeLayout flXingshi;
    @BindView(R.id.iv_xingshi)
    ImageView ivXingshi;
    @BindView(R.id.et_battery_num)
    EditText etBatteryNum;
    /**
     * Date picker popup, built once in initDatePicker and shown from the buy-time row; its content
     * view is set again on each show.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;

    private WheelView year;
    private WheelView month;
    private WheelView day;

    private Button queding;
    private Button quxiao;

    /**
     * Starting date for the wheels. mMonth is zero-based, so 1 - 1 means January, and
     * initDatePicker adds 1 back before building the day wheel.
     */
    private int mYear = 1996;// 默认年份
    private int mMonth = 1 - 1;// 默认月份
    private int mDay = 1;// 默认日期

    private View mView;
    private LayoutInflater inflater = null;

    private List<String> names = new ArrayList<>();

    @BindView(R.id.lin_adress)
    LinearLayout linAdress;
    @BindView(R.id.lin_car_info)
    LinearLayout linCarInfo;
    @BindView(R.id.lin_upload)
    LinearLayout linUpload;
    @BindView(R.id.lin_baozhi)
    LinearLayout linBaozhi;
    @BindView(R.id.lin_yang_che)
    LinearLayout linYangChe;
    @BindView(R.id.lin_gou_price)
    LinearLayout linGouPrice;
    @BindView(R.id.lin_buy_type)
    LinearLayout linBuyType;
    @BindView(R.id.lin_fen_qi)
    LinearLayout linFenQi;
    @BindView(R.id.lin_buy_time)
    LinearLayout linBuyTime;
    @BindView(R.id.lin_view)
    LinearLayout linView;
    @BindView(R.id.rl_fan)
    RelativeLayout rlFan;

    private String basePath = Environment.getExternalStorageDirectory()
            + "/trunk";

    @BindView(R.id.iv_zheng)
    ImageView ivZheng;
    @BindView(R.id.iv_fan)
    ImageView ivFan;
    @BindView(R.id.iv_xingshi_fan)
    ImageView ivXingshiFan;
    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.et_usename)
    EditText etUsename;
    @BindView(R.id.et_brandnum)
    EditText etBrandnum;
    @BindView(R.id.et_idnumber)
    EditText etIdnumber;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_platenum)
    EditText etPlatenum;
    @BindView(R.id.fl_zheng)
    RelativeLayout flZheng;
    @BindView(R.id.text_zheng)
    TextView textZheng;
    @BindView(R.id.text_xing_shi)
    TextView textXingShi;
    @BindView(R.id.tv_statu_zheng)
    TextView tvStatuZheng;
    @BindView(R.id.tv_statu_xingfan)
    TextView tvStatuXingfan;
    @BindView(R.id.tv_buy_type)
    TextView tvBuyType;
    @BindView(R.id.tv_fen_qi)
    TextView tvFenQi;
    @BindView(R.id.tv_tao_price)
    TextView tvTaoPrice;
    @BindView(R.id.et_gou_price)
    TextView etGouPrice;
    @BindView(R.id.tv_baozhi_price)
    TextView tvBaozhiPrice;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;

    /**
     * Local file paths of the photos picked in this session, one per slot; they are only used to
     * display the image, never sent on save.
     */
    private String idCardZheng = "", idCardFan = "", idJiaShi = "", idJiaShiFan = "", idFaPiao = "";
    /**
     * Slot of the photo view tapped last: 1 ID card front, 2 ID card back, 3 vehicle licence
     * front, 4 the invoice or licence image, 5 vehicle licence back. Picker and preview results
     * read it to know which slot to update, so it must still name the slot that launched them.
     */
    private String idType = "1";
    /**
     * Server URLs for the same slots. These, not the local paths, are checked by the save button
     * and sent on save; they come from getInfo or an upload reply and are cleared when a preview
     * deletes the image.
     */
    private String idCardZhengPath = "", idCardFanPath = "", idJiaShiPath = "", idJiaShiPathFan = "", idFaPiaoPath = "";
    /**
     * True once a photo was picked for the slot in this session; a tap on that slot then opens the
     * preview instead of the picker.
     */
    private boolean isdCardZhengChoose, isdFanChoose, isXingShiChoose, isXingShiFanChoose, isFaoPiaoChoose;
    /**
     * Picked items kept for the preview screen. getInfo does not set them, so a slot that only
     * holds a server image opens the picker when tapped.
     */
    private ImageItem mIDZheng, mIdFan, mIdXingShi, getmIdXingShiFan, mFaoPiao;//已上传图片

    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Last list returned by the picker or the preview; selectPhoto passes it back to the picker as
     * its preselection.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell a grid pick from a preview return.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Form values copied by the save button just before a save call; the save methods and
     * handleMessage read them afterwards, so they must be set first.
     */
    private String userName = "";
    private String idNum = "";
    private String adress = "";
    private String brandNum = "";
    private String plateNume = "";
    private String batteryMum = "";
    private String buyTime = "";
    private String mould_type = "";
    private Handler mhandler;
    /**
     * Agreement passed by the caller. getInfo, both save methods and handleMessage call its
     * getters, so this screen needs the agreeEntity extra.
     */
    private AgreeEntity agreeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_info);
        ButterKnife.bind(this);
        // mould_type decides which sections are visible here, which fields the save button checks,
        // which endpoint it posts to and which placeholder the fifth image slot shows.
        mould_type = getIntent().getStringExtra("mould_type");
        if (getIntent() != null && getIntent().getSerializableExtra("agreeEntity") != null) {
            agreeEntity = (AgreeEntity) getIntent().getSerializableExtra("agreeEntity");
        }
        // Type 1: purchase row, upload section with the ic_yyzz image in the fifth slot, and the
        // rlFan row shown; price and installment rows hidden.
        if ("1".equals(mould_type)) {
            linBuyType.setVisibility(View.VISIBLE);
            linGouPrice.setVisibility(View.GONE);
            linBaozhi.setVisibility(View.GONE);
            linUpload.setVisibility(View.VISIBLE);
            linFenQi.setVisibility(View.GONE);
            ivFapiao.setVisibility(View.VISIBLE);
            rlFan.setVisibility(View.VISIBLE);
            ivFapiao.setImageResource(R.mipmap.ic_yyzz);
        } else if ("2".equals(mould_type)) {//保值互购
            linBuyType.setVisibility(View.VISIBLE);
            linGouPrice.setVisibility(View.VISIBLE);
            linBaozhi.setVisibility(View.VISIBLE);
            linYangChe.setVisibility(View.GONE);
            linUpload.setVisibility(View.GONE);
            linFenQi.setVisibility(View.GONE);
            ivFapiao.setVisibility(View.GONE);
        } else if ("3".equals(mould_type)) {
            linBuyType.setVisibility(View.VISIBLE);
            linGouPrice.setVisibility(View.GONE);
            linBaozhi.setVisibility(View.GONE);
            linYangChe.setVisibility(View.GONE);
            linUpload.setVisibility(View.VISIBLE);
            linFenQi.setVisibility(View.VISIBLE);
            ivFapiao.setVisibility(View.VISIBLE);
            rlFan.setVisibility(View.GONE);
            ivFapiao.setImageResource(R.mipmap.ic_tjfp);
        } else {
            linBuyType.setVisibility(View.GONE);
            linAdress.setVisibility(View.GONE);
            linCarInfo.setVisibility(View.GONE);
            linUpload.setVisibility(View.GONE);
            linFenQi.setVisibility(View.GONE);
            ivFapiao.setVisibility(View.GONE);
        }
        // The handler must exist before any save, because both save success callbacks post to it.
        mhandler = new Handler(this);
        // Order matters: initView fills fields from the extras, initDatePicker builds the popup
        // the buy-time row needs, and getInfo runs last so the server values replace the extras
        // once the reply arrives.
        initView();
        initDatePicker();// 初期化日期
        getInfo();
    }

    /**
     * Loads the saved agreement for this contract and mould type with the stored cookie and copies
     * it into the form and the photo URL slots. A loading dialog stays up until either callback
     * hides it; on error only a toast appears and the fields keep their intent values.
     */
    private void getInfo() {
        UIHelper.showDialogForLoading(this, "", true);
        // The stored cookie2 text is turned into a header map, using '{}' when nothing is stored.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        String path = "https://api.app.example//api/contract/show-contract.json?contract_id=" + agreeEntity.getContract_id() + "&mould_type=" + mould_type;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", path, map, new VolleyRequest(){
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    Log.d("ss", result);
                    // Parsing into a JSONObject first means a body that is not JSON throws the
                    // caught JSONException before any field is touched; Gson then does the
                    // mapping.
                    JSONObject jsonObject = new JSONObject(result);
                    AgreementInfo agreementInfo = GsonUtil.fromJson(result, AgreementInfo.class);
                    if (agreementInfo != null) {
                        // Each getter result is concatenated with an empty string so numbers and
                        // nulls become text for setText.
                        tvBuyType.setText(agreementInfo.getCarInfo() + "");
                        etUsename.setText(agreementInfo.getParty_name() + "");
                        etIdnumber.setText(agreementInfo.getId_number() + "");
                        tvPhone.setText(agreementInfo.getPhone_number() + "");
                        etAddress.setText(agreementInfo.getAddress() + "");
                        etBrandnum.setText(agreementInfo.getFactory_plate() + "");
                        etPlatenum.setText(agreementInfo.getVehicle_number() + "");
                        etBatteryNum.setText(agreementInfo.getBattery_no() + "");
                        tvBuyTime.setText(agreementInfo.getBuycar_time() + "");
                        tvTaoPrice.setText(agreementInfo.getOrder_amt() + "");

                        idCardZhengPath = agreementInfo.getIdentity_front();
                        idCardFanPath = agreementInfo.getIdentity_reverse();
                        idJiaShiPath = agreementInfo.getDriving_license();
                        idJiaShiPathFan = agreementInfo.getDriving_reverse();
                        // The fifth slot reads the invoice image for type 3 and the licence image
                        // for other types, the same split saveCommonInputInfo uses when sending.
                        if ("3".equals(mould_type)) {
                            idFaPiaoPath = agreementInfo.getInvoice_img();
                        }else{
                            idFaPiaoPath = agreementInfo.getLicense_img();
                        }
                        // A path with no 'http' anywhere is treated as relative and gets the
                        // server base prefix; an empty path stays empty so the save checks still
                        // see the slot as missing.
                        if(!TextUtils.isEmpty(idCardZhengPath)&&!idCardZhengPath.contains("http")){
                            idCardZhengPath = "https://api.app.example/"+idCardZhengPath;
                        }
                        if(!TextUtils.isEmpty(idCardFanPath)&&!idCardFanPath.contains("http")){
                            idCardFanPath = "https://api.app.example/"+idCardFanPath;
                        }
                        if(!TextUtils.isEmpty(idJiaShiPath)&&!idJiaShiPath.contains("http")){
                            idJiaShiPath = "https://api.app.example/"+idJiaShiPath;
                        }
                        if(!TextUtils.isEmpty(idJiaShiPathFan)&&!idJiaShiPathFan.contains("http")){
                            idJiaShiPathFan = "https://api.app.example/"+idJiaShiPathFan;
                        }
                        if(!TextUtils.isEmpty(idFaPiaoPath)&&!idFaPiaoPath.contains("http")){
                            idFaPiaoPath = "https://api.app.example/"+idFaPiaoPath;
                        }
                        // Only non-empty URLs are loaded into their views, so an empty slot keeps
                        // its placeholder drawable.
                        if(!TextUtils.isEmpty(idCardZhengPath)){
                            ImageLoaderUtils.setImageLoader(InputInfoActivity.this,idCardZhengPath,ivZheng,0,0);
                        }
                        if(!TextUtils.isEmpty(idCardFanPath)){
                            ImageLoaderUtils.setImageLoader(InputInfoActivity.this,idCardFanPath,ivFan,0,0);
                        }
                        if(!TextUtils.isEmpty(idJiaShiPath)){
                            ImageLoaderUtils.setImageLoader(InputInfoActivity.this,idJiaShiPath,ivXingshi,0,0);
                        }
                        if(!TextUtils.isEmpty(idJiaShiPathFan)){
                            ImageLoaderUtils.setImageLoader(InputInfoActivity.this,idJiaShiPathFan,ivXingshiFan,0,0);
                        }
                        if(!TextUtils.isEmpty(idFaPiaoPath)){
                            ImageLoaderUtils.setImageLoader(InputInfoActivity.this,idFaPiaoPath,ivFapiao,0,0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(InputInfoActivity.this, "加载合同信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the year, month and day wheels inside the popup once; the wheels keep their positions
     * between shows. Years run from 1950 to the current year, so wheel index i means year 1950 +
     * i, and month and day indices are one less than the value shown.
     */
    public void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int currentYear = calendar.get(Calendar.YEAR);
        // cruMoth is mMonth + 1, so with the defaults the first day wheel is built for January
        // 1996 with 31 entries.
        int cruYear = mYear;
        int cruMoth = mMonth + 1;

        mView = inflater.inflate(R.layout.wheel_date_pickernew, null);
        year = (WheelView) mView.findViewById(R.id.year);
        ll_popup = (LinearLayout) mView.findViewById(R.id.ll_popup);
        quxiao = (Button) mView.findViewById(R.id.pick_quxiao);
        queding = (Button) mView.findViewById(R.id.pick_queding);

        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();

                // Rebuilds the day wheel for the chosen year and month before the day index is
                // read for the text.
                int years = year.getCurrentItem() + 1950;
                int months = month.getCurrentItem() + 1;
                initDay(years, months);
                // Formats year-month-day with two-digit month and day: month index 2 gives 3,
                // which becomes 03, and day index 11 gives 12, which stays 12.
                String time = (year.getCurrentItem() + 1950) + "-" + (month.getCurrentItem() + 1 < 10 ? ("0" + (month.getCurrentItem() + 1)) : (month.getCurrentItem() + 1)) + "-" + (day.getCurrentItem() + 1 < 10 ? ("0" + (day.getCurrentItem() + 1)) : (day.getCurrentItem() + 1));
                tvBuyTime.setText(time);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Year wheel covers 1950 through the current year inclusive, which is why every reader
        // adds 1950 to the index.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                this, 1950, currentYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);//是否可循环滑动
        year.addScrollingListener(scrollListener);

        month = (WheelView) mView.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
                this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) mView.findViewById(R.id.day);
        initDay(cruYear, cruMoth);
        day.setCyclic(false);
        day.setVisibleItems(7);
        year.setVisibleItems(7);
        month.setVisibleItems(7);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable with outside-touchable set lets a tap outside the popup dismiss
        // it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    /**
     * 监听器
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // When the year or month wheel stops, the day wheel is rebuilt so its length fits the
        // selection, for example 29 entries after moving to February of a year divisible by 4.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };

    /**
     * Replaces the day wheel's adapter with 1 through getDay(year, month), formatted with two
     * digits, so it must run after day is assigned.
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
                this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the day count for a month given as 1-12. Any year divisible by 4 counts as leap:
     * 1996 % 4 is 0, so February gives 29, while 1997 gives 28. Months outside 1-12 fall to the
     * default 30.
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

    /**
     * Prefills name, phone and ID number from the intent extras and the purchase and price rows
     * from agreeEntity, then configures the shared image picker; getInfo later overwrites most of
     * these.
     */
    public void initView() {
        etUsename.setText(getIntent().getStringExtra("useName"));
        tvPhone.setText(getIntent().getStringExtra("mobile"));
        etIdnumber.setText(getIntent().getStringExtra("idNume"));
        if (agreeEntity != null) {
            tvBuyType.setText(agreeEntity.getCarInfo() + "");
            tvTaoPrice.setText(agreeEntity.getOrder_amt() + "");
            tvBaozhiPrice.setText(agreeEntity.getOrder_money() + "");
            etGouPrice.setText(agreeEntity.getBuy_money() + "");
            // The installment row shows the same order amount as tvTaoPrice.
            tvFenQi.setText(agreeEntity.getOrder_amt() + "");
        }
        names.add("拍照");
        names.add("相册");
        initImagePicker();
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // ImagePicker.getInstance returns one shared instance, so these settings hold for every
        // picker opened later, including from selectPhoto.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        // Single mode with a limit of 1 means each pick returns exactly one image for the current
        // slot, which onActivityResult reads as item 0.
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(400);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(200);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(80);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(46);//保存文件的高度。单位像素
    }


    /**
     * The checkSelfPermission calls need API 23; they are reached only after the runtime version
     * check in each photo case.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.iv_zheng, R.id.lin_buy_time, R.id.iv_fan, R.id.iv_xingshi, R.id.btn_save, R.id.iv_backimg, R.id.iv_fapiao, R.id.iv_xingshi_fan})
    public void onClick(View view) {
        switch (view.getId()) {
            // Name and ID number are required for every type; the remaining checks depend on
            // mould_type, and each failure shows a toast and stops the save.
            case R.id.btn_save:
                userName = etUsename.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(this, "姓名不能为空");
                    return;
                }
                idNum = etIdnumber.getText().toString();
                if (TextUtils.isEmpty(idNum)) {
                    ToastUtils.showToast(this, "身份证号不能为空");
                    return;
                }
                // Type 1 needs address, brand, frame number, battery number, buy time and the ID
                // front, ID back and vehicle licence URLs before posting to its endpoint.
                if ("1".equals(mould_type)) {
                    adress = etAddress.getText().toString();
                    if (TextUtils.isEmpty(adress)) {
                        ToastUtils.showToast(this, "家庭地址不能为空");
                        return;
                    }
                    brandNum = etBrandnum.getText().toString();
                    if (TextUtils.isEmpty(brandNum)) {
                        ToastUtils.showToast(this, "厂牌不能为空");
                        return;
                    }
                    plateNume = etPlatenum.getText().toString();
                    if (TextUtils.isEmpty(plateNume)) {
                        ToastUtils.showToast(this, "车架号不能为空");
                        return;
                    }
                    batteryMum = etBatteryNum.getText().toString();
                    if (TextUtils.isEmpty(batteryMum)) {
                        ToastUtils.showToast(this, "电池编号不能为空");
                        return;
                    }
                    buyTime = tvBuyTime.getText().toString();
                    if (TextUtils.isEmpty(buyTime)) {
                        ToastUtils.showToast(this, "购买时间不能为空");
                        return;
                    }
                    // These checks read the server URL fields, so a photo that was picked but
                    // whose upload has not answered yet still fails here.
                    if (TextUtils.isEmpty(idCardZhengPath)) {
                        ToastUtils.showToast(this, "身份证正面照不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(idCardFanPath)) {
                        ToastUtils.showToast(this, "身份证反面照不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(idJiaShiPath)) {
                        ToastUtils.showToast(this, "行驶证不能为空");
                        return;
                    }
                    saveCommonInputInfo("https://api.app.example//api/contract/v2/save-ycwy.json");

                } else if ("2".equals(mould_type)) {//保值互购
                    adress = etAddress.getText().toString();
                    if (TextUtils.isEmpty(adress)) {
                        ToastUtils.showToast(this, "家庭地址不能为空");
                        return;
                    }
                    brandNum = etBrandnum.getText().toString();
                    if (TextUtils.isEmpty(brandNum)) {
                        ToastUtils.showToast(this, "厂牌不能为空");
                        return;
                    }
                    plateNume = etPlatenum.getText().toString();
                    if (TextUtils.isEmpty(plateNume)) {
                        ToastUtils.showToast(this, "车牌号不能为空");
                        return;
                    }
                    batteryMum = etBatteryNum.getText().toString();
                    if (TextUtils.isEmpty(batteryMum)) {
                        ToastUtils.showToast(this, "电池编号不能为空");
                        return;
                    }
                    buyTime = tvBuyTime.getText().toString();
                    if (TextUtils.isEmpty(buyTime)) {
                        ToastUtils.showToast(this, "购买时间不能为空");
                        return;
                    }
                    saveBaoZhiInputInfo();
                } else if ("3".equals(mould_type)) {
                    adress = etAddress.getText().toString();
                    if (TextUtils.isEmpty(adress)) {
                        ToastUtils.showToast(this, "家庭地址不能为空");
                        return;
                    }
                    brandNum = etBrandnum.getText().toString();
                    if (TextUtils.isEmpty(brandNum)) {
                        ToastUtils.showToast(this, "厂牌不能为空");
                        return;
                    }
                    plateNume = etPlatenum.getText().toString();
                    if (TextUtils.isEmpty(plateNume)) {
                        ToastUtils.showToast(this, "车架号不能为空");
                        return;
                    }
                    batteryMum = etBatteryNum.getText().toString();
                    if (TextUtils.isEmpty(batteryMum)) {
                        ToastUtils.showToast(this, "电池编号不能为空");
                        return;
                    }
                    buyTime = tvBuyTime.getText().toString();
                    if (TextUtils.isEmpty(buyTime)) {
                        ToastUtils.showToast(this, "购买时间不能为空");
                        return;
                    }


                    if (TextUtils.isEmpty(idCardZhengPath)) {
                        ToastUtils.showToast(this, "身份证正面照不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(idCardFanPath)) {
                        ToastUtils.showToast(this, "身份证反面照不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(idJiaShiPath)) {
                        ToastUtils.showToast(this, "行驶证不能为空");
                        return;
                    }
                    saveCommonInputInfo("https://api.app.example//api/contract/save-fqwy.json");
                }

                break;
            // The content view is set before each show; the slide-in animation runs on the inner
            // layout and the popup is anchored to the bottom of linView.
            case R.id.lin_buy_time:
                pop.setContentView(mView);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(linView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_backimg:
                finish();
                break;
            // Each photo case stores its slot in idType first, because the picker and preview
            // results read it to know which slot to update.
            case R.id.iv_fapiao:
                idType = "4";
                // A photo picked in this session opens the preview, where it can be deleted;
                // otherwise the picker opens.
                if (isFaoPiaoChoose) {
                    showImgDetail(mFaoPiao);
                } else {
                    // On API 23 and up, without storage permission the click only requests it with
                    // request code 1 and returns, so the picker opens on a later tap once
                    // permission is held.
                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        int check = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }
                break;
            case R.id.iv_zheng:
                idType = "1";
                if (isdCardZhengChoose) {
                    showImgDetail(mIDZheng);
                } else {
                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        int check = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }

                break;
            case R.id.iv_fan:
                idType = "2";
                if (isdFanChoose) {
                    showImgDetail(mIdFan);
                } else {
                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        int check = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }

                break;
            case R.id.iv_xingshi:
                idType = "3";
                if (isXingShiChoose) {
                    showImgDetail(mIdXingShi);
                } else {
                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        int check = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }

                break;
            case R.id.iv_xingshi_fan:
                idType = "5";
                if (isXingShiFanChoose) {
                    showImgDetail(getmIdXingShiFan);
                } else {
                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                        int check = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        selectPhoto();
                    } else {
                        selectPhoto();
                    }
                }
                break;
        }
    }

    /**
     * Posts the form values and the stored image URLs for types 1 and 3 to the given endpoint. A
     * reply with success true is handed to mhandler as message 0; any other reply shows its msg
     * text, and parse errors are only logged.
     */
    public void saveCommonInputInfo(String url) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_id", agreeEntity.getOrder_id() + "");
        map.put("address", adress);
        map.put("factory_plate", brandNum);
        map.put("vehicle_number", plateNume);
        map.put("battery_no", batteryMum);
        // The fifth slot goes out as invoice_img for type 3 and as license_img otherwise, matching
        // the keys getInfo reads.
        if ("3".equals(mould_type)) {
            map.put("invoice_img", idFaPiaoPath);
        } else {
            map.put("license_img", idFaPiaoPath);
        }
        map.put("buycar_time", buyTime);

        map.put("identity_front", idCardZhengPath);
        map.put("identity_reverse", idCardFanPath);
        map.put("driving_license", idJiaShiPath);
        // Only type 1 sends the vehicle licence back side.
        if ("1".equals(mould_type)) {
            map.put("driving_reverse", idJiaShiPathFan);
        }
        VolleyRequestUtil.RequestPost(this, url, "aa", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // Posting message 0 sends the navigation through handleMessage, which
                        // reads userName, idNum and mould_type as they were at save time.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = jsonObject;
                        mhandler.sendMessage(message);
                    } else {
                        ToastUtils.showToast(InputInfoActivity.this, jsonObject.getString("msg") + "");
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

    /**
     * Type 2 save: same reply handling as saveCommonInputInfo, but only the order id, text fields
     * and buy time are posted, with no image URLs.
     */
    public void saveBaoZhiInputInfo() {//保值互购
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("order_id", agreeEntity.getOrder_id() + "");
        map.put("address", adress);
        map.put("factory_plate", brandNum);
        map.put("vehicle_number", plateNume);
        map.put("battery_no", batteryMum);
        map.put("buycar_time", buyTime);
        VolleyRequestUtil.RequestPost(this, "https://api.app.example//api/contract/v2/save-bzhg.json", "aa", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = jsonObject;
                        mhandler.sendMessage(message);
                    } else {
                        ToastUtils.showToast(InputInfoActivity.this, jsonObject.getString("msg") + "");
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

    /**
     * Handles two results for the slot named by idType: a grid pick (RESULT_CODE_ITEMS with
     * REQUEST_CODE_SELECT) and a return from the preview (RESULT_CODE_BACK with
     * REQUEST_CODE_PREVIEW). Other combinations, such as a cancelled pick, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // A pick stores the item and local path, marks the slot chosen and uploads a
                // scaled copy; the slot's server URL changes only when the upload replies.
                if (images != null && images.size() != 0) {
                    if (idType.equals("1")) {
                        isdCardZhengChoose = true;
                        mIDZheng = images.get(0);

                        idCardZheng = images.get(0).path;
                        upLoadImg(idType, getBitMap(idCardZheng));
                    } else if (idType.equals("2")) {
                        idCardFan = images.get(0).path;
                        mIdFan = images.get(0);
                        isdFanChoose = true;

                        upLoadImg(idType, getBitMap(idCardFan));
                    } else if (idType.equals("3")) {
                        idJiaShi = images.get(0).path;
                        mIdXingShi = images.get(0);
                        isXingShiChoose = true;

                        upLoadImg(idType, getBitMap(idJiaShi));
                    } else if (idType.equals("5")) {
                        idJiaShiFan = images.get(0).path;
                        getmIdXingShiFan = images.get(0);
                        isXingShiFanChoose = true;

                        upLoadImg(idType, getBitMap(idJiaShiFan));
                    } else if (idType.equals("4")) {
                        idFaPiao = images.get(0).path;
                        mFaoPiao = images.get(0);
                        isFaoPiaoChoose = true;

                        upLoadImg(idType, getBitMap(idFaPiao));
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                // A non-empty list means the preview kept the image, so only the local display is
                // refreshed and the server URL stays.
                if (images != null && images.size() != 0) {
                    if (idType.equals("1")) {
                        idCardZheng = images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this, idCardZheng, ivZheng, 0, 0);
                    } else if (idType.equals("2")) {
                        idCardFan = images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this, idCardFan, ivFan, 0, 0);
                    } else if (idType.equals("3")) {
                        idJiaShi = images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this, idJiaShi, ivXingshi, 0, 0);
                    } else if (idType.equals("5")) {
                        idJiaShiFan = images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this, idJiaShiFan, ivXingshiFan, 0, 0);
                    } else if (idType.equals("4")) {
                        idFaPiao = images.get(0).path;
                        ImageLoaderUtils.setImageLoader(this, idFaPiao, ivFapiao, 0, 0);
                    }
                } else {
                    // An empty list means the image was deleted in the preview: the slot returns
                    // to its placeholder and its server URL is cleared, so the save checks ask for
                    // it again.
                    if (idType.equals("1")) {
                        idCardZheng = "";
                        mIDZheng = null;
                        isdCardZhengChoose = false;
                        ivZheng.setImageResource(R.drawable.ic_idcard_zheng);
                        idCardZhengPath = "";
                    } else if (idType.equals("2")) {
                        idCardFan = "";
                        mIdFan = null;
                        isdFanChoose = false;
                        ivFan.setImageResource(R.drawable.ic_idcard_fan);
                        idCardFanPath = "";
                    } else if (idType.equals("3")) {
                        idJiaShi = "";
                        mIdXingShi = null;
                        isXingShiChoose = false;
                        ivXingshi.setImageResource(R.drawable.ic_xsz);
                        idJiaShiPath = "";
                    } else if (idType.equals("5")) {
                        idJiaShiFan = "";
                        getmIdXingShiFan = null;
                        isXingShiFanChoose = false;
                        ivXingshiFan.setImageResource(R.drawable.ic_xszfan);
                        idJiaShiPathFan = "";
                    } else if (idType.equals("4")) {
                        idFaPiao = "";
                        mFaoPiao = null;
                        isFaoPiaoChoose = false;
                        // The fifth slot's placeholder depends on mould_type; for other types the
                        // view keeps its current image.
                        if ("1".equals(mould_type)) {
                            ivFapiao.setImageResource(R.mipmap.ic_yyzz);
                        } else if ("3".equals(mould_type)) {
                            ivFapiao.setImageResource(R.mipmap.ic_tjfp);
                        }

                        idFaPiaoPath = "";
                    }
                }
            }
        }
    }

    /**
     * Decodes the file at path, halves width and height once, then keeps halving while the size in
     * whole megabytes is over 5. For a 4000x3000 image at 4 bytes per pixel, 2000x1500 is
     * 12,000,000 bytes, 11 MB after integer division, so it halves to 1000x750, 3,000,000 bytes or
     * 2 MB, and stops. Integer division lets just under 6 MB pass.
     */
    public Bitmap getBitMap(String path) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);// 等比缩放
        Bitmap bp = BitmapFactory.decodeFile(path);
        Bitmap scaled = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
        // 缩小直到不超过 5MB
        while (scaled.getByteCount() / 1024 / 1024 > 5) {
            // Each pass reuses the same 0.5 matrix on the previous result, so sizes fall by a
            // factor of four per pass.
            scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
        }
        // The decoded original is freed; the returned bitmap is a separate object because the
        // scale is not 1.
        if (!bp.isRecycled()) {
            bp.recycle();// 释放原图
        }
        return scaled;
    }

    /**
     * Uploads bitmap as one multipart part named file with the stored cookie and no extra params,
     * then stores the returned path in the server URL field for slot type. type is captured as
     * final, so the reply updates the slot that started the upload even if idType changes before
     * it arrives.
     */
    public void upLoadImg(final String type, Bitmap bitmap) {

        Map<String, String> getMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        ArrayMap<String, String> params = new ArrayMap<>();
        List<ImgEntity> listfile = new ArrayList<>();
        listfile.add(new ImgEntity(bitmap, "file"));
        UploadApi.uploadImg(getMap, "https://api.app.example//admin/upload.json", listfile, new ResponseListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(InputInfoActivity.this, "上传图片失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Object response) {
                UIHelper.hideDialogForLoading();
                try {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        Log.d("js", jsonObject.toString() + "");
                        // A reply without a path key, or a null reply, leaves the slot's URL as it
                        // was.
                        if (jsonObject.has("path")) {
                            String path = jsonObject.getString("path");

                            // Here a relative path is detected with startsWith, and gets the same
                            // server prefix getInfo adds.
                            if ("1".equals(type)) {
                                if (!path.startsWith("http")) {
                                    idCardZhengPath = "https://api.app.example/" + path;
                                } else {
                                    idCardZhengPath = path;
                                }
                                // Slots 1 to 4 redisplay the local file after the upload, while
                                // slot 5 loads the server URL.
                                ImageLoaderUtils.setImageLoader(InputInfoActivity.this, idCardZheng, ivZheng, 0, 0);
                            } else if ("2".equals(type)) {
                                if (!path.startsWith("http")) {
                                    idCardFanPath = "https://api.app.example/" + path;
                                } else {
                                    idCardFanPath = path;
                                }
                                ImageLoaderUtils.setImageLoader(InputInfoActivity.this, idCardFan, ivFan, 0, 0);
                            } else if ("3".equals(type)) {
                                if (!path.startsWith("http")) {
                                    idJiaShiPath = "https://api.app.example/" + path;
                                } else {
                                    idJiaShiPath = path;
                                }
                                ImageLoaderUtils.setImageLoader(InputInfoActivity.this, idJiaShi, ivXingshi, 0, 0);
                            } else if ("5".equals(type)) {
                                if (!path.startsWith("http")) {
                                    idJiaShiPathFan = "https://api.app.example/" + path;
                                } else {
                                    idJiaShiPathFan = path;
                                }
                                ImageLoaderUtils.setImageLoader(InputInfoActivity.this, idJiaShiPathFan, ivXingshiFan, 0, 0);
                            } else if ("4".equals(type)) {
                                if (!path.startsWith("http")) {
                                    idFaPiaoPath = "https://api.app.example/" + path;
                                } else {
                                    idFaPiaoPath = path;
                                }
                                ImageLoaderUtils.setImageLoader(InputInfoActivity.this, idFaPiao, ivFapiao, 0, 0);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Opens the grid picker with the last image list as preselection; the result reaches
     * onActivityResult under REQUEST_CODE_SELECT.
     */
    public void selectPhoto() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setSelectLimit(1);    //选中数量限制
        Intent intent = new Intent(InputInfoActivity.this, ImageGridActivity.class);
        // The same images list is later replaced by whatever the picker returns.
        intent.putExtra("IMAGES", images);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 大图预览
     */
    public void showImgDetail(ImageItem imageItem) {
        // Opens the preview-and-delete screen on one picked image at position 0; a null item opens
        // nothing. Its answer arrives as RESULT_CODE_BACK under REQUEST_CODE_PREVIEW.
        ArrayList<ImageItem> urls = new ArrayList<>();
        if (imageItem == null) {
            return;
        }
        urls.add(imageItem);
        Intent intent = new Intent(InputInfoActivity.this, ImagePreviewDelActivity.class);
        intent.putExtra("extra_image_items", urls);
        intent.putExtra("selected_image_position", 0);
        intent.putExtra("extra_from_items", true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    /**
     * Message 0 comes from a successful save and opens the contract web page for types 1 to 3,
     * passing the name and ID number read by the save button, the mould type and the contract id.
     * Returning false lets the plain Handler's own empty handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if ("1".equals(mould_type) || "2".equals(mould_type) || "3".equals(mould_type)) {
                Intent intent = new Intent(this, AgreementWebActivity.class);
                intent.putExtra("title","电子合同");
                // Uri.encode keeps the typed name and ID number valid inside the query string,
                // even with spaces or non-ASCII characters.
                intent.putExtra("webUrl", "https://api.app.example//api/contract/toDraw.htm?personName=" + Uri.encode(userName)
                        + "&idCardNo=" + Uri.encode(idNum) + "&mouldType=" + mould_type
                        + "&contractNo=" + agreeEntity.getContract_id() + "&mobile_devices=android");
                startActivity(intent);
            }
        }
        return false;
    }
}
