/*
 * Loads the inspection report for the order id passed in the launching intent and shows eleven
 * item scores, the total, the grader's name and up to four before and four after photos. getData
 * sends a Volley GET request. Its success callback passes the raw reply to parseData, which fills
 * the shared fields list and image_map on a new thread and then posts message 1 or 2 to handler.
 * handler runs on the main thread, and on message 1 it calls initView, which reads list and
 * image_map only after the parse thread has finished writing them. Tapping a photo opens
 * Show_Photo_Activity with that photo's group, with the tapped photo first.
 */
package com.ixdatec.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽修车的报告
 */
public class Banp_Report_Activity extends AppCompatActivity {
    /***
     * 备注，总分，评分人，条列的11个检验项的分数
     */
    private TextView et_remark,et_pinfenren,tv_result;
    /**
     * initView pairs ets[i] with list.get(i), so this order must match the order of items in the
     * reply's data array, and list must hold at least eleven entries.
     */
    private int[]  ets={R.id.et_01,R.id.et_02,R.id.et_03,R.id.et_04,R.id.et_05,R.id.et_06,
    R.id.et_07,R.id.et_08,R.id.et_09,R.id.et_10,R.id.et_11};
    /**
     * befores[n-1] shows the photo stored under key "bimage"+n, and ends[n-1] shows "aimage"+n,
     * for n from 1 to 4.
     */
    private int[] befores={R.id.iv_before1,R.id.iv_before2,R.id.iv_before3,R.id.iv_before4};
    private int[] ends={R.id.iv_end1,R.id.iv_end2,R.id.iv_end3,R.id.iv_end4};

    /**
     * Written by the parse thread and read by initView on the main thread after message 1. Every
     * parseData call appends to it, and getData runs once from onCreate.
     */
    private ArrayList<Bp_ReportBean> list=new ArrayList<Bp_ReportBean>();

    /**
     * Holds only the keys aimage1..aimage4 and bimage1..bimage4. The values are paths relative to
     * the image host, and initView prefixes the host.
     */
    private Map<String,String> image_map=new ArrayMap<String,String>();

    /**
     * Full photo URLs, rebuilt on each initView call. The click handlers reorder these lists in
     * place.
     */
    private ArrayList<String> bimages;
    private ArrayList<String> aimages;

