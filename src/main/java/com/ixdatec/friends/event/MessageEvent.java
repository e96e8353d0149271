package com.ixdatec.friends.event;

import java.util.Observable;

/**
 * 收到新消息的通知
 */
public class MessageEvent extends Observable {

    private static MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }

    public void onChange() {
        setChanged();
        notifyObservers();
    }
}
