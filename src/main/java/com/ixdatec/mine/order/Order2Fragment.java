/*
 * Shows one tab of the user's orders as a paged list fetched from the backend with type=2, and
 * routes taps and long presses on its rows. The first fetch starts from lazyLoad only once the
 * view exists and the fragment is visible; later fetches come from pull-to-refresh, load-more or
 * the retry view. featch parses each JSON page into Order objects and either replaces or extends
 * orderList, which the adapter, the click handlers and deleteFeatch all read. offset is the page
 * index sent to the server, and list_order.isUP tells the list whether another page may follow.
 */
package com.ixdatec.mine.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Order;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.main.onecaraday.GroupBuyOrdDetailsActivity;
import com.ixdatec.main.onecaraday.OrderDetailMRYCActivity;
import com.ixdatec.main.onecaraday.OrderDetailMRYCActivity2;
import com.ixdatec.main.shop_4s.driver.DriverOrderDetailActivity;
import com.ixdatec.main.shop_4s.order.AscOrderDetailActivity;
import com.ixdatec.main.shop_4s.order.CarOrderDetailActivity;
import com.ixdatec.main.shop_4s.order.ShopOrderDetailActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.mine.order.orderdetail.OrderDetail_Shop2_Activity;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.OrderAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order2Fragment extends LazyFragment implements Handler.Callback {
	/**
	 * Rows currently shown; featch replaces this reference on a fresh load, and the anonymous
	 * listeners read the field when they fire, so they see the latest list.
	 */
	private ArrayList<Order> orderList;
	private OrderAdapter adapter;
	/**
	 * Inflated layout, kept so a second onCreateView call reuses the same tree and skips a second
	 * initView and first fetch.
	 */
	private View root1;
	private PullableListView list_order;
	private long exitTime = 0;
	private Handler mHandler;
	private LinearLayout la_err;
	private String s1;
	private int offset = 0;// 分页加载页数
	private PullToRefreshLayout pull_view;
	 
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		// Only the first call inflates, wires the views and marks the fragment prepared before
		// trying lazyLoad; later calls return the cached root with its listeners and loaded rows.
		if (root1==null) {
			
			root1 = inflater.inflate(R.layout.order2, container,false);
			initView(root1);
			isPrepared=true;
			lazyLoad();
			return root1;
		}else {
			return root1;
		}
	}
	/**
	 * 联网获取购买产品列表
	 ***/
	private void featch(final boolean isLoadMore) {
		// The loading dialog is hidden again in both the response and the error callback.
		UIHelper.showDialogForLoading(getActivity(), "", true);
		// isUP is set before each request and cleared once a short page, an unsuccessful response
		// or an error shows there is nothing more to load.
		list_order.isUP = true;
		// A first-page load starts from an empty list and a new adapter, so old rows disappear
		// while the request is in flight.
		if (offset == 0) {
			orderList = new ArrayList<Order>();
			adapter = new OrderAdapter(getActivity(), orderList);
			list_order.setAdapter(adapter);
		}
		// offset is a page index, not a row count: load-more adds one to it, while refresh and
		// retry set it back to 0.
		String url = MyApplication.urlAPI + "api/myorder_listall.json?type=2"
				+ "&offset=" + offset;

		// The cookie string saved under cookie2 is converted into a map and sent with the request.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));

		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abb", url,
				map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String response) {
						UIHelper.hideDialogForLoading();
						try {
							System.out.println("请求的数据s：" + response);
							JSONObject obj = new JSONObject(response);
							boolean success = obj.getBoolean("success");
							if (success) {
								
								JSONArray arr = obj.getJSONArray("list");

								// A page shorter than 20 rows is taken as the last one: a page of
								// 20 rows keeps load-more open, while 7 rows or 0 rows close it.
								if (arr.length() >= 0
										&& arr.length() < 20) {
									list_order.isUP = false;
								}
								
								ArrayList<Order> temp = new ArrayList<Order>();
								for (int i = 0; i < arr.length(); i++) {
									Order order = new Order();
									// Null bookFee and store_name become empty strings, so these
									// two fields hold text even when the server sends null.
									if(arr.getJSONObject(i).isNull("bookFee")){
										order.setBookFee("");
									}else{
										order.setBookFee(arr.getJSONObject(i).getString("bookFee"));
									}
									if(arr.getJSONObject(i).isNull("store_name")){
										order.setShopName("");
									}else{
										order.setShopName(arr.getJSONObject(i)
												.getString("store_name"));
									}
									order.setService(arr.getJSONObject(i)
											.getString("service_type"));
									// The amount gets the yuan sign before it and 元 after it, so
									// an order_amt of 150 is shown as ￥150元.
									order.setOrderPrice("￥"
											+ arr.getJSONObject(i).getString(
													"order_amt") + "元");
									String orderDate = arr.getJSONObject(i).getString(
											"order_time");
									// An empty time gives an empty date; a value containing a dash
									// is kept as it is, and anything else is converted by
									// Tools.parseDate3.
									if (!TextUtils.isEmpty(orderDate)) {

										if (orderDate.contains("-")) {
											order.setOrderDate(orderDate);
										} else {
											order.setOrderDate(Tools
													.parseDate3(orderDate));
										}

									} else {
										order.setOrderDate("");
									}
									order.setSrv_order_id(arr.getJSONObject(i)
											.getString("srv_order_id"));
									order.setOrderStatus(arr.getJSONObject(i)
											.getString("order_status"));
									order.setType(Tools.jsGetString(
											arr.getJSONObject(i), "type"));
									// order_result defaults to "0" when the key is absent, which
									// the click handler later treats as a completed order.
									if (arr.getJSONObject(i).has("order_result")) {
										order.setOrder_result(arr
												.getJSONObject(i).getString(
														"order_result"));
									} else {
										order.setOrder_result("0");

									}
									JSONObject obj1 = arr.getJSONObject(i);
									// Child item names are joined with a line break after each and
									// then trimmed, so children named A and B give A and B on two
									// lines; orders without children keep whatever classify_name
									// Order starts with.
									if(obj1.has("childs") && obj1.getJSONArray("childs") != null && obj1.getJSONArray("childs").length() > 0){
										JSONArray array = obj1.getJSONArray("childs");
										String classify_name = "";
										for(int j = 0; j < array.length(); j++) {
											classify_name = classify_name + array.getJSONObject(j).getString("classify_name") + "\n";
										}
										order.setClassify_name(classify_name.trim());
									}								
									temp.add(order);
								}
								// Load-more appends to the existing list; a fresh load swaps in
								// the parsed page as the new list.
								if (isLoadMore) {
									orderList.addAll(temp);
								} else {
									orderList = temp;
								}

								// On a first-page load the adapter was already created at the top
								// of featch, so the parsed list normally reaches it through
								// updateList; the null branch builds one if none exists.
								if (adapter == null) {
									adapter = new OrderAdapter(getActivity(),
											orderList);
									list_order.setAdapter(adapter);
								} else {
									adapter.updateList(orderList);
								}
								// Only an empty first page shows the empty view; an empty later
								// page just stops load-more through isUP.
								if (arr.length() == 0 && offset == 0) {
									LinearLayout ll_err = (LinearLayout) root1
											.findViewById(R.id.la_err);
									ErrorDialog.showEmptyView1(getActivity(),
											ll_err, new ErrorInterface() {

												@Override
												public void toLoadAgain() {
												}

												@Override
												public void toFinish() {
												}
											});
								}

							} else {
								// A response with success false stops paging but keeps the current
								// rows and shows no error view.
								list_order.isUP = false;
							}
						} catch (JSONException e) {
							UIHelper.hideDialogForLoading();
							e.printStackTrace();
							// A parse error drops the whole page, because a missing required key
							// makes getString throw. It resets offset and shows the retry view, as
							// a network error does.
							offset = 0;
							list_order.isUP = false;
							showLoadError();
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						// A network failure resets paging to the first page and shows the retry
						// view in the list area.
						UIHelper.hideDialogForLoading();
						offset = 0;
						list_order.isUP = false;
						showLoadError();
					}
				});
	}

	/**
	 * Shows the error view inside la_err; its retry action reloads from page 0, and its toFinish
	 * action does nothing.
	 */
	private void showLoadError() {
		ErrorDialog.showErrorView2(getActivity(), la_err,
				new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						offset = 0;
						featch(false);

					}

					@Override
					public void toFinish() {
					}
				});
	}

	
	private void initView(View root) {
		// Handler(this) binds to the looper of the thread running initView, which is the UI thread
		// since it is called from onCreateView, and passes messages to handleMessage.
		mHandler = new Handler(this);
		la_err = (LinearLayout) root.findViewById(R.id.la_err);
		pull_view= (PullToRefreshLayout) root.findViewById(R.id.pull_view);
		list_order = (PullableListView) root.findViewById(R.id.order_list);
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) root.findViewById(R.id.pull_view);
		pullToRefreshLayout.setOnRefreshListener(new OrderListenr2(list_order, orderList, adapter, getActivity()));
		//列表项点击监听
		list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long arg3) {
				Intent intent = new Intent();
				// The mall, supermarket and door-to-door types pass the row's order_result; the
				// ASBY, ASC, ASL and ASGOS types instead pass srv_order_id with order_msg "已完成".
				if("环球商城2".equals(orderList.get(position).getType())){
					intent.setClass(getActivity(), OrderDetail_Shop2_Activity.class);	
					intent.putExtra("order_result", orderList.get(position).getOrder_result());
				
				}else if(orderList.get(position).getType().equals("环球超市")){
					
					intent.setClass(getActivity(), OrderShop_Activity.class);
					intent.putExtra("order_result", orderList.get(position).getOrder_result());
				}else if(orderList.get(position).getType().equals("上门养护")){//点击上门养护的时候
					intent.putExtra("zhifu_type", "已完成");
			    	intent.setClass(getActivity(), SmyhOrderActivity.class);
			    	intent.putExtra("order_result", orderList.get(position).getOrder_result());
				}else if(orderList.get(position).getType().equals("ASBY")){
			    	intent.setClass(getActivity(), ShopOrderDetailActivity.class);
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg", "已完成");
				}else if(orderList.get(position).getType().equals("ASC")){
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg", "已完成");
					intent.setClass(getActivity(), AscOrderDetailActivity.class);
				}else if(orderList.get(position).getType().equals("ASL")){
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg", "已完成");
					intent.setClass(getActivity(), CarOrderDetailActivity.class);
				}else if(orderList.get(position).getType().equals("ASGOS")){
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg", "已完成");
					intent.setClass(getActivity(), DriverOrderDetailActivity.class);
				}else{
                	// Rows of any other type go to OrderDetailActivity; order_result "4" and "5"
                	// set their own zhifu_type labels, and every other value, including the
                	// default "0", sets "已完成".
                	if(orderList.get(position).getOrder_result().equals("4")){
                		intent.setClass(getActivity(), OrderDetailActivity.class);
                		intent.putExtra("zhifu_type", "4s待确认");
                	}else if(orderList.get(position).getOrder_result().equals("5")){
                		intent.setClass(getActivity(), OrderDetailActivity.class);
                		intent.putExtra("zhifu_type", "4s申诉中");
                	}else{
                		intent.setClass(getActivity(), OrderDetailActivity.class);
                		intent.putExtra("zhifu_type", "已完成");
                	}
                	// This block runs last in the fallback branch. Only "待评价" sends order_result "3";
                	// results 4 and 5 keep their zhifu_type and send their own order_result; everything
                	// else sends "已完成" and "1".
                	if("待评价".equals(orderList.get(position).getOrder_msg())){
                		intent.putExtra("zhifu_type", "待评价");
                		intent.putExtra("order_result", "3");
                	}else if("4".equals(orderList.get(position).getOrder_result()) || "5".equals(orderList.get(position).getOrder_result())){
                		intent.putExtra("order_result", orderList.get(position).getOrder_result());
                	}else{
                		intent.putExtra("zhifu_type", "已完成");
                		intent.putExtra("order_result", "1");
                	}
                }
				// This runs after the type branches and overrides their target class for any
				// service containing "ACT". ACT-6, ACT-7 and ACT-8 go to the group-buy detail with
				// bookFee, ACT-9 and ACT-10 go to OrderDetailMRYCActivity2 with goto_type "1" and "2",
				// and the rest get "2".
				if(orderList.get(position).getService().contains("ACT")){
                	if(orderList.get(position).getService().equals("ACT-6") || orderList.get(position).getService().equals("ACT-7")|| orderList.get(position).getService().equals("ACT-8")){
                		intent.setClass(getActivity(), GroupBuyOrdDetailsActivity.class);
                		intent.putExtra("bookFee",orderList.get(position).getBookFee());
                	}else if(orderList.get(position).getService().equals("ACT-9")){
                		intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                   	 	intent.putExtra("goto_type", "1");
                	}else if(orderList.get(position).getService().equals("ACT-10")){
                		intent.setClass(getActivity(), OrderDetailMRYCActivity2.class);
                		intent.putExtra("goto_type", "2");
                	}else{
                		intent.setClass(getActivity(), OrderDetailMRYCActivity.class);
                		intent.putExtra("goto_type", "2");
                	} 
                	
                }
				// These three extras are added for every row; srv_order_id here overwrites the
				// same value already put by the ASBY to ASGOS branches.
				intent.putExtra("order_type", "2");
				intent.putExtra("service_type", orderList.get(position).getService());
			intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
			startActivity(intent);
				
			}
		});
		// A long press opens a dialog with a single delete action for the pressed row.
		list_order.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View layout = inflater.inflate(R.layout.deleteorder, null);
				final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(layout)
						.show();
				TextView delete = (TextView) layout.findViewById(R.id.delete);
				delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The dialog closes right after the request is queued, not after the
						// backend replies.
						deleteFeatch(orderList.get(position).getSrv_order_id(),position);
						dialog.dismiss();
					}
				});

				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		
		pull_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh reloads page 0 and replaces the list; refreshFinish is signalled right
				// after the request is queued, so the pull gesture ends before the data arrives.
				offset = 0;
				featch(false);
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page index is advanced before fetching so the next page is requested and
				// appended; if that request fails, onMyErrorResponse sets the index back to 0.
				offset++;
				featch(true);
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}

		});
	}
		

	private void deleteFeatch(String srv_order_id, final int position) {
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));

		String url = MyApplication.urlAPI + "api/del_order.json?srv_order_id="
				+ srv_order_id;

		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dele", url,
				map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String response) {
						// The row is removed only when the backend deleted the order.
						// position is the index captured at long-press time.
						try {
							JSONObject object = new JSONObject(response);
							String msg = object.optString("msg");
							if (object.getBoolean("success")) {
								orderList.remove(position);
								adapter.notifyDataSetChanged();
							}
							// The server's msg is shown as a toast whether or not the delete
							// succeeded.
							MyToast.replaceToast(getActivity(), msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						// A network failure shows a fixed delete-failed toast and leaves the row
						// in the list.
						MyToast.replaceToast(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	public void onResume(){
		super.onResume();
			Log.e("Order2Fragment", "Fragment &&&& onResume...");
	}

	
	/**
	 * what 1 redraws the list from its current data, what 0 shows a dialog with the text 加载失败 and
	 * a button that only closes it, and any other code is ignored.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		
		case 0:
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.checkusername, null);
			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(layout).show();
			final TextView cancel = (TextView) layout.findViewById(R.id.tv);
			TextView tv = (TextView) layout.findViewById(R.id.text);
			tv.setText("加载失败");
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			break;
		default:
			break;
		}

		// Returning false tells the Handler the message was not fully handled, so the Handler's
		// own handleMessage also runs.
		return false;
	}
	public void onPause(){
		super.onPause();
	
	}
	public void onDestroy(){
		super.onDestroy();
	
	}
	/**
	 * Set once the view is inflated and wired; lazyLoad refuses to fetch before that, because
	 * list_order would still be null.
	 */
	private boolean isPrepared;  
    /** 
     * 标志位，标志已经加载过数据 
     */  
    private boolean mHasLoadedOnce=false;  
    /**
     * Fetches only when the view is ready and isVisible, a field this class inherits, is true, and
     * only the first time both hold; later reloads come from refresh, load-more and the retry
     * view.
     */
    @Override  
    protected void lazyLoad() {  

          
        if (!isPrepared || !isVisible) {  
            return;  
        }  
          
        //填充各控件的数据 
        if(!mHasLoadedOnce){
        	featch(false);  
        	mHasLoadedOnce=true;  
        }
          
    }  
}
