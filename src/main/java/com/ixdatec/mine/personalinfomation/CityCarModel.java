/*
 * Holds one city-level node of a nested car catalogue: a name and a list of DistrictCarModel
 * entries, sitting inside ProvinceCarModel.cityList. toString embeds the list's own text, so each
 * nested level prints in turn.
 */
package com.ixdatec.mine.personalinfomation;

import java.util.List;

public class CityCarModel {
    private String name; //地市

    private List<DistrictCarModel> districtCarModelList;

    @Override
    public String toString() {
        return "CityCarModel{" +
                "name='" + name + '\'' +
                ", districtCarModelList=" + districtCarModelList +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictCarModel> getDistrictCarModelList() {
        return districtCarModelList;
    }

    public void setDistrictCarModelList(List<DistrictCarModel> districtCarModelList) {
        this.districtCarModelList = districtCarModelList;
    }
}
