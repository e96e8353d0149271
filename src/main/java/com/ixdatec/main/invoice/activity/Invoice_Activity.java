/*
 * Builds the invoice request form for the order whose id arrives in the intent. Radio group
 * choices pick one of four input layouts, and each change rebuilds the form and the three parallel
 * field lists. On start, a cookie-carrying GET fills the notice text and remark, and slides in the
 * hint bar when the remark is present. Submitting checks that every field is filled, packs the
 * fields with invoiceType and invoiceUp codes into a JSON string, and posts it. On a success reply
 * the checkout screen opens with the returned order id and amount.
 */
package com.ixdatec.main.invoice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.ClickUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/*
*   开发票界面
*/

public class Invoice_Activity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Read from the "orderId" extra. It is sent as the request's orderId and later passed to
     * checkout as "vipId"; if the extra is missing it stays null and is put into the map as null.
     */
    private String orderId;

    private ImageView iv_back;
    private TextView tv_details;
    private ImageView iv_off;
    private LinearLayout ll_create;
    private RadioGroup rg1;
    private RadioGroup rg2;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private TextView tv_cost, tv_content, tv_remark, tv_hint;
    private LinearLayout ll_hint, ll_content;
    /**
     * The form layout currently inside ll_content. replaceView keeps this reference so it can
     * remove the old form before inflating the next one.
     */
    private View view;

    private TranslateAnimation mShowAction, mHiddenAction;

    /**
     * views, titles and keys are parallel lists: index i in each describes the same field. The
     * title is used in the empty-field toast, and the key names the field in the JSON map.
     */
    private ArrayList<EditText> views = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> keys = new ArrayList<>();

    /**
     * Parsed once, when the activity is constructed, from the stored "cookie2" preference. Both
     * requests share it, so MyApplication.preferences must already exist before this activity is
     * created.
     */
    private Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
    /**
     * Stays null until the notice response arrives, so the details dialog receives null if it is
     * tapped earlier.
     */
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // initAnim and initView run before initData because the response handler uses mShowAction
        // and the text views.
        initAnim();
        initView();
        initData();
    }

    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // The starting form has only the invoice-name field, the same form replaceView builds for
        // the rb2 plus rb3 choice, until a radio group changes.
        view = View.inflate(this, R.layout.invoice_item2_1, null);
        EditText et1 = (EditText) view.findViewById(R.id.et1);
        titles.add("开票名称");
        views.add(et1);
        keys.add("invoiceName");
        ll_content.addView(view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_details.setOnClickListener(this);
        iv_off = (ImageView) findViewById(R.id.iv_off);
        iv_off.setOnClickListener(this);
        ll_create = (LinearLayout) findViewById(R.id.ll_create);
        ll_create.setOnClickListener(this);
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rg1.setOnCheckedChangeListener(this);
        rg2 = (RadioGroup) findViewById(R.id.rg2);
        rg2.setOnCheckedChangeListener(this);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb1.setOnCheckedChangeListener(this);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb2.setOnCheckedChangeListener(this);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initData() {
        // getString throws JSONException when a key is absent, which ends the handler early. For
        // example, a reply without "remark" sets content but leaves msg null and the hint bar
        // hidden.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.invoice-app.example//api/invoice_msg.json", cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (!Tools.isEmpty(object.getString("content"))) {
                        String content = object.getString("content");
                        tv_content.setText(content);
                    }
                    if (!Tools.isEmpty(object.getString("remark"))) {
                        String remark = object.getString("remark");
                        tv_remark.setText(remark);
                        // The animation is attached before the view is made visible, so the bar
                        // slides down into place as it appears.
                        ll_hint.setAnimation(mShowAction);
                        ll_hint.setVisibility(View.VISIBLE);
                    }
                    if (!Tools.isEmpty(object.getString("msg"))) {
                        msg = object.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the text views keep their layout defaults.
            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_details:
                MyDiaLog.getInstens().showInvoiceDiaLog(this, msg);
                break;
            case R.id.iv_off:
                ll_hint.setAnimation(mHiddenAction);
                ll_hint.setVisibility(View.GONE);
                break;
            case R.id.ll_create:
                // create runs only when ClickUtil.isFastClick returns true.
                if (ClickUtil.isFastClick()) {
                    create();
                }
                break;
        }
    }


    /**
     * 初始化动画
     */
    private void initAnim() {
        // The show animation moves from one own-height above to the resting place in 500 ms. The
        // hide animation moves from rest to two heights above in 400 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -2);
        mHiddenAction.setDuration(400);
    }

    /**
     * Both radio groups report here, so any change in either group rebuilds the form.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        replaceView();

    }

    /**
     * The lists are cleared and the old form is removed first, so fields from the previous layout
     * are not validated or sent. If neither rb1 nor rb2 is checked, no form is added and the lists
     * stay empty.
     */
    private void replaceView() {
        titles.clear();
        views.clear();
        keys.clear();
        ll_content.removeView(view);
        if (rb1.isChecked()) {
            // The cost line is shown only for the rb1 choice, and the hint then describes mailing
            // within two weeks.
            tv_cost.setVisibility(View.VISIBLE);
            tv_hint.setText("纸质发票将于两周之内邮寄至您手中哦！");
            if (rb3.isChecked()) {
                // The order in which fields are added sets the order of validation, so the first
                // empty field in this order is the one reported.
                view = View.inflate(this, R.layout.invoice_item1_1, null);
                EditText et1 = (EditText) view.findViewById(R.id.et1);
                titles.add("开票名称");
                views.add(et1);
                keys.add("invoiceName");
                EditText et2 = (EditText) view.findViewById(R.id.et2);
                titles.add("收件人姓名");
                views.add(et2);
                keys.add("consigneeName");
                EditText et3 = (EditText) view.findViewById(R.id.et3);
                titles.add("收件人电话");
                views.add(et3);
                keys.add("consigneeMobile");
                EditText et4 = (EditText) view.findViewById(R.id.et4);
                titles.add("收件人地址");
                views.add(et4);
                keys.add("consigneeAddress");
                ll_content.addView(view);
            } else {
                // The non-rb3 layouts add a company full name and a taxpayer number; the invoice
                // name is still stored under the invoiceName key.
                view = View.inflate(this, R.layout.invoice_item1_2, null);
                EditText et1 = (EditText) view.findViewById(R.id.et1);
                titles.add("公司全称");
                views.add(et1);
                keys.add("invoiceName");
                EditText et2 = (EditText) view.findViewById(R.id.et2);
                titles.add("纳税人识别号");
                views.add(et2);
                keys.add("identifyNumber");
                EditText et3 = (EditText) view.findViewById(R.id.et3);
                titles.add("收件人姓名");
                views.add(et3);
                keys.add("consigneeName");
                EditText et4 = (EditText) view.findViewById(R.id.et4);
                titles.add("收件人电话");
                views.add(et4);
                keys.add("consigneeMobile");
                EditText et5 = (EditText) view.findViewById(R.id.et5);
                titles.add("收件人地址");
                views.add(et5);
                keys.add("consigneeAddress");
                ll_content.addView(view);
            }
        }
        if (rb2.isChecked()) {
            // For rb2 the cost line is hidden, and the hint describes viewing the invoice in the
            // order details within three working days.
            tv_cost.setVisibility(View.GONE);
            tv_hint.setText("电子发票在3个工作日内至我的订单详情页中查看哦！");
            if (rb3.isChecked()) {
                view = View.inflate(this, R.layout.invoice_item2_1, null);
                EditText et1 = (EditText) view.findViewById(R.id.et1);
                titles.add("开票名称");
                views.add(et1);
                keys.add("invoiceName");
                ll_content.addView(view);
            } else {
                view = View.inflate(this, R.layout.invoice_item2_2, null);
                EditText et1 = (EditText) view.findViewById(R.id.et1);
                titles.add("公司全称");
                views.add(et1);
                keys.add("invoiceName");
                EditText et2 = (EditText) view.findViewById(R.id.et2);
                titles.add("纳税人识别号");
                views.add(et2);
                keys.add("identifyNumber");
                ll_content.addView(view);
            }
        }
    }


    /**
     * Codes: invoiceType is "1" for rb1 and "0" for rb2, and invoiceUp is "0" for rb3 and "1"
     * otherwise. For example, rb2 with rb3 sends type "0", up "0" and just invoiceName besides
     * orderId.
     */
    private void create() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("orderId", orderId);
            if (rb1.isChecked()) {
                if (rb3.isChecked()) {
                    map.put("invoiceType", "1");
                    map.put("invoiceUp", "0");
                } else {
                    map.put("invoiceType", "1");
                    map.put("invoiceUp", "1");
                }
            }
            if (rb2.isChecked()) {
                if (rb3.isChecked()) {
                    map.put("invoiceType", "0");
                    map.put("invoiceUp", "0");
                } else {
                    map.put("invoiceType", "0");
                    map.put("invoiceUp", "1");
                }
            }
            for (int i = 0; i < views.size(); i++) {
                EditText editText = views.get(i);
                // The check stops at the first empty field and shows its title followed by "不能为空".
                // Text is not trimmed, so a field holding only spaces passes.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.showToast(Invoice_Activity.this, titles.get(i) + "不能为空");
                    return;
                }
                map.put(keys.get(i), editText.getText().toString());
            }
            // Jackson turns the map into one JSON object string, which is posted as the form field
            // "json" next to action "ivn". Its IOException is caught below, and then nothing is
            // sent.
            String json = new ObjectMapper().writeValueAsString(map);
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("action", "ivn");
            jsonParams.put("json", json);
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.invoice-app.example//api/add_order.json", jsonParams, cookies, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // When success is false nothing is shown. On success, the screen passes
                        // the server's order_id and orderAmt to checkout, with the original order
                        // id as vipId.
                        if (object.getBoolean("success")) {
                            Intent intent = new Intent(Invoice_Activity.this, Checkout_Activity.class);
                            intent.putExtra("vipId", orderId);
                            intent.putExtra("orderId", object.getString("order_id"));
                            intent.putExtra("order_type_topay", "ivn");
                            intent.putExtra("payAmt", object.getString("orderAmt"));
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rb1 and rb2 are registered for this callback: they turn white when checked and grey
     * when unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            buttonView.setTextColor(Color.parseColor("#888888"));
        }
    }

}
