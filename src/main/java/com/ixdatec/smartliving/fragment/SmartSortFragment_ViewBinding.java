/*
 * Connects SmartSortFragment's fields to views in the inflated layout and routes taps on the
 * search field and the search row to its onClick; unbind undoes both.
 */
package com.ixdatec.smartliving.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class SmartSortFragment_ViewBinding<T extends SmartSortFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the listener set on this view.
   */
  private View view2131755691;

  private View view2131755688;

  @UiThread
  public SmartSortFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the view, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.seach_text, "field 'seachText' and method 'onClick'");
    target.seachText = Utils.castView(view, R.id.seach_text, "field 'seachText'", EditText.class);
    view2131755691 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.leftRecycle = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'leftRecycle'", RecyclerView.class);
    target.rightRecycle = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rightRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_search, "method 'onClick'");
    view2131755688 = view;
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
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seachText = null;
    target.leftRecycle = null;
    target.rightRecycle = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the fragment.
    view2131755691.setOnClickListener(null);
    view2131755691 = null;
    view2131755688.setOnClickListener(null);
    view2131755688 = null;

    this.target = null;
  }
}
