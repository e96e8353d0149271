/*
 * Shows a tabbed screen of limited-time car offers. initView finds the TabLayout and ViewPager and
 * then calls initData, which fetches the offer list once, sending the stored cookie as request
 * headers. On success each offer becomes one tab title (its category) and one RushBuyFragment,
 * added at the same index of titles and mfragment. Both lists then go to a DiscountCarAdapter, and
 * the tabs are wired to the pager. A loading dialog covers the request and is hidden on both the
 * success and the error path.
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
import com.ixdatec.main.bean.RushBuyCarBean;
import com.ixdatec.main.onecaraday.adapter.DiscountCarAdapter;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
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

public class RushBuyCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_rush_buy_car;
    }

    /**
     * Parallel lists: entry i of titles labels the tab for fragment i, so both must always be
     * appended together.
     */
    List<Fragment> mfragment = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private DiscountCarAdapter discountCarAdapter;

    @Override
    public String setTitle() {
        return "限时抢车";
    }

    @Override
    public void initView(View parent, Bundle savedInstanceState) {
        tabLayout = parent.findViewById(R.id.tabLayout);
        viewPager = parent.findViewById(R.id.viewPager);
        // initData's callback uses tabLayout and viewPager, so it must run after both lookups
        // above.
        initData();
    }

    TabLayout tabLayout;
    ViewPager viewPager;

    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/qiang.json";
        // The cookie string saved under cookie2 is turned into a header map. When nothing is
        // stored, null is passed straight to SerialUtils.toMap.
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "qiang", url, header, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("cx", "qiang == " + jsonObject.toString());
                    // When success is false, the dialog is hidden and nothing else happens; the
                    // pager stays without an adapter.
                    if (jsonObject.getBoolean("success")) {
                        List<RushBuyCarBean> list = new Gson().fromJson(
                                jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<RushBuyCarBean>>() {
                                }.getType());

                        // One tab per element of data in server order, e.g. a three-element array
                        // gives three tabs and three fragments.
                        for (int i = 0; i < list.size(); i++) {
                            titles.add(list.get(i).getCategory());
                            mfragment.add(RushBuyFragment.newInstance(list.get(i)));
                        }

                        discountCarAdapter = new DiscountCarAdapter(getSupportFragmentManager(), titles, mfragment);
                        viewPager.setAdapter(discountCarAdapter);
                        // Called after setAdapter so the tabs are built from the adapter just set.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "qiang e == " + e.toString());
                    Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "qiang error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
