/*
 * Groups one Adult with a list of Children under a gos_id and a type string. Unlike Adult, it does
 * not implement Serializable, so Java serialization of an instance fails.
 */
package com.ixdatec.entity;

import java.util.List;

public class Adult_Children {

    private String gos_id;
    private String type;
    private Adult my_det;
    /**
     * Stored and returned as the same reference, so changes made through the caller's list or
     * through getAccompanying_det() change the same list.
     */
    private List<Children> accompanying_det;

    public String getGos_id() {
        return gos_id;
    }

    public void setGos_id(String gos_id) {
        this.gos_id = gos_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Adult getMy_det() {
        return my_det;
    }

    public void setMy_det(Adult my_det) {
        this.my_det = my_det;
    }

    public List<Children> getAccompanying_det() {
        return accompanying_det;
    }

    public void setAccompanying_det(List<Children> accompanying_det) {
        this.accompanying_det = accompanying_det;
    }

}
