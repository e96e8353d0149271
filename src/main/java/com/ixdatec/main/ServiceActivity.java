/*
 * Shows the detail page for one shop: a photo carousel, address, hours, rating, up to four service
 * pages in a ViewPager, and a preview of comments. onCreate calls lazyLoad, which queues a Volley
 * request. feachData parses the response into shopInfo and the four lists, then sends message 1.
 * handleMessage uses that message to build the pages, and afterwards requests the comments, which
 * arrive as message 4. The baoyang booking flow runs through onActivityResult, the two fetchData
 * overloads and messages 3 and 0. State is shared with other screens through keys in the
 * application-wide map and static heights in Constants.
 */
package com.ixdatec.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Comment;
import com.ixdatec.entity.ListImg;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.ListService_baoyang;
import com.ixdatec.entity.ListService_meirong;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.ddby.Ddby_Scdd2_Activity;
import com.ixdatec.main.ddby.Ddby_Scdd3_Activity;
import com.ixdatec.main.xiche.BanpenWebViewActivity;
import com.ixdatec.main.xiche.Banpen_Fragment;
import com.ixdatec.main.xiche.Baoyang_Fragment;
import com.ixdatec.main.xiche.CustomScrollView;
import com.ixdatec.main.xiche.Meirong_Fragment;
import com.ixdatec.main.xiche.Service_Xiche_Comment_Adapter;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.main.xiche.ViewPagerFragmentAdapter;
import com.ixdatec.main.xiche.XicheCommentActivity;
import com.ixdatec.main.xiche.XicheViewPager;
import com.ixdatec.main.xiche.Xiche_Fragment;
import com.ixdatec.main.xiche.Xiche_OrderActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.map.MapActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageCycleView;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, the scroll listener for the custom scroll view, and the
 * Handler callback. Every network result therefore passes through the handler field into
 * handleMessage, which is where views are changed after data arrives.
 */
