/*
 * Shows the confirmation screen for one existing order, identified by the "uuid" extra, and
 * submits its payment. onCreate starts four independent requests: order items for the list, order
 * totals and stored address, the user's default address, and the coupons that can be used. Their
 * responses fill shared fields (totalJiFen, the three addressee fields, infoList) and the labels.
 * Picking a coupon or an address in another screen comes back through onActivityResult, which
 * recomputes the shown totals or replaces the address. The commit button needs a non-empty address
 * and a dialog confirmation before goToBuy posts the order with the chosen coupon and address.
 */
package com.ixdatec.smartliving;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.PersonAddress;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.smartliving.fragment.adp.SmartOrderAdp;
import com.ixdatec.smartliving.fragment.entity.OrderDetail;
import com.ixdatec.smartliving.fragment.entity.SmartDetail;
import com.ixdatec.smartliving.fragment.entity.SmartQuanBean;
import com.ixdatec.smartliving.fragment.entity.SureOrderInfo;
import com.ixdatec.smartliving.orderlist.OrderListActivity;
import com.ixdatec.smartliving.quan.ChooseQuanActivity;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one order confirmation, and every request after onCreate reads these fields
 * instead of taking parameters.
 */
public class SmartOrderActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.myRecyle)
    MyRecycleview myRecyle;
    @BindView(R.id.tv_electron)
    TextView tvElectron;
    @BindView(R.id.tv_use_quan)
    TextView tvUseQuan;
    @BindView(R.id.rel_duihuan)
    RelativeLayout relDuihuan;
    @BindView(R.id.tv_quadress)
    TextView tvQuadress;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.rel_adress)
    LinearLayout relAdress;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.tv_huan)
    TextView tvHuan;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_sure_jifen)
    TextView tvSureJifen;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.lin_view)
    LinearLayout linView;
    @BindView(R.id.lin_quan)
    LinearLayout linQuan;
    private SmartOrderAdp smartOrderAdp;
    private SmartDetail.DataBean dataBean;
    /**
     * Stays empty until a coupon comes back from the picker, and goToBuy sends it as it is, so an
     * empty value means no coupon is used.
     */
    private String userCouponUuid = "";
    /**
     * Starts empty so the adapter can be built before the item list arrives, and getDataFromServer
     * replaces it with the server's list.
     */
    private List<OrderDetail.DataBean.OrderDetailDtosBean> infoList = new ArrayList<>();
    private String orderNo = "";
    /**
     * Sent as the order key in every request, so each request depends on the "uuid" extra being
     * present.
     */
    private String orderUuid = "";
    /**
     * The order total from getArea, used as the base for coupon math in onActivityResult. It stays
     * 0 until that response has arrived.
     */
    private double totalJiFen = 0;
    /**
     * Must be non-empty before commit is allowed. It is filled by the order's stored address, the
     * default address, or the address picker.
     */
    private String addressee_address = "";
    private String addressee_phone = "";
    private String addressee = "";
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_order);
        ButterKnife.bind(this);
        // Only orderUuid and type change behaviour later; orderNo is kept but is not sent with any
        // request.
        orderNo = getIntent().getStringExtra("orderNo");
        orderUuid = getIntent().getStringExtra("uuid");
        type = getIntent().getStringExtra("type");
        // For type "2" the coupon row and coupon amount row are hidden, so no coupon can be picked
        // and userCouponUuid stays empty.
        if ("2".equals(type)) {

            relDuihuan.setVisibility(View.GONE);
            linQuan.setVisibility(View.GONE);
        } else {

            relDuihuan.setVisibility(View.VISIBLE);
            linQuan.setVisibility(View.VISIBLE);
        }
        // The adapter must exist before getDataFromServer's response calls setmDatas on it.
        initRecyclew();

        getDataFromServer();
        getArea();
        getData();
    }

    /**
     * Loads the order's total and stored recipient, and also starts the default address request so
     * that either source can fill the address.
     */
    public void getArea() {
        // This request runs in parallel with the one below, and setAdress writes only when no
        // address is set yet. If the order's stored address is non-empty it wins no matter which
        // reply comes first, because the reply below overwrites it without checking.
        getDefaultAdress();

        Map<String, String> map = new ArrayMap<>();
        map.put("orderUuid", "" + orderUuid);
        String ciikice = MyApplication.preferences.getString("cookie2", null);
        // The saved cookies, deserialized into a map, are passed with the request so the server
        // sees the logged-in session.
        Map<String, String> findPwdMap = SerialUtils.toMap(ciikice);
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://lifeapi.mall.example/api/selOrderInfo", map, findPwdMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        SureOrderInfo sureOrderInfo = GsonUtil.fromJson(result, SureOrderInfo.class);
                        SureOrderInfo.DataBean.OrderFareBean orderFare = sureOrderInfo.getData().getOrderFare();
                        SureOrderInfo.DataBean.OrderBean order = sureOrderInfo.getData().getOrder();
                        // Without orderFare the labels keep their layout text and totalJiFen stays
                        // 0, so later coupon math starts from 0.
                        if (orderFare != null) {

                            // The final total goes through getPrice while the other two labels use
                            // plain double concatenation. For a total of 120.0 this label shows
                            // "120" and the others show "120.0".
                            tvSureJifen.setText(getPrice(orderFare.getTotalPrice()) + "");
                            tvHuan.setText(orderFare.getTotalPrice() + "");
                            tvJifen.setText(orderFare.getTotalPrice() + "");
                            // This is the base value for both coupon branches in onActivityResult.
                            totalJiFen = Double.valueOf(orderFare.getTotalPrice());
                        }
                        if (order != null) {
                            // Each recipient field is copied only when non-empty, so an empty
                            // value from the server leaves an earlier value, such as one from the
                            // default address, in place.
                            if (!TextUtils.isEmpty(order.getAddressee())) {
                                addressee = order.getAddressee();
                            }
                            if (!TextUtils.isEmpty(order.getAddresseeAddress())) {
                                addressee_address = order.getAddresseeAddress();
                                tvAdress.setText(addressee_address);
                            }
                            if (!TextUtils.isEmpty(order.getAddresseePhone())) {
                                addressee_phone = order.getAddresseePhone();
                            }
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(SmartOrderActivity.this, msg + "", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }

        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Formats a number without grouping, without trailing zeros and with at most 11 decimals.
     * Example: 120.0 gives "120" and 12.50 gives "12.5".
     */
    public String getPrice(double price) {
        Double aDouble = price * 1;
        DecimalFormat df = new DecimalFormat("###################.###########");
        return df.format(aDouble);
    }

    /**
     * Fetches the user's saved addresses with a plain StringRequest, sending cookies through a
     * header built by hand. Errors are ignored, so the address simply stays unset.
     */
    private void getDefaultAdress() {
        StringRequest stringRequest = new StringRequest("https://api.mall.example//api/getcustaddress.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                setAdress(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String ciikice = MyApplication.preferences.getString("cookie2", "{}");
                Map<String, String> mapFromCookice = SerialUtils.toMap(ciikice);
                Map<String, String> headers = new ArrayMap<>();
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                // Joins the entries as key=value pairs separated by ";", without a leading
                // separator. Example: {a=1, b=2} gives "a=1;b=2".
                for (Map.Entry<String, String> entry : mapFromCookice.entrySet()) {

                    if (!first) {
                        builder.append(";");
                    } else {
                        first = false;
                    }
                    builder.append(entry.getKey() + "=" + entry.getValue());
                }
                headers.put("Cookie", builder.toString());
                return headers;
            }

        };
        // The tag lets this request be cancelled as a group through the queue. The retry policy
        // waits 10 s at first, retries up to 3 times and doubles the timeout on each try.
        stringRequest.setTag("cao");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);

    }

    /**
     * Picks the first entry in custAdress whose is_default is "1" and copies its name, address and
     * phone into the fields. A missing key or malformed JSON ends in the catch block with nothing
     * changed.
     */
    private void setAdress(String s) {
        PersonAddress defaultAdress = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray custAdress = jsonObject.getJSONArray("custAdress");
            for (int i = 0; i < custAdress.length(); i++) {
                JSONObject json = custAdress.getJSONObject(i);
                String is_default = json.getString("is_default");
                if ("1".equals(is_default)) {
                    defaultAdress = new PersonAddress(json.getString("real_name"), json.getString("mobile"), json.getString("address"),
                            true, json.getString("cust_address_id"));
                    // Stops at the first default, so if several entries are marked default, later
                    // ones are ignored.
                    break;
                }
            }
            // Applies the default only while no address has been set, so it never replaces an
            // address already filled by getArea or by the picker.
            if (defaultAdress != null && TextUtils.isEmpty(addressee_address)) {
                if (!TextUtils.isEmpty(defaultAdress.getName())) {
                    addressee = defaultAdress.getName();

                }
                if (!TextUtils.isEmpty(defaultAdress.getAddress())) {
                    addressee_address = defaultAdress.getAddress();
                    tvAdress.setText(addressee_address);
                }
                if (!TextUtils.isEmpty(defaultAdress.getPhoneNum())) {
                    addressee_phone = defaultAdress.getPhoneNum();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads the order's item lines and hands them to the list adapter. The order key is sent here
     * as "orderId", while the other requests call it "orderUuid".
     */
    public void getDataFromServer() {

        Map<String, String> map = new ArrayMap<>();
        map.put("orderId", "" + orderUuid);
        String ciikice = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> findPwdMap = SerialUtils.toMap(ciikice);
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://lifeapi.mall.example/api/order/detail", map, findPwdMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Log.d("js,", result.toString());
                        JSONObject data = jsonObject.getJSONObject("data");

                        OrderDetail orderDetail = GsonUtil.fromJson(result, OrderDetail.class);
                        OrderDetail.DataBean data1 = orderDetail.getData();
                        List<OrderDetail.DataBean.OrderDetailDtosBean> orderDetailDtos = data1.getOrderDetailDtos();

                        // The field is replaced by the server's list, not merged, so the adapter
                        // shows exactly the items of the response.
                        infoList = orderDetailDtos;
                        smartOrderAdp.setmDatas(infoList);
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(SmartOrderActivity.this, msg + "", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }

        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Creates the adapter over the still-empty infoList and attaches it with a vertical linear
     * layout.
     */
    private void initRecyclew() {
        smartOrderAdp = new SmartOrderAdp(this, infoList);
        myRecyle.setAdapter(smartOrderAdp);
        myRecyle.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Handles the four clickable views bound by the view binder.
     */
    @OnClick({R.id.backimage, R.id.rel_duihuan, R.id.rel_adress, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                // Going back opens the order list with type "1" and closes this screen, so this
                // screen is not kept on the back stack.
                Intent intent2 = new Intent(this, OrderListActivity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                finish();
                break;
            case R.id.rel_duihuan:
                // Compares against the exact label getData writes for an empty coupon list. Once
                // onActivityResult changes the label, this check no longer blocks the picker.
                if ("可用0张".equals(tvUseQuan.getText().toString())) {
                    Toast.makeText(this, "暂无可用券", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, ChooseQuanActivity.class);
                intent.putExtra("orderUuid", orderUuid);
                // The coupon and address pickers both use request code 2, so onActivityResult
                // tells them apart only by result code: 1001 for a coupon and 1004 for an address.
                startActivityForResult(intent, 2);
                break;
            case R.id.rel_adress:
                Intent intent1 = new Intent(this, AddressActivity.class);
                intent1.putExtra("middle_choicePlace", "SmartOrderActivity");
                startActivityForResult(intent1, 2);
                break;
            case R.id.tv_commit:
                // Payment is refused until one of the three address sources has set a non-empty
                // address.
                if (TextUtils.isEmpty(addressee_address)) {
                    Toast.makeText(this, "还未选择收货地址", Toast.LENGTH_LONG).show();
                    return;
                }
                // goToBuy runs only from the confirm button of the dialog. Cancel does nothing and
                // the screen stays as it is.
                MyDiaLog.getInstens().showSmartDialog(this, new SelectInterface() {
                    @Override
                    public void confirm() {
                        goToBuy();
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
        }
    }

    /**
     * Counts the coupons that can be used on this order and writes the count into the coupon
     * label.
     */
    private void getData() {
        // Only this request shows the loading dialog, but every response and error path of all
        // four requests hides it, so the first reply to return hides it.
        UIHelper.showDialogForLoading(this, "", true);
        Map<String, String> map = new ArrayMap<>();
        map.put("orderUuid", orderUuid);
        String ciikice = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> findPwdMap = SerialUtils.toMap(ciikice);
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "aced", "  https://lifeapi.mall.example/api/selOrderCoupons", map, findPwdMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    // success is read as text, so only the exact value "true" counts. Any other
                    // result leaves the label unchanged.
                    String success = jsonObject.getString("success");
                    if ("true".equals(success)) {
                        SmartQuanBean bean = GsonUtil.fromJson(result, SmartQuanBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                List<SmartQuanBean.DataBean> data = bean.getData();
                                // A null or empty list writes the zero-count label that onClick
                                // checks to block the coupon picker.
                                if (data != null && data.size() > 0) {

                                    tvUseQuan.setText("可用" + data.size() + "张");
                                } else {

                                    tvUseQuan.setText("可用0张");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }

        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 1001) {
            // Marks one coupon as chosen. A later pick replaces the coupon uuid and recomputes
            // from totalJiFen, so the discounts never stack.
            tvUseQuan.setText("已选择1张");
            userCouponUuid = data.getStringExtra("uuid");
            String type = data.getStringExtra("type");
            if ("1".equals(type)) {//抵用券
                // A fixed-amount coupon. Example: total 100 and couponPrice "30" give a coupon
                // label of 30 and a payable amount of 70.
                String maxDiscount = data.getStringExtra("couponPrice");
                if (!TextUtils.isEmpty(maxDiscount)) {
                    double m = Double.valueOf(maxDiscount);
                    double m1 = m * 1.0;
                    // The cast applies to m1 before the multiplication, so 30.7 is shown as 30.
                    tvQuan.setText((int) m1 * 1 + "");
                    double afterJiFen = totalJiFen - m1 * 1;
                    // A coupon worth more than the total is clamped to 0. Example: total 100 and
                    // coupon 150 give 0, not -50.
                    afterJiFen = afterJiFen < 0 ? 0 : afterJiFen;
                    tvHuan.setText((int) afterJiFen + "");
                    tvSureJifen.setText((int) afterJiFen + "");
                    Log.d("jifen", maxDiscount + "," + totalJiFen);
                }

            } else {//折扣券
                // A rate coupon. discount is read as tenths paid, so its amount off is total × (1
                // − discount × 0.1), limited by maxDiscount when that is given and non-zero.
                String maxDisctAccount = data.getStringExtra("maxDiscount");
                String discount = data.getStringExtra("discount");
                double jianjiuquan = 0;
                if (!TextUtils.isEmpty(maxDisctAccount)) {
                    jianjiuquan = Double.valueOf(maxDisctAccount) * 1.0;
                }
                double jifen = totalJiFen;
                double afterJiFen;
                double ddd = 0;
                double Hui = 0;
                Hui = Double.valueOf(discount) * 0.1;
                ddd = 1 - Hui;
                // Example: total 100 and discount "8" give Hui 0.8, ddd 0.2 and 20 off.
                afterJiFen = jifen * ddd;
                // With maxDiscount "15" the 20 off from the example above is limited to 15, so the
                // payable amount huang becomes 85. An empty or zero maxDiscount means no limit.
                if (jianjiuquan != 0 && afterJiFen > jianjiuquan) {
                    afterJiFen = jianjiuquan;
                }
                double huang = jifen - afterJiFen;
                // The labels show whole numbers only, because the casts cut off any fraction
                // toward zero.
                tvQuan.setText((int) afterJiFen + "");
                tvHuan.setText((int) huang + "");
                tvSureJifen.setText((int) huang + "");
                Log.d("jifen", maxDisctAccount + "," + discount + "," + jianjiuquan);
            }
        }
        if (requestCode == 2 && resultCode == 1004) {//选择其他地址返回
            // The picked address replaces all three recipient fields at once, overriding both the
            // order's stored address and the default address.
            addressee_address = data.getStringExtra("address");
            tvAdress.setText(addressee_address);
            addressee = data.getStringExtra("username");
            addressee_phone = data.getStringExtra("phoneNum");
        }
    }

    /**
     * Closes this screen on any non-null EventModifyBack event it receives.
     */
    public void onEventMainThread(EventModifyBack eventModifyBack) {
        if (eventModifyBack != null) {
            finish();
        }
    }

    /**
     * Submits the order with the chosen coupon and recipient. Both success and failure open
     * OrderCompleteActivity, with type "1" or "2", and this screen stays open behind it.
     */
    public void goToBuy() {
        Map<String, String> map = new ArrayMap<>();
        map.put("orderUuid", "" + orderUuid);
        map.put("paySide", "2");
        // An empty uuid is sent when no coupon was picked.
        map.put("userCouponUuid", userCouponUuid);
        map.put("addressee", addressee);
        map.put("addressee_address", addressee_address);
        map.put("addressee_phone", addressee_phone);
        String ciikice = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> findPwdMap = SerialUtils.toMap(ciikice);
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://lifeapi.mall.example/api/pay", map, findPwdMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    // Only a JSON reply starting either screen. A network error or an unreadable
                    // reply just hides the dialog, and the user stays on this screen.
                    if (success) {
                        Intent intent = new Intent(SmartOrderActivity.this, OrderCompleteActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SmartOrderActivity.this, OrderCompleteActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }


                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }

        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
                UIHelper.hideDialogForLoading();
            }
        });
    }
}
