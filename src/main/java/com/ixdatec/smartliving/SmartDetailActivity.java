/*
 * Shows one commodity's detail page: onCreate picks a detail endpoint from the "type" extra,
 * getDataFromServer loads the JSON with the cookie map stored under "cookie2", and the response
 * fills the banner, name, price and points views and an HTML introduction in the WebView. The
 * response also stores detail, dataBean and the spec list, and every button reads those fields, so
 * the buttons do nothing or return early until the data has arrived. In normal mode,
 * addCartOrGoBuy opens a bottom sheet where the user picks a spec and a quantity. Its buttons
 * either record the choice in chooseIndex, chooseNumBer, choosePrice and isChoose, or call
 * add_shop to post a cart entry, or call queryShop to create an order and open SmartOrderActivity.
 * In type "2" mode the cart bar is hidden and a single buy button orders one unit of the first
 * spec.
 */
package com.ixdatec.smartliving;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixdatec.R;
import com.ixdatec.hq_shop2.ShopOrderInfo;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.smartliving.admanager.DisplayUtil;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.entity.SmartDetail;
import com.ixdatec.smartliving.fragment.entity.SmartOrderInfo;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.view.KingFlowBean;
import com.ixdatec.view.KingoitFlowLayout;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_show_jifen)
    TextView tvShowJifen;
    @BindView(R.id.iv_show_jifen)
    ImageView ivShowJifen;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Read from the "commodityInfoUuid" intent extra and appended to the detail request URL as a
     * query parameter.
     */
    private String commodityInfoUuid = "";
    /**
     * Resolved banner image URLs kept by setBannerInfo; addCartOrGoBuy uses the first one as the
     * sheet's thumbnail.
     */
    private List<String> bannerUlrs = new ArrayList<>();
    SmartDetail detail;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_add_shop)
    TextView tvAddShop;
    @BindView(R.id.lin_cart_show)
    LinearLayout linCartShow;
    TagFlowLayout flowLayout;
    KingoitFlowLayout kingoitFlowLayout;
    private BottomView bottomView;
    private ShopOrderInfo orderInfo;
    /**
     * Spec list of the loaded commodity; list_index and seletPos are positions in it.
     */
    private ArrayList<SmartDetail.DataBean.SpecsBean> list;

    private ArrayList<ShopOrderInfo> orderList;
    private Map<String, String> cookies;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_shuoming)
    TextView tvShuoming;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.rel_choose)
    RelativeLayout relChoose;

    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.tv_eleven_show)
    TextView tvElevenShow;
    @BindView(R.id.iv_gouwucar)
    ImageView ivGouwucar;
    private SmartDetail.DataBean dataBean;
    private List<KingFlowBean> listKingoit = new ArrayList<>();
    private List<String> seletName = new ArrayList<>();
    private CommonRecyAdp mFlowAdp;
    /**
     * Copied from the server's ifHasActivity value only when that value is non-empty. "0" makes
     * every sheet price use specPrice; any other value makes it use seckillPrice.
     */
    private String ifHasActivity = "0";
    private String type = "1";//1是普通的,2是双十一
    /**
     * Detail endpoint chosen in onCreate from type and then reused by getDataFromServer.
     */
    private String url = "";
    /**
     * Becomes true once the sheet's sure button has recorded a spec and quantity. After that, the
     * buy and add-to-cart buttons act directly instead of reopening the sheet.
     */
    private boolean isChoose = false;

    /**
     * Reads type first, because type decides both the endpoint and which bottom bar is visible
     * before the request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_detail);
        ButterKnife.bind(this);

        // Without the extra, type keeps its default "1", which is normal mode with the cart bar
        // shown.
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        commodityInfoUuid = getIntent().getStringExtra("commodityInfoUuid");
        // Type "2" hides the cart and spec bar and shows tvElevenShow. Every other value gets the
        // normal endpoint and the cart bar.
        if ("2".equals(type)) {
            linCartShow.setVisibility(View.GONE);
            tvElevenShow.setVisibility(View.VISIBLE);
            url = "  https://lifeapi.shop.example/api/doubleEleven/19/commodityDetail?commodityInfoUuid=" + commodityInfoUuid;
        } else {
            url = "  https://lifeapi.shop.example/queryDetail?commodityInfoUuid=" + commodityInfoUuid;
            linCartShow.setVisibility(View.VISIBLE);
            tvElevenShow.setVisibility(View.GONE);
        }
        // The request is only queued here; setBannerInfo later calls banner.start(), which relies
        // on the loader and style configured below.
        getDataFromServer();
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//指示器

        banner.setImageLoader(new GlideImageLoader());

        banner.isAutoPlay(true);

        /**设置轮播图的时间*/

        banner.setDelayTime(3500);

        /**
         * 设置指示器位置
         */

        banner.setIndicatorGravity(BannerConfig.CENTER);
    }

    /**
     * Sends the detail GET with the saved cookie map. Each path, whether success, JSON error or
     * network error, hides the loading dialog.
     */
    public void getDataFromServer() {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "smartindex", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    boolean iSsuccess = jsonObject.getBoolean("success");
                    // When success is false, tvShow is made visible and the other views keep their
                    // layout defaults.
                    if (iSsuccess) {
                        tvShow.setVisibility(View.GONE);
                        SmartDetail itemBean = GsonUtil.fromJson(response, SmartDetail.class);
                        detail = itemBean;
                        dataBean = itemBean.getData();
                        if (dataBean != null && dataBean.getPictures() != null && dataBean.getPictures().size() > 0) {
                            // The banner is only filled when at least one picture exists, so an
                            // empty list leaves it unstarted.
                            setBannerInfo(itemBean.getData().getPictures());
                        }
                        if (dataBean != null && dataBean.getSpecifications() != null) {
                            tvShuoming.setText(detail.getData().getSpecifications());
                        }
                        setDataInfo(itemBean.getData());
                        // With no specs the method returns here, and tvChoose keeps its layout
                        // text.
                        list = (ArrayList<SmartDetail.DataBean.SpecsBean>) detail.getData().getSpecs();
                        if(list==null||list.size()==0){
                            return;
                        }
                        // list_index starts at 0 and shopNum at "1". For a first spec named "500g"
                        // the summary reads "已选\t500g\t\t1件".
                        tvChoose.setText("已选"+"\t"+list.get(list_index).getSpecName()+"\t\t"+shopNum+"件");
                    } else {
                        tvShow.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }

            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    //商品信息
    public void setDataInfo(SmartDetail.DataBean dataBean) {
        // Fills the name, points and price views, configures the WebView, and loads the
        // introduction HTML. A null dataBean leaves every view untouched.
        if (dataBean != null) {
            tvShopname.setText("" + dataBean.getCommodityName());
            Double commodityPrice = dataBean.getCommodityPrice();
            Double spikePrice = dataBean.getSpikePrice();
            Double activitySpikePrice = dataBean.getActivitySpikePrice();
            // Both the "no activity" branch and the "empty flag" branch show commodityPrice as
            // points and hide the price row. Only "1" shows spikePrice as points and
            // commodityPrice in tvPrice.
            if(!TextUtils.isEmpty(dataBean.getIfHasActivity())){//是否有活动1是,0否
                ifHasActivity=dataBean.getIfHasActivity();
                if("1".equals(dataBean.getIfHasActivity())){//有活动
                    tvPrice.setVisibility(View.VISIBLE);
                    ivShowJifen.setVisibility(View.VISIBLE);
                    //积分：
                    if(spikePrice!=null){
                    // The (int) cast truncates rather than rounds, so 99.9 is shown as "99". A
                    // null price falls through to string concatenation and is shown as "null".
                    tvJifen.setText(""+(int) (spikePrice* 1));}else{
                        tvJifen.setText(""+spikePrice);
                    }
                    //促销价格
                    if(commodityPrice!=null){
                        tvPrice.setText(""+(int)(commodityPrice*1));
                    }else{   tvPrice.setText(""+commodityPrice);}
                }else{//没有活动
                    tvPrice.setVisibility(View.GONE);
                    ivShowJifen.setVisibility(View.GONE);
                    //积分：
                    if(commodityPrice!=null){
                        tvJifen.setText(""+(int)(commodityPrice*1));}else{
                        tvJifen.setText(""+commodityPrice);
                    }
                    //价格
                    tvPrice.setText(""+commodityPrice);
                }
            } else{//没有活动
                tvPrice.setVisibility(View.GONE);
                ivShowJifen.setVisibility(View.GONE);
                //积分：
                if(commodityPrice!=null){
                    tvJifen.setText(""+(int)(commodityPrice*1));}else{
                    tvJifen.setText(""+commodityPrice);
                }
                //价格
                tvPrice.setText(""+commodityPrice);
            }

            WebSettings localWebSettings = webview.getSettings();
            localWebSettings.setJavaScriptEnabled(true);
            localWebSettings.setDomStorageEnabled(true);
            // 设置自适应屏幕，两者合用
            localWebSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
            localWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            // Links tapped in the introduction are routed through MyWebViewClient, which keeps
            // them inside this WebView.
            webview.setWebViewClient(new MyWebViewClient(this));
            // 适应不同分辨率
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING); // 设置webview排版，自适应屏幕
            } else {
                localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }

            String datas = dataBean.getIntroduction();
            if (!TextUtils.isEmpty(datas)) {
                if (datas.contains("")) {
                    // The introduction arrives with escaped angle brackets. Turning them back into
                    // "<" and ">" makes it render as markup, and relative "/upload" image paths
                    // are given the image host so they resolve.
                    datas = datas.replace("&lt;", "<");
                    datas = datas.replace("&gt;", ">");
                    datas = datas.replace("/upload", "http://api.shop.example//upload");
                }
            }
            // loadData takes the string itself as the page. An empty introduction is passed
            // through unchanged.
            webview.loadData(datas, "text/html;charset=utf-8", "utf-8");
        }


    }

    /**
     * Wraps a body fragment in a full HTML document whose viewport meta tag fits the device width
     * and disables zoom. Its inline styles pad the page 15px, set 13px text and cap images at 100%
     * width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head><body>";
        String end = "</body></html>";
        String html = head + bodyHTML + end;
        return html;
    }


    /**
     * Turns picture records into absolute URLs, stores them in bannerUlrs, and starts the banner.
     */
    public void setBannerInfo(List<SmartDetail.DataBean.PicturesBean> strBanner) {
        List<String> lists = new ArrayList<>();
        if (strBanner == null || strBanner.size() == 0) {
            return;
        }
        for (SmartDetail.DataBean.PicturesBean str : strBanner) {
            String pictureUrl = str.getPictureUrl();
            // Any URL not containing "http" is prefixed with the image host. This includes an
            // empty one, which becomes just the host prefix. For example, "upload/a.jpg" becomes
            // the host followed by "upload/a.jpg".
            if (TextUtils.isEmpty(pictureUrl) || !pictureUrl.contains("http")) {
                pictureUrl = "http://api.shop.example/" + pictureUrl;
            }
            lists.add(pictureUrl);
        }

        bannerUlrs = lists;
        banner.setImages(lists);
        banner.start();
    }

    /**
     * Every action except back is ignored in type "2" mode, apart from tv_eleven_show, which only
     * exists in that mode.
     */
    @OnClick({R.id.backimage, R.id.tv_buy, R.id.rel_choose, R.id.iv_gouwucar, R.id.tv_add_shop,R.id.tv_eleven_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_buy:
                if (!"2".equals(type)) {
                    // After a confirmed choice, the order uses the recorded quantity, spec index
                    // and unit price without showing the sheet. Otherwise the sheet opens in buy
                    // mode, with tvGoBuy visible and the sure row hidden.
                    if(isChoose){
                        queryShop(shopNum, detail.getData().getCommodityUuid(), list.get(list_index).getUuid(), choosePrice);
                    }else{
                        addCartOrGoBuy(false, true,false);//右边点击已选、立即购买
                    }

                }

                break;
            case R.id.rel_choose:
                if (!"2".equals(type)) {
                    // showSureLayout true shows only the sure row, so this sheet just records a
                    // spec and quantity without buying or adding to the cart.
                    addCartOrGoBuy(true, true,true);//右边点击已选、立即购买
                }
                break;
            case R.id.iv_gouwucar:
                if (!"2".equals(type)) {
                    Intent intent = new Intent(SmartDetailActivity.this, SmartTabActivity.class);
                    // Opens SmartTabActivity with type "3".
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_shop://加入购物车

                if (!"2".equals(type)) {
                    if(isChoose){
                        // This mirrors tv_buy: with a confirmed choice it posts the cart entry
                        // directly, and otherwise it opens the sheet with tvAdd in cart mode.
                        add_shop(shopNum, detail.getData().getCommodityUuid(), list.get(list_index).getUuid());
                    }else{
                        addCartOrGoBuy(true, true,false);//右边点击已选、立即购买
                    }
                }
                break;
            case R.id.tv_eleven_show://我要购买
            // Guards against taps before the detail has loaded. The order is always quantity "1"
            // of spec 0 at its specPrice, whatever ifHasActivity is.
            if (detail != null && dataBean != null && list != null && list.size() > 0) {
                queryShop("1", detail.getData().getCommodityUuid(), list.get(0).getUuid(), list.get(0).getSpecPrice());
            }
            break;
        }
    }

    /**
     * Quantity string used for orders and cart entries; tv_count's text is copied into it whenever
     * a sheet button is pressed.
     */
    private String shopNum = "1";
    /**
     * Spec name from the last sure press; used to pick which name the sheet's "已选" label shows
     * when it reopens.
     */
    private String name = "";
    /**
     * Working spec index inside the open sheet. It changes on chip taps and is copied to
     * list_index only when a sheet button is pressed, so closing with back discards it.
     */
    private int seletPos=0;
    private double choosePrice=0;
    /**
     * Builds and shows the spec and quantity sheet. isAddCart chooses whether tvAdd posts a cart
     * entry or an order, confirmText relabels tvAdd, and showSureLayout shows only the sure row.
     * Otherwise it shows tvAdd or tvGoBuy, depending on isAddCart.
     */
    public void addCartOrGoBuy(final boolean isAddCart, boolean confirmText,boolean showSureLayout) {
        //设置选择规格的参数
        if (chooseIndex != -1) {
            list_index = chooseIndex;
        }
        seletPos=list_index;
        if (chooseNumBer != -1) {
            shopNum=chooseNumBer+"";
        }

        // These checks come after the state restore but before any view work, so tapping before
        // the detail has loaded changes nothing visible.
        if (detail == null || dataBean == null) {
            return;
        }
        list = (ArrayList<SmartDetail.DataBean.SpecsBean>) detail.getData().getSpecs();

        bottomView = new BottomView(SmartDetailActivity.this, R.style.BottomViewTheme, R.layout.add_smartcar_dialog);
        bottomView.setAnimation(R.style.BottomAnim);
        View contentView = bottomView.getView();
        final TextView tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        final TextView tv_has_buy = (TextView) contentView.findViewById(R.id.tv_has_buy);//已选
        final TextView tv_count = (TextView) contentView.findViewById(R.id.tv_count);
        final TextView tvSureAdd = (TextView) contentView.findViewById(R.id.tv_sure_add);//确定
        final TextView tv_store = (TextView) contentView.findViewById(R.id.tv_store);//库存
        final ImageView ivShowJifenDialog = (ImageView) contentView.findViewById(R.id.iv_show_jifen);
        LinearLayout linSure = (LinearLayout) contentView.findViewById(R.id.lin_sure);
        final TextView tvAdd = (TextView) contentView.findViewById(R.id.tv_add);
        final TextView tvGoBuy = (TextView) contentView.findViewById(R.id.tv_gobuy);
        if (showSureLayout) {
            linSure.setVisibility(View.VISIBLE);
            tvGoBuy.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
        } else {
            linSure.setVisibility(View.GONE);
            if (isAddCart) {
                tvAdd.setVisibility(View.VISIBLE);
                tvGoBuy.setVisibility(View.GONE);
            } else {
                tvAdd.setVisibility(View.GONE);
                tvGoBuy.setVisibility(View.VISIBLE);
            }
        }
        final Double promotionalPrice = dataBean.getPromotionalPrice();
        Double commodityPrice = dataBean.getCommodityPrice();
        Double spikePrice = dataBean.getSpikePrice();

        //积分：
        if(commodityPrice!=null&& commodityPrice>0){
        }
        //促销价格
        if(promotionalPrice!=null&& promotionalPrice>0){
        }
        //钻石价格
        if(spikePrice!=null&& spikePrice>0){
        }
        // tv_count is only preset after a confirmed choice. Otherwise it keeps the layout's
        // initial text, which the minus and plus handlers parse as an integer.
        if(chooseNumBer!=-1){
            tv_count.setText(""+chooseNumBer);
        }
        final ImageView iv_jian = (ImageView) contentView.findViewById(R.id.iv_jian);
        ImageView ivJia = (ImageView) contentView.findViewById(R.id.iv_jia);
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When count is 2, the minus icon is greyed before decrementing, because the
                // result will be 1. When count is 1, the handler returns, so the quantity never
                // drops below 1.
                int count = Integer.parseInt(tv_count.getText().toString().trim());
                if (count == 2) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian_hui);
                }
                if (count == 1) {
                    return;
                }
                count--;
                tv_count.setText(count + "");
                if(list!=null&&seletPos<list.size()){
                    SmartDetail.DataBean.SpecsBean bean = list.get(seletPos);
                    Double specPrice = bean.getSpecPrice();
                    Double seckillPrice = bean.getSeckillPrice();
                    Log.d("ds",""+ifHasActivity);
                    double usePrice=0;
                    // The unit price is specPrice when ifHasActivity is "0" and seckillPrice
                    // otherwise, with 0 when that value is null. For example, seckillPrice 12.5
                    // going from 3 to 2 units shows " 25".
                    if("0".equals(ifHasActivity)){
                        if(specPrice!=null){
                            usePrice=specPrice;
                        }
                    }else{
                        if(seckillPrice!=null){
                            usePrice=seckillPrice;
                        }
                    }
                    Log.d("usePrice",ifHasActivity+""+usePrice);
                    tv_price.setText(" " + getPrice(usePrice, count));
                }
            }
        });
        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(tv_count.getText().toString().trim());
                // Going up from 1 restores the active minus icon that the minus handler greyed
                // out.
                if (count == 1) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian);
                }
                count++;
                tv_count.setText(count + "");
                if(list!=null&&seletPos<list.size()){
                    SmartDetail.DataBean.SpecsBean bean = list.get(seletPos);
                    Double specPrice = bean.getSpecPrice();
                    Double seckillPrice = bean.getSeckillPrice();
                    Log.d("ds",""+ifHasActivity);
                    double usePrice=0;
                    if("0".equals(ifHasActivity)){
                        if(specPrice!=null){
                            usePrice=specPrice;
                        }
                    }else{
                        if(seckillPrice!=null){
                            usePrice=seckillPrice;
                        }
                    }
                    tv_price.setText(" " + getPrice(usePrice, count));
                }

            }
        });

        //点击确认
        tvGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the sheet's quantity and spec, then orders at the unit price chosen by
                // the same ifHasActivity rule. isChoose is not set, so the next buy tap opens the
                // sheet again.
                shopNum = tv_count.getText().toString();
                list_index = seletPos;
                SmartDetail.DataBean.SpecsBean bean = list.get(list_index);
                Double specPrice = bean.getSpecPrice();
                Double seckillPrice = bean.getSeckillPrice();
                Log.d("ds",""+ifHasActivity);
                double usePrice=0;
                if("0".equals(ifHasActivity)){
                    if(specPrice!=null){
                        usePrice=specPrice;
                    }
                }else{
                    if(seckillPrice!=null){
                        usePrice=seckillPrice;
                    }
                }

                queryShop(shopNum, detail.getData().getCommodityUuid(), list.get(list_index).getUuid(), usePrice);
                bottomView.dismissBottomView();
            }
        });
        if (confirmText) {
            tvAdd.setText("确认");
        }
        //点击确认
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopNum = tv_count.getText().toString();
                list_index = seletPos;
                // In cart mode only the spec and quantity are sent, because the server prices the
                // cart entry. In order mode the client-side unit price goes into queryShop.
                if (isAddCart) {
                    add_shop(shopNum, detail.getData().getCommodityUuid(), list.get(list_index).getUuid());
                } else {
                    SmartDetail.DataBean.SpecsBean bean = list.get(list_index);
                    Double specPrice = bean.getSpecPrice();
                    Double seckillPrice = bean.getSeckillPrice();
                    Log.d("ds",""+ifHasActivity);
                    double usePrice=0;
                    if("0".equals(ifHasActivity)){
                        if(specPrice!=null){
                            usePrice=specPrice;
                        }
                    }else{
                        if(seckillPrice!=null){
                            usePrice=seckillPrice;
                        }
                    }
                    Log.d("usePrice",ifHasActivity+""+usePrice);
                    queryShop(shopNum, detail.getData().getCommodityUuid(), list.get(list_index).getUuid(), usePrice);
                }
                bottomView.dismissBottomView();
            }
        });
        tvSureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list_index is never assigned -1 in this class, so this branch records the
                // choice. chooseIndex, chooseNumBer and choosePrice together with isChoose let the
                // buy and add buttons skip the sheet afterwards.
                shopNum = tv_count.getText().toString();

                if (list_index == -1) {
                    ToastUtils.showToast(SmartDetailActivity.this, "请先选择商品哦");
                } else {
                    list_index = seletPos;
                    name = list.get(list_index).getSpecName();
                    Log.d("name", name);
                    SmartDetail.DataBean.SpecsBean bean = list.get(list_index);
                    Double specPrice = bean.getSpecPrice();
                    Double seckillPrice = bean.getSeckillPrice();
                    Log.d("ds",""+ifHasActivity);
                    double usePrice=0;
                    if("0".equals(ifHasActivity)){
                        if(specPrice!=null){
                            usePrice=specPrice;
                        }
                    }else{
                        if(seckillPrice!=null){
                            usePrice=seckillPrice;
                        }
                    }
                    chooseIndex=seletPos;
                    chooseNumBer=Integer.parseInt(shopNum);
                    choosePrice=usePrice;
                    isChoose=true;
                    // Refreshes the summary on the detail page so it matches the recorded spec
                    // name and quantity.
                    tvChoose.setText("已选"+"\t"+list.get(list_index).getSpecName()+"\t\t"+shopNum+"件");
                    bottomView.dismissBottomView();
                }

            }
        });

        /**
         * 点击回退
         */
        ImageView back = (ImageView) contentView.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });


        ImageView ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        // With a null or empty spec list the sheet still opens, but without a thumbnail, chips,
        // stock or price.
        if (list != null && list.size() > 0) {
            String url = "";
            if (bannerUlrs.size() > 0) {
                url = bannerUlrs.get(0);
            }
            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("http")) {
                    // Relative thumbnail URLs are resolved against MyApplication.urlAPI. Glide
                    // then scales the image to 100 by 100 pixels.
                    url = MyApplication.urlAPI + url;
                }
                RequestOptions options = new RequestOptions();
                options.override(100, 100);
                Glide.with(this).load(url).apply(options).into(ivIcon);
            }
            List<String> list1 = new ArrayList<>();
            listKingoit.clear();
            List<String> listName=new ArrayList<>();
            List<SmartDetail.DataBean.SpecsBean> specs = detail.getData().getSpecs();
            // getSpecs is read again here. If it is empty, the method returns before
            // showBottomView, so no sheet appears.
            if(specs==null||specs.size()==0){
                return;
            }
            for (int i=0;i<specs.size();i++) {
                SmartDetail.DataBean.SpecsBean bean = specs.get(i);
                list1.add(bean.getSpecName()+"");
                KingFlowBean kingFlowBean = new KingFlowBean();
                // The chip marked selected is the confirmed spec, or spec 0 when nothing has been
                // confirmed yet.
                if(chooseIndex!=-1){
                    if(chooseIndex==i){
                        kingFlowBean.setSelet(true);
                    }
                }else{
                    if(i==0){
                        kingFlowBean.setSelet(true);
                    }
                }

                kingFlowBean.setName(bean.getSpecName());
                listKingoit.add(kingFlowBean);
            }
            int pos=0;
            // Finds the index of the last confirmed spec name. If name is empty or no longer
            // matches a spec, pos stays 0 and the label shows the first spec.
            if (!TextUtils.isEmpty(name)) {
                for (int i = 0; i < list1.size(); i++) {
                    if (name.equals(list1.get(i))) {
                        pos = i;
                        break;
                    }
                }

            }

            Log.d("pos", pos + "");
            tv_has_buy.setText("已选:\t" + list1.get(pos));
            tvChoose.setText("已选"+"\t"+list.get(list_index).getSpecName()+"\t\t"+shopNum+"件");

            tv_store.setText("库存" + list.get(list_index).getSpecNum() + "件");
            SmartDetail.DataBean.SpecsBean bean = list.get(list_index);
            Double specPrice = bean.getSpecPrice();
            Double seckillPrice = bean.getSeckillPrice();
            Log.d("ds",""+ifHasActivity);
            double usePrice=0;
            if("0".equals(ifHasActivity)){
                if(specPrice!=null){
                    usePrice=specPrice;
                }
            }else{
                if(seckillPrice!=null){
                    usePrice=seckillPrice;
                }
            }
            Log.d("usePrice",ifHasActivity+""+usePrice);
            // Initial price is unit price times shopNum. For example, specPrice 9.9 with shopNum
            // "2" shows " 19.8".
            tv_price.setText(" " + getPrice(usePrice, Integer.parseInt(shopNum)));

        }

        RecyclerView recycle = (RecyclerView)contentView.findViewById(R.id.recycle);
        recycle.setLayoutManager(new FlowLayoutManager());
        recycle.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(this,7)));
        mFlowAdp = new CommonRecyAdp(this, R.layout.tv, listKingoit) ;
        recycle.setAdapter(mFlowAdp);
        // convert paints each chip from its isSelet flag. A tap sets seletPos, refreshes label,
        // stock and price for that spec at the current count, and then moves the single selected
        // flag to this chip.
        mFlowAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(final CommonViewHolder holder, final T t, final int position) {
                final KingFlowBean kingFlowBean = (KingFlowBean) t;
                final TextView textView = (TextView) holder.getView(R.id.value);
                if (kingFlowBean.isSelet()) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_flow_selet));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_green));
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_flow_unselet));
                }
                holder.setText(R.id.value, kingFlowBean.getName() + "", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        // position indexes list directly, which relies on listKingoit having been
                        // built from the same specs in the same order.
                        SmartDetail.DataBean.SpecsBean bean = list.get(position);
                        Double specPrice = bean.getSpecPrice();
                        Double seckillPrice = bean.getSeckillPrice();
                        Log.d("ds",""+ifHasActivity);
                        double usePrice=0;
                        if("0".equals(ifHasActivity)){
                            if(specPrice!=null){
                                usePrice=specPrice;
                            }
                        }else{
                            if(seckillPrice!=null){
                                usePrice=seckillPrice;
                            }
                        }
                        Log.d("usePrice",ifHasActivity+""+usePrice);
                        seletName.clear();
                        seletName.add(kingFlowBean.getName());
                        int count = Integer.parseInt(tv_count.getText().toString().trim());

                        tv_has_buy.setText("已选:\t" + list.get(position).getSpecName());
                        tv_store.setText("库存" + list.get(position).getSpecNum() + "件");
                        tv_price.setText(" " + getPrice(usePrice, count));
                        seletPos=position;
                        TextView textView = (TextView) holder.getView(R.id.value);
                        textView.setTextColor(getResources().getColor(R.color.text_green));
                        textView.setBackground(getResources().getDrawable(R.drawable.bg_flow_selet));
                        for (int i = 0; i < listKingoit.size(); i++) {
                            listKingoit.get(i).setSelet(false);
                        }
                        listKingoit.get(position).setSelet(true);
                        // notifyDataSetChanged rebinds every chip, so convert repaints them all
                        // from the updated flags, including the one painted just above.
                        mFlowAdp.notifyDataSetChanged();
                    }
                });
            }
        });


        bottomView.showBottomView(false);
    }

    /**
     * Multiplies the unit price by the count and formats the result with optional digits only.
     * There is no grouping separator, no trailing zeros and no decimal point for whole numbers,
     * and up to eleven fraction digits rounded half-even. So 10.0 times 2 gives "20", and 19.9
     * times 3 gives "59.7" rather than the raw double 59.699999999999996.
     */
    public String getPrice(double pricec, int num) {
        String str = "###################.###########";
        // The decimal separator follows the default locale's symbols, because this constructor
        // uses them.
        DecimalFormat decimalFormat = new DecimalFormat(str);
        double price1 = 1 * pricec;
        double price = price1 * num;
        String con1 = decimalFormat.format(price);
        return con1;
    }

    /**
     * Creates a one-line order. num must parse as an integer or parseInt throws
     * NumberFormatException. price is a unit price, and name and picture come from dataBean, so
     * dataBean must already be loaded.
     */
    public void queryShop(String num, String CommodityUuid, String commoditySpecUuid, double price) {
        final List<SmartOrderInfo> infoList = new ArrayList<>();
        SmartOrderInfo info = new SmartOrderInfo();
        int i = Integer.parseInt(num);
        info.setCommodityUuid(CommodityUuid);
        info.setCommonditySpecUuid(commoditySpecUuid);
        info.setPurchaseQuantity(i);
        info.setName(dataBean.getCommodityName() + "");
        info.setPrice(price);
        infoList.add(info);
        // setUrl runs after add, but the list holds the same object, so the URL is still in the
        // JSON built below.
        info.setUrl(dataBean.getPicture() + "");

        String gson = GsonUtil.toJson(infoList);
        Map<String, String> param = new ArrayMap<>();
        // The server takes the whole order as one JSON array string under "orderDetailsJson".
        param.put("orderDetailsJson", gson + "");
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://lifeapi.shop.example/api/addOrder", param,
                map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            // On success, the new order's number and uuid are read from "data" and
                            // passed to SmartOrderActivity together with the item list and type.
                            // On failure, the server's "msg" is shown in a toast.
                            if (success) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String orderNo = data.getString("orderNo");
                                String orderUuid = data.getString("uuid");
                                Intent intent = new Intent(SmartDetailActivity.this, SmartOrderActivity.class);
                                intent.putExtra("list", (Serializable) infoList);
                                intent.putExtra("orderNo", orderNo);
                                intent.putExtra("uuid", orderUuid);
                                intent.putExtra("type", type);
                                startActivity(intent);
                            } else {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(SmartDetailActivity.this, msg + "", Toast.LENGTH_LONG).show();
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
                    public void onResposeCookie(Map<String, String> arg0) {
                        UIHelper.hideDialogForLoading();
                    }
                });
    }

    /**
     * -1 means no spec has been confirmed through the sure button yet.
     */
    private int chooseIndex=-1;
    /**
     * -1 means no quantity has been confirmed yet; otherwise it holds the quantity recorded by the
     * sure button.
     */
    private int chooseNumBer=-1;
    /**
     * Index into list of the spec used by the summary line and by direct orders and cart entries;
     * 0 selects the first spec.
     */
    private int list_index = 0;
    /**
     * 加入购物车
     */
    private void add_shop(String num, String CommodityUuid, String commoditySpecUuid) {

        // Posts spec uuid, commodity uuid and quantity as form fields with the saved cookie map.
        // Success shows a toast and stays on this page; failure shows the server's "msg".
        Map<String, String> param = new ArrayMap<>();
        param.put("commoditySpecUuid", commoditySpecUuid + "");
        param.put("commodityUuid", CommodityUuid + "");
        param.put("number", num + "");
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "  https://lifeapi.shop.example/api/addShop", param,
                map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                Toast.makeText(SmartDetailActivity.this, "添加购物车成功!", Toast.LENGTH_LONG).show();
                            } else {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(SmartDetailActivity.this, msg + "", Toast.LENGTH_LONG).show();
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
                    public void onResposeCookie(Map<String, String> arg0) {
                        UIHelper.hideDialogForLoading();
                    }
                });
    }

    /**
     * Installed on the introduction WebView by setDataInfo. Only link loading is changed here; the
     * page and SSL callbacks defer to WebViewClient.
     */
    static class MyWebViewClient extends WebViewClient {
        private Activity activity;

        public MyWebViewClient(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the URL in the same view and returning true keeps navigation inside this
            // WebView instead of passing the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError er) {
            // default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, er);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }
}
