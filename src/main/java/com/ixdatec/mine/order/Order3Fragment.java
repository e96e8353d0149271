/*
 * Shows the orders the server returns for type=4 in a pull-to-refresh list, which this screen
 * labels "已取消" (cancelled) when it opens detail screens. featch requests one page by offset and
 * either replaces orderList or appends to it, then gives the list to the OrderAdapter. Pulling
 * down reloads page 0, and pulling up asks for the next page. Tapping a row opens a detail
 * activity chosen by the order's type string, and a long press offers deletion through
 * deleteFeatch. The first load goes through lazyLoad, and later resumes reload page 0 from
 * onResume.
 */
package com.ixdatec.mine.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//已取消
public class Order3Fragment  extends LazyFragment{
	/**
	 * Page index, not an item count: load-more adds 1 to it, a full reload resets it to 0, and it
	 * is sent as the offset query parameter.
	 */
	private int offset=0;
	/**
	 * Cached so that a recreated view reuses the inflated layout and does not rebind listeners or
	 * trigger another first load.
	 */
	private View root1;
	private PullToRefreshLayout pull_view;
	private PullableListView list_order;
	private ArrayList<Order> orderList;
	private OrderAdapter adapter;
	private LinearLayout la_err;
	/**
	 * Set once initView has bound the views, so lazyLoad and onResume never fetch before
	 * list_order exists.
	 */
	private boolean isPrepared;
	private String s1;
	/**
	 * lazyLoad fetches only while this is false, and onResume fetches only once it is true, so the
	 * two never both do the first load.
	 */
	private boolean mHasLoadedOnce=false;
	@Nullable
	@Override

	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (root1 == null) {
			root1 = inflater.inflate(R.layout.order3, container, false);
			initView(root1);
			isPrepared = true;
			// Covers the case where the fragment is already visible when its view is first
			// created.
			lazyLoad();
		}


