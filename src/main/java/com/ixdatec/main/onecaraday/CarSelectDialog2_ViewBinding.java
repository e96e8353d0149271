/*
 * Connects a CarSelectDialog2 to the views of its content. The constructor looks up each annotated
 * view by id, casts it to the field's type and stores it in the dialog, then wires the close and
 * confirm views to the dialog's onViewClicked. unbind reverses this: it nulls every field, removes
 * the two click listeners and drops the target, so a second call fails.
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

public class CarSelectDialog2_ViewBinding<T extends CarSelectDialog2> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how unbind detects a repeated call.
     */
    protected T target;

    /**
     * Keeps the close view so unbind can remove its click listener.
     */
    private View view2131755173;
    /**
     * Keeps the confirm view so unbind can remove its click listener.
     */
    private View view2131756778;

    @UiThread
    public CarSelectDialog2_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: if a view is missing from source or has another type, the
        // lookup throws rather than leaving the field null.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvKc = Utils.findRequiredViewAsType(source, R.id.tv_kc, "field 'tvKc'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // close is both a field and a click target, so the view is first fetched without a type,
        // then cast for the field, kept for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        view2131755173 = view;
        // DebouncingOnClickListener forwards taps to doClick while filtering rapid repeats, and
        // passes the clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.radioButtonFq = Utils.findRequiredViewAsType(source, R.id.radioButton_fq, "field 'radioButtonFq'", RadioButton.class);
        target.radioButtonQk = Utils.findRequiredViewAsType(source, R.id.radioButton_qk, "field 'radioButtonQk'", RadioButton.class);
        target.radioGroupGender = Utils.findRequiredViewAsType(source, R.id.radioGroup_gender, "field 'radioGroupGender'", RadioGroup.class);
        // confirm follows the same fetch, cast, keep and listen steps as close, and shares the
        // same onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        view2131756778 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.typename = Utils.findRequiredViewAsType(source, R.id.typename, "field 'typename'", TextView.class);
        target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.priceType = Utils.findRequiredViewAsType(source, R.id.priceType, "field 'priceType'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of running the clearing twice.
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
        target.tvPhone = null;
        target.priceType = null;
        target.time = null;

        // Listeners are removed before the stored views are dropped, so these views no longer call
        // into the dialog after unbinding.
        view2131755173.setOnClickListener(null);
        view2131755173 = null;
        view2131756778.setOnClickListener(null);
        view2131756778 = null;

        this.target = null;
    }
}
