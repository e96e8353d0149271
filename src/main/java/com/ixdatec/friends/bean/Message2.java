/*
 * Base for chat message types. Subclasses render themselves into a shared ChatAdapter.ViewHolder
 * through showMessage. getBubbleView sets the timestamp, description and left/right panels, then
 * returns the container the subclass fills. clearView empties that container first. myChatMsg must
 * be set before setHasTime, getBubbleView or isSelf run, because they read it without a check.
 */
package com.ixdatec.friends.bean;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdatec.friends.adapter.ChatAdapter;
import com.ixdatec.utils.Tools;

public abstract class Message2 {
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    private boolean hasTime;
    private String desc;
    public MyChatMsg myChatMsg;

    public MyChatMsg getMyChatMsg() {
        return myChatMsg;
    }

    public void setMyChatMsg(MyChatMsg myChatMsg) {
        this.myChatMsg = myChatMsg;
    }

    /**
     * A time header is shown for the first message, or when this message's msgTime exceeds the
     * previous one's by more than 300. For example, times 1000 and 600 differ by 400, so a header
     * is shown, while 1000 and 800 differ by 200, so it is hidden.
     */
    public void setHasTime(MyChatMsg lastMsg) {
        if (lastMsg == null) {
            this.hasTime = true;
        } else {
            long a=myChatMsg.getMsgTime();
            long b=lastMsg.getMsgTime();
            long c=a-b;
            this.hasTime = c > 300 ;
        }
    }

    /**
     * 获取气泡View，即可点击的区域，比如文件的布局等
     * @param holder
     * @return
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder) {
        // The time text is always set, but it is visible only when hasTime is true.
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(Tools.getChatTimeStr2(myChatMsg.getMsgTime()) );

        showDesc(holder);
        // isMy 1 picks the right panel and returns rightMessage. Any other value picks the left
        // panel, hides the sender line and returns leftMessage.
        if(myChatMsg.getIsMy() == 1){
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            return holder.rightMessage;
        }else{
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.sender.setVisibility(View.GONE);
            return holder.leftMessage;
        }

    }

    /**
     * 气泡预留点击事件之前，清除看View的内容，相当于重置的界面
     * @param holder
     */
    protected void clearView(ChatAdapter.ViewHolder holder){
        // Each getBubbleView call re-applies the panel and time visibility, so calling it twice
        // here repeats those settings and returns the same container both times.
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    public boolean isHasTime() {
        return hasTime;
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * Only the right-side description view is touched. A null or empty desc hides it.
     */
    private void showDesc(ChatAdapter.ViewHolder holder) {
        if (desc == null || desc.equals("")) {
            holder.rightDesc.setVisibility(View.GONE);
        } else {
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(desc);
        }
    }

    /**
     * 是否是发送的消息
     * @return
     */
    public boolean isSelf() {
        return myChatMsg.getIsMy() == 1;
    }

    /**
     * 显示消息的发送状态
     * @param holder
     */
    public void showStatus(ChatAdapter.ViewHolder holder){
        // Hides both the error and sending indicators whatever msgStatus holds.
        holder.error.setVisibility(View.GONE);
        holder.sending.setVisibility(View.GONE);

    }


    /**
     * Hides both message panels and shows the given styled text in the system-message line
     * instead.
     */
    public void RedHongBao(ChatAdapter.ViewHolder holder, SpannableString string){
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(string);
    }

}
