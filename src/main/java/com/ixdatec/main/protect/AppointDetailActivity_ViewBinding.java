/*
 * Binds AppointDetailActivity's view fields to a source view. It routes clicks from eight views
 * (shopBack, fenxiang, shanfu, toComment, go_map, phone, chakan, backimage) to one
 * target.onClick(View), which gets the clicked view so it can tell them apart. The constructor
 * looks up every id as required, so a missing id throws. Each clickable view is also kept in a
 * private field so unbind can detach its listener. unbind nulls all thirty-one target fields, then
 * the listeners and stored views, then target, and throws if called a second time.
 */
package com.ixdatec.main.protect;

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
import com.ixdatec.main.MyListView;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.utils.imagecycleview.ImageCycleView;

public class AppointDetailActivity_ViewBinding<T extends AppointDetailActivity> implements Unbinder {
  protected T target;

  /**
   * One stored view per click-bound id, kept only for unbind.
   */
  private View view2131755319;

  private View view2131755320;

  private View view2131755326;

  private View view2131755327;

  private View view2131755333;

  private View view2131755274;

  private View view2131755340;

  private View view2131755257;

  @UiThread
  public AppointDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step and throws if the id is missing or the
    // view has a different type.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", ImageCycleView.class);
    // The inline assignment leaves the found view in the local view, which the next two steps
    // store and attach the listener to.
    target.shopBack = Utils.castView(view = Utils.findRequiredView(source, R.id.shop_back, "field 'shopBack' and method 'onClick'"), R.id.shop_back, "field 'shopBack'", ImageView.class);
    view2131755319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through so the shared onClick can branch on which one
        // fired.
        target.onClick(p0);
      }
    });
    target.fenxiang = Utils.castView(view = Utils.findRequiredView(source, R.id.fenxiang, "field 'fenxiang' and method 'onClick'"), R.id.fenxiang, "field 'fenxiang'", ImageView.class);
    view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.run_time = Utils.findRequiredViewAsType(source, R.id.run_time, "field 'run_time'", TextView.class);
    target.l1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'l1'", LinearLayout.class);
    target.shop_service_xiche = Utils.findRequiredViewAsType(source, R.id.shop_service_xiche, "field 'shop_service_xiche'", TextView.class);
    target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", LinearLayout.class);
    target.shop_title = Utils.findRequiredViewAsType(source, R.id.shop_title, "field 'shop_title'", TextView.class);
    // A TextView gets the same click routing as the image and layout views, since any View can
    // take a listener.
    target.shanfu = Utils.castView(view = Utils.findRequiredView(source, R.id.shanfu, "field 'shanfu' and method 'onClick'"), R.id.shanfu, "field 'shanfu'", TextView.class);
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.l2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l2'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.buyNum = Utils.findRequiredViewAsType(source, R.id.buyNum, "field 'buyNum'", TextView.class);
    target.tv_isopenspm = Utils.findRequiredViewAsType(source, R.id.tv_isopenspm, "field 'tv_isopenspm'", TextView.class);
    target.ll_supermarket = Utils.findRequiredViewAsType(source, R.id.ll_supermarket, "field 'll_supermarket'", LinearLayout.class);
    // The field is toComment but the id is to_comment; binding goes by id, so renaming either side
    // alone breaks the lookup.
    target.toComment = Utils.castView(view = Utils.findRequiredView(source, R.id.to_comment, "field 'toComment' and method 'onClick'"), R.id.to_comment, "field 'toComment'", LinearLayout.class);
    view2131755327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shop_address = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shop_address'", TextView.class);
    target.go_map = Utils.castView(view = Utils.findRequiredView(source, R.id.go_map, "field 'go_map' and method 'onClick'"), R.id.go_map, "field 'go_map'", LinearLayout.class);
    view2131755333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = Utils.castView(view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onClick'"), R.id.phone, "field 'phone'", LinearLayout.class);
    view2131755274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.l4 = Utils.findRequiredViewAsType(source, R.id.l4, "field 'l4'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.comment_list = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'comment_list'", MyListView.class);
    target.chakan = Utils.castView(view = Utils.findRequiredView(source, R.id.chakan, "field 'chakan' and method 'onClick'"), R.id.chakan, "field 'chakan'", TextView.class);
    view2131755340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field named view is bound to id scroll as a CustomScrollView, apart from the local view
    // variable used for click wiring.
    target.view = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'view'", CustomScrollView.class);
    // Clicks here go to the same onClick as the other seven views, not to a separate back handler.
    target.backimage = Utils.castView(view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'"), R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shop_header = Utils.findRequiredViewAsType(source, R.id.shop_header, "field 'shop_header'", RelativeLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // If an earlier lookup throws, this and any later fields stay unassigned and no further
    // listeners are attached.
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the guard and all the nulling below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulled in the constructor's order, so after unbind the activity holds no view references.
    target.mAdView = null;
    target.shopBack = null;
    target.fenxiang = null;
    target.run_time = null;
    target.l1 = null;
    target.shop_service_xiche = null;
    target.leixing = null;
    target.shop_title = null;
    target.shanfu = null;
    target.l2 = null;
    target.comment = null;
    target.buyNum = null;
    target.tv_isopenspm = null;
    target.ll_supermarket = null;
    target.toComment = null;
    target.shop_address = null;
    target.go_map = null;
    target.phone = null;
    target.distance = null;
    target.l4 = null;
    target.layout = null;
    target.myListView = null;
    target.text = null;
    target.v = null;
    target.comment_list = null;
    target.chakan = null;
    target.view = null;
    target.backimage = null;
    target.shop_header = null;
    target.price = null;
    target.tvNoComment = null;

    // Each listener is an anonymous class that captures target. Clearing it before dropping the
    // view cuts the path from the view tree back to the activity.
    view2131755319.setOnClickListener(null);
    view2131755319 = null;
    view2131755320.setOnClickListener(null);
    view2131755320 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
    view2131755327.setOnClickListener(null);
    view2131755327 = null;
    view2131755333.setOnClickListener(null);
    view2131755333 = null;
    view2131755274.setOnClickListener(null);
    view2131755274 = null;
    view2131755340.setOnClickListener(null);
    view2131755340 = null;
    view2131755257.setOnClickListener(null);
    view2131755257 = null;

    // Cleared last, so a repeated unbind hits the guard at the top instead of dereferencing null
    // fields.
    this.target = null;
  }
}
