/*
 * Shows three promotional commodities, each with a name, price, picture and a go button, loading
 * the list when the screen is created. Pressing a go button sends an eligibility request and,
 * depending on the returned code, opens the commodity detail, shows a not-eligible dialog or
 * offers the order list. The commodity list is shared state: it stays empty until a load response
 * yields at least three parsed entries, and the buttons do nothing before that. Both requests send
 * a cookie map read from preferences key "cookie2" through VolleyHelper. Both expect a JSON body
 * with a "success" flag and a "data" object.
 */
package com.ixdatec.main.elevenact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.bean.ElevenCommidy;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.SmartDetailActivity;
import com.ixdatec.smartliving.orderlist.OrderListActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElevenActActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_elevenProductOne)
    ImageView ivElevenProductOne;
    @BindView(R.id.tv_elevenProductOne)
    TextView tvElevenProductOne;
    @BindView(R.id.tv_elevenOnePrice)
    TextView tvElevenOnePrice;
    @BindView(R.id.tv_elevenOneGo)
    TextView tvElevenOneGo;
    @BindView(R.id.iv_elevenProductTwo)
    ImageView ivElevenProductTwo;
    @BindView(R.id.tv_elevenProductTwo)
    TextView tvElevenProductTwo;
    @BindView(R.id.tv_elevenTwoPrice)
    TextView tvElevenTwoPrice;
    @BindView(R.id.tv_elevenTwoGo)
    TextView tvElevenTwoGo;
    @BindView(R.id.iv_elevenProductThree)
    ImageView ivElevenProductThree;
    @BindView(R.id.tv_elevenProductThree)
    TextView tvElevenProductThree;
    @BindView(R.id.tv_elevenThreePrice)
    TextView tvElevenThreePrice;
    @BindView(R.id.tv_elevenThreeGo)
    TextView tvElevenThreeGo;
    /**
     * Starts empty and is only replaced as a whole, with a list of at least three entries, in
     * getDataFromServer, so any non-empty value here has indexes 0 to 2.
     */
    private List<ElevenCommidy> elevenCommidies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleven_act);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because the response callback writes into the bound views.
        getDataFromServer();
    }

    @OnClick({R.id.backimage, R.id.tv_right, R.id.tv_elevenOneGo, R.id.tv_elevenTwoGo, R.id.tv_elevenThreeGo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_right:
                // The right-hand title action opens the order list with type "0" and closes this
                // screen.
                Intent intent = new Intent(ElevenActActivity.this, OrderListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_elevenOneGo:
                // The size check makes a tap before the data arrives do nothing; because the list
                // is only ever set with three or more entries, the same check covers the get(1)
                // and get(2) calls below.
                if (elevenCommidies.size() > 0) {
                    judgeAct(elevenCommidies.get(0));
                }

                break;
            case R.id.tv_elevenTwoGo:
                if (elevenCommidies.size() > 0) {
                    judgeAct(elevenCommidies.get(1));
                }
                break;
            case R.id.tv_elevenThreeGo:
                if (elevenCommidies.size() > 0) {
                    judgeAct(elevenCommidies.get(2));
                }
                break;
        }
    }

    /**
     * 进入该商品需要进的行为
     */
    public void judgeAct(final ElevenCommidy elevenCommidy) {
        String stt = "commdity";
        String url = "  https://lifeapi.mall.example/api/doubleEleven/19/qualifications";
        final Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));

        // The URL and cookie map do not depend on the tapped commodity; the response picks the
        // branch and the commodity only supplies the uuid or the dialog message.
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, stt, url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("js", response.toString());
                    // The loading dialog is hidden on a response, on a JSONException and on a
                    // network error.
                    UIHelper.hideDialogForLoading();
                    JSONObject responses = new JSONObject(response);
                    // getBoolean throws JSONException when "success" is missing, which lands in
                    // the catch; a false value ends with nothing shown beyond hiding the dialog.
                    if (responses.getBoolean("success")) {
                        Log.d("js", response.toString());
                        // getJSONObject throws rather than returning null when "data" is absent or
                        // not an object, so that case also ends in the catch block.
                        JSONObject json = responses.getJSONObject("data");
                        if (json != null) {
                            //0表示匹配,1表示不匹配,2表示匹配但是已经兑换过；
                            int isExchange = json.getInt("isExchange");
                            // Any code other than 0, 1 or 2 falls through all branches and leaves
                            // the screen unchanged.
                            if (isExchange == 0) {
                                Intent intent = new Intent(ElevenActActivity.this, SmartDetailActivity.class);
                                // The detail screen gets the commodity uuid from the tapped
                                // entry's detail object, plus type "2".
                                intent.putExtra("commodityInfoUuid", elevenCommidy.getLiveCommodityDetailDto().getCommodityUuid());
                                intent.putExtra("type", "2");
                                startActivity(intent);
                            } else if (isExchange == 1) {
                                // The dialog text comes from the tapped commodity's own message
                                // field, not from the response.
                                MyDiaLog.getInstens().showElevenNoUseDialog(ElevenActActivity.this, elevenCommidy.getMsg());
                            } else if (isExchange == 2) {
                                // Confirming leaves for the order list with type "0" and closes
                                // this screen; cancelling does nothing here.
                                MyDiaLog.getInstens().showElevenHasUseDialog(ElevenActActivity.this, new SelectInterface() {
                                    @Override
                                    public void confirm() {
                                        Intent intent = new Intent(ElevenActActivity.this, OrderListActivity.class);
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();

            }
        });
    }


    /**
     * 获取首页信息
     */

    public void getDataFromServer() {
        String stt = "commdity";
        String url = "  https://lifeapi.mall.example/api/doubleEleven/19/commodity";
        final Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
                .getString("cookie2", null));

        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, stt, url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("js", response.toString());
                    UIHelper.hideDialogForLoading();
                    JSONObject responses = new JSONObject(response);
                    if (responses.getBoolean("success")) {
                        Log.d("js", response.toString());
                        JSONObject json = responses.getJSONObject("data");
                        if (json != null) {
                            // getJSONArray throws when "commodityList" is missing; an empty array
                            // skips parsing and leaves the current list untouched.
                            if (json.getJSONArray("commodityList") != null && json.getJSONArray("commodityList").length() > 0) {
                                JSONArray jsonArray = json.getJSONArray("commodityList");
                                ArrayList<ElevenCommidy> parsed = parseData(jsonArray);
                                // Fewer than three parsed entries updates nothing, so the list
                                // stays as it was (empty on first load) and the go buttons stay
                                // inert.
                                if (parsed != null && parsed.size()>=3) {
                                    elevenCommidies = parsed;
                                    tvElevenProductOne.setText(elevenCommidies.get(0).getLiveCommodityDetailDto().getCommodityName());
                                    tvElevenProductTwo.setText(parsed.get(1).getLiveCommodityDetailDto().getCommodityName());
                                    tvElevenProductThree.setText(parsed.get(2).getLiveCommodityDetailDto().getCommodityName());
                                    // Appending "" makes the price a String, so setText takes the
                                    // text overload whatever numeric type the getter returns.
                                    tvElevenOnePrice.setText(parsed.get(0).getLiveCommodityDetailDto().getCommodityPrice() + "");
                                    tvElevenTwoPrice.setText(parsed.get(1).getLiveCommodityDetailDto().getCommodityPrice() + "");
                                    tvElevenThreePrice.setText(parsed.get(2).getLiveCommodityDetailDto().getCommodityPrice() + "");

                                    String one = parsed.get(0).getLiveCommodityDetailDto().getPicture();
                                    String two = parsed.get(1).getLiveCommodityDetailDto().getPicture();
                                    String three = parsed.get(2).getLiveCommodityDetailDto().getPicture();
                                    // Turns a relative picture path into an absolute URL: a value
                                    // such as "upload/p1.jpg" gets the fixed host prefix, while an
                                    // empty or null value, or one containing "http" anywhere, is
                                    // kept as is.
                                    one=(!TextUtils.isEmpty(one)&&!one.contains("http")?"http://api.mall.example/"+one:one);
                                    two=(!TextUtils.isEmpty(two)&&!two.contains("http")?"http://api.mall.example/"+two:two);
                                    three=(!TextUtils.isEmpty(three)&&!three.contains("http")?"http://api.mall.example/"+three:three);
                                    // The same no-photo drawable is passed for both drawable
                                    // arguments of each image load.
                                    ImageLoaderUtils.setImageLoader(ElevenActActivity.this, one, ivElevenProductOne, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                                    ImageLoaderUtils.setImageLoader(ElevenActActivity.this, two, ivElevenProductTwo, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                                    ImageLoaderUtils.setImageLoader(ElevenActActivity.this, three, ivElevenProductThree, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();

            }
        });
    }

    /**
     * 数据变为list商品列表
     */
    public ArrayList<ElevenCommidy> parseData(JSONArray jArray) {
        // Converts each array element with Gson in order; the first exception stops the loop and
        // the entries parsed so far are returned.
        ArrayList<ElevenCommidy> location = new ArrayList<ElevenCommidy>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < jArray.length(); i++) {
                // optJSONObject returns null for a non-object element, and calling toString on it
                // then throws into the catch; with four elements and a bad third one the result
                // holds two entries, which the caller rejects as fewer than three.
                ElevenCommidy parsedData = gson.fromJson(jArray.optJSONObject(i).toString(), ElevenCommidy.class);

                location.add(parsedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }
}
