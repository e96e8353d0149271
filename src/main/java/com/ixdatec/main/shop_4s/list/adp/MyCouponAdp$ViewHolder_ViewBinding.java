/*
 * Connects the four TextView fields of MyCouponAdp.ViewHolder to views found by id in a row, and
 * clears them again in unbind. The constructor runs when ButterKnife.bind is called from the
 * holder's constructor; unbind may run only once afterwards and throws IllegalStateException on a
 * repeat.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class MyCouponAdp$ViewHolder_ViewBinding<T extends MyCouponAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCouponAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivDesc = Utils.findRequiredViewAsType(source, R.id.iv_desc, "field 'ivDesc'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvBuzu = Utils.findRequiredViewAsType(source, R.id.tv_buzu, "field 'tvBuzu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDesc = null;
    target.tvJifen = null;
    target.tvDate = null;
    target.tvBuzu = null;

    this.target = null;
  }
}
