/*
 * Shows an opened red packet built from the "data" intent extra, using its remark and the length
 * of its coupons array, with the sender's avatar and name taken from Constants. When the "flag"
 * extra is "1" the screen lets the user type a reply. Pressing the keyboard's send action then
 * issues a GET with msgId and the reply, and the screen closes on code 0. For any other flag the
 * stored "toRemark" text is shown read-only.
 */
package com.ixdatec.friends.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetail_Activity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private ImageView imageView8;
    private TextView textView9;
    private TextView textView10;
    private ImageView imageView9;
    private ImageView address_backimage;
    private ImageView iv_start;
    private TextView tv_ssss;
    private String data;
    private TextView tv_remark;
    private EditText et_remark;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_detail);
        initView();
    }

    private void initView() {

        address_backimage = (ImageView) findViewById(R.id.address_backimage);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        ImageLoaderUtils.setImageLoader(this, R.drawable.dakaihongbaox, iv_start, R.drawable.zanwutupian, R.drawable.zanwutupian);
        imageView9 = (ImageView) findViewById(R.id.imageView9);
        ImageLoaderUtils.setImageLoader(this, R.drawable.icon_liwux, imageView9, R.drawable.zanwutupian, R.drawable.zanwutupian);

        address_backimage.setOnClickListener(this);
        imageView8 = (ImageView) findViewById(R.id.imageView8);
        ImageLoaderUtils.setImageLoader(this, Constants.OTHERTOUXIANG, imageView8, R.drawable.moren_touxiang, R.drawable.moren_touxiang);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView9.setText(Constants.NIKENAME + "的红包");
        tv_ssss = (TextView) findViewById(R.id.tv_ssss);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        et_remark = (EditText) findViewById(R.id.et_remark);

        // If parsing fails, the error is only printed. A missing "remark" skips the coupon line as
        // well, because it is set afterwards.
        try {
            data = getIntent().getStringExtra("data");
            JSONObject dataJson = new JSONObject(data);
            tv_ssss.setText(""+dataJson.getString("remark"));
            JSONArray couponsJson = dataJson.getJSONArray("coupons");
            textView10 = (TextView) findViewById(R.id.textView10);
            // The coupon count shown is the length of the coupons array.
            textView10.setText(""+couponsJson.length()+"张优惠券，已存入我的卡券");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        flag = getIntent().getStringExtra("flag");
        // A flag of "1" switches to reply mode, in which only this mode registers the
        // editor-action listener.
        if (flag.equals("1")){
            // INVISIBLE rather than GONE keeps both views' layout space, so the screen does not
            // shift between modes.
            tv_remark.setVisibility(View.INVISIBLE);
            et_remark.setVisibility(View.VISIBLE);
            et_remark.setOnEditorActionListener(this);
        }else {
            tv_remark.setVisibility(View.VISIBLE);
            et_remark.setVisibility(View.INVISIBLE);

            String toRemark = getIntent().getStringExtra("toRemark");
            // An empty toRemark leaves the text view with its layout default.
            if (!Tools.isEmpty(toRemark)) {
                tv_remark.setText(""+toRemark);
            }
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

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action triggers a request, and returning false leaves the editor's default
        // handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {

            // Trimming and then stripping every space turns " hi there " into "hithere", and an
            // input of only spaces closes the screen without sending anything.
            String toString = et_remark.getText().toString().trim().replace(" ","");
            if (Tools.isEmpty(toString)){
                finish();
            }else {
                // A missing msgId extra becomes the text "null".
                String msgId = String.valueOf(getIntent().getStringExtra("msgId"));

                String remark = toString;
                try {
                    // If encoding throws, msgId may already be encoded while remark keeps its raw
                    // value.
                    msgId = URLEncoder.encode(msgId, "UTF-8");
                    remark = URLEncoder.encode(toString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String url = "https://api.autoservice.example//api/im/doRedPacket.json?msgId="+msgId+"&remark="+remark;
                StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Only code 0 closes the screen. Any other code shows the server
                            // message and leaves the field in place for another send.
                            if (code == 0) {
                                finish();
                            } else {
                                Toast.makeText(RedPacketDetail_Activity.this, "" + msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(RedPacketDetail_Activity.this, "网络出错", Toast.LENGTH_LONG).show();

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        // The cookie header is built the same way as on the record list: stored
                        // cookie pairs are joined with ";", and an empty map gives an empty
                        // header.
                        Map<String, String> mapCookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                        ArrayMap<String, String> headers = new ArrayMap<String, String>();
                        StringBuilder sb = new StringBuilder();
                        String d = "";
                        for (Map.Entry<String, String> item : mapCookies.entrySet()) {
                            sb.append(d);
                            sb.append(item.getKey() + "=" + item.getValue());
                            d = ";";
                        }
                        headers.put("Cookie", sb.toString());
                        return headers;

                    }
                };

                MyApplication.mQueue.add(request);


            }
        }
        return false;
    }
}
