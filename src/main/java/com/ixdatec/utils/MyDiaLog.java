/*
 * Builds and shows the app's pop-up dialogs through one lazily created shared instance. Each show
 * method inflates a layout with the caller's context and wraps it in an AnimDialog;
 * showSuperCarDiaLog is the one exception and uses an AlertDialog built from a builder. Each
 * method then wires click listeners that dismiss the dialog and pass the user's choice or text to
 * a callback (SelectInterface, SendInterface, YouhuiInterface or LiveInterface). Twenty-four of
 * the twenty-eight show methods write the application context into the shared context field. The
 * phone-number dialogs add BaseTextWatcher, which groups digits as 3-4-4 while typing, and strip
 * those spaces again before isChinaPhoneLegal checks the number.
 */
package com.ixdatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.common.LiveInterface;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.mine.youhuijuan.YouhuiInterface;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Description  自定义diaLog
 */
public class MyDiaLog {
    /**
     * Single shared instance, created lazily in getInstens. Every show method stores the application
     * context of its context here, so this field holds that of the last context passed in.
     */
    private static MyDiaLog myDiaLog = null;
    /**
     * Written at the start of most show methods with context.getApplicationContext(), never with
     * the caller's Activity. showCancelDiaLog sets it to null when given a null context.
     * showGivingDiaLog, showSuperCarDiaLog, showSuperCarCountDiaLog and showVipDiaLog do not write
     * it, so it can still hold the value from an earlier call.
     */
    private Context context;

    /**
     * Private, so instances come only from getInstens.
     */
    private MyDiaLog() {

    }

    /**
     * Returns the one shared instance and creates it on first use. Later calls skip the lock once
     * the field is set.
     */
    public static MyDiaLog getInstens() {
        if (myDiaLog == null) {
            synchronized (MyDiaLog.class) {
                // This second null check runs inside the lock. If two threads both saw null at the
                // outer check, only the first to get the lock creates the instance.
                if (myDiaLog == null) {
                    myDiaLog = new MyDiaLog();
                }
            }
        }
        return myDiaLog;
    }

    /**
     * Shows a notice whose only button is ll_confirm. setCancelable(false) stops the back key from
     * closing it, so that button is the way out.
     */
    public void showDiaLog(Context context) {

        // Only the stored field uses the application context. Inflation and the dialog below use
        // the caller's context, because an Android dialog window needs an Activity context to be
        // shown.
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.activity_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
    }

