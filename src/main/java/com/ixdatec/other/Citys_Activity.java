package com.ixdatec.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseProvinceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市：按省份顺序列出所有城市，点中后以 101 返回 "city_name"
 */
public class Citys_Activity extends BaseProvinceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys);
        initProvinceDatas();
        final List<String> cities = new ArrayList<String>();
        for (int i = 0; mProvinceDatas != null && i < mProvinceDatas.length; i++) {
            cities.addAll(Arrays.asList(mCitisDatasMap.get(mProvinceDatas[i])));
        }
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("city_name", cities.get(position));
                setResult(101, intent);
                finish();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
