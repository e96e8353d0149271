/*
 * Connects DriverMapActivity's annotated fields to views in its layout. It sends clicks on the
 * back image, the navigate icon and the recenter icon to the activity's single onClick, which
 * tells them apart by view id. The constructor looks up each required view and fails if the layout
 * lacks one. unbind nulls every field, removes the three click listeners and can run only once.
 */
package com.ixdatec.main.shop_4s.driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ixdatec.R;

public class DriverMapActivity_ViewBinding<T extends DriverMapActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back-image view so its listener can be detached in unbind.
   */
  private View view2131755257;

  /**
   * Keeps the navigate icon for the same reason.
   */
  private View view2131755768;

  /**
   * Keeps the recenter icon for the same reason.
   */
  private View view2131755769;

  @UiThread
  public DriverMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the layout has no view with this id, or if that view
    // is not a MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // Debouncing drops a click that follows another too closely, so a double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_adress, "field 'ivGoAdress' and method 'onClick'");
    target.ivGoAdress = Utils.castView(view, R.id.iv_go_adress, "field 'ivGoAdress'", ImageView.class);
    view2131755768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    view2131755769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivMapCenter = Utils.findRequiredViewAsType(source, R.id.iv_map_center, "field 'ivMapCenter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.backimage = null;
    target.tvName = null;
    target.tvAdress = null;
    target.ivGoAdress = null;
    target.cardview = null;
    target.ivLocation = null;
    target.ivMapCenter = null;

    // Listeners are removed through the views kept here, since the activity's fields were nulled
    // just above and no longer reach them.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755768.setOnClickListener(null);
    view2131755768 = null;
    view2131755769.setOnClickListener(null);
    view2131755769 = null;

    this.target = null;
  }
}
