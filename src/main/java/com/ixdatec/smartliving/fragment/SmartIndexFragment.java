/*
 * Builds a shop home screen that fetches one JSON page from the server and uses it to fill a
 * banner carousel, a horizontal category menu, a horizontal exchange list, a vertical flash-sale
 * list with a countdown, and an optional popup ad. Loading runs once: onCreateView marks the view
 * ready and calls lazyLoad, which creates the flash-sale adapter and its binding callback before
 * the request starts, so the response handler can push data into adapters that already exist.
 * Relative image and link paths from the server become absolute URLs by prefixing the API host. A
 * Handler redraws the countdown once a second, and onDestroyView stops it and unbinds the views.
 */
package com.ixdatec.smartliving.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.SmartIndexBean;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.HomeDigitalActivity;
import com.ixdatec.smartliving.ShaListActivity;
import com.ixdatec.smartliving.SmartDetailActivity;
import com.ixdatec.smartliving.SmartSearchActivity;
import com.ixdatec.smartliving.admanager.AdEntity;
import com.ixdatec.smartliving.admanager.AdManager;
import com.ixdatec.smartliving.duihuan.ExchargeAreaActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.adp.SmartDuiHuanAdapter;
import com.ixdatec.smartliving.fragment.adp.SmartHomeAdapter;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartIndexFragment extends LazyFragment {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rl_youyuemenu)
    RecyclerView rlYouyuemenu;
    @BindView(R.id.rl_duihui)
    RecyclerView rlDuihui;
    @BindView(R.id.seach_text)
    EditText seachText;
    @BindView(R.id.lin_search)
    LinearLayout linSearch;
    @BindView(R.id.shop_header)
    RelativeLayout shopHeader;
    @BindView(R.id.tv_miaosha)
    TextView tvMiaosha;
    @BindView(R.id.rl_miaosha)
    RecyclerView rlMiaosha;
    /**
     * Adapter for the flash-sale list; created in initRecycleViewInfo and must exist before
     * getDataFromServer's response calls setData on it.
     */
    private CommonRecyAdp smartMiaoShaAdp;

    /**
     * Set in onCreateView once the views are bound; lazyLoad refuses to run before that.
     */
    private boolean isPrepared;

    private View view;                                                             //缓存Fragment view

    Unbinder unbinder;

    /**
     * Replaced by the server's category list on a successful response, then passed to
     * SmartHomeAdapter; click handlers index into this same list.
     */
    private List<SmartIndexBean.DataBean.MainClassListBean> mHomeItemList = new ArrayList<SmartIndexBean.DataBean.MainClassListBean>();

    // 上家头部滚动图片
    private List<SmartIndexBean.DataBean.BannerListBean> bannerListBeans = new ArrayList<>();
    //实例化视图
    private SmartHomeAdapter smartHomeAdapter;
    private SmartDuiHuanAdapter smartDuiHuanAdapter;

    /**
     * Starts empty so initDuiHuanItems can build its adapter before the server data arrives;
     * replaced by the server's brand list afterwards.
     */
    private List<SmartIndexBean.DataBean.LiveBrandListBean> mDuiHuanItemList = new ArrayList<>();

    private List<SmartIndexBean.DataBean.LiveActivityListBean> liveActivityListBeanList = new ArrayList<>();

    /**
     * Ad entries for the popup; only the first entry's image URL decides whether the popup is
     * shown.
     */
    private List<AdEntity> adEntityList = new ArrayList<>();
    /**
     * Countdown text views taken from the flash-sale row being bound; setTime writes to whichever
     * row was bound last.
     */
    private TextView miaosha_shi;
    private TextView miaosha_minter;
    private TextView miaosha_second;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    private boolean mHasLoadedOnce = false;

    public static SmartIndexFragment newInstance(String content) {
        SmartIndexFragment fragment = new SmartIndexFragment();
        return fragment;
    }

    /**
     * Inflates the layout, binds the views, and marks the fragment ready before calling lazyLoad,
     * because lazyLoad returns early while isPrepared is false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_smart_index, container, false);
        unbinder = ButterKnife.bind(this, view);
        isPrepared = true;
        // Not focusable, so a tap on the search field reaches the click handler and opens the
        // search screen instead of a keyboard.
        seachText.setFocusable(false);
        lazyLoad();
        return view;

    }

    /**
     * Sends the home page request with the stored cookie and, on success, fills every section from
     * one SmartIndexBean parsed by Gson; on error or a JSON failure it only hides the loading
     * dialog.
     */
    private void getDataFromServer() {

        // The cookie string saved under "cookie2" is turned into a header map by SerialUtils and
        // sent with the request.
        String string = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(string);

        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "smartindex", "  https://lifeapi.smartlife.example/api/home_page", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {

                try {
                    UIHelper.hideDialogForLoading();
                    // ButterKnife's unbind in onDestroyView sets bound fields to null, so a null
                    // tvMiaosha means the view is gone and nothing may be touched.
                    if (tvMiaosha == null) {//界面已销毁
                        return;
                    }
                    JSONObject obj = new JSONObject(result);
                    Log.d("tag", result.toString());
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // which lands in the catch block below.
                    Boolean isSue = obj.getBoolean("success");

                    if (isSue) {
                        SmartIndexBean testJson = GsonUtil.fromJson(result, SmartIndexBean.class);
                        //广告图片

                        if (testJson.getData() != null && testJson.getData().getBannerList() != null) {
                            bannerListBeans = testJson.getData().getBannerList();
                        }
                        // A path with "http" anywhere in it is kept as is; any other path gets the
                        // host prefix, so "img/a.jpg" becomes the host URL followed by
                        // "img/a.jpg".
                        if (bannerListBeans != null && bannerListBeans.size() > 0) {
                            ArrayList<String> data = new ArrayList<String>();
                            for (SmartIndexBean.DataBean.BannerListBean bannerListBeanInfo : bannerListBeans) {
                                String titlePicture = bannerListBeanInfo.getTitlePicture();
                                if (!TextUtils.isEmpty(titlePicture) && titlePicture.contains("http")) {
                                    data.add(bannerListBeanInfo.getTitlePicture());
                                } else {
                                    data.add("http://api.smartlife.example/" + bannerListBeanInfo.getTitlePicture());
                                }
                            }
                            initBanner(data);
                        }

                        //图标二级分类
                        if (testJson.getData() != null && testJson.getData().getMainClassList() != null) {
                            // Image paths are rewritten in place on the list itself, so the
                            // adapter built in initItems receives absolute URLs.
                            mHomeItemList = testJson.getData().getMainClassList();
                            for (int i = 0; i < mHomeItemList.size(); i++) {
                                String classifyImg = mHomeItemList.get(i).getClassifyImg();
                                if (!TextUtils.isEmpty(classifyImg)) {
                                    if (classifyImg.contains("http")) {
                                        mHomeItemList.get(i).setClassifyImg(classifyImg);
                                    } else {
                                        mHomeItemList.get(i).setClassifyImg("http://api.smartlife.example/" + classifyImg);
                                    }
                                }
                            }


                        }

                        if (mHomeItemList != null && mHomeItemList.size() > 0) {
                            initItems();
                        }

                        // Runs whether or not brand data came back; the adapter it creates is
                        // needed before setmDatas is called further down, otherwise
                        // smartDuiHuanAdapter would still be null there.
                        initDuiHuanItems();


                        //高频秒杀与活动
                        if (testJson.getData() != null && testJson.getData().getLiveActivityList() != null && testJson.getData().getLiveActivityList().size() > 0) {

                            // The flash-sale heading is shown only when the activity list is
                            // non-empty; the adapter then gets the new list and redraws, which
                            // calls the binding callback set in initLisenter.
                            tvMiaosha.setVisibility(View.VISIBLE);
                            liveActivityListBeanList = testJson.getData().getLiveActivityList();
                            smartMiaoShaAdp.setData(liveActivityListBeanList);
                            smartMiaoShaAdp.notifyDataSetChanged();
                        } else {
                            tvMiaosha.setVisibility(View.GONE);
                        }


                        //电子兑换
                        if (testJson.getData() != null && testJson.getData().getLiveBrandList() != null) {
                            mDuiHuanItemList = testJson.getData().getLiveBrandList();
                            smartDuiHuanAdapter.setmDatas(mDuiHuanItemList);
                            smartDuiHuanAdapter.notifyDataSetChanged();
                        }


                        //广告请求

                        SmartIndexBean.DataBean.ElasticImgBean elasticImg = testJson.getData() != null ? testJson.getData().getElasticImg() : null;
                        // A popup entry is built only when the ad has a picture; an empty picture
                        // returns from the whole handler, so no ad is shown.
                        if (elasticImg != null) {
                            AdEntity adEntity = new AdEntity();

                            if (TextUtils.isEmpty(elasticImg.getTitlePicture())) {
                                return;
                            }

                            String titlePicture = elasticImg.getTitlePicture();
                            if (!TextUtils.isEmpty(titlePicture) && titlePicture.contains("http")) {
                                adEntity.setImg_url(titlePicture);
                            } else {
                                adEntity.setImg_url("http://api.smartlife.example/" + titlePicture);
                            }
                            String titleUrl = elasticImg.getTitleUrl();
                            // Relative link paths get the https host prefix, absolute ones are
                            // kept, and a null link becomes an empty string, which later means a
                            // tap only closes the popup.
                            if (!TextUtils.isEmpty(titleUrl) && !titleUrl.contains("http")) {
                                adEntity.setImg_herf("https://api.smartlife.example/" + titleUrl);
                            } else if (titleUrl != null) {
                                adEntity.setImg_herf("" + titleUrl);
                            } else {
                                adEntity.setImg_herf("");
                            }
                            adEntityList.add(adEntity);

                        }
                        // With no entry or an empty first image URL, the popup is skipped.
                        if (adEntityList.size() == 0 || TextUtils.isEmpty(adEntityList.get(0).getImg_url())) {
                            return;

                        }

                        // The popup opens before its click listener is attached; a tap with a link
                        // opens the link in Web_Common_Activity with an empty title and hides the
                        // popup, and a tap without one just hides it.
                        final AdManager adManager = new AdManager(getActivity(), adEntityList);
                        adManager.show();
                        adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
                            @Override
                            public void onImageClick(View view, AdEntity adInfo) {
                                if (!TextUtils.isEmpty(adInfo.getImg_herf())) {
                                    Intent intent = new Intent(getActivity(), Web_Common_Activity.class);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url", adInfo.getImg_herf());
                                    startActivity(intent);
                                    adManager.hide();
                                } else {
                                    adManager.hide();
                                }

                            }
                        });


                    }
                } catch (JSONException e) {
                    // Parse failures still hide the loading dialog so the screen is not left
                    // blocked.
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
     * 首页轮播图
     */
    private void initBanner(List<String> data) {
        // Configures the carousel with circle indicators, a Glide loader and 3.5-second autoplay;
        // start must come after all setters, as noted at its call.
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片加载地址
        banner.setImages(data);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    /**
     * 初始化首页分类选项
     */
    private void initItems() {
        // Builds a horizontal menu from mHomeItemList and attaches its click handler; called only
        // when the list is non-empty.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


        smartHomeAdapter = new SmartHomeAdapter(getContext(), mHomeItemList);
        rlYouyuemenu.setAdapter(smartHomeAdapter);
        rlYouyuemenu.setLayoutManager(llm);
        itemsClick();
    }

    /**
     * 电子兑换分类
     */
    private void initDuiHuanItems() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        smartDuiHuanAdapter = new SmartDuiHuanAdapter(getContext(), mDuiHuanItemList);
        rlDuihui.setAdapter(smartDuiHuanAdapter);
        rlDuihui.setLayoutManager(llm);
        itemsDuiHuanClick();
    }


    /**
     * 首页Item监听
     */
    private void itemsClick() {
        // The item at the clicked position decides the target: uuid "001" triggers an auto-login
        // request, any other uuid opens HomeDigitalActivity with that uuid as classifyId and the
        // category name as title.
        smartHomeAdapter.setOnItemClickListener(new SmartHomeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), HomeDigitalActivity.class);
                String uuid = mHomeItemList.get(position).getUuid();
                if ("001".equals(uuid)) {
                    getDataInfo(mHomeItemList.get(position).getClassifyName());

                } else {
                    intent.putExtra("classifyId", uuid);
                    intent.putExtra("title", "" + mHomeItemList.get(position).getClassifyName());
                    startActivity(intent);
                }

                switch (position) {
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }
        });
    }

    /**
     * Requests a login URL with the stored cookie; on success it opens ChengQuanH5Activity with
     * that URL and the category name, otherwise it shows the server's "msg" in a long toast.
     */
    private void getDataInfo(final String name) {

        String string = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map = SerialUtils.toMap(string);

        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "oc", "  https://lifeapi.smartlife.example/oc/autoLogin", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {

                    UIHelper.hideDialogForLoading();
                    // The response may arrive after the fragment has left its activity; starting
                    // an activity or showing a toast then would have no context.
                    if (getActivity() == null) {//界面已关闭
                        return;
                    }
                    JSONObject obj = new JSONObject(result);

                    Boolean isSue = obj.getBoolean("success");
                    if (isSue) {
                        // Reads data.url; a missing "data" or "url" throws JSONException and only
                        // hides the dialog.
                        JSONObject object = obj.getJSONObject("data");
                        String url = object.getString("url");
                        Intent intent = new Intent(getContext(), ChengQuanH5Activity.class);

                        intent.putExtra("webUrl", url);
                        intent.putExtra("title", name);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(), "" + obj.getString("msg"), Toast.LENGTH_LONG).show();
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
     * 高频秒杀活动
     */

    private void initRecycleViewInfo() {


        // The adapter wraps liveActivityListBeanList while it is still empty; rows appear once the
        // response calls setData.
        smartMiaoShaAdp = new CommonRecyAdp(getContext(), R.layout.item_miao_sha, liveActivityListBeanList);

        rlMiaosha.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rlMiaosha.setAdapter(smartMiaoShaAdp);


    }

    /**
     * Countdown length in milliseconds, set from the bound activity's remaining seconds multiplied
     * by 1000.
     */
    long remainingTime = 0;

    // 每秒刷新一次倒计时
    private Handler handler = new Handler() {
        // Each tick redraws the countdown and schedules the next one a second later while elapsed
        // ticks have not passed remainingTime; with remainingTime 3000 it shows 3, 2, 1 and 0
        // seconds, then stops.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setTime();
            if (remainingTime - 1000 * tickCount >= 0) {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Number of ticks setTime has drawn; the shown time is remainingTime minus this many seconds.
     */
    int tickCount = 0;

    /**
     * Converts the time left into two-digit hour, minute and second text and advances tickCount;
     * negative time is clamped to zero.
     */
    public void setTime() {
        long currentRealTime = remainingTime - 1000 * tickCount;
        if (currentRealTime < 0) {
            currentRealTime = 0;
        }
        long hour = 0, minter = 0, second = 0;
        //得到小时数
        hour = currentRealTime / (1000 * 60 * 60);
        // Example: 3,725,400 ms gives 1 hour; the 125,400 ms left gives 2 minutes; 3,725,400 mod
        // 60,000 is 5,400 ms, rounded to 5 seconds, shown as 01:02:05.
        long hour1 = (1000 * 60 * 60) * hour;

        //得到时分钟
        minter = (currentRealTime - hour1) / (1000 * 60);

        //得到秒数
        float i = (currentRealTime % (1000 * 60)) / (float) 1000;
        second = Math.round(i);
        // Values below 10 get a leading zero; hours of 100 or more are shown in full.
        if (hour >= 10) {
            miaosha_shi.setText("" + hour);
        } else {
            miaosha_shi.setText("0" + hour);
        }
        Log.d("time", remainingTime + "!" + hour + minter + second);
        if (minter >= 10) {
            miaosha_minter.setText("" + minter);
        } else {
            miaosha_minter.setText("0" + minter);
        }

        if (second >= 10) {
            miaosha_second.setText("" + second);
        } else {
            miaosha_second.setText("0" + second);
        }
        tickCount++;

    }


    /**
     * Sets how each flash-sale row is bound: scene and name text, the countdown views, the
     * countdown start, a "more" link to ShaListActivity, and a nested goods list.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initLisenter() {

        smartMiaoShaAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T bean, int position) {
                // The list holds LiveActivityListBean items, so the generic bean is cast to that
                // type.
                SmartIndexBean.DataBean.LiveActivityListBean liveActivityListBean = (SmartIndexBean.DataBean.LiveActivityListBean) bean;
                holder.setText(R.id.tv_time, "" + liveActivityListBean.getActivityScene());
                holder.setText(R.id.tv_active_name, "" + liveActivityListBean.getActivityName());
                miaosha_shi = (TextView) holder.getView(R.id.tv_miaosha_shi);
                miaosha_minter = (TextView) holder.getView(R.id.tv_miaosha_minter);
                miaosha_second = (TextView) holder.getView(R.id.tv_miaosha_second);


                LinearLayout lin_more = (LinearLayout) holder.getView(R.id.lin_more);
                // Remaining time arrives in seconds and is stored in milliseconds for setTime.
                remainingTime = liveActivityListBean.getRemainingTime() * 1000;
                // Starts ticking only when no tick is pending, so rebinding rows does not stack
                // several one-second loops.
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessage(0);
                }
                lin_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShaListActivity.class);
                        startActivity(intent);
                    }
                });

                // Each row holds its own horizontal goods list, built from the goods of the
                // activity at this position.
                RecyclerView recycle = ((RecyclerView) holder.getView(R.id.recycle));
                updateDetailsRecycle(recycle, position);

            }


        });

    }

    /**
     * Builds the horizontal goods list for one flash-sale row, showing original and sale price and
     * opening the product detail screen when the image is tapped.
     */
    public void updateDetailsRecycle(RecyclerView recycle, int position) {

        // The position must be valid in liveActivityListBeanList, which holds because the outer
        // adapter binds rows from that same list.
        final List<SmartIndexBean.DataBean.LiveActivityListBean.GoodsListBean> goodsList = liveActivityListBeanList.get(position).getGoodsList();


    final CommonRecyAdp commonRecyAdp = new CommonRecyAdp(getContext(), R.layout.item_miaochild, goodsList);
    commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
        @Override
        public <T> void convert(CommonViewHolder holder, final T bean, int position) {
            SmartIndexBean.DataBean.LiveActivityListBean.GoodsListBean goodsListBean = (SmartIndexBean.DataBean.LiveActivityListBean.GoodsListBean) bean;
            // The price click listeners are empty, so the price text does nothing on tap.
            holder.setText(R.id.tv_itemOldprice, "" + getPrice(goodsListBean.getCommodityPrice()), new CommonViewHolder.OnClickListener() {
                @Override
                public void onClickListner(View v) {
                }
            });
            holder.setText(R.id.tv_itemCurrentprice, "" + getPrice(goodsListBean.getSpikePrice()), new CommonViewHolder.OnClickListener() {
                @Override
                public void onClickListner(View v) {
                }
            });

            String picture = goodsListBean.getPicture();
            // Relative picture paths get the http host prefix; empty or absolute ones are passed
            // on unchanged.
            if (!TextUtils.isEmpty(picture) && !picture.contains("http")) {
                picture = "http://api.smartlife.example/" + picture;
            }

            holder.setImage(R.id.iv_itemImg, picture, new CommonViewHolder.OnClickListener() {
                @Override
                public void onClickListner(View v) {

                    // The tapped item's commodity uuid is passed to SmartDetailActivity under
                    // "commodityInfoUuid".
                    String commodityUuid = ((SmartIndexBean.DataBean.LiveActivityListBean.GoodsListBean) bean).getCommodityUuid();
                    Intent intent = new Intent(getActivity(), SmartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityInfoUuid", commodityUuid);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

        }


    });

    recycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    recycle.setAdapter(commonRecyAdp);
}


    /**
     * Formats a price without grouping and without trailing zeros, keeping up to eleven decimals:
     * 12.50 becomes "12.5" and 30.0 becomes "30"; multiplying by 1.0 leaves the value unchanged.
     */
    public String getPrice(double price){

        DecimalFormat df = new DecimalFormat( "###################.###########" );
        double d =1.0;
        String dd =df.format(price*d);
        return dd;
    }


    /**
     * 电子兑换
     */
    private void itemsDuiHuanClick() {
        // Opens ExchargeAreaActivity for the clicked brand, passing its uuid as a string under
        // "typeId".
        smartDuiHuanAdapter.setOnItemClickListener(new SmartDuiHuanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), ExchargeAreaActivity.class);
                intent.putExtra("typeId","" + mDuiHuanItemList.get(position).getUuid());
                startActivity(intent);

            }
        });

    }

    @OnClick({R.id.backimage, R.id.lin_search,R.id.seach_text})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon closes the host activity, not just this fragment.
            case R.id.backimage:
                //返回
                getActivity().finish();
                break;
            // Both the search row and the search field open the search screen.
            case R.id.lin_search:
            case R.id.seach_text:
                //实物搜索
                startActivity(new Intent(getContext(), SmartSearchActivity.class));

                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending ticks stops the countdown from writing to views after the view is
        // destroyed.
        handler.removeMessages(0);
        // Unbinding sets the bound views to null, which the response handler checks through
        // tvMiaosha.
        unbinder.unbind();
    }

    /**
     * 常用方法，弹出提示
     *
     * @param context
     * @param msg
     */
    public void showAlertDialog(Context context, String msg) {
        // Shows a short toast centred on the screen.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void lazyLoad() {
        // Runs only once the view is bound, the fragment is visible by the inherited flag, and no
        // load has happened yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // The flash-sale adapter and its callback must exist before the request, since the
        // response handler uses smartMiaoShaAdp directly.
        initRecycleViewInfo();
        initLisenter();

        // The flag is set before the request, so a failed request is not retried by a later
        // lazyLoad call.
        mHasLoadedOnce = true;
        getDataFromServer();
    }
}
