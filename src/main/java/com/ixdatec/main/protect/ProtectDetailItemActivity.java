/*
 * Shows one store's booking screen: a five-day date strip, the service slots for the chosen date,
 * and the store's name, address, distance, rating and brand image. Store and car data arrive as
 * intent extras in onCreate. Tapping a day in the strip, or returning from the calendar picker,
 * sets chooseDate and calls featchData. featchData runs a cookie-bearing Volley request, parses
 * the JSON into ProtectChoose objects and hands the list to the Handler, which fills the adapter
 * on the UI thread. Choosing a slot opens the order screen; tapping the store header opens the
 * store detail screen.
 */
package com.ixdatec.main.protect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.ProtectChoose;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.canlendar.CalendarSelectorActivity;
import com.ixdatec.main.protect.adapter.ProtectChooseAdapter;
import com.ixdatec.main.protect.adapter.WeekRecyAdapter;
import com.ixdatec.main.protect.order.AppointOrderActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDateUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the Handler callback, as the week adapter's date-tap listener and as the
 * slot adapter's booking listener, so all three flows end in methods of this class.
 */
public class ProtectDetailItemActivity extends AppCompatActivity implements Handler.Callback,
        WeekRecyAdapter.RefreshDataInfo, ProtectChooseAdapter.YuYueInfoBack {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    @BindView(R.id.iv_canlendar)
    ImageView ivCanlendar;
    @BindView(R.id.recy_week)
    MyRecycleview recyWeek;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.lin_shop_detail)
    LinearLayout linShopDetail;
    @BindView(R.id.shop_img)
    ImageView shopImg;
    @BindView(R.id.shopTitle)
    TextView shopTitle;
    @BindView(R.id.shop_distance)
    TextView shopDistance;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.lin_canlendar)
    LinearLayout linCanlendar;

    /**
     * Values copied from intent extras in onCreate. Each keeps its default when the extra is
     * missing or empty, so later request URLs and bundles never receive null strings from these
     * fields.
     */
    private String storeId = "";
    private String carTypeId = "";
    private String shop_name = "";
    private String adress = "";
    private ShopInfo shopInfo;
    private String distance = "";
    private String shop_img = "";
    /**
     * Service type sent to the server and passed on to later screens. It is "1" unless the caller
     * supplies another non-empty value.
     */
    private String type = "1";
    private String brandName = "";
    private Serclass serclass;

    /**
     * weekBeanList holds the five labels shown in the strip. weekStr holds the full date for each
     * of them at the same index. refreshProtectInfo relies on this pairing, so the two lists must
     * always be rebuilt together and in the same order.
     */
    private List<WeekBean> weekBeanList = new ArrayList<>();
    private List<String> weekStr = new ArrayList<>();
    /**
     * The fixed five-date window ending at MyDateUtil.getLastDay(). onActivityResult checks a
     * picked date against it to decide which window to show.
     */
    private List<String> weekLastStr = new ArrayList<>();
    private WeekRecyAdapter mWeekAdapter;
    private ProtectChooseAdapter mProtectChooseAdapter;
    private List<ProtectChoose> services = new ArrayList<>();

    /**
     * Date whose slots are loaded. It starts as today and changes only through a strip tap or a
     * calendar pick.
     */
    private String chooseDate = "";
    /**
     * Label pattern for strip days built in initWeek. The calendar branch gets the same month-day
     * shape by cutting off the text before the first dash.
     */
    String typeDate = "MM-dd";
    /**
     * getLastDay() offset by 4, 3, 2 and 1 through getAheadDay. Together with getLastDay() itself
     * they form weekLastStr and the alternate strip.
     */
    String aheadDayOne = "";
    String aheadDayTwo = "";
    String aheadDayThree = "";
    String aheadDayFour = "";

    /**
     * Created on the thread that builds the activity, so handleMessage runs there. Network
     * callbacks post results through it to touch views.
     */
    Handler handler = new Handler(this);
    /**
     * guidePrice text from the latest response that carried one. The price view shows it, and
     * toYuyue passes it on.
     */
    private String money = "0";
    /**
     * Incremented by every featchData call. Each request keeps its own number, so replies from
     * superseded requests can be recognised and dropped.
     */
    private int fetchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_new_detail);
        ButterKnife.bind(this);

        // Each extra is read only when present and non-empty, so a missing key leaves the field
        // default in place.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("storeId"))) {
            storeId = getIntent().getStringExtra("storeId");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("carTypeId"))) {
            carTypeId = getIntent().getStringExtra("carTypeId");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shop_name"))) {
            shop_name = getIntent().getStringExtra("shop_name");
        }
        if (getIntent() != null && getIntent().getSerializableExtra("serclass") != null) {
            serclass = (Serclass) getIntent().getSerializableExtra("serclass");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("adress"))) {
            adress = getIntent().getStringExtra("adress");
        }
        if (getIntent() != null && getIntent().getSerializableExtra("shopInfo") != null) {
            shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("distance"))) {
            distance = getIntent().getStringExtra("distance");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shop_img"))) {
            shop_img = getIntent().getStringExtra("shop_img");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("brandName"))) {
            brandName = getIntent().getStringExtra("brandName");
            // The support label is set only when a brand name was passed, so otherwise it keeps
            // its layout text.
            tvSupport.setText("支持" + brandName);
        }

        shopTitle.setText(shop_name);
        address.setText(adress);

        // Starts on today so the first featchData loads today's slots, matching the strip item
        // preselected in initWeek.
        chooseDate = MyDateUtil.getTodayTime();

        if(serclass != null){
            ImageLoaderUtils.setImageLoader(this, serclass.getCar_img(), ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        }else{
            ImageLoaderUtils.setImageLoader(this, "", ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        }

        DecimalFormat df = new DecimalFormat("0.0");
        // A missing distance, or the literal text "null", shows nothing instead of reaching
        // parseDouble.
        if(TextUtils.isEmpty(distance) || "null".equals(distance)){
            shopDistance.setText("");
        }else {
            // The distance is read as metres. For example, "2345" gives 2.345, which is over 1, so
            // it shows 约2.3km. "850" shows 约850m, and "1000" gives exactly 1, which is not over 1,
            // so it shows 约1000m.
            if(Double.parseDouble(distance) / 1000 >1){
                shopDistance.setText("约" + df.format(Double.parseDouble(distance) / 1000) + "km");
            }else {
                shopDistance.setText("约" + distance + "m");
            }
        }

        ImageLoaderUtils.setImageLoader(this, shop_img, shopImg, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);

        if (shopInfo != null) {
            // The star count is formatted to one decimal, so 4 shows as 4.0.
            String jifen = df.format(Double.parseDouble(shopInfo.getStar_count() + ""));
            tvJifen.setText(jifen + "");
        } else {
            tvJifen.setText("");
        }

        initWeek();

        initListView();
    }

    private void initWeek() {
        // Fills the four fields before building the lists, because weekLastStr and
        // onActivityResult read them later.
        aheadDayOne = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 4);
        aheadDayTwo = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 3);
        aheadDayThree = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 2);
        aheadDayFour = MyDateUtil.getAheadDay(MyDateUtil.getLastDay(), 1);

        // Offsets 0 to 4 give five consecutive strip entries. Only the first, offset 0, starts
        // selected, matching chooseDate set to today.
        weekBeanList.add(new WeekBean(MyDateUtil.getWeek(0) + "", MyDateUtil.getMothDay(0, typeDate), true));
        weekBeanList.add(new WeekBean(MyDateUtil.getWeek(1) + "", MyDateUtil.getMothDay(1, typeDate), false));
        weekBeanList.add(new WeekBean(MyDateUtil.getWeek(2) + "", MyDateUtil.getMothDay(2, typeDate), false));
        weekBeanList.add(new WeekBean(MyDateUtil.getWeek(3) + "", MyDateUtil.getMothDay(3, typeDate), false));
        weekBeanList.add(new WeekBean(MyDateUtil.getWeek(4) + "", MyDateUtil.getMothDay(4, typeDate), false));

        // Builds the full dates for the five labels above, in the same order. The offsets passed
        // to getAheadDay are 0, -1, -2, -3 and -4 from today.
        String todayTime = MyDateUtil.getTodayTime();
        weekStr.add(todayTime);
        weekStr.add(MyDateUtil.getAheadDay(todayTime, -1));
        weekStr.add(MyDateUtil.getAheadDay(todayTime, -2));
        weekStr.add(MyDateUtil.getAheadDay(todayTime, -3));
        weekStr.add(MyDateUtil.getAheadDay(todayTime, -4));

        weekLastStr.add(aheadDayOne);
        weekLastStr.add(aheadDayTwo);
        weekLastStr.add(aheadDayThree);
        weekLastStr.add(aheadDayFour);
        weekLastStr.add(MyDateUtil.getLastDay());

        mWeekAdapter = new WeekRecyAdapter(weekBeanList, this);
        // Registers this activity so that a tap on a day calls refreshProtectInfo.
        mWeekAdapter.setmRefreshInfo(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyWeek.setLayoutManager(mLinearLayoutManager);
        // The strip scrolls horizontally. The orientation is set on the manager object already
        // attached, so it still applies.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyWeek.setAdapter(mWeekAdapter);
    }

    public void initListView() {
        // The adapter receives the services list that featchData later clears and refills. Its
        // booking button calls back into toYuyue.
        mProtectChooseAdapter = new ProtectChooseAdapter(services, this);
        mProtectChooseAdapter.setYueInfoBack(this);
        myListView.setAdapter(mProtectChooseAdapter);
        featchData();
    }

    private void featchData() {
        // Emptying the list first means a failed or unsuccessful response shows no slots rather
        // than the previous date's slots.
        services.clear();
        // Captured per request. The callbacks below compare it with fetchSeq, so when dates are
        // tapped quickly only the last request updates the screen.
        final int seq = ++fetchSeq;
        // Each query value is passed through Uri.encode, so spaces or ampersands in an id or date
        // cannot break the query string.
        String url = "https://api.autoservice.example//api/reservation4sStore.json?carTypeId=" + Uri.encode(carTypeId) + "&storeId=" + Uri.encode(storeId) + "&chooseDate=" + Uri.encode(chooseDate) + "&type=" + Uri.encode(type);
        // Request headers come from the cookie map saved in preferences. The default "{}" yields
        // an empty map when nothing is stored.
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // A newer featchData has started since this request was sent, so this reply is
                // ignored.
                if (seq != fetchSeq) {
                    return;
                }
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObj = new JSONObject(response);
                    // success is compared as a string. Any value other than "true" leaves services
                    // empty but still posts the message below.
                    if (jsonObj.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ProtectChoose protectChoose = new ProtectChoose();

                            // Each field is copied only when its key exists, so a partial object
                            // still yields an entry with the other fields left unset.
                            if (obj.has("id"))
                                protectChoose.setId(obj.getInt("id"));
                            if (obj.has("serviceId"))
                                protectChoose.setServiceId(obj.getInt("serviceId"));
                            if (obj.has("startTime"))
                                protectChoose.setStartTime(obj.getString("startTime"));
                            if (obj.has("endTime"))
                                protectChoose.setEndTime(obj.getString("endTime"));
                            if (obj.has("type"))
                                protectChoose.setType(obj.getInt("type"));
                            if (obj.has("bookNum"))
                                protectChoose.setBookNum(obj.getInt("bookNum"));
                            if (obj.has("maintainPrice"))
                                protectChoose.setMaintainPrice(obj.getInt("maintainPrice"));
                            if (obj.has("createOn"))
                                protectChoose.setCreateOn(obj.getLong("createOn"));
                            if (obj.has("updateOn"))
                                protectChoose.setUpdateOn(obj.getLong("updateOn"));
                            if (obj.has("operaterId"))
                                protectChoose.setOperaterId(obj.getInt("operaterId"));
                            if (obj.has("status"))
                                protectChoose.setStatus(obj.getInt("status"));
                            // Overwritten for every element that has guidePrice, so the last such
                            // element wins. If none has it, the earlier value stays.
                            if (obj.has("guidePrice")) {
                                money = obj.getDouble("guidePrice") + "";
                            }
                            services.add(protectChoose);
                        }
                    }
                    // Posted even when success was false, so the UI always refreshes and the
                    // loading dialog is closed in handleMessage.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = services;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                if (seq != fetchSeq) {
                    return;
                }
                // Posts the list that was cleared when the request started, so the slot list
                // empties before the toast appears.
                Message message = new Message();
                message.what = 1;
                message.obj = services;
                handler.sendMessage(message);
                Toast.makeText(ProtectDetailItemActivity.this, "加载失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the calendar started by jump() with request code 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String year = data.getStringExtra("order_year");
            String month = data.getStringExtra("order_month");
            String day = data.getStringExtra("order_day");
            // Joins the picked parts into year-month-day, then normalises the result to
            // yyyy-MM-dd. The lookup below uses string equality, so the text format must match the
            // entries in weekLastStr exactly.
            chooseDate = year + "-" + month + "-" + day;
            chooseDate = MyDateUtil.getFormatDate(chooseDate, "yyyy-MM-dd");
            int flag = -1;
            boolean resultTime = false;
            // flag records where the picked date sits in the fixed window ending at getLastDay().
            // resultTime says whether it was found at all.
            for(int i = 0; i<weekLastStr.size(); i++){
                if(weekLastStr.get(i).equals(chooseDate)){
                    resultTime = true;
                    flag = i;
                    break;
                }
            }
            weekBeanList.clear();
            weekStr.clear();
            // The pick falls inside the last window, so the strip shows that fixed window, with
            // labels taken as the text after the first dash, and selects the picked day.
            if(resultTime){
                weekStr.add(aheadDayOne);
                weekStr.add(aheadDayTwo);
                weekStr.add(aheadDayThree);
                weekStr.add(aheadDayFour);
                weekStr.add(MyDateUtil.getLastDay());
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(aheadDayOne) + "", aheadDayOne.substring(aheadDayOne.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(aheadDayTwo) + "", aheadDayTwo.substring(aheadDayTwo.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(aheadDayThree) + "", aheadDayThree.substring(aheadDayThree.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(aheadDayFour) + "", aheadDayFour.substring(aheadDayFour.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(MyDateUtil.getLastDay()) + "", MyDateUtil.getLastDay().substring(MyDateUtil.getLastDay().indexOf("-")+1) + "", false));
                // flag is valid here because resultTime is only true when the loop set it to an
                // index between 0 and 4.
                weekBeanList.get(flag).isSelect = true;
            }else {
                // Otherwise the strip starts at the picked date, which is preselected, followed by
                // the four dates from getAheadDay offsets -1 to -4.
                String nextOne = MyDateUtil.getAheadDay(chooseDate, -1);
                String nextTwo = MyDateUtil.getAheadDay(chooseDate, -2);
                String nextThree = MyDateUtil.getAheadDay(chooseDate, -3);
                String nextFour = MyDateUtil.getAheadDay(chooseDate, -4);
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(chooseDate) + "", chooseDate.substring(chooseDate.indexOf("-")+1) + "", true));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(nextOne) + "", nextOne.substring(nextOne.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(nextTwo) + "", nextTwo.substring(nextTwo.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(nextThree) + "", nextThree.substring(nextThree.indexOf("-")+1) + "", false));
                weekBeanList.add(new WeekBean(MyDateUtil.getWeek(nextFour) + "", nextFour.substring(nextFour.indexOf("-")+1) + "", false));
                weekStr.add(chooseDate);
                weekStr.add(nextOne);
                weekStr.add(nextTwo);
                weekStr.add(nextThree);
                weekStr.add(nextFour);
            }
            // Gives the adapter the rebuilt list and redraws it before loading slots for the new
            // chooseDate.
            mWeekAdapter.setWeekBeanList(weekBeanList);
            mWeekAdapter.notifyDataSetChanged();
            featchData();
        }
    }

    /**
     * ButterKnife binds these three view ids to this method: back closes the screen, the store
     * header opens details, and the calendar row opens the picker.
     */
    @OnClick({R.id.backimage, R.id.lin_shop_detail, R.id.lin_canlendar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.lin_shop_detail:
                jumpToDetail();
                break;
            case R.id.lin_canlendar:
                jump();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store detail screen with the store id, name, distance, car type and current
     * chooseDate.
     */
    private void jumpToDetail() {
        Intent intent = new Intent(this, AppointDetailActivity.class);
        intent.putExtra("shop_id", storeId);
        intent.putExtra("shop_title", shop_name);
        intent.putExtra("shop_distance", distance);
        // Location, counts, VIP flag, shop type and image are added only when a ShopInfo extra was
        // supplied.
        if (shopInfo != null) {
            intent.putExtra("shop_lon", shopInfo.getLon());
            intent.putExtra("shop_lat", shopInfo.getLat());
            intent.putExtra("shop_buynum", shopInfo.getBuyNum());
            intent.putExtra("shop_starnum", shopInfo.getStar_count());
            intent.putExtra("shop_commentnum", shopInfo.getComment_count());
            intent.putExtra("shop_isVip", shopInfo.getIs_vip());
            intent.putExtra("shop_type", shopInfo.getShopType());
            intent.putExtra("shop_img", shopInfo.getShowImg());
            intent.putExtra("shop_img", shopInfo.getShowImg());
        }
        intent.putExtra("carTypeId", carTypeId);
        intent.putExtra("chooseDate", chooseDate);
        // serclass and type travel in a Bundle merged into the same intent, so the receiver reads
        // them like the other extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("serclass", serclass);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Request code 1 is the only code that onActivityResult accepts.
     */
    public void jump() {
        Intent intent = new Intent(this, CalendarSelectorActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs on the handler's thread. It shows the price, closes the loading dialog and hands the
     * parsed list to the adapter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            price.setText(money + "");
            UIHelper.hideDialogForLoading();
            List<ProtectChoose> myService_Type = (List<ProtectChoose>) msg.obj;
            mProtectChooseAdapter.itemadpter(myService_Type);
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    /**
     * monthStr is the tapped day's label. Its position in weekBeanList picks the full date at the
     * same index in weekStr.
     */
    @Override
    public void refreshProtectInfo(String monthStr) {
        int flag = -1;
        for (int i = 0; i < weekBeanList.size(); i++) {
            if (weekBeanList.get(i).monthStr.equals(monthStr)) {
                flag = i;
                break;
            }
        }
        if (flag != -1) {
            chooseDate = weekStr.get(flag);
            Log.d("chooseDate", chooseDate);
        }
        // Slots are reloaded even when no label matched, in which case chooseDate keeps its
        // previous value.
        featchData();
    }

    /**
     * p is the tapped row's position in the adapter's list. A slot with bookNum 0 or less is
     * treated as full, and no order screen opens.
     */
    @Override
    public void toYuyue(int p) {

        if (mProtectChooseAdapter.getServices().get(p).getBookNum() <= 0) {
            Toast.makeText(this, "预约已满", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AppointOrderActivity.class);
        Bundle bundle = new Bundle();
        // Service id and price are sent as strings. chooseDate and guidePrice are added so the
        // order screen knows the date and reference price.
        bundle.putString("serviceId", mProtectChooseAdapter.getServices().get(p).getServiceId() + "");
        bundle.putString("price", mProtectChooseAdapter.getServices().get(p).getMaintainPrice() + "");
        bundle.putString("storeId", storeId);
        bundle.putString("shop_name", shop_name);
        bundle.putString("adress", adress);
        bundle.putString("type", type);
        bundle.putString("chooseDate", chooseDate);
        if(serclass != null){
            bundle.putSerializable("serclass", serclass);
        }
        bundle.putString("guidePrice", money + "");
        // Builds an HH:mm-HH:mm range, for example 09:00-10:00. A missing start or end leaves that
        // side empty, such as "-10:00".
        bundle.putString("time", (!TextUtils.isEmpty(mProtectChooseAdapter.getServices().get(p).getStartTime()) ? MyDateUtil.getFormatDate(services.get(p).getStartTime(), "HH:mm") : "") + "-" + (!TextUtils.isEmpty(mProtectChooseAdapter.getServices().get(p).getEndTime()) ? MyDateUtil.getFormatDate(services.get(p).getEndTime(), "HH:mm") : ""));
        bundle.putString("startTime", mProtectChooseAdapter.getServices().get(p).getStartTime() + "");
        bundle.putString("endTime", mProtectChooseAdapter.getServices().get(p).getEndTime() + "");

        intent.putExtras(bundle);
        this.startActivity(intent);
    }
}
