/*
 * Shows package options from a JSONArray as a three-column grid. Tapping one opens
 * ReChargeActivity for that entry, but only while remain_count equals "0"; otherwise a hint dialog
 * says a package is already being recharged. The intent carries the entry's category_name and
 * opt_name, a package-recharge title, and a label built from st_month and st_rate. Unlike
 * OilCardChargeFragment1, this fragment creates no order itself.
 */
package com.ixdatec.mine.oilcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.R;
import com.ixdatec.mine.oilcard.activity.ReChargeActivity;
import com.ixdatec.mine.oilcard.adapter.MyItemDecoration;
import com.ixdatec.mine.oilcard.adapter.OilCardChargeAdapter2;
import com.ixdatec.utils.FloatUtils;
import com.ixdatec.utils.MyDiaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class OilCardChargeFragment2 extends Fragment {
    private View root;
    private RecyclerView mRecyclerView;
    private OilCardChargeAdapter2 adapter;
    private String remain_count;
    private JSONArray list;

    /**
     * remain_count is set once here and compared as text on every tap; it is not refreshed while
     * the fragment lives.
     */
    public OilCardChargeFragment2(JSONArray list, String remain_count) {
        this.list = list;
        this.remain_count = remain_count;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = View.inflate(getActivity(), R.layout.fragment_charge2, null);
        initView();
        return root;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new OilCardChargeAdapter2(getActivity(), list);
        mRecyclerView.setAdapter(adapter);
        // Cell spacing is 20dp converted to pixels, the same as in the other charge fragments.
        MyItemDecoration itemDecoration = new MyItemDecoration(DensityUtil.dip2px(20));
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter.setOnItemClickLitener(new OilCardChargeAdapter2.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the exact text "0" lets a package be chosen; any other value, such as "1",
                // shows the hint dialog instead.
                if (remain_count.equals("0")) {
                    try {
                        // A missing entry or any of the four keys throws JSONException, which is
                        // printed, and no screen opens.
                        JSONObject rootObj = list.getJSONObject(position);
                        String category_name = rootObj.getString("category_name");
                        String opt_name = rootObj.getString("opt_name");
                        String st_month = rootObj.getString("st_month");
                        String st_rate = rootObj.getString("st_rate");
                        Intent in = new Intent(getActivity(), ReChargeActivity.class);
                        in.putExtra("title", "套餐充值");
                        in.putExtra("category_name", category_name);
                        in.putExtra("opt_name", opt_name);
                        // The label is st_month, then "个月", then st_rate times ten formatted by
                        // FloatUtils.toOneFloat, then the suffix. For example, st_month "3" and
                        // st_rate "0.85" give 3 and a value of about 8.5 before formatting.
                        in.putExtra("type", st_month + "个月" + FloatUtils.toOneFloat(Float.parseFloat(st_rate) * 10) + "折加油套餐");
                        startActivity(in);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyDiaLog.getInstens().showHintDiaLog(getActivity(), "您有正在充值的套餐,不可以再选择套餐");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
}
