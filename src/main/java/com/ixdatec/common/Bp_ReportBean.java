/*
 * Holds one item of the report's data array. Each field keeps the string the server sent, or null
 * when the key was absent, and toString prints all five fields.
 */
package com.ixdatec.common;

public class Bp_ReportBean {

    /**
     * The activity reads score_amt and tester_name only from the first item, treating them as
     * report-wide values.
     */
    private String score_amt;
    private String item_remark;
    private String item_id;
    private String tester_name;
    /**
     * Shown for every item. The activity parses it to a number only for the first item.
     */
    private String item_score;

    @Override
    public String toString() {
        return "Bp_ReportBean{" +
                "score_amt='" + score_amt + '\'' +
                ", item_remark='" + item_remark + '\'' +
                ", item_id='" + item_id + '\'' +
                ", tester_name='" + tester_name + '\'' +
                ", item_score='" + item_score + '\'' +
                '}';
    }

    public String getScore_amt() {
        return score_amt;
    }

    public void setScore_amt(String score_amt) {
        this.score_amt = score_amt;
    }

    public String getItem_remark() {
        return item_remark;
    }

    public void setItem_remark(String item_remark) {
        this.item_remark = item_remark;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getTester_name() {
        return tester_name;
    }

    public void setTester_name(String tester_name) {
        this.tester_name = tester_name;
    }

    public String getItem_score() {
        return item_score;
    }

    public void setItem_score(String item_score) {
        this.item_score = item_score;
    }
}
