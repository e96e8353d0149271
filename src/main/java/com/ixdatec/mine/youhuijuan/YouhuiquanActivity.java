/*
 * Shows four coupon tabs in a pager and lets members claim gift items from a popup. onCreate wires
 * the views, opens the first tab and fetches the claimable items into autocareReceiveList. The
 * title-bar button opens a popup over that same list, but only when the stored person is a member
 * and the list is non-empty. Tapping a popup row exchanges that item on the server. On success the
 * list is fetched again without the loading dialog, because isFrist is then false. Tab taps only
 * recolor the labels and switch pages.
 */
package com.ixdatec.mine.youhuijuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.entity.AutocareReceive;
import com.ixdatec.entity.Person;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.NoScrollViewPager;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouhuiquanActivity extends BaseActivityNoGesture implements View.OnClickListener {

    private TextView tv_title;//设置标题
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private NoScrollViewPager vp;
    private ArrayList<Fragment> mFragment;
    private FragmentPagerAdapter mAdapter;// 适配器
    private TextView tv_right;
    private ImageView backimage;
    private Person person;
    /**
     * Filled by initAllQun, shown by the popup adapter and indexed by row position in handleLogic.
     * It is cleared at the start of every fetch, so it is empty while a request is in flight.
     */
    private List<AutocareReceive> autocareReceiveList = new ArrayList<>();
    /**
     * True only when the stored Person reports getIsAutocare() == 1; it gates the claim popup.
     */
    private boolean isAutoCare = false;
    /**
     * Starts true so the first fetch shows a loading dialog; getAutoCard sets it false before
     * refetching, so later fetches run without one.
     */
    private boolean isFrist = true;
    /**
     * Assigned from the builder chain in showPopTopWithDarkBg and read by the row listener to
     * close the popup before claiming.
     */
    CustomPopWindow mCustomPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);
        initView();
        // 获取上一个界面的数据并显示
        if (getIntent().getStringExtra("MyGift_Name") != null) {
            // The title changes only when the launching Intent carries MyGift_Name; otherwise the
            // layout's own title stays.
            tv_title.setText(getIntent().getStringExtra("MyGift_Name"));
        }
        // Tab 1 highlights tv1 and shows page 0.
        setSelect(1);//设置默认显示在内容界面
        initAllQun();
    }

    private void initAllQun() {
        autocareReceiveList.clear();
        if (isFrist){
            UIHelper.showDialogForLoading(this, "", true);
        }
        // An absent cookie2 falls back to "{}" before being turned into the map sent with the
        // request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "quan", "https://api.coupons.example//api/activity/listAutocareReceive.json", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                if(isFrist){
                    UIHelper.hideDialogForLoading();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without success, with success false, or without data leaves the
                    // list empty and shows nothing to the user.
                    if (jsonObject.has("success")&&jsonObject.getBoolean("success")&&jsonObject.has("data")) {//判断是否请求成功
                        if(jsonObject.getJSONArray("data")!=null){
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0 ;i<jsonArray.length();i++){
                                AutocareReceive autocareReceive= new AutocareReceive();
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json != null) {
                                    // Each int field ends up as the sent value, or 0 when the key
                                    // is missing; the != 0 test does not change that result. A
                                    // value that is not a number makes getInt throw, which jumps
                                    // to the catch with the items already added still in the list.
                                    if (json.has("autoId") && json.getInt("autoId") != 0) {
                                        autocareReceive.setAutoId(json.getInt("autoId"));
                                    } else {
                                        autocareReceive.setAutoId(0);
                                    }
                                    if (json.has("custId") && json.getInt("custId") != 0) {
                                        autocareReceive.setCustId(json.getInt("custId"));
                                    } else {
                                        autocareReceive.setCustId(0);
                                    }
                                    if (json.has("activityId") && json.getInt("activityId") != 0) {
                                        autocareReceive.setActivityId(json.getInt("activityId"));
                                    } else {
                                        autocareReceive.setActivityId(0);
                                    }
                                    if (json.has("autoYear") && json.getInt("autoYear") != 0) {
                                        autocareReceive.setAutoYear(json.getInt("autoYear"));
                                    } else {
                                        autocareReceive.setAutoYear(0);
                                    }
                                    if (json.has("status") && json.getInt("status") != 0) {
                                        autocareReceive.setStatus(json.getInt("status"));
                                    } else {
                                        autocareReceive.setStatus(0);
                                    }
                                    // remak and availableTime become empty strings when missing or
                                    // empty.
                                    if (json.has("remak") && !TextUtils.isEmpty(json.getString("remak"))) {
                                        autocareReceive.setRemak(json.getString("remak"));
                                    } else {
                                        autocareReceive.setRemak("");
                                    }
                                    if (json.has("availableTime") && !TextUtils.isEmpty(json.getString("availableTime"))) {
                                        autocareReceive.setAvailableTime(json.getString("availableTime"));
                                    } else {
                                        autocareReceive.setAvailableTime("");
                                    }
                                    // getString returns a JSON null as the text "null", so a null,
                                    // missing or empty time becomes 0L; any other value goes
                                    // through getLong.
                                    if (json.has("createTime") && !TextUtils.isEmpty(json.getString("createTime"))
                                            && !"null".equals(json.getString("createTime"))) {
                                        autocareReceive.setCreateTime(json.getLong("createTime"));
                                    } else {
                                        autocareReceive.setCreateTime(0L);
                                    }
                                    if (json.has("updateTime") && !TextUtils.isEmpty(json.getString("updateTime"))
                                            && !"null".equals(json.getString("updateTime"))) {
                                        autocareReceive.setUpdateTime(json.getLong("updateTime"));
                                    } else {
                                        autocareReceive.setUpdateTime(0L);
                                    }
                                    autocareReceiveList.add(autocareReceive);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are shown to the user as a toast of the exception message.
                    ToastUtils.showToast(YouhuiquanActivity.this, ""+e.getMessage());
                }
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // The dialog is hidden under the same isFrist condition under which initAllQun
                // showed it.
                if(isFrist){
                    UIHelper.hideDialogForLoading();
                }
                ToastUtils.showToast(YouhuiquanActivity.this, ""+error.getMessage());
            }
        });

    }

    // 初始化控件设置点击事件
    private void initView() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
        // setNoScroll(true) is applied to the pager; pages are changed through setSelect from the
        // tab taps.
        vp.setNoScroll(true);
        mFragment = new ArrayList<Fragment>();
        Youhui1_Fragment Youhui1_Fragment = new Youhui1_Fragment();
        Youhui2_Fragment Youhui2_Fragment = new Youhui2_Fragment();
        Youhui3_Fragment Youhui3_Fragment = new Youhui3_Fragment();
        Youhui4_Fragment Youhui4_Fragment = new Youhui4_Fragment();
        mFragment.add(Youhui1_Fragment);
        mFragment.add(Youhui2_Fragment);
        mFragment.add(Youhui3_Fragment);
        mFragment.add(Youhui4_Fragment);
        // Tab order follows list order: tv1 to tv4 map to pages 0 to 3 through setSelect.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return mFragment.get(arg0);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        vp.setAdapter(mAdapter);
        // Read from the application map under "person". If it is absent, isAutoCare keeps its
        // false default and the claim button only refuses.
        person = (Person) MyApplication.getInstance().getMap().get("person");
        if (person!=null){
            if(person.getIsAutocare() ==1){
                isAutoCare =true;
            }else {
                isAutoCare= false;
            }
        }
    }

    // 重置颜色
    private void resetImg() {
        tv1.setTextColor(getResources().getColor(R.color.new_name));
        tv2.setTextColor(getResources().getColor(R.color.new_name));
        tv3.setTextColor(getResources().getColor(R.color.new_name));
        tv4.setTextColor(getResources().getColor(R.color.new_name));
    }

    // 选择
    private void setSelect(int i) {
        // Every label is reset first so that only the chosen one turns blue. A value outside 1 to
        // 4 leaves all labels reset and the page unchanged.
        resetImg();
        switch (i) {
            case 1:
                tv1.setTextColor(getResources().getColor(R.color.new_blue));
                // Passing false switches the page without the scroll animation.
                vp.setCurrentItem(0,false);
                break;
            case 2:
                tv2.setTextColor(getResources().getColor(R.color.new_blue));
                vp.setCurrentItem(1,false);
                break;
            case 3:
                tv3.setTextColor(getResources().getColor(R.color.new_blue));
                vp.setCurrentItem(2,false);
                break;
            case 4:
                tv4.setTextColor(getResources().getColor(R.color.new_blue));
                vp.setCurrentItem(3,false);
                break;
            default:
                break;
        }
    }

    private void showPopTopWithDarkBg() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_get_libao, null);
        // The row listener is attached before the window is built. It reads mCustomPopWindow only
        // on click, and by then the assignment below has run.
        handleLogic(contentView);
        // Dims the content behind the popup to alpha 0.7 and shows it as a drop-down from
        // tv_right, offset by -20 and -10.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAsDropDown(tv_right, -20, -10);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_right:
                // Non-members get a refusal toast. Members get the popup only when at least one
                // claimable item has loaded; otherwise a toast says none are available.
                if(isAutoCare){
                    if(autocareReceiveList.size()==0){
                        ToastUtils.showToast(YouhuiquanActivity.this,"暂无可以领取的优惠券");
                    }else {
                        showPopTopWithDarkBg();
                    }
                }else {
                    ToastUtils.showToast(YouhuiquanActivity.this,"非ac会员不能领取礼包");
                }
                break;
            case R.id.tv1:
                setSelect(1);
                break;
            case R.id.tv2:
                setSelect(2);
                break;
            case R.id.tv3:
                setSelect(3);
                break;
            case R.id.tv4:
                setSelect(4);
                break;
            default:
                break;
        }
    }

    private void handleLogic(View contentView) {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // position indexes autocareReceiveList directly, because the popup adapter was
                // built over that same list.
                getAutoCard(autocareReceiveList.get(position));
            }
        };

        ListView listView = contentView.findViewById(R.id.lv_list);
        listView.setAdapter(new YouhuiquanPopAdapter(autocareReceiveList, this));
        listView.setOnItemClickListener(listener);
    }

    public void getAutoCard(final AutocareReceive autocare) {
        // A null item shows an invalid-card toast and sends no request.
        if(autocare==null){
            ToastUtils.showToast(YouhuiquanActivity.this,"ac卡无效");
            return;
        }
        UIHelper.showDialogForLoading(this, "", true);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // The query carries the item's autoYear and activityId. For autoYear 2 and activityId 15,
        // the URL ends in ?autoYear=2&activityId=15.
        String url = "https://api.coupons.example//api/activity/exchangeCurrentAutocare.json"+"?autoYear=" + autocare.getAutoYear() + "&activityId=" + autocare.getActivityId();
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "getQuan", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        // isFrist is cleared before initAllQun, so the refresh skips the loading
                        // dialog that this method already showed and hid.
                        isFrist =false;
                        initAllQun();
                        MyToast.showShortToast(YouhuiquanActivity.this, "领取成功,可在我得'券'*卡'里查看");
                    } else if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        MyToast.showShortToast(YouhuiquanActivity.this,"" + jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(YouhuiquanActivity.this,""+e.getMessage());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                ToastUtils.showToast(YouhuiquanActivity.this,""+error.getMessage());
            }
        });
    }
}
