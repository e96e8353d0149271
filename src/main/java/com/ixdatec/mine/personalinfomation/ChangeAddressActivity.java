/*
 * Screen for editing an existing delivery address, prefilled from the Intent that started it. The
 * region is chosen in the same bottom popup of province, city and district wheels. The chosen
 * names sit in fields inherited from BaseProvinceActivity, and lower wheels are rebuilt when a
 * higher one moves. Saving checks for empty fields and an 11-digit mobile pattern, then posts the
 * address id and new values with the stored cookie. It finishes with result code 1 on any
 * response, or shows a dialog on a network error. onCreate must create the wheels before setUpData
 * gives them adapters.
 */
package com.ixdatec.mine.personalinfomation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.wheelview.OnWheelChangedListener;
import com.ixdatec.mine.personalinfomation.wheelview.WheelView;
import com.ixdatec.mine.personalinfomation.wheelview.adapter.ArrayWheelAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.readBitMap.ReadBitmap;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeAddressActivity extends BaseProvinceActivity implements OnClickListener, OnWheelChangedListener {

    private TextView baocun;
    private LinearLayout suozaidi;
    private ImageView address_backimage;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private WheelView province, city, district;
    private Button queding, quxiao;
    private RelativeLayout parent_city;
    private ClearEditText name, tel, details_address;
    private LayoutInflater inflater = null;
    View view = null;
    private TextView address;
    private View parentView;
    /**
     * Identifies the record being edited. It is read from the Intent and sent back unchanged on
     * save.
     */
    private String cust_address_id;
    private Pattern pattern;
    private Matcher matcher;

    @Override
    protected void onCreate(Bundle stateBundle) {
        super.onCreate(stateBundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Kept as parentView because the popup is shown anchored to it.
        parentView = getLayoutInflater().inflate(R.layout.activity_change_address, null);
        setContentView(parentView);
        suozaidi = (LinearLayout) parentView.findViewById(R.id.suozaidi1);
        address = (TextView) parentView.findViewById(R.id.id_address1);
        baocun = (TextView) parentView.findViewById(R.id.baocun);
        name = (ClearEditText) parentView.findViewById(R.id.name1);
        tel = (ClearEditText) parentView.findViewById(R.id.tel1);
        details_address = (ClearEditText) parentView.findViewById(R.id.details_address1);
        baocun.setOnClickListener(this);
        address_backimage = (ImageView) parentView.findViewById(R.id.address_backimage1);

        //获取传过来的数据
        Intent intent = getIntent();
        String name_intent = intent.getStringExtra("name");
        String tel_intent = intent.getStringExtra("phoneNum");
        String address_intent = intent.getStringExtra("city_address");
        String details_intent = intent.getStringExtra("detail_address");
        cust_address_id = intent.getStringExtra("cust_address_id");
        //设置传进来的数据
        details_address.setText(details_intent);
        // The region text is shown as passed and the wheels are not moved to match it.
        address.setText(address_intent);
        name.setText(name_intent);
        tel.setText(tel_intent);


        pop = new PopupWindow(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.wheel_city_picker, null);

        parent_city = (RelativeLayout) view.findViewById(R.id.parent_city);
        // The decoded backdrop bitmap is wrapped directly, with no field keeping a reference to
        // it.
        BitmapDrawable bd = new BitmapDrawable(getResources(), ReadBitmap.readBitMap(this,
                R.drawable.alphaback));
        parent_city.setBackgroundDrawable(bd);

        province = (WheelView) view.findViewById(R.id.province);
        city = (WheelView) view.findViewById(R.id.city);
        district = (WheelView) view.findViewById(R.id.distric);
        quxiao = (Button) view.findViewById(R.id.pick_quxiao_city);
        queding = (Button) view.findViewById(R.id.pick_queding_city);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_city);
        // All three wheels report to onChanged, which tells them apart by reference.
        province.addChangingListener(this);
        // 添加change事件
        city.addChangingListener(this);
        // 添加change事件
        district.addChangingListener(this);
        suozaidi.setOnClickListener(this);
        queding.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        parent_city.setOnClickListener(this);
        address_backimage.setOnClickListener(this);

        pop.setWidth(LayoutParams.FILL_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background, with focusable and outside-touchable, lets an outside touch or
        // the back key dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        // Runs after the wheels are found because it sets their adapters. It changes only the
        // inherited current names, not the address text, so the prefilled region stays until the
        // user confirms a new pick.
        setUpData();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_backimage1:
                finish();
                break;
            case R.id.suozaidi1:
                // Hides the keyboard so it does not cover the bottom popup, then slides the inner
                // panel in as the popup opens.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(ChangeAddressActivity.this.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            // Checks stop at the first empty field, so at most one message shows. For example, an
            // empty phone and an empty detail show only the phone message.
            case R.id.baocun:

                // 校验输入框信息是否合法
                if (name.getText().toString().equals("")) {
                    MyToast.replaceToast(ChangeAddressActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else if (tel.getText().toString().equals("")) {
                    MyToast.replaceToast(ChangeAddressActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (address.getText().toString().equals("")) {
                    MyToast.replaceToast(ChangeAddressActivity.this, "所在地区不能为空", Toast.LENGTH_SHORT).show();
                } else if (details_address.getText().toString().equals("")) {
                    MyToast.replaceToast(ChangeAddressActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // 校验手机号
                    String phoneNumber = tel.getText().toString();
                    // Eleven digits: a 1, then a digit from 3 to 9, then nine more. For example
                    // 13812345678 passes, 12812345678 fails on its second digit, and 1381234567
                    // fails for having ten digits.
                    String regex = "^1[3-9]\\d{9}$";
                    pattern = Pattern.compile(regex);
                    matcher = pattern.matcher(phoneNumber);
                    final View dongtai2 = getLayoutInflater().inflate(R.layout.checkusername, null);
                    if (!matcher.matches()) {// 手机号不合法
                        // Builder.show creates and displays the dialog at once. It is final so the
                        // button's listener can dismiss it.
                        final android.app.AlertDialog al1 = new android.app.AlertDialog.Builder(this).setView(dongtai2).show();
                        TextView tv = (TextView) dongtai2.findViewById(R.id.tv);
                        TextView text = (TextView) dongtai2.findViewById(R.id.text);
                        text.setText("手机号不合法，请重新输入");
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                al1.dismiss();
                            }
                        });
                    } else {// 手机号合法
                        ArrayMap<String, String> params = new ArrayMap<>();
                        // The id taken from the Intent goes with the new values so the request
                        // names the record being edited.
                        params.put("cust_address_id", cust_address_id);
                        params.put("real_name", name.getText().toString());
                        params.put("mobile", tel.getText().toString());
                        // Region and detail travel in one field joined by a comma, e.g. "P-C-D"
                        // and "Room 1" give "P-C-D,Room 1".
                        params.put("address", address.getText().toString() + "," + details_address.getText().toString());
                        // The cookie map comes from preferences under cookie2, with "{}" used when
                        // nothing is stored.
                        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "change", "https://api.shop.example//api/modify_cust_address.json", params, SerialUtils.toMap(MyApplication.preferences
                                .getString("cookie2", "{}")), new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String result) {
                                // Any call to onMyResponse counts as success. Result code 1 is
                                // returned without reading the response body.
                                setResult(1);
                                finish();
                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError error) {
                                // Inflates its own dialog view because this runs later, on the
                                // error callback.
                                final View dongtai2 = getLayoutInflater().inflate(R.layout.checkusername, null);
                                final android.app.AlertDialog al1 = new android.app.AlertDialog.Builder(ChangeAddressActivity.this).setView(dongtai2).show();
                                TextView tv = (TextView) dongtai2.findViewById(R.id.tv);
                                TextView text = (TextView) dongtai2.findViewById(R.id.text);
                                text.setText("服务器无响应");
                                tv.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        al1.dismiss();
                                    }
                                });
                            }
                        });

                    }

                }


                break;
            // Tapping the dimmed backdrop, or cancel below, closes the picker and keeps the
            // current address text. Clearing the animation lets the next open start it afresh.
            case R.id.parent_city:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.pick_quxiao_city:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;

            case R.id.pick_queding_city:
                pop.dismiss();
                ll_popup.clearAnimation();
                // Joins the three current names with dashes, e.g. "P-C-D". A city with no
                // districts gives "P-C-". This replaces the prefilled region text.
                address.setText(mCurrentProviceName + "-" + mCurrentCityName + "-"
                        + mCurrentDistrictName);
                break;
        }
    }

    /**
     * A province change rebuilds the city and district wheels, and a city change rebuilds the
     * district wheel. A district change only updates the district name and zip code, indexing the
     * current city's district array by the new position.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == province) {
            updateCities();
        } else if (wheel == city) {
            updateAreas();
        } else if (wheel == district) {
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);
            mCurrentDistrictName = areas == null ? "" : areas[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    /**
     * 加载省市区数据并初始化滚轮
     */

    private void setUpData() {
        // Runs first because the province adapter reads mProvinceDatas and the update methods read
        // the city, district and zip maps.
        initProvinceDatas();
        province.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        province.setVisibleItems(7);
        city.setVisibleItems(7);
        district.setVisibleItems(7);
        // updateCities already ends with updateAreas, so both lower wheels start at their first
        // entries.
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Reads the city index against the current province's list, yielding an empty city name
        // when that province has no list. A city with no district list gets one empty entry, so
        // areas[0] always exists and the district name becomes "".
        int pCurrent = city.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        district.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        district.setCurrentItem(0);
        mCurrentDistrictName = areas[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Sets mCurrentProviceName from the wheel's index before loading its cities (or one empty
        // entry) and resetting to 0. Because updateAreas reads that name, it must be called last.
        int pCurrent = province.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        city.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        city.setCurrentItem(0);
        updateAreas();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup so its window does not outlive the activity.
        pop.dismiss();
        super.onDestroy();
    }
}
