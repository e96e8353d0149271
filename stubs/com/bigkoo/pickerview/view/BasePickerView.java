// Stand-in for com.bigkoo.pickerview 4.x (not served here): a dialog with a title bar
// (cancel, title, submit) above a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected Dialog dialog;
    protected LinearLayout wheels;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
    }

    /** Fills {@link #wheels} with the pickers of this view. */
    protected abstract void addWheels();

    /** Reports the current choice to the listener; the submit button is passed as the view. */
    protected abstract void returnData(View submit);

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(options.context);
            LinearLayout root = new LinearLayout(options.context);
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(options.context);
            bar.setBackgroundColor(options.bgColorTitle);
            TextView cancel = button(options.textContentCancel, options.textColorCancel);
            TextView title = button(options.textContentTitle, options.textColorTitle);
            title.setTextSize(options.textSizeTitle);
            final TextView submit = button(options.textContentConfirm, options.textColorConfirm);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit);
            root.addView(bar);
            wheels = new LinearLayout(options.context);
            wheels.setBackgroundColor(options.bgColorWheel);
            wheels.setGravity(Gravity.CENTER);
            root.addView(wheels);
            addWheels();
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData(submit);
                    dismiss();
                }
            });
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(options.outSideColor));
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(options.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(30, 24, 30, 24);
        return tv;
    }

    protected NumberPicker addWheel(String label) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && label.length() > 0) {
            TextView tv = new TextView(options.context);
            tv.setText(label);
            tv.setTextColor(options.textColorCenter);
            wheels.addView(tv);
        }
        return picker;
    }

    /** Shows the given values on a wheel (a blank one when there are none) and selects index. */
    protected static void setValues(NumberPicker picker, List<String> values, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        int max = Math.max(values.size(), 1) - 1;
        picker.setMaxValue(max);
        picker.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
        picker.setValue(Math.max(0, Math.min(index, max)));
    }
}
