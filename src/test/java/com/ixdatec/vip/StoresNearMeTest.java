package com.ixdatec.vip;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: the stores tab lists the stores of my city nearest first, filters them and opens one; the map shows them. */
@RunWith(RobolectricTestRunner.class)
public class StoresNearMeTest {

    @Before
    public void inBeijing() throws Exception {
        Backend.start();
        // the list ignores a tap within a second of the last one (Tools, static across tests)
        Field lastTap = Tools.class.getDeclaredField("lastClickTime_two");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        Constants.CITY_NAME = "北京市";
        Constants.CITY_DISTRICT = "";
        Constants.LONGITUDE = "116.3162";
        Constants.LATITUDE = "39.9800";
    }

    @Test
    public void storesTabListsFiltersAndOpensAStore() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Vip_Fragment_1()).commitNow();
        Backend.settle();
        ListView list = (ListView) host.findViewById(R.id.content_view);
        // the four Beijing stores, nearest to 中关村 first
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("中关村汽车美容", title(list, 0));

        // 评价优先 in the sort filter
        ((ViewGroup) host.findViewById(R.id.expandTabView)).getChildAt(2).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_listView);
        choices.getAdapter().getView(2, null, choices).performClick();
        Backend.settle();
        assertEquals("亦庄宝马4S店", title(list, 0));
        assertEquals("中关村汽车美容", title(list, 1));
        assertEquals("国贸洗车中心", title(list, 2));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Service_new_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("shop_id"));
        assertEquals("国贸洗车中心", next.getStringExtra("shop_title"));
    }

    @Test
    public void withoutALocationFixTheStoresComeMostPopularFirstAndSayTheyCannotBeLocated() {
        Constants.LONGITUDE = "";
        Constants.LATITUDE = "";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Vip_Fragment_1()).commitNow();
        Backend.settle();
        ListView list = (ListView) host.findViewById(R.id.content_view);
        assertEquals("望京保养快修", title(list, 0));
        assertEquals("无法定位", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shop_distance)).getText().toString());
    }

    @Test
    public void mapShowsTheStoresAndOpensTheTappedOne() {
        MapAdressActivity map = Robolectric.buildActivity(MapAdressActivity.class).setup().get();
        Backend.settle();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertEquals(5, baiduMap.getMarkers().size());

        for (Marker marker : baiduMap.getMarkers()) {
            if (((ShopInfo) marker.getExtraInfo().get("ShopInfo")).getShop_id().equals("501")) {
                baiduMap.clickMarker(marker);
            }
        }
        assertEquals("国贸洗车中心", ((TextView) map.findViewById(R.id.shopTitle)).getText().toString());
        map.findViewById(R.id.cardview).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(Service_new_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("shop_id"));
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.shopTitle)).getText().toString();
    }
}
