/*
 * Binds ChargeMoneyActivity's views and sends clicks on both the back image and the charge button
 * to its onClick, each through a debouncing listener that ignores rapid repeat taps. The other
 * views are found and cast in one step. unbind nulls the fields, removes both listeners and clears
 * the target, so calling it twice throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ChargeMoneyActivity_ViewBinding<T extends ChargeMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the back image's click listener after the field on the target
   * is nulled.
   */
  private View backimageView;

  /**
   * Kept for the same reason, for the charge button.
   */
  private View tvChargeView;

  @UiThread
  public ChargeMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    // The shared view local is reused for the second clickable view, so each view must be stored
    // in its own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = Utils.castView(view, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    tvChargeView = view;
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

    target.backimage = null;
    target.ra = null;
    target.recycle = null;
    target.etMoney = null;
    target.tvCharge = null;

    // Both listeners are removed so the views no longer hold references back to the activity.
    backimageView.setOnClickListener(null);
    backimageView = null;
    tvChargeView.setOnClickListener(null);
    tvChargeView = null;

    this.target = null;
  }
}
