/*
 * Lets the user add a car or edit an existing one, then saves it with a GET request whose query
 * string is built from URL-encoded fields. onCreate picks edit mode from the launching intent,
 * fills the form and locks the car type. In add mode the car type arrives as an EventModifyBack,
 * and onEventMainThread calls featch, which reads the car from the application map and asks the
 * server for its spec id. That reply goes through mHandler, which sets spec_id or error_msg, and
 * saveCarInfo reads both later. A save request is sent only when the three form fields are filled,
 * the plate matches the pattern and spec_id is non-empty.
 */
package com.ixdatec.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.choosecar.ChooseCarBandActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCarInfoActivity extends BaseActivity {

	@BindView(R.id.vipbackimage)
	ImageView vipbackimage;
	@BindView(R.id.wenzhang)
	TextView wenzhang;
	@BindView(R.id.title)
	RelativeLayout title;
	@BindView(R.id.tv_cartype)
	TextView tvCartype;
	@BindView(R.id.iv_cartype)
	ImageView ivCartype;
	@BindView(R.id.tv_buy_time)
	TextView tvBuyTime;
	@BindView(R.id.iv_buy_time)
	ImageView ivBuyTime;
	@BindView(R.id.et_mileage)
	EditText etMileage;
	@BindView(R.id.btn_save)
	Button btnSave;
	@BindView(R.id.platechos)
	TextView platechos;
	@BindView(R.id.platenum)
	EditText platenum;
	@BindView(R.id.iv_tu)
	ImageView ivTu;
	@BindView(R.id.lin_platechos)
	LinearLayout linPlatechos;
	private Pattern pattern;
	private Matcher matcher;
	private TimePickerView pvTime;
	/**
	 * brand_type, brand and serie_name hold URL-encoded text and are pasted into query strings as
	 * they are; in edit mode brand_type and brand are both taken from getCarNume.
	 */
	private String brand_type = null;
	private String brand = null;//设置品牌名称
	private String serie_name = null;//设置类名称
	/**
	 * spec_id starts empty and comes from the intent in edit mode or from the spec lookup reply;
	 * saveCarInfo sends a request only when it is non-empty.
	 */
	private String spec_id = "";
	private String pate_num;
	private String car_url_img;
	/**
	 * Text shown when a save is tried without a spec_id; it stays empty until a lookup reply fails
	 * or returns no spec.
	 */
	private String error_msg = "";
	/**
	 * Sent as cust_car_id; it stays empty for a new car and holds the existing id in edit mode.
	 */
	private String carId="";
	private String urlSave;
	/**
	 * strProv and adapter are filled once by initData and reused by every province dialog; adapter
	 * positions match strProv indexes because the list is built in the same order.
	 */
	private String[] strProv;
	private SimpleAdapter adapter;
	//是否编辑状态true为编辑 反之
	private boolean isEdit=false;

	/**
	 * The Handler is created with the activity on the main thread, so lookup replies posted by
	 * featch are handled there; only what 1 is acted on.
	 */
	private Handler mHandler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					try {
						// msg.obj is the JSONObject posted by featch and is parsed again from its
						// text. spec_id is cleared first, so after a failed or empty lookup
						// saveCarInfo shows error_msg instead of saving an id from an earlier
						// selection.
						JSONObject json = new JSONObject(msg.obj.toString());
						spec_id = "";
						if (json.getBoolean("success")) {
							JSONArray array = json.getJSONArray("spec_id");
							// Only the first returned spec_id is used; an empty array leaves
							// spec_id empty and records an error for the save step.
							if (array != null && array.length() > 0) {
								spec_id = array.getJSONObject(0).getString("spec_id");
							} else {
								error_msg = "车辆信息不完全";
							}
						} else {
							// On failure the server msg is shown now and also kept for the dialog
							// that saveCarInfo shows on a later save attempt.
							error_msg = json.getString("msg");
							Toast.makeText(ModifyCarInfoActivity.this,error_msg,Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_car_info);
		ButterKnife.bind(this);
		//消息通信
		EventBus.getDefault().registerSticky(this);
		// Because registration is sticky, an EventModifyBack posted before this activity started
		// reaches onEventMainThread at once. A non-empty action extra switches to edit mode, and
		// deSerclass is then read without a null check.
		if (getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("action"))) {
			isEdit = true;
			Serclass serclass = (Serclass) getIntent().getSerializableExtra("deSerclass");
			carId = serclass.getCust_car_id();
			spec_id = serclass.getSpec_id();
			try {
				setPlate(serclass.getPlate_num());
				// The car image goes into the application object, so saveCarInfo reads it the same
				// way in both modes.
				MyApplication.getInstance().setCarImg(serclass.getCar_img()+"");
				brand_type = URLEncoder.encode(serclass.getCarNume(), "UTF-8");
				brand = URLEncoder.encode(serclass.getCarNume(), "UTF-8");
				serie_name = URLEncoder.encode(serclass.getCar_sep(), "UTF-8");
				// Type, year and volume are shown separated by tabs; only the series name is
				// encoded for the request.
				tvCartype.setText(serclass.getCar_sep()+"\t"+serclass.getCarYear()+"\t"+serclass.getCarVolume());
				tvBuyTime.setText(serclass.getBuy_car_date()+"");
				etMileage.setText(serclass.getDriven_distance()+"");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		initData();
		initPickView();
	}



	/**
	 * Splits a stored plate into a province character and a number. It scans for the first
	 * character strictly between U+4E00 and U+9FA5, shows it in platechos and puts everything
	 * after it into platenum. Example: that character followed by A12345 gives the character and
	 * A12345. If no such character is found, s ends as the last character and is still shown, and
	 * platenum is left unchanged.
	 */
	public void setPlate(String platestr){
		if (TextUtils.isEmpty(platestr))return;
		String s="";
		int j=-1;
		for(int i=0;i<=platestr.length()-1;){
			s=platestr.substring(i, i+1);
			if (s.compareTo("\u4e00") > 0 && s.compareTo("\u9fa5") < 0){
				System.out.println("第一个中文的索引位置:"+i+",值是："+s);
				j=i+1;
				break;
			}
			i=i+1;
		}
		if (!TextUtils.isEmpty(s)){
			platechos.setText(s);

		}
		if (j!=-1){
			platenum.setText(""+platestr.substring(j,platestr.length()));
		}
	}

	/**
	 * Builds a date-only picker (year, month, day) that opens on today. Calendar months are
	 * zero-based, so the range runs from February 1 of twenty years back to December 31 of this
	 * year. The chosen date is written to tvBuyTime through getTime. onClick skips the picker
	 * while pvTime is null.
	 */
	public void initPickView() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.set(year - 20, 1, 1);
		endDate.set(year, 11, 31);
		pvTime = new TimePickerBuilder(ModifyCarInfoActivity.this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				tvBuyTime.setText(getTime(date));
			}
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setCancelText("取消")
				.setSubmitText("确定")
				.setContentTextSize(18)
				.setTitleSize(20)
				.setTitleText("Title")
				.setOutSideCancelable(false)
				.isCyclic(false)
				.setTitleColor(Color.WHITE)
				.setSubmitColor(Color.BLUE)
				.setCancelColor(Color.BLUE)
				.setTitleBgColor(Color.WHITE)
				.setBgColor(Color.WHITE)
				.setDate(c)
				.setRangDate(startDate, endDate)
				.setLabel("年", "月", "日", "时", "分", "秒")
				.isCenterLabel(false)
				.isDialog(false)
				.build();
	}


	/**
	 * Formats as yyyy-MM-dd in the default locale and time zone; this text is sent unchanged as
	 * buy_car_date.
	 */
	private String getTime(Date date){
		Log.d("getTime()", "choice date millis: " + date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Turns the carbrands array into one map per entry under the key pro, which the SimpleAdapter
	 * binds to txt_pro in each provichose cell.
	 */
	public void initData(){
		strProv = getResources().getStringArray(R.array.carbrands);
		List<Map<String,String>> listdata = new ArrayList<Map<String, String>>();

		for (int i=0;i<strProv.length;i++){
			ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
			arrayMap.put("pro",strProv[i]);
			listdata.add(arrayMap);
		}
		adapter = new SimpleAdapter(ModifyCarInfoActivity.this, listdata, R.layout.provichose, new String[]{"pro"}, new int[]{R.id.txt_pro});
	}

	@OnClick({R.id.tv_cartype,R.id.iv_cartype, R.id.btn_save, R.id.platechos, R.id.iv_tu,R.id.tv_buy_time,R.id.iv_buy_time,R.id.vipbackimage})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cartype:
			case R.id.iv_cartype:
				// In edit mode the car type is fixed, so ChooseCarBandActivity is not opened.
				if (isEdit){
					Toast.makeText(ModifyCarInfoActivity.this, "车型不能编辑", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(this,ChooseCarBandActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_save:
				String cartype = tvCartype.getText().toString();
				String buytime = tvBuyTime.getText().toString();
				String mileage = etMileage.getText().toString();
				// Checks run in this order and stop at the first empty field; the plate and
				// spec_id are checked later in saveCarInfo.
				if (TextUtils.isEmpty(cartype)) {
					Toast.makeText(ModifyCarInfoActivity.this, "车型不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(buytime)) {
					Toast.makeText(ModifyCarInfoActivity.this, "购买时间不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(mileage)) {
					Toast.makeText(ModifyCarInfoActivity.this, "公里数不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				saveCarInfo(cartype,buytime,mileage);
				break;
			case R.id.platechos:
			case R.id.iv_tu://车牌选择省
				// Each click inflates a new dialog but reuses the one adapter; picking a cell
				// writes that strProv entry to platechos and closes the dialog.
				View view = getLayoutInflater().inflate(R.layout.provichoose, null, false);
				final AlertDialog show = new AlertDialog.Builder(ModifyCarInfoActivity.this).setView(view).show();
				GridView gird_provi = (GridView) view.findViewById(R.id.gird_provi);
				gird_provi.setAdapter(adapter);
				gird_provi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						platechos.setText(strProv[position]);
						show.dismiss();
					}
				});

				break;
			case R.id.iv_buy_time:
			case R.id.tv_buy_time:
				if(pvTime != null){
					pvTime.show();
				}
				break;
			case R.id.vipbackimage:
				this.finish();
				break;
			default:
				break;
		}
	}
	/**
	 * Validates the plate, builds the save URL and sends it with stored cookies. While spec_id is
	 * empty nothing is sent, and error_msg is shown in a dialog instead.
	 */
	public void saveCarInfo(String cartype, String buytime, String mileage) {
		// The plate must be one CJK character, one uppercase letter and exactly five uppercase
		// letters, digits or underscores. So province plus A12345 matches, while A1234 or A123456
		// fails. The number is uppercased before matching, so lowercase input passes.
		pattern = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
		matcher = pattern.matcher(platechos.getText().toString() + platenum.getText().toString().toUpperCase());
		final View view = getLayoutInflater().inflate(R.layout.checkusername, null);
		if (!matcher.matches()) {
			final AlertDialog al1 = new AlertDialog.Builder(ModifyCarInfoActivity.this).setView(view).show();
			TextView tv = (TextView) view.findViewById(R.id.tv);
			TextView text1 = (TextView) view.findViewById(R.id.text);
			text1.setText("车牌号格式错误，请重新输入");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					al1.dismiss();
				}
			});
			return;
		} else {
			try {
				String platenumurlp = platenum.getText().toString().toUpperCase();
				// Only the province character is percent-encoded; the uppercased number is
				// appended as typed.
				pate_num = URLEncoder.encode(platechos.getText().toString(),"UTF-8")+ platenumurlp;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		car_url_img = MyApplication.getInstance().getCarImg();
		try {
			// Concatenating an empty string turns a null image into the text null instead of
			// throwing.
			car_url_img = URLEncoder.encode(car_url_img + "", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// spec_name is brand_type and serie_name joined, both already URL-encoded, and
		// car_img_url is percent-encoded. cust_car_id stays empty when adding a car and holds the
		// existing id when editing.
		urlSave = MyApplication.urlAPI + "api/cust_car_save.json?spec_id=" + spec_id + "&brand_name=" + brand + "&serie_name=" + serie_name + "&spec_name=" + brand_type + serie_name + "&plate_num=" + pate_num + "&car_img_url=" + car_url_img + "&driven_distance=" + mileage + "&buy_car_date=" + buytime + "&cust_car_id=" + carId;
		if (spec_id != null && !spec_id.equals("")) {
			UIHelper.showDialogForLoading(this, "", false);

			// The cookies stored under cookie2 in preferences are converted to a map and sent with
			// the GET request.
			Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

			VolleyHelper.getRequestWithCookie(MyApplication.mQueue,"aa", urlSave,map, new VolleyRequest() {
				@Override
				protected void onMyResponse(String response) {
					// The loading dialog is hidden before the reply is parsed, so it closes on
					// every outcome.
					UIHelper.hideDialogForLoading();
					try {
						JSONObject json = new JSONObject(response);
						// Success closes this screen. A msg of no login opens LoginActivity and
						// leaves this screen open. Any other reply shows the server msg, or a
						// generic failure text when msg is missing.
						if (json.getBoolean("success")) {
							finish();
						}else if ("no login".equals(json.getString("msg"))) {
							Intent intent = new Intent(ModifyCarInfoActivity.this,LoginActivity.class);
							startActivity(intent);
							return;
						} else {
							Toast.makeText(ModifyCarInfoActivity.this, json.optString("msg", "保存失败"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(ModifyCarInfoActivity.this, "保存失败", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				protected void onMyErrorResponse(VolleyError error) {
					// A network error also hides the loading dialog, then shows a
					// server-no-response dialog that its own button closes.
					UIHelper.hideDialogForLoading();
					final View view = getLayoutInflater().inflate(R.layout.checkusername, null);
					final AlertDialog show = new AlertDialog.Builder(ModifyCarInfoActivity.this).setView(view).show();
					TextView tv = (TextView) view.findViewById(R.id.tv);
					TextView text1 = (TextView) view.findViewById(R.id.text);
					text1.setText("服务器无响应");
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							show.dismiss();
						}
					});
				}
			});
		} else {
			// This branch is reached with an empty spec_id, for example before any lookup reply or
			// after one that failed.
			final View messageView = getLayoutInflater().inflate(R.layout.checkusername, null);
			final AlertDialog al1 = new AlertDialog.Builder(ModifyCarInfoActivity.this).setView(messageView).show();
			TextView tv = (TextView) messageView.findViewById(R.id.tv);
			TextView text1 = (TextView) messageView.findViewById(R.id.text);
			text1.setText(error_msg);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					al1.dismiss();
				}
			});
		}
	}

		/**
		 * Reads the Serclass stored under car in the application map, shows its type and queries
		 * cust_car_select for its spec id; the reply is handled by mHandler.
		 */
		private void featch() {
		Serclass serclass = (Serclass) MyApplication.getInstance().getMap().get("car");
		try {
			// 车品牌
			brand_type = URLEncoder.encode(serclass.getBrand_type(), "UTF-8");
			brand = URLEncoder.encode(serclass.getCarNume(), "UTF-8");
			serie_name = URLEncoder.encode(serclass.getCar_serie(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 车型
		String child_name = serclass.getCarVolume();
		String year_name = serclass.getCarYear();
		tvCartype.setText(serclass.getBrand_type()+"\t"+serclass.getCar_serie()+"\t"+year_name+"\t"+child_name);
		String url_mtrz = null;
		try {
			// level1 carries the volume and level2 the year, and each is added only when its count
			// is above zero. For example, child_count 0 and year_count 3 sends only level2. The
			// four branches cover every case, so url_mtrz stays null only if encoding throws.
			if (serclass.getChild_count()>0&&serclass.getYear_count()>0){
				url_mtrz = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name+"&level1="+URLEncoder.encode(child_name,"utf-8")+"&level2="+URLEncoder.encode(year_name,"utf-8");
			}else if (serclass.getChild_count()<=0&&serclass.getYear_count()>0){
				url_mtrz = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name+"&level2="+URLEncoder.encode(year_name,"utf-8");
			}else if (serclass.getChild_count()>0&&serclass.getYear_count()<=0){
				url_mtrz = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name+"&level1="+URLEncoder.encode(child_name,"utf-8");
			}else if (serclass.getChild_count()<=0&&serclass.getYear_count()<=0){
				url_mtrz = MyApplication.urlAPI+"api/cust_car_select.json?brand_type="+brand_type+"&brand_name="+brand+"&serie_name="+serie_name;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		VolleyRequestUtil.RequestGet(ModifyCarInfoActivity.this, url_mtrz,"bbb", new VolleyListenerInterface(
				ModifyCarInfoActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result)  {
				// Success and failure both post what 1 with the parsed JSON, and mHandler tells
				// them apart by success. A reply that is not JSON posts nothing and leaves spec_id
				// as it was.
				try {
					JSONObject json = new JSONObject(result);
					if (json.getBoolean("success")) {
						Message m = new Message();
						m.what = 1;
						m.obj = json;
						mHandler.sendMessage(m);
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(1, json));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError arg0) {
				// A failed lookup only shows this dialog; spec_id and error_msg are left
				// unchanged.
				final View view = getLayoutInflater().inflate(R.layout.checkusername, null);
				final AlertDialog show = new AlertDialog.Builder(ModifyCarInfoActivity.this).setView(view).show();
				TextView tv = (TextView) view.findViewById(R.id.tv);
				TextView text1 = (TextView) view.findViewById(R.id.text);
				text1.setText("服务器无响应");
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						show.dismiss();
					}
				});
			}
		});

	}

	/**
	 * Runs on the main thread for each EventModifyBack, including a sticky one delivered at
	 * registration, and starts a new spec lookup.
	 */
	public void onEventMainThread(EventModifyBack event){
		if(event!=null){
			//根据返回的车辆信息查询车辆规格
			featch();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops events from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
