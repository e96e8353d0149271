package com.ixdatec.friends.utils;

import com.ixdatec.friends.bean.PhoneInfo;

import java.util.Comparator;

/**
 * 通讯录联系人按首字母排序，"#"排在最后
 */
public class PinyinComparator2 implements Comparator<PhoneInfo> {

    public int compare(PhoneInfo o1, PhoneInfo o2) {
        return compareGroup(o1.getGroupBy(), o2.getGroupBy());
    }

    static int compareGroup(String a, String b) {
        if (a.equals(b)) {
            return 0;
        } else if (a.equals("#")) {
            return 1;
        } else if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
