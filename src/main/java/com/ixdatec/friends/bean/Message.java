package com.ixdatec.friends.bean;

import android.content.Context;

import com.ixdatec.friends.adapter.ChatAdapter;

/**
 * 聊天消息：在消息行里显示自己，并给出会话列表里的摘要
 */
public abstract class Message {

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    public abstract String getSummary();
}
