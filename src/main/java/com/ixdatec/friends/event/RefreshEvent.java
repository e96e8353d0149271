package com.ixdatec.friends.event;

import java.util.Observable;

/**
 * 刷新的通知
 */
public class RefreshEvent extends Observable {

    private static RefreshEvent instance = new RefreshEvent();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public void onChange() {
        setChanged();
        notifyObservers();
    }
}
