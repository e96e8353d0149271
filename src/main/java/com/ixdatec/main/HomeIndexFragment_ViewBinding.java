/*
 * Binds the views of HomeIndexFragment's layout to its fields and later clears them. The
 * constructor looks up each view by id and assigns it straight into the fragment's fields, which
 * is why those fields are package-visible in the same package. unbind must run once after the
 * constructor; it nulls the same fields so the fragment holds no views after its view is
 * destroyed. A second call throws, because the target reference is cleared at the end of the
 * first.
 */
package com.ixdatec.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;

public class HomeIndexFragment_ViewBinding<T extends HomeIndexFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Runs on the UI thread with source as the inflated root. Each lookup fails immediately if a
   * view id is absent or has a different type, so a layout change surfaces at bind time rather
   * than on first use.
   */
  @UiThread
  public HomeIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the failure message; the Class argument sets the type the
    // found view is cast to.
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivAddCar = Utils.findRequiredViewAsType(source, R.id.iv_add_car, "field 'ivAddCar'", ImageView.class);
    target.linAddCar = Utils.findRequiredViewAsType(source, R.id.lin_add_car, "field 'linAddCar'", LinearLayout.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivMycar = Utils.findRequiredViewAsType(source, R.id.iv_mycar, "field 'ivMycar'", ImageView.class);
    target.linHasCar = Utils.findRequiredViewAsType(source, R.id.lin_has_car, "field 'linHasCar'", LinearLayout.class);
    target.rlItemsService = Utils.findRequiredViewAsType(source, R.id.rl_items_service, "field 'rlItemsService'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", LoopViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.rlItemsSearch = Utils.findRequiredViewAsType(source, R.id.rl_items_search, "field 'rlItemsSearch'", RecyclerView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PullToRefreshLayout.class);
    target.zuobiao = Utils.findRequiredViewAsType(source, R.id.zuobiao, "field 'zuobiao'", ImageView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.zuobiao03 = Utils.findRequiredViewAsType(source, R.id.zuobiao_03, "field 'zuobiao03'", LinearLayout.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.ivSaoma = Utils.findRequiredViewAsType(source, R.id.iv_saoma, "field 'ivSaoma'", ImageView.class);
    target.reHome = Utils.findRequiredViewAsType(source, R.id.re_home, "field 'reHome'", RelativeLayout.class);
    target.toTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'toTop'", ImageView.class);
    target.pullList = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pullList'", LinearLayout.class);
    // All thirty @BindView fields of the fragment are covered here, and unbind clears the same
    // thirty.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, e.g. onDestroyView running twice on one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.ivBg = null;
    target.ivAddCar = null;
    target.linAddCar = null;
    target.tvBrandName = null;
    target.tvDescribe = null;
    target.tvPrice = null;
    target.ivMycar = null;
    target.linHasCar = null;
    target.rlItemsService = null;
    target.viewpager = null;
    target.indicator = null;
    target.rlItemsSearch = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.pullView = null;
    target.zuobiao = null;
    target.city = null;
    target.zuobiao03 = null;
    target.tvHome = null;
    target.ivSaoma = null;
    target.reHome = null;
    target.toTop = null;
    target.pullList = null;
    target.scroll = null;

    // Cleared last so this binding object no longer holds the fragment.
    this.target = null;
  }
}
