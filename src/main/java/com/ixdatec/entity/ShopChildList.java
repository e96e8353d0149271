package com.ixdatec.entity;

//门店列表第二级
public class ShopChildList {
}
