package com.ixdatec.main.bean;

public class CarTypeBean {

    private String childs;
    private String pickerViewText;

    public String getChilds() {
        return childs;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public static class CarType2Bean {


        public static class CarType3Bean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
