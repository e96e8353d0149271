/*
 * Shows the beauty service list from the app-wide map and keeps price totals on the hosting
 * activity in step with the selection. onCreateView posts message 7 at once. The handler then
 * builds a MeirongAdapter from "servicelist_meirong", fixes the list height and stores the adapter
 * under "adapter_meirong". Each click toggles one flag, recomputes the selected positions and both
 * price totals, and writes them to the activity's views and the global map. It also clears the
 * wash and parts selections and sets type_id to "mr".
 */
package com.ixdatec.main.xiche;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixdatec.entity.ListService_meirong;
import com.ixdatec.main.FittingsAdapter;
import com.ixdatec.main.MyListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class Meirong_Fragment extends Fragment {
    private MyListView servicesListView;
    private MeirongAdapter adapter;
    private View v;


    /**
     * Builds the list only when "servicelist_meirong" is a non-empty list. Otherwise the list
     * stays empty, and nothing in this class sends message 7 again.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (MyApplication.getInstance().getMap().get("servicelist_meirong") != null) {
                if (((List<ListService_meirong>) MyApplication.getInstance().getMap()
                        .get("servicelist_meirong")).size() != 0) {
                    adapter = new MeirongAdapter(((List<ListService_meirong>) MyApplication.getInstance()
                            .getMap().get("servicelist_meirong")), getActivity());
                    servicesListView.setAdapter(adapter);
                    setListViewHeight(servicesListView);
                    // Stored in the global map under "adapter_meirong", in the same way this
                    // fragment reads "adapter" and "adapter_peijian" below.
                    MyApplication.getInstance().getMap().put("adapter_meirong", adapter);
                    handler.removeMessages(7);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.xiche_service, container, false);
        servicesListView = (MyListView) v.findViewById(R.id.aaa);
        servicesListView.setFocusable(false);
        android.os.Message message = new android.os.Message();
        message.what = 7;
        // Sent without delay, so the service list must already be in the global map by the time
        // the handler runs.
        handler.sendMessage(message);
        servicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ListService_meirong> list = (List<ListService_meirong>) MyApplication.getInstance().getMap()
                        .get("servicelist_meirong");
                CheckBox cb = (CheckBox) view.findViewById(R.id.xiche_checkbox);
                // The checkbox is ticked directly, but updateCheckbox then toggles the flag and
                // redraws, and getView resets the box from the flag. A previously selected row
                // therefore ends up unchecked.
                cb.setChecked(true);
                adapter.updateCheckbox(position);
                List<Integer> list_position = new ArrayList<Integer>();
                Double money = 0.0;
                Double money_old = 0.0;
                // Sums over every flagged position. For example, with current prices "30" and "58"
                // and title prices "40" and "", money is 88.0 and money_old is 40.0. Prices must
                // parse as doubles, or parseDouble throws.
                for (Object key : MeirongAdapter.getIsSelected().keySet()) {
                    if (MeirongAdapter.getIsSelected().get(key)) {
                        int ss = Integer.parseInt(String.valueOf(key));
                        list_position.add(ss);
                        String current_price = list.get
                                (Integer.parseInt(String.valueOf(key))).getCurrent_price();
                        String title_price = list.get
                                (Integer.parseInt(String.valueOf(key))).getTitle_price();
                        money += Double.parseDouble(current_price);
                        // 没有原价的服务不计入原价合计
                        if (!title_price.equals("")) {
                            money_old += Double.parseDouble(title_price);
                        }
                    }
                }
                // These views are looked up in the hosting activity, so it must contain shop_money
                // and tv_old_price.
                TextView shop_money = (TextView) getActivity().findViewById(R.id.shop_money);
                shop_money.setText(Tools.getMoney(money + ""));
                TextView tv_old_price = (TextView) getActivity().findViewById(R.id.tv_old_price);
                tv_old_price.setText(Tools.getMoney(money_old + ""));
                TextView tv_old_price2 = (TextView) getActivity().findViewById(R.id.tv_old_price);
                // Adds strike-through to the original-price total on every click. OR-ing the same
                // flag again has no further effect.
                tv_old_price2.getPaint().setFlags(tv_old_price2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                MyApplication.getInstance().getMap().put("position_meirong", list_position);
                //点美容，洗车和配件清空
                MyApplication.getInstance().getMap().put("position", "");
                MyApplication.getInstance().getMap().put("position_peijian", "");
                if (MyApplication.getInstance().getMap().get("adapter") != null) {
                    if (!MyApplication.getInstance().getMap().get("adapter").equals("")) {
                        XicheAdapter adapter = (XicheAdapter) MyApplication.getInstance().getMap().get("adapter");
                        adapter.change();
                    }
                }
                if (MyApplication.getInstance().getMap().get("adapter_peijian") != null) {
                    if (!MyApplication.getInstance().getMap().get("adapter_peijian").equals("")) {
                        FittingsAdapter adapter = (FittingsAdapter) MyApplication.getInstance().getMap().get
                                ("adapter_peijian");
                        adapter.change();
                    }
                }
                // Records that the current selection comes from the beauty list.
                MyApplication.getInstance().getMap().put("type_id", "mr");
            }
        });
        return v;
    }

    /**
     * The height is set to Constants.list_height whatever the number of items.
     */
    public void setListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = Constants.list_height;
        listView.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        // Removes a pending message 7 so the handler does not set an adapter after the view is
        // destroyed.
        handler.removeMessages(7);
        super.onDestroyView();
    }
}
