package com.ixdatec.main.protect;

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
import com.ixdatec.main.MyListView;
import com.ixdatec.main.MyRecycleview;

public class ProtectDetailItemActivity_ViewBinding<T extends ProtectDetailItemActivity> implements Unbinder {
  protected T target;

  private View view2131755257;

  private View view2131756403;

  private View view2131756402;

  @UiThread
  public ProtectDetailItemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.ivCanlendar = Utils.findRequiredViewAsType(source, R.id.iv_canlendar, "field 'ivCanlendar'", ImageView.class);
    target.recyWeek = Utils.findRequiredViewAsType(source, R.id.recy_week, "field 'recyWeek'", MyRecycleview.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.lin_shop_detail, "field 'linShopDetail' and method 'onClick'");
    target.linShopDetail = Utils.castView(view, R.id.lin_shop_detail, "field 'linShopDetail'", LinearLayout.class);
    view2131756403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'shopTitle'", TextView.class);
    target.shopDistance = Utils.findRequiredViewAsType(source, R.id.shop_distance, "field 'shopDistance'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tvSupport'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_canlendar, "field 'linCanlendar' and method 'onClick'");
    target.linCanlendar = Utils.castView(view, R.id.lin_canlendar, "field 'linCanlendar'", LinearLayout.class);
    view2131756402 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ivBrand = null;
    target.ivCanlendar = null;
    target.recyWeek = null;
    target.myListView = null;
    target.linShopDetail = null;
    target.shopImg = null;
    target.shopTitle = null;
    target.shopDistance = null;
    target.tvJifen = null;
    target.address = null;
    target.tvSupport = null;
    target.price = null;
    target.ra = null;
    target.linCanlendar = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756403.setOnClickListener(null);
    view2131756403 = null;
    view2131756402.setOnClickListener(null);
    view2131756402 = null;

    this.target = null;
  }
}
