package com.ixdatec.entity;

public class OrderDesc {

    private String amount;
    private String is_checked;
    private String name;
    private String orderName;
    private String price;
    private String quantity;
    private String serviceName;
    private String servicePrice;
    private String service_price;
    private String service_price1;
    private String service_type;
    private String snap_merchandise_amount;
    private String snap_merchandise_name;
    private String snap_service_name;
    private String snap_shop_items_content;
    private String order_amt;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getService_price1() {
        return service_price1;
    }

    public void setService_price1(String service_price1) {
        this.service_price1 = service_price1;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getSnap_merchandise_amount() {
        return snap_merchandise_amount;
    }

    public void setSnap_merchandise_amount(String snap_merchandise_amount) {
        this.snap_merchandise_amount = snap_merchandise_amount;
    }

    public String getSnap_merchandise_name() {
        return snap_merchandise_name;
    }

    public void setSnap_merchandise_name(String snap_merchandise_name) {
        this.snap_merchandise_name = snap_merchandise_name;
    }

    public String getSnap_service_name() {
        return snap_service_name;
    }

    public void setSnap_service_name(String snap_service_name) {
        this.snap_service_name = snap_service_name;
    }

    public String getSnap_shop_items_content() {
        return snap_shop_items_content;
    }

    public void setSnap_shop_items_content(String snap_shop_items_content) {
        this.snap_shop_items_content = snap_shop_items_content;
    }

    public String getOrder_amt() {
        return order_amt;
    }
}
