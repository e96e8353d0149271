/*
 * Wires the order-detail screen's views into the fields of a ShopOrderDetailActivity and later
 * releases them. The constructor looks up each required view by id under the given root, casts it
 * to the field's type and stores it on the target. Five of those views also get a debounced click
 * listener that forwards to the target's single onClick(View). Those five views are kept in this
 * object's own fields as well, so unbind can detach their listeners after the target's fields are
 * nulled. The constructor must run on the UI thread once the layout exists, and unbind can succeed
 * only once.
 */
package com.ixdatec.main.shop_4s.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;
import com.ixdatec.main.MyRecycleview;

public class ShopOrderDetailActivity_ViewBinding<T extends ShopOrderDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    protected T target;

    /**
     * Kept apart from target.descBackimage so unbind can still reach the view to clear its
     * listener after that field is nulled; the same holds for the four view fields below.
     */
    private View descBackimageView;

    private View linearLayoutYhqView;

    private View zhifuQuxiaoView;

    private View zhifuJixuView;

    private View llBanpenView;

    @UiThread
    public ShopOrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException quoting the description string if the
        // id is absent, so a layout missing any of these ids fails here rather than later through
        // a null field.
        view = Utils.findRequiredView(source, R.id.desc_backimage, "field 'descBackimage' and method 'onClick'");
        // castView throws if the found view is not an ImageView, instead of leaving a wrongly
        // typed field.
        target.descBackimage = Utils.castView(view, R.id.desc_backimage, "field 'descBackimage'", ImageView.class);
        descBackimageView = view;
        // The debouncing listener drops taps that arrive before the previous click's re-enable has
        // run on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so the shared onClick can tell the five clickable views
                // apart by id.
                target.onClick(p0);
            }
        });
        // Views that are only shown or updated use the combined find-and-cast call and get no
        // listener.
        target.tvZhifutype = Utils.findRequiredViewAsType(source, R.id.tv_zhifutype, "field 'tvZhifutype'", TextView.class);
        target.srvOrderId = Utils.findRequiredViewAsType(source, R.id.srv_order_id, "field 'srvOrderId'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
        target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
        target.linYuYue = Utils.findRequiredViewAsType(source, R.id.lin_yu_yue, "field 'linYuYue'", LinearLayout.class);
        target.recycleDetail = Utils.findRequiredViewAsType(source, R.id.recycle_detail, "field 'recycleDetail'", MyRecycleview.class);
        target.allPay = Utils.findRequiredViewAsType(source, R.id.all_pay, "field 'allPay'", TextView.class);
        target.rMoney = Utils.findRequiredViewAsType(source, R.id.r_money, "field 'rMoney'", RelativeLayout.class);
        target.youhuijuanPay = Utils.findRequiredViewAsType(source, R.id.youhuijuan_pay, "field 'youhuijuanPay'", TextView.class);
        target.rYouhuijuan = Utils.findRequiredViewAsType(source, R.id.r_youhuijuan, "field 'rYouhuijuan'", RelativeLayout.class);
        target.cashPay = Utils.findRequiredViewAsType(source, R.id.cash_pay, "field 'cashPay'", TextView.class);
        target.rCash = Utils.findRequiredViewAsType(source, R.id.r_cash, "field 'rCash'", RelativeLayout.class);
        // Bound as a plain View, so no type check is made.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.tvXhyhq = Utils.findRequiredViewAsType(source, R.id.tv_xhyhq, "field 'tvXhyhq'", TextView.class);
        // Reuses the local view variable; its previous value is already saved in
        // descBackimageView.
        view = Utils.findRequiredView(source, R.id.linearLayout_yhq, "field 'linearLayoutYhq' and method 'onClick'");
        target.linearLayoutYhq = Utils.castView(view, R.id.linearLayout_yhq, "field 'linearLayoutYhq'", LinearLayout.class);
        linearLayoutYhqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.realPay = Utils.findRequiredViewAsType(source, R.id.real_pay, "field 'realPay'", TextView.class);
        target.rShijizhifu = Utils.findRequiredViewAsType(source, R.id.r_shijizhifu, "field 'rShijizhifu'", RelativeLayout.class);
        target.l = Utils.findRequiredViewAsType(source, R.id.l, "field 'l'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.zhifu_quxiao, "field 'zhifuQuxiao' and method 'onClick'");
        target.zhifuQuxiao = Utils.castView(view, R.id.zhifu_quxiao, "field 'zhifuQuxiao'", Button.class);
        zhifuQuxiaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhifu_jixu, "field 'zhifuJixu' and method 'onClick'");
        target.zhifuJixu = Utils.castView(view, R.id.zhifu_jixu, "field 'zhifuJixu'", Button.class);
        zhifuJixuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llZhifuBts = Utils.findRequiredViewAsType(source, R.id.ll_zhifu_bts, "field 'llZhifuBts'", LinearLayout.class);
        target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
        target.tvZzs = Utils.findRequiredViewAsType(source, R.id.tv_zzs, "field 'tvZzs'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_banpen, "field 'llBanpen' and method 'onClick'");
        target.llBanpen = Utils.castView(view, R.id.ll_banpen, "field 'llBanpen'", LinearLayout.class);
        llBanpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so the null check and all the clearing below use one reference.
        T target = this.target;
        // After one unbind this.target is null, so a second call stops here instead of reaching
        // the already-nulled listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field lets the views and their layout be collected even if the
        // activity object outlives them.
        target.descBackimage = null;
        target.tvZhifutype = null;
        target.srvOrderId = null;
        target.orderTime = null;
        target.orderName = null;
        target.linYuYue = null;
        target.recycleDetail = null;
        target.allPay = null;
        target.rMoney = null;
        target.youhuijuanPay = null;
        target.rYouhuijuan = null;
        target.cashPay = null;
        target.rCash = null;
        target.view = null;
        target.tvXhyhq = null;
        target.linearLayoutYhq = null;
        target.realPay = null;
        target.rShijizhifu = null;
        target.l = null;
        target.zhifuQuxiao = null;
        target.zhifuJixu = null;
        target.llZhifuBts = null;
        target.tvDescribe = null;
        target.tvZzs = null;
        target.llBanpen = null;

        // Clearing each listener breaks the link from the view back to the target, which the
        // anonymous listener captured.
        descBackimageView.setOnClickListener(null);
        descBackimageView = null;
        linearLayoutYhqView.setOnClickListener(null);
        linearLayoutYhqView = null;
        zhifuQuxiaoView.setOnClickListener(null);
        zhifuQuxiaoView = null;
        zhifuJixuView.setOnClickListener(null);
        zhifuJixuView = null;
        llBanpenView.setOnClickListener(null);
        llBanpenView = null;

        // Cleared last; this marks the binding as released for the check above.
        this.target = null;
    }
}
