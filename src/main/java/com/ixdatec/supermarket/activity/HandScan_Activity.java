/*
 * Lets the user type a goods code by hand, looks that code up for the current store over HTTP, and
 * offers the matched item in a cart dialog. A click on the confirm button builds a Volley POST.
 * Its form fields carry the store id from the launching intent and a JSON goods list. The response
 * goes to the handler as message 1, which parses it and, on success, adds GouWuCheDialogFragment
 * with the first item's details. The store id and name from the intent are also forwarded to
 * ShopCarActivity.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.supermarket.dialog.GouWuCheDialogFragment;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandScan_Activity extends AppCompatActivity implements View.OnClickListener, GouWuCheDialogFragment.HandScanInterface {

    private ImageView button_back;
    private Button btn_openimage;
    private EditText editText;
    private Button button3;
    private ImageView iv_gogouwc;  //去往购物车


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handscan);

        initView();

    }

    private void initView() {
        button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        btn_openimage = (Button) findViewById(R.id.btn_openimage);
        btn_openimage.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editText);

        button3 = (Button) findViewById(R.id.button3);
        button3.setOnClickListener(this);

        iv_gogouwc = (ImageView) findViewById(R.id.iv_gogouwc);
        iv_gogouwc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
            // Both the back image and btn_openimage end this screen, returning to the previous
            // activity in the back stack.
            case R.id.btn_openimage: //返回
                finish();
                break;
            case R.id.button3: //输入之后的确定
                final String code = editText.getText().toString(); //手机输入的值
                // Input that Tools.isEmpty reports as empty stops here with a toast, so no request
                // is sent.
                if (Tools.isEmpty(code)){
                    Toast.makeText(HandScan_Activity.this,"不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                        // getStringExtra gives null when the caller supplied no storeId. Whatever
                        // it returns is sent as the storeId form field.
                        String storeId = getIntent().getStringExtra("storeId");
                        final Map<String, String> map_params = new HashMap<>();
                        map_params.put("storeId", storeId);

                        Map<String, String> map = new HashMap<>();
                        // Typed "ab12x" and "AB12X" both become goodsNo "AB12X", so the request
                        // does not depend on letter case.
                        map.put("goodsNo", code.toUpperCase()); //全部转成大写
                        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
                        goods.add(map);
                        Map<String, List<Map<String, String>>> bodyMap = new HashMap<>();
                        bodyMap.put("goods", goods);
                        // The body is a JSON string such as {"goods":[{"goodsNo":"AB12X"}]}. It is
                        // posted as the form field named body, not as the raw request body.
                        String body = new JSONObject(bodyMap).toString();
                        map_params.put("body", body);

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop-service.example//api/spm/inventory.json",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The listener does no parsing. It forwards the raw
                                        // response text to handler as what = 1, so handleMessage
                                        // does all parsing and UI work.
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        message.obj = response;
                                        handler.sendMessage(message);
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On a network or HTTP failure only a toast is shown, and this
                                // code does not retry.
                                Toast.makeText(HandScan_Activity.this, "服务出错", Toast.LENGTH_LONG).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                return map_params;
                            }

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                // Builds the Cookie header from the map that SerialUtils.toMap
                                // returns for the stored cookie2 value. The value defaults to "{}"
                                // when nothing is saved.
                                Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

                                ArrayMap<String, String> arrayMap = new ArrayMap<>();

                                StringBuilder sb = new StringBuilder();
                                String s = "";
                                // Joins entries as key=value separated by ";" with no leading
                                // separator. Entries a→1 and b→2 give "a=1;b=2" in the map's
                                // iteration order, and an empty map gives an empty Cookie value.
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    sb.append(s);
                                    s = ";";
                                    sb.append(entry.getKey() + "=" + entry.getValue());
                                }
                                arrayMap.put("Cookie", sb.toString());

                                return arrayMap;
                            }
                        };
                        // Queued on the app-wide Volley queue. The request runs asynchronously and
                        // this click handler returns at once.
                        MyApplication.mQueue.add(stringRequest);
                    break;
            case R.id.iv_gogouwc: //点击购物车
                Intent intent = new Intent(this, ShopCarActivity.class);
                // Only the store id and name are forwarded to the cart screen, both copied from
                // this activity's own intent.
                intent.putExtra("storeId", getIntent().getStringExtra("storeId"));
                intent.putExtra("storename", getIntent().getStringExtra("storename"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles only what = 1, the lookup response posted by the request listener. Other message
     * codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int code = jsonObject.getInt("code");
                        String msg1 = jsonObject.getString("msg");
                        // Code 0 is the success path. Any other code shows the server's msg text
                        // as a toast.
                        if (code == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray goods = data.getJSONArray("goods");
                            // Only the first matched item is used. An empty goods array shows
                            // nothing and leaves the screen as it is.
                            if (goods != null && goods.length() > 0) {
                                JSONObject goods_obj = goods.getJSONObject(0);
                                //显示Dialog
                                GouWuCheDialogFragment fragment = new GouWuCheDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("goodsId",goods_obj.getInt("goodsId"));
                                bundle.putInt("quantity",goods_obj.getInt("quantity"));
                                bundle.putString("goodsNo",goods_obj.getString("goodsNo"));
                                bundle.putDouble("newPrice",goods_obj.getDouble("newPrice"));
                                bundle.putString("goodsName",goods_obj.getString("goodsName"));
                                bundle.putString("goodsMyNo",goods_obj.getString("goodsMyNo"));
                                // Flag hand marks the dialog as opened from manual entry, whereas
                                // the scan screen passes scan.
                                bundle.putString("flag","hand"); //添加手动的标识
                                fragment.setArguments(bundle);
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // activity state has been saved. In that case the transaction can
                                // be lost on restore.
                                getFragmentManager().beginTransaction().add(fragment, "shopcar").commitAllowingStateLoss();
                            }
                        }else {
                            Toast.makeText(HandScan_Activity.this,""+msg1,Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing field or malformed JSON throws JSONException and ends in the
                        // generic service-error toast. This includes any of the six goods fields
                        // the bundle reads.
                        e.printStackTrace();
                        Toast.makeText(HandScan_Activity.this, "服务出错", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * Implements HandScanInterface with the add-to-cart success toast. The manual entry screen
     * stays open for another code.
     */
    @Override
    public void toSuccessSave() {
        Toast.makeText(HandScan_Activity.this, "加入购物车成功", Toast.LENGTH_LONG).show();
    }
}
