package com.ixdatec.main.bean;

public class LoveHomeBean {

    private String classifyName;
    private int url;
    private String id;

    public LoveHomeBean(String id, String classifyName, int url) {
        this.id = id;
        this.classifyName = classifyName;
        this.url = url;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getUrl() {
        return url;
    }
}
