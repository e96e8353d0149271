/*
 * Shows four shop categories as ViewPager pages with an image button per category above them. The
 * category is held as a string code in shopType, "2" to "5", matching pager positions 0 to 3; the
 * starting code comes from the "shopType" intent extra. initType updates the button images and
 * title for a code, and both button taps and page swipes go through it, keeping the header in step
 * with the visible page.
 */
package com.ixdatec.hq_shop2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shop2.fragment.ShopFragment1;
import com.ixdatec.hq_shop2.fragment.ShopFragment2;
import com.ixdatec.hq_shop2.fragment.ShopFragment3;
import com.ixdatec.hq_shop2.fragment.ShopFragment4;

import java.util.ArrayList;

public class ShopListActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * "2" is used when the intent has no "shopType"; a code outside "2" to "5" matches no case, so
	 * the pager stays on page 0 and no button or title is set.
	 */
	private String shopType = "2";// 标准养护2 提升性能3 洗护美容4 私人订制5
	private ImageView iv_backimg;
	private TextView tv_tittle;
	private ImageView iv_shop_bzyh, iv_shop_xhmr, iv_shop_xnts, iv_shop_srdz;
	private ViewPager vp;
	private ArrayList<Fragment> mFragment;
	private FragmentStatePagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplist);
		String type = getIntent().getStringExtra("shopType");
		if (type != null) {
			shopType = type;
		}
		initView();
		// initType must run after initView because it writes to the views that initView looks up.
		// It is called here directly so the header is set even when the pager starts at position
		// 0, where no page change takes place.
		initType(shopType);
	}

	private void initView() {
		iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
		iv_backimg.setOnClickListener(this);
		tv_tittle = (TextView) findViewById(R.id.tv_tittle);
		iv_shop_bzyh = (ImageView) findViewById(R.id.iv_shop_bzyh);
		iv_shop_xhmr = (ImageView) findViewById(R.id.iv_shop_xhmr);
		iv_shop_xnts = (ImageView) findViewById(R.id.iv_shop_xnts);
		iv_shop_srdz = (ImageView) findViewById(R.id.iv_shop_srdz);
		iv_shop_bzyh.setOnClickListener(this);
		iv_shop_xhmr.setOnClickListener(this);
		iv_shop_xnts.setOnClickListener(this);
		iv_shop_srdz.setOnClickListener(this);
		vp = (ViewPager) findViewById(R.id.vp);
		mFragment = new ArrayList<>();
		ShopFragment1 fragment1 = new ShopFragment1();
		mFragment.add(fragment1);
		ShopFragment2 fragment2 = new ShopFragment2();
		mFragment.add(fragment2);
		ShopFragment3 fragment3 = new ShopFragment3();
		mFragment.add(fragment3);
		ShopFragment4 fragment4 = new ShopFragment4();
		mFragment.add(fragment4);
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int arg0) {
				return mFragment.get(arg0);
			}

			@Override
			public int getCount() {
				return mFragment.size();
			}
		};
		vp.setAdapter(mAdapter);
		vp.setOffscreenPageLimit(3);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Maps the page index back to its code, e.g. swiping to page 2 gives "4".
				switch (vp.getCurrentItem()) {
				case 0:
					initType("2");
					break;
				case 1:
					initType("3");
					break;
				case 2:
					initType("4");
					break;
				case 3:
					initType("5");
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Jumps without animation to the page for the starting code, e.g. "5" opens page 3.
		switch (shopType) {
		case "2":
			vp.setCurrentItem(0, false);
			break;
		case "3":
			vp.setCurrentItem(1, false);
			break;
		case "4":
			vp.setCurrentItem(2, false);
			break;
		case "5":
			vp.setCurrentItem(3, false);
			break;
		}
	}

	/**
	 * 初始化当前类型
	 */
	private void initType(String type) {
		shopType = type;
		iv_shop_bzyh.setImageResource(R.drawable.icon_store_btn_1);
		iv_shop_xnts.setImageResource(R.drawable.icon_store_btn_2);
		iv_shop_xhmr.setImageResource(R.drawable.icon_store_btn_3);
		iv_shop_srdz.setImageResource(R.drawable.icon_store_btn_4);
		switch (type) {
		case "2":
			iv_shop_bzyh.setImageResource(R.drawable.icon_store_btn_1_xian);
			tv_tittle.setText("标准养护");
			break;
		case "3":
			iv_shop_xnts.setImageResource(R.drawable.icon_store_btn_2_xian);
			tv_tittle.setText("提升性能");
			break;
		case "4":
			iv_shop_xhmr.setImageResource(R.drawable.icon_store_btn_3_xian);
			tv_tittle.setText("洗护美容");
			break;
		case "5":
			iv_shop_srdz.setImageResource(R.drawable.icon_store_btn_4_xian);
			tv_tittle.setText("私人订制");
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backimg:// 返回
			finish();
			break;
		case R.id.iv_shop_bzyh:// 标准养护
			// initType applies the header at once; the pager call that follows triggers
			// onPageSelected when the page actually changes, which runs initType again with the
			// same code.
			shopType = "2";
			initType(shopType);
			vp.setCurrentItem(0, false);
			break;
		case R.id.iv_shop_xnts:// 提升性能
			shopType = "3";
			initType(shopType);
			vp.setCurrentItem(1, false);
			break;
		case R.id.iv_shop_xhmr:// 洗护美容
			shopType = "4";
			initType(shopType);
			vp.setCurrentItem(2, false);
			break;
		case R.id.iv_shop_srdz:// 私人订制
			shopType = "5";
			initType(shopType);
			vp.setCurrentItem(3, false);
			break;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFragment.clear();
		mFragment=null;
	}
}