    /**
     * Two-button dialog. ll_cancle just dismisses. ll_confirm opens MainActivity.
     */
    public void showOrderDiaLog(Context context) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.order_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the caller's context parameter, not the stored application context. No
                // dismiss call is made on this path.
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Yes/no prompt on is_login_dialog. On ll_confirm the dialog is dismissed first and
     * SelectInterface.confirm is called afterwards, so the callback runs with the dialog already
     * closed. A null inter is allowed. ll_cancle never calls inter, so the caller gets no cancel
     * event.
     */
    public void showIsLoginDiaLog(Context context, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.is_login_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                // When inter is null, confirm only closes the dialog.
                if (inter != null) {
                    inter.confirm();
                }
            }
        });
    }

    /**
     * Same layout and the same confirm and cancel handling as showIsLoginDiaLog. Only the method
     * name differs.
     */
    public void showIsBuyDiaLog(Context context, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.is_login_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                if (inter != null) {
                    inter.confirm();
                }
            }
        });
    }

    /**
     * Same confirm/cancel pattern as showIsLoginDiaLog, but inflates phoen_dialog. Confirm
     * dismisses and then calls inter if it is non-null.
     */
    public void showPhoneDiaLog(Context context, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.phoen_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                if (inter != null) {
                    inter.confirm();
                }
            }
        });
    }

    /**
     * Same layout and behaviour as showIsLoginDiaLog.
     */
    public void showSmartDialog(Context context, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.is_login_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                if (inter != null) {
                    inter.confirm();
                }
            }
        });
    }


    /**
     * Same confirm/cancel pattern on eleven_use_dialog. Only confirm reaches the callback, and
     * only when inter is non-null.
     */
    public void showElevenHasUseDialog(Context context, final SelectInterface inter) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.eleven_use_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                if (inter != null) {
                    inter.confirm();
                }
            }
        });
    }

    /**
     * One-button message on checkusername. hint goes into the text view, and the tv view just
     * dismisses. No callback is involved.
     */
    public void showElevenNoUseDialog(Context context, String hint) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.checkusername, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv_no = dialog.findViewById(R.id.tv);
        TextView tv_hint = dialog.findViewById(R.id.text);
        tv_hint.setText(hint);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });

    }

    /**
     * Same as showElevenNoUseDialog: the same layout, the hint text and a dismiss-only button.
     */
    public void showElevenHasPizeDialog(Context context, String hint) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.checkusername, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv_no = dialog.findViewById(R.id.tv);
        TextView tv_hint = dialog.findViewById(R.id.text);
        tv_hint.setText(hint);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });

    }

    /**
     * Shows hint and, on the button, finishes the calling screen. context must really be an
     * Activity, because the click handler casts it to Activity and a different Context type would
     * throw ClassCastException at click time.
     */
    public void showErrorDiaLog(final Context context, String hint) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.checkusername, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv_confirm = dialog.findViewById(R.id.tv);
        TextView tv_hint = dialog.findViewById(R.id.text);
        tv_hint.setText(hint);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        // finish() is called on the caller's Activity before the dialog is dismissed, so both
        // close on one tap.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                diaLog.dismiss();
            }
        });

    }

    /**
     * Same behaviour as showErrorDiaLog but on buy_insurance_dialog. The button finishes the
     * caller's Activity, so context must be an Activity.
     */
    public void showBuyInsuranceDiaLog(final Context context, String hint) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.buy_insurance_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv_confirm = dialog.findViewById(R.id.tv);
        TextView tv_hint = dialog.findViewById(R.id.text);
        tv_hint.setText(hint);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                diaLog.dismiss();
            }
        });

    }

    /**
     * Uses the same buy_insurance_dialog layout as showBuyInsuranceDiaLog, but the button only
     * dismisses and leaves the calling screen open.
     */
    public void showAgreementResonDiaLog(final Context context, String hint) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.buy_insurance_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv_confirm = dialog.findViewById(R.id.tv);
        TextView tv_hint = dialog.findViewById(R.id.text);
        tv_hint.setText(hint);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
    }

    /**
     * Confirm/cancel prompt on is_login_dialog with a custom message in tv_msg. Confirm dismisses
     * and then calls inter if it is non-null.
     */
    public void showCanclePayDiaLog(Context context, String hint, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.is_login_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        LinearLayout ll_cancle = dialog.findViewById(R.id.ll_cancle);
        LinearLayout ll_confirm = dialog.findViewById(R.id.ll_confirm);
        TextView tv_hint = dialog.findViewById(R.id.tv_msg);

        // Concatenating "" turns a null hint into the text "null" instead of passing null to
        // setText.
        tv_hint.setText(hint + "");

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                if (inter != null) {
                    inter.confirm();
                }
            }
        });
    }

    /**
     * Plain message box: hint is shown and the single button dismisses. Unlike showErrorDiaLog it
     * does not finish the Activity.
     */
    public void showHintDiaLog(final Context context, String hint) {
        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.checkusername, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv_confirm = dialog.findViewById(R.id.tv);
        TextView tv_hint = dialog.findViewById(R.id.text);
        tv_hint.setText(hint);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });

    }

    /**
     * Bottom-anchored comment box with a live remaining-characters counter. Send passes the text
     * to inter only when it is non-empty. inter is called without a null check, so it must be
     * non-null.
     */
    public void showCommentDiaLog(final Context context, final int maxLine, final SendInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.comment_dialog, null);

        final EditText et = dialog.findViewById(R.id.et);
        final TextView tv_count = dialog.findViewById(R.id.tv_count);
        // The counter starts at maxLine because the field starts empty.
        tv_count.setText(maxLine + "");
        final TextView tv_send = dialog.findViewById(R.id.tv_send);

        // LengthFilter caps the text at maxLine characters. The remaining count in onTextChanged
        // therefore never goes below zero, for typing and pasting alike.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLine)});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button background is bg_orange whenever the field holds text and
                // bg_gray when it is empty.
                if (s.toString().length() != 0) {
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                } else {
                    tv_send.setBackgroundResource(R.drawable.bg_gray);
                }
                // At exactly maxLine characters a fixed message replaces the number. Otherwise the
                // count shows maxLine minus length; for example maxLine 140 with 38 characters
                // typed shows 102.
                if (maxLine - s.toString().length() == 0) {
                    tv_count.setText("字数超啦");
                } else {
                    tv_count.setText((maxLine - s.toString().length()) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        // Unlike the confirm dialogs, this one can be closed with the back key, and then nothing
        // is sent.
        diaLog.setCancelable(true);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        // Gravity.BOTTOM puts the window at the bottom edge of the screen.
        diaLog.getWindow().setGravity(Gravity.BOTTOM);
        diaLog.show();

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On empty text a toast is shown and the dialog stays open. Otherwise the dialog
                // is dismissed first and then inter.send gets the exact text, without trimming, so
                // text made only of spaces passes.
                if (et.getText().toString().length() == 0) {
                    ToastUtils.showToast(context, "内容不能为空");
                } else {
                    diaLog.dismiss();
                    inter.send(et.getText().toString());
                }
            }
        });
    }

    /**
     * Reply box that first shows the comment being answered (avatar, name, date, text) and then
     * works like showCommentDiaLog: a maxLine counter, an orange or gray send button, and a
     * non-empty check before inter.send.
     */
    public void showReplyDiaLog(final Context context, final int maxLine, String avatar, String userName, String publish_date, String contents, final SendInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.reply_dialog, null);
        ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
        // A non-empty avatar is a path joined to a fixed base address and loaded as a circular
        // image with moren_touxiang as fallback. An empty one loads moren_touxiang directly.
        if (!Tools.isEmpty(avatar)){
            ImageLoaderUtils.setCircleImageLoader(context, "http://api.carservice.example/" + avatar, iv_icon, R.drawable.moren_touxiang);
        }else{
            ImageLoaderUtils.setImageRequest_local(context,R.drawable.moren_touxiang,iv_icon);
        }

        TextView tv_name = dialog.findViewById(R.id.tv_name);
        tv_name.setText(userName);
        TextView tv_time = dialog.findViewById(R.id.tv_time);
        // publish_date is shown as Tools.parseDate formats it, not as the raw string.
        tv_time.setText(Tools.parseDate(publish_date));
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(contents);

        final EditText et = dialog.findViewById(R.id.et);
        final TextView tv_count = dialog.findViewById(R.id.tv_count);
        tv_count.setText(maxLine + "");
        final TextView tv_send = dialog.findViewById(R.id.tv_send);

        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLine)});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0) {
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                } else {
                    tv_send.setBackgroundResource(R.drawable.bg_gray);
                }
                if (maxLine - s.toString().length() == 0) {
                    tv_count.setText("字数超啦");
                } else {
                    tv_count.setText((maxLine - s.toString().length()) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(true);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.getWindow().setGravity(Gravity.BOTTOM);
        diaLog.show();

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et.getText().toString().length() == 0) {
                    ToastUtils.showToast(context, "内容不能为空");
                } else {
                    diaLog.dismiss();
                    inter.send(et.getText().toString());
                }
            }
        });

    }

    /**
     * Report dialog with four reasons and a free-text field. Rows ll_1 to ll_4 must each hold a
     * CheckBox as child 0 and a TextView label as child 1, because the code casts those children.
     * Send needs at least one box checked or some text.
     */
    public void showAlarmDiaLog(Context context, final int MaxLine, final SendInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.alarm_dalog, null);

        // Keeps the four rows in display order. The send handler walks this list, so the order of
        // the reasons in the sent string follows the order of the add calls.
        final List<LinearLayout> views = new ArrayList<LinearLayout>();

        final LinearLayout ll_1 = dialog.findViewById(R.id.ll_1);
        final CheckBox cb1 = (CheckBox) ll_1.getChildAt(0);
        views.add(ll_1);
        final LinearLayout ll_2 = dialog.findViewById(R.id.ll_2);
        views.add(ll_2);
        final CheckBox cb2 = (CheckBox) ll_2.getChildAt(0);
        final LinearLayout ll_3 = dialog.findViewById(R.id.ll_3);
        views.add(ll_3);
        final CheckBox cb3 = (CheckBox) ll_3.getChildAt(0);
        final LinearLayout ll_4 = dialog.findViewById(R.id.ll_4);
        views.add(ll_4);
        final CheckBox cb4 = (CheckBox) ll_4.getChildAt(0);

        final EditText et = dialog.findViewById(R.id.et);
        final TextView tv_send = dialog.findViewById(R.id.tv_send);

        // Tapping a row toggles its checkbox. Checking always turns send orange. Unchecking turns
        // it gray only when the text is empty and the other three boxes are also unchecked; the
        // three other row listeners repeat this with their own box.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb1.isChecked()) {
                    cb1.setChecked(false);
                    if (Tools.isEmpty(et.getText().toString()) && !cb2.isChecked() && !cb3.isChecked() && !cb4.isChecked()) {
                        tv_send.setBackgroundResource(R.drawable.bg_gray);
                    }
                } else {
                    cb1.setChecked(true);
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                }

            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb2.isChecked()) {
                    cb2.setChecked(false);
                    if (Tools.isEmpty(et.getText().toString()) && !cb1.isChecked() && !cb3.isChecked() && !cb4.isChecked()) {
                        tv_send.setBackgroundResource(R.drawable.bg_gray);
                    }
                } else {
                    cb2.setChecked(true);
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                }

            }
        });

        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb3.isChecked()) {
                    cb3.setChecked(false);
                    if (Tools.isEmpty(et.getText().toString()) && !cb2.isChecked() && !cb1.isChecked() && !cb4.isChecked()) {
                        tv_send.setBackgroundResource(R.drawable.bg_gray);
                    }
                } else {
                    cb3.setChecked(true);
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                }

            }
        });

        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb4.isChecked()) {
                    cb4.setChecked(false);
                    if (Tools.isEmpty(et.getText().toString()) && !cb2.isChecked() && !cb3.isChecked() && !cb1.isChecked()) {
                        tv_send.setBackgroundResource(R.drawable.bg_gray);
                    }
                } else {
                    cb4.setChecked(true);
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                }

            }
        });

        final TextView tv_count = dialog.findViewById(R.id.tv_count);
        tv_count.setText(MaxLine + "");


        // MaxLine caps the text length the same way as in showCommentDiaLog, and the counter
        // follows the same rule: a fixed message at zero, the remaining number otherwise.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxLine)});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() != 0) {
                    tv_send.setBackgroundResource(R.drawable.bg_orange);
                } else {
                    // Clearing the text turns send gray only when no box is checked, so checked
                    // reasons keep it orange.
                    if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked() && !cb4.isChecked()) {
                        tv_send.setBackgroundResource(R.drawable.bg_gray);
                    }
                }
                if (MaxLine - s.toString().length() == 0) {
                    tv_count.setText("字数超啦");
                } else {
                    tv_count.setText((MaxLine - s.toString().length()) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(true);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On an empty field with no box checked, a toast is shown and the dialog stays
                // open.
                if (et.getText().toString().length() == 0 && !cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked() && !cb4.isChecked()) {
                    ToastUtils.showToast(context, "填写举报内容");
                } else {
                    diaLog.dismiss();
                    // Joins the labels of checked rows with commas in list order. For example,
                    // rows 1 and 3 labelled A and C with text x give "A,C:x".
                    String con = "";
                    for (int i = 0; i < views.size(); i++) {
                        if (((CheckBox) views.get(i).getChildAt(0)).isChecked()) {
                            if (con.length() == 0) {
                                con = ((TextView) views.get(i).getChildAt(1)).getText().toString();
                            } else {
                                con = con + "," + ((TextView) views.get(i).getChildAt(1)).getText().toString();
                            }

                        }
                    }
                    // With no box checked only the text is sent. With boxes checked but no text
                    // the result ends in a colon, for example "A,C:".
                    if (Tools.isEmpty(con)) {
                        inter.send(et.getText().toString());
                    } else {
                        inter.send(con + ":" + et.getText().toString());
                    }
                }

            }
        });


    }

    /**
     * Message-only dialog: Content goes into tv_msg and no click listener is attached here.
     * setCancelable(true) lets the back key close it.
     */
    public void showInvoiceDiaLog(Context context, String Content) {

        this.context = context.getApplicationContext();

        final View dialog = LayoutInflater.from(context).inflate(R.layout.invoice_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(true);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(Content);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
    }

    public void showCancelDiaLog(Context context, String Content, final SelectInterface inter) {

        // A null context stores null in the shared field, and the method then returns without
        // showing anything.
        this.context = context == null ? null : context.getApplicationContext();

        if (context == null) {
            return;
        }

        View dialog = LayoutInflater.from(context).inflate(R.layout.cancel_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        TextView text = dialog.findViewById(R.id.text);
        text.setText(Content);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        // tv1 routes to inter.cancel and tv2 to inter.confirm, each after dismissing. Neither
        // checks inter for null, so it must be non-null.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                inter.cancel();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                inter.confirm();
            }
        });

    }

    /**
     * Two-button dialog whose button labels come from name1 (tv1) and name2 (tv2), with Content as
     * the message. tv1 calls cancel and tv2 calls confirm, after dismissing and only when inter is
     * non-null.
     */
    public void showCustomDiaLog(Context context, String name1, String name2, String Content, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        tv1.setText(name1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        tv2.setText(name2);
        TextView text = dialog.findViewById(R.id.text);
        text.setText(Content);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                // A null inter is allowed.
                if (inter != null) {
                    inter.cancel();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                if (inter != null) {
                    inter.confirm();
                }
            }
        });

    }

    /**
     * Same as the other showCustomDiaLog overload but also sets the text colour of each button.
     * color1 and color2 are colour int values passed to setTextColor, not resource ids. This
     * overload calls inter without a null check, so inter must be non-null.
     */
    public void showCustomDiaLog(Context context, String name1, String name2, int color1, int color2, String Content, final SelectInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        tv1.setTextColor(color1);
        tv1.setText(name1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        tv2.setTextColor(color2);
        tv2.setText(name2);
        TextView text = dialog.findViewById(R.id.text);
        text.setText(Content);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                inter.cancel();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                inter.confirm();
            }
        });

    }

    /**
     * Confirm/cancel dialog with a separate title and body. tv1 calls inter.cancel and tv2 calls
     * inter.confirm, each after dismissing. inter must be non-null.
     */
    public void showContentDiaLog(Context context, String title, String Content, final SelectInterface inter) {

        View dialog = LayoutInflater.from(context).inflate(R.layout.content_dialog, null);
        this.context = context.getApplicationContext();
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(Content);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                inter.cancel();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
                inter.confirm();
            }
        });

    }

    /**
     * Asks for a phone number to give something to. Input is spaced 3-4-4 as it is typed. tv1 and
     * iv1 both cancel; tv2 checks the number before confirming. This method leaves the shared
     * context field unchanged.
     */
    public void showGivingDiaLog(Context context, final YouhuiInterface inter) {

        View dialog = LayoutInflater.from(context).inflate(R.layout.giving_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        final ClearEditText et = dialog.findViewById(R.id.et);
        et.setClear(R.drawable.icon_quxiao_huise);
        // The watcher rewrites the field with spaces, so every read of et below must strip spaces
        // before validating.
        et.addTextChangedListener(new BaseTextWatcher(et));
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        ImageView iv1 = dialog.findViewById(R.id.iv1);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here inter.cancel runs before dismiss, the reverse of the SelectInterface
                // dialogs.
                inter.cancel();
                diaLog.dismiss();
            }
        });
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.cancel();
                diaLog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the grouping spaces, so "138 1234 5678" becomes "13812345678" before
                // isChinaPhoneLegal sees it.
                String s = et.getText().toString().trim().replace(" ", "");
                if (isChinaPhoneLegal(s)) {
                    // The second argument is null because this dialog has no count.
                    inter.confirm(s, null);
                    diaLog.dismiss();
                } else {
                    // An invalid number clears the field and shows a hint. The dialog stays open
                    // for another try, and clearing re-enters BaseTextWatcher, which returns early
                    // on empty text.
                    et.setText("");
                    et.setHint("请输入合法手机号");
                }

            }
        });

    }

    /**
     * Asks for a phone number and a quantity between 1 and Max. Confirm returns both as strings.
     * This is built with AlertDialog.Builder rather than AnimDialog, and show() both creates and
     * displays it, so the tv1 and tv2 listeners are attached after it is visible.
     */
    public void showSuperCarDiaLog(final Context context, final int Max, final YouhuiInterface inter) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialog);
        builder.setCancelable(false);
        View dialog = LayoutInflater.from(context).inflate(R.layout.super_car_dialog, null);
        final ClearEditText et = dialog.findViewById(R.id.et);
        et.addTextChangedListener(new BaseTextWatcher(et));
        et.setClear(R.drawable.icon_quxiao_huise);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        final ImageView iv_jian = dialog.findViewById(R.id.iv_jian);
        final ImageView iv_jia = dialog.findViewById(R.id.iv_jia);
        final TextView tv_count = dialog.findViewById(R.id.tv_count);
        // tv_count1 is the same TextView as tv_count, so the count read at confirm is the value
        // the buttons left there.
        final TextView tv_count1 = tv_count;
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count back from the TextView, so its starting text from the layout
                // must be an integer or parseInt throws NumberFormatException.
                int a = Integer.parseInt(tv_count.getText().toString().trim());
                // Decrement rule: at 1 it stays and shows a toast. At 2 the minus icon switches to
                // icon_jian as the count drops to 1. Any step down sets the plus icon to
                // icon_jia_selected. With Max 3, tapping minus at 3 gives 2, and tapping again
                // gives 1 with the minus icon changed.
                if (a == 2) {
                    iv_jian.setImageResource(R.drawable.icon_jian);
                }
                if (a == 1) {
                    Toast.makeText(context, "最少不能低于1张", Toast.LENGTH_SHORT).show();
                } else {
                    iv_jia.setImageResource(R.drawable.icon_jia_selected);
                    a = a - 1;
                    tv_count.setText(a + "");
                }
            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int b = Integer.parseInt(tv_count.getText().toString().trim());
                // Increment mirrors the decrement. At Max-1 the plus icon switches to icon_jia
                // just before reaching Max, and at Max a toast names the limit. With Max 3,
                // tapping plus at 2 gives 3; a further tap only shows the toast.
                if (b == Max - 1) {
                    iv_jia.setImageResource(R.drawable.icon_jia);
                }
                if (b == Max) {
                    Toast.makeText(context, "您只有" + Max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    iv_jian.setImageResource(R.drawable.icon_jian_selected);
                    b = b + 1;
                    tv_count.setText(b + "");
                }
            }
        });

        builder.setView(dialog);

        final AlertDialog diaLog = builder.show();

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.cancel();
                diaLog.dismiss();
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = et.getText().toString().trim().replace(" ", "");
                if (isChinaPhoneLegal(s)) {
                    // Sends the stripped phone number and the current count text, for example
                    // "13812345678" and "2", and then dismisses.
                    inter.confirm(s, tv_count1.getText().toString().trim());
                    diaLog.dismiss();
                } else {
                    et.setText("");
                    et.setHint("请输入合法手机号");
                }

            }
        });

    }

    /**
     * Quantity-only version of showSuperCarDiaLog: the same 1 to Max stepping, but shown as an
     * AnimDialog. Confirm passes an empty phone string with the count. It leaves the shared
     * context field unchanged.
     */
    public void showSuperCarCountDiaLog(Context context, final int Max, final YouhuiInterface inter) {

        View dialog = LayoutInflater.from(context).inflate(R.layout.count_car_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        final ImageView iv_jian = dialog.findViewById(R.id.iv_jian);
        final ImageView iv_jia = dialog.findViewById(R.id.iv_jia);
        final TextView tv_count = dialog.findViewById(R.id.tv_count);
        final TextView tv_count1 = tv_count;
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = Integer.parseInt(tv_count.getText().toString().trim());
                if (a == 2) {
                    iv_jian.setImageResource(R.drawable.icon_jian);
                }
                if (a == 1) {
                    Toast.makeText(context, "最少不能低于1张", Toast.LENGTH_SHORT).show();
                } else {
                    iv_jia.setImageResource(R.drawable.icon_jia_selected);
                    a = a - 1;
                    tv_count.setText(a + "");
                }
            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int b = Integer.parseInt(tv_count.getText().toString().trim());
                if (b == Max - 1) {
                    iv_jia.setImageResource(R.drawable.icon_jia);
                }
                if (b == Max) {
                    Toast.makeText(context, "您只有" + Max + "张", Toast.LENGTH_SHORT).show();
                } else {
                    iv_jian.setImageResource(R.drawable.icon_jian_selected);
                    b = b + 1;
                    tv_count.setText(b + "");
                }
            }
        });
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.cancel();
                diaLog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the empty string, not null as in showGivingDiaLog.
                inter.confirm("", tv_count1.getText().toString().trim());
                diaLog.dismiss();
            }
        });

    }

    /**
     * Text-entry dialog. The back icon dismisses; tv confirms with the trimmed input only when it
     * is non-empty. The views are looked up after show(), which is fine because they come from the
     * already inflated view.
     */
    public void showSaleDiaLog(Context context, final LiveInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.sale_dalog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        final EditText et_search = dialog.findViewById(R.id.et_search);
        TextView tv = dialog.findViewById(R.id.tv);
        ImageView iv_back = dialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed both for the emptiness check and for the value sent, so "  abc
                // " reaches inter as "abc".
                if (!Tools.isEmpty(et_search.getText().toString().trim())) {
                    diaLog.dismiss();
                    inter.confirm(et_search.getText().toString().trim());
                } else {
                    ToastUtils.showToast(context, "请填写销售顾问!");
                }
            }
        });

    }

    /**
     * Same layout and flow as showSaleDiaLog. The only difference is that the input hint is built
     * from name.
     */
    public void showLoveCarDiaLog(Context context, String name, final LiveInterface inter) {

        this.context = context.getApplicationContext();

        View dialog = LayoutInflater.from(context).inflate(R.layout.sale_dalog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        final EditText et_search = dialog.findViewById(R.id.et_search);
        et_search.setHint("请填写" + name);
        TextView tv = dialog.findViewById(R.id.tv);
        ImageView iv_back = dialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.isEmpty(et_search.getText().toString().trim())) {
                    diaLog.dismiss();
                    inter.confirm(et_search.getText().toString().trim());
                } else {
                    ToastUtils.showToast(context, "请填写销售顾问!");
                }
            }
        });

    }

    /**
     * Two-choice dialog. cb1 and cb2 behave like a radio pair, and confirm reports which one is
     * chosen. It leaves the shared context field unchanged.
     */
    public void showVipDiaLog(Context context, final YouhuiInterface inter) {

        View dialog = LayoutInflater.from(context).inflate(R.layout.vip_giving_dialog, null);
        final AnimDialog diaLog = new AnimDialog(context, R.style.MyDialog, dialog);
        diaLog.setCancelable(false);
        final CheckBox cb1 = dialog.findViewById(R.id.cb1);
        final CheckBox cb2 = dialog.findViewById(R.id.cb2);

        // A tap toggles the CheckBox itself and then this listener forces it checked and the other
        // unchecked. Tapping an already checked box therefore keeps it checked.
        cb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb1.setChecked(true);
                cb2.setChecked(false);
            }
        });

        cb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb1.setChecked(false);
                cb2.setChecked(true);
            }
        });

        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);

        diaLog.setContentView(dialog);
        diaLog.setAnimationEnable(true);
        diaLog.show();
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.cancel();
                diaLog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With neither box checked a toast is shown and the dialog stays open.
                if (!cb1.isChecked() && !cb2.isChecked()) {
                    Toast.makeText(context, "请选择一项", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both options are sent with "VIP" as the first argument and a different second
                // string. cb1 is checked before cb2.
                if (cb1.isChecked()) {
                    inter.confirm("VIP", "激活");
                }
                if (cb2.isChecked()) {
                    inter.confirm("VIP", "转赠");
                }
                diaLog.dismiss();
            }
        });

    }

    //验证手机号码是否合法
    private boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts exactly 11 digits: 1, then 3 to 9, then 9 more digits. Spaced input such as
        // "138 2345 678" does not match, so callers remove spaces first.
        String regExp = "^1[3-9]\\d{9}$";
        // The pattern is compiled on every call. matches() requires the whole string to fit, so
        // any leftover space or extra digit fails.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 输入手机号时按 3-4-4 位自动插入空格
     */
    private class BaseTextWatcher implements TextWatcher {

        /**
         * The field this watcher rewrites; it must be the same view the watcher is attached to.
         */
        private ClearEditText et;

        public BaseTextWatcher(ClearEditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or null text is left alone, which also ends the re-entry caused by
            // et.setText("") in the dialogs.
            if (null == s || s.length() == 0) {
                return;
            }
            // Rebuilds the text from scratch. A space is kept only at index 3 or 8 of the input,
            // and spaces elsewhere are dropped.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    // When the builder reaches length 4 or 9 and its last char is a digit, a space
                    // goes in before that digit. Typing a fourth digit turns "1381" into "138 1",
                    // and a ninth turns "138 12345" into "138 1234 5".
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }

            // setText re-enters onTextChanged. On that second pass the rebuilt text equals the
            // input, so this check stops the recursion.
            if (!sb.toString().equals(s.toString())) {
                // Works out where the cursor should land. When an insert (before 0) lands on a new
                // space the cursor moves past it: typing the fourth digit gives start 3 and index
                // 5, the end of "138 1". A one-character delete at a non-space position gives
                // index start.
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                et.setText(sb.toString());
                // Uses the index worked out above. Pasting "13812345678" at start 0 gives "138
                // 1234 5678" with the cursor at 1.
                et.setSelection(index);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
