/*
 * Shows the car-wash service list inside a parent screen and lets the user pick one service. The
 * list comes from the application-wide map under "servicelist" and is read 500 ms after the view
 * is created. A handler then builds a XicheAdapter, stores it in the map as "adapter" and fixes
 * the list height. Tapping a row writes its price into the activity's total and marks the row in
 * the adapter. It also sets the type to "xc" and resets the meirong and peijian adapters kept in
 * the same map.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ListService;
import com.ixdatec.main.FittingsAdapter;
import com.ixdatec.main.MyListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;

import java.util.List;

/*服务项目 item*/
public class Xiche_Fragment extends Fragment {
    private View v;
    public XicheAdapter adapter;
    private MyListView aaa;
    private String name_type = "";
    private TextView tv_vip;
    private TextView tv_old_price;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.xiche_service, container, false);
        Bundle args = getArguments();
        // name_type stays "" when there are no arguments or no such key, and it is passed to each
        // XicheAdapter.
        if (args != null && args.getString("name_type") != null) {
            name_type = args.getString("name_type");
        }
        aaa = (MyListView) v.findViewById(R.id.aaa);
        aaa.setFocusable(false);
        // The list is filled by the handler after 500 ms rather than here. If "servicelist" is
        // still missing or empty by then, the list stays empty.
        Message m = new Message();
        m.what=6;
        handler.sendMessageDelayed(m,500);//延迟加载服务列表
        aaa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView shop_money = (TextView) getActivity().findViewById(R.id.shop_money);
                // The price is read from the shared list at the click position, which matches the
                // adapter's rows because the adapter was built from that same list.
                shop_money.setText(Tools.getMoney(((List<ListService>)MyApplication.getInstance().getMap().get("servicelist")).get(position).getCurrent_price()));

                CheckBox xiche_checkbox = (CheckBox) view.findViewById(R.id.xiche_checkbox);
                xiche_checkbox.setChecked(true);
                // updateCheckbox redraws the list, and getView then rewrites shop_money for the
                // checked row.
                adapter.updateCheckbox(position);
                 MyApplication.getInstance().getMap().put("type_id",   "xc");
                MyApplication.getInstance().getMap().put("position_meirong",""); //清空美容 选中的 position
                MyApplication.getInstance().getMap().put("position_peijian","");//清空配件 选中的 position
                // Adapters from the other categories are reset only when the map holds one that is
                // neither null nor an empty string.
                if(MyApplication.getInstance().getMap().get("adapter_peijian")!=null&&!MyApplication.getInstance().getMap().get("adapter_peijian").equals("")){
                    ((FittingsAdapter)MyApplication.getInstance().getMap().get("adapter_peijian")).change();
                }
                if(MyApplication.getInstance().getMap().get("adapter_meirong")!=null&&!MyApplication.getInstance().getMap().get("adapter_meirong").equals("")){
                    ((MeirongAdapter)MyApplication.getInstance().getMap().get("adapter_meirong")).change();
                }
            }
        });
        return v;
    }
    //handler 更新服务项目
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is not checked, so any message triggers the rebuild. When the list is
            // missing or empty nothing happens and no retry is scheduled.
            List<ListService> servicelist = (List<ListService>) MyApplication.getInstance().getMap().get("servicelist");
            if (servicelist != null && servicelist.size() != 0) {
                adapter = new XicheAdapter(servicelist, getActivity(), name_type);
                MyApplication.getInstance().getMap().put("adapter", adapter);
                aaa.setAdapter(adapter);
                setListViewHeight(aaa);
                // Drops any other pending message 6 once the adapter is in place.
                handler.removeMessages(6);
            }
        }
    };

    public void setListViewHeight(ListView listView){
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Uses the fixed Constants.list_height_service rather than a height measured from the
        // rows.
        params.height = Constants.list_height_service;
        listView.setLayoutParams(params);
    }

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
        // Cancels the pending load so the delayed rebuild cannot run against a view that has been
        // torn down.
        handler.removeMessages(6);
        super.onDestroyView();
    }
}
