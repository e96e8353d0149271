/*
 * A flat record of 42 String fields describing a contract, its vehicle, its party and a set of
 * document links. Each field has a plain getter and setter that store the value unchanged, and an
 * unset field reads as null. Many field names repeat those in AgreeEntity, but no conversion
 * between the two classes exists here. This class has fields such as factory_plate, battery_no,
 * start_time and end_time, and it lacks order_money, buy_money and contractTime, so copying field
 * by field in either direction drops data. Unlike AgreeEntity, it does not implement Serializable,
 * so Java serialization of an instance fails.
 */
package com.ixdatec.entity;

public class AgreementInfo {

    private String order_id;
    private String brand_name;
    /**
     * license_img and the other document fields below (invoice_img, pdf_image_address,
     * driving_license, driving_reverse, identity_front, identity_reverse) are opaque strings.
     * Nothing here fetches, checks or pairs them.
     */
    private String license_img;
    private String mould_address;
    private String mould_code_pre;
    private String mould_name;
    private String vehicle_number;
    private String contract_type;
    private String order_time;
    /**
     * factory_plate and battery_no exist only in this class, not in AgreeEntity, so they are lost
     * when data moves to that type.
     */
    private String factory_plate;
    private String battery_no;
    private String carInfo;
    private String old_contract_id;
    /**
     * Personal data such as id_number, phone_number and address is held as plain text with no
     * masking in the accessors.
     */
    private String id_number;
    private String service_year;
    private String contract_id;
    private String order_amt;
    /**
     * car_name, vehicle_name and carInfo are three separate strings. None is filled from another,
     * so a display that needs one name must choose which one to read.
     */
    private String car_name;
    private String party_name;
    private String cust_id;
    private String plate_num;
    private String vehicle_name;
    /**
     * buycar_time, start_time and end_time are strings. No order between start_time and end_time
     * is enforced, so a range check must parse both first.
     */
    private String buycar_time;
    private String mould_children_type;
    /**
     * end_time paired with start_time below; for a range such as a start in one year and an end a
     * year later, any length calculation happens outside this class.
     */
    private String end_time;
    private String file_address;
    private String type_name;
    private String start_time;
    /**
     * id is distinct from contract_id, order_id, car_id, cust_id and mould_id; equality or lookup
     * by any of them must be done by the caller.
     */
    private String id;
    private String car_id;
    private String remark;
    private String pdf_image_address;
    private String phone_number;
    private String invoice_img;
    private String driving_license;
    private String driving_reverse;
    private String identity_reverse;
    private String contract_state;
    private String mould_type;
    /**
     * address is separate from mould_address. Setting one never updates the other.
     */
    private String address;
    private String identity_front;
    private String mould_id;

    /**
     * The accessors follow no field order. Each pair reads or writes only its own field.
     */
    public String getInvoice_img() {
        return invoice_img;
    }

    public void setInvoice_img(String invoice_img) {
        this.invoice_img = invoice_img;
    }

    public String getDriving_reverse() {
        return driving_reverse;
    }

    public void setDriving_reverse(String driving_reverse) {
        this.driving_reverse = driving_reverse;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPdf_image_address() {
        return pdf_image_address;
    }

    public void setPdf_image_address(String pdf_image_address) {
        this.pdf_image_address = pdf_image_address;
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

    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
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

    public String getMould_name() {
        return mould_name;
    }

    public void setMould_name(String mould_name) {
        this.mould_name = mould_name;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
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

    public String getFactory_plate() {
        return factory_plate;
    }

    public void setFactory_plate(String factory_plate) {
        this.factory_plate = factory_plate;
    }

    public String getBattery_no() {
        return battery_no;
    }

    public void setBattery_no(String battery_no) {
        this.battery_no = battery_no;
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

    public String getIdentity_front() {
        return identity_front;
    }

    public void setIdentity_front(String identity_front) {
        this.identity_front = identity_front;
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

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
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

    public String getDriving_license() {
        return driving_license;
    }

    public void setDriving_license(String driving_license) {
        this.driving_license = driving_license;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getBuycar_time() {
        return buycar_time;
    }

    public void setBuycar_time(String buycar_time) {
        this.buycar_time = buycar_time;
    }

    public String getMould_children_type() {
        return mould_children_type;
    }

    public void setMould_children_type(String mould_children_type) {
        this.mould_children_type = mould_children_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getIdentity_reverse() {
        return identity_reverse;
    }

    public void setIdentity_reverse(String identity_reverse) {
        this.identity_reverse = identity_reverse;
    }

    public String getMould_id() {
        return mould_id;
    }

    public void setMould_id(String mould_id) {
        this.mould_id = mould_id;
    }
}
