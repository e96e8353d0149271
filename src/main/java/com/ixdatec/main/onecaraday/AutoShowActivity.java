/*
 * Auto show screen with a one-image banner and three shop grids filled by a single server request.
 * initView reads showId from the intent, sets up the banner, gives each RecyclerView a
 * QuickAdapter over its own list, and calls initData. initData parses the response with Gson,
 * sorts shops into list1, list2 or list3 by category name, pads each list with placeholder items
 * up to a minimum size, and refreshes all three adapters. A real shop shows its image and name and
 * opens AutoShowDetailsActivity when tapped.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.ShowCarMainBean;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoShowActivity extends BaseActivity {
    Banner banner;
    RecyclerView diamondsRV;
    RecyclerView platinumRV;
    RecyclerView goldRV;
    /**
     * list1 feeds adapter1 (diamond grid), list2 feeds adapter2 (platinum) and list3 feeds
     * adapter3 (gold); initData fills the lists and then calls notifyDataSetChanged on all three.
     */
    QuickAdapter<ShowCarMainBean.ShopByCategoryBean> adapter1;
    QuickAdapter<ShowCarMainBean.ShopByCategoryBean> adapter2;
    QuickAdapter<ShowCarMainBean.ShopByCategoryBean> adapter3;
    List<Integer> localImages = new ArrayList<>();
    List<ShowCarMainBean.ShopByCategoryBean> list1 = new ArrayList<>();
    List<ShowCarMainBean.ShopByCategoryBean> list2 = new ArrayList<>();
    List<ShowCarMainBean.ShopByCategoryBean> list3 = new ArrayList<>();
    /**
     * Read from the "showId" intent extra and appended to the main request URL; if the extra is
     * absent, string concatenation writes the text "null" there.
     */
    String showId;

    @Override
    public String setTitle() {
        return "环球车展";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int setContentViews() {
        return R.layout.activity_auto_show;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        showId=getIntent().getStringExtra("showId");
        banner = (Banner) view.findViewById(R.id.banner);
        diamondsRV = (RecyclerView) view.findViewById(R.id.diamondsRV);
        platinumRV = (RecyclerView) view.findViewById(R.id.platinumRV);
        goldRV = (RecyclerView) view.findViewById(R.id.goldRV);
        // The banner shows only this one local drawable, and no banner images come from the
        // server.
        localImages.add(R.drawable.hqcz_banner);
        //banner轮播
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置是否允许自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置图片集合
        banner.setImages(localImages);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        // Two columns for diamond shops; the platinum and gold grids below use three, which
        // matches their padded minimums of 6 and 3.
        diamondsRV.setLayoutManager(new GridLayoutManager(this, 2));
        adapter1 = new QuickAdapter<ShowCarMainBean.ShopByCategoryBean>(list1) {

            @Override
            public int getLayoutId(int i) {
                return R.layout.auto_show_item;
            }

            @Override
            public void convert(QuickAdapter.VH vh, final ShowCarMainBean.ShopByCategoryBean data, int i) {
                // An item whose type is not 0 gets no image, name or click listener.
                if (data.getType() == 0) {
                    // shop_img is a relative path joined to the API host; on tap, shop_id and
                    // shop_name go to AutoShowDetailsActivity as the "shop_id" and "title" extras.
                    Glide.with(context).load("http://api.carservice.example/" + data.getShop_img()).into((ImageView) vh.getView(R.id.img));
                    vh.setText(R.id.tv_name, data.getShop_name());
                    vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AutoShowDetailsActivity.class);
                            intent.putExtra("shop_id", data.getShop_id());
                            intent.putExtra("title", data.getShop_name());
                            startActivity(intent);

                        }
                    });
                }
            }
        };
        diamondsRV.setAdapter(adapter1);

        // Binds items the same way as the diamond grid, but with the smaller auto_show_item2
        // layout and three columns; the gold grid below uses that layout too.
        platinumRV.setLayoutManager(new GridLayoutManager(this, 3));
        adapter2 = new QuickAdapter<ShowCarMainBean.ShopByCategoryBean>(list2) {

            @Override
            public int getLayoutId(int i) {
                return R.layout.auto_show_item2;
            }

            @Override
            public void convert(QuickAdapter.VH vh, final ShowCarMainBean.ShopByCategoryBean data, int i) {
                if (data.getType() == 0) {
                    Glide.with(context).load("http://api.carservice.example/" + data.getShop_img()).into((ImageView) vh.getView(R.id.img));
                    vh.setText(R.id.tv_name, data.getShop_name());
                    vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AutoShowDetailsActivity.class);
                            intent.putExtra("shop_id", data.getShop_id());
                            intent.putExtra("title", data.getShop_name());
                            startActivity(intent);

                        }
                    });

                }
            }
        };
        platinumRV.setAdapter(adapter2);

        goldRV.setLayoutManager(new GridLayoutManager(this, 3));
        adapter3 = new QuickAdapter<ShowCarMainBean.ShopByCategoryBean>(list3) {

            @Override
            public int getLayoutId(int i) {
                return R.layout.auto_show_item2;
            }

            @Override
            public void convert(QuickAdapter.VH vh, final ShowCarMainBean.ShopByCategoryBean data, int i) {
                if (data.getType() == 0) {
                    Glide.with(context).load("http://api.carservice.example/" + data.getShop_img()).into((ImageView) vh.getView(R.id.img));
                    vh.setText(R.id.tv_name, data.getShop_name());
                    vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AutoShowDetailsActivity.class);
                            intent.putExtra("shop_id", data.getShop_id());
                            intent.putExtra("title", data.getShop_name());
                            startActivity(intent);

                        }
                    });

                }
            }
        };
        goldRV.setAdapter(adapter3);
        diamondsRV.setNestedScrollingEnabled(false);//关闭嵌套滚动
        platinumRV.setNestedScrollingEnabled(false);//关闭嵌套滚动
        initData();
    }

    /**
     * Fetches the car show state with the stored cookies and logs the body; JSON errors are only
     * printed, and a network error shows a toast.
     */
    private void queryState() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/show/car.json";
        Map map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        Log.i("cx", "cookies ==" + map.toString());
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "queryState", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "queryState ==" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    if ("1".equals(jsonObject1.getString("status"))) {
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "queryState error ==" + volleyError.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        UIHelper.showDialogForLoading(this, "", true);
        String url = MyApplication.urlAPI + "api/commodity/show/car/main.json?showId=" + showId;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "carmain", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                Log.i("cx", "carmain ==" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The "data" array is turned back into a string so Gson can map it to a list
                    // of ShowCarMainBean. A missing "data" key throws JSONException, and the catch
                    // only hides the dialog, so the grids stay as they were.
                    String data = jsonObject.getJSONArray("data").toString();
                    List<ShowCarMainBean> beans = new Gson().fromJson(data, new TypeToken<List<ShowCarMainBean>>() {
                    }.getType());
                    for (ShowCarMainBean bean : beans) {
                        // Category names route shops to the three grids: other names are ignored,
                        // and a category that appears twice adds to the same list.
                        switch (bean.getCategoryName()) {
                            case "钻石":
                                list1.addAll(bean.getShopByCategory());
                                break;
                            case "铂金":
                                list2.addAll(bean.getShopByCategory());
                                break;
                            case "黄金":
                                list3.addAll(	bean.getShopByCategory());
                                break;
                            default:
                                break;
                        }
                    }
                    // Padding to fixed minimums keeps each grid in full rows: with one diamond
                    // shop, num = 4 - 1 = 3 placeholders are added, giving two rows of two. A list
                    // already at or above its minimum is left unchanged.
                    if(list1.size()<4){
                        int num=4-list1.size();
                        for (int i = 0; i < num; i++) {
                            list1.add(new ShowCarMainBean.ShopByCategoryBean(1));
                        }

                    }
                    // The platinum minimum is 6, two full rows of the three-column grid; e.g. 4
                    // shops get 6 - 4 = 2 placeholders.
                    if(list2.size()<6){
                        int num=6-list2.size();
                        for (int i = 0; i < num; i++) {
                            list2.add(new ShowCarMainBean.ShopByCategoryBean(1));
                        }
                    }
                    // The gold minimum is 3, one full row of three.
                    if(list3.size()<3){
                        int num=3-list3.size();
                        for (int i = 0; i < num; i++) {
                            list3.add(new ShowCarMainBean.ShopByCategoryBean(1));
                        }
                    }
                    // The dialog is closed and the adapters refreshed only once all three lists
                    // are filled and padded, so each grid redraws with its final contents.
                    UIHelper.hideDialogForLoading();
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                // After a network failure the lists keep their initial empty state, so the grids
                // show nothing and a toast reports the error.
                UIHelper.hideDialogForLoading();
                Log.i("cx", "carmain error ==" + volleyError.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
