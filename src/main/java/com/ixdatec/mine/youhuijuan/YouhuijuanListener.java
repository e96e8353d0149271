/*
 * Refreshes a coupon list on pull-down. onRefresh sends a GET with the saved cookie and parses
 * each element of the response's data array into a Youhuijuan. It then posts the finished list
 * through mHandler. handleMessage swaps that list into show_list, which the caller shares with the
 * adapter, ends the pull with SUCCEED and passes the list to the adapter. A false success flag, a
 * parse error or a network error ends the pull with FAIL and leaves show_list as it was.
 */
package com.ixdatec.mine.youhuijuan;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.ixdatec.entity.Youhuijuan;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouhuijuanListener implements PullToRefreshLayout.OnRefreshListener, Handler.Callback {

    private Handler mHandler;

    /**
     * Owned by the caller and also held by the adapter; this class only clears and refills it and
     * never replaces the reference.
     */
    private List<Youhuijuan> show_list;
    private YouhuijuanAdapter adapter;
    /**
     * Saved on each refresh so that handleMessage, which runs later, can finish the same pull.
     */
    private PullToRefreshLayout pullToRefreshLayout;

    public YouhuijuanListener(List<Youhuijuan> show_list, YouhuijuanAdapter adapter) {
        this.show_list = show_list;
        this.adapter = adapter;
        // mHandler is always null at this point, so each listener creates its own Handler, with
        // this object as its callback, on the constructing thread's Looper.
        if (mHandler == null) {
            mHandler = new Handler(this);
        }

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String httpUrl = MyApplication.urlAPI + "api/coupons/all.json";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "xie", httpUrl, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.getBoolean("success")) {
                        // Items are collected in a fresh list, not show_list, so a failure partway
                        // through leaves the displayed items untouched.
                        List<Youhuijuan> newList = new ArrayList<>();
                        JSONArray data = jSONObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            Youhuijuan youhuijuan = new Youhuijuan();
                            youhuijuan.setMoney(data.getJSONObject(i).getString("amount"));
                            youhuijuan.setName(data.getJSONObject(i).getString("name"));

                            // A missing amount, name or type throws JSONException. That drops the
                            // whole batch and ends the refresh with FAIL.
                            if (!Tools.isEmpty(data.getJSONObject(i).getString("type"))) {
                                youhuijuan.setType(data.getJSONObject(i).getString("type"));
                            } else {
                                youhuijuan.setType("");
                            }
                            // couponsContent is copied only when it is present, not JSON null and
                            // not empty; otherwise the item's text is left unset.
                            if (!data.getJSONObject(i).isNull("couponsContent") && (data.getJSONObject(i).getString("couponsContent") != null && !data.getJSONObject(i).getString("couponsContent").equals(""))) {
                                youhuijuan.setWenContent(data.getJSONObject(i).getString("couponsContent"));
                            }

                            // Needs both t1 and t2, and a t1 that is neither empty nor the text
                            // "null"; t2 is passed to Tools.parseDate unchecked. The result is
                            // parseDate(t1) + "至" + parseDate(t2), and every other case stores "".
                            if (data.getJSONObject(i).has("t2") && data.getJSONObject(i).has("t1") &&
                                    !data.getJSONObject(i).getString("t1").equals("") &&
                                    !data.getJSONObject(i).getString("t1").equals("null")) {
                                youhuijuan.setStart_time(Tools.parseDate(data.getJSONObject(i).getString("t1")) + "至" + Tools.parseDate(data.getJSONObject(i).getString("t2")));
                            } else {
                                youhuijuan.setStart_time("");
                            }
                            newList.add(youhuijuan);
                        }
                        // what = 0 is the only code handleMessage acts on.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = newList;
                        mHandler.sendMessage(message);
                    } else {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // FAIL ends the refresh as failed. handleMessage passes SUCCEED on success.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // Clearing and then adding keeps the list object the adapter already holds.
            show_list.clear();
            List<Youhuijuan> newList = (List<Youhuijuan>) msg.obj;
            show_list.addAll(newList);
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            adapter.updateListView(show_list);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
