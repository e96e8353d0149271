/*
 * Shows a shop's profile and its discussion group. On creation it reads the shop id from the
 * launching intent and sends two independent Volley GET requests that carry the saved cookies: one
 * for shop details (name, follower count, mark state) and one for the group's members. The member
 * response stores the group data and joins the IM group unless the application-wide map already
 * records that group id. It also fills the member count and up to four circular avatars. Clicks on
 * the mark icon and the enter label branch on isMark, and entering the group needs the member
 * response to have arrived first.
 */
package com.ixdatec.main.shop_4s.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.GroupInfo;
import com.ixdatec.entity.ShopInfoBean;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarOwnerActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.rel_qun)
    RelativeLayout relQun;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.tv_enter_qun)
    TextView tvEnterQun;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_guanzhu_num)
    TextView tvGuanzhuNum;
    @BindView(R.id.iv_guanzhu)
    ImageView ivGuanzhu;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.iv_four)
    ImageView ivFour;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    private String url = "";
    private String name = "";
    /**
     * Set only from the launching intent's "shopId" extra and appended to every request URL.
     */
    private String shopId;
    /**
     * Starts as the intent's "number" extra and is replaced by the server's mark count when the
     * shop response succeeds.
     */
    private String number = "0";
    /**
     * 1 when the shop is marked, otherwise 0. Only getDataInfo and a successful upDateGuanZhu
     * assign it, so the icon and both click branches follow the last state the server returned.
     */
    private int isMark = 0;
    /**
     * Null until the member request succeeds; enterGroup does nothing while it is null.
     */
    private GroupInfo info = null;
    /**
     * Avatar sources: the first four members of the member response, in response order.
     */
    private List<GroupInfo.DataBean> dataBeanList = new ArrayList<GroupInfo.DataBean>();
    /**
     * Total member count from the response, not capped at four.
     */
    private int peopleNum = 0;
    private int isFirst = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            url = getIntent().getStringExtra("url");
            shopId = getIntent().getStringExtra("shopId");
            number = getIntent().getStringExtra("number");
        }

        getDataInfo();
        getGoupInfo();
    }

    /**
     * Loads the shop's group and members; on success it stores the parsed result in info and fills
     * the group views. A response with success false, a null parse result or a network error
     * leaves the views as laid out.
     */
    public void getGoupInfo() {

        String uri = "https://api.carclub.example//api/commodity/4s/group/member.json?shopId=" + shopId;
        // The cookies saved under "cookie2" are turned into a header map for the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    Log.d("groupInfo", result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    boolean succ = jsonObject.getBoolean("success");
                    if (succ) {
                        GroupInfo bean = GsonUtil.fromJson(result, GroupInfo.class);
                        if (bean != null) {
                            info = bean;
                            // Joins the IM group only when the application-wide map has no entry
                            // for its id. The success callback records "1" under that id, so later
                            // loads skip the join while the entry stays. A failed join is only
                            // logged, and the screen still fills in.
                            if (info.getGroupMsg() != null && MyApplication.getInstance().getMap().get(info.getGroupMsg().getGroupId()) == null) {
                                TIMGroupManager.getInstance().applyJoinGroup(info.getGroupMsg().getGroupId(), info.getGroupMsg().getName(),
                                        new TIMCallBack() {
                                            @Override
                                            public void onError(int code, String desc) {
                                                Log.i("cx", "加群失败：" + desc);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                MyApplication.getInstance().getMap().put(info.getGroupMsg().getGroupId(), "1");
                                            }
                                        });
                            }
                            List<GroupInfo.DataBean> data = bean.getData();
                            // Example: with six members the label shows 6, and the loop below
                            // keeps members 0 to 3.
                            if (data != null && data.size() > 0) {
                                peopleNum = data.size();
                                tvPeople.setText(peopleNum + "人在讨论");
                                tvGroupName.setText(info.getShopMsg().getShop_name() + "");
                                // keep at most four members for the avatar row
                                for (int i = 0; i < data.size(); i++) {
                                    if (i < 4) {
                                        dataBeanList.add(data.get(i));
                                    }
                                }
                            }
                            // Each branch loads one avatar per kept member into ivOne to ivFour in
                            // order and hides the remaining slots. An empty list changes no
                            // visibility. Icon paths are relative and get the API host prefixed,
                            // and R.mipmap.icon is the placeholder image.
                            if (dataBeanList.size() > 0) {
                                if (dataBeanList.size() == 1) {
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(0).getIcon_img_url(), ivOne, R.mipmap.icon);
                                    ivOne.setVisibility(View.VISIBLE);
                                    ivTwo.setVisibility(View.GONE);
                                    ivThree.setVisibility(View.GONE);
                                    ivFour.setVisibility(View.GONE);
                                } else if (dataBeanList.size() == 2) {
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(0).getIcon_img_url(), ivOne, R.mipmap.icon);
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(1).getIcon_img_url(), ivTwo, R.mipmap.icon);
                                    ivOne.setVisibility(View.VISIBLE);
                                    ivTwo.setVisibility(View.VISIBLE);
                                    ivThree.setVisibility(View.GONE);
                                    ivFour.setVisibility(View.GONE);
                                } else if (dataBeanList.size() == 3) {
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(0).getIcon_img_url(), ivOne, R.mipmap.icon);
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(1).getIcon_img_url(), ivTwo, R.mipmap.icon);
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(2).getIcon_img_url(), ivThree, R.mipmap.icon);
                                    ivOne.setVisibility(View.VISIBLE);
                                    ivTwo.setVisibility(View.VISIBLE);
                                    ivThree.setVisibility(View.VISIBLE);
                                    ivFour.setVisibility(View.GONE);
                                } else if (dataBeanList.size() == 4) {
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(0).getIcon_img_url(), ivOne, R.mipmap.icon);
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(1).getIcon_img_url(), ivTwo, R.mipmap.icon);
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(2).getIcon_img_url(), ivThree, R.mipmap.icon);
                                    ImageLoaderUtils.setCircleImageLoader(CarOwnerActivity.this, "http://api.carclub.example/" + dataBeanList.get(3).getIcon_img_url(), ivFour, R.mipmap.icon);
                                    ivOne.setVisibility(View.VISIBLE);
                                    ivTwo.setVisibility(View.VISIBLE);
                                    ivThree.setVisibility(View.VISIBLE);
                                    ivFour.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    }

                } catch (JSONException e) {
                    // Only JSON parsing errors are caught here, and the screen keeps its layout
                    // defaults.
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();

                }

            }

            // Network errors are ignored, so the group views keep their layout defaults.
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });
    }


    /**
     * Loads shop details with type 0 and sets the shop name, the follower label and the mark icon
     * from the response.
     */
    public void getDataInfo() {

        String uri = "https://api.carclub.example//api/auto_4s/car_shop/shop_info.json?shopId=" + shopId + "&type=" + 0;
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dlst", uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    Log.d("ssa", result.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    boolean succ = jsonObject.getBoolean("success");

                    if (succ) {
                        ShopInfoBean bean = GsonUtil.fromJson(result, ShopInfoBean.class);
                        if (bean != null) {
                            if (bean.getData() != null) {
                                tvShopname.setText(bean.getData().getShopName() + "");
                                // Overwrites the count supplied by the intent with the server's
                                // mark count.
                                number = bean.getData().getMarkNum() + "";
                                tvGuanzhuNum.setText(number + "粉丝");

                                isMark = bean.getData().getIsMark();

                                isMark = bean.getData().getIsMark();
                                // isMark 1 shows ic_shop_unguanzhu and any other value shows
                                // ic_shop_guanzhu; upDateGuanZhu uses the same mapping.
                                if (isMark == 1) {
                                    ivGuanzhu.setImageResource(R.mipmap.ic_shop_unguanzhu);
                                } else {
                                    ivGuanzhu.setImageResource(R.mipmap.ic_shop_guanzhu);
                                }


                            }

                        }

                    }

                } catch (JSONException e) {
                    Log.d("ssa", e.getMessage());
                    e.printStackTrace();

                }

            }

            // Failures leave the name, the count and the icon as laid out.
            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Handles the three bound click targets. On the enter label with isMark 1, it sends a mark
     * request tagged "2", and that request's success callback opens the group; with isMark 0 it
     * opens the group at once. The mark icon toggles: 1 sends mark 0 and 0 sends mark 1, both
     * tagged "1", so no group is opened.
     */
    @OnClick({R.id.backimage, R.id.tv_enter_qun, R.id.iv_guanzhu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_enter_qun:
                if (isMark == 1) {
                    upDateGuanZhu(1, "2");
                } else {
                    enterGroup();
                }
                break;
            case R.id.iv_guanzhu:
                if (isMark == 1) {
                    upDateGuanZhu(0, "1");
                } else {
                    upDateGuanZhu(1, "1");
                }
                break;

        }
    }


    /**
     * Sends mark (0 or 1) to the server for this shop. type only decides whether the group is
     * opened after success, which happens for "2" with mark 1. isMark and the icon change only
     * after the server reports success, so a rejected or failed request leaves them as they were.
     */
    public void upDateGuanZhu(final int mark, final String type) {
        String url = "https://api.carclub.example//api/auto_4s/car_shop/mark.json?shopId=" + shopId + "&type=" + mark;

        Map<String, String> mmap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_status", url, mmap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                // The loading dialog is hidden on every outcome: success, parse failure and
                // network error.
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL_STATUS:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        // Example: isMark is 0 and the icon is tapped, so mark 1 is sent. On
                        // success isMark becomes 1 and the icon switches to ic_shop_unguanzhu.
                        isMark = mark;
                        if (isMark == 1) {
                            ivGuanzhu.setImageResource(R.mipmap.ic_shop_unguanzhu);
                        } else {
                            ivGuanzhu.setImageResource(R.mipmap.ic_shop_guanzhu);
                        }

                        if (isMark == 1 && "2".equals(type)) {
                            enterGroup();
                        }

                    } else {
                        // On a rejected request the server's "msg" text is shown as a toast and
                        // isMark stays unchanged.
                        String error_desc = jsonObject.getString("msg");
                        ToastUtils.showToast(CarOwnerActivity.this, error_desc);
                    }

                } catch (Exception e) {
                    // Covers JSON errors and a missing "msg" field alike; no toast is shown in
                    // that case.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL_STATUS:" + volleyError);
            }
        });

    }

    /**
     * Opens the group chat screen from the group data stored by getGoupInfo. Before that response
     * arrives, or when it has no group section, the tap does nothing.
     */
    public void enterGroup() {
        if (info != null) {
            if (info.getGroupMsg() != null) {
                // ChatInfo carries the group conversation type, the group id and the display name
                // to ChatIMActivity under the "chatInfo" extra.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(info.getGroupMsg().getGroupId());
                chatInfo.setChatName(info.getGroupMsg().getName());
                Intent intent = new Intent(this, ChatIMActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }


    }
}
