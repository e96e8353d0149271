/*
 * Wires CarOwnerActivity's annotated view fields and click handler to a layout. The constructor
 * finds each view by id in source, casts it to the field's type and assigns it. The back image,
 * enter label and mark icon also get a listener that forwards to target.onClick. unbind reverses
 * this: it nulls every field, removes the three listeners and clears target, so a second call
 * throws.
 */
package com.ixdatec.main.shop_4s.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class CarOwnerActivity_ViewBinding<T extends CarOwnerActivity> implements Unbinder {
  /**
   * The bound activity, null after unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This view and the next two are kept so unbind can remove their click listeners after the
   * target's fields are cleared.
   */
  private View backimageView;

  private View tvEnterQunView;

  private View ivGuanzhuView;

  @UiThread
  public CarOwnerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, and
    // castView checks the type, so a mismatch between layout and field shows up at bind time.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread re-enables
    // clicking after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are only looked up and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.relQun = Utils.findRequiredViewAsType(source, R.id.rel_qun, "field 'relQun'", RelativeLayout.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_enter_qun, "field 'tvEnterQun' and method 'onClick'");
    target.tvEnterQun = Utils.castView(view, R.id.tv_enter_qun, "field 'tvEnterQun'", TextView.class);
    tvEnterQunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvGuanzhuNum = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu_num, "field 'tvGuanzhuNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'ivGuanzhu' and method 'onClick'");
    target.ivGuanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'ivGuanzhu'", ImageView.class);
    ivGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
    target.ivFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'ivFour'", ImageView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running the clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.relQun = null;
    target.cardview = null;
    target.tvEnterQun = null;
    target.tvShopname = null;
    target.tvGuanzhuNum = null;
    target.ivGuanzhu = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.ivFour = null;
    target.tvPeople = null;
    target.tvGroupName = null;

    // Listeners are removed through the stored views, because the target's fields are already null
    // at this point.
    backimageView.setOnClickListener(null);
    backimageView = null;
    tvEnterQunView.setOnClickListener(null);
    tvEnterQunView = null;
    ivGuanzhuView.setOnClickListener(null);
    ivGuanzhuView = null;

    this.target = null;
  }
}
