/*
 * Lists the car series of the brand held by MyApplication, grouped by brand type in a list whose
 * groups stay expanded. The user's pick is written into the shared car entry before the next
 * screen opens. fatechDate creates the lists and adapter and queues the request, and initView then
 * attaches that adapter. Volley delivers the response on the main thread, so lisCar runs only
 * after onCreate has finished. A child tap opens OutOilActivity when the series has children,
 * otherwise ProyearActivity when it has years; otherwise it posts EventModifyBack. This activity
 * receives that event through its EventBus registration and finishes.
 */
package com.ixdatec.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.adapter.FamilAdapter;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 家用车的车系选择
 */
public class FamilActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ImageView backimage, car_img;
    private TextView car_name;
    private ExpandableListView famillist;
    /**
     * Outer index is the group and inner index is the series. gralist holds the group title at the
     * same outer index, so the two lists must grow together.
     */
    private List<List<Serclass>> str_famil;
    private List<Serclass> ser_list;
    private List<String> gralist;
    private FamilAdapter adapter;
    private Handler mhandler;
    private String carName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familycar);
        fatechDate();
        initView();
        // Registering as sticky means an EventModifyBack already stored as sticky is delivered at
        // once, and the screen then finishes.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * 获取车品牌的数据
     */
    private void fatechDate() {
        str_famil = new ArrayList<>();
        gralist = new ArrayList<>();
        // Created before the request so initView can attach it. lisCar later fills str_famil and
        // gralist and then calls notifyDataSetChanged.
        adapter = new FamilAdapter(this, str_famil, gralist);
        carName = MyApplication.getInstance().getCarName();
        ser_list = new ArrayList<>();
        String url = null;
        try {
            // The brand name from MyApplication is percent-encoded as UTF-8 into the query string.
            url = MyApplication.urlAPI + "api/car_serie.json?brand_name=" + URLEncoder.encode(carName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Runs on the main thread, so lisCar can change the lists and expand groups
                // directly.
                lisCar(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                Toast.makeText(FamilActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // Tag o identifies this request in the shared queue, for example for cancelAll.
        objectRequest.setTag("o");
        MyApplication.mQueue.add(objectRequest);
    }

    /**
     * Expects data as an array of {brand_type, sereies:[{serie_name, child_count, year_count}]}.
     * Each entry adds one title to gralist and one series list to str_famil, which keeps their
     * indexes aligned. Any parse error is logged and skips the notify and expand steps, leaving
     * only the groups parsed so far.
     */
    private void lisCar(String result) {
        if (null != result) {
            try {
                JSONObject object = new JSONObject(result);
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object1 = data.getJSONObject(i);
                    gralist.add(object1.getString("brand_type"));
                    JSONArray sereies = object1.getJSONArray("sereies");
                    List<Serclass> ser_list = new ArrayList<>();
                    for (int j = 0; j < sereies.length(); j++) {
                        Serclass serclass = new Serclass();
                        serclass.setCar_serie(sereies.getJSONObject(j).getString("serie_name"));
                        serclass.setChild_count(sereies.getJSONObject(j).getInt("child_count"));
                        serclass.setYear_count(sereies.getJSONObject(j).getInt("year_count"));
                        ser_list.add(serclass);
                    }
                    str_famil.add(ser_list);
                }
                adapter.notifyDataSetChanged();
                // Every group is expanded here, and onGroupClick returning true stops the user
                // from collapsing them.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    famillist.expandGroup(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        car_img = (ImageView) findViewById(R.id.car_img);
        car_name = (TextView) findViewById(R.id.car_name);
        // The header image and name come from the Serclass stored under key car in MyApplication's
        // map.
        ImageLoaderUtils.setImageRequest(this, ((Serclass) MyApplication.getInstance().
                getMap().get("car")).getCar_img(), car_img);
        car_name.setText(((Serclass) MyApplication.getInstance().
                getMap().get("car")).getCarNume());
        famillist = (ExpandableListView) findViewById(R.id.famillist);
        famillist.setAdapter(adapter);
        famillist.setGroupIndicator(null);
        famillist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming group clicks keeps every group expanded as lisCar left it.
                return true;
            }
        });
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        famillist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                Serclass serclass = (Serclass) MyApplication.getInstance()
                        .getMap().get("car");
                // Copies the chosen series' name and child count, plus its group's brand type,
                // onto the shared car entry.
                serclass.setCar_serie(str_famil.get(groupPosition).get(childPosition).getCar_serie());
                serclass.setChild_count(str_famil.get(groupPosition).get(childPosition).getChild_count());
                serclass.setBrand_type(gralist.get(groupPosition));
                // Writes the same updated object back under key car.
                MyApplication.getInstance().getMap().put("car", serclass);
                MyApplication.getInstance().getMap().put("car", serclass);
                // The next step depends on the counts. For example, child_count 2 opens
                // OutOilActivity; child_count 0 with year_count 3 opens ProyearActivity; both 0
                // posts EventModifyBack, which closes this screen.
                if (str_famil.get(groupPosition).get(childPosition).getChild_count() > 0) {
                    Intent intent = new Intent(FamilActivity.this, OutOilActivity.class);
                    startActivity(intent);
                } else if (str_famil.get(groupPosition).get(childPosition).getYear_count() > 0) {
                    Intent intent = new Intent(FamilActivity.this, ProyearActivity.class);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new EventModifyBack());
                }
                return false;
            }
        });
    }

    /**
     * Called on the main thread for each EventModifyBack delivered while registered, including the
     * one posted by the child click handler.
     */
    public void onEventMainThread(EventModifyBack event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("D7-1-1"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("D7-1-1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events posted after destruction no longer reach this instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
