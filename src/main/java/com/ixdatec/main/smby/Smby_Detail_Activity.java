/*
 * Shows a booking screen where the user picks services, a place condition, an address and an
 * appointment time, then passes the selection on to Smby_SCDD_Activity. fetchData parses the JSON
 * handed over in the launching intent into two expandable lists. One list comes from the "data"
 * array and appears only when a "byPrice" key is present; the other comes from the "additional"
 * array. Each list is backed by static parallel lists: a selected flag per group, a chosen-child
 * flag map per group, and a chosen-item map or null per group. Each adapter's getGroupView turns
 * those flags into the chosen-item entry, and MyAdapter also recomputes the running total. A popup
 * of number wheels picks a time that must fall one to five days ahead, and the submit handler
 * checks the form before passing the totals and both chosen-item lists onward.
 */
package com.ixdatec.main.smby;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.entity.Smby_Server;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.utils.CustomExpandableListView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Smby_Detail_Activity extends BaseActivity implements OnClickListener {

    /**
     * Shows the groups parsed from "additional" through MyAdapter; the only list whose choices
     * feed the total and the money passed on at submit.
     */
    private CustomExpandableListView expandableListView;
    private TextView tv_afterPrice;
    private TextView tv_submit;

    private ArrayMap<String, Map<String, Object>> map = new ArrayMap<String, Map<String, Object>>();
    /**
     * One entry per "additional" group, holding a "group" map of service fields and a "child"
     * ArrayList of merchandise maps.
     */
    private List<Map<String, Object>> list;
    /**
     * Selected flag per "additional" group, indexed like list; static, so it keeps its entries
     * until onDestroy clears it.
     */
    private static List<Boolean> list_false = new ArrayList<Boolean>();
    /**
     * Chosen item per "additional" group, or null when nothing is chosen; getGroupView fills it,
     * and the submit handler reads it to build the money sum.
     */
    private static List<Map<String, String>> list_server = new ArrayList<Map<String, String>>();
    /**
     * Per group, a map from child index as a string ("0", "1", ...) to whether that merchandise
     * item is the chosen one.
     */
    private static List<Map<String, Boolean>> list_child_flag;

    /**
     * These four mirror the fields above for the groups parsed from "data", shown through
     * MyAdapter_Main in expandableListView_main.
     */
    private static List<Boolean> list_false2 = new ArrayList<Boolean>();
    private static List<Map<String, String>> list_server2 = new ArrayList<Map<String, String>>();
    private static List<Map<String, Boolean>> list_child_flag2;
    private List<Map<String, Object>> list2;


    private ImageView backimage;
    private TextView tv_choice_place, tv_choice_time;

    private String[] places = {"有空场地\t", "有停车区\t", "有避雨区\t"};
    private LinearLayout ll_custplace;
    /**
     * Year of the device clock at setup; year wheel index 0 stands for this year, so value = index
     * + curYear.
     */
    private int curYear = 0;
    private PopupWindow pop = null;
    private LayoutInflater inflater = null;
    private View root = null;

    private Button pick_queding, pick_quxiao;
    private RelativeLayout parent;

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView min;
    private WheelView sec;

    private TextView tv_address, tv_cust_msg;
    Map mmap = MyApplication.getInstance().getMap();
    private TextView tv_carmsg;

    /**
     * Running total shown in tv_afterPrice; static, so onDestroy resets it to 0.
     */
    private static double price_server;
    private CheckBox checkbox;
    private Animation animation;
    private String cust_car_id = "";
    private String spec_id = "";
    private String plate_num = "";
    private TextView tv_cgby_price, tv_fjxm;
    private FrameLayout fl_check;
    /**
     * Starts as "0" so Double.parseDouble(byPrice) still works when the response has no byPrice or
     * an empty data array.
     */
    private String byPrice = "0";
    /**
     * Stays null when "additional" is empty; the checkbox listener uses that to decide who writes
     * the total.
     */
    private MyAdapter adapter;
    private MyAdapter_Main adapter2;
    private CustomExpandableListView expandableListView_main;

    // Rebuilds the day wheel when the selected year or month changes
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        // Nothing to do when scrolling starts; the day count only changes once a wheel settles.
        public void onScrollingStarted(WheelView wheel) {

        }

        // Also attached to the hour and minute wheels, where it rebuilds the day wheel with the
        // same year and month. Example: year item 1 and month item 1 give initDay(curYear + 1, 2),
        // so 28 or 29 days from getDay.
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + curYear;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };


    /**
     * initView ends by calling fetchData, so every view that parsing writes into is looked up
     * before the JSON is read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smby_detail);
        // Loaded once here; the submit handler attaches it to tv_submit and onDestroy cancels it.
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_back);
        initView();
    }

    /**
     * Reads the server response from the "json" extra and builds both group lists. Any exception
     * ends parsing in the catch, which shows a message, and whatever was filled in before that
     * point stays.
     */
    private void fetchData() {
        // A missing or malformed "json" extra throws inside the try and ends in the catch.
        String jsonString = getIntent().getStringExtra("json");
        JSONObject object;
        try {
            object = new JSONObject(jsonString);
            // The returned value is discarded, but getString throws when "msg" is absent, so a
            // response without it aborts all parsing.
            object.getString("msg");
            // Read from the application-wide map and cast to String; forwarded to the order screen
            // at submit.
            plate_num = (String) MyApplication.getInstance().getMap().get("plate_num");
            spec_id = getIntent().getStringExtra("spec_id");
            cust_car_id = getIntent().getStringExtra("cust_car_id");
            String carMsg = getIntent().getStringExtra("car_msg");
            tv_carmsg.setText(carMsg);
            // isNull is true both for a missing key and for a JSON null, so either case shows the
            // placeholder that the submit check rejects.
            if (!object.isNull("custAddress")) {
                JSONObject custAddress = object.getJSONObject("custAddress");
                String address = "" + custAddress.getString("address");
                tv_address.setText(address);

                String real_name = custAddress.getString("real_name") + "  ";
                // Name and mobile are joined with two spaces, the same layout onActivityResult
                // uses for request code 3.
                real_name += custAddress.getString("mobile");
                tv_cust_msg.setText(real_name);
            } else {
                tv_address.setText("请添加地址");
            }
            // getJSONArray("data") throws when "byPrice" exists without "data", which also skips
            // the "additional" parsing below.
            if (object.has("byPrice")) {
                JSONArray array_nocgby = object.getJSONArray("data");
                // Only a non-empty data array shows the byPrice row and ticks the checkbox; with
                // an empty array byPrice stays "0" and the row stays hidden.
                if (array_nocgby != null && array_nocgby.length() > 0) {
                    fl_check.setVisibility(View.VISIBLE);
                    byPrice = object.getString("byPrice");
                    checkbox.setChecked(true);
                    // The additional-service list, when there is one, rewrites this total.
                    tv_afterPrice.setText("¥" + Double.parseDouble(byPrice));
                    tv_cgby_price.setText("常规保养  " + byPrice + "元");
                    tv_fjxm.setVisibility(View.VISIBLE);
                    list2 = new ArrayList<Map<String, Object>>();
                    list_child_flag2 = new ArrayList<Map<String, Boolean>>();
                    for (int i = 0; i < array_nocgby.length(); i++) {
                        // Reserves one slot per group so getGroupView can call set(groupPosition)
                        // without an IndexOutOfBoundsException.
                        list_server2.add(null);
                        JSONObject json_nocgby = array_nocgby.getJSONObject(i);
                        Map<String, Object> map2 = new ArrayMap<String, Object>();
                        Map<String, Object> map3 = new ArrayMap<String, Object>();
                        map3.put("service_id", json_nocgby.getString("service_id"));
                        map3.put("service_name", json_nocgby.getString("service_name"));
                        map3.put("is_opt", json_nocgby.getString("is_opt"));
                        String is_opt = json_nocgby.getString("is_opt");
                        map3.put("is_default", json_nocgby.getString("is_default"));
                        // is_default "1" means the group starts selected; any other value leaves
                        // it unselected.
                        boolean isdefault = json_nocgby.getString("is_default").equals("1") ? true : false;
                        list_false2.add(isdefault);

                        map2.put("group", map3);
                        List<Map<String, Object>> list_child_nocgby = new ArrayList<Map<String, Object>>();

                        Map<String, Boolean> map_flag_nocgby = new ArrayMap<String, Boolean>();
                        // Merchandise is optional here: a group without it gets an empty child
                        // list and an empty flag map, and MyAdapter_Main then treats it as a fixed
                        // childless entry.
                        if (json_nocgby.has("merchandise")) {
                            if (json_nocgby.getJSONArray("merchandise") != null) {
                                JSONArray array_now = json_nocgby.getJSONArray("merchandise");
                                for (int j = 0; j < array_now.length(); j++) {
                                    Map<String, Object> map4 = new ArrayMap<String, Object>();
                                    JSONObject json_child = array_now.getJSONObject(j);
                                    // Only the first item starts chosen, and only when the group
                                    // is preselected or is_opt is "0". Example: is_opt "0" with
                                    // two items gives {"0": true, "1": false}.
                                    if ((list_false2.get(i) || is_opt.equals("0")) && j == 0) {
                                        map_flag_nocgby.put(j + "", true);
                                    } else {
                                        map_flag_nocgby.put(j + "", false);
                                    }
                                    map4.put("merchandise_price", json_child.getString("merchandise_price"));
                                    map4.put("merchandise_name", json_child.getString("merchandise_name"));
                                    map4.put("merchandise_id", json_child.getString("merchandise_id"));
                                    list_child_nocgby.add(map4);
                                }
                            }
                        }
                        list_child_flag2.add(map_flag_nocgby);
                        map2.put("child", list_child_nocgby);
                        list2.add(map2);
                        // Re-created and reattached on every pass; the adapter set on the last
                        // pass reads the complete list2.
                        adapter2 = new MyAdapter_Main();
                        expandableListView_main.setAdapter(adapter2);
                    }
                }

            }

            // category_namess is split on "_". For "A_B", a service whose name contains "A" or "B"
            // starts selected, and is_default is ignored for the whole list.
            String[] car_serie = null;
            if (getIntent().hasExtra("category_namess")) {
                String category_namess = getIntent().getStringExtra("category_namess");
                car_serie = category_namess.split("_");
            }
            // Unlike "data", "additional" is required; if it is missing, the exception lands in
            // the catch after the data list is already built.
            JSONArray array = object.getJSONArray("additional");
            list = new ArrayList<Map<String, Object>>();
            list_child_flag = new ArrayList<Map<String, Boolean>>();
            for (int i = 0; i < array.length(); i++) {
                // Keeps list_server the same length as list, so getGroupView can set entries by
                // group position.
                list_server.add(null);
                JSONObject json = array.getJSONObject(i);
                Map<String, Object> map1 = new ArrayMap<String, Object>();
                Map<String, Object> map3 = new ArrayMap<String, Object>();
                map3.put("service_id", json.getString("service_id"));
                map3.put("service_name", json.getString("service_name"));
                map3.put("is_opt", json.getString("is_opt"));
                String is_opt = json.getString("is_opt");
                map3.put("is_default", json.getString("is_default"));
                if (car_serie != null) {
                    int u = 0;
                    for (int l = 0; l < car_serie.length; l++) {
                        if (json.getString("service_name").contains(car_serie[l])) {
                            u++;
                        }
                    }
                    // u counts matching name parts; one or more matches marks the group selected.
                    if (u == 0) {
                        list_false.add(false);
                    } else {
                        list_false.add(true);
                    }
                } else {
                    boolean isdefault = json.getString("is_default").equals("1") ? true : false;
                    list_false.add(isdefault);
                }
                map1.put("group", map3);
                List<Map<String, Object>> list_child = new ArrayList<Map<String, Object>>();

                Map<String, Boolean> map_flag = new ArrayMap<String, Boolean>();
                // Here "merchandise" must exist on every group, or getJSONArray throws into the
                // catch.
                JSONArray array_child = json.getJSONArray("merchandise");
                for (int j = 0; j < array_child.length(); j++) {
                    Map<String, Object> map2 = new ArrayMap<String, Object>();
                    JSONObject json_child = array_child.getJSONObject(j);
                    // Same first-item rule as the data list: child 0 starts chosen when the group
                    // is preselected or is_opt is "0".
                    if ((list_false.get(i) || is_opt.equals("0")) && j == 0) {
                        map_flag.put(j + "", true);
                    } else {
                        map_flag.put(j + "", false);
                    }
                    map2.put("merchandise_price", json_child.getString("merchandise_price"));
                    map2.put("merchandise_name", json_child.getString("merchandise_name"));
                    map2.put("merchandise_id", json_child.getString("merchandise_id"));
                    list_child.add(map2);
                }
                list_child_flag.add(map_flag);
                map1.put("child", list_child);
                list.add(map1);
                // Replaced on every pass like adapter2; an empty "additional" array leaves adapter
                // null.
                adapter = new MyAdapter();
                expandableListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast("数据加载失败");
        }
    }

    /**
     * Adapts list2 and writes each group's chosen item into list_server2; unlike MyAdapter, it
     * shows no prices and does not touch the total.
     */
    class MyAdapter_Main extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return list2.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for a null or empty child list; fetchData always stores an ArrayList, so
            // the cast holds.
            if (list2.get(groupPosition).get("child") == null || ((ArrayList) list2.get(groupPosition).get("child")).size() == 0) {
                return 0;
            } else {
                return ((ArrayList) list2.get(groupPosition).get("child")).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list2.get(groupPosition).get("group");
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for a childless group; getGroupView checks the child count first so it
            // never reads that null.
            if (list2.get(groupPosition).get("child") == null || ((ArrayList) list2.get(groupPosition).get("child")).size() == 0) {
                return null;
            } else {
                return ((ArrayList) list2.get(groupPosition).get("child")).get(childPosition);
            }

        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions double as ids, and hasStableIds reports true.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // A fresh map on every render becomes this group's list_server2 entry, so earlier
            // entries are never changed in place.
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            // A new view is inflated on every call, ignoring convertView, so each click listener
            // is bound to the current groupPosition.
            View view = LayoutInflater.from(Smby_Detail_Activity.this).inflate(R.layout.layout_group_item, null);
            final CheckBox cb_g = (CheckBox) view.findViewById(R.id.cb_g);
            ImageView iv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
            TextView tv_item_g = (TextView) view.findViewById(R.id.tv_item_g);
            TextView tv_price_g = (TextView) view.findViewById(R.id.tv_price_g);
            Map<String, Object> map1 = (Map) getGroup(groupPosition);
            tv_item_g.setText(map1.get("service_name").toString());
            // A childless group becomes a fixed entry with id and price "0" and the service name
            // as item name; it is always marked selected and has no checkbox.
            if (getChildrenCount(groupPosition) == 0) {
                map.put("service_id", "0");
                map.put("service_name", map1.get("service_name").toString());
                map.put("merchandise_id", "0");
                map.put("merchandise_price", "0");
                map.put("merchandise_name", map1.get("service_name").toString());
                cb_g.setVisibility(View.GONE);
                iv_xiala.setVisibility(View.VISIBLE);
                list_false2.set(groupPosition, true);
                list_server2.set(groupPosition, map);
            } else {
                // Seeds the entry with the first child; the flag search below replaces it with the
                // chosen child.
                Map<String, String> map2 = (Map) getChild(groupPosition, 0);
                String service_id = (String) map1.get("service_id");
                String service_name = (String) map1.get("service_name");
                String is_opt = (String) map1.get("is_opt");
                String is_default = (String) map1.get("is_default");
                tv_item_g.setText(service_name);
                map.put("service_id", service_id);
                map.put("service_name", service_name);
                map.put("merchandise_id", map2.get("merchandise_id"));
                map.put("merchandise_price", map2.get("merchandise_price"));
                map.put("merchandise_name", map2.get("merchandise_name"));
                if (list_false2.size() != 0 && list_false2 != null && list_server2.size() != 0 && list_server2 != null) {
                    // is_opt "0" is a mandatory group: its checkbox is hidden, the dropdown icon
                    // shows, and it is forced to selected on every render.
                    if (is_opt.equals("0")) {
                        cb_g.setVisibility(View.GONE);
                        iv_xiala.setVisibility(View.VISIBLE);
                        list_false2.set(groupPosition, true);
                        list_server2.set(groupPosition, map);
                    }
                    // An unselected group gets a null entry, which the submit handler and the
                    // order screen receive as "nothing chosen".
                    if (list_false2.get(groupPosition)) {
                        cb_g.setChecked(true);
                        list_server2.set(groupPosition, map);
                    } else {
                        cb_g.setChecked(false);
                        list_server2.set(groupPosition, null);
                    }
                    if (list_child_flag2.size() != 0 && list_child_flag2 != null) {
                        Map<String, Boolean> map_chile_f2 = list_child_flag2.get(groupPosition);
                        // Scans keys "0" to size-1 and keeps the highest index flagged true.
                        // Example: {"0": false, "1": true, "2": false} gives flag 1.
                        int flag = -1;
                        for (int i = 0; i < map_chile_f2.size(); i++) {
                            if (map_chile_f2.get(i + "")) {
                                flag = i;
                            }
                        }
                        // With no child flagged the entry is null, even if the group flag is still
                        // true.
                        if (flag != -1) {
                            Map<String, String> map3 = (Map) getChild(groupPosition, flag);
                            Map<String, String> map4 = (Map) getChild(groupPosition, flag);
                            map.put("merchandise_id", map4.get("merchandise_id"));
                            map.put("merchandise_price", map4.get("merchandise_price"));
                            map.put("merchandise_name", map4.get("merchandise_name"));
                            list_server2.set(groupPosition, map);
                        } else {
                            list_server2.set(groupPosition, null);
                        }
                    }

                    for (int i = 0; i < list_server2.size(); i++) {
                        HashMap<String, String> map_server = new HashMap<String, String>();
                        Map<String, String> map3 = list_server2.get(i);

                    }
                }
            }
            // Clicking a selected group clears it and every child flag; clicking an unselected one
            // selects it and flags child 0. The redraw then rebuilds the list_server2 entry.
            cb_g.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Boolean> map_chile_f2 = list_child_flag2.get(groupPosition);
                    if (list_false2.get(groupPosition)) {
                        cb_g.setChecked(false);
                        list_false2.set(groupPosition, false);
                        for (int i = 0; i < map_chile_f2.size(); i++) {
                            // Each key is rewritten as false, not removed, so the flag map keeps
                            // one key per child for the index scans.
                            map_chile_f2.remove(i + "");
                            map_chile_f2.put(i + "", false);
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        cb_g.setChecked(true);
                        list_false2.set(groupPosition, true);
                        map_chile_f2.put("0", true);
                        adapter2.notifyDataSetChanged();
                    }
                }
            });


            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(Smby_Detail_Activity.this).inflate(R.layout.layout_child_item, null);
            TextView tv_price_c = (TextView) view.findViewById(R.id.tv_price_c);
            TextView tv_item_c = (TextView) view.findViewById(R.id.tv_item_c);

            Map<String, String> map1 = (Map) getChild(groupPosition, childPosition);
            tv_item_c.setText(map1.get("merchandise_name"));
            final CheckBox cb_c = (CheckBox) view.findViewById(R.id.cb_c);
            final Map<String, Boolean> map_chile_f2 = list_child_flag2.get(groupPosition);
            // A child shows as checked only when its flag is set and its group is selected.
            if (map_chile_f2.get(childPosition + "") && list_false2.get(groupPosition)) {
                cb_c.setChecked(true);
                map_chile_f2.put(childPosition + "", true);
            }
            cb_c.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, Object> map = (Map) getGroup(groupPosition);
                    // In a mandatory group a click always selects this child and clears the
                    // others, so exactly one stays chosen.
                    if (((String) map.get("is_opt")).equals("0")) {
                        cb_c.setChecked(true);
                        map_chile_f2.put(childPosition + "", true);
                        for (int i = 0; i < map_chile_f2.size(); i++) {
                            if (i != childPosition) {
                                map_chile_f2.put(i + "", false);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        // In an optional group, clicking the chosen child clears it and unselects
                        // the group; clicking another child chooses it alone and selects the
                        // group.
                        if (map_chile_f2.get(childPosition + "")) {
                            cb_c.setChecked(false);
                            map_chile_f2.put(childPosition + "", false);
                            list_false2.set(groupPosition, false);
                            adapter2.notifyDataSetChanged();
                        } else
                        {
                            cb_c.setChecked(true);
                            map_chile_f2.put(childPosition + "", true);
                            for (int i = 0; i < map_chile_f2.size(); i++) {
                                if (i != childPosition) {
                                    map_chile_f2.put(i + "", false);
                                }
                            }
                            list_false2.set(groupPosition, true);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                    for (int i = 0; i < list_server2.size(); i++) {
                        HashMap<String, String> map_server = new HashMap<String, String>();
                        Map<String, String> map5 = list_server2.get(i);
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Adapts list with the same flag rules as MyAdapter_Main, but also shows item prices and
     * recomputes the total shown in tv_afterPrice.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition).get("group");
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes a child list is present, which fetchData guarantees for "additional" groups.
            return ((ArrayList) list.get(groupPosition).get("child")).size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((ArrayList) list.get(groupPosition).get("child")).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ArrayMap<String, String> map = new ArrayMap<String, String>();
            View view = LayoutInflater.from(Smby_Detail_Activity.this).inflate(R.layout.layout_group_item, null);
            final CheckBox cb_g = (CheckBox) view.findViewById(R.id.cb_g);
            TextView tv_item_g = (TextView) view.findViewById(R.id.tv_item_g);
            TextView tv_price_g = (TextView) view.findViewById(R.id.tv_price_g);
            Map<String, Object> map1 = (Map) getGroup(groupPosition);
            // Expects each group to have at least one merchandise item; getChild(groupPosition, 0)
            // on an empty list throws.
            Map<String, String> map2 = (Map) getChild(groupPosition, 0);
            String service_id = (String) map1.get("service_id");
            String service_name = (String) map1.get("service_name");
            String is_opt = (String) map1.get("is_opt");
            String is_default = (String) map1.get("is_default");
            tv_item_g.setText(service_name);

            map.put("service_id", service_id);
            map.put("service_name", service_name);
            map.put("merchandise_id", map2.get("merchandise_id"));
            map.put("merchandise_price", map2.get("merchandise_price"));
            map.put("merchandise_name", map2.get("merchandise_name"));
            if (list_false.size() != 0 && list_false != null && list_server.size() != 0 && list_server != null) {
                if (is_opt.equals("0")) {
                    // INVISIBLE keeps the checkbox's space in the row, so mandatory and optional
                    // rows stay aligned.
                    cb_g.setVisibility(View.INVISIBLE);
                    list_false.set(groupPosition, true);
                    list_server.set(groupPosition, map);
                }
                // Selected groups keep the provisional entry, and unselected ones get null; the
                // flag search below refines both cases.
                if (list_false.get(groupPosition)) {
                    cb_g.setChecked(true);
                    list_server.set(groupPosition, map);
                } else {
                    cb_g.setChecked(false);
                    list_server.set(groupPosition, null);
                }
                if (list_child_flag.size() != 0 && list_child_flag != null) {
                    Map<String, Boolean> map_chile_f = list_child_flag.get(groupPosition);
                    int flag = -1;
                    for (int i = 0; i < map_chile_f.size(); i++) {
                        if (map_chile_f.get(i + "")) {
                            flag = i;
                        }
                    }
                    // The group row shows the chosen child's price, or placeholder text and a null
                    // entry when no child is flagged.
                    if (flag != -1) {
                        Map<String, String> map3 = (Map) getChild(groupPosition, flag);
                        tv_price_g.setText("¥" + map3.get("merchandise_price"));
                        Map<String, String> map4 = (Map) getChild(groupPosition, flag);
                        map.put("service_name", service_name);
                        map.put("merchandise_id", map4.get("merchandise_id"));
                        map.put("merchandise_price", map4.get("merchandise_price"));
                        map.put("merchandise_name", map4.get("merchandise_name"));
                        list_server.set(groupPosition, map);
                    } else {
                        tv_price_g.setText("未选中服务项");
                        list_server.set(groupPosition, null);
                    }
                }
                // Every group render recomputes the total: byPrice when the checkbox is ticked,
                // otherwise 0, plus the price of each non-null entry.
                if (checkbox.isChecked()) {
                    price_server = Double.parseDouble(byPrice);
                } else {
                    price_server = 0;
                }
                for (int i = 0; i < list_server.size(); i++) {
                    HashMap<String, String> map_server = new HashMap<String, String>();
                    Map<String, String> map5 = list_server.get(i);

                    if (map5 != null) {
                        // Both sides go through BigDecimal built from decimal strings, so the sum
                        // is exact before converting back. Example: "199.9" plus "0.1" gives
                        // 200.0.
                        price_server = new BigDecimal(String.valueOf(price_server)).add(new BigDecimal(map5.get("merchandise_price"))).doubleValue();
                    }
                    // The label is written only on the last index, after all entries are summed;
                    // an empty list_server leaves it untouched.
                    if (i == list_server.size() - 1) {
                        tv_afterPrice.setText("¥" + price_server);
                    }
                }
                // Bound only when the lists are non-empty; it toggles the group and its child
                // flags, as in MyAdapter_Main.
                cb_g.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, Boolean> map_chile_f = list_child_flag.get(groupPosition);
                        if (list_false.get(groupPosition)) {
                            cb_g.setChecked(false);
                            list_false.set(groupPosition, false);
                            for (int i = 0; i < map_chile_f.size(); i++) {
                                map_chile_f.remove(i + "");
                                map_chile_f.put(i + "", false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            cb_g.setChecked(true);
                            list_false.set(groupPosition, true);
                            map_chile_f.put("0", true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(Smby_Detail_Activity.this).inflate(R.layout.layout_child_item, null);
            TextView tv_price_c = (TextView) view.findViewById(R.id.tv_price_c);
            TextView tv_item_c = (TextView) view.findViewById(R.id.tv_item_c);
            Map<String, String> map1 = (Map) getChild(groupPosition, childPosition);
            tv_item_c.setText(map1.get("merchandise_name"));
            // Unlike MyAdapter_Main, each child row also shows its own price.
            tv_price_c.setText("¥" + map1.get("merchandise_price"));
            final CheckBox cb_c = (CheckBox) view.findViewById(R.id.cb_c);
            final Map<String, Boolean> map_chile_f = list_child_flag.get(groupPosition);
            if (map_chile_f.get(childPosition + "") && list_false.get(groupPosition)) {
                cb_c.setChecked(true);
                map_chile_f.put(childPosition + "", true);
            }
            cb_c.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, Object> map = (Map) getGroup(groupPosition);
                    // Selection rules are the same as in MyAdapter_Main: a mandatory group always
                    // keeps exactly one chosen child, and an optional group can be emptied.
                    if (((String) map.get("is_opt")).equals("0")) {
                        cb_c.setChecked(true);
                        map_chile_f.put(childPosition + "", true);
                        for (int i = 0; i < map_chile_f.size(); i++) {
                            if (i != childPosition) {
                                map_chile_f.put(i + "", false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (map_chile_f.get(childPosition + "")) {
                            cb_c.setChecked(false);
                            map_chile_f.put(childPosition + "", false);
                            list_false.set(groupPosition, false);
                            adapter.notifyDataSetChanged();
                        } else
                        {
                            cb_c.setChecked(true);
                            map_chile_f.put(childPosition + "", true);
                            for (int i = 0; i < map_chile_f.size(); i++) {
                                if (i != childPosition) {
                                    map_chile_f.put(i + "", false);
                                }
                            }
                            list_false.set(groupPosition, true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Sums list_server as it stands at the click; the redraw triggered by
                    // notifyDataSetChanged runs getGroupView, which refreshes the entries and sums
                    // again.
                    if (checkbox.isChecked()) {
                        price_server = Double.parseDouble(byPrice);
                    } else {
                        price_server = 0;
                    }
                    for (int i = 0; i < list_server.size(); i++) {
                        HashMap<String, String> map_server = new HashMap<String, String>();
                        Map<String, String> map5 = list_server.get(i);

                        if (map5 != null) {
                            price_server = new BigDecimal(String.valueOf(price_server)).add(new BigDecimal(map5.get("merchandise_price"))).doubleValue();
                        }
                        if (i == list_server.size() - 1) {
                            tv_afterPrice.setText("¥" + price_server);
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Looks up the form views and builds the date-time popup, then calls fetchData last because
     * parsing writes into these views.
     */
    private void initView() {
        expandableListView = (CustomExpandableListView) this.findViewById(R.id.expandableListView);
        tv_afterPrice = (TextView) this.findViewById(R.id.tv_afterPrice);
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        backimage = (ImageView) this.findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        tv_choice_place = (TextView) this.findViewById(R.id.tv_choice_place);
        tv_choice_place.setOnClickListener(this);
        tv_choice_time = (TextView) this.findViewById(R.id.tv_choice_time);
        tv_choice_time.setOnClickListener(this);

        tv_carmsg = (TextView) this.findViewById(R.id.tv_carmsg);
        tv_carmsg.setFocusable(true);
        tv_carmsg.setFocusableInTouchMode(true);
        tv_carmsg.requestFocus();
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        tv_cust_msg = (TextView) this.findViewById(R.id.tv_cust_msg);
        ll_custplace = (LinearLayout) this.findViewById(R.id.ll_custplace);
        ll_custplace.setOnClickListener(this);

        fl_check = (FrameLayout) this.findViewById(R.id.fl_check);
        // Hidden until fetchData finds a non-empty data array.
        fl_check.setVisibility(View.GONE);
        tv_cgby_price = (TextView) this.findViewById(R.id.tv_cgby_price);

        checkbox = (CheckBox) this.findViewById(R.id.checkbox);
        // The click redraws the additional-service list, whose getGroupView recomputes the
        // total including byPrice. Without that list, the total is written here directly.
        checkbox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    price_server = checkbox.isChecked() ? Double.parseDouble(byPrice) : 0;
                    tv_afterPrice.setText("¥" + price_server);
                }
            }
        });

        expandableListView_main = (CustomExpandableListView) this.findViewById(R.id.expandableListView_main);
        tv_fjxm = (TextView) this.findViewById(R.id.tv_fjxm);
        tv_fjxm.setVisibility(View.GONE);
        // One popup is kept for the date wheels; onClick sets its content view before each show.
        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);

        // Calendar.MONTH counts from 0, so 1 is added. DATE - 1 is a wheel index, because the day
        // wheel starts at day 1.
        final int curMonth = calendar.get(Calendar.MONTH) + 1;
        final int curDay = calendar.get(Calendar.DATE) - 1;

        calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        root = inflater.inflate(R.layout.wheel_date_picker, null);
        parent = (RelativeLayout) root.findViewById(R.id.parent);

        year = (WheelView) root.findViewById(R.id.year);
        // Only two years are offered: the current year at index 0 and the next year at index 1.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYear, curYear + 1);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.addScrollingListener(scrollListener);

        month = (WheelView) root.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);

        day = (WheelView) root.findViewById(R.id.day);
        // The day wheel must exist before initDay, which sets its adapter for the current month.
        initDay(curYear, curMonth);
        day.setCyclic(false);

        day.setVisibleItems(7);
        year.setVisibleItems(7);
        month.setVisibleItems(7);

        min = (WheelView) root.findViewById(R.id.min);
        // The wheel named min lists hours 9 to 17, so its index plus 9 is the hour; the wheel
        // named sec lists minutes 0 to 59, so its index equals the minute.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 9, 17, "%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);
        min.setCyclic(false);
        min.addScrollingListener(scrollListener);

        sec = (WheelView) root.findViewById(R.id.sec);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        sec.setCyclic(false);
        sec.addScrollingListener(scrollListener);

        // Opens on the current month and day, hour 9, and the current minute; the year wheel stays
        // on index 0, the current year.
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDay);
        min.setCurrentItem(0);
        sec.setCurrentItem(minute);

        pick_quxiao = (Button) root.findViewById(R.id.pick_quxiao);
        pick_queding = (Button) root.findViewById(R.id.pick_queding);
        pick_quxiao.setOnClickListener(this);
        pick_queding.setOnClickListener(this);

        BitmapDrawable drawable_shadow = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));
        parent.setBackgroundDrawable(drawable_shadow);
        // The translucent parent is clickable, and onClick dismisses the popup for the id parent.
        parent.setOnClickListener(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty drawable background, together with outside-touchable and focusable, lets a
        // touch outside close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        fetchData();
    }

    /**
     * Shows a short toast through MyToast.replaceToast.
     */
    private void MyToast(String s) {
        MyToast.replaceToast(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.parent:
                pop.dismiss();
                break;
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_choice_time:
                // The popup's content is reset to the wheel layout before each show, so the last
                // picked wheel positions are kept.
                pop.setContentView(root);
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_custplace:
                Intent intent2 = new Intent(this, AddressActivity.class);
                intent2.putExtra("middle_choicePlace", "Smby_Detail_Activity");
                // Request code 3 is the one onActivityResult reads for the address, name and
                // phone.
                startActivityForResult(intent2, 3);
                break;
            case R.id.tv_submit:
                tv_submit.setAnimation(animation);
                // A rapid repeat reported by Tools.isFastClick_two stops here; each early return
                // sets tv_submit clickable again.
                if (Tools.isFastClick_two()) {
                    MyToast.replaceToast(this, "点击过快", Toast.LENGTH_LONG).show();
                    tv_submit.setClickable(true);
                    return;
                }
                String str_carmsg = tv_carmsg.getText().toString();
                if (Tools.isEmpty(str_carmsg)) {
                    MyToast("请选择车辆");
                    tv_submit.setClickable(true);
                    return;
                }
                String str_add = tv_address.getText().toString();
                // The placeholder written by fetchData counts as no address.
                if (str_add.equals("请添加地址") || Tools.isEmpty(str_add)) {
                    MyToast("请添加地址");
                    tv_submit.setClickable(true);
                    return;
                }
                String str_name = tv_cust_msg.getText().toString();
                String str_time = tv_choice_time.getText().toString();
                // Both the prompt text and the range message written by pick_queding count as no
                // valid time.
                if (str_time.equals("选择预约时间") || Tools.isEmpty(str_time)||str_time.equals("预约时间为1-5天之内")) {
                    MyToast("选择预约时间");
                    tv_submit.setClickable(true);
                    return;
                }
                String str_place = tv_choice_place.getText().toString();
                if (str_place.equals("场地状况") || Tools.isEmpty(str_place)) {
                    MyToast("请选择场地状况");
                    tv_submit.setClickable(true);
                    return;
                }

                // One Smby_Server per chosen additional item, with quantity "1". Example: ticked
                // byPrice "150" and items priced "30" and "20" give money 200.0.
                List<Smby_Server> list_Server_down = new ArrayList<Smby_Server>();
                double money = 0;
                if (checkbox.isChecked()) {
                    money = Double.parseDouble(byPrice);
                } else {
                    money = 0;
                }
                for (int i = 0; i < list_server.size(); i++) {
                    if (list_server.get(i) != null) {
                        Smby_Server smby_Server = new Smby_Server();
                        smby_Server.setMerchandise_id(list_server.get(i).get("merchandise_id"));
                        smby_Server.setPrice(list_server.get(i).get("merchandise_price"));
                        smby_Server.setQuantity("1");
                        smby_Server.setService_id(list_server.get(i).get("service_id"));
                        money += Double.parseDouble(list_server.get(i).get("merchandise_price"));
                        list_Server_down.add(smby_Server);
                    }
                }
                // A zero sum means nothing billable is chosen, including a ticked byPrice of "0"
                // with no items.
                if (money == 0) {
                    MyToast("请选择服务项");
                    tv_submit.setClickable(true);
                    return;
                }
                Intent intent = new Intent(this, Smby_SCDD_Activity.class);
                intent.putExtra("str_carmsg", str_carmsg);
                intent.putExtra("str_add", str_add);
                intent.putExtra("str_name", str_name);
                intent.putExtra("str_time", str_time);
                intent.putExtra("str_place", str_place);
                intent.putExtra("spec_id", spec_id);
                intent.putExtra("plate_num", plate_num);

                // Both chosen-item lists travel through the application-wide map, not intent
                // extras; list_server2 prices are not added to money.
                MyApplication.getInstance().getMap().put("list_server", list_server);
                MyApplication.getInstance().getMap().put("list_server2", list_server2);
                intent.putExtra("money", money);
                intent.putExtra("ischeck", checkbox.isChecked());
                intent.putExtra("byPrice", byPrice);
                startActivity(intent);
                break;
            case R.id.tv_choice_place:
                // Each checked box appends its label in a fixed order, each label ending in a tab;
                // with none checked the text becomes empty.
                View view_place = LayoutInflater.from(Smby_Detail_Activity.this).inflate(R.layout.activity_smby_choice, null);
                LinearLayout ll_close = (LinearLayout) view_place.findViewById(R.id.ll_close);
                BitmapDrawable drawable_shadow = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this, R.drawable.alphaback));
                ll_close.setBackgroundDrawable(drawable_shadow);
                ll_close.setOnClickListener(this);
                final PopupWindow popupWindow = new PopupWindow(view_place, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setOutsideTouchable(false);
                TextView tv_quit = (TextView) view_place.findViewById(R.id.btn_quit);
                tv_quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        CheckBox cb_01 = (CheckBox) view_place.findViewById(R.id.cb_01);
                        CheckBox cb_02 = (CheckBox) view_place.findViewById(R.id.cb_02);
                        CheckBox cb_03 = (CheckBox) view_place.findViewById(R.id.cb_03);
                        StringBuffer buffer = new StringBuffer();
                        if (cb_01.isChecked()) {
                            buffer.append(places[0]);
                        }
                        if (cb_02.isChecked()) {
                            buffer.append(places[1]);
                        }
                        if (cb_03.isChecked()) {
                            buffer.append(places[2]);
                        }
                        popupWindow.dismiss();
                        tv_choice_place.setText(buffer.toString());

                    }
                });
                // This listener replaces the one set on ll_close above, so a tap on the backdrop
                // only dismisses this popup.
                ll_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.pick_quxiao:
                pop.dismiss();
                break;
            case R.id.pick_queding:
                // Converts wheel indices back to values: year + curYear, month + 1, day + 1, hour
                // + 9, and the minute as is.
                int yearpos = year.getCurrentItem() + curYear;
                int monthpos = month.getCurrentItem() + 1;
                int daypos = day.getCurrentItem() + 1;
                int hourpos = min.getCurrentItem() + 9;
                int secpos = sec.getCurrentItem();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date current_date = new Date();

                // Hour and minute are zero-padded but month and day are not. Example: month index
                // 2, day index 4, hour index 0 and minute 7 give "-3-5 09:07", which
                // SimpleDateFormat parsing still accepts for MM and dd.
                String date = yearpos + "-" + monthpos + "-" + daypos + " " + (hourpos < 10 ? "0" + hourpos : (hourpos + "")) + ":" + (secpos < 10 ? "0" + secpos : secpos + "");
                Date date2;
                try {
                    // Parses in the default time zone, the same clock as new Date(). Five days is
                    // 432,000,000 ms, which fits in an int, so the bound does not overflow.
                    date2 = sdf.parse(date);
                    // The appointment must lie between one and five days from now
                    if (date2.getTime() - current_date.getTime() < 1000 * 60 * 60 * 24 || date2.getTime() - current_date.getTime() > 1000 * 60 * 60 * 24 * 5) {
                        tv_choice_time.setText("预约时间为1-5天之内");
                        MyToast("预约时间为1-5天之内");
                    } else {
                        tv_choice_time.setText(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                pop.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Works only when the returned intent carries data; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case 2:
                    String carNume = data.getStringExtra("carNume");
                    String car_serie = data.getStringExtra("car_serie");
                    // Request code 2 replaces the car line with number and series separated by two
                    // spaces.
                    tv_carmsg.setText(carNume + "  " + car_serie);
                    break;
                case 3:
                    String cust_add = data.getStringExtra("cust_add");
                    tv_address.setText(cust_add);
                    String cust_name = data.getStringExtra("cust_name");
                    String cust_phone = data.getStringExtra("cust_phone");
                    tv_cust_msg.setText(cust_name + "  " + cust_phone);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Replaces the day wheel's adapter with days 1 to getDay(year, month).
     */
    private void initDay(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        // Treats every year divisible by 4 as a leap year, with no other exceptions.
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, February gets 29 or 28, and the rest get
        // 30. Example: month 2 in a year divisible by 4 gives 29.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * The static lists and price_server outlive the activity. Clearing them lets the next
     * instance's fetchData append from an empty start, so indices match group positions again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list != null) {
            this.list.clear();
        }
        if (list2 != null) {
            this.list2.clear();
        }
        if (list_false != null) {
            this.list_false.clear();
        }
        if (list_false2 != null) {
            this.list_false2.clear();
        }
        if (list_child_flag != null) {
            this.list_child_flag.clear();
        }
        if (list_child_flag2 != null) {
            this.list_child_flag2.clear();
        }
        if (list_server != null) {
            this.list_server.clear();
        }
        if (list_server2 != null) {
            this.list_server2.clear();
        }
        price_server = 0;
        animation.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page record "A4-2"; onPause ends the same page, so the two calls stay paired.
        MobclickAgent.onPageStart("A4-2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A4-2");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
