/*
 * Shows a paged, pull-to-refresh list of self-drive tour entries for one shop, and opens a detail
 * screen when a row is tapped. Every load goes through featch_Data. Its callback reads the shared
 * index and isRefresh fields to decide whether the returned page replaces the list or is appended
 * to it. A swipe refresh resets index to 1 and sets isRefresh; a load-more request increments
 * index and clears isRefresh, and onLoadFailed undoes that increment. The swipe gesture is
 * switched off while a load-more request is in flight and switched back on when it ends either
 * way.
 */
package com.ixdatec.main.shop_4s.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.entity.DriverList;
import com.ixdatec.main.shop_4s.ActiveDetailActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverListActivity extends AppCompatActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Page number sent as pageNo. It starts at 1 and only moves up by one per load-more, or back
     * by one when a load-more fails.
     */
    private int index = 1;
    /**
     * Read later by the response and failure callbacks, so it must be set before featch_Data is
     * called.
     */
    private boolean isRefresh = true;
    /**
     * Rows shown by the adapter and read by item clicks; reassigned to the parsed page on each
     * refresh.
     */
    private List<DriverList> driverListList = new ArrayList<>();
    private DriverAdp driverAdp;
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_list);
        ButterKnife.bind(this);
        // A missing extra leaves this null, which encodeParam sends as the text "null".
        shopId = getIntent().getStringExtra("shopId");
        initRecycle();
    }

    public void initRecycle() {
        driverAdp = new DriverAdp(R.layout.item_driver_list, driverListList);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(this);
        driverAdp.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setNestedScrollingEnabled(false);
        rvList.setHasFixedSize(true);
        rvList.setFocusable(false);
        rvList.setAdapter(driverAdp);

        // The first load runs with index 1 and isRefresh true, so its result replaces the empty
        // list.
        featch_Data();

        driverAdp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(DriverListActivity.this, ActiveDetailActivity.class);
                // The row id goes as the string extra "id", and the whole row goes as the
                // serializable extra "list".
                String list_id = driverListList.get(position).getId() + "";
                DriverList driverList = driverListList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", driverList);
                intent.putExtra("id", list_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.backimage)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        index++;
        isRefresh = false;
        // Stops a swipe refresh from resetting index while this page loads; both the success and
        // the failure path turn it back on.
        swipeLayout.setEnabled(false);
        featch_Data();
    }

    @Override
    public void onRefresh() {
        // Re-arms load-more, which loadMoreEnd may have turned off after an empty page.
        driverAdp.setEnableLoadMore(true);
        driverListList.clear();
        driverAdp.notifyDataSetChanged();
        // Reset before the request so the URL asks for the first page again.
        index = 1;
        isRefresh = true;
        featch_Data();
    }

    public void featch_Data(){
        // For example, index 3 and shop id "a b" give pageNo=3&shopId=a+b, since URLEncoder writes
        // a space as a plus sign.
        String url = "https://api.autoservice.example//api/auto_4s/selfDriverTour/index.json?pageNo=" + index + "&shopId=" + encodeParam(shopId);
        Log.d("url", url+isRefresh+driverListList.size());
        // Cookies come from the "cookie2" preference, turned into a map by SerialUtils, and go
        // with the request tagged "dlst".
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"dlst",url, cookies, new VolleyRequest() {


            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing success key throws JSONException, which also ends in onLoadFailed.
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        JSONArray dataArr = obj.getJSONArray("data");
                        List<DriverList> pageList = parseData(dataArr);
                        Log.d("ss", response.toString()+isRefresh);
                        if (isRefresh) {
                            driverListList.clear();
                            swipeLayout.setRefreshing(false);
                            // The field now points at the parsed page, and that same list goes to
                            // setNewData, so item clicks index the rows the adapter shows.
                            driverListList = pageList;
                            driverAdp.setNewData(driverListList);
                        }else {
                            Log.d("sizeTT",pageList.size()+"");
                            // An empty page marks the end. loadMoreEnd stops further requests,
                            // while loadMoreComplete lets the next scroll ask for the following
                            // page. The page goes in by addData, as setNewData would undo the end.
                            swipeLayout.setEnabled(true);
                            driverAdp.addData(pageList);
                            if(pageList.size()>0){
                                driverAdp.loadMoreComplete();
                            }else{
                                driverAdp.loadMoreEnd();
                            }
                        }
                        // Runs after both branches. It turns load-more off when the rows do not
                        // fill the list's visible height, so a short list does not keep requesting
                        // pages.
                        driverAdp.disableLoadMoreIfNotFullPage();
                        Log.d("sizeSS",driverListList.size()+"");
                    } else {
                        onLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                onLoadFailed();
            }
        });




    }
    private void onLoadFailed() {
        // A failed refresh only stops the spinner; index is still 1 and the list stays as
        // onRefresh cleared it.
        if (isRefresh) {
            swipeLayout.setRefreshing(false);
        } else {
            // Rolls back the increment from onLoadMoreRequested. If page 2 fails, index returns to
            // 1, so the next load-more asks for page 2 again.
            index--;
            swipeLayout.setEnabled(true);
            // Shows the adapter's load-failed footer instead of ending paging.
            driverAdp.loadMoreFail();
        }
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into "null" before encoding. UTF-8 is always supported, so
            // the catch only wraps the checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Converts each element to a DriverList with Gson. optJSONObject gives null for an element
     * that is not an object, and the exception that follows is caught, so the rows parsed before
     * it are still returned.
     */
    public ArrayList<DriverList> parseData(JSONArray array) {
        ArrayList<DriverList> tempList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                DriverList p = gson.fromJson(obj.toString(), DriverList.class);
                tempList.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempList;
    }


}
