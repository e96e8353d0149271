/*
 * Shows a fixed banner image and a grid of selectable services read from the application-wide map
 * under "servicelist_banpen". The grid is filled half a second after the view is created, by a
 * handler message. On success the adapter is also put back into that map as "adapter_banpen", so
 * other code reaches the same adapter, and the grid gets a fixed height from Constants. A missing
 * or empty list makes the message do nothing, and nothing resends it.
 */
package com.ixdatec.main.xiche;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.entity.ListService_banpen;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class Banpen_Fragment extends Fragment {
    private View v;
    private ImageView img;
    private MyGridView myGridView;
    private BanpenGridAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.banpen_service,container,false);
        img=(ImageView)v.findViewById(R.id.img);
        myGridView=(MyGridView)v.findViewById(R.id.myRecyle);
        myGridView.setFocusable(false);

        // Sent after 500 ms with code 6; onDestroyView removes code 6, so a view torn down first
        // never gets filled.
        Message message=new Message();
        message.what=6;
        handler.sendMessageDelayed(message,500);

        ImageLoaderUtils.setImageRequest_local(getActivity(), R.drawable.banpen_demo_1,img);
        return v;
    }

    //数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ListService_banpen> listServices_banpen =(List<ListService_banpen>) MyApplication.getInstance().getMap().get("servicelist_banpen");

            if (listServices_banpen== null || listServices_banpen.size() == 0) {

            } else {
                // getContext() must be the Activity, since BanpenGridAdapter casts it to find the
                // price label.
                adapter =new BanpenGridAdapter(getContext(),listServices_banpen);
                myGridView.setAdapter(adapter);

                MyApplication.getInstance().getMap().put("adapter_banpen",adapter);

                // The height comes from Constants.list_height_banpen, not from measuring the rows.
                setListViewHeight(myGridView);

                // Clears any other pending code-6 message now that the grid has data.
                handler.removeMessages(6);
            }
        }
    };

    public void setListViewHeight(MyGridView listView) {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = Constants.list_height_banpen;
        listView.setLayoutParams(layoutParams);
    }


    @Override
    public void onDestroyView() {
        handler.removeMessages(6);
        super.onDestroyView();
    }
}
