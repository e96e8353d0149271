/*
 * Lists the user's coupons with status 2 in a swipe-to-delete list and removes them through the
 * server on demand. Loading follows the same path as the status 1 list: initView picks a
 * gift-filtered or an all-coupons request from the MyGift_Type intent extra, and a successful
 * reply goes through mHandler, which parses the data array into Youhuijuan items, appends them to
 * youhuijuanList and binds a new adapter. Each parsed item also keeps its server id, which delete
 * later needs. Swiping a row reveals one delete button; tapping it calls delete with the row
 * position, and the row is removed locally only after the server reports success.
 */
package com.ixdatec.mine.youhuijuan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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
import org.xutils.common.util.DensityUtil;

public class Youhui3_Fragment extends Fragment {
    private View root;
    /**
     * Backs both the adapter and delete: positions reported by the swipe list index directly into
     * it, so its order must match what the adapter shows.
     */
    private List<Youhuijuan> youhuijuanList = new ArrayList<>();
    private SwipeMenuListView lv;
    private YouhuiquanAdapter adapter;
    /**
     * Set only when the MyGift_Type extra exists, and read only by initData.
     */
    private String gift_id;
    private LinearLayout ll_main;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = View.inflate(getActivity(), R.layout.youhui3, null);
        initView();
        return root;
    }

    public void initView() {
        // Cleared so a recreated view does not keep coupons from an earlier load.
        if (youhuijuanList != null)
            youhuijuanList.clear();
        ll_main = (LinearLayout) root.findViewById(R.id.ll_main);
        lv = (SwipeMenuListView) root.findViewById(R.id.lv);
        // The presence of the extra picks between coupons for that gift and all coupons.
        if (getActivity().getIntent().getStringExtra("MyGift_Type") != null) {
            gift_id = getActivity().getIntent().getStringExtra("MyGift_Type");
            initData();
        } else {
            featch();
        }
        // Bound to the empty list with type code 3 so the list has an adapter at once; mHandler
        // swaps in a new one once data arrives.
        adapter = new YouhuiquanAdapter(youhuijuanList, getActivity(), 3);
        lv.setAdapter(adapter);
        // Each row's menu gets a single item with a solid background, a fixed 90dp width converted
        // to pixels by DensityUtil, and the delete icon, so index 0 is the only menu index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DensityUtil.dip2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setMenuCreator(creator);
        // index is ignored because the menu has one item; position is the tapped row and goes
        // straight to delete.
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                delete(position);
                // In SwipeMenuListView, returning false makes the list close the opened menu after
                // the click.
                return false;
            }
        });
    }

    private void initData() {
        // The stored cookie2 preference string is turned into a map and handed to the request
        // helper with the URL.
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // Asks for status 2 coupons of this gift; Uri.encode keeps the gift id from breaking the
        // query string.
        String url = "https://api.coupons.example//api/gift/gift_coupons.json?status=2" + "&gift_id=" + Uri.encode(gift_id);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // Replies that arrive after the fragment is detached are dropped, since toasts and
                // the empty view need an activity.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean success throws JSONException and is handled like
                    // malformed JSON.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = jsonObject;
                        // Items are parsed later by mHandler, while the empty check below runs
                        // immediately on the same response.
                        mHandler.sendMessage(msg);
                        if (jsonObject.getJSONArray("data").length() == 0)
                            YouhuiError.showEmptyView(getActivity(), ll_main);
                    } else {
                        YouhuiError.showEmptyView(getActivity(), ll_main);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable response shows the empty view and a failure toast.
                    YouhuiError.showEmptyView(getActivity(), ll_main);
                    MyToast.replaceToast(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // A network error shows the empty view and a network toast.
                YouhuiError.showEmptyView(getActivity(), ll_main);
                MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Same flow as initData, but fetches every status 2 coupon from MyApplication.urlAPI without a
     * gift filter.
     */
    private void featch() {
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        String url = MyApplication.urlAPI + "api/coupons/all.json?status=2";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = jsonObject;
                        mHandler.sendMessage(msg);
                        if (jsonObject.getJSONArray("data").length() == 0)
                            YouhuiError.showEmptyView(getActivity(), ll_main);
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
            protected void onMyErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                YouhuiError.showEmptyView(getActivity(), ll_main);
                MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment, which
     * lets it update the list view; only what 0 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    JSONArray jsonArray = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Youhuijuan youhuijuan = new Youhuijuan();
                        // The server id is stored as exp_coupons_id because delete builds its
                        // request from it; getString throws if id is missing, which ends parsing
                        // for the rest of the array.
                        youhuijuan.setExp_coupons_id(jsonArray.getJSONObject(i).getString("id"));
                        youhuijuan.setMoney(jsonArray.getJSONObject(i).getString("amount"));
                        youhuijuan.setName(jsonArray.getJSONObject(i).getString("name"));
                        if (!Tools.isEmpty(jsonArray.getJSONObject(i).getString("type"))) {
                            youhuijuan.setType(jsonArray.getJSONObject(i).getString("type"));
                        } else {
                            youhuijuan.setType("");
                        }
                        // storeName, stireId and childType are optional and default to an empty
                        // string or 0.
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
                        // couponsContent is copied only when it is present, not JSON null and not
                        // empty.
                        if (!jsonArray.getJSONObject(i).isNull("couponsContent")
                                && (jsonArray.getJSONObject(i).getString("couponsContent") != null && !jsonArray.getJSONObject(i).getString("couponsContent").equals("")))
                            youhuijuan.setWenContent(jsonArray.getJSONObject(i).getString("couponsContent"));
                        // Validity text needs both t1 and t2, with t1 neither empty nor the text
                        // null that getString returns for JSON null, and t2 not empty; otherwise
                        // start_time is empty.
                        if (jsonArray.getJSONObject(i).has("t2") && jsonArray.getJSONObject(i).has("t1")
                                && !jsonArray.getJSONObject(i).getString("t1").equals("")
                                && !jsonArray.getJSONObject(i).getString("t1").equals("null")
                                && !jsonArray.getJSONObject(i).getString("t2").equals("")) {
                            // With a dash in t1, the joined string t1至t2 goes through
                            // Tools.parseDate once; otherwise each end is parsed separately and
                            // the results are joined with 至.
                            if (jsonArray.getJSONObject(i).getString("t1").contains("-")) {//不是时间戳
                                youhuijuan.setStart_time(Tools.parseDate(jsonArray.getJSONObject(i).getString("t1")
                                        + "至" + jsonArray.getJSONObject(i).getString("t2")));
                            } else {
                                youhuijuan.setStart_time(Tools.parseDate(jsonArray.getJSONObject(i).getString("t1")) + "至"
                                        + Tools.parseDate(jsonArray.getJSONObject(i).getString("t2")));
                            }
                        } else {
                            youhuijuan.setStart_time("");
                        }
                        youhuijuanList.add(youhuijuan);
                    }
                    // The field now points at this adapter, so later notifyDataSetChanged calls
                    // from delete reach the adapter actually bound to the list.
                    adapter = new YouhuiquanAdapter(youhuijuanList, getActivity(), 3);
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sends a status update for the coupon at position, identified by its exp_coupons_id, and
     * mirrors a successful reply locally. The same position is used both to read the id here and
     * to remove the row when the reply arrives.
     */
    private void delete(final int position) {
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // The id is appended to the query exactly as it was stored by the handler.
        String url = "https://api.coupons.example//api/coupons/updateCouponsStatus.json?exp_coupons_id=" + youhuijuanList.get(position).getExp_coupons_id();
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "delete", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                // A reply after detach is ignored, so the list is left as it was.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        MyToast.replaceToast(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        // The list changes only after the server reports success, so a rejected
                        // update leaves the row visible; notifyDataSetChanged then redraws the
                        // list.
                        youhuijuanList.remove(position);
                        adapter.notifyDataSetChanged();
                        // Removing the last coupon switches to the same empty view used for an
                        // empty load.
                        if (youhuijuanList.size() == 0)
                            YouhuiError.showEmptyView(getActivity(), ll_main);
                    } else {
                        MyToast.replaceToast(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparseable reply shows the failure toast and leaves the list untouched.
                    e.printStackTrace();
                    MyToast.replaceToast(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // A network failure shows a toast only; no empty view, since the rows are still
                // there.
                MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
