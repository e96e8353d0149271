/*
 * Edits the user's nickname with the same flow as the real-name screen: prefill from the
 * "nickname" extra, post to the same modify_cust endpoint, and on a success reply return the text
 * with result code 2 and close. The back arrow and back key both open issue_diaolog, whose confirm
 * posts and whose cancel leaves without a value.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity {


    private ClearEditText modify_nickname;
    private ImageView back;
    private LinearLayout save_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_nick_name);

        modify_nickname = (ClearEditText) findViewById(R.id.modify_nickname);
        back = (ImageView) findViewById(R.id.modify_nickname_backimage);
        save_name = (LinearLayout) findViewById(R.id.modify_save);
        String name = getIntent().getStringExtra("nickname");
        // An absent or empty extra leaves the field empty; the default nickname is shown only as a
        // hint, so saving without typing is refused by the empty check.
        if (name == null || name.equals("")) {

        } else {
            if (name.equals("环球名车")) {
                modify_nickname.setHint("环球名车");
            } else {
                modify_nickname.setText(name);
            }
        }

        save_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Empty text is refused with a toast and no request; any other text, even spaces,
                // goes to featch.
                if (modify_nickname.getText().toString() != null && !modify_nickname.getText().toString().equals("")) {
                    featch();

                } else {
                    MyToast.replaceToast(ModifyNickNameActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key down opens the confirm dialog and consumes the event; repeated events
        // from a held key take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            issue_diaolog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void featch(){
        // Headers come from the stored "cookie2" value via SerialUtils.toMap; the body field
        // nick_name is what separates this request from the real-name one.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        Map<String, String> body = new ArrayMap<>();
        body.put("nick_name",modify_nickname.getText().toString());

        VolleyHelper.postRequestWithCookie(MyApplication.mQueue,
                "aaaa",
                MyApplication.urlAPI+"api/modify_cust.json",
                body,
                headers,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        try {
                            JSONObject js = new JSONObject(result);
                            if(js.has("success")){
                                // getBoolean accepts a JSON true or the string "true" in any case;
                                // other values throw JSONException, which the catch below logs.
                                if(js.getBoolean("success")){
                                    if(js.has("msg"))Toast.makeText(ModifyNickNameActivity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    // The extra is taken from the field at reply time, so it
                                    // reflects the field's content then.
                                    intent.putExtra("nickname", modify_nickname.getText().toString());
                                    setResult(2, intent);
                                    ModifyNickNameActivity.this.finish();
                                }else {
                                    if(js.has("msg"))Toast.makeText(ModifyNickNameActivity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; the screen stays open and no result is
                            // set.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {

                    }
                });

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirm sends the text to the server like the save button. Cancel returns code 2 with no
     * nickname extra.
     */
    public void issue_diaolog() {
        // The inflater comes from the system service here; the dialog layout and button ids are
        // shared with the real-name screen.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.person_dialog_item, null);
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

                // The dialog closes before the check, so an empty field leaves the user on the
                // edit screen with only the toast.
                dialog.dismiss();

                if (modify_nickname.getText().toString() != null && !modify_nickname.getText().toString().equals("")) {
                    featch();

                } else {
                    MyToast.replaceToast(ModifyNickNameActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        issue_dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // This intent has no extras, so a caller reading "nickname" gets null on cancel.
                Intent intent = new Intent(ModifyNickNameActivity.this, PersonalInfoActivity.class);
                setResult(2, intent);
                ModifyNickNameActivity.this.finish();
            }
        });
    }


}
