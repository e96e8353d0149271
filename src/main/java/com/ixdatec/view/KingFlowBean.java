package com.ixdatec.view;

/**
 * One choice (a spec) of a KingoitFlowLayout: its name and whether it is selected.
 */
public class KingFlowBean {

    private String name;
    private boolean selet;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelet() {
        return selet;
    }

    public void setSelet(boolean selet) {
        this.selet = selet;
    }
}
