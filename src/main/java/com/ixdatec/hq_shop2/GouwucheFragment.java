/*
 * Shows the cart as a swipe-to-delete list fetched from the cart list endpoint each time the page
 * becomes visible to the user and whenever a refresh broadcast arrives. Selection, edit mode and
 * checkout all read and change the adapter's mListData. initData rebuilds that list, keeps the
 * cart ids that were ticked before the reload and adds their prices into the static totalPrice.
 * Single delete, batch delete, move and quantity edit each send a request with the stored cookie.
 * On success each one broadcasts the refresh action, and this fragment's own receiver turns that
 * broadcast back into initData.
 */
package com.ixdatec.hq_shop2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车Fragment
 */
@SuppressLint("ValidFragment")
public class GouwucheFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host activity from the constructor. It is used to register and unregister the receiver, send
	 * broadcasts and show toasts, so it must be set before onCreateView runs.
	 */
	private Activity activity;
	private SwipeMenuListView mListView;
	private GouWuCheAdapter mListAdapter;
	// 编辑按钮
	private TextView bianji, wanchen;
	// 编辑模式
	private boolean isBatchModel;
	private CheckBox quanxuan;
	/**
	 * Static, so every instance shares it. initData resets it to 0 and then adds price × count for
	 * each item that is ticked again after the reload, e.g. 12.5 × 2 plus 3 × 1 gives 28.0.
	 */
	public static double totalPrice;
	float price;
	private TextView heji, gouwu_qujiesuan;// 合计，去结算
	private LinearLayout bianji_ll; // 编辑模式底部布局
	private RelativeLayout jiesuan_ll;
	private TextView gouwu_yidong, gouwu_shanchu;// 底部按钮，移动到，删除
	private ImageView backimage;// 返回按钮
	private int[] canshu = new int[3];

	public GouwucheFragment(Activity activity) {
		this.activity = activity;
	}
	/**
	 * Set by setUserVisibleHint; the receiver reloads the cart only while this is true.
	 */
	private boolean isVisible;
	/**
	 * Rebuilt on every checkout click and passed to the order screen.
	 */
	private ArrayList<ShopOrderInfo> orderList;
	/**
	 * Scratch holder reused for each item while the checkout list is built.
	 */
	private ShopOrderInfo orderInfo;
	private ImageView mZanwu;
	private ImageView mQuguan;
	private LinearLayout ll_quguang;

	// 已勾选商品的购物车id
	private ArrayList<String> isChecks = new ArrayList<String>();
	/**
	 * Registered at most once in onCreateView and unregistered in onDestroy.
	 */
	private GouWuBroadcastReceiver gouWuBroadcastReceiver;// 接收刷新购物车的广播

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mActivityView = inflater.inflate(R.layout.gouwuche_fragment,
				container, false);
		initView(mActivityView);
		// The receiver outlives the view, so the null check stops a second registration when the
		// view is created again for the same instance.
		if (gouWuBroadcastReceiver == null) {
			gouWuBroadcastReceiver = new GouWuBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("刷新购物车");// 添加一个值
			// The same action string is sent by del_goods, move, allDetele and modifyData after a
			// successful request.
			activity.registerReceiver(gouWuBroadcastReceiver, intentFilter);
		}
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						activity);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(150);
				// The menu has only this one item, so the click handler ignores the item index.
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.parseColor("#ffffff"));

				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// The row is deleted only if the user confirms; cancel does nothing.
				MyDiaLog.getInstens().showCancelDiaLog(getActivity(),
						"确定要删除这个商品吗?", new SelectInterface() {
							@Override
							public void confirm() {
								del_goods(position);
							}

							@Override
							public void cancel() {
							}
						});

				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Status 1 marks an expired item; tapping it only shows a toast.
				if (mListAdapter.mListData.get(position).getStatus() == 1) {
					Toast.makeText(activity, "该商品已过期", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		return mActivityView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The cart is fetched again each time the page becomes visible, while a hidden page only
		// clears isVisible so broadcasts don't reload it.
		if (getUserVisibleHint()) {
			isVisible = true;
			initData();
		} else {
			isVisible = false;
		}
	}

	private void initData() {
		UIHelper.showDialogForLoading(activity, "", true);
		// Cleared before the request, because the response callback adds into it.
		totalPrice=0;
		if (mListAdapter != null) {
			mListAdapter.mNumber=0;
			// Ticked items are remembered by cart id, counting only status-0 items and skipping
			// duplicates, so the ticks survive the reload; ids the server no longer returns simply
			// drop out.
			isChecks = new ArrayList<String>();
			for (Goods goods:mListAdapter.mListData) {
				if (goods.isChoose() && !isChecks.contains(goods.getCart_id())
						 && goods.getStatus()==0) {
					isChecks.add(goods.getCart_id());
				}
			}
		}
		String s = "https://api.shop.example//api/cart/list.json";
		// The stored cookie string is turned into a header map; every request in this class builds
		// it the same way.
		Map<String,String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", s, cookie, new  VolleyRequest() {
			
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The list is rebuilt only when success is true and data is present; otherwise
					// the current rows stay and only the loading dialog is hidden.
					if (jsonObject.getBoolean("success")&&jsonObject.has("data")) {
						ArrayList<Goods> list = new ArrayList<Goods>();
						JSONArray datas = jsonObject.getJSONArray("data");
						for (int i = 0; i < datas.length(); i++) {
							Goods goods = new Goods();
							JSONObject data = datas.getJSONObject(i);
							// Missing fields fall back to defaults: a placeholder title, price
							// "0", count 1 and status 0, which makes the item selectable.
							if (data.has("product_full_name")) {
								goods.setTitle(data.getString("product_full_name"));
							}else {
								goods.setTitle("暂无商品名称");
							}
							if (data.has("new_price")) {
								goods.setMoney(data.getString("new_price"));
							}else {
								goods.setMoney("0");
							}
							if (data.has("product_num")) {
								goods.setGeshu(data.getInt("product_num"));
							}else {
								goods.setGeshu(1);
							}
							if (data.has("classify_img")) {
								goods.setImg(data.getString("classify_img"));
							}
							if (data.has("status")) {
								goods.setStatus(data.getInt("status"));
							}else {
								goods.setStatus(0);
							}
							if (data.has("classify_name")) {
								goods.setNeirong(data.getString("classify_name"));
							}
							if (data.has("product_ntext")) {
								goods.setJianjie(data.getString("product_ntext"));
							}
							
							if (data.has("cart_id")) {
								goods.setCart_id(data.getString("cart_id"));
							}
							if (data.has("classify_id")) {
								goods.setClassify_id(data.getString("classify_id"));
							}
							if (data.has("product_id")) {
								goods.setProduct_id(data.getString("product_id"));
							}
							// Example: a re-ticked cart id with new_price "12.50" and product_num
							// 2 adds 25.0. A price that is not a number throws here, and the catch
							// below leaves the list as it was.
							if (isChecks.contains(goods.getCart_id())) {
								totalPrice +=
										Double.parseDouble(goods.getMoney())*goods. getGeshu();
								goods.setChoose(true);
							} else {
								goods.setChoose(false);
							}
							list.add(goods);
						}
						
						heji.setText("¥"+ Tools.price_df.format(totalPrice));
						// An empty cart leaves edit mode, hides the list and both bottom bars, and
						// shows the empty-state layout.
						if (list==null||list.size()==0) {
							bianji.setText("编辑");
							isBatchModel = false;
							heji.setVisibility(View.VISIBLE);
							mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
							if (mListAdapter != null) {
								mListAdapter.showBianji(0);
							}
							bianji.setTextColor(Color.LTGRAY);
							heji.setText("¥0.0");
							mListView.setVisibility(View.GONE);
							ll_quguang.setVisibility(View.VISIBLE);
							jiesuan_ll.setVisibility(View.GONE);
							bianji_ll.setVisibility(View.GONE);
						}else {
							mListView.setVisibility(View.VISIBLE);
							bianji.setTextColor(getResources().getColor(
									R.color.zhifu_quxiao));
							ll_quguang.setVisibility(View.GONE);
							// The checkout bar replaces the edit bar only when not in edit mode,
							// so a reload during editing keeps the edit bar.
							if (bianji.getText().toString().equals("编辑")) {
								ll_quguang.setVisibility(View.GONE);
								jiesuan_ll.setVisibility(View.VISIBLE);
								bianji_ll.setVisibility(View.GONE);
							}
						}
						// The adapter is created once with references to select-all, the total,
						// the edit label and the checkout button; later loads only swap its data
						// through updataList.
						if (mListAdapter == null) {
							mListAdapter = new GouWuCheAdapter(list,
									activity, quanxuan, heji, bianji,
									gouwu_qujiesuan);
							mListView.setAdapter(mListAdapter);
						} else {
							mListAdapter.updataList(list);
						}
					}
					// The loading dialog is hidden on success, on a parse error and on a network
					// error alike.
					UIHelper.hideDialogForLoading();
				} catch (Exception e) {
					UIHelper.hideDialogForLoading();
					e.printStackTrace();
				}
				
			}
			
			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
			}
		});

	}

	/**
	 * Deletes the cart id of the swiped row. The row is not removed locally; it disappears when
	 * the broadcast triggers a reload.
	 */
	private void del_goods(int position) {
		String s = "https://api.shop.example//api/cart/delete.json?cartId="+mListAdapter.mListData.get(position).getCart_id();
		Map<String,String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", s, cookie, new  VolleyRequest() {
			
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getBoolean("success")) {
						Intent intent = new Intent("刷新购物车");
						activity.sendBroadcast(intent);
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
	/**
	 * 拼接选中商品的购物车id，以逗号分隔
	 */
	public String deleteAll() {
		// Ticked rows are collected whatever their status, unlike checkout. Example: ticked ids 3,
		// 8 and 11 give "3,8,11", and no ticked rows give an empty string.
		String s = "";
		ArrayList<String> mIds = new ArrayList<String>();
		for (int i = 0; i < mListAdapter.mListData.size(); i++) {
			Goods goods= mListAdapter.mListData.get(i);
			if (goods.isChoose()) {
				mIds.add(goods.getCart_id());
			}
		}
		for (int i = 0; i < mIds.size(); i++) {
			if (i == mIds.size() - 1) {
				s += mIds.get(i);
			} else {
				s += mIds.get(i) + ",";
			}
		}
		return s;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Looks up the views and wires clicks to onClick. The back button shows only when the host
	 * intent carries isShop true.
	 */
	private void initView(View mActivityView) {
		mListView = (SwipeMenuListView) mActivityView
				.findViewById(R.id.msg_listview);
		bianji = (TextView) mActivityView.findViewById(R.id.txt_bianji);
		bianji.setOnClickListener(this);
		wanchen = (TextView) mActivityView.findViewById(R.id.txt_wanchen);
		wanchen.setOnClickListener(this);
		bianji_ll = (LinearLayout) mActivityView.findViewById(R.id.bianji_ll);
		jiesuan_ll = (RelativeLayout) mActivityView
				.findViewById(R.id.jiesuan_ll);
		heji = (TextView) mActivityView.findViewById(R.id.gouwu_heji);
		quanxuan = (CheckBox) mActivityView.findViewById(R.id.quanxuan);
		quanxuan.setOnClickListener(this);
		gouwu_yidong = (TextView) mActivityView.findViewById(R.id.gouwu_yidong);
		gouwu_yidong.setOnClickListener(this);
		gouwu_shanchu = (TextView) mActivityView
				.findViewById(R.id.gouwu_shanchu);
		gouwu_shanchu.setOnClickListener(this);
		gouwu_qujiesuan = (TextView) mActivityView
				.findViewById(R.id.gouwu_qujiesuan);
		gouwu_qujiesuan.setOnClickListener(this);
		backimage = (ImageView) mActivityView.findViewById(R.id.backimage);
		backimage.setOnClickListener(this);
		if (!getActivity().getIntent().getBooleanExtra("isShop", false)) {
			backimage.setVisibility(View.GONE);
		} else {
			backimage.setVisibility(View.VISIBLE);
		}
		mZanwu = (ImageView) mActivityView.findViewById(R.id.gouwu_zanwu);
		mQuguan = (ImageView) mActivityView.findViewById(R.id.gouwu_go);
		mQuguan.setOnClickListener(this);
		ll_quguang = (LinearLayout) mActivityView
				.findViewById(R.id.ll_quguang);
	}

	/**
	 * Only status-0 items take the new state; expired items keep their tick as it was.
	 */
	void selectAll(boolean isChecked) {
		List<Goods> list = mListAdapter.mListData;
		Iterator<Goods> iterator = list.iterator();
		while (iterator.hasNext()) {
			Goods goods = iterator.next();
			if (goods.getStatus()==0) {
				goods.setChoose(isChecked);
			}
		}
		mListAdapter.updataList(list);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.backimage:
			// Resets the adapter's state before the activity closes.
			if (mListAdapter != null) {
				mListAdapter.mNumber=0;
				mListAdapter.showBianji(0);
			}
			activity.finish();
			break;
		// 点击编辑
		case R.id.txt_bianji:
			// The edit toggle is ignored while the cart is empty or not yet loaded.
			if (mListAdapter != null && mListAdapter.mListData != null
					&& mListAdapter.mListData.size() > 0) {
				isBatchModel = !isBatchModel;
				if (isBatchModel) {
					// 编辑模式
					bianji_ll.setVisibility(View.VISIBLE);
					// 显示完成按钮
					bianji.setText("完成");
					heji.setVisibility(View.GONE);
					mListAdapter.showBianji(1);
					mListView.setSwipeDirection(0);
					mListAdapter.notifyDataSetChanged();
				} else {
					bianji_ll.setVisibility(View.GONE);
					heji.setVisibility(View.VISIBLE);
					// Leaving edit mode sends every row's quantity and price to the server; on
					// success the broadcast reloads the list.
					modifyData();
					mListAdapter.showBianji(0);
					mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
					bianji.setText("编辑");
					mListAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.gouwu_go:
			if (mListAdapter != null) {
				mListAdapter.showBianji(0);
			}
			// When opened from a shop page with isShop true, a new New_HQShopsActivity is started.
			// Otherwise the host is cast to New_HQShopsActivity and switched to page 0, so the
			// host must be that class.
			if (activity.getIntent().getBooleanExtra("isShop", false)) {
				Intent intent = new Intent(activity.getBaseContext(),
						New_HQShopsActivity.class);
				intent.putExtra("isShop", false);
				startActivity(intent);
			} else {
				((New_HQShopsActivity) activity).setSelect(0);
			}

			break;
		// 点击全选
		case R.id.quanxuan:
			selectAll(quanxuan.isChecked());
			break;
		// 去结算
		case R.id.gouwu_qujiesuan:
			if (mListAdapter != null && mListAdapter.mListData.size() != 0) {
				orderList = new ArrayList<ShopOrderInfo>();
				// Both branches pick the same rows, those that are ticked and have status 0; they
				// differ only in how they read each row.
				if (quanxuan.isChecked()) {
					for (int i = 0; i < mListAdapter.mListData.size(); i++) {
						Goods goods = mListAdapter.mListData.get(i);
							if (goods.getStatus()==0&&goods.isChoose()) {
								orderInfo = new ShopOrderInfo();
								orderInfo.setCartId(mListAdapter.mListData.get(i).getCart_id() + "");
								orderInfo.setShopId(mListAdapter.mListData.get(i).getProduct_id());
								orderInfo.setClassifyId(mListAdapter.mListData.get(i).getClassify_id()+ "");
								orderInfo.setQuantity(mListAdapter.mListData.get(i).getGeshu() + "");
								orderInfo.setPrice(Tools.price_df.format(
										Double.parseDouble(mListAdapter.mListData.get(i).getMoney())));
								
								orderInfo.setClassifyImg(mListAdapter.mListData.get(i).getImg());
								orderInfo.setFullName(mListAdapter.mListData.get(i).getTitle());
								orderInfo.setDescription(mListAdapter.mListData.get(i).getJianjie());
								orderList.add(orderInfo);
							}
					}
				} else {
					for (int i = 0; i < mListAdapter.mListData.size(); i++) {
						// An object is made for every row, but only ticked, valid rows are added.
						orderInfo = new ShopOrderInfo();
						Goods goods = mListAdapter.mListData.get(i);
						goods.isChoose();
						if (goods.isChoose()&&goods.getStatus()==0) {
							orderInfo.setCartId(goods.getCart_id() + "");
							orderInfo.setShopId(goods.getProduct_id());
							orderInfo.setClassifyId(goods.getClassify_id() + "");
							orderInfo.setQuantity(goods.getGeshu() + "");
							orderInfo.setPrice(Tools.price_df.format(
									Double.parseDouble(goods.getMoney())));
							orderInfo.setClassifyImg(goods
							.getImg());
							orderInfo.setFullName(goods.getTitle());
							orderInfo.setDescription(goods.getJianjie());
							orderList.add(orderInfo);
						}
					}
				}
                // With nothing picked the order screen is not opened; a toast asks the user to
                // choose goods.
                if (orderList.size()>0) {
                	Intent intent111 = new Intent(activity,ShopOrderActivity.class);
    				// The list travels as a Serializable extra, so ShopOrderInfo must be
    				// serializable.
    				intent111.putExtra("list", orderList);//Serializable序列化对象传递list
    				startActivity(intent111);
				}else {
					ToastUtils.showToast(activity, "您还没有选择商品");
				}
				
			}

			break;
		// 移动到
		case R.id.gouwu_yidong:
			move();
			break;

		// 删除
		case R.id.gouwu_shanchu:
			// After confirmation every ticked row is deleted in one request, using the ids from
			// deleteAll.
			MyDiaLog.getInstens().showCancelDiaLog(getActivity(),
					"确定要删除这个商品吗?", new SelectInterface() {
						@Override
						public void confirm() {
							allDetele();
						}

						@Override
						public void cancel() {
						}
					});

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled result reloads the cart and clears select-all and the shown total.
		if (resultCode == Activity.RESULT_CANCELED) {
			mListAdapter.mNumber=0;
			initData();
			quanxuan.setChecked(false);
			heji.setText("¥0.0");

		}
	}

	private class GouWuBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("刷新购物车")) {
				System.out.println("购物车收到刷新广播");
				// A broadcast that arrives while the page is hidden is ignored; the next
				// setUserVisibleHint(true) reloads the cart anyway.
				if (isVisible) {
					initData();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Paired with the one registration in onCreateView.
		activity.unregisterReceiver(gouWuBroadcastReceiver);
		super.onDestroy();
	}

	// 移动选中商品到关注
	private void move() {
		// Sends every ticked cart id as one comma-separated value. On success it shows the
		// server's msg and broadcasts the refresh action.
		String s = "https://api.shop.example//api/cart/goFocus.json?cartId="+deleteAll();
		Map<String,String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", s, cookie, new  VolleyRequest() {
			
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getBoolean("success")) {
						ToastUtils.showToast(getActivity(), jsonObject.getString("msg"));
						Intent intent = new Intent("刷新购物车");
						activity.sendBroadcast(intent);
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

	// 删除选中的数据
	private void allDetele() {
		String s = "https://api.shop.example//api/cart/delete.json?cartId="+deleteAll();
		Map<String,String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "kzw", s, cookie, new  VolleyRequest() {
			
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getBoolean("success")) {
						Intent intent = new Intent("刷新购物车");
						activity.sendBroadcast(intent);
						// Shows the edit bar again after a batch delete; the reload that follows
						// decides the final layout.
						bianji_ll.setVisibility(View.VISIBLE);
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
	
	/**
	 * Last payload serialized by modifyData.
	 */
	private String json;
	
	// 提交修改后的商品数量与价格
	private void modifyData() {
		try {
			// One map per row, ticked or not, with keys cartId, classifyId, quantity and price.
			// Quantity is an int and price a string, so a row serializes like quantity 3 and price
			// "12.50" inside a JSON array.
			List<Map<String, Object>> mapList = new ArrayList<Map<String,Object>>();
			for (int i = 0; i < mListAdapter.mListData.size(); i++) {
				Map<String, Object> map = new ArrayMap<>();
				map.put("cartId", mListAdapter.mListData.get(i).getCart_id());
				map.put("classifyId", mListAdapter.mListData.get(i).getClassify_id());
				map.put("quantity", mListAdapter.mListData.get(i).getGeshu());
				map.put("price", mListAdapter.mListData.get(i).getMoney());
				mapList.add(map);
			}
			ObjectMapper mapper = new ObjectMapper();
			json = mapper.writeValueAsString(mapList);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(activity, "1111");
			// If serialization fails, a toast is shown and no request is sent.
			return;
		}
		
		String s =  "https://api.shop.example//api/cart/edit.json";
		Map<String, String> params = new ArrayMap<>();
		params.put("json", json);
		Map<String,String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		// The JSON array is POSTed as the form parameter json together with the cookie.
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "kzw", s, params, cookie, new  VolleyRequest() {
			
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getBoolean("success")) {
						Intent intent = new Intent("刷新购物车");
						activity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			protected void onMyErrorResponse(VolleyError error) {
				// A network failure only shows a toast; the list is not reloaded.
				ToastUtils.showToast(activity, "网络请求失败");
			}
		});

	}


}
