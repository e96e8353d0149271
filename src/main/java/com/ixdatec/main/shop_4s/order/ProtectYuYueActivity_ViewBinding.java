/*
 * Binds ProtectYuYueActivity's four view fields to views found by id in a root view and forwards
 * taps on tv_complete to the activity's onClick. The constructor fills the fields and attaches a
 * debouncing listener. unbind nulls the fields, removes the listener and drops the target, so it
 * can run only once.
 */
package com.ixdatec.main.shop_4s.order;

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

public class ProtectYuYueActivity_ViewBinding<T extends ProtectYuYueActivity> implements Unbinder {
  protected T target;

  private View tvCompleteView;

  /**
   * Each lookup is required: a missing id or a wrong view type throws IllegalStateException.
   */
  @UiThread
  public ProtectYuYueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivYuYue = Utils.findRequiredViewAsType(source, R.id.iv_yu_yue, "field 'ivYuYue'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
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
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ra = null;
    target.ivYuYue = null;
    target.tvTitle = null;
    target.tvComplete = null;

    // Removing the listener drops its captured reference to the activity.
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;

    this.target = null;
  }
}
