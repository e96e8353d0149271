/*
 * Lists the cars of one 4S shop, named by the shop_id and title extras. initView shows a single
 * local banner image, binds two lists that use the same row layout and row logic, then calls
 * initData. initData fetches the shop's cars with the stored cookies, puts the first two in the
 * upper list and the rest in the lower one, and refreshes both adapters. Tapping any row opens
 * AutoShowCarDetailActivity with that car's goods_id.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.bean.ShowCarBean;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoShowDetailsActivity extends BaseActivity {


    Banner banner;
    /**
     * Drawable resource ids rather than addresses; the banner holds one fixed shop image.
     */
    List<Integer> localImages = new ArrayList<>();
    RecyclerView rv_car, rv_car2;
    /**
     * Each adapter wraps the list below it, so adding to a list and notifying its adapter
     * refreshes the rows.
     */
    QuickAdapter<ShowCarBean> adapter1, adapter2;

    List<ShowCarBean> list1 = new ArrayList<>();
    List<ShowCarBean> list2 = new ArrayList<>();
    String shopId, title;

    @Override
    public int setContentViews() {
        return R.layout.activity_auto_show_details;
    }

    @Override
    public String setTitle() {
        return "4S专营店";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        Intent intent = getIntent();
        shopId = intent.getStringExtra("shop_id");
        title = intent.getStringExtra("title");
        setTitle2(title);

        banner = (Banner) view.findViewById(R.id.banner);
        rv_car = (RecyclerView) view.findViewById(R.id.rv_car);
        rv_car2 = (RecyclerView) view.findViewById(R.id.rv_car2);

        localImages.add(R.drawable.hqcz_dianpu);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setImages(localImages);
        banner.start();

        rv_car.setLayoutManager(new LinearLayoutManager(this));
        // Upper list rows: picture, name, guide price and show price; the row click opens the car
        // detail with its goods_id.
        adapter1 = new QuickAdapter<ShowCarBean>(list1) {
            @Override
            public void convert(QuickAdapter.VH vh, final ShowCarBean data, int position) {

                // The picture path is relative and is prefixed with the server base.
                Glide.with(context).load("http://api.carmall.example/" + data.getPic1()).into((ImageView) vh.getView(R.id.img));
                vh.setText(R.id.tv_name, data.getGoods_name());
                vh.setText(R.id.price2, "厂家指导价:￥" + data.getGuide_price());
                vh.setText(R.id.price, data.getShow_price());
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AutoShowCarDetailActivity.class);
                        intent.putExtra("goods_id", data.getGoods_id());
                        startActivity(intent);
                    }
                });

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.auto_show_item3;
            }
        };
        rv_car.setAdapter(adapter1);

        rv_car2.setLayoutManager(new LinearLayoutManager(this));
        // Same binding as adapter1, applied to the lower list.
        adapter2 = new QuickAdapter<ShowCarBean>(list2) {
            @Override
            public void convert(QuickAdapter.VH vh, final ShowCarBean data, int position) {

                Glide.with(context).load("http://api.carmall.example/" + data.getPic1()).into((ImageView) vh.getView(R.id.img));
                vh.setText(R.id.tv_name, data.getGoods_name());
                vh.setText(R.id.price2, "厂家指导价:￥" + data.getGuide_price());
                vh.setText(R.id.price, data.getShow_price());
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AutoShowCarDetailActivity.class);
                        intent.putExtra("goods_id", data.getGoods_id());
                        startActivity(intent);
                    }
                });

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.auto_show_item3;
            }
        };
        rv_car2.setAdapter(adapter2);
        // Nested scrolling is turned off for the upper list only.
        rv_car.setNestedScrollingEnabled(false);

        initData();

    }

    private void initData() {
        // Both callbacks below hide this loading dialog.
        UIHelper.showDialogForLoading(this, "", true);

        // The shop id is appended to the query as is.
        String url = MyApplication.urlAPI + "api/commodity/car/list.json" + "?shopId=" + shopId;
        showLog("url =" + url);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "carlist", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "carlist ==" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Type type = new TypeToken<List<ShowCarBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The cars come from the "data" array; a missing array throws JSONException
                    // and shows the data-error toast.
                    List<ShowCarBean> data = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);

                    // the first two cars go to the upper list, the rest to the lower one
                    if (data.size() > 2) {
                        // With 3 cars the upper list gets 2 and the lower 1; with exactly 2, or
                        // fewer, all go to the upper list and the lower stays empty.
                        list1.add(data.get(0));
                        list1.add(data.get(1));
                        // Removing index 0 twice drops the first two cars, because after the first
                        // removal the second shifts to index 0.
                        data.remove(0);
                        data.remove(0);
                        list2.addAll(data);
                    } else {
                        list1.addAll(data);
                    }

                    // Neither list is cleared before adding, which holds only because initData
                    // runs once per initView.
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "carlist error ==" + error.toString());
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
