/*
 * Shows car-service stores around a point on a Baidu map, with a dropdown filter for store
 * category and car brand. onCreate requests the car brand list, and its reply builds the filter
 * menu and starts the first store search, while initView centers the map on the user's position
 * and sets up the marker-tap and camera listeners. Each store search (feachDate) fills the shared
 * shopInfoArrayList and posts it to the Handler, and handleMessage redraws the markers through
 * setMapInfo. The lat/lng fields hold the current map point that later searches are centered on.
 * Filter changes, marker taps and camera moves update that point and search again, while the
 * bottom card shows the store held in shop.
 */
package com.ixdatec.vip;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.ShopList;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.map.MapActivity;
import com.ixdatec.mine.choosecar.CharacterParser;
import com.ixdatec.utils.GPSUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.vip.shaixuan.DoubleShopFilterView;
import com.ixdatec.vip.shaixuan.ServiceExpandMenuView;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapAdressActivity extends AppCompatActivity implements Handler.Callback {
    //定位经纬度
    private double lng = 118.077546;
    /**
     * Fallback position, used only when Constants holds no longitude or latitude; initView
     * converts whichever pair it ends up with to map coordinates, and from then on these two
     * fields track the map point the next search is centered on.
     */
    private double lat = 30.277746;

    //百度地图
    BitmapDescriptor dtJin = BitmapDescriptorFactory.fromResource(R.drawable.ic_dt_jin);
    /**
     * Marker icons built once per activity; setMapInfo gives this one to stores whose is4s is 3
     * and dtJin to every other value.
     */
    BitmapDescriptor dtYuan = BitmapDescriptorFactory.fromResource(R.drawable.ic_dt_yu);
    /**
     * Markers currently on the map, kept so setMapInfo can remove every one of them before drawing
     * a new result.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Stores of the latest search. feachDate clears it before each request and the response
     * appends to it; handleMessage receives this same list object, and updateMapState scans it to
     * match the camera center to a store.
     */
    private List<ShopInfo> shopInfoArrayList = new ArrayList<>();
    /**
     * Prefix for image paths the server returns as relative: brand images in the car list, store
     * avatars, and brandImgUrl values that do not contain http.
     */
    private String imageURL = "http://api.sample.example/";
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.rl)
    RelativeLayout rl;//根视图
    @BindView(R.id.backimg)
    ImageView backimg;//返回
    @BindView(R.id.iv_location)
    ImageView ivLocation;//定位
    @BindView(R.id.expandTabView)
    ServiceExpandMenuView expandTabView;

    /**
     * Map controller taken from mapView in initView; all drawing, camera moves and listeners go
     * through it.
     */
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    /**
     * Store behind the card: set by the first non-empty result, by a marker tap or by a camera
     * stop on a store. The card click and the navigation click read it, so they need one of those
     * to have happened first.
     */
    private ShopInfo shop;//用于传值服务的商家id
    //进行中的品牌和商家请求，离开页面时取消
    private JsonObjectRequest carRequest;
    private StringRequest storeRequest;

    /**
     * Set in initData before filledData uses it to turn brand names into pinyin.
     */
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_adress);
        // Binding must come before initView, which touches mapView and cardview straight away.
        ButterKnife.bind(this);
        // The brand request is asynchronous, so initView below runs first; the filter menu and the
        // first store search only appear once listCar has parsed the reply.
        getCarList();
        initView();

    }

    //分类条件数据
    private ArrayList<Serclass> carList = new ArrayList<Serclass>();
