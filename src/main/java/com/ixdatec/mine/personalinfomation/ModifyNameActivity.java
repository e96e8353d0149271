/*
 * Edits the user's real name: the field is prefilled from the caller's "name" extra, and the save
 * button or the leave dialog's confirm posts the text to the server. A success reply returns the
 * name with result code 1 and closes the screen; a failure reply only shows the server's message.
 * Both the back arrow and the back key go through issue_diaolog rather than closing directly.
 */
package com.ixdatec.mine.personalinfomation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑姓名的页面，带清除功能的输入框
 */
public class ModifyNameActivity extends BaseActivity {
    private ClearEditText modify_name;
    private ImageView back;
    private LinearLayout save_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_name);
        modify_name = (ClearEditText) findViewById(R.id.modify_name);
        back = (ImageView) findViewById(R.id.modify_name_backimage);
        save_name = (LinearLayout) findViewById(R.id.save_name);
        // A missing or empty extra leaves the field blank; the placeholder prompt is set as a hint
        // so it never sits in the field and gets saved as a name.
        if (getIntent().getStringExtra("name") == null || (getIntent().getStringExtra("name")).equals("")) {

        } else {
            if (getIntent().getStringExtra("name").equals("点击完善")) {
                modify_name.setHint(getIntent().getStringExtra("name"));
            } else {
                modify_name.setText(getIntent().getStringExtra("name"));
            }
        }

        save_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // getText().toString() is never null, so the empty-string check is what rejects
                // input; a single space still passes and is sent.
                if (modify_name.getText().toString() != null && !modify_name.getText().toString().equals("")) {
                    // featch only queues the request. The name goes back to the caller and the
                    // screen closes once the server reports success.
                    featch();

                } else {
                    MyToast.replaceToast(ModifyNameActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issue_diaolog();
            }
        });
    }

    private void featch(){
        // Session cookies are rebuilt from the "cookie2" preference by SerialUtils.toMap and sent
        // as headers; the new name goes in the form body as real_name.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        Map<String, String> body = new ArrayMap<>();
        body.put("real_name",modify_name.getText().toString());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue,
                "aaaa",
                MyApplication.urlAPI+"api/modify_cust.json",
                body,
                headers,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        // Unparseable replies and JSON errors fall into the empty catch below,
                        // leaving the screen open with no message.
                        try {
                            // A reply without a success key is ignored. getString turns a JSON
                            // boolean true into "true", so both true and "true" count as success.
                            JSONObject js = new JSONObject(result);
                            if(js.has("success")){
                                if(js.getString("success").equals("true")){
                                    if(js.has("msg"))Toast.makeText(ModifyNameActivity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    // The name is read from the field when the reply arrives, so
                                    // it is whatever the field holds then, not necessarily the
                                    // text that was sent.
                                    intent.putExtra("name", modify_name.getText().toString());
                                    setResult(1, intent);
                                    finish();
                                }else {
                                    if(js.has("msg"))Toast.makeText(ModifyNameActivity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Network errors show no message; the screen stays open and no name is returned.
                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press opens the dialog and consumes it; repeats from
        // a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            issue_diaolog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirm sends the field's text to the server like the save button. Cancel returns code 1
     * with no name extra.
     */
    public void issue_diaolog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.person_dialog_item, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .create();
        dialog.show();

        LinearLayout issue_dialog_queding = (LinearLayout) view
                .findViewById(R.id.tishi_save);
        LinearLayout issue_dialog_quxiao = (LinearLayout) view
                .findViewById(R.id.tishi_cancel);
        issue_dialog_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first means an empty field leaves only the toast, and the user stays
                // on the screen to keep editing.
                dialog.dismiss();

                if (modify_name.getText().toString() != null && !modify_name.getText().toString().equals("")) {
                    featch();

                } else {
                    MyToast.replaceToast(ModifyNameActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        issue_dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // This intent carries no extras, so a caller reading "name" gets null on cancel.
                Intent intent = new Intent(ModifyNameActivity.this, PersonalInfoActivity.class);
                setResult(1, intent);
                ModifyNameActivity.this.finish();
            }
        });
    }
}
