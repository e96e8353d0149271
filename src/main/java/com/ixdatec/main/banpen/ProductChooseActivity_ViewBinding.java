/*
 * Connects ProductChooseActivity's annotated fields to the views in its layout and forwards clicks
 * on four views to the activity's onClick, through listeners that ignore rapid repeated taps. The
 * constructor looks up every view by id, and unbind clears those fields and detaches the
 * listeners, after which the object cannot be used again.
 */
package com.ixdatec.main.banpen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.xiche.MyGridView;

/**
 * The four View fields keep the clicked views so that unbind can remove their listeners.
 */
public class ProductChooseActivity_ViewBinding<T extends ProductChooseActivity> implements Unbinder {
  protected T target;

  private View qujiesuanView;

  private View tvAppointTimeView;

  private View backimageView;

  private View buyTimeView;

  /**
   * Each required lookup fails when the layout has no view with that id, naming the field or
   * method in its message.
   */
  @UiThread
  public ProductChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.myRecyle = Utils.findRequiredViewAsType(source, R.id.myRecyle, "field 'myRecyle'", MyGridView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    // Found as a plain View first because the same reference is both cast into the field and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.qujiesuan, "field 'qujiesuan' and method 'onClick'");
    target.qujiesuan = Utils.castView(view, R.id.qujiesuan, "field 'qujiesuan'", LinearLayout.class);
    qujiesuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_appoint_time, "field 'tvAppointTime' and method 'onClick'");
    target.tvAppointTime = Utils.castView(view, R.id.tv_appoint_time, "field 'tvAppointTime'", TextView.class);
    tvAppointTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // backimage and iv_buy_time have no fields in the activity; they are only looked up to receive
    // click listeners.
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
    backimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy_time, "method 'onClick'");
    buyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.myRecyle = null;
    target.tvPayMoney = null;
    target.qujiesuan = null;
    target.ivShow = null;
    target.tvCarName = null;
    target.tvPhone = null;
    target.tvAppointTime = null;

    qujiesuanView.setOnClickListener(null);
    qujiesuanView = null;
    tvAppointTimeView.setOnClickListener(null);
    tvAppointTimeView = null;
    backimageView.setOnClickListener(null);
    backimageView = null;
    buyTimeView.setOnClickListener(null);
    buyTimeView = null;

    // Clearing target is what makes any later unbind call fail.
    this.target = null;
  }
}
