/*
 * Wires a PrivilServiceActivity to its views. The constructor looks up each required view by id
 * and stores it on the target's fields. Taps on the back image, the rule text and the chat card
 * are all routed to the target's single onClick. unbind reverses this: it nulls the fields,
 * removes the three listeners and drops the target. It may run once, and a second call throws.
 */
package com.ixdatec.main.shop_4s.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class PrivilServiceActivity_ViewBinding<T extends PrivilServiceActivity> implements Unbinder {
  protected T target;

  private View view2131755257;

  /**
   * Holds the tv_rule view, also stored in target.tvRule, so unbind can remove its listener after
   * that field is cleared.
   */
  private View view2131755857;

  /**
   * The cardview_show view has no field on the target, so this reference is the only way unbind
   * can reach it to remove its listener.
   */
  private View view2131756302;

  @UiThread
  public PrivilServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description names what
    // failed to bind.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onClick'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    view2131755857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.tvZhuanshu = Utils.findRequiredViewAsType(source, R.id.tv_zhuanshu, "field 'tvZhuanshu'", TextView.class);
    target.tvZixum = Utils.findRequiredViewAsType(source, R.id.tv_zixum, "field 'tvZixum'", TextView.class);
    // This view is looked up only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.cardview_show, "method 'onClick'");
    view2131756302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means bindings were already cleared and the stored views are null, so a second
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.tvRule = null;
    target.ra = null;
    target.webview = null;
    target.cardview = null;
    target.tvZhuanshu = null;
    target.tvZixum = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755857.setOnClickListener(null);
    view2131755857 = null;
    // Clearing this listener removes the last path from the chat card back to the activity.
    view2131756302.setOnClickListener(null);
    view2131756302 = null;

    this.target = null;
  }
}
