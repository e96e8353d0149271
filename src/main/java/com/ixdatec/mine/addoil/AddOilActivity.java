/*
 * Runs the fuel-card screen: each time the activity starts, it asks the server for the user's
 * bound fuel cards and for the oil package config, and switches between three layouts (no card via
 * oil_show1, card bound via oil_show2, limited-time VIP offer via oil_show3). Network callbacks
 * pass parsed JSON to the main thread through mHandler: what 1 carries card data, 2 carries config
 * and 0 means the first page's layout params are ready. For each card, handleMessage calls
 * isPackage when the user is logged in. A three-page ViewPager is kept in step with three tab
 * layouts through setSelect, which applies per-page layout params read from the application's
 * shared map under "pag1" to "pag3". The same map carries requestCount between instances under
 * "aa" and holds "isOilCard", "isPage", "page_json" and "oil_num".
 */
package com.ixdatec.mine.addoil;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加/充油主界面
 *
 */
public class AddOilActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
	private ImageView oil_img, huiyuan, wanz, backimage, img_card;
	private LinearLayout la_shihua;
	private TextView oil_txt, num_txt, txt_oil1, txt_oil2, txt_oil3 ,jishi,tc1,tc2,huiy,desc_txt1;
	private TextView zongji,jies;
	private Button button;
	private LinearLayout la_chong,chongzhi,la_jiawen,linearLayout6;
	private LinearLayout la_vip;
	private List<Fragment> mFragment;
	private ViewPager mViewPaper;
	/**
	 * params1 holds the layout params most recently read from the shared map for a page, and is
	 * applied to the pager when it is not null.
	 */
	LinearLayout.LayoutParams params1, params2, params3;
	private FragmentPagerAdapter mAdapter;
	private Handler mHandler;
	private int width;
	private int height;
	private List<String> lunImg_list;
	private ImageView iv_replace;
	private long exitTime = 0;
	/**
	 * Each slot holds the dialog shown by one failure path; closeAlert dismisses every non-null
	 * one, and some paths show their dialog only while certain other slots are still null.
	 */
	private AlertDialog errorDialog1, errorDialog2, errorDialog3, errorDialog4, errorDialog5;
	private LinearLayout oil1, oil2, oil3, la_dao,la_jin;
	private LayoutInflater inflater = null;
	private AlertDialog dialog;
	private View v;
	/**
	 * Mirrors the success flag of the ext_oil_opt response and is copied into the shared map under
	 * "isPage".
	 */
	private boolean isPage = false;
	private String oilprice = "";
	/**
	 * Background bitmaps for the two info dialogs opened from onClick; onDestroy recycles them.
	 */
	private Bitmap bitmap;
	private Bitmap bitmap1;
	/**
	 * Appended to every Volley request tag so that each request gets a new tag; it is saved under
	 * "aa" in onDestroy and restored in initView, so numbering continues across instances. For
	 * example, if 4 is restored, the next featch uses "aaa5" and "taoc5".
	 */
	private int requestCount = 0;
	/**
	 * Set true only when isPackage reports success; while true, tapping iv_replace shows MyDiaLog
	 * instead of opening card replacement.
	 */
	private Boolean isVip = false;    //判断是不是vip用户

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status flag only exists from KITKAT on, so older devices keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 激活状态栏设置
			setTranslucentStatus(true);
			// 创建实例
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏着色
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_normal); // 通知栏所需颜色
		}
		super.setContentView(R.layout.addoil);
		// initView must run first, because oil_show1 and setSelect use the views it looks up; the
		// screen starts in the no-card layout until featch answers.
		initView();
		oil_show1();

		// An "oil_type" of "8" opens the first tab and "9" the second; any other non-null value
		// calls setSelect with nothing, so no tab is highlighted.
		if (getIntent().getStringExtra("oil_type") != null) {
			if (getIntent().getStringExtra("oil_type").equals("8")) {
				setSelect(1);
			}
			if (getIntent().getStringExtra("oil_type").equals("9")) {
				setSelect(2);
			}

		} else {
			setSelect(1);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent status bit is set or cleared; all other window flags are kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public String getOilprice() {
		return oilprice;
	}

	public void setOilprice(String oilprice) {
		this.oilprice = oilprice;
	}

	/**
	 * 获取加油卡信息
	 */
	private void featch() {
		requestCount++;

		// The cookie stored under "cookie2" becomes the request's header map; "{}" is the default
		// when nothing is stored.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		String url = MyApplication.urlAPI + "api/get_oil_card.json";
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaa" + requestCount, url, map, new VolleyRequest() {
			@Override
			protected void onMyResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A response with success false and one with an empty data array both lead to
					// the no-card layout and isOilCard false. A non-empty array leads to the bound
					// layout, clears isVip, and sends the JSON to handleMessage case 1, which
					// fills in the card details.
					if (jsonObject.getBoolean("success")) {
						if (jsonObject.getJSONArray("data").length() == 0) {
							oil_show1();
							MyApplication.getInstance().getMap().put("isOilCard", false);
						} else {
							isVip = false;
							oil_show2();
							MyApplication.getInstance().getMap().put("isOilCard", true);
							Message msg = new Message();
							msg.obj = jsonObject;
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					} else {
						oil_show1();
						MyApplication.getInstance().getMap().put("isOilCard", false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					// This dialog is shown only while errorDialog2 to errorDialog5 are all null.
					// closeAlert dismisses dialogs without clearing the fields, so once any of
					// those has been shown in this instance, this dialog no longer appears.
					if (errorDialog4 == null && errorDialog3 == null && errorDialog2 == null && errorDialog5 == null) {
						// 显示网络错误提示
						View errorNetWork_view = getLayoutInflater().inflate(R.layout.checkusername, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(AddOilActivity.this)
								.setView(errorNetWork_view);
						errorDialog1 = builder.show();
						TextView cile = (TextView) errorNetWork_view.findViewById(R.id.tv);
						TextView textView = (TextView) errorNetWork_view.findViewById(R.id.text);
						textView.setText("网络错误");
						cile.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								errorDialog1.dismiss();
								// Dismissing one error dialog also closes every other error dialog
								// still open.
								closeAlert();
							}
						});
					}
				}

			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				// Unlike the parse-error path, a transport error always shows its dialog, and it
				// reverts the screen to the no-card layout.
				UIHelper.hideDialogForLoading();
				/**
				 * 未绑定加油卡页面
				 */
				oil_show1();
				MyApplication.getInstance().getMap().put("isOilCard", false);
				// 显示网络错误提示
				View errorNetWork_view = getLayoutInflater().inflate(R.layout.checkusername, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(AddOilActivity.this).setView(errorNetWork_view);
				errorDialog2 = builder.show();
				TextView cile = (TextView) errorNetWork_view.findViewById(R.id.tv);
				TextView textView = (TextView) errorNetWork_view.findViewById(R.id.text);
				textView.setText("网络错误");
				cile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						errorDialog2.dismiss();
						closeAlert();
					}
				});
			}
		});
		// Sent alongside the card request, without waiting for it; its tag uses the same
		// requestCount value as the card request.
		String url_price = MyApplication.urlAPI + "api/oil_config.json";
		VolleyRequestUtil.RequestGet(this, url_price, "taoc" + requestCount,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public void onMySuccess(String result) {

						try {
							final JSONObject result_object = new JSONObject(result);
							// The loading dialog is hidden here only on success; when success is
							// false this callback does nothing.
							if (result_object.getBoolean("success")) {
								UIHelper.hideDialogForLoading();
								Message msg = new Message();
								msg.what = 2;
								msg.obj = result_object;
								mHandler.sendMessage(msg);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							View errorNetWork_view = getLayoutInflater().inflate(R.layout.checkusername, null);
							AlertDialog.Builder builder = new AlertDialog.Builder(AddOilActivity.this)
									.setView(errorNetWork_view);
							errorDialog3 = builder.show();
							TextView cile = (TextView) errorNetWork_view.findViewById(R.id.tv);
							TextView textView = (TextView) errorNetWork_view.findViewById(R.id.text);
							textView.setText("网络错误");
							cile.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									errorDialog3.dismiss();
									closeAlert();
								}
							});
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						UIHelper.hideDialogForLoading();
						View errorNetWork_view = getLayoutInflater().inflate(R.layout.checkusername, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(AddOilActivity.this)
								.setView(errorNetWork_view);
						errorDialog4 = builder.show();
						TextView cile = (TextView) errorNetWork_view.findViewById(R.id.tv);
						TextView textView = (TextView) errorNetWork_view.findViewById(R.id.text);
						textView.setText("网络错误");
						cile.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								errorDialog4.dismiss();
								closeAlert();
							}
						});
					}
				});
	}

	/**
	 * 显示为未绑定加油卡的页面
	 */
	private void oil_show1() {
		// No-card layout: the card image, bind button and la_chong are shown; the bound-card views
		// and the VIP offer block la_jin are hidden.
		img_card.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
		la_chong.setVisibility(View.VISIBLE);

		oil_img.setVisibility(View.GONE);
		la_shihua.setVisibility(View.GONE);
		la_jin.setVisibility(View.GONE);
		iv_replace.setVisibility(View.GONE);
	}

	/**
	 * 显示为已绑定加油卡的页面
	 */
	private void oil_show2() {
		iv_replace.setVisibility(View.VISIBLE);

		la_shihua.setVisibility(View.VISIBLE);
		la_chong.setVisibility(View.VISIBLE);
		oil_img.setVisibility(View.VISIBLE);

		img_card.setVisibility(View.GONE);
		button.setVisibility(View.GONE);

		la_jin.setVisibility(View.GONE);

		// iv_replace gets its click listener only here or in oil_show3, so it becomes clickable
		// once a card layout has been shown.
		iv_replace.setOnClickListener(this);
	}

	/**
	 * 显示为VIP限时优惠样式的页面
	 */
	private void oil_show3() {
		// VIP layout: like oil_show2, but la_jin (price totals) is shown and la_chong is hidden.
		iv_replace.setVisibility(View.VISIBLE);
		la_shihua.setVisibility(View.VISIBLE);
		oil_img.setVisibility(View.VISIBLE);
		la_jin.setVisibility(View.VISIBLE);

		img_card.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		la_chong.setVisibility(View.GONE);

		iv_replace.setOnClickListener(this);
	}

	private void initView() {
		// Restores the request counter saved by an earlier instance's onDestroy, so new tags do
		// not repeat old ones.
		if(MyApplication.getInstance().getMap().get("aa")!=null)
		{
			requestCount=(Integer)MyApplication.getInstance().getMap().get("aa");
		}
		chongzhi=(LinearLayout)findViewById(R.id.chongzhi);
		linearLayout6=(LinearLayout)findViewById(R.id.linearLayout6);

		huiyuan = (ImageView) findViewById(R.id.huiyuan);
		huiyuan.setOnClickListener(this);

		jishi=(TextView)findViewById(R.id.jishi);
		tc1=(TextView)findViewById(R.id.tc1);
		tc2=(TextView)findViewById(R.id.tc2);
		huiy=(TextView)findViewById(R.id.huiy);
		desc_txt1=(TextView)findViewById(R.id.desc_txt1);
		zongji=(TextView)findViewById(R.id.zongji);
		jies=(TextView)findViewById(R.id.jies);

		wanz = (ImageView) findViewById(R.id.wanz);
		la_jiawen=(LinearLayout)findViewById(R.id.la_jiawen);

		iv_replace = (ImageView) findViewById(R.id.iv_replace);
		ImageLoaderUtils.setImageRequest_local(this, R.drawable.icon_banner, wanz);

		lunImg_list = new ArrayList<String>();
		// The loading dialog opened here is hidden by the featch callbacks.
		UIHelper.showDialogForLoading(this, "", true);
		ImageLoaderUtils.setImageRequest_local(this, R.drawable.huiyuan, huiyuan);

		chongzhi.setOnClickListener(this);
		linearLayout6.setOnClickListener(this);

		// 获取屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		/**
		 * 滑动页面按钮布局
		 */
		oil1 = (LinearLayout) findViewById(R.id.oil1);
		oil2 = (LinearLayout) findViewById(R.id.oil2);
		oil3 = (LinearLayout) findViewById(R.id.oil3);

		txt_oil1 = (TextView) findViewById(R.id.txt_oil1);
		txt_oil2 = (TextView) findViewById(R.id.txt_oil2);
		txt_oil3 = (TextView) findViewById(R.id.txt_oil3);
		la_vip = (LinearLayout) findViewById(R.id.ll_home_4);


		img_card = (ImageView) findViewById(R.id.img_card);
		la_jin = (LinearLayout) findViewById(R.id.la_jin);
		backimage = (ImageView) findViewById(R.id.backimage);
		la_dao = (LinearLayout) findViewById(R.id.la_dao);
		button = (Button) findViewById(R.id.button);
		oil_img = (ImageView) findViewById(R.id.oil_img);
		ImageLoaderUtils.setImageRequest_local(this, R.drawable.back, oil_img);
		la_shihua = (LinearLayout) findViewById(R.id.la_shihua);
		la_chong = (LinearLayout) findViewById(R.id.la_chong);


		oil_txt = (TextView) findViewById(R.id.oil_txt);
		num_txt = (TextView) findViewById(R.id.num_txt);
		mHandler = new Handler(this);
		la_vip.setVisibility(View.GONE);

		oil1.setOnClickListener(this);
		oil2.setOnClickListener(this);
		oil3.setOnClickListener(this);
		button.setOnClickListener(this);
		backimage.setOnClickListener(this);
		la_dao.setOnClickListener(this);
		wanz.setOnClickListener(this);
		la_jiawen.setOnClickListener(this);
		mViewPaper = (ViewPager) findViewById(R.id.oilpager);
		// 等待第一页的布局参数就绪后通知主线程
		new Thread() {
			@Override
			public void run() {
				try {
					while ((LinearLayout.LayoutParams) MyApplication.getInstance().getMap().get("pag1") == null) {
						Thread.sleep(10); // an empty loop may never see the main thread's put
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}.start();
		// List order sets the page indexes: page 0, 1 and 2 match tabs oil1, oil2 and oil3 and
		// setSelect(1), (2) and (3).
		mFragment = new ArrayList<Fragment>();
		Oil1_Fragment oil1_fragment = new Oil1_Fragment();
		Oil2_Fragment oil2_fragment = new Oil2_Fragment();

		Oil3_Fragment oil3_fragment = new Oil3_Fragment();
		mFragment.add(oil1_fragment);
		mFragment.add(oil2_fragment);

		mFragment.add(oil3_fragment);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragment.get(position);
			}

			@Override
			public int getCount() {
				return mFragment.size();
			}
		};
		mViewPaper.setAdapter(mAdapter);
		// A limit of 2 keeps both pages beside the current one alive, so with three pages every
		// fragment stays attached.
		mViewPaper.setOffscreenPageLimit(2);
		mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Reads the pager's current item rather than arg0, and clears all tab highlights
				// before setSelect(index + 1) highlights one.
				int currentIndex = mViewPaper.getCurrentItem();
				resetImg();
				switch (currentIndex) {
					case 0:
						setSelect(1);
						break;
					case 1:
						setSelect(2);
						break;
					case 2:
						setSelect(3);
						break;
					case 3:
						setSelect(4);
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
	}

	/**
	 * 恢复控件的状态
	 */
	private void resetImg() {
		// setSelect never clears other tabs itself. After a tab click, the highlight is cleared
		// here through onPageSelected, which setCurrentItem fires only when the page actually
		// changes.
		oil1.setBackgroundResource(R.drawable.addoil1);
		txt_oil1.setTextColor(txt_oil1.getResources().getColor(R.color.ordercolor1));
		oil2.setBackgroundResource(R.drawable.addoil1);
		txt_oil2.setTextColor(txt_oil2.getResources().getColor(R.color.ordercolor1));

		oil3.setBackgroundResource(R.drawable.addoil1);
		txt_oil3.setTextColor(txt_oil3.getResources().getColor(R.color.ordercolor1));
	}

	/**
	 * i from 1 to 3 selects a page: 1 hides la_vip and desc_txt1, 2 shows desc_txt1 only, and 3
	 * shows both. Stored layout params apply only if a fragment has put them; any other i does
	 * nothing.
	 */
	private void setSelect(int i) {
		switch (i) {
			case 1:
				oil1.setBackgroundResource(R.drawable.addoil2);
				txt_oil1.setTextColor(txt_oil1.getResources().getColor(R.color.ordercolor2));
				mViewPaper.setCurrentItem(0);// 选择某一页
				la_vip.setVisibility(View.GONE);
				desc_txt1.setVisibility(View.GONE);
				params1 = (LinearLayout.LayoutParams) MyApplication.getInstance().getMap().get("pag1");
				if (params1 != null) {
					mViewPaper.setLayoutParams(params1);
				}

				break;
			case 2:
				oil2.setBackgroundResource(R.drawable.addoil2);
				txt_oil2.setTextColor(txt_oil2.getResources().getColor(R.color.ordercolor2));
				mViewPaper.setCurrentItem(1);// 选择某一页
				la_vip.setVisibility(View.GONE);
				desc_txt1.setVisibility(View.VISIBLE);
				params1 = (LinearLayout.LayoutParams) MyApplication.getInstance().getMap().get("pag2");
				if (params1 != null) {
					mViewPaper.setLayoutParams(params1);
				}
				break;

			case 3:
				oil3.setBackgroundResource(R.drawable.addoil2);
				txt_oil3.setTextColor(txt_oil3.getResources().getColor(R.color.ordercolor2));
				mViewPaper.setCurrentItem(2);// 选择某一页
				la_vip.setVisibility(View.VISIBLE);
				desc_txt1.setVisibility(View.VISIBLE);

				params1 = (LinearLayout.LayoutParams) MyApplication.getInstance().getMap().get("pag3");
				if (params1 != null) {
					mViewPaper.setLayoutParams(params1);
				}
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.huiyuan:
				startActivity(new Intent(this, AddVipActivity.class));
				break;
			/**
			 * 返回
			 */
			case R.id.backimage:
				startActivity(new Intent(this, MainActivity.class));
				break;
			case R.id.wanz:
				startActivity(new Intent(this, OilDesActivity.class));
				break;
			/**
			 * 加油卡流水
			 */
			case R.id.la_dao:
				startActivity(new Intent(this, Oil_billActivity.class));
				break;
			/**
			 * 绑定加油卡  1先判断是否已经登录
			 */
			case R.id.button:
				// A logged-out user is sent to login for a result with request code 1;
				// onActivityResult refetches card data whenever the result code is 101.
				if (Tools.userIsLogin()) {
					startActivity(new Intent(this, AddOilCardActivity.class));
				}else {
					/**
					 * 跳转到登录页面
					 */
					Intent intent=new Intent(this, LoginActivity.class);
					intent.putExtra("middle_login","AddOilActivity");
					startActivityForResult(intent,1);
				}

				break;
			case R.id.chongzhi:
				AlertDialog.Builder builder= new AlertDialog.Builder(this);
	            inflater = (LayoutInflater) this.getSystemService(
	                    this.LAYOUT_INFLATER_SERVICE);
	            // v here is the onClick parameter, reassigned to the inflated layout; the field of
	            // the same name is not touched.
	            v = inflater.inflate(R.layout.alert_chongzhi, null);
	            LinearLayout bj=(LinearLayout)v.findViewById(R.id.beijing);
				// The bitmap is decoded anew on each tap and stored in the field, so onDestroy
				// recycles only the last one decoded.
				bitmap=ReadBitmap.readBitMap(AddOilActivity.this, R.drawable.beijing_03);
				BitmapDrawable bd=new BitmapDrawable(getResources(), bitmap);
				bj.setBackgroundDrawable(bd);
	            LinearLayout zhidao=(LinearLayout)v.findViewById(R.id.zhidao);
	            zhidao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
	            builder.setView(v);
	            // The dialog cannot be cancelled by back or an outside tap; only the zhidao view
	            // closes it.
	            builder.setCancelable(false);
	            
	            // Both info dialogs share the dialog field, and each dismiss listener closes
	            // whichever dialog the field refers to when it runs.
	            dialog=builder.create();
	            dialog.show();
				
				break;
			case R.id.linearLayout6:
				AlertDialog.Builder builderr= new AlertDialog.Builder(this);
	            inflater = (LayoutInflater) this.getSystemService(
	                    this.LAYOUT_INFLATER_SERVICE);
	            v = inflater.inflate(R.layout.alert_duanxin, null);
	            LinearLayout zhidao1=(LinearLayout)v.findViewById(R.id.zhidao);
	            LinearLayout bj1=(LinearLayout)v.findViewById(R.id.beijing);
				bitmap1=ReadBitmap.readBitMap(AddOilActivity.this, R.drawable.beijing_03);
				BitmapDrawable bdd=new BitmapDrawable(getResources(), bitmap1);
				bj1.setBackgroundDrawable(bdd);
				zhidao1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
	            builderr.setView(v);
	            builderr.setCancelable(false);
	            dialog=builderr.create();
	            dialog.show();
				break;
			case R.id.iv_replace:
				if(isVip){      //如果是vip用户，则不可更换
					MyDiaLog.getInstens().showDiaLog(AddOilActivity.this);
				}else{         //如果非vip用户，则可更换
					Intent intent = new Intent(this, AddOilCardActivity.class);
					// The "replace" extra opens AddOilCardActivity for replacing a card instead of
					// binding a new one.
					intent.putExtra("replace", "replace");
					startActivity(intent);
				}
				break;
			case R.id.oil1:
				setSelect(1);
				break;
			case R.id.oil2:
				setSelect(2);
				break;
			case R.id.oil3:
				setSelect(3);
				break;
			case R.id.la_jiawen:
				startActivity(new Intent(this, OilwenActivity.class));
				break;
		}
	}
	private void isPackage()
	{
		requestCount++;
		Map<String, String> map = SerialUtils
				.toMap(MyApplication.preferences.getString("cookie2", null));
		String url = MyApplication.urlAPI + "api/ext_oil_opt.json";
		// The same shared application map, captured for use in the callbacks.
		final Map<String,Object> page_map=MyApplication.getInstance().getMap();
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"aba"+requestCount, url, map, new VolleyRequest() {

			@Override
			protected void onMyResponse(String result) {
				try {
					JSONObject object =new JSONObject(result);

					// The response JSON is stored under "page_json" whatever the flag is. On
					// success the VIP layout is shown, with both prices prefixed by the yuan sign,
					// so an order_original_price of "100" is shown as "￥100".
					isPage=object.getBoolean("success");
					page_map.put("isPage",isPage);
					page_map.put("page_json", object);
					if (isPage) {		//vip限时优惠
						isVip = true;
						oil_show3();
						zongji.setText("￥"+object.getString("order_original_price"));
						jies.setText("￥"+object.getString("discount_price"));
						MyApplication.getInstance().getMap().put("page_json", object);
					}
				}catch( Exception e){
					e.printStackTrace();
					MyApplication.getInstance().getMap().put("isPage", isPage);
				}
			}
			@Override
			protected void onMyErrorResponse(VolleyError arg0) {
				isPage=false;
				page_map.put("isPage",isPage);
				// errorDialog5 is not among the checked slots, so each repeated failure shows a
				// new dialog and overwrites the field with it.
				if (errorDialog4 == null && errorDialog3 == null && errorDialog2 == null && errorDialog1 == null) {
					// 显示服务器无响应提示
					View errorNetWork_view = getLayoutInflater().inflate(R.layout.checkusername, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(AddOilActivity.this).setView(errorNetWork_view);
					errorDialog5 = builder.show();
					TextView cile = (TextView) errorNetWork_view.findViewById(R.id.tv);
					TextView textView = (TextView) errorNetWork_view.findViewById(R.id.text);
					textView.setText("服务器无响应");
					cile.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							errorDialog5.dismiss();
							closeAlert();
						}
					});
				}
			}
		});
		// Runs as soon as the request is queued, before any reply, so it stores the previous
		// isPage; the callbacks overwrite it later.
		MyApplication.getInstance().getMap().put("isPage", isPage);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Applies the first page's params whichever tab is selected when the message
				// arrives.
				params1 = (LinearLayout.LayoutParams) MyApplication.getInstance().getMap().get("pag1");
				if (params1 != null) {
					mViewPaper.setLayoutParams(params1);
				}
				break;
			// 加油卡绑定时
			case 1:
				JSONObject object = (JSONObject) msg.obj;
				try {

					JSONArray array=object.getJSONArray("data");
					// Each card overwrites the same text views and "oil_num", so the last card in
					// the array is what stays shown. isPackage runs once per card when logged in,
					// so two cards start two offer requests.
					for(int i=0;i<array.length();i++)
					{
						oil_txt.setText(array.getJSONObject(i).getString("card_type")+"加油卡");
						num_txt.setText(array.getJSONObject(i).getString("card_number"));

						MyApplication.getInstance().getMap().put("oil_num", array.getJSONObject(i).getString("card_number"));
						if(Tools.userIsLogin()) {
							isPackage();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				JSONObject jsonObject = (JSONObject) msg.obj;

				try {
					// Expects at least three items in "list"; fewer items make getJSONObject throw
					// JSONException, which is caught, leaving the remaining views unchanged.
					// toson's result must have two elements, or the ArrayIndexOutOfBoundsException
					// is caught the same way.
					JSONArray array=jsonObject.getJSONArray("list");
					jishi.setText(Tools.toNum(array.getJSONObject(0).getString("category_name")));
					String thirdname=Tools.toNum(array.getJSONObject(1).getString("category_name"));
					tc1.setText(Tools.toson(thirdname)[0]);
					tc2.setText(Tools.toson(thirdname)[1]);
					huiy.setText(Tools.toNum(array.getJSONObject(2).getString("category_name")));

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					e.printStackTrace();
				}

		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	private void closeAlert() {
		// Dismisses every error dialog that was ever created and keeps the references.
		if(errorDialog1!=null)
			errorDialog1.dismiss();
		if(errorDialog2!=null)
			errorDialog2.dismiss();
		if(errorDialog3!=null)
			errorDialog3.dismiss();
		if(errorDialog4!=null)
			errorDialog4.dismiss();
		if(errorDialog5!=null)
			errorDialog5.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles the two dialog backgrounds and clears the fields.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;

		}
		if (bitmap1 != null) {
			bitmap1.recycle();
			bitmap1 = null;

		}
		// Saves the counter so the next instance's initView continues from it.
		MyApplication.getInstance().getMap().put("aa",requestCount);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the card and config data are refreshed after returning from the
		// card-binding, bill or VIP screens.
		featch();
	}

	/**
	 * 返回结果为101时重新获取加油卡信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     if (resultCode == 101) {
	    	 featch();
	     }
	}
}