//请求车辆品牌
    private void getCarList() {
        String url = MyApplication.urlAPI + "api/car_list.json";
        JsonObjectRequest diandainfo = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The JSON reply is turned back into text and parsed again by listCar.
                listCar(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed brand request only shows a toast, so initData never runs and the filter
                // menu stays unbuilt; the map and its camera-driven searches still work through
                // initView.
                MyToast.replaceToast(MapAdressActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // The tag lets a cancelAll by tag on the shared queue reach this request; onDestroy
        // cancels it directly through carRequest.
        diandainfo.setTag("aaa");
        carRequest = diandainfo;
        MyApplication.mQueue.add(diandainfo);
    }

    //解析车辆品牌数据
    private void listCar(String s) {
        // Each carlist entry becomes a Serclass holding the brand name and its image path prefixed
        // by imageURL. A missing key in any entry throws and aborts the whole list, not just that
        // entry. Any exception here, including one from initData at the end, is printed and
        // swallowed, which leaves the filter menu unbuilt.
        if (s != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray array = jsonObject.getJSONArray("carlist");
                for (int i = 0; i < array.length(); i++) {
                    String img = array.getJSONObject(i).getString("brand_img_url");
                    Serclass carbean = new Serclass();
                    carbean.setCar_img(imageURL + array.getJSONObject(i).getString("brand_img_url"));
                    carbean.setCarNume(array.getJSONObject(i).getString("brand_name"));
                    carList.add(carbean);
                }
                // Runs only after the full carList is read, since filledData copies it into the
                // brand level of the filter.
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mTextArray and mViewArray are parallel: index i holds the title and the dropdown view of
     * menu tab i, and getPositon relies on that pairing.
     */
    private ArrayList<String> mTextArray;
    private ArrayList<View> mViewArray;

    private ArrayList<Serclass> serclassArrayList;
    private ArrayList<ShopList> shopLists;
    /**
     * Maps a category index to its second-level list; only the last category gets a list, the
     * others hold null.
     */
    private SparseArray<List<Serclass>> sparseArray;
    private DoubleShopFilterView shopFilterView;

    //初始化分类数据
    private void initData() {
        // Builds the seven fixed store categories, attaches the sorted brand list to the last one,
        // and creates the dropdown filter with its listener. It then installs the dropdown as the
        // only menu tab and starts the first store search.
        characterParser = CharacterParser.getInstance();
        allCitys = new ArrayList<Province>();
        shopLists = new ArrayList<>();
        serclassArrayList = new ArrayList<Serclass>();
        // filledData returns a new list of copies carrying sort letters, which replaces the empty
        // list created just above.
        serclassArrayList = (ArrayList<Serclass>) filledData(carList);
        ShopList shopList1 = new ShopList();
        ShopList shopList2 = new ShopList();
        ShopList shopList3 = new ShopList();
        ShopList shopList4 = new ShopList();
        ShopList shopList5 = new ShopList();
        ShopList shopList6 = new ShopList();
        ShopList shopList7 = new ShopList();
        // Codes run from 0 to 6 in list order, so a category's index in shopLists equals its code.
        shopList1.setShopName("全部服务");
        shopList1.setCode("0");
        shopList2.setShopName("洗车门店");
        shopList2.setCode("1");
        shopList3.setShopName("美容门店");
        shopList3.setCode("2");
        shopList4.setShopName("保养门店");
        shopList4.setCode("3");
        shopList5.setShopName("钣喷门店");
        shopList5.setCode("4");
        shopList6.setShopName("配件门店");
        shopList6.setCode("5");
        shopList7.setShopName("4S门店");
        shopList7.setCode("6");
        shopLists.add(shopList1);
        shopLists.add(shopList2);
        shopLists.add(shopList3);
        shopLists.add(shopList4);
        shopLists.add(shopList5);
        shopLists.add(shopList6);
        shopLists.add(shopList7);

        sparseArray = new SparseArray<>();
        // Only index 6, the 4S category, gets the brand list, so only that category offers a brand
        // level in the dropdown.
        for (int i = 0; i < shopLists.size(); i++) {
            if (i == shopLists.size() - 1) {
                sparseArray.put(i, serclassArrayList);
            } else {
                sparseArray.put(i, null);
            }
        }
        shopFilterView = new DoubleShopFilterView(this,"全部服务",shopLists,sparseArray,0,0);
        shopFilterView.setOnSelectListener(new DoubleShopFilterView.OnSelectListener() {
            @Override
            public void getValue(String distance, int serlevel1, int serlevel3, String type) {
                // Runs first so the dropdown closes and its tab title shows the choice before the
                // reload starts.
                refreshScreen(shopFilterView, distance, serlevel1, serlevel3);
                if ("1".equals(type)) {//级别筛选
                    brandName = "";
                    level = distance;
                } else if ("2".equals(type)) {//是否4s保养
                    level = "4S保养";
                    brandName = distance;
                } else {//全部服务筛选
                    brandName = "";
                    level = distance;
                }
                Log.d("level", "level" + level + "brandName" + brandName);
                UIHelper.showDialogForLoading(MapAdressActivity.this, "正在加载...", true);
                // Searches around the current map point rather than the user's position, so the
                // filter applies to the area on screen; feachAround converts lat/lng back before
                // sending them.
                feachAround(lat, lng);
            }
        });

        ArrayList<String> valueMenuArray = new ArrayList<>();
        valueMenuArray.add("全部服务");

        expandTabView.setValue_moren(valueMenuArray);
        // level still holds its default here, so the tab starts with the all-services title.
        expandTabView.setTitle(level, 0);
        mViewArray = new ArrayList<>();
        mViewArray.add(shopFilterView);
        mTextArray = new ArrayList<>();
        mTextArray.add("全部服务");
        if (expandTabView != null) {
            if (!expandTabView.isSet()) {
                expandTabView.removeAllViews();
                expandTabView.setValue(mTextArray, mViewArray);
            }
        }

        // The first search sends the Constants position text as it is, without the conversion that
        // feachAround performs; when Constants are empty, the lon and lat parameters go out empty.
        feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code);
    }

    /**
     * Closes the dropdown and, when the view is one of the menu tabs, sets that tab's title to the
     * given text.
     */
    public void refreshScreen(View view, String title, int serlevel1, int serlevel3) {
        expandTabView.closeView();//关闭页面
        int position = getPositon(view);
        if (position >= 0) {
            expandTabView.setTitle(title, position);//设置新值
        }
    }

    /**
     * Finds the tab index by identity (==), not by equals. It returns -1 when the view is not a
     * tab, and refreshScreen then leaves the titles unchanged.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Becomes true after the first non-empty result selects its first store, so later results
     * never move the camera or change the card on their own.
     */
    private boolean isChoose = false;
     String level = "全部服务";
    private String area_code = "";

    /**
     * Sent URL-encoded as sortmethod with every search.
     */
    private String place = "附近优先";
    /**
     * Brand filter sent with every search; only a type 2 filter choice sets it, and every other
     * choice clears it.
     */
    private String brandName = "";

    /**
     * Converts the user's position to map coordinates and centers the map there at zoom 15 with
     * the location dot shown. The card stays hidden until a store is chosen. The method then
     * installs the marker and camera listeners.
     */
    public void initView() {
        if (!TextUtils.isEmpty(Constants.LONGITUDE)) {
            lng = Double.valueOf(Constants.LONGITUDE);//经
        }
        if (!TextUtils.isEmpty(Constants.LATITUDE)) {
            lat = Double.valueOf(Constants.LATITUDE);//纬
        }
        // The converted array is read as latitude at index 0 and longitude at index 1, and it
        // replaces lat/lng so that they are in the map's coordinates from here on.
        double[] ds = GPSUtil.gcj02_To_Bd09(lat, lng);
        lat = ds[0];
        lng = ds[1];
        // INVISIBLE keeps the card's space in the layout, unlike the GONE used when a tapped
        // marker carries no store.
        cardview.setVisibility(View.INVISIBLE);
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);//隐藏缩放控件
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //开启室内图
        mBaiduMap.setIndoorEnable(true);

        MyLocationData locData = new MyLocationData.Builder()
                .latitude(lat)
                .longitude(lng)
                .build();
        mBaiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(lat, lng);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(15.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // A tap reads the ShopInfo that setMapInfo stored in the marker's extra Bundle, makes it
        // the selected store, fills the card and animates the camera to it. When that animation
        // ends, updateMapState finds the same store through its rounded coordinates and searches
        // around it.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ShopInfo shopInfo = (ShopInfo) marker.getExtraInfo().get("ShopInfo");
                if (shopInfo == null) {
                    cardview.setVisibility(View.GONE);
                    return false;
                }
                shop = shopInfo;
                // lat/lng move to the tapped store, so a later filter change searches around it.
                lng = Double.valueOf(shopInfo.getLon());//经
                lat = Double.valueOf(shopInfo.getLat());//纬
                cardview.setVisibility(View.VISIBLE);
                setVisibleService(shopInfo);
                setShopInfo(shopInfo);
                ShopInfo info = shopInfo;
                final int position = marker.getExtraInfo().getInt("position");
                if (Tools.isEmpty(info.getLat()) || Tools.isEmpty(info.getLon())) {
                } else {
                    LatLng ll = new LatLng(Double.valueOf(info.getLat()), Double.valueOf(info.getLon()));
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(15.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                return false;
            }
        });
        // Registered after the first animateMapStatus call; any camera change that finishes from
        // here on reaches updateMapState and starts a search around the new center.
        initListener();
    }

    //地图信息界面
    @BindView(R.id.shop_img)
    ImageView shopImg;//商家图片
    @BindView(R.id.shopTitle)
    TextView shopTitle;//店名
    @BindView(R.id.shop_distance)
    TextView shopDistance;//距离
    @BindView(R.id.price)
    TextView price;//价格
    @BindView(R.id.price_old)
    TextView priceOld;//原价
    @BindView(R.id.cardview)
    CardView cardview;//信息容器

    @BindView(R.id.shop_service_xiche)
    TextView shopServiceXiche;//洗车服务
    @BindView(R.id.shop_service_meirong)
    TextView shopServiceMeirong;//美容服务
    @BindView(R.id.shop_service_baoyang)
    TextView shopServiceBaoyang;//保养服务
    @BindView(R.id.shop_service_banpen)
    TextView shopServiceBanpen;//快修鈑喷服务
    @BindView(R.id.shop_service_peijian)
    TextView shopServicePeijian;//配件服务
    @BindView(R.id.go_map)
    LinearLayout goMap;
    @BindView(R.id.l1)
    LinearLayout l1;
    @BindView(R.id.l2)
    LinearLayout l2;
    @BindView(R.id.l3)
    LinearLayout l3;
    @BindView(R.id.l4)
    LinearLayout l4;
    @BindView(R.id.l5)
    LinearLayout l5;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_distance)
    ImageView ivDistance;
    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    @BindView(R.id.iv_map_center)
    ImageView ivMapCenter;

    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;


    //获取商家信息
    public void setShopInfo(ShopInfo shopInfo) {
        // Fills the card for one store. distance is in meters as text, and above 1000 it is shown
        // in km with one decimal: 2345 gives 2.345, which prints as 约2.3km. Exactly 1000 gives
        // 1000/1000 = 1, which is not above 1, so it prints as 约1000m.
        if (TextUtils.isEmpty(shopInfo.getShowImg())) {
            shopImg.setImageResource(R.drawable.no_photo_da);
        } else {
            ImageLoaderUtils.setImageLoader(MapAdressActivity.this, shopInfo.getShowImg(), shopImg, R.drawable.no_photo_da, R.drawable.no_photo_da);
        }
        shopTitle.setText(shopInfo.getShopTitle() + "");//店名

        // The .0 pattern has no required integer digit, so values below 1 print without a leading
        // zero; this is why the rating check below rewrites .0.
        DecimalFormat df = new DecimalFormat(".0"); //保留1位小数
        if (!Tools.isEmpty(shopInfo.getDistance())) {
            if (Double.parseDouble(shopInfo.getDistance()) / 1000 > 1) {//距离
                shopDistance.setText("约" + df.format(Double.parseDouble(shopInfo.getDistance()) / 1000) + "km");
            } else {
                shopDistance.setText("约" + shopInfo.getDistance() + "m");
            }
        } else {
            shopDistance.setText("无法定位");
        }
        // A rating of 0 formats as .0 and becomes 0.0, and 4.5 stays 4.5; only the zero case is
        // rewritten, so 0.5 prints as .5.
        String starcount = df.format(Double.parseDouble(shopInfo.getStar_count() + ""));
        if (".0".equals(starcount) || ".00".equals(starcount)) {//美观，星级
            starcount = "0.0";
        }
        tvJifen.setText("" + starcount);//评分

        // feachDate has already turned the literal text null into an empty string, so a store
        // without a logo hides the icon here.
        if (!TextUtils.isEmpty(shopInfo.getBrandImgUrl())) {//品牌图标
            ivBrand.setVisibility(View.VISIBLE);
            ImageLoaderUtils.setNetWorkImageView(MapAdressActivity.this, shopInfo.getBrandImgUrl(), ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        } else {
            ivBrand.setVisibility(View.GONE);
        }
        address.setText(shopInfo.getAddress());

        if (!TextUtils.isEmpty(shopInfo.getTime())) {//时间
            tvTime.setText(shopInfo.getTime() + "");
        } else {
            // Fallback hours shown when the store has none; feachDate already defaults a missing
            // run_time to the same 9:00-18:00.
            tvTime.setText(9 + ":" + "00" + "-" + 18 + ":" + "00");
        }
    }

    //设置层级
    public void setVisibleService(ShopInfo shopInfo) {
        // Splits level1 on commas and shows one service tag per entry, filling rows l1 to l5 in
        // order and hiding the rest; for example, 洗车,美容 shows two rows. An empty level1 hides all
        // five rows. A list of more than five entries matches no branch, so the rows keep the text
        // and visibility left by the previously shown store.
        if (Tools.isEmpty(shopInfo.getLevel1())) {
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.GONE);
            l3.setVisibility(View.GONE);
            l4.setVisibility(View.GONE);
            l5.setVisibility(View.GONE);
        } else {
            String level = shopInfo.getLevel1();
            String[] s = level.split(",");
            if (s.length == 1) {
                shopServiceXiche.setText(s[0].toString());
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.GONE);
                l3.setVisibility(View.GONE);
                l4.setVisibility(View.GONE);
                l5.setVisibility(View.GONE);
            } else if (s.length == 2) {
                shopServiceXiche.setText(s[0].toString());
                shopServiceMeirong.setText(s[1].toString());
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
                l3.setVisibility(View.GONE);
                l4.setVisibility(View.GONE);
                l5.setVisibility(View.GONE);
            } else if (s.length == 3) {
                shopServiceXiche.setText(s[0].toString());
                shopServiceMeirong.setText(s[1].toString());
                shopServiceBaoyang.setText(s[2].toString());
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
                l3.setVisibility(View.VISIBLE);
                l4.setVisibility(View.GONE);
                l5.setVisibility(View.GONE);
            } else if (s.length == 4) {
                shopServiceXiche.setText(s[0].toString());
                shopServiceMeirong.setText(s[1].toString());
                shopServiceBaoyang.setText(s[2].toString());
                shopServiceBanpen.setText(s[3].toString());
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
                l3.setVisibility(View.VISIBLE);
                l4.setVisibility(View.VISIBLE);
                l5.setVisibility(View.GONE);
            } else if (s.length == 5) {
                shopServiceXiche.setText(s[0].toString());
                shopServiceMeirong.setText(s[1].toString());
                shopServiceBaoyang.setText(s[2].toString());
                shopServiceBanpen.setText(s[3].toString());
                shopServicePeijian.setText(s[4].toString());
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
                l3.setVisibility(View.VISIBLE);
                l4.setVisibility(View.VISIBLE);
                l5.setVisibility(View.VISIBLE);
            }
        }
    }

    private String searchKeyword = "";

    //请求商家信息
    private void feachDate(String lon, String lat, String code) {
        String encode = "";
        String levelEncode = "";
        String keyWordEncode = "";
        String jkurl;
        // Cleared before the request is sent, so until the response arrives updateMapState finds
        // no store to match.
        shopInfoArrayList.clear();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run; if it did, the request would be built with an empty URL.
            encode = URLEncoder.encode(place,"UTF-8");
            levelEncode = URLEncoder.encode(level,"UTF-8");
            keyWordEncode = URLEncoder.encode(searchKeyword,"UTF-8");
            // locallat and locallon always carry the user's Constants position, while lon and lat
            // carry the search point, which can be wherever the user panned.
            jkurl = "https://api.sample.example//api/storesMapList.json?lon=" + lon + "&lat=" + lat + "&area_code=" + code + "&sortmethod=" + encode + "&level=" + levelEncode + "&brandName=" + URLEncoder.encode(brandName, "UTF-8") + "&q=" + keyWordEncode + "&locallat=" + Constants.LATITUDE + "&locallon=" + Constants.LONGITUDE;
        } catch (Exception ex) {
            ex.printStackTrace();
            jkurl = "";
        }
        StringRequest diandainfo = new StringRequest(jkurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String val1 = json.getString("success");
                    // Only the text true continues; any other success value, or a parse error,
                    // posts no message, so the markers and the card stay as they were.
                    if (val1.equals("true")) {
                        if (!Tools.isEmpty(json.getString("msg"))) {
                            JSONArray jsonarry = json.getJSONArray("msg");
                            for (int i = 0; i < jsonarry.length(); i++) {
                                // Each store is parsed in its own try, so a malformed entry is
                                // dropped and the rest are kept. store_id is read last with no
                                // has() check, so an entry without it is dropped after all its
                                // other fields have been read.
                                try {
                                    JSONObject jonobj = jsonarry.getJSONObject(i);
                                    ShopInfo info = new ShopInfo();
                                    info.setShopTitle(jonobj.getString("store_name"));
                                    // Spaces are stripped from the address before it reaches the
                                    // card.
                                    if (jonobj.has("address")) {
                                        info.setAddress(jonobj.getString("address").replaceAll(" ", ""));
                                    } else {
                                        info.setAddress("");
                                    }
                                    if (jonobj.has("order_count")) {
                                        info.setBuyNum(jonobj.getString("order_count"));
                                    } else {
                                        info.setBuyNum("0");
                                    }
                                    if (jonobj.has("level")) {
                                        info.setShopType(jonobj.getString("level"));
                                    } else {
                                        // A missing level defaults to 洗车店; the card click later
                                        // maps any type other than 4S店 to shop_type 2.
                                        info.setShopType("洗车店");
                                    }
                                    if (jonobj.has("service_count")) {
                                        info.setServicenum(jonobj.getString("service_count"));
                                    } else {
                                        info.setServicenum("0");
                                    }
                                    if (jonobj.has("avatar_img_url")) {
                                        info.setShowImg(imageURL+jonobj.getString("avatar_img_url"));
                                    } else {
                                        info.setShowImg("");
                                    }
                                    // A missing or empty lon or lat stays 0 and is still
                                    // converted, so such a store gets a marker computed from 0,0.
                                    double lon = 0;
                                    if (jonobj.has("lon")) {
                                        if (!TextUtils.isEmpty(jonobj.getString("lon"))) {
                                            lon = Double.valueOf(jonobj.getString("lon"));
                                        }
                                    }
                                    double lat = 0;
                                    if (jonobj.has("lat")) {
                                        if (!TextUtils.isEmpty(jonobj.getString("lat"))) {
                                            lat = Double.valueOf(jonobj.getString("lat"));
                                        }
                                    }
                                    // Store coordinates are converted here, so each ShopInfo
                                    // lat/lon, and the marker and camera target built from it, is
                                    // in the same system as the map's lat/lng fields.
                                    double[] ds = GPSUtil.gcj02_To_Bd09(lat, lon);
                                    if (ds != null) {
                                        info.setLat(ds[0] + "");
                                        info.setLon(ds[1] + "");
                                    }
                                    if (jonobj.has("special_info")) {
                                        info.setDiscount(jonobj.getString("special_info"));
                                    } else {
                                        info.setDiscount("");
                                    }
                                    // The phone number falls back from contact to contact2, and
                                    // then to an empty string.
                                    if (jonobj.has("contact")) {
                                        info.setTel(jonobj.getString("contact"));
                                    } else {
                                        if (jonobj.has("contact2")) {
                                            info.setTel(jonobj.getString("contact2"));
                                        } else {
                                            info.setTel("");
                                        }
                                    }
                                    if (jonobj.has("washcarprice")) {
                                        info.setWashcarprice(jonobj.getString("washcarprice"));
                                    } else {
                                        info.setWashcarprice("");
                                    }
                                    if (jonobj.has("baseprice")) {
                                        info.setOld_price(jonobj.getString("baseprice"));
                                    } else {
                                        info.setOld_price("");
                                    }
                                    if (jonobj.has("star_count")) {
                                        // star_count is parsed with Float.parseFloat, so a
                                        // non-numeric value throws and drops this store.
                                        info.setStar_count(Float.parseFloat(jonobj.getString("star_count")));
                                    } else {
                                        info.setStar_count(0);
                                    }
                                    if (jonobj.has("comment_count")) {//评论数
                                        info.setComment_count(jonobj.getString("comment_count"));
                                    } else {
                                        info.setComment_count("暂无评价");
                                    }
                                    if (jonobj.has("is_vip")) {
                                        info.setIs_vip(jonobj.getInt("is_vip"));
                                    } else {
                                        info.setIs_vip(0);
                                    }
                                    if (jonobj.has("is4s")) {
                                        info.setIs4s(jonobj.getInt("is4s"));
                                    } else {
                                        info.setIs4s(0);
                                    }
                                    if (jonobj.has("level1")) {
                                        info.setLevel1(jonobj.getString("level1"));//"洗车,美容,保养,钣喷"
                                    } else {
                                        info.setLevel1("");
                                    }
                                    if (jonobj.has("stop")) {
                                        info.setStop(jonobj.getString("stop"));
                                    } else {
                                        info.setStop("");
                                    }
                                    if (jonobj.has("recommend")) {
                                        info.setRecommend(jonobj.getString("recommend"));
                                    } else {
                                        info.setRecommend("");
                                    }
                                    if (jonobj.has("run_time")) {
                                        info.setTime(jonobj.getString("run_time"));
                                    } else {
                                        info.setTime("9:00-18:00");
                                    }

                                    if (jonobj.has("distance")) {
                                        info.setDistance(jonobj.getString("distance"));
                                    } else {
                                        info.setDistance("");
                                    }
                                    if (jonobj.has("brandImgUrl")) {
                                        // Values containing http are kept as they are; the literal
                                        // text null becomes empty, and anything else is treated as
                                        // a path under imageURL.
                                        if (!TextUtils.isEmpty(jonobj.getString("brandImgUrl")) && jonobj.getString("brandImgUrl").contains("http")) {
                                            info.setBrandImgUrl(jonobj.getString("brandImgUrl"));
                                        } else {
                                            if ("null".equals(jonobj.getString("brandImgUrl"))) {
                                                info.setBrandImgUrl("");
                                            } else {
                                                info.setBrandImgUrl(imageURL + jonobj.getString("brandImgUrl"));
                                            }
                                        }
                                    } else {
                                        info.setBrandImgUrl("");
                                    }
                                    if (jonobj.has("partners")) {
                                        JSONArray arrAyPartners = jonobj.getJSONArray("partners");
                                        // An empty partners array is stored as null, the same as a
                                        // missing key; otherwise each element's partners_id is
                                        // collected in order.
                                        if (null == arrAyPartners || arrAyPartners.length() == 0) {
                                            info.setPartners(null);
                                        } else {
                                            List<String> partnersList = new ArrayList<String>();
                                            for (int j = 0; j < arrAyPartners.length(); j++) {
                                                partnersList.add(arrAyPartners.getJSONObject(j).getString("partners_id"));
                                            }
                                            info.setPartners(partnersList);
                                        }
                                    } else {
                                        info.setPartners(null);
                                    }
                                    info.setShop_id(jonobj.getString("store_id"));
                                    shopInfoArrayList.add(info);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }
                        // The message object is the shopInfoArrayList field itself, not a copy,
                        // and the Handler hands it to setMapInfo.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = shopInfoArrayList;
                        handler.sendMessage(message);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(MapAdressActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        diandainfo.setTag("grxx");
        // Only the latest request answers: an earlier one still running would add its stores to
        // the same list.
        if (storeRequest != null) {
            storeRequest.cancel();
        }
        storeRequest = diandainfo;
        // Each attempt waits up to 10 seconds; Volley allows up to three retries and raises the
        // timeout by the 2.0 multiplier after each one.
        diandainfo.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000, 3, 2.0f));
        MyApplication.mQueue.add(diandainfo);
    }

    //请求地图上某点周围的商家：地图的BD-09坐标转回服务端和Constants用的GCJ-02
    private void feachAround(double latitude, double longitude) {
        // The converted array is read as latitude at index 0 and longitude at index 1, so the
        // indices are swapped to fit feachDate's longitude-first parameters.
        double[] ds = Tools.bd_decrypt(latitude, longitude);
        feachDate(ds[1] + "", ds[0] + "", area_code);
    }

    //筛选城市列表
    private List<Province> allCitys;

    /**
     * Copies each brand and sets its sort letter from the first letter of its name's pinyin: a
     * pinyin starting with b gets B, and one starting with a digit or another symbol goes under
     * 热门品牌. The copies keep the input order. A name whose pinyin is empty makes substring(0, 1)
     * throw, and listCar's catch absorbs that.
     */
    private List<Serclass> filledData(List<Serclass> datas) {
        List<Serclass> mSortList = new ArrayList<Serclass>();

        for (int i = 0; i < datas.size(); i++) {
            Serclass car = new Serclass();
            car.setCarNume(datas.get(i).getCarNume());
            car.setCar_img(datas.get(i).getCar_img());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(datas.get(i).getCarNume());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                car.setSortLetters(sortString.toUpperCase());
            } else {
                car.setSortLetters("热门品牌");
            }
            mSortList.add(car);
        }
        return mSortList;
    }

    /**
     * Built with this activity as its callback, so every message goes to handleMessage; onDestroy
     * drops any that are still queued.
     */
    Handler handler = new Handler(this);

    //处理商家信息
    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is used, posted by the store response. The keyword is cleared so the next
        // search sends an empty q, the loading dialog opened by filter changes is hidden, and the
        // markers are redrawn. Returning false still lets the Handler's own handleMessage run,
        // which does nothing by default.
        if (msg.what == 1) {
            searchKeyword = "";
            UIHelper.hideDialogForLoading();
            List<ShopInfo> list = (List<ShopInfo>) msg.obj;
            setMapInfo(list);
        }
        return false;
    }

    /**
     * Replaces all markers with one per store, each carrying its ShopInfo and list index in an
     * extra Bundle for the tap listener. On the first non-empty result only, the first store is
     * selected, shown on the card and centered at zoom 15.
     */
    public void setMapInfo(List<ShopInfo> result) {
        if (markerList.size() > 0) {
            for (Marker m : markerList) {
                m.remove();
            }
            markerList.clear();
        }
        for (int i = 0; i < result.size(); i++) {
            ShopInfo shopInfo = result.get(i);
            LatLng ll = new LatLng(Double.valueOf(shopInfo.getLat()), Double.valueOf(shopInfo.getLon()));
            MarkerOptions options = null;
            // is4s 3 uses dtYuan; 1, 2 and every other value use dtJin.
            switch (shopInfo.getIs4s()) {
                case 1:
                    options = new MarkerOptions()
                            .position(ll)
                            .icon(dtJin);
                    break;
                case 2:
                    options = new MarkerOptions()
                            .position(ll)
                            .icon(dtJin);

                    break;
                case 3:
                    options = new MarkerOptions()
                            .position(ll)
                            .icon(dtYuan);
                    break;
                default:
                    options = new MarkerOptions()
                            .position(ll)
                            .icon(dtJin);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShopInfo", shopInfo);
            bundle.putInt("position", i);
            //在地图上添加Marker，并显示
            mMarker = (Marker) mBaiduMap.addOverlay(options);
            mMarker.setExtraInfo(bundle);
            markerList.add(mMarker);
        }
        // isChoose limits this automatic selection to the first non-empty result of the activity's
        // life.
        if (result != null && result.size() > 0 && !isChoose) {
            ShopInfo shopInfo;
            shopInfo = result.get(0);
            shop = shopInfo;
            lng = Double.valueOf(shopInfo.getLon());//经
            lat = Double.valueOf(shopInfo.getLat());//纬
            cardview.setVisibility(View.VISIBLE);
            setVisibleService(shopInfo);
            setShopInfo(shopInfo);
            ShopInfo info = shopInfo;
            if (Tools.isEmpty(info.getLat()) || Tools.isEmpty(info.getLon())) {
            } else {
                LatLng ll = new LatLng(Double.valueOf(info.getLat()), Double.valueOf(info.getLon()));
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(15.0f);
                // This animation also ends in updateMapState, which matches the first store and
                // searches around it.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            isChoose = true;
        }
    }


    private void initListener() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                updateMapState(mapStatus);
            }
        });
    }

    private void updateMapState(MapStatus latLng) {
        // Runs when a camera change finishes. It stores the new center in lat/lng, looks for a
        // store of the current result at that center and shows its card or hides the card, then
        // searches around the center.
        LatLng status = latLng.target;
        double latitude = status.latitude;
        double longitude = status.longitude;
        lat = latitude;
        lng = longitude;
        boolean isVisibility = false;
        ShopInfo shopInfo = null;
        // Positions match when both latitude and longitude are equal after formatting to three
        // decimals, which is about 110 m of latitude; for example, a center at 30.27749 and a
        // store at 30.2771 both become 30.277.
        DecimalFormat df = new DecimalFormat(".000"); //保留3位小数
        for (ShopInfo info : shopInfoArrayList) {
            if (Double.valueOf(df.format(latitude)).doubleValue() == Double.valueOf(df.format(Double.valueOf(info.getLat()))) && Double.valueOf(df.format(longitude)).doubleValue() == Double.valueOf(df.format(Double.valueOf(info.getLon())))) {
                Log.d("当前1经度：", longitude + "pspp" + Double.valueOf(info.getLon()));
                Log.d("当前1纬度：", latitude + "pspp" + Double.valueOf(info.getLat()));
                isVisibility = true;
                shopInfo = info;
                break;
            }else{
                Log.d("当前1经度：", longitude + "ppp" + Double.valueOf(info.getLon()));
                Log.d("当前1纬度：", latitude + "ppp" + Double.valueOf(info.getLat()));
            }
        }
        if (isVisibility) {
            shop = shopInfo;
            setShopInfo(shopInfo);
            setVisibleService(shopInfo);
            cardview.setVisibility(View.VISIBLE);
        } else {
            cardview.setVisibility(View.INVISIBLE);
        }

        Log.d("当前经度：",longitude+"");
        Log.d("当前纬度：",latitude+"");
        // Must come after the scan, because feachAround calls feachDate, which clears
        // shopInfoArrayList at once.
        feachAround(latitude, longitude);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled Volley requests do not call their listeners, and removing queued messages
        // keeps a pending what 1 from drawing on a destroyed map; mapView.onDestroy comes last.
        if (carRequest != null) {
            carRequest.cancel();
        }
        if (storeRequest != null) {
            storeRequest.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @OnClick({R.id.backimg, R.id.iv_location, R.id.go_map, R.id.cardview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimg:
                finish();
                break;
            // Recenters on the user's Constants position converted to map coordinates, with a
            // missing value counted as 0; the camera move then triggers updateMapState and a
            // search there.
            case R.id.iv_location:
                double lon = 0;
                if (!TextUtils.isEmpty(Constants.LONGITUDE)) {
                    lon = Double.valueOf(Constants.LONGITUDE);//经
                }

                double lat = 0;
                if (!TextUtils.isEmpty(Constants.LATITUDE)) {
                    lat = Double.valueOf(Constants.LATITUDE);//纬
                }
                double[] ds = GPSUtil.gcj02_To_Bd09(lat, lon);
                double bdLat = ds[0];
                double bdLng = ds[1];
                LatLng ll = new LatLng(bdLat, bdLng);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(15.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            case R.id.cardview:
                Intent intent = new Intent(MapAdressActivity.this, Service_new_Activity.class);
                // The service page receives the selected store's fields, with coordinates in the
                // map's system.
                intent.putExtra("shop_id",shop.getShop_id());
                intent.putExtra("shop_title",shop.getShopTitle());
                intent.putExtra("shop_lon", shop.getLon());//经度
                intent.putExtra("shop_lat", shop.getLat());//纬度
                intent.putExtra("shop_distance", shop.getDistance());//距离
                intent.putExtra("shop_buynum", shop.getBuyNum());
                intent.putExtra("shop_starnum", shop.getStar_count());
                intent.putExtra("shop_commentnum", shop.getComment_count());
                intent.putExtra("shop_isVip", shop.getIs_vip());
                intent.putExtra("shop_type", shop.getShopType());//门店,4s
                intent.putExtra("shop_img", shop.getShowImg());
                intent.putExtra("is4s",shop.getIs4s());//是否4s店
                intent.putExtra("brandImgUrl",shop.getBrandImgUrl());//确定是否显示品牌
                // The type is uppercased first, so 4s店 also becomes 4S店 and sets shop_type 1 in
                // the shared map; every other type sets 2.
                if (shop.getShopType().toUpperCase().equals("4S店"))
                    MyApplication.getInstance().getMap().put("shop_type", "1");
                else
                    MyApplication.getInstance().getMap().put("shop_type", "2");
                startActivity(intent);
                break;
            case R.id.go_map:
                // Navigation tries three targets in order. The first app checked gets the store's
                // map coordinates with coord_type bd09ll. The second gets the coordinates
                // converted back by bd_decrypt, read as latitude at d[0] and longitude at d[1].
                // The fallback is the in-app MapActivity, which gets the map coordinates as text,
                // or a toast when the store has no position.
                double latitude = Double.valueOf(shop.getLat());
                double longitude = Double.valueOf(shop.getLon());
                double[] d = Tools.bd_decrypt(latitude, longitude);
                boolean baduMapAvilible = isAvilible(MapAdressActivity.this, "com.baidu.BaiduMap");
                if (baduMapAvilible) {
                    Intent naidiIntent = null;
                    try {
                        naidiIntent = Intent.getIntent("intent://map/geocoder?location=" + latitude + "," + longitude + "&coord_type=bd09ll&src=thirdapp.rgeo.SampleApp.SampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(naidiIntent);
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {
                    boolean gaodeMapAvilible = isAvilible(MapAdressActivity.this, "com.autonavi.minimap");
                    if (gaodeMapAvilible) {
                        Intent gaodeIntent = null;
                        try {
                            gaodeIntent = Intent.getIntent("androidamap://viewReGeo?sourceApplication=SampleApp&lat=" + d[0] + "&lon=" + d[1] + "&dev=0");
                            startActivity(gaodeIntent);
                        } catch (URISyntaxException e) {
                            Log.e("intent", e.getMessage());
                        }
                    } else {
                        if (!Tools.isEmpty(shop.getLon()) && !Tools.isEmpty(shop.getLat())) {
                            Intent intent1 = new Intent(MapAdressActivity.this, MapActivity.class);
                            intent1.putExtra("service_address", shop.getAddress() + "");//商家地址
                            intent1.putExtra("service_lon", longitude + "");
                            intent1.putExtra("service_lat", latitude + "");
                            startActivity(intent1);
                        } else {
                            MyToast.replaceToast(MapAdressActivity.this, "该商家无法定位", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    //判断是否安装了指定包名的应用
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        //将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            // Collects every installed package name and tests the target for membership; a null
            // package list yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause forwarded to it, alongside the onDestroy
        // call made in onDestroy.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }
}
