/*
 * Shows the customer's saved addresses in a list and, when opened by another screen, hands the
 * chosen address back to it. onCreate reads the optional middle_choicePlace extra. getVolleyDatas
 * then sends a request with the stored cookies, and fetchDate parses the response into addresslist
 * and wraps it in a new AddressAdapter. The add link opens AddAddressActivity, and the list is
 * fetched again when that screen returns. The back arrow and footer button either just close the
 * screen or, when an origin was given, run chooseSth, which picks the first item marked as chosen
 * and sets a result code and extras that depend on the origin.
 */
package com.ixdatec.hq_shop2.adress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.PersonAddress;
import com.ixdatec.mine.personalinfomation.AddAddressActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdressActivity extends AppCompatActivity{

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_add_adreess)
    TextView tvAddAdreess;
    @BindView(R.id.list_address)
    ListView listAddress;
    @BindView(R.id.myaddress_add)
    LinearLayout myaddressAdd;
    /**
     * Replaced by a new instance on each successful parse, so it wraps the addresslist that was
     * just filled.
     */
    private AddressAdapter adapter;

    private List<PersonAddress> addresslist = new ArrayList<>();//地址列表
    /**
     * Holds the calling screen's name. It starts as an empty string so the equals checks in
     * chooseSth never run on null, and it stays that way when no extra is passed.
     */
    private String middle_choicePlace = "";//从这个页面去到该页面


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_adress);
        ButterKnife.bind(this);

        if (getIntent().getStringExtra("middle_choicePlace") != null){

            middle_choicePlace = getIntent().getStringExtra("middle_choicePlace");
        }

        // Any exception while starting the load closes the screen instead of leaving it half set
        // up.
        try {
            initView();

        }catch (Exception e){
            finish();
        }

    }

    private void initView() {


        getVolleyDatas();

    }


    //拿到Volley网络框架,获取数据
    private void getVolleyDatas() {


        StringRequest stringRequest = new StringRequest("https://api.shop.example//api/getcustaddress.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                fetchDate(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The saved cookies are a serialised map, read as "{}" when nothing is stored.
                // Each entry becomes key=value and the pairs are joined with ';', so {a=1, b=2}
                // gives "a=1;b=2" in the map's iteration order, and an empty map sends an empty
                // Cookie header.
                String cookie2 = MyApplication.preferences.getString("cookie2", "{}");
                Map<String, String> headers_old = SerialUtils.toMap(cookie2);

                Map<String, String> headers = new ArrayMap<>();

                StringBuilder sb = new StringBuilder();
                String prefix = "";

                for (Map.Entry<String, String> entry : headers_old.entrySet()) {
                    sb.append(prefix);
                    prefix = ";";
                    sb.append(entry.getKey() + "=" + entry.getValue());
                }

                headers.put("Cookie", sb.toString());

                return headers;
            }

        };

        stringRequest.setTag("cao");

        // Volley starts with a 10000 ms timeout and allows 3 retries. Each retry adds the current
        // timeout times 2 to itself, giving 10 s, then 30 s, 90 s and 270 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,3, 2f));
        // The shared queue runs the request off the main thread, and Volley delivers onResponse
        // back on the main thread, where fetchDate may touch the ListView.
        MyApplication.mQueue.add(stringRequest);//加入请求队列
    }



    private void fetchDate(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("custAdress");
            // Cleared before parsing so a reload after adding an address replaces the entries
            // rather than appending duplicates.
            addresslist.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // is_default becomes true only for the exact string "1"; "0", "true" or any other
                // value gives false. A missing key throws JSONException, which skips the adapter
                // update.
                PersonAddress address = new PersonAddress(
                        object.getString("real_name"),
                        object.getString("mobile"),
                        object.getString("address"),
                        object.getString("is_default").equals("1") ? true:false,
                        object.getString("cust_address_id"));
                addresslist.add(address);


            }

            //更新适配器
            adapter = new AddressAdapter(MyAdressActivity.this,addresslist, middle_choicePlace);
            listAddress.setAdapter(adapter);




        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.tv_add_adreess, R.id.backimage,R.id.myaddress_add})
    public void onClick(View view) {

        // The back arrow and footer button share one branch by falling through.
        switch (view.getId()) {
            case R.id.backimage://点击头部的返回箭头
            case R.id.myaddress_add://点击脚部的添加按钮

                if (Tools.isEmpty(middle_choicePlace)){

                    finish();

                }else {
                    //判断当前从哪个页面过来
                    chooseSth();
                }

                break;
            case R.id.tv_add_adreess:

                //去到添加地址页面
                Intent intent = new Intent(MyAdressActivity.this, AddAddressActivity.class);
                // Request code 0 is the value onActivityResult checks before reloading.
                startActivityForResult(intent,0);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so backing out of the add screen also triggers a
        // fetch.
        if (requestCode == 0) {
            //从添加地址页面返回,重新加载地址列表
            getVolleyDatas();
        }
    }

    /**
     * 判断当前从哪个页面过来
     * 不同的页面进行不同的操作
     */
    private void chooseSth() {


        // With no addresses the caller gets result 12 with an empty intent, and nothing is
        // scanned.
        if (addresslist.size() == 0 || listAddress.getAdapter().getCount() == 0){

            Intent intent2 = new Intent();
            setResult(12,intent2);
            finish();
            return;
        }

        int position = -1;//选中地址的位置

        //遍历列表,查找被选中的地址
        for (int i = 0; i < listAddress.getAdapter().getCount(); i++) {

            // Only the first item whose isChoose flag is set is used; any later chosen items are
            // ignored.
            PersonAddress  addr= (PersonAddress) listAddress.getAdapter().getItem(i);
            if (addr.isChoose()){

                position = i;
                break;
            }



        }

        // Result 12 is also returned when entries exist but none is marked as chosen.
        if (position == -1) {//没有选中的地址

            setResult(12);
            finish();
            return;
        }



        // The two Smby screens and BindOilCardActivity get code 101 with address, name, phone and
        // address id. BanpenWebViewActivity gets 104 with no extras. Any other origin sets no
        // result and leaves the screen open.
        if (middle_choicePlace.equals("Smby_Detail_Activity")) {

            Intent intent = new Intent();
            PersonAddress addr= (PersonAddress) listAddress.getAdapter().getItem(position);

            intent.putExtra("cust_add",addr.getAddress());
            intent.putExtra("cust_name",addr.getName());
            intent.putExtra("cust_phone",addr.getPhoneNum());
            intent.putExtra("cust_address_id",addr.getCust_address_id());

            setResult(101, intent);//code=101
            finish();

        } else if (middle_choicePlace.equals("SmbyListActivity")) {

            Intent intent = new Intent();
            PersonAddress addr= (PersonAddress) listAddress.getAdapter().getItem(position);

            intent.putExtra("cust_add",addr.getAddress());
            intent.putExtra("cust_name",addr.getName());
            intent.putExtra("cust_phone",addr.getPhoneNum());
            intent.putExtra("cust_address_id",addr.getCust_address_id());

            setResult(101, intent);//code=101
            finish();

        } else if (middle_choicePlace.equals("BanpenWebViewActivity")){
            Intent intent = new Intent();
            setResult(104, intent);//code=104
            finish();

        }else if (middle_choicePlace.equals("BindOilCardActivity")) {

            Intent intent = new Intent();
            PersonAddress addr= (PersonAddress) listAddress.getAdapter().getItem(position);

            intent.putExtra("cust_add",addr.getAddress());
            intent.putExtra("cust_name",addr.getName());
            intent.putExtra("cust_phone",addr.getPhoneNum());
            intent.putExtra("cust_address_id",addr.getCust_address_id());

            setResult(101, intent);//code=101
            finish();

        }

    }
}
