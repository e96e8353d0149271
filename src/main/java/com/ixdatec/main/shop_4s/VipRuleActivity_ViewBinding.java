/*
 * Fills VipRuleActivity's two view fields from the layout root and clears them again on unbind.
 * With no click bindings, there are no listeners to detach.
 */
package com.ixdatec.main.shop_4s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class VipRuleActivity_ViewBinding<T extends VipRuleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipRuleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backimage = Utils.findRequiredViewAsType(source, R.id.backimage, "field 'backimage'", ImageView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once unbind nulls it, a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimage = null;
    target.ra = null;
  }
}
