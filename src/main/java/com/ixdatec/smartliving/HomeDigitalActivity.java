/*
 * Shows a category landing screen. onCreate reads the classifyId and title extras, binds the views
 * and builds two lists with empty data: a vertical flash-sale list and a horizontal recommendation
 * list. It then requests the category page. The response callback puts the server lists into those
 * two adapters, shows or hides the flash-sale block and loads the bottom banner image. Binding a
 * flash-sale row points the shared countdown views at that row, sets remainingTime and starts one
 * per-second Handler chain; the chain drives setTime until the time runs out or onDestroy removes
 * its messages.
 */
package com.ixdatec.smartliving;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.HomeDigitalEntity;
import com.ixdatec.entity.HomeDigitalEntity.DataBean.BannerBean;
import com.ixdatec.entity.HomeDigitalEntity.DataBean.CommodityListBean;
import com.ixdatec.entity.HomeDigitalEntity.DataBean.LiveActivityListBean;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDigitalActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recy_shop)
    RecyclerView recyShop;
    @BindView(R.id.recy_tuijian)
    MyRecycleview recyTuijian;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.lin_qianggou)
    LinearLayout linQianggou;
    /**
     * These three are not bound by ButterKnife. They hold the countdown text views of whichever
     * flash-sale row was bound last, and they stay null until the first row binding.
     */
    TextView miaosha_shi;
    TextView miaosha_minter;
    TextView miaosha_second;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lin_more)
    LinearLayout linMore;
    /**
     * Both adapters are created in onCreate before the request is sent, because the response
     * callback calls setData on them directly.
     */
    private CommonRecyAdp recyShopAdp;
    private CommonRecyAdp recyTujiJianAdp;
    /**
     * Starts empty so the adapter has a list before the response arrives; the response then
     * replaces it with the server list.
     */
    private List<CommodityListBean> commodityListBeanList = new ArrayList<>();

    /**
     * Must hold the same list as recyShopAdp, because updateDetailsRecycle looks up each row's
     * goods by position in this field.
     */
    private List<LiveActivityListBean> liveActivityListBeanList = new ArrayList<>();// 秒抢

    private BannerBean bannerBean = null;
    /**
     * Sent as the classifyId query parameter and passed on as the uuid extra to the search screen.
     * It comes from the launching intent, so it is null when that extra is absent.
     */
    private String classifyId = "";

    /**
     * Flash-sale time left in milliseconds. It is reset on each row binding from the server's
     * value in seconds.
     */
    long remainingTime = 0;
    /**
     * Each message updates the countdown and posts the next one a second later, so the chain runs
     * until the countdown reaches zero or what=0 messages are removed. setTime needs the miaosha views, which are only assigned
     * in the flash-sale row binding before the first message is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setTime();

            // setTime has already advanced index, so the chain continues while the time for the
            // next tick is not negative. Example: remainingTime 3,000 shows 03, 02, 01 and 00
            // seconds; after the fourth tick, 3,000 - 4,000 is negative and no message is posted.
            if (remainingTime - (index * 1000) >= 0) {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * 设置秒杀时间
     */
    int index = 0;

    /**
     * Renders the countdown for tick number index: each tick subtracts one more second from
     * remainingTime (milliseconds). Whole days count as 24 hours each. Example: remainingTime
     * 90,061,000 ms and index 0 give "25" hours, "01" minutes, "01" seconds.
     */
    public void setTime() {
        // Clamped to zero so a late tick shows 00:00:00 rather than negative fields.
        long time = remainingTime - (index * 1000);
        if (time < 0) {
            time = 0;
        }
        long hour = (time / (60 * 60 * 1000));
        time = time - (hour * (60 * 60 * 1000));
        // After the whole hours are removed, time is under one hour, so min falls in 0..59.
        long min = ((time / (60 * 1000)));

        // When remainingTime comes from whole seconds, this remainder is a multiple of 1,000, so
        // the rounding yields an exact value in 0..59.
        long s = Math.round((time % (60 * 1000)) / 1000.0F);

        // Values under 10 get a leading zero, so each field is at least two digits; for example, 7
        // becomes "07".
        if (hour >= 10) {
            miaosha_shi.setText("" + hour);
        } else {
            miaosha_shi.setText("0" + hour);
        }
        Log.d("time", "" + remainingTime + "!" + hour + min + s);
        if (min >= 10) {
            miaosha_minter.setText("" + min);
        } else {
            miaosha_minter.setText("0" + min);
        }
        if (s >= 10) {
            miaosha_second.setText(s + "");
        } else {
            miaosha_second.setText("0" + s);
        }
        // Advances to the next second; handleMessage reads the new value to decide whether to post
        // again.
        index++;
    }

    private String title = "";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_digital);
        // Must follow setContentView, because the binding looks up views in the layout just set.
        ButterKnife.bind(this);
        classifyId = getIntent().getStringExtra("classifyId");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // Adapters and their callbacks are set up before the request so the response callback
        // finds them ready.
        initShopRecy();
        initTuiJianRecy();
        getClassifyPage();
    }

    /**
     * 获取首页数码界面数据
     */
    private void getClassifyPage() {
        // The loading dialog is hidden on every path below: success, JSON parse failure and
        // network error.
        UIHelper.showDialogForLoading(this, "", true);
        String urll = "  https://life.vendor.example/api/classify_page?classifyId=" + classifyId;// 智能生活首页数据
        // The cookie string stored under "cookie2" is converted into the parameter map sent with
        // the request.
        Map<String, String> param = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "smartindex", urll, param, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing or cannot be read
                    // as a boolean; the catch then only hides the dialog. A false value leaves the
                    // screen unchanged.
                    boolean isSusses = object.getBoolean("success");
                    if (null != object && isSusses) {
                        Log.d("sss", response.toString());
                        HomeDigitalEntity entity = GsonUtil.fromJson(response, HomeDigitalEntity.class);
                        if (entity != null && entity.getData() != null) {
                            //限时秒抢
                            liveActivityListBeanList = entity.getData().getLiveActivityList();
                            // A null or empty list hides the whole flash-sale section, so no row
                            // binds and no countdown starts.
                            if (liveActivityListBeanList != null && liveActivityListBeanList.size() > 0) {
                                //限时秒抢
                                recyShopAdp.setData(liveActivityListBeanList);
                                recyShopAdp.notifyDataSetChanged();
                                linQianggou.setVisibility(View.VISIBLE);
                            } else {
                                linQianggou.setVisibility(View.GONE);
                            }
                            //为你推荐
                            commodityListBeanList = entity.getData().getCommodityList();
                            recyTujiJianAdp.setData(commodityListBeanList);
                            recyTujiJianAdp.notifyDataSetChanged();
                            //最下面的图片
                            bannerBean = entity.getData().getBanner();
                            if (bannerBean != null) {
                                String url = bannerBean.getTitlePicture();
                                if (!TextUtils.isEmpty(url)) {
                                    int site = url.indexOf("http");
                                    if (site == -1) {
                                        url = "http://img.vendor.example/" + url;
                                    }
                                }
                                ImageLoaderUtils.setImageLoader(HomeDigitalActivity.this, url, ivShow, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                            } else {
                                // With no banner, an empty URL is passed together with the same
                                // placeholder drawables.
                                ImageLoaderUtils.setImageLoader(HomeDigitalActivity.this, "", ivShow, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                            }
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
        });
    }

    @OnClick({R.id.backimage, R.id.lin_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.lin_more:
                // The "more" link opens SmartSearchActivity for this category, passing classifyId
                // as the uuid extra and type "1".
                Intent intent = new Intent(HomeDigitalActivity.this, SmartSearchActivity.class);
                intent.putExtra("uuid", classifyId);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * 秒杀
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initShopRecy() {
        // Vertical list of flash-sale activities; its rows are bound through the callback set in
        // initLisenter.
        recyShop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyShopAdp = new CommonRecyAdp(HomeDigitalActivity.this, R.layout.item_digital_qianggou, liveActivityListBeanList);
        recyShop.setAdapter(recyShopAdp);
        // The callback is set here, before any data arrives, so the first rows bound after setData
        // get the countdown and their nested goods lists.
        initLisenter();
    }

    /**
     * 秒杀监听
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initLisenter() {
        recyShopAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T bean, int position) {
                LiveActivityListBean listBean = (LiveActivityListBean) bean;
                // These fields are overwritten on every row binding, so with several activities
                // the countdown appears only in the last bound row.
                miaosha_shi = (TextView) holder.getView(R.id.tv_miaosha_shi);
                miaosha_minter = (TextView) holder.getView(R.id.tv_miaosha_minter);
                miaosha_second = (TextView) holder.getView(R.id.tv_miaosha_second);

                // Converts the server's seconds to milliseconds; for example, 3,600 becomes
                // 3,600,000 and shows as 01:00:00.
                remainingTime = listBean.getRemainingTime() * 1000;
                // keep a single countdown tick chain running
                if (!handler.hasMessages(0)) {
                    // If the chain already stopped at zero, a later binding starts it again.
                    // Because setTime clamps the time, it then shows 00:00:00 for one tick and
                    // stops.
                    handler.sendEmptyMessage(0);
                }
                RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycle);
                // Each binding builds a fresh adapter for the row's goods, so a recycled row shows
                // the goods of the position it is now bound to.
                updateDetailsRecycle(recycleView, position);
            }
        });
    }


    public void updateDetailsRecycle(RecyclerView recycleView, int posititon) {
        // The position is looked up in liveActivityListBeanList, so this field must be the list
        // that was given to recyShopAdp.
        final List<LiveActivityListBean.GoodsListBean> goodsList = liveActivityListBeanList.get(posititon).getGoodsList();
        CommonRecyAdp recycleAdp = new CommonRecyAdp(HomeDigitalActivity.this, R.layout.item_qianggou_child, goodsList);
        recycleAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T bean, int position) {
                final LiveActivityListBean.GoodsListBean listBean = (LiveActivityListBean.GoodsListBean) bean;
                Double onePrice = listBean.getCommodityPrice();
                String one = null;
                if (onePrice != null) {
                    // The int cast drops the fraction, so 99.9 shows as "99"; multiplying by 1.0
                    // does not change the value.
                    int oneInt = (int) (onePrice * 1.0);
                    one = oneInt + "";
                }

                Double twoPrice = listBean.getSpikePrice();
                String two = null;
                if (twoPrice != null) {
                    int twoInt = (int) (twoPrice * 1.0);
                    two = twoInt + "";
                }
                // Old price, current price, name and picture all get the same handler, which opens
                // SmartDetailActivity with the commodityInfoUuid extra.
                holder.setText(R.id.tv_itemOldprice, "" + one, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_itemCurrentprice, "" + two, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_name, "" + listBean.getCommodityName(), new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // Uses the same relative-path rule as the banner: a path without "http" gets the
                // image host prefix.
                String url = listBean.getPicture();
                if (!TextUtils.isEmpty(url)) {
                    int site = url.indexOf("http");
                    if (site == -1) {
                        url = "http://img.vendor.example/" + url;
                    }
                }
                holder.setImage(R.id.iv_itemImg, url, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });

        // Horizontal, so each activity's goods scroll sideways inside its vertical row.
        recycleView.setLayoutManager(new LinearLayoutManager(HomeDigitalActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recycleView.setAdapter(recycleAdp);
    }

    /**
     * 为你推荐
     */
    private void initTuiJianRecy() {
        recyTuijian.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Uses the same item layout as the flash-sale goods but binds CommodityListBean fields.
        recyTujiJianAdp = new CommonRecyAdp(HomeDigitalActivity.this, R.layout.item_qianggou_child, commodityListBeanList);
        recyTuijian.setAdapter(recyTujiJianAdp);
        recyTujiJianAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T bean, int position) {
                final CommodityListBean listBean = (CommodityListBean) bean;

                Double onePrice = listBean.getPromotionalPrice();

                Double twoPrice = listBean.getCommodityPrice();
                Double threePrice = listBean.getSpikePrice();

                // Chooses the current price. The promotional price is used if above zero,
                // otherwise the commodity price if above zero, otherwise null; any positive spike
                // price then overrides it. Example: promotional 0, commodity 199.5 and spike 149
                // give 149.
                if (onePrice == null || onePrice <= 0.0D) {
                    // 没有促销价时用大于0的原价
                    onePrice = (twoPrice != null && twoPrice > 0) ? twoPrice : null;
                }

                if (threePrice != null && threePrice > 0) {
                    onePrice = threePrice;
                }

                ImageView isJifen = (ImageView) holder.getView(R.id.iv_isJifen);
                TextView isJifenNum = (TextView) holder.getView(R.id.tv_isJifen);

                String shijiPrice = null;
                String shijiPrice1 = null;

                // With ifHasActivity 1, the current price comes from onePrice and the old price
                // from the commodity price, both truncated. Any other value shows the truncated
                // commodity price as current and the untruncated one as old; for example, 199.5
                // shows as "199" and "199.5".
                if (1 == listBean.getIfHasActivity()) {
                    // 有优惠
                    isJifen.setVisibility(View.VISIBLE);
                    isJifenNum.setVisibility(View.GONE);

                    if (onePrice != null) {
                        int oneInt = (int) (onePrice * 1.0);
                        shijiPrice1 = oneInt + "";
                    } else {
                        shijiPrice1 = onePrice + "";
                    }

                    if (twoPrice != null) {
                        // 原价不为空显示线上价格
                        int oneInt = (int) (twoPrice * 1.0);
                        shijiPrice = oneInt + "";
                    } else {
                        shijiPrice = twoPrice + "";
                    }
                } else {
                    // 没有优惠
                    isJifenNum.setVisibility(View.VISIBLE);
                    isJifen.setVisibility(View.GONE);

                    if (twoPrice != null) {
                        // 原价不为空显示线上价格
                        int oneInt = (int) (twoPrice * 1.0);
                        shijiPrice1 = oneInt + "";
                    } else {
                        shijiPrice1 = twoPrice + "";
                    }

                    // 显示原价格
                    shijiPrice = twoPrice + "";
                }

                holder.setText(R.id.tv_itemOldprice, "" + shijiPrice, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // Hiding these two views after the branches overrides the visibility set above.
                // The old price is filled in but never shown, and only iv_isJifen differs between
                // the two cases.
                holder.getView(R.id.tv_itemOldprice).setVisibility(View.GONE);
                holder.getView(R.id.tv_isJifen).setVisibility(View.GONE);
                holder.setText(R.id.tv_itemCurrentprice, "" + shijiPrice1, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                holder.setText(R.id.tv_name, "" + listBean.getCommodityName(), new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                String url = listBean.getPicture();
                if (!TextUtils.isEmpty(url)) {
                    int site = url.indexOf("http");
                    if (site == -1) {
                        url = "http://img.vendor.example/" + url;
                    }
                }
                holder.setImage(R.id.iv_itemImg, url, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        String uuid = listBean.getCommodityUuid();
                        Intent intent = new Intent(HomeDigitalActivity.this, SmartDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityInfoUuid", uuid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the pending what=0 message ends the countdown chain, so setTime stops running
        // once the screen is destroyed.
        if (null != handler) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }
}
