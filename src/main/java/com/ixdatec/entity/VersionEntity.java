package com.ixdatec.entity;

public class VersionEntity {

    private String app_last_version;
    private String description1;
    private String download_url;
    private int is_must;

    public String getApp_last_version() {
        return app_last_version;
    }

    public void setApp_last_version(String app_last_version) {
        this.app_last_version = app_last_version;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getIs_must() {
        return is_must;
    }

    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }
}
