/*
 * Shows the details of one service order fetched from the server and lets the user pay for it
 * again. onCreate builds the views, then initData sends a cookie-carrying GET for the order id
 * passed in the launching intent and fills the text fields, two lists and footer rows from the
 * JSON reply. The order id and amount saved from that reply are needed later on the repay path. A
 * tap on the repay button first asks the server through isExpired whether the order has expired,
 * and only a "0" answer goes on to payMent, which fetches coupon data and opens the payment
 * screen. A network failure on the detail load offers a retry that reruns initData.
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

public class DDbyOrder extends BaseActivity implements View.OnClickListener {
	private List<OrderDesc> descList;
	private ImageView huiyuan;
	private TextView book_time, order_time, order_id, order_amt, coupon_cost,
			point_cost, pay_amt, shop_title;
	private MyListView desc_list, myListView;
	
	private OrderDesAdapter adapter;
	private OrderDesAdapter1 adapter1;
	private LinearLayout la_yuyue, yinc;
	/**
	 * order_id_string and order_amt1 are set only by a successful detail load and are read by
	 * payMent. They stay null until then, and an empty amount in the reply leaves the earlier
	 * value of order_amt1 in place.
	 */
	private String order_id_string, order_amt1, service_type;
	private TextView tv_payagain, tv_dhkdk, tv_cgby_price;
	private boolean isLoad = false;
	private View root;
	private Handler mHandler;
	private ImageView desc_backimage;
	private String srv_order_id;// 订单号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept as a field because the error views from both the detail load
		// and the payment step are placed inside it, cast to a ViewGroup.
		root = View.inflate(this, R.layout.activity_ddby_order_cfx, null);
		setContentView(root);
		// initView must run before initData, because initData's response callback writes into the
		// views that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		huiyuan = (ImageView) findViewById(R.id.huiyuan);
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

	/**
	 * Filled from the payment reply in payMent and passed on to the payment screen; both start as
	 * empty strings.
	 */
	private String coupon_id = "";
	private String coupon_amt = "";
	/**
	 * Footer views of the priced list, kept as fields so that a later load can remove the footers
	 * the previous load added.
	 */
	private View gsf_view, total_view;

	private void initData() {
		// The loading dialog is hidden on every outcome of the request: success, a false success
		// flag, a JSON error or a network error.
		UIHelper.showDialogForLoading(DDbyOrder.this, "", true);
		srv_order_id = getIntent().getStringExtra("srv_order_id");
		String cfxOrderDetailUrl = "https://api.autoservice.example//api/service_order_detail.json?srv_order_id=" + srv_order_id;
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		// The cookie map comes from the stored "cookie2" preference and is sent with the request;
		// "cfx" is the tag handed to the helper for this request.
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",
				cfxOrderDetailUrl, map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							boolean success = obj.getBoolean("success");
							if (success) {
								JSONObject ob = obj.getJSONObject("data");
								// Each text field falls back to a fixed placeholder when the
								// reply's value is empty. getString throws JSONException when a
								// key is absent, which lands in the outer catch and closes the
								// screen.
								if (Tools.isEmpty(ob.getString("book_time"))) {
									book_time.setText("2000-00-00");
								} else {
									// If book_time cannot be parsed as a date, the raw string from
									// the reply is shown instead.
									try {
										book_time.setText(Tools.parseDate(ob
												.getString("book_time")));
									} catch (Exception e) {
										e.printStackTrace();
										book_time
												.setText(ob
														.getString("book_time"));
									}
								}
								if (Tools.isEmpty(ob.getString("order_time"))) {
									order_time.setText("2000-00-00 00:00:00");
								} else {
									order_time.setText(Tools.parseDate1(ob
											.getString("order_time")));
								}
								if (Tools.isEmpty(ob
										.getString("srv_order_id"))) {
									order_id.setText("000000000000000000");
									// An empty order id leaves order_id_string null, which later
									// makes payMent show the error view instead of opening
									// payment.
									order_id_string = null;
								} else {
									order_id.setText(ob
											.getString("srv_order_id"));
									order_id_string = ob
											.getString("srv_order_id");
								}
								if (Tools.isEmpty(ob.getString("order_amt"))) {
									order_amt.setText("￥00");
								} else {
									order_amt.setText("￥"
											+ ob.getString("order_amt"));
									order_amt1 = ob.getString("order_amt");
								}
								if (Tools.isEmpty(ob.getString("coupon_cost"))) {
									coupon_cost.setText("￥00");
								} else {
									coupon_cost.setText("￥"
											+ ob.getString("coupon_cost"));
								}
								if (Tools.isEmpty(ob.getString("point_cost"))) {
									point_cost.setText("00");
								} else {
									point_cost.setText("￥"
											+ ob.getString("point_cost"));
								}
								if (Tools.isEmpty(ob.getString("pay_amt"))) {
									pay_amt.setText("￥00");
								} else {
									pay_amt.setText("￥"
											+ ob.getString("pay_amt"));
								}
								if (Tools.isEmpty(ob.getString("store_name"))) {
									shop_title.setText("");
								} else {
									shop_title.setText(ob
											.getString("store_name"));
								}
								// bx_amt and service_price1 are optional; without them the related
								// views keep whatever text the layout gives them.
								if (ob.has("bx_amt")) {
									if (Tools.isEmpty(ob.getString("bx_amt"))) {
										tv_dhkdk.setText("￥00");
									} else {
										tv_dhkdk.setText("￥"
												+ ob.getString("bx_amt"));
									}
								}
								if (ob.has("service_price1")) {
									tv_cgby_price.setText("常规保养  ￥"
											+ ob.getString("service_price1"));
								}
								JSONArray jsonarray = ob
										.getJSONArray("details");
								List<Map<String, String>> meals = new ArrayList<Map<String, String>>();
								List<Map<String, String>> dspear = new ArrayList<Map<String, String>>();
								// Details are split by is_checked. Entries with "1" become rows
								// holding only snap_service_name for desc_list; the rest become
								// rows with service name, merchandise name and price for
								// myListView. For example, two details with is_checked "1" and "0"
								// give one row in each list.
								for (int i = 0; i < jsonarray.length(); i++) {
									if (jsonarray.getJSONObject(i)
											.getString("is_checked")
											.equals("1")) {
										Map<String, String> res = new ArrayMap<String, String>();
										res.put(
												"merchandise_name",
												jsonarray
														.getJSONObject(i)
														.getString(
																"snap_service_name"));
										meals.add(res);
									} else {
										Map<String, String> res = new ArrayMap<String, String>();
										res.put(
												"merchandise_name",
												jsonarray
														.getJSONObject(i)
														.getString(
																"snap_merchandise_name"));
										res.put(
												"merchandise_price",
												jsonarray
														.getJSONObject(i)
														.getString(
																"snap_merchandise_price"));
										res.put(
												"service_name",
												jsonarray
														.getJSONObject(i)
														.getString(
																"snap_service_name"));
										dspear.add(res);
									}
								}
								// SimpleAdapter binds each key in the from-array to the view id at
								// the same index in the to-array.
								SimpleAdapter meal_adapter = new SimpleAdapter(
										DDbyOrder.this,
										meals,
										R.layout.layout_server_item,
										new String[] { "merchandise_name" },
										new int[] { R.id.tv_servername });
								SimpleAdapter dsp_adapter = new SimpleAdapter(
										DDbyOrder.this,
										dspear,
										R.layout.layout_detail_double,
										new String[] { "service_name",
												"merchandise_name",
												"merchandise_price" },
										new int[] {
												R.id.tv_snap_service_name,
												R.id.tv_snap_merchandise_name,
												R.id.tv_snap_merchandise_amount });

								desc_list.setAdapter(meal_adapter);
								myListView.setAdapter(dsp_adapter);
								// A reload replaces the footers of the last load.
								myListView.removeFooterView(gsf_view);
								myListView.removeFooterView(total_view);

								String orderprice = ob
										.getString("service_price");
								// The labor-fee footer is added only when service_price is not
								// "0", "null" or empty; org.json's getString returns the text
								// "null" for a JSON null. With service_price "0", only the total
								// footer is added.
								if (!orderprice.equals("0")
										&& !orderprice.equals("null")
										&& !orderprice.equals("")) {

									gsf_view = LayoutInflater.from(
											DDbyOrder.this).inflate(
											R.layout.layout_gsf, null);
									TextView describe1 = (TextView) gsf_view
											.findViewById(R.id.tv_describe);
									describe1.setText("工时费");
									TextView Service_price = (TextView) gsf_view
											.findViewById(R.id.service_price);
									Service_price.setText("¥" + orderprice);
									myListView.addFooterView(gsf_view);
								}
								// The total footer is always added after the optional labor
								// footer, so it sits last. It shows order_amt exactly as received,
								// without the empty-value fallback used for the header field.
								total_view = LayoutInflater.from(
										DDbyOrder.this).inflate(
										R.layout.layout_gsf, null);
								TextView describe = (TextView) total_view
										.findViewById(R.id.tv_describe);
								describe.setText("总计");

								TextView Service_price = (TextView) total_view
										.findViewById(R.id.service_price);
								Service_price.setText("¥"
										+ ob.getString("order_amt"));
								myListView.addFooterView(total_view);

								UIHelper.hideDialogForLoading();
							} else {
								UIHelper.hideDialogForLoading();
								MyToast.showToast(DDbyOrder.this, "请求网络失败",
										R.drawable.toast);
							}
						} catch (JSONException e) {
							// A malformed or incomplete reply closes the screen rather than
							// showing partial data.
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							finish();
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						UIHelper.hideDialogForLoading();

						// The retry callback calls initData again, which shows the loading dialog
						// and repeats the whole request.
						ErrorDialog.showErrorViewInActivity(DDbyOrder.this,
								(ViewGroup) root, new ErrorInterface() {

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
		// Routes clicks from the back image, the member image and the repay button.
		switch (v.getId()) {
		case R.id.desc_backimage:
			finish();
			break;
		case R.id.huiyuan:
			startActivity(new Intent(this, AddVipActivity.class));

			break;
		case R.id.tv_payagain:// 再次支付
			isExpired();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server whether the order can still be paid. A result of "0" continues to payMent,
	 * "1" shows the expired-order dialog, and any other value does nothing. No loading dialog is
	 * shown during this request.
	 */
	private void isExpired() {

		// 判断是否超时

		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		String urlstring = "https://api.autoservice.example//api/isExpired.json?order_id=" + srv_order_id;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",
				urlstring, map, new VolleyRequest() {

					@Override
					protected void onMyResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String result = object.getString("isExpired");
							if ("0".equals(result)) {
								payMent();
							} else if ("1".equals(result)) {
								MyDiaLog.getInstens().showOrderDiaLog(
										DDbyOrder.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be parsed is treated like a network error and
							// shows the same toast.
							onMyErrorResponse(null);
						}

					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						MyToast.showToast(DDbyOrder.this, "请求网络失败",
								R.drawable.toast);
					}

				});
	}

	/**
	 * Requests the pay-ready data for the order and, on success, opens PayActiviy with the order
	 * id and amount saved by initData plus the coupon fields from this reply. The "ddby" extra
	 * marks the order type for that screen.
	 */
	private void payMent() {
		UIHelper.showDialogForLoading(DDbyOrder.this, "", true);
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));
		String urlstring = "https://api.autoservice.example//api/service_order_goto_pay.json?srv_order_id=" + srv_order_id;
		// Uses its own request tag, "cfxPay", rather than the "cfx" tag of the other two requests.
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfxPay",
				urlstring, map, new VolleyRequest() {

					@Override
					protected void onMyResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							boolean success = object.getBoolean("success");
							if (success) {
								UIHelper.hideDialogForLoading();
								JSONObject jsobject = object
										.getJSONObject("data");
								coupon_id = jsobject.getString("coupon_id");
								coupon_amt = jsobject
										.getString("coupon_amount");
								Intent intent = new Intent(DDbyOrder.this,
										PayActiviy.class);

								intent.putExtra("order_id", order_id_string);
								intent.putExtra("order_amt", order_amt1);
								intent.putExtra("order_type_topay", "ddby");
								intent.putExtra("coupon_id", coupon_id);
								intent.putExtra("coupon_amt", coupon_amt);
								// is_use_bx and pay_amount are forwarded only when the reply has
								// is_use_bx. pay_amount must then be present too, or getString
								// throws into the JSONException branch.
								if (jsobject.has("is_use_bx")) {
									intent.putExtra("is_use_bx",
											jsobject.getString("is_use_bx"));
									intent.putExtra("pay_amount",
											jsobject.getString("pay_amount"));
								}

								try {
									// If the coupon id, the coupon amount or the saved order
									// amount is empty, both coupon extras are overwritten with
									// "0"; putExtra replaces the earlier value under the same key.
									if (Tools.isEmpty(coupon_id)
											|| Tools.isEmpty(coupon_amt)
											|| Tools.isEmpty(order_amt1)) {

										UIHelper.hideDialogForLoading();

										intent.putExtra("coupon_id", "0");
										intent.putExtra("coupon_amt", "0");

									}

									// Without a saved order amount or id, the payment screen is
									// not opened. The error view's retry reloads the order details
									// so that those values can be filled.
									if (Tools.isEmpty(order_amt1)
											|| Tools.isEmpty(order_id_string)) {
										ErrorDialog.showErrorViewInActivity(
												DDbyOrder.this,
												(ViewGroup) root,
												new ErrorInterface() {

													@Override
													public void toLoadAgain() {
														initData();
													}

													@Override
													public void toFinish() {
														finish();
													}
												});
										// Returning here skips the later hide call, but the dialog
										// was already hidden when the success branch began.
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									finish();
								}

								startActivity(intent);

							}
							// Also reached when success is false, which hides the dialog without
							// showing any message.
							UIHelper.hideDialogForLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();

							// A parse failure here shows a dialog with a network-error message
							// instead of closing the screen; tapping its tv view dismisses the
							// dialog.
							View view = getLayoutInflater().inflate(
									R.layout.checkusername, null);
							final AlertDialog al1 = new AlertDialog.Builder(
									DDbyOrder.this).setView(view).show();
							TextView textview = (TextView) view
									.findViewById(R.id.tv);
							TextView text = (TextView) view
									.findViewById(R.id.text);
							text.setText("网络错误");
							textview.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									al1.dismiss();
								}
							});
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						// A network failure only hides the loading dialog and shows a toast; the
						// order screen stays open.
						UIHelper.hideDialogForLoading();
						MyToast.showToast(DDbyOrder.this, "请求网络失败",
								R.drawable.toast);
					}

				});
	}

}
