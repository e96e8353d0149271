/*
 * Base for activities built on a plain FragmentActivity: onCreate configures an immersive status
 * bar, stores the context, then runs loadViewLayout, bindViews, processLogic and setListener in
 * that order, and onDestroy releases the status bar setup. Helpers cover title building, typed
 * view lookup and launching another activity.
 */
package com.ixdatec.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixdatec.R;
import com.ixdatec.view.TitleBuilder;
import com.gyf.barlibrary.ImmersionBar;

/**
 * <pre>
 *     desc   : FragmentActivity基类
 * </pre>
 */

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColorTransform(R.color.new_title)
                .statusBarDarkFont(true)
                .init();
        // Set before initView so the template steps can use mContext.
        mContext = this;
        initView(savedInstanceState);
    }

    /**
     * loadViewLayout runs first so the content view exists when bindViews looks up views.
     */
    protected void initView(Bundle savedInstanceState) {
        loadViewLayout();
        bindViews();
        processLogic(savedInstanceState);
        setListener();
    }

    protected abstract void loadViewLayout();

    protected abstract void bindViews();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();


    /**
     * A String sets the title text; anything else is cast to int, so it must be an Integer
     * resource id.
     */
    public TitleBuilder initTitle(Object title) {
        if (title instanceof String) {
            return new TitleBuilder(this)
                    .setTitleText((String) title);
        } else {
            return new TitleBuilder(this)
                    .setTitleText((int) title);

        }
    }

    /**
     * Unchecked cast: a wrong target type throws ClassCastException at the caller's assignment.
     */
    protected <E extends View> E get(int id) {
        return (E) findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Starts the target with an explicit Intent and no extras or flags.
     */
    protected void intent2Activity(Class<? extends Activity> target) {
        startActivity(new Intent(mContext, target));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
