package com.ixdatec.entity;

public class GuiGeBean {

    private String id;
    private String name;

    public GuiGeBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
