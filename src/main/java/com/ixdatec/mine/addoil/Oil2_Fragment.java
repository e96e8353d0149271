/*
 * Shows the monthly oil package options without making a request of its own: a Timer polls the
 * "oilser" body that Oil1_Fragment caches in the shared map. Once a body other than "0" appears,
 * handleMessage stops the timer, parses the "st" array into list_oil, and gives the ListView a
 * height based on a fixed row size. It also stores the layout params under "pag2". Tapping a row
 * depends on the "isOilCard" and "isPage" flags: it either hands the choice to OilPriceActivity
 * through the shared map or shows a dialog. onDestroyView stops polling, and initView starts it
 * over with a new Timer.
 */
package com.ixdatec.mine.addoil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.OilPrice;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.OilprAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Oil2_Fragment extends Fragment implements View.OnClickListener, Handler.Callback {
    private ListView price_list;
    private OilprAdapter adapter2;
    private List<OilPrice> list_oil;
    private Handler mHandler2;
    private int height;
    private long exitTime = 0;
    /**
     * Last value read from "oilser". Null or "0" means no usable body yet, which is what featch
     * tests before scheduling.
     */
    private String str=null;
    private Map<String, Object> map;
    /**
     * Created in initView; cancelled by handleMessage after a body is parsed and by onDestroyView.
     */
    private Timer mTimer;
    private int sum=0;
    private Thread thread;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_oil2, container, false);
        initView(view);
        featch();
        return view;
    }

    /**
     * Checks every second after 500 ms until the cached body appears; handleMessage cancels the
     * timer once it parses one. Once str is set to a body other than "0", later calls cancel
     * instead of scheduling.
     */
    private void featch() {
        // Runs on the Timer's own thread, so it only reads the shared map and hands the body to
        // mHandler2. mHandler2's handleMessage runs on the thread that created it in initView.
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                str = (String) MyApplication.getInstance().getMap().get("oilser");
                if (str!=null){
                    sum++;
                    Message message=new Message();
                    message.what=0;
                    message.obj=str;
                    mHandler2.sendMessage(message);
                }
            }
        };
        // On first display both onCreateView and onResume call this, so two tasks can be scheduled
        // on the same timer; cancelling the timer in handleMessage stops both.
        if(str==null||str.equals("0")){
            mTimer.schedule(task,500,1000);
        }else {
            mTimer.cancel();
        }
    }
    private void initView(View view) {
        mTimer=new Timer();
        // Reset so that a recreated view polls again instead of treating an old body as already
        // handled.
        str=null;
        map = MyApplication.getInstance().getMap();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        price_list =(ListView) view.findViewById(R.id.price_list2);
        list_oil=new ArrayList<>();
        adapter2 = new OilprAdapter(getActivity(), list_oil);
        exitTime=System.currentTimeMillis();
        mHandler2=new Handler(this);
        price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter2.updateCheckbox(position);
                Map<String, Object> map = MyApplication.getInstance().getMap();
                boolean isOilCard = (boolean) map.get("isOilCard");
                // Three cases. With a card and no current package ("isPage" false), it opens
                // OilPriceActivity. Without a card, it asks the user to add one. With a card and
                // an existing package, it says the package cannot be bought again.
                if(isOilCard&&!(boolean)map.get("isPage")){
                    // The choice is passed through the shared map under "oil_id", "opt_name" and
                    // "st_month", not in the Intent.
                    MyApplication.getInstance().getMap().put("oil_id",list_oil.get(position).getOil_id());
                    MyApplication.getInstance().getMap().put("opt_name",list_oil.get(position).getOpt_name());
                    MyApplication.getInstance().getMap().put("st_month",list_oil.get(position).getSt_month());
                    Intent intent=new Intent(getActivity(),OilPriceActivity.class);
                    startActivity(intent);
                }else if(!isOilCard){
                    android.view.LayoutInflater inflater2 = getActivity()
                            .getLayoutInflater();
                    final View v = inflater2.inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setView(v).show();
                    TextView tv = (TextView) v.findViewById(R.id.tv);
                    TextView textview = (TextView) v.findViewById(R.id.text);
                    textview.setText("请您先添加油卡");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else if((boolean)map.get("isPage")){
                    android.view.LayoutInflater inflater2 = getActivity()
                            .getLayoutInflater();
                    final View v = inflater2.inflate(R.layout.checkusername, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setView(v).show();
                    TextView tv = (TextView) v.findViewById(R.id.tv);
                    TextView textview = (TextView) v.findViewById(R.id.text);
                    textview.setText("您已有套餐，无法继续购买");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what==0){
            String obj= (String) msg.obj;
            // A cached "0" is skipped and polling continues. Any other body stops the timer before
            // parsing, so a body that fails to parse is not tried again.
            if (!obj.equals("0")){
                mTimer.cancel();
                list_oil.clear();
                try {
                    JSONObject mjsonObject=new JSONObject(obj);
                    JSONArray jsonArray=mjsonObject.getJSONArray("st");
                    for (int i=0;i<jsonArray.length();i++){
                        OilPrice oil_price=new OilPrice();
                        double rate = jsonArray.getJSONObject(i).getDouble("st_rate");
                        // The rate is scaled to a tenths-style discount: st_rate 0.85 gives
                        // rint(85.0)=85, then 8.5, which is stored as the string "8.5".
                        double zhek = Math.rint(rate*100);
                        zhek=zhek/10;
                        oil_price.setOil_discount(""+zhek);
                        int month = jsonArray.getJSONObject(i).getInt("st_month");
                        // st_month is stored both as the displayed price and as the month field
                        // that a tap passes on; st_price goes to the zhek field.
                        oil_price.setOil_prive(""+month);
                        int id = jsonArray.getJSONObject(i).getInt("oil_opt_id");
                        oil_price.setOil_id(""+id);
                        oil_price.setOpt_name(jsonArray.getJSONObject(i).getString("opt_name"));
                        oil_price.setOil_zhek(jsonArray.getJSONObject(i).getString("st_price"));
                        oil_price.setTaocStr(jsonArray.getJSONObject(i).getString("opt_name"));
                        oil_price.setSt_month(jsonArray.getJSONObject(i).getString("st_month"));
                        // font_color is set only when the key is present, and to "" when
                        // Tools.isEmpty reports it empty; without the key the entry keeps
                        // OilPrice's own default.
                        if(jsonArray.getJSONObject(i).has("font_color")){
                            String color = jsonArray.getJSONObject(i).getString("font_color");
                            if(!Tools.isEmpty(color)){
                                oil_price.setFont_color(jsonArray.getJSONObject(i).getString("font_color"));
                            }else {
                                oil_price.setFont_color("");
                            }
                        }
                        list_oil.add(oil_price);
                    }
                    // A new adapter is built over the refilled list. The item listener reads the
                    // adapter2 field, so taps reach this one.
                    adapter2 = new OilprAdapter(getActivity(), list_oil);
                    int totalHeight = 0;
                    for (int i = 0; i < adapter2.getCount(); i++) {
                        adapter2.getView(i, null, price_list);
                        // Rows are not measured; each adds a fixed 10% of screen height. On a 1920
                        // px screen that is (int)(192.0+0.5)=192, so 3 rows with a 2 px divider
                        // give 576 + 4 + 58 = 638 px.
                        totalHeight += (int) (height * 0.1f + 0.5f);
                    }
                    ViewGroup.LayoutParams params = price_list.getLayoutParams();
                    params.height = totalHeight
                            + (price_list.getDividerHeight() * (adapter2.getCount() - 1)+ (int) (height * 0.03f + 0.5f));
                    price_list.setLayoutParams(params);
                    price_list.setAdapter(adapter2);
                    // The params are stored under "pag2" in the shared map.
                    map.put("pag2",params);
                    MyApplication.getInstance().getMap().put("pag2",params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling and drops any queued what=0 message, so handleMessage never works on this
        // view after it is gone.
        mTimer.cancel();
        mHandler2.removeMessages(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A5-2");
        MobclickAgent.onPause(getContext());
    }

    public void resetImg() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd("A5-2") in onPause; the featch call below resumes polling only
        // while no body has been handled.
        MobclickAgent.onPageStart("A5-2");
        MobclickAgent.onResume(getContext());
        featch();
    }
}
