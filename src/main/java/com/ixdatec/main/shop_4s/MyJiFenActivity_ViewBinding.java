/*
 * Wires MyJiFenActivity's view fields to its layout by id and routes clicks on backimage to the
 * activity's onClick. unbind clears every field and the listener so the views are no longer held.
 */
package com.ixdatec.main.shop_4s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class MyJiFenActivity_ViewBinding<T extends MyJiFenActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View backimageView;

  @UiThread
  public MyJiFenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout has no such id. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // DebouncingOnClickListener drops clicks that repeat in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvMyJifen = Utils.findRequiredViewAsType(source, R.id.tv_myJifen, "field 'tvMyJifen'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.recycle = null;
    target.ivSnapProductName = null;
    target.tvShopname = null;
    target.tvMyJifen = null;

    // The listener is removed before the view reference is dropped.
    backimageView.setOnClickListener(null);
    backimageView = null;

    this.target = null;
  }
}
