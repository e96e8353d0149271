/*
 * Attaches MyLoveCarActivity to its layout. The constructor looks up each annotated view in
 * source, casts it to the declared type and stores it on target. Seven views get listeners that
 * forward every click to target.onClick: the back icon, right title, add-car icon, load-time row,
 * buy-time row, search button and city row. Each of these seven is also kept in a field of this
 * class. unbind clears every view field on the target and detaches the seven listeners; a second
 * call throws.
 */
package com.ixdatec.mine.insurance;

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
import com.ixdatec.main.MyRecycleview;
import com.ixdatec.main.xiche.CustomScrollView;
import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

public class MyLoveCarActivity_ViewBinding<T extends MyLoveCarActivity> implements Unbinder {
  /**
   * Held until unbind, so that a repeated call can be detected by this being null.
   */
  protected T target;

  /**
   * These seven fields exist only so unbind can detach the click listeners set in the constructor.
   */
  private View view2131755257;

  private View view2131755259;

  private View view2131756149;

  private View view2131756161;

  private View view2131755921;

  private View view2131756164;

  private View view2131756163;

  @UiThread
  public MyLoveCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing from source; the quoted
    // description names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
    // castView checks the found view against the given class, so a layout element of another type
    // fails here rather than later in the activity.
    target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
    view2131755257 = view;
    // Every listener in this constructor forwards to the same target.onClick, which must tell the
    // views apart by id; the debouncing base class filters rapid repeat clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    // Here the right view is bound as a TextView, so the layout's tv_right must be a TextView or a
    // subclass of it.
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131755259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any element type with this id is accepted.
    target.viw = Utils.findRequiredView(source, R.id.viw, "field 'viw'");
    view = Utils.findRequiredView(source, R.id.iv_add_car, "field 'ivAddCar' and method 'onClick'");
    target.ivAddCar = Utils.castView(view, R.id.iv_add_car, "field 'ivAddCar'", ImageView.class);
    view2131756149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields bound with findRequiredViewAsType get the lookup and the cast in one call, and they
    // get no listener.
    target.linAddCar = Utils.findRequiredViewAsType(source, R.id.lin_add_car, "field 'linAddCar'", LinearLayout.class);
    target.relView = Utils.findRequiredViewAsType(source, R.id.rel_view, "field 'relView'", RelativeLayout.class);
    // The banner pager and zoom indicator are only found and cast here; any setup of them is left
    // to the activity.
    target.loopViewpager = Utils.findRequiredViewAsType(source, R.id.loop_viewpager, "field 'loopViewpager'", BannerViewPager.class);
    target.bottomScaleLayout = Utils.findRequiredViewAsType(source, R.id.bottom_scale_layout, "field 'bottomScaleLayout'", ZoomIndicator.class);
    target.recyMiantab = Utils.findRequiredViewAsType(source, R.id.recy_miantab, "field 'recyMiantab'", RecyclerView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.linVolume = Utils.findRequiredViewAsType(source, R.id.lin_volume, "field 'linVolume'", LinearLayout.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.linYear = Utils.findRequiredViewAsType(source, R.id.lin_year, "field 'linYear'", LinearLayout.class);
    target.tvKuanxing = Utils.findRequiredViewAsType(source, R.id.tv_kuanxing, "field 'tvKuanxing'", TextView.class);
    target.linKuanxing = Utils.findRequiredViewAsType(source, R.id.lin_kuanxing, "field 'linKuanxing'", LinearLayout.class);
    target.etXingchen = Utils.findRequiredViewAsType(source, R.id.et_xingchen, "field 'etXingchen'", EditText.class);
    target.linXingchen = Utils.findRequiredViewAsType(source, R.id.lin_xingchen, "field 'linXingchen'", LinearLayout.class);
    target.tvLoadTime = Utils.findRequiredViewAsType(source, R.id.tv_load_time, "field 'tvLoadTime'", TextView.class);
    // The click listener goes on the load-time row, not its text view, so a tap anywhere on the
    // row reaches onClick.
    view = Utils.findRequiredView(source, R.id.lin_load_time, "field 'linLoadTime' and method 'onClick'");
    target.linLoadTime = Utils.castView(view, R.id.lin_load_time, "field 'linLoadTime'", LinearLayout.class);
    view2131756161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_buy_time, "field 'linBuyTime' and method 'onClick'");
    target.linBuyTime = Utils.castView(view, R.id.lin_buy_time, "field 'linBuyTime'", LinearLayout.class);
    view2131755921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search button's view is stored in view2131756163 and the city row's in view2131756164;
    // unbind relies on each field holding the view whose listener it clears.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131756163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.platechos = Utils.findRequiredViewAsType(source, R.id.platechos, "field 'platechos'", TextView.class);
    target.ivTu = Utils.findRequiredViewAsType(source, R.id.iv_tu, "field 'ivTu'", ImageView.class);
    target.etPlatenum = Utils.findRequiredViewAsType(source, R.id.et_platenum, "field 'etPlatenum'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_city, "field 'linCity' and method 'onClick'");
    target.linCity = Utils.castView(view, R.id.lin_city, "field 'linCity'", LinearLayout.class);
    view2131756164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCarVpn = Utils.findRequiredViewAsType(source, R.id.et_car_vpn, "field 'etCarVpn'", EditText.class);
    target.linCarVpn = Utils.findRequiredViewAsType(source, R.id.lin_car_vpn, "field 'linCarVpn'", LinearLayout.class);
    target.etCarEngine = Utils.findRequiredViewAsType(source, R.id.et_car_engine, "field 'etCarEngine'", EditText.class);
    target.linCarEngine = Utils.findRequiredViewAsType(source, R.id.lin_car_engine, "field 'linCarEngine'", LinearLayout.class);
    // MyRecycleview and CustomScrollView are the app's own view classes, so the layout must use
    // those exact types, or subclasses, for these ids.
    target.recycleCarinfo = Utils.findRequiredViewAsType(source, R.id.recycle_carinfo, "field 'recycleCarinfo'", MyRecycleview.class);
    target.linShow = Utils.findRequiredViewAsType(source, R.id.lin_show, "field 'linShow'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", CustomScrollView.class);
    target.linView = Utils.findRequiredViewAsType(source, R.id.lin_view, "field 'linView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the views be released while the activity object lives on.
    target.backimage = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.viw = null;
    target.ivAddCar = null;
    target.linAddCar = null;
    target.relView = null;
    target.loopViewpager = null;
    target.bottomScaleLayout = null;
    target.recyMiantab = null;
    target.tvVolume = null;
    target.linVolume = null;
    target.tvYear = null;
    target.linYear = null;
    target.tvKuanxing = null;
    target.linKuanxing = null;
    target.etXingchen = null;
    target.linXingchen = null;
    target.tvLoadTime = null;
    target.linLoadTime = null;
    target.tvBuyTime = null;
    target.linBuyTime = null;
    target.tvSearch = null;
    target.platechos = null;
    target.ivTu = null;
    target.etPlatenum = null;
    target.tvCity = null;
    target.linCity = null;
    target.etCarVpn = null;
    target.linCarVpn = null;
    target.etCarEngine = null;
    target.linCarEngine = null;
    target.recycleCarinfo = null;
    target.linShow = null;
    target.scroll = null;
    target.linView = null;

    // Clearing the listeners drops the anonymous classes that capture target; the order of these
    // pairs does not matter, since each touches only its own view.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131756149.setOnClickListener(null);
    view2131756149 = null;
    view2131756161.setOnClickListener(null);
    view2131756161 = null;
    view2131755921.setOnClickListener(null);
    view2131755921 = null;
    view2131756163.setOnClickListener(null);
    view2131756163 = null;
    view2131756164.setOnClickListener(null);
    view2131756164 = null;

    // Done last, so that the null check at the top marks this binding as spent.
    this.target = null;
  }
}
