/*
 * Splash screen that shows a fixed guide image, counts launches in shared preferences, asks for
 * storage and phone-state permissions on Android 6.0 and later, and loads the home column list
 * from the server. The response fills two HomeItem lists through initItemDate. Three seconds later
 * a Timer task goes to WelComeActivity on the first run, marked by the isFirst11 preference, or
 * otherwise to MainActivity, passing it the lists. Any network or parse failure goes through
 * initIntent, which routes the same way but passes no lists. onDestroy cancels any Timer task
 * still pending.
 */
package com.ixdatec.main.lunbo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.HomeItem;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.WelComeActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wel_MainActivity extends Activity implements Handler.Callback {
	private ImageView la_welcome;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ImmersionBar.with(this).init();
		setContentView(R.layout.wel_main_show);
		la_welcome = (ImageView) findViewById(R.id.la_welcome);
		ImageLoaderUtils.setImageLoader(this, Integer.valueOf(R.drawable.guidepage_0), la_welcome, 0, 0);
		// Launch counter: each onCreate reads "count" (0 when absent) and stores it plus one, so
		// the first launch writes 1.
		int counts = MyApplication.preferences.getInt("count", 0);
		MyApplication.editor.putInt("count", counts + 1);
		// commit() writes to storage before it returns, so the new count is kept even if the
		// process ends during the splash.
		MyApplication.editor.commit();
		// The request runs alongside the permission prompt, and navigation waits for the request's
		// response or error, not for the user's permission answer.
		setHomeItem();
		mHandler = new Handler(this);
		//for android 6.0 外置内存卡读写及电话状态权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int write_result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int read_phone=checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			// When both are missing, both are requested together; otherwise only the missing one
			// is asked for, and nothing is asked when both are granted. Every request here uses
			// code 2, the value onRequestPermissionsResult checks.
			if (write_result!= PackageManager.PERMISSION_GRANTED && read_phone!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 2);
			} else if (write_result!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			} else if(read_phone!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		if (permsRequestCode == 2) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
				checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			}
		}
	}
	private void setHomeItem() {
		// Cookies saved under "cookie2" are sent with the request, with "{}" read when none were
		// stored.
		Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

		// The loading dialog is hidden on each exit path below: success, parse failure and network
		// error.
		UIHelper.showDialogForLoading(this, "", true);
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "homeitem", "https://api.carservice.example//api//serviceColumnNew.json", cookies, new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				UIHelper.hideDialogForLoading();
				System.out.println("homeitem:" + response);
				// Both lists are recreated before parsing because initItemDate appends to them; a
				// null list would throw there.
				mHomeItemList = new ArrayList<HomeItem>();
				mHomeSecondItemList = new ArrayList<HomeItem>();
				try {
					JSONObject jObject = new JSONObject(response);
					// "date1" is required: if it is missing, getJSONArray throws and the catch
					// falls back to initIntent, so no lists are passed on. An empty array just
					// leaves the first list empty.
					JSONArray mJSONArray1 = jObject.getJSONArray("date1");
					if (mJSONArray1.length() != 0) {
						initItemDate(mJSONArray1, 1);
					}
					// "data2" is optional and checked with has, unlike "date1".
					if (jObject.has("data2")) {
						JSONArray mJSONArray2 = jObject.getJSONArray("data2");
						initItemDate(mJSONArray2, 2);
					}

					// The Timer is kept in the field so that onDestroy can cancel it if the screen
					// closes within the 3000 ms delay.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							// isFirst11 defaults to true, so a fresh install goes to
							// WelComeActivity once and clears the flag, and later launches go to
							// MainActivity.
							if (MyApplication.preferences.getBoolean("isFirst11", true)) {
								Intent intent = null;
								MyApplication.editor.putBoolean("isFirst11", false);
								MyApplication.editor.commit();
								intent = new Intent(Wel_MainActivity.this, WelComeActivity.class);
								startActivity(intent);
								finish();
							} else {
								Intent intent = null;
								intent = new Intent(Wel_MainActivity.this, MainActivity.class);
								Bundle bundle = new Bundle();
								// ArrayList is Serializable, so the cast holds for the lists made
								// above; the "type" extra carries this class's name as a string.
								bundle.putSerializable("mHomeItemList", (Serializable) mHomeItemList);
								bundle.putSerializable("mHomeSecondItemList", (Serializable) mHomeSecondItemList);
								bundle.putString("type", "Wel_MainActivity");
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						}
					}, 3000);
				} catch (Exception e) {
					UIHelper.hideDialogForLoading();
					initIntent();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError arg0) {
				UIHelper.hideDialogForLoading();
				initIntent();
			}
		});
	}

	/**
	 * Fallback routing after a failed request, with the same 3000 ms delay and first-run check as
	 * the success path, but MainActivity gets no item lists or "type" extra.
	 */
	public void initIntent() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if (MyApplication.preferences.getBoolean("isFirst11", true)) {
					Intent intent = null;
					MyApplication.editor.putBoolean("isFirst11", false);
					MyApplication.editor.commit();
					intent = new Intent(Wel_MainActivity.this, WelComeActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = null;
					intent = new Intent(Wel_MainActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 3000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks the message as unhandled, so mHandler passes it on to its own
		// handleMessage.
		return false;
	}

	/**
	 * Created and filled only inside the home response callback; null until a response arrives.
	 */
	private List<HomeItem> mHomeItemList, mHomeSecondItemList;
	private Handler mHandler;
	private Timer timer;

	/**
	 * Turns each object in the array into a HomeItem and adds it to the first list when column is
	 * 1, or to the second for any other value. Missing keys become "" (0 for sort). A
	 * getJSONObject failure goes up to the caller, while an error reading a single field is
	 * swallowed and the item is still added with the fields set so far.
	 */
	private void initItemDate(JSONArray mJSONArray, int column) throws JSONException {
		for (int i = 0; i < mJSONArray.length(); i++) {
			JSONObject obj = mJSONArray.getJSONObject(i);
			HomeItem mHomeItem = new HomeItem();
			try {
				if (obj.has("img_url")) {
					String img = obj.getString("img_url");
					if (!TextUtils.isEmpty(img)) {
						if (img.contains("http")) {
							mHomeItem.setImg_url(img);
						} else {
							mHomeItem.setImg_url("http://api.carservice.example/" + img);
						}
					} else {
						mHomeItem.setImg_url("");
					}
				} else {
					mHomeItem.setImg_url("");
				}

				if (obj.has("updated_at")) {
					mHomeItem.setCreated_at(obj.getString("updated_at"));
				} else {
					mHomeItem.setCreated_at("");
				}

				if (obj.has("sort")) {
					mHomeItem.setSort(obj.getInt("sort"));
				} else {
					mHomeItem.setSort(0);
				}
				if (obj.has("content_id")) {
					mHomeItem.setContent_id(obj.getString("content_id"));
				} else {
					mHomeItem.setContent_id("");
				}

				if (obj.has("created_at")) {
					mHomeItem.setCreated_at(obj.getString("created_at"));
				} else {
					mHomeItem.setCreated_at("");
				}

				if (obj.has("column_id")) {
					mHomeItem.setColumn_id(obj.getString("column_id"));
				} else {
					mHomeItem.setColumn_id("");
				}
				if (obj.has("img_href")) {
					mHomeItem.setImg_href(obj.getString("img_href"));
				} else {
					mHomeItem.setImg_href("");
				}

				if (obj.has("description")) {
					mHomeItem.setDescription(obj.getString("description"));
				} else {
					mHomeItem.setDescription("");
				}
			} catch (Exception e) {

			}
			if (column == 1) {
				mHomeItemList.add(mHomeItem);
			} else
				mHomeSecondItemList.add(mHomeItem);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImmersionBar.with(this).destroy();
		// Cancelling stops a scheduled task from starting an activity after this one is destroyed;
		// the null check covers a destroy before any response has arrived.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
