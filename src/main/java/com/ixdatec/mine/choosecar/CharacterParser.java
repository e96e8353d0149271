package com.ixdatec.mine.choosecar;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、无空格），如 "宝马" → "baoma"；非汉字原样保留
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return transliterator.transliterate(chs).replace(" ", "").toLowerCase();
    }
}
