/*
 * Shows a store's reviews in a pull-to-refresh list, loaded page by page from the server.
 * fetchData requests the page at offset for the store id from the intent, parses each JSON entry
 * into a Comment and appends it to commentList, which the adapter displays. Pulling down clears
 * the list and restarts at offset 0, and pulling up moves offset to the next page. The list's isUP
 * flag is switched off when a page comes back short or empty. Results reach the adapter through
 * handleMessage when there are comments, or directly when there are none. Failures put a retry
 * view over the frame layout.
 */
package com.ixdatec.main.xiche;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Comment;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivityNoGesture;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*洗车 评论*/
public class XicheCommentActivity extends BaseActivityNoGesture implements View.OnClickListener, Handler.Callback {
    private PullableListView comment_list;
    private String store_id;
    private Service_Xiche_Comment_Adapter adapter;
    private ImageView backimage;
    private PullToRefreshLayout comment_refresh_view;
    /**
     * Holds every page fetched since the last refresh. The same list object is given to the
     * adapter and sent in each message.
     */
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Built with this activity as its callback, so handleMessage runs on the thread that created
     * the activity.
     */
    Handler handler = new Handler(this);
    /**
     * Page index sent to the server. It starts at 0, is reset by refresh, goes up by one on
     * load-more and steps back when a later page comes back empty.
     */
    private int offset = 0;
    private FrameLayout l;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store_id = getIntent().getStringExtra("id");
        // The request starts before the layout is set. Its callbacks use comment_refresh_view and
        // adapter, which initView assigns immediately after.
        fetchData();
        setContentView(R.layout.xiche_comment);
        initView();
    }

    private void initView() {
        l = (FrameLayout) findViewById(R.id.l);
        comment_refresh_view = (PullToRefreshLayout) findViewById(R.id.comment_refresh_view);
        comment_list = (PullableListView) findViewById(R.id.comment_list);
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        adapter=new Service_Xiche_Comment_Adapter(commentList,this);
        comment_list.setAdapter(adapter);
        PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.comment_refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing first makes the next reply replace the list rather than extend it. isUP
                // is switched back on so load-more works again after a short page.
                commentList.clear();
                offset = 0;
               comment_list.isUP = true;
                fetchData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks for the next page. If that page comes back empty, the reply handler takes
                // this step back.
                offset++;
                fetchData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1 is the only code this activity sends, and the message carries commentList after a
        // parse that left it non-empty.
        if (msg.what == 1) {
            UIHelper.hideDialogForLoading();
            List<Comment> mllllist = (List<Comment>) msg.obj;
            adapter.updateListView(mllllist);
            comment_refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be showing if the activity goes away during a
        // request.
        UIHelper.hideDialogForLoading();
    }

    private void fetchData() {
        // Each call shows the loading dialog. The success, empty and error paths below each hide
        // it again.
        UIHelper.showDialogForLoading(this, "正在加载...", true);
        // The query sends store_id and the current offset, so the value of offset at the moment of
        // this call decides which page comes back.
        VolleyRequestUtil.RequestGet(XicheCommentActivity.this, "https://api.carservice.example/"+ "/api/store_comments.json?" + "store_id=" + store_id + "&offset=" + offset, "comment",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(result);
                            // Any msg other than "success" is taken as a failed request.
                            if (obj.has("msg") && obj.getString("msg").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("storecommentslist");
                                // An empty page means there is nothing more to load. On a
                                // load-more the offset also goes back, so offset 3 returning
                                // nothing becomes 2, and the next pull-up asks for 3 again.
                                if(jsonArray.length()==0){
                                    comment_list.isUP = false;
                                }
                                if (jsonArray.length() == 0 && offset>0) {
                                    offset = offset-1;
                                }
                                /*不足一页时不再加载更多*/
                                if(1<=jsonArray.length()&&jsonArray.length()<10){
                                    comment_list.isUP = false;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {//json 解析
                                    // Each entry is parsed inside its own try. An entry with no
                                    // nick_name, or with a star_count that is not a number, is
                                    // skipped and the rest still load.
                                    try {
                                        Comment comment = new Comment();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        comment.setNick_name(jsonObject.getString("nick_name"));
                                        // A missing optional field falls back to an empty string,
                                        // or to 0 for star_count.
                                        if(jsonObject.has("comment_time")){
                                            comment.setTime(jsonObject.getString("comment_time"));
                                        }else {
                                            comment.setTime("");
                                        }

                                        if(jsonObject.has("content")) {
                                            comment.setComment(jsonObject.getString("content"));
                                        }else {
                                            comment.setComment("");
                                        }
                                        if(jsonObject.has("star_count")){
                                            comment.setStar_count(Float.parseFloat(jsonObject.getString("star_count")));
                                        }else {
                                            comment.setStar_count(Float.parseFloat("0"));
                                        }
                                        if(jsonObject.has("icon_img_url")) {
                                            comment.setImg_url(jsonObject.getString("icon_img_url"));
                                        }else {
                                            comment.setImg_url("");
                                        }
                                        // The image fields are stored only when Tools.isEmpty
                                        // rejects the value. Both an empty value and a missing key
                                        // give an empty string.
                                        if(jsonObject.has("image1")){
                                            if(!Tools.isEmpty(jsonObject.getString("image1"))){
                                                comment.setImage1(jsonObject.getString("image1"));
                                            }else {
                                                comment.setImage1("");
                                            }
                                        }else {
                                            comment.setImage1("");
                                        }
                                        if(jsonObject.has("image2")){
                                            if(!Tools.isEmpty(jsonObject.getString("image2"))){
                                                comment.setImage2(jsonObject.getString("image2"));
                                            }else {
                                                comment.setImage2("");
                                            }
                                        }else {
                                            comment.setImage2("");
                                        }
                                        if(jsonObject.has("image3")){
                                            if(!Tools.isEmpty(jsonObject.getString("image3"))){
                                                comment.setImage3(jsonObject.getString("image3"));
                                            }else {
                                                comment.setImage3("");
                                            }
                                        }else {
                                            comment.setImage3("");
                                        }
                                        if(jsonObject.has("image4")){
                                            if(!Tools.isEmpty(jsonObject.getString("image4"))){
                                                comment.setImage4(jsonObject.getString("image4"));
                                            }else {
                                                comment.setImage4("");
                                            }
                                        }else {
                                            comment.setImage4("");
                                        }
                                        // store_content is set only when the key is present, so
                                        // for a missing key the Comment keeps its initial value.
                                        if(jsonObject.has("store_content")){
                                            if(!Tools.isEmpty(jsonObject.getString("store_content"))){
                                                comment.setStore_content(jsonObject.getString("store_content"));
                                            }else {
                                                comment.setStore_content("");
                                            }
                                        }
                                        commentList.add(comment);
                                    } catch (Exception e) {
                                    }
                                }
                                // With nothing to show, the dialog is closed, the emptied list
                                // shown and the pull ended.
                                if (commentList != null &&
                                        commentList.size() != 0) {
                                    // The non-empty case goes through the handler, so the adapter
                                    // update and refreshFinish happen in handleMessage. The
                                    // message carries the same list reference.
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = commentList;
                                    handler.sendMessage(message);
                                } else {
                                    UIHelper.hideDialogForLoading();
                                    adapter.updateListView(commentList);
                                    comment_refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                                }
                            } else {
                                onMyError(null);
                            }
                        } catch (JSONException e) {
                            // A reply that can't be read is taken as a failed request. Success is
                            // reported through handleMessage.
                            e.printStackTrace();
                            onMyError(null);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Ends the pull with FAIL, hides the dialog and puts the retry view over
                        // the frame l. toLoadAgain refetches with the current offset and list, and
                        // toFinish does nothing.
                        comment_refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
                        UIHelper.hideDialogForLoading();
                        ErrorDialog.showErrorView(XicheCommentActivity.this, l, new ErrorInterface() {
                            @Override
                            public void toLoadAgain() {
                                fetchData();
                            }

                            @Override
                            public void toFinish() {

                            }
                        });
                    }
                });

    }
}
