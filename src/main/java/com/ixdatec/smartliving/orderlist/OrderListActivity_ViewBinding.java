/*
 * Binds OrderListActivity's back image, tab layout and view pager from a source view, and sends
 * back-image clicks to target.onClick through a debouncing listener. unbind reverses all of this,
 * and it may run only once for each binding.
 */
package com.ixdatec.smartliving.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  /**
   * Set to null by unbind, which serves as the marker that the bindings are already cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it added.
   */
  private View backView;

  @UiThread
  public OrderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain iv_backimg.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener calls doClick, which hands the click to the activity's onClick.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackimg = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener lets the view drop its reference to the target, and backView is then
    // set to null.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
