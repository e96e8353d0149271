/*
 * Confirms a successful redemption by showing the text from the "success_msg" extra; each
 * redemption screen in this package fills that extra from the server's msg. The back image and the
 * button both open MainActivity.
 */
package com.ixdatec.mine.duihuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.MainActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;

public class DSuccessActivity extends BaseActivity implements View.OnClickListener {
	private ImageView chong_back;
	private Button dui_bn;
	private TextView desc_txt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duisuccess);
		initView();
	}

	private void initView() {

		chong_back = (ImageView) findViewById(R.id.chong_back);
		 desc_txt = (TextView) findViewById(R.id.desc_txt);
		dui_bn = (Button) findViewById(R.id.dui_bn);
		
		String s = getIntent().getStringExtra("success_msg");
		desc_txt.setText(s);
		
		chong_back.setOnClickListener(this);
		dui_bn.setOnClickListener(this);

	}

	// 添加点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chong_back:
		// Back and the button share one branch; MainActivity is started without finishing this
		// screen.
		case R.id.dui_bn:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		}
	}

}
