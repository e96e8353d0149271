/*
 * Static helpers that show an error or empty-state screen, either as a full-window dialog or as a
 * freshly inflated layout inserted at index 0 of a given ViewGroup. User taps go back through
 * ErrorInterface: the "load again" text calls toLoadAgain and the back image calls toFinish. Each
 * method returns at once when the context is null, and each call inflates a new view without
 * looking for one added earlier, so two calls put two views in the group. The empty-state variants
 * differ only in layout, message text and whether the action button can be tapped.
 */
package com.ixdatec.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;

public class ErrorDialog {
    /**
     * Holds only the most recently created dialog. A second call replaces this reference, while the
     * back image of each dialog still acts on its own dialog.
     */
    private static Dialog mLoadingDialog;

    /**
     * Builds a title-less dialog that fills the window and ignores the back key. The retry text
     * calls toLoadAgain but leaves the dialog showing, while the back image closes it and calls
     * toFinish.
     */
    public static void showErrorDialog(Context context, final ErrorInterface listener) {
        if (context == null) return;
        final Dialog dialog = new Dialog(context);
        // Inflated with a null root, so the view has no layout params of its own; the window size
        // is set by setLayout below instead.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toLoadAgain();
            }
        });
        ImageView backImage = (ImageView) view.findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the isShowing check, toFinish runs at most once per dialog; a later
                // tap after the cancel does nothing.
                if (dialog.isShowing()) {
                    dialog.cancel();
                    listener.toFinish();
                }
            }
        });
        mLoadingDialog = dialog;
        mLoadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException, so this order has to stay.
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(view);
        // Sizing the window to MATCH_PARENT in both directions makes the error layout cover the
        // whole screen instead of the default dialog size.
        mLoadingDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLoadingDialog.show();
    }

    /**
     * Puts the error layout first in the group at full size, using LinearLayout params whatever
     * the group type is. No handler is attached to the back image here, so only the retry path is
     * wired.
     */
    public static void showErrorView(Context context, final ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed before toLoadAgain runs, so a reload that fails and calls
                // this method again leaves one error view rather than two.
                group.removeView(view);
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same steps as showErrorView: same layout, same index 0 insertion, and removal of the view
     * before toLoadAgain.
     */
    public static void showErrorView1(Context context, final ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.removeView(view);
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same steps as showErrorView, including removing the view before the retry callback.
     */
    public static void showErrorView2(Context context, final ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.removeView(view);
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same steps as showErrorView, including removing the view before the retry callback.
     */
    public static void showErrorView3(Context context, final ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.removeView(view);
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same steps as showErrorView, including removing the view before the retry callback.
     */
    public static void showErrorView4(Context context, final ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.removeView(view);
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Uses the activity variant of the error layout and, unlike showErrorView, also wires the back
     * image. Retry removes the view before calling toLoadAgain, but back calls toFinish and leaves
     * the view in the group.
     */
    public static void showErrorViewInActivity(Context context, final ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.error_layout_activity, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView tv = (TextView) view.findViewById(R.id.tv_load_again);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.removeView(view);
                listener.toLoadAgain();
            }
        });
        ImageView backImage = (ImageView) view.findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toFinish();
            }
        });
        group.addView(view, 0, params);
    }

    /**
     * Inserts the tour empty-state layout and sends taps on its action text to toLoadAgain. The
     * view is not removed on tap, so the listener decides what replaces it.
     */
    public static void showEmptyView(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.mytour_item, null);
        TextView tv = (TextView) view.findViewById(R.id.qubaoming);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the order empty-state layout with a fixed message in its description field. No handler
     * is attached, and the listener is never used, so null is accepted for it.
     */
    public static void showEmptyView0(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.myorder_item, null);
        TextView tv = (TextView) view.findViewById(R.id.orderdesc);
        tv.setText("您还没有待支付订单");
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as showEmptyView0 with a different message; the listener is unused here as well.
     */
    public static void showEmptyView1(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.myorder_item, null);
        TextView tv = (TextView) view.findViewById(R.id.orderdesc);
        tv.setText("您还没有已完成订单");
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as showEmptyView0 with a different message; the listener is unused here as well.
     */
    public static void showEmptyView2(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.myorder_item, null);
        TextView tv = (TextView) view.findViewById(R.id.orderdesc);
        tv.setText("您还没有已取消订单");
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as showEmptyView0 with a different message; the listener is unused here as well.
     */
    public static void showEmptyView6(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.myorder_item, null);
        TextView tv = (TextView) view.findViewById(R.id.orderdesc);
        tv.setText("您还没有待评价订单");
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as showEmptyView0 with a generic no-data message; the listener is unused here as well.
     */
    public static void showEmptyView8(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.myorder_item, null);
        TextView tv = (TextView) view.findViewById(R.id.orderdesc);
        tv.setText("暂无相关数据");
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Tour empty-state layout with a custom message. The action text is set to GONE, and a GONE
     * view takes no touches, so the click listener attached below can never fire.
     */
    public static void showEmptyView3(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.mytour_item, null);
        TextView tv = (TextView) view.findViewById(R.id.t);
        tv.setText("您还没有待支付订单");
        TextView tv1 = (TextView) view.findViewById(R.id.qubaoming);
        tv1.setVisibility(View.GONE);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Keeps the action text visible, so a tap on it reaches toLoadAgain; only the message differs
     * from showEmptyView.
     */
    public static void showEmptyView4(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.mytour_item, null);
        TextView tv = (TextView) view.findViewById(R.id.t);
        tv.setText("您还没有参加过自驾游");
        TextView tv1 = (TextView) view.findViewById(R.id.qubaoming);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as showEmptyView3 with a different message; the action text is hidden, so its listener
     * never fires.
     */
    public static void showEmptyView5(Context context, ViewGroup group, final ErrorInterface listener) {
        if (context == null) return;
        View view = LayoutInflater.from(context).inflate(
                R.layout.mytour_item, null);
        TextView tv = (TextView) view.findViewById(R.id.t);
        tv.setText("您还没有已取消订单");
        TextView tv1 = (TextView) view.findViewById(R.id.qubaoming);
        tv1.setVisibility(View.GONE);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toLoadAgain();
            }
        });
        group.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
