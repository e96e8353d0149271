/*
 * Wires SmbyListActivity's views when the constructor runs: it looks up seven views by id from
 * source into the target's fields. It also attaches a DebouncingOnClickListener to nine views that
 * forwards each click to target.onClick. Each clicked view is kept in its own field so unbind can
 * detach its listener. unbind reverses all of this and nulls target, so a second call throws
 * IllegalStateException.
 */
package com.ixdatec.main.smby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyListView;

public class SmbyListActivity_ViewBinding<T extends SmbyListActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind, and unbind uses it to detect a repeated call.
   */
  protected T target;

  private View view2131755257;

  private View view2131756230;

  private View view2131756325;

  private View view2131756433;

  private View view2131755726;

  private View view2131755712;

  private View view2131756434;

  private View view2131755730;

  private View view2131756435;

  @UiThread
  public SmbyListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and the message names the field.
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Views that are both a field and a click source are found once, cast into the field, then
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_choice_place, "field 'tvChoicePlace' and method 'onClick'");
    target.tvChoicePlace = Utils.castView(view, R.id.tv_choice_place, "field 'tvChoicePlace'", TextView.class);
    view2131756230 = view;
    // Repeated rapid clicks are filtered by the debouncing listener before target.onClick gets the
    // tapped view. The activity then dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131755730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_time, "field 'tvChoiceTime' and method 'onClick'");
    target.tvChoiceTime = Utils.castView(view, R.id.tv_choice_time, "field 'tvChoiceTime'", TextView.class);
    view2131755712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The six views from here on are click sources only, with no field on the target.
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
    view = Utils.findRequiredView(source, R.id.iv_custplace, "method 'onClick'");
    view2131756433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_custplace, "method 'onClick'");
    view2131755726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choice_time, "method 'onClick'");
    view2131756434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choice_place, "method 'onClick'");
    view2131756435 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields drops its references to this layout's views.
    target.myListView = null;
    target.tvPrice = null;
    target.tvFullName = null;
    target.tvAddress = null;
    target.tvChoicePlace = null;
    target.tvSubmit = null;
    target.tvChoiceTime = null;

    // Each listener is removed before its field is nulled, so no later click reaches a target
    // whose bindings are gone.
    view2131756230.setOnClickListener(null);
    view2131756230 = null;
    view2131755730.setOnClickListener(null);
    view2131755730 = null;
    view2131755712.setOnClickListener(null);
    view2131755712 = null;
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756325.setOnClickListener(null);
    view2131756325 = null;
    view2131756433.setOnClickListener(null);
    view2131756433 = null;
    view2131755726.setOnClickListener(null);
    view2131755726 = null;
    view2131756434.setOnClickListener(null);
    view2131756434 = null;
    view2131756435.setOnClickListener(null);
    view2131756435 = null;

    this.target = null;
  }
}
