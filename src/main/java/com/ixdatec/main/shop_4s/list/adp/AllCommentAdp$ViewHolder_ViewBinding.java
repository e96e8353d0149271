/*
 * Fills the five view fields of an AllCommentAdp.ViewHolder from one comment row. Each view is
 * looked up by id and cast, and the call throws with the field's name if a view is missing or has
 * the wrong class. No click listeners are set, so unbind only sets the fields to null and forgets
 * the target. Like the activity binding, it can be called only once.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.CircleImageView;

public class AllCommentAdp$ViewHolder_ViewBinding<T extends AllCommentAdp.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllCommentAdp$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHearer = Utils.findRequiredViewAsType(source, R.id.iv_hearer, "field 'ivHearer'", CircleImageView.class);
    target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvGoodComment = Utils.findRequiredViewAsType(source, R.id.tv_good_comment, "field 'tvGoodComment'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHearer = null;
    target.tvUsename = null;
    target.tvDate = null;
    target.tvGoodComment = null;
    target.recycle = null;

    this.target = null;
  }
}
