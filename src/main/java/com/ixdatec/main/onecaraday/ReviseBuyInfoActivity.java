/*
 * Lets the user change the store and/or the delivery date of an existing booking. The current
 * store name and date come from Intent extras and are only displayed. Picking a store through
 * VipListActivity sets shopid, and picking a date sets buyTime to epoch milliseconds. The submit
 * button checks these two fields, and reviseBuyInfo sends only the ones that changed, closing the
 * screen on success.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.ixdatec.R;
import com.ixdatec.main.VipListActivity;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseBuyInfoActivity extends BaseActivity {
    TextView store;
    RelativeLayout rlstore;
    TextView time;
    RelativeLayout rltime;
    TextView gohome;
    //改变车辆交付时间/门店参数
    private String shopid = "";
    /**
     * An empty string means "unchanged"; the submit checks and the URL building both depend on
     * these fields starting as empty strings rather than null.
     */
    private String buyTime = "";
    String orderId;
    /**
     * Display-only values from the Intent; they are never sent back.
     */
    String sname;
    String sdate;

    @Override
    public int setContentViews() {
        return R.layout.activity_revise_buy_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String setTitle() {
        return "修改预约信息";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        store = (TextView) view.findViewById(R.id.store);
        rlstore = (RelativeLayout) view.findViewById(R.id.rlstore);
        time = (TextView) view.findViewById(R.id.time);
        rltime = (RelativeLayout) view.findViewById(R.id.rltime);
        gohome = (TextView) view.findViewById(R.id.gohome);

        orderId = getIntent().getStringExtra("orderId");
        sname = getIntent().getStringExtra("sname");
        sdate = getIntent().getStringExtra("sdate");

        store.setText(sname);
        time.setText(sdate);

        rlstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VipListActivity.class);
                // Request code 1 must match the check in onActivityResult, which is where the
                // chosen store is picked up.
                startActivityForResult(intent, 1);
            }
        });

        rltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickDialog dialog = new DatePickDialog(context);
                //设置上下年分限制
                dialog.setYearLimt(5);
                //设置标题
                dialog.setTitle("选择时间");
                //设置类型
                dialog.setType(DateType.TYPE_YMD);
                //设置消息体的显示格式，日期格式
                dialog.setMessageFormat("yyyy-MM-dd");
                //设置选择回调
                dialog.setOnChangeLisener(null);
                //设置点击确定按钮回调
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // The text uses the same yyyy-MM-dd pattern as the dialog; the value sent
                        // is the picked Date's raw millisecond time, not this formatted text
                        // parsed back.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        time.setText(format.format(date));
                        // Stored as a decimal string, so the Long.parseLong in the submit check
                        // only ever sees values produced here.
                        buyTime = String.valueOf(date.getTime());
                    }
                });
                dialog.show();
            }
        });

        gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither store nor date was changed there is nothing to send, so no request is
                // made.
                if (shopid.isEmpty() && buyTime.isEmpty()) {
                    showToast("请选择需要修改的信息");
                    return;
                }
                // Only a picked date is checked; a picked time with fewer milliseconds than
                // DataUtils.getToDayMillisecond() returns is rejected before any request.
                if (!buyTime.isEmpty() && Long.parseLong(buyTime) < DataUtils.getToDayMillisecond()) {
                    showToast("请选择正确的预约上门时间");
                    return;
                }
                reviseBuyInfo();
            }
        });
    }

    private void reviseBuyInfo() {
        UIHelper.showDialogForLoading(ReviseBuyInfoActivity.this, "", true);
        // Optional parameters are appended only when set; choosing just a date gives
        // "...?orderId=<id>&buyTime=<millis>" with no storeId.
        String url = MyApplication.urlAPI + "api/commodity/change-store.json?orderId=" + orderId;
        if (!buyTime.equals("")){
            url += "&buyTime=" + buyTime;
        }
        if (!shopid.equals("")){
            url += "&storeId=" + shopid;
        }
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "change-store", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "change-store error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    Log.i("cx", "change-store == " + json.toString());
                    if (json.getBoolean("success")) {
                        showToast("修改成功");
                        // Closes without setting a result, so the caller gets no explicit result
                        // code back.
                        finish();
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "change-store e == " + e.toString());
                    // Unlike the other screens, a body that is not JSON also tells the user the
                    // change failed.
                    showToast("修改失败，请稍后重试");
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; backing out of the store list without a choice leaves the earlier
        // shopid and store text unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String shopname = data.getStringExtra("shopname");
            shopid = data.getStringExtra("shopid");
            store.setText(shopname);
        }

    }

}
