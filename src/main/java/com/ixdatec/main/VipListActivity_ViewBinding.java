package com.ixdatec.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.vip.shaixuan.ExpandMenuView;

public class VipListActivity_ViewBinding<T extends VipListActivity> implements Unbinder {
  protected T target;

  private View backimageView;

  private View toTopView;

  private View sousuoKuangView;

  @UiThread
  public VipListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandTabView, "field 'expandTabView'", ExpandMenuView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.l, "field 'contentLayout'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'listView'", PullableListView.class);
    target.pull = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pull'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.to_top, "field 'toTop' and method 'onClick'");
    target.toTop = Utils.castView(view, R.id.to_top, "field 'toTop'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backimage, "method 'onClick'");
    backimageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sousuo_kuang, "method 'onClick'");
    sousuoKuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandTabView = null;
    target.contentLayout = null;
    target.listView = null;
    target.pull = null;
    target.toTop = null;
    target.text = null;

    toTopView.setOnClickListener(null);
    toTopView = null;
    backimageView.setOnClickListener(null);
    backimageView = null;
    sousuoKuangView.setOnClickListener(null);
    sousuoKuangView = null;

    this.target = null;
  }
}
