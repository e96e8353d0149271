/*
 * Connects SmartTabActivity to its layout. The constructor looks up the back button, title, pager,
 * tab bar and rlMainview by id inside source and assigns them to target. It gives the back button
 * a debouncing click listener that calls target.onViewClicked. unbind nulls those fields, removes
 * the listener and clears target, so calling it twice throws.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.view.MyViewPager;
import com.jpeng.jptabbar.JPTabBar;

public class SmartTabActivity_ViewBinding<T extends SmartTabActivity> implements Unbinder {
  protected T target;

  private View view2131755245;

  @UiThread
  public SmartTabActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click target, so the found view is cast for the field and kept
    // in view2131755245 for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.tabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'tabbar'", JPTabBar.class);
    target.rlMainview = Utils.findRequiredViewAsType(source, R.id.rl_mainview, "field 'rlMainview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.viewPager = null;
    target.tabbar = null;
    target.rlMainview = null;

    // Removing the listener stops the button from holding a reference back to target.
    view2131755245.setOnClickListener(null);
    view2131755245 = null;

    this.target = null;
  }
}
