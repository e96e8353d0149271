/*
 * Shows a pull-to-refresh list of stores fetched as JSON for the device's location, filtered by
 * area, level, sort order, search keyword, partner id and child type. At startup it fetches the
 * city list. Message 9 then builds the three filter tabs and requests the first page of stores.
 * Each filter change, refresh or load-more asks GetLocationInfo for a fresh location, and
 * GetLocationInfo posts a message code back to handleMessage, which picks the fetch to run. Fetch
 * responses are parsed into ShopInfo objects with nested ListService entries and sent as message
 * 1. That message filters them in card mode, computes per-row heights and updates the adapter.
 * Tapping a service in a row opens a buy popup, which builds a one-item order, posts it, and opens
 * the payment screen with the returned order id.
 */
package com.ixdatec.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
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
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.City_ShaiXuan;
import com.ixdatec.entity.ListService;
import com.ixdatec.entity.Person;
import com.ixdatec.entity.Province;
import com.ixdatec.entity.ShopInfo;
import com.ixdatec.entity.Xiche_order;
import com.ixdatec.entity.Xiche_order_item;
import com.ixdatec.event.CityEvent;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.mine.personalinfomation.ClearEditText;
import com.ixdatec.utils.CodeUtils;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SuccessInterface;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.ShowListChildAdapter;
import com.ixdatec.utils.adapter.ShowlistUpdateAdapter;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.vip.MapAdressActivity;
import com.ixdatec.vip.shaixuan.DoubleListFilterView;
import com.ixdatec.vip.shaixuan.ExpandMenuView;
import com.ixdatec.vip.shaixuan.SingleListFilterView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Handler.Callback, so network callbacks and GetLocationInfo results all
 * reach handleMessage on the handler's thread. It is also the adapter's buy callback, through
 * getBuyInfo.
 */
