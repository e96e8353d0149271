/*
 * Binds SOrderDetailActivity's four view fields to views found by id in a root view, with no click
 * handling. unbind nulls those fields and the target.
 */
package com.ixdatec.main.shop_4s.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class SOrderDetailActivity_ViewBinding<T extends SOrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backimage = Utils.findRequiredViewAsType(source, R.id.backimage, "field 'backimage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.rvTrace = Utils.findRequiredViewAsType(source, R.id.rvTrace, "field 'rvTrace'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Call unbind only once, because a null target means the bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.rvTrace = null;

    this.target = null;
  }
}
