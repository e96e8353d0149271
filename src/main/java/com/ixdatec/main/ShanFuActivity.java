/*
 * Screen for a quick payment to one store: it shows the store name from the launching intent,
 * takes an amount and a description, validates them and posts an order request. On confirm, the
 * fields become an inner JSON object (order_amt, store_id, body), which is wrapped with action sf
 * in the form parameters and sent with the saved cookie map. A successful response that carries an
 * order number opens ToPay_Activity for that order; otherwise the server message is shown. A
 * blocking loading dialog covers the request, and pressing back while it shows closes both the
 * dialog and the screen.
 */
package com.ixdatec.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.CashierInputFilter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * 闪付
 */
public class ShanFuActivity extends BaseActivity implements View.OnClickListener {
	private TextView shop_name;
	private ImageView backimg;
	private EditText sum;
	private EditText description;
	private Button btn_sure;

	/**
	 * Built during field initialization, before onCreate, and attached to the amount field in
	 * initView; the activity itself is passed to the filter.
	 */
	InputFilter[] filters = { new CashierInputFilter(Double.MAX_VALUE,this) };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shanfu);

		initView();

	}

	private void initView() {
		shop_name = (TextView) findViewById(R.id.shop_name);
		backimg = (ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		sum = (EditText) findViewById(R.id.sum);
		sum.setFilters(filters);
		description = (EditText) findViewById(R.id.description);

		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);

		// Both extras are optional at launch: name only sets the title text, while id is needed
		// later as the store_id of the order.
		if (getIntent().hasExtra("name")) {
			String name = getIntent().getStringExtra("name");
			shop_name.setText(name);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:// 返回
			finish();
			break;
		case R.id.btn_sure:// 确认

			String sums = sum.getText().toString();// 金额
			// The checks run in this order and stop at the first failure: amount format, the
			// literal zero amounts 0, 0.0 and 0.00, an empty amount, then an empty description.
			boolean verify = Tools.isReadMoney(sums);
			if (!verify) {
				MyToast.replaceToast(ShanFuActivity.this, "金额格式有误",Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if(sums.equals("0")||sums.equals("0.0")||sums.equals("0.00")){
				MyToast.replaceToast(ShanFuActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			String descr = description.getText().toString();// 描述
			if (Tools.isEmpty(sums)) {
				MyToast.replaceToast(ShanFuActivity.this, "请填写金额",Toast.LENGTH_SHORT).show();
				return;
			}
			if (Tools.isEmpty(descr)) {
				MyToast.replaceToast(ShanFuActivity.this, "请填写描述", Toast.LENGTH_SHORT).show();
				return;
			}
			// Without an id extra, the confirm tap validates the input but sends nothing.
			if (getIntent().hasExtra("id")) {
				try {
					// Non-cancelable dialog with a key listener: a back press while it is up
					// dismisses it and finishes the activity.
					UIHelper.showDialogForLoading_1(ShanFuActivity.this,
							"正在加载...", false, new DialogInterface.OnKeyListener() {
								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if (keyCode == KeyEvent.KEYCODE_BACK
											&& UIHelper.isShowDialog()) {
										dialog.dismiss();
										finish();
									}
									return false;
								}
							});
					Map<String, String> map = new HashMap<String, String>();
					String json = "";

					ObjectMapper mapperss = new ObjectMapper();
					map.put("order_amt", sums);
					map.put("store_id", getIntent().getStringExtra("id"));
					map.put("body", descr);
					// Jackson serializes the three fields into one JSON string, which travels as
					// the value of the json form parameter.
					json = mapperss.writeValueAsString(map);

					Map<String, String> maps = new HashMap<String, String>();
					maps.put("action", "sf");
					maps.put("json", json);
					// The stored cookie2 preference is parsed into a map, with an empty JSON
					// object as the default when it is absent.
					Map<String, String> cookie = SerialUtils
							.toMap(MyApplication.preferences.getString(
									"cookie2", "{}"));
					VolleyRequest volleyRequest = new VolleyRequest() {
						@Override
						protected void onMyResponse(String response) {
							try {
								JSONObject js = new JSONObject(response);
								if (js.has("success")) {
									String success = js.getString("success");
									// success arrives as the string true, not a boolean. An order
									// counts only when body, orderNo and order_amt are all
									// non-empty, and only orderNo is passed on.
									if (success.equals("true")) {// 请求成功
										String body = "";
										String orderNo = "";
										String order_amt = "";
										if (js.has("body")) {
											body = js.getString("body");
										}
										if (js.has("orderNo")) {
											orderNo = js.getString("orderNo");
										}
										if (js.has("order_amt")) {
											order_amt = js
													.getString("order_amt");
										}
										if (Tools.isEmpty(body)
												|| Tools.isEmpty(orderNo)
												|| Tools.isEmpty(order_amt)) {// 没有该订单信息
											MyToast.replaceToast(ShanFuActivity.this,
													js.getString("msg"), Toast.LENGTH_SHORT).show();
										} else {
											Intent intent = new Intent(
													ShanFuActivity.this,
													ToPay_Activity.class);
											intent.putExtra("order_type_topay",
													"sf");
											intent.putExtra("orderId", orderNo);
											startActivity(intent);
										}
									} else {
										if (js.has("msg")) {
											MyToast.replaceToast(ShanFuActivity.this,
													js.getString("msg"), Toast.LENGTH_SHORT).show();
										}
									}
									UIHelper.hideDialogForLoading();
								}
							} catch (Exception e) {
								// A response that fails to parse also closes the loading dialog.
								UIHelper.hideDialogForLoading();
							}
						}

						@Override
						protected void onMyErrorResponse(VolleyError error) {
							UIHelper.hideDialogForLoading();
						}
					};
					// Posts the form map with the cookie map on the shared application queue; the
					// callbacks above run when it completes.
					VolleyHelper.postRequestWithCookie(MyApplication.mQueue,
							"pay", "https://api.app.example//api/add_order.json", maps, cookie,
							volleyRequest);
				} catch (Exception e) {
					// A failure while building or queuing the request closes the loading dialog so
					// the screen is not left blocked.
					UIHelper.hideDialogForLoading();
				}
			}
			break;
		}
	}
}
