package com.ixdatec.main.bean;

public class LoveHomeBean {

    private String classifyName;
    private String url;

    public String getClassifyName() {
        return classifyName;
    }

    public String getUrl() {
        return url;
    }
}
