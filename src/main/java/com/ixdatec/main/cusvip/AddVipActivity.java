/*
 * Shows the membership intro screen with local banner images and opens web explanation pages when
 * the third banner or the growth-value text is tapped. Tapping the join button sends a user who is
 * not logged in to the login screen. A logged-in user's car list is fetched, and the number of
 * cars decides the next screen. With no cars, the car screen opens to add one. With one car,
 * VipActivity opens with that car's type. With several, the car screen opens for a result, and
 * onActivityResult forwards the chosen car_type to VipActivity.
 */
package com.ixdatec.main.cusvip;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVipActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView addshow_back;
    private Button cwVip;
    private ImageView img_huiyuan2;
    private ImageView img_huiyuan3;
    private ImageView img_huiyuan;
    private ImageView img_huiyuan4;
    private TextView chenzzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addvipshow);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        addshow_back = (ImageView) findViewById(R.id.addshow_back);
        img_huiyuan = (ImageView) findViewById(R.id.img_huiyuan);
        // Banners come from bundled drawables through ImageLoaderUtils, not from the network. Only
        // img_huiyuan3 is stretched with FIT_XY and made clickable.
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.banner_huiyuan, img_huiyuan);
        img_huiyuan2 = (ImageView) findViewById(R.id.img_huiyuan2);
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.new_huiyuan1, img_huiyuan2);
        img_huiyuan3 = (ImageView) findViewById(R.id.img_huiyuan3);
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.new_huiyuan2, img_huiyuan3);
        img_huiyuan3.setScaleType(ImageView.ScaleType.FIT_XY);
        img_huiyuan3.setOnClickListener(this);
        img_huiyuan4 = (ImageView) findViewById(R.id.img_huiyuan4);
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.new_huiyuan3, img_huiyuan4);
        cwVip = (Button) findViewById(R.id.cwVip);
        chenzzhi = (TextView) findViewById(R.id.chenzzhi);
        addshow_back.setOnClickListener(this);
        cwVip.setOnClickListener(this);
        chenzzhi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initView reach this switch, so any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.addshow_back:
                finish();
                break;
            case R.id.cwVip:
                if (Tools.userIsLogin()){
                    selectDefault();
                }else {
                    // The middle_login extra tells the login screen which screen sent the user
                    // there.
                    Intent intent = new Intent(AddVipActivity.this,LoginActivity.class);
                    intent.putExtra("middle_login", "AddVipActivity");
                    startActivity(intent);
                }
                break;
            case R.id.img_huiyuan3:
                // Both web links reuse Web_Common_Activity, which reads its page from the title
                // and url extras.
                Intent intent9=new Intent(AddVipActivity.this,Web_Common_Activity.class);
                intent9.putExtra("title","会员说明");
                intent9.putExtra("url", "https://wap.autoservice.example/wap/cust/order/join_member_detail.htm?platform=app");
                startActivity(intent9);
                break;
            case R.id.chenzzhi:
                Intent intent_c=new Intent(AddVipActivity.this,Web_Common_Activity.class);
                intent_c.putExtra("title","成长值说明");
                intent_c.putExtra("url", "https://wap.autoservice.example/wap/cust/order/growth-explain.htm?platform=app");
                startActivity(intent_c);
                break;
        }
    }
    /**
     * Fetches the logged-in user's cars and picks the next screen from how many the custcar array
     * holds: zero, exactly one, or more than one.
     */
    private void selectDefault() {
        // The loading dialog is hidden at the start of both callbacks, so it closes whether the
        // request succeeds or fails.
        UIHelper.showDialogForLoading(AddVipActivity.this,"",true);
        // The session cookie is stored in preferences as serialized text under cookie2. "{}" is
        // the fallback when nothing has been saved.
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cfx", "https://api.autoservice.example//api/get_car_list.json", cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject object = new JSONObject(result);
                    // getJSONArray throws if the response has no custcar key, which lands in the
                    // catch below.
                    JSONArray jsonObjects = object.getJSONArray("custcar");
                    if (jsonObjects.length() == 0) {//车库中没有车,跳转到新增车界面
                        Intent intent = new Intent(AddVipActivity.this, MycarActivity.class);
                        intent.putExtra("middle_choice_car","vip");
                        intent.putExtra("isShow",false);
                        startActivity(intent);
                    } else if (jsonObjects.length() == 1) {//车库有一辆车 直接进入vip开通
                        JSONObject obj = jsonObjects.getJSONObject(0);
                        Intent intent = new Intent(AddVipActivity.this, VipActivity.class);
                        intent.putExtra("car_type", obj.getString("car_type"));
                        startActivity(intent);
                    } else {//车库有多辆车
                        Intent intent = new Intent(AddVipActivity.this, MycarActivity.class);
                        intent.putExtra("middle_choice_car", "vip");
                        intent.putExtra("isShow",false);
                        // Request code 1 is the value onActivityResult checks to take the car the
                        // user picked.
                        startActivityForResult(intent,1);
                    }
                } catch (JSONException e) {
                    // When parsing fails, the exception is only printed. The dialog is already
                    // closed, so the user stays on this screen and nothing opens.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(AddVipActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The car screen must return result code 1 with a car_type extra. A cancel or any other
        // code leaves the user here.
        if (requestCode==1&&resultCode==1&&data!=null){
            Intent intent =new Intent(AddVipActivity.this,VipActivity.class);
            intent.putExtra("car_type",data.getStringExtra("car_type"));
            startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view references are cleared after super.onDestroy so this finished activity no
        // longer holds them.
        addshow_back = null;
        cwVip = null;
        chenzzhi = null;
        img_huiyuan = null;
        img_huiyuan2 = null;
        img_huiyuan3 = null;
        img_huiyuan4 = null;
    }
}
