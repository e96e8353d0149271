/*
 * Assigns every @BindView field of LifeOrderDetailActivity from the views found under a source
 * view, and clears them again on unbind. The constructor looks up each id, checks the view's class
 * and stores it on target. Unlike the car order binding, it attaches no click listeners, so it
 * keeps no views of its own. unbind nulls the same 37 fields and can run only once.
 */
package com.ixdatec.main.shop_4s.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

/**
 * T may be the activity itself or a subclass; the fields are package-visible, which is what lets
 * this class assign them directly.
 */
public class LifeOrderDetailActivity_ViewBinding<T extends LifeOrderDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as meaning the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread with source holding the inflated layout. Each lookup throws with its
   * description text when the id is absent or the view does not match the requested class, and the
   * fields assigned before that point remain set.
   */
  @UiThread
  public LifeOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every field, the back image included, is only stored on target; no listener is set in this
    // constructor.
    target.backimage = Utils.findRequiredViewAsType(source, R.id.backimage, "field 'backimage'", ImageView.class);
    target.tvZhifutype = Utils.findRequiredViewAsType(source, R.id.tv_zhifutype, "field 'tvZhifutype'", TextView.class);
    target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCallPhone = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvGoodname = Utils.findRequiredViewAsType(source, R.id.tv_goodname, "field 'tvGoodname'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvSpesc = Utils.findRequiredViewAsType(source, R.id.tv_spesc, "field 'tvSpesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOrdernumber = Utils.findRequiredViewAsType(source, R.id.tv_ordernumber, "field 'tvOrdernumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvPaytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tvPaytype'", TextView.class);
    target.tvPeisong = Utils.findRequiredViewAsType(source, R.id.tv_peisong, "field 'tvPeisong'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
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
    // Both buttons are stored as fields only; no listener is attached to them here.
    target.zhifuQuxiao = Utils.findRequiredViewAsType(source, R.id.zhifu_quxiao, "field 'zhifuQuxiao'", Button.class);
    target.zhifuJixu = Utils.findRequiredViewAsType(source, R.id.zhifu_jixu, "field 'zhifuJixu'", Button.class);
    target.llZhifuBts = Utils.findRequiredViewAsType(source, R.id.ll_zhifu_bts, "field 'llZhifuBts'", LinearLayout.class);
    // tvZzs, tvSure and llBanpen belong to the row whose visibility onCreate switches when the
    // status is 待收货.
    target.tvZzs = Utils.findRequiredViewAsType(source, R.id.tv_zzs, "field 'tvZzs'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.llBanpen = Utils.findRequiredViewAsType(source, R.id.ll_banpen, "field 'llBanpen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before clearing, so a second call throws
    // IllegalStateException instead of running again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object lives on. After
    // this, a bound field read in the activity returns null.
    target.backimage = null;
    target.tvZhifutype = null;
    target.tvUsename = null;
    target.tvPhone = null;
    target.tvCallPhone = null;
    target.tvAdress = null;
    target.ivSnapProductName = null;
    target.tvGoodname = null;
    target.tvNumber = null;
    target.tvSpesc = null;
    target.tvPrice = null;
    target.tvOrdernumber = null;
    target.tvOrderTime = null;
    target.tvShopname = null;
    target.tvPaytype = null;
    target.tvPeisong = null;
    target.tvOrderStatus = null;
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
    target.tvZzs = null;
    target.tvSure = null;
    // No listener cleanup follows, because the constructor registered none.
    target.llBanpen = null;
  }
}
