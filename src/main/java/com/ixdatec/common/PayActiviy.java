package com.ixdatec.common;

import com.ixdatec.utils.Tools;

import java.math.BigDecimal;

/**
 * 服务订单支付：调用方传来订单金额和优惠券金额，应付金额为后台算好的 pay_amount（或 pay_amt），
 * 没有时为订单金额减去优惠券金额。
 */
public class PayActiviy extends Checkout_Activity {

    @Override
    protected void readOrder() {
        orderId = extra("order_id");
        order_type_topay = extra("order_type_topay");
        String orderAmt = extra("order_amt");
        String couponAmt = extra("coupon_amt");
        payAmt = extra("pay_amount");
        if (Tools.isEmpty(payAmt)) {
            payAmt = extra("pay_amt");
        }
        if (Tools.isEmpty(payAmt) && !Tools.isEmpty(orderAmt)) {
            BigDecimal amt = new BigDecimal(orderAmt);
            if (!Tools.isEmpty(couponAmt)) {
                amt = amt.subtract(new BigDecimal(couponAmt)).max(BigDecimal.ZERO);
            }
            payAmt = amt.toPlainString();
        }
        if (!Tools.isEmpty(couponAmt) && new BigDecimal(couponAmt).signum() > 0) {
            tv_coupon.setText("优惠券抵扣：¥" + couponAmt);
        }
    }
}
