/*
 * Shows one product page: it loads the product's details from the server, shares them with three
 * paged fragments (goods, detail, comments) and lets the user follow the shop, call support,
 * share, open the cart, or pick a variant and quantity in a bottom sheet. getdata fills the shared
 * info object and the variant list, and the other handlers read them later. The follow toggle, the
 * add-to-cart request and buy-now all use info, and cart and purchase need a chosen list entry.
 * initView must run before getdata, because the server response writes into views and fragments
 * that initView creates. Buy-now ends by opening ShopOrderActivity with a one-item order list,
 * while add-to-cart sends a GET request and broadcasts a cart refresh.
 */
package com.ixdatec.hq_shops;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixdatec.R;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.hq_shop2.New_Shop_Fragment2;
import com.ixdatec.hq_shop2.NoScrollViewPager;
import com.ixdatec.hq_shop2.ShopOrderActivity;
import com.ixdatec.hq_shop2.ShopOrderInfo;
import com.ixdatec.hq_shop2.bean.ShopInfo2;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.oilcard.adapter.MyItemDecoration;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.TextTools;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Holds the page state shared by the click handlers and the network callbacks. info and list are
 * filled by the getdata response, and list_index records which entry of list the bottom sheet has
 * selected.
 */
public class ShopActivity extends BaseActivityNoGesture implements View.OnClickListener {
    /**
     * Variants parsed from the response's "shopClassify" array. It stays null until a successful
     * response contains that key, and each such response replaces the list rather than appending
     * to it.
     */
    private ArrayList<ClassifyInfo> list;
    private BottomView bottomView;
    /**
     * Index into list for the variant chosen in the bottom sheet. addCartOrGoBuy resets it to 100,
     * which the sheet's confirm handler treats as "nothing chosen yet"; a grid item click
     * overwrites it.
     */
    private int list_index;
    /**
     * Quantity text copied from the sheet's count view when a confirm button is pressed; queryShop
     * and add_shop read it afterwards.
     */
    private String shopNum;
    /**
     * Rebuilt by queryShop on each purchase, holding a single order entry.
     */
    private ArrayList<ShopOrderInfo> orderList;
    private ShopOrderInfo orderInfo;
    public LinearLayout ll_top;
    private ImageView iv_fenxiang, address_backimage;
    private New_Shop_Fragment2 new_shop_fragment2;
    public NoScrollViewPager mViewPager;
    /**
     * The pager's pages in a fixed order: 0 goods, 1 detail, 2 comments. onPageSelected maps these
     * positions to tab numbers 1 to 3, and getdata hands info to each of them.
     */
    private List<BaseShopFragment> mFragment;
    private FragmentPagerAdapter adapter;
    private TextView tv_goods;
    private TextView tv_detail;
    private TextView tv_rated;
    private LinearLayout ll_kefu;
    private LinearLayout ll_guanzhu;
    private LinearLayout ll_goshopping;
    private ImageView iv_guanzhu;
    public TextView tv_shopping;
    private TextView tv_add_shop;
    private TextView tv_love;
    /**
     * Request cookies, loaded on first use from the "cookie2" preference by the follow handler and
     * by add_shop, then reused. getdata does not use this field and reads its own copy on each
     * call.
     */
    private Map<String,String> cookies;
    /**
     * Product data. getdata creates a new object on each call and the response fills it. onDestroy
     * sets it back to null so that a late response is ignored.
     */
    private ShopInfo2 info;
    /**
     * Optional callback. It stays null until setShop_DetailClickListener is called, and every call
     * site checks for null first.
     */
    private Shop_DetailClickListener shop_detailClickListener;

    /**
     * Callbacks fired from this activity's tab clicks. The detail tab passes ll_top to
     * onDetailListener, and the goods tab calls onShoplListener.
     */
    public interface Shop_DetailClickListener{
        public void onDetailListener(View view);
        public void onCommListener(View view);
        public void onShoplListener();
    }

