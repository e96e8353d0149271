/*
 * Wraps a list of SortBeanEntity.DataBean records together with an integer type tag, so that both
 * can be handed around as one object.
 */
package com.ixdatec.smartliving.fragment.entity;

import java.util.List;

public class SortDetialList {

    private List<SortBeanEntity.DataBean> dataBeanList;
    /**
     * Defaults to 0 when setType is never called. dataBeanList has no default and stays null until
     * it is set.
     */
    private int type = 0;

    public List<SortBeanEntity.DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<SortBeanEntity.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
