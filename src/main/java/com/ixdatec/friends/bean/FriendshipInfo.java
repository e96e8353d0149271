/*
 * Keeps one shared instance that listens to FriendshipEvent and RefreshEvent and passes their
 * notices on to its own observers. A friend-deletion notice or any RefreshEvent update makes it
 * call notifyObservers, so subscribers reload without watching both sources themselves.
 */
package com.ixdatec.friends.bean;

import android.util.Log;

import com.ixdatec.friends.event.FriendshipEvent;
import com.ixdatec.friends.event.RefreshEvent;

import java.util.Observable;
import java.util.Observer;

public class FriendshipInfo extends Observable implements Observer {
    private static FriendshipInfo instance;
    private final String TAG = "FriendshipInfo";
    // singleton
    private FriendshipInfo(){
        FriendshipEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // No outside observer can be registered while the constructor runs, so this first notify
        // reaches nobody.
        refresh();
    }

    /**
     * synchronized makes concurrent first calls create a single instance and subscribe only once.
     */
    public static synchronized FriendshipInfo getInstance(){
        if (null == instance){
            instance = new FriendshipInfo();
        }
        return instance;
    }


    /**
     * 监听推送过来的好友关系链的通知
     * @param observable
     * @param data
     */
    @Override
    public void update(Observable observable, Object data) {
        // Of FriendshipEvent notices, only NotifyCmd data of type DEL triggers a refresh. Every
        // update from any other observable, such as RefreshEvent, always refreshes.
        if(observable instanceof FriendshipEvent){
            if (data instanceof FriendshipEvent.NotifyCmd){
                FriendshipEvent.NotifyCmd notify = (FriendshipEvent.NotifyCmd) data;
                Log.d(TAG, "get notify type:" + notify.type);

                switch (notify.type) {
                    case DEL:
                        // 处理好友删除通知
                        refresh();
                        break;
                    default:
                        break;
                }

            }
        }else{
            refresh();
        }

    }

    // 刷新
    private void refresh(){  // 发送通知
        // Observable.notifyObservers does nothing unless setChanged was called first. Observers
        // get null as the data argument.
        setChanged();
        notifyObservers();
    }

}
