/*
 * Binds the views of MapAdressActivity's layout into the activity's fields and sends clicks on the
 * store card, back image, go-map bar and location image to the activity's onClick(View). The
 * constructor looks up each view in source by resource id. Each view that also gets a click
 * listener is kept in one of four private fields. unbind() reverses this: it nulls every bound
 * field on the target, clears those four listeners and drops the target, so a second call throws.
 */
package com.ixdatec.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ixdatec.R;
import com.ixdatec.vip.shaixuan.ServiceExpandMenuView;

/**  
 * <p>Title:地图上的门店地址，Description:绑定视图以及门店卡片、返回键、导航和定位键的点击事件，MapAdressActivity_ViewBinding</p>  
 */
public class MapAdressActivity_ViewBinding<T extends MapAdressActivity> implements Unbinder {
	/**
	 * Activity whose fields are filled in; it becomes null after unbind(), which is how a repeated
	 * unbind is detected.
	 */
	protected T target;

	/**
	 * Clickable card view, kept only so unbind() can remove its listener; the other three view
	 * fields do the same for the back, go-map and location views.
	 */
	private View view2131755500;

	private View view2131756087;

	private View view2131755333;

	private View view2131755769;

	/**
	 * Must run on the UI thread with source as the inflated layout root. Each required lookup
	 * throws an IllegalStateException naming the field when the id is missing or the view has the
	 * wrong type, so a layout that drops one of these ids breaks the activity at bind time.
	 */
	@UiThread
	public MapAdressActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
		target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'shopTitle'", TextView.class);
		target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
		target.ivBrand = Utils.findRequiredViewAsType(source, R.id.iv_brand, "field 'ivBrand'", ImageView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
		target.shopDistance = Utils.findRequiredViewAsType(source, R.id.shop_distance, "field 'shopDistance'", TextView.class);
		// The card is looked up once as a plain View so one reference can be cast into
		// target.cardview, stored for unbind() and given a listener.
		view = Utils.findRequiredView(source, R.id.cardview, "field 'cardview' and method 'onClick'");
		target.cardview = Utils.castView(view, R.id.cardview, "field 'cardview'", CardView.class);
		view2131755500 = view;
		// Butter Knife's debouncing listener drops a repeat click that arrives before the previous
		// one has been handled. It then passes the view to the activity's single onClick, which
		// receives clicks from all four views with the clicked view as its argument.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
		target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandTabView, "field 'expandTabView'", ServiceExpandMenuView.class);
		view = Utils.findRequiredView(source, R.id.backimg, "field 'backimg' and method 'onClick'");
		target.backimg = Utils.castView(view, R.id.backimg, "field 'backimg'", ImageView.class);
		view2131756087 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
		// Bound as a plain View with no cast, so any view type at this id is accepted.
		target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
		target.shopServiceXiche = Utils.findRequiredViewAsType(source, R.id.shop_service_xiche, "field 'shopServiceXiche'", TextView.class);
		target.l1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'l1'", LinearLayout.class);
		target.shopServiceMeirong = Utils.findRequiredViewAsType(source, R.id.shop_service_meirong, "field 'shopServiceMeirong'", TextView.class);
		target.l2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l2'", LinearLayout.class);
		target.shopServiceBaoyang = Utils.findRequiredViewAsType(source, R.id.shop_service_baoyang, "field 'shopServiceBaoyang'", TextView.class);
		target.l3 = Utils.findRequiredViewAsType(source, R.id.l3, "field 'l3'", LinearLayout.class);
		target.shopServiceBanpen = Utils.findRequiredViewAsType(source, R.id.shop_service_banpen, "field 'shopServiceBanpen'", TextView.class);
		target.l4 = Utils.findRequiredViewAsType(source, R.id.l4, "field 'l4'", LinearLayout.class);
		target.shopServicePeijian = Utils.findRequiredViewAsType(source, R.id.shop_service_peijian, "field 'shopServicePeijian'", TextView.class);
		target.l5 = Utils.findRequiredViewAsType(source, R.id.l5, "field 'l5'", LinearLayout.class);
		target.priceOld = Utils.findRequiredViewAsType(source, R.id.price_old, "field 'priceOld'", TextView.class);
		target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
		target.l = Utils.findRequiredViewAsType(source, R.id.l, "field 'l'", LinearLayout.class);
		target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'ivDistance'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.go_map, "field 'goMap' and method 'onClick'");
		target.goMap = Utils.castView(view, R.id.go_map, "field 'goMap'", LinearLayout.class);
		view2131755333 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
		target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
		view2131755769 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivMapCenter = Utils.findRequiredViewAsType(source, R.id.iv_map_center, "field 'ivMapCenter'", ImageView.class);
	}

	/**
	 * Clears in three steps: the target's fields, then the four listeners, then the target itself.
	 * Nulling this.target last makes a second call hit the exception instead of touching stale
	 * views.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.shopImg = null;
		target.shopTitle = null;
		target.tvJifen = null;
		target.ivBrand = null;
		target.tvTime = null;
		target.address = null;
		target.shopDistance = null;
		target.cardview = null;
		target.mapView = null;
		target.expandTabView = null;
		target.backimg = null;
		target.rl = null;
		target.view = null;
		target.shopServiceXiche = null;
		target.l1 = null;
		target.shopServiceMeirong = null;
		target.l2 = null;
		target.shopServiceBaoyang = null;
		target.l3 = null;
		target.shopServiceBanpen = null;
		target.l4 = null;
		target.shopServicePeijian = null;
		target.l5 = null;
		target.priceOld = null;
		target.price = null;
		target.l = null;
		target.ivDistance = null;
		target.goMap = null;
		target.ivLocation = null;
		target.ivMapCenter = null;

		// Each anonymous listener captures target, so a view that outlives the binding would keep
		// the activity reachable until its listener is removed.
		view2131755500.setOnClickListener(null);
		view2131755500 = null;
		view2131756087.setOnClickListener(null);
		view2131756087 = null;
		view2131755333.setOnClickListener(null);
		view2131755333 = null;
		view2131755769.setOnClickListener(null);
		view2131755769 = null;

		this.target = null;
	}
}
