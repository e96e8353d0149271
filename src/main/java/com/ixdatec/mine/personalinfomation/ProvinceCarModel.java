/*
 * Root of the car catalogue tree: a name and a list of CityCarModel, each holding further nested
 * lists. toString here prints the whole tree, since every level's toString includes its list.
 */
package com.ixdatec.mine.personalinfomation;

import java.util.List;

/**
 * 父类型
 */
public class ProvinceCarModel {

    private String name; //省份
    private List<CityCarModel> cityList;

    @Override
    public String toString() {
        return "ProvinceCarModel{" +
                "name='" + name + '\'' +
                ", cityList=" + cityList +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityCarModel> getCityList() {
        return cityList;
    }


    public void setCityList(List<CityCarModel> cityList) {
        this.cityList = cityList;
    }
}
