/*
 * Shows the user's messages in a swipe-to-delete list loaded from a notices endpoint; every
 * request sends the map parsed from the stored cookie2 preference as its params. initData fills
 * mList and the id list mNoticeid, then builds XiaoxiAdapter over that same list, so later actions
 * change mList and only ask the adapter to refresh. Tapping a row marks it read on the server when
 * its click state is 0, and opens a screen chosen by its send type without waiting for that
 * request. A popup under the more icon offers mark-all-read and delete-all; both use the query
 * string that deleteAll builds from mNoticeid. Local state changes only after a response whose
 * success flag is true.
 */
package com.ixdatec.mine.xiaoxizhongxin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.entity.MsgBox;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.main.HoneImgActivity;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.other.MyWeiZhangActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.vip.Vip_Fragment_1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * 消息中心
 */
public class XiaoxiActivity extends BaseActivity implements View.OnClickListener {
    private SwipeMenuListView mListView;
    private ImageView backimage;
    private ImageView iv_more;
    /**
     * Backing list shared by reference with XiaoxiAdapter, so removals here appear once
     * notifyDataSetChanged runs.
     */
    private List<MsgBox> mList;
    private XiaoxiAdapter mXiaoxiAdapter;
    private ImageView mZanwu;
    /**
     * Popup menu entries; the popup's click handler matches on these exact strings, so renaming
     * one here needs the same change there.
     */
    private List<String> mData;
    private ArrayAdapter<String> mAdapter;//自定义标题显示的适配器
    private ListView mtxtListView;//提示框显示标题的列表
    private PopupWindow mWindow;
    /**
     * Gets each notice_send_id received in initData; deleteAll reads it to build the bulk
     * notice_id query.
     */
    private ArrayList<Integer> mNoticeid = new ArrayList<>();//已加载消息的id

