/*
 * Binds the views of a RuleVipActivity layout to the activity's fields and sends clicks on the
 * back image and the exit-VIP text to the activity's one onClick handler. The constructor finds
 * each view in the source by id and casts it to its field type. It also keeps the two clickable
 * views so their listeners can be removed later. unbind undoes all of this: it nulls every bound
 * field, detaches both listeners and drops the target, so it can run once per binding.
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

public class RuleVipActivity_ViewBinding<T extends RuleVipActivity> implements Unbinder {
  protected T target;

  private View backimageView;

  private View tvExitVipView;

  @UiThread
  public RuleVipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // Both clickable views share target.onClick, so the activity must tell them apart by the
    // clicked view. The debouncing listener ignores a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_exit_vip, "field 'tvExitVip' and method 'onClick'");
    target.tvExitVip = Utils.castView(view, R.id.tv_exit_vip, "field 'tvExitVip'", TextView.class);
    tvExitVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of touching
    // the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.webview = null;
    target.cardview = null;
    target.tvExitVip = null;

    backimageView.setOnClickListener(null);
    backimageView = null;
    tvExitVipView.setOnClickListener(null);
    tvExitVipView = null;

    this.target = null;
  }
}
