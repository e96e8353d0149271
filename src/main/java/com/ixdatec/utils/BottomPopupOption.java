package com.ixdatec.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup at the bottom of the screen with one row per item text and a 取消 row; a tap on an
 * item tells the listener its position.
 */
public class BottomPopupOption {

    private final Activity activity;
    private PopupWindow popupWindow;
    private String[] items = new String[0];
    private onPopupWindowItemClickListener listener;

    public BottomPopupOption(Activity activity) {
        this.activity = activity;
    }

    public void setItemText(String... items) {
        this.items = items;
    }

    public void setItemClickListener(onPopupWindowItemClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i <= items.length; i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(i < items.length ? items[i] : "取消");
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, Util.dip2px(activity, 14), 0, Util.dip2px(activity, 14));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < items.length && listener != null) {
                        listener.onItemClick(position);
                    } else {
                        dismiss();
                    }
                }
            });
            layout.addView(row);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface onPopupWindowItemClickListener {
        void onItemClick(int position);
    }
}
