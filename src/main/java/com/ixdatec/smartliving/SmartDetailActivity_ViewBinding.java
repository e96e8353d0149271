/*
 * Connects SmartDetailActivity's view fields to its layout and sets up click forwarding. Six views
 * get a debounced listener that calls the one target.onClick, so that method has to tell the
 * sources apart by view id: backimage, rel_choose, tv_add_shop, tv_buy, iv_gouwucar and
 * tv_eleven_show. The other views are only looked up and cast. unbind reverses the constructor: it
 * clears all eighteen fields and the six listeners, and it throws if called a second time.
 */
package com.ixdatec.smartliving;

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

public class SmartDetailActivity_ViewBinding<T extends SmartDetailActivity> implements Unbinder {
  protected T target;

  /**
   * There is one private View for each clickable id. Each is kept so unbind can remove its
   * listener after the matching target field has already been nulled.
   */
  private View backimageView;

  private View relChooseView;

  private View tvAddShopView;

  private View tvBuyView;

  private View ivGouwucarView;

  private View tvElevenShowView;

  @UiThread
  public SmartDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This local is reused for each clickable lookup; each listener is attached before view is
    // reassigned, so every listener lands on its own view.
    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // Each of the six listeners is separate, but they all forward to the same target.onClick,
    // passing the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, and it throws with the
    // given description if the id is missing or the class differs.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    // rel_choose serves as both a stored RelativeLayout field and a click source, so it goes
    // through findRequiredView and castView instead of the combined helper.
    view = Utils.findRequiredView(source, R.id.rel_choose, "field 'relChoose' and method 'onClick'");
    target.relChoose = Utils.castView(view, R.id.rel_choose, "field 'relChoose'", RelativeLayout.class);
    relChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The view at this id must be a CustomScrollView; a plain ScrollView in the layout would fail
    // this cast.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_shop, "field 'tvAddShop' and method 'onClick'");
    target.tvAddShop = Utils.castView(view, R.id.tv_add_shop, "field 'tvAddShop'", TextView.class);
    tvAddShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The WebView is only stored here. Loading content into it and managing its lifecycle are left
    // to the activity.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_gouwucar, "field 'ivGouwucar' and method 'onClick'");
    target.ivGouwucar = Utils.castView(view, R.id.iv_gouwucar, "field 'ivGouwucar'", ImageView.class);
    ivGouwucarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvShuoming = Utils.findRequiredViewAsType(source, R.id.tv_shuoming, "field 'tvShuoming'", TextView.class);
    target.linCartShow = Utils.findRequiredViewAsType(source, R.id.lin_cart_show, "field 'linCartShow'", LinearLayout.class);
    // tv_eleven_show is the last of the six clickable views; the two views after it are bound
    // without listeners.
    view = Utils.findRequiredView(source, R.id.tv_eleven_show, "field 'tvElevenShow' and method 'onClick'");
    target.tvElevenShow = Utils.castView(view, R.id.tv_eleven_show, "field 'tvElevenShow'", TextView.class);
    tvElevenShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvShowJifen = Utils.findRequiredViewAsType(source, R.id.tv_show_jifen, "field 'tvShowJifen'", TextView.class);
    target.ivShowJifen = Utils.findRequiredViewAsType(source, R.id.iv_show_jifen, "field 'ivShowJifen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this throw marks a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.banner = null;
    target.tvShopname = null;
    target.tvPrice = null;
    target.tvJifen = null;
    target.tvChoose = null;
    target.relChoose = null;
    target.scroll = null;
    target.tvAddShop = null;
    target.tvBuy = null;
    target.webview = null;
    target.tvShow = null;
    target.ivGouwucar = null;
    target.tvShuoming = null;
    target.linCartShow = null;
    target.tvElevenShow = null;
    target.tvShowJifen = null;
    target.ivShowJifen = null;

    // Every listener captures target. Removing all six means none of these views keeps the
    // activity reachable, and the order of removal does not matter.
    backimageView.setOnClickListener(null);
    backimageView = null;
    relChooseView.setOnClickListener(null);
    relChooseView = null;
    tvAddShopView.setOnClickListener(null);
    tvAddShopView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    ivGouwucarView.setOnClickListener(null);
    ivGouwucarView = null;
    tvElevenShowView.setOnClickListener(null);
    tvElevenShowView = null;

    // Clearing target last lets the check at the start of unbind catch a later repeat call.
    this.target = null;
  }
}
