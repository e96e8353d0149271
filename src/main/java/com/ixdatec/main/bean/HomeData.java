package com.ixdatec.main.bean;

public class HomeData extends DiscountCarBean.TuanListBean {
}
