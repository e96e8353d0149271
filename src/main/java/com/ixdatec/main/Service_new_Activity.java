package com.ixdatec.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Comment;
import com.ixdatec.entity.ListImg;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.ListService_meirong;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.xiche.Meirong_Fragment;
import com.ixdatec.main.xiche.Service_Xiche_Comment_Adapter;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.main.xiche.ViewPagerFragmentAdapter;
import com.ixdatec.main.xiche.XicheCommentActivity;
import com.ixdatec.main.xiche.XicheViewPager;
import com.ixdatec.main.xiche.Xiche_Fragment;
import com.ixdatec.main.xiche.Xiche_OrderActivity;
import com.ixdatec.map.MapActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情: the store the lists open (extras shop_id, shop_title, shop_lon, shop_lat, shop_distance,
 * shop_buynum, shop_starnum, shop_commentnum, shop_isVip, shop_type, shop_img, is4s, brandImgUrl).
 * Shows the store's photos, address and hours, its car wash and beauty services to choose and
 * book (去结算 → Xiche_OrderActivity), its latest reviews, the map, the phone and quick pay.
 */
public class Service_new_Activity extends BaseActivityNoGesture implements View.OnClickListener {
    private TextView shop_title, shop_type, buyNum, comment, distance, shop_address, run_time, shop_money, chakan;
    private ImageView shop_img, iv_brand, iv_vip;
    private RatingBar bar;
    private XicheViewPager viewPager;
    private ViewPagerFragmentAdapter adapter;
    private TextView tab_xiche, tab_meirong;
    private MyListView comment_list;
    private Service_Xiche_Comment_Adapter comment_adapter;
    private ShopInfo shopInfo = new ShopInfo();
    private ArrayList<String> mImageUrl = new ArrayList<String>();
    private String imageURL = "http://api.carservice.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_new);
        // 清空上一家门店选中的服务
        MyApplication.getInstance().getMap().put("position", "");
        MyApplication.getInstance().getMap().put("position_meirong", "");
        MyApplication.getInstance().getMap().put("adapter", "");
        MyApplication.getInstance().getMap().put("adapter_meirong", "");
        MyApplication.getInstance().getMap().put("servicelist", null);
        MyApplication.getInstance().getMap().put("servicelist_meirong", null);
        initView();
        feachData();
        feachComment();
    }

    private void initView() {
        shop_title = (TextView) findViewById(R.id.shop_title);
        shop_type = (TextView) findViewById(R.id.shop_type);
        buyNum = (TextView) findViewById(R.id.buyNum);
        comment = (TextView) findViewById(R.id.comment);
        distance = (TextView) findViewById(R.id.distance);
        shop_address = (TextView) findViewById(R.id.shop_address);
        run_time = (TextView) findViewById(R.id.run_time);
        shop_money = (TextView) findViewById(R.id.shop_money);
        chakan = (TextView) findViewById(R.id.chakan);
        shop_img = (ImageView) findViewById(R.id.shop_img);
        iv_brand = (ImageView) findViewById(R.id.iv_brand);
        iv_vip = (ImageView) findViewById(R.id.iv_vip);
        bar = (RatingBar) findViewById(R.id.bar);
        tab_xiche = (TextView) findViewById(R.id.tab_xiche);
        tab_meirong = (TextView) findViewById(R.id.tab_meirong);
        viewPager = (XicheViewPager) findViewById(R.id.viewpager);
        comment_list = (MyListView) findViewById(R.id.comment_list);
        int[] clickable = {R.id.backimg, R.id.shop_img, R.id.go_map, R.id.phone, R.id.shanfu, R.id.sao_miao,
                R.id.qujiesuan, R.id.chakan, R.id.tab_xiche, R.id.tab_meirong};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        shop_title.setText(getIntent().getStringExtra("shop_title"));
        shop_type.setText(getIntent().getStringExtra("shop_type"));
        bar.setStar(getIntent().getFloatExtra("shop_starnum", 0));
        buyNum.setText(getIntent().getStringExtra("shop_buynum") + "单");
        comment.setText(getIntent().getStringExtra("shop_commentnum") + "条评价");
        String shop_distance = getIntent().getStringExtra("shop_distance");
        if (Tools.isEmpty(shop_distance)) {
            distance.setText("无法定位");
        } else if (Double.parseDouble(shop_distance) / 1000 > 1) {
            distance.setText(new DecimalFormat(".0").format(Double.parseDouble(shop_distance) / 1000) + "km");
        } else {
            distance.setText(shop_distance + "m");
        }
        iv_vip.setVisibility(getIntent().getIntExtra("shop_isVip", 0) == 0 ? View.GONE : View.VISIBLE);
        if (!Tools.isEmpty(getIntent().getStringExtra("shop_img"))) {
            ImageLoaderUtils.setImageLoader(this, getIntent().getStringExtra("shop_img"), shop_img,
                    R.drawable.no_photo_da, R.drawable.no_photo_da);
        }
        String brandImgUrl = getIntent().getStringExtra("brandImgUrl");
        if (getIntent().getIntExtra("is4s", 0) == 1 && !Tools.isEmpty(brandImgUrl) && !"null".equals(brandImgUrl)) {
            ImageLoaderUtils.setImageLoader(this, brandImgUrl, iv_brand, R.drawable.no_photo_da, R.drawable.no_photo_da);
        } else {
            iv_brand.setVisibility(View.GONE);
        }
        comment_adapter = new Service_Xiche_Comment_Adapter(new ArrayList<Comment>(), this);
        comment_list.setAdapter(comment_adapter);
        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        shopInfo.setShop_id(getIntent().getStringExtra("shop_id"));
        shopInfo.setShopTitle(getIntent().getStringExtra("shop_title"));
        shopInfo.setLon(getIntent().getStringExtra("shop_lon"));
        shopInfo.setLat(getIntent().getStringExtra("shop_lat"));
        shopInfo.setShowImg(getIntent().getStringExtra("shop_img"));
    }

    /**
     * 门店详情: 地址、营业时间、电话、图片和洗车/美容服务
     */
    private void feachData() {
        String url = "https://api.carservice.example//api/store/detail.json?storeId=" + getIntent().getStringExtra("shop_id");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getBoolean("success")) {
                        MyToast.replaceToast(Service_new_Activity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<ListService> wash = new ArrayList<ListService>();
                    JSONArray washes = json.getJSONArray("carWashServices");
                    for (int i = 0; i < washes.length(); i++) {
                        JSONObject o = washes.getJSONObject(i);
                        ListService ls = new ListService();
                        ls.setService_name(o.getString("service_name"));
                        ls.setCurrent_price(o.getString("price"));
                        ls.setWash_id(o.getString("business_item_id"));
                        ls.setBusiness_type_id(o.getString("business_type_id"));
                        ls.setItem_id(o.getString("item_id"));
                        ls.setTitle_price(o.optString("base_price"));
                        ls.setDescription(o.optString("description"));
                        ls.setACprice(o.optString("ACprice"));
                        wash.add(ls);
                    }
                    List<ListService_meirong> beauty = new ArrayList<ListService_meirong>();
                    JSONArray beauties = json.getJSONArray("carBeautyServices");
                    for (int i = 0; i < beauties.length(); i++) {
                        JSONObject o = beauties.getJSONObject(i);
                        ListService_meirong ls = new ListService_meirong();
                        ls.setService_name(o.getString("beauty_project_name"));
                        ls.setCurrent_price(o.getString("beauty_price"));
                        ls.setBusiness_type_id(o.getString("business_type_id"));
                        ls.setBeauty_id(o.getString("beauty_id"));
                        ls.setTitle_price(o.optString("beauty_base_price"));
                        ls.setDescription(o.optString("beauty_memo", "暂无详细描述"));
                        beauty.add(ls);
                    }
                    List<ListImg> imgs = new ArrayList<ListImg>();
                    JSONArray listImg = json.getJSONArray("listImg");
                    for (int i = 0; i < listImg.length(); i++) {
                        ListImg img = new ListImg();
                        img.setFile_name(listImg.getJSONObject(i).optString("file_name"));
                        img.setImg_url(imageURL + listImg.getJSONObject(i).getString("img_url"));
                        imgs.add(img);
                        mImageUrl.add(img.getImg_url());
                    }
                    JSONArray listStore = json.getJSONArray("listStore");
                    if (listStore.length() > 0) {
                        JSONObject store = listStore.getJSONObject(0);
                        shopInfo.setAddress(store.optString("address", "无详细地址"));
                        shopInfo.setTel(store.has("contact") ? store.getString("contact") : store.optString("contact2"));
                        shopInfo.setTime(store.optString("run_time"));
                    }
                    shopInfo.setListService(wash);
                    shopInfo.setListService_meirong(beauty);
                    shopInfo.setListImg(imgs);
                    showShop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.replaceToast(Service_new_Activity.this, "请求网络失败", Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag("store_detail");
        MyApplication.mQueue.add(request);
    }

    private void showShop() {
        shop_address.setText(shopInfo.getAddress());
        run_time.setText(Tools.isEmpty(shopInfo.getTime()) ? "9:00-18:00" : shopInfo.getTime());
        if (shopInfo.getListService().size() != 0) {
            Constants.list_height_service = shopInfo.getListService().size() * dip2px(79) + dip2px(4);
            MyApplication.getInstance().getMap().put("servicelist", shopInfo.getListService());
            adapter.addFragment(new Xiche_Fragment());
        } else {
            Constants.list_height_service = 0;
            tab_xiche.setVisibility(View.GONE);
        }
        if (shopInfo.getListService_meirong().size() != 0) {
            Constants.list_height = shopInfo.getListService_meirong().size() * dip2px(79) + dip2px(4);
            MyApplication.getInstance().getMap().put("servicelist_meirong", shopInfo.getListService_meirong());
            adapter.addFragment(new Meirong_Fragment());
        } else {
            Constants.list_height = 0;
            tab_meirong.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = Math.max(Constants.list_height_service, Constants.list_height);
        viewPager.setLayoutParams(params);
        viewPager.setAdapter(adapter);
    }

    /**
     * 最新的三条评价
     */
    private void feachComment() {
        String url = "https://api.carservice.example//api/store_comments.json?store_id=" + getIntent().getStringExtra("shop_id") + "&offset=0";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!"success".equals(json.optString("msg"))) {
                        return;
                    }
                    List<Comment> comments = new ArrayList<Comment>();
                    JSONArray array = json.getJSONArray("storecommentslist");
                    for (int i = 0; i < array.length() && i < 3; i++) {
                        JSONObject o = array.getJSONObject(i);
                        Comment com = new Comment();
                        com.setNick_name(o.optString("nick_name"));
                        com.setTime(o.optString("comment_time"));
                        com.setComment(o.optString("content"));
                        com.setStar_count(Tools.isEmpty(o.optString("star_count")) ? 0 : Float.parseFloat(o.optString("star_count")));
                        com.setImg_url(o.optString("icon_img_url"));
                        com.setImage1(o.optString("image1"));
                        com.setImage2(o.optString("image2"));
                        com.setImage3(o.optString("image3"));
                        com.setImage4(o.optString("image4"));
                        com.setStore_content(o.optString("store_content"));
                        comments.add(com);
                    }
                    comment_adapter.updateListView(comments);
                    chakan.setVisibility(comments.size() == 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                chakan.setVisibility(View.GONE);
            }
        });
        request.setTag("store_comment");
        MyApplication.mQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.shop_img:
                if (mImageUrl.size() != 0) {
                    intent = new Intent(this, Show_Photo_Activity.class);
                    intent.putStringArrayListExtra("imgList", mImageUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tab_xiche:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_meirong:
                viewPager.setCurrentItem(adapter.getCount() - 1);
                break;
            case R.id.go_map:
                if (Tools.isEmpty(shopInfo.getLon()) || Tools.isEmpty(shopInfo.getLat())) {
                    MyToast.replaceToast(this, "该商家无法定位", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, MapActivity.class);
                    intent.putExtra("service_address", shopInfo.getAddress());
                    intent.putExtra("service_lon", shopInfo.getLon());
                    intent.putExtra("service_lat", shopInfo.getLat());
                    startActivity(intent);
                }
                break;
            case R.id.phone:
                if (!Tools.isEmpty(shopInfo.getTel())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfo.getTel())));
                }
                break;
            case R.id.sao_miao:
                intent = new Intent(this, Shangjia_Zing_Activity.class);
                try {
                    intent.putExtra("map_er", new JSONObject().put("is_shanghu", "is_shanghu").put("shop_id", shopInfo.getShop_id())
                            .put("shop_title", shopInfo.getShopTitle()).put("shop_lon", shopInfo.getLon())
                            .put("shop_lat", shopInfo.getLat()).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("img_url", mImageUrl.size() != 0 ? mImageUrl.get(0) : "");
                startActivity(intent);
                break;
            case R.id.chakan:
                intent = new Intent(this, XicheCommentActivity.class);
                intent.putExtra("id", shopInfo.getShop_id());
                startActivity(intent);
                break;
            case R.id.shanfu:
            case R.id.qujiesuan:
                if (Tools.isFastClick_two()) {
                    return;
                }
                if (!Tools.userIsLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("middle_login", "ServiceActivity");
                    startActivityForResult(intent, 10);
                } else if (v.getId() == R.id.shanfu) {
                    intent = new Intent(this, ShanFuActivity.class);
                    intent.putExtra("id", shopInfo.getShop_id());
                    intent.putExtra("name", shopInfo.getShopTitle());
                    startActivity(intent);
                } else if (Tools.isEmpty(shop_money.getText().toString()) || Double.parseDouble(shop_money.getText().toString()) == 0) {
                    MyToast.replaceToast(this, "请选择服务项", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, Xiche_OrderActivity.class);
                    intent.putExtra("shop", shopInfo);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.mQueue.cancelAll("store_detail");
        MyApplication.mQueue.cancelAll("store_comment");
    }

    private int dip2px(float dipValue) {
        return (int) (dipValue * getResources().getDisplayMetrics().density + 0.5f);
    }
}
