/*
 * Fills a ListView with one row per user entry of a shop introduction, showing photo, role name,
 * user name and description. Tapping a row's tvZixum view opens a one-to-one chat with that user.
 * getView reuses rows through a ViewHolder stored as the row's tag. Every bind rewrites all fields
 * and replaces the click listener, because a recycled row still carries the previous position's
 * data. updateList swaps the whole list and asks the ListView to redraw.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.main.ChatIMActivity;
import com.ixdatec.main.bean.ShopIntroduce;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

public class ProveInfoAdp extends BaseAdapter {
    private Context context;
    private List<ShopIntroduce.DataBean.UsersBean> agreeEntityList;

    private String kfCode = "";

    private String Name = "";

    public List<ShopIntroduce.DataBean.UsersBean> getAgreeEntityList() {
        return agreeEntityList;
    }

    public void setAgreeEntityList(List<ShopIntroduce.DataBean.UsersBean> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getKfCode() {
        return kfCode;
    }

    public void setKfCode(String kfCode) {
        this.kfCode = kfCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ProveInfoAdp(Context context, List<ShopIntroduce.DataBean.UsersBean> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list simply shows no rows.
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return agreeEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // Inflating with a null parent means the ListView does not apply the layout root's own
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prove_info,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String icon = "" + agreeEntityList.get(position).getPhotoImg();
        if (!TextUtils.isEmpty(icon)) {
            // A value already containing "http" is used as is; any other non-empty value is
            // treated as a relative path and gets the API host prepended, e.g. "a/b.jpg" becomes
            // host + "a/b.jpg".
            if(!icon.contains("http"))
            icon = "http://api.shop.example/" + icon;
            ImageLoaderUtils.setImageLoader(context,icon,holder.ivSnapProductName,R.drawable.no_photo_da,R.drawable.no_photo_da);
        } else {
            // Setting the placeholder explicitly matters on recycled rows, which would otherwise
            // keep the previous user's photo.
            holder.ivSnapProductName.setImageResource(R.drawable.no_photo_da);
        }
        holder.tvManager.setText(""+agreeEntityList.get(position).getRoleName());
        holder.tvUsename.setText(""+agreeEntityList.get(position).getUserName());
        holder.tvDescribe.setText(""+agreeEntityList.get(position).getDescription());
        final String codeId = agreeEntityList.get(position).getUserCode();
        // A fresh listener is set on every bind; it reads the entry at the captured position only
        // when tapped, so it sees the list as it is at tap time.
        holder.tvZixum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("cx","ds id == "+codeId);
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);//修改对话类型 单聊
                // The chat target id is the user's code, and the title is built from the user
                // name.
                chatInfo.setId(agreeEntityList.get(position).getUserCode());//修改发送对象id
                chatInfo.setChatName("与"+agreeEntityList.get(position).getUserName()+"对话");
                Intent intent = new Intent(context, ChatIMActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // NEW_TASK is required when context is not an Activity, because starting an
                // activity from a non-Activity context fails without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });




        return convertView;
    }

    /**
     * Opens the dialer with the number prefilled through a tel: URI; ACTION_DIAL only dials after
     * the user confirms, so no call permission is involved.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 更新列表
     *
     * @param agreeEntityList
     */
    public void updateList(List<ShopIntroduce.DataBean.UsersBean> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
        // Without this notification the ListView would keep drawing rows from the old list.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views so they are looked up once per inflated row instead of on every bind;
     * ButterKnife fills the annotated fields in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.iv_snapProductName)
        ImageView ivSnapProductName;
        @BindView(R.id.tv_manager)
        TextView tvManager;
        @BindView(R.id.tv_usename)
        TextView tvUsename;
        @BindView(R.id.tv_describe)
        TextView tvDescribe;
        @BindView(R.id.tv_zixum)
        TextView tvZixum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
