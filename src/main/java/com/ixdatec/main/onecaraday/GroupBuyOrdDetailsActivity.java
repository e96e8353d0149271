/*
 * Shows one group-buy order. initView reads the order id from the launching intent, binds the
 * views and wires their click handlers, then initData fetches the order with the stored cookies.
 * initData parses the reply into the shared bean and switches the panels by buy type and group
 * state. The bean, phoneStr and shop_id are filled only by that fetch, and the dial, store, lock
 * and plan handlers read them later, so those handlers depend on a successful load. Refund and
 * lock are separate network calls: refund updates the page in place, while lock creates a new
 * order and hands off to checkout, finishing this screen. Returning from the programme screen with
 * result code 2 reloads the order.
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
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.bean.OrderDetailBean2;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.view.ConsultDialog;
import com.ixdatec.main.view.ConsultDialog2;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购订单详情
 */

public class GroupBuyOrdDetailsActivity extends BaseActivity {

    /**
     * Order parsed from the "data" object of the order-detail reply; it is null until initData's
     * first successful response and is replaced on each reload.
     */
    OrderDetailBean2 bean;
    TextView date;
    TextView refunded,refunded2;
    TextView name;
    ImageView img;
    TextView tvName,tvType,buycartype;
    TextView storename,store;
    TextView contact;
    /**
     * consult opens the phone dialer for phoneStr; phone only displays the number.
     */
    TextView phone,consult;
    TextView  entryFee,refund;//报名费,退款
    TextView total,signCost,lockCost,state,seeDti,tips;//合计，    开团状态,报名定金,锁单总价
    TextView  ordState;//订单状态
    /**
     * Row containers that initData toggles as groups: the entry-fee row for buy type 6, the other
     * four for types 7 and 8.
     */
    RelativeLayout rl_entryFee,rl_total,rl_signCost,rl_lockCost,rl_state;

    /**
     * Set from the bean in initData: phoneStr feeds the dial intent and shop_id the store screen
     * intent.
     */
    String phoneStr,sname,shop_id;
    @Override
    public int setContentViews() {
        return R.layout.activity_order_detail_mryc2;
    }

    @Override
    public String setTitle() {
        return "订单详情";
    }

    /**
     * Read from the launching intent; srv_order_id is the key sent to both the order-detail and
     * refund requests.
     */
    String srv_order_id,bookFee;
    /**
     * Lock button: shown only for buy type 6 orders that are still pending (order_result "4") and
     * flagged islock, and hidden for types 7 and 8.
     */
    TextView lock;
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        srv_order_id = getIntent().getStringExtra("srv_order_id");
        bookFee = getIntent().getStringExtra("bookFee");

        date = (TextView) rootView.findViewById(R.id.date);
        refunded = (TextView) rootView.findViewById(R.id.refunded);
        refunded2 = (TextView) rootView.findViewById(R.id.refunded2);

