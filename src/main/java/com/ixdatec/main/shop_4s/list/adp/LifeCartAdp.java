/*
 * Shows a two-level shopping cart: each outer row is a shop group, and each group row holds its
 * own nested RecyclerView of cart items bound through CommonRecyAdp. Selection state lives in two
 * places, the group flag (LifeCartLIst.isSelect) and each item's flag. Toggling a group sets all
 * of its items to match. Toggling an item recomputes its group's flag. The page-level ckSelect
 * image mirrors whether every group is selected. After each selection change,
 * resetTotalNumAndTotalPrice sums price times count over the selected items and reports the result
 * to the registered listener. The quantity buttons only forward a request to the listener;
 * setProductInfo applies the ±1 change to the model when it is called.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.entity.LifeCartLIst;
import com.ixdatec.main.shop_4s.list.ShopSListActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LifeCartAdp extends RecyclerView.Adapter<CartItemHolder> {
    /**
     * Shop groups, held by reference exactly as the caller passed them, so changes made here show
     * up in the caller's list and the reverse.
     */
    private List<LifeCartLIst> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Reassigned on every group bind, so it always points at the child adapter of the group bound
     * most recently.
     */
    private CommonRecyAdp adp;
    /**
     * Page-level all-select image, redrawn by judgeAllSelect; it is dereferenced there, so it must
     * not be null.
     */
    private ImageView ckSelect;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private boolean isAllSelect = false;
    //商品信息集合
    private List<LifeCartLIst.ShoppingCartListBean> shoppingCartListBeans = new ArrayList<>();

    /**
     * Swaps the backing list but does not call notifyDataSetChanged; the caller must refresh the
     * list itself.
     */
    public void setmDatas(List<LifeCartLIst> mDatas) {
        this.mDatas = mDatas;
    }

    public LifeCartAdp(Context mContext, List<LifeCartLIst> mDatas, ImageView ckSelect) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.ckSelect = ckSelect;
    }

    @NonNull
    @Override
    public CartItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_life_cart, parent, false);
        return new CartItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartItemHolder holder, final int pos) {
        holder.tv_name.setText("" + mDatas.get(pos).getShopName());
        // The group check image is redrawn from the model on each bind, so a selection change only
        // shows after the rows are rebound.
        if (mDatas.get(pos).isSelect) {
            holder.ck_protect.setImageResource(R.drawable.ic_select_protect);
        } else {
            holder.ck_protect.setImageResource(R.drawable.ic_unselect_protect);
        }

        holder.ck_protect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the group, then copies the new value onto every item in it. The steps
                // then run in order: rebind the rows, redraw the page checkbox, and report the new
                // total.
                boolean is = mDatas.get(pos).isSelect;
                is = !is;
                mDatas.get(pos).setSelect(is);
                //商品列表中是否被选中全部设置为被选中
                for (int i = 0; i < mDatas.get(pos).getShoppingCartList().size(); i++) {
                    mDatas.get(pos).getShoppingCartList().get(i).setSelect(is);

                }
                notifyDataSetChanged();
                judgeAllSelect();
                resetTotalNumAndTotalPrice();

            }
        });
        //点击店铺名跳转店铺页
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop page with id, logo url and name extras; the id is turned into a
                // string by concatenation, so a null id arrives as "null".
                Intent intent = new Intent(mContext, ShopSListActivity.class);
                String shopId = "" + mDatas.get(pos).getId();
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", shopId);
                bundle2.putString("url", mDatas.get(pos).getBrandImgUrl());
                bundle2.putString("name", mDatas.get(pos).getShopName());
                intent.putExtras(bundle2);
                mContext.startActivity(intent);
            }
        });
        // Tapping the shop image opens the same shop page with the same three extras as tapping
        // the name.
        holder.iv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSListActivity.class);
                String shopId = "" + mDatas.get(pos).getId();
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", shopId);
                bundle2.putString("url", mDatas.get(pos).getBrandImgUrl());
                bundle2.putString("name", mDatas.get(pos).getShopName());
                intent.putExtras(bundle2);
                mContext.startActivity(intent);
            }
        });


        // A LayoutManager can be attached to only one RecyclerView, so each bind creates a fresh
        // one for this group's nested list.
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        //实例化childAdp
        shoppingCartListBeans = mDatas.get(pos).getShoppingCartList();
        // A new child adapter is built on every bind over this group's item list, so item rows
        // always reflect the current model.
        adp = new CommonRecyAdp(mContext,R.layout.item_life_cartchild, shoppingCartListBeans);

        holder.myRecyle.setLayoutManager(manager);
        holder.myRecyle.setAdapter(adp);

        adp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder commonViewHolder, T t, final int pos2) {
                LifeCartLIst.ShoppingCartListBean cartListBean = (LifeCartLIst.ShoppingCartListBean) t;
                String goodsImg = cartListBean.getGoodsImg();
                if (!TextUtils.isEmpty(goodsImg)) {
                    // A value containing "http" is loaded as it is; any other non-empty value gets
                    // a fixed image-host prefix, so "a/b.jpg" becomes that host followed by
                    // "a/b.jpg".
                    if (goodsImg.contains("http")) {
                        ImageLoaderUtils.setImageLoader(mContext, goodsImg,
                                (ImageView) commonViewHolder.getView(R.id.iv_snapProductName), R.drawable.no_photo_da, R.drawable.no_photo_da);
                    } else {
                        ImageLoaderUtils.setImageLoader(mContext, "http://images.example/" + goodsImg,
                                (ImageView) commonViewHolder.getView(R.id.iv_snapProductName), R.drawable.no_photo_da, R.drawable.no_photo_da);
                    }
                } else {
                    // With an empty image value only the placeholder is loaded.
                    ImageLoaderUtils.setImageLoader(mContext, goodsImg,
                            (ImageView) commonViewHolder.getView(R.id.iv_snapProductName), R.drawable.no_photo_da, R.drawable.no_photo_da);

                }
                // The "" + concatenation turns a null field into the text "null" rather than
                // throwing.
                commonViewHolder.setText(R.id.tv_brand, "" + cartListBean.getSpecsName());
                commonViewHolder.setText(R.id.tv_name, "" + cartListBean.getGoodsName());
                commonViewHolder.setText(R.id.tv_buy_number, "" + cartListBean.getCount());
                //实际金额
                if (!TextUtils.isEmpty(cartListBean.getActualAmount())) {
                    commonViewHolder.setText(R.id.tv_price, "" + cartListBean.getActualAmount());

                } else {
                    //原金额
                    commonViewHolder.setText(R.id.tv_price, "" + cartListBean.getOriginalAmount());

                }
                if (cartListBean.isSelect()) {
                    ((ImageView) commonViewHolder.getView(R.id.ck_protect)).setImageResource(R.drawable.ic_select_protect);
                } else {
                    ((ImageView) commonViewHolder.getView(R.id.ck_protect)).setImageResource(R.drawable.ic_unselect_protect);
                }
                // All four views get their own listener bound to the same group, item and count
                // view; MyOnClickListener.onClick tells them apart by view id.
                commonViewHolder.getView(R.id.ll_items).setOnClickListener(new MyOnClickListener(pos, pos2, (TextView) commonViewHolder.getView(R.id.tv_buy_number)));
                commonViewHolder.getView(R.id.iv_plus).setOnClickListener(new MyOnClickListener(pos, pos2, (TextView) commonViewHolder.getView(R.id.tv_buy_number)));
                commonViewHolder.getView(R.id.iv_add).setOnClickListener(new MyOnClickListener(pos, pos2, (TextView) commonViewHolder.getView(R.id.tv_buy_number)));
                commonViewHolder.getView(R.id.ck_protect).setOnClickListener(new MyOnClickListener(pos, pos2, (TextView) commonViewHolder.getView(R.id.tv_buy_number)));

            }

        });


    }

    /**
     * 判断全选按钮是否选中状态
     */
    public void judgeAllSelect() {
        // Counts the selected groups. With an empty list, 0 equals 0, so the page checkbox is
        // drawn as selected.
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelect) {
                count++;
            }
        }
        if (count == mDatas.size()) {
            ckSelect.setImageResource(R.drawable.ic_select_protect);
        } else {
            ckSelect.setImageResource(R.drawable.ic_unselect_protect);
        }
    }

    /**
     * 改变商品购买数量  增减一个单位
     * type              1 加  2 减    购物组位置pos  购物车商品位置pos2 数量TextView
     */
    public void setProductInfo(int type, TextView tvNum, int pos, int pos2) {
        // Reads the number shown in tvNum, adds 1 for type 1 or subtracts 1 for type 2, writes it
        // back and stores it as the item's count; for example, "3" with type 2 becomes 2. Text
        // that is not a number throws NumberFormatException. No floor is applied here; the check
        // against 1 happens in MyOnClickListener before the listener is called.
        if (type == 1) {
            tvNum.setText("" + (Integer.parseInt(tvNum.getText().toString()) + 1));
            if (!TextUtils.isEmpty(tvNum.getText().toString())) {
                mDatas.get(pos).getShoppingCartList().get(pos2).setCount(Integer.parseInt(tvNum.getText().toString()));
            } else {
                mDatas.get(pos).getShoppingCartList().get(pos2).setCount(1);
            }
            resetTotalNumAndTotalPrice();
            notifyDataSetChanged();
        } else if (type == 2) {
            tvNum.setText("" + (Integer.parseInt(tvNum.getText().toString()) - 1));
            if (!TextUtils.isEmpty(tvNum.getText().toString())) {
                mDatas.get(pos).getShoppingCartList().get(pos2).setCount(Integer.parseInt(tvNum.getText().toString()));
            } else {
                mDatas.get(pos).getShoppingCartList().get(pos2).setCount(1);
            }
            resetTotalNumAndTotalPrice();
            notifyDataSetChanged();
        }
    }

    /**
     * 计算选中商品的总价并回调
     */
    public void resetTotalNumAndTotalPrice() {
        // For each selected item, price is actualAmount, or originalAmount when actualAmount is
        // empty, times count. Example: actual "12.5" × 3 = 37.5, plus an empty actual with
        // original "9.99" × 1, gives 47.49. An amount that cannot be parsed throws
        // NumberFormatException.
        double price = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = 0; j < mDatas.get(i).getShoppingCartList().size(); j++) {
                if (mDatas.get(i).getShoppingCartList().get(j).isSelect) {
                    String actualAmount = mDatas.get(i).getShoppingCartList().get(j).getActualAmount();

                    if (TextUtils.isEmpty(actualAmount)) {
                        actualAmount = mDatas.get(i).getShoppingCartList().get(j).getOriginalAmount();
                    }
                    price += Double.parseDouble(actualAmount + "") * mDatas.get(i).getShoppingCartList().get(j).getCount();

                }
            }
        }
        // The all-selected flag comes from the group flags, not from the item flags.
        boolean allChoose = isAllChoose();
        BigDecimal bigDecimal = new BigDecimal(price);
        // Rounds half-up to two decimals through BigDecimal, then converts back to double before
        // reporting.
        price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // With no listener registered, the computed total is discarded.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.allCheckd(price, allChoose);
        }
    }

    /**
     * 判断是否有选中产品
     */
    public boolean hasChoose() {
        // The break only exits the inner loop; the outer loop keeps running, but has stays true
        // once it has been set.
        boolean has = false;
        for (int i = 0; i < mDatas.size(); i++) {
            for (int j = 0; j < mDatas.get(i).getShoppingCartList().size(); j++) {
                if (mDatas.get(i).getShoppingCartList().get(j).isSelect) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * 判断是否为全选
     */
    public boolean isAllChoose() {
        // Uses the same group count as judgeAllSelect but returns the result instead of drawing
        // it; an empty list yields true.
        boolean is =false;
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
           if (mDatas.get(i).isSelect){
                count++;
            }

        }
        if (count==mDatas.size()) {
            is = true;
        }
        return is;
    }

    /**
     * 设置全选的时候设置所有的购物车商品的状态
     */
    public void setAllSelect(boolean isAll) {
        // Sets every group and every item to isAll, then reports the total and rebinds; ckSelect
        // is left for the caller to redraw.
        for (int i = 0; i < mDatas.size(); i++) {
            //商品组设置成
            this.mDatas.get(i).setSelect(isAll);
            for (int j = 0; j < mDatas.get(i).getShoppingCartList().size(); j++) {
                mDatas.get(i).getShoppingCartList().get(j).setSelect(isAll);
            }
        }
        resetTotalNumAndTotalPrice();
        notifyDataSetChanged();
    }


    /**
     * 返回数据集合
     */
    public List<LifeCartLIst> getmDatas() {
        // Returns the live list, not a copy, so changes the caller makes affect what the adapter
        // shows.
        return mDatas;
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 自定义接口，用于回调点击事件
     */
    public interface OnRecyclerViewItemClickListener {

        /**
         * Receives the two-decimal total and the group-level all-selected flag computed in
         * resetTotalNumAndTotalPrice.
         */
        void allCheckd(double price, boolean isAll);

        /**
         * Type 1 means increase and 2 means decrease. cartItemId carries the cart item's id as a
         * string.
         */
        void addOrplusProduct(int type, TextView tvNum, int pos1, int pos2, String cartItemId);
    }

    /**
     * 子项点击：减少、增加数量及勾选
     */
    class MyOnClickListener implements View.OnClickListener {
        /**
         * Count TextView of the item row; its text is parsed for the floor check and read back
         * into the model.
         */
        TextView tvNum2;
        /**
         * Index of the group in mDatas.
         */
        int pos;
        /**
         * Index of the item within that group's shopping cart list.
         */
        int position;

        MyOnClickListener(int pos, int position, TextView tvNum2) {
            this.pos = pos;
            this.position = position;
            this.tvNum2 = tvNum2;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_plus:
                    // iv_plus sends type 2 (decrease). A shown count of 1 produces a toast and no
                    // callback, so the count never goes below 1 through this button.
                    if (Integer.parseInt(tvNum2.getText().toString()) == 1) {
                        Toast.makeText(mContext, "不能再减少了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.addOrplusProduct(2, tvNum2, pos, position, mDatas.get(pos).getShoppingCartList().get(position).getId() + "");
                    }

                    break;
                // iv_add sends type 1. Neither button changes the count itself; it changes only if
                // the listener does so, for example through setProductInfo.
                case R.id.iv_add:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.addOrplusProduct(1, tvNum2, pos, position, mDatas.get(pos).getShoppingCartList().get(position).getId() + "");
                    }
                    break;
                // Tapping the whole row acts exactly like tapping its check image.
                case R.id.ll_items:
                case R.id.ck_protect://勾选选中按钮  改变相应model选中状态
                    //当前选中状态
                    boolean isSelected = mDatas.get(pos).getShoppingCartList().get(position).isSelect();
                    isSelected = !isSelected;
                    //更改当前子项数据的选中状态
                    mDatas.get(pos).getShoppingCartList().get(position).setSelect(isSelected);
                    //判断全部子项数据的选中状态，全选是都选中
                    int count = 0;
                    // The group becomes selected only when every one of its items is selected, so
                    // deselecting a single item clears the group flag.
                    for (int m = 0; m < mDatas.get(pos).getShoppingCartList().size(); m++) {
                        if (mDatas.get(pos).getShoppingCartList().get(m).isSelect) {
                            count++;
                        }
                    }
                    if (count == mDatas.get(pos).getShoppingCartList().size()) {
                        mDatas.get(pos).setSelect(true);
                    } else {
                        mDatas.get(pos).setSelect(false);
                    }
                    // Copies the shown count into the model, using 1 when the text is empty.
                    if (!TextUtils.isEmpty(tvNum2.getText().toString())) {
                        mDatas.get(pos).getShoppingCartList().get(position).setCount(Integer.parseInt(tvNum2.getText().toString()));
                    } else {
                        mDatas.get(pos).getShoppingCartList().get(position).setCount(1);
                    }
                    // Redraws the page checkbox, reports the total, then rebinds so the group and
                    // item images match the model.
                    judgeAllSelect();
                    resetTotalNumAndTotalPrice();
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Without a listener, total updates and quantity requests are silently dropped.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
