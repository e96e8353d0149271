/*
 * Fills the seven view fields of an ExchargeAreaAdp.ViewHolder from one row view and clears them
 * again in unbind(). Each lookup throws IllegalStateException, naming the field, if the row layout
 * lacks the id or the view has a different class. unbind() sets every field to null and may run
 * only once, since it clears target and then refuses a second call.
 */
package com.ixdatec.smartliving.duihuan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ExchargeAreaAdp$ViewHolder_ViewBinding<T extends ExchargeAreaAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExchargeAreaAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvShowJifen = Utils.findRequiredViewAsType(source, R.id.tv_show_jifen, "field 'tvShowJifen'", TextView.class);
    target.ivShowJifen = Utils.findRequiredViewAsType(source, R.id.iv_show_jifen, "field 'ivShowJifen'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind() after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvJifen = null;
    target.tvShowJifen = null;
    target.ivShowJifen = null;
    target.tvPrice = null;
    target.tvGo = null;

    this.target = null;
  }
}
