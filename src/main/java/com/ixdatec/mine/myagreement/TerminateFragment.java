/*
 * Shows a pull-to-refresh list of agreement entries fetched from the api/contract/all.json
 * endpoint with a fixed contract_state filter, loading once the fragment is both laid out and
 * visible and again on every resume. onCreateView binds the views, wires the refresh listener and
 * tries lazyLoad. featch then sends a cookie-carrying GET, parses each JSON item into an
 * AgreeEntity and hands the list to the adapter. Pull-down resets offset to 0 and replaces the
 * list, while pull-up raises offset and appends. The request callbacks and the refresh paths share
 * offset, updateList and adapter, and the handler only closes the refresh and load-more
 * indicators.
 */
package com.ixdatec.mine.myagreement;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的协议
 * A simple {@link Fragment} subclass.
 */
public class TerminateFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {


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
     * Set once the views are bound in onCreateView; lazyLoad refuses to fetch before this because
     * featch touches agreeList.
     */
    private boolean isPrepared = false;
    /**
     * Stops lazyLoad from fetching a second time after the first visible load; onResume and the
     * refresh gestures fetch regardless of this flag.
     */
    private boolean mHasLoadedOnce = false;
    private View view;
    private AgreeAdapter adapter;

    /**
     * Creates the fragment with a fresh arguments Bundle carrying the given string under the key
     * ProtectInFragment; nothing in this class reads that argument back.
     */
    public static TerminateFragment newInstance(String fragment) {

        TerminateFragment fragment1 = new TerminateFragment();
        fragment1.setArguments(new Bundle());
        fragment1.getArguments().putString("ProtectInFragment",fragment);
        return fragment1;
    }

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, where unbinding sets every bound
     * view field back to null.
     */
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_terminate, container, false);
        // Binding has to come before initView because it assigns pullView and agreeList, which
        // initView uses at once.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Marking the fragment prepared before calling lazyLoad lets the first fetch run straight
        // away if the fragment is already visible; otherwise lazyLoad returns without fetching.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * Backing list shared with the adapter; a first-page load replaces it and a load-more appends
     * to it.
     */
    private List<AgreeEntity> updateList;

    private void initView() {
        pullView.setOnRefreshListener(TerminateFragment.this);
        agreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the response callbacks check
        // agreeList and laErr before using them.
        unbinder.unbind();
    }
    @Override
    protected void lazyLoad() {
        // Fetches only when the views are bound, the fragment is visible and no earlier lazy load
        // has happened; isVisible comes from LazyFragment.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //网络请求
        featch(false);
        mHasLoadedOnce = true;
    }

    /**
     * Page index sent as the index query parameter; 0 is the first page, and onLoadMore raises it
     * by one per pull-up.
     */
    private int offset = 0;

    /**
     * With isLoaderMore true the next page is appended to updateList; with false, offset is reset
     * to 0 and the list is replaced.
     */
    private void featch(final boolean isLoaderMore) {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (!isLoaderMore) {
            offset = 0;
        }
        // Sets the list's isUP flag before each request; the response clears it when a page holds
        // fewer than 20 items, when success is false, or when parsing fails.
        agreeList.isUP = true;
        // For a first-page request a new empty list and adapter are installed at once, so old rows
        // disappear before the response arrives.
        if (offset == 0) {
            updateList = new ArrayList<>();
            adapter = new AgreeAdapter(getActivity(), updateList);
            agreeList.setAdapter(adapter);
        }
        // Example: after a first-page load, two pull-ups raise offset to 1 and then 2, so the
        // second pull-up sends index=2 with the fixed contract_state value.
        String url = MyApplication.urlAPI + "api/contract/all.json?contract_state=" + 4 + "&index=" + offset;
        Map<String, String> map = null;
        // The cookie string saved under the preference key cookie2 is converted by
        // SerialUtils.toMap into the map sent with the request; if nothing is saved, getString
        // returns null.
        String string = MyApplication.preferences.getString("cookie2", null);
        map = SerialUtils.toMap(string);
        // The request goes onto the shared MyApplication.mQueue; onMyResponse and
        // onMyErrorResponse both hide the loading dialog first.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                // The view may have been destroyed while the request was in flight; unbind nulls
                // agreeList, so the response is dropped.
                if (agreeList == null) {
                    return;
                }
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);

                    // A missing success or data key throws JSONException, which leads to the
                    // network-error dialog in the catch block.
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // A page with fewer than 20 entries is treated as the last one, so isUP is
                        // cleared; for example 7 items clear it, while exactly 20 leave it set.
                        if (jsonArray.length() >= 0 && jsonArray.length() < 20) {
                            agreeList.isUP = false;
                        }
                        List<AgreeEntity> list = new ArrayList<AgreeEntity>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each key maps to one setter and is read with getString; isNull is
                            // true for both a JSON null and an absent key, so either case stores
                            // an empty string.
                            AgreeEntity entity = new AgreeEntity();
                            if(jsonArray.getJSONObject(i).isNull("phone_number")){
                                entity.setPhone_number("");
                            }else {
                                entity.setPhone_number(jsonArray.getJSONObject(i).getString("phone_number"));
                            }if(jsonArray.getJSONObject(i).isNull("car_id")){
                                entity.setCar_id("");
                            }else {
                                entity.setCar_id(jsonArray.getJSONObject(i).getString("car_id"));
                            }if(jsonArray.getJSONObject(i).isNull("brand_name")){
                                entity.setBrand_name("");
                            }else {
                                entity.setBrand_name(jsonArray.getJSONObject(i).getString("brand_name"));
                            }if(jsonArray.getJSONObject(i).isNull("id")){
                                entity.setId("");
                            }else {
                                entity.setId(jsonArray.getJSONObject(i).getString("id"));
                            }if(jsonArray.getJSONObject(i).isNull("mould_address")){
                                entity.setMould_address("");
                            }else {
                                entity.setMould_address(jsonArray.getJSONObject(i).getString("mould_address"));
                            }if(jsonArray.getJSONObject(i).isNull("mould_code_pre")){
                                entity.setMould_code_pre("");
                            }else {
                                entity.setMould_code_pre(jsonArray.getJSONObject(i).getString("mould_code_pre"));
                            }if(jsonArray.getJSONObject(i).isNull("vehicle_number")){
                                entity.setVehicle_number("");
                            }else {
                                entity.setVehicle_number(jsonArray.getJSONObject(i).getString("vehicle_number"));
                            }if(jsonArray.getJSONObject(i).isNull("mould_name")){
                                entity.setMould_name("");
                            }else {
                                entity.setMould_name(jsonArray.getJSONObject(i).getString("mould_name"));
                            }if(jsonArray.getJSONObject(i).isNull("contract_type")){
                                entity.setContract_type("");
                            }else {
                                entity.setContract_type(jsonArray.getJSONObject(i).getString("contract_type"));
                            }if(jsonArray.getJSONObject(i).isNull("order_time")){
                                entity.setOrder_time("");
                            }else {
                                entity.setOrder_time(jsonArray.getJSONObject(i).getString("order_time"));
                            }if(jsonArray.getJSONObject(i).isNull("carInfo")){
                                entity.setCarInfo("");
                            }else {
                                entity.setCarInfo(jsonArray.getJSONObject(i).getString("carInfo"));
                            }if(jsonArray.getJSONObject(i).isNull("old_contract_id")){
                                entity.setOld_contract_id("");
                            }else {
                                entity.setOld_contract_id(jsonArray.getJSONObject(i).getString("old_contract_id"));
                            }if(jsonArray.getJSONObject(i).isNull("contract_state")){
                                entity.setContract_state("");
                            }else {
                                entity.setContract_state(jsonArray.getJSONObject(i).getString("contract_state"));
                            }if(jsonArray.getJSONObject(i).isNull("mould_type")){
                                entity.setMould_type("");
                            }else {
                                entity.setMould_type(jsonArray.getJSONObject(i).getString("mould_type"));
                            }if(jsonArray.getJSONObject(i).isNull("id_number")){
                                entity.setId_number("");
                            }else {
                                entity.setId_number(jsonArray.getJSONObject(i).getString("id_number"));
                            }if(jsonArray.getJSONObject(i).isNull("contractTime")){
                                entity.setContractTime("");
                            }else {
                                entity.setContractTime(jsonArray.getJSONObject(i).getString("contractTime"));
                            }if(jsonArray.getJSONObject(i).isNull("service_year")){
                                entity.setService_year("");
                            }else {
                                entity.setService_year(jsonArray.getJSONObject(i).getString("service_year"));
                            }if(jsonArray.getJSONObject(i).isNull("contract_id")){
                                entity.setContract_id("");
                            }else {
                                entity.setContract_id(jsonArray.getJSONObject(i).getString("contract_id"));
                            }if(jsonArray.getJSONObject(i).isNull("order_amt")){
                                entity.setOrder_amt("");
                            }else {
                                entity.setOrder_amt(jsonArray.getJSONObject(i).getString("order_amt"));
                            }if(jsonArray.getJSONObject(i).isNull("party_name")){
                                entity.setParty_name("");
                            }else {
                                entity.setParty_name(jsonArray.getJSONObject(i).getString("party_name"));
                            }if(jsonArray.getJSONObject(i).isNull("cust_id")){
                                entity.setCust_id("");
                            }else {
                                entity.setCust_id(jsonArray.getJSONObject(i).getString("cust_id"));
                            }if(jsonArray.getJSONObject(i).isNull("vehicle_name")){
                                entity.setVehicle_name("");
                            }else {
                                entity.setVehicle_name(jsonArray.getJSONObject(i).getString("vehicle_name"));
                            }if(jsonArray.getJSONObject(i).isNull("mould_children_type")){
                                entity.setMould_children_type("");
                            }else {
                                entity.setMould_children_type(jsonArray.getJSONObject(i).getString("mould_children_type"));
                            }if(jsonArray.getJSONObject(i).isNull("plate_num")){
                                entity.setPlate_num("");
                            }else {
                                entity.setPlate_num(jsonArray.getJSONObject(i).getString("plate_num"));
                            }if(jsonArray.getJSONObject(i).isNull("file_address")){
                                entity.setFile_address("");
                            }else {
                                entity.setFile_address(jsonArray.getJSONObject(i).getString("file_address"));
                            }if(jsonArray.getJSONObject(i).isNull("type_name")){
                                entity.setType_name("");
                            }else {
                                entity.setType_name(jsonArray.getJSONObject(i).getString("type_name"));
                            }if(jsonArray.getJSONObject(i).isNull("mould_id")){
                                entity.setMould_id("");
                            }else {
                                entity.setMould_id(jsonArray.getJSONObject(i).getString("mould_id"));
                            }
                            list.add(entity);

                        }
                        // Load-more appends the parsed page to the shared list; otherwise the
                        // parsed page becomes the new list.
                        if (isLoaderMore) {
                            updateList.addAll(list);
                        } else {
                            updateList = list;
                        }
                        // The adapter is normally already set by featch for a first-page request;
                        // updateList hands it whichever list is current.
                        if (adapter == null) {
                            adapter = new AgreeAdapter(getActivity(), updateList);
                            agreeList.setAdapter(adapter);
                        } else {
                            adapter.updateList(updateList);
                        }
                        // The empty-state view in laErr appears only when the first page comes
                        // back with no items.
                        if (jsonArray.length() == 0 && offset == 0) {
                            ErrorDialog.showEmptyView8(getActivity(), laErr, null);
                        }
                    } else {
                        // When success is false, isUP is cleared and the list stays as featch left
                        // it.
                        agreeList.isUP = false;
                    }
                } catch (JSONException e) {
                    // A parse failure resets to the first page, clears isUP and shows a dialog
                    // built from the checkusername layout with the text 网络错误.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    offset = 0;
                    agreeList.isUP = false;
                    View view = getActivity().getLayoutInflater()
                            .inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(
                            getActivity()).setView(view).show();
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText("网络错误");
                    // The tv view inside the dialog is the only dismiss control wired here.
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
                // laErr is null once the view is unbound, so nothing is shown after the fragment's
                // view is gone.
                if (laErr == null) {
                    return;
                }
                // The error view offers a retry that reloads page 0 and a finish action that only
                // resets offset.
                ErrorDialog.showErrorView1(getActivity(), laErr, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset = 0;
                        // featch(false) resets offset to 0 by itself as well.
                        featch(false);
                    }

                    @Override
                    public void toFinish() {
                        offset = 0;
                    }
                });

            }

        });
    }

    /**
     * Message 0 closes the pull-down indicator and message 1 closes the pull-up indicator, both
     * with SUCCEED; any other value is ignored.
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

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, so returning to this screen discards pages that were
        // appended by pull-up.
        offset = 0;
        featch(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 0;
        featch(false);
        // The refresh indicator is closed through the handler right after the request is queued,
        // not when its response arrives.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // offset is raised before featch so the request asks for the next index; refresh, resume,
        // retry and a parse error set it back to 0.
        offset++;
        featch(true);
        handler.sendEmptyMessage(1);

    }
}
