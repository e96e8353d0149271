/*
 * Shows a pull-to-refresh, paged list of contracts requested with contract_state=1 and opens a web
 * page for the contract the user taps. onCreateView binds the views and calls lazyLoad, which
 * starts the first load once the fragment is prepared and visible. onResume, pull-down and the
 * error view's retry reload page 0, while pull-up advances offset and appends. All of these go
 * through featch, which shares offset, updateList and adapter with its callers. It sends a
 * cookie-bearing GET, turns each JSON item into an AgreeEntity, then replaces or extends
 * updateList and hands it to the adapter.
 */
package com.ixdatec.mine.myagreement;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the refresh listener in initView, so pull-down lands in onRefresh and
 * pull-up in onLoadMore.
 */
public class ProtectInFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Root of the inflated layout; ButterKnife binds the annotated fields below against it.
     */
    private View view;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which sets the bound view fields
     * back to null.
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
    private AgreeAdapter adapter;
    /**
     * List currently shown by the adapter; item clicks index into it by position, so it must stay
     * the same list the adapter was given.
     */
    private List<AgreeEntity> updateList;

    /**
     * Becomes true only after the views are bound, so lazyLoad cannot reach featch before the list
     * view exists.
     */
    private boolean isPrepared = false;
    private boolean mHasLoadedOnce = false;//是否已被加载过一次，第二次就不再去请求数据了

    /**
     * Stores arg in the arguments bundle under the key "ProtectInFragment"; nothing else in this
     * class reads it back.
     */
    public static ProtectInFragment newInstance(String arg) {
        ProtectInFragment fragment = new ProtectInFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("ProtectInFragment", arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_protect_in, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initView needs the bound pullView and agreeList, so it must run after ButterKnife.bind.
        initView();
        // Set just before lazyLoad so the guard there lets the first fetch through when the
        // fragment is already visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView() {
        pullView.setOnRefreshListener(this);
        agreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转电子合同
                AgreeEntity entity = updateList.get(i);
                Intent intent = new Intent(getActivity(), Web_Common_Activity.class);
                intent.putExtra("title", "电子合同");
                // The contract number comes from the entity's contract_id; a null contract_id in
                // the response was stored as "", which leaves contractNo empty.
                intent.putExtra("url", "https://api.contracts.example//api/contract/showpdfimage.json?contractNo=" + entity.getContract_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is what the response callbacks test to
        // detect a destroyed view.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment; the load runs only when the view is bound, the
        // fragment is visible and nothing has been loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        featch(false);
        // Set as soon as the request is sent, not when it succeeds, so a failed first load is not
        // repeated through lazyLoad.
        mHasLoadedOnce = true;
    }

    /**
     * Page index sent as the index query parameter; 0 means the first page, and each pull-up adds
     * one.
     */
    private int offset = 0;

    private void featch(boolean isLoaderMore) {
        // The loading dialog is hidden again in both the response and the error callback.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // Any call that is not a load-more restarts from page 0, even if the caller did not reset
        // offset.
        if (isLoaderMore == false) {
            offset = 0;
        }

        // Enables pull-up on the list before each request; the response clears it when no further
        // page should be asked for.
        agreeList.isUP = true;

        // For page 0 a fresh, empty list and adapter are attached at once, so old rows disappear
        // while the request is in flight.
        if (offset == 0) {
            updateList = new ArrayList<>();
            adapter = new AgreeAdapter(getActivity(), updateList);
            agreeList.setAdapter(adapter);
        }
        String url = MyApplication.urlAPI + "api/contract/all.json?contract_state=1&index=" + offset;
        // Session cookies are read from the "cookie2" preference and turned into a header map by
        // SerialUtils.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url,
                map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        UIHelper.hideDialogForLoading();
                        // The reply can arrive after the fragment has left its activity or its
                        // views were unbound; either case skips processing.
                        if (getActivity() == null || agreeList == null) {
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                JSONArray array = object.getJSONArray("data");
                                // A page holding fewer than 20 items is taken as the last one,
                                // e.g. 7 items turns pull-up off, while exactly 20 leaves it on.
                                if (array.length() >= 0 && array.length() < 20) {
                                    agreeList.isUP = false;
                                }
                                List<AgreeEntity> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    AgreeEntity entity = new AgreeEntity();
                                    // isNull is true both for a JSON null and for a key that is
                                    // absent, so every field falls back to "" instead of throwing.
                                    if (array.getJSONObject(i).isNull("phone_number")) {
                                        entity.setPhone_number("");
                                    } else {
                                        // getString also turns numeric JSON values into their text
                                        // form, which lets numeric ids and amounts be read the
                                        // same way.
                                        entity.setPhone_number(array.getJSONObject(i).getString("phone_number"));
                                    }

                                    if (array.getJSONObject(i).isNull("car_id")) {
                                        entity.setCar_id("");
                                    } else {
                                        entity.setCar_id(array.getJSONObject(i).getString("car_id"));
                                    }
                                    if (array.getJSONObject(i).isNull("brand_name")) {
                                        entity.setBrand_name("");
                                    } else {
                                        entity.setBrand_name(array.getJSONObject(i).getString("brand_name"));
                                    }
                                    if (array.getJSONObject(i).isNull("id")) {
                                        entity.setId("");
                                    } else {
                                        entity.setId(array.getJSONObject(i).getString("id"));
                                    }
                                    if (array.getJSONObject(i).isNull("mould_address")) {
                                        entity.setMould_address("");
                                    } else {
                                        entity.setMould_address(array.getJSONObject(i).getString("mould_address"));
                                    }
                                    if (array.getJSONObject(i).isNull("mould_code_pre")) {
                                        entity.setMould_code_pre("");
                                    } else {
                                        entity.setMould_code_pre(array.getJSONObject(i).getString("mould_code_pre"));
                                    }
                                    if (array.getJSONObject(i).isNull("vehicle_number")) {
                                        entity.setVehicle_number("");
                                    } else {
                                        entity.setVehicle_number(array.getJSONObject(i).getString("vehicle_number"));
                                    }
                                    if (array.getJSONObject(i).isNull("mould_name")) {
                                        entity.setMould_name("");
                                    } else {
                                        entity.setMould_name(array.getJSONObject(i).getString("mould_name"));
                                    }
                                    if (array.getJSONObject(i).isNull("contract_type")) {
                                        entity.setContract_type("");
                                    } else {
                                        entity.setContract_type(array.getJSONObject(i).getString("contract_type"));
                                    }
                                    if (array.getJSONObject(i).isNull("order_time")) {
                                        entity.setOrder_time("");
                                    } else {
                                        entity.setOrder_time(array.getJSONObject(i).getString("order_time"));
                                    }
                                    if (array.getJSONObject(i).isNull("carInfo")) {
                                        entity.setCarInfo("");
                                    } else {
                                        entity.setCarInfo(array.getJSONObject(i).getString("carInfo"));
                                    }
                                    if (array.getJSONObject(i).isNull("old_contract_id")) {
                                        entity.setOld_contract_id("");
                                    } else {
                                        entity.setOld_contract_id(array.getJSONObject(i).getString("old_contract_id"));
                                    }
                                    if (array.getJSONObject(i).isNull("contract_state")) {
                                        entity.setContract_state("");
                                    } else {
                                        entity.setContract_state(array.getJSONObject(i).getString("contract_state"));
                                    }
                                    if (array.getJSONObject(i).isNull("mould_type")) {
                                        entity.setMould_type("");
                                    } else {
                                        entity.setMould_type(array.getJSONObject(i).getString("mould_type"));
                                    }
                                    if (array.getJSONObject(i).isNull("id_number")) {
                                        entity.setId_number("");
                                    } else {
                                        entity.setId_number(array.getJSONObject(i).getString("id_number"));
                                    }
                                    if (array.getJSONObject(i).isNull("contractTime")) {
                                        entity.setContractTime("");
                                    } else {
                                        entity.setContractTime(array.getJSONObject(i).getString("contractTime"));
                                    }
                                    if (array.getJSONObject(i).isNull("service_year")) {
                                        entity.setService_year("");
                                    } else {
                                        entity.setService_year(array.getJSONObject(i).getString("service_year"));
                                    }
                                    if (array.getJSONObject(i).isNull("contract_id")) {
                                        entity.setContract_id("");
                                    } else {
                                        entity.setContract_id(array.getJSONObject(i).getString("contract_id"));
                                    }
                                    if (array.getJSONObject(i).isNull("order_amt")) {
                                        entity.setOrder_amt("");
                                    } else {
                                        entity.setOrder_amt(array.getJSONObject(i).getString("order_amt"));
                                    }
                                    if (array.getJSONObject(i).isNull("party_name")) {
                                        entity.setParty_name("");
                                    } else {
                                        entity.setParty_name(array.getJSONObject(i).getString("party_name"));
                                    }
                                    if (array.getJSONObject(i).isNull("cust_id")) {
                                        entity.setCust_id("");
                                    } else {
                                        entity.setCust_id(array.getJSONObject(i).getString("cust_id"));
                                    }
                                    if (array.getJSONObject(i).isNull("vehicle_name")) {
                                        entity.setVehicle_name("");
                                    } else {
                                        entity.setVehicle_name(array.getJSONObject(i).getString("vehicle_name"));
                                    }
                                    if (array.getJSONObject(i).isNull("mould_children_type")) {
                                        entity.setMould_children_type("");
                                    } else {
                                        entity.setMould_children_type(array.getJSONObject(i).getString("mould_children_type"));
                                    }
                                    if (array.getJSONObject(i).isNull("plate_num")) {
                                        entity.setPlate_num("");
                                    } else {
                                        entity.setPlate_num(array.getJSONObject(i).getString("plate_num"));
                                    }
                                    if (array.getJSONObject(i).isNull("file_address")) {
                                        entity.setFile_address("");
                                    } else {
                                        entity.setFile_address(array.getJSONObject(i).getString("file_address"));
                                    }
                                    if (array.getJSONObject(i).isNull("type_name")) {
                                        entity.setType_name("");
                                    } else {
                                        entity.setType_name(array.getJSONObject(i).getString("type_name"));
                                    }
                                    if (array.getJSONObject(i).isNull("mould_id")) {
                                        entity.setMould_id("");
                                    } else {
                                        entity.setMould_id(array.getJSONObject(i).getString("mould_id"));
                                    }
                                    list.add(entity);
                                }
                                // Load-more appends to the list already shown; a first-page load
                                // replaces the reference with the newly parsed list.
                                if (isLoaderMore) {
                                    updateList.addAll(list);
                                } else {
                                    updateList = list;
                                }
                                // featch creates the adapter for every page-0 request, so this
                                // branch only builds one if it is still missing.
                                if (adapter == null) {
                                    adapter = new AgreeAdapter(getActivity(), updateList);
                                    agreeList.setAdapter(adapter);
                                } else {
                                    // The adapter is given the current list each time, because a
                                    // refresh has replaced the updateList reference.
                                    adapter.updateList(updateList);
                                }
                                // The empty view appears only when the first page comes back
                                // empty; an empty later page just turns pull-up off.
                                if (array.length() == 0 && offset == 0) {
                                    ErrorDialog.showEmptyView8(getActivity(), laErr, null);
                                }
                            } else {
                                // When the server reports no success, pull-up is turned off and
                                // the list keeps its current rows.
                                agreeList.isUP = false;
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                            // A reply that cannot be parsed resets paging to page 0 and turns
                            // pull-up off, then shows a dialog saying "网络错误".
                            offset=0;
                            agreeList.isUP = false;
                            View myView = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
                            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(myView).show();
                            TextView tv = (TextView) myView.findViewById(R.id.tv);
                            TextView text = (TextView) myView.findViewById(R.id.text);
                            text.setText("网络错误");
                            // The dialog's tv view only closes it; no reload is triggered from
                            // here.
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
                        // laErr is null once the view has been unbound, so the error view is not
                        // shown in that case.
                        if (laErr == null) {
                            return;
                        }
                        // The error view's retry reloads from page 0, and closing it only resets
                        // offset.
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
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list from page 0, in addition to the one-time lazyLoad.
        offset = 0;
        featch(false);
    }

    /**
     * Runs on the main thread and closes the pull indicators: what 0 ends a pull-down, what 1 ends
     * a pull-up, both as SUCCEED.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;
                case 1:
                    pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;

                default:
                    break;

            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down always restarts paging at page 0 and replaces the list.
        offset = 0;
        featch(false);
        // The message is sent as soon as the request starts, so the indicator closes without
        // waiting for the asynchronous reply.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page before the request, e.g. two pull-ups after a refresh ask for
        // index=2.
        offset++;
        featch(true);
        handler.sendEmptyMessage(1);
    }
}
