/*
 * Binds ChooseQuanActivity's views and its back-arrow click. The constructor finds each id in the
 * content view, stores it in the matching field and sends back-arrow clicks to target.onClick.
 * unbind nulls every field and removes that listener. Each lookup throws if its id is missing or
 * of another view type.
 */
package com.ixdatec.smartliving.quan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

public class ChooseQuanActivity_ViewBinding<T extends ChooseQuanActivity> implements Unbinder {
  /**
   * Non-null until unbind; a second unbind sees null and throws.
   */
  protected T target;

  /**
   * Keeps the back-arrow view so unbind can detach its listener after the field itself is nulled.
   */
  private View view2131755257;

  @UiThread
  public ChooseQuanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view's error message
    // points to both.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // ButterKnife's debouncing listener drops a rapid second tap before forwarding the click,
    // which keeps finish from being reached twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullableListView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.listView = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.pullView = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // click callback.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;

    // Clearing target marks the binding spent and lets the activity be collected.
    this.target = null;
  }
}
