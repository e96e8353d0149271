/*
 * Binds the views of SmartIndexFragment's layout into that fragment's fields and sends clicks on
 * three of them to its onClick method. The constructor finds each view by id in the given root and
 * casts it to the field's type. For each clickable view it also keeps a reference and installs a
 * listener, and unbind later reverses all of this. A binding instance serves one target, and
 * unbind may run only once, since it clears target and throws on a second call.
 */
package com.ixdatec.smartliving.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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
import com.youth.banner.Banner;

public class SmartIndexFragment_ViewBinding<T extends SmartIndexFragment> implements Unbinder {
  protected T target;

  /**
   * The three click views are kept here so unbind can detach their listeners; the fragment fields
   * cannot be used for that, because unbind nulls them first.
   */
  private View backimageClick;

  private View seachTextClick;

  private View linSearchClick;

  @UiThread
  public SmartIndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type, and the quoted text names the field in the message; the debouncing listener passes
    // only one click through at a time to onClick.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    backimageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopHeader = Utils.findRequiredViewAsType(source, R.id.shop_header, "field 'shopHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.seach_text, "field 'seachText' and method 'onClick'");
    target.seachText = Utils.castView(view, R.id.seach_text, "field 'seachText'", EditText.class);
    seachTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rlYouyuemenu = Utils.findRequiredViewAsType(source, R.id.rl_youyuemenu, "field 'rlYouyuemenu'", RecyclerView.class);
    target.rlDuihui = Utils.findRequiredViewAsType(source, R.id.rl_duihui, "field 'rlDuihui'", RecyclerView.class);
    target.rlMiaosha = Utils.findRequiredViewAsType(source, R.id.rl_miaosha, "field 'rlMiaosha'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_search, "field 'linSearch' and method 'onClick'");
    target.linSearch = Utils.castView(view, R.id.lin_search, "field 'linSearch'", LinearLayout.class);
    linSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMiaosha = Utils.findRequiredViewAsType(source, R.id.tv_miaosha, "field 'tvMiaosha'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backimage = null;
    target.shopHeader = null;
    target.seachText = null;
    target.banner = null;
    target.rlYouyuemenu = null;
    target.rlDuihui = null;
    target.rlMiaosha = null;
    target.linSearch = null;
    target.tvMiaosha = null;

    backimageClick.setOnClickListener(null);
    backimageClick = null;
    seachTextClick.setOnClickListener(null);
    seachTextClick = null;
    linSearchClick.setOnClickListener(null);
    linSearchClick = null;

    this.target = null;
  }
}
