/*
 * Connects LifeCartActivity's annotated fields to views found under the given root view and sends
 * clicks on five of them to its onClick. The constructor looks up each required view by id and
 * casts it to the field's type. unbind clears every field and detaches the listeners; it may run
 * only once, because a second call finds target null and throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.list.cart;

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

/**
 * Holds the activity until unbind, which clears the reference.
 */
public class LifeCartActivity_ViewBinding<T extends LifeCartActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here so unbind can remove the listener it was given.
   */
  private View view2131755245;
  private View view2131755987;
  private View view2131755831;
  private View view2131755992;
  private View view2131755997;

  @UiThread
  public LifeCartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout; the text names the field and the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755245 = view;
    // The debouncing listener drops rapid repeated taps before passing the view on to onClick,
    // whose switch picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling need only a typed lookup, with no listener and no stored
    // reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view2131755987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    // vi is declared as a plain View, so no cast is needed.
    target.vi = Utils.findRequiredView(source, R.id.vi, "field 'vi'");
    target.linCartShow = Utils.findRequiredViewAsType(source, R.id.lin_cart_show, "field 'linCartShow'", LinearLayout.class);
    target.rlGouwuche = Utils.findRequiredViewAsType(source, R.id.rl_gouwuche, "field 'rlGouwuche'", RecyclerView.class);
    target.cbAllCheck = Utils.findRequiredViewAsType(source, R.id.cb_all_check, "field 'cbAllCheck'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_ck, "field 'linCk' and method 'onClick'");
    target.linCk = Utils.castView(view, R.id.lin_ck, "field 'linCk'", LinearLayout.class);
    view2131755992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.linMoney = Utils.findRequiredViewAsType(source, R.id.lin_money, "field 'linMoney'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_total_num, "field 'tvCommitTotalNum' and method 'onClick'");
    target.tvCommitTotalNum = Utils.castView(view, R.id.tv_commit_total_num, "field 'tvCommitTotalNum'", TextView.class);
    view2131755997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view2131755831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linJiesuan = Utils.findRequiredViewAsType(source, R.id.lin_jiesuan, "field 'linJiesuan'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is refused, because the views it would clear are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity keeps no references to the views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvEdit = null;
    target.rel = null;
    target.vi = null;
    target.linCartShow = null;
    target.rlGouwuche = null;
    target.cbAllCheck = null;
    target.tvAll = null;
    target.linCk = null;
    target.tvTotalMoney = null;
    target.linMoney = null;
    target.tvCommitTotalNum = null;
    target.tvDelete = null;
    target.linJiesuan = null;

    // The listeners are removed before the stored views are dropped, so later clicks no longer
    // reach the activity.
    view2131755245.setOnClickListener(null);
    view2131755245 = null;
    view2131755987.setOnClickListener(null);
    view2131755987 = null;
    view2131755992.setOnClickListener(null);
    view2131755992 = null;
    view2131755997.setOnClickListener(null);
    view2131755997 = null;
    view2131755831.setOnClickListener(null);
    view2131755831 = null;

    // A null target marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