    /**
     * Replaces any previous listener. Passing null turns off the tab callbacks.
     */
    public void setShop_DetailClickListener(Shop_DetailClickListener shop_detailClickListener) {
        this.shop_detailClickListener = shop_detailClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView creates the views and fragments that the getdata response
        // writes into. setSelect(1) then highlights the goods tab to match pager page 0.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shows);
        initView();
        getdata();
        setSelect(1);
    }

    private void initView() {
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_top.setVisibility(View.VISIBLE);
        iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
        iv_fenxiang.setOnClickListener(this);
        address_backimage = (ImageView) findViewById(R.id.address_backimage);
        address_backimage.setOnClickListener(this);
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp);
        mViewPager.setNoScroll(true);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_rated = (TextView) findViewById(R.id.tv_rated);
        tv_shopping = (TextView) findViewById(R.id.tv_shopping);
        tv_shopping.setOnClickListener(this);
        tv_goods.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_rated.setOnClickListener(this);
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        ll_goshopping = (LinearLayout) findViewById(R.id.ll_gowuche);
        tv_add_shop = (TextView) findViewById(R.id.tv_add_shop);
        tv_add_shop.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        ll_guanzhu.setOnClickListener(this);
        ll_goshopping.setOnClickListener(this);

        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        tv_love = (TextView) findViewById(R.id.tv_love);


        // The add order fixes each fragment's pager position, which both the tab handlers and
        // onPageSelected depend on.
        mFragment = new ArrayList<>();
        new_shop_fragment2 = new New_Shop_Fragment2();
        Shop_Detail_Fragment shop_detail_fragment = new Shop_Detail_Fragment();
        Shop_Comments_Fragment shop_comments_fragment = new Shop_Comments_Fragment();
        mFragment.add(new_shop_fragment2);
        mFragment.add(shop_detail_fragment);
        mFragment.add(shop_comments_fragment);

