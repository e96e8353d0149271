/*
 * Shows a list of the user's coupons, fetched from the server in one of three ways chosen by the
 * hosting activity's intent: the coupons tied to a gift, the coupons that fit an order's coupon
 * type, or all coupons with status 0. initView picks the request, and each request callback passes
 * the parsed JSON to mHandler as a what-0 message. The handler turns each data item into a
 * Youhuijuan, appends it to youhuijuanList and installs a new YouhuijuanAdapter. In
 * order-selection mode, tapping a coupon returns its id to the calling activity with result code
 * 101. The adapter can also call go_Ddby_Scdd2, which loads the user's cars and opens either the
 * car list or the booking screen.
 */
package com.ixdatec.mine.youhuijuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.entity.Youhuijuan;
import com.ixdatec.main.ddby.Ddby_Scdd2_Activity;
import com.ixdatec.mine.MycarActivity;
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

public class Youhui1_Fragment extends Fragment {

    /**
     * Inflated layout, kept so initView and the request callbacks can find ll_main and lv.
     */
    private View root;
    private ListView lv;
    /**
     * Backing list shared by the handler, the adapter, the item click listener and the adapter's
     * removal callback; ListView positions index straight into it.
     */
    private List<Youhuijuan> youhuijuanList = new ArrayList<>();
    private YouhuijuanAdapter adapter;
    private LinearLayout ll_main;
    private String gift_id;//礼品id
    /**
     * Stays "00" unless featch reads a couponsId extra; any other value turns on order-selection
     * mode, both for the click listener and for the adapter arguments.
     */
    private String couponsId = "00";//"00"表示不按订单确认的优惠券进行筛选


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before the view is returned, so the list is cleared and the request queued
        // by the time the fragment shows its layout.
        root = View.inflate(getActivity(), R.layout.youhui1, null);
        initView();
        return root;
    }

    public void initView() {
        // Clearing first keeps a recreated view from showing items appended by an earlier response
        // alongside the new ones.
        if (youhuijuanList != null) {
            youhuijuanList.clear();
        }
        ll_main = (LinearLayout) root.findViewById(R.id.ll_main);
        lv = (ListView) root.findViewById(R.id.lv);
        // The gift extra takes priority: when it is present, featch is not called, so couponsId
        // stays "00" and no click listener is attached.
        if (getActivity().getIntent().getStringExtra("MyGift_Type") != null) {
            gift_id = getActivity().getIntent().getStringExtra("MyGift_Type");
            initData();
        } else {
            featch();
        }
        // This check runs after featch returns; featch assigns couponsId before it queues its
        // request, so the value read here already reflects the intent.
        if (!couponsId.equals("00")) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String hui_id = youhuijuanList.get(position).getId();
                    Intent data = new Intent();
                    // Tapping the coupon whose id matches couponsId returns "0" instead of its id;
                    // any other coupon returns its own id. With couponsId "12", tapping id "12"
                    // sends "0" and tapping "15" sends "15".
                    if (hui_id.equals(couponsId)) {
                        data.putExtra("hui_id", "0");
                    } else {
                        data.putExtra("hui_id", hui_id);
                    }
                    // Result code 101 carries the chosen id under "hui_id"; finishing right after
                    // hands control back to the activity that asked for a coupon.
                    getActivity().setResult(101, data);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 获取礼品的优惠券列表
     */
    private void initData() {
        // Session cookie from shared preferences under "cookie2", turned into request headers; the
        // null default is passed to SerialUtils.toMap as it is.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> headers = SerialUtils.toMap(cookie);
        // gift_id is URL-encoded so characters such as & or spaces cannot split the query;
        // status=0 is fixed.
        String musertoken = "https://api.carservice.example/" + "/api/gift/gift_coupons.json?status=0&gift_id=" + Uri.encode(gift_id);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", musertoken,
                headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        // The response can arrive after the fragment is detached; returning early
                        // avoids using a null activity for the empty view or toast.
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = jsonObject;
                                // The message is sent before the empty check, so an empty data
                                // array still reaches the handler, which installs an adapter over
                                // an empty list while the empty view is shown.
                                mHandler.sendMessage(msg);
                                JSONArray datasArray = jsonObject.getJSONArray("data");
                                if (datasArray.length() == 0) {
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
                    protected void onMyErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;
                        MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * constructs the fragment, so handleMessage runs there; only what 0 is handled, and its obj
     * must be the whole response JSONObject.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //加载优惠券
                JSONObject jsonObject = (JSONObject) msg.obj;
                JSONArray datasArray = null;
                try {
                    datasArray = jsonObject.getJSONArray("data");
                    // Each item needs amount, name, id and type; org.json getString throws
                    // JSONException when a key is absent, which jumps to the catch below and
                    // leaves lv without a new adapter, while items already appended stay in the
                    // list.
                    for (int i = 0; i < datasArray.length(); i++) {
                        Youhuijuan yhj = new Youhuijuan();
                        yhj.setMoney(datasArray.getJSONObject(i).getString("amount"));
                        yhj.setName(datasArray.getJSONObject(i).getString("name"));
                        yhj.setId(datasArray.getJSONObject(i).getString("id"));
                        // Optional keys that are absent get fixed defaults: donate status "1",
                        // empty strings for description, store name and stireId, and childType 0.
                        if (datasArray.getJSONObject(i).has("coupons_donate_status")) {
                            yhj.setCoupons_donate_status(datasArray.getJSONObject(i).getString("coupons_donate_status"));
                        } else {
                            yhj.setCoupons_donate_status("1");
                        }
                        if (!Tools.isEmpty(datasArray.getJSONObject(i).getString("type"))) {
                            yhj.setType(datasArray.getJSONObject(i).getString("type"));
                        } else {
                            yhj.setType("");
                        }
                        if (datasArray.getJSONObject(i).has("coupons_description")) {
                            yhj.setCoupons_description(datasArray.getJSONObject(i).getString("coupons_description"));
                        } else {
                            yhj.setCoupons_description("");
                        }
                        if (datasArray.getJSONObject(i).has("storeName")) {
                            yhj.setStoreName(datasArray.getJSONObject(i).getString("storeName"));
                        } else {
                            yhj.setStoreName("");
                        }
                        if (datasArray.getJSONObject(i).has("stireId")) {
                            yhj.setStireId(datasArray.getJSONObject(i).getString("stireId"));
                        } else {
                            yhj.setStireId("");
                        }

                        if (datasArray.getJSONObject(i).has("childType")) {
                            yhj.setChildType(datasArray.getJSONObject(i).getInt("childType"));
                        } else {
                            yhj.setChildType(0);
                        }

                        // couponsContent is only stored when it is present, not JSON null and not
                        // empty; otherwise the setter is not called.
                        if (!datasArray.getJSONObject(i).isNull("couponsContent")) {
                            if (datasArray.getJSONObject(i).getString("couponsContent") != null && !datasArray.getJSONObject(i).getString("couponsContent").equals("")) {
                                yhj.setWenContent(datasArray.getJSONObject(i).getString("couponsContent"));
                            }
                        }
                        // The validity text needs both t1 and t2, with t1 neither empty nor the
                        // literal "null" and t2 not empty; in every other case it is set to an
                        // empty string.
                        if (datasArray.getJSONObject(i).has("t2") && datasArray.getJSONObject(i).has("t1")) {
                            if ((!datasArray.getJSONObject(i).getString("t1").equals("") && !datasArray.getJSONObject(i).getString("t1").equals("null")) && !datasArray.getJSONObject(i).getString("t2").equals("")) {
                                // When t1 contains a hyphen, the two raw values are joined with
                                // "至" and passed to Tools.parseDate as one string; otherwise each
                                // is parsed on its own and the two results are joined with "至".
                                if (datasArray.getJSONObject(i).getString("t1").contains("-")) {
                                    yhj.setStart_time(Tools.parseDate(datasArray.getJSONObject(i).getString("t1") + "至" + datasArray.getJSONObject(i).getString("t2")));
                                } else {
                                    yhj.setStart_time(Tools.parseDate(datasArray.getJSONObject(i).getString("t1")) + "至" + Tools.parseDate(datasArray.getJSONObject(i).getString("t2")));
                                }
                            } else {
                                yhj.setStart_time("");
                            }
                        } else {
                            yhj.setStart_time("");
                        }

                        // stireId feeds both the store id above and the store field here, with
                        // different defaults: "" there and "0" here.
                        if (datasArray.getJSONObject(i).has("stireId")) {
                            yhj.setStore(datasArray.getJSONObject(i).getString("stireId"));
                        } else {
                            yhj.setStore("0");
                        }
                        if (datasArray.getJSONObject(i).has("partners")) {
                            yhj.setPartners(datasArray.getJSONObject(i).getString("partners"));
                        } else {
                            yhj.setPartners("0");
                        }
                        // checkCode has no default; when it is absent the setter is not called.
                        if (datasArray.getJSONObject(i).has("checkCode")) {
                            yhj.setCheckCode(datasArray.getJSONObject(i).getString("checkCode"));
                        }

                        youhuijuanList.add(yhj);
                    }
                    // The adapter is rebuilt on every message over the same list. In browsing mode
                    // ("00") it gets true and "0"; in order-selection mode it gets false and the
                    // couponsId passed by the order screen.
                    if (couponsId.equals("00")) {
                        adapter = new YouhuijuanAdapter(youhuijuanList, getActivity(), true, "0");
                    } else {
                        adapter = new YouhuijuanAdapter(youhuijuanList, getActivity(), false, couponsId);
                    }
                    adapter.setOnUpDataListener(new YouhuijuanAdapter.OnUpDataListener() {
                        @Override
                        public void upData(int position) {
                            // Removal callback from the adapter: it drops the item at that
                            // position from the shared list and refreshes, so later clicks still
                            // index the right coupon.
                            youhuijuanList.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    adapter.setmGoToDate_Dd(new YouhuijuanAdapter.GoToDate_Dd() {
                        @Override
                        public void gotoDateDd() {
                            go_Ddby_Scdd2();

                        }
                    });
                    lv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };


    /**
     * Chooses the coupon query from the intent: with a yhq_type extra it asks for coupons of that
     * type for order_id and also records couponsId; without it, it asks for all coupons with
     * status 0.
     */
    private void featch() {
        String musertoken = null;

        if (getActivity().getIntent().getStringExtra("yhq_type") != null) {//订单确认按优惠券类型检索
            String hui_type = getActivity().getIntent().getStringExtra("yhq_type");
            String orderId = getActivity().getIntent().getStringExtra("order_id");
            // Assigned here, before the request is queued, so the check in initView right after
            // this call sees the new value.
            couponsId = getActivity().getIntent().getStringExtra("couponsId");
            musertoken = MyApplication.urlAPI + "api/coupons/by_type.json?type=" + Uri.encode(hui_type) + "&orderId=" + Uri.encode(orderId);
        } else {
            musertoken = MyApplication.urlAPI + "api/coupons/all.json?status=0";
        }
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> headers = SerialUtils.toMap(cookie);
        // Tag "cfx1" differs from initData's "cfx"; the response path mirrors initData, except
        // that a network error here also shows the empty view.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", musertoken,
                headers, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        if (getActivity() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = jsonObject;
                                // As in initData, an empty data array still goes to the handler
                                // before the empty view is shown.
                                mHandler.sendMessage(msg);
                                JSONArray datasArray = jsonObject.getJSONArray("data");
                                if (datasArray.length() == 0) {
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
                    protected void onMyErrorResponse(VolleyError error) {
                        if (getActivity() == null) return;
                        YouhuiError.showEmptyView(getActivity(), ll_main);
                        MyToast.replaceToast(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 跳转预约单
     */
    private void go_Ddby_Scdd2() {

        // Declared final so the anonymous callback can fill it; each call creates a new list.
        final List<Serclass> serlist = new ArrayList<>();
        // Falls back to "{}" when no cookie is stored, unlike the null default used by the coupon
        // requests.
        String cookie = MyApplication.preferences.getString("cookie2", "{}");
        Map<String, String> headers = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "serlist", "https://api.carservice.example/" + "/api/get_car_list.json", headers,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // success is read as a string and compared with "true"; org.json turns
                            // a boolean true into "true", so both a boolean and a string value
                            // pass.
                            if (json.getString("success").equals("true")) {
                                JSONArray customer_carArray = json.getJSONArray("custcar");
                                for (int i = 0; i < customer_carArray.length(); i++) {
                                    // Each car is parsed in its own try block, so a car with a
                                    // missing key is skipped while the others are still listed.
                                    try {
                                        Serclass serclass = new Serclass();
                                        JSONObject jsonObject = customer_carArray.getJSONObject(i);
                                        // Image paths without "http" are treated as relative and
                                        // prefixed with the server host; full URLs are kept as
                                        // they are.
                                        if (jsonObject.getString("car_img_url").contains("http")) {
                                            serclass.setCar_img(jsonObject.getString("car_img_url"));
                                        } else {
                                            serclass.setCar_img("http://api.carservice.example/" + jsonObject.getString("car_img_url"));
                                        }

                                        serclass.setCarNume(jsonObject.getString("brand_name"));
                                        serclass.setCarYear(jsonObject.getString("level2"));
                                        serclass.setCarVolume(jsonObject.getString("level1"));
                                        serclass.setCar_serie(jsonObject.getString("level2") + " " + jsonObject.getString("level1"));
                                        serclass.setIsDefault(jsonObject.getString("is_default"));//是否为默认添加车辆
                                        serclass.setCarSer_id(jsonObject.getString("cust_car_id"));//车辆id
                                        serclass.setCarNum(jsonObject.getString("plate_num"));//车牌号
                                        serclass.setSpec_id(jsonObject.getString("spec_id"));
                                        serclass.setCar_sep(jsonObject.getString("serie_name"));//车系
                                        serlist.add(serclass);
                                    } catch (Exception e) {
                                        // 跳过解析失败的车辆
                                    }
                                }
                                // With no parsed cars the user is sent to MycarActivity to add
                                // one, with request code 5 and the "Homeoptim" marker.
                                if (serlist == null || serlist.size() == 0) {//没有添加车辆
                                    Intent intent = new Intent(getActivity(), MycarActivity.class);
                                    intent.putExtra("middle_choice_car", "Homeoptim");
                                    startActivityForResult(intent, 5);
                                } else {
                                    for (int i = 0; i < serlist.size(); i++) {//按默认车辆跳转预约单
                                        // Only cars whose is_default is "1" open the booking
                                        // screen, with one start for each such car.
                                        if (serlist.get(i).getIsDefault().equals("1")) {

                                            String cust_car_id = serlist.get(i).getCarSer_id();
                                            String spec_id = serlist.get(i).getSpec_id();
                                            String mSerSciesname = serlist.get(i).getCarNume();
                                            String spec_name = serlist.get(i).getCar_sep();
                                            String level2 = serlist.get(i).getCarYear();
                                            String level1 = serlist.get(i).getCarVolume();
                                            String plate_num = serlist.get(i).getCarNum();
                                            Intent intent = new Intent(getActivity(), Ddby_Scdd2_Activity.class);
                                            intent.putExtra("cust_car_id", cust_car_id);
                                            intent.putExtra("spec_id", spec_id);
                                            // Extras are remapped from Serclass fields: serie_name
                                            // carries the brand name, spec_name carries the series
                                            // name, and level2 and level1 come from the year and
                                            // volume fields.
                                            intent.putExtra("serie_name", mSerSciesname);
                                            intent.putExtra("spec_name", spec_name);//车系
                                            intent.putExtra("level2", level2);
                                            intent.putExtra("level1", level1);
                                            intent.putExtra("plate_num", plate_num);//车牌号
                                            startActivity(intent);
                                        }
                                    }
                                }
                                // Runs in both branches once success is "true" and closes the
                                // hosting activity after the next screen is started; when success
                                // is not "true", the activity stays open.
                                getActivity().finish();
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                    }
                });
    }

}
