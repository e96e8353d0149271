/*
 * Connects MyPrizeActivity's annotated fields to views in a given root and routes back-image taps
 * to the activity's onClick. The constructor looks up and casts each view; unbind clears them all
 * and detaches the listener.
 */
package com.ixdatec.main.elevenact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class MyPrizeActivity_ViewBinding<T extends MyPrizeActivity> implements Unbinder {
  protected T target;

  private View backimageClick;

  @UiThread
  public MyPrizeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back image is fetched and cast in two steps because the same view also gets a click
    // listener and is kept in backimageClick for unbind.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    target.re = Utils.findRequiredViewAsType(source, R.id.re, "field 're'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.rel = null;
    target.re = null;

    // The listener is removed so the view no longer calls into the activity after unbinding.
    backimageClick.setOnClickListener(null);
    backimageClick = null;

    this.target = null;
  }
}
