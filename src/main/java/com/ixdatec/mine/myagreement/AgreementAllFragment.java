/*
 * Shows a paged, pull-to-refresh list of agreement records and sends a tapped row to a screen
 * chosen by its contract state. onCreateView binds the views and triggers lazyLoad. onResume,
 * onRefresh and onLoadMore all go through featch, which queues a GET with cookie headers for the
 * page held in offset. Its response callback turns each JSON row into an AgreeEntity and hands the
 * list to the adapter. The fields offset, updateList and adapter are shared by those paths and by
 * the item click listener, which indexes updateList by row position. A Handler closes the pull or
 * load-more indicator.
 */
package com.ixdatec.mine.myagreement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.AgreeEntity;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.myagreement.adapter.AgreeAdapter;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull layout's listener, so onRefresh and onLoadMore below receive the drag
 * gestures once initView registers this fragment.
 */
public class AgreementAllFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener{

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. After unbind the
     * bound view fields are null, and the response callbacks test for that before touching views.
     */
    Unbinder unbinder;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.agree_list)
    PullableListView agreeList;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.pull_view)
    PullToRefreshLayout pullView;
    @BindView(R.id.la_err)
    LinearLayout laErr;
    /**
     * Replaced by featch whenever a first page is requested, so for each refresh the list view
     * gets a fresh adapter over an empty list.
     */
    private AgreeAdapter adapter;
    private View view;
    /**
     * Rows currently backing the list, in display order. The click listener reads it by position,
     * so it must match what the adapter shows. A first-page response replaces it and a load-more
     * response appends to it.
     */
    private List<AgreeEntity> updateList;

    /**
     * 保存数据
     */
    public static AgreementAllFragment newInstance(String describe) {
        AgreementAllFragment fragment = new AgreementAllFragment();
        Bundle bundle = new Bundle();
        // Arguments are attached before the value is written, so args is the same Bundle that was
        // just set.
        fragment.setArguments(bundle);
        Bundle args = fragment.getArguments();
        args.putString("AgreementFragment", describe);
        return fragment;
    }

    /**
     * Binds the views and wires the listeners first, then marks the fragment prepared and calls
     * lazyLoad, so the first fetch can only happen once the view fields exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_agreement_all, container, false);
        unbinder = ButterKnife.bind(this,view);
        initView();
        Log.e("AgreementAllFragment","Fragment &&&& onCreateView...");
        // Must come after binding and initView, because lazyLoad goes straight to featch, which
        // uses agreeList.
        isPrepared = true;
        lazyLoad();
        return view;
    }
    /**
     * Registers this fragment for pull gestures and picks a destination for a tapped row from its
     * contract_state. State 0 opens IdProveActivity. State 7 opens CardInfoActivity when
     * mould_type is 4 and InputInfoActivity otherwise. State 1 or 2 opens a web page for the
     * contract, and any other state does nothing.
     */
    private void initView() {
        pullView.setOnRefreshListener(this);
        agreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes updateList directly; this holds because the adapter is built
                // over, or updated with, this same list.
                AgreeEntity agreeEntity = updateList.get(position);

                if("0".equals(agreeEntity.getContract_state())){
                    Intent intent = new Intent(getActivity(), IdProveActivity.class);
                    String cont_id = updateList.get(position).getContract_id();
                    Bundle bundle1 = new Bundle();
                    // The whole entity travels as a Serializable extra, and contract_id is also
                    // passed as a separate string extra.
                    bundle1.putSerializable("agreeEntity",agreeEntity);
                    intent.putExtra("contract_id", cont_id);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }else if("7".equals(agreeEntity.getContract_state())){
                    Intent intent ;
                    if("4".equals(agreeEntity.getMould_type())){
                        intent = new Intent(getActivity(), CardInfoActivity.class);
                    }else {
                         intent = new Intent(getActivity(), InputInfoActivity.class);
                    }
                    String cont_id = updateList.get(position).getContract_id();
                    Bundle bundle1 = new Bundle();

                    // The next screen gets the identity number, party name, phone and mould type
                    // as plain extras besides the full entity. Any of these that the JSON held as
                    // null arrive as empty strings, because the parser maps nulls to empty text.
                    intent.putExtra("idNume",agreeEntity.getId_number());
                    intent.putExtra("useName",agreeEntity.getParty_name());
                    intent.putExtra("mobile" ,agreeEntity.getPhone_number());
                    intent.putExtra("mould_type" ,agreeEntity.getMould_type());
                    bundle1.putSerializable("agreeEntity",agreeEntity);
                    intent.putExtra("contract_id", cont_id);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }else if("1".equals(agreeEntity.getContract_state()) || "2".equals(agreeEntity.getContract_state())){
                    Intent intent = new Intent(getActivity(), Web_Common_Activity.class);
                    intent.putExtra("title", "电子合同");
                    // The page address is a fixed endpoint with the row's contract_id appended as
                    // the contractNo query value.
                    intent.putExtra("url", "https://api.agreement.example//api/contract/showpdfimage.json?contractNo=" + agreeEntity.getContract_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Clears the bound view fields. Requests still in flight then see agreeList or laErr as null
     * and return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Set in onCreateView; together with isVisible from LazyFragment and mHasLoadedOnce, it gates
     * lazyLoad.
     */
    private boolean isPrepared = false;
    /**
     * Latched after the first lazy fetch, so later calls to lazyLoad do not fetch again. onResume,
     * refresh and load more fetch regardless of it.
     */
    private boolean mHasLoadedOnce = false;
    @Override
    protected void lazyLoad() {
        // Returns unless the view is built, the fragment is visible and nothing has been loaded
        // yet. lazyLoad can be reached more than once, and only the first call that meets all
        // three conditions fetches.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //网络请求
        featch(false);
        // 数据是否已经加载过了，这里确保数据只加载一次
        mHasLoadedOnce = true;
    }

    /**
     * Page index sent as the index query value. 0 is the first page, onLoadMore adds 1 per page,
     * and refresh, the parse-failure path and both error-view actions put it back to 0.
     */
    private int offset = 0;
    /**
     * Loads one page. With isLoaderMore true it appends the rows to the current list; with false
     * it restarts from page 0 and replaces the list. The loading dialog opened here is closed at
     * the start of either callback.
     */
    private void featch(final boolean isLoaderMore) {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // A refresh ignores whatever offset held, so it always asks for the first page.
        if(!isLoaderMore){
            offset = 0;
        }
        // isUP is set true before each request. The response clears it when the page is short,
        // when success is false or when the body fails to parse.
        agreeList.isUP = true;
        // For a first page the list and adapter are replaced at once, so old rows disappear before
        // the response arrives. For load more the existing rows stay until the new ones are
        // appended.
        if (offset == 0) {
            updateList = new ArrayList<>();
            adapter = new AgreeAdapter(getActivity(), updateList, true);
            agreeList.setAdapter(adapter);
        }
        String cookie = "abbcd";
        // Request headers come from a string saved under cookie2 in the app preferences, turned
        // into a map by SerialUtils.toMap.
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // Example: onLoadMore after the first page leaves offset at 1, so the URL ends with
        // index=1.
        String url = MyApplication.urlAPI + "api/contract/all.json?index=" + offset;
        VolleyRequest request=new VolleyRequest() {
            @Override
            protected void onMyResponse(String returnData) {
                UIHelper.hideDialogForLoading();
                // The callback can arrive after the view was destroyed or the fragment was
                // detached. Returning here keeps it from touching null views or a null activity.
                if (agreeList == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(returnData);
                    // Only a body whose success flag is true is parsed; false just stops further
                    // paging and leaves the list unchanged. getBoolean throws JSONException when
                    // the flag is absent, which lands in the catch below.
                    if(jsonObject.getBoolean("success")){
                        Log.d("s", returnData.toString());
                        JSONArray array = jsonObject.getJSONArray("data");
                        //判断是否是最后一个
                        if (array.length() >= 0 && array.length() < 20) {
                            agreeList.isUP = false;
                        }
                        List<AgreeEntity> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Every field is copied as a string, and a key that is null or absent
                            // becomes an empty string. Later equals checks and intent extras
                            // therefore get empty text instead of null.
                            AgreeEntity agreeEntity = new AgreeEntity();

                            if(array.getJSONObject(i).isNull("phone_number")){
                                agreeEntity.setPhone_number("");
                            }else {
                                agreeEntity.setPhone_number(array.getJSONObject(i).getString("phone_number"));
                            }

                            if(array.getJSONObject(i).isNull("car_id")){
                                agreeEntity.setCar_id("");
                            }else {
                                agreeEntity.setCar_id(array.getJSONObject(i).getString("car_id"));
                            }

                            if(array.getJSONObject(i).isNull("brand_name")){
                                agreeEntity.setBrand_name("");
                            }else {
                                agreeEntity.setBrand_name(array.getJSONObject(i).getString("brand_name"));
                            }

                            if(array.getJSONObject(i).isNull("id")){
                                agreeEntity.setId("");
                            }else {
                                agreeEntity.setId(array.getJSONObject(i).getString("id"));
                            }

                            if(array.getJSONObject(i).isNull("mould_address")){
                                agreeEntity.setMould_address("");
                            }else {
                                agreeEntity.setMould_address(array.getJSONObject(i).getString("mould_address"));
                            }

                            if(array.getJSONObject(i).isNull("order_id")){
                                agreeEntity.setOrder_id("");
                            }else {
                                agreeEntity.setOrder_id(array.getJSONObject(i).getString("order_id"));
                            }

                            if(array.getJSONObject(i).isNull("remark")){
                                agreeEntity.setRemark("");
                            }else {
                                agreeEntity.setRemark(array.getJSONObject(i).getString("remark"));
                            }

                            if(array.getJSONObject(i).isNull("order_money")){
                                agreeEntity.setOrder_money("");
                            }else {
                                agreeEntity.setOrder_money(array.getJSONObject(i).getString("order_money"));
                            }

                            if(array.getJSONObject(i).isNull("buy_money")){
                                agreeEntity.setBuy_money("");
                            }else {
                                agreeEntity.setBuy_money(array.getJSONObject(i).getString("buy_money"));
                            }

                            if(array.getJSONObject(i).isNull("mould_code_pre")){
                                agreeEntity.setMould_code_pre("");
                            }else {
                                agreeEntity.setMould_code_pre(array.getJSONObject(i).getString("mould_code_pre"));
                            }

                            if(array.getJSONObject(i).isNull("vehicle_number")){
                                agreeEntity.setVehicle_number("");
                            }else {
                                agreeEntity.setVehicle_number(array.getJSONObject(i).getString("vehicle_number"));
                            }

                            if(array.getJSONObject(i).isNull("mould_name")){
                                agreeEntity.setMould_name("");
                            }else {
                                agreeEntity.setMould_name(array.getJSONObject(i).getString("mould_name"));
                            }

                            if(array.getJSONObject(i).isNull("contract_type")){
                                agreeEntity.setContract_type("");
                            }else {
                                agreeEntity.setContract_type(array.getJSONObject(i).getString("contract_type"));
                            }

                            if(array.getJSONObject(i).isNull("order_time")){
                                agreeEntity.setOrder_time("");
                            }else {
                                agreeEntity.setOrder_time(array.getJSONObject(i).getString("order_time"));
                            }

                            if(array.getJSONObject(i).isNull("carInfo")){
                                agreeEntity.setCarInfo("");
                            }else {
                                agreeEntity.setCarInfo(array.getJSONObject(i).getString("carInfo"));
                            }

                            if(array.getJSONObject(i).isNull("old_contract_id")){
                                agreeEntity.setOld_contract_id("");
                            }else {
                                agreeEntity.setOld_contract_id(array.getJSONObject(i).getString("old_contract_id"));
                            }

                            if(array.getJSONObject(i).isNull("contract_state")){
                                agreeEntity.setContract_state("");
                            }else {
                                agreeEntity.setContract_state(array.getJSONObject(i).getString("contract_state"));
                            }

                            if(array.getJSONObject(i).isNull("mould_type")){
                                agreeEntity.setMould_type("");
                            }else {
                                agreeEntity.setMould_type(array.getJSONObject(i).getString("mould_type"));
                            }

                            if(array.getJSONObject(i).isNull("id_number")){
                                agreeEntity.setId_number("");
                            }else {
                                agreeEntity.setId_number(array.getJSONObject(i).getString("id_number"));
                            }

                            if(array.getJSONObject(i).isNull("contractTime")){
                                agreeEntity.setContractTime("");
                            }else {
                                agreeEntity.setContractTime(array.getJSONObject(i).getString("contractTime"));
                            }

                            if(array.getJSONObject(i).isNull("service_year")){
                                agreeEntity.setService_year("");
                            }else {
                                agreeEntity.setService_year(array.getJSONObject(i).getString("service_year"));
                            }

                            if(array.getJSONObject(i).isNull("contract_id")){
                                agreeEntity.setContract_id("");
                            }else {
                                agreeEntity.setContract_id(array.getJSONObject(i).getString("contract_id"));
                            }

                            if(array.getJSONObject(i).isNull("order_amt")){
                                agreeEntity.setOrder_amt("");
                            }else {
                                agreeEntity.setOrder_amt(array.getJSONObject(i).getString("order_amt"));
                            }

                            if(array.getJSONObject(i).isNull("party_name")){
                                agreeEntity.setParty_name("");
                            }else {
                                agreeEntity.setParty_name(array.getJSONObject(i).getString("party_name"));
                            }

                            if(array.getJSONObject(i).isNull("cust_id")){
                                agreeEntity.setCust_id("");
                            }else {
                                agreeEntity.setCust_id(array.getJSONObject(i).getString("cust_id"));
                            }

                            if(array.getJSONObject(i).isNull("vehicle_name")){
                                agreeEntity.setVehicle_name("");
                            }else {
                                agreeEntity.setVehicle_name(array.getJSONObject(i).getString("vehicle_name"));
                            }

                            if(array.getJSONObject(i).isNull("mould_children_type")){
                                agreeEntity.setMould_children_type("");
                            }else {
                                agreeEntity.setMould_children_type(array.getJSONObject(i).getString("mould_children_type"));
                            }

                            if(array.getJSONObject(i).isNull("plate_num")){
                                agreeEntity.setPlate_num("");
                            }else {
                                agreeEntity.setPlate_num(array.getJSONObject(i).getString("plate_num"));
                            }

                            if(array.getJSONObject(i).isNull("file_address")){
                                agreeEntity.setFile_address("");
                            }else {
                                agreeEntity.setFile_address(array.getJSONObject(i).getString("file_address"));
                            }

                            if(array.getJSONObject(i).isNull("type_name")){
                                agreeEntity.setType_name("");
                            }else {
                                agreeEntity.setType_name(array.getJSONObject(i).getString("type_name"));
                            }
                            if(array.getJSONObject(i).isNull("mould_id")){
                                agreeEntity.setMould_id("");
                            }else {
                                agreeEntity.setMould_id(array.getJSONObject(i).getString("mould_id"));
                            }
                            list.add(agreeEntity);
                        }
                        // Load more appends to the list the adapter already holds. A first page
                        // swaps in the new list object, which is why the adapter is handed the
                        // list next.
                        if (isLoaderMore) {
                            updateList.addAll(list);
                        } else {
                            updateList = list;
                        }

                        if(adapter == null){
                            adapter = new AgreeAdapter(getActivity(), updateList, true);
                            agreeList.setAdapter(adapter);
                        }else {
                            // updateList passes the current list variable, which after a refresh
                            // is a different object from the one the adapter was built with.
                            adapter.updateList(updateList);
                        }

                        // An empty first page shows the empty-state view in laErr; an empty later
                        // page leaves the existing rows visible.
                        if(array.length() == 0 && offset == 0){
                            ErrorDialog.showEmptyView8(getActivity(),laErr,null);
                        }
                    }else {
                        agreeList.isUP = false;

                    }

                } catch (JSONException e) {
                    // A malformed body resets paging to the first page and stops further loading.
                    // It also shows a dialog from the checkusername layout whose text view gets a
                    // network error message and whose tv view dismisses it.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    offset = 0;
                    agreeList.isUP = false;

                    View view = getActivity().getLayoutInflater().inflate(R.layout.checkusername,null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText("网络错误");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                if (laErr == null || getActivity() == null) {
                    return;
                }
                ErrorDialog.showErrorView1(getActivity(), laErr, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset = 0;
                        featch(false);
                    }

                    @Override
                    public void toFinish() {
                        offset = 0;
                    }
                });
            }
        };
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, cookie, url, header, request);
    }

    /**
     * Reloads the first page each time the fragment resumes, independent of the lazyLoad gate, so
     * states changed on another screen show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        offset = 0;
        featch(false);
    }
    /**
     * 刷新和加载更多
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 下拉刷新操作
                    pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    // 加载操作
                    pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };
    /**
     * The finish message is posted right after the request is queued, so the refresh indicator
     * closes without waiting for the response.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        offset = 0;
        featch(false);
        handler.sendEmptyMessage(0);
    }

    /**
     * offset is raised before featch, so the request asks for the next page: after the first page
     * (0) it fetches index 1, then 2, and so on.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        offset ++;
        featch(true);
        // As with refresh, the load-more indicator closes without waiting for the data.
        handler.sendEmptyMessage(1);
    }
}
