/*
 * Loads the list of oil top-up options from the server and lets the user place an order for one of
 * them. featch GETs get_oil_opt.json and caches the raw body under "oilser" in the application's
 * shared map, where Oil2_Fragment's timer picks it up. It then posts the parsed JSON to mHandler,
 * and handleMessage rebuilds list_oil, sizes the ListView to fit all rows and stores the layout
 * params under "pag1". A row tap checks "isOilCard": with a card it posts an order via featch1 and
 * opens ToPay_Activity, otherwise it shows an add-card dialog. A fetch runs in both onCreateView
 * and onResume.
 */
package com.ixdatec.mine.addoil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.entity.OilPrice;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.OilprAdapter1;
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

public class Oil1_Fragment extends Fragment implements View.OnClickListener, Handler.Callback {
    /**
     * Starts at the negation of the integer stored under "aa" in the shared map. featch and
     * featch1 lower it by one before sending, so every request gets its own tag. For example, a
     * stored 5 gives -5, and the first featch then sends tag "aa-6".
     */
    private int aa = 0- (int) MyApplication.getInstance().getMap().get("aa");
    private ListView price_list;
    private String str;
    private OilprAdapter1 adapter;
    /**
     * Shared with the adapter: handleMessage clears and refills this same list, so the adapter
     * shows the new rows without being replaced.
     */
    private List<OilPrice> list_oil;
    /**
     * Created in initView with this fragment as its callback; it carries the parsed response from
     * the request callback to handleMessage.
     */
    private Handler mHandler;
    /**
     * Screen height in pixels, read in initView; handleMessage adds 3% of it as extra space below
     * the list.
     */
    private int height;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_oil1, container, false);
        // initView must run before featch because the response callback posts through mHandler,
        // and handleMessage fills list_oil and adapter, all created in initView.
        initView(view);
        featch();
        return view;
    }

    private void featch() {
        aa = aa-1;
        String url= MyApplication.urlAPI+"api/get_oil_opt.json";
        // Only a body whose "success" flag is true is cached and forwarded. A false flag or a body
        // that is not JSON leaves both the cache and the list unchanged, and so does a network
        // error, since onMyError is empty.
        VolleyRequestUtil.RequestGet(getActivity(), url, "aa"+aa, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String record) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(record);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The raw body is stored before posting so that Oil2_Fragment, which polls
                        // this key, can parse its own "st" array from the same response.
                        MyApplication.getInstance().getMap().put("oilser",record);
                        Message message=new Message();
                        message.what=0;
                        // The parsed JSONObject travels as the message object; handleMessage reads
                        // its "im" array.
                        message.obj=jsonObject;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    private void initView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        price_list =(ListView) view.findViewById(R.id.price_list);
        mHandler=new Handler(this);
        list_oil=new ArrayList<>();
        // The adapter is created here, but it is only attached to the ListView in handleMessage
        // after the first successful response.
        adapter = new OilprAdapter1(getActivity(), list_oil);
        price_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row is marked first. "isOilCard" is read from the shared map at tap
                // time, so a card added elsewhere after this view was built is taken into account.
                adapter.updateCheckbox(position);
                boolean isOilCard = (boolean) MyApplication.getInstance().getMap().get("isOilCard");
                if(isOilCard){
                    // Passes the id that handleMessage copied from the row's "oil_opt_id".
                    featch1(list_oil.get(position).getOil_id());
                }else {
                    android.view.LayoutInflater inflater2 = getActivity()
                            .getLayoutInflater();
                    // Without a card, a dialog built from the checkusername layout asks the user
                    // to add an oil card first; its tv view only dismisses it.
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
                }
            }
        });
    }
    private void createOrder(final String oil_opt_id) {
        aa = aa-1;
        try {
            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("oil_opt_id",oil_opt_id);
            ObjectMapper objectMapper = new ObjectMapper();
            final String str_json = objectMapper.writeValueAsString(jsonMap);
            StringRequest req=new StringRequest(Request.Method.POST,"https://api.carservice.example//api/add_order.json", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        boolean succsess=jsonObject.getBoolean("success");
                        if(succsess){
                            Intent intent=new Intent(getActivity(),PayActiviy.class);
                            intent.putExtra("order_id",jsonObject.getString("order_id"));
                            intent.putExtra("order_amt",jsonObject.getString("orderAmt"));
                            intent.putExtra("coupon_id",jsonObject.getString("coupon_id"));
                            intent.putExtra("coupon_amt",jsonObject.getString("couponsAmt"));
                            intent.putExtra("pay_amt",jsonObject.getString("payAmt"));
                            intent.putExtra("order_type_topay","oil_j");
                            intent.putExtra("usePointCost",jsonObject.getString("usePointCost"));
                            intent.putExtra("usePointCostAmt",jsonObject.getString("usePointCostAmt"));
                            intent.putExtra("balancePointCost",jsonObject.getString("balancePointCost"));
                            startActivity(intent);
                        }else {
                            MyToast.replaceToast(getContext(),"生成订单失败",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MyToast.replaceToast(getContext(),"请求数据出错",Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String cookieV2 = MyApplication.preferences.getString("cookie2", "{}");
                    Map<String, String> sessionIdMap = SerialUtils.toMap(cookieV2);
                    ArrayMap<String, String> headers = new ArrayMap<String, String>();
                    StringBuilder sb = new StringBuilder();
                    String split = "";
                    for(Map.Entry<String,String> entry: sessionIdMap.entrySet()){
                        sb.append(split);
                        sb.append(entry.getKey() + "=" + entry.getValue());
                        split = ";";
                    }
                    headers.put("Cookie", sb.toString());
                    return headers;
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("action", "oil");
                    map.put("json", str_json);
                    return map;
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2));
            MyApplication.mQueue.add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an order for one option to add_order.json with the session cookie saved under
     * "cookie2" in preferences. The form fields are action=oil and json holding the option id,
     * e.g. json={"oil_opt_id":"12"} for option 12.
     */
    private void featch1(String oil_opt_id) {
        try {
            aa = aa-1;
            final String cookieV2 = MyApplication.preferences.getString("cookie2", null);
            Map<String, String> sessionIdMap = SerialUtils.toMap(cookieV2);
            Map<String, Object> jsonMap = new ArrayMap<String, Object>();
            ObjectMapper objectMapper = new ObjectMapper();
            jsonMap.put("oil_opt_id",oil_opt_id);
            String str_json = objectMapper.writeValueAsString(jsonMap);
            Map<String, String > json = new HashMap<String, String>();
            json.put("action", "oil");
            json.put("json", str_json);
            // The tag "yoouka"+aa uses the value just lowered above, so each tap sends its request
            // under a new tag.
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue,"yoouka"+aa,
                    "https://api.carservice.example//api/add_order.json",
                    json, sessionIdMap, new VolleyRequest(){
                        @Override
                        protected void onMyResponse(String result) {
                            try {
                                JSONObject jsonObject=new JSONObject(result);
                                boolean succsess=jsonObject.getBoolean("success");
                                // On success only the returned order_id is passed to
                                // ToPay_Activity, with order type "oil_j". A false flag shows a
                                // toast, and a failed request does nothing because
                                // onMyErrorResponse is empty.
                                if(succsess){
                                    Intent intent=new Intent(getActivity(),ToPay_Activity.class);
                                    intent.putExtra("orderId",jsonObject.getString("order_id"));
                                    intent.putExtra("order_type_topay","oil_j");
                                    startActivity(intent);
                                }else {
                                    MyToast.replaceToast(getContext(),"生成订单失败",Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        protected void onMyErrorResponse(VolleyError volleyError) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
    public void restImg() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd("A5-1") in onPause.
        MobclickAgent.onPageStart("A5-1");
        MobclickAgent.onResume(getContext());
        // Fetches again on every resume, so the list and the cached "oilser" body are refreshed
        // each time the fragment returns. On first display this is a second request after the one
        // from onCreateView, sent under its own tag.
        featch();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what==0){
            // Clearing first means each response replaces the rows instead of adding to them.
            list_oil.clear();
            JSONObject obj= (JSONObject) msg.obj;
            try {
                JSONArray jsonArray=obj.getJSONArray("im");
                for (int i=0;i<jsonArray.length();i++){
                    OilPrice oil_price=new OilPrice();
                    // Each "im" entry maps im_arrival_amt (read as int) to the discount field,
                    // im_pay_amt to the price, oil_opt_id to the id used for ordering, and
                    // opt_name to the label.
                    int zhek = jsonArray.getJSONObject(i).getInt("im_arrival_amt");
                    oil_price.setOil_discount(""+zhek);
                    oil_price.setOil_prive(jsonArray.getJSONObject(i).getString("im_pay_amt"));
                    int id = jsonArray.getJSONObject(i).getInt("oil_opt_id");
                    oil_price.setOil_id(""+id);
                    oil_price.setTaocStr(jsonArray.getJSONObject(i).getString("opt_name"));
                    list_oil.add(oil_price);
                }
                adapter.notifyDataSetChanged();
                // 按子项高度计算列表总高度
                int totalHeight = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Each row is inflated without a recycled view and measured with spec 0, which
                    // is MeasureSpec.UNSPECIFIED, so it reports its natural height.
                    View listItem = adapter.getView(i, null, price_list);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = price_list.getLayoutParams();
                // The total is the sum of the rows, plus one divider between each pair of rows,
                // plus 3% of the screen height. Example: 3 rows of 120 px with a 2 px divider on a
                // 1920 px screen give 360 + 4 + (int)(57.6+0.5)=58, so 422 px.
                params.height = totalHeight
                        + (price_list.getDividerHeight() * (adapter.getCount() - 1)+ (int) (height * 0.03f + 0.5f));
                price_list.setLayoutParams(params);
                price_list.setAdapter(adapter);
                // The computed params are also kept under "pag1" in the shared map.
                MyApplication.getInstance().getMap().put("pag1",params);
            } catch (JSONException e) {
                // On a JSON error, rows parsed before the failure stay in list_oil and the height
                // is not recalculated.
                adapter.notifyDataSetChanged();
                e.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("A5-1");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
