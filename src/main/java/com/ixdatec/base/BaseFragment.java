/*
 * Base for app fragments: onCreateView hands inflation to the subclass, and onViewCreated stores
 * the host activity and root view, runs bindViews, processLogic and setListener in that order,
 * then fires an optional init-finished callback. Visibility changes from both show/hide and pager
 * hints funnel into onVisible and onInVisible, and lazyLoad runs on the first onVisible only.
 */
package com.ixdatec.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatec.view.TitleBuilder;

/**
 * <pre>
 *     desc   : Fragment基类
 * </pre>
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Cleared after the first lazyLoad and never reset, so a recreated view on the same fragment
     * instance does not load again.
     */
    protected boolean isFirst = true;
    protected Activity mContext;
    protected View rootView;
    private OnFragmentInitFinish onFragmentInitFinish;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loadViewLayout(inflater, container);
    }

    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mContext and rootView stay null until here, so get and initTitle only work from this
        // point on.
        mContext = getActivity();
        rootView = view;
        initView(view);
        // Fired after setListener, so the listener sees a fully set up view.
        if (onFragmentInitFinish != null) {
            onFragmentInitFinish.onInitFinish();
        }
    }

    private void initView(View view) {
        bindViews(view);
        processLogic();
        setListener();
    }

    protected abstract void processLogic();

    protected abstract void setListener();

    protected abstract void bindViews(View view);


    public TitleBuilder initTitle(Object title) {
        if (title instanceof String) {
            return new TitleBuilder(rootView, mContext)
                    .setTitleText((String) title);
        } else {
            return new TitleBuilder(rootView, mContext)
                    .setTitleText((int) title);

        }
    }

    @Override
    public void onClick(View v) {

    }

    protected <E extends View> E get(int id) {
        return (E) rootView.findViewById(id);
    }

    protected void intent2Activity(Class<? extends Activity> target) {
        startActivity(new Intent(mContext, target));
    }


    /**
     * Must be set before onViewCreated runs, or this callback is missed.
     */
    public void setOnFragmentInitFinish(OnFragmentInitFinish onFragmentInitFinish) {
        this.onFragmentInitFinish = onFragmentInitFinish;
    }

    /**
     * 当你确定视图已经初始化好的时候，回调此方法。
     */
    public interface OnFragmentInitFinish {
        void onInitFinish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    /**
     * A pager may call this before onViewCreated, so the first lazyLoad can run before bindViews
     * has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    protected void onVisible() {
        // isFirst is cleared only after lazyLoad returns; if lazyLoad throws, the next onVisible
        // tries again.
        if (isFirst) {
            lazyLoad();
            isFirst = false;

        }
    }

    protected void lazyLoad() {

    }

    protected void onInVisible() {

    }
}
