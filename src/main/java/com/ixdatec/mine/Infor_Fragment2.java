/*
 * Shows the signed-in user's profile page: points, a progress ring, coupons, gifts, membership
 * badges, orders and shortcuts to other screens. Loading starts only once the view is inflated and
 * the page is visible. At that point a Volley request fetches the current user as JSON and posts
 * it as message 0 to mHandler, which fills a Person, the application-wide map and the widgets.
 * Tapping the sign-in tile sends its own request and adds the returned points to the shown total.
 * Static fields let the nested broadcast receiver show the pending-review badge, and onDestroy
 * clears them only when they still belong to this instance.
 */
package com.ixdatec.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Person;
import com.ixdatec.hq_shops.ShopConcernActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.duihuan.AddchongActivity;
import com.ixdatec.mine.jifen.JicordActivity;
import com.ixdatec.mine.mygift.activity.MyGiftActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.progress.CircleProgress;
import com.ixdatec.mine.setting.SettingActivity;
import com.ixdatec.mine.xiaoxizhongxin.XiaoxiActivity;
import com.ixdatec.mine.youhuijuan.YouhuiquanActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.other.view.TipsView;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.TextTools;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that handles every click on its own tiles through onClick, which dispatches on the
 * clicked view's id.
 */
public class Infor_Fragment2 extends Fragment implements View.OnClickListener {

    /**
     * Both flags must be true before initData runs. isPrepared is set once the views are bound,
     * and isVisible follows the user-visible hint.
     */
    private boolean isPrepared = false;// 视图是否已初始化
    private boolean isVisible = false;// 当前Fragment是否可见
    private Person person;
    private Bitmap bitmap;

    private GuideView guideView1;
    private GuideView guideView2;
    private GuideView guideView3;
    private GuideView guideView4;
    private GuideView guideView5;
    private boolean isSelect = true;
    /**
     * Last membership values read from the server's washVip and isAutocare fields, with 0 meaning
     * none. onClick reads them to decide whether a tap on a badge shows the membership period.
     */
    private int washVip = 0;
    private int acVip = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Published through the static field so other code can reach the live instance. onDestroy
        // resets it only if it still points at this object.
        fragment = this;
        root = View.inflate(getActivity(), R.layout.infor_fragment2, null);
        // Binds every view before isPrepared is raised, so initCreate can never fill widgets that
        // are still null.
        initView();

