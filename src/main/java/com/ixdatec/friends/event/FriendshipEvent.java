package com.ixdatec.friends.event;

import java.util.Observable;

/**
 * 好友关系链变化的通知（如好友被删除）
 */
public class FriendshipEvent extends Observable {

    public enum NotifyType {
        ADD, DEL
    }

    private static FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public void onChange(NotifyType type) {
        setChanged();
        notifyObservers(new NotifyCmd(type));
    }

    public class NotifyCmd {
        public final NotifyType type;

        public NotifyCmd(NotifyType type) {
            this.type = type;
        }
    }
}
