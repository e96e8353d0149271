/*
 * Connects a TakeActiveActivity to the views of its layout, and later disconnects them. The
 * constructor looks up fourteen views under the given root by id and stores them in the activity's
 * fields. Five of them get a click listener that forwards to the activity's single onClick, which
 * must tell them apart by view id. unbind reverses all of this, can run only once, and assumes the
 * constructor completed.
 */
package com.ixdatec.main.shop_4s;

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

public class TakeActiveActivity_ViewBinding<T extends TakeActiveActivity> implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners, because the
   * activity's fields are already nulled by the time the listeners are detached.
   */
  private View view2131755257;

  private View view2131756450;

  private View view2131756448;

  private View view2131755384;

  private View view2131756452;

  @UiThread
  public TakeActiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, so a layout missing any of
    // these ids fails at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call, so a different widget type
    // under this id fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view2131756450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_num, "field 'tvTicketNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'ivPlus' and method 'onClick'");
    target.ivPlus = Utils.castView(view, R.id.iv_plus, "field 'ivPlus'", ImageView.class);
    view2131756448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131755384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shengming, "field 'tvShengming' and method 'onClick'");
    target.tvShengming = Utils.castView(view, R.id.tv_shengming, "field 'tvShengming'", TextView.class);
    view2131756452 = view;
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
    // target doubles as the bound flag: once the first unbind nulls it, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvVipPrice = null;
    target.ivAdd = null;
    target.tvTicketNum = null;
    target.ivPlus = null;
    target.tvPhone = null;
    target.tvSure = null;
    target.tvBuyPrice = null;
    target.tvShengming = null;

    // Listeners are detached so the views stop holding the anonymous listeners, which reach the
    // activity through target.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756450.setOnClickListener(null);
    view2131756450 = null;
    view2131756448.setOnClickListener(null);
    view2131756448 = null;
    view2131755384.setOnClickListener(null);
    view2131755384 = null;
    view2131756452.setOnClickListener(null);
    view2131756452 = null;
  }
}
