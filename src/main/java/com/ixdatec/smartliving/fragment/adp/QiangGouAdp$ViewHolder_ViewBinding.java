/*
 * ButterKnife binding for QiangGouAdp.ViewHolder. The constructor looks up five required child
 * views by id in the row and assigns them to the holder's fields, and unbind sets those fields
 * back to null. Both run on the UI thread.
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

public class QiangGouAdp$ViewHolder_ViewBinding<T extends QiangGouAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QiangGouAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the field
    // description names the holder field in that error.
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvJifenOld = Utils.findRequiredViewAsType(source, R.id.tv_jifen_old, "field 'tvJifenOld'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvJifen = null;
    target.tvJifenOld = null;
    target.tvGo = null;

    // Dropping the holder reference lets the row views be released together with it.
    this.target = null;
  }
}
