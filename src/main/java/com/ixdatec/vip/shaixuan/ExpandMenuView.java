package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter bar of the store lists: the row of toggle buttons of MyExpandMenuView, each opening
 * its filter view (a ViewBaseAction) in a popup.
 */
public class ExpandMenuView extends MyExpandMenuView {

	public ExpandMenuView(Context context) {
		super(context);
	}

	public ExpandMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
