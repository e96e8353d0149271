/*
 * Binds LuckWonActivity's myListView and pull fields to their views, and forwards back-image
 * clicks to onClick through a debouncing listener. unbind nulls both fields and detaches that
 * listener, and it throws if called a second time.
 */
package com.ixdatec.main.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

public class LuckWonActivity_ViewBinding<T extends LuckWonActivity> implements Unbinder {
  protected T target;

  /**
   * The back image view, kept only so unbind can clear its listener.
   */
  private View view2131755257;

  @UiThread
  public LuckWonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", PullableListView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pull'", PullToRefreshLayout.class);
    // backimage has no field on this activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
    view2131755257 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myListView = null;
    target.pull = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
  }
}
