/*
 * Connects OrderCompleteActivity's six view fields and sends clicks on backimage and tv_chakan to
 * its onClick. Each clickable view is found once, cast into its field, kept in a private field and
 * given a debouncing listener. The other views are found and cast in one step. unbind nulls the
 * fields, removes both listeners and clears target, throwing if it was already cleared.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class OrderCompleteActivity_ViewBinding<T extends OrderCompleteActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are held here so unbind can detach their listeners.
   */
  private View view2131755257;

  private View view2131756252;

  @UiThread
  public OrderCompleteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view is reported as
    // breaking both bindings.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a layout change of that view's
    // type fails at binding time rather than later.
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    // The same view object is kept, so the listener set next is the one unbind later clears.
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_chakan, "field 'tvChakan' and method 'onClick'");
    target.tvChakan = Utils.castView(view, R.id.tv_chakan, "field 'tvChakan'", TextView.class);
    view2131756252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.rel = null;
    target.tvChakan = null;
    target.ivOrder = null;
    target.tvMsg = null;
    target.tvTitle = null;

    // The listeners are removed only after the fields are nulled. The kept view references stay
    // valid because they are separate from the target's fields.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131756252.setOnClickListener(null);
    view2131756252 = null;

    this.target = null;
  }
}
