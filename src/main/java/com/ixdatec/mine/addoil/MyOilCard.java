/*
 * Shows the user's oil card and three tabs of its orders, loaded from the server in pages.
 * onResume and pull-to-refresh call initData, which asks for offset 0. Its answer picks the card
 * or no-card layout and goes to mHandler as message 0, which rebuilds the card and all three
 * lists, or message 2, which shows an empty list and hides the tabs. Load-more calls initLoad,
 * which asks for the next page of the current tab and hands it to message 1 to append. orderType
 * ties these together: 1 means list1 (tv_pay), 2 means list (tv_complete) and 3 means list2
 * (tv_cancel), and the tab methods, the handler and the item click all switch on it.
 */
package com.ixdatec.mine.addoil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.OilInfo;
import com.ixdatec.mine.order.orderdetail.OilOrder;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @remark 我的油卡
 * **/
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MyOilCard extends Activity implements
		View.OnClickListener {
	private LayoutInflater inflater;
	private ImageView backimage;
	private LinearLayout chongzhi, la_dao, linearLayout6, la_jin;
	/**
	 * Set from the card response in message 0; onClick reads it to refuse iv_replace while it is
	 * 1.
	 */
	private int status = 0;// 0代表正常，1表示冻结
	private ImageView iv_replace, iv_topup,oil_img,img_card;
	private PullableListView lv_oil;
	private LinearLayout la_shihua, la_chong;
	private Button button;
	private LinearLayout ll_order;
	private View root;
	private TextView tv_pay, tv_complete, tv_cancel,oil_txt,num_txt;
	/**
	 * Message 0 creates it on the first load when tab 1 is showing, and message 2 replaces it with
	 * one over an empty list; otherwise tab switches and pages only call notifyData on it.
	 */
	private MyOilAdapter mAdapter;
	/**
	 * Current tab, 1 to 3; it starts at 1 to match setSelect(1) in onCreate.
	 */
	private int orderType = 1;
	/**
	 * Page counters for the three tabs: count for tab 1 (list1), count1 for tab 2 (list), count2
	 * for tab 3 (list2). Each counts load-more pages, not rows, and a full reload (a pull-to-refresh
	 * or a return to this screen) sets all three back to 0.
	 */
	private int count;
	private int count1;
	private int count2=0;
	/**
	 * list holds tab 2, list1 tab 1 and list2 tab 3. All three stay null until the first message 0
	 * creates them; after that they are only cleared and refilled, so the adapter keeps working on
	 * the same instances.
	 */
	private ArrayList<OilInfo> list = null, list1 = null, list2 = null;

	private PullToRefreshLayout ptr_pull;
	/**
	 * Points at whichever of the three lists a tab method last handed to the adapter.
	 */
	private ArrayList<OilInfo> newList;
	/**
	 * Per-list copy of the list view's isUP flag, keyed by list name, so switching tabs restores
	 * the value that belongs to the new tab. Message 0 sets all three entries, message 1 only the
	 * current tab's.
	 */
	private ArrayMap<String, Boolean> isup = new ArrayMap<>();
	/**
	 * Handles the three kinds of server result: 0 is a full reload, 1 is one more page of the
	 * current tab, 2 means no card.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject oilObj;
			switch (msg.what) {
			case 0:
				oilObj = (JSONObject) msg.obj;
				// Starts true and is cleared below if the current tab's first page came back
				// short.
				lv_oil.isUP = true;
				// The order tabs show again once a card has loaded (message 2 hides them).
				ll_order.setVisibility(View.VISIBLE);
				// Each flag starts true and drops to false when its array has fewer than 20
				// entries, a short page being taken as the end of that list. For example, 20 rows
				// keep the flag true and 19 clear it.
				isup.put("list", true);
				isup.put("list1", true);
				isup.put("list2", true);
				// Existing lists are cleared rather than replaced, so the adapter and newList
				// still point at the shown data.
				if (list != null) {
					list.clear();
				} else {
					list = new ArrayList<OilInfo>();
				}
				if (list1 != null) {
					list1.clear();
				} else {
					list1 = new ArrayList<OilInfo>();
				}
				if (list2 != null) {
					list2.clear();
				} else {
					list2 = new ArrayList<OilInfo>();
				}

				try {

					status = oilObj.getInt("status");// 获取状态
					 JSONArray oilCardArr = oilObj
					 .getJSONArray("oilCard");
					JSONArray listArr = oilObj.getJSONArray("list");
					JSONArray list1Arr = oilObj.getJSONArray("list1");
					JSONArray list2Arr = oilObj.getJSONArray("list2");
					if (list1Arr.length() >= 0 && list1Arr.length() < 20) {
						isup.put("list1", false);
					}
					if (listArr.length() >= 0 && listArr.length() < 20) {
						isup.put("list", false);
					}
					if (list2Arr.length() >= 0 && list2Arr.length() < 20) {
						isup.put("list2", false);
					}
					// Only the tab on screen sets the list view's flag; the other two values wait
					// in isup until their tab is picked.
					if (orderType == 1) {
						if (list1Arr.length() >= 0 && list1Arr.length() < 20) {
							lv_oil.isUP = false;
						}
					} else if (orderType == 2) {
						if (listArr.length() >= 0 && listArr.length() < 20) {
							lv_oil.isUP = false;
						}
					} else if (orderType == 3) {
						if (list2Arr.length() >= 0 && list2Arr.length() < 20) {
							lv_oil.isUP = false;
						}
					}
					// With several cards, each one overwrites the two texts and the stored number,
					// so the last card in the array is what shows.
					for (int i = 0; i < oilCardArr.length(); i++) {
						oil_txt.setText(oilCardArr.getJSONObject(i).getString(
								"card_type")
								+ "加油卡");
						num_txt.setText(oilCardArr.getJSONObject(i).getString(
								"card_number"));
						// The card number is kept in the application map under oil_num, outside
						// this activity.
						MyApplication.getInstance().getMap().put("oil_num", oilCardArr.getJSONObject(i).getString(
								"card_number"));
					}

					for (int i = 0; i < listArr.length(); i++) {
						OilInfo oilInfo = new OilInfo();
						oilInfo.setOil_order_id(listArr.getJSONObject(i)
								.getString("oil_order_id"));
						oilInfo.setOpt_type(listArr.getJSONObject(i).getString(
								"opt_type"));
						oilInfo.setOrder_time(listArr.getJSONObject(i)
								.getString("order_time"));
						oilInfo.setOrder_original_price(listArr.getJSONObject(i)
								.getString("order_original_price"));
						
						list.add(oilInfo);
					}
					for (int i = 0; i < list1Arr.length(); i++) {
						OilInfo oilInfo = new OilInfo();
						oilInfo.setOil_order_id(list1Arr.getJSONObject(i)
								.getString("oil_order_id"));
						oilInfo.setOpt_type(list1Arr.getJSONObject(i)
								.getString("opt_type"));
						oilInfo.setOrder_time(list1Arr.getJSONObject(i)
								.getString("order_time"));
						oilInfo.setOrder_original_price(list1Arr.getJSONObject(i)
								.getString("order_original_price"));
						list1.add(oilInfo);
					}
					for (int i = 0; i < list2Arr.length(); i++) {
						OilInfo oilInfo = new OilInfo();
						oilInfo.setOil_order_id(list2Arr.getJSONObject(i)
								.getString("oil_order_id"));
						oilInfo.setOpt_type(list2Arr.getJSONObject(i)
								.getString("opt_type"));
						oilInfo.setOrder_time(list2Arr.getJSONObject(i)
								.getString("order_time"));
						oilInfo.setOrder_original_price(list2Arr.getJSONObject(i)
								.getString("order_original_price"));
						list2.add(oilInfo);
					}
				} catch (JSONException e) {
					// A JSONException stops parsing partway. Rows already added stay and still
					// reach the adapter below, and isup keeps whatever was set before the error.
					e.printStackTrace();
				}

				// Only tab 1 can create the adapter; tabs 2 and 3 call notifyData on the one that
				// already exists.
				if (orderType == 1) {
					if (mAdapter == null) {
						mAdapter = new MyOilAdapter(MyOilCard.this, list1);
						lv_oil.setAdapter(mAdapter);
					} else {
						mAdapter.notifyData(list1);
					}
				} else if (orderType == 2) {
					mAdapter.notifyData(list);
				} else if (orderType == 3) {
					mAdapter.notifyData(list2);
				}

				break;
			case 1:
				// Appends one page to the current tab's list only; the other two lists and their
				// isup entries are left as they were.
				oilObj = (JSONObject) msg.obj;
				lv_oil.isUP = true;
				try {
					JSONArray listArr = oilObj.getJSONArray("list");
					JSONArray list1Arr = oilObj.getJSONArray("list1");
					JSONArray list2Arr = oilObj.getJSONArray("list2");
					// Example: tab 1 holds 40 rows and this page has 12, so isUP and the list1
					// entry go false and list1 grows to 52.
					if (orderType == 1) {
						if (list1Arr.length() >= 0 && list1Arr.length() < 20) {
							lv_oil.isUP = false;
							isup.put("list1", false);
						}
						for (int i = 0; i < list1Arr.length(); i++) {
							OilInfo oilInfo = new OilInfo();
							oilInfo.setOil_order_id(list1Arr.getJSONObject(i)
									.getString("oil_order_id"));
							oilInfo.setOpt_type(list1Arr.getJSONObject(i)
									.getString("opt_type"));
							oilInfo.setOrder_time(list1Arr.getJSONObject(i)
									.getString("order_time"));
							oilInfo.setOrder_original_price(list1Arr.getJSONObject(i)
									.getString("order_original_price"));
							list1.add(oilInfo);
						}
					} else if (orderType == 2) {
						if (listArr.length() >= 0 && listArr.length() < 20) {
							lv_oil.isUP = false;
							isup.put("list", false);
						}
						for (int i = 0; i < listArr.length(); i++) {
							OilInfo oilInfo = new OilInfo();
							oilInfo.setOil_order_id(listArr.getJSONObject(i)
									.getString("oil_order_id"));
							oilInfo.setOpt_type(listArr.getJSONObject(i)
									.getString("opt_type"));
							oilInfo.setOrder_time(listArr.getJSONObject(i)
									.getString("order_time"));
							oilInfo.setOrder_original_price(listArr.getJSONObject(i)
									.getString("order_original_price"));
							list.add(oilInfo);
						}
					} else if (orderType == 3) {
						if (list2Arr.length() >= 0 && list2Arr.length() < 20) {
							lv_oil.isUP = false;
							isup.put("list2", false);
						}
						for (int i = 0; i < list2Arr.length(); i++) {
							OilInfo oilInfo = new OilInfo();
							oilInfo.setOil_order_id(list2Arr.getJSONObject(i)
									.getString("oil_order_id"));
							oilInfo.setOpt_type(list2Arr.getJSONObject(i)
									.getString("opt_type"));
							oilInfo.setOrder_time(list2Arr.getJSONObject(i)
									.getString("order_time"));
							oilInfo.setOrder_original_price(list2Arr.getJSONObject(i)
									.getString("order_original_price"));
							list2.add(oilInfo);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (orderType == 1) {
					mAdapter.notifyData(list1);
				} else if (orderType == 2) {
					mAdapter.notifyData(list);
				} else if (orderType == 3) {
					mAdapter.notifyData(list2);
				}
				break;
			case 2:
				// A new empty local list, separate from the newList field, so no rows from an
				// earlier card stay on screen.
				ArrayList<OilInfo> newList = new ArrayList<OilInfo>();
				ll_order.setVisibility(View.GONE);
				lv_oil.isUP = false;
				// A fresh adapter replaces any earlier one; the three lists themselves are not
				// cleared here.
				mAdapter = new MyOilAdapter(MyOilCard.this, newList);
				lv_oil.setAdapter(mAdapter);

				break;
			default:
				break;

			}
		}
	};

	/**
	 * Order matters: initView must run before setSelect, which styles tab views that initView
	 * looks up. initPull only caches options; the card itself is first requested by onResume,
	 * which follows onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_normal);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_myoil);
		initView();
		setSelect(1);
		initPull();
	}

	// 初始化控件
	private void initView() {
		// The card and tab views come from a separate header layout that is added to lv_oil below,
		// so they scroll with the orders. Views in the activity layout itself are looked up
		// directly.
		root = View.inflate(this, R.layout.activity_myoil_head, null);
		ll_order = (LinearLayout) root.findViewById(R.id.ll_order);
		tv_pay = (TextView) root.findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_complete = (TextView) root.findViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);
		tv_cancel = (TextView) root.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		backimage = (ImageView) findViewById(R.id.backimage);
		backimage.setOnClickListener(this);
		oil_txt = (TextView) root.findViewById(R.id.oil_txt);
		num_txt = (TextView) root.findViewById(R.id.num_txt);
		img_card = (ImageView) root.findViewById(R.id.img_card);
		button = (Button) root.findViewById(R.id.button);
		button.setOnClickListener(this);
		oil_img = (ImageView) root.findViewById(R.id.oil_img);
		la_shihua = (LinearLayout) root.findViewById(R.id.la_shihua);
		la_chong = (LinearLayout) root.findViewById(R.id.la_chong);
		chongzhi = (LinearLayout) root.findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		la_dao = (LinearLayout) findViewById(R.id.la_dao);
		la_dao.setOnClickListener(this);
		linearLayout6 = (LinearLayout) root.findViewById(R.id.linearLayout6);
		linearLayout6.setOnClickListener(this);
		iv_replace = (ImageView) root.findViewById(R.id.iv_replace);
		iv_replace.setOnClickListener(this);
		la_jin = (LinearLayout) root.findViewById(R.id.la_jin);
		iv_topup = (ImageView) root.findViewById(R.id.iv_topup);
		iv_topup.setOnClickListener(this);
		ptr_pull = (PullToRefreshLayout) findViewById(R.id.ptr_pull);
		ptr_pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// The refresh indicator is finished at once, before the reload's answer arrives.
				// The counters return to 0 because initData asks for offset 0 again.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				count=0;
				count1=0;
				count2=0;
				initData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Here too the indicator finishes first; initLoad's answer arrives later through
				// message 1.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				initLoad();
			}
		});
		lv_oil = (PullableListView) findViewById(R.id.lv_oil);
		ImageLoaderUtils.setImageRequest_local(this, R.drawable.banner,
				iv_topup);
		// As the first header, root takes position 0 in the click listener below, which is why
		// rows are read at position - 1.
		lv_oil.addHeaderView(root);
		lv_oil.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header. Example: tapping the third order on tab 1 gives
				// position 3 and reads list1.get(2). The flag extra is "1" for tab 1 and "2" for
				// tab 2, and a tap on tab 3 starts nothing.
				if (position == 0) {
					return;
				}
				if (orderType == 1) {
					Intent intent = new Intent(MyOilCard.this, OilOrder.class);
					intent.putExtra("flag", "1");
					intent.putExtra("oil_order_id", list1.get(position - 1)
							.getOil_order_id());
					intent.putExtra("opt_type", list1.get(position-1).getOpt_type());
					startActivity(intent);
				} else if (orderType == 2) {
					Intent intent = new Intent(MyOilCard.this, OilOrder.class);
					intent.putExtra("flag", "2");
					intent.putExtra("oil_order_id", list.get(position - 1)
							.getOil_order_id());
					intent.putExtra("opt_type",  list.get(position - 1).getOpt_type());
					startActivity(intent);
				} else if (orderType == 3) {
				}
			}
		});
	}

	// 获取加油选项并缓存
	private void initPull() {
		// Fetches the add-oil options and stores the parsed JSON in the application map as
		// page_json; an error or a reply that cannot be parsed leaves the map untouched. The saved
		// cookie2 string goes through SerialUtils.toMap to give the request's cookie map.
		String cookie = MyApplication.preferences.getString("cookie2", null);
		Map<String, String> map = SerialUtils.toMap(cookie);
		String url = MyApplication.urlAPI + "api/ext_oil_opt.json";
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx2", url,
				map, new VolleyRequest() {

					@Override
					protected void onMyResponse(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);

							MyApplication.getInstance().getMap().put("page_json", jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					protected void onMyErrorResponse(VolleyError volleyError) {

					}
				});
	}

	
	/**
	 * 初始化数据
	 * */
	private void initData() {
		// 请求列表
		String s = MyApplication.preferences.getString("cookie2", "{}");
		// Always asks for offset 0, the first page of every list plus the card. success true takes
		// the card layout (oil_show2) and message 0; success false takes the add-card layout
		// (oil_show1) and message 2. The layout change happens here, before the message is
		// handled.
		Map<String, String> map3 = SerialUtils.toMap(s);
		String url3 = "https://api.oilcard.example//api/my_oil_card.json?offset=0";
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url3,
				map3, new VolleyRequest() {
					@Override
					protected void onMyErrorResponse(VolleyError error) {
						// A failed reload clears isUP and leaves the lists holding what they had
						// before.
						lv_oil.isUP = false;
						// A screen closed before the answer came has no window left for a dialog.
						if (isFinishing()) {
							return;
						}
						MyDiaLog.getInstens().showErrorDiaLog(MyOilCard.this,
								"网络错误");

					}

					@Override
					protected void onMyResponse(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);

							if (jsonObject.getBoolean("success")) {
								oil_show2();
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 0;
								mHandler.sendMessage(msg);
							} else {
								oil_show1();
								mHandler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							// A reply that is not the expected JSON is handled like a network
							// error.
							e.printStackTrace();
							lv_oil.isUP = false;
							if (isFinishing()) {
								return;
							}
							MyDiaLog.getInstens().showErrorDiaLog(
									MyOilCard.this, "网络错误");

						}
					}
				});
	}

	private void initLoad(){
		// offset counts pages per tab, not rows: the current tab's counter is raised first and
		// sent as is. Example: after a reload count is 0, so the first load-more on tab 1 sends
		// offset=1 and the next offset=2. Each failure path lowers the counter again, so the
		// following attempt asks for the same page.
		int offset = 0;
		// 请求列表
		if (orderType == 1) {
			count++;
			offset = count;
		} else if (orderType == 2) {
			count1++;
			offset = count1;
		} else if (orderType == 3) {
			count2++;
			offset = count2;
		}

		String url3 = "https://api.oilcard.example//api/my_oil_card.json?offset="
				+ offset;
		String s = MyApplication.preferences.getString("cookie2", "{}");
		Map<String, String> map3 = SerialUtils.toMap(s);
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx1", url3,
				map3, new VolleyRequest() {

					@Override
					protected void onMyResponse(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getBoolean("success")) {
								Message msg = Message.obtain();
								msg.obj = jsonObject;
								msg.what = 1;
								mHandler.sendMessage(msg);
							} else {
								// success false adds no page, so the counter is stepped back.
								if (orderType == 1) {
									count--;
								} else if (orderType == 2) {
									count1--;
								} else if (orderType == 3) {
									count2--;
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							if (orderType == 1) {
								count--;
							} else if (orderType == 2) {
								count1--;
							} else if (orderType == 3) {
								count2--;
							}
							if (isFinishing()) {
								return;
							}
							// Same dialog as the request-error path below: the checkusername
							// layout with its text view set, and its tv view dismissing it.
							View view = getLayoutInflater().inflate(
									R.layout.checkusername, null);
							final AlertDialog alertDialog = new AlertDialog.Builder(
									MyOilCard.this).setView(view).show();
							TextView text = (TextView) view
									.findViewById(R.id.tv);
							TextView tv = (TextView) view
									.findViewById(R.id.text);
							tv.setText("网络错误");
							text.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
								}
							});

						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						if (orderType == 1) {
							count--;
						} else if (orderType == 2) {
							count1--;
						} else if (orderType == 3) {
							count2--;
						}
						if (isFinishing()) {
							return;
						}
						View view = getLayoutInflater().inflate(
								R.layout.checkusername, null);
						final AlertDialog alertDialog = new AlertDialog.Builder(
								MyOilCard.this).setView(view).show();
						TextView text = (TextView) view.findViewById(R.id.tv);
						TextView tv = (TextView) view.findViewById(R.id.text);
						tv.setText("网络错误");
						text.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
					}
				});
	}
	/**
	 * No-card layout, chosen when the reload answer has success false; its button opens
	 * AddOilCardActivity through onClick.
	 */
	private void oil_show1(){
		img_card.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
		la_chong.setVisibility(View.VISIBLE);
		oil_img.setVisibility(View.GONE);
		la_shihua.setVisibility(View.GONE);
		la_jin.setVisibility(View.GONE);
		iv_replace.setVisibility(View.GONE);
	}
	/**
	 * Card layout, chosen when the reload succeeds; the replace icon is shown and its click
	 * handler is set again.
	 */
	private void oil_show2(){
		iv_replace.setVisibility(View.VISIBLE);
		la_shihua.setVisibility(View.VISIBLE);
		la_chong.setVisibility(View.VISIBLE);
		oil_img.setVisibility(View.VISIBLE);
		img_card.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		la_jin.setVisibility(View.GONE);
		iv_replace.setOnClickListener(this);
	}
	
	/**
	 * Same as oil_show2, except that la_jin is shown and la_chong hidden.
	 */
	private void oil_show3(){
		iv_replace.setVisibility(View.VISIBLE);
		la_shihua.setVisibility(View.VISIBLE);
		oil_img.setVisibility(View.VISIBLE);
		la_jin.setVisibility(View.VISIBLE);
		img_card.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		la_chong.setVisibility(View.GONE);
		iv_replace.setOnClickListener(this);
	}
	// 修改图片及颜色
	private void setSelect(int i) {
		// All three tabs are reset to order1 styling first, so only the chosen one, 1 to 3, ends
		// up highlighted; any other value leaves all three plain.
		resetImg();
		switch (i) {
		case 1:
			tv_pay.setBackgroundResource(R.drawable.order2);
			tv_pay.setTextColor(tv_pay.getResources().getColor(
					R.color.ordercolor2));
			break;
		case 2:
			tv_complete.setBackgroundResource(R.drawable.order2);
			tv_complete.setTextColor(tv_complete.getResources().getColor(
					R.color.ordercolor2));
			break;
		case 3:
			tv_cancel.setBackgroundResource(R.drawable.order2);
			tv_cancel.setTextColor(tv_cancel.getResources().getColor(
					R.color.ordercolor2));
			break;
		default:
			break;
		}
	}

	// 重置图片和颜色
	private void resetImg() {
		tv_pay.setBackgroundResource(R.drawable.order1);
		tv_pay.setTextColor(tv_pay.getResources().getColor(R.color.ordercolor1));
		tv_complete.setBackgroundResource(R.drawable.order1);
		tv_complete.setTextColor(tv_complete.getResources().getColor(
				R.color.ordercolor1));
		tv_cancel.setBackgroundResource(R.drawable.order1);
		tv_cancel.setTextColor(tv_cancel.getResources().getColor(
				R.color.ordercolor1));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit, with OR and AND-NOT, leaving the
		// window's other flags as they were, then writes the attributes back.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;
		case R.id.tv_pay:
			// Each tab click restyles first, then swaps the adapter's data and isUP through
			// payOrder, completeOrder or cancelOrder.
			setSelect(1);
			payOrder();

			break;
		case R.id.la_dao:
			Intent intent = new Intent(this, Oil_billActivity.class);
			startActivity(intent);
			break;
		case R.id.button:
			Intent intent1 = new Intent(MyOilCard.this, AddOilCardActivity.class);
			startActivity(intent1);
			break;
		case R.id.chongzhi:
			// With setCancelable(false), back and outside touches do not close this dialog; only
			// its zhidao view dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(MyOilCard.this);
			final AlertDialog alertDialog;
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View alertview = inflater.inflate(R.layout.alert_chongzhi, null);
			LinearLayout zhidao = (LinearLayout) alertview
					.findViewById(R.id.zhidao);
			LinearLayout beijing = (LinearLayout) alertview.findViewById(R.id.beijing);
			beijing.setBackgroundDrawable(new BitmapDrawable(getResources(),
					ReadBitmap.readBitMap(MyOilCard.this, R.drawable.beijing_03)));
			builder.setView(alertview);
			builder.setCancelable(false);
			alertDialog = builder.show();
			zhidao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			});
			break;
		case R.id.linearLayout6:
			// Same pattern with the alert_duanxin layout, whose dismiss view also has the id
			// zhidao.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					MyOilCard.this);
			final AlertDialog alertDialog1;
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View alertview1 = inflater.inflate(R.layout.alert_duanxin, null);
			LinearLayout duanxin = (LinearLayout) alertview1
					.findViewById(R.id.zhidao);
			LinearLayout beijing1 = (LinearLayout) alertview1.findViewById(R.id.beijing);
			beijing1.setBackgroundDrawable(new BitmapDrawable(getResources(),
					ReadBitmap.readBitMap(MyOilCard.this, R.drawable.beijing_03)));
			builder1.setView(alertview1);
			builder1.setCancelable(false);
			alertDialog1 = builder1.show();
			duanxin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog1.dismiss();
				}
			});
			break;
		case R.id.iv_replace:
			// status comes from the last successful reload; while it is 1 a dialog is shown
			// instead of opening the replace screen.
			if (status == 1) {
				MyDiaLog.getInstens().showDiaLog(MyOilCard.this);
				return;
			}
			Intent intent2 = new Intent(MyOilCard.this, AddOilCardActivity.class);
			intent2.putExtra("replace", "replace");
			startActivity(intent2);
			break;
		case R.id.iv_topup:
			// This screen finishes after starting the top-up screen, so going back from there does
			// not return here.
			Intent intent_topup = new Intent(MyOilCard.this,AddOilActivity.class);
			startActivity(intent_topup);
			finish();
			break;
		case R.id.tv_complete:
			setSelect(2);
			completeOrder();
			break;

		case R.id.tv_cancel:
			setSelect(3);
			cancelOrder();
			break;
		default:
			break;
		}
	}

	private void cancelOrder() {
		// Tab 3: the adapter shows list2 and isUP takes the list2 entry from isup.
		newList = list2;
    	mAdapter.notifyData(newList);
		lv_oil.isUP = isup.get("list2");
		orderType = 3;
	}

	private void completeOrder() {
		// Tab 2: the adapter shows list and isUP takes the list entry from isup.
		newList = list;
    	mAdapter.notifyData(newList);
		lv_oil.isUP = isup.get("list");
		orderType = 2;
	}

	/**
	 * The three tab methods share one shape: point newList and the adapter at the tab's list,
	 * restore that list's isUP from isup, then record the tab in orderType. They rely on message 0
	 * having run, which creates mAdapter and fills isup.
	 */
	private void payOrder() {
		newList = list1;
    	mAdapter.notifyData(newList);
		lv_oil.isUP = isup.get("list1");
		orderType = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads the card and all three lists from offset 0, so the
		// page counters restart at 0 too, as for a pull-to-refresh.
		count=0;
		count1=0;
		count2=0;
		initData();
	}
}
