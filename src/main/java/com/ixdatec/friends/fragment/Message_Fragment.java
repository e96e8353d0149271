/*
 * Fetches a list of conversations over HTTP with Volley, shows them in a swipe-to-delete list, and
 * offers a local search by nickname that opens a chat screen on tap. Each Volley callback passes
 * the raw response string to the handler field. Case 0 parses a list response and refills
 * list_msg. Case 1 handles a delete response and reloads the list when it succeeds. The list is
 * reloaded on first view creation, on every resume, whenever the fragment is shown again and
 * whenever updateMessage is called. Both requests send a Cookie header built from a stored map.
 */
package com.ixdatec.friends.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.friends.activity.Chat_Activity;
import com.ixdatec.friends.bean.Messages;
import com.ixdatec.friends.controller.MessageView;
import com.ixdatec.friends.presenter.MessagePresenter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message_Fragment extends Fragment implements View.OnClickListener,MessageView{

    /**
     * Cached inflated layout: onCreateView inflates and wires it only on the first call, then
     * returns the same view on later calls.
     */
    private View root;
    /**
     * Becomes true once the views exist, so onHiddenChanged reloads only after initView has run.
     */
    private boolean isPreparee = false;

    private ImageView iv_back;
    private SwipeMenuListView msg_listview;

    private MessagePresenter messagePresenter;
    /**
     * Conversations from the last successful list response. The main adapter reads it, the search
     * filter scans it, and handler case 0 clears and refills it.
     */
    private ArrayList<Messages> list_msg = new ArrayList<>();
    private MyAdapter_msglist adapter_msglist = null;
    private Button btn_search,btn_quit;
    private RelativeLayout rl_title;
    private LinearLayout ll_search;
    private ListView listView_search;
    private EditText et_search;
    /**
     * Subset of list_msg whose nickname contains the current search text; it is rebuilt on every
     * text change and read by adapter_result.
     */
    private ArrayList<Messages> list_result = new ArrayList<>();
    private MyAdapter_result adapter_result = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only once keeps listeners, the presenter and the first request from being set
        // up again each time the fragment's view is recreated.
        if (root == null) {
            isPreparee = true;
            root = inflater.inflate(R.layout.fragment_message,container,false);
            initView(root);
        }
        return root;
    }

    private void initView(View root) {
        iv_back = (ImageView) root.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        msg_listview = (SwipeMenuListView) root.findViewById(R.id.msg_listview);
        //创建菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One red delete item per row; the listener below handles index 0, the only item
                // added.
                SwipeMenuItem item = new SwipeMenuItem(getActivity());
                item.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                item.setWidth(200);
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.parseColor("#ffffff"));
                menu.addMenuItem(item);
            }
        };
        //设置左滑菜单
        msg_listview.setMenuCreator(creator);
        //滑动某个菜单后执行的事件
        msg_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The delete runs only if the dialog is confirmed; cancel leaves the list
                // untouched, and returning false lets the swipe menu close.
                MyDiaLog.getInstens().showCancelDiaLog(getActivity(), "确定删除吗?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        // position indexes list_msg, and del reads the custId at that index when
                        // confirm is pressed, not when the swipe happened.
                        del(position);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return false;
            }
        });
        adapter_msglist = new MyAdapter_msglist();
        msg_listview.setAdapter(adapter_msglist);

        btn_search = (Button) root.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        rl_title = (RelativeLayout) root.findViewById(R.id.rl_title);
        ll_search = (LinearLayout) root.findViewById(R.id.ll_search);
        btn_quit = (Button) root.findViewById(R.id.btn_quit);
        btn_quit.setOnClickListener(this);
        listView_search = (ListView) root.findViewById(R.id.listView_search);
        adapter_result = new MyAdapter_result();
        listView_search.setAdapter(adapter_result);
        et_search = (EditText) root.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old matches are cleared first, so results from earlier keystrokes do not
                // pile up.
                if (list_result != null && list_result.size() > 0) {
                    list_result.clear();
                }
                // Empty text leaves the result list empty rather than listing everything. Matching
                // is a case-sensitive substring test, so "Li" matches "Lily" but not "lily".
                if (!Tools.isEmpty(s.toString())) {
                    if (list_msg != null && list_msg.size() > 0) {
                        for (int i = 0; i < list_msg.size(); i++) {
                            Messages messages = list_msg.get(i);
                            String nick = messages.getNickName();
                            if (nick.contains(s.toString())) {
                                list_result.add(messages);
                            }
                        }
                    }
                }
                // Notified even when nothing matched, so the results list empties on screen as
                // well.
                adapter_result.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flag 0 tells jumpToChatActivity to read the row from the main adapter, so i is a
                // position in list_msg.
                jumpToChatActivity(0,i);
            }
        });
        listView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flag 1 selects the search adapter, so i is a position in list_result, not in
                // list_msg.
                jumpToChatActivity(1,i);
            }
        });

        // The presenter receives this fragment as its MessageView; updateMessage below answers it
        // by reloading the list.
        messagePresenter = new MessagePresenter(this);
        messagePresenter.start();

        initData();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    try {
                        // Both cases expect a JSON object with an int "code" and a string "msg",
                        // where code 0 means success; a missing key throws JSONException and lands
                        // in the catch.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        int code = json.getInt("code");
                        String msgType = json.getString("msg");
                        if(code == 0){
                            JSONObject jo = json.getJSONObject("data");
                            JSONArray jsonArray = jo.getJSONArray("msgList");
                            // The list is cleared only after code 0 is confirmed, so an error
                            // response leaves the previous conversations on screen.
                            list_msg.clear();
                            if(jsonArray != null && jsonArray.length() > 0){
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject msgJsonObject = jsonArray.getJSONObject(i);
                                    Messages m = new Messages();
                                    m.setCustId(msgJsonObject.getString("custId"));
                                    String icon = msgJsonObject.getString("iconImgUrl");
                                    // A non-empty icon path that does not start with "http" is
                                    // treated as relative and prefixed with the API host, so
                                    // "img/a.png" becomes host plus "img/a.png". Values starting
                                    // with "http" or "https", and empty values, are stored
                                    // unchanged.
                                    if(!Tools.isEmpty(icon) && !icon.startsWith("http")){
                                        m.setIconImgUrl("http://api.server.example/"+icon);
                                    }else{
                                        m.setIconImgUrl(icon);
                                    }
                                    m.setMsgBody(msgJsonObject.getString("msgBody"));
                                    m.setMsgId(msgJsonObject.getString("msgId"));
                                    // quantity and msgTime stay strings here; the adapters parse
                                    // them when each row is drawn.
                                    m.setQuantity(msgJsonObject.getString("quantity"));
                                    m.setMsgTime(msgJsonObject.getString("msgTime"));
                                    m.setNickName(msgJsonObject.getString("nickName"));
                                    list_msg.add(m);
                                }
                            }
                            adapter_msglist.notifyDataSetChanged();
                        }else{
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),msgType,Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing fails partway through the array, list_msg already holds the
                        // rows read so far, so the adapter is refreshed to match it.
                        adapter_msglist.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int code = jsonObject.getInt("code");
                        String msgStr = jsonObject.getString("msg");
                        if(code == 0){
                            // A successful delete reloads the whole list from the server rather
                            // than removing the row locally.
                            initData();
                        }else{
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),""+msgStr,Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };
    private void del(int position) {
        // Deletes the conversation of the row at position, identified by its custId, with a GET
        // request; the reply goes to handler case 1.
        String url = "https://api.server.example//api/im/msg/del.json?custId="+list_msg.get(position).getCustId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = response;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络出错", Toast.LENGTH_LONG).show();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String cookie = MyApplication.preferences.getString("cookie2","{}");
                Map<String,String> map = SerialUtils.toMap(cookie);
                Map<String, String> header = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String link = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // link is empty before the first entry and ";" after it, so the separator goes
                    // only between pairs.
                    sb.append(link);
                    sb.append(entry.getKey() + "=" + entry.getValue());
                    link =  ";";
                }
                header.put("Cookie", sb.toString());
                return header;
            }
        };
        MyApplication.mQueue.add(stringRequest);
    }

    /**
     * flg 0 reads from the main list and flg 1 from the search results. Any other flag, or a null
     * adapter, leaves messages null, and the intent still starts with a null extra.
     */
    private void jumpToChatActivity(int flg,int i) {
        Messages messages = null;
        if(flg == 0){
            if(adapter_msglist != null){
                messages = adapter_msglist.getItem(i);
            }
        }else if(flg == 1){
            if(adapter_result != null){
                messages = adapter_result.getItem(i);
            }
        }

        Intent intent = new Intent(getActivity(),Chat_Activity.class);
        Bundle bundle = new Bundle();
        // Passed as a Serializable under the key "messages", so Messages must implement
        // Serializable.
        bundle.putSerializable("messages",messages);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and last messages are fresh after returning from the
        // chat screen.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when the fragment is shown again, and the isPreparee check keeps a show
        // event before view creation from starting a request.
        if (!hidden && isPreparee) {
            initData();
        }
    }

    private void initData() {
        // This StringRequest constructor issues a GET. The success reply goes to handler case 0; a
        // network error only shows a toast and leaves list_msg unchanged.
        String url = "https://api.server.example//api/im/msg/list.json";
        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String string) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = string;
                        handler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络出错", Toast.LENGTH_LONG).show();
                }
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header building as in del: stored cookie pairs are joined as "key=value"
                // with ";" between them.
                String cookie = MyApplication.preferences.getString("cookie2","{}");
                Map<String,String> map = SerialUtils.toMap(cookie);
                Map<String, String> header = new ArrayMap<String, String>();
                StringBuilder sb = new StringBuilder();
                String link = "";
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append(link);
                    sb.append(entry.getKey() + "=" + entry.getValue());
                    link =  ";";
                }
                header.put("Cookie", sb.toString());
                return header;
            }
        };
        MyApplication.mQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                getActivity().finish();
                break;
            // Search mode hides the title bar, the search button and the main list, shows the
            // search bar and results, then focuses the input and brings up the soft keyboard.
            case R.id.btn_search:
                rl_title.setVisibility(View.GONE);
                btn_search.setVisibility(View.GONE);
                msg_listview.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                listView_search.setVisibility(View.VISIBLE);
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Leaving search restores the normal views and hides the keyboard. et_search and
            // list_result are not cleared, so reopening search shows the last query and its
            // matches.
            case R.id.btn_quit:
                ll_search.setVisibility(View.GONE);
                listView_search.setVisibility(View.GONE);
                rl_title.setVisibility(View.VISIBLE);
                btn_search.setVisibility(View.VISIBLE);
                msg_listview.setVisibility(View.VISIBLE);
                InputMethodManager imm_2 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm_2 !=null&&imm_2.isActive()){
                    imm_2.hideSoftInputFromWindow(et_search.getWindowToken(),0);
                }
                break;
        }
    }

    @Override
    public void updateMessage() {
        initData();
    }

    /**
     * Backed directly by list_msg; item ids are row positions, not message ids.
     */
    public class MyAdapter_msglist extends BaseAdapter{

        @Override
        public int getCount() {
            if(list_msg != null && list_msg.size() > 0){
                return list_msg.size();
            }
            return 0;
        }

        @Override
        public Messages getItem(int position) {
            return list_msg.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard view-holder recycling: new rows are inflated and their child views cached in
         * the tag, and recycled rows reuse that holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder_msg holder = null;
            if(convertView == null){
                holder = new MyHolder_msg();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_msglist, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_nice = (TextView) convertView.findViewById(R.id.tv_nice);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
                holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder_msg) convertView.getTag();
            }
            Messages m = getItem(position);
            ImageLoaderUtils.setImageLoader(getActivity(),m.getIconImgUrl(),holder.iv_icon,
                    R.drawable.moren_touxiang,R.drawable.moren_touxiang,40,40);
            holder.tv_nice.setText(""+m.getNickName());
            // msgTime must be a numeric string, because Long.parseLong converts it before
            // Tools.getTimeStr formats it.
            holder.tv_time.setText(""+Tools.getTimeStr(Long.parseLong(m.getMsgTime())));
            holder.tv_msg.setText(""+m.getMsgBody());
            String quantity = m.getQuantity();
            // Unread badge rules: empty quantity or a value of 0 or less hides it, 1 to 99 shows
            // the number, and anything larger shows "99+", so "150" displays as "99+". quantity
            // must parse as an int.
            if(!Tools.isEmpty(quantity)) {
                int qnt = Integer.parseInt(quantity);
                if (qnt <= 0) {
                    holder.tv_unread.setVisibility(View.GONE);
                } else if (qnt >= 1 && qnt <= 99) {
                    holder.tv_unread.setVisibility(View.VISIBLE);
                    holder.tv_unread.setText("" + qnt);
                } else {
                    holder.tv_unread.setVisibility(View.VISIBLE);
                    holder.tv_unread.setText("99+");
                }
            }else{
                holder.tv_unread.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class MyHolder_msg{
            private ImageView iv_icon;
            private TextView tv_nice;
            private TextView tv_time;
            private TextView tv_msg;
            private TextView tv_unread;
        }
    }

    /**
     * Same row layout and binding as MyAdapter_msglist, but over list_result, so positions here
     * differ from those in list_msg.
     */
    public class MyAdapter_result extends BaseAdapter{

        @Override
        public int getCount() {
            if(list_result != null && list_result.size() > 0){
                return list_result.size();
            }
            return 0;
        }

        @Override
        public Messages getItem(int position) {
            return list_result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder_result holder = null;
            if(convertView == null){
                holder = new MyHolder_result();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_msglist, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_nice = (TextView) convertView.findViewById(R.id.tv_nice);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
                holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder_result) convertView.getTag();
            }
            Messages m = getItem(position);
            ImageLoaderUtils.setImageLoader(getActivity(),m.getIconImgUrl(),holder.iv_icon,
                    R.drawable.moren_touxiang,R.drawable.moren_touxiang,40,40);
            holder.tv_nice.setText(""+m.getNickName());
            holder.tv_time.setText(""+Tools.getTimeStr(Long.parseLong(m.getMsgTime())));
            holder.tv_msg.setText(""+m.getMsgBody());
            String quantity = m.getQuantity();
            if(!Tools.isEmpty(quantity)) {
                int qnt = Integer.parseInt(quantity);
                if (qnt <= 0) {
                    holder.tv_unread.setVisibility(View.GONE);
                } else if (qnt >= 1 && qnt <= 99) {
                    holder.tv_unread.setVisibility(View.VISIBLE);
                    holder.tv_unread.setText("" + qnt);
                } else {
                    holder.tv_unread.setVisibility(View.VISIBLE);
                    holder.tv_unread.setText("99+");
                }
            }else{
                holder.tv_unread.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class MyHolder_result{
            private ImageView iv_icon;
            private TextView tv_nice;
            private TextView tv_time;
            private TextView tv_msg;
            private TextView tv_unread;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
