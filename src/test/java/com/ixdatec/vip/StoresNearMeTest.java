package com.ixdatec.vip;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.map.MapActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stores tab lists the stores of my city nearest first, filters and searches them and opens one; the map shows them. */
@RunWith(RobolectricTestRunner.class)
public class StoresNearMeTest {

    @Before
    public void inBeijing() throws Exception {
        Backend.start();
        StoresTab.pause();
        Constants.CITY_NAME = "北京市";
        Constants.CITY_DISTRICT = "";
        Constants.LONGITUDE = "116.3162";
        Constants.LATITUDE = "39.9800";
    }

    @Test
    public void storesTabListsFiltersAndOpensAStore() throws Exception {
        MainActivity main = StoresTab.tab(R.id.lay3);
        ListView list = (ListView) main.findViewById(R.id.content_view);
        // the four Beijing stores, nearest to 中关村 first
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("中关村汽车美容", title(list, 0));

        // 评价优先 in the sort filter
        Touch.tap(((ViewGroup) main.findViewById(R.id.expandTabView)).getChildAt(2));
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_listView);
        Touch.tap(StoresTab.row(choices, 2));
        Backend.settle();
        assertEquals("亦庄宝马4S店", title(list, 0));
        assertEquals("中关村汽车美容", title(list, 1));
        assertEquals("国贸洗车中心", title(list, 2));

        // the search (sousuo_kuang): a name typed and sent
        Touch.tap(main.findViewById(R.id.sousuo_kuang));
        EditText search = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.seach_text);
        search.setText("国贸");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Backend.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("国贸洗车中心", title(list, 0));

        StoresTab.pause();
        Touch.tap(StoresTab.row(list, 0));
        Intent next = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Service_new_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("shop_id"));
        assertEquals("国贸洗车中心", next.getStringExtra("shop_title"));
    }

    @Test
    public void withoutALocationFixTheStoresComeMostPopularFirstAndSayTheyCannotBeLocated() {
        Constants.LONGITUDE = "";
        Constants.LATITUDE = "";
        ListView list = (ListView) StoresTab.tab(R.id.lay3).findViewById(R.id.content_view);
        assertEquals("望京保养快修", title(list, 0));
        assertEquals("无法定位", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shop_distance)).getText().toString());
    }

    @Test
    public void mapShowsTheStoresAndOpensTheTappedOne() throws Exception {
        MapAdressActivity map = mapWithStore501Tapped();
        assertEquals("国贸洗车中心", ((TextView) map.findViewById(R.id.shopTitle)).getText().toString());
        Touch.tap(map.findViewById(R.id.cardview));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(Service_new_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("shop_id"));
    }

    @Test
    public void anotherFilterTappedWhileOneIsOpenOpensIt() throws Exception {
        MainActivity main = StoresTab.tab(R.id.lay3);
        ListView list = (ListView) main.findViewById(R.id.content_view);
        ViewGroup filters = (ViewGroup) main.findViewById(R.id.expandTabView);
        Touch.tap(filters.getChildAt(1)); // 门店选择 open
        assertEquals("全部门店", ((TextView) filters.getChildAt(1)).getText().toString());
        Touch.tap(filters.getChildAt(2)); // then 附近优先 tapped
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_listView);
        Touch.tap(StoresTab.row(choices, 2));
        Backend.settle();
        assertEquals("亦庄宝马4S店", title(list, 0));
    }

    @Test
    public void navigatingWithoutAMapAppShowsTheStoreOnTheAppsMap() throws Exception {
        MapAdressActivity map = mapWithStore501Tapped();
        Touch.tap(map.findViewById(R.id.go_map));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        ShopInfo store = (ShopInfo) marker501(map).getExtraInfo().get("ShopInfo");
        assertEquals(Double.parseDouble(store.getLat()), Double.parseDouble(next.getStringExtra("service_lat")), 1e-9);
        assertEquals(Double.parseDouble(store.getLon()), Double.parseDouble(next.getStringExtra("service_lon")), 1e-9);
    }

    /** The stores tab's map (iv_dingwei), its five stores' markers shown, and 国贸洗车中心's (501) tapped. */
    private static MapAdressActivity mapWithStore501Tapped() throws Exception {
        MainActivity main = StoresTab.tab(R.id.lay3);
        Touch.tap(main.findViewById(R.id.iv_dingwei));
        MapAdressActivity map = (MapAdressActivity) Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        assertEquals(5, baiduMap(map).getMarkers().size());
        baiduMap(map).clickMarker(marker501(map));
        return map;
    }

    private static Marker marker501(MapAdressActivity map) {
        for (Marker marker : baiduMap(map).getMarkers()) {
            if (((ShopInfo) marker.getExtraInfo().get("ShopInfo")).getShop_id().equals("501")) {
                return marker;
            }
        }
        throw new AssertionError("no marker of store 501");
    }

    private static BaiduMap baiduMap(MapAdressActivity map) {
        return ((MapView) map.findViewById(R.id.map_view)).getMap();
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.shopTitle)).getText().toString();
    }
}
