/*
 * Shows the details of one finished order's purchase plan. initView reads the order id and the
 * adviser, store and fee texts from the launching Intent, binds the views and sets up two tap
 * handlers. It then calls initData, which fetches the order detail using the saved cookies. The
 * response is parsed into a PlanBean that fills the product fields, while the adviser, store-name
 * and fee texts are shown exactly as they came in the Intent. shop_id ties the two together: the
 * response sets it and a tap on the store row reads it.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.bean.PlanBean;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanDetailsActivity extends BaseActivity {
    ImageView img;
    TextView name;
    TextView tvName;
    TextView tvType;
    TextView buycartype;
    TextView storename;
    TextView store;
    TextView contact;
    TextView consult;
    TextView phone;
    TextView total;
    TextView signCost;
    TextView lockCost;
    TextView tips;
    TextView ordState;
    /**
     * Read from Intent extras in initView; only the order id goes to the server, the rest are
     * displayed as passed.
     */
    String order_id;
    PlanBean bean;
    /**
     * Store id taken from the detail response; it stays null until a successful response has been
     * handled, and the store-row tap passes whatever it holds at that moment.
     */
    String shop_id;
    String nameStr;
    String phoneStr;
    String store_name;
    String bookFee;
    String lockCostStr;

    @Override
    public int setContentViews() {
        return R.layout.activity_order_detail_mryc3;
    }

    @Override
    public String setTitle() {
        return "方案详情";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        order_id = getIntent().getStringExtra("order_id");
        nameStr = getIntent().getStringExtra("nameStr");
        phoneStr = getIntent().getStringExtra("phoneStr");
        store_name = getIntent().getStringExtra("store_name");
        bookFee = getIntent().getStringExtra("bookFee");
        lockCostStr = getIntent().getStringExtra("lockCost");
        name = (TextView) view.findViewById(R.id.name);
        img = (ImageView) view.findViewById(R.id.img);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        buycartype = (TextView) view.findViewById(R.id.buycartype);
        storename = (TextView) view.findViewById(R.id.storename);
        store = (TextView) view.findViewById(R.id.store);
        // Opens the store screen for the store that the loaded order belongs to.
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Service_new_Activity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
            }
        });
        contact = (TextView) view.findViewById(R.id.contact);
        consult = (TextView) view.findViewById(R.id.consult);
        consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
                startActivity(intent);
            }
        });
        phone = (TextView) view.findViewById(R.id.phone);
        total = (TextView) view.findViewById(R.id.total);
        signCost = (TextView) view.findViewById(R.id.signCost);
        lockCost = (TextView) view.findViewById(R.id.lockCost);
        tips = (TextView) view.findViewById(R.id.tips);
        ordState = (TextView) view.findViewById(R.id.ordState);

        // Runs last so that every view field is already bound before the response callback writes
        // into them.
        initData();
    }

    private void initData() {
        // Both callbacks below hide this loading dialog, so each request path must end in one of
        // them.
        UIHelper.showDialogForLoading(PlanDetailsActivity.this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/open-detail.json?orderId=" + order_id;
        Log.i("cx", "url == " + url);
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "open-detail", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "open-detail error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    Log.i("cx", "open-detail == " + json.toString());
                    // If success is false the views stay empty and no message appears; a missing
                    // "success" or "data" key, or a body that is not JSON, throws JSONException
                    // and lands in the catch below.
                    if (json.getBoolean("success")) {
                        Gson gson = new Gson();
                        // Only the "data" object is mapped into PlanBean, and the later lines read
                        // all product fields from this bean.
                        bean = gson.fromJson(json.getJSONObject("data").toString(), PlanBean.class);

                        name.setText("订单编号:" + bean.getAct_order_id());
                        // The image path from the bean is appended to a fixed image host prefix
                        // before it is loaded.
                        Glide.with(context).load("http://img.service.example/" + bean.getImage1()).into(img);
                        tvName.setText(bean.getTitle());
                        tvType.setText(bean.getParameter1());
                        // A purchase value of 1 shows the instalment label; any other value, for
                        // example 0 or 2, shows the full-payment label.
                        if (bean.getPurchase() == 1) {
                            buycartype.setText("分期购车");
                        } else {
                            buycartype.setText("全款购车");
                        }
                        storename.setText(store_name);
                        // Stored for the store-row tap handler set up in initView.
                        shop_id = bean.getStore_id();
                        // This status text is fixed and is not read from the response.
                        ordState.setText("订单状态:已完成");
                        contact.setText("销售顾问:" + nameStr);
                        phone.setText("销售顾问电话:" + phoneStr);
                        total.setText(bean.getPrice_back());
                        signCost.setText(bookFee);
                        lockCost.setText(lockCostStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "open-detail e == " + e.toString());
                }
            }

        });
    }

}
