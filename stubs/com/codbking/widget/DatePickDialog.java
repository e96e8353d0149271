// Stand-in for com.codbking.widget.DatePickDialog (not served here): a dialog with year/month/day
// wheels (years within the limit around this year), the picked date shown in the message format,
// and a 确定 button that reports it.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private String messageFormat = "yyyy-MM-dd";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private NumberPicker year, month, day;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setType(DateType type) {
    }

    public void setMessageFormat(String format) {
        messageFormat = format;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        onChangeLisener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        onSureLisener = listener;
    }

    @Override
    public void show() {
        if (year == null) {
            Calendar now = Calendar.getInstance();
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            message = new TextView(getContext());
            message.setGravity(Gravity.CENTER);
            root.addView(message);
            LinearLayout wheels = new LinearLayout(getContext());
            year = wheel(wheels, now.get(Calendar.YEAR) - yearLimit, now.get(Calendar.YEAR) + yearLimit, now.get(Calendar.YEAR));
            month = wheel(wheels, 1, 12, now.get(Calendar.MONTH) + 1);
            day = wheel(wheels, 1, 31, now.get(Calendar.DAY_OF_MONTH));
            root.addView(wheels);
            Button sure = new Button(getContext());
            sure.setText("确定");
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onSureLisener != null) {
                        onSureLisener.onSure(date());
                    }
                }
            });
            root.addView(sure);
            setContentView(root);
            changed();
        }
        super.show();
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                changed();
            }
        });
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void changed() {
        Calendar c = Calendar.getInstance();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date date = date();
        message.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(date));
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(date);
        }
    }

    private Date date() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c.getTime();
    }
}
