package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class JiFenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AaDataBean> aaData;
        private int score;

        public List<AaDataBean> getAaData() {
            return aaData;
        }

        public int getScore() {
            return score;
        }

        public static class AaDataBean {

            private long createdOn;
            private int operateType;
            private String point;
            private String remark;

            public long getCreatedOn() {
                return createdOn;
            }

            public int getOperateType() {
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
