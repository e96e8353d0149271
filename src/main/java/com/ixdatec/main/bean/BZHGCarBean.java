/*
 * Carries one vehicle's data as a serializable bean whose getters and setters store and return
 * fields with no checks or defaults. The boxed Integer and Double types let absent values stay
 * null. Serializable lets whole instances be passed where Java serialization is used, such as
 * Intent extras.
 */
package com.ixdatec.main.bean;

import java.io.Serializable;

public class BZHGCarBean implements Serializable {

    /**
     * Getters return these boxed values as they are, so unboxing a field that was never set into
     * an int throws a NullPointerException.
     */
    private Integer typeId;
    private String brandName;
    private String typeName;
    private String vehicleName;
    private Integer buyMoney;
    /**
     * serviceMoney1 is a Double while the other money fields are Integer, so it can hold a
     * fractional amount and must be read as a double.
     */
    private Double serviceMoney1;
    private Integer serviceMoney3;
    private String description;
    private String carPic;
    private Integer state;
    private Integer engine;

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public Integer getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(Integer buyMoney) {
        this.buyMoney = buyMoney;
    }

    public Double getServiceMoney1() {
        return serviceMoney1;
    }

    public void setServiceMoney1(Double serviceMoney1) {
        this.serviceMoney1 = serviceMoney1;
    }

    public Integer getServiceMoney3() {
        return serviceMoney3;
    }

    public void setServiceMoney3(Integer serviceMoney3) {
        this.serviceMoney3 = serviceMoney3;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getEngine() {
        return engine;
    }

    public void setEngine(Integer engine) {
        this.engine = engine;
    }
}
