package com.ixdatec.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.Arrays;
import java.util.List;

/** A lottery ticket as a user reads it: its four digit cells in the order the layout places them. */
public final class Ticket {

    private Ticket() {
    }

    /** The digits of the cells tv_number_one..four among the children of the view holding them. */
    public static String read(View holder) {
        ViewGroup cells = (ViewGroup) holder;
        List<Integer> ids = Arrays.asList(R.id.tv_number_one, R.id.tv_number_two, R.id.tv_number_three, R.id.tv_number_four);
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (ids.contains(cells.getChildAt(i).getId())) {
                read.append(((TextView) cells.getChildAt(i)).getText());
            }
        }
        return read.toString();
    }
}
