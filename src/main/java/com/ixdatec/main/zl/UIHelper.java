package com.ixdatec.main.zl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.utils.ErrorInterface;

/**
 * The one loading dialog shown while a request runs, and the error layout with a retry.
 */
public class UIHelper {

    private static ProgressDialog mLoadingDialog;

    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        showDialogForLoading_1(context, msg, cancelable, null);
    }

    public static void showDialogForLoading_1(Activity context, String msg, boolean cancelable,
                                              DialogInterface.OnKeyListener keyListener) {
        hideDialogForLoading();
        if (context == null || context.isFinishing()) {
            return;
        }
        mLoadingDialog = new ProgressDialog(context);
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        if (keyListener != null) {
            mLoadingDialog.setOnKeyListener(keyListener);
        }
        mLoadingDialog.show();
    }

    public static void hideDialogForLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity is gone
            }
        }
        mLoadingDialog = null;
    }

    public static boolean isShowDialog() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /** Shows the error text in layout; a tap on it asks the caller to load again. */
    public static void setErrorLayout(Context context, LinearLayout layout, String error, int length,
                                      final ErrorInterface errorInterface) {
        layout.removeAllViews();
        TextView text = new TextView(context);
        text.setText(error);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorInterface.toLoadAgain();
            }
        });
        layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setVisibility(View.VISIBLE);
    }
}
