/*
 * Shows a pullable list of stores, loaded as JSON and narrowed by city or district, store level,
 * sort order and a typed search term, with a brand dropdown also in the tab bar. The first time
 * the fragment becomes visible it loads the city list, and message 9 then builds the city dropdown
 * and the four-tab bar and asks for the first page. Filter picks, pull-to-refresh and load-more
 * call GetLocationInfo with a what code, and handleMessage turns those codes into feachDate for
 * page zero or feachDate_1 for the next page. Both fetchers fill the shared show_list and hand it
 * to the adapter through messages 1 and 2: feachDate clears the list on success, while feachDate_1
 * appends to it. The fields level, place, q, area_code and offset hold the current query and are
 * read each time a URL is built.
 */
package com.ixdatec.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.event.CityEvent;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowlistAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.vip.shaixuan.DoubleListFilterView;
import com.ixdatec.vip.shaixuan.MyExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreInfoFragment extends Fragment implements View.OnClickListener,
		Handler.Callback {
	/**
	 * Sends each of its messages to this fragment's handleMessage, on the looper of the thread
	 * that creates the fragment.
	 */
	Handler handler = new Handler(this);
	/**
	 * Top-level rows of the city dropdown, copied from allCitys in the same order by message 9, so
	 * an index here matches the same index in allCitys and in children.
	 */
	private ArrayList<Province> superItemDatas;
	/**
	 * Cities parsed by feachCity; onEvent and message 9 search it by name to choose area_code.
	 */
	private List<Province> allCitys;
	private DoubleListFilterView cityFilterView;
	private SingleListFilterView sortFilterView;
	private SingleListFilterView brandFilterView;
	private SingleListFilterView gradFilterView;
	/**
	 * Districts of the city at the same index in superItemDatas, keyed by that index; a city with
	 * no districts maps to null.
	 */
	private SparseArray<List<City_ShaiXuan>> children;
	private LinearLayout scroll, l;
	private PullToRefreshLayout pull;
	private PullableListView listView;
	private ShowlistAdapter adapter;
	private List<ShopInfo> show_list;
	/**
	 * True only during a finger drag, so onScroll moves the to_top button for drags and not for
	 * flings.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private MyExpandMenuView expandTabView;
	private ArrayList<View> mViewArray;
	private ArrayList<String> mTextArray;
	/**
	 * Page number of the last load-more request, with 0 meaning only the first page is shown.
	 * Message 4 raises it before feachDate_1, feachDate_1's network error path lowers it, and
	 * message 1 sets it back to 0.
	 */
	private int offset = 0;
	// 上下滑动
	private ImageView to_top, sousuo_kuang;
	// 类型
	String level = "全部门店";
	private String brand = "品牌筛选";
	// 搜索
	String q = "";
	// 排序
	String place = "附近优先";
	/**
	 * Shown as the title of tab 0 by initData until message 9 rebuilds the tabs.
	 */
	String city = "武汉市";

	// 搜索弹框
	private PopupWindow pop = null;
	// 标题栏
	private TextView text;
	// 城市区域
	private String area_code = "";
	// 城市列表只在首次可见时加载
	private int load_once = 0;

	/**
	 * Views are bound before initData runs, because initData puts its filter views and default
	 * titles into the expandTabView that initListView finds. No network call starts here; the
	 * first load waits for setUserVisibleHint.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store_info, container,
				false);
		initListView(view);
		initData();
		return view;
	}

	/**
	 * 初始化Listview
	 */
	private void initListView(View view) {
		// As a sticky subscriber this fragment also receives a CityEvent that was posted before it
		// registered, as well as any later one; onDestroy removes the registration.
		EventBus.getDefault().registerSticky(this);
		// 上下滑动条
		scroll = (LinearLayout) view.findViewById(R.id.scroll);
		text = (TextView) view.findViewById(R.id.text);
		// 错误页面
		l = (LinearLayout) view.findViewById(R.id.l);
		// 搜索框
		sousuo_kuang = (ImageView) view.findViewById(R.id.sousuo_kuang);
		// Taps on the search box and on to_top both go to onClick, which switches on the view id.
		sousuo_kuang.setOnClickListener(this);

		expandTabView = (MyExpandMenuView) view
				.findViewById(R.id.expandTabView);
		listView = (PullableListView) view.findViewById(R.id.content_view);
		to_top = (ImageView) view.findViewById(R.id.to_top);
		to_top.setOnClickListener(this);
		show_list = new ArrayList<ShopInfo>();
		// The adapter is built over show_list, and later updates hand it a list through
		// itemadpter.
		adapter = new ShowlistAdapter(show_list, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// A tap is ignored when Tools.isFastClick_two returns true. With no network, the
				// tap only shows a toast.
				if (!Tools.isFastClick_two()) {
					if (Tools.isNetworkAvailable(getActivity())) {
						Intent intent = new Intent(getActivity(),
								Service_new_Activity.class);
						// Every extra is read from the row at the tapped position in show_list,
						// the list backing the adapter.
						intent.putExtra("shop_id", show_list.get(position)
								.getShop_id());
						intent.putExtra("shop_title", show_list.get(position)
								.getShopTitle());
						intent.putExtra("shop_lon",
								show_list.get(position).getLon());
						intent.putExtra("shop_lat",
								show_list.get(position).getLat());
						intent.putExtra("shop_distance", show_list.get(position)
								.getDistance());
						intent.putExtra("shop_buynum", show_list.get(position)
								.getBuyNum());
						intent.putExtra("shop_starnum", show_list.get(position)
								.getStar_count());
						intent.putExtra("shop_commentnum",
								show_list.get(position).getComment_count());
						intent.putExtra("shop_isVip", show_list.get(position)
								.getIs_vip());
						intent.putExtra("shop_type", show_list.get(position)
								.getShopType());
						intent.putExtra("shop_img",show_list.get(position)
								.getShowImg());

						// The type is upper-cased before the comparison, so a level of "4s店" from
						// the server matches too. A 4S shop puts "1" under shop_type in the shared
						// application map and any other type puts "2"; this happens before the
						// details screen starts.
						if (show_list.get(position).getShopType().toUpperCase()
								.equals("4S店")) {
							MyApplication.getInstance().getMap()
									.put("shop_type", "1");

						} else {
							MyApplication.getInstance().getMap()
									.put("shop_type", "2");

						}
						startActivity(intent);
					} else {
						MyToast.replaceToast(getActivity(), "请连接网络",
								Toast.LENGTH_SHORT).show();
					}

				}
			}

		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, the button shows once the last visible row is 20 or later,
				// and it hides at the very top. Both checks run in that order, so if row 0 and row
				// 20 are visible together, the button ends up hidden.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					if (listView.getLastVisiblePosition() >= 20) {
						to_top.setVisibility(View.VISIBLE);
					}
					if (listView.getFirstVisiblePosition() == 0) {
						to_top.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					scrollFlag = true;
					break;
				// A fling clears the flag, so onScroll leaves the button alone while the list
				// glides.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only while a finger drags and the list bottom reaches the screen height does the
				// direction set the button: moving down the list (first visible item from 3 to 4)
				// shows it, and moving back up hides it. An unchanged first item returns early, so
				// lastVisibleItemPosition keeps its value.
				if (scrollFlag) {
					if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil
							.getScreenHeight(getActivity())) {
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
		pull = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		// Pull-down and pull-up go through MyListenerRefresh, which use location codes 3 and 4.
		pull.setOnRefreshListener(new MyListenerRefresh());

		// One popup serves the search box, and onClick gives it new content each time it opens.
		pop = new PopupWindow(getActivity());

		pop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		// A background drawable together with focus lets the back key close the popup, while
		// touches outside it do not close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);

	}

	/**
	 * Applies a city name from a CityEvent. It appends "市" ("武汉" becomes "武汉市") so the name
	 * matches the city entries in allCitys, then picks area_code from the last matching city or
	 * district and reloads the first page. A named city is left alone: the one poster,
	 * Home_Fragment, sends Constants.CITY_NAME, which message 9 already uses and which ends in "市"
	 * already.
	 */
	public void onEvent(CityEvent event) {
		if (Tools.isEmpty(event.getMsg())) {
			Constants.CITY_NAME = event.getMsg() + "市";
			expandTabView.setTitle(Constants.CITY_NAME, 1);
			int flag = 0;
			int city_id = 0;
			int count_id = 0;
			// The loop visits every city, so when names repeat the last match wins. A city whose
			// name matches sets area_code. Within that city, a district equal to
			// Constants.CITY_DISTRICT overrides it; in other cities, a district whose name equals
			// the city name sets it.
			for (int i = 0; i < allCitys.size(); i++) {
				if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
					area_code = allCitys.get(i).getArea_code();
					city_id = i;
					flag = 1;
				}
				List<City_ShaiXuan> citysss = allCitys.get(i).getCountys();
				for (int j = 0; citysss != null && j < citysss.size(); j++) {
					if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
						if (Constants.CITY_DISTRICT.equals(citysss.get(j)
								.getArea_name())) {

							area_code = citysss.get(j).getArea_code();
							count_id = j;
						}
					} else {
						if (Constants.CITY_NAME.equals(citysss.get(j)
								.getArea_name())) {

							area_code = citysss.get(j).getArea_code();
							count_id = j;
						}
					}
				}
			}
			// "-1" is sent when no top-level city matched, even if a district did.
			if (flag == 0) {
				area_code = "-1";
			}
			// city_id and count_id stay 0 when nothing matched, so the dropdown then marks the
			// first city and its first district.
			cityFilterView.setDefSelected_2(city_id, count_id);
			UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
		}
	}

	/**
	 * Builds the brand, store-level and sort dropdowns and the default tab titles. The city
	 * dropdown can only be built in message 9, after the city list arrives.
	 */
	private void initData() {
		allCitys = new ArrayList<Province>();
		List<String> list = new ArrayList<String>();
		list.add("全部品牌");
		list.add("奔弛");
		list.add("宝马");
		list.add("法拉利");
		// The brand pick is kept in brand and the reload goes through location code 6.
		brandFilterView = new SingleListFilterView(getActivity(), list,
				"全部门店");
		brandFilterView
				.setOnSelectListener(new SingleListFilterView.OnSelectListener() {

					@Override
					public void getValue(String distance, int cheild) {
						refreshScreen(brandFilterView, distance, -1, cheild);
						brand = distance;
						UIHelper.showDialogForLoading(getActivity(), "正在加载...",
								true);
						GetLocationInfo getLocationInfo = new GetLocationInfo();
						getLocationInfo.getLocation(getActivity(), handler, 6);
					}
				});
		list = new ArrayList<String>();
		list.add("全部门店");
		list.add("洗车门店");
		list.add("美容门店");
		list.add("保养门店");
		list.add("钣喷门店");
		list.add("配件门店");
		gradFilterView = new SingleListFilterView(getActivity(), list, "全部门店");
		gradFilterView
				.setOnSelectListener(new SingleListFilterView.OnSelectListener() {

					@Override
					public void getValue(String distance, int cheild) {
						refreshScreen(gradFilterView, distance, -1, cheild);
						// Only the car-wash level sets the shared xiche_flag to 1. Any other pick
						// clears it, and so does the first visible load in setUserVisibleHint.
						if (distance.equals("洗车门店")) {
							Constants.xiche_flag = 1;
						} else {
							Constants.xiche_flag = 0;
						}
						// The chosen label is URL-encoded into the level parameter of every later
						// request.
						level = distance;
						UIHelper.showDialogForLoading(getActivity(), "正在加载...",
								true);
						GetLocationInfo getLocationInfo = new GetLocationInfo();
						getLocationInfo.getLocation(getActivity(), handler, 6);
					}
				});
		list = new ArrayList<String>();
		list.add("附近优先");
		list.add("人气优先");
		list.add("评价优先");
		sortFilterView = new SingleListFilterView(getActivity(), list, "附近优先");
		sortFilterView
				.setOnSelectListener(new SingleListFilterView.OnSelectListener() {

					@Override
					public void getValue(String distance, int cheild) {
						refreshScreen(sortFilterView, distance, -1, cheild);
						// The sort label itself becomes the URL-encoded sortmethod parameter. This
						// pick uses code 7, which handleMessage treats like 6.
						place = distance;
						UIHelper.showDialogForLoading(getActivity(), "正在加载...",
								true);
						GetLocationInfo getLocationInfo = new GetLocationInfo();
						getLocationInfo.getLocation(getActivity(), handler, 7);
					}
				});
		expandTabView
				.setOnButtonClickListener(new MyExpandMenuView.OnButtonClickListener() {

					@Override
					public void onClick(int selectPosition, boolean isFrash) {
						// Tab 1 is the city filter, as message 9 orders the tabs.
						if (selectPosition == 1) {
							cityFilterView.setDefSelected_1();
						}
					}
				});
		// 默认
		ArrayList<String> value = new ArrayList<String>();
		// Default labels in the order city, level, sort.
		value.add("武汉市");
		value.add("全部门店");
		value.add("附近优先");

		expandTabView.setValue_moren(value);
		expandTabView.setTitle(city, 0);
		expandTabView.setTitle(level, 1);
	}

	/**
	 * The dialog opened here is closed by showCityLoadError on failure. On success it stays up
	 * through message 9 until the first page arrives in message 1 or a store request fails.
	 */
	private void feachCity() {
		UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
		StringRequest request = new StringRequest(Constants.URL_CITY_NEW,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
							// The response needs success equal to the string "true" and also a
							// list key. Anything else, including JSON that fails to parse, falls
							// through to showCityLoadError.
							if (jsonObject.has("success")
									&& jsonObject.getString("success").equals(
											"true")
									&& jsonObject.has("list")) {
								String json = jsonObject.getString("list")
										.toString();

								// fastjson maps each element of list to a Province, and the
								// results are appended to allCitys.
								allCitys.addAll(com.alibaba.fastjson.JSONObject
										.parseArray(json, Province.class));

								// The dropdown and tabs are built in handleMessage case 9, reached
								// through the handler.
								Message msg = new Message();
								msg.what = 9;
								handler.sendMessage(msg);
								// Returning here keeps the error view from showing after a
								// successful parse.
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						showCityLoadError();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						showCityLoadError();
					}
				});
		request.setTag("city");

		// Volley retry policy: a 10-second initial timeout, up to 3 retries, and a backoff
		// multiplier of 2.0.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
		MyApplication.mQueue.add(request);

	}

	/**
	 * A city list that failed or came without its list: the loading dialog goes and the error
	 * view's retry asks for the list again.
	 */
	private void showCityLoadError() {
		UIHelper.hideDialogForLoading();
		ErrorDialog.showErrorView(getActivity(), l, new ErrorInterface() {

			@Override
			public void toLoadAgain() {
				feachCity();
			}

			@Override
			public void toFinish() {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with registerSticky in initListView, so EventBus stops delivering CityEvents
		// to this fragment.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Dispatches on what. Codes 1 and 2 show a first page or an appended page. Codes 3 to 8 start
	 * fetches: 4 fetches the next page and the others fetch page zero. Code 9 builds the city
	 * dropdown and the tab bar. Returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// After a first page lands, the search term and page count reset. A later load-more
			// therefore asks for page 1 with no search text, even if these rows came from a
			// search.
			q = "";
			offset = 0;
			UIHelper.hideDialogForLoading();
			List<ShopInfo> show_list1 = (List<ShopInfo>) msg.obj;
			// msg.obj is show_list itself, so the adapter receives the same list it was built on.
			adapter.itemadpter(show_list1);
			pull.refreshFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 2:
			UIHelper.hideDialogForLoading();
			List<ShopInfo> show_list2 = (List<ShopInfo>) msg.obj;
			adapter.itemadpter(show_list2);
			pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 3:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
			break;
		case 4:
			// Raised before the request, so the first load-more after a first page asks for offset
			// 1 and the next one for 2.
			offset++;
			feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
			break;
		case 5:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
			break;
		case 6:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
			break;
		case 7:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
			break;
		case 8:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
			break;
		case 9:
			// Both collections are rebuilt on each message 9, so a repeat rebuilds the city tab
			// from scratch.
			superItemDatas = new ArrayList<Province>();
			children = new SparseArray<List<City_ShaiXuan>>();
			int city_id = 0;// 显示哪个城市
			int areas_id = 0;// 显示哪个区域
			int flag = 0;
			int flag_areas = 0;
			// Example: if Constants.CITY_NAME matches the city at index 2 and
			// Constants.CITY_DISTRICT matches its district at index 4, area_code ends as that
			// district's code, with city_id 2, areas_id 4 and flag_areas 1, and the tab shows the
			// district name.
			for (int i = 0; i < allCitys.size(); i++) {
				superItemDatas.add(allCitys.get(i));
				if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
					area_code = allCitys.get(i).getArea_code();
					city_id = i;
					flag = 1;
				}
				List<City_ShaiXuan> citysss = allCitys.get(i).getCountys();
				List<City_ShaiXuan> citys = new ArrayList<City_ShaiXuan>();
				// A city with no districts still gets a null entry, so the indexes in children
				// stay aligned with superItemDatas.
				if (citysss == null || citysss.size() == 0) {
					children.put(i, null);
					continue;
				}
				for (int j = 0; j < citysss.size(); j++) {
					if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
						if (Constants.CITY_DISTRICT.equals(citysss.get(j)
								.getArea_name())) {

							area_code = citysss.get(j).getArea_code();
							areas_id = j;
							flag_areas = 1;
						}
					} else {
						// Outside the named city, a district whose name equals Constants.CITY_NAME
						// also sets area_code and areas_id, but does not set flag_areas.
						if (Constants.CITY_NAME.equals(citysss.get(j)
								.getArea_name())) {

							area_code = citysss.get(j).getArea_code();
							areas_id = j;
						}
					}
					citys.add(citysss.get(j));
				}

				children.put(i, citys);
			}
			// With no top-level city match, the first page is requested with area_code "-1".
			if (flag == 0) {
				area_code = "-1";
			}
			// city_id and areas_id are the rows the dropdown marks as selected.
			cityFilterView = new DoubleListFilterView(getActivity(), "城市筛选",
					superItemDatas, children, city_id, areas_id);
			cityFilterView
					.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {

						@Override
						public void getValue(String distance, int id, int count,
								String area_codes) {
							// A pick writes the chosen area code into the field and reloads
							// through code 5.
							refreshScreen(cityFilterView, distance, id, count);
							area_code = area_codes;
							UIHelper.showDialogForLoading(getActivity(),
									"正在加载...", true);
							GetLocationInfo getLocationInfo = new GetLocationInfo();
							getLocationInfo.getLocation(getActivity(), handler,
									5);
						}
					});
			// The order here fixes each tab's index: brand 0, city 1, level 2, sort 3. getPositon
			// searches this list to find which tab title to change.
			mViewArray = new ArrayList<View>();
			mViewArray.add(brandFilterView);
			mViewArray.add(cityFilterView);
			mViewArray.add(gradFilterView);
			mViewArray.add(sortFilterView);
			mTextArray = new ArrayList<String>();
			mTextArray.add("品牌筛选");
			// The city tab title is the matched district if there is one, otherwise the city name,
			// with 武汉市 used when the name is empty.
			if (flag_areas != 0) {
				mTextArray.add(Constants.CITY_DISTRICT);
			} else if (Tools.isEmpty(Constants.CITY_NAME)) {
				mTextArray.add("武汉市");
			} else {
				mTextArray.add(Constants.CITY_NAME);
			}
			mTextArray.add("全部门店");
			mTextArray.add("附近优先");

			// The old tabs are removed before setValue installs the new ones.
			expandTabView.removeAllViews();
			expandTabView.setValue(mTextArray, mViewArray);
			// The first page is fetched only after the tabs exist.
			feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code, 0);
			break;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking for page "C" ends here and is paired with onPageStart in onResume.
		MobclickAgent.onPageEnd("C");
		MobclickAgent.onPause(getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("C");
		MobclickAgent.onResume(getContext());
	}

	@Override
	public void onClick(View v) {
		// Each tap on the search box builds a fresh popup view, and to_top scrolls smoothly back
		// to the first row.
		switch (v.getId()) {
		case R.id.sousuo_kuang:
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View selectContent = inflater.inflate(
					R.layout.sousuo_item_popupwindows, null);

			LinearLayout main = (LinearLayout) selectContent
					.findViewById(R.id.parent_gender);
			// The background bitmap comes from ReadBitmap and is wrapped with the fragment's
			// resources, so it takes the screen density.
			BitmapDrawable b = new BitmapDrawable(getResources(),
					ReadBitmap.readBitMap(getActivity(),
							R.drawable.beijing_heise));
			main.setBackgroundDrawable(b);
			TextView hide_search = (TextView) selectContent
					.findViewById(R.id.hide_search);
			hide_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing with the hide button also drops any search term.
					if (pop.isShowing()) {
						pop.dismiss();
						q = "";
					}
				}
			});
			final EditText seach_text = (EditText) selectContent
					.findViewById(R.id.seach_text);
			seach_text.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View keyView, int keyCode, KeyEvent event) {
					// Only the Enter key-down searches. Returning false lets the key event carry on
					// to the EditText.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						try {
							((InputMethodManager) getActivity()
									.getSystemService(getActivity()
													.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											seach_text.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The search text is kept in q, and the first page reloads with an empty
						// area_code; message 1 clears q once that page arrives.
						q = seach_text.getText().toString();
						pop.dismiss();
						feachDate(Constants.LONGITUDE, Constants.LATITUDE, "",
								0);

					}
					return false;
				}
			});

			pop.setContentView(selectContent);
			// The popup drops below the title text view.
			pop.showAsDropDown(text);
			break;
		case R.id.to_top:
			listView.smoothScrollToPosition(0);
			break;
		default:
			break;
		}
	}

	/**
	 * @param v
	 *            current click View
	 * @param result
	 *            the select value
	 */
	private void refreshScreen(View v, String result, int id, int cheild) {

		// The dropdown closes first, then the chosen label becomes the title of the tab holding v;
		// a view not found among the tabs leaves every title unchanged.
		expandTabView.closeView();
		int position = getPositon(v);
		if (position >= 0) {
			expandTabView.setTitle(result, position);

		}

	}

	/**
	 * Matches by identity and returns -1 when the view is not one of the tabs; mViewArray is only
	 * filled in message 9.
	 */
	private int getPositon(View view) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == view)
				return i;
		}
		return -1;
	}

	/**
	 * Loads a page for the given area and replaces show_list with it on success. A zero offset
	 * argument asks for page 0, and any other value puts the field offset in the URL instead.
	 * place, level and q are URL-encoded as UTF-8.
	 */
	private void feachDate(String lon, String lat, String area_code, int offset) {
		String url = "";
		// The list is emptied when a successful answer arrives, so a failed request leaves the rows.
		try {
			if (offset != 0) {
				url = "https://api.store-service.example//api/stores_list.json?lon=" + lon
						+ "&lat=" + lat + "&offset=" + this.offset
						+ "&area_code=" + area_code + "&sortmethod="
						+ URLEncoder.encode(place, "UTF-8") + "&level="
						+ URLEncoder.encode(level, "UTF-8") + "&q="
						+ URLEncoder.encode(q, "UTF-8");
			} else {
				// Example: feachDate(lon, lat, "", 0) after a search builds offset=0, an empty
				// area_code and the encoded search text in q.
				url = "https://api.store-service.example//api/stores_list.json?lon=" + lon
						+ "&lat=" + lat + "&offset=" + offset + "&area_code="
						+ area_code + "&sortmethod="
						+ URLEncoder.encode(place, "UTF-8") + "&level="
						+ URLEncoder.encode(level, "UTF-8") + "&q="
						+ URLEncoder.encode(q, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Volley sends this as a GET, and its listeners run on the main thread.
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
							// getString throws when success is missing, and that lands in the
							// outer catch below.
							if (jsonObject.getString("success").equals("true")) {
								show_list.clear();
								// An empty msg skips parsing and still sends message 1, so the
								// cleared list is shown.
								if (!Tools.isEmpty(jsonObject.getString("msg"))) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("msg");
									for (int i = 0; i < jsonArray.length(); i++) {
										// Each store is parsed in its own try block. A store
										// missing store_name or store_id, or with a star_count
										// that is not a number, is skipped and the rest still
										// show.
										try {
											JSONObject jsonObject_child = jsonArray
													.getJSONObject(i);

											ShopInfo shopInfo = new ShopInfo();
											shopInfo.setShopTitle(jsonObject_child
													.getString("store_name"));
											// 地址

											if (jsonObject_child
													.has("address")) {
												// Spaces are stripped from the address here, while
												// feachDate_1 keeps them.
												shopInfo.setAddress(jsonObject_child
														.getString("address").replaceAll(" ", ""));
											} else {
												shopInfo.setAddress("");
											}

											if (jsonObject_child
													.has("order_count")) {
												shopInfo.setBuyNum(jsonObject_child
														.getString("order_count"));
											} else {
												shopInfo.setBuyNum("0");
											}

											// 门店类型
											if (jsonObject_child.has("level")) {
												shopInfo.setShopType(jsonObject_child
														.getString("level"));
											} else {
												// A missing level is shown as 洗车店.
												shopInfo.setShopType("洗车店");
											}

											// 服务人数
											if (jsonObject_child
													.has("service_count")) {
												shopInfo.setServicenum(jsonObject_child
														.getString("service_count"));
											} else {
												shopInfo.setServicenum("0");
											}

											// 图片
											if (jsonObject_child
													.has("avatar_img_url")) {
												// The relative image path is joined onto the image
												// host.
												shopInfo.setShowImg("http://api.store-service.example/"
														+ jsonObject_child
																.getString("avatar_img_url"));
											} else {
												shopInfo.setShowImg("");
											}
											if (jsonObject_child.has("lon")) {
												shopInfo.setLon(jsonObject_child
														.getString("lon"));
											} else {
												shopInfo.setLon("");
											}
											if (jsonObject_child.has("lat")) {
												shopInfo.setLat(jsonObject_child
														.getString("lat"));
											} else {
												shopInfo.setLat("");
											}

											// 折扣
											if (jsonObject_child
													.has("special_info")) {
												shopInfo.setDiscount(jsonObject_child
														.getString("special_info"));
											} else {
												shopInfo.setDiscount("");
											}

											// 电话
											if (jsonObject_child
													.has("contact")) {
												// contact is used first, and contact2 only when
												// contact is absent.
												shopInfo.setTel(jsonObject_child
														.getString("contact"));
											} else if (jsonObject_child
													.has("contact2")) {
												shopInfo.setTel(jsonObject_child
														.getString("contact2"));
											} else {
												shopInfo.setTel("");
											}
											if (jsonObject_child
													.has("washcarprice")) {
												shopInfo.setWashcarprice(jsonObject_child
														.getString("washcarprice"));
											} else {
												shopInfo.setWashcarprice("");
											}

											if (jsonObject_child
													.has("baseprice")) {
												shopInfo.setOld_price(jsonObject_child
														.getString("baseprice"));
											} else {
												shopInfo.setOld_price("");
											}
											if (jsonObject_child
													.has("star_count")) {
												// star_count arrives as a string and is parsed to a
												// float; a missing value gives 0.
												shopInfo.setStar_count(Float
														.parseFloat(jsonObject_child
																.getString("star_count")));
											} else {
												shopInfo.setStar_count(0);
											}
											if (jsonObject_child
													.has("comment_count")) {
												shopInfo.setComment_count(jsonObject_child
														.getString("comment_count"));
											} else {
												// A missing comment_count shows 暂无评价 in place of a
												// number.
												shopInfo.setComment_count("暂无评价");
											}
											if (jsonObject_child.has("is_vip")) {
												shopInfo.setIs_vip(jsonObject_child
														.getInt("is_vip"));
											} else {
												shopInfo.setIs_vip(0);
											}
											if (jsonObject_child.has("level1")) {
												shopInfo.setLevel1(jsonObject_child
														.getString("level1"));
											} else {
												shopInfo.setLevel1("");
											}
											if (jsonObject_child.has("stop")) {
												shopInfo.setStop(jsonObject_child
														.getString("stop"));
											} else {
												shopInfo.setStop("");
											}
											if (jsonObject_child
													.has("recommend")) {
												shopInfo.setRecommend(jsonObject_child
														.getString("recommend"));
											} else {
												shopInfo.setRecommend("");
											}
											if (jsonObject_child
													.has("distance")) {
												shopInfo.setDistance(jsonObject_child
														.getString("distance"));
											} else {
												shopInfo.setDistance("");
											}
											if (jsonObject_child
													.has("partners")) {
												JSONArray jsonArray_child = jsonObject_child
														.getJSONArray("partners");
												// An empty or missing partners array is stored as
												// null, not as an empty list.
												if (jsonArray_child == null
														|| jsonArray_child
																.length() == 0) {
													shopInfo.setPartners(null);
												} else {
													List<String> partners = new ArrayList<String>();
													for (int j = 0; j < jsonArray_child
															.length(); j++) {
														JSONObject partners_json = jsonArray_child
																.getJSONObject(j);
														partners.add(partners_json
																.getString("partners_id"));
													}
													shopInfo.setPartners(partners);
												}
											} else {
												shopInfo.setPartners(null);
											}
											// 门店id
											shopInfo.setShop_id(jsonObject_child
													.getString("store_id"));
											show_list.add(shopInfo);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								Message msg = new Message();
								msg.what = 1;
								msg.obj = show_list;
								handler.sendMessage(msg);
							} else {
								UIHelper.hideDialogForLoading();
								pull.refreshFinish(PullToRefreshLayout.FAIL);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure redraws the rows already in show_list and marks the
							// refresh as failed.
							adapter.itemadpter(show_list);
							UIHelper.hideDialogForLoading();
							pull.refreshFinish(PullToRefreshLayout.FAIL);
						}
					}

				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error view's retry reloads the first page.
						pull.refreshFinish(PullToRefreshLayout.FAIL);
						UIHelper.hideDialogForLoading();
						// The retry uses this call's area_code argument, so a failed search
						// retries with an empty area.
						ErrorDialog.showErrorView(getActivity(), l,
								new ErrorInterface() {

									@Override
									public void toLoadAgain() {
										feachDate(Constants.LONGITUDE,
												Constants.LATITUDE, area_code,
												0);

									}

									@Override
									public void toFinish() {

									}
								});
					}
				});
		// Store requests share the tag grxx and the city request uses city, so the queue can
		// cancel each group by tag.
		request.setTag("grxx");
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
		MyApplication.mQueue.add(request);
	}

	/**
	 * Loads the page at the field offset and appends its stores to show_list without clearing it.
	 * Only area_code comes in as an argument; paging, sort, level and search come from the fields.
	 */
	private void feachDate_1(String lon, String lat, final String area_code) {
		String url = "";
		try {
			url = "https://api.store-service.example//api/stores_list.json?lon=" + lon
					+ "&lat=" + lat + "&offset=" + this.offset + "&area_code="
					+ area_code + "&sortmethod="
					+ URLEncoder.encode(place, "UTF-8") + "&level="
					+ URLEncoder.encode(level, "UTF-8") + "&q="
					+ URLEncoder.encode(q, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						JSONObject jsonObject = null;
						try {
							System.out.println("返回的数据：" + result);
							jsonObject = new JSONObject(result);
							if (jsonObject.getString("success").equals("true")) {
								if (!Tools.isEmpty(jsonObject.getString("msg"))) {

									JSONArray jsonArray = jsonObject
											.getJSONArray("msg");
									// Parsing matches feachDate except that addresses keep their
									// spaces and distance is read earlier; a store that fails to
									// parse is skipped.
									for (int i = 0; i < jsonArray.length(); i++) {
										try {
											JSONObject jsonObject_child = jsonArray
													.getJSONObject(i);
											ShopInfo shopInfo = new ShopInfo();
											shopInfo.setShopTitle(jsonObject_child
													.getString("store_name"));
											// 地址
											if (jsonObject_child
													.has("address")) {
												shopInfo.setAddress(jsonObject_child
														.getString("address"));
											} else {
												shopInfo.setAddress("");
											}

											if (jsonObject_child
													.has("order_count")) {
												shopInfo.setBuyNum(jsonObject_child
														.getString("order_count"));
											} else {
												shopInfo.setBuyNum("0");
											}

											// 门店类型
											if (jsonObject_child.has("level")) {
												shopInfo.setShopType(jsonObject_child
														.getString("level"));
											} else {
												shopInfo.setShopType("洗车店");
											}

											// 服务人数
											if (jsonObject_child
													.has("service_count")) {
												shopInfo.setServicenum(jsonObject_child
														.getString("service_count"));
											} else {
												shopInfo.setServicenum("0");
											}

											// 距离
											if (jsonObject_child
													.has("distance")) {
												shopInfo.setDistance(jsonObject_child
														.getString("distance"));
											} else {
												shopInfo.setDistance("");
											}
											// 图片
											if (jsonObject_child
													.has("avatar_img_url")) {
												shopInfo.setShowImg("http://api.store-service.example/"
														+ jsonObject_child
																.getString("avatar_img_url"));
											} else {
												shopInfo.setShowImg("");
											}

											if (jsonObject_child.has("lon")) {
												shopInfo.setLon(jsonObject_child
														.getString("lon"));
											} else {
												shopInfo.setLon("");
											}
											if (jsonObject_child.has("lat")) {
												shopInfo.setLat(jsonObject_child
														.getString("lat"));
											} else {
												shopInfo.setLat("");
											}

											// 折扣
											if (jsonObject_child
													.has("special_info")) {
												shopInfo.setDiscount(jsonObject_child
														.getString("special_info"));
											} else {
												shopInfo.setDiscount("");
											}

											// 电话
											if (jsonObject_child
													.has("contact")) {
												shopInfo.setTel(jsonObject_child
														.getString("contact"));
											} else if (jsonObject_child
													.has("contact2")) {
												shopInfo.setTel(jsonObject_child
														.getString("contact2"));
											} else {
												shopInfo.setTel("");
											}
											if (jsonObject_child
													.has("washcarprice")) {
												shopInfo.setWashcarprice(jsonObject_child
														.getString("washcarprice"));
											} else {
												shopInfo.setWashcarprice("");
											}

											if (jsonObject_child
													.has("baseprice")) {
												shopInfo.setOld_price(jsonObject_child
														.getString("baseprice"));
											} else {
												shopInfo.setOld_price("");
											}
											if (jsonObject_child
													.has("star_count")) {
												shopInfo.setStar_count(Float
														.parseFloat(jsonObject_child
																.getString("star_count")));
											} else {
												shopInfo.setStar_count(0);
											}
											if (jsonObject_child
													.has("comment_count")) {
												shopInfo.setComment_count(jsonObject_child
														.getString("comment_count"));
											} else {
												shopInfo.setComment_count("暂无评价");
											}
											if (jsonObject_child.has("is_vip")) {
												shopInfo.setIs_vip(jsonObject_child
														.getInt("is_vip"));
											} else {
												shopInfo.setIs_vip(0);
											}
											if (jsonObject_child.has("level1")) {
												shopInfo.setLevel1(jsonObject_child
														.getString("level1"));
											} else {
												shopInfo.setLevel1("");
											}
											if (jsonObject_child.has("stop")) {
												shopInfo.setStop(jsonObject_child
														.getString("stop"));
											} else {
												shopInfo.setStop("");
											}
											if (jsonObject_child
													.has("recommend")) {
												shopInfo.setRecommend(jsonObject_child
														.getString("recommend"));
											} else {
												shopInfo.setRecommend("");
											}
											shopInfo.setShop_id(jsonObject_child
													.getString("store_id"));
											if (jsonObject_child
													.has("partners")) {
												JSONArray jsonArray_child = jsonObject_child
														.getJSONArray("partners");
												if (jsonArray_child == null
														|| jsonArray_child
																.length() == 0) {
													shopInfo.setPartners(null);
												} else {
													List<String> partners = new ArrayList<String>();
													for (int j = 0; j < jsonArray_child
															.length(); j++) {
														JSONObject partners_json = jsonArray_child
																.getJSONObject(j);
														partners.add(partners_json
																.getString("partners_id"));
													}
													shopInfo.setPartners(partners);
												}
											} else {
												shopInfo.setPartners(null);
											}
											show_list.add(shopInfo);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								// Message 2 shows the grown list and finishes the load-more
								// gesture.
								Message msg = new Message();
								msg.what = 2;
								msg.obj = show_list;
								handler.sendMessage(msg);
							} else {
								// On this path offset keeps its raised value, unlike the network
								// error path below.
								UIHelper.hideDialogForLoading();
								pull.loadmoreFinish(PullToRefreshLayout.FAIL);
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.hideDialogForLoading();
							pull.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
					}

				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pull.loadmoreFinish(PullToRefreshLayout.FAIL);
						// Lowering offset undoes the rise from message 4, and toLoadAgain raises
						// it again before retrying, so a retry asks for the same page. Example:
						// offset 2 fails and drops to 1, then the retry raises it back to 2.
						offset--;
						UIHelper.hideDialogForLoading();
						ErrorDialog.showErrorView(getActivity(), l,
								new ErrorInterface() {

									@Override
									public void toLoadAgain() {
										offset++;
										feachDate_1(Constants.LONGITUDE,
												Constants.LATITUDE, area_code);
									}

									@Override
									public void toFinish() {

									}
								});

					}
				});
		request.setTag("grxx");
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
		MyApplication.mQueue.add(request);
	}

	// 下拉刷新与加载更多
	class MyListenerRefresh implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Pull-down shows the dialog and asks for the location with code 3, which
			// handleMessage turns into a first-page fetch.
			UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
			GetLocationInfo getLocationInfo = new GetLocationInfo();
			getLocationInfo.getLocation(getActivity(), handler, 3);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			UIHelper.showDialogForLoading(getActivity(), "正在加载...", true);
			GetLocationInfo getLocationInfo = new GetLocationInfo();
			// Pull-up uses code 4, for which handleMessage raises offset and fetches the next
			// page.
			getLocationInfo.getLocation(getActivity(), handler, 4);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs when the visibility hint changes. Only the first time the fragment is visible does
		// it reset xiche_flag and load the city list, and load_once keeps later changes from
		// loading it again.
		if (getUserVisibleHint() && load_once == 0) {
			Constants.xiche_flag = 0;
			load_once = 1;
			feachCity();
		}
	}
}
