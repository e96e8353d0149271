/*
 * Shows the coupons passed in as "mList" and lets the user toggle each one, then returns the whole
 * list to the caller. Taps flip the isSelect flag on the list's own objects, and selectList tracks
 * the flagged items only to style and gate the confirm button. The confirm button looks active
 * while at least one coupon is flagged. On confirm the full list goes back with result code 321,
 * and the caller filters it by the flags.
 */
package com.ixdatec.friends.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.adapter.CouponsAdapter;
import com.ixdatec.friends.bean.CouponsInfo;
import com.ixdatec.other.utils.ToastUtils;

import java.util.ArrayList;

public class Give_Coupons_Activity extends BaseActivity {
    private ListView lv;
    private TextView tv_select;
    private ArrayList<CouponsInfo> mList;
    /**
     * Holds the items whose flag is true; seeded from flags set on an earlier visit and kept in
     * step with each tap.
     */
    private ArrayList<CouponsInfo> selectList = new ArrayList<CouponsInfo>();
    private CouponsAdapter mAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_give_coupons);
    }

    @Override
    protected void bindViews() {
        lv = (ListView) get(R.id.lv);
        tv_select = (TextView) get(R.id.tv_select);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The "mList" extra is required; the loop below calls size() on it.
        mList = (ArrayList<CouponsInfo>) getIntent().getSerializableExtra("mList");
        initTitle("转赠");
        mAdapter = new CouponsAdapter(mContext, mList);
        lv.setAdapter(mAdapter);
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getIsSelect())
                selectList.add(mList.get(i));
        }
        if (selectList.size() > 0) {
            tv_select.setTextColor(Color.parseColor("#ffffff"));
            tv_select.setBackgroundResource(R.drawable.bg_new_yellow);
        }
    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is flipped on the shared object, so the adapter redraws it and the
                // returned list carries the change.
                mList.get(position).setIsSelect(!mList.get(position).getIsSelect());
                mAdapter.notifyDataSetChanged();
                if (mList.get(position).getIsSelect())
                    selectList.add(mList.get(position));
                else selectList.remove(mList.get(position));
                if (selectList.size() > 0) {
                    tv_select.setTextColor(Color.parseColor("#ffffff"));
                    tv_select.setBackgroundResource(R.drawable.bg_new_yellow);
                } else {
                    tv_select.setTextColor(Color.parseColor("#b6b6b6"));
                    tv_select.setBackgroundResource(R.drawable.bg_gray);
                }
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing flagged a toast is shown and the screen stays open.
                if (selectList.size() == 0) {
                    ToastUtils.showToast(mContext, "没有选中的优惠券哦~");
                    return;
                }
                Intent intent = new Intent();
                // The whole list is returned, not selectList; 321 is the result code the caller
                // checks.
                intent.putExtra("mList", mList);
                setResult(321, intent);
                finish();
            }
        });
    }
}
