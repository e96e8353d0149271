package com.ixdatec.smartliving.fragment.entity;

public class MiaoTime {

    private String activityScene;
    private String uuid;

    public String getActivityScene() {
        return activityScene;
    }

    public void setActivityScene(String activityScene) {
        this.activityScene = activityScene;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
