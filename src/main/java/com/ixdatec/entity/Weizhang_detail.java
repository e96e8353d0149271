package com.ixdatec.entity;

public class Weizhang_detail extends WeiZhangEntity.DataBean.ListBean {
}
