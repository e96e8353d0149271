/*
 * Dialog that lays out the group-buy price tiers as lines of text. Each of up to four tier arrays
 * holds a buyer-count limit and a price. onCreate counts the arrays that have both parts, fills
 * that many text views and hides the rest. The confirm button notifies the optional listener and
 * then closes the dialog.
 */
package com.ixdatec.main.onecaraday;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;

public class DiscountCarDialog extends Dialog {
    private OnConfirmClicklistener confirmClicklistener;
    TextView tv_group1, tv_group2, tv_group3, tv_group4;
    String[] group1, group2, group3, group4;
    /**
     * Number of tiers that have both a count and a price; it is computed in onCreate.
     */
    int total = 0;

    public DiscountCarDialog(@NonNull Context context, String[] group1, String[] group2, String[] group3, String[] group4) {
        super(context, R.style.FillNumerDialog);
        this.group1 = group1;
        this.group2 = group2;
        this.group3 = group3;
        this.group4 = group4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discountcar);
        setCancelable(true);
        // The back key can close the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClicklistener != null) {
                    confirmClicklistener.onConfirmClick();
                }
                dismiss();
            }
        });
        tv_group1 = (TextView) findViewById(R.id.tv_group1);
        tv_group2 = (TextView) findViewById(R.id.tv_group2);
        tv_group3 = (TextView) findViewById(R.id.tv_group3);
        tv_group4 = (TextView) findViewById(R.id.tv_group4);

        // count the price tiers that carry both a head count and a price
        if (group1.length > 1) {
            total++;
        }
        if (group2.length > 1) {
            total++;
        }
        if (group3.length > 1) {
            total++;
        }
        if (group4.length > 1) {
            total++;
        }
        // For a total of N the cases read group1 through groupN, so tiers are expected to be
        // filled from group1 onward. Each range starts one above the previous tier's limit, and
        // the last tier reads as that limit "and above"; with limits 10, 20, 30 and 30 the lines
        // cover 0-10, 11-20, 21-30 and 30 upward. Integer.parseInt throws NumberFormatException if
        // a limit is not a whole number.
        switch (total) {
            case 4:
                tv_group1.setText("•当购车人数为0-" + group1[0] + "时，购车价格为¥" + group1[1]);
                tv_group2.setText("•当购车人数为" + (Integer.parseInt(group1[0]) + 1) + "-" + group2[0] + "时，购车价格为¥" + group2[1]);
                tv_group3.setText("•当购车人数为" + (Integer.parseInt(group2[0]) + 1) + "-" + group3[0] + "时，购车价格为¥" + group3[1]);
                tv_group4.setText("•当购车人数为" + group4[0] + "以上时，购车价格为¥" + group4[1]);
                break;
            case 3:
                tv_group1.setText("•当购车人数为0-" + group1[0] + "时，购车价格为¥" + group1[1]);
                tv_group2.setText("•当购车人数为" + (Integer.parseInt(group1[0]) + 1) + "-" + group2[0] + "时，购车价格为¥" + group2[1]);
                tv_group3.setText("•当购车人数为" + group3[0] + "以上时，购车价格为¥" + group3[1]);
                tv_group4.setVisibility(View.GONE);
                break;
            case 2:
                tv_group1.setText("•当购车人数为0-" + group1[0] + "时，购车价格为¥" + group1[1]);
                tv_group2.setText("•当购车人数为" + group2[0] + "以上时，购车价格为¥" + group2[1]);
                tv_group3.setVisibility(View.GONE);
                tv_group4.setVisibility(View.GONE);
                break;
            // With zero or one complete tier, no tier lines are shown.
            default:
                tv_group1.setVisibility(View.GONE);
                tv_group2.setVisibility(View.GONE);
                tv_group3.setVisibility(View.GONE);
                tv_group4.setVisibility(View.GONE);
        }
    }

    public void setConfirmClicklistener(OnConfirmClicklistener confirmClicklistener) {
        this.confirmClicklistener = confirmClicklistener;
    }

    public interface OnConfirmClicklistener {
        void onConfirmClick();
    }
}
