/*
 * Lets the user choose a monthly fuel amount, fetch the matching plan prices and payment schedule,
 * and place an order for it. initView must run before fetch, because fetch reads num_txt and
 * mHandler. Fetched results reach handleMessage through mHandler, which refills the three parallel
 * row lists and resizes the list. State is shared with other screens through the application map:
 * oil_id, opt_name and st_month are read (the last two removed once read) and the chosen plan is
 * stored under oil_price2. Ordering posts the plan with the saved cookies and opens the payment
 * screen on success.
 */
package com.ixdatec.mine.addoil;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.entity.OilPrice;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.adapter.OilPriceAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyListenerInterface;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.ixdatec.utils.volleyRequest.VolleyRequestUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油套餐购买界面
 */

public class OilPriceActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ListView billlist;
    /**
     * Parallel row lists, together with price_list and myfenq: index i of each describes row i, so
     * all three are cleared and appended together in handleMessage.
     */
    private List<String> time_list;
    private OilPriceAdapter adapter;
    private List<String> price_list;
    private ImageView backimage;// 返回
    private Button pri_bn;// 支付
    private ImageView reduce_img, add_img;// 金额增减控件
    private TextView num_txt;// 总金额
    private TextView yuanjia;// 原价
    private TextView zhejia;// 折价
    /**
     * Amount shown in num_txt, re-parsed from that text before each step so the text stays the
     * source of truth.
     */
    private int num_price;// 当前金额
    private Handler mHandler;
    private List<String> myfenq;
    private ScrollView oilScro;
    private RelativeLayout re_fus;
    private TextView oilpri_name;
    /**
     * Multiplier for the original and discounted totals; stays 0 when st_month is absent or not an
     * integer.
     */
    private int st_month = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag and tint only exist from KitKat on, so older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);
        }
        setContentView(R.layout.oilprice);
        // initView must come first: it creates mHandler and sets num_txt, which fetch and its
        // response rely on.
        initView();
        fetch();

    }

    /**
     * Sets or clears only the translucent-status bit, leaving other window flags as they were; the
     * change takes effect only once the attributes are written back with setAttributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 拉取加油价格
     */
    private void fetch() {
        // The amount is sent exactly as displayed, so each fetch prices the value currently in
        // num_txt.
        String jinge = num_txt.getText().toString();
        String optid = (String) MyApplication.getInstance().getMap().get("oil_id");
        VolleyRequestUtil.RequestGet(OilPriceActivity.this, MyApplication.urlAPI+ "api/oil_opt.json?oil_opt_id=" + optid + "&every_month_amuont=" + jinge, "aaaa",
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean succ = jsonObject.getBoolean("success");
                            // Only a successful reply is passed on; when success is false or the
                            // body fails to parse, the displayed prices and rows stay as they
                            // were.
                            if (succ) {
                                // The parsed object goes through the handler so that views are
                                // updated in handleMessage on the thread that created mHandler.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = jsonObject;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Request failures are ignored here, leaving the previous prices on screen.
                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    private void initView() {
        billlist = (ListView) findViewById(R.id.billlist);
        backimage = (ImageView) findViewById(R.id.backimage);
        pri_bn = (Button) findViewById(R.id.pri_bn);
        reduce_img = (ImageView) findViewById(R.id.reduce_img);
        add_img = (ImageView) findViewById(R.id.add_img);
        num_txt = (TextView) findViewById(R.id.num_txt);
        yuanjia = (TextView) findViewById(R.id.yuanjia);
        zhejia = (TextView) findViewById(R.id.zhejia);
        oilScro = (ScrollView) findViewById(R.id.oilScro);
        re_fus = (RelativeLayout) findViewById(R.id.re_fus);
        oilpri_name = (TextView) findViewById(R.id.oilpri_name);
        oilpri_name.setText((String) MyApplication.getInstance().getMap().get("opt_name") + "加油套餐");
        // Removed once read, so the name is consumed by this screen and not seen again by a later
        // one.
        MyApplication.getInstance().getMap().remove("opt_name");
        try {
            // A missing or non-numeric value throws inside the try, and the catch leaves st_month
            // at 0.
            st_month = Integer.valueOf((String) MyApplication.getInstance().getMap().get("st_month"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().getMap().remove("st_month");
        price_list = new ArrayList<String>();
        time_list = new ArrayList<String>();
        myfenq = new ArrayList<String>();
        mHandler = new Handler(this);
        // num_txt's starting text must be a whole number, since it is parsed directly.
        num_price = Integer.parseInt(num_txt.getText().toString());// 总金额
        // handleMessage clears and refills these same list objects rather than replacing them,
        // then notifies the adapter.
        adapter = new OilPriceAdapter(OilPriceActivity.this, price_list,
                time_list, myfenq);// 订单
        billlist.setAdapter(adapter);
        backimage.setOnClickListener(this);
        pri_bn.setOnClickListener(this);
        reduce_img.setOnClickListener(this);
        add_img.setOnClickListener(this);
        // 自动获取焦点
        re_fus.setFocusable(true);
        re_fus.setFocusableInTouchMode(true);
        re_fus.requestFocus();
        // After every relayout of the list, for example when setListViewHeight changes its height,
        // the scroll view is moved back near the top and focus returned to re_fus.
        billlist.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                oilScro.smoothScrollTo(0, 0);
                oilScro.scrollTo(10, 10);
                re_fus.setFocusable(true);
                re_fus.setFocusableInTouchMode(true);
                re_fus.requestFocus();
            }
        });


    }

    /**
     * 重新设置listview的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // Sums each row's height measured with unconstrained specs and adds one divider between
        // each pair of rows, so the list is tall enough to show every row without scrolling
        // itself; e.g. 3 rows of 60 px with 2 px dividers give 180 + 2 × 2 = 184.
        ListAdapter listAdapter = listView.getAdapter();
        // 获取数据适配器
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.reduce_img:
                num_price = Integer.parseInt(num_txt.getText().toString());// 总金额
                num_price -= 100;
                // Stepping down from 100 gives 0, which is shown as 100 again; from 300 it shows
                // 200. Either way the new amount is fetched.
                if (num_price <= 0) {
                    num_txt.setText("100");
                } else {
                    num_txt.setText(num_price + "");
                }
                fetch();
                break;
            case R.id.add_img:
                num_price = Integer.parseInt(num_txt.getText().toString());// 总金额
                num_price += 100;
                // Stepping up is capped: 1900 becomes 2000, and 2000 stays 2000 instead of 2100.
                if (num_price >= 2000) {
                    num_price = 2000;
                }
                num_txt.setText(num_price + "");
                fetch();
                break;
            case R.id.pri_bn:
                // The order carries the plan id from the application map and the displayed amount
                // as its real price; it is stored under oil_price2 before the request for use by
                // later screens.
                OilPrice opt = new OilPrice();
                opt.setOil_id((String) MyApplication.getInstance().getMap().get("oil_id"));
                opt.setReal_price(num_txt.getText().toString());
                MyApplication.getInstance().getMap().put("oil_price2", opt);
                fetch2(opt);
                break;
        }
    }

    private void fetch2(final OilPrice opt) {
        try {
            // Saved cookies are turned into a map and sent with the order request.
            String arrayCooike = MyApplication.preferences.getString("cookie2", null);
            Map<String, String> mapCooike = SerialUtils.toMap(arrayCooike);

            ArrayMap map = new ArrayMap();
            ObjectMapper jsonMapper = new ObjectMapper();

            map.put("oil_opt_id", opt.getOil_id());
            map.put("every_month_amuont", opt.getReal_price());
            map.put("opt_name", oilpri_name.getText().toString());
            map.put("month_amt", num_txt.getText().toString());
            // The four order fields are serialised into one JSON string; every_month_amuont and
            // month_amt both hold the displayed amount.
            String json = jsonMapper.writeValueAsString(map);
            Map<String, String> mapParams = new HashMap<String, String>();
            // The form carries an action name plus the JSON string as separate parameters.
            mapParams.put("action", "oil");
            mapParams.put("json", json);
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "yoouka", "https://api.shop.example//api/add_order.json", mapParams, mapCooike, new VolleyRequest() {
                @Override
                protected void onMyResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean succ = jsonObject.getBoolean("success");
                        // Only a successful reply opens the payment screen with the returned
                        // order_id; when success is false nothing is shown.
                        if (succ) {
                            MyApplication.getInstance().getMap().put("oil_price2", opt);
                            Intent intent = new Intent(OilPriceActivity.this, ToPay_Activity.class);
                            intent.putExtra("orderId", jsonObject.getString("order_id"));
                            intent.putExtra("order_type_topay", "oil");
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        // A body that fails to parse, or lacks success or order_id, shows the same
                        // network-error dialog as a failed request.
                        e.printStackTrace();
                        final LayoutInflater inflater1 = getLayoutInflater();
                        View layout = inflater1.inflate(R.layout.checkusername, null);// 获取自定义布局文件checkusername.xml的视图
                        // The dialog uses the custom layout, and its tv view is the only control
                        // that closes it.
                        final AlertDialog b = new AlertDialog.Builder(OilPriceActivity.this).setView(layout).show();
                        TextView CancleDialog = (TextView) layout.findViewById(R.id.tv);
                        TextView tvtext = (TextView) layout.findViewById(R.id.text);
                        tvtext.setText("网络异常");
                        CancleDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                b.dismiss();
                            }
                        });
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError volleyError) {
                    final LayoutInflater inflater1 = getLayoutInflater();
                    View layout = inflater1.inflate(R.layout.checkusername, null);// 获取自定义布局文件checkusername.xml的视图
                    final AlertDialog b = new AlertDialog.Builder(OilPriceActivity.this).setView(layout).show();
                    TextView CancleDialog = (TextView) layout.findViewById(R.id.tv);
                    TextView tvtext = (TextView) layout.findViewById(R.id.text);
                    tvtext.setText("网络异常");
                    CancleDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            b.dismiss();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, such as JSON serialisation errors; no
            // dialog is shown in that case.
            e.printStackTrace();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0, posted by fetch, is handled.
        if (msg.what == 0) {// 获取价格成功
            price_list.clear();
            time_list.clear();
            myfenq.clear();
            JSONObject jsonObject = (JSONObject) msg.obj;
            try {
                // Both totals are per-month prices times st_month; e.g. every_month_amuont 500 and
                // st_month 12 show 6000. With st_month 0 both show 0.
                yuanjia.setText((jsonObject.getInt("every_month_amuont") * st_month) + "");
                zhejia.setText((jsonObject.getInt("rateprice") * st_month) + "");
                JSONArray dateJson = jsonObject.getJSONArray("dates");
                for (int i = 0; i < dateJson.length(); i++) {
                    // Every row repeats the current amount, paired with its formatted due date and
                    // its period value.
                    price_list.add(num_txt.getText().toString());
                    String shixiao1 = dateJson.getJSONObject(i).getString("date");
                    String shixiao2 = Tools.parseDate1(shixiao1);
                    time_list.add(shixiao2 + "前");
                    myfenq.add(dateJson.getJSONObject(i).getString("periods"));
                }
                adapter.notifyDataSetChanged();
                setListViewHeight(billlist);// 刷新列表
            } catch (JSONException e) {
                // On a parse error the lists may be partly filled; the adapter is still notified
                // so the rows match the lists, but the height is not recomputed.
                adapter.notifyDataSetChanged();
                e.printStackTrace();
            }

        }
        // Returning false lets the Handler also pass the message on to its own handleMessage.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page tracking starts in onResume and ends here, pairing each visible period of
        // this screen.
        MobclickAgent.onPageEnd("A5-2-1");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("A5-2-1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
