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
import com.ixdatec.main.xiche.CustomScrollView;
import com.youth.banner.Banner;

public class LifeDetailActivity_ViewBinding<T extends LifeDetailActivity> implements Unbinder {
  protected T target;

  private View view2131756082;

  private View view2131756374;

  private View view2131755256;

  private View view2131756324;

  private View view2131755331;

  private View view2131756002;

  private View view2131756914;

  private View view2131755637;

  @UiThread
  public LifeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvMendian = Utils.findRequiredViewAsType(source, R.id.tv_mendian, "field 'tvMendian'", TextView.class);
    target.tvMendianAdress = Utils.findRequiredViewAsType(source, R.id.tv_mendian_adress, "field 'tvMendianAdress'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tvShuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tvShuoming'", TextView.class);
    target.tvOld = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tvOld'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    view2131756082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_shop, "field 'tvAddShop' and method 'onClick'");
    target.tvAddShop = Utils.castView(view, R.id.tv_add_shop, "field 'tvAddShop'", TextView.class);
    view2131756374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_choose, "field 'relChoose' and method 'onClick'");
    target.relChoose = Utils.castView(view, R.id.rel_choose, "field 'relChoose'", RelativeLayout.class);
    view2131755256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_send, "field 'relSend' and method 'onClick'");
    target.relSend = Utils.castView(view, R.id.rel_send, "field 'relSend'", RelativeLayout.class);
    view2131756324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_gouwucar, "field 'ivGouwucar' and method 'onClick'");
    target.ivGouwucar = Utils.castView(view, R.id.iv_gouwucar, "field 'ivGouwucar'", ImageView.class);
    view2131755331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linShops = Utils.findRequiredViewAsType(source, R.id.lin_shops, "field 'linShops'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_eleven_show, "field 'tvElevenShow' and method 'onClick'");
    target.tvElevenShow = Utils.castView(view, R.id.tv_eleven_show, "field 'tvElevenShow'", TextView.class);
    view2131756002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linElevenShow = Utils.findRequiredViewAsType(source, R.id.lin_eleven_show, "field 'linElevenShow'", LinearLayout.class);
    target.tvShowJifen = Utils.findRequiredViewAsType(source, R.id.tv_show_jifen, "field 'tvShowJifen'", TextView.class);
    target.linCartShow = Utils.findRequiredViewAsType(source, R.id.lin_cart_show, "field 'linCartShow'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131756914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shouye, "field 'ivShouye' and method 'onClick'");
    target.ivShouye = Utils.castView(view, R.id.iv_shouye, "field 'ivShouye'", ImageView.class);
    view2131755637 = view;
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

    target.banner = null;
    target.tvShopname = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvMendian = null;
    target.tvMendianAdress = null;
    target.webview = null;
    target.tvShuoming = null;
    target.tvOld = null;
    target.ivImg = null;
    target.tvBuy = null;
    target.tvAddShop = null;
    target.tvShow = null;
    target.relChoose = null;
    target.relSend = null;
    target.tvChoose = null;
    target.tvSend = null;
    target.tvAdress = null;
    target.ivGouwucar = null;
    target.linShops = null;
    target.tvElevenShow = null;
    target.linElevenShow = null;
    target.tvShowJifen = null;
    target.linCartShow = null;
    target.scroll = null;
    target.backimage = null;
    target.tvTitile = null;
    target.ivShouye = null;

    view2131756082.setOnClickListener(null);
    view2131756082 = null;
    view2131756374.setOnClickListener(null);
    view2131756374 = null;
    view2131755256.setOnClickListener(null);
    view2131755256 = null;
    view2131756324.setOnClickListener(null);
    view2131756324 = null;
    view2131755331.setOnClickListener(null);
    view2131755331 = null;
    view2131756002.setOnClickListener(null);
    view2131756002 = null;
    view2131756914.setOnClickListener(null);
    view2131756914 = null;
    view2131755637.setOnClickListener(null);
    view2131755637 = null;

    this.target = null;
  }
}
