/*
 * Builds a horizontal bar of toggle buttons, one per title, and pairs each button with a panel
 * view that opens in a single shared PopupWindow below the bar. setValue must run first. It wraps
 * each panel in a RelativeLayout, creates the buttons tagged with their index and wires their
 * clicks. A click unchecks the previous button, records selectPosition and notifies the
 * OnButtonClickListener, and then startAnimation shows, swaps or dismisses the popup. Panels that
 * implement ViewBaseAction are told when they are shown or hidden.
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
 * Acts as its own dismiss listener, but that listener is registered only while switching from one
 * open panel to another.
 */
public class ShopExpandMenuView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context mContext = null;
	private OnButtonClickListener mOnButtonClickListener = null;

	private ArrayList<String> mTitles = new ArrayList<String>();
	/**
	 * Index-aligned with mToggleButton and mTitles, and each button's tag is its index into this
	 * list.
	 */
	private ArrayList<RelativeLayout> mSelectionViews = new ArrayList<RelativeLayout>();
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();

	/**
	 * selectedButton and selectPosition track the last clicked button, and selectPosition picks
	 * both the panel to show and the panel told to hide.
	 */
	private ToggleButton selectedButton = null;
	private int selectPosition = 0;

	private PopupWindow popupWindow;
	private int displayWidth;
	private int displayHeight;
	/**
	 * Raised by setValue, even when setValue returns early for a null context.
	 */
	private boolean isSet = false;

	public boolean isSet() {
		return isSet;
	}

	public void setSet(boolean isSet) {
		this.isSet = isSet;
	}

	public ShopExpandMenuView(Context context) {
		super(context);
		initUtil(context);
	}

	public ShopExpandMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUtil(context);
	}

	private void initUtil(Context mContext) {
		this.mContext = mContext;
		// Requires an Activity context, or the cast throws; the popup takes this width.
		displayWidth = ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Each view's title is read from mTitles at the same index, so mTitles needs at least as many
	 * entries as views. A second call appends more buttons and panels and does not replace the
	 * existing ones.
	 */
	public void setValue(ArrayList<String> mTitles, ArrayList<View> views) {
		isSet = true;
		if (mContext == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(mContext);
		this.mTitles = mTitles;

		for (int i = 0; i < views.size(); i++) {
			RelativeLayout r = new RelativeLayout(mContext);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			r.addView(views.get(i), params);

			mSelectionViews.add(r);
			// These bounds make the indicator 45 wide (from -40 to 5) and 25 high, starting 40
			// pixels left of its drawing origin.
			float left = -20 * 2;
			float top = 0;
			float right = 5;
			float bottom = 25;
			ToggleButton btn = (ToggleButton) inflater.inflate(R.layout.view_toggle_button, this, false);

			Drawable d = this.getResources().getDrawable(R.drawable.selector_tab_indicate);
			// 调整图标位置：左、上、右、下边界
			d.setBounds((int) left, (int) top, (int) right, (int) bottom);
			btn.setCompoundDrawables(null, null, d, null);

			this.addView(btn);
			mToggleButton.add(btn);
			btn.setTag(i);
			btn.setText(this.mTitles.get(i));

			// Tapping the wrapper around the panel content closes the popup and unchecks the
			// button.
			r.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeView();
				}
			});

			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleButton tButton = (ToggleButton) v;
					// Keeps at most one button checked by unchecking the previous one when another
					// is clicked.
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					selectPosition = (Integer) selectedButton.getTag();

					if (mOnButtonClickListener != null) {
						// isChecked already reflects the toggle caused by this click.
						mOnButtonClickListener.onClick(selectPosition, selectedButton.isChecked());
					}
					startAnimation();
				}
			});
		}
	}

	/**
	 * Adds title-only buttons with a 68 by 45 indicator (-45 to 23, 0 to 45). They get no panel,
	 * tag or click listener and are not kept in mToggleButton, so setTitle and getTitle do not see
	 * them.
	 */
	public void setValue_moren(ArrayList<String> mTitles) {
		if (mContext == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int i = 0; i < mTitles.size(); i++) {
			ToggleButton btn = (ToggleButton) inflater.inflate(R.layout.view_toggle_button, this, false);

			Drawable d = this.getResources().getDrawable(R.drawable.selector_tab_indicate);
			d.setBounds(-45, 0, 23, 45);
			btn.setCompoundDrawables(null, null, d, null);
			this.addView(btn);
			btn.setText(mTitles.get(i));
		}
	}

	private void startAnimation() {
		// Created once, with the panel of the first clicked position as content; later panels are
		// swapped in by showPopup.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mSelectionViews.get(selectPosition), displayWidth, LayoutParams.WRAP_CONTENT);

			// Not focusable, but outside touches can dismiss it because a background drawable is
			// set.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);

			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					ReadBitmap.readBitMap(mContext, R.drawable.alphaback));

			popupWindow.setBackgroundDrawable(drawable);
		}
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

	private void showPopup(int pos) {
		// Both callers pass selectPosition, so the panel notified here is the one about to be
		// shown.
		View v = mSelectionViews.get(selectPosition).getChildAt(0);
		if (v instanceof ViewBaseAction) {
			((ViewBaseAction) v).showMenu();
		}
		if (popupWindow.getContentView() != mSelectionViews.get(pos)) {
			popupWindow.setContentView(mSelectionViews.get(pos));
		}

		popupWindow.showAsDropDown(this, displayWidth, 1);
	}

	/**
	 * Returns true only when an open popup was dismissed, and false when nothing was showing.
	 */
	public boolean closeView() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton != null) {
				selectedButton.setChecked(false);
			}
			return true;
		}
		return false;
	}

	private void hideView() {
		View v = mSelectionViews.get(selectPosition).getChildAt(0);
		if (v instanceof ViewBaseAction) {
			((ViewBaseAction) v).hideMenu();
		}
	}

	public void setTitle(String title, int position) {
		// Positions at or beyond the button count are ignored.
		if (position < mToggleButton.size()) {
			mToggleButton.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		// Returns an empty string for an unknown position or a button without text.
		return "";
	}

	@Override
	public void onDismiss() {
		// Cleared first so later plain dismissals don't call back here.
		popupWindow.setOnDismissListener(null);
		showPopup(selectPosition);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.mOnButtonClickListener = listener;
	}

	public interface OnButtonClickListener {
		public void onClick(int position, boolean isChecked);
	}

	interface ViewBaseAction {
		public void showMenu();

		public void hideMenu();
	}
}
