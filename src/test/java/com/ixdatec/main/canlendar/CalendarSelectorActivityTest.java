package com.ixdatec.main.canlendar;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ixdatec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The booking day of J19: the 4S screens rebuild "yyyy-MM-dd" from the three parts and look it up in their day strip. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectorActivityTest {

    @Test
    public void returnsThePickedDayPadded() {
        CalendarSelectorActivity calendar = Robolectric.buildActivity(CalendarSelectorActivity.class).setup().get();
        ((GridView) calendar.findViewById(R.id.grid_days)).performItemClick(null, 2, 2);

        ShadowActivity shadow = shadowOf(calendar);
        Intent data = shadow.getResultIntent();
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(String.format(Locale.US, "%d-%02d-%02d", picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1,
                picked.get(Calendar.DAY_OF_MONTH)), data.getStringExtra("order_year") + "-" + data.getStringExtra("order_month")
                + "-" + data.getStringExtra("order_day"));
    }
}
