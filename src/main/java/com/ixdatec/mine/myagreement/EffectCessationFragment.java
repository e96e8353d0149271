/*
 * Shows a paged list of agreements fetched from the contract API with contract_state=3, inside a
 * pull-to-refresh layout. Loading starts from onCreateView through lazyLoad, runs again on every
 * onResume and pull-down, and a pull-up fetches the next page by advancing offset. featch shares
 * offset, updateList and adapter with its Volley callbacks: a first-page request replaces the list
 * and adapter before the request goes out, while a later page appends the parsed rows. Each
 * response is turned field by field into AgreeEntity objects, and failures show either an error
 * view with a retry or a message dialog. unbind in onDestroyView nulls the bound views, so the
 * callbacks check them before use.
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
 * Relies on LazyFragment's isVisible flag and lazyLoad hook, and is its own refresh listener for
 * pullView.
 */
public class EffectCessationFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * The views below are set by EffectCessationFragment_ViewBinding when ButterKnife.bind runs
     * and are set back to null by unbind.
     */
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

    private View view;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private AgreeAdapter adapter;
    /**
     * Becomes true only after the views are bound, so lazyLoad cannot reach featch, which uses
     * agreeList, before that.
     */
    private boolean isPrepared = false;
    /**
     * Makes lazyLoad fetch at most once per fragment instance; onResume and onRefresh fetch
     * regardless of it.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Page index sent as the index query parameter, not a row count: 0 is the first page and
     * onLoadMore adds 1 per page.
     */
    private int offset = 0;
    /**
     * Rows currently shown: replaced by a first-page load, appended to by load-more, then handed
     * to adapter.
     */
    private List<AgreeEntity> updateList;

    /**
     * Stores param in the arguments under the key ProtectInFragment; setArguments runs first, so
     * getArguments returns that same bundle to write into.
     */
    public static EffectCessationFragment newInstance(String param) {
        EffectCessationFragment fragment = new EffectCessationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.getArguments().putString("ProtectInFragment", param);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_effect_cessation, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Marked prepared only after binding and initView. lazyLoad is then tried here, so a
        // fragment already flagged visible loads as soon as its views exist.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView() {
        // Pull-down reaches onRefresh and pull-up reaches onLoadMore on this fragment.
        pullView.setOnRefreshListener(this);
        agreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so a Volley callback that arrives later finds agreeList or
        // laErr null and returns early.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Waits until the views are bound, the fragment is visible and nothing has been loaded
        // yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        featch(false);
        //设置成true 不在重复加载
        mHasLoadedOnce = true;
    }

    private void featch(boolean isLoaderMore) {
        // The loading dialog is shown for every request and is hidden in each callback path.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // A fresh load always restarts at page 0; load-more keeps the offset that onLoadMore has
        // already advanced.
        if (isLoaderMore == false) {
            offset = 0;
        }
        // isUP is set before each request and cleared later if the page is short, the success flag
        // is false, or parsing fails.
        agreeList.isUP = true;
        // On page 0 the old rows are dropped and a new empty adapter is attached at once, so the
        // list shows empty until the response arrives.
        if (offset == 0) {
            updateList = new ArrayList<>();
            adapter = new AgreeAdapter(getActivity(), updateList);
            agreeList.setAdapter(adapter);
        }
        // Example: offset 2 gives the path api/contract/all.json?contract_state=3&index=2 after
        // MyApplication.urlAPI.
        String url = MyApplication.urlAPI + "api/contract/all.json?contract_state=3&index=" + offset;
        // Request headers are built from the string saved under the preference key cookie2.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", url, headers, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                // The response can arrive after onDestroyView has cleared the bindings; the dialog
                // is already hidden, and nothing else is touched.
                if (agreeList == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // When the success flag is false, the rows stay as they were; only isUP is
                    // cleared.
                    if (object.getBoolean("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // A page with fewer than 20 rows is taken as the last one. Example: page 0
                        // returns 20 rows, so isUP stays true; page 1 returns 7, so isUP becomes
                        // false.
                        if (jsonArray.length() >= 0 && jsonArray.length() < 20) {
                            agreeList.isUP = false;
                        }
                        List<AgreeEntity> list = new ArrayList<>();
                        // Every key is copied as a string, and a missing key or a JSON null
                        // becomes an empty string, so no AgreeEntity field is left null; getString
                        // gives numbers in their text form.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AgreeEntity entity = new AgreeEntity();
                            if (jsonArray.getJSONObject(i).isNull("phone_number")) {
                                entity.setPhone_number("");
                            } else {
                                entity.setPhone_number(jsonArray.getJSONObject(i).getString("phone_number"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("car_id")) {
                                entity.setCar_id("");
                            } else {
                                entity.setCar_id(jsonArray.getJSONObject(i).getString("car_id"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("brand_name")) {
                                entity.setBrand_name("");
                            } else {
                                entity.setBrand_name(jsonArray.getJSONObject(i).getString("brand_name"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("id")) {
                                entity.setId("");
                            } else {
                                entity.setId(jsonArray.getJSONObject(i).getString("id"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("mould_address")) {
                                entity.setMould_address("");
                            } else {
                                entity.setMould_address(jsonArray.getJSONObject(i).getString("mould_address"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("mould_code_pre")) {
                                entity.setMould_code_pre("");
                            } else {
                                entity.setMould_code_pre(jsonArray.getJSONObject(i).getString("mould_code_pre"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("vehicle_number")) {
                                entity.setVehicle_number("");
                            } else {
                                entity.setVehicle_number(jsonArray.getJSONObject(i).getString("vehicle_number"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("mould_name")) {
                                entity.setMould_name("");
                            } else {
                                entity.setMould_name(jsonArray.getJSONObject(i).getString("mould_name"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("contract_type")) {
                                entity.setContract_type("");
                            } else {
                                entity.setContract_type(jsonArray.getJSONObject(i).getString("contract_type"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("order_time")) {
                                entity.setOrder_time("");
                            } else {
                                entity.setOrder_time(jsonArray.getJSONObject(i).getString("order_time"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("carInfo")) {
                                entity.setCarInfo("");
                            } else {
                                entity.setCarInfo(jsonArray.getJSONObject(i).getString("carInfo"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("old_contract_id")) {
                                entity.setOld_contract_id("");
                            } else {
                                entity.setOld_contract_id(jsonArray.getJSONObject(i).getString("old_contract_id"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("contract_state")) {
                                entity.setContract_state("");
                            } else {
                                entity.setContract_state(jsonArray.getJSONObject(i).getString("contract_state"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("mould_type")) {
                                entity.setMould_type("");
                            } else {
                                entity.setMould_type(jsonArray.getJSONObject(i).getString("mould_type"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("id_number")) {
                                entity.setId_number("");
                            } else {
                                entity.setId_number(jsonArray.getJSONObject(i).getString("id_number"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("contractTime")) {
                                entity.setContractTime("");
                            } else {
                                entity.setContractTime(jsonArray.getJSONObject(i).getString("contractTime"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("service_year")) {
                                entity.setService_year("");
                            } else {
                                entity.setService_year(jsonArray.getJSONObject(i).getString("service_year"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("contract_id")) {
                                entity.setContract_id("");
                            } else {
                                entity.setContract_id(jsonArray.getJSONObject(i).getString("contract_id"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("order_amt")) {
                                entity.setOrder_amt("");
                            } else {
                                entity.setOrder_amt(jsonArray.getJSONObject(i).getString("order_amt"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("party_name")) {
                                entity.setParty_name("");
                            } else {
                                entity.setParty_name(jsonArray.getJSONObject(i).getString("party_name"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("cust_id")) {
                                entity.setCust_id("");
                            } else {
                                entity.setCust_id(jsonArray.getJSONObject(i).getString("cust_id"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("vehicle_name")) {
                                entity.setVehicle_name("");
                            } else {
                                entity.setVehicle_name(jsonArray.getJSONObject(i).getString("vehicle_name"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("mould_children_type")) {
                                entity.setMould_children_type("");
                            } else {
                                entity.setMould_children_type(jsonArray.getJSONObject(i).getString("mould_children_type"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("plate_num")) {
                                entity.setPlate_num("");
                            } else {
                                entity.setPlate_num(jsonArray.getJSONObject(i).getString("plate_num"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("file_address")) {
                                entity.setFile_address("");
                            } else {
                                entity.setFile_address(jsonArray.getJSONObject(i).getString("file_address"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("type_name")) {
                                entity.setType_name("");
                            } else {
                                entity.setType_name(jsonArray.getJSONObject(i).getString("type_name"));
                            }
                            if (jsonArray.getJSONObject(i).isNull("mould_id")) {
                                entity.setMould_id("");
                            } else {
                                entity.setMould_id(jsonArray.getJSONObject(i).getString("mould_id"));
                            }
                            list.add(entity);
                        }
                        // Load-more appends this page to the rows already shown; a fresh load
                        // replaces them with this page.
                        if (isLoaderMore == true) {
                            updateList.addAll(list);
                        } else {
                            updateList = list;
                        }
                        // For a fresh load the page-0 branch has already created adapter, so the
                        // existing adapter is normally given the new list here.
                        if (adapter == null) {
                            adapter = new AgreeAdapter(getActivity(), updateList);
                            agreeList.setAdapter(adapter);
                        } else {
                            adapter.updateList(updateList);
                        }
                        // The empty view appears only when the first page comes back with no rows;
                        // an empty later page just ends paging.
                        if (jsonArray.length() == 0 && offset == 0) {
                            ErrorDialog.showEmptyView8(getActivity(), laErr, null);
                        }
                    } else {
                        agreeList.isUP = false;
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON resets paging to page 0, stops pull-up
                    // and shows a dialog with a fixed message, which a tap on its tv view
                    // dismisses.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    offset = 0;
                    agreeList.isUP = false;
                    final View recommendView = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(recommendView).show();
                    TextView tv = (TextView) recommendView.findViewById(R.id.tv);
                    TextView text = (TextView) recommendView.findViewById(R.id.text);
                    text.setText("网络错误");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                // If the view is already gone, the error view is skipped; otherwise laErr shows an
                // error view with retry and finish actions.
                if (laErr == null) {
                    return;
                }
                ErrorDialog.showErrorView1(getActivity(), laErr, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        // Retry always reloads from page 0, discarding any load-more position.
                        offset = 0;
                        featch(false);
                    }

                    @Override
                    public void toFinish() {
                        // Closing the error view only resets paging; no request is sent.
                        offset = 0;
                    }
                });
            }
        });
    }

    /*重新请求网络数据*/
    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts at page 0 on each resume, so every page loaded so far is replaced by the
        // first page.
        offset = 0;
        featch(false);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It ends pullView's header or
     * footer animation with SUCCEED, whatever the request returns.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 0 comes from onRefresh and 1 from onLoadMore.
                case 0:

                    pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;

                case 1:
                    pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        offset = 0;
        featch(false);
        // Posted right after the request is queued, so the header is closed without waiting for
        // the response.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // offset is advanced before featch(true), so the request is for the next page. Example:
        // after page 0, the first pull-up sends index=1.
        offset++;
        featch(true);
        handler.sendEmptyMessage(1);
    }
}
