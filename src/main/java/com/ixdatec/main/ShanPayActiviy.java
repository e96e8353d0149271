package com.ixdatec.main;

import com.ixdatec.common.Checkout_Activity;

/**
 * 闪付：网页传来的订单编号 orderNo、订单名称 body 和金额 order_amt。
 */
public class ShanPayActiviy extends Checkout_Activity {

    @Override
    protected void readOrder() {
        orderId = extra("orderNo");
        payAmt = extra("order_amt");
        tv_order_name.setText(extra("body"));
    }
}
