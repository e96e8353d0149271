/*
 * Shows the shopping cart kept in the local LitePal Goods table. It lets the user change each
 * row's quantity, delete a row by swiping, clear the whole cart, or pass the store id on to
 * ToSure_Activity for checkout. initView reads the store extras, wires the views and the swipe
 * menu, then calls initData to reload list_goods from the database and onChangeData to sum the
 * total. The inner adapter reads list_goods directly. After each quantity change it writes the new
 * count to the database, then calls back through OnPriceClickListener, which this activity
 * implements so the total is summed again from the database. Deletes follow the same order:
 * database first, then initData, then onChangeData.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.supermarket.entity.Goods;
import com.ixdatec.supermarket.service.OnPriceClickListener;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShopCarActivity extends AppCompatActivity implements View.OnClickListener,OnPriceClickListener {

    //返回
    private ImageView button_back;
    //门店名字
    private TextView tv_storename;
    //实际付款合计
    private TextView tv_showprice;
    //清空
    private Button btn_clear;
    //去逛逛
    private TextView tv_addgood;
    //提交订单
    private TextView tv_gopay;
    //空空如也
    private ImageView iv_empty;
    //空的内容
    private LinearLayout ll_empty;

    private SwipeMenuListView shopcar_listview;
    private MyAadapter_Goods aadapter_goods = null;
    /**
     * Rows shown by the adapter; initData replaces this reference with a fresh query result, so
     * code must read the field each time rather than hold on to an older list.
     */
    private List<Goods> list_goods = new ArrayList<Goods>();
    /**
     * Set only when the launching intent carries both storename and storeId; otherwise both stay
     * null and storeId is passed to checkout as it is.
     */
    private String storeId;//记录商店的id
    private String storename;//记录商店的name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);
        initView();
    }

    private void initView() {
        //接收商店名字
        if(getIntent().hasExtra("storename") && getIntent().hasExtra("storeId")){
            storeId = getIntent().getStringExtra("storeId");
            storename = getIntent().getStringExtra("storename");
        }
        //返回
        button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        //商店名字
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_storename.setText("" + storename);
        //合计金额
        tv_showprice = (TextView) findViewById(R.id.tv_showprice);
        //清空
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        //添加商品
        tv_addgood = (TextView) findViewById(R.id.tv_addgood);
        tv_addgood.setOnClickListener(this);
        //去支付
        tv_gopay = (TextView) findViewById(R.id.tv_gopay);
        tv_gopay.setOnClickListener(this);

        //空的布局
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        shopcar_listview = (SwipeMenuListView) findViewById(R.id.shopcar_listview);

        // Builds one red delete action for every row's swipe menu; since it is the only item, the
        // click listener never checks the index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu swipeMenu) {
                SwipeMenuItem item;
                item = new SwipeMenuItem(
                        ShopCarActivity.this);
                // set item background
                item.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                item.setWidth(240);
                item.setTitle("删除");
                item.setTitleSize(14);
                item.setTitleColor(Color.parseColor("#ffffff"));
                swipeMenu.addMenuItem(item);
            }
        };

        shopcar_listview.setMenuCreator(creator);

        shopcar_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Captured before the dialog opens, so confirming deletes the row that was swiped
                // even after list_goods has been replaced.
                Goods goods = list_goods.get(position);
                MyDiaLog.getInstens().showCancelDiaLog(ShopCarActivity.this, "确定删除吗?",new SelectInterface() {
                    @Override
                    public void confirm() {
                        // Removes every stored row with this goodsMyNo, then reloads the list and
                        // the total; the order matters because onChangeData sums from the
                        // database, not from list_goods.
                        DataSupport.deleteAll(Goods.class,"goodsMyNo = ?",goods.getGoodsMyNo());
                        initData();
                        onChangeData();
                    }

                    @Override
                    public void cancel() {

                    }
                });

                return false;
            }
        });

        // The activity itself is the price listener, so quantity changes made in a row call back
        // into onChangeData.
        aadapter_goods = new MyAadapter_Goods(this);
        shopcar_listview.setAdapter(aadapter_goods);
        // The adapter must exist before this call, because initData calls notifyDataSetChanged on
        // it.
        initData();
        onChangeData();
    }

    //获取数据库中的数据，并进行展示
    private void initData() {
        // Empties the old list before the reference is replaced by the query result.
        if (list_goods != null && list_goods.size() > 0)
            list_goods.clear();

        list_goods = DataSupport.findAll(Goods.class);

        // An empty result hides the list and shows the empty layout; any rows reverse this.
        if(list_goods == null || list_goods.size() == 0){
            ll_empty.setVisibility(View.VISIBLE);
            shopcar_listview.setVisibility(View.GONE);
        }else {
            ll_empty.setVisibility(View.GONE);
            shopcar_listview.setVisibility(View.VISIBLE);
        }
        aadapter_goods.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.button_back:
                finish();
                break;
            // Adding goods also just finishes this screen, returning to the one that opened it.
            case R.id.tv_addgood:
                finish();
                break;
            case R.id.btn_clear:
                // Clearing is ignored when the cart is empty, so no dialog appears.
                if(aadapter_goods !=null && aadapter_goods.getCount() > 0){
                    MyDiaLog.getInstens().showCancelDiaLog(this, "确定删除吗?",new SelectInterface() {
                        @Override
                        public void confirm() {
                            // Deletes every Goods row whatever its store, then refreshes the list
                            // and the total.
                            DataSupport.deleteAll(Goods.class);
                            initData();
                            onChangeData();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

                break;
            case R.id.tv_gopay:
                // Checkout needs at least one row; only the store id travels with the intent.
                if(aadapter_goods !=null && aadapter_goods.getCount() > 0){
                    Intent intent = new Intent(ShopCarActivity.this,ToSure_Activity.class);
                    intent.putExtra("storeId",storeId);
                    startActivity(intent);
                }else {
                    Toast.makeText(this, "请先添加商品", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //商品的适配器
    public class MyAadapter_Goods extends BaseAdapter {

        /**
         * Shared by every row; each click handler first reloads it from its own row's count, so a
         * value left by another row never enters the calculation.
         */
        private int mycount = 0;
        private OnPriceClickListener onPriceClickListener;


        public MyAadapter_Goods(OnPriceClickListener onPriceClickListener){
            this.onPriceClickListener = onPriceClickListener;
        }


        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView draws no rows.
            if (list_goods != null && list_goods.size() != 0) {
                return list_goods.size();
            } else {
                return 0;
            }
        }

        @Override
        public Goods getItem(int i) {
            return list_goods.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            final MyHolder_goods finalHolder_goods;
            // View-holder reuse: a recycled row keeps its holder in the tag, so only newly
            // inflated rows call findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(ShopCarActivity.this).inflate(R.layout.layout_shopcar_item,viewGroup,false);
                finalHolder_goods = new MyHolder_goods();
                finalHolder_goods.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
                finalHolder_goods.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                finalHolder_goods.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                finalHolder_goods.btn_jian = (Button) convertView.findViewById(R.id.btn_jian);
                finalHolder_goods.btn_jia = (Button) convertView.findViewById(R.id.btn_jia);
                convertView.setTag(finalHolder_goods);
            }else {
                finalHolder_goods = (MyHolder_goods) convertView.getTag();
            }

            // Both click handlers below capture g; because rows are recycled, the handlers are set
            // again on every getView call, so they always act on the row now shown.
            final Goods g = getItem(i);

            finalHolder_goods.tv_storename.setText(""+g.getGoodsName());
            // The row price is count times unit price, e.g. 3 × 2.5 = 7.5, formatted by
            // Tools.MoneyWith2point.
            finalHolder_goods.tv_price.setText("¥"+ Tools.MoneyWith2point(g.getCount() * g.getNewPrice()));
            finalHolder_goods.tv_count.setText(""+g.getCount());

            mycount = g.getCount();

            finalHolder_goods.btn_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //从本行商品的数量开始计算
                    mycount = g.getCount();
                    // Example: count 4 with stock 5 becomes 5, enters the stock branch, stays 5
                    // and greys out plus.
                    mycount++;
                    System.out.println("增加的数量是："+mycount);
                    // Reached only if the stored count was 0 or less; it is raised to 1.
                    if (mycount <= 1) {
                        Toast.makeText(ShopCarActivity.this, "最少选择1个", Toast.LENGTH_LONG).show();
                        mycount = 1;

                        finalHolder_goods.btn_jian.setClickable(false);
                        finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.grays));
                        finalHolder_goods.btn_jia.setClickable(true);
                        finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.yello));
                    }else if (mycount >= g.getQuantity()){
                        Toast.makeText(ShopCarActivity.this, "库存只有"+g.getQuantity()+"个", Toast.LENGTH_LONG).show();
                        mycount = g.getQuantity();

                        finalHolder_goods.btn_jian.setClickable(true);
                        finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.yello));
                        finalHolder_goods.btn_jia.setClickable(false);
                        finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.grays));
                    } else {
                        finalHolder_goods.btn_jian.setClickable(true);
                        finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.yello));
                        finalHolder_goods.btn_jia.setClickable(true);
                        finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.yello));
                    }
                    // A new Goods carrying only the count serves as the update template for every
                    // row whose goodsMyNo matches.
                    Goods go = new Goods();
                    go.setCount(mycount);
                    int intg = go.updateAll("goodsMyNo = ?",g.getGoodsMyNo());
                    // The in-memory row is updated too, so the next click starts from the saved
                    // count without querying again.
                    g.setCount(mycount);
                    System.out.println("更新的数量："+intg);

                    finalHolder_goods.tv_count.setText(""+mycount);
                    finalHolder_goods.tv_price.setText("¥"+Tools.MoneyWith2point(mycount * g.getNewPrice()));
                    // The listener sums the total from the database, which is why the update above
                    // must run first.
                    if(onPriceClickListener !=null){
                        onPriceClickListener.onChangeData();
                    }
                }
            });

            finalHolder_goods.btn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //从本行商品的数量开始计算
                    mycount = g.getCount();
                    // Example: count 2 becomes 1, enters the minimum branch and greys out minus;
                    // count 1 would become 0 and be raised back to 1.
                    mycount--;
                    System.out.println("减少的数量是："+mycount);
                    if (mycount <= 1) {
                        mycount = 1;
                        Toast.makeText(ShopCarActivity.this, "最少选择1个", Toast.LENGTH_LONG).show();
                        finalHolder_goods.btn_jian.setClickable(false);
                        finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.grays));
                        finalHolder_goods.btn_jia.setClickable(true);
                        finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.yello));
                    } else if (mycount >= g.getQuantity()){
                        mycount = g.getQuantity();
                        Toast.makeText(ShopCarActivity.this, "库存只有"+g.getQuantity()+"个", Toast.LENGTH_LONG).show();

                        finalHolder_goods.btn_jian.setClickable(true);
                        finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.yello));
                        finalHolder_goods.btn_jia.setClickable(false);
                        finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.grays));
                    }else {
                        finalHolder_goods.btn_jian.setClickable(true);
                        finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.yello));
                        finalHolder_goods.btn_jia.setClickable(true);
                        finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.yello));
                    }
                    // Same save-then-notify order as the plus handler, for the same reason.
                    Goods go = new Goods();
                    go.setCount(mycount);
                    int intg = go.updateAll("goodsMyNo = ?",g.getGoodsMyNo());
                    g.setCount(mycount);
                    System.out.println("更新的数量："+intg);
                    finalHolder_goods.tv_count.setText(""+mycount);
                    finalHolder_goods.tv_price.setText("¥"+Tools.MoneyWith2point(mycount * g.getNewPrice()));

                    if(onPriceClickListener !=null){
                        onPriceClickListener.onChangeData();
                    }

                }
            });

            // Set after the listeners, since setOnClickListener makes a view clickable again. The
            // minimum check comes first. With stock 1 and count 1, minus is disabled and plus
            // stays enabled.
            if(g.getCount() <=1 ){
                finalHolder_goods.btn_jian.setClickable(false);
                finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.grays));
                finalHolder_goods.btn_jia.setClickable(true);
                finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.yello));
            }else if(g.getCount() >= g.getQuantity()){
                finalHolder_goods.btn_jian.setClickable(true);
                finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.yello));
                finalHolder_goods.btn_jia.setClickable(false);
                finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.grays));
            }else {
                finalHolder_goods.btn_jian.setClickable(true);
                finalHolder_goods.btn_jian.setTextColor(getResources().getColor(R.color.yello));
                finalHolder_goods.btn_jia.setClickable(true);
                finalHolder_goods.btn_jia.setTextColor(getResources().getColor(R.color.yello));
            }

            return convertView;
        }

        /**
         * Caches one row's views; tv_storename here holds the goods name.
         */
        public class MyHolder_goods{
            private TextView tv_storename;
            private TextView tv_price;
            private TextView tv_count;
            private Button btn_jian;
            private Button btn_jia;
        }
    }

    /**
     * 商品价格发发生变化，通知价格
     */
    @Override
    public void onChangeData() {
        // Sums every stored Goods row, not list_goods, e.g. 2 × 3.0 + 1 × 4.5 gives 10.5; an empty
        // table gives 0.
        List<Goods> lists = DataSupport.findAll(Goods.class);

        double s = 0;
        if(lists !=null && lists.size() > 0){
            for (Goods g : lists) {
                s += (g.getCount() * g.getNewPrice());
                System.out.println("购物车所有东西是："+g.toString());
            }
        }
        tv_showprice.setText("合计：¥" + Tools.MoneyWith2point(s));
    }
}
