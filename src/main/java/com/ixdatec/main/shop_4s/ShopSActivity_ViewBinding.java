/*
 * Connects ShopSActivity's annotated fields and click handler to the views in its layout, and
 * undoes that in unbind. The constructor looks up each required view by id and stores it on the
 * target. It routes clicks on the back, search and cart views to target.onClick. Those three click
 * views are also kept here so unbind can detach their listeners.
 */
package com.ixdatec.main.shop_4s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ShopSActivity_ViewBinding<T extends ShopSActivity> implements Unbinder {
  protected T target;

  private View backimageView;

  private View ivSousuView;

  private View ivGouwuView;

  @UiThread
  public ShopSActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error raised when the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread's next message, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.tabLayoutone = Utils.findRequiredViewAsType(source, R.id.tabLayoutone, "field 'tabLayoutone'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_sousu, "field 'ivSousu' and method 'onClick'");
    target.ivSousu = Utils.castView(view, R.id.iv_sousu, "field 'ivSousu'", ImageView.class);
    ivSousuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The cart view only gets a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_gouwu, "method 'onClick'");
    ivGouwuView = view;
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
    // A second unbind throws, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ra = null;
    target.tabLayoutone = null;
    target.viewpager = null;
    target.ivSousu = null;
    target.tvTitle = null;

    // Listeners are removed so these views no longer call into the activity.
    backimageView.setOnClickListener(null);
    backimageView = null;
    ivSousuView.setOnClickListener(null);
    ivSousuView = null;
    ivGouwuView.setOnClickListener(null);
    ivGouwuView = null;

    this.target = null;
  }
}
