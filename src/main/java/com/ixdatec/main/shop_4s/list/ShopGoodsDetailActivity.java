/*
 * Shows one shop product and lets the user pick a variant ("spec") and quantity, buy it, or ask
 * for a bargain price. onCreate starts two cookie-carrying Volley requests: the product detail
 * fills the banner or single image, name, price, HTML description and spec summary, and the area
 * list fills a two-level city picker. addCartOrGoBuy builds a bottom sheet whose state lives in
 * seletPos, list_index, chooseIndex, chooseNumBer and shopNum, so the next opening shows the last
 * confirmed choice. initPop and handleLogic build a popup that keeps its input in barginSave, asks
 * for an SMS code behind a 60-second countdown, and posts the bargain request. The type field
 * decides whether a picked city goes to the page label or back into that popup.
 */
package com.ixdatec.main.shop_4s.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.BarginSave;
import com.ixdatec.entity.CityInfoBean;
import com.ixdatec.entity.GoodsDetail;
import com.ixdatec.entity.GuiGeBean;
import com.ixdatec.entity.ProvinceBean;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.shop_4s.vip.RuleVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.smartliving.admanager.DisplayUtil;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.view.KingFlowBean;
import com.google.gson.Gson;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:商品详情
 */
public class ShopGoodsDetailActivity extends AppCompatActivity {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_personal_pay)
    TextView tvPersonalPay;
    @BindView(R.id.tv_excharge)
    TextView tvExcharge;
    @BindView(R.id.lin_guige)
    LinearLayout linGuige;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.lin_choose_city)
    LinearLayout linChooseCity;
    @BindView(R.id.tv_prove_shang)
    TextView tvProveShang;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.iv_gouwucar)
    ImageView ivGouwucar;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.tv_clor)
    TextView tvClor;
    /**
     * Id of the spec in use; set from the first spec when the detail loads, and replaced when a
     * spec is confirmed in the bottom sheet or picked in the spec picker.
     */
    private String goodsSpecId = "";
    /**
     * City picker, built only by initOptionPicker once the area list has arrived. Callers first
     * check that options1Items is non-empty, which happens only after that build.
     */
    private OptionsPickerView pvOptions;
    /**
     * First picker column, one entry per province from the area response; options2Items holds that
     * province's area names at the same index.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private OptionsPickerView pvGuiGEOptions;
    /**
     * One entry per spec, in server order, so an index here matches the same index in list.
     * goodsSpecId is read from here by index.
     */
    private ArrayList<GuiGeBean> guiGeBeanArrayList = new ArrayList<>();

    /**
     * The bargain popup currently shown; the handlers inside it dismiss it through this reference.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Pickup-city label of the most recently built popup; it is looked up again each time
     * handleLogic runs.
     */
    TextView tv_tiche_city;

    private ArrayList<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsListBeans = new ArrayList<>();

    /**
     * Second picker column: for each province, the names of its areas. It is kept aligned with
     * options1Items even when a province has no areas.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private String tel = "";
    /**
     * Null until a detail response with data and goods arrives; the spec, cart and buy actions do
     * nothing while it is null.
     */
    private GoodsDetail goodsDet;
    /**
     * 1 sends the picked city to the page label tvCity; 2 stores it in barginSave.city and reopens
     * the bargain popup.
     */
    private int type = 1;


    /**
     * Popup input kept between openings, because the popup view is inflated fresh each time. It is
     * replaced by an empty instance when the popup is closed or a bargain succeeds.
     */
    public BarginSave barginSave = null;
    /**
     * Product name with the chosen spec name appended once a spec is applied; sent as goodsName in
     * the bargain request. tempName keeps the bare product name used as the prefix.
     */
    private String goodsName = "";
    private String tempName = "";
    /**
     * goodsId starts as the intent extra and is overwritten by the id in the detail response.
     * priceNow is the chosen spec's guide price as text.
     */
    private String goodsId = "", priceNow = "", shopId = "";
    /**
     * Absolute image URLs of the product; the first one becomes the icon in the bottom sheet.
     */
    private List<String> bannerUlrs = new ArrayList<>();
    private String phoneNumber = "";
    /**
     * Spec list of the loaded product, read again from goodsDet each time the bottom sheet opens.
     */
    private ArrayList<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> list;
    /**
     * Index of the spec applied to the page; starts at 0, so the first spec is preselected.
     */
    private int list_index = 0;
    /**
     * Quantity as text, starting at one; updated from the sheet's counter on confirm or buy.
     */
    private String shopNum = "1";
    /**
     * Index of the chip highlighted in the open sheet; it becomes list_index only when the user
     * confirms or buys.
     */
    private int seletPos = 0;
    /**
     * Name of the spec applied to the page; used to find the matching chip label when the sheet
     * opens.
     */
    private String name = "";
    /**
     * Chip models for the spec flow list, rebuilt each time the sheet opens.
     */
    private List<KingFlowBean> listKingoit = new ArrayList<>();
    private CommonRecyAdp mFlowAdp;
    /**
     * Holds only the name of the most recently tapped chip.
     */
    private List<String> seletName = new ArrayList<>();
    private int menBer = 0;
    /**
     * Last confirmed spec index and quantity; -1 means nothing confirmed yet, so the sheet falls
     * back to list_index and shopNum.
     */
    private int chooseIndex = -1;
    private int chooseNumBer = -1;
    /**
     * Countdown that locks the SMS button for 60 seconds; cancelled on destroy and on a failed
     * code request.
     */
    private CountDownTimer timer = null;
    /**
     * The sheet now showing; a new one is created on every addCartOrGoBuy call.
     */
    private BottomView bottomView;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.lin_cart_show)
    LinearLayout linCartShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_detail);
        ButterKnife.bind(this);
        // Intent extras read under the keys goodId, shopId and phone. The phone is passed on to
        // the order screen.
        goodsId = getIntent().getStringExtra("goodId");
        shopId = getIntent().getStringExtra("shopId");
        phoneNumber = getIntent().getStringExtra("phone");
        // Both requests run at the same time, and each shows the shared loading dialog.
        getGoodsDetail();
        getCityInfo();

        // The detail callback writes barginSave.currentPrice, so this instance must exist before
        // that response is handled.
        barginSave = new BarginSave();
    }

    /**
     * Exactly one URL shows a static image; two or more build an auto-playing carousel. The caller
     * passes only non-empty lists.
     */
    private void initBanner(List<String> bannerUrls) {
        if (bannerUrls.size() == 1) {
            ivImg.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            String pic4 = bannerUrls.get(0);
            if (!TextUtils.isEmpty(pic4)) {
                // A relative path gets the server prefix; any value that already contains "http"
                // anywhere is used as is.
                if (!pic4.contains("http")) {
                    pic4 = "http://api.shop.example/" + pic4;
                }
            }

            // The same placeholder drawable is used while loading and on failure.
            ImageLoaderUtils.setImageLoader(ShopGoodsDetailActivity.this, pic4, ivImg, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        } else {
            ivImg.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new GlideImageLoader());
            banner.isAutoPlay(true);
            // 3500 ms between slides.
            banner.setDelayTime(3500);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            banner.setImages(bannerUrls);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            });
            banner.start();
        }
    }

    public void getGoodsDetail() {
        UIHelper.showDialogForLoading(ShopGoodsDetailActivity.this, "", true);
        // Cleared first so that loading again does not append a second copy of every spec.
        guiGeBeanArrayList.clear();
        String url = "https://api.shop.example//api/auto_4s/goods/detail.json?id=" + goodsId;
        String cookieString = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookieMap = SerialUtils.toMap(cookieString);
        // GET with the saved cookie map. On a network error only the loading dialog is hidden, and
        // the page stays empty.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, cookieMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    Log.d("ff", response.toString());
                    JSONObject object = new JSONObject(response);
                    // When success is false nothing is shown; the dialog has already been hidden
                    // above.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        GoodsDetail goodsDetail = GsonUtil.fromJson(response, GoodsDetail.class);
                        // Missing data or goods leaves goodsDet as it was, so the spec and buy
                        // actions stay disabled on a first load.
                        if (goodsDetail.getData() == null || goodsDetail.getData().getGoods() == null) {
                            return;
                        }
                        goodsDet = goodsDetail;
                        if (goodsDetail.getData() != null) {
                            // Collects up to four pictures in order, skipping empty ones. Example:
                            // pic1 "a.jpg", pic2 empty, pic3 an http URL gives two absolute
                            // entries, so initBanner builds the carousel.
                            ArrayList<String> list = new ArrayList<String>();
                            if (goodsDetail.getData().getGoods() != null) {
                                String pic1 = goodsDetail.getData().getGoods().getPic1();
                                if (!TextUtils.isEmpty(pic1)) {
                                    if (!pic1.contains("http")) {
                                        pic1 = "http://api.shop.example/" + pic1;
                                        list.add(pic1);
                                    } else {
                                        list.add(pic1);
                                    }
                                }

                                String pic2 = goodsDetail.getData().getGoods().getPic2();
                                if (!TextUtils.isEmpty(pic2)) {
                                    if (!pic2.contains("http")) {
                                        pic2 = "http://api.shop.example/" + pic2;
                                        list.add(pic2);
                                    } else {
                                        list.add(pic2);
                                    }
                                }

                                String pic3 = goodsDetail.getData().getGoods().getPic3();
                                if (!TextUtils.isEmpty(pic3)) {
                                    if (!pic3.contains("http")) {
                                        pic3 = "http://api.shop.example/" + pic3;
                                        list.add(pic3);
                                    } else {
                                        list.add(pic3);
                                    }
                                }

                                String pic4 = goodsDetail.getData().getGoods().getPic4();
                                if (!TextUtils.isEmpty(pic4)) {
                                    if (!pic4.contains("http")) {
                                        pic4 = "http://api.shop.example/" + pic4;
                                        list.add(pic4);
                                    } else {
                                        list.add(pic4);
                                    }
                                }
                            }

                            // With no pictures neither the image nor the banner is configured, and
                            // the layout defaults remain.
                            if (list.size() > 0) {
                                initBanner(list);
                                bannerUlrs = list;
                            }

                            goodsName = goodsDetail.getData().getGoods().getName() + "";
                            tempName = goodsDetail.getData().getGoods().getName() + "";

                            // Replaced with the id from the response; this is the id later sent to
                            // the order screen and to the bargain request.
                            goodsId = goodsDetail.getData().getGoods().getId() + "";
                            tvName.setText(goodsDetail.getData().getGoods().getName() + "");
                            // The page first shows the minimum sell price; confirming a spec
                            // replaces it with that spec's guide price.
                            tvPrice.setText("￥" + goodsDetail.getData().getGoods().getSellPriceMin());
                            //WebView加载web资源
                            WebSettings settings = webview.getSettings();
                            settings.setJavaScriptEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
                            settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
                            // Uses the nested client so that links tapped in the description open
                            // inside this WebView.
                            webview.setWebViewClient(new MyWebViewClient(ShopGoodsDetailActivity.this));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                            } else {
                                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                            }
                            String detail = goodsDetail.getData().getGoods().getDetail();
                            // The description is HTML text from the response, loaded directly
                            // rather than fetched from a URL.
                            webview.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
                            // Default bargain price is the product's guide price; it is
                            // overwritten by the preselected spec's price below when specs exist.
                            barginSave.currentPrice = goodsDetail.getData().getGoods().getGuidePrice() + "";
                            if (goodsDetail.getData() != null) {
                                if (goodsDetail.getData().getGoods().getGoodsSpecsList() != null && goodsDetail.getData().getGoods().getGoodsSpecsList().size() > 0) {
                                    List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsList = goodsDetail.getData().getGoods().getGoodsSpecsList();
                                    // Builds one picker entry per spec, name plus id as text, in
                                    // the same order as the spec list.
                                    for (int i = 0; i < goodsSpecsList.size(); i++) {
                                        GuiGeBean guiGeBean = new GuiGeBean(goodsSpecsList.get(i).getName(), goodsSpecsList.get(i).getId() + "");
                                        guiGeBeanArrayList.add(guiGeBean);
                                    }
                                }
                            }
                        }
                        // The spec row is hidden when the product has no specs.
                        if (guiGeBeanArrayList.size() == 0) {
                            linGuige.setVisibility(View.GONE);
                        } else {
                            linGuige.setVisibility(View.VISIBLE);
                        }


                        // Kept in the field so that the sheet's handlers and later confirmations
                        // index into the same list.
                        list = (ArrayList<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean>) goodsDetail.getData().getGoods().getGoodsSpecsList();

                        if (list != null && list.size() != 0) {

                            // Preselects the spec at list_index (0 on first load): id, name, guide
                            // price and the summary "chosen spec, tabs, quantity".
                            goodsSpecId = "" + list.get(list_index).getId();
                            name = list.get(list_index).getName() + "";

                            priceNow = "" + list.get(list_index).getGuidePrice();
                            barginSave.currentPrice = priceNow;
                            tvClor.setText("已选\t" + list.get(list_index).getName() + "\t\t" + shopNum + "件");

                            // The city label is prefilled from the app-wide city name only when
                            // one is set.
                            String cityName = Constants.CITY_NAME;
                            if (!TextUtils.isEmpty(cityName)) {
                                tvCity.setText(cityName + "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse failures are caught here; the dialog is hidden so the screen
                    // is not left blocked.
                    UIHelper.hideDialogForLoading();
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    @OnClick({R.id.backimage, R.id.tv_buy, R.id.iv_gouwucar, R.id.lin_choose_city, R.id.lin_guige, R.id.tv_excharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_excharge://个人交车费用计算器
                // Opens the bargain popup with any input saved from the last opening.
                initPop();
                break;
            case R.id.lin_guige:
                // Opens the sheet in spec mode, which shows only the confirm row.
                addCartOrGoBuy(true, true, true);
                break;
            case R.id.lin_choose_city://选择城市
                // options1Items is filled just before the picker is built, so a non-empty list
                // means pvOptions exists.
                if (options1Items.size() > 0) {
                    // Routes the picked city to the page label instead of the popup.
                    type = 1;
                    pvOptions.show();
                } else {
                    Toast.makeText(this, "城市获取失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_gouwucar:
                // Needs the loaded detail for the shop image and name.
                if (goodsDet == null) {
                    break;
                }
                // Opens the shop's product list, passing the shop id from the intent and the shop
                // image and name from the detail.
                Intent intent1 = new Intent(ShopGoodsDetailActivity.this, ShopSListActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", shopId);
                bundle1.putString("url", goodsDet.getData().getGoods().getShopImg() + "");
                bundle1.putString("name", goodsDet.getData().getGoods().getShopName());
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.tv_buy:
                //立即购买
                addCartOrGoBuy(false, true, false);
                break;
            case R.id.backimage:
                ShopGoodsDetailActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the spec/quantity sheet. isAddCart shows the confirm row; otherwise showAdd
     * picks the add button over the go-buy button, and isBuy relabels the add button. The two
     * callers pass (true, true, true) for spec choice and (false, true, false) for buying.
     */
    public void addCartOrGoBuy(boolean showAdd, boolean isBuy, boolean isAddCart) {
        if (goodsDet == null) {
            return;
        }

        // Reopens on the last confirmed spec, so a chip tapped without confirming is forgotten.
        if (chooseIndex != -1) {
            list_index = chooseIndex;
            seletPos = chooseIndex;
        }

        // Restores the confirmed quantity; without one, shopNum keeps its last value.
        if (chooseNumBer != -1) {
            shopNum = chooseNumBer + "";
        }

        list = (ArrayList<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean>) goodsDet.getData().getGoods().getGoodsSpecsList();
        // A new sheet is inflated each time, so all listeners below belong to this sheet only.
        bottomView = new BottomView(ShopGoodsDetailActivity.this, R.style.BottomViewTheme, R.layout.item_goods_dialog);
        bottomView.setAnimation(R.style.BottomAnim);
        View view = bottomView.getView();
        final TextView tv_price, tv_has_buy, tv_count;
        final TextView tvSureAdd;
        final TextView tvStore, tvAdd, tvGoBuy;
        final LinearLayout lin_sure;
        tv_price = (TextView) view.findViewById(R.id.tv_price);

        tv_has_buy = (TextView) view.findViewById(R.id.tv_has_buy);

        tv_count = (TextView) view.findViewById(R.id.tv_count);

        tvSureAdd = (TextView) view.findViewById(R.id.tv_sure_add);

        tvStore = (TextView) view.findViewById(R.id.tv_store);
        lin_sure = (LinearLayout) view.findViewById(R.id.lin_sure);
        tvAdd = (TextView) view.findViewById(R.id.tv_add);
        tvGoBuy = (TextView) view.findViewById(R.id.tv_gobuy);


        // Confirm row and go-buy button are never shown together.
        if (isAddCart) {
            lin_sure.setVisibility(View.VISIBLE);
            tvGoBuy.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
        } else {
            lin_sure.setVisibility(View.GONE);
            if (showAdd) {
                tvAdd.setVisibility(View.VISIBLE);
                tvGoBuy.setVisibility(View.GONE);
            } else {
                tvAdd.setVisibility(View.GONE);
                tvGoBuy.setVisibility(View.VISIBLE);
            }
        }
        // With no confirmed quantity the counter keeps the layout's starting text, which must
        // parse as an integer.
        if (chooseNumBer != -1) {
            tv_count.setText(chooseNumBer + "");
        }

        final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
        final ImageView ivJia = (ImageView) view.findViewById(R.id.iv_jia);
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Minus: at 2 the icon turns grey because the count is about to reach the minimum
                // of 1, where further taps are ignored. The price shown is the highlighted spec's
                // guide price times the new count.
                int num = Integer.parseInt(tv_count.getText().toString().trim());
                if (num == 2) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian_hui);
                }
                if (num == 1) {
                    return;
                }
                num = num - 1;
                tv_count.setText(num + "");
                if (list != null) {
                    // The bounds check guards the price lookup; the count change has already been
                    // shown.
                    if (seletPos < list.size()) {
                        double markPrice = list.get(seletPos).getGuidePrice();
                        tv_price.setText(" " + getPrice(markPrice, num));
                    }
                }
            }
        });

        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus: leaving 1 restores the active minus icon. There is no upper limit.
                int num = Integer.parseInt(tv_count.getText().toString().trim());

                if (num == 1) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian);
                }
                num = num + 1;
                tv_count.setText(num + "");
                if (list != null) {
                    if (seletPos < list.size()) {
                        double markPrice = list.get(seletPos).getGuidePrice();
                        tv_price.setText(" " + getPrice(markPrice, num));

                        // goodsName is rebuilt from tempName and the spec at list_index, the one
                        // applied to the page.
                        goodsName = tempName + list.get(list_index).getName();
                    }
                }
            }
        });
        if (isBuy) {
            tvAdd.setText("确认");
        }
        // Confirm commits the sheet: the highlighted spec becomes list_index and chooseIndex, the
        // counter becomes chooseNumBer, and the page price, summary and bargain price follow.
        // Example: chip 2 and count 3 give list_index 2, chooseNumBer 3 and a summary with that
        // spec's name and 3 items.
        tvSureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shopNum = tv_count.getText().toString();
                if (list_index == -1 || list == null || list.isEmpty()) {

                    ToastUtils.showToast(ShopGoodsDetailActivity.this, "请先选择商品哦");

                } else {
                    list_index = seletPos;
                    name = list.get(list_index).getName();
                    Log.d("name", name);
                    chooseIndex = seletPos;
                    chooseNumBer = Integer.parseInt(shopNum);
                    // The id is read from guiGeBeanArrayList at the same index, which relies on
                    // both lists keeping server order.
                    goodsSpecId = guiGeBeanArrayList.get(list_index).getId();

                    priceNow = "" + list.get(list_index).getGuidePrice();
                    goodsName = tempName + list.get(list_index).getName();

                    tvPrice.setText("￥" + priceNow);
                    barginSave.currentPrice = priceNow;
                    tvClor.setText("已选\t" + list.get(list_index).getName() + "\t\t" + shopNum + "件");
                    bottomView.dismissBottomView();
                }
            }
        });
        // Go-buy makes the same commit as confirm, then opens the order screen with the shop,
        // goods, city label, count and spec.
        tvGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null || list.isEmpty()) {
                    ToastUtils.showToast(ShopGoodsDetailActivity.this, "请先选择商品哦");
                    return;
                }
                shopNum = tv_count.getText().toString();

                list_index = seletPos;
                name = list.get(list_index).getName();
                chooseIndex = seletPos;
                chooseNumBer = Integer.parseInt(shopNum);
                goodsSpecId = guiGeBeanArrayList.get(list_index).getId();

                priceNow = "" + list.get(list_index).getGuidePrice();
                barginSave.currentPrice = priceNow;
                goodsName = tempName + list.get(list_index).getName();

                tvPrice.setText("￥" + priceNow);

                tvClor.setText("已选\t" + list.get(list_index).getName() + "\t\t" + shopNum + "件");

                double sellPrice = list.get(list_index).getGuidePrice();
                // The city is whatever the page label shows, whether from the app setting or from
                // the picker.
                String city = tvCity.getText().toString();
                String purchaseNorms = tvClor.getText().toString();
                Intent intent = new Intent(ShopGoodsDetailActivity.this, CommitOrderActivity.class);
                intent.putExtra("shopId", "" + shopId);
                intent.putExtra("goodsId", "" + goodsId);
                intent.putExtra("city", city);
                intent.putExtra("count", shopNum);
                intent.putExtra("goodsSpecName", name);
                intent.putExtra("goodsSpecId", goodsSpecId);
                intent.putExtra("phoneNumber", phoneNumber);
                startActivity(intent);
                bottomView.dismissBottomView();
            }
        });
        // Closing the sheet this way commits nothing; chooseIndex and chooseNumBer keep their
        // earlier values.
        ImageView backimageview = (ImageView) view.findViewById(R.id.iv_back);
        backimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomView.dismissBottomView();
            }
        });

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);


        // The icon is the first banner URL, limited to 100x100; a relative path gets the
        // application's API prefix.
        if (list != null && list.size() > 0) {
            String pic1 = "";
            if (bannerUlrs.size() > 0) {
                pic1 = bannerUlrs.get(0);
            }
            if (!TextUtils.isEmpty(pic1)) {
                if (!pic1.contains("http")) {
                    pic1 = MyApplication.urlAPI + pic1;
                }

                Glide.with(ShopGoodsDetailActivity.this).load(pic1).override(100, 100).into(ivIcon);
            }

            List<String> nameList = new ArrayList<>();
            // Chips are rebuilt on every opening. The confirmed spec is highlighted, or the first
            // spec when none is confirmed yet.
            listKingoit.clear();

            //规格
            List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsList = goodsDet.getData().getGoods().getGoodsSpecsList();

            if (goodsSpecsList == null || goodsSpecsList.size() == 0) {
                return;
            }
            for (int i = 0; i < goodsSpecsList.size(); i++) {
                GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean kingFlowBean = goodsSpecsList.get(i);
                nameList.add("" + kingFlowBean.getName());
                KingFlowBean kingFlowBean1 = new KingFlowBean();
                if (chooseIndex != -1) {
                    if (chooseIndex == i) {
                        kingFlowBean1.setSelet(true);
                    }
                } else {
                    if (i == 0) {
                        kingFlowBean1.setSelet(true);
                    }
                }
                kingFlowBean1.setName(kingFlowBean.getName());
                listKingoit.add(kingFlowBean1);
            }
            // Finds the chip whose label equals the applied spec name. With no match, or no name,
            // it stays 0; with duplicate names the first one wins.
            int index = 0;
            if (!TextUtils.isEmpty(name)) {
                for (int i = 0; i < nameList.size(); i++) {
                    if (name.equals(nameList.get(i))) {
                        index = i;
                        break;
                    }
                }
            }
            tv_has_buy.setText("已选:\t" + nameList.get(index));

            tvClor.setText("已选\t" + list.get(list_index).getName() + "\t\t" + shopNum + "件");
            // Price line shows the applied spec's guide price times shopNum, which must be a
            // numeric string.
            tv_price.setText(" " + getPrice(list.get(list_index).getGuidePrice(), Integer.parseInt(shopNum)));
        }
        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.recycle);

        // Chips wrap across lines, 7 dp apart.
        recycle.setLayoutManager(new FlowLayoutManager());
        recycle.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(this, 7)));
        mFlowAdp = new CommonRecyAdp(ShopGoodsDetailActivity.this, R.layout.tv_life, listKingoit);
        recycle.setAdapter(mFlowAdp);
        mFlowAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(final CommonViewHolder holder, T o, final int position) {
                final KingFlowBean kingFlowBean = (KingFlowBean) o;
                final TextView tv = (TextView) holder.getView(R.id.value);
                if (kingFlowBean.isSelet()) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackground(getResources().getDrawable(R.drawable.life_flow_selet));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_blue));
                    tv.setBackground(getResources().getDrawable(R.drawable.life_flow_unselet));
                }
                holder.setText(R.id.value, "" + kingFlowBean.getName(), new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View v) {
                        double markPrice = list.get(position).getGuidePrice();
                        seletName.clear();
                        seletName.add(kingFlowBean.getName());

                        int num = Integer.parseInt(tv_count.getText().toString().trim());

                        tv_has_buy.setText("已选:\t" + list.get(position).getName());

                        tv_price.setText(" " + getPrice(markPrice, num));
                        seletPos = position;
                        TextView textView = (TextView) holder.getView(R.id.value);
                        textView.setTextColor(getResources().getColor(R.color.text_blue));
                        textView.setBackground(getResources().getDrawable(R.drawable.life_flow_selet));
                        for (int i = 0; i < listKingoit.size(); i++) {
                            listKingoit.get(i).setSelet(false);
                        }
                        listKingoit.get(position).setSelet(true);

                        mFlowAdp.notifyDataSetChanged();
                    }
                });
            }
        });
        bottomView.showBottomView(false);
    }

    /**
     * Multiplies without rounding, then formats with no grouping and up to eleven decimal places,
     * dropping trailing zeros. Example: 12.5 x 2 gives "25", and 12.25 x 3 gives "36.75".
     */
    public String getPrice(double sellPrice, int shopNum) {
        double price = sellPrice * shopNum * 1.0;
        DecimalFormat df = new DecimalFormat("###################.###########");
        return df.format(price);
    }

    public void getCityInfo() {
        UIHelper.showDialogForLoading(ShopGoodsDetailActivity.this, "", true);
        // Defaults to an empty JSON object when no cookie has been saved.
        String cookieString = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> cookieMap = SerialUtils.toMap(cookieString);
        UIHelper.showDialogForLoading(ShopGoodsDetailActivity.this, "", true);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cartyoe", "https://api.shop.example//api/auto_4s/car_shop/areas.json",
                cookieMap, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        System.out.println("cityInfo:" + response);
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject object = new JSONObject(response);
                            if (object != null) {
                                String success = object.getString("success");
                                // success is compared as text, so a JSON boolean true and the
                                // string "true" are both accepted.
                                if (success.equals("true")) {
                                    JSONArray data = object.getJSONArray("data");
                                    ArrayList<CityInfoBean> cityInfoBeans = parseData(data);
                                    if (cityInfoBeans != null && cityInfoBeans.size() > 0) {
                                        // Each province adds one first-level entry and one list of
                                        // area names at the same index. A province without areas
                                        // gets an empty list so the two columns stay aligned.
                                        for (int i = 0; i < cityInfoBeans.size(); i++) {
                                            CityInfoBean cityInfoBean = cityInfoBeans.get(i);
                                            ArrayList<String> list = new ArrayList<String>();
                                            options1Items.add(new ProvinceBean(cityInfoBean.getArea_id(), cityInfoBean.getArea_name(), cityInfoBean.getArea_code()));
                                            List<CityInfoBean.AreasBean> areas = cityInfoBean.getAreas();
                                            if (areas != null) {
                                                for (int j = 0; j < areas.size(); j++) {
                                                    list.add(areas.get(j).getArea_name());
                                                }
                                            }
                                            options2Items.add(list);
                                        }
                                    }
                                    // The picker is built whenever success is true, even if the
                                    // list came back empty.
                                    initOptionPicker();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, parsing included, leaves options1Items empty or partly
                            // filled; the city actions then show their failure toast when the list
                            // is empty.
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
     * Converts each array element with Gson. A failure on any element stops the loop and returns
     * the cities parsed so far, so the result may be partial but is never null.
     */
    public ArrayList<CityInfoBean> parseData(JSONArray data) {
        ArrayList<CityInfoBean> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemObject = data.optJSONObject(i);
                CityInfoBean cityInfoBean = gson.fromJson(itemObject.toString(), CityInfoBean.class);
                list.add(cityInfoBean);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    //初始化城市与规格选择器
    private void initOptionPicker() {
        // Reads the province at options1 and, if it has one, the area at options2, joined into a
        // single string. Example: a province with no areas yields just the province name, because
        // options2 is not smaller than an empty list's size.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                ArrayList<String> areas = options2Items.get(options1);
                String tx = options1Items.get(options1).getPickerViewText() + (options2 < areas.size() ? areas.get(options2) : "");
                // type selects the receiver: 1 is the page label; 2 stores the city in barginSave
                // and rebuilds the popup, which restores its fields from barginSave.
                if (type == 1) {
                    tvCity.setText(tx);
                } else if (type == 2) {
                    barginSave.city = tx;
                    initPop();
                }
            }
        })
                .setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(16, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.parseColor("#222222"))
                .setCancelColor(Color.BLUE)
                .setSubmitColor(Color.BLUE)
                .setTextColorCenter(Color.parseColor("#222222"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "区")
                .setOutSideColor(16777215)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        String tx = "options1: " + options1 + "\noptions2: " + option2 + "\noptions3: " + options3;
                    }
                }).
                build();

        // Linked two-level picker: the second column shows options2Items of the selected province.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器


        // Spec picker over guiGeBeanArrayList: the chosen index sets goodsSpecId and replaces the
        // summary with the spec name only.
        pvGuiGEOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = guiGeBeanArrayList.get(options1).getName();
                goodsSpecId = guiGeBeanArrayList.get(options1).getId();
                tvClor.setText(tx + "");
            }
        })
                .setTitleText("规格选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.parseColor("#222222"))
                .setCancelColor(Color.BLUE)
                .setSubmitColor(Color.BLUE)
                .setTextColorCenter(Color.parseColor("#222222"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(16777215)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        String tx = "options1: " + options1 + "\noptions2: " + option2 + "\noptions3: " + options3;
                    }
                }).
                build();
        pvGuiGEOptions.setPicker(guiGeBeanArrayList);

    }

    /**
     * Inflates a new popup view every time, so field values come only from barginSave through
     * handleLogic. The popup spans the width and is anchored to the bottom of the root layout ra.
     */
    public void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_goods_charge, null);
        handleLogic(view);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setView(view)//显示的布局，还可以通过设置一个View
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变为半透明
                .setBgDarkAlpha(0.7f) //控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {  //弹出框消失时的事件
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");

                    }
                })
                .create()//创建PopupWindow
                .showAtLocation(ra, Gravity.BOTTOM, 0, 0);//显示PopUpWindow
    }

    /**
     * Wires the popup view: it restores saved values, then sets the handlers for city choice, the
     * statement link, closing, submitting and requesting the SMS code.
     */
    public void handleLogic(View view) {
        final EditText et_phoneNo = (EditText) view.findViewById(R.id.et_phoneNo);
        final TextView tv_get_msg = (TextView) view.findViewById(R.id.tv_get_msg);
        tv_tiche_city = (TextView) view.findViewById(R.id.tv_tiche_city);
        final TextView tv_curent_price;
        tv_curent_price = (TextView) view.findViewById(R.id.tv_curent_price);
        final EditText et_qidai_price = (EditText) view.findViewById(R.id.et_qidai_price);
        final EditText et_code = (EditText) view.findViewById(R.id.et_code);
        // Starts from priceNow but prefers barginSave.currentPrice, which the detail load and spec
        // confirmation also keep updated.
        tv_curent_price.setText("" + priceNow);
        if (!TextUtils.isEmpty(barginSave.currentPrice)) {
            tv_curent_price.setText(barginSave.currentPrice);
        }
        if (!TextUtils.isEmpty(barginSave.qidaiPrice)) {
            et_qidai_price.setText(barginSave.qidaiPrice);
        }
        if (!TextUtils.isEmpty(barginSave.city)) {
            tv_tiche_city.setText(barginSave.city);
        }
        if (!TextUtils.isEmpty(barginSave.seletPhone)) {
            et_phoneNo.setText(barginSave.seletPhone);
        }
        if (!TextUtils.isEmpty(barginSave.code)) {
            et_code.setText(barginSave.code);
        }
        // Before the picker opens, every non-empty field is saved into barginSave, because the
        // popup is dismissed and later rebuilt by the picker callback. Empty fields do not clear
        // values saved earlier.
        view.findViewById(R.id.lin_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tv_curent_price.getText().toString())) {
                    barginSave.currentPrice = tv_curent_price.getText().toString();
                }
                if (!TextUtils.isEmpty(et_qidai_price.getText().toString())) {
                    barginSave.qidaiPrice = et_qidai_price.getText().toString();
                }
                if (!TextUtils.isEmpty(tv_tiche_city.getText().toString())) {
                    barginSave.city = tv_tiche_city.getText().toString();
                }
                if (!TextUtils.isEmpty(et_phoneNo.getText().toString())) {
                    barginSave.seletPhone = et_phoneNo.getText().toString();
                }
                if (!TextUtils.isEmpty(et_code.getText().toString())) {
                    barginSave.code = et_code.getText().toString();
                }
                if (options1Items.size() == 0) {
                    Toast.makeText(ShopGoodsDetailActivity.this, "城市获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Marks the pick as a popup pick so the callback reopens the popup.
                type = 2;
                pvOptions.show();
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });

        view.findViewById(R.id.tv_shengming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup closes but barginSave is kept, so reopening shows the same input.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                Intent intent1 = new Intent(ShopGoodsDetailActivity.this, RuleVipActivity.class);
                intent1.putExtra("shopId", "" + shopId);
                intent1.putExtra("title", "个人信息保护声明");
                intent1.putExtra("ruleId", "1");
                startActivity(intent1);
            }
        });
        view.findViewById(R.id.backimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }

                // Closing discards the saved input.
                barginSave = new BarginSave();
            }
        });
        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }

                // Same as the back button: dismiss, then start with an empty form next time.
                barginSave = new BarginSave();
            }
        });

        view.findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qidaiPrice = et_qidai_price.getText().toString();
                // The city comes from barginSave, set only through the picker with type 2, not
                // from the label text.
                String city = barginSave.city;
                String code = et_code.getText().toString();
                String phoneNo = et_phoneNo.getText().toString();

                // Checks run in order (price, city, phone, code), and only the first empty field
                // is reported.
                if (TextUtils.isEmpty(qidaiPrice)) {
                    Toast.makeText(ShopGoodsDetailActivity.this, "期待价格不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(ShopGoodsDetailActivity.this, "提车城市不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phoneNo)) {
                    Toast.makeText(ShopGoodsDetailActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(ShopGoodsDetailActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends the current goodsId, goodsName and priceNow, so a spec confirmed earlier
                // is reflected here.
                toBargin(goodsId, goodsName, priceNow, qidaiPrice, phoneNo, city, code);
                Log.d("msgInfo", goodsId + goodsName + priceNow + qidaiPrice + city);

            }
        });
        view.findViewById(R.id.tv_get_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before the phone-format check; the cleaned number is what
                // gets sent.
                String phoneNo = et_phoneNo.getText().toString().trim().replace(" ", "");
                if ((phoneNo == null || phoneNo.length() == 0 || phoneNo.equals("")) || !Tools.isChinaPhoneLegal(phoneNo)) {
                    Toast.makeText(ShopGoodsDetailActivity.this, "手机号码格式不对", Toast.LENGTH_LONG).show();
                } else {
                    // 60 000 ms counted down in 1 000 ms steps; each tick shows the remaining
                    // seconds and keeps the button disabled, and onFinish enables it again.
                    timer = new CountDownTimer(1000 * 60, 1000) {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onTick(long millis) {
                            tv_get_msg.setClickable(false);
                            tv_get_msg.setEnabled(false);
                            tv_get_msg.setText(millis / 1000 + "秒后再次发送");
                            tv_get_msg.setTextColor(Color.parseColor("#d6d6d6"));
                        }

                        @Override
                        public void onFinish() {
                            tv_get_msg.setClickable(true);
                            tv_get_msg.setEnabled(true);
                            tv_get_msg.setText("重新获取");
                            tv_get_msg.setTextColor(Color.parseColor("#4880FF"));
                        }
                    };
                    // The countdown starts before the request, so the button is locked at once;
                    // changeButton stops it early if the request fails.
                    timer.start();
                    getBarginCode(tv_get_msg, phoneNo);
                }
            }
        });
    }

    /**
     * Posts the bargain form with the saved cookies. Both prices pass through removeTrim; on
     * success the saved input is cleared and the popup closes, otherwise the server's msg is
     * shown.
     */
    public void toBargin(String goodsId, String goodsName, String priceNow, String qidaiPrice,
                         String phoneNo, String city, String code) {
        UIHelper.showDialogForLoading(this, "", true);
        ArrayMap<String, String> postparams = new ArrayMap<String, String>();
        postparams.put("goodsId", goodsId);
        postparams.put("goodsName", goodsName);
        postparams.put("priceNow", removeTrim(priceNow));
        postparams.put("priceHope", removeTrim(qidaiPrice));
        postparams.put("tel", phoneNo);
        postparams.put("city", city);
        postparams.put("vCode", code);

        String cookieString = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> cookieMap = SerialUtils.toMap(cookieString);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.shop.example//api/auto_4s/bargain.json", postparams,
                cookieMap, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            UIHelper.hideDialogForLoading();
                            jsonObject = new JSONObject(response);
                            System.out.println("bagin====:" + response);
                            // msg is read before success is checked, so a response without msg
                            // ends in the JSONException branch.
                            String message = jsonObject.getString("msg");
                            if (jsonObject.getBoolean("success")) {

                                ShopGoodsDetailActivity.this.barginSave = new BarginSave();
                                if (mCustomPopWindow != null) {
                                    mCustomPopWindow.dissmiss();
                                }
                            } else {
                                MyToast.replaceToast(ShopGoodsDetailActivity.this, message + "", Toast.LENGTH_LONG).show();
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
     * Trims only when a dot appears after the first character: trailing zeros go, then a dangling
     * dot. Example: "100.00" becomes "100"; "100" has no dot and is left as is, so its zeros stay;
     * ".50" has its dot at index 0 and is returned unchanged.
     */
    public String removeTrim(String number) {
        String s = number;
        if (s.indexOf(".") > 0) {
            //正则表达
            s = s.replaceAll("0+?$", "");
            //如[2.1000]->[2.1]  [2.0]->[2]
            s = s.replaceAll("[.]$", "");
        }
        return s;

    }

    private void getBarginCode(final TextView tv_get_msg, String phoneNo) {
        UIHelper.showDialogForLoading(this, "", true);
        // The phone number is sent as the tel query parameter.
        String url = "https://api.shop.example//api/auto_4s/bargain/verification_code.json?tel=" + phoneNo;
        String cookieString = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookieMap = SerialUtils.toMap(cookieString);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "code", url, cookieMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("bargin", "bargin == " + jsonObject.toString());
                    // A false success gives no toast, and the countdown keeps running.
                    if (jsonObject.getBoolean("success")) {
                        Toast.makeText(ShopGoodsDetailActivity.this, "短信发送成功", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ShopGoodsDetailActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                    // On a parse failure or network error the button is released at once instead
                    // of waiting out the countdown.
                    changeButton(tv_get_msg);
                    Log.i("cx", "pinging e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(ShopGoodsDetailActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
                changeButton(tv_get_msg);
                Log.i("cx", "pinging error ==" + error.toString());
            }
        });

    }

    /**
     * 改变按钮信息
     *
     * @param tv_get_msg button
     */
    private void changeButton(TextView tv_get_msg) {
        // Expects the timer that the tap on the SMS button started; it is cancelled so a later
        // tick cannot disable the button again.
        timer.cancel();
        timer = null;
        tv_get_msg.setEnabled(true);
        tv_get_msg.setText("重新获取");
        tv_get_msg.setTextColor(Color.parseColor("#4880FF"));

    }

    @Override
    protected void onDestroy() {
        // Stops a countdown still running so its callbacks no longer update views of the finished
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * WebView client for the product description.
     */
    static class MyWebViewClient extends WebViewClient {
        private Activity activity;

        public MyWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link inside this WebView
            // rather than handing it to another app.
            view.loadUrl(url);//加载新的url
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }


    }


}
