/*
 * Shows one category's group-buy cars as a vertical list. newInstance puts the car list in the
 * argument Bundle, and onCreate copies it into tuanList. onCreateView inflates the layout, and
 * onActivityCreated, which runs after both, finds the RecyclerView and attaches a QuickAdapter
 * over tuanList. Each row shows the image, name, group and original price and a countdown; tapping
 * a row opens GroupBuyDetailsActivity with that car's uuid.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.GroupCarBean;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.adapter.QuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupBuyCarFragment extends Fragment {

    QuickAdapter<GroupCarBean.LockListBean> adapter;
    private List<GroupCarBean.LockListBean> tuanList;
    private View inflate;
    RecyclerView rv_car;

    public static GroupBuyCarFragment newInstance(List<GroupCarBean.LockListBean> tuanList) {
        GroupBuyCarFragment fragment = new GroupBuyCarFragment();
        Bundle bundle = new Bundle();
        // The list is stored as Serializable, so the passed List must be a Serializable
        // implementation or this cast throws.
        bundle.putSerializable("tuanList", (Serializable) tuanList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_discountcar, container, false);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list is always created, so tuanList is empty rather than null when the argument
        // is absent.
        tuanList = new ArrayList<>();
        if (getArguments().getSerializable("tuanList") != null) {
            tuanList.addAll((Collection<? extends GroupCarBean.LockListBean>) getArguments().getSerializable("tuanList"));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs the inflated layout, which onCreateView has already produced by the time
        // this runs.
        initViews();
    }

    private void initViews() {
        rv_car = (RecyclerView) inflate.findViewById(R.id.rv_car);
        rv_car.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QuickAdapter<GroupCarBean.LockListBean>(tuanList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_groupbuycar;
            }

            @Override
            public void convert(QuickAdapter.VH vh, final GroupCarBean.LockListBean data, int position) {
                // Image paths are relative and get the fixed host prefix.
                Glide.with(getActivity()).load("http://api.shop.example/" + data.getImage1()).into((ImageView) vh.getView(R.id.img));
                vh.setText(R.id.tv_name, data.getTitle());
                vh.setText(R.id.tv_special_price, "¥" + data.getGroup_price());
                vh.setText(R.id.tv_price, "¥" + data.getPrice());
                vh.setTextSCX(R.id.tv_price);
                // The countdown starts only when end_time is non-null and non-empty; otherwise the
                // view is hidden so a recycled row shows no timer.
                if (data.getEnd_time() != null && data.getEnd_time().length() > 0) {
                    vh.getView(R.id.cv_countdownView).setVisibility(View.VISIBLE);
                    vh.setStartTimes(R.id.cv_countdownView, DataUtils.toMillisecond3(data.getEnd_time()));
                } else {
                    vh.getView(R.id.cv_countdownView).setVisibility(View.INVISIBLE);
                }
                // The listener is set on every bind, so a recycled row opens the car it now shows,
                // not one it showed before.
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), GroupBuyDetailsActivity.class);
                        // Only the uuid is passed on to the detail screen.
                        intent.putExtra("uuid",data.getUuid());
                        startActivity(intent);
                    }
                });
            }
        };
        rv_car.setAdapter(adapter);
    }
}
