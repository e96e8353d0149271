/*
 * Leaf entry of the car catalogue, holding a name, numeric id, picture string, two maintenance
 * prices, an fqMoney amount and a description. Fields stay null or 0 until set; the one-argument
 * constructor fills only the name.
 */
package com.ixdatec.mine.personalinfomation;

import java.io.Serializable;

/**
 * 区县字类型
 */
public class DistrictCarChildXModel implements Serializable {
    private String name; //车型
    private int id;
    private String pic;
    private double maintainPrice5;
    private double maintainPrice3;
    private double fqMoney;
    private String desc;

    public double getFqMoney() {
        return fqMoney;
    }

    public void setFqMoney(double fqMoney) {
        this.fqMoney = fqMoney;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public DistrictCarChildXModel(String name) {
        this.name = name;
    }

    /**
     * The no-arg constructor leaves every field at its default, e.g. id 0 and name null.
     */
    public DistrictCarChildXModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getMaintainPrice5() {
        return maintainPrice5;
    }

    public void setMaintainPrice5(double maintainPrice5) {
        this.maintainPrice5 = maintainPrice5;
    }

    public double getMaintainPrice3() {
        return maintainPrice3;
    }

    public void setMaintainPrice3(double maintainPrice3) {
        this.maintainPrice3 = maintainPrice3;
    }

    /**
     * An int argument is widened to double and lands in the same field as the double overload, so
     * setMaintainPrice3(3) stores 3.0.
     */
    public void setMaintainPrice3(int maintainPrice3) {
        this.maintainPrice3 = maintainPrice3;
    }

    @Override
    public String toString() {
        return "DistrictCarModel{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", pic='" + pic + '\'' +
                ", maintainPrice5=" + maintainPrice5 +
                ", maintainPrice3=" + maintainPrice3 +
                '}';
    }
}
