/*
 * Wires the six view fields of SmartSearchAdp.ViewHolder to their views in an item_smart_searchl
 * row, and unbind clears them again. ButterKnife.bind in the holder's constructor leads to this
 * constructor.
 */
package com.ixdatec.smartliving.fragment.adp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class SmartSearchAdp$ViewHolder_ViewBinding<T extends SmartSearchAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SmartSearchAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // type, and the quoted field name is used in that error message.
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvIsJifen = Utils.findRequiredViewAsType(source, R.id.tv_isJifen, "field 'tvIsJifen'", TextView.class);
    target.ivIsJifen = Utils.findRequiredViewAsType(source, R.id.iv_isJifen, "field 'ivIsJifen'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the holder drop its references to the row's views.
    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvJifen = null;
    target.tvIsJifen = null;
    target.ivIsJifen = null;
    target.tvPrice = null;

    this.target = null;
  }
}
