package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/** Stands in for TUIKit's ChatManagerKit: the chat a ChatLayout is showing. */
public class ChatManagerKit {
    private ChatInfo current;

    void setCurrentChatInfo(ChatInfo info) {
        current = info;
        ConversationManagerKit.getInstance().setRead(info.getId());
    }

    public ChatInfo getCurrentChatInfo() {
        return current;
    }

    boolean send(String text) {
        return current != null && ConversationManagerKit.getInstance().sendMessage(current, text);
    }

    public void destroyChat() {
        current = null;
    }
}
