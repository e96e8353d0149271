/*
 * Binds DriverCommentActivity's back image, title, header, comment box and photo grid from the
 * layout root. Clicks on the back image and the commit button go to the activity's onClick, which
 * switches on view id. unbind clears the fields and both listeners, and can run only once.
 */
package com.ixdatec.main.shop_4s.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class DriverCommentActivity_ViewBinding<T extends DriverCommentActivity> implements Unbinder {
  protected T target;

  private View view2131755257;

  /**
   * The commit button has no activity field, so this reference is the only handle unbind has for
   * removing its listener.
   */
  private View view2131755498;

  @UiThread
  public DriverCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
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
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.recylerView = Utils.findRequiredViewAsType(source, R.id.recylerView, "field 'recylerView'", RecyclerView.class);
    // tv_commit is needed only for its click handler, so the view is fetched without a cast.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    view2131755498 = view;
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
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.etComment = null;
    target.recylerView = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755498.setOnClickListener(null);
    view2131755498 = null;
  }
}
