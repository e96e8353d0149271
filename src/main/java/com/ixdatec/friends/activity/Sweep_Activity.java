/*
 * QR scan screen that looks up the scanned text as a friend and opens that friend's detail page.
 * After a decode it vibrates, pauses spotting and sends an authenticated GET with the text as the
 * q parameter. A response with code "0" is handed through mHandler, which reads detail.custId and
 * starts Friend_Detail_Activity. Each failure path restarts spotting so the user can scan again.
 * The camera follows the activity lifecycle: it starts in onStart, stops in onStop and is released
 * in onDestroy.
 */
package com.ixdatec.friends.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sweep_Activity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView zxing;
    private Vibrator mVibrator;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sweep);
    }

    @Override
    protected void bindViews() {
        zxing = (ZXingView) get(R.id.zxing);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initTitle("扫一扫");
        zxing.setDelegate(this);
        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The pattern waits 100 ms, vibrates 100 ms, pauses 100 ms, then vibrates 1000 ms; repeat
        // index -1 plays it once.
        mVibrator.vibrate(new long[]{100, 100, 100, 1000}, -1);
        getCustId(result);
        // Spotting stops so no further codes decode while the lookup is pending.
        zxing.stopSpot();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The low-light hint is appended at most once and removed by cutting the tip at the hint's
        // start. For example, "Align code" becomes "Align code\n<hint>" when dark, and is cut back
        // to "Align code" when bright.
        String tipText = zxing.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";

        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxing.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zxing.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so scanning resumes after returning from the detail screen, where
        // the success path left spotting stopped.
        zxing.startCamera();
        zxing.showScanRect();
        zxing.startSpot();
    }

    @Override
    protected void onStop() {
        zxing.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxing.onDestroy();
        super.onDestroy();
    }

    //扫一扫后获取用户custId
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Expects msg.obj to be the response's "data" object and reads custId from its "detail"
        // child. A missing field restarts spotting instead of opening the detail screen.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONObject jsonObject1 = jsonObject.getJSONObject("detail");
                    String custId = jsonObject1.getString("custId");
                    Intent intent = new Intent(mContext, Friend_Detail_Activity.class);
                    intent.putExtra("custId", custId);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    zxing.startSpot();
                }

            }
        }
    };

    /**
     * Cookies come from the "cookie2" preference, stored as a serialized map with "{}" as the
     * fallback. The scanned text is URL-encoded into the q parameter.
     */
    private void getCustId(String result) {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        String url = "https://api.carclub.example/" + "/api/im/friend/detail.json" + "?q=" + Uri.encode(result);

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code "0" counts as success; any other code shows the server's msg and
                    // resumes scanning.
                    if (jsonObject.getString("code").equals("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Message message=Message.obtain();
                        message.what=0;
                        message.obj=jsonObject1;
                        mHandler.sendMessage(message);
                    }else {
                        zxing.startSpot();
                        ToastUtils.showToast(mContext,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    zxing.startSpot();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                // On a network error, scanning resumes without a message.
                zxing.startSpot();
            }
        });
    }
}
