package com.ixdatec.mine.choosecar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The brands are indexed by their pinyin (the choice of brand, series, year and spec from 添加车辆: ModifyCarInfoActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ChooseCarBandActivityTest {

    @Test
    public void pinyinGivesTheIndexLetter() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("baoma", parser.getSelling("宝马"));
        assertEquals("mini", parser.getSelling("MINI"));
    }
}
