/*
 * Drives a pull-to-refresh home screen. A pull-down reloads the banner images and the first page
 * of news, and a pull-up appends the next page. Network callbacks check or parse the JSON and post
 * it to a Handler: case 0 fills the banner URL and link lists, case 1 replaces the news list and
 * resets paging, and case 2 appends a page. The lists, adapter and callback come from the caller
 * and are changed in place. The layout from the latest pull is stored before any request is sent,
 * because every callback finishes or fails the pull through it.
 */
package com.ixdatec.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Zixun;
import com.ixdatec.utils.imagecycleview.ImageCycleView1;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.ixdatec.zixun.ZixunAdapter1;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeListener implements PullToRefreshLayout.OnRefreshListener {
    private ImageCycleView1 mAdView;
    private ArrayList<String> mImageUrl;
    private ImageCycleView1.ImageCycleViewListener mAdCycleViewListener;
    private Context context;
    private ZixunAdapter1 adapter;
    private List<Zixun> zixuns = new ArrayList<>();
    /**
     * Counts the pages loaded after the first. Load-more increments it before each request, a
     * failed load-more rolls it back, and a successful refresh resets it to 0.
     */
    private int page = 0;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Receives the whole news list after every refresh and after every appended page.
     */
    private GetDate date;
    public interface GetDate{
        public void getData(List<Zixun> zixuns);
    }


    /**
     * Holds banner link targets that run in parallel with mImageUrl after a refresh: entry i is
     * the link for image i, or null when the server sent none.
     */
    private List<String> lun_list;
    /**
     * The lists and the adapter are stored by reference, so the Handler's clear and addAll calls
     * change the caller's own zixuns and mImageUrl.
     */
    public HomeListener(Context context, ImageCycleView1 mAdView, ArrayList<String> mImageUrl,
                        ImageCycleView1.ImageCycleViewListener mAdCycleViewListener, ZixunAdapter1 adapter,
                        List<Zixun> zixuns,GetDate date) {
        super();
        this.context = context;
        this.mAdView = mAdView;
        this.mImageUrl = mImageUrl;
        this.mAdCycleViewListener = mAdCycleViewListener;
        this.adapter = adapter;
        this.zixuns = zixuns;
        this.date=date;
        lun_list=new ArrayList<>();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The layout is stored first because both refresh requests report their outcome through
        // this field.
        this.pullToRefreshLayout = pullToRefreshLayout;
        featch1();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        // The load-more indicator is closed at once, before the request is sent. A failure is
        // reported through refreshFinish(PullToRefreshLayout.FAIL) instead.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        featch2();
    }

    private void featch2() {
        // For example, page goes from 0 to 1, so the first load-more asks for offset=1. If that
        // request fails, page drops back to 0 and the next pull-up asks for offset=1 again.
        page++;
        String url = MyApplication.urlAPI + "api/news_list.json" + "?offset=" + page;
        VolleyRequestUtil.RequestGet(context, url, "aaa", new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Message ms = new Message();
                ms.what = 2;
                ms.obj = result;
                try {
                    if (new JSONObject(result).getString("msg").equals("success")) {
                        JSONArray js = new JSONObject(result).getJSONArray("newslist");
                        // a short page means there is nothing more to load
                        if (js.length() < 20) {
                            pullToRefreshLayout.setCanPullUp(false);
                        }
                        // The raw reply is posted rather than the parsed array, so case 2 parses
                        // the JSON a second time.
                        mHander.sendMessage(ms);
                    } else {
                        // Rolling page back lets the next pull-up retry the same offset. The
                        // failure is reported through refreshFinish, because the load-more
                        // indicator was already closed in onLoadMore.
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    page--;
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                page--;
            }
        }

        );
    }

    private void featch1() {
        // Two independent GETs go out, one for the banners and one for the first news page, and
        // they can complete in either order. Only the news request ends the pull with SUCCEED.
        String url = MyApplication.urlAPI + "api/home_img.json";
        VolleyRequestUtil.RequestGet(context, url, "aaa", new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The banner URL and link lists are emptied as soon as any reply arrives, before
                // its status is checked. Case 0 refills them.
                mImageUrl.clear();
                lun_list.clear();
                Message ms = new Message();
                ms.what = 0;
                ms.obj = result;
                try {
                    // The status field is checked before anything else is read. Only a reply whose
                    // msg is "success" is posted to case 0, which parses its list.
                    if (new JSONObject(result).getString("msg").equals("success")) {
                        mHander.sendMessage(ms);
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

        VolleyRequestUtil.RequestGet(context, "https://app.example/api/news_list.json", "zixun", new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    // Each item is parsed inside its own try block. If an item lacks title,
                    // created_at or url, or holds a value of the wrong type, it throws and is
                    // skipped, so one bad item does not drop the whole page.
                    List<Zixun> list = new ArrayList<Zixun>();
                    JSONArray array = new JSONObject(result).getJSONArray("newslist");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            Zixun zixun = new Zixun();
                            JSONObject a = array.getJSONObject(i);
                            zixun.setZixun_title(a.getString("title"));
                            // created_at is read as epoch milliseconds and formatted as a
                            // yyyy-MM-dd date in the device's default time zone.
                            zixun.setZixun_time("" + new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(new Timestamp(a.getLong("created_at"))
                                            .getTime())));
                            // browse_number and news_img_url are optional. A missing count is
                            // shown as "0", a missing image becomes an empty string, and an image
                            // path that is present gets the site host put in front of it.
                            if (a.has("browse_number")) {
                                zixun.setZixun_num(a.getInt("browse_number") + "");
                            } else {
                                zixun.setZixun_num("0");
                            }

                            if (a.has("news_img_url")) {
                                zixun.setZixun_imageurl("http://app.example" + a.getString("news_img_url"));
                            } else {
                                zixun.setZixun_imageurl("");
                            }

                            zixun.setZixun_wap(a.getString("url"));
                            list.add(zixun);
                        } catch (Exception e) {
                        }
                    }
                    // An empty parsed page is not posted. The pull ends as SUCCEED, and the
                    // current list, the page count and the pull-up state all stay as they were.
                    if (!(list.size() == 0 || list == null)) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = list;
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
     * Messages arrive through sendMessage, so each case runs on the thread whose looper this
     * Handler was created with, one at a time and in the order the messages were sent. All three
     * cases change the shared lists.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String jsonstr = (String) msg.obj;
                    try {
                        JSONObject ob = new JSONObject(jsonstr);

                        JSONArray ja = ob.getJSONArray("list");
                        for (int i = 0; i < ja.length(); i++) {
                            // Entries with an empty img_url are left out of both lists, which
                            // keeps them the same length. A null img_href adds a null entry so
                            // that link i still matches image i. For example, [{img_url "/a.png",
                            // img_href null}, {img_url ""}] yields one prefixed URL and lun_list
                            // [null].
                            if (ja.getJSONObject(i).getString("img_url") != null &&
                                    !ja.getJSONObject(i).getString("img_url").equals("")) {
                                mImageUrl.add("http://app.example" +
                                        ja.getJSONObject(i).getString("img_url"));
                                if (!ja.getJSONObject(i).isNull("img_href")) {
                                    lun_list.add(ja.getJSONObject(i).getString("img_href"));
                                } else {
                                    lun_list.add(null);
                                }
                            }
                            // The link list is published in the application map by reference, so
                            // readers of "lun_list" see the same list this Handler fills. It is
                            // put again on every pass of the loop.
                            MyApplication.getInstance().getMap().put("lun_list", lun_list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This line runs even after a JSON error, so the banner shows whatever images
                    // were added before the error.
                    mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                    break;
                case 1:
                    // A refresh replaces the list in place, resets paging to 0 and turns pull-up
                    // back on, which an earlier short page may have switched off.
                    zixuns.clear();
                    page = 0;
                    pullToRefreshLayout.setCanPullUp(true);
                    List<Zixun> list = (List<Zixun>) msg.obj;
                    zixuns.addAll(list);
                    adapter.updateListView(zixuns);
                    date.getData(zixuns);
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 2:
                    // When the local list is empty, it is replaced by the list stored under
                    // "zicuns" in the application map, if that key exists. From then on, appends
                    // and callbacks use that list instead of the one passed to the constructor.
                    if (zixuns.size() == 0) {
                        if (MyApplication.getInstance().getMap().containsKey("zicuns")) {
                            zixuns = (List<Zixun>) MyApplication.getInstance().getMap().get("zicuns");
                        }
                    }
                    List<Zixun> foot = null;
                    String foot_s = (String) msg.obj;
                    try {
                        foot = new ArrayList<Zixun>();
                        JSONObject object = new JSONObject(foot_s);
                        JSONArray array = object.getJSONArray("newslist");
                        // Uses the same per-item parsing as the refresh path; any item that throws
                        // is skipped with continue, and the rest of the page is kept.
                        for (int i = 0; i < array.length(); i++) {
                            Zixun zixun = null;
                            try {
                                zixun = new Zixun();
                                JSONObject a = array.getJSONObject(i);
                                zixun.setZixun_title(a.getString("title"));
                                zixun.setZixun_time("" + new SimpleDateFormat("yyyy-MM-dd")
                                        .format(new Date(new Timestamp(a.getLong("created_at"))
                                                .getTime())));
                                if (a.has("browse_number")) {
                                    zixun.setZixun_num(a.getInt("browse_number") + "");
                                } else {
                                    zixun.setZixun_num("0");
                                }
                                if (a.has("news_img_url")) {
                                    zixun.setZixun_imageurl("http://app.example" + a.getString("news_img_url"));
                                } else {
                                    zixun.setZixun_imageurl("");
                                }
                                zixun.setZixun_wap(a.getString("url"));
                                foot.add(zixun);
                            } catch (Exception e) {
                                continue;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // If the outer parse fails, foot is still the empty list created before it.
                    // Nothing is appended, but the callback and the adapter are still notified.
                    zixuns.addAll(foot);
                    date.getData(zixuns);
                    // Appends refresh the adapter with notifyDataSetChanged, while a full refresh
                    // in case 1 goes through updateListView.
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * When the list view has an adapter, its layout height is set to Constants.list_height. Each
     * item is also built through getView and measured with unspecified specs. With no adapter, the
     * height is left unchanged.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            System.out.println("高度为xiche：" + Constants.list_height);

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = Constants.list_height;
            listView.setLayoutParams(params);
        }
    }


}
