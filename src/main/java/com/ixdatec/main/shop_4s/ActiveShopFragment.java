/*
 * Shows a vertical list of shops from a home-page JSON endpoint, filtered by brand. onCreateView
 * binds the views, registers with EventBus and calls initView, which sets up the adapter, fires
 * the first request and installs the row-binding callback. The brandId filter changes in two ways:
 * a MsgBrand event, or the host ShopSActivity calling changeBrand after onAttach registered this
 * fragment. Either one triggers a refetch. Each response is parsed with Gson into ShopSEntity
 * objects and given to the adapter, and taps on a row open a shop list or detail screen for
 * logged-in users, otherwise the login screen.
 */
package com.ixdatec.main.shop_4s;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.entity.MsgBrand;
import com.ixdatec.entity.ShopSEntity;
import com.ixdatec.main.shop_4s.list.LifeDetailActivity;
import com.ixdatec.main.shop_4s.list.ShopSListActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveShopFragment extends Fragment implements ShopSActivity.ChangeBrand {
    private View view;
    Unbinder unbinder;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    private CommonRecyAdp commonRecyAdp;
    /**
     * Empty list handed to the adapter at construction; later responses replace the adapter's data
     * through setData instead of filling this list.
     */
    private List<ShopSEntity> shopSEntityList=new ArrayList<>();
    private CustomPopWindow customPopWindow;
    /**
     * sortField, sortType and brandId are sent as query parameters, and when empty they still
     * appear with no value, e.g. "sortField=&sortType=&brandId=".
     */
    private String sortField="";
    private String sortType="";
    private String brandId="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_active_shop,container,false);
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView does not unregister, only onDestroy does, so a recreated view on the same
        // instance would register twice; EventBus throws on a duplicate registration, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }
    public void initView() {
        recycle.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
        commonRecyAdp=new CommonRecyAdp(getContext(), R.layout.item_active_shop,shopSEntityList);
        recycle.setAdapter(commonRecyAdp);
        getDataInfo();
        initLisenter();
    }
    public void initLisenter(){
        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T bean, int positon) {
                final ShopSEntity dataBean = (ShopSEntity) bean;
                if(dataBean!=null){
                    // relative image paths are resolved against the API host
                    String img = dataBean.getBrandImgUrl();
                    if (!TextUtils.isEmpty(img) && !img.contains("http"))
                        img = "http://api.shop.example/" + img;
                    // img is reassigned above, so a final copy is needed for the anonymous
                    // listener below to capture it.
                    final String url = img;
                    // The row, the logo and the "go" button all open ShopSListActivity when logged
                    // in. The raw brandImgUrl is passed without the host prefix, and concatenating
                    // with "" turns null id or markNum into the text "null".
                    holder.getView(R.id.lin_goods).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(Tools.userIsLogin()){
                                Intent intent=new Intent(getContext(), ShopSListActivity.class);
                                String id = "" + dataBean.getId();
                                Bundle bundle=new Bundle();
                                bundle.putString("id",id);
                                bundle.putString("url",dataBean.getBrandImgUrl());
                                bundle.putString("name",dataBean.getShopName());
                                bundle.putString("number", "" + dataBean.getMarkNum());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Intent intent=new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    holder.setImage(R.id.iv_snapProductName, url, new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View v) {
                            if(Tools.userIsLogin()){
                                Intent intent=new Intent(getContext(), ShopSListActivity.class);
                                String id = "" + dataBean.getId();
                                Bundle bundle=new Bundle();
                                bundle.putString("id",id);
                                bundle.putString("url",dataBean.getBrandImgUrl());
                                bundle.putString("name",dataBean.getShopName());
                                bundle.putString("number", "" + dataBean.getMarkNum());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Intent intent=new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
                    // The title click listener is empty, and a null shop name is shown as "null".
                    holder.setText(R.id.tv_title,""+dataBean.getShopName(),new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View v) {

                        }
                    });

                    List<ShopSEntity.ShopGoodsListBean> listBeans = dataBean.getShopGoodsList();
                    // Only the first goods entry is previewed. Holders are recycled, so the else
                    // branch must hide the card again for shops without goods.
                    if(dataBean.getShopGoodsList()!=null&&dataBean.getShopGoodsList().size()>0){
                        holder.getView(R.id.cardview_show).setVisibility(View.VISIBLE);
                        ShopSEntity.ShopGoodsListBean listBean = listBeans.get(0);
                        String img1 = listBean.getPic1();
                        if (!TextUtils.isEmpty(img1) && !img1.contains("http"))
                            img1 = "http://api.shop.example/" + img1;
                        holder.setImage(R.id.iv_product,img1,null);
                        holder.getView(R.id.cardview_show).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The goods card opens LifeDetailActivity instead, passing the
                                // shop image (not the brand logo) and the membership flag under
                                // the keys "shopId", "menBer", "name" and "url".
                                String ismember="" + dataBean.getIsMember();
                                String sid="" + dataBean.getId();
                                String shopImg="" + dataBean.getShopImg();
                                String shopName=dataBean.getShopName();
                                if(Tools.userIsLogin()){
                                    Intent intent=new Intent(getContext(),LifeDetailActivity.class);
                                    intent.putExtra("shopId",sid);
                                    intent.putExtra("menBer",ismember);
                                    intent.putExtra("name",""+shopName);
                                    intent.putExtra("url",shopImg);
                                    startActivity(intent);
                                }else{
                                    startActivity(new Intent(getContext(),LoginActivity.class));
                                }
                            }
                        });
                        holder.setText(R.id.tv_name,""+listBean.getName());
                        // A deposit of 500 gives "订金500元", and markNum 12 gives "已有12人关注".
                        holder.setText(R.id.tv_price,"订金"+listBean.getDeposit()+"元");
                        holder.setText(R.id.tv_guanzhu,"已有"+dataBean.getMarkNum()+"人关注");
                        // Same navigation as the row click, plus a "phone" extra from getTel.
                        holder.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(Tools.userIsLogin()){
                                    Intent intent=new Intent(getContext(), ShopSListActivity .class);
                                    String ids = "" + dataBean.getId();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("id",ids);
                                    bundle.putString("url",dataBean.getBrandImgUrl());
                                    bundle.putString("name",dataBean.getShopName());
                                    bundle.putString("number", "" + dataBean.getMarkNum());
                                    bundle.putString("phone", "" + dataBean.getTel());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    startActivity(new Intent(getContext(),LoginActivity.class));
                                }
                            }
                        });
                    }else{
                        holder.getView(R.id.cardview_show).setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ShopSActivity)context).setChangeBrand(this);
    }
    public void getDataInfo(){
        // Uri.encode escapes each value, so a brandId of "a b" is sent as "a%20b".
        String s = "https://api.shop.example//api/auto_4s/car_shop/home_page.json?sortField=" + Uri.encode(sortField) + "&sortType=" + Uri.encode(sortType) + "&brandId=" + Uri.encode(brandId);
        Log.d("brandId1",""+brandId);
        Log.d("urlID1",""+s);
        // The cookie map is read from a JSON string stored under "cookie2", falling back to "{}"
        // when nothing is saved.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", s, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try{
                    // The loading dialog is hidden on success and on a parse failure.
                    // onMyErrorResponse is empty, so a failed request leaves the list and dialog
                    // as they were.
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据sss：" + response);
                    JSONObject object = new JSONObject(response);
                    // When "success" is false the current list stays on screen; a missing
                    // "success" or "data" key throws and ends up in the catch below.
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("data");
                        ArrayList<ShopSEntity> dataBeen = parseDataS(array);
                        commonRecyAdp.setData(dataBeen);
                        commonRecyAdp.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }

            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {}
        });
    }
    /**
     * Converts each array element to a ShopSEntity through its JSON text. A non-object element
     * makes optJSONObject return null and toString throw, so the loop stops and only the entities
     * parsed before it are returned.
     */
    public ArrayList<ShopSEntity> parseDataS(JSONArray array) {
        ArrayList<ShopSEntity> dataBeen = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ShopSEntity dataBean = gson.fromJson(obj.toString(), ShopSEntity.class);
                dataBeen.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBeen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, while the EventBus registration and the adapter
        // outlive the view until onDestroy.
        unbinder.unbind();
    }
    /**
     * Delivered on the main thread by EventBus's onEventMainThread naming convention; a null
     * message is ignored, otherwise the new brand filter triggers a refetch.
     */
    public void onEventMainThread(MsgBrand msg) {
        if (msg != null) {
            brandId = msg.brandId;
            getDataInfo();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void changeBrand(String value) {
        brandId=value;
        getDataInfo();
    }

    @Override
    public void changeBrand1(String value) {

    }
}
