package com.ixdatec.main.shop_4s;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ways a user goes through the 4S dealer mall: the way in from Mine, the next screen, a list's row, a tap. */
final class Screens {

    private Screens() {
    }

    /** The screen the app started last, launched and drawn. */
    static Activity next() throws Exception {
        Activity screen = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        look();
        return screen;
    }

    /** A finger's tap, then the answers it asked for. */
    static void tap(View v) {
        Touch.tap(v);
        Backend.settle();
        look();
    }

    /** A user looks before the next tap: the frames that lay out what the answers changed go by. */
    private static void look() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps the tab; the host then draws frames, in which the pager's smooth scroll brings the tab's page on screen. */
    static void tap(TabLayout tabs, int position, ViewPager pager) {
        tap(tabs.getTabAt(position).view);
        Frames.run(pager.getRootView());
        Backend.settle();
        look();
    }

    /** The list's row at position, scrolled to where it shows. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        look();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int i = 0; i < 20 && (i == 0 || list.hasPendingAdapterUpdates() || list.isLayoutRequested()); i++) {
            Backend.settle(); // a list that loads more as it shows its end
            look();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Mine, the tab a user opens first for their coupons and orders. */
    static Activity mine() throws Exception {
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        tap(main, R.id.lay5); // 我的
        return main;
    }

    /** The dealer's page the way a user gets in: Mine > 优惠券, the dealer's coupon, 去使用. */
    static Activity dealerPage() throws Exception {
        return dealerPage(mine());
    }

    static Activity dealerPage(Activity main) throws Exception {
        tap(main, R.id.ll_youhui);
        FragmentActivity coupons = (FragmentActivity) next();
        ListView unused = (ListView) coupons.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        View coupon = row(unused, 2);
        assertEquals("朝阳大众4S店满1000减100", ((TextView) coupon.findViewById(R.id.youhuijuan_type)).getText().toString());
        tap(coupon.findViewById(R.id.iv_use));
        return next();
    }
}
