package com.ixdatec.vip.shaixuan;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter bar of the store map: ShopExpandMenuView's row of toggle buttons, which remembers
 * whether its filter views are set.
 */
public class ServiceExpandMenuView extends ShopExpandMenuView {

	public ServiceExpandMenuView(Context context) {
		super(context);
	}

	public ServiceExpandMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
