package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class MiaoTimeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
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
