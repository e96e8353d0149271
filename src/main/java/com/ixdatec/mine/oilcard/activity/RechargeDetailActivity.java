/*
 * Shows the period schedule of one recharge package. A loading dialog opens, and a
 * cookie-authenticated GET requests the package whose id comes from the "oil_opt_id" extra. The
 * handler reads one monthly amount and a "dates" array of periods on the main thread. It builds
 * RechargeDetailInfo rows, and the adapter displays them in a ListView together with that amount.
 * A false success flag or a network error shows a toast, while malformed JSON is only logged.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.oilcard.adapter.RechargeDetailAdapter;
import com.ixdatec.mine.oilcard.bean.RechargeDetailInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDetailActivity extends Activity {

    /**
     * Appended to once per successful load and never cleared.
     */
    private ArrayList<RechargeDetailInfo> list = new ArrayList<RechargeDetailInfo>();
    private RechargeDetailAdapter adapter;
    private ListView lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);//通知栏所需颜色
        }
        setContentView(R.layout.activity_recharge_detail);
        // Opened after setContentView and closed in both request callbacks before anything else
        // runs.
        UIHelper.showDialogForLoading(this,"",true);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = (ListView) findViewById(R.id.lv);
    }

    private void initData(){
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // The id is appended to the URL as-is, without encoding.
        String url = "https://api.autoservice.example//api/oil_opt.json?oil_opt_id="+getIntent().getStringExtra("oil_opt_id");
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url,  map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a true success flag reaches the handler; a parse failure here
                            // is logged without a toast.
                            if (jsonObject.getBoolean("success")){
                                Message msg = Message.obtain();
                                msg.what = 0;
                                msg.obj = jsonObject;
                                mHandler.sendMessage(msg);
                            } else {
                                Toast.makeText(RechargeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        Toast.makeText(RechargeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // A single amount shared by every row, passed whole to the adapter and not
                    // stored per item.
                    String every_month_amuont = obj.getString("every_month_amuont");
                    JSONArray jsonArray = obj.getJSONArray("dates");
                    // Each entry needs both "periods" and "date"; a missing key stops the loop,
                    // and no adapter is set.
                    for (int i = 0;i<jsonArray.length();i++){
                        RechargeDetailInfo info = new RechargeDetailInfo();
                        info.setPeriods(jsonArray.getJSONObject(i).getString("periods"));
                        info.setDate(jsonArray.getJSONObject(i).getString("date"));
                        list.add(info);
                    }
                    adapter = new RechargeDetailAdapter(RechargeDetailActivity.this, list, every_month_amuont);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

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
}
