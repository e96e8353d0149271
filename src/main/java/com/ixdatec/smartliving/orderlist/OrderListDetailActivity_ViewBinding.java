/*
 * Links OrderListDetailActivity's view fields and click handler to the views under a given root.
 * The constructor looks up each required view by id and casts it to the field's type. For the five
 * clickable views it also installs a debouncing listener that forwards to the activity's onClick.
 * Those five views are kept in fields so unbind can remove their listeners. unbind nulls every
 * bound field on the target and then the target itself, so it works only once.
 */
package com.ixdatec.smartliving.orderlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;

public class OrderListDetailActivity_ViewBinding<T extends OrderListDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which checks it to reject a second call.
     */
    protected T target;

    /**
     * Kept only so unbind can detach listeners; in order they hold backimage, tv_cancle, tv_pay,
     * tv_sure and tv_copy.
     */
    private View view2131755257;
    private View view2131756288;
    private View view2131755545;
    private View view2131755384;
    private View view2131756284;

    @UiThread
    public OrderListDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if source has no view with this id; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.backimage, "field 'backimage' and method 'onClick'");
        // The cast is checked against ImageView, so a layout view of another type fails here
        // instead of at first use.
        target.backimage = Utils.castView(view, R.id.backimage, "field 'backimage'", ImageView.class);
        view2131755257 = view;
        // The debouncing wrapper keeps quick repeated taps from each reaching onClick, which then
        // picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are looked up and cast in one step.
        target.myRecyle = Utils.findRequiredViewAsType(source, R.id.myRecyle, "field 'myRecyle'", MyRecycleview.class);
        target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
        target.tvUsename = Utils.findRequiredViewAsType(source, R.id.tv_usename, "field 'tvUsename'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvOrdernumber = Utils.findRequiredViewAsType(source, R.id.tv_ordernumber, "field 'tvOrdernumber'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDuiState = Utils.findRequiredViewAsType(source, R.id.tv_dui_state, "field 'tvDuiState'", TextView.class);
        target.tvShopjifen = Utils.findRequiredViewAsType(source, R.id.tv_shopjifen, "field 'tvShopjifen'", TextView.class);
        target.tvJifenReact = Utils.findRequiredViewAsType(source, R.id.tv_jifen_react, "field 'tvJifenReact'", TextView.class);
        target.tvKefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'tvKefu'", TextView.class);
        target.linAdress = Utils.findRequiredViewAsType(source, R.id.lin_adress, "field 'linAdress'", LinearLayout.class);
        // tv_cancle, tv_pay, tv_sure and tv_copy follow the backimage pattern: bind the field,
        // remember the view, forward clicks.
        view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
        target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        view2131756288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        view2131755545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linPay = Utils.findRequiredViewAsType(source, R.id.lin_pay, "field 'linPay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        view2131755384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linSure = Utils.findRequiredViewAsType(source, R.id.lin_sure, "field 'linSure'", LinearLayout.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.linCompany = Utils.findRequiredViewAsType(source, R.id.lin_company, "field 'linCompany'", LinearLayout.class);
        target.tvWuliunumber = Utils.findRequiredViewAsType(source, R.id.tv_wuliunumber, "field 'tvWuliunumber'", TextView.class);
        target.linWuliunumber = Utils.findRequiredViewAsType(source, R.id.lin_wuliunumber, "field 'linWuliunumber'", LinearLayout.class);
        target.tvCancleTime = Utils.findRequiredViewAsType(source, R.id.tv_cancle_time, "field 'tvCancleTime'", TextView.class);
        target.linCancleTime = Utils.findRequiredViewAsType(source, R.id.lin_cancle_time, "field 'linCancleTime'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
        target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        view2131756284 = view;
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
        // A second call throws, because the first call ends by nulling target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backimage = null;
        target.myRecyle = null;
        target.tvAdress = null;
        target.tvUsename = null;
        target.tvPhone = null;
        target.tvOrdernumber = null;
        target.tvTime = null;
        target.tvDuiState = null;
        target.tvShopjifen = null;
        target.tvJifenReact = null;
        target.tvKefu = null;
        target.linAdress = null;
        target.tvCancle = null;
        target.tvPay = null;
        target.linPay = null;
        target.tvSure = null;
        target.linSure = null;
        target.tvCompany = null;
        target.linCompany = null;
        target.tvWuliunumber = null;
        target.linWuliunumber = null;
        target.tvCancleTime = null;
        target.linCancleTime = null;
        target.tvCopy = null;

        // Each listener is an anonymous class holding target, so removing it stops the views from
        // reaching the activity.
        view2131755257.setOnClickListener(null);
        view2131755257 = null;
        view2131756288.setOnClickListener(null);
        view2131756288 = null;
        view2131755545.setOnClickListener(null);
        view2131755545 = null;
        view2131755384.setOnClickListener(null);
        view2131755384 = null;
        view2131756284.setOnClickListener(null);
        view2131756284 = null;

        this.target = null;
    }
}
