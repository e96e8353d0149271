/*
 * Looks up the back image and scroll view in the source view and assigns them to the activity's
 * fields, and unbind sets them back to null. A second unbind throws, because the first one clears
 * target at its end.
 */
package com.ixdatec.smartliving.duihuan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.xiche.CustomScrollView;

public class SmartExchangeActivity_ViewBinding<T extends SmartExchangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SmartExchangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the expected
    // class.
    target.backimage = Utils.findRequiredViewAsType(source, R.id.backimage, "field 'backimage'", ImageView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.scroll = null;

    this.target = null;
  }
}
