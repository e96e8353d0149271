package com.ixdatec.main.ddby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.main.canlendar.CalendarSelectorActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 4S店保养 生成订单 (from the store's page): the maintenance items the store offers for the car
 * ("s", the 4s/service_list answer), a booking day, then the store booking on Ddby_Make_Activity
 * with this store fixed.
 */
public class Ddby_Scdd3_Activity extends BaseActivity implements View.OnClickListener {
    private TextView tv_carmsg;
    private TextView tv_choice_time;
    private TextView tv_afterPrice;
    private List<Map<String, String>> list_server = new ArrayList<Map<String, String>>();
    private double price_server;
    private String str_time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_scdd3);
        findViewById(R.id.backimage).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tv_carmsg = (TextView) findViewById(R.id.tv_carmsg);
        tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
        tv_choice_time.setOnClickListener(this);
        tv_afterPrice = (TextView) findViewById(R.id.tv_afterPrice);
        Intent intent = getIntent();
        tv_carmsg.setText(intent.getStringExtra("serie_name") + " " + intent.getStringExtra("level1") + " "
                + intent.getStringExtra("level2") + "  " + intent.getStringExtra("plate_num"));
        try {
            JSONArray data = new JSONObject(intent.getStringExtra("s")).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject service = data.getJSONObject(i);
                JSONArray merchandise = service.optJSONArray("merchandise");
                JSONObject first = merchandise == null || merchandise.length() == 0 ? new JSONObject() : merchandise.getJSONObject(0);
                Map<String, String> map = new ArrayMap<String, String>();
                map.put("service_id", service.getString("service_id"));
                map.put("service_name", service.getString("service_name"));
                map.put("merchandise_id", first.optString("merchandise_id"));
                map.put("merchandise_name", first.optString("merchandise_name", service.getString("service_name")));
                map.put("merchandise_price", first.optString("merchandise_price", service.optString("price", "0")));
                price_server += Double.parseDouble(map.get("merchandise_price"));
                list_server.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(this, list_server, R.layout.layout_server_item,
                new String[]{"merchandise_name", "merchandise_price"}, new int[]{R.id.tv_servername, R.id.tv_serverprice}));
        tv_afterPrice.setText("¥" + price_server);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_choice_time:
                startActivityForResult(new Intent(this, CalendarSelectorActivity.class), 1);
                break;
            case R.id.tv_submit:
                if (list_server.size() == 0) {
                    MyToast.replaceToast(this, "请选择服务项", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (str_time.equals("")) {
                    MyToast.replaceToast(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                String serviceId = "";
                for (Map<String, String> map : list_server) {
                    serviceId += map.get("service_id") + ",";
                }
                MyApplication.getInstance().getMap().put("list_server", list_server);
                MyApplication.getInstance().getMap().put("list_server2", new ArrayList<Map<String, String>>());
                Intent intent = new Intent(this, Ddby_Make_Activity.class);
                intent.putExtra("str_carmsg", tv_carmsg.getText().toString());
                intent.putExtra("str_time", str_time);
                intent.putExtra("spec_id", getIntent().getStringExtra("spec_id"));
                intent.putExtra("plate_num", getIntent().getStringExtra("plate_num"));
                intent.putExtra("cgby_price", "" + price_server);
                intent.putExtra("ischeck", 0);
                intent.putExtra("gsf", "0");
                intent.putExtra("all_prices", "" + price_server);
                intent.putExtra("money", "共" + list_server.size() + "项,需要" + price_server + "元");
                intent.putExtra("serviceId", serviceId.substring(0, serviceId.length() - 1));
                intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
                intent.putExtra("is_shop_go", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            str_time = data.getStringExtra("order_year") + "-" + data.getStringExtra("order_month") + "-"
                    + data.getStringExtra("order_day") + " 09:00";
            tv_choice_time.setText(str_time);
        }
    }
}
