/*
 * Connects HomeDigitalActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the matching field of target, and routes clicks on the back image and
 * the "more" container to target.onClick. unbind reverses this by clearing the fields and removing
 * both click listeners, and it can run only once. The countdown views are not handled here.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;
import com.youth.banner.Banner;

public class HomeDigitalActivity_ViewBinding<T extends HomeDigitalActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove the listeners set on them.
   */
  private View backimageClick;

  private View linMoreClick;

  @UiThread
  public HomeDigitalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a missing view is reported at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageClick = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recyShop = Utils.findRequiredViewAsType(source, R.id.recy_shop, "field 'recyShop'", RecyclerView.class);
    target.recyTuijian = Utils.findRequiredViewAsType(source, R.id.recy_tuijian, "field 'recyTuijian'", MyRecycleview.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.linQianggou = Utils.findRequiredViewAsType(source, R.id.lin_qianggou, "field 'linQianggou'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_more, "field 'linMore' and method 'onClick'");
    target.linMore = Utils.castView(view, R.id.lin_more, "field 'linMore'", LinearLayout.class);
    linMoreClick = view;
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
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.banner = null;
    target.recyShop = null;
    target.recyTuijian = null;
    target.ivShow = null;
    target.linQianggou = null;
    target.tvTitle = null;
    target.linMore = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    backimageClick.setOnClickListener(null);
    backimageClick = null;
    linMoreClick.setOnClickListener(null);
    linMoreClick = null;

    this.target = null;
  }
}
