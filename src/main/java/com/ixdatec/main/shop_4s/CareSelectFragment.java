/*
 * Shows a tabbed, sortable list of shops, each row with a horizontal strip of its goods, under an
 * auto-playing image banner. onCreateView binds the views and sets up the adapter, tabs and banner
 * in initView, then requests the shop list and the banner images. The shop list is fetched again
 * whenever sortField or brandId changes: on a tab selection, on a MsgBrand event, or when the host
 * activity calls changeBrand1. Each JSON response is parsed with Gson and handed to the adapter,
 * whose convert callback wires each row's clicks, with a login check, to the shop, goods and login
 * screens. The host must be a ShopSActivity, because onAttach and initChilidRcy cast to it.
 */
package com.ixdatec.main.shop_4s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.HomeBannerInfo;
import com.ixdatec.entity.MsgBrand;
import com.ixdatec.entity.ShopSEntity;
import com.ixdatec.main.HoneImgActivity;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.elevenact.ElevenActActivity;
import com.ixdatec.main.elevenact.LuckLotteryActivity;
import com.ixdatec.main.shop_4s.list.ShopGoodsDetailActivity;
import com.ixdatec.main.shop_4s.list.ShopSListActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.HorizontalListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//首页-4s店铺-精选
public class CareSelectFragment extends Fragment implements ShopSActivity.ChangeBrand {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the three
     * bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.banner)
    Banner banner;
    private View view;
    private List<ShopSEntity.ShopGoodsListBean> commodityListBeanList = new ArrayList<>();
    ChildCareAdp mAdapter;
    private List<ShopSEntity> shopSEntityList = new ArrayList<>();
    private List<String> fragmentNames = new ArrayList<>();
    /**
     * Sent as the sortField query parameter; the tab listener sets it to overall, sold or mark for
     * tabs 0, 1 and 2.
     */
    private String sortField = "overall";//排序字段
    /**
     * Sent as sortType; no shown code changes it, so every tab sorts descending.
     */
    private String sortType = "desc"; //排序方式
    /**
     * Starts empty, so the first request sends an empty brandId; it is replaced by MsgBrand events
     * and by changeBrand1.
     */
    private String brandId = ""; //品牌ＩＤ
    private String phone = ""; //电话
    private String shopId = ""; //商店ID
    private CommonRecyAdp commonRecyAdp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before getDataInfo, because the response handler writes into
        // commonRecyAdp, which initView creates.
        view = inflater.inflate(R.layout.fragment_care_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        getDataInfo();
        getHomeBanner();
        // The guard skips registering a second time when the view is rebuilt; registration is only
        // undone in onDestroy, and greenrobot EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Under greenrobot EventBus naming, this method receives MsgBrand posts on the main thread; a
     * null message is ignored, otherwise the brand is stored and the list reloaded.
     */
    public void onEventMainThread(MsgBrand msgInfo) {
        if (msgInfo != null) {
            brandId = msgInfo.brandId;
            getDataInfo();
        }
    }

    public void initView() {
        // initTabLayout reads indices 0 to 2 of this list, so these three titles must be added
        // before it runs.
        fragmentNames.add("综合");
        fragmentNames.add("销量");
        fragmentNames.add("关注度");
        recycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts on the empty shopSEntityList; getDataInfo later replaces its data
        // through setData.
        commonRecyAdp = new CommonRecyAdp(getContext(), R.layout.item_select_parent, shopSEntityList);
        recycle.setAdapter(commonRecyAdp);
        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder toolViewHolder, T t, int positon) {
                //对控件进行赋值,监听操作
                ShopSEntity dataBean = (ShopSEntity) t;
                // Runs for each bound row, so every listener here is attached again each time a
                // row is shown.
                if (dataBean != null) {
                    toolViewHolder.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a login the shop button only opens LoginActivity; with one
                            // it opens ShopSListActivity, passing the row's fields as strings.
                            if (Tools.userIsLogin()) {
                                Intent intent = new Intent(getContext(), ShopSListActivity.class);
                                String id = dataBean.getId() + "";
                                int isMark = dataBean.getIsMark();
                                Bundle bundle = new Bundle();
                                bundle.putInt("isMark", isMark);
                                bundle.putString("id", id);
                                bundle.putString("isMember", "" + dataBean.getIsMember());
                                bundle.putString("url", dataBean.getBrandImgUrl());
                                bundle.putString("name", dataBean.getShopName());
                                bundle.putString("number", "" + dataBean.getMarkNum());
                                bundle.putString("phone", "" + dataBean.getTel());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        }
                    });
                    HorizontalListView lv = (HorizontalListView) toolViewHolder.getView(R.id.lv);
                    List<ShopSEntity.ShopGoodsListBean> listBeen = dataBean.getShopGoodsList();
                    // The goods strip is hidden when the shop has no goods list or an empty one;
                    // initChilidRcy still runs for the row.
                    if (listBeen != null && listBeen.size() > 0) {
                        lv.setVisibility(View.VISIBLE);
                    } else {
                        lv.setVisibility(View.GONE);
                    }
                    String tel = "" + dataBean.getTel();
                    String shopId = "" + dataBean.getId();
                    initChilidRcy(lv, listBeen, tel, shopId);
                    String brandImgUrl = dataBean.getBrandImgUrl();
                    // A path without "http" in it gets the API host prepended, so a relative path
                    // such as img/a.png becomes a full address; empty values are left empty.
                    if (!TextUtils.isEmpty(brandImgUrl)) {
                        if (!brandImgUrl.contains("http")) {
                            brandImgUrl = "http://api.autoshop.example/" + brandImgUrl;
                        }
                    }
                    // setImage and setText take a click listener, so empty ones are passed to give
                    // these views no click action.
                    toolViewHolder.setImage(R.id.iv_snapProductName, brandImgUrl, new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View v) {
                        }
                    });
                    toolViewHolder.setText(R.id.tv_title, "" + dataBean.getShopName(), new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View v) {
                        }
                    });
                    toolViewHolder.setText(R.id.tv_guanzhui, "" + dataBean.getMarkNum(), new CommonViewHolder.OnClickListener() {
                        @Override
                        public void onClickListner(View v) {
                        }
                    });
                }
            }
        });
        //设置内置样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // Runs after the titles were added above, since the tabs take their text from
        // fragmentNames.
        initTabLayout();
    }

    //    知道@Fragment被添加到哪个Activity
    @Override
    public void onAttach(Context context) {
        // Registers this fragment with the host as its ChangeBrand listener; a host that is not a
        // ShopSActivity throws ClassCastException here.
        super.onAttach(context);
        ((ShopSActivity) context).setChangeBrand(this);
    }

    /**
     * Builds the query from sortField, sortType and brandId by plain concatenation, with no
     * encoding, and sends the cookie headers stored in preferences under cookie2. If success is
     * true, the data array replaces the adapter's list; if it is false, the list stays as it was.
     * The loading dialog is hidden on success, on a parse error and on a network error.
     */
    public void getDataInfo() {
        String url = "https://api.autoshop.example//api/auto_4s/car_shop/home_page.json" + "?sortField=" + sortField + "&sortType=" + sortType + "&brandId=" + brandId;
        Log.d("brandId", "" + brandId);
        Log.d("urlID", "" + url);
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", url, headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据sss：" + result);
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray objects = json.getJSONArray("data");
                        // parseDataS returns whatever parsed before a failure, so a bad element
                        // shortens the list instead of leaving it unchanged.
                        ArrayList<ShopSEntity> shopSEntities = parseDataS(objects);
                        commonRecyAdp.setData(shopSEntities);
                        commonRecyAdp.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Loads the banner entries, keeping only those with a non-empty img_url and prefixing each
     * with the API host. urlList and QuiseDatas are filled in the same loop, so banner position i
     * maps to QuiseDatas index i. For example, with three entries where the second has no image,
     * the banner shows two images and a click on position 1 opens the third entry.
     */
    public void getHomeBanner() {
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", "https://api.autoshop.example//api/auto_4s/car_shop/home_banner.json", headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据BANNER：" + result);
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray objects = json.getJSONArray("data");
                        final List<HomeBannerInfo> allDatas = parseData(objects);
                        final List<HomeBannerInfo> QuiseDatas = new ArrayList<>();
                        if (allDatas != null && allDatas.size() > 0) {
                            List<String> urlList = new ArrayList<>();
                            for (HomeBannerInfo h:allDatas) {
                                if(!TextUtils.isEmpty(h.getImg_url())){
                                    urlList.add("http://api.autoshop.example/" +h.getImg_url());
                                    QuiseDatas.add(h);
                                }
                            }
                            banner.setImages(urlList);
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    if (QuiseDatas.get(position) != null) {
                                        String href = QuiseDatas.get(position).getImg_href();
                                        // A null href becomes "", because switching on a null
                                        // String throws NullPointerException; "" then goes to the
                                        // default branch.
                                        switch (href == null ? "" : href) {
                                            // The lottery page opens without a login check, while
                                            // page:gift asks for a login first.
                                            case "page:lucky":
                                                Intent intent = new Intent(getActivity(), LuckLotteryActivity.class);
                                                startActivity(intent);
                                                break;
                                            case "page:gift":
                                                if (Tools.userIsLogin()) {
                                                    Intent intent1 = new Intent(getActivity(), ElevenActActivity.class);
                                                    startActivity(intent1);
                                                } else {
                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                }
                                                break;
                                            default:
                                                // Any other href opens the image viewer with the raw
                                                // img_url, without the host prefix the banner itself
                                                // uses.
                                                Intent intentImgUlr = new Intent(getActivity(), HoneImgActivity.class);
                                                intentImgUlr.putExtra("urlImg", QuiseDatas.get(position).getImg_url());
                                                startActivity(intentImgUlr);
                                                break;
                                        }
                                    }
                                }
                            });
                            banner.start();
                            banner.start();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
            }
        });
    }

    /**
     * Turns each array element into a HomeBannerInfo through Gson; any exception, such as a
     * non-object element that makes optJSONObject return null, stops the loop and returns the
     * entries parsed so far.
     */
    public ArrayList<HomeBannerInfo> parseData(JSONArray objects) {
        ArrayList<HomeBannerInfo> translist = new ArrayList<HomeBannerInfo>();
        try {
            Gson gson = new Gson();
            HomeBannerInfo trans;
            for (int i = 0; i < objects.length(); i++) {
                String jsonStr2 = objects.optJSONObject(i).toString();
                trans = gson.fromJson(jsonStr2, HomeBannerInfo.class);
                translist.add(trans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translist;
    }

    //设置顶部的tab
    private void initTabLayout() {
        // The first tab added is selected automatically, but the listener is attached only
        // afterwards, so building the tabs does not start a second fetch.
        for (int i = 0; i < 3; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentNames.get(i)));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    sortField = "overall";
                } else if (pos == 1) {
                    sortField = "sold";
                } else if (pos == 2) {
                    sortField = "mark";
                }
                // Every new selection reloads the list with the new sort field; reselecting the
                // current tab does nothing.
                getDataInfo();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Same Gson conversion as parseData, for shop entries; it returns an empty list for an empty
     * array.
     */
    public ArrayList<ShopSEntity> parseDataS(JSONArray objects) {
        ArrayList<ShopSEntity> translist = new ArrayList<ShopSEntity>();
        try {
            Gson gson = new Gson();
            ShopSEntity trans;
            for (int i = 0; i < objects.length(); i++) {
                String jsonStr2 = objects.optJSONObject(i).toString();
                trans = gson.fromJson(jsonStr2, ShopSEntity.class);
                translist.add(trans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return translist;
    }

    /**
     * Gives one row's HorizontalListView a new ChildCareAdp over that shop's goods, along with the
     * host activity's view pager. mAdapter is overwritten on each call, so it holds the adapter of
     * the last bound row.
     */
    public void initChilidRcy(HorizontalListView lv, final List<ShopSEntity.ShopGoodsListBean> shopGoodsListBeanList, final String phone, final String shopId) {
        mAdapter = new ChildCareAdp(getContext(), shopGoodsListBeanList, shopId);
        lv.setViewPager(((ShopSActivity)getActivity()).getViewpager());
        lv.setAdapter(mAdapter);
        // The click handler reads the same list the adapter shows, so position maps straight to a
        // goods item; without a login it opens LoginActivity instead of the goods detail.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.userIsLogin()) {
                    Intent intent = new Intent(getContext(), ShopGoodsDetailActivity.class);
                    intent.putExtra("goodId", "" + shopGoodsListBeanList.get(position).getId());
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("url", "" + shopGoodsListBeanList.get(position).getPic1());
                    intent.putExtra("name", "" + shopGoodsListBeanList.get(position).getName());
                    intent.putExtra("phone", "" + phone);
                    getActivity().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so events keep arriving while the view
        // is torn down and rebuilt.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void changeBrand(String a) {

    }

    @Override
    public void changeBrand1(String t) {
        // Called by the host activity with a brand id; it has the same effect as a MsgBrand event:
        // the brand is stored and the list reloaded.
        brandId = t;
        getDataInfo();
    }
}
