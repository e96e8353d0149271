/*
 * Shows an order confirmation screen for a "life" order and submits the order before payment. It
 * reads an order summary from the launching Intent and lists each shop's fare group with up to
 * four goods thumbnails. It also loads the default delivery address and the number of usable
 * coupons. When the user picks a coupon in another screen, the returned id goes to a pricing
 * endpoint together with every goods spec and count. That call sets the payable amount, the
 * discount and the coupon ids kept in couponss. The booking button then posts a cart order or a
 * single-item order, chosen by the type extra, and opens checkout with the returned pay id and
 * amount.
 */
package com.ixdatec.main.shop_4s.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.entity.LifeOrder;
import com.ixdatec.entity.MyLifeQuan;
import com.ixdatec.entity.OrderAmt;
import com.ixdatec.entity.OrderAmtSucess;
import com.ixdatec.entity.PersonAddress;
import com.ixdatec.main.shop_4s.list.cart.ChooseLifeQuanActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeOrderSureActivity extends AppCompatActivity {


    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.recycle_order)
    RecyclerView recycleOrder;
    @BindView(R.id.lin_adress)
    LinearLayout linAdress;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_yuyue)
    TextView tvYuyue;
    @BindView(R.id.rel_duihuan)
    RelativeLayout relDuihuan;
    @BindView(R.id.tv_use_quan)
    TextView tvUseQuan;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Order summary taken from the "dataBean" Intent extra. It supplies the fare groups for the
     * list, the original total, and the goods specs and counts that getOderAmt sends for pricing.
     */
    private LifeOrder.DataBean dataBean = null;
    /**
     * Backing list of the main adapter. It is replaced by the summary's fare groups in onCreate
     * before initView builds the adapter over it, so the replacement must happen first.
     */
    private List<LifeOrder.DataBean.OrderFaresBean> orderFareBeanList=new ArrayList<>();
    private QuickAdapter<LifeOrder.DataBean.OrderFaresBean>adapter;
    private QuickAdapter<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>goodsDetailadapter;
    private QuickAdapter<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>orderChild;
    /**
     * url is given a base host prefix in onCreate when it does not contain "http". shopName and
     * shopId come from Intent extras and are posted by createOrder.
     */
    private String url="",shopName="",shopId="";
    private CustomPopWindow customPopWindow;
    private List<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean> orderDetailsBeanList=new ArrayList<>();
    /**
     * goodsSpecId and count start as "" and "0". The list adapter's convert overwrites them from
     * the first detail of each bound row when type is "lifeDetail", so createOrder sends the
     * values of the last row bound.
     */
    private String platform="android",goodsSpecId="",count="0";
    /**
     * addressId is filled by setAdress or by the address picker result and is sent with both order
     * calls. type picks which order call runs. uuids holds the comma-joined coupon ids last sent
     * for pricing.
     */
    private String addressId="",type="",uuids="";
    @BindView(R.id.tv_electron)
    TextView tvElectron;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    /**
     * Coupon ids that the pricing response reports as used. The value stays empty until a
     * getOderAmt call succeeds, and it is sent as couponsIds with either order.
     */
    private String couponss="";
    /**
     * Replaced in onCreate by the "specGoods" extra. getQuanInfo sends the ids joined with commas,
     * and they are handed to the coupon chooser as a list.
     */
    private ArrayList<String> goodsSpecIds = new ArrayList<>();//商品规格id
    /**
     * Request code for the coupon chooser. onActivityResult accepts a chosen coupon only when it
     * sees this code together with result code 102.
     */
    private int requese=10;
    /**
     * Read from the "uuids" extra only when type is "lifeCart". It is posted as "ids" by
     * createCartOrder and is otherwise left empty.
     */
    private String cartIds="";
    /**
     * Original order total copied from dataBean. It is sent to the coupon endpoints as text built
     * by string concatenation, so 128.5 becomes "128.5" and 100 becomes "100.0".
     */
    private double totalFare=0.00;
    /**
     * Reads the extras, then builds the list and starts the network calls. initView depends on
     * orderFareBeanList, totalFare and goodsSpecIds already being set, because it binds the list
     * and requests the coupon count straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_order_sure);
        ButterKnife.bind(this);
        if (getIntent()!=null){
            // The summary must be present: its getters are called next without a null check on
            // dataBean itself.
            dataBean=(LifeOrder.DataBean) getIntent().getSerializableExtra("dataBean");
            if (dataBean.getOrderFares()!=null&&dataBean.getOrderFares()!=null){
                orderFareBeanList=dataBean.getOrderFares();
                // Before any coupon is applied, the payable amount equals the original total.
                // getOderAmt later replaces tvPrice with the discounted amount.
                tvMoney.setText("￥"+ Tools.rvZeroAndDot(String.valueOf(dataBean.getTotalFare())));
                tvPrice.setText(""+Tools.rvZeroAndDot(String.valueOf(dataBean.getTotalFare())));
                totalFare=dataBean.getTotalFare();
                type=getIntent().getStringExtra("type");
                // Cart ids are needed only for the cart order path, so they are read only for the
                // "lifeCart" type.
                if ("lifeCart".equals(type)){
                    cartIds=getIntent().getStringExtra("uuids");
                }
                goodsSpecIds = getIntent().getStringArrayListExtra("specGoods");
            }
            // Logs each spec id with a trailing "!" so that empty ids still show up in the log.
            for (int i=0;i<goodsSpecIds.size();i++){
                Log.d("specs",goodsSpecIds.get(i)+"!");
            }
            url=getIntent().getStringExtra("url");
            shopName=getIntent().getStringExtra("shopName");
            shopId=getIntent().getStringExtra("shopId");

            // A relative path such as "img/a.png" gets the base host prepended. Any value that
            // already contains "http" anywhere is kept as it is, and an empty or null url is left
            // untouched.
            if (!TextUtils.isEmpty(url)){
                if (url.contains("http")){
                    url=url;
                }else {
                    url=  "http://api.carservice.example/"+url;
                }
            }
        }

        // initView must run before getDefaultAdress. The address request is asynchronous and
        // writes into views that ButterKnife has already bound.
        initView();
        getDefaultAdress();
    }



    /**
     * Builds the main list: one row per fare group showing the shop logo, name, thumbnails and
     * item count. A tap on a row's detail area opens the goods popup for that group. The coupon
     * count request is then started.
     */
    public void initView(){
        adapter=new QuickAdapter<LifeOrder.DataBean.OrderFaresBean>(orderFareBeanList) {
            @Override
            public void convert(QuickAdapter.VH vh, final LifeOrder.DataBean.OrderFaresBean data, int position) {
                ImageView iv_snapProductName = (ImageView) vh.getView(R.id.iv_snapProductName);
                Glide.with(LifeOrderSureActivity.this).load(MyApplication.urlAPI+ data.getBrandImg()).into(iv_snapProductName);
                vh.setText(R.id.tv_shopname,""+data.getShopName());
                // For a single-item order, the spec and count that createOrder posts come from
                // this binding. If no row is ever bound, the defaults "" and "0" are sent.
                if ("lifeDetail".equals(type)){
                    goodsSpecId=""+data.getOrderDetails().get(0).getGoodsSpecId();
                    count=""+data.getOrderDetails().get(0).getCount();
                }
                // Picks how many of the four thumbnail slots to show. Six details show four
                // images, three show three, and so on down to one. Every slot's visibility is set
                // on each bind, which keeps recycled rows from keeping stale images.
                if (data.getOrderDetails()!=null&&data.getOrderDetails().size()>=4){
                    ImageView iv_img_one = (ImageView) vh.getView(R.id.iv_img_one);
                    ImageView iv_img_two = (ImageView) vh.getView(R.id.iv_img_two);
                    ImageView iv_img_three = (ImageView) vh.getView(R.id.iv_img_three);
                    ImageView iv_img_four = (ImageView) vh.getView(R.id.iv_img_four);
                    iv_img_one.setVisibility(View.VISIBLE);
                    iv_img_two.setVisibility(View.VISIBLE);
                    iv_img_three.setVisibility(View.VISIBLE);
                    iv_img_four.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(0).getGoodsImg(), iv_img_one, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(1).getGoodsImg(), iv_img_two, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(2).getGoodsImg(), iv_img_three, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(3).getGoodsImg(), iv_img_four, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                }else if (data.getOrderDetails()!=null&&data.getOrderDetails().size()==3){
                    ImageView iv_img_one = (ImageView) vh.getView(R.id.iv_img_one);
                    ImageView iv_img_two = (ImageView) vh.getView(R.id.iv_img_two);
                    ImageView iv_img_three = (ImageView) vh.getView(R.id.iv_img_three);
                    ImageView iv_img_four = (ImageView) vh.getView(R.id.iv_img_four);
                    iv_img_one.setVisibility(View.VISIBLE);
                    iv_img_two.setVisibility(View.VISIBLE);
                    iv_img_three.setVisibility(View.VISIBLE);
                    iv_img_four.setVisibility(View.GONE);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(0).getGoodsImg(), iv_img_one, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(1).getGoodsImg(), iv_img_two, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(2).getGoodsImg(), iv_img_three, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                }else if (data.getOrderDetails()!=null&&data.getOrderDetails().size()==2){
                    ImageView iv_img_one = (ImageView) vh.getView(R.id.iv_img_one);
                    ImageView iv_img_two = (ImageView) vh.getView(R.id.iv_img_two);
                    ImageView iv_img_three = (ImageView) vh.getView(R.id.iv_img_three);
                    ImageView iv_img_four = (ImageView) vh.getView(R.id.iv_img_four);
                    iv_img_one.setVisibility(View.VISIBLE);
                    iv_img_two.setVisibility(View.VISIBLE);
                    iv_img_three.setVisibility(View.GONE);
                    iv_img_four.setVisibility(View.GONE);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(0).getGoodsImg(), iv_img_one, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(1).getGoodsImg(), iv_img_two, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                }else if (data.getOrderDetails()!=null&&data.getOrderDetails().size()==1){
                    ImageView iv_img_one = (ImageView) vh.getView(R.id.iv_img_one);
                    ImageView iv_img_two = (ImageView) vh.getView(R.id.iv_img_two);
                    ImageView iv_img_three = (ImageView) vh.getView(R.id.iv_img_three);
                    ImageView iv_img_four = (ImageView) vh.getView(R.id.iv_img_four);
                    iv_img_one.setVisibility(View.VISIBLE);
                    iv_img_two.setVisibility(View.GONE);
                    iv_img_three.setVisibility(View.GONE);
                    iv_img_four.setVisibility(View.GONE);
                    ImageLoaderUtils.setImageCircleLoader(LifeOrderSureActivity.this, MyApplication.urlAPI + data.getOrderDetails().get(0).getGoodsImg(), iv_img_one, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
                }else {
                    ImageView iv_img_one = (ImageView) vh.getView(R.id.iv_img_one);
                    ImageView iv_img_two = (ImageView) vh.getView(R.id.iv_img_two);
                    ImageView iv_img_three = (ImageView) vh.getView(R.id.iv_img_three);
                    ImageView iv_img_four = (ImageView) vh.getView(R.id.iv_img_four);
                    iv_img_one.setVisibility(View.GONE);
                    iv_img_two.setVisibility(View.GONE);
                    iv_img_three.setVisibility(View.GONE);
                    iv_img_four.setVisibility(View.GONE);
                }
                // The row total counts detail entries, not quantities. Two entries with counts 3
                // and 1 show 2 here, while the popup's total, which sums the counts, shows 4.
                if (data.getOrderDetails()!=null){
                    vh.setText(R.id.tv_size,"共"+data.getOrderDetails().size()+"件");
                }else {
                    vh.setText(R.id.tv_size,"共0件");
                }
                vh.getView(R.id.lin_show_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup receives the group's full detail list, not just the four shown
                        // as thumbnails.
                        showCustomerPop(data.getOrderDetails());
                    }
                });
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_life_order;
            }
        };
        recycleOrder.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycleOrder.setLayoutManager(linearLayoutManager);
        getQuanInfo();
    }

    /**
     * Posts the spec ids and the original total to the coupon endpoint and shows how many coupons
     * came back. An empty or failed result shows zero or a toast, and the payable amount is not
     * changed.
     */
    public void getQuanInfo() {
        Map<String, String> params = new HashMap<String, String>();
        String specs="";
        // Joins the ids with commas, so ["11","12"] becomes "11,12". A single id is sent as it is,
        // and a null or empty list sends "".
        if(goodsSpecIds != null && goodsSpecIds.size() > 0){
            if(goodsSpecIds.size() == 1){
                specs = goodsSpecIds.get(0);
            }else{
                StringBuilder str = new StringBuilder();
                for(String val:goodsSpecIds){
                    if(str.length() > 0){
                        str.append(",");
                    }
                    str.append(val);
                }
                specs = str.toString();
            }
        }

        Log.d("goodsSpecIds",specs+"!");
        params.put("goodsSpecIds", specs);
        params.put("totalFare", totalFare+ "");

        // Stored cookies are read from preferences under "cookie2", with "{}" passed when none are
        // stored, and are attached to the request.
        Map<String, String> cookies2 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "https://api.carservice.example//api/order/getOrderCoupon.json", params, cookies2, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {

                try {
                    // The loading dialog is hidden in every callback path: success, JSON failure,
                    // network error and the cookie callback.
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonTry = new JSONObject(result);
                    System.out.println("请求的数据quan：" + result);
                    if(jsonTry.getBoolean("success")){
                        JSONArray array = jsonTry.getJSONArray("data");
                        // Each array element becomes a MyLifeQuan. Only the list's size is used
                        // here.
                        ArrayList<MyLifeQuan> data = parseData(array);
                        if(data != null && data.size() > 0){
                            tvUseQuan.setText("共"+data.size()+"张优惠券");
                        }else{
                            tvUseQuan.setText("可用0张优惠券");
                        }
                    }else{
                        // On a reported failure the server's "msg" is shown. A response with no
                        // "msg" key throws and ends up in the catch block below.
                        Toast.makeText(LifeOrderSureActivity.this,jsonTry.getString("msg"),Toast.LENGTH_SHORT).show();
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
            public void onResposeCookie(Map<String, String> map) {

                UIHelper.hideDialogForLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser returns a single coupon id. It is wrapped in a one-element list because
        // getOderAmt takes a list.
        if (requestCode == requese && resultCode == 102) {//使用优惠券
           String quanId= data.getStringExtra("quanId");
           Log.d("quanId",quanId+"!");
           List<String>quanids=new ArrayList<>();
           quanids.add(quanId);
            getOderAmt(quanids);
        }

        // The address picker was started with request code 2 and answers with 1004. The chosen id
        // replaces addressId, so both order calls use the newly picked address.
        if (requestCode == 2 && resultCode == 1004) {//获取地址
            String address = data.getStringExtra("address");
            String username = data.getStringExtra("username");
            String phoneNum = data.getStringExtra("phoneNum");
            tvName.setText(""+username);
            tvPhone.setText(phoneNum);
            tvAdress.setText(""+address);
            addressId = data.getStringExtra("cust_address_id");
        }


    }

    /**
     * Prices the whole order with the given coupons. It flattens every detail of every fare group
     * into spec-id and count pairs. For example, groups [A×2] and [B×1, C×3] give three entries.
     * These go to the endpoint as JSON with the comma-joined coupon ids. A success updates the
     * payable amount, the discount and couponss.
     */
    public void getOderAmt(List<String>quanids){
        // One id is used directly, and more ids are joined with commas, so ["7","9"] becomes
        // "7,9".
        if (quanids.size() == 1) {
            uuids = "" + quanids.get(0);
        }  else{
            StringBuilder str = new StringBuilder();
            for(String val:quanids){
                if(str.length() > 0){
                    str.append(",");
                }
                str.append(val);
            }
            uuids = str.toString();
        }
        List<OrderAmt> amts = new ArrayList<OrderAmt>();
        for (int i = 0; i < dataBean.getOrderFares().size(); i++) {
            List<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean> orderDetails=dataBean.getOrderFares().get(i).getOrderDetails();
            for (int j=0;j<dataBean.getOrderFares().get(i).getOrderDetails().size();j++){
                OrderAmt orderAmt=new OrderAmt();
                orderAmt.setGoodsSpecId(orderDetails.get(j).getGoodsSpecId());
                orderAmt.setCount(orderDetails.get(j).getCount());
                amts.add(orderAmt);
            }
        }

        String orderDetails= GsonUtil.toJson(amts);
        Map<String, String> params = new ArrayMap<>();
        params.put("orderDetails", ""+orderDetails);
        params.put("couponsIds", uuids);
        Log.d("orderDetails",orderDetails+"");

        final Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa","https://api.carservice.example//api/order/order_amt.json", params, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {

                //解析
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonTry = new JSONObject(result);
                    System.out.println("请求的数据dsts：" + result);
                    if(jsonTry.getBoolean("success")){
                        // This throws a JSONException when "data" is missing or is not an object.
                        // Such a response skips the view updates and reaches the catch block.
                        jsonTry.getJSONObject("data");
                        OrderAmtSucess resultCom = GsonUtil.fromJson(result, OrderAmtSucess.class);
                        // From here on, the orders send the coupon ids that the server accepted,
                        // not the ids the user picked.
                        couponss = resultCom.getData().getUseCouponsIds();
                        String realPrice=""+resultCom.getData().getPayAmt();
                        tvPrice.setText(""+realPrice);//实际付款
                        // The discount is the original total minus the payable amount. For
                        // example, 100 - 85 gives 15.0, which is then formatted by
                        // Tools.rvZeroAndDot.
                        double you=dataBean.getTotalFare()-Double.valueOf(realPrice);
                        tvYouhui.setText("￥"+ Tools.rvZeroAndDot(String.valueOf(you)));
                    }else if (jsonTry.has("msg")){
                        if (!TextUtils.isEmpty(jsonTry.getString("msg"))){
                            Toast.makeText(LifeOrderSureActivity.this, jsonTry.getString("msg"), Toast.LENGTH_SHORT).show();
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
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookie) {
                UIHelper.hideDialogForLoading();
            }
        });

    }

    /**
     * Builds a horizontal image strip from at most the first four details of the given list. A
     * null list gives an empty strip.
     */
    public void initChildRecycle(RecyclerView recyclerView, List<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>orderDetails){
        List<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>orderChilds=new ArrayList<>();
        if (orderDetails!=null){
            for (int i=0;i<orderDetails.size();i++){
                // Only the first four entries are copied, so seven details give a strip of four
                // images.
                if (i<4){
                    orderChilds.add(orderDetails.get(i));
                }
            }
        }
        orderChild=new QuickAdapter<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>(orderChilds) {
            @Override
            public void convert(QuickAdapter.VH vh, final LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean data, int position) {
                ImageView iv_snapProductName = (ImageView) vh.getView(R.id.iv_snapProductName);
                Glide.with(LifeOrderSureActivity.this).load(MyApplication.urlAPI+ data.getGoodsImg()).into(iv_snapProductName);

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_life_orderchild;
            }
        };
       recyclerView.setAdapter(orderChild);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * ButterKnife routes clicks on the back arrow, the booking button, the address row and the
     * coupon row here.
     */
    @OnClick({R.id.backimage, R.id.tv_yuyue, R.id.lin_adress,R.id.rel_duihuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.rel_duihuan:
                // The chooser opens only when there are spec ids to filter coupons by. It receives
                // the ids and the original total as text, and its answer arrives in
                // onActivityResult under requese.
                if (goodsSpecIds != null && goodsSpecIds.size() > 0){
                    Intent intent = new Intent(LifeOrderSureActivity.this, ChooseLifeQuanActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putStringArrayList("goodsSpecIds", goodsSpecIds);
                    mBundle.putString("totalFare", totalFare+"");
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, requese);
                }else{
                    Toast.makeText(LifeOrderSureActivity.this,"没有优惠券可已使用",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_yuyue://预约
                // Only "lifeDetail" takes the single-item path. Any other type, including null,
                // creates a cart order.
                if ("lifeDetail".equals(type)){
                    createOrder();
                }else {//type   lifeDetail 详情   lifeCart 购物车
                    createCartOrder();
                }
                break;
            case R.id.lin_adress://地址
                 // Opens the address picker with request code 2. The extra identifies this screen
                 // as the caller.
                 Intent intent=new Intent(LifeOrderSureActivity.this,AddressActivity.class);
                intent.putExtra("middle_choicePlace","LifeOrderSureActivity");
                startActivityForResult(intent,2);
                break;
        }
    }

    /**
     * Posts the cart ids, platform, address and accepted coupons. On success it opens checkout
     * with the returned pay id and total. The order is created with whatever addressId and
     * couponss hold at the moment of the tap, which may still be empty.
     */
    public void createCartOrder() {
        Map<String, String> params = new ArrayMap<>();
        params.put("ids", cartIds);
        params.put("platform",platform);
        params.put("addressId", ""+addressId);
        params.put("couponsIds", couponss);
        Log.d("idsinfo",cartIds+"!,"+addressId+"!,"+ couponss);
        final Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa","https://api.carservice.example//api/auto_4s/shopping_cart/add_order.json", params, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {

                //解析
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonTry = new JSONObject(result);
                    System.out.println("请求的数据dscs：" + result);
                    // A successful response must carry "payId" and "totalAmt" inside "data". If
                    // either key is missing, getString throws and no checkout is opened.
                    if(jsonTry.getBoolean("success")){
                        JSONObject dataTry=jsonTry.getJSONObject("data");
                        if (dataTry!=null){
                            String payId= ""+dataTry.getString("payId");
                            String payAmt= ""+dataTry.getString("totalAmt");

                            // Checkout is started on top of this screen. This activity is not
                            // finished, so going back returns to the confirmation screen.
                            Intent intent = new Intent(LifeOrderSureActivity.this, Checkout_Activity.class);
                            intent.putExtra("payAmt", payAmt);
                            intent.putExtra("orderId", payId);
                            intent.putExtra("order_type_topay", "ASPAY");
                            intent.putExtra("payType", "life");
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(LifeOrderSureActivity.this,jsonTry.getString("msg"),Toast.LENGTH_SHORT).show();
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
            public void onResposeCookie(Map<String, String> cookie) {
                UIHelper.hideDialogForLoading();
            }
        });
    }



    /**
     * Posts a single-item order built from the shop extras and the spec and count captured during
     * list binding. On success it opens checkout the same way as the cart path, but with order
     * type "yysh".
     */
    public void createOrder(){
        Map<String, String> params = new ArrayMap<>();
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("platform",""+platform);
        params.put("goodsSpecId", goodsSpecId);
        params.put("count", count);
        params.put("addressId", addressId);
        params.put("couponsIds", couponss);
        final Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa","https://api.carservice.example//api/auto_4s/live_pavilion/add_order.json", params, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {

                //解析
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonTry = new JSONObject(result);
                    System.out.println("请求的数据dscs：" + result);
                    if(jsonTry.getBoolean("success")){
                        JSONObject dataTry=jsonTry.getJSONObject("data");
                        if (dataTry!=null){
                            String payId= ""+dataTry.getString("payId");
                            String payAmt= ""+dataTry.getString("totalAmt");

                            Intent intent = new Intent(LifeOrderSureActivity.this, Checkout_Activity.class);
                            intent.putExtra("payAmt", payAmt);
                            intent.putExtra("orderId", payId);
                            // This order type is the only checkout extra that differs from the
                            // cart path, apart from the endpoint used to create the order.
                            intent.putExtra("order_type_topay", "yysh");
                            intent.putExtra("payType", "life");
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(LifeOrderSureActivity.this,jsonTry.getString("msg"),Toast.LENGTH_SHORT).show();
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
            public void onResposeCookie(Map<String, String> cookie) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Inflates the goods popup and wires its content first, then builds and shows it full width at
     * the bottom of the window with a dimmed background. The close handlers read customPopWindow
     * at click time, so they find the window assigned once the builder returns.
     */
    public void showCustomerPop(List<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>orderDetails){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_goods_detail, null);
        handleLogic(contentView,orderDetails);

        //创建并显示popWindow
      customPopWindow= new CustomPopWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView)
                .enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)//控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(backimage, Gravity.BOTTOM,0,0);
    }

    /**
     * Wires the popup's three dismiss targets and fills in its quantity total and goods list.
     * orderDetails must not be null, because its size is read directly.
     */
    public void handleLogic(View contentView,List<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>orderDetails){
        contentView.findViewById(R.id.lin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives before customPopWindow has been assigned does nothing, so
                // the listeners never dereference null.
                if (customPopWindow==null){

                }else {
                    customPopWindow.dissmiss();
                }
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopWindow==null){

                }else {
                    customPopWindow.dissmiss();
                }
            }
        });
        contentView.findViewById(R.id.tv_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopWindow==null){

                }else {
                    customPopWindow.dissmiss();
                }
            }
        });
        TextView tv_number= (TextView) contentView.findViewById(R.id.tv_number);
        // Sums the quantities rather than counting entries, so counts 2 and 3 give 5.
        int countNum=0;
        for (int i=0;i<orderDetails.size();i++){
            countNum+=orderDetails.get(i).getCount();
        }
       tv_number.setText("共"+countNum+"件");
        RecyclerView recycle_goods = (RecyclerView) contentView.findViewById(R.id.recycle_goods);
        //处理弹出显示内容
        goodsDetailadapter= new QuickAdapter<LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean>(orderDetails) {
            @Override
            public void convert(QuickAdapter.VH vh, final LifeOrder.DataBean.OrderFaresBean.OrderDetailsBean data, int position) {
                ImageView iv_snapProductName = (ImageView) vh.getView(R.id.iv_snapProductName);
                Glide.with(LifeOrderSureActivity.this).load(MyApplication.urlAPI+ data.getGoodsImg()).into(iv_snapProductName);
                vh.setText(R.id.tv_name,data.getGoodsName());
                vh.setText(R.id.tv_type,""+data.getGoodsSpecs());
                vh.setText(R.id.tv_price,"￥"+ Tools.rvZeroAndDot(String.valueOf(data.getActualAmount())));
                vh.setText(R.id.tv_num,"" + data.getCount());
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_pop_gooddetial;
            }
        };
        recycle_goods.setAdapter(goodsDetailadapter);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(this);
        recycle_goods.setLayoutManager(linearLayoutManager2);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Fetches the customer's saved addresses with a Volley GET and hands the body to setAdress.
     * Cookies are sent as a hand-built Cookie header rather than through VolleyHelper.
     */
    private void getDefaultAdress(){
        StringRequest request = new StringRequest("https://api.carservice.example//api/getcustaddress.json",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        setAdress(result);

                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored. The address views stay as laid out and addressId keeps
                    // its current value.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Falls back to "{}" when no cookies are stored.
                Map<String, String> cookies2 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

                Map<String, String> headers = new ArrayMap<String, String>();
                String cookieval = "";
                StringBuilder str = new StringBuilder();
                // Joins the entries as key=value pairs separated by ";". The first pair gets an
                // empty prefix, so {a=1, b=2} gives "a=1;b=2".
                for (Map.Entry<String, String> entry : cookies2.entrySet()) {
                    str.append(cookieval);
                    str.append(entry.getKey() + "=" + entry.getValue());

                    cookieval = ";";
                }
                headers.put("Cookie", str.toString());

                return headers;

            }
        };
        // The tag lets this request be cancelled through the queue's cancelAll with the same tag.
        request.setTag("cao");
        // Allows a 10000 ms initial timeout, up to 3 retries, and a backoff multiplier of 2.0 that
        // grows the timeout on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                3,
                2.0f
        ));
        MyApplication.mQueue.add(request);
    }

    /**
     * Uses the first address whose "is_default" is "1". If none is marked, nothing changes. A
     * missing key or a malformed body throws a JSONException, which is caught, so the screen
     * simply stays without an address.
     */
    private void setAdress(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray array = json.getJSONArray("custAdress");
            PersonAddress chooseAddress=null;//默认地址
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                if ("1".equals(object.getString("is_default"))) {
                    PersonAddress address = new PersonAddress(object.getString("real_name"),object.getString("mobile"),object.getString("address"),true,object.getString("cust_address_id"));
                    chooseAddress=address;
                    break;
                }
            }
            if(chooseAddress!=null){
                addressId=chooseAddress.getCust_address_id();
                // Empty name, address or phone values do not overwrite what the views already
                // show. addressId, however, is always taken from the default entry.
                if(!TextUtils.isEmpty(chooseAddress.getName())){
                    tvName.setText(""+chooseAddress.getName());
                }
                if(!TextUtils.isEmpty(chooseAddress.getAddress())){
                    tvAdress.setText(""+chooseAddress.getAddress());
                }
                if(!TextUtils.isEmpty(chooseAddress.getPhoneNum())){
                    tvPhone.setText(""+chooseAddress.getPhoneNum());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Converts each array element to MyLifeQuan with Gson and returns the list. Any exception,
     * such as a non-object element that makes optJSONObject return null, stops the loop. The
     * entries parsed before that point are still returned.
     */
    public ArrayList<MyLifeQuan> parseData(JSONArray data){
        ArrayList<MyLifeQuan> listdata = new ArrayList<MyLifeQuan>();
        try {
            //实例化Gson
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++){
                //从data中取出那条待解析的数据
                JSONObject obj = data.optJSONObject(i);
                MyLifeQuan states = gson.fromJson(obj.toString(), MyLifeQuan.class);
                listdata.add(states);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listdata;
    }

}
