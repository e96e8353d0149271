/*
 * Shows the shopping cart. The cart is fetched from the server when the view is created and again
 * on every resume, fed to a RecyclerView through GouWuAdapter, and the screen switches between the
 * list with its checkout bar and the empty-cart panel. Quantity changes go from the adapter's
 * callback to an update request, and only a successful reply lets the adapter change the shown
 * count. Selection lives in the adapter, and the bottom bar reads it through hasChoose and
 * getSeletData to either delete the chosen rows or build an order and open SmartOrderActivity.
 * Every request sends the cookie map stored under cookie2 and hides the loading dialog on reply or
 * error.
 */
package com.ixdatec.smartliving.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.SmartOrderActivity;
import com.ixdatec.smartliving.fragment.adp.GouWuAdapter;
import com.ixdatec.smartliving.fragment.entity.ShopCarBean;
import com.ixdatec.smartliving.fragment.entity.SmartOrderInfo;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GouWuFragment extends Fragment {
    public static GouWuFragment newInstance(String param1) {
        GouWuFragment fragment = new GouWuFragment();
        return fragment;
    }


    /**
     * Rows shown by the adapter. Each fetch clears this list, and a non-empty server reply
     * replaces it with the server's list.
     */
    private List<ShopCarBean.DataBean> smartItems = new ArrayList<>();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rel)
    RelativeLayout rel;
    @BindView(R.id.vi)
    View vi;
    @BindView(R.id.cb_all_check)
    ImageView cbAllCheck;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.lin_ck)
    LinearLayout linCk;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_commit_total_num)
    TextView tvCommitTotalNum;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    View view=null;
    Unbinder unbinder;
    @BindView(R.id.rl_gouwuche)
    RecyclerView rlGouwuche;
    @BindView(R.id.lin_cart_show)
    LinearLayout linCartShow;
    @BindView(R.id.lin_jiesuan)
    LinearLayout linJiesuan;

    private GouWuAdapter gouWuAdapter;
    @BindView(R.id.lin_money)
    LinearLayout linMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gou_wu, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter and its listener are in place before the first fetch, so the reply always
        // has an adapter to fill.
        initGouwuInfo();
        return view;
    }


    private void initGouwuInfo() {
        gouWuAdapter = new GouWuAdapter(getContext(), smartItems);
        rlGouwuche.setAdapter(gouWuAdapter);
        rlGouwuche.setLayoutManager(new LinearLayoutManager(getContext()));
        itemsGouWuClick();
        getDataFromServer();
    }

    private void getDataFromServer() {
        // Clearing before the request means that an empty or failed cart reply leaves this list
        // empty.
        smartItems.clear();
        // The cookie string saved under cookie2, or null if none is saved, is turned into a map
        // and sent with the request.
        Map<String,String> map= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.postSmartRequestWithCookie(MyApplication.mQueue, "smartindex", "  https://mall.example/api/shopCarInfo", map, new VolleyRequest(){
            @Override
            protected void onMyResponse(String result2) {
                try {
                    UIHelper.hideDialogForLoading();
                    // onDestroyView's unbind nulls the bound views, so a reply that arrives after
                    // the view is gone stops here instead of touching null views.
                    if (linJiesuan == null) {//界面已销毁
                        return;
                    }
                    JSONObject jsonObject=new  JSONObject(result2);
                    // When success is false nothing is changed, and the screen keeps whatever it
                    // showed before.
                    if (jsonObject.getBoolean("success")){
                        ShopCarBean shopCarBean= GsonUtil.fromJson(result2,ShopCarBean.class);
                        // A null body, null data or zero rows all take the empty-cart branch: the
                        // checkout bar and list are hidden and the empty panel is shown.
                        if (shopCarBean!=null&&shopCarBean.getData()!=null&&shopCarBean.getData().size()>0){
                            linJiesuan.setVisibility(View.VISIBLE);
                            linCartShow.setVisibility(View.GONE);
                            rlGouwuche.setVisibility(View.VISIBLE);
                            // The server's list replaces the field, and the adapter is pointed at
                            // that same list before it redraws.
                            smartItems=shopCarBean.getData();
                            gouWuAdapter.setmDatas(smartItems);
                            gouWuAdapter.notifyDataSetChanged();
                        }else{
                            linJiesuan.setVisibility(View.GONE);
                            linCartShow.setVisibility(View.VISIBLE);
                            rlGouwuche.setVisibility(View.GONE);
                            // smartItems was cleared when the request was sent, so here the
                            // adapter is normally given an empty list to redraw.
                            gouWuAdapter.setmDatas(smartItems);
                            gouWuAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing success key ends up here, and the loading dialog
                    // is still hidden.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so the cart matches the server after returning from another
        // screen. On first display this runs after the fetch in onCreateView, so two requests go
        // out.
        getDataFromServer();
    }

    private void itemsGouWuClick() {
        gouWuAdapter.setOnItemClickListener(new GouWuAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void allCheckd(double tototalNme, boolean isSelectAll) {
               if (isSelectAll){
                   cbAllCheck.setBackgroundResource(R.drawable.ic_yellow_select);
                   cbAllCheck.setSelected(true);
               }else{
                   cbAllCheck.setBackgroundResource(R.drawable.ic_unselect_protect);
                   cbAllCheck.setSelected(false);
               }
                // The cast drops the fraction, so a total of 12.9 is shown as 12.
                tvTotalMoney.setText(""+(int)tototalNme);
            }


            @Override
            public void addOrplusProduct(int type,TextView tvNum, int position,String uuid) {
                // Quantity taps are not applied locally; they wait for the server to confirm.
                judgeAddOrPlusSucess(type,tvNum,position,uuid);
            }
        });
    }

    /**
     * Posts the change type and the row uuid to the update endpoint. Only on success does the
     * adapter apply the change to tvNum at position; on failure the server's msg is shown in a
     * toast and the count stays as it was.
     */
    private void judgeAddOrPlusSucess(final int  type,final  TextView tvNum, final int position, String uuid) {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", ""+type);
        map.put("uuid", ""+uuid);
        Map<String,String> cookiemap= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb", "  https://mall.example/api/updateShop", map, cookiemap, new VolleyRequest(){
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    // cbAllCheck is null once the bindings are cleared, which means the view is
                    // gone and the reply is dropped.
                    if (cbAllCheck == null) {//界面已销毁
                        return;
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getBoolean("success")){

                            gouWuAdapter.setProductInfo(type,tvNum,position);

                    }else{
                        // A failure reply without msg throws JSONException, which is caught below.
                        String  msg=jsonObject.getString("msg");
                        Toast.makeText(getActivity(),msg+"",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookies) {
                // The cookie callback hides the loading dialog too, as the other callbacks do.
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Sends the chosen rows' uuids as one comma-joined string to the delete endpoint, then reloads
     * the whole cart when the reply is a success. A null or empty list sends an empty string, but
     * onClick only calls this after hasChoose returns true.
     */
    private void deleteCart(List<ShopCarBean.DataBean> seletData) {
        String uidS="";
        if (seletData!=null&&seletData.size()>0){
            if (seletData.size()==1){
                uidS=seletData.get(0).getUuid();
            }else{
                StringBuilder sb = new StringBuilder();
                for (ShopCarBean.DataBean mshopInfo : seletData) {
                    // The comma goes only between entries, so rows a, b and c give "a,b,c" with no
                    // trailing comma.
                    if (sb.length() > 0) sb.append(",");
                    sb.append(mshopInfo.getUuid());
                }
                uidS=sb.toString();
            }
        }
        Log.d("uuid",uidS);
        Map<String, String> map = new ArrayMap<>();
        map.put("uuids", ""+uidS);
        Map<String,String> cookiemap= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb", "  https://mall.example/api/delShop", map, cookiemap, new VolleyRequest(){
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    // getActivity returns null once the fragment is detached; the reply is dropped
                    // then, since neither the reload nor the toast has a context.
                    if (getActivity() == null) {//界面已关闭
                        return;
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getBoolean("success")){
                      // After a delete the cart is fetched again instead of rows being removed
                      // locally, so the list matches the server.
                      getDataFromServer();
                    }else{
                        String  msg=jsonObject.getString("msg");
                        Toast.makeText(getActivity(),msg+"",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookies) {
                UIHelper.hideDialogForLoading();
            }
        });

    }

    /**
     * All-select state as toggled by the select-all row; the adapter's own allCheckd callback
     * updates the icon but not this field.
     */
    private boolean isSelct=false;
    @OnClick({R.id.lin_ck, R.id.tv_commit_total_num, R.id.tv_edit, R.id.tv_delete, R.id.iv_back})
    public void onClick(View view) {
        boolean jile=false;
        List<ShopCarBean.DataBean> seletData=null;
        switch (view.getId()) {
            case R.id.lin_ck:
                // Each tap flips isSelct, swaps the icon to match, and pushes the new value to the
                // adapter, which applies it to every row.
                if (isSelct){
                    cbAllCheck.setBackgroundResource(R.drawable.ic_unselect_protect);
                    isSelct=false;
                    gouWuAdapter.setAllSelect(isSelct);

                }else{
                    isSelct=true;
                    cbAllCheck.setBackgroundResource(R.drawable.ic_yellow_select);

                }
                gouWuAdapter.setAllSelect(isSelct);
                break;
            case R.id.tv_commit_total_num://确认购买跳入订单
               // hasChoose decides whether an order may be placed, and getSeletData supplies the
               // rows that go into it.
               jile= gouWuAdapter.hasChoose();
                  seletData = gouWuAdapter.getSeletData();
                if (jile){
                    queryShop(seletData);
                }else{
                    Toast.makeText(getContext(),"您还未挑选商品",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.tv_edit:
                // The edit label's current text is the mode state. Entering edit mode hides the
                // money area and the buy button and shows delete, and the other branch restores
                // them.
                if ("编辑".equals(tvEdit.getText().toString())) {
                    linMoney.setVisibility(View.GONE);
                    tvEdit.setText("完成");
                    tvDelete.setVisibility(View.VISIBLE);
                    tvCommitTotalNum.setVisibility(View.GONE);

                } else {
                    linMoney.setVisibility(View.VISIBLE);
                    tvEdit.setText("编辑");
                    tvDelete.setVisibility(View.GONE);
                    tvCommitTotalNum.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_delete://删除
                jile= gouWuAdapter.hasChoose();
                seletData = gouWuAdapter.getSeletData();
                if (jile){
                    deleteCart(seletData);
                }else{
                    Toast.makeText(getContext(),"您还未挑选需要删除的商品",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_back:
                // Closes the host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * Builds one SmartOrderInfo per selected row with commodity uuid, spec uuid, quantity and
     * picture URL, and posts them as JSON together with the comma-joined cart uuids. On success it
     * opens SmartOrderActivity with the returned orderNo and uuid; on failure the server's msg is
     * toasted.
     */
    public void queryShop(List<ShopCarBean.DataBean> seletData) {
        List<SmartOrderInfo> list=new ArrayList<>();
        for (ShopCarBean.DataBean mshopInfo:seletData) {
            SmartOrderInfo smartOrderInfo=new SmartOrderInfo();
            smartOrderInfo.setCommodityUuid(mshopInfo.getCommodityUuid());
            smartOrderInfo.setCommonditySpecUuid(mshopInfo.getSpecUuid());
            smartOrderInfo.setPurchaseQuantity(mshopInfo.getNumber());
            // Appending "" turns a null picture URL into the text "null".
            smartOrderInfo.setUrl(mshopInfo.getPicturyUrl()+"");
            list.add(smartOrderInfo);
        }
        String uidS="";
// Same joining as in deleteCart: one row gives its uuid alone, and several are joined with commas.
if (seletData!=null&&seletData.size()>0){
    if (seletData.size()==1){
        uidS=seletData.get(0).getUuid();
    }else{
        StringBuilder sb = new StringBuilder();
        for (ShopCarBean.DataBean mshopInfo : seletData) {
            if (sb.length() > 0) sb.append(",");
            sb.append(mshopInfo.getUuid());
        }
        uidS=sb.toString();
    }
}
        // The order details travel as a single JSON array string in one form field.
        String  jsonStr= GsonUtil.toJson(list);
        Map<String, String> map = new ArrayMap<>();
        map.put("orderDetailsJson", ""+jsonStr);
        map.put("shopUuids", ""+uidS);
        Map<String,String> cookiemap= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://mall.example/api/addOrder", map, cookiemap, new VolleyRequest(){
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    if (getActivity() == null) {//界面已关闭
                        return;
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getBoolean("success")){
                        // A success reply without data, orderNo or uuid throws JSONException, so
                        // no order screen opens.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderNo = data.getString("orderNo");
                        String uuid = data.getString("uuid");
                        Intent intent = new Intent(getActivity(), SmartOrderActivity.class);
                        intent.putExtra("orderNo",orderNo);
                        intent.putExtra("uuid",uuid);
                        startActivity(intent);

                    }else{
                        String  msg=jsonObject.getString("msg");
                        Toast.makeText(getActivity(),msg+"",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookies) {
                UIHelper.hideDialogForLoading();
            }
        });
        // The request is asynchronous, so this log runs before any reply arrives.
        Log.d("jsonStr",""+jsonStr);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the request callbacks test for that to tell the
        // view is gone.
        unbinder.unbind();
    }
}
