/*
 * Binds ShaListActivity's four view fields to the views under a root view, and undoes the binding.
 * The constructor fails as soon as an id is absent or of the wrong class, and sends back-image
 * clicks through a debounced listener to target.onClick. unbind clears the fields and that
 * listener, and it may run only once.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ShaListActivity_ViewBinding<T extends ShaListActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.ivBack because unbind nulls that field first and still has to remove
   * the listener from this view.
   */
  private View ivBackView;

  @UiThread
  public ShaListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onClick, because a missing iv_back would break
    // both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.re = Utils.findRequiredViewAsType(source, R.id.re, "field 're'", RelativeLayout.class);
    target.tabLayoutone = Utils.findRequiredViewAsType(source, R.id.tabLayoutone, "field 'tabLayoutone'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.re = null;
    target.tabLayoutone = null;
    target.viewpager = null;

    // Detaching the listener stops the view from holding the activity through the captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
