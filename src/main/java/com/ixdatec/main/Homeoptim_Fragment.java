/*
 * Drives the home tab: a pull-to-refresh news list under a header that holds an image carousel and
 * service shortcuts, plus a QR scan entry. The steps are chained through one Handler. The news
 * response, or its failure, posts 2, which requests the carousel images. Their success posts 0,
 * which fills the carousel. Parsed news arrives as 1, and a scan result arrives as 3 and is looked
 * up as a store. The two booking shortcuts share one pattern: require login, fetch the user's cars
 * with stored cookies, then open the service screen for the default car or a car picker.
 */
package com.ixdatec.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Zixun;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.ddby.Ddby_Server_Activity;
import com.ixdatec.main.smby.Smby_Server_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.ShowlistActivity;
import com.ixdatec.mine.addoil.AddOilActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.utils.HomeListener;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageCycleView1;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.ixdatec.zixun.ZixunAdapter1;
import com.ixdatec.zixun.ZixunWebViewActivity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header shortcuts and the toolbar icons, and as the
 * Handler.Callback for mhandler, so every message posted by the network callbacks ends up in
 * handleMessage.
 */
public class Homeoptim_Fragment extends Fragment implements View.OnClickListener, Handler.Callback {
    private ImageCycleView1 mAdView;
    /**
     * Carousel image URLs, kept index-aligned with lun_list, so carousel position N maps to
     * lun_list entry N.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();
    private ZixunAdapter1 adapter;
    /**
     * Items the list currently shows; onItemClick reads them with a one-slot offset for the
     * header, so this must be replaced whenever the adapter gets new data, as handleMessage case 1
     * and the refresh callback do.
     */
    private List<Zixun> zicuns;
    private LinearLayout ll_gotosmby;
    private PullableListView home_list;
    private LinearLayout la_xicar;
    private LinearLayout la_oil;
    private LinearLayout la_vip;
    private LinearLayout ll_ddby;
    private RelativeLayout re_home;
    private ImageView image;
    private ProgressDialog login_pd;
    private ImageView iv_saoma;
    private LinearLayout ll_tuisong;
    /**
     * Assigned in initView; every network callback in this class reports back through it.
     */
    private Handler mhandler;
    /**
     * Link target for each carousel image, or null where the image has no img_href. The same list
     * object is stored under "lun_list" in the application map, where the carousel click handler
     * reads it back.
     */
    private List<String> lun_list;
    private MainActivity.MyOnTouchListener myOnTouchListener;
    /**
     * Set only while the finger drags the list, so onScroll ignores position changes during a
     * fling or at rest.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * First visible position at the last detected direction change; onScroll compares against it
     * to tell upward from downward scrolling.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View optim_view = inflater.inflate(R.layout.homeoptim_fragment, container, false);
        // featch runs before initView assigns mhandler, and its callbacks post through mhandler,
        // so they rely on being delivered after onCreateView has returned.
        featch();
        initView(optim_view);
        return optim_view;
    }


    //首页资讯列表
    private void featch() {
        // Tagged "zixun" so that onDestroy can cancel the request if the fragment goes away first.
        VolleyRequestUtil.RequestGet(getActivity(), "https://api.carservice.example/api/news_list.json", "zixun", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Posting 2 first starts the carousel request as soon as the news response
                // arrives, whether or not the parsing below succeeds; the error path posts the
                // same message, so the images are always requested after the news call ends.
                mhandler.sendEmptyMessage(2);
                JSONObject object = null;
                try {
                    List<Zixun> list = new ArrayList<>();
                    object = new JSONObject(result);
                    JSONArray newslist = object.getJSONArray("newslist");
                    for (int i = 0; i < newslist.length(); i++) {
                        // Each item is parsed in its own try, so an item missing title, created_at
                        // or url is dropped while the others are kept.
                        try {
                            Zixun zixun = new Zixun();
                            JSONObject jsonObject = newslist.getJSONObject(i);
                            zixun.setZixun_title(jsonObject.getString("title"));
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                            // created_at is read as epoch milliseconds and shown as a calendar
                            // date in the device's time zone.
                            Date date = new Date(new Timestamp(jsonObject.getLong("created_at")).getTime());
                            zixun.setZixun_time("" + formatter.format(date));
                            // Optional fields get defaults: a missing view count shows "0", a
                            // missing image path leaves the image URL empty, and a present path is
                            // prefixed with the API host.
                            if (jsonObject.has("browse_number")) {
                                zixun.setZixun_num("" + jsonObject.getInt("browse_number"));
                            } else {
                                zixun.setZixun_num("0");
                            }
                            if (jsonObject.has("news_img_url")) {
                                zixun.setZixun_imageurl("http://api.carservice.example" + jsonObject.getString("news_img_url"));
                            } else {
                                zixun.setZixun_imageurl("");
                            }
                            zixun.setZixun_wap(jsonObject.getString("url"));
                            list.add(zixun);
                        } catch (Exception e) {

                        }

                    }
                    // If no item survived parsing, nothing is posted and the adapter keeps
                    // whatever it showed before.
                    if (list.size() == 0 || list == null) {

                    } else {
                        // The list travels as message 1 so that handleMessage swaps it into the
                        // adapter and into zicuns together.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = list;
                        mhandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or has no "newslist" array; the list on
                    // screen stays unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                mhandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Builds the list with its header, wires every listener and publishes the shared state to the
     * application map; the whole setup sits in one try, so a failure part-way leaves the later
     * steps undone.
     */
    private void initView(View optim_view) {
        try {
            // The Handler(Callback) constructor binds to the current thread's Looper, and this
            // runs on the main thread, so handleMessage can touch views directly.
            mhandler = new Handler(this);
            // The header is inflated from its own layout, and initChild binds its widgets; this
            // must happen before the listener calls below, which use those fields.
            View view = getActivity().getLayoutInflater().inflate(R.layout.home_child, null);
            initChild(view);
            //初始化列表
            home_list = (PullableListView) optim_view.findViewById(R.id.pull_list);
            // The header is added before setAdapter, which older ListView versions require; it
            // takes position 0 and shifts every news item down by one.
            home_list.addHeaderView(view);
            re_home = (RelativeLayout) optim_view.findViewById(R.id.re_home);
            image = (ImageView) optim_view.findViewById(R.id.to_top);
            image.setOnClickListener(this);
            iv_saoma = (ImageView) optim_view.findViewById(R.id.iv_saoma);
            iv_saoma.setOnClickListener(this);
            zicuns = new ArrayList<Zixun>();
            lun_list = new ArrayList<String>();
            // The empty link list is published now, so a carousel click finds a list even before
            // any images have loaded.
            MyApplication.getInstance().getMap().put("lun_list", lun_list);

            // The adapter and zicuns start out sharing the same list object.
            adapter = new ZixunAdapter1(zicuns, getActivity());
            //加油按钮的监听
            la_oil.setOnClickListener(Homeoptim_Fragment.this);
            //开启轮播图

            mAdView.setImageResources(mImageUrl, mAdCycleViewListener);

            //点击上门的监听
            ll_gotosmby.setOnClickListener(this);
            la_xicar.setOnClickListener(this);
            ll_ddby.setOnClickListener(this);
            //会员充值
            la_vip.setOnClickListener(this);
            MyApplication.getInstance().getMap().put("tab1", login_pd);
            //加载资讯列表
            home_list.setAdapter(adapter);
            MyApplication.getInstance().getMap().put("tab1", login_pd);
            PullToRefreshLayout view2 = (PullToRefreshLayout) optim_view.findViewById(R.id.pull_view);
            // The refresh listener receives the carousel, its URL list, the adapter and zicuns so
            // it can reload them; its GetDate callback hands back the new list so that item clicks
            // index the refreshed data.
            view2.setOnRefreshListener(new HomeListener(getActivity(), mAdView, mImageUrl, mAdCycleViewListener, adapter, zicuns, new HomeListener.GetDate() {
                @Override
                public void getData(List<Zixun> mzixuns) {
                    zicuns = mzixuns;
                }
            }));

            home_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                }
            });
            //ListView的子条目的点击事件
            home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 第0项是轮播头部
                    if (position == 0) {
                        return;
                    }
                    // Position 0 is the header, so list position 3 opens zicuns.get(2); the URL,
                    // title and image of that item go to the web view screen.
                    Intent intent = new Intent(getActivity(), ZixunWebViewActivity.class);
                    intent.putExtra("url", zicuns.get(position - 1).getZixun_wap());
                    intent.putExtra("title", zicuns.get(position - 1).getZixun_title());
                    intent.putExtra("img_url", zicuns.get(position - 1).getZixun_imageurl());
                    startActivity(intent);
                }
            });
            // 监听滚动的方向
            home_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only the idle state updates the back-to-top button here; the touch and fling
                    // states just set scrollFlag for onScroll.
                    switch (scrollState) {
                        // 当不滚动时
                        case SCROLL_STATE_IDLE: {
                            scrollFlag = false;
                            // The hide check runs second, so when the whole list fits on screen
                            // (last item visible and first position 0) the button ends up hidden.
                            if (home_list.getLastVisiblePosition() == home_list.getCount() - 1) {
                                image.setVisibility(View.VISIBLE);
                            }
                            if (home_list.getFirstVisiblePosition() == 0) {
                                image.setVisibility(View.GONE);
                            }
                            break;
                        }

                        case SCROLL_STATE_TOUCH_SCROLL: {
                            scrollFlag = true;
                            break;
                        }

                        case SCROLL_STATE_FLING: {
                            scrollFlag = false;
                            break;
                        }
                        default:
                            break;
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Direction is tracked only while dragging and when ScreenUtil reports the
                    // list's bottom at or beyond the screen height. For example, a first visible
                    // item going from 4 to 5 shows the button, and going from 5 to 3 hides it.
                    if (scrollFlag && ScreenUtil.getScreenViewBottomHeight(home_list) >= ScreenUtil.getScreenHeight(getActivity())) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            // 上滑
                            image.setVisibility(View.VISIBLE);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {
                            // 下滑
                            image.setVisibility(View.GONE);
                        } else {
                            // An unchanged first position returns early, so
                            // lastVisibleItemPosition is updated only on an actual move.
                            return;
                        }
                        lastVisibleItemPosition = firstVisibleItem;

                    }
                }

            });
            myOnTouchListener = new MainActivity.MyOnTouchListener() {
                @Override
                public boolean onTouch(MotionEvent ev) {
                    // Pull-to-refresh is turned off for touches above the carousel bottom plus a
                    // quarter of it; with a bottom of 400 the limit is 500, so a touch at y=450
                    // disables pulling and a touch at y=520 enables it.
                    if (ev.getY() < (mAdView.getBottom() + (mAdView.getBottom() / 4))) {
                        home_list.isPull = false;
                    } else {
                        home_list.isPull = true;
                    }
                    // Returning false leaves the event unconsumed, so normal touch handling
                    // continues.
                    return false;
                }
            };

            ((MainActivity) getActivity()).myOnTouchListener = myOnTouchListener;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds the header widgets from the separately inflated home_child view; these fields stay
     * null until this runs.
     */
    private void initChild(View view) {
        ll_gotosmby = (LinearLayout) view.findViewById(R.id.ll_gotosmby);
        la_xicar = (LinearLayout) view.findViewById(R.id.la_xicar);
        ll_ddby = (LinearLayout) view.findViewById(R.id.ll_ddby);
        mAdView = (ImageCycleView1) view.findViewById(R.id.ad_view);
        la_oil = (LinearLayout) view.findViewById(R.id.la_oil);
        la_vip = (LinearLayout) view.findViewById(R.id.la_vip);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Oil and wash are guarded by Tools.isFastClick_two against repeated launches from rapid
        // taps; the two booking shortcuts first check the network because they start with a
        // car-list request.
        switch (v.getId()) {
            case R.id.la_vip:
                intent = new Intent(getActivity(), AddVipActivity.class);
                startActivity(intent);
                break;
            case R.id.la_oil:
                if (!Tools.isFastClick_two()) {
                    intent = new Intent(getActivity(), AddOilActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.to_top:
                home_list.smoothScrollToPosition(0);
                break;
            case R.id.la_xicar:
                if (!Tools.isFastClick_two()) {
                    intent = new Intent(getActivity(), ShowlistActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ddby:
                if (Tools.isNetworkAvailable(getActivity())) {
                    getDate_Dd();
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用,请连接网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_gotosmby:
                if (Tools.isNetworkAvailable(getActivity())) {
                    getDate();
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用,请连接网络", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_saoma:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MipcaActivityCapture.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The scanner is started with request code 1, which onActivityResult turns into
                // handleMessage case 3; FLAG_ACTIVITY_CLEAR_TOP makes an existing scanner instance
                // come to the front with any activities above it removed.
                startActivityForResult(intent1, 1);

                break;
        }
    }

    //接收返回的信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner and request code 2 is the car picker opened by getDate or
        // getDate_Dd; nothing happens when no data intent came back.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    System.out.println("返回的信息是：" + bundle.getString("result"));
                    // The scanned text is passed on unchanged as message 3, where it is requested
                    // as a URL.
                    String result = bundle.getString("result");
                    Message message = new Message();
                    message.what = 3;
                    message.obj = result;
                    mhandler.sendMessage(message);
                }
                break;
            //接收Mycar返回是数据
            case 2:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The picked car's fields are forwarded to Smby_Server_Activity under the same
                    // extra keys that getDate uses for the default car.
                    Intent intent_ll_gotosmby = new Intent(getActivity(), Smby_Server_Activity.class);
                    intent_ll_gotosmby.putExtra("spec_id", bundle.getString("spec_id"));
                    intent_ll_gotosmby.putExtra("cust_car_id", bundle.getString("cust_car_id"));
                    intent_ll_gotosmby.putExtra("serie_name", bundle.getString("serie_name"));
                    intent_ll_gotosmby.putExtra("brand_name", bundle.getString("brand_name"));
                    intent_ll_gotosmby.putExtra("level2", bundle.getString("level2"));
                    intent_ll_gotosmby.putExtra("level1", bundle.getString("level1"));
                    intent_ll_gotosmby.putExtra("plate_num", bundle.getString("plate_num"));
                    System.out.println("车辆回调的数据是2：" + bundle.getString("carNume"));
                    startActivity(intent_ll_gotosmby);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel rotates only while the fragment is resumed; onPause and onDestroy call
        // pushImageCycle on it.
        mAdView.startImageCycle();

    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.pushImageCycle();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.pushImageCycle();
        // These tags match every request this class queues: "aaa" carousel images, "ccc" and "ddd"
        // the two car-list lookups, "zixun" news and "erweima" the scan lookup. A new request
        // needs its tag added here to be cancelled with the fragment.
        MyApplication.mQueue.cancelAll("aaa");
        MyApplication.mQueue.cancelAll("ccc");
        MyApplication.mQueue.cancelAll("ddd");
        MyApplication.mQueue.cancelAll("zixun");
        MyApplication.mQueue.cancelAll("erweima");

    }


    //接收message
    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 0 parses carousel data, 1 installs a news list, 2 requests carousel data,
        // and 3 looks up a scanned store.
        switch (msg.what) {
            case 0:
                String jsonstr = (String) msg.obj;
                Log.i("jsonstrsss", jsonstr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    JSONArray ja = jsonObject.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        // Entries with an empty img_url are skipped entirely, and kept ones add
                        // their href or null, so the two lists stay aligned. For example, entries
                        // [image with href, empty image, image without href] give two URLs and the
                        // links [href, null].
                        if (ja.getJSONObject(i).getString("img_url") == null || ja.getJSONObject(i).getString("img_url").equals("")) {

                        } else {
                            mImageUrl.add("http://api.carservice.example" + ja.getJSONObject(i).getString("img_url"));
                            if (!ja.getJSONObject(i).isNull("img_href")) {
                                lun_list.add(ja.getJSONObject(i).getString("img_href"));
                            } else {
                                lun_list.add(null);
                            }
                        }
                        // Re-stores the same list object that carousel clicks read back from the
                        // application map.
                        MyApplication.getInstance().getMap().put("lun_list", lun_list);
                    }

                } catch (JSONException e) {
                    // A JSONException stops parsing early, but the carousel below is still reset
                    // with whatever entries were added.
                    e.printStackTrace();
                }
                mAdView.setImageResources(mImageUrl, mAdCycleViewListener);

                break;
            case 1:
                // Message 1 carries the list parsed in featch; zicuns is replaced together with
                // the adapter so that click positions match the list on screen, and the list is
                // also stored under "zicuns".
                List<Zixun> list_1 = (List<Zixun>) msg.obj;
                adapter.updateListView(list_1);
                zicuns = list_1;
                MyApplication.getInstance().getMap().put("zicuns", list_1);
                break;
            case 2:
                String url = MyApplication.urlAPI + "api/home_img.json";
                // Tagged "aaa"; only a body whose msg is "success" is forwarded as message 0, and
                // errors are ignored, which leaves the carousel as it was.
                VolleyRequestUtil.RequestGet(getActivity(), url, "aaa", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Message ms = new Message();
                        ms.what = 0;
                        ms.obj = result;
                        try {
                            if (new JSONObject(result).getString("msg").equals("success")) {
                                mhandler.sendMessage(ms);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
                break;
            case 3:
                // Message 3 carries the scanned text from onActivityResult, which is requested
                // directly as a URL.
                String url1 = (String) msg.obj;
                StringRequest jr = new StringRequest(url1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        System.out.println("返回的信息是：" + s);
                        try {
                            JSONObject jsonObject1 = new JSONObject(s);
                            // getString coerces its value, so both a boolean true and the string
                            // "true" pass this check.
                            if (jsonObject1.has("success") && jsonObject1.getString("success").equals("true")) {
                                System.out.println("返回的信息是：" + "进来了");
                                if (jsonObject1.getJSONArray("msg") != null && !jsonObject1.getJSONArray("msg").equals("")) {

                                    // Only the first store in the msg array is used; an empty
                                    // array throws and lands in the catch, which shows the
                                    // scan-failed toast.
                                    JSONObject j = jsonObject1.getJSONArray("msg").getJSONObject(0);

                                    Intent intent_shangj = new Intent(getActivity(), ServiceActivity.class);
                                    System.out.println("返回的信息是：" + j.getString("lat"));
                                    System.out.println("返回的信息是：" + j.getString("is_vip"));
                                    System.out.println("返回的信息是：" + j.getString("distance"));
                                    System.out.println("返回的信息是：" + j.getString("lon"));
                                    System.out.println("返回的信息是：" + j.getString("store_id"));
                                    System.out.println("返回的信息是：" + j.getString("store_name"));
                                    System.out.println("返回的信息是：" + j.getString("order_count"));
                                    System.out.println("返回的信息是：" + j.getString("star_count"));
                                    System.out.println("返回的信息是：" + j.getString("comment_count"));

                                    // The store's fields are passed to ServiceActivity under shop_
                                    // prefixed keys; any missing field throws before startActivity
                                    // runs.
                                    intent_shangj.putExtra("shop_lat", j.getString("lat"));
                                    intent_shangj.putExtra("shop_isVip", j.getString("is_vip"));
                                    intent_shangj.putExtra("shop_distance", j.getString("distance"));
                                    intent_shangj.putExtra("shop_lon", j.getString("lon"));
                                    intent_shangj.putExtra("shop_id", j.getString("store_id"));
                                    intent_shangj.putExtra("shop_title", j.getString("store_name"));
                                    intent_shangj.putExtra("shop_buynum", j.getString("order_count"));
                                    intent_shangj.putExtra("shop_starnum", j.getString("star_count"));
                                    intent_shangj.putExtra("shop_commentnum", j.getString("comment_count"));
                                    startActivity(intent_shangj);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "扫描失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getActivity(), "扫描失败", Toast.LENGTH_SHORT).show();
                    }
                });
                jr.setTag("erweima");
                // Volley's DefaultRetryPolicy takes a 10000 ms initial timeout, 3 retries and a
                // 2.0 backoff; each retry adds twice the current timeout, giving 30 s, then 90 s,
                // then 270 s.
                jr.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        3,
                        2.0f));
                MyApplication.mQueue.add(jr);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    //轮播图的监听
    public ImageCycleView1.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView1.ImageCycleViewListener() {
        // Carousel callbacks: a click maps its position into lun_list to choose a destination, and
        // displayImage loads each slide.
        @Override
        public void onImageClick(int position, View imageView) {
            //防止连点
            if (!Tools.isFastClick_two()) {
                // The list is read from the application map, where this class stores it. The
                // bounds check ignores positions past its end (size 2, position 2), and null
                // entries are ignored as well.
                List<String> lun_list1 = (List<String>) MyApplication.getInstance().getMap().get("lun_list");
                if (lun_list1.size() >= position + 1 && lun_list1.get(position) != null) {
                    // Known page values route to the oil, membership, home-service and
                    // store-service flows; four further page values are matched and do nothing.
                    if (lun_list1.get(position).equals("page:oil")) {
                        Intent i = new Intent(getActivity(), AddOilActivity.class);
                        startActivity(i);
                    } else if (lun_list1.get(position).equals("page:mem")) {
                        Intent i = new Intent(getActivity(), AddVipActivity.class);
                        startActivity(i);
                    } else if (lun_list1.get(position).equals("page:smby")) {
                        getDate();
                    } else if (lun_list1.get(position).equals("page:ddby")) {
                        getDate_Dd();
                    } else if (lun_list1.get(position).equals("page:news-编号")) {

                    } else if (lun_list1.get(position).equals("page:news-list")) {

                    } else if (lun_list1.get(position).equals("page:go-编号")) {

                    } else if (lun_list1.get(position).equals("page:go-list")) {

                    } else {
                        // Any other non-null link is handed to HoneImgActivity as urlImg.
                        Intent intentimage = new Intent(getActivity(), HoneImgActivity.class);
                        intentimage.putExtra("urlImg", lun_list1.get(position));
                        startActivity(intentimage);
                    }
                }
            }

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            try {
                // The same drawable serves as the image for both of ImageLoaderUtils' fallback
                // slots; a thrown exception only shows a network toast.
                ImageLoaderUtils.setImageLoader(imageURL, imageView, R.drawable.no_photo_da, R.drawable.no_photo_da);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
    //跳转上门

    public void getDate() {
        // Opens home service for the logged-in user's default car. The button stays unclickable
        // until the response or error re-enables it, which blocks repeated requests.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        ll_gotosmby.setClickable(false);
        if (Tools.userIsLogin()) {
            // The car list is fetched with the stored session cookies added in getHeaders below.
            String url = "https://api.carservice.example/api/get_car_list.json";
            StringRequest jsonReqet = new StringRequest(url, new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    JSONArray jsonArray = null;
                    System.out.println("上门获取到的车辆json是：" + s);
                    ll_gotosmby.setClickable(true);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        jsonArray = jsonObject.getJSONArray("custcar");
                        // With no cars at all, the car picker opens with request code 2, and its
                        // choice comes back through onActivityResult case 2.
                        if (jsonArray.length() == 0) {
                            UIHelper.hideDialogForLoading();
                            Intent intent_choicecar = new Intent(getActivity(), MycarActivity.class);
                            intent_choicecar.putExtra("middle_choice_car", "Home_Fragment");
                            startActivityForResult(intent_choicecar, 2);
                        } else {
                            // 查找默认车辆
                            int flag = -1;
                            UIHelper.hideDialogForLoading();
                            // Every car whose is_default is "1" has its fields passed to
                            // Smby_Server_Activity, and flag records whether any car matched.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                if (j.getString("is_default").equals("1")) {
                                    flag = 0;
                                    Intent intent_ll_gotosmby = new Intent(getActivity(), Smby_Server_Activity.class);
                                    intent_ll_gotosmby.putExtra("spec_id", j.getString("spec_id"));
                                    intent_ll_gotosmby.putExtra("cust_car_id", j.getString("cust_car_id"));
                                    intent_ll_gotosmby.putExtra("brand_name", j.getString("brand_name"));
                                    intent_ll_gotosmby.putExtra("serie_name", j.getString("serie_name"));
                                    intent_ll_gotosmby.putExtra("level2", j.getString("level2"));
                                    intent_ll_gotosmby.putExtra("level1", j.getString("level1"));
                                    intent_ll_gotosmby.putExtra("plate_num", j.getString("plate_num"));
                                    startActivity(intent_ll_gotosmby);
                                }
                            }
                            // When cars exist but none is the default, the user is told to change
                            // the default car and sent to the picker.
                            if (flag == -1) {
                                UIHelper.hideDialogForLoading();
                                Toast.makeText(getActivity(), "请更换默认车辆", Toast.LENGTH_LONG).show();
                                Intent intent_choicecar = new Intent(getActivity(), MycarActivity.class);
                                intent_choicecar.putExtra("middle_choice_car", "Home_Fragment");
                                startActivityForResult(intent_choicecar, 2);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing field only hides the dialog; the button
                        // was already re-enabled above.
                        e.printStackTrace();
                        UIHelper.hideDialogForLoading();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ll_gotosmby.setClickable(true);
                    UIHelper.hideDialogForLoading();
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The cookies saved under "cookie2" are turned into a map, with "{}" used when
                    // nothing is stored.
                    Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    ArrayMap<String, String> headerMap = new ArrayMap<>();
                    StringBuilder sb = new StringBuilder();
                    String sp = "";
                    for (Map.Entry<String, String> entry : cookies.entrySet()) {
                        // The entries are joined as key=value pairs separated by ";", so {a=1,
                        // b=2} becomes "a=1;b=2".
                        sb.append(sp).append(entry.getKey() + "=" + entry.getValue());
                        sp = ";";
                    }
                    headerMap.put("Cookie", sb.toString());
                    return headerMap;
                }
            };
            // Tagged "ccc" so that onDestroy can cancel this lookup.
            jsonReqet.setTag("ccc");
            jsonReqet.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    2.0f));
            MyApplication.mQueue.add(jsonReqet);
        } else {
            // Without a login, the login screen is started from the host activity with request
            // code 100, so its result goes to the activity's onActivityResult, not to this
            // fragment's.
            UIHelper.hideDialogForLoading();
            ll_gotosmby.setClickable(true);
            Intent intent_toLogin = new Intent(getActivity(), LoginActivity.class);
            intent_toLogin.putExtra("middle_login", "Home_Fragment");
            getActivity().startActivityForResult(intent_toLogin, 100);
        }


    }

    /**
     * Same flow as getDate but for store service: it opens Ddby_Server_Activity for the default
     * car. Here the dialog is hidden before the list is examined, and only JSONException is
     * caught.
     */
    public void getDate_Dd() {
        ll_ddby.setClickable(false);
        UIHelper.showDialogForLoading(getActivity(), "", true);
        if (Tools.userIsLogin()) {
            String url = "https://api.carservice.example/api/get_car_list.json";
            StringRequest jsonReqet = new StringRequest(url, new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String s) {
                    JSONArray jsonArray = null;
                    System.out.println("是否有车获取到的json是：" + s);
                    ll_ddby.setClickable(true);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        jsonArray = jsonObject.getJSONArray("custcar");
                        UIHelper.hideDialogForLoading();
                        // With no cars at all, the car picker opens with request code 2.
                        if (jsonArray.length() == 0) {
                            Intent intent_choicecar = new Intent(getActivity(), MycarActivity.class);
                            intent_choicecar.putExtra("middle_choice_car", "Home_Fragment");
                            startActivityForResult(intent_choicecar, 2);
                        } else {
                            // 查找默认车辆
                            int flag = -1;
                            // Every car whose is_default is "1" has its fields passed to
                            // Ddby_Server_Activity; flag stays -1 when none matched, and the
                            // picker then opens below.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                if (j.getString("is_default").equals("1")) {
                                    flag = 0;
                                    Intent intent_ll_gotosmby = new Intent(getActivity(), Ddby_Server_Activity.class);
                                    intent_ll_gotosmby.putExtra("spec_id", j.getString("spec_id"));
                                    intent_ll_gotosmby.putExtra("cust_car_id", j.getString("cust_car_id"));
                                    intent_ll_gotosmby.putExtra("brand_name", j.getString("brand_name"));
                                    intent_ll_gotosmby.putExtra("serie_name", j.getString("serie_name"));
                                    intent_ll_gotosmby.putExtra("level2", j.getString("level2"));
                                    intent_ll_gotosmby.putExtra("level1", j.getString("level1"));
                                    intent_ll_gotosmby.putExtra("plate_num", j.getString("plate_num"));
                                    startActivity(intent_ll_gotosmby);
                                }
                            }
                            if (flag == -1) {
                                Toast.makeText(getActivity(), "请更换默认车辆", Toast.LENGTH_LONG).show();
                                Intent intent_choicecar = new Intent(getActivity(), MycarActivity.class);
                                intent_choicecar.putExtra("middle_choice_car", "Home_Fragment");
                                startActivityForResult(intent_choicecar, 2);
                            }
                        }
                    } catch (JSONException e) {
                        // On a parse failure the button is re-enabled and the dialog hidden.
                        e.printStackTrace();
                        ll_ddby.setClickable(true);
                        UIHelper.hideDialogForLoading();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_LONG).show();
                    ll_ddby.setClickable(true);
                    UIHelper.hideDialogForLoading();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The cookie header is built as in getDate: stored "cookie2" entries are
                    // joined as key=value pairs separated by ";".
                    Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    ArrayMap<String, String> headerMap = new ArrayMap<>();
                    StringBuilder sb = new StringBuilder();
                    String sp = "";
                    for (Map.Entry<String, String> entry : cookies.entrySet()) {
                        sb.append(sp).append(entry.getKey() + "=" + entry.getValue());
                        sp = ";";
                    }
                    Map headers = new ArrayMap();
                    headerMap.put("Cookie", sb.toString());
                    return headerMap;
                }
            };
            // Tagged "ddd" so that onDestroy can cancel this lookup; the retry policy matches
            // getDate's.
            jsonReqet.setTag("ddd");
            jsonReqet.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    3,
                    2.0f));
            MyApplication.mQueue.add(jsonReqet);
        } else {
            // Without a login, the login screen opens with request code 100, started from the host
            // activity.
            UIHelper.hideDialogForLoading();
            ll_ddby.setClickable(true);
            Intent intent_toLogin = new Intent(getActivity(), LoginActivity.class);
            intent_toLogin.putExtra("middle_login", "Home_Fragment");
            getActivity().startActivityForResult(intent_toLogin, 100);
        }

    }

}
