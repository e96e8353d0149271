/*
 * Binds MyAgreeMentActivity's tabLayout and viewPager fields from the layout and sends back-image
 * clicks to onClick. unbind throws if called again, and otherwise nulls those fields, detaches the
 * listener and clears target.
 */
package com.ixdatec.mine.myagreement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class MyAgreeMentActivity_ViewBinding<T extends MyAgreeMentActivity> implements Unbinder {
  protected T target;

  private View view2131755549;

  @UiThread
  public MyAgreeMentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The back image is bound only for its click, with no field on the activity, so only
    // view2131755549 keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "method 'onClick'");
    view2131755549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener drops its captured reference to the activity.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;

    this.target = null;
  }
}
