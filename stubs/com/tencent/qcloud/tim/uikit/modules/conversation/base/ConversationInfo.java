package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.util.ArrayList;
import java.util.List;

/** Stands in for TUIKit's ConversationInfo: one conversation with its messages, kept in memory. */
public class ConversationInfo {
    /** One message: who sent it and its text. */
    public static class Message {
        public final String sender;
        public final String text;
        public final long time;

        public Message(String sender, String text) {
            this.sender = sender;
            this.text = text;
            this.time = System.currentTimeMillis();
        }
    }

    private final String id;
    private final boolean group;
    private String title;
    private int unRead;
    private final List<Message> messages = new ArrayList<>();

    public ConversationInfo(String id, boolean group, String title) {
        this.id = id;
        this.group = group;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Message getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
