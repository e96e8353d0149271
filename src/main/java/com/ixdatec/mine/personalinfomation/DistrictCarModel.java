/*
 * Catalogue level under CityCarModel: a name and the DistrictCarChildModel list beneath it. The
 * two-argument constructor sets both at once, while the no-arg one leaves name and list null until
 * the setters run.
 */
package com.ixdatec.mine.personalinfomation;

import java.util.List;

/**
 * 父类型
 */
public class DistrictCarModel {

    private String name; //车品牌
    private List<DistrictCarChildModel> districtCarChildModelList;

    public DistrictCarModel() {
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public DistrictCarModel(String name, List<DistrictCarChildModel> districtCarChildModelList) {
        this.name = name;
        this.districtCarChildModelList = districtCarChildModelList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictCarChildModel> getDistrictCarChildModelList() {
        return districtCarChildModelList;
    }

    public void setDistrictCarChildModelList(List<DistrictCarChildModel> districtCarChildModelList) {
        this.districtCarChildModelList = districtCarChildModelList;
    }


    @Override
    public String toString() {
        return "DistrictCarModel{" +
                "name='" + name + '\'' +
                ", districtCarChildModelList=" + districtCarChildModelList +
                '}';
    }
}
