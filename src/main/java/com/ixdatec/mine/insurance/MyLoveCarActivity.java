/*
 * Shows the user's cars and the insurance items of the selected car. A GET request keyed by
 * cust_car_id fills a looping car banner, an editable detail form and a nested insurance list,
 * while a fixed four-item grid links to related screens. Each response goes to mHandler, which
 * shows the car at currentIndex, builds the banner only on the first load, and fetches again
 * whenever a different banner page is selected. Edits to mileage, VIN, engine number, both dates
 * and city are sent back one field per request through updataCarInfo, using the shared
 * cust_car_id. A camera and OCR path reads a vehicle licence photo, checks its plate against the
 * plate shown, and copies the recognised numbers into the form.
 */
package com.ixdatec.mine.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.ixdatec.R;
import com.ixdatec.main.HedgeRepurchase_Activity;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.bean.LoveHomeBean;
import com.ixdatec.main.bean.MyLoveBean;
import com.ixdatec.main.fenqi.WuYouDetailActivity;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.carworry.WorryCarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.orc.FileUtil;
import com.ixdatec.mine.orc.OrcBean;
import com.ixdatec.mine.orc.RecognizeService;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.other.Citys_Activity;
import com.ixdatec.other.MyWeiZhangActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的爱车（基本信息）
 */
public class MyLoveCarActivity extends AppCompatActivity {

