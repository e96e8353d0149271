/*
 * Binds the four view fields of LifeHallAdp.ViewHolder to views looked up by id in a row, and sets
 * them back to null on unbind.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class LifeHallAdp$ViewHolder_ViewBinding<T extends LifeHallAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LifeHallAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvOldPrice = null;

    this.target = null;
  }
}
