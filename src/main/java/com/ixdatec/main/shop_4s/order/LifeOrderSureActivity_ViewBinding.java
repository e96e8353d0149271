/*
 * Binds the view fields of LifeOrderSureActivity and sends clicks on four of them, backimage,
 * relDuihuan, tvYuyue and linAdress, to the activity's single onClick(View). For each clickable
 * view, the constructor stores it both on target and in a private field, then attaches a
 * debouncing listener. unbind nulls the target fields and then detaches those listeners; a second
 * unbind throws.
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

public class LifeOrderSureActivity_ViewBinding<T extends LifeOrderSureActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields exist only so unbind can remove the listeners, which capture target.
   */
  private View view2131755257;

  private View view2131756027;

  private View view2131756032;

  private View view2131755264;

  /**
   * Must run on the UI thread; a missing id or a wrong class makes the lookup throw with its
   * description text.
   */
  @UiThread
  public LifeOrderSureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The listener passes the clicked view through, so the one onClick receives all four sources
    // and can see which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.recycleOrder = Utils.findRequiredViewAsType(source, R.id.recycle_order, "field 'recycleOrder'", RecyclerView.class);
    target.tvElectron = Utils.findRequiredViewAsType(source, R.id.tv_electron, "field 'tvElectron'", TextView.class);
    target.tvUseQuan = Utils.findRequiredViewAsType(source, R.id.tv_use_quan, "field 'tvUseQuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_duihuan, "field 'relDuihuan' and method 'onClick'");
    // relDuihuan is a RelativeLayout and linAdress is a LinearLayout, so these rows are cast to
    // layout classes rather than text views.
    target.relDuihuan = Utils.castView(view, R.id.rel_duihuan, "field 'relDuihuan'", RelativeLayout.class);
    view2131756027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yuyue, "field 'tvYuyue' and method 'onClick'");
    target.tvYuyue = Utils.castView(view, R.id.tv_yuyue, "field 'tvYuyue'", TextView.class);
    view2131756032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_adress, "field 'linAdress' and method 'onClick'");
    target.linAdress = Utils.castView(view, R.id.lin_adress, "field 'linAdress'", LinearLayout.class);
    view2131755264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvYouhui is display-only and gets no listener.
    target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field first makes a repeated unbind fail fast.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimage = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAdress = null;
    target.recycleOrder = null;
    target.tvElectron = null;
    target.tvUseQuan = null;
    target.relDuihuan = null;
    target.tvMoney = null;
    target.tvPrice = null;
    target.tvYuyue = null;
    target.linAdress = null;
    target.tvYouhui = null;

    // Removing each listener drops its reference to target; the private field is then nulled so
    // this binding holds no views.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756027.setOnClickListener(null);
    view2131756027 = null;
    view2131756032.setOnClickListener(null);
    view2131756032 = null;
    view2131755264.setOnClickListener(null);
    view2131755264 = null;
  }
}
