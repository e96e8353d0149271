/*
 * Shows the choices for the car stored under "car" in the application map and returns the user's
 * pick. fatechDate URL-encodes that car's brand, series and brand type, adds the volume when its
 * child count is positive, and queues a GET on the shared Volley queue. A successful reply reaches
 * handleMessage as message 1, which appends each level2 value to yearchos, the list the adapter
 * shows. Tapping a row writes the value to the Serclass and the application, then posts
 * EventModifyBack. The same event is received by this activity's sticky EventBus subscription,
 * which finishes it.
 */
package com.ixdatec.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.EventModifyBack;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.adapter.CaryearAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProyearActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	private ListView yearchoose;
	private ImageView backimage;
	private String[] yearchose;
	private List<String> yearchos;
	private CaryearAdapter adapter;
	private TextView car_name,oil_txt;
	
	private Serclass ser1;
	private CircleImageView car_mg;
	private String url = null;
	private Handler mhandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.produce_year);
		// Built with this activity as its Callback on the main thread, so Volley results sent here
		// are handled in handleMessage on the UI thread.
		mhandler = new Handler(this);
        
		 // Paired with the unregister in onDestroy; registerSticky also delivers any sticky event
		 // already held by the bus.
		 EventBus.getDefault().registerSticky(this);//订阅者
		// Must run before initView: it creates yearchos, which initView hands to the adapter, so
		// the list and the adapter share one instance.
		fatechDate();
		initView();
	}

	private void fatechDate() {

		yearchos = new ArrayList<String>();
	ser1 = (Serclass) MyApplication.getInstance().getMap().get("car");
		MyApplication.getInstance().getCarFamil();

		String carname1 = null;
		String carname = null;
		String carbrand = null;
		int childCount = 0;
		
		try {
			carname1 = URLEncoder
					.encode(ser1.getCarNume(), "UTF-8");
			carname = URLEncoder
					.encode(ser1.getCar_serie(), "UTF-8");
			carbrand = URLEncoder.encode(ser1.getBrand_type(), "UTF-8");
			
			// The child count picks the URL form below.
			childCount = ser1.getChild_count();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			// With a child count of 2 the query gains level1, the URL-encoded volume; with 0 that
			// parameter is left out.
			if (childCount > 0) {
				String carVolumse = ser1.getCarVolume();
				url = MyApplication.urlAPI
						+ "api/get_car_year.json?brand_name=" + carname1
						+ "&serie_name=" + carname + "&level1="
						+ URLEncoder.encode(carVolumse, "utf-8")
						+ "&brand_type=" + carbrand;

			} else {
				url = MyApplication.urlAPI
						+ "api/get_car_year.json?brand_name=" + carname1
						+ "&serie_name=" + carname + "&brand_type="
						+ carbrand;
			}
		} catch (Exception e) {

		}

		JsonObjectRequest jsq = new JsonObjectRequest(Request.Method.GET, url,
				new com.android.volley.Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject js = new JSONObject(response.toString());
							// Only a true "success" flag is forwarded; any other reply or a
							// network error leaves the list empty with no message.
							boolean b = js.getBoolean("success");
							if (b) {
								// Message 1 carries the raw JSON text so that parsing and list
								// changes happen in handleMessage.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = response.toString();
								mhandler.sendMessage(msg);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// The tag lets requests be cancelled by tag through the shared queue.
		jsq.setTag("ri");
		MyApplication.mQueue.add(jsq);
	}

	/**
	 * Reads spec_name from each carspec entry into yearchos, then sends message 0 to refresh the
	 * adapter only when "msg" equals "success"; any parse error is printed and dropped.
	 */
	private void lisCar(String rest) {
		if (rest != null) {
			try {
				JSONObject jss = new JSONObject(rest);
				JSONArray js1 = jss.getJSONArray("carspec");
				for (int i = 0; i < js1.length(); i++) {
					JSONObject j2 = js1.getJSONObject(i);
					String spec = j2.getString("spec_name");
					yearchos.add(spec);
				}

				if (jss.getString("msg").equals("success")) {
					Message mm = new Message();
					mm.what = 0;
					mhandler.sendMessage(mm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		Serclass ser = (Serclass) MyApplication.getInstance().getMap()
				.get("car");
		yearchoose = (ListView) this.findViewById(R.id.yearchoose);
		backimage = (ImageView) findViewById(R.id.backimage);
		car_mg = (CircleImageView)findViewById(R.id.car_img);
		car_name = (TextView) findViewById(R.id.car_name);
		oil_txt = (TextView) findViewById(R.id.oil_txt);
		
		DownLoadImage downimage = new DownLoadImage(this,car_mg);
		downimage.execute(ser.getCar_img());
		car_name.setText(ser.getBrand_type()+"-"+ser.getCar_serie());
		// The volume line appears only when the car's year count is positive.
		if(ser.getYear_count()>0){
			oil_txt.setVisibility(View.VISIBLE);
			oil_txt.setText(ser.getCarVolume());
		}else{
			oil_txt.setVisibility(View.GONE);
		}
		

		backimage.setOnClickListener(this);

		// 关联adapter
		final List<String> danimen = new ArrayList<String>();
		backimage.setOnClickListener(this); 
		adapter = new CaryearAdapter(this, yearchos);

		yearchoose.setAdapter(adapter);
		yearchoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same yearchos list the adapter displays, so the value
				// matches the tapped row.
				ser1.setCarYear(yearchos.get(position));
				
				
				MyApplication.getInstance().setCarYear(
						yearchos.get(position));
				// A plain post, not a sticky one: live subscribers, this activity included,
				// receive it and this screen closes.
				EventBus.getDefault().post(new EventModifyBack());
			}
		});

	}

	/**
	 * Called on the main thread through the onEventMainThread naming convention of greenrobot
	 * EventBus.
	 */
	public void onEventMainThread(EventModifyBack e) {
		if(e!=null){
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 only refreshes the list; message 1 parses a reply and then refreshes it.
		switch (msg.what) {
		case 0:

			adapter.notifyDataSetChanged();
			break;
		case 1:
			String get = (String) msg.obj;
			try {
				JSONObject js = new JSONObject(get);
				JSONArray js1 = js.getJSONArray("car_pai");
				for (int i = 0; i < js1.length(); i++) {
					String sp = js1.getJSONObject(i).getString("level2");
					// Entries are appended and the list is never cleared, so a second reply adds
					// its values after the first.
					yearchos.add(sp);
				}
				adapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one ended in onPause so the analytics page timing pairs up.
		MobclickAgent.onPageStart("D7-1-1-1-1");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("D7-1-1-1-1");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	  EventBus.getDefault().unregister(this);//取消注册
	 
	}

		
}
