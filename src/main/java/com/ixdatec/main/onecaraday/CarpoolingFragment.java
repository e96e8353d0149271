/*
 * Shows a list of group-buy cars passed in by the caller and opens CarpoolingDetailsActivity for
 * the tapped one. newInstance stores the list in the fragment arguments and onCreate reads it
 * back. onCreateView inflates the layout, and onActivityCreated, which the lifecycle calls after
 * it, binds the RecyclerView and adapter.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.DiscountCarBean;
import com.ixdatec.utils.adapter.QuickAdapter;

import java.io.Serializable;
import java.util.List;

public class CarpoolingFragment extends Fragment {

    private View inflate;

    RecyclerView rv_car;


    QuickAdapter<DiscountCarBean.TuanListBean> adapter;
    /**
     * Read from the arguments, so it is available again when the system recreates the fragment.
     */
    private List<DiscountCarBean.TuanListBean> tuanList;

    // fragmentArgs变量的键名
    private static final String ARGS = "tuanList";

    /**
     * 静态工厂方法用列表初始化fragment的参数，
     * 然后返回新的fragment到调用者
     */
    public static CarpoolingFragment newInstance(List<DiscountCarBean.TuanListBean> tuanList) {
        CarpoolingFragment fragment = new CarpoolingFragment();
        Bundle args = new Bundle();
        // The cast needs the list's runtime class to be Serializable, as ArrayList is; otherwise
        // it throws ClassCastException here.
        args.putSerializable(ARGS, (Serializable) tuanList);
        fragment.setArguments(args);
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
        // The arguments were set by newInstance, so creating this fragment another way leaves them
        // absent.
        tuanList = (List<DiscountCarBean.TuanListBean>) getArguments().getSerializable(ARGS);
        Log.i("cx","tuanList=="+tuanList.size());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads from inflate, which onCreateView has already set by this point in the
        // lifecycle.
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        rv_car = inflate.findViewById(R.id.rv_car);
        //线性列表
        rv_car.setLayoutManager(new LinearLayoutManager(getActivity()));
        //recyclerview的适配器
        adapter = new QuickAdapter<DiscountCarBean.TuanListBean>(tuanList) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_carpooling;

            }

            @Override
            public void convert(QuickAdapter.VH vh, final DiscountCarBean.TuanListBean data, int position) {
                // Each row prefixes the relative image path with the server host and shows the
                // title, group price, deposit and sold count. For example, sell_no 5 gives 已拼5辆.
                Glide.with(getActivity()).load("http://api.carshop.example/" + data.getImage1()).into((ImageView) vh.getView(R.id.img));//加载图片
                vh.setText(R.id.tv_name, data.getTitle());
                vh.setText(R.id.tv_price, "¥" + data.getGroup_price());
                vh.setText(R.id.tv_earnest, "¥" + data.getEarnest());
                vh.setText(R.id.num, "已拼" + data.getSell_no() + "辆");

                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {        //跳转进入商品详情
                        // CarpoolingDetailsActivity reads this uuid extra in initView to fetch the
                        // item's details and its open group orders.
                        Intent intent = new Intent(getContext(), CarpoolingDetailsActivity.class);
                        intent.putExtra("uuid",data.getUuid());
                        startActivity(intent);
                    }
                });
            }
        };
        rv_car.setAdapter(adapter);
    }

}
