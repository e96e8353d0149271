/*
 * Success screen variant that shows the amount from the payAmt extra, copies a share code built
 * from a uuid kept in the application-wide map, and leaves in one of two ways. The home button
 * just finishes this screen. The orders button opens GroupBuyOrdDetailsActivity with the orderId
 * extra and goto_type "1", then finishes this screen. The uuid is read once in initView, so it
 * must already be in the map under "mryc_uuid" before this screen starts.
 */
package com.ixdatec.main.onecaraday;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.utils.MyApplication;

public class BuySuccessActivity2 extends BaseActivity {
    TextView tv_price, vieworders, gohome;
    private String payAmt;
    private String orderId, uuid = "";
    LinearLayout share;

    @Override
    public int setContentViews() {
        return R.layout.activity_buy_success2;
    }

    @Override
    public String setTitle() {
        return "支付成功";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // This read replaces the empty default with whatever the map holds for this key.
        uuid = (String) MyApplication.getInstance().getMap().get("mryc_uuid");

        tv_price = (TextView) view.findViewById(R.id.tv_price);
        gohome = (TextView) view.findViewById(R.id.gohome);
        vieworders = (TextView) view.findViewById(R.id.vieworders);
        share = (LinearLayout) view.findViewById(R.id.share);

        orderId = getIntent().getStringExtra("orderId");
        payAmt = getIntent().getStringExtra("payAmt");
        tv_price.setText("实付:¥" + payAmt);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is a fixed prefix followed directly by the uuid; "Label" is only
                // the clip's description.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", "hqmckl" + uuid));
                showToast("口令已复制，快去粘贴吧！");
            }
        });

        gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen below rather than starting a new home screen.
                finish();
            }
        });

        vieworders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BuySuccessActivity2.this, GroupBuyOrdDetailsActivity.class);
                intent.putExtra("goto_type", "1");
                intent.putExtra("srv_order_id", orderId);
                startActivity(intent);
                // Finishing right after starting the order screen means back from it skips this
                // success page.
                finish();
            }
        });
    }
}
