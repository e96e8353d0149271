/*
 * Connects the fragment's layout to its fields and sends clicks on six of those views to the
 * fragment's one onClick method, then undoes all of it in unbind. The constructor looks up each
 * view by id inside the source view and stores it on the target. The six clickable views are also
 * kept in private fields here, so unbind can detach their listeners. unbind may run once per
 * binding; a second call throws.
 */
package com.ixdatec.main.shop_4s.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

/**
 * T lets the same binding serve the fragment or any subclass of it, since only the fields and
 * onClick that T inherits are touched.
 */
public class ShopSIntroduceFragment_ViewBinding<T extends ShopSIntroduceFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these six private fields holds one clickable view, kept only so unbind can clear its
   * listener later.
   */
  private View view2131756952;

  private View view2131756946;

  private View view2131756947;

  private View view2131756948;

  private View view2131756951;

  private View view2131755500;

  /**
   * Must run on the UI thread after the fragment's layout exists; a missing id makes ButterKnife's
   * findRequiredView throw, using the quoted description in the message.
   */
  @UiThread
  public ShopSIntroduceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    // The view is fetched once and reused for three jobs: the typed field, the private reference,
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.lin_prove_in, "field 'linProveIn' and method 'onClick'");
    target.linProveIn = Utils.castView(view, R.id.lin_prove_in, "field 'linProveIn'", LinearLayout.class);
    view2131756952 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one's
    // reset has been posted, so quick double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, so no type check is made for this id.
    target.viw = Utils.findRequiredView(source, R.id.viw, "field 'viw'");
    view = Utils.findRequiredView(source, R.id.lin_zheng_info, "field 'linZhengInfo' and method 'onClick'");
    target.linZhengInfo = Utils.castView(view, R.id.lin_zheng_info, "field 'linZhengInfo'", LinearLayout.class);
    view2131756946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_ma, "field 'linMa' and method 'onClick'");
    target.linMa = Utils.castView(view, R.id.lin_ma, "field 'linMa'", LinearLayout.class);
    view2131756947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tvShopPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_shop_phone, "field 'linShopPhone' and method 'onClick'");
    target.linShopPhone = Utils.castView(view, R.id.lin_shop_phone, "field 'linShopPhone'", LinearLayout.class);
    view2131756948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.linOpenTime = Utils.findRequiredViewAsType(source, R.id.lin_open_time, "field 'linOpenTime'", LinearLayout.class);
    target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_vr, "field 'linVr' and method 'onClick'");
    target.linVr = Utils.castView(view, R.id.lin_vr, "field 'linVr'", LinearLayout.class);
    view2131756951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same onClick receives this card's clicks as well, so the fragment must tell the six
    // views apart by their ids.
    view = Utils.findRequiredView(source, R.id.cardview, "field 'cardview' and method 'onClick'");
    target.cardview = Utils.castView(view, R.id.cardview, "field 'cardview'", CardView.class);
    view2131755500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super so the fields and listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the "already unbound" flag, which makes a repeated call fail loudly
    // instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the views of a destroyed fragment be garbage collected even
    // while the fragment object lives on.
    target.recycle = null;
    target.linProveIn = null;
    target.viw = null;
    target.linZhengInfo = null;
    target.linMa = null;
    target.tvShopPhone = null;
    target.linShopPhone = null;
    target.tvOpenTime = null;
    target.linOpenTime = null;
    target.tvShopname = null;
    target.linVr = null;
    target.cardview = null;

    // The listeners capture target, so each must be removed from its view before the reference is
    // dropped, or a view could still call into the fragment.
    view2131756952.setOnClickListener(null);
    view2131756952 = null;
    view2131756946.setOnClickListener(null);
    view2131756946 = null;
    view2131756947.setOnClickListener(null);
    view2131756947 = null;
    view2131756948.setOnClickListener(null);
    view2131756948 = null;
    view2131756951.setOnClickListener(null);
    view2131756951 = null;
    view2131755500.setOnClickListener(null);
    view2131755500 = null;

    // Cleared last, so the guard above trips on any later unbind.
    this.target = null;
  }
}
