/*
 * Shows the maintenance plans priced for one car type and lets the user pick one before going on
 * to a shop or a list of shops. Each resume reloads the user's cars. A non-empty car list posts
 * message 0, which picks the default car, takes its spec id as carTypeId and starts the plan
 * fetch. The fetch answer is posted as message 1, which fills the adapter, toggles the empty view
 * and sets per-row heights. carTypeId, ser, selectPos and type are shared by these callbacks, the
 * adapter's selection callback and the click handler.
 */
package com.ixdatec.main.protect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.ProtectPlan;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.protect.adapter.ProtectPlanAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.ModifyCarInfoActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own Handler callback for messages 0 and 1, and as the adapter's selection
 * listener, so seletPos runs when a plan row is chosen.
 */
public class ProtectPlanActivity extends BaseActivityNoGesture implements Handler.Callback, ProtectPlanAdapter.SelectProtectPlan {

    @BindView(R.id.pull_list)
    PullableListView listView;
    private ProtectPlanAdapter mAdapter;
    /**
     * Created once in initListView and passed to the adapter's constructor; featchData clears and
     * refills this same object, and message 1 carries it back to handleMessage.
     */
    private List<ProtectPlan> protectPlanList;
    /**
     * Pixel heights, one per plan in list order, rebuilt by setHeight and handed to the adapter; 0
     * marks a plan with no service items.
     */
    private List<Integer> heightList = new ArrayList<>();

