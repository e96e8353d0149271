/*
 * Shows a web page whose address comes from the urlImg extra, signs it in with stored cookies, and
 * lets the page open native screens by calling JavaScript alert with agreed texts. initView
 * prepares the address, installs cookies and both WebView clients, and onCreate sets up settings,
 * sharing and back handling around it. onJsAlert matches each alert text and either starts a
 * screen directly or posts the text to handler, which parses order data and opens a payment
 * screen. showCustomView and hideCustomView share customView, fullscreenContainer,
 * customViewCallback and decor to lay fullscreen video over the whole window.
 */
package com.ixdatec.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.mine.addoil.AddOilActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HoneImgActivity extends BaseActivityNoGesture {
	private ImageView backimage, fenxiang;
	// 链接地址
	private String url, newUrl;
	private WebView weiImg;
	private ProgressBar img_pro;
	private TextView wenzhang_title;
	/**
	 * Headers sent with the first page loads; holds only Platform=app, so links followed later in
	 * shouldOverrideUrlLoading go out without it.
	 */
	private Map<String, String> extraHeaders;
	/**
	 * The page's fullscreen view while one is shown, null otherwise; while non-null every new
	 * fullscreen request is refused.
	 */
	private View customView;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Window decor view, fetched on first use by whichever of showCustomView or hideCustomView
	 * runs first.
	 */
	private FrameLayout decor;
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Starts at 0 and is decremented on each back step taken by the key listener; that listener
	 * refuses to go back while it equals 1.
	 */
	private int num = 0;
	/**
	 * Built on the main thread, so texts posted from onJsAlert are handled there after the alert
	 * callback has returned.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String orderTpls = (String) msg.obj;
				// Example: "orderId=12_orderName=Wash_orderAmt=30" gives nameAt 10 and amtAt 25,
				// so the parts are "orderId=12", "orderName=Wash" and "orderAmt=30"; the +1 skips
				// each underscore.
				int nameAt = orderTpls.indexOf("_orderName=");
				int amtAt = orderTpls.lastIndexOf("_orderAmt=");
				// No name marker, or no amount marker after it (lastIndexOf gives -1), drops the
				// message without opening anything.
				if (nameAt < 0 || amtAt < nameAt) {
					break;
				}
				String[] orderTpl = { orderTpls.substring(0, nameAt),
						orderTpls.substring(nameAt + 1, amtAt),
						orderTpls.substring(amtAt + 1) }; // orderId=xxx_orderName=xxx_orderAmt=xxx

				Intent intentnew = new Intent(HoneImgActivity.this,
						ShanPayActiviy.class);
				intentnew.putExtra("name", "");
				intentnew.putExtra("order_amt", orderTpl[2].replace(
						"orderAmt=", ""));
				intentnew.putExtra("orderNo", orderTpl[0].replace("orderId=",
						""));
				intentnew.putExtra("body", orderTpl[1].replace("orderName=", ""));
				startActivity(intentnew);
				// The web page is closed once the payment screen has been started.
				finish();
				break;

			case 1:
				try {

					// The text must be a JSON object with orderId, type and payAmt; a missing key
					// throws, which is only logged, so no screen opens.
					JSONObject object = new JSONObject(msg.obj.toString());
					Intent intent = new Intent(HoneImgActivity.this,
							Checkout_Activity.class);
					intent.putExtra("orderId", object.getString("orderId"));
					intent.putExtra("order_type_topay", object.getString("type"));
					intent.putExtra("payAmt", object.getString("payAmt"));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeimg);
		extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Platform", "app");
		weiImg = (WebView) findViewById(R.id.webImg);

		img_pro = (ProgressBar) findViewById(R.id.img_pro);
		img_pro.setVisibility(android.view.View.VISIBLE);

		// JavaScript must be on for the page's alert calls to reach onJsAlert.
		WebSettings webSettings = weiImg.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		// Nothing is served from cache, so each load fetches the page again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		// 支持通过JS打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Without an address initView is skipped, so no cookies or clients are installed and only
		// a toast is shown.
		if (getIntent().getStringExtra("urlImg") == null) {
			MyToast.replaceToast(HoneImgActivity.this, "暂无数据", Toast.LENGTH_SHORT)
					.show();
			img_pro.setVisibility(View.GONE);
		} else {
			initView();
		}
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the prepared address held in the url field, not whatever page the WebView
				// has moved on to.
				String url = HoneImgActivity.this.url;
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle("双十一，和你的爱车一起过");
				oks.setText("双十一，和你的爱车一起过" + ":" + url);
				oks.setTitleUrl(url);
				oks.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");
				oks.setUrl(url);
				// Only the platform named in the check gets its title set again; other platforms
				// use the shared values above.
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
					@Override
					public void onShare(Platform platform,
							Platform.ShareParams paramsToShare) {
						// 朋友圈单独设置标题
						if ("WechatMoments".equals(platform.getName())) {
							paramsToShare.setTitle("双十一，和你的爱车一起过");
						}
					}
				});
				// 启动分享GUI
				oks.show(HoneImgActivity.this);
			}
		});
		backimage = (ImageView) findViewById(R.id.backimage);
		backimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断是否退出
				if (weiImg.canGoBack()) {
					weiImg.goBack();
				} else {
					finish();
				}
			}
		});
		// 监听返回键
		weiImg.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one press takes one step instead of two.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 重写此处的目的是在使用webview控件时，点击回退按钮，不是退出程序，而是返回上一个页面；仅限当前控件。而不是重写activity
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& weiImg.canGoBack()
							&& url != weiImg.getUrl()
							&& num != 1) {
						weiImg.goBack(); // goBack()表示返回WebView的上一页面
						num--;
						return true;
					}
				}
				// Unhandled keys fall through to the activity, which then runs its normal back
				// behaviour.
				return false;
			}
		});
		// Loads url with the Platform header; initView ends with the same load.
		weiImg.loadUrl(url, extraHeaders);
		// A title containing the video keyword lets the screen follow the device sensor instead of
		// the fixed orientation.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))
				&& getIntent().getStringExtra("title").contains("视频")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	private void setStatusBarVisibility(boolean visible) {
		// FLAG_FULLSCREEN is the mask, so visible clears that flag and hidden sets it, leaving
		// other window flags untouched.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	static class FullscreenHolder extends FrameLayout {

		public FullscreenHolder(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
		}

		@Override
		public boolean onTouchEvent(MotionEvent evt) {
			// Consumes every touch so taps on the black area never reach the page behind the
			// overlay.
			return true;
		}

	}

	private void hideCustomView() {
		// Orientation goes back to portrait even when no fullscreen view is showing.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (customView == null) {
			return;
		}

		setStatusBarVisibility(true);
		if (decor == null)
			decor = (FrameLayout) getWindow().getDecorView();
		fullscreenContainer.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.focus_dis_anim));// 设置过渡动画
		decor.setAnimation(AnimationUtils.loadAnimation(this, R.anim.focus_anim));// 设置过渡动画
		// The container is removed and both fields cleared before the callback runs, so a later
		// onShowCustomView is accepted.
		decor.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden();
		// Show the content view.
		weiImg.setVisibility(View.VISIBLE);
	}

	private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (customView != null) {
			// Only one fullscreen view may exist; a second request is ended at once through its
			// own callback.
			callback.onCustomViewHidden();
			return;
		}

		if (decor == null)
			decor = (FrameLayout) getWindow().getDecorView();
		fullscreenContainer = new FullscreenHolder(this);
		// The video view fills the black holder, which in turn covers the whole decor view.
		fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		fullscreenContainer.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.focus_anim));// 设置过渡动画
		decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
		customView = view;
		setStatusBarVisibility(false);
		customViewCallback = callback;
		// Rotation follows the sensor while video is fullscreen; hideCustomView sets portrait
		// again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	private void initView() {
		if (!getIntent().getStringExtra("urlImg").startsWith("http")) {
			url = "https://" + getIntent().getStringExtra("urlImg");
		} else {
			url = getIntent().getStringExtra("urlImg");
		}
		// The page is asked for its app variant instead of its web-app variant; followed links get
		// the same rewrite.
		if (url.contains("platform=webApp")) {
			url = url.replace("platform=webApp", "platform=app");
		}
		CookieSyncManager.createInstance(HoneImgActivity.this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies from earlier pages are dropped before the stored ones are set.
		cookieManager.removeSessionCookie();
		// Stored cookies come from the cookie2 preference, read with "{}" when it is absent.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", "{}"));
		// 遍历map中所有item，拼装cookie
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Each stored pair becomes one cookie for the page's address, with path "/" so every
			// path on that host receives it.
			cookieManager.setCookie(url, entry.getKey() + "="
					+ entry.getValue() + ";" + "Path = /");
		}
		// 同步cookie
		CookieSyncManager.getInstance().sync();

		weiImg.setWebViewClient(new WebViewClient() {
			// 如果不需要其他对点击链接事件的处理返回true，否则返回false

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links stay in this WebView with the platform parameter rewritten; returning
				// true stops the WebView loading the original text.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					weiImg.loadUrl(url.replace("platform=webApp", "platform=app"));
					return true;
				}
				// Otherwise allow the OS to handle things like tel, mailto, etc.
				if (url.contains("/wap/home/index.htm")) {
					finish();
				}

				// Schemes such as tel or mailto go to whatever app handles them; if none does, the
				// exception is ignored and nothing happens.
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

					startActivity(intent);
				} catch (Exception e) {

				}

				return true;

			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				img_pro.setVisibility(View.GONE);
			}

		});
		weiImg.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {

				System.out.println("弹框：" + url + "====message:" + message
						+ "====result:" + result);
				// Checks run in this order and the first match wins, so a text containing
				// shop_eleven never reaches the order branches.
				if (message.trim().contains("shop_eleven")) { // 商城
					Intent intent = new Intent(HoneImgActivity.this, New_HQShopsActivity.class);
					intent.putExtra("isShop", false);
					startActivity(intent);
					// cancel ends the page's alert call, and returning true stops the WebView from
					// showing its own dialog.
					result.cancel();
					return true;
				} else if (message.trim().contains("double_eleven")) {
					// The untrimmed text goes to the handler, which parses it as JSON, so it must
					// be a JSON object that also contains double_eleven.
					Message msgs = handler.obtainMessage();
					msgs.obj = message;
					msgs.what = 1;
					handler.sendMessage(msgs);
					result.cancel();
					return true;
				} else if (message.trim().startsWith("orderId=")) {
					// Texts beginning with orderId= go to handler case 0 for splitting into id,
					// name and amount.
					Message msgs = Message.obtain();
					msgs.obj = message;
					msgs.what = 0;
					handler.sendMessage(msgs);
					result.cancel();
					return true;
				} else if (message.trim().equals("refuelArea")) { // 加油
					Intent intent2 = new Intent(HoneImgActivity.this, AddOilActivity.class);

					startActivity(intent2);
					result.cancel();
					// The refuel screen replaces this page instead of stacking above it.
					finish();
					return true;
				} else if (message.trim().equals("分享")) { // 分享
					// Shares a registration link built from the customer id stored in the
					// application map.
					if (!Tools.isEmpty(MyApplication.getInstance().getMap().get("cust_id").toString())) {
						String s_url = "http://api.carservice.example//wap/cust/"
								+ MyApplication.getInstance().getMap().get("cust_id")
								+ "/register.htm";
						OnekeyShare oks = new OnekeyShare();
						oks.setTitle("环球名车APP");
						oks.setText("马上注册，即可获得388元超值养车大礼包" + s_url);
						oks.setTitleUrl(s_url);
						oks.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");
						oks.setUrl(s_url);
						// 启动分享GUI
						oks.show(HoneImgActivity.this);
						result.cancel();
						return true;
					}

					// The alert is consumed whether or not a share was shown.
					result.cancel();
					return true;
				} else {
					// Any other text is left to the WebView, which shows its normal alert dialog.
					return false;
				}

			}

			public void onProgressChanged(WebView view, int progress) {
				// At 100 the spinner hides and the title reads done; any lower value shows the
				// spinner again.
				if (progress == 100) {
					setTitle("加载完成");
					img_pro.setVisibility(View.GONE);
				} else {
					setTitle("加载中.......");
					img_pro.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public View getVideoLoadingProgressView() {

				// An empty full-size layout is shown while video loads, so no spinner view is
				// drawn.
				FrameLayout frameLayout = new FrameLayout(HoneImgActivity.this);

				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				return frameLayout;

			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
		weiImg.loadUrl(url, extraHeaders);

	}

	@Override
	public void finish() {

		// Every child of the decor view is removed, including the content and any fullscreen
		// container, before the activity finishes.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();

		view.removeAllViews();
		super.finish();
	}

	/**
	 * Starts true so the first onResume also resumes the WebView; onPause sets it true again.
	 */
	private boolean isOnPause = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (weiImg != null) {
			weiImg.getSettings().setBuiltInZoomControls(true);
			weiImg.setVisibility(View.GONE);
			// After destroy the field is cleared, so later onResume or onPause calls skip the
			// WebView.
			weiImg.destroy();
			weiImg = null;
		}
		isOnPause = false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (isOnPause) {
				if (weiImg != null) {
					// WebView's onResume is called by reflection; any failure is only logged and
					// isOnPause stays true.
					weiImg.getClass().getMethod("onResume")
							.invoke(weiImg, (Object[]) null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (weiImg != null) {
				// Pauses the WebView's work while the screen is hidden; the flag is set only when
				// that call succeeds.
				weiImg.getClass().getMethod("onPause")
						.invoke(weiImg, (Object[]) null);
				isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
