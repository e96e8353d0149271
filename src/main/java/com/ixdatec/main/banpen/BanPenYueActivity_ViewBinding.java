/*
 * Binds views for BanPenYueActivity in ButterKnife's generated form. The constructor looks up each
 * annotated view in source, assigns it to the activity's fields, and wires the back arrow and the
 * booking button to the activity's single onClick. unbind clears those fields and listeners and
 * may run only once per binding.
 */
package com.ixdatec.main.banpen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class BanPenYueActivity_ViewBinding<T extends BanPenYueActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back-arrow view so unbind can remove its click listener.
   */
  private View view2131755257;

  /**
   * Holds the booking-button view so unbind can remove its click listener.
   */
  private View view2131755417;

  @UiThread
  public BanPenYueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvAppointTime = Utils.findRequiredViewAsType(source, R.id.tv_appoint_time, "field 'tvAppointTime'", TextView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'shopTitle'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.buyNum = Utils.findRequiredViewAsType(source, R.id.buyNum, "field 'buyNum'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.shopDistance = Utils.findRequiredViewAsType(source, R.id.shop_distance, "field 'shopDistance'", TextView.class);
    target.linShopDetail = Utils.findRequiredViewAsType(source, R.id.lin_shop_detail, "field 'linShopDetail'", LinearLayout.class);
    // The back arrow is both a field and a click source, so it is looked up untyped, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // DebouncingOnClickListener ignores taps that arrive before the current one has been
    // dispatched, so taps landing together trigger onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", ListView.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
    // lin_yu_yue is only a click target; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.lin_yu_yue, "method 'onClick'");
    view2131755417 = view;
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
    // Reads target into a local and throws if it is already null, so a second unbind fails loudly.
    // Nulling the fields and removing both listeners drops the views' references to the activity.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ra = null;
    target.ivShow = null;
    target.tvCarName = null;
    target.tvAppointTime = null;
    target.shopImg = null;
    target.shopTitle = null;
    target.tvJifen = null;
    target.ivBrand = null;
    target.tvSupport = null;
    target.buyNum = null;
    target.address = null;
    target.shopDistance = null;
    target.linShopDetail = null;
    target.backimage = null;
    target.myListView = null;
    target.tvServer = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755417.setOnClickListener(null);
    view2131755417 = null;

    this.target = null;
  }
}
