/*
 * Connects CardShopActivity's annotated fields to views under a given root and routes clicks on
 * four views to its onClick. The constructor looks up each view by id, failing if one is absent or
 * of the wrong type, and keeps the clickable views so unbind can detach their listeners. unbind
 * clears every field and listener and may be called only once.
 */
package com.ixdatec.hq_shops;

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
import com.ixdatec.view.NoScrollWebView;

public class CardShopActivity_ViewBinding<T extends CardShopActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views are held here because tv_commit has no field on the target, yet its listener
     * must still be removed.
     */
    private View viewIvBackimg;
    private View viewLinService;
    private View viewLinSale;
    private View viewTvCommit;

    @UiThread
    public CardShopActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each description string names the field and method that need this id, for the error
        // raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_backimg, "field 'ivBackimg' and method 'onClick'");
        target.ivBackimg = Utils.castView(view, R.id.iv_backimg, "field 'ivBackimg'", ImageView.class);
        viewIvBackimg = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
        target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_service, "field 'linService' and method 'onClick'");
        target.linService = Utils.castView(view, R.id.lin_service, "field 'linService'", LinearLayout.class);
        viewLinService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
        target.ivSale = Utils.findRequiredViewAsType(source, R.id.iv_sale, "field 'ivSale'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lin_sale, "field 'linSale' and method 'onClick'");
        target.linSale = Utils.castView(view, R.id.lin_sale, "field 'linSale'", LinearLayout.class);
        viewLinSale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", NoScrollWebView.class);
        // tv_commit is bound only for its click, with no field assigned.
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
        viewTvCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBackimg = null;
        target.rl = null;
        target.view = null;
        target.ivImg = null;
        target.tvService = null;
        target.ivService = null;
        target.linService = null;
        target.tvSale = null;
        target.ivSale = null;
        target.linSale = null;
        target.webview = null;

        // Listeners are removed so the views no longer reach the activity through target.
        viewIvBackimg.setOnClickListener(null);
        viewIvBackimg = null;
        viewLinService.setOnClickListener(null);
        viewLinService = null;
        viewLinSale.setOnClickListener(null);
        viewLinSale = null;
        viewTvCommit.setOnClickListener(null);
        viewTvCommit = null;

        this.target = null;
    }
}
