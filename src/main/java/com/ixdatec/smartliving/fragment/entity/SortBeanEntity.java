package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class SortBeanEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String classifyName;
        private List<SecondClassifyListBean> secondClassifyList;

        public String getClassifyName() {
            return classifyName;
        }

        public List<SecondClassifyListBean> getSecondClassifyList() {
            return secondClassifyList;
        }

        public static class SecondClassifyListBean {

            private String classifyImg;
            private String classifyName;
            private String uuid;

            public String getClassifyImg() {
                return classifyImg;
            }

            public String getClassifyName() {
                return classifyName;
            }

            public String getUuid() {
                return uuid;
            }
        }
    }
}
