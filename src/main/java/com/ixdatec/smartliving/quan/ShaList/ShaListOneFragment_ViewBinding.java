/*
 * Connects ShaListOneFragment to its layout: the constructor finds every bound view id in the
 * source view, assigns it to the fragment's field, and sends clicks on iv_refresh and tv_refresh
 * to the fragment's onClick. unbind reverses this by clearing the fields and removing both click
 * listeners, so the fragment must not use its views afterwards.
 */
package com.ixdatec.smartliving.quan.ShaList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;

public class ShaListOneFragment_ViewBinding<T extends ShaListOneFragment> implements Unbinder {
	/**
	 * Kept until unbind sets it to null; a null target tells unbind it has already run.
	 */
	protected T target;

	/**
	 * The two clickable views are kept so unbind can remove their listeners after the fragment's
	 * fields are cleared.
	 */
	private View viewIvRefresh;

	private View viewTvRefresh;

	@UiThread
	public ShaListOneFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.viw = Utils.findRequiredView(source, R.id.viw, "field 'viw'");
		// iv_refresh both fills a field and takes a click handler, so it is found once and then
		// cast to ImageView.
		view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onClick'");
		target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
		viewIvRefresh = view;
		// Both refresh views share target.onClick, which tells them apart by view id; the
		// debouncing listener suppresses rapid repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onClick'");
		target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
		viewTvRefresh = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The remaining views have no click handler, so lookup and type check happen in one call.
		target.recyZhuanshu = Utils.findRequiredViewAsType(source, R.id.recy_zhuanshu, "field 'recyZhuanshu'", RecyclerView.class);
		target.cardOne = Utils.findRequiredViewAsType(source, R.id.card_one, "field 'cardOne'", CardView.class);
		target.tvMiaoshaShi = Utils.findRequiredViewAsType(source, R.id.tv_miaosha_shi, "field 'tvMiaoshaShi'", TextView.class);
		target.tvMiaoshaMinter = Utils.findRequiredViewAsType(source, R.id.tv_miaosha_minter, "field 'tvMiaoshaMinter'", TextView.class);
		target.tvMiaoshaSecond = Utils.findRequiredViewAsType(source, R.id.tv_miaosha_second, "field 'tvMiaoshaSecond'", TextView.class);
		target.pullIcon = Utils.findRequiredViewAsType(source, R.id.pull_icon, "field 'pullIcon'", ImageView.class);
		target.refreshingIcon = Utils.findRequiredViewAsType(source, R.id.refreshing_icon, "field 'refreshingIcon'", ImageView.class);
		target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
		target.stateIv = Utils.findRequiredViewAsType(source, R.id.state_iv, "field 'stateIv'", ImageView.class);
		target.areaList = Utils.findRequiredViewAsType(source, R.id.area_list, "field 'areaList'", PullableListView.class);
		target.pullupIcon = Utils.findRequiredViewAsType(source, R.id.pullup_icon, "field 'pullupIcon'", ImageView.class);
		target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", ImageView.class);
		target.loadstateTv = Utils.findRequiredViewAsType(source, R.id.loadstate_tv, "field 'loadstateTv'", TextView.class);
		target.loadstateIv = Utils.findRequiredViewAsType(source, R.id.loadstate_iv, "field 'loadstateIv'", ImageView.class);
		target.pullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'pullView'", PullToRefreshLayout.class);
		target.tvOvertime = Utils.findRequiredViewAsType(source, R.id.tv_overtime, "field 'tvOvertime'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.viw = null;
		target.ivRefresh = null;
		target.tvRefresh = null;
		target.recyZhuanshu = null;
		target.cardOne = null;
		target.tvMiaoshaShi = null;
		target.tvMiaoshaMinter = null;
		target.tvMiaoshaSecond = null;
		target.pullIcon = null;
		target.refreshingIcon = null;
		target.stateTv = null;
		target.stateIv = null;
		target.areaList = null;
		target.pullupIcon = null;
		target.loadingIcon = null;
		target.loadstateTv = null;
		target.loadstateIv = null;
		target.pullView = null;
		target.tvOvertime = null;

		// Listeners are removed before the references are dropped so the views no longer call back
		// into the fragment.
		viewIvRefresh.setOnClickListener(null);
		viewIvRefresh = null;
		viewTvRefresh.setOnClickListener(null);
		viewTvRefresh = null;

		this.target = null;
	}
}
