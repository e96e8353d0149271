/*
 * Shows the signed-in user's profile page and routes taps from it to other screens. initData sends
 * a cookie-authenticated request for the current user, and the successful JSON is passed through
 * mHandler. The handler fills the name, phone, avatar, points, level ring, coupon and gift counts,
 * VIP badges and sign-in icon. Loading starts only when the view is bound (isPrepared) and the
 * page is visible (isVisible): from setUserVisibleHint when the view is ready, or from onResume
 * while visible. A separate request stores a lottery flag, isSignin runs the sign-in request and
 * its animated popup, and updateUnread receives chat unread counts while the view exists.
 */
package com.ixdatec.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Person;
import com.ixdatec.entity.Serclass;
import com.ixdatec.hq_shops.ShopConcernActivity;
import com.ixdatec.main.lottery.LotteryDrawActivity;
import com.ixdatec.main.lottery.LuckUnwonActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.duihuan.AddchongActivity;
import com.ixdatec.mine.insurance.MyLoveCarActivity;
import com.ixdatec.mine.jifen.JicordActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.myagreement.MyAgreeMentActivity;
import com.ixdatec.mine.mygift.activity.MyGiftActivity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.progress.CircleProgress;
import com.ixdatec.mine.setting.SettingActivity;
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
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */

