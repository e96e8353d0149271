package com.ixdatec.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;

/**
 * A store on the map: a marker at "service_lat"/"service_lon" with the map centred on it, and the
 * store's address ("service_address") under the title.
 */
public class MapActivity extends BaseActivityNoGesture implements View.OnClickListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView service_address;
    private ImageView backimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        backimg = (ImageView) findViewById(R.id.backimg);
        backimg.setOnClickListener(this);
        service_address = (TextView) findViewById(R.id.service_address);
        service_address.setText(getIntent().getStringExtra("service_address"));
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        try {
            LatLng ll = new LatLng(Double.parseDouble(getIntent().getStringExtra("service_lat")),
                    Double.parseDouble(getIntent().getStringExtra("service_lon")));
            baiduMap.addOverlay(new MarkerOptions().position(ll)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dt_jin)));
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(15.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        } catch (Exception e) {
            // 坐标有误时只显示地址
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
