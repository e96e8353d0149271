package com.ixdatec.main.shop_4s.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdatec.R;
import com.ixdatec.main.bean.ShopIntroduce;
import com.ixdatec.main.shop_4s.list.adp.ProveInfoAdp;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证信息: the shop's staff, each with a button to chat with them.
 */
public class ProveInfoListActivity extends AppCompatActivity {

    private List<ShopIntroduce.DataBean.UsersBean> usersBeanArrayList;
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prove_info_list);
        Bundle bundle = getIntent().getExtras();
        usersBeanArrayList = (List<ShopIntroduce.DataBean.UsersBean>) bundle.getSerializable("usersBeanArrayList");
        shopId = bundle.getString("shop_id");
        if (usersBeanArrayList == null) {
            usersBeanArrayList = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new ProveInfoAdp(this, usersBeanArrayList));
        ((ImageView) findViewById(R.id.backimage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
