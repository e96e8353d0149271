/*
 * Fills a list of coupon rows from LifeQuan items, recycling each row through a ViewHolder stored
 * as the row's tag. Beside the item list the adapter keeps two per-position state sets: true_false
 * says whether a row's detail block is expanded, and isSelected records which items arrived with
 * flag "1"; both are built once from the list given to the constructor. Row taps only change this
 * state or an item's select flag and then call notifyDataSetChanged, so getView redraws each
 * visible row from that state instead of editing views directly. The single-choice mark is read
 * from each item's isSelect, which clerSelect leaves true on exactly one item.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.entity.LifeQuan;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class LifeQuanAdp extends BaseAdapter {
    private Context context;
    private List<LifeQuan> couponNewsBeanList;
    private String quanUseType = "0";
    /**
     * Maps position to true when that item's flag was "1" at construction, else false; neither
     * updateList nor setCouponNewsBeanList refreshes it.
     */
    public ArrayMap<Integer, Boolean> isSelected = new ArrayMap<Integer, Boolean>();
    /**
     * Expanded state of each row's detail block, indexed by position; it must hold at least
     * getCount entries or getView throws for the extra rows.
     */
    private List<Boolean> true_false;

    public SelectQuan selectQuan;

    public void setSelectQuan(SelectQuan selectQuan) {
        this.selectQuan = selectQuan;
    }

    public List<LifeQuan> getCouponNewsBeanList() {
        return couponNewsBeanList;
    }

    public void setCouponNewsBeanList(List<LifeQuan> couponNewsBlist) {
        this.couponNewsBeanList = couponNewsBlist;
    }

    public LifeQuanAdp(Context context, List<LifeQuan> couponNewsBeanList) {
        this.context = context;
        this.couponNewsBeanList = couponNewsBeanList;
        initData();
    }

    /**
     * Runs against the constructor's list, so that list must be non-null; every row starts
     * collapsed.
     */
    private void initData() {
        true_false = new ArrayList<>();
        for (int i = 0; i < couponNewsBeanList.size(); i++) {
            true_false.add(false);
            // The null check makes a missing flag count as not selected.
            if (couponNewsBeanList.get(i).getFlag() != null && couponNewsBeanList.get(i).getFlag().equals("1")) {
                isSelected.put(i, true);
            }else {
                isSelected.put(i, false);
            }
        }
    }

    public String getQuanUseType() {
        return quanUseType;
    }

    public void setQuanUseType(String quanUseType) {
        this.quanUseType = quanUseType;
    }

    @Override
    public int getCount() {
        return couponNewsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponNewsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes in
            // item_life_youhuiquan are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_life_youhuiquan, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LifeQuan lifeQuan = couponNewsBeanList.get(position);

        viewHolder.youhuijuanType.setText("" + lifeQuan.getName());

        if (!TextUtils.isEmpty(lifeQuan.getStoreName())) {
            viewHolder.wenContext.setText("• " + lifeQuan.getStoreName());
        } else {
            viewHolder.wenContext.setText("");
        }
        // A zero start or end value blanks the period; otherwise both values are passed as decimal
        // strings to Tools.parseDate and joined with 至.
        if (lifeQuan.getT1() == 0 || lifeQuan.getT2() == 0) {
            viewHolder.youhuijuanTime.setText("");
        } else {
            viewHolder.youhuijuanTime.setText("• " + Tools.parseDate(lifeQuan.getT1() + "") + "至" + Tools.parseDate(lifeQuan.getT2() + ""));
        }

        String type = lifeQuan.getType();
        String amount = lifeQuan.getAmount();

        // Keeps only the integer part for display: "12.50" has its dot at index 2 and becomes
        // "12"; a value starting with the dot, such as ".5", stays unchanged because its index is
        // 0.
        if (!TextUtils.isEmpty(amount)) {
            if (amount.contains(".")) {
                if (amount.indexOf(".") > 0) {
                    amount = amount.substring(0, amount.indexOf("."));
                }
            }

        }
        // The type picks the value shown: "4s-1" shows the disc value, "4s-2" the trimmed amount,
        // and "4s-3" hides the money block and shows ivShowMoney instead; any other type leaves
        // both views as this recycled row last had them.
        if (lifeQuan.getType().equals("4s-1")) {
            viewHolder.linShowMoney.setVisibility(View.VISIBLE);
            viewHolder.ivShowMoney.setVisibility(View.GONE);
            viewHolder.youhuijuanMoney.setText(lifeQuan.getDisc() + "");

        } else if (lifeQuan.getType().equals("4s-2")) {
            viewHolder.linShowMoney.setVisibility(View.VISIBLE);
            viewHolder.ivShowMoney.setVisibility(View.GONE);
            viewHolder.youhuijuanMoney.setText(amount + "");

        } else if (lifeQuan.getType().equals("4s-3")) {
            viewHolder.linShowMoney.setVisibility(View.GONE);
            viewHolder.ivShowMoney.setVisibility(View.VISIBLE);

        }
         //产品详情
        if(null!=lifeQuan.getCoupons_description()){
            // Turns the two-character sequence backslash-n into real line breaks.
            String dd = lifeQuan.getCoupons_description().replace("\\n", "\n");
            viewHolder.tvContent.setText(dd);
        } else {
            viewHolder.tvContent.setText("");
        }


        //点击可以弹出详细信息
        final boolean flag_view = true_false.get(position);
        // The detail block and arrow icon are set only here during binding, so the click handler
        // below just flips the stored flag and asks for a redraw.
        if (!flag_view) {
            viewHolder.llDetail.setVisibility(View.GONE);
            viewHolder.ivArrows.setImageResource(R.drawable.dao);
        } else {
            viewHolder.llDetail.setVisibility(View.VISIBLE);
            viewHolder.ivArrows.setImageResource(R.drawable.xiangxia_x);
        }

        // flag_view is the value captured when this row was bound; a click stores its opposite for
        // this position, and notifyDataSetChanged makes getView apply it.
        viewHolder.tvDetil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (flag_view) {
                    true_false.set(position, false);
                } else {
                    true_false.set(position, true);
                }
                notifyDataSetChanged();
            }
        });


        // Discount coupons show tvDiscount and hide tvMoneyBrand; every other type, null included,
        // shows tvMoneyBrand instead.
        if ("4s-1".equals(type)) {//折扣券
            viewHolder.tvMoneyBrand.setVisibility(View.GONE);
            viewHolder.tvDiscount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMoneyBrand.setVisibility(View.VISIBLE);
            viewHolder.tvDiscount.setVisibility(View.GONE);
        }

        // The check image follows the item's own select flag, not the isSelected map.
        if (lifeQuan.isSelect()) {
            viewHolder.laChoose.setImageResource(R.drawable.xuanze);
        } else {
            viewHolder.laChoose.setImageResource(R.drawable.check_box_unselected);
        }

        viewHolder.laChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clerSelect(position);
            }
        });

        return convertView;
    }


    /**
     * Swaps the list by reference; the per-row flags built in the constructor are not rebuilt
     * here, only extended when the new list is longer.
     */
    public void updateList(List<LifeQuan> orderBeanList) {
        this.couponNewsBeanList = orderBeanList;
        // Pads with collapsed entries so getView can index every new position; entries left over
        // from a longer earlier list stay and keep their old expanded state.
        while (true_false.size() < orderBeanList.size()) {
            true_false.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Enforces single choice by clearing select on every item, marking item i and redrawing. i
     * must be a valid index into the current list or get throws, and the flags change on the item
     * objects themselves, so the list passed in sees them too.
     */
    public void clerSelect(int i) {
        Log.d("pos",i+"!");
        for (LifeQuan lifeQuan:couponNewsBeanList){
            if (lifeQuan.isSelect()){
                lifeQuan.setSelect(false);
            }
        }
        couponNewsBeanList.get(i).setSelect(true);
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.la_dianji)
        CheckBox laDianji;
        @BindView(R.id.tv_money_brand)
        TextView tvMoneyBrand;
        @BindView(R.id.youhuijuan_money)
        TextView youhuijuanMoney;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.lin_show_money)
        LinearLayout linShowMoney;
        @BindView(R.id.iv_show_money)
        ImageView ivShowMoney;
        @BindView(R.id.youhuijuan_type)
        TextView youhuijuanType;
        @BindView(R.id.wen_context)
        TextView wenContext;
        @BindView(R.id.youhuijuan_time)
        TextView youhuijuanTime;
        @BindView(R.id.tv_detil)
        TextView tvDetil;
        @BindView(R.id.iv_arrows)
        ImageView ivArrows;
        @BindView(R.id.ll_look)
        LinearLayout llLook;
        @BindView(R.id.ll_baba)
        LinearLayout llBaba;
        @BindView(R.id.la_choose)
        ImageView laChoose;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_detail)
        LinearLayout llDetail;
        @BindView(R.id.rel_view)
        LinearLayout relView;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }




    /**
     * Callback type held through setSelectQuan, taking one int.
     */
    public interface SelectQuan {
        void selectQuan(int merchant);
    }
}
