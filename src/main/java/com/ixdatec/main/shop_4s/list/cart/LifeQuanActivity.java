/*
 * Shows the coupons that can apply to the goods specs passed in by the caller, and returns the
 * chosen coupon's id to that caller. onCreate reads the goodsSpecIds extra and posts it, with the
 * stored cookie headers, to the order-coupon endpoint. It also sets up the list. When a reply
 * arrives, parseData turns its data array into MyLifeQuan items, which replace quanList and are
 * handed to the shared adapter. Tapping a row or its use button ends the activity with result code
 * 102 and a quanId extra.
 */
package com.ixdatec.main.shop_4s.list.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.MyLifeQuan;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeQuanActivity extends AppCompatActivity {


    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * Replaced wholesale on each successful reply and then handed to the adapter. The row-click
     * handler indexes it by position, so it must stay the same list the adapter is showing.
     */
    private List<MyLifeQuan> quanList = new ArrayList<>();
    private CommonRecyAdp commonRecyAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_quan);
        ButterKnife.bind(this);
        // This is null when the extra is absent, and getQuanInfo then treats it like an empty list
        // and sends an empty id string.
        goodsSpecIds=getIntent().getStringArrayListExtra("goodsSpecIds");
        // The reply handler uses commonRecyAdp, so initRecycle must have run by the time a reply
        // is handled.
        getQuanInfo();
        initRecycle();

    }


    @OnClick(R.id.backimage)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }
    public void initRecycle(){
        recycle.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        commonRecyAdp = new CommonRecyAdp(this,R.layout.item_mylife_quan,quanList);
        recycle.setAdapter(commonRecyAdp);
        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T t, int position) {
                final MyLifeQuan lifeQuan= (MyLifeQuan) t;
                holder.setText(R.id.tv_name,""+lifeQuan.getName());
                holder.setText(R.id.tv_jifen,lifeQuan.getAmount()+"积分");
                // The use button returns the same result as tapping the whole row: code 102 with
                // this coupon's id, as a string, under quanId.
                holder.getView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("quanId",""+lifeQuan.getId());
                        intent.putExtras(bundle);
                        setResult(102,intent);
                        finish();
                    }
                });
                holder.setText(R.id.tv_date,"于"+(lifeQuan.getT1()>0?Tools.parseDate10(lifeQuan.getT1()):"")+"开始");
            }
        });
        commonRecyAdp.setOnItemClickListner(new CommonRecyAdp.OnItemClickListner() {
            @Override
            public void onItemClickListner(View view, int position) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("quanId",""+quanList.get(position).getId());
                intent.putExtras(bundle);
                setResult(102,intent);
                finish();
            }
        });
    }
    private ArrayList<String> goodsSpecIds = new ArrayList<>();
    /**
     * Joins the spec ids with commas, so ["12","34"] is sent as "12,34" and a single ["12"] as
     * "12". A null or empty list sends an empty string.
     */
    public void getQuanInfo() {
        Map<String, String> params = new HashMap<>();
        String goodsSpecId = "";
        if (goodsSpecIds != null && goodsSpecIds.size() > 0) {
            if (goodsSpecIds.size() == 1) {
                goodsSpecId = goodsSpecIds.get(0);
            } else {
                StringBuilder sb = new StringBuilder();
                for (String specId : goodsSpecIds) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(specId);
                }
                goodsSpecId = sb.toString();
            }
        }
        Log.d("goodsSpecIds", goodsSpecId + "!");
        params.put("goodsSpecIds", goodsSpecId);
        // Headers come from the saved cookie2 preference, falling back to "{}" when nothing is
        // stored.
        Map<String, String> head = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "wfa", "https://service.example//api/order/getOrderCoupon.json", params, head, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject json = new JSONObject(s);
                    System.out.println("请求的数据quan：" + s);
                    boolean success = json.getBoolean("success");
                    // On success the data array replaces the list; otherwise the server's msg is
                    // shown as a toast. A missing field or a reply that is not JSON throws
                    // JSONException, which is only logged and leaves the list as it was.
                    if (success) {
                        JSONArray dataList = json.getJSONArray("data");
                        quanList = parseData(dataList);
                        commonRecyAdp.setData(quanList);
                        commonRecyAdp.notifyDataSetChanged();
                    } else {
                        Toast.makeText(LifeQuanActivity.this, "" + json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            // Every outcome, including the cookie callback, hides the loading dialog.
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> map) {
                UIHelper.hideDialogForLoading();
            }
        });
    }
    /**
     * Maps each array entry to MyLifeQuan with Gson. Any exception ends the loop, and the items
     * parsed so far are returned. For a non-object entry optJSONObject yields null, so with three
     * entries where the second is not an object, only the first is returned.
     */
    public ArrayList<MyLifeQuan> parseData(JSONArray dataJsonArray) {
        ArrayList<MyLifeQuan> data = new ArrayList<MyLifeQuan>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject itemJO = dataJsonArray.optJSONObject(i);
                MyLifeQuan order = gson.fromJson(itemJO.toString(), MyLifeQuan.class);
                data.add(order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