		return root1;
	}
	private void featch(final boolean isloadmore) {
		UIHelper.showDialogForLoading(getActivity(), "", true);
		// Enables pull-up before the request is sent; the response handlers clear it when a page
		// is short or the load fails.
		list_order.isUP=true;
		if(!isloadmore){
			offset=0;
		}
		// For page 0 a fresh empty list and adapter are installed before the response arrives, so
		// the list is blank while it loads.
		if(offset==0){
			orderList=new ArrayList<Order>();
			adapter=new OrderAdapter(getActivity(), orderList);
			list_order.setAdapter(adapter);
		}

		String url = MyApplication.urlAPI+"api/myorder_listall.json?type=4&offset="+offset;
		// The cookie string saved under "cookie2" is turned into a header map by SerialUtils and
		// sent with the request.
		String userName = MyApplication.preferences.getString("cookie2", null);
		Map<String, String> mapDate = SerialUtils.toMap(userName);

		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "abbaa", url,mapDate,
				new VolleyRequest(){
			@Override
			protected void onMyResponse(String response)  {
				UIHelper.hideDialogForLoading();
				try {
					JSONObject jobj=new JSONObject(response);
					if(jobj.getBoolean("success")){
						JSONArray ja=jobj.getJSONArray("list");
						// The first test always holds, so this fires on any page shorter than 20
						// entries: 7 entries marks the last page and disables pull-up, while
						// exactly 20 keeps it enabled.
						if(ja.length()>=0 && ja.length()<20){
							list_order.isUP=false;
						}
						ArrayList<Order> tempList=new ArrayList<Order>();
						for(int i=0;i<ja.length();i++){
							Order order=new Order();
							// A null store_name becomes an empty shop name rather than the text
							// "null".
							if(ja.getJSONObject(i).isNull("store_name")){
								order.setShopName("");
							}else{
								order.setShopName(ja.getJSONObject(i).getString("store_name"));
							}
							order.setService(ja.getJSONObject(i).getString("service_type"));
							// For example, an order_amt of "35.5" is shown as "￥35.5元".
							order.setOrderPrice("￥"+ja.getJSONObject(i).getString("order_amt")+"元");
							String date = ja.getJSONObject(i).getString("order_time");
							// A date without '-' is reformatted by Tools.parseDate3, one that
							// contains '-' is kept as sent, and an empty one becomes "".
							if (!TextUtils.isEmpty(date)) {
								//在此判断是否包含‘-’
								if (!date.contains("-")) {
									order.setOrderDate(Tools.parseDate3(date));
								} else {
									order.setOrderDate(date);
								}
							} else {
								order.setOrderDate("");
							}
							order.setSrv_order_id(ja.getJSONObject(i).getString("srv_order_id"));
							order.setOrderStatus(ja.getJSONObject(i).getString("order_status"));
							order.setType(Tools.jsGetString(ja.getJSONObject(i), "type"));
							JSONObject homObj = ja.getJSONObject(i);
							 // Child classify_name values are joined by newlines, and the trailing
							 // newline is trimmed, so children "A" and "B" give "A\nB". An order
							 // without childs keeps no classify name.
							 if (homObj.has("childs") && homObj.getJSONArray("childs") != null && homObj.getJSONArray("childs").length() > 0) {
								JSONArray arr = homObj.getJSONArray("childs");
								String classify_names = "";
							 	for (int j = 0; j < arr.length(); j++) {
									JSONObject json = arr.getJSONObject(j);
									classify_names += json.getString("classify_name") + "\n";
								 }
							 	order.setClassify_name(classify_names.trim());
							}
							tempList.add(order);
						}
						// Load-more appends to the existing rows, while a reload replaces the
						// list, so the click handlers always index the list the adapter shows.
						if(isloadmore){
							orderList.addAll(tempList);
						}else{
							orderList=tempList;
						}
						if(adapter==null){
							adapter=new OrderAdapter(getActivity(), orderList);
							list_order.setAdapter(adapter);
						}else{
							adapter.updateList(orderList);
						}
						// Only an empty first page shows the empty view; an empty later page just
						// ends paging, and the view's callbacks do nothing.
						if(ja.length()==0&&offset==0){
							LinearLayout lyLinearLayout = (LinearLayout) root1.findViewById(R.id.la_err);
							ErrorDialog.showEmptyView2(getActivity(), lyLinearLayout, new ErrorInterface() {
								@Override
								public void toLoadAgain() {

								}

								@Override
								public void toFinish() {

								}
							});
						}
					}else{
						// A response reporting failure stops load-more but leaves the current rows
						// in place and shows no error view.
						list_order.isUP=false;
					}
				} catch (JSONException e) {
					UIHelper.hideDialogForLoading();
					e.printStackTrace();
					// A malformed response resets paging and shows the retry view, as a network
					// error does.
					offset=0;
					list_order.isUP=false;
					showLoadError();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
				list_order.isUP=false;
				showLoadError();
			}
		});
	}
	/**
	 * Shows the error view in la_err, and its retry button reloads from page 0.
	 */
	private void showLoadError() {
		ErrorDialog.showErrorView4(getActivity(), la_err, new ErrorInterface() {
			@Override
			public void toLoadAgain() {
				// Retrying after a failed load always reloads from the first page.
				offset=0;
				featch(false);
			}

			@Override
			public void toFinish() {

			}
		});
	}
	private void initView(View v) {
		la_err=(LinearLayout) v.findViewById(R.id.la_err);
		list_order=(PullableListView) v.findViewById(R.id.order_list);
		pull_view = (PullToRefreshLayout) v.findViewById(R.id.pull_view);
		pull_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				offset=0;
				featch(false);
				// Refresh is marked finished as soon as the request is queued, not when its
				// response arrives.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The offset moves before the request is sent; a network error leaves it advanced,
				// while a malformed body resets it to 0.
				offset+=1;


				featch(true);
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		});
		list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				// The order's type string picks the target activity, and unknown types fall back
				// to OrderDetailActivity; the first check is written so that a null type skips it.
				if("环球商城2".equals(orderList.get(position).getType())){
					intent.setClass(getActivity(),OrderDetail_Shop2_Activity.class);
				}else if (orderList.get(position).getType().equals("环球超市")){
					intent.setClass(getActivity(), OrderShop_Activity.class);
				}else if(orderList.get(position).getType().equals("上门养护")){
					intent.setClass(getActivity(), SmyhOrderActivity.class);
				}else if(orderList.get(position).getType().equals("ASBY")) {
					intent.putExtra("order_msg","已取消");
					intent.setClass(getActivity(), ShopOrderDetailActivity.class);
				}else if(orderList.get(position).getType().equals("ASC")) {
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg","已取消");
					intent.setClass(getActivity(), AscOrderDetailActivity.class);
				}else if(orderList.get(position).getType().equals("ASL")) {
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg","已取消");
					intent.setClass(getActivity(), CarOrderDetailActivity.class);
				}else if(orderList.get(position).getType().equals("ASGOS")) {
					intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
					intent.putExtra("order_msg","已取消");
					intent.setClass(getActivity(), DriverOrderDetailActivity.class);
				}else{
					intent.setClass(getActivity(), OrderDetailActivity.class);
				}
				// These extras are added for every branch, so for ASC, ASL and ASGOS srv_order_id
				// is put twice with the same value.
				intent.putExtra("zhifu_type", "已取消");
				intent.putExtra("order_type", "3");
				intent.putExtra("service_type",orderList.get(position).getService());
				intent.putExtra("srv_order_id", orderList.get(position).getSrv_order_id());
				intent.putExtra("order_result",orderList.get(position).getOrder_result());

				startActivity(intent);
			}
		});
		list_order.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				// A new delete dialog is inflated on each long press; returning true consumes the
				// press so the item click does not also fire.
				View getview = inflater.inflate(R.layout.deleteorder, null);//关联布局文件
				final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(
						getview).show();//创建对话框
				TextView queding= (TextView) getview.findViewById(R.id.delete);
				queding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteFeatch(orderList.get(position).getSrv_order_id(), position);
						dialog.dismiss();
					}
				});
				return true;
			}

		});
	}

	private void deleteFeatch(String srv_order_id, final int position) {
		String userName = MyApplication.preferences.getString("cookie2", null);
		Map<String, String> mapDate = SerialUtils.toMap(userName);
		// The order id is appended unencoded to the delete URL, and the same cookie headers as the
		// list request are sent.
		String url =MyApplication.urlAPI+"api/del.json?orderId="+srv_order_id;
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "dele", url,mapDate, new VolleyRequest(){

			@Override
			protected void onMyResponse(String response) {
				// The row is removed by the position captured at long-press time, only when the
				// body reports success.
				try {
					if(!new JSONObject(response).optBoolean("success")){
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				orderList.remove(position);
				adapter.notifyDataSetChanged();
				MyToast.replaceToast(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				// Only a network error shows the failure toast; a response reporting failure or an
				// unparseable body is silent.
				MyToast.replaceToast(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override    //相应页面不可见时执行的方法
	public void onPause() {
		super.onPause();
		// Ends the "D6-3" page tracking; its start in onResume runs only on resumes after the
		// first load.
		MobclickAgent.onPageEnd("D6-3");
		MobclickAgent.onPause(getContext());
	}

	@Override
	public void onResume() {

		super.onResume();
		Log.e("Order3Fragment","Fragment &&&& onResume...");
		// After the first load, each resume reloads page 0; setting the flag again here has no
		// effect because it is already true.
		if(isPrepared && isVisible && mHasLoadedOnce){
			featch(false);
			mHasLoadedOnce=true;
			MobclickAgent.onPageStart("D6-3");
			MobclickAgent.onResume(getContext());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the list on destroy.
		if (orderList!=null && orderList.size()>0){
			orderList.clear();
		}
	}
	@Override
	protected void lazyLoad() {
		// Fetches page 0 only once, and only after the views exist and the fragment is visible.
		if(isPrepared && isVisible && ! mHasLoadedOnce){
			featch(false);
			mHasLoadedOnce=true;
		}
	}
}
