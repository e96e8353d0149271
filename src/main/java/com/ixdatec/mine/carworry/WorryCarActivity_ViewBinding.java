/*
 * Links WorryCarActivity's annotated fields and its click handler to views found under a source
 * view, following the ButterKnife binding pattern. The constructor looks up each required id,
 * casts the view to the field's type, and gives the three clickable ids a
 * DebouncingOnClickListener that forwards to target.onClick. Those three views are also kept in
 * fields of their own so that unbind can detach their listeners. unbind nulls every bound field
 * and works only once.
 */
package com.ixdatec.mine.carworry;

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

public class WorryCarActivity_ViewBinding<T extends WorryCarActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View ivBackimgView;

  private View lay1View;

  private View lay2View;

  @UiThread
  public WorryCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method for the error raised when no view with
    // this id exists in source.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    ivBackimgView = view;
    // ButterKnife's debouncing wrapper drops rapid repeat clicks before calling the activity's
    // onClick.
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
    lay1View = view;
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
    lay2View = view;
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
    // A second call fails here instead of dereferencing the nulled listener views.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");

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

    // Removing the listeners means the views no longer hold references back to the activity
    // through the forwarding callbacks.
    ivBackimgView.setOnClickListener(null);
    ivBackimgView = null;
    lay1View.setOnClickListener(null);
    lay1View = null;
    lay2View.setOnClickListener(null);
    lay2View = null;

    this.target = null;
  }
}
