/*
 * Connects AppointOrderActivity's annotated view fields and its onClick handler to a layout. The
 * constructor finds each view in source by id, checks its type, stores it in the target's field
 * and routes clicks on tv_appoint and backimage to target.onClick. unbind reverses this by nulling
 * the fields and removing both listeners, and it may run only once.
 */
package com.ixdatec.main.protect.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class AppointOrderActivity_ViewBinding<T extends AppointOrderActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewTvAppoint;

  private View viewBackimage;

  @UiThread
  public AppointOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source lacks the id or the view has another type, naming the field in
    // the message.
    target.tvStorename = Utils.findRequiredViewAsType(source, R.id.tv_storename, "field 'tvStorename'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tv_appoint is both a field and a click target, so it is found once as a plain View, cast for
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_appoint, "field 'tvAppoint' and method 'onClick'");
    target.tvAppoint = Utils.castView(view, R.id.tv_appoint, "field 'tvAppoint'", TextView.class);
    viewTvAppoint = view;
    // DebouncingOnClickListener drops clicks arriving right after a handled one, so a fast double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linShow = Utils.findRequiredViewAsType(source, R.id.lin_show, "field 'linShow'", LinearLayout.class);
    target.etUsename = Utils.findRequiredViewAsType(source, R.id.et_usename, "field 'etUsename'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // backimage has no field; the view is kept only to detach its listener in unbind.
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
    viewBackimage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvStorename = null;
    target.tvAddress = null;
    target.ivBrand = null;
    target.tvCarName = null;
    target.tvTime = null;
    target.tvAppoint = null;
    target.linShow = null;
    target.etUsename = null;
    target.tvPhone = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvTotalPrice = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which
    // reference target.
    viewTvAppoint.setOnClickListener(null);
    viewTvAppoint = null;
    viewBackimage.setOnClickListener(null);
    viewBackimage = null;

    this.target = null;
  }
}
