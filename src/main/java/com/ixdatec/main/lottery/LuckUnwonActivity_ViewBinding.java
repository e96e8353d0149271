/*
 * Connects LuckUnwonActivity's bound fields and its onClick handler to views in an inflated
 * layout. The constructor looks up each required view, assigns it to the target's field, and
 * installs debouncing click listeners on three views that forward to target.onClick. Those three
 * views are also kept in private fields so that unbind can detach their listeners. unbind nulls
 * all five target fields and the three listeners, and it can succeed only once.
 */
package com.ixdatec.main.lottery;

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
import com.ixdatec.main.MyListView;

public class LuckUnwonActivity_ViewBinding<T extends LuckUnwonActivity> implements Unbinder {
  protected T target;

  /**
   * The back image view, kept so unbind can remove its click listener.
   */
  private View view2131755257;

  private View view2131756043;

  private View view2131756033;

  @UiThread
  public LuckUnwonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the failure message that findRequiredView gives when the
    // id is absent from source.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.tvFewDay = Utils.findRequiredViewAsType(source, R.id.tv_few_day, "field 'tvFewDay'", TextView.class);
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
    // tv_search_won has no field on the activity; only its click listener is bound.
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
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimage = null;
    target.ra = null;
    target.tvFewDay = null;
    target.myListView = null;
    target.tvGetWon = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756043.setOnClickListener(null);
    view2131756043 = null;
    view2131756033.setOnClickListener(null);
    view2131756033 = null;
  }
}
