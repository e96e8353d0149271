/*
 * Fills a ListView with coupon rows built from SmartQuanBean.DataBean items, styling all rows by
 * one shared use state. getView reuses recycled rows through a ViewHolder kept as the view tag,
 * and picks the background and use label by quanUseType. It then fills the validity, name, rules,
 * description and either a discount or an amount. Each item's click flag decides whether its
 * detail section is open; tapping the look area flips that flag and calls notifyDataSetChanged so
 * the row is redrawn. updateList swaps the backing list as a whole.
 */
package com.ixdatec.smartliving.quan.fragment;

import android.content.Context;
import android.text.TextUtils;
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
import com.ixdatec.smartliving.fragment.entity.SmartQuanBean;
import com.ixdatec.utils.Tools;

import java.util.List;

public class SmartQuanAdp extends BaseAdapter {
    private Context context;
    /**
     * The backing list, held by reference. getCount and getItem read it directly, so it must not
     * be null, and the tap handler changes its items in place.
     */
    private List<SmartQuanBean.DataBean> agreeEntityList;
    /**
     * Applies to every row at once. Any value other than "0" or "1" falls through to the expired
     * background.
     */
    private String quanUseType = "0";//0未使用，1，已使用，2，已过期


    public SmartQuanAdp(Context context, List<SmartQuanBean.DataBean> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }

    public String getQuanUseType() {
        return quanUseType;
    }

    /**
     * Takes effect on the next getView pass; this setter does not refresh the list itself.
     */
    public void setQuanUseType(String quanUseType) {
        this.quanUseType = quanUseType;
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
        // The position doubles as the id, so ids follow row order rather than coupon identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so this call does not apply the layout params of the
            // item root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_smart_quan, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*判断背景*/
        if ("0".equals(quanUseType)) {
            holder.llBaba.setBackgroundResource(R.drawable.ic_quan_nouse);
        } else if ("1".equals(quanUseType)) {
            holder.llBaba.setBackgroundResource(R.drawable.ic_quan_use);
        } else {
            holder.llBaba.setBackgroundResource(R.drawable.ic_quan_guoqi);
        }

        // Only the unused state shows the use label. Used and expired hide it with GONE, so it
        // takes no space.
        if ("0".equals(quanUseType)) {
            holder.ivUse.setVisibility(View.VISIBLE);
        } else {
            holder.ivUse.setVisibility(View.GONE);
        }

        // Every field below is set on both branches, so a recycled row never keeps text or
        // visibility from the item it showed before.
        SmartQuanBean.DataBean dataBean = agreeEntityList.get(position);
        /*有效期 */
        if (!TextUtils.isEmpty(dataBean.getValidTime())) {
            holder.youhuijuanTime.setText("有效期:" + dataBean.getValidTime());
        } else {
            holder.youhuijuanTime.setText("");
        }
        // The price is turned into text and cut at its first dot, dropping the fraction: "12.5"
        // gives "12" and "30.0" gives "30". Text whose dot sits at index 0 is left as it is.
        String minAmoun = "" + dataBean.getCouponPrice();// 优惠卷金额
        if (minAmoun.contains(".")) {
            if (minAmoun.indexOf(".") > 0) {
                minAmoun = minAmoun.substring(0, minAmoun.indexOf("."));
            }
        }
        holder.youhuijuanType.setText(dataBean.getLiveCouponsName());
        /*使用规则 */

        if (dataBean.getRemark()!=null){
            // Replaces each two-character backslash-n sequence in the remark with a real line
            // break, so escaped newlines show as separate lines.
            holder.tvContent.setText(dataBean.getRemark().replace("\\n", "\n"));
        } else {
            holder.tvContent.setText("");
        }

        /*详细信息 */
        if (dataBean.getLiveCouponsDesc() != null) {
            holder.wenContext.setText("• " + dataBean.getLiveCouponsDesc());
        } else {
            holder.wenContext.setText("");
        }
        /*折扣 */
        String discount=dataBean.getDiscount();// 折扣
        // A non-empty discount other than "0" hides the amount block and shows the discount,
        // formatted by Tools.subZeroAndDot, followed by 折. An empty, null or "0" discount shows
        // the whole-number amount instead.
        if (!TextUtils.isEmpty(discount)&&!"0".equals(discount)){
        holder.linMoney.setVisibility(View.GONE);
        holder.tvDiscount.setText(Tools.subZeroAndDot(discount)+"折");
        holder.tvDiscount.setVisibility(View.VISIBLE);
        }else {
            // 优惠卷金额
            holder.linMoney.setVisibility(View.VISIBLE);
            holder.tvDiscount.setVisibility(View.GONE);
            holder.youhuijuanMoney.setText(minAmoun+"");
        }
// 优惠卷详情
        final boolean icClick = dataBean.isClick();
        if (!icClick) {
            holder.llDetail.setVisibility(View.GONE);
            holder.ivArrows.setImageResource(R.drawable.dao);
        } else {
            holder.llDetail.setVisibility(View.VISIBLE);
            holder.ivArrows.setImageResource(R.drawable.xiangxia_x);

        }
        // A new listener is set on every bind and replaces the previous item's listener, so the
        // captured position always matches the item on screen.
        holder.llLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icClick) {
                    agreeEntityList.get(position).setClick(false);
                } else {
                    agreeEntityList.get(position).setClick(true);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    // 替换列表数据并刷新
    public void updateList(List<SmartQuanBean.DataBean> appraiseEntity) {
        // Held directly rather than copied, so later changes to the caller's list appear on the
        // next redraw.
        this.agreeEntityList = appraiseEntity;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.la_dianji)
        CheckBox laDianji;
        @BindView(R.id.youhuijuan_money)
        TextView youhuijuanMoney;
        @BindView(R.id.lin_money)
        LinearLayout linMoney;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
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
        @BindView(R.id.ll_giving)
        LinearLayout llGiving;
        @BindView(R.id.iv_use)
        TextView ivUse;
        @BindView(R.id.ll_baba)
        LinearLayout llBaba;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_detail)
        LinearLayout llDetail;

        /**
         * Fills the annotated fields through ButterKnife. The returned Unbinder is not kept, so
         * these bindings are never cleared.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
