/*
 * Shows a grid of maintenance service names taken from the app-wide map held by MyApplication.
 * onCreateView builds the header and then posts message 8 with a 500 ms delay. The handler then
 * fills the grid in display-only mode 0 from "servicelist_baoyang". The grid stays disabled until
 * toast is called with a service list; toast rebuilds the adapter in selectable mode 1 and enables
 * it. From then on, each click toggles one flag and stores the selected positions under
 * "position_baoyang".
 */
package com.ixdatec.main.xiche;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.ListService_baoyang;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class Baoyang_Fragment extends Fragment {
    private View v;
    private ImageView img;
    private MyGridView baoyang_grid;
    private BaoyangGirdAdapter adapter;
    private List<String> list = new ArrayList<>();
    /**
     * Acts only if "servicelist_baoyang" holds a non-empty list. Otherwise nothing is set, and
     * nothing in this class posts message 8 again, which leaves toast as the only other way the
     * grid gets filled.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (MyApplication.getInstance().getMap().get("servicelist_baoyang") != null) {
                if (((List<ListService_baoyang>) MyApplication.getInstance().getMap().get("servicelist_baoyang")).size() != 0) {
                    List<ListService_baoyang> list2 = (List<ListService_baoyang>) MyApplication.getInstance().getMap().get("servicelist_baoyang");
                    list.clear();
                    for (int i = 0; i < list2.size(); i++) {
                        // Appends to the field list, which was cleared just above.
                        list.add(list2.get(i).getService_name());
                    }
                    // The adapter keeps a reference to the field list, which toast later clears
                    // and refills.
                    adapter = new BaoyangGirdAdapter(getActivity(), list, 0);
                    baoyang_grid.setAdapter(adapter);
                    // Drops any still-pending message 8 once the grid has been filled.
                    handler.removeMessages(8);
                }
            }
        }
    };
    private TextView brand_name;
    private ImageView brand;
    private LinearLayout ll;
    private LinearLayout l_image;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.baoyang_service, container, false);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        l_image = (LinearLayout) v.findViewById(R.id.l_image);
        img = (ImageView) v.findViewById(R.id.img);
        brand = (ImageView) v.findViewById(R.id.brand);
        ImageLoaderUtils.setImageRequest_local(getActivity(), R.drawable.daodianxc, img);
        // Any exception while adding brand images is swallowed, leaving the image row with
        // whatever was added before it.
        try {
            if (MyApplication.getInstance().getMap().get("brand_img_url") != null) {
                // This local list shadows the field list and holds image paths, not service names.
                List<String> list = (List<String>) MyApplication.getInstance().getMap().get("brand_img_url");
                for (int i = 0; i < list.size(); i++) {
                    ImageView im = new ImageView(getActivity());
                    // Each brand icon is a 30 dip square converted to pixels. The left margin
                    // below is a raw 5 pixels.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(dip2px(getActivity(), 30), dip2px(getActivity(), 30));
                    linearParams.setMargins(5, 0, 0, 0);
                    im.setLayoutParams(linearParams);
                    // Each stored path is appended to a fixed base URL before loading.
                    ImageLoaderUtils.setImageRequest(getActivity(), "http://api.carservice.example/" + list.get(i), im);
                    l_image.addView(im);
                }

            }
        } catch (Exception e) {

        }
        baoyang_grid = (MyGridView) v.findViewById(R.id.baoyang_grid);
        baoyang_grid.setFocusable(false);
        // A shop_type of "1" shows the ll block and hides the image. Any other value, or no value,
        // does the reverse.
        if (MyApplication.getInstance().getMap().get("shop_type") != null) {
            if (MyApplication.getInstance().getMap().get("shop_type").equals("1")) {
                img.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.VISIBLE);
                ll.setVisibility(View.GONE);
            }
        } else {
            img.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
        }
        android.os.Message message = new android.os.Message();
        message.what = 8;
        // The delay gives the service list 500 ms to appear in the global map before the handler
        // reads it.
        handler.sendMessageDelayed(message, 500);
        baoyang_grid.setClickable(false);
        baoyang_grid.setFocusableInTouchMode(false);
        // Disabled here so clicks do nothing until toast switches the grid to selectable mode.
        baoyang_grid.setEnabled(false);
        baoyang_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reached only after toast, so adapter is the mode 1 adapter built there.
                adapter.updateCheckbox(position);
                List<Integer> list_position = new ArrayList<Integer>();
                // Collects every position whose flag is true; the string round trip turns each key
                // back into an int.
                for (Object key : BaoyangGirdAdapter.getIsSelected().keySet()) {
                    if (BaoyangGirdAdapter.getIsSelected().get(key)) {
                        int ss = Integer.parseInt(String.valueOf(key));
                        list_position.add(ss);
                    }
                }
                // Replaces the stored list rather than merging it, so it always reflects the full
                // current selection.
                MyApplication.getInstance().getMap().put("position_baoyang", list_position);
            }
        });
        return v;
    }

    /**
     * Requires onCreateView to have run, since it uses baoyang_grid. The new adapter resets every
     * flag to false, so earlier selections are dropped.
     */
    public void toast(List<ListService_baoyang> service_baoyang) {
        list.clear();
        for (int i = 0; i < service_baoyang.size(); i++) {
            list.add(service_baoyang.get(i).getService_name());
        }
        adapter = new BaoyangGirdAdapter(getActivity(), list, 1);
        baoyang_grid.setAdapter(adapter);
        baoyang_grid.setClickable(true);
        baoyang_grid.setFocusableInTouchMode(true);
        baoyang_grid.setEnabled(true);

    }


    /**
     * Rounds to the nearest pixel. For example, at density 1.5, 30 dip gives 30*1.5+0.5 = 45.5,
     * which truncates to 45.
     */
    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    public void onDestroyView() {
        // Removes a pending message 8 so the handler does not touch the grid after its view is
        // gone.
        handler.removeMessages(8);
        super.onDestroyView();
    }
}
