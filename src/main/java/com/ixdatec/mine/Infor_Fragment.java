/*
 * Shows the signed-in user's profile page: nickname, phone, points, membership level and a growth
 * progress bar, plus rows that open other screens, share the app or log out. Views are looked up
 * and the profile is requested once the fragment both has a view and is visible, and the profile
 * is requested again on every resume. The GET request sends the saved cookies and parses the JSON
 * reply. It fills the level texts directly, stores a Person in the application map, and posts that
 * Person to a Handler that fills the remaining texts and passes the nickname to the host activity
 * through onManagerinfo. Logging out clears the stored cookie, finishes every tracked activity and
 * tells the host through the same interface.
 */
package com.ixdatec.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Person;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.addoil.AddOilActivity;
import com.ixdatec.mine.duihuan.DuiActivity;
import com.ixdatec.mine.jifen.JicordActivity;
import com.ixdatec.mine.mydrivingtour.MyDrivingTourActivity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.personalinfomation.PersonalInfoActivity;
import com.ixdatec.mine.xieyi.GuyuActivity;
import com.ixdatec.mine.youhuijuan.YouhuijuanActivity;
import com.ixdatec.utils.CustomProgressBar;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.DiskCache;
import com.ixdatec.utils.volleyRequest.DoubleCache;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class Infor_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Clicking this row opens the share panel built in onClick, not a login screen.
     */
    private LinearLayout ll_login;//分享
    private LinearLayout la_info;//个人信息
    private LinearLayout la_Draving;//我的行程
    private LinearLayout la_order;//订单查询
    private LinearLayout la_mycar;//我的车辆信息
    private LinearLayout mine_youhuijuan;//优惠卷
    private LinearLayout la_oil;//加油
    private LinearLayout la_ji;//累计积分
    private LinearLayout la_duihuan;//兑换
    private LinearLayout ll_gyu;//关于
    private LinearLayout la_toshop;
    private TextView tv_point;
    private TextView tv_mobile;
    private TextView tv_nick_name;
    private RelativeLayout re_back;
    private Button tui_bn;
    private ImageView view;
    /**
     * Row icons; initView decodes each bitmap through ReadBitmap and sets it on these views.
     */
    private ImageView dingdan, zijia, chel, youhui, youka, shangjia, duih, fenx, gyu;
    private TextView vip_jibie, code_txt;
    /**
     * Progress bar filled from the ratio of the user's points to the level maximum, scaled to 150
     * in getHttpData.
     */
    private CustomProgressBar vipPress;

    /**
     * Membership badge; it is hidden at level 0 and shows a per-level drawable for levels 1 to 3.
     */
    private ImageView icon_img;

    /**
     * Application singleton whose shared map receives "isvip", "point" and "person" for other
     * screens.
     */
    private MyApplication mapp = MyApplication.getInstance();
    /**
     * Set in onAttach; it stays null when the host activity does not implement onManagerinfo.
     */
    private onManagerinfo mListener;
    private View root;
    /**
     * isPrepared is true once a view exists and isVisible follows the user-visible hint; initView
     * needs both.
     */
    private boolean isPrepared = false;
    private boolean isVisible = false;
    /**
     * Set true after a profile has been stored.
     */
    private boolean mHasLoadedOnce = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.infor_fragment, container, false);
        // Set before initView so that a fragment that is already visible is set up right away.
        isPrepared = true;
        initView(root);
        return root;
    }

    //界面抽取出来
    private void initView(View root) {
        // Whichever of onCreateView or setUserVisibleHint(true) happens second passes this guard.
        // Because a later hint reaches it again, the views can be looked up again and another
        // request sent each time the page becomes visible. When the hint comes before the view
        // exists, root is still null but isPrepared is false, so nothing is dereferenced.
        if (isVisible && isPrepared) {

            re_back = (RelativeLayout) root.findViewById(R.id.re_back);
            la_mycar = (LinearLayout) root.findViewById(R.id.la_mycar);
            la_info = (LinearLayout) root.findViewById(R.id.la_info);
            la_Draving = (LinearLayout) root.findViewById(R.id.la_Draving);//我的行程
            la_order = (LinearLayout) root.findViewById(R.id.la_order);
            la_mycar = (LinearLayout) root.findViewById(R.id.la_mycar);//我的车
            view = (ImageView) root.findViewById(R.id.view);
            la_info = (LinearLayout) root.findViewById(R.id.la_info);
            //优惠券
            mine_youhuijuan = (LinearLayout) root.findViewById(R.id.mine_youhuijuan);
            la_oil = (LinearLayout) root.findViewById(R.id.la_oil);
            la_ji = (LinearLayout) root.findViewById(R.id.la_ji);
            mine_youhuijuan.setOnClickListener(this);
            la_order = (LinearLayout) root.findViewById(R.id.la_order);
            ll_login = (LinearLayout) root.findViewById(R.id.ll_login);
            tui_bn = (Button) root.findViewById(R.id.tui_bn);

            vip_jibie = (TextView) root.findViewById(R.id.vip_jibie);
            la_toshop = (LinearLayout) root.findViewById(R.id.la_toshop);
            la_duihuan = (LinearLayout) root.findViewById(R.id.la_duihuan);
            ll_gyu = (LinearLayout) root.findViewById(R.id.ll_gyu);
            //获取图标
            zijia = (ImageView) root.findViewById(R.id.zijia);
            dingdan = (ImageView) root.findViewById(R.id.dingdan);
            chel = (ImageView) root.findViewById(R.id.chel);
            youhui = (ImageView) root.findViewById(R.id.youhui);
            youka = (ImageView) root.findViewById(R.id.youka);
            shangjia = (ImageView) root.findViewById(R.id.shangjia);
            duih = (ImageView) root.findViewById(R.id.duih);
            fenx = (ImageView) root.findViewById(R.id.fenx);
            gyu = (ImageView) root.findViewById(R.id.gyu);

            vipPress = (CustomProgressBar) root.findViewById(R.id.vipPress);
            code_txt = (TextView) root.findViewById(R.id.code_txt);
            icon_img = (ImageView) root.findViewById(R.id.icon_img);

            // Each drawable is decoded through ReadBitmap and wrapped with the fragment's
            // resources; the bitmaps are then set on the background and the icon views below.
            BitmapDrawable back = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.grount));
            BitmapDrawable bd0 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.v0));
            BitmapDrawable bd1 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.my_1));
            BitmapDrawable bd2 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.my_2));
            BitmapDrawable bd3 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.my_3));
            BitmapDrawable bd4 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.my_4));
            BitmapDrawable bd5 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.my_5));
            BitmapDrawable bd6 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.shangjia));
            BitmapDrawable bd7 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.duihuan));
            BitmapDrawable bd8 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.my_6));
            BitmapDrawable bd9 = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(getActivity(), R.drawable.guanyu));
            re_back.setBackgroundDrawable(back);
            view.setImageBitmap(bd0.getBitmap());
            zijia.setImageBitmap(bd1.getBitmap());
            dingdan.setImageBitmap(bd2.getBitmap());
            chel.setImageBitmap(bd3.getBitmap());
            youhui.setImageBitmap(bd4.getBitmap());
            youka.setImageBitmap(bd5.getBitmap());
            shangjia.setImageBitmap(bd6.getBitmap());
            duih.setImageBitmap(bd7.getBitmap());
            fenx.setImageBitmap(bd8.getBitmap());
            gyu.setImageBitmap(bd9.getBitmap());


            ll_login.setOnClickListener(this);
            la_mycar.setOnClickListener(this);//我的车辆信息
            view.setOnClickListener(this);//个人信息
            la_Draving.setOnClickListener(this);//我的行程
            la_info.setOnClickListener(this);//个人信息
            la_order.setOnClickListener(this);//订单
            tui_bn.setOnClickListener(this);//退出
            la_oil.setOnClickListener(this);//加油
            la_ji.setOnClickListener(this);//累计积分
            la_duihuan.setOnClickListener(this);//兑换
            la_toshop.setOnClickListener(this);
            ll_gyu.setOnClickListener(this);
            tv_point = (TextView) root.findViewById(R.id.tv_point);
            tv_mobile = (TextView) root.findViewById(R.id.tv_mobile);
            tv_nick_name = (TextView) root.findViewById(R.id.tv_nick_name);
            // Sent only after the text views above are found, so the Handler has views to fill.
            getHttpData();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the super implementation, then lets initView run if the view is
        // ready.
        if (getUserVisibleHint()) {
            isVisible = true;
            initView(root);//第一次加载
        } else {
            isVisible = false;
        }
    }

    //宿主activity实现的回调接口
    public interface onManagerinfo {
        /**
         * Called with 1 after logout.
         */
        void infoFlag(int i);

        /**
         * Receives the user's nickname once the profile has loaded.
         */
        void infoObject(Object str);
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, even before initView has found the views. The Handler's null check
        // covers that case.
        getHttpData();
        MobclickAgent.onPageStart("D"); //统计页面
        MobclickAgent.onResume(getContext());
        // tv_nick_name stays null until initView runs. When a nickname is already shown, the
        // loading dialog is closed because the data is already on screen.
        if (tv_nick_name != null) {
            if (!tv_nick_name.getText().toString().equals("")) {
                UIHelper.hideDialogForLoading();
            }
        }


    }

    /**
     * Requests the current user with the stored cookies. On success it fills the level views,
     * builds a Person with defaults for empty fields and hands it to the Handler. On any failure
     * it only closes the loading dialog.
     */
    private void getHttpData() {
        final String url = "https://app.carservice.example/api/current_user.json";
        Log.i("aa", url);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The dialog is closed before parsing, so it is dismissed whether parsing
                    // succeeds or fails.
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据222s：" + s);

                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without "data" changes nothing on screen.
                    if (jsonObject.has("data")) {
                        MyApplication.getInstance().getMap().put("isvip", jsonObject.getJSONObject("data").getString("is_member"));
                        JSONObject cust = jsonObject.getJSONObject("data");
                        // Empty nick_name becomes the app name used as a default, and empty point
                        // becomes "0".
                        Person p = new Person();
                        //头像
                        String nowurl = cust.getString("icon_img_url");
                        p.setIcon_img_url(nowurl);
                        //昵称
                        p.setNick_name(Tools.isEmpty(cust.getString("nick_name")) ? "星途汽车" : cust.getString("nick_name"));
                        //手机号
                        p.setMobile(cust.getString("mobile"));
                        //积分
                        p.setPoint(Tools.isEmpty(cust.getString("point")) ? "0" : cust.getString("point"));
                        // The same defaulted point string is also stored in the application map
                        // under "point".
                        MyApplication.getInstance().getMap().put("point", Tools.isEmpty(cust.getString("point")) ? "0" : cust.getString("point"));

                        p.setReal_name(cust.getString("real_name"));
                        p.setGender(cust.getString("gender"));//性别
                        // An empty birthdate becomes the literal text "null"; otherwise
                        // Tools.parseDate formats it.
                        p.setBirthdate(Tools.isEmpty(cust.getString("birthdate")) ? "null" : Tools.parseDate(cust.getString("birthdate")));            //生日
                        p.setCust_id(cust.getString("cust_id"));

                        // A missing "data3" throws JSONException, which is caught below. The level
                        // views, the stored Person and the Handler message are then all skipped.
                        JSONObject cust1 = jsonObject.getJSONObject("data3");
                        if (vip_jibie != null) {
                            // currLevel "1", "2" and "3" map to the three card names; any other
                            // value, including "0", shows the ordinary-user label.
                            if (cust1.getString("currLevel").equals("1")) {
                                vip_jibie.setText("星途金卡");
                            } else if (cust1.getString("currLevel").equals("2")) {
                                vip_jibie.setText("星途白金卡");
                            } else if (cust1.getString("currLevel").equals("3")) {
                                vip_jibie.setText("星途黑金卡");
                            } else {
                                vip_jibie.setText("普通用户");
                            }

                        }
                        if (code_txt != null) {
                            // For levels 0 to 2 the text states the UpgradePoint still needed for
                            // the next card. Level 3 shows the top-level text instead. Any other
                            // value leaves the previous text and badge in place.
                            if (cust1.getString("currLevel").equals("0")) {
                                code_txt.setText("您还需要" + cust1.getString("UpgradePoint") + "成长值，升级为星途金卡");
                                icon_img.setVisibility(View.GONE);
                            } else if (cust1.getString("currLevel").equals("1")) {
                                code_txt.setText("您还需要" + cust1.getString("UpgradePoint") + "成长值，升级为星途白金卡");
                                icon_img.setVisibility(View.VISIBLE);
                                icon_img.setImageResource(R.drawable.vv1);
                            } else if (cust1.getString("currLevel").equals("2")) {
                                code_txt.setText("您还需要" + cust1.getString("UpgradePoint") + "成长值，升级为星途黑金卡");
                                icon_img.setVisibility(View.VISIBLE);
                                icon_img.setImageResource(R.drawable.vv2);
                            } else if (cust1.getString("currLevel").equals("3")) {
                                icon_img.setVisibility(View.VISIBLE);
                                icon_img.setImageResource(R.drawable.vv3);
                                code_txt.setText("您已是星途黑金卡会员");

                            }
                            // Points over maximum, scaled to the bar's 150 units and truncated.
                            // For example, myPointSum "300" and maxPointSum "1000" give 0.3, so
                            // the progress is 45.
                            double bili = Double.parseDouble(cust1.getString("myPointSum")) / Double.parseDouble(cust1.getString("maxPointSum"));
                            vipPress.setProgress((int) (150 * bili));
                        }

                        if (p != null) {
                            mHasLoadedOnce = true;
                            //保存得到的信息到全局变量中，供其他页面调用
                            mapp.getMap().put("person", p);
                            // The Person goes to the Handler as what 0, the only case it handles.
                            Message msg = new Message();
                            msg.obj = p;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network errors or timeouts the dialog is closed and the screen keeps what it
                // showed before.
                UIHelper.hideDialogForLoading();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Saved cookies are read from preferences under "cookie2"; the default "{}" is
                // used when none are stored, for example after logout.
                Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                System.out.println("得到的cookies" + cookies.keySet().toString());
                ArrayMap<String, String> headers = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                boolean first = true;

                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    final String sp;
                    if (first) {
                        sp = "";
                        first = false;
                    } else {
                        sp = ";";
                    }
                    // Entries are joined as key=value with ";" and no space, with no separator
                    // before the first. For example, {a=1, b=2} gives "a=1;b=2", and an empty map
                    // sends an empty Cookie header.
                    sb.append(sp).append(entry.getKey() + "=" + entry.getValue());
                }
                headers.put("Cookie", sb.toString());

                return headers;
            }
        };
        // This tag lets onDestroy cancel the request.
        stringRequest.setTag("grxx");
        // 10000 ms first timeout, up to 3 retries, with the timeout growing by the 2.0 backoff
        // multiplier on each retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
        MyApplication.mQueue.add(stringRequest);

    }


    //接收请求结果并更新界面
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the thread that created the fragment and fills the views from the posted
            // Person.
            switch (msg.what) {

                case 0:
                    try {
                        Person p = (Person) msg.obj;

                        // Points are shown with a "积分" suffix.
                        tv_point.setText(p.getPoint() + "积分");
                        tv_mobile.setText(p.getMobile());
                        tv_nick_name.setText(p.getNick_name());
                        // Passes the nickname to the host activity.
                        mListener.infoObject(p.getNick_name());

                        ImageLoader mImageLoader;

                        mImageLoader = new ImageLoader(MyApplication.mQueue, new DoubleCache());
                        ImageLoader.ImageListener mImageListener = ImageLoader.getImageListener(view,
                                R.drawable.error, R.drawable.error);
                    } catch (NullPointerException e) {
                        // A reply that arrives before initView has found the text views, or while
                        // mListener is null, throws here. It is only logged.
                        Log.i("msg", e.toString());
                    }
                    break;

            }

        }

    };

    //点击事件
    @Override
    public void onClick(View v) {
        // Each row opens its own screen. Both the avatar and the info row open personal info, and
        // only the avatar click also records an analytics event.
        switch (v.getId()) {
            //加油
            case R.id.la_oil:
                Intent oilIntent = new Intent(getActivity(), AddOilActivity.class);
                startActivity(oilIntent);
                break;
            //个人信息
            case R.id.view:
                MobclickAgent.onEvent(getContext(), "Infor_Fragment_person");
                Intent infoIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                getActivity().startActivity(infoIntent);
                break;
            //个人信息
            case R.id.la_info:
                Intent la_infoIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                getActivity().startActivity(la_infoIntent);
                break;


            //累计积分
            case R.id.la_ji:
                Intent jiIntent = new Intent(getActivity(), JicordActivity.class);
                startActivity(jiIntent);
                break;



            //我的行程
            case R.id.la_Draving:
                Intent dravIntent = new Intent(getActivity(), MyDrivingTourActivity.class);
                getActivity().startActivity(dravIntent);
                break;
            //订单

            case R.id.la_order:
                Intent orderIntent = new Intent(getActivity(), OrderActivity.class);
                getActivity().startActivity(orderIntent);
                break;
            //我的车辆信息
            case R.id.la_mycar:
                Intent choosecar = new Intent(getActivity(), MycarActivity.class);
                getActivity().startActivity(choosecar);
                break;
            case R.id.mine_youhuijuan:
                Intent youhuijuan = new Intent(getActivity(), YouhuijuanActivity.class);
                getActivity().startActivity(youhuijuan);
                break;
            case R.id.la_toshop:
                // Opens the store registration page under MyApplication.urlAPI in an external
                // browser.
                Uri uri = Uri.parse(MyApplication.urlAPI + "store/register.htm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.la_duihuan:
                Intent duiIntent = new Intent(getActivity(), DuiActivity.class);
                startActivity(duiIntent);
                break;
            case R.id.ll_login:

                //分享
                OnekeyShare onkeyshare = new OnekeyShare();
                // Builds the share panel with a fixed title, text and link, and uses the app icon
                // cached under DiskCache.cacheDir1.
                onkeyshare.setTitle("星途汽车APP");//设置标题名称
                onkeyshare.setText("星途汽车，引领豪车新时代!");//分享的具体内容
                onkeyshare.setTitleUrl("http://app.carservice.example/wap/weixin/share.htm");//链接地址
                onkeyshare.setImagePath(DiskCache.cacheDir1 + "/hqmcIcon.png");//设置图标路径
                onkeyshare.setUrl("http://app.carservice.example/wap/weixin/share.htm");//分享链接
                onkeyshare.show(getActivity());//显示分享

                break;
            case R.id.ll_gyu:
                Intent guyuIntent = new Intent(getActivity(), GuyuActivity.class);
                startActivity(guyuIntent);
                break;
            case R.id.tui_bn:
                //清空cookie
                MyApplication.editor.putString("cookie2", null);
                MyApplication.editor.commit();
                // Sets "flagg" to true in the shared map for other screens to read.
                MyApplication.getInstance().getMap().put("flagg", true);

                // Every activity in the application's list is finished, and then the host is told
                // through infoFlag(1). That call goes through mListener, which is null when the
                // host does not implement the interface.
                List<Activity> list_activity = MyApplication.getInstance().getList_activity();
                for (int i = 0; i < list_activity.size(); i++) {
                    list_activity.get(i).finish();
                }

                //通知activity已退出登录
                mListener.infoFlag(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any profile request still in the queue so it does not deliver to a destroyed
        // fragment.
        MyApplication.mQueue.cancelAll("grxx");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement onManagerinfo throws ClassCastException here. It is
            // only printed, and mListener stays null.
            mListener = (onManagerinfo) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Ends the analytics page "D" that onResume started.
        MobclickAgent.onPageEnd("D"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(getContext());
    }
}
