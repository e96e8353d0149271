/*
 * Shows the user's cars in a list and reloads them from the server each time the screen starts. On
 * a back press it returns the default car to whichever screen opened it. onStart calls fatechDate,
 * which sends a cookie-carrying GET. Its callback parses each "custcar" entry into a Serclass and
 * posts the list through handler to handleMessage, which moves the default car to the front and
 * installs a new CarAdapter. The extras middle_choice_car, isShow and vipYear are read once in
 * onCreate. middle_choice_car decides the adapter mode and the result code and extras sent on
 * back.
 */
package com.ixdatec.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.protect.ProtectPlanActivity;
import com.ixdatec.mine.insurance.MyLoveCarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.CarAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MycarActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	private ImageView backimage;
	private ListView list_car;
	private LinearLayout la_addcar;
	private CarAdapter adapter;
	/**
	 * Replaced by the list from each handled load. onClick checks only whether it is null or
	 * empty.
	 */
	private List<Serclass> serlist = new ArrayList<Serclass>();
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * list_car.
	 */
	Handler handler = new Handler(this);
	/**
	 * Names the screen that opened this one. Empty means no caller waits for a car, so back just
	 * finishes.
	 */
	private String middle_choice_car = "";
	/**
	 * Appended to the request tag so that each load gets its own tag, for example "aaaa1" and then
	 * "aaaa2".
	 */
	private int requestCount = 0;
	/** 由我的爱车跳入时车的状态，是否可以编辑和删除 */
	private boolean isShow = false;
	private String vipYear = "3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar);

		if (getIntent().getStringExtra("middle_choice_car") != null) {
			middle_choice_car = getIntent().getStringExtra("middle_choice_car");
		}

		if (getIntent() != null) {
			isShow = getIntent().getBooleanExtra("isShow", false);
		}
		if (getIntent() != null && getIntent().getStringExtra("vipYear") != null) {
			vipYear = getIntent().getStringExtra("vipYear");
		}

		initView();
		chooseItem();
	}

	private void chooseItem() {
	}

	private void fatechDate() {
		requestCount++;
		// Each load fills and sends a list of its own, so the list handed to CarAdapter on the
		// previous load is never emptied and overlapping loads do not add to the same list.
		final List<Serclass> cars = new ArrayList<Serclass>();
		// The cookie is stored as a serialized string under "cookie2", with "{}" when absent. It
		// is turned into a map that goes with the request.
		String cookie = MyApplication.preferences.getString("cookie2", "{}");
		Map<String, String> map = SerialUtils.toMap(cookie);
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa" + requestCount,
				"https://api.carservice.example//api/get_car_list.json",
				map, new VolleyRequest() {

					@Override
					protected void onMyResponse(String jsonstring) {
						try {
							JSONObject json;
							JSONArray jsonarry;
							json = new JSONObject(jsonstring);
							// A car list is posted only when "success" is exactly the string
							// "true". Any other value leaves the list showing what it had.
							if (json.getString("success").equals("true")) {

								jsonarry = json.getJSONArray("custcar");
								for (int i = 0; i < jsonarry.length(); i++) {

									// An entry missing a required key makes getString throw and is
									// skipped alone. For example, if the third of five entries
									// lacks plate_num, four cars are shown.
									try {
										Serclass ser = new Serclass();
										JSONObject myjson = jsonarry.getJSONObject(i);
										// A URL already containing "http" is kept as is. A
										// relative path such as "img/a.png" is prefixed with the
										// API host.
										if (myjson.getString("car_img_url").contains("http")) {
											ser.setCar_img(myjson.getString("car_img_url"));
										} else {
											ser.setCar_img("http://api.carservice.example/" + myjson.getString("car_img_url"));
										}
										// Optional keys fall back to defaults: "" for text, and
										// "0" for the prices and the driven distance.
										if (myjson.has("atc_price")) {
											ser.setAtc_price(myjson.getString("atc_price"));
										}else {
											ser.setAtc_price("");
										}
										if (myjson.has("car_type")) {
											ser.setCar_type(myjson.getString("car_type"));
										} else {
											ser.setCar_type("");
										}
										ser.setCarNume(myjson.getString("brand_name"));
										ser.setCarYear(myjson.getString("level2"));
										ser.setCarVolume(myjson.getString("level1"));
										// The series label joins level2 and level1 with a space,
										// so "A" and "B" give "A B".
										ser.setCar_serie(myjson.getString("level2") + " " + myjson.getString("level1"));
										ser.setIsDefault(myjson.getString("is_default"));
										// cust_car_id and plate_num are each stored under two
										// setters, so readers using either getter get the same
										// value.
										ser.setCarSer_id(myjson.getString("cust_car_id"));
										ser.setCust_car_id(myjson.getString("cust_car_id"));
										ser.setCarNum(myjson.getString("plate_num"));
										ser.setPlate_num(myjson.getString("plate_num"));
										ser.setSpec_id(myjson.getString("spec_id"));
										ser.setCar_sep(myjson.getString("serie_name"));
										if (myjson.has("guidePrice")) {
											ser.setGuidePrice(myjson.getString("guidePrice"));
										} else {
											ser.setGuidePrice("0");
										}

										if (myjson.has("preferentialPrice")) {
											ser.setPreferentialPrice(myjson.getString("preferentialPrice"));
										} else {
											ser.setPreferentialPrice("0");
										}

										if (myjson.has("buy_car_date")) {
											ser.setBuy_car_date(myjson.getString("buy_car_date"));
										} else {
											ser.setBuy_car_date("");
										}
										if (myjson.has("driven_distance")) {
											ser.setDriven_distance(myjson.getString("driven_distance"));
										} else {
											ser.setDriven_distance("0");
										}
										cars.add(ser);
									} catch (Exception e) {
									}
								}
								// The message is sent even when no car was parsed, so a car that
								// is gone since an earlier load is not left in the adapter.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = cars;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							// A body that is not JSON, or that lacks "success" or "custcar", posts
							// nothing and is only logged.
							e.printStackTrace();
						}
					}

					// A network error is ignored, and the list keeps its previous contents.
					@Override
					protected void onMyErrorResponse(VolleyError volleyError) {
					}
				});

	}

	private void initView() {
		list_car = (ListView) findViewById(R.id.list_car);
		backimage = (ImageView) findViewById(R.id.backimage);
		la_addcar = (LinearLayout) findViewById(R.id.la_addcar);
		backimage.setOnClickListener(this);
		la_addcar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			if (Tools.isEmpty(middle_choice_car)) {
				finish();
			} else {
				// When the caller set the flag extra, back finishes only if that flag is empty,
				// and no result is returned.
				if (getIntent().hasExtra("middle_choice_car_flag")) {
					if (Tools.isEmpty(getIntent().getStringExtra("middle_choice_car_flag"))) {
						finish();
					}
				} else {
					// If no list with at least one car has been loaded, back returns result code
					// 111 with no data.
					if (serlist != null && serlist.size() != 0 && list_car.getAdapter().getCount() != 0) {
						// n is the index of the first car whose is_default is "1". handleMessage
						// has already moved that car to index 0. If no car is marked, n stays -1
						// and none of the branches below runs.
						int n = -1;
						int count = list_car.getAdapter().getCount();
						for (int i = 0; i < count; i++) {
							Serclass item = (Serclass) list_car.getAdapter().getItem(i);
							if (item.getIsDefault().equals("1")) {
								n = i;
								break;
							}
						}
						if (n != -1) {
							// 按跳入来源把默认车辆回传给上一个界面
							Serclass item = (Serclass) list_car.getAdapter().getItem(n);
							// Each caller reads its own result code. Code 101 goes to
							// Smby_Detail_Activity and Home_Fragment, 102 to zijiayou_kaiche, 103
							// to Smby_Server_Activity, 2 to home_mycar, and 104 to the remaining
							// callers that get a result.
							if (middle_choice_car.equals("Smby_Detail_Activity")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(101, it);
								finish();
							} else if (middle_choice_car.equals("zijiayou_kaiche")) {
								Intent intent = new Intent();
								// This caller reads different keys, carNume and car_num, and gets
								// no ids.
								intent.putExtra("carNume", item.getCarNume());
								intent.putExtra("car_num", item.getCarNum());
								setResult(102, intent);
								finish();
							} else if (middle_choice_car.equals("Home_Fragment")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(101, it);
								finish();
							} else if (middle_choice_car.equals("BanpenChoose")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(104, it);
								finish();
							} else if (middle_choice_car.equals("Smby_Server_Activity")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(103, it);
								finish();
							} else if (middle_choice_car.equals("Ddby_Server_Activity")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(104, it);
								finish();
							} else if (middle_choice_car.equals("ServiceActivity")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(104, it);
								finish();
							} else if (middle_choice_car.equals("Homeoptim")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(104, it);
								finish();
							} else if (middle_choice_car.equals("Ddby_Scdd2")) {
								Intent it = new Intent();
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(104, it);
								finish();
							} else if (middle_choice_car.equals("home_mycar")) {
								// Only this caller also gets the car image URL.
								Intent it = new Intent();
								it.putExtra("car_img", item.getCar_img());
								it.putExtra("plate_num", item.getCarNum());
								it.putExtra("spec_id", item.getSpec_id());
								it.putExtra("cust_car_id", item.getCarSer_id());
								it.putExtra("brand_name", item.getCarNume());
								it.putExtra("serie_name", item.getCar_sep());
								it.putExtra("level1", item.getCarVolume());
								it.putExtra("level2", item.getCarYear());
								setResult(2, it);
								finish();
							} else if (middle_choice_car.equals("Banpen")) {
								// Only the result code 104 matters here, since the intent carries
								// no car data.
								Intent it = new Intent();
								setResult(104, it);
								finish();
							} else if (middle_choice_car.equals("vip")) {
								finish();
							} else if (middle_choice_car.equals("4sby")) {
								startActivity(new Intent(this, ProtectPlanActivity.class));
								finish();
							} else if (middle_choice_car.equals("MyLoveCarActivity")) {
								startActivity(new Intent(this, MyLoveCarActivity.class));
								finish();
							} else {
								finish();
							}
						}
					} else {
						setResult(111);
						finish();
					}
				}
			}
			break;
		case R.id.la_addcar:
			// Adding a car needs a signed-in user, so a guest is sent to login instead.
			if (!Tools.userIsLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, ModifyCarInfoActivity.class));
			}
			break;
		}

	}

	/**
	 * Runs on handler's thread. Only what == 1, whose obj is the parsed car list, is acted on.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			final List<Serclass> list = (List<Serclass>) msg.obj;
			serlist = list;
			// Scanning from the end, the first car marked "1" swaps places with index 0. For
			// example, [A, B, C] with C as default becomes [C, B, A]. A list of one or zero cars
			// is left as is.
			if (list.size() > 1) {
				for (int a = list.size() - 1; a >= 0; a--) {
					Serclass item = list.get(a);
					if (item.getIsDefault().equals("1")) {
						list.set(a, list.get(0));
						list.set(0, item);
						break;
					}
				}
			}
			// A fresh adapter is built for every load, taking the caller name and the isShow flag
			// read in onCreate.
			adapter = new CarAdapter(list, this, middle_choice_car);
			adapter.setShow(isShow);
			list_car.setAdapter(adapter);
			adapter.updateListView(list);
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;

	}

	/**
	 * Sends a GET to url with the same cookie map under the fixed tag "aaaa". A successful reply
	 * is only parsed and checked.
	 */
	private void fatechDate_1(String url) {
		String cookie = MyApplication.preferences.getString("cookie2", "{}");
		Map<String, String> map = SerialUtils.toMap(cookie);
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa", url, map, new VolleyRequest() {

			@Override
			protected void onMyResponse(String jsonstring) {
				try {
					JSONObject json;
					json = new JSONObject(jsonstring);
					if (json.getString("success").equals("true")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError volleyError) {
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloading here, rather than in onCreate, means cars added or edited on another screen
		// appear when this one becomes visible again.
		fatechDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name "D7" must match the one given to onPageEnd in onPause so the analytics
		// pair the two calls.
		MobclickAgent.onPageStart("D7");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("D7");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