    /**
     * Adds up only the first item's item_score in initView. A missing or non-numeric score leaves
     * it unchanged.
     */
    private double result=0;
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banp_report);
        et_remark= (TextView) findViewById(R.id.et_remark);
        et_pinfenren= (TextView) findViewById(R.id.et_pinfenren);
        tv_result= (TextView) findViewById(R.id.tv_result);
         // One listener is shared by both close controls.
         View.OnClickListener listener=new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         };
         findViewById(R.id.bt_close).setOnClickListener(listener);
         findViewById(R.id.chong_back).setOnClickListener(listener);
         ArrayMap<String,String> tmap=new ArrayMap<String,String>();
         String order_id=getIntent().getStringExtra("order_id");
         tmap.put("order_id",order_id);
         getData();
    }

    /**
     * Created on the main thread, so handleMessage runs there. The parse thread sends 1 when
     * success is true and 2 when it is false or the reply cannot be parsed. Both cases hide the
     * loading dialog.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    UIHelper.hideDialogForLoading();
                    // initView touches views, so it has to run here on the main thread and not in
                    // the parse thread.
                    initView();
                    break;
                case 2:
                    UIHelper.hideDialogForLoading();
                    MyToast.showShortToast(Banp_Report_Activity.this,"服务器返回错误");
                    break;
            }
        }
    };

    /**
     * Shows a cancellable loading dialog, then requests the report for the intent's order_id. The
     * network-error path hides the dialog here, because handler is never reached in that case.
     */
    public void getData(){
        UIHelper.showDialogForLoading(this,"",true);
        String order_id=getIntent().getStringExtra("order_id");
        // order_id is appended as it is. If the extra is absent, string concatenation inserts the
        // text "null".
        String url= "https://api.carservice.example//api/bp_report.json?"+"order_id="+order_id;
        VolleyHelper.getRequest(MyApplication.mQueue, "bp_report", url, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                parseData(response);
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                MyToast.showShortToast(Banp_Report_Activity.this,"服务器错误");
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Parses on a new thread so the main thread is not blocked. Results come back only through
     * handler messages 1 and 2.
     */
    private void parseData(final String s){

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getBoolean throws JSONException when success is missing or not a boolean,
                    // which leads to message 2.
                    Boolean success=jsonObject.getBoolean("success");
                    if(success){
                        JSONArray data=jsonObject.getJSONArray("data");
                        // Reads exactly eleven entries to match ets. If data holds fewer,
                        // getJSONObject throws and message 2 is sent, but the entries already
                        // added stay in list.
                        for(int i=0;i<11;i++){
                                JSONObject jsonObject1=data.getJSONObject(i);
                                Bp_ReportBean reportBean=new Bp_ReportBean();
                                // Each key is optional. An absent key leaves that bean field null,
                                // and initView treats null as empty through TextUtils.isEmpty.
                                if(jsonObject1.has("score_amt")){
                                    reportBean.setScore_amt(jsonObject1.getString("score_amt"));
                                }
                                if(jsonObject1.has("item_remark")){
                                    reportBean.setItem_remark(jsonObject1.getString("item_remark"));
                                }
                                if(jsonObject1.has("item_id")){
                                    reportBean.setItem_id(jsonObject1.getString("item_id"));
                                }
                                if(jsonObject1.has("tester_name")){
                                    reportBean.setTester_name(jsonObject1.getString("tester_name"));
                                }
                                if(jsonObject1.has("item_score")){
                                    reportBean.setItem_score(jsonObject1.getString("item_score"));
                                }
                                list.add(reportBean);
                                System.out.println("jsonObject:"+i+":"+jsonObject1);
                        }
                       // images is optional. A value that is not an object is caught by the inner
                       // catch, so the scores are still reported and only the photos are missing.
                       if(jsonObject.has("images")){
                           JSONObject object=null;
                           try {
                               object=jsonObject.getJSONObject("images");
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           if(object!=null){
                               // n runs from 1 to 4 and builds aimage1..aimage4 and
                               // bimage1..bimage4. Any other key in images is ignored.
                               for(int i=1;i<5;i++){
                                   String key1="aimage"+i;
                                   String key2="bimage"+i;
                                   if(object.has(key1)){
                                       image_map.put(key1,object.getString(key1));
                                   }
                                   if(object.has(key2)){
                                       image_map.put(key2,object.getString(key2));
                                   }
                               }
                           }
                       }
                        // Sent only after all writes to list and image_map, so initView sees
                        // complete data.
                        Message message=new Message();
                        message.what=1;
                        handler.sendMessage(message);
                    }else{
                        Message message=new Message();
                        message.what=2;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON error gives the same result as success being false.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Fills the score views from list and the photo views from image_map. Nothing is shown when
     * list is empty.
     */
    private void initView(){
        /***
         * 结果，几项合并
         * 内容
         */
        if(list.size()==0){
            return;
        }
        TextView tv;
        for(int i=0;i<ets.length;i++){
            tv= (TextView) findViewById(ets[i]);
            final Bp_ReportBean temp=list.get(i);
            // The first item also carries report-wide values: score_amt is shown with the suffix
            // "分" (for example "92" becomes "92分"), and tester_name is shown as the grader.
            if(i==0){
                 if(!TextUtils.isEmpty(temp.getScore_amt())){
                     tv_result.setText(temp.getScore_amt()+"分");
                 }
                 if(!TextUtils.isEmpty(temp.getTester_name())){
                     et_pinfenren.setText(temp.getTester_name());
                 }
                 // parseDouble throws on null or non-numeric text, and both cases are caught. For
                 // example, "7.5" adds 7.5, while an absent score adds nothing.
                 try {
                     result=result+Double.parseDouble(temp.getItem_score());
                 } catch (Exception e) {
                     result=result+0;
                 }
                // An empty or null score leaves the layout's default text in the view.
                if(!TextUtils.isEmpty(temp.getItem_score())){
                    tv.setText(temp.getItem_score());
                }
            }else{
               if(!TextUtils.isEmpty(temp.getItem_score())) {
                   tv.setText(temp.getItem_score());
               }
            }
        }
        /***
         * 把map里的照片显示出来
         */
        ImageView img;
         // The lists are recreated here so that URLs do not pile up across calls.
         bimages=new ArrayList<String>();
         aimages=new ArrayList<String>();
        if(image_map.size()>0){
            // A photo view is filled only when its key exists and its value is non-empty. Slots
            // with no photo keep their layout image and get no click handler.
            for(int i=1;i<5;i++){
                if(image_map.containsKey("bimage"+i)){
                    img= (ImageView) findViewById(befores[i-1]);
                    if(!TextUtils.isEmpty(image_map.get("bimage"+i))){
                        // The tag holds the full URL so that the shared click code knows which
                        // photo was tapped.
                        String url= "http://api.carservice.example/"+image_map.get("bimage"+i);
                        System.out.println("url2222:"+url);
                        img.setTag(url);
                        bimages.add(url);
                        ImageLoaderUtils.setImageLoader(this,url,img,0,0);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               // Moves the tapped URL to the front. For example, [u1,u2,u3] with
                               // u3 tapped becomes [u3,u1,u2]. The new order stays in place for
                               // the next tap, and the viewer gets the list under "imgList".
                               String tag= (String) view.getTag();
                                System.out.println("url1"+tag);
                                 bimages.remove(tag);
                                 bimages.add(0,tag);
                                Intent intent=new Intent(Banp_Report_Activity.this, Show_Photo_Activity.class);
                                intent.putStringArrayListExtra("imgList",bimages);
                                startActivity(intent);
                            }
                        });
                    }
                }
                if(image_map.containsKey("aimage"+i)){
                    img= (ImageView) findViewById(ends[i-1]);
                    if(!TextUtils.isEmpty(image_map.get("aimage"+i))) {
                        String url= "http://api.carservice.example/"+image_map.get("aimage"+i);
                        img.setTag(url);
                        aimages.add(url);
                        ImageLoaderUtils.setImageLoader(this,url,img,0,0);
                        // Does the same front-first reordering for the after photos, using
                        // aimages.
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String tag= (String) view.getTag();
                                aimages.remove(tag);
                                aimages.add(0,tag);
                                Intent intent=new Intent(Banp_Report_Activity.this, Show_Photo_Activity.class);
                                intent.putStringArrayListExtra("imgList",aimages);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
    }

}
