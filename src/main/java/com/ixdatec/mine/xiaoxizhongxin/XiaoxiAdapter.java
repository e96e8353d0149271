/*
 * Renders each MsgBox as a title and creation time, greying the title once its click state is 1.
 * It keeps the caller's list by reference, so the activity's removals appear after
 * notifyDataSetChanged, while setColor and setAllColor change click states in place and refresh
 * the list themselves.
 */
package com.ixdatec.mine.xiaoxizhongxin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.MsgBox;

import java.util.List;

public class XiaoxiAdapter extends BaseAdapter {
    private List<MsgBox> mList;
    private Context context;
    private LayoutInflater mInflater;

    public XiaoxiAdapter(Context context, List<MsgBox> list) {
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setColor(int position) {
        MsgBox mMsgBox = mList.get(position);
        // The MsgBox is changed in place; the set call stores the same object back at its index.
        mMsgBox.setClick_state(1);
        mList.set(position, mMsgBox);
        this.notifyDataSetChanged();
    }
    public void setAllColor(){
        for (MsgBox mMsgBox :mList){
            mMsgBox.setClick_state(1);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {// 必须实现
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.xiaoxi_item, parent, false);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (mList.get(position).getClick_state()==1){
            vh.msg_item_txt1.setTextColor(0xFF888888);
        }else{
            vh.msg_item_txt1.setTextColor(0xFF000000);
        }
        vh.msg_item_txt1.setText(mList.get(position).getNotice_send_title());
        vh.msg_item_txt2.setText(mList.get(position).getCreated_at());

        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    class ViewHolder {
        public TextView msg_item_txt1;
        private TextView msg_item_txt2;

        public ViewHolder(View view) {
            msg_item_txt1 = (TextView) view.findViewById(R.id.msg_item_txt1);
            msg_item_txt2 = (TextView) view.findViewById(R.id.msg_item_txt2);
            view.setTag(this);
        }
    }
}
