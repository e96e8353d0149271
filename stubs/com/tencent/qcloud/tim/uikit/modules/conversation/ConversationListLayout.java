package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/** Stands in for TUIKit's ConversationListLayout: one row per conversation, built in code. */
public class ConversationListLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    private OnItemClickListener listener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    void show(List<ConversationInfo> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ConversationInfo info = list.get(i);
            final int position = i;
            ConversationInfo.Message last = info.getLastMessage();
            TextView row = new TextView(getContext());
            row.setText(info.getTitle() + (info.getUnRead() > 0 ? " (" + info.getUnRead() + ")" : "")
                    + (last == null ? "" : "\n" + last.text));
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, info);
                    }
                }
            });
            addView(row);
        }
    }
}
