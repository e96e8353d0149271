/*
 * Shows a one-button dialog from the dialog_wishing layout. Pressing the see button runs the
 * confirm callback and then dismisses the dialog. The back key can cancel it, but touches outside
 * cannot.
 */
package com.ixdatec.main.onecaraday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixdatec.R;

public class WishingDialog extends Dialog {

    public WishingDialog(@NonNull Context context) {
        super(context, R.style.FillNumerDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_wishing);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setConfirmClicklistener must run before the
                // button can be pressed.
                confirmClicklistener.onConfirmClick();
                dismiss();
            }
        });
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick();
    }

    private OnConfirmClicklistener confirmClicklistener;

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }
}
