/*
 * Connects DriverOrderDetailActivity's annotated fields to views in its layout and routes clicks
 * from five views to the activity's onClick. The constructor looks up each required view by id,
 * casts it to the field's type and writes it straight into the target. It keeps the five clickable
 * views in its own fields and gives each one a DebouncingOnClickListener. unbind later nulls every
 * target field, removes those listeners and drops the target, so a second unbind throws.
 */
package com.ixdatec.main.shop_4s.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

/**
 * DriverOrderDetailActivity ButterKnife
 */

public class DriverOrderDetailActivity_ViewBinding<T extends DriverOrderDetailActivity>implements Unbinder {
  /**
   * The activity whose fields this object fills; it is set to null by unbind, which marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * These five fields keep the clickable views so unbind can still remove their listeners after
   * the target's own fields have been nulled.
   */
  private View view2131755353;
  private View view2131755379;
  private View view2131755380;
  private View view2131755384;
  private View view2131755771;

  @UiThread
  public DriverOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are first fetched as plain View and then cast, so the same object can be
    // stored in a field here and given a listener.
    view = Utils.findRequiredView(source, R.id.desc_backimage, "field 'descBackimage' and method 'onClick'");
    target.descBackimage = Utils.castView(view, R.id.desc_backimage, "field 'descBackimage'", ImageView.class);
    view2131755353 = view;
    // Each accepted click is forwarded with the clicked view itself, so the activity's onClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers use findRequiredViewAsType, which looks up and casts in one
    // call and keeps no extra reference here.
    target.tvZhifutype = Utils.findRequiredViewAsType(source, R.id.tv_zhifutype, "field 'tvZhifutype'", TextView.class);
    target.srvOrderId = Utils.findRequiredViewAsType(source, R.id.srv_order_id, "field 'srvOrderId'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", TextView.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvYuPhone = Utils.findRequiredViewAsType(source, R.id.tv_yuPhone, "field 'tvYuPhone'", TextView.class);
    target.tvLingPhone = Utils.findRequiredViewAsType(source, R.id.tv_lingPhone, "field 'tvLingPhone'", TextView.class);
    target.allPay = Utils.findRequiredViewAsType(source, R.id.all_pay, "field 'allPay'", TextView.class);
    target.rMoney = Utils.findRequiredViewAsType(source, R.id.r_money, "field 'rMoney'", RelativeLayout.class);
    target.youhuijuanPay = Utils.findRequiredViewAsType(source, R.id.youhuijuan_pay, "field 'youhuijuanPay'", TextView.class);
    target.rYouhuijuan = Utils.findRequiredViewAsType(source, R.id.r_youhuijuan, "field 'rYouhuijuan'", RelativeLayout.class);
    target.cashPay = Utils.findRequiredViewAsType(source, R.id.cash_pay, "field 'cashPay'", TextView.class);
    target.rCash = Utils.findRequiredViewAsType(source, R.id.r_cash, "field 'rCash'", RelativeLayout.class);
    target.baoxianPay = Utils.findRequiredViewAsType(source, R.id.baoxian_pay, "field 'baoxianPay'", TextView.class);
    target.llBaoxian = Utils.findRequiredViewAsType(source, R.id.ll_baoxian, "field 'llBaoxian'", RelativeLayout.class);
    target.tvChaojidikou = Utils.findRequiredViewAsType(source, R.id.tv_chaojidikou, "field 'tvChaojidikou'", TextView.class);
    target.rlChaojidikou = Utils.findRequiredViewAsType(source, R.id.rl_chaojidikou, "field 'rlChaojidikou'", RelativeLayout.class);
    // The target field is typed as plain View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.realPay = Utils.findRequiredViewAsType(source, R.id.real_pay, "field 'realPay'", TextView.class);
    target.rShijizhifu = Utils.findRequiredViewAsType(source, R.id.r_shijizhifu, "field 'rShijizhifu'", RelativeLayout.class);
    target.l = Utils.findRequiredViewAsType(source, R.id.l, "field 'l'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zhifu_quxiao, "field 'zhifuQuxiao' and method 'onClick'");
    target.zhifuQuxiao = Utils.castView(view, R.id.zhifu_quxiao, "field 'zhifuQuxiao'", Button.class);
    view2131755379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifu_jixu, "field 'zhifuJixu' and method 'onClick'");
    target.zhifuJixu = Utils.castView(view, R.id.zhifu_jixu, "field 'zhifuJixu'", Button.class);
    view2131755380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llZhifuBts = Utils.findRequiredViewAsType(source, R.id.ll_zhifu_bts, "field 'llZhifuBts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131755384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBanpen = Utils.findRequiredViewAsType(source, R.id.ll_banpen, "field 'llBanpen'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_lingdui, "field 'linLingdui' and method 'onClick'");
    target.linLingdui = Utils.castView(view, R.id.lin_lingdui, "field 'linLingdui'", LinearLayout.class);
    view2131755771 = view;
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
    // This guard makes a second unbind fail loudly instead of dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding on to its views after unbinding.
    target.descBackimage = null;
    target.tvZhifutype = null;
    target.srvOrderId = null;
    target.orderTime = null;
    target.orderName = null;
    target.tvTitle = null;
    target.tvServicePrice = null;
    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvYuPhone = null;
    target.tvLingPhone = null;
    target.allPay = null;
    target.rMoney = null;
    target.youhuijuanPay = null;
    target.rYouhuijuan = null;
    target.cashPay = null;
    target.rCash = null;
    target.baoxianPay = null;
    target.llBaoxian = null;
    target.tvChaojidikou = null;
    target.rlChaojidikou = null;
    target.view = null;
    target.realPay = null;
    target.rShijizhifu = null;
    target.l = null;
    target.zhifuQuxiao = null;
    target.zhifuJixu = null;
    target.llZhifuBts = null;
    target.tvSure = null;
    target.llBanpen = null;
    target.tvTime = null;
    target.linLingdui = null;

    // All five views were set in the constructor, so none is null here; removing the listeners
    // drops their references to the target.
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755379.setOnClickListener(null);
    view2131755379 = null;
    view2131755380.setOnClickListener(null);
    view2131755380 = null;
    view2131755384.setOnClickListener(null);
    view2131755384 = null;
    view2131755771.setOnClickListener(null);
    view2131755771 = null;

    // Cleared last so any later unbind call fails the guard above.
    this.target = null;
  }
}
