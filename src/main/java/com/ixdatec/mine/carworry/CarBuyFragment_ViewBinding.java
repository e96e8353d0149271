/*
 * Connects CarBuyFragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view, assigns it to the target's field, and routes clicks on
 * the three clickable views to target.onClick. unbind reverses this, nulling the fields and
 * removing the listeners, and may run only once.
 */
package com.ixdatec.mine.carworry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

/**
 * T is bounded by CarBuyFragment so the same binding serves the fragment and its subclasses.
 */
public class CarBuyFragment_ViewBinding<T extends CarBuyFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these three fields keeps one clickable view so unbind can detach its listener.
   */
  private View view2131756811;

  private View view2131756535;

  private View view2131756537;

  @UiThread
  public CarBuyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.rel_carType, "field 'relCarType' and method 'onClick'");
    target.relCarType = Utils.castView(view, R.id.rel_carType, "field 'relCarType'", RelativeLayout.class);
    view2131756535 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the clicked view to the
    // fragment's shared onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_year, "field 'relYear' and method 'onClick'");
    target.relYear = Utils.castView(view, R.id.rel_year, "field 'relYear'", RelativeLayout.class);
    view2131756537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_evalulate, "field 'btnEvalulate' and method 'onClick'");
    target.btnEvalulate = Utils.castView(view, R.id.btn_evalulate, "field 'btnEvalulate'", Button.class);
    view2131756811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linCarType = Utils.findRequiredViewAsType(source, R.id.lin_car_type, "field 'linCarType'", LinearLayout.class);
    target.linCarYear = Utils.findRequiredViewAsType(source, R.id.lin_car_year, "field 'linCarYear'", LinearLayout.class);
    target.linBuy = Utils.findRequiredViewAsType(source, R.id.lin_buy, "field 'linBuy'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relCarType = null;
    target.tvYear = null;
    target.relYear = null;
    target.btnEvalulate = null;
    target.linCarType = null;
    target.linCarYear = null;
    target.linBuy = null;
    target.ivImg = null;
    target.tvCartype = null;

    // Listeners are removed so the views no longer reference the fragment through their anonymous
    // listeners.
    view2131756535.setOnClickListener(null);
    view2131756535 = null;
    view2131756537.setOnClickListener(null);
    view2131756537 = null;
    view2131756811.setOnClickListener(null);
    view2131756811 = null;

    this.target = null;
  }
}
