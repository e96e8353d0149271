/*
 * Shows a pull-to-refresh list of agreements that the server returns for contract_state=2, paged
 * by an index that grows with each load-more. ButterKnife binds the views in onCreateView.
 * lazyLoad, onResume, onRefresh, onLoadMore and the error view's retry all call featch. featch
 * resets or advances offset, sends a cookie-carrying Volley GET, parses the JSON data array into
 * AgreeEntity objects and hands them to AgreeAdapter. offset, updateList, adapter and agreeList's
 * isUP flag are shared between those callers and the asynchronous callbacks, which check the bound
 * views for null because onDestroyView clears them.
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

public class UnProtectInFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener {
    Unbinder unbinder;
    private View view;
    /**
     * Set once the layout is inflated and bound, so lazyLoad can tell that agreeList and the other
     * views exist.
     */
    private boolean isPrepared = false;
    /**
     * Keeps lazyLoad to one first-page fetch per fragment instance. Pull-to-refresh, load-more and
     * onResume do not read it.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Page index sent as the index query parameter. 0 is the first page, and each load-more adds
     * 1, so two load-mores after a refresh request index=2.
     */
    private int offset = 0;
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
    private AgreeAdapter adapter;
    /**
     * Rows currently shown. On a first-page fetch it is replaced by a new list, and on load-more
     * the new rows are appended. The item click handler indexes into it by list position.
     */
    private List<AgreeEntity> updateList;
    @BindView(R.id.la_err)
    LinearLayout laErr;

    /**
     * Stores code in the arguments bundle under the key ProtectInFragment. No code here reads it
     * back.
     */
    public static UnProtectInFragment newInstance(String code) {
        UnProtectInFragment fragment = new UnProtectInFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("ProtectInFragment", code);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_un_protect_in, container, false);

        // Must run before initView, because initView uses pullView and agreeList, which are null
        // until bound.
        unbinder = ButterKnife.bind(this, view);
        initView();
        isPrepared = true;
        // lazyLoad is called here as well as by LazyFragment, because visibility may have been
        // reported before the view existed. isPrepared only becomes true on the line above.
        lazyLoad();
        return view;
    }

    private void initView() {
        pullView.setOnRefreshListener(this);
        // The click position is used directly as an index into updateList, which assumes the list
        // has no header rows and that the adapter shows updateList in the same order.
        agreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AgreeEntity entity = updateList.get(position);
                Intent intent = new Intent(getActivity(), Web_Common_Activity.class);
                intent.putExtra("title", "电子合同");
                // The row's contract_id is appended as the contractNo query value. A row whose
                // contract_id was null in the JSON gets an empty contractNo.
                intent.putExtra("url", "https://api.contracts.example//api/contract/showpdfimage.json?contractNo=" + entity.getContract_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field. A Volley response that arrives after this sees agreeList
        // or laErr as null and returns early.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the view is bound, the fragment is visible (isVisible comes from
        // LazyFragment) and no lazy fetch has happened yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        featch(false);
        mHasLoadedOnce = true;

    }

    /**
     * isLoaderMore=false reloads from index 0 and replaces the rows. true keeps offset as the
     * caller set it and appends the response to updateList.
     */
    private void featch(final boolean isLoaderMore) {

        UIHelper.showDialogForLoading(getActivity(), "", true);
        // A first-page fetch forces offset back to 0, even if a caller already did, so the request
        // and the list reset below agree.
        if (isLoaderMore == false) {
            offset = 0;
        }
        if(agreeList!=null) {
            // isUP is set here before each request. The response clears it when the page is short,
            // the server reports failure or parsing fails.
            agreeList.isUP = true;
        }
        // On the first page, a fresh empty list and adapter are attached before the request goes
        // out, so the old rows disappear while loading.
        if (offset == 0) {
            updateList = new ArrayList<>();
            adapter = new AgreeAdapter(getActivity(), updateList);
            if(agreeList!=null) {
                agreeList.setAdapter(adapter);
            }
        }
        String urlQD = MyApplication.urlAPI + "api/contract/all.json?contract_state=2"+"&index="+offset ;
        // The saved cookie string from preferences is turned into a map and passed to
        // getRequestWithCookie, along with the fixed tag abbcd. If no cookie was saved,
        // SerialUtils.toMap receives null.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> mapQD = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbcd", urlQD, mapQD, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                // The response can arrive after onDestroyView has unbound the views. Returning
                // here avoids touching null views, though the loading dialog has already been
                // hidden.
                if (agreeList == null) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getBoolean("success")) {
                        JSONArray ja = jo.getJSONArray("data");
                        // A page with fewer than 20 rows clears isUP. For example, 7 rows at index
                        // 2 means no further page is expected. A full page of 20 leaves the flag
                        // set.
                        if(ja.length()>=0&&ja.length()<20) {
                            if(agreeList!=null) {
                                agreeList.isUP = false;
                            }
                        }

                        List<AgreeEntity> list = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            AgreeEntity entity = new AgreeEntity();
                            // JSONObject.isNull is true for a missing key as well as for JSON
                            // null. Each field therefore defaults to an empty string rather than
                            // making getString throw.
                            if (ja.getJSONObject(i).isNull("phone_number")) {
                                entity.setPhone_number("");
                            } else {
                                entity.setPhone_number(ja.getJSONObject(i).getString("phone_number"));
                            }
                            if (ja.getJSONObject(i).isNull("car_id")) {
                                entity.setCar_id("");
                            } else {
                                entity.setCar_id(ja.getJSONObject(i).getString("car_id"));
                            }
                            if (ja.getJSONObject(i).isNull("brand_name")) {
                                entity.setBrand_name("");
                            } else {
                                entity.setBrand_name(ja.getJSONObject(i).getString("brand_name"));
                            }
                            if (ja.getJSONObject(i).isNull("id")) {
                                entity.setId("");
                            } else {
                                entity.setId(ja.getJSONObject(i).getString("id"));
                            }
                            if (ja.getJSONObject(i).isNull("mould_address")) {
                                entity.setMould_address("");
                            } else {
                                entity.setMould_address(ja.getJSONObject(i).getString("mould_address"));
                            }
                            if (ja.getJSONObject(i).isNull("mould_code_pre")) {
                                entity.setMould_code_pre("");
                            } else {
                                entity.setMould_code_pre(ja.getJSONObject(i).getString("mould_code_pre"));
                            }
                            if (ja.getJSONObject(i).isNull("vehicle_number")) {
                                entity.setVehicle_number("");
                            } else {
                                entity.setVehicle_number(ja.getJSONObject(i).getString("vehicle_number"));
                            }
                            if (ja.getJSONObject(i).isNull("mould_name")) {
                                entity.setMould_name("");
                            } else {
                                entity.setMould_name(ja.getJSONObject(i).getString("mould_name"));
                            }
                            if (ja.getJSONObject(i).isNull("contract_type")) {
                                entity.setContract_type("");
                            } else {
                                entity.setContract_type(ja.getJSONObject(i).getString("contract_type"));
                            }
                            if (ja.getJSONObject(i).isNull("order_time")) {
                                entity.setOrder_time("");
                            } else {
                                entity.setOrder_time(ja.getJSONObject(i).getString("order_time"));
                            }
                            if (ja.getJSONObject(i).isNull("carInfo")) {
                                entity.setCarInfo("");
                            } else {
                                entity.setCarInfo(ja.getJSONObject(i).getString("carInfo"));
                            }
                            if (ja.getJSONObject(i).isNull("old_contract_id")) {
                                entity.setOld_contract_id("");
                            } else {
                                entity.setOld_contract_id(ja.getJSONObject(i).getString("old_contract_id"));
                            }
                            if (ja.getJSONObject(i).isNull("contract_state")) {
                                entity.setContract_state("");
                            } else {
                                entity.setContract_state(ja.getJSONObject(i).getString("contract_state"));
                            }
                            if (ja.getJSONObject(i).isNull("mould_type")) {
                                entity.setMould_type("");
                            } else {
                                entity.setMould_type(ja.getJSONObject(i).getString("mould_type"));
                            }
                            if (ja.getJSONObject(i).isNull("id_number")) {
                                entity.setId_number("");
                            } else {
                                entity.setId_number(ja.getJSONObject(i).getString("id_number"));
                            }
                            if (ja.getJSONObject(i).isNull("contractTime")) {
                                entity.setContractTime("");
                            } else {
                                entity.setContractTime(ja.getJSONObject(i).getString("contractTime"));
                            }
                            if (ja.getJSONObject(i).isNull("service_year")) {
                                entity.setService_year("");
                            } else {
                                entity.setService_year(ja.getJSONObject(i).getString("service_year"));
                            }
                            if (ja.getJSONObject(i).isNull("contract_id")) {
                                entity.setContract_id("");
                            } else {
                                entity.setContract_id(ja.getJSONObject(i).getString("contract_id"));
                            }
                            if (ja.getJSONObject(i).isNull("order_amt")) {
                                entity.setOrder_amt("");
                            } else {
                                entity.setOrder_amt(ja.getJSONObject(i).getString("order_amt"));
                            }
                            if (ja.getJSONObject(i).isNull("party_name")) {
                                entity.setParty_name("");
                            } else {
                                entity.setParty_name(ja.getJSONObject(i).getString("party_name"));
                            }
                            if (ja.getJSONObject(i).isNull("cust_id")) {
                                entity.setCust_id("");
                            } else {
                                entity.setCust_id(ja.getJSONObject(i).getString("cust_id"));
                            }
                            if (ja.getJSONObject(i).isNull("vehicle_name")) {
                                entity.setVehicle_name("");
                            } else {
                                entity.setVehicle_name(ja.getJSONObject(i).getString("vehicle_name"));
                            }
                            if (ja.getJSONObject(i).isNull("mould_children_type")) {
                                entity.setMould_children_type("");
                            } else {
                                entity.setMould_children_type(ja.getJSONObject(i).getString("mould_children_type"));
                            }
                            if (ja.getJSONObject(i).isNull("plate_num")) {
                                entity.setPlate_num("");
                            } else {
                                entity.setPlate_num(ja.getJSONObject(i).getString("plate_num"));
                            }
                            if (ja.getJSONObject(i).isNull("file_address")) {
                                entity.setFile_address("");
                            } else {
                                entity.setFile_address(ja.getJSONObject(i).getString("file_address"));
                            }
                            if (ja.getJSONObject(i).isNull("type_name")) {
                                entity.setType_name("");
                            } else {
                                entity.setType_name(ja.getJSONObject(i).getString("type_name"));
                            }
                            if (ja.getJSONObject(i).isNull("mould_id")) {
                                entity.setMould_id("");
                            } else {
                                entity.setMould_id(ja.getJSONObject(i).getString("mould_id"));
                            }

                            list.add(entity);
                        }
                        // On load-more the new rows are added to the existing list. Otherwise the
                        // parsed list replaces updateList, which may differ from the list the
                        // adapter was built with, so updateList is pushed to the adapter below.
                        if (isLoaderMore == true) {
                            updateList.addAll(list);
                        } else {
                            updateList = list;
                        }
                        // adapter is normally set already by the offset==0 branch or an earlier
                        // fetch. This branch covers a response that arrives without one.
                        if (adapter == null) {
                            adapter = new AgreeAdapter(getActivity(), updateList);
                            agreeList.setAdapter(adapter);
                        } else {
                            adapter.updateList(updateList);

                        }
                        // The empty-state view is shown only when the first page is empty. An
                        // empty load-more page just stops further paging via isUP.
                        if (ja.length() == 0 && offset == 0) {
                            ErrorDialog.showEmptyView8(getActivity(), laErr, null);
                        }
                    } else {
                        // A response with success false leaves the rows unchanged and only stops
                        // further load-more.
                        if(agreeList!=null) {
                            agreeList.isUP = false;
                        }
                    }

                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    // A malformed response resets paging to the first page, so the next load-more
                    // asks for index 1.
                    offset = 0;
                    if(agreeList!=null) {
                        agreeList.isUP = false;
                    }
                    // A custom dialog is built from the checkusername layout. Its text view gets a
                    // fixed message, and the tv view closes it when clicked.
                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(
                            view1).show();
                    TextView tv = (TextView) view1.findViewById(R.id.tv);
                    TextView text = (TextView) view1.findViewById(R.id.text);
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
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                // laErr is null once the view has been unbound, and showing the error view needs
                // it.
                if (laErr == null) {
                    return;
                }
                // The retry callback restarts from the first page with a full reload. toFinish
                // only resets offset and does not fetch.
                ErrorDialog.showErrorView1(getActivity(), laErr, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        offset = 0 ;
                        featch(false);
                    }

                    @Override
                    public void toFinish() {
                        offset = 0 ;
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the first page. This runs alongside the one-time lazy load, so the
        // first display can start two requests.
        offset = 0 ;
        featch(false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The refresh animation is ended through the handler straight after the request is sent,
        // not when the response returns.
        offset = 0;
        featch(false);
        Message msg = new Message();
        msg.what =0;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The index is advanced before the fetch, so the request asks for the next page. For
        // example, from 0 it requests index=1.
        offset++;
        featch(true);
        Message msg = new Message();
        msg.what =1;
        handler.sendMessage(msg);
    }
    /**
     * Runs on the thread that created the fragment. Message 0 ends a pull-down refresh and message
     * 1 ends a load-more, both reported as SUCCEED.
     */
    Handler handler = new Handler(){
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
            }
        }
    };
}
