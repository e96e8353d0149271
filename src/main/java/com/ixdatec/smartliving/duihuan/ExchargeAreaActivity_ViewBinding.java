/*
 * Connects ExchargeAreaActivity's @BindView fields and its @OnClick handler to views found under a
 * source view, and undoes all of it in unbind(). The constructor looks up each id and throws
 * IllegalStateException, naming the field, if a view is missing or has the wrong class. It also
 * wires the back image to target.onClick through a debouncing listener. unbind() nulls every bound
 * field, detaches that listener and can succeed only once per binding.
 */
package com.ixdatec.smartliving.duihuan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

public class ExchargeAreaActivity_ViewBinding<T extends ExchargeAreaActivity> implements Unbinder {
  /**
   * Holds the activity until unbind() clears it; a null value means the bindings are already gone.
   */
  protected T target;

  /**
   * Kept so that unbind() can remove the click listener it set.
   */
  private View backimageView;

  @UiThread
  public ExchargeAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // Repeated clicks are debounced before they are forwarded to the activity's onClick, which
    // then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each remaining field is looked up and cast in a single call, and any failure reports the
    // quoted field name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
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
    target.laErr = Utils.findRequiredViewAsType(source, R.id.la_err, "field 'laErr'", LinearLayout.class);
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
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
    target.laErr = null;
    target.ivBrand = null;

    // Removing the listener drops the view's reference, through the closure, to the activity.
    backimageView.setOnClickListener(null);
    backimageView = null;

    this.target = null;
  }
}
