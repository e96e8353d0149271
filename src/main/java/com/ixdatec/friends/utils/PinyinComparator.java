package com.ixdatec.friends.utils;

import com.ixdatec.friends.bean.FriendInfo;

import java.util.Comparator;

/**
 * 好友按首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<FriendInfo> {

    public int compare(FriendInfo o1, FriendInfo o2) {
        return PinyinComparator2.compareGroup(o1.getGroupBy(), o2.getGroupBy());
    }
}
