/*
 * Shows the signed-in user's gift packages in a list and lets them open coupons, give away wash
 * cards, or activate or give away VIP cards. initData fetches the list with a cookie-authenticated
 * Volley GET and posts the JSON to mHandler as message 0, which refills giftList and installs a
 * new GiftAdapter. A tap branches on gift_type; giving first asks the server for a time token,
 * then mHandler message 1 (VIP) or 2 (wash card) opens a ShareSDK panel whose links embed that
 * token and the customer id. The panel's own friend entry collects a mobile number and sends a
 * donate request, and any successful server reply is fed back through message 0 to rebuild the
 * list. giftList is the shared state, and positions captured at tap time index into it.
 */
package com.ixdatec.mine.mygift.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.GiftInfo;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.duihuan.AddchongActivity;
import com.ixdatec.mine.mygift.adapter.GiftAdapter;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.youhuijuan.YouhuiInterface;
import com.ixdatec.mine.youhuijuan.YouhuiquanActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼包界面
 */
public class MyGiftActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_backimg;// 返回
    private TextView tv_giving;// 赠送
    private LinearLayout ll_beijin;// 背景
    private MyListView lv_libao;// 展示礼包的列表
    private TextView tv_duihuan;// 兑换车卡
    private ImageView iv_biaoti;// 标题
    /**
     * Decoded in initView for the background of ll_beijin and kept here only so onDestroy can
     * recycle it.
     */
    private Bitmap bitmap;

    /**
     * Rows in server order; adapter positions and the positions captured by the share and donate
     * callbacks index into whatever this list holds when they run.
     */
    private ArrayList<GiftInfo> giftList = new ArrayList<GiftInfo>();// 存放礼品信息列表
    /**
     * Replaced by a new instance on every message 0 rather than being notified of changes.
     */
    private GiftAdapter adapter;

    /**
     * Created during field initialisation on the main thread, so it is bound to the main Looper
     * and every case runs on the UI thread. It handles message 0 (a JSON reply carrying a "data"
     * array), 1 (VIP share data from givingVip) and 2 (wash card share data from givingCard).
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The sender is one of initData, activite or a donate reply, and each passes
                    // its whole JSONObject. Every element of "data" must carry all five string
                    // keys; a missing key throws inside the loop after the list was cleared, so
                    // the list is left partly filled and the adapter is not replaced.
                    JSONObject obj = (JSONObject) msg.obj;
                    if (giftList != null) {
                        giftList.clear();
                    }
                    try {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GiftInfo giftInfo = new GiftInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            giftInfo.setGift_id(jsonObject
                                    .getString("gift_id"));
                            giftInfo.setGift_img_url(jsonObject
                                    .getString("gift_img_url"));
                            giftInfo.setGift_name(jsonObject
                                    .getString("gift_name"));
                            // Kept as a string; selectCount parses it with Integer.parseInt to cap
                            // the wash card count.
                            giftInfo.setGift_count(jsonObject.getString("gift_count"));

                            // Drives the branch in onItemClick: "0" coupon, "1" wash card, "2" VIP
                            // card.
                            giftInfo.setGift_type(jsonObject.getString("gift_type"));
                            giftList.add(giftInfo);

                        }
                        adapter = new GiftAdapter(
                                MyGiftActivity.this, giftList);
                        // onDestroy nulls lv_libao, so a reply that arrives after the screen is
                        // gone skips setAdapter.
                        if (lv_libao != null) {
                            lv_libao.setAdapter(adapter);
                        }

                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://分享转赠的VIP卡
                    // Built by givingVip with keys "time" (server token) and "position" (autoboxed
                    // Integer, unboxed by the cast below).
                    ArrayMap<String, Object> map = (ArrayMap<String, Object>) msg.obj;
                    final String time = (String) map.get("time");
                    final int position = (int) map.get("position");
                    final OnekeyShare oks = new OnekeyShare();
                    // Only when the chosen platform is Sina Weibo is the text replaced by the
                    // message with the donate link appended; other platforms get the link through
                    // setTitleUrl and setUrl.
                    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            if (SinaWeibo.NAME.equals(platform.getName())) {
                                paramsToShare.setText("注册示例汽车APP，立即获得388元养车大礼包" +
                                        "http://wap.carservice.example" + "/wap/member/" + time +
                                        "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                            }
                        }
                    });

                    // Uses the row at the position tapped before the token request; if the list
                    // was rebuilt in the meantime, this reads the current row at that index.
                    oks.setTitle(giftList.get(position).getGift_name());
                    oks.setText("注册示例汽车APP，立即获得388元养车大礼包");
                    // Link layout is /wap/member/{time}/{cust_id}/donate.htm, e.g. time "T1" and
                    // cust_id "42" give .../wap/member/T1/42/donate.htm; setUrl below repeats the
                    // same link.
                    oks.setTitleUrl("http://wap.carservice.example/" + "wap/member/" + time +
                            "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                    oks.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");
                    oks.setUrl("http://wap.carservice.example/" + "wap/member/" + time +
                            "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                    // Adds a custom entry to the share panel. Tapping it opens the app's giving
                    // dialog instead of a third-party platform, and confirm receives the typed
                    // mobile number as str.
                    oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.applogo),
                            "示例汽车好友", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDiaLog.getInstens().showGivingDiaLog(MyGiftActivity.this,
                                            new YouhuiInterface() {
                                                @Override
                                                public void confirm(String str, Object obj) {
                                                    // The saved cookie string under "cookie2" is turned
                                                    // into a header map by SerialUtils.toMap; getString
                                                    // returns null when nothing was saved.
                                                    Map<String, String> mMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                                                    // Both values go through encodeQueryValue, so a
                                                    // number typed as "+86 138" is sent as "%2B86+138"
                                                    // rather than breaking the query.
                                                    String url = "https://api.carservice.example/" + "/api/coupons/donate.json?mobile=" + encodeQueryValue(str)
                                                            + "&gift_id=" + encodeQueryValue(giftList.get(position).getGift_id());
                                                    VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, mMap, new VolleyRequest() {
                                                        @Override
                                                        protected void onMyErrorResponse(VolleyError arg0) {
                                                            Toast.makeText(MyGiftActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        protected void onMyResponse(String string) {
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(
                                                                        string);
                                                                // On success the reply is routed to message 0, so
                                                                // the list is rebuilt from the reply's own "data"
                                                                // array; the server's "msg" is toasted in both
                                                                // branches.
                                                                if (jsonObject.getBoolean("success")) {// 成功
                                                                    Message msg = Message
                                                                            .obtain();
                                                                    msg.what = 0;
                                                                    msg.obj = jsonObject;
                                                                    mHandler.sendMessage(msg);

                                                                    Toast.makeText(MyGiftActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(MyGiftActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    });

                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                }
                            });
                    oks.show(MyGiftActivity.this);
                    break;
                case 2://分享转赠的洗车卡
                    // Built by givingCard; besides "time" and "position" it carries "count", the
                    // chosen number as a String.
                    ArrayMap<String, Object> card_map = (ArrayMap<String, Object>) msg.obj;
                    final String card_time = (String) card_map.get("time");
                    final String count = (String) card_map.get("count");
                    final int card_position = (int) card_map.get("position");
                    final OnekeyShare oks_card = new OnekeyShare();
                    oks_card.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            if (SinaWeibo.NAME.equals(platform.getName())) {
                                paramsToShare.setText("注册示例汽车APP，立即获得388元养车大礼包" +
                                        "http://wap.carservice.example" + "/wap/washcard/" + card_time +
                                        "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                            }
                        }
                    });

                    // The title comes from the row at the captured position, looked up only when
                    // the panel is built.
                    oks_card.setTitle(giftList.get(card_position).getGift_name());
                    oks_card.setText("注册示例汽车APP，立即获得388元养车大礼包");
                    // Same link scheme as the VIP branch but under /wap/washcard/, e.g.
                    // .../wap/washcard/T1/42/donate.htm.
                    oks_card.setTitleUrl("http://wap.carservice.example/" + "wap/washcard/" + card_time +
                            "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                    oks_card.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");
                    oks_card.setUrl("http://wap.carservice.example/" + "wap/washcard/" + card_time +
                            "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                    // As in the VIP branch, this entry leads to the giving dialog, which supplies
                    // the recipient's mobile number as str.
                    oks_card.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.applogo),
                            "示例汽车好友", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDiaLog.getInstens().showGivingDiaLog(MyGiftActivity.this, new YouhuiInterface() {
                                        @Override
                                        public void confirm(String str, Object obj) {
                                            Map<String, String> mMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                                            // Differs from the VIP donate request only by the
                                            // extra num parameter, which passes on the count
                                            // chosen in selectCount.
                                            final String url = "https://api.carservice.example/" + "/api/coupons/donate.json?mobile=" + encodeQueryValue(str)
                                                    + "&gift_id=" + encodeQueryValue(giftList.get(card_position).getGift_id())
                                                    + "&num=" + encodeQueryValue(count);
                                            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, mMap, new VolleyRequest() {
                                                @Override
                                                protected void onMyErrorResponse(VolleyError arg0) {
                                                    Toast.makeText(MyGiftActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                protected void onMyResponse(String string) {
                                                    try {

                                                        JSONObject jsonObject = new JSONObject(
                                                                string);
                                                        if (jsonObject.getBoolean("success")) {// 成功
                                                            Message msg = Message.obtain();
                                                            msg.what = 0;
                                                            msg.obj = jsonObject;
                                                            mHandler.sendMessage(msg);

                                                            Toast.makeText(MyGiftActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(MyGiftActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e) {
                                                        // Here a reply that cannot be parsed also shows the
                                                        // failure toast, whereas the VIP branch only logs
                                                        // it.
                                                        Toast.makeText(MyGiftActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });

                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });

                                }
                            });
                    oks_card.show(MyGiftActivity.this);
                    break;
            }
        }
    };

    /**
     * String.valueOf turns a null argument into the four letters "null", so null is sent as that
     * text. UTF-8 is a charset every Java platform must support, so the checked exception is
     * rethrown unchecked rather than declared.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the layout is set; only the callbacks in initData hide it.
        UIHelper.showDialogForLoading(MyGiftActivity.this, "", true);
        setContentView(R.layout.activity_mygift);
        // A shared static flag, cleared on each creation so a value set earlier does not carry
        // into this screen.
        Constants.DUI_SUCCESS = false;
        // initView must come first, because the reply handlers in initData touch tv_duihuan and
        // lv_libao.
        initView();
        initData();

    }

    private void initView() {
        //兑换车卡
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
        tv_duihuan.setOnClickListener(this);

        // 礼包列表
        lv_libao = (MyListView) findViewById(R.id.lv_libao);
        ll_beijin = (LinearLayout) findViewById(R.id.ll_beijin);
        // Loaded into the field rather than a local so onDestroy can recycle it.
        bitmap = ReadBitmap.readBitMap(MyGiftActivity.this, R.drawable.icon_beijing);
        // Uses the deprecated setter, hence the suppression on the drawable declaration.
        @SuppressWarnings("deprecation")
        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
        ll_beijin.setBackgroundDrawable(background);
        iv_biaoti = (ImageView) findViewById(R.id.iv_biaoti);
        // 加载图片
        ImageLoaderUtils.setImageRequest_local(MyGiftActivity.this, R.drawable.pic_biaoti, iv_biaoti);
        // 返回
        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(this);
        // 赠送
        tv_giving = (TextView) findViewById(R.id.tv_giving);
        tv_giving.setOnClickListener(this);
        lv_libao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // A null gift_type would throw here; any value other than "0", "1" or "2" makes
                // the tap do nothing.
                String type = giftList.get(position).getGift_type();
                if (type.equals("0")) { //普通礼品--优惠券
                    // Coupons are shown on their own screen, given the gift id and name through
                    // the extras "MyGift_Type" and "MyGift_Name".
                    Intent intent = new Intent(MyGiftActivity.this, YouhuiquanActivity.class);
                    intent.putExtra("MyGift_Type", giftList.get(position).getGift_id());
                    intent.putExtra("MyGift_Name", giftList.get(position).getGift_name());
                    startActivity(intent);
                } else if (type.equals("1")) { //洗车卡
                    //选择转赠数量
                    selectCount(position);
                } else if (type.equals("2")) {//vip卡
                    // The VIP dialog decides between activate and give; see selectVip.
                    selectVip(position);//激活或转赠
                }
            }


        });
    }

    /**
     * Loads the package list. A successful reply goes to mHandler as message 0; an unsuccessful
     * one only reveals the exchange button; a network error hides the loader and toasts; a
     * malformed reply is only logged. It is called from onCreate and again after a successful
     * exchange.
     */
    private void initData() {

        //获取cookie
        Map<String, String> mMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example/"
                + "/api/gift/package_gift.json",mMap, new VolleyRequest() {

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(MyGiftActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                try {
                    // Hiding first means the loader closes even if the reply cannot be parsed.
                    UIHelper.hideDialogForLoading();
                    final JSONObject jsonObject = new JSONObject(response);
                    //判断是否成功
                    if (jsonObject.getBoolean("success")) {
                        //成功,显示列表

                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = jsonObject;
                        mHandler.sendMessage(msg);
                    } else {
                        // Shown when the server reports failure, for instance when there is no
                        // package to list; onActivityResult hides it again after an exchange.
                        tv_duihuan.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The dialog's upper bound is gift_count parsed as an int; a non-numeric count throws
     * NumberFormatException before the dialog opens. confirm receives the chosen count in obj,
     * which is passed on as a string.
     */
    private void selectCount(final int position) {
        MyDiaLog.getInstens().showSuperCarCountDiaLog(MyGiftActivity.this,
                Integer.parseInt(giftList.get(position).getGift_count()), new YouhuiInterface() {
                    @Override
                    public void confirm(String str, Object obj) {
                        //转赠选定数量的洗车卡
                        givingCard(position, obj.toString());
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Step one of giving wash cards: POSTs gift_id and num to get_mi, and on success hands the
     * returned "time" token, the position and the count to mHandler as message 2, which builds the
     * share panel. The donate request itself is only sent later, from that panel.
     */
    private void givingCard(final int position, final String count) {
        UIHelper.showDialogForLoading(MyGiftActivity.this, "", true);
        //获取cookie
        Map<String, String> mMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("gift_id", giftList.get(position).getGift_id());
        maps.put("num", count);
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example/" + "/api/coupons/get_mi.json", maps, mMap, new VolleyRequest() {

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(MyGiftActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    //判断是否成功
                    if (obj.getBoolean("success")) {
                        // A reply without "time" throws here and is only logged; the loader was
                        // already hidden above.
                        String time = obj.getString("time");
                        //传递分享所需的时间、位置和份数
                        ArrayMap<String, Object> time_map = new ArrayMap<>();
                        time_map.put("time", time);
                        time_map.put("position", position);
                        time_map.put("count", count);
                        Message msg = Message.obtain();
                        msg.obj = time_map;
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    } else {
                        // The server's reason is shown in a dialog rather than a toast.
                        MyDiaLog.getInstens().showHintDiaLog(MyGiftActivity.this, obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * confirm receives the chosen action as obj, compared against the labels 激活 (activate) and 转赠
     * (give); any other value does nothing.
     */
    private void selectVip(final int position) {
        MyDiaLog.getInstens().showVipDiaLog(MyGiftActivity.this,
                new YouhuiInterface() {
                    @Override
                    public void confirm(String str, Object obj) {
                        //激活或转赠动作
                        if (obj.equals("激活")) {
                            activite(position);

                        } else if (obj.equals("转赠")) {
                            givingVip(position);
                        }

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Activates a VIP card with a cookie GET carrying gift_id and no loading dialog. A success
     * shows the server message and rebuilds the list from the reply through message 0; a failure
     * shows the message only.
     */
    private void activite(final int position) {
        //获取cookie
        Map<String, String> mMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String url = "https://api.carservice.example/" + "/api/coupons/activate.json?&gift_id="
                + giftList.get(position).getGift_id();
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, mMap, new VolleyRequest() {

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {

            }

            @Override
            protected void onMyResponse(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            string);
                    if (jsonObject.getBoolean("success")) {// 成功
                        // The hint dialog opens before the refresh message is posted; the list
                        // rebuild runs later on the main thread.
                        MyDiaLog.getInstens().showHintDiaLog(MyGiftActivity.this, jsonObject.getString("msg"));
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = jsonObject;
                        mHandler.sendMessage(msg);
                    } else {
                        MyDiaLog.getInstens().showHintDiaLog(MyGiftActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same two-step flow as givingCard without a count: get_mi returns a token, and message 1
     * opens the VIP share panel.
     */
    private void givingVip(final int position) {
        UIHelper.showDialogForLoading(MyGiftActivity.this, "", true);
        //获取cookie
        Map<String, String> mMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        ArrayMap<String, String> maps = new ArrayMap<>();
        // Only gift_id is sent; unlike wash cards, a VIP card is given as a whole.
        maps.put("gift_id", giftList.get(position).getGift_id());
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example/" + "/api/coupons/get_mi.json", maps, mMap, new VolleyRequest() {

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(MyGiftActivity.this, "赠送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    //判断是否成功
                    if (obj.getBoolean("success")) {
                        String time = obj.getString("time");
                        //传递分享所需的时间和位置
                        ArrayMap<String, Object> time_map = new ArrayMap<>();
                        time_map.put("time", time);
                        time_map.put("position", position);
                        Message msg = Message.obtain();
                        msg.obj = time_map;
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {
                        // Shows the server's reason, as in the wash card path.
                        MyDiaLog.getInstens().showHintDiaLog(MyGiftActivity.this, obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Dispatches the three clickable header views registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backimg:
                finish();
                break;
            case R.id.tv_giving:
                Intent intent3 = new Intent(MyGiftActivity.this, GivingGiftActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_duihuan://兑换车卡界面
                Intent intent = new Intent(MyGiftActivity.this,
                        AddchongActivity.class);
                // Request code 111 pairs with the check in onActivityResult.
                startActivityForResult(intent, 111);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1234 from the exchange screen counts as a completed exchange; any other
        // result leaves the screen unchanged.
        if (requestCode == 111 && resultCode == 1234) {
            tv_duihuan.setVisibility(View.GONE);
            // Reloads the list; no loader is shown here, since onCreate is the only place that
            // opens it for this request.
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the background bitmap and clears the field so it is not recycled twice.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // Clearing the views lets the null check in message 0 skip a reply that arrives after
        // destruction.
        iv_biaoti = null;
        ll_beijin = null;
        lv_libao = null;
        super.onDestroy();
    }


}
