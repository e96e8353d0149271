/*
 * Shows a shopping cart as grouped items in a RecyclerView and lets the user change item counts,
 * select items, delete them or send them to order pre-checkout. initGouwu creates the adapter over
 * lifeCartLIstList, registers its callbacks, then calls getDataFromServer, whose reply replaces
 * the list and switches between the cart list and the empty view. A count change is posted to the
 * server first, and the adapter shows the new count only after a success reply; a deletion reloads
 * the whole list on success. The selection lives in the adapter's item beans (isSelect), which
 * deleteCart and queryShop walk to build a comma-joined id string. Every request sends the cookie
 * map built from the "cookie2" preference.
 */
package com.ixdatec.main.shop_4s.list.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.LifeCartLIst;
import com.ixdatec.entity.LifeOrder;
import com.ixdatec.main.shop_4s.list.adp.LifeCartAdp;
import com.ixdatec.main.shop_4s.order.LifeOrderSureActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeCartActivity extends AppCompatActivity {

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
    @BindView(R.id.lin_cart_show)
    LinearLayout linCartShow;
    @BindView(R.id.rl_gouwuche)
    RecyclerView rlGouwuche;
    @BindView(R.id.cb_all_check)
    ImageView cbAllCheck;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.lin_ck)
    LinearLayout linCk;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.lin_money)
    LinearLayout linMoney;
    @BindView(R.id.tv_commit_total_num)
    TextView tvCommitTotalNum;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.lin_jiesuan)
    LinearLayout linJiesuan;
/**
 * The adapter holds the data that is shown; delete and checkout read it back through getmDatas
 * rather than through lifeCartLIstList.
 */
