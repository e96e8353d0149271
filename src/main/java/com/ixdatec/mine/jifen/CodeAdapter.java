/*
 * Shows a list of Code entries as rows of the code_item layout. getView inflates a row once, keeps
 * its five TextViews in a ViewHolder stored as the view's tag, and fills service, order number,
 * time and a signed, colored amount. The adapter holds the caller's list by reference, so callers
 * add to that list and then call notifyDataSetChanged.
 */
package com.ixdatec.mine.jifen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Code;

import java.util.List;

public class CodeAdapter extends BaseAdapter {
    private List<Code> list_code;
    private Context context;
    private ViewHolder holder;

    public CodeAdapter(List<Code> list_code, Context context){
        this.list_code = list_code;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_code.size();
    }

    @Override
    public Object getItem(int i) {
        return list_code.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id; no field of Code is used.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view already carries its ViewHolder as its tag, so the findViewById lookups
        // run only for newly inflated rows.
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.code_item,null);
            holder = new ViewHolder();

            holder.service = (TextView) view.findViewById(R.id.service);
            holder.code_num =(TextView) view.findViewById(R.id.code_num);
            holder.code_time = (TextView) view.findViewById(R.id.code_time);
            holder.code = (TextView) view.findViewById(R.id.code);
            holder.line = (TextView) view.findViewById(R.id.line);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.service.setText(list_code.get(i).getService());
        holder.code_num.setText(list_code.get(i).getCodenum());
        holder.code_time.setText(list_code.get(i).getTime());
        // Positive amounts get a leading "+" and the orange color, so 50 shows "+50". Zero and
        // negative values are shown as plain text in the title1 color, so -50 shows "-50" and 0
        // shows "0".
        if(list_code.get(i).getCode()>0){
            holder.code.setText("+"+list_code.get(i).getCode());
            holder.code.setTextColor(holder.code.getResources().getColor(R.color.orange_normal));

        }else{
            holder.code.setText(""+list_code.get(i).getCode());
            holder.code.setTextColor(holder.code.getResources().getColor(R.color.title1));
        }
        // Only position 0 shows the line view; every other row sets it to GONE, which also resets
        // a recycled view that was first used for position 0.
        if(i==0){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }

        return view;
    }
    class ViewHolder{
        private TextView service,code_num,code_time,code,line;

    }
}
