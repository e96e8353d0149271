/*
 * A flash-sale page fragment with two parts: a four-column grid of recommended items that the
 * "换一换" button pages through, and a pull-to-refresh commodity list topped by an
 * hours:minutes:seconds countdown. newInstance stores uuid and type in the arguments, onCreate
 * reads them, onCreateView inflates and binds the views, and onActivityCreated builds both
 * adapters and then sends both requests. When getData gets a fresh first page it sets
 * remainingTime and starts handler message 2, which calls setTime and re-posts itself every
 * second. Refresh and load-more send handler messages 0 and 1 to close the pull layout, and
 * onDestroyView removes all three message codes.
 */
package com.ixdatec.smartliving.quan.ShaList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.QiangGouAdp;
import com.ixdatec.smartliving.fragment.adp.ZhuanShuAdp;
import com.ixdatec.smartliving.fragment.entity.MiaoTime;
import com.ixdatec.smartliving.fragment.entity.QiaoGouBean;
import com.ixdatec.smartliving.fragment.entity.SmartItem;
import com.ixdatec.smartliving.fragment.entity.ZhuanShuBean;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀第一小私有界面
 */
public class ShaListOneFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
	private View view = null;
	/**
	 * Sent as the uuid query parameter of the commodity request; set from the arguments in
	 * onCreate and again in setUserVisibleHint.
	 */
	private String uuid = "";
	@BindView(R.id.iv_refresh)
	ImageView ivRefresh;
	@BindView(R.id.tv_refresh)
	TextView tvRefresh;
	@BindView(R.id.recy_zhuanshu)
	RecyclerView recyZhuanshu;
	private List<SmartItem> mHomeItemList = new ArrayList<SmartItem>();
	@BindView(R.id.card_one)
	CardView cardOne;
	@BindView(R.id.tv_miaosha_shi)
	TextView tvMiaoshaShi;
	@BindView(R.id.tv_miaosha_minter)
	TextView tvMiaoshaMinter;
	@BindView(R.id.tv_miaosha_second)
	TextView tvMiaoshaSecond;
	@BindView(R.id.viw)
	View viw;
	/**
	 * Page state for the recommendation grid: pageNum cycles from 1 to iTotalPages, and
	 * iTotalPages comes from the last successful response (0 until then).
	 */
	private int pageNum = 1;
	private int pageSize = 4;
	private int iTotalPages = 0;
	@BindView(R.id.pull_icon)
	ImageView pullIcon;
	@BindView(R.id.refreshing_icon)
	ImageView refreshingIcon;
	@BindView(R.id.state_tv)
	TextView stateTv;
	@BindView(R.id.state_iv)
	ImageView stateIv;
	@BindView(R.id.area_list)
	PullableListView areaList;
	@BindView(R.id.pullup_icon)
	ImageView pullupIcon;
	@BindView(R.id.loading_icon)
	ImageView loadingIcon;
	@BindView(R.id.loadstate_tv)
	TextView loadstateTv;
	@BindView(R.id.loadstate_iv)
	ImageView loadstateIv;
	@BindView(R.id.pull_view)
	PullToRefreshLayout pullView;
	private ZhuanShuAdp zhuanShuAdp;
	private QiangGouAdp qiangGouAdp;
	/**
	 * Page number for the commodity list: reset to 1 on refresh, increased on load-more, and
	 * decreased again when a load-more request fails.
	 */
	private int offset = 1;
	/**
	 * "0" shows card_one with its divider and labels the countdown "距结束"; any other value hides
	 * them and shows "距开始".
	 */
	private String type = "0";
	@BindView(R.id.tv_overtime)
	TextView tvOvertime;
	/**
	 * Backing list of the commodity list: cleared on a fresh fetch, appended to on load-more,
	 * replaced by a fresh first page, then handed to qiangGouAdp.
	 */
	private List<QiaoGouBean.DataBean.AaDataBean> updateList = new ArrayList<>();

	List<ZhuanShuBean.DataBean.AaDataBean> aaDataBeanList = new ArrayList<>();
	/**
	 * Countdown length in milliseconds, taken from the first page's distance time multiplied by
	 * 1000.
	 */
	private long remainingTime = 0;
	private MiaoTime miaoTime;

	/**
	 * Arguments are the only way uuid and type reach onCreate, so the fragment must be created
	 * here or be given the same two keys.
	 */
	public static ShaListOneFragment newInstance(String uuid, String type) {
		ShaListOneFragment shaListOneFragment = new ShaListOneFragment();
		Bundle args = new Bundle();
		args.putString("uuid", uuid);
		args.putString("type", type);
		shaListOneFragment.setArguments(args);
		return shaListOneFragment;
	}


	/**
	 * This runs after onCreateView, so the bound views exist; both adapters are built before the
	 * requests so that responses have adapters to fill.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initZhuanShu();
		initQiangGou();
		if ("0".equals(type)) {
			tvOvertime.setText("距结束");
		} else {
			tvOvertime.setText("距开始");
		}
		getZhuanDataInfo();
		getData(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_sha_list_one, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void initQiangGou() {
		updateList = new ArrayList<>();
		pullView.setOnRefreshListener(this);
		qiangGouAdp = new QiangGouAdp(getActivity(), updateList);
		qiangGouAdp.setType(type);
		areaList.setAdapter(qiangGouAdp);
	}

	// 时间
	public void setTime() {
		// 将毫秒转换成天，时间
		long time = remainingTime - tickCount * 1000;
	
		// Milliseconds are split into parts, e.g. time 90061000 gives days 1, hours
		// 3661000/3600000 = 1, minutes 61000/60000 = 1 and seconds 1, shown as "25", "01", "01".
		long days = time/(1000*60*60*24);
		long hours = (time-days*(1000*60*60*24))/(1000* 60 * 60);
		long minutes = (time-days*(1000*60*60*24))%(1000*60*60)/(1000*60);
		// Both remainingTime and tickCount*1000 are whole thousands, so the remainder is an exact
		// number of seconds and rounding changes nothing.
		long second = Math.round(time % (1000*60) / 1000.0F);

		// Days fold into the hour field because there is no day field, so a count over 99 hours
		// shows three digits.
		long totalHours = days * 24 + hours;
		if (totalHours >= 10) {
			tvMiaoshaShi.setText(totalHours + "");
		} else {
			tvMiaoshaShi.setText("0" + totalHours);
		}
		Log.d("time",remainingTime+"!"+hours+minutes+second);
		if (minutes >= 10) {
			tvMiaoshaMinter.setText(minutes + "");
		} else {
			tvMiaoshaMinter.setText("0" + minutes);
		}
		if (second >= 10) {
			tvMiaoshaSecond.setText(second + "");
		} else {
			tvMiaoshaSecond.setText("0" + second);
		}
		// Advancing the tick here makes the next call show one second less; the handler's stop
		// check reads this new value.
		tickCount++;
	}

	/**
	 * Ticks since the countdown last started; getData resets it to 0 on a fresh first page.
	 */
	int tickCount = 0;

	@OnClick({R.id.iv_refresh, R.id.tv_refresh})
	public void onClick(View view) {
		switch (view.getId()) {
			//换一换
			case R.id.iv_refresh:
			case R.id.tv_refresh:
				// Wraps the page after the last one, e.g. with iTotalPages 3 clicks go 1→2→3→1;
				// before any response iTotalPages is 0, so every click asks for page 1.
				if (pageNum >= iTotalPages) {
					pageNum = 0;
				}
				pageNum = pageNum + 1;
				getZhuanDataInfo();
				break;

		}
	}

	//获取活动专属   ffff
	public void getZhuanDataInfo() {
		String url = "  https://api.example/activity/findRecommend?pageNum=" + pageNum + "&pageSize=" + pageSize;
		// The saved "cookie2" string is turned into a map and sent with the request.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "ffff", url, map, new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				try {
					UIHelper.hideDialogForLoading();
					JSONObject js = new JSONObject(response);
					// The grid changes only when success is true and aaData is non-null; otherwise
					// it keeps its previous items.
					if (js.getBoolean("success")) {
						ZhuanShuBean zhuanShuBean = GsonUtil.fromJson(response, ZhuanShuBean.class);
						iTotalPages = zhuanShuBean.getData().getITotalPages();
						List<ZhuanShuBean.DataBean.AaDataBean> aaData = zhuanShuBean.getData().getAaData();
						if (aaData != null) {
							aaDataBeanList = aaData;
							if (zhuanShuAdp != null) {
								zhuanShuAdp.setmDatas(aaDataBeanList);
							}
						}

					}
				} catch (JSONException e) {
					UIHelper.hideDialogForLoading();
					e.printStackTrace();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null if the fragment was not created through newInstance, and this
		// line then throws.
		uuid = getArguments().getString("uuid");
		type = getArguments().getString("type");

	}

	//初始化专属秒杀
	public void initZhuanShu() {
		if ("0".equals(type)) {
			viw.setVisibility(View.VISIBLE);
			cardOne.setVisibility(View.VISIBLE);
		} else {
			viw.setVisibility(View.GONE);
			cardOne.setVisibility(View.GONE);
		}
		// Vertical scrolling is disabled, so the grid lays out all its rows inside the page; four
		// spans match pageSize 4, so one page fills one row.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		zhuanShuAdp = new ZhuanShuAdp(getContext(), aaDataBeanList);
		recyZhuanshu.setAdapter(zhuanShuAdp);
		recyZhuanshu.setLayoutManager(layoutManager);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes REFRESH, LOAD and countdown messages so the handler stops writing to views that
		// are being torn down.
		if (handler != null) {
			handler.removeMessages(REFRESH);
			handler.removeMessages(LOAD);
			handler.removeMessages(2);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Asks for the first page again; the layout is marked finished at once, and message 0
		// marks it again from the handler.
		offset = 1;
		getData(false);
		handler.sendEmptyMessage(0);
		pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Message 1 closes the load-more footer right away, before the response arrives.
		offset++;
		getData(true);
		handler.sendEmptyMessage(1);
	}

	// 数据获取 请求网络获取最新数据
	private void getData(boolean isLoaderMore) {
		Log.d("uid", uuid + "");

		// A fresh fetch clears the list before the request, so a failed or empty response leaves
		// the list empty.
		UIHelper.showDialogForLoading(getActivity(), "", true);
		if (!isLoaderMore) {
			updateList.clear();
			offset = 1;
		}
		Log.d("offset", offset + "");
		if (areaList != null) {
			// isUP is set true before each request and set false when the server reports success
			// false.
			areaList.isUP = true;
		}

		// Requests ten commodities per page, using offset as the page number.
		String url = "  https://api.example/activity/findActivityCommodityInfo?pageNum=" + offset + "&uuid=" + uuid + "&pageSize=10";
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
		VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "abbcd", url, map, new VolleyRequest() {
			@Override
			protected void onMyResponse(String response) {
				UIHelper.hideDialogForLoading();

				try {

					JSONObject js = new JSONObject(response);
					if (js.getBoolean("success")) {
						QiaoGouBean qiaoGouBean = GsonUtil.fromJson(response, QiaoGouBean.class);
						List<QiaoGouBean.DataBean.AaDataBean> aaDataBeans = null;
						if (qiaoGouBean != null && qiaoGouBean.getData() != null) {

							aaDataBeans = qiaoGouBean.getData().getAaData();
						}
						// A null or empty page changes nothing here, so load-more past the end
						// leaves the list as it was.
						if (aaDataBeans != null && aaDataBeans.size() > 0) {

							if (isLoaderMore) {
								updateList.addAll(aaDataBeans);
							} else {
								// The distance time is treated as seconds, e.g. 3600 gives 3600000
								// ms, shown as "01", "00", "00".
								remainingTime = qiaoGouBean.getData().getDistanceTime() * 1000;
								// 重新计时，避免多个倒计时同时运行
								tickCount = 0;
								handler.removeMessages(2);
								// The first tick is sent only while the view exists, because
								// setTime writes into bound text views.
								if (getView() != null) {
									handler.sendEmptyMessage(2);
								}
								//设置一个handle ，一秒左右刷新一次

								updateList = aaDataBeans;
							}
						}
						// The adapter normally exists from initQiangGou; either way it ends up
						// showing updateList.
						if (qiangGouAdp == null) {
							qiangGouAdp = new QiangGouAdp(getActivity(), updateList);
							areaList.setAdapter(qiangGouAdp);
						} else {

							qiangGouAdp.updateList(updateList);
						}
					} else {
						areaList.isUP = false;
					}
				} catch (JSONException e) {
					UIHelper.hideDialogForLoading();
					e.printStackTrace();
				}
			}

			@Override
			protected void onMyErrorResponse(VolleyError error) {
				UIHelper.hideDialogForLoading();
				// Undoing the increment from onLoadMore means the next load-more asks for the same
				// page again, e.g. offset 3 falls back to 2.
				if (isLoaderMore) {
					offset--;
				}
			}
		});
	}

	/**
	 * Message codes for the handler; code 2 drives the countdown.
	 */
	private final static int REFRESH = 0;
	private final static int LOAD = 1;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {

			// The arguments are read again each time the page becomes visible to the user.
			uuid = getArguments().getString("uuid");
			type = getArguments().getString("type");
			Log.d("aa", type + "");
		}
	}


	// 计时器
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// REFRESH and LOAD only close the pull layout's header and footer with a success
				// state.
				case REFRESH:
					pullView.refreshFinish(PullToRefreshLayout.SUCCEED);
					break;
				case LOAD:
					pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					break;
				//倒计时的 句柄
				case 2:
					// With remainingTime 3000 the ticks show 03, 02, 01, 00; after the 00 tick
					// tickCount is 4, 3000 - 4000 is negative, and the loop stops.
					setTime();
					// Message 2 posts itself again, ticking once per second until removed or the
					// countdown has reached zero.
					if (remainingTime - tickCount * 1000L >= 0) {
						sendEmptyMessageDelayed(2, 1000);
					}
					break;

			}
		}
	};
}
