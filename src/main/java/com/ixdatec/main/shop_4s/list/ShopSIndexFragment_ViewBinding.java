/*
 * Binds viw and web from the fragment's layout, casts web to LargeImageView and sends debounced
 * clicks on web to the fragment's onClick; unbind reverses all of this.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.shizhefei.view.largeimage.LargeImageView;

public class ShopSIndexFragment_ViewBinding<T extends ShopSIndexFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the web view so that unbind can remove its click listener after the field is cleared.
   */
  private View view2131755404;

  @UiThread
  public ShopSIndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viw = Utils.findRequiredView(source, R.id.viw, "field 'viw'");
    view = Utils.findRequiredView(source, R.id.web, "field 'web' and method 'onClick'");
    target.web = Utils.castView(view, R.id.web, "field 'web'", LargeImageView.class);
    view2131755404 = view;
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
    // target is cleared last, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viw = null;
    target.web = null;

    view2131755404.setOnClickListener(null);
    view2131755404 = null;

    this.target = null;
  }
}
