/*
 * Binds the StoreImageActivity layout to eleven activity fields and sends taps on four views
 * (backimage, iv_guanzhu, lin_mingpian, lin_zhengjian) to the activity's onClick. The constructor
 * assigns each field, keeps a private reference to each clickable view and attaches a debouncing
 * listener. unbind nulls the fields, removes the four listeners and clears target, and it throws
 * if called a second time.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class StoreImageActivity_ViewBinding<T extends StoreImageActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * These four fields keep the clickable views, so unbind can detach their listeners.
   */
  private View view2131755257;

  private View view2131755578;

  private View view2131756443;

  private View view2131756441;

  /**
   * Needs the main thread, because it walks the view hierarchy and sets listeners.
   */
  @UiThread
  public StoreImageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here with the quoted description, not later as a null
    // field.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener drops quick repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and no private reference; only the
    // activity field holds them.
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tvFensi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'ivGuanzhu' and method 'onClick'");
    target.ivGuanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'ivGuanzhu'", ImageView.class);
    view2131755578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.ivZizhi = Utils.findRequiredViewAsType(source, R.id.iv_zizhi, "field 'ivZizhi'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_mingpian, "field 'linMingpian' and method 'onClick'");
    target.linMingpian = Utils.castView(view, R.id.lin_mingpian, "field 'linMingpian'", LinearLayout.class);
    view2131756443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    // lin_zhengjian has no activity field; it is bound only so that its taps reach onClick.
    view = Utils.findRequiredView(source, R.id.lin_zhengjian, "method 'onClick'");
    view2131756441 = view;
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
    // A second unbind throws here instead of failing on null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ra = null;
    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvFensi = null;
    target.ivGuanzhu = null;
    target.tvShopname = null;
    target.tvAdress = null;
    target.ivZizhi = null;
    target.linMingpian = null;
    target.tvOpenTime = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call into the activity.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755578.setOnClickListener(null);
    view2131755578 = null;
    view2131756443.setOnClickListener(null);
    view2131756443 = null;
    view2131756441.setOnClickListener(null);
    view2131756441 = null;

    // Cleared last, so any later unbind is caught by the guard.
    this.target = null;
  }
}
