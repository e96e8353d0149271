package com.ixdatec.supermarket.service;

/**
 * Told when a cart row's count changed in the database, so the cart total can be summed again.
 */
public interface OnPriceClickListener {

    void onChangeData();
}
