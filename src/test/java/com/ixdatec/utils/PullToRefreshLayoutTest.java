package com.ixdatec.utils;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The pull every list rests on: a finished pull lets the next one start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshLayoutTest {

    /** ShopListener ends its load-more with refreshFinish: the next load still starts. */
    @Test
    public void aLoadEndedByRefreshFinishLetsTheNextPullStart() {
        Context context = RuntimeEnvironment.getApplication();
        PullToRefreshLayout layout = new PullToRefreshLayout(context);
        layout.addView(new PullableListView(context));
        final int[] loads = {0};
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads[0]++;
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        layout.pulled(-1000);
        layout.pulled(-1000);
        assertEquals(2, loads[0]);
    }
}
