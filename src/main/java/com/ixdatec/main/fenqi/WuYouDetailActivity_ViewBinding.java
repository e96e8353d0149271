/*
 * Binds WuYouDetailActivity's annotated fields to views found under a root view and forwards taps
 * to the activity. Seven views (back image, car type, year, service, sale, agreement and commit)
 * each get a DebouncingOnClickListener that calls target.onClick, so one switch in the activity
 * handles every tap. The constructor resolves each view by id, failing if it is missing or of the
 * wrong type. unbind reverses this: it nulls every bound field, detaches the seven listeners, and
 * finally clears target. Calling unbind a second time throws.
 */
package com.ixdatec.main.fenqi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class WuYouDetailActivity_ViewBinding<T extends WuYouDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each *Click field holds a view that received a listener, so unbind can detach exactly those
   * seven.
   */
  private View ivBackimgClick;

  private View relCarTypeClick;

  private View relYearClick;

  private View linServiceClick;

  private View linSaleClick;

  private View tvAgreementClick;

  private View tvCommitClick;

  @UiThread
  public WuYouDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views share one pattern: fetch the view, cast it to the field's type, keep it for
    // unbind, then attach the forwarding listener. The description string names both the field and
    // the method, and it appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    ivBackimgClick = view;
    // DebouncingOnClickListener drops a tap that arrives while a previous tap from the bound views
    // is still pending. Every forwarded tap passes the clicked view, so target.onClick can tell
    // the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are fetched and type-checked in one call, and their fields are
    // assigned directly.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.linCarType = Utils.findRequiredViewAsType(source, R.id.lin_car_type, "field 'linCarType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_carType, "field 'relCarType' and method 'onClick'");
    target.relCarType = Utils.castView(view, R.id.rel_carType, "field 'relCarType'", RelativeLayout.class);
    relCarTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.linCarYear = Utils.findRequiredViewAsType(source, R.id.lin_car_year, "field 'linCarYear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rel_year, "field 'relYear' and method 'onClick'");
    target.relYear = Utils.castView(view, R.id.rel_year, "field 'relYear'", RelativeLayout.class);
    relYearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_service, "field 'linService' and method 'onClick'");
    target.linService = Utils.castView(view, R.id.lin_service, "field 'linService'", LinearLayout.class);
    linServiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
    target.ivSale = Utils.findRequiredViewAsType(source, R.id.iv_sale, "field 'ivSale'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_sale, "field 'linSale' and method 'onClick'");
    target.linSale = Utils.castView(view, R.id.lin_sale, "field 'linSale'", LinearLayout.class);
    linSaleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is bound as a plain field with no listener here. Any reaction to its checked
    // state must come from the activity itself.
    target.ckAgree = Utils.findRequiredViewAsType(source, R.id.ck_agree, "field 'ckAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linBuy = Utils.findRequiredViewAsType(source, R.id.lin_buy, "field 'linBuy'", LinearLayout.class);
    // The web view is the last binding. If this id or any earlier one is missing from the layout,
    // construction stops with an exception before the remaining fields are set.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied into a local because this.target is cleared at the end, and the local keeps
    // the field resets below working.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every bound field to null stops the activity from holding views after unbinding.
    // Code in the activity that runs later will see null for these fields.
    target.ivBackimg = null;
    target.rl = null;
    target.view = null;
    target.ivImg = null;
    target.tvCartype = null;
    target.linCarType = null;
    target.relCarType = null;
    target.tvYear = null;
    target.linCarYear = null;
    target.relYear = null;
    target.tvService = null;
    target.ivService = null;
    target.linService = null;
    target.tvSale = null;
    target.ivSale = null;
    target.linSale = null;
    target.ckAgree = null;
    target.tvAgreement = null;
    target.tvPrice = null;
    target.tvCommit = null;
    target.linBuy = null;
    target.webView = null;

    // Each listener is removed before its reference is dropped, so none of the seven views can
    // still call target.onClick.
    ivBackimgClick.setOnClickListener(null);
    ivBackimgClick = null;
    relCarTypeClick.setOnClickListener(null);
    relCarTypeClick = null;
    relYearClick.setOnClickListener(null);
    relYearClick = null;
    linServiceClick.setOnClickListener(null);
    linServiceClick = null;
    linSaleClick.setOnClickListener(null);
    linSaleClick = null;
    tvAgreementClick.setOnClickListener(null);
    tvAgreementClick = null;
    tvCommitClick.setOnClickListener(null);
    tvCommitClick = null;

    // Clearing target last is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
