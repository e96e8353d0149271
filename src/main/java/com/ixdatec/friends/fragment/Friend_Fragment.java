/*
 * Loads the current user's friend list from the server and shows it sorted, with a letter sidebar
 * for jumping between sections. initData sends a cookie-authenticated GET, and a successful
 * response's "data" object is posted to mHandler. The handler rebuilds the shared list, sorts it
 * with PinyinComparator and hands it to the adapter. The list view carries one header row, so list
 * positions are offset by one in the sidebar and click handlers. The new-friends, detail and
 * search screens are started with request code 123, and returning from any of them reloads the
 * list.
 */
package com.ixdatec.friends.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.friends.activity.Add_Friend_Activity;
import com.ixdatec.friends.activity.Friend_Detail_Activity;
import com.ixdatec.friends.activity.New_Friends_Activity;
import com.ixdatec.friends.activity.Search_Activity;
import com.ixdatec.friends.adapter.FriendAdapter;
import com.ixdatec.friends.bean.FriendInfo;
import com.ixdatec.friends.utils.PinyinComparator;
import com.ixdatec.friends.view.MyLetterSortView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Friend_Fragment extends Fragment {

    private ListView lv;
    private TextView tv_letter, tv_search;
    private MyLetterSortView right_letter;
    private TextView tv_add;
    private FriendAdapter mAdapter;

    /**
     * This one list object is shared by the adapter, the handler's rebuild, item-click lookups and
     * the search screen; it is always mutated in place, never replaced.
     */
    private ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();

    private ImageView iv_back;
    private RelativeLayout rl;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_friend, container, false);
        initView();
        setLinstener();
        initData();
        return view;
    }

    private void initView() {
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_letter = (TextView) view.findViewById(R.id.tv_letter);
        lv = (ListView) view.findViewById(R.id.lv);
        right_letter = (MyLetterSortView) view.findViewById(R.id.right_letter);
        right_letter.setTextView(tv_letter);

        // The header is added before setAdapter, which older Android versions require. It takes
        // list-view position 0, so adapter index i sits at position i + 1; for example, list index
        // 2 is row 3.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.friend_item, null);
        lv.addHeaderView(view);

        mAdapter = new FriendAdapter(getActivity(), list);
        lv.setAdapter(mAdapter);

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled, which is the only message initData posts, carrying the
            // response's "data" object.
            if (msg.what == 0) {
                JSONObject data = (JSONObject) msg.obj;
                try {
                    JSONArray json = data.getJSONArray("friendList");
                    // Clearing first makes each reload replace the list rather than append to it.
                    // A missing key in any entry throws JSONException, which skips the remaining
                    // entries, the sort and the adapter update.
                    list.clear();
                    for (int i = 0; i < json.length(); i++) {
                        FriendInfo mInfo = new FriendInfo();
                        mInfo.setFriendId(json.getJSONObject(i).getString("friendId"));
                        mInfo.setToCustId(json.getJSONObject(i).getString("toCustId"));
                        mInfo.setNickName(json.getJSONObject(i).getString("nickName"));
                        mInfo.setRemarkName(json.getJSONObject(i).getString("remarkName"));
                        mInfo.setIconImgUrl(json.getJSONObject(i).getString("iconImgUrl"));
                        mInfo.setFriendTime(json.getJSONObject(i).getString("friendTime"));
                        mInfo.setGroupBy(json.getJSONObject(i).getString("groupBy"));
                        String mark = json.getJSONObject(i).getString("remarkName");
                        String nickname = json.getJSONObject(i).getString("nickName");
                        // The display name is the remark when Tools.isEmpty says it is not empty,
                        // otherwise the nickname; for example, remark "" and nickname "Tom" shows
                        // "Tom".
                        if (Tools.isEmpty(mark)) {
                            mInfo.setShowName(nickname);
                        } else {
                            mInfo.setShowName(mark);
                        }
                        list.add(mInfo);
                    }
                    // Sorting happens before the adapter update, so the section lookup used by the
                    // letter sidebar sees the sorted order.
                    Collections.sort(list, new PinyinComparator() {});
                    mAdapter.updateListView(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*
    * 初始化数据
    * */
    protected void initData() {
        list.clear();
        // The stored cookie is a serialized map under "cookie2"; "{}" is used when nothing is
        // stored, giving an empty cookie map.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        String url = "https://api.service.example//api/im/friend/list.json?custId=" + MyApplication.getInstance().getMap().get("cust_id");
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // Only code "0" posts data to the handler. Any other code, a parse failure or
                    // a network error posts nothing, so the adapter is not refreshed.
                    if (code.equals("0")) {
                        JSONObject json = object.getJSONObject("data");
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = json;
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

    private void setLinstener() {
        //右侧字母栏触摸事件
        right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no friend starts with that letter. Otherwise
                // it gives an adapter index, shifted by one for the header; if the first "B"
                // friend is at index 4, row 5 is selected.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position + 1);
                }

            }
        });
        /* 条目点击事件*/
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // header
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), New_Friends_Activity.class);
                    startActivityForResult(intent, 123);
                } else {
                    Intent intent = new Intent(getActivity(), Friend_Detail_Activity.class);
                    // Subtracting one maps the list-view position back to the index in list.
                    intent.putExtra("custId", list.get(position - 1).getToCustId());
                    startActivityForResult(intent, 123);
                }
            }
        });
        /* 搜索点击*/
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Search_Activity.class);
                int[] location = new int[2];
                // The on-screen position of rl is passed as x and y. overridePendingTransition(0,
                // 0) suppresses the default animation when the search screen opens.
                rl.getLocationOnScreen(location);
                intent.putExtra("x", location[0]);
                intent.putExtra("y", location[1]);
                // The ArrayList is sent as a Serializable extra, so every FriendInfo in it must be
                // serializable.
                intent.putExtra("mlist", list);
                startActivityForResult(intent, 123);
                getActivity().overridePendingTransition(0, 0);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Add-friend is started without a result, so returning from it does not reload the
                // list.
                Intent intent = new Intent(getActivity(), Add_Friend_Activity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers a full reload for request 123.
        if (requestCode == 123) {
            initData();
        }
    }

}
