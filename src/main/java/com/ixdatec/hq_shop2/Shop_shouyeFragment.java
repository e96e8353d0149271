/*
 * Builds a shop home fragment. It inflates its layout once and loads fixed images, then on the
 * first visible load fetches a banner JSON that fills three image pagers and a flash-sale list.
 * Category tiles open a shop list with a numeric shopType, service images query the server by
 * their map key before opening a shop page, and sale clicks open the sale activity with the parsed
 * items. A Timer thread posts messages to a Handler that counts down the shared newTime, refreshes
 * the three time views and reports progress to an optional listener. onDestroy stops the timer and
 * drops the lists, so a response that arrives late returns early.
 */
package com.ixdatec.hq_shop2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.hq_shop2.adapter.KillAdapter;
import com.ixdatec.hq_shop2.bean.KillBean;
import com.ixdatec.hq_shops.ShopActivity;
import com.ixdatec.main.PicAdapter;
import com.ixdatec.main.PicAdapter.ImageOnClickListener;
import com.ixdatec.main.PicNewAdapter;
import com.ixdatec.main.cusvip.BuyVipActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the category tiles and the sale row, and as the PicAdapter
 * image listener for the first banner pager, whose ImageOnClick does nothing.
 */
public class Shop_shouyeFragment extends LazyFragment implements PicAdapter.ImageOnClickListener, View.OnClickListener {
    /**
     * Sale items parsed from the banner response's kill array. The list is cleared and refilled on
     * each response, and it is also what the sale activity receives. onDestroy sets it to null,
     * and the response callback checks for that before doing anything.
     */
    private ArrayList<KillBean> mDatas = new ArrayList<KillBean>();
    private RecyclerView mRecyclerView;
    private TextView tv_h, tv_m, tv_s;
    private ImageView iv_chaojixiche;
    private LinearLayout ll_shop_bzyh, ll_shop_xnts, ll_shop_xhmr, ll_shop_srdz, ll_shop_cpsh;
    /**
     * Holds the instance whose onCreateView ran most recently. onDestroy clears it, so it is null
     * after destruction.
     */
    public static Shop_shouyeFragment fragment;
    private LinearLayout ll_kill, ll_fb;
    private RelativeLayout rl_biaozhun, rl_tisheng, rl_xihu, rl_siren;
    /**
     * Daemon timer that drives the countdown. It is only created when the kill array produced at
     * least one item.
     */
    private Timer timer;
    /**
     * time comes from the server and is in milliseconds; allTime and newTime are in seconds. The
     * Handler decrements newTime on the main thread while the timer thread reads it.
     */
    private Long time, allTime, newTime;//现在时间，总时长，剩余时间
    private View root;
    /**
     * Maps each service name to its image view. A key serves as a switch label to choose the
     * drawable and is also sent as the q parameter when the image is clicked. HashMap iteration
     * order is unspecified, but each entry is handled on its own, so order does not matter.
     */
    private Map<String, ImageView> iv_map;

    /**
     * Callback for a host that mirrors the countdown. upData gets the zero-padded hour, minute and
     * second strings plus the remaining share of the sale window as a whole percent. endTime is
     * called on any tick that leaves newTime at zero or below.
     */
    public static interface OnUpDataTimeLitener {
        public void upData(String h, String m, String s, int progress);

        public void endTime();
    }

    /**
     * Optional. While it is null, the Handler still updates this fragment's own views and skips
     * the callbacks.
     */
    private OnUpDataTimeLitener litener;

    public void setOnUpDataTimeLitener(OnUpDataTimeLitener litener) {
        this.litener = litener;
    }

    /**
     * Returns the cached root on later calls, so initView and its listeners run only once per
     * instance. isPrepared is set before lazyLoad is called, and lazyLoad returns early without
     * it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = this;
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_shop_shouye, container, false);
            initView(root);
        }
        isPrepared = true;
        lazyLoad();
        return root;
    }

    /**
     * Paired by index with imagesAs2, so imageView4 shows icon_store_1 and imageView1 shows
     * icon_store_4. The two arrays must keep the same length and order.
     */
    private int[] imageId2 = {R.id.imageView4, R.id.imageView3, R.id.imageView2, R.id.imageView1};
    private int[] imagesAs2 = {R.drawable.icon_store_1, R.drawable.icon_store_2, R.drawable.icon_store_3, R.drawable.icon_store_4};

