/*
 * Connects DriverListActivity's annotated fields to views found in its layout and routes clicks on
 * the back image to its onClick. The constructor fills the fields and sets the listener; unbind
 * clears both and can run only once.
 */
package com.ixdatec.main.shop_4s.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class DriverListActivity_ViewBinding<T extends DriverListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back-image view so unbind can remove its click listener after the target's field is
   * cleared.
   */
  private View view2131755257;

  @UiThread
  public DriverListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener drops a click that arrives right after another, then passes the view
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.rvList = null;
    target.swipeLayout = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;

    this.target = null;
  }
}
