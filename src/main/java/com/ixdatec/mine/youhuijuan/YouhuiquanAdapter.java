/*
 * Binds coupon items to list rows using one of three layouts chosen by type. Each row shows the
 * date range, the whole-number part of the amount, the name, either the store name or the coupon
 * text, and a collapsible detail area. The open or closed state of that area is kept per position
 * in true_false. Tapping the detail label flips that position's flag and rebinds the list. Type 4
 * rows also show when and to whom the coupon was given.
 */
package com.ixdatec.mine.youhuijuan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Youhuijuan;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class YouhuiquanAdapter extends BaseAdapter {
	private List<Youhuijuan> list;
	private Context context;
	private ViewHolder holder = null;
	/**
	 * Fixed for the adapter's life, so recycled rows always come from the same layout. Only 2, 3
	 * and 4 have a layout.
	 */
	private int type;//列表种类
	/**
	 * Holds one flag per item present at construction, all false (collapsed).
	 */
	private List<Boolean> true_false;//设置详情是否显示


	public YouhuiquanAdapter(List<Youhuijuan> list, Context context, int type) {
		super();
		this.list = list;
		this.context = context;
		this.type=type;
		true_false=new ArrayList<Boolean>();
		for(int i=0;i<list.size();i++){
			true_false.add(false);
		}
	}




	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public Object getItem(int i) {
		return list.get(i);
	}


	@Override
	public long getItemId(int i) {
		return i;
	}



	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if(view==null){
			holder=new ViewHolder();
			if(type==2){
				view=View.inflate(context, R.layout.activity_youhuijuan_item1, null);
			}else if(type==3){
				view=View.inflate(context, R.layout.activity_youhuijuan_item2, null);
			}else if(type==4){
				view=View.inflate(context, R.layout.activity_youhuijuan_item3, null);
				// tv_giving is looked up only for the type 4 layout and filled only for type 4.
				holder.tv_giving=view.findViewById(R.id.tv_giving);
			}
			holder.youhuijuan_time=view.findViewById(R.id.youhuijuan_time);
			holder.youhuijuan_money=view.findViewById(R.id.youhuijuan_money);
			holder.youhuijuan_type=view.findViewById(R.id.youhuijuan_type);
			holder.wen_context=view.findViewById(R.id.wen_context);
			holder.tv_detil=view.findViewById(R.id.tv_detil);
			holder.iv_arrows=view.findViewById(R.id.iv_arrows);
			holder.ll_detail=view.findViewById(R.id.ll_detail);
			holder.tv_content=view.findViewById(R.id.tv_content);
			holder.iv_show_money=view.findViewById(R.id.iv_show_money);
			holder.lin_show_money=view.findViewById(R.id.lin_show_money);

			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		if(!"".equals(list.get(position).getStart_time())){
			holder.youhuijuan_time.setText("• "+list.get(position).getStart_time());
		}else{
			holder.youhuijuan_time.setText("");
		}
		String money= list.get(position).getMoney();

		if(!TextUtils.isEmpty(money)){
			// The amount is cut at its first dot unless the dot comes first: "50.00" becomes "50",
			// while ".5" stays ".5".
			if(money.contains(".")&&money.indexOf(".")>0){
				money=money.substring(0,money.indexOf("."));
			}
		}
		if(!TextUtils.isEmpty(money)){
			// An empty amount or "0" (which also covers "0.00") hides the amount block and shows
			// the image instead.
			if("0".equals(money)){
				holder.lin_show_money.setVisibility(View.GONE);
				holder.iv_show_money.setVisibility(View.VISIBLE);
			}else {
				holder.lin_show_money.setVisibility(View.VISIBLE);
				holder.iv_show_money.setVisibility(View.GONE);
			}
		}else {
			holder.lin_show_money.setVisibility(View.GONE);
			holder.iv_show_money.setVisibility(View.VISIBLE);
		}

		holder.youhuijuan_money.setText(money);
		holder.youhuijuan_type.setText(list.get(position).getName());
		if(list.get(position).getCoupons_description()!=null){
			// Literal backslash-n pairs in the description become real line breaks.
			holder.tv_content.setText(list.get(position).getCoupons_description().replace ("\\n","\n"));
		}else{
			holder.tv_content.setText("");
		}
		// Types "10" and "33" show the store name; every other type shows the coupon text.
		if(list.get(position).getType().equals("10")||list.get(position).getType().equals("33")){
			if(list.get(position).getStoreName()!=null){
				holder.wen_context.setText("• "+list.get(position).getStoreName());
			}else{
				holder.wen_context.setText("");
			}
		}else{
			if(list.get(position).getWenContent()!=null){
				holder.wen_context.setText("• "+list.get(position).getWenContent());
			}else{
				holder.wen_context.setText("");
			}
		}
		// The click listener below captures this bind-time flag and stores its opposite.
		// notifyDataSetChanged then rebinds the rows, so the visibility and arrow follow the new
		// value.
		final boolean flag_view=true_false.get(position);
			if(flag_view==false){
				holder.ll_detail.setVisibility(View.GONE);
				holder.iv_arrows.setImageResource(R.drawable.dao);
			}else{
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.iv_arrows.setImageResource(R.drawable.xiangxia_x);
			}
		holder.tv_detil.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(flag_view==true){
					true_false.set(position,false);
				}else{
					true_false.set(position,true);
				}
				YouhuiquanAdapter.this.notifyDataSetChanged();
			}
		});
		if(type==4){
			holder.tv_giving.setText(Tools.parseDate3(list.get(position).getDonate_time()) + " 赠送给 " + list.get(position).getDonate_mobile());
		}
		return view;
	}

	/**
	 * Caches each inflated row's views in its tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		private TextView youhuijuan_time;
		private TextView youhuijuan_money;
		private TextView youhuijuan_type;
		private TextView wen_context;
        private TextView tv_detil;
        private ImageView iv_arrows;
        private LinearLayout ll_detail;
		private TextView tv_content;
		private TextView tv_giving;
		private ImageView iv_show_money;
		private LinearLayout lin_show_money;
	}
}
