/*
 * Connects BrandVipActivity's annotated fields to views in its layout and routes three clickable
 * views to the activity's onClick(View). The constructor finds each required view by id, casts and
 * assigns it, and attaches debounced listeners to the back image, the join text and the lin_zixun
 * view. Those three views are also held here so unbind can remove their listeners. unbind nulls
 * the activity fields, detaches the listeners and clears target, and it throws if called a second
 * time.
 */
package com.ixdatec.main.shop_4s.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class BrandVipActivity_ViewBinding<T extends BrandVipActivity> implements Unbinder {
    protected T target;

    private View backimageView;

    private View tvJoinView;

    private View linZixunView;

    @UiThread
    public BrandVipActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws an IllegalStateException quoting the description if the layout lacks backimage;
        // the same applies to every id looked up here.
        view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
        target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
        backimageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onClick'");
        target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
        tvJoinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvZhuanshu = Utils.findRequiredViewAsType(source, R.id.tv_zhuanshu, "field 'tvZhuanshu'", TextView.class);
        target.tvZixum = Utils.findRequiredViewAsType(source, R.id.tv_zixum, "field 'tvZixum'", TextView.class);
        target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
        // Looked up only for its click, so there is no field to assign and no type cast; the view
        // is kept just so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.lin_zixun, "method 'onClick'");
        linZixunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the tapped view; BrandVipActivity.onClick switches on its id, so this one
                // opens the customer service screen.
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backimage = null;
        target.tvTitle = null;
        target.ra = null;
        target.tvJoin = null;
        target.tvZhuanshu = null;
        target.tvZixum = null;
        target.cardview = null;

        // Listeners are removed after the fields are nulled because these saved references, not
        // the target fields, still reach the views.
        backimageView.setOnClickListener(null);
        backimageView = null;
        tvJoinView.setOnClickListener(null);
        tvJoinView = null;
        linZixunView.setOnClickListener(null);
        linZixunView = null;

        // Nulling target makes a repeated unbind hit the exception above.
        this.target = null;
    }
}
