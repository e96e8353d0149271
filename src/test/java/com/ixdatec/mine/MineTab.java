package com.ixdatec.mine;

import android.app.Activity;
import android.view.View;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The Mine tab as a user reaches it: the app started as a returning user, then 我的. */
public final class MineTab {

    private MineTab() {
    }

    /** Taps 我的 on the main screen; the Mine tab's view. */
    public static View open(Activity main) {
        Touch.tap(main.findViewById(R.id.lay5)); // 我的
        Backend.settle();
        return MineInfoFragment.fragment.getView();
    }

    /** 我的, its settings icon, then the settings row with the given label: the screen that row opens. */
    public static Activity setting(String row) throws Exception {
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Touch.tap(open(main).findViewById(R.id.iv_setting));
        Activity settings = Start.launch(shadowOf(main).getNextStartedActivity());
        Start.tap(settings.getWindow().getDecorView(), row);
        Activity screen = Start.launch(shadowOf(settings).getNextStartedActivity());
        Backend.settle();
        return screen;
    }
}
