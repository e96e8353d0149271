/*
 * Shows one customer's review of an order: avatar, nickname, time, star rating, text, an optional
 * store reply and up to four photos. onCreate binds the views, then initData sends a GET request
 * built from the intent's order id, an optional type and a cookie string kept in the app's shared
 * preferences. On success, the reply's "comments" object is passed to mHandler as a message with
 * what 0, and handleMessage fills the views from it. A false success flag, a JSON error or a
 * network error shows the same error dialog. Tapping a loaded photo opens a viewer over the whole
 * photo list, starting at that photo's index.
 */
package com.ixdatec.mine.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backimage;
    //返回
    private LinearLayout ll_store;
    private CircleImageView iv_touxiang;
    //头像
    private TextView nick_name;
    //昵称
    private TextView tv_time;
    //日期
    private TextView tv_comment;
    //评论
    private TextView tv_huifu;
    //回复
    private RatingBar rb;
    private ImageView image1;
    private String order_id;
    //从intent获取的订单id
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    /**
     * Full photo URLs in image1..image4 order, with blank or null entries skipped, so it holds 0
     * to 4 items. It stays null until the reply arrives and is passed whole to the photo viewer.
     */
    private ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_detail);
        // initView must run first, because the response handler writes into the view fields that
        // it assigns.
        initView();
        initData();

    }

    /**
     * Only the back button gets its click listener here; each photo view gets one only after its
     * photo is loaded, so onClick never sees a null imageList.
     */
    private void initView() {
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        ll_store= (LinearLayout) findViewById(R.id.ll_store);
        iv_touxiang= (CircleImageView) findViewById(R.id.iv_touxiang);
        nick_name= (TextView) findViewById(R.id.nick_name);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_comment= (TextView) findViewById(R.id.tv_comment);
        tv_huifu= (TextView) findViewById(R.id.tv_huifu);
        rb= (RatingBar) findViewById(R.id.rb);
        image1= (ImageView) findViewById(R.id.image1);
        image2= (ImageView) findViewById(R.id.image2);
        image3= (ImageView) findViewById(R.id.image3);
        image4= (ImageView) findViewById(R.id.image4);
    }

    private void initData() {
        if (getIntent().getStringExtra("order_id ")!=null){
           order_id= getIntent().getStringExtra("order_id ");
        }


        SharedPreferences sharedPreferences= MyApplication.preferences;
        // The stored value may be null if nothing was saved under "cookie2". It is converted to a
        // map and passed to the request helper with the URL.
        String cccstr=sharedPreferences.getString("cookie2",null);
        Map<String,String >map= SerialUtils.toMap(cccstr);
        //获取cookie


        String  url ;
        //有type时在请求中带上type字段
        if (getIntent().hasExtra("type")) {
           // When the intent carries a "type" extra, it is added as a second query parameter;
           // otherwise only order_id is sent.
           url = "https://api.carservice.example//api/getCustComments.json?order_id="+order_id+"&type="+getIntent().getStringExtra("type");
        }else {
          url = "https://api.carservice.example//api/getCustComments.json?order_id="+order_id;
        }
        // The success callback does not touch the views itself. It hands the parsed object to
        // mHandler, which does all view updates.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException if "success" is missing or not a boolean,
                    // which lands in the catch below and shows the same dialog as a false flag.
                    boolean issuccess=jsonObject.getBoolean("success");
                    if (issuccess) {

                        // getJSONObject throws if "comments" is missing or is not an object, which
                        // also leads to the error dialog.
                        JSONObject object=jsonObject.getJSONObject("comments");
                        // Message.obtain takes a message from the system pool; what 0 is the only
                        // code handleMessage acts on.
                        Message message=Message.obtain();
                        message.what=0;
                        message.obj=object;
                        mHandler.sendMessage(message);
                    }else {
                        MyDiaLog.getInstens().showErrorDiaLog(EvaluationDetailActivity.this,"网络错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyDiaLog.getInstens().showErrorDiaLog(EvaluationDetailActivity.this,"网络错误");
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                MyDiaLog.getInstens().showErrorDiaLog(EvaluationDetailActivity.this,"网络错误");

            }

        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.backimage:
                finish();
                break;
            // Each position is the index into imageList of the photo shown in that view, so the
            // viewer opens on the photo that was tapped.
            case R.id.image1:
                intent= new Intent(EvaluationDetailActivity.this,Show_Photo_Activity.class);
                intent.putStringArrayListExtra("imgList",imageList);
                intent.putExtra("position",0);
                startActivity(intent);
                break;
            case R.id.image2:
                intent= new Intent(EvaluationDetailActivity.this,Show_Photo_Activity.class);
                intent.putStringArrayListExtra("imgList",imageList);
                intent.putExtra("position",1);
                startActivity(intent);
                break;
            case R.id.image3:
                intent= new Intent(EvaluationDetailActivity.this,Show_Photo_Activity.class);
                intent.putStringArrayListExtra("imgList",imageList);
                intent.putExtra("position",2);
                startActivity(intent);
                break;
            case R.id.image4:
                intent= new Intent(EvaluationDetailActivity.this,Show_Photo_Activity.class);
                intent.putStringArrayListExtra("imgList",imageList);
                intent.putExtra("position",3);
                startActivity(intent);
                break;
        }

    }

    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates it. This field is set while the activity is built, so messages are handled on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                JSONObject object= (JSONObject) msg.obj;
                try {
                    // getString throws JSONException if a key is missing. The single catch at the
                    // end then skips every field after that one, and those views keep their layout
                    // defaults.
                    String iconurl=object.getString("icon_img_url");
                    if (!TextUtils.isEmpty(iconurl)){
                        // Relative paths get the API base prepended. For example, "upload/a.jpg"
                        // becomes MyApplication.urlAPI + "upload/a.jpg", while any value
                        // containing "http" anywhere is used as it is.
                        if (!iconurl.contains("http")) {
                            iconurl = MyApplication.urlAPI + iconurl;
                        }
                        new DownLoadImage(EvaluationDetailActivity.this, iv_touxiang).execute(iconurl);
                    }else {
                       iv_touxiang.setImageResource(R.drawable.error);
                    }

                    String nick_nameStr=object.getString("nick_name");
                    if (!TextUtils.isEmpty(nick_nameStr)){
                        nick_name.setText(nick_nameStr);
                    }else {
                      nick_name.setText("");
                    }

                    String comment_time=object.getString("comment_time");
                    if (!TextUtils.isEmpty(comment_time)){
                        tv_time.setText(comment_time);
                    }else {
                        tv_time.setText("");
                    }

                    String star_count=object.getString("star_count");
                    if (!TextUtils.isEmpty(star_count)){
                        // star_count is numeric text such as "4.5". An empty or non-numeric value
                        // gives zero stars.
                        try {
                            // For example, "4.5" sets four and a half stars, and "abc" falls to
                            // the catch and sets zero.
                            rb.setStar(Float.parseFloat(star_count));
                        } catch (NumberFormatException e) {
                            rb.setStar(0.0F);
                        }
                    }else {
                       rb.setStar(0.0F);
                    }

                    String content=object.getString("content");
                    if (!TextUtils.isEmpty(content)){
                        tv_comment.setText(content);
                    }else {
                       tv_comment.setText("");
                    }

                    String store_content=object.getString("store_content");
                    // With org.json, getString on a JSON null returns the text "null", so isNull
                    // is checked as well. That way a null reply hides the store reply block
                    // instead of showing that word.
                    if (!TextUtils.isEmpty(store_content) && !object.isNull("store_content")){
                        ll_store.setVisibility(View.VISIBLE);
                        tv_huifu.setText(store_content);
                    }else {
                        ll_store.setVisibility(View.GONE);
                        tv_huifu.setText("");
                    }
                    imageList=ImageFactory(object);

                    // The list is compacted, so views fill by list index and not by key. For
                    // example, if only image2 and image4 are set, image1 and image2 show them;
                    // image3 and image4 get no listener and keep their layout drawable.
                    for (int i = 0; i <=imageList.size()-1; i++) {

                        switch ((i)){
                            case 0:
                                image1.setOnClickListener(EvaluationDetailActivity.this);
                                ImageLoaderUtils.setImageLoader(EvaluationDetailActivity.this,imageList.get(i),image1,R.drawable.error,R.drawable.error);
                                break;
                            case 1:
                                image2.setOnClickListener(EvaluationDetailActivity.this);
                                ImageLoaderUtils.setImageLoader(EvaluationDetailActivity.this,imageList.get(i),image2,R.drawable.error,R.drawable.error);
                                break;
                            case 2:
                                image3.setOnClickListener(EvaluationDetailActivity.this);
                                ImageLoaderUtils.setImageLoader(EvaluationDetailActivity.this,imageList.get(i),image3,R.drawable.error,R.drawable.error);
                                break;
                            case 3:
                                image4.setOnClickListener(EvaluationDetailActivity.this);
                                ImageLoaderUtils.setImageLoader(EvaluationDetailActivity.this,imageList.get(i),image4,R.drawable.error,R.drawable.error);
                                break;
                        }
                    }
                    //图片操作


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Builds the photo URL list for the handler from keys image1 to image4, in that order.
     */
    private ArrayList ImageFactory(JSONObject object) {
        ArrayList<String>arrayList=new ArrayList<>();
        //拼接图片完整路径
        for (int i = 1; i <=4; i++) {
            try {
                // Each key has its own try, so a missing key skips only that photo and not the
                // ones after it.
                String imgurl=   object.getString("image"+i);
                if (!TextUtils.isEmpty(imgurl) && !object.isNull("image"+i)){
                    if (!imgurl.contains("http")) {
                        imgurl = MyApplication.urlAPI + imgurl;
                    }
                    arrayList.add(imgurl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The list may be empty. In that case the handler's loop does nothing and no photo view
        // becomes clickable.
        return arrayList;
    }

}
