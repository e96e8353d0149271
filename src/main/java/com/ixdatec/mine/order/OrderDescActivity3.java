/*
 * Loads one service order from the server and shows its times, id, amount, store and line items.
 * onCreate inflates the layout and calls initView, which reads the Order kept in the application
 * map under "order3" and picks a load path from its service string. fetch and fetch1 send a
 * cookie-bearing GET through VolleyHelper and pass the parsed JSON to handleMessage as message 0
 * or 1, where descList and the header views are filled. fetchDd builds its own StringRequest and
 * fills two SimpleAdapters directly in its callback. Every request is tagged "zzq_order3" so
 * onDestroy can cancel whatever is still pending.
 */
package com.ixdatec.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Order;
import com.ixdatec.entity.OrderDesc;
import com.ixdatec.main.MyListView;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDescActivity3 extends  BaseActivity  implements    View.OnClickListener ,Handler.Callback {

	private ImageView desc_backimage;
	private ImageView huiyuan;
	private TextView book_time,order_time;
	private TextView order_id;
	private TextView point_cost,coupon_cost,order_amt,pay_amt;
	/**
	 * Item adapter used for the doorstep-maintenance and beauty services; reads the same descList
	 * as adapter1.
	 */
	private OrderDesAdapter adapter;
	/**
	 * Item adapter used for every service not matched by another branch, filled by message 1 in
	 * handleMessage.
	 */
	private OrderDesAdapter1 adapter1;
	/**
	 * Backing list shared by both adapters, so whichever one is attached to desc_list shows what
	 * handleMessage adds.
	 */
	private List<OrderDesc> descList;
	private MyListView desc_list;
	private TextView shop_title;
	/**
	 * Set to the server's srv_order_id when that field is non-empty; message 0 and fetchDd reset
	 * it to null when the field is empty.
	 */
	private String order_id_string;
	/**
	 * Kept so showError can place its error view inside the page's root ViewGroup.
	 */
	private View root;
	/**
	 * Created in initView with this activity as callback on the UI thread, so handleMessage runs
	 * on the main thread and may touch views.
	 */
	private Handler mHandler;
	/**
	 * Only made visible on the in-store path, where fetchDd writes the price label into it.
	 */
	private TextView tv_cgby_price;
	private TextView mx;
	private ImageView line1;
	/**
	 * Holds the priced rows plus the surcharge and total rows on the in-store path; hidden on the
	 * other paths.
	 */
	private MyListView myListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = LayoutInflater.from(this).inflate(R.layout.orderdesc3, null);
		setContentView(root);
		initView();
	}
	private void initView(){
		huiyuan = (ImageView) findViewById(R.id.huiyuan);
		book_time = (TextView) findViewById(R.id.book_time);
		order_time = (TextView) findViewById(R.id.order_time);
		order_id = (TextView) findViewById(R.id.order_id);
		order_amt = (TextView) findViewById(R.id.order_amt);
		desc_list = (MyListView) findViewById(R.id.desc_list2);
		shop_title = (TextView) findViewById(R.id.shop_title);
		tv_cgby_price = (TextView) findViewById(R.id.tv_cgby_price);
		mx=(TextView) findViewById(R.id.mx);
		line1=(ImageView) findViewById(R.id.line1);
		myListView=(MyListView) findViewById(R.id.myListView);

		// A fresh list and new adapters are made on each call, so a retry from showError rebuilds
		// the item list instead of appending to old rows.
		descList = new ArrayList<OrderDesc>();
		adapter = new OrderDesAdapter(descList, this);
		adapter1 = new OrderDesAdapter1(descList,this);
		// Must exist before any fetch runs, because fetch and fetch1 post their results through
		// it.
		mHandler = new Handler(this);
		ImageLoaderUtils.setImageRequest_local(OrderDescActivity3.this, R.drawable.huiyuan, huiyuan);
		desc_backimage = (ImageView) findViewById(R.id.desc_backimage);
		desc_backimage.setOnClickListener(this);

		// The caller must have stored an Order under "order3", and its service must be non-null,
		// since equals is called on it directly.
		Order order = (Order) MyApplication.getInstance().getMap().get("order3");

		String service = order.getService();

		// Branch choice by service: "上门保养" and "美容" use adapter with fetch, the three in-store
		// values use fetchDd, anything else uses adapter1 with fetch1.
		if (service.equals("上门保养")){
			desc_list.setAdapter(adapter);
			mx.setVisibility(View.VISIBLE);
			tv_cgby_price.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			myListView.setVisibility(View.GONE);
			fetch();
		} else if (service.equals("到店保养") || service.toUpperCase().equals("到店保养4S") || service.equals("钣喷")){
			mx.setVisibility(View.GONE);
			tv_cgby_price.setVisibility(View.VISIBLE);
			line1.setVisibility(View.GONE);
			myListView.setVisibility(View.VISIBLE);
			fetchDd();
		}else if (service.equals("美容")){
			desc_list.setAdapter(adapter);
			mx.setVisibility(View.VISIBLE);
			tv_cgby_price.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			myListView.setVisibility(View.GONE);
			fetch();
		}else{
			desc_list.setAdapter(adapter1);
			mx.setVisibility(View.VISIBLE);
			tv_cgby_price.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			myListView.setVisibility(View.GONE);
			fetch1();
		}
		huiyuan.setOnClickListener(this);
	}
	/**
	 * Shows a loading dialog, then requests the order detail; on success the JSON is handed to
	 * handleMessage as message 0.
	 */
	private void fetch() {
		UIHelper.showDialogForLoading(OrderDescActivity3.this, "", false);

		// The order id comes from the launching Intent extra "srv_order_id3", not from the Order
		// read in initView.
		String url = "https://api.app.example//api/service_order_detail.json?srv_order_id=" + getIntent().getStringExtra("srv_order_id3");
		// Cookies are stored as a serialized map under "cookie2" in preferences and restored with
		// SerialUtils before the request is sent.
		Map<String,String> mapw = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_order3", url, mapw, new VolleyRequest() {

			@Override
			protected void onMyResponse(String response) {
				UIHelper.hideDialogForLoading();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getBoolean throws JSONException when "success" is missing, which sends the
					// code to the catch block below.
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = jsonObject;
						mHandler.sendMessage(msg);
					} else {
						showError();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					OrderDescActivity3.this.finish();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
				showError();
			}
		});
	}
	/**
	 * Unlike fetch and fetch1, this path shows no loading dialog and fills the views inside the
	 * Volley listener, which Volley calls on the main thread.
	 */
	private void fetchDd(){
		String url = "https://api.app.example//api/service_order_detail.json?srv_order_id=" + getIntent().getStringExtra("srv_order_id3");
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					boolean success = jsonObject.getBoolean("success");
					if (success){

						JSONObject data = jsonObject.getJSONObject("data");
						// An empty book_time shows a placeholder date; if parseDate throws, the
						// raw server string is shown instead.
						if (Tools.isEmpty(data.getString("book_time"))){
							book_time.setText("2000-00-00");
						}else{
							try {
								book_time.setText(Tools.parseDate(data.getString("book_time")));
							} catch (Exception e) {
								e.printStackTrace();
								book_time.setText(data.getString("book_time"));
							}
						}

						if (Tools.isEmpty(data.getString("order_time"))){
							order_time.setText("2000-00-00 00:00:00");
						}else{
							order_time.setText(Tools.parseDate1(data.getString("order_time")));
						}

						if (Tools.isEmpty(data.getString("srv_order_id"))){
							order_id.setText("000000000000000000");
							order_id_string = null;
						}else{
							order_id.setText(data.getString("srv_order_id"));
							order_id_string = data.getString("srv_order_id");
						}

						if (Tools.isEmpty(data.getString("order_amt"))){
							order_amt.setText("￥00");
						}else{
							order_amt.setText("￥" + data.getString("order_amt"));
						}

						if (Tools.isEmpty(data.getString("store_name"))){
							shop_title.setText("");
						}else{
							shop_title.setText(data.getString("store_name"));
						}
						// The label shows the regular-maintenance price when service_price1 is
						// present and a plain 4S label when it is absent.
						if (data.has("service_price1")) {
							tv_cgby_price.setText("常规保养  ￥" + data.getString("service_price1"));
						} else {
							tv_cgby_price.setText("到店保养4S");
						}
						// Runs after the check above, so for a 钣喷 order it always replaces
						// whatever label that check set.
						if (data.has("service_type") && data.getString("service_type").equals("钣喷")) {
							tv_cgby_price.setText("钣金喷漆");
						}

						JSONArray details = data.getJSONArray("details");
						List<Map<String,Object>> listA=new ArrayList<Map<String, Object>>();
						List<Map<String,Object>> listB=new ArrayList<Map<String, Object>>();

						// Splits details by is_checked: "1" goes to listA with only
						// snap_merchandise_name, any other value goes to listB with
						// snap_service_name and a price. For example, two checked items and one
						// unchecked give listA two rows and listB one row before the two rows
						// appended below.
						for (int i = 0; i < details.length(); i++) {
							if (details.getJSONObject(i).getString("is_checked").equals("1")){
								//A类
								Map<String,Object> map=new ArrayMap<String,Object>();
								map.put("merchandise_name",details.getJSONObject(i).getString("snap_merchandise_name"));
								listA.add(map);

							}else {
								//B类
								Map<String,Object> map=new ArrayMap<String,Object>();
								map.put("merchandise_name",details.getJSONObject(i).getString("snap_service_name"));
								map.put("merchandise_price","￥"+details.getJSONObject(i).getString("snap_merchandise_price"));
								listB.add(map);

							}
						}

						// The surcharge row and then the total row are always added after the
						// detail rows, so listB ends with these two in that order.
						Map<String,Object> map=new ArrayMap<String,Object>();
						map.put("merchandise_name","附加工时费");
						map.put("merchandise_price","￥"+data.getString("service_price"));
						listB.add(map);

						Map<String,Object> map1=new ArrayMap<String,Object>();
						map1.put("merchandise_name","总 计");
						map1.put("merchandise_price","￥"+data.getString("order_amt"));
						listB.add(map1);

						// Both adapters use the same row layout; listA binds only the name view,
						// listB binds name and price.
						SimpleAdapter simpleAdapterA=new SimpleAdapter(OrderDescActivity3.this,listA,R.layout.layout_server_item,new String[]{"merchandise_name"},new int[]{R.id.tv_servername});
						SimpleAdapter  simpleAdapterB=new SimpleAdapter(OrderDescActivity3.this,listB,R.layout.layout_server_item,new String[]{"merchandise_name", "merchandise_price"},new int[]{R.id.tv_servername, R.id.tv_serverprice});
						desc_list.setAdapter(simpleAdapterA);
						myListView.setAdapter(simpleAdapterB);
					}else{
						// A false success here shows a toast, not the retry view that fetch and
						// fetch1 show.
						MyToast.replaceToast(OrderDescActivity3.this,"请求网络失败",Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				showError();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> mapw = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
				Map<String, String> headers = new ArrayMap<String, String>();
				StringBuilder builder = new StringBuilder();
				String spase = "";
				for (Map.Entry<String, String> entry : mapw.entrySet()) {
					builder.append(spase).append(entry.getKey() + "=" + entry.getValue());
					spase = ";";
				}
				headers.put("Cookie", builder.toString());
				return headers;
			}
		};
		// Same tag as the VolleyHelper requests, so the cancelAll call in onDestroy also covers
		// this request.
		request.setTag("zzq_order3");
		// Ten-second initial timeout, up to three retries, and a backoff multiplier of 2 applied
		// to the timeout on each retry.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
		MyApplication.mQueue.add(request);
	}

	/**
	 * Same request flow as fetch, but the result is posted as message 1, which fills descList for
	 * adapter1.
	 */
	private void fetch1(){
		UIHelper.showDialogForLoading(OrderDescActivity3.this, "", true);
		String url = "https://api.app.example//api/service_order_detail.json?srv_order_id=" + getIntent().getStringExtra("srv_order_id3");
		Map<String,String> mapw = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "zzq_order3", url, mapw, new VolleyRequest() {

			@Override
			protected void onMyResponse(String response) {
				UIHelper.hideDialogForLoading();
				try {
					JSONObject jsonObject = new JSONObject(response);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jsonObject;
						mHandler.sendMessage(msg);
					} else {
						showError();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIHelper.hideDialogForLoading();
					OrderDescActivity3.this.finish();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
				showError();
			}
		});
	}

	/**
	 * Overlays an error view on root; retry reruns initView, which re-reads the Order and fetches
	 * again, and the other choice closes the page.
	 */
	private void showError() {
		ErrorDialog.showErrorViewInActivity(OrderDescActivity3.this, (ViewGroup) root, new ErrorInterface() {
			@Override
			public void toLoadAgain() {
				OrderDescActivity3.this.initView();
			}

			@Override
			public void toFinish() {
				OrderDescActivity3.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
           case R.id.desc_backimage:
           finish();
           break;
           case R.id.huiyuan:
          Intent intent=new Intent(this, AddVipActivity.class);
          startActivity(intent);
           break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// Each OrderDesc also copies the order-level service_price and service_type,
					// so every row carries the same values for those.
					JSONArray details = obj.getJSONObject("data").getJSONArray("details");

					for (int i = 0; i < details.length(); i++) {
						OrderDesc orderDesc = new OrderDesc();
						orderDesc.setServiceName(details.getJSONObject(i).getString("snap_service_name"));
						orderDesc.setServicePrice(obj.getJSONObject("data").getString("service_price"));
						orderDesc.setAmount(details.getJSONObject(i).getString("snap_merchandise_amount"));
						orderDesc.setPrice(details.getJSONObject(i).getString("snap_merchandise_price"));
						orderDesc.setName(details.getJSONObject(i).getString("snap_merchandise_name"));
						orderDesc.setService_type(obj.getJSONObject("data").getString("service_type"));
						orderDesc.setQuantity(details.getJSONObject(i).getString("quantity"));
						descList.add(orderDesc);
					}
					// descList is not cleared first; it starts empty because initView makes a new
					// list before each fetch.
					adapter.notifyDataSetChanged();

					JSONObject data = obj.getJSONObject("data");
					// The header fields below use the same placeholders and date fallback as
					// fetchDd.
					if (Tools.isEmpty(data.getString("book_time"))) {
						book_time.setText("2000-00-00");
					} else {
						try {
							book_time.setText(Tools.parseDate(data.getString("book_time")));
						} catch (Exception e) {
							e.printStackTrace();
							book_time.setText(data.getString("book_time"));
						}
					}

					if (Tools.isEmpty(data.getString("order_time"))) {
						order_time.setText("2000-00-00 00:00:00");
					} else {
						order_time.setText(Tools.parseDate1(data.getString("order_time")));
					}

					if (Tools.isEmpty(data.getString("srv_order_id"))) {
						order_id.setText("000000000000000000");
						order_id_string = null;
					} else {
						order_id.setText(data.getString("srv_order_id"));
						order_id_string = data.getString("srv_order_id");
					}

					if (Tools.isEmpty(data.getString("order_amt"))) {
						order_amt.setText("￥00");
					} else {
						order_amt.setText("￥" + data.getString("order_amt"));
					}

					if (Tools.isEmpty(data.getString("store_name"))) {
						shop_title.setText("");
					} else {
						shop_title.setText(data.getString("store_name"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
					// Cleared before refilling, so a repeated message 1 replaces the rows rather
					// than appending them.
					descList.clear();
					JSONArray details = data.getJSONArray("details");

					for (int i = 0; i < details.length(); i++) {
						OrderDesc orderDesc = new OrderDesc();
						JSONObject jsobj = details.getJSONObject(i);
						orderDesc.setSnap_merchandise_amount(jsobj.getString("snap_merchandise_amount"));
						orderDesc.setSnap_merchandise_name(jsobj.getString("snap_merchandise_name"));
						// The quantity is appended to the service name, e.g. name "Wash" with
						// quantity "2" shows as "Wash  x2".
						orderDesc.setSnap_service_name(jsobj.getString("snap_service_name")+"  x"+jsobj.getString("quantity"));

						descList.add(orderDesc);
					}
					adapter1.notifyDataSetChanged();
					data = ((JSONObject) msg.obj).getJSONObject("data");
					if (Tools.isEmpty(data.getString("book_time"))) {
						book_time.setText("2000-00-00");
					} else {
						try {
							book_time.setText(Tools.parseDate(data.getString("book_time")));
						} catch (Exception e) {
							e.printStackTrace();
							book_time.setText(data.getString("book_time"));
						}
					}

					if (Tools.isEmpty(data.getString("order_time"))) {
						order_time.setText("2000-00-00 00:00:00");
					} else {
						order_time.setText(Tools.parseDate1(data.getString("order_time")));
					}

					// On an empty id this message leaves order_id_string at its previous value
					// instead of setting it to null.
					if (Tools.isEmpty(data.getString("srv_order_id"))) {
						order_id.setText("000000000000000000");
					} else {
						order_id.setText(data.getString("srv_order_id"));
						order_id_string = data.getString("srv_order_id");
					}

					if (Tools.isEmpty(data.getString("order_amt"))) {
						order_amt.setText("￥00");
					} else {
						order_amt.setText("￥" + data.getString("order_amt"));
					}

					if (Tools.isEmpty(data.getString("store_name"))) {
						shop_title.setText("");
					} else {
						shop_title.setText(data.getString("store_name"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (UIHelper.isShowDialog()) {
				UIHelper.hideDialogForLoading();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		MyApplication.mQueue.cancelAll("zzq_order3");
		super.onDestroy();
	}
}
