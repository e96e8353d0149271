/*
 * Test screen that sends one fixed POST request when a text view is tapped and shows the reply or
 * the error in a toast. onCreate tints the status bar on KitKat and later, adds the activity to
 * the application's shared activity list, and then builds the parameter map and the response
 * listener before any click can arrive. The request carries a tag so that onDestroy can cancel it
 * if the screen closes while the request is still pending.
 */
package com.ixdatec.test;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.util.Map;

public class RequestActivity extends BaseActivity implements View.OnClickListener{
    TextView request1;
    VolleyListenerInterface requesrLister;
    Map<String,String> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Older devices skip this block, because both the translucent flag and the tint manager
        // are only set up from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);// 通知栏所需颜色
        }
        setContentView(R.layout.request);
        MyApplication.getInstance().getList_activity().add(this);
        initView();


    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared, and every other window flag keeps its
        // value. The change takes effect only once the params are written back with setAttributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void initView() {
        request1 = (TextView) findViewById(R.id.request1);
        request1.setOnClickListener(this);



            // The map is built once and reused for every click, so repeated taps post the same
            // amount, product name, order number and link type.
            map=new ArrayMap<>();
            map.put("PaymentRequestAmount", "1");
            map.put("ProductName", "测试商品");
            map.put("OrderNo", "125801123123212222");
            map.put("PaymentLinkType", "1");

        // Both callbacks show their text as a long toast tied to this activity, and a success
        // reply is also printed to standard output.
        requesrLister=new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                Toast.makeText(RequestActivity.this,"111111112"+result,Toast.LENGTH_LONG).show();
                System.out.print("result："+result);



            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(RequestActivity.this,"222222"+error.getMessage(),Toast.LENGTH_LONG).show();

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request1:
                // The tag passed here must match the one cancelled in onDestroy, otherwise a
                // pending request would outlive the screen.
                VolleyRequestUtil.RequestPost(this, "http://203.0.113.10/app/MerchantPayment",
                        "str1",map,requesrLister);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still queued under the same tag, so its callbacks are not delivered
        // after the activity is gone.
        MyApplication.mQueue.cancelAll("str1");
    }
}
