/*
 * Connects SmartOrderActivity's annotated view fields and its onClick handler to the views of an
 * inflated layout, and undoes that on unbind. The constructor finds each required id, casts it to
 * the field's type and assigns it to the target. For the four clickable views it also installs a
 * debounced listener that forwards to target.onClick. It keeps those four views so unbind can
 * remove their listeners after clearing every target field.
 */
package com.ixdatec.smartliving;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.xiche.CustomScrollView;

/**
 * Holds the bound activity and the four views that received click listeners. After unbind, target
 * is null.
 */
public class SmartOrderActivity_ViewBinding<T extends SmartOrderActivity> implements Unbinder {
  protected T target;

  private View backimageView;

  private View relDuihuanView;

  private View relAdressView;

  private View tvCommitView;

  @UiThread
  public SmartOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw with the quoted field and method
    // names in the message, so a layout change that drops a view fails at bind time.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    // Kept so unbind can remove this listener even after target.backimage has been cleared.
    backimageView = view;
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.myRecyle = Utils.findRequiredViewAsType(source, R.id.myRecyle, "field 'myRecyle'", MyRecycleview.class);
    target.tvElectron = Utils.findRequiredViewAsType(source, R.id.tv_electron, "field 'tvElectron'", TextView.class);
    target.tvUseQuan = Utils.findRequiredViewAsType(source, R.id.tv_use_quan, "field 'tvUseQuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_duihuan, "field 'relDuihuan' and method 'onClick'");
    target.relDuihuan = Utils.castView(view, R.id.rel_duihuan, "field 'relDuihuan'", RelativeLayout.class);
    relDuihuanView = view;
    // Routes coupon row taps to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvQuadress = Utils.findRequiredViewAsType(source, R.id.tv_quadress, "field 'tvQuadress'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_adress, "field 'relAdress' and method 'onClick'");
    target.relAdress = Utils.castView(view, R.id.rel_adress, "field 'relAdress'", LinearLayout.class);
    relAdressView = view;
    // The address row forwards to onClick, which opens the address picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvQuan = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'tvQuan'", TextView.class);
    target.tvHuan = Utils.findRequiredViewAsType(source, R.id.tv_huan, "field 'tvHuan'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    target.tvSureJifen = Utils.findRequiredViewAsType(source, R.id.tv_sure_jifen, "field 'tvSureJifen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // The commit button's taps are debounced too, which keeps a fast double tap from opening the
    // confirm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.linView = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'linView'", LinearLayout.class);
    target.linQuan = Utils.findRequiredViewAsType(source, R.id.lin_quan, "field 'linQuan'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because target is set to null at the end of
    // the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field on the activity, so code that runs on it after unbind sees null
    // views.
    target.backimage = null;
    target.myRecyle = null;
    target.tvElectron = null;
    target.tvUseQuan = null;
    target.relDuihuan = null;
    target.tvQuadress = null;
    target.tvAdress = null;
    target.relAdress = null;
    target.tvJifen = null;
    target.tvQuan = null;
    target.tvHuan = null;
    target.scroll = null;
    target.tvSureJifen = null;
    target.tvCommit = null;
    target.linView = null;
    target.linQuan = null;

    // Removes each listener before dropping the view reference, so the views no longer call into
    // the activity.
    backimageView.setOnClickListener(null);
    backimageView = null;
    relDuihuanView.setOnClickListener(null);
    relDuihuanView = null;
    relAdressView.setOnClickListener(null);
    relAdressView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    // Setting this to null is what marks the binding as cleared for the check at the start of
    // unbind.
    this.target = null;
  }
}
