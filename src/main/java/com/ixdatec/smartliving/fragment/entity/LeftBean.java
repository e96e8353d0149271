package com.ixdatec.smartliving.fragment.entity;

public class LeftBean {

    private boolean select;
    private String des;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