        name = (TextView) rootView.findViewById(R.id.name);
        img = (ImageView) rootView.findViewById(R.id.img);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvType = (TextView) rootView.findViewById(R.id.tv_type);
        buycartype = (TextView) rootView.findViewById(R.id.buycartype);
        storename = (TextView) rootView.findViewById(R.id.storename);
        store = (TextView) rootView.findViewById(R.id.store);
        // Opens the store page for shop_id, which initData fills from the bean's store id.
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Service_new_Activity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
            }
        });
        contact = (TextView) rootView.findViewById(R.id.contact);
        consult = (TextView) rootView.findViewById(R.id.consult);
        consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only pre-fills the dialer with the number and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneStr);
                intent.setData(data);
                startActivity(intent);
            }
        });
        phone = (TextView) rootView.findViewById(R.id.phone);
         entryFee = (TextView) rootView.findViewById(R.id.entryFee);//报名费
        refund = (TextView) rootView.findViewById(R.id.refund);
        // The refund request is sent only after the user confirms in the dialog, so a single tap
        // never issues it.
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConsultDialog2 dialog2 = new ConsultDialog2(activity, "是否确认选择退款");
                dialog2.setConfirmClicklistener(new ConsultDialog2.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        refund();
                    }
                });
                dialog2.show();
            }
        });
        total = (TextView) rootView.findViewById(R.id.total);//合计
        signCost = (TextView) rootView.findViewById(R.id.signCost);//定金
        lockCost = (TextView) rootView.findViewById(R.id.lockCost);//尾款
        state = (TextView) rootView.findViewById(R.id.state);//开团状态
        seeDti = (TextView) rootView.findViewById(R.id.seeDti);//查看详情
        tips = (TextView) rootView.findViewById(R.id.tips);//提示信息
        lock = (TextView) rootView.findViewById(R.id.lock);//去锁单
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the purchase type as a string (1 is the installment case, as initData's
                // label shows) and parameter1, the model shown in tvType, as the pay method; both
                // come from the loaded bean.
                payCost(String.valueOf(bean.getPurchase()),bean.getParameter1());
            }
        });

        ordState = (TextView) rootView.findViewById(R.id.ordState);//订单状态
        rl_entryFee = (RelativeLayout) rootView.findViewById(R.id.rl_entryFee);
        rl_total = (RelativeLayout) rootView.findViewById(R.id.rl_total);
        rl_signCost = (RelativeLayout) rootView.findViewById(R.id.rl_signCost);
        rl_lockCost = (RelativeLayout) rootView.findViewById(R.id.rl_lockCost);
        rl_state = (RelativeLayout) rootView.findViewById(R.id.rl_state);


        // Loading starts last so every view and listener exists before the response fills them.
        initData();
    }

    /*退款*/
    private void refund() {
        // The loading dialog stays up until either callback hides it. On success the refunded
        // label appears and the refund button is hidden without reloading; when success is false
        // the server's msg is shown instead.
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI +"api/commodity/refund.json?orderId="+ srv_order_id;
        // Cookies are the saved "cookie2" string, turned into a map by SerialUtils and sent with
        // the request.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "refund", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                Log.i("cx", "refund ="+response);
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.getBoolean("success")){
                      showToast("已退款");
                        refunded2.setVisibility(View.VISIBLE);
                        refund.setVisibility(View.GONE);
                    }else{
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "refund error =="+error.toString());
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        // Also runs again from onActivityResult, so the branches below set visibility both ways
        // rather than leaving the state of the previous load in place.
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI +"api/commodity/order-detail.json?orderId="+ srv_order_id;
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies =="+cookies.keySet().toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "order-detail", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
            try {
                JSONObject json = new JSONObject(response);
                Log.i("cx", "order-detail == "+json.toString());
                // A reply with success false leaves the page unfilled and shows nothing to the
                // user.
                if(json.getBoolean("success")){
                    Gson gson = new Gson();
                     // Gson maps the fields of "data" onto the bean by name, replacing the
                     // previous bean on a reload.
                     bean = gson.fromJson(json.getJSONObject("data").toString(), OrderDetailBean2.class);

                    name.setText("订单编号:"+bean.getAct_order_id());
                    // getVehicle is used as the number of days within which the group must open;
                    // for example, 7 gives "开团7天之内".
                    date.setText("开团"+bean.getVehicle()+"天之内");
                    Glide.with(context).load("http://api.carshop.example/" + bean.getImage1()).into(img);
                    tvName.setText(bean.getTitle());
                    tvType.setText(bean.getParameter1());
                    // Purchase 1 is labelled as installment; any other value, 2 included, is shown
                    // as full payment.
                    if(bean.getPurchase()==1){
                        buycartype.setText("分期购车");
                    }else{
                        buycartype.setText("全款购车");
                    }

                    storename.setText(bean.getStore_name());

                    sname = bean.getStore_name();
                    shop_id = bean.getStore_id();
                    // Only order_result "4" counts as pending; every other value reads as
                    // completed.
                    if(bean.getOrder_result().equals("4")){
                        ordState.setText("订单状态:待确认");
                    }else{
                        ordState.setText("订单状态:已完成");
                    }

                    contact.setText("销售顾问:"+bean.getContact_name());//联系人
                    phone.setText("销售顾问电话:"+bean.getContact());
                    phoneStr = bean.getContact();

                    // Only buy types 6, 7 and 8 are handled; any other type leaves the fee rows
                    // and buttons as they were.
                    switch (bean.getBuy_type()){//按活动大类区分
                        case 6://直接退团订单
                            rl_entryFee.setVisibility(View.VISIBLE);
                            entryFee.setText("报名费:"+bean.getOrder_amt());
                            rl_total.setVisibility(View.GONE);
                            rl_signCost.setVisibility(View.GONE);
                            rl_lockCost.setVisibility(View.GONE);
                            rl_state.setVisibility(View.GONE);
                            // isDrawback alone decides whether the refund button is offered.
                            if(bean.isDrawback()){
                                refund.setVisibility(View.VISIBLE);
                            }else{
                                refund.setVisibility(View.GONE);
                            }
                            // refunded2 is reset first, then shown only for a completed order
                            // whose order_status is "3".
                            refunded2.setVisibility(View.GONE);
                            if(bean.getOrder_result().equals("4")){//待确认订单
                                if(bean.isIslock()){//是否已抵扣
                                    lock.setVisibility(View.VISIBLE);
                                }else{
                                    lock.setVisibility(View.GONE);
                                }
                            }else{
                                lock.setVisibility(View.GONE);
                                if(bean.getOrder_status().equals("3")){
                                    refunded2.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case 7:
                        case 8:
                            // Types 7 and 8 never offer the lock button; they show the total,
                            // deposit, balance and group-state rows instead.
                            rl_entryFee.setVisibility(View.GONE);
                            lock.setVisibility(View.GONE);
                            rl_total.setVisibility(View.VISIBLE);
                            rl_signCost.setVisibility(View.VISIBLE);
                            rl_lockCost.setVisibility(View.VISIBLE);
                            rl_state.setVisibility(View.VISIBLE);

                            total.setText(bean.getGroup_price());
                            // For type 8 the deposit is derived. For example, order_amt "3000" and
                            // earnest_single "1000" show 2000 as the deposit and 1000 as the
                            // balance. Type 7 takes bookFee and order_amt as they come.
                            if(bean.getBuy_type() ==8) {//渠道开团的锁单
                                signCost.setText(countCost(bean.getOrder_amt(),bean.getEarnest_single()));
                                lockCost.setText(bean.getEarnest_single());
                            }else {
                                signCost.setText(bean.getBookFee());
                                lockCost.setText(bean.getOrder_amt());
                            }

                            // States 0 and 1 hide both the detail link and the refunded label;
                            // states 2 and 3 are resolved by parameter3; any other state leaves
                            // those views untouched.
                            switch (bean.getOpen_state()) {//0：未开团，1：开团成功，2：开团失败，3：退团
                                case "0":
                                    state.setText("开团状态:待开团");
                                    seeDti.setVisibility(View.GONE);//查看详情
                                    refunded.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    state.setText("开团状态:开团成功");
                                    seeDti.setVisibility(View.GONE);//查看详情
                                    refunded.setVisibility(View.GONE);
                                    break;
                                case "2":
                                case "3":
                                    // parameter3 picks the follow-up for a failed group. With
                                    // nothing chosen yet it offers the programme screen, with an
                                    // alternative plan chosen it offers the plan screen, and after
                                    // a refund it shows the refunded label.
                                    switch (bean.getParameter3()) { //0：未选择，1：选择方案，2：选择退款
                                        case "0"://查看详情
                                            state.setText("开团状态:开团失败");
                                            refunded.setVisibility(View.GONE);
                                            seeDti.setVisibility(View.VISIBLE);//查看详情
                                            seeDti.setText("查看详情");
                                            seeDti.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(activity, ProgrammeActivity.class);
                                                    intent.putExtra("orderId", bean.getAct_order_id());
                                                    // Request code 1 is matched in onActivityResult, so
                                                    // a choice made on that screen can trigger a reload
                                                    // of this order.
                                                    startActivityForResult(intent, 1);
                                                }
                                            });

                                            break;
                                        case "1"://查看方案
                                            state.setText("开团状态:开团失败 已选择备选方案");
                                            refunded.setVisibility(View.GONE);
                                            seeDti.setVisibility(View.VISIBLE);//查看详情
                                            seeDti.setText("查看方案");
                                            seeDti.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(activity, PlanDetailsActivity.class);
                                                    intent.putExtra("order_id", bean.getAct_order_id());
                                                    intent.putExtra("nameStr", bean.getContact_name());
                                                    intent.putExtra("phoneStr", bean.getContact());
                                                    intent.putExtra("store_name", bean.getStore_name());
                                                    // The plan screen receives the same deposit and
                                                    // balance split shown in the rows above, computed
                                                    // the same way for type 8.
                                                    if(bean.getBuy_type() == 8){
                                                        intent.putExtra("bookFee", countCost(bean.getOrder_amt(),bean.getEarnest_single()));
                                                        intent.putExtra("lockCost", bean.getEarnest_single());
                                                    }else {
                                                        intent.putExtra("bookFee", bean.getBookFee());
                                                        intent.putExtra("lockCost", bean.getOrder_amt());
                                                    }
                                                    startActivity(intent);
                                                }
                                            });

                                            break;
                                        case "2"://已退款
                                            state.setText("开团状态:开团失败");
                                            refunded.setVisibility(View.VISIBLE);
                                            seeDti.setVisibility(View.GONE);//查看详情
                                            break;
                                    }
                                        break;
                            }


                            break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("cx", "order-detail e == "+e.toString());
            }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "order-detail error =="+error.toString());
                Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a lock order from the loaded bean. The cart details go in as one JSON string under
     * "json" with action "lock", posted with the saved cookies; "{}" is used when no cookie is
     * stored.
     */
    public void payCost(String purchase,String payMethod){
        UIHelper.showDialogForLoading(this,"",true);

        Gson gson = new Gson();
        Map<String,String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));

        Map<String,String> cartCommodity = new HashMap<>();//购物车信息
        cartCommodity.put("uuid",bean.getTb_commodity_detail_uuid());//详情表id
        cartCommodity.put("purchase",purchase);//1：分期购车 2：全款购车
        cartCommodity.put("title",bean.getTitle());//标题
        cartCommodity.put("storeId",bean.getStore_id());//商户id
        cartCommodity.put("parameter1",payMethod);//车型

        Map<String,String> paraMap = new HashMap<>();
        paraMap.put("json",gson.toJson(cartCommodity));
        paraMap.put("action","lock");

        String url = MyApplication.urlAPI+"api/add_order.json";
        showLog("confirmOrder 入参 = "+paraMap.toString());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "add_order", url,paraMap, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                showLog("add_order 返参 = "+response);
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.getBoolean("success")){
                        // The reply carries order_id and data.payAmt; both are read before
                        // branching so the dialog callback can use them as finals.
                        Log.i("cx", "订单号="+json.getString("order_id")+"  订单金额="+json.getJSONObject("data").getString("payAmt"));
                        final String order_id = json.getString("order_id");
                        final String payAmt = json.getJSONObject("data").getString("payAmt");
                        // A reply buyType other than 8 goes straight to checkout. Type 8 first
                        // shows a confirmation naming the entry fee plus the lock fee, and only
                        // confirming moves on. Both paths finish this screen, so it is not
                        // returned to from checkout.
                        if(json.getInt("buyType")!=8) {
                            Intent intent = new Intent(context, Checkout_Activity.class);
                            intent.putExtra("orderId", json.getString("order_id"));
                            intent.putExtra("order_type_topay", "mryctc");
                            intent.putExtra("payAmt", json.getJSONObject("data").getString("payAmt"));
                            startActivity(intent);
                            finish();
                        }else{
                            ConsultDialog dialog = new ConsultDialog(activity, "由于您未参团需支付", "报名费和锁单费用", "确认支付");
                            dialog.setConfirmClicklistener(new ConsultDialog.OnConfirmClicklistener() {
                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(context, Checkout_Activity.class);
                                    intent.putExtra("orderId", order_id);
                                    intent.putExtra("order_type_topay", "mryctc");
                                    intent.putExtra("payAmt", payAmt);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog.show();
                        }


                    }else{
                        showToast(json.getString("msg"));
                    }
                }catch (Exception e){
                    showLog("GroupBuyOrdDetailsActivity Exception ="+e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // Errors here are logged and the dialog is hidden, with no toast, unlike the other
                // two requests.
                showLog("add_order e = "+error.toString());
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Both amounts are parsed as doubles and truncated to whole units before subtracting, and the
     * result is clamped at zero. For example, "1500.8" and "500.9" give "1000", while "300" and
     * "500" give "0". A non-numeric string throws NumberFormatException to the caller.
     */
    public String countCost(String total,String ear){
        int tol = (int)Double.parseDouble(total);
        int ea = (int)Double.parseDouble(ear);

        int a = tol-ea;
        if(a>0)
        return String.valueOf(a);
        else
            return "0";
    }

    /**
     * Reloads only when request code 1 (the programme screen) returns result code 2; other results
     * leave the page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==2){
            //刷新页面
            initData();
        }
    }
}
