/*
 * Shows a store's list of priced service items and books an appointment for the ones the user
 * selects. On creation it reads the store id from the intent, builds the grid adapter, builds the
 * time picker and fetches price details with Volley and the stored cookie. The response fills the
 * store, car and phone fields and the item list. The list reaches the adapter through the handler
 * as message 0. Checkout needs a picked time and at least one selected item, then opens
 * BanPenYueActivity with them. A separate path joins the selected ids and names, serializes an
 * order with Jackson, posts it and opens the payment screen.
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

public class ProductBanPenActivity extends BaseActivity implements Handler.Callback{


    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.myRecyle)
    MyGridView myRecyle;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    private ProductGridAdapter adapter;
    @BindView(R.id.qujiesuan)
    LinearLayout qujiesuan;
    private List<ListService_banpen> listService_banpen = new ArrayList<>();
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    private TimePickerView pvTime;
    /**
     * Item list handed to the adapter in initView and refilled by featchData; the same instance is
     * sent as msg.obj in message 0.
     */
    private List<ProductChoose> productChooses = new ArrayList<>();
    private String service_id = "";
    String service_name = "";
    /**
     * Starts as the "shop_id" intent extra, which is null when the extra is absent, and is
     * replaced by the response's store_id when that key is present.
     */
    private String store_id = "";
    private String spec_id = "";
    /**
     * A Handler built with a callback and no Looper uses the looper of the thread that creates the
     * activity, so handleMessage runs on the main thread.
     */
    Handler handler = new Handler(this);
    /**
     * carName, appointTime and mobile are filled from the response and the picker, and are
     * forwarded as extras on checkout.
     */
    private String carName = "";
    private String appointTime = "";
    private String mobile = "";
    /**
     * Stays null when the response has no "store" object; checkout then puts null under "info".
     */
    private StoreInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_ban_pen);
        ButterKnife.bind(this);
        store_id = getIntent().getStringExtra("shop_id");
        // initView must run before featchData so the adapter exists when handleMessage calls
        // setBanpenList.
        initView();
        initPickView();
        featchData();
    }

    /**
     * 选择预约时间
     */
    public void initPickView() {
        // The range runs from 1 January of the current year Y to 31 December of Y+5, and the
        // picker opens on the current moment. Calendar.set changes only the date and keeps the
        // current time of day.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int selectYear = selectedDate.get(Calendar.YEAR);
        startDate.set(selectYear, Calendar.JANUARY, 1);//可选范围：今年年初至五年后年底
        endDate.set(selectYear + 5, Calendar.DECEMBER, 31);
        pvTime = new TimePickerBuilder(ProductBanPenActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is kept only as this text; checkout reads it back from
                // tvAppointTime.
                tvAppointTime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(18)//内容字体大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("Title")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)//默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

    }

    /**
     * Formats in the default locale and time zone, so 3:05 pm on 7 March of year Y becomes
     * "Y-03-07 15:05".
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String format1 = format.format(date);
        return format1;
    }

    /**
     * Sends a GET with the current Constants latitude and longitude as query parameters. The
     * cookie map comes from the "cookie2" preference, with "{}" when it is unset, and the request
     * is tagged "cao" on the shared queue.
     */
    private void featchData() {
        // Clearing first stops a repeat fetch from adding to the old items.
        productChooses.clear();
        String url= "https://api.shop.example//api/bpPriceDetails.json"+"?lat="+Constants.LATITUDE+"&lon="+Constants.LONGITUDE;
        Map<String, String> cookie2 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cao", url, cookie2, new VolleyRequest() {

            @Override
            protected void onMyResponse(String s) {
                try {
                    // The loading dialog is hidden on every response path; on success
                    // handleMessage hides it again.
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(s);
                    // A missing "success" key throws JSONException. The outer catch only logs it
                    // and hides the dialog, so the screen stays open with an empty list.
                    if (object.getString("success").equals("true")) {

                        ivShow.setVisibility(View.GONE);
                        JSONObject obj = object.getJSONObject("data");
                        if (obj == null) {
                            return;
                        }
                        // "carPart" is required: a missing key throws into the outer catch. An
                        // empty array shows a toast and closes the screen before any store or car
                        // field is read.
                        JSONArray jsonArray = obj .getJSONArray("carPart");

                        if (jsonArray.length() == 0) {
                            Toast.makeText(ProductBanPenActivity.this,"此店暂不支持该车型", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (obj.has("store_id")) {
                            store_id = obj.getString("store_id");
                        }

                        if (obj.has("spec_id")) {
                            spec_id = obj.getString("spec_id");
                        }

                        if (obj.has("store")&&obj.getJSONObject("store")!=null) {

                            JSONObject store =  obj.getJSONObject("store");
                            StoreInfo storeInfo = new StoreInfo();
                            if (store.has("store_name")) {
                                storeInfo.setStore_name(store.getString("store_name"));
                            }

                            if (store.has("star_count")) {
                                storeInfo.setStar_count(store.getDouble("star_count"));
                            }

                            // A store without "distance" gets "0" rather than staying unset.
                            if (store.has("distance")) {
                                storeInfo.setDistance(store.getString("distance"));
                            } else {
                                storeInfo.setDistance("0");
                            }

                            if (store.has("brandImgUrl")) {
                                storeInfo.setBrandImgUrl(store.getString("brandImgUrl"));
                            }
                            if (store.has("address")) {
                                storeInfo.setAddress(store.getString("address"));
                            }
                            if (store.has("avatar_img_url") && !TextUtils.isEmpty(store.getString("avatar_img_url"))) {
                                // Any value containing "http" is kept as is. A relative path such
                                // as "img/a.png" gets the API host prepended.
                                if (store.getString("avatar_img_url").contains("http")) {
                                    storeInfo.setAvatar_img_url(store.getString("avatar_img_url"));
                                } else {
                                    storeInfo.setAvatar_img_url("http://api.shop.example/" + store.getString("avatar_img_url"));
                                }
                            }

                            if (store.has("run_time")) {
                                storeInfo.setRun_time(store.getString("run_time"));
                            }
                            info=storeInfo;
                        }

                        if (obj.has("carMaintain")) {
                            JSONObject carMaintain = obj .getJSONObject("carMaintain");
                            // The four parts are joined with no separator, so "A", "B", "C" and
                            // "D" give "ABCD". Any missing key throws, which skips the phone and
                            // the whole item list.
                            carName = carMaintain.getString("brand_type") + carMaintain.getString("serie_name") + carMaintain.getString("level2") + carMaintain.getString("level1");
                            tvCarName.setText(carName);
                        }
                        if (obj.has("custAddress")) {
                            JSONObject custAddress = obj .getJSONObject("custAddress");
                            tvPhone.setText(custAddress.getString("mobile"));
                            mobile = custAddress.getString("mobile");
                        }
                        ProductChoose productChoose;
                        // Each item is parsed in its own try, so a bad item is logged and skipped
                        // while the rest are still listed. Missing keys leave ProductChoose's
                        // defaults, and getInt truncates a fractional number, so 99.9 becomes 99.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                productChoose = new ProductChoose();
                                if (jsonObject.has("service_id")) {
                                    productChoose.setService_id(jsonObject.getString("service_id"));
                                }
                                if (jsonObject.has("part_id")) {
                                    productChoose.setPart_id(jsonObject.getInt("part_id"));
                                }
                                if (jsonObject.has("part_unit_price")) {
                                    productChoose.setPart_unit_price(jsonObject.getInt("part_unit_price"));
                                }
                                if (jsonObject.has("part_orig_price")) {
                                    productChoose.setPart_orig_price(jsonObject.getInt("part_orig_price"));
                                }
                                if (jsonObject.has("store_id")) {
                                    productChoose.setStore_id(jsonObject.getInt("store_id"));
                                }
                                if (jsonObject.has("spec_id")) {
                                    productChoose.setSpec_id(jsonObject.getInt("spec_id"));
                                }

                                if (jsonObject.has("service_name")) {
                                    productChoose.setService_name(jsonObject.getString("service_name"));
                                }
                                productChooses.add(productChoose);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The list reaches the adapter in handleMessage case 0, after this
                        // callback returns.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = productChooses;
                        handler.sendMessage(msg);

                    } else {
                        // When "success" is not "true", the server's "msg" is shown and the screen
                        // closes.
                        ivShow.setVisibility(View.VISIBLE);
                        Toast.makeText(ProductBanPenActivity.this, "" + object.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                // On a network error the screen stays open with whatever list it already had.
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ProductBanPenActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });


    }

    public void initView() {
        ImageLoaderUtils.setImageRequest(this, R.drawable.ic_product_choose, ivImg);
        adapter = new ProductGridAdapter(this, productChooses);
        myRecyle.setAdapter(adapter);
        myRecyle.setFocusable(false);
    }

    @OnClick({R.id.backimage, R.id.qujiesuan, R.id.tv_appoint_time, R.id.iv_buy_time})
    public void onClick(View view) {

        // Both iv_buy_time and tv_appoint_time open the same picker.
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.iv_buy_time:
            case R.id.tv_appoint_time:
                if (pvTime != null) {
                    pvTime.show();
                }
                break;
            case R.id.qujiesuan:

                // An empty text means no time has been picked yet, and that blocks checkout.
                appointTime = tvAppointTime.getText().toString();
                if (TextUtils.isEmpty(appointTime)) {
                    Toast.makeText(ProductBanPenActivity.this, "预约时间不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Selection is read from the adapter's list, where the isSelect flags are held,
                // not from productChooses.
                List<ProductChoose> chooseXiangs = getChooseXiang(adapter.getBanpenList());
                if (chooseXiangs.size() == 0) {
                    Toast.makeText(ProductBanPenActivity.this, "服务项不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent=new Intent(ProductBanPenActivity.this, BanPenYueActivity.class);
                    Bundle bundle=new Bundle();
                // ArrayList is Serializable, but the bundle can only be marshalled if every
                // ProductChoose in it is serializable too.
                bundle.putSerializable("chooseList", (Serializable) chooseXiangs);
                bundle.putString("carName", carName);
                bundle.putString("mobile", mobile);
                bundle.putString("appointTime", appointTime);
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                startActivity(intent);

                break;

        }

    }


    /**
     * Keeps selected items in their original order in a new list; an empty input gives an empty
     * list.
     */
    public List<ProductChoose> getChooseXiang(List<ProductChoose> xiangList) {
        List<ProductChoose> chooseXiangs = new ArrayList<>();
        for (ProductChoose xiang : xiangList) {
            if (xiang.isSelect()) {
                chooseXiangs.add(xiang);
            }
        }
        return chooseXiangs;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Case 0 hides the dialog and gives the parsed list to the adapter. Case 1 only hides the
        // dialog. Returning false lets Handler also run its own handleMessage.
        switch (msg.what) {
            case 0:
                UIHelper.hideDialogForLoading();
                // An unchecked cast, because only featchData sends message 0, always with a List
                // of ProductChoose.
                List<ProductChoose> xiangList = (List<ProductChoose>) msg.obj;
                adapter.setBanpenList(xiangList);
                break;
            case 1:
                UIHelper.hideDialogForLoading();
                break;

        }
        return false;
    }

    /**
     * Collects the id and name of each selected item, joins each group with commas, then builds
     * the order.
     */
    public void initChooseInfo(List<ProductChoose> xiangList) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ProductChoose xiang : xiangList) {
            if (xiang.isSelect()) {
                ids.add(xiang.getService_id());
                names.add(xiang.getService_name());
            }
        }
        String id = "";
        String name="";
        // No selection leaves id as "". Ids "3", "7" and "9" join to "3,7,9", and names are joined
        // the same way below.
        if (ids.size() == 0) {

        } else if (ids.size() == 1) {
            id = ids.get(0);
        } else {
            id = ids.get(0);
            for (int i = 1; i < ids.size(); i++) {
                id=id+","+ids.get(i);
            }
        }

        if (names.size() == 0) {

        } else if (names.size() == 1) {
            name = names.get(0);
        } else {
            name = names.get(0);
            for (int i = 1; i < names.size(); i++) {
                name=name+","+names.get(i);
            }
        }

        Log.d("id",""+id);
        Log.d("name",""+name);
        service_id = id;
        service_name = name;
        // Store and spec ids are taken from the first item of the adapter's list, so that list
        // must not be empty. The int values become strings through "" +.
        creatInfo("" + adapter.getBanpenList().get(0).getStore_id(), "" + adapter.getBanpenList().get(0).getSpec_id(), service_id, service_name);
    }


    /**
     * Serializes the order fields into one JSON object string with Jackson and passes it to
     * fetch_order. If serialization fails, the error is only logged and nothing is sent.
     */
    public void creatInfo(String store_id, String spec_id, String service_ids, String service_names) {
        try {
            Log.d("ids",""+service_ids);
            Log.d("names",""+service_names);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = format.format(curDate);

            ObjectMapper objectMapper = new ObjectMapper();

            Map<String, String> map = new ArrayMap<String, String>();
            map.put("store_id", store_id);
            map.put("spec_id", spec_id);
            map.put("service_id", service_ids);
            map.put("lat", "" + Constants.LATITUDE);
            map.put("lng", "" + Constants.LONGITUDE);
            // book_time is the appointTime field, which is set only by the checkout click, so it
            // is "" until that click has run.
            map.put("book_time", "" + appointTime);
            map.put("registration_id", Constants.deviceId);
            fetch_order(service_names, objectMapper.writeValueAsString(map));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts form fields action "bp", serviceName and the order JSON, with the "cookie2" cookie map
     * and the tag "xiadan". A loading dialog is shown until the response arrives.
     */
    public void fetch_order(String serviceName, String map_json) {
        UIHelper.showDialogForLoading(ProductBanPenActivity.this, "正在加载...", true);
        Map<String, String> params = new HashMap<>();
        params.put("action", "bp");
        params.put("serviceName", serviceName);
        params.put("json", map_json);
        Map<String, String> cookie2 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", "https://api.shop.example//api/add_order.json", params, cookie2, new VolleyRequest() {

            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A response without "success" shows nothing; the code only hides the dialog.
                    if (object.has("success")) {
                        if (object.getString("success").equals("true")) {
                                // The order id is passed to ToPay_Activity with the order type
                                // "banpen". The dialog is hidden after that activity is started.
                                String orderId = object.getString("order_id");
                                Intent intent = new Intent(ProductBanPenActivity.this, ToPay_Activity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("order_type_topay", "banpen");
                                startActivity(intent);
                        } else {
                            String msg = object.getString("msg");
                            MyToast.replaceToast(ProductBanPenActivity.this, "" + msg, Toast.LENGTH_LONG).show();

                        }
                    }
                    UIHelper.hideDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ProductBanPenActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });
    }


}
