// Stand-in for com.bigkoo.pickerview 4.x (not served here): one to three linked wheels of options;
// an item shows its getPickerViewText() when it has one, else its toString().
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker w1, w2, w3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    @Override
    protected void addWheels() {
        w1 = addWheel(options.labels[0]);
        w2 = items2 == null ? null : addWheel(options.labels[1]);
        w3 = items3 == null ? null : addWheel(options.labels[2]);
        setValues(w1, texts(items1), options.selectOptions[0]);
        refill(options.selectOptions[1], options.selectOptions[2]);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == w1) {
                    refill(0, 0);
                } else if (picker == w2) {
                    refill(w2.getValue(), 0);
                }
                if (options.optionsSelectChangeListener != null) {
                    options.optionsSelectChangeListener.onOptionsSelectChanged(w1.getValue(),
                            w2 == null ? 0 : w2.getValue(), w3 == null ? 0 : w3.getValue());
                }
            }
        };
        w1.setOnValueChangedListener(change);
        if (w2 != null) {
            w2.setOnValueChangedListener(change);
        }
        if (w3 != null) {
            w3.setOnValueChangedListener(change);
        }
    }

    private void refill(int index2, int index3) {
        int i1 = w1.getValue();
        if (w2 != null) {
            setValues(w2, texts(i1 < items2.size() ? items2.get(i1) : null), index2);
        }
        if (w3 != null) {
            List<List<T>> level = i1 < items3.size() ? items3.get(i1) : null;
            int i2 = w2.getValue();
            setValues(w3, texts(level != null && i2 < level.size() ? level.get(i2) : null), index3);
        }
    }

    @Override
    protected void returnData(View submit) {
        if (options.optionsSelectListener != null && !items1.isEmpty()) {
            options.optionsSelectListener.onOptionsSelect(w1.getValue(),
                    w2 == null ? 0 : w2.getValue(), w3 == null ? 0 : w3.getValue(), submit);
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(text(item));
            }
        }
        return texts;
    }

    private static String text(Object item) {
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }
}
