/*
 * Connects YueSuccessActivity's annotated fields to views in a layout. The constructor looks up
 * each view by id and stores it in the target, and unbind later clears those fields and the single
 * click listener. Only backimage gets a listener, which forwards clicks to the target's onClick.
 * The constructor must run before the activity reads its view fields, and unbind may run at most
 * once.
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

public class YueSuccessActivity_ViewBinding<T extends YueSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back image view so unbind can still remove its listener after the target's field has
   * been cleared.
   */
  private View view2131755257;

  @UiThread
  public YueSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong type, so the layout and the fields must stay in step.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivYuYue = Utils.findRequiredViewAsType(source, R.id.iv_yu_yue, "field 'ivYuYue'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'shopTitle'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.buyNum = Utils.findRequiredViewAsType(source, R.id.buyNum, "field 'buyNum'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.shopDistance = Utils.findRequiredViewAsType(source, R.id.shop_distance, "field 'shopDistance'", TextView.class);
    target.linShopDetail = Utils.findRequiredViewAsType(source, R.id.lin_shop_detail, "field 'linShopDetail'", LinearLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ra = null;
    target.ivYuYue = null;
    target.tvTitle = null;
    target.shopImg = null;
    target.shopTitle = null;
    target.tvJifen = null;
    target.ivBrand = null;
    target.tvSupport = null;
    target.buyNum = null;
    target.address = null;
    target.shopDistance = null;
    target.linShopDetail = null;
    target.myListView = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;

    this.target = null;
  }
}
