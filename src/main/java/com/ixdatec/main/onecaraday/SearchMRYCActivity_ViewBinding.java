/*
 * Connects SearchMRYCActivity's view fields to the views in a source layout and routes clicks on
 * back and cancel to onViewClicked. The constructor resolves each id and fails if a required view
 * is missing or has the wrong type. unbind reverses this by nulling the fields and removing the
 * two click listeners.
 */
package com.ixdatec.main.onecaraday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class SearchMRYCActivity_ViewBinding<T extends SearchMRYCActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener the constructor set on this view.
   */
  private View backView;

  private View cancelView;

  @UiThread
  public SearchMRYCActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Forwards the click to onViewClicked, which tells back and cancel apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.sousuoKuang = Utils.findRequiredViewAsType(source, R.id.sousuo_kuang, "field 'sousuoKuang'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvMs = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'tvMs'", TextView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.sousuoKuang = null;
    target.etName = null;
    target.cancel = null;
    target.tvMs = null;
    target.rvGoods = null;

    // Listeners are cleared so the views no longer hold the inner classes that reference target.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
