/*
 * Shows an order confirmation screen for the goods saved in the local LitePal table and submits
 * them as one order for the store id passed in through the intent. initView binds the views and
 * adapter and then calls initData, which loads every Goods row, totals the price and builds the
 * goodsId/quantity list that the pay button later posts. The order request sends the cookies
 * stored in preferences, and its response reaches the UI through a Handler message. A success code
 * opens ToPay_Activity with the new order id; otherwise the server message is toasted.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.supermarket.entity.Goods;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ToSure_Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView button_back;
    /**
     * Replaced wholesale by initData; the adapter reads this field on every call, so the new list
     * is what the ListView shows.
     */
    private List<Goods> list_goods=new ArrayList<>();
    private ListView listView;
    private MyAdapter_Order adapter_order=null;
    private String storeId;
    /**
     * One map per cart row with goodsId and quantity, kept in cart order; it becomes the "goods"
     * array of the order request.
     */
    private List<Map<String, String>> list_map=new ArrayList<>();
    private TextView tv_gopay;
    private TextView tv_showprice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tosure);
        initView();
    }

    private void initView() {
        // Without this extra storeId stays null, and the order is posted with whatever the JSON
        // conversion does with a null value.
        if (getIntent().hasExtra("storeId")){
            storeId=getIntent().getStringExtra("storeId");
        }
        button_back = (ImageView)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        listView= (ListView) findViewById(R.id.listView);
        tv_showprice= (TextView) findViewById(R.id.tv_showprice);
        tv_gopay= (TextView) findViewById(R.id.tv_gopay);
        tv_gopay.setOnClickListener(this);
        adapter_order=new MyAdapter_Order();
        listView.setAdapter(adapter_order);
        initData();
    }

    /**
     * Loads the cart, computes the total and builds the request rows in one pass, then refreshes
     * the list.
     */
    private void initData() {
        if (list_goods!=null && list_goods.size()>0){
            list_goods.clear();
        }
        // Reassigning the field instead of filling the old list works because MyAdapter_Order
        // reads list_goods directly rather than a copy.
        list_goods= DataSupport.findAll(Goods.class);
        double allprice=0.00;
        if (list_goods!=null && list_goods.size()>0){
            // Cleared so that calling initData again does not append duplicate rows to the order
            // payload.
            if (list_map!=null && list_map.size()>0){
                list_map.clear();
            }
            for (Goods good:list_goods){
               // Line total is count times newPrice, e.g. 3 items at 2.5 add 7.5 to allprice.
               allprice+=good.getCount()*good.getNewPrice();
                System.out.println("购物车所有东西是："+good.toString());
                Map map=new HashMap<>();
                map.put("goodsId",good.getGoodsId());
                map.put("quantity",good.getCount());
                list_map.add(map);
            }
        }
        // With an empty table allprice stays 0.00 and that total is still shown.
        tv_showprice.setText("¥"+Tools.MoneyWith2point(allprice));
        adapter_order.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                finish();
                break;
            case R.id.tv_gopay:
                // The outer map becomes {"storeId":...,
                // "goods":[{"goodsId":...,"quantity":...},...]}; org.json turns the nested list
                // and maps into a JSON array of objects.
                Map<String, Object> map1=new HashMap<>();
                Map<String, String> map_param=new HashMap<>();
                map1.put("storeId",storeId);
                map1.put("goods", list_map);
                // The body is form-encoded with two fields, action and json, where json carries
                // the serialized order.
                map_param.put("action","spm");
                map_param.put("json",new JSONObject(map1).toString());
                // Both the success and the error listener hide this dialog, so every completed
                // request removes it.
                UIHelper.showDialogForLoading(ToSure_Activity.this,"",true);
                StringRequest request=new StringRequest(Request.Method.POST,
                        "https://api.shop.example//api/add_order.json",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                UIHelper.hideDialogForLoading();
                                // The response text travels as msg.obj with what=1, which is the
                                // only case handleMessage acts on.
                                Message message=handler.obtainMessage();
                                message.what=1;
                                message.obj=response;
                                handler.sendMessage(message);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                UIHelper.hideDialogForLoading();
                                Toast.makeText(ToSure_Activity.this,"服务出错",Toast.LENGTH_LONG).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return map_param;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        // The "cookie2" preference holds a serialized map, defaulting to an empty
                        // object, so with nothing stored the Cookie header is an empty string.
                        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                        Map<String, String> headers = new ArrayMap<>();
                        StringBuilder sb = new StringBuilder();
                        String delim = "";
                        // Joins entries as key=value separated by ";" with no leading separator,
                        // e.g. {a:1, b:2} gives "a=1;b=2", in the map's iteration order.
                        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
                            sb.append(delim);
                            String v = stringStringEntry.getKey()+"=" + stringStringEntry.getValue();
                            sb.append(v);
                            delim = ";";
                        }
                        headers.put("Cookie", sb.toString());
                        return headers;
                    }
                };
                MyApplication.mQueue.add(request);
                break;
        }
    }
    /**
     * Created during construction, so its messages are handled on the thread that built the
     * activity.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    try {
                        JSONObject object=new JSONObject(msg.obj.toString());
                        int code = object.getInt("code");
                        String message=object.getString("msg");
                        // Only code 0 leads to payment; order_id must exist then, or getString
                        // throws and the JSONException is just printed.
                        if (code==0){
                            Intent intent1=new Intent(ToSure_Activity.this, ToPay_Activity.class);
                            intent1.putExtra("orderId",object.getString("order_id"));
                            intent1.putExtra("order_type_topay","spm");
                            startActivity(intent1);
                        }else {
                            Toast.makeText(ToSure_Activity.this,""+message,Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Lists the cart rows from list_goods; a null or empty list gives zero rows.
     */
    public class MyAdapter_Order extends BaseAdapter {

        @Override
        public int getCount() {
            if (list_goods!=null && list_goods.size()>0){
               return list_goods.size();
            }else {
                return 0;
            }
        }

        @Override
        public Goods getItem(int i) {
            return list_goods.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyHolder_order holder=null;
            // Row views are reused: a new view gets a holder stored in its tag, and a recycled
            // view returns that holder, so the lookups run once per view.
            if (view==null){
                view= LayoutInflater.from(ToSure_Activity.this).inflate(R.layout.layout_shopcar_order,viewGroup,false);
                holder=new MyHolder_order();
                holder.tv_goodname= (TextView) view.findViewById(R.id.tv_goodname);
                holder.tv_allprice= (TextView) view.findViewById(R.id.tv_allprice);
                holder.tv_price= (TextView) view.findViewById(R.id.tv_price);
                holder.tv_count= (TextView) view.findViewById(R.id.tv_count);
                view.setTag(holder);
            }else {
                holder= (MyHolder_order) view.getTag();
            }
            Goods good=getItem(i);
            holder.tv_goodname.setText(""+good.getGoodsName());
            // Shows the line total, count times newPrice, computed the same way as in initData.
            holder.tv_allprice.setText("¥"+Tools.MoneyWith2point(good.getCount()*good.getNewPrice()));
            holder.tv_count.setText("x"+good.getCount());
            holder.tv_price.setText("¥"+Tools.MoneyWith2point(good.getNewPrice()));
            return view;
        }
        public class MyHolder_order{
            private TextView tv_goodname;
            private TextView tv_allprice;
            private TextView tv_price;
            private TextView tv_count;
        }
    }
}
