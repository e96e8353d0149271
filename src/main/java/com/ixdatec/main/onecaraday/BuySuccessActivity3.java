/*
 * Shows the screen that follows a successful payment. It reads the order id, the paid amount and
 * the purchase type from the launching intent, shows the amount, and fits a notice row and the
 * return button to the type. Type "1" hides the notice row. Type "2" shows the row with a pickup
 * deadline taken from the application-wide map under get_car_time. Both buttons use the same type
 * value: the return button opens the matching listing screen, and the orders button opens
 * OrderDetailMRYCActivity2.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.utils.MyApplication;

public class BuySuccessActivity3 extends BaseActivity {

    TextView vieworders;
    TextView tv_price;
    TextView gohome;
    private String orderId;
    private String payAmt;
    private String type;
    LinearLayout ll_ms;
    TextView tv_ms;
    private String get_car_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_buy_success;
    }

    @Override
    public String setTitle() {
        return "支付成功";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_ms = (TextView) view.findViewById(R.id.tv_ms);
        ll_ms = (LinearLayout) view.findViewById(R.id.ll_ms);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        gohome = (TextView) view.findViewById(R.id.gohome);
        vieworders = (TextView) view.findViewById(R.id.vieworders);
        // Extras are read once, here. Callers must put orderId, payAmt and type as strings, and
        // type must not be null, because a switch on a null String throws NullPointerException.
        orderId = getIntent().getStringExtra("orderId");
        payAmt = getIntent().getStringExtra("payAmt");
        //1秒杀 2车展
        type = getIntent().getStringExtra("type");
        get_car_time = (String) MyApplication.getInstance().getMap().get("get_car_time");
        // The amount is shown exactly as received, with no formatting; for example, payAmt
        // "1000.00" shows as 实付:¥1000.00.
        tv_price.setText("实付:¥" + payAmt);

        // A type other than "1" or "2" matches no case, so the notice row keeps its layout
        // visibility and the return button keeps its layout text.
        switch (type) {
            case "1":
                ll_ms.setVisibility(View.GONE);
                gohome.setText("返回秒杀");
                break;
            case "2":
                ll_ms.setVisibility(View.VISIBLE);
                tv_ms.setText("请在" + get_car_time + "日内前前往指定店铺提车");
                gohome.setText("返回车展");
                break;
        }
        gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two known types start a screen; for any other value this tap does
                // nothing.
                switch (type) {
                    case "1":
                        startActivity(new Intent(context, FlashSaleActivity.class));
                        break;
                    case "2":
                        startActivity(new Intent(context, AutoShowActivity.class));
                        break;
                }
            }
        });
        vieworders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BuySuccessActivity3.this, OrderDetailMRYCActivity2.class);
                // goto_type repeats the type value and is left out for any other type, while
                // srv_order_id is always sent.
                switch (type) {
                    case "1":
                        intent.putExtra("goto_type", "1");
                        break;
                    case "2":
                        intent.putExtra("goto_type", "2");
                        break;
                }
                intent.putExtra("srv_order_id", orderId);
                startActivity(intent);
            }
        });

    }
}
