/*
 * Lets the user pick one coupon for an order and returns its id to the calling activity. onCreate
 * reads the goods spec ids and total fare from the intent and posts them to the coupon endpoint.
 * On success the returned JSON array is parsed into LifeQuan objects and shown through a
 * LifeQuanAdp. The confirm button checks the adapter's list for a selected coupon, then finishes
 * with result code 102 and the coupon id under "quanId". The back button finishes without setting
 * a result.
 */
package com.ixdatec.main.shop_4s.list.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.LifeQuan;
import com.ixdatec.main.shop_4s.list.adp.LifeQuanAdp;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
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

public class ChooseLifeQuanActivity extends AppCompatActivity implements LifeQuanAdp.SelectQuan {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView lv;
    private int size = 0;
    private List<LifeQuan> quanList = new ArrayList<>();
    private ArrayList<String> goodsSpecIds = new ArrayList<>();
    private String totalFare = "0";
    private LifeQuanAdp lifeQuanAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_life_quan);
        ButterKnife.bind(this);

        // Both extras are read before getQuanInfo so the request can use them; a missing
        // goodsSpecIds extra leaves the list null, and getQuanInfo then sends an empty string.
        goodsSpecIds = getIntent().getStringArrayListExtra("goodsSpecIds");
        totalFare =  getIntent().getStringExtra("totalFare");
        getQuanInfo();


    }

    @OnClick({R.id.backimage, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_sure:
                // the adapter is only created once coupons have been loaded
                List<LifeQuan> couponNewsBeanList = lifeQuanAdp != null ? lifeQuanAdp.getCouponNewsBeanList() : null;
                // A null list or no selection falls through to the toast, so confirming before
                // coupons arrive does not reach getPos.
                boolean judgeQuan = couponNewsBeanList != null && judgeQuan(couponNewsBeanList);
                if (judgeQuan) {
                    // judgeQuan has already found a selected coupon, so the index used here is a
                    // real position.
                    int pos = getPos(couponNewsBeanList);
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("quanId", ""+couponNewsBeanList.get(pos).getId());
                    intent.putExtras(b);
                    // The caller must check for code 102 before reading "quanId"; leaving through
                    // back sets no result, so the caller receives RESULT_CANCELED.
                    setResult(102,intent);
                    finish();
                } else {
                    Toast.makeText(this, "您还未选择优惠券", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Scans the whole list and overwrites pos on each match, so the last selected coupon wins and
     * -1 means none is selected; with selections at 0 and 2 the result is 2.
     */
    public int getPos(List<LifeQuan> couponNewsBeanList) {
        int pos = -1;
        for(int i=0;i<couponNewsBeanList.size();i++){
            if(couponNewsBeanList.get(i).isSelect()){
                pos = i;
            }
        }
        return pos;
    }

    /**
     * Does nothing; the chosen coupon is read from the adapter's list in onClick instead.
     */
    @Override
    public void selectQuan(int pos) {
    }

    /**
     * Returns true as soon as a non-null coupon is selected; null entries are skipped and an empty
     * list gives false.
     */
    public boolean judgeQuan(List<LifeQuan> couponList) {
        boolean isSelect = false;
        for (LifeQuan bean : couponList) {
            if (bean != null) {
                if (bean.isSelect()) {
                    isSelect = true;
                    break;
                }
            }
        }
        return isSelect;
    }

    public void getQuanInfo() {
        Map<String, String> map = new HashMap<>();
        String goodsSpecIdsStr = "";

        // Joins the ids with commas, e.g. ["11","12","13"] becomes "11,12,13"; a single id is sent
        // as is, and a null or empty list sends an empty string.
        if (goodsSpecIds != null && goodsSpecIds.size() > 0) {
            if (goodsSpecIds.size() == 1) {
                goodsSpecIdsStr = goodsSpecIds.get(0);
            } else {
                StringBuilder sb = new StringBuilder();
                for (String str : goodsSpecIds) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(str);
                }
                goodsSpecIdsStr = sb.toString();
            }
        }
        Log.d("goodsSpecIds",goodsSpecIdsStr+"!");
        map.put("goodsSpecIds", goodsSpecIdsStr);

        map.put("totalFare", ""+totalFare);


        // The cookie stored under "cookie2" becomes the request's cookie map, with "{}" as the
        // fallback when nothing is stored.
        Map<String, String> cookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue,
                "wfa", "https://api.shop.example//api/order/getOrderCoupon.json", map, cookieMap,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String result) {
                        try {
                            // The loading dialog is hidden on each path: a parsed response, a JSON
                            // error, a network error and the cookie callback.
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(result);
                            System.out.println("请求的数据quan："+result);
                            // getBoolean throws when "success" is missing, which lands in the
                            // catch without any message to the user.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<LifeQuan> quanList = parseData(jsonArray);
                                // With no coupons no adapter is created, so lifeQuanAdp stays null
                                // and confirming shows the not-selected toast.
                                if (quanList != null && quanList.size() > 0) {
                                    lifeQuanAdp = new LifeQuanAdp(ChooseLifeQuanActivity.this, quanList);
                                    lv.setAdapter(lifeQuanAdp);
                                }
                            } else {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(ChooseLifeQuanActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        UIHelper.hideDialogForLoading();
                    }
                },
                new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> headers) {
                        UIHelper.hideDialogForLoading();
                    }
                });
    }

    /**
     * 解析数据
     */
    public ArrayList<LifeQuan> parseData(JSONArray goodslist) {
        ArrayList<LifeQuan> list = new ArrayList<>();
        // Any failure stops the loop and returns the coupons parsed so far; for example, a
        // non-object element makes optJSONObject return null and toString throw.
        try {
            Gson gson = new Gson();
            for (int i = 0; i < goodslist.length(); i++) {
                String str = goodslist.optJSONObject(i).toString();
                LifeQuan bean = gson.fromJson(str, LifeQuan.class);
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
