package com.ixdatec.entity;

public class ProvinceBean {

    private String area_id;
    private String area_code;
    private String pickerViewText;

    public ProvinceBean(String area_id, String area_name, String area_code) {
        this.area_id = area_id;
        this.pickerViewText = area_name;
        this.area_code = area_code;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }
}
