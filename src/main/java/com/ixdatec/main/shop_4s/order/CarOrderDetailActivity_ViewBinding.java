/*
 * Wires the view fields of CarOrderDetailActivity to the views found under a source view, and
 * sends clicks on four of those views to the activity's onClick. The constructor looks up each id
 * under source, casts the view to the field's type and stores it on target. For the back image and
 * three buttons it also keeps the view in a private field and attaches a debouncing listener that
 * forwards the click to target.onClick. unbind undoes this once: it nulls the target fields, then
 * detaches those four listeners so the views no longer point at the activity.
 */
package com.ixdatec.main.shop_4s.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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
 * T may be the activity itself or a subclass; this class writes the package-visible fields
 * directly and calls target.onClick(View).
 */
public class CarOrderDetailActivity_ViewBinding<T extends CarOrderDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * These four fields keep the views that received click listeners, so unbind can detach them
   * later; each is set next to its matching target field.
   */
  private View view2131755257;

  private View view2131755380;

  private View view2131755379;

  private View view2131755567;

  /**
   * Must run on the UI thread with source holding the inflated layout. Each lookup throws with its
   * description text if the id is missing or the view is of another class, and any fields assigned
   * before that point stay set.
   */
  @UiThread
  public CarOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that take a click are first fetched as a plain View, so the same object can get the
    // listener and then be cast for the typed field.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The anonymous listener captures target, which is why the parameter is final and why unbind
    // must remove the listener. It passes the clicked view through, so the one onClick can see
    // which of the four views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // step and keeps no extra reference in this class.
    target.tvZhifutype = Utils.findRequiredViewAsType(source, R.id.tv_zhifutype, "field 'tvZhifutype'", TextView.class);
    target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCallPhone = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.recycleGoods = Utils.findRequiredViewAsType(source, R.id.recycle_goods, "field 'recycleGoods'", RecyclerView.class);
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
    // target.view is declared as a plain View, so the untyped lookup is used and any view class is
    // accepted.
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
    // llZhifuBts only gets a field; only the buttons, and not the layout itself, receive
    // listeners.
    target.llZhifuBts = Utils.findRequiredViewAsType(source, R.id.ll_zhifu_bts, "field 'llZhifuBts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_shouhuo, "field 'btnShouhuo' and method 'onClick'");
    target.btnShouhuo = Utils.castView(view, R.id.btn_shouhuo, "field 'btnShouhuo'", Button.class);
    view2131755567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHuoWu = Utils.findRequiredViewAsType(source, R.id.ll_huo_wu, "field 'llHuoWu'", LinearLayout.class);
    target.tvGetTime = Utils.findRequiredViewAsType(source, R.id.tv_get_time, "field 'tvGetTime'", TextView.class);
    // zhifuJixu is bound last, after the other three clickable views, and the four have no order
    // dependency among them.
    view = Utils.findRequiredView(source, R.id.zhifu_jixu, "field 'zhifuJixu' and method 'onClick'");
    target.zhifuJixu = Utils.castView(view, R.id.zhifu_jixu, "field 'zhifuJixu'", Button.class);
    view2131755380 = view;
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
    // The field is copied to a local and nulled before any work, so a second unbind sees null and
    // throws instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target fields lets the views be collected even if the activity object lives on.
    // After this, any code in the activity that reads a bound field gets null.
    target.backimage = null;
    target.tvZhifutype = null;
    target.tvUsename = null;
    target.tvPhone = null;
    target.tvCallPhone = null;
    target.tvAdress = null;
    target.recycleGoods = null;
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
    target.llZhifuBts = null;
    target.btnShouhuo = null;
    target.llHuoWu = null;
    target.tvGetTime = null;
    target.zhifuJixu = null;

    // Listeners are removed after the fields are cleared, since the views are still reachable
    // through these private fields. Nulling each field afterwards drops the last view references
    // this binding holds.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755379.setOnClickListener(null);
    view2131755379 = null;
    view2131755567.setOnClickListener(null);
    view2131755567 = null;
    view2131755380.setOnClickListener(null);
    view2131755380 = null;
  }
}
