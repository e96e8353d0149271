/*
 * Binds CarDetailActivity's views by id and routes their clicks to its onClick. The constructor
 * finds each required view in source and casts it to the field's type. For the nine clickable
 * views it also keeps a reference and installs a DebouncingOnClickListener that forwards to
 * target.onClick. unbind reverses all of this and then clears target, so it can succeed only once,
 * after construction.
 */
package com.ixdatec.mine.carworry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.xiche.CustomScrollView;

public class CarDetailActivity_ViewBinding<T extends CarDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * These nine fields keep the clickable views so that unbind can detach their listeners later.
   */
  private View view2131755549;

  private View view2131755562;

  private View view2131755551;

  private View view2131755554;

  private View view2131755512;

  private View view2131755557;

  private View view2131755558;

  private View view2131755559;

  private View view2131755301;

  /**
   * Each lookup fails, naming the quoted field, when its id is missing from source, so the layout
   * must contain every id bound here.
   */
  @UiThread
  public CarDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A clickable view is found once as a View, kept for unbind, cast for the field, and given a
    // listener. Views that only need a field use findRequiredViewAsType directly.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    view2131755549 = view;
    // The debouncing listener ignores further clicks until its reset has been posted back to the
    // main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    view2131755562 = view;
    // With debouncing, a quick double tap on buy starts createOrderInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    target.ckThreeYear = Utils.findRequiredViewAsType(source, R.id.ck_three_year, "field 'ckThreeYear'", CheckBox.class);
    target.tvThreeYear = Utils.findRequiredViewAsType(source, R.id.tv_three_year, "field 'tvThreeYear'", TextView.class);
    target.ckFiveYear = Utils.findRequiredViewAsType(source, R.id.ck_five_year, "field 'ckFiveYear'", CheckBox.class);
    target.tvFiveYear = Utils.findRequiredViewAsType(source, R.id.tv_five_year, "field 'tvFiveYear'", TextView.class);
    // The shop text and the shop icon below both land in the same onClick case.
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    view2131755512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "field 'ivService' and method 'onClick'");
    target.ivService = Utils.castView(view, R.id.iv_service, "field 'ivService'", ImageView.class);
    view2131755557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sale, "field 'tvSale' and method 'onClick'");
    target.tvSale = Utils.castView(view, R.id.tv_sale, "field 'tvSale'", TextView.class);
    view2131755558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sale, "field 'ivSale' and method 'onClick'");
    target.ivSale = Utils.castView(view, R.id.iv_sale, "field 'ivSale'", ImageView.class);
    view2131755559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The whole term row is the click target. The checkboxes inside are bound only as fields, and
    // onClick changes their backgrounds.
    view = Utils.findRequiredView(source, R.id.lin_three_year, "field 'linThreeYear' and method 'onClick'");
    target.linThreeYear = Utils.castView(view, R.id.lin_three_year, "field 'linThreeYear'", LinearLayout.class);
    view2131755551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_five_year, "field 'linFiveYear' and method 'onClick'");
    target.linFiveYear = Utils.castView(view, R.id.lin_five_year, "field 'linFiveYear'", LinearLayout.class);
    view2131755554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivCartype = Utils.findRequiredViewAsType(source, R.id.iv_cartype, "field 'ivCartype'", ImageView.class);
    // ckAgree gets no listener, because onClick only reads its checked state.
    target.ckAgree = Utils.findRequiredViewAsType(source, R.id.ck_agree, "field 'ckAgree'", CheckBox.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Runs in order: every bound field is nulled, then each stored view loses its listener and its
   * reference, and finally target is cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first one nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBackimg = null;
    target.rl = null;
    target.view = null;
    target.btnBuy = null;
    target.scroll = null;
    target.ckThreeYear = null;
    target.tvThreeYear = null;
    target.ckFiveYear = null;
    target.tvFiveYear = null;
    target.tvService = null;
    target.ivService = null;
    target.tvSale = null;
    target.ivSale = null;
    target.linThreeYear = null;
    target.linFiveYear = null;
    target.tvName = null;
    target.tvPrice = null;
    target.ivCartype = null;
    target.ckAgree = null;
    target.tvDesc = null;
    target.tvAgreement = null;

    // Removing each listener drops the reference to target that the listener holds through
    // target.onClick.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755562.setOnClickListener(null);
    view2131755562 = null;
    view2131755551.setOnClickListener(null);
    view2131755551 = null;
    view2131755554.setOnClickListener(null);
    view2131755554 = null;
    view2131755512.setOnClickListener(null);
    view2131755512 = null;
    view2131755557.setOnClickListener(null);
    view2131755557 = null;
    view2131755558.setOnClickListener(null);
    view2131755558 = null;
    view2131755559.setOnClickListener(null);
    view2131755559 = null;
    view2131755301.setOnClickListener(null);
    view2131755301 = null;

    this.target = null;
  }
}
