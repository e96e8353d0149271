/*
 * Builds and runs the app's home tab. On the first load while the tab is visible, it inflates a
 * list whose header holds two menu grids, a looping picture pager, a top banner, the default-car
 * card and two service grids. It then requests banner data, the location and the logged-in user's
 * profile. Many network callbacks post a Message to mhandler instead of touching views, and
 * handleMessage switches on the what code to parse the JSON and update the UI. Those handlers fill
 * shared fields such as lun_list, urlID, toplistUrl, serclassList and actBagEntity, which click
 * listeners later read to choose the next screen, often going through login first with a request
 * code. onResume refreshes the car list and the activity sign-up status, and onDestroy cancels the
 * popup countdown.
 */
package com.ixdatec.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ActBagEntity;
import com.ixdatec.entity.HomeItem;
import com.ixdatec.entity.Person;
import com.ixdatec.entity.Serclass;
import com.ixdatec.event.CityEvent;
import com.ixdatec.find.LazyFragment;
import com.ixdatec.floatball.FloatBall;
import com.ixdatec.floatball.FloatBallMenu;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.hq_shops.CardShopActivity;
import com.ixdatec.main.adapter.GlideImageLoader;
import com.ixdatec.main.adapter.HomeItemsAdapter;
import com.ixdatec.main.adapter.SpaceItemDecoration;
import com.ixdatec.main.bag.ActBagActivity;
import com.ixdatec.main.bag.BagStatusActivity;
import com.ixdatec.main.banpen.ProductBanPenActivity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.cusvip.BuyVipActivity;
import com.ixdatec.main.ddby.Ddby_Scdd2_Activity;
import com.ixdatec.main.ddby.Ddby_Server_Activity;
import com.ixdatec.main.elevenact.ElevenActActivity;
import com.ixdatec.main.elevenact.LuckLotteryActivity;
import com.ixdatec.main.fenqi.WuYouDetailActivity;
import com.ixdatec.main.onecaraday.GroupBuyDetailsActivity;
import com.ixdatec.main.onecaraday.HomeActivity;
import com.ixdatec.main.protect.ProtectListActivity;
import com.ixdatec.main.protect.ProtectPlanActivity;
import com.ixdatec.main.safecard.CardHomeActivity;
import com.ixdatec.main.smby.SmbyListActivity;
import com.ixdatec.main.view.ConsultDialog2;
import com.ixdatec.main.xiche.BanpenWebViewActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.CommonServiceActivity;
import com.ixdatec.mine.ModifyCarInfoActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.Showlist_update_Activity;
import com.ixdatec.mine.addoil.AddOilActivity;
import com.ixdatec.mine.carworry.WorryCarActivity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.mine.orc.TestActivity;
import com.ixdatec.other.BuyInsuranceActivity;
import com.ixdatec.other.MyWeiZhangActivity;
import com.ixdatec.smartliving.SmartTabActivity;
import com.ixdatec.supermarket.activity.ShopChoice_Activity;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView_new;
import com.ixdatec.utils.ScreenUtil;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.ixdatec.zixun.Web_Common_Activity;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so mhandler delivers parsed network results to handleMessage. It
 * also takes click callbacks from the picture adapter for the looping pager and from header
 * widgets, plus the pull-to-refresh callbacks from PullToRefreshLayout.
 */
