package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for TUIKit's ConversationManagerKit and the IM service's message store: the logged-in
 * user's conversations and messages, kept in memory, and the unread count its watchers see.
 */
public class ConversationManagerKit {
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final Map<String, ConversationInfo> conversations = new LinkedHashMap<>();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();
    private final List<Runnable> changeListeners = new ArrayList<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
        watcher.updateUnread(getUnreadTotal());
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    void addChangeListener(Runnable listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Conversations, the one with the latest message first. */
    public List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                return Long.compare(time(b), time(a));
            }
        });
        return list;
    }

    private static long time(ConversationInfo info) {
        return info.getLastMessage() == null ? 0 : info.getLastMessage().time;
    }

    /** The number of messages not yet read, over all conversations. */
    public int getUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : conversations.values()) {
            total += info.getUnRead();
        }
        return total;
    }

    public ConversationInfo getConversation(ChatInfo chatInfo) {
        return obtain(chatInfo.getId(), chatInfo.getType() == TIMConversationType.Group, chatInfo.getChatName());
    }

    private ConversationInfo obtain(String id, boolean group, String title) {
        ConversationInfo info = conversations.get(id);
        if (info == null) {
            info = new ConversationInfo(id, group, title == null ? id : title);
            conversations.put(id, info);
        }
        return info;
    }

    public void joinGroup(String groupId, String name) {
        obtain(groupId, true, name);
        changed();
    }

    /** Sends a text from the logged-in user; false when nobody is logged in or the text is empty. */
    public boolean sendMessage(ChatInfo chatInfo, String text) {
        String me = TUIKit.getLoginUser();
        if (me == null || text == null || text.trim().isEmpty()) {
            return false;
        }
        getConversation(chatInfo).getMessages().add(new ConversationInfo.Message(me, text));
        changed();
        return true;
    }

    /** A message arriving from someone else: it counts as unread until its conversation is opened. */
    public void receiveMessage(String conversationId, boolean group, String title, String sender, String text) {
        ConversationInfo info = obtain(conversationId, group, title);
        info.getMessages().add(new ConversationInfo.Message(sender, text));
        info.setUnRead(info.getUnRead() + 1);
        changed();
    }

    public void setRead(String conversationId) {
        ConversationInfo info = conversations.get(conversationId);
        if (info != null && info.getUnRead() > 0) {
            info.setUnRead(0);
            changed();
        }
    }

    /** Forgets everything (another user logged in). */
    public void clear() {
        conversations.clear();
        changed();
    }

    private void changed() {
        int unread = getUnreadTotal();
        for (MessageUnreadWatcher w : new ArrayList<>(watchers)) {
            w.updateUnread(unread);
        }
        for (Runnable r : new ArrayList<>(changeListeners)) {
            r.run();
        }
    }
}
