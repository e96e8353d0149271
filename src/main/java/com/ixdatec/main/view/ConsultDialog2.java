/*
 * Presents a message string with cancel and confirm buttons, in a dialog the back key can cancel
 * but an outside tap cannot. The message is stored at construction and written into its view in
 * onCreate. Cancel only dismisses. Confirm calls the listener set through setConfirmClicklistener
 * and then dismisses, so the listener has to be registered before the confirm button is tapped.
 */
package com.ixdatec.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;

public class ConsultDialog2 extends Dialog {
    private TextView text, tv_cancel, tv_confirm;
    private OnConfirmClicklistener confirmClicklistener;
    private String textStr;

    public ConsultDialog2(@NonNull Context context, String textStr) {
        super(context, R.style.FillNumerDialog);
        this.textStr = textStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_consult2);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {

        text = (TextView) findViewById(R.id.text);
        // textStr is read only here, once, when the dialog is first created.
        text.setText(textStr);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

    }

    private void initEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
