/*
 * Connects ProtectOrderSureActivity's view fields to views found by id in a root view, and routes
 * clicks from six of those views to the activity's onClick. The constructor looks up each view,
 * stores it on the target, and keeps its own reference to each clickable view. unbind undoes this
 * once: it nulls the target's fields, detaches the listeners and drops the target.
 */
package com.ixdatec.main.shop_4s.order;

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

public class ProtectOrderSureActivity_ViewBinding<T extends ProtectOrderSureActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each ...View field holds a clickable view only so that unbind can remove its listener later.
   */
  private View backimageView;

  private View linAddCarView;

  private View linHasCarView;

  private View relTimeView;

  private View tvYuyueView;

  private View ivHasCarView;

  /**
   * Must run on the UI thread after the layout holding every id below is inflated into source.
   * Each lookup is required and throws IllegalStateException, naming the field or method from its
   * description string, if the id is missing.
   */
  @UiThread
  public ProtectOrderSureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener, and castView then checks that the view is
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // step it posts after a click, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.ivAddCar = Utils.findRequiredViewAsType(source, R.id.iv_add_car, "field 'ivAddCar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_add_car, "field 'linAddCar' and method 'onClick'");
    target.linAddCar = Utils.castView(view, R.id.lin_add_car, "field 'linAddCar'", LinearLayout.class);
    linAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCarMsg = Utils.findRequiredViewAsType(source, R.id.iv_car_msg, "field 'ivCarMsg'", ImageView.class);
    target.tvPlatenum = Utils.findRequiredViewAsType(source, R.id.tv_platenum, "field 'tvPlatenum'", TextView.class);
    target.tvBrandType = Utils.findRequiredViewAsType(source, R.id.tv_brand_type, "field 'tvBrandType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_has_car, "field 'linHasCar' and method 'onClick'");
    target.linHasCar = Utils.castView(view, R.id.lin_has_car, "field 'linHasCar'", LinearLayout.class);
    linHasCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvGoodprice = Utils.findRequiredViewAsType(source, R.id.tv_goodprice, "field 'tvGoodprice'", TextView.class);
    target.tvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'tvYunfei'", TextView.class);
    target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
    target.recycleOrder = Utils.findRequiredViewAsType(source, R.id.recycle_order, "field 'recycleOrder'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rel_time, "field 'relTime' and method 'onClick'");
    target.relTime = Utils.castView(view, R.id.rel_time, "field 'relTime'", RelativeLayout.class);
    relTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShopimg = Utils.findRequiredViewAsType(source, R.id.iv_shopimg, "field 'ivShopimg'", ImageView.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvProtectPrice = Utils.findRequiredViewAsType(source, R.id.tv_protect_price, "field 'tvProtectPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yuyue, "field 'tvYuyue' and method 'onClick'");
    target.tvYuyue = Utils.castView(view, R.id.tv_yuyue, "field 'tvYuyue'", TextView.class);
    tvYuyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linProtectShow = Utils.findRequiredViewAsType(source, R.id.lin_protect_show, "field 'linProtectShow'", LinearLayout.class);
    // iv_has_car only gets a listener and has no field on the target, so unbind has no field to
    // null for it.
    view = Utils.findRequiredView(source, R.id.iv_has_car, "method 'onClick'");
    ivHasCarView = view;
    // Like the other five listeners, this one forwards to the same target.onClick, so the target
    // has to branch on the view it receives, for example by its id.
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
    // A second call finds target already null and throws, so unbind may be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields stops the activity from holding on to views after the binding is
    // released.
    target.backimage = null;
    target.ivAddCar = null;
    target.linAddCar = null;
    target.ivCarMsg = null;
    target.tvPlatenum = null;
    target.tvBrandType = null;
    target.linHasCar = null;
    target.tvSend = null;
    target.tvTime = null;
    target.tvGoodprice = null;
    target.tvYunfei = null;
    target.tvYouhui = null;
    target.recycleOrder = null;
    target.relTime = null;
    target.ivShopimg = null;
    target.tvShopname = null;
    target.tvAdress = null;
    target.tvProtectPrice = null;
    target.tvYuyue = null;
    target.linProtectShow = null;

    // Clearing each listener also drops the target that the anonymous listener captured, so the
    // views no longer keep the activity reachable.
    backimageView.setOnClickListener(null);
    backimageView = null;
    linAddCarView.setOnClickListener(null);
    linAddCarView = null;
    linHasCarView.setOnClickListener(null);
    linHasCarView = null;
    relTimeView.setOnClickListener(null);
    relTimeView = null;
    tvYuyueView.setOnClickListener(null);
    tvYuyueView = null;
    ivHasCarView.setOnClickListener(null);
    ivHasCarView = null;

    this.target = null;
  }
}
