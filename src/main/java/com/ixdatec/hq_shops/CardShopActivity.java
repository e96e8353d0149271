/*
 * Shows a shop product page with a fixed web description and lets a logged-in user order it.
 * getdata fetches shop details for the id or query passed in the intent, storing them in info and
 * the classify options in list, which is also put into the application map; it runs on create and
 * again on every resume. Choosing a service store through ProtectListActivity and a salesman
 * through a dialog fills store_id and salesman, and createOrderInfo posts a one-item order for the
 * first classify entry, then opens checkout. Results from login or store selection come back
 * through onActivityResult, which can finish the activity or submit the order.
 */
package com.ixdatec.hq_shops;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.LiveInterface;
import com.ixdatec.hq_shop2.ShopOrderInfo;
import com.ixdatec.hq_shop2.bean.ShopInfo2;
import com.ixdatec.main.protect.ProtectListActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.view.NoScrollWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardShopActivity extends AppCompatActivity {


    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.lin_service)
    LinearLayout linService;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.iv_sale)
    ImageView ivSale;
    @BindView(R.id.lin_sale)
    LinearLayout linSale;
    @BindView(R.id.webview)
    NoScrollWebView webview;
    /**
     * Classify options from the last successful getdata that carried shopClassify; null before
     * that, and createOrderInfo reads its first entry.
     */
    private ArrayList<ClassifyInfo>list;
    private ShopInfo2 info;
    private ShopOrderInfo orderInfo;
    /**
     * Empty until a store is chosen in ProtectListActivity; sent as it stands in the order.
     */
    private String store_id="";
    /**
     * Empty until a name is confirmed in the sale dialog.
     */
    private String salesman="";
    /**
     * Set from the first entry of list just before an order is posted.
     */
    private String classfyId="";
    private ArrayList<ShopOrderInfo>orderList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_shop);
        ButterKnife.bind(this);
        // Called here and again in onResume, so the first start sends two detail requests.
        getdata();
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // The page address is fixed and does not depend on the intent extras.
        webview.loadUrl("http://api.shop.example//api/shop/2/70.htm");
    }

    @OnClick({R.id.iv_backimg, R.id.lin_service, R.id.lin_sale,R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            // Without login the login screen opens with middle_login set to CardShopActivity, and
            // no order is created at this point.
            case R.id.tv_commit:
                if (!Tools.userIsLogin()) {
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    intent3.putExtra("middle_login", "CardShopActivity");
                    startActivity(intent3);
                } else {
                    createOrderInfo();
                }

                break;
            case R.id.iv_backimg:
                finish();
                break;
            case R.id.lin_service:
                // Store choice needs login; this login start carries no extra.
                if (!Tools.userIsLogin()){
                    startActivity(new Intent(this, LoginActivity.class));
                }else {
                    Intent intent = new Intent(this, ProtectListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    intent.putExtras(bundle);
                    // Request code 1 is matched in onActivityResult, where result code 10 returns
                    // the chosen store.
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.lin_sale:
                // The confirmed name is both shown and kept in salesman for the order.
                MyDiaLog.getInstens().showSaleDiaLog(this, new LiveInterface() {
                    @Override
                    public void confirm(String consultant_name) {
                        tvSale.setText(consultant_name);
                        tvSale.setTextColor(Color.parseColor("#333333"));
                        salesman=consultant_name;

                    }
                });
                break;
            default:
                break;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches shop data each time the activity returns to the foreground, replacing info with
        // a new ShopInfo2.
        getdata();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order of checks matters: result 102 finishes the activity for any request code,
        // before the store and order cases are tested.
        if (resultCode == 102) {
            finish();
        }else if (requestCode==1&&resultCode==10){
            store_id=data.getStringExtra("shop_id");
            tvService.setText(data.getStringExtra("shop_title"));
            tvService.setTextColor(Color.parseColor("#333333"));
        } else if (resultCode==101){

            // Result code 101 submits the order straight away, for any request code.
            createOrderInfo();
        }
    }

    public void getdata() {
        // The loading dialog is hidden on every path: the no-id return, the response, a JSON error
        // and a network error.
        UIHelper.showDialogForLoading(this, "", true);
        info = new ShopInfo2();
        String url;
        // Intent extras choose the query: shopId first, then q, then shop_id. For example, only
        // shop_id 12 gives info.json?shopId=12, and with none of them no request is sent.
        if (getIntent().hasExtra("shopType")) {
            info.setShopType(getIntent().getStringExtra("shopType"));
        }
        if (getIntent().hasExtra("shopId")) {
            info.setShopId(getIntent().getStringExtra("shopId"));
            url = "https://api.shop.example//api/shop/info.json?shopId=" + info.getShopId();
        } else if (getIntent().hasExtra("q")) {
            url = "https://api.shop.example//api/shop/info.json?q=" + getIntent().getStringExtra("q");
        } else if (getIntent().hasExtra("shop_id")) {
            info.setShopId(getIntent().getStringExtra("shop_id"));
            url = "https://api.shop.example//api/shop/info.json?shopId=" + info.getShopId();
        } else {
            UIHelper.hideDialogForLoading();
            ToastUtils.showToast(this, "没有id");
            return;
        }
        // Cookies are read again from preferences on each call rather than cached.
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        System.out.println("URL_SHOP_DETAIL:" + url);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_list", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    boolean success = object.getBoolean("success");
                    // When success is false nothing is stored and list keeps its earlier value.
                    if (success) {
                        info.setShopType(Tools.jsGetString(object, "shopType"));
                        info.setMinPrice(Tools.jsGetString(object, "minPrice"));
                        info.setMaxPrice(Tools.jsGetString(object, "maxPrice"));
                        info.setBasePrice(Tools.jsGetString(object, "basePrice"));
                        info.setBaseMaxPrice(Tools.jsGetString(object, "baseMaxPrice"));
                        info.setFullName(Tools.jsGetString(object, "fullName"));
                        info.setDescription(Tools.jsGetString(object, "description"));
                        info.setShopId(Tools.jsGetString(object, "shopId"));
                        info.setShopStatus(Tools.jsGetString(object, "shopStatus"));
                        // list is rebuilt only when shopClassify is present; otherwise the
                        // previous list stays.
                        if (object.has("shopClassify")) {
                            JSONArray shopClassify = object.getJSONArray("shopClassify");
                            list = new ArrayList<>();
                            for (int i = 0; i < shopClassify.length(); i++) {
                                // This loop variable shadows the info field inside the loop; after
                                // the loop, info again means the ShopInfo2 being filled.
                                ClassifyInfo info = new ClassifyInfo();
                                JSONObject object1 = shopClassify.getJSONObject(i);
                                info.setOldPrice(Tools.jsGetString(object1, "oldPrice"));
                                info.setClassifyImg(Tools.jsGetString(object1, "classifyImg"));
                                info.setIsPreferential(Tools.jsGetString(object1, "isPreferential"));
                                info.setNewPrice(Tools.jsGetString(object1, "newPrice"));
                                info.setClassifyId(Tools.jsGetString(object1, "classifyId"));
                                info.setClassifyName(Tools.jsGetString(object1, "classifyName"));
                                list.add(info);
                            }
                            info.setShopClassify(list);
                        }
                        if (object.has("shopListImg")) {
                            // Up to five image URLs are kept in key order, skipping empty ones;
                            // for example, only listImgUrl1 and listImgUrl3 set gives a two-entry
                            // list.
                            ArrayList<String> listImg = new ArrayList<String>();
                            JSONObject data = object.getJSONObject("shopListImg");
                            if (!TextUtils.isEmpty(Tools.jsGetString(data, "listImgUrl1"))) {
                                listImg.add(Tools.jsGetString(data, "listImgUrl1"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(data, "listImgUrl2"))) {
                                listImg.add(Tools.jsGetString(data, "listImgUrl2"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(data, "listImgUrl3"))) {
                                listImg.add(Tools.jsGetString(data, "listImgUrl3"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(data, "listImgUrl4"))) {
                                listImg.add(Tools.jsGetString(data, "listImgUrl4"));
                            }
                            if (!TextUtils.isEmpty(Tools.jsGetString(data, "listImgUrl5"))) {
                                listImg.add(Tools.jsGetString(data, "listImgUrl5"));
                            }
                            info.setShopListImg(listImg);
                        }
                        // Puts list under the key ruaruarua even when shopClassify was absent and
                        // list still holds an older value or null.
                        MyApplication.getInstance().getMap().put("ruaruarua",list);

                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();

                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL:" + error);
            }
        });

    }
    /**
     * Builds and posts a one-item order for the first classify entry, then opens checkout when the
     * server reports success.
     */
    public void createOrderInfo() {
        // Does nothing until getdata has filled list with at least one entry.
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            // The back key while this dialog shows dismisses it and closes the whole activity;
            // returning false leaves the key event unconsumed.
            UIHelper.showDialogForLoading_1(this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            ObjectMapper objectMapper = new ObjectMapper();

        // Only the first classify option is ordered.
        classfyId = list.get(0).getClassifyId();
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            ArrayList<Map<String, Object>> shopInfo1 = new ArrayList<Map<String, Object>>();
            Map<String, Object> map2 = new ArrayMap<String, Object>();
            // The JSON built below has the form {"shopInfo":[{cartId:"", shopId:"70", classifyId,
            // quantity:"1", price:"99", store_id, salesman}]}, with shop id, quantity and price as
            // fixed values.
            map.put("cartId", "");
            map.put("shopId", "70");
            map.put("classifyId", classfyId);
            map.put("quantity", "1");
            map.put("price", "99");
            map.put("store_id", store_id);
            map.put("salesman", salesman);
            shopInfo1.add(map);
            map2.put("shopInfo", shopInfo1);
            // writeValueAsString can throw IOException, which is caught at the end of the method
            // to hide the dialog.
            String json1 = objectMapper.writeValueAsString(map2);
            ArrayMap<String, String> m = new ArrayMap<String, String>();
            // Sent as form fields: action shop2, and the JSON text under json.
            m.put("action", "shop2");
            m.put("json", json1);
            Log.d("json1", "" + json1);

            Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.shop.example//api/add_order.json", m, cookies, new VolleyRequest() {
                @Override
                protected void onMyResponse(String result) {

                    try {
                        UIHelper.hideDialogForLoading();
                        JSONObject object = new JSONObject(result);
                        String msg = object.optString("msg");
                        // A missing success key throws JSONException, which shows the failure
                        // toast.
                        if (object.getBoolean("success")) {
                            // Broadcasts an intent whose action is this literal string before
                            // checkout starts.
                            Intent intent2 = new Intent("刷新购物车");
                            sendBroadcast(intent2);
                            Intent intent3 = new Intent(CardShopActivity.this, Checkout_Activity.class);
                            // payAmt matches the fixed price 99 sent in the order, and the
                            // activity finishes once checkout has started.
                            intent3.putExtra("payAmt", "99");
                            intent3.putExtra("orderId", object.getString("order_id"));
                            intent3.putExtra("order_type_topay", "shop2");
                            startActivity(intent3);
                            finish();
                        } else {
                            MyToast.replaceToast(CardShopActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        UIHelper.hideDialogForLoading();
                        e.printStackTrace();
                        MyToast.replaceToast(CardShopActivity.this, "订单提交失败", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    // A network error only hides the dialog and shows no message.
                    UIHelper.hideDialogForLoading();
                }
            });

        } catch (IOException e) {
            // Reached only if building the JSON fails, in which case nothing is sent.
            UIHelper.hideDialogForLoading();
            e.printStackTrace();
        }
    }
}
