package com.ixdatec.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.example.zhouwei.library.CustomPopWindow;
import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.VersionEntity;
import com.ixdatec.event.EventShopList;
import com.ixdatec.event.EventShowHome;
import com.ixdatec.main.bean.UpDateBean;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.view.ConsultDialog2;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.other.New_AdviceActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.other.view.BounceCircle;
import com.ixdatec.other.view.TipsView;
import com.ixdatec.receivers.JG_Server;
import com.ixdatec.smartliving.SmartTabActivity;
import com.ixdatec.utils.FixedSpeedScroller;
import com.ixdatec.utils.GetLocationInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.NoScrollViewPager;
import com.ixdatec.utils.SPUtils;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.SharedPreferencesUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.UpdateProgressDialog;
import com.ixdatec.utils.XiuFuDownloadUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.DiskCache;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.ixdatec.vip.Vip_Fragment_1;
import com.ixdatec.zixun.Web_Common_Activity;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.bugly.Bugly;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Acts as the click listener for the five tab layouts and as the callback for mHandler, so
 * handleMessage receives the messages posted to that handler.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Set to the newest instance in onCreate; the static receiver uses it as the context for
     * TipsView because a static class has no activity of its own.
     */
    public static MainActivity mactivity;
    /**
     * Holds three pages. onCreate turns off swiping, so pages change only through setSelect and
     * setCurrentItem.
     */
    private NoScrollViewPager mViewPaper;
    /**
     * Fixed order built in initView: index 0 home, 1 VIP, 2 mine. setSelect maps tab 1 to page 0,
     * tabs 2 and 3 to page 1, and tab 5 to page 2.
     */
    private List<Fragment> mFragment;
    private ImageView radio1, radio2, radio3, radio4, radio5;
    private TextView tab_txt1, tab_txt2, tab_txt3, tab_txt4, tab_txt5;
    private String flag = null;
    private LinearLayout lay1, lay2, lay3, lay4, lay5;
    private Context mContext;
    private static Intent intent_jg;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always falls outside the 2000 ms window and only shows the toast.
     */
    private long exitTime = 0;
    private ProgressDialog login_pd;
    private SelectPageListener listener;
    /**
     * Created in initView with this activity as its callback, so any message sent to it reaches
     * handleMessage.
     */
    private Handler mHandler;
    /**
     * Filled by fetchData from the second entry of the server's version array when the installed
     * version equals the latest.
     */
    private UpDateBean mRexiufuInfo;
    /**
     * Set by fetch: true after the current-user request succeeds, false when the server rejects
     * the stored cookie.
     */
    private Boolean islogin = false;
    private FragmentStatePagerAdapter mAdapter;
    /**
     * Kept as a field so that the guide's own click callback can reach it and hide it.
     */
    private GuideView guideView;
    private static int radius = 22;
    /**
     * Filled by fetchData from the first array entry's download_url.
     */
    private String download_url = "";

    /**
     * The receiver ignores any broadcast whose action differs from this string.
     */
    public static final String RECEIVER_MAINACTIVITY = "mainactivity_receiver";

    /**
     * Root layout used as the anchor for every popup in this class. It is static so that
     * fetchData's popup and the receiver can reach it; it points at the views of the most recently
     * created activity.
     */
    private static RelativeLayout view;
    /**
     * Shares the static lifetime of the other badge fields.
     */
    private static BounceCircle messageCount;
    /**
     * Badge on tab 5. onClick hides it on a tab-5 tap, and the static receiver shows or hides it.
     */
    private static TextView tv_tishi5;

    /**
     * The version popup on screen. Both button handlers dismiss it, and its dismiss listener
     * records saveTime for the one-day throttle in queryAppVersion.
     */
    CustomPopWindow mCustomPopWindow;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First status-bar setup, done before the layout is set.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.new_blue)
                .init();
        // Published before any other work so that a broadcast arriving during startup finds a
        // context.
        mactivity = this;
        setContentView(R.layout.activity_main);
        // A second ImmersionBar package sets up the bar again once the layout is in place, this
        // time with dark status-bar text.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarColor(R.color.primary_statusBarColor)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // Runs at every creation, whether or not a user is logged in; the cookie stored under
        // "cookie2" decides whom the signature is for.
        getSig();
        // When the IM session is taken over by another device, a dialog offers to log in again.
        // Confirming repeats getSig, which fetches a new signature and calls TUIKit login again.
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {

                ConsultDialog2 dialog = new ConsultDialog2(MainActivity.this,"您的账号已在其他设备登录，是否重新登录?");
                dialog.setConfirmClicklistener(new ConsultDialog2.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        getSig();
                    }
                });
                dialog.show();
            }
        });

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Collects six update-related actions in a filter.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.ycb.www.complete_h");
        mIntentFilter.addAction("com.ycb.www.install_h");
        mIntentFilter.addAction("com.ycb.www.cancel_h");
        mIntentFilter.addAction("com.ycb.www.updating_h");
        mIntentFilter.addAction("com.ycb.www.failed_h");
        mIntentFilter.addAction("com.ycb.www.restart_h");
        // Must be assigned before queryAppVersion's response arrives, because showPopTopWithDarkBg
        // anchors its popup to this view.
        view = (RelativeLayout) findViewById(R.id.main_view);
        // Seeds "flagg" with false because onPause casts the map value to Boolean and would fail
        // if the key were missing.
        MyApplication.getInstance().getMap().put("flagg", false);
        mContext = MainActivity.this;
        // Analytics setup: debug logging on, automatic activity-duration tracking off, normal
        // scenario type.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Must come before setNoScroll and setSelect, which use mViewPaper and the tab views that
        // initView assigns.
        initView();
        mViewPaper.setNoScroll(true);
        setSelect(1);
        // The sticky registration also delivers any EventShowHome or EventShopList posted before
        // this activity existed, so the matching tab is selected right away.
        EventBus.getDefault().registerSticky(this);
        // An empty stored id means the push device id has not been saved yet. In that case a job
        // with id 0 is scheduled for JG_Server, to run as soon as any network is available.
        SharedPreferences p = getSharedPreferences("jg_deviceid", Context.MODE_PRIVATE);
        Constants.deviceId = p.getString("deviceid", "");
        if (Tools.isEmpty(Constants.deviceId)) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(this, JG_Server.class);
            JobInfo.Builder builder = new JobInfo.Builder(0, componentName).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            jobScheduler.schedule(builder.build());
        }
        System.out.println("极光推送的deviceId:2----" + Constants.deviceId);
        // Location permission is requested under request code 3, which onRequestPermissionsResult
        // handles. If coarse location is missing, both permissions are requested. Otherwise the
        // location is fetched at once through mHandler with code 4, and fine location alone is
        // requested if it is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int coarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(MainActivity.this, perms, 3);
            } else {
                new GetLocationInfo().getLocation(MainActivity.this, mHandler, 4);
            }
            if (coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(MainActivity.this, perms, 3);
            }
        }
        // Both calls return at once; their results arrive later in Volley callbacks on the main
        // thread.
        queryAppVersion();
        fetch();
    }

    /**
     * The first parameter carries the download URL through to startDownloadAPK. The forced variant
     * inflates a layout with a single update button. Because enableOutsideTouchableDissmiss is
     * false, tapping outside the popup never closes either variant.
     */
    private void showPopTopWithDarkBg(String versionName, VersionEntity entity, boolean isMustUpdater) {
        View contentView;
        if (isMustUpdater) {
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_version_must, null);
            handleLogicMust(versionName, entity, contentView);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_version_update, null);
            handleLogic(versionName, entity, contentView);
        }
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .enableOutsideTouchableDissmiss(false)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Fires on every dismissal, from either button, and stores the current
                        // millis as a string; queryAppVersion reads it to hold back optional
                        // updates for a day.
                        SPUtils.put("saveTime", System.currentTimeMillis() + "");
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Wires the optional-update popup. "Sure" dismisses the popup and starts the download,
     * "cancel" only dismisses it, and either way the dismissal records saveTime. versionName holds
     * the download URL, not a version.
     */
    public void handleLogic(String versionName,VersionEntity entity, View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_sure:
                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                        startDownloadAPK(versionName);
                        break;
                    case R.id.tv_cancle:
                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                        break;
                }
            }
        };
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_sure).setOnClickListener(listener);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView tv_memo = (TextView) contentView.findViewById(R.id.tv_memo);
        TextView tv_version = (TextView) contentView.findViewById(R.id.tv_version);
        tv_version.setText(entity.getApp_last_version() + "");
        // The server sends line breaks as a literal backslash followed by n; replacing them turns,
        // for example, "fix a\nfix b" into two displayed lines.
        tv_memo.setText(entity.getDescription1().replace("\\n","\n") + "");
        tv_cancle.setText("再等等");
        tv_sure.setText("去升级");
    }


    /**
     * Wires the forced-update popup, where the update button is the only control with a listener.
     * It dismisses the popup and starts downloading from the URL held in versionName.
     */
    public void handleLogicMust(String versionName,VersionEntity entity, View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_update:
                        if (mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                        startDownloadAPK(versionName);
                        break;
                }
            }
        };
        contentView.findViewById(R.id.btn_update).setOnClickListener(listener);
        TextView tv_memo = (TextView) contentView.findViewById(R.id.tv_memo);
        TextView tv_version = (TextView) contentView.findViewById(R.id.tv_version);
        tv_memo.setText(entity.getDescription1().replace("\\n","\n") + "");
        tv_version.setText(entity.getApp_last_version() + "");
    }

    /**
     * The query reports a fixed client version, 4.0.6, and compares the server's app_last_version
     * against the same literal rather than the installed package version.
     */
    public void queryAppVersion() {
        String url = MyApplication.urlAPI + "api/app_version.json?platform=android&app_platform=1&version=4.0.6";
        VolleyRequestUtil.RequestGet(getApplicationContext(), url, "version", new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (result != null) {
                    VersionEntity versionName = new VersionEntity();
                    try {
                        JSONObject jSON = new JSONObject(result);
                        String appLastVersion = "";
                        // Only a response whose "success" field reads "true" is used; any other
                        // response is ignored.
                        if (jSON.has("success") && "true".equals(jSON.getString("success"))) {
                            if (jSON.has("app_last_version")) {
                                appLastVersion = jSON.getString("app_last_version");
                                versionName.setApp_last_version(jSON.getString("app_last_version"));
                            }
                            if (jSON.has("download_url"))
                                versionName.setDownload_url(jSON.getString("download_url"));
                            if (jSON.has("is_must"))
                                versionName.setIs_must(jSON.getInt("is_must"));
                            if  (jSON.has("description1"))
                                versionName.setDescription1(jSON.getString("description1"));
                            // Versions are compared after removing their dots. For example, server
                            // "4.1.0" becomes 410 against 406, so an update is offered, while
                            // "4.0.6" gives 406, which is not greater, so nothing happens. A
                            // server version without a dot is skipped.
                            if (!TextUtils.isEmpty(appLastVersion) && appLastVersion.contains(".")) {
                                appLastVersion = appLastVersion.replace(".", "");
                                String versionCode = "4.0.6".replace(".", "");
                                Log.d("download_url", versionName.getDownload_url());
                                if (Integer.parseInt(appLastVersion) > Integer.parseInt(versionCode)) {
                                    // is_must equal to 1 shows the forced popup at once, with no
                                    // throttle. Any other value takes the throttled optional path.
                                    if (versionName.getIs_must() ==1){
                                        updateAPK(versionName.getDownload_url(), versionName, true);
                                    }else {
                                        long currentTime = System.currentTimeMillis();
                                        // The default "0" means no popup has been dismissed yet,
                                        // so the first check always shows the popup. The window is
                                        // 86,400,000 ms: after a dismissal at T, a check at T plus
                                        // 3 hours stays silent and a check at T plus 25 hours
                                        // shows the popup again.
                                        String saveTime = SPUtils.get("saveTime", "0");
                                        long save_time_long = Long.parseLong(saveTime);
                                        // Optional updates are offered again only after a day has passed
                                        if (!"0".equals(saveTime) && currentTime - save_time_long <= 24 * 60 * 60 * 1000) {

                                        } else {
                                            updateAPK(versionName.getDownload_url(), versionName, false);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Thin pass-through; the first argument is the download URL taken from the response.
     */
    public void updateAPK(String versionName, VersionEntity entity, boolean isMustUpdater) {
        showPopTopWithDarkBg(versionName, entity,isMustUpdater);
    }



    /**
     * Shows a progress dialog and downloads the file named update.apk into MyApplication.CACHA_URL
     * on an IO thread. Progress, error and completion callbacks run on the main thread, so they
     * can update the dialog and show toasts.
     */
    private void startDownloadAPK(String versionName) {
        UpdateProgressDialog.show(this);
        RxDownload mRxDownload = RxDownload.getInstance(this);
        mRxDownload.download(versionName, "update.apk", MyApplication.CACHA_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus status) throws Exception {
                        // Percentage is bytes so far divided by total bytes, times 100: 512 KB of
                        // 2048 KB gives 25. If both sizes are 0, the division gives NaN and the
                        // int cast yields 0.
                        UpdateProgressDialog.setProgress((int) (((double) status.getDownloadSize() / (double) status.getTotalSize()) * 100), status.getFormatDownloadSize() + "/" + status.getFormatTotalSize(), status.getDownloadSize());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a download error the dialog closes and a failure toast appears;
                        // nothing is installed.
                        UpdateProgressDialog.dismiss();
                        Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        UpdateProgressDialog.dismiss();
                        // Index 0 of getRealFiles is taken as the downloaded APK for the same name
                        // and directory passed to download.
                        File file = mRxDownload.getRealFiles("update.apk", MyApplication.CACHA_URL)[0];
                        String packageName = getApplicationInfo().packageName;
                        // The file is installed only if isSignedAsInstalled accepts it; otherwise
                        // the user sees the same failure toast as for a download error.
                        if (!isSignedAsInstalled(file, packageName)) {
                            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The FileProvider authority is the package name plus ".provider", so for
                        // package a.b the authority is a.b.provider.
                        Tools.installApk(getApplicationContext(), file, packageName
                                + ".provider");
                    }
                });
    }

    /**
     * Returns true only when the archive can be parsed, declares the same package name, carries at
     * least one signature, and its signature set equals the installed app's set. Comparing
     * HashSets ignores order and duplicates: archive {A} against installed {A} gives true, while
     * {A, B} against {A} gives false. A missing installed package gives false.
     */
    private boolean isSignedAsInstalled(File apk, String packageName) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags. For
     * example, flags 0x1 with on=true become 0x1 | FLAG_TRANSLUCENT_STATUS.
     */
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

    private void fetch() {
        // The cookie map is deserialized from the "cookie2" preference. When it comes back null,
        // no request is sent and islogin stays false.
        Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        if (cookie != null) {
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "aba", MyApplication.urlAPI + "api/current_user.json", cookie, new VolleyRequest() {

                @Override
                protected void onMyResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // On success the user's fields are copied into the application map under
                        // "mobile", "real_name", "isvip" (from is_member) and "xinb" (from
                        // gender). A missing field throws JSONException, which is caught and
                        // printed, and the fields stored before it stay in the map.
                        if (json.getBoolean("success")) {
                            JSONObject json_data = json;
                            islogin = true;
                            MyApplication.getInstance().getMap().put("mobile", json_data.getJSONObject("data").getString("mobile"));
                            MyApplication.getInstance().getMap().put("real_name", json_data.getJSONObject("data").getString("real_name"));
                            MyApplication.getInstance().getMap().put("isvip", json_data.getJSONObject("data").getString("is_member"));
                            MyApplication.getInstance().getMap().put("xinb", json_data.getJSONObject("data").getString("gender"));

                        } else {
                            islogin = false;
                            // Putting null for a key removes it from SharedPreferences, so the
                            // next fetch finds no cookie. commit writes synchronously before
                            // returning.
                            MyApplication.editor.putString("cookie2", null);
                            MyApplication.editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                }
            });
        }

    }

    private void initView() {
        radio1 = (ImageView) findViewById(R.id.tab1);
        // The icons and labels are made non-clickable so that a tap on them reaches the enclosing
        // lay container, whose listener is this activity.
        radio1.setClickable(false);
        radio2 = (ImageView) findViewById(R.id.tab2);
        radio2.setClickable(false);
        radio3 = (ImageView) findViewById(R.id.tab3);
        radio3.setClickable(false);
        radio4 = (ImageView) findViewById(R.id.tab4);
        radio4.setClickable(false);
        radio5 = (ImageView) findViewById(R.id.tab5);
        radio5.setClickable(false);
        tab_txt1 = (TextView) findViewById(R.id.teb1_text);
        tab_txt1.setClickable(false);
        tab_txt2 = (TextView) findViewById(R.id.teb2_text);
        tab_txt2.setClickable(false);
        tab_txt3 = (TextView) findViewById(R.id.teb3_text);
        tab_txt3.setClickable(false);
        tab_txt4 = (TextView) findViewById(R.id.teb4_text);
        tab_txt4.setClickable(false);
        tab_txt5 = (TextView) findViewById(R.id.teb5_text);
        tab_txt5.setClickable(false);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay3 = (LinearLayout) findViewById(R.id.lay3);
        lay4 = (LinearLayout) findViewById(R.id.lay4);
        lay5 = (LinearLayout) findViewById(R.id.lay5);
        lay1.setOnClickListener(this);
        lay2.setOnClickListener(this);
        lay3.setOnClickListener(this);
        lay4.setOnClickListener(this);
        lay5.setOnClickListener(this);

        // Created here rather than in onCreate; the location call in onCreate depends on this
        // running first, or it would receive a null handler.
        mHandler = new Handler(this);
        mViewPaper = (NoScrollViewPager) findViewById(R.id.tab_paper);
        mFragment = new ArrayList<Fragment>();
        // The three fragments are created once and kept in mFragment; the adapter below returns
        // these same instances by position.
        Home_Fragment Fragment_1 = new Home_Fragment();
        Vip_Fragment_1 Fragment_2 = new Vip_Fragment_1();
        MineInfoFragment Fragment_3 = new MineInfoFragment();
        mFragment.add(Fragment_1);
        mFragment.add(Fragment_2);
        mFragment.add(Fragment_3);

        mAdapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

        };
        mViewPaper.setAdapter(mAdapter);
        // A scroll duration of 0 makes setCurrentItem jump between pages with no visible slide.
        paperDuration(mViewPaper, 0);
        // With three pages, a limit of 2 keeps every page alive whichever page is current, so
        // switching tabs does not rebuild fragments.
        mViewPaper.setOffscreenPageLimit(2);
        // Translates a page index back to its tab number (0 to 1, 1 to 3, 2 to 5), so the tab
        // highlight follows the page however the page was changed.
        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int pageIndex = mViewPaper.getCurrentItem();
                resetImg();

                switch (pageIndex) {
                    case 0:
                        setSelect(1);
                        break;
                    case 1:
                        setSelect(3);
                        break;
                    case 2:
                        setSelect(5);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Seeds two application-map entries with their starting values.
        MyApplication.getInstance().getMap().put("oilser", "0");
        MyApplication.getInstance().getMap().put("aa", 0);

        // Stored in the static badge field that the static receiver and onClick use.
        tv_tishi5 = (TextView) findViewById(R.id.tv_tishi5);

    }

    /**
     * Puts all five tabs back to their unselected icons and the title1 text color.
     */
    private void resetImg() {
        radio1.setBackgroundResource(R.drawable.icon_shouye2);
        tab_txt1.setTextColor(tab_txt1.getResources().getColor(R.color.title1));
        radio2.setBackgroundResource(R.drawable.ic_yysh);
        tab_txt2.setTextColor(tab_txt2.getResources().getColor(R.color.title1));
        radio3.setBackgroundResource(R.drawable.icon_mendian);
        tab_txt3.setTextColor(tab_txt3.getResources().getColor(R.color.title1));
        radio4.setBackgroundResource(R.drawable.ic_launcher);
        tab_txt4.setTextColor(tab_txt4.getResources().getColor(R.color.title1));
        radio5.setBackgroundResource(R.drawable.icon_wode);
        tab_txt5.setTextColor(tab_txt5.getResources().getColor(R.color.title1));
    }

    /**
     * Takes a tab number from 1 to 5, not a page index. It clears all tabs first so only the
     * chosen one shows its selected icon, then moves the pager. For example, setSelect(3) shows
     * icon_mendian2 and moves to page 1.
     */
    private void setSelect(int index) {
        resetImg();
        switch (index) {
            case 1:
                radio1.setBackgroundResource(R.drawable.icon_shouye);
                tab_txt1.setTextColor(tab_txt1.getResources().getColor(R.color.title1));
                mViewPaper.setCurrentItem(0);
                break;
            case 2:
                radio2.setBackgroundResource(R.drawable.icon_yysh);
                tab_txt2.setTextColor(tab_txt2.getResources().getColor(R.color.title1));
                mViewPaper.setCurrentItem(1);
                break;
            case 3:
                radio3.setBackgroundResource(R.drawable.icon_mendian2);
                tab_txt3.setTextColor(tab_txt3.getResources().getColor(R.color.title1));
                mViewPaper.setCurrentItem(1);
                break;
            case 4:
                radio4.setBackgroundResource(R.drawable.icon_moren);
                tab_txt4.setTextColor(tab_txt4.getResources().getColor(R.color.title));
                mViewPaper.setCurrentItem(3);
                break;
            case 5:
                radio5.setBackgroundResource(R.drawable.icon_wode2);
                tab_txt5.setTextColor(tab_txt5.getResources().getColor(R.color.title1));
                mViewPaper.setCurrentItem(2);
            default:
                break;
        }
    }

    /**
     * Stores the callback in listener.
     */
    public void setSelectPageListener(SelectPageListener listener) {
        this.listener = listener;
    }

    public interface SelectPageListener {
        public void selectPage();
    }

    /**
     * Before handling the tab, closes the three popups kept in the application map under "popup",
     * "popup2" and "popup3", and hides the application's back image. This happens only when all
     * three keys are present.
     */
    @Override
    public void onClick(View v) {
        PopupWindow popup = null;
        PopupWindow popup2 = null;
        PopupWindow popup3 = null;
        if (MyApplication.getInstance().getMap().containsKey("popup") && MyApplication.getInstance().getMap().containsKey("popup2") && MyApplication.getInstance().getMap().containsKey("popup3")) {
            popup = (PopupWindow) MyApplication.getInstance().getMap().get("popup");
            popup2 = (PopupWindow) MyApplication.getInstance().getMap().get("popup2");
            popup3 = (PopupWindow) MyApplication.getInstance().getMap().get("popup3");
        }
        ImageView backImg = MyApplication.getInstance().getBackImg();
        if (popup != null) {
            popup.dismiss();
            popup2.dismiss();
            popup3.dismiss();
            backImg.setVisibility(View.GONE);
        }
        switch (v.getId()) {
            case R.id.lay1:
                setSelect(1);
                break;
            // Tab 2 does not change the pager. With no network it shows a toast and stops;
            // otherwise it opens SmartTabActivity for a logged-in user or LoginActivity for
            // everyone else.
            case R.id.lay2:
                if (!Tools.isNetworkAvailable(this))
                {
                    ToastUtils.showToast(this, "当前网络不可用");
                    return;
                }
                if (!Tools.userIsLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SmartTabActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lay3:
                setSelect(3);
                break;
            // Tab 4 has no action.
            case R.id.lay4:
                break;
            case R.id.lay5:
                // Tapping tab 5 always hides the badge, even when the tab is already selected.
                tv_tishi5.setVisibility(View.GONE);
                if (mViewPaper.getCurrentItem() == 2)
                    return;
                // A logged-out user goes to login with request code 258; onActivityResult repeats
                // the logged-in steps below when login returns 101.
                if (!Tools.userIsLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("middle_login", "Infor_Fragment");
                    startActivityForResult(intent, 258);
                } else {
                     // A loading dialog is shown and a callback is registered on
                     // MineInfoFragment's static instance; the dialog closes when the fragment
                     // calls showLoading.
                     UIHelper.showDialogForLoading(this, "", true);
                    MineInfoFragment.fragment.setShowLoadingListener(new MineInfoFragment.ShowLoadingListener() {
                        @Override
                        public void showLoading() {
                            UIHelper.hideDialogForLoading();
                        }
                    });
                    setSelect(5);
                }
                break;
        }
    }

    // Swaps the pager's private scroller via reflection to control the page switch duration
    private void paperDuration(ViewPager viewPager, int during) {
        try {
            // Reads the ViewPager's private field by name. If the field is missing or
            // inaccessible, the exception is swallowed and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            // The duration is applied after the replacement scroller is installed; initView passes
            // 0.
            scroller.setmDuration(during);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On devices whose brand is "Xiaomi", any key press also dismisses Home_Fragment's
        // floating ball, if one exists.
        if ("Xiaomi".equals(Build.BRAND)) {
            if (Home_Fragment.mFloatBall != null) {
                Home_Fragment.mFloatBall.dismiss();
            }
        }
        // Back works as a double press. The first press shows a toast and records the time; a
        // second press within 2000 ms finishes the activity. Presses at 10,000 and 11,500 ms
        // finish, while a second press at 13,000 ms only shows the toast again. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast.replaceToast(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // getIntent here is still the intent that launched the activity, because onNewIntent does
        // not call setIntent. "login"="ok" selects the home tab, and removing the extra stops
        // later resumes from switching again.
        if (getIntent().getStringExtra("login") != null && getIntent().getStringExtra("login").equals("ok")) {
            setSelect(1);
            getIntent().removeExtra("login");
        }
        // "agree"="mine" selects the mine tab once, and the extra is then removed.
        if (getIntent() != null && null != getIntent().getStringExtra("agree")) {
            if (getIntent().getStringExtra("agree").equals("mine")) {
                setSelect(5);
                getIntent().removeExtra("agree");
            }
        }
        JPushInterface.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEvent(String event) {

    }

    /**
     * Receives EventShowHome and EventShopList, including sticky ones, on the main thread, and
     * selects home (tab 1) or the shop tab (tab 3).
     */
    public void onEventMainThread(EventShowHome event) {
        if (event != null) {
            setSelect(1);
        }
    }

    public void onEventMainThread(EventShopList event) {
        if (event != null) {
            setSelect(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        Intent intent= new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        EventBus.getDefault().removeStickyEvent(1);
        EventBus.getDefault().unregister(this);
        System.exit(0);
    }

    /**
     * Resets num. If another screen has set "flagg" to true, returns to the home tab and clears
     * the flag; the cast relies on the key that onCreate seeds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        num = 0;
        if ((Boolean) MyApplication.getInstance().getMap().get("flagg"))
            setSelect(1);
        MyApplication.getInstance().getMap().put("flagg", false);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Cleared to 0 in onPause.
     */
    private int num = 0;

    /**
     * Message what 1 carries a PopupWindow in obj, which is dismissed. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ((PopupWindow) msg.obj).dismiss();
                break;
        }
        return false;
    }

    /**
     * Writes the app logo once as hqmcIconbb.png in DiskCache.cacheDir1 and returns at once if the
     * file already exists. PNG is lossless, so the quality value 90 has no effect. The bitmap is
     * recycled only after a successful write.
     */
    public void saveBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.applogo);
        File file = new File(DiskCache.cacheDir1, "hqmcIconbb.png");
        if (file.exists()) {
            return;
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A second version check against another endpoint. It reads the first array entry, strips the
     * dots from both the installed versionName and the server version, and branches on their
     * difference.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void fetchData() {
        String url = "https://api.carclub.example//api/get_app_version.json?platform=android";
        VolleyRequestUtil.RequestGet(MainActivity.this, url, "hhh", new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("success").equals("true")) {
                        JSONArray json_data = json.getJSONArray("data");
                        String version = "";
                        String description1 = "";
                        String description2 = "";
                        String description3 = "";
                        JSONObject obj = json_data.getJSONObject(0);
                        version = obj.getString("version");
                        if (obj.has("description1")) {
                            description1 = obj.getString("description1");
                        } else {
                            description1 = "";
                        }
                        if (obj.has("description2")) {
                            description2 = obj.getString("description2");
                        } else {
                            description2 = "";
                        }
                        if (obj.has("description3")) {
                            description3 = obj.getString("description3");
                        } else {
                            description3 = "";
                        }
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        download_url = obj.getString("download_url");
                        String versionName = packageInfo.versionName.replace(".", "");
                        String version_now = version.replace(".", "");
                        // A popup appears only when the server is newer by 1 to 9 after removing
                        // dots. Installed 4.0.6 (406) against server 4.1.2 (412) differs by 6 and
                        // shows it; server 4.2.0 (420) differs by 14 and shows nothing.
                        if (Integer.parseInt(version_now) - Integer.parseInt(versionName) < 10 && Integer.parseInt(version_now) - Integer.parseInt(versionName) > 0) {
                            LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View view = inflater.inflate(R.layout.version_dialog_item_new, null);
                            final PopupWindow pop_update = new PopupWindow(MainActivity.this);
                            pop_update.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                            pop_update.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                            // A background drawable is set so that, together with
                            // setOutsideTouchable, a tap outside the popup dismisses it.
                            pop_update.setBackgroundDrawable(new BitmapDrawable());
                            pop_update.setFocusable(true);
                            pop_update.setOutsideTouchable(true);

                            TextView t1 = (TextView) view.findViewById(R.id.t1);
                            TextView t2 = (TextView) view.findViewById(R.id.t2);
                            TextView t3 = (TextView) view.findViewById(R.id.t3);
                            TextView t4 = (TextView) view.findViewById(R.id.t4);
                            t1.setText("升级到版本:" + version);
                            t2.setText(description1);
                            t3.setText(description2);
                            t4.setText(description3);
                            Button save = (Button) view.findViewById(R.id.tishi_save);
                            ImageView iv_pop = (ImageView) view.findViewById(R.id.iv_pop);
                            ImageLoaderUtils.setImageRequest_local(MainActivity.this, R.drawable.alphaback, iv_pop);
                            ImageView tishi_cancel = (ImageView) view.findViewById(R.id.tishi_cancel);
                            // The save button dismisses the popup and, on Android M and above,
                            // asks for storage permission with request code 1 if it is missing.
                            // Denying that permission finishes the activity in
                            // onRequestPermissionsResult.
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop_update.dismiss();
                                    if (Tools.getAndroidSDKVersion() >= Build.VERSION_CODES.M) {
                                        int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (write != PackageManager.PERMISSION_GRANTED) {
                                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            ActivityCompat.requestPermissions(MainActivity.this, perms, 1);
                                        }
                                    }
                                }
                            });
                            tishi_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop_update.dismiss();
                                }
                            });
                            pop_update.setContentView(view);
                            pop_update.showAtLocation(MainActivity.view, Gravity.CENTER, 0, 0);
                        } else if (Integer.parseInt(version_now) - Integer.parseInt(versionName) == 0) {
                            try {
                                String old_xiufuId = "0";
                                for (int i = 0; i < json_data.length(); i++) {
                                    if (i == 1) {
                                        JSONObject obj1 = json_data.getJSONObject(1);
                                        mRexiufuInfo = new UpDateBean();
                                        mRexiufuInfo.setApp_version_id(obj1.getString("app_version_id"));
                                        mRexiufuInfo.setPlatform(obj1.getString("platform"));
                                        mRexiufuInfo.setVersion(obj1.getString("version"));
                                        mRexiufuInfo.setDownload_url(obj1.getString("download_url"));
                                        mRexiufuInfo.setCreated_at(obj1.getString("created_at"));
                                        mRexiufuInfo.setUpdated_at(obj1.getString("updated_at"));
                                        System.out.println("versionName:" + packageInfo.versionName + "  getVersion:" + mRexiufuInfo.getVersion());
                                        try {
                                            // The last applied patch id is read from preferences
                                            // under "xiufuid"; any failure falls back to "0".
                                            old_xiufuId = SharedPreferencesUtils.getParam(MainActivity.this, "xiufuid", "0");
                                            System.out.println("old_xiufuId:" + old_xiufuId + "   mRexiufuInfo:" + mRexiufuInfo.getApp_version_id());
                                        } catch (Exception e) {
                                            old_xiufuId = "0";

                                        }
                                        // The patch is downloaded only when its version matches
                                        // the installed versionName and its id is greater than the
                                        // stored one. For example, stored "3" and entry id "5"
                                        // download it, while stored "5" and id "5" do not. The
                                        // download runs on a new thread, off the main thread.
                                        if (packageInfo.versionName.equals(mRexiufuInfo.getVersion()) && Integer.parseInt(old_xiufuId) < Integer.parseInt(mRexiufuInfo.getApp_version_id())) {
                                            Thread dealWith = new Thread() {
                                                @Override
                                                public void run() {
                                                    XiuFuDownloadUtils.download(mRexiufuInfo.getDownload_url());
                                                }
                                            };
                                            dealWith.start();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (Integer.parseInt(version_now) - Integer.parseInt(versionName) < 0) {
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on request and result codes together. The final branch catches
        // result 123 from any request not matched earlier; for example, request 110 with result
        // 101 opens New_AdviceActivity, while request 110 with result 123 returns to the home tab.
        if (requestCode == 3 && resultCode == 101) {

        } else if (requestCode == 110 && resultCode == 101) {
            startActivity(new Intent(MainActivity.this, New_AdviceActivity.class));
        } else if (requestCode == 5 && resultCode == 102) {
            // Result 102 for request 5 forwards the "urlImg" extra from the returned data to
            // HoneImgActivity.
            Intent intent = new Intent(MainActivity.this, HoneImgActivity.class);
            intent.putExtra("urlImg", data.getStringExtra("urlImg"));
            startActivity(intent);
        } else if (requestCode == 258 && resultCode == 101) {
            // Request 258 is tab 5's login; on success it repeats the logged-in branch of onClick:
            // a loading dialog, the fragment callback, then tab 5.
            UIHelper.showDialogForLoading(this, "", true);
            MineInfoFragment.fragment.setShowLoadingListener(new MineInfoFragment.ShowLoadingListener() {
                @Override
                public void showLoading() {
                    UIHelper.hideDialogForLoading();
                }
            });
            setSelect(5);
        } else if (resultCode == 123) {
            setSelect(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 is the storage request from fetchData's popup. The activity finishes unless
        // the first permission is WRITE_EXTERNAL_STORAGE and it was granted.
        if (requestCode == 1) {
            if (!(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                finish();
            }
        }

        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int phone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                if (write != PackageManager.PERMISSION_GRANTED) {
                }

                if (phone != PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
        // Request 3 comes from onCreate. The location is fetched through mHandler with code 4 only
        // when both coarse and fine location are granted.
        if (requestCode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int coarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                int fineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (coarseLocation == PackageManager.PERMISSION_GRANTED&&fineLocation == PackageManager.PERMISSION_GRANTED) {

                    new GetLocationInfo().getLocation(MainActivity.this, mHandler, 4);
                }
            }
        }
    }

    /**
     * Shows a guide overlay over the given view with a circular cutout and a guide image placed to
     * its lower left. In the background color, the leading cc is the alpha, 204 of 255, so the
     * overlay is dark but partly see-through. Tapping the guide hides it.
     */
    public void setGuideView(View view) {
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.img_new_task_guide);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(params);
        guideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(view)
                .setCustomGuideView(img)
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(Color.parseColor("#cc222222"))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView.hide();
                    }
                })
                .build();
        guideView.show();
    }


    /**
     * Runs when an intent reaches the existing instance. The "main_type" extra selects which
     * screen to open on top; any other value is ignored and the selected tab does not change.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("main_type")) {
                String type = intent.getStringExtra("main_type");
                if (type.equals("AddVipActivity")) {
                    startActivity(new Intent(this, AddVipActivity.class));
                } else if (type.equals("OrderActivity")){
                    Intent intent1 = new Intent(this,OrderActivity.class);
                    // OrderActivity receives the type "0" as a string.
                    intent1.putExtra("type",0+"");
                    startActivity(intent1);
                } else if (type.equals("Web_Common_Activity")){
                    Intent intent1 = new Intent(this, Web_Common_Activity.class);
                    intent1.putExtra("title", "10元购车");
                    intent1.putExtra("url", "https://wap.carclub.example/wap/activity/crowd_funding.htm?platform=app");
                    intent1.putExtra("notTitle", true);
                    startActivity(intent1);
                } else if (type.equals("OrderDetailActivity")){
                    Intent intent1 = new Intent(this, OrderDetailActivity.class);
                    // The order id is passed through unchanged, together with a fixed status
                    // string for the detail screen.
                    intent1.putExtra("srv_order_id",intent.getStringExtra("srv_order_id"));
                    intent1.putExtra("zhifu_type","已完成");
                    startActivity(intent1);
                }
            }
        }
    }

    /**
     * Requests an IM signature using the stored cookie. A successful response passes "identifier"
     * and "userSig" to loginTIM; a failed response or a parse error is only logged.
     */
    private void getSig() {
        final String url = MyApplication.urlAPI+"api/im/gen-sig.json";
        Map<String, String> mapcookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "gen-sig", url, mapcookie, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                Log.i("cx","gen-sig == "+result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    if (object.getBoolean("success")){
                        loginTIM(object.getString("identifier"),object.getString("userSig"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                Log.i("cx","gen-sig error =="+volleyError.toString());
            }
        });
    }

    /**
     * Logs into TUIKit with the server-issued identifier and signature. Success is only logged. On
     * failure, the toast is posted with runOnUiThread so it runs on the main thread whichever
     * thread delivers the callback.
     */
    private void loginTIM(String identifier, String userSig){
        TUIKit.login(identifier, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i("cx","登录成功");
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });
            }
        });
    }


    /**
     * Public hook for other code. dispatchTouchEvent passes every touch to it before normal
     * dispatch.
     */
    public MyOnTouchListener myOnTouchListener;

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's boolean result is ignored, so it can observe touches but cannot stop them
        // from reaching the views.
        if (myOnTouchListener != null) {
            myOnTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The receiver is static and reaches the screen only through the static mactivity and badge
     * fields, which point at the most recently created activity. Status "0" hides the badge and
     * stores "0" in "point" only when tv_tishi5 is non-null. Status "1" shows the badge and
     * stores "1". Status "3" shows the badge without storing anything.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("进入主页的广播");
            // Only broadcasts carrying RECEIVER_MAINACTIVITY as their action are handled.
            if (intent != null && intent.getAction().equals(RECEIVER_MAINACTIVITY)) {
                String status = intent.getStringExtra("status");
                if (status.equals("0")) {
                    if (tv_tishi5 != null) {
                        tv_tishi5.setVisibility(View.GONE);
                        // The badge state is stored in the "point" preferences file under key
                        // "status" and committed synchronously.
                        SharedPreferences mSharedPreferences = context.getSharedPreferences("point", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("status", "0");
                        editor.commit();
                    }
                } else if (status.equals("1")) {
                    tv_tishi5.setVisibility(View.VISIBLE);

                    // Attaches TipsView drag handling to the badge, using the static mactivity as
                    // context; all three drag callbacks are empty.
                    TipsView.create(MainActivity.mactivity).attach(tv_tishi5,new TipsView.DragListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    // Stores "1" so the badge-shown state persists in the same "point" preferences
                    // entry that status "0" resets.
                    SharedPreferences mSharedPreferences = context.getSharedPreferences("point", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("status", "1");
                    editor.commit();
                } else if(status.equals("3")) {
                    tv_tishi5.setVisibility(View.VISIBLE);
                    // Same badge display and drag attachment as status "1", with no preference
                    // write.
                    TipsView.create(MainActivity.mactivity).attach(tv_tishi5,new TipsView.DragListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }
    }


}
