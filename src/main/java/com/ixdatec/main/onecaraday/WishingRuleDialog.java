package com.ixdatec.main.onecaraday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixdatec.R;

/**
 * The wishing-well rules, shown before a wish is made; its button goes on to make the wish.
 */
public class WishingRuleDialog extends Dialog {

    public WishingRuleDialog(@NonNull Context context) {
        super(context, R.style.FillNumerDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_wishing_rule);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                confirmClicklistener.onConfirmClick();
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
