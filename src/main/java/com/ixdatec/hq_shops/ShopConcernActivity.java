/*
 * Shows the user's list of followed entries (the server's "lovelist") in a pull-to-refresh list
 * with a swipe-to-unfollow menu and an edit mode for removing several at once. Every load and
 * delete is a Volley GET sent with the stored cookie. Its JSON reply is parsed into ShopsInfo
 * objects in shopsInfoArrayList, and that list is posted to handler. handleMessage applies it to
 * the adapter according to the message code. The adapter's selection-flag list is kept
 * index-aligned with shopsInfoArrayList, the Edit button's text doubles as the mode flag, and
 * offset and hasNextPage decide whether pull-up paging is offered.
 */
package com.ixdatec.hq_shops;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.hq_shops.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.ixdatec.hq_shops.swipemenulistview.SwipeMenu;
import com.ixdatec.hq_shops.swipemenulistview.SwipeMenuCreator;
import com.ixdatec.hq_shops.swipemenulistview.SwipeMenuItem;
import com.ixdatec.hq_shops.swipemenulistview.SwipeMenuListView;
import com.ixdatec.hq_shops.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.ixdatec.hq_shops.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the back, edit and batch-cancel views, and Handler.Callback so
 * parsed responses are applied in handleMessage.
 */
public class ShopConcernActivity extends BaseActivity
		implements OnClickListener, Handler.Callback {
	/**
	 * Current entries in display order. Full reloads and deletes replace the list wholesale, and
	 * paging appends to it. Entry i here matches flag i in adapter.getIsSelected().
	 */
	private List<ShopsInfo> shopsInfoArrayList=new ArrayList<ShopsInfo>();

	private PullToRefreshSwipeMenuListView listView;
	Handler handler = new Handler(this); // 通过回调在主线程更新UI
	
	/**
	 * Page number used by pull-up paging. It starts at 1, is incremented before getdata_1, is
	 * decremented again if that request fails, and is reset to 1 when a full reload is applied.
	 */
	private int offset=1;
	/**
	 * Set to 1 when the last response's goNext was anything but "false", and to 0 otherwise. It is
	 * left unchanged when goNext is absent. shuaxin reads it to allow or block pull-up.
	 */
	private int hasNextPage=0;
	private SwipeMenuCreator creator;
	/**
	 * Rebuilt on every full reload and whenever the list comes back empty; other updates go
	 * through updateListView on the existing instance.
	 */
	private ShopConcernAdapter adapter;
	private ImageView backimage;
	/**
	 * t_bianji's text is the edit-mode state: "编辑" means browsing and "完成" means edit mode with
	 * checkboxes and the batch-cancel action shown.
	 */
	private TextView t_bianji,cancel_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_concern);

		// initView must run first, because getdata's response handlers use listView, t_bianji and
		// the click listeners set up there.
		initView();
		getdata();
	}

	private void initView() {
		backimage = (ImageView) findViewById(R.id.backimage);
		t_bianji = (TextView) findViewById(R.id.t_bianji);
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
		cancel_action=(TextView)findViewById(R.id.cancel_action);
		cancel_action.setOnClickListener(this);
		backimage.setOnClickListener(this);
		t_bianji.setOnClickListener(this);
		/* listView 的上下拉刷新 */
		listView.setMode(Mode.BOTH);
		// step 1. create a MenuCreator
		creator = new SwipeMenuCreator() {
			// Adds a single item to each row's menu, which is why onMenuItemClick handles only
			// index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF5, 96,
								94)));
				// set item width
				deleteItem.setWidth(dp2px(63));

				// set item title
				deleteItem.setTitle(R.string.concern);
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		((SwipeMenuListView) listView.getRefreshableView())
				.setMenuCreator(creator);

		// step 2. listener item click event
		((SwipeMenuListView) listView.getRefreshableView())
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// Nothing is sent until the user confirms the dialog; cancelling leaves
						// the row as it is.
						switch (index) {
						case 0:
							MyDiaLog.getInstens().showCancelDiaLog(ShopConcernActivity.this, "确定取消关注选中商品？", new SelectInterface() {
								
								@Override
								public void confirm() {
									// Removes the swiped entry by its shop_love_id. The server's
									// reply carries the refreshed list, which then replaces the
									// local one.
									del_concern(shopsInfoArrayList.get(
											position));
								}
								
								@Override
								public void cancel() {
									
								}
							});
							break;
						}
						// false : close the menu; true : not close the menu
						return false;
					}
				});

		// set SwipeListener
		((SwipeMenuListView) listView.getRefreshableView())
				.setOnSwipeListener(new OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads page 1, and handleMessage case 1 resets paging.
				getdata();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// offset is bumped before the request so that getdata_1 asks for the next page;
				// its failure paths undo this.
				offset++;
				getdata_1();

			}
		});
		listView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In browse mode a tap opens the shop. position - 1 is the index into
				// shopsInfoArrayList, so the row at position 1 maps to the first entry.
				if(t_bianji.getText().equals("编辑")){
					Intent tel=new Intent(ShopConcernActivity.this,ShopActivity.class);
					tel.putExtra("shopId", shopsInfoArrayList.get(position-1).getShop_id());
					tel.putExtra("shop_type", shopsInfoArrayList.get(position-1).getShop_type());
					// Request code 1 makes onActivityResult reload the list when the shop screen
					// returns.
					startActivityForResult(tel,1);
					
				}else{
					// In edit mode a tap flips the row's checkbox and has the adapter update the
					// flag at the same index.
					CheckBox mCheckBox=(CheckBox)view.findViewById(R.id.checkbox);
					if (mCheckBox.isChecked()) {
						mCheckBox.setChecked(false);
					    
					} else {
						mCheckBox.setChecked(true);

					}
					adapter.updateCheckbox(position-1);
				}
			
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;


			// Toggles edit mode. Entering shows the batch-cancel action and turns swiping off so
			// taps select rows; leaving hides the action and turns swiping back on.
			case R.id.t_bianji:
				if(t_bianji.getText().toString().equals("编辑")){

					t_bianji.setText("完成");
					cancel_action.setVisibility(View.VISIBLE);
					((SwipeMenuListView) listView.getRefreshableView()).setIsSwipe(false);

				}else{
					t_bianji.setText("编辑");
					cancel_action.setVisibility(View.GONE);
					((SwipeMenuListView) listView.getRefreshableView()).setIsSwipe(true);

				}
				// The adapter is redrawn only when there are entries; with none, the batch-cancel
				// action stays hidden even in edit mode.
				if(shopsInfoArrayList.size()>0){
					adapter.updateView();
				}else{
					cancel_action.setVisibility(View.GONE);

				}

				break;
			case R.id.cancel_action:
				// Scans every selection flag; if none is set, the user gets a toast instead of a
				// confirmation dialog.
				boolean hasSelect=false;
				List<Boolean> r = adapter.getIsSelected();
				for (int i = 0; i < r.size(); i++) {
					if (r.get(i)) {
						hasSelect = true;
					}
				}
				if(!hasSelect){
					Toast.makeText(ShopConcernActivity.this,"请选择您要取消的商品",Toast.LENGTH_SHORT).show();
				}else{
					MyDiaLog.getInstens().showCancelDiaLog(ShopConcernActivity.this, "确定取消关注选中商品？", new SelectInterface() {

						@Override
						public void confirm() {
							// Builds one "&shop_love_id[]=" pair per selected row. For example,
							// flags [true, false, true] with love ids 7 and 9 give
							// "&shop_love_id[]=7&shop_love_id[]=9" and selectIdlist [0, 2].
							String id_params="";
							List<Integer> selectIdlist=new ArrayList<>();
							List<Boolean> r = adapter.getIsSelected();
							for (int i = 0; i < r.size(); i++) {
								if (r.get(i)) {
									int ccc = i;

									id_params = id_params + "&shop_love_id[]=" + shopsInfoArrayList.get(ccc).getShop_love_id();
									selectIdlist.add(ccc);
								}
							}
							cancel_concern(id_params,selectIdlist);
						}

						@Override
						public void cancel() {

						}
					});

				}
				break;
		}
	}

	/**
	 * Full reload: always requests page 1, discards the current list before sending, and rebuilds
	 * the list from lovelist. A non-empty result goes to handleMessage case 1. An empty one
	 * installs an empty view whose link opens the shops screen, and turns off both pull
	 * directions.
	 */
	public void getdata() {
		shopsInfoArrayList = new ArrayList<ShopsInfo>();
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		// The stored "cookie2" preference is turned into a map and passed with the request, as in
		// every request method here.
		Map<String, String> map_cookie=SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		String url = "https://api.shop.example//api/shop_love_new.json?action=select&page_number=1";
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
				"cfx", url, map_cookie, new VolleyRequest() {

					@Override
					protected void onMyResponse(String result) {
						try {
							JSONObject jo = new JSONObject(result);
							// 异常信息需根据接口返回信息进行判断 根据success的true和false判断返回状态为成功或者失败；

							String state = jo.getString("success");
							// success is compared as a string, so only the exact text "true"
							// counts. Otherwise the msg field, when present, is shown as a toast.
							if (state.equals("true")) {

								if (jo.has("lovelist")) {

									JSONArray ja = jo.getJSONArray("lovelist");
									if(jo.has("goNext")){
										if(jo.getString("goNext").equals("false")){
											hasNextPage=0;
										}else{
											hasNextPage=1;
										}
									}
									// Each entry is parsed in its own try, so one malformed entry
									// is skipped without losing the rest.
									for (int i = 0; i < ja.length(); i++) {

										try {
											ShopsInfo shopsInfo = new ShopsInfo();
											JSONObject jb = ja.getJSONObject(i);
											if (jb.has("img_url")) {
												shopsInfo.setImg_url(jb
														.getString("img_url"));
											}
											if (jb.has("price")) {
												shopsInfo.setPrice(jb
														.getString("price"));
											}
											if (jb.has("description")) {
												shopsInfo.setDescription(jb
														.getString("description"));
											}
											// Accepts either key, preferring shopId; with neither
											// key, shop_id stays unset on the entry.
											if(jb.has("shopId")){
												shopsInfo.setShop_id(jb.getString("shopId"));
											}else if(jb.has("shop_id")){
												shopsInfo.setShop_id(jb.getString("shop_id"));
											}
											if (jb.has("shop_name")) {
												shopsInfo.setFull_name(jb
														.getString("shop_name"));
											}
											if (jb.has("shop_type")) {
												shopsInfo.setShop_type(jb
														.getString("shop_type"));
											}
											if (jb.has("shop_love_id")) {
												shopsInfo.setShop_love_id(jb
														.getString("shop_love_id"));
											}
											shopsInfoArrayList.add(shopsInfo);
										} catch (Exception e) {

											e.printStackTrace();
										}
									}

									if (shopsInfoArrayList != null
											&& shopsInfoArrayList.size() != 0) {
										Message message = new Message();
										message.what = 1;
										message.obj = shopsInfoArrayList;
										handler.sendMessage(message);
									} else {
										UIHelper.hideDialogForLoading();
										listView.onRefreshComplete();
										adapter =new ShopConcernAdapter();
										// The empty view reuses the row layout; its qubaoming text
										// acts as the link, and request code 1 reloads this list
										// on return.
										View emptyView = LayoutInflater.from(ShopConcernActivity.this).inflate(R.layout.myconcern_item,null);
										TextView textView = (TextView) emptyView.findViewById(R.id.qubaoming);
										textView.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent2 = new Intent(ShopConcernActivity.this,New_HQShopsActivity.class);

												// 启动该activity
												startActivityForResult(intent2,1);
											}
										});
										listView.setEmptyView(emptyView);
										listView.setAdapter(adapter);
										// DISABLED turns off both pulls; a later non-empty reload
										// restores them through shuaxin.
										listView.setMode(Mode.DISABLED);
									}
								}
							} else {
								UIHelper.hideDialogForLoading();
								if (jo.has("msg")) {

									Toast.makeText(ShopConcernActivity.this,
											jo.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}

							}

						} catch (Exception e) {

							// Parse failures hide the loading dialog and stop the refresh spinner
							// so the list is not left in a loading state.
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							listView.onRefreshComplete();

						}

					}

					@Override
					protected void onMyErrorResponse(VolleyError volleyError) {
						UIHelper.hideDialogForLoading();
						listView.onRefreshComplete();
					}
				});
	}
	/**
	 * Fetches page offset and appends its entries to the existing list and to the adapter's flags.
	 * It relies on adapter having been created by an earlier load.
	 */
	public void getdata_1() {
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		Map<String, String> map_cookie=SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		String url = "https://api.shop.example//api/shop_love_new.json?action=select&page_number="+offset;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
				"cfx", url, map_cookie, new VolleyRequest() {

					@Override
					protected void onMyResponse(String result) {
						try {
							JSONObject jo = new JSONObject(result);
							// 异常信息需根据接口返回信息进行判断 根据success的true和false判断返回状态为成功或者失败；

							String state = jo.getString("success");
							if (state.equals("true")) {

								if (jo.has("lovelist")) {

									JSONArray ja = jo.getJSONArray("lovelist");
									if(jo.has("goNext")){
										if(jo.getString("goNext").equals("false")){
											hasNextPage=0;
										}else{
											hasNextPage=1;
										}
									}
									for (int i = 0; i < ja.length(); i++) {

										try {
											ShopsInfo shopsInfo = new ShopsInfo();
											JSONObject jb = ja.getJSONObject(i);
											if (jb.has("img_url")) {
												shopsInfo.setImg_url(jb
														.getString("img_url"));
											}
											if (jb.has("price")) {
												shopsInfo.setPrice(jb
														.getString("price"));
											}
											if (jb.has("description")) {
												shopsInfo.setDescription(jb
														.getString("description"));
											}
											// Unlike getdata, an entry with neither shopId nor
											// shop_id makes getString throw, so that entry is
											// skipped by the inner catch.
											shopsInfo.setShop_id(jb.has("shopId") ? jb.getString("shopId") : jb
													.getString("shop_id"));
											if (jb.has("shop_name")) {
												shopsInfo.setFull_name(jb
														.getString("shop_name"));
											}
											if (jb.has("shop_type")) {
												shopsInfo.setShop_type(jb
														.getString("shop_type"));
											}
											if (jb.has("shop_love_id")) {
												shopsInfo.setShop_love_id(jb
														.getString("shop_love_id"));
											}
											// The flag is added in the same try as the entry, just
											// before it, so an entry that fails to parse adds
											// neither and the two lists stay aligned.
											adapter.getIsSelected().add(false);
											shopsInfoArrayList.add(shopsInfo);

										} catch (Exception e) {

											e.printStackTrace();

										}
									}

									// The whole accumulated list, not just the new page, is sent
									// with code 2.
									if (shopsInfoArrayList != null
											&& shopsInfoArrayList.size() != 0) {
										Message message = new Message();
										message.what = 2;
										message.obj = shopsInfoArrayList;
										handler.sendMessage(message);
									} else {
										UIHelper.hideDialogForLoading();

									}
								}
							} else {
								UIHelper.hideDialogForLoading();
								if (jo.has("msg")) {

									Toast.makeText(ShopConcernActivity.this,
											jo.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}

							}

						} catch (Exception e) {

							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							listView.onRefreshComplete();
							// Undoes the increment made before the request, so the next pull-up
							// asks for the same page again.
							offset--;

						}

					}

					@Override
					protected void onMyErrorResponse(VolleyError volleyError) {
						UIHelper.hideDialogForLoading();
						listView.onRefreshComplete();
						offset--;

					}
				});
	}
	/**
	 * Sends a batch delete for the pairs in id_params, which already begin with '&'. On success,
	 * the reply's lovelist replaces the local list and every selection flag is rebuilt as false. A
	 * non-empty result goes to case 4, which also leaves edit mode. An empty one shows the empty
	 * view and resets the edit controls directly.
	 */
	private void cancel_concern(String id_params, final List<Integer> selectIdlist) {
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		Map<String,String> map_cookie=SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		String url="https://api.shop.example//api/shop_love_new.json?action=delete"+id_params;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cfx",url,map_cookie,new VolleyRequest() {
			@Override
			protected void onMyResponse(String s) {
				try {
					JSONObject jo=new JSONObject(s);
					if (jo.has("success")){
						String state=jo.getString("success");
						if (state.equals("true")){
							// Flags are cleared before parsing and re-added per entry so their
							// count follows the new list.
							adapter.getIsSelected().clear();
							shopsInfoArrayList=new ArrayList<ShopsInfo>();
							if (jo.has("lovelist")){

								JSONArray ja=jo.getJSONArray("lovelist");
								if(jo.has("goNext")){
									if(jo.getString("goNext").equals("false")){
										hasNextPage=0;
									}else{
										hasNextPage=1;
									}
								}
								for (int i=0;i<ja.length();i++){
									try {
										ShopsInfo shopsInfo=new ShopsInfo();
										JSONObject jb=ja.getJSONObject(i);
										if (jb.has("img_url")) {
											shopsInfo.setImg_url(jb
													.getString("img_url"));
										}
										if (jb.has("price")) {
											shopsInfo.setPrice(jb
													.getString("price"));
										}
										if (jb.has("description")) {
											shopsInfo.setDescription(jb
													.getString("description"));
										}
										shopsInfo.setShop_id(jb.has("shopId") ? jb.getString("shopId") : jb
												.getString("shop_id"));
										if (jb.has("shop_name")) {
											shopsInfo.setFull_name(jb
													.getString("shop_name"));
										}
										if (jb.has("shop_type")) {
											shopsInfo.setShop_type(jb
													.getString("shop_type"));
										}
										if (jb.has("shop_love_id")) {
											shopsInfo.setShop_love_id(jb
													.getString("shop_love_id"));
										}
										adapter.getIsSelected().add(i,false);
										shopsInfoArrayList.add(shopsInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (shopsInfoArrayList != null
										&& shopsInfoArrayList.size() != 0) {
									Message message = new Message();
									message.what = 4;
									message.obj = shopsInfoArrayList;
									handler.sendMessage(message);

								} else {
									UIHelper.hideDialogForLoading();
									adapter =new ShopConcernAdapter();
									View emptyView = LayoutInflater.from(ShopConcernActivity.this).inflate(R.layout.myconcern_item,null);
									TextView textView = (TextView) emptyView.findViewById(R.id.qubaoming);
									textView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent2 = new Intent(ShopConcernActivity.this,New_HQShopsActivity.class);

											// 启动该activity
											startActivityForResult(intent2,1);
										}
									});
									listView.setEmptyView(emptyView);
									listView.setAdapter(adapter);
									listView.setMode(Mode.DISABLED);

									// With nothing left, edit mode is exited here by restoring the
									// button text and hiding the batch action.
									t_bianji.setText("编辑");
									cancel_action.setVisibility(View.GONE);
								}
							}

						}else{
							UIHelper.hideDialogForLoading();
							if (jo.has("msg")) {

								Toast.makeText(ShopConcernActivity.this,
										jo.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						}


					}

				} catch (Exception e) {
					e.printStackTrace();
					listView.onRefreshComplete();
				}


			}

			@Override
			protected void onMyErrorResponse(VolleyError volleyError) {
				UIHelper.hideDialogForLoading();
				listView.onRefreshComplete();
			}
		});
	}

