/*
 * Shows a fixed layout with one button, in a dialog the back key can cancel but an outside tap
 * cannot. The button calls the listener registered through setConfirmClicklistener and does not
 * dismiss, so the caller has to close the dialog. The listener must be set before the button is
 * tapped.
 */
package com.ixdatec.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;

public class TipsDialog extends Dialog {
    private TextView tv_q;
    private OnConfirmClicklistener confirmClicklistener;

    public TipsDialog(@NonNull Context context) {
        super(context, R.style.FillNumerDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ykts);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        tv_q = (TextView) findViewById(R.id.tv_q);
    }

    private void initEvent() {
        tv_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dismiss follows, so the dialog stays open until the listener or the back key
                // closes it.
                confirmClicklistener.onConfirmClick();
            }
        });
    }

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick();
    }
}
