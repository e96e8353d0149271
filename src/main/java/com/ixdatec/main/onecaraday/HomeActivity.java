/*
 * Builds the car-shop home screen: a search entry, an auto-playing banner, a four-icon menu, a
 * three-item flash-sale row, a three-item group-buy row and a tabbed pager of discount cars.
 * initView wires every view and adapter, then starts three requests at once: initData fills the
 * tabs, initData2 fills the flash-sale row and then chains initData3 for the group-buy row, and
 * getBeans fills the banner. Every request sends the same cookie map, built from the "cookie2"
 * preference. Responses go into field lists that the adapters already hold by reference, so
 * callbacks add items and then notify the adapter. The beans list feeds both the banner images and
 * the routing when a banner is tapped, and queryState runs only when the third menu icon is
 * tapped.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.BannerBean;
import com.ixdatec.main.bean.DiscountCarBean;
import com.ixdatec.main.bean.FirsSaleBean;
import com.ixdatec.main.bean.HomeData;
import com.ixdatec.main.onecaraday.adapter.DiscountCarAdapter;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose layout and title come from setContentViews and setTitle, with the views built in
 * initView, which the base activity invokes with the inflated view.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_wish;
    private DiscountCarAdapter discountCarAdapter;
    Banner banner;
    RecyclerView rvMenu;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout rlQc;
    RecyclerView rvQc;
    RelativeLayout rlDiscount;
    RelativeLayout rlPc;
    RecyclerView rvPc;
    /**
     * Both adapters are bound to listqc and listpc once in initView; later responses change those
     * lists in place rather than replacing the adapters.
     */
    QuickAdapter<FirsSaleBean.ListBean> adapterqc;
    QuickAdapter<HomeData> adapterpc;
    /**
     * Drawable resource ids for the menu icons, in the same order as the position switch in the
     * menu adapter.
     */
    List<Integer> menu = new ArrayList<>();
    TextView tvTime3;
    TextView tv_time2;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_home;
    }

    @Override
    public String setTitle() {
        // Title text handed to the base activity for its header.
        return "环球每日一车";
    }

    /**
     * sousuoKuang is inherited from BaseActivity; here it is made visible and used as the entry to
     * the search screen.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        sousuoKuang.setVisibility(View.VISIBLE);
        sousuoKuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchMRYCActivity.class));
            }
        });
        tv_time2 = view.findViewById(R.id.tv_time2);

        img_wish = view.findViewById(R.id.img_wish);
        banner = view.findViewById(R.id.banner);
        rvMenu = view.findViewById(R.id.rv_menu);
        rlQc = view.findViewById(R.id.rl_qc);
        rlQc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, FlashSaleActivity.class));
            }
        });
        rvQc = view.findViewById(R.id.rv_qc);
        rlPc = view.findViewById(R.id.rl_pc);
        rlPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GroupBuyCarActivity.class));
            }
        });
        rvPc = view.findViewById(R.id.rv_pc);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        rlDiscount = view.findViewById(R.id.rl_discount);
        rlDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DiscountCarActivity.class));
            }
        });
        scrollView = view.findViewById(R.id.scrollView);

        tvTime3 = view.findViewById(R.id.tv_time3);
        tvTime3.setText(DataUtils.getCurrentTime(2));

        // The banner is set up but shows nothing until getBeans supplies images and calls start;
        // it then auto-plays every 3500 ms with a centred circle indicator.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // position indexes beans, so the images list given to the banner must stay in the same
        // order as beans for a tap to open the matching target.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type 0 opens an in-app screen picked by pageType (0 rush buy, 1 carpool details,
                // 2 discount-car details, the last two passing pageParams as "uuid"); type 1 opens
                // a web page with the banner's url and title. Any other type or pageType does
                // nothing.
                switch (beans.get(position).getType()) {
                    case 0:
                        switch (beans.get(position).getPageType()) {
                            case 0:
                                startActivity(new Intent(context, RushBuyCarActivity.class));
                                break;
                            case 1:
                                Intent intent = new Intent(context, CarpoolingDetailsActivity.class);
                                intent.putExtra("uuid", beans.get(position).getPageParams());
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent2 = new Intent(context, DiscountCarDetailsActivity.class);
                                intent2.putExtra("uuid", beans.get(position).getPageParams());
                                startActivity(intent2);
                                break;
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", beans.get(position).getPageUrl());
                        intent.putExtra("title", beans.get(position).getTitle());
                        startActivity(intent);
                        break;
                }
            }
        });

        //设置菜单
        menu.add(R.drawable.icon_hqms);
        menu.add(R.drawable.icon_hqtc);
        menu.add(R.drawable.icon_hqcz);
        menu.add(R.drawable.icon_xyc);
        rvMenu.setLayoutManager(new GridLayoutManager(this, 4));
        // Four icons in a four-column grid fill one row; the adapter position, not the icon,
        // decides the action, so reordering the menu.add calls changes what each icon opens.
        rvMenu.setAdapter(new QuickAdapter<Integer>(menu) {
            @Override
            public void convert(QuickAdapter.VH helper, final Integer item, final int position) {
                Glide.with(context).load(item).into((ImageView) helper.getView(R.id.img));
                helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 2 does not open a screen directly; queryState first asks the
                        // server whether an auto show is open.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(context, FlashSaleActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(context, GroupBuyCarActivity.class));
                                break;
                            case 2:
                                queryState();
                                break;
                            case 3:
                                startActivity(new Intent(context, WishingWellActivity.class));
                                break;
                        }
                    }
                });

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.itme_menumr;
            }
        });

        //设置抢车
        rvQc.setLayoutManager(new GridLayoutManager(this, 3));
        // Flash-sale cards in a three-column grid, so the three items kept by initData2 fill
        // exactly one row.
        adapterqc = new QuickAdapter<FirsSaleBean.ListBean>(listqc) {
            @Override
            public void convert(QuickAdapter.VH helper, final FirsSaleBean.ListBean data, int position) {
                // The item's pic1 is a relative path, prefixed with a fixed host to form the image
                // URL.
                Glide.with(context).load("http://api.carshop.example/" + data.getPic1()).into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.tv_name, data.getGoods_name());
                helper.setText(R.id.tv_special_price, "¥" + data.getSeckill_price());
                helper.setText(R.id.tv_price, "¥" + data.getGuide_price());
                helper.setTextSCX(R.id.tv_price);
                // A card gets a click listener only when total_stock is present and not "0"; a
                // null or "0" stock shows the remind3 badge and sets no listener on that card.
                if (data.getTotal_stock() != null && !"0".equals(data.getTotal_stock())) {
                    helper.setImgSRC(R.id.remind, R.drawable.remind4);
                    helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, FlastSaleDetailActivity.class);
                            intent.putExtra("goods_id", data.getGoods_id());
                            startActivity(intent);
                        }
                    });
                } else {
                    helper.setImgSRC(R.id.remind, R.drawable.remind3);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_qc;
            }
        };
        rvQc.setAdapter(adapterqc);
        //设置拼车
        rvPc.setLayoutManager(new GridLayoutManager(this, 3));
        // Group-buy cards reuse the flash-sale item layout, with the reminder badge hidden and the
        // card always clickable, opening details by uuid.
        adapterpc = new QuickAdapter<HomeData>(listpc) {
            @Override
            public void convert(QuickAdapter.VH helper, final HomeData data, int position) {
                Glide.with(context).load("http://api.carshop.example/" + data.getImage1()).into((ImageView) helper.getView(R.id.img));
                helper.setText(R.id.tv_name, data.getTitle());
                helper.setText(R.id.tv_special_price, "¥" + data.getGroup_price());
                helper.setText(R.id.tv_price, "¥" + data.getPrice());
                helper.setTextSCX(R.id.tv_price);
                helper.getView(R.id.remind).setVisibility(View.GONE);
                helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GroupBuyDetailsActivity.class);
                        intent.putExtra("uuid", data.getUuid());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_qc;
            }
        };
        rvPc.setAdapter(adapterpc);
        //设置滑动
        rvMenu.setNestedScrollingEnabled(false);
        // Nested scrolling is turned off on all three grids so the outer ScrollView handles
        // scrolling and the grids do not scroll on their own inside it.
        rvQc.setNestedScrollingEnabled(false);
        rvPc.setNestedScrollingEnabled(false);
        // initData, initData2 and getBeans each open the loading dialog and run concurrently.
        // Whichever callback finishes first hides it.
        initData();
        initData2();
        getBeans();
    }

    /**
     * Loads the discount-car categories; each category becomes one tab whose fragment shows at
     * most five of that category's entries.
     */
    private void initData() {
        UIHelper.showDialogForLoading(HomeActivity.this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/main.json";
        // The stored cookie string, or null if none was saved, is turned into the header map; the
        // other requests build the same map from the same key.
        String cookie3 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookies = SerialUtils.toMap(cookie3);
        Log.i("cx", "cookies ==" + cookies.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "commoditymain",
                url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String msg) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            Log.i("cx", "homedata == " + jsonObject.toString());
                            // When success is false the tabs stay as they were and no message is
                            // shown.
                            if (jsonObject.getBoolean("success")) {
                                // Both lists are emptied before refilling so that a repeated
                                // load does not duplicate tabs.
                                titles.clear();
                                mfragment.clear();
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic
                                // List<DiscountCarBean> type, so Gson builds typed beans rather
                                // than maps.
                                List<DiscountCarBean> titless = gson.fromJson(jsonObject.getJSONArray("tuanLists").toString(), new TypeToken<List<DiscountCarBean>>() {
                                }.getType());
                                for (int i = 0; i < titless.size(); i++) {
                                    titles.add(titless.get(i).getCategory());
                                    List<DiscountCarBean.TuanListBean> listf = new ArrayList<>();

                                    // Caps each tab at five entries: a category with 8 entries
                                    // keeps the first 5, one with 3 keeps all 3.
                                    if (titless.get(i).getTuanList().size() > 5) {
                                        listf.addAll(titless.get(i).getTuanList().subList(0, 5));
                                    } else {
                                        listf.addAll(titless.get(i).getTuanList());
                                    }
                                    mfragment.add(DiscountCarFragment.newInstance(listf));
                                }
                                // titles and mfragment are filled in the same loop, so tab i's
                                // title always belongs to fragment i.
                                discountCarAdapter = new DiscountCarAdapter(getSupportFragmentManager(), titles, mfragment);
                                viewPager.setAdapter(discountCarAdapter);
                                // setupWithViewPager creates the tabs from the pager's pages, so
                                // it must come after setAdapter.
                                tabLayout.setupWithViewPager(viewPager);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("cx", "homedata e == " + e.toString());
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        Log.i("cx", "homedata error ==" + error.toString());
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Backing lists for adapterqc and adapterpc, filled in place by initData2 and initData3.
     */
    List<FirsSaleBean.ListBean> listqc = new ArrayList<>();
    List<HomeData> listpc = new ArrayList<>();

    /**
     * Loads the flash-sale list and the session time; on success it leaves the loading dialog open
     * and starts initData3, whose callback hides it.
     */
    private void initData2() {
        UIHelper.showDialogForLoading(HomeActivity.this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/kill.json";
        String cookie3 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookies = SerialUtils.toMap(cookie3);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kill",
                url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String msg) {
                        Log.i("cx", "kill ==" + msg);
                        try {
                            JSONObject all = new JSONObject(msg);
                            String currentTime = all.getString("currentTime");
                            // Keeps everything from index 11 onward and appends ":00"; a
                            // currentTime shorter than 11 characters throws
                            // StringIndexOutOfBoundsException, not JSONException.
                            String s1 = currentTime.substring(11) + ":00";
                            tv_time2.setText(s1);
                            Gson gson = new Gson();
                            List<FirsSaleBean.ListBean> list3 = gson.fromJson(all.getJSONArray("data").toString(), new TypeToken<List<FirsSaleBean.ListBean>>() {
                            }.getType());
                            // Keeps at most three items for the single three-column row: 7 items
                            // add the first 3, 2 items add both.
                            if (list3.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    listqc.add(list3.get(i));
                                }
                            } else {
                                listqc.addAll(list3);
                            }
                            adapterqc.notifyDataSetChanged();
                            // Runs only after the flash-sale data is parsed, so the two rows load
                            // one after the other rather than in parallel.
                            initData3();
                        } catch (JSONException e) {
                            // A parse failure stops the chain before initData3, so the dialog is
                            // hidden here instead.
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        Log.i("cx", "kill error ==" + error.toString());
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the group-buy list, second in the chain started by initData2, and trims it to three
     * items the same way.
     */
    private void initData3() {
        String url = MyApplication.urlAPI + "api/commodity/4s/tuan.json";
        String cookie3 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookies = SerialUtils.toMap(cookie3);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "tuan",
                url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String msg) {
                        // Hides the dialog opened by initData2, on success or error alike.
                        UIHelper.hideDialogForLoading();
                        Log.i("cx", "tuan ==" + msg);
                        try {
                            JSONObject all = new JSONObject(msg);
                            Gson gson = new Gson();
                            List<HomeData> list3 = gson.fromJson(all.getJSONArray("data").toString(), new TypeToken<List<HomeData>>() {
                            }.getType());
                            if (list3.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    listpc.add(list3.get(i));
                                }
                            } else {
                                listpc.addAll(list3);
                            }
                            // The adapter already holds listpc, so notifying it is enough to show
                            // the new items.
                            adapterpc.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        Log.i("cx", "tuan error ==" + error.toString());
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Empty; every click in this screen is handled by an anonymous listener set in initView.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Asks whether an auto show is open; shows no loading dialog, and the result decides whether
     * to navigate or only show a toast.
     */
    private void queryState() {
        String url = MyApplication.urlAPI + "api/commodity/show/car.json";
        String cookie3 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookies = SerialUtils.toMap(cookie3);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "queryState",
                url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String msg) {
                        Log.i("cx", "queryState ==" + msg);
                        try {
                            JSONObject all = new JSONObject(msg);
                            // Status "1" opens the auto show with its showId; any other status
                            // shows a "stay tuned" toast.
                            if ("1".equals(all.getJSONObject("data").getString("status"))) {
                                Intent intent = new Intent(context, AutoShowActivity.class);
                                intent.putExtra("showId", all.getJSONObject("data").getString("showId"));
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        Log.i("cx", "queryState error ==" + error.toString());
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * titles and mfragment are parallel lists rebuilt by initData; beans and images feed the
     * banner from getBeans.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> mfragment = new ArrayList<>();
    List<BannerBean> beans = new ArrayList<>();
    List<String> images = new ArrayList<>();

    /**
     * Loads the banner entries for the home index; the beans it stores are used later to route
     * banner taps.
     */
    private void getBeans() {
        UIHelper.showDialogForLoading(HomeActivity.this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/banner.json?show_index=0";
        String cookie3 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookies = SerialUtils.toMap(cookie3);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "banner",
                url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String msg) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            Log.i("cx", "banner == " + jsonObject.toString());
                            if (jsonObject.getBoolean("success")) {
                                Gson gson = new Gson();
                                // beans is cleared before refilling so banner positions map only
                                // to the latest response.
                                beans.clear();
                                List<BannerBean> list = gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<BannerBean>>() {
                                }.getType());
                                beans.addAll(list);
                                // Builds one image URL per bean in the same order as beans, so
                                // banner position i points at beans.get(i).
                                for (BannerBean b : beans) {
                                    images.add("http://api.carshop.example/" + b.getBannerImg());
                                }
                                // setImages must come before start, because start builds the
                                // banner pages from the images already set.
                                banner.setImages(images);
                                banner.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("cx", "banner e == " + e.toString());
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                        Log.i("cx", "banner error ==" + error.toString());
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
