// Stand-in for com.codbking.widget (not served here): which fields a DatePickDialog offers.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
