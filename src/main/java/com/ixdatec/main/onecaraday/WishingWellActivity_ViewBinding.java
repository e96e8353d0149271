/*
 * Connects WishingWellActivity's annotated view fields and its onViewClicked handler to views
 * found under a source view. The constructor looks up each required view, casting it where a
 * specific type is needed, and gives the back, wishing and rule views debouncing click listeners
 * that forward to onViewClicked. Those three views are kept in fields so that unbind can detach
 * their listeners. unbind clears the activity's fields and the listeners, and a second call
 * throws.
 */
package com.ixdatec.main.onecaraday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class WishingWellActivity_ViewBinding<T extends WishingWellActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View backimageView;

  private View wishingView;

  private View ruleView;

  @UiThread
  public WishingWellActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that depend on this id and appears in the
    // error raised when the view is missing from the source.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onViewClicked'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding the clicked view,
    // so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.wishing, "field 'wishing' and method 'onViewClicked'");
    target.wishing = view;
    wishingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule, "field 'rule' and method 'onViewClicked'");
    target.rule = view;
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The tab layout and pager get no listeners, so no local reference to them is kept for unbind.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.wishing = null;
    target.rule = null;
    target.tabLayout = null;
    target.viewPager = null;

    backimageView.setOnClickListener(null);
    backimageView = null;
    wishingView.setOnClickListener(null);
    wishingView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;

    // Cleared last so that any later unbind call trips the guard above.
    this.target = null;
  }
}
