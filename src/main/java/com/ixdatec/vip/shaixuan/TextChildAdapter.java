/*
 * Adapts a second-level string list with two ways of marking a row. With isSelectedShow true,
 * selectedPos gives the chosen row a gray background and orange text. Otherwise k, set by
 * setSelectedPosition_1, marks its row with orange text and a visible check image. Rows carry
 * their position as a tag for the shared click listener, which updates selectedPos only once one
 * has been set and then reports the position.
 */
package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.List;

public class TextChildAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private List<String> mListData;
	private OnItemClickListener mOnItemClickListener = null;
	private int selectedPos = -1;
	/**
	 * The row marked when selection display is off; -1 marks none.
	 */
	private int k=-1;
	private View.OnClickListener onClickListener = null;
	private boolean mIsSelectedShow = false;

	public TextChildAdapter(Context context, List<String> listData, boolean isSelectedShow) {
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
				// Selection follows clicks only after some position has been set; while it is -1,
				// the click is only forwarded.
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
		if (mListData != null && pos < mListData.size()) {
			selectedPos = pos;
			notifyDataSetChanged();
		}
	}
	/**
	 * Sets the marked row for the non-highlight mode and redraws, ignoring positions at or past
	 * the list size.
	 */
	public void setSelectedPosition_1(int pos) {
		if (mListData != null && pos < mListData.size()) {
			k = pos;
			notifyDataSetChanged();
		}
	}
	

	/**
	 * No redraw happens, so the value takes effect the next time rows are bound.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public int getSelectedPosition() {
		// Returns -1 when the stored position lies past the end of the list.
		if (mListData != null && selectedPos < mListData.size()) {
			return selectedPos;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_content_child, parent, false);
		}
		TextView mTextView_content = (TextView) convertView.findViewById(R.id.item_textView_popItem);
		ImageView img_bds = (ImageView) convertView.findViewById(R.id.img_gou);
		TextView mTextView_content_num = (TextView) convertView.findViewById(R.id.item_textView_num);
		
		// The tag is reset on each bind because convertView may be recycled from another position.
		convertView.setTag(position);
		String content = "";
		if (mListData != null) {
			if (position < mListData.size()) {
				content = mListData.get(position);
			}
		}
		mTextView_content.setText(content);
		convertView.setOnClickListener(onClickListener);
		if (mIsSelectedShow) {
			// White is set first so that a recycled highlighted row is cleared.
			convertView.setBackgroundColor(Color.WHITE);
			if (position == selectedPos) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_shaixuan));
				mTextView_content.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
			} else {
				mTextView_content.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		} else {
			if(k==-1){
				mTextView_content.setTextColor(mContext.getResources().getColor(R.color.black));
				mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.black));
				// INVISIBLE, unlike GONE, keeps the check image's space, so the row layout does
				// not shift when the mark moves.
				img_bds.setVisibility(View.INVISIBLE);
			}else{
				// With k at 2, row 2 shows orange text and the check, while rows 0, 1 and 3 stay
				// black with no check.
				if (position == k) {					
					mTextView_content.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
					mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.orange_normal));
					img_bds.setVisibility(View.VISIBLE);
				} else {
					mTextView_content.setTextColor(mContext.getResources().getColor(R.color.black));
					mTextView_content_num.setTextColor(mContext.getResources().getColor(R.color.black));
					img_bds.setVisibility(View.INVISIBLE);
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
