/*
 * Shows an existing order fetched from the server and lets the user go on to payment. initView
 * reads an int buyType and an order id from the intent, sets the header, and starts one of two
 * loaders: type 1 queries the kill order-detail endpoint, type 2 the show endpoint. Both loaders
 * parse the reply into an OrderDetail and fill the same views. Only then do they attach the
 * confirm handler, which opens Checkout_Activity with the order id, the order amount and a pay
 * type that differs per loader, and then closes this screen.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.bean.OrderDetail;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity2 extends BaseActivity {
    TextView name,data;
    ImageView img;
    TextView tvName,tvType;
    TextView buycartype,store,tvEarnest,confirmorder;
    /**
     * Read with getIntExtra and a default of -1, so a missing extra matches neither case and no
     * data is loaded.
     */
    int buyType;//1为环球秒杀 2为环球车展
    /**
     * Order id from the intent, appended unchanged to the detail URL and passed on to checkout.
     */
    String order_id;


    public int setContentViews() {
        return R.layout.activity_confirm_order2;
    }


    public String setTitle() {
        return "确认订单";
    }


    public void initView(View view, Bundle savedInstanceState) {
        buyType = getIntent().getIntExtra("buyType",-1);//1为环球秒杀 2为环球车展
        order_id = getIntent().getStringExtra("order_id");
        name = (TextView) view.findViewById(R.id.name);
        data = (TextView) view.findViewById(R.id.data);
        img = (ImageView) view.findViewById(R.id.img);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        buycartype = (TextView) view.findViewById(R.id.buycartype);
        store = (TextView) view.findViewById(R.id.store);
        tvEarnest = (TextView) view.findViewById(R.id.earnest);
        confirmorder = (TextView) view.findViewById(R.id.confirmorder);

        // For any value other than 1 or 2, the header, the views and the confirm button stay as
        // laid out, and the button gets no click handler.
        switch (buyType) {
            case 1://秒杀
                name.setText("每日一车:环球秒杀");
                initData();
                break;
            case 2://车展
                name.setText("每日一车:环球车展");
                initData2();
                break;
        }
    }

    /**
     * Loads the show order details; it differs from initData only in the endpoint path, the amount
     * label and the pay type "mryccz".
     */
    private void initData2() {
        UIHelper.showDialogForLoading(this, "", true);
        // Cookie headers come from the "cookie2" preference, with an empty JSON object when
        // nothing is saved.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
        String url = MyApplication.urlAPI + "api/commodity/4s/show/order-detail.json?orderId="+order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "order-detail", url, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                Log.i("cx","order-detail == "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the "data" object of the reply is mapped to OrderDetail. A reply
                    // without it throws JSONException and ends in the load-failure toast, leaving
                    // the confirm button without a handler.
                    final OrderDetail goodsDetail = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), OrderDetail.class);
                    data.setText(DataUtils.getCurrentTime(1));
                    Glide.with(context).load("http://api.autoshop.example/"+goodsDetail.getPic1()).into(img);
                    tvName.setText(goodsDetail.getGoods_name());
                    tvType.setText("规格分类:"+goodsDetail.getGoods_specs_name());

                    // Any purchase value other than "1" is labelled full payment.
                    if (goodsDetail.getPurchase().equals("1")) {//1为分期购车
                        buycartype.setText("购车方式：分期购车");
                    }else{
                        buycartype.setText("购车方式：全款购车");
                    }
                    store.setText("商家店铺："+goodsDetail.getShop_name());

                    String tep = "<font color='" + "#2797FF" + "'>" + "¥"+goodsDetail.getOrder_amt() + "</font>";
                    String source = "线上预定：" + tep;
                    tvEarnest.setText(Html.fromHtml(source));

                    // The handler is attached only after a successful parse, so tapping confirm
                    // before the details arrive does nothing. It captures goodsDetail, so the
                    // amount sent to checkout is the one shown.
                    confirmorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, Checkout_Activity.class);
                            intent1.putExtra("orderId", order_id);//订单号
                            intent1.putExtra("order_type_topay", "mryccz");//支付类型   每日一车车展
                            intent1.putExtra("payAmt", goodsDetail.getOrder_amt());//支付金额
                            startActivity(intent1);
                            // finish removes this screen, so going back from checkout does not
                            // return to the confirmation.
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx","order-detail e == "+e.toString());
                    Toast.makeText(context,"订单信息加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError e) {
                // Network failures close the dialog and show a toast; the views keep their layout
                // defaults.
                UIHelper.hideDialogForLoading();
                Log.i("cx","order-detail error =="+e.toString());
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the kill order details through the same steps as initData2, with the label 秒杀订金 and
     * the pay type "mrycms".
     */
    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
        String url = MyApplication.urlAPI + "api/commodity/4s/kill/order-detail.json?orderId="+order_id;
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "order-detail", url, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                Log.i("cx","order-detail == "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final OrderDetail goodsDetail = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), OrderDetail.class);
                    data.setText(DataUtils.getCurrentTime(1));
                    Glide.with(context).load("http://api.autoshop.example/"+goodsDetail.getPic1()).into(img);
                    tvName.setText(goodsDetail.getGoods_name());
                    tvType.setText("规格分类:"+goodsDetail.getGoods_specs_name());

                    if (goodsDetail.getPurchase().equals("1")) {//1为分期购车
                        buycartype.setText("购车方式：分期购车");
                    }else{
                        buycartype.setText("购车方式：全款购车");
                    }
                    store.setText("商家店铺："+goodsDetail.getShop_name());

                    // For order_amt "2000" the label reads 秒杀订金：¥2000, with the amount in blue
                    // through Html.fromHtml.
                    String tep = "<font color='" + "#2797FF" + "'>" + "¥"+goodsDetail.getOrder_amt() + "</font>";
                    String source = "秒杀订金：" + tep;
                    tvEarnest.setText(Html.fromHtml(source));

                    confirmorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, Checkout_Activity.class);
                            intent1.putExtra("orderId", order_id);//订单号
                            intent1.putExtra("order_type_topay", "mrycms");//支付类型   每日一车秒杀
                            intent1.putExtra("payAmt", goodsDetail.getOrder_amt());//支付金额
                            startActivity(intent1);
                            // As in initData2, finish takes this screen off the back stack once
                            // checkout starts.
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx","order-detail e == "+e.toString());
                    Toast.makeText(context,"订单信息加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError e) {
                UIHelper.hideDialogForLoading();
                Log.i("cx","order-detail error =="+e.toString());
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }



}
