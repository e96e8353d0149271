/*
 * Lists incoming friend requests, each row showing avatar, nickname, verification wording and a
 * status button. While applyStatus is "0" the button offers to accept, and a tap posts an accept
 * request carrying the stored cookie header and the item's custId. On response code "0" the item
 * is marked "1" and the list redrawn. Any other status shows the added label with no click
 * handler. isShow and hide only affect the two divider lines.
 */
package com.ixdatec.friends.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.friends.bean.NewFriendInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新朋友
 */
@SuppressLint("DefaultLocale")
public class NewFriendAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewFriendInfo> list;
    /**
     * Starts true; hide sets it false for good and does not redraw.
     */
    private Boolean isShow = true;

    public NewFriendAdapter(Context context, ArrayList<NewFriendInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(ArrayList<NewFriendInfo> mlist) {
        this.list = mlist;
        notifyDataSetChanged();
    }

    public void remove(NewFriendInfo info) {
        // Removes the first element equal to info from the caller's own list and redraws.
        this.list.remove(info);
        notifyDataSetChanged();
    }

    public void hide() {
        this.isShow = false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_friend_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_consent = (TextView) view.findViewById(R.id.tv_consent);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.line1 = view.findViewById(R.id.line1);
            viewHolder.line2 = view.findViewById(R.id.line2);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();
        NewFriendInfo info = list.get(i);
        // The stored icon path is appended to a fixed base address before loading.
        String iconImgUrl = "http://api.carclub.example/" + info.getIconImgUrl();
        ImageLoaderUtils.setNetWorkImageView(context, iconImgUrl, viewHolder.iv_icon, R.drawable.moren_touxiang, R.drawable.moren_touxiang);
        viewHolder.tv_name.setText(info.getNickName());
        viewHolder.tv_content.setText(info.getVerifyWording());
        // applyStatus must be non-null; "0" is the only value that offers the accept button.
        if (info.getApplyStatus().equals("0")) {
            viewHolder.tv_consent.setBackgroundResource(R.drawable.bg_friend_yellow);
            viewHolder.tv_consent.setText("接受");
            viewHolder.tv_consent.setTextColor(Color.parseColor("#ffffff"));
            // A final copy the callback can reach; after a success the redraw rebinds visible rows
            // from their data anyway.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.tv_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cookie header comes from the "cookie2" preference, falling back to the
                    // string "{}" when absent, turned into a map by SerialUtils.toMap.
                    Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                    Map<String, String> params = new HashMap<>();
                    params.put("custId", info.getCustId());
                    // Sends the same status value that is written to the item on success.
                    params.put("applyStatus", "1");
                    VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.carclub.example//api/im/friend/doApply.json", params, header, new VolleyRequest() {
                        @Override
                        protected void onMyResponse(String arg0) {
                            try {
                                JSONObject object = new JSONObject(arg0);
                                // getString throws JSONException when "code" is missing, which the
                                // catch below only prints.
                                String code = object.getString("code");
                                // Only response code "0" marks the request accepted and switches the
                                // button to the added style, also when the row is bound again.
                                // Other codes leave the accept button in place, and a body that is
                                // not JSON is only logged.
                                if (code.equals("0")) {
                                    // Updating the item before the redraw makes any later bind of
                                    // this row show the added state, not just the button touched
                                    // here.
                                    info.setApplyStatus("1");
                                    notifyDataSetChanged();
                                    finalViewHolder.tv_consent.setBackgroundColor(Color.TRANSPARENT);
                                    finalViewHolder.tv_consent.setText("已添加");
                                    finalViewHolder.tv_consent.setTextColor(Color.parseColor("#888888"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        protected void onMyErrorResponse(VolleyError arg0) {
                        }
                    });
                }
            });
        } else {
            // A recycled view may still carry the accept listener from a pending row; without
            // clearing it, a tap on an added row would send another request.
            viewHolder.tv_consent.setOnClickListener(null);
            viewHolder.tv_consent.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tv_consent.setText("已添加");
            viewHolder.tv_consent.setTextColor(Color.parseColor("#888888"));
        }
        // Only the hidden style changes the lines; with isShow true the layout's own visibility is
        // kept.
        if (!isShow) {
            viewHolder.line1.setVisibility(View.GONE);
            viewHolder.line2.setVisibility(View.VISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_consent;
        ImageView iv_icon;
        View line1, line2;
    }
}
