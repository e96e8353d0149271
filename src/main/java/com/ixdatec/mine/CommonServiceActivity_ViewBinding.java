/*
 * Binds the views of a CommonServiceActivity's layout into the activity's fields and sends clicks
 * on six of them (xicheBack, sousuoKuang, ivDingwei, etSearchName, linSearch, toTop) to the
 * activity's single onClick. The constructor finds each view by id in source and casts it to the
 * field's type; a missing view or a wrong type makes Butter Knife's Utils throw with the quoted
 * field text. Each clickable view is also kept in a private field so unbind can detach its
 * listener. unbind then clears all of it and may run only once.
 */
package com.ixdatec.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.vip.shaixuan.ShopExpandMenuView;

public class CommonServiceActivity_ViewBinding<T extends CommonServiceActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener. The other ...View fields below do
   * the same for their views.
   */
  private View xicheBackView;

  private View sousuoKuangView;

  private View dingweiView;

  private View etSearchNameView;

  private View linSearchView;

  private View toTopView;

  /**
   * Must run on the UI thread, after the layout that holds these ids has been inflated under
   * source.
   */
  @UiThread
  public CommonServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // Reused for each view that needs both a field and a click listener: the raw View is found
    // once, cast for the field, and kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.xiche_back, "field 'xicheBack' and method 'onClick'");
    target.xicheBack = Utils.castView(view, R.id.xiche_back, "field 'xicheBack'", ImageView.class);
    xicheBackView = view;
    // Butter Knife's debouncing listener filters taps that come in quick succession before it
    // forwards the click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sousuo_kuang, "field 'sousuoKuang' and method 'onClick'");
    target.sousuoKuang = Utils.castView(view, R.id.sousuo_kuang, "field 'sousuoKuang'", ImageView.class);
    sousuoKuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dingwei, "field 'ivDingwei' and method 'onClick'");
    target.ivDingwei = Utils.castView(view, R.id.iv_dingwei, "field 'ivDingwei'", ImageView.class);
    dingweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search EditText forwards clicks to onClick in the same way as the image buttons.
    view = Utils.findRequiredView(source, R.id.et_search_name, "field 'etSearchName' and method 'onClick'");
    target.etSearchName = Utils.castView(view, R.id.et_search_name, "field 'etSearchName'", EditText.class);
    etSearchNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_search, "field 'linSearch' and method 'onClick'");
    target.linSearch = Utils.castView(view, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
    linSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandTabView, "field 'expandTabView'", ShopExpandMenuView.class);
    target.seachText = Utils.findRequiredViewAsType(source, R.id.seach_text, "field 'seachText'", ClearEditText.class);
    target.showSearch = Utils.findRequiredViewAsType(source, R.id.show_search, "field 'showSearch'", LinearLayout.class);
    target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
    target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
    // The field names don't follow the ids here: content_view fills listView, refresh_view fills
    // pull, and l fills contentLayout. Renaming either side must keep these pairs matched.
    target.listView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'listView'", PullableListView.class);
    target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
    target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
    target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pull'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.to_top, "field 'toTop' and method 'onClick'");
    target.toTop = Utils.castView(view, R.id.to_top, "field 'toTop'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.l, "field 'contentLayout'", LinearLayout.class);
  }

  /**
   * Undoes everything the constructor set. CallSuper means a subclass that overrides this must
   * still call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call ends here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned is nulled, so the activity keeps no view references
    // after unbinding.
    target.text = null;
    target.xicheBack = null;
    target.sousuoKuang = null;
    target.ivDingwei = null;
    target.etSearchName = null;
    target.linSearch = null;
    target.expandTabView = null;
    target.seachText = null;
    target.showSearch = null;
    target.pullIcon = null;
    target.refreshingIcon = null;
    target.stateTv = null;
    target.stateIv = null;
    target.listView = null;
    target.pullupIcon = null;
    target.loadingIcon = null;
    target.loadstateTv = null;
    target.loadstateIv = null;
    target.pull = null;
    target.toTop = null;
    target.contentLayout = null;

    // Each listener is removed before its reference is dropped, so these views no longer hold
    // callbacks into the activity.
    xicheBackView.setOnClickListener(null);
    xicheBackView = null;
    sousuoKuangView.setOnClickListener(null);
    sousuoKuangView = null;
    dingweiView.setOnClickListener(null);
    dingweiView = null;
    etSearchNameView.setOnClickListener(null);
    etSearchNameView = null;
    linSearchView.setOnClickListener(null);
    linSearchView = null;
    toTopView.setOnClickListener(null);
    toTopView = null;

    // Cleared last, so the check at the top rejects any further call.
    this.target = null;
  }
}
