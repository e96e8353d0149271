/*
 * Wires the row views of a LifeQuanAdp.ViewHolder to its fields and later clears them again.
 * ButterKnife.bind, called from the holder's constructor, looks this class up by the holder's
 * class name and runs the constructor, which finds each of the seventeen views by id inside the
 * row. unbind must come after that and only once, since it drops every view reference and then the
 * target itself.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class LifeQuanAdp$ViewHolder_ViewBinding<T extends LifeQuanAdp.ViewHolder> implements Unbinder {
  /**
   * The holder being bound; it becomes null once unbind has run, which is how a second unbind call
   * is detected.
   */
  protected T target;

  @UiThread
  public LifeQuanAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from the row
    // or the view found there is not of the given type, so the row layout must hold all of these
    // ids with matching widget types.
    target.laDianji = Utils.findRequiredViewAsType(source, R.id.la_dianji, "field 'laDianji'", CheckBox.class);
    target.tvMoneyBrand = Utils.findRequiredViewAsType(source, R.id.tv_money_brand, "field 'tvMoneyBrand'", TextView.class);
    target.youhuijuanMoney = Utils.findRequiredViewAsType(source, R.id.youhuijuan_money, "field 'youhuijuanMoney'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.linShowMoney = Utils.findRequiredViewAsType(source, R.id.lin_show_money, "field 'linShowMoney'", LinearLayout.class);
    target.ivShowMoney = Utils.findRequiredViewAsType(source, R.id.iv_show_money, "field 'ivShowMoney'", ImageView.class);
    target.youhuijuanType = Utils.findRequiredViewAsType(source, R.id.youhuijuan_type, "field 'youhuijuanType'", TextView.class);
    target.wenContext = Utils.findRequiredViewAsType(source, R.id.wen_context, "field 'wenContext'", TextView.class);
    target.youhuijuanTime = Utils.findRequiredViewAsType(source, R.id.youhuijuan_time, "field 'youhuijuanTime'", TextView.class);
    target.tvDetil = Utils.findRequiredViewAsType(source, R.id.tv_detil, "field 'tvDetil'", TextView.class);
    target.ivArrows = Utils.findRequiredViewAsType(source, R.id.iv_arrows, "field 'ivArrows'", ImageView.class);
    target.llLook = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'llLook'", LinearLayout.class);
    target.llBaba = Utils.findRequiredViewAsType(source, R.id.ll_baba, "field 'llBaba'", LinearLayout.class);
    target.laChoose = Utils.findRequiredViewAsType(source, R.id.la_choose, "field 'laChoose'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.relView = Utils.findRequiredViewAsType(source, R.id.rel_view, "field 'relView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the holder without references to the row views even if the holder
    // itself stays reachable.
    target.laDianji = null;
    target.tvMoneyBrand = null;
    target.youhuijuanMoney = null;
    target.tvDiscount = null;
    target.linShowMoney = null;
    target.ivShowMoney = null;
    target.youhuijuanType = null;
    target.wenContext = null;
    target.youhuijuanTime = null;
    target.tvDetil = null;
    target.ivArrows = null;
    target.llLook = null;
    target.llBaba = null;
    target.laChoose = null;
    target.tvContent = null;
    target.llDetail = null;
    target.relView = null;

    this.target = null;
  }
}
