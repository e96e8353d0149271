/*
 * Shows one service order's detail, fetched from the server with the srv_order_id intent extra,
 * and lets the user pay for it or cancel it. initData sends the detail request, and its callback
 * posts the parsed JSON to mHandler. mHandler fills the item list and header fields and stores the
 * order id and amount in order_id_string and order_amt1. The pay checkbox either returns result 4
 * when the caller passed xc_flag, or checks expiry before payMent builds the PayActiviy intent
 * from those stored fields plus coupon data. Cancelling goes through a confirm dialog and a cancel
 * request, then sets a result code and closes.
 */
package com.ixdatec.mine.order.orderdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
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

public class XicheOrder extends BaseActivity implements OnClickListener {

	private TextView shop_title;
	private ImageView desc_backimage;
	private LinearLayout la_yuyue,ll_pay;
	private ImageView huiyuan;
	private TextView tv_dhkdk;
	private LinearLayout yinc;

	private TextView book_time;// 预计时间
	private TextView order_time;// 订单日期
	private TextView order_id;// 订单号
	private TextView order_amt;// 订单金额
	private TextView coupon_cost;// 优惠劵
	private TextView point_cost;// 积分抵扣
	private TextView pay_amt;// 付款金额
	private MyListView desc_list;
	private OrderDesAdapter1 adapter1;
	/**
	 * Passed to adapter1 in initView; the handler clears and refills this same list object, then
	 * calls notifyDataSetChanged, instead of assigning a new list.
	 */
	private List<OrderDesc> descList = new ArrayList<OrderDesc>();
	private boolean isLoad = false;
	private CheckBox qvxiao, quding;
	private String service_type;
	private View root;
	private TextView miaos;
	/**
	 * Holds the last "isExpired" string from the expiry request.
	 */
	private String isExpired;
	/**
	 * Read from the intent in initData and used in the detail, expiry and pay URLs; the cancel
	 * request uses order_id_string instead.
	 */
	private String srv_order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// root is kept as a field because every error path hands it to
		// ErrorDialog.showErrorViewInActivity as a ViewGroup.
		root = View.inflate(this, R.layout.activity_xiche_order, null);
		setContentView(root);
		// initView must run first: the request callbacks started by initData use the views,
		// adapter1 and root it sets up.
		initView();
		initData();
	}

	private void initView() {
		// This checkbox has id R.id.zhifu, so onClick routes it through the zhifu case.
		quding = (CheckBox) findViewById(R.id.zhifu);
		qvxiao = (CheckBox) findViewById(R.id.qvxiao);
		huiyuan = (ImageView) findViewById(R.id.huiyuan);
		miaos = (TextView) findViewById(R.id.miaos);
		quding.setOnClickListener(this);
		huiyuan.setOnClickListener(this);
		ImageLoaderUtils.setImageRequest_local(this, R.drawable.huiyuan, huiyuan);
		book_time = (TextView) findViewById(R.id.book_time);
		order_time = (TextView) findViewById(R.id.order_time);
		order_id = (TextView) findViewById(R.id.order_id);
		order_amt = (TextView) findViewById(R.id.order_amt);
		point_cost = (TextView) findViewById(R.id.point_cost);
		pay_amt = (TextView) findViewById(R.id.pay_amt);
		coupon_cost = (TextView) findViewById(R.id.coupon_cost);
		desc_list = (MyListView) findViewById(R.id.desc_list);
		la_yuyue = (LinearLayout) findViewById(R.id.la_yuyue);
		adapter1 = new OrderDesAdapter1(descList, this);
		shop_title = (TextView) findViewById(R.id.shop_title);
		yinc = (LinearLayout) findViewById(R.id.yinc);
		service_type = getIntent().getStringExtra("service_type");
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_dhkdk = (TextView) findViewById(R.id.tv_dhkdk);
		desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
		desc_backimage.setOnClickListener(this);
		qvxiao.setOnClickListener(this);
		desc_list.setAdapter(adapter1);
	}

	private void initData() {
		// Every callback of the detail request hides this loading dialog again.
		UIHelper.showDialogForLoading(this, "", true);
		srv_order_id = getIntent().getStringExtra("srv_order_id");
		String url = "https://api.autoservice.example//api/service_order_detail.json?srv_order_id=" + srv_order_id;
		// Each request in this class rebuilds its cookie map from the "cookie2" preference.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		// Parsed data is handed to mHandler with what = 1, and only when "success" is true. When
		// it is false, the error view is shown. A malformed response closes the screen.
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {

			@Override
			protected void onMyResponse(String response) {
				UIHelper.hideDialogForLoading();
				try {
					JSONObject object = new JSONObject(response);
					boolean success = object.getBoolean("success");
					if (success) {
						Message message = new Message();
						message.what = 1;
						message.obj = object;
						mHandler.sendMessage(message);
					} else {
						// Reuses the network-error path; the error argument is not read there, so
						// null is accepted.
						onMyErrorResponse(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					finish();
				}

			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();

				ErrorDialog.showErrorViewInActivity(XicheOrder.this, (ViewGroup) root, new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						// Retry repeats the whole load, including a new loading dialog and
						// request.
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

	/**
	 * Created with the no-argument constructor while the activity is built, so handleMessage runs
	 * on the main thread, where the views may be updated.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
				try {

					// A missing key throws JSONException, which is caught below and stops the rest
					// of the update; fields set before that keep their new text.
					JSONObject jobj = ((JSONObject) msg.obj).getJSONObject("data");
					descList.clear();
					JSONArray embedArray = jobj.getJSONArray("details");
					for (int i = 0; i < embedArray.length(); i++) {
						OrderDesc desc = new OrderDesc();

						JSONObject embObj = embedArray.getJSONObject(i);
						desc.setSnap_merchandise_amount(embObj.getString("snap_merchandise_amount"));
						desc.setSnap_merchandise_name(embObj.getString("snap_merchandise_name"));
						// Example: snap_service_name "Wash" and quantity "2" give "Wash  x2", with
						// two spaces before the x.
						desc.setSnap_service_name(embObj.getString("snap_service_name") + "  x" + embObj.getString("quantity"));
						descList.add(desc);
					}
					adapter1.notifyDataSetChanged();

					// Each field below shows a fixed placeholder when Tools.isEmpty reports the
					// value empty.
					if (Tools.isEmpty(jobj.getString("book_time"))) {
						book_time.setText("2000-00-00");
					} else {
						// If Tools.parseDate throws, the raw book_time string is shown instead.
						try {
							book_time.setText(Tools.parseDate(jobj.getString("book_time")));
						} catch (Exception e) {
							e.printStackTrace();
							book_time.setText(jobj.getString("book_time"));
						}
					}

					if (Tools.isEmpty(jobj.getString("order_time"))) {
						order_time.setText("2000-00-00 00:00:00");
					} else {
						order_time.setText(Tools.parseDate1(jobj.getString("order_time")));
					}

					if (Tools.isEmpty(jobj.getString("srv_order_id"))) {
						order_id.setText("000000000000000000");
					} else {
						order_id.setText(jobj.getString("srv_order_id"));
						// order_id_string is set only here, so it stays null when srv_order_id is
						// empty; payMent checks it before going to payment.
						order_id_string = jobj.getString("srv_order_id");
					}

					if (Tools.isEmpty(jobj.getString("order_amt"))) {
						order_amt.setText("￥00");
					} else {
						order_amt.setText("￥" + jobj.getString("order_amt"));
						// order_amt1 keeps the amount without the ￥ sign, because it is sent to
						// PayActiviy as the "order_amt" extra.
						order_amt1 = jobj.getString("order_amt");
					}

					if (Tools.isEmpty(jobj.getString("coupon_cost"))) {
						coupon_cost.setText("￥00");
					} else {
						coupon_cost.setText("￥" + jobj.getString("coupon_cost"));
					}

					if (Tools.isEmpty(jobj.getString("point_cost"))) {
						// Points are shown without the ￥ prefix that the money fields get.
						point_cost.setText("00");
					} else {
						point_cost.setText(jobj.getString("point_cost"));
					}

					if (Tools.isEmpty(jobj.getString("pay_amt"))) {
						pay_amt.setText("￥00");
					} else {
						pay_amt.setText("￥" + jobj.getString("pay_amt"));
					}

					if (Tools.isEmpty(jobj.getString("store_name"))) {
						shop_title.setText("");
					} else {
						shop_title.setText(jobj.getString("store_name"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.huiyuan:// 获取会员

				intent = new Intent(XicheOrder.this, AddVipActivity.class);
				startActivity(intent);
				break;
			case R.id.desc_backimage:
				finish();
				break;
			case R.id.qvxiao:
				issue_diaolog();
				break;
			case R.id.zhifu:
				// When the caller passed xc_flag, it gets result 4 and this screen closes without
				// any expiry or payment request.
				if (getIntent().getStringExtra("xc_flag") != null) {
					setResult(4);
					finish();
				} else {
					isExpired();
				}

				break;
		}

	}

	/**
	 * Only "0" continues to payment and only "1" shows the expired-order dialog. Any other value
	 * leaves the screen unchanged.
	 */
	private void isExpired() {
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));// 获取cookie
		String url = "https://api.autoservice.example//api/isExpired.json?order_id=" + srv_order_id;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {

			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					// Stored in the field so the latest expiry state stays on the activity.
					isExpired = jobj.getString("isExpired");
					if ("0".equals(isExpired)) {
						payMent();

					} else if ("1".equals(isExpired)) {
						MyDiaLog.getInstens().showOrderDiaLog(XicheOrder.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed expiry response shows the same toast as a network failure.
					onMyErrorResponse(null);
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				MyToast.showToast(XicheOrder.this, "请求网络失败", R.drawable.toast);
			}
		});

	}

	/**
	 * Filled by mHandler from the detail response; the coupon fields start as empty strings and
	 * are overwritten by payMent.
	 */
	private String order_id_string, order_amt1;
	private String coupon_id = "", coupon_amt = "";

	// 调取支付参数
	private void payMent() {
		UIHelper.showDialogForLoading(this, "", true);
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));// 获取cookie
		String url = "https://api.autoservice.example//api/service_order_goto_pay.json?srv_order_id=" + srv_order_id;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfxPay", url, map, new VolleyRequest() {

			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jobj = new JSONObject(response);
					boolean success = jobj.getBoolean("success");
					if (success) {
						UIHelper.hideDialogForLoading();
						JSONObject json = jobj.getJSONObject("data");
						coupon_id = json.getString("coupon_id");
						coupon_amt = json.getString("coupon_amount");
						// 创建Intent，准备跳转
						Intent intent = new Intent(XicheOrder.this, PayActiviy.class);
						intent.putExtra("order_id", order_id_string);
						intent.putExtra("order_amt", order_amt1);
						intent.putExtra("order_type_topay", "xc");
						intent.putExtra("coupon_id", coupon_id);
						intent.putExtra("coupon_amt", coupon_amt);
						// pay_amount is read only when is_use_bx is present; if is_use_bx exists
						// without pay_amount, getString throws and the outer catch shows the
						// network-error dialog.
						if (json.has("is_use_bx")) {
							intent.putExtra("is_use_bx", json.getString("is_use_bx"));
							intent.putExtra("pay_amount", json.getString("pay_amount"));
						}

						try {
							// putExtra with the same key replaces the earlier value. For example,
							// coupon_id "" with coupon_amount "5" sends coupon_id "0" and
							// coupon_amt "0".
							if (Tools.isEmpty(coupon_id) || Tools.isEmpty(coupon_amt) || Tools.isEmpty(order_amt1)) {
								UIHelper.hideDialogForLoading();
								intent.putExtra("coupon_id", "0");
								intent.putExtra("coupon_amt", "0");
							}
							// Without an amount or id from the detail response, the error view is
							// shown and the method returns before startActivity. Its retry reloads
							// the detail.
							if (Tools.isEmpty(order_amt1) || Tools.isEmpty(order_id_string)) {
								ErrorDialog.showErrorViewInActivity(XicheOrder.this, (ViewGroup) root, new ErrorInterface() {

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
					// Reached both after a successful start of PayActiviy and when success is
					// false, so the loading dialog is hidden in either case.
					UIHelper.hideDialogForLoading();

				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					// The checkusername layout is reused as a one-button message dialog; tapping
					// its tv view dismisses it.
					View view = getLayoutInflater().inflate(R.layout.checkusername, null);
					final AlertDialog al1 = new AlertDialog.Builder(XicheOrder.this).setView(view).show();
					TextView tv = (TextView) view.findViewById(R.id.tv);
					final TextView t = (TextView) view.findViewById(R.id.text);
					t.setText("网络错误");
					tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							al1.dismiss();
						}
					});
				}

			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
			}
		});

	}

	/**
	 * Builds a confirm dialog from person_dialog_item1. Only its tishi_save button sends the
	 * cancel request; tishi_cancel just dismisses the dialog.
	 */
	public void issue_diaolog() {
		View view = LayoutInflater.from(this).inflate(R.layout.person_dialog_item1, null);// 用自定义的布局文件显示提示信息
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		dialog.show();
		LinearLayout ll_save = (LinearLayout) view.findViewById(R.id.tishi_save);
		LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.tishi_cancel);
		ll_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// rest clears both checkboxes first, so only the cancel box ends up checked, with
				// white text.
				rest();
				qvxiao.setChecked(true);
				qvxiao.setTextColor(qvxiao.getResources().getColor(R.color.white));
				// Built from order_id_string from the detail response, not srv_order_id from the
				// intent.
				String url = "https://api.autoservice.example//api/service_order_cancel.json?srv_order_id=" + order_id_string;
				Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));// 获取cookie
				VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url, map, new VolleyRequest() {

					@Override
					protected void onMyResponse(String response) {
						try {
							JSONObject jobj = new JSONObject(response);
							boolean isSuccess = jobj.getBoolean("success");
							// Result codes: success with xc_flag gives 1, success without xc_flag
							// sets none, and success false gives 2. The screen closes in each of
							// these cases, but stays open when the response cannot be parsed.
							if (isSuccess) {
								if (getIntent().getStringExtra("xc_flag") != null) {
									setResult(1);
								}
							} else {
								setResult(2);
							}
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						// A network failure gives result 3 only when xc_flag was passed; the
						// screen closes either way.
						if (getIntent().getStringExtra("xc_flag") != null) {
							setResult(3);
						}
						finish();
					}
				});
			}
		});
		ll_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Returns both checkboxes to unchecked with orange_normal text.
	 */
	public void rest() {
		quding.setChecked(false);
		qvxiao.setChecked(false);
		qvxiao.setTextColor(qvxiao.getResources().getColor(R.color.orange_normal));
		quding.setTextColor(quding.getResources().getColor(R.color.orange_normal));
	}
}