public class Home_Fragment extends LazyFragment implements Handler.Callback, PicAdapter.ImageOnClickListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, and the next
     * onCreateView binds again to the cached root view.
     */
    Unbinder unbinder;
    /**
     * Set once a view exists; lazyLoad returns early while this is false, so setup never runs
     * against unbound views.
     */
    private boolean isPrepared;
    /**
     * The root is inflated only on the first onCreateView and reused afterwards, so the list
     * header, adapters and popup built in lazyLoad survive view recreation.
     */
    private View mView;
    /**
     * Records whether the float ball should be visible; setUserVisibleHint sets it, and onResume
     * and onPause consult it so pausing hides the ball and resuming shows it again only if the tab
     * was showing it.
     */
    private Boolean isShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // When the fragment's view is recreated, the cached root is returned again rather than
        // re-inflated, so the header and its listeners added during lazyLoad are kept.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // ButterKnife must bind on every call because onDestroyView unbinds. The fields annotated
        // with BindView are only usable after this line.
        unbinder = ButterKnife.bind(this, mView);
        isPrepared = true;
        // lazyLoad is tried here because the view may be created while the tab is already visible;
        // its own guards turn any repeat call into a no-op.
        lazyLoad();

        return mView;
    }

    /**
     * Passing false sets FLAG_FULLSCREEN; passing true writes 0 under the same mask, which clears
     * it. It hides the status bar while the full-screen activity popup is up and restores it when
     * the popup closes.
     */
    private void setStatusBarVisibility(boolean isVisible) {//设置全屏的方法
        int options = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(options, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void lazyLoad() {
        // Runs the one-time setup only when the view is bound, the inherited visibility flag is
        // set and nothing has loaded yet. mHasLoadedOnce is set further down, so later visibility
        // changes skip everything below.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        //初始化方法
        initView();
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        new_date = sDateFormat.format(date); // 当期日期
        // Kept in a field because handleMessage case 0 inflates the popup layout with it.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One popup is created here and reused whenever banner data carries an activity image. The
        // match_parent width and height make it cover the whole window.
        pop = new PopupWindow(getActivity());
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//控制弹窗宽
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//控制弹窗高
        // 需要设置一下此参数，点击外边可消失
        pop.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        // Must exist before any request below is sent, because every response callback forwards
        // its result with mhandler.sendMessage.
        mhandler = new Handler(this);
        // The 4 passed here matches the handleMessage case that reads Constants.CITY_NAME and
        // fills the city label.
        new GetLocationInfo().getLocation(getActivity(), mhandler, 4);
        ivSaoma.setOnClickListener(this);
        // False lets the first banner response show the activity popup. onRefresh and onLoadMore
        // set it to true, so banner data handled after a pull does not open the popup again.
        isRefreshLoad = false;
        mHasLoadedOnce = true;

        // When the activity was launched with type Wel_MainActivity, both item lists arrive as
        // serializable extras and the two grids are built at once. Otherwise both lists stay null
        // and neither grid gets an adapter here.
        if (null != getActivity().getIntent() && "Wel_MainActivity".equals(getActivity().getIntent().getStringExtra("type"))) {
            mHomeItemList = (List<HomeItem>) getActivity().getIntent().getSerializableExtra("mHomeItemList");
            mHomeSecondItemList = (List<HomeItem>) getActivity().getIntent().getSerializableExtra("mHomeSecondItemList");

            initItems();
            initItemsSearch();
        }

        // Banner data and the user profile are requested last, after the handler and popup they
        // report to have been set up.
        initDataZX();
        getAtuoInfo();
    }

    private void initDataZX() {
        // page starts at 1 and nothing in this class changes it, so each call requests the banner
        // images.
        if (page == 1) {
            setHomeImage();//请求首页轮播图数据
        }
    }

    /**
     * Fetches the current user with the saved cookie map. A response whose success is true is
     * posted whole as message 10, where the VIP flags are copied into a Person. It returns early
     * when nobody is logged in.
     */
    public void getAtuoInfo() {
        if (!Tools.userIsLogin()) {
            return;
        }
        String run_cookie2 = "";
        // The stored cookie string is turned into a parameter map by SerialUtils.toMap and sent
        // along with the request.
        run_cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> params = SerialUtils.toMap(run_cookie2);
        String dib_url = "https://api.carservice.example//api/current_user.json";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", dib_url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // The loading dialog is hidden on every outcome: here on success, in the catch
                    // when parsing fails, and in the error callback.
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when success is missing or not a boolean; the catch below
                    // then only logs, and no message is posted.
                    if (jsonObject.getBoolean("success")) {
                        Message message = Message.obtain();
                        message.what = 10;
                        message.obj = jsonObject;
                        mhandler.sendMessage(message);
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

    /**
     * Fetches the activity sign-up status for the logged-in user. The raw text, not the parsed
     * object, is posted as message 11 so handleMessage can map it with Gson into actBagEntity,
     * which the banner route page:chezhan reads later.
     */
    public void getActBagInfo() {
        if (!Tools.userIsLogin()) {
            return;
        }
        String run_cookie2 = "";
        run_cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> params = SerialUtils.toMap(run_cookie2);
        String dib_url = "https://api.carservice.example//api/autoshow/activity_page_2019.json";
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", dib_url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    // Parsed only as a check: a body that is not a JSON object throws here and is
                    // never forwarded to the handler.
                    new JSONObject(response);
                    Log.d("ds", response);
                    Message message = Message.obtain();
                    message.what = 11;
                    message.obj = response;
                    mhandler.sendMessage(message);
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

    /**
     * Requests the home banner JSON. Only responses whose msg equals success are posted as message
     * 0; errors are dropped, which leaves the empty pager adapter set in initChild.
     */
    private void setHomeImage() {
        String url = MyApplication.urlAPI + "api/home_img.json";
        VolleyRequestUtil.RequestGet(getActivity(), url, "aaa", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Message message = new Message();
                message.what = 0;
                message.obj = result;
                try {
                    // A body without msg throws and is only logged, so the pager keeps its
                    // previous pictures.
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    if ("success".equals(msg)) {
                        mhandler.sendMessage(message);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Appends one HomeItem per array element to mHomeItemList when isCondion is 1 and to
     * mHomeSecondItemList for any other value, so the chosen list must already be non-null.
     * Missing keys fall back to empty strings or sort 0. A failure inside the per-field block is
     * swallowed, so a partly filled item is still appended.
     */
    private void initItemDate(JSONArray arrayFirst, int isCondion) throws JSONException {
        for (int i = 0; i < arrayFirst.length(); i++) {
            JSONObject jsonObject = arrayFirst.getJSONObject(i);
            HomeItem item = new HomeItem();
            try {

                if (jsonObject.has("img_url")) {
                    String url = jsonObject.getString("img_url");
                    if (!TextUtils.isEmpty(url)) {
                        // A value containing http is kept as it is; any other non-empty value gets
                        // the API host prepended, for example img/a.png becomes the host plus
                        // img/a.png.
                        if (url.contains("http")) {
                            item.setImg_url(url);
                        } else {
                            item.setImg_url("http://api.carservice.example/" + jsonObject.getString("img_url"));
                        }
                    } else {
                        item.setImg_url("");
                    }
                } else {
                    item.setImg_url("");
                }

                if (jsonObject.has("updated_at")) {
                    item.setCreated_at(jsonObject.getString("updated_at"));
                } else {
                    item.setCreated_at("");
                }
                if (jsonObject.has("sort")) {
                    item.setSort(jsonObject.getInt("sort"));
                } else {
                    item.setSort(0);
                }

                if (jsonObject.has("content_id")) {
                    item.setContent_id(jsonObject.getString("content_id"));
                } else {
                    item.setContent_id("");
                }

                if (jsonObject.has("created_at")) {
                    item.setCreated_at(jsonObject.getString("created_at"));
                } else {
                    item.setCreated_at("");
                }

                if (jsonObject.has("column_id")) {
                    item.setColumn_id(jsonObject.getString("column_id"));
                } else {
                    item.setColumn_id("");
                }

                if (jsonObject.has("img_href")) {
                    item.setImg_href(jsonObject.getString("img_href"));
                } else {
                    item.setImg_href("");
                }

                if (jsonObject.has("description")) {
                    item.setDescription(jsonObject.getString("description"));
                } else {
                    item.setDescription("");
                }
            } catch (Exception e) {

            }
            // The item is added even when field parsing failed, so the list length always equals
            // the array length.
            if (isCondion == 1) {
                mHomeItemList.add(item);
            } else {
                mHomeSecondItemList.add(item);
            }
        }
    }

    //遮罩控件
    private PopupWindow pop;
    /**
     * Non-null only after lazyLoad has run; the popup branch of handleMessage case 0 depends on
     * it.
     */
    private LayoutInflater layoutInflater = null;
    /**
     * Created in lazyLoad; responses that arrive before that point would have no handler to post
     * to.
     */
    private Handler mhandler;
    /**
     * Starts true and is reset to false in lazyLoad, so the popup can only appear after the first
     * lazy load.
     */
    private boolean isRefreshLoad = true;
    private boolean isRefreshed = true;
    /**
     * Set at the end of lazyLoad's setup and never cleared, making that setup run once per
     * fragment instance.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * Both lists stay null unless the launching intent supplies them. initItems, initItemsSearch,
     * the grid click listeners and handleMessage case 7 all read them.
     */
    private List<HomeItem> mHomeItemList;
    private List<HomeItem> mHomeSecondItemList;
    private List<HomeItem> mHomeCheck;

    /**
     * Backing data for the list adapter; it starts empty, so the list shows only its header view.
     */
    private ArrayList<Integer> list_zxs = new ArrayList<Integer>();
    /**
     * Pager image URLs filled in handleMessage case 0, in step with urlID and lun_list.
     * ImageOnClick uses one pager position to look up the route and content id at the same index.
     */
    private ArrayList<String> mImageUrl = new ArrayList<String>();
    /**
     * Content ids of the banner entries, which ImageOnClick passes to sendId to report a tap.
     */
    private ArrayList<String> urlID = new ArrayList<String>();
    /**
     * Shared through the application map under the key lun_list; ImageOnClick reads it back from
     * that map rather than from this field.
     */
    private List<String> lun_list;
    /**
     * toplistImg and toplistUrl are index-aligned: a banner tap at position p opens the route in
     * toplistUrl at p for the picture in toplistImg at p.
     */
    List<String> toplistImg = new ArrayList<>();
    List<String> toplistUrl = new ArrayList<>();
    private int page = 1;
    private boolean scrollFlag = false;
    private int lastVisibleItemPosition = 0;
    /**
     * The list header view; it is non-null only after initView, and onResume checks it before
     * loading the car list.
     */
    private View main_view;
    private ImageView iv_mycar, img_bzhgnew, img_ycwynew,
            img_cjxcknew, img_fqwynew,iv_check;

    private ImageView iv_add_car, iv_adds;

    private TextView tv_brand_name, tv_describe, tv_tui_jian, tv_atc_price;

    private LinearLayout lin_add_car, lin_has_car, lin_tui_jian;

    /**
     * Created on the first banner response; later responses call updatePicAdapter on this same
     * instance instead of replacing the pager's adapter.
     */
    private PicAdapter mAdapter;
    /**
     * Adapters for the two four-column item grids, created by initItems and initItemsSearch.
     */
    private HomeItemsAdapter mItemsAdapter;
    private HomeItemsAdapter mItemsSearchAdapter;
    private HomeIndexAdapter adapter;

    /**
     * Static, so it outlives this fragment instance. Handler case 6 builds and replaces it, and
     * the visibility and lifecycle callbacks show or hide it.
     */
    public static FloatBall mFloatBall;
    private TextView tv_title_protect, tv_xian, tv_show;

    @BindView(R.id.re_home)
    RelativeLayout reHome;
    @BindView(R.id.pull_list)
    PullableListView_new pullList;//列表 pullable_listview
    @BindView(R.id.pull_view)
    PullToRefreshLayout pullView;//刷新列 包括上面部分和 pullable_listview

    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.iv_saoma)
    ImageView ivSaoma;
    @BindView(R.id.zuobiao)
    ImageView zuobiao;
    @BindView(R.id.zuobiao_03)
    LinearLayout zuobiao03;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;//下拉刷新
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;//上拉加载更多
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.to_top)
    ImageView toTop;

    /**
     * Countdown that closes the activity popup on its own. The close button, its own onFinish and
     * onDestroy all cancel it.
     */
    private TimeCount mTimeCount;
    private ProgressDialog login_pd;

    /**
     * The top menu grid, fed by HomeMenuAdapter from menuTexts and menuIcons.
     */
    private RecyclerView rl_homemenu;
    private HomeMenuAdapter homeMenuAdapter;
    /**
     * menuTexts and menuIcons, like bottomTexts and bottomIcons, are parallel lists. The adapters
     * index both by position but count items from the text list, so each pair must keep equal
     * sizes.
     */
    private List<String> menuTexts;
    private List<Integer> menuIcons;
    private List<String> bottomTexts;
    private List<Integer> bottomIcons;
    private RecyclerView rl_homemenu_b;
    private HomeBMenuAdapter homeBMenuAdapter;
    private RecyclerView rl_items_service;
    private RecyclerView rl_items_search;

    // 轮播图片切换
    private LoopViewPager mLooperViewPager;
    private CircleIndicator indicator;
    private Banner banner;
    /**
     * Touch-down coordinates that the pager's dispatch listener compares against later moves to
     * decide the swipe direction.
     */
    private float mDownX;
    private float mDownY;
    //横向滑动时通知父View不拦截事件，使LoopViewPager左右滑动更流畅
    private LoopViewPager.OnDispatchTouchEventListener mDispatchOnTouchListener = new LoopViewPager.OnDispatchTouchEventListener() {

        // Pauses auto-looping while a finger is down and resumes it on up or cancel. On move, the
        // larger axis decides who owns the gesture: a horizontal move stops the parent from
        // intercepting and turns off the list's pull-down so paging does not start a refresh. For
        // example, dx 40 and dy 10 counts as horizontal, while dx 5 and dy 30 hands the gesture
        // back.
        @Override
        public void onDispatchKeyEvent(MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLooperViewPager.setLooperPic(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mLooperViewPager.setLooperPic(true);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    //通知父View不拦截事件
                    mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
                        mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                        pullList.setCanPullDown(false);
                    } else {
                        mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                        pullList.setCanPullDown(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Up and cancel both restore the parent's interception and pull-down, so a
                    // swipe never leaves refresh disabled.
                    mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    pullList.setCanPullDown(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mLooperViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    pullList.setCanPullDown(true);
                    break;
            }
        }
    };

    //页面初始化
    public void initView() {
        // The header must be attached before setAdapter, which older ListView versions require.
        // Any exception during this setup is only logged, so the list may be left without its
        // header or listeners.
        try {
            main_view = getActivity().getLayoutInflater().inflate(R.layout.layout_home_child, null);
            lun_list = new ArrayList<>();
            // Registers the still-empty list in the application map at once, so ImageOnClick finds
            // a list even before banner data arrives.
            MyApplication.getInstance().getMap().put("lun_list", lun_list);
            pullList.addHeaderView(main_view);
            initChild(main_view);
            MyApplication.getInstance().getMap().put("tab1", login_pd);
            adapter = new HomeIndexAdapter(getActivity(), list_zxs);
            pullList.setAdapter(adapter);
            MyApplication.getInstance().getMap().put("tab1", login_pd);
            // A tap on any row opens the same shop page with the fixed shop id 70, whatever the
            // position.
            pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(getActivity(), CardShopActivity.class);
                    intent.putExtra("shopId", "70");
                    getActivity().startActivity(intent);

                }
            });
            // Records each first-visible row's height and top in recordSp so getScrollY can
            // estimate the list's scroll offset.
            pullList.setOnScrollListener(new AbsListView.OnScrollListener() {
                class ItemRecod {
                    int height = 0;
                    int top = 0;
                }

                // Keyed by adapter position; a position only has an entry once it has been the
                // first visible row.
                private SparseArray recordSp = new SparseArray(0);
                private int mCurrentfirstVisibleItem = 0;

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 停止滚动
                            scrollFlag = false;
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            // 手指抛动时
                            scrollFlag = false;
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            // 手指拖动
                            scrollFlag = false;
                            break;
                        default:
                            break;
                    }
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Saved so getScrollY knows how many positions above the first visible one to
                    // add up.
                    mCurrentfirstVisibleItem = firstVisibleItem;
                    View firstView = view.getChildAt(0);
                    // The list may have no children during layout, so nothing is recorded then.
                    if (null != firstView) {
                        ItemRecod itemRecord = (ItemRecod) recordSp
                                .get(firstVisibleItem);
                        if (null == itemRecord) {
                            itemRecord = new ItemRecod();
                        }
                        itemRecord.height = firstView.getHeight();
                        itemRecord.top = firstView.getTop();
                        recordSp.append(firstVisibleItem, itemRecord);
                        getScrollY();
                    }

                    if (scrollFlag) {
                        // 判断滚动到底部
                        if (ScreenUtil
                                .getScreenViewBottomHeight(pullList) >= ScreenUtil
                                .getScreenHeight(getActivity())) {
                            if (firstVisibleItem <= lastVisibleItemPosition
                                    && firstVisibleItem >= lastVisibleItemPosition) {
                                return;
                            }
                            lastVisibleItemPosition = firstVisibleItem;
                        }
                    }
                }

                /**
                 * 获取列表的滚动距离
                 *
                 * @return
                 */
                private int getScrollY() {
                    // Adds the recorded heights of every position above the first visible one,
                    // skipping positions with no record, then subtracts the first visible row's
                    // top. For example, heights 200 and 150 at positions 0 and 1, with position 2
                    // first visible at top -30, give 350 - (-30) = 380.
                    int height = 0;
                    for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                        if (itemRecod != null) {
                            height += itemRecod.height;
                        }
                    }
                    ItemRecod itemRecod = (ItemRecod) recordSp
                            .get(mCurrentfirstVisibleItem);
                    // An unrecorded first row falls back to a fresh ItemRecod whose top is 0, so
                    // only the summed heights count.
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    return height - itemRecod.top;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only pull-down refresh is enabled, and refresh events arrive at onRefresh.
        pullView.setCanPullUp(false);
        pullView.setOnRefreshListener(this);
    }

    /**
     * Fills the parallel menu lists before the RecyclerViews get their adapters, since binding
     * reads them. The top grid has 3 columns for 3 entries and the bottom grid 6 columns for 6, so
     * each shows as a single row.
     */
    private void initChild(View view) {
        homeMenuAdapter = new HomeMenuAdapter();
        menuTexts = new ArrayList<>();
        menuTexts.add("4s店");
        menuTexts.add("打车");
        menuTexts.add("每日一车");
        menuIcons = new ArrayList<>();
        menuIcons.add(R.drawable.icon_4s);
        menuIcons.add(R.drawable.icon_dc);
        menuIcons.add(R.drawable.icon_mryc);

        homeBMenuAdapter = new HomeBMenuAdapter();
        bottomTexts = new ArrayList<>();
        bottomTexts.add("洗车");
        bottomTexts.add("保养");
        bottomTexts.add("钣喷");
        bottomTexts.add("加油卡");
        bottomTexts.add("车险");
        bottomTexts.add("违章查询");
        bottomIcons = new ArrayList<>();
        bottomIcons.add(R.drawable.icon_xc);
        bottomIcons.add(R.drawable.icon_by);
        bottomIcons.add(R.drawable.icon_bp);
        bottomIcons.add(R.drawable.icon_jyk);
        bottomIcons.add(R.drawable.icon_cx);
        bottomIcons.add(R.drawable.icon_wzcx);
        rl_homemenu = view.findViewById(R.id.rl_homemenu);
        rl_homemenu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rl_homemenu.addItemDecoration(new SpaceItemDecoration(60, 30));
        rl_homemenu.setAdapter(homeMenuAdapter);

        rl_homemenu_b = view.findViewById(R.id.rl_homemenu_b);
        rl_homemenu_b.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        rl_homemenu_b.addItemDecoration(new SpaceItemDecoration(10, 0));
        rl_homemenu_b.setAdapter(homeBMenuAdapter);

        lin_add_car = view.findViewById(R.id.lin_add_car);
        iv_add_car = view.findViewById(R.id.iv_add_car);
        iv_add_car.setOnClickListener(this);

        // main_view and view are the same header here, because initView passes main_view in.
        iv_check = main_view.findViewById(R.id.iv_check);
        iv_check.setOnClickListener(this);

        iv_adds = main_view.findViewById(R.id.iv_adds);
        iv_adds.setOnClickListener(this);
        tv_brand_name = view.findViewById(R.id.tv_brand_name);
        tv_describe = view.findViewById(R.id.tv_describe);
        lin_has_car = view.findViewById(R.id.lin_has_car);
        tv_tui_jian = view.findViewById(R.id.tv_tui_jian);
        tv_atc_price = view.findViewById(R.id.tv_atc_price);
        lin_tui_jian = view.findViewById(R.id.lin_tui_jian);
        lin_tui_jian.setOnClickListener(this);

        rl_items_service = view.findViewById(R.id.rl_items_service);
        rl_items_search = view.findViewById(R.id.rl_items_search);

        iv_mycar = main_view.findViewById(R.id.iv_mycar);
        tv_title_protect = main_view.findViewById(R.id.tv_title_protect);
        tv_xian = main_view.findViewById(R.id.tv_xian);
        tv_show = main_view.findViewById(R.id.tv_show);
        mLooperViewPager = view.findViewById(R.id.viewpager);
        indicator = view.findViewById(R.id.indicator);

        // 先设置一个空的适配器，数据返回后再更新
        mLooperViewPager.setAdapter(new PicAdapter(getActivity(), new ArrayList<String>()));
        // The car image, plate name and description all go to the same onClick case, which opens
        // the car edit screen.
        iv_mycar.setOnClickListener(this);
        tv_brand_name.setOnClickListener(this);
        tv_describe.setOnClickListener(this);
        img_bzhgnew = view.findViewById(R.id.img_bzhgnew);
        img_ycwynew = view.findViewById(R.id.img_ycwynew);
        img_cjxcknew = view.findViewById(R.id.img_cjxcknew);
        img_fqwynew = view.findViewById(R.id.img_fqwynew);
        img_bzhgnew.setOnClickListener(this);
        img_ycwynew.setOnClickListener(this);
        img_cjxcknew.setOnClickListener(this);
        img_fqwynew.setOnClickListener(this);
        banner = view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);

    }

    /**
     * A four-column grid whose vertical scrolling is turned off, so it lays out inside the header
     * instead of scrolling on its own. mHomeItemList must be non-null when this runs.
     */
    private void initItems() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mItemsAdapter = new HomeItemsAdapter(getContext(), mHomeItemList);
        rl_items_service.setAdapter(mItemsAdapter);
        rl_items_service.setLayoutManager(manager);
        // The click listener goes on the adapter created just above, so it has to be set again
        // each time the grid is rebuilt.
        itemsClick();
    }

    /**
     * The same four-column, non-scrolling setup as initItems, but for mHomeSecondItemList and the
     * search-row grid.
     */
    private void initItemsSearch() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mItemsSearchAdapter = new HomeItemsAdapter(getContext(), mHomeSecondItemList);
        rl_items_search.setAdapter(mItemsSearchAdapter);
        rl_items_search.setLayoutManager(manager);
        itemsClickSearch();
    }

    //首页文字跳转
    private void itemsClick() {
        // Routes on the trimmed img_href string of the tapped item. Login-gated routes open
        // LoginActivity for a result with code 100, 120 or 130; onActivityResult acts only on 130,
        // opening the shop when the result code is 101.
        mItemsAdapter.setOnItemClickListener(new HomeItemsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Also catches the case where no list arrived from the launching intent and the
                // adapter is empty.
                if (null == mHomeItemList || mHomeItemList.size() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(mHomeItemList.get(position).getImg_href())) {
                    return;
                }

                switch (mHomeItemList.get(position).getImg_href().toString().trim()) {
                    case "page:ddby": //订单保养
                        getDate_Dd2();
                        break;
                    case "page:smby"://上门保养
                        if (Tools.isNetworkAvailable(getActivity())) {
                            getDate();
                        } else {
                            MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                        }
                        break;
                    case "page:4sby"://4s店保养
                        // Depends on serclassList having been filled by an earlier getAllMycar
                        // response; an empty list sends the user to the car picker with the 4sby
                        // marker instead.
                        if (serclassList.size() != 0) {
                            startActivity(new Intent(getContext(), ProtectListActivity.class));
                        } else {
                            Intent intent = new Intent(getActivity(), MycarActivity.class);
                            intent.putExtra("middle_choice_car", "4sby");
                            startActivity(intent);
                        }
                        break;
                    case "page:xc":
                        startActivity(new Intent(getActivity(), TestActivity.class));
                        break;
                    case "page:bp"://钣喷保养
                        // A logged-in user picks a car for request 600. onActivityResult then
                        // opens the body-paint product page when the result code is 104.
                        if (Tools.userIsLogin()) {
                            Intent intent = new Intent(getActivity(), MycarActivity.class);
                            intent.putExtra("middle_choice_car", "BanpenChoose");
                            intent.putExtra("middle_choice_car_flag", "");
                            startActivityForResult(intent, 600);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("middle_login", "Home_Fragment");
                            startActivityForResult(intent, 100);
                        }
                        break;
                    case "page:atc":
                        Intent intent2 = new Intent(getActivity(), BuyVipActivity.class);
                        startActivity(intent2);
                        break;
                    case "page:mr":
                        if (Tools.userIsLogin()) {
                            Intent intent = new Intent(getActivity(), CommonServiceActivity.class);
                            intent.putExtra("type", "mr");
                            startActivity(intent);
                        } else {
                            Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                            intent3.putExtra("middle_login", "Home_Fragment3");
                            startActivityForResult(intent3, 120);
                        }
                        break;
                    case "page:shop"://商城
                        // The network check comes before the login check, so an offline user sees
                        // the toast rather than the login screen.
                        if (!Tools.isNetworkAvailable(getActivity())) {
                            MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                            return;
                        }
                        if (!Tools.userIsLogin()) {
                            Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                            intent3.putExtra("middle_login", "HQShopsActivity");
                            startActivityForResult(intent3, 130);
                        } else {
                            Intent intent3 = new Intent(getActivity(), New_HQShopsActivity.class);
                            intent3.putExtra("isShop", false);
                            startActivity(intent3);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The login intent here is started through the activity, so its result code 100 is delivered
     * to the activity's onActivityResult and not to this fragment's.
     */
    public void getDate() {
        if (Tools.userIsLogin()) {
            Intent intent = new Intent(getActivity(), SmbyListActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("middle_login", "Home_Fragment");
            getActivity().startActivityForResult(intent, 100);
        }
    }

    /**
     * Loads the car list and chooses the next screen: when no car could be parsed it opens the car
     * picker for request 3; otherwise it opens the body-paint web page marked as coming from the
     * index. Each car's own parse failure is swallowed, so a car missing a required key is left
     * out of serlist.
     */
    private void getCar() {
        String url = "https://api.carservice.example//api/get_car_list.json";//用来请求对象
        List<Serclass> serlist = new ArrayList<>();
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "serlist", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String arg0) {
                JSONObject jsonObj, jsonObject;
                try {
                    jsonObject = new JSONObject(arg0);//最外层判断是否有对象返回
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray supp = jsonObject.getJSONArray("custcar");
                        for (int i = 0; i < supp.length(); i++) {
                            try {
                                Serclass serclass = new Serclass();//遍历后必重新new出来
                                jsonObj = supp.getJSONObject(i);
                                // getString throws when car_img_url is absent, which drops this
                                // car through the inner catch.
                                if (jsonObj.getString("car_img_url").contains("http")) {
                                    serclass.setCar_img(jsonObj.getString("car_img_url"));
                                } else {
                                    serclass.setCar_img("http://api.carservice.example/" + jsonObj.getString("car_img_url"));
                                }
                                serclass.setCarNume(jsonObj.getString("brand_name"));
                                serclass.setCarYear(jsonObj.getString("level2"));
                                serclass.setCarVolume(jsonObj.getString("level1"));
                                serclass.setCar_serie(jsonObj.getString("level2") + " " + jsonObj.getString("level1"));
                                serclass.setIsDefault(jsonObj.getString("is_default"));
                                serclass.setCarSer_id(jsonObj.getString("cust_car_id"));
                                serclass.setCarNum(jsonObj.getString("plate_num"));
                                serclass.setSpec_id(jsonObj.getString("spec_id"));
                                serclass.setCar_sep(jsonObj.getString("serie_name"));
                                if (jsonObj.has("guidePrice")) {
                                    serclass.setGuidePrice(jsonObj.getString("guidePrice"));
                                } else {
                                    serclass.setGuidePrice(jsonObj.getString("0"));
                                }
                                if (jsonObj.has("preferentialPrice")) {
                                    serclass.setPreferentialPrice(jsonObj.getString("preferentialPrice"));
                                } else {
                                    serclass.setPreferentialPrice(jsonObj.getString("0"));
                                }

                                if (jsonObj.has("buy_car_date")) {
                                    serclass.setBuy_car_date(jsonObj.getString("buy_car_date"));
                                } else {
                                    serclass.setBuy_car_date("");
                                }
                                if (jsonObj.has("driven_distance")) {
                                    serclass.setDriven_distance(jsonObj.getString("driven_distance"));
                                } else {
                                    serclass.setDriven_distance("0");
                                }
                                // A car is added only after every required field has been read.
                                serlist.add(serclass);
                            } catch (Exception ex) {

                            }
                        }

                        if (serlist == null || serlist.size() == 0) {
                            Intent intent = new Intent(getActivity(), MycarActivity.class);
                            intent.putExtra("middle_choice_car", "Home_Fragment");
                            intent.putExtra("middle_choice_car_flag", "");
                            startActivityForResult(intent, 3);
                        } else {
                            Intent intent = new Intent(getActivity(), BanpenWebViewActivity.class);
                            //告诉下一个界面是从首页进入的
                            intent.putExtra("source", "index");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {

            }
        });
    }

    /**
     * A logged-out user goes to login with request code 6; otherwise the car list is fetched and
     * the default car opens order maintenance.
     */
    public void getDate_Dd2() {
        if (Tools.userIsLogin()) {
            go_Ddby_Scdd2();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("middle_login", "Home_Fragment");
            startActivityForResult(intent, 6);
        }
    }

    /**
     * 获取车辆列表，用默认车辆进入订单保养
     */
    private void go_Ddby_Scdd2() {
        // Parses cars the same way getCar does. With no cars it opens the picker for request 5; a
        // response whose success is not true opens the login screen instead.
        String url = "https://api.carservice.example//api/get_car_list.json";//用来请求对象
        List<Serclass> serlist = new ArrayList<>();
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "serlist", url, cookies, new VolleyRequest() {
            @Override
            protected void onMyResponse(String arg0) {
                JSONObject jsonObject, jsonObj;
                try {
                    jsonObject = new JSONObject(arg0);
                    if (jsonObject.getString("success").equals("true")) {
                        JSONArray supp = jsonObject.getJSONArray("custcar");
                        for (int i = 0; i < supp.length(); i++) {
                            try {
                                Serclass otherImages3 = new Serclass();
                                jsonObj = supp.getJSONObject(i);
                                if (jsonObj.getString("car_img_url").contains("http")) {
                                    otherImages3.setCar_img(jsonObj.getString("car_img_url"));
                                } else {
                                    otherImages3.setCar_img("http://api.carservice.example/" + jsonObj.getString("car_img_url"));
                                }
                                otherImages3.setCarNume(jsonObj.getString("brand_name"));
                                otherImages3.setCarYear(jsonObj.getString("level2"));
                                otherImages3.setCarVolume(jsonObj.getString("level1"));
                                otherImages3.setCar_serie(jsonObj.getString("level2") + " " + jsonObj.getString("level1"));
                                otherImages3.setIsDefault(jsonObj.getString("is_default"));
                                otherImages3.setCarSer_id(jsonObj.getString("cust_car_id"));
                                otherImages3.setCarNum(jsonObj.getString("plate_num"));
                                otherImages3.setSpec_id(jsonObj.getString("spec_id"));
                                otherImages3.setCar_sep(jsonObj.getString("serie_name"));
                                serlist.add(otherImages3);
                            } catch (Exception ex) {

                            }
                        }
                        if (serlist == null || serlist.size() == 0) {
                            Intent intent = new Intent(getActivity(), MycarActivity.class);
                            intent.putExtra("middle_choice_car", "Homeoptim");
                            startActivityForResult(intent, 5);
                        } else {
                            for (int i = 0; i < serlist.size(); i++) {
                                // Only a car whose is_default is exactly the string 1 starts order
                                // maintenance. If no car matches, nothing opens and nothing is
                                // shown.
                                if (serlist.get(i).getIsDefault().equals("1")) {
                                    String cust_car_id = serlist.get(i).getCarSer_id();
                                    String spec_id = serlist.get(i).getSpec_id();
                                    String serie_name = serlist.get(i).getCarNume();
                                    String spec_name = serlist.get(i).getCar_sep();
                                    String level2 = serlist.get(i).getCarYear();
                                    String level1 = serlist.get(i).getCarVolume();
                                    String plate_num = serlist.get(i).getCarNum();
                                    // Passes the default car's ids and names as string extras,
                                    // with the brand name sent as serie_name and the series name
                                    // as spec_name.
                                    Intent intent = new Intent(getActivity(), Ddby_Scdd2_Activity.class);
                                    intent.putExtra("cust_car_id", cust_car_id);
                                    intent.putExtra("spec_id", spec_id);
                                    intent.putExtra("serie_name", serie_name);
                                    intent.putExtra("spec_name", spec_name);
                                    intent.putExtra("level2", level2);
                                    intent.putExtra("level1", level1);
                                    intent.putExtra("plate_num", plate_num);
                                    startActivity(intent);

                                }
                            }
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {

            }
        });

    }

    /**
     * 搜索栏跳转
     */
    private void itemsClickSearch() {
        // Uses the same guards as itemsClick, but over mHomeSecondItemList; page:go-list and any
        // unknown route do nothing.
        mItemsSearchAdapter.setOnItemClickListener(new HomeItemsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null == mHomeSecondItemList || mHomeSecondItemList.size() == 0) {
                    return;
                }
                if (TextUtils.isEmpty(mHomeSecondItemList.get(position).getImg_href())) {
                    return;
                }

                switch (mHomeSecondItemList.get(position).getImg_href().toString().trim()) {
                    case "page:oil": //加油卡充值
                        Intent intent = new Intent(getActivity(), OilCardChargeActivity2.class);
                        startActivity(intent);
                        break;
                    case "page:spm":
                        startActivity(new Intent(getActivity(), ShopChoice_Activity.class));
                        break;
                    case "page:wz"://违章查询
                        startActivity(new Intent(getActivity(), MyWeiZhangActivity.class));
                        break;
                    case "page:go-list":
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Hides the float ball when the tab leaves view and shows it again when the tab returns,
     * recording the choice in isShow. Until handleMessage case 6 has built the ball, only the
     * super call runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFloatBall != null) {
            if (!isVisibleToUser) {
                mFloatBall.dismiss();
                isShow = false;
            } else {
                mFloatBall.show();
                isShow = true;
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; mView is kept, so the next onCreateView binds again to
        // the same root.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from running later and touching the popup or the window flags
        // of a destroyed fragment.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * The last non-empty img_href among the activity entries in the banner response; the popup
     * image's click reads it when tapped.
     */
    private String to_url;

    /**
     * Dispatches on msg.what: 0 banner JSON, 2 fetch the banner again, 3 scanned text, 4 located
     * city, 6 float-ball icon, 7 rebuild the item grids, 9 show the default car, 10 VIP flags, 11
     * activity sign-up status. Every path returns false, so the plain Handler's default
     * handleMessage, which does nothing, also runs.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 0://初始化首页轮播图
                String result = (String) msg.obj;
                JSONObject jsonObject = null;
                try {
                    // getJSONArray throws when list or toplist is missing; the catch then skips
                    // the rest of the parsing, but the pager and banner updates after the try
                    // still run with the previous data.
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    JSONArray jsonArray_top = jsonObject.getJSONArray("toplist");
                    // A fresh URL list is made only when the response has entries, so an empty
                    // list keeps the pictures already shown.
                    if (jsonArray.length() > 0) {
                        mImageUrl = new ArrayList<String>();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("img_url") != null
                                && !jsonArray.getJSONObject(i).getString("img_url").equals("")) {
                            // Any value not starting with http gets the API host prepended;
                            // entries with an empty img_url are skipped, and nothing is added to
                            // the three parallel lists for them.
                            if (!jsonArray.getJSONObject(i).getString("img_url").startsWith("http")) {
                                mImageUrl.add("http://api.carservice.example/"
                                        + jsonArray.getJSONObject(i).getString("img_url"));
                            } else {
                                mImageUrl.add(jsonArray.getJSONObject(i).getString("img_url"));
                            }
                            // A missing content_id throws and ends parsing at the catch, leaving
                            // later entries, the top list and the popup unprocessed.
                            urlID.add(jsonArray.getJSONObject(i).getString("content_id"));

                            // A null img_href is stored as null, not skipped, so the route list
                            // keeps the same positions as the image list.
                            if (!jsonArray.getJSONObject(i).isNull("img_href")) {
                                lun_list.add(jsonArray.getJSONObject(i).getString("img_href"));
                            } else {
                                lun_list.add(null);
                            }
                        }
                        MyApplication.getInstance().getMap().put("lun_list", lun_list);
                    }

                    // Both top lists are cleared first, so each response replaces the banner's
                    // pictures and routes instead of adding to them.
                    toplistImg.clear();
                    toplistUrl.clear();
                    for (int i = 0; i < jsonArray_top.length(); i++) {
                        if (jsonArray_top.getJSONObject(i).getString("img_url") != null
                                && !jsonArray_top.getJSONObject(i).getString("img_url").equals("")) {
                            if (!jsonArray_top.getJSONObject(i).getString("img_url").startsWith("http")) {
                                toplistImg.add("http://api.carservice.example/"
                                        + jsonArray_top.getJSONObject(i).getString("img_url"));
                            } else {
                                toplistImg.add(jsonArray_top.getJSONObject(i).getString("img_url"));
                            }
                            if (!jsonArray_top.getJSONObject(i).isNull("img_href")) {
                                toplistUrl.add(jsonArray_top.getJSONObject(i).getString("img_href"));
                            } else {
                                toplistUrl.add(null);
                            }
                        }
                    }
                    MyApplication.getInstance().getMap().put("toplistImg", toplistImg);

                    // A response without an activity array throws here: the popup is skipped, but
                    // the pager and banner below still update.
                    JSONArray jsonArray_huodong = jsonObject.getJSONArray("activity");
                    String im_url = "";
                    to_url = "";
                    // The last entry with a non-empty value wins, for the image and for the link
                    // separately. For example, entries {img_url: a} and then {img_href: b} give
                    // image a and link b.
                    for (int i = 0; i < jsonArray_huodong.length(); i++) {
                        if (jsonArray_huodong.getJSONObject(i).has("img_url") && !TextUtils.isEmpty(jsonArray_huodong.getJSONObject(i).getString("img_url"))) {
                            im_url = jsonArray_huodong.getJSONObject(i).getString("img_url");
                        }
                        if (jsonArray_huodong.getJSONObject(i).has("img_href") && !TextUtils.isEmpty(jsonArray_huodong.getJSONObject(i).getString("img_href"))) {
                            to_url = jsonArray_huodong.getJSONObject(i).getString("img_href");
                        }
                    }
                    // The popup appears only when an image was found and the load came through
                    // lazyLoad rather than after a pull. The host is prepended to the image path
                    // here.
                    if (!TextUtils.isEmpty(im_url) && !isRefreshLoad) {
                        im_url = "http://api.carservice.example/" + im_url;
                        // 初始化弹窗
                        final View mPopView = layoutInflater.inflate(R.layout.home_item_popupwindows, null);
                        ImageView mIvPop = (ImageView) mPopView.findViewById(R.id.iv_pop);
                        TextView mIvDis = (TextView) mPopView.findViewById(R.id.iv_dis);
                        mIvDis.setText("关闭(5s)");
                        // Runs for 6000 ms with 1000 ms ticks: onTick shows the remaining whole
                        // seconds, for example 4999 ms shows 4s, and onFinish closes the popup.
                        // The label reads 5s until the first tick.
                        mTimeCount = new TimeCount(6000, 1000, mIvDis);
                        mTimeCount.start();
                        // Clears any background before the remote image loads, with the
                        // placeholder used both while loading and on failure.
                        mIvPop.setBackgroundResource(0);
                        ImageLoaderUtils.setImageLoader(getActivity(), im_url, mIvPop, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);

                        RelativeLayout mParent = (RelativeLayout) mPopView.findViewById(R.id.parent_gender);

                        mIvPop.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // With a link, the tap opens the web page and leaves the popup
                                // open; with no link, the tap restores the status bar and closes
                                // the popup.
                                if (!TextUtils.isEmpty(to_url)) {
                                    Intent intent = new Intent(getActivity(), Web_Common_Activity.class);
                                    intent.putExtra("title", "10元购车");
                                    intent.putExtra("url", to_url);
                                    intent.putExtra("notTitle", true);
                                    startActivity(intent);
                                } else {
                                    setStatusBarVisibility(true);
                                    pop.dismiss();
                                }

                            }
                        });


                        mIvDis.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 取消倒计时并关闭弹窗
                                if (mTimeCount != null) {
                                    mTimeCount.cancel();
                                }
                                setStatusBarVisibility(true);
                                pop.dismiss();
                            }
                        });
                        pop.setContentView(mPopView);
                        // The status bar is hidden before the popup is shown, so it covers the
                        // full screen. Every close path calls setStatusBarVisibility(true) to undo
                        // this.
                        setStatusBarVisibility(false);
                        pop.showAtLocation(main_view, Gravity.CENTER, 0, 0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs even after a JSON error above, using whatever mImageUrl holds at that
                // point.
                if (mAdapter == null) {
                    mAdapter = new PicAdapter(getActivity(), mImageUrl);
                    mLooperViewPager.setAdapter(mAdapter);
                } else {
                    mAdapter.updatePicAdapter(mImageUrl);
                }
                // The listener and the touch handling are set again on each response, because on
                // the first response the adapter has only just been created.
                mAdapter.setImageOnClickListener(this);
                mLooperViewPager.setOnDispatchTouchEventListener(mDispatchOnTouchListener);
                mLooperViewPager.setLooperPic(true);
                indicator.setViewPager(mLooperViewPager);

                // The banner gets the cleared and refilled toplistImg, so its picture count
                // follows the latest response.
                banner.setImages(toplistImg);
                //点击事件监听
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A null route ignores the tap. Known route strings open their feature
                        // screens, and any other string opens HoneImgActivity with that string as
                        // urlImg.
                        if (toplistUrl.get(position) != null) {
                            switch (toplistUrl.get(position)) {
                                case "page:mem": //会员
                                    Intent intent = new Intent(getActivity(), AddVipActivity.class);
                                    startActivity(intent);
                                    break;
                                case "page:oil": //加油卡
                                    Intent intent1 = new Intent(getActivity(), AddOilActivity.class);
                                    startActivity(intent1);
                                    break;
                                case "page:smby"://上门保养
                                    getDate();
                                    break;
                                case "page:ddby":
                                    // The banner uses getDate_Dd, which opens the
                                    // order-maintenance server page, while the grid's page:ddby
                                    // uses getDate_Dd2.
                                    getDate_Dd();
                                    break;
                                case "page:shequ":
                                    break;
                                case "page:shop"://商城
                                    if (!Tools.isNetworkAvailable(getActivity())) {
                                        MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                                        return;
                                    }
                                    if (!Tools.userIsLogin()) {
                                        Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                                        intent3.putExtra("middle_login", "HQShopsActivity");
                                        startActivityForResult(intent3, 130);
                                    } else {
                                        Intent intent3 = new Intent(getActivity(), New_HQShopsActivity.class);
                                        intent3.putExtra("isShop", false);
                                        startActivity(intent3);
                                    }
                                    break;
                                case "page:atc": //入会员
                                    Intent intent2 = new Intent(getActivity(), BuyVipActivity.class);
                                    getActivity().startActivity(intent2);
                                    break;
                                case "page:shopdetail"://进入商家
                                    if (!Tools.userIsLogin()) {
                                        Intent intent4 = new Intent(getActivity(), LoginActivity.class);
                                        intent4.putExtra("shopId", "70");
                                        getActivity().startActivity(intent4);
                                    } else {
                                        Intent intent5 = new Intent(getActivity(), CardShopActivity.class);
                                        intent5.putExtra("shopId", "70");
                                        getActivity().startActivity(intent5);
                                    }
                                    break;
                                case "page:chezhan": //车展
                                    if (!Tools.userIsLogin()) {
                                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                        getActivity().startActivity(loginIntent);
                                    } else {
                                        // Uses actBagEntity from message 11, which onResume
                                        // requests. checkStatus 0 opens the sign-up form with no
                                        // data, 1 or 2 opens the status page with dataBean, 3
                                        // opens the form with dataBean, and any other value opens
                                        // nothing.
                                        if (actBagEntity != null && actBagEntity.isSuccess() && actBagEntity.getData() != null) {
                                            Log.d("chezhan", actBagEntity.getMsg() + actBagEntity.getData().getCheckStatus());
                                            if (actBagEntity.getData().getCheckStatus() == 0) {
                                                Intent bagIntent = new Intent(getActivity(), ActBagActivity.class);
                                                startActivity(bagIntent);
                                            } else if (actBagEntity.getData().getCheckStatus() == 1 || actBagEntity.getData().getCheckStatus() == 2) {
                                                Intent bagIntent = new Intent(getActivity(), BagStatusActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("dataBean", actBagEntity.getData());
                                                bagIntent.putExtras(bundle);
                                                startActivity(bagIntent);
                                            } else if (actBagEntity.getData().getCheckStatus() == 3) {
                                                Intent bagIntent = new Intent(getActivity(), ActBagActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("dataBean", actBagEntity.getData());
                                                bagIntent.putExtras(bundle);
                                                startActivity(bagIntent);
                                            }
                                        } else {
                                            // A failed entity with code 401 opens the status page
                                            // with checkStatus 5 and the server's message as mark;
                                            // any other failure does nothing.
                                            if (actBagEntity != null && !actBagEntity.isSuccess() && "401".equals(actBagEntity.getCode())) {
                                                Log.d("chezhan", actBagEntity.getMsg());
                                                Intent bagIntent = new Intent(getActivity(), BagStatusActivity.class);
                                                bagIntent.putExtra("checkStatus", "5");
                                                bagIntent.putExtra("mark", "" + actBagEntity.getMsg());
                                                startActivity(bagIntent);
                                            }
                                        }
                                    }
                                    break;
                                case "page:lucky":
                                    Intent ladckintent = new Intent(getActivity(), LuckLotteryActivity.class);
                                    startActivity(ladckintent);
                                    break;
                                case "page:gift":
                                    if (!Tools.userIsLogin()) {
                                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(loginIntent);
                                    } else {
                                        Intent intent3 = new Intent(getActivity(), ElevenActActivity.class);
                                        startActivity(intent3);
                                    }
                                    break;
                                default:
                                    Intent intent4 = new Intent(getActivity(), HoneImgActivity.class);
                                    intent4.putExtra("urlImg", toplistUrl.get(position));
                                    startActivity(intent4);
                                    break;
                            }
                        }
                    }
                });
                //开始轮播
                banner.start();
                // The clipboard invitation check runs each time banner data is handled, after the
                // banner has started.
                GangUpInvite();

                break;
            // Repeats setHomeImage's request inline, so a successful response comes back here as
            // message 0.
            case 2:
                String url = MyApplication.urlAPI + "api/home_img.json";
                VolleyRequestUtil.RequestGet(getActivity(), url, "aaa", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = result;
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            String msg = jsonObject1.getString("msg");
                            if ("success".equals(msg)) {
                                mhandler.sendMessage(message);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }

                });
                break;

            // Treats the scanned text as a URL to GET. Empty text shows a toast and stops. Text
            // that is not a valid URL makes the request constructor or the queue throw, which is
            // caught below and shows the same toast.
            case 3:
                String result1 = (String) msg.obj;
                if (result1 == null || result1.equals("")) {
                    MyToast.replaceToast(getActivity(), "该信息无法跳转页面,扫描内容:" + result1, Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    StringRequest myReq = new StringRequest(result1, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            JSONObject json;
                            try {
                                json = new JSONObject(result);
                                // Only a response whose success is the string true is used, and
                                // then only the first element of its msg array.
                                if (json.has("success") && json.getString("success").equals("true")) {
                                    JSONArray jsona = json.getJSONArray("msg");
                                    if (jsona == null || jsona.equals("")) {
                                        return;
                                    }
                                    JSONObject obj = jsona.getJSONObject(0);
                                    Intent intent = new Intent(getActivity(), ServiceActivity.class);
                                    try {
                                        if (obj.has("is_vip")) {
                                            intent.putExtra("shop_isVip", obj.getString("is_vip"));
                                        }
                                        if (obj.has("store_name")) {
                                            intent.putExtra("shop_title", obj.getString("store_name"));
                                        }
                                        if (obj.has("order_count")) {
                                            intent.putExtra("shop_buynum", obj.getString("order_count"));
                                        } else {
                                            intent.putExtra("shop_buynum", "0");
                                        }
                                        if (obj.has("star_count")) {
                                            // A star_count that is not a number throws inside this
                                            // inner try, which is swallowed, so no screen opens.
                                            intent.putExtra("shop_starnum", Float.parseFloat(obj.getString("star_count")));
                                        }
                                        if (obj.has("comment_count")) {
                                            intent.putExtra("shop_commentnum", obj.getString("comment_count"));
                                        } else {
                                            intent.putExtra("shop_commentnum", "0");
                                        }
                                        // lat, lon and store_id are required: if any is missing,
                                        // getString throws and the shop screen silently does not
                                        // open.
                                        intent.putExtra("shop_lat", obj.getString("lat"));
                                        intent.putExtra("distance", "1");
                                        intent.putExtra("shop_lon", obj.getString("lon"));
                                        intent.putExtra("shop_id", obj.getString("store_id"));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (Exception e) {
                                MyToast.replaceToast(getActivity(), "扫描异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyToast.replaceToast(getActivity(), "扫描失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    myReq.setTag("erweima");
                    // Volley grows the timeout by the current timeout times 2 on each retry, so
                    // the 3 retries wait about 30 s, 90 s and 270 s after the first 10 s attempt.
                    myReq.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
                    MyApplication.mQueue.add(myReq);
                } catch (Exception ee) {
                    MyToast.replaceToast(getActivity(), "该信息无法跳转页面,扫描内容:" + result1, Toast.LENGTH_SHORT).show();
                }
                break;
            // Posting the city as a sticky event lets subscribers that register later still
            // receive the last located city.
            case 4: //获取定位城市
                if (!Tools.isEmpty(Constants.CITY_NAME)) {
                    city.setText(Constants.CITY_NAME);
                    // When Constants.CITY_NAME is empty, the label shows the no-location text and
                    // no event is posted.
                    EventBus.getDefault().postSticky(new CityEvent(Constants.CITY_NAME));
                } else {
                    city.setText("无法定位");
                }
                break;

            case 6:
                // msg.obj is the icon URL; a new ball replaces the static mFloatBall each time
                // this message arrives.
                String all_number = (String) msg.obj;
                final FloatBallMenu floatBallMenu = new FloatBallMenu();
                FloatBall.SingleIcon icon = new FloatBall.SingleIcon(all_number, 1f, 1f); // 参数1：icon的url，参数2：宽/比例，参数3：高/比例
                mFloatBall = new FloatBall.Builder(getActivity()).menu(floatBallMenu).icon(icon).build();
                mFloatBall.setLayoutGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // A logged-out tap opens login for request 123, which onActivityResult does not
                // handle; a logged-in tap opens the fixed activity web page without a title bar.
                mFloatBall.setCilckListener(new FloatBall.onClickListener() {
                    @Override
                    public void onClick() {
                        if (!Tools.userIsLogin()) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("middle_login", "Home_Fragment4");
                            startActivityForResult(intent, 123);
                        } else {
                        Intent intent = new Intent(getActivity(), Web_Common_Activity.class);
                        intent.putExtra("title", "10元购车");
                        intent.putExtra("url", "https://wap.carservice.example/wap/activity/crowd_funding.htm?platform=app");
                        intent.putExtra("notTitle", true);
                        startActivity(intent);
                        }

                    }
                });
                mFloatBall.show();
                break;

            case 7:
                // Both lists must be non-null here; each grid is rebuilt only when its list has
                // entries.
                if (mHomeItemList.size() > 0) {
                    initItems();
                }
                if (mHomeSecondItemList.size() > 0) {
                    initItemsSearch();
                }
                break;
            case 9:
                // Picks the car whose is_default is the string 1. If several are flagged, the last
                // one in list order wins, because the loop does not stop at the first match.
                if (serclassList == null || serclassList.size() == 0) {
                    return false;
                }
                Serclass serclass = null;
                for (Serclass bean : serclassList) {
                    if ("1".equals(bean.getIsDefault())) {
                        serclass = bean;
                    }
                }
                if (serclass != null) {
                    // deSerclass, carTypeId and brandName are kept for the car-card and
                    // recommendation clicks in onClick.
                    deSerclass = serclass;
                    lin_add_car.setVisibility(View.GONE);
                    lin_has_car.setVisibility(View.VISIBLE);
                    carTypeId = serclass.getSpec_id();
                    brandName = serclass.getCarNume();
                    setCarImg(serclass.getCar_img());
                    setCarName(serclass.getPlate_num() + "");
                    setPrice(serclass);
                    tv_describe.setText(serclass.getCarFullName() + "");
                } else {
                    // When there are cars but none is flagged default, the add-car layout is
                    // shown, just as with no cars at all.
                    lin_add_car.setVisibility(View.VISIBLE);
                    lin_has_car.setVisibility(View.GONE);
                }

                break;

            case 10: //获取vip
                JSONObject object1 = (JSONObject) msg.obj;
                try {
                    JSONObject object = object1.getJSONObject("data");
                    Person person = new Person();
                    // A non-zero isAutocare sets both the AC VIP value and isAutocare. Zero or
                    // missing only sets isAutocare to 0 and leaves acVip at Person's default.
                    if (object.has("isAutocare") && object.getInt("isAutocare") != 0) {
                        person.setAcVip(object.getInt("isAutocare"));
                        person.setIsAutocare(object.getInt("isAutocare"));
                    } else {
                        person.setIsAutocare(0);
                    }

                    if (object.has("washVip") && object.getInt("washVip") != 0) {
                        person.setWashVip(object.getInt("washVip"));
                    } else {
                        person.setWashVip(0);
                    }
                    if (person != null) {
                        // Other screens can read the flags from the application map under the key
                        // person.
                        MyApplication.getInstance().getMap().put("person", person);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 11:
                String response = (String) msg.obj;
                ActBagEntity entity = GsonUtil.fromJson(response, ActBagEntity.class);
                // A response Gson cannot map leaves the previous entity in place.
                if (entity != null) {
                    actBagEntity = entity;
                }
                break;
        }
        return false;
    }

    private ActBagEntity actBagEntity;

    /**
     * Handles the scanner result (code 1) by forwarding its text as message 3, the shop login
     * (code 130 with result 101) and the body-paint car pick (code 600 with result 104). The other
     * request codes started in this class get no handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("得到的请求码：" + requestCode);
        System.out.println("得到的结果码：" + resultCode);
        switch (requestCode) {
            case 1:
                // A null intent means the scanner was closed without returning a result, so
                // nothing is posted.
                if (null != data) {
                    String result = data.getExtras().getString(
                            "result");
                    Message msg2 = new Message();
                    msg2.what = 3;
                    msg2.obj = result;
                    mhandler.sendMessage(msg2);
                }
                break;

            case 130: //进入商城的登录返回
                if (resultCode == 101) {
                    Intent intent = new Intent(getActivity(), New_HQShopsActivity.class);
                    intent.putExtra("isShop", false);
                    startActivity(intent);
                }
                break;

            case 600://钣喷返回
                if (resultCode == 104) {
                    Intent intent = new Intent(getActivity(), ProductBanPenActivity.class);
                    intent.putExtra("shop_id", "");
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // main_view is set by initView inside lazyLoad, so a resume before the first lazy load
        // skips the car request.
        if (null != main_view) {
            getAllMycar();
        }
        // Requested on every resume, so the page:chezhan route uses fairly fresh status; it
        // returns early when the user is logged out.
        getActBagInfo();

        // 显示悬浮球
        if (mFloatBall != null) {
            if (isShow) {
                mFloatBall.show();
            }
        }
    }

    /**
     * Cleared at the start of each getAllMycar call and refilled from its response. The menu, the
     * grid routes and the iv_check switch read it.
     */
    private List<Serclass> serclassList = new ArrayList<>();

    //获取车辆列表，显示默认车型
    private void getAllMycar() {
        // Clearing before the request means the list is empty until the response has been parsed.
        serclassList.clear();
        String url = "https://api.carservice.example//api/get_car_list.json";//用来请求对象
        // Uses a plain StringRequest whose Cookie header is built in getHeaders below, rather than
        // the helper used elsewhere.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                UIHelper.hideDialogForLoading();
                JSONObject jsonObject, object1;
                try {
                    jsonObject = new JSONObject(arg0);
                    // A response without custcar, or with an empty one, shows the add-car layout
                    // directly, and message 9 is not sent.
                    if (jsonObject.has("custcar")) {
                        JSONArray array = jsonObject.getJSONArray("custcar");
                        if (array.length() == 0) {
                            lin_add_car.setVisibility(View.VISIBLE);
                            lin_has_car.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                object1 = array.getJSONObject(i);
                                Serclass obj = new Serclass();
                                // An exception on any car aborts the whole loop at the outer
                                // catch, leaving serclassList partly filled and message 9 unsent.
                                if (object1.getString("car_img_url").contains("http")) {
                                    obj.setCar_img(object1.getString("car_img_url"));
                                } else {
                                    obj.setCar_img("http://api.carservice.example/" + object1.getString("car_img_url"));
                                }
                                if (object1.has("atc_price")) {
                                    obj.setAtc_price(object1.getString("atc_price"));
                                } else {
                                    obj.setAtc_price("");
                                }
                                if (object1.has("byPrice")) {
                                    obj.setByPrice(object1.getString("byPrice"));
                                } else {
                                    obj.setByPrice("0");
                                }
                                if (object1.has("carFullName")) {
                                    obj.setCarFullName(object1.getString("carFullName"));
                                } else {
                                    obj.setCarFullName("");
                                }
                                if (object1.has("guidePrice")) {
                                    obj.setGuidePrice(object1.getString("guidePrice"));
                                } else {
                                    obj.setGuidePrice("");
                                }
                                if (object1.has("preferentialPrice")) {
                                    obj.setPreferentialPrice(object1.getString("preferentialPrice"));
                                } else {
                                    obj.setPreferentialPrice("0");
                                }
                                if (object1.has("buy_car_date")) {
                                    obj.setBuy_car_date(object1.getString("buy_car_date"));
                                } else {
                                    obj.setBuy_car_date("");
                                }
                                if (object1.has("driven_distance")) {
                                    obj.setDriven_distance(object1.getString("driven_distance"));
                                } else {
                                    obj.setDriven_distance("0");
                                }
                                obj.setCarNume(object1.getString("brand_name"));
                                obj.setCarYear(object1.getString("level2"));
                                obj.setCarVolume(object1.getString("level1"));
                                obj.setCar_serie(object1.getString("level2") + " " + object1.getString("level1"));
                                obj.setIsDefault(object1.getString("is_default"));
                                obj.setCarSer_id(object1.getString("cust_car_id"));
                                obj.setCust_car_id(object1.getString("cust_car_id"));
                                obj.setCarNum(object1.getString("plate_num"));
                                obj.setSpec_id(object1.getString("spec_id"));
                                obj.setCar_sep(object1.getString("serie_name"));
                                obj.setCar_type(object1.getString("car_type"));
                                obj.setPlate_num(object1.getString("plate_num"));
                                serclassList.add(obj);
                            }
                            // The card is drawn by message 9 after all cars are parsed, so it
                            // always sees the full list.
                            Message message = Message.obtain();
                            message.what = 9;
                            mhandler.sendMessage(message);
                        }
                    } else {
                        lin_add_car.setVisibility(View.VISIBLE);
                        lin_has_car.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(getActivity(), "网络请求失败", Toast.LENGTH_LONG).show();

            }
        }) {
            //发送header头请求
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Joins the cookie map into one header value, for example {a=1, b=2} becomes
                // a=1;b=2, in map iteration order. h is empty before the first pair and a
                // semicolon afterwards.
                Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                Map<String, String> headers = new ArrayMap<>();//用来保存header数据使用的
                StringBuilder sb = new StringBuilder();
                String h = "";//头尾的分割点
                //遍历所有的参数数据
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(h);
                    sb.append(entry.getKey() + "=" + entry.getValue());
                    h = ";";
                }
                headers.put("Cookie", sb.toString());
                return headers;
            }
        };
        request.setTag("ccc");
        // Same Volley retry growth as the scan request: a 10 s first timeout, multiplied up on
        // each of up to 3 retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);

        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        // A null cookie map from the stored value counts as logged out and shows the add-car
        // layout.
        if (cookies != null) {
            String dib_url = MyApplication.urlAPI + "api/current_user.json";//链接
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aba", dib_url, cookies, new VolleyRequest() {
                @Override
                protected void onMyResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                }
            });
        } else {
            lin_add_car.setVisibility(View.VISIBLE);
            lin_has_car.setVisibility(View.GONE);
        }


    }

    /**
     * carTypeId and brandName come from the default car in message 9 and are passed to
     * ProtectPlanActivity.
     */
    private String carTypeId = "", brandName = "";
    /**
     * The default car object, passed to the car edit screen and tested for a recommended price in
     * onClick.
     */
    private Serclass deSerclass;

    /**
     * Empty input or the literal string null shows the add-car placeholder; a relative path gets
     * the API host prepended before loading.
     */
    private void setCarImg(String url) {
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            if (!url.contains("http")) {
                url = "http://api.carservice.example/" + url;
            }
            ImageLoaderUtils.setImageRequest(getActivity(), url, iv_mycar);
        } else {
            iv_mycar.setImageResource(R.mipmap.icon_tianjiaaiche);
        }
    }

    /**
     * An empty value, the literal null or -1.0 counts as no price. The guide-price block runs
     * second, so it alone decides the final title and whether tv_xian and tv_show are shown. For
     * example, a preferential price of 199 with a guide price of -1.0 leaves 199 visible under the
     * service-not-opened title.
     */
    private void setPrice(Serclass bean) {
        if (TextUtils.isEmpty(bean.getPreferentialPrice()) || "null".equals(bean.getPreferentialPrice()) || "-1.0".equals(bean.getPreferentialPrice())) {
            //没有推荐价
            tv_tui_jian.setText("0");
            tv_title_protect.setText("车辆未开通4S店服务，点击选择到店养护");
            tv_tui_jian.setVisibility(View.GONE);
            tv_xian.setVisibility(View.GONE);
            tv_show.setVisibility(View.GONE);
        } else {
            tv_tui_jian.setText(bean.getPreferentialPrice() + "");
            tv_tui_jian.setVisibility(View.VISIBLE);
            tv_title_protect.setText("小保养:");
            tv_xian.setVisibility(View.VISIBLE);
            tv_show.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bean.getGuidePrice()) || "null".equals(bean.getGuidePrice()) || "-1.0".equals(bean.getGuidePrice())) {
            tv_title_protect.setText("车辆未开通4S店服务，点击选择到店养护");
            tv_atc_price.setText("0");
            tv_atc_price.setVisibility(View.GONE);
            tv_xian.setVisibility(View.GONE);
            tv_show.setVisibility(View.GONE);
        } else {
            tv_atc_price.setText("￥" + bean.getGuidePrice());
            // The strike-through flag is OR'd into the existing paint flags, so repeated calls
            // keep it on.
            tv_atc_price.getPaint().setFlags(tv_atc_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_title_protect.setText("小保养:");
            tv_atc_price.setVisibility(View.VISIBLE);
            tv_xian.setVisibility(View.VISIBLE);
            tv_show.setVisibility(View.VISIBLE);
        }


    }

    private void setCarName(String name) {
        // The literal string null also counts as missing, since setCarName receives the plate
        // concatenated with an empty string.
        if (TextUtils.isEmpty(name) || name.equals("null")) {
            tv_brand_name.setText("添加车牌体验完整服务");
        } else {
            tv_brand_name.setText(name + "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the ball only if it was showing, so a tab that was already hidden is left as it
        // is.
        if (mFloatBall != null) {
            if (isShow) {
                mFloatBall.dismiss();
            }
        }
    }

    /**
     * Maps the pager position to its route in lun_list, read from the application map. Tapping
     * needs network access and a login, and the login uses request 150, which onActivityResult
     * does not handle. Most routes first report urlID at that position through sendId, but
     * page:shop, page:atc, page:shopdetail and page:youyue do not.
     */
    @Override
    public void ImageOnClick(int position) {

        if (!Tools.isNetworkAvailable(getActivity())) {
            MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
            return;
        }

        if (!Tools.userIsLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("middle_login", "Home_Fragment");
            startActivityForResult(intent, 150);
        } else {

            List<String> lun_list = (List<String>) MyApplication.getInstance().getMap().get("lun_list");
            // A position past the end of the list, or a null route, does nothing; for example,
            // with 3 routes only positions 0 to 2 pass.
            if (lun_list.size() >= (position + 1)) {
                if (lun_list.get(position) != null) {
                    System.out.println("首页点击的地址是：" + lun_list.get(position));
                    if (lun_list.get(position).equals("page:oil")) {
                        sendId(urlID.get(position));
                        Intent intent = new Intent(getActivity(), AddOilActivity.class);
                        startActivity(intent);
                    } else if (lun_list.get(position).equals("page:mem")) {
                        sendId(urlID.get(position));
                        Intent intent = new Intent(getActivity(), AddVipActivity.class);
                        startActivity(intent);
                    } else if (lun_list.get(position).equals("page:smby")) {
                        sendId(urlID.get(position));
                        getDate();
                    } else if (lun_list.get(position).equals("page:ddby")) {
                        sendId(urlID.get(position));
                        getDate_Dd();
                    } else if (lun_list.get(position).equals("page:news-编号")) {
                        sendId(urlID.get(position));
                    } else if (lun_list.get(position).equals("page:news-list")) {
                        sendId(urlID.get(position));
                    } else if (lun_list.get(position).equals("page:go-编号")) {
                        sendId(urlID.get(position));
                    } else if (lun_list.get(position).equals("page:go-list")) {
                        sendId(urlID.get(position));
                    } else if (lun_list.get(position).equals("page:shop")) {
                        if (!Tools.isNetworkAvailable(getActivity())) {
                            MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                            return;
                        }
                        if (!Tools.userIsLogin()) {
                            Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                            intent3.putExtra("middle_login", "HQShopsActivity");
                            startActivityForResult(intent3, 130);
                        } else {
                            Intent intent3 = new Intent(getActivity(), New_HQShopsActivity.class);
                            intent3.putExtra("isShop", false);
                            startActivity(intent3);
                        }
                    } else if (lun_list.get(position).equals("page:atc")) { //会员
                        Intent intent2 = new Intent(getActivity(), BuyVipActivity.class);
                        getActivity().startActivity(intent2);
                    } else if (lun_list.get(position).equals("page:shopdetail")) {
                        if (!Tools.userIsLogin()) {
                            Intent intent4 = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent4);
                        } else {
                            Intent intent5 = new Intent(getActivity(), CardShopActivity.class);
                            intent5.putExtra("shopId", "70");
                            getActivity().startActivity(intent5);
                        }
                    } else if (lun_list.get(position).equals("page:youyue")) { //智慧生活
                        Intent intent6 = new Intent(getActivity(), SmartTabActivity.class);
                        getActivity().startActivity(intent6);
                    } else {
                        // Any route not listed above is reported and then opened in
                        // HoneImgActivity with the route string as urlImg.
                        sendId(urlID.get(position));
                        Intent intent = new Intent(getActivity(), HoneImgActivity.class);
                        intent.putExtra("urlImg", lun_list.get(position));

                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Fire-and-forget report of a banner tap: the content id is appended to the query string as it
     * is, and the response and any error are ignored.
     */
    private void sendId(String id) {

        String url = "https://api.carservice.example//api/add_banner_record.json?content_id=" + id;
        String run_cookie2 = "";
        run_cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> params = SerialUtils.toMap(run_cookie2);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "id", url, params, new VolleyRequest() {

            @Override
            protected void onMyResponse(String arg0) {

            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {

            }
        });
    }

    /**
     * For a logged-in user, loads the car list. A car with is_default 1 opens the
     * order-maintenance server page with its details. With no cars, or none flagged default after
     * a toast, the car picker opens for request 2.
     */
    public void getDate_Dd() {
        if (Tools.userIsLogin()) {
            String url = "https://api.carservice.example//api/get_car_list.json";
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    JSONObject msg_json;
                    try {
                        msg_json = new JSONObject(result);
                        // getJSONArray throws when custcar is missing, and that JSONException is
                        // only logged.
                        JSONArray array = msg_json.getJSONArray("custcar");
                        if (array.length() == 0) {
                            Intent intent = new Intent(getActivity(), MycarActivity.class);
                            intent.putExtra("middle_choice_car", "Home_Fragment");
                            startActivityForResult(intent, 2);
                        } else {
                            boolean hasdidau = false;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String defult = object.getString("is_default");
                                if (defult.equals("1")) {
                                    hasdidau = true;

                                    Intent intent = new Intent(getActivity(), Ddby_Server_Activity.class);
                                    intent.putExtra("spec_id", object.getString("spec_id"));
                                    intent.putExtra("cust_car_id",
                                            object.getString("cust_car_id"));
                                    intent.putExtra("brand_name", object.getString("brand_name"));
                                    intent.putExtra("serie_name", object.getString("serie_name"));
                                    intent.putExtra("level2", object.getString("level2"));
                                    intent.putExtra("level1", object.getString("level1"));
                                    intent.putExtra("plate_num", object.getString("plate_num"));
                                    startActivity(intent);
                                }
                            }
                            if (!hasdidau) {
                                MyToast.replaceToast(getActivity(), "请更换默认车辆", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(getActivity(), MycarActivity.class);
                                intent.putExtra("middle_choice_car", "Home_Fragment");
                                startActivityForResult(intent, 2);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    MyToast.replaceToast(getActivity(), "网络请求失败", Toast.LENGTH_LONG).show();

                }
            }) {
                //发送header头请求
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> headers = new ArrayMap<>();//用来保存header数据使用的
                    StringBuilder sb = new StringBuilder();
                    String h = "";//头尾的分割点
                    //遍历所有的参数数据
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        sb.append(h);
                        sb.append(entry.getKey() + "=" + entry.getValue());
                        h = ";";
                    }
                    Map<String, String> headers2 = new ArrayMap<>();
                    headers.put("Cookie", sb.toString());
                    return headers;
                }
            };
            request.setTag("ddd");
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
            MyApplication.mQueue.add(request);

        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("middle_login", "Home_Fragment");
            // Started through the activity, so request 100 is delivered to the activity and not to
            // this fragment.
            getActivity().startActivityForResult(intent, 100);
        }
    }

    /**
     * No data is reloaded here: the refresh is marked as done at once with SUCCEED, and
     * isRefreshLoad becomes true so a later banner response will not open the popup.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        Log.d("ds", "aaa");
        isRefreshLoad = true;
        pullView.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefreshLoad = true;
        pullView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The three car-card views open the car edit screen in modify mode, passing deSerclass
            // when a default car is known.
            case R.id.tv_describe:
            case R.id.tv_brand_name:
            case R.id.iv_mycar:
                Intent intent4 = new Intent(getActivity(), ModifyCarInfoActivity.class);
                if (deSerclass != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deSerclass", deSerclass);
                    intent4.putExtras(bundle);
                }
                intent4.putExtra("action", "modify");
                startActivity(intent4);
                break;
            case R.id.iv_add_car:
                // The network check comes before the login check; a logged-out user goes to login
                // with request 120, which onActivityResult does not handle.
                if (!Tools.isNetworkAvailable(getActivity())) {
                    MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                    return;
                }
                if (!Tools.userIsLogin()) {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    intent2.putExtra("middle_login", "Home_Fragment3");
                    startActivityForResult(intent2, 120);
                } else {
                    intent = new Intent(getActivity(), MycarActivity.class);
                    intent.putExtra("middle_choice_car", "home");
                    startActivity(intent);
                }
                break;
            case R.id.iv_saoma:
                if (!Tools.isNetworkAvailable(getActivity())) {
                    MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                    return;
                }
                // 动态申请权限
                PermissionGen.needPermission(Home_Fragment.this, 101, Manifest.permission.CAMERA);

                break;
            case R.id.lin_tui_jian:
                // Uses the same price-validity test as setPrice. With a usable recommended price,
                // the maintenance plan opens with carTypeId and brandName; otherwise the
                // order-maintenance flow starts.
                if (deSerclass != null && !TextUtils.isEmpty(deSerclass.getPreferentialPrice())  && !"null".equals(deSerclass.getPreferentialPrice())  && !"-1.0".equals(deSerclass.getPreferentialPrice())){
                    Intent intent1 = new Intent(getActivity(), ProtectPlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("carTypeId",carTypeId);
                    bundle.putString("brandName",brandName);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }else {
                    getDate_Dd2();
                }
                break;
            case R.id.iv_adds:
                if (!Tools.isNetworkAvailable(getActivity())) {
                    MyToast.showToast(getActivity(), "当前网络不可用", R.drawable.toast1);
                    return;
                }
                if (!Tools.userIsLogin()) {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    intent2.putExtra("middle_login", "Home_Fragment3");
                    startActivityForResult(intent2, 120);
                } else {
                    intent = new Intent(getActivity(), MycarActivity.class);
                    intent.putExtra("middle_choice_car", "home");
                    startActivity(intent);
                }

                break;
            case R.id.iv_check:
                // Switching needs at least two cars; a list with one car shows a toast instead.
                if (serclassList == null || serclassList.size() == 0) {
                    return;
                }
                if (serclassList.size() == 1){
                    Toast.makeText(getContext(),"当前仅有一辆车",Toast.LENGTH_LONG).show();
                    return;
                }
                int defCarId = -1;
                for (int i = 0; i < serclassList.size(); i++) {
                    if ("1".equals(serclassList.get(i).getIsDefault())){
                        defCarId = i;
                        break;
                    }
                }
                // The switch needs a current default to move from; with none flagged, an error
                // toast is shown.
                if (defCarId == -1) {
                    Toast.makeText(getContext(),"车辆信息错误",Toast.LENGTH_LONG).show();
                    return;
                }

                // 切换到下一辆车作为默认车辆
                Serclass carData = defCarId == serclassList.size() - 1 ?
                        serclassList.get(0) : serclassList.get(defCarId + 1);

                String carSer_id = carData.getCarSer_id();
                //保存参数至网络设置默认车辆
                String carNume_url = "https://api.carservice.example//api/get_default_car.json?cust_car_id="
                        + carSer_id;
                // The server sets the new default; on success, fatechDate reloads the list and
                // message 9 redraws the card.
                fatechDate(carNume_url);
                break;
            case R.id.img_bzhgnew:
            intent = new Intent(getActivity(), HedgeRepurchase_Activity.class);
            startActivity(intent);
                break;
            case R.id.img_ycwynew:
            intent = new Intent(getActivity(), WorryCarActivity.class);
            startActivity(intent);

                break;
            case R.id.img_cjxcknew:
            intent = new Intent(getActivity(), CardHomeActivity.class);
            startActivity(intent);

                break;
            case R.id.img_fqwynew:
                intent = new Intent(getActivity(), WuYouDetailActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Shows a short toast centred on the screen; the text and duration are set again after
     * creation.
     */
    public void showAlertDialog(Context context, String string) {
        Toast toast = Toast.makeText(context, string,
                Toast.LENGTH_SHORT);
        toast.setText(string);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Sends the set-default request with the cookie map. Only success equal to true triggers
     * getAllMycar; failures and errors leave the card unchanged.
     */
    private void fatechDate(String carNume_url) {


        Map<String, String> params = SerialUtils.toMap(
                MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "bbbb", carNume_url, params, new VolleyRequest() {

            @Override
            protected void onMyResponse(String arg0) {
                JSONObject msg_json;
                try {
                    msg_json = new JSONObject(arg0);
                    if (!msg_json.getString("success").equals("true")) {
                        return;
                    } else {
                        getAllMycar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError arg0) {

            }
        });

    }

    /**
     * Runs after the camera permission for code 101 is granted, and opens the scanner for request
     * 1, whose text returns through onActivityResult as message 3.
     */
    @PermissionSuccess(requestCode = 101)
    public void doSomething() {
        startActivityForResult(new Intent(getActivity(), ZxingBarCodeActivity.class), 1);
    }

    @PermissionFail(requestCode = 101)
    public void doFailSomething() {
        // Shown when the camera permission is refused; no scanner opens.
        MyToast.replaceToast(getActivity(), "取消权限将无法正常使用", Toast.LENGTH_LONG).show();
    }

    private SimpleDateFormat sDateFormat;
    private String new_date;

    /**
     * Reads a plain-text clipboard and acts only when its first item contains the marker text
     * checked below. A logged-out user is offered login with request 6; a logged-in user is
     * offered the group-buy details page. The clipboard is cleared only after that confirm, so
     * dismissing the dialog lets the prompt appear again on the next banner response.
     */
    public void GangUpInvite() {
        final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) { // 剪切板无内容
            return;
        }
        ClipDescription description = clipboard.getPrimaryClipDescription();
        // Clips that are not plain text are ignored, so getItemAt(0) is only read from a text
        // clip.
        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData data = clipboard.getPrimaryClip();
            ClipData.Item item = data.getItemAt(0);
            if (item.getText() != null && item.getText().toString().contains("hqmckl")) {// 分享组团邀请
                final String guid = item.getText().toString();
                if (!Tools.userIsLogin()) {
                    ConsultDialog2 consultDialog = new ConsultDialog2(getActivity(), "您还未登录是否去登录？");
                    consultDialog.setConfirmClicklistener(new ConsultDialog2.OnConfirmClicklistener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("middle_login", "Home_Fragment");
                            startActivityForResult(intent, 6);
                        }
                    });
                    consultDialog.show();
                } else {
                    ConsultDialog2 consultDialog = new ConsultDialog2(getActivity(), "您的好友已分享活动商品，是否前往？");
                    consultDialog.setConfirmClicklistener(new ConsultDialog2.OnConfirmClicklistener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(getActivity(), GroupBuyDetailsActivity.class);
                            // Drops the first six characters of the clipboard text and passes the
                            // rest as uuid, for example abcdefXYZ gives XYZ.
                            intent.putExtra("uuid", guid.substring(6, guid.length()));
                            startActivity(intent);
                            // Clearing the clipboard keeps the same invitation from prompting
                            // again.
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                        }
                    });
                    consultDialog.show();
                }
            }
        }
    }

    //底部菜单
    class HomeBMenuAdapter extends RecyclerView.Adapter<HomeBMenuAdapter.Holder> {
        /**
         * Adapter for the six-entry bottom grid over bottomTexts and bottomIcons; each tap
         * branches on the position bound at bind time.
         */
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.homeb_menu_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.textView.setText(bottomTexts.get(position));
            holder.imgView.setImageResource(bottomIcons.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 opens the update list, 1 the order-maintenance flow, 2 a
                    // not-yet-available toast, 3 the oil card screen for a logged-in user and
                    // login otherwise, 4 insurance and 5 the traffic-violation lookup.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getActivity(), Showlist_update_Activity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            getDate_Dd2();
                            break;
                        case 2:
                            showAlertDialog(getActivity(), "敬请期待");
                            break;
                        case 3:
                            if (!Tools.userIsLogin()) {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                intent2.putExtra("middle_login", "AddVipActivity");
                                startActivity(intent2);
                            } else {
                                startActivity(new Intent(getActivity(), JYMainActivity.class));
                            }
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), BuyInsuranceActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(getActivity(), MyWeiZhangActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the text list, so bottomIcons must have at least as many
            // entries.
            return bottomTexts.size();
        }


        /**
         * Holds the label and icon views of one menu cell; both menu adapters look them up by the
         * same ids.
         */
        class Holder extends RecyclerView.ViewHolder {
            private TextView textView;
            private ImageView imgView;

            public Holder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.item_str);
                imgView = itemView.findViewById(R.id.item_img);
            }
        }
    }

    /**
     * Adapter for the three-entry top menu: position 0 opens the 4S list when cars are known and
     * otherwise the car picker, 1 shows a not-yet-available toast, and 2 opens the daily-car
     * screen or login with request 6.
     */
    class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.home_menu_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.textView.setText(menuTexts.get(position));
            holder.imgView.setImageResource(menuIcons.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position) {
                        case 0:
                            // serclassList comes from the last getAllMycar response, so the result
                            // depends on whether that request has finished.
                            if (serclassList.size() != 0) {
                                startActivity(new Intent(getContext(), ProtectListActivity.class));
                            } else {
                                Intent intent = new Intent(getActivity(), MycarActivity.class);
                                intent.putExtra("middle_choice_car", "4sby");
                                startActivity(intent);
                            }
                            break;
                        case 1:
                            showAlertDialog(getActivity(), "敬请期待");
                            break;
                        case 2:
                            if (!Tools.userIsLogin()) {
                                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                                intent2.putExtra("middle_login", "Home_Fragment");
                                startActivityForResult(intent2, 6);
                            } else {
                                startActivity(new Intent(getActivity(), HomeActivity.class));
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from menuTexts, so menuIcons must have at least as many entries.
            return menuTexts.size();
        }


        class Holder extends RecyclerView.ViewHolder {
            private TextView textView;
            private ImageView imgView;

            public Holder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.item_str);
                imgView = itemView.findViewById(R.id.item_img);
            }
        }
    }

    /**
     * A countdown for the popup's close label: each tick shows the seconds left, and finishing
     * closes the popup and restores the status bar.
     */
    class TimeCount extends CountDownTimer {
        private TextView tvShow;

        public TimeCount(long millisInFuture, long countDownInterval, TextView v) {
            super(millisInFuture, countDownInterval);
            tvShow = v;
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // pop is created in lazyLoad, before any countdown can start; the check keeps onFinish
            // harmless if it is ever null.
            if (pop != null) {
                setStatusBarVisibility(true);
                pop.dismiss();
            }
            if (mTimeCount != null) {
                mTimeCount.cancel();
            }

        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division rounds down, and 0 is shown as 1s. For example, 2500 ms shows 2s
            // and 800 ms shows 1s.
            long mTime = millisUntilFinished / 1000;
            if (mTime != 0)
                tvShow.setText("关闭(" + mTime + "s)");
            else
                tvShow.setText("关闭(1s)");
        }
    }
}
