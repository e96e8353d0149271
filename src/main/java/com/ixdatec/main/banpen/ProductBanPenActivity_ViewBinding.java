/*
 * Sets the activity's annotated view fields from the given root view and sends clicks from four
 * views to target.onClick. Each clickable view is kept so unbind can remove its listener. The
 * constructor is marked to run on the UI thread, and unbind works only once: it clears every
 * field, listener and the target.
 */
package com.ixdatec.main.banpen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.xiche.MyGridView;

public class ProductBanPenActivity_ViewBinding<T extends ProductBanPenActivity> implements Unbinder {
  protected T target;

  /**
   * view2131756304, view2131755409, view2131755257 and view2131756124 hold the click views so that
   * unbind can detach their listeners.
   */
  private View view2131756304;

  private View view2131755409;

  private View view2131755257;

  private View view2131756124;

  @UiThread
  public ProductBanPenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing from source or has the wrong type, and
    // the message names the field.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.myRecyle = Utils.findRequiredViewAsType(source, R.id.myRecyle, "field 'myRecyle'", MyGridView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qujiesuan, "field 'qujiesuan' and method 'onClick'");
    target.qujiesuan = Utils.castView(view, R.id.qujiesuan, "field 'qujiesuan'", LinearLayout.class);
    view2131756304 = view;
    // ButterKnife's DebouncingOnClickListener disables every such listener until the next
    // main-loop pass, so a fast double tap delivers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_appoint_time, "field 'tvAppointTime' and method 'onClick'");
    target.tvAppointTime = Utils.castView(view, R.id.tv_appoint_time, "field 'tvAppointTime'", TextView.class);
    view2131755409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // backimage and iv_buy_time have no field on the activity; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy_time, "method 'onClick'");
    view2131756124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.myRecyle = null;
    target.tvPayMoney = null;
    target.qujiesuan = null;
    target.ivShow = null;
    target.tvCarName = null;
    target.tvPhone = null;
    target.tvAppointTime = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // target.
    view2131756304.setOnClickListener(null);
    view2131756304 = null;
    view2131755409.setOnClickListener(null);
    view2131755409 = null;
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756124.setOnClickListener(null);
    view2131756124 = null;

    this.target = null;
  }
}
