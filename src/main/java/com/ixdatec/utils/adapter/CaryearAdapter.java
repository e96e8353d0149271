/*
 * Shows a list of strings as rows of the cartype layout, one row per string, writing each string
 * into the row's chos TextView in getView. A row view handed back for reuse keeps its holder in
 * the view tag, so findViewById runs only when a row is first inflated.
 */
package com.ixdatec.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.List;

/**车龄适配器
 */
public class CaryearAdapter extends BaseAdapter {
    private List<String> yearStr;
    /**
     * Points at the holder of whichever row getView bound last; it carries no state from one call
     * to the next.
     */
    private ViewHolder holder;
    private Context context;

    public CaryearAdapter(Context context, List<String> yearStr) {
        this.yearStr = yearStr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return yearStr.size();
    }

    @Override
    public Object getItem(int i) {
        return yearStr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cartype, null);
            holder.chos = (TextView) convertView.findViewById(R.id.chos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.chos.setText(yearStr.get(position));
        return convertView;
    }

    private static class ViewHolder {
        private TextView chos;
    }
}
