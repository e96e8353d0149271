/*
 * Shows three membership tiers and lets the user join the tier that matches their car. onCreate
 * binds the views and sends a GET to api/get_cust_level.json. The success callback parses the body
 * as a JSONArray and posts it to a Handler. Its handleMessage fills vip_list, writes the prices,
 * may disable the join button, and reads the car_type extra to pick a tier, storing the label in
 * ka and, through setSelect, the index in position. featch_addvip later reads both when the join
 * button starts VipCifActivity.
 */
package com.ixdatec.main.cusvip;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.VipCard;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.FixedSpeedScroller;
import com.ixdatec.utils.FloatUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener and its own Handler callback, so view clicks and the parsed
 * server response both arrive on this instance.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
    private ImageView xiche_back;
    private TextView youhui,yuanjia;
    private ImageView libaodesc;
    /**
     * Index into vip_list of the selected tier, 0 to 2. setSelect writes it and featch_addvip
     * reads it; it stays 0 when car_type is missing or unmatched.
     */
    private int position=0;
    private LinearLayout la_jinka,la_baika,la_heika;
    //价格
    private LinearLayout la_jin,la_bai,la_hei;
    //价格
    private TextView jin_price, jin_dw,bai_price, bai_dw,hei_price, hei_dw;
    //加入会员
    private LinearLayout add_vip;
    /**
     * Screen height in pixels, read once in initView.
     */
    private int height;
    private TextView add_txt;
    private Handler mHandler;
    /**
     * Tier label sent as the "type" extra; stays empty unless car_type matches one of the values
     * handled in handleMessage.
     */
    private String ka="";
    /**
     * Tiers in response order: index 0 feeds the la_jin price box, 1 la_bai and 2 la_hei. Entries
     * are appended and the list is not cleared here.
     */
    private List<VipCard> vip_list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_show);
        initView();
    }

    private void initView() {
        // Built on the main thread during onCreate, so messages sent from the request callback are
        // handled by handleMessage on the main looper, where touching views is allowed.
        mHandler=new Handler(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        height= metric.heightPixels;   // 屏幕高度（像素）
        xiche_back = (ImageView) findViewById(R.id.xiche_back);
        youhui=(TextView)findViewById(R.id.youhui);
        yuanjia=(TextView)findViewById(R.id.yuanjia);
        libaodesc=(ImageView)findViewById(R.id.libaodesc);
        la_jinka=(LinearLayout)findViewById(R.id.la_jinka);
        la_baika=(LinearLayout)findViewById(R.id.la_baika);
        la_heika=(LinearLayout)findViewById(R.id.la_heika);
        la_jin=(LinearLayout)findViewById(R.id.la_jin);
        la_bai=(LinearLayout)findViewById(R.id.la_bai);
        la_hei=(LinearLayout)findViewById(R.id.la_hei);

        jin_price= (TextView) findViewById(R.id.jin_price);
        jin_dw= (TextView) findViewById(R.id.jin_dw);
        bai_price= (TextView) findViewById(R.id.bai_price);
        bai_dw= (TextView) findViewById(R.id.bai_dw);
        hei_price= (TextView) findViewById(R.id.hei_price);
        hei_dw= (TextView) findViewById(R.id.hei_dw);
        add_txt = (TextView) findViewById(R.id.add_txt);
        vip_list = new ArrayList<VipCard>();
        ImageLoaderUtils.setImageRequest_local(VipActivity.this, R.drawable.jiaruhuiyuan, libaodesc);
        // ORs the strike-through bit into the existing paint flags so the other flags survive;
        // yuanjia shows the total value crossed out.
        yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //加入会员
        add_vip = (LinearLayout) findViewById(R.id.add_vip);


        // Only back and join get listeners here; the three card layouts get theirs later in
        // handleMessage, and only for the tiers that do not match car_type.
        xiche_back.setOnClickListener(this);

        add_vip.setOnClickListener(this);

        // Sent last so every view that handleMessage touches is already bound.
        featch();
    }
    /**
     * Puts all three price boxes back to the confirm1 background with orange_normal text, the
     * inverse of the highlight that setSelect applies.
     */
    private void resetImg() {
        //金卡
        la_jin.setBackgroundResource(R.drawable.confirm1);
        jin_price.setTextColor(jin_price.getResources().getColor(R.color.orange_normal));
        jin_dw.setTextColor(jin_dw.getResources().getColor(R.color.orange_normal));
        la_bai.setBackgroundResource(R.drawable.confirm1);
        bai_price.setTextColor(bai_price.getResources().getColor(R.color.orange_normal));
        bai_dw.setTextColor(bai_dw.getResources().getColor(R.color.orange_normal));
        la_hei.setBackgroundResource(R.drawable.confirm1);
        hei_price.setTextColor(hei_price.getResources().getColor(R.color.orange_normal));
        hei_dw.setTextColor(hei_dw.getResources().getColor(R.color.orange_normal));
    }

    /**
     * Maps number 1, 2 or 3 to position 0, 1 or 2. It dims the other two cards to alpha 0.4, gives
     * the chosen price box the confirm background and white text, and fills youhui from
     * level_price and yuanjia from exp_sill. Any other number changes nothing. Example:
     * setSelect(2) sets position 1 and shows the values of vip_list.get(1).
     */
    private void setSelect(int number) {
        switch (number) {
            case 1:
                la_baika.setAlpha((float) 0.4);
                la_heika.setAlpha((float) 0.4);
                la_jin.setBackgroundResource(R.drawable.confirm);
                jin_price.setTextColor(jin_price.getResources().getColor(R.color.white));
                jin_dw.setTextColor(jin_dw.getResources().getColor(R.color.white));
                position=0;
                // Real prices appear only when exactly three tiers loaded; any other size shows
                // placeholder digits.
                if (vip_list.size()==3){
                    youhui.setText("优惠价："+FloatUtils.toFloat(vip_list.get(0).getLevel_price()));
                    yuanjia.setText("总价值："+FloatUtils.toFloat(vip_list.get(0).getExp_sill()));
                }else {
                    youhui.setText("优惠价：0000");
                    yuanjia.setText("总价值：0000");
                }
                break;
            case 2:
                position=1;
                la_jinka.setAlpha((float) 0.4);
                la_heika.setAlpha((float) 0.4);
                la_bai.setBackgroundResource(R.drawable.confirm);
                bai_price.setTextColor(bai_price.getResources().getColor(R.color.white));
                bai_dw.setTextColor(bai_dw.getResources().getColor(R.color.white));
                if (vip_list.size()==3) {
                    youhui.setText("优惠价：¥"+FloatUtils.toFloat(vip_list.get(1).getLevel_price()));
                    yuanjia.setText("总价值：¥"+FloatUtils.toFloat(vip_list.get(1).getExp_sill()));
                }else {
                    youhui.setText("优惠价：¥0000");
                    yuanjia.setText("总价值：¥0000");
                }
                break;
            case 3:
                position=2;
                la_jinka.setAlpha((float) 0.4);
                la_baika.setAlpha((float) 0.4);
                la_hei.setBackgroundResource(R.drawable.confirm);
                hei_price.setTextColor(hei_price.getResources().getColor(R.color.white));
                hei_dw.setTextColor(hei_dw.getResources().getColor(R.color.white));
                if (vip_list.size()==3) {
                    youhui.setText("优惠价：¥"+FloatUtils.toFloat(vip_list.get(2).getLevel_price()));
                    yuanjia.setText("总价值：¥"+FloatUtils.toFloat(vip_list.get(2).getExp_sill()));
                }else {
                    youhui.setText("优惠价：¥0000");
                    yuanjia.setText("总价值：¥0000");
                }
                break;
        }
    }

    /**
     * GETs MyApplication.urlAPI plus api/get_cust_level.json with the tag "vippr". The body must
     * parse as a JSON array, which is handed to handleMessage. A body that does not parse, or a
     * request error, opens the error dialog instead.
     */
    private void featch() {
        VolleyRequestUtil.RequestGet(this,MyApplication.urlAPI+"api/get_cust_level.json",
                "vippr", new VolleyListenerInterface(this,VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        JSONArray jsonArray= null;
                        try {
                            jsonArray = new JSONArray(result);
                            // Message.obtain reuses a pooled message; what 0 is the only case
                            // handleMessage handles.
                            Message msg=Message.obtain();
                            msg.obj=jsonArray;
                            msg.what=0;
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            showErr();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        showErr();
                    }
                });
    }


    /**
     * The three card layouts only have a listener when they are not the tier chosen from car_type,
     * so tapping one only shows the hint dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xiche_back:
                finish();
                break;
            case R.id.la_jinka:
                diaLog();
                break;
            case R.id.la_baika:
                diaLog();
                break;
            case R.id.la_heika:
                diaLog();
                break;
            case R.id.add_vip:
                featch_addvip();
                break;
        }
    }

    private void diaLog() {
        MyDiaLog.getInstens().showHintDiaLog(VipActivity.this,"根据您的默认车型,暂时无法选择该产品!");
    }

    /**
     * Requires exactly three tiers, a non-null level_id at position, and a youhui label different
     * from the literal shown. Any failure opens the same dialog used for network errors. Example:
     * car_type "4" gives position 1, so cust_level_id is vip_list.get(1).getLevel_id() and type is
     * "白卡".
     */
    private void featch_addvip() {
        if (vip_list.size()==3) {
            if (vip_list.get(position).getLevel_id()!=null&&!youhui.getText().toString().equals("优惠价:￥0000")) {
                Intent vipCif = new Intent(VipActivity.this, VipCifActivity.class);
                vipCif.putExtra("type", ka);
                vipCif.putExtra("cust_level_id", vip_list.get(position).getLevel_id());
                // Carries the whole label text, prefix included, not only the number.
                vipCif.putExtra("vip_privce", youhui.getText().toString());
                startActivity(vipCif);
            }else {
                showErr();
            }

        }else {
            showErr();
        }

    }
    /**
     * Uses reflection to replace the ViewPager's private mScroller field with a FixedSpeedScroller
     * that uses an AccelerateInterpolator, then sets its duration. Any reflection failure is
     * swallowed and the pager keeps its own scroller.
     */
    private void paperDuration(ViewPager viewPager, int duration) {
        Field mScroller = null;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setmDuration(duration);
        } catch (Exception e) {
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONArray array=(JSONArray)msg.obj;
                try {
                    // Each element must have level_coupon_price, level_price and level_id. A
                    // missing key throws JSONException, which is only printed: tiers added before
                    // it stay in the list, and the price and selection steps below are skipped.
                    for (int i = 0; i < array.length(); i++) {
                        VipCard vipCard=new VipCard();
                        // exp_sill holds level_coupon_price, which setSelect shows as the
                        // struck-through total value.
                        vipCard.setExp_sill(array.getJSONObject(i).getString("level_coupon_price"));
                        vipCard.setLevel_price(array.getJSONObject(i).getString("level_price"));
                        vipCard.setLevel_id(array.getJSONObject(i).getString("level_id"));
                        vip_list.add(vipCard);
                    }
                    // Each size branch writes only as many price boxes as there are tiers; a list
                    // longer than three gets no prices.
                    if (vip_list.size()==1) {
                        jin_price.setText("¥" + FloatUtils.toFloat(vip_list.get(0).getLevel_price()));
                        if (vip_list.get(0).getLevel_price().equals("0")||vip_list.get(0).getLevel_price().equals("0.0")) {
                            // setClickable(false) holds because setOnClickListener already ran in
                            // initView; setting a listener afterwards would make the view
                            // clickable again.
                            add_vip.setClickable(false);
                            add_vip.setBackgroundColor(getResources().getColor(R.color.gray));
                            add_txt.setText("即将开放");
                            add_txt.setTextColor(add_txt.getResources().getColor(R.color.black));
                        }
                    } else if (vip_list.size()==2){
                        jin_price.setText("¥"+FloatUtils.toFloat(vip_list.get(0).getLevel_price()));
                        bai_price.setText("¥"+FloatUtils.toFloat(vip_list.get(1).getLevel_price()));
                        if (vip_list.get(0).getLevel_price().equals("0")||vip_list.get(0).getLevel_price().equals("0.0")) {
                            add_vip.setClickable(false);
                            add_vip.setBackgroundColor(getResources().getColor(R.color.gray));
                            add_txt.setText("即将开放");
                            add_txt.setTextColor(add_txt.getResources().getColor(R.color.black));
                        }
                    }else if (vip_list.size()==3){
                        jin_price.setText("¥"+FloatUtils.toFloat(vip_list.get(0).getLevel_price()));
                        bai_price.setText("¥"+FloatUtils.toFloat(vip_list.get(1).getLevel_price()));
                        hei_price.setText("¥"+FloatUtils.toFloat(vip_list.get(2).getLevel_price()));
                        if (vip_list.get(0).getLevel_price().equals("0")||vip_list.get(0).getLevel_price().equals("0.0")) {
                            add_vip.setClickable(false);
                            add_vip.setBackgroundColor(getResources().getColor(R.color.gray));
                            add_txt.setText("即将开放");
                            add_txt.setTextColor(add_txt.getResources().getColor(R.color.black));
                        }
                    }
                    // Runs for any non-empty list, so it also covers sizes the branches above do
                    // not handle. The match is exact text: "0" or "0.0" disables joining, but
                    // "0.00" does not.
                    if (!vip_list.isEmpty()&&(vip_list.get(0).getLevel_price().equals("0")||vip_list.get(0).getLevel_price().equals("0.0"))){
                        add_vip.setClickable(false);
                        add_vip.setBackgroundColor(getResources().getColor(R.color.gray));
                        add_txt.setText("即将开放");
                        add_txt.setTextColor(add_txt.getResources().getColor(R.color.black));
                    }
                    // car_type "1" or "2" selects tier 1, "3" to "5" tier 2, and "6" tier 3. A
                    // missing or other value selects nothing and leaves every card without a
                    // listener.
                    if(getIntent().getStringExtra("car_type")!=null) {
                       String  car_type = getIntent().getStringExtra("car_type");
                        if (car_type.equals("1")||car_type.equals("2")) {
                            ka = "金卡";
                            setSelect(1);
                            // Only the two tiers not chosen get a listener, so tapping them shows
                            // the hint while the chosen card does nothing.
                            la_baika.setOnClickListener(this);
                            la_heika.setOnClickListener(this);
                        } else if (car_type.equals("3") ||car_type.equals("4") || car_type.equals("5")) {
                            ka = "白卡";
                            setSelect(2);
                            la_jinka.setOnClickListener(this);
                            la_heika.setOnClickListener(this);
                        } else if (car_type.equals("6")) {
                            ka = "黑卡";
                            setSelect(3);
                            la_jinka.setOnClickListener(this);
                            la_baika.setOnClickListener(this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false also lets the Handler's own handleMessage run after this one.
        return false;
    }

    /**
     * Builds a dialog from the checkusername layout with the text "网络异常"; tapping the tv view
     * closes it. It is shown for request failures, unparsable bodies and rejected join attempts
     * alike.
     */
    private void showErr() {
        final View view = getLayoutInflater().inflate(R.layout.checkusername, null);
        final AlertDialog al1 = new AlertDialog.Builder(this).setView(view).show();
        TextView tv = (TextView) view.findViewById(R.id.tv);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText("网络异常");
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                al1.dismiss();
            }
        });
    }
    /**
     * Pairs with onPageEnd and onPause under the same page name "A6", so the analytics span covers
     * the time the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("A6"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A6");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
