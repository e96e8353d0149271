/*
 * Connects SmartQuanActivity to its layout: finds the back image, title, tab layout and view pager
 * in the source view, assigns them to the activity's fields, and sends back-image clicks to the
 * activity's onClick through a debouncing listener. unbind clears those fields and the listener,
 * and throws if it is called a second time.
 */
package com.ixdatec.smartliving.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class SmartQuanActivity_ViewBinding<T extends SmartQuanActivity> implements Unbinder {
	protected T target;

	private View viewBackimage;

	@UiThread
	public SmartQuanActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The lookup fails with an exception naming backimage if the layout lacks that id; it then
		// fills the field and takes the click handler.
		view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
		target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
		viewBackimage = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.backimage = null;
		target.tvTitle = null;
		target.tabLayout = null;
		target.vp = null;

		// The back image is the only view with a listener, so it alone is kept to detach here.
		viewBackimage.setOnClickListener(null);
		viewBackimage = null;

		this.target = null;
	}
}
