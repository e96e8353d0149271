package com.ixdatec.mine.myagreement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class AgreementFragment_ViewBinding<T extends AgreementFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AgreementFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDescribe = null;

    this.target = null;
  }
}
