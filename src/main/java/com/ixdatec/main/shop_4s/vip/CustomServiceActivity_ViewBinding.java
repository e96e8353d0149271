/*
 * Connects a CustomServiceActivity's view fields to the views in its layout and wires two click
 * handlers; unbind undoes all of it. The constructor looks up each id in source and casts it to
 * the field's type, and ButterKnife's required lookups throw when a view is missing or has the
 * wrong type. Taps on the back image and the card both go to target.onClick, which tells them
 * apart by view id. unbind works once, because it clears target and a second call throws.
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

public class CustomServiceActivity_ViewBinding<T extends CustomServiceActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * Both clickable views are kept so that unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View backimageView;
    private View cardviewView;

    @UiThread
    public CustomServiceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only appears in the exception message when the view is missing.
        view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
        target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
        backimageView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap runs onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These views are only assigned to fields and get no listeners.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ra = Utils.findRequiredViewAsType(source, R.id.ra, "field 'ra'", RelativeLayout.class);
        target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
        target.tvShopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tvShopname'", TextView.class);
        target.rlJiedai = Utils.findRequiredViewAsType(source, R.id.rl_jiedai, "field 'rlJiedai'", RelativeLayout.class);
        target.rlShouhou = Utils.findRequiredViewAsType(source, R.id.rl_shouhou, "field 'rlShouhou'", RelativeLayout.class);
        target.tvDaipj = Utils.findRequiredViewAsType(source, R.id.tv_daipj, "field 'tvDaipj'", TextView.class);
        target.rlYouhui = Utils.findRequiredViewAsType(source, R.id.rl_youhui, "field 'rlYouhui'", RelativeLayout.class);
        target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
        target.tvZhuanshu = Utils.findRequiredViewAsType(source, R.id.tv_zhuanshu, "field 'tvZhuanshu'", TextView.class);
        target.tvZixum = Utils.findRequiredViewAsType(source, R.id.tv_zixum, "field 'tvZixum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cardview, "field 'cardview' and method 'onClick'");
        target.cardview = Utils.castView(view, R.id.cardview, "field 'cardview'", CardView.class);
        cardviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise touch views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field stops the activity from keeping references to its views after
        // unbinding.
        target.backimage = null;
        target.tvTitle = null;
        target.ra = null;
        target.ivSnapProductName = null;
        target.tvShopname = null;
        target.rlJiedai = null;
        target.rlShouhou = null;
        target.tvDaipj = null;
        target.rlYouhui = null;
        target.rlNotice = null;
        target.tvZhuanshu = null;
        target.tvZixum = null;
        target.cardview = null;

        // The listeners are anonymous classes that capture target, so they are removed before the
        // view references are dropped.
        backimageView.setOnClickListener(null);
        backimageView = null;
        cardviewView.setOnClickListener(null);
        cardviewView = null;

        // Cleared last, after all cleanup has run, so the guard above only trips on a real second
        // call.
        this.target = null;
    }
}
