/*
 * Connects a MyCouponActivity to its layout. The constructor looks up each required view by id,
 * checks its type and stores it in the matching field of the target. iv_back is looked up once and
 * serves both as the ivBack field and as the click source, whose debounced clicks go to the
 * target's onClick. unbind may be called once: it drops the target reference, nulls every bound
 * field and removes the back button's listener, and a second call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.list.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
  protected T target;

  private View view2131755245;

  @UiThread
  public MyCouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up with findRequiredView and then cast, because the same view also gets the click
    // listener below and is kept in view2131755245 for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    // vi is a plain View, so it needs no type check and findRequiredView is used directly.
    target.vi = Utils.findRequiredView(source, R.id.vi, "field 'vi'");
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the null check above instead of
    // running twice.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rel = null;
    target.vi = null;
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

    // With the listener removed, the back view no longer forwards clicks to the released target.
    view2131755245.setOnClickListener(null);
    view2131755245 = null;
  }
}
