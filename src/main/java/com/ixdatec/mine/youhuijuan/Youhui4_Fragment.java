/*
 * Loads a list of coupons from the server and shows it in a ListView inside a fragment. initView
 * picks the source from the host activity's intent. With a MyGift_Type extra it requests the
 * coupons of that gift id; without it, it requests all coupons. Both requests send status=3 and
 * the cookie map stored under cookie2. A successful reply is posted to mHandler, which turns the
 * data array into Youhuijuan objects, appends them to youhuijuanList and then swaps in a new
 * adapter. A network failure, an unsuccessful reply or an empty data array adds the empty layout
 * to ll_main through YouhuiError.
 */
package com.ixdatec.mine.youhuijuan;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Youhuijuan;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Youhui4_Fragment extends Fragment {

    /**
     * Inflated layout that ll_main and lv are looked up in; it must be set before initView runs,
     * and the reply callbacks reach ll_main through it.
     */
    private View root;
    private LinearLayout ll_main;
    private ListView lv;
    private YouhuiquanAdapter adapter;
    /**
     * Shared by every adapter this fragment builds and filled only by mHandler; it belongs to the
     * fragment instance, so it can outlive a view.
     */
    private List<Youhuijuan> youhuijuanList = new ArrayList<>();
    /**
     * Gift id from the MyGift_Type extra, URI-encoded into the gift request.
     */
    private String gift_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes of the XML root are not applied
        // against container.
        root = View.inflate(getActivity(), R.layout.youhui1, null);
        initView();
        return root;
    }


    public void initView() {

        // Clearing first keeps a re-created view from showing coupons that an earlier load
        // appended to the same list.
        if (youhuijuanList != null) {
            youhuijuanList.clear();
        }
        ll_main = (LinearLayout) root.findViewById(R.id.ll_main);

        lv = (ListView) root.findViewById(R.id.lv);
        // The extra decides the source; only one of the two requests is sent per view.
        if (getActivity().getIntent().getStringExtra("MyGift_Type") != null) {
            gift_id = getActivity().getIntent().getStringExtra("MyGift_Type");
            initData();
        } else {
            featch();
        }
        // Gives the list an adapter (mode 2) at once, before any reply arrives; mHandler later
        // replaces it with a mode-4 adapter over the same list.
        adapter = new YouhuiquanAdapter(youhuijuanList, getActivity(), 2);
        lv.setAdapter(adapter);
    }

    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the fragment and handleMessage runs there. Both request callbacks send what=0 with the
     * parsed JSONObject as obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    JSONObject obj = (JSONObject) msg.obj;
                    JSONArray jsonArray;
                    try {
                        // A missing required key (donate_mobile, donate_time, amount, name, type,
                        // coupons_description) throws JSONException. The loop then stops, the
                        // coupons added so far stay in youhuijuanList, and the adapter swap below
                        // is skipped.
                        jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Youhuijuan youhuijuan = new Youhuijuan();
                            youhuijuan.setDonate_mobile(jsonArray.getJSONObject(i).getString("donate_mobile"));
                            youhuijuan.setDonate_time(jsonArray.getJSONObject(i).getString("donate_time"));
                            youhuijuan.setMoney(jsonArray.getJSONObject(i).getString("amount"));
                            youhuijuan.setName(jsonArray.getJSONObject(i).getString("name"));
                            if (!Tools.isEmpty((jsonArray.getJSONObject(i).getString("type")))) {
                                youhuijuan.setType(jsonArray.getJSONObject(i).getString("type"));
                            } else {
                                youhuijuan.setType("");
                            }
                            // Optional keys fall back when absent: storeName and stireId become
                            // empty strings and childType becomes 0.
                            if (jsonArray.getJSONObject(i).has("storeName")) {
                                youhuijuan.setStoreName(jsonArray.getJSONObject(i).getString("storeName"));
                            } else {
                                youhuijuan.setStoreName("");
                            }

                            if (jsonArray.getJSONObject(i).has("stireId")) {
                                youhuijuan.setStireId(jsonArray.getJSONObject(i).getString("stireId"));
                            } else {
                                youhuijuan.setStireId("");
                            }

                            if (jsonArray.getJSONObject(i).has("childType")) {
                                youhuijuan.setChildType(jsonArray.getJSONObject(i).getInt("childType"));
                            } else {
                                youhuijuan.setChildType(0);
                            }

                            youhuijuan.setCoupons_description(jsonArray.getJSONObject(i).getString("coupons_description"));

                            // couponsContent is copied only when it is present, not JSON null and
                            // not empty; otherwise setWenContent is never called.
                            if (!jsonArray.getJSONObject(i).isNull("couponsContent") && (jsonArray.getJSONObject(i).getString("couponsContent") != null &&
                                    !jsonArray.getJSONObject(i).getString("couponsContent").equals(""))) {
                                youhuijuan.setWenContent(jsonArray.getJSONObject(i).getString("couponsContent"));
                            }

                            // A validity range is built only when t1 and t2 both exist, t1 is
                            // neither empty nor the literal text "null", and t2 is not empty;
                            // otherwise start_time is empty.
                            if (jsonArray.getJSONObject(i).has("t2")
                                    && jsonArray.getJSONObject(i).has("t1") && !jsonArray.getJSONObject(i).getString("t1").equals("") && !jsonArray.getJSONObject(i).getString("t1").equals("null")
                                    && !jsonArray.getJSONObject(i).getString("t2").equals("")) {
                                // When t1 has a hyphen, the whole joined text, e.g. "A-B至C", goes
                                // to Tools.parseDate as one value. Otherwise each end is parsed
                                // alone, e.g. t1 "1000" and t2 "2000" give parseDate("1000") + "至"
                                // + parseDate("2000").
                                if(jsonArray.getJSONObject(i).getString("t1").contains("-")){
                                    youhuijuan.setStart_time(Tools.parseDate(jsonArray.getJSONObject(i).getString("t1") + "至"
                                            + jsonArray.getJSONObject(i).getString("t2")));
                                }else{
                                    youhuijuan.setStart_time(Tools.parseDate(jsonArray.getJSONObject(i).getString("t1")) + "至"
                                            + Tools.parseDate(jsonArray.getJSONObject(i).getString("t2")));
                                }
                            } else {
                                youhuijuan.setStart_time("");
                            }
                            youhuijuanList.add(youhuijuan);

                        }
                        // A fresh adapter over the same list is built after each reply so that the
                        // appended items are shown.
                        adapter = new YouhuiquanAdapter(youhuijuanList, getActivity(), 4);
                        lv.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

    };


    private void initData() {

        // Cookie map for the request, rebuilt from the cookie2 preference on every call (read with
        // a null default).
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // gift_id is URI-encoded so that characters such as & or spaces cannot change the query.
        String uri = "https://api.service.example//api/gift/gift_coupons.json?status=3&gift_id=" + Uri.encode(gift_id);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                // The fragment may already be detached when the reply arrives. Without an activity
                // there is no context for the empty view or the toast, so the reply is dropped.
                if (getActivity() == null) return;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);
                    if (obj.getBoolean("success")) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = obj;
                        // mHandler processes the message later, so the empty check below runs
                        // before the list is filled. An empty data array therefore shows the empty
                        // layout above an empty list.
                        mHandler.sendMessage(message);
                        if (obj.getJSONArray("data").length() == 0) {
                            YouhuiError.showEmptyView(getActivity(), ll_main);
                        }
                    } else {
                        YouhuiError.showEmptyView(getActivity(), ll_main);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable text, or a missing success or data key, also ends in the empty
                    // layout.
                    YouhuiError.showEmptyView(getActivity(), ll_main);
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) return;
                YouhuiError.showEmptyView(getActivity(), ll_main);
                MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Same flow as initData, but for all coupons with status=3 under tag cfx1, and a JSON failure
     * also shows a toast.
     */
    private void featch() {
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String uri = MyApplication.urlAPI + "api/coupons/all.json?status=3";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", uri, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                if (getActivity() == null) return;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(s);

                    if (obj.getBoolean("success")) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = obj;
                        mHandler.sendMessage(message);
                        if (obj.getJSONArray("data").length() == 0) {
                            YouhuiError.showEmptyView(getActivity(), ll_main);
                        }
                    } else {
                        YouhuiError.showEmptyView(getActivity(), ll_main);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    YouhuiError.showEmptyView(getActivity(), ll_main);
                    MyToast.replaceToast(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) return;
                YouhuiError.showEmptyView(getActivity(), ll_main);
                MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
