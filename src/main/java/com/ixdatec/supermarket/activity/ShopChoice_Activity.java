/*
 * Picks the store for a scan-to-buy session and opens ScanCode_Activity with that store's name and
 * id after a camera permission request. Creating the screen empties the local Goods cart. The
 * store comes from the launching intent, from the first entry of a nearby-store request built from
 * the Constants coordinates, or from the result of Weep_Activity. flag_choice records which path
 * supplied the store and decides what the scan icon does. A confirmation dialog calls back into
 * toSure, and both the granted and the refused permission callbacks continue to the scan screen.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.supermarket.dialog.ShopDialogFragment;
import com.ixdatec.supermarket.entity.Goods;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ShopChoice_Activity extends AppCompatActivity implements View.OnClickListener, ShopDialogFragment.SureORQuit  {

    //tittle名字
    private TextView tv_title;
    //返回
    private ImageView iv_back;
    //标题图片
    private ImageView iv_title;
    //扫一扫
    private ImageView iv_saoyisao;


    private String storeId = "";
    private String store_name = "";
    /**
     * 0 means no store yet, 1 a store picked in Weep_Activity, 2 a store from the intent or the
     * server; the scan icon branches on it.
     */
    private int flag_choice = 0;
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopchoice);
        initView();
    }

    private void initView() {
        // Empties the cart each time this screen is created, so goods from an earlier store never
        // carry over.
        DataSupport.deleteAll(Goods.class);
        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //tittle
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        // A store passed in sets flag_choice to 2, which skips the network lookup below.
        if(getIntent().hasExtra("storeId")){
            storeId = getIntent().getStringExtra("storeId");
            store_name = getIntent().getStringExtra("store_name");
            tv_title.setText(""+store_name);
            flag_choice = 2;
        }


        iv_title = (ImageView) findViewById(R.id.iv_title);
        ImageLoaderUtils.setImageLoader(this,R.drawable.bg_iconxtitle,iv_title,R.drawable.no_photo_da,R.drawable.no_photo_da);

        //扫一扫
        iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
        ImageLoaderUtils.setImageLoader(this,R.drawable.icon_saoyisaotiaoxingmax,iv_saoyisao,R.drawable.no_photo_da,R.drawable.no_photo_da);
        iv_saoyisao.setOnClickListener(this);


        //根据定位信息，获取当请商品超市的Id
        if(flag_choice == 0){
            initData();
        }

    }

    //提交到服务器，获取数据
    private void initData() {
        //获取附近门店
        String url = "https://api.shop.example//api/spm/storeList.json?lat="+Constants.LATITUDE+"&lon="+Constants.LONGITUDE;

        // The raw body is forwarded to the handler as message 0, and parsing happens there.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = response;
                handler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure flag_choice stays 0, so the scan icon only shows the location prompt.
                Toast.makeText(ShopChoice_Activity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });

        // Queued on the app-wide Volley queue held by MyApplication.
        MyApplication.mQueue.add(stringRequest);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//门店数据
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    int code = jsonObject.getInt("code");
                    String msgs = jsonObject.getString("msg");

                    // Only code 0 counts as success; other codes show the server's msg text.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray goods = data.getJSONArray("goods");
                        // Only the first store in data.goods is used; an empty array leaves
                        // flag_choice unchanged.
                        if (goods != null && goods.length() > 0) {
                            JSONObject o_data = goods.getJSONObject(0);
                            storeId = o_data.getString("store_id");
                            store_name = o_data.getString("store_name");
                            address = o_data.getString("address");

                            flag_choice = 2;
                        }
                    } else {
                        Toast.makeText(ShopChoice_Activity.this, "" + msgs, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, leaving the earlier store state in place.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                Intent intent = new Intent(ShopChoice_Activity.this,Weep_Activity.class);
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(intent,100);
                break;
            case R.id.iv_saoyisao:
                // A store from the server or the intent asks for confirmation first; a store
                // picked by hand goes straight to the camera permission request.
                if(flag_choice == 2){
                    ShopDialogFragment dialogFragment = new ShopDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("storename",store_name);
                    bundle.putString("address",address);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getFragmentManager(),"dialog");
                }else if(flag_choice == 1){
                    ToScanCode();
                }else if(flag_choice == 0){
                    Toast.makeText(this, "请开启定位权限选择门店", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weep_Activity must finish with result code 100 and title and storeId extras for the
        // choice to be taken.
        if(requestCode == 100 && resultCode == 100){
            if(data != null){
                // Setting 1 makes later scan taps skip the confirmation dialog.
                flag_choice = 1;
                store_name = data.getStringExtra("title");
                storeId = data.getStringExtra("storeId");
                tv_title.setText(""+store_name);
            }
        }
    }




    @Override
    public void toSure() {
        // Confirming the dialog starts the camera permission request.
        ToScanCode();
    }

    /**
     * 开始扫码验证权限
     */
    private void ToScanCode() {
        System.out.println("进入相机权限");
        // Request code 100 ties the result to the annotated callbacks below; it is separate from
        // the activity request code of the same value.
        PermissionGen.with(ShopChoice_Activity.this).addRequestCode(100).permissions(android.Manifest.permission.CAMERA).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards results so PermissionGen can call the method annotated for the matching code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 权限成功
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        toActivity();
    }

    /**
     * 权限失败
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // A refused permission still opens the scan screen.
        toActivity();
    }

    public void toActivity(){
        Intent intent = new Intent(ShopChoice_Activity.this, ScanCode_Activity.class);
        intent.putExtra("storename", store_name);
        intent.putExtra("storeId", storeId);
        startActivity(intent);
    }
    @Override
    public void toQuit() {

    }
}
