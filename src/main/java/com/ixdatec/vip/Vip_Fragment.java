/*
 * Shows a pull-to-refresh list of shops that can be filtered by city, sort order and store type,
 * and searched by text. On the first visible load, lazyLoad starts feach, which fetches the area
 * list into maplist and strCity, fills the fixed sort and type option lists, and posts message 2
 * to the fragment's own Handler. handleMessage then calls feachDate, which parses the shop
 * response into ShopInfo objects and posts them back as message 1 to refresh the adapter. Picking
 * a filter or pressing search asks GetLocationInfo for a location with codes 10 to 13, which
 * handleMessage turns into a new query. Constants.flag is set to 1 while a shop query runs and
 * reset to 0 when it ends, and the search button only runs while it is 0.
 */
package com.ixdatec.vip;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.main.ServiceActivity;
import com.ixdatec.main.zl.BaseFragment;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.ShopListener;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its tabs, overlay, search bar and top button, and as the
 * Handler.Callback, so every network and location result is handled on the main thread in
 * handleMessage.
 */
public class Vip_Fragment extends BaseFragment implements View.OnClickListener, Handler.Callback {
	/**
	 * l is the container that ErrorDialog uses to show the retry view when the area request fails.
	 */
	private LinearLayout l, li_city, li_locate, li_dianmian, show_search;// 显示搜索栏的布局
	private ImageView to_top;// 此按钮为置顶
	private ImageView alph_img;// 背景
	private TextView txt_city, txt_place, txt_dianmian;// 城市名称、附近的评价的人气
	private PopupWindow popup, popup2, popup3;// 显示城市列表
	private View root1;// popupwindow的布局
	/**
	 * Filled from the area list. strplace and strdianmian receive their fixed options only after
	 * at least one area has been parsed, so until then the three tabs open nothing.
	 */
	private List<String> strCity = new ArrayList<String>();
	private List<String> strplace = new ArrayList<String>();
	private List<String> strdianmian = new ArrayList<String>();
	private int width;// popupwindown的宽度
	private PullableListView listView;
	private ShowlistAdapter adapter;
	private VipAdapter adapter2, adapter3, adapter4;// 另外3个城市列表、附近、评价等adapter
	private List<ShopInfo> show_list;// list列表
	private ClearEditText search_text;// 搜索信息的文本编辑框
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	/**
	 * Bound to this fragment's handleMessage. Message codes: 1 means shop results, 2 means areas
	 * loaded, and 10 to 13 are the location lookups started by the filters and the search button.
	 */
	Handler handler = new Handler(this);
	
	
	/**
	 * An empty level means no store-type filter; the "all stores" choice is turned into an empty
	 * string before it is stored here.
	 */
	String level = "";// 筛选条件(店名)
	String q = "";// 搜索的内容
	/**
	 * Sent URL-encoded as the sortmethod parameter. It starts with the first sort option, so the
	 * first query has a sort order before the user picks one.
	 */
	String place = "附近优先";// 筛选条件(地点)
	/**
	 * Holds an area name, not a code; feachDate maps it to a code through maplist.
	 */
	String city = "";// 筛选条件(地点)

	/**
	 * Maps area name to area code, filled by feach and searched by name fragment in feachDate.
	 */
	Map maplist = new ArrayMap();

	// 实现置顶功能,是listview滑动时的变量
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * Holds the first visible item seen during the last drag, so onScroll can tell whether the
	 * list moved up or down.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置

	/***
	 * 生命周期的变化
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.show_list_1, container, false);

		show_list = new ArrayList<ShopInfo>();

		// lazyLoad returns early unless isPrepared is set, so this flag has to be set before the
		// call below.
		isPrepared = true;
		// The AsyncTask result is delivered on the main thread after onCreateView returns, so
		// initListView has already created the adapter by the time onPostExecute uses it.
		lazyLoad();
		initListView(root);// 初始化控件
		// 下拉刷新
		final PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) root
				.findViewById(R.id.refresh_view);
		// The callback replaces show_list with the refreshed list, so item clicks afterwards index
		// into the data that is now displayed.
		pullToRefreshLayout.setOnRefreshListener(new ShopListener(listView,
				show_list, adapter, city, place, level,getActivity(), new ShopListener.GetDate() {

					@Override
					public void getData(List<ShopInfo> list) {
						 show_list = list;
					}
				}));
		return root;
	}

	
	/**
	 * 获取全部城市
	 */

