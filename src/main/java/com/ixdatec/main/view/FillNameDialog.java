/*
 * Collects a non-blank name in a dialog that closes on an outside tap. The confirm button starts
 * disabled, and a TextWatcher enables it only while the trimmed text is non-empty. Confirm calls
 * the registered listener but does not dismiss; the caller reads the value through getEtName and
 * closes the dialog itself. Cancel dismisses without calling the listener.
 */
package com.ixdatec.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdatec.R;

public class FillNameDialog extends Dialog {
    private EditText et_fillname;
    /**
     * Holds the latest text from onTextChanged so that afterTextChanged can check it.
     */
    private CharSequence temp;
    private Button btn_c, btn_q;
    private OnConfirmClicklistener confirmClicklistener;

    public FillNameDialog(@NonNull Context context) {
        super(context, R.style.FillNameDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adviser_name_fill);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initView() {
        et_fillname = (EditText) findViewById(R.id.et_fillname);
        btn_c = (Button) findViewById(R.id.btn_c);
        btn_q = (Button) findViewById(R.id.btn_q);
        // The button stays disabled until the watcher sees non-blank text, so an untouched or
        // empty field cannot be confirmed.
        btn_q.setEnabled(false);
    }

    private void initEvent() {
        btn_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        et_fillname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // "  " trims to empty and keeps the button disabled; " a" trims to "a" and enables
                // it.
                if (temp != null && !temp.toString().trim().isEmpty()) {
                    btn_q.setEnabled(true);
                } else {
                    btn_q.setEnabled(false);
                }
            }
        });
        btn_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss here, so the dialog stays open until the caller closes it,
                // for example after checking the name.
                confirmClicklistener.onConfirmClick();
            }
        });
    }

    public String getEtName() {
        // Leading and trailing spaces are dropped, matching the trim used to enable the button.
        return et_fillname.getText().toString().trim();
    }

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick();
    }
}
