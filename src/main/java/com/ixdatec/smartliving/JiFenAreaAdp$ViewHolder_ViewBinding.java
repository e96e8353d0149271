/*
 * Binds the three text views of a JiFenAreaAdp.ViewHolder from an inflated row view and later
 * releases them. The constructor looks each view up by id and throws if one is missing or has the
 * wrong type; unbind can run only once.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class JiFenAreaAdp$ViewHolder_ViewBinding<T extends JiFenAreaAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public JiFenAreaAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tvOrderid'", TextView.class);
    target.tvOrdertime = Utils.findRequiredViewAsType(source, R.id.tv_ordertime, "field 'tvOrdertime'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOrderid = null;
    target.tvOrdertime = null;
    target.tvJifen = null;

    this.target = null;
  }
}
