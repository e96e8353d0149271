/*
 * Binds the carpooling screen's views to fields of the target activity and wires two image views
 * to its click handler, then undoes it all in unbind. The constructor runs on the UI thread once
 * the layout holding these ids exists. Only the two clickable views are kept here, so that unbind
 * can remove their listeners. Unbind may be called once.
 */
package com.ixdatec.main.onecaraday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.youth.banner.Banner;

public class CarpoolingActivity_ViewBinding<T extends CarpoolingActivity> implements Unbinder {
  protected T target;

  private View backimageView;

  private View sousuoKuangView;

  @UiThread
  public CarpoolingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout missing any of these views breaks binding at once rather than on first use.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onViewClicked'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // Both listeners forward to the same onViewClicked, which has to tell backimage and
    // sousuoKuang apart by the clicked view. The debouncing base class ignores taps that follow
    // too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sousuo_kuang, "field 'sousuoKuang' and method 'onViewClicked'");
    target.sousuoKuang = Utils.castView(view, R.id.sousuo_kuang, "field 'sousuoKuang'", ImageView.class);
    sousuoKuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvPc = Utils.findRequiredViewAsType(source, R.id.rv_pc, "field 'rvPc'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.sousuoKuang = null;
    target.banner = null;
    target.rvPc = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvTime3 = null;

    // The listeners are removed because they capture target; otherwise the views would keep the
    // activity reachable after unbinding.
    backimageView.setOnClickListener(null);
    backimageView = null;
    sousuoKuangView.setOnClickListener(null);
    sousuoKuangView = null;

    this.target = null;
  }
}
