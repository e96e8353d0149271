/*
 * Shows one points-exchange shop coupon with a shop's member goods, and lets the user exchange the
 * coupon. onCreate reads the launch extras and fills the coupon text from a ShopCoupon extra,
 * builds a two-column grid, then calls getCouponInfo to load the goods list and the shop header. A
 * tap on tvBuzu calls duiHuanQuan, which sends the exchange request and reports the result in a
 * toast. memberGoodsListBeanList is shared by the adapter and the item click listener, and a
 * successful load swaps in a new list and hands that same list to the adapter so positions match.
 */
package com.ixdatec.main.shop_4s.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.entity.JiFenDate;
import com.ixdatec.entity.JiFenDetailBean;
import com.ixdatec.entity.ShopCoupon;
import com.ixdatec.main.shop_4s.list.LifeDetailActivity;
import com.ixdatec.main.shop_4s.vip.adp.JiFenDetailAdp;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiFenDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_buzu)
    TextView tvBuzu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_buzu_one)
    TextView tvBuzuOne;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_shengyu)
    TextView tvShengyu;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.lin_value)
    LinearLayout linValue;
    @BindView(R.id.tv_value)
    TextView tvValue;

    /**
     * Both request query strings carry shop_id and coupon_id, and shop_id is also forwarded to the
     * goods detail screen.
     */
    private String shop_id="";
    private String point="";
    private String shopName="";
    /**
     * The shop image address after host prefixing; it is forwarded unchanged to
     * LifeDetailActivity.
     */
    private String url="";
    private String coupon_id="";
    /**
     * Starts empty and is replaced, not appended to, on each successful load; the click listener
     * indexes this field, so it must be the same list the adapter holds.
     */
    private List<JiFenDetailBean.MemberGoodsListBean> memberGoodsListBeanList = new ArrayList<>();
    private JiFenDetailAdp jiFenDetailAdp;
    private ShopCoupon shopCoupon;
    /**
     * Only the exact string "1" shows the exchange button; null or any other value shows tvBuzuOne
     * instead.
     */
    private String flag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_detail);
        ButterKnife.bind(this);
        shop_id = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        coupon_id = getIntent().getStringExtra("coupon_id");
        flag = getIntent().getStringExtra("flag");
        // A path without "http" gets the host prefixed, e.g. "a.png" becomes host + "a.png"; an
        // empty or null value is left as is.
        if(!TextUtils.isEmpty(url)){
            if(url.contains("http")){
                url = url;
            }else{
                url = "http://api.shop-service.example/"+url;
            }
        }
        if("1".equals(flag)){
            // Only tvBuzu has a click handler in onClick, so the alternative tvBuzuOne is display
            // only.
            tvBuzu.setVisibility(View.VISIBLE);
            tvBuzuOne.setVisibility(View.GONE);
        }else{
            tvBuzu.setVisibility(View.GONE);
            tvBuzuOne.setVisibility(View.VISIBLE);
        }

        // Without this extra the coupon name, limit, date, stock and points views keep their
        // layout values.
        shopCoupon = (ShopCoupon) getIntent().getSerializableExtra("shopCoupon");
        if(shopCoupon!=null){
            // Type 1 builds the limit text from the discount value and hides the value row; any
            // other type builds it from the amount and shows that amount in tvValue. In both cases
            // an empty max leaves out the upper-cap clause.
            if(shopCoupon.getType()==1){
                if(TextUtils.isEmpty(shopCoupon.getMax())){
                    tvLimit.setText(shopCoupon.getDisc()+"折优惠券满"+shopCoupon.getLimit()+"使用 店铺会员");
                }else{
                    tvLimit.setText(shopCoupon.getDisc()+"折优惠券满"+shopCoupon.getLimit()+"使用,最高"+shopCoupon.getMax()+"元店铺会员");
                }
                linValue.setVisibility(View.GONE);
            }else{
                if(TextUtils.isEmpty(shopCoupon.getMax())){
                    tvLimit.setText(shopCoupon.getValue()+"元优惠券满"+shopCoupon.getLimit()+"使用 店铺会员");
                }else{
                    tvLimit.setText(shopCoupon.getValue()+"元优惠券满"+shopCoupon.getLimit()+"使用,最高"+shopCoupon.getMax()+"元 店铺会员");
                }
                tvValue.setText(""+shopCoupon.getValue());
                linValue.setVisibility(View.VISIBLE);

            }
            tvName.setText(""+shopCoupon.getName());
            tvShengyu.setText("剩余"+shopCoupon.getInventory()+"份");
            // validBeg and validEnd are parsed as longs and formatted by Tools.parseDate10, then
            // joined with "-" into one range.
            tvDate.setText(Tools.parseDate10(Long.valueOf(shopCoupon.getValidBeg()))+"-"+Tools.parseDate10(Long.valueOf(shopCoupon.getValidEnd())));
            tvJifen.setText(shopCoupon.getPoint()+"积分");
        }
        // The adapter must exist before the request starts, because the response callback calls
        // setNewData on it.
        initRecycle();
        getCouponInfo();
    }

    public void initRecycle(){
        jiFenDetailAdp = new JiFenDetailAdp(R.layout.item_vip_list,memberGoodsListBeanList);
        // Two columns, so item positions run left to right and then row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(jiFenDetailAdp);
        jiFenDetailAdp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes the field list; this holds because the same list
                // object is given to setNewData.
                JiFenDetailBean.MemberGoodsListBean listBean = memberGoodsListBeanList.get(position);
                String id = listBean.getGId()+"";
                Intent intent = new Intent(JiFenDetailActivity.this,LifeDetailActivity.class);
                intent.putExtra("shopId",shop_id);
                intent.putExtra("goodsId",""+id);
                intent.putExtra("menBer",1);
                intent.putExtra("policy","4");
                intent.putExtra("name",""+listBean.getName());
                // The goods screen gets the shop id, goods id, name and resolved image url, plus
                // the fixed menBer and policy extras.
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
    }
    public void getCouponInfo() {
        // This local url shadows the image field, so the forwarded image address is unaffected.
        String url = "https://api.shop-service.example//api/member/shop_coupon/detail.json" + "?shop_id=" + shop_id+"&coupon_id="+coupon_id;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // The loading dialog is hidden first, and the catch and error paths hide it as
                    // well.
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据Coupons：" + response);
                    JSONObject mJson = new JSONObject(response);
                    if(mJson.getBoolean("success")){
                        // A missing "memberGoodsList" throws, and the catch leaves the previous
                        // list and header in place.
                        JSONArray memberGoodsList = mJson.getJSONArray("memberGoodsList");
                        memberGoodsListBeanList = parseData(memberGoodsList);
                        jiFenDetailAdp.setNewData(memberGoodsListBeanList);
                        jiFenDetailAdp.notifyDataSetChanged();
                        // The same response is parsed a second time into JiFenDate, only to read
                        // the shop header.
                        JiFenDate jiFenDate = GsonUtil.fromJson(response, JiFenDate.class);
                        if(jiFenDate!=null){
                            if(jiFenDate.getShop()!=null){
                                JiFenDate.ShopBean shopBean = jiFenDate.getShop();
                                tvShopname.setText(""+shopBean.getShopName());
                                String shopImg = shopBean.getShopImg();
                                if(!TextUtils.isEmpty(shopImg)){
                                    if(!shopImg.contains("http")){
                                        shopImg = "http://api.shop-service.example/"+shopImg;
                                    }
                                }
                                // Runs even when shopImg is empty or null, passing it on unchanged
                                // with the placeholder drawables.
                                ImageLoaderUtils.setImageLoader(JiFenDetailActivity.this, shopImg, ivSnapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error ends up here silently, so the user sees no toast.
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network failure hides the dialog and shows a retry toast, and the grid keeps
                // whatever it already shows.
                UIHelper.hideDialogForLoading();
                Toast.makeText(JiFenDetailActivity.this,"加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析json数据
     */
    public ArrayList<JiFenDetailBean.MemberGoodsListBean> parseData(JSONArray jsonArray) {
        // Each element is turned back into a string and mapped by Gson. The first exception stops
        // the loop and returns the items parsed so far. For example, if element 2 is not an
        // object, optJSONObject returns null, toString throws, and only elements 0 and 1 are
        // returned.
        ArrayList<JiFenDetailBean.MemberGoodsListBean> mlist = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                String dsj = jsonArray.optJSONObject(i).toString();
                mlist.add(gson.fromJson(dsj, JiFenDetailBean.MemberGoodsListBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }

    /**
     * Only the back image and the exchange button are handled; the coupon card itself has no click
     * handler here.
     */
    @OnClick({R.id.backimage, R.id.tv_buzu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_buzu:
                duiHuanQuan(coupon_id);
                break;
        }
    }
    /**
     * The parameter shadows the field; onClick passes the coupon_id field, so both values are the
     * same.
     */
    public void duiHuanQuan(String coupon_id){
        String url = "https://api.shop-service.example//api/member/shop_coupon/exchangge.json" + "?shop_id=" + shop_id+"&coupon_id="+coupon_id;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Uses the same cookie map and request tag as getCouponInfo.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据exchange：" + response);
                    JSONObject mJson = new JSONObject(response);
                    // On success only a toast is shown, and the remaining-stock and points texts
                    // are not reloaded.
                    if(mJson.getBoolean("success")){
                        Toast.makeText(JiFenDetailActivity.this,"兑换成功",Toast.LENGTH_SHORT).show();
                    }else{
                        // The has check comes before getString because getString throws on a
                        // missing key; an absent or empty msg falls back to the generic failure
                        // toast.
                        if(mJson.has("msg") && !TextUtils.isEmpty(mJson.getString("msg"))){
                            Toast.makeText(JiFenDetailActivity.this,""+mJson.getString("msg"),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(JiFenDetailActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network error shows the same generic failure toast as a server failure without
                // a message.
                UIHelper.hideDialogForLoading();
                Toast.makeText(JiFenDetailActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
