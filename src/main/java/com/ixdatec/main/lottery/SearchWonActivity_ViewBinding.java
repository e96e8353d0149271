/*
 * Binds SearchWonActivity's views by resource id when it is constructed, and undoes that binding
 * in unbind. The constructor looks up each required view in source and assigns three target
 * fields. Clicks on the back image and on the rule text go to target.onClick through ButterKnife's
 * debouncing listeners. Both clicked views are kept in fields so unbind can detach their
 * listeners. unbind clears target last, so a second call finds it null and throws.
 */
package com.ixdatec.main.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class SearchWonActivity_ViewBinding<T extends SearchWonActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the backimage view only so that unbind can remove its click listener.
   */
  private View view2131755257;

  /**
   * Holds the tv_rule view, which has no target field, so this is the only reference unbind has
   * for detaching its listener.
   */
  private View view2131755857;

  @UiThread
  public SearchWonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error ButterKnife reports when the
    // id is absent from source.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    view2131755857 = view;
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
    // A null target means unbind already ran, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ra = null;
    target.myListView = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755857.setOnClickListener(null);
    view2131755857 = null;

    this.target = null;
  }
}
