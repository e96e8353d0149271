/*
 * Shows a searchable, filterable list of shops and returns the one the user taps to the calling
 * activity. On start, lazyLoad triggers feach, which loads the city list from the server and fills
 * maplist and the three filter lists, then posts message 2. Search clicks and filter selections
 * request a location fix with the shared handler, and the resulting message codes (13, 12, 11, 10)
 * all end in feachDate. feachDate builds the store query and posts the parsed shops as message 1,
 * which replaces show_list and refreshes the adapter. The global Constants.flag acts as a busy
 * marker: it is set before each fetch and cleared on success, server failure or network error.
 */
package com.ixdatec.main.ddby;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ShopListener;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.vip.VipAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so every message sent to handler, both from Volley listeners and
 * from GetLocationInfo, is routed to handleMessage on the main thread.
 */
public class Showlist_Search_Activity extends Activity implements View.OnClickListener,Handler.Callback{


	/**
	 * The three lists stay empty until feach succeeds, and the filter clicks in onClick do nothing
	 * while their list is empty.
	 */
	private List<String> strCity=new ArrayList<String>();//城市
	private List<String> strplace=new ArrayList<String>();//位置优先
	private List<String> strdianmian=new ArrayList<String>();//店面优先
	/**
	 * Current shop list. It is replaced wholesale by message 1 or by ShopListener's callback
	 * rather than mutated in place, except when a search clears it.
	 */
	private List<ShopInfo> show_list;
	private ShowlistAdapter adapter;
	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread.
	 */
	Handler handler=new Handler(this);
	private LinearLayout li_city,li_locate,li_dianmian,l;
	private ImageView alph_img,xiche_back;
	private PopupWindow popup,popup2,popup3;
	private int width;
	private View root;
	private VipAdapter adapter2,adapter3,adapter4;
	private LinearLayout show_search;
	private ClearEditText search_text;//搜索框
	private TextView txt_city,txt_place,txt_dianmian;
	private PullableListView listView;
	/**
	 * Current query filters that are sent to feachDate. level defaults to the maintenance-store
	 * level, which the all-stores choice is also mapped to.
	 */
	String level="保养门店",q="",place="附近优先",city="";
	/**
	 * Maps area name to area code, filled by feach; feachDate looks up the code by matching
	 * against these names.
	 */
	Map maplist=new ArrayMap();
	/**
	 * 按键点击事件回调
	 */
	public void onClick(View v) {
		// The three filter buttons share one inflated root and one ListView, so each branch
		// dismisses the other two popups and installs its own adapter before showing.
		switch (v.getId()) {
		case R.id.show_search:
			if(Tools.isOPen(Showlist_Search_Activity.this)){
				// The list is cleared before the busy check, so a rejected search still leaves an
				// empty list on screen.
				show_list.clear();
				adapter.itemadpter(show_list);
				// Rejects the search when a click comes too quickly or when a fetch is still in
				// progress (flag not 0).
				if(Tools.isFastClick()||Constants.flag!=0){
					Toast.makeText(this, "正在搜索,请耐心等待", Toast.LENGTH_SHORT).show();
				}else{
					if(Tools.isNetworkAvailable(this)){
						place=txt_place.getText().toString();
						// The all-stores label is not sent as a level; it is translated to the
						// maintenance-store level, matching the mapping in adapter4's callback.
						if(txt_dianmian.getText().toString().equals("全部门店")){
							level="保养门店";
						}else{
							level=txt_dianmian.getText().toString();
						}
						if(!search_text.getText().toString().equals("")&&search_text.getText().toString()!=null){
							q=search_text.getText().toString();						
						}else{
							q="";
						}
						// Asks GetLocationInfo for a fix with code 13. handleMessage's case 13
						// then runs the search using the text in txt_city as the area name.
						new GetLocationInfo().getLocation(Showlist_Search_Activity.this, handler, 13);
					}else{
						Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
					}			
				}				
			}else{
				Toast.makeText(this, "无法定位,请开启定位权限", Toast.LENGTH_SHORT).show();
			}	
			break;
		case R.id.xiche_back: finish(); break;
		case R.id.li_city://城市
			if(strCity.size()!=0){
				popup2.dismiss();
				popup3.dismiss();
				if (popup.isShowing()) {
					popup.dismiss();
					alph_img.setVisibility(View.GONE);
				} else {
					// Showing the popup also shows alph_img as a dimming backdrop, and tapping it
					// closes all popups.
					popup.showAsDropDown(v);
					ListView list_city=(ListView) root.findViewById(R.id.list_city);
					list_city.setAdapter(adapter2);		
					alph_img.setVisibility(View.VISIBLE);
				}
			}		
		
			break;
		case R.id.li_dianmian://店面
			if(strdianmian.size()!=0){
				popup.dismiss();
				popup2.dismiss();
				if (popup3.isShowing()) {
					popup3.dismiss();
					alph_img.setVisibility(View.GONE);
				} else {
					popup3.showAsDropDown(v);
					ListView list_city=(ListView) root.findViewById(R.id.list_city);
					list_city.setAdapter(adapter4);		
					alph_img.setVisibility(View.VISIBLE);
				}
			  }
			break;
		case R.id.li_locate://附近优先 ，人气优先 ，评价优先
			if(strplace.size()!=0){
				popup.dismiss();
				popup3.dismiss();
				if (popup2.isShowing()) {
					popup2.dismiss();
					alph_img.setVisibility(View.GONE);
				} else {
					popup2.showAsDropDown(v);
					ListView list_city=(ListView) root.findViewById(R.id.list_city);
					list_city.setAdapter(adapter3);		
					alph_img.setVisibility(View.VISIBLE);
				}
			  }
			break;
		// Backdrop tap closes every popup at once, whichever one is open.
		case R.id.alph_img:
			popup.dismiss();
			popup2.dismiss();
			popup3.dismiss();
			alph_img.setVisibility(View.GONE);
			break;
		

		}
		
	}

