/*
 * Shows a confirmation screen for a car order whose details arrive as intent extras packed by
 * goTo, lets the user pick a store and a visit date, and posts the order to the add_order
 * endpoint. initView reads the extras back under the same keys, fills the views and wires three
 * click handlers. The store row starts VipListActivity with request code 1 and onActivityResult
 * stores the returned shop; the date dialog stores the chosen time. The confirm handler checks
 * both choices before confirmOrder sends the request, and a successful reply passes the order id
 * and amount on to Checkout_Activity.
 */
package com.ixdatec.main.onecaraday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.VipListActivity;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {
    TextView name,data;
    ImageView img;
    TextView tvName,tvType;
    TextView buycartype,store,tvEarnest,confirmorder,time;
    RelativeLayout rlstore,rltime; //选择门店、预约时间
    /**
     * Store id returned by VipListActivity in onActivityResult; it stays empty until a store is
     * picked and is sent as storeId.
     */
    private String shopid = "";
    /**
     * Chosen visit date as epoch milliseconds in string form, set by the date dialog; it is empty
     * until a date is confirmed, which is why the confirm handler checks the time label before
     * parsing it.
     */
    private String buyTime = "";
    /**
     * Order details read from the intent in initView; pin_cust_id and pin_order_id are sent only
     * when buyType is "2".
     */
    String buyType,uuid,imgurl,nameStr,purchase,earnest,parameter1,pin_cust_id,pin_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param context
     * @param buyType 购买类型： 1为秒抢 2为拼车 3为 可分期 4为拼车二期 5为优惠购车
     * @param uuid 商品ID
     * @param imgurl 商品图片
     * @param nameStr 商品名称
     * @param purchase 购买方式 1/0 ,1为分期购车，0为全款购车
     * @param earnest 定金金额
     * @param parameter1 规格分类ID
     * @param pin_cust_id 拼车须选填 发起拼车人的ID
     * @param pin_order_id 拼车须选填 拼车订单ID
     */
    public static void goTo(Context context, String buyType, String uuid, String imgurl, String nameStr, String purchase, String earnest, String parameter1, String pin_cust_id, String pin_order_id) {
        // Each extra key here must match the key initView reads back; every value travels as a
        // string, including buyType and purchase.
        Intent intent = new Intent(context,ConfirmOrderActivity.class);
        intent.putExtra("buyType",buyType);
        intent.putExtra("uuid",uuid);
        intent.putExtra("imgurl",imgurl);
        intent.putExtra("nameStr",nameStr);
        intent.putExtra("purchase",purchase);
        intent.putExtra("earnest",earnest);
        intent.putExtra("parameter1",parameter1);
        intent.putExtra("pin_cust_id",pin_cust_id);
        intent.putExtra("pin_order_id",pin_order_id);
        context.startActivity(intent);
    }


    @Override
    public int setContentViews() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public String setTitle() {
        return "确认订单";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        buyType = getIntent().getStringExtra("buyType");
        uuid = getIntent().getStringExtra("uuid");
        imgurl = getIntent().getStringExtra("imgurl");
        nameStr = getIntent().getStringExtra("nameStr");
        purchase = getIntent().getStringExtra("purchase");
        earnest = getIntent().getStringExtra("earnest");
        parameter1 = getIntent().getStringExtra("parameter1");
        pin_cust_id = getIntent().getStringExtra("pin_cust_id");
        pin_order_id = getIntent().getStringExtra("pin_order_id");

        name = (TextView) view.findViewById(R.id.name);
        data = (TextView) view.findViewById(R.id.data);
        img = (ImageView) view.findViewById(R.id.img);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        buycartype = (TextView) view.findViewById(R.id.buycartype);
        store = (TextView) view.findViewById(R.id.store);
        rlstore = (RelativeLayout) view.findViewById(R.id.rlstore);
        time = (TextView) view.findViewById(R.id.time);
        rltime=(RelativeLayout) view.findViewById(R.id.rltime);
        tvEarnest = (TextView) view.findViewById(R.id.earnest);
        confirmorder = (TextView) view.findViewById(R.id.confirmorder);

        // buyType and purchase must be present in the intent, since a String switch and the equals
        // call below need non-null values. Only the header text depends on the type: "2", "3" and
        // "4" share one title, and any value outside "1" to "5" leaves the header as laid out.
        switch (buyType) {
            case "1"://秒抢
                name.setText("每日一车:环球抢车");
                break;
            case "2"://拼车
            case "3"://可分期
            case "4"://拼车二期
                name.setText("每日一车:环球拼车");
                break;
            case "5"://优惠购车
                name.setText("每日一车:优惠购车");
                break;
        }

        data.setText(DataUtils.getCurrentTime(1));
        Glide.with(this).load("http://api.autoshop.example/"+imgurl).into(img);
        tvName.setText(nameStr);
        tvType.setText(parameter1);

        // Any purchase value other than "1", such as "0" or an empty string, is shown as full
        // payment.
        if (purchase.equals("1")) {//1为分期购车
            buycartype.setText("分期购车");
        }else{
            buycartype.setText("全款购车");
        }

        // The deposit is wrapped in a font tag so that Html.fromHtml colours only the amount; for
        // earnest "500" the label reads 定金：¥500 with the price in blue.
        String tep = "<font color='" + "#2797FF" + "'>" + "¥"+earnest + "</font>";
        String source = "定金：" + tep;
        tvEarnest.setText(Html.fromHtml(source));

        rlstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult matches to pick up the chosen shop
                // name and id.
                Intent intent = new Intent(context,VipListActivity.class);
                startActivityForResult(intent,1);
            }
        });


        rltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickDialog dialog = new DatePickDialog(context);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                        time.setText(sdf1.format(date));
                        // The label keeps only the date, while buyTime keeps the full millisecond
                        // value of the picked Date; that value is compared with
                        // DataUtils.getToDayMillisecond() and sent to the server.
                        buyTime = String.valueOf(date.getTime());
                    }
                });
                dialog.show();
            }
        });

        confirmorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks compare against the placeholder text "请选择". The store label changes
                // only when onActivityResult receives RESULT_OK, and the time label only when the
                // dialog's confirm button is pressed.
                if (store.getText().toString().equals("请选择")) {
                    showToast("请选择门店");
                    return;
                }
                if (time.getText().toString().equals("请选择")) {
                    showToast("请选择预约上门时间");
                    return;
                }
                // This parse runs after the time check, so buyTime is no longer empty here;
                // Long.parseLong on the initial empty string would throw NumberFormatException. A
                // date whose millisecond value is below DataUtils.getToDayMillisecond() is
                // rejected.
                if (Long.parseLong(buyTime)<DataUtils.getToDayMillisecond()) {
                    showToast("请选择正确的预约上门时间");
                    return;
                }
                confirmOrder();
            }
        });


    }

    /**
     * Posts the order with cookie headers taken from the "cookie2" preference, falling back to an
     * empty JSON object when none is stored, and shows a loading dialog that both callbacks hide.
     */
    private void confirmOrder() {
        UIHelper.showDialogForLoading(ConfirmOrderActivity.this, "", true);
        Gson gson = new Gson();
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("purchase", purchase);
        params.put("buyType", buyType);//1为秒抢 2为拼车
        params.put("storeId",shopid);
        params.put("buyTime",buyTime);
        params.put("parameter1", parameter1); // 规格参数id
        // Only buyType "2" adds the carpool ids; for every other type, including "4", these keys
        // are absent from the JSON.
        if (buyType.equals("2")) {//2为拼车
            params.put("pin_cust_id", pin_cust_id); // 拼车须填
            params.put("pin_order_id", pin_order_id);// 拼车须填
        }

        Map<String, String> p = new HashMap<>();
        // The whole parameter map is sent as one JSON string under the form field "json", next to
        // a fixed action field.
        p.put("json", gson.toJson(params));
        p.put("action", "act");
        String url = MyApplication.urlAPI + "api/add_order.json";
        showLog("confirmOrder 入参 = " + p.toString());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "confirmOrder", url, p, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                showLog("confirmOrder 返参 = " + response);
                UIHelper.hideDialogForLoading();
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // On success the reply must carry order_id and data.payAmt; if either is
                    // missing, the getter throws and the catch below shows the retry toast.
                    if (success){
                        //跳转到支付
                        Log.i("cx","订单号="+jsonObject.getString("order_id")+"  订单金额="+jsonObject.getJSONObject("data").getString("payAmt"));
                        Intent intent = new Intent(context, Checkout_Activity.class);
                        intent.putExtra("orderId", jsonObject.getString("order_id"));//订单号
                        intent.putExtra("order_type_topay", "mryc");//支付类型   每日一车
                        intent.putExtra("payAmt", jsonObject.getJSONObject("data").getString("payAmt"));//支付金额
                        startActivity(intent);
                    }else{
                        // A false success flag shows the server's msg text; a missing msg throws
                        // into the same catch.
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("下单失败，请重试");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // Network errors only log and close the dialog; no message is shown to the user.
                showLog("confirmOrder e = " + error.toString());
                UIHelper.hideDialogForLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled pick leaves shopid and the store label unchanged, so the confirm
                // check still sees the placeholder if nothing was chosen before.
                if (resultCode == Activity.RESULT_OK) {
                    String shopname = data.getStringExtra("shopname");
                    shopid = data.getStringExtra("shopid");
                    store.setText(shopname);
                }
                break;
            default:
                break;
        }
    }
}
