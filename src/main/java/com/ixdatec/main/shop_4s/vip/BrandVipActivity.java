/*
 * Shows the brand membership screen for one shop and lets the user join, contact customer service
 * or go back. onCreate binds the views with ButterKnife and reads shopId, url and name from the
 * launching intent, and the click handler reuses those three values. Joining sends a GET with the
 * stored cookies to the member-add endpoint. On success it replaces this screen with the
 * membership list for the same shop.
 */
package com.ixdatec.main.shop_4s.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONObject;

public class BrandVipActivity extends AppCompatActivity {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.tv_zhuanshu)
    TextView tvZhuanshu;
    @BindView(R.id.tv_zixum)
    TextView tvZixum;
    @BindView(R.id.cardview)
    CardView cardview;
    /**
     * These default to empty, but onCreate overwrites them with getStringExtra, which returns null
     * for a missing extra.
     */
    private String shopId = "";
    private String name = "";
    private String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_vip);
        // Must follow setContentView so the @BindView ids can be found in the inflated layout; it
        // also attaches the @OnClick handler.
        ButterKnife.bind(this);
        shopId=getIntent().getStringExtra("shopId");
        url=getIntent().getStringExtra("url");
        name=getIntent().getStringExtra("name");

    }

    /**
     * lin_zixun has no bound field; it is registered only for clicks.
     */
    @OnClick({R.id.backimage, R.id.tv_join,R.id.lin_zixun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_join:
                inJoinVip();
                break;
            case R.id.lin_zixun:
                // Hands all three intent values on unchanged; this screen stays on the back stack.
                Intent  intent=new Intent(BrandVipActivity.this, CustomServiceActivity.class);
                intent.putExtra("shopId",shopId);
                intent.putExtra("name",name);
                intent.putExtra("url",url);
                startActivity(intent);

                break;
        }
    }


    //加入车务通请求接口
    public void inJoinVip() {
        String shows_url = "https://api.carservice.example//api/member/add.json?shop_id=" + shopId;
        // Cookies are kept as a JSON string under cookie2, and the "{}" default is used when none
        // has been saved.
        Map<String, String> headers2 = SerialUtils.toMap(MyApplication.preferences.getString
                ("cookie2",
                        "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw",
                shows_url, headers2, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String str) {
                        try {
                            UIHelper.hideDialogForLoading();
                            System.out.println("请求的数据s：" + str);
                            JSONObject json = new JSONObject(str);
                            // getString also turns a JSON boolean into text, so both
                            // {"success":true} and {"success":"true"} open the list; a missing
                            // success key throws and goes to the catch below.
                            if (json.getString("success").equals("true")) {
                                Intent intent = new Intent(BrandVipActivity.this, BrandVipListActivity.class);
                                intent.putExtra("shopId", shopId);
                                startActivity(intent);
                                // finish removes this screen, so going back from the list skips
                                // the join page.
                                finish();
                            } else {
                                // A failed join shows a toast only when msg is present, e.g.
                                // {"success":false,"msg":"x"} shows x.
                                if (json.has("msg")) {
                                    Toast.makeText(BrandVipActivity.this, "" + json.getString("msg"), Toast
                                            .LENGTH_SHORT)
                                            .show();
                                }
                            }

                        } catch (Exception e) {
                            // Reached for a body that is not JSON or lacks the success key; the
                            // loading dialog is hidden here as well.
                            e.printStackTrace();
                            UIHelper.hideDialogForLoading();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError arg0) {
                    }
                }
        );
    }

}
