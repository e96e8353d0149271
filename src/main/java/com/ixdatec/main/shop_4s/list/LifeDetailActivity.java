/*
 * Shows the detail page for one goods item and lets the user pick a spec and quantity, then book,
 * buy, or add it to the cart. onCreate reads the intent extras, switches layout sections on
 * whether policy is "4", and starts an async detail request. Its response fills the banner, texts,
 * prices, HTML description and default spec, and sets goodsDetails, which every bottom-sheet
 * action needs first. addCartOrGoBuy builds a new bottom sheet on each call. The sheet shares
 * state with the activity through seletPos (the chip now tapped) and chooseIndex/chooseNumBer (the
 * last confirmed choice, restored when the sheet reopens). Its buttons either only record the
 * choice, POST to the cart, POST a pre-order and then open the order confirmation, or open the
 * booking screen; onResume refreshes the default delivery address each time.
 */
package com.ixdatec.main.shop_4s.list;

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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.entity.GoodsDetail;
import com.ixdatec.entity.LifeOrder;
import com.ixdatec.entity.PersonAddress;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.shop_4s.list.cart.LifeCartActivity;
import com.ixdatec.main.shop_4s.order.LifeOrderSureActivity;
import com.ixdatec.main.shop_4s.order.ProtectOrderSureActivity;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.smartliving.admanager.DisplayUtil;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.view.KingFlowBean;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务详情页
 */
public class LifeDetailActivity extends AppCompatActivity {

