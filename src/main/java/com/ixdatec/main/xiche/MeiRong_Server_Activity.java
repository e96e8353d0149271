/*
 * Lists seven car-care services as icon-and-label cells in a four-column grid and opens
 * Showlist_meirong_Activity for the tapped one. initData pairs each label with the icon at the
 * same index into a map, and the inner RecyclerView adapter binds those maps. The bound label also
 * decides which shop category and name are passed as extras. Tapping the back image finishes the
 * activity.
 */
package com.ixdatec.main.xiche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeiRong_Server_Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backimage;
    /**
     * Labels and icons are paired by index, so both arrays must keep the same length and order.
     * initData indexes images by the length of servers.
     */
    private String[] servers = {"标准洗车", "精致洗车", "内饰清洗", "打蜡", "镀膜", "镀晶", "钣金油漆"};
    private int[] images = {R.drawable.icon_biaozhunxich, R.drawable.icon_jingxixiche, R.drawable.icon_neishiqingjie,
            R.drawable.icon_dala, R.drawable.icon_dumo, R.drawable.icon_dujing, R.drawable.icon_banpen2};
    private List list;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meirong_server);
        initView();
    }

    private void initView() {
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        // Must run before the adapter is created, because getItemCount reads list.
        initData();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        //RecyclerView：通过实现Adapter中的方法，来取代ListView中的getView方法
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Raw maps with the keys "server_name" (String) and "server_img" (Integer drawable id).
        list = new ArrayList();
        for (int i = 0; i < servers.length; i++) {
            Map map = new HashMap();
            map.put("server_name", servers[i]);
            map.put("server_img", images[i]);
            list.add(map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    class MyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MeiRong_Server_Activity.this).inflate(R.layout.layout_meirong_server, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Final so the click listener below captures the map for this position.
            final Map map = (Map) list.get(position);
            viewHolder.getIv_server().setImageResource((Integer) map.get("server_img"));
            viewHolder.getTv_server().setText(map.get("server_name") + "");
            // The listener is reset on every bind, so a recycled holder always opens the entry it
            // currently shows.
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MeiRong_Server_Activity.this, Showlist_meirong_Activity.class);
                    // A label containing "洗车" (the first two entries) maps to "洗车门店" and passes
                    // its label as name. For example, "标准洗车" sends server_name "洗车门店" and name
                    // "标准洗车". The four listed labels map to "美容门店". Anything else, here only
                    // "钣金油漆", maps to "钣喷门店" with an empty name.
                    if (map.get("server_name").toString().contains("洗车")) {
                        intent.putExtra("server_name", "洗车门店");
                        intent.putExtra("name", map.get("server_name").toString());
                    } else if (map.get("server_name").toString().equals("内饰清洗") || map.get("server_name").toString().equals("打蜡") || map.get("server_name").toString().equals("镀膜") || map.get("server_name").toString().equals("镀晶")) {
                        intent.putExtra("server_name", "美容门店");
                        intent.putExtra("name", map.get("server_name").toString());
                    } else {
                        intent.putExtra("server_name", "钣喷门店");
                        intent.putExtra("name", "");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Seven entries, one per label.
            return list.size();
        }

        /**
         * Keeps its own itemView field, assigned in the constructor, and exposes the views through
         * getters.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_server;
            private TextView tv_server;
            private View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_server = (ImageView) itemView.findViewById(R.id.iv_server);
                tv_server = (TextView) itemView.findViewById(R.id.tv_server);
            }

            public ImageView getIv_server() {
                return iv_server;
            }

            public TextView getTv_server() {
                return tv_server;
            }

            public View getItemView() {
                return itemView;
            }
        }
    }
}