	/**
	 * 获取城市
	 */
private void feach(){
	// Volley delivers onResponse on the main thread. Parsing happens there, and the handler is
	// only used to continue the flow in handleMessage.
	StringRequest stringRequest=new StringRequest(Constants.URL_CITY, new Response.Listener<String>() {

		@Override
		public void onResponse(String s) {
			try{
				    JSONObject jsonObject = new JSONObject(s);
				    if(jsonObject.getString("success").equals("true")){
						JSONArray jsonArray = jsonObject.getJSONArray("arealist");
						System.out.print(jsonArray.toString());
						for (int i = 0; i < jsonArray.length(); i++) {
							// Per-entry try lets one malformed area entry be skipped without
							// losing the rest.
							try{
								JSONObject j = jsonArray.getJSONObject(i);							
								maplist.put(j.getString("area_name"), j.getString("area_code"));
								strCity.add(j.getString("area_name"));
							}catch(Exception e){
								e.printStackTrace();
							}
						}
				    }
				    // The sort and store-type choices are added only once at least one city
				    // loaded, so the filter popups stay unopenable until then. Message 2 then
				    // starts the first store fetch.
				    if(maplist.size()!=0&&maplist!=null){
						strplace.add("附近优先");
						strplace.add("人气优先");
						strplace.add("评价优先");
						strdianmian.add("全部门店");
						strdianmian.add("保养门店");
						Message message=new Message();
						message.what=2;
						handler.sendMessage(message);
				    }					 
			}catch(Exception e){
				e.printStackTrace();
			}		
		}
	}, new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On network failure it shows the loading dialog and enqueues the same request again,
			// repeating until a response arrives or the request is cancelled in onDestroy.
			System.out.println("连接失败");
			UIHelper.showDialogForLoading(Showlist_Search_Activity.this, "正在加载...", true);
			feach();
		}
	});
	stringRequest.setTag("city");
	// 10 s initial timeout, 3 retries, backoff multiplier 2. Volley grows the timeout to 30 s,
	// then 90 s, then 270 s, so one request can make up to four attempts.
	stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,3, 2f));
	MyApplication.mQueue.add(stringRequest);
}

	/**
	 * Must run after show_list is created, because the adapter and the item-click handler both
	 * read it.
	 */
	private void initListView(){
		Constants.shuaxin_flag=0;
		listView=(PullableListView) findViewById(R.id.content_view);
		l=(LinearLayout) findViewById(R.id.l);
		adapter=new ShowlistAdapter(show_list, this,getIntent().getStringExtra("shop_id"));
		listView.setAdapter(adapter);
		
		
		li_city=(LinearLayout) findViewById(R.id.li_city);//城市
		li_locate=(LinearLayout) findViewById(R.id.li_locate);//附近优先，人气优先，评分优先
		li_dianmian=(LinearLayout) findViewById(R.id.li_dianmian);
		alph_img=(ImageView) findViewById(R.id.alph_img);		
		txt_city=(TextView) findViewById(R.id.txt_city);
		txt_city.setText("武汉市");
		txt_place=(TextView) findViewById(R.id.txt_place);
		txt_dianmian=(TextView) findViewById(R.id.txt_dianmian);


		li_city.setOnClickListener(this);
		li_locate.setOnClickListener(this);
		li_dianmian.setOnClickListener(this);
		alph_img.setOnClickListener(this);

		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		root = getLayoutInflater().inflate(R.layout.city_list, null, false);
		// All three popups wrap the same root view. Only one can be shown at a time, and its
		// content depends on which adapter onClick last attached.
		popup = new PopupWindow(root, width, 700);
		popup2 = new PopupWindow(root, width, WindowManager.LayoutParams.WRAP_CONTENT);
		popup3 = new PopupWindow(root, width, WindowManager.LayoutParams.WRAP_CONTENT);
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < strCity.size(); i++) {
			Map<String,Object> map=new ArrayMap<String,Object>();
			map.put("strcity", strCity.get(i));
			list.add(map);
		}
		List<Map<String,Object>> list2=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < strplace.size(); i++) {
			Map<String,Object> map=new ArrayMap<String,Object>();
			map.put("strplace", strplace.get(i));
			list2.add(map);
		}
		
		List<Map<String,Object>> list3=new ArrayList<Map<String,Object>>();
		for (int i = 0; i < strdianmian.size(); i++) {
			Map<String,Object> map=new ArrayMap<String,Object>();
			map.put("strdianmian", strdianmian.get(i));
			list3.add(map);
		}
		
		
		BitmapDrawable bd=new BitmapDrawable(getResources(),ReadBitmap.readBitMap(this, R.drawable.alphaback));
		alph_img.setBackgroundDrawable(bd);
		
		adapter2 = new VipAdapter(strCity, this,popup,alph_img,txt_city);
		adapter3=new VipAdapter(strplace, this, popup2,alph_img,txt_place);
		adapter4=new VipAdapter(strdianmian, this, popup3,alph_img,txt_dianmian);
		// Each filter callback marks a fetch as busy, stores the choice in the application map,
		// and requests a location fix whose code (10 city, 11 sort, 12 store type) selects the
		// branch in handleMessage.
		adapter2.setSelectOne(new VipAdapter.SelectOne() {

			@Override
			public void getData(String select) {
				listView.isUP=true;
				Constants.flag=1;
				Constants.shuaxin_flag=1;
				city=select;
				MyApplication.getInstance().getMap().put("shop_city",city);
				new GetLocationInfo().getLocation(Showlist_Search_Activity.this, handler, 10);
				
			}
		});
		
		adapter3.setSelectOne(new VipAdapter.SelectOne() {

			@Override
			public void getData(String select) {
				listView.isUP=true;
				Constants.flag=1;
				Constants.shuaxin_flag=1;
				place=select;
				MyApplication.getInstance().getMap().put("shop_place", place);
				new GetLocationInfo().getLocation(Showlist_Search_Activity.this, handler, 11);

			}
		});
		adapter4.setSelectOne(new VipAdapter.SelectOne() {

			@Override
			public void getData(String select) {
				listView.isUP=true;
				Constants.flag=1;
				Constants.shuaxin_flag=1;
				// All-stores is sent as the maintenance-store level. Choosing the car-wash level
				// sets the global xiche_flag to 1, and any other choice sets it back to 0.
				if(select.equals("全部门店")){
					select="保养门店";
				}
				if(select.equals("洗车门店")){
					Constants.xiche_flag=1;
				}else{
					Constants.xiche_flag=0;
				}
				
				level=select;
				MyApplication.getInstance().getMap().put("shop_level", level);
				new GetLocationInfo().getLocation(Showlist_Search_Activity.this, handler, 12);
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Hands the tapped ShopInfo back to the caller with result code 1 and closes the
				// activity. The position indexes show_list, which must match what the adapter
				// shows.
				intent.putExtra("shop_item", (Serializable)show_list.get(position));
				setResult(1, intent);
				finish();
				
			}
		});
		
		xiche_back=(ImageView) findViewById(R.id.xiche_back);
		xiche_back.setOnClickListener(this);
		((MyApplication)getApplication()).setPop(popup);
		((MyApplication)getApplication()).setPop2(popup2);
		((MyApplication)getApplication()).setPop3(popup3);
		((MyApplication)getApplication()).setBackImg(alph_img);
		show_search=(LinearLayout) findViewById(R.id.show_search);
		show_search.setOnClickListener(this);	
		search_text=(ClearEditText) findViewById(R.id.seach_text);	
		
		

	
	
	}

	@Override
    	protected void onCreate(Bundle savedInstanceState) {
         	super.onCreate(savedInstanceState);
         	// Translucent status bar and tint only apply from KitKat on, and older devices keep
         	// the default bar.
         	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            	setTranslucentStatus(true);
            	SystemBarTintManager tintManager = new SystemBarTintManager(this);
            	tintManager.setStatusBarTintEnabled(true);
            	tintManager.setStatusBarTintResource(R.color.orange_normal);//通知栏所需颜色
         	}
			// VIP_FLAG is set to "0" while this screen is alive and restored to "1" in onDestroy.
			Constants.VIP_FLAG="0";
         	setContentView(R.layout.show_list);
			MyApplication.getInstance().getList_activity().add(this);
			// show_list must exist before lazyLoad and initListView, both of which pass it to the
			// adapter.
			show_list=new ArrayList<ShopInfo>();		
        	// Starting lazyLoad before initListView is fine because onPostExecute runs on the main
        	// thread only after onCreate returns, when adapter is set.
        	lazyLoad();
         	initListView();
        	PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
         	// ShopListener receives the current list, adapter and filter values for
         	// pull-to-refresh, and reports a new list through getData, which replaces show_list.
         	ptrl.setOnRefreshListener(new ShopListener(listView, show_list, adapter, city, place, level, this, new ShopListener.GetDate(){

				@Override
				public void getData(List<ShopInfo> list) {
					show_list=list;
				}}));
     	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags
            // untouched.
            winParams.flags |= bits;
      	} else {
           	winParams.flags &= ~bits;
      	}
       	win.setAttributes(winParams);
    	}


	/**
	 * 网络获取门店信息
	 */
	private void feachDate(String lon,String lat,String offset,String area_code,String place,String level,String q){
        // Marks a fetch as in progress. Every exit path of the request below resets it to 0.
        Constants.flag=1;
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		String url="";
		final List<ShopInfo> shops=new ArrayList<ShopInfo>();
        Object k;
    	Set keySet = maplist.keySet();
    	Iterator it = keySet.iterator();
    	// Turns the area name into its code by finding a maplist key that contains it, and records
    	// the code globally. Because area_code is reassigned inside the loop, keys visited after a
    	// match are compared with the code, not the name.
    	while(it.hasNext()){
    		k  = it.next();
    		if(String.valueOf(k).contains(area_code)){
    			area_code=String.valueOf(maplist.get(k));
    			Constants.AREA_CODE=area_code;
    		}
    		maplist.get(k);
    	}
		try{
			// Only place, level and q are URL-encoded as UTF-8. If encoding throws, url stays
			// empty and the request is still enqueued.
			url="https://api.carstores.example/api/stores_list.json?lon="+lon+
			        "&lat="+lat+"&offset="+offset+"&area_code="+area_code+"&sortmethod="+
			        URLEncoder.encode(place, "UTF-8")+"&level="+URLEncoder.encode(level, "UTF-8")+"&q="+URLEncoder.encode(q, "UTF-8")+
                    "&store_id="+getIntent().getStringExtra("shop_id");
		}catch(Exception e){
			e.printStackTrace();
		}
		StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				try{
					    JSONObject jsonObject = new JSONObject(s);
					    if(jsonObject.getString("success").equals("true")){
						JSONArray jsonArray = jsonObject.getJSONArray("msg");
						System.out.print(jsonArray.toString());
						for (int i = 0; i < jsonArray.length(); i++) {
							// A shop missing store_name or store_id, or with a non-numeric
							// star_count, throws here and is skipped while the other shops are
							// kept.
							try{
								JSONObject j = jsonArray.getJSONObject(i);
								ShopInfo shopInfo=new ShopInfo();
								shopInfo.setShopTitle(j.getString("store_name"));
								if(j.has("address")){
									shopInfo.setAddress(j.getString("address"));
								}else{
									shopInfo.setAddress("");
								}
							    if(j.has("order_count")){
							    	shopInfo.setBuyNum(j.getString("order_count"));
							    }else{
									shopInfo.setBuyNum("0");
								}
							    if(j.has("level")){
							    	shopInfo.setShopType(j.getString("level"));
							    }else{
							    	shopInfo.setShopType("标准店");
								}
							    if(j.has("service_count")){
							    	shopInfo.setServicenum(j.getString("service_count"));
							    }else{
									shopInfo.setServicenum("0");
								}
							    if(j.has("distance")){
							    	shopInfo.setDistance(j.getString("distance"));
							    }else{
									shopInfo.setDistance("");
								}
							    if(j.has("avatar_img_url")){
							    	// The avatar path in the response is relative and is prefixed
							    	// with the server's base address.
							    	shopInfo.setShowImg("http://api.carstores.example"+j.getString("avatar_img_url"));
							    }else{
							    	shopInfo.setShowImg("");
								}
							    if(j.has("lon")){
							    	shopInfo.setLon(j.getString("lon"));
							    }else{
							    	shopInfo.setLon("");
								}
							    if(j.has("lat")){
							    	shopInfo.setLat(j.getString("lat"));
							    }else{
							    	shopInfo.setLat("");
								}
								// Phone falls back from contact to contact2, then to an empty
								// string.
								if(j.has("contact")){
									shopInfo.setTel(j.getString("contact"));
								}else if(j.has("contact2")){
									shopInfo.setTel(j.getString("contact2"));
								}
								else{
									shopInfo.setTel("");
								}
								if(j.has("washcarprice")){
									shopInfo.setWashcarprice(j.getString("washcarprice"));
								}else{
									shopInfo.setWashcarprice("");
								}
								if(j.has("baseprice")){
									shopInfo.setOld_price(j.getString("baseprice"));
								}else{
									shopInfo.setOld_price("");
								}
								if(j.has("star_count")){
									shopInfo.setStar_count(Float.parseFloat(j.getString("star_count")));
								}else{
									shopInfo.setStar_count(0);
								}
								if(j.has("comment_count")){
									shopInfo.setComment_count(j.getString("comment_count"));
								}else{
									shopInfo.setComment_count("暂无评价");
								}
								if(j.has("is_vip")){
									shopInfo.setIs_vip(j.getInt("is_vip"));
								}else{
									shopInfo.setIs_vip(0);
								}
                                shopInfo.setShop_id(j.getString("store_id"));
								shops.add(shopInfo);							
							}catch(Exception e){
								e.printStackTrace();
							}		
						}
						// Parsed shops go to handleMessage case 1, which swaps them into show_list
						// and clears the busy flag.
						Message message=new Message();
						message.what=1;
						message.obj=shops;					
						handler.sendMessage(message);
					    }else{
						Constants.flag=0;
						UIHelper.hideDialogForLoading();
					    }
					}catch(Exception e){
						e.printStackTrace();
						Constants.flag=0;
						UIHelper.hideDialogForLoading();
					}		
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {				
					Constants.flag=0;
					UIHelper.hideDialogForLoading();
				}
			});
		stringRequest.setTag("grxx");
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,3, 2f));
		MyApplication.mQueue.add(stringRequest);
		
	}




	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancels pending requests by tag so their listeners do not touch this finished activity.
		// feach tags its requests "city" and feachDate tags its requests "grxx".
		MyApplication.mQueue.cancelAll("grxx");
		MyApplication.mQueue.cancelAll("search");
		MyApplication.mQueue.cancelAll("city");
		MyApplication.mQueue.cancelAll("reflash_shop");
		Constants.VIP_FLAG = "1";
		Constants.shuaxin_flag=0;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 13://搜索

			// Search path: uses the visible city label as the area name and the query captured in
			// onClick.
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0",txt_city.getText().toString(), place, level, q);
			break;
		case 12://分店
			// Cases 12, 11 and 10 refresh q from the search box, but each of them calls feachDate
			// with an empty query and the selected city, sort and level.
			if(!search_text.getText().toString().equals("")&&search_text.getText().toString()!=null){
				q=search_text.getText().toString();						
			}else{
				q="";
			}
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city, place, level, "");
			break;
		case 11://位置
			if(!search_text.getText().toString().equals("")&&search_text.getText().toString()!=null){
				q=search_text.getText().toString();						
			}else{
				q="";
			}
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city, place, level, "");
			break;
		case 10://城市
			if(!search_text.getText().toString().equals("")&&search_text.getText().toString()!=null){
				q=search_text.getText().toString();						
			}else{
				q="";
			}
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city, place, level, "");
			break;

		case 2:
			// First load after cities arrive: the city from Constants.CITY_NAME becomes the
			// current filter and label, and stores are fetched for it.
			city=Constants.CITY_NAME;
			txt_city.setText(Constants.CITY_NAME);
			if(!search_text.getText().toString().equals("")&&search_text.getText().toString()!=null){
				q=search_text.getText().toString();						
			}else{
				q="";
			}
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", Constants.CITY_NAME, place, level, "");
			
			break;
		case 1:	
			// The list being replaced is stored under "load_more" in the application map before
			// show_list points to the new one.
			MyApplication.getInstance().getMap().put("load_more", show_list);
			this.show_list= (List<ShopInfo>) msg.obj;
			adapter.itemadpter(show_list);
			UIHelper.hideDialogForLoading();
			Constants.flag=0;

			break;
		}
		// Returning false lets Handler also run its own handleMessage after this callback.
		return false;
	}


	public void lazyLoad() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();	
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				try{
					// feach only enqueues a Volley request, so this returns almost at once.
					// onPostExecute refreshes the adapter with the still-current list and hides
					// any loading dialog.
					feach();					 
				}catch(Exception e){
					e.printStackTrace();
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (isSuccess) {
					adapter.itemadpter(show_list);
				}
				UIHelper.hideDialogForLoading();


			}

		}.execute();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is reported once.
		MobclickAgent.onPageStart("A3-2-1-1");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("A3-2-1-1");
		MobclickAgent.onPause(this);
	}
	
}
