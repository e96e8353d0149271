/*
 * Shows maintenance services from the application-wide map entry "servicelist_baoyang_s" in a
 * non-focusable list. A handler message posted while the view is being created fills the list.
 * When data is present it builds a BaoYangAdapter, sets a fixed height from
 * Constants.list_height_yangs, and puts the adapter into the same map as "adapter_baoyang_s".
 * Missing or empty data leaves the list without an adapter, and nothing resends the message.
 */
package com.ixdatec.main.xiche;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ListService_sbaoyang;
import com.ixdatec.main.MyListView;
import com.ixdatec.utils.MyApplication;

import java.util.List;

public class BaoYangFragment extends Fragment {

    private View v;
    private MyListView aaa;
    private BaoYangAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.xiche_service,container,false);
        aaa=(MyListView)v.findViewById(R.id.aaa);
        aaa.setFocusable(false);


        Message message=new Message();
        message.what=6;
        // Sent with no delay, yet handled on a later pass of the main looper, after onCreateView
        // has returned the view.
        handler.sendMessage(message);

        // Row taps are received but do nothing.
        aaa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return v;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ListService_sbaoyang> listServices_sbaoyang =(List<ListService_sbaoyang>) MyApplication.getInstance().getMap().get("servicelist_baoyang_s");
            if (listServices_sbaoyang== null || listServices_sbaoyang.size() == 0) {

            } else {
                // The activity is passed as the adapter's context for inflating rows and loading
                // brand images.
                adapter=new BaoYangAdapter(listServices_sbaoyang,getActivity());
                aaa.setAdapter(adapter);

                setListViewHeight(aaa);

                MyApplication.getInstance().getMap().put("adapter_baoyang_s",adapter);

                handler.removeMessages(6);
            }
        }
    };

    /**
     * 设置listview的高度
     */
    public void setListViewHeight(ListView listView) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // The height is a fixed value from Constants rather than one measured from the rows.
        layoutParams.height = Constants.list_height_yangs;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass calls.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
