/*
 * Lets the user choose a store and returns it to the caller as result code 100 with "title" and
 * "storeId" extras. On start it requests the store list for the coordinates in Constants and shows
 * the stores saved in the local Store_History table. The first few stores of the response fill the
 * nearby section, and typing in the search field filters the loaded stores into a dropdown popup.
 * Picking a nearby store also saves it to history when its id is not yet stored. Every pick path
 * sets the result and finishes.
 */
package com.ixdatec.supermarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.supermarket.entity.Store_History;
import com.ixdatec.supermarket.entity.stores;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class Weep_Activity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_line;
    private ImageView iv_back;
    private LinearLayout ll_near;
    private LinearLayout ll_history;
    private LinearLayout ll_full;
    private TextView tv_title;
    private EditText et_search;
    /**
     * Filled only when the store list response arrives; until then the search finds nothing.
     */
    private List<stores> list_store=new ArrayList<>();
    private SimpleAdapter simpleAdapter=null;
    private ListView listview_p;
    /**
     * Shared with simpleAdapter by reference, so it is cleared and refilled in place; replacing
     * the list would detach the adapter.
     */
    private List<Map<String , String>> list_map=new ArrayList<>();
    private PopupWindow mPopupWindow=null;
    private View view_popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weep);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window is torn down, since a popup still showing when the activity
        // is destroyed would outlive it.
        if (mPopupWindow!=null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        tv_line= (TextView) findViewById(R.id.tv_line);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        ll_near= (LinearLayout) findViewById(R.id.ll_near);
        ll_history= (LinearLayout) findViewById(R.id.ll_history);
        ll_full= (LinearLayout) findViewById(R.id.ll_full);
        et_search= (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the dropdown before any change, even an edit that empties the field;
                // onTextChanged then dismisses it in that case.
                if (!mPopupWindow.isShowing()){
                    mPopupWindow.showAsDropDown(tv_line);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text rebuilds list_map from stores whose name contains the text, e.g.
                // "Mart" matches "City Mart"; empty text hides the popup and shows ll_full again.
                if (!Tools.isEmpty(charSequence.toString())){
                    if (list_map!=null && list_map.size()>0){
                        list_map.clear();
                    }
                    for (stores store:list_store){
                        // The match is a case-sensitive substring test on the store name only;
                        // address and distance are copied so the row map holds the whole store.
                        if (store.getStore_name().contains(charSequence.toString())){
                            Map<String, String>  map=new HashMap<>();
                            map.put("address",store.getAddress());
                            map.put("store_id",store.getStore_id());
                            map.put("store_name",store.getStore_name());
                            map.put("distance",store.getDistance());
                            list_map.add(map);
                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                    // INVISIBLE hides ll_full but keeps its space in the layout.
                    ll_full.setVisibility(View.INVISIBLE);
                }else {
                    if (mPopupWindow!=null && mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                    }
                    ll_full.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        view_popup=LayoutInflater.from(this).inflate(R.layout.layout_popup_item,null);
        listview_p= (ListView) view_popup.findViewById(R.id.listview_p);
        // Only store_name and distance are bound to the row; address and store_id stay in the map
        // for the click handler.
        simpleAdapter=new SimpleAdapter(this,list_map,R.layout.layout_weep,
                new String[]{"store_name","distance" },
                new int[]{R.id.tv_storename, R.id.tv_distance});
        listview_p.setAdapter(simpleAdapter);
         // The last argument makes the popup non-focusable, so key input keeps going to the search
         // field while it shows.
         mPopupWindow=new PopupWindow(view_popup,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
        mPopupWindow.setOutsideTouchable(false);
        listview_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // SimpleAdapter returns the row map itself, so the store's fields are read straight
               // from list_map.
               Map<String, String> map= (Map<String, String>) simpleAdapter.getItem(i);
                Intent intent=new Intent();
                intent.putExtra("title",map.get("store_name").toString());
                intent.putExtra("storeId",map.get("store_id").toString());
                // Result code 100 with "title" and "storeId" is the contract used by every
                // selection path here; choosing from the search popup does not add a history row.
                setResult(100,intent);
                finish();
                if (mPopupWindow!=null&& mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }
            }
        });
        initData();
        showData();
    }

    /**
     * Adds one row per saved history store under ll_history; these rows show only the name, and a
     * click returns that store.
     */
    private void showData() {
        List<Store_History> list=DataSupport.findAll(Store_History.class);
        if (list!=null && list.size()>0){
            for (Store_History history:list){
                View view= LayoutInflater.from(this).inflate(R.layout.layout_weep,null);
             TextView tv_name= (TextView) view.findViewById(R.id.tv_storename);
                tv_name.setText(history.getStore_name());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.putExtra("title",history.getStore_name());
                        intent.putExtra("storeId",history.getStore_id());
                        setResult(100,intent);
                        finish();
                    }
                });
                ll_history.addView(view);
            }
        }
    }

    /**
     * The coordinates come from static fields in Constants, so the list reflects whatever location
     * they hold when the activity starts.
     */
    private void initData() {
        String url= "https://api.shop.example//api/spm/storeList.json?lat="+Constants.LATITUDE+"&lon="+Constants.LONGITUDE;
        StringRequest request=new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Message message=handler.obtainMessage();
                        message.what=0;
                        message.obj=response;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the nearby section and the search source empty.
                Toast.makeText(Weep_Activity.this,"网络出错",Toast.LENGTH_LONG).show();
            }
        });
        MyApplication.mQueue.add(request);
    }
    /**
     * Parses the store list response; only what=0 is handled.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                   try {
                       JSONObject object=new JSONObject(msg.obj.toString());
                       int code = object.getInt("code");
                       String message=object.getString("msg");
                       if (code==0){
                           JSONObject object1=object.getJSONObject("data");
                           JSONArray array=object1.getJSONArray("goods");
                           if (array!=null && array.length()>0){
                               // only the nearest five stores are shown
                               int count=0;
                               // The count is capped at five, e.g. eight entries give five stores
                               // and three give three, and only the first count entries are read
                               // in the server's order.
                               if (array.length()>5){
                                   count=5;
                               }else {
                                   count=array.length();
                               }
                               if (list_store!=null && list_store.size()>0){
                                   list_store.clear();
                               }
                               for (int i=0;i<count;i++){
                                   JSONObject object2=array.getJSONObject(i);
                                   stores store=new stores();
                                   store.setAddress(""+object2.getString("address"));
                                   store.setStore_id(object2.getString("store_id"));
                                   store.setStore_name(object2.getString("store_name"));
                                   double distance=object2.getDouble("distance");
                                   // Distances up to 1000 keep the raw number with "m", e.g. 800.0
                                   // gives "800.0m"; larger values are divided by 1000 and shown
                                   // with one decimal, e.g. 1234 gives "1.2km".
                                   if (distance<=1000){
                                     String dis=distance+"m";
                                       store.setDistance(dis);
                                   }else {
                                       DecimalFormat format =new DecimalFormat("#0.0");
                                       String dis=format.format(distance/1000)+"km";
                                       store.setDistance(dis);
                                   }
                                   list_store.add(store);
                               }
                              // Called once per successful response and only appends, so each call
                              // adds rows to ll_near.
                              upDateNear(list_store);
                           }
                       }else {
                           Toast.makeText(Weep_Activity.this,""+message,Toast.LENGTH_LONG).show();
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                    break;
            }
        }
    };

    /**
     * Builds a clickable row with name and distance for each store; clicking returns it and
     * records it in history.
     */
    private void upDateNear(List<stores> store_list) {
        if (store_list!=null && store_list.size()>0){
            for (stores store:store_list){
                View view=LayoutInflater.from(this).inflate(R.layout.layout_weep,null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_storename);
                tv_name.setText(store.getStore_name());
                TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                tv_distance.setText(store.getDistance());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        intent.putExtra("title",store.getStore_name());
                        intent.putExtra("storeId",store.getStore_id());
                        setResult(100,intent);
                        finish();
                        // Runs after finish(), which only schedules the activity's end, so the
                        // history insert still happens in this click.
                        insertORupdate(store.getAddress(),store.getDistance(),store.getStore_id(),store.getStore_name());
                    }
                });
                ll_near.addView(view);
            }
        }
    }

    /**
     * Saves a history row only when none has this store_id, so repeated picks add nothing and
     * existing rows keep their old distance and address.
     */
    private void insertORupdate(String address, String distance, String store_id, String store_name) {
        List<Store_History> list=DataSupport.where("store_id = ?",store_id).find(Store_History.class);
        if (list==null || list.size()==0){
            Store_History history=new Store_History();
            history.setAddress(address);
            history.setDistance(distance);
            history.setStore_id(store_id);
            history.setStore_name(store_name);
            history.save();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Back also sets result code 100, with a fixed title and store id, so the caller
                // receives a result even when no store was picked.
                Intent intent=new Intent();
                intent.putExtra("title","换了个门店");
                intent.putExtra("storeId","123456");
                setResult(100,intent);
                finish();
                break;
        }
    }
}
