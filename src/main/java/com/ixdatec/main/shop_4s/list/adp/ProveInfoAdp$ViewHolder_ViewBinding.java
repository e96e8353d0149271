/*
 * Connects the five view fields of a ProveInfoAdp.ViewHolder to the child views of one inflated
 * row, and later clears them. The constructor looks up each view by id in the source view and
 * assigns it to the holder. unbind nulls those fields and drops the holder reference, so each
 * binding can be unbound only once.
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

public class ProveInfoAdp$ViewHolder_ViewBinding<T extends ProveInfoAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProveInfoAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type; the
    // quoted field name appears in that error.
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
    target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvZixum = Utils.findRequiredViewAsType(source, R.id.tv_zixum, "field 'tvZixum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSnapProductName = null;
    target.tvManager = null;
    target.tvUsename = null;
    target.tvDescribe = null;
    target.tvZixum = null;

    this.target = null;
  }
}
