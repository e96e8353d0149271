/*
 * Edits the user's signature, capped at 80 characters. It plugs into the base activity's hooks:
 * bindViews sets up the length-limited field, and processLogic prefills it from the "sign" extra
 * and builds the title bar, whose right button sends the text as a GET query parameter. On a
 * success code the activity returns the server's stored signature with result code 3 and finishes.
 */
package com.ixdatec.mine.personalinfomation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.utils.CodeUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SuccessInterface;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends com.ixdatec.base.BaseActivity {
    private EditText et;
    /**
     * Used both as the LengthFilter cap and to compute the remaining characters in the watcher.
     */
    private final static int maxFilter = 80;//  限制输入80字

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sign);
    }


    @Override
    protected void bindViews() {
        et = (EditText) get(R.id.et);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxFilter)});
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Remaining is 80 minus the current length; the filter stops input at 80, so this
                // bottoms out at 0. For example, 79 characters give 1 and no toast, and any change
                // while at 80 gives 0 and a toast.
                int number = maxFilter - cs.toString().length();
                if (number <= 0) {
                    Toast.makeText(SignActivity.this, "字数太长", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }


    @Override
    protected void setListener() {

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Relies on bindViews having already assigned et; text containing the default-signature
        // phrase is shown as a hint so it is not treated as user text.
        Intent intent = getIntent();
        String sign = intent.getStringExtra("sign");
        if (sign.contains("这个人很懒")) {
            et.setHint(sign);
        } else {
            et.setText(sign);
        }

        initTitle("签名")
                .setRightText("完成")
                .setRightTextSize(14)
                .setRightTextColor(Color.parseColor("#fb8434"))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed text is sent; if Tools.isEmpty judges it empty, the default
                        // signature phrase is sent instead, and Uri.encode percent-encodes either
                        // one for the query string.
                        String etstring = et.getText().toString().trim();
                        String url = "https://api.shop.example//api/club/my_setting.json?custSignature="
                                + Uri.encode(Tools.isEmpty(etstring) ? "这个人很懒,什么都没留下!" : etstring);
                        // Cookie headers are rebuilt from the "cookie2" preference, as in the name
                        // and nickname editors.
                        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, headers, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String response) {

                                try {
                                    // js is final so the SuccessInterface callback can read the
                                    // cust object from it.
                                    final JSONObject js = new JSONObject(response);
                                    // The numeric code is handed to CodeUtils with two callbacks;
                                    // only success() sets a result, while error() ignores the
                                    // message and the screen stays open.
                                    CodeUtils.getInstens().resultCode(js.getInt("code"), new SuccessInterface() {
                                        @Override
                                        public void success() {
                                            try {
                                                // The returned signature is the server's
                                                // cust.custSignature, not the field text, so the
                                                // caller sees what was stored.
                                                String custSignature = js.getJSONObject("cust").getString("custSignature");
                                                Intent intent = new Intent();
                                                intent.putExtra("sign", custSignature);
                                                setResult(3, intent);
                                                SignActivity.this.finish();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void error(String msg) {
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            protected void onMyErrorResponse(VolleyError error) {

                            }
                        });
                    }
                });
    }




}
