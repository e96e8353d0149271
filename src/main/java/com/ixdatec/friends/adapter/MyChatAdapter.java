/*
 * Renders chat messages as rows, with the user's own messages (isMy equal to 1) in the right panel
 * and all others in the left, each under a time line. On every bind both message containers are
 * emptied and a new ImageView of half the screen width or a new TextView is built and added,
 * chosen by whether msgType is "TIMImageElem" or "TIMTextElem"; any other type hides the panels
 * and the time line. ToUpdateList fills the list when it is empty and otherwise puts each new
 * batch in front of the existing items. Both avatars come from two fixed Constants values, not
 * from the message. showTime compares two timestamps against a five-minute gap and is not called
 * from getView.
 */
package com.ixdatec.friends.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.friends.bean.MyChatMsg;
import com.ixdatec.friends.view.CircleImageView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天信息ListView适配器 显示我发的，我收到的信息内容
 */
public class MyChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * The initial list is replaced by the constructor argument even when that argument is null;
     * getCount copes with null.
     */
    private List<MyChatMsg> list = new ArrayList<MyChatMsg>();

    public MyChatAdapter(Context context, List<MyChatMsg> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows.
        return list!=null&&list.size()>0 ? list.size() : 0;
    }

    @Override
    public MyChatMsg getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Merges a batch: current [c, d] plus incoming [a, b] becomes [a, b, c, d]. When the current
     * list is null or empty the batch is appended and the list redrawn even if the batch is null;
     * when it is not empty, a null or empty batch changes nothing and triggers no redraw.
     */
    public void ToUpdateList(List<MyChatMsg> list){
        if(this.list==null||this.list.size()==0){
            if(this.list==null){
                // A fresh list is created so later batches have a target; from here on the adapter
                // no longer shares a list with its caller.
                this.list = new ArrayList<MyChatMsg>();
            }
            if(list!=null){
                // If the held list is an empty list the caller passed in, addAll writes into that
                // same object.
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }else{
            if(list !=null &&list.size()>0){
                this.list.addAll(0, list);
                notifyDataSetChanged();
            }
        }
        // Prints the whole merged list to standard output after every call.
        for(int i=0;i<this.list.size();i++){
            System.out.println("===="+"集合"+this.list.get(i).toString());
        }
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder_msg holder;
        // Reuses the recycled row's cached views; a new row is inflated and its views looked up
        // once.
        if (convertView != null) {
            holder = (MyHolder_msg) convertView.getTag();
        } else {
            holder = new MyHolder_msg();
            convertView =LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.leftMessage = (RelativeLayout) convertView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) convertView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) convertView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) convertView.findViewById(R.id.rightPanel);
            holder.sending = (ProgressBar) convertView.findViewById(R.id.sending);
            holder.error = (ImageView) convertView.findViewById(R.id.sendError);
            holder.sender = (TextView) convertView.findViewById(R.id.sender);
            holder.rightDesc = (TextView) convertView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) convertView.findViewById(R.id.systemMessage);
            holder.leftAvatar = (CircleImageView) convertView.findViewById(R.id.leftAvatar);
            holder.rightAvatar = (CircleImageView) convertView.findViewById(R.id.rightAvatar);
            convertView.setTag(holder);
        }
        // A position at or past getCount returns the view as it was, without rebinding.
        if (position < getCount()) {
            MyChatMsg message = getItem(position);
            // A recycled row still holds the previous message's bubble; without clearing, bubbles
            // would pile up in one row.
            holder.leftMessage.removeAllViews();
            holder.rightMessage.removeAllViews();
            System.out.println("====消息列表：" + message.toString()); // 这个是System函数，控制台测试用的
            // Both avatars are loaded on every bind from the same two constants, so every left row
            // shows one avatar and every right row another.
            String otherIcon = Constants.OTHERTOUXIANG;
            String myIcon = Constants.MYTOUXIANG;
            ImageLoaderUtils.setImageLoader(context, otherIcon, holder.leftAvatar, R.drawable.moren_touxiang, R.drawable.moren_touxiang);
            ImageLoaderUtils.setImageLoader(context, myIcon, holder.rightAvatar, R.drawable.moren_touxiang, R.drawable.moren_touxiang);
            // Only the value 1 goes right; any other value takes the left branch.
            if (message.getIsMy() == 1)// 右边（自己的内容）
            {
                // getMsgType must be non-null, since equals is called on it.
                if (message.getMsgType().equals("TIMImageElem")) { //自己的图片显示
                    holder.systemMessage.setVisibility(View.VISIBLE);
                    // Each image or text row shows its own time line from Tools.getChatTimeStr2.
                    holder.systemMessage.setText(Tools.getChatTimeStr2(message.getMsgTime()));
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.rightPanel.setVisibility(View.VISIBLE);
                    System.out.println("图片：" + message.getImg_URL());
                    // Reads the display width through the application context; a 1080-pixel-wide
                    // display gives an image 540 pixels wide with its height wrapping the content.
                    WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    ImageView tv = new ImageView(MyApplication.getInstance());
                    tv.setLayoutParams(new ViewGroup.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置ImageView对象布局
                    ImageLoaderUtils.setImageLoader(MyApplication.getInstance(), message.getImg_URL(), tv, R.drawable.toast, R.drawable.toast);
                    // FIT_XY stretches the bitmap to fill the view bounds in both directions.
                    tv.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.rightMessage.addView(tv);
                } else if (message.getMsgType().equals("TIMTextElem")) {//自己的文字显示
                    holder.systemMessage.setVisibility(View.VISIBLE);
                    holder.systemMessage.setText(Tools.getChatTimeStr2(message.getMsgTime()));
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.rightPanel.setVisibility(View.VISIBLE);
                    System.out.println("文字：" + message.getTexts());
                    TextView tv = new TextView(MyApplication.getInstance());
                    // Text is 16sp and black, set in code since the view is not inflated from a
                    // layout.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setText(message.getTexts());
                    holder.rightMessage.addView(tv);
                } else { //都不是就不显示消息
                    // An unknown type leaves an empty row: panels and time line hidden, and the
                    // cleared containers stay empty.
                    holder.systemMessage.setVisibility(View.GONE);
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.rightPanel.setVisibility(View.GONE);
                }
            } else { // 接收到的消息 左边（对方的内容）
                // Mirrors the right-hand branch, with the left panel shown and the bubble added to
                // leftMessage.
                if (message.getMsgType().equals("TIMImageElem")) { //对方的图片显示
                    holder.systemMessage.setVisibility(View.VISIBLE);
                    holder.systemMessage.setText(Tools.getChatTimeStr2(message.getMsgTime()));
                    holder.rightPanel.setVisibility(View.GONE);
                    holder.leftPanel.setVisibility(View.VISIBLE);
                    System.out.println("图片：" + message.getImg_URL());
                    WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    ImageView tv = new ImageView(MyApplication.getInstance());
                    tv.setLayoutParams(new ViewGroup.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置ImageView对象布局
                    ImageLoaderUtils.setImageLoader(MyApplication.getInstance(), message.getImg_URL(), tv, R.drawable.toast, R.drawable.toast);
                    tv.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.leftMessage.addView(tv);
                } else if (message.getMsgType().equals("TIMTextElem")) { //对方的文字显示
                    holder.systemMessage.setVisibility(View.VISIBLE);
                    holder.systemMessage.setText(Tools.getChatTimeStr2(message.getMsgTime()));
                    holder.rightPanel.setVisibility(View.GONE);
                    holder.leftPanel.setVisibility(View.VISIBLE);
                    System.out.println("文字：" + message.getTexts());
                    TextView tv = new TextView(MyApplication.getInstance());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setText(message.getTexts());
                    holder.leftMessage.addView(tv);
                } else { //都不是就不显示消息
                    holder.systemMessage.setVisibility(View.GONE);
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.rightPanel.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Views of one row cached in its tag; getView sets only the panels, message containers, time
     * line and avatars.
     */
    public class MyHolder_msg {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender;
        public TextView rightDesc;
        public TextView systemMessage;
        //头像
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
    }

    public boolean showTime(long time1, long time2) {// 相邻消息超过5分钟则显示时间 300000
        // Returns true only when time1 is more than 300000 after time2: a gap of exactly 300000
        // gives false, and a reversed order gives a negative interval and false.
        long interval = time1 - time2;
        return interval > 5 * 60 * 1000;
    }
}
