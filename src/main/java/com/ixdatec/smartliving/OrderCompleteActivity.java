/*
 * Shows how an order payment turned out and leads on to the order list. The optional "type" intent
 * extra picks the outcome. "1", which is also the default when the extra is absent, shows the
 * completed image and texts, and any other value shows the failed ones. Both the back image and
 * the view button open OrderListActivity and then close this screen. They pass type "2" after a
 * success and "1" otherwise.
 */
package com.ixdatec.smartliving;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.smartliving.orderlist.OrderListActivity;

import de.greenrobot.event.EventBus;

public class OrderCompleteActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.rel)
    RelativeLayout rel;
    @BindView(R.id.tv_chakan)
    TextView tvChakan;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Defaults to "1", so starting this screen without the extra shows it as a successful payment.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        ButterKnife.bind(this);
        initDataInfo();
    }

    private void initDataInfo() {
        // The value is replaced only when the extra is present, so a missing extra keeps the
        // default of "1".
        if(getIntent()!=null && getIntent().getStringExtra("type")!=null){
            type = getIntent().getStringExtra("type");
        }
        // The comparison is exact text: "1" counts as paid, while "01" or "2" fall to the failed
        // branch.
        if("1".equals(type) ){
            ivOrder.setImageResource(R.mipmap.ic_completeorder);
            tvMsg.setText("订单支付已完成");
            tvTitle.setText("完成订单");
        }else {
            ivOrder.setImageResource(R.mipmap.ic_uncompleteorder);
            tvMsg.setText("订单支付失败");
            tvTitle.setText("未完成订单");
        }
    }
    /**
     * Both ids run the same code, so back and view lead to the same place.
     */
    @OnClick({R.id.backimage,R.id.tv_chakan})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.backimage:
                intent =new Intent(this,OrderListActivity.class);
                // A completed payment opens the list with type "2", and a failed one opens it with
                // "1". For example, type "1" here sends "2" onward.
                if("1".equals(type) ){
                    intent.putExtra("type","2");
                }else {
                    intent.putExtra("type","1");
                }
                startActivity(intent);
                // finish removes this screen, so pressing back from the order list does not return
                // to the payment result.
                finish();
                break;
            case R.id.tv_chakan:
                intent =new Intent(this,OrderListActivity.class);
                if("1".equals(type) ){
                    intent.putExtra("type","2");
                }else {
                    intent.putExtra("type","1");
                }
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
