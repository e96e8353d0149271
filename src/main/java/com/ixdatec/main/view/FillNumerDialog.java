/*
 * Asks for a number in a dialog whose title, hint, length limit and validity rule all depend on
 * the type passed to the constructor. A TextWatcher re-checks the entry after every edit and
 * stores the result in isClick. The confirm button reads that flag and either calls the registered
 * listener or shows a type-specific toast. Confirm does not dismiss, so the caller reads getEtNum
 * and closes the dialog, while cancel dismisses. A type other than 1, 2 or 3 gets no title, filter
 * or check, and confirm then neither calls the listener nor shows a toast.
 */
package com.ixdatec.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.view.MyEditText;

public class FillNumerDialog extends Dialog {
    private TextView tv_title, tv_c, tv_q;

    private MyEditText et_num;
    /**
     * Selects the rule set: 1 wants an 11-character entry, 2 wants 19 characters starting with
     * "1", and 3 wants 16 characters starting with "9".
     */
    private int type = 0;
    /**
     * True only while the current text passes the rule for type; it starts false, so an untouched
     * field cannot be confirmed.
     */
    private boolean isClick = false;
    private CharSequence temp;
    private OnConfirmClicklistener confirmClicklistener;
    /**
     * Kept so the confirm handler can pass it to Toast.makeText.
     */
    private Context context;

    public FillNumerDialog(@NonNull Context context, int type) {
        super(context, R.style.FillNumerDialog);
        this.type = type;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fill_numer);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        et_num = (MyEditText) findViewById(R.id.et_num);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_c = (TextView) findViewById(R.id.tv_c);
        tv_q = (TextView) findViewById(R.id.tv_q);
        switch (type) {
            case 1:
                tv_title.setText("请输入手机号");
                et_num.setHint("请输入持卡人手机号");
                // LengthFilter caps input at the exact length the watcher requires, so a valid
                // entry is always at the limit.
                et_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 2:
                tv_title.setText("请输入加油卡号");
                et_num.setHint("请输入加油卡号(以1开头的19位卡号)");
                et_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                break;
            case 3:
                tv_title.setText("请输入加油卡号");
                et_num.setHint("请输入加油卡号(以9开头的16位卡号)");
                et_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
        }
    }

    private void initEvent() {
        tv_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClick reflects the text as of the last edit, because it is computed in
                // afterTextChanged and not here.
                if (isClick) {
                    confirmClicklistener.onConfirmClick();
                } else {
                    switch (type) {
                        case 1:
                            // The toasts differ only by type, and types 2 and 3 show the same
                            // text.
                            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(context, "请输入正确的加油卡号", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(context, "请输入正确的加油卡号", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                switch (type) {
                    case 1:
                        // Type 1 checks only the length, so any 11 characters pass.
                        if (temp == null || temp.length() != 11) {
                            isClick = false;
                        } else {
                            isClick = true;
                        }
                        break;
                    case 2:
                        // For example, "1" followed by 18 more characters has length 19 and a
                        // leading "1", so isClick becomes true; a 19-character entry starting with
                        // "2" sets it false.
                        if (temp != null && temp.length() == 19 && temp.subSequence(0, 1).toString().equals("1")) {
                            isClick = true;
                        } else {
                            isClick = false;
                        }
                        break;
                    case 3:
                        // The same test as type 2, but for 16 characters and a leading "9".
                        if (temp != null && temp.length() == 16 && temp.subSequence(0, 1).toString().equals("9")) {
                            isClick = true;
                        } else {
                            isClick = false;
                        }
                        break;
                }
            }
        });
    }

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }

    public String getEtNum() {
        // The text is trimmed here, while the watcher checked the untrimmed text.
        return et_num.getText().toString().trim();
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick();
    }
}
