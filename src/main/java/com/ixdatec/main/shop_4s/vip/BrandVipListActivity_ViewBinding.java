/*
 * Connects BrandVipListActivity's annotated fields to the views in a source view and forwards
 * clicks on five of those views to the activity's onClick. The constructor looks up each id and
 * stores the view in the target field, keeping the clickable views so that unbind can later detach
 * their listeners. unbind clears every field and listener and then drops the target, so any later
 * call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class BrandVipListActivity_ViewBinding<T extends BrandVipListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listeners it set on these views.
   */
  private View backimageView;

  private View tvZhuanshuView;

  private View linChargeView;

  private View linJifenView;

  private View linServiceView;

  /**
   * Looks up each id with findRequiredView or findRequiredViewAsType, which throw with the quoted
   * field description when the id is missing or the view has a different type. It must run on the
   * UI thread.
   */
  @UiThread
  public BrandVipListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageView = view;
    // DebouncingOnClickListener blocks clicks that come in quick succession before it calls
    // target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler only get their field set and are not kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivHearer = Utils.findRequiredViewAsType(source, R.id.iv_hearer, "field 'ivHearer'", ImageView.class);
    target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
    target.tvHuiyuan = Utils.findRequiredViewAsType(source, R.id.tv_huiyuan, "field 'tvHuiyuan'", TextView.class);
    target.linInfo = Utils.findRequiredViewAsType(source, R.id.lin_info, "field 'linInfo'", LinearLayout.class);
    target.tvChongzhi = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi, "field 'tvChongzhi'", TextView.class);
    target.tvGoodname = Utils.findRequiredViewAsType(source, R.id.tv_goodname, "field 'tvGoodname'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_zhuanshu, "field 'tvZhuanshu' and method 'onClick'");
    target.tvZhuanshu = Utils.castView(view, R.id.tv_zhuanshu, "field 'tvZhuanshu'", ImageView.class);
    tvZhuanshuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_charge, "field 'linCharge' and method 'onClick'");
    target.linCharge = Utils.castView(view, R.id.lin_charge, "field 'linCharge'", LinearLayout.class);
    linChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_jifen, "field 'linJifen' and method 'onClick'");
    target.linJifen = Utils.castView(view, R.id.lin_jifen, "field 'linJifen'", LinearLayout.class);
    linJifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_service, "field 'linService' and method 'onClick'");
    target.linService = Utils.castView(view, R.id.lin_service, "field 'linService'", LinearLayout.class);
    linServiceView = view;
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
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.ivHearer = null;
    target.tvUsename = null;
    target.tvHuiyuan = null;
    target.linInfo = null;
    target.tvChongzhi = null;
    target.tvGoodname = null;
    target.tvScore = null;
    target.tvService = null;
    target.recycle = null;
    target.swipeLayout = null;
    target.tvZhuanshu = null;
    target.linCharge = null;
    target.linJifen = null;
    target.linService = null;

    // Each anonymous listener holds the target, so a listener left on its view would keep the
    // activity reachable for as long as that view is.
    backimageView.setOnClickListener(null);
    backimageView = null;
    tvZhuanshuView.setOnClickListener(null);
    tvZhuanshuView = null;
    linChargeView.setOnClickListener(null);
    linChargeView = null;
    linJifenView.setOnClickListener(null);
    linJifenView = null;
    linServiceView.setOnClickListener(null);
    linServiceView = null;

    this.target = null;
  }
}
