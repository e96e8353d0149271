// Stand-in for com.bigkoo.pickerview 4.x (not served here): the time picker's pick.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
