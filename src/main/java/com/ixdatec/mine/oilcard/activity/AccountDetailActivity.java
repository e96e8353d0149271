/*
 * Shows an oil card's account details: the card number spaced in groups of four, the card brand
 * icon, the bound fuel package with its price and balance, and the order history. onCreate sets up
 * the status bar and views, then initData sends a cookie-carrying GET through Volley. A successful
 * JSON reply is posted to mHandler, whose handleMessage fills the views and builds a new adapter.
 * Tapping the replace row opens MyOilCardActivity for a result; when it returns code 321 with a
 * new card number, initData runs again for that card. Tapping the no-package row returns result
 * 123 to the caller and closes.
 */
package com.ixdatec.mine.oilcard.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.mine.oilcard.adapter.AccountDetailAdapter;
import com.ixdatec.mine.oilcard.bean.DetailInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细
 */
public class AccountDetailActivity extends Activity implements View.OnClickListener {
	private ImageView iv_back;//返回键
	private ListView lv;
	/**
	 * Filled only by handleMessage, and replaced with a fresh list on each initData call.
	 */
	private ArrayList<DetailInfo> list = new ArrayList<DetailInfo>();
	private AccountDetailAdapter adapter;
	private LinearLayout ll_nobind,ll_bind,ll_bind_amt;
	private ImageView iv_type;
	private TextView tv_card,tv_bind,tv_price,tv_remaining;
	private LinearLayout ll_replace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar and tint apply only from KitKat up; older versions keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_normal);
		}
		setContentView(R.layout.activity_account_detail);
		initView();
		// "0" selects the default card; any other value is treated as a card number to query.
		initData("0");
	}
	

	private void initView() {
		ll_replace = (LinearLayout) findViewById(R.id.ll_replace);
		ll_replace.setOnClickListener(this);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_card = (TextView) findViewById(R.id.tv_card);
		ll_nobind = (LinearLayout) findViewById(R.id.ll_nobind);
		ll_nobind.setOnClickListener(this);
		ll_bind = (LinearLayout) findViewById(R.id.ll_bind);
		ll_bind_amt = (LinearLayout) findViewById(R.id.ll_bind_amt);
		tv_bind = (TextView) findViewById(R.id.tv_bind);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_remaining = (TextView) findViewById(R.id.tv_remaining);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv);
	}
	
	private void initData(String card_number) {
		// list is initialised non-null, so this always swaps in an empty list and rows from an
		// earlier card are dropped.
		if(list!=null){
			list = new ArrayList<DetailInfo>();
		}
		// The stored cookie2 string, "{}" when absent, is turned by SerialUtils.toMap into the map
		// handed to the request.
		String cookie2 = MyApplication.preferences.getString("cookie2", "{}");
		Map<String, String> map = SerialUtils.toMap(cookie2);
		String url;
		// The default query uses action=default; after a card change it uses action=list with the
		// new card_number appended.
		if(card_number.equals("0")){//非换卡
			url = "https://api.autocare.example//api/get_oil_history_order.json?action=default";
		}else {//换卡后
			url = "https://api.autocare.example//api/get_oil_history_order.json?action=list&card_number=" + card_number;
		}
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx111",
				url, map, new VolleyRequest(){
					@Override
					protected void onMyResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Only replies whose success is true reach the handler. A false
							// success, a parse error or a network error leaves the screen
							// unchanged.
							if(json.getBoolean("success")){
								Message msg = Message.obtain();
								msg.what = 0;
								msg.obj = json;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void onMyErrorResponse(VolleyError error) {
						
					}
				});
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and
	 * updates the views there. Any missing key makes getString or getJSONObject throw, which skips
	 * every later step, including setting the adapter.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				JSONObject json = (JSONObject) msg.obj;
				try {
					JSONObject queryMyOil = json.getJSONObject("queryMyOil");
					
					//卡号，每4位前加空格
					String card_number = queryMyOil.getString("card_number");
					String replaceStr = "";
					// A space goes before each character whose index is a multiple of four, so
					// "12345678" becomes " 1234 5678", leading space included.
					for(int i=0;i<card_number.length();i++){
						if(i%4 == 0){
							replaceStr+= " " + card_number.charAt(i);
						}else {
							replaceStr+= card_number.charAt(i);
						}
					}
					tv_card.setText(replaceStr);
					
					//油品vip类型
					String card_type = queryMyOil.getString("card_type");
					// Only these two brand names set an icon; any other value leaves iv_type
					// unchanged.
					if(card_type.equals("中国石化")){
						iv_type.setImageResource(R.drawable.icon_zhongshihua);
					}
					else if (card_type.equals("中国石油")) {
						iv_type.setImageResource(R.drawable.icon_zhongshiyou);
					}
					
					//剩余加油次数
					String remain_count = json.getString("remain_count");
					//如果没有绑定任何套餐
					if(remain_count.equals("0")){
						// The no-package row is shown only when remain_count, read from the top
						// level of the reply, is exactly "0". Any other string shows the package
						// rows and builds the order list.
						ll_nobind.setVisibility(View.VISIBLE);
						ll_bind.setVisibility(View.GONE);
						ll_bind_amt.setVisibility(View.GONE);
					}else { //如果绑定了套餐
						ll_bind.setVisibility(View.VISIBLE);
						ll_bind_amt.setVisibility(View.VISIBLE);
						ll_nobind.setVisibility(View.GONE);
						//已绑定的套餐信息
						JSONArray map = json.getJSONArray("map");
						// Only the first entry of map is shown. An empty map array throws
						// JSONException here, so the order list is not built.
						JSONObject mapItem = map.getJSONObject(0);
						tv_bind.setText("已绑定" + mapItem.getString("snap_opt_name") + "加油套餐");
						tv_price.setText("¥" + mapItem.getString("now_price"));
						tv_remaining.setText("¥" + mapItem.getString("remaining"));
						
						//订单列表
						JSONArray opts = json.getJSONArray("opts");
						// Each opts entry becomes a DetailInfo holding order_time, t_amt and mark,
						// appended in reply order.
						for(int i=0;i<opts.length();i++){
							DetailInfo detailInfo = new DetailInfo();
							JSONObject opt = opts.getJSONObject(i);
							detailInfo.setOrder_time(opt.getString("order_time"));
							detailInfo.setT_amt(opt.getString("t_amt"));
							detailInfo.setMark(opt.getString("mark"));
							list.add(detailInfo);
						}
					}
					// A new adapter is set even when no package is bound, so the list then shows
					// empty.
					adapter = new AccountDetailAdapter(AccountDetailActivity.this,list);
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// The flag bit is OR-ed in to turn translucency on and masked out with its complement to
		// turn it off; other window flags stay untouched.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_nobind://返回结果码123并关闭
			// Result code 123 goes back to the activity that started this screen, and then this
			// screen closes.
			setResult(123);
			finish();
			break;
		case R.id.ll_replace://换卡操作
			Intent intent = new Intent(this,MyOilCardActivity.class);
			// MyOilCardActivity gets the "account" extra and request code 123, which
			// onActivityResult checks.
			intent.putExtra("account", "account");
			startActivityForResult(intent, 123);
			break;
		default:
			break;
		}	
		
	}
	
	/**
	 * 接收返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 123 with result 321 triggers a reload. data must then be non-null, and
		// new_card_number becomes the card that initData queries.
		if (requestCode == 123 && resultCode == 321) {
			String new_card_number = data.getStringExtra("new_card_number");//获取新换到的卡号
			initData(new_card_number);
		}
	}
	
}
