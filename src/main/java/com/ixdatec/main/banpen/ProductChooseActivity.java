/*
 * Shows the service items a store offers for the user's car, lets the user pick items and an
 * appointment time, and then moves on to a booking screen. On creation the screen binds its views,
 * builds the adapter over the shared productChooses list and sets up the time picker, then fetches
 * store, car, contact and item data with a cookie-bearing GET. Parsed items reach the grid through
 * a handler message with what 0, so handleMessage is the only place the adapter's list is
 * replaced. carName, mobile and info are filled in by the fetch, and appointTime is taken from the
 * picker's text view on checkout; the checkout click packs all four into a Bundle. A second path
 * joins the selected ids and names and serialises them into a JSON order that is POSTed, and on
 * success it opens the payment screen with the returned order id.
 */
package com.ixdatec.main.banpen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ListService_banpen;
import com.ixdatec.entity.ProductChoose;
import com.ixdatec.entity.StoreInfo;
import com.ixdatec.main.xiche.MyGridView;
import com.ixdatec.main.xiche.ProductGridAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that the handler field can route messages back into handleMessage
 * on this activity.
 */
public class ProductChooseActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.myRecyle)
    MyGridView myRecyle;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.qujiesuan)
    LinearLayout qujiesuan;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    /**
     * Built in initView over the same productChooses instance, so it must exist before
     * featchData's message arrives.
     */
    private ProductGridAdapter adapter;
    private List<ListService_banpen> listService_banpen = new ArrayList<>();
    /**
     * Cleared at the start of every fetch and refilled from the response's carPart array; the same
     * list object is sent in the handler message.
     */
    private List<ProductChoose> productChooses = new ArrayList<>();
    private String service_id = "";
    String service_name = "";
    /**
     * Starts as the intent's shop_id extra and is overwritten by the response's store_id when
     * present.
     */
    private String store_id = "";
    Handler handler = new Handler(this);
    private TimePickerView pvTime;
    private String shopInfo;
    private String carName = "";
    /**
     * Read from tvAppointTime on the checkout click; creatInfo later uses it as book_time, so it
     * holds the chosen time only after that click.
     */
    private String appointTime = "";
    private String mobile = "";
    /**
     * Stays null when the response has no store object, and is still put into the checkout Bundle
     * in that case.
     */
    private StoreInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_choose);
        ButterKnife.bind(this);
        // Read before featchData builds its URL; a missing extra makes this null, which string
        // concatenation turns into the text null in the query.
        store_id = getIntent().getStringExtra("shop_id");
        // initView runs before featchData so the adapter and grid exist by the time the loaded
        // list is handed over.
        initView();
        initPickView();
        if (getIntent() != null) {
            shopInfo = getIntent().getStringExtra("info");
        }
        featchData();
    }

    public void initPickView() {

        // selectedDate stays at the current moment, so the picker opens on now; the other two are
        // reset below to bound the range.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        // Calendar months are 0-based: January 1st of this year to December 31st five years on
        startDate.set(year, 0, 1);
        endDate.set(year + 5, 11, 31);

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvAppointTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("Title")
                .setOutSideCancelable(false)
                .isCyclic(false)// 滚轮是否循环滚动
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * Formats with 24-hour, zero-padded fields and drops seconds, so 9:05 pm becomes 21:05 after
     * the date part.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * Clears the list, then loads store details, car, mobile and the selectable items for
     * store_id; errors only toast, while a success flag other than true or an empty carPart closes
     * the screen.
     */
    private void featchData() {
        productChooses.clear();
        String url = "https://api.autoservice.example//api/bpPriceDetails.json?store_id=" + store_id;
        // With no stored cookie the default "{}" is parsed, giving an empty cookie map rather than
        // none.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String json) {
                try {
                    // Hides the loading dialog before any parsing, so it closes whether or not the
                    // parse below succeeds.
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(json);
                    if (object.getString("success").equals("true")) {
                        ivShow.setVisibility(View.GONE);
                        JSONObject data = object.getJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        // A missing carPart throws here and falls to the outer catch, which leaves
                        // the screen open with an empty grid.
                        JSONArray carPart = data.getJSONArray("carPart");
                        // An empty item array means the store has nothing for this car: a toast is
                        // shown and the activity finishes before any fields are set.
                        if (carPart.length()==0){
                            Toast.makeText(ProductChooseActivity.this, "此店暂不支持该车型", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (data.has("store_id")) {
                            store_id = data.getString("store_id");
                        }

                        //store
                        if (data.has("store")) {
                            if (data.getJSONObject("store") != null) {
                                JSONObject store = data.getJSONObject("store");
                                StoreInfo info = new StoreInfo();
                                if (store.has("store_name")) {
                                    info.setStore_name(store.getString("store_name"));
                                }
                                if (store.has("star_count")) {
                                    info.setStar_count(store.getDouble("star_count"));
                                }
                                if (store.has("distance")) {
                                    info.setDistance(store.getString("distance"));
                                } else {
                                    info.setDistance("0");
                                }
                                if (store.has("brandImgUrl")) {
                                    info.setBrandImgUrl(store.getString("brandImgUrl"));
                                }
                                if (store.has("address")) {
                                    info.setAddress(store.getString("address"));
                                }
                                if (store.has("avatar_img_url")) {
                                    if (!TextUtils.isEmpty(store.getString("avatar_img_url"))) {
                                        // A value containing http is kept as a full URL; any other
                                        // value, such as uploads/a.png, is treated as a path and
                                        // has the server base prepended.
                                        if (store.getString("avatar_img_url").contains("http")) {
                                            info.setAvatar_img_url(store.getString("avatar_img_url"));
                                        } else {
                                            info.setAvatar_img_url("http://api.autoservice.example/" + store.getString("avatar_img_url"));
                                        }
                                    }
                                }
                                if (store.has("run_time")) {
                                    info.setRun_time(store.getString("run_time"));
                                }
                                // The local StoreInfo shadows the field, so it is only published
                                // here, after all of its fields are filled.
                                ProductChooseActivity.this.info = info;
                            }
                        }
                        if (data.has("carMaintain")) {
                            JSONObject carMaintain = data.getJSONObject("carMaintain");
                            // The four parts are joined with no separator; if any key is missing,
                            // getString throws and the outer catch skips the item parsing that
                            // follows.
                            carName = carMaintain.getString("brand_type") + carMaintain.getString("serie_name") + carMaintain.getString("level2") + carMaintain.getString("level1");
                            tvCarName.setText(carName);
                        }

                        if (data.has("custAddress")) {
                            JSONObject custAddress = data.getJSONObject("custAddress");
                            tvPhone.setText(custAddress.getString("mobile"));
                            mobile = custAddress.getString("mobile");
                        }
                        // Each item has its own try, so a malformed entry is dropped while the
                        // rest still load; fields absent from an entry keep ProductChoose's
                        // defaults.
                        for (int i = 0; i < carPart.length(); i++) {
                            try {
                                JSONObject object1 = carPart.getJSONObject(i);
                                ProductChoose productChoose = new ProductChoose();
                                if (object1.has("service_id")) {
                                    productChoose.setService_id(object1.getString("service_id"));
                                }
                                if (object1.has("part_id")) {
                                    productChoose.setPart_id(object1.getInt("part_id"));
                                }
                                if (object1.has("part_unit_price")) {
                                    productChoose.setPart_unit_price(object1.getInt("part_unit_price"));
                                }
                                if (object1.has("part_orig_price")) {
                                    productChoose.setPart_orig_price(object1.getInt("part_orig_price"));
                                }
                                if (object1.has("store_id")) {
                                    productChoose.setStore_id(object1.getInt("store_id"));
                                }
                                if (object1.has("spec_id")) {
                                    productChoose.setSpec_id(object1.getInt("spec_id"));
                                }
                                if (object1.has("service_name")) {
                                    productChoose.setService_name(object1.getString("service_name"));
                                }
                                productChooses.add(productChoose);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The list goes to the adapter through handleMessage rather than directly,
                        // with what 0 selecting the branch that replaces the adapter's data.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = productChooses;
                        handler.sendMessage(message);
                    } else {
                        // On a success value other than true, the server's msg is toasted and the
                        // activity finishes.
                        ivShow.setVisibility(View.VISIBLE);
                        Toast.makeText(ProductChooseActivity.this, "" + object.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ProductChooseActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void initView() {
        ImageLoaderUtils.setImageRequest(this, R.drawable.ic_product_choose, ivImg);
        // The adapter starts over the still-empty productChooses list and is filled later through
        // setBanpenList.
        adapter = new ProductGridAdapter(this, productChooses);
        myRecyle.setAdapter(adapter);
        myRecyle.setFocusable(false);
    }

    /**
     * The four ids are wired to this method by the generated binding class, which debounces the
     * clicks.
     */
    @OnClick({R.id.backimage, R.id.qujiesuan, R.id.tv_appoint_time, R.id.iv_buy_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.qujiesuan:
                // Checkout needs a non-empty time string and at least one selected item, and each
                // check shows its own toast.
                appointTime = tvAppointTime.getText().toString();
                if (TextUtils.isEmpty(appointTime)) {
                    Toast.makeText(ProductChooseActivity.this, "预约时间不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Selection state lives in the adapter's list items, so the current list is
                    // filtered rather than the productChooses field.
                    List<ProductChoose> chooseXiang = getChooseXiang(adapter.getBanpenList());
                    if (chooseXiang.size() == 0) {
                        Toast.makeText(ProductChooseActivity.this, "服务项不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(ProductChooseActivity.this, BanPenYueActivity.class);
                    Bundle bundle = new Bundle();
                    // getChooseXiang returns an ArrayList, which is Serializable, so this cast
                    // succeeds.
                    bundle.putSerializable("chooseList", (Serializable) chooseXiang);
                    bundle.putString("carName", carName);
                    bundle.putString("mobile", mobile);
                    bundle.putString("appointTime", appointTime);
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_appoint_time:
            case R.id.iv_buy_time:
                // The null check covers clicks arriving before initPickView has built the picker.
                if (pvTime != null) {
                    pvTime.show();
                }
                break;
        }
    }

    /**
     * Returns a new list of the items whose isSelect is true, in the same order; an empty input
     * gives an empty list.
     */
    public List<ProductChoose> getChooseXiang(List<ProductChoose> list) {
        List<ProductChoose> xiang = new ArrayList<>();
        for (ProductChoose info : list) {
            if (info.isSelect()) {
                xiang.add(info);
            }
        }
        return xiang;
    }


    /**
     * Joins the selected ids and names with commas, so ids 3 and 7 give "3,7", a single id gives
     * no comma and none gives "". It then orders with the store and spec ids of the adapter's
     * first item, which requires that list to be non-empty because get(0) throws otherwise.
     */
    public void initChooseInfo(List<ProductChoose> chooseXiang) {
        final List<String> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        String id = "";
        String name = "";
        for (ProductChoose service : chooseXiang) {
            // Selection is checked again here, so unselected items in the argument are skipped.
            if (service.isSelect()) {
                ids.add(service.getService_id());
                names.add(service.getService_name());
            }
        }

        if (ids.size() != 0) {
            if (ids.size() == 1) {
                id = ids.get(0);
            } else {
                id = ids.get(0);
                for (int i = 1; i < ids.size(); i++) {
                    id += "," + ids.get(i);
                }
            }
        }
        if (names.size() != 0) {
            if (names.size() == 1) {
                name = names.get(0);
            } else {
                name = names.get(0);
                for (int i = 1; i < names.size(); i++) {
                    name += "," + names.get(i);
                }
            }
        }
        Log.d("id", "" + id);
        Log.d("name", "" + name);
        //拿到service_id 和  service_name
        service_id = id;
        service_name = name;

        //调用接口提交订单信息
        creatInfo(adapter.getBanpenList().get(0).getStore_id() + "", adapter.getBanpenList().get(0).getSpec_id() + "", service_id, service_name);

    }

    /**
     * Builds the order map from the arguments, the location and device id in Constants and the
     * appointTime field, serialises it to a JSON string with Jackson and passes it on; a
     * serialisation error is only logged and no request is made.
     */
    public void creatInfo(String store_id, String spec_id, String ids, String names) {
        try {
            Log.d("ids", "" + ids);
            Log.d("names", "" + names);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String bookTime = format.format(new Date());

            ObjectMapper objectMapper = new ObjectMapper();
            Map<String, String> data = new ArrayMap<>();
            data.put("store_id", store_id);
            data.put("spec_id", spec_id);
            data.put("service_id", ids);
            data.put("lat", Constants.LATITUDE + "");
            data.put("lng", Constants.LONGITUDE + "");
            data.put("book_time", appointTime + "");
            data.put("registration_id", Constants.deviceId);

            fetch_order(names, objectMapper.writeValueAsString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the order as form fields: a fixed action, the joined service names and the JSON
     * string. A success value of true opens the payment screen with the order id and a banpen type
     * tag, and any other result does nothing visible.
     */
    public void fetch_order(final String names, String json) {
        UIHelper.showDialogForLoading(ProductChooseActivity.this, "正在加载...", true);
        Map<String, String> data = new HashMap<>();
        String url = "https://api.autoservice.example//api/add_order.json";
        data.put("action", "bp");
        data.put("serviceName", names);
        data.put("json", json);
        // Unlike featchData, the default here is null when no cookie is stored.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", url, data, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.has("success")) {
                        if (object.getString("success").equals("true")) {
                            String orderId = object.getString("order_id");

                            //调起支付
                            Intent intent = new Intent(ProductChooseActivity.this, ToPay_Activity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("order_type_topay", "banpen");
                            startActivity(intent);

                        } else {
                            String msg = object.getString("msg");
                        }
                    }
                    // Reached after both branches, so the loading dialog shown above closes unless
                    // parsing throws, and the catch closes it in that case.
                    UIHelper.hideDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ProductChooseActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * what 0 replaces the adapter's data with the loaded list and what 1 only hides the dialog.
     * Returning false lets the Handler's own handleMessage run afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                UIHelper.hideDialogForLoading();
                // obj is the productChooses list placed in the message by featchData.
                List<ProductChoose> list = (List<ProductChoose>) msg.obj;
                adapter.setBanpenList(list);
                break;
            case 1:
                UIHelper.hideDialogForLoading();

                break;
        }
        return false;
    }
}
