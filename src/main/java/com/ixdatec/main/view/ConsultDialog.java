/*
 * Shows a dialog with three caller-supplied texts: a name, a second value and the button label.
 * The back key can cancel it, but a tap outside cannot. The constructor only stores the strings,
 * and onCreate copies them into the views, so they must be passed in before the dialog is first
 * shown. Tapping the button calls the registered confirm listener and then dismisses, so
 * setConfirmClicklistener has to be called before the user can tap.
 */
package com.ixdatec.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;

public class ConsultDialog extends Dialog {

    private TextView tv_q, name,iphone;
    private OnConfirmClicklistener confirmClicklistener;
    private String nameStr;
    private String iphoneStr;
    private String butStr;

    /**
     * The strings are held until onCreate, so changing them after the dialog has been created does
     * not update the views.
     */
    public ConsultDialog(@NonNull Context context, String nameStr, String iphoneStr, String butStr) {
        super(context, R.style.FillNumerDialog);
        this.nameStr = nameStr;
        this.iphoneStr = iphoneStr;
        this.butStr = butStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_consult);
        setCancelable(true);
        // setCancelable(true) keeps the back key working, while this line stops a tap outside the
        // window from closing the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        tv_q = (TextView) findViewById(R.id.tv_q);
        tv_q.setText(butStr);
        name = (TextView) findViewById(R.id.name);
        name.setText(nameStr);
        iphone = (TextView) findViewById(R.id.iphone);
        iphone.setText(iphoneStr);
    }

    private void initEvent() {
        tv_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so the callback sees the dialog still showing.
                confirmClicklistener.onConfirmClick();
                dismiss();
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
