/*
 * Shows one friend's profile and lets the user act on that friend. processLogic sends a GET for
 * the friend's details. On code "0" it posts the "data" object to mHandler, which fills the name,
 * loads the avatar into the banner (blurred) and the icon, and sets up the action buttons
 * according to friendStatus. The nickName and url fields are written only there, so the add,
 * message, give and remark screens receive null for them if opened before the reply arrives.
 * deleteFriend sends a GET to remove the friend; on success it returns result 321 and closes.
 */
package com.ixdatec.friends.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.bean.Messages;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend_Detail_Activity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_delete;
    private TextView tv_give;
    private TextView tv_or;
    private TextView tv_name;
    private ImageView iv_banner;
    /**
     * Read from the "custId" intent extra in processLogic; it is put into both request URLs and
     * forwarded to every screen this activity opens.
     */
    private String custId;
    private ImageView iv_icon;
    private LinearLayout ll_remark;
    /**
     * Set only by mHandler from the detail reply, even when empty, and forwarded to the add,
     * message, give and remark screens.
     */
    private String nickName;
    /**
     * Full avatar address built in mHandler from the reply's iconImgUrl; used for both image views
     * and forwarded to the add, message and give screens.
     */
    private String url;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled; processLogic's success callback is the only sender.
            if (msg.what == 0) {
                try {
                    // A missing key throws JSONException, caught below, which leaves the views
                    // filled only up to the failing step.
                    JSONObject data = (JSONObject) msg.obj;
                    JSONObject detail = data.getJSONObject("detail");
                    detail.getString("custId");
                    nickName = detail.getString("nickName");
                    // An empty name keeps the layout's text but is still stored in nickName.
                    if (!Tools.isEmpty(nickName)) {
                        tv_name.setText(nickName);
                    }

                    url = "http://api.service.example/" + detail.getString("iconImgUrl");
                    ImageLoaderUtils.setBlurImageLoader(mContext, url, iv_banner,
                            R.drawable.bg_moren, R.drawable.bg_moren);
                    ImageLoaderUtils.setImageLoader(mContext, url, iv_icon,
                            R.drawable.moren_touxiang, R.drawable.moren_touxiang);
                    // "-1" or "2" offers adding; "0" shows a greyed pending label with no
                    // listener; "1" shows the remark row, switches to messaging and enables
                    // giving. Any other value leaves both buttons as the layout defines them.
                    String friendStatus = detail.getString("friendStatus");
                    if (friendStatus.equals("-1") || friendStatus.equals("2")) {
                        tv_or.setText("加好友");
                        tv_or.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addFriend();
                            }
                        });
                    } else if (friendStatus.equals("0")) {
                        tv_or.setText("请求已发送");
                        tv_or.setTextColor(Color.parseColor("#cccccc"));
                        tv_or.setBackgroundResource(R.drawable.shape_gray_bg);
                    } else if (friendStatus.equals("1")) {
                        ll_remark.setVisibility(View.VISIBLE);
                        tv_or.setText("发消息");
                        tv_or.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendMsg();
                            }
                        });
                        // tv_give gets its background and listener only in this branch, so
                        // non-friends cannot reach Give_Activity through it.
                        tv_give.setBackgroundResource(R.drawable.bg_new_yellow);
                        tv_give.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, Give_Activity.class);
                                intent.putExtra("custId", custId);
                                intent.putExtra("nickName", nickName);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_friend_detail);
    }

    @Override
    protected void bindViews() {
        iv_back = get(R.id.iv_back);
        tv_delete = get(R.id.tv_delete);
        tv_give = get(R.id.tv_give);
        tv_or = get(R.id.tv_or);
        tv_name = get(R.id.tv_name);
        iv_banner = get(R.id.iv_banner);
        iv_icon = get(R.id.iv_icon);
        ll_remark = get(R.id.ll_remark);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // If the extra is missing, custId is null and string concatenation puts "null" into the
        // query.
        custId = getIntent().getStringExtra("custId");

        //得到cookie
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // The cookie header comes from the "cookie2" preference, which falls back to "{}" when
        // none is stored.
        VolleyHelper.getRequestWithCookie(
                MyApplication.mQueue,
                "cfx",
                "https://api.service.example//api/im/friend/detail.json?q=" + custId,
                header,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject);
                            String code = jsonObject1.getString("code");
                            // Any other code is ignored, so the screen keeps its layout defaults.
                            if (code.equals("0")) {
                                JSONObject data = jsonObject1.getJSONObject("data");
                                // Views are not touched here; the data goes through mHandler so
                                // all view updates happen in handleMessage.
                                Message message = Message.obtain();
                                message.what = 0;
                                message.obj = data;
                                mHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {

                    }
                }
        );
    }

    //发消息
    private void sendMsg() {
        // The chat screen receives custId, url and nickName bundled in a Serializable Messages
        // under the key "messages".
        Intent intent = new Intent(mContext, Chat_Activity.class);
        Messages messages = new Messages();
        messages.setCustId(custId);
        messages.setIconImgUrl(url);
        messages.setNickName(nickName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("messages", messages);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //添加好友
    private void addFriend() {
        Intent intent = new Intent(mContext, Validation_Activity.class);
        intent.putExtra("custId", custId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("url", url);
        // An empty remark name is passed along with the friend's id, name and avatar.
        intent.putExtra("remarkName", "");
        startActivity(intent);
    }

    @Override
    protected void setListener() {
        // tv_or and tv_give are not registered here because mHandler gives them their own
        // listeners once friendStatus is known.
        iv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        ll_remark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch handles the three registered
        // views by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                deleteFriend();
                break;
            case R.id.ll_remark:
                Intent intent = new Intent(mContext, Remark_Activity.class);
                intent.putExtra("custId", custId);
                intent.putExtra("nickName", nickName);
                startActivity(intent);
                break;
        }
    }

    /**
     * This request sends the same cookie header as processLogic and passes custId as a query
     * parameter.
     */
    private void deleteFriend() {
        //得到cookie
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(
                MyApplication.mQueue,
                "cfx",
                "https://api.service.example//api/im/friend/del.json?custId=" + custId,
                header,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject);
                            String code = jsonObject1.getString("code");
                            if (code.equals("0")) {
                                // Result 321 tells the calling screen that the friend was removed
                                // before this screen closes.
                                setResult(321);
                                finish();
                            } else {
                                // On a non-zero code, the server's own "msg" text is shown and the
                                // screen stays open.
                                ToastUtils.showToast(mContext, jsonObject1.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        ToastUtils.showToast(mContext, "删除失败");
                    }
                }
        );
    }

}
