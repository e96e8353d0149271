/*
 * Wires BuyInsuranceActivity's view fields to views found in a source layout and routes taps on
 * six of them to the activity's single onClick. The constructor needs the layout already in place:
 * it fills the target's fields, registers the listeners and keeps each clickable view in its own
 * field. unbind undoes this by nulling the target's fields, detaching the listeners and dropping
 * the target. After that, a further unbind call is rejected.
 */
package com.ixdatec.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class BuyInsuranceActivity_ViewBinding<T extends BuyInsuranceActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are also held here, not only in the target, so unbind can still reach them to
   * remove their listeners after the target's own fields are nulled.
   */
  private View view2131755257;

  private View view2131755517;

  private View view2131755520;

  private View view2131755533;

  private View view2131755527;

  private View view2131755530;

  @UiThread
  public BuyInsuranceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, if the id is absent from source. A layout
    // missing any of these ids therefore fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    // castView fails with the field description if the found view is not an ImageView.
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The debouncing listener filters rapid repeat taps before forwarding. Every clickable view
    // passes itself as p0, so onClick must tell the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so no extra field is kept for them;
    // unbind only nulls them on the target.
    target.etUsename = Utils.findRequiredViewAsType(source, R.id.et_usename, "field 'etUsename'", EditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.xingmingJ = Utils.findRequiredViewAsType(source, R.id.xingming_j, "field 'xingmingJ'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'onClick'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", RelativeLayout.class);
    view2131755517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.platechos = Utils.findRequiredViewAsType(source, R.id.platechos, "field 'platechos'", TextView.class);
    target.ivTu = Utils.findRequiredViewAsType(source, R.id.iv_tu, "field 'ivTu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_platechos, "field 'linPlatechos' and method 'onClick'");
    target.linPlatechos = Utils.castView(view, R.id.lin_platechos, "field 'linPlatechos'", LinearLayout.class);
    view2131755520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.platenum = Utils.findRequiredViewAsType(source, R.id.platenum, "field 'platenum'", EditText.class);
    target.etBrandnum = Utils.findRequiredViewAsType(source, R.id.et_brandnum, "field 'etBrandnum'", EditText.class);
    target.etShibie = Utils.findRequiredViewAsType(source, R.id.et_shibie, "field 'etShibie'", EditText.class);
    target.tvFadongji = Utils.findRequiredViewAsType(source, R.id.tv_fadongji, "field 'tvFadongji'", EditText.class);
    target.tvRegistDate = Utils.findRequiredViewAsType(source, R.id.tv_regist_date, "field 'tvRegistDate'", TextView.class);
    target.ivRegist = Utils.findRequiredViewAsType(source, R.id.iv_regist, "field 'ivRegist'", ImageView.class);
    target.tvDaoDate = Utils.findRequiredViewAsType(source, R.id.tv_dao_date, "field 'tvDaoDate'", TextView.class);
    target.ivDate = Utils.findRequiredViewAsType(source, R.id.iv_date, "field 'ivDate'", ImageView.class);
    // btnPrice shares the one onClick handler with the other five clickable views.
    view = Utils.findRequiredView(source, R.id.btn_price, "field 'btnPrice' and method 'onClick'");
    target.btnPrice = Utils.castView(view, R.id.btn_price, "field 'btnPrice'", Button.class);
    view2131755533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_regist_date, "field 'rlRegistDate' and method 'onClick'");
    target.rlRegistDate = Utils.castView(view, R.id.rl_regist_date, "field 'rlRegistDate'", RelativeLayout.class);
    view2131755527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dao_date, "field 'rlDaoDate' and method 'onClick'");
    target.rlDaoDate = Utils.castView(view, R.id.rl_dao_date, "field 'rlDaoDate'", RelativeLayout.class);
    view2131755530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linView = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'linView'", LinearLayout.class);
    target.svChexian = Utils.findRequiredViewAsType(source, R.id.sv_chexian, "field 'svChexian'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view, field by field, matching the set
    // assigned in the constructor.
    target.backimage = null;
    target.etUsename = null;
    target.tvCity = null;
    target.xingmingJ = null;
    target.city = null;
    target.platechos = null;
    target.ivTu = null;
    target.linPlatechos = null;
    target.platenum = null;
    target.etBrandnum = null;
    target.etShibie = null;
    target.tvFadongji = null;
    target.tvRegistDate = null;
    target.ivRegist = null;
    target.tvDaoDate = null;
    target.ivDate = null;
    target.btnPrice = null;
    target.etMobile = null;
    target.rlRegistDate = null;
    target.rlDaoDate = null;
    target.linView = null;
    target.svChexian = null;

    // Listeners are cleared because each anonymous listener captures target. If they stayed
    // attached, the views would keep the activity reachable after unbind.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755517.setOnClickListener(null);
    view2131755517 = null;
    view2131755520.setOnClickListener(null);
    view2131755520 = null;
    view2131755533.setOnClickListener(null);
    view2131755533 = null;
    view2131755527.setOnClickListener(null);
    view2131755527 = null;
    view2131755530.setOnClickListener(null);
    view2131755530 = null;

    // Cleared last, so the check at the top of unbind rejects any later call.
    this.target = null;
  }
}
