/*
 * Shows the main screen for one self-drive trip and sends the user on to either the drive screen
 * or the carpool screen. Trip id, image URL and place come from the launching Intent. fetchData
 * sends two Volley requests: one for the trip's seats, carpool price and car count, and one for
 * the logged-in user's profile. Both callbacks write into the String fields below. The seat
 * callback posts message 1 to the Handler, which updates the two buttons, and the profile callback
 * posts message 2, which closes the loading dialog. The flag field lets only one error view appear
 * per load, and first makes onStart reload only after the first onResume.
 */
package com.ixdatec.zixun.zjy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自驾游--主页面
 */
public class ZJY_Main_Activity extends BaseActivity implements android.view.View.OnClickListener, Handler.Callback {
    /**
     * Trip id from the "id" extra, sent as the gos_id query parameter of the seat request.
     */
    private String id;
    private Button btn_kaiche, btn_pingche;
    private ImageView address_backimage;
    private TextView dizhi;
    private String url;
    private NetworkImageView driving_tour_image;
    Handler handler = new Handler(this);
    /**
     * Remaining carpool seats, kept as text: "0" or "" blocks carpooling, and negative server
     * values are clamped to "0".
     */
    private String seat = "0";
    private String carpool_price = "";
    private String name = "";
    private String tel = "";
    private String gender = "";//性别
    private LinearLayout l;
    private String place;
    /**
     * Reset to 0 at the start of each fetchData and set to 1 when the seat request fails, so the
     * profile request's error callback does not show a second error view.
     */
    private int flag = 0;
    /**
     * Stays 0 until the first onResume, so only onCreate's call loads data when the screen first
     * opens, and later restarts reload it.
     */
    private int first = 0;
    /**
     * Parsed with Integer.parseInt both in onClick and in handleMessage.
     */
    private String car_number = "0";// 可开车数
    private String plate_num = "";//车牌号
    private String spec_name = "";//车型

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_backimage:
                finish();
                break;
            case R.id.btn_kaiche://开车
                // Taps for which Tools.isFastClick_two returns true are ignored.
                if (!Tools.isFastClick_two()) {

                    // This also covers taps made before the seat response arrives, while
                    // car_number still holds its initial "0", which gives the toast.
                    if (Integer.parseInt(car_number) > 0) {
                        Intent kaiche = new Intent(this, Zijiayou_Activity.class);
                        kaiche.putExtra("id", getIntent().getStringExtra("id"));
                        kaiche.putExtra("carpool_price", carpool_price);
                        kaiche.putExtra("name", name);
                        kaiche.putExtra("tel", tel);
                        kaiche.putExtra("plate_num", plate_num);
                        kaiche.putExtra("spec_name", spec_name);
                        kaiche.putExtra("gender", gender);
                        startActivity(kaiche);
                    } else {
                        Toast.makeText(ZJY_Main_Activity.this, "车辆数为0", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.btn_pingche:
                if (!Tools.isFastClick_two()) {
                    // Same gate as handleMessage uses for greying the button: "0" or "" shows a
                    // toast instead of opening the carpool screen.
                    if (!seat.equals("0") && !seat.equals("")) {
                        Intent pingche = new Intent(this, Zjy_Pc_Activity.class);
                        pingche.putExtra("id", getIntent().getStringExtra("id"));
                        pingche.putExtra("carpool_price", carpool_price);
                        pingche.putExtra("seat", seat);
                        pingche.putExtra("name", name);
                        pingche.putExtra("tel", tel);
                        pingche.putExtra("gender", gender);
                        startActivity(pingche);
                    } else {
                        Toast.makeText(this, "暂无拼车位", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and newer the status bar is made translucent and tinted orange through
        // SystemBarTintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_zjy_main);
        // Registers this activity in the application-wide activity list.
        MyApplication.getInstance().getList_activity().add(this);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("img_url");
        place = getIntent().getStringExtra("place");
        // Runs before initViews, and the request callbacks use the buttons and layout l that
        // initViews assigns.
        fetchData();
        initViews();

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

    private void initViews() {
        btn_kaiche = (Button) findViewById(R.id.btn_kaiche);
        dizhi = (TextView) findViewById(R.id.dizhi);
        btn_kaiche.setOnClickListener(this);
        btn_pingche = (Button) findViewById(R.id.btn_pingche);
        address_backimage = (ImageView) findViewById(R.id.address_backimage);
        address_backimage.setOnClickListener(this);
        btn_pingche.setOnClickListener(this);

        driving_tour_image = (NetworkImageView) findViewById(R.id.driving_tour_image);
        // With an empty image URL the placeholder is set as a static background and no network
        // load happens.
        if (!Tools.isEmpty(url)) {
            ImageLoaderUtils.setNetWorkImageView(url, driving_tour_image, R.drawable.no_photo_da, R.drawable.no_photo_da);
        } else {
            driving_tour_image.setBackgroundResource(R.drawable.no_photo_da);
        }
        dizhi.setText(place);
        l = (LinearLayout) findViewById(R.id.l);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Example: a seat value of "-2" becomes "0", the label reads 剩余拼车位0个, and the
                // carpool button below is greyed.
                if (Integer.parseInt(seat) < 0) {// 拼车座位数<0,修改为0
                    seat = "0";
                }
                btn_pingche.setText("我要拼车(" + "剩余拼车位" + seat + "个)");
                // A count of zero or less greys the drive button and makes it unclickable, and any
                // positive count restores the orange style.
                if (Integer.parseInt(car_number) <= 0) {
                    btn_kaiche.setClickable(false);
                    btn_kaiche.setBackgroundResource(R.drawable.yuanjiao_gray_two);
                } else {
                    btn_kaiche.setClickable(true);
                    btn_kaiche.setBackgroundResource(R.drawable.yuanjiao);
                }
                if (seat.equals("0") || seat.equals("")) {
                    btn_pingche.setClickable(false);
                    btn_pingche.setBackgroundResource(R.drawable.yuanjiao_gray_two);
                } else {
                    btn_pingche.setClickable(true);
                    btn_pingche.setBackgroundResource(R.drawable.yuanjiao);
                }
                break;
            case 2:
                UIHelper.hideDialogForLoading();
                break;

            default:
                break;
        }
        // Returning false lets Handler go on to its own handleMessage, which this Handler does not
        // override.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling both tags used by fetchData keeps their callbacks from touching this activity
        // after it is destroyed.
        MyApplication.mQueue.cancelAll("zjy");
        MyApplication.mQueue.cancelAll("zjy_login");
        UIHelper.hideDialogForLoading();
        super.onDestroy();
    }

    /**
     * Sends both requests again on every call, from onCreate, from onStart after a restart and
     * from the error view's retry.
     */
    private void fetchData() {
        flag = 0;
        // On success the dialog is closed only by message 2 from the profile request. The error
        // callbacks close it themselves.
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        String url = "https://app.example/api/gos_car_seat.json?gos_id=" + id;
        // The "zjy" tag matches the cancelAll in onDestroy.
        VolleyRequestUtil.RequestGet(this, url, "zjy",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject js = new JSONObject(result);
                            if (js.getString("success").equals("true")) {
                                // A missing or negative provide_seat becomes "0", and a value such
                                // as "3" is stored as it is.
                                if (!js.has("provide_seat") || Integer.parseInt(js.getString("provide_seat")) < 0) {
                                    seat = "0";
                                } else {
                                    seat = js.getString("provide_seat");
                                }
                                carpool_price = js.getString("carpool_price");
                                // A missing car_number counts as no cars, which later greys the
                                // drive button.
                                if (!js.has("car_number")) {
                                    car_number = "0";
                                } else {
                                    car_number = js.getString("car_number");
                                }

                                // Message 1 is posted only when carpool_price is non-empty, so
                                // otherwise the buttons keep their current look.
                                if (!Tools.isEmpty(carpool_price)) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            } else if (js.getString("success").equals("false")) {
                                Toast.makeText(ZJY_Main_Activity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        // Set before the error view is shown so that a failing profile request
                        // sees it and stays quiet.
                        flag = 1;
                        // The error view is placed in layout l. Retry runs fetchData again, and
                        // toFinish does nothing.
                        ErrorDialog.showErrorView(ZJY_Main_Activity.this, l, new ErrorInterface() {

                            @Override
                            public void toLoadAgain() {
                                fetchData();
                            }

                            @Override
                            public void toFinish() {
                                return;
                            }
                        });
                    }
                });
        // The saved "cookie2" string is turned into request parameters, and the profile request is
        // only sent when that map is not null.
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        if (params != null) {
            // The "zjy_login" tag matches the second cancelAll in onDestroy.
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zjy_login", MyApplication.urlAPI + "api/current_user.json", params, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    JSONObject js = null;
                    try {
                        js = new JSONObject(response);
                        if (js.getString("success").equals("true")) {
                            JSONObject js1 = js.getJSONObject("data");
                            // An empty real_name keeps the previous name, which starts as "".
                            if (!Tools.isEmpty(js1.getString("real_name"))) {
                                name = js1.getString("real_name");
                            }

                            tel = js1.getString("mobile");
                            if (!Tools.isEmpty(js1.getString("gender"))) {
                                gender = js1.getString("gender");
                            } else {
                                // An empty gender defaults to "男", so the drive and carpool
                                // screens always receive some gender.
                                gender = "男";
                            }
                            if (!Tools.isEmpty(js1.getString("spec_name"))) {
                                spec_name = js1.getString("spec_name");
                            } else {
                                spec_name = "";
                            }
                            if (!Tools.isEmpty(js1.getString("plate_num"))) {
                                plate_num = js1.getString("plate_num");
                            } else {
                                plate_num = "";
                            }

                        }
                        // The dialog-closing message depends on tel, so a response without success
                        // still closes the dialog if an earlier load filled tel.
                        if (!Tools.isEmpty(tel)) {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    // Skipped when the seat request has already failed and shown its own error
                    // view for this load.
                    if (flag != 1) {
                        UIHelper.hideDialogForLoading();
                        ErrorDialog.showErrorView(ZJY_Main_Activity.this, l, new ErrorInterface() {

                            @Override
                            public void toLoadAgain() {
                                fetchData();
                            }

                            @Override
                            public void toFinish() {
                                return;
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Set on every resume, so every later onStart triggers a reload.
        first = 1;
        super.onResume();
        // Umeng page tracking for "B1-1-1", paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("B1-1-1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        // On first launch onStart runs before the first onResume while first is still 0, so there
        // is no duplicate load. On returning from the drive or carpool screen it reloads the seat
        // counts.
        if (first != 0) {
            fetchData();
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("B1-1-1");
        MobclickAgent.onPause(this);
    }
}
