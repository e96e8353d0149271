/*
 * Connects MyAdressActivity's fields to the views in its layout and routes their clicks to its
 * onClick. The constructor finds each required view by id, casts it to the field's type and stores
 * it on the target. It keeps the three clickable views so unbind can later detach their listeners.
 * unbind clears every field and listener and may run only once per binding.
 */
package com.ixdatec.hq_shop2.adress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class MyAdressActivity_ViewBinding<T extends MyAdressActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  protected T target;

  private View backimageOnClickView;

  private View tvAddAdreessOnClickView;

  private View myaddressAddOnClickView;

  @UiThread
  public MyAdressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageOnClickView = view;
    // The debouncing listener drops clicks repeated in quick succession, so one tap cannot start
    // two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_adreess, "field 'tvAddAdreess' and method 'onClick'");
    target.tvAddAdreess = Utils.castView(view, R.id.tv_add_adreess, "field 'tvAddAdreess'", TextView.class);
    tvAddAdreessOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is looked up and cast in one step and gets no click listener.
    target.listAddress = Utils.findRequiredViewAsType(source, R.id.list_address, "field 'listAddress'", ListView.class);
    view = Utils.findRequiredView(source, R.id.myaddress_add, "field 'myaddressAdd' and method 'onClick'");
    target.myaddressAdd = Utils.castView(view, R.id.myaddress_add, "field 'myaddressAdd'", LinearLayout.class);
    myaddressAddOnClickView = view;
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
    // A second unbind fails here instead of dereferencing the listener views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvAddAdreess = null;
    target.listAddress = null;
    target.myaddressAdd = null;

    backimageOnClickView.setOnClickListener(null);
    backimageOnClickView = null;
    tvAddAdreessOnClickView.setOnClickListener(null);
    tvAddAdreessOnClickView = null;
    myaddressAddOnClickView.setOnClickListener(null);
    myaddressAddOnClickView = null;

    this.target = null;
  }
}
