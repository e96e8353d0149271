/*
 * Callback pair: confirm with a name and object, or cancel.
 */
package com.ixdatec.mine.youhuijuan;

public interface YouhuiInterface {

    void confirm(String name, Object obj);

    /**
     * 取消优惠券回调
     */
    void cancel();
}
