package com.ixdatec.mine.choosecar;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.mine.FamilActivity;
import com.ixdatec.mine.OutOilActivity;
import com.ixdatec.mine.ProyearActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J56: choose a car model by brand (pinyin index), series, model year and spec. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCarBandActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void brandSeriesYearAndSpecMakeTheChosenCar() {
        ChooseCarBandActivity brands = Robolectric.setupActivity(ChooseCarBandActivity.class);
        Backend.settle();
        ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
        // the hot-brand header, then 宝马 (B), 大众 (D), 丰田 (F)
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("宝马", ((Serclass) list.getAdapter().getItem(1)).getCarNume());
        assertEquals("F", ((Serclass) list.getAdapter().getItem(3)).getSortLetters());

        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(brands).getNextStartedActivity();
        assertEquals(FamilActivity.class.getName(), next.getComponent().getClassName());

        FamilActivity series = Robolectric.buildActivity(FamilActivity.class, next).setup().get();
        Backend.settle();
        ExpandableListView famil = (ExpandableListView) series.findViewById(R.id.famillist);
        famil.performItemClick(famil.getExpandableListAdapter().getChildView(0, 0, true, null, famil), 1, 0);
        next = shadowOf(series).getNextStartedActivity();
        assertEquals(OutOilActivity.class.getName(), next.getComponent().getClassName());

        OutOilActivity years = Robolectric.buildActivity(OutOilActivity.class, next).setup().get();
        Backend.settle();
        ((ListView) years.findViewById(R.id.outchoose)).performItemClick(null, 0, 0);
        next = shadowOf(years).getNextStartedActivity();
        assertEquals(ProyearActivity.class.getName(), next.getComponent().getClassName());

        ProyearActivity specs = Robolectric.buildActivity(ProyearActivity.class, next).setup().get();
        Backend.settle();
        ((ListView) specs.findViewById(R.id.yearchoose)).performItemClick(null, 0, 0);
        Backend.settle();

        Serclass car = (Serclass) MyApplication.getInstance().getMap().get("car");
        assertEquals("宝马", car.getCarNume());
        assertEquals("3系", car.getCar_serie());
        assertEquals("2019款", car.getCarVolume());
        assertEquals("325Li 时尚型", car.getCarYear());
        assertTrue(specs.isFinishing());
        assertTrue(years.isFinishing());
    }

    @Test
    public void pinyinGivesTheIndexLetter() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("baoma", parser.getSelling("宝马"));
        assertEquals("mini", parser.getSelling("MINI"));
    }
}
