/*
 * Shows the result of a booking: onCreate reads a ProductChoose list and a StoreInfo from the
 * launching Intent, fills the store views, appends a total row to the list, then hands the list to
 * BanPenAdapter. The view fields are set by ButterKnife.bind, so they can be used only after that
 * call. setListViewHeightBasedOnChildren runs after the adapter is attached because it measures
 * the adapter's rows. The back image closes this screen and opens MainActivity.
 */
package com.ixdatec.main.banpen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.entity.ProductChoose;
import com.ixdatec.entity.StoreInfo;
import com.ixdatec.main.MainActivity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YueSuccessActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_yu_yue)
    ImageView ivYuYue;
    @BindView(R.id.tv_title)
    TextView tvTitle;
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
    @BindView(R.id.myListView)
    ListView myListView;
    private BanPenAdapter mAdapter;
    private StoreInfo storeInfo;
    /**
     * Replaced by the "chooseList" extra when an Intent is present, so it may become null; the
     * total step checks for that before using it.
     */
    private List<ProductChoose> chooseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_success);
        ButterKnife.bind(this);

        // The launching screen must put Serializable values under the keys "chooseList" and "info"
        // for these casts to work.
        Intent intent = getIntent();
        if (intent != null) {
            chooseList = (List<ProductChoose>) getIntent().getSerializableExtra("chooseList");
            storeInfo = (StoreInfo) getIntent().getSerializableExtra("info");
            ImageLoaderUtils.setImageLoader(this,storeInfo.getAvatar_img_url(),shopImg, 0, 0);
            if (storeInfo != null) {
                ImageLoaderUtils.setImageLoader(this, storeInfo.getBrandImgUrl(), ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            } else {
                ImageLoaderUtils.setImageLoader(this, "", ivBrand, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
            }

            String distance = storeInfo.getDistance();
            // Distance is treated as metres. Above 1000 it shows in km with one decimal, so "2500"
            // gives "约2.5km", while "1000" fails the strict > 1 test and shows "约1000m". An empty
            // value or the text "null" clears the view.
            DecimalFormat dfd = new DecimalFormat(".0");
            if (TextUtils.isEmpty(distance) || "null".equals(distance)) {
                shopDistance.setText("");
            } else if (Double.parseDouble(distance) / 1000 > 1) {
                shopDistance.setText("约" + dfd.format(Double.parseDouble(distance) / 1000) + "km");
            } else {
                shopDistance.setText("约" + distance + "m");
            }

            if (storeInfo != null) {
                // The star count uses a one-decimal pattern that keeps the integer digit, so
                // 0.5 shows "0.5".
                String star_count = new DecimalFormat("0.0").format(Double.parseDouble(storeInfo.getStar_count() + ""));
                tvJifen.setText("" + star_count);
            } else {
                String star_count = "";
                tvJifen.setText(star_count);
            }
            shopTitle.setText("" + storeInfo.getStore_name());
            address.setText("" + storeInfo.getAddress());

        }
        // Appends one row named "总价" that holds the sum of the unit prices, so items of 100 and
        // 250 add a row of 350. This must come before initData because the adapter is built from
        // this same list.
        int totalPrice = 0;
        if (chooseList != null && chooseList.size() != 0) {
            for (ProductChoose choose : chooseList) {
                totalPrice += choose.getPart_unit_price();
            }
            ProductChoose choose = new ProductChoose();
            choose.setService_name("总价");
            choose.setPart_unit_price(totalPrice);
            chooseList.add(choose);
        }
        initData();
    }

    private void initData() {
        mAdapter = new BanPenAdapter(chooseList, YueSuccessActivity.this);
        myListView.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(mAdapter);
    }

    /**
     * Sets the ListView's height to fit every row. Each row comes from getView, is measured with
     * an unspecified size and added to the total, then one divider per gap is added, so 3 rows of
     * 40 px with 1 px dividers give 120 + 2 = 122.
     */
    public void setListViewHeightBasedOnChildren(BanPenAdapter mListAdapter) {
        int totalHeight = 0;
        for (int i = 0, len = mListAdapter.getCount(); i < len; i++) {
            //mListAdapter.getCount()返回数据项的数目
            View listItem = mListAdapter.getView(i, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }


    @OnClick(R.id.backimage)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                // finish() does not end this method, so MainActivity is still started after this
                // screen is marked to close.
                finish();
                startActivity(new Intent(this,MainActivity.class));
                break;
        }
    }
}
