/*
 * Binds the views of a CardBuyFragment and routes its clicks. The constructor looks up each
 * required view under `source`, casts it to the expected widget type and stores it in the target's
 * fields. Five row containers and the checkout button also get a debounced click listener that
 * forwards the clicked view to `target.onClick`. `unbind` undoes all of this once; it clears the
 * target's fields, detaches the six listeners and drops the target, so the constructor and
 * `unbind` must each run exactly once, in that order.
 */
package com.ixdatec.main.safecard.fragment;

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
 * Holds the target between construction and `unbind`, so the binding can clear exactly the fields
 * and listeners it set.
 */
public class CardBuyFragment_ViewBinding<T extends CardBuyFragment> implements Unbinder {
  /**
   * Set to null by `unbind`, and that null is how a second `unbind` call is detected.
   */
  protected T target;

  /**
   * The six clickable views are kept here only so `unbind` can remove their listeners after the
   * target's own fields have been nulled.
   */
  private View view2131756535;

  private View view2131756537;

  private View view2131756812;

  private View view2131756815;

  private View view2131756818;

  private View view2131756820;

  @UiThread
  public CardBuyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type, and the quoted
    // text names the field in that error, so a layout change fails at bind time rather than later.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.linCarType = Utils.findRequiredViewAsType(source, R.id.lin_car_type, "field 'linCarType'", LinearLayout.class);
    // Clickable rows take two steps, a lookup and then a cast, because the same view is stored in
    // the target, kept in a local field and given a listener.
    view = Utils.findRequiredView(source, R.id.rel_carType, "field 'relCarType' and method 'onClick'");
    target.relCarType = Utils.castView(view, R.id.rel_carType, "field 'relCarType'", RelativeLayout.class);
    view2131756535 = view;
    // The debouncing listener suppresses a rapid repeat click and then calls `target.onClick`.
    // Every row shares that one method, so it has to tell the rows apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.linCarYear = Utils.findRequiredViewAsType(source, R.id.lin_car_year, "field 'linCarYear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_year, "field 'relYear' and method 'onClick'");
    target.relYear = Utils.castView(view, R.id.rel_year, "field 'relYear'", RelativeLayout.class);
    view2131756537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTaocan = Utils.findRequiredViewAsType(source, R.id.tv_taocan, "field 'tvTaocan'", TextView.class);
    target.linTaocan = Utils.findRequiredViewAsType(source, R.id.lin_taocan, "field 'linTaocan'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_taocan, "field 'relTaocan' and method 'onClick'");
    target.relTaocan = Utils.castView(view, R.id.rel_taocan, "field 'relTaocan'", RelativeLayout.class);
    view2131756812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGuwen = Utils.findRequiredViewAsType(source, R.id.tv_guwen, "field 'tvGuwen'", TextView.class);
    target.linGuwen = Utils.findRequiredViewAsType(source, R.id.lin_guwen, "field 'linGuwen'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_guwen, "field 'relGuwen' and method 'onClick'");
    target.relGuwen = Utils.castView(view, R.id.rel_guwen, "field 'relGuwen'", RelativeLayout.class);
    view2131756815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMendian = Utils.findRequiredViewAsType(source, R.id.tv_mendian, "field 'tvMendian'", TextView.class);
    target.linMendian = Utils.findRequiredViewAsType(source, R.id.lin_mendian, "field 'linMendian'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_mendian, "field 'relMendian' and method 'onClick'");
    target.relMendian = Utils.castView(view, R.id.rel_mendian, "field 'relMendian'", RelativeLayout.class);
    view2131756818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkout button is the sixth and last clickable view, and it goes through the same
    // `onClick` as the rows.
    view = Utils.findRequiredView(source, R.id.btn_jiesuan, "field 'btnJiesuan' and method 'onClick'");
    target.btnJiesuan = Utils.castView(view, R.id.btn_jiesuan, "field 'btnJiesuan'", Button.class);
    view2131756820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This container is bound last and gets no listener, so `unbind` only nulls its field.
    target.linBuy = Utils.findRequiredViewAsType(source, R.id.lin_buy, "field 'linBuy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is checked for null: a null target means `unbind` already ran, and a second
    // call throws instead of failing on the nulled views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvCartype = null;
    target.linCarType = null;
    target.relCarType = null;
    target.tvYear = null;
    target.linCarYear = null;
    target.relYear = null;
    target.tvTaocan = null;
    target.linTaocan = null;
    target.relTaocan = null;
    target.tvGuwen = null;
    target.linGuwen = null;
    target.relGuwen = null;
    target.tvMendian = null;
    target.linMendian = null;
    target.relMendian = null;
    target.btnJiesuan = null;
    target.linBuy = null;

    // Removing each listener drops the anonymous listener objects, which hold the target, from
    // views that may outlive the fragment.
    view2131756535.setOnClickListener(null);
    view2131756535 = null;
    view2131756537.setOnClickListener(null);
    view2131756537 = null;
    view2131756812.setOnClickListener(null);
    view2131756812 = null;
    view2131756815.setOnClickListener(null);
    view2131756815 = null;
    view2131756818.setOnClickListener(null);
    view2131756818 = null;
    view2131756820.setOnClickListener(null);
    view2131756820 = null;

    // Clearing the target last makes any later `unbind` hit the `IllegalStateException` above.
    this.target = null;
  }
}
