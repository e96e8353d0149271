/*
 * Binds GouWuFragment's views from the inflated layout into its fields and attaches click
 * listeners to five of them, each forwarding to the fragment's single onClick. It keeps references
 * to those five views so that unbind can remove their listeners later. unbind then nulls every
 * bound field, removes the listeners and clears target, so it may be called only once.
 */
package com.ixdatec.smartliving.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class GouWuFragment_ViewBinding<T extends GouWuFragment> implements Unbinder {
  /**
   * The bound fragment; null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View commitTotalNumView;

  private View backView;

  private View editView;

  private View linCkView;

  private View deleteView;

  @UiThread
  public GouWuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlGouwuche = Utils.findRequiredViewAsType(source, R.id.rl_gouwuche, "field 'rlGouwuche'", RecyclerView.class);
    target.cbAllCheck = Utils.findRequiredViewAsType(source, R.id.cb_all_check, "field 'cbAllCheck'", ImageView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    // Clickable views are found once, cast for the field, stored for unbind and given a listener,
    // so the field and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.tv_commit_total_num, "field 'tvCommitTotalNum' and method 'onClick'");
    target.tvCommitTotalNum = Utils.castView(view, R.id.tv_commit_total_num, "field 'tvCommitTotalNum'", TextView.class);
    commitTotalNumView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    // vi is bound as a plain View, so no cast or type check is needed.
    target.vi = Utils.findRequiredView(source, R.id.vi, "field 'vi'");
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_ck, "field 'linCk' and method 'onClick'");
    target.linCk = Utils.castView(view, R.id.lin_ck, "field 'linCk'", LinearLayout.class);
    linCkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linCartShow = Utils.findRequiredViewAsType(source, R.id.lin_cart_show, "field 'linCartShow'", LinearLayout.class);
    target.linJiesuan = Utils.findRequiredViewAsType(source, R.id.lin_jiesuan, "field 'linJiesuan'", LinearLayout.class);
    target.linMoney = Utils.findRequiredViewAsType(source, R.id.lin_money, "field 'linMoney'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlGouwuche = null;
    target.cbAllCheck = null;
    target.tvTotalMoney = null;
    target.tvCommitTotalNum = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.rel = null;
    target.vi = null;
    target.tvAll = null;
    target.linCk = null;
    target.tvDelete = null;
    target.linCartShow = null;
    target.linJiesuan = null;
    target.linMoney = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners after the view is torn down.
    commitTotalNumView.setOnClickListener(null);
    commitTotalNumView = null;
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
    linCkView.setOnClickListener(null);
    linCkView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    // Clearing target last marks the bindings as released.
    this.target = null;
  }
}
