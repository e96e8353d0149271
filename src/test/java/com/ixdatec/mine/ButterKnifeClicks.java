package com.ixdatec.mine;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife takes one click per main-looper turn: after a click it shuts its debouncer until a
 * runnable it posted runs. A test that ends before that runnable runs leaves the debouncer shut
 * for the next test (its looper is gone); this opens it again.
 */
public final class ButterKnifeClicks {

    private ButterKnifeClicks() {
    }

    public static void open() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
