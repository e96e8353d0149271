/*
 * Shows the result of opening a group order and lets the user decide what happens next. initData
 * loads the result for the order id from the Intent. If the result carries a product title, that
 * product is shown as the first plan; if not, that block is hidden and the second option is
 * renamed plan one. The alternative-plan and refund buttons each ask for confirmation in a
 * ConsultDialog2 and then call planSelect with type 1 or 2. planSelect sends the choice with the
 * saved cookies, returns result code 2 to the caller and closes the screen.
 */
package com.ixdatec.main.onecaraday;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.view.ConsultDialog2;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgrammeActivity extends BaseActivity {
    LinearLayout plan1;
    ImageView img;
    TextView tv_name;
    TextView tv_mold;
    TextView tv_special_price;
    TextView tv_price;
    TextView car;
    TextView plan2;
    TextView refund;
    /**
     * Filled from the "orderId" extra and used in the URLs of both requests on this screen.
     */
    String orderId;

    @Override
    public int setContentViews() {
        return R.layout.activity_programme;
    }

    @Override
    public String setTitle() {
        return "开团结果";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        plan1 = (LinearLayout) view.findViewById(R.id.plan1);
        img = (ImageView) view.findViewById(R.id.img);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_mold = (TextView) view.findViewById(R.id.tv_mold);
        tv_special_price = (TextView) view.findViewById(R.id.tv_special_price);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        car = (TextView) view.findViewById(R.id.car);
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //备选方案
                final ConsultDialog2 consultDialog2 = new ConsultDialog2(activity, "是否确认选择该备选方案");
                consultDialog2.setConfirmClicklistener(new ConsultDialog2.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        planSelect(1);
                    }
                });
                consultDialog2.show();

            }
        });
        plan2 = (TextView) view.findViewById(R.id.plan2);
        refund = (TextView) view.findViewById(R.id.refund);
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退款
                final ConsultDialog2 consultDialog2 = new ConsultDialog2(activity, "是否确认选择退款");
                consultDialog2.setConfirmClicklistener(new ConsultDialog2.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        planSelect(2);
                    }
                });
                consultDialog2.show();

            }
        });

        // Read after the listeners are attached, which is fine because they only read orderId when
        // tapped; it must be set before initData builds its URL.
        orderId = getIntent().getStringExtra("orderId");
        initData();
    }

    /**
     * 方案选择
     * @param type 1 备选方案, 2 退款
     */
    private void planSelect(final int type) {
        UIHelper.showDialogForLoading(ProgrammeActivity.this, "", true);
        // The type goes in as a query parameter, so confirming a refund requests
        // "...choiceplay.json?orderId=<id>&type=2".
        String url = MyApplication.urlAPI + "api/commodity/choiceplay.json?orderId=" + orderId + "&type=" + type;
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "choiceplay", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "choiceplay error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        // On success the caller receives result code 2, not RESULT_OK (-1), so the
                        // launching screen has to test for 2.
                        setResult(2);
                        finish();
                        // type is declared final in the method signature so this callback can pick
                        // the matching toast.
                        if (1 == type) {
                            showToast("已为您选择备选方案");
                        } else {
                            showToast("已为您选择退款");
                        }
                    } else {
                        // On failure the server's msg is shown and the screen stays open, so the
                        // user can choose again.
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or one missing "success" or "msg", is only logged
                    // and the user gets no message.
                    e.printStackTrace();
                }
            }

        });
    }

    private void initData() {
        UIHelper.showDialogForLoading(ProgrammeActivity.this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/open.json?orderId=" + orderId;
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "open", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "open error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    Log.i("cx", "open == " + json.toString());
                    if (json.getBoolean("success")) {
                        // isNull is true both when "title" is missing and when it is JSON null; in
                        // either case there is no product to show, so only the remaining option
                        // stays and takes the plan-one label.
                        if (json.getJSONObject("data").isNull("title")) {
                            plan1.setVisibility(View.GONE);
                            plan2.setText("方案一");
                        } else {
                            // The image path is appended to a fixed image host prefix before it is
                            // loaded.
                            Glide.with(context).load("http://img.service.example/" + json.getJSONObject("data").getString("image1")).into(img);
                            tv_name.setText(json.getJSONObject("data").getString("title"));
                            tv_mold.setText(json.getJSONObject("data").getString("parameter1"));
                            // The group price goes in the special-price view, and the normal price
                            // on the next line is struck through to compare against it.
                            tv_special_price.setText(json.getJSONObject("data").getString("group_price"));
                            tv_price.setText(json.getJSONObject("data").getString("price"));
                            // OR-ing adds the strike-through flag while keeping the paint's
                            // existing flags; setting the flag alone would clear any others
                            // already on.
                            tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
                        }
                     }
                } catch (JSONException e) {
                    // If any of the getString keys is missing, filling stops at that field and the
                    // fields already set stay visible.
                    e.printStackTrace();
                }

            }

        });
    }


}
