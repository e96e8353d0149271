/*
 * Builds the order confirmation screen from intent extras and the lists stored in the
 * application-wide map, shows the chosen items with a price total, and submits the order. initView
 * adds up every item's price in prices and fills list_map. The onClick submit path wraps those
 * values in a Smby_Order and serializes it with Jackson. It then posts the order through Volley
 * with a stored cookie. On an "ok" reply it writes the lists back to the shared map and opens
 * Smby_success_Activity. While a request is pending the submit button is not clickable, and it
 * becomes clickable again on each failure path.
 */
package com.ixdatec.main.smby;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.Smby_Order;
import com.ixdatec.entity.Smby_Server;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

// 生成订单page
public class Smby_SCDD_Activity extends AppCompatActivity implements
		View.OnClickListener {
	private MyListView listView, listView2;
	private ArrayList<Map<String, String>> list2;
	private ImageView backimage;
	/**
	 * Shared with other screens through MyApplication; this class reads the "list_server" and
	 * "list_server2" keys and writes them back after a successful order.
	 */
	private Map mmap = MyApplication.getInstance().getMap();
	/**
	 * Running order total: it starts at byPrice when ischeck is true, otherwise at 0, and then
	 * adds each selected item's merchandise_price.
	 */
	private double prices = 0;
	private String spec_id = "";
	private String plate_num = "";
	private String str_carmsg, str_add, str_name, str_time, str_place;
	private TextView tv_carmsg, tv_address, tv_cust_msg, tv_choice_place,
			tv_choice_time, tv_xms, tv_submit, tv_cgby;
	/**
	 * Entries from list_server2 (merchandise type "1") come first, followed by entries from
	 * list_server; the whole list is sent as the order's services.
	 */
	private List<Smby_Server> list_map = new ArrayList<Smby_Server>();
	private List<Map<String, String>> list_server = null;
	private boolean ischeck = false;
	private String byPrice = "0";
	private View view_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smby_scdd);
		initView();
	}

	private void initView() {
		spec_id = getIntent().getStringExtra("spec_id");
		plate_num = getIntent().getStringExtra("plate_num");
		backimage = (ImageView) findViewById(R.id.backimage);
		backimage.setOnClickListener(this);
		tv_carmsg = (TextView) findViewById(R.id.tv_carmsg);
		str_carmsg = getIntent().getStringExtra("str_carmsg");
		tv_carmsg.setText("" + str_carmsg);
		tv_carmsg.setFocusable(true);
		tv_carmsg.setFocusableInTouchMode(true);
		tv_carmsg.requestFocus();

		tv_address = (TextView) findViewById(R.id.tv_address);
		str_add = getIntent().getStringExtra("str_add");
		tv_address.setText("" + str_add);
		tv_cust_msg = (TextView) findViewById(R.id.tv_cust_msg);
		str_name = getIntent().getStringExtra("str_name");
		tv_cust_msg.setText("" + str_name);
		tv_choice_time = (TextView) findViewById(R.id.tv_choice_time);
		str_time = getIntent().getStringExtra("str_time");
		tv_choice_time.setText(str_time);
		tv_choice_place = (TextView) findViewById(R.id.tv_choice_place);
		str_place = getIntent().getStringExtra("str_place");
		tv_choice_place.setText("" + str_place);

		tv_xms = (TextView) findViewById(R.id.tv_xms);// x项，需支付x元
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

		tv_cgby = (TextView) findViewById(R.id.tv_cgby);
		tv_cgby.setVisibility(View.GONE);
		listView2 = (MyListView) findViewById(R.id.listView2);
		listView2.setVisibility(View.GONE);
		view_line = (View) findViewById(R.id.view_line);
		view_line.setVisibility(View.GONE);

		// When true, the extra header, second list and divider are shown and the base price comes
		// from the byPrice extra.
		ischeck = getIntent().getBooleanExtra("ischeck", false);
		if (ischeck) {
			tv_cgby.setVisibility(View.VISIBLE);// 常规保养
			listView2.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			byPrice = getIntent().getStringExtra("byPrice");
			tv_cgby.setText("常规保养  ¥" + byPrice);
			// byPrice must be a numeric string; a value Double.parseDouble cannot read throws
			// here, during onCreate.
			prices = Double.parseDouble(byPrice);
			// This local list shadows the field; the field receives only the non-null maps, so
			// null entries are neither shown nor ordered.
			List<Map<String, String>> list2 = (List<Map<String, String>>) mmap
					.get("list_server2");
			this.list2 = new ArrayList<Map<String, String>>();
			if (list2 != null && list2.size() > 0) {
				for (int i = 0; i < list2.size(); i++) {
					Map<String, String> map = list2.get(i);
					if (map != null) {
						this.list2.add(map);
						Smby_Server smby_Server_goods = new Smby_Server();
						smby_Server_goods.setMerchandise_type("1");
						smby_Server_goods.setMerchandise_id(list2.get(i).get(
								"merchandise_id"));
						smby_Server_goods
								.setPrice(list2.get(i).get("merchandise_price"));
						smby_Server_goods.setQuantity("1");
						smby_Server_goods.setService_id(list2.get(i).get(
								"service_id"));
						list_map.add(smby_Server_goods);
					}
				}
				// Unlike the first list, this adapter shows no price column.
				SimpleAdapter adpter = new SimpleAdapter(this, this.list2,
						R.layout.layout_detail_double, new String[] {
								"service_name", "merchandise_name" },
						new int[] { R.id.tv_snap_service_name,
								R.id.tv_snap_merchandise_name });
				listView2.setAdapter(adpter);
			}
		} else {
			prices = 0;
		}
		listView = (MyListView) findViewById(R.id.listView);
		List<Map<String, String>> listmap = new ArrayList<Map<String, String>>();
		list_server = (List<Map<String, String>>) mmap.get("list_server");// 已选服务
		Map<String, String> map = null;
		for (int i = 0; i < list_server.size(); i++) {
			map = list_server.get(i);
			if (map != null) {
				// Adding through BigDecimal string forms keeps decimal amounts exact: 0.1 plus
				// "0.2" gives 0.3, not 0.30000000000000004. A null or non-numeric
				// merchandise_price throws here.
				prices = new BigDecimal(String.valueOf(prices)).add(
						new BigDecimal(map.get("merchandise_price"))).doubleValue();
				listmap.add(map);
				Smby_Server smby_Server = new Smby_Server();
				smby_Server
						.setMerchandise_id(list_server.get(i).get("merchandise_id"));
				smby_Server.setPrice(list_server.get(i).get("merchandise_price"));
				smby_Server.setQuantity("1");
				smby_Server.setService_id(list_server.get(i).get("service_id"));
				list_map.add(smby_Server);
			}
		}
		// The count covers list_server items only, while the amount includes byPrice. For example,
		// byPrice "100" plus items at 30 and 20.5 shows 2 items and a total of 150.5.
		tv_xms.setText("共" + listmap.size() + "项，需支付¥" + prices + "元");
		SimpleAdapter adpter = new SimpleAdapter(this, listmap,
				R.layout.layout_detail_double, new String[] { "service_name",
						"merchandise_name", "merchandise_price" }, new int[] {
						R.id.tv_snap_service_name,
						R.id.tv_snap_merchandise_name,
						R.id.tv_snap_merchandise_amount });
		listView.setAdapter(adpter);

		// The footer repeats the same total that is shown in tv_xms.
		View footerview = LayoutInflater.from(this).inflate(
				R.layout.layout_server_item, null);
		((TextView) footerview.findViewById(R.id.tv_servername)).setText("总计");
		((TextView) footerview.findViewById(R.id.tv_serverprice)).setText(""
				+ prices);
		listView.addFooterView(footerview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// Prevents a second submission while a request is pending. Failure paths make the
			// button clickable again; success does not, because the success screen is opened
			// instead.
			tv_submit.setClickable(false);
			try {
				Smby_Order smby_Order = new Smby_Order();
				// The boolean is sent as the string "true" or "false".
				smby_Order.setCombo(ischeck + "");// 常规保养
				smby_Order.setAddress(str_add);
				smby_Order.setBook_time(str_time);
				smby_Order.setContact(str_name);
				// Uses the double's string form, so a whole total becomes "150.0".
				smby_Order.setOrder_amt(prices + "");
				smby_Order.setService_condition(str_place);
				smby_Order.setRegistration_id(Constants.deviceId);
				smby_Order.setServices(list_map);
				smby_Order.setSnap_spec_id(spec_id);
				smby_Order.setService_type("smby");
				smby_Order.setSnap_plate_num(plate_num);
				smby_Order.setSnap_chasis_num("");
				// Jackson builds the JSON from the order's getters; a serialization error skips
				// the request and lands in the outer catch.
				String jsonJiedan = new ObjectMapper()
						.writeValueAsString(smby_Order);
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", "smby");
				params.put("json", jsonJiedan);

				// Pressing back while the loading dialog is showing dismisses it and closes this
				// screen; returning false lets the key event continue as usual.
				UIHelper.showDialogForLoading_1(this, "正在加载...", false,
						new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									if (UIHelper.isShowDialog()) {
										dialog.dismiss();
										finish();
									}
								}
								return false;
							}
						});
				// The stored cookie string is converted by SerialUtils.toMap and sent with the
				// request; the key is null when nothing has been saved.
				String cookie2 = MyApplication.preferences.getString("cookie2",
						null);
				Map<String, String> maCookie2 = SerialUtils.toMap(cookie2);
				String url2 = "https://api.vipservice.example//api/add_order.json";
				VolleyHelper.postRequestWithCookie(MyApplication.mQueue,
						"xiadan", url2, params, maCookie2, new VolleyRequest() {
							@Override
							protected void onMyResponse(String result) {
								UIHelper.hideDialogForLoading();
								try {
									JSONObject jo1 = new JSONObject(result);
									// Only a msg value of exactly "ok" counts as success; a reply
									// without msg, or one that is not JSON, throws and is handled
									// in the catch below.
									if (jo1.getString("msg").equals("ok")) {
										Intent i = new Intent(
												Smby_SCDD_Activity.this,
												Smby_success_Activity.class);
										i.putExtra("str_carmsg", str_carmsg);
										i.putExtra("str_add", str_add);
										i.putExtra("str_name", str_name);
										i.putExtra("str_time", str_time);
										i.putExtra("str_place", str_place);
										// The lists are written back so the next screen can read
										// them; the list2 field stays null when ischeck was false.
										MyApplication.getInstance().getMap()
												.put("list_server", list_server);
										MyApplication.getInstance().getMap()
												.put("list_server2", list2);
										i.putExtra("ischeck", ischeck);
										i.putExtra("byPrice", byPrice);
										startActivity(i);
									} else {
										MyToast.replaceToast(
												Smby_SCDD_Activity.this, "生成订单失败", Toast.LENGTH_LONG)
												.show();
										tv_submit.setClickable(true);
									}
								} catch (Exception e) {
									tv_submit.setClickable(true);
									MyToast.replaceToast(
											Smby_SCDD_Activity.this, "生成订单失败", Toast.LENGTH_LONG)
											.show();
									e.printStackTrace();
								}
							}

							@Override
							protected void onMyErrorResponse(VolleyError error) {
								UIHelper.hideDialogForLoading();
								tv_submit.setClickable(true);
								MyToast.replaceToast(Smby_SCDD_Activity.this,
										"请求网络失败", Toast.LENGTH_LONG).show();
							}
						});
			} catch (Exception e) {
				// Reached when building or serializing the order fails; only the submit button is
				// restored.
				e.printStackTrace();
				tv_submit.setClickable(true);
			}
			break;
		case R.id.backimage:
			// Leaves without submitting anything.
			finish();
			break;
		default:
			break;
		}
	}
}
