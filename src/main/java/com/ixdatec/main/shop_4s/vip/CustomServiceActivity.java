/*
 * Shows a shop's customer-service page and opens a one-to-one chat with the shop's service
 * account. onCreate reads the "shopId", "url" and "name" extras, shows the image and name at once,
 * then calls getDataInfo to fetch shop info from the server. A successful response overwrites the
 * shown name and image and sets kfCode. kfCode starts empty and only a successful response fills
 * it, so a tap on the card before that response arrives, or after a failed request, shows a toast
 * instead of opening chat.
 */
package com.ixdatec.main.shop_4s.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import com.ixdatec.entity.ShopInfoBean;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.rl_jiedai)
    RelativeLayout rlJiedai;
    @BindView(R.id.rl_shouhou)
    RelativeLayout rlShouhou;
    @BindView(R.id.tv_daipj)
    TextView tvDaipj;
    @BindView(R.id.rl_youhui)
    RelativeLayout rlYouhui;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.tv_zhuanshu)
    TextView tvZhuanshu;
    @BindView(R.id.tv_zixum)
    TextView tvZixum;
    @BindView(R.id.cardview)
    CardView cardview;

    /**
     * Taken from the "shopId" extra and put into the shop-info query string; it is null when the
     * extra is absent.
     */
    private String shopId;
    private String url="";
    private String name="";
    /**
     * Chat peer id from the shop-info response; it stays empty until getDataInfo succeeds with a
     * non-null code, and onClick branches on its emptiness.
     */
    private String kfCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("name");
        // A value without "http" is treated as a path and prefixed with the service host, e.g.
        // "img/a.jpg" becomes host + "img/a.jpg"; a value containing "http" anywhere is kept. An
        // empty or null value skips this block and goes to the image loader unchanged, together
        // with the placeholder drawables.
        if(!TextUtils.isEmpty(url)){
            if(url.contains("http")){
                url = url;
            }else{
                url = "http://api.shop-service.example/"+url;
            }
        }
        ImageLoaderUtils.setImageLoader(this, url, ivSnapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
        tvShopname.setText(""+name);
        getDataInfo();
    }

    public void getDataInfo() {
        // This local url shadows the image field, so the field keeps the launch image address;
        // type=0 is a fixed query value.
        String url = "https://api.shop-service.example//api/auto_4s/car_shop/shop_info.json?shopId=" + shopId + "&type=0";
        // Session cookies are kept as a serialized map under the "cookie2" preference and sent
        // with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("ssa",response.toString());
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Only a response with "success" true updates the screen; a missing "success"
                    // key makes getBoolean throw, and the catch below only logs it.
                    if (jsonObject1.getBoolean("success")) {
                        ShopInfoBean shopInfoBean = GsonUtil.fromJson(response, ShopInfoBean.class);
                        if (shopInfoBean != null && shopInfoBean.getData() != null) {
                            tvShopname.setText(""+shopInfoBean.getData().getShopName());
                            String shopImg = shopInfoBean.getData().getShopImg();
                            name = shopInfoBean.getData().getShopName();
                            // A null code is stored as "" so the single isEmpty check in onClick
                            // covers both cases.
                            kfCode = shopInfoBean.getData().getKfCode() == null ? "" : shopInfoBean.getData().getKfCode();
                            // The image is reloaded only for a non-empty shopImg, so an empty one
                            // leaves the launch image in place.
                            if(!TextUtils.isEmpty(shopImg)){
                                if(!shopImg.contains("http")){
                                    shopImg = "http://api.shop-service.example/"+shopImg;
                                }
                                ImageLoaderUtils.setImageLoader(CustomServiceActivity.this, shopImg, ivSnapProductName, R.drawable.no_photo_da, R.drawable.no_photo_da);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("ssa",e.getMessage());
                    e.printStackTrace();
                }
            }

            // Network errors are ignored: the launch name and image stay and kfCode stays empty,
            // so the card shows the toast.
            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }


    @OnClick({R.id.backimage, R.id.cardview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.cardview:
                // With a code, builds a C2C ChatInfo whose peer id is kfCode and whose title is
                // made from it, and passes it to ChatIMActivity under the "chatInfo" extra.
                // Without a code, only a short toast is shown.
                if (!TextUtils.isEmpty(kfCode)) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(TIMConversationType.C2C);
                    chatInfo.setId(kfCode);
                    chatInfo.setChatName("与"+kfCode+"对话");
                    Intent intent = new Intent(CustomServiceActivity.this, ChatIMActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "暂无客服", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
