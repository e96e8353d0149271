/*
 * Holds one price option as nine String fields, with getters and setters and no constructor apart
 * from the implicit empty one. The price, discount, real price and oil_zhek amounts are all stored
 * as independent text. No code here computes real_price from the others, so keeping them
 * consistent is up to whoever sets them. Every field starts null.
 */
package com.ixdatec.entity;

/**
 * 定义实体类
 */
public class OilPrice {
    private String  oil_id;    //ID
    /**
     * The field is spelled oil_prive, and its accessors use that same spelling.
     */
    private String  oil_prive;   //金额
    private String  oil_discount; //最低减省列
    private String  real_price; //实际支付
    private String  opt_name;    //价格名称
    private String  oil_zhek;   //直接减i折扣额
    /**
     * st_month, taocStr and font_color have no existing notes, and nothing here constrains their
     * format.
     */
    private String st_month;
    private String taocStr;
    private String font_color;
    public String getFont_color() {
		return font_color;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public String getSt_month() {
		return st_month;
	}

	public void setSt_month(String st_month) {
		this.st_month = st_month;
	}

	public String getTaocStr() {
		return taocStr;
	}

	public void setTaocStr(String taocStr) {
		this.taocStr = taocStr;
	}

	public String getOil_zhek() {
        return oil_zhek;
    }

    public void setOil_zhek(String oil_zhek) {
        this.oil_zhek = oil_zhek;
    }

    public String getOpt_name() {
        return opt_name;
    }

    public void setOpt_name(String opt_name) {
        this.opt_name = opt_name;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getOil_prive() {
        return oil_prive;
    }

    public void setOil_prive(String oil_prive) {
        this.oil_prive = oil_prive;
    }

    public String getOil_discount() {
        return oil_discount;
    }

    public void setOil_discount(String oil_discount) {
        this.oil_discount = oil_discount;
    }

    public String getOil_id() {
        return oil_id;
    }

    public void setOil_id(String oil_id) {
        this.oil_id = oil_id;
    }
}
