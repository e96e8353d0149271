/*
 * Confirms a shop order: it lists the ShopOrderInfo items passed in the "list" extra, totals price
 * times quantity for the footer, and on submit posts the items as JSON with stored cookies to the
 * add-order endpoint. A successful response broadcasts a cart refresh, opens ToPay_Activity with
 * the returned order id and the joined cart ids, and closes this screen; a failed response only
 * shows a toast.
 */
package com.ixdatec.hq_shop2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.hq_shop2.adapter.ShopOrderAdapter;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderActivity extends BaseActivityNoGesture implements
		View.OnClickListener {
	private ImageView iv_back;
	private ArrayList<ShopOrderInfo> list;
	private ShopOrderAdapter adapter;
	private ListView lv;
	/**
	 * Running total that initData adds to, so it holds the sum for the list passed in the intent.
	 */
	private Double price = 0D;

	private TextView tv_price;
	private TextView tv_submit;
	private String cartId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order);
		initView();
		initData();
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.lv);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings(value = { "unchecked" })
	private void initData() {
		// The extra has to be present, because list is used here and in submitOrder with no null
		// check.
		list = (ArrayList<ShopOrderInfo>) getIntent()
				.getSerializableExtra("list");
		adapter = new ShopOrderAdapter(this, list);
		lv.setAdapter(adapter);
		for (int i = 0; i < list.size(); i++) {
			// Price and quantity arrive as strings and are parsed per item, e.g. "12.5" × "2" plus
			// "3" × "1" totals 28.0, which price_df then formats; text that is not a number throws
			// NumberFormatException.
			price += (Double.parseDouble(list.get(i).getPrice()) * Double
					.parseDouble(list.get(i).getQuantity()));
		}
		tv_price.setText("¥ " + Tools.price_df.format(price));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			// Back reports RESULT_CANCELED to any caller that started this screen for a result.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_submit:// 提交
			submitOrder();
			break;
		}
	}

	@SuppressWarnings(value = { "unchecked" })
	private void submitOrder() {
		// collected anew on every submit
		cartId = "";
		try {
			// Cookies come from the "cookie2" preference as a map. An IOException while building
			// the request is caught at the end and only printed, so neither a request nor a toast
			// follows.
			Map<String, String> map2 = SerialUtils.toMap(MyApplication.preferences.getString(
					"cookie2", null));
			ArrayMap<String, Object> jsonMap = new ArrayMap<String, Object>();
			ArrayList<ArrayMap<String, String>> l = new ArrayList<ArrayMap<String, String>>();
			ObjectMapper mapper = new ObjectMapper();
			for (int i = 0; i < list.size(); i++) {
				ArrayMap<String, String> jsonObj = new ArrayMap<String, String>();
				// Each id is followed by a comma, e.g. ids 7 and 9 give "7,9,", trailing comma
				// included, and this string goes unchanged to the payment screen.
				cartId+=list.get(i).getCartId()+",";
				jsonObj.put("cartId", list.get(i).getCartId());
				jsonObj.put("shopId", list.get(i).getShopId());
				jsonObj.put("classifyId", list.get(i).getClassifyId());
				jsonObj.put("quantity", list.get(i).getQuantity());
				jsonObj.put("price", list.get(i).getPrice());
				l.add(jsonObj);
			}
			// The body becomes an object whose "shopInfo" array holds one object per item with
			// these five string fields, sent as form field "json" next to action "shop2".
			jsonMap.put("shopInfo", l);
			String s = mapper.writeValueAsString(jsonMap);
			ArrayMap<String, String> map = new ArrayMap<String, String>();
			map.put("action", "shop2");
			map.put("json", s);
			VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx",
					"https://api.shop.example//api/add_order.json", map, map2, new VolleyRequest() {
						@Override
						protected void onMyResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								// Read before checking success; if "msg" is absent, it is
								// taken as an empty string.
								String msg = object.optString("msg");
								// getBoolean throws JSONException when "success" is missing or not
								// a boolean, and so does getString when "order_id" is missing;
								// both land in the catch and show "提交失败".
								if (object.getBoolean("success")) {
									// Receivers must register this exact action string to refresh
									// the cart.
									Intent intent = new Intent("刷新购物车");
									sendBroadcast(intent);
									Intent i2 = new Intent(ShopOrderActivity.this,ToPay_Activity.class);
									i2.putExtra("orderId",object.getString("order_id"));
									i2.putExtra("order_type_topay", "shop2");
									i2.putExtra("cartId",cartId);
									startActivity(i2);
									ShopOrderActivity.this.finish();
								} else {
									MyToast.replaceToast(
											ShopOrderActivity.this, ""
													+ msg,
											1).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyToast.replaceToast(ShopOrderActivity.this,
										"提交失败", 1).show();
							}
						}

						@Override
						protected void onMyErrorResponse(VolleyError error) {
							MyToast.replaceToast(ShopOrderActivity.this,
									"提交失败", 1).show();
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
