/*
 * Links BaseActivity's fields to views found in a source view. The constructor looks up each
 * required id, checks its type and assigns it straight onto target. It also routes backimage
 * clicks to onViewClicked through a debouncing listener. unbind reverses this and works once only:
 * a second call finds target null and throws.
 */
package com.ixdatec.main.onecaraday.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps backimage so unbind can remove its listener after the field on target is cleared.
   */
  private View view2131755257;

  @UiThread
  public BaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method
    // needing it. castView then checks the type.
    target.backimage = Utils.castView(view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onViewClicked'"), R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.sousuoKuang = Utils.findRequiredViewAsType(source, R.id.sousuo_kuang, "field 'sousuoKuang'", ImageView.class);
    target.kf = Utils.findRequiredViewAsType(source, R.id.kf, "field 'kf'", ImageView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.sousuoKuang = null;
    target.kf = null;
    target.ra = null;
    target.flContent = null;

    // The anonymous listener holds target, so clearing it stops the view from keeping the activity
    // reachable.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;

    this.target = null;
  }
}
