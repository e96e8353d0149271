/*
 * Connects ChooseLifeQuanActivity's backimage, tvTitle and lv fields to views in its layout, and
 * routes taps on backimage and tv_sure to the activity's onClick. The two click views are kept so
 * unbind can detach their listeners. unbind then clears the fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.list.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ChooseLifeQuanActivity_ViewBinding<T extends ChooseLifeQuanActivity> implements Unbinder {
  protected T target;

  private View backimageClickView;

  private View tvSureClickView;

  @UiThread
  public ChooseLifeQuanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps before passing the view on to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    // tv_sure has no field in the activity, so only its click is bound and the lookup message
    // names only the method.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    tvSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.lv = null;

    // Detaching the listeners stops these views from holding references back to the activity after
    // unbinding.
    backimageClickView.setOnClickListener(null);
    backimageClickView = null;
    tvSureClickView.setOnClickListener(null);
    tvSureClickView = null;

    this.target = null;
  }
}
