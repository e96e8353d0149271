/*
 * Models an order-list response with public fields and a nested static ListBean for each order.
 * Nothing is encapsulated, so callers read and assign the fields directly.
 */
package com.ixdatec.entity;

import java.util.List;

public class OrderInfo  {

    public String msg;
    public boolean success;
    /**
     * Null until assigned.
     */
    public List<ListBean> list;

    public static class ListBean {

        public String store_name;
        public int store_id;
        public String service_type;
        public String srv_order_id;
        public int order_status;
        /**
         * The amount is a double, and order_time is a long, while the other ids are int or String.
         */
        public double order_amt;
        public long order_time;
        public String avatar_img_url;
    }

}
