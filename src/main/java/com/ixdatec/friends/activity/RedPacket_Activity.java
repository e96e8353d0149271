/*
 * Shows a received red packet with the sender's avatar and name from Constants, plus the remark
 * and coupon count read from the "data" intent extra's JSON. The back image closes the screen.
 */
package com.ixdatec.friends.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacket_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView8;
    private TextView textView9;
    private TextView textView10;
    private ImageView imageView9;
    private ImageView address_backimage;
    private ImageView iv_start;
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket);
        initView();
    }

    private void initView() {

        // All setup sits inside the try block. If the JSON fails at any point, every later step,
        // including the name and both decorative images, is skipped.
        try {
            address_backimage = (ImageView) findViewById(R.id.address_backimage);
            address_backimage.setOnClickListener(this);
            imageView8 = (ImageView) findViewById(R.id.imageView8);
            ImageLoaderUtils.setImageLoader(this, Constants.OTHERTOUXIANG, imageView8, R.drawable.moren_touxiang, R.drawable.moren_touxiang);

            String data = getIntent().getStringExtra("data");
            JSONObject dataJson = new JSONObject(data);
            String remark = dataJson.getString("remark");
            JSONArray couponsJson = dataJson.getJSONArray("coupons");
            textView10 = (TextView) findViewById(R.id.textView10);
            // The count is the coupons array length, so three coupons display as "1个红包共3张优惠券".
            textView10.setText("1个红包共" + couponsJson.length() + "张优惠券");

            tv_remark = (TextView) findViewById(R.id.tv_remark);
            tv_remark.setText(""+remark);

            textView9 = (TextView) findViewById(R.id.textView9);
            textView9.setText(Constants.NIKENAME);

            iv_start = (ImageView) findViewById(R.id.iv_start);
            ImageLoaderUtils.setImageLoader(this, R.drawable.dakaihongbaox, iv_start, R.drawable.zanwutupian, R.drawable.zanwutupian);
            imageView9 = (ImageView) findViewById(R.id.imageView9);
            ImageLoaderUtils.setImageLoader(this, R.drawable.icon_liwux, imageView9, R.drawable.zanwutupian, R.drawable.zanwutupian);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_backimage:
                finish();

                break;

        }
    }

}
