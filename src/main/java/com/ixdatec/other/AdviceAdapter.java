/*
 * Binds AdviceInfo feedback entries to advice_item rows. Each row shows the problem and its time
 * and, when a reply exists, a service block with the reply, who replied and when. Rows are
 * recycled through an AdviceHolder kept in the row's tag, so child lookups happen only when a row
 * is first inflated.
 */
package com.ixdatec.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.AdviceInfo;

import java.util.ArrayList;

public class AdviceAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<AdviceInfo> list;

	public AdviceAdapter(Context context, ArrayList<AdviceInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdviceHolder holder;
		if (convertView == null) {
			holder = new AdviceHolder ();
			convertView = View.inflate(context, R.layout.advice_item, null);
			holder.feedback_problem = (TextView) convertView.findViewById(R.id.feedback_problem);
			holder.feedback_time = (TextView) convertView.findViewById(R.id.feedback_time);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.reply_person = (TextView) convertView.findViewById(R.id.reply_person);
			holder.reply_time = (TextView) convertView.findViewById(R.id.reply_time);
			holder.ll_service = (LinearLayout) convertView.findViewById(R.id.ll_service);
			convertView.setTag(holder);
		} else {
			holder = (AdviceHolder) convertView.getTag();
		}
		holder.feedback_problem.setText(list.get(position).getFeedback_problem());
		holder.feedback_time.setText(list.get(position).getFeedback_time());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// an earlier entry. An empty reply hides ll_service and leaves its three text views
		// holding their old text out of sight.
		if (list.get(position).getReply().equals("")){
			holder.ll_service.setVisibility(View.GONE);
		}else{
			holder.ll_service.setVisibility(View.VISIBLE);
			holder.reply.setText(list.get(position).getReply());
			holder.reply_person.setText(list.get(position).getReply_person());
			holder.reply_time.setText(list.get(position).getReply_time());
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row does not search its layout
	 * again.
	 */
	class  AdviceHolder {
		TextView feedback_problem;
		TextView feedback_time;
		TextView reply;        //客服回复
		TextView reply_person;    //客服
		TextView reply_time;    //答复时间
		LinearLayout ll_service;
	}
}
