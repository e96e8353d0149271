package com.ixdatec.entity;

import java.util.List;

public class CityInfoBean {

    private String area_code;
    private String area_id;
    private String area_name;
    private List<AreasBean> areas;

    public String getArea_code() {
        return area_code;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public List<AreasBean> getAreas() {
        return areas;
    }

    public static class AreasBean {

        private String area_name;

        public String getArea_name() {
            return area_name;
        }
    }
}