//	网络请求
	private void del_concern(ShopsInfo info){
		// Deletes one entry by its shop_love_id and handles the reply as cancel_concern does,
		// except that a non-empty result goes to case 3, which leaves the current mode unchanged.
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		Map<String,String> map_cookie=SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		String url="https://api.shop.example//api/shop_love_new.json?action=delete&shop_love_id[]="+info.getShop_love_id();
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"cfx",url,map_cookie,new VolleyRequest() {
			@Override
			protected void onMyResponse(String s) {
				try {
					JSONObject jo=new JSONObject(s);
					if (jo.has("success")){
						String state=jo.getString("success");
						if (state.equals("true")){

							shopsInfoArrayList=new ArrayList<ShopsInfo>();
							adapter.getIsSelected().clear();
							if (jo.has("lovelist")){

								JSONArray ja=jo.getJSONArray("lovelist");
								if(jo.has("goNext")){
									if(jo.getString("goNext").equals("false")){
										hasNextPage=0;
									}else{
										hasNextPage=1;
									}
								}
								for (int i=0;i<ja.length();i++){
									try {
										ShopsInfo shopsInfo=new ShopsInfo();
										JSONObject jb=ja.getJSONObject(i);
										if (jb.has("img_url")) {
											shopsInfo.setImg_url(jb
													.getString("img_url"));
										}
										if (jb.has("price")) {
											shopsInfo.setPrice(jb
													.getString("price"));
										}
										if (jb.has("description")) {
											shopsInfo.setDescription(jb
													.getString("description"));
										}
										shopsInfo.setShop_id(jb.has("shopId") ? jb.getString("shopId") : jb
												.getString("shop_id"));
										if (jb.has("shop_name")) {
											shopsInfo.setFull_name(jb
													.getString("shop_name"));
										}
										if (jb.has("shop_type")) {
											shopsInfo.setShop_type(jb
													.getString("shop_type"));
										}
										if (jb.has("shop_love_id")) {
											shopsInfo.setShop_love_id(jb
													.getString("shop_love_id"));
										}
										adapter.getIsSelected().add(i,false);
										shopsInfoArrayList.add(shopsInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (shopsInfoArrayList != null
										&& shopsInfoArrayList.size() != 0) {
									Message message = new Message();
									message.what = 3;
									message.obj = shopsInfoArrayList;
									handler.sendMessage(message);

								} else {
									UIHelper.hideDialogForLoading();
									adapter =new ShopConcernAdapter();
									View emptyView = LayoutInflater.from(ShopConcernActivity.this).inflate(R.layout.myconcern_item,null);
									TextView textView = (TextView) emptyView.findViewById(R.id.qubaoming);
									textView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent2 = new Intent(ShopConcernActivity.this,New_HQShopsActivity.class);
											// 启动该activity
											startActivityForResult(intent2,1);
										}
									});
									listView.setEmptyView(emptyView);
									listView.setAdapter(adapter);
									listView.setMode(Mode.DISABLED);

									t_bianji.setText("编辑");
									cancel_action.setVisibility(View.GONE);
								}
							}

						}else{
							UIHelper.hideDialogForLoading();
							if (jo.has("msg")) {

								Toast.makeText(ShopConcernActivity.this,
										jo.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						}


					}

				} catch (Exception e) {
					e.printStackTrace();
					listView.onRefreshComplete();
				}

			}
			@Override
			protected void onMyErrorResponse(VolleyError volleyError) {
				UIHelper.hideDialogForLoading();
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * Applies a posted result by its code. Code 1 is a full reload: it gets a new adapter and
	 * resets offset. Code 2 is an appended page and code 3 a single delete. Code 4 is a batch
	 * delete and also leaves edit mode. Every case ends with shuaxin so pull-up matches
	 * hasNextPage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			offset=1;
			UIHelper.hideDialogForLoading();
			// Adopts the posted list as the current one, so later index lookups use the same
			// entries the new adapter shows.
			shopsInfoArrayList=  (List<ShopsInfo>) msg.obj;
			adapter=new ShopConcernAdapter(shopsInfoArrayList,ShopConcernActivity.this);
			listView.setAdapter(adapter);
			listView.onRefreshComplete();
			shuaxin();

			break;
		case 2:
			UIHelper.hideDialogForLoading();
			List<ShopsInfo> list = (List<ShopsInfo>) msg.obj;
			adapter.updateListView(list);
			listView.onRefreshComplete();
			shuaxin();
			break;
		case 3:
			UIHelper.hideDialogForLoading();
			List<ShopsInfo> list3 = (List<ShopsInfo>) msg.obj;
			adapter.updateListView(list3);
			shuaxin();
			break;
		case 4:
			UIHelper.hideDialogForLoading();
			List<ShopsInfo> list4 = (List<ShopsInfo>) msg.obj;
			adapter.updateListView(list4);
			shuaxin();
			t_bianji.setText("编辑");
			cancel_action.setVisibility(View.GONE);
			((SwipeMenuListView) listView.getRefreshableView()).setIsSwipe(true);
			// The row redraw is skipped when no entries remain.
			if(shopsInfoArrayList.size()>0){
				adapter.updateView();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; this activity's
		// Handler does not override it.
		return false;
	}

	/**
	 * Converts dp to pixels with the screen density and truncates; for example, 63 dp at density
	 * 2.0 gives 126 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	/**
	 * Pull-down stays available; pull-up is offered only while the server reported another page.
	 */
	private void shuaxin(){
		if(hasNextPage==0) {
			listView.setMode(Mode.PULL_FROM_START);
		}else {
			listView.setMode(Mode.BOTH);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The shop screen and the empty-view link both start with request code 1, so returning
		// from either reloads page 1 whatever the result code.
		switch (requestCode) {
		case 1:
			getdata();
			break;

		default:
			break;
		}
	}

}
