package com.ixdatec.main.protect;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ixdatec.R;
import com.ixdatec.main.canlendar.CalendarSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19/J20: the 4S maintenance plan, booking a 4S slot, finding a 4S store. */
@RunWith(RobolectricTestRunner.class)
public class ProtectJobsTest {

    @Test
    public void calendarReturnsThePickedDayPadded() {
        CalendarSelectorActivity calendar = Robolectric.buildActivity(CalendarSelectorActivity.class).setup().get();
        GridView days = (GridView) calendar.findViewById(R.id.grid_days);
        days.performItemClick(null, 2, 2);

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
