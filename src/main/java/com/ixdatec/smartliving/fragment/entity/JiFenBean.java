package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class JiFenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AaDataBean> aaData;
        private String score;

        public List<AaDataBean> getAaData() {
            return aaData;
        }

        public String getScore() {
            return score;
        }

        public static class AaDataBean {

            private String createdOn;
            private String operateType;
            private String point;
            private String remark;

            public String getCreatedOn() {
                return createdOn;
            }

            public String getOperateType() {
                return operateType;
            }

            public String getPoint() {
                return point;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
