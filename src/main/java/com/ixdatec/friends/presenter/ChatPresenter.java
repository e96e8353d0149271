/*
 * Loads the conversation with one contact from a message-detail HTTP endpoint, parses it and hands
 * the messages to a ChatView. start registers the presenter with the MessageEvent and RefreshEvent
 * singletons and fetches the full list; stop unregisters it. A MessageEvent triggers a fetch of
 * messages relative to lastTime, and a RefreshEvent triggers a full reload. Both fetches send the
 * stored cookies as a Cookie header and post the raw response to the handler for parsing. They
 * share isGetingMessage, so only one request is pending at a time, and flagToUp tells the handler
 * which kind of fetch it is parsing.
 */
package com.ixdatec.friends.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.friends.bean.MyChatMsg;
import com.ixdatec.friends.controller.ChatView;
import com.ixdatec.friends.event.MessageEvent;
import com.ixdatec.friends.event.RefreshEvent;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter implements Observer{
    private Context context;
    private ChatView view;
    /**
     * msgTime of the first item in the most recently parsed response, of either kind;
     * getUnReadMessage sends it as the t parameter, and it stays 0 until a response with items
     * arrives.
     */
    private long lastTime;
    /**
     * Set before a request is queued and cleared in both listeners, so a fetch called while one is
     * pending is dropped, not queued.
     */
    private boolean isGetingMessage = false;
    private final int LAST_MESSAGE_NUM = 20;
    /**
     * Static, so every ChatPresenter shares it: the most recently constructed instance decides
     * which custId all of them request and accept.
     */
    private static String identify = "";
    private String params = "";
    /**
     * True while incremental fetches are expected: the handler then shows only messages whose
     * response custId matches identify, one at a time, in reverse order.
     */
    private boolean flagToUp = false;

    public ChatPresenter(Context context, ChatView view, String identify) {
        this.context = context;
        this.view = view;
        ChatPresenter.identify = identify;
    }
    /**
     *开始监听
     */
    public void start(){
        // Observable.addObserver ignores an observer that is already registered, so calling start
        // twice does not double the notifications, though it fetches again.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        flagToUp = false;
        getALLMessage(0);

    }
    /**
     *停止监听
     */
    public void stop(){

        System.out.println("====终止监听");
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, and
     * responses are parsed on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    int code = object.getInt("code");
                    String msgs = object.getString("msg");
                    // A code of 0 means success; any other code shows the server's msg text as a
                    // toast and nothing reaches the view.
                    if (code == 0) {
                        JSONObject content = object.getJSONObject("data");
                        JSONObject msgDetail = content.getJSONObject("msgDetail");
                        // Stays empty when msgDetail has no custId, so an incremental response
                        // then passes the identify check only if identify is empty too.
                        String itemcustId = "";
                        if(msgDetail.has("custId")){
                            itemcustId = msgDetail.getString("custId");
                        }

                        // With no items key or an empty array nothing is shown and lastTime keeps
                        // its old value.
                        if(msgDetail.has("items")){
                            JSONArray items = msgDetail.getJSONArray("items");
                            if (items != null && items.length() > 0) {
                                List<MyChatMsg> list = new ArrayList<>();
                                // Any missing field or an empty msgBody throws JSONException, and
                                // because the list reaches the view only after the loop, the whole
                                // batch is dropped.
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject obj = items.getJSONObject(i);
                                    MyChatMsg myChatMsg = new MyChatMsg();
                                    myChatMsg.setMsgId(obj.getInt("msgId"));
                                    myChatMsg.setMsgStatus(obj.getInt("msgStatus"));
                                    myChatMsg.setMsgTime(obj.getLong("msgTime"));
                                    myChatMsg.setIsMy(obj.getInt("isMy"));
                                    if(i==0){
                                        lastTime = obj.getLong("msgTime");
                                    }
                                    // Only the first body element is read; any later elements are
                                    // ignored.
                                    JSONArray msgBody = obj.getJSONArray("msgBody");
                                    JSONObject object1 = msgBody.getJSONObject(0);
                                    String msgType = object1.getString("MsgType");
                                    myChatMsg.setMsgType(msgType);
                                    JSONObject msgContent = object1.getJSONObject("MsgContent");
                                    // Types other than these three keep only msgType, with no
                                    // text, URL or data set.
                                    if (msgType.equals("TIMTextElem")) {
                                        String msgTexts = msgContent.getString("Text");
                                        myChatMsg.setTexts(msgTexts);
                                    } else if (msgType.equals("TIMImageElem")) {
                                        JSONArray imgInfoArray = msgContent.getJSONArray("ImageInfoArray");
                                        JSONObject object2 = imgInfoArray.getJSONObject(0);
                                        String url = object2.getString("URL");
                                        myChatMsg.setImg_URL(url);
                                    } else if (msgType.equals("TIMCustomElem")) {
                                        String data = msgContent.getString("Data");
                                        myChatMsg.setData(data);
                                    }
                                    list.add(myChatMsg);
                                }
                                // Incremental responses go to the view one message at a time from
                                // last to first, so items [a, b, c] arrive as c, b, a; full loads
                                // pass the whole list in response order.
                                if(flagToUp){
                                    if(list != null && list.size() > 0 && itemcustId.equals(identify)){
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            view.showMessage2(list.get(i));
                                        }
                                    }
                                }else {
                                    view.showMessage2(list);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "" + msgs, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * offset is passed through as a query parameter; start and RefreshEvent always use 0.
     */
    public void getALLMessage(int offset){
        if(!isGetingMessage) {
            isGetingMessage = true;
            String url = "https://api.carservice.example//api/im/msg/detail.json?offset=" + offset + "&custId=" + identify;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The flag is cleared before posting, so a new fetch can start before the
                    // handler has parsed this response.
                    isGetingMessage = false;
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isGetingMessage = false;
                    Toast.makeText(context,"网络出错",Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Cookies are stored under cookie2 as a serialized map, defaulting to an empty
                    // object. Entries are joined in map order with ";", so {a=1, b=2} gives
                    // "a=1;b=2", and an empty map gives an empty Cookie header.
                    Map<String,String> maps = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
                    Map<String, String> params = new ArrayMap<String, String>();
                    StringBuilder sb = new StringBuilder();
                    String symbol = "";
                    Set<Map.Entry<String, String>> entries = maps.entrySet();
                    for (Map.Entry entry : entries){
                        sb.append(symbol);
                        sb.append(entry.getKey() + "=" +entry.getValue() );
                        symbol = ";";
                    }
                    params.put("Cookie",sb.toString());
                    return params;
                }
            };
            MyApplication.mQueue.add(request);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        System.out.println("====进入更新的事件11"+identify);
        if(o instanceof MessageEvent){
            System.out.println("====进入更新的事件22"+identify);
            flagToUp = true;
            getUnReadMessage(0);
        }else if(o instanceof RefreshEvent){
            System.out.println("====进入刷新回调"+identify);
            flagToUp = false;
            getALLMessage(0);
        }
    }

    /**
     * Same request as getALLMessage plus t=lastTime, which is 0 if no items have been parsed yet.
     */
    public void getUnReadMessage(int offset){
        if(!isGetingMessage) {
            isGetingMessage = true;
            String url = "https://api.carservice.example//api/im/msg/detail.json?offset=" + offset + "&custId=" + identify+"&t="+lastTime;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    isGetingMessage = false;
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isGetingMessage = false;
                    Toast.makeText(context,"网络出错",Toast.LENGTH_LONG).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Builds the same Cookie header as in getALLMessage.
                    Map<String,String> maps = SerialUtils.toMap(MyApplication.preferences.getString("cookie2","{}"));
                    Map<String, String> params = new ArrayMap<String, String>();
                    StringBuilder sb = new StringBuilder();
                    String symbol = "";
                    Set<Map.Entry<String, String>> entries = maps.entrySet();
                    for (Map.Entry entry : entries){
                        sb.append(symbol);
                        sb.append(entry.getKey() + "=" +entry.getValue() );
                        symbol = ";";
                    }
                    params.put("Cookie",sb.toString());
                    return params;
                }
            };
            MyApplication.mQueue.add(request);
        }
    }

}
