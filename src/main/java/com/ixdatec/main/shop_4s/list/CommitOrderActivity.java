/*
 * Shows an order confirmation screen for one product specification and submits the order. onCreate
 * reads the shop, spec, city, product, count and phone extras from the launching Intent. It then
 * starts an asynchronous detail request with getGoodsDetail and builds the list with initRecycle.
 * The detail response keeps only the specs whose id matches goodsSpecId and refreshes the shared
 * adapter, whose row callback also writes the price summary. Tapping the pay row runs
 * createCartOrder, which validates the form, posts the order with the stored cookie and on success
 * opens Checkout_Activity; shopName, which the order sends, is only set once the detail response
 * has arrived.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.entity.GoodsDetail;
import com.ixdatec.entity.GuiGeBean;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitOrderActivity extends AppCompatActivity {

    //请求参数
    private String shopId = "";  //门店Id
    /**
     * Sent unchanged as the "platform" order parameter.
     */
    private String platform = "android";//"设备类型： android、ios"
    private String goodsSpecId = "";//"商品规格Id
    /**
     * Replaced in onCreate by the "count" extra; it is both sent as an order parameter and parsed
     * with Integer.valueOf for the totals, so it must hold a decimal integer string such as "2".
     */
    private String count = "1"; //"数量"
    private String customer = "";//"购买人名字"
    private String tel = "";//"购买人联系电话"
    private String city = "";//"城市"
    private String payType = "";//"付款方式"
    /**
     * Rebuilt on every getGoodsDetail call: cleared first, then given one name/id entry for each
     * spec of the product.
     */
    private ArrayList<GuiGeBean> guiGeBeanArrayList = new ArrayList<>();//当前商品的所有规格列表
    private CommonRecyAdp adp;
    private List<GoodsDetail.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * Backs the adapter and holds only the specs whose id equals goodsSpecId, so it normally has
     * at most one row.
     */
    private List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsListBeanArrayList = new ArrayList<>();
    /**
     * Holds the product object from the detail response (not a spec); rows read its pic1 for their
     * image, and it is null until that response arrives.
     */
    GoodsDetail.DataBean.GoodsBean goodsSpecsListBean = null;
    private String goodsSpecName = "";
    private String goodsId = "";
    /**
     * Set from the detail response and sent with the order, so it is null if the order is
     * submitted before that response.
     */
    private String shopName;
    /**
     * Comes from the "phoneNumber" extra and is what the phone row dials.
     */
    private String phoneNumber = "";

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.et_customer)
    EditText etCustomer;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.recycle)
    MyRecycleview recycle;
    @BindView(R.id.tv_totoal_price)
    TextView tvTotoalPrice;
    @BindView(R.id.tv_dingche)
    TextView tvDingche;
    @BindView(R.id.tv_weikuan)
    TextView tvWeikuan;
    @BindView(R.id.tv_act_price)
    TextView tvActPrice;
    @BindView(R.id.lin_pay)
    LinearLayout linPay;
    @BindView(R.id.lin_phone)
    LinearLayout linPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        ButterKnife.bind(this);

        // getStringExtra returns null for any extra the caller did not put.
        shopId = getIntent().getStringExtra("shopId");
        goodsSpecId = getIntent().getStringExtra("goodsSpecId");
        city = getIntent().getStringExtra("city");
        goodsSpecName = getIntent().getStringExtra("goodsSpecName");
        goodsId = getIntent().getStringExtra("goodsId");
        count = getIntent().getStringExtra("count");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Concatenating with "" turns a missing city extra into the text "null" instead of
        // throwing.
        tvCity.setText(""+city);

        // The request only queues work; its response is delivered on the main thread after
        // onCreate returns, so adp, created by initRecycle on the next line, already exists when
        // the callback calls adp.setData.
        getGoodsDetail();

        initRecycle();
    }

    /**
     * Required because createCartOrder builds its parameters in android.util.ArrayMap, which
     * exists from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.backimage, R.id.lin_phone, R.id.lin_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.lin_phone:
                //弹出选择框
                MyDiaLog.getInstens().showContentDiaLog(this, "", "确定拨打"+phoneNumber, new SelectInterface() {
                    @Override
                    public void confirm() {
                        callPhone(phoneNumber);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.lin_pay:
                createCartOrder();
                break;

        }
    }

    /*
   拨打电话（打开拨号界面）
    */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    public void initRecycle(){
        // The adapter receives the same list instance that getGoodsDetail later fills.
        adp = new CommonRecyAdp(MyApplication.getContext(), R.layout.item_commit_order,goodsSpecsListBeanArrayList);
        recycle.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recycle.setAdapter(adp);
        adp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T obj, int pos) {
                // The callback is generic, so each item is cast back to the spec type stored in
                // goodsSpecsListBeanArrayList.
                GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean data = (GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean) obj;
                holder.setText(R.id.tv_titile, ""+data.getName());
                holder.setText(R.id.tv_desc, ""+goodsSpecName);
                holder.setText(R.id.tv_number, "X" + count);
                holder.setText(R.id.tv_price, "" + data.getGuidePrice());

                // The summary views sit outside the list but are written on every row bind, so
                // with several rows the last bound one wins. Example: guide price 200000, deposit
                // 5000, count 2 gives total 400000, deposit and amount-to-pay 10000, balance
                // (200000 − 5000) × 2 = 390000.
                tvTotoalPrice.setText("" + (data.getGuidePrice() * Integer.valueOf(count)));
                tvActPrice.setText("" + (data.getDeposit() * Integer.valueOf(count)));
                tvDingche.setText("" + (data.getDeposit() * Integer.valueOf(count)));
                double dd = data.getGuidePrice() - data.getDeposit();
                tvWeikuan.setText("" + (dd * Integer.valueOf(count)));

                String pic ="";
                if(goodsSpecsListBean  != null){
                    pic = ""+goodsSpecsListBean.getPic1();
                }

                // A non-empty path without "http" is treated as relative and prefixed with the
                // backend host; an already absolute URL or an empty string is passed through as
                // is.
                holder.setImage(R.id.iv_snapProductName, !TextUtils.isEmpty(pic) && !pic.contains("http") ? "http://backend.example/" + pic: pic, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View v) {

                    }
                });
            }
        });
    }

    /*
     * 获取商品详情
     * */
    public void getGoodsDetail() {
        // Cleared first so a repeated call does not append the specs twice.
        guiGeBeanArrayList.clear();
        String url = "https://backend.example//api/auto_4s/goods/detail.json?id=" + goodsId;
        // The session cookie saved under "cookie2" is turned into a header map by
        // SerialUtils.toMap and sent with the request.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String data) {
                try {
                    Log.d("ff", data.toString());
                    JSONObject jsonObject = new JSONObject(data);
                    // getBoolean throws JSONException when "success" is missing, which lands in
                    // the catch below and only logs.
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        GoodsDetail goodsDetail = GsonUtil.fromJson(data, GoodsDetail.class);
                        if (goodsDetail.getData() != null) {
                            goodsSpecsListBean = goodsDetail.getData().getGoods();
                            // Compares the string form of each spec id with the goodsSpecId extra,
                            // so only the spec picked on the previous screen becomes a row.
                            for(GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean specsListBean : goodsDetail.getData().getGoods().getGoodsSpecsList()){
                                if(goodsSpecId.equals(""+specsListBean.getId())){
                                    goodsSpecsListBeanArrayList.add(specsListBean);
                                }
                            }

                            //refresh data
                            adp.setData(goodsSpecsListBeanArrayList);
                            // Rebinding here is what fills the row and the price summary, since
                            // the list was empty when initRecycle ran.
                            adp.notifyDataSetChanged();

                            List<String> urList = new ArrayList<>();
                            if (goodsDetail.getData().getGoods().getPic1() != null) {
                                String pic1 = goodsDetail.getData().getGoods().getPic1();
                                if(pic1 !=null && !TextUtils.isEmpty(pic1) && !pic1.contains("http")){
                                    urList.add("http://backend.example/" + pic1);
                                }else{
                                    urList.add(pic1);
                                }
                                String pic2 = goodsDetail.getData().getGoods().getPic2();
                                if(pic2 !=null && !TextUtils.isEmpty(pic2) && !pic2.contains("http")){
                                    urList.add("http://backend.example/" + pic2);
                                }else{
                                    urList.add(pic2);
                                }
                                String pic3 = goodsDetail.getData().getGoods().getPic3();
                                if(pic3 !=null && !TextUtils.isEmpty(pic3) && !pic3.contains("http")){
                                    urList.add("http://backend.example/" + pic3);
                                }else{
                                    urList.add(pic3);
                                }
                                String pic4 = goodsDetail.getData().getGoods().getPic4();
                                if(pic4 !=null && !TextUtils.isEmpty(pic4) && !pic4.contains("http")){
                                    urList.add("http://backend.example/" + pic4);
                                }else{
                                    urList.add(pic4);
                                }
                            }
                            // Needed later by createCartOrder as the "shopName" parameter.
                            shopName = goodsDetail.getData().getGoods().getShopName();

                            if (goodsDetail.getData() != null && goodsDetail.getData().getGoods().getGoodsSpecsList() != null && goodsDetail.getData().getGoods().getGoodsSpecsList().size() > 0) {
                                List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsListBeanList = goodsDetail.getData().getGoods().getGoodsSpecsList();

                                for (int i = 0; i < goodsSpecsListBeanList.size(); i++) {
                                    // Every spec, not only the chosen one, is stored as a name
                                    // plus the id converted to a string.
                                    GuiGeBean bean = new GuiGeBean(goodsSpecsListBeanList.get(i).getName(), "" + goodsSpecsListBeanList.get(i).getId());
                                    guiGeBeanArrayList.add(bean);
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, leaving the list empty and shopName null.
            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /*
     * 提交订单，成功后跳转到收银台
     * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void createCartOrder(){
        // All four values are read from the views, so the tel and payType fields declared above
        // are not used here.
        String name = etCustomer.getText().toString();
        String telStr = etPhone.getText().toString();
        String payTypeStr = tvPaytype.getText().toString();
        String cityStr = tvCity.getText().toString();
        // The checks run in order and return at the first empty field, so only one toast shows per
        // tap and no request is sent.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(this, "购买人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(telStr)){
            Toast.makeText(this, "购买人手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(payTypeStr)){
            Toast.makeText(this, "支付方式不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(cityStr)){
            Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://backend.example//api/auto_4s/bargain/add_order.json";

        // All values go as string parameters; count is prefixed with "" so a null count is sent as
        // "null".
        Map<String, String> map = new ArrayMap<>();
        map.put("shopName", shopName);
        map.put("platform", platform);
        map.put("count", ""+count);
        map.put("goodsSpecId", goodsSpecId);
        map.put("shopId", shopId);
        map.put("customer", name);
        map.put("tel", ""+telStr);
        map.put("city", cityStr);
        map.put("payType", payTypeStr);

        Log.d("logmsg", shopName+ platform+ goodsSpecId+ shopId+ name+ telStr+ cityStr + payTypeStr);

        String cookie = MyApplication.preferences.getString("cookie2", null);
        // Same cookie-to-header conversion as the detail request, so the order is tied to the
        // stored session.
        Map<String, String> header = SerialUtils.toMap(cookie);

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", url, map, header, new VolleyRequest() {
            @Override
            protected void onMyResponse(String data) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(data);
                    System.out.println("请求的数据dscs：" + data);
                    // On success, data.payId and data.totalAmt go to Checkout_Activity as orderId
                    // and payAmt, with fixed order type and pay type strings; org.json throws if
                    // data or either key is missing, which leads to the failure toast below.
                    if (jsonObject.getBoolean("success")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj != null) {
                            String payId = "" + dataObj.getString("payId");
                            String totalAmt = "" + dataObj.getString("totalAmt");
                            Intent intent = new Intent(CommitOrderActivity.this, Checkout_Activity.class);
                            intent.putExtra("payAmt", totalAmt);
                            intent.putExtra("orderId", payId);
                            intent.putExtra("order_type_topay","ASPAY");
                            intent.putExtra("payType", "life");
                            startActivity(intent);
                        }
                    } else {
                        // A false "success" shows the server's "msg" text; the activity stays open
                        // so the user can retry.
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(CommitOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Covers malformed JSON and missing keys, telling the user to retry later.
                    UIHelper.hideDialogForLoading();
                    Toast.makeText(CommitOrderActivity.this, "订单提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network failure only hides the loading dialog and shows no message.
                UIHelper.hideDialogForLoading();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cook) {
                // The cookie callback also hides the loading dialog.
                UIHelper.hideDialogForLoading();
            }
        });

    }
}
