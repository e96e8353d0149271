/*
 * One level below DistrictCarModel in the car catalogue: a name plus the list of
 * DistrictCarChildXModel leaf entries under it. The getter and setter pass the list reference
 * through unchanged, so edits made through either side show in the other.
 */
package com.ixdatec.mine.personalinfomation;

import java.util.List;

/**
 * 区县字类型
 */
public class DistrictCarChildModel {

    private String name;
    private List<DistrictCarChildXModel> districtCarChildXModelList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictCarChildXModel> getDistrictCarChildXModelList() {
        return districtCarChildXModelList;
    }

    public void setDistrictCarChildXModelList(List<DistrictCarChildXModel> districtCarChildXModelList) {
        this.districtCarChildXModelList = districtCarChildXModelList;
    }

    @Override
    public String toString() {
        return "DistrictCarChildModel{" +
                "name='" + name + '\'' +
                ", districtCarChildXModelList=" + districtCarChildXModelList +
                '}';
    }
}
