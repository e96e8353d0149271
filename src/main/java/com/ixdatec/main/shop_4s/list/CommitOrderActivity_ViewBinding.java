/*
 * Connects CommitOrderActivity to its layout. The constructor looks up each annotated view in
 * source by id, casts it to the field's type and stores it on target. It wires the back, pay and
 * phone views to target.onClick through debouncing listeners, and keeps those three views in
 * fields so unbind can detach them. unbind clears every view field on the activity, removes the
 * listeners and drops target, so a second call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;

public class CommitOrderActivity_ViewBinding<T extends CommitOrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener of the back image.
   */
  private View view2131755257;

  private View view2131755684;

  private View view2131755683;

  @UiThread
  public CommitOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding the view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step, with no extra field kept.
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.etCustomer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'etCustomer'", EditText.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvPaytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tvPaytype'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", MyRecycleview.class);
    target.tvTotoalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totoal_price, "field 'tvTotoalPrice'", TextView.class);
    target.tvDingche = Utils.findRequiredViewAsType(source, R.id.tv_dingche, "field 'tvDingche'", TextView.class);
    target.tvWeikuan = Utils.findRequiredViewAsType(source, R.id.tv_weikuan, "field 'tvWeikuan'", TextView.class);
    target.tvActPrice = Utils.findRequiredViewAsType(source, R.id.tv_act_price, "field 'tvActPrice'", TextView.class);
    // The pay row forwards to onClick, which runs createCartOrder.
    view = Utils.findRequiredView(source, R.id.lin_pay, "field 'linPay' and method 'onClick'");
    target.linPay = Utils.castView(view, R.id.lin_pay, "field 'linPay'", LinearLayout.class);
    view2131755684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone row forwards to onClick, which opens the dial confirmation.
    view = Utils.findRequiredView(source, R.id.lin_phone, "field 'linPhone' and method 'onClick'");
    target.linPhone = Utils.castView(view, R.id.lin_phone, "field 'linPhone'", LinearLayout.class);
    view2131755683 = view;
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
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ra = null;
    target.etCustomer = null;
    target.tvTel = null;
    target.etPhone = null;
    target.tvPaytype = null;
    target.tvCity = null;
    target.recycle = null;
    target.tvTotoalPrice = null;
    target.tvDingche = null;
    target.tvWeikuan = null;
    target.tvActPrice = null;
    target.linPay = null;
    target.linPhone = null;

    // Listeners are removed so the views no longer reference the activity through these anonymous
    // inner listeners.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755684.setOnClickListener(null);
    view2131755684 = null;
    view2131755683.setOnClickListener(null);
    view2131755683 = null;

    // Clearing target is what makes a later unbind call fail the guard above.
    this.target = null;
  }
}
