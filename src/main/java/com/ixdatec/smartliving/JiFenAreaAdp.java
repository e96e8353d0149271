/*
 * Supplies the rows of a list of point records, each showing a remark, a signed point amount and a
 * formatted creation time. getView reuses a recycled row when one is passed in and takes its
 * ViewHolder from the view tag. Otherwise it inflates item_jifen and stores a new holder as the
 * tag, so later reuses skip the view lookups. updateList swaps in a different backing list and
 * asks the list view to redraw.
 */
package com.ixdatec.smartliving;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.smartliving.fragment.entity.JiFenBean;
import com.ixdatec.utils.Tools;

import java.util.List;

public class JiFenAreaAdp extends BaseAdapter {

    private Context context;
    private List<JiFenBean.DataBean.AaDataBean> agreeEntityList ;

    public JiFenAreaAdp(Context context, List<JiFenBean.DataBean.AaDataBean> agreeEntityList ) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }

    @Override
    public int getCount() {
        // The backing list must be non-null, because its size tells the list view how many rows to
        // request.
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return  agreeEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids shift whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        JiFenBean.DataBean.AaDataBean aaDataBean = agreeEntityList.get(i);

        JiFenAreaAdp.ViewHolder holders;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // attached as the tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_jifen,
                    null);
            holders = new ViewHolder(view);
            view.setTag(holders);
        } else {
            holders = (ViewHolder) view.getTag();
        }

        holders.tvOrderid.setText(""+aaDataBean.getRemark());

        // Operate type 2 is shown as a deduction: a point value of 50 appears as "-50" in #ff9b2a.
        // Any other type appears as "+50" in #222222. Both branches set the colour, so a recycled
        // row never keeps the previous row's colour.
        if (aaDataBean.getOperateType()==2){
            holders.tvJifen.setText("-"+aaDataBean.getPoint());
            holders.tvJifen.setTextColor(Color.parseColor("#ff9b2a"));
        }else{
            holders.tvJifen.setText("+"+aaDataBean.getPoint());
            holders.tvJifen.setTextColor(Color.parseColor("#222222"));
        }

        String createdOn= "";
        // A creation time of zero or below leaves an empty string, which is still set, so a reused
        // row never shows the previous record's time.
        if(aaDataBean.getCreatedOn()>0){
            createdOn= Tools.parseDate8(aaDataBean.getCreatedOn());
        }
        holders.tvOrdertime.setText(createdOn);


        return view;
    }

    public void updateList(List<JiFenBean.DataBean.AaDataBean> neWlist) {
        // The new list is stored by reference, and notifyDataSetChanged makes the list view call
        // getCount and getView again against it.
        agreeEntityList = neWlist;
        notifyDataSetChanged();
    }


    class ViewHolder {

        @BindView(R.id.tv_orderid)
        TextView tvOrderid;
        @BindView(R.id.tv_ordertime)
        TextView tvOrdertime;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
