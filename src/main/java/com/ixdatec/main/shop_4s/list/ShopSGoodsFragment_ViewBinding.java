/*
 * Connects ShopSGoodsFragment's annotated fields to the views of its inflated layout and routes
 * clicks on the three sort headers to its onClick. The constructor looks up every id in the source
 * view. unbind reverses this by setting those fields to null and removing the listeners. One
 * instance serves one bind, and a second unbind throws.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ShopSGoodsFragment_ViewBinding<T extends ShopSGoodsFragment> implements Unbinder {
  protected T target;

  /**
   * The header views are kept here so that unbind can remove their click listeners after the
   * fragment's fields are set to null.
   */
  private View linDefaultView;

  private View linSellView;

  private View linPriceView;

  @UiThread
  public ShopSGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viw = Utils.findRequiredView(source, R.id.viw, "field 'viw'");
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.cardOne = Utils.findRequiredViewAsType(source, R.id.card_one, "field 'cardOne'", CardView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_default, "field 'linDefault' and method 'onClick'");
    target.linDefault = Utils.castView(view, R.id.lin_default, "field 'linDefault'", LinearLayout.class);
    linDefaultView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSell = Utils.findRequiredViewAsType(source, R.id.tv_sell, "field 'tvSell'", TextView.class);
    target.ivSell = Utils.findRequiredViewAsType(source, R.id.iv_sell, "field 'ivSell'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_sell, "field 'linSell' and method 'onClick'");
    target.linSell = Utils.castView(view, R.id.lin_sell, "field 'linSell'", LinearLayout.class);
    linSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_price, "field 'linPrice' and method 'onClick'");
    target.linPrice = Utils.castView(view, R.id.lin_price, "field 'linPrice'", LinearLayout.class);
    linPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check turns a second unbind into an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viw = null;
    target.recycle = null;
    target.cardOne = null;
    target.swipeLayout = null;
    target.tvDefault = null;
    target.linDefault = null;
    target.tvSell = null;
    target.ivSell = null;
    target.linSell = null;
    target.tvPrice = null;
    target.ivPrice = null;
    target.linPrice = null;

    // Removing the listeners drops their reference to the fragment.
    linDefaultView.setOnClickListener(null);
    linDefaultView = null;
    linSellView.setOnClickListener(null);
    linSellView = null;
    linPriceView.setOnClickListener(null);
    linPriceView = null;

    this.target = null;
  }
}
