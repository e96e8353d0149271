/*
 * Forwards each MessageEvent notification to a MessageView by calling updateMessage, ignoring
 * which observable fired and its argument; start and stop add and remove the presenter as an
 * observer.
 */
package com.ixdatec.friends.presenter;

import com.ixdatec.friends.controller.MessageView;
import com.ixdatec.friends.event.MessageEvent;

import java.util.Observable;
import java.util.Observer;

public class MessagePresenter implements Observer{
    private MessageView messageView;
    public MessagePresenter(MessageView messageView) {
        this.messageView = messageView;
    }
    @Override
    public void update(Observable o, Object arg) {
        messageView.updateMessage();
    }
    public void start(){
        MessageEvent.getInstance().addObserver(this);
    }

    public void stop(){
        MessageEvent.getInstance().deleteObserver(this);
    }
}
