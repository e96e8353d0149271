package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.youth.banner.Banner;

public class ShopGoodsDetailActivity_ViewBinding<T extends ShopGoodsDetailActivity> implements Unbinder {
  protected T target;

  private View view2131756729;

  private View view2131756935;

  private View view2131756624;

  private View view2131755331;

  private View view2131756082;

  private View view2131756914;

  @UiThread
  public ShopGoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPersonalPay = Utils.findRequiredViewAsType(source, R.id.tv_personal_pay, "field 'tvPersonalPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_excharge, "field 'tvExcharge' and method 'onClick'");
    target.tvExcharge = Utils.castView(view, R.id.tv_excharge, "field 'tvExcharge'", TextView.class);
    view2131756729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_guige, "field 'linGuige' and method 'onClick'");
    target.linGuige = Utils.castView(view, R.id.lin_guige, "field 'linGuige'", LinearLayout.class);
    view2131756935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_choose_city, "field 'linChooseCity' and method 'onClick'");
    target.linChooseCity = Utils.castView(view, R.id.lin_choose_city, "field 'linChooseCity'", LinearLayout.class);
    view2131756624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProveShang = Utils.findRequiredViewAsType(source, R.id.tv_prove_shang, "field 'tvProveShang'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_gouwucar, "field 'ivGouwucar' and method 'onClick'");
    target.ivGouwucar = Utils.castView(view, R.id.iv_gouwucar, "field 'ivGouwucar'", ImageView.class);
    view2131755331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    view2131756082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.tvClor = Utils.findRequiredViewAsType(source, R.id.tv_clor, "field 'tvClor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131756914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linCartShow = Utils.findRequiredViewAsType(source, R.id.lin_cart_show, "field 'linCartShow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.banner = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvPersonalPay = null;
    target.tvExcharge = null;
    target.linGuige = null;
    target.tvCity = null;
    target.linChooseCity = null;
    target.tvProveShang = null;
    target.tvService = null;
    target.webview = null;
    target.ivGouwucar = null;
    target.tvBuy = null;
    target.ra = null;
    target.tvClor = null;
    target.backimage = null;
    target.linCartShow = null;

    view2131756729.setOnClickListener(null);
    view2131756729 = null;
    view2131756935.setOnClickListener(null);
    view2131756935 = null;
    view2131756624.setOnClickListener(null);
    view2131756624 = null;
    view2131755331.setOnClickListener(null);
    view2131755331 = null;
    view2131756082.setOnClickListener(null);
    view2131756082 = null;
    view2131756914.setOnClickListener(null);
    view2131756914 = null;

    this.target = null;
  }
}
