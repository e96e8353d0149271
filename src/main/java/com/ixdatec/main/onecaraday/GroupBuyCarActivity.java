/*
 * Shows the group-buy car list as tabs, one tab per category, under a banner holding one local
 * image. onCreate binds views with ButterKnife before initView uses them. initView then sets up
 * the banner and starts two cookie-authenticated GET requests. The lock-list response builds
 * parallel title and fragment lists, which DiscountCarAdapter pairs by index for the ViewPager,
 * and the TabLayout is set up from that pager. The back image finishes the activity.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.GroupCarBean;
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

public class GroupBuyCarActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    Context context;
    /**
     * Fragments and titles are kept in step: entry i of titles names the page held at entry i of
     * mfragment.
     */
    List<Fragment> mfragment = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private DiscountCarAdapter discountCarAdapter;
    List<GroupCarBean> beans = new ArrayList<>();
    /**
     * Holds drawable resource ids rather than URLs; the banner hands these integers to
     * GlideImageLoader.
     */
    List<Integer> localImages = new ArrayList<>();
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_car);
        // bind must run before initView, because initView writes to the bound title and banner
        // fields.
        ButterKnife.bind(this);
        context = this;
        initView();
        StatusBarUtils.setStatusBarColor(this, R.color.black);
    }

    private void initView() {
        title.setText("环球团车");
        localImages.add(R.drawable.yhgcbgimg);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setImages(localImages);
        banner.start();
        // Both requests go onto the shared queue one after the other, and their callbacks may
        // arrive in either order.
        initData();
        getBeans();
    }

    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        String load_url = MyApplication.urlAPI + "/api/commodity/lock-list.json";
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + cookies.keySet().toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "lock", load_url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "tuan == " + jsonObject.toString());
                    // A response without a "success" key throws JSONException, which is caught
                    // below; a false value leaves the tabs unchanged.
                    if (jsonObject.getBoolean("success")) {
                        // Clearing first means a repeated response rebuilds the tabs instead of
                        // appending duplicates.
                        titles.clear();
                        mfragment.clear();
                        Gson gson = new Gson();
                        // The TypeToken carries the generic List<GroupCarBean> type through to
                        // Gson, which a plain class literal cannot do.
                        List<GroupCarBean> myYouHuiResults = gson.fromJson(jsonObject.getJSONArray("lockLists").toString(), new TypeToken<List<GroupCarBean>>() {
                        }.getType());
                        // Each category yields one title and one fragment holding that category's
                        // cars; for example, two categories give two tabs in response order.
                        for (int i = 0; i < myYouHuiResults.size(); i++) {
                            titles.add(myYouHuiResults.get(i).getCategory());
                            mfragment.add(GroupBuyCarFragment.newInstance(myYouHuiResults.get(i).getLockList()));
                        }
                        discountCarAdapter = new DiscountCarAdapter(getSupportFragmentManager(), titles, mfragment);
                        viewPager.setAdapter(discountCarAdapter);
                        // This is called after the adapter is set, so the tabs are built from the
                        // pages the adapter now provides.
                        tabLayout.setupWithViewPager(viewPager);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "lock e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "lock error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getBeans() {
        UIHelper.showDialogForLoading(this, "", true);
        String load_url = MyApplication.urlAPI + "api/commodity/banner.json?show_index=3";
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "banner", load_url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("cx", "banner == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        beans.clear();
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
        // Only the back image is routed here, and it closes the activity.
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }
}
