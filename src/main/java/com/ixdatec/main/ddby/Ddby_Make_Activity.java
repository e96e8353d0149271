/*
 * Runs the order confirmation screen for fixed-point maintenance. On create it shows a loading
 * dialog, asks for the device location and fills the car, time, package and service lists from
 * intent extras and the application-wide map. The location result (handler message 2) starts
 * feachDate, whose parsed store list comes back as message 1 and shows the first store. Tapping
 * the store row opens a picker whose result replaces shopInfo; the book button calls getDate,
 * which builds a Ddby_Order from both service lists, serializes it with Jackson and posts it,
 * opening the success screen on "ok". The package choice ischeck, read in initView, steers the
 * store query, the picker's service id and how services are split in the order.
 */
package com.ixdatec.main.ddby;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Ddby_Order;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.Smby_Server;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDateUtil;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ddby_Make_Activity<br/>
 * 
 * Class Description: 定点保养下单界面
 */
public class Ddby_Make_Activity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	/**
	 * Built on the main thread with this activity as callback, so location results (what 2) and
	 * parsed store lists from the network callback (what 1) both land in handleMessage on the UI
	 * thread.
	 */
	Handler handler = new Handler(this);
	private ImageView bg;
	private RatingBar bar;
	private TextView tv_ljyy, shopTitle, shop_distance, buyNum, address, che,
			time, tv_choice_time, tv_cgby_price;
	private ImageView shop_img, backimage;
	/**
	 * Replaced by the first store found or by the picker's result; the book button refuses to
	 * order while its shop id is null, and getDate sends this store's id.
	 */
	private ShopInfo shopInfo = new ShopInfo();
	private List<ShopInfo> show_list;
	/**
	 * Static, so every instance shares them; initView reloads both from the application map under
	 * "list_server" and "list_server2", and getDate turns their entries into the order's service
	 * items.
	 */
	private static List<Map<String, String>> list_server = new ArrayList<Map<String, String>>();
	private static List<Map<String, String>> list_server2 = new ArrayList<Map<String, String>>();
	private MyListView listView, listView2;
	private LinearLayout to_shop;
	/**
	 * Price string of the chosen package; parsed as the starting total when a package is chosen
	 * and forwarded to the success screen.
	 */
	private String cgby_price;
	private String gsf;
	/**
	 * Stays -1 without an "ischeck" extra; 0, 1 and 2 pick the package label, the store query's
	 * service id, the picker's service id and how getDate splits services.
	 */
	private int ischeck = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddby_make);
		// The dialog finishes the activity if back is pressed while it shows; it is hidden once a
		// store is shown or the store request ends without one.
		UIHelper.showDialogForLoading_1(this,
				"正在加载...", false,
				new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& UIHelper.isShowDialog()) {
							dialog.dismiss();
							finish();
						}
						return false;
					}
				});
		// The lookup reports back through handler with what 2, which makes handleMessage query
		// stores using the coordinates held in Constants.
		new GetLocationInfo().getLocation(this, handler, 2);
		initView();
	}

	private void initView() {
		bg = (ImageView) findViewById(R.id.bg);
		tv_ljyy = (TextView) findViewById(R.id.tv_ljyy);
		backimage = (ImageView) findViewById(R.id.backimage);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		shopTitle = (TextView) findViewById(R.id.shopTitle);
		shop_distance = (TextView) findViewById(R.id.shop_distance);
		buyNum = (TextView) findViewById(R.id.buyNum);
		address = (TextView) findViewById(R.id.address);
		to_shop = (LinearLayout) findViewById(R.id.to_shop);
		bar = (RatingBar) findViewById(R.id.bar);

		to_shop.setOnClickListener(this);
		backimage.setOnClickListener(this);
		tv_ljyy.setOnClickListener(this);
		che = (TextView) findViewById(R.id.che);
		time = (TextView) findViewById(R.id.time);
		tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
		listView = (MyListView) findViewById(R.id.listView);
		listView2 = (MyListView) findViewById(R.id.listView2);
		listView.setFocusable(false);
		listView2.setFocusable(false);
		tv_cgby_price = (TextView) findViewById(R.id.tv_cgby_price);
		che.setText(getIntent().getStringExtra("str_carmsg"));
		String time_str = getIntent().getStringExtra("str_time");
		// A missing time extra leaves the field blank; getDate later sends whatever text this
		// field shows as the booking time, so the format here is the format sent.
		if (!TextUtils.isEmpty(time_str)) {
			time.setText(MyDateUtil.getFormatDate(time_str, "yyyy-MM-dd HH:mm"));
		}
		tv_choice_time.setText(getIntent().getStringExtra("money"));
		cgby_price = getIntent().getStringExtra("cgby_price");
		if (getIntent().hasExtra("ischeck")) {
			ischeck = getIntent().getIntExtra("ischeck", -1);
			if (ischeck == 0) {
				// Package 0, 1 and 2 show their own label with the price; any other present value
				// shows the plain label with no price.
				tv_cgby_price.setText("常规保养   ￥" + cgby_price);
			} else if (ischeck == 1) {
				tv_cgby_price.setText("精致中保   ￥" + cgby_price);
			} else if (ischeck == 2) {
				tv_cgby_price.setText("极致大保   ￥" + cgby_price);
			} else {
				tv_cgby_price.setText("常规保养");
			}
		}
		// 第一个list
		List<Map<String, String>> list_one = new ArrayList<Map<String, String>>();
		// Null entries are skipped and only merchandise_name is bound, so this list shows names
		// without prices.
		list_server = (List<Map<String, String>>) MyApplication.getInstance()
				.getMap().get("list_server");
		if (list_server == null) {
			listView.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < list_server.size(); i++) {
				Map<String, String> map = list_server.get(i);
				if (map != null) {
					list_one.add(map);
				}
			}
			SimpleAdapter adapter1 = new SimpleAdapter(this, list_one,
					R.layout.layout_server_item, new String[] { "merchandise_name" },
					new int[] { R.id.tv_servername });
			listView.setAdapter(adapter1);
		}
		// 第二个栏目
		List<Map<String, String>> list_two = new ArrayList<Map<String, String>>();
		list_server2 = (List<Map<String, String>>) MyApplication.getInstance()
				.getMap().get("list_server2");
		double total_price = 0;
		// Overrides the visibility set above: the first list shows only when a package was chosen,
		// and the package price starts the total, so a non-numeric cgby_price throws here.
		if (ischeck != -1) {
			total_price = Double.parseDouble(cgby_price);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
		// Each non-null item adds its merchandise_price; e.g. package "298", items "50" and "30",
		// fee "20" gives 298+50+30+20 = 398.0, shown as "￥398.0".
		for (int i = 0; list_server2 != null && i < list_server2.size(); i++) {
			Map<String, String> map = list_server2.get(i);
			if (map != null) {
				list_two.add(map);
				total_price = total_price
						+ Double.parseDouble(map.get("merchandise_price"));
			}
		}
		ArrayMap<String, String> headPrice = null;
		gsf = getIntent().getStringExtra("gsf");
		// The fee row is added only when the extra is not "0", "null" or empty; the extra is
		// expected to be present, since equals is called on it directly.
		if (!gsf.equals("0") && !gsf.equals("null") && !gsf.equals("")) {
			headPrice = new ArrayMap<String, String>();
			headPrice.put("merchandise_name", "附加工时费");
			total_price = total_price + Double.parseDouble(gsf);
			headPrice.put("merchandise_price", "￥" + gsf);
			list_two.add(headPrice);
		}
		// The total row is always appended last; neither it nor the fee row is in list_server2, so
		// getDate never sends them.
		headPrice = new ArrayMap<String, String>();
		headPrice.put("merchandise_name", "总计");
		headPrice.put("merchandise_price", "￥" + total_price);
		list_two.add(headPrice);
		SimpleAdapter adapter2 = new SimpleAdapter(this, list_two,
				R.layout.layout_server_item, new String[] { "merchandise_name",
						"merchandise_price" }, new int[] { R.id.tv_servername,
						R.id.tv_serverprice });
		listView2.setAdapter(adapter2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;
		case R.id.to_shop:
			// With the "is_shop_go" extra the store row does nothing, so the store cannot be
			// changed.
			if (getIntent().hasExtra("is_shop_go")) {
				return;
			}
			if (shopInfo != null && Tools.isNetworkAvailable(this)) {
				Intent intent = new Intent(Ddby_Make_Activity.this,
						Showlist_Search_new_Activity.class);
				String serviceId = "";
				if (getIntent().getStringExtra("serviceId") != null) {
					serviceId = getIntent().getStringExtra("serviceId");
				}
				System.out.println("这里的serviceid是：" + ischeck);
				// Packages 1 and 2 pass fixed service ids to the picker; every other value passes
				// the intent's serviceId, or "" when absent. The chosen store returns through
				// onActivityResult with request code 0.
				if (ischeck == 1) {
					// 中保
					intent.putExtra("serviceId", "24");
				} else if (ischeck == 2) {
					// 大保
					intent.putExtra("serviceId", "23");
				} else {
					// 常规保养
					intent.putExtra("serviceId", serviceId);
				}
				intent.putExtra("shop_id", shopInfo.getShop_id());
				this.startActivityForResult(intent, 0);
			} else {
				MyToast.replaceToast(this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_ljyy:
			if (shopInfo == null || shopInfo.getShop_id() == null) {
				MyToast.replaceToast(this, "暂无服务商家", Toast.LENGTH_SHORT).show();
			} else {
				// The button is disabled before the repeat-tap check; it is re-enabled when the
				// tap is dropped or the order request fails, and stays disabled after a successful
				// order.
				tv_ljyy.setClickable(false);
				if (Tools.isFastClick_two()) {//避免重复点击
					tv_ljyy.setClickable(true);
					return;
				}
				// 走生成订单接口
				getDate();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			List<ShopInfo> show_list = (List<ShopInfo>) msg.obj;
			shopInfo = show_list.get(0);
			ImageLoaderUtils.setNetWorkImageView(this,
					shopInfo.getShowImg(), shop_img, R.drawable.no_photo_xiao,
					R.drawable.no_photo_xiao);
			showBadge(shopInfo);
			shopTitle.setText(shopInfo.getShopTitle().toString());
			DecimalFormat decimalFormat = new DecimalFormat(".0"); // 保留一位小数
			// Distance is a metre string, "" when the server omitted it; e.g. "1534" gives 1.534
			// and prints "1.5km" with the one-decimal format, while "800" prints "800m".
			if (Tools.isEmpty(shopInfo.getDistance().toString())) {
				shop_distance.setText("无法定位");
			} else {
				Double distanceKm = Double.parseDouble(shopInfo.getDistance().toString()) / 1000;
				if (distanceKm > 1) {
					shop_distance.setText(decimalFormat
							.format(Double.parseDouble(shopInfo.getDistance()
									.toString()) / 1000) + "km");
				} else {
					shop_distance
							.setText(shopInfo.getDistance().toString() + "m");
				}
			}
			buyNum.setText(shopInfo.getBuyNum().toString() + "单");
			address.setText(shopInfo.getAddress().toString());
			bar.setStar(shopInfo.getStar_count());
			// Only a shown store closes the first loading dialog on this path.
			UIHelper.hideDialogForLoading();
			break;
		case 2:
			// 按经纬度获取附近店铺
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, "附近优先");
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing by
		// default.
		return false;
	}

	// 根据经纬度获取店铺信息
	private void feachDate(String lon, String lat, String sortmethod) {
		String serviceId = "";
		if (getIntent().getStringExtra("serviceId") != null) {
			serviceId = getIntent().getStringExtra("serviceId");
		}
		String url = "";
		// A fresh list per query, handed to handleMessage through the message object.
		show_list = new ArrayList<ShopInfo>();
		try {
			// A "store_id" extra wins: the query carries only coordinates and that store id, with
			// no sort, level or service filter; otherwise sort and level are UTF-8 encoded and the
			// service id follows the package, as in onClick.
			if (getIntent().hasExtra("store_id")) {
				url = "https://api.carservice.example//api/stores_list.json?lon=" + lon + "&lat=" + lat
						+ "&store_id="
						+ getIntent().getStringExtra("store_id");
			} else if(ischeck == 1){
				//中保
				url = "https://api.carservice.example//api/stores_list.json?lon=" + lon + "&lat=" + lat
						+ "&sortmethod=" + URLEncoder.encode(sortmethod, "UTF-8")
						+ "&level=" + URLEncoder.encode("直营门店", "UTF-8")
						+ "&serviceId=" + "24";
			} else if(ischeck == 2){
				//大保
				url = "https://api.carservice.example//api/stores_list.json?lon=" + lon + "&lat=" + lat
						+ "&sortmethod=" + URLEncoder.encode(sortmethod, "UTF-8")
						+ "&level=" + URLEncoder.encode("直营门店", "UTF-8")
						+ "&serviceId=" + "23";
			} else {
				url = "https://api.carservice.example//api/stores_list.json?lon=" + lon + "&lat=" + lat
						+ "&sortmethod=" + URLEncoder.encode(sortmethod, "UTF-8")
						+ "&level=" + URLEncoder.encode("直营门店", "UTF-8")
						+ "&serviceId=" + serviceId;
			}
		} catch (Exception e1) {
			// An encoding failure leaves url as "", since the assignment happens only after the
			// whole expression is built.
			e1.printStackTrace();
		}
		StringRequest stringRequest = new StringRequest(url,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// Expects a "success" string equal to "true" and a "msg" array of
							// stores; any other value, or a body that fails to parse, shows a
							// toast and closes the screen.
							JSONObject jsonObject = new JSONObject(response);
							String success = jsonObject.getString("success");
							if (success.equals("true")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("msg");
								for (int i = 0; i < jsonArray.length(); i++) {
									// Each store is parsed on its own: optional fields fall back
									// to defaults, while a missing store_name or store_id, or a
									// non-numeric star_count, throws and drops just that store.
									try {
										JSONObject json = jsonArray
												.getJSONObject(i);
										ShopInfo shopInfo = new ShopInfo();
										shopInfo.setShopTitle(json
												.getString("store_name"));
										if (json.has("address")) {
											shopInfo.setAddress(json
													.getString("address"));
										} else {
											shopInfo.setAddress("");
										}
										if (json.has("order_count")) {
											shopInfo.setBuyNum(json.getString("order_count"));
										} else {
											shopInfo.setBuyNum("0");
										}
										if (json.has("level")) {
											shopInfo.setShopType(json.getString("level"));
										} else {
											shopInfo.setShopType("标准店");
										}
										if (json.has("service_count")) {
											shopInfo.setServicenum(json.getString("service_count"));
										} else {
											shopInfo.setServicenum("0");
										}
										if (json.has("distance")) {
											shopInfo.setDistance(json.getString("distance"));
										} else {
											shopInfo.setDistance("");
										}
										if (json.has("avatar_img_url")) {
											// The server gives a relative image path, so the host
											// is prefixed here.
											shopInfo.setShowImg("http://api.carservice.example/" + json.getString("avatar_img_url"));
										} else {
											shopInfo.setShowImg("");
										}
										if (json.has("lon")) {
											shopInfo.setLon(json.getString("lon"));
										} else {
											shopInfo.setLon("");
										}
										if (json.has("lat")) {
											shopInfo.setLat(json.getString("lat"));
										} else {
											shopInfo.setLat("");
										}
										// "contact" is preferred; "contact2" is used only when
										// "contact" is absent.
										if (json.has("contact")) {
											shopInfo.setTel(json.getString("contact"));
										} else if(json.has("contact2")){
											shopInfo.setTel(json.getString("contact2"));
										} else {
											shopInfo.setTel("");
										}
										if (json.has("washcarprice")) {
											shopInfo.setWashcarprice(json
													.getString("washcarprice"));
										} else {
											shopInfo.setWashcarprice("");
										}
										if (json.has("baseprice")) {
											shopInfo.setOld_price(json.getString("baseprice"));
										} else {
											shopInfo.setOld_price("");
										}
										if (json.has("star_count")) {
											shopInfo.setStar_count(Float.parseFloat(json.getString("star_count")));
										} else {
											shopInfo.setStar_count(0);
										}
										if (json.has("comment_count")) {
											shopInfo.setComment_count(json.getString("comment_count"));
										} else {
											shopInfo.setComment_count("暂无评价");
										}
										if (json.has("is_vip")) {
											shopInfo.setIs_vip(json.getInt("is_vip"));
										} else {
											shopInfo.setIs_vip(0);
										}
										if (json.has("stop")) {
											shopInfo.setStop(json.getString("stop"));
										} else {
											shopInfo.setStop("");
										}
										if (json.has("recommend")) {
											shopInfo.setRecommend(json.getString("recommend"));
										} else {
											shopInfo.setRecommend("");
										}
										// Read last, so a store is added only when store_id is
										// present.
										shopInfo.setShop_id(json.getString("store_id"));
										show_list.add(shopInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// An empty result just hides the dialog; the screen keeps the
								// empty shopInfo, so booking is refused.
								if (show_list.size() != 0) {
									Message me = new Message();
									me.what = 1;
									me.obj = show_list;
									handler.sendMessage(me);
								} else {
									UIHelper.hideDialogForLoading();
								}
							} else {
								// 没有满足服务项店铺信息
								Toast.makeText(Ddby_Make_Activity.this,
										"没有满足服务项的店铺", Toast.LENGTH_LONG).show();
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// 没有满足服务项店铺信息
							Toast.makeText(Ddby_Make_Activity.this,
									"没有满足服务项的店铺", Toast.LENGTH_LONG).show();
							finish();
						}

					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only hides the dialog; no store is shown and no message
						// appears.
						UIHelper.hideDialogForLoading();
					}
				});
		// The tag lets queued requests be cancelled by name; the retry policy starts at 10 s and
		// grows each timeout by twice itself for 3 retries: 10 s, 30 s, 90 s, 270 s.
		stringRequest.setTag("ddby");
		// 设置超时时间和重新尝试次数
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
		MyApplication.mQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 0 is the store picker; result code 1 means a store was chosen and comes back as
		// the Serializable "shop_item".
		if (requestCode == 0) {
			if (resultCode == 1) {
				ShopInfo shopInfo = (ShopInfo) data.getSerializableExtra("shop_item");
				ImageLoaderUtils.setNetWorkImageView(this, shopInfo.getShowImg(),
								shop_img, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
				showBadge(shopInfo);
				shopTitle.setText(shopInfo.getShopTitle().toString());
				if (Tools.isEmpty(shopInfo.getDistance().toString())) {
					shop_distance.setText("无法定位");
				} else {
					// Here kilometres are printed unrounded and metres get a "约" prefix: "1534"
					// shows "1.534km", "800" shows "约800m".
					Double distanceKm = Double.parseDouble(shopInfo.getDistance()
							.toString()) / 1000;
					if (distanceKm > 1) {
						shop_distance.setText(distanceKm + "km");
					} else {
						shop_distance.setText("约" + shopInfo.getDistance().toString() + "m");
					}
				}
				bar.setStar(shopInfo.getStar_count());
				buyNum.setText(shopInfo.getBuyNum().toString() + "单");
				address.setText(shopInfo.getAddress().toString());
				// Swapped in last so getDate orders at the picked store.
				this.shopInfo = shopInfo;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据界面数据提交订单
	 * */
	public void getDate() {
		// The plate text is read but not sent; the order takes the plate from the "plate_num"
		// extra instead.
		String chepai = che.getText().toString();
		String time_order = time.getText().toString();
		List<Smby_Server> services = new ArrayList<Smby_Server>();
		List<Smby_Server> servicesDB = new ArrayList<Smby_Server>();
		List<Smby_Server> servicesCu = new ArrayList<Smby_Server>();
		// Entries whose service_id is "0" are left out; the rest become type "1" items with
		// quantity 1, kept both in the full list and in the first-list-only list.
		if (list_server != null) {
			for (int i = 0; i < list_server.size(); i++) {
				if (list_server.get(i) != null) {
					if (!list_server.get(i).get("service_id").equals("0")) {
						Smby_Server server = new Smby_Server();
						server.setMerchandise_type("1");
						server.setMerchandise_id(list_server.get(i).get("merchandise_id"));
						server.setPrice(list_server.get(i).get("merchandise_price"));
						server.setQuantity("1");
						server.setService_id(list_server.get(i).get("service_id"));
						services.add(server);
						servicesDB.add(server);
					}
				}
			}
		}
		// Every non-null entry becomes a type "2" item with quantity 1, kept in the full list and
		// in the second-list-only list.
		if (list_server2 != null) {
			for (int i = 0; i < list_server2.size(); i++) {
				if (list_server2.get(i) != null) {
					Smby_Server server = new Smby_Server();
					server.setMerchandise_type("2");						
					server.setMerchandise_id(list_server2.get(i).get("merchandise_id"));
					server.setPrice(list_server2.get(i).get("merchandise_price"));
					server.setQuantity("1");
					server.setService_id(list_server2.get(i).get("service_id"));
					services.add(server);
					servicesCu.add(server);
				}
			}
		}
		// The amount sent comes from the "all_prices" extra, not from the total computed in
		// initView.
		String order_amt = getIntent().getStringExtra("all_prices");
		try {
			Ddby_Order ddby = new Ddby_Order();
			ddby.setStore_id(shopInfo.getShop_id());
			ddby.setBook_time(time_order);
			ddby.setOrder_amt(order_amt);
			ddby.setRegistration_id(Constants.deviceId);
			ddby.setSnap_spec_id(getIntent().getStringExtra("spec_id"));
			ddby.setService_type("ddby");
			ddby.setSnap_plate_num(getIntent().getStringExtra("plate_num"));
			ddby.setSnap_chasis_num("");
			// Package 0 sends all items as a combo; 1 and 2 send a maintain type with first-list
			// items in services_db and second-list items in services; -1 sends all items as
			// non-combo. Any other value sets no services.
			if (ischeck == 0) {
				ddby.setCombo(true);
				ddby.setServices(services);
			} else if (ischeck == 1) {
				ddby.setMaintainType("1");
				ddby.setServices_db(servicesDB);
				ddby.setServices(servicesCu);
			} else if (ischeck == 2) {
				ddby.setMaintainType("2");
				ddby.setServices_db(servicesDB);
				ddby.setServices(servicesCu);
			} else if (ischeck == -1) {
				ddby.setCombo(false);
				ddby.setServices(services);
			}
			// Jackson writes the order bean's properties as JSON, sent as the "json" form field
			// beside action "ddby".
			ObjectMapper mapper = new ObjectMapper();
			String json = mapper.writeValueAsString(ddby);
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "ddby");
			params.put("json", json);
			UIHelper.showDialogForLoading_1(this, "正在加载...", false, new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
						dialog.dismiss();
						finish();
					}
					return false;
				}
			});
			// Cookie headers are rebuilt from the "cookie2" preference through SerialUtils.toMap;
			// "xiadan" is the request's tag.
			Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
			VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", "https://api.carservice.example//api/add_order.json", params, headers, new VolleyRequest() {
				@Override
				protected void onMyResponse(String response) {
					UIHelper.hideDialogForLoading();
					try {
						JSONObject jsonorder = new JSONObject(response);
						String success = jsonorder.getString("msg");
						// Only a "msg" of "ok" counts as success; the success screen gets the
						// store, package price, fee and package choice, while this screen stays
						// open beneath it.
						if (success.equals("ok")) {
							Intent intent = new Intent(Ddby_Make_Activity.this, Ddby_Success_Activity.class);
							intent.putExtra("shopInfo", shopInfo);// 店铺信息
							intent.putExtra("cgby_price", cgby_price);// 常规保养价格
							intent.putExtra("gsf", gsf);// 附加工时费
							intent.putExtra("ischeck", ischeck);// 判断是哪个套餐
							startActivity(intent);
						} else {// 订单生成失败
							MyToast("生成订单失败");
							tv_ljyy.setClickable(true);
						}
					} catch (Exception e) {
						// A body that is not JSON, or lacks "msg", re-enables the button so the
						// user can retry.
						tv_ljyy.setClickable(true);
						UIHelper.hideDialogForLoading();
						e.printStackTrace();
					}
				}

				@Override
				protected void onMyErrorResponse(VolleyError error) {
					UIHelper.hideDialogForLoading();
					tv_ljyy.setClickable(true);
					MyToast.replaceToast(Ddby_Make_Activity.this, "请求网络失败",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Toast提示信息定义方法
	private void MyToast(String info) {
		// Uses MyToast.replaceToast with a short duration.
		MyToast.replaceToast(this, info, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is started here and ended in onPause, so every start is paired with an
		// end.
		MobclickAgent.onPageStart("A3-2-1");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("A3-2-1");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	/** The store's badge: stopped (xieye) before recommended (tuijian), else none. */
	private void showBadge(ShopInfo shopInfo) {
		if ("1".equals(shopInfo.getStop())) {
			bg.setBackgroundResource(R.drawable.xieye);
		} else if ("1".equals(shopInfo.getRecommend())) {
			bg.setBackgroundResource(R.drawable.tuijian);
		} else {
			// Resource 0 clears the background, so a badge from an earlier store does not remain
			// after the picker returns a store with neither flag.
			bg.setBackgroundResource(0);
		}
	}
}
