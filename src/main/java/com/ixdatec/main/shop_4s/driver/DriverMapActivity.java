/*
 * Shows one activity place on a map and passes a trip from the gathering point to it on to
 * NaviUtil. onCreate reads both points and their names from string extras and passes only the
 * destination through Tools.bd_encrypt. It then centres the map and the location dot on the
 * destination and adds a labelled marker drawn from an inflated layout. The back, recenter and
 * navigate buttons go through onClick. initPop offers the same NaviUtil call behind a bottom popup
 * whose option handlers are wired by handleLogic.
 */
package com.ixdatec.main.shop_4s.driver;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.utils.Tools;
import com.yusong.plugin_navi.NaviUtil;

public class DriverMapActivity extends AppCompatActivity {

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.iv_go_adress)
    ImageView ivGoAdress;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_map_center)
    ImageView ivMapCenter;
    /**
     * Set from mapView in onCreate; every later map call goes through it.
     */
    private BaiduMap mBaiduMap;
    private double elng = 0, elat = 0;//终点
    /**
     * Start point, the gathering place (slng, slat) exactly as passed in the intent.
     */
    private double blng = 0, blat = 0;//起点
    /**
     * Start point as parsed from the intent, copied into blng and blat.
     */
    private double slng = 0, slat = 0;
    /**
     * Names of the destination and of the gathering point, shown on the marker and passed to
     * NaviUtil; null when not in the intent.
     */
    private String actAddrName, gatAddrName;
    /**
     * Null until initPop builds the popup, which is why each option handler checks it before
     * dismissing.
     */
    private CustomPopWindow customPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_map);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Only the destination extras are checked here. slng and slat are read in the same
            // branch, so they are expected whenever elat and elng are present. Double.valueOf
            // throws NumberFormatException on text that is not a number.
            if (getIntent().getStringExtra("elat") != null && getIntent().getStringExtra("elng") != null) {
                elng = Double.valueOf(getIntent().getStringExtra("elng"));
                elat = Double.valueOf(getIntent().getStringExtra("elat"));
                slng = Double.valueOf(getIntent().getStringExtra("slng"));
                slat = Double.valueOf(getIntent().getStringExtra("slat"));

                blng = slng;
                blat = slat;
                actAddrName = getIntent().getStringExtra("actAddrName");
                gatAddrName = getIntent().getStringExtra("gatAddrName");

                // Result index 0 replaces the latitude and index 1 the longitude. Without the
                // extras both stay 0, and the map opens at latitude 0, longitude 0.
                double[] bdlnglat = Tools.bd_encrypt(elat, elng);
                elat = bdlnglat[0];
                elng = bdlnglat[1];
                tvName.setText("" + actAddrName);

                Log.d("lnglat", "" + elng + "," + elat);
                // Saves the destination after bd_encrypt so the recenter button can return to it.
                lngAdress = elng;
                latAdress = elat;

            }


        }

        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);// 隐藏缩放按钮
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 地图模式:普通图
        // The location layer is turned on and then given the destination, so the location dot
        // marks the activity place, not the device.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(true);//开启室内图

        MyLocationData locData = new MyLocationData.Builder().latitude
                (elat)
                .longitude(elng).build();
        mBaiduMap.setMyLocationData(locData);

        LatLng ll = new LatLng(elat, elng);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Same zoom level 18 that the recenter button uses.
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
        setMarker();

    }

    private void setMarker() {

        LatLng ll = new LatLng(elat, elng);
        // 自定义覆盖物
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so getBitmapFromView must measure and lay it out by hand before
        // it can be drawn.
        View view = inflater.inflate(R.layout.map_view_marker, null, false);
        ImageView iv_map_nail = (ImageView) view.findViewById(R.id.iv_map_nail);
        TextView tv_map_nail = (TextView) view.findViewById(R.id.tv_map_nail);
        tv_map_nail.setText("" + actAddrName);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory
                .fromBitmap(getBitmapFromView(view));

        OverlayOptions option = new MarkerOptions().position(ll).icon
                (markerIcon);
        mBaiduMap.addOverlay(option);
    }

    // 将View转换成Bitmap
    private Bitmap getBitmapFromView(View view) {
        // 销毁View上的Cache
        view.destroyDrawingCache();
        // 重新测量View大小
        int size = View.MeasureSpec.UNSPECIFIED;
        // MeasureSpec.UNSPECIFIED, used as the whole spec, lets the marker layout take its own
        // wrap size in both directions.
        view.measure(size, size);
        // 根据View大小重新绘制View
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 启用Cache
        view.setDrawingCacheEnabled(true);
        // This drawing-cache bitmap is what BitmapDescriptorFactory turns into the marker icon.
        return view.getDrawingCache();
    }

    @OnClick({R.id.backimage, R.id.iv_location, R.id.iv_go_adress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.iv_location:
                // Uses the saved copy of the destination, which equals elat and elng after
                // onCreate.
                LatLng ll = new LatLng(latAdress, lngAdress);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                break;
            case R.id.iv_go_adress:

                // Passes the start point and its name, then the destination and its name, in that
                // order. The number after the context and the final string are passed through
                // unchanged.
                NaviUtil.with(this, 2).navi(blat, blng, gatAddrName, elat, elng, actAddrName, "com.ixdatec");
                break;
        }
    }

    /**
     * Filled in onCreate from the converted destination; both stay 0 when the extras are missing.
     */
    private double lngAdress = 0;
    private double latAdress = 0;

    /**
     * Inflates the option sheet and wires it through handleLogic first. It then builds a
     * full-width popup and shows it at the bottom of the window, with backimage only supplying the
     * window.
     */
    public void initPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_driver_map, null);
        //处理popWindow 显示内容
        handleLogic(contentView);

        //创建并显示popWindow
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(backimage, Gravity.BOTTOM, 0, 0);
    }

    public void handleLogic(View contentView) {
        TextView tv_tengxun = (TextView) contentView.findViewById(R.id.tv_tengxun);
        TextView tv_gaode = (TextView) contentView.findViewById(R.id.tv_gaode);
        TextView tv_baidu = (TextView) contentView.findViewById(R.id.tv_baidu);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        // Each option dismisses the popup before acting.
        contentView.findViewById(R.id.tv_tengxun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                NaviUtil.with(DriverMapActivity.this, 2).navi(blat, blng, gatAddrName, elat, elng, actAddrName, "com.ixdatec");
            }
        });
        contentView.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                // Navigation starts only if Tools.isAvilible reports the named package as
                // installed; otherwise a short toast asks the user to pick another option.
                boolean isInstallGaode = Tools.isAvilible(DriverMapActivity.this, "com.autonavi.minimap");
                if (isInstallGaode) {


                    // Same arguments as the navigate button; the chosen option only decides which
                    // install check runs first.
                    NaviUtil.with(DriverMapActivity.this, 2).navi(blat, blng, gatAddrName, elat, elng, actAddrName, "com.ixdatec");
                } else {
                    Toast.makeText(DriverMapActivity.this, "手机未安装高德地图，请选择其他的方式", Toast.LENGTH_SHORT).show();
                }
            }
        });
        contentView.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customPopWindow != null) {
                    customPopWindow.dissmiss();

                }
                // Same check as the option above, with a different package name.
                boolean isInstallBaidu = Tools.isAvilible(DriverMapActivity.this, "com.baidu.BaiduMap");
                if (isInstallBaidu) {


                    NaviUtil.with(DriverMapActivity.this, 2).navi(blat, blng, gatAddrName, elat, elng, actAddrName, "com.ixdatec");
                } else {

                    Toast.makeText(DriverMapActivity.this, "手机未安装百度地图，请选择其他的方式", Toast.LENGTH_SHORT).show();
                }

            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                // Cancel only dismisses the popup and shows a short toast.
                Toast.makeText(DriverMapActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
