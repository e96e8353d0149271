/*
 * Screen for joining a single fuel card: it collects an account name, a password and a card
 * number, posts them with the stored cookie map, and closes with result 123 once the reply code is
 * accepted. On creation it builds the views, then asks the server whether a card already exists.
 * That reply comes back through the handler, which, for any code other than "0", lays a popup
 * showing the returned card number and message over everything below the title bar. The extra
 * "cardApply" equal to "3" disables the inputs and turns the join button into a toast. The extra
 * "launcher" equal to "None" shows a full-screen guide popup. The batch-entry screen is started
 * for result 123, and its result 123 is passed on upward.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.CodeUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.NewClearEditText;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SuccessInterface;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.zixun.Web_Common_Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAddOilCardActivity extends Activity implements OnClickListener{
	private ImageView iv_back;
	private ImageView iv_card;
	private TextView tv_card;
	private LinearLayout ll_addoil;
	private CheckBox cb_hide;
	private ClearEditText et_pw;
	private ClearEditText et_num;
	private NewClearEditText et_card;
	private TextView tv_cards;
	private TextView tv_agreement;
	private ImageView iv_detail;
	private RelativeLayout rl_title;
	/**
	 * Value of the "cardApply" extra; only "3" changes behaviour, locking the form.
	 */
	private String cardApply;
	private Intent intent;
	/** 内容 */
	private LinearLayout ll_content;
	/**
	 * Anchor view below which the handler drops the status popup.
	 */
	private TextView myview;
	private ScrollView scrollview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   // From KitKat on, the status bar is made translucent and tinted orange behind the
		   // layout.
		   if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  
            setTranslucentStatus(true);  
            SystemBarTintManager tintManager = new SystemBarTintManager(this);  
            tintManager.setStatusBarTintEnabled(true);  
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
		setContentView(R.layout.activity_single_oil_card);
		// initView must run first, because the cardApply branch below and the handler both use the
		// view fields it assigns.
		initView();
		initData();
		if(getIntent()!=null){
			intent=getIntent();
			if(intent.getStringExtra("cardApply")!=null){
				cardApply = intent.getStringExtra("cardApply");
				if(cardApply.equals("3")){
					iv_card.setImageResource(R.drawable.jiayou_zhongshihua);
					et_num.setEnabled(false);
					et_pw.setEnabled(false);
					et_card.setEnabled(false);
					ll_addoil.setBackgroundResource(R.drawable.bg_gray);
					tv_card.setText("加入通道暂时关闭");
					// This listener replaces the activity listener set in initView, so onClick's
					// validation and addOilCard cannot be reached from this button while the
					// channel is closed.
					ll_addoil.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtils.showToast(SingleAddOilCardActivity.this,"加入通道暂时关闭,敬请期待!");
						}
					});
				}
			}
			if(getIntent().getStringExtra("launcher").equals("None")){
				// Posting to the decor view delays the popup until the window is attached, since
				// showAtLocation needs a window token to display.
				getWindow().getDecorView().post(new Runnable() {  
					@Override  
					public void run() {  
						initPopup();  
					}  
				});  
			}
		}
	}

	/**
	 * 判断是否加入油卡
	 */
	private void initData() {
		// Cookies come from the "cookie2" preference as a serialized map, with "{}" as the
		// fallback text when none is stored.
		Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx_isexist", "https://api.app-service.example//api/oil/isExist.json",null, cookie, new VolleyRequest() {

			@Override
			protected void onMyResponse(String response) {
				// The response is not parsed here; the raw body is handed to the handler as what 0
				// so the popup is built in handleMessage.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = response;
				handler.sendMessage(message);
			}

			// Network failures are dropped, so no status popup appears and the form stays usable.
			@Override
			protected void onMyErrorResponse(VolleyError error) {

			}
		});
	}

	private void initView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		tv_card = (TextView) findViewById(R.id.tv_card);
		cb_hide = (CheckBox) findViewById(R.id.cb_hide);
		et_pw = (ClearEditText) findViewById(R.id.et_pw);
		// The password starts masked; the checkbox below switches between masked and plain text.
		et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
		cb_hide.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {// 显示密码
					et_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					et_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Changing the transformation method moves the caret, so the selection is put back
				// at the end of the text.
				CharSequence text = et_pw.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}	
			}	
		});	
		et_num = (ClearEditText) findViewById(R.id.et_num);
		et_card = (NewClearEditText) findViewById(R.id.et_card);
		et_card.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Caps the card field at 23 characters. For example, pasting 25 characters keeps
				// the first 23, and a caret at 25 is clamped to 23. The setText call fires this
				// method again, but the length is then 23, so it does not loop.
				Editable editable = et_card.getText();  
	            int len = editable.length();  
	            if(len > 23)  
	            {  
	                int selEndIndex = Selection.getSelectionEnd(editable);  
	                String str = editable.toString();  // 新字符串  
	                str = str.substring(0, 23);  
	                et_card.setText(str);  
	                Editable newEditable = et_card.getText();   

	                int newLen = newEditable.length();  
	                if(selEndIndex > newLen)  
	                {  
	                	selEndIndex = newLen;  
	                }  
	                Selection.setSelection(newEditable, selEndIndex);  
	            } 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
				
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		ll_addoil = (LinearLayout) findViewById(R.id.ll_addoil);
		ll_addoil.setOnClickListener(this);
		tv_cards = (TextView) findViewById(R.id.tv_cards);
		tv_cards.setOnClickListener(this);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_agreement.setOnClickListener(this);
		iv_detail = (ImageView) findViewById(R.id.iv_detail);
		ImageLoaderUtils.setImageRequest_local(this,R.drawable.pic_shuoming, iv_detail);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		myview = (TextView) findViewById(R.id.myview);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)  
    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {  
        Window win = getWindow();  
        WindowManager.LayoutParams winParams = win.getAttributes();  
        // One flag is OR-ed in when on and masked out when off, leaving the other window flags
        // untouched.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
        if (on) {  
            winParams.flags |= bits;  
        } else {  
            winParams.flags &= ~bits;  
        }  
        win.setAttributes(winParams);  
    }

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A screen closed before the answer came has no window left for the popup.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 0) {// 通道是否开启
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					// A reply without a "code" key throws JSONException and is only printed; only
					// a code of "0" skips the popup.
					if(!json.getString("code").equals("0")){
						String cardNumber="";
						String message="";
						if(json.has("cardNumber")){
							 cardNumber = json.getString("cardNumber");
						}
						if(json.has("msg")){
							 message = json.getString("msg");
						}
						View contentView = LayoutInflater.from(SingleAddOilCardActivity.this).inflate(R.layout.layout_oil_msg, null);
						TextView tv_card_no = (TextView) contentView.findViewById(R.id.tv_card_no);
						tv_card_no.setText("卡号："+cardNumber);
						TextView tv_card_msg = (TextView) contentView.findViewById(R.id.tv_card_msg);
						tv_card_msg.setText("提示："+message);
						WindowManager windowManager = (WindowManager) SingleAddOilCardActivity.this.getSystemService(Context.WINDOW_SERVICE);
						int statusBarHeight = 0;
						// The status bar height is looked up from the system dimension resource
						// and stays 0 if that resource is not found.
						int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
						if (resourceId > 0)
							statusBarHeight = getResources().getDimensionPixelSize(resourceId);
						// The popup height is the screen height minus the title bar and the status
						// bar. For example, 1920 − 144 − 72 = 1704 pixels, covering everything
						// under the title. Being non-focusable and ignoring outside touches, it
						// stays up and blocks the form.
						PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, windowManager.getDefaultDisplay().getHeight() - rl_title.getHeight() - statusBarHeight,false);
						popupWindow.setOutsideTouchable(false);
						popupWindow.setFocusable(false);
						popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
						popupWindow.showAsDropDown(myview);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				    
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 返回
			SingleAddOilCardActivity.this.finish();
			break;
		case R.id.ll_addoil:
			// 加入加油卡
			if (TextUtils.isEmpty(et_num.getText().toString().trim())) {
				MyDiaLog.getInstens().showHintDiaLog(SingleAddOilCardActivity.this, "官网账号不能为空");
				return;
			}
			if (TextUtils.isEmpty(et_pw.getText().toString().trim())) {
				MyDiaLog.getInstens().showHintDiaLog(SingleAddOilCardActivity.this, "官网密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(et_card.getText().toString().trim())) {
				MyDiaLog.getInstens().showHintDiaLog(SingleAddOilCardActivity.this, "油卡卡号不能为空");
				return;
			}
			addOilCard();
			break;
		case R.id.tv_agreement:
			// 使用协议
			Intent intent_3 = new Intent(SingleAddOilCardActivity.this, Web_Common_Activity.class);
			intent_3.putExtra("title", "使用协议");
			intent_3.putExtra("url", "https://wap.app-service.example/wap/insurance/static.htm?url=/wap/new_oil/oil_agreement.ftl&platform=app");
			startActivity(intent_3);
			break;
		case R.id.tv_cards:
			// 批量添加
			Intent intent = new Intent(this, NewAddOilCardActivity.class);
			// The launcher extra is forwarded, and request code 123 is matched in
			// onActivityResult.
			intent.putExtra("launcher",getIntent().getStringExtra("launcher"));
			startActivityForResult(intent, 123);
			break;

		}
	}

	/**
	 * 加入加油卡
	 */
	private void addOilCard() {
		Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", et_num.getText().toString().trim());//官网账号
		params.put("pass", et_pw.getText().toString().trim()); //密码
		// Spaces are stripped from the card number, so "1000 1130 0001" is sent as "100011300001";
		// type is always "0".
		params.put("card", et_card.getText().toString().trim().replace(" ", ""));//卡号
		params.put("type", "0");
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.app-service.example//api/oil/cardApply.json", params, cookie, new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				Log.i("哈哈哈", response);
				try {
					JSONObject json = new JSONObject(response);
		            // If "msg" is missing, JSONException skips the result handling, so neither
		            // toast nor finish happens.
		            final String msg = json.getString("msg");
					// CodeUtils decides from the numeric code which callback runs. Both callbacks
					// toast the server message, but only success reports 123 and closes the
					// screen.
					CodeUtils.getInstens().resultCode(json.getInt("code"), new SuccessInterface() {

						@Override
						public void success() {
							ToastUtils.showToast(SingleAddOilCardActivity.this, msg);
							SingleAddOilCardActivity.this.setResult(123);
							SingleAddOilCardActivity.this.finish();
						}

						@Override
						public void error(String errMsg) {
							ToastUtils.showToast(SingleAddOilCardActivity.this, msg);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
			}
		});
	}
	private void initPopup() {
		// The guide popup fills the screen and takes focus.
		final PopupWindow popupWindow = new PopupWindow(SingleAddOilCardActivity.this);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// A non-null background lets outside touches dismiss the popup; tapping the image
		// dismisses it too.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_single, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		ImageLoaderUtils.setImageRequest_local(this,R.drawable.popup_single, iv);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		popupWindow.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 123: the batch screen added cards, so this screen also reports 123
		// and closes, and the caller sees a single success.
		if (requestCode == 123 && resultCode == 123) {
			SingleAddOilCardActivity.this.setResult(123);
			SingleAddOilCardActivity.this.finish();
		}
	}
	
}
