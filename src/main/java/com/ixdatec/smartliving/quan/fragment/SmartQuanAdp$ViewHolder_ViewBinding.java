/*
 * Binds the fifteen coupon-row views of a SmartQuanAdp.ViewHolder from an inflated item layout and
 * clears them again. The constructor looks up each view by id inside the given source view and
 * stores it in the holder field of the same name. unbind nulls those fields and then drops its own
 * reference, so each binding can be cleared only once.
 */
package com.ixdatec.smartliving.quan.fragment;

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

public class SmartQuanAdp$ViewHolder_ViewBinding<T extends SmartQuanAdp.ViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null after unbind, which is how a second unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public SmartQuanAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception whose message carries the quoted field name when the id is
    // absent from source or the view is not of the given class. The layout and the holder's field
    // types must therefore stay in step.
    target.laDianji = Utils.findRequiredViewAsType(source, R.id.la_dianji, "field 'laDianji'", CheckBox.class);
    target.youhuijuanMoney = Utils.findRequiredViewAsType(source, R.id.youhuijuan_money, "field 'youhuijuanMoney'", TextView.class);
    target.linMoney = Utils.findRequiredViewAsType(source, R.id.lin_money, "field 'linMoney'", LinearLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.youhuijuanType = Utils.findRequiredViewAsType(source, R.id.youhuijuan_type, "field 'youhuijuanType'", TextView.class);
    target.wenContext = Utils.findRequiredViewAsType(source, R.id.wen_context, "field 'wenContext'", TextView.class);
    target.youhuijuanTime = Utils.findRequiredViewAsType(source, R.id.youhuijuan_time, "field 'youhuijuanTime'", TextView.class);
    target.tvDetil = Utils.findRequiredViewAsType(source, R.id.tv_detil, "field 'tvDetil'", TextView.class);
    target.ivArrows = Utils.findRequiredViewAsType(source, R.id.iv_arrows, "field 'ivArrows'", ImageView.class);
    target.llLook = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'llLook'", LinearLayout.class);
    target.llGiving = Utils.findRequiredViewAsType(source, R.id.ll_giving, "field 'llGiving'", LinearLayout.class);
    // Bound as a TextView to match the holder field's declared type, so the layout view under this
    // id must be a TextView.
    target.ivUse = Utils.findRequiredViewAsType(source, R.id.iv_use, "field 'ivUse'", TextView.class);
    target.llBaba = Utils.findRequiredViewAsType(source, R.id.ll_baba, "field 'llBaba'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A repeated call stops here with IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.laDianji = null;
    target.youhuijuanMoney = null;
    target.linMoney = null;
    target.tvDiscount = null;
    target.youhuijuanType = null;
    target.wenContext = null;
    target.youhuijuanTime = null;
    target.tvDetil = null;
    target.ivArrows = null;
    target.llLook = null;
    target.llGiving = null;
    target.ivUse = null;
    target.llBaba = null;
    target.tvContent = null;
    target.llDetail = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