	private void feach() {
		// Requests every area. A response is parsed only when its msg field equals "success"; any
		// other response leaves maplist and the option lists unchanged.
		StringRequest stringRequest = new StringRequest(
				Constants.URL_CITY,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {

							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getString("msg").equals("success")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("arealist");
								System.out.print(jsonArray.toString());
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject j = jsonArray
												.getJSONObject(i);
										// A repeated area name overwrites its map entry, but it is
										// still appended to strCity a second time.
										maplist.put(j.getString("area_name"),
												j.getString("area_code"));
										strCity.add(j.getString("area_name"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// The sort and type options are added, and the first shop query is
							// triggered through message 2, only when at least one area was parsed.
							if (maplist.size() != 0 && maplist != null) {
								strplace.add("附近优先");
								strplace.add("人气优先");
								strplace.add("评价优先");
								strdianmian.add("全部门店");
								strdianmian.add("洗车门店");
								strdianmian.add("美容门店");
								strdianmian.add("保养门店");
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				UIHelper.hideDialogForLoading();
				// On failure the loading dialog is hidden and an error view is shown. Its retry
				// action shows the dialog again and calls feach again.
				ErrorDialog.showErrorView(getActivity(), l,
						new ErrorInterface() {

							@Override
							public void toLoadAgain() {
								UIHelper.showDialogForLoading(getActivity(), "正在加载...",
										true);
								feach();
							}

							@Override
							public void toFinish() {
							}
						});
			}
		}) ;
		stringRequest.setTag("city");
		// With Volley's backoff of 10000 ms, 3 retries and a multiplier of 2, the attempts time
		// out after about 10 s, 30 s, 90 s and 270 s. The "city" tag lets onDestroy cancel the
		// request.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
		MyApplication.mQueue.add(stringRequest);		
	}

	/**
	 * 初始化所有控件
	 */
	private void initListView(View root) {
		listView = (PullableListView) root.findViewById(R.id.content_view);
		l = (LinearLayout) root.findViewById(R.id.l);
		to_top = (ImageView) root.findViewById(R.id.to_top);
		to_top.setOnClickListener(this);

		// 设置list适配器

		adapter = new ShowlistAdapter(show_list, getActivity());
		listView.setAdapter(adapter);
		li_city = (LinearLayout) root.findViewById(R.id.li_city);
		li_locate = (LinearLayout) root.findViewById(R.id.li_locate);
		li_dianmian = (LinearLayout) root.findViewById(R.id.li_dianmian);
		alph_img = (ImageView) root.findViewById(R.id.alph_img);
		txt_city = (TextView) root.findViewById(R.id.txt_city);
		// Default label until handleMessage case 2 replaces it with Constants.CITY_NAME, which it
		// does only when that name is not empty.
		txt_city.setText("武汉市");
		txt_place = (TextView) root.findViewById(R.id.txt_place);
		txt_dianmian = (TextView) root.findViewById(R.id.txt_dianmian);
		li_city.setOnClickListener(this);
		li_locate.setOnClickListener(this);
		li_dianmian.setOnClickListener(this);
		alph_img.setOnClickListener(this);
		WindowManager wm = getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		// A single layout is shared by all three popups. onClick dismisses the other two before
		// showing one, and then puts that popup's adapter on the shared list_city view.
		root1 = getActivity().getLayoutInflater().inflate(
				R.layout.city_list, null, false);

		// The city popup has a fixed height of 700 px because its list can be long; the sort and
		// type popups wrap their content.
		popup = new PopupWindow(root1, width, 700);
		popup2 = new PopupWindow(root1, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup3 = new PopupWindow(root1, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The popups are also published in the app-wide map and through setPop, so code outside
		// this fragment can reach and dismiss them.
		MyApplication.getInstance().getMap().put("popup", popup);
		MyApplication.getInstance().getMap().put("popup2", popup2);
		MyApplication.getInstance().getMap().put("popup3", popup3);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strCity.size(); i++) {
			Map<String, Object> map = new ArrayMap<String, Object>();
			map.put("strcity", strCity.get(i));
			list.add(map);
		}
		List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strplace.size(); i++) {
			Map<String, Object> map = new ArrayMap<String, Object>();
			map.put("strplace", strplace.get(i));
			list2.add(map);
		}
		List<Map<String, Object>> list3 = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strdianmian.size(); i++) {
			Map<String, Object> map = new ArrayMap<String, Object>();
			map.put("strdianmian", strdianmian.get(i));
			list3.add(map);
		}

		// Each VipAdapter receives its popup, the dim overlay and the tab label for its own option
		// list.
		adapter2 = new VipAdapter(strCity, getActivity(), popup, alph_img,
				txt_city);
		adapter3 = new VipAdapter(strplace, getActivity(), popup2, alph_img,
				txt_place);
		adapter4 = new VipAdapter(strdianmian, getActivity(), popup3, alph_img,
				txt_dianmian);
		// After a city is picked, the busy flags are raised and the name is stored in the app map.
		// A location lookup then follows with code 10, which handleMessage turns into a fresh
		// query using the new city.
		adapter2.setSelectOne(new VipAdapter.SelectOne() {
			@Override
			public void getData(String select) {
				listView.isUP = true;
				Constants.flag = 1;
				Constants.shuaxin_flag = 1;
				city = select;
				MyApplication.getInstance().getMap().put("shop_city", city);
				new GetLocationInfo().getLocation(getActivity(), handler, 10);

			}
		});
		adapter3.setSelectOne(new VipAdapter.SelectOne() {
			@Override
			public void getData(String select) {
				listView.isUP = true;
				Constants.flag = 1;
				Constants.shuaxin_flag = 1;
				place = select;
				MyApplication.getInstance().getMap().put("shop_place", place);
				new GetLocationInfo().getLocation(getActivity(), handler, 11);
			}
		});
		adapter4.setSelectOne(new VipAdapter.SelectOne() {

			@Override
			public void getData(String select) {
				listView.isUP = true;
				Constants.flag = 1;
				Constants.shuaxin_flag = 1;
				// The "all stores" option is sent as an empty level. xiche_flag is 1 only for the
				// car-wash type and is reset to 0 for every other choice.
				if (select.equals("全部门店")) {
					select = "";
				}
				// 选中洗车门店时置Constants.xiche_flag为1
				if (select.equals("洗车门店")) {
					Constants.xiche_flag = 1;
				} else {
					Constants.xiche_flag = 0;
				}
				level = select;
				MyApplication.getInstance().getMap().put("shop_level", level);
				new GetLocationInfo().getLocation(getActivity(), handler, 12);

			}
		});

		BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap
				.readBitMap(getActivity(), R.drawable.alphaback));
		alph_img.setBackgroundDrawable(bd);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Repeated taps are ignored through isFastClick_two. The tapped shop's fields are
				// copied from show_list at the same position into the extras for ServiceActivity.
				if (!Tools.isFastClick_two()) {
					if (Tools.isNetworkAvailable(getActivity())) {
						Intent intent = new Intent(getActivity(),
								ServiceActivity.class);
						intent.putExtra("shop_id", show_list.get(position)
								.getShop_id());
						intent.putExtra("shop_title", show_list.get(position)
								.getShopTitle());
						intent.putExtra("shop_lon", show_list.get(position)
								.getLon());
						intent.putExtra("shop_lat", show_list.get(position)
								.getLat());
						intent.putExtra("shop_distance", show_list.get(position)
								.getDistance());
						intent.putExtra("shop_buynum", show_list.get(position)
								.getBuyNum());
						intent.putExtra("shop_starnum", show_list.get(position)
								.getStar_count());
						intent.putExtra("shop_commentnum", show_list.get(position)
								.getComment_count());
						intent.putExtra("shop_isVip", show_list.get(position)
								.getIs_vip());
						
						startActivity(intent);
						
					} else {
						Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		((MyApplication) getActivity().getApplication()).setPop(popup);
		((MyApplication) getActivity().getApplication()).setPop2(popup2);
		((MyApplication) getActivity().getApplication()).setPop3(popup3);
		((MyApplication) getActivity().getApplication()).setBackImg(alph_img);

		show_search = (LinearLayout) root.findViewById(R.id.show_search);
		show_search.setOnClickListener(this);
		search_text = (ClearEditText) root.findViewById(R.id.seach_text);

		// 监听listview滑动
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						// When the whole list fits on the screen, both checks are true. The second
						// check runs last, so the button ends up hidden.
						if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
							to_top.setVisibility(View.VISIBLE);
						}
						if (listView.getFirstVisiblePosition() == 0) {
							to_top.setVisibility(View.GONE);
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = false;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only finger drags set scrollFlag, so flings and idle scroll events are ignored
				// here.
				if (scrollFlag) {
					// 当ListView总高度大于一个屏幕高度
					if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(getActivity())) {
						// 判断上滑还是下滑，显示或隐藏置顶按钮
						if (firstVisibleItem > lastVisibleItemPosition) {
							to_top.setVisibility(View.VISIBLE);
						} else if (firstVisibleItem < lastVisibleItemPosition) {
							to_top.setVisibility(View.GONE);
						} else {
							return;
						}
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			}
		});
	}

