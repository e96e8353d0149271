/*
 * Shows only the earned points in a pull-to-refresh list. onCreateView builds the views through
 * initView, then feach requests the first batch filtered by is_add=1. A reply marked as a success
 * is posted to mHandler, and handleMessage adds the parsed entries to listCode, notifies the
 * adapter and stores the list under "listcode2". Further pages come from CodeListenr2, which gets
 * the same list and adapter. Any failure shows an error view whose retry calls feach again.
 */
package com.ixdatec.mine.jifen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Code;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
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

/**
 * 获积分
 */

public class CodeFragment2 extends Fragment implements Handler.Callback{

    private PullableListView list1;
    /**
     * This list is created once in initView and filled in place. The adapter, CodeListenr2 and the
     * "listcode2" map entry all point to this same object.
     */
    private List<Code> listCode;
    private CodeAdapter adapter;
    private LinearLayout la_err;

    private Handler mHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.codetab2,container,false);

        // initView has to come first, because feach and its callbacks use mHandler, listCode and
        // the adapter it creates.
        initView(view);
        feach();
        return view;
    }
    private void feach(){
        // The is_add=1 query parameter limits the first batch to entries that added points.
        String url = MyApplication.urlAPI+"api/get_point_list.json?offset=0&is_add=1";
        // The cookie text saved under "cookie2" is turned into the cookie map sent with the
        // request.
        Map<String,String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cvv", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A false "success" flag is turned into a JSONException, so it ends up in the
                    // same error handling as a reply that cannot be parsed.
                    if(jsonObject.getBoolean("success")){
                        UIHelper.hideDialogForLoading();
                        Message message = new Message();
                        message.obj = jsonObject;
                        message.what = 0;
                        // The JSON object is passed on as message 0; parsing happens in
                        // handleMessage on the thread that created mHandler.
                        mHandler.sendMessage(message);
                    } else {
                        throw new JSONException("success is false");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    // When the response isn't valid JSON or reports no success, the current list,
                    // possibly empty, is still stored under "listcode2" for the load-more listener.
                    MyApplication.getInstance().getMap().put("listcode2",listCode);
                    ErrorDialog.showErrorView(getActivity(), la_err, new ErrorInterface() {
                        @Override
                        public void toLoadAgain() {
                            // A retry opens the loading dialog again and repeats the same offset=0
                            // request.
                            UIHelper.showDialogForLoading(getActivity(),"",true);
                            feach();
                        }

                        @Override
                        public void toFinish() {

                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                ErrorDialog.showErrorView(getActivity(), la_err, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        UIHelper.showDialogForLoading(getActivity(),"",true);
                        feach();
                    }

                    @Override
                    public void toFinish() {

                    }
                });

            }
        });
        adapter.notifyDataSetChanged();
    }
    private void initView(View view) {
        mHandler = new Handler(this);
        la_err = (LinearLayout) view.findViewById(R.id.la_err);
        list1 = (PullableListView) view.findViewById(R.id.list1);
        // listCode starts empty and stays the same object; rows are only ever appended to it.
        list1.isPull = false;
        listCode = new ArrayList<>();
        adapter = new CodeAdapter(listCode,getActivity());
        list1.setAdapter(adapter);

        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_view);
        // CodeListenr2 gets this fragment's list and adapter, so the rows it loads are added to
        // the same list.
        pullToRefreshLayout.setOnRefreshListener(new CodeListenr2(list1,listCode,adapter,getActivity()));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case 0:
                JSONObject jsonObject = (JSONObject) message.obj;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        Code code = new Code();
                        code.setService(jsonArray.getJSONObject(i).getString("order_name"));
                        // An is_add of 1 keeps point_amt positive, and any other value negates it.
                        // For example, 20 with is_add 1 stays 20 and is shown as "+20".
                        if (jsonArray.getJSONObject(i).getInt("is_add")==1){
                            code.setCode(jsonArray.getJSONObject(i).getInt("point_amt"));
                        }else {
                            code.setCode(0-jsonArray.getJSONObject(i).getInt("point_amt"));
                        }
                        // The order id is wrapped in a bracketed label and shown on the row's
                        // order-number line.
                        code.setCodenum("(订单编码:"+jsonArray.getJSONObject(i).getString("order_id")+")");
                        code.setTime(Tools.parseDate1(jsonArray.getJSONObject(i).getString("created_at")));
                        listCode.add(code);
                    }
                    adapter.notifyDataSetChanged();
                    // The list is stored under "listcode2" only after every row has been parsed.
                    MyApplication.getInstance().getMap().put("listcode2",listCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false also passes the message to the Handler's own handleMessage, which is
        // empty for a plain Handler.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
