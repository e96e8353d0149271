/*
 * Connects each annotated view field of CarSelectDialog3 to its view in the inflated layout and
 * routes clicks on the close and confirm views to onViewClicked. The constructor does every lookup
 * once, in field order. unbind reverses this: it nulls each field, detaches both click listeners
 * and then clears the target, so a second unbind throws.
 */
package com.ixdatec.main.onecaraday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * T is the dialog whose package-private fields are assigned; any subclass of CarSelectDialog3 fits
 * the bound.
 */
public class CarSelectDialog3_ViewBinding<T extends CarSelectDialog3> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so that unbind can remove the listeners set here.
     */
    private View closeView;
    private View confirmView;

    /**
     * Each findRequired call throws an exception naming the field when the id is missing or holds
     * a different view type. A layout change without matching fields therefore fails here, at bind
     * time, rather than later at first use.
     */
    @UiThread
    public CarSelectDialog3_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvKc = Utils.findRequiredViewAsType(source, R.id.tv_kc, "field 'tvKc'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // close and confirm are fetched as plain views first because the same instance both fills
        // the field and receives the click listener; the cast comes after.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        // The debouncing listener keeps a rapid double tap from calling onViewClicked twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.radioButtonFq = Utils.findRequiredViewAsType(source, R.id.radioButton_fq, "field 'radioButtonFq'", RadioButton.class);
        target.radioButtonQk = Utils.findRequiredViewAsType(source, R.id.radioButton_qk, "field 'radioButtonQk'", RadioButton.class);
        target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroup_gender, "field 'radioGroupGender'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.typename = Utils.findRequiredViewAsType(source, R.id.typename, "field 'typename'", TextView.class);
        target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.priceType = Utils.findRequiredViewAsType(source, R.id.priceType, "field 'priceType'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target also serves as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.tvPrice = null;
        target.tvKc = null;
        target.tvName = null;
        target.close = null;
        target.radioButtonFq = null;
        target.radioButtonQk = null;
        target.radioGroupGender = null;
        target.confirm = null;
        target.typename = null;
        target.idFlowlayout = null;
        target.tvStore = null;
        target.tvContact = null;
        target.priceType = null;
        target.time = null;


        // Listeners are removed before the view references are dropped, so the views stop holding
        // the dialog through the anonymous listeners that capture target.
        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
