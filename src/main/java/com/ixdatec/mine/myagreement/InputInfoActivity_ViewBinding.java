/*
 * Wires an InputInfoActivity to its inflated layout. The constructor looks up each required child
 * of source by id, casts it and stores it in the activity's fields. For eight of those views it
 * also installs a debouncing click listener that forwards to target.onClick. unbind reverses this:
 * it nulls every field the constructor set, detaches each listener, then clears target. Binding
 * must happen before unbind, and unbind can run only once; a second call throws.
 */
package com.ixdatec.mine.myagreement;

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

public class InputInfoActivity_ViewBinding<T extends InputInfoActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses its null value to detect that
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * Keeps the clickable view so unbind can detach its listener later; the seven view fields below
   * serve the same purpose for the other clickable views.
   */
  private View view2131755549;

  private View view2131755931;

  private View view2131755934;

  private View view2131755941;

  private View view2131755938;

  private View view2131755266;

  private View view2131755260;

  private View view2131755921;

  /**
   * Marked to run on the UI thread, because it touches views and sets listeners on them.
   */
  @UiThread
  public InputInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source; the
    // description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a layout change of widget type
    // fails here at bind time rather than later in the activity.
    target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
    view2131755549 = view;
    // The anonymous listener captures the constructor's final target parameter, not the field, so
    // nulling this.target alone would not release the activity; unbind must also clear each
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views route to the same onClick(View), so the activity must tell
        // them apart by the view it receives.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast; no listener is attached, so no view
    // field is kept for views bound this way.
    target.etUsename = Utils.findRequiredViewAsType(source, R.id.et_usename, "field 'etUsename'", EditText.class);
    target.etIdnumber = Utils.findRequiredViewAsType(source, R.id.et_idnumber, "field 'etIdnumber'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etBrandnum = Utils.findRequiredViewAsType(source, R.id.et_brandnum, "field 'etBrandnum'", EditText.class);
    target.etPlatenum = Utils.findRequiredViewAsType(source, R.id.et_platenum, "field 'etPlatenum'", EditText.class);
    target.etBatteryNum = Utils.findRequiredViewAsType(source, R.id.et_battery_num, "field 'etBatteryNum'", EditText.class);
    target.textZheng = Utils.findRequiredViewAsType(source, R.id.text_zheng, "field 'textZheng'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng' and method 'onClick'");
    target.ivZheng = Utils.castView(view, R.id.iv_zheng, "field 'ivZheng'", ImageView.class);
    view2131755931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStatuZheng = Utils.findRequiredViewAsType(source, R.id.tv_statu_zheng, "field 'tvStatuZheng'", TextView.class);
    target.flZheng = Utils.findRequiredViewAsType(source, R.id.fl_zheng, "field 'flZheng'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fan, "field 'ivFan' and method 'onClick'");
    target.ivFan = Utils.castView(view, R.id.iv_fan, "field 'ivFan'", ImageView.class);
    view2131755934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStatuFan = Utils.findRequiredViewAsType(source, R.id.tv_statu_fan, "field 'tvStatuFan'", TextView.class);
    target.flFan = Utils.findRequiredViewAsType(source, R.id.fl_fan, "field 'flFan'", RelativeLayout.class);
    target.textXingShi = Utils.findRequiredViewAsType(source, R.id.text_xing_shi, "field 'textXingShi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_xingshi, "field 'ivXingshi' and method 'onClick'");
    target.ivXingshi = Utils.castView(view, R.id.iv_xingshi, "field 'ivXingshi'", ImageView.class);
    view2131755938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStatuXingshi = Utils.findRequiredViewAsType(source, R.id.tv_statu_xingshi, "field 'tvStatuXingshi'", TextView.class);
    target.flXingshi = Utils.findRequiredViewAsType(source, R.id.fl_xingshi, "field 'flXingshi'", RelativeLayout.class);
    // The save button is bound like the image views: it is stored in a field and also gets a
    // forwarding click listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuyType = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tvBuyType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fapiao, "field 'ivFapiao' and method 'onClick'");
    target.ivFapiao = Utils.castView(view, R.id.iv_fapiao, "field 'ivFapiao'", ImageView.class);
    view2131755260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTaoPrice = Utils.findRequiredViewAsType(source, R.id.tv_tao_price, "field 'tvTaoPrice'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    // The whole linBuyTime row is clickable, not only its text, because the listener sits on the
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.lin_buy_time, "field 'linBuyTime' and method 'onClick'");
    target.linBuyTime = Utils.castView(view, R.id.lin_buy_time, "field 'linBuyTime'", LinearLayout.class);
    view2131755921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linView = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'linView'", LinearLayout.class);
    target.linBuyType = Utils.findRequiredViewAsType(source, R.id.lin_buy_type, "field 'linBuyType'", LinearLayout.class);
    target.linAdress = Utils.findRequiredViewAsType(source, R.id.lin_adress, "field 'linAdress'", LinearLayout.class);
    // The field etGouPrice is bound with the TextView type, so the activity's field must accept a
    // TextView.
    target.etGouPrice = Utils.findRequiredViewAsType(source, R.id.et_gou_price, "field 'etGouPrice'", TextView.class);
    target.linGouPrice = Utils.findRequiredViewAsType(source, R.id.lin_gou_price, "field 'linGouPrice'", LinearLayout.class);
    target.linYangChe = Utils.findRequiredViewAsType(source, R.id.lin_yang_che, "field 'linYangChe'", LinearLayout.class);
    target.tvBaozhiPrice = Utils.findRequiredViewAsType(source, R.id.tv_baozhi_price, "field 'tvBaozhiPrice'", TextView.class);
    target.linBaozhi = Utils.findRequiredViewAsType(source, R.id.lin_baozhi, "field 'linBaozhi'", LinearLayout.class);
    target.linCarInfo = Utils.findRequiredViewAsType(source, R.id.lin_car_info, "field 'linCarInfo'", LinearLayout.class);
    target.linUpload = Utils.findRequiredViewAsType(source, R.id.lin_upload, "field 'linUpload'", LinearLayout.class);
    target.tvFenQi = Utils.findRequiredViewAsType(source, R.id.tv_fen_qi, "field 'tvFenQi'", TextView.class);
    target.linFenQi = Utils.findRequiredViewAsType(source, R.id.lin_fen_qi, "field 'linFenQi'", LinearLayout.class);
    // This is the last clickable view bound, and it shares onClick with the others; its view is
    // kept in view2131755941.
    view = Utils.findRequiredView(source, R.id.iv_xingshi_fan, "field 'ivXingshiFan' and method 'onClick'");
    target.ivXingshiFan = Utils.castView(view, R.id.iv_xingshi_fan, "field 'ivXingshiFan'", ImageView.class);
    view2131755941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStatuXingfan = Utils.findRequiredViewAsType(source, R.id.tv_statu_xingfan, "field 'tvStatuXingfan'", TextView.class);
    target.rlFan = Utils.findRequiredViewAsType(source, R.id.rl_fan, "field 'rlFan'", RelativeLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, or the fields and
   * listeners would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a repeated unbind rather than calling setOnClickListener on the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field keeps the activity from holding the view tree after unbind; each
    // field set in the constructor has a matching line here.
    target.ivBackimg = null;
    target.etUsename = null;
    target.etIdnumber = null;
    target.etAddress = null;
    target.etBrandnum = null;
    target.etPlatenum = null;
    target.etBatteryNum = null;
    target.textZheng = null;
    target.ivZheng = null;
    target.tvStatuZheng = null;
    target.flZheng = null;
    target.ivFan = null;
    target.tvStatuFan = null;
    target.flFan = null;
    target.textXingShi = null;
    target.ivXingshi = null;
    target.tvStatuXingshi = null;
    target.flXingshi = null;
    target.btnSave = null;
    target.tvBuyType = null;
    target.ivFapiao = null;
    target.tvTaoPrice = null;
    target.tvPhone = null;
    target.tvBuyTime = null;
    target.linBuyTime = null;
    target.linView = null;
    target.linBuyType = null;
    target.linAdress = null;
    target.etGouPrice = null;
    target.linGouPrice = null;
    target.linYangChe = null;
    target.tvBaozhiPrice = null;
    target.linBaozhi = null;
    target.linCarInfo = null;
    target.linUpload = null;
    target.tvFenQi = null;
    target.linFenQi = null;
    target.ivXingshiFan = null;
    target.tvStatuXingfan = null;
    target.rlFan = null;

    // Detaching each listener breaks the reference from the view back to the activity through the
    // captured target.
    view2131755549.setOnClickListener(null);
    view2131755549 = null;
    view2131755931.setOnClickListener(null);
    view2131755931 = null;
    view2131755934.setOnClickListener(null);
    view2131755934 = null;
    view2131755938.setOnClickListener(null);
    view2131755938 = null;
    view2131755266.setOnClickListener(null);
    view2131755266 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755921.setOnClickListener(null);
    view2131755921 = null;
    view2131755941.setOnClickListener(null);
    view2131755941 = null;

    // Cleared last so that a later unbind sees null and throws at the check above.
    this.target = null;
  }
}