    /**
     * initView must run before initData and the listener setup, since both use mListView and
     * mZanwu; the adapter itself is attached later, from the network callback.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        initView();
        initData();

        // Each row gets one swipe action, a delete button 90 dp wide converted to pixels.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(XiaoxiActivity.this);
// 删除
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
// 设置item宽度
                openItem.setWidth(DensityUtil.dip2px(90));
// 设置item标题
                openItem.setTitle("删除");
// 设置item标题的大小
                openItem.setTitleSize(18);
// 设置item标题的颜色
                openItem.setTitleColor(Color.parseColor("#ffffff"));
// 添加子项
                menu.addMenuItem(openItem);

            }
        };

        mListView.setMenuCreator(creator);
        // 监听item中子项的点击事件
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                System.out.println("位置是：" + position);
                // Passes the row position; del_msg reads the MsgBox at that index right away,
                // before its request is sent.
                del_msg(position);
                return false;
            }
        });

        //设置item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final MsgBox box = mList.get(position);
                final Integer notice_send_type = mList.get(position).getNotice_send_type();
                if (mList != null && mList.size() != 0) {
                    // Only unread rows (click state 0) send the click request; the navigation
                    // below runs at once without waiting for its response.
                    if (box.getClick_state() == 0) {
                        String url = "https://api.msgcenter.example//api/click.json?notice_id=" + mList.get(position).getNotice_id();
                        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaa", url, params, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.getBoolean("success")) {
                                        // On success the adapter sets this row's click state to 1
                                        // and redraws it in the read color; position is the index
                                        // captured at tap time.
                                        mXiaoxiAdapter.setColor(position);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError volleyError) {

                            }
                        });
                    }

                    // Send type picks the destination; a type with no case, for example 14 or 15,
                    // only triggers the read marking above.
                    switch (notice_send_type) {
                        case 11://首页
                        {
                            Intent intent = new Intent(XiaoxiActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        break;
                        //会员
                        case 12: {
                            Intent intent = new Intent(XiaoxiActivity.this, Vip_Fragment_1.class);
                            startActivity(intent);
                        }
                        break;
                        //快捷加油
                        case 13: {
                            Intent intent = new Intent(XiaoxiActivity.this, OilCardChargeActivity2.class);
                            // Users who are not logged in still reach the recharge screen, but
                            // with type NotLogin in the extras.
                            if (!Tools.userIsLogin())
                                intent.putExtra("type", "NotLogin");
                            startActivity(intent);
                        }
                        break;
                        //添加会员
                        case 16: {

                            Intent intent = new Intent(XiaoxiActivity.this, AddVipActivity.class);
                            startActivity(intent);
                        }
                        break;
                        //我要违章
                        case 17: {
                            Intent intent = new Intent(XiaoxiActivity.this, MyWeiZhangActivity.class);
                            startActivity(intent);
                        }
                        break;
                        //打车
                        case 18: {
                            Uri notificationURL = Uri.parse("https://page.kuaidadi.com/m/dj.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, notificationURL);
                            startActivity(intent);
                        }
                        break;
                        case 19: {
                            // The sticky "1" event is posted before MainActivity opens, so a
                            // subscriber that registers there still receives it.
                            EventBus.getDefault().postSticky("1");
                            Intent intent = new Intent(XiaoxiActivity.this, MainActivity.class);
                            startActivity(intent);

                        }
                        break;
                        //url图片链接
                        case 20: {
                            Intent intent = new Intent(XiaoxiActivity.this, HoneImgActivity.class);
                            // The message's href is forwarded to the image screen as urlImg.
                            intent.putExtra("urlImg", box.getNotice_send_href());
                            startActivity(intent);
                        }
                        break;
                        //未登录时先登录
                        case 21: {
                            // Without a login this opens LoginActivity and returns, so the shop
                            // screen opens only for logged-in users.
                            if (!Tools.userIsLogin()) {
                                Intent intent = new Intent(XiaoxiActivity.this, LoginActivity.class);
                                startActivity(intent);
                                return;


                            }
                            Intent intent = new Intent(XiaoxiActivity.this, New_HQShopsActivity.class);
                            startActivity(intent);

                        }
                        break;
                    }
                } else {
                    ToastUtils.showToast(XiaoxiActivity.this, "当前消息为0");
                }
            }
        });
    }

    /**
     * Rebuilds mList from scratch and fetches every notice in one request; it is called only from
     * onCreate.
     */
    private void initData() {
        mList = new ArrayList<>();
        // 取登录后的cookie，用于登录
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // The adapter is created inside this callback, so mXiaoxiAdapter stays null and the list
        // stays empty until a successful response arrives.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", "https://api.msgcenter.example//api/notices.json", params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // When success is not true or notices is absent, neither the list nor the
                    // empty image changes and no failure toast appears.
                    if (json.getString("success").equals("true")) {
                        if (json.has("notices")) {
                            JSONArray jsonArray = json.getJSONArray("notices");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MsgBox mMsgBox = new MsgBox();
                                // created_at gets "000" appended before Tools.parseDate, so
                                // "1500000000" is passed as "1500000000000".
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                //消息创建的时间
                                mMsgBox.setCreated_at(Tools.parseDate(jsonObject.getString("created_at") + "000"));
                                // Click state comes from notice_send_click and defaults to 0 when
                                // absent; a click_state field read further down overrides it if
                                // present.
                                if (jsonObject.has("notice_send_click"))
                                    mMsgBox.setClick_state(jsonObject.getInt("notice_send_click"));
                                else
                                    mMsgBox.setClick_state(0);
                                if (jsonObject.has("notice_send_title"))//消息标题
                                    mMsgBox.setNotice_send_title(jsonObject.getString("notice_send_title"));
                                if (jsonObject.has("notice_send_type"))//跳转类型
                                    mMsgBox.setNotice_send_type(jsonObject.getInt("notice_send_type"));
                                // The id is stored on the row and also appended to mNoticeid,
                                // which later builds the bulk query for delete-all and
                                // mark-all-read.
                                if (jsonObject.has("notice_send_id")) {
                                    mMsgBox.setNotice_id(jsonObject.getInt("notice_send_id"));
                                    mNoticeid.add(jsonObject.getInt("notice_send_id"));
                                }
                                if (jsonObject.has("click_state")) {
                                    mMsgBox.setClick_state(jsonObject.getInt("click_state"));
                                }
                                if (jsonObject.has("notice_send_href"))
                                    mMsgBox.setNotice_send_href(jsonObject.getString("notice_send_href"));
                                mList.add(mMsgBox);
                            }
                            // The adapter wraps mList itself, not a copy, so later edits to mList
                            // need only notifyDataSetChanged.
                            mXiaoxiAdapter = new XiaoxiAdapter(XiaoxiActivity.this, mList);
                            mListView.setAdapter(mXiaoxiAdapter);
                            // An empty notices array still installs the adapter, then shows the
                            // empty-state image.
                            if (mList == null || mList.size() == 0)
                                mZanwu.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Any parse error, including a missing created_at, ends here; rows added
                    // before the error stay in mList, but no adapter is set.
                    e.printStackTrace();
                    loadFailed();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                loadFailed();
            }
        });
    }

    /**
     * Shared by the parse-error and network-error paths: shows the empty image and a load-failure
     * toast.
     */
    private void loadFailed() {
        mZanwu.setVisibility(View.VISIBLE);
        ToastUtils.showToast(XiaoxiActivity.this, "消息加载失败");
    }

    /**
     * Looks up the views and builds the more-menu popup once; the popup's list is inflated without
     * a parent and holds two fixed entries.
     */
    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.msg_listview);
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        mZanwu = (ImageView) findViewById(R.id.msg_item_zanwu);
        View view = LayoutInflater.from(this).inflate(R.layout.msglist, null);
        mtxtListView = (ListView) view.findViewById(R.id.list_view);
        mData = new ArrayList<String>();
        mData.add("全部设为已读");
        mData.add("全部删除");
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1,mData);
        mtxtListView.setAdapter(mAdapter);
        mWindow = new PopupWindow(this);
        mWindow.setContentView(view);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This later call replaces the WRAP_CONTENT width, so the popup is 400 pixels wide.
        mWindow.setWidth(400);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mtxtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Matches the tapped entry by its text, then dismisses the popup whichever entry
                // was chosen.
                if (mtxtListView.getItemAtPosition(i).equals("全部删除")){
                    allDelete();
                }else if (mtxtListView.getItemAtPosition(i).equals("全部设为已读")){
                    allRead();
                }
                mWindow.dismiss();


            }
        });
        mWindow.dismiss();
    }

    /**
     * Deletes one message on the server; the MsgBox is captured before the request so the callback
     * removes that object, not whatever sits at the index by then.
     */
    private void del_msg(final int position) {
        final MsgBox box = mList.get(position);
        String url = "https://api.msgcenter.example//api/delete.json?notice_id=" + box.getNotice_id();
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getBoolean("success")) {
                        mList.remove(box);
                        mXiaoxiAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Runs only on a non-empty list; the request uses the notice_id query from deleteAll and, on
     * success, empties the list and shows the empty image.
     */
    private void allDelete() {
        if (mList != null && mList.size() != 0) {
            String url = "https://api.msgcenter.example//api/delete.json?" + deleteAll();
            Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", url, params, new VolleyRequest() {
                @Override
                protected void onMyResponse(String s) {
                    try {
                        JSONObject json = new JSONObject(s);
                        if (json.getBoolean("success")) {
                            // removeAll with the list itself as argument empties it.
                            mList.removeAll(mList);
                            mZanwu.setVisibility(View.VISIBLE);
                            mXiaoxiAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onMyErrorResponse(VolleyError volleyError) {

                }
            });
        } else {
            Toast.makeText(this, "全都删光光了~", Toast.LENGTH_SHORT).show();
        }
    }
    //拼接全部删除的参数
    public String deleteAll() {
        // Builds repeated notice_id parameters: ids [5, 9, 12] give
        // notice_id=5&notice_id=9&notice_id=12, and with no ids the result is just notice_id=.
        String id ="notice_id=";
        for (int i = 0; i <mNoticeid.size(); i++) {
            // The last id gets no trailing separator.
            if (i == mNoticeid.size() - 1) {
                id = id + String.valueOf(mNoticeid.get(i));
            } else {
                id = id + String.valueOf(mNoticeid.get(i)) + "&notice_id=";
            }
        }
        return id;
    }


    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the more icon toggles the popup anchored below itself.
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.iv_more:
                if(mWindow.isShowing()){
                    mWindow.dismiss();
                }else{
                    mWindow.showAsDropDown(iv_more);
                }
                break;
        }
    }
    /**
     * Sends the notice_id query from deleteAll to the click endpoint, marking every loaded id read
     * in one request; on success the adapter greys all rows.
     */
    private void allRead(){
        if (mList != null && mList.size() != 0) {
            Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
            String url = "https://api.msgcenter.example//api/click.json?" + deleteAll();
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", url, params, new VolleyRequest() {
                @Override
                protected void onMyResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getBoolean("success")) {
                            mXiaoxiAdapter.setAllColor();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onMyErrorResponse(VolleyError volleyError) {

                }
            });
        } else {
            Toast.makeText(this, "已经没有内容能设为已读了T.T", Toast.LENGTH_SHORT).show();
        }
    }

}
