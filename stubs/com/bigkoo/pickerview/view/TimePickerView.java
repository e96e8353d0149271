// Stand-in for com.bigkoo.pickerview 4.x (not served here): wheels for the chosen fields of
// year/month/day/hour/minute/second within the given range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected void addWheels() {
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker p = addWheel(options.labels[i]);
            pickers[i] = p;
            int field = FIELDS[i];
            if (field == Calendar.YEAR) {
                p.setMinValue(options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900);
                p.setMaxValue(options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100);
            } else if (field == Calendar.MONTH) {
                p.setMinValue(1);
                p.setMaxValue(12);
            } else if (field == Calendar.DAY_OF_MONTH) {
                p.setMinValue(1);
                p.setMaxValue(31);
            } else {
                p.setMinValue(0);
                p.setMaxValue(field == Calendar.HOUR_OF_DAY ? 23 : 59);
            }
            int value = date.get(field) + (field == Calendar.MONTH ? 1 : 0);
            p.setValue(Math.max(p.getMinValue(), Math.min(value, p.getMaxValue())));
        }
    }

    @Override
    protected void returnData(View submit) {
        Calendar c = Calendar.getInstance();
        c.clear();
        Calendar base = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            int value = pickers[i] != null ? pickers[i].getValue() - (i == 1 ? 1 : 0) : (i < 3 ? base.get(FIELDS[i]) : 0);
            if (i == 2) {
                value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            c.set(FIELDS[i], value);
        }
        if (options.startDate != null && c.before(options.startDate)) {
            c = (Calendar) options.startDate.clone();
        } else if (options.endDate != null && c.after(options.endDate)) {
            c = (Calendar) options.endDate.clone();
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), submit);
        }
    }
}
