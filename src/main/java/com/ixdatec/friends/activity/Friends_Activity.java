/*
 * A two-tab screen hosts a messages fragment and a friends fragment in one container and switches
 * between them when the user taps the tab buttons. Each tap runs two steps in order: ChangeButton
 * recolours both tab icons and labels, then setTabSelection hides whatever fragment exists and
 * adds or shows the chosen one. Fragments are created lazily on first selection and registered
 * under fixed tags. On recreation, initView looks them up by those tags, so existing ones are
 * reused instead of added a second time.
 */
package com.ixdatec.friends.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.friends.fragment.Friend_Fragment;
import com.ixdatec.friends.fragment.Message_Fragment;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

public class Friends_Activity extends BaseActivityNoGesture implements View.OnClickListener {
    private FrameLayout framelayout;
    private RelativeLayout rl_msgs, rl_friends;
    private FragmentManager fragmentManager;
    private ImageView iv_msgs, iv_friends;
    private TextView tv_msgs, tv_friends;
    /**
     * Stay null until first selected, or are found by tag in initView; setTabSelection relies on
     * null meaning "not yet added".
     */
    private Fragment fg_msgs, fg_friends;

    /**
     * Index 0 is the icon for the selected state and index 1 the "_hui" icon for the unselected
     * state, as ChangeButton reads them.
     */
    private int[] images1 = new int[]{R.drawable.icon_sixin, R.drawable.icon_sixin_hui};
    private int[] images2 = new int[]{R.drawable.icon_pengyou, R.drawable.icon_pengyou_hui};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initView();
    }

    private void initView() {
        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        rl_msgs = (RelativeLayout) findViewById(R.id.rl_msgs);
        rl_msgs.setOnClickListener(this);
        rl_friends = (RelativeLayout) findViewById(R.id.rl_friends);
        rl_friends.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // Restored instances must be found before the first setTabSelection call; otherwise a new
        // fragment would be added on top of the restored one.
        fg_msgs = fragmentManager.findFragmentByTag("fg_msgs");
        fg_friends = fragmentManager.findFragmentByTag("fg_friends");

        iv_msgs = (ImageView) findViewById(R.id.iv_msgs);
        tv_msgs = (TextView) findViewById(R.id.tv_msgs);
        iv_friends = (ImageView) findViewById(R.id.iv_friends);
        tv_friends = (TextView) findViewById(R.id.tv_friends);

        //默认显示第一个
        ChangeButton(0);
        // Starting on tab 0 matches the ChangeButton(0) call above it, so the highlighted button
        // and the visible fragment agree.
        setTabSelection(0);
    }

    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Any index other than 0 or 1 only hides, so the container would end up showing nothing.
        switch (index) {
            case 0:
                if (fg_msgs == null) {
                    fg_msgs = new Message_Fragment();
                    // The tag here must equal the one looked up in initView, so the fragment can
                    // be found again after recreation.
                    transaction.add(R.id.framelayout, fg_msgs, "fg_msgs");
                } else {
                    transaction.show(fg_msgs);
                }
                break;
            case 1:
                if (fg_friends == null) {
                    fg_friends = new Friend_Fragment();
                    transaction.add(R.id.framelayout, fg_friends, "fg_friends");
                } else {
                    transaction.show(fg_friends);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null one has never been added to the
        // transaction's manager.
        if (fg_msgs != null) {
            transaction.hide(fg_msgs);
        }
        if (fg_friends != null) {
            transaction.hide(fg_friends);
        }
    }

    /**
     * 控制button的颜色变化
     */
    private void ChangeButton(int n) {
        // Only n == 0 highlights the messages tab; every other value, not just 1, highlights
        // friends. The highlighted label gets 0xffff993f and the other 0xff999999.
        switch (n) {
            case 0:
                ImageLoaderUtils.setImageLoader(this, images1[0], iv_msgs, images1[0], images1[0], 25, 25);
                tv_msgs.setTextColor(0xffff993f);
                ImageLoaderUtils.setImageLoader(this, images2[1], iv_friends, images2[1], images2[1], 25, 25);
                tv_friends.setTextColor(0xff999999);
                break;
            default:
                ImageLoaderUtils.setImageLoader(this, images1[1], iv_msgs, images1[1], images1[1], 25, 25);
                tv_msgs.setTextColor(0xff999999);
                ImageLoaderUtils.setImageLoader(this, images2[0], iv_friends, images2[0], images2[0], 25, 25);
                tv_friends.setTextColor(0xffff993f);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch recolours first and then swaps the fragment, the same order initView uses.
        switch (view.getId()) {
            case R.id.rl_msgs:
                ChangeButton(0);
                setTabSelection(0);
                break;
            case R.id.rl_friends:
                ChangeButton(1);
                setTabSelection(1);
                break;
        }
    }


}
