/*
 * Connects MiaoShaListActivity's annotated fields and its back-button click. The constructor finds
 * each required view in source by id and throws if one is absent or has the wrong type. It then
 * attaches a debouncing listener to iv_back that forwards to the activity's onClick. unbind nulls
 * every field, detaches that listener and clears target, and a second call throws.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class MiaoShaListActivity_ViewBinding<T extends MiaoShaListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its click listener after the target's own fields are
   * cleared.
   */
  private View view2131755245;

  @UiThread
  public MiaoShaListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.re = Utils.findRequiredViewAsType(source, R.id.re, "field 're'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.recyZhuanshu = Utils.findRequiredViewAsType(source, R.id.recy_zhuanshu, "field 'recyZhuanshu'", RecyclerView.class);
    target.cardOne = Utils.findRequiredViewAsType(source, R.id.card_one, "field 'cardOne'", CardView.class);
    target.recyQiaogou = Utils.findRequiredViewAsType(source, R.id.recy_qiaogou, "field 'recyQiaogou'", RecyclerView.class);
    // The back view is looked up without a cast, because only its click is bound and no field
    // stores it.
    view2131755245 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // The debouncing listener passes rapid repeated taps through as a single onClick call.
    view2131755245.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after target is cleared fails here, instead of dereferencing null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re = null;
    target.tabLayout = null;
    target.ivRefresh = null;
    target.tvRefresh = null;
    target.recyZhuanshu = null;
    target.cardOne = null;
    target.recyQiaogou = null;

    // Removing the listener breaks the link from the view back to the target, so the activity is
    // no longer reachable through it.
    view2131755245.setOnClickListener(null);
    view2131755245 = null;

    this.target = null;
  }
}
