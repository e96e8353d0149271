/*
 * Connects SmartSearchActivity to its layout. The constructor finds each view by id inside source,
 * stores it in the matching field of target, and gives the sales header, the price header and the
 * back button click listeners that forward to target.onClick. It keeps those three views in fields
 * so unbind can later remove their listeners. unbind then nulls every field it set and drops
 * target, so a second call throws instead of running on cleared state.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableGridView;

public class SmartSearchActivity_ViewBinding<T extends SmartSearchActivity> implements Unbinder {
  protected T target;

  private View view2131756016;

  private View view2131756019;

  private View view2131755245;

  /**
   * Every lookup is the required kind. The description string names the field or method the id is
   * meant for, so a missing or wrongly typed view is reported under that name.
   */
  @UiThread
  public SmartSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.seachText = Utils.findRequiredViewAsType(source, R.id.seach_text, "field 'seachText'", EditText.class);
    target.ivSell = Utils.findRequiredViewAsType(source, R.id.iv_sell, "field 'ivSell'", ImageView.class);
    // lin_sell is both a field and a click target, so it is fetched once as a View, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.lin_sell, "field 'linSell' and method 'onClick'");
    target.linSell = Utils.castView(view, R.id.lin_sell, "field 'linSell'", LinearLayout.class);
    view2131756016 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach
    // target.onClick, so a burst of taps does not start a burst of fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_price, "field 'linPrice' and method 'onClick'");
    target.linPrice = Utils.castView(view, R.id.lin_price, "field 'linPrice'", LinearLayout.class);
    view2131756019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'listView'", PullableGridView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pull'", PullToRefreshLayout.class);
    target.laErr = Utils.findRequiredViewAsType(source, R.id.la_err, "field 'laErr'", LinearLayout.class);
    // The back button has no field in the activity, so it is looked up only to attach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755245 = view;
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
    // target is set to null at the end of this method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seachText = null;
    target.ivSell = null;
    target.linSell = null;
    target.ivPrice = null;
    target.linPrice = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.listView = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.pull = null;
    target.laErr = null;

    // Removing the listeners stops these views from holding references back to target.
    view2131756016.setOnClickListener(null);
    view2131756016 = null;
    view2131756019.setOnClickListener(null);
    view2131756019 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;

    this.target = null;
  }
}
