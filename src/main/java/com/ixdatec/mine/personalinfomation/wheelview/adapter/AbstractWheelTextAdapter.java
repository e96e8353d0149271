package com.ixdatec.mine.personalinfomation.wheelview.adapter;

import android.content.Context;

/**
 * 滚轮的文字适配器：条目数和每一条的文字
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
