/*
 * Connects LuckLotteryActivity to its inflated view tree. The constructor finds each required view
 * under source, casts it to its field's type and assigns it to the target. It also gives the three
 * clickable views a DebouncingOnClickListener that forwards to target.onClick. unbind reverses
 * this and can run only once: a second call finds target null and throws IllegalStateException.
 */
package com.ixdatec.main.elevenact;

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

public class LuckLotteryActivity_ViewBinding<T extends LuckLotteryActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these three fields holds one clickable view set in the constructor, kept so unbind can
   * remove its listener.
   */
  private View view2131755257;

  private View view2131755259;

  private View view2131756048;

  /**
   * Utils.findRequiredView fails with the given description if an id is missing from source, so
   * every listed id must exist in the layout. The three click targets are first found as plain
   * View, so the same object can be stored, cast and given a listener.
   */
  @UiThread
  public LuckLotteryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131755259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    target.ivJiangpinOne = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_one, "field 'ivJiangpinOne'", ImageView.class);
    target.ivJiangpinTwo = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_two, "field 'ivJiangpinTwo'", ImageView.class);
    target.ivJiangpinThree = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_three, "field 'ivJiangpinThree'", ImageView.class);
    target.ivJiangpinEight = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_eight, "field 'ivJiangpinEight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_choujiang, "field 'ivChoujiang' and method 'onClick'");
    target.ivChoujiang = Utils.castView(view, R.id.iv_choujiang, "field 'ivChoujiang'", ImageView.class);
    view2131756048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ivJiangpinFour = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_four, "field 'ivJiangpinFour'", ImageView.class);
    target.ivJiangpinSeven = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_seven, "field 'ivJiangpinSeven'", ImageView.class);
    target.ivJiangpinSix = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_six, "field 'ivJiangpinSix'", ImageView.class);
    target.ivJiangpinFive = Utils.findRequiredViewAsType(source, R.id.iv_jiangpin_five, "field 'ivJiangpinFive'", ImageView.class);
  }

  /**
   * Clears all fourteen view fields and removes the three listeners, so the activity stops holding
   * these views. target is nulled last, which makes a repeated call throw. Subclasses overriding
   * this must call it because of CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rel = null;
    target.ivJiangpinOne = null;
    target.ivJiangpinTwo = null;
    target.ivJiangpinThree = null;
    target.ivJiangpinEight = null;
    target.ivChoujiang = null;
    target.tvScore = null;
    target.ivJiangpinFour = null;
    target.ivJiangpinSeven = null;
    target.ivJiangpinSix = null;
    target.ivJiangpinFive = null;

    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131756048.setOnClickListener(null);
    view2131756048 = null;

    this.target = null;
  }
}
