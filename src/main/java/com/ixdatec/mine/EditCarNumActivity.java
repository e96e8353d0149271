/*
 * Lets the user set a car's plate number from two parts: a province character picked in a dialog
 * grid, and the rest typed on a custom keyboard. The two are checked together by a regex and then
 * sent to an update endpoint with the stored session cookie. onCreate fills the header from the
 * launching intent's extras and builds the province adapter in initView, then attaches
 * KeyboardUtil in initMoveKeyBoard. That order matters because initMoveKeyBoard uses ll_num,
 * sl_center and platenum, which initView looks up. A success reply closes the screen; otherwise
 * the server's msg is shown in a hint dialog.
 */
package com.ixdatec.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCarNumActivity extends BaseActivityNoGesture implements View.OnClickListener {
    private ImageView backimage;
    private CircleImageView car_img;
    private TextView car_name, car_year, car_oil;
    private TextView platechos;
    private EditText platenum;
    private Button car_bn;
    private SimpleAdapter adapter;
    // 车牌
    private String strProv[] = {"鄂", "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑",
            "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "湘", "粤", "桂","琼",
            "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};
    private Intent intent;
    /**
     * URL-ready plate built in onClick just before the request: the province character
     * percent-encoded as UTF-8, followed by the upper-cased typed part.
     */
    private String pate_num;
    private KeyboardUtil keyboardUtil;
    private LinearLayout ll_num;
    private ScrollView sl_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car);
        if (getIntent() != null) {
            intent = getIntent();
            initView();
        }
        initMoveKeyBoard();
    }

    private void initView() {
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        sl_center = (ScrollView) findViewById(R.id.sl_center);
        car_img = (CircleImageView) findViewById(R.id.car_img);
        // Loads the car picture from the URL in the car_img_url extra into the round image view.
        new DownLoadImage(this, car_img).execute(intent.getStringExtra("car_img_url"));
        car_name = (TextView) findViewById(R.id.car_name);
        // Brand and series are joined by a dash, so extras X and Y show as X-Y. A missing extra
        // prints as the text null.
        car_name.setText(intent.getStringExtra("brand_name") + "-" + intent.getStringExtra("serie_name"));
        car_oil = (TextView) findViewById(R.id.car_oil);
        car_oil.setText(intent.getStringExtra("level1"));
        car_year = (TextView) findViewById(R.id.car_year);
        car_year.setText(intent.getStringExtra("level2"));
        platechos = (TextView) findViewById(R.id.platechos);
        platechos.setOnClickListener(this);
        car_bn = (Button) findViewById(R.id.car_bn);
        car_bn.setOnClickListener(this);
        platenum = (EditText) findViewById(R.id.platenum);
        // Focus drives the custom keyboard: gaining focus shows it, and losing focus hides the
        // system keyboard, the custom keyboard and its layout. keyboardUtil is set in
        // initMoveKeyBoard, which runs right after initView within onCreate, so it exists before
        // any focus change.
        platenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    keyboardUtil.showKeyboard();
                else {
                    keyboardUtil.hideSystemKeyBoard();
                    keyboardUtil.hideAllKeyBoard();
                    keyboardUtil.hideKeyboardLayout();
                }
            }
        });
        // Builds one map per province under key pro, in strProv order. Grid position i therefore
        // shows strProv[i], which is why onItemClick can index strProv directly.
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < strProv.length; i++) {
            Map<String, String> m = new ArrayMap<String, String>();
            m.put("pro", strProv[i]);
            list.add(m);
        }
        // Built once and reused by every province dialog opened from platechos.
        adapter = new SimpleAdapter(this, list, R.layout.provichose,
                new String[]{"pro"}, new int[]{R.id.txt_pro});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.platechos:
                // Each tap inflates a new dialog and grid. Choosing a cell writes that province to
                // the label and dismisses the dialog.
                View contentView = getLayoutInflater().inflate(R.layout.provichoose, null, false);
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setView(contentView).show();
                final GridView gridview = (GridView) contentView.findViewById(R.id.gird_provi);
                gridview.setAdapter(adapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        platechos.setText(strProv[position]);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.car_bn:
                // Plate rule: one CJK character, one capital letter, then exactly five capitals,
                // digits or underscores, seven characters in all. For example, 京 plus typed a12345
                // upper-cases to 京A12345 and matches; a1234 is one character short and fails.
                boolean matches = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$")
                        .matcher(platechos.getText().toString() + platenum.getText().toString().toUpperCase()).matches();
                if (!matches) {
                    MyDiaLog.getInstens().showHintDiaLog(EditCarNumActivity.this, "车牌号格式错误，请重新输入");
                    return;
                }
                try {
                    String num = platenum.getText().toString().toUpperCase();
                    // Only the province character needs encoding. The rest already passed the
                    // regex, so it holds only A-Z, 0-9 or underscore.
                    pate_num = URLEncoder.encode(platechos.getText().toString(),
                            "UTF-8") + num;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String str_url = "https://api.carservice.example//api/updateCar.json?carId=" + intent.getStringExtra("carId")
                        + "&plateNum=" + pate_num;
                // The session cookie string under preference key cookie2 is turned into a map by
                // SerialUtils and sent with the request.
                String cookiesStr = MyApplication.preferences.getString("cookie2", null);
                Map<String, String> map_h = SerialUtils.toMap(cookiesStr);
                // The request is tagged cfx. The reply is parsed as JSON: success true closes the
                // screen, false shows msg, and a reply that is not valid JSON is only logged.
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", str_url, map_h, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                finish();
                            } else {
                                MyDiaLog.getInstens().showHintDiaLog(EditCarNumActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {

                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //主要是添加以下判断，当键盘显示时，使用back键关闭键盘，而不是退出activity
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardUtil.isShow) {
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
            } else
                return super.onKeyDown(keyCode, event);
            // Reached only after the keyboard has been hidden. super is skipped here, so this back
            // press does not finish the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands ll_num and sl_center, both found in initView, to KeyboardUtil and registers its state
     * and input-finish listeners.
     */
    private void initMoveKeyBoard() {
        keyboardUtil = new KeyboardUtil(this, ll_num, sl_center);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        keyboardUtil.setInputOverListener(new inputOverListener());
        // Touches on the plate field go to KeyboardTouchListener, which holds keyboardUtil.
        platenum.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
    }

    class inputOverListener implements KeyboardUtil.InputFinishListener {
        @Override
        public void inputHasOver(int onclickType, EditText editText) {

        }
    }

    class KeyBoardStateListener implements KeyboardUtil.KeyBoardStateChangeListener {

        @Override
        public void KeyBoardStateChange(int state, EditText editText) {

        }
    }

}
