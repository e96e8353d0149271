/*
 * Shows a fuel card's recharge screen. One cookie-authenticated GET fetches the card, three
 * package lists with their titles, a remaining count and a vip value. The response is passed
 * through a Handler to the main thread, which builds a three-page ViewPager and fills in the
 * header. Tab taps and page swipes both go through setSelect, which clears all three tabs and then
 * highlights one, so the highlight follows the pager. Some result codes from the card-picker or
 * account screens reload everything; others jump to the second page.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.oilcard.fragment.OilCardChargeFragment1;
import com.ixdatec.mine.oilcard.fragment.OilCardChargeFragment2;
import com.ixdatec.mine.oilcard.fragment.OilCardChargeFragment3;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 油卡对应的充值界面
 */
public class OilCardChargeActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView iv_back,iv_type;
    private TextView tv_card, tv1, tv2, tv3;//tv1、tv2、tv3表示套餐名,tv_card表示卡号
    private LinearLayout ll_replace, ll_account,ll_1,ll_2,ll_3;
    private ViewPager vp;
    /**
     * Package arrays from the response, one per page; each is handed to the fragment for its page.
     */
    private JSONArray list1, list2, list3;
    private ArrayList<Fragment> mFragments;
    private FragmentPagerAdapter adapter;
    /**
     * Kept as the strings the server sent and passed into the second and third fragments.
     */
    private String remain_count;
    private String vip;
    /**
     * Raw card digits without spacing, forwarded to AccountDetailActivity; null until the first
     * successful load.
     */
    private String card_number;
    /**
     * Bumped on each initFragment call so every adapter build gets item ids that no earlier build
     * used.
     */
    private int pagerGeneration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and tint are applied only from KitKat on, matching the
        // TargetApi on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);//通知栏所需颜色
        }
        // Both request callbacks close this dialog, so it also closes when the server answers with
        // success false.
        UIHelper.showDialogForLoading(this, "Loading",true);
        setContentView(R.layout.activity_oil_charge);
        initView();
        // initView must run first: the handler writes into the text views and the ViewPager that
        // it looks up.
        initData();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_replace = (LinearLayout) findViewById(R.id.ll_replace);
        ll_replace.setOnClickListener(this);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_account.setOnClickListener(this);
        ll_1= (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnClickListener(this);
        ll_2= (LinearLayout) findViewById(R.id.ll_2);
        ll_2.setOnClickListener(this);
        ll_3= (LinearLayout) findViewById(R.id.ll_3);
        ll_3.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv_card = (TextView) findViewById(R.id.tv_card);
        iv_type= (ImageView) findViewById(R.id.iv_type);
        vp = (ViewPager) findViewById(R.id.vp);
        // Keeps the tab highlight in step when the user swipes; positions other than 0 to 2 are
        // ignored.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        setSelect(0);
                        break;
                    case 1:
                        setSelect(1);
                        break;
                    case 2:
                        setSelect(2);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    private void initData(){
        // The cookies are stored as a JSON string under "cookie2"; the "{}" default applies when
        // nothing is stored.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/rechargeOilCards.json", map, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a true success flag reaches the handler; a false flag or
                            // unparsable JSON leaves the screen empty, with no message.
                            if (jsonObject.getBoolean("success")){
                                Message msg = Message.obtain();
                                msg.what = 0;
                                msg.obj = jsonObject;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                    }
                }
        );
    }
    /**
     * Created during activity construction, so the no-arg Handler binds to the main looper and
     * handleMessage can touch views.
     */
    private Handler mHandler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Any missing key throws JSONException and skips every later step. Because
                    // initFragment runs before the titles and the card are read, a response
                    // missing only those parts still fills the pages.
                    remain_count = obj.getString("remain_count");
                    vip = obj.getString("vip");
                    list1 = obj.getJSONArray("list1");
                    list2 = obj.getJSONArray("list2");
                    list3 = obj.getJSONArray("list3");
                    initFragment();
                    JSONArray jsonArray = obj.getJSONArray("queryMyOilTitle");
                    // Requires at least three title entries; index 0, 1 and 2 map to tabs tv1, tv2
                    // and tv3.
                    tv1.setText(jsonArray.getJSONObject(0).getString("category_name"));
                    tv2.setText(jsonArray.getJSONObject(1).getString("category_name"));
                    tv3.setText(jsonArray.getJSONObject(2).getString("category_name"));
                    JSONObject jsonObject = obj.getJSONObject("queryMyOil");
                    card_number = jsonObject.getString("card_number");
                    String card = "";
                    // Adds a space before every character whose index is a multiple of 4,
                    // including index 0, so the text starts with a space. Example: "12345678"
                    // becomes " 1234 5678".
                    for (int i = 0;i<card_number.length();i++){
                        if (i%4==0){
                            card = card +" " + card_number.charAt(i);
                        }
                        else{
                            card = card + card_number.charAt(i);
                        }
                    }
                    tv_card.setText(card);
                    String card_type = jsonObject.getString("card_type");
                    // Matched by exact string; any other card type leaves iv_type at its layout
                    // image.
                    if (card_type.equals("中国石化")){
                        iv_type.setImageResource(R.drawable.icon_zhongshihua);
                    }
                    else if (card_type.equals("中国石油")){
                        iv_type.setImageResource(R.drawable.icon_zhongshiyou);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Builds three new fragments on each call and replaces the pager's adapter; it runs again on
     * every reload.
     */
    private void initFragment(){
        mFragments=new ArrayList<>();
        OilCardChargeFragment1 fragment1=new OilCardChargeFragment1(list1);
        mFragments.add(fragment1);
        OilCardChargeFragment2 fragment2 = new OilCardChargeFragment2(list2,remain_count);
        mFragments.add(fragment2);
        OilCardChargeFragment3 fragment3 = new OilCardChargeFragment3(list3,remain_count,vip);
        mFragments.add(fragment3);
        // Puts the generation in the high 32 bits and the position in the low bits. Example: the
        // second build gives position 1 the id (2<<32)|1. FragmentPagerAdapter looks up existing
        // fragments by a tag built from this id, so new ids stop it from reusing fragments left
        // from an earlier load.
        final long idBase = (long) (++pagerGeneration) << 32;
        adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public long getItemId(int position) {
                return idBase | position;
            }

            @Override
            public Fragment getItem(int arg0) {
                // Only called when no fragment with this position's tag exists yet in the
                // FragmentManager.
                return mFragments.get(arg0);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vp.setAdapter(adapter);
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Returns all three tabs to the unselected background and text color.
     */
    private void resetImg()
    {
        ll_1.setBackgroundResource(R.drawable.addoil1);
        ll_2.setBackgroundResource(R.drawable.addoil1);
        ll_3.setBackgroundResource(R.drawable.addoil1);
        tv1.setTextColor(getResources().getColor(R.color.new_back));
        tv2.setTextColor(getResources().getColor(R.color.new_back));
        tv3.setTextColor(getResources().getColor(R.color.new_back));
    }
    /**
     * Resets first so that at most one tab is highlighted; an index outside 0 to 2 leaves all
     * three unselected.
     */
    private void setSelect(int i) {
        resetImg();
        switch (i)
        {
            case 0:
                tv1.setTextColor(getResources().getColor(R.color.new_blue));
                ll_1.setBackgroundResource(R.drawable.addoil2);
                break;
            case 1:
                tv2.setTextColor(getResources().getColor(R.color.new_blue));
                ll_2.setBackgroundResource(R.drawable.addoil2);
                break;
            case 2:
                tv3.setTextColor(getResources().getColor(R.color.new_blue));
                ll_3.setBackgroundResource(R.drawable.addoil2);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_replace:
                Intent intent1 = new Intent(this, MyOilCardActivity.class);
                // Request code 123 is what onActivityResult checks for results from the card
                // screen.
                startActivityForResult(intent1, 123);
                break;
            case R.id.ll_account:
                Intent intent = new Intent(this, AccountDetailActivity.class);
                // Null if the card data has not loaded yet.
                intent.putExtra("card_number", card_number);
                startActivityForResult(intent, 321);
                break;
            case R.id.ll_1:
                // Calling setSelect here, and not only through the page listener, also covers a
                // tap on the page that is already current, where no page-change event fires.
                setSelect(0);
                vp.setCurrentItem(0,false);
                break;
            case R.id.ll_2:
                setSelect(1);
                vp.setCurrentItem(1,false);
                break;
            case R.id.ll_3:
                setSelect(2);
                vp.setCurrentItem(2,false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads all data through initData, which makes a new adapter via the handler, and
        // highlights the first tab to match. No loading dialog is shown for this reload.
        if (requestCode == 123 && resultCode == 321){
            initData();
            setSelect(0);
        }
        // Both of these result pairs land on the second tab and page without animation.
        if (requestCode == 321 && resultCode == 123){
            setSelect(1);
            vp.setCurrentItem(1,false);
        }
        if (requestCode == 123 && resultCode == 111){
            setSelect(1);
            vp.setCurrentItem(1,false);
        }
    }
}
