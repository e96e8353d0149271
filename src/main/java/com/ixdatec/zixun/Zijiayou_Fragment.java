package com.ixdatec.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixdatec.R;
import com.ixdatec.entity.Tour;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自驾游列表：下拉刷新、上拉加载由TourListener完成，点击进入自驾游详情页
 */
public class Zijiayou_Fragment extends Fragment {
    private List<Tour> tours = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.find_zijiayou_fragment, container, false);
        PullableListView tourlist = (PullableListView) v.findViewById(R.id.driving_tour);
        TourAdapter adapter = new TourAdapter(tours, getActivity());
        tourlist.setAdapter(adapter);
        PullToRefreshLayout refreshView = (PullToRefreshLayout) v.findViewById(R.id.tour_refresh_view);
        TourListener listener = new TourListener(tours, adapter, getActivity(), tourlist, new TourListener.GetDate() {
            @Override
            public void getData(List<Tour> show_list) {
                tours = show_list;
            }
        });
        refreshView.setOnRefreshListener(listener);
        tourlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZijiayouWebViewActivity.class);
                intent.putExtra("id", tours.get(position).getGos_id());
                intent.putExtra("dizhi", tours.get(position).getTour_place());
                intent.putExtra("url", tours.get(position).getTour_imageurl());
                startActivity(intent);
            }
        });
        listener.onRefresh(refreshView);
        return v;
    }
}