    /**
     * Looks up every view the later steps use and loads the fixed local drawables. It also
     * attaches the click handlers: the four category layouts and five tile layouts route to
     * onClick, and each mapped service image gets its own server lookup.
     */
    private void initView(View view) {
        for (int i = 0; i < imageId2.length; i++) {
            ImageView iv = (ImageView) view.findViewById(imageId2[i]);
            // Passes no_photo_xiao as both extra drawable arguments for each store icon.
            ImageLoaderUtils.setImageLoader(getActivity(), imagesAs2[i], iv, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.special_shop);
        mLooperViewPager = (LoopViewPager) view.findViewById(R.id.viewpager);
        mLooperViewPager1 = (LoopViewPager) view.findViewById(R.id.viewpager1);
        mLooperViewPager2 = (LoopViewPager) view.findViewById(R.id.viewpager2);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        indicator1 = (CircleIndicator) view.findViewById(R.id.indicator1);
        indicator2 = (CircleIndicator) view.findViewById(R.id.indicator2);
        iv_chaojixiche = (ImageView) view.findViewById(R.id.iv_chaojixiche);
        ll_shop_bzyh = (LinearLayout) view.findViewById(R.id.ll_shop_bzyh);
        ll_shop_xnts = (LinearLayout) view.findViewById(R.id.ll_shop_xnts);
        ll_shop_xhmr = (LinearLayout) view.findViewById(R.id.ll_shop_xhmr);
        ll_shop_srdz = (LinearLayout) view.findViewById(R.id.ll_shop_srdz);
        ll_shop_cpsh = (LinearLayout) view.findViewById(R.id.ll_shop_cpsh);

        tv_h = (TextView) view.findViewById(R.id.tv_h);
        tv_m = (TextView) view.findViewById(R.id.tv_m);
        tv_s = (TextView) view.findViewById(R.id.tv_s);

        // ll_shop_cpsh is registered here too, but onClick has no case for its id, so it reaches
        // default and starts nothing.
        ll_shop_bzyh.setOnClickListener(this);
        ll_shop_xnts.setOnClickListener(this);
        ll_shop_xhmr.setOnClickListener(this);
        ll_shop_srdz.setOnClickListener(this);
        ll_shop_cpsh.setOnClickListener(this);
        ll_kill = (LinearLayout) view.findViewById(R.id.ll_kill);
        ll_fb = (LinearLayout) view.findViewById(R.id.ll_fb);
        rl_biaozhun = (RelativeLayout) view.findViewById(R.id.rl_biaozhun);
        rl_tisheng = (RelativeLayout) view.findViewById(R.id.rl_tisheng);
        rl_xihu = (RelativeLayout) view.findViewById(R.id.rl_xihu);
        rl_siren = (RelativeLayout) view.findViewById(R.id.rl_siren);
        rl_biaozhun.setOnClickListener(this);
        rl_tisheng.setOnClickListener(this);
        rl_xihu.setOnClickListener(this);
        rl_siren.setOnClickListener(this);

        // Keys added here without a matching case below still get a click handler, but no drawable
        // is loaded into their view.
        iv_map = new HashMap<String, ImageView>();
        iv_map.put("常规保养", (ImageView) view.findViewById(R.id.iv_biaozhun1));
        iv_map.put("精致中保", (ImageView) view.findViewById(R.id.iv_biaozhun2));
        iv_map.put("极致大保", (ImageView) view.findViewById(R.id.iv_biaozhun3));
        iv_map.put("喷油嘴清洗养护", (ImageView) view.findViewById(R.id.iv_xingneng1));
        iv_map.put("节气门清洗养护", (ImageView) view.findViewById(R.id.iv_xingneng2));
        iv_map.put("燃油系统养护", (ImageView) view.findViewById(R.id.iv_xingneng3));
        iv_map.put("更换制动油", (ImageView) view.findViewById(R.id.iv_xingneng4));
        iv_map.put("更换方向盘助力油", (ImageView) view.findViewById(R.id.iv_xingneng5));
        iv_map.put("标准洗车", (ImageView) view.findViewById(R.id.iv_xihu1));
        iv_map.put("精致洗车", (ImageView) view.findViewById(R.id.iv_xihu2));
        iv_map.put("车身去污打蜡", (ImageView) view.findViewById(R.id.iv_xihu3));
        iv_map.put("精致护理", (ImageView) view.findViewById(R.id.iv_siren1));
        iv_map.put("内饰护理", (ImageView) view.findViewById(R.id.iv_siren2));
        iv_map.put("深度养护", (ImageView) view.findViewById(R.id.iv_siren3));

        iv_map.put("SONAX漆面镀晶", (ImageView) view.findViewById(R.id.iv_describe1));
        iv_map.put("纳米镀晶", (ImageView) view.findViewById(R.id.iv_describe2));
        iv_map.put("玻璃晶盾", (ImageView) view.findViewById(R.id.iv_describe3));
        iv_map.put("内饰深度清洁", (ImageView) view.findViewById(R.id.iv_describe4));
        // For each key, the switch picks a local drawable for the view (with no_photo_da as both
        // fallbacks), then a click listener is attached that captures the final key.
        for (final String key : iv_map.keySet()) {
            ImageView iv = iv_map.get(key);
            switch (key) {
                case "常规保养":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.biaozhunyanghu4, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "精致中保":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.biaozhunyanghu5, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "极致大保":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.biaozhunyanghu6, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "喷油嘴清洗养护":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xingnengtisheng_1, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "节气门清洗养护":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xingnengtisheng_2, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "燃油系统养护":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xingnengtisheng_3, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "更换制动油":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xingnengtisheng_4, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "更换方向盘助力油":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xingnengtisheng_5, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "标准洗车":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xihumeirong_1, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "精致洗车":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xihumeirong_2, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "车身去污打蜡":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.xihumeirong_3, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "精致护理":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.sirendingzhi_1, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "内饰护理":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.sirendingzhi_2, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "深度养护":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.sirendingzhi_3, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "SONAX漆面镀晶":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.pic_lanse_1, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "纳米镀晶":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.pic_lanse_2, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "玻璃晶盾":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.pic_lanse_3, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
                case "内饰深度清洁":
                    ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.pic_lanse_4, iv, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    break;
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is appended to the query as is. Cookies are re-read from the cookie2
                    // preference on every click, and an empty JSON object is the default when none
                    // is stored.
                    String url = "https://api.shop.example//api/shop/info.json?q=" + key;
                    Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    System.out.println("URL_SHOP_DETAIL:" + url);
                    VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
                            "shops_list", url, cookies, new VolleyRequest() {
                                @Override
                                protected void onMyResponse(String response) {
                                    try {
                                        System.out.println("URL_SHOP_DETAIL:" + response);
                                        JSONObject object = new JSONObject(response);
                                        // On success, opens ShopActivity with the key as q, plus
                                        // shopId when the response has one. Otherwise the server's
                                        // msg is shown as a toast; a parse exception is caught and
                                        // nothing is shown.
                                        if (object.getBoolean("success")) {
                                            Intent intent = new Intent(getActivity(), ShopActivity.class);
                                            if (object.has("shopId")) {
                                                intent.putExtra("shopId", object.getString("shopId"));
                                            }
                                            intent.putExtra("q", key);
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.showToast(getActivity(), object.getString("msg"));
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                protected void onMyErrorResponse(VolleyError e) {

                                }
                            });
                }
            });
        }
    }

    /**
     * isPrepared becomes true once the view exists. mHasLoadedOnce keeps initData from running
     * more than once per instance.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce = false;

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        initData();
        mHasLoadedOnce = true;
    }

    private Map<String, String> cookies;
    /**
     * Shop ids for the second and third pagers, collected in response order. The second pager's
     * click handler maps a page position to an id by index.
     */
    private ArrayList<String> shopCardImg_id, shopCarImg_id;
    private PicAdapter adapter1;
    private PicAdapter mAdapter;
    private PicNewAdapter adapter2;
    private LoopViewPager mLooperViewPager, mLooperViewPager1, mLooperViewPager2;
    private CircleIndicator indicator, indicator1, indicator2;

    /**
     * Sets the sale list to scroll horizontally, reads the cookies once and caches them in the
     * field, then starts the banner request with them.
     */
    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        if (cookies == null) {
            cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        }
        initBanner();
    }

