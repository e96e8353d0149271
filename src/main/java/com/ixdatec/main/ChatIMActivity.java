/*
 * Shows one conversation in the UI kit's ChatLayout, driven by a ChatInfo passed in the launching
 * intent under "chatInfo". The layout is bound lazily on the first resume that finds a ChatInfo.
 * Pausing stops any audio playback, and destroying tears the chat down only if it was ever bound.
 */
package com.ixdatec.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixdatec.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class ChatIMActivity extends Activity{

    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    private ChatInfo mChatInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_im);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume rather than in onCreate; with no extra nothing is bound and the
        // screen stays as inflated.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (mChatInfo == null) {
            return;
        }

        // The null check limits initView to one run, so later resumes do not bind the layout
        // again.
        if (mChatLayout == null) {
            initView();
        }
    }

    private void initView(){
        mChatLayout = (ChatLayout) findViewById(R.id.chat_layout);

        // The right-hand title bar group is hidden before initDefault and setChatInfo bind the
        // conversation.
        mChatLayout.getTitleBar().getRightGroup().setVisibility(View.GONE);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio so a playing voice message does not continue after the screen leaves the
        // foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is still null when no ChatInfo ever arrived, and the teardown calls are then
        // skipped.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
            mChatLayout.getChatManager().destroyChat();
        }
    }
}