public class MeiRongListActivity extends BaseActivityNoGesture implements View.OnClickListener, Handler.Callback,
		ShowListChildAdapter.GetBuyInfoBack {

	private ImageView to_top;
	private ImageView xiche_back, sousuo_kuang, iv_dingwei;
	private LinearLayout lin_search;
	private ClearEditText search_text;
	private EditText et_search_name;
	private SingleListFilterView sortFilterView;
	private PullableListView listView;
	private PullToRefreshLayout pull;
	private ExpandMenuView expandTabView;
	private LinearLayout scroll;
	private LinearLayout rootLayout;
	/**
	 * Tab titles, kept in step with mViewArray: index 0 is the city, 1 the level and 2 the sort
	 * order.
	 */
	private ArrayList<String> mTextArray;
	/**
	 * Filter views in tab order. getPositon looks a view up here to find which tab title to
	 * change.
	 */
	private ArrayList<View> mViewArray;
	/**
	 * Provinces parsed from the city list response. feachCity appends to it, and both message 9
	 * and onEvent read it.
	 */
	private List<Province> allCitys;
	/**
	 * Maps each province index to a copy of its county list, or to null when the province has
	 * none. This is the second column of the city filter.
	 */
	private SparseArray<List<City_ShaiXuan>> children;
	private ArrayList<Province> superItemDatas;
	private ShowlistUpdateAdapter adapter;
	/**
	 * The list handed to the adapter's constructor and reused by every fetch. feachDate clears it,
	 * feachDate_1 appends to it, and message 1 receives this same object.
	 */
	private List<ShopInfo> show_list;
	/**
	 * The list the adapter currently shows, after card filtering. Item clicks index into it so a
	 * row position maps to the shop actually drawn.
	 */
	private List<ShopInfo> shownList = new ArrayList<ShopInfo>();
	private LinearLayout show_search;
	private SingleListFilterView gradFilterView;
	private DoubleListFilterView cityFilterView;
	/**
	 * Pixel height of each shop's service sub-list, in the same order as shownList, so entry i
	 * belongs to row i.
	 */
	private List<Integer> heightList = new ArrayList<Integer>();
	CustomPopWindow mCustomPopWindow;
	/**
	 * Built during construction on the main thread, so handleMessage runs there.
	 */
	Handler handler = new Handler(this);
	/**
	 * "1" turns on card mode: shops without services are dropped, and rows still get a service
	 * height when serviceType is not "1".
	 */
	private String isCard = "0";
	private String isWashCard = "0";
	/**
	 * Not used to filter here. It is only forwarded to the payment screen after an order succeeds.
	 */
	private String cardId = "";
	/**
	 * True only while the finger drags the list. onScroll uses it to ignore flings and
	 * programmatic scrolls.
	 */
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;
	/**
	 * Zero-based page index for load-more. Refresh resets it to 0, onLoadMore increments it before
	 * the request, and a load-more network error decrements it again.
	 */
	private int offset = 0;
	/**
	 * level, searchKeyword and place are URL-encoded into every store query as level, q and
	 * sortmethod.
	 */
	String level = "美容门店";
	String searchKeyword = "";
	String place = "附近优先";
	String city = "武汉市";
	private TextView text;
	private PopupWindow pop = null;
	/**
	 * Empty until the city list arrives. After that it holds the code of the matched city or
	 * county, the code picked in the city filter, or "-1" when the current city name is not found.
	 */
	private String area_code = "";
	private String partnersId = "";
	private String serviceType="1";
	private String serviceName = "";
	/**
	 * The temp values hold the launch-time card flag and child type, so picking a level can
	 * restore them.
	 */
	private String tempisCard="0";
	private String tempisWashCard="0";
	private String childType = "";
	private String tempchildType = "";
	/**
	 * Reads optional launch extras before building any views, because initListView hands
	 * serviceType and isCard to the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mei_rong_list);
		if (getIntent().hasExtra("partners")) {
			partnersId =getIntent().getStringExtra("partners");
		}
		// An extra overrides its default only when it is non-empty, so a missing or blank value
		// keeps "1" or "0".
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("serviceType"))) {
			serviceType =getIntent().getStringExtra("serviceType");
		}
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("isCard"))) {
			isCard =getIntent().getStringExtra("isCard");
			tempisCard  = isCard;
		}
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("isWashCard"))) {
			isWashCard =getIntent().getStringExtra("isWashCard");
			tempisWashCard  = isWashCard;
		}
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cardId"))) {
			cardId =getIntent().getStringExtra("cardId");
		}
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("serviceName"))) {
			serviceName =getIntent().getStringExtra("serviceName");
		}
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("childType"))) {
			childType =getIntent().getStringExtra("childType");
			tempchildType  = childType;
		}
		// initListView must run first. It finds expandTabView and creates the adapter, and
		// initData uses both before starting the city fetch.
		initListView();
		initData();
	}

	/**
	 * EventBus delivery of a CityEvent. The sticky registration in initListView can call this
	 * before message 9 has built cityFilterView, and the null check makes that early call do
	 * nothing.
	 */
	public void onEvent(CityEvent event) {
		if (Tools.isEmpty(event.getMsg()) && cityFilterView != null) {
			// The global city name becomes the event message plus a fixed suffix character, and
			// tab 0 shows it at once.
			Constants.CITY_NAME = event.getMsg() + "市";
			expandTabView.setTitle(Constants.CITY_NAME, 0);
			boolean isGet = false;
			int outPosition = 0;
			int innerPosition = 0;
			// Scans every province. A province whose name equals the city takes the outer index
			// and its code. Inside that province, a county equal to CITY_DISTRICT overrides the
			// code with the county's. In any other province, a county named like the city supplies
			// the code. Later matches overwrite earlier ones. For example, if province 2 matches
			// and its county 3 equals the district, area_code is county 3's code, outPosition is 2
			// and innerPosition is 3.
			for (int i = 0; i < allCitys.size(); i++) {
				if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
					area_code = allCitys.get(i).getArea_code();
					outPosition = i;
					isGet = true;
				}

				List<City_ShaiXuan>  childreList = allCitys.get(i).getCountys();
				for (int j = 0; childreList != null && j < childreList.size(); j++) {
					if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
						if (Constants.CITY_DISTRICT.equals(childreList.get(j).getArea_name())) {
							area_code = childreList.get(j).getArea_code();
							innerPosition = j;
						}
					} else {
						if (Constants.CITY_NAME.equals(childreList.get(j).getArea_name())) {
							area_code = childreList.get(j).getArea_code();
							innerPosition = j;
						}
					}
				}
			}
			// isGet is set only by a province-level match, so without one area_code becomes "-1"
			// even if a county matched inside the loop.
			if (!isGet) {
				area_code = "-1";
			}
			// Moves the filter's highlighted row to the matched indices, then reloads from the
			// first page.
			cityFilterView.setDefSelected_2(outPosition, innerPosition);
			UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiche_back:
			finish();
			break;

		// Opens the map screen.
		case R.id.iv_dingwei:
			startActivity(new Intent(MeiRongListActivity.this, MapAdressActivity.class));
			break;
		// The search icon, the search bar and its non-focusable text field all open the same
		// full-screen search popup, built fresh on each tap.
		case R.id.sousuo_kuang:
		case R.id.lin_search:
		case R.id.et_search_name:
			final View contentView = LayoutInflater.from(this).inflate(R.layout.sousuo_item_popupwindows, null);
			LinearLayout parent_gender = (LinearLayout) contentView.findViewById(R.id.parent_gender);
			
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this,
					R.drawable.beijing_heise));
			parent_gender.setBackgroundDrawable(bitmapDrawable);
			TextView hide = (TextView) contentView.findViewById(R.id.hide_search);
			// Cancelling the popup also clears the keyword, so later fetches are not filtered by
			// an old search term.
			hide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pop.isShowing()) {
						pop.dismiss();
						searchKeyword = "";
					}
				}
			});
			final EditText seach_text = (EditText) contentView.findViewById(R.id.seach_text);
			seach_text.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Reacting only to ACTION_DOWN keeps a single Enter press, which sends both a
					// down and an up event, from starting two searches.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						InputMethodManager imm = null;
						try {
							imm = (InputMethodManager) MeiRongListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(seach_text.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

						} catch (Exception e) {
							e.printStackTrace();
						}
						searchKeyword = seach_text.getText().toString();
						pop.dismiss();
						UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
						// A search passes an empty area code rather than the area_code field, and
						// starts from offset 0.
						feachDate(Constants.LONGITUDE, Constants.LATITUDE, "", 0);
					}
					// Returning false lets the EditText still handle the key itself.
					return false;
				}
			});

			pop.setContentView(contentView);

			// pop is the window prepared in initListView. Only its content is replaced here before
			// it drops down below the text view.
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
	 * Dismisses any loading dialog that is still open and unregisters from EventBus, so no
	 * CityEvent reaches the finished activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		UIHelper.hideDialogForLoading();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Codes 1 and 2 carry parsed stores. Codes 3 to 8 come back from GetLocationInfo after a
	 * location refresh: 3 is refresh, 4 is load-more, 5 is a city pick, 6 a level pick and 7 a
	 * sort pick. Code 9 means the city list is ready. Returning false hands the message on to the
	 * Handler's own handleMessage.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UIHelper.hideDialogForLoading();
			// msg.obj is the show_list field itself, not a copy.
			List<ShopInfo> myList = (List<ShopInfo>) msg.obj;
			// In card mode a new list keeps only shops with at least one parsed service. show_list
			// itself stays unfiltered, so load-more keeps appending to the full set.
			if ("1".equals(isCard)) {
				List<ShopInfo> tempList = new ArrayList<ShopInfo>();
				for (ShopInfo shopInfo : myList) {
					List<ListService> listService = shopInfo.getListService();
					if (listService != null && listService.size() > 0) {
						tempList.add(shopInfo);
					}
				}
				myList = tempList;
			}
			adapter.itemadpter(myList);
			// shownList must be the exact list given to the adapter, or item clicks would open the
			// wrong shop.
			shownList = myList;
			// arg1 is 1 only when feachDate_1 sends the message, so a load-more ends the load-more
			// footer and everything else ends the refresh header.
			if (msg.arg1 == 1) {
				pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			} else {
				pull.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
			// Rebuilt from scratch in row order, with one entry per shop and 0 for shops whose
			// services are not shown.
			heightList.clear();
			for (ShopInfo info:myList){
				List<ListService> listService = info.getListService();
				if (listService != null && listService.size()!= 0) {
					// The height comes from the number of services. At density 2.0, one service
					// gives 120 + 8 = 128 px, and three services give 124 × 3 + 8 = 380 px. Each
					// row is rounded before multiplying.
					int height;
					if ("1".equals(serviceType)) {
						if (listService.size() == 1) {
							height = dip2px(this, 60f) * listService.size() + dip2px(this, 4f);
						}else {
							height = dip2px(this, 62f)* listService.size() + dip2px(this, 4f);
						}
						heightList.add(height);
					}else if ("1".equals(isCard)) {
						if (listService.size() == 1) {
							height = dip2px(this, 60f) * listService.size() + dip2px(this, 4f);
						}else {
							height = dip2px(this, 62f)* listService.size() + dip2px(this, 4f);
						}
						heightList.add(height);
					}else {
						heightList.add(0);
					}
				}else {
					heightList.add(0);
				}
			}
			adapter.setHeightList(heightList );
			// These are pushed again because a level pick can change serviceType, isCard and
			// childType after the adapter was created.
			adapter.setServiceType(serviceType);
			adapter.setIsCard(isCard);
			adapter.notifyDataSetChanged();
			break;
		case 2:
			UIHelper.hideDialogForLoading();
			// Replaces the adapter data without the card filter or new row heights.
			List<ShopInfo> myList1 = (List<ShopInfo>) msg.obj;
			adapter.itemadpter(myList1);
			pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			break;
		case 3:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
			break;
		case 4:
			feachDate_1(Constants.LONGITUDE, Constants.LATITUDE,
					area_code);
			break;
		case 5:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
			break;
		case 6:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
			break;
		case 7:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
			break;
		case 8:
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
			break;
		// Turns the parsed provinces into the two-column city filter, chooses its initial
		// selection and area_code, builds all three tabs, and only then starts the first store
		// fetch.
		case 9:
			superItemDatas = new ArrayList<Province>();
			children = new SparseArray<List<City_ShaiXuan>>();
			boolean isGet = false;
			boolean isHave = false;
			int outPosition = 0;
			int innerPosition = 0;

			for (int i = 0; i < allCitys.size(); i++) {
				superItemDatas.add(allCitys.get(i));
				if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
					area_code = allCitys.get(i).getArea_code();
					outPosition = i;
					isGet = true;
				}
				// Each county list is copied. A province with no counties maps to null, not to an
				// empty list.
				List<City_ShaiXuan>  childreMore = allCitys.get(i).getCountys();
				List<City_ShaiXuan>  childreList = new ArrayList<City_ShaiXuan>();
				if (childreMore != null && childreMore.size() != 0) {
					for (int j = 0; j < childreMore.size(); j++) {
						if (Constants.CITY_NAME.equals(allCitys.get(i).getArea_name())) {
							// isHave is set only when the district is found under the matching
							// province. It decides whether tab 0 shows the district or the city.
							if (Constants.CITY_DISTRICT.equals(childreMore.get(j).getArea_name())) {
								area_code = childreMore.get(j).getArea_code();
								innerPosition = j;
								isHave = true;
							}
						} else {
							if (Constants.CITY_NAME.equals(childreMore.get(j).getArea_name())) {
								area_code = childreMore.get(j).getArea_code();
								innerPosition = j;
							}
						}
						childreList.add(childreMore.get(j));
					}
					children.put(i, childreList);
				} else {
					children.put(i, null);
				}
			}
			if (!isGet) {
				area_code = "-1";
			}
			cityFilterView = new DoubleListFilterView(this, "城市筛选", superItemDatas, children, outPosition,
					innerPosition);
			cityFilterView.setOnSelectListener(new DoubleListFilterView.OnSelectListener() {
				@Override
				public void getValue(String showText, int startcash, int endcash, String key) {
					refreshScreen(cityFilterView, showText, startcash, endcash);
					area_code = key;

					GetLocationInfo mylocation = new GetLocationInfo();
					mylocation.getLocation(MeiRongListActivity.this, handler, 5);
				}
			});
			// The order here sets the tab indices that getPositon and refreshScreen use, and it
			// must match the title order in mTextArray.
			mViewArray = new ArrayList<View>();
			mViewArray.add(cityFilterView);
			mViewArray.add(gradFilterView);
			mViewArray.add(sortFilterView);
			mTextArray = new ArrayList<String>();
			if (isHave) {
				mTextArray.add(Constants.CITY_DISTRICT);
			} else {
				// When Tools.isEmpty reports the global city name empty, a fixed default city
				// title is used instead.
				if (Tools.isEmpty(Constants.CITY_NAME)) {
					mTextArray.add("武汉市");
				} else {
					mTextArray.add(Constants.CITY_NAME);
				}
			}
			mTextArray.add("美容门店");
			mTextArray.add("附近优先");
			// Existing tab views are cleared before the tabs are rebuilt from the two lists.
			expandTabView.removeAllViews();
			expandTabView.setValue(mTextArray, mViewArray);
			// The first store request waits until here, so it already carries the resolved
			// area_code.
			feachDate(Constants.LONGITUDE, Constants.LATITUDE,
					area_code, 0);
			break;

		}
		return false;
	}

	/**
	 * Converts dp to pixels with the display density, adding 0.5 so the int cast rounds to
	 * nearest. For example, 62 dp at density 3.0 gives 186.5, which becomes 186.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private void initListView() {
		// Sticky registration also delivers the latest sticky CityEvent straight away, to onEvent.
		EventBus.getDefault().registerSticky(this);
		// Sets the shared static flag to 1 for this screen. Picking a level sets it to 0.
		Constants.xiche_flag = 1;
		xiche_back = (ImageView) findViewById(R.id.xiche_back);
		text = (TextView) findViewById(R.id.text);
		xiche_back.setOnClickListener(this);
		et_search_name = (EditText) findViewById(R.id.et_search_name);
		// Not focusable, so a tap reaches onClick and opens the search popup instead of the soft
		// keyboard.
		et_search_name.setFocusable(false);
		et_search_name.setOnClickListener(this);
		lin_search = (LinearLayout) findViewById(R.id.lin_search);
		lin_search.setOnClickListener(this);
		iv_dingwei = (ImageView) findViewById(R.id.iv_dingwei);
		iv_dingwei.setOnClickListener(this);

		scroll = (LinearLayout) findViewById(R.id.scroll);
		rootLayout = (LinearLayout) findViewById(R.id.l);
		sousuo_kuang = (ImageView) findViewById(R.id.sousuo_kuang);
		sousuo_kuang.setOnClickListener(this);
		expandTabView = (ExpandMenuView) findViewById(R.id.expandTabView);
		listView = (PullableListView) findViewById(R.id.content_view);
		show_search = (LinearLayout) findViewById(R.id.show_search);
		show_search.setOnClickListener(this);
		search_text = (ClearEditText) findViewById(R.id.seach_text);
		to_top = (ImageView) findViewById(R.id.to_top);
		to_top.setOnClickListener(this);

		show_list = new ArrayList<ShopInfo>();
		// The adapter starts with the empty show_list and the caller's shop_id extra. It calls
		// back into getBuyInfo when a service is bought.
		adapter = new ShowlistUpdateAdapter(show_list, this, getIntent().getStringExtra("shop_id"), heightList);
		adapter.setServiceType(serviceType);
		adapter.setIsCard(isCard);
		adapter.setmGetBuyInfoBack(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tools.isFastClick_two suppresses repeated taps, and the network check stops a
				// detail screen from opening while offline.
				if (!Tools.isFastClick_two()) {
					if (Tools.isNetworkAvailable(MeiRongListActivity.this)) {
						// Reads shownList at click time, so a click after a reload uses the
						// current rows.
						List<ShopInfo> show_list = shownList;
						Intent it = new Intent(MeiRongListActivity.this, Service_new_Activity.class);
						it.putExtra("shop_id", show_list.get(position).getShop_id());
						it.putExtra("shop_title", show_list.get(position).getShopTitle());
						it.putExtra("shop_lon", show_list.get(position).getLon());
						it.putExtra("shop_lat", show_list.get(position).getLat());
						it.putExtra("shop_distance", show_list.get(position).getDistance());
						it.putExtra("shop_buynum", show_list.get(position).getBuyNum());
						it.putExtra("shop_starnum", show_list.get(position).getStar_count());
						it.putExtra("shop_commentnum", show_list.get(position).getComment_count());
						it.putExtra("shop_isVip", show_list.get(position).getIs_vip());
						 it.putExtra("shop_type", show_list.get(position).getShopType());
						 it.putExtra("shop_img", show_list.get(position).getShowImg());
						 it.putExtra("is4s", show_list.get(position).getIs4s());
						 it.putExtra("brandImgUrl", show_list.get(position).getBrandImgUrl());
						// The application map's shop_type is "1" when the shop type, upper-cased,
						// equals the fixed store-type text, and "2" for every other type.
						if (show_list.get(position).getShopType().toUpperCase().equals("4S店")) {
							MyApplication.getInstance().getMap().put("shop_type", "1");
						} else {
							MyApplication.getInstance().getMap().put("shop_type", "2");
						}
						startActivity(it);
					} else {
						MyToast.replaceToast(MeiRongListActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On reaching idle, the top button is shown once item 20 or a later one is
				// visible, and hidden when the first item is at the top. The hide check runs
				// second, so it wins when both hold.
				switch (scrollState) {
				case SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case SCROLL_STATE_IDLE:
					scrollFlag = false;
					if (listView.getLastVisiblePosition() >= 20) {
						to_top.setVisibility(View.VISIBLE);
					}
					if (listView.getFirstVisiblePosition() == 0) {
						to_top.setVisibility(View.GONE);
					}
					break;
				case SCROLL_STATE_FLING:
					scrollFlag = false;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Only during a finger drag with the list bottom at or past the screen height:
				// moving down the list shows the button and moving back up hides it. An unchanged
				// first item returns early without updating lastVisibleItemPosition.
				if (scrollFlag) {
					if (ScreenUtil.getScreenViewBottomHeight(listView) >= ScreenUtil.getScreenHeight(MeiRongListActivity.this))
					{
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

		pull = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A refresh goes back to page 0 and drops the search keyword, then waits for a
				// location before fetching, through message 3.
				offset = 0;
				searchKeyword = "";
				UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
				GetLocationInfo mylocation = new GetLocationInfo();
				mylocation.getLocation(MeiRongListActivity.this, handler, 3);

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page index goes up before the request, because feachDate_1 reads the field.
				// The request itself starts from message 4.
				offset++;
				UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
				GetLocationInfo mylocation = new GetLocationInfo();
				mylocation.getLocation(MeiRongListActivity.this, handler, 4);
			}

		});
		// One full-screen, focusable popup is reused for search. Focus lets its EditText take
		// keyboard input.
		pop = new PopupWindow(this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
	}

	private void initData() {
		// Created empty before feachCity, whose response appends into it.
		allCitys = new ArrayList<Province>();
		List<String> levellist = new ArrayList<String>();
		levellist.add("美容门店");
		gradFilterView = new SingleListFilterView(this, levellist, "美容门店");
		// Picking a level resets serviceType to "1", restores the launch-time card flag and child
		// type, and reloads through message 6.
		gradFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, int position) {
				refreshScreen(gradFilterView, distance, -1, position);
				serviceType="1";
				Constants.xiche_flag = 0;
				isCard = tempisCard;
				childType = tempchildType;
				level = distance;
				UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
				GetLocationInfo mylocation = new GetLocationInfo();
				mylocation.getLocation(MeiRongListActivity.this, handler, 6);
			}
		});
		List<String> sortList = new ArrayList<String>();
		sortList.add("附近优先");
		sortList.add("人气优先");
		sortList.add("评价优先");
		sortFilterView = new SingleListFilterView(this, sortList, "附近优先");
		// The chosen label becomes the sortmethod query value, and the list reloads through
		// message 7.
		sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, int position) {
				refreshScreen(sortFilterView, distance, -1, position);
				place = distance;
				UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
				GetLocationInfo mylocation = new GetLocationInfo();
				mylocation.getLocation(MeiRongListActivity.this, handler, 7);
			}
		});

		expandTabView.setOnButtonClickListener(new ExpandMenuView.OnButtonClickListener() {
			@Override
			public void onClick(int position, boolean isShow) {
				// Opening the city tab resets the city filter's displayed selection through
				// setDefSelected_1.
				if (position == 0) {
					cityFilterView.setDefSelected_1();
				}
			}
		});

		ArrayList<String> defalut = new ArrayList<String>();
		defalut.add("武汉市");
		defalut.add("全部门店");
		defalut.add("附近优先");
		// Sets the default titles. Tabs 0 and 1 are then given the city and level fields.
		expandTabView.setValue_moren(defalut);
		expandTabView.setTitle(city, 0);
		expandTabView.setTitle(level, 1);
		// The loading dialog stays up until message 1 arrives or a failure hides it.
		UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
		feachCity();
	}

	private void feachCity() {
		// The response must contain success equal to "true" and a list field. Any other response,
		// or a parse exception, falls through to the error view.
		StringRequest stringRequest = new StringRequest(Constants.URL_CITY_NEW, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject obj = new JSONObject(arg0);
					if (obj.has("success")) {
						if (obj.getString("success").equals("true")) {
							if (obj.has("list")) {
								String city = obj.getString("list").toString();
								// fastjson parses the list text into Province objects, which are
								// appended to allCitys.
								allCitys.addAll(com.alibaba.fastjson.JSONObject.parseArray(city, Province.class));
								for (int i = 0; i < allCitys.size(); i++) {

								}
								Message msg = new Message();
								msg.what = 9;
								handler.sendMessage(msg);
								// The return skips the error handling below when the city list was
								// delivered.
								return;

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
				UIHelper.hideDialogForLoading();
				showCityError();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				UIHelper.hideDialogForLoading();
				showCityError();
			}
		});
		stringRequest.setTag("city");
		// Volley's DefaultRetryPolicy starts at a 10000 ms timeout and retries up to 3 times,
		// growing the timeout by the multiplier each time: 10000, then 30000, 90000 and 270000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
		MyApplication.mQueue.add(stringRequest);
	}

	private void showCityError() {
		// Shows an error view inside rootLayout. Its retry shows the dialog again and repeats the
		// whole city fetch.
		ErrorDialog.showErrorView(MeiRongListActivity.this, rootLayout, new ErrorInterface() {

			@Override
			public void toLoadAgain() {
				UIHelper.showDialogForLoading(MeiRongListActivity.this, "正在加载...", true);
				feachCity();
			}

			@Override
			public void toFinish() {
			}
		});
	}

	/**
	 * Closes the open dropdown and renames the tab that owns view v. A view not found in
	 * mViewArray leaves every title unchanged.
	 */
	private void refreshScreen(View v, String str, int postion1, int postion) {
		expandTabView.closeView();
		int position = getPositon(v);
		if (position >= 0) {
			expandTabView.setTitle(str, position);
		}
	}

	/**
	 * Looks up by reference equality, so it finds the tab index of the exact filter view instance.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Fetches the first page. It clears show_list up front, so the response starts from an empty
	 * list.
	 */
	private void feachDate(String lon, String lat, String area_code, int offse) {
		String url = "";
		show_list.clear();
		try {
			String offsetStr = "";
			// When the argument is non-zero, the offset field goes into the URL, not the argument.
			// For 0, the literal "0" is sent.
			if (offse != 0) {
				offsetStr = offset + "";
				// Only sortmethod, level and q are URL-encoded as UTF-8. Coordinates, area code,
				// partnersId and childType are appended exactly as they are.
				url = "https://api.autoshop.example//api/stores_list.json?lon=" + lon
						+ "&lat=" + lat + "&offset=" + offsetStr+ "&area_code="+ area_code
						+ "&sortmethod="+URLEncoder.encode(place,"UTF-8")
						+ "&level="+URLEncoder.encode(level,"UTF-8")
						+ "&q="+URLEncoder.encode(searchKeyword,"UTF-8")
						+ "&partnersId="+partnersId
						+ "&childType="+childType;
			} else {
				offsetStr = offse + "";
				url = "https://api.autoshop.example//api/stores_list.json?lon=" + lon
						+ "&lat=" + lat + "&offset=" + offsetStr + "&area_code="+ area_code
						+ "&sortmethod="+URLEncoder.encode(place,"UTF-8")
						+ "&level="+URLEncoder.encode(level,"UTF-8")
						+ "&q="+URLEncoder.encode(searchKeyword,"UTF-8")
						+ "&partnersId="+partnersId
						+ "&childType="+childType;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		StringRequest sqRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				try {
					JSONObject obj = new JSONObject(arg0);
					// getString throws when success is missing, and the outer catch then sends the
					// request down the failure path.
					if (obj.getString("success").equals("true")) {
						if (!Tools.isEmpty(obj.getString("msg"))) {
							JSONArray jsonArray = obj.getJSONArray("msg");
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each store is parsed in its own try, so a store that fails is
								// skipped and the others are kept. store_name is required, because
								// getString throws without it.
								try {
									JSONObject object = jsonArray.getJSONObject(i);
									ShopInfo info = new ShopInfo();
									info.setShopTitle(object.getString("store_name"));
									if (object.has("address")) {
										// Every space is removed from the address.
										info.setAddress(object.getString("address").replaceAll(" ", ""));
									} else {
										info.setAddress("");
									}
									if (object.has("store_id")) {
										info.setShop_id(object.getString("store_id"));
									} else {
										info.setShop_id("");
									}
									if (object.has("special_info")) {
										info.setDiscount(object.getString("special_info"));
									} else {
										info.setDiscount("");
									}

									if (object.has("order_count")) {
										info.setBuyNum(object.getString("order_count"));
									} else {
										info.setBuyNum("0");
									}

									if (object.has("level")) {
										info.setShopType(object.getString("level"));
									} else {
										info.setShopType("洗车店");
									}
									if (object.has("service_count")) {
										info.setServicenum(object.getString("service_count"));
									} else {
										info.setServicenum("0");
									}
									if (object.has("distance")) {
										info.setDistance(object.getString("distance"));
									} else {
										info.setDistance("");
									}

									if (object.has("avatar_img_url")) {
										// A relative image path is prefixed with the API host.
										info.setShowImg("http://api.autoshop.example/"
												+ object.getString("avatar_img_url"));
									} else {
										info.setShowImg("");
									}
									if (object.has("lon")) {
										info.setLon(object.getString("lon"));
									} else {
										info.setLon("");
									}
									if (object.has("lat")) {
										info.setLat(object.getString("lat"));
									} else {
										info.setLat("");
									}
									if (object.has("special_info")) {
										info.setDiscount(object.getString("special_info"));
									} else {
										info.setDiscount("");
									}
									if (object.has("contact")) {
										info.setTel(object.getString("contact"));
									} else if (object.has("contact2")) {
										info.setTel(object.getString("contact2"));
									} else {
										info.setTel("");
									}
									if (object.has("washcarprice")) {
										info.setWashcarprice(object.getString("washcarprice"));
									} else {
										info.setWashcarprice("");
									}
									if (object.has("baseprice")) {
										info.setOld_price(object.getString("baseprice"));
									} else {
										info.setOld_price("");
									}
									if (object.has("star_count")) {
										// star_count must parse as a float. A non-numeric value
										// throws, and that whole store is dropped.
										info.setStar_count(Float.parseFloat(object.getString("star_count")));
									} else {
										info.setStar_count(0);
									}
									if (object.has("comment_count")) {
										info.setComment_count(object.getString("comment_count"));
									} else {
										info.setComment_count("暂无评价");
									}
									if (object.has("is_vip")) {
										info.setIs_vip(object.getInt("is_vip"));
									} else {
										info.setIs_vip(0);
									}
									if (object.has("is4s")) {
										info.setIs4s(object.getInt("is4s"));
									} else {
										info.setIs4s(0);
									}
									// A brand URL that contains "http" is used as is. Any other
									// value, including an empty one, is prefixed with the host.
									if (object.has("brandImgUrl")) {
										if (!TextUtils.isEmpty(object.getString("brandImgUrl"))
												&& object.getString("brandImgUrl").contains("http")) {
											info.setBrandImgUrl(object.getString("brandImgUrl"));
										} else {
											info.setBrandImgUrl(
													"http://api.autoshop.example/" + object.getString("brandImgUrl"));
										}
									} else {
										info.setBrandImgUrl("");
									}
									
									if (object.has("level1")) {
										info.setLevel1(object.getString("level1"));
									} else {
										info.setLevel1("");
									}
									
									if (object.has("stop")) {
										info.setStop(object.getString("stop"));
									} else {
										info.setStop("");
									}
									
									if (object.has("recommend")) {
										info.setRecommend(object.getString("recommend"));
									} else {
										info.setRecommend("");
									}
									// Collects partners_id from each partner object. A missing or
									// empty partners array leaves partners as null, not as an
									// empty list.
									List<String> partners = new ArrayList<String>();
									if (object.has("partners")) {
										JSONArray partnersArray = object.getJSONArray("partners");
										if (partnersArray != null && partnersArray.length() != 0) {
											for (int j=0;j<partnersArray.length();j++) {
												partners.add(partnersArray.getJSONObject(j).getString("partners_id"));
											}
											info.setPartners(partners);
										} else {
											info.setPartners(null);
										}
									} else {
										info.setPartners(null);
									}

									List<ListService> list = new ArrayList<ListService>();

									if (object.has("storeChild")) {
										
										// Services are read only when storeChild is a JSON array,
										// and each one in its own try, so a bad entry is skipped.
										// Otherwise setListService is never called for that store.
										if (object.get("storeChild") instanceof JSONArray) {
											JSONArray ja = object.getJSONArray("storeChild");
											for (int j = 0; j <ja.length(); j++) {
												
												
												try {
													JSONObject jsonObject = ja.getJSONObject(j);
													ListService ser = new ListService();
													if (jsonObject.has("service_name")) {
														ser.setService_name(jsonObject.getString("service_name"));
													} else {
														ser.setService_name("");
													}
													if (jsonObject.has("ACprice")) {
														ser.setACprice(jsonObject.getString("ACprice"));
													} else {
														ser.setACprice("");
													}
													if (jsonObject.has("price")) {
														ser.setCurrent_price(jsonObject.getString("price"));
													} else {
														ser.setCurrent_price("");
													}
													if (jsonObject.has("business_item_id")) {
														ser.setWash_id(jsonObject.getString("business_item_id"));
													} else {
														ser.setWash_id("");
													}
													if (jsonObject.has("state")) {
														ser.setState(jsonObject.getString("state"));
													} else {
														ser.setState("");
													}
													if (jsonObject.has("business_type_id")) {
														ser.setBusiness_type_id(jsonObject.getString("business_type_id"));
													} else {
														ser.setBusiness_type_id("");
													}
													if (jsonObject.has("store_id")) {
														ser.setStore_id(jsonObject.getString("store_id"));
													} else {
														ser.setStore_id("");
													}
													if (jsonObject.has("base_price")) {
														ser.setTitle_price(jsonObject.getString("base_price"));
													} else {
														ser.setTitle_price("");
													}
													if (jsonObject.has("description")) {
														ser.setDescription(jsonObject.getString("description"));
													} else {
														ser.setDescription("");
													}
													if (jsonObject.has("item_id")) {
														ser.setItem_id(jsonObject.getString("item_id"));
													} else {
														ser.setItem_id("");
													}
													if (jsonObject.has("created_at")) {
														ser.setCreated_at(jsonObject.getString("created_at"));
													} else {
														ser.setCreated_at("");
													}
													if (jsonObject.has("updated_at")) {
														ser.setUpdated_at(jsonObject.getString("updated_at"));
													} else {
														ser.setUpdated_at("");
													}
													if (jsonObject.has("order_index")) {
														ser.setOrder_index(jsonObject.getInt("order_index"));
													} else {
														ser.setOrder_index(0);
													}
													if (jsonObject.has("modify_user_id")) {
														ser.setModify_user_id(jsonObject.getInt("modify_user_id"));
													} else {
														ser.setModify_user_id(0);
													}
													list.add(ser);
												} catch (Exception e) {
													e.printStackTrace();
												}
										}
											info.setListService(list);
								}
									}

									show_list.add(info);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						// Sent even when msg is empty, in which case the adapter gets an empty
						// list. arg1 is left at 0, which marks the result as a refresh.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = show_list;
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This path covers a success value other than "true" and any top-level parse
				// failure. It marks the refresh as failed and hides the dialog, with no error
				// view.
				pull.refreshFinish(PullToRefreshLayout.FAIL);
				UIHelper.hideDialogForLoading();

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				// A network error shows the error view. Its retry refetches page 0 with the
				// current area_code and shows no loading dialog.
				pull.refreshFinish(PullToRefreshLayout.FAIL);
				UIHelper.hideDialogForLoading();
				ErrorDialog.showErrorView(MeiRongListActivity.this, rootLayout, new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						feachDate(Constants.LONGITUDE, Constants.LATITUDE, area_code,0);
					}

					@Override
					public void toFinish() {
					}
				});

			}
		});
		// Both fetch methods share one request tag.
		sqRequest.setTag("grxx");
		sqRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
		MyApplication.mQueue.add(sqRequest);
	}

	/**
	 * Load-more uses the offset field directly and does not clear show_list. Parsed stores are
	 * appended after the earlier pages, so two pages of 10 stores leave 20 in the list that
	 * message 1 receives.
	 */
	private void feachDate_1(String lon, String lat, String area_code) {
		String url = "";
		try {
			url = "https://api.autoshop.example//api/stores_list.json?lon=" + lon
					+ "&lat=" + lat + "&offset=" + offset+ "&area_code="+ area_code
					+ "&sortmethod="+URLEncoder.encode(place,"UTF-8")
					+ "&level="+URLEncoder.encode(level,"UTF-8")
					+ "&q="+URLEncoder.encode(searchKeyword,"UTF-8")
					+ "&partnersId="+partnersId
					+ "&childType="+childType;
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringRequest sqRequest = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {

				try {
					JSONObject obj = new JSONObject(arg0);
					if (obj.getString("success").equals("true")) {
						if (!Tools.isEmpty(obj.getString("msg"))) {
							JSONArray jsonArray = obj.getJSONArray("msg");
							for (int i = 0; i < jsonArray.length(); i++) {
								// Stores are parsed one at a time, each in its own try, as in
								// feachDate.
								try {
									JSONObject object = jsonArray.getJSONObject(i);
									ShopInfo info = new ShopInfo();
									info.setShopTitle(object.getString("store_name"));
									if (object.has("address")) {
										info.setAddress(object.getString("address").replaceAll(" ", ""));
									} else {
										info.setAddress("");
									}

									if (object.has("store_id")) {
										info.setShop_id(object.getString("store_id"));
									} else {
										info.setShop_id("");
									}

									if (object.has("order_count")) {
										info.setBuyNum(object.getString("order_count"));
									} else {
										info.setBuyNum("0");
									}

									if (object.has("level")) {
										info.setShopType(object.getString("level"));
									} else {
										info.setShopType("洗车店");
									}
									if (object.has("service_count")) {
										info.setServicenum(object.getString("service_count"));
									} else {
										info.setServicenum("0");
									}
									if (object.has("distance")) {
										info.setDistance(object.getString("distance"));
									} else {
										info.setDistance("");
									}

									if (object.has("avatar_img_url")) {
										info.setShowImg("http://api.autoshop.example/"
												+ object.getString("avatar_img_url"));
									} else {
										info.setShowImg("");
									}
									if (object.has("lon")) {
										info.setLon(object.getString("lon"));
									} else {
										info.setLon("");
									}
									if (object.has("lat")) {
										info.setLat(object.getString("lat"));
									} else {
										info.setLat("");
									}
									if (object.has("special_info")) {
										info.setDiscount(object.getString("special_info"));
									} else {
										info.setDiscount("");
									}
									if (object.has("contact")) {
										info.setTel(object.getString("contact"));
									} else if (object.has("contact2")) {
										info.setTel(object.getString("contact2"));
									} else {
										info.setTel("");
									}
									if (object.has("washcarprice")) {
										info.setWashcarprice(object.getString("washcarprice"));
									} else {
										info.setWashcarprice("");
									}
									if (object.has("baseprice")) {
										info.setOld_price(object.getString("baseprice"));
									} else {
										info.setOld_price("");
									}
									if (object.has("star_count")) {
										info.setStar_count(Float.parseFloat(object.getString("star_count")));
									} else {
										info.setStar_count(0);
									}
									if (object.has("comment_count")) {
										info.setComment_count(object.getString("comment_count"));
									} else {
										info.setComment_count("暂无评价");
									}
									if (object.has("is_vip")) {
										info.setIs_vip(object.getInt("is_vip"));
									} else {
										info.setIs_vip(0);
									}

									if (object.has("is4s")) {
										info.setIs4s(object.getInt("is4s"));
									} else {
										info.setIs4s(0);
									}
									if (object.has("brandImgUrl")) {
										if (!TextUtils.isEmpty(object.getString("brandImgUrl"))
												&& object.getString("brandImgUrl").contains("http")) {
											info.setBrandImgUrl(object.getString("brandImgUrl"));
										} else {
											info.setBrandImgUrl(
													"http://api.autoshop.example/" + object.getString("brandImgUrl"));
										}
									} else {
										info.setBrandImgUrl("");
									}
									
									if (object.has("level1")) {
										info.setLevel1(object.getString("level1"));
									} else {
										info.setLevel1("");
									}
									if (object.has("stop")) {
										info.setStop(object.getString("stop"));
									} else {
										info.setStop("");
									}
									if (object.has("recommend")) {
										info.setRecommend(object.getString("recommend"));
									} else {
										info.setRecommend("");
									}
									List<String> partners = new ArrayList<String>();
									if (object.has("partners")) {
										JSONArray partnersArray = object.getJSONArray("partners");
										if (partnersArray != null && partnersArray.length() != 0) {
											for (int j=0;j<partnersArray.length();j++) {
												partners.add(partnersArray.getJSONObject(j).getString("partners_id"));
											}
											info.setPartners(partners);
										} else {
											info.setPartners(null);
										}
									} else {
										info.setPartners(null);
									}
									List<ListService> list = new ArrayList<ListService>();
									if (object.has("storeChild")) {
										
										if (object.get("storeChild") instanceof JSONArray) {
											JSONArray ja = object.getJSONArray("storeChild");
											for (int j = 0; j <ja.length(); j++) {
												
												
												try {
													JSONObject jsonObject = ja.getJSONObject(j);
													ListService ser = new ListService();
													if (jsonObject.has("service_name")) {
														ser.setService_name(jsonObject.getString("service_name"));
													} else {
														ser.setService_name("");
													}
													if (jsonObject.has("ACprice")) {
														ser.setACprice(jsonObject.getString("ACprice"));
													} else {
														ser.setACprice("");
													}
													if (jsonObject.has("price")) {
														ser.setCurrent_price(jsonObject.getString("price"));
													} else {
														ser.setCurrent_price("");
													}
													if (jsonObject.has("business_item_id")) {
														ser.setWash_id(jsonObject.getString("business_item_id"));
													} else {
														ser.setWash_id("");
													}
													if (jsonObject.has("state")) {
														ser.setState(jsonObject.getString("state"));
													} else {
														ser.setState("");
													}
													if (jsonObject.has("business_type_id")) {
														ser.setBusiness_type_id(jsonObject.getString("business_type_id"));
													} else {
														ser.setBusiness_type_id("");
													}
													if (jsonObject.has("store_id")) {
														ser.setStore_id(jsonObject.getString("store_id"));
													} else {
														ser.setStore_id("");
													}
													if (jsonObject.has("base_price")) {
														ser.setTitle_price(jsonObject.getString("base_price"));
													} else {
														ser.setTitle_price("");
													}
													if (jsonObject.has("description")) {
														ser.setDescription(jsonObject.getString("description"));
													} else {
														ser.setDescription("");
													}
													if (jsonObject.has("created_at")) {
														ser.setCreated_at(jsonObject.getString("created_at"));
													} else {
														ser.setCreated_at("");
													}
													if (jsonObject.has("updated_at")) {
														ser.setUpdated_at(jsonObject.getString("updated_at"));
													} else {
														ser.setUpdated_at("");
													}
													if (jsonObject.has("order_index")) {
														ser.setOrder_index(jsonObject.getInt("order_index"));
													} else {
														ser.setOrder_index(0);
													}
													if (jsonObject.has("modify_user_id")) {
														ser.setModify_user_id(jsonObject.getInt("modify_user_id"));
													} else {
														ser.setModify_user_id(0);
													}
													list.add(ser);
												} catch (Exception e) {
													e.printStackTrace();
												}
										}
											info.setListService(list);
								}
									}
									show_list.add(info);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}
						Message msg = new Message();
						msg.what = 1;
						// arg1 = 1 tells handleMessage to end the load-more footer, not the
						// refresh header.
						msg.arg1 = 1;
						msg.obj = show_list;
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This parse failure marks the load-more as failed and hides the dialog.
				pull.loadmoreFinish(PullToRefreshLayout.FAIL);
				UIHelper.hideDialogForLoading();

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				pull.loadmoreFinish(PullToRefreshLayout.FAIL);
				// Undoes onLoadMore's increment, so the field goes back to the last page that
				// loaded.
				offset--;
				UIHelper.hideDialogForLoading();
				ErrorDialog.showErrorView(MeiRongListActivity.this, rootLayout, new ErrorInterface() {

					@Override
					public void toLoadAgain() {
						// Re-applies the increment before retrying the same page. For example, a
						// failed page 2 drops offset to 1, and retry sets it back to 2.
						offset++;
						feachDate_1(Constants.LONGITUDE, Constants.LATITUDE, area_code);
					}

					@Override
					public void toFinish() {
					}
				});

			}
		});
		sqRequest.setTag("grxx");
		sqRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
		MyApplication.mQueue.add(sqRequest);
	}

	/**
	 * The adapter calls this with the tapped service, that service's index within the shop's
	 * service list, and the shop. The popup shows full width at the bottom of the window with the
	 * background dimmed to 0.7.
	 */
	@Override
	public void getBuyInfo(ListService info, int position,ShopInfo shopinfo) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_buy, null);
		handleLogic(contentView, info, position,shopinfo);
		mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this).size(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT).setView(contentView).enableBackgroundDark(true).setBgDarkAlpha(0.7f)
				.setOnDissmissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						Log.e("TAG", "onDismiss");
					}
				}).create().showAtLocation(sousuo_kuang, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Fills the buy popup and wires its button. The listener reads mCustomPopWindow when clicked,
	 * which is after getBuyInfo has assigned it.
	 */
	public void handleLogic(View contentView, ListService info, final int pos,final ShopInfo shopinfo) {
		
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the button is handled. Users who are not logged in go to
				// login, and everyone else gets an order built from the service at pos.
				if (mCustomPopWindow != null) {
					mCustomPopWindow.dissmiss();
				}
				switch (v.getId()) {
				case R.id.btn_buy:
					if (!Tools.userIsLogin()) {
						Intent intent = new Intent(MeiRongListActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						creatInfo(shopinfo, pos);
					}
					break;

				default:
					break;
				}
			}
		};
		contentView.findViewById(R.id.btn_buy).setOnClickListener(onClickListener);
		TextView tv_service_name = (TextView) contentView.findViewById(R.id.tv_service_name);
		TextView tv_storename = (TextView) contentView.findViewById(R.id.tv_storename);
		TextView tv_adresss = (TextView) contentView.findViewById(R.id.tv_adresss);
		TextView tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
		
		
		TextView tv_curent_price = (TextView) contentView.findViewById(R.id.tv_curent_price);
		LinearLayout lin_washVip = (LinearLayout) contentView.findViewById(R.id.lin_washVip);
		TextView tv_old_price = (TextView) contentView.findViewById(R.id.tv_old_price);
		TextView tv_vip = (TextView) contentView.findViewById(R.id.tv_vip);
		// The strike-through flag is OR-ed into the existing paint flags, so other text flags stay
		// set.
		tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_old_price.setText("￥"+info.getTitle_price());
		tv_curent_price.setText("￥"+info.getCurrent_price());
		// The member price row shows only when a logged-in person is stored, the service name
		// equals one fixed service name, the person's washVip is non-zero and ACprice is
		// non-empty. In every other case it is INVISIBLE, so its space stays in the layout.
		Person person = (Person) MyApplication.getInstance().getMap().get("person");
		if (person != null) {
			if ("标准洗车-5座".equals(info.getService_name())) {
				if (person.getWashVip() != 0) {
					if (!TextUtils.isEmpty(info.getACprice())) {
						tv_vip.setText("￥"+info.getACprice());
						lin_washVip.setVisibility(View.VISIBLE);
					}else {
						lin_washVip.setVisibility(View.INVISIBLE);
					}
				}else {
					lin_washVip.setVisibility(View.INVISIBLE);
				}
			}else {
				lin_washVip.setVisibility(View.INVISIBLE);
			}
		}else {
			lin_washVip.setVisibility(View.INVISIBLE);
		}
		
		if (shopinfo != null) {
			tv_storename.setText(shopinfo.getShopTitle()+"");
			tv_adresss.setText(shopinfo.getAddress()+"");
			// Distance is read as whole metres, and an empty or literal "null" value counts as 0.
			// Over 1000 it shows kilometres, rounded half-up to one decimal, so 2345 shows 2.3km
			// and 1250 shows 1.3km. Exactly 1000 still shows 1000m.
			int distance1=0;
			if (!TextUtils.isEmpty(shopinfo.getDistance()) && 
					!"null".equals(shopinfo.getDistance())) {
				distance1=Integer.parseInt(shopinfo.getDistance());
			}
			if (distance1 > 1000) {
				tv_distance.setText(new BigDecimal(distance1/1000.0+"").setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()+"km");
			} else {
				tv_distance.setText(distance1+"m");
			}
		}
		tv_service_name.setText(info.getService_name()+"");
	}
	
	/**
	 * Builds a one-item order from the service at Position. The service gets item_id as service
	 * id, business_type_id as merchandise id, quantity "1" and the current price.
	 */
	public void creatInfo(ShopInfo info,int Position) {
		
		List<Xiche_order_item> services = new ArrayList<Xiche_order_item>();
		Xiche_order_item order_item = new Xiche_order_item();
		order_item.setService_id(info.getListService().get(Position).getItem_id());
		order_item.setMerchandise_id(info.getListService().get(Position).getBusiness_type_id());
		// The order amount is the service price parsed as a double, so a price of "35" is sent as
		// "35.0".
		double order_amt = Double.parseDouble(info.getListService().get(Position).getCurrent_price()) ;
		order_item.setQuantity("1");
		order_item.setPrice(info.getListService().get(Position).getCurrent_price());
		services.add(order_item);
		try {
			// The booking time is the current local time, formatted to the minute.
			SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	String date = format.format(new Date());
	ObjectMapper objectMapper = new ObjectMapper();
	Xiche_order xiche_order = new Xiche_order();
	xiche_order.setStore_id(info.getShop_id());
	xiche_order.setBook_time(date.toString());
	xiche_order.setOrder_amt(order_amt+"");
	
	xiche_order.setRegistration_id(Constants.deviceId);
	// The "mr" service type is sent in the JSON and also becomes the action parameter in
	// fetch_order.
	xiche_order.setService_type("mr");
	xiche_order.setServices(services);
	// Jackson serializes the order object to the JSON string that is posted.
	String jsonString = objectMapper.writeValueAsString(xiche_order);
	fetch_order(info,jsonString, xiche_order.getService_type());
	} catch (Exception e) {
	e.printStackTrace();
	}
		
	} 
	
	/**
	 * Posts the action and order JSON with cookie headers that SerialUtils builds from the stored
	 * cookie2 preference. It then opens the payment screen with whichever order id the response
	 * holds.
	 */
	public void fetch_order(final ShopInfo shopinfo,String order, final String type) {
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", type);
		params.put("json", order);
		Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "xiadan", "https://api.autoshop.example//api/add_order.json", params, headers, new VolleyRequest() {
			@Override
			protected void onMyResponse(String result) {
			try {
				final JSONObject jsonObject = new JSONObject(result);
				// A response with orderType goes to CodeUtils. Only its success callback opens
				// payment, using order_id, and its error callback does nothing.
				if (jsonObject.has("orderType")) {
					if (jsonObject.has("code")) {
						final int code = jsonObject.getInt("code");
						CodeUtils.getInstens().resultCode(code, new SuccessInterface() {
							
							@Override
							public void success() {
								Intent intent = new Intent(MeiRongListActivity.this, ToPay_Activity.class);
								try {
									intent.putExtra("orderId", jsonObject.getString("order_id"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								intent.putExtra("order_type_topay", type);
								startActivity(intent);
							}
							
							@Override
							public void error(String msg) {
								
							}
						});
					}
				} else {
					// Without orderType, success must be "true" to open payment with srv_order_id.
					// Any other value shows the server's msg as a toast.
					if (jsonObject.has("success")) {
					if (jsonObject.getString("success").equals("true")) {
						String srv_order_id = jsonObject.getString("srv_order_id");
						Intent intent = new Intent(MeiRongListActivity.this, ToPay_Activity.class);
						// The card flag forwarded to payment is isWashCard when serviceType is
						// "1", and isCard otherwise.
						if ("1".equals(serviceType)) {
							intent.putExtra("isCard", isWashCard);
						}else {
							intent.putExtra("isCard", isCard);
						}
						
						intent.putExtra("cardId", cardId);
						intent.putExtra("orderId", srv_order_id);
						intent.putExtra("order_discount", shopinfo.getDiscount());
						intent.putExtra("order_type_topay", type);
						startActivity(intent);
					} else {
						MyToast.replaceToast(MeiRongListActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					}
				}

				// Runs after both branches. The catch below also hides the dialog, so a malformed
				// response does not leave it open.
				UIHelper.hideDialogForLoading();
				} catch (Exception e) {
				e.printStackTrace();
				UIHelper.hideDialogForLoading();
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onMyErrorResponse(VolleyError result) {
				// A network failure hides the dialog and shows a toast, and opens no error view.
				UIHelper.hideDialogForLoading();
				MyToast.replaceToast(MeiRongListActivity.this, "请求网络失败", Toast.LENGTH_LONG).show();

			}
		});
	}
}
