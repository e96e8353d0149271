package com.ixdatec.entity;

public class LaseLottery {

    private String lottery_issue;
    private String lottery_number;
    private String lottery_time;
    private int number1;
    private int number2;
    private int number3;
    private int number4;

    public String getLottery_issue() {
        return lottery_issue;
    }

    public void setLottery_issue(String lottery_issue) {
        this.lottery_issue = lottery_issue;
    }

    public String getLottery_number() {
        return lottery_number;
    }

    public void setLottery_number(String lottery_number) {
        this.lottery_number = lottery_number;
    }

    public void setLottery_time(String lottery_time) {
        this.lottery_time = lottery_time;
    }

    public int getNumber1() {
        return number1;
    }

    public void setNumber1(int number1) {
        this.number1 = number1;
    }

    public int getNumber2() {
        return number2;
    }

    public void setNumber2(int number2) {
        this.number2 = number2;
    }

    public int getNumber3() {
        return number3;
    }

    public void setNumber3(int number3) {
        this.number3 = number3;
    }

    public int getNumber4() {
        return number4;
    }

    public void setNumber4(int number4) {
        this.number4 = number4;
    }
}
