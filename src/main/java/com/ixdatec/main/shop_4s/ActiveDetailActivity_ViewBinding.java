/*
 * Links ActiveDetailActivity's annotated fields to views inside a given root view and sends clicks
 * on five of them to the activity's onClick. The constructor finds each required view by id and
 * casts it to its field's type; for each clickable view it keeps a private reference and installs
 * a DebouncingOnClickListener. unbind undoes all of this: it nulls every target field, removes the
 * five listeners, and clears target, so a second call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.youth.banner.Banner;

/**
 * The generic bound lets the same binding serve ActiveDetailActivity or any subclass of it.
 */
public class ActiveDetailActivity_ViewBinding<T extends ActiveDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it for null to detect a second call.
   */
  protected T target;

  /**
   * Holds the back image so unbind can remove its click listener.
   */
  private View view2131755257;

  /**
   * Holds the address text view so unbind can remove its listener.
   */
  private View view2131755272;

  /**
   * Holds the join text view so unbind can remove its listener.
   */
  private View view2131755283;

  /**
   * Holds the comment row so unbind can remove its listener.
   */
  private View view2131755275;

  /**
   * Holds the address icon so unbind can remove its listener.
   */
  private View view2131755273;

  /**
   * Must run on the main thread; source is the root searched for every id.
   */
  @UiThread
  public ActiveDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported by those
    // names.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // cannot start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five listeners call the same onClick, which switches on the clicked view's id.
        target.onClick(clicked);
      }
    });
    // Views without a click handler are found and cast in one step and need no stored reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvVipPrice'", TextView.class);
    target.tvMinger = Utils.findRequiredViewAsType(source, R.id.tv_minger, "field 'tvMinger'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_adress, "field 'tvAdress' and method 'onClick'");
    target.tvAdress = Utils.castView(view, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    view2131755272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvGoodComment = Utils.findRequiredViewAsType(source, R.id.tv_good_comment, "field 'tvGoodComment'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_part, "field 'tvPart' and method 'onClick'");
    target.tvPart = Utils.castView(view, R.id.tv_part, "field 'tvPart'", TextView.class);
    view2131755283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivHearer = Utils.findRequiredViewAsType(source, R.id.iv_hearer, "field 'ivHearer'", ImageView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_comment, "field 'linComment' and method 'onClick'");
    target.linComment = Utils.castView(view, R.id.lin_comment, "field 'linComment'", LinearLayout.class);
    view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_adress, "field 'ivAdress' and method 'onClick'");
    target.ivAdress = Utils.castView(view, R.id.iv_adress, "field 'ivAdress'", ImageView.class);
    view2131755273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.linPinlun = Utils.findRequiredViewAsType(source, R.id.lin_pinlun, "field 'linPinlun'", LinearLayout.class);
    target.tvUnpart = Utils.findRequiredViewAsType(source, R.id.tv_unpart, "field 'tvUnpart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target into a local before the check lets the rest of the method use it after
    // this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.banner = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvVipPrice = null;
    target.tvMinger = null;
    target.tvTime = null;
    target.tvAdress = null;
    target.phone = null;
    target.tvUsename = null;
    target.tvDate = null;
    target.tvGoodComment = null;
    target.recycle = null;
    target.webview = null;
    target.tvPart = null;
    target.ivHearer = null;
    target.tvCommentNum = null;
    target.ivTitle = null;
    target.linComment = null;
    target.ivAdress = null;
    target.linPinlun = null;
    target.tvUnpart = null;

    // Each listener is removed before its reference is nulled, since the reference is needed to
    // reach the view.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755272.setOnClickListener(null);
    view2131755272 = null;
    view2131755283.setOnClickListener(null);
    view2131755283 = null;
    view2131755275.setOnClickListener(null);
    view2131755275 = null;
    view2131755273.setOnClickListener(null);
    view2131755273 = null;

    // Cleared last, which marks the binding as released for the check above.
    this.target = null;
  }
}
