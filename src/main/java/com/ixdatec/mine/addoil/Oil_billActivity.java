/*
 * Shows the fuel card's bill screen: a card summary with bitmap backgrounds and an order list
 * sized to its full height. initData runs before initView, and the list is built from billList,
 * which starts empty here, so its height is set to 0.
 */
package com.ixdatec.mine.addoil;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OilBill;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.OilAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;

import java.util.ArrayList;
import java.util.List;

public class Oil_billActivity extends BaseActivity implements View.OnClickListener {

    private ListView bill_list;// 订单
    /**
     * Starts empty and is never filled here, so the adapter begins with no rows.
     */
    private List<OilBill> billList = new ArrayList<>();// 订单集合
    private OilAdapter adapter;// 订单适配器
    private ImageView backimage;// 返回
    private TextView card_num;// 卡号
    private TextView bding;// 已绑定
    private TextView shenyu;// 剩余
    private TextView jijiang;// 即降
    private TextView bill_time;// 账单日
    private TextView allPrice;// 总金额
    private TextView jies;// 信用卡结算账单
    private LinearLayout l_1;// 卡数据背景
    private LinearLayout l_2;// 前部背景


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addoil_child);
        initData();
        initView();

    }

    private void initView() {
        bill_list = (ListView) findViewById(R.id.bill_list);
        backimage = (ImageView) findViewById(R.id.backimage);
        card_num = (TextView) findViewById(R.id.card_num);
        bding = (TextView) findViewById(R.id.bding);
        shenyu = (TextView) findViewById(R.id.shenyu);
        jijiang = (TextView) findViewById(R.id.jijiang);
        bill_time = (TextView) findViewById(R.id.bill_time);
        allPrice = (TextView) findViewById(R.id.allPrice);
        jies = (TextView) findViewById(R.id.jies);

        l_1 = (LinearLayout) findViewById(R.id.l_1);
        // Backgrounds are built from bitmaps loaded through ReadBitmap rather than set as drawable
        // resources directly.
        BitmapDrawable bd_l1 = new BitmapDrawable(getResources(),ReadBitmap.readBitMap(this,R.drawable.shi_chail));
        l_1.setBackgroundDrawable(bd_l1);

        l_2 = (LinearLayout) findViewById(R.id.l_2);
        BitmapDrawable bd_l2 = new BitmapDrawable(getResources(),ReadBitmap.readBitMap(this,R.drawable.qian_b));
        l_2.setBackgroundDrawable(bd_l2);

        adapter = new OilAdapter(billList, Oil_billActivity.this);// 订单
        bill_list.setAdapter(adapter);// 关联适配器
        // Sizing must follow setAdapter, since it reads the list's adapter; with no rows the
        // divider count is held at 0 and the height becomes 0.
        setListViewHeight(bill_list);// 刷新列表
        backimage.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the saved cookie string and converts it with SerialUtils.toMap.
        String c = MyApplication.preferences.getString("cookie2", null);
        SerialUtils.toMap(c);

    }

    /**
     * 重新设置listview的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // Sums each row's unconstrained measured height plus one divider between each pair of
        // rows; e.g. 2 rows of 80 px with 1 px dividers give 161.
        ListAdapter listAdapter = listView.getAdapter();
        // 获取数据适配器
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }
}
