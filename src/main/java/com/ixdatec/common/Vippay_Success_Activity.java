/*
 * Shows the result of a payment and lets the user optionally submit an inviting phone number. On
 * creation initView binds the views and calls fetchData, which, when the launching intent carries
 * an order_id, sends a GET through the shared Volley queue with a Cookie header rebuilt from
 * stored preferences. The reply is posted to handler as what 0 and rendered as the paid order
 * name, amount and added points. btn_sure either confirms giving up the referral or sends the
 * phone number to the invite endpoint, whose reply reaches the same handler as what 1; both
 * success paths end in toFinishActivity, which opens MainActivity.
 */
package com.ixdatec.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Vippay_Success_Activity extends AppCompatActivity implements
		View.OnClickListener {
	private ImageView huiyuan;
	private TextView tv_msg;
	private EditText et_phone;
	private Button btn_sure;
	private Button btn_clean;
	/**
	 * Receives the fallback prompt whenever order details cannot be shown, while tv_msg is cleared
	 * in those cases.
	 */
	private TextView tv_showmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vippay_success);
		initView();
	}

	private void initView() {
		this.huiyuan = (ImageView) findViewById(R.id.huiyuan);
		ImageLoaderUtils.setImageLoader(this, R.drawable.huiyuan, huiyuan,
				R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
		this.tv_msg = (TextView) findViewById(R.id.tv_msg);
		this.tv_showmsg = (TextView) findViewById(R.id.tv_showmsg);
		this.et_phone = (EditText) findViewById(R.id.et_phone);

		this.btn_sure = (Button) findViewById(R.id.btn_sure);
		this.btn_sure.setOnClickListener(this);
		this.btn_clean = (Button) findViewById(R.id.btn_clean);
		this.btn_clean.setOnClickListener(this);

		this.et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field has text; INVISIBLE keeps its
				// layout space so the row does not shift.
				String name = s.toString();
				if (Tools.isEmpty(name)) {
					btn_clean.setVisibility(View.INVISIBLE);
				} else {
					btn_clean.setVisibility(View.VISIBLE);
				}
			}
		});
		// 获取数据
		fetchData();
	}

	private void fetchData() {
		// Without an order_id no request is sent and the fallback text is shown at once.
		if (getIntent().getStringExtra("order_id") != null) {
			// Uri.encode escapes the id so characters such as & or spaces cannot break the query
			// string.
			String request_Url = "https://api.service.example//api/order/pay_point.json?orderId="
					+ Uri.encode(getIntent().getStringExtra("order_id"));
			// 生成请求
			StringRequest request = new StringRequest(Request.Method.GET,
					request_Url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The response is handed to handler instead of parsed here, and what 0
							// keeps it apart from the invite reply (what 1) that shares the same
							// handler.
							Message message = Message.obtain();
							message.obj = response;
							message.what = 0;
							handler.sendMessage(message);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure gives the same blank message and fallback prompt
							// as a failed or unparsable reply.
							tv_msg.setText("");
							tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
						}
					}) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Cookies are stored as a serialized map under "cookie2", defaulting to "{}",
					// so with nothing stored the header is an empty string. sc is empty before the
					// first entry and ";" afterwards: entries a=1 and b=2 become "a=1;b=2".
					Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
							.getString("cookie2", "{}"));
					Map<String, String> headers = new ArrayMap<String, String>();
					StringBuilder cookie = new StringBuilder();
					String sc = "";
					for (Map.Entry<String, String> entry : map.entrySet()) {
						cookie.append(sc);
						cookie.append(entry.getKey() + "="
								+ entry.getValue());
						sc = ";";
					}
					headers.put("Cookie", cookie.toString());
					return headers;
				}
			};
			// 添加请求到对列
			// 自定义重试机制
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
			// The retry policy set just before gives a 10 s first timeout and up to 3 retries;
			// with multiplier 2 Volley grows the timeout by twice itself each retry: 10 s, 30 s,
			// 90 s.
			MyApplication.mQueue.add(request);
		} else {
			tv_msg.setText("");
			tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 0 carries the order-details reply from fetchData, what 1 the invite reply from
			// onClick.
			switch (msg.what) {
			case 0:
				try {
					String str = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(str);
					// A missing success or data field throws JSONException, which lands in the
					// catch below and shows the fallback prompt.
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						JSONObject data = jsonObject.getJSONObject("data");
						String orderName = data.getString("orderName");
						String payAmt = data.getString("payAmt");
						String addCost = data.getString("addCost");
						// An addCost of "0", "" or "0.0" gives the message without points; any
						// other value, e.g. "50", appends ",增加50积分" before the closing thanks.
						if (addCost.equals("0") || addCost.equals("")
								|| addCost.equals("0.0") || addCost.equals("0.0")
								|| addCost == null) {
							tv_msg.setText("您成功支付"
									+ orderName
									+ ",支付金额为:"
									+ payAmt
									+ "。十分感谢您使用环球名车。");
						} else {
							tv_msg.setText("您成功支付"
									+ orderName
									+ ",支付金额为:"
									+ payAmt
									+ ",增加"
									+ addCost
									+ "积分。十分感谢您使用环球名车。");
						}
					} else {
						tv_msg.setText("");
						tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tv_msg.setText("");
					tv_showmsg.setText("点击确认可继续体验环球名车的其他服务");
				}
				break;
			case 1:
				try {
					String str = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(str);
					// A reply lacking the success key is treated like a network failure.
					if (jsonObject.has("success")) {
						if (jsonObject.getBoolean("success")) {
							MyToast.replaceToast(Vippay_Success_Activity.this,
									"邀请成功", 1).show();
							toFinishActivity();
						} else {
							// On a false success the server's msg text is shown as the toast.
							String info = jsonObject.getString("msg");
							MyToast.replaceToast(Vippay_Success_Activity.this,
									"" + info, 1).show();
						}
					} else {
						MyToast.replaceToast(Vippay_Success_Activity.this,
								"网络请求失败", 1).show();
					}
				} catch (Exception e) {
					MyToast.replaceToast(Vippay_Success_Activity.this,
							"网络请求失败", 1).show();
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sure:
			// Trimmed, so a field holding only spaces counts as empty and leads to the give-up
			// dialog.
			String phone = et_phone.getText().toString().trim();
			if (Tools.isEmpty(phone)) {
				// The negative button has no listener and only dismisses; the positive one goes to
				// MainActivity without sending an invite.
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle("温馨提示");
				adb.setMessage("确定放弃推荐人操作");
				adb.setNegativeButton("取消", null);
				adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								toFinishActivity();
							}
						});
				adb.create().show();
			} else {
				// The phone number is encoded so characters such as + survive in the query string.
				String request_Url = "https://api.service.example//api/cust_invite.json?mobile="
						+ Uri.encode(phone);
				// 生成请求
				StringRequest request = new StringRequest(Request.Method.GET,
						request_Url, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Message message = Message.obtain();
								message.obj = response;
								message.what = 1;
								handler.sendMessage(message);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								MyToast.replaceToast(Vippay_Success_Activity.this,
										"网络请求失败", 1).show();
							}
						}) {

					@Override
					public Map<String, String> getHeaders()
							throws AuthFailureError {
						// Same cookie joining as in fetchData: stored map entries become
						// "key=value" pairs separated by ";".
						Map<String, String> map = SerialUtils
								.toMap(MyApplication.preferences.getString(
										"cookie2", "{}"));
						Map<String, String> headers = new HashMap<String, String>();
						StringBuilder cookie = new StringBuilder();
						String sc = "";
						for (Map.Entry<String, String> entry : map.entrySet()) {
							cookie.append(sc);
							cookie.append(entry.getKey() + "="
									+ entry.getValue());
							sc = ";";
						}
						headers.put("Cookie", cookie.toString());
						return headers;
					}
				};
				// 添加请求到对列
				// 自定义重试机制
				request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0F));
				MyApplication.mQueue.add(request);
			}
			break;
		case R.id.btn_clean:
			// Clearing the text fires afterTextChanged, which hides btn_clean again.
			et_phone.setText("");
			break;
		default:
			break;
		}
	}

	// 跳转到主界面
	public void toFinishActivity() {
		// Starts MainActivity; it does not call finish on this activity.
		startActivity(new Intent(Vippay_Success_Activity.this,
				MainActivity.class));
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the activity's default back handling, so the
		// back key does not close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按返回键无效
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
