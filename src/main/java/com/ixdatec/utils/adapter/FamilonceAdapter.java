package com.ixdatec.utils.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One line per car name.
 */
public class FamilonceAdapter extends ArrayAdapter<String> {

    public FamilonceAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
