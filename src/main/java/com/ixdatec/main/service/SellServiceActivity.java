/*
 * Shows a pull-to-refresh list of stores, fetched page by page from a remote JSON endpoint using
 * the coordinates in `Constants` and a page `offset`. Pulling down or up sets `offset` and
 * `isRefresh`, shows a loading dialog and passes the handler with code 3 or 4 to
 * `GetLocationInfo`; `handleMessage` runs `feachDate` on either code. `feachDate` sends a GET
 * request that carries the stored cookies. On success it parses each store into a `ShopInfo`,
 * appends it to `show_list` and posts message 1, which refreshes the adapter and ends the pull. On
 * failure the page is rolled back and an error view offers a retry, and tapping a row opens the
 * store detail screen with the row's fields as extras.
 */
package com.ixdatec.main.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellServiceActivity extends AppCompatActivity implements View.OnClickListener,Handler.Callback {
	private LinearLayout lin_code;
	private TextView tv_code;
	private TextView tv_title;
	private String name,type,childType;
	private String code;
	private PullableListView listView;
	private PullToRefreshLayout pull;
	private LinearLayout scroll;
	private LinearLayout l;
	private ImageView xiche_back;
	private TextView text;

	/**
	 * The same list object goes to the adapter, is cleared in place on refresh and is posted back
	 * in message 1, so rows, clicks and parsing all share it.
	 */
	private List<ShopInfo> show_list;
	/**
	 * Page number sent to the server. It is set to 0 on refresh, increased before a load-more, and
	 * decreased again when that page comes back empty or fails.
	 */
	private int offset;
	/**
	 * True means the next fetch replaces the list; false means it appends. It starts as true so
	 * the first fetch from `onCreate` begins at page 0.
	 */
	private boolean isRefresh =true;
	private ShowlistAdapter adapter;
	
	private List<Province> allCitys;
	/**
	 * Created during construction with this activity as the callback, so messages are handled on
	 * the thread that built the activity.
	 */
	Handler handler =new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_service);
		// The list and pull views must exist before `feachDate`, because the fetch clears
		// `show_list` and its callbacks use `pull` and `l`.
		initListView();
		initData();
		feachDate();
	}
	
	private void initData() {
		allCitys =  new ArrayList<Province>();
		
		
	}


	private void initListView() {
		lin_code=(LinearLayout) findViewById(R.id.lin_code);
		tv_code=(TextView) findViewById(R.id.tv_code);
		tv_title=(TextView) findViewById(R.id.tv_title);
		Constants.xiche_flag=1;
		
		xiche_back=(ImageView) findViewById(R.id.xiche_back);
		text=(TextView) findViewById(R.id.text);
		xiche_back.setOnClickListener(this);
		scroll=(LinearLayout) findViewById(R.id.scroll);
		l=(LinearLayout) findViewById(R.id.l);
		listView = (PullableListView) findViewById(R.id.content_view);
		show_list=new ArrayList<ShopInfo>();
		adapter=new ShowlistAdapter(show_list, SellServiceActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A tap that `Tools.isFastClick_two` reports as too quick is ignored. Without a
				// network connection a toast is shown instead of opening the detail screen.
				if(!Tools.isFastClick_two()){
					if(Tools.isNetworkAvailable(SellServiceActivity.this)){
						Intent detail=new Intent(SellServiceActivity.this, Service_new_Activity.class);
						// The tapped position indexes `show_list` directly, which holds only while
						// the adapter shows that same list.
						detail.putExtra("shop_id", show_list.get(position).getShop_id());
						detail.putExtra("shop_title", show_list.get(position).getShopTitle());
						detail.putExtra("shop_lon", show_list.get(position).getLon());
						detail.putExtra("shop_lat", show_list.get(position).getLat());
						detail.putExtra("shop_distance", show_list.get(position).getDistance());
						detail.putExtra("shop_buynum", show_list.get(position).getBuyNum());
						detail.putExtra("shop_starnum", show_list.get(position).getStar_count());
						detail.putExtra("shop_commentnum", show_list.get(position).getComment_count());
						detail.putExtra("shop_isVip", show_list.get(position).getIs_vip());
						detail.putExtra("shop_type", show_list.get(position).getShopType());
						detail.putExtra("shop_img", show_list.get(position).getShowImg());
						detail.putExtra("is4s", show_list.get(position).getIs4s());
						detail.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());
						// The type is upper-cased before the comparison, so "4s店" also maps to
						// "1". Any other type, such as the default "洗车店", maps to "2". The result
						// is stored in the app-wide map rather than in the intent.
						if(show_list.get(position).getShopType().toUpperCase().equals("4S店")){
						MyApplication.getInstance().getMap().put("shop_type", "1");	
						}else{
							MyApplication.getInstance().getMap().put("shop_type", "2");
						}
						startActivity(detail);
					}else{
						MyToast.replaceToast(SellServiceActivity.this, "请连接网络",Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pull.setOnRefreshListener(new MyListener());
	}

	/**
	 * On a refresh, the list is emptied and the page reset before the request is sent, not when
	 * the response arrives.
	 */
	private void feachDate(){
		if(isRefresh){
			offset=0;
			show_list.clear();
		}
		String url="";
		String url2="";
		try {
			// `offset` is sent as-is, so it counts pages, and the coordinates are whatever
			// `Constants` holds at call time.
			url2= "https://api.carservice.example//api/stores_list_174s.json?lon=" + Constants.LONGITUDE + "&lat=" + Constants.LATITUDE + "&offset=" + offset;
			url = url2;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cookie string saved under "cookie2" is turned into a map and sent with the request,
		// under the tag "cfx1".
		final Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", url,  map,
				new VolleyRequest() {

					@Override
					protected void onMyResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Any value other than "true", or a parse failure, is taken as a
							// failed request: onMyErrorResponse ends the pull, hides the dialog
							// and steps a load-more's offset back.
							if (jsonObject.getString("success").equals("true")) {
								JSONArray jsonArray=jsonObject.getJSONArray("data");
								// an empty page while loading more undoes the page increment
								if(!isRefresh){
									if(jsonArray!=null&&jsonArray.length()!=0){

									}else{
										offset--;
									}
								}
								// Each store is parsed inside its own try, so a malformed entry is
								// skipped and the rest of the page still loads.
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject json=jsonArray.getJSONObject(i);
										ShopInfo info=new ShopInfo();
										if(json.has("store_name")){
											info.setShopTitle(json.getString("store_name"));
										}else{
											info.setShopTitle("");
										}
										if(json.has("store_id")){
											info.setShop_id(json.getString("store_id"));
										}else{
											info.setShop_id("");
										}
										// All spaces are removed from the address, not only
										// leading and trailing ones.
										if(json.has("address")){
											info.setAddress(json.getString("address").replaceAll(" ", ""));
										}else{
											info.setAddress("");
										}
										if(json.has("comment_count")){
											info.setComment_count(json.getString("comment_count"));
										}else{
											info.setComment_count("");
										}
										if(json.has("order_count")){
											info.setBuyNum(json.getString("order_count"));
										}else{
											info.setBuyNum("0");
										}
										if(json.has("level")){
											info.setLevel(json.getString("level"));
										}else{
											info.setLevel("");
										}
										// "level" fills both the level and the shop type. Without
										// it, the level becomes "" but the type falls back to
										// "洗车店".
										if(json.has("level")){
											info.setShopType(json.getString("level"));
										}else{
											info.setShopType("洗车店");
										}
										if(json.has("service_count")){
											info.setServicenum(json.getString("service_count"));
										}else{
											info.setServicenum("0");
										}
										if(json.has("avatar_img_url")){
											info.setShowImg("http://api.carservice.example/"+json.getString("avatar_img_url"));
										}else{
											info.setShowImg("");
										}
										if(json.has("lon")){
											info.setLon(json.getString("lon"));
										}else{
											info.setLon("");
										}
										if(json.has("lat")){
											info.setLat(json.getString("lat"));
										}else{
											info.setLat("");
										}
										if(json.has("special_info")){
											info.setDiscount(json.getString("special_info"));
										}else{
											info.setDiscount("");
										}
										// "contact" wins over "contact2" when both are present.
										if(json.has("contact")){
											info.setTel(json.getString("contact"));
										}else if(json.has("contact2")){
											info.setTel(json.getString("contact2"));
										}else{
											info.setTel("");
										}
										if(json.has("washcarprice")){
											info.setWashcarprice(json.getString("washcarprice"));
										}else{
											info.setWashcarprice("");
										}
										if(json.has("baseprice")){
											info.setOld_price(json.getString("baseprice"));
										}else{
											info.setOld_price("");
										}
										if(json.has("star_count")){
											// A non-numeric star count throws here, and the
											// per-item catch then drops that store entirely.
											info.setStar_count(Float.parseFloat(json.getString("star_count")));
										}else{
											info.setStar_count(0f);
										}
										// This second assignment overwrites the earlier one, so a
										// missing comment count ends up as "0" rather than "".
										if(json.has("comment_count")){
											info.setComment_count(json.getString("comment_count"));
										}else{
											info.setComment_count("0");
										}
										if(json.has("is_vip")){
											// `getInt` also accepts a numeric string such as "1".
											// Any other text throws, which drops the store.
											info.setIs_vip(json.getInt("is_vip"));
										}else{
											info.setIs_vip(0);
										}
										if(json.has("is4s")){
											info.setIs4s(json.getInt("is4s"));
										}else{
											info.setIs4s(0);
										}
										if(json.has("level1")){
											info.setLevel1(json.getString("level1"));
										}else{
											info.setLevel1("");
										}
										if(json.has("stop")){
											info.setStop(json.getString("stop"));
										}else{
											info.setStop("");
										}
										if(json.has("recommend")){
											info.setRecommend(json.getString("recommend"));
										}else{
											info.setRecommend("");
										}
										if(json.has("distance")){
											info.setDistance(json.getString("distance"));
										}else{
											info.setDistance("");
										}
										// The partner ids are collected as strings. A missing or
										// empty "partners" array leaves the list null, never
										// empty.
										if(json.has("partners")){
											JSONArray parts=json.getJSONArray("partners");
											if(parts!=null&&parts.length()!=0){
												List<String> datalist=new ArrayList<String>();
												for (int j = 0; j < parts.length(); j++) {
													JSONObject parts2=parts.getJSONObject(j);
													datalist.add(parts2.getString("partners_id"));
												}
												info.setPartners(datalist);
											}else{
												info.setPartners(null);
											}
										}else{
											info.setPartners(null);
										}
										show_list.add(info);
									} catch (Exception e) {
										e.printStackTrace();
									}
									}
									// Message 1 is posted even when the page is empty, so the
									// dialog is still hidden and the pull still ends as succeeded.
									Message message=new Message();
									message.what=1;
									message.obj=show_list;
									handler.sendMessage(message);
							} else {
								// A reply without "success" equal to "true" is handled like a
								// network error, with a null error object.
								onMyErrorResponse(null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							onMyErrorResponse(null);
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						// After a failed load-more, the page increment is undone, as if the page had
						// not been asked for. isRefresh itself ends up unchanged.
						pull.refreshFinish(PullToRefreshLayout.FAIL);
						UIHelper.hideDialogForLoading();
						if(isRefresh){
							isRefresh =true;
						}else{
							isRefresh =false;
							offset--;
						}
						// The error view is shown over layout `l`. Its retry runs `feachDate`
						// again, which on a refresh clears the list and starts from page 0.
						ErrorDialog.showErrorView(SellServiceActivity.this, l ,new ErrorInterface() {
							@Override
							public void toLoadAgain() {
								// A retry of a load-more asks for the failed page again.
								if(!isRefresh){
									offset++;
								}
								feachDate();
							}
							// Dismissing the error view does nothing further: the rolled-back
							// `offset` stays in place until the next pull.
							@Override
							public void toFinish() {
							}
						});
					}
				});
	

	   }

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				UIHelper.hideDialogForLoading();
				List<ShopInfo> show_list1 =(List<ShopInfo>) msg.obj;
				adapter.itemadpter(show_list1);
				pull.refreshFinish(PullToRefreshLayout.SUCCEED);
				break;
			case 3:
				feachDate();
				break;
			case 4:
				feachDate();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, and it closes the screen.
		switch (v.getId()) {
			case R.id.xiche_back:
				SellServiceActivity.this.finish();
				break;
		}
	}

	class MyListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// No request is sent here: the fetch starts only when the handler receives code 3 from
			// `GetLocationInfo`.
			offset=0;
			isRefresh=true;
			UIHelper.showDialogForLoading(SellServiceActivity.this, "正在加载...", true);
			new GetLocationInfo().getLocation(SellServiceActivity.this, handler, 3);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Example: `offset` goes from 2 to 3. If page 3 comes back empty or fails, it drops
			// back to 2, so the next pull-up asks for page 3 again.
			offset++;
			isRefresh=false;
			UIHelper.showDialogForLoading(SellServiceActivity.this, "正在加载...", true);
			new GetLocationInfo().getLocation(SellServiceActivity.this, handler, 4);
		}
	}


}
