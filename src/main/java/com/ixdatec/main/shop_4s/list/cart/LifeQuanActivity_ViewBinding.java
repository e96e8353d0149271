/*
 * Connects a LifeQuanActivity to its layout. The constructor looks up the required recycle view
 * and assigns it to the target, and routes debounced clicks on backimage to the target's onClick.
 * unbind may run once: it clears the target reference, the recycle field and the click listener,
 * and a second call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.list.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class LifeQuanActivity_ViewBinding<T extends LifeQuanActivity> implements Unbinder {
  protected T target;

  private View view2131755257;

  @UiThread
  public LifeQuanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
  }
}