private LifeCartAdp lifeCartAdp;
    /**
     * Passed to the adapter when it is created, then replaced as a whole by each successful list
     * fetch and handed to the adapter again through setmDatas.
     */
    private List<LifeCartLIst> lifeCartLIstList=new ArrayList<>();
    private String ids="";
    private String platform="";
    private String addressId="";
  private   String couponsIds="";
    /**
     * Rebuilt by deleteCart from the specsId of each item chosen for deletion; cleared on start
     * and before each rebuild, so it holds only the latest selection.
     */
    private ArrayList<String> goodsSpecIds=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_cart);
        ButterKnife.bind(this);
        initGouwu();
    }

    /**
     * The order matters: the adapter must exist before itemsGouWuClick attaches its listener and
     * before the fetch reply calls setmDatas on it.
     */
    private void initGouwu() {
        goodsSpecIds.clear();
        lifeCartAdp=new LifeCartAdp(this,lifeCartLIstList,cbAllCheck);
        rlGouwuche.setAdapter(lifeCartAdp);
        rlGouwuche.setLayoutManager(new LinearLayoutManager(this));
        itemsGouWuClick();
         getDataFromServer();
    }
    /**
     * allCheckd mirrors the adapter's selection state into the all-check icon and the total label;
     * addOrplusProduct sends each plus or minus press through the server update in
     * judgeAddOrPlusSucess.
     */
    private void itemsGouWuClick() {
        lifeCartAdp.setOnItemClickListener(new LifeCartAdp.OnRecyclerViewItemClickListener() {
            @Override
            public void allCheckd(double totalMoney, boolean allCheckd) {
                // Both the drawable and the selected flag are set, so the icon and the view state
                // agree.
                if (allCheckd) {
                    cbAllCheck.setBackgroundResource(R.drawable.ic_select_protect);
                    cbAllCheck.setSelected(true);
                } else {
                    cbAllCheck.setBackgroundResource(R.drawable.ic_unselect_protect);
                    cbAllCheck.setSelected(false);
                }
                // The double is turned into text as it stands, for example 12.5 gives "12.5" and
                // 10 gives "10.0".
                tvTotalMoney.setText(totalMoney * 1 + "");
            }

            @Override
            public void addOrplusProduct(int pros, TextView tvshow, int positonSon, int supPositon, String cartItemId) {
                judgeAddOrPlusSucess(pros, tvshow, positonSon, supPositon, cartItemId);
            }

        });
    }
    // pros == 1 raises the item count by one, any other value lowers it by one
    private void judgeAddOrPlusSucess(final int pros, final TextView tvshow, final int positonSon, final int supPositon, String cartItemId) {
        // positonSon picks the shop group in the adapter data and supPositon the item inside that
        // group's shoppingCartList; that item's id and specsId name the cart row on the server.
        String idSpecs = "" + lifeCartAdp.getmDatas().get(positonSon).getShoppingCartList().get(supPositon).getId();
        String specsId = "" + lifeCartAdp.getmDatas().get(positonSon).getShoppingCartList().get(supPositon).getSpecsId();
        // The new count comes from the number currently shown, which parseInt requires to be a
        // plain integer: showing "3", pros 1 sends "4" and any other pros sends "2".
        final String num = 1 == pros ? "" + (Integer.parseInt(tvshow.getText().toString()) + 1) : "" + (Integer.parseInt(tvshow.getText().toString()) - 1);
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("id", "" + idSpecs);
        params.put("specsId", "" + specsId);
        params.put("count", "" + num);
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String tag = "bbb";
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, tag,
                "https://api.autoshop.example//api/auto_4s/shopping_cart/update.json", params, header, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            // The loading dialog is hidden on every reply path, including the JSON
                            // failure below.
                            UIHelper.hideDialogForLoading();
                            JSONObject jnews = new JSONObject(response);
                            if (jnews.getBoolean("success")) {
                                // The shown count changes only after the server confirms, so a
                                // refused update leaves the old number on screen.
                                lifeCartAdp.setProductInfo(pros, tvshow, positonSon, supPositon);
                            } else {
                                // On refusal the server's msg text is shown as a long toast.
                                Toast.makeText(LifeCartActivity.this, "" + jnews.getString("msg"), Toast.LENGTH_LONG).show();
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
                    // The cookie callback only hides the dialog; the returned headers are not
                    // stored.
                    @Override
                    public void onResposeCookie(Map<String, String> headers) {
                        UIHelper.hideDialogForLoading();
                    }
                });
    }
    /**
     * Loads the cart with a GET and decides from the reply whether the list or the empty view is
     * shown.
     */
    private void getDataFromServer() {
        String tagjson="smartindex";
        Map<String,String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, tagjson, "https://api.autoshop.example//api/auto_4s/shopping_cart/list.json", headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jnews = new JSONObject(response);
                    System.out.println("请求的数据tts："+response);
                    if(jnews.getBoolean("success")){
                       JSONObject jsonObject=jnews.getJSONObject("data");
                        // getJSONObject throws JSONException when "data" is missing, so that case
                        // ends in the catch block with only the dialog hidden.
                        if(jsonObject!=null){
                            JSONArray jsonArray = jsonObject.getJSONArray("shopList");
                            List<LifeCartLIst> lifeCartLIsts=parseData(jsonArray);
                            if(lifeCartLIsts!=null){
                                lifeCartLIstList=lifeCartLIsts;
                            }
                            // A non-empty list shows the RecyclerView and the checkout bar and
                            // hides the empty view; an empty list does the reverse.
                            if(lifeCartLIsts!=null && lifeCartLIsts.size()>0){
                                linJiesuan.setVisibility(View.VISIBLE);
                                linCartShow.setVisibility(View.GONE);
                                rlGouwuche.setVisibility(View.VISIBLE);
                                lifeCartAdp.setmDatas(lifeCartLIstList);
                                lifeCartAdp.notifyDataSetChanged();
                            }else {
                                linJiesuan.setVisibility(View.GONE);
                                linCartShow.setVisibility(View.VISIBLE);
                                rlGouwuche.setVisibility(View.GONE);
                                // The empty list is still handed to the adapter so rows left over
                                // from before a deletion are cleared.
                                lifeCartAdp.setmDatas(lifeCartLIstList);
                                lifeCartAdp.notifyDataSetChanged();
                            }
                        }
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
        });
    }
    /**
     * Converts each element of the array to a LifeCartLIst with Gson. Any exception stops the loop
     * but keeps what was already parsed: if element 2 of 5 is not an object, optJSONObject gives
     * null, toString throws, and two items are returned.
     */
    public ArrayList<LifeCartLIst> parseData(JSONArray datas){
        ArrayList<LifeCartLIst> resultlist=new ArrayList<LifeCartLIst>();
        try {
            Gson gson=new Gson();

            for(int i=0;i<datas.length();i++){
                JSONObject jsonObj=datas.optJSONObject(i);
                String jsonstr=jsonObj.toString();
                LifeCartLIst buslist=gson.fromJson(jsonstr, LifeCartLIst.class);
                resultlist.add(buslist);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultlist;
    }
    /**
     * One handler serves the five clickable views wired by the binding class.
     */
    @OnClick({R.id.iv_back, R.id.tv_delete,R.id.tv_edit,R.id.lin_ck, R.id.tv_commit_total_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // The label text is the only record of the mode: while it reads "编辑", a tap hides
                // the total and the checkout button, shows delete and changes the label to "完成"; a
                // tap in the other state restores them.
                if("编辑".equals(tvEdit.getText().toString())){
                    linMoney.setVisibility(View.GONE);
                    tvEdit.setText("完成");
                    tvDelete.setVisibility(View.VISIBLE);
                    tvCommitTotalNum.setVisibility(View.GONE);
                }else {
                    linMoney.setVisibility(View.VISIBLE);
                    tvEdit.setText("编辑");
                    tvDelete.setVisibility(View.GONE);
                    tvCommitTotalNum.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_delete:
                // The delete request is sent only when the adapter reports at least one selected
                // item.
                boolean isChoose = lifeCartAdp.hasChoose();
                List<LifeCartLIst> dataList = lifeCartAdp.getmDatas();
                if (isChoose) {
                    deleteCart(dataList);
                } else {
                    Toast.makeText(this, "您还未挑选需要删除的商品", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_commit_total_num:
                // The pre-order request likewise needs at least one selected item.
                boolean isHasChoose = lifeCartAdp.hasChoose();
                List<LifeCartLIst> dataListCard = lifeCartAdp.getmDatas();
                if (isHasChoose) {
                    queryShop(dataListCard);
                } else {
                    Toast.makeText(this, "您还未挑选商品", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lin_ck:
                // isSelct flips on each tap and the new value is pushed to the adapter, which
                // selects or clears every item.
                if(isSelct){
                    cbAllCheck.setBackgroundResource(R.drawable.ic_unselect_protect);
                    isSelct=false;
                    lifeCartAdp.setAllSelect(isSelct);
                }else {
                    isSelct=true;
                    cbAllCheck.setBackgroundResource(R.drawable.ic_select_protect);
                }
                lifeCartAdp.setAllSelect(isSelct);
                break;
        }
    }

    /**
     * Starts false, so the first tap on the all-check row selects everything.
     */
    private boolean isSelct=false;
    /**
     * Collects the selected beans from every shop group, records their specsIds in goodsSpecIds
     * and posts their ids to the delete endpoint.
     */
    private void deleteCart(List<LifeCartLIst> dataList) {
        String uuids="";
        List<LifeCartLIst.ShoppingCartListBean> cartList = new ArrayList<>();
        for (int i = 0; i<dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).getShoppingCartList().size(); j++) {
                if (dataList.get(i).getShoppingCartList().get(j).isSelect) {
                    cartList.add(dataList.get(i).getShoppingCartList().get(j));
                }
            }
        }goodsSpecIds.clear();
        for(LifeCartLIst.ShoppingCartListBean shoppingCartListBean:cartList){
            goodsSpecIds.add(""+shoppingCartListBean.getSpecsId());
        }
        if (cartList != null && cartList.size() > 0) {
            // One item sends its id alone; several are joined with commas, for example ids 5, 8
            // and 13 give "5,8,13".
            if (cartList.size() == 1) {
                uuids = "" + cartList.get(0).getId();
            } else {
                StringBuilder builder = new StringBuilder();
                for (LifeCartLIst.ShoppingCartListBean goodsModel : cartList) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(goodsModel.getId());
                }
                uuids = builder.toString();
            }
        }
        Log.d("ids",uuids);
        Map<String,String> params=new ArrayMap<>();
        params.put("ids",""+uuids);
        Map<String ,String> map= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "bbb", "https://api.autoshop.example//api/auto_4s/shopping_cart/delete.json", params, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jnews = new JSONObject(response);
                    Log.d("shanchu",response.toString());
                    if(jnews.getBoolean("success")){
                        // On success the list is fetched again instead of removing rows locally,
                        // so the display and the empty-state view follow the server.
                        getDataFromServer();
                    } else {
                        Toast.makeText(LifeCartActivity.this, ""+jnews.getString("msg"), Toast.LENGTH_LONG).show();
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
            public void onResposeCookie(Map<String, String> headers) {
                UIHelper.hideDialogForLoading();
            }
        });
    }
    /**
     * Sends the selected ids to the pre-order endpoint and, on success, opens
     * LifeOrderSureActivity with the returned order data.
     */
    public void queryShop(List<LifeCartLIst> dataList) {
        List<LifeCartLIst.ShoppingCartListBean> cartList = new ArrayList<>();
        String ids = "";
        for (int i = 0; i <dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).getShoppingCartList().size(); j++) {
                if (dataList.get(i).getShoppingCartList().get(j).isSelect) {
                    cartList.add(dataList.get(i).getShoppingCartList().get(j));
                }
            }
        }
        if (cartList != null && cartList.size() > 0) {
            if (cartList.size() == 1) {
                ids = "" + cartList.get(0).getId();
            } else {
                StringBuilder builder = new StringBuilder();
                for (LifeCartLIst.ShoppingCartListBean goodsModel : cartList) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(goodsModel.getId());
                }

                ids = builder.toString();
            }
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("ids", ids);
        // A final copy is needed because the anonymous callback below reads it when it puts uuids
        // into the extras.
        final String uuids = ids;

        Log.d("uuids",""+ids);
        Map<String ,String> headers= SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "https://api.autoshop.example//api/auto_4s/shopping_cart/pre_add_order.json", params, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jnews = new JSONObject(response);
                    System.out.println("请求的数据ldss："+response);
                    if(jnews.getBoolean("success")){
                        // The reply is read twice: once as a JSONObject for the success flag and
                        // again with Gson as a typed LifeOrder.
                        LifeOrder  lifeOrder= GsonUtil.fromJson(response, LifeOrder.class);
                        LifeOrder.DataBean dataBean=lifeOrder.getData();
                        // The goodsSpecIds of every order fare are flattened into one list, for
                        // example fares holding [1,2] and [3] give [1,2,3].
                        ArrayList specGoodsId=new ArrayList<>();
                        if(dataBean!=null){
                            if(dataBean.getOrderFares()!=null &&dataBean.getOrderFares().size()>0){
                                List<LifeOrder.DataBean.OrderFaresBean> orderFaresBeanList=dataBean.getOrderFares();
                                for(int i=0;i<orderFaresBeanList.size();i++){
                                    List integers=orderFaresBeanList.get(i).getGoodsSpecIds();
                                    if(integers!=null && integers.size()>0){
                                        for(int j=0;j<integers.size();j++){
                                            specGoodsId.add(integers.get(j));
                                        }
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent(LifeCartActivity.this, LifeOrderSureActivity.class);
                        Bundle bundle=new Bundle();
                        // The next screen gets the type "lifeCart", the order data (null when the
                        // reply had no data), the joined ids string and the flattened spec ids.
                        bundle.putString("type","lifeCart");
                        bundle.putSerializable("dataBean",dataBean);
                        bundle.putSerializable("uuids",uuids);
                        bundle.putStringArrayList("specGoods",specGoodsId);
                        intent.putExtras(bundle);
                        startActivity(intent);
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
            public void onResposeCookie(Map<String, String> headers) {
                UIHelper.hideDialogForLoading();
            }
        });

    }
}
