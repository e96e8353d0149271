/*
 * Connects CardHomeActivity's annotated fields and click handler to views found under a source
 * view. Each required view is looked up by id and cast to the field's type; the quoted description
 * names the field in the error raised if the view is absent or of the wrong type. The back image
 * and the two tab rows get debouncing click listeners that forward to target.onClick, which
 * switches on the view id. unbind reverses this once: it nulls every bound field, detaches the
 * three listeners and clears target, so a second call throws.
 */
package com.ixdatec.main.safecard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.NoScrollViewPager;

public class CardHomeActivity_ViewBinding<T extends CardHomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target fields so unbind can still detach listeners after those fields are
   * nulled.
   */
  private View view2131755549;

  private View view2131755582;

  private View view2131755585;

  @UiThread
  public CardHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method because this one view serves
    // both bindings.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    view2131755549 = view;
    // The debouncing listener drops clicks that arrive in quick succession before passing the view
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.mViewPaper = Utils.findRequiredViewAsType(source, R.id.tab_paper, "field 'mViewPaper'", NoScrollViewPager.class);
    target.tabLine = Utils.findRequiredViewAsType(source, R.id.tab_line, "field 'tabLine'", TextView.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'radio1'", ImageView.class);
    target.tab_txt1 = Utils.findRequiredViewAsType(source, R.id.teb1_text, "field 'tab_txt1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay1, "field 'lay1' and method 'onClick'");
    target.lay1 = Utils.castView(view, R.id.lay1, "field 'lay1'", LinearLayout.class);
    view2131755582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'radio2'", ImageView.class);
    target.tab_txt2 = Utils.findRequiredViewAsType(source, R.id.teb2_text, "field 'tab_txt2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay2, "field 'lay2' and method 'onClick'");
    target.lay2 = Utils.castView(view, R.id.lay2, "field 'lay2'", LinearLayout.class);
    view2131755585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackimg = null;
    target.rl = null;
    target.view = null;
    target.mViewPaper = null;
    target.tabLine = null;
    target.radio1 = null;
    target.tab_txt1 = null;
    target.lay1 = null;
    target.radio2 = null;
    target.tab_txt2 = null;
    target.lay2 = null;
    target.llTab = null;

    // Listeners are removed through the stored references because the matching target fields were
    // just set to null.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755582.setOnClickListener(null);
    view2131755582 = null;
    view2131755585.setOnClickListener(null);
    view2131755585 = null;

    this.target = null;
  }
}
