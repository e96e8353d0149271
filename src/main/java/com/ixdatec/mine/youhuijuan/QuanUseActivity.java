/*
 * Lists the stores returned for a coupon type, with pull-to-refresh and paging. onCreate reads the
 * intent extras, wires the list and pull layout, then fetches page 0. A pull resets offset and a
 * load-more raises it; each shows a loading dialog and calls GetLocationInfo.getLocation with
 * handler code 3 or 4, and handleMessage answers either code by calling feachDate. feachDate sends
 * a GET with coordinates, offset, type and childType, turns each data item into a ShopInfo
 * appended to show_list, and posts message 1 so handleMessage refreshes the adapter and ends the
 * pull. Failures go through finishFailedLoad.
 */
package com.ixdatec.mine.youhuijuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back image and as the callback of handler, so every
 * message code the screen expects is handled in one switch.
 */
public class QuanUseActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {


    private TextView text;
    private ImageView xiche_back;
    private LinearLayout scroll;
    private ShowlistAdapter adapter;
    private List<Province> allCitys;
    private PullToRefreshLayout pull;
    private PullableListView listView;
    /**
     * The one list shared by the adapter, the item click handler and the parser: feachDate clears
     * it on a refresh and appends to it on every successful page.
     */
    private List<ShopInfo> show_list;
    /**
     * Page index sent as offset, with 0 as the first page. It only changes in the pull callbacks,
     * in the empty-page check and in finishFailedLoad.
     */
    private int offset;
    /**
     * True while the current request replaces the list, false for a load-more. It starts true so
     * the first fetch from onCreate clears the list and asks for page 0.
     */
    private boolean isRefresh = true;
    private LinearLayout l;
    private LinearLayout lin_code;
    private TextView tv_code;
    private TextView tv_title;
    /**
     * type and childType are joined into the request query as given, so a missing extra is sent as
     * the text null.
     */
    private String type;
    private String childType;
    /**
     * code and name only drive the code strip at the top of the screen; they are not sent with the
     * request.
     */
    private String code;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_use);
        // initListView must run before feachDate, because it creates show_list, the adapter and
        // pull, which the fetch and its callbacks all use.
        initListView();
        initData();
        feachDate();

    }

    private void initData() {
        allCitys = new ArrayList<Province>();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        lin_code = (LinearLayout) findViewById(R.id.lin_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_title = (TextView) findViewById(R.id.tv_title);
        type = getIntent().getStringExtra("type");
        childType = getIntent().getStringExtra("childType");
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        // The code strip is shown only for a non-empty code extra; otherwise it is removed from
        // the layout and takes no space.
        if (!TextUtils.isEmpty(code)){
            lin_code.setVisibility(View.VISIBLE);
            tv_code.setText(""+code);
            tv_title.setText(""+name);
        }else{
            lin_code.setVisibility(View.GONE);
        }
        Constants.xiche_flag = 1;
        xiche_back = (ImageView) findViewById(R.id.xiche_back);
        text = (TextView) findViewById(R.id.text);
        xiche_back.setOnClickListener(this);
        scroll = (LinearLayout) findViewById(R.id.scroll);
        l = (LinearLayout) findViewById(R.id.l);
        listView = (PullableListView) findViewById(R.id.content_view);
        show_list = new ArrayList<ShopInfo>();
        // The adapter is built on show_list itself, so a position in the list view is also the
        // index into show_list in the click handler.
        adapter = new ShowlistAdapter(show_list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is ignored when Tools.isFastClick_two returns true, and without a
                // network only a toast is shown and no screen opens.
                if (!Tools.isFastClick_two()) {
                    if (!Tools.isNetworkAvailable(QuanUseActivity.this)) {
                        MyToast.replaceToast(QuanUseActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every detail extra is read from the tapped ShopInfo, so values the
                        // parser defaulted arrive as empty strings or zero.
                        Intent intent = new Intent(QuanUseActivity.this, Service_new_Activity.class);
                        intent.putExtra("shop_id", show_list.get(position).getShop_id());
                        intent.putExtra("shop_title", show_list.get(position).getShopTitle());
                        intent.putExtra("shop_lon", show_list.get(position).getLon());
                        intent.putExtra("shop_lat", show_list.get(position).getLat());
                        intent.putExtra("shop_distance", show_list.get(position).getDistance());
                        intent.putExtra("shop_buynum", show_list.get(position).getBuyNum());
                        intent.putExtra("shop_starnum", show_list.get(position).getStar_count());
                        intent.putExtra("shop_commentnum", show_list.get(position).getComment_count());
                        intent.putExtra("shop_isVip", show_list.get(position).getIs_vip());
                        intent.putExtra("shop_type", show_list.get(position).getShopType());
                        intent.putExtra("shop_img", show_list.get(position).getShowImg());
                        intent.putExtra("is4s",show_list.get(position).getIs4s());
                        intent.putExtra("brandImgUrl",show_list.get(position).getBrandImgUrl());
                        // The app-wide map gets shop_type 1 for a 4S store and 2 otherwise.
                        // toUpperCase makes the letter s case-insensitive: a level of 4s店 becomes
                        // 4S店 and gives 1, while a store with no level, typed 洗车店 by the parser,
                        // gives 2.
                        if (show_list.get(position).getShopType().toUpperCase().equals("4S店")){
                            MyApplication.getInstance().getMap().put("shop_type","1");
                        }else{
                            MyApplication.getInstance().getMap().put("shop_type","2");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        /**
         * 刷新加载
         */
        pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh restarts at page 0; the list itself is cleared later in feachDate, not
                // here.
                offset = 0;
                isRefresh = true;
                //开启loading
                UIHelper.showDialogForLoading(QuanUseActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(QuanUseActivity.this, handler, 3);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The next page is asked for before the request runs, and finishFailedLoad moves
                // it back if the request fails. Example: offset 2 becomes 3, an error returns it
                // to 2, so the next load-more asks for 3 again.
                offset++;
                isRefresh = false;
                //开启loading
                UIHelper.showDialogForLoading(QuanUseActivity.this, "正在加载...", true);
                new GetLocationInfo().getLocation(QuanUseActivity.this, handler, 4);
            }
        });
    }

    /**
     * get方式获取数据
     */
    private void feachDate() {
        String url = "";
        /**
         * 刷新加载
         */
        if (isRefresh) {
            offset = 0;
            show_list.clear();
            adapter.itemadpter(show_list);
        }
        try {
            // Constants.LONGITUDE and LATITUDE are read at call time, so the request uses whatever
            // position was stored before this call.
            url = "https://api.autohub.example//api/coupons/codeStoreList.json?lon=" + Constants.LONGITUDE + "&lat=" + Constants.LATITUDE + "&offset=" + offset + "&childType=" + childType + "&type=" + type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request parameters are rebuilt on every fetch from the cookie string saved under
        // cookie2; a missing entry passes null to SerialUtils.toMap.
        final Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        //volley Get请求数据
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    final JSONObject jsonObj = new JSONObject(response);
                    // Only a success value of "true" reaches the handler. Any other value sends
                    // nothing and ends the loading as a failure.
                    if (jsonObj.getString("success").equals("true")) {
                        // With an empty msg no items are parsed and offset is left alone, but
                        // message 1 is still sent, so the pull closes as a success with the list
                        // as it stands, which is empty after a refresh.
                        if (!Tools.isEmpty(jsonObj.getString("msg"))) {
                            JSONArray jar = jsonObj.getJSONArray("data");
                            /**
                             * 防止翻页一直没有数据，offset不能无限制累加
                             */
                            if (isRefresh == false) {
                                if (jar == null || jar.length() == 0) {
                                    offset--;
                                }
                            }
                            // Each item is parsed in its own try, so a bad item is dropped without
                            // losing the rest; a star_count that Float.parseFloat cannot read, for
                            // instance, throws and only that store is left out.
                            for (int i = 0; i < jar.length(); i++) {
                                try {
                                    JSONObject json = jar.getJSONObject(i);
                                    ShopInfo info = new ShopInfo();
                                    // Missing keys fall back to fixed defaults, mostly empty
                                    // strings, with 0 for counts such as order_count,
                                    // service_count, star_count, is_vip and is4s.
                                    if (json.has("store_name")) {
                                        info.setShopTitle(json.getString("store_name"));
                                    } else {
                                        info.setShopTitle("");
                                    }

                                    if (json.has("store_id")) {
                                        info.setShop_id(json.getString("store_id"));
                                    } else {
                                        info.setShop_id("");
                                    }
                                    if (json.has("address")) {
                                        info.setAddress(json.getString("address").replaceAll(" ", ""));
                                    } else {
                                        info.setAddress("");
                                    }
                                    if (json.has("comment_count")) {
                                        info.setComment_count(json.getString("comment_count"));
                                    } else {
                                        info.setComment_count("");
                                    }
                                    if (json.has("level")) {
                                        info.setLevel(json.getString("level"));
                                    } else {
                                        info.setLevel("");
                                    }
                                    if (json.has("level1")) {
                                        info.setLevel1(json.getString("level1"));
                                    } else {
                                        info.setLevel1("");
                                    }
                                    // The shop type reuses level; without it the store is typed
                                    // 洗车店, which the click handler maps to shop_type 2.
                                    if (json.has("level")) {
                                        info.setShopType(json.getString("level"));
                                    } else {
                                        info.setShopType("洗车店");
                                    }
                                    if (json.has("service_count")) {
                                        info.setServicenum(json.getString("service_count"));
                                    } else {
                                        info.setServicenum("0");
                                    }
                                    // The image path from the response is joined to a fixed host
                                    // prefix to form the full image address.
                                    if (json.has("avatar_img_url")) {
                                        info.setShowImg("http://api.autohub.example/" + json.getString("avatar_img_url"));
                                    } else {
                                        info.setShowImg("");
                                    }
                                    if (json.has("order_count")) {
                                        info.setBuyNum(json.getString("order_count"));
                                    } else {
                                        info.setBuyNum("0");
                                    }
                                    if (json.has("lon")) {
                                        info.setLon(json.getString("lon"));
                                    } else {
                                        info.setLon("");
                                    }
                                    if (json.has("lat")) {
                                        info.setLat(json.getString("lat"));
                                    } else {
                                        info.setLat("");
                                    }
                                    if (json.has("special_info")) {
                                        info.setDiscount(json.getString("special_info"));
                                    } else {
                                        info.setDiscount("");
                                    }
                                    // The phone number falls back from contact to contact2, then
                                    // to an empty string.
                                    if (json.has("contact")) {
                                        info.setTel(json.getString("contact"));
                                    } else if (json.has("contact2")) {
                                        info.setTel(json.getString("contact2"));
                                    } else {
                                        info.setTel("");
                                    }
                                    if (json.has("washcarprice")) {
                                        info.setWashcarprice(json.getString("washcarprice"));
                                    } else {
                                        info.setWashcarprice("");
                                    }
                                    if (json.has("baseprice")) {                            //原价
                                        info.setOld_price(json.getString("baseprice"));
                                    } else {
                                        info.setOld_price("");
                                    }
                                    if (json.has("star_count")) {
                                        info.setStar_count(Float.parseFloat(json.getString("star_count")));
                                    } else {
                                        info.setStar_count(0);
                                    }
                                    if (json.has("comment_count")) {
                                        info.setComment_count(json.getString("comment_count"));
                                    } else {
                                        info.setComment_count("0");
                                    }
                                    if (json.has("is_vip")) {
                                        info.setIs_vip(json.getInt("is_vip"));
                                    } else {
                                        info.setIs_vip(0);
                                    }
                                    if (json.has("is4s")) {
                                        info.setIs4s(json.getInt("is4s"));
                                    } else {
                                        info.setIs4s(0);
                                    }
                                    if (json.has("level1")) {
                                        info.setLevel1(json.getString("level1"));
                                    } else {
                                        info.setLevel1("");
                                    }
                                    if (json.has("stop")) {
                                        info.setStop(json.getString("stop"));
                                    } else {
                                        info.setStop("");
                                    }
                                    if (json.has("recommend")) {
                                        info.setRecommend(json.getString("recommend"));
                                    } else {
                                        info.setRecommend("");
                                    }
                                    if (json.has("distance")) {
                                        info.setDistance(json.getString("distance"));
                                    } else {
                                        info.setDistance("");
                                    }
                                    /**
                                     * 合作商家
                                     */
                                    if (json.has("partners")) {
                                        // Only the partners_id of each entry is kept. A missing or
                                        // empty array is stored as null, not as an empty list, and
                                        // an entry without partners_id throws, which drops the
                                        // whole store.
                                        JSONArray partners = json.getJSONArray("partners");
                                        if (partners == null || partners.length() == 0) {
                                            info.setPartners(null);
                                        } else {
                                            List<String> partList = new ArrayList<String>();
                                            for (int j = 0; j < partners.length(); j++) {
                                                JSONObject json_2 = partners.getJSONObject(j);
                                                partList.add(json_2.getString("partners_id"));
                                            }
                                            info.setPartners(partList);
                                        }

                                    } else {
                                        info.setPartners(null);
                                    }
                                    show_list.add(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The message carries show_list itself, so the adapter gets back the same
                        // list it was built on, now holding the new items.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = show_list;
                        handler.sendMessage(msg);
                    } else {
                        finishFailedLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishFailedLoad();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a transport error the pull closes as failed and an error view is shown inside
                // the l container.
                finishFailedLoad();
                /**
                 * 加载失败时的view
                 */
                ErrorDialog.showErrorView(QuanUseActivity.this, l, new ErrorInterface() {
                    @Override
                    public void toLoadAgain() {
                        // Retry calls feachDate directly with the current offset and isRefresh,
                        // with no new location lookup and no loading dialog.
                        feachDate();
                    }

                    @Override
                    public void toFinish() {
                    }
                });
            }
        });

    }


    /**
     * Ends a failed load: the pull finishes with code 1 (the success path uses 0), and a failed
     * load-more moves offset back so the page is not counted as loaded.
     */
    private void finishFailedLoad() {
        UIHelper.hideDialogForLoading();
        pull.refreshFinish(PullToRefreshLayout.FAIL);
        if (!isRefresh) {
            offset--;
        }
    }

    /**
     * Created when the activity object is constructed, bound to that thread's looper with this
     * activity as its callback, so handleMessage below receives every message sent to it.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //关闭loading
                UIHelper.hideDialogForLoading();
                // msg.obj is cast back to the list set in feachDate; only message 1 carries a
                // list.
                List<ShopInfo> list2 = (List<ShopInfo>) msg.obj;
                adapter.itemadpter(list2);
                //收起
                pull.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;
            // Codes 3 and 4 are the ones passed to GetLocationInfo.getLocation by refresh and
            // load-more. Both fetch the same way, since isRefresh and offset were already set by
            // the pull callback.
            case 3:
                //数据请求
                feachDate();
                break;
            case 4:
                //加载更多请求
                feachDate();
                break;
        }
        // Returning false lets Handler run its own handleMessage as well after this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; item taps go through the list's
        // own listener.
        switch (v.getId()) {

            case R.id.xiche_back:
                finish();
                break;

        }

    }






}
