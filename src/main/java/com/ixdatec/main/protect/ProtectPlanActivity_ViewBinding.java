/*
 * Connects ProtectPlanActivity's annotated fields to views in its layout and routes four views'
 * clicks to its onClick. The constructor looks up every view by id, stores the clickable ones, and
 * gives each a listener that filters rapid repeat clicks. unbind clears the fields, removes the
 * listeners and drops the target, and may only be called once.
 */
package com.ixdatec.main.protect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

public class ProtectPlanActivity_ViewBinding<T extends ProtectPlanActivity> implements Unbinder {
  protected T target;

  /**
   * Views that got click listeners, kept so unbind can remove them.
   */
  private View view2131756327;

  private View view2131755257;

  private View view2131756325;

  private View view2131756331;

  @UiThread
  public ProtectPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing any of these ids fails when binding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'listView'", PullableListView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pull'", PullToRefreshLayout.class);
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvCurentPrice = Utils.findRequiredViewAsType(source, R.id.tv_curent_price, "field 'tvCurentPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.linShow = Utils.findRequiredViewAsType(source, R.id.lin_show, "field 'linShow'", LinearLayout.class);
    target.tvEditMilleage = Utils.findRequiredViewAsType(source, R.id.tv_edit_milleage, "field 'tvEditMilleage'", TextView.class);
    // lin_edit_milleage is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.lin_edit_milleage, "field 'linEditMilleage' and method 'onClick'");
    target.linEditMilleage = Utils.castView(view, R.id.lin_edit_milleage, "field 'linEditMilleage'", LinearLayout.class);
    view2131756327 = view;
    // Every listener forwards to the same target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_choose_car, "method 'onClick'");
    view2131756325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goshop, "method 'onClick'");
    view2131756331 = view;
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
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.pull = null;
    target.ivBrand = null;
    target.tvFullName = null;
    target.tvCurentPrice = null;
    target.tvOldPrice = null;
    target.tvMoney = null;
    target.tvProject = null;
    target.ivEmpty = null;
    target.linShow = null;
    target.tvEditMilleage = null;
    target.linEditMilleage = null;

    // Listeners are removed so the views no longer refer to the activity.
    view2131756327.setOnClickListener(null);
    view2131756327 = null;
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756325.setOnClickListener(null);
    view2131756325 = null;
    view2131756331.setOnClickListener(null);
    view2131756331 = null;

    this.target = null;
  }
}
