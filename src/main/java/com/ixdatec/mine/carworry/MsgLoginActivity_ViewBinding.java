/*
 * Connects MsgLoginActivity's annotated fields to the views in a given source view and routes
 * clicks on four of them to the activity's onClick. The constructor finds and casts each view,
 * failing when a required view is missing or of the wrong type. It keeps the clickable views so
 * unbind can remove their listeners, clear the activity's fields and drop the target; a second
 * unbind throws.
 */
package com.ixdatec.mine.carworry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.ClearEditText;

public class MsgLoginActivity_ViewBinding<T extends MsgLoginActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set in the constructor.
   */
  private View backimgClick;

  private View btnYzmClick;

  private View lognBnClick;

  private View tvAgreementClick;

  @UiThread
  public MsgLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimg, "field 'backimg' and method 'onClick'");
    target.backimg = Utils.castView(view, R.id.backimg, "field 'backimg'", ImageView.class);
    backimgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one call.
    target.txtReg = Utils.findRequiredViewAsType(source, R.id.txt_reg, "field 'txtReg'", TextView.class);
    target.cetCodeUsername = Utils.findRequiredViewAsType(source, R.id.cet_code_username, "field 'cetCodeUsername'", ClearEditText.class);
    target.cetCodePassword = Utils.findRequiredViewAsType(source, R.id.cet_code_password, "field 'cetCodePassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_yzm, "field 'btnYzm' and method 'onClick'");
    target.btnYzm = Utils.castView(view, R.id.btn_yzm, "field 'btnYzm'", TextView.class);
    btnYzmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCodeLogin = Utils.findRequiredViewAsType(source, R.id.ll_code_login, "field 'llCodeLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.logn_bn, "field 'lognBn' and method 'onClick'");
    target.lognBn = Utils.castView(view, R.id.logn_bn, "field 'lognBn'", Button.class);
    lognBnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementClick = view;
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
    // Guards against unbinding twice, because the click views below are already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimg = null;
    target.txtReg = null;
    target.cetCodeUsername = null;
    target.cetCodePassword = null;
    target.btnYzm = null;
    target.llCodeLogin = null;
    target.lognBn = null;
    target.tvAgreement = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backimgClick.setOnClickListener(null);
    backimgClick = null;
    btnYzmClick.setOnClickListener(null);
    btnYzmClick = null;
    lognBnClick.setOnClickListener(null);
    lognBnClick = null;
    tvAgreementClick.setOnClickListener(null);
    tvAgreementClick = null;

    this.target = null;
  }
}
