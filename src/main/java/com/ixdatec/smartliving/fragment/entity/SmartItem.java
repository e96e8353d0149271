package com.ixdatec.smartliving.fragment.entity;

public class SmartItem {

}
