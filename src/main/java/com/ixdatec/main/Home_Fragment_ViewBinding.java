/*
 * Binds the views of Home_Fragment's layout to its fields in the constructor and nulls them in
 * unbind. The fields are assigned directly, so they must be visible in this package. unbind may
 * run only once, because the target reference is cleared at its end.
 */
package com.ixdatec.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView_new;

public class Home_Fragment_ViewBinding<T extends Home_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Home_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    // Here the pull_list id is cast to PullableListView_new, so this layout's pull_list must be
    // that list type.
    target.pullList = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pullList'", PullableListView_new.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails fast with this exception instead of writing to a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.pullList = null;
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

    // Clearing the target after the seventeen field resets releases the fragment and arms the
    // guard above.
    this.target = null;
  }
}