        // No load is started here. The first load waits for setUserVisibleHint or onResume to find
        // the page visible.
        isPrepared = true;
        return root;
    }

    /**
     * Single gate for loading. The visible hint can arrive before or after the view exists, and
     * this runs initData only when both conditions already hold.
     */
    private void initCreate() {
        if (isVisible && isPrepared) {
            initData();
        }
    }

    /**
     * 是否需要使用引导层
     */
    private void UserGuideView() {
        // When the first-open check is true, the guide is started by calling onViewCreated again
        // with a bundle whose "fff" key is "open". That key is the only trigger onViewCreated
        // looks for.
        boolean firstOpen = Tools.firstOpen(getActivity());
        System.out.println("是否是第一次打开？" + firstOpen);
        if (firstOpen) {
            Bundle bundle = new Bundle();
            bundle.putString("fff", "open");
            onViewCreated(getView(), bundle);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("执行了：onViewCreated");

        // The default "222" makes a bundle without the key fall through. A normal saved state
        // therefore never starts the guide.
        if (savedInstanceState != null && savedInstanceState.getString("fff", "222").equals("open")) {
            System.out.println("进入蒙层的方法");

            // Waits for the next layout pass so the target tiles have their final size and
            // position before the overlays measure them.
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 当UI绘制完毕，我们移除监听者(避免重复监听)，并且显示图层
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            showGuideView();
                        }
                    }
            );
        }
    }

    /**
     * 显示引导层
     */
    private void showGuideView() {

        // Builds four overlays that form a chain: points, then coupons, then gifts, then sign-in.
        // Each overlay's click hides itself and shows the next one.
        TextView tipView1 = new TextView(getActivity());
        tipView1.setText("积分搬家了");
        tipView1.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        tipView1.setTextSize(20);
        tipView1.setGravity(Gravity.CENTER);
        guideView1 = GuideView.Builder
                .newInstance(getActivity())
                .setTargetView(ll_jifen)
                .setCustomGuideView(tipView1)
                .setDirction(GuideView.Direction.RIGHT_BOTTOM)
                .setShape(GuideView.MyShape.ELLIPSE)
                .setBgColor(getActivity().getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        System.out.println("执行了蒙层隐藏的方法");
                        guideView1.hide();
                        guideView2.show();
                    }
                })
                .build();

        TextView tipView2 = new TextView(getActivity());
        tipView2.setText("优惠券在这里");
        tipView2.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        tipView2.setTextSize(20);
        tipView2.setGravity(Gravity.CENTER);
        guideView2 =  GuideView.Builder
                .newInstance(getActivity())
                .setTargetView(ll_youhui)
                .setCustomGuideView(tipView2)
                .setDirction(GuideView.Direction.RIGHT_BOTTOM)
                .setShape(GuideView.MyShape.ELLIPSE)
                .setBgColor(getActivity().getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        System.out.println("执行了蒙层隐藏的方法");
                        guideView2.hide();
                        guideView3.show();
                    }
                })
                .build();

        TextView tipView3 = new TextView(getActivity());
        tipView3.setText("查看所有礼包");
        tipView3.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        tipView3.setTextSize(20);
        tipView3.setGravity(Gravity.CENTER);
        guideView3 =  GuideView.Builder
                .newInstance(getActivity())
                .setTargetView(ll_libao)
                .setCustomGuideView(tipView3)
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.ELLIPSE)
                .setBgColor(getActivity().getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        System.out.println("执行了蒙层隐藏的方法");
                        guideView3.hide();
                        guideView4.show();
                    }
                })
                .build();

        TextView tipView4 = new TextView(getActivity());
        tipView4.setText("签到点这里");
        tipView4.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        tipView4.setTextSize(20);
        tipView4.setGravity(Gravity.CENTER);
        guideView4 =  GuideView.Builder
                .newInstance(getActivity())
                .setTargetView(ll_qiandao)
                .setCustomGuideView(tipView4)
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.ELLIPSE)
                .setBgColor(getActivity().getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        System.out.println("执行了蒙层隐藏的方法");
                        guideView4.hide();
                        // Last step of the chain. Nothing follows it, and Tools.saveOpen records
                        // that the guide has been seen.
                        Tools.saveOpen(getActivity());
                    }
                })
                .build();
        // Only the first overlay is shown here, and only after all four are built. The click
        // callbacks read guideView2 to guideView4, so those fields must already be set.
        guideView1.show();
    }

    /**
     * Reloads the user data when returning to the page from another activity, but only if the page
     * is the visible one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            initCreate();
        }
    }

    /**
     * The pager can call this before onCreateView. In that case initCreate does nothing, and the
     * load happens on the later onResume because isVisible is already true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("Infor_Fragment----setUserVisibleHint");
        if (getUserVisibleHint()) {
            System.out.println("Infor_Fragment1----" + isVisible);
            isVisible = true;
            initCreate();
        } else {
            System.out.println("Infor_Fragment2----" + isVisible);
            isVisible = false;
        }
    }

    private View root;
    private CircleImageView iv_icon;
    /**
     * Static handle to the live instance. It is set in onCreateView and cleared in onDestroy.
     */
    public static Infor_Fragment2 fragment;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_vip;
    private CircleProgress pg;
    private TextView tv_baifenbi;
    private RelativeLayout rl_order1;
    private RelativeLayout rl_order2;
    private RelativeLayout rl_order3;
    private RelativeLayout rl_order4;
    private TextView tv_all_order;
    private LinearLayout ll_youka;
    private LinearLayout ll_zijiayou;
    private LinearLayout ll_aiche;
    private LinearLayout lin_washVip;
    private LinearLayout ll_duihuan;
    private LinearLayout ll_shangpinguanzhu;
    private LinearLayout ll_chengweishangjia;
    private TextView tv_jifen;
    private TextView tv_youhui;
    private TextView tv_libao;
    private LinearLayout ll_jifen;
    private LinearLayout ll_youhui;
    private LinearLayout ll_libao;
    private LinearLayout ll_qiandao;
    private PopupWindow pop;
    private TextView tv_qiandao;
    private ScrollView scroll;
    private ImageView iv_setting;
    private ImageView iv_msg;
    private TextView tv_tishi;
    private LinearLayout ll_allorder;
    private TextView tv_msgnum;
    private TextView tv_point;
    private ImageView iv_info_head;
    /**
     * These three badge views are static so the static MyInForReceiver and other instances can
     * reach them. onDestroy nulls them only when activity matches this fragment's activity.
     */
    private static TextView tv_ticket_no;
    private static TextView tv_card_no;
    private static TextView tv_daipj;
    private ImageView iv_washVip;
    private ImageView iv_acVip;

    /**
     * Runs on the looper of the thread that builds the fragment. msg.what 0 carries the
     * current-user JSON, and 1 finishes a sign-in the same way the GIF end callback does.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // A response can arrive after the fragment has detached. Without this check,
            // getActivity() would be null below.
            if (getActivity() == null) {
                return;
            }
            // The message badge is cleared and made draggable again on every message, before its
            // count is recomputed further down.
            tv_msgnum.setText("");
            TipsView.create(getActivity()).attach(tv_msgnum, new TipsView.DragListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onCancel() {

                }
            });
            switch (msg.what) {
                case 0:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONObject data = obj.getJSONObject("data");
                        JSONObject data3 = obj.getJSONObject("data3");
                        // data4 is optional. An empty object lets the later optString calls fall
                        // back to their defaults instead of throwing.
                        JSONObject data4 = obj.has("data4") ? obj.getJSONObject("data4") : new JSONObject();
                        Person person2 = new Person();
                        if (obj.has("NotPayGosOrder")){
                            person2.setNotPayGosOrder(obj.getString("NotPayGosOrder"));
                        } else {
                            person2.setNotPayGosOrder("0");
                        }
                        if (obj.has("NotReadServiceOrder")){
                            person2.setNotReadServiceOrder(obj.getString("NotReadServiceOrder"));
                        } else {
                            person2.setNotReadServiceOrder("0");
                        }
                        // A missing or zero isAutocare resets acVip to 0, so a membership that has
                        // ended hides its badge on the next refresh.
                        if (data.has("isAutocare") && data.getInt("isAutocare") != 0){
                            acVip = data.getInt("isAutocare");
                            person2.setAcVip(acVip);
                            person2.setIsAutocare(data.getInt("isAutocare"));
                        } else {
                            acVip = 0;
                            person2.setIsAutocare(0);
                        }
                        if (data.has("platform")){
                            person2.setPlatform(data.getString("platform"));
                        } else {
                            person2.setPlatform("");
                        }
                        if (data.has("washStartTime")){
                            person2.setWashStartTime(data.getString("washStartTime"));
                        } else {
                            person2.setWashStartTime("");
                        }
                        if (data.has("washEndTime")){
                            person2.setWashEndTime(data.getString("washEndTime"));
                        } else {
                            person2.setWashEndTime("");
                        }
                        if (data.has("createAutocareTime")){
                            person2.setCreateAutocareTime(data.getString("createAutocareTime"));
                        } else {
                            person2.setCreateAutocareTime("");
                        }
                        if (data.has("endAutocareTime")){
                            person2.setEndAutocareTime(data.getString("endAutocareTime"));
                        } else {
                            person2.setEndAutocareTime("");
                        }
                        // The person field is replaced only when one of the two memberships is
                        // non-zero. Otherwise it keeps its previous value, which may be null.
                        if (data.has("washVip") && data.getInt("washVip") != 0){
                            washVip = data.getInt("washVip");
                            person2.setWashVip(washVip);
                            person = person2;
                        } else {
                            washVip = 0;
                            iv_washVip.setVisibility(View.GONE);
                            person2.setWashVip(washVip);
                        }
                        // The badge visibility is decided after both flags are known. Each badge
                        // shows only for its own non-zero flag.
                        if (acVip != 0 ){
                            person = person2;
                            iv_acVip.setVisibility(View.VISIBLE);
                        } else {
                            iv_acVip.setVisibility(View.GONE);
                        }
                        if (washVip != 0){
                            person = person2;
                            iv_washVip.setVisibility(View.VISIBLE);
                        } else {
                            iv_washVip.setVisibility(View.GONE);
                        }
                        // getString throws JSONException when a key is absent. One missing field
                        // here stops the rest of the update, and widgets already set above keep
                        // their new values.
                        person2.setIcon_img_url(data.getString("icon_img_url"));
                        person2.setNick_name(Tools.isEmpty(data.getString("nick_name")) ? "环球名车" : data.getString("nick_name"));
                        person2.setMobile(data.getString("mobile"));
                        person2.setPoint(Tools.isEmpty(data.getString("point")) ? "0" : data.getString("point"));
                        // The points value is also stored in the application map under "point",
                        // with an empty value stored as "0".
                        MyApplication.getInstance().getMap().put("point", Tools.isEmpty(data.getString("point")) ? "0" : data.getString("point"));
                        person2.setReal_name(data.getString("real_name"));
                        person2.setGender(data.getString("gender"));
                        // An empty birthdate is stored as the literal text "null". Any other value
                        // goes through Tools.parseDate.
                        person2.setBirthdate(Tools.isEmpty(data.getString("birthdate")) ? "null" : Tools.parseDate(data.getString("birthdate")));
                        person2.setCust_id(data.getString("cust_id"));
                        MyApplication.getInstance().getMap().put("cust_id", data.getString("cust_id"));
                        if (obj.has("data4")){
                            JSONObject data4Again = obj.getJSONObject("data4");
                            if (data4Again.has("cust_coupons_number")){
                                person2.setCust_coupons_number(data4Again.getString("cust_coupons_number"));
                            } else {
                                person2.setCust_coupons_number("0");
                            }
                            if (data4Again.has("cust_car_number")){
                                person2.setCust_car_number(data4Again.getString("cust_car_number"));
                            } else {
                                person2.setCust_car_number("0");
                            }
                        } else {
                            person2.setCust_coupons_number("0");
                            person2.setCust_car_number("0");
                        }
                        if (person2 != null){
                            MyApplication.getInstance().getMap().put("person", person2);
                        }
                        // Badge rule: a count of 1 to 99 is shown as a number, 100 or more as
                        // "...", and 0 or less hides the badge. For example, 150 shows "...".
                        int notice_count = obj.getInt("notice_count");
                        if (notice_count >= 1) {
                            tv_msgnum.setVisibility(View.VISIBLE);
                            if (notice_count >= 100) {
                                tv_msgnum.setText("...");
                            } else {
                                tv_msgnum.setText(notice_count + "");
                            }
                        } else {
                            tv_msgnum.setVisibility(View.GONE);
                        }
                        String giftcount = obj.getString("giftcount");
                        if (!TextTools.isEmpty(giftcount)) {
                            tv_libao.setText(giftcount + "个");
                        } else {
                            tv_libao.setText("0个");
                        }

                        // optString defaults to "0", so a missing field hides the service-order
                        // badge just as an explicit "0" does.
                        String meiZhuSize = obj.optString("NotReadServiceOrder", "0");

                        if (!TextTools.isEmpty(meiZhuSize)) {
                            if (meiZhuSize.equals("0")) {
                                tv_tishi.setVisibility(View.GONE);
                            } else {
                                tv_tishi.setVisibility(View.VISIBLE);
                                tv_tishi.setText(meiZhuSize);
                                TipsView.create(getActivity()).attach(tv_tishi, new TipsView.DragListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                        String phone = data.getString("mobile");
                        if (!TextTools.isEmpty(phone)) {
                            tv_phone.setText(phone);
                        } else {
                            tv_phone.setText("");
                        }
                        // An empty nickname shows a fixed default label on screen, but the
                        // application map gets the phone number under "nick_name".
                        String name = data.getString("nick_name");

                        if (!TextTools.isEmpty(name)) {
                            tv_name.setText(name);
                            MyApplication.getInstance().getMap().put("nick_name", name);
                        } else {
                            tv_name.setText("环球名车");
                            MyApplication.getInstance().getMap().put("nick_name", phone);
                        }

                        // The value is discarded, but getString still throws when data3 lacks
                        // currLevelName, which stops the update at this point.
                        data3.getString("currLevelName");
                        String urlimage = data.getString("icon_img_url");

                        if (!TextTools.isEmpty(urlimage)) {

                            // A relative path is made absolute by prefixing MyApplication.urlAPI.
                            // For example, "/img/a.png" becomes urlAPI followed by "/img/a.png".
                            if (!urlimage.contains("http")) {
                                urlimage = MyApplication.urlAPI + urlimage;
                            }

                            Constants.MYTOUXIANG = urlimage;
                            // The image is downloaded only when no URL is cached under
                            // "infor_image_url" or the cached URL differs. Repeated refreshes with
                            // the same avatar skip the download.
                            if (MyApplication.getInstance().getMap().get("infor_image_url") == null) {
                                new DownLoadImage(getActivity(), iv_icon).execute(urlimage);
                                MyApplication.getInstance().getMap().put("infor_image_url", urlimage);
                            } else if (!urlimage.equals(MyApplication.getInstance().getMap().get("infor_image_url"))) {
                                new DownLoadImage(getActivity(), iv_icon).execute(urlimage);
                                MyApplication.getInstance().getMap().put("infor_image_url", urlimage);
                            }
                        } else {
                            iv_icon.setImageResource(R.drawable.gyu_logo);
                        }

                        // Kept in a field because a sign-in adds the awarded points to this base
                        // value.
                        myPoint = data3.getString("myPoint");
                        if (!TextTools.isEmpty(myPoint)) {
                            tv_jifen.setText(myPoint + "分");
                        } else {
                            tv_jifen.setText("0分");
                        }

                        String myPointSum = data3.getString("myPointSum");
                        String maxPointSum = data3.getString("maxPointSum");

                        // Progress equals myPointSum divided by maxPointSum, times 100. For
                        // example, 250 and 1000 give 25%. A maximum of 0 gives 0, and 1500 over
                        // 1000 gives 150, which is capped to 100.
                        if (!TextTools.isEmpty(maxPointSum) && !TextTools.isEmpty(myPointSum)) {
                            double v = Double.parseDouble(maxPointSum) == 0 ? 0 : Double.parseDouble(myPointSum) / Double.parseDouble(maxPointSum) * 100;
                            // The pattern formats with no decimals or grouping and uses
                            // DecimalFormat's default half-even rounding. For example, 12.5
                            // becomes 12 and 13.5 becomes 14, so parseInt gets a plain integer
                            // string.
                            DecimalFormat df = new DecimalFormat("######0");
                            int i = Integer.parseInt(df.format(v));
                            if (i > 100) {
                                i = 100;
                            }
                            pg.setProgress(i);
                            tv_baifenbi.setText(i + "%");
                        } else {
                            pg.setProgress(0);
                            tv_baifenbi.setText("0%");
                        }

                        String couponsNumber = data4.optString("cust_coupons_number");
                        if (!TextTools.isEmpty(couponsNumber)) {
                            tv_youhui.setText(couponsNumber + "张");
                        } else {
                            tv_youhui.setText("0张");
                        }
                        // Any value other than "0" shows the new-coupon badge with that text.
                        // Opening the coupon tile hides the badge again.
                        String newCouponCount = data4.optString("newCouponCount", "0");
                        if (newCouponCount.equals("0")) {
                            tv_ticket_no.setVisibility(View.GONE);
                        } else {
                            tv_ticket_no.setVisibility(View.VISIBLE);
                            tv_ticket_no.setText(newCouponCount);
                        }
                        String newGiftCount = data4.optString("newGiftCount", "0");

                        if (newGiftCount.equals("0")) {
                            tv_card_no.setVisibility(View.GONE);
                        } else {
                            tv_card_no.setVisibility(View.VISIBLE);
                            tv_card_no.setText(newGiftCount);
                        }

                        // Kept in a field that isSignin checks. "0" offers sign-in, any other
                        // non-empty value shows it as done, and an empty value leaves the label
                        // unchanged.
                        is_signin = data.getString("is_signin");
                        if (!TextTools.isEmpty(is_signin)) {
                            if (is_signin.equals("0")) {
                                tv_qiandao.setText("点击签到");
                            } else {
                                tv_qiandao.setText("已签到");
                            }
                        }

                        // The listener is told only after a fully parsed response, because a
                        // JSONException skips this call.
                        if (listener != null) {
                            listener.showLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Mirrors the GIF end callback in isSignin. It closes the popup and shows
                    // myPoint plus point; for example, "120" and "5" show "125分".
                    pop.dismiss();
                    tv_qiandao.setText("已签到");
                    int i = Integer.parseInt(myPoint);
                    int i1 = Integer.parseInt(point);
                    int a = i + i1;
                    tv_jifen.setText(a + "分");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the widgets and registers this fragment as the click handler for every tappable view
     * that onClick handles.
     */
    private void initView() {

        iv_info_head = (ImageView) root.findViewById(R.id.iv_info_head);
        ImageLoaderUtils.setImageLoader(getActivity(), R.drawable.info_head, iv_info_head, 0, 0);

        iv_icon = (CircleImageView) root.findViewById(R.id.iv_icon);
        pg = (CircleProgress) root.findViewById(R.id.pg);
        tv_baifenbi = (TextView) root.findViewById(R.id.tv_baifenbi);
        tv_name = (TextView) root.findViewById(R.id.tv_name);
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_vip = (TextView) root.findViewById(R.id.tv_vip);
        pg = (CircleProgress) root.findViewById(R.id.pg);

        tv_all_order = (TextView) root.findViewById(R.id.tv_all_order);
        tv_all_order.setOnClickListener(this);

        rl_order1 = (RelativeLayout) root.findViewById(R.id.rl_order1);
        rl_order1.setOnClickListener(this);
        rl_order2 = (RelativeLayout) root.findViewById(R.id.rl_order2);
        rl_order2.setOnClickListener(this);
        rl_order3 = (RelativeLayout) root.findViewById(R.id.rl_order3);
        rl_order3.setOnClickListener(this);
        rl_order4 = (RelativeLayout) root.findViewById(R.id.rl_order4);
        rl_order4.setOnClickListener(this);

        ll_youka = (LinearLayout) root.findViewById(R.id.ll_youka);
        ll_youka.setOnClickListener(this);
        ll_zijiayou = (LinearLayout) root.findViewById(R.id.ll_home_child_5);
        ll_zijiayou.setOnClickListener(this);

        ll_duihuan = (LinearLayout) root.findViewById(R.id.ll_duihuan);
        ll_duihuan.setOnClickListener(this);
        ll_aiche = (LinearLayout) root.findViewById(R.id.ll_aiche);
        ll_aiche.setOnClickListener(this);

        ll_shangpinguanzhu = (LinearLayout) root.findViewById(R.id.ll_shangpinguanzhu);
        ll_shangpinguanzhu.setOnClickListener(this);
        ll_chengweishangjia = (LinearLayout) root.findViewById(R.id.ll_chengweishangjia);
        ll_chengweishangjia.setOnClickListener(this);
        tv_jifen = (TextView) root.findViewById(R.id.tv_jifen);
        tv_youhui = (TextView) root.findViewById(R.id.tv_youhui);
        tv_libao = (TextView) root.findViewById(R.id.tv_libao);
        ll_jifen = (LinearLayout) root.findViewById(R.id.ll_jifen);
        ll_jifen.setOnClickListener(this);
        ll_youhui = (LinearLayout) root.findViewById(R.id.ll_youhui);
        ll_youhui.setOnClickListener(this);
        ll_libao = (LinearLayout) root.findViewById(R.id.ll_libao);
        ll_libao.setOnClickListener(this);
        ll_qiandao = (LinearLayout) root.findViewById(R.id.ll_qiandao);
        ll_qiandao.setOnClickListener(this);
        tv_qiandao = (TextView) root.findViewById(R.id.tv_qiandao);
        scroll = (ScrollView) root.findViewById(R.id.scroll);
        iv_setting = (ImageView) root.findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        iv_msg = (ImageView) root.findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(this);
        tv_tishi = (TextView) root.findViewById(R.id.tv_tishi);
        tv_msgnum = (TextView) root.findViewById(R.id.tv_msgnum);
        ll_allorder = (LinearLayout) root.findViewById(R.id.ll_allorder);
        tv_point = (TextView) root.findViewById(R.id.tv_point);
        tv_ticket_no = (TextView) root.findViewById(R.id.tv_ticket_no);
        tv_card_no = (TextView) root.findViewById(R.id.tv_card_no);
        // Saved in the static field so the broadcast receiver has a context for TipsView.
        activity = getActivity();

        tv_daipj = (TextView) root.findViewById(R.id.tv_daipj);

        iv_washVip = (ImageView) root.findViewById(R.id.iv_washVip);
        iv_washVip.setOnClickListener(this);

        iv_acVip = (ImageView) root.findViewById(R.id.iv_acVip);
        iv_acVip.setOnClickListener(this);
    }

    /**
     * The "status" flag in the "point" preferences file controls the follow-tile dot. It is shown
     * when the flag is "1" and cleared to "0" when that tile is opened.
     */
    private void initData() {
        SharedPreferences shareP = getActivity().getSharedPreferences("point", Context.MODE_PRIVATE);
        String status = shareP.getString("status", "0");
        System.out.println("这里是否显示出来：" + status);
        if (status.equals("1")) {
            tv_point.setVisibility(View.VISIBLE);
            TipsView.create(getActivity()).attach(tv_point, new TipsView.DragListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The stored "cookie2" preference is turned into request headers so the call runs as the
        // signed-in user.
        Map<String, String> headParam = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.vipservice.example//api/current_user.json", headParam, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {

                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    // Only a response with success set to true reaches the handler. Failures and
                    // network errors leave the widgets showing their previous values.
                    if (obj.getBoolean("success")) {

                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = obj;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.iv_msg:
                Intent intent = new Intent(getActivity(), XiaoxiActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_setting:
                Intent intent1 = new Intent(getActivity(), SettingActivity.class);
                // Request code 1 pairs with onActivityResult, which refreshes the page when the
                // settings screen returns result 1234.
                startActivityForResult(intent1, 1);
                break;

            case R.id.iv_acVip:
                // Shows the membership period as "start至end". The non-zero check means the handler
                // has already assigned person with those dates.
                if (acVip != 0){
                    ToastUtils.showToast(getContext(), person.getCreateAutocareTime() + "至" + person.getEndAutocareTime());
                }
                break;

            case R.id.iv_washVip:
                if (washVip != 0){
                    ToastUtils.showToast(getContext(), person.getWashStartTime() + "至" + person.getWashEndTime());
                }
                break;

            case R.id.ll_youhui:
                // Hides the new-coupon badge locally on entry. It comes back only if a later
                // refresh reports a non-zero newCouponCount.
                tv_ticket_no.setVisibility(View.GONE);
                Intent intent5 = new Intent(getActivity(), YouhuiquanActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_libao:
                tv_card_no.setVisibility(View.GONE);
                Intent intent6 = new Intent(getActivity(), MyGiftActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_jifen:
                Intent intent7 = new Intent(getActivity(), JicordActivity.class);
                // Passes the label text as it is shown, including the "分" suffix.
                intent7.putExtra("jifen", tv_jifen.getText().toString());
                startActivity(intent7);
                break;
            case R.id.tv_all_order:
                Intent intent8 = new Intent(getActivity(), OrderActivity.class);
                // The order tiles open the same screen with type "0" for all orders and "1" to "4"
                // for the four filtered lists.
                intent8.putExtra("type", "0");
                getActivity().startActivity(intent8);
                break;
            case R.id.rl_order1:
                Intent intent9 = new Intent(getActivity(), OrderActivity.class);
                intent9.putExtra("type", "1");
                getActivity().startActivity(intent9);
                break;
            case R.id.rl_order2:
                Intent intent10 = new Intent(getActivity(), OrderActivity.class);
                intent10.putExtra("type", "2");
                getActivity().startActivity(intent10);
                break;
            case R.id.rl_order3:
                // Clears the pending-review badge that MyInForReceiver makes visible.
                tv_daipj.setVisibility(View.GONE);
                Intent intent11 = new Intent(getActivity(), OrderActivity.class);
                intent11.putExtra("type", "3");
                getActivity().startActivity(intent11);
                break;
            case R.id.rl_order4:
                Intent intent12 = new Intent(getActivity(), OrderActivity.class);
                intent12.putExtra("type", "4");
                getActivity().startActivity(intent12);
                break;
            case R.id.ll_qiandao:
                isSignin();
                break;

            case R.id.ll_youka:
                Intent intent13 = new Intent(getActivity(), OilCardChargeActivity2.class);
                startActivity(intent13);
                break;
            case R.id.ll_duihuan:
                Intent intent3 = new Intent(getActivity(), AddchongActivity.class);
                startActivityForResult(intent3, 2);
                break;
            case R.id.ll_aiche:
                Intent intent2 = new Intent(getActivity(), MycarActivity.class);
                getActivity().startActivity(intent2);
                break;

            case R.id.ll_shangpinguanzhu:

                // Resets the stored flag to "0" so later loads stop showing the dot. commit writes
                // it synchronously before the next screen opens.
                tv_point.setVisibility(View.GONE);
                SharedPreferences shareP = getActivity().getSharedPreferences("point", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = shareP.edit();
                edit.putString("status", "0");
                edit.commit();

                Intent intent14 = new Intent(getActivity(), ShopConcernActivity.class);
                startActivity(intent14);
                break;

            case R.id.ll_chengweishangjia:
                // Opens an external page in whatever app handles ACTION_VIEW for this URI.
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.hqmc_business");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    /**
     * Points awarded by the last sign-in response. The handler's case 1 and the GIF end callback
     * add it to myPoint.
     */
    private String point;
    private String is_signin = "0";// 0=未签,1=已签
    private String myPoint = "0";

    /**
     * 是否签到
     */
    private void isSignin() {
        if (is_signin.equals("0")) {
            pop = new PopupWindow(getActivity());
            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A full-screen focusable popup. A non-null background drawable is what lets outside
            // touches and back presses dismiss a PopupWindow on older releases.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            Map<String, String> headParam = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "qiandao", "https://api.vipservice.example//api/cust_signin.json", headParam, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getString turns a boolean true into "true", so both a JSON boolean and
                        // the string "true" pass this check.
                        if (obj.has("success") && obj.getString("success").equals("true")) {
                            if (obj.has("point")) {
                                point = obj.getString("point");

                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.qiandao_item_popupwindows, null);
                                LinearLayout ll_qiandao = (LinearLayout) view.findViewById(R.id.ll_qiandao);
                                ImageView iv_qiandao = (ImageView) view.findViewById(R.id.iv_qiandao);

                                // Runs when the sign-in GIF finishes. It closes the popup and
                                // writes the same sum again, so the shown total does not change a
                                // second time.
                                new ImageLoaderUtils().setGifEndListener(new ImageLoaderUtils.GifEndListener() {
                                    @Override
                                    public void gifEnd() {
                                        pop.dismiss();
                                        tv_qiandao.setText("已签到");
                                        int i = Integer.parseInt(myPoint);
                                        int i1 = Integer.parseInt(point);
                                        int a = i + i1;
                                        tv_jifen.setText(a + "分");
                                    }
                                });

                                ImageLoaderUtils.setGifImageLoader(getActivity(), "file:///android_asset/qiandao.gif", iv_qiandao);

                                // Kept in a field so onDestroy can recycle it after the popup is
                                // gone.
                                bitmap = ReadBitmap.readBitMap(getActivity(), R.drawable.beijing_heise);
                                ll_qiandao.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

                                tv_qiandao.setText("已签到");
                                tv_qiandao.setClickable(false);
                                // The total is updated at once, before the animation ends. For
                                // example, myPoint "120" and point "5" show "125分".
                                int i = Integer.parseInt(myPoint);
                                int i1 = Integer.parseInt(point);
                                int a = i + i1;
                                tv_jifen.setText(a + "分");

                                pop.setContentView(view);
                                pop.showAtLocation(scroll, Gravity.CENTER, 0, 0);

                                is_signin = "1";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initRefresh();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    MyToast.replaceToast(getActivity(), "签到失败,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a loading dialog and asks whether the user has oil cards. Any getOilCards value other
     * than "0" opens the charge screen, and the dialog is hidden only after a response with
     * success true.
     */
    private void isOilCard() {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.vipservice.example//api/getOilCards.json", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {
                        UIHelper.hideDialogForLoading();
                        String getOilCards = obj.getString("getOilCards");
                        if (!getOilCards.equals("0")) {
                            Intent intent = new Intent(getActivity(), OilCardChargeActivity2.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Optional observer told after each successful profile update. Set it through
     * setShowLoadingListener.
     */
    private ShowLoadingListener listener;

    public void setShowLoadingListener(ShowLoadingListener listener) {
        this.listener = listener;
    }

    public interface ShowLoadingListener {
        void showLoading();
    }

    /**
     * Context for the receiver's TipsView. It is set in initView and cleared in onDestroy when it
     * still matches this fragment's activity.
     */
    private static Activity activity;

    /**
     * Any broadcast carrying a non-null "flag" extra shows the pending-review badge. It returns
     * quietly when no fragment view is bound.
     */
    public static class MyInForReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String flag = intent.getStringExtra("flag");
            if (flag != null) {
                if (tv_daipj == null) {
                    return;
                }
                tv_daipj.setVisibility(View.VISIBLE);
                TipsView.create(activity).attach(tv_daipj, new TipsView.DragListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    public static final String INFOR_STR = "COM.INFOR";

    /**
     * Only the settings request (code 1) returning 1234 triggers a reload. Other results are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1234) {
            initRefresh();
        }
    }
    /**
     * Same current-user request and handler path as initData, but without the follow-tile dot
     * check and with its own request tag.
     */
    private void initRefresh() {
        Map<String, String> headParam = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", "https://api.vipservice.example//api/current_user.json", headParam, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {

                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    if (obj.getBoolean("success")) {

                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = obj;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * The static references are cleared only when they belong to this fragment's activity, so a
     * newer instance's badges and context are left in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity == getActivity()) {
            activity = null;
            tv_daipj = null;
            tv_ticket_no = null;
            tv_card_no = null;
        }
        if (fragment == this) {
            fragment = null;
        }

        // Frees the sign-in popup background. The null assignment keeps a second recycle from
        // happening.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
