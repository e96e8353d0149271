/*
 * Gives each screen a shared shell. onCreate styles the status bar, inflates activity_base with
 * its title bar, binds its views, then asks the subclass for a title and a content layout. It
 * inflates that layout into flContent and hands the result to initView. Subclasses supply
 * setTitle, setContentViews and initView. The base adds helpers for retitling, toasts and logging,
 * a back button that finishes the activity, and an optional chat icon.
 */
package com.ixdatec.main.onecaraday.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;
import com.ixdatec.main.ChatIMActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Both point at this instance but are only set in onCreate, so showToast fails if called
     * earlier.
     */
    public Activity activity;
    public Context context;
    /**
     * Assigned directly by BaseActivity_ViewBinding, so these fields cannot be private and are
     * null until bind runs.
     */
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sousuo_kuang)
    public ImageView sousuoKuang;
    @BindView(R.id.kf)
    public ImageView kf;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    public abstract String setTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //顶部状态栏颜色
                .statusBarDarkFont(true)            //字体暗色
                .fitsSystemWindows(true)            //true则自动填充顶部空隙
                .init();
        setContentView(R.layout.activity_base);
        // Must follow setContentView, because binding looks the ids up in the tree that call just
        // inflated.
        ButterKnife.bind(this);
        context = this;
        activity = this;
        tvTitle.setText(setTitle());
        // A return of 0 means no content layout, so nothing is inflated and initView is never
        // called.
        if (setContentViews() != 0) {
            // With a non-null root, inflate attaches the layout to flContent and returns flContent
            // itself, so initView receives the container, not the child.
            View view = LayoutInflater.from(this).inflate(setContentViews(), flContent);
            initView(view, savedInstanceState);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle2(String title) {
        // Replaces the text set from setTitle() in onCreate.
        tvTitle.setText(title);
    }

    /**
     * 设置点击顶部聊天
     */
    public void setRightIM(final String id, final String name) {
        kf.setVisibility(View.VISIBLE);
        // id and name are captured by the listener, so calling again replaces the earlier chat
        // target.
        kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单聊
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(id);
                chatInfo.setChatName(name);
                Intent intent = new Intent(activity, ChatIMActivity.class);
                // The chat info travels under the extra key "chatInfo".
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    public abstract int setContentViews();

    public abstract void initView(View view, Bundle savedInstanceState);

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.backimage)
    public void onViewClicked() {
        BaseActivity.this.finish();
    }

    public void showLog(String message) {
        Log.i("cx", message);
    }
}
