/*
 * Shows a passed-in list of discounted cars in a vertical RecyclerView and opens a detail screen
 * for the tapped car. newInstance stores the list in the argument bundle, onCreate reads it back
 * into tuanList, onCreateView inflates the layout, and onActivityCreated, which runs after the
 * view exists, binds the adapter to it.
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
import com.ixdatec.main.bean.DiscountCarBean;
import com.ixdatec.utils.adapter.QuickAdapter;

import java.io.Serializable;
import java.util.List;

public class DiscountCarFragment extends Fragment {
    QuickAdapter<DiscountCarBean.TuanListBean> adapter;
    private View inflate;

    private List<DiscountCarBean.TuanListBean> tuanList;

    /**
     * The list is cast to Serializable so it fits in the Bundle, which works only if the runtime
     * list class implements Serializable; onCreate needs the arguments set here.
     */
    public static DiscountCarFragment newInstance(List<DiscountCarBean.TuanListBean> tuanList) {
        Bundle args = new Bundle();
        args.putSerializable("tuanList", (Serializable) tuanList);
        DiscountCarFragment fragment = new DiscountCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_discountcar, container, false);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tuanList = (List<DiscountCarBean.TuanListBean>) getArguments().getSerializable("tuanList");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    RecyclerView rv_car;

    /**
     * Must run after onCreateView, since it looks up rv_car inside the inflated view; the adapter
     * wraps tuanList itself, so rows follow that list's order.
     */
    private void initViews() {
        rv_car = inflate.findViewById(R.id.rv_car);
        rv_car.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QuickAdapter<DiscountCarBean.TuanListBean>(tuanList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_discountcar;
            }

            @Override
            public void convert(QuickAdapter.VH vh, final DiscountCarBean.TuanListBean date, int Position) {
                // Only the first three rows get a flag badge, each with its own drawable (row 0
                // uses yhgc1, row 2 uses yhgc3); every other row hides it, which is needed because
                // a recycled row view may still show a badge from an earlier position.
                switch (Position) {
                    case 0:
                        vh.setViewIsShow(R.id.flag, true);
                        vh.setImgSRC(R.id.flag, R.drawable.yhgc1);
                        break;
                    case 1:
                        vh.setViewIsShow(R.id.flag, true);
                        vh.setImgSRC(R.id.flag, R.drawable.yhgc2);
                        break;
                    case 2:
                        vh.setViewIsShow(R.id.flag, true);
                        vh.setImgSRC(R.id.flag, R.drawable.yhgc3);
                        break;
                    default:
                        //代表隐藏
                        vh.setViewIsShow(R.id.flag, false);
                }


                Glide.with(getActivity()).load("http://api.carmall.example/" + date.getImage1()).into((ImageView) vh.getView(R.id.img));
                vh.setText(R.id.tv_name, date.getTitle());
                // Both prices get a yuan sign in front, e.g. a group price of 100 is shown as
                // ¥100.
                vh.setText(R.id.tv_special_price, "¥" + date.getGroup_price());
                vh.setText(R.id.tv_price, "¥" + date.getPrice());
                vh.setTextSCX(R.id.tv_price);//设置中划线

                vh.setText(R.id.tv_earnest, "¥" + date.getEarnest());
                // The listener captures this row's bean, so a tap passes that car's uuid to
                // DiscountCarDetailsActivity under the key uuid.
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DiscountCarDetailsActivity.class);
                        intent.putExtra("uuid", date.getUuid());
                        startActivity(intent);
                    }
                });
            }
        };
        rv_car.setAdapter(adapter);
    }
}
