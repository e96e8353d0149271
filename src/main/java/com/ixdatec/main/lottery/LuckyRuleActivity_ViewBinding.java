/*
 * Binds LuckyRuleActivity's backimage field to its layout view and forwards that view's clicks to
 * onClick through a debouncing listener. unbind nulls the field and the listener. It throws
 * IllegalStateException on a second call, because target is already null by then.
 */
package com.ixdatec.main.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class LuckyRuleActivity_ViewBinding<T extends LuckyRuleActivity> implements Unbinder {
  protected T target;

  private View view2131755257;

  @UiThread
  public LuckyRuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    // castView checks that the found view is an ImageView before it is assigned to the field.
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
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
    // The null check makes unbind usable only once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backimage = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
  }
}
