package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Stands in for TUIKit's ChatLayout: a title bar, the conversation's messages and an input with a
 * send button, built in code.
 */
public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final LinearLayout messageList;
    private final EditText input;
    private final Button send;
    private final ChatManagerKit chatManager = new ChatManagerKit();

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        messageList.setId(R.id.chat_message_list);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(messageList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        input = new EditText(context);
        input.setId(R.id.chat_message_input);
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setId(R.id.chat_send_btn);
        send.setText("发送");
        inputBar.addView(send);
        addView(inputBar);
    }

    public void initDefault() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TUIKit.getLoginUser() == null) {
                    ToastUtil.toastLongMessage("未登录");
                } else if (chatManager.send(input.getText().toString())) {
                    input.setText("");
                    showMessages();
                }
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        chatManager.setCurrentChatInfo(chatInfo);
        titleBar.setTitle(chatInfo.getChatName());
        showMessages();
    }

    private void showMessages() {
        messageList.removeAllViews();
        ChatInfo info = chatManager.getCurrentChatInfo();
        if (info == null) {
            return;
        }
        for (ConversationInfo.Message m : ConversationManagerKit.getInstance().getConversation(info).getMessages()) {
            TextView row = new TextView(getContext());
            row.setText(m.sender + ": " + m.text);
            messageList.addView(row);
        }
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public void exitChat() {
        ChatInfo info = chatManager.getCurrentChatInfo();
        if (info != null) {
            ConversationManagerKit.getInstance().setRead(info.getId());
        }
    }
}
