/*
 * Shows the news list screen. onCreateView wires up the list, its adapter, a pull-to-refresh
 * listener, item taps that open a web view, and a back-to-top button driven by scrolling.
 * fetchData loads the first page once, fills zixuns in place and passes it through the handler,
 * which hides the loading dialog and refreshes the adapter. zixuns is shared by reference with the
 * adapter and with ZixunListener, so refresh and load-more edit the same list that item taps index
 * into. When a load fails, an error view offers to run fetchData again.
 */
package com.ixdatec.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Zixun;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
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

public class Zixun_Fragment extends Fragment implements Handler.Callback{
    private View v;
    private PullableListView zixunlist;
    private ZixunAdapter adapter;
    private List<Zixun> zixuns;
    private ImageView to_top;
    /**
     * Built with this fragment as its Callback, so messages sent from fetchData arrive in
     * handleMessage below.
     */
    Handler handler = new Handler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.find_zixun_fragment, container, false);
        zixunlist = (PullableListView) v.findViewById(R.id.driving_zixun);
        zixun_l= (LinearLayout) v.findViewById(R.id.zixun_l);
        to_top= (ImageView) v.findViewById(R.id.to_top);
        to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zixunlist.smoothScrollToPosition(0);
            }
        });
        // Created before fetchData and the adapter, so both, and later ZixunListener, hold one
        // list object.
        zixuns = new ArrayList<>();
        fetchData();

        adapter = new ZixunAdapter(zixuns, getActivity());
        zixunlist.setAdapter(adapter);

        PullToRefreshLayout refreshView = (PullToRefreshLayout) v.findViewById(R.id.zixun_refresh_view);
        // The GetDate callback receives the listener's show_list, which is this same zixuns
        // object, so the reassignment keeps item taps indexing the list on screen.
        refreshView.setOnRefreshListener(new ZixunListener(zixuns, adapter, getActivity(), new ZixunListener.GetDate() {
            @Override
            public void getData(List<Zixun> list) {
                zixuns = list;
            }
        }));
        zixunlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZixunWebViewActivity.class);
                // Looks up the tapped row's item by position in zixuns and passes its link, title
                // and image URL on to ZixunWebViewActivity.
                intent.putExtra("url", zixuns.get(position).getZixun_wap());
                intent.putExtra("title", zixuns.get(position).getZixun_title());
                intent.putExtra("img_url", zixuns.get(position).getZixun_imageurl());
                startActivity(intent);
            }
        });
        zixunlist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // When scrolling stops, the button follows the final position: it is shown
                        // if the last row is visible and hidden if the first row is; when both
                        // hold, as with a short list, the second check wins and it stays hidden.
                        if (zixunlist.getLastVisiblePosition() == zixunlist.getCount() - 1) {
                            //此处判断下拉到了最后一条
                            to_top.setVisibility(View.VISIBLE);
                        }
                        if (zixunlist.getFirstVisiblePosition() == 0) {
                            //此处判断上拉到了第一条
                            to_top.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Only a finger drag turns on the per-frame checks in onScroll; flings and
                        // the idle state leave them off.
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(scrollFlag){
                    // When ScreenUtil reports the list's bottom edge above the screen height, the
                    // button is left unchanged.
                    if(ScreenUtil.getScreenViewBottomHeight(zixunlist) < ScreenUtil.getScreenHeight(getActivity())){
                        return;
                    }else {
                        // Compares the top row with the one seen last time: moving from 3 to 5
                        // shows the button, moving from 5 to 3 hides it, and an unchanged top row
                        // returns without updating lastVisibleItemPosition.
                        if(firstVisibleItem > lastVisibleItemPosition){
                            to_top.setVisibility(View.VISIBLE);
                        }else if (firstVisibleItem < lastVisibleItemPosition){
                            to_top.setVisibility(View.GONE);
                        }else{
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });
        return v;
    }

    private LinearLayout zixun_l;
    /**
     * 访问网络获取数据并且展示
     */
    private void fetchData() {
        // Shows a loading dialog that each outcome below hides, whether through the handler, the
        // empty branch or onMyError.
        UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
        VolleyRequestUtil.RequestGet(getActivity(), "https://app.carnews.example/api/news_list.json", "zixun", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONArray ss = new JSONObject(result).getJSONArray("newslist");
                    // Items go straight into zixuns, the list the adapter and ZixunListener share;
                    // a malformed entry is skipped by the inner catch.
                    for (int i = 0; i < ss.length(); i++) {
                        try {
                            Zixun zixun = new Zixun();
                            JSONObject json_obj = ss.getJSONObject(i);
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
                            zixuns.add(zixun);
                        } catch (Exception e) {
                        }
                    }
                    // With nothing parsed, the dialog is just hidden and the list stays empty; no
                    // error view is shown.
                    if (zixuns.size() != 0 && zixuns != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = zixuns;
                        handler.sendMessage(message);
                    } else {
                        UIHelper.hideDialogForLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad response body is treated like a network failure and shows the same
                    // retry view.
                    onMyError(null);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // zixun_l is the container passed to ErrorDialog, and a retry runs the whole load
                // again, loading dialog included.
                ErrorDialog.showErrorView(getActivity(),zixun_l, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        fetchData();
                    }

                    @Override
                    public void toFinish() {

                    }
                });
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                UIHelper.hideDialogForLoading();
                List<Zixun> show_list = (List<Zixun>) msg.obj;
                adapter.updateListView(show_list);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing more
        // for a plain Handler.
        return false;
    }

    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued requests tagged zixun, which covers fetchData and the refresh request in
        // ZixunListener; load-more uses the tag aaa and is not included.
        MyApplication.mQueue.cancelAll("zixun");
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
