package com.ixdatec.main.bean;

import java.util.List;

public class CarTypeBean {

    private List<CarType2Bean> childs;
    private String pickerViewText;

    public List<CarType2Bean> getChilds() {
        return childs;
    }

    public String getPickerViewText() {
        return pickerViewText;
    }

    public static class CarType2Bean {

        private String name;
        private List<CarType3Bean> childs;

        public String getName() {
            return name;
        }

        public List<CarType3Bean> getChilds() {
            return childs;
        }

        public static class CarType3Bean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
