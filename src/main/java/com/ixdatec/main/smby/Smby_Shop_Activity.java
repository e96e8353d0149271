/*
 * Shows service products in a two-column grid and opens Detail_Smby_Activity for a tapped product.
 * processLogic sets the title, creates the adapter over list, sets the grid layout and then calls
 * initData. initData fetches the first product page with the saved cookies, turns each JSON entry
 * into a SmbyInfo appended to list, and hands list to the adapter. setListener needs the adapter
 * made in processLogic and passes the tapped SmbyInfo from the same list by position.
 */
package com.ixdatec.main.smby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.main.smby.adapters.SmbyAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Smby_Shop_Activity extends BaseActivity {

    private RecyclerView rv;
    private SwipyRefreshLayout refresh;
    private SmbyAdapter adapter;
    /**
     * Shared by the adapter and the click handler, so adapter positions index straight into it.
     */
    private ArrayList<SmbyInfo> list = new ArrayList<>();
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_smby);
    }

    @Override
    protected void bindViews() {
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        
        initTitle("上门保养");
        
        adapter = new SmbyAdapter(this, list);
        
        // Span count 2 puts two products on each grid row.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        
        rv.setAdapter(adapter);
        
        initData();
    }

    
    /**
     * Asks only for offset=0 and appends to list without clearing it, so a second call would add
     * the same products again.
     */
    private void initData() {
        
        
    	// Cookies saved as a JSON string under "cookie2" become the map sent with the request;
    	// "{}" yields no cookies.
    	Map<String, String> map=SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
			VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carcare.example//api/smby2/productList.json?offset=0",map,new VolleyRequest() {
				@Override
				protected void onMyResponse(String str) {
				    try {
				        JSONObject json=new JSONObject(str);
				        // Only code 0 adds products; any other code, or a JSON error, leaves the
				        // grid as it was.
				        if (json.getInt("code") == 0) {
				        	JSONArray jsonArray=json.getJSONArray("data");
                             for (int i = 0; i < jsonArray.length(); i++) {
                            	 SmbyInfo info=new SmbyInfo();
                            	 info.setProductId(jsonArray.getJSONObject(i).getString("productId"));
                        		 info.setProductName(jsonArray.getJSONObject(i).getString("productName"));
                        		 info.setProductFullName(jsonArray.getJSONObject(i).getString("productFullName"));
                        		 info.setProductNtext(jsonArray.getJSONObject(i).getString("productNtext"));
                        		 info.setProductSort(jsonArray.getJSONObject(i).getString("productSort"));
                        		 info.setProductStatus(jsonArray.getJSONObject(i).getString("productStatus"));
                        		 info.setOldPrice(jsonArray.getJSONObject(i).getString("oldPrice"));
                        		 info.setNotMemberPrice(jsonArray.getJSONObject(i).getString("notMemberPrice"));
                        		 info.setMemberPrice(jsonArray.getJSONObject(i).getString("memberPrice"));
                        		 info.setListImgUrl(jsonArray.getJSONObject(i).getString("listImgUrl"));
                        		 info.setProductImgUrl(jsonArray.getJSONObject(i).getString("productImgUrl"));
                        		 info.setDetailImgUrl(jsonArray.getJSONObject(i).getString("detailImgUrl"));
                        		 info.setStaffId(jsonArray.getJSONObject(i).getString("staffId"));
                        		 list.add(info);
							}
                             // Passes the same list the adapter was built with.
                             adapter.upData(list);
				        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
					
				}

				@Override
				protected void onMyErrorResponse(VolleyError error) {
				}
			});
      }

    @Override
    protected void setListener() {
        adapter.setOnItemClickLitener(new SmbyAdapter.OnItemClickLitener() {
            
            @Override
            public void onItemLongClick(View view, int position) {
                
            }
            
            @Override
            public void onItemClick(View view, int position) {
            	// mContext is set up in BaseActivity and used here as the starting context.
            	Intent intent=new Intent(mContext, Detail_Smby_Activity.class);
            	// The cast needs SmbyInfo to implement Serializable; otherwise it throws
            	// ClassCastException at the tap.
            	intent.putExtra("info",(Serializable) list.get(position));
            	startActivity(intent);
            }
        });
    }
    
    
}
