/*
 * Shows a message as a system line by hiding both the left and right panels and filling
 * systemMessage with getSummary, which returns an empty string, so the shown line is blank.
 */
package com.ixdatec.friends.utils;

import android.content.Context;
import android.view.View;

import com.ixdatec.friends.adapter.ChatAdapter;
import com.ixdatec.friends.bean.Message;

public class GroupTipMessage extends Message {
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        return "";
    }
}
