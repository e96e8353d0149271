/*
 * Runs a live barcode scanner for one store, looks each decoded code up over HTTP, and offers the
 * match in the same cart dialog that manual entry uses. The ZBarView passes decoded results to
 * onScanQRCodeSuccess, which vibrates and queues a Volley POST. The response reaches handler as
 * message 1 and either opens GouWuCheDialogFragment or shows the scan rectangle again. storeId and
 * storename from the launching intent are kept in fields and forwarded to the manual entry and
 * cart screens. Lifecycle and window focus callbacks start and stop spotting and the camera.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.supermarket.dialog.GouWuCheDialogFragment;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanCode_Activity extends AppCompatActivity implements View.OnClickListener, QRCodeView.Delegate, GouWuCheDialogFragment.ScanCodeInterface {

    private QRCodeView mQRCodeView;
    private Vibrator mVibrator;

    private ImageView button_back;

    /**
     * Both stay null unless the intent carries both storename and storeId, as checked in initView.
     */
    private String storeId;
    private String storename;
    private Button btn_openimage;
    private ImageView iv_gogouwc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scancode);

        initView();
    }

    private void initView() {
        // Fields are filled only when both extras exist. If either is missing, both stay null, and
        // null is then forwarded to other screens and sent as storeId.
        if (getIntent().hasExtra("storename") && getIntent().hasExtra("storeId")) {
            storename = getIntent().getStringExtra("storename");
            storeId = getIntent().getStringExtra("storeId");
        }

        iv_gogouwc = (ImageView) findViewById(R.id.iv_gogouwc);
        iv_gogouwc.setOnClickListener(this);
        button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        btn_openimage = (Button) findViewById(R.id.btn_openimage);
        btn_openimage.setOnClickListener(this);

        // The layout view is a ZBarView held through its QRCodeView type, which also receives this
        // activity as its delegate.
        mQRCodeView = (ZBarView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        //启动camera
        mQRCodeView.startCamera();
        // The camera is started only here in onCreate. showScanRect draws the scan frame, and
        // spotting itself starts in onWindowFocusChanged once the window gains focus.
        mQRCodeView.showScanRect();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back: //返回
                finish();
                break;
            case R.id.btn_openimage: //跳转到手动输入界面
                Intent intent = new Intent(this, HandScan_Activity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storename", storename);
                startActivity(intent);
                break;
            case R.id.iv_gogouwc: //去往购物车
                Intent intent1 = new Intent(this, ShopCarActivity.class);
                intent1.putExtra("storeId", storeId);
                intent1.putExtra("storename", storename);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Parses the lookup response posted as what = 1. Every path that does not open the dialog
     * calls showScanRect again so the user can scan the next code.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int code = jsonObject.getInt("code");
                        String msg1 = jsonObject.getString("msg");
                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray goods = data.getJSONArray("goods");
                            if (goods != null && goods.length() > 0) {
                                // Only the first item is used. Flag scan tells the dialog it came
                                // from the scanner, unlike hand from manual entry.
                                JSONObject goods_obj = goods.getJSONObject(0);
                                //显示Dialog
                                GouWuCheDialogFragment fragment = new GouWuCheDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("goodsId", goods_obj.getInt("goodsId"));
                                bundle.putInt("quantity", goods_obj.getInt("quantity"));
                                bundle.putString("goodsNo", goods_obj.getString("goodsNo"));
                                bundle.putDouble("newPrice", goods_obj.getDouble("newPrice"));
                                bundle.putString("goodsName", goods_obj.getString("goodsName"));
                                bundle.putString("goodsMyNo", goods_obj.getString("goodsMyNo"));
                                bundle.putString("flag", "scan"); //添加扫码的标识
                                fragment.setArguments(bundle);
                                // commitAllowingStateLoss adds the dialog even if the activity
                                // state was already saved, at the risk of losing it on restore.
                                getFragmentManager().beginTransaction().add(fragment, "shopcar").commitAllowingStateLoss();
                            }else {
                                mQRCodeView.showScanRect();
                            }
                        } else {
                            Toast.makeText(ScanCode_Activity.this, "" + msg1, Toast.LENGTH_LONG).show();
                            mQRCodeView.showScanRect();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ScanCode_Activity.this, "服务出错", Toast.LENGTH_LONG).show();
                        mQRCodeView.showScanRect();
                    }
                    break;
            }
        }
    };

    @Override
    public void onScanQRCodeSuccess(final String code) {
        // The pattern {100, 100, 100, 1000} waits 100 ms, vibrates 100 ms, pauses 100 ms, then
        // vibrates 1000 ms. Repeat index -1 plays it once.
        mVibrator.vibrate(new long[]{100, 100, 100, 1000}, -1);
        final Map<String, String> map_params = new HashMap<>();
        map_params.put("storeId", storeId);

        Map<String, String> map = new HashMap<>();
        // Unlike manual entry, the decoded code is sent as is, without upper-casing, in the same
        // {"goods":[{"goodsNo":...}]} body.
        map.put("goodsNo", code);
        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
        goods.add(map);
        Map<String, List<Map<String, String>>> bodyMap = new HashMap<>();
        bodyMap.put("goods", goods);
        String body = new JSONObject(bodyMap).toString();
        map_params.put("body", body);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop-service.example//api/spm/inventory.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ScanCode_Activity.this, "服务出错", Toast.LENGTH_LONG).show();
                // A failed request also shows the scan frame again so scanning can resume after
                // the error toast.
                mQRCodeView.showScanRect();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map_params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Cookie header is built as in manual entry, with entries joined as key=value
                // by ";", for example "a=1;b=2", and empty when the map is empty.
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

                ArrayMap<String, String> arrayMap = new ArrayMap<>();

                StringBuilder sb = new StringBuilder();
                String s = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(s);
                    s = ";";
                    sb.append(entry.getKey() + "=" + entry.getValue());
                }
                arrayMap.put("Cookie", sb.toString());
                return arrayMap;
            }
        };
        MyApplication.mQueue.add(stringRequest);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Adds or removes the dark-scene hint on the scan box tip. With tip "T", a dark frame
        // makes it "T" plus a newline and the hint, and the contains check stops it being added
        // twice. A bright frame cuts the text at the hint's index, giving "T" again.
        String tipText = mQRCodeView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mQRCodeView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mQRCodeView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Reports the open-camera error with a toast, shows the scan frame and plays the same
        // vibration pattern as a successful scan.
        Toast.makeText(ScanCode_Activity.this, "扫描出错", Toast.LENGTH_LONG).show();
        mQRCodeView.showScanRect();
        mVibrator.vibrate(new long[]{100, 100, 100, 1000}, -1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen from manual entry or the cart shows the scan frame again.
        mQRCodeView.showScanRect();
        System.out.println("生命周期====onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("生命周期====onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Spotting and the camera stop whenever the activity leaves the foreground. onStop repeats
        // the same two calls before its super call.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        System.out.println("生命周期====onPause");
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onStop();
        System.out.println("生命周期====onStop");
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.stopSpot();
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void toOpenScan() {
        mQRCodeView.showScanRect();
        Toast.makeText(ScanCode_Activity.this, "加入购物车成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Spotting follows window focus, so it stops while another window, such as a dialog, has
        // focus and starts again when focus returns.
        if (hasFocus) {
            mQRCodeView.startSpot();
        } else {
            mQRCodeView.stopSpot();
        }

    }

}
