/*
 * Runs a screen that ties a mobile number to a third-party login: the user enters a number, asks
 * for an SMS code, and submits that code. A code request checks the number's format, fetches a
 * "mi" value, signs a sorted parameter map with Tools.createSign and posts the SMS request. A
 * correct code then triggers the bind call, which saves the number and opens MainActivity. Network
 * callbacks and the image-code dialog pass their results to handleMessage through mHandler by
 * message code, so that method is where most steps continue. The fields canClick, phone and time,
 * plus the checked and clickable state of code_check, are shared by these callbacks and decide
 * whether a new code request can start.
 */
package com.ixdatec.mine.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BangdActivity extends BaseActivity implements OnClickListener, Callback {

	private ImageView backimg;
	/**
	 * Serves as the send-code button: checked and not clickable is its disabled look, unchecked
	 * and clickable its enabled look, and its text shows status or the countdown.
	 */
	private CheckBox code_check;
	private EditText username;
	private EditText code;
	private Button login_bn;
	/**
	 * Built with this activity as its Callback, so every message posted here is handled by
	 * handleMessage on the main thread.
	 */
	private Handler mHandler;// 处理是否60秒后接受验证码

	private TextView tv_agreement;//平台协议

	/**
	 * Both are rebuilt on each send-code click and only read within that click.
	 */
	private Pattern pattern;
	private Matcher matcher;

	private String numCode = "";
	/**
	 * Seconds left in the resend countdown; 0 means no countdown is running, which case 0 of
	 * handleMessage checks before starting one.
	 */
	private int time = 0;
	/**
	 * Number trimmed from username at the last send-code click; the code check, the SMS request
	 * and the bind call all send this value, not the current text of the field.
	 */
	private String phone = "";
	private String code_yuy = "";
	/**
	 * Set to 0 as soon as a code request starts, so repeated taps during the request do nothing;
	 * the failure branches that re-enable the button set it back to 1.
	 */
	private int canClick = 0;// 1 表示可以点击获取验证码
	/**
	 * Opened on the "login_msg" file; its "phoneNo" entry fills username at start and is rewritten
	 * after a successful bind.
	 */
	private SharedPreferences sharedPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangd_show);
		initView();
	}

	private void initView() {
		sharedPreferences = getSharedPreferences("login_msg", MODE_PRIVATE);
		String phoneNo = sharedPreferences.getString("phoneNo", "");
		mHandler = new Handler(this);
		backimg = (ImageView) findViewById(R.id.backimg);
		code_check = (CheckBox) findViewById(R.id.code_check);
		username = (EditText) findViewById(R.id.username);
		// Set before the TextWatcher is attached, so a saved number does not enable the button; it
		// stays disabled until the user edits the field.
		username.setText(phoneNo);
		login_bn = (Button) findViewById(R.id.logn_bn);
		code = (EditText) findViewById(R.id.code);

		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);

		backimg.setOnClickListener(this);
		code_check.setOnClickListener(this);
		code_check.setText("获取验证码");
		code_check.setChecked(true);
		code_check.setClickable(false);
		login_bn.setOnClickListener(this);

		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				// Any non-empty text enables the button; the number's format is checked only when
				// the button is tapped.
				if (arg0.length()>=1){
					canClick = 1;
					code_check.setText("获取验证码");
					code_check.setChecked(false);
					code_check.setClickable(true);
				}else{
					canClick = 0;
					code_check.setText("获取验证码");
					code_check.setChecked(true);
					code_check.setClickable(false);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			Intent backintent = new Intent();
			// Returns result code 99 with an empty Intent to the starting activity before closing.
			setResult(99, backintent);
			finish();
			break;
		case R.id.code_check:
			//判断用户名合不合法
			if (canClick == 1){
				// Disables the button first, so it cannot start a second request while this one is
				// pending.
				canClick = 0;
				code_check.setText("发送中");
				code_check.setChecked(true);
				code_check.setClickable(false);
				phone = username.getText().toString().trim();
				// An 11-digit number starting with 1 and then 3 to 9: "13812345678" matches,
				// "12812345678" fails on its second digit, and the 10-digit "1381234567" fails on
				// length.
				String pattern_str = "^1[3-9]\\d{9}$";
				pattern = Pattern.compile(pattern_str);
				matcher = pattern.matcher(phone);

				LayoutInflater layoutInflater;
				layoutInflater = getLayoutInflater();
				View v2 = layoutInflater.inflate(R.layout.checkusername, null);
				Intent intent = new Intent(BangdActivity.this, CodeActivity.class);
				if (matcher.matches()) {
					getCode_New(phone);
				}else{
					// Invalid number: shows the message dialog and puts the button and canClick
					// back as they were before the tap.
					final AlertDialog dialog = new AlertDialog.Builder(this)
							.setView(v2).show();
					TextView sureTextView=(TextView) v2.findViewById(R.id.tv);
					TextView alertTextView=(TextView) v2.findViewById(R.id.text);
					alertTextView.setText("手机号不合法，请重新输入");
					sureTextView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					code_check.setText("获取验证码");
					code_check.setChecked(false);
					code_check.setClickable(true);
					canClick = 1;
				}
			}

			break;

		case R.id.logn_bn:
			// Only a non-empty code reaches the server; an empty one just shows a toast.
			code_yuy = code.getText().toString().trim();
			if (code_yuy != null && !code_yuy.equals("")) {
				Map<String, String> map = new HashMap<String, String>();
				// Uses the number captured at the last send-code click; if none happened since the
				// screen opened, this is the empty string.
				map.put("telephone", phone);
				map.put("code", code_yuy);
				map.put("action", "tpl");

				VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "bindmoile", "https://api.autoservice.example//api/check_voice.json", map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String response) {
						UIHelper.hideDialogForLoading();
						try {
							JSONObject json = new JSONObject(response);
							// A true "success" posts message 2, which runs the bind call; a
							// missing key throws, and the catch below only prints it.
							if (json.getBoolean("success")){
								mHandler.sendEmptyMessage(2);
							}else{
								LayoutInflater layoutInflater = getLayoutInflater();
								View v2 = layoutInflater.inflate(R.layout.checkusername, null);
								final AlertDialog dialog = new AlertDialog.Builder(BangdActivity.this).setView(v2).show();
								TextView sureTextView=(TextView) v2.findViewById(R.id.tv);
								TextView alertTextView=(TextView) v2.findViewById(R.id.text);
								alertTextView.setText(json.getString("msg"));
								sureTextView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										// On a rejected code, confirming the dialog also closes
										// this screen.
										finish();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError arg0) {
						// Network failure leaves the screen open and re-enables the send button so
						// the user can try again.
						UIHelper.hideDialogForLoading();
						LayoutInflater layoutInflater = getLayoutInflater();
						View v2 = layoutInflater.inflate(R.layout.checkusername, null);
						final AlertDialog dialog = new AlertDialog.Builder(BangdActivity.this).setView(v2).show();
						TextView sureTextView=(TextView) v2.findViewById(R.id.tv);
						TextView alertTextView=(TextView) v2.findViewById(R.id.text);
						alertTextView.setText("服务器无响应");
						sureTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								code_check.setText("获取验证码");
								code_check.setChecked(false);
								code_check.setClickable(true);
								canClick = 1;
							}
						});
					}
				}, new CookieInterface() {
					@Override
					public void onResposeCookie(Map<String, String> cookieMap) {

					}
				});
			}else{
				MyToast.replaceToast(BangdActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.tv_agreement://点击导航页的平台协议
			Intent intent=new Intent(BangdActivity.this, Web_Common_Activity.class);
			intent.putExtra("title", "平台协议");
			intent.putExtra("url", "https://wap.autoservice.example/wap/cust/about_hqmc_ptxy.htm?source=reg&platform=app");
			startActivity(intent);
			break;
		}
	}

	/**
	 * First step of the SMS request: a GET for the "mi" value; the number is not sent here, since
	 * gotoGetMsg later reads it from the phone field.
	 */
	private void getCode_New(String phone){
		StringRequest requestSendCode = new StringRequest(com.android.volley.Request.Method.GET, "https://api.autoservice.example//api/get_mi.json"
				, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The raw response goes on to message 5 without being parsed in this callback.
				Message message=Message.obtain();
				message.obj=response;
				message.what=5;
				mHandler.sendMessage(message);
			}
		}, new com.android.volley.Response.ErrorListener() {// 网络状态错误
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// On failure the button and canClick are restored, so the user can request again.
				MyToast.replaceToast(BangdActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				code_check.setText("获取验证码");
				code_check.setChecked(false);
				code_check.setClickable(true);
				canClick = 1;
			}
		});
		MyApplication.mQueue.add(requestSendCode);
	}

	/**
	 * Fetches the same "mi" value, takes the part after its first comma, passes it through
	 * Tools.updateMiwen and hands the result to Tools.sendMiwen; parse errors, including a value
	 * without a comma, are caught and printed, and network errors are ignored.
	 */
	private void getCodeNum(String phone){//获取密码
		VolleyHelper.getRequest(MyApplication.mQueue, "rrr", "https://api.autoservice.example//api/get_mi.json", new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jb=new JSONObject(response);
					String res=jb.getString("mi").trim();
					String[] strs=res.split(",");
					String str=strs[0].trim();

					String pwd=strs[1].trim();

					//对密码进行处理
					String updateMiwen = Tools.updateMiwen(pwd);

					Tools.sendMiwen(updateMiwen);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError arg0) {

			}
		});
	}
	/**
	 * Shows an image-code dialog whose picture is loaded from a URL built from the number and
	 * action "tpl"; tapping the picture loads the same URL again, and confirming with non-empty
	 * text closes the dialog and posts the text as message 3.
	 */
	private void sendPhone(String phone){//弹出图形验证码对话框
			code_check.setChecked(false);
			final android.support.v7.app.AlertDialog alertDialog=new android.support.v7.app.AlertDialog.Builder(this).create();
			View view= LayoutInflater.from(this).inflate(R.layout.layout_code,null);
			final EditText et_iv_code=(EditText)view.findViewById(R.id.et_iv_code);
			final ImageView iv_iv_code=(ImageView)view.findViewById(R.id.iv_iv_code);
			final String url_img="https://api.autoservice.example//api/getCode.json?mobile="+phone+"&action="+"tpl";
			ImageLoaderUtils.setImageRequest(this,url_img,iv_iv_code);
			iv_iv_code.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageLoaderUtils.setImageRequest(BangdActivity.this,url_img,iv_iv_code);
				}
			});
			view.findViewById(R.id.tv_quit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			view.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String imgCode=et_iv_code.getText().toString().trim();
					if (imgCode != null && !imgCode.equals("")) {
						alertDialog.dismiss();
						Message message=Message.obtain();
						message.obj=imgCode;
						message.what=3;
						mHandler.sendMessage(message);
					}else{
						MyToast.replaceToast(BangdActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
					}
				}
			});
			alertDialog.setView(view);
			alertDialog.show();
	}

	/**
	 * Returning false lets Handler run its own handleMessage afterwards, which does nothing for a
	 * plain Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// Countdown tick: each tick starts a thread that sleeps one second and posts the next
			// tick. Starting from 61, the first tick shows "60S"; the tick that reaches 0 shows
			// "0S", then at once replaces it with the resend text and makes the button clickable
			// again.
			case 1:
				time--;
				code_check.setText(time + "S");
				if (time > 0) {
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(1);
						}
					}.start();
					code_check.setClickable(false);
				} else {
					code_check.setChecked(false);
					code_check.setText("重新发送 (60s)");
					code_check.setClickable(true);// 时间为零后可重置点击操作
				}
				break;
			// Starts a countdown only when none is running; 61 is used because each tick
			// decrements before display, so the first text shown is 60.
			case 0:
				if (time == 0) {
					code_check.setChecked(true);
					time = 61;
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(1);
						}
					}.start();
				}
				break;

			// Bind call: uid, nick_name, icon_img_url and platform come from the app-wide map
			// under the keys as written here, and the token comes from the "taken_str" intent
			// extra; a missing entry becomes a null value in the request map.
			case 2:
				// The loading dialog shown here is hidden by both callbacks below.
				UIHelper.showDialogForLoading(BangdActivity.this,"",true);
				String uid=(String) MyApplication.getInstance().getMap().get("uid");//第三方openid
				String nick_name=(String) MyApplication.getInstance().getMap().get("nick_name");//第三方nick_name
				String icon_img_url=(String) MyApplication.getInstance().getMap().get("icon_img_url");//第三方icon_img_url

				String platform = (String) MyApplication.getInstance().getMap().get("platfromName");
				String token = getIntent().getStringExtra("taken_str");//第三方token

				String url =MyApplication.urlAPI + "api/third_login_bind_mobile.json";
				ArrayMap<String, String> stringMap = new ArrayMap<>();
				stringMap.put("uid",uid);
				stringMap.put("nick_name",nick_name);
				stringMap.put("icon_img_url",icon_img_url);
				stringMap.put("mobile",phone);
				stringMap.put("platform",platform);
				stringMap.put("token",token);
				VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "bindmoile", url, stringMap, new VolleyRequest() {
					@Override
					protected void onMyResponse(String response) {
						UIHelper.hideDialogForLoading();
						try {
							JSONObject js=new JSONObject(response);
							// On success the number is saved for the next visit and MainActivity
							// is started; this activity is not finished here.
							if (js.getBoolean("success")){
								SharedPreferences.Editor edit = sharedPreferences.edit();
								edit.putString("phoneNo",phone);
								edit.commit();
								startActivity(new Intent(BangdActivity.this, MainActivity.class));
							}else{
								LayoutInflater layoutInflater;
								layoutInflater = getLayoutInflater();
								View v2 = layoutInflater.inflate(R.layout.checkusername, null);
								final AlertDialog dialog = new AlertDialog.Builder(BangdActivity.this).setView(v2).show();
								TextView sureTextView=(TextView) v2.findViewById(R.id.tv);
								TextView alertTextView=(TextView) v2.findViewById(R.id.text);
								alertTextView.setText(js.getString("msg"));
								sureTextView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError arg0) {
						UIHelper.hideDialogForLoading();
						LayoutInflater layoutInflater = getLayoutInflater();
						View v2 = layoutInflater.inflate(R.layout.checkusername, null);
						final AlertDialog dialog = new AlertDialog.Builder(BangdActivity.this).setView(v2).show();
						TextView sureTextView=(TextView) v2.findViewById(R.id.tv);
						TextView alertTextView=(TextView) v2.findViewById(R.id.text);
						alertTextView.setText("服务器无响应");
						sureTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}, new CookieInterface() {
					@Override
					public void onResposeCookie(Map<String, String> cookieMap) {

					}
				});
				break;
			// Checks the image code by posting telephone, viewCode, action and v=1. A reply
			// without "success" and a false "success" both re-enable the button, with the server
			// "msg" shown when present; a true one shows the sent state and keeps the button
			// disabled.
			case 3:
				// Declared final so the getParams override below can read it when Volley builds
				// the body.
				final String imgCode=(String)msg.obj;
				StringRequest requestSendCodeImg = new StringRequest(com.android.volley.Request.Method.POST, "https://api.autoservice.example//api/check_image.json"
						, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jb=new JSONObject(response);
							if (!jb.has("success")){
								code_check.setText("获取验证码");
								code_check.setChecked(false);
								code_check.setClickable(true);
								MyToast.replaceToast(BangdActivity.this, "请求验证码失败", Toast.LENGTH_LONG).show();
							}else{
								if (jb.getBoolean("success")){
									code_check.setText("已发送");
									code_check.setClickable(false);
									code_check.setChecked(true);
								}else{
									if (jb.has("msg")){
										String errorMsg=jb.getString("msg");
										MyToast.replaceToast(BangdActivity.this, errorMsg+"", Toast.LENGTH_LONG).show();
									}
									code_check.setText("获取验证码");
									code_check.setChecked(false);
									code_check.setClickable(true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {// 网络状态错误
					@Override
					public void onErrorResponse(VolleyError arg0) {
						MyToast.replaceToast(BangdActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
						code_check.setText("获取验证码");
						code_check.setChecked(false);
						code_check.setClickable(true);
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String,String> params=new HashMap<>();
						params.put("telephone", phone);

						params.put("viewCode", imgCode);
						params.put("action",  "tpl");
						params.put("v",  "1");

						return params;
					}
				};
				MyApplication.mQueue.add(requestSendCodeImg);
				break;
			// Reads a JSON string from msg.obj: a true "success" opens MainActivity, otherwise the
			// server "msg" is shown in the standard dialog.
			case 4:
				try {
					String json=(String)msg.obj;
					JSONObject jb=new JSONObject(json);
					if (jb.getBoolean("success")){
						startActivity(new Intent(this,MainActivity.class));
					}else{
						LayoutInflater layoutInflater;
						layoutInflater = getLayoutInflater();
						View v = layoutInflater.inflate(R.layout.checkusername, null);
						final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).show();
						TextView sureTextView=(TextView) v.findViewById(R.id.tv);
						TextView alertTextView=(TextView) v.findViewById(R.id.text);
						alertTextView.setText(jb.getString("msg"));
						sureTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Splits the "mi" value on commas; for a value of the form "A,B" this calls
			// gotoGetMsg("A", "B", "A,B"), so the value must contain a comma for strs[1] to exist.
			case 5:
				//获取到密码后发送手机号和密码
				try {
					String response=(String)msg.obj;
					JSONObject jb=new JSONObject(response);
					String res=jb.getString("mi");
					String[] strs=res.split(",");
					gotoGetMsg(strs[0], strs[1], res);
				} catch (JSONException e) {
					e.printStackTrace();
					code_check.setText("获取验证码");
					code_check.setChecked(false);
					code_check.setClickable(true);
					canClick = 1;
				}
				break;
			// SMS result: the server "msg" is always shown as a toast, but the button is
			// re-enabled only on failure or unreadable JSON; on success it stays disabled with the
			// sending text, and canClick stays 0.
			case 6:
				try {
					String response=(String)msg.obj;
					JSONObject jb=new JSONObject(response);
					String res=jb.getString("msg");
					boolean success=jb.getBoolean("success");
					if (!success){
						code_check.setText("获取验证码");
						code_check.setChecked(false);
						code_check.setClickable(true);
						canClick = 1;
					}
					MyToast.replaceToast(BangdActivity.this, res+"", Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
					code_check.setText("获取验证码");
					code_check.setChecked(false);
					code_check.setClickable(true);
					canClick = 1;
				}
				break;
		}
		return false;
	}



	/**
	 * 发送短信验证码，绑定手机号时传model_id=1003
	 */
	private void gotoGetMsg(String phone, final String pwd, final String res){
		// A TreeMap keeps the keys sorted, so the signature input always comes in the order
		// model_id, pwd, sms_type, trade_type, whatever order they are put in.
		SortedMap<String,Object> map=new TreeMap<>();
		map.put("model_id", 1003+"");
		map.put("sms_type", "tpl");
		map.put("trade_type", "APP");
		map.put("pwd", pwd);

		// The four signed fields are not posted themselves; the request below sends only the
		// resulting signature as "str", together with the whole "mi" value and the number.
		String sign = Tools.createSign("UTF-8", map, "YOUR_SIGN_KEY");

		StringRequest requestSendCode = new StringRequest(com.android.volley.Request.Method.POST, "https://api.autoservice.example//api/sendSms.json"
				, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Prints the raw server reply to standard output before passing it on as message
				// 6.
				System.out.println("是否发送短信成功："+response);
				Message message=Message.obtain();
				message.obj=response;
				message.what=6;
				mHandler.sendMessage(message);
			}
		}, new com.android.volley.Response.ErrorListener() {// 网络状态错误
			@Override
			public void onErrorResponse(VolleyError arg0) {
				MyToast.replaceToast(BangdActivity.this, "网络错误", Toast.LENGTH_LONG).show();
				code_check.setText("获取验证码");
				code_check.setChecked(false);
				code_check.setClickable(true);
				canClick = 1;
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> params=new HashMap<>();
				// Uses the activity's phone field, not the phone parameter of this method.
				params.put("telephone", BangdActivity.this.phone);
				params.put("mi", res);
				params.put("action",  "tpl");
				params.put("str", sign);
				return params;
			}
		};
		MyApplication.mQueue.add(requestSendCode);
	}

}
