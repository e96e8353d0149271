/*
 * Shows one shop: a header with the shop's name, image, follow toggle and phone button, a tab
 * strip with three fragments, and buttons that open related screens. onCreate reads the shop id
 * from the intent, builds the tabs and requests the shop info, and onResume requests it again.
 * Each successful response overwrites the shared fields (isMember, isMark, brandUrl, name, number,
 * phone, kfCode) that the click handlers later copy into intents. The follow button sends the
 * opposite of isMark to the server and changes isMark only if the server reports success. onStart
 * posts a reflective pass that sizes each tab to the width of its text.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.ShopInfoBean;
import com.ixdatec.hq_shop2.NoScrollViewPager;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.main.shop_4s.driver.DriverListActivity;
import com.ixdatec.main.shop_4s.vip.BrandVipActivity;
import com.ixdatec.main.shop_4s.vip.BrandVipListActivity;
import com.ixdatec.main.shop_4s.vip.CarOwnerActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.myagreement.TabLayoutAdapter;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Util;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺列表页
 */
public class ShopSListActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so they are null until setContentView has run.
     */
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.iv_cancle)
    ImageView ivCancle;
    @BindView(R.id.tv_buluo)
    TextView tvBuluo;
    @BindView(R.id.tv_live)
    TextView tvLive;
    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> fragmentNames = new ArrayList<>();
    /**
     * Empty strings are the defaults until a shop-info response arrives; shopId comes from the
     * "id" extra and stays null if that extra is absent.
     */
    private String shopId = "", brandUrl="", name="";

    /**
     * Follow flag from the server; the click handler sends 0 when it is 1 and sends 1 for any
     * other value.
     */
    private int isMark=0;
    /**
     * Stored as strings because they go straight into intent extras; isMember and number are built
     * with "" + value, so a server 1 becomes "1".
     */
    private String isMember="0",number="0",phone="",kfCode="";

    public String getShopId() {
        return shopId;
    }

    /**
     * Only changes the id used by later requests and intents; the fragment bundles built in
     * initDataInfo keep the old value.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_newlist);
        // Has to follow setContentView, because it looks the annotated ids up in the view that
        // call installs.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("id");
        }
        Log.d("shoid",""+shopId);
        initDataInfo();
    }

    /**
     * 获取数据
     */
    public void initDataInfo() {
        fragmentNames.add("首页");
        fragmentNames.add("商品");
        fragmentNames.add("店铺介绍");
        // Each bundle copies the values present at this moment: before the first response, name
        // and url are "" and isMember is "0", and later reassignments of these strings do not
        // reach the bundles.
        ShopSIndexFragment invoicinFragment = new ShopSIndexFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", shopId);
        bundle1.putString("name", name);
        bundle1.putString("url", brandUrl);
        bundle1.putString("isMember", isMember);
        invoicinFragment.setArguments(bundle1);
        ShopSGoodsFragment pledgeFragment = new ShopSGoodsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", shopId);
        bundle2.putString("name", name);
        bundle2.putString("url", brandUrl);
        bundle2.putString("isMember", isMember);
        pledgeFragment.setArguments(bundle2);
        ShopSIntroduceFragment pledgingFragment = new ShopSIntroduceFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("id", shopId);
        bundle3.putString("name", name);
        bundle3.putString("url", brandUrl);
        bundle3.putString("isMember", isMember);
        pledgingFragment.setArguments(bundle3);
        fragmentList.add(invoicinFragment);
        fragmentList.add(pledgeFragment);
        fragmentList.add(pledgingFragment);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //设置适配器
        viewpager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, fragmentNames));
        // Tab titles come from fragmentNames through the adapter, so the three names and three
        // fragments must stay in the same order.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        getDataInfo();
    }
    public void getDataInfo(){
        // shopId is URL-encoded, so an id with characters such as & or spaces cannot split the
        // query string.
        String URL_SUREORDER = "https://api.shop.example/" +"/api/auto_4s/car_shop/shop_info.json?"+ "shopId=" +Uri.encode(shopId) +"&type=0";

        // The saved cookie string under key cookie2 is turned into a map by SerialUtils and sent
        // with the request.
        final Map<String, String> maps = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", URL_SUREORDER, maps, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                try {
                    Log.d("ssa",result.toString());
                    // A reply without a "success" key throws JSONException, which the catch below
                    // logs, leaving every field unchanged.
                    boolean isTrue = new JSONObject(result).getBoolean("success");
                    if (isTrue){
                        // Fields are filled only when both the parsed bean and its data object are
                        // present; otherwise the reply is ignored.
                        ShopInfoBean shopInfoBean = GsonUtil.fromJson(result, ShopInfoBean.class);
                        if(shopInfoBean!=null&&shopInfoBean.getData()!=null){
                            tvShopname.setText(""+shopInfoBean.getData().getShopName());
                            isMember=""+shopInfoBean.getData().getIsMember();
                            isMark=shopInfoBean.getData().getIsMark();
                            String url = shopInfoBean.getData().getShopImg();
                            isMark=shopInfoBean.getData().getIsMark();
                            brandUrl=shopInfoBean.getData().getBrandImgUrl();
                            name=shopInfoBean.getData().getShopName();
                            isMark=shopInfoBean.getData().getIsMark();
                            number=""+shopInfoBean.getData().getMarkNum();
                            // A null tel or kfCode becomes "", which the phone and service
                            // handlers treat as missing.
                            phone=shopInfoBean.getData().getTel()==null?"":""+shopInfoBean.getData().getTel();
                            kfCode=shopInfoBean.getData().getKfCode()==null?"":""+shopInfoBean.getData().getKfCode();
                            if (!TextUtils.isEmpty(url) && !url.contains("http")) {
                                url = "http://api.shop.example/" + url;
                            }
                            // The same placeholder drawable is passed for both image slots, so a
                            // loading or failed image shows the no-photo picture.
                            ImageLoaderUtils.setImageLoader(ShopSListActivity.this, url,
                                    ivSnapProductName, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                            // A value of 1 selects ic_shop_unguanzhu, and any other value selects
                            // ic_shop_guanzhu; upDateGuanZhu applies the same mapping.
                            if (isMark==1) {
                                ivGuanzhu.setImageResource(R.mipmap.ic_shop_unguanzhu);
                            } else {
                                ivGuanzhu.setImageResource(R.mipmap.ic_shop_guanzhu);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ssa",e.getMessage());
                    e.printStackTrace();
                }
            }

            // Network errors are dropped silently, so the header keeps whatever the last
            // successful response set.
            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }

        });
    }

    // Activity从后台重新回到前台时被调用
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch sends this request twice,
        // while returning from another screen refreshes the follow state and shop data.
        getDataInfo();
    }

    /**
     * The ids lin_fu_wu, lin_wei_xiu, lin_zi_jia and lin_hui_yuan have click handlers but no bound
     * fields; they only need to exist in the layout.
     */
    @OnClick({R.id.iv_snapProductName, R.id.tv_shopname,R.id.iv_cancle, R.id.lin_fu_wu, R.id.tv_buluo, R.id.tv_live, R.id.lin_wei_xiu, R.id.lin_zi_jia, R.id.lin_hui_yuan,R.id.iv_guanzhu,R.id.iv_phone})
    public void onClick(View view) {
        Intent intent;
            switch (view.getId()){
                case R.id.iv_phone:
                    // An empty phone, the default until a response supplies tel, shows a toast and
                    // opens no dialog.
                    if(TextUtils.isEmpty(phone)){
                        Toast.makeText(ShopSListActivity.this, "联系人号码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Dialing happens only when the user confirms; cancel does nothing.
                    MyDiaLog.getInstens().showContentDiaLog(ShopSListActivity.this, "", "确定拨打" + phone, new SelectInterface() {
                        @Override
                        public void confirm() {
                            callPhone(phone);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    break;
                case R.id.iv_guanzhu:
                    if (isMark==1) {
                        upDateGuanZhu(0);
                    } else {
                        upDateGuanZhu(1);
                    }
                    break;
                // Both the image and the name open StoreImageActivity with the current shop
                // fields; isMark is sent as a string, for example "1".
                case R.id.iv_snapProductName:
                case R.id.tv_shopname:
                    intent=new Intent(ShopSListActivity.this,StoreImageActivity.class);
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("url",brandUrl);
                    intent.putExtra("name",name);
                    intent.putExtra("isMember",isMember);
                    intent.putExtra("type","yysh");
                    intent.putExtra("number",number);
                    intent.putExtra("isMark",""+isMark);
                    startActivity(intent);
                    break;
                case R.id.iv_cancle:
                    finish();
                    break;
                case R.id.lin_fu_wu:
                    // kfCode is the peer id of a one-to-one IM conversation; without it a toast is
                    // shown instead.
                    if (!TextUtils.isEmpty(kfCode)) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C);
                        chatInfo.setId(kfCode);
                        chatInfo.setChatName("与" + kfCode + "对话");
                        Intent intent1 = new Intent(ShopSListActivity.this, ChatIMActivity.class);
                        intent1.putExtra("chatInfo", chatInfo);
                        // FLAG_ACTIVITY_NEW_TASK is added here only; the other screens open
                        // without flags.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }else{
                        Toast.makeText(ShopSListActivity.this,"暂无客服",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_buluo:
                    intent=new Intent(ShopSListActivity.this,CarOwnerActivity.class);
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("url",brandUrl);
                    intent.putExtra("name",name);
                    intent.putExtra("isMember",isMember);
                    intent.putExtra("type","yysh");
                    intent.putExtra("number",number);
                    intent.putExtra("isMark",""+isMark);
                    startActivity(intent);
                    break;
                case R.id.tv_live:
                    intent=new Intent(ShopSListActivity.this, LifeHallActivity.class);
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("url",brandUrl);
                    intent.putExtra("name",name);
                    intent.putExtra("isMember",isMember);
                    intent.putExtra("type","yysh");
                    startActivity(intent);
                    break;
                case R.id.lin_wei_xiu:
                    intent=new Intent(ShopSListActivity.this, LifeHallActivity.class);
                    intent.putExtra("type","weixiu");
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("url",brandUrl);
                    intent.putExtra("name",name);
                    startActivity(intent);
                    break;
                case R.id.lin_zi_jia:
                    intent=new Intent(ShopSListActivity.this, DriverListActivity.class);
                    intent.putExtra("shopId",shopId);
                    startActivity(intent);
                    break;
                case R.id.lin_hui_yuan:
                    // Only "1" opens BrandVipListActivity; the default "0" and any other value
                    // open BrandVipActivity, with the same four extras in both cases.
                    if("1".equals(isMember)){
                        intent=new Intent(ShopSListActivity.this, BrandVipListActivity.class);
                        intent.putExtra("shopId",shopId);
                        intent.putExtra("url",brandUrl);
                        intent.putExtra("isMember",isMember);
                        intent.putExtra("name",name);
                        startActivity(intent);
                    }else{
                        intent=new Intent(ShopSListActivity.this, BrandVipActivity.class);
                        intent.putExtra("shopId",shopId);
                        intent.putExtra("isMember",isMember);
                        intent.putExtra("name",name);
                        intent.putExtra("url",brandUrl);
                        startActivity(intent);
                    }
                    break;
            }

    }
    public void callPhone(String phone) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * 修改关注
     */
    public void upDateGuanZhu(final int state) {
        // type carries the requested state, 0 or 1, as sent by onClick.
        String URL_SHOPS_INFO = "https://api.shop.example/" + "/api/auto_4s/car_shop/mark.json" + "?"
                + "shopId=" + Uri.encode(shopId) + "&"
                + "type=" + state;
        // 获取session值
        final Map<String, String> maps = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Unlike getDataInfo, a missing cookie here falls back to "{}".
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_status", URL_SHOPS_INFO, maps, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL_STATUS:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean isTrue = jsonObject.getBoolean("success");
                    if (isTrue) {
                        // isMark changes only after the server confirms, so a failed request
                        // leaves the icon and the next toggle direction as they were.
                        isMark = state;
                        if (isMark==1) {
                            ivGuanzhu.setImageResource(R.mipmap.ic_shop_unguanzhu);
                        } else {
                            ivGuanzhu.setImageResource(R.mipmap.ic_shop_guanzhu);
                        }
                    } else {
                        // On a false success the server's msg is shown; a reply without msg throws
                        // and is caught below.
                        ToastUtils.showToast(ShopSListActivity.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing, so a malformed reply leaves isMark
                    // unchanged.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // The loading dialog is hidden on every path, including network failure.
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL_STATUS:" + error);
            }
        });
    }


    // 当Activity为用户可见时运行
    @Override
    protected void onStart() {
        // Runs again each time the activity becomes visible, so the tab sizing below is repeated
        // on every onStart.
        super.onStart();
        //反射修改Title
        reflex(tabLayout);
    }

    /**
     * 反射修改TAB
     * @param tabLayout
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            // Posted so it runs after the TabLayout has been laid out and its tab views exist.
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // Pixel value that Util.dip2px returns for 10; with a helper giving 30, each
                    // tab gets 30 px on each side.
                    int dp10 = Util.dip2px(tabLayout.getContext(), 10);

                    // Relies on child 0 of the TabLayout being the LinearLayout that holds one
                    // view per tab.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // mTextView is a private field of the tab view class; if it is missing,
                        // the exception ends the whole loop, and the tabs after that point keep
                        // their default sizes.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is zeroed so that the view's width equals the text width set
                        // below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text is not laid out yet; measure(0, 0) passes
                        // UNSPECIFIED for both sides and gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: text 96 px wide with 30 px margins, so the view is 96 px and
                        // the tab takes 156 px in the strip.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        // Requests a redraw of the tab view.
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // The exception is only printed, and the tabs keep whatever sizes they had
                    // before the loop stopped.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
