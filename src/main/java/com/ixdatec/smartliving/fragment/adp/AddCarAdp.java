/*
 * RecyclerView adapter that shows one row per entry of a caller-supplied spec list. Each row is
 * inflated from the store_item_hui layout, and its holder looks up the LinearLayout and the price
 * TextView once. Binding leaves the rows untouched, so every row shows what the layout itself
 * defines, and the row count follows the size of the list.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shops.ClassifyAdapter;
import com.ixdatec.smartliving.fragment.entity.SmartDetail;

import java.util.ArrayList;

public class AddCarAdp extends RecyclerView.Adapter<AddCarAdp.ViewHolder> {

    private Context context;

    private int count = Integer.MAX_VALUE;


    private ArrayList<SmartDetail.DataBean.SpecsBean> list ;


    // 声明接口变量
    private ClassifyAdapter.OnItemClickLitener mOnItemClickLitener;

    public  interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * Stores the listener, which is typed by ClassifyAdapter's interface, and replaces any earlier
     * one; passing null clears it.
     */
    public void setOnItemClickLitener(ClassifyAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list is kept by reference, so later additions by the caller change getItemCount without
     * any copy; a null list fails at the first count.
     */
    public AddCarAdp(Context context, ArrayList<SmartDetail.DataBean.SpecsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null root gives the row no layout params derived from a parent.
        View view = View.inflate(context, R.layout.store_item_hui, null);
        ViewHolder searchHoder = new ViewHolder(view);
        return searchHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {


        return list.size();

    }

    /**
     * Caches the two child views found by id, so rebinding a recycled row needs no new search of
     * the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_price;


        private LinearLayout ll;



        public ViewHolder(View view) {
            super(view);
            ll=(LinearLayout)view.findViewById(R.id.ll);
            tv_price=(TextView)view.findViewById(R.id.tv_price);

        }
    }

}
