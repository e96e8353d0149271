/*
 * Home tab screen that loads its data once, on first visible creation, and hands the server
 * replies to a Handler. onCreateView inflates and binds the layout, then calls lazyLoad. lazyLoad
 * prepares a full-screen popup and the Handler, starts a location lookup, and requests the article
 * list. For page 1, the article-list request also fires the home-image request. Both network
 * callbacks post their parsed or raw result to mhandler, so the Handler must exist before either
 * request is sent. The refresh, load-more and image-click callbacks are empty here.
 */
package com.ixdatec.main;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.floatball.FloatBall;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.CodeUtils;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SuccessInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 首页首页fragment
 */

public class HomeIndexFragment extends LazyFragment implements Handler.Callback, PicAdapter.ImageOnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Inflated root kept across view recreations, so a later onCreateView binds and returns the
     * same view tree instead of inflating again.
     */
    private View mView;

    /**
     * Set on every onCreateView and released in onDestroyView; these two calls must stay paired.
     */
    Unbinder unbinder;

    //编辑框滑块背景
    @BindView(R.id.iv_bg)
    ImageView ivBg;

    //是否添加车辆
    @BindView(R.id.iv_add_car)
    ImageView ivAddCar;

    //是否添加车辆
    @BindView(R.id.lin_add_car)
    LinearLayout linAddCar;

    //添加完车的显示的车品牌名称
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;

    //描述数量显示
    @BindView(R.id.tv_describe)
    TextView tvDescribe;

    //价格显示
    @BindView(R.id.tv_price)
    TextView tvPrice;

    //车辆图片
    @BindView(R.id.iv_mycar)
    ImageView ivMycar;

    //是否添加车辆
    @BindView(R.id.lin_has_car)
    LinearLayout linHasCar;

    //服务列表
    @BindView(R.id.rl_items_service)
    RecyclerView rlItemsService;

    //广告轮播
    @BindView(R.id.viewpager)
    LoopViewPager viewpager;

    //广告轮播下面显示
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    //养车经验
    @BindView(R.id.rl_items_search)
    RecyclerView rlItemsSearch;

    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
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
    @BindView(R.id.zuobiao)
    ImageView zuobiao;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.zuobiao_03)
    LinearLayout zuobiao03;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.iv_saoma)
    ImageView ivSaoma;
    @BindView(R.id.re_home)
    RelativeLayout reHome;
    @BindView(R.id.to_top)
    ImageView toTop;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.pull_list)
    LinearLayout pullList;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;

    private View main_view;
    private ProgressDialog login_pd;
    private SimpleDateFormat sDateFormat;
    private String new_date;
    private Boolean isShow = true;
    private PopupWindow pop;
    private LayoutInflater layoutInflater = null;
    private Handler mhandler;
    private float mDownX, mDownY;

    /**
     * Static, so it is shared by every instance of this fragment rather than owned by one.
     */
    public static FloatBall mFloatBall;//悬浮球
    private boolean isRefreshLoad = true;
    private boolean mHasLoadedOnce = false;

    /**
     * Becomes true once the view is bound; lazyLoad refuses to run before that because it touches
     * views and the activity.
     */
    private boolean isPrepared;

    /**
     * Runs only when the view is prepared, isVisible is set and nothing has loaded yet; any one
     * failing check returns with no side effects.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //综合方法
        initView();
        // Formats today as a year-month-day string, kept in new_date.
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        new_date = (sDateFormat.format(new Date()));

        //获取界面布局
        layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        pop = new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is given a background drawable alongside focus and outside touch, the usual
        // setup for letting a touch outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        // Created before the location lookup and initDataZX because both hand their results to
        // this Handler; creating it later would leave the callbacks with a null handler.
        mhandler = new Handler(this);
        // Passes this fragment's activity, the handler and the number 4 to the location helper.
        new GetLocationInfo().getLocation(getActivity(), mhandler, 4);

        //是刷新加载还是初始加载。
        isRefreshLoad = false;
        //设置数据
        initDataZX();

        // Set last, so a return earlier in this method leaves the fragment free to try loading
        // again on the next visible call.
        mHasLoadedOnce = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_index, container, false);
        }

        unbinder = ButterKnife.bind(this, mView);
        isPrepared = true;
        // Also called from setUserVisible-style paths in the base class; here it covers the case
        // where the fragment is already visible when its view is created.
        lazyLoad();

        return mView;
    }

    public void initView() {
    }

    /**
     * One-based page number sent with the article request; page 1 also triggers the home images.
     */
    private int page = 1;

    /**
     * 获取资讯数据
     */
    private void initDataZX() {
        //获取图片
        if (page == 1) {
            setHomeImage();
        }
        //获取存储的cookie
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // Form fields for the article list, e.g. page 1 gives v=2, naviId=0, page="1".
        Map<String, String> map1 = new HashMap();
        map1.put("v", "2");
        map1.put("naviId", "0");
        map1.put("page", page + "");


        // The cookie map comes from the "cookie2" preference, with "{}" as the fallback when
        // nothing is stored.
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carservice.example//api/club/articles_list.json", map1, cookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                final JSONObject js;
                try {
                    js = new JSONObject(result);
                    // CodeUtils decides from the reply's code field whether success or error runs.
                    // A reply that is not valid JSON, or has no integer code, ends in the catch
                    // below and nothing is posted.
                    CodeUtils.getInstens().resultCode(js.getInt("code"), new SuccessInterface() {
                        @Override
                        public void success() {
                            Message message = Message.obtain();
                            message.obj = js;
                            message.what = 8;
                            // Posted with what=8 and the parsed JSONObject as obj, for the Handler
                            // to pick up on its own thread.
                            mhandler.sendMessage(message);
                        }

                        @Override
                        public void error(String string) {
                            try {
                                // Shows the server's msg text; if msg is missing, only the stack
                                // trace is printed.
                                ToastUtils.showToast(getActivity(), js.getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Pull-to-refresh and load-more are accepted from PullToRefreshLayout but do nothing.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Returning false leaves every message, including what 0 and 8, to the Handler's own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void ImageOnClick(int index) {

    }


    /**
     * Fetches the home banner data from MyApplication.urlAPI plus "api/home_img.json", passing
     * "aaa" as the request's string argument.
     */
    private void setHomeImage() {
        String domain = "api/home_img.json";
        //请求图片
        String string = "aaa";
        String URL = MyApplication.urlAPI + domain;
        VolleyRequestUtil.RequestGet(getActivity(), URL, string, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Built before parsing, with the raw reply string as obj rather than the parsed
                // object.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                try {
                    JSONObject sim = new JSONObject(result);
                    // Posted only when the reply's msg field equals "success". Any other msg, or a
                    // parse failure, sends nothing.
                    if (sim.getString("msg").equals("success")) {
                        mhandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

}