public class MineInfoFragment extends Fragment implements ConversationManagerKit.MessageUnreadWatcher {
    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView; after unbind the
     * bound view fields are null, which mHandler checks before touching them.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_info_head)
    ImageView ivInfoHead;
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_aiche)
    ImageView ivAiche;
    @BindView(R.id.ll_allorder)
    LinearLayout llAllorder;
    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;
    @BindView(R.id.rl_order1)
    RelativeLayout rlOrder1;
    @BindView(R.id.iv_electron)
    ImageView ivElectron;
    @BindView(R.id.tv_electron)
    TextView tvElectron;
    @BindView(R.id.rel_electron)
    RelativeLayout relElectron;
    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.rel_concern)
    RelativeLayout relConcern;
    @BindView(R.id.tv_libao)
    TextView tvLibao;
    @BindView(R.id.ll_libao)
    LinearLayout llLibao;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    @BindView(R.id.ll_youhui)
    LinearLayout llYouhui;
    @BindView(R.id.tv_aiche)
    TextView tvAiche;
    @BindView(R.id.rel_aiche)
    RelativeLayout relAiche;
    @BindView(R.id.ll_jifen)
    LinearLayout llJifen;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.scroll)
    ScrollView scroll;
    /**
     * Ring that shows level progress as a whole percent from 0 to 100, computed in mHandler from
     * the data3 point sums.
     */
    @BindView(R.id.pg)
    CircleProgress pg;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.iv_duihuan)
    ImageView ivDuihuan;
    @BindView(R.id.tv_duihuan)
    TextView tvDuihuan;
    @BindView(R.id.rel_duihuan)
    RelativeLayout relDuihuan;
    @BindView(R.id.iv_kaijiang)
    ImageView ivKaijiang;
    @BindView(R.id.tv_kaijiang)
    TextView tvKaijiang;
    @BindView(R.id.rel_kaijiang)
    RelativeLayout relKaijiang;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_qiadao)
    ImageView ivQiadao;
    @BindView(R.id.tv_ticket_no)
    TextView tvTicketNo;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.lin_washVip)
    LinearLayout linWashVip;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_washVip)
    ImageView ivWashVip;
    @BindView(R.id.iv_acVip)
    ImageView ivAcVip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_icon)
    RelativeLayout rlIcon;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.tv_tishi)
    TextView tvTishi;
    @BindView(R.id.rl_order2)
    RelativeLayout rlOrder2;
    @BindView(R.id.rl_order3)
    RelativeLayout rlOrder3;
    @BindView(R.id.rl_order4)
    RelativeLayout rlOrder4;
    @BindView(R.id.tv_msgnum2)
    TextView tvMsgnum2;
    @BindView(R.id.tv_daipj)
    TextView tvDaipj;
    @BindView(R.id.tv_msgnum)
    TextView tvMsgnum;
    @BindView(R.id.tv_baifenbi)
    TextView tvBaifenbi;
    /**
     * Root view inflated in onCreateView and returned to the fragment manager.
     */
    private View root;
    /**
     * Points granted by the last successful sign-in, kept as a string; it is added to myPoint by
     * the GIF end callback and by handler case 1.
     */
    private String point;
    /**
     * Popup created by isSignin; handler case 1 and the GIF callback dismiss it, so both rely on
     * isSignin having run first.
     */
    private PopupWindow pop;
    /**
     * Parsed profile that the VIP badge clicks read; it is assigned only when washVip or acVip is
     * non-zero, which is why those clicks test the flags before using it.
     */
    private Person person;
    /**
     * Background image decoded for the sign-in popup layout.
     */
    private Bitmap bitmap;
    /**
     * Static handle to the live instance; onCreateView sets it, and onDestroy clears it only if it
     * still points at this instance, so a newer instance is not erased.
     */
    public static MineInfoFragment fragment;
    /**
     * Spendable points string taken from data3 on each load, starting at "0"; sign-in adds the
     * granted points to it for display but does not write the sum back.
     */
    private String myPoint = "0";
    /**
     * Sign-in state from the server; isSignin does anything only while this is "0". A successful
     * sign-in sets it to "1", and the next profile load overwrites it.
     */
    private String is_signin = "0";
    /**
     * True between onCreateView and onDestroyView; setUserVisibleHint starts a load only when this
     * is true, so no load runs before the views are bound.
     */
    private boolean isPrepared = false;
    /**
     * Mirrors the last user-visible hint; onResume reloads only while it is true.
     */
    private boolean isVisible = false;
    /**
     * Optional callback fired once a profile response has been fully applied.
     */
    private ShowLoadingListener listener;
    /**
     * Lottery flag from getLotteryDetail; the lottery row opens the draw screen only when it
     * equals "1".
     */
    private String week;
    /**
     * VIP flags from the profile data, where 0 means none; together they decide both badges and
     * the divider line between them.
     */
    private int washVip = 0;
    private int acVip = 0;
    /**
     * A Handler built without a Looper argument binds to the thread that constructs the fragment,
     * normally the main thread. what 0 carries the full profile JSONObject, and what 1 finishes a
     * sign-in.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A response can arrive after onDestroyView has unbound the views; tvExit being null
            // stops the handler before it touches them.
            if (tvExit == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    // obj is the whole response: "data" holds profile fields, "data3" holds points
                    // and level, and "data4" is optional counts. Any required key that is missing
                    // throws JSONException, which is caught below and leaves the rest of the page
                    // unchanged.
                    JSONObject obj = (JSONObject) message.obj;
                    //是否显示退出插卡
                    try {
                        JSONObject data = obj.getJSONObject("data");
                        JSONObject dataThree = obj.getJSONObject("data3");
                        // An empty object stands in for a missing data4, so the later optString
                        // calls fall back to "0" instead of throwing.
                        JSONObject dataFour = obj.has("data4") ? obj.getJSONObject("data4") : new JSONObject();
                        // This local Person shadows the field. It goes into the app map below, but
                        // it reaches the field only when a VIP flag is non-zero.
                        Person person = new Person();
                        // The exit control is visible only when contractCount is present and
                        // non-zero; a missing key hides it the same way as 0.
                        if (!obj.has("contractCount") || obj.getInt("contractCount") == 0) {
                            tvExit.setVisibility(View.INVISIBLE);
                        } else {
                            tvExit.setVisibility(View.VISIBLE);
                        }
                        // Missing order counts are stored as the string "0" so readers of Person
                        // never get null for them.
                        if (obj.has("NotPayGosOrder")) {
                            person.setNotPayGosOrder(obj.getString("NotPayGosOrder"));
                        } else {
                            person.setNotPayGosOrder("" + 0);
                        }
                        if (obj.has("NotReadServiceOrder")) {
                            person.setNotReadServiceOrder(obj.getString("NotReadServiceOrder"));
                        } else {
                            person.setNotReadServiceOrder("" + 0);
                        }
                        // acVip is reset to 0 here, not left as is, so a value from an earlier
                        // load cannot keep the badge showing.
                        if (!data.has("isAutocare") || data.getInt("isAutocare") == 0) {
                            acVip = 0;
                            person.setIsAutocare(0);
                        } else {
                            acVip = data.getInt("isAutocare");
                            person.setAcVip(acVip);
                            person.setIsAutocare(data.getInt("isAutocare"));
                        }
                        if (data.has("platform")) {
                            person.setPlatform(data.getString("platform"));
                        } else {
                            person.setPlatform("");
                        }
                        if (data.has("washStartTime")) {
                            person.setWashStartTime(data.getString("washStartTime"));
                        } else {
                            person.setWashStartTime("");
                        }
                        if (data.has("washEndTime")) {
                            person.setWashEndTime(data.getString("washEndTime"));
                        } else {
                            person.setWashEndTime("");
                        }
                        if (data.has("createAutocareTime")) {
                            person.setCreateAutocareTime(data.getString("createAutocareTime"));
                        } else {
                            person.setCreateAutocareTime("");
                        }
                        if (data.has("endAutocareTime")) {
                            person.setEndAutocareTime(data.getString("endAutocareTime"));
                        } else {
                            person.setEndAutocareTime("");
                        }
                        // Same reset for washVip; the badge is also hidden right away in this
                        // branch.
                        if (!data.has("washVip") || data.getInt("washVip") == 0) {
                            washVip = 0;
                            ivWashVip.setVisibility(View.GONE);

                            person.setWashVip(washVip);

                        } else {
                            washVip = data.getInt("washVip");
                            person.setWashVip(washVip);
                            MineInfoFragment.this.person = person;
                        }
                        // Badge visibility follows the flags. For example, washVip 1 and acVip 0
                        // shows the wash badge, hides the other, and keeps the divider visible
                        // because at least one flag is set.
                        if (acVip != 0) {

                            MineInfoFragment.this.person = person;
                            ivAcVip.setVisibility(View.VISIBLE);
                        } else {
                            ivAcVip.setVisibility(View.GONE);
                        }
                        if (washVip != 0) {

                            MineInfoFragment.this.person = person;
                            ivWashVip.setVisibility(View.VISIBLE);
                        } else {
                            ivWashVip.setVisibility(View.GONE);
                        }
                        if (washVip == 0 && acVip == 0) {
                            viewLine.setVisibility(View.GONE);
                        } else {
                            viewLine.setVisibility(View.VISIBLE);
                        }
                        // These getString calls require the keys; a missing key throws and stops
                        // the update before any counts or labels below are set.
                        person.setIcon_img_url(data.getString("icon_img_url"));
                        // An empty nickname is replaced with a fixed default nickname string
                        // before it is stored on Person.
                        person.setNick_name(Tools.isEmpty(data.getString("nick_name")) ? "示例商家" : data.getString("nick_name"));
                        person.setMobile(data.getString("mobile"));
                        // Points default to "0" and are also put in the application-wide map under
                        // "point" for other screens.
                        person.setPoint(Tools.isEmpty(data.getString("point")) ? "0" : data.getString("point"));
                        MyApplication.getInstance().getMap().put("point", Tools.isEmpty(data.getString("point")) ? "0" : data.getString("point"));
                        person.setReal_name(data.getString("real_name"));
                        person.setGender(data.getString("gender"));
                        // An empty birthdate is stored as the literal text "null"; otherwise it is
                        // converted by Tools.parseDate.
                        person.setBirthdate(Tools.isEmpty(data.getString("birthdate")) ? "null" : Tools.parseDate(data.getString("birthdate")));
                        person.setCust_id(data.getString("cust_id"));
                        // Customer id is shared through the application map so other screens can
                        // read it without another request.
                        MyApplication.getInstance().getMap().put("cust_id", data.getString("cust_id"));
                        // Coupon and car counts come from data4 when present, and each missing key
                        // becomes "0".
                        if (obj.has("data4")) {
                            JSONObject custData4 = obj.getJSONObject("data4");
                            if (custData4.has("cust_coupons_number")) {
                                String cust_coupons_number = custData4.getString("cust_coupons_number");
                                person.setCust_coupons_number(cust_coupons_number);
                            } else {
                                person.setCust_coupons_number("0");
                            }
                            if (custData4.has("cust_car_number")) {
                                person.setCust_car_number(custData4.getString("cust_car_number"));
                            } else {
                                person.setCust_car_number("0");
                            }

                        } else {
                            person.setCust_coupons_number("0");
                            person.setCust_car_number("0");
                        }

                        if (person != null) {
                            // Publishes the freshly parsed Person under "person" in the
                            // application map, replacing the previous one.
                            MyApplication.getInstance().getMap().put("person", person);
                        }

                        // giftcount is required; if it is absent the JSONException ends this
                        // update, leaving the gift label and the fields below as they were.
                        String giftCount = obj.getString("giftcount");
                        if (!TextTools.isEmpty(giftCount)) {
                            tvLibao.setText("" + giftCount);
                        } else {
                            tvLibao.setText("0");
                        }
                        // Unread service-order badge: "5" shows 5, "150" shows "99+", and "0" or a
                        // missing key hides it. A count below 1 also hides it, and a non-numeric
                        // value throws from Integer.parseInt.
                        String notReadServiceOrder = obj.optString("NotReadServiceOrder", "0");
                        if (!TextTools.isEmpty(notReadServiceOrder)) {
                            if (!notReadServiceOrder.equals("0")) {
                                int count = Integer.parseInt(notReadServiceOrder);
                                if (count >= 1) {
                                    tvTishi.setVisibility(View.VISIBLE);
                                    if (count >= 100) {
                                        tvTishi.setText("99+");
                                    } else {
                                        tvTishi.setText("" + count);
                                    }
                                } else {
                                    tvTishi.setVisibility(View.GONE);
                                }
                                // Attaches TipsView drag handling to the badge. All three listener
                                // callbacks are empty, so a drag triggers nothing extra in this
                                // fragment.
                                TipsView.create(getActivity())
                                        .attach(tvTishi, new TipsView.DragListener() {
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
                            } else {
                                tvTishi.setVisibility(View.GONE);
                            }
                        }
                        // mobile is read a second time here for the label; an empty value clears
                        // the phone text.
                        String mobile = data.getString("mobile");
                        if (!TextTools.isEmpty(mobile)) {

                            tvPhone.setText(mobile);
                        } else {
                            tvPhone.setText("");
                        }
                        // When the nickname is empty the label shows the default nickname, but the
                        // application map gets the mobile number under "nick_name".
                        String nickName = data.getString("nick_name");
                        if (!TextTools.isEmpty(nickName)) {
                            tvName.setText(nickName);
                            MyApplication.getInstance().getMap().put("nick_name", nickName);
                        } else {
                            tvName.setText("" + "示例商家");
                            MyApplication.getInstance().getMap().put("nick_name", mobile);
                        }
                        // The returned value is not used; the call still throws JSONException when
                        // currLevelName is absent, which ends this update.
                        dataThree.getString("currLevelName");
                        //拿到头像设置头像
                        String iconUrl = data.getString("icon_img_url");
                        // A URL without "http" is treated as relative and prefixed with
                        // MyApplication.urlAPI; the result is also kept in Constants.MYTOUXIANG.
                        if (!TextTools.isEmpty(iconUrl)) {
                            if (!iconUrl.contains("http")) {
                                iconUrl = MyApplication.urlAPI + iconUrl;
                            }
                            Constants.MYTOUXIANG = iconUrl;
                            // DownLoadImage runs only when the URL differs from the one stored
                            // under "infor_image_url", so reloading with the same avatar skips it.
                            // The ImageLoaderUtils call below runs on every load with a non-empty
                            // URL.
                            if (MyApplication.getInstance().getMap().get("infor_image_url") == null) {
                                new DownLoadImage(getActivity(), ivIcon).execute(iconUrl);
                                MyApplication.getInstance().getMap().put("infor_image_url", iconUrl);
                            } else {
                                if (!iconUrl.equals(MyApplication.getInstance().getMap().get("infor_image_url"))) {
                                    new DownLoadImage(getActivity(), ivIcon).execute(iconUrl);
                                    MyApplication.getInstance().getMap().put("infor_image_url", iconUrl);
                                }
                            }
                            Log.i("cx", "我的头像url=" + iconUrl);
                            ImageLoaderUtils.setImageLoader(getActivity(), iconUrl, ivIcon,
                                    R.drawable.error, R.drawable.error);
                        } else {
                            // With no avatar URL the icon falls back to a bundled drawable.
                            ivIcon.setImageResource(R.drawable.gyu_logo);
                        }
                        // myPoint is kept in the field because sign-in later adds granted points
                        // to it.
                        myPoint = dataThree.getString("myPoint");
                        if (!TextTools.isEmpty(myPoint)) {
                            tvJifen.setText("" + myPoint);
                        } else {
                            tvJifen.setText("0");
                        }
                        String myPointSum = dataThree.getString("myPointSum");
                        String maxPointSum = dataThree.getString("maxPointSum");
                        // Progress is myPointSum divided by maxPointSum times 100, formatted with
                        // no decimals using DecimalFormat's default half-even rounding, then
                        // capped at 100. For example, 250 of 1000 gives 25, 1500 of 1000 gives 150
                        // capped to 100, and a max of 0 gives 0.
                        if (TextTools.isEmpty(maxPointSum) || TextTools.isEmpty(myPointSum)) {
                            pg.setProgress(0);
                        } else {

                            double x = Double.parseDouble(myPointSum);
                            double y = Double.parseDouble(maxPointSum);
                            double progress = (y == 0) ? 0 : (x / y) * 100;
                            DecimalFormat df = new DecimalFormat("######0");
                            int p = Integer.parseInt(df.format(progress));
                            int progress2 = (p > 100) ? 100 : p;
                            pg.setProgress(progress2);
                        }
                        // Coupon count comes from data4, or the empty placeholder object,
                        // defaulting to "0".
                        String couponsNumber = dataFour.optString("cust_coupons_number", "0");
                        if (!TextTools.isEmpty(couponsNumber)) {
                            tvYouhui.setText("" + couponsNumber);
                        } else {
                            tvYouhui.setText("0");
                        }
                        // The "new" badges are hidden only when the count is exactly the string
                        // "0"; any other value is shown as text.
                        String newCouponCount = dataFour.optString("newCouponCount", "0");
                        if (newCouponCount.equals("0")) {
                            tvTicketNo.setVisibility(View.GONE);
                        } else {
                            tvTicketNo.setVisibility(View.VISIBLE);
                            tvTicketNo.setText(newCouponCount);
                        }
                        String newGiftCount = dataFour.optString("newGiftCount", "0");
                        if (newGiftCount.equals("0")) {
                            tvCardNo.setVisibility(View.GONE);
                        } else {
                            tvCardNo.setVisibility(View.VISIBLE);
                            tvCardNo.setText(newGiftCount);
                        }
                        // is_signin is required. "0" shows the sign-in icon and any other
                        // non-empty value shows the signed icon; an empty value leaves the icon as
                        // it was.
                        is_signin = data.getString("is_signin");
                        if (!TextTools.isEmpty(is_signin)) {
                            if (is_signin.equals("0")) {
                                ivQiadao.setImageResource(R.drawable.ic_qiandao);
                            } else {
                                ivQiadao.setImageResource(R.drawable.ic_yqd);
                            }
                        }
                        // The listener is reached only if every required key parsed; a
                        // JSONException above skips it.
                        if (listener != null) {
                            listener.showLoading();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Sign-in completion: closes the popup created by isSignin, shows the signed icon
                // and adds the granted points.
                case 1:
                    pop.dismiss();
                    ivQiadao.setImageResource(R.drawable.ic_yqd);
                    // For example, myPoint "120" and point "5" display 125. Either value being
                    // non-numeric throws NumberFormatException.
                    int i = Integer.parseInt(myPoint) + Integer.parseInt(point);
                    tvJifen.setText("" + i);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Inflates and binds the layout, registers the unread watcher through initView, and records
     * this instance in the static field. isPrepared is set last, so a visibility hint that arrives
     * earlier does not load into unbound views; that first load then comes from onResume or a
     * later visibility hint.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = this;
        root = View.inflate(getActivity(), R.layout.fragment_mine_info, null);
        unbinder = ButterKnife.bind(this, root);
        initView();
        isPrepared = true;
        return root;
    }

    /**
     * Sets the header background, hides the exit control until profile data says otherwise, and
     * registers for unread counts; onDestroyView removes that registration.
     */
    private void initView() {
        ivInfoHead.setBackgroundResource(R.drawable.ic_bg_mineinfo);
        tvExit.setVisibility(View.INVISIBLE);
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
    }

    /**
     * Single entry point used by onResume and setUserVisibleHint to start a load.
     */
    private void initCreate() {
        initData();
    }

    /**
     * Reads the stored cookie JSON "cookie2" and turns it into request headers, then starts the
     * profile request and, without waiting for it, the lottery request. The "status" value read
     * from the "point" preferences is only logged here.
     */
    private void initData() {

        SharedPreferences sp = getActivity().getSharedPreferences("point", Context.MODE_PRIVATE);
        String status = sp.getString("status", "0");
        System.out.println("这里是否显示出来：" + status);
        String json = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> headMap = SerialUtils.toMap(json);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example//api/current_user.json", headMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject obj = new JSONObject(response);
                    System.out.println("数据...ss：" + response);
                    // On success the whole JSONObject goes to mHandler as what 0; when success is
                    // false the login screen is opened. The loading dialog is hidden on success,
                    // failure, parse error and network error.
                    if (obj.getBoolean("success")) {

                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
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

        getLotteryDetail();
    }

    /**
     * Fetches the lottery detail and stores "week" only when success is the string "true" and the
     * key exists; otherwise week keeps its earlier value. Network errors are ignored.
     */
    public void getLotteryDetail() {
        Map<String, String> headMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", "https://api.carservice.example//api/lottery/lottery_detail.json", headMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("true")) {
                        if (jsonObject.has("week")) {
                            week = jsonObject.getString("week");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Reloads the profile on every resume, but only while the page is marked visible, so a hidden
     * page does not send requests.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isVisible) {
            initCreate();
        }
    }
    /**
     * Called by paging containers when the page becomes shown or hidden. Becoming visible loads
     * immediately if the view is bound; otherwise the load waits for onResume. Becoming hidden
     * only clears isVisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        System.out.println("Infor_Fragment----setUserVisibleHint");

        if (getUserVisibleHint()) {
            System.out.println("Infor_Fragment1----" + isVisible);

            isVisible = true;
            if (isPrepared) {
                initCreate();
            }
        } else {
            System.out.println("Infor_Fragment2----" + isVisible);
            isVisible = false;
        }
    }

    /**
     * Routes taps from the bound views. Settings and top-up screens open with request codes 1 and
     * 2, and the coupon, gift and review badges are hidden locally as soon as their rows are
     * tapped.
     */
    @OnClick({R.id.iv_msg, R.id.rel_duihuan,
            R.id.iv_setting, R.id.iv_qiadao, R.id.iv_acVip,
            R.id.iv_washVip, R.id.ll_youhui, R.id.ll_libao,
            R.id.ll_jifen,
            R.id.tv_all_order,
            R.id.rl_order1, R.id.rl_order2, R.id.rl_order3, R.id.rl_order4,
            R.id.rel_aiche,
            R.id.rel_concern,
            R.id.rel_kaijiang,
            R.id.rel_electron
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg:
                startActivity(new Intent(getActivity(), SessionListActivity.class));
                break;
            case R.id.rel_duihuan:
                startActivityForResult(new Intent(getActivity(), AddchongActivity.class), 2);
                break;
            case R.id.iv_setting:
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), 1);
                break;
            case R.id.iv_qiadao:
                // isSignin does nothing unless is_signin is "0", so tapping the icon after signing
                // in has no effect.
                isSignin();
                break;
            case R.id.iv_acVip:
                // The flag check keeps person from being read when no VIP flag was set, because
                // person is assigned only in that case. The toast shows the start and end strings
                // joined by a separator.
                if (acVip != 0) {
                    ToastUtils.showToast(getContext(), person.getCreateAutocareTime() + "至" + person.getEndAutocareTime());
                }
                break;
            case R.id.iv_washVip:
                if (washVip != 0) {
                    ToastUtils.showToast(getContext(), person.getWashStartTime() + "至" + person.getWashEndTime());
                }
                break;
            case R.id.ll_youhui:
                // Hides the new-coupon badge before leaving; the next profile load shows it again
                // if data4 still reports new coupons.
                tvTicketNo.setVisibility(View.GONE);
                Intent intent1 = new Intent(getActivity(), YouhuiquanActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_libao:
                tvCardNo.setVisibility(View.GONE);
                Intent intent2 = new Intent(getActivity(), MyGiftActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_jifen:
                Intent intent3 = new Intent(getActivity(), JicordActivity.class);
                // Passes the points label text as currently displayed, including any sign-in
                // addition, as the "jifen" extra.
                intent3.putExtra("jifen", tvJifen.getText().toString());
                startActivity(intent3);
                break;
            case R.id.tv_all_order:
                // OrderActivity receives a string type from "0" to "4", one for each order entry
                // on this page.
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("type", "0");
                getActivity().startActivity(intent);
                break;
            case R.id.rl_order1:
                Intent intent6 = new Intent(getActivity(), OrderActivity.class);
                intent6.putExtra("type", "1");
                getActivity().startActivity(intent6);
                break;
            case R.id.rl_order2:
                Intent intent5 = new Intent(getActivity(), OrderActivity.class);
                intent5.putExtra("type", "2");
                getActivity().startActivity(intent5);
                break;
            case R.id.rl_order3:
                tvDaipj.setVisibility(View.GONE);
                Intent intent4 = new Intent(getActivity(), OrderActivity.class);
                intent4.putExtra("type", "3");
                getActivity().startActivity(intent4);
                break;
            case R.id.rl_order4:
                Intent intent8 = new Intent(getActivity(), OrderActivity.class);
                intent8.putExtra("type", "4");
                getActivity().startActivity(intent8);
                break;
            case R.id.rel_aiche:
                getListCar();
                break;
            case R.id.rel_concern:
                // Writes "status" as "0" to the "point" preferences, the value initData logs;
                // commit writes synchronously before the next screen opens.
                SharedPreferences sp = getActivity().getSharedPreferences("point", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("status", "0");
                editor.commit();
                startActivity(new Intent(getActivity(), ShopConcernActivity.class));
                break;
            case R.id.rel_kaijiang://开奖
                // Only a week value of exactly "1" opens the draw screen; a null or any other
                // value opens LuckUnwonActivity.
                if (!TextUtils.isEmpty(week) && "1".equals(week)) {
                    startActivity(new Intent(getActivity(), LotteryDrawActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LuckUnwonActivity.class));
                }
                break;
            case R.id.rel_electron:
                startActivity(new Intent(getActivity(), MyAgreeMentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Requests the customer's car list and decides which screen to open. An empty custcar array
     * opens MycarActivity, a non-empty one opens MyLoveCarActivity, and a success value other than
     * "true" opens login. The decision uses the array length, not how many entries parsed.
     */
    private void getListCar() {
        final List serlist = new ArrayList<>();
        final String json = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> stringStringMap = SerialUtils.toMap(json);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "serlist", "https://api.carservice.example//api/get_car_list.json", stringStringMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("success").equals("true")) {
                        JSONArray data = obj.getJSONArray("custcar");
                        for (int j = 0; j < data.length(); j++) {

                            // Each car entry is parsed separately; an exception from one entry is
                            // swallowed and only skips adding that entry.
                            try {
                                Serclass serclass = new Serclass();
                                JSONObject jsonObject = data.getJSONObject(j);
                                // An image path without "http" is treated as relative and prefixed
                                // with the API host before being stored.
                                if (jsonObject.getString("car_img_url").contains("http")) {
                                    serclass.setCar_img(jsonObject.getString("car_img_url"));
                                } else {
                                    serclass.setCar_img("http://api.carservice.example/" + jsonObject.getString("car_img_url"));
                                }
                                serclass.setCarNume(jsonObject.getString("brand_name"));
                                serclass.setCarYear(jsonObject.getString("level2"));
                                serclass.setCarVolume(jsonObject.getString("level1"));
                                // The series label joins level2 and level1 with a space; for
                                // example, level2 "2018" and level1 "1.6T" give "2018 1.6T".
                                serclass.setCar_serie(jsonObject.getString("level2") + " " + jsonObject.getString("level1"));
                                serclass.setIsDefault(jsonObject.getString("is_default"));
                                serclass.setCarSer_id(jsonObject.getString("cust_car_id"));
                                serclass.setCarNum(jsonObject.getString("plate_num"));
                                serclass.setSpec_id(jsonObject.getString("spec_id"));
                                serclass.setCar_sep(jsonObject.getString("serie_name"));
                                serlist.add(serclass);
                            } catch (Exception e) {
                            }
                        }
                        if (data.length() <= 0) {
                            Intent mIntent = new Intent(getActivity(), MycarActivity.class);
                            getActivity().startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(getActivity(), MyLoveCarActivity.class);
                            getActivity().startActivity(mIntent);
                        }
                    } else {
                        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(mIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Runs the daily sign-in only while is_signin is "0". On a response with success "true" and a
     * "point" value, it builds the popup, starts the GIF, updates the icon and points at once, and
     * shows the popup. is_signin then becomes "1", so further taps are ignored until a reload
     * returns "0".
     */
    private void isSignin() {
        if (is_signin.equals("0")) {
            pop = new PopupWindow(getActivity());
            pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // A background drawable together with focusable and outside-touchable lets the
            // full-screen popup be closed by touching outside it or pressing back.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            String json = MyApplication.preferences.getString("cookie2", null);
            Map<String, String> headMap = SerialUtils.toMap(json);
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "qiandao", "https://api.carservice.example//api/cust_signin.json", headMap, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("success")) {
                            if (obj.getString("success").equals("true")) {
                                if (obj.has("point")) {
                                    point = obj.getString("point");
                                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.qiandao_item_popupwindows, null);
                                    final LinearLayout mLla = (LinearLayout) view.findViewById(R.id.ll_qiandao);
                                    final ImageView iv = (ImageView) view.findViewById(R.id.iv_qiandao);
                                    // When the GIF finishes, the popup closes and the icon and
                                    // total are applied again. The sum uses the unchanged myPoint,
                                    // so it equals the value already shown.
                                    new ImageLoaderUtils().setGifEndListener(new ImageLoaderUtils.GifEndListener() {
                                        @Override
                                        public void gifEnd() {
                                            pop.dismiss();
                                            ivQiadao.setImageResource(R.drawable.ic_yqd);
                                            int i = Integer.parseInt(myPoint) + Integer.parseInt(point);
                                            tvJifen.setText("" + i);
                                        }
                                    });
                                    ImageLoaderUtils.setGifImageLoader(getActivity(), "file:///android_asset/qiandao.gif", iv);
                                    bitmap = ReadBitmap.readBitMap(getActivity(), R.drawable.beijing_heise);
                                    mLla.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                                    ivQiadao.setImageResource(R.drawable.ic_yqd);
                                    // Disables further taps on the sign-in icon once the server
                                    // has granted points.
                                    ivQiadao.setClickable(false);
                                    int i = Integer.parseInt(myPoint) + Integer.parseInt(point);
                                    tvJifen.setText("" + i);
                                    pop.setContentView(view);
                                    // The popup is anchored to the scroll view and centered,
                                    // covering the whole page.
                                    pop.showAtLocation(scroll, Gravity.CENTER, 0, 0);
                                    // Set only after the popup is shown, so a response without
                                    // "point" or with success not "true" leaves sign-in available
                                    // for another try.
                                    is_signin = "1";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    // Only a network error produces feedback; a response whose success is not
                    // "true" ends silently.
                    MyToast.replaceToast(getActivity(), "签到失败,请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Removes the unread watcher before unbinding, so updateUnread is not called on views that are
     * about to become null; clearing isPrepared stops visibility hints from loading until the view
     * is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        isPrepared = false;
        unbinder.unbind();
    }

    /**
     * Clears the static handle only when it still refers to this instance, since another instance
     * may already have replaced it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this) {
            fragment = null;
        }
    }


    /**
     * Shows the chat red dot for a positive count and hides it for zero or less. The text is the
     * count, or "99+" above 99; for example, 5 shows "5" and 120 shows "99+".
     */
    @Override
    public void updateUnread(int count) {
        // 设置未读消息红点
        if (count > 0) {
            tvMsgnum2.setVisibility(View.VISIBLE);
        } else {
            tvMsgnum2.setVisibility(View.GONE);
        }
        String unreadStr = count + "";
        if (count > 99) {
            unreadStr = "99+";
        }
        tvMsgnum2.setText(unreadStr);
    }

    /**
     * Callback that the host can set; it fires after a profile response has been applied to the
     * page.
     */
    public interface ShowLoadingListener {

        void showLoading();
    }

    /**
     * Keeps one listener and replaces any earlier one; null is accepted because the handler checks
     * it before calling.
     */
    public void setShowLoadingListener(ShowLoadingListener listener) {
        this.listener = listener;
    }
}
