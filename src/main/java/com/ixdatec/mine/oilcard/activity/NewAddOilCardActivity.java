/*
 * Form for adding a fuel card. The user picks one of two card types with a pair of check boxes
 * that act as radio buttons, types a number, and confirms a warning dialog; the number is then
 * posted together with the cookie map. Each type choice also sets max, the length limit that
 * BaseTextWatcher enforces on the number field: 23 after the first box, 20 after the second, and
 * 100 before any choice. On success the activity returns result 123 and closes. On a failure whose
 * msg contains 仅支持 it offers to open the card application screen; on any other failure it shows
 * msg.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.NewClearEditText;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddOilCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_agreement;
    private NewClearEditText et_num;
    private CheckBox cb1;
    private CheckBox cb2;
    private TextView tv_apply;
    private LinearLayout ll_addoil;
    /**
     * Upper bound on the card number's length. It starts at 100 and is lowered by whichever type
     * box was checked last.
     */
    private int max = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状头部航栏设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        setContentView(R.layout.activity_addoil);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        et_num = (NewClearEditText) findViewById(R.id.et_num);
        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a box lowers max, but unchecking never restores it. Text that is
                // already longer than the new limit is only cut on the next edit.
                if (isChecked) max = 23;
            }
        });
        cb1.setOnClickListener(this);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) max = 20;
            }
        });
        cb2.setOnClickListener(this);
        et_num.addTextChangedListener(new BaseTextWatcher());
        ll_addoil = (LinearLayout) findViewById(R.id.ll_addoil);
        ll_addoil.setOnClickListener(this);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Type is "0" for the first box and "1" for the second; if both were checked, the second
        // wins. onClick allows the request only when at least one box is checked, so type is set
        // by the time it is sent.
        String type = null;
        if (cb1.isChecked()) {
            type = "0";
        }
        if (cb2.isChecked()) {
            type = "1";
        }
        // Spaces are stripped before sending, matching the emptiness check in onClick.
        String num = et_num.getText().toString().trim().replace(" ", "");
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("card_type", type);
        arrayMap.put("card_number", num);

        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example//api/oil/add_oil_card.json", arrayMap, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString is used so that a missing msg does not throw before the success
                    // flag is checked.
                    String msg = jsonObject.optString("msg");
                    if (jsonObject.getBoolean("success")) {
                        // Result code 123 tells the caller the card was added.
                        setResult(123);
                        finish();
                    } else{
                        // Failures whose message contains 仅支持 get a dialog whose confirm button
                        // opens ApplyForCardActivity; any other failure just shows the message.
                        if (msg.contains("仅支持")) {
                            MyDiaLog.getInstens().showCustomDiaLog(NewAddOilCardActivity.this, "取消", "立即申请", msg, new SelectInterface() {
                                @Override
                                public void confirm() {
                                    Intent intent = new Intent(NewAddOilCardActivity.this, ApplyForCardActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            MyDiaLog.getInstens().showHintDiaLog(NewAddOilCardActivity.this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NewAddOilCardActivity.this, "添加失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                Toast.makeText(NewAddOilCardActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's attributes; here it is called only
     * with true, on KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement:
                //跳到使用协议页面
                Intent intent = new Intent(this, Web_Common_Activity.class);
                intent.putExtra("title", "使用协议");
                intent.putExtra("url", "https://wap.carservice.example/" + "wap/insurance/static.htm?url=" +
                        "/wap/new_oil/oil_agreement.ftl&platform=app");
                startActivity(intent);
                break;
            case R.id.tv_apply:
                Intent intent2 = new Intent(this, ApplyForCardActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_addoil:
                // Both checks run before the confirmation dialog, so the request never goes out
                // without a type or a number.
                if (!cb1.isChecked() && !cb2.isChecked()) {
                    Toast.makeText(this, "请选择油卡类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_num.getText().toString().trim().replace(" ", "").isEmpty()) {
                    Toast.makeText(this, "请输入加油卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only confirming this dialog sends the request; cancelling does nothing.
                MyDiaLog.getInstens().showContentDiaLog(this, "请确保您添加的卡号正确", "不支持赠票卡,过期卡,黑名单卡,挂失卡,注销卡", new SelectInterface() {
                    @Override
                    public void confirm() {
                        initData();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            // The click has already toggled the box itself. Forcing it back to checked and
            // clearing the other box makes the pair behave like radio buttons, so a second tap
            // cannot leave both unchecked.
            case R.id.cb1:
                cb1.setChecked(true);
                cb2.setChecked(false);
                break;
            case R.id.cb2:
                cb1.setChecked(false);
                cb2.setChecked(true);
                break;
        }
    }


    /**
     * Keeps the number field within max characters by cutting extra text as it arrives.
     */
    private class BaseTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editStr = et_num.getText();
            if (editStr.length() > max) {// 超出长度时截断
                // Example: with max 20, pasting text that makes 25 characters with the cursor at
                // 25 cuts the text to its first 20 characters. The cursor is then placed at 20,
                // clamped to the new length. setText fires this watcher again, but the length is
                // now within max, so it stops there.
                int selectSt = Selection.getSelectionEnd(editStr);
                String editable = et_num.getText().toString();
                String str = editable.substring(0, max);
                et_num.setText(str);
                editStr = et_num.getText();
                Selection.setSelection(editStr, selectSt > editStr.length() ? editStr.length() : selectSt);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
