package com.ixdatec.vip;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MainActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** The app's bottom tabs and store lists as a user reaches them. */
public final class StoresTab {

    private StoresTab() {
    }

    /** The app opened and a bottom tab (lay1..lay5) tapped; never destroyed (MainActivity.onDestroy ends the process). */
    public static MainActivity tab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        Touch.tap(main.findViewById(tab));
        Backend.settle();
        return main;
    }

    /** Taps the store's row in a store list (a car wash row at its header) and follows to the screen it opens. */
    public static Activity store(ListView stores, String title) throws Exception {
        int position = 0;
        while (!title.equals(((ShopInfo) stores.getAdapter().getItem(position)).getShopTitle())) {
            position++;
        }
        pause();
        View row = row(stores, position);
        Touch.tap(row.findViewById(R.id.lin_all_view) != null ? row.findViewById(R.id.lin_all_view) : row);
        Activity store = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pause();
        return store;
    }

    /** The row's view, the list scrolled to it as a user scrolls. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** In my cars, opened by the caller for a result: taps the car with that plate and hands the choice back, as the host does. */
    public static void pickCar(Activity caller, ShadowActivity.IntentForResult pick, String plate) throws Exception {
        Activity cars = Start.launch(pick.intent);
        ListView carList = (ListView) cars.findViewById(R.id.list_car);
        int mine = 0;
        while (!plate.equals(((Serclass) carList.getAdapter().getItem(mine)).getCarNum())) {
            mine++;
        }
        Touch.tap(row(carList, mine).findViewById(R.id.la_car));
        Backend.settle();
        shadowOf(caller).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
    }

    /** A user takes a moment between taps: the store screens ignore a tap within a second of the last (Tools, static). */
    public static void pause() throws Exception {
        Field lastTap = Tools.class.getDeclaredField("lastClickTime_two");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }
}
