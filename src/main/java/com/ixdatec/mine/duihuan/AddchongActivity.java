/*
 * Lets the user redeem a card by number and password. A tap on dui_bn runs featch, which checks
 * both fields and posts them with the saved session cookies. A positive reply opens
 * DSuccessActivity with the server's message. Empty fields stop the flow with a one-button dialog,
 * and server refusals, unparsable replies and network failures each end in a toast. initView runs
 * right after setContentView so its lookups search the addchong layout; it also attaches the space
 * filter to the password field.
 */
package com.ixdatec.mine.duihuan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddchongActivity extends BaseActivity implements View.OnClickListener {
	private ImageView chong_back,dui_img;
	private ScrollView chong_scro;
	private EditText kahao,mima;
	private Button dui_bn;
	private int height;
	private Bitmap bitmap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addchong);
		initView();
	}

	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels; // 屏幕高度
		 chong_back = (ImageView) findViewById(R.id.chong_back);
		 dui_img = (ImageView) findViewById(R.id.dui_img);
		 chong_scro = (ScrollView) findViewById(R.id.chong_scro);
	
		 kahao = (EditText) findViewById(R.id.kahao);
		 mima = (EditText) findViewById(R.id.mima);
		 dui_bn = (Button) findViewById(R.id.dui_bn);
		// Loads the bundled dui_img drawable into the header image, and passes no_photo_xiao as
		// both remaining image arguments.
		ImageLoaderUtils.setImageLoader(AddchongActivity.this, R.drawable.dui_img, dui_img, R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
		chong_back.setOnClickListener(this);
		dui_bn.setOnClickListener(this);
		// Only the password field gets the filter; the card number relies on the space stripping
		// done in featch.
		mima.setFilters(new InputFilter[] {getInputFilterForSpace()});
	}
	
	/**
	 * Blocks typed spaces. When the inserted text equals a single space it returns "", which
	 * Android treats as inserting nothing; any other insertion returns null, which keeps it
	 * unchanged. Pasted text such as "a b" is not a lone space and gets through, so featch still
	 * strips spaces.
	 */
	public  InputFilter getInputFilterForSpace(){
		return new InputFilter() {
		  
		        public CharSequence filter(CharSequence source, int start, int end,  
		                Spanned dest, int dstart, int dend) {  
		            if(source.equals(" ")){   
		            	
		            	return "";   
		            	} 
		            return null;   
		            }   
		    	}; 
		}

	private void featch() {
		// Both values are trimmed and then cleared of every inner space, so " 12 34 " becomes
		// "1234" before the empty checks.
		String kaHaoString=kahao.getText().toString().trim().replace(" ", "");
		String mimaString=mima.getText().toString().trim().replace(" ", "");
		if (kaHaoString == null || kaHaoString.equals("")) {
			// An empty field inflates the checkusername layout into a dialog, sets its message
			// text, and lets the tv view dismiss it; returning here means no request is sent.
			View view_wrong1 = getLayoutInflater().inflate(R.layout.checkusername, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(view_wrong1).show();
			TextView tvConfirm = (TextView)view_wrong1.findViewById(R.id.tv);
			TextView text = (TextView)view_wrong1.findViewById(R.id.text);
			text.setText("卡号不能为空");
			tvConfirm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			return;
		}
		if (mimaString == null || mimaString.equals("")) {
			View view_wrong1 = getLayoutInflater().inflate(R.layout.checkusername, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).setView(view_wrong1).show();
			TextView tvConfirm = (TextView)view_wrong1.findViewById(R.id.tv);
			TextView text = (TextView)view_wrong1.findViewById(R.id.text);
			text.setText("密码不能为空");
			tvConfirm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			return;
		}
		
		if (mimaString.toString().contains(" ")) {
			String[] split = mimaString.toString().split(" ");
			mimaString = "";
			for (int j = 0; j < split.length; j++) {
				mimaString += split[j];
			}
		}
		
		// The session cookies saved under "cookie2" are turned into a map and sent with the POST;
		// if none were saved, the preference lookup yields null.
		Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		Map<String, String> mapRequest = new ArrayMap<String, String>();
		// The form fields "code" and "code_pwd" carry the space-free card number and password.
		mapRequest.put("code", kaHaoString);
		mapRequest.put("code_pwd", mimaString);
		String url = "https://api.carclub.example//api/activity/validation.json";
		// Posts through the shared queue with the tag "chong"; both callbacks below either toast
		// or navigate from this activity.
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue,"chong", url, mapRequest, cookies, new VolleyRequest()
		{
			@Override
			protected void onMyResponse(String response)
			{
				try{
				JSONObject jsonObject = new JSONObject(response);
				// getBoolean and getString throw JSONException when a key is missing or the body
				// is not JSON, so such replies fall into the catch and show the generic failure
				// toast.
				boolean str = jsonObject.getBoolean("success");
				
				if (str) {
					Intent intent = new Intent(AddchongActivity.this, DSuccessActivity.class);
					String string = jsonObject.getString("msg");
					intent.putExtra("success_msg", string);
					// This screen is not finished, so it stays on the back stack beneath the
					// success page.
					startActivity(intent);
				}else {
					String string = jsonObject.getString("msg");
					// A refused code shows the server's own msg text.
					Tools.ToastShow(AddchongActivity.this, null, string);
				}
				}catch (JSONException e) {
					e.printStackTrace();
					Tools.ToastShow(AddchongActivity.this, null, "兑换失败，请稍后重试");
				}
			}
			
			@Override
			protected void onMyErrorResponse(VolleyError error)
			{
				Tools.ToastShow(AddchongActivity.this, null, "网络出错");
			}
		});
	
	}

	// 添加点击事件
	public void onClick(View v) {
		// The back image closes the screen, and the redeem button runs featch.
		switch (v.getId()) {
		case R.id.chong_back:
			finish();
			break;
		case R.id.dui_bn:
			featch();
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmap's pixel memory if one is held, then drops the reference.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
