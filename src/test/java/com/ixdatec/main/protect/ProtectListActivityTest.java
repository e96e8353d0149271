package com.ixdatec.main.protect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;
import com.ixdatec.vip.StoresTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Find a 4S store (the home screen's 4s店), and the stores where a coupon code is valid (picking the store of a car safety card). */
@RunWith(RobolectricTestRunner.class)
public class ProtectListActivityTest {

    @Test
    public void finds4sStoresAndStoresTakingACouponCode() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        ProtectListActivity fourS = fourS(main);
        // the search opens over the list and 取消 closes it
        Touch.tap(fourS.findViewById(R.id.sousuo_kuang));
        PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Touch.tap(search.getContentView().findViewById(R.id.hide_search));
        assertFalse(search.isShowing());
        StoresTab.pause();
        Touch.tap(StoresTab.row(fourS.listView, 0));
        Intent store = started();
        assertEquals(Service_new_Activity.class.getName(), store.getComponent().getClassName());
        assertEquals("504", store.getStringExtra("shop_id"));

        // the car safety card (a hot tile on home): its 服务门店 lists the stores taking the card's code
        Touch.tap(main.findViewById(R.id.img_cjxcknew));
        Activity card = Start.launch(started());
        Touch.tap(card.findViewById(R.id.lay2)); // 购买, a page turn (a smooth scroll)
        Frames.run(card.getWindow().getDecorView());
        Touch.tap(card.findViewById(R.id.rel_mendian));
        ProtectListActivity couponStores = (ProtectListActivity) Start.launch(started());
        assertEquals("[望京保养快修, 国贸洗车中心]", titles(couponStores.listView));
    }

    @Test
    public void aSearchThatFindsNoStoreShowsNone() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        ProtectListActivity fourS = fourS(main);
        Touch.tap(fourS.findViewById(R.id.sousuo_kuang));
        EditText search = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seach_text);
        search.setText("奥迪");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Backend.settle();
        assertEquals("[]", titles(fourS.listView));
    }

    @Test
    public void anotherFilterTappedWhileOneIsOpenOpensIt() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        ViewGroup filters = (ViewGroup) fourS(main).findViewById(R.id.expandTabView);
        Touch.tap(filters.getChildAt(1)); // 门店选择 open
        Touch.tap(filters.getChildAt(2)); // then 附近优先 tapped
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_listView);
        Touch.tap(StoresTab.row(choices, 2));
        Backend.settle();
        assertEquals("评价优先", ((TextView) filters.getChildAt(2)).getText().toString());
    }

    /** Home's 4s店 tile: the 4S stores near me, of which the stand-in has one. */
    private static ProtectListActivity fourS(Activity main) throws Exception {
        Touch.tap(((RecyclerView) main.findViewById(R.id.rl_homemenu)).getChildAt(0));
        ProtectListActivity fourS = (ProtectListActivity) Start.launch(started());
        assertEquals("[亦庄宝马4S店]", titles(fourS.listView));
        return fourS;
    }

    /** The next screen the app starts, once the answers it waits for have come. */
    private static Intent started() throws Exception {
        Backend.settle();
        return Start.nextStarted(RuntimeEnvironment.getApplication());
    }

    private static String titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((ShopInfo) list.getAdapter().getItem(i)).getShopTitle());
        }
        return titles.toString();
    }
}
