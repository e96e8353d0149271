package com.ixdatec.main.shop_4s.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdatec.R;
import com.ixdatec.entity.LifeHall;
import com.ixdatec.main.shop_4s.list.adp.MyLifeHallAdp;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 4S店生活馆 (type "yysh", policy "4", member prices) or 维修保养 (type "weixiu", policy "5"):
 * the shop's goods of that kind; a tap opens the goods in LifeDetailActivity.
 */
public class LifeHallActivity extends AppCompatActivity {

    private String shopId = "";
    private String url = "";
    private String name = "";
    private String isMember = "0";
    private String policy = "4";
    private List<LifeHall> lifeHallList = new ArrayList<>();
    private List<String> goodsIds = new ArrayList<>();
    private MyLifeHallAdp adp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_hall);
        shopId = getIntent().getStringExtra("shopId");
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        if (getIntent().getStringExtra("isMember") != null) {
            isMember = getIntent().getStringExtra("isMember");
        }
        policy = "weixiu".equals(getIntent().getStringExtra("type")) ? "5" : "4";
        ((TextView) findViewById(R.id.tv_title)).setText("5".equals(policy) ? "维修保养" : "生活馆");
        findViewById(R.id.backimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycle = (RecyclerView) findViewById(R.id.recycle);
        recycle.setLayoutManager(new GridLayoutManager(this, 2));
        adp = new MyLifeHallAdp(R.layout.item_life_hall, lifeHallList);
        adp.setPolicy(policy);
        adp.setMenber("1".equals(isMember));
        recycle.setAdapter(adp);
        adp.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(LifeHallActivity.this, LifeDetailActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("goodsId", goodsIds.get(position));
                intent.putExtra("menBer", "1".equals(isMember) ? 1 : 0);
                intent.putExtra("policy", policy);
                intent.putExtra("name", name);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        getDataInfo();
    }

    /**
     * shop_info.json type "3" lists the shop's life-hall goods, type "4" its service packages.
     */
    public void getDataInfo() {
        String urlPath = "https://api.shop.example//api/auto_4s/car_shop/shop_info.json?shopId=" + Uri.encode(shopId)
                + "&type=" + ("5".equals(policy) ? "4" : "3") + "&pageNumber=1";
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "lifehall", urlPath, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        List<LifeHall> list = new ArrayList<>();
                        goodsIds.clear();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(GsonUtil.fromJson(array.getJSONObject(i).toString(), LifeHall.class));
                            goodsIds.add(array.getJSONObject(i).optString("id"));
                        }
                        lifeHallList = list;
                        adp.setNewData(lifeHallList);
                        findViewById(R.id.tv_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }
}
