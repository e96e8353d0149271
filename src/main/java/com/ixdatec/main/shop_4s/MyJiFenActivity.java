/*
 * Shows a shop's coupons that can be bought with points, next to the member's own point balance,
 * and lets the member exchange points for a coupon. onCreate reads the shop id, name, balance and
 * image path from the launching Intent, then calls getUserInfo, initRecycle and getDataInfo. The
 * balance string point is shared state: the row binder and the item click both compare it with
 * each coupon's cost, so getUserInfo rebinds the list after updating it. A successful exchange in
 * duiHuanQuan re-runs both loads to refresh the list and the balance.
 */
package com.ixdatec.main.shop_4s;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.BrandVip;
import com.ixdatec.entity.ShopCoupon;
import com.ixdatec.main.shop_4s.vip.JiFenDetailActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJiFenActivity extends AppCompatActivity {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_myJifen)
    TextView tvMyJifen;
    private CommonRecyAdp commonRecyAdp;
    /**
     * The adapter receives this list, but getDataInfo later replaces the reference and passes the
     * new list through setData. This keeps the position lookup in the item click and the adapter's
     * rows on the same list.
     */
    private List<ShopCoupon> shopSEntityList = new ArrayList<>();
    private String shop_id = "";
    /**
     * The balance as a decimal string, parsed with Integer.valueOf wherever it is compared. It is
     * set from the Intent and then overwritten by getUserInfo.
     */
    private String point = "0";
    private String shopName = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ji_fen);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            shop_id = getIntent().getStringExtra("shopId");
            shopName = getIntent().getStringExtra("name");
            point = getIntent().getStringExtra("point");
            url = getIntent().getStringExtra("url");
            // relative image paths are resolved against the API host
            if (!TextUtils.isEmpty(url) && !url.contains("http")) {
                url = "http://api.autoservice.example/" + url;

            }
            // This runs even when url is empty or null, and the same no_photo drawable is given
            // for both fallback slots.
            ImageLoaderUtils.setImageLoader(MyJiFenActivity.this, url, ivSnapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
        }

        // getUserInfo starts before initRecycle, but its response handler calls
        // commonRecyAdp.notifyDataSetChanged. It relies on the adapter existing by the time that
        // response is handled.
        getUserInfo();
        initRecycle();
        getDataInfo();

    }


    @OnClick(R.id.backimage)
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;

        }
    }

    public void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commonRecyAdp = new CommonRecyAdp(MyJiFenActivity.this, R.layout.item_my_jifen, shopSEntityList);
        recycle.setAdapter(commonRecyAdp);
        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T t, int position) {
                // The adapter callback is generic, so each row's item is cast back to ShopCoupon.
                final ShopCoupon shopCoupon = (ShopCoupon) t;
                int type = shopCoupon.getType();//1 折扣券


                int point = shopCoupon.getPoint();
                // Example: with a balance of "120", a coupon costing 100 gives 120 >= 100, so
                // tv_buzu, which carries the exchange click, is shown and tv_buzu_one is hidden. A
                // coupon costing 150 gives the reverse.
                if (Integer.valueOf(MyJiFenActivity.this.point) >= point) {
                    holder.getView(R.id.tv_buzu).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_buzu_one).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_buzu).setVisibility(View.GONE);
                    holder.getView(R.id.tv_buzu_one).setVisibility(View.VISIBLE);
                }

                // Type 1 builds its text from getDisc, and every other type uses getValue. The max
                // suffix is appended only when getMax is non-empty.
                if (type == 1) {//折扣券
                    if (TextUtils.isEmpty(shopCoupon.getMax())) {
                        holder.setText(R.id.iv_desc, "" + shopCoupon.getDisc() + "折优惠券" + "满" + shopCoupon.getLimit() + "使用");
                    } else {
                        holder.setText(R.id.iv_desc, "" + shopCoupon.getDisc() + "折优惠券" + "满" + shopCoupon.getLimit() + "使用" + ",最高" + shopCoupon.getMax() + "元");
                    }

                } else {//现金券
                    if (TextUtils.isEmpty(shopCoupon.getMax())) {
                        holder.setText(R.id.iv_desc, "" + shopCoupon.getValue() + "元优惠券" + "满" + shopCoupon.getLimit() + "使用");
                    } else {
                        holder.setText(R.id.iv_desc, "" + shopCoupon.getValue() + "元优惠券" + "满" + shopCoupon.getLimit() + "使用" + ",最高" + shopCoupon.getMax() + "元");
                    }
                }

                holder.setText(R.id.tv_jifen, "" + shopCoupon.getPoint() + "积分");
                // validBeg is a numeric string turned into a long before Tools.parseDate10 formats
                // it, so a non-numeric value throws here.
                holder.setText(R.id.tv_date, "于" + Tools.parseDate10(Long.valueOf(shopCoupon.getValidBeg())) + "开始");

                // The listener is set again on every bind, so a recycled holder always exchanges
                // the coupon it currently shows.
                holder.getView(R.id.tv_buzu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String coupon_id = shopCoupon.getId() + "";
                        duiHuanQuan(coupon_id);
                    }
                });
            }
        });
        // Opens the detail screen for the tapped coupon and passes the shop data, the current
        // balance and the coupon itself as a Serializable.
        commonRecyAdp.setOnItemClickListner(new CommonRecyAdp.OnItemClickListner() {
            @Override
            public void onItemClickListner(View v, int position) {
                Intent intent = new Intent(MyJiFenActivity.this, JiFenDetailActivity.class);
                ShopCoupon shopCoupon = shopSEntityList.get(position);
                int point1 = shopSEntityList.get(position).getPoint();
                String isOngoing = "0";
                // Uses the same comparison as the row binder, so flag "1" matches the rows where
                // the exchange button is visible.
                if (Integer.valueOf(point) >= point1) {
                    isOngoing = "1";
                }
                Bundle bundle = new Bundle();
                intent.putExtra("shopId", shop_id);
                intent.putExtra("coupon_id", shopCoupon.getId() + "");
                intent.putExtra("name", shopName);
                intent.putExtra("point", point);
                intent.putExtra("flag", isOngoing);//1 你可以兑换  0 不可以兑换
                intent.putExtra("url", url);
                bundle.putSerializable("shopCoupon", shopCoupon);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    /**
     * Sends the exchange request for one coupon of this shop, using the session cookies stored
     * under "cookie2" (default "{}"). On success it reloads both the coupon list and the balance.
     * On failure it shows the server's msg when present and non-empty, otherwise a generic failure
     * toast.
     */
    public void duiHuanQuan(String coupon_id) {


        String URL = "https://api.autoservice.example//api/member/shop_coupon/exchangge.json?shop_id=" + shop_id + "&coupon_id=" + coupon_id;
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> cookies = SerialUtils.toMap(cookie);
        // The request tag "draw" is also used by getDataInfo.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", URL, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(MyJiFenActivity.this, "兑换失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据exchange：" + response);
                    JSONObject jb = new JSONObject(response);
                    boolean success = jb.getBoolean("success");
                    if (success) {
                        Toast.makeText(MyJiFenActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        getDataInfo();
                        getUserInfo();
                    } else {
                        if (jb.has("msg") && !TextUtils.isEmpty(jb.getString("msg"))) {
                            Toast.makeText(MyJiFenActivity.this, "" + jb.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyJiFenActivity.this, "兑换失败", Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }
        });
    }

    /**
     * Loads the member's nickname and point balance for this shop. The app's versionName is read
     * first and sent as the version parameter, along with page 1 and platform android. If the
     * package lookup fails, version is sent empty.
     */
    public void getUserInfo() {
        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        String versio = "";
        try {
            String pkName = this.getPackageName();
            info = packageManager.getPackageInfo(pkName, 0);
            versio = info.versionName;
            Log.d("infoversion", "" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String URL = "https://api.autoservice.example//api/member/show_goods.json?shop_id=" + shop_id + "&page=" + 1 + "&platform=android" + "&version=" + versio;
        // Unlike the other two requests, a missing cookie here yields null instead of "{}" before
        // it is passed to SerialUtils.toMap.
        String cookie1 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookies = SerialUtils.toMap(cookie1);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", URL, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }

            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("msgvip", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        BrandVip brandVip = GsonUtil.fromJson(response, BrandVip.class);

                        // A body whose success is true but that cannot be mapped to BrandVip data
                        // leaves the name and balance unchanged.
                        if (brandVip == null || brandVip.getData() == null) {
                            return;
                        }
                        brandVip.getData().getMemberGoodsList();

                        if (!TextUtils.isEmpty(brandVip.getData().getNick_name())) {
                            tvShopname.setText("" + brandVip.getData().getNick_name());
                        } else {
                            tvShopname.setText("环球用户");
                        }
                        // Storing the new balance before notifyDataSetChanged makes every rebound
                        // row and later item click compare against the updated value.
                        point = "" + brandVip.getData().getPoint();
                        tvMyJifen.setText(point);
                        commonRecyAdp.notifyDataSetChanged();


                    }


                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the shop's coupon list. The list is replaced only when success is true, and error
     * responses are ignored.
     */
    public void getDataInfo() {
        String URL = "https://api.autoservice.example//api/member/shop_coupon.json?shop_id=" + shop_id;
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> cookies = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", URL, cookies, new VolleyRequest() {
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }

            @Override
            protected void onMyResponse(String response) {
                try {


                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据sss：" + response);
                    JSONObject jb = new JSONObject(response);
                    boolean success = jb.getBoolean("success");
                    if (success) {
                        JSONArray jsonArray = jb.getJSONArray("shopCouponList");
                        // setData receives the new list and notifyDataSetChanged redraws it. An
                        // empty JSON array clears the list.
                        shopSEntityList = parseData(jsonArray);
                        commonRecyAdp.setData(shopSEntityList);
                        commonRecyAdp.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }
        });
    }

    /**
     * Converts each array element back to a JSON string and maps it to ShopCoupon with Gson. Any
     * exception stops the loop and returns the coupons parsed so far, so a bad element at index 3
     * yields a three-item list. An empty array gives an empty list.
     */
    public ArrayList<ShopCoupon> parseData(JSONArray jsonArray) {
        ArrayList<ShopCoupon> mHotSellReccommendEntity = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for a non-object element, so the toString call that
                // follows throws and ends the loop through the catch.
                JSONObject data = jsonArray.optJSONObject(i);
                mHotSellReccommendEntity.add(gson.fromJson(data.toString(), ShopCoupon.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHotSellReccommendEntity;
    }


}
