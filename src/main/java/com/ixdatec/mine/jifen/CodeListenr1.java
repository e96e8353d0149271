/*
 * Handles pull-down and pull-up gestures for the all-points list. A pull-up raises the page
 * counter and requests that offset; the reply is parsed into Code rows that are appended to the
 * shared list_code. A message to mHandler then notifies the adapter and finishes the gesture as
 * succeeded. A failed request undoes the page step and finishes load-more as failed. A pull-down
 * only records the layout. The layout field is set by the gesture callbacks, so the request paths
 * and featch2 need one of those callbacks to have run first.
 */
package com.ixdatec.mine.jifen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.ixdatec.entity.Code;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeListenr1 implements PullToRefreshLayout.OnRefreshListener,Handler.Callback {

    private PullableListView listView;
    private List<Code> list_code;
    private CodeAdapter adapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private Context context;
    /**
     * The page counter is sent as the offset. It starts at 0 because the fragment has already
     * loaded offset 0; each pull-up adds one and each failed load takes it back.
     */
    private int page = 0;

    private Handler mHandler;
    public CodeListenr1(PullableListView listView, List<Code> list_code, CodeAdapter adapter, Context context){
        this.listView = listView;
        this.context = context;
        this.list_code = list_code;
        this.adapter = adapter;
        // The Handler is bound to the thread that builds this listener, so messages are handled on
        // the fragment's initView thread.
        mHandler =new Handler(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down only keeps the layout for later finish calls; no request is sent from here.
        this.pullToRefreshLayout = pullToRefreshLayout;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        // For example, the first pull-up turns page 0 into 1 and requests offset=1. If that fails,
        // page drops back to 0, so the next pull-up asks for offset=1 again.
        page++;
        featch(page);
    }
    private void featch(final int offset){
        String url = MyApplication.urlAPI+"api/get_point_list.json?offset="+offset;
        Map<String,String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcc", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(jsonObject.getBoolean("success")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Offset 0 is treated as a fresh first batch: the list is emptied, and
                        // message 0 later finishes a refresh instead of a load-more.
                        if(offset==0){
                            list_code.clear();
                        }else{
                            // If this listener's list is empty, it switches to the list the
                            // fragment stored under "listcode". If nothing is stored there,
                            // refreshFinish is called and the rows go into the still-empty local
                            // list.
                            if(list_code.size()==0){
                                List<Code> stored = (List<Code>) MyApplication.getInstance().getMap().get("listcode");
                                if(stored==null){
                                    pullToRefreshLayout.refreshFinish(5);
                                }else{
                                    list_code = stored;
                                }
                            }
                            // Fewer than 20 entries means this is the last batch. For example, 7
                            // rows at offset 3 turn off pull-up and finish the layout, then still
                            // append the 7 rows and send message 1.
                            if(jsonArray.length()<20){
                                listView.isUP = false;//不能上拉加载更多
                                pullToRefreshLayout.refreshFinish(5);//最后一页

                            }
                        }

                        for (int i=0;i<jsonArray.length();i++){
                            Code code = new Code();
                            code.setService(jsonArray.getJSONObject(i).getString("order_name"));
                            // An is_add of 1 keeps point_amt positive and any other value negates
                            // it, the same mapping the fragments use.
                            if (jsonArray.getJSONObject(i).getInt("is_add")==1){
                                code.setCode(jsonArray.getJSONObject(i).getInt("point_amt"));
                            }else {
                                code.setCode(0-jsonArray.getJSONObject(i).getInt("point_amt"));
                            }
                            code.setCodenum("(订单编码:"+jsonArray.getJSONObject(i).getString("order_id")+")");
                            code.setTime(Tools.parseDate1(jsonArray.getJSONObject(i).getString("created_at")));
                            list_code.add(code);
                        }
                        // Rows are appended here, and the message makes the handler notify the
                        // adapter and end the right gesture.
                        if(offset==0){
                            mHandler.sendEmptyMessage(0);
                        }else{
                            mHandler.sendEmptyMessage(1);
                        }
                    }else{
                        // Both failure paths report the load-more as failed and undo the page
                        // step, so the next pull-up asks for the same offset.
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);//加载失败
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);//加载失败
                    page--;

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);//加载失败
                page--;
            }
        });
    }
    /**
     * Replaces the list with ten identical fixed rows and refreshes the adapter, without touching
     * the layout.
     */
    private void featch1(){
        list_code.clear();
        for (int i =0;i<10;i++){
            Code code = new Code();
            code.setService("常规保养");
            code.setCode(999);
            code.setCodenum("(订单编码:00000000123)");
            code.setTime("2016-07-11 15:00:00");
            list_code.add(code);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Appends two fixed rows, then finishes load-more as succeeded, using the layout stored by an
     * earlier gesture.
     */
    private void featch2(){
        for (int i =0;i<2;i++){
            Code code = new Code();
            code.setService("常规保养");
            code.setCode(999);
            code.setCodenum("(订单编码:00000000123)");
            code.setTime("2016-07-11 15:00:00");
            list_code.add(code);
        }
        adapter.notifyDataSetChanged();
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);//加载成功
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 0 ends a refresh and message 1 ends a load-more. Both notify the adapter first
        // so the appended rows show up.
        switch (message.what){
            case 0:
                adapter.notifyDataSetChanged();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);//加载成功
                break;
            case 1:
                adapter.notifyDataSetChanged();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);//加载成功
                break;
        }
        return false;
    }
}
