/*
 * Shows the amount from the payAmt extra after a successful payment and offers two ways on. The
 * home button starts HomeActivity, and the orders button opens OrderDetailMRYCActivity with the
 * orderId extra as srv_order_id and goto_type "1". Neither button finishes this screen, so it
 * stays on the back stack.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.onecaraday.base.BaseActivity;

public class BuySuccessActivity extends BaseActivity {
    TextView tv_price, vieworders, gohome;
    private String payAmt;
    private String orderId;

    @Override
    public int setContentViews() {
        return R.layout.activity_buy_success;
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
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        gohome = (TextView) view.findViewById(R.id.gohome);
        vieworders = (TextView) view.findViewById(R.id.vieworders);

        // Both extras are read as strings, and the amount is shown after a fixed prefix.
        orderId = getIntent().getStringExtra("orderId");
        payAmt = getIntent().getStringExtra("payAmt");
        tv_price.setText("实付:¥" + payAmt);

        gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with no intent flags, so pressing back from home returns here.
                startActivity(new Intent(context, HomeActivity.class));
            }
        });

        vieworders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BuySuccessActivity.this, OrderDetailMRYCActivity.class);
                // The order screen gets goto_type "1" and the order id under the key srv_order_id.
                intent.putExtra("goto_type", "1");
                intent.putExtra("srv_order_id", orderId);
                startActivity(intent);
            }
        });
    }
}
