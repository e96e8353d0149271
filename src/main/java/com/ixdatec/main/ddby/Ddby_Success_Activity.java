package com.ixdatec.main.ddby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 到店保养 预约成功: the store, the chosen package (ischeck 0/1/2, -1 none) and items from the
 * application map ("list_server", "list_server2"), the extra labour fee and the total.
 */
public class Ddby_Success_Activity extends BaseActivity implements View.OnClickListener {
    private static final String[] PACKAGES = {"常规保养", "精致中保", "极致大保"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_success);
        findViewById(R.id.backimage).setOnClickListener(this);
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        if (shopInfo != null) {
            ((TextView) findViewById(R.id.shopTitle)).setText(shopInfo.getShopTitle());
            ((TextView) findViewById(R.id.address)).setText(shopInfo.getAddress());
        }
        int ischeck = getIntent().getIntExtra("ischeck", -1);
        String cgby_price = getIntent().getStringExtra("cgby_price");
        double total = 0;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (ischeck >= 0 && ischeck < PACKAGES.length) {
            total += Double.parseDouble(cgby_price);
            rows.add(row(PACKAGES[ischeck], "￥" + cgby_price));
            addItems(rows, "list_server", false);
        }
        total += addItems(rows, "list_server2", true);
        String gsf = getIntent().getStringExtra("gsf");
        if (gsf != null && !gsf.equals("0") && !gsf.equals("null") && !gsf.equals("")) {
            total += Double.parseDouble(gsf);
            rows.add(row("附加工时费", "￥" + gsf));
        }
        rows.add(row("总计", "￥" + total));
        ((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(this, rows, R.layout.layout_server_item,
                new String[]{"merchandise_name", "merchandise_price"}, new int[]{R.id.tv_servername, R.id.tv_serverprice}));
    }

    /** Adds the non-null items of an application-map list; returns their price sum when priced. */
    private double addItems(List<Map<String, String>> rows, String key, boolean priced) {
        double sum = 0;
        List<Map<String, String>> items = (List<Map<String, String>>) MyApplication.getInstance().getMap().get(key);
        for (int i = 0; items != null && i < items.size(); i++) {
            Map<String, String> item = items.get(i);
            if (item != null) {
                if (priced) {
                    sum += Double.parseDouble(item.get("merchandise_price"));
                }
                rows.add(row(item.get("merchandise_name"), priced ? "￥" + item.get("merchandise_price") : ""));
            }
        }
        return sum;
    }

    private static Map<String, String> row(String name, String price) {
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("merchandise_name", name);
        map.put("merchandise_price", price);
        return map;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().getMap().remove("list_server");
        MyApplication.getInstance().getMap().remove("list_server2");
    }
}
