/*
 * Groups a car wash entry's image URL, title, time, address, phone and its list of Xiche_item
 * entries.
 */
package com.ixdatec.entity;

import java.util.List;

/**
 * 洗车
 */
public class Xiche {

    private String che_imgUrl;
    private String che_title;

    private String che_time;

    private String che_address;
    private String che_tel;

    private List<Xiche_item> list_item;


}
