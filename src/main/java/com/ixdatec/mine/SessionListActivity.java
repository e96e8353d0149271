/*
 * Lists chat conversations with the IM UI kit's ConversationLayout in its default setup, hides the
 * kit's own title bar, and opens ChatIMActivity for a tapped conversation. initView,
 * setContentViews and setTitle override hooks of the base activity to supply view setup, the
 * layout resource and the title.
 */
package com.ixdatec.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdatec.R;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.main.onecaraday.base.BaseActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * 会话列表
 */
public class SessionListActivity extends BaseActivity {

    ConversationLayout conversationLayout;

    TitleBarLayout titleBarLayout;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        conversationLayout = (ConversationLayout) view.findViewById(R.id.conversation_layout);
        // initDefault runs before the title bar and the conversation list are looked up inside the
        // layout.
        conversationLayout.initDefault();

        //若不需要展示自己的标题栏，可按以下代码进行隐藏。
        titleBarLayout = (TitleBarLayout) conversationLayout.findViewById(R.id.conversation_title);
        titleBarLayout.setVisibility(View.GONE);

        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);
            }
        });

    }

    /**
     * start activity
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // Group conversations open as group chats and all others as one-to-one (C2C) chats.
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(this, ChatIMActivity.class);
        // ChatIMActivity has to read the "chatInfo" extra under this same key.
        intent.putExtra("chatInfo", chatInfo);
        // The flag starts the chat activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public int setContentViews() {
        return R.layout.activity_session_list;
    }

    @Override
    public String setTitle() {
        return "消息列表";
    }

}
