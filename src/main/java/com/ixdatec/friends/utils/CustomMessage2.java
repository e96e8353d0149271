/*
 * Renders a custom chat message whose data field holds a JSON object with a Type. A DoConvertPay
 * type becomes a line saying who claimed whose red packet, passed to RedHongBao; any other type
 * inflates a left or right red-packet layout showing its remark and makes the bubble clickable.
 * Clicking one's own packet opens RedPacket_Activity with the raw data, while clicking a received
 * one hands the message id and data to the hosting context.
 */
package com.ixdatec.friends.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.friends.activity.RedPacket_Activity;
import com.ixdatec.friends.adapter.ChatAdapter;
import com.ixdatec.friends.bean.Message2;
import com.ixdatec.friends.bean.MyChatMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage2 extends Message2{
    public CustomMessage2(MyChatMsg myChatMsg){
        this.myChatMsg = myChatMsg;
    }
    /**
     * Assigned on click by casting the context, so the context must implement toOpenTOchoice or
     * the cast throws ClassCastException.
     */
    private toOpenTOchoice openTOchoice;
    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     * @param context 显示消息的上下文
     */
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        try {
            clearView(viewHolder);
            String data = myChatMsg.getData();
            JSONObject object = new JSONObject(data);
            // Invalid JSON or a missing Type throws JSONException, which is caught and printed,
            // leaving nothing rendered.
            String type = object.getString("Type");
            if(type.equals("DoConvertPay")){
                String content = "";
                if(myChatMsg.getIsMy() == 1){
                    content = "你领取了"+ Constants.NIKENAME +"的红包";
                }else{
                    content = Constants.NIKENAME+"领取了你的红包";
                }
                SpannableString ss = new SpannableString(content);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.text_red));
                // The span covers the last two characters, so with content of length 10 it colours
                // indices 8 and 9, the closing two-character word of both texts.
                ss.setSpan(span,content.length()-2,content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RedHongBao(viewHolder,ss);
        }else{
            // Every type other than DoConvertPay must carry a remark, or the JSONException skips
            // rendering.
            String remark = object.getString("remark");
            View layout;
            // isMy of 1 picks the right-side layout; any other value picks the left-side one.
            if(myChatMsg.getIsMy()==1){
                layout = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_r, null);
                TextView appName = (TextView) layout
                        .findViewById(R.id.tv_remark);
                appName.setText(remark);
            }else{
                layout = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_l, null);
                TextView appName = (TextView) layout
                        .findViewById(R.id.tv_remark);
                appName.setText(remark);
            }
            // The background is removed so the inflated layout replaces the usual bubble look.
            getBubbleView(viewHolder).setBackground(null);
            getBubbleView(viewHolder).addView(layout);
            getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatMsg.getIsMy() == 1) {
                        Intent intent = new Intent(context,RedPacket_Activity.class);
                        intent.putExtra("data",myChatMsg.getData());
                        context.startActivity(intent);
                    }else {
                        openTOchoice = (toOpenTOchoice) context;
                        openTOchoice.toChoice(myChatMsg.getMsgId()+"",myChatMsg.getData());
                    }
                }
            });
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Implemented by the hosting context to handle clicks on received packets; it gets the message
     * id as a string and the raw data JSON.
     */
    public interface toOpenTOchoice {
        void toChoice(String msgIds,String datas);
    }
}
