package com.ixdatec.smartliving.fragment.entity;

public class MiaoTimeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String activityScene;
        private String uuid;

        public String getActivityScene() {
            return activityScene;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