public class ServiceActivity extends BaseActivityNoGesture implements View.OnClickListener,
        CustomScrollView.OnScrollListener, Handler.Callback {
    /**
     * Top carousel. Its cycling starts in onResume and stops in onPause and onDestroy. Its images
     * are set only in handleMessage case 1, once the shop detail has been parsed.
     */
    private ImageCycleView mAdView;

    // -----------------------------------------------------------------------------广告轮播图网络图片物理链接地址
    private String imageUrl1 = "http://i0.chexun.net/images/2014/0711/15327/news_default_1C9B816D69A0C9803E9ABE9910F90917.jpg";
    private String imageUrl2 = "http://img4.imgtn.bdimg.com/it/u=3798959908,732783574&fm=21&gp=0.jpg";
    private String imageUrl3 = "http://img2.imgtn.bdimg.com/it/u=2568041331,3134176665&fm=21&gp=0.jpg";
    private String imageUrl4 = "http://cdnweb.b5m.com/web/cmsphp/article/201505/122cf75b090f806b3392410ea3bef342.jpg";
    /**
     * URLs shown by the carousel and handed to the photo viewer on tap. Case 1 fills it from
     * listimg, or with a single empty string when the shop has no images.
     */
    private ArrayList<String> mImageUrl = null;
    private LinearLayout qujiesuan, phone;
    private LinearLayout to_comment, layout;
    private ImageView shop_back;
    private TextView shop_title, run_time, shop_address, distance;
    private ImageView sao_miao;
    private TextView shop_money;

    /**
     * Page change listener; each time a page is selected it sets the pager height to fit that
     * page.
     */
    private MyListener listener = new MyListener();
    /**
     * Created at field initialization and filled in place by feachData, so it is never null. Case
     * 1 reassigns it to the object carried by the message, which is this same instance. The tab
     * handlers read its three lists to work out which page index belongs to which tab.
     */
    private ShopInfo shopInfo = new ShopInfo();
    private List<ListImg> listimg = new ArrayList<ListImg>();
    /**
     * Filled by feachData. handleMessage reads these list fields directly as well as through
     * shopInfo's getters when it sums pager heights.
     */
    private List<ListService> listservice = new ArrayList<ListService>();
    private List<ListService_baoyang> listService_baoyang = new ArrayList<ListService_baoyang>();
    private List<ListService_meirong> listService_meirong = new ArrayList<ListService_meirong>();
    /**
     * Built during field initialization on the thread that creates the activity, with this
     * activity as callback. Messages sent from the request listeners are handled in handleMessage
     * on that thread. The what codes used are 0, 1, 3 and 4.
     */
    Handler handler = new Handler(this);
    private List<Comment> commentList = new ArrayList<Comment>();
    private Bitmap bitmap_logo;
    private TextView buyNum, comment;
    private RatingBar bar;

    public CustomScrollView view;
    private ImageView backimg;
    private XicheViewPager viewPager;
    private ViewPagerFragmentAdapter adapter;

    private LinearLayout search_01, search_02;

    private LinearLayout service_xiche, service_baoyang, service_meirong,
            service_banpen;
    private ImageView service_xiche_img, service_baoyang_img,
            service_meirong_img, service_banpen_img;
    private LinearLayout service_radio, service_l, shop_service_type, baoyang_go;
    private RelativeLayout shop_header;

    /**
     * Scroll offset in pixels at which the tab strip gets pinned. It is set in
     * onWindowFocusChanged and is 0 until then, so before the first focus any scroll position
     * satisfies scrollY >= 0 and pins the strip.
     */
    private int searchLayoutTop;
    private MyListView comment_list;
    private TextView text, chakan;

    private Service_Xiche_Comment_Adapter comment_adapter;
    private View v;

    /**
     * Shop extras bundled for the scan screen when sao_miao is tapped; onDestroy clears it.
     */
    private Map<String, Object> map_er;
    /**
     * Comma-joined ids of the selected baoyang items. The baoyang_go handler builds it, fetchData
     * sends it, and handleMessage case 0 forwards it to the booking screen.
     */
    private String service_id = "";
    /**
     * Car details come back from the car picker as request code 2 and are passed on unchanged to
     * whichever booking screen opens next.
     */
    private String cust_car_id = "";
    private String spec_id = "";
    private String serie_name = "";
    private String spec_name = "";
    private String level2 = "";
    private String level1 = "";
    private String plate_num = "";
    private TextView shanfu;
    private TextView text_baoyang;
    private View root;
    /**
     * Set to 1 when the detail response has a PartServices value other than "true". While it is 1,
     * the banpen page is not added, its tab is hidden, and the height rules in MyListener treat
     * banpen as absent.
     */
    private int partServiceFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lazyLoad runs before the layout is inflated. This works because execute shows the
        // loading dialog at once, but the response is handled later through callbacks. By then
        // onCreate and initView have returned and every view field is assigned.
        lazyLoad();
        root = LayoutInflater.from(this).inflate(R.layout.servshop, null);
        setContentView(root);
        initView();
    }

    private void initView() {
        // Resets the shared keys this page works with, so selections left by a previously opened
        // shop do not carry over. banpen starts as "0" until a car's 4S list arrives in case 3.
        // position_baoyang starts as an empty list of item indexes, which the baoyang_go handler
        // reads.
        MyApplication.getInstance().getMap().put("banpen", "0");
        MyApplication.getInstance().getMap().put("adapter_meirong", "");
        MyApplication.getInstance().getMap().put("position_meirong", "");
        ArrayList<Integer> a1 = new ArrayList<Integer>();
        MyApplication.getInstance().getMap().put("position_baoyang", a1);
        text_baoyang = (TextView) findViewById(R.id.text_baoyang);
        shanfu = (TextView) findViewById(R.id.shanfu);
        shanfu.setOnClickListener(this);
        mImageUrl = new ArrayList<String>();
        qujiesuan = (LinearLayout) findViewById(R.id.qujiesuan);
        mAdView = (ImageCycleView) findViewById(R.id.ad_view);
        go_map = (LinearLayout) findViewById(R.id.go_map);
        shop_back = (ImageView) findViewById(R.id.shop_back);
        phone = (LinearLayout) findViewById(R.id.phone);
        shop_money = (TextView) findViewById(R.id.shop_money);
        zanwu = (TextView) findViewById(R.id.zanwu);
        sao_miao = (ImageView) findViewById(R.id.sao_miao);
        sao_miao.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        phone.setOnClickListener(this);
        shop_back.setOnClickListener(this);
        go_map.setOnClickListener(this);
        viewPager = (XicheViewPager) findViewById(R.id.viewpager);
        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // Keeps two pages on each side of the current one alive. From the first page the next two
        // stay created, and only a page three steps away can be destroyed.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(listener);
        view = (CustomScrollView) findViewById(R.id.scroll);
        layout = (LinearLayout) findViewById(R.id.layout);
        search_01 = (LinearLayout) findViewById(R.id.search_01);
        search_02 = (LinearLayout) findViewById(R.id.search_02);
        service_radio = (LinearLayout) findViewById(R.id.service_radio);
        shop_header = (RelativeLayout) findViewById(R.id.shop_header);
        backimg = (ImageView) findViewById(R.id.backimage);
        backimg.setOnClickListener(this);
        view.setOnScrollListener(this);
        shop_title = (TextView) findViewById(R.id.shop_title);
        run_time = (TextView) findViewById(R.id.run_time);
        shop_address = (TextView) findViewById(R.id.shop_address);
        service_xiche = (LinearLayout) findViewById(R.id.service_xiche);
        service_baoyang = (LinearLayout) findViewById(R.id.service_baoyang);
        service_meirong = (LinearLayout) findViewById(R.id.service_meirong);
        service_banpen = (LinearLayout) findViewById(R.id.service_banpen);
        service_xiche.setOnClickListener(this);
        service_meirong.setOnClickListener(this);
        service_baoyang.setOnClickListener(this);
        service_banpen.setOnClickListener(this);
        service_xiche_img = (ImageView) findViewById(R.id.service_xiche_img);
        service_baoyang_img = (ImageView) findViewById(R.id.service_baoyang_img);
        service_meirong_img = (ImageView) findViewById(R.id.service_meirong_img);
        service_banpen_img = (ImageView) findViewById(R.id.service_banpen_img);

        service_l = (LinearLayout) findViewById(R.id.service_l);
        baoyang_go = (LinearLayout) findViewById(R.id.baoyang_go);
        baoyang_go.setOnClickListener(this);

        bar = (RatingBar) findViewById(R.id.bar);
        shop_service_type = (LinearLayout) findViewById(R.id.shop_service_type);
        buyNum = (TextView) findViewById(R.id.buyNum);
        comment = (TextView) findViewById(R.id.comment);

        distance = (TextView) findViewById(R.id.distance);

        to_comment = (LinearLayout) findViewById(R.id.to_comment);
        to_comment.setOnClickListener(this);

        // These header values come from the launching intent, not the detail response. The star
        // count defaults to 0 when the extra is absent, and the buy count gets a unit suffix.
        bar.setStar(getIntent().getFloatExtra("shop_starnum", 0));
        buyNum.setText(getIntent().getStringExtra("shop_buynum") + "单");
        // The no-comments placeholder is shown as it is. Any other value is treated as a count and
        // gets a suffix, so "12" becomes "12条评价".
        if (getIntent().getStringExtra("shop_commentnum").equals("暂无评价")) {
            comment.setText(getIntent().getStringExtra("shop_commentnum"));
        } else {
            comment.setText(getIntent().getStringExtra("shop_commentnum")
                    + "条评价");
        }
        // The raw distance is shown first. The block below replaces it with a formatted value
        // whenever the extra is present.
        distance.setText(getIntent().getStringExtra("shop_distance"));
        // A shop_isVip of 0, or no extra at all, hides the service-type strip; any other value
        // shows it.
        if (getIntent().getIntExtra("shop_isVip", 0) == 0) {
            shop_service_type.setVisibility(View.GONE);
        } else {
            shop_service_type.setVisibility(View.VISIBLE);
        }

        // The pattern ".0" keeps exactly one decimal place. Only values above 1 km are formatted
        // with it.
        DecimalFormat df1 = new DecimalFormat(".0");
        if (getIntent().hasExtra("shop_distance")) {
            if (Tools.isEmpty(getIntent().getStringExtra("shop_distance"))) {
                distance.setText("无法定位");
            } else {
                // shop_distance is in metres. 2345 gives 2.345, which is above 1, so it shows
                // "2.3km". 850 gives 0.85 and shows "850m". Exactly 1000 is not above 1, so it
                // shows "1000m". An empty extra shows the cannot-locate text instead.
                if (Double.parseDouble(getIntent().getStringExtra(
                        "shop_distance")) / 1000 > 1) {
                    distance.setText(df1.format(Double
                            .parseDouble(getIntent().getStringExtra(
                                    "shop_distance")) / 1000)
                            + "km");
                } else {
                    distance.setText(getIntent()
                            .getStringExtra("shop_distance") + "m");
                }
            }
        }
        // A distance extra equal to "1" blanks the distance label, overriding everything set
        // above.
        if (getIntent().hasExtra("distance")) {
            if (getIntent().getStringExtra("distance").equals("1")) {
                distance.setText("");
            }
        }
        text = (TextView) findViewById(R.id.text);
        comment_list = (MyListView) findViewById(R.id.comment_list);
        // The adapter wraps the same commentList that fetchData_comment appends to. Message 4 then
        // refreshes the adapter with it.
        comment_adapter = new Service_Xiche_Comment_Adapter(commentList, this);
        comment_list.setAdapter(comment_adapter);
        v = (View) findViewById(R.id.v);
        chakan = (TextView) findViewById(R.id.chakan);

        chakan.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Carousel cycling runs only while the page is visible; onPause stops it again.
        mAdView.startImageCycle();
        // Analytics timing for the page named "C1"; onPause ends the same page name so each visit
        // is paired.
        MobclickAgent.onPageStart("C1");
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pushImageCycle();
        MobclickAgent.onPageEnd("C1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
        // Resets the flag, the scan map and the static heights in Constants to 0, so values
        // computed for this shop do not outlive the page. The loading dialog is also dismissed, in
        // case the detail request never got to close it.
        partServiceFlag = 0;
        map_er = null;
        Constants.list_height = 0;
        Constants.list_height_service = 0;
        UIHelper.hideDialogForLoading();
    }

    // ad监听器
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        public void onImageClick(int position, View imageView) {
            // Opens the photo viewer with every carousel URL. The toast branch applies only while
            // the list is still empty, before case 1 has filled it.
            if (mImageUrl.size() != 0) {
                Intent intent = new Intent(ServiceActivity.this,
                        Show_Photo_Activity.class);
                intent.putStringArrayListExtra("imgList", mImageUrl);
                startActivity(intent);
            } else {
                MyToast.replaceToast(ServiceActivity.this, "该商家暂无图片", Toast.LENGTH_LONG)
                        .show();
            }
        }

        public void displayImage(String imageUrl, ImageView imageView) {
            // Loads each carousel slide, using the same placeholder drawable for the loading state
            // and for failures.
            ImageLoaderUtils.setImageLoader(ServiceActivity.this, imageUrl,
                    imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
        }
    };

    @Override
    public void onClick(View arg0) { // 监听事件

        switch (arg0.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.phone:
                // The call dialog appears only when the detail response supplied a number.
                // feachData stores an empty phone when neither contact field exists, and this
                // check turns that into a toast.
                if (shopInfo != null && shopInfo.getTel() != null
                        && !shopInfo.getTel().equals("")) {
                    new AlertDialog.Builder(ServiceActivity.this)
                            .setTitle("联系门店")
                            .setMessage(shopInfo.getTel())
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // 拨打服务商电话
                                            try {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in; it does not place the call. Any
                                                // exception while starting it is printed and the
                                                // dialog just closes.
                                                Intent intent = new Intent(
                                                        "android.intent.action.DIAL",
                                                        Uri.parse("tel:"
                                                                + shopInfo
                                                                .getTel()));
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).show();
                } else {
                    MyToast.replaceToast(ServiceActivity.this, "暂无联系方式", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.shop_back:
                finish();
                break;
            case R.id.shanfu:
                // Pay requires a signed-in user. Otherwise the login screen opens with request
                // code 10. onActivityResult has no case for 10, so after signing in the user taps
                // again.
                if (Tools.userIsLogin()) {
                    Intent intent = new Intent(ServiceActivity.this,
                            ShanFuActivity.class);
                    intent.putExtra("id",
                            getIntent().getStringExtra("shop_id"));
                    intent.putExtra("name",
                            getIntent().getStringExtra("shop_title"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ServiceActivity.this,
                            LoginActivity.class);
                    intent.putExtra("middle_login", "ServiceActivity");
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.to_comment:
                // isFastClick_two drops a rapid second tap, so the comment list does not open
                // twice. chakan uses the same guard.
                if (!Tools.isFastClick_two()) {
                    Intent intent = new Intent(ServiceActivity.this,
                            XicheCommentActivity.class);
                    intent.putExtra("id",
                            getIntent().getStringExtra("shop_id"));
                    startActivity(intent);
                }
                break;
            case R.id.go_map:
                String lat;
                String lon;
                // The address comes from the detail response; the coordinates come from the
                // launching intent. If either coordinate is empty, the case ends early with a
                // toast and no map opens.
                String address = shopInfo.getAddress();
                lon = getIntent().getStringExtra("shop_lon");
                lat = getIntent().getStringExtra("shop_lat");
                if (Tools.isEmpty(lon) || Tools.isEmpty(lat)) {
                    MyToast.replaceToast(ServiceActivity.this, "该商家无法定位", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // bd_encrypt returns a two-element array, read here as [lat, lon]. The first
                // external map and the in-app map receive these converted values. The second
                // external map receives the raw intent strings.
                double[] temp2 = Tools.bd_encrypt(Double.parseDouble(lat),
                        Double.parseDouble(lon));
                // Map targets are tried in a fixed order: the first external map app if installed,
                // then the second, then the in-app MapActivity. A malformed intent URI is only
                // logged and nothing opens.
                if (isAvilible(this, "com.baidu.BaiduMap")) {
                    Intent i1 = new Intent();
                    try {
                        // The URI states coord_type=bd09ll, matching the converted pair, and puts
                        // latitude before longitude in the location parameter.
                        i1 = Intent
                                .getIntent("intent://map/geocoder?location="
                                        + temp2[0]
                                        + ","
                                        + temp2[1]
                                        + "&coord_type=bd09ll&src=thirdapp.rgeo.示例车服.示例车服#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

                        startActivity(i1);
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else if (isAvilible(this, "com.autonavi.minimap")) {
                    // This query passes the unconverted lat and lon strings straight from the
                    // intent.
                    StringBuffer stringBuffer = new StringBuffer()
                            .append("androidamap://viewReGeo?sourceApplication=DemoApp&")
                            .append("lat=").append(lat).append("&")
                            .append("lon=").append(lon).append("&").append("dev=")
                            .append(0);
                    Intent intent = null;
                    try {
                        intent = Intent.getIntent(stringBuffer.toString());
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else {
                    // The in-app map gets the converted pair as strings: latitude from temp2[0],
                    // longitude from temp2[1].
                    Intent intent_map = new Intent(ServiceActivity.this,
                            MapActivity.class);
                    intent_map.putExtra("service_address", address);
                    intent_map.putExtra("service_lon", temp2[1] + "");
                    intent_map.putExtra("service_lat", temp2[0] + "");
                    startActivity(intent_map);
                }
                break;
            case R.id.chakan:
                if (!Tools.isFastClick_two()) {
                    Intent intent = new Intent(ServiceActivity.this,
                            XicheCommentActivity.class);
                    intent.putExtra("id",
                            getIntent().getStringExtra("shop_id"));
                    startActivity(intent);
                }
                break;
            case R.id.qujiesuan:
                // Returns instead of breaking on a rapid repeat tap; the effect is the same
                // because nothing follows the switch.
                if (Tools.isFastClick_two()) {
                    return;
                }
                if (Tools.userIsLogin()) {
                    // shop_money holds the running total as text. Case 1 first sets it to the
                    // first xiche service's price. Any of the three zero spellings counts as
                    // nothing selected. The whole ShopInfo goes to the order screen as one intent
                    // extra.
                    if (shop_money.getText().toString().equals("0.0")
                            || shop_money.getText().toString().equals("0")
                            || shop_money.getText().toString().equals("0.00")) {
                        MyToast.replaceToast(ServiceActivity.this, "请选择服务项", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Intent i1 = new Intent(ServiceActivity.this,
                                Xiche_OrderActivity.class);
                        i1.putExtra("shop", shopInfo);
                        startActivity(i1);
                    }
                } else {
                    Intent intent = new Intent(ServiceActivity.this,
                            LoginActivity.class);
                    intent.putExtra("middle_login", "ServiceActivity");
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.sao_miao:
                try {
                    // Collects the shop extras into an ArrayMap and serializes it to a JSON string
                    // with Jackson. That string goes to the scan screen together with the first
                    // carousel image URL, or "" when there are no images. If serialization fails,
                    // the IOException is printed and no screen opens.
                    map_er = new ArrayMap<String, Object>();
                    map_er.put("is_shanghu", "is_shanghu");
                    map_er.put("shop_id", getIntent().getStringExtra("shop_id"));
                    map_er.put("shop_title", getIntent()
                            .getStringExtra("shop_title"));
                    map_er.put("shop_lon", getIntent()
                            .getStringExtra("shop_lon"));
                    map_er.put("shop_lat", getIntent()
                            .getStringExtra("shop_lat"));
                    map_er.put("shop_distance", getIntent().getStringExtra(
                            "shop_distance"));
                    map_er.put("shop_buynum", getIntent().getStringExtra(
                            "shop_buynum"));
                    map_er.put("shop_commentnum", getIntent().getStringExtra(
                            "shop_commentnum"));
                    map_er.put("shop_starnum", getIntent().getFloatExtra(
                            "shop_starnum", 0f));
                    map_er.put("shop_isVip",
                            getIntent().getIntExtra("shop_isVip", 0));
                    String img_string = "";
                    if (listimg.size() != 0 && listimg != null) {
                        img_string = listimg.get(0).getImg_url();
                    }
                    Intent intent = new Intent(ServiceActivity.this,
                            Shangjia_Zing_Activity.class);
                    intent.putExtra("map_er",
                            new ObjectMapper().writeValueAsString(map_er));
                    intent.putExtra("img_url", img_string);
                    startActivity(intent);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            case R.id.service_xiche:
                // Each tab handler does the same steps: scroll to the top, put the tab strip back
                // in its unpinned place with a transparent header, swap the four tab icons, and
                // record serviceType for the shared baoyang_go button (1 xiche, 2 baoyang, 3
                // meirong, 4 banpen).
                view.smoothScrollTo(0, 0);
                // When the xiche page exists it is always added first, so it is index 0.
                viewPager.setCurrentItem(0);
                service_l.setVisibility(View.VISIBLE);
                baoyang_go.setVisibility(View.GONE);
                // The parent check stops the strip being added while it still has a parent, which
                // addView rejects with an exception. It also skips the move when the strip is
                // already in place.
                if (service_radio.getParent() != search_02) {
                    search_01.removeView(service_radio);
                    search_02.addView(service_radio);
                    shop_header.setAlpha(0.0f);
                }
                service_xiche_img
                        .setImageResource(R.drawable.washcar_store_selected);
                service_meirong_img
                        .setImageResource(R.drawable.meirong_store_default);
                service_baoyang_img
                        .setImageResource(R.drawable.baoyang_store_default);
                service_banpen_img
                        .setImageResource(R.drawable.icon_banpen_default);
                serviceType = 1;
                break;
            case R.id.service_baoyang:
                view.smoothScrollTo(0, 0);
                service_l.setVisibility(View.GONE);
                baoyang_go.setVisibility(View.VISIBLE);
                if (service_radio.getParent() != search_02) {
                    search_01.removeView(service_radio);
                    search_02.addView(service_radio);
                    shop_header.setAlpha(0.0f);
                }
                // Pages are added in the fixed order xiche, baoyang, meirong, banpen, and only
                // when present. A tab's index is therefore the number of present lists before it:
                // baoyang is 1 after a xiche page and 0 otherwise.
                if (shopInfo.getListService().size() == 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
                service_xiche_img
                        .setImageResource(R.drawable.washcar_store_default);
                service_meirong_img
                        .setImageResource(R.drawable.meirong_store_default);
                service_baoyang_img
                        .setImageResource(R.drawable.baoyang_store_selected);
                service_banpen_img
                        .setImageResource(R.drawable.icon_banpen_default);
                serviceType = 2;
                // Once a car's 4S list has arrived, case 3 sets banpen to "1". From then on the
                // button label reads as the booking step, so the next tap books the selected items
                // instead of picking a car.
                if (MyApplication.getInstance().getMap().get("banpen")
                        .equals("1")) {
                    text_baoyang.setText("去保养");
                }
                break;
            case R.id.service_meirong:
                view.smoothScrollTo(0, 0);
                service_l.setVisibility(View.VISIBLE);
                baoyang_go.setVisibility(View.GONE);
                if (service_radio.getParent() != search_02) {
                    search_01.removeView(service_radio);
                    search_02.addView(service_radio);
                    shop_header.setAlpha(0.0f);
                }
                // The meirong index is the count of non-empty xiche and baoyang lists: both
                // present gives 2, one gives 1, none gives 0. The four branches below cover each
                // combination.
                if (shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() != 0) {
                    viewPager.setCurrentItem(1);
                }
                if (shopInfo.getListService().size() != 0
                        && shopInfo.getListService_baoyang().size() == 0) {
                    viewPager.setCurrentItem(1);
                }
                if (shopInfo.getListService().size() != 0
                        && shopInfo.getListService_baoyang().size() != 0) {
                    viewPager.setCurrentItem(2);
                }
                if (shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() == 0) {
                    viewPager.setCurrentItem(0);
                }
                service_xiche_img
                        .setImageResource(R.drawable.washcar_store_default);
                service_meirong_img
                        .setImageResource(R.drawable.meirong_store_selected);
                service_baoyang_img
                        .setImageResource(R.drawable.baoyang_store_default);
                service_banpen_img
                        .setImageResource(R.drawable.icon_banpen_default);
                serviceType = 3;
                break;
            case R.id.service_banpen:
                view.smoothScrollTo(0, 0);
                service_l.setVisibility(View.GONE);
                baoyang_go.setVisibility(View.VISIBLE);
                if (service_radio.getParent() != search_02) {
                    search_01.removeView(service_radio);
                    search_02.addView(service_radio);
                    shop_header.setAlpha(0.0f);
                }
                // The banpen index is the count of non-empty lists among xiche, baoyang and
                // meirong. For example, xiche and meirong present with baoyang empty gives 2. The
                // eight branches cover every combination.
                if (shopInfo.getListService().size() != 0
                        && shopInfo.getListService_baoyang().size() != 0
                        && shopInfo.getListService_meirong().size() != 0) {
                    viewPager.setCurrentItem(3);
                }
                if (shopInfo.getListService().size() != 0
                        && shopInfo.getListService_baoyang().size() != 0
                        && shopInfo.getListService_meirong().size() == 0) {
                    viewPager.setCurrentItem(2);
                }
                if (shopInfo.getListService().size() != 0
                        && shopInfo.getListService_baoyang().size() == 0
                        && shopInfo.getListService_meirong().size() != 0) {
                    viewPager.setCurrentItem(2);
                }
                if (shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() != 0
                        && shopInfo.getListService_meirong().size() != 0) {
                    viewPager.setCurrentItem(2);
                }
                if (shopInfo.getListService().size() != 0
                        && shopInfo.getListService_baoyang().size() == 0
                        && shopInfo.getListService_meirong().size() == 0) {
                    viewPager.setCurrentItem(1);
                }
                if (shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() != 0
                        && shopInfo.getListService_meirong().size() == 0) {
                    viewPager.setCurrentItem(1);
                }
                if (shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() == 0
                        && shopInfo.getListService_meirong().size() != 0) {
                    viewPager.setCurrentItem(1);
                }
                if (shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() == 0
                        && shopInfo.getListService_meirong().size() == 0) {
                    viewPager.setCurrentItem(0);
                }
                service_xiche_img
                        .setImageResource(R.drawable.washcar_store_default);
                service_meirong_img
                        .setImageResource(R.drawable.meirong_store_default);
                service_baoyang_img
                        .setImageResource(R.drawable.baoyang_store_default);
                service_banpen_img
                        .setImageResource(R.drawable.icon_banpen_selected);
                serviceType = 4;
                // After a 4S list is loaded, this tab relabels the shared button as the
                // car-choosing step.
                if (MyApplication.getInstance().getMap().get("banpen")
                        .equals("1")) {
                    text_baoyang.setText("去选车");
                }
                break;
            case R.id.baoyang_go:
                // The shared button acts only when serviceType is 2 or 4. Any other value,
                // including the initial 5, makes the tap do nothing.
                if (serviceType == 2) {
                    // The label shows which step the flow is at. After a car's 4S list has
                    // arrived, the tap books the selected items. Otherwise it first sends the user
                    // to pick a car.
                    if (text_baoyang.getText().toString().equals("去保养")) {
                        service_id = "";
                        // position_baoyang holds indexes into shopInfo's baoyang list, and each
                        // index is mapped to that item's wash id. For example, indexes [0, 2]
                        // build "idA,idB," and the last character is cut to give "idA,idB".
                        List<Integer> a = (List<Integer>) MyApplication
                                .getInstance().getMap().get("position_baoyang");
                        // A 4S store requires at least one selected item before booking; other
                        // stores go ahead with whatever selection there is.
                        if (a.size() == 0
                                && getIntent().getStringExtra("shop_type")
                                .toUpperCase().equals("4S店")) {
                            MyToast.replaceToast(ServiceActivity.this, "请选择保养服务项", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            for (int i = 0; i < a.size(); i++) {
                                service_id = service_id
                                        + shopInfo
                                        .getListService_baoyang()
                                        .get(a.get(i)).getWash_id() + ",";
                            }
                            service_id = service_id.substring(0,
                                    service_id.length() - 1);
                            // The response comes back as message 0; case 0 opens the booking
                            // screen with these ids and the car details.
                            fetchData(spec_id, service_id);
                        }

                    } else {
                        // getDate_Dd runs only when the network is available and the tap is not a
                        // rapid repeat.
                        if (!Tools.isFastClick_two()) {
                            if (Tools.isNetworkAvailable(this)) {
                                getDate_Dd();
                            }
                        }
                    }
                }
                if (serviceType == 4) {
                    go_banpen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the package name of every installed package and checks for an exact match. A null
     * package list leaves the name list empty, so the result is false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= searchLayoutTop) {
            if (service_radio.getParent() != search_01) {
                search_02.removeView(service_radio);
                search_01.addView(service_radio);
                shop_header.setAlpha(1.0f);
            }
        } else {
            if (service_radio.getParent() != search_02) {
                search_01.removeView(service_radio);
                search_02.addView(service_radio);
                shop_header.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured once the window has focus, because views have no position before layout. It
            // is recomputed each time focus returns. 90 pixels are subtracted so pinning starts a
            // little before the layout's bottom edge: a bottom of 600 gives 510.
            searchLayoutTop = layout.getBottom() - 90;
        }
    }

    // 懒加载
    public void lazyLoad() {
        // onPreExecute runs on the calling thread before the background step, so the dialog shows
        // immediately. doInBackground only builds and queues the request, then returns.
        // onPostExecute does nothing. The dialog is closed later, in case 1 or in the request's
        // error listener.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                UIHelper.showDialogForLoading(ServiceActivity.this, "正在加载...",
                        true);
            };

            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {
                    // Any exception while building or queueing the request is printed, and the
                    // task still reports true.
                    feachData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }

        }.execute();
    }

    /**
     * 解析
     */
    public void feachData() {
        // The request URL carries the shop id from the launching intent. The listener below parses
        // the whole detail response and then hands the result over as message 1.
        String shop_service = "https://api.carservice.example//api/store/detail.json?storeId="
                + getIntent().getStringExtra("shop_id");
        StringRequest stringRequest = new StringRequest(shop_service,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Nothing is parsed unless success is the string "true". shopInfo
                            // already exists, so the message below is still sent and case 1 builds
                            // the page with empty lists.
                            if (json.getString("success").equals("true")) {
                                // Brand logo URLs go into the shared map under brand_img_url only
                                // when the car array is non-empty. Otherwise any earlier value
                                // under that key stays in place.
                                if (json.has("car")) {
                                    JSONArray jsonArray11 = json
                                            .getJSONArray("car");
                                    if (jsonArray11.length() > 0) {
                                        List<String> list11 = new ArrayList<String>();
                                        for (int j = 0; j < jsonArray11
                                                .length(); j++) {
                                            JSONObject jsonObject11 = jsonArray11
                                                    .getJSONObject(j);
                                            if (jsonObject11
                                                    .has("brand_img_url")) {
                                                list11.add(jsonObject11
                                                        .getString("brand_img_url"));
                                            }
                                        }
                                        MyApplication.getInstance().getMap()
                                                .put("brand_img_url", list11);
                                    }
                                }

                                // The four arrays read below must all be present. getJSONArray
                                // throws for a missing key, the outer catch prints it, and no
                                // message is sent, so the loading dialog stays up. Each element
                                // has its own try, so one malformed service is skipped and the
                                // rest are kept.
                                JSONArray jsonArray =

                                        json.getJSONArray("carWashServices");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = jsonArray
                                                .getJSONObject(i);
                                        ListService ls = new ListService();
                                        ls.setService_name(jsonObject
                                                .getString("service_name"));
                                        ls.setCurrent_price(jsonObject
                                                .getString("price"));
                                        ls.setWash_id(jsonObject
                                                .getString("business_item_id"));
                                        ls.setState(jsonObject
                                                .getString("state"));
                                        ls.setBusiness_type_id(jsonObject
                                                .getString("business_type_id"));
                                        ls.setItem_id(jsonObject
                                                .getString("item_id"));
                                        // base_price and description are optional and default to
                                        // "". The other six fields are required, or the entry is
                                        // dropped by the catch.
                                        if (jsonObject.has("base_price")) {
                                            ls.setTitle_price(jsonObject
                                                    .getString("base_price"));
                                        } else {
                                            ls.setTitle_price("");
                                        }
                                        if (jsonObject.has("description")) {
                                            ls.setDescription(jsonObject
                                                    .getString("description"));
                                        } else {
                                            ls.setDescription("");
                                        }
                                        listservice.add(ls);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONArray jsonArray2 =

                                        json.getJSONArray("carBeautyServices");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    try {
                                        JSONObject jsonObject = jsonArray2
                                                .getJSONObject(i);
                                        ListService_meirong ls = new ListService_meirong();
                                        ls.setService_name(jsonObject
                                                .getString("beauty_project_name"));
                                        ls.setCurrent_price(jsonObject
                                                .getString("beauty_price"));
                                        ls.setBusiness_type_id(jsonObject
                                                .getString("business_type_id"));
                                        ls.setBeauty_id(jsonObject
                                                .getString("beauty_id"));
                                        // beauty_base_price is optional and defaults to "". A
                                        // missing beauty_memo gets a placeholder description
                                        // instead of an empty string.
                                        if (jsonObject
                                                .has("beauty_base_price")) {
                                            ls.setTitle_price(jsonObject
                                                    .getString("beauty_base_price"));
                                        } else {
                                            ls.setTitle_price("");
                                        }
                                        if (jsonObject.has("beauty_memo")) {
                                            ls.setDescription(jsonObject
                                                    .getString("beauty_memo"));
                                        } else {
                                            ls.setDescription("暂无详细描述");
                                        }
                                        listService_meirong.add(ls);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONArray jsonArray3 =

                                        json.getJSONArray("carBaoYangServices");
                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    try {
                                        JSONObject jsonObject = jsonArray3
                                                .getJSONObject(i);
                                        ListService_baoyang lsb = new ListService_baoyang();
                                        lsb.setService_name(jsonObject
                                                .getString("service_name"));
                                        // The baoyang service_id is stored as the wash id. The
                                        // baoyang_go handler later joins these ids for the 4S
                                        // request.
                                        lsb.setWash_id(jsonObject
                                                .getString("service_id"));
                                        listService_baoyang.add(lsb);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONArray jsonArray1 = json
                                        .getJSONArray("listImg");
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    try {
                                        JSONObject jsonObject1 = jsonArray1
                                                .getJSONObject(j);
                                        ListImg img = new ListImg();
                                        if (jsonObject1.has("file_name")) {
                                            img.setFile_name(jsonObject1
                                                    .getString("file_name"));
                                        }
                                        if (jsonObject1.has("img_url")) {
                                            // Relative img_url values are made absolute by
                                            // prefixing the API host. An entry without img_url is
                                            // still added to listimg.
                                            img.setImg_url("http://api.carservice.example/"
                                                    + jsonObject1
                                                    .getString("img_url"));
                                        }
                                        listimg.add(img);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                JSONArray jsonArray4 = json
                                        .getJSONArray("listStore");
                                // Each store entry overwrites the address, phone and hours, so the
                                // last readable entry wins. The phone falls back from contact to
                                // contact2 and then to "". Hours fall back to "", which case 1
                                // then displays as 9:00-18:00.
                                for (int k = 0; k < jsonArray4.length(); k++) {
                                    try {
                                        JSONObject jsonObject2 = jsonArray4
                                                .getJSONObject(k);
                                        if (jsonObject2.has("address")) {
                                            shopInfo.setAddress(jsonObject2
                                                    .getString("address"));
                                        } else {
                                            shopInfo.setAddress("无详细地址");
                                        }
                                        if (jsonObject2.has("contact")) {
                                            shopInfo.setTel(jsonObject2
                                                    .getString("contact"));
                                        } else if (jsonObject2
                                                .has("contact2")) {
                                            shopInfo.setTel(jsonObject2
                                                    .getString("contact2"));
                                        } else {
                                            shopInfo.setTel("");
                                        }
                                        if (jsonObject2.has("run_time")) {
                                            shopInfo.setTime(jsonObject2
                                                    .getString("run_time"));
                                        } else {
                                            shopInfo.setTime("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed entry also skips the PartServices check for
                                        // that pass of the loop.
                                        continue;
                                    }
                                    // PartServices is a top-level field but is checked once per
                                    // readable store entry. Any value other than "true" sets
                                    // partServiceFlag to 1. An absent key leaves it at 0, which
                                    // keeps the banpen page.
                                    if (json.has("PartServices")) {
                                        if (!json.getString("PartServices")
                                                .equals("true")) {
                                            partServiceFlag = 1;
                                        }
                                    }
                                }
                                // The title and id come from the launching intent, not from the
                                // response.
                                shopInfo.setShopTitle(getIntent()
                                        .getStringExtra("shop_title"));
                                shopInfo.setListImg(listimg);
                                shopInfo.setListService(listservice);
                                shopInfo.setListService_baoyang(listService_baoyang);
                                shopInfo.setListService_meirong(listService_meirong);
                                shopInfo.setShop_id(getIntent().getStringExtra(
                                        "shop_id"));
                            }
                            // Sends the filled ShopInfo to case 1, where the views are updated.
                            if (shopInfo != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = shopInfo;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Reached after all retries fail. The dialog is closed and a toast shown, and the
                // page stays with only the header values from the intent.
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ServiceActivity.this, "网络异常,请稍后重试", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        stringRequest.setTag("search_shop");
        // Volley retry policy: a 10 s initial timeout, 3 retries, and a backoff multiplier of 2.
        // Each retry adds twice the current timeout, so the attempts wait 10 s, 30 s, 90 s and 270
        // s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on what: 0 is the 4S service list for the selected baoyang items, 1 the
        // parsed shop detail, 3 the 4S baoyang list for a chosen car, and 4 the comment preview.
        // Returning false lets the Handler's own handleMessage run next, which does nothing for a
        // plain Handler.
        switch (msg.what) {
            case 0:
                try {
                    String result = (String) msg.obj;
                    JSONObject json = new JSONObject(result);
                    // success is read as a boolean here. A non-empty data array opens the booking
                    // screen with the car details, the joined service ids, the store id, and the
                    // raw response under "s".
                    if (json.getBoolean("success")) {
                        if (json.has("data")) {
                            JSONArray json_com = json.getJSONArray("data");
                            if (json_com.length() != 0 && json_com != null) {
                                Intent intent_ph = new Intent(
                                        ServiceActivity.this,
                                        Ddby_Scdd3_Activity.class);
                                intent_ph.putExtra("cust_car_id", cust_car_id);
                                intent_ph.putExtra("spec_id", spec_id);
                                intent_ph.putExtra("serie_name", serie_name);
                                intent_ph.putExtra("spec_name", spec_name);
                                intent_ph.putExtra("level2", level2);
                                intent_ph.putExtra("level1", level1);
                                intent_ph.putExtra("plate_num", plate_num);
                                intent_ph.putExtra("service_id", service_id);
                                intent_ph.putExtra("s", result);
                                intent_ph.putExtra("store_id",
                                        getIntent().getStringExtra("shop_id"));
                                startActivity(intent_ph);
                            } else {
                                // An empty data array means there are no bookable items for this
                                // car. Any parse failure falls to the catch and shows a separate
                                // data-error toast.
                                MyToast.replaceToast(ServiceActivity.this,
                                        "对不起,暂不支持该车型的在线预约服务", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    MyToast.replaceToast(ServiceActivity.this,
                            "数据异常,请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Rebinds shopInfo to the object sent by feachData and fills the header. Empty or
                // missing hours fall back to a fixed 9:00-18:00.
                ShopInfo shopinfo = (ShopInfo) msg.obj;
                shopInfo = shopinfo;
                shop_title.setText(shopinfo.getShopTitle());
                if (shopinfo.getTime() != null && !shopinfo.getTime().equals("")) {
                    run_time.setText(shopinfo.getTime());
                } else {
                    run_time.setText("9:00-18:00");
                }

                shop_address.setText(shopinfo.getAddress());
                ArrayMap<String, Object> a1 = new ArrayMap<String, Object>();
                a1.put("servicelist", shopInfo.getListService());
                // Pages are added in the fixed order xiche, baoyang, meirong, banpen. Each block
                // hides the tab of an empty list. The first present list also sizes the pager and
                // marks its tab as selected.
                if (shopInfo.getListService().size() != 0) {
                    // A list page's height is n rows of 79dp plus 4dp, or 75dp when n is 1. At
                    // density 2, three services give 3×158+8 = 482 px, and one gives 150+8 = 158
                    // px. The same value is kept in Constants.list_height_service.
                    if (listservice.size() == 1) {
                        Constants.list_height_service = listservice.size()
                                * dip2px(ServiceActivity.this, 75)
                                + dip2px(ServiceActivity.this, 4);
                    } else {
                        Constants.list_height_service = listservice.size()
                                * dip2px(ServiceActivity.this, 79)
                                + dip2px(ServiceActivity.this, 4);
                    }
                    MyApplication.getInstance().getMap()
                            .put("servicelist", shopInfo.getListService());
                    adapter.addFragment(new Xiche_Fragment());
                    service_xiche_img
                            .setImageResource(R.drawable.washcar_store_selected);
                    service_meirong_img
                            .setImageResource(R.drawable.meirong_store_default);
                    service_baoyang_img
                            .setImageResource(R.drawable.baoyang_store_default);
                    // Seeds the total with the first xiche service's price. A non-zero price lets
                    // the pay button's zero check pass.
                    shop_money.setText(shopInfo.getListService().get(0)
                            .getCurrent_price());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                            .getLayoutParams();
                    if (listservice.size() == 1) {
                        params.height = listservice.size()
                                * dip2px(ServiceActivity.this, 75)
                                + dip2px(ServiceActivity.this, 4);
                    } else {
                        params.height = listservice.size()
                                * dip2px(ServiceActivity.this, 79)
                                + dip2px(ServiceActivity.this, 4);
                    }
                    viewPager.setLayoutParams(params);
                } else {
                    Constants.list_height_service = 0;
                    service_xiche.setVisibility(View.GONE);
                }
                if (shopInfo.getListService_baoyang().size() != 0) {
                    MyApplication
                            .getInstance()
                            .getMap()
                            .put("servicelist_baoyang",
                                    shopInfo.getListService_baoyang());
                    adapter.addFragment(new Baoyang_Fragment());
                    // Baoyang is the first page only when there is no xiche list. In that case it
                    // sets serviceType to 2 and shows the shared button in place of the pay bar.
                    if (shopInfo.getListService().size() == 0) {
                        service_baoyang_img
                                .setImageResource(R.drawable.baoyang_store_selected);
                        serviceType = 2;
                        baoyang_go.setVisibility(View.VISIBLE);
                        service_l.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                .getLayoutParams();
                        if (getIntent().getStringExtra("shop_type")
                                .toUpperCase().equals("4S店")) {
                            // 4S stores size the page by item count: n×50dp/2 + 100dp, with
                            // integer division. At density 2, six items give 6×100/2 + 200 = 500
                            // px. Other stores get a fixed 520dp.
                            params.height = shopInfo.getListService_baoyang()
                                    .size()
                                    * dip2px(ServiceActivity.this, 50)
                                    / 2
                                    + dip2px(ServiceActivity.this, 100);
                        } else {
                            params.height = dip2px(ServiceActivity.this, 520);
                        }

                        viewPager.setLayoutParams(params);
                    }
                } else {
                    service_baoyang.setVisibility(View.GONE);
                }
                if (shopInfo.getListService_meirong().size() != 0) {
                    // Same row formula as xiche, kept in Constants.list_height. The pager itself
                    // is resized only when meirong is the first page.
                    if (listService_meirong.size() == 1) {
                        Constants.list_height = listService_meirong.size()
                                * dip2px(ServiceActivity.this, 75)
                                + dip2px(ServiceActivity.this, 4);
                    } else {
                        Constants.list_height = listService_meirong.size()
                                * dip2px(ServiceActivity.this, 79)
                                + dip2px(ServiceActivity.this, 4);
                    }


                    MyApplication
                            .getInstance()
                            .getMap()
                            .put("servicelist_meirong",
                                    shopInfo.getListService_meirong());
                    adapter.addFragment(new Meirong_Fragment());
                    if (shopInfo.getListService().size() == 0
                            && shopInfo.getListService_baoyang().size() == 0) {
                        service_meirong_img
                                .setImageResource(R.drawable.meirong_store_selected);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                .getLayoutParams();
                        if (listService_meirong.size() == 1) {
                            params.height = listService_meirong.size()
                                    * dip2px(ServiceActivity.this, 75)
                                    + dip2px(ServiceActivity.this, 4);
                        } else {
                            params.height = listService_meirong.size()
                                    * dip2px(ServiceActivity.this, 79)
                                    + dip2px(ServiceActivity.this, 4);
                        }
                        viewPager.setLayoutParams(params);
                    }
                } else {
                    service_meirong.setVisibility(View.GONE);
                    Constants.list_height = 0;
                }
                // The banpen page is added unless partServiceFlag is 1. When it is the only page,
                // it gets 400dp, its tab is selected, and serviceType becomes 4.
                if (partServiceFlag != 1) {
                    adapter.addFragment(new Banpen_Fragment());
                    if (shopInfo.getListService().size() == 0
                            && shopInfo.getListService_baoyang().size() == 0
                            && shopInfo.getListService_meirong().size() == 0) {
                        service_banpen_img
                                .setImageResource(R.drawable.icon_banpen_selected);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                .getLayoutParams();
                        params.height = dip2px(ServiceActivity.this, 400);
                        viewPager.setLayoutParams(params);
                        baoyang_go.setVisibility(View.VISIBLE);
                        service_l.setVisibility(View.GONE);
                        serviceType = 4;
                    }
                } else {
                    service_banpen.setVisibility(View.GONE);
                }
                // With no lists and no banpen page, the placeholder text shows and both action
                // bars are hidden.
                if (shopInfo.getListService_meirong().size() == 0
                        && shopInfo.getListService().size() == 0
                        && shopInfo.getListService_baoyang().size() == 0
                        && partServiceFlag == 1) {
                    zanwu.setVisibility(View.VISIBLE);
                    baoyang_go.setVisibility(View.GONE);
                    service_l.setVisibility(View.GONE);
                }
                // The adapter is attached only after every fragment for this shop has been added.
                viewPager.setAdapter(adapter);
                if (listimg.size() != 0) {
                    for (int i = 0; i < listimg.size(); i++) {
                        mImageUrl.add(listimg.get(i).getImg_url());
                    }
                    mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                } else {
                    // With no images, a single empty URL is used so the carousel still has one
                    // slide.
                    mImageUrl.add("");
                    mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                }

                MyApplication.getInstance().getMap().put("position", 0);

                // Comments are requested only after the shop detail has been shown.
                UIHelper.hideDialogForLoading();
                fetchData_comment();
                break;
            case 3:
                try {
                    String result = (String) msg.obj;
                    JSONObject json = new JSONObject(result);
                    // Builds a fresh baoyang list from the chosen car's 4S data and hands it to
                    // each Baoyang_Fragment in the adapter. It also replaces shopInfo's list, so
                    // index lookups in the baoyang_go handler use the new items. Setting banpen to
                    // "1" and relabelling the button moves the flow to its booking step.
                    if (json.has("data")) {
                        JSONArray json_com = json.getJSONArray("data");
                        List<ListService_baoyang> servicelist_baoyang = new ArrayList<ListService_baoyang>();
                        if (json_com.length() != 0 && json_com != null) {
                            for (int i = 0; i < json_com.length(); i++) {
                                JSONObject jsonObject3 = json_com
                                        .getJSONObject(i);
                                ListService_baoyang lsb = new ListService_baoyang();
                                lsb.setService_name(jsonObject3
                                        .getString("service_name"));
                                lsb.setWash_id(jsonObject3
                                        .getString("service_id"));
                                servicelist_baoyang.add(lsb);
                            }
                            List<Fragment> a = adapter.getFragments();
                            for (int i = 0; i < a.size(); i++) {
                                if (a.get(i) instanceof Baoyang_Fragment) {
                                    ((Baoyang_Fragment) a.get(i))
                                            .toast(servicelist_baoyang);
                                }
                            }
                            shopInfo.setListService_baoyang(servicelist_baoyang);
                            text_baoyang.setText("去保养");
                            MyApplication.getInstance().getMap()
                                    .put("banpen", "1");
                        } else {
                            // An empty data array keeps the old list and leaves the button at the
                            // car-choosing step. Parse errors are only printed.
                            MyToast.replaceToast(ServiceActivity.this,
                                    "对不起,暂不支持该车型的在线预约服务", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Replaces the adapter's rows with the preview comments (at most three) and
                // reveals the link to the full list.
                List<Comment> com = (List<Comment>) msg.obj;
                comment_adapter.updateListView(com);
                chakan.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }

    public void resetViewPagerHeight(int pagePosition) {
    }

    /**
     * Maps the selected page index back to its tab, using the same rule as when the pages were
     * added: an index counts the present lists before it, in the order xiche, baoyang, meirong,
     * banpen. It then sizes the pager for that tab. List pages use the row formula, baoyang uses
     * the 4S rule or a fixed 520dp, and banpen uses 400dp.
     */
    public class MyListener implements ViewPager.OnPageChangeListener {
        // 当页卡被选中时调用此方法
        @Override
        public void onPageSelected(int arg0) {
            int version = Build.VERSION.SDK_INT;
            // Every page change scrolls back to the top of the scroll view, so the new page is
            // seen from its beginning.
            view.smoothScrollTo(0, 0);
            switch (arg0) {
                case 0:
                    if (shopInfo != null) {
                        if (shopInfo.getListService().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (shopInfo.getListService().size() == 1) {
                                params.height = shopInfo.getListService()
                                        .size()
                                        * dip2px(ServiceActivity.this, 75)
                                        + dip2px(ServiceActivity.this, 4);
                            } else {
                                params.height = shopInfo.getListService()
                                        .size()
                                        * dip2px(ServiceActivity.this, 79)
                                        + dip2px(ServiceActivity.this, 4);
                            }
                            viewPager.setLayoutParams(params);
                        }
                        // Index 0 is baoyang when there is no xiche list, sized by the 4S rule.
                        if (shopInfo.getListService().size() == 0
                                && shopInfo.getListService_baoyang().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (getIntent().getStringExtra("shop_type")
                                    .toUpperCase().equals("4S店")) {
                                params.height = shopInfo
                                        .getListService_baoyang().size()
                                        * dip2px(ServiceActivity.this, 50)
                                        / 2
                                        + dip2px(ServiceActivity.this, 100);
                            } else {
                                params.height = dip2px(ServiceActivity.this,
                                        520);
                            }
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() == 0
                                && shopInfo.getListService_baoyang().size() == 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (shopInfo.getListService_meirong().size() == 1) {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 75)
                                        + dip2px(ServiceActivity.this, 4);
                            } else {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 79)
                                        + dip2px(ServiceActivity.this, 4);
                            }
                            viewPager.setLayoutParams(params);
                        }
                        // Index 0 is banpen only when all three lists are empty. If
                        // partServiceFlag is also 1 there is no page at all, and the height is
                        // left as it is.
                        if (shopInfo.getListService().size() == 0
                                && shopInfo.getListService_baoyang().size() == 0
                                && shopInfo.getListService_meirong().size() == 0) {
                            if (partServiceFlag != 1) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                        .getLayoutParams();
                                params.height = dip2px(ServiceActivity.this,
                                        400);
                                viewPager.setLayoutParams(params);
                            }
                        }
                    }
                    break;
                case 1:
                    if (shopInfo != null) {
                        // At index 1 the tab can be meirong (after baoyang alone), banpen (after a
                        // single list), baoyang (after xiche) or meirong (after xiche alone). The
                        // branches below handle each case.
                        if (shopInfo.getListService().size() == 0
                                && shopInfo.getListService_baoyang().size() != 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (shopInfo.getListService_meirong().size() == 1) {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 75)
                                        + dip2px(ServiceActivity.this, 4);
                            } else {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 79)
                                        + dip2px(ServiceActivity.this, 4);
                            }
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() == 0
                                && shopInfo.getListService_baoyang().size() != 0
                                && shopInfo.getListService_meirong().size() == 0) {
                            if (partServiceFlag != 1) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                        .getLayoutParams();
                                params.height = dip2px(ServiceActivity.this,
                                        400);
                                viewPager.setLayoutParams(params);
                            }
                        }
                        if (shopInfo.getListService().size() == 0
                                && shopInfo.getListService_baoyang().size() == 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            if (partServiceFlag != 1) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                        .getLayoutParams();
                                params.height = dip2px(ServiceActivity.this,
                                        400);
                                viewPager.setLayoutParams(params);
                            }
                        }
                        // With xiche and baoyang present, baoyang is at index 1 and uses the same
                        // 4S sizing as handleMessage.
                        if (shopInfo.getListService().size() != 0
                                && shopInfo.getListService_baoyang().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (getIntent().getStringExtra("shop_type")
                                    .toUpperCase().equals("4S店")) {
                                params.height = shopInfo
                                        .getListService_baoyang().size()
                                        * dip2px(ServiceActivity.this, 50)
                                        / 2 + dip2px(ServiceActivity.this, 100);
                            } else {
                                params.height = dip2px(ServiceActivity.this,
                                        520);
                            }
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() != 0
                                && shopInfo.getListService_baoyang().size() == 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (shopInfo.getListService_meirong().size() == 1) {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 75)
                                        + dip2px(ServiceActivity.this, 4);
                            } else {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 79)
                                        + dip2px(ServiceActivity.this, 4);
                            }
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() != 0
                                && shopInfo.getListService_baoyang().size() == 0
                                && shopInfo.getListService_meirong().size() == 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (partServiceFlag != 1) {
                                params.height = dip2px(ServiceActivity.this,
                                        400);
                                viewPager.setLayoutParams(params);
                            }
                        }
                    }
                    break;
                case 2:
                    if (shopInfo != null) {
                        // At index 2 the tab is banpen when exactly two lists are present and
                        // partServiceFlag is not 1, or meirong when all three lists are present.
                        // The branches below set the height for each of these cases.
                        if (shopInfo.getListService().size() == 0
                                && partServiceFlag != 1
                                && shopInfo.getListService_baoyang().size() != 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            params.height = dip2px(ServiceActivity.this, 400);
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() != 0
                                && partServiceFlag != 1
                                && shopInfo.getListService_baoyang().size() == 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            params.height = dip2px(ServiceActivity.this, 400);
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() != 0
                                && partServiceFlag != 1
                                && shopInfo.getListService_baoyang().size() != 0
                                && shopInfo.getListService_meirong().size() == 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            params.height = dip2px(ServiceActivity.this, 520);
                            viewPager.setLayoutParams(params);
                        }
                        if (shopInfo.getListService().size() != 0
                                && shopInfo.getListService_baoyang().size() != 0
                                && shopInfo.getListService_meirong().size() != 0) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                                    .getLayoutParams();
                            if (shopInfo.getListService_meirong().size() == 1) {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 75)
                                        + dip2px(ServiceActivity.this, 4);
                            } else {
                                params.height = shopInfo
                                        .getListService_meirong().size()
                                        * dip2px(ServiceActivity.this, 79)
                                        + dip2px(ServiceActivity.this, 4);
                            }
                            viewPager.setLayoutParams(params);
                        }
                    }
                    break;
                case 3:
                    // Index 3 exists only when all three lists and the banpen page are present, so
                    // it always gets the 400dp banpen height.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager
                            .getLayoutParams();
                    params.height = dip2px(ServiceActivity.this, 400);
                    viewPager.setLayoutParams(params);
                    break;

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    // 点击预约按钮
    public void getDate_Dd() {
        // Signed-in users go to the car picker with request code 2. The shop id is saved under
        // choose_flag, and both fetchData overloads send it as store_id once the car comes back.
        // Users who are not signed in get the login screen with request code 100, which
        // onActivityResult does not handle.
        UIHelper.showDialogForLoading(this, "", true);
        if (Tools.userIsLogin()) {
            Intent intent2 = new Intent(ServiceActivity.this,
                    MycarActivity.class);
            intent2.putExtra("middle_choice_car", "ServiceActivity");
            intent2.putExtra("middle_choice_car_flag", "");
            startActivityForResult(intent2, 2);
            MyApplication.getInstance().getMap()
                    .put("choose_flag", getIntent().getStringExtra("shop_id"));
            UIHelper.hideDialogForLoading();
        } else {
            UIHelper.hideDialogForLoading();
            baoyang_go.setClickable(true);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("middle_login", "Home_Fragment");
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 104 counts as a chosen car; any other result leaves the page unchanged.
        // Request 3 comes from go_banpen and request 2 from getDate_Dd. Login results (10 and 100)
        // have no case here.
        switch (requestCode) {
            case 0:
                break;
            case 3:
                if (resultCode == 104) {
                    Intent intent = new Intent(ServiceActivity.this,
                            BanpenWebViewActivity.class);
                    intent.putExtra("shop_id",
                            getIntent().getStringExtra("shop_id"));
                    startActivity(intent);
                }
                break;
            case 2:
                if (resultCode == 104) {
                    // 从车型选择界面过来的数据
                    // 车辆参数
                    cust_car_id = data.getStringExtra("cust_car_id");
                    // The picker's brand_name is stored as serie_name and its serie_name as
                    // spec_name. These are the names both booking screens receive.
                    spec_id = data.getStringExtra("spec_id");
                    serie_name = data.getStringExtra("brand_name");
                    spec_name = data.getStringExtra("serie_name");
                    level2 = data.getStringExtra("level2");
                    level1 = data.getStringExtra("level1");
                    plate_num = data.getStringExtra("plate_num");
                    // 4S stores first fetch the car's baoyang list, which arrives as message 3.
                    // Other stores go straight to the next booking screen with the car details.
                    if (getIntent().getStringExtra("shop_type").toUpperCase()
                            .equals("4S店")) {
                        fetchData(spec_id);
                    } else {
                        Intent intent = new Intent(ServiceActivity.this,
                                Ddby_Scdd2_Activity.class);
                        intent.putExtra("cust_car_id", cust_car_id);
                        intent.putExtra("spec_id", spec_id);
                        intent.putExtra("serie_name", serie_name);
                        intent.putExtra("spec_name", spec_name);
                        intent.putExtra("level2", level2);
                        intent.putExtra("level1", level1);
                        intent.putExtra("plate_num", plate_num);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private synchronized void fetchData_comment() {
        String comment = "https://api.carservice.example//api/store_comments.json?store_id="
                + getIntent().getStringExtra("shop_id") + "&offset=" + 0;
        VolleyRequestUtil.RequestGet(ServiceActivity.this, comment,
                "comment", new VolleyListenerInterface(
                ServiceActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("msg")) {
                        if (json.getString("msg").equals("success")) {
                            // The count in the heading comes from the launching intent, not from
                            // the number of comments returned.
                            text.setText("店铺评价("
                                    + getIntent().getStringExtra(
                                    "shop_commentnum") + ")");
                            JSONArray jsonArray = json
                                    .getJSONArray("storecommentslist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only the first three elements are previewed. A malformed element
                                // is dropped silently but still uses up one of the three slots.
                                if (i >= 3) {
                                    break;
                                }
                                try {
                                    Comment com = new Comment();
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    // nick_name is required; comment_time, content, star_count and
                                    // icon_img_url are optional and default to "" or 0.
                                    com.setNick_name(jsonObject
                                            .getString("nick_name"));
                                    if (jsonObject.has("comment_time")) {
                                        com.setTime(jsonObject
                                                .getString("comment_time"));
                                    } else {
                                        com.setTime("");
                                    }
                                    if (jsonObject.has("content")) {
                                        com.setComment(jsonObject
                                                .getString("content"));
                                    } else {
                                        com.setComment("");
                                    }
                                    if (jsonObject.has("star_count")) {
                                        // star_count arrives as a string and is parsed to a float,
                                        // so "4.5" becomes 4.5f. A non-numeric value makes the
                                        // empty catch drop that comment.
                                        com.setStar_count(Float.parseFloat(jsonObject
                                                .getString("star_count")));
                                    } else {
                                        com.setStar_count(0f);
                                    }
                                    if (jsonObject.has("icon_img_url")) {
                                        com.setImg_url(jsonObject
                                                .getString("icon_img_url"));
                                    } else {
                                        com.setImg_url("");
                                    }
                                    commentList.add(com);
                                } catch (Exception e) {
                                }
                            }

                            // commentList is the adapter's own list, so it is sent as the message
                            // object and case 4 passes it back to updateListView.
                            if (commentList.size() != 0
                                    && commentList != null) {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = commentList;
                                handler.sendMessage(msg);
                            } else {
                                v.setVisibility(View.VISIBLE);
                                text.setText("店铺评价(0)");
                                chakan.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                text.setText("店铺评价(0)");
                chakan.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density, rounding to nearest by adding 0.5 before the
     * int cast. 75dp at density 1.5 is 112.5 + 0.5 = 113 px; at density 2 it is 150 px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Placeholder text, shown only when the shop has no service page at all.
     */
    private TextView zanwu;
    /**
     * Currently selected tab for the shared baoyang_go button: 1 xiche, 2 baoyang, 3 meirong, 4
     * banpen. 5 means no tab has set it yet.
     */
    private int serviceType = 5;
    private LinearLayout go_map;

    private void fetchData(final String spec_id, final String service_id) {
        // Requests the 4S service list for the chosen car and selected item ids, at the store
        // saved under choose_flag by getDate_Dd. The raw response is posted as message 0, and
        // errors only show a toast.
        String shop_service = "https://api.carservice.example//api/4s/service_list.json?spec_id="
                + spec_id + "&service_id="
                + service_id + "&store_id="
                + MyApplication.getInstance().getMap().get("choose_flag");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                shop_service, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 0;
                handler.sendMessage(msg);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                MyToast.replaceToast(ServiceActivity.this, "网络异常,请稍后重试", Toast.LENGTH_SHORT)
                        .show();
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Rebuilds the Cookie header on every attempt from the JSON map saved under
                // cookie2. {"a":"1","b":"2"} becomes "a=1;b=2", in the map's iteration order. The
                // default "{}" gives an empty header value.
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString(
                        "cookie2", "{}"));
                HashMap<String, String> headers = new HashMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String sep = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(sep);
                    sb.append(entry.getKey() + "=" + entry.getValue());
                    sep = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;
            }

        };
        // Tagged differently from the one-argument overload (dd_new_get), so cancelAll on the
        // shared queue can target either request on its own.
        stringRequest.setTag("dd_new");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }

    private void fetchData(final String spec_id) {
        // The same request without service ids, sent right after the car picker returns for a 4S
        // store. The response becomes message 3, which loads that car's baoyang items.
        String shop_service = "https://api.carservice.example//api/4s/service_list.json?spec_id="
                + spec_id + "&store_id="
                + MyApplication.getInstance().getMap().get("choose_flag");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                shop_service, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message msg = Message.obtain();
                msg.obj = response;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                MyToast.replaceToast(ServiceActivity.this, "网络异常,请稍后重试", Toast.LENGTH_SHORT)
                        .show();
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString(
                        "cookie2", "{}"));
                HashMap<String, String> headers = new HashMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String sep = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(sep);
                    sb.append(entry.getKey() + "=" + entry.getValue());
                    sep = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;
            }

        };
        stringRequest.setTag("dd_new_get");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);
    }


    public void go_banpen() {
        // Sends a signed-in user to the car picker with request code 3. A result of 104 then opens
        // the banpen web page for this shop in onActivityResult. Without sign-in, the login screen
        // opens with request code 100 and the button is made clickable.
        if (Tools.userIsLogin()) {
            Intent intent2 = new Intent(ServiceActivity.this,
                    MycarActivity.class);
            intent2.putExtra("middle_choice_car", "ServiceActivity");
            intent2.putExtra("middle_choice_car_flag", "");
            startActivityForResult(intent2, 3);
        } else {
            UIHelper.hideDialogForLoading();
            baoyang_go.setClickable(true);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("middle_login", "Home_Fragment");
            startActivityForResult(intent, 100);
        }
    }
}
