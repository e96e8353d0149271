/*
 * Shows a shop screen with one tab page and lets a logged-in user pick a car brand from a dropdown
 * grid, then sends that choice out. onCreate binds the views, registers with EventBus, builds the
 * tab pager and starts the brand request. The parsed reply is stored in selectBrandArrayList.
 * Tapping the search icon builds a popup from that list. Tapping a brand image there stores
 * brandId, calls the single ChangeBrand listener and posts a sticky MsgBrand event. onStart
 * reshapes the tab indicator after layout, and onDestroy unregisters from EventBus.
 */
package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.entity.MsgBrand;
import com.ixdatec.entity.SelectBrand;
import com.ixdatec.main.shop_4s.list.cart.LifeCartActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.myagreement.TabLayoutAdapter;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.Util;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tabLayoutone)
    TabLayout tabLayoutone;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_sousu)
    ImageView ivSousu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    /**
     * Pages and their tab titles are added in pairs, so index i of each list describes the same
     * tab for the pager adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> fragmentNames = new ArrayList<>();
    /**
     * Replaced each time the popup opens. The close icon and the brand taps dismiss whichever
     * popup is current.
     */
    private CustomPopWindow mCustomPopWindow;
    private CommonRecyAdp adp;

    /**
     * Replaced by the brand response and empty until then, so a popup opened before the reply
     * arrives has no brands to show.
     */
    private List<SelectBrand> selectBrandArrayList = new ArrayList<>();
    /**
     * Id of the last brand tapped, as text. It stays empty until a brand is chosen.
     */
    private String brandId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_s);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so the bus drops its reference to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);

        initDataInfo();
        // Runs in the background. The list is only read when the popup is built, not pushed into
        // an open popup.
        getBrandInfo();

    }

    public void getBrandInfo() {

        // Cookies are saved as JSON text under "cookie2". An empty JSON object is used when
        // nothing is saved.
        String brand = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> map = SerialUtils.toMap(brand);
        // GET request under tag "draw". The error callback does nothing, so a failed request
        // leaves the brand list as it was.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", "https://api.autoshop.example//api/auto_4s/car_shop/brand.json", map, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }

            @Override
            protected void onMyResponse(String s) {

                try {
                    // The loading dialog is hidden on success and again in the catch, so a
                    // malformed reply does not leave it showing.
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据s：" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    // Only a reply with "success" true is read, and its "brands" array becomes the
                    // new list. Any other reply keeps the old list.
                    if (success) {
                        JSONArray brands = jsonObject.getJSONArray("brands");
                        selectBrandArrayList = parseData(brands);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }


            }
        });

    }

    /**
     * Converts each array element to a SelectBrand with Gson, in array order. An empty array gives
     * an empty list. An exception stops the loop and returns the brands parsed so far. One example
     * is an element that is not an object, since optJSONObject then gives null.
     */
    public ArrayList<SelectBrand> parseData(JSONArray result) {

        ArrayList<SelectBrand> selectBrands = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < result.length(); i++) {

                JSONObject jsonItem = result.optJSONObject(i);
                SelectBrand selectBrand = gson.fromJson(jsonItem.toString(), SelectBrand.class);
                selectBrands.add(selectBrand);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectBrands;
    }

    public ViewPager getViewpager() {
        return viewpager;
    }

    /**
     * Builds a single tab, "精选", backed by CareSelectFragment.
     */
    public void initDataInfo() {
        //给分类栏初始化数据
        fragmentNames.add("精选");
        fragmentList.add(new CareSelectFragment());
        tabLayoutone.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, fragmentNames);
        viewpager.setAdapter(tabLayoutAdapter);
        // Called after setAdapter, so TabLayout builds its tabs from the adapter's pages and
        // follows page swipes.
        tabLayoutone.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);

    }

    /**
     * Runs on every start, so the indicator is reshaped again whenever the activity comes back to
     * the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //修改tablayout的下标宽
        reflex(tabLayoutone);
    }

    /**
     * Search and cart both need a login; without one they open LoginActivity instead. Back closes
     * the screen.
     */
    @OnClick({R.id.backimage, R.id.iv_sousu, R.id.iv_gouwu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sousu:
                if (Tools.userIsLogin()) {
                    initPop();
                } else {
                    startActivity(new Intent(ShopSActivity.this, LoginActivity.class));
                }
                break;
            case R.id.iv_gouwu:
                if (Tools.userIsLogin()) {
                    startActivity(new Intent(ShopSActivity.this, LifeCartActivity.class));
                } else {
                    startActivity(new Intent(ShopSActivity.this, LoginActivity.class));
                }
                break;
            case R.id.backimage:
                finish();
        }
    }


    /**
     * Inflates the brand layout, wires it through handleLogic, then wraps it in a full-width popup
     * shown below the title bar ra. Each call builds a new popup and a new adapter over the
     * current list.
     */
    public void initPop() {

        //显示PopupWindow
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_select_brand, null);

        // Wired before the popup exists. The listeners read mCustomPopWindow only when tapped, and
        // by then it is set below.
        handleLogic(popupView);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(popupView)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create();

        mCustomPopWindow.showAsDropDown(ra);

    }

    private void handleLogic(View contentView) {

        RecyclerView recycle = contentView.findViewById(R.id.recycle);
        ImageView iv_cancle = contentView.findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });
        // Five brands per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        adp = new CommonRecyAdp(this, R.layout.item_select_brand, selectBrandArrayList);
        recycle.setLayoutManager(gridLayoutManager);
        recycle.setAdapter(adp);
        // convert fills one grid cell per SelectBrand, casting the generic bean back to that type.
        adp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, final T bean, int position) {
                final SelectBrand selectBrand = (SelectBrand) bean;

                String categoryImgUrl = selectBrand.getBrandImgUrl();
                if (!TextUtils.isEmpty(categoryImgUrl)) {
                    // A relative path gets the fixed server base put in front, and anything
                    // containing "http" is used as is. For example, "brand/a.png" becomes the base
                    // followed by "brand/a.png". An empty path stays empty.
                    if (!categoryImgUrl.contains("http")) {
                        categoryImgUrl = "http://api.autoshop.example/" + categoryImgUrl;
                    }
                }
                String brandName = selectBrand.getBrandName();
                // Tapping the name only closes the popup. Picking a brand needs a tap on its
                // image.
                holder.setText(R.id.tv_name, "" + brandName, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                    }
                });

                holder.setImage(R.id.iv_snapProductName, categoryImgUrl, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {

                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }

                        // Stores the choice, tells the single ChangeBrand listener through both of
                        // its methods, then broadcasts it.
                        brandId = "" + ((SelectBrand) bean).getBrandId();

                        if (changeBrand != null) {
                            changeBrand.changeBrand(brandId);
                        }

                        if (changeBrand != null) {
                            changeBrand.changeBrand1(brandId);
                        }

                        // Posted as sticky, so a subscriber that registers later still receives
                        // the last chosen brand.
                        EventBus.getDefault().postSticky(new MsgBrand(brandId));

                    }
                });
            }
        });
    }

    /**
     * Posted to the TabLayout so it runs after layout, when tab widths are known. It reads each
     * tab view's private mTextView field by reflection. If that field is missing, the catch ends
     * the whole loop and only earlier tabs keep their new size.
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = Util.dip2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView 设置宽度
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab's width is set only by the width assigned
                        // below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        if (width == 0) {
                            // The text has not been laid out yet. Measuring with both specs as 0
                            // (UNSPECIFIED) gives its natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();

                        }

                        //设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * EventBus register() rejects a subscriber with no onEvent method. This gives the activity
     * one, and it ignores what it receives.
     */
    public void onEventMainThread(MsgBrand msgBrand) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set through setChangeBrand and null until then. In that case a brand pick only posts the
     * event.
     */
    public ChangeBrand changeBrand;
    public ChangeBrand changeBrand1;

    public interface ChangeBrand {
        void changeBrand(String brandId);

        void changeBrand1(String brandId);
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setChangeBrand(ChangeBrand changeBrand) {
        this.changeBrand = changeBrand;
    }
}
