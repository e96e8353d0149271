/*
 * Shows an order's progress as a vertical list of Trace entries and requests that order's details
 * from a server. onCreate binds the views, reads the order id, fills the list, then sends a GET
 * request with stored cookie headers. The response callback hides the loading dialog, and the
 * error callback also shows a failure toast.
 */
package com.ixdatec.main.shop_4s.order;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Trace;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SOrderDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.rvTrace)
    RecyclerView rvTrace;
    private TraceListAdapter adapter;
    /**
     * The initial capacity of 10 matches the ten entries that initData adds.
     */
    private List<Trace> traceList = new ArrayList<>(10);
    /**
     * This keeps "" only when getIntent() is null; otherwise it takes the "srv_order_id" extra,
     * which is null if that extra is absent.
     */
    private String srv_order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorder_detail);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            srv_order_id = getIntent().getStringExtra("srv_order_id");
        }
        // initData needs the bound rvTrace, and getDataInfo builds its URL from srv_order_id, so
        // both run after binding and after the id is read.
        initData();
        getDataInfo();
    }

    /**
     * Adds ten fixed time-and-text entries, the first with an empty time, then gives rvTrace a
     * vertical LinearLayoutManager and the adapter.
     */
    private void initData() {
        traceList.add(new Trace("", "已收"));
        traceList.add(new Trace("2016-05-25 17:48:00", "[沈阳市] [沈阳和平五部]的派件已签收 " +
                "感谢使用中通快递,期待再次为您服务!"));
        traceList.add(new Trace("2016-05-25 14:13:00", "[沈阳市] [沈阳和平五部]的东北大学代理点正在派件 电话:18040xxxxxx 请保持电话畅通、耐心等待"));
        traceList.add(new Trace("2016-05-25 13:01:04", "[沈阳市] 快件到达 [沈阳和平五部]"));
        traceList.add(new Trace("2016-05-25 12:19:47", "[沈阳市] 快件离开 [沈阳中转]已发往[沈阳和平五部]"));
        traceList.add(new Trace("2016-05-25 11:12:44", "[沈阳市] 快件到达 [沈阳中转]"));
        traceList.add(new Trace("2016-05-24 03:12:12", "[嘉兴市] 快件离开 [杭州中转部]已发往[沈阳中转]"));
        traceList.add(new Trace("2016-05-23 21:06:46", "[杭州市] 快件到达 [杭州汽运部]"));
        traceList.add(new Trace("2016-05-23 18:59:41", "[杭州市] 快件离开 [杭州乔司区]已发往[沈阳]"));
        traceList.add(new Trace("2016-05-23 18:35:32", "[杭州市] [杭州乔司区]的市场部已收件 电话:18358xxxxxx"));
        adapter = new TraceListAdapter(this, traceList);
        rvTrace.setLayoutManager(new LinearLayoutManager(this));
        rvTrace.setAdapter(adapter);
    }

    public void getDataInfo() {
        // Uri.encode escapes the id so that characters such as & or spaces cannot break the query
        // string.
        String url = "https://api.autoservice.example//api/order/order_detail.json?orderId=" + Uri.encode(srv_order_id) + "&type=4s-order";
        // Headers come from the string saved under the "cookie2" preference, or from "{}" if
        // nothing is saved.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", url, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // The dialog is hidden first so that it closes even if parsing throws; the
                    // catch hides it again on that path.
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据s：" + response);
                    // getBoolean throws when the body is not a JSON object or has no "success"
                    // value that reads as a boolean, which sends control to the catch.
                    new JSONObject(response).getBoolean("success");
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                error.printStackTrace();
                UIHelper.hideDialogForLoading();
                ToastUtils.showToast(SOrderDetailActivity.this, "获取订单详情失败");
            }
        });
    }
}
