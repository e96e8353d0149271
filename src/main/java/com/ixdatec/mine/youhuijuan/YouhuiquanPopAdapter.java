/*
 * Feeds a list of AutocareReceive entries into a list widget by inflating item_get_libao rows and
 * reusing them through a ViewHolder stored in each row's tag. Each row shows the entry's title and
 * remak text, each with a leading space, and tints both lines by the entry's status.
 */
package com.ixdatec.mine.youhuijuan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.AutocareReceive;

import java.util.List;

public class YouhuiquanPopAdapter extends BaseAdapter {
    private Context context;
    private List<AutocareReceive> list;
    private int type;
    /**
     * Overwritten on every getView call with the holder of the row being bound, so it only ever
     * refers to the most recently bound row.
     */
    private ViewHolder holder = null;

    public YouhuiquanPopAdapter(List<AutocareReceive> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the backing list directly, so entries added to or removed from it appear after
        // notifyDataSetChanged without building a new adapter.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; the new row's text views are
        // looked up once and cached in its tag, so later reuse of the row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_get_libao, null);
            holder.tv_title  = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(!"".equals(list.get(position).getRemak())){
            holder.tv_title.setText(" "+list.get(position).getTitle());
        }else{
            holder.tv_title.setText("");
        }
        if(!"".equals(list.get(position).getRemak())){
            holder.tv_time.setText(" "+list.get(position).getRemak());
        }else{
            holder.tv_time.setText("");
        }
        // Status 0 gets #F9A200, and 1 and 2 both get #999999. Any other status sets no colour, so
        // a recycled row keeps whatever colour its previous entry left.
        if(list.get(position).getStatus()==0){
            holder.tv_title.setTextColor(Color.parseColor("#F9A200"));
            holder.tv_time.setTextColor(Color.parseColor("#F9A200"));
        }
        else if (list.get(position).getStatus()==2){
            holder.tv_title.setTextColor(Color.parseColor("#999999"));
            holder.tv_time.setTextColor(Color.parseColor("#999999"));
        }
        else if (list.get(position).getStatus()==1){
            holder.tv_title.setTextColor(Color.parseColor("#999999"));
            holder.tv_time.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }


    private static class ViewHolder {
        private TextView tv_title,tv_time;
    }
}
