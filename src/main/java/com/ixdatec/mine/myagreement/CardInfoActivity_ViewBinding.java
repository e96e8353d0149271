/*
 * Binds CardInfoActivity's views by id and routes clicks on the back image, the save button and
 * the scan layout to its onClick through ButterKnife's debouncing listener. The constructor looks
 * up each required view in source; the lookup fails when a view is missing or has the wrong type.
 * It keeps the three clickable views so that unbind can detach their listeners. unbind clears
 * every view field, removes the listeners and drops the target, and a second call throws.
 */
package com.ixdatec.mine.myagreement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

/**
 * Typed on T so the same bindings serve CardInfoActivity and any subclass of it.
 */
public class CardInfoActivity_ViewBinding<T extends CardInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the back image's click listener; the next two fields do
   * the same for the save button and the scan layout.
   */
  private View view2131755549;

  private View view2131755266;

  private View view2131755592;

  @UiThread
  public CardInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent from source, and castView
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    view2131755549 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession until it
    // re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuyType = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tvBuyType'", TextView.class);
    target.linBuyType = Utils.findRequiredViewAsType(source, R.id.lin_buy_type, "field 'linBuyType'", LinearLayout.class);
    target.etUsename = Utils.findRequiredViewAsType(source, R.id.et_usename, "field 'etUsename'", EditText.class);
    target.etIdnumber = Utils.findRequiredViewAsType(source, R.id.et_idnumber, "field 'etIdnumber'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.linAdress = Utils.findRequiredViewAsType(source, R.id.lin_adress, "field 'linAdress'", LinearLayout.class);
    target.etBrandnum = Utils.findRequiredViewAsType(source, R.id.et_brandnum, "field 'etBrandnum'", EditText.class);
    target.etPlatenum = Utils.findRequiredViewAsType(source, R.id.et_platenum, "field 'etPlatenum'", EditText.class);
    target.etCarVin = Utils.findRequiredViewAsType(source, R.id.et_car_vin, "field 'etCarVin'", EditText.class);
    target.etFadongNum = Utils.findRequiredViewAsType(source, R.id.et_fadong_num, "field 'etFadongNum'", EditText.class);
    target.linGouPrice = Utils.findRequiredViewAsType(source, R.id.lin_gou_price, "field 'linGouPrice'", LinearLayout.class);
    target.linCarInfo = Utils.findRequiredViewAsType(source, R.id.lin_car_info, "field 'linCarInfo'", LinearLayout.class);
    target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_price, "field 'tvCardPrice'", TextView.class);
    target.linFenQi = Utils.findRequiredViewAsType(source, R.id.lin_fen_qi, "field 'linFenQi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linView = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'linView'", LinearLayout.class);
    // The scan layout has no field in the activity, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.lin_saomiao, "method 'onClick'");
    view2131755592 = view;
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
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackimg = null;
    target.tvBuyType = null;
    target.linBuyType = null;
    target.etUsename = null;
    target.etIdnumber = null;
    target.tvPhone = null;
    target.etAddress = null;
    target.linAdress = null;
    target.etBrandnum = null;
    target.etPlatenum = null;
    target.etCarVin = null;
    target.etFadongNum = null;
    target.linGouPrice = null;
    target.linCarInfo = null;
    target.tvCardPrice = null;
    target.linFenQi = null;
    target.btnSave = null;
    target.linView = null;

    // Removing the listeners stops the views from holding the activity through target after
    // unbind.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;
    view2131755592.setOnClickListener(null);
    view2131755592 = null;

    this.target = null;
  }
}
