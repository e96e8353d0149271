/*
 * Builds a group-buy screen with an auto-playing image banner on top and one tab page per category
 * below it. onCreate inflates the layout and binds the views. initView then styles the banner and
 * sends two independent GET requests, each carrying cookies, through the shared Volley queue. The
 * category response fills the parallel titles and mfragment lists and installs a
 * DiscountCarAdapter on the ViewPager, while the banner response fills beans and images and starts
 * the banner. Each request shows the loading dialog when it is sent and hides it in both its
 * success and error callbacks.
 */
package com.ixdatec.main.onecaraday;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.BannerBean;
import com.ixdatec.main.bean.DiscountCarBean;
import com.ixdatec.main.onecaraday.adapter.DiscountCarAdapter;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.StatusBarUtils;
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

public class DiscountCarActivity extends AppCompatActivity {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.banner)
    Banner banner;
    private DiscountCarAdapter discountCarAdapter;
    /**
     * Parallel to titles: the fragment at index i is the page for the tab titled titles.get(i),
     * and both lists are filled in the same loop.
     */
    List<Fragment> mfragment = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    Context context;
    /**
     * Banner records from the latest response; images receives one full URL per record, in the
     * same order.
     */
    List<BannerBean> beans = new ArrayList<>();
    List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_car);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated; without it the @BindView fields stay null and initView fails on
        // banner.
        ButterKnife.bind(this);
        // Kept for the anonymous request callbacks, which use it to show the error toast.
        context = this;
        initView();
        StatusBarUtils.setStatusBarColor(this, R.color.black);
    }


    /**
     * The banner is configured before either request is sent, so its image loader and timing are
     * already in place when the getBeans response calls start(); a delay of 3500 milliseconds
     * gives one slide every 3.5 seconds.
     */
    private void initView() {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置是否允许自动轮播
        banner.isAutoPlay(true);
        //设置时间间隔
        banner.setDelayTime(3500);
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);

        initData();
        getBeans();
    }

    private void initData() {

        UIHelper.showDialogForLoading(this, "", true);
        // Fetches the category list; the cookies stored under "cookie2" are converted to a map and
        // sent with the request.
        String url = MyApplication.urlAPI + "api/commodity/tuan.json";
        Map<String, String> map = SerialUtils.toMap((MyApplication.preferences.getString("cookie2", null)));
        Log.i("cx", "cookies ==" + map.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "tuan", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    Log.i("cx", "tuan == " + object.toString());
                    // The body must carry a boolean success and, when it is true, a tuanLists
                    // array; if success is missing, getBoolean throws and the catch below only
                    // logs, leaving the pager empty.
                    if (object.getBoolean("success")) {
                        // Clearing first stops a repeated response from appending a second set of
                        // tabs after the old ones.
                        titles.clear();
                        mfragment.clear();
                        Gson gson = new Gson();
                        List<DiscountCarBean> tuanLists = gson.fromJson(object.getJSONArray("tuanLists").toString(), new TypeToken<List<DiscountCarBean>>() {
                        }.getType());
                        // Each category yields one tab title and one fragment built from its own
                        // item list, so three categories give three tabs in the order the server
                        // sends them.
                        for (int i = 0; i < tuanLists.size(); i++) {
                            titles.add(tuanLists.get(i).getCategory());
                            mfragment.add(DiscountCarFragment.newInstance(tuanLists.get(i).getTuanList()));
                        }
                        discountCarAdapter = new DiscountCarAdapter(getSupportFragmentManager(), titles, mfragment);
                        viewPager.setAdapter(discountCarAdapter);
                        // setupWithViewPager builds the tabs from the adapter currently on the
                        // pager, so it has to run after setAdapter.
                        tabLayout.setupWithViewPager(viewPager);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "tuan e == " + e.toString());
                }


            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // The loading dialog is hidden on failure as well, otherwise it would stay up; the
                // user then sees only a short network-error toast.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "homedata error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void getBeans() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/banner.json?show_index=3";
        Map<String, String> map = SerialUtils.toMap((MyApplication.preferences.getString("cookie2", null)));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "banner", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    Log.i("cx", "banner == " + object.toString());
                    // Expects success plus a data array of banner records.
                    if (object.getBoolean("success")) {
                        Gson gson = new Gson();
                        beans.clear();
                        List<BannerBean> list = gson.fromJson(object.getJSONArray("data").toString(), new TypeToken<List<BannerBean>>() {
                        }.getType());
                        beans.addAll(list);
                        // Each record's image name is prefixed with the image host to form a
                        // loadable URL.
                        for (BannerBean bean : beans) {
                            images.add("http://api.shop.example/" + bean.getBannerImg());
                        }
                        // setImages followed by start makes the banner render the list and begin
                        // auto-play with the settings from initView.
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

    @OnClick(R.id.backimage)
    public void onViewClicked(View view) {
        // The id check ties the handler to the back image only; any other view passed in is
        // ignored.
        if (view.getId() == R.id.backimage) {
            finish();
        }
    }


}
