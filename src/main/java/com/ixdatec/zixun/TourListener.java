/*
 * Serves pull-to-refresh and load-more requests for a list of Tour items by fetching pages from a
 * remote JSON endpoint. A refresh fetches the first page and replaces the contents of the shared
 * list. After a one-second delay mHander rebinds the adapter, finishes the refresh and hands the
 * list to the GetDate callback. A load-more raises the page offset, checks the reply and passes
 * the raw text to mHander, which parses it and appends the rows.
 */
package com.ixdatec.zixun;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ixdatec.entity.Tour;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自驾游 刷新和加载监听接口
 */

public class TourListener  implements PullToRefreshLayout.OnRefreshListener {
    /**
     * The caller passes this list in and the adapter shows it; it is cleared and appended in
     * place, so every holder of the reference sees the changes.
     */
    List<Tour> show_list;
    TourAdapter adapter;
    private Context context;
    private ViewGroup group;
    GetDate date;

    public TourListener(List<Tour> show_list, TourAdapter adapter, Context context, ViewGroup group, GetDate date) {
        this.show_list = show_list;
        this.adapter = adapter;
        this.context = context;
        this.group = group;
        this.date = date;
    }

    /**
     * Offset of the last page loaded, where 0 means only the first page is shown; a refresh resets
     * it, each load-more raises it first and a failed load lowers it again.
     */
    int page = 0;
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Kept so the asynchronous callbacks and mHander can finish this layout; a later call
        // overwrites it, so replies finish whichever layout called last.
        this.pullToRefreshLayout = pullToRefreshLayout;
        featch1();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        featch2();
    }


    PullToRefreshLayout pullToRefreshLayout;
    //刷新
    private void featch1() {
        String url = "https://app.vendor.example/api/gos_list.json";
        VolleyRequestUtil.RequestGet(context, url, "zijia", new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // Any msg other than "success" counts as a failure and ends the refresh with
                    // FAIL.
                    if (new JSONObject(result).getString("msg").equals("success")) {
                        JSONObject json = new JSONObject(result);
                        JSONArray listarray = json.getJSONArray("selfdrivinglist");
                        List<Tour> list = new ArrayList<>();
                        for (int i = 0; i < listarray.length(); i++) {
                            JSONObject obj = listarray.getJSONObject(i);
                            Tour zijia = new Tour();
                            zijia.setFlag(obj.getString("flag"));
                            zijia.setGos_id(obj.getString("gos_id"));
                            // Rows on the first page are numbered from 1 in reply order.
                            zijia.setTour_num((i + 1) + "");
                            zijia.setGos_status(obj.getString("gos_status"));
                            zijia.setTour_place(obj.getString("gos_title"));

                            // Takes the characters at indexes 2 through 6 of the start time; a
                            // string shorter than 7 characters throws
                            // StringIndexOutOfBoundsException.
                            String data = "" + obj.getString("sign_start_time").substring(2, 7);
                            String dizhi = obj.getString("gos_title");
                            // Keeps the text before the first '.', then the part after the month
                            // character; for "A月B.C" the result is "B".
                            zijia.setTour_time(obj.getString("sign_start_time").split("\\.")[0].split("月")[1]);
                            zijia.setTour_endtime(obj.getString("sign_end_time"));
                            // The title is split after its second character: the first two go into
                            // head, and the rest follows the shortened start time in tou_che.
                            zijia.setTou_che(data + " " + dizhi.substring(2));
                            zijia.setHead(dizhi.substring(0, 2));
                            zijia.setTour_imageurl("http://app.vendor.example" + obj.getString("img_path"));
                            zijia.setgIntens_i(obj.getString("g_intens_i"));
                            zijia.setgIntens_v(obj.getString("g_intens_v"));
                            list.add(zijia);
                        }
                        // A refresh restarts paging, so the next load-more requests offset 1.
                        page = 0;
                        show_list.clear();
                        show_list.addAll(list);
                        // The list is already replaced at this point; the adapter update and
                        // refresh finish wait one second in mHander.
                        mHander.sendEmptyMessageDelayed(1, 1000);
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
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
    }


    //加载
    private void featch2() {
        page++;
        // After a refresh page is 0, so the first load-more requests offset=1 and the next
        // offset=2.
        String url = "https://app.vendor.example/api/gos_list.json?offset=" + page;
        Log.i("page", url);
        VolleyRequestUtil.RequestGet(context, url, "zijiayou", new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {


            @Override
            public void onMySuccess(String result) {

                Message ms = new Message();
                ms.what = 2;
                ms.obj = result;
                try {
                    if (new JSONObject(result).getString("msg").equals("success")) {
                        // Called only as a check: a reply without the array throws JSONException
                        // and is reported as a failure before anything reaches mHander.
                        new JSONObject(result).getJSONArray("selfdrivinglist");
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
                // Undoes the increment so the next attempt requests the same offset again.
                page--;
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);

            }
        });
    }

    /**
     * Built with the no-argument constructor, it runs on the Looper of the thread that creates
     * this listener, so the listener must be created on a thread that has one. Message 1 finishes
     * a refresh; message 2 appends a load-more page.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.updateListView(show_list);
                    group.invalidate();
                    pullToRefreshLayout.refreshFinish(pullToRefreshLayout.SUCCEED);
                    date.getData(show_list);
                    break;
                case 2:
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);

                        JSONArray listarray = json.getJSONArray("selfdrivinglist");
                        // Numbering continues from the rows already shown: with 10 rows, the first
                        // new item is numbered 11.
                        int length = show_list.size();
                        for (int i = 0; i < listarray.length(); i++) {
                            JSONObject obj =listarray.getJSONObject(i);
                            Tour zijia = new Tour();
                            zijia.setFlag(obj.getString("flag"));
                            zijia.setGos_status(obj.getString("gos_status"));
                            zijia.setGos_id(obj.getString("gos_id"));
                            zijia.setTour_num((length + i + 1) + "");
                            zijia.setTour_place(obj.getString("gos_title"));

                            String data = "" + obj.getString("sign_start_time").substring(2, 7);
                            String dizhi = obj.getString("gos_title");
                            zijia.setTour_time(obj.getString("sign_start_time").split("\\.")[0].split("月")[1]);
                            zijia.setTour_endtime(obj.getString("sign_end_time"));
                            zijia.setTou_che(data + " " + dizhi.substring(2));
                            zijia.setHead(dizhi.substring(0, 2));
                            zijia.setTour_imageurl("http://app.vendor.example" + obj.getString("img_path"));
                            zijia.setgIntens_i(obj.getString("g_intens_i"));
                            zijia.setgIntens_v(obj.getString("g_intens_v"));
                            show_list.add(zijia);
                        }
                        adapter.updateListView(show_list);
                        pullToRefreshLayout.loadmoreFinish(pullToRefreshLayout.SUCCEED);
                    } catch (JSONException e) {
                        // On a parse error, rows appended before the failure stay in the list and
                        // are still shown, and the load ends with FAIL.
                        e.printStackTrace();
                        adapter.updateListView(show_list);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    break;
            }
        }
    };

    /***
     * 自定义接口回调
     */



    public interface GetDate {
        /**
         * Receives the list after each successful refresh; load-more does not call it.
         */
        void getData(List<Tour> show_list);
    }
}
