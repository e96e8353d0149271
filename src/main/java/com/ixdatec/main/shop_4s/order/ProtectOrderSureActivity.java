/*
 * Shows a confirmation screen for booking a maintenance order and submits it. onCreate reads the
 * goods detail, quantity and spec id from the launching intent, fills in the shop and the total
 * price, and lists the matching spec in a RecyclerView. Each onResume fetches the user's cars with
 * the stored cookie, then posts message 0 to this activity's Handler, which picks the default car
 * and sets custCarId and the car views. A date picker sets bookTime. Submitting needs both
 * custCarId and bookTime to be non-empty; it then posts the order and opens the booking page on
 * success.
 */
package com.ixdatec.main.shop_4s.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixdatec.R;
import com.ixdatec.entity.GoodsDetail;
import com.ixdatec.entity.Serclass;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.CookieInterface;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//小保养订单确认界面
public class ProtectOrderSureActivity extends AppCompatActivity implements Handler.Callback {
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.iv_add_car)
    ImageView ivAddCar;
    @BindView(R.id.iv_car_msg)
    ImageView ivCarMsg;
    @BindView(R.id.tv_brand_type)
    TextView tvBrandType;
    @BindView(R.id.tv_platenum)
    TextView tvPlatenum;
    @BindView(R.id.lin_has_car)
    LinearLayout linHasCar;
    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.iv_shopimg)
    ImageView ivShopimg;
    @BindView(R.id.lin_protect_show)
    LinearLayout linProtectShow;
    @BindView(R.id.tv_protect_price)
    TextView tvProtectPrice;
    @BindView(R.id.tv_goodprice)
    TextView tvGoodprice;
    @BindView(R.id.tv_youhui)
    TextView tvYouhui;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_yuyue)
    TextView tvYuyue;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.lin_add_car)
    LinearLayout linAddCar;
    @BindView(R.id.recycle_order)
    RecyclerView recycleOrder;

    /**
     * Each spec's id is compared with this value in onCreate, and it is sent as the "specId" order
     * field.
     */
    private String specId = "";//规格id
    /**
     * Stays empty until handleMessage finds a default car. createOrderInfo refuses to submit while
     * it is empty.
     */
    private String custCarId = "";
    private Handler mhandler;
    /**
     * Set only by the date picker callback, in yyyy-MM-dd form. While it is empty, submission is
     * blocked.
     */
    private String bookTime = "";
    /**
     * Quantity string from the intent. It is parsed with Integer.valueOf for the price, so a
     * non-numeric value throws NumberFormatException in onCreate.
     */
    private String count = "";
    private String shopName = "";
    /**
     * Refilled by getAllMycar on every resume and read by handleMessage when message 0 arrives.
     */
    private List<Serclass> serclassList = new ArrayList<>();
    @BindView(R.id.rel_time)
    RelativeLayout relTime;
    private GoodsDetail.DataBean dataBean = null;
    /**
     * Holds only the specs whose id equals specId. It is the data list behind the RecyclerView
     * adapter.
     */
    private List<GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean> goodsSpecsListBeanList = new ArrayList<>();
    private List<GoodsDetail.DataBean> dataBeanList = new ArrayList<>();
    private CommonRecyAdp commonRecyAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_order_sure);
        ButterKnife.bind(this);
        // The Handler uses this activity as its callback, so messages sent from the network
        // callbacks are handled in handleMessage.
        mhandler = new Handler(this);
        // The picker is built before any click, so tapping rel_time can show it right away.
        initPickView();

        if (getIntent() != null) {
            // All setup driven by the intent runs only when the dataBean extra is present.
            // Otherwise the shop and price views keep their layout defaults and the spec list
            // stays empty.
            if (getIntent().getSerializableExtra("dataBean") != null) {
                dataBean = (GoodsDetail.DataBean) getIntent().getSerializableExtra("dataBean");
                count = getIntent().getStringExtra("count");
                specId = getIntent().getStringExtra("specId");

                // The ids are compared as strings, via getId() + "", so a numeric id 12 matches
                // the specId "12". Every matching spec is added, including duplicates.
                for (GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean listBean : dataBean.getGoods().getGoodsSpecsList()) {
                    if (specId.equals(listBean.getId() + "")) {
                        goodsSpecsListBeanList.add(listBean);
                    }
                    Log.d("listBean", listBean.getId() + "");
                }
                dataBeanList.add(dataBean);


                // The total is the guide price of the first matched spec times count. For example,
                // a guide price of 150 with count "2" gives 300. At least one spec must have
                // matched, or get(0) throws IndexOutOfBoundsException.
                tvGoodprice.setText((goodsSpecsListBeanList.get(0).getGuidePrice() * (Integer.valueOf(count))) + "");
                String shopImg = dataBean.getGoods().getShopImg();
                shopName = dataBean.getGoods().getShopName();
                tvShopname.setText(dataBean.getGoods().getShopName());
                tvAdress.setText(dataBean.getGoods().getShopAddress() + "");
                // The same total is shown again in the maintenance price field.
                tvProtectPrice.setText((goodsSpecsListBeanList.get(0).getGuidePrice() * (Integer.valueOf(count))) + "");
                if (!TextUtils.isEmpty(shopImg)) {
                    // A string containing "http" is used as is. Any other non-empty path gets the
                    // API host prefixed.
                    if (shopImg.contains("http")) {
                        ImageLoaderUtils.setImageCircleLoader(ProtectOrderSureActivity.this, shopImg, ivShopimg, R.drawable.no_photo_da, R.drawable.no_photo_da);
                    } else {
                        ImageLoaderUtils.setImageCircleLoader(ProtectOrderSureActivity.this, "http://api.app.example/" + shopImg, ivShopimg, R.drawable.no_photo_da, R.drawable.no_photo_da);

                    }

                }


            }
        }
        Log.d("spec", specId + "," + count);


        // This runs outside the intent check, so the RecyclerView always gets an adapter, even
        // when the list is empty.
        initRecycle();


    }

    public void initRecycle() {
        recycleOrder.setLayoutManager(new LinearLayoutManager(ProtectOrderSureActivity.this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps a reference to goodsSpecsListBeanList, which onCreate has already
        // filled before this call.
        commonRecyAdp = new CommonRecyAdp(ProtectOrderSureActivity.this, R.layout.item_protect_order, goodsSpecsListBeanList);
        recycleOrder.setAdapter(commonRecyAdp);

        commonRecyAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T item, int position) {
                // The cast relies on the adapter list holding only spec beans.
                GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean listBean = (GoodsDetail.DataBean.GoodsBean.GoodsSpecsListBean) item;
                holder.setText(R.id.tv_name, "" + listBean.getName());
                // Every row shows the same count taken from the intent, not a quantity stored per
                // spec.
                holder.setText(R.id.tv_num, "X" + count);
                holder.setText(R.id.tv_price, "¥" + listBean.getGuidePrice());
                String pic1 = dataBean.getGoods().getPic1() + "";
                // A picture path without "http" gets the API host prefixed, and an empty path is
                // passed unchanged. The click listener does nothing.
                holder.setImage(R.id.iv_snapProductName, (!TextUtils.isEmpty(pic1) && !pic1.contains("http")) ? "http://api.app.example/" + pic1 : pic1, new CommonViewHolder.OnClickListener() {

                    @Override
                    public void onClickListner(View view) {
                    }
                });
            }
        });
    }

    private TimePickerView pvTime;

    public void initPickView() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The current year and day of year are used to set the picker's earliest selectable date
        // to today.
        int nowYear = selectedDate.get(Calendar.YEAR);
        int nowDayOfYear = selectedDate.get(Calendar.DAY_OF_YEAR);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar is lenient, so January with a day equal to the day of year rolls forward to
        // today's date. For example, day 45 becomes February 14. The end of the range is December
        // 31 five years later.
        startDate.set(nowYear, 0, nowDayOfYear);
        endDate.set(nowYear + 5, 11, 31);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The same formatted string is both displayed and later sent as bookTime.
                bookTime = getTime(date);

                tvTime.setText(bookTime);

            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("Title")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", null, null, null)//年月日标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    /**
     * 时间装换
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // The pattern gives a four-digit year and two-digit month and day, joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Log.d("getTime()", "choice date millis: " + date.getTime());
        return format.format(date);
    }


    /**
     * One handler serves all six clickable ids, switching on the view id.
     */
    @OnClick({R.id.backimage, R.id.tv_yuyue, R.id.lin_add_car, R.id.lin_has_car, R.id.rel_time, R.id.iv_has_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_yuyue:
                //下单
                createOrderInfo();
                break;
            case R.id.lin_add_car:
                //添加爱车
                Intent intent = new Intent(this, MycarActivity.class);

                intent.putExtra("middle_choice_car", "ProtectOrderSureActivity");
                // Opens the car list with an extra naming this screen. The result comes back
                // through onActivityResult.
                startActivityForResult(intent, 3);

                break;
            case R.id.lin_has_car:
            // Both the row and the icon fall through to the same car-list launch.
            case R.id.iv_has_car:

                //跳转道愛車界面
                Intent intent1 = new Intent(this, MycarActivity.class);
                intent1.putExtra("middle_choice_car", "ProtectOrderSureActivity");
                startActivityForResult(intent1, 3);
                break;

            case R.id.rel_time:
                // The null check guards the show call, though initPickView in onCreate always sets
                // pvTime first.
                if (pvTime != null) {
                    pvTime.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生成訂單
     */
    public void createOrderInfo() {

        SharedPreferences sharedPreferences = MyApplication.preferences;
        // The cookie is stored as a serialized string, defaulting to "{}" when absent, and
        // SerialUtils.toMap turns it into the map sent with the request.
        String cookie = sharedPreferences.getString("cookie2", "{}");
        Map<String, String> listMap = SerialUtils.toMap(cookie);
        // The car is checked before the time, so only the first missing value gets a toast, and
        // the method returns before any request is made.
        if (TextUtils.isEmpty(custCarId)) {
            Toast.makeText(this, "车辆信息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bookTime)) {
            Toast.makeText(this, "预约时间不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // These are the form fields of the order request. platForm is fixed to "android".
        HashMap<String, String> pdmap = new HashMap<>();
        pdmap.put("specId", specId);
        pdmap.put("custCarId", custCarId);
        pdmap.put("bookTime", bookTime);
        pdmap.put("platForm", "" + "android");
        pdmap.put("count", "" + count);
        pdmap.put("shopName", "" + shopName);

        Log.d("msg",specId+","+count+","+custCarId+","+bookTime+","+shopName);

        // Posts the order under the request tag "ADD_ORDER" with the cookie map. Results arrive
        // through the VolleyRequest callbacks below.
        VolleyHelper.postRequestWithCookie_modify(MyApplication.mQueue, "ADD_ORDER",
                "https://api.app.example//api/auto_4s/byService/addOrder.json", pdmap, listMap,
                new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        try {
                            System.out.println("请求的数据dsdsds：" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean, which sends control to the catch branch.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // On success the booking activity is opened. This screen is not
                                // finished, so it stays in the back stack.
                                startActivity(new Intent(ProtectOrderSureActivity.this, ProtectYuYueActivity.class));
                            } else {
                                ToastUtils.showToast(ProtectOrderSureActivity.this, "订单添加失败");
                            }


                        } catch (JSONException e) {
                            // When the response cannot be parsed, a toast appears along with a
                            // dialog reading "网络异常", and tapping its tv view dismisses it.
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                            ToastUtils.showToast(ProtectOrderSureActivity.this, "订单添加失败");
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.checkusername, null);
                            final AlertDialog alertDialog = new AlertDialog.Builder(ProtectOrderSureActivity.this)
                                    .setView(dialogView).show();
                            TextView tv = (TextView) dialogView.findViewById(R.id.tv);
                            TextView text = (TextView) dialogView.findViewById(R.id.text);
                            text.setText("网络异常");
                            tv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // A network error only hides the loading dialog and shows a failure toast.
                        UIHelper.hideDialogForLoading();
                        ToastUtils.showToast(ProtectOrderSureActivity.this, "订单添加失败");

                    }
                }, new CookieInterface() {
                    @Override
                    public void onResposeCookie(Map<String, String> map) {
                        // The cookie callback only hides the loading dialog. The returned cookie
                        // map is not stored here.
                        UIHelper.hideDialogForLoading();

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("得到的请求码：" + requestCode);
        System.out.println("得到的结果码：" + resultCode);
        // Only request code 104 is handled. The car id from the "result" extra is posted to the
        // Handler as message what 3.
        switch (requestCode) {
            case 104: // 选择爱车
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String carId = extras.getString("result");


                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = carId;
                    mhandler.sendMessage(msg);

                }

                break;

            default:
                break;
        }
    }


    /**
     * 获取展示车型的信息
     */
    private void getAllMycar() {
        // The list is cleared before the request, so it only ever holds cars from the latest
        // response.
        serclassList.clear();
        /**
         * /api/get_car_list.json 获取爱车以及默认爱车的信息
         */
        StringRequest request = new StringRequest("https://api.app.example//api/get_car_list.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without the "custcar" key is treated like an empty array: the
                    // add-car row is shown and the has-car row is hidden.
                    if (jsonObject.has("custcar")) {
                        JSONArray array = jsonObject.getJSONArray("custcar");
                        if (array.length() == 0) {
                            linAddCar.setVisibility(View.VISIBLE);
                            linHasCar.setVisibility(View.GONE);

                        } else {
                            //有爱车
                            linAddCar.setVisibility(View.GONE);
                            linHasCar.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                Serclass serclass = new Serclass();
                                // getString throws if car_img_url is missing. The outer catch then
                                // abandons the remaining cars, and message 0 is never sent.
                                if (json.getString("car_img_url").contains("http")) {
                                    serclass.setCar_img(json.getString("car_img_url"));
                                } else {
                                    serclass.setCar_img("http://api.app.example/" + json.getString("car_img_url"));
                                }

                                // Optional fields get defaults when missing: byPrice,
                                // preferentialPrice and driven_distance default to "0", and the
                                // others default to an empty string.
                                if (json.has("atc_price")) {
                                    serclass.setAtc_price(json.getString("atc_price"));
                                } else {
                                    serclass.setAtc_price("");
                                }
                                if (json.has("byPrice")) {
                                    serclass.setByPrice(json.getString("byPrice"));
                                } else {
                                    serclass.setByPrice("0");
                                }
                                if (json.has("carFullName")) {
                                    serclass.setCarFullName(json.getString("carFullName"));
                                } else {
                                    serclass.setCarFullName("");
                                }
                                if (json.has("guidePrice")) {
                                    serclass.setGuidePrice(json.getString("guidePrice"));
                                } else {
                                    serclass.setGuidePrice("");
                                }
                                if (json.has("preferentialPrice")) {
                                    serclass.setPreferentialPrice(json.getString("preferentialPrice"));
                                } else {
                                    serclass.setPreferentialPrice("0");
                                }


                                if (json.has("buy_car_date")) {
                                    serclass.setBuy_car_date(json.getString("buy_car_date"));
                                } else {
                                    serclass.setBuy_car_date("");
                                }
                                if (json.has("driven_distance")) {
                                    serclass.setDriven_distance(json.getString("driven_distance"));
                                } else {
                                    serclass.setDriven_distance("0");
                                }

                                // These keys are required. A missing one throws JSONException into
                                // the outer catch, so the Handler is not notified.
                                serclass.setCarNume(json.getString("brand_name"));
                                serclass.setCarYear(json.getString("level2"));
                                serclass.setCarVolume(json.getString("level1"));
                                // The series label joins level2 and level1 with a single space.
                                serclass.setCar_serie(json.getString("level2") + " " + json.getString("level1"));
                                serclass.setIsDefault(json.getString("is_default"));
                                serclass.setCarSer_id(json.getString("cust_car_id"));
                                serclass.setCust_car_id(json.getString("cust_car_id"));
                                serclass.setCarNum(json.getString("plate_num"));
                                serclass.setSpec_id(json.getString("spec_id"));
                                serclass.setCar_sep(json.getString("serie_name"));
                                serclass.setCar_type(json.getString("car_type"));
                                serclass.setPlate_num(json.getString("plate_num"));
                                serclassList.add(serclass);
                            }

                            // Message 0 is sent only after the whole list is built, so
                            // handleMessage sees every car.
                            Message msg = Message.obtain();
                            msg.what = 0;
                            mhandler.sendMessage(msg);

                        }
                    } else {
                        linAddCar.setVisibility(View.VISIBLE);
                        linHasCar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(ProtectOrderSureActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }
        }) {
            //通过重写这个方法,可以向字符串请求的头部添加信息,需要什么你添加什么
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The cookie is read the same way createOrderInfo reads it, from the "cookie2"
                // preference.
                SharedPreferences sharedPreferences = MyApplication.preferences;
                String cookie = sharedPreferences.getString("cookie2", "{}");

                Map<String, String> listMap = SerialUtils.toMap(cookie);

                ArrayMap<String, String> map = new ArrayMap<>();
                StringBuilder coo = new StringBuilder();
                String tag = "";
                //把保存的cookie拼接成请求头
                Set<Map.Entry<String, String>> set = listMap.entrySet();
                // Entries are joined with ";" and no space. For example, a=1 and b=2 give
                // "a=1;b=2". tag is empty before the first entry, so there is no leading
                // separator.
                for (Map.Entry<String, String> entry1 : set) {
                    coo.append(tag);
                    coo.append(entry1.getKey() + "=" + entry1.getValue());

                    tag = ";";
                }

                map.put("Cookie", "" + coo.toString());
                return map;
            }
        };

        // The tag "ccc" lets the queue cancel this request by tag.
        request.setTag("ccc");
        // The timeout is 10 seconds with 3 retries. A backoff multiplier of 2.0 grows the timeout
        // on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 2.0f));
        MyApplication.mQueue.add(request);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the default car after returning from the car list.
        getAllMycar();
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:


                    // An empty car list clears custCarId, which blocks ordering until a car
                    // exists.
                    if (serclassList == null || serclassList.size() == 0) {
                        custCarId = "";
                    } else {
                        Serclass serclass = null;
                        // The loop keeps the last car whose is_default is "1". If none is marked,
                        // custCarId keeps its previous value and the car views are unchanged.
                        for (Serclass serclass1 : serclassList) {
                            if ("1".equals(serclass1.getIsDefault())) {
                                //默认
                                serclass = serclass1;
                            }
                        }
                        if (serclass != null) {
                            custCarId = serclass.getCust_car_id();
                            linHasCar.setVisibility(View.VISIBLE);
                            setCarImg(serclass.getCar_img());
                            setPlate(serclass.getPlate_num());

                            tvBrandType.setText(serclass.getCarFullName() + "");
                        }
                    }


                    break;

                default:
                    break;
            }
        } catch (Exception e) {

        }


        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * 设置车牌号
     *
     * @param plate_num
     */
    public void setPlate(String plate_num) {
        // An empty value or the literal string "null" counts as missing, and the previous plate
        // text is kept.
        if (!TextUtils.isEmpty(plate_num) && !plate_num.equals("null")) {
            tvPlatenum.setText(plate_num + "");
        }
    }

    /**
     * 设置展示的爱车图片
     *
     * @param car_img
     */
    private void setCarImg(String car_img) {
        // An empty value or the literal "null" shows the add-car icon. A relative path gets the
        // API host prefixed.
        if ((!TextUtils.isEmpty(car_img)) && !car_img.equals("null")) {
            ImageLoaderUtils.setImageRequest(ProtectOrderSureActivity.this, car_img.contains("http") ? car_img : "http://api.app.example/" + car_img, ivCarMsg);
        } else {
            ivCarMsg.setImageResource(R.mipmap.icon_tianjiaaiche);
        }
    }
}
