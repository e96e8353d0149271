/*
 * Orders brands by sort letters: equal letters tie, "@" goes first, "热门品牌" goes last, and the rest
 * follow String.compareTo, so "A" precedes "B". Under Collections.sort, which is stable, ties keep
 * their input order.
 */
package com.ixdatec.mine.choosecar;

import com.ixdatec.entity.Serclass;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Serclass> {
    @Override
    public int compare(Serclass o1, Serclass o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("热门品牌")) {
            return -1;
        } else if (o1.getSortLetters().equals("热门品牌")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
