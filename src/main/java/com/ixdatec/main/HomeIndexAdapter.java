/*
 * Feeds a list of drawable resource ids to an AdapterView, one item_home_index row per id showing
 * that image. getView inflates a row only when no recycled view is supplied and keeps its
 * ImageView in a MyHolder tag, so reused rows skip the lookup. A private helper also posts the
 * stored cookie map to a share endpoint and shows a toast based on the reply.
 */
package com.ixdatec.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexAdapter extends BaseAdapter {

    /**
     * Holds drawable resource ids; the constructor replaces it with the caller's list, which may
     * be null.
     */
    private ArrayList<Integer> list = new ArrayList<>();
    private Context context;
    private BottomView bottomView;


    public HomeIndexAdapter(Context context, ArrayList<Integer> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView and getItem are never asked for a
        // position.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHolder holder;

        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // looked up.
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_index, parent, false);
            holder.iv_banner = (ImageView) convertView.findViewById(R.id.iv_banner);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Every bind sets the image again, so a reused row never shows the banner of its previous
        // position.
        holder.iv_banner.setImageResource(list.get(position));

        return convertView;
    }

    public class MyHolder {
        private ImageView iv_banner;
    }

    private void statistics() {

        // When nothing is stored under "cookie2", the string "{}" is converted instead.
        Map<String, String> related = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        String url0 = "https://api.service.example//api/club/share.json";
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", url0, related, new VolleyRequest() {

            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code 0 counts as success. A non-empty coinage adds the count to the toast;
                    // otherwise a plain success toast is shown. A missing key is caught below, and
                    // the error callback is empty, so failures show nothing.
                    if (jsonObject.getInt("code") == 0) {
                        if (!Tools.isEmpty(jsonObject.getString("coinage"))) {
                            ToastUtils.showToast(context, "分享成功,您获得了" + jsonObject.getString("coinage") + "个车标");
                        } else {
                            ToastUtils.showToast(context, "分享成功");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }
}
