/*
 * Fills a pull-to-refresh list with the point records the server returns for is_add=0, one page
 * per pull-up gesture. Each pull-up increments page and calls featch with it as the offset. The
 * Volley response is parsed row by row into Code objects appended to list_code. A message to
 * mHandler then makes handleMessage redraw the adapter and end the indicator. A false success
 * flag, malformed JSON or a network error all end the load as FAIL and decrement page for a retry.
 */
package com.ixdatec.mine.jifen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.ixdatec.entity.Code;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeListenr3 implements PullToRefreshLayout.OnRefreshListener, Handler.Callback {
	/**
	 * Holds the offset last requested; onLoadMore adds one first, so loading starts at offset 2.
	 */
	private int page = 1;
	/** * 自定义加载更多的listview */
	private PullableListView listView;
	/** * 消息句柄 */
	private Handler mHandler;

	private Context context;
	private List<Code> list_code;
	private CodeAdapter adapter;

	public CodeListenr3(PullableListView listView, List<Code> list_code,
			CodeAdapter adapter,Context context) {
		this.listView = listView;
		this.context=context;
		this.list_code = list_code;
		this.adapter = adapter;

		// Bound to the Looper of the constructing thread; every message is handled there.
		mHandler = new Handler(this);
	}

	/** * 获取网络数据的方法 */
	private void featch(final int offset) {

		// 准备URL
		String url=MyApplication.urlAPI+"api/get_point_list.json?is_add=0&offset="+offset;
		Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", null));

		// Request tag "abbccc" with the session cookie read from "cookie2" and turned into a
		// header map.
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbccc",
				url, cookie, new VolleyRequest() {

					@Override
					protected void onMyResponse(String response) {
						
						try {
							
							JSONObject jsonObject =new JSONObject(response);
							
							// A failed page of offset 4 leaves page at 3, so the next pull-up
							// requests 4 again.
							if(!jsonObject.getBoolean("success")){
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
								page--;
								return;
							}
							
							if(jsonObject.getBoolean("success")){
								
								JSONArray jsonArray=jsonObject.getJSONArray("data");
								
								if (offset == 1) {
									
									list_code.clear();

								} else {
									
									if(list_code.size()==0){
										
										// When the list is empty, rows are appended to the list
										// stored under "listcode3" in the application map, and
										// list_code refers to that list from here on when it exists.
										List<Code> stored=(List<Code>) MyApplication.getInstance().getMap().get("listcode3");
										
										if(stored==null){
											
											pullToRefreshLayout.refreshFinish(5);
											
										} else {
											
											list_code=stored;
											
										}
										
									}
									
									// Fewer than 20 rows, e.g. 12, marks the end of the data and
									// stops further pull-up loading.
									if(jsonArray.length()<20){
										
										listView.isUP=false;
										
										pullToRefreshLayout.refreshFinish(5);
										
									}

								}
								
								for(int i=0;i<jsonArray.length();i++){
									
									Code code=new Code();
									
									code.setService(jsonArray.getJSONObject(i).getString("order_name"));
									
									// Only is_add equal to 1 keeps the sign; point_amt 50 with
									// is_add 0 is stored as -50.
									if(jsonArray.getJSONObject(i).getInt("is_add")==1){
										
										code.setCode(jsonArray.getJSONObject(i).getInt("point_amt"));
										
									}else{
										
										code.setCode(0-jsonArray.getJSONObject(i).getInt("point_amt"));
										
									}
									
									// An order_id of A7 is shown as "(订单编码:A7)".
									code.setCodenum("(订单编码:"+jsonArray.getJSONObject(i).getString("order_id")+")");
									
									code.setTime(Tools.parseDate1(jsonArray.getJSONObject(i).getString("created_at")));
									
									list_code.add(code);
									
								}
								
								// Message 0 ends a refresh and message 1 a load-more; e.g. offset
								// 2 sends message 1.
								if (offset == 0) {
									mHandler.sendEmptyMessage(0);
								} else {
									mHandler.sendEmptyMessage(1);
								}
								
							}

						} catch (JSONException e) {

							e.printStackTrace();
							
							// Any rows added before the bad row remain in list_code.
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL); 
							page--;

						}
						

					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {

						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL); 
						page--;
						
					}
				});
		
	}

	/////////////////////////////覆写方法区///////////////////////////////////
	private PullToRefreshLayout pullToRefreshLayout;

	/**
	 * Stores the layout only; no data is reloaded on pull-down.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		this.pullToRefreshLayout = pullToRefreshLayout;

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		this.pullToRefreshLayout = pullToRefreshLayout;
		// The featch callbacks finish the indicator through the stored layout, so it is set before
		// the request starts.
		page++;
		featch(page);

	}

	/** * 消息处理 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 成功获取更多数据
			adapter.notifyDataSetChanged();
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 1:
			// 成功获取更多数据
			adapter.notifyDataSetChanged();
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			break;
		}
		return false;
	}
}
