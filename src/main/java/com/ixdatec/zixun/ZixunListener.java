/*
 * Handles pull-to-refresh and pull-to-load-more for the news list. Refresh fetches the first page
 * and replaces the contents of the shared list, while load-more fetches the next offset page and
 * appends to it. Both network callbacks pass their outcome through mHander, whose case 1 and case
 * 2 update show_list, notify the adapter, report the list through GetDate and finish the gesture
 * with a status. show_list is the caller's list changed in place, and page is the offset counter
 * both paths touch.
 */
package com.ixdatec.zixun;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixdatec.entity.Zixun;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZixunListener implements PullToRefreshLayout.OnRefreshListener {
    private Context context;
    private List<Zixun> show_list;
    private ZixunAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private GetDate date;

    public ZixunListener(List<Zixun> show_list, ZixunAdapter adapter, Context context, GetDate date) {
        this.show_list = show_list;
        this.adapter = adapter;
        this.context = context;
        this.date = date;
    }

    /**
     * Called after each successful refresh or load-more with show_list, so the owner can keep its
     * reference to the displayed list.
     */
    public interface GetDate {
        public void getData(List<Zixun> zixuns);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Kept in a field because the asynchronous callbacks and the handler finish the gesture on
        // this layout; without it they would find it null on first use.
        this.pullToRefreshLayout = pullToRefreshLayout;
        featch1();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        featch2();
    }

    private void featch1() {
        String url1 = MyApplication.urlAPI + "api/home_img.json";
        VolleyRequestUtil.RequestGet(context, "https://app.carnews.example/api/news_list.json", "zixun", new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    //下拉刷新 重新加载数据
                    List<Zixun> date = new ArrayList<>();
                    // A missing or non-array newslist throws JSONException, which lands in the
                    // outer catch and reports FAIL.
                    JSONArray ss = new JSONObject(result).getJSONArray("newslist");
                    for (int i = 0; i < ss.length(); i++) {
                        // Each item is parsed in its own try, so one malformed entry is skipped
                        // without losing the rest; title, created_at and url are required, while
                        // browse_number and news_img_url fall back to defaults.
                        try {
                            Zixun zixun = new Zixun();
                            JSONObject json_obj = ss.getJSONObject(i);
                            zixun.setZixun_title(json_obj.getString("title"));
                            // created_at is read as epoch milliseconds and formatted as a date in
                            // the device's default time zone; for example 86400000 gives
                            // 1970-01-02 in UTC.
                            zixun.setZixun_time("" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Timestamp(json_obj.getLong("created_at")).getTime())));
                            if (json_obj.has("browse_number")) {
                                zixun.setZixun_num("" + json_obj.getInt("browse_number"));
                            } else {
                                zixun.setZixun_num("0");
                            }
                            if (json_obj.has("news_img_url")) {
                                zixun.setZixun_imageurl("http://app.carnews.example" + json_obj.getString("news_img_url"));
                            } else {
                                zixun.setZixun_imageurl("");
                            }
                            zixun.setZixun_wap(json_obj.getString("url"));
                            date.add(zixun);
                        } catch (Exception e) {
                        }
                    }
                    // An empty result finishes the refresh as SUCCEED without touching the current
                    // list, so the old items stay on screen.
                    if (date.size() != 0 && date != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = date;
                        // The list is handed to the handler rather than applied here; the
                        // handler's case 1 replaces the contents of show_list.
                        mHander.sendMessage(message);
                    } else {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    /**
     * 上拉更新
     */
    private int page = 0;

    /**
     * page counts the load-more pages already shown; 0 means only the first list. It goes up
     * before the request, so the first load-more asks for offset=1. Case 2 takes it back down when
     * that page is empty, and a failed or rejected request does too, so the same offset is asked
     * for again next time.
     */
    private void featch2() {
        // Example: after two good load-more pages page is 2, so the third pull asks for offset=3;
        // if that fails, page drops back to 2 and the next pull asks for offset=3 again.
        page = page + 1;
        String url = MyApplication.urlAPI + "api/news_list.json?offset=" + page;
        Log.i("page", url);
        VolleyRequestUtil.RequestGet(context, url, "aaa", new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                final Message ms = new Message();
                ms.what = 2;
                ms.obj = result;
                try {
                    // Only a msg of exactly success continues; any other value, or a missing msg,
                    // takes the error path, which also undoes the increment.
                    if (new JSONObject(result).getString("msg").equals("success")) {
                        // 确认结果中含有 newslist
                        new JSONObject(result).getJSONArray("newslist");
                        mHander.sendMessage(ms);
                    } else {
                        onMyError(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onMyError(null);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                page = page - 1;
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }


    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds this
     * listener and runs handleMessage there.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A refresh restarts paging, so the next load-more asks for offset=1 again.
                    page = 0;
                    // Cleared and refilled rather than replaced, so every holder of show_list sees
                    // the new items.
                    show_list.clear();
                    List<Zixun> zixuns = (List<Zixun>) msg.obj;
                    show_list.addAll(zixuns);
                    adapter.updateListView(show_list);
                    date.getData(show_list);
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 2:
                    String result = (String) msg.obj;
                    List<Zixun> list = null;
                    try {
                        list = new ArrayList<>();
                        JSONArray sss = new JSONObject(result).getJSONArray("newslist");
                        for (int i = 0; i < sss.length(); i++) {
                            try {
                                Zixun zixun = new Zixun();
                                JSONObject json_obj = sss.getJSONObject(i);
                                zixun.setZixun_title(json_obj.getString("title"));
                                zixun.setZixun_time("" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Timestamp(json_obj.getLong("created_at")).getTime())));
                                if (json_obj.has("browse_number")) {
                                    zixun.setZixun_num("" + json_obj.getInt("browse_number"));
                                } else {
                                    zixun.setZixun_num("0");
                                }
                                if (json_obj.has("news_img_url")) {
                                    zixun.setZixun_imageurl("http://app.carnews.example" + json_obj.getString("news_img_url"));
                                } else {
                                    zixun.setZixun_imageurl("");
                                }
                                zixun.setZixun_wap(json_obj.getString("url"));
                                list.add(zixun);
                            } catch (Exception e) {
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Items skipped as malformed don't count; only a page with no parsable item
                    // rolls the counter back.
                    if (list.size() == 0) {
                        page = page - 1;
                    }
                    // New items are appended after the existing ones, with no check for entries
                    // already in show_list.
                    show_list.addAll(list);
                    adapter.updateListView(show_list);
                    date.getData(show_list);
                    // Success is reported here; the error callbacks report FAIL.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };

}
