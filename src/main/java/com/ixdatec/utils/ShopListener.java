/*
 * Loads a shop list page by page from a JSON service into a pull-to-refresh list. A pull down or
 * up first applies pending city, place and level overrides from the application map, then calls
 * GetLocationInfo with the handler and code 3 or 4. The handler's matching case calls feachDate
 * with flag 1 (restart at offset 0) or flag 2 (next page). feachDate parses the reply into
 * show_list and posts the flag back as the message code. Cases 1 and 2 then finish the layout and
 * hand the list to the adapter and to GetDate, and show_list is also shared through the map key
 * "load_more".
 */
package com.ixdatec.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.utils.adapter.ShowlistAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListener implements PullToRefreshLayout.OnRefreshListener {

    private ShowlistAdapter adapter;
    /**
     * Holds the list shown in the adapter; the constructor replaces this empty default, and
     * feachDate later swaps it for a fresh list on refresh or for the one stored under "load_more"
     * on load-more.
     */
    private List<ShopInfo> show_list = new ArrayList<ShopInfo>();
    private PullableListView listView;
    private String city;
    private String place;
    private String level;
    private Context context;
    private GetDate date;
    /**
     * Set by onRefresh or onLoadMore before any request, because the handler and the response and
     * error callbacks all finish it; it stays null until the first pull.
     */
    private PullToRefreshLayout refreshLayout;

    /**
     * Page offset sent on load-more, starting at 1 and reset to 1 on each refresh; case 2 raises
     * it after each successful page, so pages 1, 2, 3 are requested in turn.
     */
    private int loadmore_time = 1;

    /**
     * Only stores the references; nothing is requested until the layout calls onRefresh or
     * onLoadMore.
     */
    public ShopListener(PullableListView listView, List<ShopInfo> show_list, ShowlistAdapter adapter,
                        String city, String place, String level, Context context, GetDate date) {
        this.show_list = show_list;
        this.adapter = adapter;
        this.city = city;
        this.place = place;
        this.level = level;
        this.context = context;
        this.date = date;
        this.listView = listView;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (Tools.isOPen(context)) {
            this.refreshLayout = pullToRefreshLayout;
            toolFresh();
            // Code 3 is the value the handler's case 3 answers by fetching the first page;
            // onLoadMore passes 4 instead.
            new GetLocationInfo().getLocation(context, handler, 3);

        } else {
            MyToast.replaceToast(context, "无法定位,请开启定位权限", Toast.LENGTH_SHORT).show();
            // The pull is ended as a failure here because no request is made on this path, so no
            // callback would finish it.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            return;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (Tools.isOPen(context)) {
            this.refreshLayout = pullToRefreshLayout;
            // toolLoad consumes the same map overrides as toolFresh, so filters changed in the map
            // also apply to the next page.
            toolLoad();
            new GetLocationInfo().getLocation(context, handler, 4);
        } else {
            MyToast.replaceToast(context, "无法定位,请开启定位权限", Toast.LENGTH_SHORT).show();
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            return;
        }

    }

    /**
     * Messages 3 and 4 start a fetch; messages 1 and 2 carry the finished list from feachDate,
     * whose flag becomes the message code. Built with no Looper argument, it runs on the thread
     * that created this listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // msg.obj is the same list feachDate filled, so assigning it to show_list and
                    // storing it again under "load_more" keeps the field and the map pointing at
                    // one object for the next load-more.
                    List<ShopInfo> data = (List<ShopInfo>) msg.obj;
                    show_list = data;
                    MyApplication.getInstance().getMap().put("load_more", show_list);
                    adapter.itemadpter(data);
                    date.getData(data);
                    break;
                case 2:
                    // Advanced only after a page arrives. An empty reply has already lowered it in
                    // onResponse, so the net change is zero: with loadmore_time 2, an empty page
                    // goes 2 to 1 to 2 and the same offset is asked for again.
                    loadmore_time++;
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // Clearing the flag stops feachDate from resetting the offset to 1 on the
                    // following load-more.
                    Constants.shuaxin_flag = 0;
                    MyApplication.getInstance().getMap().put("load_more", show_list);
                    adapter.itemadpter(show_list);
                    date.getData(show_list);

                    break;
                case 3:
                    // The q parameter defaults to Constants.MOHUSOUSUO and switches to the VIP
                    // variant when VIP_FLAG is "1"; place is passed in as sortmethod.
                    String level_next = Constants.MOHUSOUSUO;
                    if (Constants.VIP_FLAG.equals("1")) {
                        level_next = Constants.VIP_MOHUSOUSUO;
                    }
                    feachDate(1, Constants.LONGITUDE, Constants.LATITUDE, "0", Constants.AREA_CODE, place, level, level_next);
                    break;
                case 4:
                    level_next = Constants.MOHUSOUSUO;
                    if (Constants.VIP_FLAG.equals("1")) {
                        level_next = Constants.VIP_MOHUSOUSUO;
                    }
                    // The offset argument is built from loadmore_time here, but feachDate builds
                    // the URL from the field itself after a possible reset.
                    feachDate(2, Constants.LONGITUDE, Constants.LATITUDE,
                            loadmore_time + "", Constants.AREA_CODE, place, level, level_next);
                    break;
            }
        }
    };


    /**
     * With flag 1 the fetch starts over with an empty list and offset 0; with flag 2 it appends to
     * the stored list. The result returns through the handler with what set to flag, and any
     * failure ends the pull with FAIL instead.
     */
    private void feachDate(final int flag, String lon, String lat, String offset, String area_code, String sortmethod
            , String level, String q) {
        if (flag == 2) {
            // Continues with the list saved under "load_more" so the new page is appended to what
            // is already shown. When shuaxin_flag is 1 the offset restarts at 1; case 2 clears
            // that flag once a page succeeds.
            if (MyApplication.getInstance().getMap().containsKey("load_more")) {
                show_list = (List<ShopInfo>) MyApplication.getInstance().getMap().get("load_more");
                if (Constants.shuaxin_flag == 1) {
                    loadmore_time = 1;
                }
            }
        } else {
            // A refresh discards the old items: the new empty list replaces both the map entry and
            // the field, and isUP is set again so paging can resume.
            loadmore_time = 1;
            List<ShopInfo> list = new ArrayList<ShopInfo>();
            MyApplication.getInstance().getMap().put("load_more", list);
            show_list = list;
            listView.isUP = true;

        }

        String url = "";
        try {
            // Uses the field rather than the offset argument so that a reset above is reflected;
            // each filter value is URL-encoded as UTF-8.
            if (flag == 2) {
                url = "https://api.autoservice.example//api/stores_list.json?lon=" + lon + "&lat=" + lat + "&offset=" + loadmore_time + "&area_code="
                        + area_code + "&sortmethod=" + URLEncoder.encode(sortmethod, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") +
                        "&q=" + URLEncoder.encode(q, "UTF-8");
            } else {
                url = "https://api.autoservice.example//api/stores_list.json?lon=" + lon + "&lat=" + lat + "&offset=" + offset + "&area_code="
                        + area_code + "&sortmethod=" + URLEncoder.encode(sortmethod, "UTF-8") + "&level=" + URLEncoder.encode(level, "UTF-8") +
                        "&q=" + URLEncoder.encode(q, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue mq = MyApplication.mQueue;
        StringRequest sq = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a reply whose success field reads "true" is parsed; any other
                            // reply, or a parse error outside the item loop, ends the pull with
                            // FAIL.
                            if (obj.getString("success").equals("true")) {
                                JSONArray array = obj.getJSONArray("msg");
                                // Fewer than 20 items, including none, clears isUP, so 20 acts as
                                // the full-page size: a page of 20 items leaves it as it was,
                                // while a page of 7 clears it.
                                if (array.length() == 0) {
                                    listView.isUP = false;
                                }
                                if (array.length() == 0) {
                                    loadmore_time--;
                                }
                                if (1 <= array.length() && array.length() < 20) {
                                    listView.isUP = false;
                                }
                                for (int i = 0; i < array.length(); i++) {

                                    // Each item is parsed on its own, so one with a missing
                                    // store_name or store_id, or a star_count that is not a
                                    // number, is skipped while the rest are still added.
                                    try {
                                        JSONObject obj2 = array.getJSONObject(i);
                                        ShopInfo info = new ShopInfo();
                                        info.setShopTitle(obj2.getString("store_name"));
                                        // Optional fields fall back to defaults: empty text, "0"
                                        // for counts, 0 stars, non-VIP, and fixed labels for the
                                        // shop type and comment count.
                                        if (obj2.has("address")) {
                                            info.setAddress(obj2.getString("address"));
                                        } else {
                                            info.setAddress("");
                                        }
                                        if (obj2.has("order_count")) {
                                            info.setBuyNum(obj2.getString("order_count"));
                                        } else {
                                            info.setBuyNum("0");
                                        }
                                        if (obj2.has("level")) {
                                            info.setShopType(obj2.getString("level"));
                                        } else {
                                            info.setShopType("洗车店");
                                        }
                                        if (obj2.has("service_count")) {
                                            info.setServicenum(obj2.getString("service_count"));
                                        } else {
                                            info.setServicenum("0");
                                        }
                                        if (obj2.has("distance")) {
                                            info.setDistance(obj2.getString("distance"));
                                        } else {
                                            info.setDistance("");
                                        }
                                        if (obj2.has("avatar_img_url")) {
                                            // The image path from the service is prefixed with the
                                            // server's base address to form a full URL.
                                            info.setShowImg("http://api.autoservice.example/" + obj2.getString("avatar_img_url"));
                                        } else {
                                            info.setShowImg("");
                                        }
                                        if (obj2.has("lon")) {
                                            info.setLon(obj2.getString("lon"));
                                        } else {
                                            info.setLon("");
                                        }
                                        if (obj2.has("lat")) {
                                            info.setLat(obj2.getString("lat"));
                                        } else {
                                            info.setLat("");
                                        }
                                        // contact2 is used only when contact is absent.
                                        if (obj2.has("contact")) {
                                            info.setTel(obj2.getString("contact"));
                                        } else if (obj2.has("contact2")) {
                                            info.setTel(obj2.getString("contact2"));
                                        } else {
                                            info.setTel("");
                                        }
                                        if (obj2.has("washcarprice")) {
                                            info.setWashcarprice(obj2.getString("washcarprice"));
                                        } else {
                                            info.setWashcarprice("");
                                        }
                                        if (obj2.has("baseprice")) {
                                            info.setOld_price(obj2.getString("baseprice"));
                                        } else {
                                            info.setOld_price("");
                                        }
                                        if (obj2.has("star_count")) {
                                            info.setStar_count(Float.parseFloat(obj2.getString("star_count")));
                                        } else {
                                            info.setStar_count(0f);
                                        }
                                        if (obj2.has("comment_count")) {
                                            info.setComment_count(obj2.getString("comment_count"));
                                        } else {
                                            info.setComment_count("暂无评价");
                                        }
                                        if (obj2.has("is_vip")) {
                                            info.setIs_vip(obj2.getInt("is_vip"));
                                        } else {
                                            info.setIs_vip(0);
                                        }
                                        // Read last, so an item without store_id throws before it
                                        // is added.
                                        info.setShop_id(obj2.getString("store_id"));
                                        show_list.add(info);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The list travels back through the handler, and the message code
                                // equals flag, so a refresh lands in case 1 and a load-more in
                                // case 2.
                                Message msg = new Message();
                                msg.what = flag;
                                msg.obj = show_list;
                                handler.sendMessage(msg);

                            } else {
                                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, including a timeout after all retries, end the pull with FAIL.
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);

            }
        });
        // The tag lets the queue cancel these requests with cancelAll("reflash_shop").
        sq.setTag("reflash_shop");
        // The timeout starts at 10 s, with up to 3 retries and a backoff multiplier of 2. Volley
        // adds the timeout times 2 on each retry, so the attempts wait 10, 30, 90 and 270 seconds.
        sq.setRetryPolicy(new DefaultRetryPolicy(10000,
                3,
                2f));

        mq.add(sq);

    }

    /**
     * Takes any pending shop_city, shop_place and shop_level values from the application map and
     * removes them, so each override is applied once and then kept in the fields for later pulls.
     */
    private void toolFresh() {
        Map map = MyApplication.getInstance().getMap();
        if (map.containsKey("shop_city")) {
            city = (String) map.get("shop_city");
            MyApplication.getInstance().getMap().remove("shop_city");
        }
        if (map.containsKey("shop_place")) {
            place = (String) map.get("shop_place");
            MyApplication.getInstance().getMap().remove("shop_place");
        }
        if (map.containsKey("shop_level")) {
            level = (String) map.get("shop_level");
            MyApplication.getInstance().getMap().remove("shop_level");
        }
    }

    /**
     * Consumes the map overrides the same way as toolFresh, run before a load-more.
     */
    private void toolLoad() {
        Map map = MyApplication.getInstance().getMap();
        if (map.containsKey("shop_city")) {
            city = (String) map.get("shop_city");
            MyApplication.getInstance().getMap().remove("shop_city");
        }
        if (map.containsKey("shop_place")) {
            place = (String) map.get("shop_place");
            MyApplication.getInstance().getMap().remove("shop_place");
        }
        if (map.containsKey("shop_level")) {
            level = (String) map.get("shop_level");
            MyApplication.getInstance().getMap().remove("shop_level");
        }
    }

    /**
     * Receives the whole current list after each successful refresh or load-more, once the adapter
     * has been updated.
     */
    public interface GetDate {
        void getData(List<ShopInfo> list);
    }
}
