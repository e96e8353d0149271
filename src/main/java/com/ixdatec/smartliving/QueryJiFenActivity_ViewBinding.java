/*
 * Connects a QueryJiFenActivity's view fields to the views under a root view, and releases them
 * again later. The constructor looks up each id, assigns the result to the matching field on the
 * activity, and gives the back image a click listener that forwards to target.onClick. unbind
 * reverses all of this: it clears the fields, detaches the listener and drops target, so it can
 * run only once per binding.
 */
package com.ixdatec.smartliving;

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

public class QueryJiFenActivity_ViewBinding<T extends QueryJiFenActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately because unbind nulls target.backimage before it removes the listener, and it
   * still needs a handle on this same view.
   */
  private View backimageView;

  @UiThread
  public QueryJiFenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception thrown when the id is missing; it names
    // both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so target.onClick runs once per
    // burst and not once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each lookup is independent and fails at once if the id is absent or the view is of another
    // class, so the order of these assignments does not matter.
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.area_list, "field 'areaList'", PullableListView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PullToRefreshLayout.class);
    target.tvTotalJifen = Utils.findRequiredViewAsType(source, R.id.tv_total_jifen, "field 'tvTotalJifen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind has finished, so a second call fails loudly and
    // does not silently pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.areaList = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.pullView = null;
    target.tvTotalJifen = null;

    // The listener captures target, so if it were left attached the view would keep the activity
    // reachable.
    backimageView.setOnClickListener(null);
    backimageView = null;

    this.target = null;
  }
}
