/*
 * Shows a menu of three redemption tiles. A tap draws the tile as selected and then opens its own
 * screen: AddhuiActivity, AddchongActivity or Duihuanka_Activity. restImg returns all three tiles
 * to their unselected look. Each tap therefore resets first and then highlights only the chosen
 * tile, so at most one tile looks selected.
 */
package com.ixdatec.mine.duihuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;

public class DuiActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout la_chongcard,la_huicard,ll_youhui;
	private ImageView chong_img,hui_img,duih_back,iv_youhui;
	private TextView chong_txt,hui_txt,tx_youhui;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_duihuan);
		initView();
	}

	private void initView() {
		la_chongcard = (LinearLayout) findViewById(R.id.la_chongcard);
		la_huicard = (LinearLayout) findViewById(R.id.la_huicard);
		 chong_img = (ImageView) findViewById(R.id.chong_img);
		 chong_txt = (TextView) findViewById(R.id.chong_txt);
		 hui_img = (ImageView) findViewById(R.id.hui_img);
		 hui_txt = (TextView) findViewById(R.id.hui_txt);
		 duih_back = (ImageView) findViewById(R.id.duih_back);
		la_chongcard.setOnClickListener(this);
		la_huicard.setOnClickListener(this);
		duih_back.setOnClickListener(this);
		
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		ll_youhui.setOnClickListener(this);
		
		iv_youhui = (ImageView)findViewById(R.id.iv_youhui);
		tx_youhui = (TextView)findViewById(R.id.tx_youhui);
		
		// Must run after all nine views it touches are looked up, because calling it earlier would
		// dereference a null field. It sets the starting unselected look.
		restImg();
		
	}
	
	public void onClick(View view)
	{
		switch(view.getId())
		{
			// The back image closes the menu without opening anything.
			case R.id.duih_back:
				finish();
			break;
			case R.id.la_huicard:
				// Resets before highlighting, so the tile tapped earlier loses its selected look.
				restImg();
				la_huicard.setBackgroundResource(R.drawable.duifirm1);
				hui_txt.setTextColor(hui_txt.getResources().getColor(R.color.white));
				hui_img.setImageResource(R.drawable.huiyuancard1);
				startActivity(new Intent(this, AddhuiActivity.class));
				break;
			case R.id.la_chongcard:
				restImg();
				la_chongcard.setBackgroundResource(R.drawable.duifirm1);
				chong_txt.setTextColor(chong_txt.getResources().getColor(R.color.white));
				chong_img.setImageResource(R.drawable.chongzhi1);
				startActivity(new Intent(this, AddchongActivity.class));
				break;
			case R.id.ll_youhui:
				restImg();
				ll_youhui.setBackgroundResource(R.drawable.duifirm1);
				tx_youhui.setTextColor(tx_youhui.getResources().getColor(R.color.white));
				iv_youhui.setImageResource(R.drawable.youhuika1);
				startActivity(new Intent(DuiActivity.this, Duihuanka_Activity.class));
				break;
		}
	}
	
	/**
	 * The unselected look is the duifirm background with orange_normal text for each tile. The
	 * third tile's unselected icon is youhuika2, while its selected icon is youhuika1.
	 */
	private void restImg(){
		la_huicard.setBackgroundResource(R.drawable.duifirm);
		hui_txt.setTextColor(hui_txt.getResources().getColor(R.color.orange_normal));
		hui_img.setImageResource(R.drawable.huiyuancard);
		la_chongcard.setBackgroundResource(R.drawable.duifirm);
		chong_txt.setTextColor(chong_txt.getResources().getColor(R.color.orange_normal));
		chong_img.setImageResource(R.drawable.chongzhi);
		ll_youhui.setBackgroundResource(R.drawable.duifirm);
		tx_youhui.setTextColor(tx_youhui.getResources().getColor(R.color.orange_normal));
		iv_youhui.setImageResource(R.drawable.youhuika2);
	}
}