	// 网络请求数据
	private void feachDate(String lon, String lat, String offset,
						   String area_code, String place, String level, String q) {
		// Marks a query as in flight, which blocks the search button until a response handler or
		// handleMessage case 1 resets the flag.
		Constants.flag = 1;
		UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
		String url = "";
		// Results are rebuilt from scratch for each query. Every caller shown here passes offset
		// "0".
		show_list.clear();
		Set keySet = maplist.keySet();
		Iterator it = keySet.iterator();// 键的映射set
		// Finds the areas whose names contain the given text and swaps in the matching code, also
		// storing it in Constants.AREA_CODE. After the first match, area_code holds a code rather
		// than a name, so later names are compared against that code. If nothing matches, the text
		// itself is sent.
		for (Iterator ie = it; it.hasNext(); ) {
			Object k = ie.next();
			if (String.valueOf(k).contains(area_code)) {// 进行模糊查询关系
				area_code = String.valueOf(maplist.get(k));
				Constants.AREA_CODE = area_code;
			}
			maplist.get(k);
		}
		// Sort method, level and search text are URL-encoded as UTF-8, while longitude, latitude
		// and area code are inserted as they are.
		try {
			url = "https://app.shopservice.example/api/stores_list.json?lon=" + lon + "&lat=" + lat
					+ "&offset=" + offset + "&area_code="
					+ area_code + "&sortmethod="
					+ URLEncoder.encode(place, "UTF-8") + "&level="
					+ URLEncoder.encode(level, "UTF-8") + "&q="
					+ URLEncoder.encode(q, "UTF-8");
			Log.i("地址", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringRequest stringRequest = new StringRequest(
				url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							// Only a success value of "true" is parsed. Any other response hides
							// the dialog and clears the busy flag without touching the adapter.
							if (jsonObject.getString("success").equals("true")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("msg");
								System.out.print(jsonArray.toString());
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										JSONObject j = jsonArray
												.getJSONObject(i);
										// Optional fields fall back to defaults. A shop with no
										// store_name or store_id, or with a non-numeric
										// star_count, throws here and is skipped by the inner
										// catch, while the other shops are still added.
										ShopInfo shopInfo = new ShopInfo();
										shopInfo.setShopTitle(j.getString("store_name"));
										if (j.has("address")) {
											shopInfo.setAddress(j.getString("address"));
										} else {
											shopInfo.setAddress("");
										}
										if (j.has("order_count")) {
											shopInfo.setBuyNum(j.getString("order_count"));
										} else {
											shopInfo.setBuyNum("0");
										}
										if (j.has("level")) {
											shopInfo.setShopType(j.getString("level"));
										} else {
											shopInfo.setShopType("标准店");
										}
										if (j.has("service_count")) {
											shopInfo.setServicenum(j.getString("service_count"));
										} else {
											shopInfo.setServicenum("0");
										}
										if (j.has("distance")) {
											shopInfo.setDistance(j.getString("distance"));
										} else {
											shopInfo.setDistance("");
										}
										if (j.has("avatar_img_url")) {
											// The image path in the response is relative, so the
											// host is prefixed to it.
											shopInfo.setShowImg("http://app.shopservice.example" + j.getString("avatar_img_url"));
										} else {
											shopInfo.setShowImg("");
										}
										if (j.has("lon")) {
											shopInfo.setLon(j.getString("lon"));
										} else {
											shopInfo.setLon("");
										}
										if (j.has("lat")) {
											shopInfo.setLat(j.getString("lat"));
										} else {
											shopInfo.setLat("");
										}
										// contact is used first, contact2 only when contact is
										// absent, and otherwise the phone number is empty.
										if (j.has("contact")) {
											shopInfo.setTel(j.getString("contact"));
										} else if (j.has("contact2")) {
											shopInfo.setTel(j.getString("contact2"));
										} else {
											shopInfo.setTel("");
										}
										if (j.has("washcarprice")) {
											shopInfo.setWashcarprice(j.getString("washcarprice"));
										} else {
											shopInfo.setWashcarprice("");
										}
										if (j.has("baseprice")) {
											shopInfo.setOld_price(j.getString("baseprice"));
										} else {
											shopInfo.setOld_price("");
										}
										if (j.has("star_count")) {
											shopInfo.setStar_count(Float.parseFloat(j.getString("star_count")));
										} else {
											shopInfo.setStar_count(0);
										}

										if (j.has("comment_count")) {
											shopInfo.setComment_count(j.getString("comment_count"));
										} else {
											shopInfo.setComment_count("暂无评价");
										}
										if (j.has("is_vip")) {
											shopInfo.setIs_vip(j.getInt("is_vip"));
										} else {
											shopInfo.setIs_vip(0);
										}

										shopInfo.setShop_id(j.getString("store_id"));
										show_list.add(shopInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
								// The filled show_list is handed to handleMessage case 1, which
								// updates the adapter on the main thread.
								Message message = new Message();
								message.what = 1;
								message.obj = show_list;
								handler.sendMessage(message);
							} else {
								UIHelper.hideDialogForLoading();
								Constants.flag = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							Constants.flag = 0;
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				UIHelper.hideDialogForLoading();
				Constants.flag = 0;
				Toast.makeText(getActivity(), "加载失败,请重试", Toast.LENGTH_SHORT).show();
			}
		});
		// The "grxx" tag lets onDestroy cancel a pending shop query.
		stringRequest.setTag("grxx");

		// 超时与重试策略
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
		MyApplication.mQueue.add(stringRequest);
	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.to_top:
				listView.smoothScrollToPosition(0);
				break;
			// Each filter tab toggles its own popup. If the popup is open, the tab closes it and
			// hides the overlay; otherwise the tab opens it below itself, shows its options and
			// shows the overlay. When the options are not loaded yet, the tab only shows a toast,
			// and only if the device is offline.
			case R.id.li_city:
				if (strCity.size() != 0) {
					if (Tools.isNetworkAvailable(getActivity())) {
						popup2.dismiss();
						popup3.dismiss();
						if (popup.isShowing()) {
							popup.dismiss();
							alph_img.setVisibility(View.GONE);
							return;
						}
						popup.showAsDropDown(v);
						ListView list_city = (ListView) root1
								.findViewById(R.id.list_city);
						list_city.setAdapter(adapter2);

						alph_img.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(),"请连接网络", Toast.LENGTH_SHORT).show();
					}

				} else {
					if (!Tools.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(),"请连接网络", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.li_dianmian:
				if (strdianmian.size() != 0) {
					if (Tools.isNetworkAvailable(getActivity())) {
						popup.dismiss();
						popup2.dismiss();
						if (popup3.isShowing()) {
							popup3.dismiss();
							alph_img.setVisibility(View.GONE);
							return;
						}
						popup3.showAsDropDown(v);
						ListView list_city = (ListView) root1
								.findViewById(R.id.list_city);
						list_city.setAdapter(adapter4);

						alph_img.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(), "请连接网络",Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					if (!Tools.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(),"请连接网络", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.li_locate:
				if (strplace.size() != 0) {
					if (Tools.isNetworkAvailable(getActivity())) {
						popup.dismiss();
						popup3.dismiss();
						if (popup2.isShowing()) {
							popup2.dismiss();
							alph_img.setVisibility(View.GONE);

							return;
						}
						popup2.showAsDropDown(v);
						ListView list_city = (ListView) root1
								.findViewById(R.id.list_city);
						list_city.setAdapter(adapter3);

						alph_img.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(),"请连接网络", Toast.LENGTH_SHORT).show();
					}

				} else {
					if (!Tools.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), "请连接网络",Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;

			case R.id.show_search:
				// A search runs only when location is enabled, the tap is not a quick repeat, no
				// query is in flight and the network is available. The filters are re-read from
				// the tab labels, and either "all" label means no level.
				if (Tools.isOPen(getActivity())) {// 判断定位权限是否开启
					if (!Tools.isFastClick() && Constants.flag == 0) {
						if (Tools.isNetworkAvailable(getActivity())) {
							place = txt_place.getText().toString();
							if (txt_dianmian.getText().toString().equals("全部店铺")
									|| txt_dianmian.getText().toString().equals("全部门店")) {
								level = "";
							} else {
								level = txt_dianmian.getText().toString();
							}
							if (!search_text.getText().toString().equals("")
									&& search_text.getText().toString() != null) {
								q = search_text.getText().toString();
							} else {
								q = "";
							}
							// 获取经纬度后开始搜索
							new GetLocationInfo().getLocation(getActivity(),
									handler, 13);

						} else {
							Toast.makeText(getActivity(),"请连接网络", Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(),"正在搜索,请耐心等待", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "无法定位,请开启定位权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Tapping the dim overlay closes whichever popup is open.
			case R.id.alph_img:
				popup.dismiss();
				popup2.dismiss();
				popup3.dismiss();
				alph_img.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void lazyLoad() {
		// Runs at most once, and only after the view is ready and the fragment is visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// 加载城市数据
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// feach only enqueues a request, so true is returned at once. onPostExecute
					// then shows the still-empty list and sets mHasLoadedOnce; the real results
					// arrive later through message 1.
					feach();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (isSuccess) {
					adapter.itemadpter(show_list);
					mHasLoadedOnce = true;
				}
			}
		}.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Volley does not deliver responses for requests cancelled here, so their callbacks cannot
		// reach this fragment after it is destroyed.
		MyApplication.mQueue.cancelAll("grxx");
		MyApplication.mQueue.cancelAll("search");
		MyApplication.mQueue.cancelAll("city");
		MyApplication.mQueue.cancelAll("reflash_shop");
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
			// Stores the results in the app map under "load_more", shows them, hides the dialog
			// and clears the busy flag so that the next search is allowed.
			case 1:// 第一次访问数据

				Map<String, Object> map_load = new ArrayMap<String, Object>();
				map_load.put("load_more", show_list);
				MyApplication.getInstance().getMap().put("load_more", show_list);
				List<ShopInfo> list_2 = (List<ShopInfo>) msg.obj;
				adapter.itemadpter(list_2);
				UIHelper.hideDialogForLoading();
				Constants.flag = 0;
				break;
			case 2:
				 // The first query uses the city from Constants.CITY_NAME and the current search
				 // text.
				 city = Constants.CITY_NAME;
				if (!Constants.CITY_NAME.equals("")
						&& Constants.CITY_NAME != null) {
					txt_city.setText(Constants.CITY_NAME);
				}
				if (!search_text.getText().toString().equals("")
						&& search_text.getText().toString() != null) {
					q = search_text.getText().toString();
				} else {
					q = "";
				}
				feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city,
						place, level, q);
				break;
			// Cases 10, 11 and 12 follow a filter choice. Each re-reads the search text and reruns
			// the query with all current filters.
			case 10:
				if (!search_text.getText().toString().equals("")
						&& search_text.getText().toString() != null) {
					q = search_text.getText().toString();
				} else {
					q = "";
				}
				feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city,
						place, level, q);
				break;
			case 11:
				if (!search_text.getText().toString().equals("")
						&& search_text.getText().toString() != null) {
					q = search_text.getText().toString();
				} else {
					q = "";
				}
				feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city,
						place, level, q);
				break;
			case 12:
				if (!search_text.getText().toString().equals("")
						&& search_text.getText().toString() != null) {
					q = search_text.getText().toString();
				} else {
					q = "";
				}
				feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0", city,
						place, level, q);
				break;
			// Uses the q value and filters set in onClick, and takes the city from the tab label
			// rather than from the city field.
			case 13:// 点击搜索开始搜索

				feachDate(Constants.LONGITUDE, Constants.LATITUDE, "0",
						txt_city.getText().toString(), place, level, q);
				break;
		}
		return false;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Page "C" is ended here and started in onResume, so the analytics page timing covers
		// exactly the time the fragment is resumed.
		MobclickAgent.onPageEnd("C");
		MobclickAgent.onPause(getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("C");
		MobclickAgent.onResume(getContext());
	}
}
