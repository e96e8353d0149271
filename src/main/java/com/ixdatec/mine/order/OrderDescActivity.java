/*
 * Shows one service order's details and lets the user cancel it or go on to payment; the order
 * comes from the "srv_order_id" and "service_type" intent extras. initView binds the views and, by
 * service type, picks one of two list adapters and one of two detail requests. Both requests post
 * the parsed JSON to this activity's Handler, which fills the list and the summary fields on the
 * main thread: message 0 builds the itemized rows and message 1 builds a single summary row. The
 * fill step stores order_amt1 and order_id_string, which the cancel request and the pay step later
 * read. Retry views shown after failures call initView again, which starts the load over.
 */
package com.ixdatec.mine.order;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDescActivity extends BaseActivity implements
		View.OnClickListener,Handler.Callback{
	private ImageView desc_backimage,huiyuan;
	private TextView book_time,order_time,order_id,order_amt,point_cost,pay_amt,coupon_cost,shop_title,tv_payagain;
	private MyListView desc_list;
	private OrderDesAdapter adapter;
	private OrderDesAdapter1 adapter1;
	/**
	 * Shared by both adapters, so whichever adapter is on the list sees the rows the Handler adds
	 * here.
	 */
	private List<OrderDesc> descList;
	private Handler mHandler;
	private CheckBox qvxiao;
	private CheckBox quding;
	private String service_type;
	private LinearLayout ll_pay;
	private View root;
	/**
	 * Set true only by a successful fetch() response. The delayed message 2 checks it to decide
	 * whether the load timed out.
	 */
	private boolean isLoad =false;
	
	/**
	 * Both coupon fields are filled from the go-to-pay response and forwarded to PayActiviy as
	 * extras.
	 */
	private String coupon_id ="";
	private String coupon_amt="";
	/**
	 * Set only when a detail response with a non-empty order_amt is handled, and null until then.
	 * The pay step refuses to open payment while it is empty.
	 */
	private String order_amt1;
	private String order_id1;
	/**
	 * Read from the intent; fetchonce1 builds its URL from this value, not from order_id_string.
	 */
	private String  srv_order_id;
	/**
	 * Order id used by the cancel request and passed to payment. fetch() presets it from the
	 * intent, messages 0 and 1 overwrite it with the server's id, and message 0 sets it to null
	 * when the server's id is empty.
	 */
	private String order_id_string;
	
	/**
	 * From KitKat on, the status bar is made translucent and tinted orange before the layout is
	 * set. The inflated root is kept in a field because every error view is attached to it as a
	 * ViewGroup.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {  	super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			aloneTranslucent();

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_normal);
		}
    	
    	root = LayoutInflater.from(this).inflate(R.layout.orderdesc, null);
    	setContentView(root);
    	MyApplication.getInstance().getList_activity().add(this);
    	initView();
    	
    	
	}
	/**
	 * Sets FLAG_TRANSLUCENT_STATUS on the window attributes. The flag exists only from API 19, so
	 * onCreate guards the call by SDK version.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void aloneTranslucent(){
		 Window window = getWindow();
	    WindowManager.LayoutParams winParams = window.getAttributes();
	    winParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    window.setAttributes(winParams);
	}
	
	
	
	/**
	 * Also run again from each retry callback; every run creates a new Handler, row list and pair
	 * of adapters, so rows from an earlier attempt are not carried over.
	 */
	private void initView()
	{ 
		mHandler = new Handler(this);
		descList=new ArrayList<OrderDesc>();
		huiyuan=(ImageView)findViewById(R.id.huiyuan);
		huiyuan.setOnClickListener(this);
		BitmapDrawable bd =  new BitmapDrawable(getResources(),ReadBitmap.readBitMap(this,R.drawable.huiyuan));
		huiyuan.setBackgroundDrawable(bd);
		book_time=(TextView)findViewById(R.id.book_time);
		order_time=(TextView)findViewById(R.id.order_time);
		order_id=(TextView)findViewById(R.id.order_id);
		order_amt=(TextView)findViewById(R.id.order_amt);
		point_cost=(TextView)findViewById(R.id.point_cost);
		pay_amt=(TextView)findViewById(R.id.pay_amt);
		coupon_cost=(TextView)findViewById(R.id.coupon_cost);
		desc_list=(MyListView)findViewById(R.id.desc_list);
		adapter=new OrderDesAdapter(descList, this);
		adapter1=new OrderDesAdapter1(descList, this);
		shop_title= (TextView) findViewById(R.id.shop_title);
		service_type=this.getIntent().getStringExtra("service_type");
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		tv_payagain = (TextView) findViewById(R.id.tv_payagain);
		// "上门保养", "到店保养" and "美容" use the itemized adapter and fetch(); any other type gets
		// adapter1 with one summary row and fetch1(). The two maintenance types show the pay-again
		// text and hide the pay/cancel row, and the rest do the opposite.
		if (service_type.equals("上门保养")) {
			desc_list.setAdapter(adapter);
			tv_payagain.setVisibility(View.VISIBLE);
			tv_payagain.setOnClickListener(this);
			ll_pay.setVisibility(View.GONE);
			fetch();//请求后台接口
		}else if (service_type.equals("到店保养")) {
			tv_payagain.setVisibility(View.VISIBLE);
			ll_pay.setVisibility(View.GONE);
			desc_list.setAdapter(adapter);
			fetch();
		}else if (service_type.equals("美容")) {
			desc_list.setAdapter(adapter);
			tv_payagain.setVisibility(View.GONE);
			ll_pay.setVisibility(View.VISIBLE);
			fetch();
		}else{
			desc_list.setAdapter(adapter1);
			tv_payagain.setVisibility(View.GONE);
			ll_pay.setVisibility(View.VISIBLE);
			fetch1();

		}
		
		desc_backimage=(ImageView)findViewById(R.id.desc_backimage);
		qvxiao=(CheckBox)findViewById(R.id.qvxiao);
		quding=(CheckBox)findViewById(R.id.zhifu);
		desc_backimage.setOnClickListener(this);
		qvxiao.setOnClickListener(this);
		quding.setOnClickListener(this);
		tv_payagain.setOnClickListener(this);
		//得到order订单号
		srv_order_id=this.getIntent().getStringExtra("srv_order_id");

	}
//请求后台接口
	private void fetch() {
		UIHelper.showDialogForLoading(OrderDescActivity.this, "", true);
		srv_order_id=this.getIntent().getStringExtra("srv_order_id");
        String url = "https://service.example/api/service_order_detail.json?srv_order_id="+srv_order_id;
        order_id_string=srv_order_id;
		// Watchdog: message 2 comes after 3000 ms and shows the retry view unless a successful
		// detail response has set isLoad first. An error response takes it back, as it shows the
		// retry view itself.
		mHandler.sendEmptyMessageDelayed(2, 3000);
		Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_order", url, cookies,   new VolleyRequest() {
			
			@Override
			protected void onMyResponse(String s) {
				System.out.println("王小明得到的OrderDescActivity的json："+s);
				UIHelper.hideDialogForLoading();
				JSONObject js;
				try {
					js = new JSONObject(s);
					// isLoad is set before posting, so a watchdog message handled after this point
					// does nothing.
					if (js.getBoolean("success")) {
						isLoad=true;
						Message mss=new Message();
						mss.what=0;
						mss.obj=js;
						mHandler.sendMessage(mss);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					// A reply that cannot be parsed as JSON closes the screen instead of offering
					// a retry.
					finish();
				}				
				
			}
			
			@Override
			protected void onMyErrorResponse(VolleyError volleyError) {
				UIHelper.hideDialogForLoading();
				isLoad=false;
				mHandler.removeMessages(2);
				ErrorDialog.showErrorViewInActivity(OrderDescActivity.this, (ViewGroup)root, new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						// Retrying reruns initView, which resets the views and requests again.
						initView();
					}

					@Override
					public void toFinish() {
						finish();
					}
				});
			}
		});;
		
	}
    ///second's request
    private void fetch1() {
		// Same endpoint as fetch(), but this path has no watchdog, does not touch isLoad and does
		// not set order_id_string before the reply.
		String srv_order_id=this.getIntent().getStringExtra("srv_order_id");
        String url = "https://service.example/api/service_order_detail.json?srv_order_id="+srv_order_id;
		Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_order", url, cookies, new VolleyRequest() {
			
			@Override
			protected void onMyResponse(String s) {
				System.out.println("王小明得到的OrderDescActivity的json："+s);
				UIHelper.hideDialogForLoading();
				JSONObject js;
				try {
					js = new JSONObject(s);
					if (js.getBoolean("success")) {
						Message mss=new Message();
						mss.what=1;
						mss.obj=js;
						mHandler.sendMessage(mss);
						
					} else {
						// A success=false reply is routed to the error handler with a null error,
						// so it gets the same retry view as a network failure.
						onMyErrorResponse(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					finish();
				}				
				
			}
			
			@Override
			protected void onMyErrorResponse(VolleyError volleyError) {
				UIHelper.hideDialogForLoading();
				ErrorDialog.showErrorViewInActivity(OrderDescActivity.this, (ViewGroup)root, new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						initView();
					}

					@Override
					public void toFinish() {
						finish();
					}
				});
			}
		});;
		
	}
	@Override
	public void onClick(View v) {
		
		// Back closes the screen, and the member icon opens AddVipActivity.
		switch (v.getId()) {
		case R.id.desc_backimage:
			finish();
			break;
		case R.id.huiyuan:
			Intent vipIntent=new Intent(OrderDescActivity.this,AddVipActivity.class);
			startActivity(vipIntent);
			break;
		case R.id.qvxiao:
		   // Clears both checkboxes, then marks cancel as checked with white text.
		   rest();
		   qvxiao.setChecked(true);
		   qvxiao.setTextColor(qvxiao.getResources().getColor(R.color.white));
		   //取消订单接口
           String srv_order_id=order_id_string;
           String url_calcel="https://service.example/api/service_order_cancel.json?srv_order_id="+srv_order_id;
           Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
           VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_cancel", url_calcel,cookies,
        		   new VolleyRequest() {
						
						@Override
						protected void onMyResponse(String s) {
							JSONObject js;
							try {
								js = new JSONObject(s);
								if (js.getBoolean("success")) {
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
						@Override
						protected void onMyErrorResponse(VolleyError volleyError) {
							
						}
			        });
		
			break;
		// Pay and pay-again take the same path: show the loading dialog, then ask the server for
		// coupon data before opening payment.
		case R.id.zhifu:
			UIHelper.showDialogForLoading(OrderDescActivity.this, "", true);
			fetchonce1();
			break;
		case R.id.tv_payagain:
			UIHelper.showDialogForLoading(OrderDescActivity.this, "", true);
			fetchonce1();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Sums the measured height of every row, measured with unspecified size, and adds one divider
	 * height per row. For example, 3 rows of 100 px with a 2 px divider give 306. An empty adapter
	 * gives 0, and a null adapter leaves the height unchanged.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();  
	        if (listAdapter == null) {  
	            return;  
	        }  
	        int totalHeight = 0;  
	        int len = listAdapter.getCount();  
	        for (int i = 0; i < len; i++) {  
	            View listItem = listAdapter.getView(i, null, listView);  
	            listItem.measure(0, 0);  
	            totalHeight += listItem.getMeasuredHeight();  
	        }  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));  
	        listView.setLayoutParams(params);  
	}
	/**
	 * Returns both checkboxes to unchecked with orange text, so only the box set afterwards
	 * appears selected.
	 */
	public void rest(){
		quding.setChecked(false);
		qvxiao.setChecked(false);
		qvxiao.setTextColor(qvxiao.getResources().getColor(R.color.orange_normal));
		quding.setTextColor(quding.getResources().getColor(R.color.orange_normal));
	}
	@Override
	protected void onDestroy() {
		// Cancels all three request tags and the pending watchdog, so no reply or timeout touches
		// the closed screen.
		super.onDestroy();
		MyApplication.mQueue.cancelAll("zzq_order");
		MyApplication.mQueue.cancelAll("zzq_cancel");
		MyApplication.mQueue.cancelAll("orderOnce");
		mHandler.removeMessages(2);

	}
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the thread that created mHandler in initView, the main thread, so the views can
		// be updated here.
		switch (msg.what) {
		case 0:
			JSONObject jo=(JSONObject)msg.obj;
			try {
				JSONArray ja=jo.getJSONObject("data").getJSONArray("details");
				// One row per element of data.details. Each row also copies the order-level
				// service_price and service_type.
				for (int i = 0; i <ja.length(); i++) {
					OrderDesc desc=new OrderDesc();
					desc.setServiceName(ja.getJSONObject(i).getString("snap_service_name"));
					desc.setServicePrice(jo.getJSONObject("data").getString("service_price"));
					desc.setAmount(ja.getJSONObject(i).getString("snap_merchandise_amount"));
					desc.setPrice(ja.getJSONObject(i).getString("snap_merchandise_price"));
					desc.setService_type(jo.getJSONObject("data").getString("service_type"));
					// org.json returns a JSON null from getString as the text "null", so that text
					// and empty text both become "". A missing key throws instead.
					if (ja.getJSONObject(i).getString("snap_merchandise_name")==null||ja.getJSONObject(i).getString("snap_merchandise_name").equals("null")||ja.getJSONObject(i).getString("snap_merchandise_name").length()==0) {
						desc.setName("");
					} else {
						desc.setName(ja.getJSONObject(i).getString("snap_merchandise_name"));
					}
					if (ja.getJSONObject(i).getString("quantity")==null||ja.getJSONObject(i).getString("quantity").equals("null")||ja.getJSONObject(i).getString("quantity").length()==0) {
						desc.setQuantity("");
						
					} else {
						// Quantities get a leading "X", so 2 is shown as "X2".
						desc.setQuantity("X"+ja.getJSONObject(i).getString("quantity"));
					}
					descList.add(desc);
				}
				// From here on, an empty field gets a placeholder text. A missing key throws
				// JSONException, and any fields already set keep their values.
				adapter.notifyDataSetChanged();
				JSONObject jj=jo.getJSONObject("data");
				if (Tools.isEmpty( jj.getString("book_time"))) {
					book_time.setText("2000-00-00");
				} else {
					try {
						
						book_time.setText(Tools.parseDate(jj.getString("book_time")));
					} catch (Exception e) {
						e.printStackTrace();
						book_time.setText(jj.getString("book_time"));
					}
					
				}
				if (Tools.isEmpty( jj.getString("order_time"))) {
					order_time.setText("2000-00-00 00:00:00");
				} else {
					order_time.setText(Tools.parseDate1(jj.getString("order_time")));
				}
				if (Tools.isEmpty( jj.getString("srv_order_id"))) {
					order_id.setText("000000000000000000");
					order_id_string=null;
					
				} else {
					order_id.setText(jj.getString("srv_order_id"));
					order_id_string=jj.getString("srv_order_id");
				}
				if (Tools.isEmpty( jj.getString("order_amt"))) {
					order_amt.setText("￥00");
				} else {
					order_amt.setText("￥"+jj.getString("order_amt"));
					order_amt1=jj.getString("order_amt");
				}
				if (Tools.isEmpty( jj.getString("coupon_cost"))) {
					coupon_cost.setText("￥00");
				} else {
					coupon_cost.setText("￥"+jj.getString("coupon_cost"));
				}
				if (Tools.isEmpty( jj.getString("point_cost"))) {
					point_cost.setText("00");
				} else {
					point_cost.setText(jj.getString("point_cost"));
				}
				if (Tools.isEmpty( jj.getString("pay_amt"))) {
					pay_amt.setText("￥00");
				} else {
					pay_amt.setText("￥"+jj.getString("pay_amt"));
				}
				if (Tools.isEmpty( jj.getString("store_name"))) {
					shop_title.setText("");
				} else {
					shop_title.setText(jj.getString("store_name"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject bj=((JSONObject)msg.obj).getJSONObject("data");
				// Unlike message 0, this clears the list and shows one row: the service type as
				// its name and the order amount as its amount.
				descList.clear();
			    OrderDesc desc = new OrderDesc();
	            desc.setServiceName(bj.getString("service_type"));
	            desc.setAmount(bj.getString("order_amt"));
	            descList.add(desc);
	            adapter1.notifyDataSetChanged();
				if (Tools.isEmpty(bj.getString("book_time"))) {
					book_time.setText("2000-00-00");
				} else {
					try {
						
						book_time.setText(Tools.parseDate(bj.getString("book_time")));
					} catch (Exception e) {
						e.printStackTrace();
						book_time.setText(bj.getString("book_time"));
					}
					
				}
				if (Tools.isEmpty( bj.getString("order_time"))) {
					order_time.setText("2000-00-00 00:00:00");
				} else {
					order_time.setText(Tools.parseDate1(bj.getString("order_time")));
				}
				// An empty server id here leaves order_id_string as it was, whereas message 0 sets
				// it to null.
				if (Tools.isEmpty( bj.getString("srv_order_id"))) {
					order_id.setText("000000000000000000");
				} else {
					order_id.setText(bj.getString("srv_order_id"));
					order_id_string=bj.getString("srv_order_id");
				}
				if (Tools.isEmpty( bj.getString("order_amt"))) {
					order_amt.setText("￥00");
				} else {
					order_amt.setText("￥"+bj.getString("order_amt"));
					order_amt1=bj.getString("order_amt");
				}
				if (Tools.isEmpty( bj.getString("coupon_cost"))) {
					coupon_cost.setText("￥00");
				} else {
					coupon_cost.setText("￥"+bj.getString("coupon_cost"));
				}
				if (Tools.isEmpty( bj.getString("point_cost"))) {
					point_cost.setText("00");
				} else {
					point_cost.setText(bj.getString("point_cost"));
				}
				if (Tools.isEmpty( bj.getString("pay_amt"))) {
					pay_amt.setText("￥00");
				} else {
					pay_amt.setText("￥"+bj.getString("pay_amt"));
				}
				if (Tools.isEmpty( bj.getString("store_name"))) {
					shop_title.setText("");
				} else {
					shop_title.setText(bj.getString("store_name"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// Skipped once a successful detail reply has set isLoad.
			if (!isLoad) {
				// The unanswered request is dropped, so a late answer adds no second retry view.
				MyApplication.mQueue.cancelAll("zzq_order");
				UIHelper.hideDialogForLoading();
				ErrorDialog.showErrorViewInActivity(OrderDescActivity.this, (ViewGroup)root, new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						initView();
					}

					@Override
					public void toFinish() {
						finish();
					}
				});
			}
			
			break;
		default:
			break;
		}
			
		// Returning false passes the message on to the Handler's own handleMessage, which does
		// nothing for a plain Handler.
		return false;
	}
	
	
	
	/**
	 * Requests the go-to-pay data for the intent's order id with tag "orderOnce". On success it
	 * builds the PayActiviy intent from the stored amount, the order id, the coupon fields and a
	 * numeric order type.
	 */
	private void fetchonce1() {
		Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));
		String url = "https://service.example/api/service_order_goto_pay.json?srv_order_id="+srv_order_id;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "orderOnce",url, cookies, new VolleyRequest() {
					@Override
					protected void onMyResponse(String s) {
						JSONObject js;
						try {
							js = new JSONObject(s);
							if (js.getBoolean("success")) {
								UIHelper.hideDialogForLoading();
								JSONObject jp=js.getJSONObject("data");
								coupon_id=jp.getString("coupon_id");
								coupon_amt=jp.getString("coupon_amount");
								Intent intent_topay=	new Intent(OrderDescActivity.this,PayActiviy.class);
								intent_topay.putExtra("order_id", order_id_string);
								intent_topay.putExtra("order_amt", order_amt1);//////订单价格
								// Order type codes: 洗车→1, 美容→2, 到店保养→3, 上门保养→4, and any other type
								// stays 0. For "美容", the first chain sets 2 and the second chain
								// matches nothing, so it stays 2.
								String order_type_topay="0";
								Log.i("cccccc", service_type);
								if(service_type.equals("洗车")){
									order_type_topay="1";
								}
								else if(service_type.equals("美容")){
									order_type_topay="2";
								}
								if(service_type.equals("到店保养")){
									order_type_topay="3";
								}
								else if(service_type.equals("上门保养")){
									order_type_topay="4";
								}
								Log.i("bbbb", ""+order_type_topay);
								intent_topay.putExtra("order_type_topay", ""+order_type_topay);
								intent_topay.putExtra("coupon_id", coupon_id);
								
								intent_topay.putExtra("coupon_amt", coupon_amt);
								try {
									// If any of coupon id, coupon amount or order amount is empty,
									// the coupon extras are overwritten with "0", because putExtra
									// replaces an existing key.
									if (Tools.isEmpty(coupon_id)||Tools.isEmpty(coupon_amt)||Tools.isEmpty(order_amt1)) {
										UIHelper.hideDialogForLoading();
										intent_topay.putExtra("coupon_id","0");
										intent_topay.putExtra("coupon_amt", "0");
									}
									// Without an amount or an order id, the retry view is shown
									// instead of payment. order_amt1 is set only by the Handler,
									// so paying before the detail reply arrives ends here.
									if (Tools.isEmpty(order_amt1)|| Tools.isEmpty(order_id_string)) {
										ErrorDialog.showErrorViewInActivity(OrderDescActivity.this, (ViewGroup)root, new ErrorInterface() {

											@Override
											public void toLoadAgain() {
												initView();
											}

											@Override
											public void toFinish() {
												finish();
											}
										});
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									finish();
								}
								startActivity(intent_topay);
							} 
							// A success=false reply just hides the dialog and shows nothing else.
							UIHelper.hideDialogForLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							// The local view is the dialog content and has nothing to do with the
							// activity's root field. An unparsable reply shows "网络错误" in a dialog
							// whose button dismisses it.
							View root = getLayoutInflater().inflate(R.layout.checkusername, null);
							AlertDialog.Builder builder = new AlertDialog.Builder(OrderDescActivity.this).setView(root);
							final AlertDialog al1 = builder.show();
							Button bb=(Button) root.findViewById(R.id.name_bn);
							TextView  text = (TextView) root.findViewById(R.id.text);
							text.setText("网络错误");
							bb.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									al1.dismiss();
								}
							});
							
						}
					}
					
					@Override
					protected void onMyErrorResponse(VolleyError volleyError) {
						// A failed request shows the same dialog with the text "服务器无响应".
						UIHelper.hideDialogForLoading();
						View root = getLayoutInflater().inflate(R.layout.checkusername, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(OrderDescActivity.this).setView(root);
						final AlertDialog al1 = builder.show();
						Button bb=(Button) root.findViewById(R.id.name_bn);
						TextView  text = (TextView) root.findViewById(R.id.text);
						text.setText("服务器无响应");
						bb.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								al1.dismiss();
							}
						});
					}
				});
	}
	

}