    /**
     * Visible only when the detail response yields two or more picture URLs; with exactly one,
     * initBanner hides it and shows ivImg instead.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_mendian)
    TextView tvMendian;
    @BindView(R.id.tv_mendian_adress)
    TextView tvMendianAdress;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_shuoming)
    TextView tvShuoming;
    @BindView(R.id.tv_old)
    TextView tvOld;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_add_shop)
    TextView tvAddShop;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.rel_choose)
    RelativeLayout relChoose;
    @BindView(R.id.rel_send)
    RelativeLayout relSend;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.iv_gouwucar)
    ImageView ivGouwucar;
    @BindView(R.id.lin_shops)
    LinearLayout linShops;
    @BindView(R.id.tv_eleven_show)
    TextView tvElevenShow;
    @BindView(R.id.lin_eleven_show)
    LinearLayout linElevenShow;
    @BindView(R.id.tv_show_jifen)
    TextView tvShowJifen;
    @BindView(R.id.lin_cart_show)
    LinearLayout linCartShow;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_titile)
    TextView tvTitile;
    @BindView(R.id.iv_shouye)
    ImageView ivShouye;
    /**
     * Read from the "shopId" extra; sent as shopId in the cart and pre-order requests and handed
     * on to the shop list screen by iv_shouye.
     */
    private String shopId = "";
    /**
     * Value 1 takes the member price path: setDataInfo uses it for the header price, and the sheet
     * uses it only when policy is also "4".
     */
    private int menBer = 0;
    private String shopName = "";
    private String url = "";
    /**
     * "4" shows the address row and cart bottom bar and enables member pricing in the sheet; "5"
     * makes setDataInfo put the goods name into the title.
     */
    private String policy = "";
    private String goodsId = "";
    /**
     * Cleared and refilled with exactly one spec id before each queryShop call, then passed to the
     * confirmation screen as "specGoods".
     */
    private ArrayList<String> specGoods = new ArrayList<String>();
    /**
     * String id of the chosen spec; set to the first spec once the detail loads and overwritten by
     * each sheet button that confirms a choice.
     */
    private String specId = "";
    /**
     * Filled by setDataInfo and shown as the goods name at the top of the sheet.
     */
    private String goodName = "";
    /**
     * Spec index used for the bottom "已选" label and the opening price of the sheet; sheet buttons
     * copy it from seletPos.
     */
    private int list_index = 0;
    /**
     * Quantity kept as text and parsed with Integer.parseInt, so it must stay a plain integer;
     * starts at one.
     */
    private String shopNum = "1";
    /**
     * Index of the chip selected in the open sheet; chip taps change it without confirming, and
     * the sheet buttons copy it into list_index and chooseIndex.
     */
    private int seletPos = 0;
    /**
     * Name of the last confirmed spec; when the sheet reopens, it is matched by name to choose the
     * "已选" text inside the sheet.
     */
    private String name = "";
    /**
     * Rebuilt on every sheet opening over listKingoit, so it always matches the latest spec list.
     */
    private CommonRecyAdp mFlowAdp;
    /**
     * Chip models for the spec flow list; cleared and refilled on every sheet opening, with
     * exactly one marked selected.
     */
    private List<KingFlowBean> listKingoit = new ArrayList<KingFlowBean>();
    private List<String> seletName = new ArrayList<String>();
    /**
     * The detail payload, kept so the booking screen can receive it as a serializable extra and so
     * setDataInfo can read the member price.
     */
    private GoodsDetail.DataBean dataBean;
    /**
     * Stays -1 until a sheet button confirms a spec; after that it restores list_index, seletPos
     * and the preselected chip each time the sheet opens.
     */
    private int chooseIndex = -1;
    /**
     * Stays -1 until a confirm; after that it restores shopNum and the count shown when the sheet
     * opens.
     */
    private int chooseNumBer = -1;
    /**
     * Points at the sheet opened most recently; every button listener dismisses this instance.
     */
    private BottomView bottomView;
    /**
     * Null until the detail request succeeds with goods data; until then addCartOrGoBuy returns at
     * once, so taps before loading do nothing.
     */
    private GoodsDetail goodsDetails;
    /**
     * Spec list loaded again from goodsDetails on each sheet opening; chip positions index into it
     * directly.
     */
    private ArrayList<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_detail);
        ButterKnife.bind(this);

        // Extras must be read before the policy check below and before the detail request, which
        // both depend on them.
        shopId = getIntent().getStringExtra("shopId");
        menBer = getIntent().getIntExtra("menBer", 0);
        url = getIntent().getStringExtra("url");
        shopName = getIntent().getStringExtra("name");
        policy = getIntent().getStringExtra("policy");
        goodsId = getIntent().getStringExtra("goodsId");

        if ("4".equals(policy)) {
            relSend.setVisibility(View.VISIBLE);         //选择地址的布局
            linShops.setVisibility(View.GONE);
            linElevenShow.setVisibility(View.GONE);
            linCartShow.setVisibility(View.VISIBLE);     //底部加入购物车
            // Only the policy "4" branch sets the title here; policy "5" sets it later from the
            // goods name in setDataInfo.
            tvTitile.setText("" + shopName);
        } else {
            relSend.setVisibility(View.GONE);
            linShops.setVisibility(View.VISIBLE);
            linElevenShow.setVisibility(View.VISIBLE);
            linCartShow.setVisibility(View.GONE);
        }

        // Async; fields such as goodsDetails, dataBean and specId keep their defaults until the
        // response arrives.
        getGoodsDetail(goodsId);
    }

    @OnClick({R.id.backimage, R.id.tv_buy, R.id.tv_add_shop, R.id.rel_choose, R.id.rel_send, R.id.iv_gouwucar,
            R.id.iv_shouye, R.id.tv_eleven_show})
    public void onClick(View view) {
        // Every sheet-opening case passes isBuyNow only for policy "4", so only that policy gets
        // the buy and add buttons inside the sheet.
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            // Opens the sheet in purchase mode; isAddCart false means the add button in the sheet
            // leads to the pre-order request, not to the cart.
            case R.id.tv_buy:
                if ("4".equals(policy)) {
                    addCartOrGoBuy(false, true, false, true);
                } else {
                    addCartOrGoBuy(false, true, false, false);
                }

                break;
            // Opens the sheet from the spec row; isAddCart true means that for policy "4" the add
            // button in the sheet posts to the cart.
            case R.id.rel_choose:
                if ("4".equals(policy)) {
                    addCartOrGoBuy(true, true, true, true);
                } else {
                    addCartOrGoBuy(true, true, true, false);
                }
                break;
            // Request code 2 is matched in onActivityResult, which takes the chosen address from
            // result code 1004.
            case R.id.rel_send:
                Intent intent1 = new Intent(LifeDetailActivity.this, AddressActivity.class);
                intent1.putExtra("middle_choicePlace", "LifeDetailActivity");
                startActivityForResult(intent1, 2);
                break;
            case R.id.iv_gouwucar:
                startActivity(new Intent(LifeDetailActivity.this, LifeCartActivity.class));
                break;
            // Opens the sheet with isAddCart true, so for policy "4" its add button posts the cart
            // request via add_shop.
            case R.id.tv_add_shop:
                if ("4".equals(policy)) {
                    addCartOrGoBuy(true, true, false, true);
                } else {
                    addCartOrGoBuy(true, true, false, false);
                }

                break;
            case R.id.iv_shouye:
                // Passes the shop id, url and name from this page's own extras to the shop list
                // screen under the keys it reads.
                Intent intent = new Intent(LifeDetailActivity.this, ShopSListActivity.class);
                Bundle b = new Bundle();
                b.putString("id", shopId);
                b.putString("url", url);
                b.putString("name", shopName);
                intent.putExtras(b);
                startActivity(intent);
                break;
            // Same sheet as tv_buy for a policy other than "4": confirm and booking rows, no buy
            // or add buttons.
            case R.id.tv_eleven_show:
                addCartOrGoBuy(false, true, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * 加入购物车 或者 立即购买
     */
    public void addCartOrGoBuy(boolean isAddCart, boolean showSpecs, final boolean showCount, boolean isBuyNow) {
        // No detail loaded yet, so there is no spec list to show.
        if (goodsDetails == null) {
            return;
        }
        // Reopening after a confirm restarts the sheet on the confirmed spec instead of whatever
        // chip was tapped last.
        if (chooseIndex != -1) {
            list_index = chooseIndex;
            seletPos = chooseIndex;
        }
        // Restores the confirmed quantity, e.g. chooseNumBer 3 makes shopNum "3" and the price
        // below uses it.
        if (chooseNumBer != -1) {
            shopNum = "" + chooseNumBer;
        }

        // The cast requires the getter to hand back an ArrayList instance; the field is refreshed
        // so listeners created below read the current specs.
        list = (ArrayList<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean>) goodsDetails.getData().getGoods().getGoodsSpecsList();

        // A new sheet per call, so its listeners capture the views of this call only.
        bottomView = new BottomView(LifeDetailActivity.this, R.style.BottomViewTheme, R.layout.item_life_dialog);
        bottomView.setAnimation(R.style.BottomAnim);
        View contentView = bottomView.getView();
        final TextView tv_price = (TextView) contentView.findViewById(R.id.tv_price);                   //价格
        final TextView tv_has_buy = (TextView) contentView.findViewById(R.id.tv_has_buy);               //已选
        final TextView tv_count = (TextView) contentView.findViewById(R.id.tv_count);                   //数量
        TextView btnSureAdd = (TextView) contentView.findViewById(R.id.tv_sure_add);                    //确定
        TextView btnYuyue = (TextView) contentView.findViewById(R.id.tv_yuyue);                         //进入预约
        TextView tv_store = (TextView) contentView.findViewById(R.id.tv_store);                         //库存
        TextView tv_goodname = (TextView) contentView.findViewById(R.id.tv_goodname);                   //名字
        final LinearLayout linSure = (LinearLayout) contentView.findViewById(R.id.lin_sure);            //确定布局
        TextView tv_add = (TextView) contentView.findViewById(R.id.tv_add);                             //加入购物车
        TextView btnBuy = (TextView) contentView.findViewById(R.id.tv_gobuy);                           //立即购买
        LinearLayout linYuYue = (LinearLayout) contentView.findViewById(R.id.lin_yu_yue);
        // Buy-now mode hides the confirm row and shows the buy and add buttons; otherwise the
        // booking row is shown and both buttons are hidden.
        if (isBuyNow) {
            linSure.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
        } else {
            linYuYue.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
        }
        // Without a confirmed quantity the count text keeps its layout default, which the +/-
        // handlers parse as an integer.
        if (chooseNumBer != -1) {
            tv_count.setText("" + chooseNumBer);
        }

        final ImageView iv_jian = (ImageView) contentView.findViewById(R.id.iv_jian);                                      //-
        final ImageView iv_jia = (ImageView) contentView.findViewById(R.id.iv_jia);                                           //+

        // Decrements the count but never below one: at one it returns, and at two it grays the
        // minus icon before stepping to one, then reprices the spec at seletPos.
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parseInt = Integer.parseInt(tv_count.getText().toString().trim());
                if (parseInt == 2) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian_hui);
                }
                if (parseInt == 1) {
                    return;
                } else {
                    tv_count.setText("" + --parseInt);
                    if (list != null) {
                        if (seletPos < list.size()) {
                            GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean goodsSpecsListBean = list.get(seletPos);
                            double old_price = goodsSpecsListBean.getGuidePrice();

                            double price = old_price;

                            // Member price is used only when policy is "4", menBer is 1 and
                            // membPrice is non-zero; every other case uses guidePrice. The same
                            // rule repeats in each handler below.
                            if ("4".equals(policy)) {
                                if (menBer == 1) {                                          //会员
                                    if (goodsSpecsListBean.getMembPrice() != 0) {           //会员
                                        price = goodsSpecsListBean.getMembPrice();          //会员
                                    } else {
                                        price = old_price;
                                    }
                                } else {
                                    price = old_price;
                                }
                            } else {
                                price = old_price;
                            }
                            // E.g. guidePrice 12.5 with the count going from 3 to 2 shows " 25".
                            tv_price.setText(" " + getPrice(price, parseInt));
                        }
                    }


                }
            }
        });
        // Increments the count with no upper bound; stepping up from one restores the normal minus
        // icon before repricing.
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parseInt = Integer.parseInt(tv_count.getText().toString().trim());
                if (parseInt == 1) {
                    iv_jian.setImageResource(R.drawable.icon_store_jian);
                }
                tv_count.setText("" + ++parseInt);
                if (list != null) {
                    if (seletPos < list.size()) {
                        GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean goodsSpecsListBean = list.get(seletPos);
                        double old_price = goodsSpecsListBean.getGuidePrice();
                        double price = old_price;
                        if ("4".equals(policy)) {
                            if (menBer == 1) {                                          //会员
                                if (goodsSpecsListBean.getMembPrice() != 0) {           //会员
                                    price = goodsSpecsListBean.getMembPrice();          //会员
                                } else {
                                    price = old_price;
                                }
                            } else {
                                price = old_price;
                            }
                        } else {
                            price = old_price;
                        }
                        tv_price.setText(" " + getPrice(price, parseInt));
                    }
                }

            }
        });

        // Buy button: stores the tapped spec and count as the confirmed choice, then requests a
        // pre-order, whose success opens the order confirmation screen.
        btnBuy.setOnClickListener(new View.OnClickListener() {//立即购买
            @Override
            public void onClick(View v) {

                // Guards list.get below; an empty spec list only shows a toast and leaves the
                // sheet open.
                if (list == null || list.isEmpty()) {
                    ToastUtils.showToast(LifeDetailActivity.this, "请先选择商品哦");
                    return;
                }
                shopNum = tv_count.getText().toString();
                list_index = seletPos;
                GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean goodsSpecsListBean = list.get(list_index);

                name = list.get(list_index).getName();
                Log.d("name", name);

                // Saving these makes the next addCartOrGoBuy call restore this spec and count.
                chooseIndex = seletPos;
                chooseNumBer = Integer.parseInt(shopNum);

                specId = list.get(list_index).getId() + "";

                tvChoose.setText("已选:" + list.get(list_index).getName());
                double old_price = goodsSpecsListBean.getGuidePrice();
                double price = old_price;
                if ("4".equals(policy)) {
                    if (menBer == 1) {                                      //会员
                        if (goodsSpecsListBean.getMembPrice() != 0) {       //会员
                            price = goodsSpecsListBean.getMembPrice();      //会员
                        } else {
                            price = old_price;
                        }
                    } else {
                        price = old_price;
                    }
                } else {
                    price = old_price;
                }
                specGoods.clear();
                specGoods.add(goodsSpecsListBean.getId() + "");

                // The request is async; the sheet closes at once, before the server replies.
                queryShop(goodsSpecsListBean.getName(), goodsSpecsListBean.getId(), shopNum);
                bottomView.dismissBottomView();
            }
        });

        // Add button: records the same choice as buy, then posts to the cart when the sheet was
        // opened with isAddCart true, otherwise takes the pre-order path.
        tv_add.setOnClickListener(new View.OnClickListener() {//加入购物车
            @Override
            public void onClick(View v) {

                if (list == null || list.isEmpty()) {
                    ToastUtils.showToast(LifeDetailActivity.this, "请先选择商品哦");
                    return;
                }
                shopNum = tv_count.getText().toString();
                list_index = seletPos;
                name = list.get(list_index).getName();
                Log.d("name", name);

                chooseIndex = seletPos;
                chooseNumBer = Integer.parseInt(shopNum);

                specId = list.get(list_index).getId() + "";

                tvChoose.setText("已选:" + list.get(list_index).getName());
                if (isAddCart) {
                    // The spec id comes from list_index, which was just set to seletPos.
                    add_shop(list.get(list_index).getId() + "");
                } else {
                    //进入填写订单
                    GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean goodsSpecsListBean = list.get(list_index);
                    double old_price = goodsSpecsListBean.getGuidePrice();
                    double price = old_price;
                    if ("4".equals(policy)) {
                        if (menBer == 1) {                                          //会员
                            if (goodsSpecsListBean.getMembPrice() != 0) {             //会员
                                price = goodsSpecsListBean.getMembPrice();              //会员
                            } else {
                                price = old_price;
                            }
                        } else {
                            price = old_price;
                        }
                    } else {
                        price = old_price;
                    }
                    specGoods.clear();
                    specGoods.add(goodsSpecsListBean.getId() + "");

                    queryShop(goodsSpecsListBean.getName(), goodsSpecsListBean.getId(), shopNum);
                }

                bottomView.dismissBottomView();

            }
        });
        // Confirm only records the choice and updates the bottom label; it sends no request.
        btnSureAdd.setOnClickListener(new View.OnClickListener() { //确定
            @Override
            public void onClick(View v) {//确定的时候记录当前数量和选择到的项目
                shopNum = tv_count.getText().toString();

                // The toast branch keeps the sheet open so the user can pick a spec.
                if (list_index == -1 || list == null || list.isEmpty()) {
                    ToastUtils.showToast(LifeDetailActivity.this, "请先选择商品哦");
                } else {
                    list_index = seletPos;
                    name = list.get(list_index).getName();
                    Log.d("name", name);

                    chooseIndex = seletPos;
                    chooseNumBer = Integer.parseInt(shopNum);
                    Log.d("name", name);

                    specId = list.get(list_index).getId() + "";


                    tvChoose.setText("已选:" + list.get(list_index).getName());

                    bottomView.dismissBottomView();
                }

            }
        });

        // Booking button: records the choice like confirm, then opens the booking screen with the
        // count, spec id and the full detail payload.
        btnYuyue.setOnClickListener(new View.OnClickListener() { //进入预约
            @Override
            public void onClick(View v) {
                shopNum = tv_count.getText().toString();

                if (list_index == -1 || list == null || list.isEmpty()) {
                    ToastUtils.showToast(LifeDetailActivity.this, "请先选择商品哦");
                } else {
                    list_index = seletPos;
                    name = list.get(list_index).getName();
                    Log.d("name", name);

                    chooseIndex = seletPos;
                    chooseNumBer = Integer.parseInt(shopNum);
                    Log.d("name", name);

                    specId = list.get(list_index).getId() + "";


                    tvChoose.setText("已选:" + list.get(list_index).getName());

                    bottomView.dismissBottomView();

                    Intent intent = new Intent(LifeDetailActivity.this, ProtectOrderSureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("count", shopNum);
                    bundle.putString("specId", specId);
                    // dataBean is the activity field set by the detail response, not any pre-order
                    // data.
                    bundle.putSerializable("dataBean", dataBean);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }
        });

        // Closing this way writes nothing to shopNum, chooseIndex or chooseNumBer, so a later
        // opening restores the last confirmed choice.
        ImageView iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });


        final ImageView ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);                 //商品图
        // Everything up to the price line relies on a non-empty spec list; with no specs the sheet
        // shows only its layout defaults.
        if (list != null && list.size() > 0) {

            String url = "";
            // The icon uses the first banner URL; a value without "http" is prefixed with
            // MyApplication.urlAPI, and Glide loads it at 100x100.
            if (bannerUlrs.size() > 0) {
                url = bannerUlrs.get(0);
            }
            if (!TextUtils.isEmpty(url)) {
                if (!url.contains("http")) {
                    url = MyApplication.urlAPI + url;
                }
                Glide.with(this).load(url).override(100,100).into(ivIcon);
            }

            // This local list holds spec names and hides the field of the same name; this.list
            // below means the spec objects.
            List<String> list = new ArrayList<String>();
            listKingoit.clear();
            List<String> seletname = new ArrayList<String>();
            List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsListBeanList = goodsDetails.getData().getGoods().getGoodsSpecsList();
            if (goodsSpecsListBeanList != null && goodsSpecsListBeanList.size() != 0) {
                for (int i = 0; i < goodsSpecsListBeanList.size(); i++) {
                    GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean ggListBean = goodsSpecsListBeanList.get(i);
                    list.add(ggListBean.getName() + "");
                    KingFlowBean kingFlowBean = new KingFlowBean();
                    kingFlowBean.setName(ggListBean.getName());
                    if (chooseIndex != -1) {                            //刚开始没选的时候为-1    出现的时候为0，所以展现的时候先让规格集合第一个被选中
                        if (chooseIndex == i) {
                            kingFlowBean.setSelet(true);
                        }
                    } else {
                        if (i == 0) {
                            kingFlowBean.setSelet(true);
                        }
                    }
                    listKingoit.add(kingFlowBean);
                }
                // Picks the first spec whose name equals the last confirmed name, e.g. names [A,
                // B, A] with name "A" give index 0; without a match it stays 0.
                int index=0;
                if(!TextUtils.isEmpty(name)){ //刚开始没有值，那么直接取第一个   这个name在点确定以及添加购物车以及  立即购买的时候，则取新的
                    for(int i=0;i<list.size();++i){
                        if(name.equals(list.get(i))){
                            index=i;
                            break;
                        }
                    }
                }else{
                    index=0;
                }
                tv_goodname.setText("" + goodName);
                tv_has_buy.setText("已选:" + list.get(index));
                // The sheet's "已选" uses the name-matched index, while the bottom label and price
                // use list_index.
                tvChoose.setText("已选:" + this.list.get(list_index).getName());       //最下方的Text，显示已选+规格
                GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean goodsSpecsListBean = this.list.get(list_index);
                double old_price = goodsSpecsListBean.getGuidePrice();
                double price = old_price;
                if ("4".equals(policy)) {
                    if (menBer == 1) {                                          //会员
                        if (goodsSpecsListBean.getMembPrice() != 0) {           //会员
                            price = goodsSpecsListBean.getMembPrice();          //会员
                        } else {
                            price = old_price;
                        }
                    } else {
                        price = old_price;
                    }
                } else {
                    price = old_price;
                }
                // E.g. guidePrice 20, membPrice 0 and shopNum "3" show " 60".
                tv_price.setText(" " + getPrice(price, Integer.parseInt(shopNum)));
            }
        }

        // A flow layout wraps spec chips across lines, spaced 7dp converted to pixels by
        // DisplayUtil.
        RecyclerView recycle = (RecyclerView) contentView.findViewById(R.id.recycle);
        recycle.setLayoutManager(new FlowLayoutManager());//流式布局类
        recycle.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(LifeDetailActivity.this, 7)));

        //规格列表
        mFlowAdp = new CommonRecyAdp(LifeDetailActivity.this, R.layout.tv_life, listKingoit);
        recycle.setAdapter(mFlowAdp);
        // Binds each chip: white text on the selected background when isSelet, blue text on the
        // unselected background otherwise.
        mFlowAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T user, final int position) { //position在这里指就是recyclerView指第几个位置
                final KingFlowBean item = (KingFlowBean) user;              //就具体的内容
                TextView value = (TextView) holder.getView(R.id.value);
                if (item.isSelet()) {
                    value.setTextColor(getResources().getColor(R.color.white));
                    value.setBackground(getResources().getDrawable(R.drawable.life_flow_selet));
                } else {
                    value.setTextColor(getResources().getColor(R.color.text_blue));
                    value.setBackground(getResources().getDrawable(R.drawable.life_flow_unselet));
                }
                // A chip tap reprices the tapped spec at the current count, sets seletPos and
                // moves the single selection flag to this chip.
                holder.setText(R.id.value, item.getName() + "", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        // position is both the chip index and the index into the spec list, since
                        // both lists are built in the same order.
                        GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean goodsSpecsListBean = list.get(position);     //就具体的对象
                        double old_price = goodsSpecsListBean.getGuidePrice();
                        double price = old_price;
                        if ("4".equals(policy)) {
                            if (menBer == 1) {                                          //会员
                                if (goodsSpecsListBean.getMembPrice() != 0) {           //会员
                                    price = goodsSpecsListBean.getMembPrice();          //会员
                                } else {
                                    price = old_price;
                                }
                            } else {
                                price = old_price;
                            }
                        } else {
                            price = old_price;
                        }
                        seletName.clear();                               //选中的规格  把它的名字装起来
                        seletName.add(item.getName());
                        int parseInt = Integer.parseInt(tv_count.getText().toString().trim());
                        tv_has_buy.setText("已选:" + list.get(position).getName());
                        tv_price.setText(" " + LifeDetailActivity.this.getPrice(price, parseInt));
                        seletPos = position;
                        // Styles the tapped view right away; notifyDataSetChanged below rebinds
                        // every chip from the flags anyway.
                        TextView value = (TextView) holder.getView(R.id.value);
                        value.setTextColor(getResources().getColor(R.color.text_blue)); //文本为蓝
                        value.setBackground(getResources().getDrawable(R.drawable.life_flow_selet));

                        // Clearing all flags first keeps exactly one chip selected, e.g. tapping
                        // chip 2 after chip 0 leaves only chip 2 marked.
                        for (int i = 0; i < listKingoit.size(); i++) {       //清空下
                            KingFlowBean hotTypeBean = listKingoit.get(i);
                            hotTypeBean.setSelet(false);
                        }
                        KingFlowBean hotTypeBean = listKingoit.get(position); //得到具体一个，其实就是我现在进来的那个
                        hotTypeBean.setSelet(true);         //点击后被选定
                        mFlowAdp.notifyDataSetChanged();
                    }
                });
            }
        });

        // Shown only after all views and listeners are set up.
        bottomView.showBottomView(false);
    }

    /**
     * Posts the spec id, the current shopNum and shopId with the cookies saved under "cookie2"; on
     * success it toasts a confirmation, otherwise it shows the server's msg.
     */
    private void add_shop(String id) {
        Map<String, String> map = new ArrayMap<>();
        map.put("specsId", "" + id);
        map.put("count", "" + shopNum);
        map.put("shopId", "" + shopId);
        Log.d("iddds", id + shopNum + ",," + shopId);
        // Cookies are stored as one serialized string and turned back into a map for the request
        // headers.
        Map<String, String> map1 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "https://api.autoservice.example//api/auto_4s/shopping_cart/add.json"
                , map, map1, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String oridata) {
                        try {
                            // The loading dialog is hidden in every callback, success, parse
                            // failure, error and cookie, so it cannot stay on screen.
                            UIHelper.hideDialogForLoading();
                            JSONObject json_sub = new JSONObject(oridata);
                            boolean success = json_sub.getBoolean("success");
                            if (success) {
                                Toast.makeText(LifeDetailActivity.this, "添加购物车成功!", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(LifeDetailActivity.this, "" + json_sub.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {

                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }


                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        UIHelper.hideDialogForLoading();
                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> mapHeaders) {
                        UIHelper.hideDialogForLoading();
                    }
                }

        );
    }

    /**
     * Asks the server to prepare an order for one spec and count; only a success reply opens
     * LifeOrderSureActivity, while a false reply shows nothing.
     */
    public void queryShop(String name, int goodsSpecId, String shopNum) {

        Map<String, String> map = new ArrayMap<>();

        map.put("shopId", shopId);
        map.put("goodsSpecId", goodsSpecId + "");
        // This shopNum is the parameter, which callers pass from the field just read from the
        // sheet.
        map.put("count", shopNum);
        Log.d("msg", shopId + "" + shopName + goodsSpecId + url + shopNum);

        Map<String, String> map1 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "https://api.autoservice.example//api/auto_4s/live_pavilion/pre_add_order.json"
                , map, map1, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String oridata) {
                        try {
                            UIHelper.hideDialogForLoading();
                            JSONObject json_sub = new JSONObject(oridata);

                            System.out.println("请求的数据los：" + oridata);
                            boolean success = json_sub.getBoolean("success");
                            if (success) {

                                // The local dataBean holds the pre-order payload and hides the
                                // activity field with the same name.
                                LifeOrder lifeOrder = GsonUtil.fromJson(oridata, LifeOrder.class);
                                LifeOrder.DataBean dataBean = lifeOrder.getData();

                                Intent intent = new Intent(LifeDetailActivity.this, LifeOrderSureActivity.class);
                                Bundle bundle = new Bundle();

                                bundle.putString("url", url);
                                bundle.putString("shopName", shopName);
                                bundle.putString("shopId", shopId);
                                // The "lifeDetail" type and the specGoods list go along with the
                                // pre-order data to the confirmation screen.
                                bundle.putString("type", "lifeDetail");
                                bundle.putSerializable("dataBean", dataBean);
                                bundle.putStringArrayList("specGoods", specGoods);

                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {

                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }


                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        UIHelper.hideDialogForLoading();
                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> mapHeaders) {
                        UIHelper.hideDialogForLoading();
                    }
                }

        );


    }

    /**
     * 计算价格
     *
     * @param dou 单价
     * @param i   数量
     */
    public String getPrice(double dou, int i) {
        DecimalFormat df = new DecimalFormat("###################.###########");
        double v = (dou * 1.0 * i);
        return df.format(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from rel_send; the address text is read only when the address
        // screen returns result code 1004.
        if (requestCode == 2 && resultCode == 1004) {
            String str = data.getStringExtra("address");
            tvAdress.setText("至 " + str);
        }

    }


    //详情

    public void getGoodsDetail(String goodsId) {

        // The goods id goes into the query string; the saved cookies go as headers on this GET.
        String urlDetail = "https://api.autoservice.example//api/auto_4s/goods/detail.json?id=" + goodsId;
        Map<String, String> map1 = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", urlDetail
                , map1, new VolleyRequest() {

                    @Override
                    protected void onMyResponse(String oridata) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(oridata);
                            boolean b = jo.getBoolean("success");
                            // A false success flag changes nothing on screen; only a missing
                            // payload or a network error shows tvShow.
                            if (b) {
                                System.out.println("请求的数据fas：" + oridata);
                                GoodsDetail goods = GsonUtil.fromJson(oridata, GoodsDetail.class);

                                // goodsDetails is set only here, which is what enables the sheet;
                                // dataBean must be assigned before setDataInfo, which reads it.
                                if (goods.getData() != null && goods.getData().getGoods() != null) {
                                    goodsDetails = goods;
                                    dataBean = goods.getData();
                                    tvShow.setVisibility(View.GONE);
                                    // Collects up to four pictures in order, skipping empty ones;
                                    // a value without "http" gets the service host prefixed, e.g.
                                    // "img/a.jpg" becomes the host plus "img/a.jpg".
                                    List<String> ulrs = new ArrayList<String>();   //4个轮播图片的路径
                                    String pic1 = "";
                                    if (goods.getData().getGoods() != null) {
                                        pic1 = goods.getData().getGoods().getPic1();
                                        if (!TextUtils.isEmpty(pic1)) {
                                            if (pic1.contains("http")) {//本地的图片不包含http
                                                ulrs.add(pic1);
                                            } else {
                                                ulrs.add("http://api.autoservice.example/" + pic1);
                                            }
                                        }
                                        String pic2 = goods.getData().getGoods().getPic2();
                                        if (!TextUtils.isEmpty(pic2)) {
                                            if (pic2.contains("http")) {//本地的图片不包含http
                                                ulrs.add(pic2);
                                            } else {
                                                ulrs.add("http://api.autoservice.example/" + pic2);
                                            }
                                        }
                                        String pic3 = goods.getData().getGoods().getPic3();
                                        if (!TextUtils.isEmpty(pic3)) {
                                            if (pic3.contains("http")) {//本地的图片不包含http
                                                ulrs.add(pic3);
                                            } else {
                                                ulrs.add("http://api.autoservice.example/" + pic3);
                                            }
                                        }
                                        String pic4 = goods.getData().getGoods().getPic4();
                                        if (!TextUtils.isEmpty(pic4)) {
                                            if (pic4.contains("http")) {//本地的图片不包含http
                                                ulrs.add(pic4);
                                            } else {
                                                ulrs.add("http://api.autoservice.example/" + pic4);
                                            }
                                        }
                                    }
                                    // bannerUlrs changes only when at least one picture exists, so
                                    // the sheet icon keeps its last value otherwise.
                                    if (ulrs.size() > 0) {
                                        initBanner(ulrs);   //设置banner
                                        bannerUlrs = ulrs;
                                    }

                                    setDataInfo(goods.getData());                  //初始化数据
                                    goodsSpecsListBeanArrayList = goods.getData().getGoods().getGoodsSpecsList();
                                    // The first spec becomes the default, matching list_index 0
                                    // before any choice is confirmed.
                                    if (goodsSpecsListBeanArrayList != null && goodsSpecsListBeanArrayList.size() != 0) {
                                        specId = "" + goodsSpecsListBeanArrayList.get(0).getId();
                                        tvChoose.setText("已选:" + goodsSpecsListBeanArrayList.get(0).getName());
                                    }
                                } else {
                                    tvShow.setVisibility(View.VISIBLE);
                                }

                            }


                        } catch (JSONException e) {
                            // A malformed reply is only logged; the page keeps its empty state.
                            Log.d("ssa", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        // A network failure shows tvShow.
                        tvShow.setVisibility(View.VISIBLE);
                    }
                }
        );


    }

    private List<String> bannerUlrs = new ArrayList<String>();

    /**
     * One URL gives a static image; two or more give an auto-playing banner with centered circle
     * indicators and a 3500 ms delay.
     */
    private void initBanner(List<String> ulrs) {//建立轮播图片
        if (ulrs.size() == 1) {
            ivImg.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            String s = ulrs.get(0);
            if (!TextUtils.isEmpty(s)) {
                // URLs from getGoodsDetail are already absolute, so this prefix applies only to
                // other callers' relative paths.
                if (!s.contains("http")) {
                    s = "http://api.autoservice.example/" + s;
                }
            }
            ImageLoaderUtils.setImageLoader(LifeDetailActivity.this, s, ivImg, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        } else {
            ivImg.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new GlideImageLoader());
            banner.isAutoPlay(true);
            banner.setDelayTime(3500);

            banner.setIndicatorGravity(BannerConfig.CENTER);
            banner.setImages(ulrs);
            // The click listener does nothing, so banner taps have no effect.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
            banner.start();
        }
    }

    /**
     * 详情页列表
     */
    private List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsListBeanArrayList = new ArrayList<>();

    /**
     * Fills the header texts, the prices and the HTML description from one detail payload; it
     * expects data.getGoods() to be non-null, as getGoodsDetail checks.
     */
    public void setDataInfo(GoodsDetail.DataBean data) {

        if ("5".equals(policy)) {
            tvTitile.setText("" + data.getGoods().getName());
        }
        tvShopname.setText("" + data.getGoods().getName()) ;

        goodName = "" + data.getGoods().getName();

        tvMendian.setText("" + data.getGoods().getShopName());

        tvMendianAdress.setText("" + data.getGoods().getShopAddress());

        // The description row is hidden when the text is null or empty.
        if (!TextUtils.isEmpty(data.getGoods().getGoodsDesc())) {
            tvShuoming.setText("" + data.getGoods().getGoodsDesc());
            tvShuoming.setVisibility(View.VISIBLE);
        } else {
            tvShuoming.setVisibility(View.GONE);
        }

        /**
         * 会员 价格与会员价格之分
         */
        if (menBer == 1) {              //会员
            // Checks the member price on the dataBean field; getGoodsDetail sets that field to
            // this same data just before the call.
            if (dataBean.getGoods().getMembPrice() == 0) {
                tvPrice.setText(Tools.rvZeroAndDot(String.valueOf(data.getGoods().getSellPriceMin())));    //最小售出点        会员
                tvOldPrice.setVisibility(View.GONE);
                tvOld.setVisibility(View.GONE);
            } else {
                tvPrice.setText(Tools.rvZeroAndDot(String.valueOf(data.getGoods().getMembPrice())));    //会员价
                tvOldPrice.setText(Tools.rvZeroAndDot(String.valueOf(data.getGoods().getSellPriceMin())));
                tvOldPrice.setVisibility(View.VISIBLE);
                tvOld.setVisibility(View.VISIBLE);
            }

        } else {
            tvPrice.setText(Tools.rvZeroAndDot(String.valueOf(data.getGoods().getSellPriceMin())));    //最小售出点
            tvOldPrice.setVisibility(View.GONE);
            tvOld.setVisibility(View.GONE);
        }

        // JavaScript and DOM storage are on; wide viewport with overview mode fits the page to the
        // screen width.
        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);   // 开启 DOM storage API 功能
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webview.setWebViewClient(new MyWebViewClient(LifeDetailActivity.this));


        /**
         * 文字自适应的排版方式
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        final String detail = data.getGoods().getDetail();
        // The description is an HTML string, not a URL, so it loads as UTF-8 text with no base
        // URL.
        webview.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getDefaultAdress();
    }

    private void getDefaultAdress() {

        // A plain Volley GET; errors are ignored and leave the address text as it was.
        StringRequest request = new StringRequest("https://api.autoservice.example//api/getcustaddress.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                setAdress(arg0);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Turns the saved cookie map into one header joined by ";", e.g. {a=1, b=2} gives
                // "a=1;b=2"; "{}" is the fallback when nothing is stored.
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                Set<Map.Entry<String, String>> set = map.entrySet();
                String d = "";
                for (Map.Entry<String, String> entry : set) {
                    sb.append(d).append(entry.getKey() + "=" + entry.getValue());
                    d = ";";
                }

                arrayMap.put("Cookie", sb.toString());
                return arrayMap;
            }
        };

        request.setTag("cao");
        // 10 s initial timeout, up to 3 retries, and a backoff multiplier of 2 on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
        MyApplication.mQueue.add(request);
    }

    /**
     * Shows the first address whose is_default is "1"; if any required key is missing, getString
     * throws, the exception is printed and the text stays unchanged.
     */
    private void setAdress(String json) {
        PersonAddress defaultAdress = null;
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray jarray = jo.getJSONArray("custAdress");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject js = jarray.getJSONObject(i);
                String isDefault = js.getString("is_default");
                if (isDefault.equals("1")) {
                    defaultAdress = new PersonAddress(js.getString("real_name"), js.getString("mobile"), js.getString("address"), true, js.getString("cust_address_id"));
                    break;
                }
            }
            if (defaultAdress != null) {
                // An empty default address leaves the current text as it is.
                if (!TextUtils.isEmpty(defaultAdress.getAddress())) {
                    tvAdress.setText("至 " + defaultAdress.getAddress());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps navigation inside the WebView: every link URL is loaded in the same view, and
     * returning true stops the system from handling it.
     */
    static class MyWebViewClient extends WebViewClient {
        private Activity activity;

        public MyWebViewClient(Activity activity) {
            this.activity = activity;

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Defers to the base implementation, which cancels the load when a certificate error
         * occurs.
         */
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {

            super.onReceivedSslError(view, handler, error);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }
}
