/*
 * Redeems a card with the same form and flow as AddchongActivity, but it posts an extra level of
 * "2" and builds the URL from the configured API base. A positive reply opens DSuccessActivity
 * with the server's msg, and a negative one toasts that msg. The input is neither trimmed nor
 * filtered. Volley errors are split into timeout or network failures and all other errors, and
 * each group gets its own message.
 */
package com.ixdatec.mine.duihuan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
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

public class AddhuiActivity extends BaseActivity implements View.OnClickListener {
	private ImageView chong_back,dui_img;
	private ScrollView chong_scro;
	private EditText kahao,mima;
	private Button dui_bn;
	private int height;
	private Bitmap bitmap;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhui);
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
				ImageLoaderUtils.setImageLoader(AddhuiActivity.this, R.drawable.dui_img, dui_img, R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
				chong_back.setOnClickListener(this);
				dui_bn.setOnClickListener(this);
	}

	// 添加点击事件
	public void onClick(View v) {
		// chong_back finishes the screen, and dui_bn starts the redemption.
		switch (v.getId()) {
		case R.id.chong_back:
			finish();
			break;
		case R.id.dui_bn:
			featch();
			break;
		}
	}

	private void featch() {
		// Values are read exactly as typed, with no trim and no space removal. So "  " does not
		// equal "" and passes the empty check, and spaces inside a code are sent to the server.
		String kaHaoString = kahao.getText().toString();
		String mimaString = mima.getText().toString();
		if (kaHaoString.equals("") || kaHaoString == null) {
			// An empty field shows the checkusername dialog with a message and returns before any
			// request is made; tapping the tv view dismisses the dialog.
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
		if (mimaString.equals("") || mimaString == null) {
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
		// Session cookies come from the "cookie2" preference and go along with the POST.
		Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		Map<String, String> mapRequest = new ArrayMap<String, String>();
		mapRequest.put("code", kaHaoString);
		mapRequest.put("code_pwd", mimaString);
		// Apart from the URL base, this level field is what separates the request from
		// AddchongActivity's, which posts only code and code_pwd.
		mapRequest.put("level", "2");
		// The path has no leading slash, so the MyApplication.urlAPI base is expected to end with
		// one.
		String url = MyApplication.urlAPI + "api/activity/validation.json";
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue,"hui", url, mapRequest, cookies, new VolleyRequest()
		{
			@Override
			protected void onMyResponse(String response)
			{
				try{
				JSONObject jsonObject = new JSONObject(response);
				
				// A missing success or msg key, or a body that is not JSON, throws JSONException
				// and reaches the generic failure toast.
				boolean str = jsonObject.getBoolean("success");
				
				if (str) {
						Intent intent = new Intent(AddhuiActivity.this, DSuccessActivity.class);
						String string = jsonObject.getString("msg");
						intent.putExtra("success_msg", string);
						// The success screen shows msg, and this activity stays beneath it.
						startActivity(intent);
				}else {
						String string = jsonObject.getString("msg");
						Tools.ToastShow(AddhuiActivity.this, null, string);
				}
				}catch (JSONException e) {
					e.printStackTrace();
					Tools.ToastShow(AddhuiActivity.this, null, "兑换失败，请稍后重试");
				}
			}
			
			@Override
			protected void onMyErrorResponse(VolleyError error)
			{
				// Timeouts and network failures get a network message; any other Volley error is
				// reported with the invalid-code message.
				if (error instanceof TimeoutError || error instanceof NetworkError) {
					Tools.ToastShow(AddhuiActivity.this, null, "网络连接失败，请检查网络后重试");
					return;
				}
				Tools.ToastShow(AddhuiActivity.this, null, "无效兑换码");
			}
		});
	}

	/**
	 * Frees the bitmap's pixels if one is held, then clears the field.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

	}
}
