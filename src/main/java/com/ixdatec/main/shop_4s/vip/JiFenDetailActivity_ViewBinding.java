/*
 * Connects a JiFenDetailActivity to the views inside a given source view. The constructor looks up
 * each required view by id, casts it to the field's type and stores it on the target. It also
 * routes taps on the back image and on tvBuzu to the target's single onClick. unbind undoes all of
 * this: it clears every bound field, detaches both click listeners and drops the target. It is
 * valid only once after the constructor, and a second call throws IllegalStateException.
 */
package com.ixdatec.main.shop_4s.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class JiFenDetailActivity_ViewBinding<T extends JiFenDetailActivity> implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which also marks the binding
   * as cleared.
   */
  protected T target;

  /**
   * Keeps the backimage view so unbind can still remove its click listener after the target's
   * field has been nulled.
   */
  private View view2131755257;

  private View view2131755965;

  @UiThread
  public JiFenDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // The listener passes the tapped view to target.onClick, so onClick can tell the two clickable
    // views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.tvShengyu = Utils.findRequiredViewAsType(source, R.id.tv_shengyu, "field 'tvShengyu'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.linValue = Utils.findRequiredViewAsType(source, R.id.lin_value, "field 'linValue'", LinearLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    // tvBuzu is bound both as a field and as a click source, using the same lookup, cast, store
    // and listen steps as backimage.
    view = Utils.findRequiredView(source, R.id.tv_buzu, "field 'tvBuzu' and method 'onClick'");
    target.tvBuzu = Utils.castView(view, R.id.tv_buzu, "field 'tvBuzu'", TextView.class);
    view2131755965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuzuOne = Utils.findRequiredViewAsType(source, R.id.tv_buzu_one, "field 'tvBuzuOne'", TextView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here stops a second call from dereferencing
    // listener fields that are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.tvTitle = null;
    target.ra = null;
    target.ivSnapProductName = null;
    target.tvValue = null;
    target.tvLimit = null;
    target.tvShengyu = null;
    target.tvDate = null;
    target.tvJifen = null;
    target.tvShopname = null;
    target.tvName = null;
    target.linValue = null;
    target.recycle = null;
    target.tvBuzu = null;
    target.tvBuzuOne = null;
    target.cardview = null;

    // Listeners are removed through the stored views, not the target fields, because those fields
    // were nulled just above.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755965.setOnClickListener(null);
    view2131755965 = null;

    this.target = null;
  }
}
