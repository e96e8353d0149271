/*
 * Takes a phone number as a first step and forwards it to CodeActivity. The title text comes from
 * the flag_login extra, and the same text later decides which flag CodeActivity receives. Pressing
 * next checks the input against an eleven-digit mobile pattern. On a match the number goes into
 * both the Intent and the app-wide map under phone; otherwise a dialog asks for it again.
 */
package com.ixdatec.mine.login;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	
	private String strTitle;
	private Button regist_next;
	private EditText txt_phone;
	
	private TextView txt_title;
	private Pattern pattern;
	private Matcher matcher;
	private ImageView backimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 激活状态栏
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(R.color.orange_normal);
		}
		setContentView(R.layout.register_user);
		// Registers this instance in the application's activity list and under the
		// RegisterActivity key in its shared map, where other code can reach it.
		MyApplication.getInstance().getList_activity().add(this);
		MyApplication.getInstance().getMap().put("RegisterActivity", this);
		initView();
		
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving the window's other flags
		// untouched.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		Intent intent = getIntent();
		// The caller must supply flag_login, because strTitle is compared with equals in onClick.
		strTitle = intent.getStringExtra("flag_login");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(strTitle);
		regist_next = (Button) findViewById(R.id.regist_next);
		txt_phone=(EditText) findViewById(R.id.txt_phone);
		backimg=(ImageView) findViewById(R.id.back);
		
		backimg.setOnClickListener(this);
		regist_next.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.regist_next:
			String phone=txt_phone.getText().toString();
			// Eleven digits: a leading 1, then 3 to 9, then nine more; 13812345678 matches, while
			// 12812345678 (second digit 2) and the ten-digit 1381234567 do not.
			String phoneRegex = "^1[3-9]\\d{9}$";
			pattern=Pattern.compile(phoneRegex);
			matcher=pattern.matcher(phone);
			
			final View dialogView2 = getLayoutInflater().inflate(
					R.layout.checkusername, null);
			Intent intent=new Intent(RegisterActivity.this,CodeActivity.class);
				if(matcher.matches()){//匹配成功
					// Flag 0 is sent only when the title is exactly 忘记密码 (forgot password); every
					// other title sends 1.
					if (strTitle.equals("忘记密码")) {
						intent.putExtra("flag", "0");
					} else {
						intent.putExtra("flag", "1");
					}
					intent.putExtra("phonenum", phone);
					//将手机号保存到MyApplication中的map中
					MyApplication.getInstance().getMap().put("phone", phone);
					startActivity(intent);
				}else{//匹配失败
					final AlertDialog.Builder builder2 = new AlertDialog.Builder(
							this).setView(dialogView2);
                  // show() both creates and displays the dialog, and the returned instance is kept
                  // so the button below can dismiss it.
                  final AlertDialog dialog = builder2.show();
					Button name_bn = (Button) dialogView2.findViewById(R.id.name_bn);
					TextView tv=(TextView) dialogView2.findViewById(R.id.text);
					tv.setText("手机号不合法，请重新输入");
					//对话框的确定按钮
					name_bn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			
			break;
		default:
			break;
		}
		
	}
	
	/*
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end for D2 are paired with onResume and onPause, so the analytics agent
		// records each visible period.
		MobclickAgent.onPageStart("D2");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("D2");
		MobclickAgent.onPause(this);
	}
}
