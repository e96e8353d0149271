package com.ixdatec.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one dialog that shows the download of an update.
 */
public class UpdateProgressDialog {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("正在下载");
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** progress in percent; size as "done/total". */
    public static void setProgress(int progress, String size, long downloaded) {
        if (dialog != null) {
            dialog.setProgress(progress);
            dialog.setMessage(size);
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
