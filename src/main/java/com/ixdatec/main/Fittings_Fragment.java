/*
 * Lists the fittings services stored in the application-wide map under "servicelist_peijian" and
 * records which ones the user picks. onCreateView queues message 7, and the handler then builds a
 * FittingsAdapter once that list is present and non-empty and publishes it as "adapter_peijian". A
 * row tap toggles the selection, totals the prices of all selected rows into the activity's
 * shop_money view and stores the selected positions as "position_peijian". It then blanks
 * "position" and "position_meirong", calls change() on the adapters under "adapter" and
 * "adapter_meirong", and sets "type_id" to "pj".
 */
package com.ixdatec.main;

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
import com.ixdatec.entity.FittingsInfo;
import com.ixdatec.main.xiche.MeirongAdapter;
import com.ixdatec.main.xiche.XicheAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class Fittings_Fragment extends Fragment {
    private FittingsAdapter adapter;
    private MyListView listView;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xiche_service, container, false);
        listView = (MyListView) rootView.findViewById(R.id.aaa);
        listView.setFocusable(false);
        // The adapter is built through the handler, so handleMessage runs later rather than inside
        // this call.
        Message message = new Message();
        message.what = 7;
        handler.sendMessage(message);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Prices are read from the shared list, which has to be the list the adapter was
                // built from so that positions line up.
                List<FittingsInfo> info = (List<FittingsInfo>) MyApplication.getInstance().getMap().get("servicelist_peijian");
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.xiche_checkbox);
                // The view is forced checked first, but updateCheckbox then toggles the map and
                // redraws, so the map decides the final state.
                checkBox.setChecked(true);
                adapter.updateCheckbox(position);
                List<Integer> data = new ArrayList<Integer>();
                Double sum = 0.0;
                // Adds up newPrice for every selected position; with positions 0 and 2 selected at
                // "30" and "45.5", sum is 75.5 and Tools.getMoney receives "75.5".
                for(Object o : adapter.getIsSelected().keySet()){
                    if(adapter.getIsSelected().get(o)){
                        data.add(Integer.parseInt(String.valueOf(o)));
                        String q = info.get(Integer.parseInt(String.valueOf(o))).getNewPrice();
                        sum = sum + Double.parseDouble(q);
                    }
                }
                TextView shop_money = (TextView) getActivity().findViewById(R.id.shop_money);
                shop_money.setText(Tools.getMoney(sum+""));
                MyApplication.getInstance().getMap().put("position_peijian",data);
                // Blanking the other two position entries and resetting their adapters leaves only
                // this list's selection active.
                MyApplication.getInstance().getMap().put("position","");
                MyApplication.getInstance().getMap().put("position_meirong","");
                // The stored adapter may be missing or an empty string, and in both cases change()
                // is skipped.
                if(MyApplication.getInstance().getMap().get("adapter") != null && !MyApplication.getInstance().getMap().get("adapter").equals("")){
                    ((XicheAdapter)MyApplication.getInstance().getMap().get("adapter")).change();
                }
                if(MyApplication.getInstance().getMap().get("adapter_meirong") != null && !MyApplication.getInstance().getMap().get("adapter_meirong").equals("")){
                    ((MeirongAdapter)MyApplication.getInstance().getMap().get("adapter_meirong")).change();
                }
                MyApplication.getInstance().getMap().put("type_id", "pj");
            }
        });
        return rootView;
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no list, or an empty one, the message is consumed and no adapter is set;
            // nothing queues it again.
            if (MyApplication.getInstance().getMap().get("servicelist_peijian") != null &&
                    ((List<FittingsInfo>)MyApplication.getInstance().getMap().get("servicelist_peijian")).size() != 0)
            {
                adapter = new FittingsAdapter((List<FittingsInfo>)MyApplication.getInstance().getMap().get("servicelist_peijian"), getActivity());
                listView.setAdapter(adapter);
                setListViewHeight(listView);
                MyApplication.getInstance().getMap().put("adapter_peijian",adapter);
                // Drops any other queued what=7 messages once the adapter is in place.
                handler.removeMessages(7);
            }
        }

    };
    public void setListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height comes from a fixed constant rather than from measuring the rows.
        params.height = Constants.list_height;  //  将listview高度作为常量
        listView.setLayoutParams(params);
    }
}
