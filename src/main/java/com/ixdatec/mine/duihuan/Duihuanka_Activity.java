/*
 * Redeems a card through a GET request rather than a POST. On a tap of dui_bn the card number and
 * password are checked, a loading dialog is shown, and both values travel as encoded query
 * parameters along with the saved cookies. A positive reply sets the static Constants.DUI_SUCCESS
 * flag, opens DSuccessActivity with the server's msg and closes this screen. A negative reply, an
 * unparsable body or a Volley error each end in a toast. Every callback path hides the loading
 * dialog first.
 */
package com.ixdatec.mine.duihuan;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.HPEditText;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Duihuanka_Activity extends AppCompatActivity implements View.OnClickListener
{
	private ImageView  chong_back,dui_img;
	private HPEditText kahao;
	private Button dui_bn;
	private EditText mima;
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuanka);
		initView();
	}
	private void initView() {
		dui_img=(ImageView)findViewById(R.id.dui_img);
		ImageLoaderUtils.setImageLoader(Duihuanka_Activity.this, R.drawable.dui_img, dui_img, R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
		chong_back=(ImageView)findViewById(R.id.chong_back);
		chong_back.setOnClickListener(this);
		kahao=(HPEditText)findViewById(R.id.kahao);
		mima=(EditText)findViewById(R.id.mima);
		dui_bn=(Button)findViewById(R.id.dui_bn);
		dui_bn.setOnClickListener(this);

	}

	// 添加点击事件
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chong_back:
				finish();
				break;
			case R.id.dui_bn:
				// The card number is trimmed and cleared of all spaces, but the password below is
				// only trimmed. So a password " ab cd " is sent as "ab cd", which is encoded as
				// ab%20cd.
				String kaHaoString=kahao.getText().toString().trim().replace(" ", "");
				if (kaHaoString == null || kaHaoString.equals("") || kaHaoString.length() == 0) {
					// An empty value opens the checkusername dialog with a message, dismissed
					// through its tv view, and returns before the loading dialog or request.
					View view_wrong1 = getLayoutInflater().inflate(R.layout.checkusername, null);
					final android.app.AlertDialog dialog = new AlertDialog.Builder(Duihuanka_Activity.this).setView(view_wrong1).show();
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
				String mimaString=mima.getText().toString().trim();
				if (mimaString == null || mimaString.equals("") || mimaString.length() == 0) {
					View view_wrong1 = getLayoutInflater().inflate(R.layout.checkusername, null);
					final android.app.AlertDialog dialog = new AlertDialog.Builder(Duihuanka_Activity.this).setView(view_wrong1).show();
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
				// The loading dialog appears only after both checks pass, so a validation dialog
				// is never shown beneath it.
				UIHelper.showDialogForLoading(Duihuanka_Activity.this, "", true);
				// Cookies saved under "cookie2" are converted to a map and attached to the GET.
				Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
				// user input is encoded so that characters like '&' or '#' cannot alter the query
				String url = "https://api.carclub.example//api/gift/validation.json?bar_code=" + Uri.encode(kaHaoString) + "&bar_code_pwd=" + Uri.encode(mimaString);
				VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, cookies, new VolleyRequest() {
					@Override
					protected void onMyResponse(String str)
					{
						UIHelper.hideDialogForLoading();
						try {
							JSONObject jsonObject = new JSONObject(str);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								// Records the success in a static field, which stays set after
								// this activity is gone.
								Constants.DUI_SUCCESS = true;
								Intent intent = new Intent(Duihuanka_Activity.this, DSuccessActivity.class);
								String string = jsonObject.getString("msg");
								intent.putExtra("success_msg", string);
								startActivity(intent);
								// Unlike the other redemption screens in this package, this one
								// closes itself, so going back from the success page skips it.
								Duihuanka_Activity.this.finish();
							}else {
								UIHelper.hideDialogForLoading();
								// A refused code shows the server's msg through replaceToast.
								MyToast.replaceToast(Duihuanka_Activity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A missing success or msg key, or a body that is not JSON, lands
							// here; the loading dialog was already hidden at the top of the
							// callback.
							e.printStackTrace();
							MyToast.replaceToast(Duihuanka_Activity.this,"兑换失败，请稍后重试",Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					protected void onMyErrorResponse(VolleyError failure) {
						// Network and other Volley failures share one message after the loading
						// dialog is hidden.
						UIHelper.hideDialogForLoading();
						MyToast.replaceToast(Duihuanka_Activity.this,"网络错误",Toast.LENGTH_SHORT).show();
					}
				});
				break;
		}
	}


}
