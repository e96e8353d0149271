/*
 * Shows one product's detail screen from a SmbyInfo passed in the launching Intent under the key
 * info. The screen has banner and detail images loaded from paths joined to the API host, plus the
 * name, description, member price and non-member price. The back icon closes the screen, and the
 * shop text opens New_Smby_Detail_Activity with the same SmbyInfo under the same key.
 */
package com.ixdatec.main.smby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

public class Detail_Smby_Activity extends BaseActivity {

    private ImageView iv_back, iv_banner, iv_content;

    private TextView tv_title, tv_content, tv_vip, tv_price, tv_shop;

    private SmbyInfo info;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_detail_smby);
    }

    @Override
    protected void bindViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_banner = findViewById(R.id.iv_banner);
        iv_content = findViewById(R.id.iv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_vip = findViewById(R.id.tv_vip);
        tv_price = findViewById(R.id.tv_price);
        tv_shop = findViewById(R.id.tv_shop);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The Intent must carry a SmbyInfo under info. This method also uses the views found in
        // bindViews, so those lookups must run first.
        info = (SmbyInfo) getIntent().getSerializableExtra("info");
        // Unlike the list adapters, these image paths are always prefixed, with no check for an
        // address that is already absolute.
        ImageLoaderUtils.setImageRequest(mContext, "http://api.carservice.example/" + info.getProductImgUrl(),iv_banner);
        ImageLoaderUtils.setImageRequest(mContext, "http://api.carservice.example/" + info.getDetailImgUrl(),iv_content);
        tv_title.setText(info.getProductName());
        tv_content.setText(info.getProductNtext());
        tv_vip.setText("¥" + info.getMemberPrice());
        tv_price.setText("（非会员价：¥" + info.getNotMemberPrice() + ")");
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the object read in processLogic, so the next screen gets the same
                // product.
                startActivity(new Intent(Detail_Smby_Activity.this, New_Smby_Detail_Activity.class).putExtra("info",info));
            }
        });
    }
}
