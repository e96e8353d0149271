/*
 * Shows the gift vouchers the user has given away. On create it reads the stored cookie, requests
 * the give list with it, and on a response whose success flag is true passes the parsed JSON to a
 * handler. The handler turns each entry of the data array into a GivingInfo, appends it to the
 * shared list, and sets a new adapter over that list on the list view. A network error only shows
 * a toast.
 */
package com.ixdatec.mine.mygift.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.MyListView;
import com.ixdatec.mine.mygift.adapter.GivingAdapter;
import com.ixdatec.mine.mygift.bean.GivingInfo;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赠送礼卷
 */
public class GivingGiftActivity extends BaseActivity{
	private ImageView iv_back;
	private MyListView lv;
	private ArrayList<GivingInfo> list;
	private GivingAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giving);
		initView();
		initData();
	}

	/**
	 * The list is created before any request is sent, so the handler always has a list to append
	 * to.
	 */
	private void initView() {
		if(list == null){
			list = new ArrayList<GivingInfo>();
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (MyListView) findViewById(R.id.lv);
	}

	private void initData() {
		// Reads the saved cookie string, null if none was stored, and converts it into the map
		// sent with the request.
		String cookie2 = MyApplication.preferences.getString("cookie2", null);
		Map<String, String> map = SerialUtils.toMap(cookie2);
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.autoservice.example//api/gift/give.json", map, new VolleyRequest() {

			@Override
			protected void onMyResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Responses whose success flag is false are dropped without notice; a missing
					// success key throws and is only logged.
					if(jsonObject.getBoolean("success")){
						// Message.obtain reuses a pooled message; what 0 is the only code the
						// handler acts on.
						Message message = Message.obtain();
						message.what = 0;
						message.obj = jsonObject;
						mHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				Toast.makeText(GivingGiftActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it runs
	 * on the main thread's looper, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray jsonArray = obj.getJSONArray("data");
					// Each getString throws if its key is missing, which ends the loop and skips
					// setting the adapter; entries added before that remain in the list.
					for(int i = 0; i < jsonArray.length(); i++){
						GivingInfo info = new GivingInfo();
						info.setGift_img_url(jsonArray.getJSONObject(i).getString("gift_img_url"));
						info.setUpdated_at(jsonArray.getJSONObject(i).getString("updated_at"));
						info.setDonate_mobile(jsonArray.getJSONObject(i).getString("donate_mobile"));
						info.setGift_count(jsonArray.getJSONObject(i).getString("gift_count"));
						info.setGift_id(jsonArray.getJSONObject(i).getString("gift_id"));
						info.setGift_type(jsonArray.getJSONObject(i).getString("gift_type"));
						info.setGift_name(jsonArray.getJSONObject(i).getString("gift_name"));
						list.add(info);
					}
					// A fresh adapter is set after every successful response, always over the same
					// list object.
					adapter = new GivingAdapter(GivingGiftActivity.this, list);
					lv.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
