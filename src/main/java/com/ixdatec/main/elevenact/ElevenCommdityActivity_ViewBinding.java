package com.ixdatec.main.elevenact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.xiche.CustomScrollView;
import com.youth.banner.Banner;

public class ElevenCommdityActivity_ViewBinding<T extends ElevenCommdityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ElevenCommdityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backimage = Utils.findRequiredViewAsType(source, R.id.backimage, "field 'backimage'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvShuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tvShuoming'", TextView.class);
    target.ivShowJifen = Utils.findRequiredViewAsType(source, R.id.iv_show_jifen, "field 'ivShowJifen'", ImageView.class);
    target.tvShowJifen = Utils.findRequiredViewAsType(source, R.id.tv_show_jifen, "field 'tvShowJifen'", TextView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.relChoose = Utils.findRequiredViewAsType(source, R.id.rel_choose, "field 'relChoose'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.banner = null;
    target.tvShopname = null;
    target.tvPrice = null;
    target.tvJifen = null;
    target.tvShuoming = null;
    target.ivShowJifen = null;
    target.tvShowJifen = null;
    target.tvChoose = null;
    target.relChoose = null;
    target.webview = null;
    target.scroll = null;
    target.tvShow = null;

    this.target = null;
  }
}
