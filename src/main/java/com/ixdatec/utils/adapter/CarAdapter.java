/*
 * Backs a list of the user's cars, where each row shows one car and offers set-as-default, edit
 * and delete actions that call the server with the cookie stored in preferences. getView binds
 * rows through a ViewHolder and attaches click listeners that capture the row position. Delete
 * goes through fatechDate_1 and set-default goes through fatechDate; a successful default request
 * continues into feat, which reloads the whole car list. Depending on middle_choice_car, feat then
 * hands the chosen car back to the calling screen as an activity result, or opens another screen,
 * before refilling serlist in place. isSelected is a static per-row flag list, kept parallel to
 * serlist by index and shared by every instance.
 */
package com.ixdatec.utils.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.ddby.Ddby_Scdd2_Activity;
import com.ixdatec.mine.ModifyCarInfoActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.insurance.MyLoveCarActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarAdapter extends BaseAdapter {
	/**
	 * Rows shown by the adapter. feat and fatechDate_1 change this same list object in place, so a
	 * list handed in by the caller changes along with it.
	 */
	private List<Serclass> serlist;
	/**
	 * Holds the row most recently bound in getView and is reassigned on every call, so code
	 * outside getView cannot rely on it pointing at any particular row.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * When true, getView shows each row's edit area. setShow does not redraw, so visible rows only
	 * change once notifyDataSetChanged runs.
	 */
	private boolean isShow = false;
	private GoBack mGoBack;
	private int flag = 0;
	/**
	 * Static, so one list serves every CarAdapter, and each constructor call replaces it. Index i
	 * mirrors whether serlist item i is the default car.
	 */
	private static List<Boolean> isSelected;
	/**
	 * Names the screen that opened the list. feat compares it against fixed strings to decide
	 * which result to return and which screen to finish or open.
	 */
	private String middle_choice_car;
	
	public CarAdapter(List<Serclass> serlist,Context context, String middle_choice_car) {
		super();
		this.serlist = serlist;
		this.context = context;
		this.middle_choice_car=middle_choice_car;
		// Must exist before initData, which appends one flag per car.
		isSelected = new ArrayList<>();
		initData();
	}

	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public void setmGoBack(GoBack mGoBack) {
		this.mGoBack = mGoBack;
	}
	public static List<Boolean> getIsSelected() {
		return isSelected;
	}
	public static void setIsSelected(List<Boolean> isSelected) {
		CarAdapter.isSelected = isSelected;

	}
	public interface GoBack {
		public void goBack();
	}
	/**
	 * Makes i1 the only true flag: for three cars and i1 = 2, the flags become false, false, true.
	 * It writes one entry per serlist item, so isSelected must already be at least that long or
	 * set throws.
	 */
	public void updateCheckbox(int i1) {
		for (int i = 0; i < serlist.size(); i++) {
			if (i == i1) {
				getIsSelected().set(i,true);
			} else {
				getIsSelected().set(i,false);
			}
		}
	}
	// 初始化数据
		private void initData() {
			// Appends false for each car, then flips it to true when the car's isDefault is "1".
			// For defaults "0", "1", "0" the flags end as false, true, false. getIsDefault must be
			// non-null for every car.
			for (int i = 0; i < serlist.size(); i++) {
				getIsSelected().add(false);
				if(serlist.get(i).getIsDefault().equals("1")){
					getIsSelected().set(i,true);
				}
			}
		}

	/**
	 * Replaces the reference and redraws. Passing the same list object, as the network callbacks
	 * do, just triggers a redraw.
	 */
	public void updateListView(List<Serclass> serlist) {
		this.serlist = serlist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return serlist.size();
	}

	@Override
	public Object getItem(int position) {
		return serlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so they shift when a car is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A null view means no recycled row is available, so the layout is inflated and its child
		// views are looked up once and cached as a ViewHolder tag. Recycled rows read the holder
		// back instead.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_my_car,
					null);
			holder.carbiao = (ImageView) view.findViewById(R.id.carbiao);
			holder.carname = (TextView) view.findViewById(R.id.carname);
			holder.carnum = (TextView) view.findViewById(R.id.carnum);
			holder.yearctxt = (TextView) view.findViewById(R.id.yearctxt);
			holder.choscar = (CheckBox) view.findViewById(R.id.choscar);
			holder.shanchu = (LinearLayout) view.findViewById(R.id.shanchu1);
			holder.la_car = (LinearLayout) view.findViewById(R.id.la_car);
			holder.tv_moren = (TextView) view.findViewById(R.id.tv_moren);
			holder.ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
			holder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
			holder.lin_default = (LinearLayout) view.findViewById(R.id.lin_default);
			holder.line1 = (TextView) view.findViewById(R.id.line1);
			holder.tv_platenum = (TextView) view.findViewById(R.id.tv_platenum);
			holder.tv_milleage= (TextView) view.findViewById(R.id.tv_milleage);
			holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			holder.iv_defualt = (ImageView) view.findViewById(R.id.iv_defualt);
			holder.iv_isdefualt = (ImageView) view.findViewById(R.id.iv_isdefualt);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Every shown field is rewritten on each bind, because recycled rows still hold the
		// previous car's values.
		ImageLoaderUtils.setImageRequest(context, serlist.get(position)
				.getCar_img(), holder.carbiao);
		holder.carname.setText(serlist.get(position).getCarNume());
		holder.carnum.setText(serlist.get(position).getCar_sep());
		holder.yearctxt.setText(serlist.get(position).getCar_serie());
		// String concatenation turns whatever the getter returns into text, so a null plate shows
		// as "null".
		holder.tv_platenum.setText(""+serlist.get(position).getPlate_num());
		// A unit suffix is appended, so "12000" displays as "12000km". feat stores "0" when the
		// distance key is missing.
		holder.tv_milleage.setText(serlist.get(position).getDriven_distance()+"km");

		holder.ll_edit.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Only "0" gets the not-default look with the grey "set as default" label. Any other
		// value, including "1", shows the default marker, the blue "default car" label and the
		// other heart icon.
		if (serlist.get(position).getIsDefault().equals("0")) {
			holder.choscar.setBackgroundResource(R.drawable.icon_sheweimoren);
			holder.tv_moren.setText("设为默认");
			holder.iv_isdefualt.setVisibility(View.GONE);
			holder.iv_defualt.setBackgroundResource(R.drawable.ic_love_default);
			holder.tv_moren.setTextColor(Color.parseColor("#888888"));
		} else {
			holder.iv_isdefualt.setVisibility(View.VISIBLE);
			holder.choscar.setBackgroundResource(R.drawable.icon_moren);
			holder.tv_moren.setText("默认汽车");
			holder.iv_defualt.setBackgroundResource(R.drawable.ic_love_undefault);
			holder.tv_moren.setTextColor(Color.parseColor("#70bfff"));
		}

		// Listeners are reattached on every bind so each one captures the current position.
		// Tapping the icon asks the server to make this car the default; fatechDate and feat then
		// reload the list and possibly return the car.
		holder.iv_defualt
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = "https://api.carservice.example//api/get_default_car.json?cust_car_id="
								+ serlist.get(position).getCarSer_id();
						fatechDate(url,position);
					}
				});

		holder.ll_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores a tap on a row left over after the list was emptied.
				if(serlist.size()==0){
					return;
				}
				Intent intent = new Intent(context, ModifyCarInfoActivity.class);
				Serclass deSerclass = serlist.get(position);
				// Without a car, the edit screen still opens, carrying only the "modify" action
				// extra.
				if (deSerclass != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("deSerclass", deSerclass);
					intent.putExtras(bundle);
				}
				// The start call that follows casts context to MycarActivity, so the edit tap
				// throws ClassCastException under any other host.
				intent.putExtra("action","modify");
				((MycarActivity) context).startActivity(intent);
			}
		});

		// The delete icon and the shanchu1 layout send the same delete request, so either control
		// removes the car.
		holder.iv_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = "https://api.carservice.example//api/get_default_deletecar.json?cust_car_id="
								+ serlist.get(position).getCarSer_id();
						fatechDate_1(url, position);
					}
				});

		holder.shanchu
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = "https://api.carservice.example//api/get_default_deletecar.json?cust_car_id="
								+ serlist.get(position).getCarSer_id();
						fatechDate_1(url, position);
					}
				});

		// Tapping the car body behaves exactly like the default icon and makes this car the
		// default.
		holder.la_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "https://api.carservice.example//api/get_default_car.json?cust_car_id="
						+ serlist.get(position).getCarSer_id();
				fatechDate(url,position);
			}
		});
		return view;
	}
	/**
	 * Sends the delete request and updates local state only when the response's success field is
	 * "true". Network errors and unparseable responses are ignored, so the list stays as it was.
	 */
	private void fatechDate_1(String url, final int position) {
		// Cookies come from the cookie2 preference, a JSON text converted to a map, with "{}" used
		// when nothing is stored; fatechDate and feat read them the same way.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", "{}"));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa", url,
				map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							String success = jsonObject.getString("success");
							if (success.equals("true")) {
								// The flag is removed first so that isSelected and serlist stay
								// index-aligned once the car is dropped.
								getIsSelected().remove(position);

								if (serlist.size() != 0) {
									// Default status is read before removal. Example: with three
									// cars, deleting index 1 when it is the default leaves two
									// cars; flag 0 is set and the new first car is sent as the
									// default, which through fatechDate and feat reloads the list.
									if (serlist.get(position).getIsDefault().equals("1")) {
										serlist.remove(position);
										if (serlist.size() != 0) {
											getIsSelected().set(0, true);
											String url = "https://api.carservice.example//api/get_default_car.json?cust_car_id="
													+ serlist.get(0).getCarSer_id();
											fatechDate(url,0);
										}
									} else {
										// Removing a non-default car needs no server follow-up;
										// the local list is simply shortened.
										serlist.remove(position);
                                   }
									updateListView(serlist);
								}
								// The toast appears on every successful response, even when the
								// local list was already empty.
								MyToast.replaceToast(context,"删除成功",Toast.LENGTH_SHORT).show();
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
	/**
	 * Sets the default car on the server. On success, feat reloads the list and handles the
	 * selection for position; a failed or non-"true" response leaves everything unchanged.
	 */
	private void fatechDate(String url, int position ) {
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", "{}"));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa", url,
				map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							String success = jsonObject.getString("success");
							if (success.equals("true")) {
								feat(position);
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
	/**
	 * Fetches the full car list and rebuilds Serclass objects from the custcar array. It then
	 * returns or forwards the car at position according to middle_choice_car, and finally refills
	 * serlist in place.
	 */
	private void feat(int position) {
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", "{}"));
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aaaa",
				"https://api.carservice.example//api/get_car_list.json", map, new VolleyRequest() {
					@Override
					protected void onMyResponse(String s) {
						// Kept separate so serlist still holds the old cars while the car at
						// position is read below.
						List<Serclass> mlist = new ArrayList<Serclass>();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(s);
							String success = jsonObject.getString("success");
							if (success.equals("true")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("custcar");
								for (int i = 0; i < jsonArray.length(); i++) {
									try {
										Serclass serclass = new Serclass();
										JSONObject jsonObject2 = jsonArray.getJSONObject(i);
										// Image paths without "http" are treated as relative and
										// prefixed with the service host.
										if (jsonObject2.getString("car_img_url").contains("http")) {
											serclass.setCar_img(jsonObject2.getString("car_img_url"));
										} else {
											serclass.setCar_img("http://api.carservice.example/"+ jsonObject2.getString("car_img_url"));
										}
										serclass.setCarNume(jsonObject2
												.getString("brand_name"));
										// The series text joins level2 and level1 with a space, so
										// "A" and "B" give "A B". Each level is also kept in its
										// own field for the result intents.
										serclass.setCar_serie(jsonObject2.getString("level2")+" "+
												jsonObject2.getString("level1"));
										serclass.setCarYear(jsonObject2
												.getString("level2"));
										serclass.setCarVolume(jsonObject2
												.getString("level1"));
										serclass.setIsDefault(jsonObject2
												.getString("is_default"));
										// Each default entry moves the single true flag to index
										// i, so if several entries are default, the last one wins.
										if (jsonObject2.getString("is_default").equals("1")) {
											updateCheckbox(i);
										}
										// cust_car_id is stored twice: as CarSer_id, which the
										// request URLs use, and as Cust_car_id.
										serclass.setCarSer_id(jsonObject2
												.getString("cust_car_id"));
										serclass.setCust_car_id(jsonObject2.getString("cust_car_id"));
										serclass.setCarNum(jsonObject2
												.getString("plate_num"));
										serclass.setSpec_id(jsonObject2
												.getString("spec_id"));
										serclass.setCar_sep(jsonObject2
												.getString("serie_name"));
										serclass.setPlate_num(jsonObject2.getString("plate_num"));
										// Optional keys fall back to "0", or to an empty date, so
										// these four fields are always set.
										if(jsonObject2.has("guidePrice")){
											serclass.setGuidePrice(jsonObject2.getString("guidePrice"));
										}else{
											serclass.setGuidePrice("0");
										}
										if(jsonObject2.has("preferentialPrice")){
											serclass.setPreferentialPrice(jsonObject2.getString("preferentialPrice"));
										}else{
											serclass.setPreferentialPrice("0");
										}
										if(jsonObject2.has("buy_car_date")){
											serclass.setBuy_car_date(jsonObject2.getString("buy_car_date"));
										}else{
											serclass.setBuy_car_date("");
										}
										if(jsonObject2.has("driven_distance")){
											serclass.setDriven_distance(jsonObject2.getString("driven_distance"));
										}else{
											serclass.setDriven_distance("0");
										}

										// Reached only when every required key parsed. Any failure
										// in this entry lands in the empty catch, and the car is
										// silently left out.
										mlist.add(serclass);
									} catch (Exception e1) {
									}
								}

								// 根据来源页面返回所选车辆
								if(Tools.isEmpty(middle_choice_car)){
								}else{
									// An empty source name returns nothing and leaves the screen
									// open. Otherwise the car at position in the pre-refresh list
									// is packed into a result and the activity finishes;
									// Smby_Detail_Activity and Home_Fragment get result code 101.
									if(middle_choice_car.equals("Smby_Detail_Activity")){
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(101, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("zijiayou_kaiche")){
										// This source receives only the brand name and plate
										// number, under its own keys carNume and car_num, with
										// result code 102.
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("carNume", gengxinselecar.getCarNume());
										intent.putExtra("car_num", gengxinselecar.getCarNum());
										((Activity)context).setResult(102, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("Home_Fragment")){
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(101, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("Smby_Server_Activity")){
										// Sends the same seven extras as the 101 branches, but
										// with result code 103.
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(103, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("Ddby_Server_Activity")){
										// Ddby_Server_Activity, ServiceActivity, BanpenChoose,
										// Homeoptim and Ddby_Scdd2 all get the seven extras with
										// result code 104.
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(104, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("ServiceActivity")){
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(104, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("BanpenChoose")){
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(104, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("Homeoptim")){
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(104, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("Ddby_Scdd2")){
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(104, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("home_mycar")){
										// home_mycar also receives the image URL and uses result
										// code 2.
										Intent intent =new Intent();
										Serclass gengxinselecar=serlist.get(position);
										intent.putExtra("car_img", gengxinselecar.getCar_img());
										intent.putExtra("plate_num", gengxinselecar.getCarNum());
										intent.putExtra("spec_id", gengxinselecar.getSpec_id());
										intent.putExtra("cust_car_id", gengxinselecar.getCarSer_id());
										intent.putExtra("brand_name", gengxinselecar.getCarNume());
										intent.putExtra("serie_name", gengxinselecar.getCar_sep());
										intent.putExtra("level1", gengxinselecar.getCarVolume());
										intent.putExtra("level2", gengxinselecar.getCarYear());
										((Activity)context).setResult(2, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("Banpen")){
										// Banpen gets code 104 with no car data, only the signal
										// that a default was set.
										Intent intent =new Intent();
										((Activity)context).setResult(104, intent); //用来返回选定的值
										((Activity)context).finish();
									}
									else if(middle_choice_car.equals("vip")){
										// vip receives the whole Serclass as a Serializable plus
										// its car type, with result code 1.
										Serclass gengxinselecar=serlist.get(position);
										Intent intent =new Intent();
										Bundle bundle = new Bundle();
										bundle.putSerializable("serclass", gengxinselecar);
										bundle.putString("car_type",gengxinselecar.getCar_type());
										intent.putExtras(bundle);
										((Activity)context).setResult(1, intent); //用来返回选定的值
										((Activity)context).finish();
									}else if(middle_choice_car.equals("youhuiquan")){
										Serclass serclass = serlist.get(position);
										// youhuiquan opens the order screen directly instead of
										// returning a result. Here serie_name carries the brand
										// name and spec_name carries the series name.
										Intent intent = new Intent(context, Ddby_Scdd2_Activity.class);
										intent.putExtra("plate_num", serclass.getCarNum());
										intent.putExtra("spec_id", serclass.getSpec_id());
										intent.putExtra("cust_car_id", serclass.getCarSer_id());
										intent.putExtra("serie_name", serclass.getCarNume());
										intent.putExtra("spec_name", serclass.getCar_sep());
										intent.putExtra("level1", serclass.getCarVolume());
										intent.putExtra("level2", serclass.getCarYear());
										((Activity)context).startActivity(intent);
										((Activity)context).finish();
									}else if(middle_choice_car.equals("MyLoveCarActivity")){
										// MyLoveCarActivity is opened fresh rather than given a
										// result. Any source not listed simply finishes.
										Intent intent = new Intent(context, MyLoveCarActivity.class);
										((Activity)context).startActivity(intent);
										((Activity)context).finish();
									}
									else{
										((Activity)context).finish();
									}
								}
								// Runs even after a finish call, since finish only schedules the
								// close. Clearing and refilling keeps the same list object that
								// the caller holds.
								serlist.clear();
								serlist.addAll(mlist);
								updateListView(serlist);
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

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView carbiao,iv_isdefualt, iv_defualt, iv_delete;
		private TextView line1, carname, carnum,tv_platenum,tv_milleage, yearctxt, tv_moren,tv_edit;
		private CheckBox choscar;
		private LinearLayout shanchu, la_car,ll_edit, lin_default;
	}
}
