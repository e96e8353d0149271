/*
 * Shows a booking confirmation screen. onCreate reads the car name, phone, appointment time,
 * chosen service items and store from the launching intent. It fills the store and booking views,
 * appends a total-price row to the items and hands that list to BanPenAdapter. Tapping the booking
 * button gathers the selected items, serializes the order fields to JSON and posts them with a
 * stored cookie. On success it opens YueSuccessActivity with the items minus the total row. After
 * onCreate, mList and chooseList refer to the same list object, so both carry the extra row.
 */
package com.ixdatec.main.banpen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ProductChoose;
import com.ixdatec.entity.StoreInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class BanPenYueActivity extends AppCompatActivity {
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    @BindView(R.id.shop_img)
    ImageView shopImg;
    @BindView(R.id.shopTitle)
    TextView shopTitle;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.iv_brand)
    ImageView ivBrand;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.buyNum)
    TextView buyNum;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.shop_distance)
    TextView shopDistance;
    @BindView(R.id.lin_shop_detail)
    LinearLayout linShopDetail;
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.myListView)
    ListView myListView;
    @BindView(R.id.tv_server)
    TextView tvServer;
    private BanPenAdapter mAdapter;
    private List<ProductChoose> chooseList;
    private StoreInfo storeInfo;
    private String carName = "";
    private String mobile = "";
    private String appointTime = "";
    /**
     * Starts as an empty list, but onCreate points it at chooseList, so a click reads that same
     * list, summary row included.
     */
    private List<ProductChoose> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_pen_yue);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            carName = getIntent().getStringExtra("carName");
            mobile = getIntent().getStringExtra("mobile");
            appointTime = getIntent().getStringExtra("appointTime");
            // The extra must be a serializable List of ProductChoose; the cast is unchecked, so a
            // wrong element type only shows up when elements are read.
            chooseList = (List<ProductChoose>) getIntent().getSerializableExtra("chooseList");
            mList = chooseList;
            storeInfo = (StoreInfo) getIntent().getSerializableExtra("info");
            ImageLoaderUtils.setImageLoader(this, storeInfo.getAvatar_img_url(), shopImg, 0, 0);
            if (storeInfo != null) {
                ImageLoaderUtils.setImageLoader(this, storeInfo.getBrandImgUrl(), ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                            } else {
                ImageLoaderUtils.setImageLoader(this, "", ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }
            // The distance is a string in metres; an empty value or the literal text "null" clears
            // the label.
            String disString = storeInfo.getDistance();
            DecimalFormat df = new DecimalFormat(".0");
            if (!TextUtils.isEmpty(disString) && !"null".equals(disString)) {
                // Example: "2345" becomes 2.345, above 1, so the label reads 约2.3km through the
                // ".0" pattern. "800" gives 0.8, so the raw string shows as 约800m.
                double distance = Double.parseDouble(disString) / 1000;
                if (distance > 1) {
                    shopDistance.setText("约" + df.format(Double.parseDouble(String.valueOf(disString)) / 1000.0) + "km");
                } else {
                    shopDistance.setText("约" + disString + "m");
                }
            } else {
                shopDistance.setText("");
            }
            if (storeInfo != null) {
                // The ".0" pattern keeps one decimal and drops a leading zero: 4.56 gives "4.6",
                // while 0 gives ".0", which is rewritten to "0.0".
                String format = df.format(Double.parseDouble(storeInfo.getStar_count() + ""));
                if (".0".equals(format) || ".00".equals(format)) {
                    format = "0.0";
                }
                tvJifen.setText(format + "");
            } else {
                tvJifen.setText("");
            }
            shopTitle.setText(storeInfo.getStore_name() + "");
            address.setText(storeInfo.getAddress() + "");
            tvCarName.setText(carName + "");
            tvAppointTime.setText(appointTime + "");
        }
        if (chooseList == null || chooseList.size() == 0) {
        } else {
            // Sums the integer unit prices. Items at 100 and 250 give count 350 and the label 共2项
            // 需要支付￥350. The size is read before the total row is added, so that row is not
            // counted.
            int count = 0;
            for (ProductChoose mo: chooseList) {
                count = count + mo.getPart_unit_price();
            }
            tvServer.setText("共" + chooseList.size() + "项 需要支付￥" + count);
            // Append a summary row carrying the total price
            ProductChoose model = new ProductChoose();
            model.setService_name("总价");
            model.setPart_unit_price(count);
            chooseList.add(model);
        }
        initData();
    }
    /**
     * Binds the adapter to chooseList, which by now includes the total row, then fixes the list
     * height.
     */
    private void initData() {
        mAdapter = new BanPenAdapter(chooseList, this);
        myListView.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(mAdapter);
    }
    /**
     * Gives the ListView an explicit height covering all its rows, so every row is laid out at
     * once instead of scrolling inside the list. Each row is built through getView with no
     * recycled view and measured unconstrained. For example, three rows of 120 px with a 2 px
     * divider give 360 + 2×2 = 364. Call it once the adapter holds its final data; later changes
     * to the list do not resize the view.
     */
    public void setListViewHeightBasedOnChildren(BanPenAdapter mListAdapter) {
        int totalHeight = 0;
        for (int i = 0, len = mListAdapter.getCount(); i < len; i++) {
            View listItem = mListAdapter.getView(i, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }
    @OnClick({R.id.backimage, R.id.lin_yu_yue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_yu_yue:
                initChooseInfo(mList);
                break;
            case R.id.backimage:
                finish();
                break;
        }
    }
    /**
     * Collects the service ids and names of items whose isSelect() is true and joins each set with
     * commas, so ids 3 and 7 give "3,7". With nothing selected, both stay empty strings and the
     * request is still sent. Store and spec ids come from the first element, so the list must not
     * be empty.
     */
    public void initChooseInfo(List<ProductChoose> mList) {
        List<String> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        String id = "";
        String name = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                idList.add(mList.get(i).getService_id());
                nameList.add(mList.get(i).getService_name());
            }
        }
        if (idList.size() == 0) {
        } else {
            if (idList.size() == 1) {
                id = idList.get(0);
            } else {
                id = idList.get(0);
                for (int i = 1; i < idList.size(); i++) {
                    id = id + "," + idList.get(i);
                }
            }
        }
        if (nameList.size() == 0) {
        } else {
            if (nameList.size() == 1) {
                name = nameList.get(0);
            } else {
                name = nameList.get(0);
                for (int i = 1; i < nameList.size(); i++) {
                    name = name + "," + nameList.get(i);
                }
            }
        }
        Log.d("id", id + "");
        Log.d("name", name + "");
        creatInfo(mList.get(0).getStore_id() + "", mList.get(0).getSpec_id() + "", id, name);
    }
    /**
     * Builds the order payload. Jackson writes the ArrayMap entries as one JSON object string,
     * which fetch_order sends in the "json" form field. Location comes from Constants, and
     * book_time comes from the appointment time passed in the intent. Any exception is only
     * printed, so no request is made and no loading dialog appears.
     */
    public void creatInfo(String storeId, String specId, String ids, String names) {
        try {
            Log.d("ids", ids + "");
            Log.d("names", names + "");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String mTimestamps = formatter.format(new Date());
            ObjectMapper mapper = new ObjectMapper();
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("store_id", storeId);
            arrayMap.put("spec_id", specId);
            arrayMap.put("service_id", ids);
            arrayMap.put("lat", Constants.LATITUDE + "");
            arrayMap.put("lng", Constants.LONGITUDE + "");
            arrayMap.put("book_time", appointTime + "");
            arrayMap.put("registration_id", Constants.deviceId);
            String countString = mapper.writeValueAsString(arrayMap);
            fetch_order(names, countString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a loading dialog, then posts the action, service names and JSON payload with the
     * cookie map read from preferences key cookie2. Every callback path hides the dialog. A
     * response whose success is "true" opens the success screen, and any other success value shows
     * the server's msg. A reply without a success key closes the dialog silently. Unparsable JSON
     * or a missing order_id or msg field shows 预约失败, and a network error shows 请求网络失败.
     */
    public void fetch_order(final String names, String createService) {
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        Map<String, String> map = new HashMap<String, String>();
        String url = "https://api.service.example//api/add_order.json";
        String tag = "xiadan";
        map.put("action", "bp");
        map.put("serviceName", names);
        map.put("json", createService);
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, tag, url, map, cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("success")) {
                        // Only the string "true" counts as success. The next screen receives
                        // chooseList without its total row; it appends its own.
                        if (json.getString("success").equals("true")) {
                            String orderId = json.getString("order_id");
                            Toast.makeText(BanPenYueActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BanPenYueActivity.this, YueSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("chooseList", new ArrayList<>(chooseList.subList(0, chooseList.size() - 1)));
                            bundle.putSerializable("info", storeInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            String error = json.getString("msg");
                            Toast.makeText(BanPenYueActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    UIHelper.hideDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                    Toast.makeText(BanPenYueActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(BanPenYueActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
