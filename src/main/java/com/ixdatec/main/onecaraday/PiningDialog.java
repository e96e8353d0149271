/*
 * Shows a dialog that lists open group-buy entries, each row showing an avatar, a nickname, a
 * fixed "one more person needed" note and a countdown. The list passed to the constructor is bound
 * to a QuickAdapter in onCreate, with every row using item_pin. Tapping a row sends that entry's
 * cust_id and act_order_id to the listener set with setConfirmClicklistener and then closes the
 * dialog. The row handler calls the listener without checking it, so the listener has to be set
 * before a row can be tapped.
 */
package com.ixdatec.main.onecaraday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.PingBean;
import com.ixdatec.utils.DataUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.shehuan.niv.NiceImageView;

import java.util.List;

public class PiningDialog extends Dialog {
    RecyclerView rv_pining;
    Context context;
    /**
     * The list is kept as passed in and is not read until onCreate builds the adapter.
     */
    List<PingBean> pingList;

    public PiningDialog(@NonNull Context context, List<PingBean> list) {
        super(context, R.style.FillNumerDialog);
        this.context = context;
        pingList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pining);
        // The back key cancels the dialog, but a touch outside does not; the close button
        // dismisses it directly.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        rv_pining = findViewById(R.id.rv_pining);
        rv_pining.setLayoutManager(new LinearLayoutManager(context));
        rv_pining.setAdapter(new QuickAdapter<PingBean>(pingList) {
            @Override
            public void convert(QuickAdapter.VH vh, PingBean data, int position) {

                CountdownView cv_countdownView = (CountdownView) vh.getView(R.id.cv_countdownView);
                // Avatar paths are appended to a fixed host prefix before Glide loads them into
                // the rounded image view.
                Glide.with(PiningDialog.this.context).load("http://api.carshop.example/" + data.getIcon_img_url()).into((NiceImageView) vh.getView(R.id.img));
                vh.setText(R.id.name, data.getNick_name());
                // The note is fixed HTML text with the count in red; it is not computed from the
                // entry.
                vh.setText(R.id.p_num, Html.fromHtml("还差<font color='#fb4e47'>1人</font>拼成"));
                // created_at must contain a space. The part after the first space is passed with
                // 12 to DataUtils.toMillisecond3, and the result is used as the countdown length.
                cv_countdownView.start(DataUtils.toMillisecond3(data.getCreated_at().split(" ")[1], 12));//开始
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is notified before the dialog closes, so it still runs
                        // while the dialog is showing.
                        confirmClicklistener.onConfirmClick(data.getCust_id(), data.getAct_order_id());
                        dismiss();
                    }
                });
            }

            @Override
            public int getLayoutId(int pos) {
                return R.layout.item_pin;
            }
        });
    }

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }

    private OnConfirmClicklistener confirmClicklistener;

    /**
     * Receives the customer id and activity order id of the entry the user picked.
     */
    public interface OnConfirmClicklistener {
        void onConfirmClick(String cust_id, String act_order_id);
    }


}
