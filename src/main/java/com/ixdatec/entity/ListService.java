/*
 * Holds one service listing (ids, name, prices, state, store name, address, distance and
 * timestamps) as a mutable, Serializable bean with getters, setters and two constructors and no
 * logic. Prices and ids are strings, so callers parse them before arithmetic. Fields are declared
 * next to their accessors in no fixed order, which has no effect on behaviour.
 */
package com.ixdatec.entity;

import java.io.Serializable;

/**
 * 服务列表
 */
public class ListService implements Serializable {


    /**
     * No serialVersionUID is declared, so Java derives one from the class structure; adding,
     * removing or retyping a field changes it, and older serialized instances then fail to
     * deserialize.
     */
    private String wash_id;

    private String service_name;

    private String title_price;

    private String current_price;

    private String state;


    private String storeName;

    /**
     * Primitive int that reads 0 when unset; its unit is not fixed by this class.
     */
    private int distance;

    private String adress;

    /**
     * The price fields title_price, current_price and ACprice are strings with no format check.
     */
    private String ACprice;


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    private String created_at;

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    private String updated_at;


    /**
     * Primitive int, default 0; nothing here sorts by it.
     */
    private int order_index;

    public int getOrder_index() {
        return order_index;
    }

    public void setOrder_index(int order_index) {
        this.order_index = order_index;
    }

    public int getModify_user_id() {
        return modify_user_id;
    }

    public void setModify_user_id(int modify_user_id) {
        this.modify_user_id = modify_user_id;
    }

    private int modify_user_id;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    private String store_id;
    public String getACprice() {
        return ACprice;
    }

    public void setACprice(String ACprice) {
        this.ACprice = ACprice;
    }



    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    /**
     * Calls super() explicitly; every field keeps its default of null or 0.
     */
    public ListService() {
        super();
    }

    /**
     * Sets only the five given fields; all other strings stay null and the int fields stay 0.
     */
    public ListService(String wash_id, String service_name, String title_price, String current_price, String state) {
        this.wash_id = wash_id;
        this.service_name = service_name;
        this.title_price = title_price;
        this.current_price = current_price;
        this.state = state;
    }

    public String getWash_id() {
        return wash_id;
    }

    public void setWash_id(String wash_id) {
        this.wash_id = wash_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getTitle_price() {
        return title_price;
    }

    public void setTitle_price(String title_price) {
        this.title_price = title_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getBusiness_type_id() {
        return business_type_id;
    }

    public void setBusiness_type_id(String business_type_id) {
        this.business_type_id = business_type_id;
    }

    /**
     * business_type_id and item_id are set only through their setters; neither constructor assigns
     * them.
     */
    private String business_type_id;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    private String item_id;

}
