/*
 * Binds the ShopSListActivity layout to the activity's view fields and sends clicks from eleven
 * views to the activity's one onClick method. The constructor finds each required view in the
 * source view, casts it to the field's type where the activity has a field, keeps a reference in a
 * private field and attaches a debouncing click listener. unbind undoes this: it nulls the nine
 * activity fields, removes every listener and drops the target. unbind may run only once after
 * construction, because a second call finds target already null and throws.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.NoScrollViewPager;

public class ShopSListActivity_ViewBinding<T extends ShopSListActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a clickable view from the constructor, so unbind can remove its
   * listener even when the activity has no field for that view.
   */
  private View view2131755359;

  private View view2131755576;

  private View view2131756376;

  private View view2131755578;

  private View view2131756377;

  private View view2131756378;

  private View view2131756379;

  private View view2131756380;

  private View view2131756381;

  private View view2131756382;

  private View view2131756383;

  /**
   * Must run on the main thread, because it reads the view hierarchy and sets listeners on its
   * views.
   */
  @UiThread
  public ShopSListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message if the id is not in the layout,
    // so a missing view is reported at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_snapProductName, "field 'ivSnapProductName' and method 'onClick'");
    target.ivSnapProductName = Utils.castView(view, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    view2131755359 = view;
    // The debouncing listener drops quick repeat taps, so one tap reaches target.onClick once,
    // with the tapped view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopname, "field 'tvShopname' and method 'onClick'");
    target.tvShopname = Utils.castView(view, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    view2131755576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onClick'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    view2131756376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'ivGuanzhu' and method 'onClick'");
    target.ivGuanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'ivGuanzhu'", ImageView.class);
    view2131755578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancle, "field 'ivCancle' and method 'onClick'");
    target.ivCancle = Utils.castView(view, R.id.iv_cancle, "field 'ivCancle'", ImageView.class);
    view2131756377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tabLayout is only assigned and gets no listener, so no private view field is kept for it.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_live, "field 'tvLive' and method 'onClick'");
    target.tvLive = Utils.castView(view, R.id.tv_live, "field 'tvLive'", TextView.class);
    view2131756378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buluo, "field 'tvBuluo' and method 'onClick'");
    target.tvBuluo = Utils.castView(view, R.id.tv_buluo, "field 'tvBuluo'", TextView.class);
    view2131756379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    // The four lin_ views have no activity field; they are bound only so their taps reach onClick,
    // and the private field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.lin_wei_xiu, "method 'onClick'");
    view2131756380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_zi_jia, "method 'onClick'");
    view2131756381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_hui_yuan, "method 'onClick'");
    view2131756382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_fu_wu, "method 'onClick'");
    view2131756383 = view;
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
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first, so it holds no references to the detached layout.
    target.ivSnapProductName = null;
    target.tvShopname = null;
    target.ivPhone = null;
    target.ivGuanzhu = null;
    target.ivCancle = null;
    target.tabLayout = null;
    target.tvLive = null;
    target.tvBuluo = null;
    target.viewpager = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    view2131755359.setOnClickListener(null);
    view2131755359 = null;
    view2131755576.setOnClickListener(null);
    view2131755576 = null;
    view2131756376.setOnClickListener(null);
    view2131756376 = null;
    view2131755578.setOnClickListener(null);
    view2131755578 = null;
    view2131756377.setOnClickListener(null);
    view2131756377 = null;
    view2131756378.setOnClickListener(null);
    view2131756378 = null;
    view2131756379.setOnClickListener(null);
    view2131756379 = null;
    view2131756380.setOnClickListener(null);
    view2131756380 = null;
    view2131756381.setOnClickListener(null);
    view2131756381 = null;
    view2131756382.setOnClickListener(null);
    view2131756382 = null;
    view2131756383.setOnClickListener(null);
    view2131756383 = null;

    // Cleared last, so a later unbind fails on the guard above.
    this.target = null;
  }
}
