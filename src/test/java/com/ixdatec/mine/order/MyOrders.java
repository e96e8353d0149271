package com.ixdatec.mine.order;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.Order;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineTab;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.vip.StoresTab;

import org.robolectric.RuntimeEnvironment;

/** My orders as a user reaches them: the Mine tab's 全部订单; a row's detail. */
public final class MyOrders {

    private MyOrders() {
    }

    /** The app opened as a returning user, 我的 tapped, then 全部订单. */
    public static OrderActivity open() throws Exception {
        ButterKnifeClicks.open();
        Start.tap(MineTab.open(Start.toMainAsReturningUser(RuntimeEnvironment.getApplication())), "全部订单");
        return (OrderActivity) Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
    }

    /** The list of the status tab shown by that fragment class (OrderAllFragment for 全部). */
    public static ListView list(OrderActivity orders, Class<? extends Fragment> tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.order_list);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Taps the order's row in 全部 and follows to the detail screen it opens. */
    public static Activity detail(OrderActivity orders, String orderId) throws Exception {
        ListView all = list(orders, OrderAllFragment.class);
        int row = 0;
        while (!orderId.equals(((Order) all.getAdapter().getItem(row)).getSrv_order_id())) {
            row++;
        }
        Touch.tap(StoresTab.row(all, row));
        Activity detail = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        Backend.settle();
        return detail;
    }
}
