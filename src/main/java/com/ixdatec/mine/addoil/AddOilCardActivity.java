/*
 * Collects a fuel card number twice and submits it to the server. On KitKat and later the status
 * bar is made translucent and tinted before the layout is set. The confirm button checks that both
 * fields are filled and equal, then shows a loading dialog. If the "replace" extra equals
 * "replace" it calls initReplace, which updates the card and finishes on success; with no extra it
 * calls feach, which adds the card and opens MainActivity on success. Both requests send the
 * "cookie2" preference, turned into headers by SerialUtils.toMap. On a network error both show an
 * ErrorDialog whose retry calls the same method again.
 */
package com.ixdatec.mine.addoil;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOilCardActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * card_num is the first entry and card_num1 the confirmation; the confirm button accepts them
     * only when the two match.
     */
    private EditText card_num, card_num1;
    private LinearLayout l_hua, l_hua_you, la_confir;
    private CheckBox add_card_hua;
    private ImageView xiche_back;
    private ScrollView scro_card;
    private TextView tv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so the translucent status bar and its
        // tint are limited to that level and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 给状态栏设置颜色
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        setContentView(R.layout.add_oil);
        initView();
    }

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

    private void initView() {
        tv_add = (TextView) findViewById(R.id.tv_add);
        add_card_hua = (CheckBox) findViewById(R.id.add_card_hua);
        l_hua = (LinearLayout) findViewById(R.id.l_hua);
        xiche_back = (ImageView) findViewById(R.id.xiche_back);
        // 为输入框加上滚动项
        scro_card = (ScrollView) findViewById(R.id.scro_card);

        card_num = (EditText) findViewById(R.id.card_num);
        card_num1 = (EditText) findViewById(R.id.card_num1);
        la_confir = (LinearLayout) findViewById(R.id.la_confir);
        l_hua_you = (LinearLayout) findViewById(R.id.l_hua_you);
        l_hua_you.setOnClickListener(this);
        l_hua.setOnClickListener(this);
        xiche_back.setOnClickListener(this);
        // Checked from the start; only one card type is ever submitted.
        add_card_hua.setChecked(true);
        la_confir.setOnClickListener(this);
        // In replace mode only the heading text changes here; the confirm handler chooses the
        // update request.
        if (getIntent().getStringExtra("replace") != null) {
            if (getIntent().getStringExtra("replace").equals("replace")) {
                tv_add.setText("修改油卡");
            }
        }
        // Returns false so the EditText still handles the touch (focus, keyboard) while the scroll
        // is scheduled.
        card_num.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });

        card_num1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;
            }
        });

    }

    /**
     * Its handleMessage is empty; this Handler is used only for postDelayed.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 改变scrollview的位置
     */
    private void changeScrollView() {
        // The scroll runs 500 ms after the touch, not while the touch is being handled; ScrollView
        // limits the offset to its scroll range.
        scrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 滚动scrollview到底部
                scro_card.scrollTo(0, scro_card.getHeight());
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.xiche_back:
                finish();
                break;
            case R.id.l_hua:
                // Tapping this option re-checks the box and highlights it; it is the one accepted
                // card type.
                add_card_hua.setChecked(true);
                l_hua.setBackgroundResource(R.drawable.confirm);
                break;
            case R.id.l_hua_you:
                // The other card option only shows a toast and changes no state.
                MyToast.showShortToast(AddOilCardActivity.this,
                        "中国石油暂不支持,请选用中国石化!");
                break;
            case R.id.la_confir:
                String s = card_num.getText().toString();
                String s1 = card_num1.getText().toString();
                // Either field empty shows a dialog and sends nothing.
                if (s.equals("") || s1.equals("") || s1 == null || s1 == null) {
                    View dialogv = getLayoutInflater().inflate(
                            R.layout.checkusername, null);
                    AlertDialog al1 = new AlertDialog.Builder(this)
                            .setView(dialogv).show();
                    TextView tv = (TextView) dialogv.findViewById(R.id.tv);
                    TextView tee = (TextView) dialogv.findViewById(R.id.text);
                    tee.setText("请输入合法的有卡号");
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            al1.dismiss();
                        }
                    });
                } else if (!s.equals(s1)) {
                    View dialogv = getLayoutInflater().inflate(
                            R.layout.checkusername, null);
                    AlertDialog al1 = new AlertDialog.Builder(this)
                            .setView(dialogv).show();
                    TextView tv = (TextView) dialogv.findViewById(R.id.tv);
                    TextView tee = (TextView) dialogv.findViewById(R.id.text);
                    tee.setText("卡号输入不一致，请重新输入");
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            al1.dismiss();
                        }
                    });
                } else {
                    // Shown before the request; each response and error path of both requests
                    // hides it.
                    UIHelper.showDialogForLoading(this, "", false);
                    if (getIntent().getStringExtra("replace") != null) {
                        if (getIntent().getStringExtra("replace")
                                .equals("replace")) {
                            // Card numbers are equal at this point, so only card_num is read when
                            // the request is built.
                            initReplace();
                        }
                    } else {
                        feach();
                    }

                }

                break;
            default:

                break;
        }

    }

    private void initReplace() {
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> heads = SerialUtils.toMap(cookie);
        ArrayMap<String, String> aa = new ArrayMap<>();
        // The number is trimmed here, while feach sends it as typed.
        String st = card_num.getText().toString().trim();
        aa.put("card_type", "中国石化");
        aa.put("card_number", st);

        // The request is tagged "cfx" and goes to a fixed absolute address, not to
        // MyApplication.urlAPI.
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx",
                "https://api.carservice.example//api/update_oil_card.json", aa, heads,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject jos = new JSONObject(response);
                            // On success the activity closes and returns to its caller; otherwise
                            // the server's own "msg" text is shown.
                            if (jos.getBoolean("success")) {
                                UIHelper.hideDialogForLoading();
                                finish();
                            } else {
                                UIHelper.hideDialogForLoading();
                                View dialogv = getLayoutInflater()
                                        .inflate(R.layout.checkusername, null);
                                AlertDialog al1 = new AlertDialog.Builder(
                                        AddOilCardActivity.this)
                                        .setView(dialogv).show();
                                TextView tv = (TextView) dialogv
                                        .findViewById(R.id.tv);
                                TextView tee = (TextView) dialogv
                                        .findViewById(R.id.text);
                                tee.setText(jos.getString("msg"));
                                tv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        al1.dismiss();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        // Retry calls initReplace again, which reads the current field text;
                        // finish closes the screen.
                        ErrorDialog.showErrorDialog(AddOilCardActivity.this,new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                initReplace();
                            }

                            @Override
                            public void toFinish() {
                                finish();
                            }
                        });
                        // The raw Volley error string is shown as a toast as well as the dialog.
                        MyToast.replaceToast(AddOilCardActivity.this,
                                "addCard->err:" + error.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void feach() {
        // 拿到cookie
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> heads = SerialUtils.toMap(cookie);
        // The add endpoint is built from the configurable base URL, unlike the update call.
        String ur = MyApplication.urlAPI + "api/add_oil_card.json";

        ArrayMap<String, String> aa = new ArrayMap<>();
        String st = card_num.getText().toString();
        aa.put("card_type", "中国石化");
        aa.put("card_number", st);

        // The request is tagged "cccc" on the shared queue.
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cccc", ur, aa, heads,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject jos1 = new JSONObject(response);
                            boolean b = jos1.getBoolean("success");
                            if (b) {
                                UIHelper.hideDialogForLoading();
                                // On success MainActivity is started and this activity is not
                                // finished.
                                Intent ii = new Intent(AddOilCardActivity.this, MainActivity.class);
                                startActivity(ii);
                            } else {
                                UIHelper.hideDialogForLoading();
                                View dialogv = getLayoutInflater().inflate(
                                        R.layout.checkusername, null);
                                AlertDialog al1 = new AlertDialog.Builder(AddOilCardActivity.this).setView(dialogv).show();
                                TextView tv = (TextView) dialogv.findViewById(R.id.tv);
                                TextView tee = (TextView) dialogv.findViewById(R.id.text);
                                // On rejection a fixed message is shown, not the server's "msg".
                                tee.setText("您输入的卡号错误，请重新输入");
                                tv.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        al1.dismiss();
                                    }
                                });


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                            // A reply that is not valid JSON hides the loading dialog and shows a
                            // toast.
                            MyToast.replaceToast(AddOilCardActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        ErrorDialog.showErrorDialog(AddOilCardActivity.this,new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                // Retry sends the add request again with the current field text.
                                feach();
                            }

                            @Override
                            public void toFinish() {
                                finish();
                            }
                        });
                        MyToast.replaceToast(AddOilCardActivity.this,
                                "addCard->err:" + error.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