    /**
     * Fetches the banner JSON. One response drives four sections in order: listImg for the main
     * pager, shopCardImg for the shop pager, shopCarImg for the membership pager, and kill for the
     * sale list and its countdown. A missing key leaves its section as inflated, except kill,
     * whose absence hides ll_fb. The error callback is empty, so on a network failure the layout
     * stays as inflated.
     */
    private void initBanner() {
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
                "shops_img", "https://api.shop.example//api/shop/banner.json", cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        System.out.println("Shop_Banner:" + response);
                        // mDatas is null only after onDestroy, so a response arriving after
                        // destruction returns here before touching any view.
                        if (mDatas == null) {
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                ArrayList<String> shop_ton;
                                int count;
                                if (object.has("listImg")) {
                                    JSONArray listImg = object.getJSONArray("listImg");
                                    shop_ton = new ArrayList<String>();
                                    for (int i = 0; i < listImg.length(); i++) {
                                        JSONObject arrObj = listImg.getJSONObject(i);
                                        // Only entries with a non-empty img_url count. With three
                                        // entries and one blank URL, count is 2, so the pager
                                        // shows two pages and loops.
                                        if (arrObj.has("img_url") && !TextUtils.isEmpty(arrObj.getString("img_url"))) {
                                            shop_ton.add(arrObj.getString("img_url"));
                                        }
                                    }
                                    count = shop_ton.size();
                                    // With any image, the fallback iv_chaojixiche is hidden and
                                    // the pager shown. Its clicks go to this fragment's empty
                                    // ImageOnClick. Looping is enabled only for two or more pages,
                                    // because a single page has nothing to cycle to.
                                    if (count > 0) {
                                        iv_chaojixiche.setVisibility(View.GONE);
                                        mLooperViewPager.setVisibility(View.VISIBLE);
                                        mAdapter = new PicAdapter(getActivity(), shop_ton, 120f);
                                        mAdapter.setImageOnClickListener(Shop_shouyeFragment.this);
                                        mLooperViewPager.setAdapter(mAdapter);
                                        indicator.setViewPager(mLooperViewPager);
                                        if (count > 1) {
                                            mLooperViewPager.setLooperPic(true);
                                        } else {
                                            mLooperViewPager.setLooperPic(false);
                                        }
                                    } else {
                                        indicator.setVisibility(View.GONE);
                                        mLooperViewPager.setVisibility(View.GONE);
                                        iv_chaojixiche.setVisibility(View.VISIBLE);
                                    }
                                }
                                shop_ton = new ArrayList<String>();
                                if (object.has("shopCardImg")) {
                                    JSONArray listImg = object.getJSONArray("shopCardImg");
                                    shopCardImg_id = new ArrayList<String>();
                                    // Ids and URLs are checked separately, so an entry with a URL
                                    // but no shop_id adds a page without adding an id. Each list
                                    // keeps the order of its own valid entries.
                                    for (int i = 0; i < listImg.length(); i++) {
                                        JSONObject arrObj = listImg.getJSONObject(i);
                                        if (arrObj.has("shop_id") && !TextUtils.isEmpty(arrObj.getString("shop_id"))) {
                                            shopCardImg_id.add(arrObj.getString("shop_id"));
                                        }
                                        if (arrObj.has("img_url") && !TextUtils.isEmpty(arrObj.getString("img_url"))) {
                                            shop_ton.add(arrObj.getString("img_url"));
                                        }
                                    }
                                    count = shop_ton.size();
                                    if (count > 0) {
                                        adapter1 = new PicAdapter(getActivity(), shop_ton, 120f);
                                        adapter1.setImageOnClickListener(new ImageOnClickListener() {
                                            @Override
                                            public void ImageOnClick(int position) {
                                                //点击进入店家详情
                                                if (shopCardImg_id != null && shopCardImg_id.size() > position) {
                                                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                                                    intent.putExtra("shopId", shopCardImg_id.get(position));
                                                    getActivity().startActivity(intent);
                                                }
                                            }
                                        });
                                        mLooperViewPager1.setAdapter(adapter1);
                                        // The indicator is attached only when there are at least
                                        // two pages. With one page it is hidden and looping stays
                                        // off.
                                        if (count > 1) {
                                            mLooperViewPager1.setLooperPic(true);
                                            indicator1.setViewPager(mLooperViewPager1);
                                        } else {
                                            mLooperViewPager1.setLooperPic(false);
                                            indicator1.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                ArrayList<Integer> shop_car = new ArrayList<>();
                                if (object.has("shopCarImg")) {
                                    JSONArray listImg = object.getJSONArray("shopCarImg");
                                    shopCarImg_id = new ArrayList<String>();
                                    // The same local drawable, ic_ac_bg, is added once per entry
                                    // whatever the entry contains, so the page count equals the
                                    // array length. The entry's img_url is not read.
                                    for (int i = 0; i < listImg.length(); i++) {
                                        JSONObject arrObj = listImg.getJSONObject(i);
                                        if (arrObj.has("shop_id") && !TextUtils.isEmpty(arrObj.getString("shop_id"))) {
                                            shopCarImg_id.add(arrObj.getString("shop_id"));
                                        }
                                        shop_car.add(R.drawable.ic_ac_bg);
                                    }
                                    count = shop_car.size();
                                    if (count > 0) {
                                        adapter2 = new PicNewAdapter(getActivity(), shop_car, 120f);
                                        adapter2.setImageOnClickListener(new PicNewAdapter.ImageOnClickListener() {
                                            @Override
                                            public void ImageOnClick(int position) {
                                                //点击进入会员详情
                                                Intent intent = new Intent(getActivity(), BuyVipActivity.class);
                                                getActivity().startActivity(intent);
                                                if (shopCarImg_id != null) {
                                                    shopCarImg_id.size();
                                                }
                                            }
                                        });
                                        mLooperViewPager2.setAdapter(adapter2);
                                        if (count > 1) {
                                            mLooperViewPager2.setLooperPic(true);
                                            indicator2.setViewPager(mLooperViewPager2);
                                        } else {
                                            mLooperViewPager2.setLooperPic(false);
                                            indicator2.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                //秒杀数据
                                mDatas.clear();
                                if (object.has("kill")) {
                                    if (object.getJSONArray("kill").length() == 0) {
                                        ll_fb.setVisibility(View.GONE);
                                    } else {
                                        JSONArray jsonArray = object.getJSONArray("kill");
                                        // Every listed field is read with getString, which throws
                                        // JSONException when a key is missing. That exception
                                        // skips the rest of the parse, and the catch block below
                                        // shows the fallback image in place of the main pager.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            KillBean bean = new KillBean();
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            bean.setClassify_id(obj.getString("classify_id"));
                                            bean.setId(obj.getString("id"));
                                            bean.setOld_price(obj.getString("old_price"));
                                            bean.setProduct_id(obj.getString("product_id"));
                                            bean.setNew_price(obj.getString("new_price"));
                                            bean.setEnd_time(obj.getString("end_time"));
                                            bean.setProduct_name(obj.getString("product_name"));
                                            bean.setStart_time(obj.getString("start_time"));
                                            bean.setBargain_price(obj.getString("bargain_price"));
                                            bean.setProduct_ntext(obj.getString("product_ntext"));
                                            bean.setClassify_img(obj.getString("classify_img"));
                                            bean.setClassify_name(obj.getString("classify_name"));
                                            mDatas.add(bean);

                                        }

                                        if (mDatas.size() == 0) {
                                            ll_fb.setVisibility(View.GONE);
                                        } else {
                                            ll_kill.setOnClickListener(Shop_shouyeFragment.this);
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                            KillAdapter adapter = new KillAdapter(getActivity(), mDatas);
                                            adapter.setOnItemClickLitener(new KillAdapter.OnItemClickLitener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    // Any item click opens the sale activity with the
                                                    // whole list, not just the clicked item.
                                                    Intent intent = new Intent(getActivity(), KillActivity.class);
                                                    intent.putExtra("list", mDatas);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onItemLongClick(View view, int position) {
                                                }
                                            });
                                            mRecyclerView.setAdapter(adapter);
                                            // The countdown uses only the first item and the
                                            // server's time, both in milliseconds. For example,
                                            // start 0, end 7,200,000 and time 3,475,000 give
                                            // allTime 7200 and newTime (7,200,000 − 3,475,000) /
                                            // 1000 + 1 = 3726.
                                            time = Long.parseLong(object.getString("time"));
                                            allTime = (Long.parseLong(mDatas.get(0).getEnd_time()) - Long.parseLong(mDatas.get(0).getStart_time())) / 1000;
                                            String endTime = mDatas.get(0).getEnd_time();
                                            newTime = (Long.parseLong(endTime) - time) / 1000 + 1;//最后一秒
                                            // Splits seconds into h, m, s. For 3726: h = 1, m =
                                            // (3726 − 3600) / 60 = 2, s = 3726 − 3600 − 120 = 6,
                                            // so the view starts at 01:02:06.
                                            long h = newTime / 3600;
                                            long m = (newTime - h * 3600) / 60;
                                            long s = (newTime - h * 3600 - m * 60);
                                            String tv_s_str;
                                            String tv_m_str;
                                            String tv_h_str;
                                            // A one-character value gets a leading zero, so 6
                                            // becomes 06. Two or more characters are left as they
                                            // are, so hours above 99 show all their digits.
                                            if (String.valueOf(s).length() == 1) {
                                                tv_s_str = "0" + s;
                                            } else {
                                                tv_s_str = "" + s;
                                            }
                                            tv_s.setText(tv_s_str);
                                            if (String.valueOf(m).length() == 1) {
                                                tv_m_str = "0" + m;
                                            } else {
                                                tv_m_str = "" + m;
                                            }
                                            tv_m.setText(tv_m_str);
                                            if (String.valueOf(h).length() == 1) {
                                                tv_h_str = "0" + h;
                                            } else {
                                                tv_h_str = "" + h;
                                            }
                                            tv_h.setText(tv_h_str);
                                            // The task runs on the timer thread and never touches
                                            // views. It only posts message 0 to the Handler, which
                                            // updates the UI on the main thread.
                                            TimerTask task = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if (isUpdata) {// 需要更新UI就发个消息
                                                        handler.sendEmptyMessage(0);
                                                        // Stops posting once newTime reads 1 or less.
                                                        // Because the Handler decrements after the post, the
                                                        // last message usually takes newTime from 1 to 0,
                                                        // which triggers the end branch. The +1 added when
                                                        // newTime was set makes room for that last step.
                                                        if (newTime <= 1) {
                                                            isUpdata = false;
                                                        }
                                                    }
                                                }
                                            };
                                            // The first tick comes one second after scheduling,
                                            // and ticks repeat every second. Passing true makes
                                            // the timer thread a daemon, so it does not keep the
                                            // process alive.
                                            timer = new Timer(true);
                                            timer.schedule(task, 1000, 1000);// 每秒刷新一次
                                        }
                                    }
                                } else {
                                    ll_fb.setVisibility(View.GONE);
                                }
                            } else {
                                indicator.setVisibility(View.GONE);
                                mLooperViewPager.setVisibility(View.GONE);
                                iv_chaojixiche.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            indicator.setVisibility(View.GONE);
                            mLooperViewPager.setVisibility(View.GONE);
                            iv_chaojixiche.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                    }

                });
    }