    @BindView(R.id.refresh_view)
    PullToRefreshLayout pull;
    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    @BindView(R.id.tv_full_name)
    TextView tvFullName;
    @BindView(R.id.tv_curent_price)
    TextView tvCurentPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.lin_show)
    LinearLayout linShow;
    @BindView(R.id.tv_edit_milleage)
    TextView tvEditMilleage;
    @BindView(R.id.lin_edit_milleage)
    LinearLayout linEditMilleage;

    /**
     * Built on the thread that creates the activity, so messages sent from the network callbacks
     * are handled in handleMessage on that thread's looper.
     */
    Handler handler = new Handler(this);
    /**
     * Tells handleMessage whether to finish a pull-to-refresh or a load-more, and whether to
     * update the empty view.
     */
    private boolean isRefresh = true;
    private int page = 0;
    private String carTypeId = "";
    private String shop_id = "";
    private String shop_name = "";
    private String adress = "";
    private ShopInfo shopInfo;
    private String distance;
    private String shop_img;
    private String brandName;
    /**
     * The default car picked in message 0; it stays null until a car list containing a default car
     * has arrived.
     */
    private Serclass ser = null;
    /**
     * -1 means no plan has been chosen; onResume resets it, so the shop button needs a fresh
     * choice after each return to this screen.
     */
    private int selectPos = -1;
    /**
     * Plan type of the chosen row as a string, passed on by the shop button; "1" until seletPos
     * sets it.
     */
    private String type = "1";
    private List<Serclass> serclassList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_plan);
        ButterKnife.bind(this);
        // Empty or missing string extras are skipped, so these fields keep their defaults;
        // carTypeId stays "" if the caller gives none.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("carTypeId"))) {
            carTypeId = getIntent().getStringExtra("carTypeId");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shop_id"))) {
            shop_id = getIntent().getStringExtra("shop_id");
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shop_name"))) {
            shop_name = getIntent().getStringExtra("shop_name");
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
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("brandName"))) {
            brandName = getIntent().getStringExtra("brandName");
        }
        // Starts the first plan fetch with the caller's carTypeId; onResume then reloads the cars
        // and may fetch again for the default car.
        initListView();
    }

    /**
     * Binds the adapter to protectPlanList, registers the refresh listener and fires the first
     * fetch, so it must run after ButterKnife.bind has set listView and pull.
     */
    private void initListView() {
        protectPlanList = new ArrayList<>();
        mAdapter = new ProtectPlanAdapter(protectPlanList, this);
        mAdapter.setmSelectProtectPlan(this);
        listView.setAdapter(mAdapter);
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down restarts from page 0 and refetches; the loading dialog is shown
                // after the asynchronous request is queued and is hidden when its answer or error
                // arrives.
                isRefresh = true;
                page = 0;
                featchData();
                UIHelper.showDialogForLoading(ProtectPlanActivity.this, "正在加载...", true);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more only advances page and reports success at once; no request is made
                // here, so the list is left as it is.
                isRefresh = false;
                page++;
                pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        featchData();
    }

    /**
     * Requests the plans for the current carTypeId with the stored cookies, parses them into
     * protectPlanList and posts message 1; answers for an older car type are dropped.
     */
    private void featchData() {
        // Captured at request time: if the intent gave car type A and message 0 then switched to B
        // and fetched again, a late answer for A no longer matches and is dropped.
        final String requestedCarTypeId = carTypeId;
        String url = "https://api.carservice.example//api/find4sPrice.json?carTypeId=" + carTypeId;
        // Cookie map read from the "cookie2" preference, with "{}" used when nothing is stored.
        Map<String, String> headerMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", url, headerMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                // An answer for a car type that is no longer current is ignored.
                if (!TextUtils.equals(requestedCarTypeId, carTypeId)) {
                    return;
                }
                try {
                    // Hidden before parsing, so the dialog closes even when the body is malformed.
                    UIHelper.hideDialogForLoading();
                    JSONObject json = new JSONObject(s);
                    // Any value other than "true" posts nothing, so the adapter keeps its earlier
                    // content.
                    if (json.getString("success").equals("true")) {
                        JSONArray array = json.getJSONArray("data");
                        // The items of this answer replace the list; answers for an older car
                        // type were ignored above.
                        protectPlanList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each item has its own try, so one malformed entry is skipped while
                            // the rest are still added.
                            try {
                                JSONObject data = array.getJSONObject(i);
                                ProtectPlan protectPlan = new ProtectPlan();
                                // Each key is read only when present; a missing key leaves that
                                // ProtectPlan field at its default.
                                if (data.has("ctServiceId")) {
                                    protectPlan.setCtServiceId(data.getInt("ctServiceId"));
                                }
                                if (data.has("carTypeId")) {
                                    protectPlan.setCarTypeId(data.getInt("carTypeId"));
                                }
                                if (data.has("guidePrice")) {
                                    protectPlan.setGuidePrice(data.getInt("guidePrice"));
                                }
                                if (data.has("preferentialPrice")) {
                                    protectPlan.setPreferentialPrice(data.getInt("preferentialPrice"));
                                }
                                if (data.has("type")) {
                                    protectPlan.setType(data.getInt("type"));
                                }
                                if (data.has("createOn")) {
                                    protectPlan.setCreateOn(data.getLong("createOn"));
                                }
                                if (data.has("updateOn")) {
                                    protectPlan.setUpdateOn(data.getLong("updateOn"));
                                }
                                if (data.has("operaterId")) {
                                    protectPlan.setOperaterId(data.getInt("operaterId"));
                                }
                                protectPlanList.add(protectPlan);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Carries protectPlanList itself, not a copy, to handleMessage case 1.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = protectPlanList;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // A parse failure of the whole body lands here; nothing is posted and the list
                    // keeps its state.
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                // Ends the refresh with SUCCEED even on a network error so the pull indicator
                // closes, then shows a failure toast.
                UIHelper.hideDialogForLoading();
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                MyToast.replaceToast(ProtectPlanActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * One handler for the four views bound with click listeners; tv_goshop needs a chosen plan.
     */
    @OnClick({R.id.backimage, R.id.lin_choose_car, R.id.tv_goshop, R.id.lin_edit_milleage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.lin_choose_car:
                // Opens the car list marked as coming from this screen; on return onResume reloads
                // the cars and picks up a new default car.
                Intent intent = new Intent(ProtectPlanActivity.this, MycarActivity.class);
                intent.putExtra("middle_choice_car", "protectPlan");
                startActivity(intent);
                break;
            case R.id.tv_goshop:
                // selectPos is -1 until seletPos runs, so the user must tap a plan row first.
                if (selectPos == -1) {
                    Toast.makeText(this, "没选择保养类型", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = null;
                    // With a shop id from the caller, the shop's details go to the single-shop
                    // screen; without one, only the car and brand go to the shop list screen.
                    if (!TextUtils.isEmpty(shop_id)) {
                        i = new Intent(ProtectPlanActivity.this, ProtectDetailItemActivity.class);
                        Bundle bundle = new Bundle();
                        // ser may still be null here if no default car was found.
                        bundle.putSerializable("serclass", ser);
                        if (shopInfo != null) {
                            bundle.putSerializable("shopInfo", shopInfo);
                        }
                        i.putExtra("storeId", shop_id);
                        i.putExtra("shop_name", shop_name);
                        i.putExtra("adress", adress);
                        i.putExtra("distance", distance);
                        i.putExtra("shop_img", shop_img);
                        i.putExtra("brandName", brandName);
                        i.putExtras(bundle);
                    } else {
                        i = new Intent(ProtectPlanActivity.this, ProtectDetailListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serclass", ser);
                        i.putExtra("brandName", brandName);
                        i.putExtras(bundle);
                    }
                    // Both targets get the chosen plan type and the car type the plans were
                    // fetched for.
                    i.putExtra("type", type);
                    i.putExtra("carTypeId", carTypeId);
                    startActivity(i);
                }
                break;
            case R.id.lin_edit_milleage:
                Intent intent2 = new Intent(ProtectPlanActivity.this, ModifyCarInfoActivity.class);
                // The default car goes along only when one exists; the target always gets action
                // "modify".
                if (ser != null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("deSerclass", ser);
                    intent2.putExtras(bundle2);
                }
                intent2.putExtra("action", "modify");
                startActivity(intent2);
                break;
        }
    }

    /**
     * isDestroyed needs API 17, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean handleMessage(Message msg) {
        // Drops messages that arrive after the activity is gone, since the views they touch are no
        // longer shown.
        if (isDestroyed()) return false;
        switch (msg.what) {
            // Car list loaded: choose the default car, show its name, mileage and picture, then
            // fetch plans for its spec id.
            case 0:
                if (serclassList != null && serclassList.size() != 0) {
                    // The loop has no break, so if several cars are marked "1" the last one wins;
                    // if none is, ser and carTypeId keep their earlier values.
                    for (Serclass serclass : serclassList) {
                        if ("1".equals(serclass.getIsDefault())) {
                            ser = serclass;
                            carTypeId = ser.getSpec_id();
                        }
                    }
                    if (ser != null) {
                        tvFullName.setText("" + ser.getCarFullName());
                        tvEditMilleage.setText(ser.getDriven_distance() + "km");
                        ImageLoaderUtils.setImageLoader(this, ser.getCar_img(), ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                    }
                }
                // Forces the refresh branch in case 1 so the empty view is updated for the new
                // car.
                isRefresh = true;
                featchData();
                break;
            case 1:
                UIHelper.hideDialogForLoading();
                List<ProtectPlan> list2 = (List<ProtectPlan>) msg.obj;
                // Hands the parsed list to the adapter before the row heights are computed below.
                mAdapter.itemadpter(list2);
                if (isRefresh) {
                    pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // No plans shows the empty image and hides the price bar and project label;
                    // only a refresh changes them, a load-more leaves them alone.
                    if (list2 == null || list2.size() == 0) {
                        ivEmpty.setVisibility(View.VISIBLE);
                        linShow.setVisibility(View.GONE);
                        tvProject.setVisibility(View.GONE);
                    } else {
                        ivEmpty.setVisibility(View.GONE);
                        linShow.setVisibility(View.VISIBLE);
                        tvProject.setVisibility(View.VISIBLE);
                    }
                } else {
                    pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Heights must follow the list just given to the adapter so indexes line up.
                setHeight(list2);
                break;
        }
        return false;
    }

    //根据服务项目的条数决定list条目上listview的高度
    public void setHeight(List<ProtectPlan> list) {
        heightList.clear();
        for (ProtectPlan plan : list) {
            int itemHeight;
            List<String> itemList = plan.getItemList();
            if (itemList != null && itemList.size() != 0) {
                // At density 2.0, a plan with 3 items gets 3 × 120 + 8 = 368 px.
                itemHeight = itemList.size() * dip2px(this, 60) + dip2px(this, 4);
                heightList.add(itemHeight);
            } else {
                heightList.add(0);
            }
        }
        // The same heightList object is handed over each time; its content is cleared and rebuilt
        // on every call.
        mAdapter.setHeightList(heightList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        selectPos = -1;
        getAllMycar();
    }

    /**
     * Loads the user's cars into serclassList with the stored cookies and posts message 0 when at
     * least one car comes back.
     */
    private void getAllMycar() {
        // Cleared before the request so cars from an earlier load are not counted again when
        // choosing the default car.
        serclassList.clear();
        StringRequest stringRequest = new StringRequest("https://api.carservice.example//api/get_car_list.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject json = new JSONObject(response);
                    if (json.has("custcar")) {
                        JSONArray array = json.getJSONArray("custcar");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                Serclass serclass = new Serclass();
                                // Values that already contain "http" are used as they are; any
                                // other value is taken as a path on the service host.
                                if (data.getString("car_img_url").contains("http")) {
                                    serclass.setCar_img(data.getString("car_img_url"));
                                } else {
                                    serclass.setCar_img("http://api.carservice.example/" + data.getString("car_img_url"));
                                }
                                // Optional fields get defaults when absent: "" for price, name and
                                // date, "0" for byPrice and mileage.
                                if (data.has("atc_price")) {
                                    serclass.setAtc_price(data.getString("atc_price"));
                                } else {
                                    serclass.setAtc_price("");
                                }
                                if (data.has("byPrice")) {
                                    serclass.setByPrice(data.getString("byPrice"));
                                } else {
                                    serclass.setByPrice("0");
                                }
                                if (data.has("carFullName")) {
                                    serclass.setCarFullName(data.getString("carFullName"));
                                } else {
                                    serclass.setCarFullName("");
                                }
                                if (data.has("buy_car_date")) {
                                    serclass.setBuy_car_date(data.getString("buy_car_date"));
                                } else {
                                    serclass.setBuy_car_date("");
                                }
                                if (data.has("driven_distance")) {
                                    serclass.setDriven_distance(data.getString("driven_distance"));
                                } else {
                                    serclass.setDriven_distance("0");
                                }
                                // These keys are required: getString throws when one is missing,
                                // the outer catch takes over, and no message 0 is sent for any
                                // car.
                                serclass.setCarNume(data.getString("brand_name"));
                                serclass.setCarYear(data.getString("level2"));
                                serclass.setCarVolume(data.getString("level1"));
                                serclass.setCar_serie(data.getString("level2") + " " + data.getString("level1"));
                                serclass.setIsDefault(data.getString("is_default"));
                                serclass.setCarSer_id(data.getString("cust_car_id"));
                                serclass.setCarNum(data.getString("plate_num"));
                                serclass.setSpec_id(data.getString("spec_id"));
                                serclass.setCar_sep(data.getString("serie_name"));
                                serclass.setCar_type(data.getString("car_type"));
                                serclass.setPlate_num(data.getString("plate_num"));
                                serclassList.add(serclass);
                            }
                            // Sent only for a non-empty array, so an empty car list leaves the
                            // header as it was and starts no plan fetch.
                            Message msg = Message.obtain();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ProtectPlanActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new ArrayMap<String, String>();
                StringBuilder builder = new StringBuilder();
                String separator = "";
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    builder.append(separator).append(entry.getKey()).append("=").append(entry.getValue());
                    separator = ";";
                }
                headers.put("Cookie", builder.toString());
                return headers;
            }

        };
        stringRequest.setTag("ccc");
        // 10 s first timeout and up to 3 retries; Volley grows the timeout by the factor each
        // retry, giving 10 s, 30 s, 90 s, 270 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);

    }

    /**
     * Converts dp to whole pixels with rounding: 60 dp at density 3.0 gives 180.5, cast down to
     * 180.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void seletPos(int pos) {
        type = mAdapter.getServices().get(pos).getType() + "";
        selectPos = pos;
        tvCurentPrice.setText("￥" + mAdapter.getServices().get(pos).getPreferentialPrice());
        tvOldPrice.setText("￥" + mAdapter.getServices().get(pos).getGuidePrice());
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String gprice = mAdapter.getServices().get(pos).getGuidePrice() + "";
        String pprice = mAdapter.getServices().get(pos).getPreferentialPrice() + "";
        // Prices are ints converted to double, so a guide price of 500 and offer of 420 show as
        // "省80.0".
        double money = Double.valueOf(gprice) - Double.valueOf(pprice);
        tvMoney.setText("省" + money);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }
}
