/*
 * Activity that only runs BaseActivity's creation step and sets no layout or data of its own.
 */
package com.ixdatec.mine.order.orderdetail;

import android.os.Bundle;

import com.ixdatec.mine.personalinfomation.BaseActivity;

public class ShanFuOrder extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
