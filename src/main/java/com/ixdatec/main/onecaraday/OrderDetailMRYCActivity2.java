/*
 * Shows the details of a car order in one of two variants, chosen by the goto_type extra: "1" for
 * a flash-sale order and "2" for an exhibitor-booth order. initView binds the views and handlers
 * and then calls one of two loaders. With any other value, nothing is fetched and the views keep
 * their layout defaults. Each loader sends a cookie-carrying GET to its own endpoint and parses
 * the data object into OrderDetail. They share the order number, image, name, spec, purchase type,
 * store and deposit views, but differ in the contact fields, the price labels and the second
 * price. Both loaders set shop_id and phoneStr, which the store and consult click handlers read.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.OrderDetail;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.shop_4s.list.ShopSListActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailMRYCActivity2 extends BaseActivity {




    @Override
    public int setContentViews() {
        // This layout must contain every id looked up in initView, including the two price rows
        // and the contact row.
        return R.layout.activity_order_detail_mryc4;
    }
    TextView name;
    ImageView img;
    TextView tvName;
    TextView tvType;
    TextView buycartype;
    TextView storename;
    TextView contact;
    TextView phone;
    TextView tv_price;
    TextView tv_price2;
    String srv_order_id;
    String shop_id;
    /**
     * Number dialed by the consult button. Both loaders fill it from getTel, not from the contact
     * phone shown in the exhibitor variant.
     */
    String phoneStr;
    TextView store;
    TextView consult;
    TextView tv_priceStr;
    TextView tv_priceStr2;
    /**
     * Contact row container; the flash-sale loader hides it.
     */
    RelativeLayout ll_contact;

    @Override
    public String setTitle() {
        return "订单详情";
    }

    String goto_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        goto_type = getIntent().getStringExtra("goto_type");
        ll_contact = view.findViewById(R.id.ll_contact);
        name = view.findViewById(R.id.name);
        img = view.findViewById(R.id.img);
        tvName = view.findViewById(R.id.tv_name);
        tvType = view.findViewById(R.id.tv_type);
        buycartype = view.findViewById(R.id.buycartype);
        storename = view.findViewById(R.id.storename);
        store = view.findViewById(R.id.store);
        contact = view.findViewById(R.id.contact);

        consult = view.findViewById(R.id.consult);
        consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phoneStr));
                startActivity(intent);
            }
        });
        phone = view.findViewById(R.id.phone);
        tv_priceStr = view.findViewById(R.id.tv_priceStr);
        tv_priceStr2 = view.findViewById(R.id.tv_priceStr2);
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store list screen receives the store id under the key "id".
                Intent intent = new Intent(context, ShopSListActivity.class);
                intent.putExtra("id", shop_id);
                startActivity(intent);
            }
        });
        tv_price = view.findViewById(R.id.tv_price);
        tv_price2 = view.findViewById(R.id.tv_price2);
        // Picks the endpoint and the field mapping. There is no default branch, so other values
        // never load data.
        switch (goto_type){
            case "1"://秒杀
                initData();
                break;
            case "2"://厂商展台
                initData2();
                break;
        }

    }

    private void initData2() {
        UIHelper.showDialogForLoading(this, "", true);
        // Exhibitor-booth endpoint; it returns the same OrderDetail shape as the flash-sale
        // endpoint but fills different fields.
        String URL = MyApplication.urlAPI + "api/commodity/4s/show/order-detail.json?orderId=" + srv_order_id;
        Map cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "order-detail", URL, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    Log.i("cx", "order-detail == " + json.toString());
                    if (json.getBoolean("success")) {
                        OrderDetail orderDetailBean = new Gson().fromJson(json.getJSONObject("data").toString(), OrderDetail.class);
                        name.setText("订单编号:"+orderDetailBean.getAct_order_id());//订单编号
                        Glide.with(context).load("http://api.carshop.example/"+orderDetailBean.getPic1()).into(img);
                        tvName.setText(orderDetailBean.getGoods_name());//车型名称
                        tvType.setText("规格分类:"+orderDetailBean.getGoods_specs_name());//规格分类
                        // purchase is a string here, so only the exact text "1" counts as
                        // installment and everything else as full payment.
                        if(orderDetailBean.getPurchase().equals("1")){
                            buycartype.setText("分期购车");
                        }else{
                            buycartype.setText("全款购车");
                        }
                        storename.setText(orderDetailBean.getShop_name());//店铺
                        // The contact name and phone shown come from the contacter fields, while
                        // the dialer number comes from getTel.
                        contact.setText(orderDetailBean.getContacter());
                        phone.setText(orderDetailBean.getContacter_tel());
                        phoneStr = orderDetailBean.getTel();
                        // The labels read "online deposit" and "exclusive show price". tv_price
                        // gets order_amt and tv_price2 gets show_price.
                        tv_priceStr.setText("线上支付订金:");
                        tv_priceStr2.setText("享专属车展价:");
                        tv_price.setText("¥"+orderDetailBean.getOrder_amt());//价格
                        tv_price2.setText("¥"+orderDetailBean.getShow_price());//价格
                        // Only after this assignment does the store button open a real store id.
                        shop_id = orderDetailBean.getStore_id();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "order-detail e == " + e.toString());
                    Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // The loading dialog is closed first, so a failed request does not leave the
                // screen blocked.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "order-detail error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {//秒杀
        UIHelper.showDialogForLoading(this, "", true);
        // Flash-sale endpoint; the order id from the intent is passed as a query parameter.
        String URL = MyApplication.urlAPI + "api/commodity/4s/kill/order-detail.json?orderId=" + srv_order_id;
        Map cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "order-detail", URL, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    Log.i("cx", "order-detail == " + json.toString());
                    if (json.getBoolean("success")) {
                        OrderDetail orderDetailBean = new Gson().fromJson(json.getJSONObject("data").toString(), OrderDetail.class);
                        name.setText("订单编号:"+orderDetailBean.getAct_order_id());//订单编号
                        Glide.with(context).load("http://api.carshop.example/"+orderDetailBean.getPic1()).into(img);
                        tvName.setText(orderDetailBean.getGoods_name());//车型名称
                        tvType.setText("规格分类:"+orderDetailBean.getGoods_specs_name());//规格分类
                        if(orderDetailBean.getPurchase().equals("1")){
                            buycartype.setText("分期购车");
                        }else{
                            buycartype.setText("全款购车");
                        }
                        storename.setText(orderDetailBean.getShop_name());//店铺
                        // In this variant the contact text shows the shop name and the phone text
                        // shows getTel, even though both are hidden a few lines below.
                        contact.setText(orderDetailBean.getShop_name());
                        phone.setText(orderDetailBean.getTel());
                        phoneStr = orderDetailBean.getTel();
                        // The contact row and the phone text are hidden; the consult button still
                        // dials phoneStr.
                        ll_contact.setVisibility(View.GONE);
                        phone.setVisibility(View.GONE);
                        // The labels read "flash-sale deposit" and "flash-sale price". tv_price2
                        // gets seckill_price instead of show_price.
                        tv_priceStr.setText("秒杀订金:");
                        tv_priceStr2.setText("秒杀车价:");
                        tv_price.setText("¥"+orderDetailBean.getOrder_amt());//价格
                        tv_price2.setText("¥"+orderDetailBean.getSeckill_price());//价格
                        shop_id = orderDetailBean.getStore_id();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "order-detail e == " + e.toString());
                    Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // Same error handling as the exhibitor loader: close the dialog, log the error,
                // and show a "network error" toast.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "order-detail error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
