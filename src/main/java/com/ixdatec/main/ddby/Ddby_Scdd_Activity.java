/*
 * Builds an order screen where the user picks one merchandise item per service group, an address
 * and an appointment time, then passes the choice to Ddby_Make_Activity. fetchData parses the
 * intent's "json" extra into list plus three parallel per-group structures: list_false (group
 * flags), list_child_flag (child flags keyed by index strings) and list_server (chosen merchandise
 * or null). MyAdapter rereads those flags on each group redraw, rewrites list_server and
 * recomputes price_server, while checkbox clicks only change flags and request a redraw. The
 * static fields are cleared in onDestroy.
 */
package com.ixdatec.main.ddby;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatec.R;
import com.ixdatec.entity.Smby_Server;
import com.ixdatec.mine.AddressActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelScrollListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.NumericWheelAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 商城------ 商城订单
 */
public class Ddby_Scdd_Activity extends BaseActivity implements OnClickListener {
	/**
	 * Shows one group per service and one child per merchandise item; its adapter is MyAdapter,
	 * built from list.
	 */
	private ExpandableListView expandableListView;
	//主页面
	private TextView tv_submit;
	/**
	 * Tapping this row opens AddressActivity with request code 3, whose result refills tv_address
	 * and tv_cust_msg.
	 */
	private LinearLayout ll_custplace;
	/**
	 * Filled from the "car_msg" extra or a request-code-2 result; submit refuses an empty value.
	 */
	private TextView tv_carmsg;
	private TextView tv_address;
	private TextView tv_cust_msg;
	/**
	 * Opens the date picker popup; its text doubles as the chosen time, the placeholder or the
	 * range warning, and submit inspects it to decide whether a valid time was picked.
	 */
	private TextView tv_choice_time;
	private ImageView backimage;
	//选项价格
	private TextView tv_afterPrice;
	//框架
	private List<Map<String, Object>> list;
	/**
	 * Recreated once per group inside fetchData, so the one left attached after the loop sees
	 * every parsed group.
	 */
	private MyAdapter adapter;
	private static List<Boolean> list_false=new ArrayList<Boolean>(); //存放组checkbox的flag;
	private static List<Map<String, Boolean>> list_child_flag; //存放子item的checkbox的flag,position代表组position:map<String,Boolean>=true or false
	//传递参数
	private static List<Map<String, String>> list_server = new ArrayList<Map<String,String>>(); //存放服务项
	/**
	 * Sum of merchandise_price over the non-null entries of list_server, rebuilt by the adapter on
	 * each group redraw and child click; the submit step puts it into the "money" extra.
	 */
	private static double price_server;
	//时间控件
	private WheelView sec;
	/**
	 * Despite the names, min holds hours 0 to 23 and sec holds minutes 0 to 59.
	 */
	private WheelView min;
	private WheelView month;
	private WheelView year;
	private WheelView day;
	private WheelView time;
	private ArrayMap<String , Map<String , Object>> map = new ArrayMap<String , Map<String , Object>>();
	/**
	 * Base for the year wheel, whose item 0 is curYear and item 1 is curYear + 1.
	 */
	private int curYear = 0;
	/**
	 * Reused for every time pick; its content view is root, set again each time tv_choice_time is
	 * tapped.
	 */
	private PopupWindow pop = null;
	private LayoutInflater inflater = null;
	private View root = null;
	private RelativeLayout parent;
	private Button pick_queding;
	private Button pick_quxiao;
	//application
	Map mmap = MyApplication.getInstance().getMap();
	//车辆id
	private String cust_car_id="";
	//车型id
	private String spec_id="";
	//车牌号
	private String plate_num="";
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddby_scdd);
		initView();
	}

	/**
	 * Binds the views, loads the order data, then builds the date picker popup. The wheels start
	 * at today: day index is day-of-month minus one and the hour index is the current hour,
	 * because curhour subtracts one and setCurrentItem adds it back.
	 */
	private void initView() {
		expandableListView=(ExpandableListView)findViewById(R.id.expandableListView);
		tv_afterPrice=(TextView)findViewById(R.id.tv_afterPrice);
		tv_submit=(TextView)findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		backimage=(ImageView)findViewById(R.id.backimage);
		backimage.setOnClickListener(this);
		tv_choice_time=(TextView)findViewById(R.id.tv_choice_time);
		tv_choice_time.setOnClickListener(this);
		tv_carmsg=(TextView)findViewById(R.id.tv_carmsg);
		tv_address=(TextView)findViewById(R.id.tv_address);
		tv_cust_msg=(TextView)findViewById(R.id.tv_cust_msg);
		ll_custplace=(LinearLayout)findViewById(R.id.ll_custplace);
		ll_custplace.setOnClickListener(this);
		// Must run after the text views are bound, since parsing writes straight into tv_carmsg,
		// tv_address and tv_cust_msg.
		fetchData();
		//点击事件
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// Returning false leaves the click unhandled; selection is driven by the child
				// checkbox listeners in getChildView.
				return false;
			}
		});
		
		pop = new PopupWindow(Ddby_Scdd_Activity.this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 获取当前年月日
		Calendar c = Calendar.getInstance();
		curYear = c.get(Calendar.YEAR);
		int curmonth = c.get(Calendar.MONTH) + 1;
		// 当前天数减去一天
		int curday = c.get(Calendar.DAY_OF_MONTH) - 1;
		// 当前小时
		int curhour = c.get(Calendar.HOUR_OF_DAY) - 1;
		// 当前时间
		int cursecond = c.get(Calendar.MINUTE);
		root = inflater.inflate(R.layout.wheel_date_picker, null);// 设置pop的视图;
		parent = (RelativeLayout) root.findViewById(R.id.parent);
		// 可查看的年
		year = (WheelView) root.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				this, curYear, curYear+1);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		month = (WheelView) root.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		day = (WheelView) root.findViewById(R.id.day);
		// The day wheel needs the current month's length, so it is sized before its current item
		// is set; for example April gives 30 entries.
		initDay(curYear, curmonth);
		day.setCyclic(false);
		day.setVisibleItems(7);
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		
		min = (WheelView) root.findViewById(R.id.min);
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 23, "%02d");
		numericWheelAdapter4.setLabel("时");
		min.setViewAdapter(numericWheelAdapter4);
		min.setCyclic(false);
		min.addScrollingListener(scrollListener);

		sec = (WheelView) root.findViewById(R.id.sec);
		NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(this, 0, 59, "%02d");
		numericWheelAdapter5.setLabel("分");
		sec.setViewAdapter(numericWheelAdapter5);
		sec.setCyclic(false);
		sec.addScrollingListener(scrollListener);

		// Month items are 0-based, so March (3) is item 2; the year wheel is left at item 0, the
		// current year.
		month.setCurrentItem(curmonth-1);
		day.setCurrentItem(curday);
		min.setCurrentItem(curhour+1);
		sec.setCurrentItem(cursecond);
		
		pick_quxiao = (Button) root.findViewById(R.id.pick_quxiao);
		pick_queding = (Button) root.findViewById(R.id.pick_queding);
		pick_quxiao.setOnClickListener(this);
		pick_queding.setOnClickListener(this);
		
		BitmapDrawable drawable = new BitmapDrawable(getResources(),ReadBitmap.readBitMap(this, R.drawable.alphaback));
		parent.setBackgroundDrawable(drawable);
		// Tapping the dimmed area around the wheels reaches onClick with R.id.parent and dismisses
		// the popup.
		parent.setOnClickListener(this);
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.FILL_PARENT);
		// An empty background drawable together with focusable and outside-touchable lets the
		// popup close on outside touches and the back key.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
	}
	private void MyToast(String msgStr) {
		MyToast.replaceToast(Ddby_Scdd_Activity.this,msgStr, Toast.LENGTH_SHORT).show() ;

	}
	/**
	 * Reads the "json" extra, fills vehicle and address fields, and for each entry of "data"
	 * appends one group map, one child-flag map, one list_false flag and one null slot in
	 * list_server, so all four stay index-aligned with group positions. Any exception shows the
	 * parse-failure toast; groups added before the failure stay.
	 */
	private void fetchData(){
		// 解析json
		String json =getIntent().getStringExtra("json");
		try {
			JSONObject jb=new JSONObject(json);
			jb.getString("msg");
			//暂存过来的车牌号
			plate_num=(String)MyApplication.getInstance().getMap().get("plate_num");
			//车型id
			spec_id=getIntent().getStringExtra("spec_id");
			//车辆id（包含车型与车牌号）
			cust_car_id=getIntent().getStringExtra("cust_car_id");
			//用户车牌
			tv_carmsg.setText(getIntent().getStringExtra("car_msg"));
			//收货地址
			if(!jb.isNull("custAddress")){
				JSONObject js_cust_add=jb.getJSONObject("custAddress");
				String str_street=""+js_cust_add.getString("address");
				tv_address.setText(str_street);
				//收货人姓名、电话
				String str_cust_msg=js_cust_add.getString("real_name")+"  ";
				str_cust_msg+=js_cust_add.getString("mobile");
				tv_cust_msg.setText(str_cust_msg);
			}else{
				// The placeholder text is later compared by the submit check, so it must match the
				// string tested there.
				tv_address.setText("请添加地址");
			}
			//服务项
			JSONArray arr=jb.getJSONArray("data");
			list=new ArrayList<Map<String,Object>>();
			//存放 组 中的子item的checkbox的flag
			list_child_flag=new ArrayList<Map<String,Boolean>>();
			
			for(int i=0;i<arr.length();i++){
				//存放服务项（组、子item）
				list_server.add(null);
				JSONObject jb_group=arr.getJSONObject(i);
				//存放group并且集合List<Map<String,Object>>
				Map<String,Object> map_group=new ArrayMap<String , Object>();
				Map<String,String> map_parent_small=new ArrayMap<String , String>();
				map_parent_small.put("service_id",jb_group.getString("service_id"));
				map_parent_small.put("service_name",jb_group.getString("service_name"));
				map_parent_small.put("is_opt",jb_group.getString("is_opt"));
				String str_is_opt=jb_group.getString("is_opt");
				map_parent_small.put("is_default",jb_group.getString("is_default"));
				// A group starts selected only when is_default is exactly "1".
				boolean flag=jb_group.getString("is_default").equals("1");
				//存放组checkbox的flag;
				list_false.add(flag);
				//存放group
				map_group.put("group", map_parent_small);
				//存放child组并且集合List<Map<String,String>>
				List<Map<String,String>> list_child=new ArrayList<Map<String,String>>();
				//存放child组中的flag并且集合List<Map<String,Boolean>>
				Map<String , Boolean> map_child_flag= new ArrayMap<String , Boolean>();
				JSONArray  arr_child = jb_group.getJSONArray("merchandise");//merchandise_id、merchandise_name、merchandise_price
				for(int j=0;j<arr_child.length();j++){
					Map<String,String> map_child=new ArrayMap<String , String>();
					JSONObject jb_child=arr_child.getJSONObject(j);
					// Only the first child can start checked, and only when the group is
					// default-selected or not optional (is_opt "0"); e.g. a group with is_default
					// "0" and is_opt "1" starts with every child false.
					if((list_false.get(i) || str_is_opt.equals("0")) && j==0){
						map_child_flag.put(j+"", true);
					}else{
						map_child_flag.put(j+"", false);
					}
					map_child.put("merchandise_price",jb_child.getString("merchandise_price"));
					map_child.put("merchandise_name",jb_child.getString("merchandise_name"));
					map_child.put("merchandise_id",jb_child.getString("merchandise_id"));
					//存放child组并且集合List<Map<String,String>>
					list_child.add(map_child);
				}
				//存放child组中的flag
				list_child_flag.add(map_child_flag);
				//存放child
				map_group.put("child", list_child);
				//存放group、child
				list.add(map_group);
				//expandableListView
				adapter=new MyAdapter();
				expandableListView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast("数据解析失败");
		}
		
	}
    //滚动年月后刷新天数
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Rebuilds the day wheel for the chosen year and month and clamps the day index; for
			// example index 30 (the 31st) with April selected becomes 29, the 30th.
			int n_year = curYear + year.getCurrentItem();
			int n_month = month.getCurrentItem() + 1;
			initDay(n_year, n_month);
			int maxDay = getDay(n_year, n_month);
			if(day.getCurrentItem() >= maxDay){
				day.setCurrentItem(maxDay - 1);
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Routes clicks from the activity views and from the popup's buttons and background, since
		// all of them use this listener.
		switch (v.getId()) {
		case R.id.parent:
			pop.dismiss();
			break;
		case R.id.backimage://返回
			this.finish();
			break;
		case R.id.tv_choice_time://选择时间
			pop.setContentView(root);
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_custplace://客户地点
			Intent intent1 = new Intent(Ddby_Scdd_Activity.this,
					AddressActivity.class);
			intent1.putExtra("middle_choicePlace", "Smby_Detail_Activity");
			startActivityForResult(intent1, 3);
			break;
		case R.id.tv_submit://提交按钮
			// Ignores the tap when Tools.isFastClick_two reports a repeated press, so one tap
			// starts the next screen once.
			if (Tools.isFastClick_two()) {
				return;
			}
			//车辆信息
			String str_carmsg=tv_carmsg.getText().toString();
			if(Tools.isEmpty(str_carmsg)){
				MyToast("请选择车辆");
				return;
			}
			//地址
			String str_add=tv_address.getText().toString();
			if(str_add.equals("请添加地址") || Tools.isEmpty(str_add)){
				MyToast("请添加地址");
				return;
			}
			//姓名电话
			String str_name=tv_cust_msg.getText().toString();
			//时间
			String str_time=tv_choice_time.getText().toString();
			// Rejects the placeholder text and the out-of-range warning, so only a time accepted
			// by the picker passes.
			if(str_time.equals("选择预约时间") || Tools.isEmpty(str_time) || str_time.contains("预约时间为")){
				MyToast("预约时间为30分钟-5天之内");
				return;
			}
			//服务项
			List<Smby_Server> list = new ArrayList<Smby_Server>();
			double double_money=0.00;
			// Builds one Smby_Server per selected group with quantity "1"; double_money is only
			// used to refuse an order whose selected prices sum to zero.
			for(int i=0;i<list_server.size();i++){
				if(list_server.get(i)!=null){
					Smby_Server se = new Smby_Server();
					se.setMerchandise_id(list_server.get(i).get("merchandise_id"));
					se.setPrice(list_server.get(i).get("merchandise_price"));
					se.setQuantity("1");
					se.setService_id(list_server.get(i).get("service_id"));
					double_money+=Double.parseDouble(list_server.get(i).get("merchandise_price"));
					list.add(se);
				}
			}
			if(double_money==0){
				MyToast("请选择服务项");
				return;
			}
			String json_money=""+double_money;
			//跳转
			Intent intent=new Intent(Ddby_Scdd_Activity.this,Ddby_Make_Activity.class);
			//携带汽车的主信息
			intent.putExtra("str_carmsg", str_carmsg);
			//添加地址
			intent.putExtra("str_add", str_add);
			//联系人姓名
			intent.putExtra("str_name", str_name);
			//时间
			intent.putExtra("str_time", str_time);
			//车型id
			intent.putExtra("spec_id", spec_id);
			//车牌号
			intent.putExtra("plate_num", plate_num);
			//服务项和总价
			intent.putExtra("money", "共"+list.size()+"项,需要"+price_server+"元");
			// Hands the raw selection list to the next screen through the application map;
			// onDestroy removes this key again.
			MyApplication.getInstance().getMap().put("list_server",list_server);
			startActivity(intent);
			break;
		case R.id.pick_quxiao:
			pop.dismiss();
			break;
		case R.id.pick_queding:
			//文本窗口
			int yearOption = year.getCurrentItem();
			int monthOption = month.getCurrentItem();
			int dayOption = day.getCurrentItem();
			int hourOption = min.getCurrentItem();
			int minuteOption = sec.getCurrentItem();
			String dateStr = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dateAfter = new Date();
			dateStr = (curYear + yearOption) + "-" + (monthOption + 1) + "-"+ (dayOption + 1) + " ";
			dateStr += (hourOption < 10 ? ("0" + hourOption) : ("" + hourOption)) + ":";
			dateStr += minuteOption < 10 ? ("0" + minuteOption) : ("" + minuteOption);
			//选中时间与现在时间的比较，需在30分钟到5天之内，否则显示提示
			try {
				Date date=sdf.parse(dateStr);
				long l_userTime=date.getTime();
				long l_systime=dateAfter.getTime();
				long l_diff=l_userTime-l_systime;
				// Accepts only times from 30 minutes (1,800,000 ms) to 5 days (432,000,000 ms)
				// after now; anything else puts the warning text in the field, which submit then
				// rejects.
				if(l_diff>=1000*60*30 && l_diff<=1000*60*60*24*5){
					tv_choice_time.setText(dateStr);
				}else{
					tv_choice_time.setText("预约时间为30分钟-5天之内");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("A3-2"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("A3-2"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause中会保存信息
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, such as leaving the picked screen without a result, keeps the current text.
		if (data == null)
			return;
		switch (requestCode) {
		// Joins the vehicle number and series with two spaces, the same separator used for name
		// and phone.
		case 2://从车型过来
			String carNume = data.getStringExtra("carNume");
			String car_serie = data.getStringExtra("car_serie");
			String carInfo = carNume + "  " + car_serie;
			tv_carmsg.setText(carInfo);
			break;
		case 3://暂存--与从客户地点
			tv_address.setText(data.getStringExtra("cust_add"));
			tv_cust_msg.setText(data.getStringExtra("cust_name") + "  "+ data.getStringExtra("cust_phone"));
			break;
		}
	}

	/**
	 * Replaces the day wheel adapter with values 1 to the month's length, so a previously chosen
	 * index may exceed the new range until the caller clamps it.
	 */
	private void initDay(int year, int month) {
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(
				this, 1, getDay(year, month), "%02d");
		numericWheelAdapter3.setLabel("日");
		day.setViewAdapter(numericWheelAdapter3);
	}

	/**
	 * Returns the days in a month, treating every year divisible by 4 as leap; e.g. month 2 of
	 * such a year gives 29, month 2 otherwise 28, months 4, 6, 9 and 11 give 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(list!=null){list.clear();}
		if(list_false!=null){list_false.clear();}
		if(list_child_flag!=null){list_child_flag.clear();}
		if(list_server!=null){list_server.clear();}
		mmap.remove("list_server");
		price_server=0.00;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 
	 * @explain 适配
	 *
	 */
	class MyAdapter extends BaseExpandableListAdapter{

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {//将list的size设为二级item的数量
			return ((ArrayList)list.get(groupPosition).get("child")).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition).get("group");//得到一级项目
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((ArrayList)list.get(groupPosition).get("child")).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {//在改变底层数据的时候，是否能复用View，一个是true，一个是false
			return true;
		}

		/**
		 * Starts map_server from child 0 as the default choice, forces non-optional groups
		 * selected with a hidden checkbox, then overwrites the choice with the last child whose
		 * flag is true. The result, or null when none is flagged or the group is off, is stored in
		 * list_server, and the total is recomputed from all slots.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			Map<String , String> map_server=new ArrayMap<String , String>();
			convertView=LayoutInflater.from(Ddby_Scdd_Activity.this).inflate(R.layout.layout_group_item, null);
			final CheckBox cb_g=(CheckBox)convertView.findViewById(R.id.cb_g);
			TextView tv_item_g=(TextView)convertView.findViewById(R.id.tv_item_g);
			TextView tv_price_g=(TextView)convertView.findViewById(R.id.tv_price_g);
			//数据
			Map<String,String> map_parent=(Map<String,String>)getGroup(groupPosition);
			// Assumes each group has at least one merchandise child, since index 0 is read
			// unconditionally.
			Map<String,String> map_child_default=(Map<String,String>)getChild(groupPosition, 0);
			//服务项id
			String str_service_id=map_parent.get("service_id");
			//服务项name
			String str_service_name=map_parent.get("service_name");
			//是否可选
			final String str_is_opt=map_parent.get("is_opt");
			//是否默认
			String str_is_default=map_parent.get("is_default");
			//填充数据
			tv_item_g.setText(str_service_name);
			map_server.put("service_id",str_service_id);
			map_server.put("service_name",str_service_name);
			map_server.put("merchandise_id",map_child_default.get("merchandise_id"));
			map_server.put("merchandise_price",map_child_default.get("merchandise_price"));
			map_server.put("merchandise_name",map_child_default.get("merchandise_name"));
			/*********** 是否选中?*************/
			if(list_false.size()!=0 && list_false!=null && list_server.size()!=0 && list_server!=null){
				//不可选的服务项始终选中
				if(str_is_opt.equals("0")){
					cb_g.setVisibility(View.INVISIBLE);
					list_false.set(groupPosition,true);
					list_server.set(groupPosition, map_server);
				}
				if(list_false.get(groupPosition)){//组是否选中
					cb_g.setChecked(true);
					list_server.set(groupPosition, map_server);
				}else{
					cb_g.setChecked(false);
					list_server.set(groupPosition, null);
				}
				//判断选中子条目(checkbox的状态)
				if(list_child_flag.size()!=0 && list_child_flag!=null){
					int position=-1;
					Map<String,Boolean> map_child_flag=list_child_flag.get(groupPosition);
					// Keys are "0" to size-1 as written by fetchData; if several are true the
					// highest index wins.
					for(int i=0;i<map_child_flag.size();i++){
						boolean flag_child=map_child_flag.get(i+"");
						if(flag_child){
							position=i;
						}
					}
					if(position !=-1){
						//填充数据
						tv_price_g.setText("¥"+((Map<String,String>)getChild(groupPosition, position)).get("merchandise_price"));
						Map<String,String> map_child=(Map<String,String>)getChild(groupPosition,position);
						map_server.put("merchandise_id",map_child.get("merchandise_id"));
						map_server.put("merchandise_price",map_child.get("merchandise_price"));
						map_server.put("merchandise_name",map_child.get("merchandise_name"));
						list_server.set(groupPosition, map_server);
					}else{
						tv_price_g.setText("未选中服务项");
						//清空服务项
						list_server.set(groupPosition, null);
					}
				}
				//获取增加服务项的总金额
				price_server=0.00;
				for(int i=0;i<list_server.size();i++){
					Map<String,String> map_json=new HashMap<String,String>();
					map_json=list_server.get(i);
					if(map_json!=null){
						price_server+=Double.parseDouble(map_json.get("merchandise_price"));
					}
					tv_afterPrice.setText("¥"+price_server);
				}
				//勾选事件
				cb_g.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Unchecking clears the group flag and every child flag; checking sets the
						// group flag and child "0", and the following redraw of getGroupView turns
						// those flags into the list_server entry and new total.
						Map<String,Boolean> map_flag=list_child_flag.get(groupPosition);
						boolean flag_is_clicked=list_false.get(groupPosition);
						//父item的选中状态
						if(flag_is_clicked){
							//设置不打勾
							cb_g.setChecked(false);
							//list_false中存入false
							list_false.set(groupPosition, false);
							//子所有的item你改变装改成false；
							for(int i=0;i<map_flag.size();i++){
								//修改
								map_flag.remove((i+"").toString());
								map_flag.put(i+"", false);
							}
							adapter.notifyDataSetChanged();
						}else{
							cb_g.setChecked(true);
							list_false.set(groupPosition, true);
							//设置子条目第一条为默认值
							map_flag.put("0", true);//注意子条目中的默认条目
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * Checks the child only when both its own flag and its group flag are true, so children of
		 * an unchecked group appear unchecked even if their flags remain.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			convertView=LayoutInflater.from(Ddby_Scdd_Activity.this).inflate(R.layout.layout_child_item, null);
			TextView tv_price_c=(TextView)convertView.findViewById(R.id.tv_price_c);
			TextView tv_item_c=(TextView)convertView.findViewById(R.id.tv_item_c);
			Map<String,String> map_child=(Map<String,String>)getChild(groupPosition, childPosition);
			tv_item_c.setText(map_child.get("merchandise_name"));
			tv_price_c.setText("¥"+map_child.get("merchandise_price"));
			final CheckBox cb_c=(CheckBox)convertView.findViewById(R.id.cb_c);
			final Map<String, Boolean> map_chile_f=list_child_flag.get(groupPosition);
			//判断子条目是否被选中
			boolean flag_checked= map_chile_f.get(childPosition+"");
			if(flag_checked && list_false.get(groupPosition)){
				cb_c.setChecked(true);
				map_chile_f.put(childPosition+"", true);
			}
			cb_c.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, String> map_break=(Map<String, String>) getGroup(groupPosition);
					String break_is_opt=map_break.get("is_opt");
					// In a non-optional group a child click always selects that child and clears
					// its siblings, so exactly one item stays chosen.
					if(break_is_opt.equals("0")){//不可选
						cb_c.setChecked(true);
						map_chile_f.put(childPosition+"", true);
						//将列item中的checkBox状态改变
						for(int i=0;i<map_chile_f.size();i++){
							if(i!=childPosition){
								map_chile_f.put(i+"", false);
							}
						}
						adapter.notifyDataSetChanged();
					}else{
						// In an optional group clicking a checked child unchecks it and the whole
						// group; clicking an unchecked one makes it the only checked child and
						// checks the group.
						boolean falg=map_chile_f.get(childPosition+"");
						if(falg){
							cb_c.setChecked(false);
							map_chile_f.put(childPosition+"", false);
							//将父的checkbox状态改变 改为false
							list_false.set(groupPosition, false);
							adapter.notifyDataSetChanged();
						}else{
							cb_c.setChecked(true);
							map_chile_f.put(childPosition+"", true);
							//将列item中的checkBox状态改变
							for(int i=0;i<map_chile_f.size();i++){
								if(i!=childPosition){
									map_chile_f.put(i+"", false);
								}
							}
							//父item中的状态改变
							list_false.set(groupPosition, true);
							adapter.notifyDataSetChanged();
						}
					}
					/**********************************************/
					price_server=0.00;
					for(int i=0;i<list_server.size();i++){
						Map<String,String> map_json=new ArrayMap<String , String>();
						map_json=list_server.get(i);
						if(map_json!=null){
							price_server+=Double.parseDouble(map_json.get("merchandise_price"));
						}
						tv_afterPrice.setText("¥"+price_server);
					}
				}
			});
			return convertView;
		}
		
		//该方法决定每个子选项是否可选    
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {    
		    return true;    
		} 
	}
}
