/*
 * Hosts the shop section as a pager with a bottom tab bar. When the intent's "isShop" extra is
 * true, only a cart fragment is shown and the title bar and tabs are hidden; otherwise the pager
 * holds home, customer-service and cart fragments at positions 0, 1 and 2. Tab taps and page
 * changes both go through setSelect, which resets the home and cart tab styles and then highlights
 * the chosen one. Position 1 is not shown by setSelect or by the tab taps; it opens a dial dialog
 * through toKefu instead.
 */
package com.ixdatec.hq_shop2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.hq_shops.ShopsInfo;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;

import java.util.ArrayList;
import java.util.List;

public class New_HQShopsActivity extends BaseActivityNoGesture implements
		View.OnClickListener {
	private ImageView iv_backimg;
	private ImageView radio1, radio2, radio3;
	private TextView tab_txt1, tab_txt2, tab_txt3;
	private LinearLayout lay1, lay2, lay3, ll_tab;
	private NoScrollViewPager mViewPaper;
	private List<Fragment> mFragment;
	private FragmentStatePagerAdapter mAdapter;
	private ArrayList<ShopsInfo> infos = new ArrayList<ShopsInfo>();
	private TextView tv_tittle;
	private RelativeLayout rl_tittle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isShop = getIntent().getBooleanExtra("isShop", false);
		setContentView(R.layout.activity_shop2);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
		iv_backimg.setOnClickListener(this);
		radio1 = (ImageView) findViewById(R.id.tab1);
		// The icons and labels are made non-clickable so taps reach the enclosing lay1 to lay3
		// layouts, which hold the click listeners.
		radio1.setClickable(false);
		radio2 = (ImageView) findViewById(R.id.tab2);
		radio2.setClickable(false);
		radio3 = (ImageView) findViewById(R.id.tab3);
		radio3.setClickable(false);
		tab_txt1 = (TextView) findViewById(R.id.teb1_text);
		tab_txt1.setClickable(false);
		tab_txt2 = (TextView) findViewById(R.id.teb2_text);
		tab_txt2.setClickable(false);
		tab_txt3 = (TextView) findViewById(R.id.teb3_text);
		tab_txt3.setClickable(false);
		lay1 = (LinearLayout) findViewById(R.id.lay1);
		lay2 = (LinearLayout) findViewById(R.id.lay2);
		lay3 = (LinearLayout) findViewById(R.id.lay3);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		lay1.setOnClickListener(this);
		lay2.setOnClickListener(this);
		lay3.setOnClickListener(this);
		tv_tittle = (TextView) findViewById(R.id.tv_tittle);
		rl_tittle = (RelativeLayout) findViewById(R.id.rl_tittle);
		mViewPaper = (NoScrollViewPager) findViewById(R.id.tab_paper);
		mViewPaper.setNoScroll(true);
		mFragment = new ArrayList<Fragment>();
		// A missing extra and a false extra both fall to the three-page layout, because
		// getBooleanExtra defaults to false.
		if (getIntent().hasExtra("isShop")
				&& getIntent().getBooleanExtra("isShop", false)) {
			rl_tittle.setVisibility(View.GONE);
			ll_tab.setVisibility(View.GONE);
			mFragment.add(new GouwucheFragment(this));
		} else {
			Shop_shouyeFragment sSh = new Shop_shouyeFragment();
			KeFuFragment sKef = new KeFuFragment();
			GouwucheFragment sGo = new GouwucheFragment(this);
			mFragment.add(sSh);
			mFragment.add(sKef);
			mFragment.add(sGo);
		}
		// The adapter hands back the prebuilt instances from mFragment by position, so the page
		// count follows that list: 1 in shop mode, 3 otherwise.
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragment.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragment.get(position);
			}
		};
		mViewPaper.setAdapter(mAdapter);
		// A limit of 3 keeps every page of this pager (at most three) alive off screen, so the
		// state adapter does not destroy and recreate them while switching tabs.
		mViewPaper.setOffscreenPageLimit(3);
		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab highlight in step with the page; for position 1 this opens the
				// dial dialog.
				int currentItem = mViewPaper.getCurrentItem();
				setSelect(currentItem);
			}
		});
	}

	/**
	 * Both tabs are greyed first so that only the chosen one ends highlighted. Cases 0 and 2 then
	 * highlight their tab, set the title bar and move the pager; case 1 only opens the dial
	 * dialog, leaving the page unchanged and both tabs grey.
	 */
	public void setSelect(int type) {
		radio1.setBackgroundResource(R.drawable.icon_store_shouye_hui);
		tab_txt1.setTextColor(tab_txt1.getResources().getColor(R.color.title1));
		radio3.setBackgroundResource(R.drawable.icon_store_gouwuche_hui);
		tab_txt3.setTextColor(tab_txt3.getResources().getColor(R.color.title1));
		switch (type) {
		case 0:// 首页
			radio1.setBackgroundResource(R.drawable.icon_store_shouye_select);
			tab_txt1.setTextColor(tab_txt1.getResources().getColor(
					R.color.title));
			rl_tittle.setVisibility(View.VISIBLE);
			mViewPaper.setCurrentItem(type);
			tv_tittle.setText("在线商店");
			break;
		case 1:// 客服
			toKefu();
			break;
		case 2:// 购物车
			radio3.setBackgroundResource(R.drawable.icon_store_gouwuche_select);
			tab_txt3.setTextColor(tab_txt3.getResources().getColor(
					R.color.yello));
			// The cart page hides the title bar, so the title text set next stays unseen until the
			// home tab shows the bar again.
			rl_tittle.setVisibility(View.GONE);
			mViewPaper.setCurrentItem(type);
			tv_tittle.setText("购物车");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_backimg:// 返回
			finish();
			break;

		case R.id.lay1:// 首页
			setSelect(0);
			break;
		case R.id.lay2:// 客服
			toKefu();
			break;
		case R.id.lay3:// 购物车
			setSelect(2);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a cancel and call dialog with the number as its message; confirm fires ACTION_DIAL,
	 * which opens the dialer with the number filled in and does not place the call.
	 */
	private void toKefu() {
		MyDiaLog.getInstens().showCustomDiaLog(this, "取消", "呼叫", "400-0000-000",
				new SelectInterface() {

					@Override
					public void confirm() {
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:400-0000-000"));
				        startActivity(intent);	
					}

					@Override
					public void cancel() {}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
