/*
 * Binds the views of a car-info editing screen to the fields of a ModifyCarInfoActivity and sends
 * clicks on eight of them to its single onClick. unbind later undoes all of this. The constructor
 * looks up each view in source by id through Butter Knife's Utils, which throws if a required view
 * is missing or has the wrong type. Each clickable view is also kept in a private field so that
 * unbind can remove its listener. unbind may run only once, because it nulls target at its end and
 * a second call throws.
 */
package com.ixdatec.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

/**
 * T lets a subclass of ModifyCarInfoActivity reuse this binding, since only the fields and onClick
 * declared on ModifyCarInfoActivity are touched.
 */
public class ModifyCarInfoActivity_ViewBinding<T extends ModifyCarInfoActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses it as the marker that bindings are
   * still live.
   */
  protected T target;

  /**
   * These View fields hold the same objects that are cast into target's fields. They are kept here
   * only so unbind can detach the click listeners.
   */
  private View vipbackimageView;

  private View platechosView;

  private View ivTuView;

  private View tvCartypeView;

  private View ivCartypeView;

  private View tvBuyTimeView;

  private View ivBuyTimeView;

  private View btnSaveView;

  @UiThread
  public ModifyCarInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the uncast View is also needed to attach
    // the listener and to be stored below.
    view = Utils.findRequiredView(source, R.id.vipbackimage, "field 'vipbackimage' and method 'onClick'");
    target.vipbackimage = Utils.castView(view, R.id.vipbackimage, "field 'vipbackimage'", ImageView.class);
    vipbackimageView = view;
    // Butter Knife's debouncing listener ignores further clicks on any such listener until the
    // main thread has posted back. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and cast in a single call.
    target.wenzhang = Utils.findRequiredViewAsType(source, R.id.wenzhang, "field 'wenzhang'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.platechos, "field 'platechos' and method 'onClick'");
    target.platechos = Utils.castView(view, R.id.platechos, "field 'platechos'", TextView.class);
    platechosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tu, "field 'ivTu' and method 'onClick'");
    target.ivTu = Utils.castView(view, R.id.iv_tu, "field 'ivTu'", ImageView.class);
    ivTuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linPlatechos = Utils.findRequiredViewAsType(source, R.id.lin_platechos, "field 'linPlatechos'", LinearLayout.class);
    target.platenum = Utils.findRequiredViewAsType(source, R.id.platenum, "field 'platenum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cartype, "field 'tvCartype' and method 'onClick'");
    target.tvCartype = Utils.castView(view, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    tvCartypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cartype, "field 'ivCartype' and method 'onClick'");
    target.ivCartype = Utils.castView(view, R.id.iv_cartype, "field 'ivCartype'", ImageView.class);
    ivCartypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime' and method 'onClick'");
    target.tvBuyTime = Utils.castView(view, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    tvBuyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_buy_time, "field 'ivBuyTime' and method 'onClick'");
    target.ivBuyTime = Utils.castView(view, R.id.iv_buy_time, "field 'ivBuyTime'", ImageView.class);
    ivBuyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etMileage = Utils.findRequiredViewAsType(source, R.id.et_mileage, "field 'etMileage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the nulled View fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vipbackimage = null;
    target.wenzhang = null;
    target.title = null;
    target.platechos = null;
    target.ivTu = null;
    target.linPlatechos = null;
    target.platenum = null;
    target.tvCartype = null;
    target.ivCartype = null;
    target.tvBuyTime = null;
    target.ivBuyTime = null;
    target.etMileage = null;
    target.btnSave = null;

    // Clearing the listener before dropping the reference stops the view from keeping the
    // anonymous listener, and with it target, reachable.
    vipbackimageView.setOnClickListener(null);
    vipbackimageView = null;
    platechosView.setOnClickListener(null);
    platechosView = null;
    ivTuView.setOnClickListener(null);
    ivTuView = null;
    tvCartypeView.setOnClickListener(null);
    tvCartypeView = null;
    ivCartypeView.setOnClickListener(null);
    ivCartypeView = null;
    tvBuyTimeView.setOnClickListener(null);
    tvBuyTimeView = null;
    ivBuyTimeView.setOnClickListener(null);
    ivBuyTimeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
