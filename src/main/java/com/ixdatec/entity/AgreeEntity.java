/*
 * A flat, serializable record of 31 String fields covering an order, a contract, a vehicle and a
 * party. Each field has a getter and a setter that store and return the value unchanged. Amounts,
 * times and ids all stay as text, so any arithmetic or date handling has to parse them where they
 * are used. No field is derived from another, so the order of setter calls does not matter, and
 * any unset field reads as null.
 */
package com.ixdatec.entity;

import java.io.Serializable;

public class AgreeEntity implements Serializable {

    private String car_id;
    private String order_id;
    private String brand_name;
    private String mould_address;
    private String mould_code_pre;
    private String vehicle_number;
    private String mould_name;
    private String contract_type;
    /**
     * order_time and contractTime below are independent strings. Nothing here orders or compares
     * them.
     */
    private String order_time;
    /**
     * carInfo and contractTime use camelCase while the other fields use underscores. A mapper that
     * binds by field or property name expects these keys exactly as written.
     */
    private String carInfo;
    /**
     * Holds a separate string from contract_id. Nothing links the two or requires them to differ.
     */
    private String old_contract_id;
    private String contract_state;
    private String mould_type;
    /**
     * id_number and phone_number are plain strings. Because the class is Serializable, they are
     * written out with every other field.
     */
    private String id_number;
    private String service_year;
    private String contract_id;
    /**
     * order_amt, order_money and buy_money are three independent strings. Nothing here keeps them
     * consistent or picks one as the total.
     */
    private String order_amt;
    private String party_name;
    private String cust_id;
    private String plate_num;
    private String vehicle_name;
    private String mould_children_type;
    private String file_address;
    private String type_name;
    /**
     * id is separate from contract_id, order_id, car_id, cust_id and mould_id, and this class does
     * not say which one identifies the record.
     */
    private String id;
    private String remark;
    private String order_money;
    private String mould_id;
    private String buy_money;
    private String phone_number;
    private String contractTime;


    /**
     * The accessors are not in field order. Each pair is a plain read or write of its own field,
     * so reordering them changes nothing.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getBuy_money() {
        return buy_money;
    }

    public void setBuy_money(String buy_money) {
        this.buy_money = buy_money;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMould_address() {
        return mould_address;
    }

    public void setMould_address(String mould_address) {
        this.mould_address = mould_address;
    }

    public String getMould_code_pre() {
        return mould_code_pre;
    }

    public void setMould_code_pre(String mould_code_pre) {
        this.mould_code_pre = mould_code_pre;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getMould_name() {
        return mould_name;
    }

    public void setMould_name(String mould_name) {
        this.mould_name = mould_name;
    }

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getOld_contract_id() {
        return old_contract_id;
    }

    public void setOld_contract_id(String old_contract_id) {
        this.old_contract_id = old_contract_id;
    }

    public String getContract_state() {
        return contract_state;
    }

    public void setContract_state(String contract_state) {
        this.contract_state = contract_state;
    }

    public String getMould_type() {
        return mould_type;
    }

    public void setMould_type(String mould_type) {
        this.mould_type = mould_type;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    /**
     * Returns the camelCase field, so a JavaBeans-style property name is contractTime, not
     * contract_time.
     */
    public String getContractTime() {
        return contractTime;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }
    /**
     * Returns text, not a number. A caller that needs a count of years must parse it and handle
     * null or non-numeric input.
     */
    public String getService_year() {
        return service_year;
    }

    public void setService_year(String service_year) {
        this.service_year = service_year;
    }



    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getMould_children_type() {
        return mould_children_type;
    }

    public void setMould_children_type(String mould_children_type) {
        this.mould_children_type = mould_children_type;
    }

    public String getFile_address() {
        return file_address;
    }

    public void setFile_address(String file_address) {
        this.file_address = file_address;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getMould_id() {
        return mould_id;
    }

    public void setMould_id(String mould_id) {
        this.mould_id = mould_id;
    }

}
