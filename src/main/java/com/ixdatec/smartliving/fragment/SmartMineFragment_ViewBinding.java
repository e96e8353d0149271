/*
 * Binds SmartMineFragment's layout views into its fields and wires ten clickable views to its
 * single onClick handler. The constructor finds every view by id in the inflated root and assigns
 * the typed ones to the fragment. For each clickable view it also stores the view in a private
 * field and installs a listener that forwards the clicked view. unbind nulls every fragment field,
 * then uses the stored click views to remove their listeners, and finally clears target; calling
 * it twice throws.
 */
package com.ixdatec.smartliving.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.CircleImageView;

public class SmartMineFragment_ViewBinding<T extends SmartMineFragment> implements Unbinder {
  /**
   * The fragment being bound; it is null only after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each ...Click field keeps a clickable view apart from the fragment field, because unbind nulls
   * the fragment fields before it detaches listeners.
   */
  private View addshowBackClick;

  private View relJifenClick;

  private View llQuanClick;

  private View rlOrder1Click;

  private View rlOrder2Click;

  private View rlOrder3Click;

  private View linSearchAllClick;

  private View rlOrder4Click;

  private View rlOrder5Click;

  private View rlOrder6Click;

  /**
   * Must run on the UI thread. source is the root view the fragment inflated, and every lookup
   * below throws if its id is absent or the view is of a different class, with the quoted text
   * naming the field or method in the message.
   */
  @UiThread
  public SmartMineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addshow_back, "field 'addshowBack' and method 'onClick'");
    target.addshowBack = Utils.castView(view, R.id.addshow_back, "field 'addshowBack'", ImageView.class);
    addshowBackClick = view;
    // The debouncing listener lets one click through at a time and hands the clicked view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one call.
    target.re = Utils.findRequiredViewAsType(source, R.id.re, "field 're'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llYouhui = Utils.findRequiredViewAsType(source, R.id.ll_youhui, "field 'llYouhui'", LinearLayout.class);
    target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.llLibao = Utils.findRequiredViewAsType(source, R.id.ll_libao, "field 'llLibao'", LinearLayout.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_jifen, "field 'relJifen' and method 'onClick'");
    target.relJifen = Utils.castView(view, R.id.rel_jifen, "field 'relJifen'", RelativeLayout.class);
    relJifenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDuihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tvDuihuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_quan, "field 'llQuan' and method 'onClick'");
    target.llQuan = Utils.castView(view, R.id.ll_quan, "field 'llQuan'", LinearLayout.class);
    llQuanClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cardOne = Utils.findRequiredViewAsType(source, R.id.card_one, "field 'cardOne'", CardView.class);
    // rlOrder1 through rlOrder5 follow the same find, cast, store and listen steps as the back
    // button.
    view = Utils.findRequiredView(source, R.id.rl_order1, "field 'rlOrder1' and method 'onClick'");
    target.rlOrder1 = Utils.castView(view, R.id.rl_order1, "field 'rlOrder1'", RelativeLayout.class);
    rlOrder1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order2, "field 'rlOrder2' and method 'onClick'");
    target.rlOrder2 = Utils.castView(view, R.id.rl_order2, "field 'rlOrder2'", RelativeLayout.class);
    rlOrder2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDaipj = Utils.findRequiredViewAsType(source, R.id.tv_daipj, "field 'tvDaipj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_order3, "field 'rlOrder3' and method 'onClick'");
    target.rlOrder3 = Utils.castView(view, R.id.rl_order3, "field 'rlOrder3'", RelativeLayout.class);
    rlOrder3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_search_all, "field 'linSearchAll' and method 'onClick'");
    target.linSearchAll = Utils.castView(view, R.id.lin_search_all, "field 'linSearchAll'", LinearLayout.class);
    linSearchAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order4, "field 'rlOrder4' and method 'onClick'");
    target.rlOrder4 = Utils.castView(view, R.id.rl_order4, "field 'rlOrder4'", RelativeLayout.class);
    rlOrder4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order5, "field 'rlOrder5' and method 'onClick'");
    target.rlOrder5 = Utils.castView(view, R.id.rl_order5, "field 'rlOrder5'", RelativeLayout.class);
    rlOrder5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_order6 is looked up only for its click handler; the fragment has no field for it, so
    // nothing is assigned here and unbind has no fragment field to clear for it.
    view = Utils.findRequiredView(source, R.id.rl_order6, "method 'onClick'");
    rlOrder6Click = view;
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
    // Throws on a second call because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment drop its views while it stays alive after its view is
    // destroyed.
    target.addshowBack = null;
    target.re = null;
    target.ivIcon = null;
    target.tvName = null;
    target.llYouhui = null;
    target.tvTicketNo = null;
    target.tvJifen = null;
    target.llLibao = null;
    target.tvCardNo = null;
    target.relJifen = null;
    target.tvDuihuan = null;
    target.llQuan = null;
    target.cardOne = null;
    target.rlOrder1 = null;
    target.rlOrder2 = null;
    target.tvDaipj = null;
    target.rlOrder3 = null;
    target.tvGrade = null;
    target.ivGrade = null;
    target.linSearchAll = null;
    target.rlOrder4 = null;
    target.rlOrder5 = null;

    // Removing each listener stops the views from holding the anonymous listener, which keeps a
    // reference to target.
    addshowBackClick.setOnClickListener(null);
    addshowBackClick = null;
    relJifenClick.setOnClickListener(null);
    relJifenClick = null;
    llQuanClick.setOnClickListener(null);
    llQuanClick = null;
    rlOrder1Click.setOnClickListener(null);
    rlOrder1Click = null;
    rlOrder2Click.setOnClickListener(null);
    rlOrder2Click = null;
    rlOrder3Click.setOnClickListener(null);
    rlOrder3Click = null;
    linSearchAllClick.setOnClickListener(null);
    linSearchAllClick = null;
    rlOrder4Click.setOnClickListener(null);
    rlOrder4Click = null;
    rlOrder5Click.setOnClickListener(null);
    rlOrder5Click = null;
    rlOrder6Click.setOnClickListener(null);
    rlOrder6Click = null;

    // Cleared last, so the state check above catches any later call.
    this.target = null;
  }
}
