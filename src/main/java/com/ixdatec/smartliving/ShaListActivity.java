/*
 * Builds a tabbed screen with one tab per activity scene returned by the server, each tab backed
 * by a ShaListOneFragment in a ViewPager. onCreate binds the views and then starts the request.
 * The response callback turns the JSON into MiaoTime entries, then builds tab titles and fragments
 * in the same order and hands both lists to TabLayoutAdapter. The back image only finishes the
 * activity.
 */
package com.ixdatec.smartliving;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.myagreement.TabLayoutAdapter;
import com.ixdatec.smartliving.fragment.entity.MiaoTime;
import com.ixdatec.smartliving.fragment.entity.MiaoTimeBean;
import com.ixdatec.smartliving.quan.ShaList.ShaListOneFragment;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShaListActivity extends AppCompatActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.re)
    RelativeLayout re;
    @BindView(R.id.tabLayoutone)
    TabLayout tabLayoutone;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private List<String> tabNameList = new ArrayList<>();
    /**
     * Tab titles, aligned by index with fragmentList and miaoTimeList; the adapter pairs a title
     * with the fragment at the same position.
     */
    private List<String> tabNameListOne = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Every successful response appends to this list and to the two above, and none of them is
     * cleared first.
     */
    private List<MiaoTime> miaoTimeList = new ArrayList<>();
    /**
     * Both are written into the request URL as the isCurrent and isToday query parameters.
     */
    private boolean isToday, isCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sha_list);
        // Binding has to happen before the request, because the response callback writes to
        // tabLayoutone and viewpager.
        ButterKnife.bind(this);
        getDataFromServer();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // @OnClick registers only iv_back, so calls that come through the binding always pass this
        // check.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    public void getDataFromServer() {
        String url = "  https://smartlife.example/activity/findActivity?isCurrent=" + isCurrent + "&isToday=" + isToday;
        // The cookie string stored under the key "cookie2" is turned into request headers; if
        // nothing is stored, the preference read yields null.
        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "smartindex", url, headers, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                try {
                    // The loading dialog is hidden on every outcome: here on a parsed response, in
                    // the catch block on a JSON failure, and in onMyErrorResponse on a network
                    // error.
                    UIHelper.hideDialogForLoading();
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws JSONException if the flag is missing, which leads to the
                    // catch block. A false flag leaves the lists and the pager unchanged.
                    if (json.getBoolean("success")) {
                        // Of each parsed entry, only activityScene and uuid are copied into
                        // MiaoTime.
                        MiaoTimeBean p = GsonUtil.fromJson(response, MiaoTimeBean.class);
                        List<MiaoTimeBean.DataBean> data = p.getData();
                        for (MiaoTimeBean.DataBean dataBean : data) {
                            MiaoTime miaoTime = new MiaoTime();
                            miaoTime.setActivityScene(dataBean.getActivityScene());
                            miaoTime.setUuid(dataBean.getUuid());
                            miaoTimeList.add(miaoTime);
                        }

                        // With scenes A, B and C, the titles are A, a newline and the first status
                        // label, then B and C each with a newline and the second label. Only index
                        // 0 gets the first label.
                        for (int i = 0; i < miaoTimeList.size(); i++) {
                            if (i == 0) {
                                tabNameListOne.add(miaoTimeList.get(i).getActivityScene() + "\n" + "抢购中");
                            } else {
                                tabNameListOne.add(miaoTimeList.get(i).getActivityScene() + "\n" + "即将开始");
                            }
                        }

                        // An empty result ends the handler here, before any fragment or adapter is
                        // created, so the pager stays empty.
                        if (miaoTimeList == null || miaoTimeList.size() == 0) return;

                        if (miaoTimeList.get(0) == null) return;
                        for (int i = 0; i < miaoTimeList.size(); i++) {
                            // Each fragment receives its scene's uuid and its position as a
                            // string, for example "0" for the first tab.
                            ShaListOneFragment shaListOneFragment = ShaListOneFragment.newInstance(miaoTimeList.get(i).getUuid(), "" + i);
                            fragmentList.add(shaListOneFragment);
                        }

                        // Up to five tabs share the width in fixed mode. With six or more, the
                        // TabLayout scrolls so the titles are not squeezed.
                        if (miaoTimeList.size() > 5) {
                            tabLayoutone.setTabMode(TabLayout.MODE_SCROLLABLE);
                        } else {
                            tabLayoutone.setTabMode(TabLayout.MODE_FIXED);
                        }
                        viewpager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), fragmentList, tabNameListOne));
                        // setupWithViewPager reads the tab titles from the adapter, so the adapter
                        // has to be set on the line before.
                        tabLayoutone.setupWithViewPager(viewpager);
                        viewpager.setCurrentItem(0);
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
}
