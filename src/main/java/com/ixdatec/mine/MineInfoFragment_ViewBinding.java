/*
 * Binds the views of one inflated layout onto the fields of a MineInfoFragment, wires eighteen of
 * those views to the fragment's single onClick method, and undoes both on request. The constructor
 * looks up each view by resource id inside the given source view, checks it against the field's
 * declared type and stores it on the target. For each clickable view it also keeps the untyped
 * View in a private field so the listener can be removed later. unbind is meant to run once, after
 * the constructor has finished. It clears every bound field on the target, detaches each stored
 * listener and drops the target reference.
 */
package com.ixdatec.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.mine.progress.CircleProgress;
import com.ixdatec.utils.CircleImageView;

/**
 * The bound on T lets the same binding serve MineInfoFragment or any subclass of it. Between
 * construction and unbind it holds a reference to the target and to every view that received a
 * listener.
 */
public class MineInfoFragment_ViewBinding<T extends MineInfoFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value is how unbind tells that
   * it has already run, so nothing else should set it to null.
   */
  protected T target;

  /**
   * Each ...Clickable field holds the View that received a listener. It is kept apart from the
   * typed field on the target because unbind nulls the target fields first and still needs these
   * references afterwards to detach the listeners.
   */
  private View ivSettingClickable;

  private View ivMsgClickable;

  private View ivQiadaoClickable;

  private View ivAcVipClickable;

  private View ivWashVipClickable;

  private View llYouhuiClickable;

  private View llLibaoClickable;

  private View llJifenClickable;

  private View tvAllOrderClickable;

  private View rlOrder1Clickable;

  private View rlOrder2Clickable;

  private View rlOrder3Clickable;

  private View rlOrder4Clickable;

  private View relDuihuanClickable;

  private View relAicheClickable;

  private View relConcernClickable;

  private View relKaijiangClickable;

  private View relElectronClickable;

  /**
   * Must run on the UI thread. If a required id is absent from source, or the view found there is
   * not of the expected class, the Utils lookups throw IllegalStateException with the quoted field
   * description in the message. Binding then stops partway, with the earlier fields already set on
   * the target.
   */
  @UiThread
  public MineInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivInfoHead = Utils.findRequiredViewAsType(source, R.id.iv_info_head, "field 'ivInfoHead'", ImageView.class);
    // Reused for every clickable binding. It first holds the untyped result of findRequiredView,
    // which is then cast for the target field and also kept as the listener holder.
    View view;
    // The description names both the field and the onClick method, so a failed lookup reports
    // every binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
    // castView checks that the view found above is an ImageView before assigning it. The same
    // object is both the typed field and the listener holder, so the two can never refer to
    // different views.
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingClickable = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any
    // debounced listener is still pending on the main thread. A fast double tap therefore runs
    // doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eighteen listeners call the same target.onClick and pass it the clicked view, so the
        // fragment must tell the sources apart from that view. For example, a tap on rl_order3
        // reaches doClick with the rl_order3 view as p0, which is forwarded unchanged.
        target.onClick(p0);
      }
    });
    // Fields bound with findRequiredViewAsType get no listener. They are found and type-checked in
    // one call, and unbind only has to null them.
    target.tvMsgnum = Utils.findRequiredViewAsType(source, R.id.tv_msgnum, "field 'tvMsgnum'", TextView.class);
    target.tvMsgnum2 = Utils.findRequiredViewAsType(source, R.id.tv_msgnum2, "field 'tvMsgnum2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onClick'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    ivMsgClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    // pg is checked against the CircleProgress class, so the layout must use that view class at
    // this id or binding fails here.
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", CircleProgress.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_qiadao, "field 'ivQiadao' and method 'onClick'");
    target.ivQiadao = Utils.castView(view, R.id.iv_qiadao, "field 'ivQiadao'", ImageView.class);
    ivQiadaoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewLine is typed as a plain View. It is found without a cast, so any view class is accepted
    // at this id.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_acVip, "field 'ivAcVip' and method 'onClick'");
    target.ivAcVip = Utils.castView(view, R.id.iv_acVip, "field 'ivAcVip'", ImageView.class);
    ivAcVipClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_washVip, "field 'ivWashVip' and method 'onClick'");
    target.ivWashVip = Utils.castView(view, R.id.iv_washVip, "field 'ivWashVip'", ImageView.class);
    ivWashVipClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linWashVip = Utils.findRequiredViewAsType(source, R.id.lin_washVip, "field 'linWashVip'", LinearLayout.class);
    target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_youhui, "field 'llYouhui' and method 'onClick'");
    target.llYouhui = Utils.castView(view, R.id.ll_youhui, "field 'llYouhui'", LinearLayout.class);
    llYouhuiClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
    target.tvLibao = Utils.findRequiredViewAsType(source, R.id.tv_libao, "field 'tvLibao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_libao, "field 'llLibao' and method 'onClick'");
    target.llLibao = Utils.castView(view, R.id.ll_libao, "field 'llLibao'", LinearLayout.class);
    llLibaoClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jifen, "field 'llJifen' and method 'onClick'");
    target.llJifen = Utils.castView(view, R.id.ll_jifen, "field 'llJifen'", LinearLayout.class);
    llJifenClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvAllOrder is a TextView that takes clicks, so its cast is checked against TextView rather
    // than a layout class.
    view = Utils.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder' and method 'onClick'");
    target.tvAllOrder = Utils.castView(view, R.id.tv_all_order, "field 'tvAllOrder'", TextView.class);
    tvAllOrderClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    // rl_order1 through rl_order4 each get their own listener, but all four end in the same
    // onClick call, differing only in the view passed.
    view = Utils.findRequiredView(source, R.id.rl_order1, "field 'rlOrder1' and method 'onClick'");
    target.rlOrder1 = Utils.castView(view, R.id.rl_order1, "field 'rlOrder1'", RelativeLayout.class);
    rlOrder1Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order2, "field 'rlOrder2' and method 'onClick'");
    target.rlOrder2 = Utils.castView(view, R.id.rl_order2, "field 'rlOrder2'", RelativeLayout.class);
    rlOrder2Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDaipj = Utils.findRequiredViewAsType(source, R.id.tv_daipj, "field 'tvDaipj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_order3, "field 'rlOrder3' and method 'onClick'");
    target.rlOrder3 = Utils.castView(view, R.id.rl_order3, "field 'rlOrder3'", RelativeLayout.class);
    rlOrder3Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order4, "field 'rlOrder4' and method 'onClick'");
    target.rlOrder4 = Utils.castView(view, R.id.rl_order4, "field 'rlOrder4'", RelativeLayout.class);
    rlOrder4Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAllorder = Utils.findRequiredViewAsType(source, R.id.ll_allorder, "field 'llAllorder'", LinearLayout.class);
    target.ivDuihuan = Utils.findRequiredViewAsType(source, R.id.iv_duihuan, "field 'ivDuihuan'", ImageView.class);
    target.tvDuihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tvDuihuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_duihuan, "field 'relDuihuan' and method 'onClick'");
    target.relDuihuan = Utils.castView(view, R.id.rel_duihuan, "field 'relDuihuan'", RelativeLayout.class);
    relDuihuanClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAiche = Utils.findRequiredViewAsType(source, R.id.iv_aiche, "field 'ivAiche'", ImageView.class);
    target.tvAiche = Utils.findRequiredViewAsType(source, R.id.tv_aiche, "field 'tvAiche'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_aiche, "field 'relAiche' and method 'onClick'");
    target.relAiche = Utils.castView(view, R.id.rel_aiche, "field 'relAiche'", RelativeLayout.class);
    relAicheClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivConcern = Utils.findRequiredViewAsType(source, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_concern, "field 'relConcern' and method 'onClick'");
    target.relConcern = Utils.castView(view, R.id.rel_concern, "field 'relConcern'", RelativeLayout.class);
    relConcernClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // scroll must be a ScrollView, or the typed lookup throws before the remaining fields are
    // bound.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.tvBaifenbi = Utils.findRequiredViewAsType(source, R.id.tv_baifenbi, "field 'tvBaifenbi'", TextView.class);
    target.ivKaijiang = Utils.findRequiredViewAsType(source, R.id.iv_kaijiang, "field 'ivKaijiang'", ImageView.class);
    target.tvKaijiang = Utils.findRequiredViewAsType(source, R.id.tv_kaijiang, "field 'tvKaijiang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_kaijiang, "field 'relKaijiang' and method 'onClick'");
    target.relKaijiang = Utils.castView(view, R.id.rel_kaijiang, "field 'relKaijiang'", RelativeLayout.class);
    relKaijiangClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivElectron = Utils.findRequiredViewAsType(source, R.id.iv_electron, "field 'ivElectron'", ImageView.class);
    target.tvElectron = Utils.findRequiredViewAsType(source, R.id.tv_electron, "field 'tvElectron'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_electron, "field 'relElectron' and method 'onClick'");
    target.relElectron = Utils.castView(view, R.id.rel_electron, "field 'relElectron'", RelativeLayout.class);
    relElectronClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvExit is bound last and, unlike the rel_ rows above, gets no listener here. Reaching this
    // line means every required id was found.
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation. It may succeed only once per
   * binding, because the second call finds target already null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy, so the rest of the method uses a reference that was checked for null
    // once.
    T target = this.target;
    // Guards against a second call. Without it, the listener removal below would fail on the
    // already-nulled Clickable fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Sets all 51 fields that the constructor bound back to null, so the fragment no longer holds
    // the old view hierarchy. Any fragment code that reads these fields after this point sees
    // null.
    target.ivInfoHead = null;
    target.ivSetting = null;
    target.tvMsgnum = null;
    target.tvMsgnum2 = null;
    target.ivMsg = null;
    target.rlHeader = null;
    target.pg = null;
    target.ivIcon = null;
    target.rlIcon = null;
    target.ivQiadao = null;
    target.viewLine = null;
    target.tvName = null;
    target.tvPhone = null;
    target.ivAcVip = null;
    target.tvVip = null;
    target.ivWashVip = null;
    target.linWashVip = null;
    target.tvYouhui = null;
    target.llYouhui = null;
    target.tvTicketNo = null;
    target.tvLibao = null;
    target.llLibao = null;
    target.tvCardNo = null;
    target.tvJifen = null;
    target.llJifen = null;
    target.tvAllOrder = null;
    target.tvTishi = null;
    target.rlOrder1 = null;
    target.rlOrder2 = null;
    target.tvDaipj = null;
    target.rlOrder3 = null;
    target.rlOrder4 = null;
    target.llAllorder = null;
    target.ivDuihuan = null;
    target.tvDuihuan = null;
    target.relDuihuan = null;
    target.ivAiche = null;
    target.tvAiche = null;
    target.relAiche = null;
    target.ivConcern = null;
    target.tvConcern = null;
    target.relConcern = null;
    target.scroll = null;
    target.tvBaifenbi = null;
    target.ivKaijiang = null;
    target.tvKaijiang = null;
    target.relKaijiang = null;
    target.ivElectron = null;
    target.tvElectron = null;
    target.relElectron = null;
    target.tvExit = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the fragment. Each Clickable field is then nulled so the binding itself holds no view
    // either.
    ivSettingClickable.setOnClickListener(null);
    ivSettingClickable = null;
    ivMsgClickable.setOnClickListener(null);
    ivMsgClickable = null;
    ivQiadaoClickable.setOnClickListener(null);
    ivQiadaoClickable = null;
    ivAcVipClickable.setOnClickListener(null);
    ivAcVipClickable = null;
    ivWashVipClickable.setOnClickListener(null);
    ivWashVipClickable = null;
    llYouhuiClickable.setOnClickListener(null);
    llYouhuiClickable = null;
    llLibaoClickable.setOnClickListener(null);
    llLibaoClickable = null;
    llJifenClickable.setOnClickListener(null);
    llJifenClickable = null;
    tvAllOrderClickable.setOnClickListener(null);
    tvAllOrderClickable = null;
    rlOrder1Clickable.setOnClickListener(null);
    rlOrder1Clickable = null;
    rlOrder2Clickable.setOnClickListener(null);
    rlOrder2Clickable = null;
    rlOrder3Clickable.setOnClickListener(null);
    rlOrder3Clickable = null;
    rlOrder4Clickable.setOnClickListener(null);
    rlOrder4Clickable = null;
    relDuihuanClickable.setOnClickListener(null);
    relDuihuanClickable = null;
    relAicheClickable.setOnClickListener(null);
    relAicheClickable = null;
    relConcernClickable.setOnClickListener(null);
    relConcernClickable = null;
    relKaijiangClickable.setOnClickListener(null);
    relKaijiangClickable = null;
    relElectronClickable.setOnClickListener(null);
    relElectronClickable = null;

    // Cleared last. A repeat call to unbind then stops at the guard above instead of running on
    // the cleared fields.
    this.target = null;
  }
}
