/*
 * Shows the detail of one service order whose id comes in the launching intent, and lets the user
 * pay for it. onCreate binds the views, then initData fetches the order with the stored cookie and
 * fills the text views, the service line list and its footers. The pay button first asks the
 * server whether the order has expired, and only the answer "0" leads to payMent. payMent fetches
 * coupon data and starts PayActiviy with the order id and amount that initData saved. Each request
 * reports failure by toast, dialog or an error view shown inside the page.
 */
package com.ixdatec.mine.order.orderdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.order.OrderDesAdapter;
import com.ixdatec.mine.order.OrderDesAdapter1;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钣喷
 */
public class BanPenOrder extends BaseActivity implements View.OnClickListener {
	private LinearLayout la_yuyue, yinc;
	
	private TextView book_time, order_time, order_id, order_amt, point_cost, pay_amt,
			coupon_cost, shop_title, tv_payagain, tv_dhkdk,tv_cgby_price;
	private ImageView desc_backimage, huiyuan;
	private boolean isLoad = false;
	private MyListView desc_list,myListView;
	private List<OrderDesc> descList;
	private OrderDesAdapter adapter;
	private OrderDesAdapter1 adapter1;
	private Handler mHandler;
	private String service_type;
	private String order_id1;
	/**
	 * Raw order amount from the last detail response, without the currency sign; passed to the
	 * payment screen and required by payMent.
	 */
	private String order_amt1;
	/**
	 * Order id echoed by the detail response; null when the response has it empty, which stops
	 * payMent from opening the payment screen.
	 */
	private String order_id_string;
	/**
	 * 优惠券券码
	 */
	private String coupon_id = "";
	/**
	 * 优惠券面值
	 */
	private String coupon_amt ="";
	/**
	 * Kept so error views can be placed inside the page content.
	 */
	private View root;
	/**
	 * Order id from the intent, used in all three request URLs, so initData must read it before
	 * isExpired or payMent can build a valid URL.
	 */
	private String srv_order_id;
	/**
	 * Footer views of the service list, kept so a later load can remove them before adding new
	 * ones.
	 */
	private View gsf_view, total_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating the layout by hand keeps a reference to the content root for the error views.
		root = View.inflate(this, R.layout.activity_banpen_order, null);
		setContentView(root);
		// Views must be bound first, because the response callback in initData writes into them.
		initView();
		initData();
	}

	private void initView() {
		huiyuan = ((ImageView) findViewById(R.id.huiyuan));
		tv_cgby_price = (TextView) findViewById(R.id.tv_cgby_price);
		myListView = (MyListView) findViewById(R.id.myListView);
		huiyuan.setOnClickListener(this);
		ImageLoaderUtils.setImageRequest_local(this, R.drawable.huiyuan,
				huiyuan);
		book_time = (TextView) findViewById(R.id.book_time);
		order_time = (TextView) findViewById(R.id.order_time);
		order_id = (TextView) findViewById(R.id.order_id);

		order_amt = (TextView) findViewById(R.id.order_amt);
		point_cost = (TextView) findViewById(R.id.point_cost);
		pay_amt = (TextView) findViewById(R.id.pay_amt);
		coupon_cost = (TextView) findViewById(R.id.coupon_cost);

		desc_list = (MyListView) findViewById(R.id.desc_list);

		la_yuyue = (LinearLayout) findViewById(R.id.la_yuyue);

		adapter = new OrderDesAdapter(descList, this);
		adapter1 = new OrderDesAdapter1(descList, this);

		shop_title = (TextView) findViewById(R.id.shop_title);

		
		yinc = (LinearLayout) findViewById(R.id.yinc);
		service_type = getIntent().getStringExtra("service_type");
		
		tv_payagain = (TextView) findViewById(R.id.tv_payagain);

		tv_dhkdk = (TextView) findViewById(R.id.tv_dhkdk);
		desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
		desc_backimage.setOnClickListener(this);
		tv_payagain.setOnClickListener(this);
	}

	private void initData() {
		// The loading dialog opened here is closed in each handled branch of the callback below.
		UIHelper.showDialogForLoading(BanPenOrder.this, "", true);
		srv_order_id = getIntent().getStringExtra("srv_order_id");
		String url = "https://api.carservice.example//api/service_order_detail.json?"
				+ "srv_order_id=" + srv_order_id;

		// The request header is built from the stored cookie string "cookie2".
		Map<String, String> head = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url,
				head, new VolleyRequest() {
					@Override
					protected void onMyResponse(String s) {
						try {
							JSONObject jsonObject2 = new JSONObject(s);
						
							// Fields are read only when the server reports success; otherwise the
							// page keeps its layout text and only a toast is shown.
							if (jsonObject2.getBoolean("success")) {
								JSONObject jsonObject = jsonObject2
										.getJSONObject("data");
								// Each field below follows one pattern: an empty value shows a
								// fixed placeholder, and anything else is shown as received.
								if (Tools.isEmpty(jsonObject
										.getString("book_time"))) {
									book_time.setText("2000-00-00");
								} else {
									// If Tools.parseDate throws, the raw book_time text is shown
									// instead of the formatted one.
									try {
										book_time
												.setText(Tools.parseDate(jsonObject
														.getString("book_time")));
									} catch (Exception e) {
										e.printStackTrace();
										book_time.setText(jsonObject
												.getString("book_time"));
									}
								}
								if (Tools.isEmpty(jsonObject
										.getString("order_time"))) {
									order_time.setText("2000-00-00 00:00:00");
								} else {
									order_time
											.setText(Tools
													.parseDate1(jsonObject
															.getString("order_time")));
								}
								// An empty id clears order_id_string, which later makes payMent
								// show the error view instead of paying.
								if (Tools.isEmpty(jsonObject
										.getString("srv_order_id"))) {
									order_id.setText("000000000000000000");
									order_id_string = null;
								} else {
									order_id.setText(jsonObject
											.getString("srv_order_id"));
									order_id_string = jsonObject
											.getString("srv_order_id");
								}
								// order_amt1 is assigned only in the non-empty branch, so an empty
								// amount leaves the earlier value, which is null on the first
								// load.
								if (Tools.isEmpty(jsonObject
										.getString("order_amt"))) {
									order_amt.setText("￥00");
								} else {
									order_amt.setText("￥"
											+ jsonObject.getString("order_amt"));
									order_amt1 = jsonObject
											.getString("order_amt");
								}
								if (Tools.isEmpty(jsonObject
										.getString("coupon_cost"))) {
									coupon_cost.setText("￥00");
								} else {
									coupon_cost.setText("￥"
											+ jsonObject
													.getString("coupon_cost"));
								}
								if (Tools.isEmpty(jsonObject
										.getString("point_cost"))) {
									point_cost.setText("00");
								} else {
									point_cost.setText(jsonObject
											.getString("point_cost"));
								}
								if (Tools.isEmpty(jsonObject
										.getString("pay_amt"))) {
									pay_amt.setText("￥00");
								} else {
									pay_amt.setText("￥"
											+ jsonObject.getString("pay_amt"));
								}
								if (Tools.isEmpty(jsonObject
										.getString("store_name"))) {
									shop_title.setText("");
								} else {
									shop_title.setText(jsonObject
											.getString("store_name"));
								}
								// bx_amt is optional; checking has() avoids the JSONException that
								// getString throws for a missing key, and tv_dhkdk keeps its
								// layout text when the key is absent.
								if(jsonObject.has("bx_amt")){
									if (Tools.isEmpty(jsonObject
											.getString("bx_amt"))) {
										tv_dhkdk.setText("￥00");
									} else {
										tv_dhkdk.setText("￥"
												+ jsonObject.getString("bx_amt"));
									}
								}
								tv_cgby_price.setText("钣金喷漆");
								// Every element of details must carry all three snap_ keys, or
								// getString throws and the catch below closes the screen.
								JSONArray jsonArray = jsonObject.getJSONArray("details");
								List<String> servicesnamelist = new ArrayList<>();
								List<Map<String, String>> servicelist = new ArrayList<Map<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, String> map = new ArrayMap<String, String>();
									map.put("merchandise_name", jsonArray.getJSONObject(i).getString("snap_merchandise_name"));
									map.put("merchandise_price", jsonArray.getJSONObject(i).getString("snap_merchandise_price"));
									map.put("service_name", jsonArray.getJSONObject(i).getString("snap_service_name"));
									servicelist.add(map);
								}
								// SimpleAdapter pairs the key array with the id array by position,
								// so "service_name" fills tv_snap_service_name; both arrays must
								// keep the same order.
								SimpleAdapter adapter = new SimpleAdapter(BanPenOrder.this,
										servicelist, R.layout.layout_detail_double,
										new String[] { "service_name" ,"merchandise_name", "merchandise_price" },
										new int[] { R.id.tv_snap_service_name,R.id.tv_snap_merchandise_name, R.id.tv_snap_merchandise_amount });
								myListView.setAdapter(adapter);
								// A reload replaces the footers of the last load.
								myListView.removeFooterView(gsf_view);
								myListView.removeFooterView(total_view);
								String service_price = jsonObject.getString("service_price");
								// A labor footer is added only for a real price: "0", "" and the
								// text "null" add none, while "150" adds a row showing "¥150".
								if (!service_price.equals("0")&&!service_price.equals("null")&&!service_price.equals("")) {
									gsf_view = LayoutInflater.from(BanPenOrder.this).inflate(R.layout.layout_gsf, null);
									((TextView)gsf_view.findViewById(R.id.tv_describe)).setText("工时费");
									((TextView)gsf_view.findViewById(R.id.service_price)).setText("¥"+service_price);
									myListView.addFooterView(gsf_view);
								}
								// The total footer is added on each successful load, showing
								// order_amt without the empty check used above.
								total_view = LayoutInflater.from(BanPenOrder.this).inflate(R.layout.layout_gsf, null);
								((TextView)total_view.findViewById(R.id.tv_describe)).setText("总计");
								((TextView)total_view.findViewById(R.id.service_price)).setText("¥"+jsonObject.getString("order_amt"));
								myListView.addFooterView(total_view);
								UIHelper.hideDialogForLoading();
							} else {
								UIHelper.hideDialogForLoading();
								MyToast.showToast(BanPenOrder.this, "请求网络失败",
										R.drawable.toast);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							finish();
						}
					}
					@Override
					protected void onMyErrorResponse(VolleyError arg0) {
						UIHelper.hideDialogForLoading();
						// Retry runs the whole of initData again, including the loading dialog;
						// old footers are removed before new ones are added, so they do not pile
						// up.
						ErrorDialog.showErrorViewInActivity(BanPenOrder.this, (ViewGroup) root, new ErrorInterface() {
							@Override
							public void toLoadAgain() {
								initData();
							}

							@Override
							public void toFinish() {
								finish();
							}
						});
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the back image, the member image and the pay button register this listener in
		// initView.
		switch (v.getId()) {
		case R.id.desc_backimage:
			finish();
			break;
		case R.id.huiyuan:
			Intent intent2huiyuan = new Intent(this, AddVipActivity.class);
			startActivity(intent2huiyuan);
			break;
		case R.id.tv_payagain:
			// The pay button goes through the expiry check rather than straight to payMent.
			isExpired();
			break;
		default:
			break;
		}

	}

	/* 判断订单是否超时 */
	private void isExpired() {
		Map<String, String> head = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		String url1 = "https://api.carservice.example//api/isExpired.json?order_id=" + srv_order_id;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url1, head, new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String n = jsonObject.getString("isExpired");
					// isExpired is compared as text: "0" continues to payment, "1" shows the
					// expired-order dialog, and any other value does nothing.
					if ("0".equals(n)) {
						payMent();
					} else if ("1".equals(n)) {
						MyDiaLog.getInstens().showOrderDiaLog(BanPenOrder.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure reuses the network-failure toast by calling the error
					// handler directly with a null error.
					onMyErrorResponse(null);
				}
			}
			@Override
			protected void onMyErrorResponse(VolleyError arg0) {
				MyToast.showToast(BanPenOrder.this, "请求网络失败",
						R.drawable.toast);
			}
		});
	}
	
	/* 支付 */
	private void payMent() {
		UIHelper.showDialogForLoading(BanPenOrder.this, "", true);
		Map<String, String> head = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		String url1 = "https://api.carservice.example//api/service_order_goto_pay.json?"
				+ "srv_order_id=" + srv_order_id;

		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfxPay",
				url1, head, new VolleyRequest() {
					@Override
					protected void onMyResponse(String s) {
						try {
							JSONObject jsonObject2 = new JSONObject(s);
							// Coupon data and the payment screen are handled only for a successful
							// response; a non-success response just closes the loading dialog,
							// with no message.
							if (jsonObject2.getBoolean("success")) {
								UIHelper.hideDialogForLoading();
								JSONObject jsonObject = jsonObject2
										.getJSONObject("data");
								// coupon_id and coupon_amount must both exist in data, or
								// getString throws and the network error dialog below is shown.
								coupon_id = jsonObject.getString("coupon_id");
								coupon_amt = jsonObject
										.getString("coupon_amount");
								Intent intent = new Intent(BanPenOrder.this,
										PayActiviy.class);
								intent.putExtra("order_id", order_id_string);
								intent.putExtra("order_amt", order_amt1);
								intent.putExtra("order_type_topay", "bp");
								intent.putExtra("coupon_id", coupon_id);
								intent.putExtra("coupon_amt", coupon_amt);
								// is_use_bx is optional, but when it is present pay_amount must be
								// present as well.
								if(jsonObject.has("is_use_bx")){
									intent.putExtra("is_use_bx", jsonObject.getString("is_use_bx"));
									intent.putExtra("pay_amount", jsonObject.getString("pay_amount"));
								}
								try {
									// If a coupon value or the amount is empty, the coupon extras
									// are replaced with "0", because putExtra with the same key
									// overwrites. For example, coupon_id "" is sent as "0".
									if (Tools.isEmpty(coupon_id)
											|| Tools.isEmpty(coupon_amt)
											|| Tools.isEmpty(order_amt1)) {
										UIHelper.hideDialogForLoading();
										intent.putExtra("coupon_id", "0");
										intent.putExtra("coupon_amt", "0"); 
									}
									// Without an amount or an order id, the error view is shown
									// and the method returns before starting PayActiviy; retry
									// reloads the detail, which may fill both.
									if (Tools.isEmpty(order_amt1)
											|| Tools.isEmpty(order_id_string)) {
										ErrorDialog.showErrorViewInActivity(BanPenOrder.this, (ViewGroup) root, new ErrorInterface() {
											@Override
											public void toLoadAgain() {
												initData();
											}

											@Override
											public void toFinish() {
												finish();
											}
										});
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									finish();
								}
								startActivity(intent);
							}
							// Runs after both the success and the non-success branch.
							UIHelper.hideDialogForLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							// A custom layout dialog shows the error text, and tapping its R.id.tv
							// view dismisses it.
							View viewtrip = getLayoutInflater().inflate(
									R.layout.checkusername, null);
							final AlertDialog al1 = new AlertDialog.Builder(
									BanPenOrder.this).setView(viewtrip).show();
							final TextView view1 = (TextView) viewtrip
									.findViewById(R.id.tv);
							TextView text = (TextView) viewtrip
									.findViewById(R.id.text);
							text.setText("网络错误");
							view1.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									al1.dismiss();
								}
							});
						}

					}

					@Override
					protected void onMyErrorResponse(VolleyError arg0) {
						// A network failure closes the loading dialog and shows a toast; the user
						// can tap pay again to retry.
						UIHelper.hideDialogForLoading();
						MyToast.showToast(BanPenOrder.this, "请求网络失败",
								R.drawable.toast);
					}
				});
	}
}
