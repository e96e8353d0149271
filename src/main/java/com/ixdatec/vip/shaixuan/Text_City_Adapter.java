/*
 * Lists Province entries and shows each one's area name and store count in two text views of a
 * row. Clicks work as in the string adapters: the row's tag holds its position, and the listener
 * moves selectedPos once one exists and then reports the position. With isSelectedShow true, the
 * selected row is gray with both texts orange; otherwise row k is orange.
 */
package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.Province;

import java.util.List;

public class Text_City_Adapter extends ArrayAdapter<Province> {
	private Context mContext;
	private List<Province> mListData;
	private OnItemClickListener mOnItemClickListener = null;
	/**
	 * -1 means nothing is selected, and clicks do not change it until a position is set.
	 */
	private int selectedPos = -1;
	/**
	 * The row drawn orange when selection display is off; -1 means none.
	 */
	private int k =-1;
	private View.OnClickListener onClickListener = null;
	private boolean mIsSelectedShow = false;

	public Text_City_Adapter(Context context, List<Province> listData, boolean isSelectedShow) {
		super(context, 0, listData);
		mContext = context;
		mListData = listData;
		mIsSelectedShow = isSelectedShow;
		init();
	}

	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the highlight to the clicked row and redraws before forwarding the
				// position.
				if (selectedPos != -1) {
					selectedPos = (Integer) v.getTag();
					setSelectedPosition(selectedPos);
				}

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			}
		};
	}

	public void setSelectedPosition(int pos) {
		// Positions at or past the list size are ignored.
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Stores the position without a redraw, so visible rows update at the next bind.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public int getSelectedPosition() {
		// Returns -1 if the stored position is past the current end of the list.
		if (mListData != null && selectedPos < mListData.size()) {
			return selectedPos;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_content, parent, false);
		}
		TextView mTextView_content = (TextView) convertView.findViewById(R.id.item_textView_popItem);
		TextView mTextView_content_num = (TextView) convertView.findViewById(R.id.item_textView_num);
		// The tag is reset per bind because recycled views arrive with an old position tag.
		convertView.setTag(position);
		
		// Both texts stay empty when the list is null or the position is out of range.
		String content = "";
		String content_num = "";
		if (mListData != null) {
			if (position < mListData.size()) {
				// The store count comes back as a string and is displayed as is.
				content = mListData.get(position).getArea_name();
				content_num = mListData.get(position).getStore_count();
			}
		}
		mTextView_content.setText(content);
		mTextView_content_num.setText(content_num);
		convertView.setOnClickListener(onClickListener);
		if (mIsSelectedShow) {
			// White is set first so that a recycled row that was selected loses its gray.
			convertView.setBackgroundColor(Color.WHITE);
			if (position == selectedPos) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_shaixuan));
				mTextView_content.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
				mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
			} else {
				mTextView_content.setTextColor(mContext.getResources().getColor(R.color.black));
				mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		} else {
			// Both texts always get the same colour, so the name and count of a row match.
			if(k==-1){
				mTextView_content.setTextColor(mContext.getResources().getColor(R.color.black));
				mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.black));
			}else{
				if (position == k) {					
					mTextView_content.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
					mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
				} else {
					mTextView_content.setTextColor(mContext.getResources().getColor(R.color.black));
					mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
		}
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

}
