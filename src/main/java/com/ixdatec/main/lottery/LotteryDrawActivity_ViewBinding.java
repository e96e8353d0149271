/*
 * Binds the activity's twelve annotated fields to views in the given layout and routes clicks on
 * three views to LotteryDrawActivity.onClick. The constructor looks up each required view and
 * keeps the three click views in fields. unbind later detaches those listeners and clears every
 * field, so the binding can be torn down only once.
 */
package com.ixdatec.main.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyListView;
import com.ixdatec.view.TipView;

public class LotteryDrawActivity_ViewBinding<T extends LotteryDrawActivity> implements Unbinder {
  /**
   * Held until unbind, which checks it for null to detect a second call.
   */
  protected T target;

  private View view2131755257;

  private View view2131756033;

  private View view2131756043;

  @UiThread
  public LotteryDrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the layout lacks
    // the id, so a missing view stops binding at construction.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding a
    // click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurrentWon = Utils.findRequiredViewAsType(source, R.id.tv_current_won, "field 'tvCurrentWon'", TextView.class);
    target.tvNumberOne = Utils.findRequiredViewAsType(source, R.id.tv_number_one, "field 'tvNumberOne'", TextView.class);
    target.tvNumberTwo = Utils.findRequiredViewAsType(source, R.id.tv_number_two, "field 'tvNumberTwo'", TextView.class);
    target.tvNumberThree = Utils.findRequiredViewAsType(source, R.id.tv_number_three, "field 'tvNumberThree'", TextView.class);
    target.tvNumberFour = Utils.findRequiredViewAsType(source, R.id.tv_number_four, "field 'tvNumberFour'", TextView.class);
    target.tvWonOne = Utils.findRequiredViewAsType(source, R.id.tv_won_one, "field 'tvWonOne'", TipView.class);
    target.tvWonTwo = Utils.findRequiredViewAsType(source, R.id.tv_won_two, "field 'tvWonTwo'", TextView.class);
    target.tvWonThree = Utils.findRequiredViewAsType(source, R.id.tv_won_three, "field 'tvWonThree'", TextView.class);
    target.tvWonFour = Utils.findRequiredViewAsType(source, R.id.tv_won_four, "field 'tvWonFour'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_won, "field 'tvGetWon' and method 'onClick'");
    target.tvGetWon = Utils.castView(view, R.id.tv_get_won, "field 'tvGetWon'", TextView.class);
    view2131756043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view only gets a click listener and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.tv_search_won, "method 'onClick'");
    view2131756033 = view;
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
    // A second unbind call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvCurrentWon = null;
    target.tvNumberOne = null;
    target.tvNumberTwo = null;
    target.tvNumberThree = null;
    target.tvNumberFour = null;
    target.tvWonOne = null;
    target.tvWonTwo = null;
    target.tvWonThree = null;
    target.tvWonFour = null;
    target.myListView = null;
    target.tvGetWon = null;

    // Each stored click view has its listener removed, so it no longer references the activity,
    // and then the stored reference is dropped.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756043.setOnClickListener(null);
    view2131756043 = null;
    view2131756033.setOnClickListener(null);
    view2131756033 = null;

    // Clearing target last marks the binding as spent for the null check above.
    this.target = null;
  }
}
