package com.ixdatec.main.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ActBagActivity_ViewBinding<T extends ActBagActivity> implements Unbinder {
  protected T target;

  private View view2131755257;

  private View view2131755259;

  private View view2131755330;

  private View view2131755331;

  private View view2131755335;

  @UiThread
  public ActBagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131755259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fapiao, "field 'ivFapiao' and method 'onClick'");
    target.ivFapiao = Utils.castView(view, R.id.iv_fapiao, "field 'ivFapiao'", ImageView.class);
    view2131755330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_insurance, "field 'ivInsurance' and method 'onClick'");
    target.ivInsurance = Utils.castView(view, R.id.iv_insurance, "field 'ivInsurance'", ImageView.class);
    view2131755331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etUsename = Utils.findRequiredViewAsType(source, R.id.et_usename, "field 'etUsename'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.linAdress = Utils.findRequiredViewAsType(source, R.id.lin_adress, "field 'linAdress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivFapiao = null;
    target.ivInsurance = null;
    target.etUsename = null;
    target.etPhone = null;
    target.etAddress = null;
    target.btnSave = null;
    target.ra = null;
    target.linAdress = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131755330.setOnClickListener(null);
    view2131755330 = null;
    view2131755331.setOnClickListener(null);
    view2131755331 = null;
    view2131755335.setOnClickListener(null);
    view2131755335 = null;

    this.target = null;
  }
}
