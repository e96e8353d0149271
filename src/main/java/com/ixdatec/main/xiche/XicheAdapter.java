/*
 * Lists service items as rows with a name, a price, a struck-through old price and a description,
 * plus a checkbox for the chosen row. Selection lives in a static map from row index to Boolean,
 * which every instance shares. The constructor replaces that map, so creating an adapter clears
 * earlier choices. updateCheckbox leaves one row marked, records its index in the application-wide
 * map and blanks the meirong and peijian positions. getView then writes the checked row's prices
 * into the hosting activity's total and old-price views.
 */
package com.ixdatec.main.xiche;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.Person;
import com.ixdatec.utils.MyApplication;

import java.util.List;

/*服务项目 Adapter*/
public class XicheAdapter extends BaseAdapter {
    private  List<ListService> services;
    private  Context context;
    private String name_type = "";
    /**
     * Keyed by row position, not by item. getView unboxes the value for every row, so every path
     * that sets services first puts false for each index that has no entry.
     */
    private  static ArrayMap<Integer, Boolean> isSelected;
   private TextView shop_money;
    private TextView tv_old_price;
    /**
     * Index of the last checked row that getView drew, or -1 until one has been drawn or setPos is
     * called.
     */
    private int pos=-1;
    private ImageView iv_washVip;
    /**
     * context must be an Activity whose layout holds shop_money, tv_old_price and iv_washVip,
     * because those views are looked up there once and written to from getView.
     */
    public XicheAdapter(List<ListService> services, Context context, String name_type) {
        this.services  = services;
        this.context = context;
        isSelected = new ArrayMap<Integer, Boolean>();
        this.name_type = name_type;
        shop_money = (TextView) ((Activity)context).findViewById(R.id.shop_money);
        tv_old_price = (TextView)((Activity)context).findViewById(R.id.tv_old_price);
        iv_washVip = (ImageView)((Activity)context).findViewById(R.id.iv_washVip);
        initData();
    }

    public static ArrayMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public static void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
        XicheAdapter.isSelected = isSelected;
    }
    private void initData() {
        for (int i = 0; i < services.size(); i++) {
            getIsSelected().put(i, false);
        }
    }
    /*刷新所有item*/
    public void change() {
        // Unchecks every row and redraws the list. The summary views keep whatever they last
        // showed.
        for (int i = 0; i < services.size(); i++) {
            getIsSelected().put(i, false);
           notifyDataSetChanged();
        }
    }

    /**
     * Rows past the old list's size get an unchecked entry; existing entries are kept.
     */
    public void updateListView(List<ListService> list) {
        this.services = list;
        for (int i = 0; i < services.size(); i++) {
            if (!getIsSelected().containsKey(i)) {
                getIsSelected().put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the row at pos is set true. If pos is outside 0..size-1, every row is cleared and
     * "position" keeps its old value. The meirong and peijian positions are emptied either way, so
     * only this category holds a choice.
     */
    public void updateCheckbox(int pos) {
        for (int i = 0; i < services.size(); i++) {
            if (i==pos){
                XicheAdapter.getIsSelected().put(i, true);
                MyApplication.getInstance().getMap().put("position", i);//把勾选的设置到map里

            } else {
                XicheAdapter.getIsSelected().put(i, false);
            }
        }
        MyApplication.getInstance().getMap().put("position_meirong",""); //清空美容 选中的 position
        MyApplication.getInstance().getMap().put("position_peijian","");//清空配件 选中的 position
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (this.context != null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.xiche_service_item, null);
                viewHolder.xiche_content = (TextView) convertView.findViewById(R.id.xiche_content);
                viewHolder.service_money = (TextView) convertView.findViewById(R.id.service_money);
                viewHolder.xiche_checkbox = (CheckBox) convertView.findViewById(R.id.xiche_checkbox);
                viewHolder.miaoshu= (TextView) convertView.findViewById(R.id.miaoshu);
                viewHolder.service_money_old= (TextView) convertView.findViewById(R.id.service_money_old);
                convertView.setTag(viewHolder);
            }
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.xiche_content.setText(services.get(pos).getService_name());
        viewHolder.service_money.setText(services.get(pos).getCurrent_price());
        viewHolder.miaoshu.setText(services.get(pos).getDescription());
        // getTitle_price must be non-null here, because equals is called on it. An empty value
        // leaves the old-price cell blank.
        if(services.get(pos).getTitle_price().equals("")){
            viewHolder.service_money_old.setText("");
        }else {
            viewHolder.service_money_old.getPaint().setFlags(viewHolder.service_money_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            viewHolder.service_money_old.setText("￥"+services.get(pos).getTitle_price());
        }
            // The checked state is set on every bind, because a recycled row may still show
            // another position's state.
            viewHolder.xiche_checkbox.setChecked(getIsSelected().get(pos));
            if(getIsSelected().get(pos)){
                Person person = (Person) MyApplication.getInstance().getMap().get("person");
                if (person!=null){
                    // Only the service named exactly "标准洗车-5座" can get the member price. When the
                    // stored person's washVip is non-zero, the badge shows and the total takes
                    // getACprice. Every other case hides the badge and uses the current price.
                    if ("标准洗车-5座".equals(services.get(pos).getService_name())) {
                        if (person.getWashVip() != 0) {
                            iv_washVip.setVisibility(View.VISIBLE);
                            shop_money.setText(services.get(pos).getACprice());
                        } else {
                            iv_washVip.setVisibility(View.GONE);
                            shop_money.setText(services.get(pos).getCurrent_price());
                        }

                    } else {
                        iv_washVip.setVisibility(View.GONE);
                        shop_money.setText(services.get(pos).getCurrent_price());
                    }
                } else {
                    iv_washVip.setVisibility(View.GONE);
                    shop_money.setText(services.get(pos).getCurrent_price());
                }
                // Records the row whose price is now in the summary, which getPos then returns.
                this.pos = pos;
                tv_old_price.setText("￥"+services.get(pos).getTitle_price());
                tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }
        return convertView;
    }
    private static class ViewHolder {
        private TextView xiche_content;
        private TextView service_money;
        private CheckBox xiche_checkbox;
        private TextView miaoshu;
        private TextView service_money_old;
    }
}
