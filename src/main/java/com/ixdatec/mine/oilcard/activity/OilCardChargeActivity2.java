/*
 * Shows oil-card recharge plans and turns the selected plan into an order. initData fetches the
 * plan list, with the saved cookie when the user is logged in. The JSON is passed to mHandler,
 * which fills the month grid and the amount grid, builds two lookup maps keyed by amount string,
 * and writes the summary for the selected month and amount. Tapping a month filters the amounts
 * shown, and tapping an amount refreshes the summary; both read the shared Month and Money
 * indexes. The recharge button either asks the user to add a card or posts an order and opens the
 * payment screen. Child screens started with request code 123 trigger a reload when they return.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.oilcard.adapter.MyItemDecoration;
import com.ixdatec.mine.oilcard.adapter.OilCardChargeAdapter;
import com.ixdatec.mine.oilcard.adapter.OilCardChargeAdapter2;
import com.ixdatec.mine.oilcard.bean.DataInfo;
import com.ixdatec.utils.FloatUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class OilCardChargeActivity2 extends Activity implements View.OnClickListener {
    /**
     * Index into monthInfos of the selected month. It starts at 0 and initData does not reset it,
     * so a reload keeps the previous month position.
     */
    private int Month = 0;
    /**
     * Index into the full moneyInfos list, not into shownMoneyInfos. The amount click handler sets
     * it by looking the tapped string up with indexOf. Like Month, it survives a reload.
     */
    private int Money = 0;
    private LinearLayout ll_content;
    /**
     * Every amount string from everyMonthAmount, in server order. The same strings are the keys of
     * the "data" object and of map and moneyMap.
     */
    private ArrayList<String> moneyInfos = new ArrayList<>();
    /**
     * Amounts that have at least one plan for the selected month. After upData, adapter2 positions
     * index into this list, which is why clicks translate back through indexOf.
     */
    private ArrayList<String> shownMoneyInfos = new ArrayList<>();
    /**
     * Month strings from everyMonth, in server order. Each is compared against
     * DataInfo.getSt_month for filtering and lookup.
     */
    private ArrayList<String> monthInfos = new ArrayList<>();
    /**
     * Amount string mapped to all its plans in server order. Used only to decide which amounts are
     * offered for a month.
     */
    private ArrayMap<String, ArrayList<DataInfo>> map = new ArrayMap<>();
    /**
     * Amount string mapped to month string mapped to plan, used for the summary, the recharge
     * detail and the order. If two plans of one amount share st_month, the later one in the array
     * replaces the earlier here.
     */
    private ArrayMap<String, ArrayMap<String, DataInfo>> moneyMap = new ArrayMap<>();
    private RecyclerView rv1;
    private RecyclerView rv2;
    private OilCardChargeAdapter adapter1;
    private OilCardChargeAdapter2 adapter2;
    private ImageView iv_recharge;
    private ImageView iv_back;
    private ImageView iv_games;
    private ImageView iv_type;
    private LinearLayout ll_addoil;
    private LinearLayout ll_account;
    private LinearLayout ll_replace;
    private TextView tv_recharge;
    private TextView tv_card;
    private TextView tv_price;
    private TextView tv_month;
    private TextView tv_total;
    private TextView tv_sale;
    private TextView tv_type;
    private TextView tv_save;
    private TextView tv_point;
    /**
     * "1" marks a member. It is compared in createOrder, so it must be set by a handled response
     * before an order is placed.
     */
    private String is_vip;
    /**
     * "1" means a multi-month package is already running. createOrder then refuses another
     * package.
     */
    private String is_exist;
    /**
     * Null until a response is handled or the logged-out branch sets it. onClick uses
     * Boolean.TRUE.equals, so null is treated like false and leads to bindOilCard.
     */
    private Boolean is_card;
    /**
     * Same object as this. Kept so the nested callbacks can pass the activity to MyDiaLog and
     * Intent.
     */
    private Activity context;
    /**
     * Filled from oilNotice.cardApply and forwarded as an extra to the card screens. Stays null
     * when the response has no oilNotice.
     */
    private String cardApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from KitKat, so the tinted status bar is set up only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        // The loading dialog opens before the layout. Only the response paths hide it: success,
        // network error or the JSON catch in mHandler.
        UIHelper.showDialogForLoading(this, "Loading", true);
        setContentView(R.layout.activity_oil_charge2);
        context = this;
        // initView must run before initData, because the response handling writes to the views and
        // grids bound here.
        initView();
        initData();
    }


    /**
     * Binds every view used later and registers this activity as the click listener for the seven
     * clickable ones; onClick tells them apart by id.
     */
    private void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_recharge = (ImageView) findViewById(R.id.iv_recharge);
        iv_recharge.setOnClickListener(this);
        ll_addoil = (LinearLayout) findViewById(R.id.ll_addoil);
        ll_addoil.setOnClickListener(this);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(this);
        iv_games = (ImageView) findViewById(R.id.iv_games);
        iv_games.setOnClickListener(this);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_account.setOnClickListener(this);
        ll_replace = (LinearLayout) findViewById(R.id.ll_replace);
        ll_replace.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_card = (TextView) findViewById(R.id.tv_card);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_save = (TextView) findViewById(R.id.tv_save);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        // Month choices are laid out in six columns, with a 20dp spacing converted to pixels for
        // the item decoration.
        rv1.setLayoutManager(new GridLayoutManager(this, 6));
        MyItemDecoration decor = new MyItemDecoration(DensityUtil.dip2px(20));
        rv1.addItemDecoration(decor);
        rv2 = (RecyclerView) findViewById(R.id.rv2);
        // Amount choices use four columns with the same 20dp spacing.
        rv2.setLayoutManager(new GridLayoutManager(this, 4));
        MyItemDecoration decor2 = new MyItemDecoration(DensityUtil.dip2px(20));
        rv2.addItemDecoration(decor2);
    }

    /**
     * Clears the four collections first because mHandler only appends to them. Without this, a
     * reload from onActivityResult would list every month and amount twice.
     */
    private void initData() {
        moneyInfos.clear();
        monthInfos.clear();
        map.clear();
        moneyMap.clear();
        // The saved cookie JSON, "{}" when absent, is turned into a map and sent with the
        // logged-in request.
        Map<String, String> map=SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
        // A logged-in user gets the request with the cookie, so the reply can include queryMyOil.
        // Otherwise the card-less state is set up front and a plain request is sent.
        if (Tools.userIsLogin()) {
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.oilcard.example//api/rechargeOilCards.json", map,
                    new VolleyRequest() {
                        @Override
                        protected void onMyResponse(String result) {
                            //价格列表
                            Log.i("王小二 妈卖批",result);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                // Only a reply with success true is handed on. The parsing and
                                // view updates are done by mHandler under message what 0.
                                if (obj.getBoolean("success")) {
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.obj = obj;
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onMyErrorResponse(VolleyError volleyError) {
                            UIHelper.hideDialogForLoading();
                            MyToast.replaceToast(OilCardChargeActivity2.this, "加载失败", Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            // Without login there is no bound card. The add-card row is shown, and the recharge
            // button will route to bindOilCard.
            is_card = false;
            ll_addoil.setVisibility(View.VISIBLE);
            VolleyHelper.getRequest(MyApplication.mQueue, "cfx", "https://api.oilcard.example//api/rechargeOilCards.json",
                    new VolleyRequest() {
                        @Override
                        protected void onMyResponse(String result) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                if (obj.getBoolean("success")) {
                                    // This branch hides the loading dialog before handing off;
                                    // mHandler hides it again once the views are filled, which is
                                    // harmless.
                                    UIHelper.hideDialogForLoading();
                                    Message message = Message.obtain();
                                    message.what = 0;
                                    message.obj = obj;
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onMyErrorResponse(VolleyError volleyError) {
                            UIHelper.hideDialogForLoading();
                            MyToast.replaceToast(OilCardChargeActivity2.this, "加载失败", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Created on the main thread with the no-argument constructor, so it runs on the main looper.
     * It parses the plan reply, fills both grids and the summary, and optionally shows the notice
     * popup.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // getString throws JSONException when a key is missing, which skips the rest
                    // and ends in the failure toast of the catch below.
                    is_vip = obj.getString("is_vip");
                    is_exist = obj.getString("is_exist");
                    // When queryMyOil is absent, visibility and is_card stay as they were before,
                    // for example as set by the logged-out branch of initData.
                    if (obj.has("queryMyOil")) {
                        // A non-empty queryMyOil means a bound card. Its number and brand icon are
                        // shown, the replace and account rows are shown, and add-card is hidden.
                        if (!TextUtils.isEmpty(obj.getString("queryMyOil"))) {
                            is_card = true;
                            ll_replace.setVisibility(View.VISIBLE);
                            ll_account.setVisibility(View.VISIBLE);
                            ll_addoil.setVisibility(View.GONE);
                            JSONObject queryMyOil = obj.getJSONObject("queryMyOil");
                            String card = queryMyOil.getString("card_number");
                            String lastCard = "";
                            // Puts a space before every fourth character, counting from the first.
                            // For "1234567890", i=0 gives " 1", i=4 adds " 5" and i=8 adds " 9",
                            // so the text becomes " 1234 5678 90", with a leading space.
                            for (int i = 0; i < card.length(); i++) {
                                int j = i % 4;
                                if (j == 0) {
                                    lastCard += " " + card.charAt(i);
                                } else {
                                    lastCard += card.charAt(i);
                                }
                            }
                            tv_card.setText(lastCard);
                            // Only two exact card_type values choose a brand icon. Any other value
                            // leaves iv_type unchanged.
                            String cardType = queryMyOil.getString("card_type");
                            if (cardType.equals("中国石化")) {
                                ImageLoaderUtils.setImageRequest_local(OilCardChargeActivity2.this, R.drawable.icon_zhongshihua, iv_type);
                            } else if (cardType.equals("中国石油")) {
                                ImageLoaderUtils.setImageRequest_local(OilCardChargeActivity2.this, R.drawable.icon_zhongshiyou, iv_type);
                            }
                        } else {
                            is_card = false;
                            ll_account.setVisibility(View.GONE);
                            ll_addoil.setVisibility(View.VISIBLE);
                            ll_replace.setVisibility(View.GONE);
                        }
                    }

                    //月份
                    JSONArray everyMonth = obj.getJSONArray("everyMonth");
                    // Months are appended in server order; the grid position equals the index in
                    // monthInfos.
                    for (int i = 0; i < everyMonth.length(); i++) {
                        monthInfos.add(everyMonth.getString(i));
                    }
                    adapter1 = new OilCardChargeAdapter(OilCardChargeActivity2.this, monthInfos);
                    // Tapping a month stores its index in Month and rebuilds the list of amounts
                    // offered for that month.
                    adapter1.setOnItemClickLitener(new OilCardChargeAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ArrayList<String> newMoneyList = new ArrayList<>();
                            Month = position;
                            String chooseMonth = monthInfos.get(Month);
                            // Keeps an amount when any of its plans has the chosen st_month.
                            // Example: with plans 100 → [1, 3] and 200 → [3], choosing "1" shows
                            // only 100. An amount is added once per matching plan, so two plans
                            // with the same month list it twice.
                            for (int i = 0; i < moneyInfos.size(); i++) {
                                String moneyString = moneyInfos.get(i);
                                ArrayList<DataInfo> dataList = map.get(moneyInfos.get(i));
                                // Amounts that had no key in "data" have no entry in map and are
                                // skipped.
                                if (dataList == null) continue;
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (dataList.get(j).getSt_month().equals(chooseMonth))
                                        newMoneyList.add(moneyString);
                                }

                            }
                            // Replaced before upData so that later amount clicks resolve positions
                            // against the list now on screen. Money is not changed here, so the
                            // summary keeps the previous values until an amount is tapped.
                            shownMoneyInfos = newMoneyList;
                            if (adapter2 != null)
                                adapter2.upData(newMoneyList);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                    rv1.setAdapter(adapter1);

                    //金额
                    JSONArray everyMonthAmount = obj.getJSONArray("everyMonthAmount");
                    for (int i = 0; i < everyMonthAmount.length(); i++) {
                        moneyInfos.add(everyMonthAmount.getString(i));
                    }
                    // Starts with the full amount list. The filtered list for the initial month
                    // replaces it further down through upData.
                    adapter2 = new OilCardChargeAdapter2(OilCardChargeActivity2.this, moneyInfos);
                    adapter2.setOnItemClickLitener(new OilCardChargeAdapter2.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Turns a position in the shown list back into an index in the full
                            // list. Example: moneyInfos ["100","200","500"] and shown
                            // ["200","500"]; tapping position 1 gives "500", so Money is 2. With
                            // duplicate strings, indexOf returns the first match.
                            Money = moneyInfos.indexOf(shownMoneyInfos.get(position));
                            // Looks up the amount first and then the month. The amount at Money
                            // must have a plan for the month at Month, otherwise get returns null.
                            DataInfo dataInfo = moneyMap.get(moneyInfos.get(Money)).get(monthInfos.get(Month));
                            String price = dataInfo.getSt_month_price();
                            String month = dataInfo.getSt_month();
                            // The label is chosen in a fixed order: a member-only plan (st_is_vip
                            // "1") comes first, then a one-month plan is an instant recharge, and
                            // anything else is a package.
                            if (dataInfo.getSt_is_vip().equals("1"))
                                tv_type.setText("会员充值");
                            else if (month.equals("1"))
                                tv_type.setText("即时充值");
                            else
                                tv_type.setText("套餐充值");
                            tv_price.setText(FloatUtils.toZeroFloat(price));
                            tv_month.setText(FloatUtils.toZeroFloat(month) + "个月");
                            // The list total is the monthly price times the months, for example
                            // "100" and "3" give 300.0, passed as text to toZeroFloat.
                            tv_total.setText("¥" + FloatUtils.toZeroFloat(((Float.parseFloat(price) * Float.parseFloat(month)) + "")));
                            tv_sale.setText("¥" + FloatUtils.toZeroFloat(dataInfo.getPrice()));
                            // st_rate is multiplied by 10 and suffixed with 折. For example, 0.95
                            // becomes 9.5.
                            tv_point.setText(FloatUtils.toChangeFloat(Float.valueOf(Float.parseFloat(dataInfo.getSt_rate()) * 10)) + "折");
                            // The saving is the list total minus the plan price. For example, 100
                            // × 3 − 285 gives 15.
                            tv_save.setText("省" + FloatUtils.toFloat(((Float.parseFloat(price) * Float.parseFloat(month) - Float.parseFloat(dataInfo.getPrice())) + "")) + "元");

                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                    rv2.setAdapter(adapter2);

                    //各金额对应的套餐数据
                    JSONObject data = obj.getJSONObject("data");
                    for (int i = 0; i < moneyInfos.size(); i++) {
                        if (data.has(moneyInfos.get(i))) {
                            JSONArray jsonArray = data.getJSONArray(moneyInfos.get(i));
                            ArrayList<DataInfo> dataInfos = new ArrayList<>();
                            ArrayMap<String, DataInfo> maps = new ArrayMap<>();
                            // Each plan is copied field by field into a DataInfo. A missing field
                            // throws and ends in the catch, leaving the maps partly filled.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                DataInfo info = new DataInfo();
                                info.setPrice(jsonArray.getJSONObject(j).getString("price"));
                                info.setSt_is_vip(jsonArray.getJSONObject(j).getString("st_is_vip"));
                                info.setOil_opt_id(jsonArray.getJSONObject(j).getString("oil_opt_id"));
                                info.setSt_month_price(jsonArray.getJSONObject(j).getString("st_month_price"));
                                info.setSt_month(jsonArray.getJSONObject(j).getString("st_month"));
                                info.setSt_rate(jsonArray.getJSONObject(j).getString("st_rate"));
                                dataInfos.add(info);
                                // Keyed by st_month, so a later plan with the same month replaces
                                // the earlier one in moneyMap, while map keeps both.
                                maps.put(jsonArray.getJSONObject(j).getString("st_month"), info);
                            }
                            map.put(moneyInfos.get(i), dataInfos);
                            moneyMap.put(moneyInfos.get(i), maps);
                        }

                    }
                    // Same filter as the month click, run once for the current Month, which is 0
                    // on a first load, so the amount grid opens already filtered.
                    ArrayList<String> newMoneyList = new ArrayList<>();
                    String monthString = monthInfos.get(Month);
                    for (int m = 0; m < moneyInfos.size(); m++) {
                        String moneyString = moneyInfos.get(m);
                        ArrayList<DataInfo> dataList = map.get(moneyInfos.get(m));
                        if (dataList == null) continue;
                        for (int j = 0; j < dataList.size(); j++) {
                            if (dataList.get(j).getSt_month().equals(monthString))
                                newMoneyList.add(moneyString);
                        }
                    }
                    shownMoneyInfos = newMoneyList;
                    if (adapter2 != null)
                        adapter2.upData(newMoneyList);
                    // Fills the summary for the current Money and Month. The precondition is the
                    // same as in the click handler: the amount at Money must have a plan for the
                    // month at Month.
                    DataInfo dataInfo = moneyMap.get(moneyInfos.get(Money)).get(monthInfos.get(Month));
                    String price = dataInfo.getSt_month_price();
                    String month = dataInfo.getSt_month();
                    if (dataInfo.getSt_is_vip().equals("1"))
                        tv_type.setText("会员充值");
                    else if (month.equals("1"))
                        tv_type.setText("即时充值");
                    else
                        tv_type.setText("套餐充值");
                    tv_price.setText(FloatUtils.toZeroFloat(price));
                    tv_month.setText(FloatUtils.toZeroFloat(month) + "个月");
                    tv_total.setText("¥" + FloatUtils.toZeroFloat(((Float.parseFloat(price) * Float.parseFloat(month)) + "")));
                    tv_sale.setText("¥" + FloatUtils.toZeroFloat(dataInfo.getPrice()));
                    tv_point.setText(FloatUtils.toChangeFloat(Float.valueOf(Float.parseFloat(dataInfo.getSt_rate()) * 10)) + "折");
                    tv_save.setText("省" + FloatUtils.toFloat(((Float.parseFloat(price) * Float.parseFloat(month) - Float.parseFloat(dataInfo.getPrice())) + "")) + "元");

                    // Hidden only after both grids and the summary are filled.
                    UIHelper.hideDialogForLoading();

                    // The notice block is optional. cardCar is stored in the app-wide map under
                    // "isCard", and cardApply is kept for the card screens.
                    if (obj.has("oilNotice")) {
                        JSONObject oilNotice = obj.getJSONObject("oilNotice");
                        String cardCar = oilNotice.getString("cardCar");
                        cardApply=oilNotice.getString("cardApply");
                        MyApplication.getInstance().getMap().put("isCard", cardCar);
                        // The popup is shown only when deleted is "0".
                        if (oilNotice.getString("deleted").equals("0")) {
                            initPopup(oilNotice.getString("halfTitel")
                                    , oilNotice.getString("content")
                                    , oilNotice.getString("titel"));
                            // Copies the stored "count" into "count1" when they differ. commit
                            // writes the preferences synchronously.
                            int i = MyApplication.preferences.getInt("count", 0);
                            if (i != MyApplication.preferences.getInt("count1", 0)) {
                                MyApplication.editor.putInt("count1", i);
                                MyApplication.editor.commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure anywhere above hides the dialog and shows the load-failure
                    // toast. Views and lists filled before the failing key stay as they are.
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    MyToast.replaceToast(OilCardChargeActivity2.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Sets or clears the translucent-status bit in the window flags and applies the changed
     * attributes. Only onCreate calls it, with true, on KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing keeps every other flag as it is; the else branch masks out just this bit.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * One handler serves all seven clickable views, told apart by id. The screens started with
     * request code 123 feed back into onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_replace:
                // Opens the card screen for replacing the bound card. A result code of 123 or 321
                // reloads the plans.
                Intent intent=new Intent(this,MyOilCardActivity.class);
                intent.putExtra("cardApply",cardApply);
                startActivityForResult(intent, 123);
                break;
            case R.id.ll_addoil:
                // Without login, the login screen is opened with middle_login set to "OilCard".
                // Otherwise the add-card screen is opened. Both use request code 123, so a
                // successful return reloads the plans.
                if (!Tools.userIsLogin()) {
                    Intent intent2 = new Intent(OilCardChargeActivity2.this, LoginActivity.class);
                    intent2.putExtra("middle_login", "OilCard");
                    startActivityForResult(intent2, 123);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                } else {
                    Intent intent1 = new Intent(this, SingleAddOilCardActivity.class);
                    intent1.putExtra("launcher", "None");
                    intent1.putExtra("cardApply", cardApply);
                    startActivityForResult(intent1, 123);
                }
                break;
            case R.id.ll_account:
                startActivity(new Intent(this, AccountDetailActivity2.class));
                break;
            case R.id.iv_recharge:
                Intent intent2 = new Intent(this, RechargeDetailActivity.class);
                // Passes the oil_opt_id of the plan at Money and Month. It relies on the same
                // lookup as the summary, so the pair must exist in moneyMap.
                intent2.putExtra("oil_opt_id", moneyMap.get(moneyInfos.get(Money)).get(monthInfos.get(Month)).getOil_opt_id());
                startActivity(intent2);
                break;
            case R.id.iv_games:
                Intent intent3 = new Intent(this, Web_Common_Activity.class);
                intent3.putExtra("title", "教你玩转油管家");
                intent3.putExtra("url", "https://wap.oilcard.example/wap/insurance/static.htm?url=/wap/new_oil/oil_strategy.ftl&platform=app");
                startActivity(intent3);
                break;
            case R.id.tv_recharge:
                // Boolean.TRUE.equals treats a null is_card as no card, so a tap before any
                // response has been handled goes to bindOilCard.
                if (Boolean.TRUE.equals(is_card)) {
                    createOrder();
                } else {
                    bindOilCard();
                }
                break;
        }
    }

    //绑定油卡
    private void bindOilCard() {

        // Asks the user to add a card first. Confirming follows the same login or add-card route
        // as the add-card row, with request code 123.
        MyDiaLog.getInstens().showCustomDiaLog(this, "取消", "添加油卡", "请先添加油卡", new SelectInterface() {
            @Override
            public void confirm() {
                if (!Tools.userIsLogin()) {
                    Intent intent = new Intent(OilCardChargeActivity2.this, LoginActivity.class);
                    intent.putExtra("middle_login", "OilCard");
                    startActivityForResult(intent, 123);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                } else {
                    Intent intent1 = new Intent(OilCardChargeActivity2.this, SingleAddOilCardActivity.class);
                    intent1.putExtra("launcher", "None");
                    intent1.putExtra("cardApply", cardApply);
                    startActivityForResult(intent1, 123);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    //根据选择的充值信息生成订单
    private void createOrder() {
        // Reads the selected month and amount strings and the plan's member flag. The request is
        // then chosen in this order: a one-month plan with flag "0" orders at once; flag "1" needs
        // is_vip "1", otherwise the member prompt appears. For a longer plan, is_exist "1" blocks
        // the order, and otherwise the same flag split applies. Any other flag value does nothing.
        Map<String, String> map= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        String month = monthInfos.get(Month);
        String money = moneyInfos.get(Money);
        // The st_is_vip of the selected plan: "0" for an open plan and "1" for a member-only plan.
        String oop = moneyMap.get(moneyInfos.get(Money)).get(monthInfos.get(Month)).getSt_is_vip();

        // A one-month plan sends order type "oil_j" to the payment screen, while longer plans send
        // "oil".
        if (month.equals("1")) {
            if (oop.equals("0")) {
                // The dialog is shown here and hidden by either network callback.
                UIHelper.showDialogForLoading(context, "", true);
                try {
                    // The request body carries action "oil" and a json field holding a
                    // Jackson-serialized object with month and money keys, such as month "1" and
                    // money "100".
                    ArrayMap<String, String> map2 = new ArrayMap<>();
                    ObjectMapper mapper = new ObjectMapper();
                    map2.put("month", month);
                    map2.put("money", money);
                    String list = mapper.writeValueAsString(map2);
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("action", "oil");
                    map3.put("json", list);
                    VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.oilcard.example//api/add_order.json", map3,
                            map, new VolleyRequest() {
                                @Override
                                protected void onMyResponse(String result) {
                                    // The dialog is hidden before parsing, so it also goes away
                                    // when the reply is malformed.
                                    UIHelper.hideDialogForLoading();

                                    JSONObject obj = null;
                                    try {
                                        obj = new JSONObject(result);
                                        String msg = obj.getString("msg");
                                        // On success the payment screen receives order_id, the
                                        // order type and isOpenPoint from the reply.
                                        if (obj.getBoolean("success")) {
                                            Intent intent = new Intent(OilCardChargeActivity2.this, ToPay_Activity.class);
                                            String isOpenPoint = obj.getString("isOpenPoint");
                                            intent.putExtra("orderId", obj.getString("order_id"));
                                            intent.putExtra("order_type_topay", "oil_j");
                                            intent.putExtra("isOpenPoint", isOpenPoint);
                                            startActivity(intent);
                                        } else {
                                            // A failure message containing the default-card phrase
                                            // offers the card screen under request code 123. Any
                                            // other message is shown as a plain hint.
                                            if (msg.contains("默认油卡"))
                                                MyDiaLog.getInstens().showCustomDiaLog(OilCardChargeActivity2.this.context, "取消", "去绑定", msg, new SelectInterface() {
                                                    @Override
                                                    public void confirm() {

                                                        Intent intent = new Intent(OilCardChargeActivity2.this.context, MyOilCardActivity.class);
                                                        intent.putExtra("cardApply", cardApply);
                                                        startActivityForResult(intent, 123);
                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                });
                                            else
                                                MyDiaLog.getInstens().showHintDiaLog(OilCardChargeActivity2.this.context, msg);
                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onMyErrorResponse(VolleyError volleyError) {
                                    UIHelper.hideDialogForLoading();
                                    MyToast.replaceToast(OilCardChargeActivity2.this, "生成订单失败", Toast.LENGTH_LONG).show();
                                }
                            });
                } catch (JsonGenerationException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A member-only plan: the order is placed only when is_vip is "1".
                if (oop.equals("1")) {
                    if (is_vip.equals("1")) {
                        UIHelper.showDialogForLoading(context, "", true);
                        try {
                            ArrayMap<String, String> map2 = new ArrayMap<>();
                            ObjectMapper mapper = new ObjectMapper();
                            map2.put("month", month);
                            map2.put("money", money);
                            String list = mapper.writeValueAsString(map2);
                            Map<String, String> map3 = new HashMap<>();
                            map3.put("action", "oil");
                            map3.put("json", list);
                            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.oilcard.example//api/add_order.json", map3,
                                    map, new VolleyRequest() {
                                        @Override
                                        protected void onMyResponse(String result) {
                                            UIHelper.hideDialogForLoading();

                                            JSONObject obj = null;
                                            try {
                                                obj = new JSONObject(result);
                                                String msg = obj.getString("msg");
                                                // isOpenPoint is read before success is checked. A
                                                // reply without it throws here and ends in the
                                                // catch, so neither the payment screen nor the error
                                                // hint appears.
                                                String isOpenPoint = obj.getString("isOpenPoint");
                                                if (obj.getBoolean("success")) {
                                                    Intent intent = new Intent(OilCardChargeActivity2.this, ToPay_Activity.class);
                                                    intent.putExtra("orderId", obj.getString("order_id"));
                                                    intent.putExtra("order_type_topay", "oil_j");
                                                    intent.putExtra("isOpenPoint", isOpenPoint);
                                                    startActivity(intent);
                                                } else {
                                                    if (msg.contains("默认油卡"))
                                                        MyDiaLog.getInstens().showCustomDiaLog(OilCardChargeActivity2.this.context, "取消", "去绑定", msg, new SelectInterface() {
                                                            @Override
                                                            public void confirm() {

                                                                Intent intent = new Intent(OilCardChargeActivity2.this.context, MyOilCardActivity.class);
                                                                intent.putExtra("cardApply", cardApply);
                                                                startActivityForResult(intent, 123);
                                                            }

                                                            @Override
                                                            public void cancel() {

                                                            }
                                                        });
                                                    else
                                                        MyDiaLog.getInstens().showHintDiaLog(OilCardChargeActivity2.this.context, msg);
                                                }

                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                        @Override
                                        protected void onMyErrorResponse(VolleyError volleyError) {
                                            UIHelper.hideDialogForLoading();
                                            MyToast.replaceToast(OilCardChargeActivity2.this, "生成订单失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        } catch (JsonGenerationException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-member picking a member-only plan gets the prompt; confirming
                        // opens AddVipActivity.
                        MyDiaLog.getInstens().showCustomDiaLog(this, "取消", "立即申请", "您还不是会员,暂时无法享受会员专属折扣", new SelectInterface() {
                            @Override
                            public void confirm() {
                                Intent intent = new Intent(OilCardChargeActivity2.this, AddVipActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
            }
        } else {
            // A running package blocks a new multi-month order. One-month plans skip this check.
            if (is_exist.equals("1")) {
                MyDiaLog.getInstens().showHintDiaLog(this, "您有正在充值的套餐,不可以再选择套餐");
            } else {
                // An open multi-month plan is posted the same way as above, except that the
                // payment screen gets order type "oil".
                if (oop.equals("0")) {
                    UIHelper.showDialogForLoading(context, "", true);
                    try {
                        ArrayMap<String, String> map2 = new ArrayMap<>();
                        ObjectMapper mapper = new ObjectMapper();
                        map2.put("month", month);
                        map2.put("money", money);
                        String list = mapper.writeValueAsString(map2);
                        Map<String, String> map3 = new HashMap<>();
                        map3.put("action", "oil");
                        map3.put("json", list);
                        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.oilcard.example//api/add_order.json", map3,
                                map, new VolleyRequest() {
                                    @Override
                                    protected void onMyResponse(String result) {
                                        UIHelper.hideDialogForLoading();

                                        JSONObject obj = null;
                                        try {
                                            obj = new JSONObject(result);
                                            String msg = obj.getString("msg");
                                            if (obj.getBoolean("success")) {
                                                Intent intent = new Intent(OilCardChargeActivity2.this, ToPay_Activity.class);
                                                intent.putExtra("orderId", obj.getString("order_id"));
                                                // The order type "oil" tells ToPay_Activity that
                                                // this is a package order rather than a one-month
                                                // order.
                                                intent.putExtra("order_type_topay", "oil");
                                                intent.putExtra("isOpenPoint", obj.getString("isOpenPoint"));
                                                startActivity(intent);
                                            } else {
                                                if (msg.contains("默认油卡"))
                                                    MyDiaLog.getInstens().showCustomDiaLog(OilCardChargeActivity2.this.context, "取消", "去绑定", msg, new SelectInterface() {
                                                        @Override
                                                        public void confirm() {

                                                            Intent intent = new Intent(OilCardChargeActivity2.this.context, MyOilCardActivity.class);
                                                            intent.putExtra("cardApply", cardApply);
                                                            startActivityForResult(intent, 123);
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    });
                                                else
                                                    MyDiaLog.getInstens().showHintDiaLog(OilCardChargeActivity2.this.context,msg);
                                            }

                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    protected void onMyErrorResponse(VolleyError volleyError) {
                                        UIHelper.hideDialogForLoading();
                                        MyToast.replaceToast(OilCardChargeActivity2.this, "生成订单失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                    } catch (JsonGenerationException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A member-only multi-month plan, again gated by is_vip "1".
                    if (oop.equals("1")) {
                        if (is_vip.equals("1")) {
                            UIHelper.showDialogForLoading(context, "", true);
                            try {
                                ArrayMap<String, String> map2 = new ArrayMap<>();
                                ObjectMapper mapper = new ObjectMapper();
                                map2.put("month", month);
                                map2.put("money", money);
                                String list = mapper.writeValueAsString(map2);
                                Map<String, String> map3 = new HashMap<>();
                                map3.put("action", "oil");
                                map3.put("json", list);
                                VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.oilcard.example//api/add_order.json", map3,
                                        map, new VolleyRequest() {
                                            @Override
                                            protected void onMyResponse(String result) {
                                                UIHelper.hideDialogForLoading();

                                                JSONObject obj = null;
                                                try {
                                                    obj = new JSONObject(result);
                                                    String msg = obj.getString("msg");
                                                    // As in the one-month member branch, isOpenPoint is
                                                    // required even when success is false.
                                                    String isOpenPoint = obj.getString("isOpenPoint");
                                                    if (obj.getBoolean("success")) {
                                                        Intent intent = new Intent(OilCardChargeActivity2.this, ToPay_Activity.class);
                                                        intent.putExtra("orderId", obj.getString("order_id"));
                                                        intent.putExtra("order_type_topay", "oil");
                                                        intent.putExtra("isOpenPoint", isOpenPoint);
                                                        startActivity(intent);
                                                    } else {
                                                        if (msg.contains("默认油卡"))
                                                            MyDiaLog.getInstens().showCustomDiaLog(OilCardChargeActivity2.this.context, "取消", "去绑定", msg, new SelectInterface() {
                                                                @Override
                                                                public void confirm() {

                                                                    Intent intent = new Intent(OilCardChargeActivity2.this.context, MyOilCardActivity.class);
                                                                    intent.putExtra("cardApply", cardApply);
                                                                    startActivityForResult(intent, 123);
                                                                }

                                                                @Override
                                                                public void cancel() {

                                                                }
                                                            });
                                                        else
                                                            MyDiaLog.getInstens().showHintDiaLog(OilCardChargeActivity2.this.context,msg);
                                                    }

                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }

                                            @Override
                                            protected void onMyErrorResponse(VolleyError volleyError) {
                                                UIHelper.hideDialogForLoading();
                                                MyToast.replaceToast(OilCardChargeActivity2.this, "生成订单失败", Toast.LENGTH_LONG).show();
                                            }
                                        });
                            } catch (JsonGenerationException e) {
                                e.printStackTrace();
                            } catch (JsonMappingException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Same non-member prompt as for one-month plans.
                            MyDiaLog.getInstens().showCustomDiaLog(this, "取消", "立即申请", "您还不是会员,暂时无法享受会员专属折扣", new SelectInterface() {
                                @Override
                                public void confirm() {
                                    Intent intent = new Intent(OilCardChargeActivity2.this, AddVipActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }
                }
            }
        }
    }

    //公告弹框
    private void initPopup(String halfTitel, String content, String titel) {

        // Builds a full-screen, focusable popup for the notice text and shows it centred over
        // ll_content. Setting a background drawable lets outside touches and the back key dismiss
        // a PopupWindow on older platforms.
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Inflated with a null parent, because the popup window becomes its container through
        // setContentView.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_oil, null);
        ImageView iv_bg = (ImageView) popupView.findViewById(R.id.iv_bg);
        WindowManager wm = getWindowManager();
        // The screen width and height are passed to the image loader so the background image is
        // sized to the display, and FIT_XY then stretches it to the view.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ImageLoaderUtils.setImageLoader(this, R.drawable.youkatanchuan, iv_bg, 0, 0, height, width);
        iv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView tv_title = (TextView) popupView.findViewById(R.id.tv_title);
        // halfTitel goes to tv_title and titel to tv_header, so the two parameter names map to the
        // opposite-sounding views.
        tv_title.setText(halfTitel);
        TextView tv_header = (TextView) popupView.findViewById(R.id.tv_header);
        tv_header.setText(titel);
        TextView tv_content = (TextView) popupView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        // The iv icon is the in-popup close control; the popupWindow reference is final so this
        // listener can capture it.
        popupView.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(popupView);  // 设置内容视图
        // showAtLocation needs the activity window token, which ll_content has here because this
        // runs from mHandler after the layout is attached.
        popupWindow.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
    }

    /**
     * All child screens here are started with request code 123. A result code of 321 or 123 reruns
     * initData, which clears the lists and fetches again. The loading dialog is not shown again on
     * these reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result codes lead to the same reload, so the two checks are separate only by code
        // value.
        if (requestCode == 123 && resultCode == 321) {
            initData();
        }
        if (requestCode == 123 && resultCode == 123) {
            initData();
        }
    }


}