    /*------------主页面UI对应变量-------------*/
    private List<LoveHomeBean> mDatas = new ArrayList<>();
    /**
     * Cars from the latest response. mHandler replaces this list on each success, and the text
     * watchers and banner listener index into it with currentIndex.
     */
    private List<MyLoveBean.DataBeanX.CarListBean> carListBeanList = new ArrayList<>();
    /**
     * Insurance groups shown by carInfoAdp. The adapter is first built on this empty list, and
     * mHandler later hands it the response's list through setData.
     */
    private List<MyLoveBean.DataBeanX.InsuranceListBean> insuranceListBeanList = new ArrayList<>();
    /**
     * Id of the car the form is editing. It starts empty, so the first request sends cust_car_id
     * with no value, and while it is empty the text watchers send nothing.
     */
    private String cust_car_id = "";
    /**
     * Adapter of the outer insurance list, created in initRecycleCarInfo and refreshed by
     * mHandler.
     */
    private CommonRecyAdp carInfoAdp;
    MyLoveBean.DataBeanX.CarListBean carListBean;
    /**
     * Adapter of the four-item shortcut grid built in initRecycleViewInfo.
     */
    private CommonRecyAdp recyAdp;
    @BindView(R.id.backimage)
    ImageView backimage;//返回
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.loop_viewpager)
    BannerViewPager loopViewpager;
    @BindView(R.id.bottom_scale_layout)
    ZoomIndicator bottomScaleLayout;
    @BindView(R.id.lin_show)
    LinearLayout linShow;
    @BindView(R.id.lin_view)
    LinearLayout linView;
    @BindView(R.id.rel_view)
    RelativeLayout relView;
    @BindView(R.id.iv_add_car)
    ImageView ivAddCar;
    @BindView(R.id.lin_add_car)
    LinearLayout linAddCar;
    @BindView(R.id.recycle_carinfo)
    MyRecycleview recycleCarinfo;
    @BindView(R.id.tv_kuanxing)
    TextView tvKuanxing;
    @BindView(R.id.lin_kuanxing)
    LinearLayout linKuanxing;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.lin_year)
    LinearLayout linYear;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.lin_volume)
    LinearLayout linVolume;
    @BindView(R.id.et_platenum)
    TextView etPlatenum;
    @BindView(R.id.tv_load_time)
    TextView tvLoadTime;
    @BindView(R.id.lin_load_time)
    LinearLayout linLoadTime;
    @BindView(R.id.et_xingchen)
    EditText etXingchen;
    @BindView(R.id.lin_xingchen)
    LinearLayout linXingchen;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.lin_buy_time)
    LinearLayout linBuyTime;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.lin_city)
    LinearLayout linCity;
    @BindView(R.id.et_car_vpn)
    EditText etCarVpn;
    @BindView(R.id.lin_car_vpn)
    LinearLayout linCarVpn;
    @BindView(R.id.et_car_engine)
    EditText etCarEngine;
    @BindView(R.id.lin_car_engine)
    LinearLayout linCarEngine;
    @BindView(R.id.recy_miantab)
    RecyclerView recyMiantab;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.iv_tu)
    ImageView ivTu;//行驶证页面
    /**
     * Holds the plate's Chinese prefix character, while etPlatenum holds the rest of the plate.
     * The OCR check joins the two to rebuild the full plate.
     */
    @BindView(R.id.platechos)
    TextView platechos;
    @BindView(R.id.viw)
    View viw;
    /**
     * Parts of the date popup, built once in initDatePicker and reused for both date rows. mView
     * is the inflated layout and ll_popup is the part animated in when the popup opens.
     */
    private LinearLayout ll_popup;
    private View mView;
    private PopupWindow pop = null;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * Starting year and zero-based month, used only to size the day wheel when the picker is
     * built. 1996 with month 0 + 1 = January gives 31 days.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;

    private Button quxiao;
    private Button queding;
    /**
     * Which date the picker is editing: 1 for the load (travel) date and 2 for the purchase date.
     * onClick sets it just before showing the popup, and the confirm button reads it.
     */
    private int type = 0;
    private LayoutInflater inflater = null;


    /**
     * Position in carListBeanList of the car shown in the form. The banner listener keeps it in
     * range by taking the page position modulo the list size.
     */
    private int currentIndex = 0;
    /**
     * True until a banner page is selected. Only while it is true does mHandler build the banner
     * and attach its listeners, so later responses reuse the existing banner.
     */
    private boolean isFirstLoad = true;


    /**
     * Order matters here. The grid is built and the first request is queued before
     * initRecycleCarInfo, but this all runs in one main-thread pass, so carInfoAdp exists before
     * mHandler can handle a response. The date popup also exists before any click can open it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_love_car);
        ButterKnife.bind(this);
        initRecycleViewInfo();
        getLoveMainData();
        initRecycleCarInfo();
        initLisenter();
        initDatePicker();
        initAccessToken();
    }

    /**
     * Saves mileage, VIN and engine number as the user types. On each change a watcher re-reads
     * the current car's id and sends that single field to the server. Nothing is sent while
     * cust_car_id is empty, that is, before any car has been put in the form.
     */
    public void initLisenter() {
        etCarEngine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // No car loaded yet, so there is no id to update against.
                if (TextUtils.isEmpty(cust_car_id)) {
                    return;
                }
                // Takes the id from the car at currentIndex, so an edit made after a banner swipe
                // goes to the car now shown.
                cust_car_id = carListBeanList.get(currentIndex).getCust_car_id() + "";
                String engine_no = etCarEngine.getText().toString();
                updataCarInfo("engine_no", engine_no);
            }
        });
        etCarVpn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(cust_car_id)) {
                    return;
                }
                // Same refresh of the id as in the engine watcher, then the raw field text is sent
                // under the vin key.
                cust_car_id = carListBeanList.get(currentIndex).getCust_car_id() + "";
                String vpn = etCarVpn.getText().toString();
                updataCarInfo("vin", vpn);
            }
        });
        etXingchen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(cust_car_id)) {
                    return;
                }
                // Same id refresh before sending the mileage.
                cust_car_id = carListBeanList.get(currentIndex).getCust_car_id() + "";
                // Removes the km suffix that setCarInfo appends, so 1200.0km is sent as 1200.0.
                String xingchen = etXingchen.getText().toString().replace("km", "");
                updataCarInfo("driven_distance", xingchen);
            }
        });
    }


    //日期选择pop
    public void initDatePicker() {
        // Builds the shared date popup once. The year wheel runs from 1950 to 80 years past the
        // current year, the month wheel from 1 to 12, and initDay resizes the day wheel. Wheel
        // indexes are zero-based, so index + 1950 gives the year and index + 1 gives the month or
        // day.
        pop = new PopupWindow(MyLoveCarActivity.this);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 定义最小和最大年月。
        int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 80;
        // These two values only size the first day wheel. They do not limit the year or month
        // wheels, which start at 1950 and 1.
        int minYear = mYear;
        int minMonth = mMonth + 1;
        mView = inflater.inflate(R.layout.wheel_date_pickernew, null);
        year = (WheelView) mView.findViewById(R.id.year);//年对应的滚轮
        ll_popup = (LinearLayout) mView.findViewById(R.id.ll_popup);
        quxiao = (Button) mView.findViewById(R.id.pick_quxiao);
        queding = (Button) mView.findViewById(R.id.pick_queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                // Confirm closes the popup, rebuilds the day wheel for the chosen month, and
                // formats the three indexes as yyyy-MM-dd with zero padding. For example, year
                // index 71, month index 2 and day index 8 give 2021-03-09.
                int year1 = year.getCurrentItem() + 1950;
                int month1 = month.getCurrentItem() + 1;
                initDay(year1, month1);
                String result = (year.getCurrentItem() + 1950) + "-"
                        + (month.getCurrentItem() + 1 < 10 ? "0" + (month.getCurrentItem() + 1) : +(month.getCurrentItem() + 1)) + "-"
                        + (day.getCurrentItem() + 1 < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
                // type decides which field and server key receive the date. With 1, tvLoadTime and
                // travel_date are set; with 2, tvBuyTime and buy_car_date. Any other value only
                // closes the popup.
                if (type == 1) {
                    tvLoadTime.setText(result);
                    updataCarInfo("travel_date", result);
                } else if (type == 2) {
                    updataCarInfo("buy_car_date", result);
                    tvBuyTime.setText(result);
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and leaves both date fields and the server untouched.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The upper bound is maxYear, so the year list grows with the current year. Its first
        // item, index 0, is 1950, which is why the listeners add 1950.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, maxYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 是否可循环滑动
        // The year and month wheels share scrollListener, so stopping either one rebuilds the day
        // wheel.
        year.addScrollingListener(scrollListener);
        // 月
        month = (WheelView) mView.findViewById(R.id.month);
        // The %02d format pads month labels to two digits, for example 03. The confirm handler
        // pads the text it sends in the same way.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        // 日
        day = (WheelView) mView.findViewById(R.id.day);
        // Gives the day wheel items before the user touches the year or month wheels: 31 days for
        // January 1996.
        initDay(minYear, minMonth);
        day.setCyclic(false);
        day.setVisibleItems(7);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        // Full width, wrapped height, focusable and touchable outside. With a background drawable
        // set, a tap outside the popup closes it.
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }


    /**
     * Listener shared by the year and month wheels. When either one stops, the day wheel is
     * rebuilt for the selected month, so February 2000 offers 29 days and February 1900 offers 28.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;// 年
            int n_month = month.getCurrentItem() + 1;// 月
            initDay(n_year, n_month);
        }
    };

    /**
     * 设置每个月的天数
     */
    private void initDay(int arg1, int arg2) {
        // Replaces the day adapter with one listing 1 to the month's length, each labelled with
        // the 日 suffix.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(arg1, arg2), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * 判断每月多少天
     * <p>
     * arg1年 arg2月
     */
    private int getDay(int arg1, int arg2) {
        // Applies the Gregorian leap rule: a year is leap if it divides by 4 but not by 100, or if
        // it divides by 400. So 2024 and 2000 are leap years and 1900 is not. Months 1, 3, 5, 7,
        // 8, 10 and 12 get 31 days, February gets 29 or 28, and any other value gets 30.
        int day = 30;
        boolean flag = false;
        switch ((arg1 % 4 == 0 && arg1 % 100 != 0) || arg1 % 400 == 0 ? 0 : 1) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (arg2) {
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


    /*----------------------------页面UI布局-------------------------*/
    //底部UI布局4个
    private void initRecycleViewInfo() {
        // Four fixed grid entries. Each one's drawable resource id is later read back in convert
        // through getUrl() and parsed with Integer.valueOf.
        mDatas.add(new LoveHomeBean("1", "违章查询", R.drawable.ic_lovecar_weizhang));
        mDatas.add(new LoveHomeBean("2", "分期无忧", R.drawable.ic_lovecar_fenqi));
        mDatas.add(new LoveHomeBean("3", "养车无忧", R.drawable.ic_lovecar_wuyou));
        mDatas.add(new LoveHomeBean("4", "保值换购", R.drawable.ic_lovecar_baozhi));
        // Four columns with vertical scrolling turned off, so the single row does not scroll on
        // its own inside the page's scroll view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MyLoveCarActivity.this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyMiantab.setLayoutManager(gridLayoutManager);
        recyAdp = new CommonRecyAdp(MyLoveCarActivity.this, R.layout.item_love_car, mDatas);
        recyMiantab.setAdapter(recyAdp);
        recyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, final T item, final int position) {
                final LoveHomeBean bean = (LoveHomeBean) item;
                holder.getView(R.id.lin_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // The action is chosen by adapter position, which follows the insertion
                        // order above: 0 violation query, 1 instalments, 2 car care, 3 trade-in.
                        switch (position) {
                            case 0:
                                intent = new Intent(MyLoveCarActivity.this, MyWeiZhangActivity.class);
                                // The violation screen gets the car type, city, engine tail and
                                // plate gathered by setCarInfo and by the OCR callback.
                                intent.putExtra("carTypeStr", carTypeStr);
                                intent.putExtra("cityStr", cityStr);
                                intent.putExtra("engineStr", engineStr);
                                intent.putExtra("brandNameStr", brandNameStr);
                                // The car-number extra is the last six characters of the VIN field
                                // when it has at least six. For example, LSVAA4182E2123456 gives
                                // 123456. A shorter VIN leaves the earlier carNumStr, possibly
                                // null, in place.
                                String carNumStrs = etCarVpn.getText().toString();
                                if (!TextUtils.isEmpty(carNumStrs) && carNumStrs.length() >= 6) {
                                    carNumStr = carNumStrs.substring(carNumStrs.length() - 6);
                                }
                                intent.putExtra("carNumStr", carNumStr);
                                startActivity(intent);
                                break;
                            case 1:
                                // Guests are sent to login with request code 130; logged-in users
                                // open the instalment detail directly.
                                if (!Tools.userIsLogin()) {
                                    intent = new Intent(MyLoveCarActivity.this, LoginActivity.class);
                                    intent.putExtra("middle_login", "ShopActivity");
                                    startActivityForResult(intent, 130);
                                } else {
                                    intent = new Intent(MyLoveCarActivity.this, WuYouDetailActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                startActivity(new Intent(MyLoveCarActivity.this, WorryCarActivity.class));
                                break;
                            case 3:
                                startActivity(new Intent(MyLoveCarActivity.this, HedgeRepurchase_Activity.class));
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Loads the entry's icon from its parsed drawable id, showing the placeholder
                // while it loads and if it fails.
                ImageLoaderUtils.setImageLoader(MyLoveCarActivity.this, Integer.valueOf(bean.getUrl()), (ImageView) holder.getView(R.id.iv_itemImg)
                        , R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                holder.setText(R.id.tv_itemName, bean.getClassifyName() + "");
            }
        });
    }


    /*-------------------------关于网络请求部分-----------------------*/

    public void getLoveMainData() {
        // Fetches cars and insurance for cust_car_id, which is empty on the first call, sending
        // the saved cookies. A successful response is passed whole to mHandler as message 0, and
        // the server's msg is shown in both branches. Network errors are ignored, so the page
        // keeps whatever it already shows.
        Log.d("cust_car_id", cust_car_id + "");
        // Cookies are stored serialised under cookie2 and turned back into a header map for the
        // request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String url = "https://api.carservice.example//api/car_insurance.json?cust_car_id=" + cust_car_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("ss", response + "");
                    // Only success true reaches mHandler. A missing success or msg key throws
                    // JSONException, which is printed and dropped.
                    if (jsonObject.getBoolean("success")) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = response;
                        mHandler.sendMessage(message);
                        Toast.makeText(MyLoveCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyLoveCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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


    /*--------------------设置recycleView数据-----------------------*/
    //初始化车辆详情
    private void initRecycleCarInfo() {
        // Outer insurance list. Each row shows a group name and holds an inner RecyclerView, which
        // updateDetailsRecycle fills when the group has data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyLoveCarActivity.this, LinearLayoutManager.VERTICAL, false);
        recycleCarinfo.setLayoutManager(linearLayoutManager);
        carInfoAdp = new CommonRecyAdp(MyLoveCarActivity.this, R.layout.item_lovecar_info, insuranceListBeanList);
        recycleCarinfo.setAdapter(carInfoAdp);
        carInfoAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T item, int position) {
                MyLoveBean.DataBeanX.InsuranceListBean bean = (MyLoveBean.DataBeanX.InsuranceListBean) item;
                holder.setText(R.id.tv_title, bean.getName());
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle);
                // Groups whose data is null get no inner adapter from this bind.
                if (bean.getData() != null) {
                    updateDetailsRecycle(recyclerView, bean.getData());
                }
            }
        });
    }

    /**
     * Gives a row's inner RecyclerView a new adapter and layout manager on every bind. Each entry
     * shows its label, value and state, and tapping an entry with a non-empty id opens
     * InsuranceDetailActivity with that id in the extras.
     */
    public void updateDetailsRecycle(RecyclerView recyclerView, List<MyLoveBean.DataBeanX.InsuranceListBean.DataBean> list) {
        final CommonRecyAdp adpChild;
        adpChild = new CommonRecyAdp(MyLoveCarActivity.this, R.layout.item_lovecar_child, list);
        adpChild.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T item, int position) {
                final MyLoveBean.DataBeanX.InsuranceListBean.DataBean dataBean = (MyLoveBean.DataBeanX.InsuranceListBean.DataBean) item;
                holder.setText(R.id.tv_name, dataBean.getLabel() + "");
                holder.setText(R.id.tv_desc, dataBean.getValue() + "");
                holder.setText(R.id.tv_state, dataBean.getState() + "");
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.lin_view);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries without an id are shown but do nothing when tapped.
                        String id = dataBean.getId();
                        if (!TextUtils.isEmpty(id)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            Intent intent = new Intent(MyLoveCarActivity.this, InsuranceDetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        // Leaves scrolling to the enclosing page, so flings inside a row move the whole screen.
        recyclerView.setNestedScrollingEnabled(false);//禁用内嵌列表的嵌套滑动
        recyclerView.setLayoutManager(new LinearLayoutManager(MyLoveCarActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adpChild);
    }

    /*---------------------设置车辆信息-------------------------*/
    private String cityStr;
    /**
     * Extras for the violation query screen. setCarInfo fills them from the car, the OCR callback
     * overwrites them, and the city picker also sets cityStr. engineStr keeps only the last six
     * characters of the engine number.
     */
    private String carNumStr;
    private String carTypeStr;
    private String brandNameStr;
    private String engineStr;

    /**
     * Copies one car into the form. cust_car_id is set first, so every update sent afterwards
     * targets this car. Mileage is shown as a decimal with a km suffix, so 1200 becomes 1200.0km,
     * and the plate is split by setPlate.
     */
    public void setCarInfo(MyLoveBean.DataBeanX.CarListBean bean) {
        if (bean != null) {
            cust_car_id = bean.getCust_car_id() + "";
            tvVolume.setText(bean.getLevel1() + "");
            tvYear.setText(bean.getLevel2() + "");
            // The model line joins level2, level1 and the spec name, separated by tab characters.
            tvKuanxing.setText(bean.getLevel2() + "\t" + bean.getLevel1() + "\t" + bean.getSpec_name());
            etXingchen.setText(bean.getDriven_distance() * 1.0 + "km");
            tvLoadTime.setText(bean.getTravel_date() + "");
            tvBuyTime.setText(bean.getBuy_car_date() + "");
            String plate_num = bean.getPlate_num();
            // An empty plate leaves platechos and etPlatenum as they were.
            if (!TextUtils.isEmpty(plate_num)) {
                setPlate(plate_num);
            }
            tvCity.setText(bean.getCity() + "");
            etCarVpn.setText(bean.getVin() + "");
            etCarEngine.setText(bean.getEngine_no() + "");

            cityStr = bean.getCity() + "";
            // Holds the whole plate, prefix included, as the violation screen's brand-name extra.
            brandNameStr = plate_num;
            engineStr = bean.getEngine_no() + "";
            // Example: engine number ABC1234567 becomes 234567. Values shorter than six characters
            // are kept whole.
            if (!TextUtils.isEmpty(engineStr) && engineStr.length() >= 6) {
                engineStr = engineStr.substring(engineStr.length() - 6);

            }

        }

    }

    /**
     * Splits a plate at its first character that compares strictly between 一 and 龥 in
     * String.compareTo order. That character goes to platechos and everything after it to
     * etPlatenum, while characters before it are dropped. For example, 京A12345 shows 京 and A12345.
     */
    public void setPlate(String plate) {
        if (TextUtils.isEmpty(plate)) return;
        int index = -1;
        String valu = "";
        for (int i = 0; i <= plate.length() - 1; i++) {
            String a = plate.substring(i, i + 1);
            valu = a;
            if (a.compareTo("一") > 0 && a.compareTo("龥") < 0) {
                index = i;
                System.out.println("第一个中文的索引位置:" + index + ",值是：" + a);
                break;
            }
        }
        if (!TextUtils.isEmpty(valu)) {
            platechos.setText(valu);
        }
        // Only when a matching character was found does etPlatenum change.
        if (index != -1) {
            etPlatenum.setText(plate.substring(index + 1, plate.length()) + "");
        }

    }

    /**
     * Requests the OCR token again when the first requested permission was granted. Otherwise it
     * shows a toast naming the phone-state permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessToken();
        } else {
            // 没有获取到权限，做特殊处理
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the bound clicks. Both date rows reuse the one popup, setting type first so the
     * confirm button knows which field to fill. Choosing another car, or adding one while logged
     * in, opens MycarActivity and closes this screen.
     */
    @OnClick({R.id.backimage, R.id.tv_right, R.id.lin_buy_time, R.id.iv_add_car,
            R.id.lin_load_time, R.id.tv_search, R.id.lin_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(MyLoveCarActivity.this, MycarActivity.class);
                intent.putExtra("isShow", true);
                intent.putExtra("middle_choice_car", "MyLoveCarActivity");
                startActivity(intent);
                finish();
                break;

            case R.id.lin_buy_time:
                type = 2;
                pop.setContentView(mView);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                // The popup slides in at the bottom of linView. The same mView is set as content
                // each time, so the wheels keep their last positions.
                pop.showAtLocation(linView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_add_car:
                // Guests are sent to login with request code 120 before they can add a car.
                if (!Tools.userIsLogin()) {
                    Intent intent1 = new Intent(MyLoveCarActivity.this, LoginActivity.class);
                    intent1.putExtra("middle_login", "MyLoveCarActivity");
                    startActivityForResult(intent1, 120);
                } else {
                    Intent intent2 = new Intent(MyLoveCarActivity.this, MycarActivity.class);
                    intent2.putExtra("isShow", true);
                    intent2.putExtra("middle_choice_car", "MyLoveCarActivity");
                    startActivity(intent2);
                    finish();
                }
                break;
            case R.id.lin_load_time:
                type = 1;
                pop.setContentView(mView);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(linView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_search:
                // 拍照识别行驶证
                Intent intent2 = new Intent(this, CameraActivity.class);
                // CameraActivity writes the photo to the FileUtil save path, and onActivityResult
                // later passes that same path to the recognizer, so both sides must use
                // getSaveFile.
                intent2.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent2.putExtra("contentType", "general");
                startActivityForResult(intent2, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.lin_city:
                Intent intent3 = new Intent(this, Citys_Activity.class);
                // City picker with request code 4. A result code of 101 carrying city_name is
                // handled in onActivityResult.
                startActivityForResult(intent3, 4);
                break;
            default:
                break;
        }
    }
/*--------------------------------网络请求-------------------------------*/

    public void updataCarInfo(String key, String value) {

        // Sends one field of the current car as a GET query under the shared cust_car_id, with the
        // saved cookies. The key is placed as given and only the value is URL-encoded, so A B&C is
        // sent as A+B%26C. The concatenated text here is only written to the log.
        String data = tvLoadTime.getText().toString() + etCarEngine.getText().toString() + tvBuyTime.getText().toString() + etCarVpn.getText().toString()
                + etXingchen.getText().toString() + tvCity.getText().toString();

        Log.d("msg", data);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // 参数值需编码，避免特殊字符改变请求参数
        String encodedValue = value;
        // A null value skips encoding and appears as null in the URL. If encoding throws, the raw
        // value is used.
        if (value != null) {
            try {
                encodedValue = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = "https://api.carservice.example//api/updateCustProd.json?cust_car_id=" + cust_car_id + "&" + key + "=" + encodedValue;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // A success shows the server's msg if present. A failure shows that msg or the
                    // default save-failed text.
                    if (jsonObject.getBoolean("success")) {
                        if (jsonObject.has("msg")) {
                            Toast.makeText(MyLoveCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (jsonObject.has("msg")) {
                            Toast.makeText(MyLoveCarActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyLoveCarActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // Network or HTTP failures show the same save-failed toast.
                Toast.makeText(MyLoveCarActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /*--------------------------------------主页面UI部分-----------------------------------*/
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 121;

    /**
     * Runs on the main thread with the raw JSON that getLoveMainData posts as message 0, so it can
     * touch views directly. A null parse result changes nothing on screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MyLoveBean bean = GsonUtil.fromJson((String) msg.obj, MyLoveBean.class);
                if (bean != null) {
                    // The car list decides the layout: a non-empty list shows the banner and form,
                    // while an empty list, or missing data or car_list, shows the add-car area
                    // instead.
                    if (bean.getData() != null && bean.getData().getCar_list() != null) {
                        carListBeanList = bean.getData().getCar_list();
                        if (carListBeanList != null && carListBeanList.size() > 0) {
                            linShow.setVisibility(View.VISIBLE);
                            loopViewpager.setVisibility(View.VISIBLE);
                            bottomScaleLayout.setVisibility(View.VISIBLE);
                            relView.setVisibility(View.GONE);
                            // Uses the index left by the last page selection, so after a swipe the
                            // new response fills the form with the same car.
                            setCarInfo(carListBeanList.get(currentIndex));
                            //设置轮播图
                            if (isFirstLoad) {
                                PageBean pageBean = new PageBean
                                        .Builder<MyLoveBean.DataBeanX.CarListBean>()
                                        .setDataObjects(carListBeanList)//要显示的数据
                                        .setIndicator(bottomScaleLayout)//小圆点指示器
                                        .builder();
                                loopViewpager.setPageListener(pageBean, R.layout.layout_mylove_viewpager, new PageHelperListener<MyLoveBean.DataBeanX.CarListBean>() {
                                    @Override
                                    public void getItemView(View view, MyLoveBean.DataBeanX.CarListBean data) {
                                        TextView tvBrandName = view.findViewById(R.id.tv_brand_name);
                                        TextView tvCarName = view.findViewById(R.id.tv_car_name);
                                        ImageView ivIsDefault = view.findViewById(R.id.iv_isdefualt);
                                        ImageView ivMyCar = view.findViewById(R.id.iv_mycar);
                                        String car_img_url = data.getCar_img_url();//图片地址
                                        // Relative image paths get the service host prepended. Any
                                        // value containing http is used as is.
                                        if (!TextUtils.isEmpty(car_img_url) && !car_img_url.contains("http")) {
                                            car_img_url = "http://api.carservice.example/" + car_img_url;
                                        }
                                        ImageLoaderUtils.setImageLoader(MyLoveCarActivity.this, car_img_url, ivMyCar, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                                        tvBrandName.setText(data.getPlate_num() + "");
                                        // The default-car badge shows only when is_default equals
                                        // 1.
                                        if (data.getIs_default() == 1) {
                                            ivIsDefault.setVisibility(View.VISIBLE);
                                        } else {
                                            ivIsDefault.setVisibility(View.GONE);
                                        }
                                        tvCarName.setText(data.getSpec_name() + data.getLevel2() + data.getLevel1());

                                    }
                                });

                                loopViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {

                                        if (carListBeanList != null && carListBeanList.size() > 0) {
                                            // Banner positions can exceed the list size when it
                                            // loops, so the position is taken modulo the size.
                                            // With 3 cars, position 7 gives index 1.
                                            currentIndex = position % carListBeanList.size();
                                            cust_car_id = carListBeanList.get(currentIndex).getCust_car_id() + "";
                                            Log.d("pos", currentIndex + "!...");
                                            Log.d("cust_car_id1", cust_car_id + "!...");
                                            // Clears the first-load flag before fetching again, so
                                            // the response for the new cust_car_id refreshes the
                                            // data without rebuilding the banner.
                                            isFirstLoad = false;
                                            getLoveMainData();
                                            setCarInfo(carListBeanList.get(position % carListBeanList.size()));
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Starts the banner on its first page.
                                loopViewpager.setCurrentItem(0);
                            }
                        } else {
                            linShow.setVisibility(View.GONE);
                            loopViewpager.setVisibility(View.GONE);
                            bottomScaleLayout.setVisibility(View.GONE);
                            relView.setVisibility(View.VISIBLE);
                        }
                        // The insurance list is replaced only inside this branch, that is, when
                        // car_list is present.
                        if (bean.getData() != null && bean.getData().getInsurance_list() != null) {
                            insuranceListBeanList = bean.getData().getInsurance_list();
                            carInfoAdp.setData(insuranceListBeanList);
                            carInfoAdp.notifyDataSetChanged();
                        }

                    } else {
                        // Missing data or car_list: hide the banner and form and show the add-car
                        // area.
                        linShow.setVisibility(View.GONE);
                        loopViewpager.setVisibility(View.GONE);
                        bottomScaleLayout.setVisibility(View.GONE);
                        relView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Handles two results. A licence photo, code 121, is sent to recognition, and the recognised
     * numbers are copied into the form and saved. A city choice, code 4 with result 101, updates
     * the city field and saves it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            // 识别成功回调，行驶证识别
            RecognizeService.recVehicleLicense(MyLoveCarActivity.this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            OrcBean orcBean = getOrcBean(result);
                            // Nothing recognised, or no plate read, means the form is left alone.
                            if (orcBean == null || TextUtils.isEmpty(orcBean.brandName)) {
                                return;
                            }
                            // The recognised plate must exactly match the on-screen prefix plus
                            // the rest. With 京 and A12345 shown, only 京A12345 passes.
                            String no = platechos.getText().toString() + etPlatenum.getText().toString();
                            Log.d("ty", orcBean.brandName + "!" + no);
                            if (!orcBean.brandName.equals(no)) {
                                Toast.makeText(MyLoveCarActivity.this, "车辆信息不符", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (orcBean != null && !TextUtils.isEmpty(orcBean.brandName)) {
                                setPlate(orcBean.brandName);
                                brandNameStr = orcBean.brandName;
                            }
                            // The engine number and VIN are written to the form and sent to the
                            // server one key at a time.
                            if (orcBean != null && !TextUtils.isEmpty(orcBean.engineNum)) {
                                etCarEngine.setText(orcBean.engineNum + "");
                                updataCarInfo("engine_no", orcBean.engineNum);
                                engineStr = orcBean.engineNum;
                            }
                            if (orcBean != null && !TextUtils.isEmpty(orcBean.vin)) {
                                etCarVpn.setText(orcBean.vin + "");
                                updataCarInfo("vin", orcBean.vin);
                            }
                            // carNumStr takes the last six characters of haoPaiNum, which
                            // getOrcBean reads from the 品牌类型 key. Values shorter than six are
                            // ignored.
                            if (orcBean != null && !TextUtils.isEmpty(orcBean.haoPaiNum) && orcBean.haoPaiNum.length() >= 6) {
                                carNumStr = orcBean.haoPaiNum;
                                carNumStr = carNumStr.substring(carNumStr.length() - 6);
                            }
                            if (orcBean != null && !TextUtils.isEmpty(orcBean.carType)) {
                                carTypeStr = orcBean.carType;
                            }

                        }
                    });
        }
        // Request code 4 and result 101 come from the city picker. The chosen name is shown, kept
        // for the violation extras, and saved under the city key.
        if (requestCode == 4 && resultCode == 101) {
            tvCity.setText(data.getStringExtra("city_name"));
            cityStr = data.getStringExtra("city_name") + "";
            updataCarInfo("city", tvCity.getText().toString());
        }
    }

    /**
     * Maps the recognizer's words_result object into an OrcBean, taking the words string of each
     * known key. Absent keys leave their fields unset, null input gives an empty bean, and any
     * parse error returns null, which the OCR callback treats as nothing recognised.
     */
    public OrcBean getOrcBean(String jsonData) {
        try {
            OrcBean orcBean = new OrcBean();
            if (jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject != null) {
                    if (jsonObject.has("words_result")) {
                        JSONObject words_result = jsonObject.getJSONObject("words_result");
                        if (words_result != null) {
                            if (words_result.has("品牌类型")) {
                                orcBean.haoPaiNum = words_result.getJSONObject("品牌类型").getString("words");
                            }
                            if (words_result.has("发证日期")) {
                                orcBean.publishDate = words_result.getJSONObject("发证日期").getString("words");
                            }
                            if (words_result.has("使用性")) {
                                orcBean.useType = words_result.getJSONObject("使用性").getString("words");
                            }
                            if (words_result.has("发动机号码")) {
                                orcBean.engineNum = words_result.getJSONObject("发动机号码").getString("words");
                            }
                            if (words_result.has("号牌号码")) {
                                orcBean.brandName = words_result.getJSONObject("号牌号码").getString("words");
                            }
                            if (words_result.has("所有人")) {
                                orcBean.usePeople = words_result.getJSONObject("所有人").getString("words");
                            }
                            if (words_result.has("住址")) {
                                orcBean.adress = words_result.getJSONObject("住址").getString("words");
                            }
                            if (words_result.has("注册日期")) {
                                orcBean.registDate = words_result.getJSONObject("注册日期").getString("words");
                            }
                            if (words_result.has("车辆识别代号")) {
                                orcBean.vin = words_result.getJSONObject("车辆识别代号").getString("words");
                            }
                            if (words_result.has("车辆类型")) {
                                orcBean.carType = words_result.getJSONObject("车辆类型").getString("words");
                            }
                        }
                    }
                    if (orcBean != null) {
                        Log.d("ss", orcBean.vin + "," + orcBean.engineNum);
                        return orcBean;
                    }

                }
            }
            return orcBean;
        } catch (Exception e) {
            // On failure the raw input is logged before returning null.
            Log.d("tag", jsonData);
            Log.d("tag", jsonData);
            return null;
        }
    }

    /**
     * Asks the OCR SDK for an access token with the application context. The token is read in
     * onResult but not stored here, and errors are only printed.
     */
    private void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }
}
