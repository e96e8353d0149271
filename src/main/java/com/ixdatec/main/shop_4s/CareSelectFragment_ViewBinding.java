/*
 * Binds CareSelectFragment's tabLayout, recycle and banner fields to their views by id in the
 * inflated layout and sets them back to null on unbind.
 */
package com.ixdatec.main.shop_4s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.youth.banner.Banner;

public class CareSelectFragment_ViewBinding<T extends CareSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CareSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.recycle = null;
    target.banner = null;

    this.target = null;
  }
}
