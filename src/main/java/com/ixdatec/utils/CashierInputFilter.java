package com.ixdatec.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Money input: digits with at most two decimals, no leading zeros, not above the maximum.
 */
public class CashierInputFilter implements InputFilter {

    private final double maxValue;
    private final Context context;

    public CashierInputFilter(double maxValue, Context context) {
        this.maxValue = maxValue;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("^(0|[1-9]\\d*)(\\.\\d{0,2})?$")) {
            return dest.subSequence(dstart, dend);
        }
        if (Double.parseDouble(result) > maxValue) {
            Toast.makeText(context, "金额超出上限", Toast.LENGTH_SHORT).show();
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