    /**
     * Callback for clicks on the main listImg pager. It is left empty, so those clicks do nothing.
     */
    @Override
    public void ImageOnClick(int position) {
    }

    /**
     * Read by the timer thread and cleared either by that thread near the end or by onDestroy.
     */
    private Boolean isUpdata = true;//更新时间

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which is where handleMessage runs and updates the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message takes one second off newTime and redraws it with the same split and
            // zero padding as the first render. For example, 3726 becomes 3725, shown as 01:02:05.
            if (msg.what == 0) {// 每秒刷新倒计时
                newTime--;
                long h = newTime / 3600;
                long m = (newTime - h * 3600) / 60;
                long s = (newTime - h * 3600 - m * 60);
                String tv_s_str;
                String tv_m_str;
                String tv_h_str;
                if (String.valueOf(s).length() == 1) {
                    tv_s_str = "0" + s;
                } else {
                    tv_s_str = "" + s;
                }
                tv_s.setText(tv_s_str);
                if (String.valueOf(m).length() == 1) {
                    tv_m_str = "0" + m;
                } else {
                    tv_m_str = "" + m;
                }
                tv_m.setText(tv_m_str);
                if (String.valueOf(h).length() == 1) {
                    tv_h_str = "0" + h;
                } else {
                    tv_h_str = "" + h;
                }
                tv_h.setText(tv_h_str);
                // Progress is remaining over total as a whole percent. With newTime 1800 and
                // allTime 7200, c is 25.0 and d is 25. The pattern has no fraction digits, and
                // DecimalFormat rounds half-even by default, so 12.5 becomes 12.
                DecimalFormat df = new DecimalFormat("######0");//算百分比
                Double a = Double.parseDouble(newTime + "");
                Double b = Double.parseDouble(allTime + "");
                Double c = a / b * 100;
                int d = Integer.parseInt(df.format(c));
                if (litener != null) {
                    litener.upData(tv_h_str, tv_m_str, tv_s_str, d);
                }
                // At zero or below, the sale row stops responding to clicks, its container ll_fb
                // is hidden and the listener is told the sale ended. This branch runs on every
                // tick that finds newTime at or below zero.
                if (newTime <= 0) {
                    ll_kill.setOnClickListener(null);
                    ll_fb.setVisibility(View.GONE);
                    if (litener != null) {
                        litener.endTime();
                    }
                }
            }
        }
    };

    /**
     * One Intent to ShopListActivity is built up front and used only by the category cases. Each
     * pair of tile ids maps to one shopType string: 2, 3, 4 or 5.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent(getActivity(), ShopListActivity.class);
        switch (v.getId()) {
            case R.id.ll_shop_bzyh:
            case R.id.rl_biaozhun://保养
                i.putExtra("shopType", "2");
                startActivity(i);
                break;
            case R.id.ll_shop_xnts:
            case R.id.rl_tisheng://提升
                i.putExtra("shopType", "3");
                startActivity(i);
                break;
            case R.id.ll_shop_xhmr:
            case R.id.rl_xihu://洗护美容
                i.putExtra("shopType", "4");
                startActivity(i);
                break;
            case R.id.ll_shop_srdz:
            case R.id.rl_siren://私人定制
                i.putExtra("shopType", "5");
                startActivity(i);
                break;
            // The sale row's click was attached only when items were parsed, and it is removed
            // when the countdown ends. It opens the sale activity with the full list.
            case R.id.ll_kill:
                Intent it = new Intent(getActivity(), KillActivity.class);
                it.putExtra("list", mDatas);
                startActivity(it);
                break;
            default:
                break;
        }

    }

    /**
     * isUpdata is cleared before the timer is cancelled, so a task already running posts no new
     * message. After super, the lists and arrays are cleared and set to null; the null mDatas
     * makes any late banner response return at its first check.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            try {
                isUpdata = false;
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this != null) {
            super.onDestroy();
        }
        imageId2 = null;
        imagesAs2 = null;
        if (mDatas != null) {
            this.mDatas.clear();
            this.mDatas = null;
        }
        if (iv_map != null) {
            this.iv_map.clear();
            this.iv_map = null;
        }

        if (shopCarImg_id != null) {
            this.shopCarImg_id.clear();
            this.shopCarImg_id = null;
        }
        if (shopCardImg_id != null) {
            this.shopCardImg_id.clear();
            this.shopCardImg_id = null;
        }
        // Clears the shared instance reference.
        if (fragment != null) {
            fragment = null;
        }

    }
}
