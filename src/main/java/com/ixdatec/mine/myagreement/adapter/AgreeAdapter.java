/*
 * Binds a list of agreement entities to list rows, recycling row views through a holder kept in
 * each view's tag. Each row shows the template name, car info, contract time and a status label
 * chosen from the contract state code. A remark link appears only for state 7 and opens a dialog
 * with that entity's remark. The isAll flag decides whether the status label is visible, and
 * updateList swaps the backing list and refreshes the view.
 */
package com.ixdatec.mine.myagreement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.AgreeEntity;
import com.ixdatec.utils.MyDiaLog;

import java.util.List;

public class AgreeAdapter extends BaseAdapter {
    private Context context;
    private List<AgreeEntity> agreeEntityList;
    /**
     * Defaults to false, so rows built through the two-argument constructor keep the status label
     * invisible while still reserving its space.
     */
    private Boolean isAll = false;
    public AgreeAdapter(Context context, List<AgreeEntity> agreeEntityList){
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }
    /**
     * isAll is unboxed in getView, so it must not be null here.
     */
    public AgreeAdapter(Context context, List<AgreeEntity> agreeEntityList,Boolean isAll){
        this.context = context;
        this.agreeEntityList = agreeEntityList;
        this.isAll = isAll;
    }
    @Override
    public int getCount() {
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entity across updateList calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so a new one is inflated and its child
        // lookups are cached in a holder stored as the tag; otherwise the holder is read back from
        // the tag.
        if(view ==  null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_agreeitem,null);

            holder.line_tex = (TextView) view.findViewById(R.id.line_tex);
            holder.shop_name = (TextView) view.findViewById(R.id.shop_name);
            holder.tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            holder.pay_state = (TextView) view.findViewById(R.id.pay_state);
            holder.tv_year = (TextView) view.findViewById(R.id.tv_year);
            holder.tv_remark=(TextView)view.findViewById(R.id.tv_remark);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below can capture it.
        final AgreeEntity entity = (AgreeEntity) getItem(position);
        holder.shop_name.setText(""+entity.getMould_name());
        // Maps state codes 0 through 7 to status labels; the state must be non-null because equals
        // is called on it.
        if(entity.getContract_state().equals("0")){
            holder.pay_state.setText("待签署");
        }else if(entity.getContract_state().equals("1")){
            holder.pay_state.setText("保障中");
        }else if(entity.getContract_state().equals("2")){
            holder.pay_state.setText("未起保");
        }else if(entity.getContract_state().equals("3")){
            holder.pay_state.setText("已停效");
        }else if(entity.getContract_state().equals("4")){
            holder.pay_state.setText("已终止");
        }else if(entity.getContract_state().equals("5")){
            holder.pay_state.setText("待报废");
        }else if(entity.getContract_state().equals("6")){
            holder.pay_state.setText("待审核");
        }else if(entity.getContract_state().equals("7")){
            holder.pay_state.setText("待重签");
        }

        // Visibility is set in both branches because a recycled row may come from an entity in a
        // different state.
        if(entity.getContract_state().equals("7")){
            holder.tv_remark.setVisibility(View.VISIBLE);
        }else{
            holder.tv_remark.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so a recycled row opens the remark of its
        // current entity, not the one it was first built for.
        holder.tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDiaLog.getInstens().showAgreementResonDiaLog(context,""+entity.getRemark());
            }
        });

        // INVISIBLE rather than GONE keeps the label's space, so the other fields do not shift
        // between adapters built with different flags.
        if(isAll){
            holder.pay_state.setVisibility(View.VISIBLE);
        }else {
            holder.pay_state.setVisibility(View.INVISIBLE);
        }
        holder.tv_car_name.setText(""+entity.getCarInfo());
        holder.tv_year.setText(""+entity.getContractTime());
        return view;
    }

    class ViewHolder{
        TextView line_tex;
        TextView tv_car_name;
        TextView shop_name;
        TextView pay_state;
        TextView tv_year;
        TextView tv_remark;
    }

    /**
     * Keeps the given list reference rather than copying it, so later changes to mlist show
     * through getCount and getItem.
     */
    public void updateList(List<AgreeEntity> mlist){
        this.agreeEntityList = mlist;
        this.notifyDataSetChanged();
    }
}
