package com.ixdatec.entity;

public class ProvinceBean {

    private String pickerViewText;

    public String getPickerViewText() {
        return pickerViewText;
    }
}
