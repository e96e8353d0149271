/*
 * Loads pages of orders from the myorder_list2 endpoint into the list behind a pull-to-refresh
 * list view, serving as its refresh and load-more listener. A refresh or load-more records the
 * layout and moves the page offset, then featch requests that page with the saved cookie. The
 * reply is parsed into Order objects appended to the list, which is saved in the application map
 * under orderList2. Message 0 or 1 is then posted so handleMessage updates the adapter and ends
 * the matching pull. Here the offset is held only in this object.
 */
package com.ixdatec.mine.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.ixdatec.entity.Order;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.OrderAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListenr2 implements
		PullToRefreshLayout.OnRefreshListener ,Handler.Callback{

	private PullableListView list_order;
	private List<Order> orderList;
	private OrderAdapter adapter;
	private Context context;
	private PullToRefreshLayout pullToRefreshLayout;
	private Handler mHandler;
	/**
	 * Page counter local to this listener; 0 is the first page, and it is not shared through
	 * MyApplication.
	 */
	private int offset=0;
	public OrderListenr2(PullableListView list_order , List<Order> orderList
			, OrderAdapter adapter , Context context) {
		super();
		this.list_order = list_order;
		this.orderList = orderList;
		this.adapter = adapter;
		this.context = context;
		// The handler takes the looper of the thread running the constructor, so handleMessage
		// runs there even though the reply arrives through a callback.
		mHandler=new Handler(this);
	}

	private void featch(final int pageOffset){
		String url = MyApplication.urlAPI+"api/myorder_list2.json?offset="+pageOffset;

		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2",null));

		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abb", url,map,new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getBoolean("success")) {
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						// Page 0 clears the old orders and re-enables loading more on the list
						// view.
						if (pageOffset==0){
							orderList.clear();
							list_order.isUP=true;
						}
						else{
							// An empty list on a later page is swapped for the list saved under
							// orderList2, and new orders are added to that saved list.
							if(orderList.size()==0){
								orderList=(List<Order>) MyApplication
										.getInstance().getMap().get("orderList2");
							}
							// fewer than a full page: nothing more to load
							if(jsonArray.length() < 20)
							{
								list_order.isUP = false;
								pullToRefreshLayout.refreshFinish(5);
							}
						}
						for (int i=0; i < jsonArray.length(); i++){
							Order order=new Order();
							// A null store_name gives an empty shop name; a missing service_type,
							// order_amt, order_time, srv_order_id or order_status throws
							// JSONException and leads to failed().
							if(jsonArray.getJSONObject(i).isNull("store_name")){
								order.setShopName("");
							}else{
								order.setShopName(jsonArray.getJSONObject(i).getString("store_name"));
							}
							order.setService(jsonArray.getJSONObject(i).getString("service_type"));
							order.setOrderPrice("￥"+ jsonArray.getJSONObject(i).getString("order_amt")+"元");
							order.setOrderDate("订单日期"+ Tools.parseDate(jsonArray.getJSONObject(i).getString("order_time")));

							order.setSrv_order_id(jsonArray.getJSONObject(i).getString("srv_order_id"));
							order.setOrderStatus(jsonArray.getJSONObject(i).getString("order_status"));

							orderList.add(order);

						}

						// The list is stored under its own key, orderList2, so it stays apart from
						// the lists the other listeners save.
						MyApplication.getInstance().getMap().put("orderList2", orderList);
						// The page that was requested, not the reply, decides which pull is ended:
						// 0 ends a refresh and any other page ends a load-more.
						if(pageOffset==0){
							mHandler.sendEmptyMessage(0);
						}else{
							mHandler.sendEmptyMessage(1);
						}


					} else {
						failed();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					failed();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				failed();
			}
		});

	}
	/**
	 * Ends the pull; a failed load-more moves back one page so the next load-more asks for the
	 * same page again.
	 */
	private void failed() {
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		if (offset > 0) {
			offset--;
		}
	}
	@Override
	public void onRefresh(PullToRefreshLayout PullToRefreshLayout) {
		this.pullToRefreshLayout = PullToRefreshLayout;
		offset = 0;
		featch(offset);


	}
	@Override
	public void onLoadMore(PullToRefreshLayout PullToRefreshLayout) {
		this.pullToRefreshLayout = PullToRefreshLayout;
					// The counter steps from its own last value, so successive load-mores ask for
					// 1, 2, 3 and a failure steps back one page for a retry.
					offset++;
					featch(offset);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
			case 0:
				adapter.notifyDataSetChanged();
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				break;
		}
		return false;
	}
}
