/*
 * Wires DiscountCarActivity's @BindView fields and its back-image click handler, and undoes both
 * in unbind. The constructor fails fast through findRequiredView when a view id is missing from
 * the layout, so a layout change that drops one of these ids breaks at bind time rather than
 * later.
 */
package com.ixdatec.main.onecaraday;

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
import com.youth.banner.Banner;

public class DiscountCarActivity_ViewBinding<T extends DiscountCarActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View clickableBackimage;

  @UiThread
  public DiscountCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onViewClicked'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    clickableBackimage = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and forwards
    // the rest to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently succeeding, because target is set to null at the
    // end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backimage = null;
    target.banner = null;
    target.tabLayout = null;
    target.viewPager = null;

    clickableBackimage.setOnClickListener(null);
    clickableBackimage = null;

    this.target = null;
  }
}
