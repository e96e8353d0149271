/*
 * Hosts two child screens in one container and switches between them with a radio group.
 * onCreateView builds the view, marks the fragment prepared and calls lazyLoad, which shows the
 * first child once, after a background task that does no work completes. After that,
 * onCheckedChanged maps the checked button to index 0 or 1. changeFragment then hides each child
 * already created and adds or shows the chosen one, so each child is created at most once per
 * fragment and stays alive.
 */
package com.ixdatec.zixun;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.BaseFragment;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

/**
 * 发现界面
 * 子模块为资讯，自驾游
 */


public class Find_Fragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioButton find_zijiayou, find_zixun;
    private RadioGroup find_radio;

    private Zijiayou_Fragment zijiayou_Fragment;
    private Zixun_Fragment zixun_Fragment;

    /**
     * Set once the view exists; lazyLoad returns early until then, so it cannot touch views before
     * onCreateView has run.
     */
    private boolean isPrepared;
    /**
     * Set after the first successful lazyLoad, so later calls return before doing anything.
     */
    private boolean mHasLoadedOnce;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.find_fragment, container, false);
        initView(mView);
        // Must be set before lazyLoad, whose first check returns early while it is false.
        isPrepared = true;
        lazyLoad();
        return mView;
    }


    private void fetchData() {
        String url = "http://192.168.0.142:8045/api/login.json";
        Map<String, String> reqParams = new ArrayMap<>();

        reqParams.put("login_username", "13800000000");
        reqParams.put("login_password", "PASSWORD_PLACEHOLDER");


        VolleyHelper.postRequestGetCookie(MyApplication.mQueue, "cookie", url, reqParams, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        }, new CookieInterface() {
            @Override
            public void onResposeCookie(Map<String, String> cookies) {

            }
        });
    }


    /***
     * 初始化控件
     *
     * @param mView
     */
    private void initView(View mView) {
        find_radio = (RadioGroup) mView.findViewById(R.id.find_radio);

        find_zijiayou = (RadioButton) mView.findViewById(R.id.find_zijiayou);

        find_zixun = (RadioButton) mView.findViewById(R.id.find_zixun);

        // Checked before the listener is attached, so this does not call changeFragment; the first
        // child is shown by lazyLoad instead.
        find_zijiayou.setChecked(true);

        find_radio.setOnCheckedChangeListener(this);

    }


    /***
     * 切换Fragment,显示隐藏
     *
     * @param i
     */

    private void changeFragment(int i) {
        // The child manager makes the tab fragments belong to this fragment and follow its
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hiding first leaves only the chosen child visible; on the very first call both fields
        // are null and nothing is hidden.
        hideFragment(transaction);

        switch (i) {
            case 0:
                // Created and added only on first selection; later selections show the existing
                // instance, which keeps its state across switches.
                if (zijiayou_Fragment == null) {
                    zijiayou_Fragment = new Zijiayou_Fragment();
                    transaction.add(R.id.find, zijiayou_Fragment);
                } else {
                    transaction.show(zijiayou_Fragment);

                }

                break;
            case 1:
                if (zixun_Fragment == null) {
                    zixun_Fragment = new Zixun_Fragment();
                    transaction.add(R.id.find, zixun_Fragment);
                    transaction.show(zixun_Fragment);

                } else {
                    transaction.show(zixun_Fragment);
                }
                break;

            // Any other index commits only the hides, leaving no child visible.
            default:
                break;
        }
        transaction.commit();


    }

    /***
     * 隐藏Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (zijiayou_Fragment != null) {
            transaction.hide(zijiayou_Fragment);
        }

        if (zixun_Fragment != null) {
            transaction.hide(zixun_Fragment);
        }

    }


    /***
     * radiogroup 状态改变监听
     *
     * @param group
     * @param checkedId
     */

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps button ids to the child indexes used by changeFragment: the first button to 0, the
        // second to 1.
        switch (checkedId) {
            case R.id.find_zijiayou:
                changeFragment(0);
                break;
            case R.id.find_zixun:
                changeFragment(1);
                break;
            default:
                break;
        }
    }


    /***
     * 懒加载
     */


    @Override
    protected void lazyLoad() {

        //判断当前Fragment是否对用户可见
        if (!isPrepared || !isVisible || mHasLoadedOnce) {  //isPrepared这里可以防止预加载
            return;
        }

        // The background step returns true with no work, so onPostExecute shows the first child on
        // the main thread and records the load as done.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // Exceptions from the transaction are printed and swallowed, so mHasLoadedOnce is
                // still set when showing the child fails.
                try {
                    changeFragment(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSuccess) {
                    mHasLoadedOnce = true;
                }
            }

        }.execute();
    }
}
