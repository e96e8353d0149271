/*
 * Connects a StroeImgDetailActivity to the views in its layout. The constructor finds seven views
 * by id, stores each in a field of the target, and sends clicks on the back image, the code image
 * and the confirm text to the target's one onClick method. unbind undoes this by clearing the
 * target's fields, removing the three listeners and dropping the target. A binding can be cleared
 * only once, because a second call finds the target already null and throws.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class StroeImgDetailActivity_ViewBinding<T extends StroeImgDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove this view's listener after the target's own field has been set to
   * null.
   */
  private View backimageClickView;

  private View identifyingcodeImageClickView;

  private View tvSureClickView;

  @UiThread
  public StroeImgDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageClickView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed along, so the single onClick on the target can tell the three
        // clickable views apart by their ids.
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call, which throws with the field name
    // if the view is not of the expected class.
    target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.identifyingcode_image, "field 'identifyingcodeImage' and method 'onClick'");
    target.identifyingcodeImage = Utils.castView(view, R.id.identifyingcode_image, "field 'identifyingcodeImage'", ImageView.class);
    identifyingcodeImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.linCode = Utils.findRequiredViewAsType(source, R.id.lin_code, "field 'linCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind runs once per binding; a repeated call fails here before it can touch the listener
    // fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.ra = null;
    target.identifyingcodeImage = null;
    target.etCode = null;
    target.tvSure = null;
    target.ivResult = null;
    target.linCode = null;

    // Removing the listeners drops the anonymous listener objects, which hold the target, so the
    // views no longer keep the activity reachable.
    backimageClickView.setOnClickListener(null);
    backimageClickView = null;
    identifyingcodeImageClickView.setOnClickListener(null);
    identifyingcodeImageClickView = null;
    tvSureClickView.setOnClickListener(null);
    tvSureClickView = null;

    // Cleared last; the null target is what the check at the top of unbind treats as already
    // unbound.
    this.target = null;
  }
}
