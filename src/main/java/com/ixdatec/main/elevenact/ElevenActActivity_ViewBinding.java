/*
 * Links the activity's layout views to its fields by id and wires five clickable views to the
 * activity's onClick through debouncing listeners; unbind reverses both. Each clickable view is
 * also kept in a field of its own so unbind can detach its listener. The constructor runs once on
 * the UI thread, and unbind may run only once, because a second call throws.
 */
package com.ixdatec.main.elevenact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class ElevenActActivity_ViewBinding<T extends ElevenActActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * The five view fields hold the back image, the right title text and the three go buttons, each
   * kept only so unbind can clear its click listener.
   */
  private View view2131755257;

  private View view2131755259;

  private View view2131755793;

  private View view2131755797;

  private View view2131755801;

  @UiThread
  public ElevenActActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, and the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // Every click listener forwards to the single onClick, which branches on the view id; the
    // debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are found and cast in one call and need no stored view field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131755259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivElevenProductOne = Utils.findRequiredViewAsType(source, R.id.iv_elevenProductOne, "field 'ivElevenProductOne'", ImageView.class);
    target.tvElevenProductOne = Utils.findRequiredViewAsType(source, R.id.tv_elevenProductOne, "field 'tvElevenProductOne'", TextView.class);
    target.tvElevenOnePrice = Utils.findRequiredViewAsType(source, R.id.tv_elevenOnePrice, "field 'tvElevenOnePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_elevenOneGo, "field 'tvElevenOneGo' and method 'onClick'");
    target.tvElevenOneGo = Utils.castView(view, R.id.tv_elevenOneGo, "field 'tvElevenOneGo'", TextView.class);
    view2131755793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivElevenProductTwo = Utils.findRequiredViewAsType(source, R.id.iv_elevenProductTwo, "field 'ivElevenProductTwo'", ImageView.class);
    target.tvElevenProductTwo = Utils.findRequiredViewAsType(source, R.id.tv_elevenProductTwo, "field 'tvElevenProductTwo'", TextView.class);
    target.tvElevenTwoPrice = Utils.findRequiredViewAsType(source, R.id.tv_elevenTwoPrice, "field 'tvElevenTwoPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_elevenTwoGo, "field 'tvElevenTwoGo' and method 'onClick'");
    target.tvElevenTwoGo = Utils.castView(view, R.id.tv_elevenTwoGo, "field 'tvElevenTwoGo'", TextView.class);
    view2131755797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivElevenProductThree = Utils.findRequiredViewAsType(source, R.id.iv_elevenProductThree, "field 'ivElevenProductThree'", ImageView.class);
    target.tvElevenProductThree = Utils.findRequiredViewAsType(source, R.id.tv_elevenProductThree, "field 'tvElevenProductThree'", TextView.class);
    target.tvElevenThreePrice = Utils.findRequiredViewAsType(source, R.id.tv_elevenThreePrice, "field 'tvElevenThreePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_elevenThreeGo, "field 'tvElevenThreeGo' and method 'onClick'");
    target.tvElevenThreeGo = Utils.castView(view, R.id.tv_elevenThreeGo, "field 'tvElevenThreeGo'", TextView.class);
    view2131755801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since every field below has already been nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.backimage = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivElevenProductOne = null;
    target.tvElevenProductOne = null;
    target.tvElevenOnePrice = null;
    target.tvElevenOneGo = null;
    target.ivElevenProductTwo = null;
    target.tvElevenProductTwo = null;
    target.tvElevenTwoPrice = null;
    target.tvElevenTwoGo = null;
    target.ivElevenProductThree = null;
    target.tvElevenProductThree = null;
    target.tvElevenThreePrice = null;
    target.tvElevenThreeGo = null;

    // Clearing the listeners removes the views' references back to the activity before the stored
    // views are dropped.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131755793.setOnClickListener(null);
    view2131755793 = null;
    view2131755797.setOnClickListener(null);
    view2131755797 = null;
    view2131755801.setOnClickListener(null);
    view2131755801 = null;

    this.target = null;
  }
}
