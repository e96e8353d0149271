/*
 * Binds the view fields of CarSelectDialog, including a RecyclerView under rv_type, and forwards
 * clicks on close and confirm to its onViewClicked. Construction looks up every view once. unbind
 * nulls the same fields, detaches both listeners and clears the target, after which calling it
 * again throws.
 */
package com.ixdatec.main.onecaraday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class CarSelectDialog_ViewBinding<T extends CarSelectDialog> implements Unbinder {
    protected T target;

    private View closeView;
    private View confirmView;

    /**
     * Lookups run in field order, and each one throws, naming the field, if the layout lacks the
     * id or holds a different view type.
     */
    @UiThread
    public CarSelectDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvKc = Utils.findRequiredViewAsType(source, R.id.tv_kc, "field 'tvKc'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // Fetched as a plain View so the same instance can be cast into the field and also given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        // Debounced so a rapid double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rvType is the one field set here that CarSelectDialog3's binding does not set.
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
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
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.tvPrice = null;
        target.tvKc = null;
        target.tvName = null;
        target.close = null;
        target.rvType = null;
        target.radioButtonFq = null;
        target.radioButtonQk = null;
        target.radioGroupGender = null;
        target.confirm = null;
        target.typename = null;
        target.idFlowlayout = null;

        // Detaching first lets the views drop the anonymous listeners, which reach the dialog
        // through target.
        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
