/*
 * Shopping-cart adapter for RecyclerView. Each row shows an entry's image, spec, name, quantity,
 * price and check icon, and the row's four clickable views share one listener that dispatches on
 * view id. Row and check clicks toggle the entry's select flag. The plus and minus buttons pass a
 * quantity change to the outside listener, and setProductInfo applies that change to the row text
 * and the entry. resetTotalNumAndTotalPrice sums price times quantity over the selected entries
 * and reports the total, together with the all-selected state, through allCheckd. All of this
 * shares the entries' select and number fields in mDatas.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.smartliving.fragment.entity.ShopCarBean;
import com.ixdatec.smartliving.fragment.holder.GouWuItemsHolder;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GouWuAdapter extends RecyclerView.Adapter<GouWuItemsHolder> {

    private List<ShopCarBean.DataBean> mDatas = new ArrayList<>();

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private Context mContext;


    private boolean isAllSelect = false;


    public GouWuAdapter(Context context, List<ShopCarBean.DataBean>mDatas){
        this.mDatas=mDatas;
        this.mContext=context;
    }

    public void setmDatas(List<ShopCarBean.DataBean> mDatas){
        this.mDatas=mDatas;
    }

    @NonNull
    @Override
    public GouWuItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gou_wuche, parent, false);

        return new GouWuItemsHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final GouWuItemsHolder holder, final int position) {

        // A value that contains "http" is used as is, a relative path gets the fixed shop base
        // address in front of it, and an empty or null value goes to the loader unchanged.
        String picturyUrl = mDatas.get(position).getPicturyUrl();
        if (!TextUtils.isEmpty(picturyUrl)) {
            if (picturyUrl.contains("http")) {

                ImageLoaderUtils.setImageLoader(mContext, picturyUrl, holder.iv_snapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
            } else {
                String url = "http://api.shop.example/" +picturyUrl;
                ImageLoaderUtils.setImageLoader(mContext, url, holder.iv_snapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
            }

        } else {
            ImageLoaderUtils.setImageLoader(mContext, picturyUrl, holder.iv_snapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
        }

        // The "" + concatenation turns null into the text "null" and numbers into strings; passing
        // the int quantity straight to setText would be read as a resource id.
        holder.tv_brand.setText(""+mDatas.get(position).getSpecName());
        holder.tv_name.setText(""+mDatas.get(position).getCommodityName());
        holder.tv_buy_number.setText(""+mDatas.get(position).getNumber());

        // The unit price is truncated toward zero for display, so 12.99 shows as 12.
        int price=(int)(mDatas.get(position).getPerPrice()*1.00);
        holder.tv_price.setText(""+price);

        if(mDatas.get(position).isSelect()){//是否处于打勾的状态
            holder.ck_protect.setImageResource(R.drawable.ic_yellow_select);
        }else {
            holder.ck_protect.setImageResource(R.drawable.ic_unselect_protect);
        }

        // A fresh listener is created on each bind and captures this position and the quantity
        // view, so a tap always acts on the entry the row currently shows.
        holder.ll_items.setOnClickListener(new MyOnClickListener(position, holder.tv_buy_number));
        holder.iv_plus.setOnClickListener(new MyOnClickListener(position, holder.tv_buy_number));
        holder.iv_add.setOnClickListener(new MyOnClickListener(position, holder.tv_buy_number));
        holder.ck_protect.setOnClickListener(new MyOnClickListener(position, holder.tv_buy_number));


    }

    /**
     * 刷新 Item 项
     */
    public void setProductInfo(int poster, TextView tv, int position) {
        // Poster 1 adds one and poster 2 subtracts one; any other value changes nothing. The
        // TextView is updated first and then parsed back into the entry, so the text "3" with
        // poster 1 becomes "4" and the number 4. Non-numeric text makes parseInt throw. Totals are
        // recomputed only for a selected entry, because unselected entries do not count toward the
        // total.
        if (poster == 1) {//增加

            tv.setText("" + (Integer.parseInt(tv.getText().toString()) + 1));


            boolean isCheck = mDatas.get(position).isSelect();

            if (!TextUtils.isEmpty(tv.getText().toString())) {
                mDatas.get(position).setNumber(Integer.parseInt(tv.getText().toString()));
            } else {
                mDatas.get(position).setNumber(1);
            }


            if (isCheck == true) {

                resetTotalNumAndTotalPrice();
                notifyDataSetChanged();

            }


        } else if (poster == 2) {//减少


            tv.setText("" + (Integer.parseInt(tv.getText().toString()) - 1));


            boolean isCheck = mDatas.get(position).isSelect();

            if (!TextUtils.isEmpty(tv.getText().toString())) {
                mDatas.get(position).setNumber(Integer.parseInt(tv.getText().toString()));
            } else {
                mDatas.get(position).setNumber(1);
            }


            if (isCheck == true) {

                resetTotalNumAndTotalPrice();
                notifyDataSetChanged();

            }

        }
    }

    /**
     * 得到选中商品的总价
     */
    public void resetTotalNumAndTotalPrice() {
        // Float.parseFloat of the price's string form adds float precision. For example, selected
        // entries of 2.5 × 3 and 1.2 × 1 give about 8.7.
        double tatolPrice = 0;


        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelect() ){//选中状态时
                tatolPrice += Float.parseFloat(mDatas.get(i).getPerPrice()+ "") * mDatas.get(i).getNumber();//累加这一项的价格
            }
        }

        boolean isAllChoose = isAllChoose();
        //保留两位小数
        BigDecimal b = new BigDecimal(tatolPrice);
         // BigDecimal of the double holds its exact binary value, and HALF_UP at scale 2 turns
         // something like 8.6999998 into 8.70 before it is reported.
         tatolPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


        //全价和是否全选
        if (mOnItemClickListener != null) {
            // With no listener set, the total is computed but reported nowhere.
            mOnItemClickListener.allCheckd(tatolPrice, isAllChoose);
        }


    }

    /**
     * 判断有没有选中
     *
     * @return
     */
    public boolean hasChoose() {
        // Stops at the first selected entry; an empty list gives false.
        boolean sign = false;
        for (int j = 0; j < mDatas.size(); j++) {
            if (mDatas.get(j).isSelect()) {//判断选中
                sign = true;
                break;
            }
        }
        return sign;
    }

    /**
     * 判断是否全部被选中
     *
     * @return
     */
    public boolean isAllChoose() {
        // Counts the selected entries and compares the count with the size, so an empty list gives
        // true because 0 equals 0.
        boolean sign = false;
        int signSize = 0;

        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelect()) {//判断是否全选
                signSize++;
            }
        }
        if (signSize == mDatas.size()) {
            sign = true;
        }
        return sign;
    }

    /**
     * 得到全部选中的数据
     *
     * @return
     */
    public List<ShopCarBean.DataBean> getSeletData() {
        // Builds a new list that holds the same entry objects that are selected, in cart order.
        List<ShopCarBean.DataBean> list = new ArrayList<>();
        for (ShopCarBean.DataBean data : mDatas) {
            boolean isCheck = data.isSelect();
            if (isCheck) {
                list.add(data);
            }
        }

        return list;

    }


    /**
     * Sets every entry's flag first, so the recomputed total and the all-selected result already
     * see the new state, then redraws every row's icon.
     */
    public void setAllSelect(boolean sign) {


        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setSelect(sign);//设置全选状态
        }

        resetTotalNumAndTotalPrice();
        notifyDataSetChanged();

    }

    /**
     * 获取集合
     *
     * @return
     */
    public List<ShopCarBean.DataBean> getmDatas() {
        // Returns the live backing list, so changes made through it affect this adapter directly.
        return this.mDatas;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 设置条目回调
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 定义接口
     */
    public interface OnRecyclerViewItemClickListener {

        /**
         * Receives the total of the selected entries rounded to two decimals, and whether every
         * entry is selected.
         */
        void allCheckd(double tatolPrice, boolean isAllChoose);//是否全选，总的价格（需要处于打勾的状态）

        /**
         * poster uses the same codes as setProductInfo: 1 to increase, 2 to decrease. uuid
         * identifies the entry.
         */
        void addOrplusProduct(int poster, TextView tv, int position, String uuid);
    }


    // 条目内各控件的点击事件
    class MyOnClickListener implements View.OnClickListener {
        // 设置条目的索引
        int position;
        TextView tvNum2;


        MyOnClickListener(int position, TextView tvNum2) {
            this.position = position;
            this.tvNum2 = tvNum2;

        }

        @Override
        public void onClick(View v) {

            // Following the case comments, iv_plus sends code 2 (decrease) and iv_add sends code 1
            // (increase). A shown quantity of 1 stops the decrease with a short toast and no
            // callback, so this button cannot take the count below 1.
            switch (v.getId()) {
                case R.id.iv_plus://减

                    if(Integer.parseInt(tvNum2.getText().toString())==1){
                        Toast.makeText(mContext,"\u4e0d\u80fd\u518d\u51cf\u5c11\u4e86", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.addOrplusProduct(2, tvNum2, position, mDatas.get(position).getUuid());
                    }

                    break;
                case R.id.iv_add://加

                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.addOrplusProduct(1, tvNum2, position, mDatas.get(position).getUuid());
                    }

                    break;

                case R.id.ll_items://选中的状态

                    // Flips the tapped entry's select flag; the quantity shown is then copied into
                    // the entry before the totals are recomputed.
                    boolean isCheck = !mDatas.get(position).isSelect();


                    mDatas.get(position).setSelect(isCheck);//设置条目选中状态，再获取这个状态

                    boolean isAll=false;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if(!mDatas.get(position).isSelect()){//无
                            isAll=false;
                            break;
                        }else {
                            isAll=true;
                        }

                    }

                    mDatas.get(position).setSelect(isAll);//设置条目选中状态，再获取这个状态

                    //数量
                    if (!TextUtils.isEmpty(tvNum2.getText().toString())) {
                        // Empty quantity text falls back to 1, so the total never multiplies by a
                        // missing number.
                        mDatas.get(position).setNumber(Integer.parseInt(tvNum2.getText().toString()));
                    } else {
                        mDatas.get(position).setNumber(1);
                    }




                    // Recompute first and redraw second, so the reported total and the check icons
                    // reflect the same flags.
                    resetTotalNumAndTotalPrice();
                    notifyDataSetChanged();

                    break;

                case R.id.ck_protect://选中的状态

                    // Toggles selection the same way as a tap on the whole row, for taps on the
                    // check icon itself.
                    boolean isCheck2 = !mDatas.get(position).isSelect();


                    mDatas.get(position).setSelect(isCheck2);//设置条目选中状态，再获取这个状态

                    for (int i = 0; i < mDatas.size(); i++) {
                        if(!mDatas.get(position).isSelect()){//无
                            break;
                        }

                    }

                    mDatas.get(position).setSelect(isCheck2);//设置条目选中状态，再获取这个状态

                    //数量
                    if (!TextUtils.isEmpty(tvNum2.getText().toString())) {
                        mDatas.get(position).setNumber(Integer.parseInt(tvNum2.getText().toString()));
                    } else {
                        mDatas.get(position).setNumber(1);
                    }




                    resetTotalNumAndTotalPrice();
                    notifyDataSetChanged();

                    break;



            }


        }
    }
}
