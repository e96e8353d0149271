/*
 * Shows an oil card's bill summary: the brand, card number, total amount, coupon deduction, the
 * bound monthly order and a list of bill entries. onCreate shows a loading dialog, finds the views
 * and paints a background, then initData sends one cookie-carrying GET through Volley. Both the
 * success and the error callback hide the dialog. A successful reply is posted to mHandler, whose
 * handleMessage fills the header, the order block when present, and the bill list. Bitmaps decoded
 * for backgrounds are kept in fields so onDestroy can recycle them.
 */
package com.ixdatec.mine.oilcard.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.oilcard.adapter.AccountAdapter;
import com.ixdatec.mine.oilcard.bean.AccountInfo;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.FloatUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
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
public class AccountDetailActivity2 extends BaseActivity implements View.OnClickListener {
	private MyListView bill_list;//账单明细列表
	private TextView card_num;//卡号
	private TextView bding;//绑定套餐
	private TextView shenyu;//卡券余额
	private TextView jijiang;//即将支付
	private TextView jies;
	private TextView bill_time;//订单时间
	private TextView allPrice;//总金额
	private ImageView backimage;//返回键
	/**
	 * Only handleMessage appends to this list. initData runs once per activity, from onCreate, so
	 * entries are never cleared.
	 */
	private ArrayList<AccountInfo> list = new ArrayList<AccountInfo>();
	private AccountAdapter adapter;
	private TextView tv_type;//油品类型
	private LinearLayout ll_content;
	private LinearLayout l_1,l_2;
	/**
	 * Backgrounds are decoded through ReadBitmap, and at most one of bitmapYou and bitmapChail is
	 * set per reply. All three are recycled in onDestroy.
	 */
	private Bitmap bitmapYou,bitmapChail,bitmapBg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addoil_child);
		// The dialog opened here is closed in both Volley callbacks, so it stays up until the
		// request ends either way.
		UIHelper.showDialogForLoading(this, "", true);
		initView();
		initData();
	}

	private void initView() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_type = (TextView) findViewById(R.id.tv_type);
		bill_list = (MyListView) findViewById(R.id.bill_list);
		backimage = (ImageView) findViewById(R.id.backimage);
		card_num = (TextView) findViewById(R.id.card_num);
		bding = (TextView) findViewById(R.id.bding);
		shenyu = (TextView) findViewById(R.id.shenyu);
		jijiang = (TextView) findViewById(R.id.jijiang);
		bill_time = (TextView) findViewById(R.id.bill_time);
		allPrice = (TextView) findViewById(R.id.allPrice);
		jies = (TextView) findViewById(R.id.jies);
		l_1 = (LinearLayout) findViewById(R.id.l_1);
		l_2 = (LinearLayout) findViewById(R.id.l_2);
		
		// The decoded bitmap is kept in bitmapBg rather than a local so that it can be recycled
		// when the activity is destroyed.
		bitmapBg = ReadBitmap.readBitMap(this, R.drawable.qian_b);
		BitmapDrawable bitmapDrawable4 =new BitmapDrawable(getResources(),bitmapBg);
		l_2.setBackgroundDrawable(bitmapDrawable4);
		
		backimage.setOnClickListener(this);
	}
	
	private void initData() {
		// With no stored cookie2, the null default is passed straight to SerialUtils.toMap.
		String cookie2 = MyApplication.preferences.getString("cookie2", null);
		Map<String, String> map = SerialUtils.toMap(cookie2);
	
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx",
				"https://api.autocare.example//api/get_oil_history_order.json",
				map, new VolleyRequest(){
					@Override
					protected void onMyResponse(String response) {
						// The dialog is hidden before parsing, so it closes even when success is
						// false or the JSON fails to parse.
						UIHelper.hideDialogForLoading();
						try {
							JSONObject json = new JSONObject(response);
							if(json.getBoolean("success")){
								Message msg = Message.obtain();
								msg.obj = json;
								msg.what = 0;
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					protected void onMyErrorResponse(VolleyError error) {
						UIHelper.hideDialogForLoading();
					}
				});
	}
	
	/**
	 * Bound to the looper of the thread that built the activity. A missing key throws
	 * JSONException, which abandons the remaining steps, including the bill list.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				JSONObject json = (JSONObject) msg.obj;
				try {
					JSONObject queryMyOil = json.getJSONObject("queryMyOil");
					
					//油品类型
					String cardType = queryMyOil.getString("card_type");
					tv_type.setText(cardType);
					
					// Only these two brand names set the l_1 background; any other brand shows its
					// text while l_1 keeps its layout background.
					if(cardType.equals("中国石油")){
						bitmapYou=ReadBitmap.readBitMap(AccountDetailActivity2.this, R.drawable.shi_you);
						BitmapDrawable bitmapDrawable3 =new BitmapDrawable(getResources(),bitmapYou);
						l_1.setBackgroundDrawable(bitmapDrawable3);
						
					}else if(cardType.equals("中国石化")){
						bitmapChail=ReadBitmap.readBitMap(AccountDetailActivity2.this, R.drawable.shi_chail);
						BitmapDrawable bitmapDrawable2 =new BitmapDrawable(getResources(),bitmapChail);
						l_1.setBackgroundDrawable(bitmapDrawable2);
						
					}
					
					//卡号
					card_num.setText(queryMyOil.getString("card_number"));

					//总金额
					String price_amt = json.getString("price_amt");
					// The amount goes through FloatUtils.toZeroFloat and gets a "¥" prefix; every
					// amount below is shown the same way.
					allPrice.setText("¥" + FloatUtils.toZeroFloat(price_amt));
					//卡券抵扣
					String price_coupon = json.getString("price_coupon");
					jies.setText("¥" + FloatUtils.toZeroFloat(price_coupon));
					
					JSONObject order = json.getJSONObject("order");
					// An empty order object means no bound order, so the binding, balance, time
					// and paid fields keep their layout text.
					if(order.length() != 0){
						//绑定套餐
						String snap_st_month = order.getString("snap_st_month");
						// The month count appears twice; for example, snap_st_month "6" gives
						// "已绑定6个月到账订单，分6个月到账".
						bding.setText("已绑定" + snap_st_month + "个月到账订单，分" + snap_st_month + "个月到账");
						//卡券余额
						String remain_price = order.getString("remain_price");
						shenyu.setText("¥" + FloatUtils.toZeroFloat(remain_price));
						//下单时间
						String order_time = order.getString("order_time");
						// order_time is formatted by Tools.parseDate before it is shown.
						bill_time.setText("订单时间: " + Tools.parseDate(order_time));
						//已付金额
						String paid_price = order.getString("paid_price");
						jijiang.setText("¥" + FloatUtils.toZeroFloat(paid_price));
					}
					
					//账单列表
					JSONArray opts = json.getJSONArray("opts");
					// Each opts entry becomes an AccountInfo holding order_time, mark and t_amt,
					// kept in reply order.
					for(int i=0;i<opts.length();i++){
						AccountInfo info = new AccountInfo();
						JSONObject item = opts.getJSONObject(i);
						String order_time = item.getString("order_time");
						info.setOrder_time(order_time);
						String mark = item.getString("mark");
						info.setMark(mark);
						String t_amt = item.getString("t_amt");
						info.setT_amt(t_amt);
						list.add(info);
					}
					// The content block and the adapter appear only when there is at least one
					// bill entry; otherwise ll_content keeps its layout visibility.
					if(list.size() != 0){
						ll_content.setVisibility(View.VISIBLE);
						adapter = new AccountAdapter(list, AccountDetailActivity2.this);
						bill_list.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Each bitmap is recycled and nulled only if it was decoded, and all of this happens
		// before super.onDestroy runs.
		if(bitmapYou != null){
			bitmapYou.recycle();
			bitmapYou = null;
		}
		if(bitmapChail != null){
			bitmapChail.recycle();
			bitmapChail = null;
		}
		if(bitmapBg != null){
			bitmapBg.recycle();
			bitmapBg = null;
		}
		super.onDestroy();
	}
	
}
