/*
 * A horizontal row of toggle-button tabs, each opening a drop-down PopupWindow that holds the
 * filter view supplied for that tab. setValue builds one button and one RelativeLayout wrapper per
 * view, linked by a shared index stored as the button's tag. A button click records that index in
 * selectPosition, notifies the listener and hands off to startAnimation. startAnimation shows,
 * dismisses or swaps the popup according to the button's checked state. showPopup, hideView and
 * closeView all read selectPosition and tell the wrapped view through ViewBaseAction when it
 * appears or disappears.
 */
package com.ixdatec.vip.shaixuan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ixdatec.R;
import com.ixdatec.utils.readBitMap.ReadBitmap;

import java.util.ArrayList;

/**
 * 筛选菜单
 */
public class MyExpandMenuView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context mContext;
	// 显示内容
	private ArrayList<String> mTitles = new ArrayList<String>();
	// 选择菜单列表
	private ArrayList<RelativeLayout> mSelectionViews = new ArrayList<RelativeLayout>();
	// 弹出窗口
	private PopupWindow popupWindow;
	/**
	 * Screen size captured once at construction; the width is used as the popup width.
	 */
	private int displayWidth, displayHeight;
	/**
	 * Index of the last clicked tab; it selects the wrapper for showPopup and hideView.
	 */
	private int selectPosition; // 选择框
	private ToggleButton selectedButton;// 按钮
	/**
	 * Only buttons created by setValue are kept here, so setTitle and getTitle reach just those.
	 */
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();

	public MyExpandMenuView(Context context) {
		super(context);
		initUtil(context);
	}

	public MyExpandMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUtil(context);
	}

	/**
	 * The context must be an Activity, or the casts below throw ClassCastException.
	 */
	private void initUtil(Context context) {
		mContext = context;
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * items must hold at least views.size() titles, since mTitles.get(i) is read for each view
	 * index.
	 */
	public void setValue(ArrayList<String> items, ArrayList<View> views) {
		if (mContext == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mTitles = items;
		RelativeLayout mSV;
		RelativeLayout.LayoutParams params;
		ToggleButton toggleButton;
		for (int i = 0; i < views.size(); i++) {
			mSV = new RelativeLayout(mContext);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// Each supplied view becomes the wrapper's only child, which is why showPopup and
			// hideView read getChildAt(0).
			mSV.addView(views.get(i), params);

			mSelectionViews.add(mSV);

			toggleButton = (ToggleButton) inflater.inflate(
					R.layout.view_toggle_button, this, false);
			Drawable draw = getResources().getDrawable(
					R.drawable.selector_tab_indicate);
			// Bounds span 45 by 25 pixels; the negative left edge draws the indicator partly over
			// the text.
			draw.setBounds(-40, 0, 5, 25);
			toggleButton.setCompoundDrawables(null, null, draw, null);
			addView(toggleButton);

			mToggleButton.add(toggleButton);

			// The tag is the index back into mSelectionViews, read on click.
			toggleButton.setTag(i);
			toggleButton.setText(mTitles.get(i));
			// Tapping the wrapper area around the filter view closes the popup.
			mSV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeView();
				}
			});

			toggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToggleButton tmpButton = (ToggleButton) v;

					// Unchecks the previous tab so only one stays checked.
					if (selectedButton != null && selectedButton != tmpButton) {
						selectedButton.setChecked(false);
					}

					selectedButton = tmpButton;
					selectPosition = (Integer) selectedButton.getTag();
					if (mOnButtonClickListener != null)
						mOnButtonClickListener.onClick(selectPosition,
								selectedButton.isChecked());

					startAnimation();

				}
			});

		}

	}

	/**
	 * Adds title-only buttons with no click handler. They are not stored in mToggleButton, so
	 * setTitle and getTitle cannot reach them.
	 */
	public void setValue_moren(ArrayList<String> mTitles_moren) {
		if (mContext == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(mContext);

		ToggleButton toggleButton;
		for (int i = 0; i < mTitles_moren.size(); i++) {
			toggleButton = (ToggleButton) inflater.inflate(
					R.layout.view_toggle_button, this, false);
			Drawable draw = getResources().getDrawable(
					R.drawable.selector_tab_indicate);
			// These bounds are wider and taller than in setValue: 68 by 45 pixels.
			draw.setBounds(-45, 0, 23, 45);
			toggleButton.setCompoundDrawables(null, null, draw, null);
			addView(toggleButton);
			toggleButton.setText(mTitles_moren.get(i));// 默认名称

		}
	}

	private void startAnimation() {

		// The popup is created once, with the first clicked tab's wrapper; showPopup swaps content
		// later.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mSelectionViews.get(selectPosition),
					displayWidth, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);

			BitmapDrawable bmpDraw = new BitmapDrawable(getResources(),
					ReadBitmap.readBitMap(mContext, R.drawable.alphaback));
			popupWindow.setBackgroundDrawable(bmpDraw);
		}

		// If the button is checked and the popup is hidden, it opens. If the button is checked and
		// the popup is showing, another tab was pressed, so the popup is dismissed and reopened
		// from onDismiss. If the button is unchecked, the same tab was pressed again and an open
		// popup is closed.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);

			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				hideView();
				
			}
		} else {
			if (popupWindow.isShowing()) {
				
				popupWindow.dismiss();
				hideView();
			}
		}

	}

	private void showPopup(int position) {
		// Lets the filter view prepare itself before it is shown.
		View view = (View) mSelectionViews.get(selectPosition).getChildAt(0);
		if (view instanceof ViewBaseAction) {
			ViewBaseAction action = (ViewBaseAction) view;
			action.showMenu();
		}
		if (popupWindow.getContentView() != mSelectionViews.get(position)) {

			popupWindow.setContentView(mSelectionViews.get(position));

		}
		popupWindow.showAsDropDown(this, displayWidth, 1);
	}

	/**
	 * 关闭弹出层
	 */
	public boolean closeView() {
		// Returns true only when an open popup was dismissed; the tab is also unchecked.
		if (popupWindow != null && popupWindow.isShowing()) {
			
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		} else {
			return false;
		}
	}

	private void hideView() {
		View view = (View) mSelectionViews.get(selectPosition).getChildAt(0);
		if (view instanceof ViewBaseAction) {
			ViewBaseAction action = (ViewBaseAction) view;
			action.hideMenu();
		}
	}

	public void setTitle(String title, int position) {
		// An out-of-range position is ignored.
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		// Yields an empty string when the position has no stored button or its text is null.
		if (position < mToggleButton.size()
				&& mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Receives the tab index and whether that tab is now checked.
	 */
	public interface OnButtonClickListener {
		public void onClick(int position, boolean isChecked);
	}

	private OnButtonClickListener mOnButtonClickListener;

	interface ViewBaseAction {
		public void showMenu();

		public void hideMenu();

	}

	@Override
	public void onDismiss() {
		// Runs only when a checked button is pressed while the popup is showing; the listener is
		// cleared first so later plain dismissals don't call back here.
		popupWindow.setOnDismissListener(null);

		// selectPosition already holds the newly pressed tab, so that tab's wrapper replaces the
		// old content.
		showPopup(selectPosition);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}
}
