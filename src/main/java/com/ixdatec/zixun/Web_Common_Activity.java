/*
 * Shows a web page in a WebView, using the "url", "title" and "notTitle" Intent extras, and treats
 * JavaScript alert messages from the page as commands to reload, close, start a checkout or open a
 * share sheet. onCreate calls initView, which reads the extras, configures the WebView and seeds
 * cookies from preferences, then method_webview installs the clients before the start page loads.
 * The chrome client stores the page title in shareTitle for toShareDiff, and a checkout started
 * with request code 100 makes onActivityResult reload the start page. The back key and the back
 * image step through WebView history before finishing.
 */
package com.ixdatec.zixun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Web_Common_Activity extends BaseActivityNoGesture implements View.OnClickListener{
	
	private WebView webview;
	private ProgressBar pb_progress_bar;
	private TextView tv_title;
	private ImageView backimage;
	private ImageView iv_fenxiang;
	private RelativeLayout rl_title;
	/**
	 * Local asset page that replaces the content when a load fails with a negative error code.
	 */
	private String err_url = "file:///android_asset/errorHtml/error.html";
	/**
	 * Start page from the "url" extra; the "refresh" alert and a returning checkout reload this
	 * page, not the current one.
	 */
	private String right_url ="";
	/**
	 * Last title the page reported; it stays null until onReceivedTitle fires, and it becomes the
	 * share title.
	 */
	private String shareTitle;
	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_common);
		initView();
	}
	
	private void initView() {
		iv_fenxiang = (ImageView)findViewById(R.id.iv_fenxiang);
		iv_fenxiang.setOnClickListener(this);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		// The title bar is hidden only when the extra is present and true.
		if(getIntent().hasExtra("notTitle") && getIntent().getBooleanExtra("notTitle", false)){
			rl_title.setVisibility(View.GONE);
		}
		backimage = (ImageView) findViewById(R.id.backimage);
		backimage.setOnClickListener(this);
		pb_progress_bar = (ProgressBar) findViewById(R.id.pb_progress_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		String str_title = getIntent().getStringExtra("title")!=null ? getIntent().getStringExtra("title"):"推广";
		tv_title.setText(str_title);
		// A missing extra becomes "", so the check below catches both cases; on that early return
		// webview stays null and nothing is loaded, which is why onKeyDown, onClick and onDestroy
		// test for null.
		right_url = getIntent().getStringExtra("url")!=null? getIntent().getStringExtra("url"):"";
		if(right_url == null || right_url.equals("") || right_url.length() == 0){
			Toast.makeText(this, "网页不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		webview = (WebView) findViewById(R.id.webview);

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);  //开启JavaScript支持
		settings.setUseWideViewPort(true); 
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true); 
		settings.setBuiltInZoomControls(true); 
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");//设置编码格式
		settings.setDomStorageEnabled(true); //相当于localstorage
		settings.setGeolocationEnabled(true);
		//cookie 作为请求头传递给服务端
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared before the stored ones are written, so cookies from an
		// earlier session don't mix with them.
		cookieManager.removeSessionCookie();
		// The stored "cookie2" value is turned into name/value pairs by SerialUtils.toMap; "{}" is
		// the fallback when nothing is stored.
		Map<String,String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
		for(Map.Entry<String, String> entry : map.entrySet()){
			// For example, an entry sid→abc gives "sid=abc;Path = /", set against right_url so it
			// is sent with requests to that site.
			String cookieString = entry.getKey()+"="+entry.getValue() +";Path = /";
			cookieManager.setCookie(right_url, cookieString);
		}
		// Syncing before loadUrl makes the cookies available to the first request.
		CookieSyncManager.getInstance().sync();

		method_webview();
		double nocade = Math.random();
		webview.loadUrl(right_url);
	}

	private void method_webview() {
		webview.setWebViewClient(new WebViewClient(){
			
			// Every navigation is loaded in this same WebView instead of being handed to another
			// app; returning true tells the WebView the app handled it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webview.loadUrl(url);
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("===="+"网页加载开始:"+url+"favicon:"+favicon);
			}
			
			public void onPageFinished(WebView view, String url) {
				System.out.println("===="+"网页加载结束"+url);
			}
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Negative codes are WebViewClient ERROR_* constants (ERROR_HOST_LOOKUP is -2, for
				// example), and only those swap in the error page.
				if (errorCode < 0) { 
					System.out.println("====网页出错？？？");
					view.loadUrl(err_url); 
					} 
			}
			
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});
		webview.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				System.out.println("====网页的进度值是："+newProgress);
				// At 100 the bar is hidden; any lower value shows it again if hidden and sets it,
				// so 40 gives a visible bar at 40.
				if(newProgress == 100){
					pb_progress_bar.setVisibility(View.GONE);
				}else{
					if(pb_progress_bar.getVisibility() == View.GONE){
						pb_progress_bar.setVisibility(View.VISIBLE);
					}
					pb_progress_bar.setProgress(newProgress);
				}
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				System.out.println("====网页的标题是："+title);
				shareTitle = title;
			}
			
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Location is granted to every origin that asks, and the false argument means the
				// grant is not retained.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				System.out.println("====alert:"+url+"=="+"msg"+message);
				// Messages are matched exactly for "refresh", "ten_car_back" and "ten_car_share",
				// while any message containing "cfg" is parsed as JSON; handled messages are
				// cancelled and return true so no dialog appears, and others return false, leaving
				// the alert to default handling.
				if(message.equals("refresh")){//刷新
					webview.loadUrl(right_url);
					result.cancel();
				}else if(message.equals("ten_car_back")){
					finish();
					result.cancel();
				}else if(message.contains("cfg")){//提交订单
					try {
						// The JSON must hold success, order_id, pay_Amt and type; text that is not
						// JSON or lacks a key throws JSONException, which is printed, and no
						// checkout starts.
						JSONObject json = new JSONObject(message);
						if(json.getBoolean("success")){
							Intent intent = new Intent(Web_Common_Activity.this, Checkout_Activity.class);
							intent.putExtra("orderId",json.getString("order_id"));
							intent.putExtra("payAmt",json.getString("pay_Amt"));
							intent.putExtra("order_type_topay",json.getString("type"));
							// Request code 100 is the one onActivityResult checks before
							// reloading.
							startActivityForResult(intent, 100);
						}else{
							
							Toast.makeText(Web_Common_Activity.this, "订单生成失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					result.cancel();
				}else if(message.equals("ten_car_share")){//分享
					toShareDiff();
					result.cancel();
				}else{
					result.cancel();
					return false;
				}
				result.cancel();
				return true;
			}
			
		});
	}
	
	private void toShareDiff() {
		OnekeyShare oks = new OnekeyShare();  
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {  
			          
			        @Override  
			        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {  
			          // Only the SinaWeibo platform gets the link appended to the text, while the
			          // title, title link, image and link are set the same for every platform.
			          if(platform.getName().equals(SinaWeibo.NAME)){
			                paramsToShare.setText("快来抢！10块钱就能买到哈弗H6经典版 四驱手动超值型"+"http://wap.share.example/wap/activity/crowd_funding.htm");  
			                
			            }else{
			            	 paramsToShare.setText("快来抢！10块钱就能买到哈弗H6经典版 四驱手动超值型");
			            	
			            }
			          // This may be null if the page never reported a title.
			          paramsToShare.setTitle(shareTitle);//标题
			          paramsToShare.setTitleUrl("http://wap.share.example/wap/activity/crowd_funding.htm");//地址
			          paramsToShare.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");//LOGO
			          paramsToShare.setUrl("http://wap.share.example/wap/activity/crowd_funding.htm");
			        }  
			      });  
		// 启动分享GUI  
		oks.show(this);  
	}
	
	/**
	 * 截取back键，网页可后退时先后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webview!=null) {     
			// A back press goes to the previous page while history exists; otherwise the activity
			// handles it normally and closes.
			if ((keyCode == KeyEvent.KEYCODE_BACK)&&webview.canGoBack()) {         
				webview.goBack();  
				return true;  
			}    
		}    
		return super.onKeyDown(keyCode, event);
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backimage:
				if(webview != null && webview.canGoBack()){
					webview.goBack();
				}else{
					finish();
				}
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 100 before the start page reloads.
		if(requestCode == 100 && resultCode == 100){//刷新页面
			webview.loadUrl(right_url);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webview!=null){  
	         // The WebView is blanked and its history cleared, then it is detached from its parent
	         // before destroy, and the field is nulled so later callbacks see no WebView.
	         webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);  
	         webview.clearHistory(); 
	         ((ViewGroup) webview.getParent()).removeView(webview); 
	         webview.destroy();  
	         webview = null;
	     }
	}
	
}
