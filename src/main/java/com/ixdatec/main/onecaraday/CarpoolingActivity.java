/*
 * Shows the carpooling home screen: an auto-playing banner, a three-column grid of featured cars
 * and a row of category tabs, each tab backed by a CarpoolingFragment. onCreate binds the views
 * and calls initView, which configures the banner and grid and then starts two independent GET
 * requests that carry the stored cookie. The pin response fills the grid list and builds the tabs,
 * and the banner response fills the image list and starts the banner. Each response touches only
 * its own lists, so the order in which they arrive does not matter.
 */
package com.ixdatec.main.onecaraday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.BannerBean;
import com.ixdatec.main.bean.DiscountCarBean;
import com.ixdatec.main.bean.HomeData;
import com.ixdatec.main.onecaraday.adapter.DiscountCarAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.StatusBarUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarpoolingActivity extends AppCompatActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.sousuo_kuang)
    ImageView sousuoKuang;
    @BindView(R.id.rv_pc)
    RecyclerView rvPc;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    Context context;
    /**
     * Grid items; initData clears and refills this list and then notifies adapterpc.
     */
    List<HomeData> listpc = new ArrayList<>();
    QuickAdapter<HomeData> adapterpc;
    /**
     * Parallel lists: titles.get(i) labels the tab whose page is mfragment.get(i), and one loop
     * over pinLists fills both.
     */
    List<Fragment> mfragment = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    List<BannerBean> beans = new ArrayList<>();
    /**
     * Full image URLs built from beans and handed to the banner.
     */
    List<String> images = new ArrayList<>();
    private DiscountCarAdapter discountCarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpooling);
        ButterKnife.bind(this);
        context = this;
        initView();
        StatusBarUtils.setStatusBarColor(this,R.color.black);
    }

    public void initView() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        // Auto-play advances every 3500 ms, with the circle indicator centred.
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        tvTime3.setText(DataUtils.getCurrentTime(2));

        rvPc.setLayoutManager(new GridLayoutManager(this, 3));

        adapterpc = new QuickAdapter<HomeData>(listpc) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_pc;

            }

            @Override
            public void convert(QuickAdapter.VH vh, HomeData data, int position) {
                // The image path is relative and gets the same fixed host prefix used for banner
                // images.
                Glide.with(context).load("http://api.carmall.example/" + data.getImage1()).into((ImageView) vh.getView(R.id.img));
                vh.setText(R.id.tv_name, data.getTitle());
                // For example, sell_no 12 gives 已拼12辆, and an earnest of 5000 shows as ¥5000.
                vh.setText(R.id.num, "已拼" + data.getSell_no() + "辆");
                vh.setText(R.id.tv_special_price, "¥" + data.getEarnest());
                // The listener is set on every bind and replaces the one from the view's previous
                // item, so a recycled row always opens the uuid of the item it now shows.
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CarpoolingActivity.this,CarpoolingDetailsActivity.class);
                        intent.putExtra("uuid",data.getUuid());
                        startActivity(intent);
                    }
                });
            }
        };
        rvPc.setAdapter(adapterpc);

        // Both requests start only after the adapter is attached, so the grid can refresh as soon
        // as the pin data arrives.
        initData();
        getBeans();
    }


    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/pin.json";

        // The cookie string saved under cookie2 is turned into a map that is sent with the
        // request; getBeans does the same.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "pin", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "pin == " + jsonObject.toString());
                    // When success is false, nothing changes: the grid and tabs stay as they were.
                    if (jsonObject.getBoolean("success")) {
                        listpc.clear();
                        Gson gson = new Gson();
                        // pintoMain holds the grid's featured list; Gson maps each element to a
                        // HomeData.
                        List<HomeData> list = gson.fromJson(jsonObject.getJSONArray("pintoMain")
                                .toString(), new TypeToken<List<HomeData>>() {
                        }.getType());
                        listpc.addAll(list);
                        adapterpc.notifyDataSetChanged();
                        List<DiscountCarBean> discountCarBeans = gson.fromJson(jsonObject.getJSONArray("pinLists")
                                .toString(), new TypeToken<List<DiscountCarBean>>() {
                        }.getType());
                        // Each category in pinLists becomes one tab. For example, two categories
                        // give two titles and two fragments, and each fragment is built from its
                        // own category's tuan list.
                        for(int i=0;i<discountCarBeans.size();i++) {
                            titles.add(discountCarBeans.get(i).getCategory());
                            mfragment.add(CarpoolingFragment.newInstance(discountCarBeans.get(i).getTuanList()));
                        }
                        // The pager adapter is created only after both lists are complete, and the
                        // tab layout takes its titles from it, so the tabs appear only once the
                        // pin data arrives.
                        discountCarAdapter = new DiscountCarAdapter(getSupportFragmentManager(),titles,mfragment);
                        viewPager.setAdapter(discountCarAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                } catch (JSONException e) {
                    // A malformed response or a missing key is logged, and the screen is left
                    // unchanged.
                    e.printStackTrace();
                    Log.i("cx", "pin e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network failure the loading dialog is still hidden, and a short
                // network-error toast is shown.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "pin error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getBeans() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/banner.json?show_index=1";

        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "banner", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "banner == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        // beans is cleared before it is refilled, and each bean adds one full
                        // image URL to images, in banner order.
                        beans.clear();
                        List<BannerBean> list = gson.fromJson(jsonObject.getJSONArray("data")
                                .toString(), new TypeToken<List<BannerBean>>() {
                        }.getType());
                        beans.addAll(list);
                        for (BannerBean bean : beans) {
                            images.add("http://api.carmall.example/" + bean.getBannerImg());
                        }
                        // start() follows setImages so that the banner begins with the loaded
                        // images.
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

    /**
     * tv_time3 is routed here as well, but only backimage triggers an action: it closes the
     * screen.
     */
    @OnClick({R.id.backimage, R.id.tv_time3})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.backimage) {
            finish();
        }
    }
}
