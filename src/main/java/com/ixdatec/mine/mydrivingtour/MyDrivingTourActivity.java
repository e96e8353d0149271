/*
 * Lists the user's self-drive tours fetched from a server and opens a detail web view for the
 * tapped one. onCreate builds the list and then calls featch, which sends a cookie-carrying GET. A
 * successful response goes to the application's parser together with mHandler, and handleMessage
 * receives the parsed list on what 1 and pushes it into the adapter. A tap passes the tour as an
 * extra and stores three of its fields in the app-wide map, which onDestroy clears.
 */
package com.ixdatec.mine.mydrivingtour;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.SelfTour;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.ConstantsUtils;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.LogUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDrivingTourActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	private ImageView back;
	private ListView my_driving_tour;
	private SelfTourAdapter adapter;

	/**
	 * Holds the tours shown by the adapter; item clicks index into it, so it is replaced whenever
	 * the adapter gets a new list.
	 */
	List<SelfTour> selfTours = new ArrayList<SelfTour>();

	/**
	 * Created without a Looper argument while the activity is constructed, so it binds to the main
	 * thread's looper and handleMessage runs on the UI thread.
	 */
	Handler mHandler = new Handler(this);
	LinearLayout l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 激活状态栏
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintResource(R.color.orange_normal);
		}
		setContentView(R.layout.activity_mydrivingtour);
		MyApplication.getInstance().getList_activity().add(this);

		initView();
		featch();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		my_driving_tour = (ListView) findViewById(R.id.my_driving_tour);
		l = (LinearLayout) findViewById(R.id.l);
		adapter = new SelfTourAdapter(selfTours, this);
		my_driving_tour.setAdapter(adapter);

		back = (ImageView) findViewById(R.id.address_backimage);
		back.setOnClickListener(this);

		my_driving_tour.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyDrivingTourActivity.this,
						MyzijiayouWebViewActivity.class);
				// position comes from the clicked row and indexes selfTours, which matches the
				// adapter's rows because handleMessage sets both from the same list.
				intent.putExtra("selftour",
						(Serializable) MyDrivingTourActivity.this.selfTours
								.get(position));
				MyApplication
						.getInstance()
						.getMap()
						.put("together_place",
								MyDrivingTourActivity.this.selfTours.get(
										position).getTogether_place());
				MyApplication
						.getInstance()
						.getMap()
						.put("together_time",
								MyDrivingTourActivity.this.selfTours.get(
										position).getTogether_time());
				MyApplication
						.getInstance()
						.getMap()
						.put("contacts_phone",
								MyDrivingTourActivity.this.selfTours.get(
										position).getContacts_phone());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_backimage:
			finish();
			break;

		default:
			break;
		}
	}

	final void featch() {
		// The loading dialog is closed only by a what 1 message or by onError.
		UIHelper.showDialogForLoading(this, "正在加载...", true);
		// Rebuilds the stored cookie2 string into a header map; the tag my_tour lets onDestroy
		// cancel this request.
		Map<String, String> cookies = SerialUtils
				.toMap(MyApplication.preferences.getString("cookie2", null));
		String url = "https://app.carservice.example/api/gos_my_order.json";
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "my_tour", url, cookies,
				new VolleyInterface() {

					@Override
					public void onSuccess(String response) {
						LogUtils.i("", "mydrivingactivity:" + response);
						MyApplication.getInstance().parserTourList(mHandler,
								response);
					}

					@Override
					public void onError(VolleyError error) {
						UIHelper.hideDialogForLoading();
						// On a timeout the error layout offers no reload, while on a network error
						// it calls featch again, which shows a fresh loading dialog. Other error
						// types only close the dialog.
						if (error instanceof TimeoutError) {
							UIHelper.setErrorLayout(
									MyDrivingTourActivity.this, l,
									ConstantsUtils.ERROR_TIMEOUT,
									ConstantsUtils.CANCLE_TOAST_LENGTH,
									new ErrorInterface() {

										@Override
										public void toLoadAgain() {
										}

										@Override
										public void toFinish() {
										}
									});
						} else if (error instanceof NetworkError) {
							UIHelper.setErrorLayout(
									MyDrivingTourActivity.this, l,
									ConstantsUtils.ERROR_NETWORKERROR,
									ConstantsUtils.CANCLE_TOAST_LENGTH,
									new ErrorInterface() {

										@Override
										public void toLoadAgain() {
											featch();
										}

										@Override
										public void toFinish() {
										}
									});
						}
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UIHelper.hideDialogForLoading();
			List<SelfTour> tours = (List<SelfTour>) msg.obj;
			// Both the field and the adapter take the new list so click positions stay aligned
			// with the rows shown.
			selfTours = tours;
			adapter.updateListView(tours);
			break;

		default:
			break;
		}
		// Returning false leaves the message unconsumed by this callback, so the Handler's own
		// handleMessage also runs.
		return false;
	}

	/**
	 * 摧毁时，取消请求对象，移除存取的缓存信息
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag stops a late response from reaching a finished activity, and the three
		// keys removed are the ones each item click stores.
		MyApplication.mQueue.cancelAll("my_tour");

		MyApplication.getInstance().getMap().remove("together_place");

		MyApplication.getInstance().getMap().remove("together_time");

		MyApplication.getInstance().getMap().remove("contacts_phone");
	}
}
