/*
 * Builds a tabbed screen of sale slots from one server request: each slot in the response becomes
 * a tab title plus a FirstSaleFragment holding that slot's items. initView finds the TabLayout and
 * ViewPager and starts the request at once. The response callback then creates the pager adapter,
 * links the tabs to the pager and selects a starting tab.
 */
package com.ixdatec.main.onecaraday;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.bean.FirsSaleBean;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.BusinessModel;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    FlashSaleAdapter flashSaleAdapter;

    @Override
    public int setContentViews() {
        return R.layout.activity_flash_sale;
    }

    @Override
    public String setTitle() {
        return "环球秒杀";
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        tabLayout = parentView.findViewById(R.id.tabLayout);
        viewPager = parentView.findViewById(R.id.viewPager);
        // The request is sent only after both views are found, so the callbacks below can use
        // tabLayout and viewPager.
        initDataView();
    }

    private void initDataView() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/kill-list.json";
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kill-list", url, map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "kill-list ==" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    Gson gson = new Gson();
                    List<Fragment> fragments = new ArrayList<Fragment>();
                    List<String> titles = new ArrayList<String>();
                    // Gson maps the data array to FirsSaleBean objects; a missing data key throws
                    // the JSONException handled below.
                    List<FirsSaleBean> firstSaleList = gson.fromJson(jo.getJSONArray("data").toString(), new TypeToken<List<FirsSaleBean>>() {
                    }.getType());
                    //初始化Fragment
                    int flashSaleSelcet = 0;
                    // Titles and fragments are added in the same order, so index i in each list
                    // belongs to the same slot; each slot's current time yields both its tab title
                    // and the state passed to its fragment.
                    for (int i = 0; i < firstSaleList.size(); i++) {
                        titles.add(BusinessModel.getFlashSaleTitle(firstSaleList.get(i).getCurrentTime()));
                        fragments.add(FirstSaleFragment.newInstance(firstSaleList.get(i).getList(), BusinessModel.getFlashSalestate(firstSaleList.get(i).getCurrentTime())));
                    }
                    flashSaleAdapter = new FlashSaleAdapter(getSupportFragmentManager(), titles, fragments);
                    viewPager.setAdapter(flashSaleAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // Picks the first slot whose getFlashSaleTitle2 value is 2 and keeps index 0
                    // when none match; e.g. values 1, 2, 2 select index 1.
                    for (int i = 0; i < firstSaleList.size(); i++) {
                        if (2 == BusinessModel.getFlashSaleTitle2(firstSaleList.get(i).getCurrentTime())) {
                            flashSaleSelcet = i;
                            break;
                        }
                    }

                    // With no slots in the response there is no tab to select.
                    TabLayout.Tab selectedTab = tabLayout.getTabAt(flashSaleSelcet);
                    if (selectedTab != null) {
                        selectedTab.select();
                    }

                } catch (JSONException e) {
                    // On a JSON failure the dialog is already hidden but no tabs are built, and
                    // the error is only printed.
                    e.printStackTrace();
                }


            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "kill-list error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