        // Returns the prebuilt fragment instances by position instead of creating new ones, so the
        // same objects that getdata updates are the ones shown.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragment.get(arg0);
            }

        };
        mViewPager.setAdapter(adapter);
        // There are three pages, so a limit of 2 keeps the other two pages retained whichever one
        // is current.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Turns a page position into a tab number by adding one (page 0 to tab 1, up to
                // page 2 to tab 3); any other position changes no highlight.
                switch(i){
                    case 0:
                        setSelect(1);
                        break;

                    case 1:
                        setSelect(2);
                        break;

                    case 2:
                        setSelect(3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Clears all three tab styles first, then highlights one tab: 1 goods, 2 detail, 3 rated. Any
     * other value leaves every tab unhighlighted. Only cases 2 and 3 force the top bar visible.
     */
    public void setSelect(int i) {
        resetImg();
        switch (i) {
            case 1:
                tv_goods.setBackgroundResource(R.drawable.order2);
                tv_goods.setTextColor(tv_goods.getResources().getColor(R.color.ordercolor2));
                break;
            case 2:
                ll_top.setVisibility(View.VISIBLE);
                tv_detail.setBackgroundResource(R.drawable.order2);
                tv_detail.setTextColor(tv_detail.getResources().getColor(R.color.ordercolor2));
                break;
            case 3:
                ll_top.setVisibility(View.VISIBLE);
                tv_rated.setBackgroundResource(R.drawable.order2);
                tv_rated.setTextColor(tv_rated.getResources().getColor(R.color.ordercolor2));
                break;
        }
    }

    /**
     * Restores the unselected background and text color on all three tabs, so that setSelect
     * leaves exactly one tab highlighted.
     */
    private void resetImg() {

        tv_goods.setBackgroundResource(R.drawable.order1);
        tv_goods.setTextColor(tv_goods.getResources().getColor(R.color.ordercolor1));
        tv_detail.setBackgroundResource(R.drawable.order1);
        tv_detail.setTextColor(tv_detail.getResources().getColor(R.color.ordercolor1));
        tv_rated.setBackgroundResource(R.drawable.order1);
        tv_rated.setTextColor(tv_rated.getResources().getColor(R.color.ordercolor1));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each id was registered with this listener in
        // initView.
        switch (v.getId()) {
            case R.id.address_backimage:
                this.finish();
                break;
            case R.id.tv_add_shop:
                // Opens the sheet in add-to-cart mode with the add button relabelled "确认".
                addCartOrGoBuy(true, true);
                break;
            case R.id.tv_detail:
                ll_top.setVisibility(View.VISIBLE);
                // The detail tab keeps the pager on page 0 and only changes the highlight to tab
                // 2. It then hands ll_top to the listener, if one is set.
                mViewPager.setCurrentItem(0);
                setSelect(2);
                if (shop_detailClickListener != null) {
                    shop_detailClickListener.onDetailListener(ll_top);
                }
                break;
            case R.id.ll_kefu:
               // Shows a confirm dialog with a fixed support number. Confirming opens the dialer
               // with ACTION_DIAL, which fills in the number but does not place the call;
               // cancelling does nothing.
               MyDiaLog.getInstens().showCustomDiaLog(this,"取消", "呼叫", "400-000-0000", new SelectInterface() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.ll_guanzhu:
                // Follow toggle: shows a loading dialog and loads the cookies on first use before
                // sending the status request.
                UIHelper.showDialogForLoading(this, "",true);
                if (cookies == null) {
                    cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                }
                String URL_SHOP_DETAIL_STATUS;
                // The requested status is the opposite of the current one. For example, status "0"
                // sends shop_status=1, while status "1" or an empty status sends shop_status=0.
                if (!TextUtils.isEmpty(info.getShopStatus()) && !"1".equals(info.getShopStatus())) {
                    //状态1关注，
                    URL_SHOP_DETAIL_STATUS = "https://api.shopmall.example//api/shop.json?action=status&shop_id="+Uri.encode(info.getShopId())+"&shop_status="+"1";
                }else{
                    URL_SHOP_DETAIL_STATUS = "https://api.shopmall.example//api/shop.json?action=status&shop_id="+Uri.encode(info.getShopId())+"&shop_status="+"0";
                }
                System.out.println("URL_SHOP_DETAIL_STATUS:"+URL_SHOP_DETAIL_STATUS);
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_status", URL_SHOP_DETAIL_STATUS, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        System.out.println("URL_SHOP_DETAIL_STATUS:"+response);
                        try {
                            JSONObject jso = new JSONObject(response);
                            // On success the local state flips: "0" becomes "1" with the red
                            // heart, and any other value, including empty, becomes "0" with the
                            // grey heart. The new status is broadcast with the action
                            // "mainactivity_receiver".
                            if (jso.getBoolean("success")) {
                                if ("0".equals(info.getShopStatus())) {
                                    //关注
                                    info.setShopStatus("1");
                                    iv_guanzhu.setImageResource(R.drawable.icon_xin_hong);
                                    tv_love.setText("已关注");
                                    Intent intent = new Intent();
                                    intent.setAction("mainactivity_receiver");
                                    intent.putExtra("status", "1");
                                    sendBroadcast(intent);
                                }else{
                                    //没关注
                                    info.setShopStatus("0");
                                    iv_guanzhu.setImageResource(R.drawable.icon_xin_hui);
                                    tv_love.setText("关注");
                                    Intent intent = new Intent();
                                    intent.setAction("mainactivity_receiver");
                                    intent.putExtra("status", "0");
                                    sendBroadcast(intent);
                                }
                            }else{
                                // When the server reports failure, its "msg" is shown and the
                                // follow state is left unchanged.
                                ToastUtils.showToast(ShopActivity.this, jso.getString("msg"));
                            }
                        } catch (Exception e) {
                            // A malformed response hides the loading dialog and shows a generic
                            // failure toast.
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                            ToastUtils.showToast(ShopActivity.this, "操作失败，请稍后重试");
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // On a network error the dialog is hidden and the error is printed; no
                        // toast is shown and the follow state stays as it was.
                        UIHelper.hideDialogForLoading();
                        System.out.println("URL_SHOP_DETAIL_STATUS:"+error);
                    }
                });
                break;
            case R.id.ll_gowuche:
                // Opens the cart screen with the flag isShop=true, then broadcasts the "刷新购物车"
                // action.
                Intent intent2 = new Intent(this, New_HQShopsActivity.class);
                intent2.putExtra("isShop", true);
                startActivity(intent2);
                sendBroadcast(new Intent("刷新购物车"));
                break;
            case R.id.tv_shopping:
                // Buy-now opens the same sheet with add=false, so only the go-buy button is
                // visible.
                addCartOrGoBuy(false, true);
                break;
            case R.id.tv_goods:
                mViewPager.setCurrentItem(0);
                setSelect(1);
                ll_top.setVisibility(View.VISIBLE);
                if (shop_detailClickListener != null){
                    shop_detailClickListener.onShoplListener();
                }
                break;
            case R.id.tv_rated:
                ll_top.setVisibility(View.VISIBLE);
                // The rated tab switches to the comments page, at position 2.
                mViewPager.setCurrentItem(2);
                setSelect(3);
                break;
            case R.id.iv_fenxiang:
                // Sharing is delegated to the goods fragment, the instance kept at pager position
                // 0.
                new_shop_fragment2.share();
                break;
        }
    }

    /**
     *
     * addCartOrGoBuy
     *
     * @param add  true 加入购物车，false 立即购买
     * @param bl true 时添加按钮显示为确认
     */
    public void addCartOrGoBuy(boolean add, boolean bl) {
        // Resets the selection to the 100 sentinel each time the sheet opens, so a variant chosen
        // earlier does not carry over.
        list_index=100;
        // A new sheet is created on each call and stored in the field; the dismiss calls inside
        // its listeners act on whatever the field holds when they run.
        bottomView = new BottomView(ShopActivity.this, R.style.BottomViewTheme,
                R.layout.add_car_dialog);
        bottomView.setAnimation(R.style.BottomAnim);
        View RootView = bottomView.getView();
        final TextView tv_price = (TextView) RootView.findViewById(R.id.tv_price);
        final TextView tv_has_buy = (TextView) RootView.findViewById(R.id.tv_has_buy);
        final TextView tv_count = (TextView) RootView.findViewById(R.id.tv_count);
        // Initial price label: a range when both bounds are set and differ (for example min "10"
        // and max "25" give "¥ 10—25" through price_df), otherwise a single minimum price. Failing
        // both, it uses the first variant's newPrice times the count shown in the layout; if none
        // of these apply the label is blank.
        if (info.getMinPrice()!=null&&!info.getMinPrice().equals(info.getMaxPrice())){
            tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(info.getMinPrice()))+"—"+
                    Tools.price_df.format(Double.parseDouble(info.getMaxPrice())));
        }else if(!TextUtils.isEmpty(info.getMinPrice())){
            tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(info.getMinPrice())));
        }else if(list!=null&&list.size()>0&&!TextUtils.isEmpty(list.get(0).getNewPrice())){
            int count = Integer.parseInt(tv_count.getText().toString().trim());
            tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(0).getNewPrice())*count));
        }else{
            tv_price.setText("");
        }

        final ImageView iv_jian = (ImageView) RootView.findViewById(R.id.iv_jian);
        ImageView iv_jia = (ImageView) RootView.findViewById(R.id.iv_jia);
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement: at 2 the minus icon turns grey before dropping to 1, and at 1 it
                // returns early, so the quantity never goes below 1. For example, 3 becomes 2 and
                // the label shows newPrice × 2.
                int i = Integer.parseInt(tv_count.getText().toString().trim());
                if (i == 2) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian_hui);
                }
                if (i == 1) {
                    return;
                }
                tv_count.setText(--i + "");
                // The price is recalculated only for a valid chosen index. With the sentinel 100
                // the check fails for any list of 100 or fewer variants, and the label is left
                // unchanged.
                if (list!=null&&list_index<list.size()) {
                    tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(list_index).getNewPrice())*i));
                }

            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment: going from 1 to 2 restores the active minus icon. There is no upper
                // limit, and the price follows the same rule as the decrement.
                int i = Integer.parseInt(tv_count.getText().toString().trim());
                if (i == 1) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian);
                }
                tv_count.setText(++i + "");
                if (list!=null&&list_index<list.size()) {
                    tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(list_index).getNewPrice())*i));
                }
            }
        });
        TextView tv_add = (TextView) RootView.findViewById(R.id.tv_add);
        TextView tv_gobuy = (TextView) RootView.findViewById(R.id.tv_gobuy);
        // Only one confirm button is visible: the add button in cart mode, or the go-buy button in
        // buy-now mode.
        if (add) {
            tv_gobuy.setVisibility(View.GONE);
            tv_add.setVisibility(View.VISIBLE);
        } else {
            tv_gobuy.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
        }
        tv_gobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查询产品
                shopNum=tv_count.getText().toString();
                // Proceeds only when list exists and its size is at least list_index. With the
                // sentinel 100 and three variants, 3 >= 100 is false, so a toast is shown and the
                // sheet stays open.
                if (list!=null&&list.size()>=list_index) {
                    queryShop(list_index);
                }else{
                    ToastUtils.showToast(ShopActivity.this, "请先选择要购买的商品哦");
                    return;
                }
                bottomView.dismissBottomView();
            }
        });
        // bl only changes the add button's label; that button's action still depends on add.
        if (bl) {
            tv_add.setText("确认");
        }
        //把确认/添加的动作这合体
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopNum =tv_count.getText().toString();
                // Refuses to go on until a grid item has replaced the sentinel. After that, add
                // mode posts to the cart with the chosen variant's classifyId and buy mode builds
                // an order; either way the sheet closes.
                if (list_index==100) {
                    ToastUtils.showToast(ShopActivity.this, "请先选择要购买的商品哦");
                    return;
                }
                if (add) {
                    add_shop(shopNum,list.get(list_index).getClassifyId());
                }else{
                    queryShop(list_index);
                }
                bottomView.dismissBottomView();
            }

        });
        // The back icon closes the sheet without acting on the selection.
        RootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });


        ImageView iv_icon = (ImageView) RootView.findViewById(R.id.iv_icon);
        // The header image always comes from the first variant, whatever is selected. A path
        // without "http" is treated as relative and prefixed with MyApplication.urlAPI.
        if (list!=null&&list.size()>0){
            String classifyImg = list.get(0).getClassifyImg();
            if (!TextTools.isEmpty(classifyImg)){
                if (!classifyImg.contains("http")){
                    classifyImg = MyApplication.urlAPI+classifyImg;
                }
                //压缩分配的内存
                RequestOptions options = new RequestOptions();
                // Glide decodes the image at 100×100 instead of its full size, which keeps the
                // memory used small.
                options.override(100, 100);
                Glide.with(ShopActivity.this).load(classifyImg).apply(options).into(iv_icon);
            }
            //添加recyclerview
            RecyclerView rv = (RecyclerView) RootView.findViewById(R.id.rv);
            // Shows the variants in a two-column grid with 15dp spacing, converted to pixels by
            // DensityUtil.
            rv.setLayoutManager(new GridLayoutManager(this, 2));
            rv.addItemDecoration(new MyItemDecoration(DensityUtil.dip2px(15)));
            ClassifyAdapter classifyAdapter = new ClassifyAdapter(ShopActivity.this, list);
            rv.setAdapter(classifyAdapter);
            classifyAdapter.setOnItemClickLitener(new ClassifyAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Selecting a variant records its index, shows its name after "已选:" and prices
                    // it as newPrice times the current count. For example, newPrice "12.5" with a
                    // count of 2 shows 25 formatted by price_df.
                    list_index=position;
                    int count = Integer.parseInt(tv_count.getText().toString().trim());
                    tv_has_buy.setText("已选:"+list.get(list_index).getClassifyName());
                    tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(list_index).getNewPrice())*count));
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
        // Shows the sheet only after every listener has been attached.
        bottomView.showBottomView(false);
    }

    private void queryShop(int position) {
        // Requires list to be non-null and position to be a valid index. It builds one order entry
        // with cartId "0", the unit newPrice and the quantity in shopNum, and takes the name and
        // description from info.
        String shopId = info.getShopId();
        String classifyId = list.get(position).getClassifyId();
        String quantity = shopNum;
        String price = list.get(position).getNewPrice();
        String classifyImg = list.get(position).getClassifyImg();
        String fullName = info.getFullName();
        String description = info.getDescription();
        //再跳转
        orderInfo = new ShopOrderInfo();
        orderInfo.setCartId("0");
        orderInfo.setShopId(shopId);
        orderInfo.setClassifyId(classifyId);
        orderInfo.setQuantity(quantity);
        orderInfo.setPrice(price);

        orderInfo.setClassifyImg(classifyImg);
        orderInfo.setFullName(fullName);
        orderInfo.setDescription(description);
        orderList=new ArrayList<>();
        orderList.add(orderInfo);
        // The one-item order list goes to ShopOrderActivity under the extra "list".
        Intent intent = new Intent(ShopActivity.this, ShopOrderActivity.class);
        intent.putExtra("list",orderList);
        startActivity(intent);
    }
    /**
     *     添加购物车，参数 shopId、shopNum、classifyId
     */
    private void add_shop(String shopNum,String classifyId) {
        // Loads the cookies on first use, the same way as the follow toggle. Shop id, quantity and
        // classify id are each URI-encoded into a GET query.
        if(cookies==null){
            cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        }
        String url = "https://api.shopmall.example//api/cart/add.json?shopId="+Uri.encode(info.getShopId())+"&shopNum="+Uri.encode(shopNum)+"&classifyId="+Uri.encode(classifyId);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "add_shops", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                System.out.println("add_shops:"+response);
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    // Only a successful add broadcasts the "刷新购物车" action. The server's "msg" is
                    // shown either way, and a malformed response is only printed.
                    if (success) {
                        Intent intent = new Intent("刷新购物车");
                        sendBroadcast(intent);
                    }
                    ToastUtils.showToast(ShopActivity.this, json.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network failure shows a generic add-to-cart failure toast.
                ToastUtils.showToast(ShopActivity.this, "加入购物车失败，请稍后重试");
            }
        });
    }
    /**
     * 获取商品详情数据
     */
    public void getdata(){
        // Creates a new info object on every call, then chooses the lookup key from the intent:
        // "shopId" first, then the search term "q", then "shop_id". With none of the three, the
        // dialog is closed, a toast is shown and no request is sent.
        UIHelper.showDialogForLoading(this, "",true);
        info = new ShopInfo2();
        String url = null;
        if (getIntent().hasExtra("shopType")){
            info.setShopType(getIntent().getStringExtra("shopType"));
        }
        if (getIntent().hasExtra("shopId")) {
            info.setShopId(getIntent().getStringExtra("shopId"));
            url = "https://api.shopmall.example//api/shop/info.json?shopId=" + Uri.encode(info.getShopId());
        }else if(getIntent().hasExtra("q")){
            // On the "q" path info's id stays unset until the response supplies "shopId".
            url = "https://api.shopmall.example//api/shop/info.json?q=" + Uri.encode(getIntent().getStringExtra("q"));
        }else if (getIntent().hasExtra("shop_id")){
            info.setShopId(getIntent().getStringExtra("shop_id"));
            url = "https://api.shopmall.example//api/shop/info.json?shopId=" + Uri.encode(info.getShopId());
        }else{
            UIHelper.hideDialogForLoading();
            ToastUtils.showToast(this, "没有id");
            return;
        }
        // Reads the cookies again on every call instead of using the shared cookies field.
        Map<String,String> shops_cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        System.out.println("URL_SHOP_DETAIL:"+url);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_list", url, shops_cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL:"+response);
                // After onDestroy has cleared info, a late response stops here.
                if (info == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("success")) {
                        // Overwrites info from the response, including shopId, so the "q" lookup
                        // also ends with an id for later follow and cart requests. A response with
                        // success false leaves everything unchanged and shows no message.
                        info.setShopType(Tools.jsGetString(json, "shopType"));
                        info.setMinPrice(Tools.jsGetString(json, "minPrice"));
                        info.setMaxPrice(Tools.jsGetString(json, "maxPrice"));
                        info.setBasePrice(Tools.jsGetString(json, "basePrice"));
                        info.setBaseMaxPrice(Tools.jsGetString(json, "baseMaxPrice"));
                        info.setFullName(Tools.jsGetString(json, "fullName"));
                        info.setDescription(Tools.jsGetString(json, "description"));

                        info.setShopId(Tools.jsGetString(json, "shopId"));
                        info.setShopStatus(Tools.jsGetString(json, "shopStatus"));
                        // list is replaced only when "shopClassify" is present; otherwise it keeps
                        // its previous value, which is null on the first load.
                        if (json.has("shopClassify")){
                            JSONArray jsarr = json.getJSONArray("shopClassify");
                            list = new ArrayList<ClassifyInfo>();
                            for (int i=0;i<jsarr.length();i++){
                                ClassifyInfo classifyInfo = new ClassifyInfo();
                                JSONObject json2 = jsarr.getJSONObject(i);
                                classifyInfo.setOldPrice(Tools.jsGetString(json2, "oldPrice"));
                                classifyInfo.setClassifyImg(Tools.jsGetString(json2, "classifyImg"));
                                classifyInfo.setIsPreferential(Tools.jsGetString(json2, "isPreferential"));
                                classifyInfo.setNewPrice(Tools.jsGetString(json2, "newPrice"));
                                classifyInfo.setClassifyId(Tools.jsGetString(json2, "classifyId"));
                                classifyInfo.setClassifyName(Tools.jsGetString(json2, "classifyName"));
                                list.add(classifyInfo);
                            }
                            info.setShopClassify(list);
                        }
                        // Collects at most five gallery URLs in key order and skips empty ones.
                        if (json.has("shopListImg")){
                            ArrayList<String> list_img = new ArrayList<>();
                            JSONObject json2 = json.getJSONObject("shopListImg");
                            if (!TextUtils.isEmpty(Tools.jsGetString(json2, "listImgUrl1"))){
                                list_img.add(Tools.jsGetString(json2, "listImgUrl1"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(json2, "listImgUrl2"))){
                                list_img.add(Tools.jsGetString(json2, "listImgUrl2"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(json2, "listImgUrl3"))){
                                list_img.add(Tools.jsGetString(json2, "listImgUrl3"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(json2, "listImgUrl4"))){
                                list_img.add(Tools.jsGetString(json2, "listImgUrl4"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(json2, "listImgUrl5"))){
                                list_img.add(Tools.jsGetString(json2, "listImgUrl5"));
                            }
                            info.setShopListImg(list_img);
                        }

                        // Gives all three pages the same info object once it is filled.
                        for (BaseShopFragment fragment:mFragment){
                            fragment.setShopInfo(info);
                        }

                        // Only "0" shows the grey, not-followed heart; any other value, including
                        // empty, shows the followed state.
                        if ("0".equals(info.getShopStatus())) {
                            //没有关注
                            iv_guanzhu.setImageResource(R.drawable.icon_xin_hui);
                            tv_love.setText("关注");
                        }else{
                            //有关注
                            iv_guanzhu.setImageResource(R.drawable.icon_xin_hong);
                            tv_love.setText("已关注");
                        }
                        // Publishes list in the application-wide map under the key "ruaruarua". It
                        // may be null when the response had no "shopClassify".
                        MyApplication.getInstance().getMap().put("ruaruarua",list);
                    }
                } catch (JSONException e) {
                    // A malformed response closes the dialog and shows a generic load-failure
                    // toast.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    ToastUtils.showToast(ShopActivity.this, "加载失败，请稍后重试");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network error only closes the dialog and prints the error, leaving the page
                // empty.
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL:"+error);
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Clearing info makes any response still in flight return early instead of writing into
        // views that are being torn down.
        if (info != null) {
            info = null;
        }
        super.onDestroy();
    }
}
