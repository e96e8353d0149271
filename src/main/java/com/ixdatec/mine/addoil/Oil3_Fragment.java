/*
 * Shows a list of oil-card plan prices parsed from a JSON string that another part of the app puts
 * into the shared application map under "oilser". featch starts a Timer whose task reads that
 * value off the main thread and posts it to handleMessage through mHandler. handleMessage stops
 * the timer once the value is not "0", builds OilPrice rows from the "mem_st" array, sizes the
 * ListView to fit them and writes the list and layout params back to the shared map. Tapping a row
 * checks login, membership and the "isOilCard"/"isPage" flags, then opens OilPriceActivity or
 * shows a message dialog. initView must run before featch, because it creates mTimer and mHandler.
 */
package com.ixdatec.mine.addoil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OilPrice;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.OilprAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Oil3_Fragment extends Fragment implements View.OnClickListener, Handler.Callback {
	private long exitTime = 0;
	private int height;
	private ListView price_list;
	private List<OilPrice> list_oil;
	private OilprAdapter adapter;
	/**
	 * True only when the user is logged in and the shared map holds "isvip" equal to "1"; a
	 * logged-in user without it is refused on tap.
	 */
	private boolean ishuiyuan = false;
	private Map<String, Object> map;
	/**
	 * A cancelled Timer cannot be scheduled again, so featch replaces it with a new instance each
	 * time it starts polling.
	 */
	private Timer mTimer;
	private Handler mHandler;
	/**
	 * Last value the timer task read for "oilser"; featch uses it to decide whether polling is
	 * still needed.
	 */
	private String str3 = null;
	private Thread thread;
	private int sum = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_oil3, container, false);
		initView(view);
		featch();
		return view;
	}
	/**
	 * Called from onCreateView and again from onResume right after. The second call cancels the
	 * first timer before creating a new one, so only one poller runs at a time.
	 */
	private void featch() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				//需要在子线程中处理的逻辑
				str3=(String) MyApplication.getInstance().getMap().get("oilser");
				Message msg=new Message();
				msg.what=0;
				msg.obj=str3;
				mHandler.sendMessage(msg);
				sum++;
			}
		};
		// null means nothing has been read yet, and "0" means the data is not ready, so keep
		// polling; any other value means the list is already loaded.
		if(str3==null || str3.equals("0")){
			mTimer.cancel();
			mTimer=new Timer();
			// First read after 500 ms, then one every 1000 ms until handleMessage or onPause
			// cancels the timer.
			mTimer.schedule(task, 500, 1000);
		}else{
			mTimer.cancel();
		}
	}

	private void initView(View view) {
		mTimer=new Timer();
		str3=null;
		map = MyApplication.getInstance().getMap();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		price_list = (ListView) view.findViewById(R.id.price_list);
		list_oil = new ArrayList<>();
		// Created on the main thread, so handleMessage runs on the UI thread and may touch the
		// ListView even though the TimerTask posts from the timer thread.
		mHandler=new Handler(this);
		if (Tools.userIsLogin()) {
			if(MyApplication.getInstance().getMap().containsKey("isvip")){
				if (MyApplication.getInstance().getMap().get("isvip").equals("1")) {
					ishuiyuan = true;
				} else if (MyApplication.getInstance().getMap().get("isvip").equals("0")) {
					ishuiyuan = false;
				}
			}

		}
		adapter = new OilprAdapter(getActivity(), list_oil);
		price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				adapter.updateCheckbox(position);
				Map<String, Object> map = MyApplication.getInstance().getMap();
				// Logged-in non-members are stopped here before any of the oil card checks run.
				if (Tools.userIsLogin() && !ishuiyuan) {
					View view = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
					final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
					TextView ok = (TextView) view.findViewById(R.id.tv);
					TextView text = (TextView) view.findViewById(R.id.text);
					String m = "您无法购买会员套餐";
					text.setText(m);
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					// Both flags must be in the shared map as Boolean values; the casts unbox
					// them. The purchase screen opens only when a card exists and no plan is held
					// yet.
					if ((boolean) map.get("isOilCard") && !(boolean) map.get("isPage")) {
						// The chosen row's id, name and month are left in the shared map before
						// OilPriceActivity starts.
						map.put("oil_id", list_oil.get(position).getOil_id() + "");
						MyApplication.getInstance().getMap().put("opt_name", list_oil.get(position).getOpt_name());
						MyApplication.getInstance().getMap().put("st_month", list_oil.get(position).getSt_month());
						
						Intent intent = new Intent(getActivity(), OilPriceActivity.class);
						startActivity(intent);
					} else if (!(boolean)map.get("isOilCard")) {
						View view = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
						final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
						TextView ok = (TextView) view.findViewById(R.id.tv);
						TextView text = (TextView) view.findViewById(R.id.text);
						String m = "请您先添加油卡";
						text.setText(m);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					} else if ((boolean)map.get("isPage")) {
						View view = getActivity().getLayoutInflater().inflate(R.layout.checkusername, null);
						final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).show();
						TextView ok = (TextView) view.findViewById(R.id.tv);
						TextView text = (TextView) view.findViewById(R.id.text);
						String m = "您已有套餐，无法继续购买";
						text.setText(m);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void resetImg() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String oil_ser =(String)msg.obj;
			// "0" means not ready, so the timer keeps polling. Any other string stops it before
			// parsing, which means a parse failure is not retried.
			if (!oil_ser.equals("0")) {
				mTimer.cancel();
				// Cleared first so that a repeated message does not append duplicate rows.
				list_oil.clear();
				try {
					JSONObject obj = new JSONObject(oil_ser);
					JSONArray arr = obj.getJSONArray("mem_st");
					for (int i = 0; i < arr.length(); i++) {
						OilPrice oil = new OilPrice();
						// Rate to one decimal. For example, st_rate 0.85 gives rint(85.0) = 85.0,
						// divided by 10 gives "8.5".
						oil.setOil_discount(Math.rint(arr.getJSONObject(i).getDouble("st_rate") * 100) / 10 + "");
						oil.setOil_prive(arr.getJSONObject(i).getInt("st_month") + "");
						oil.setOil_id(arr.getJSONObject(i).getInt("oil_opt_id") + "");
						oil.setOpt_name(arr.getJSONObject(i).getString("opt_name"));
						oil.setOil_zhek(arr.getJSONObject(i).getString("st_price"));
						oil.setTaocStr(arr.getJSONObject(i).getString("opt_name"));
						oil.setSt_month(arr.getJSONObject(i).getString("st_month"));
						// font_color is set only when the key is present; a blank value is stored
						// as an empty string.
						if (arr.getJSONObject(i).has("font_color")) {
							String font=arr.getJSONObject(i).getString("font_color");
							if (!Tools.isEmpty(font)) {
								oil.setFont_color(arr.getJSONObject(i).getString("font_color"));
							}else{
								oil.setFont_color("");
							}							
						}
						list_oil.add(oil);
					}
					map.put("list_oil", list_oil);
					MyApplication.getInstance().getMap().put("list_oil", list_oil);
					adapter.notifyDataSetChanged();
					int totalHeight = 0;
					for (int i = 0; i < adapter.getCount(); i++) {
						// adapter.getCount()返回数据项的数目
						View listItem = adapter.getView(i, null, price_list);
						// The row height is estimated rather than measured. For example, a screen
						// height of 1920 gives (int)(192 + 0.5) = 192 per row.
						totalHeight += (int) (height * 0.1f + 0.5f);// 每项高度按屏幕高度的10%估算
					}
					android.view.ViewGroup.LayoutParams params = price_list.getLayoutParams();
					// Rows plus the dividers between them plus 3% of the screen as padding. Three
					// rows on a 1920-pixel screen give 576 + 2 × divider + 58.
					params.height = totalHeight + price_list.getDividerHeight() * (adapter.getCount() - 1) + (int) (height * 0.03f + 0.5f);
					price_list.setLayoutParams(params);
					price_list.setAdapter(adapter);
					map.put("pag3", params);
					MyApplication.getInstance().getMap().put("pag3", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("A5-3"); //统计页面
		MobclickAgent.onResume(getContext());
		// Restarts polling when the data has not arrived yet.
		featch();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("A5-3");
		MobclickAgent.onPause(getContext());
		// Stops polling while the fragment is not visible; onResume starts it again.
		mTimer.cancel();
	}
}
