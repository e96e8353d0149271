/*
 * Runs a card purchase screen. It loads a nested car catalogue from the server and lets the user
 * pick brand, model and style in a three-column picker. A two-column displacement/year picker,
 * filtered by that choice, follows, along with a fixed package, an advisor and a store; finally it
 * posts an order and opens checkout. The picker callbacks write shared fields (carTypeStr, carId,
 * carName, orderType, order_amt, storeId, salesman) that createOrderInfo later reads, so the
 * pickers must run before the checkout button can do its work. Choosing a style runs the catalogue
 * request again with the chosen names so the year picker's lists can be rebuilt for that style.
 */
package com.ixdatec.main.safecard.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.LiveInterface;
import com.ixdatec.entity.CarTypeEntity;
import com.ixdatec.entity.CardInfo;
import com.ixdatec.main.protect.ProtectListActivity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.personalinfomation.CityCarModel;
import com.ixdatec.mine.personalinfomation.DistrictCarChildModel;
import com.ixdatec.mine.personalinfomation.DistrictCarChildXModel;
import com.ixdatec.mine.personalinfomation.DistrictCarModel;
import com.ixdatec.mine.personalinfomation.ProvinceCarModel;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each picker keeps its data in lists whose indexes line up with the picker's columns, so a
 * selected index or index pair or triple is read straight back out of the same lists.
 */
public class CardBuyFragment extends Fragment
{
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.lin_car_type)
    LinearLayout linCarType;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.lin_car_year)
    LinearLayout linCarYear;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.lin_taocan)
    LinearLayout linTaocan;
    @BindView(R.id.tv_taocan)
    TextView tvTaocan;
    @BindView(R.id.lin_guwen)
    LinearLayout linGuwen;
    @BindView(R.id.tv_guwen)
    TextView tvGuwen;
    @BindView(R.id.lin_mendian)
    LinearLayout linMendian;
    @BindView(R.id.tv_mendian)
    TextView tvMendian;
    @BindView(R.id.lin_buy)
    LinearLayout linBuy;
    @BindView(R.id.btn_jiesuan)
    Button btnJiesuan;
    @BindView(R.id.rel_carType)
    RelativeLayout relCarType;
    @BindView(R.id.rel_year)
    RelativeLayout relYear;
    @BindView(R.id.rel_taocan)
    RelativeLayout relTaocan;
    @BindView(R.id.rel_guwen)
    RelativeLayout relGuwen;
    @BindView(R.id.rel_mendian)
    RelativeLayout relMendian;

    //品牌/车型/车款选择弹框
    private ArrayList<String> options1Items = new ArrayList<>();//品牌
    /**
     * Model names per brand: entry i belongs to options1Items entry i, and options3Items entry i,
     * j holds the style names under that model.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();//车款

    //选择年限
    private ArrayList<String> options6Items = new ArrayList<>();//一级
    /**
     * Entry i holds the year names under displacement options6Items entry i; both lists are filled
     * only for the style passed to getCarTypeData, and only for displacements with at least one
     * year under that style.
     */
    private List<List<String>> options7Items = new ArrayList<>();//二级年
    //套餐

    private ArrayList<String> options8Items = new ArrayList<>();


    /**
     * Brand, model and style joined with no separator; it is the prefix of the name that
     * showPickerViewNew searches for.
     */
    private String carTypeStr = "";

    /**
     * Names from the last brand/model/style pick; the text shown on screen joins them with dashes,
     * while carTypeStr joins them directly.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    /**
     * shop_id is tested in the store click handler, where a non-empty value stops the store list
     * from opening; salesman is filled by the advisor dialog and sent with the order.
     */
    private String shop_id = "", shop_title = "", salesman = "";

    /**
     * Flat list of every year-level entry in the whole catalogue, each named by joining its five
     * ancestor names, e.g. "A"+"B"+"C"+"1.6L"+"2018" gives "ABC1.6L2018"; showPickerViewNew finds
     * the chosen car by building that same string.
     */
    private List<DistrictCarChildXModel> districtCarChildXModelLists = new ArrayList<>();//车型并的

    /**
     * Kept index-aligned with options8Items so a picked label maps back to its price.
     */
    private List<CardInfo> cardInfoList = new ArrayList<>();//套餐
    /**
     * Set from the store list result and sent as storeId.
     */
    private String storeId = "";
    /**
     * orderType and order_type_scy change together: "1" for the first package, "2" for any other;
     * the first goes into the order JSON, the second is passed to checkout.
     */
    private String orderType = "1";
    /**
     * Starts at "1", is replaced by the chosen package's price, and after a successful order by
     * the amount the server returns.
     */
    private String order_amt = "1";
    /**
     * Stays "1" until the year picker finds a matching catalogue entry.
     */
    private String carId = "1";
    /**
     * Joined brand, model, style, displacement and year string, sent as carName.
     */
    private String carName = "";
    private String order_type_scy = "1";

    /**
     * Set only when the year picker finds a match; the checkout button refuses to go on while it
     * is null.
     */
    private DistrictCarChildXModel districtCarChildXModel;


    /**
     * Inflates and binds the views, starts the catalogue request with an empty filter and builds
     * the package list. An empty brand filter fills only the brand/model/style lists, not the year
     * lists. The request is asynchronous, so the brand picker has no data until the response
     * arrives; rel_carType guards on that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_buy, container, false);
        unbinder = ButterKnife.bind(this, view);
        getCarTypeData("", "", "");//默认取车 品牌- 车型- 车款
        initCarInfo();
        return view;
    }


    /**
     * Clears the package list first so calling this again does not add duplicates, then adds two
     * fixed packages. Each picker label is description, two tabs, then price, e.g. "套餐一" + "\t\t"
     * + "3580".
     */
    public void initCarInfo() {
        options8Items.clear();
        cardInfoList.clear();
        CardInfo mCardInfo1 = new CardInfo("套餐一", "3580");
        CardInfo mCardInfo2 = new CardInfo("套餐二", "4580");
        cardInfoList.add(mCardInfo1);
        cardInfoList.add(mCardInfo2);
        for (int x = 0; x < cardInfoList.size(); x++) {
            CardInfo mCardInfo = cardInfoList.get(x);
            options8Items.add(mCardInfo.getDesc() + "\t\t" + mCardInfo.getPrice());
        }
    }


    /**
     * 获取品牌/车型/车款
     ***/
    public void getCarTypeData(String provice, String city, String area) {
        // Clears every catalogue list, then fetches the catalogue with the saved cookie and
        // rebuilds the lists inside the response callback. The three arguments are the brand,
        // model and style names that filter the year picker; with an empty brand no years are
        // collected. Because clearing happens before the asynchronous reply, the pickers see empty
        // lists until it arrives.
        districtCarChildXModelLists.clear();
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options6Items.clear();
        options7Items.clear();
        // Cookie map read from preference key "cookie2", with "{}" used when nothing has been
        // saved.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        // The loading dialog is hidden again in the success callback, on a parse exception and in
        // the error callback.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cartyoe", "https://api.shop.example//api/scycard/car_query.json", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                System.out.println("cartyoe:" + result);
                try {
                    UIHelper.hideDialogForLoading();
                    // A JSON exception anywhere ends the parse; the lists keep whatever was added
                    // before the failure.
                    JSONObject resultObj = new JSONObject(result);
                    JSONArray dataArray = resultObj.getJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        List<CarTypeEntity> datalist = new ArrayList<>();
                        List<ProvinceCarModel> provinceModelList = new ArrayList<>();
                        for (int x = 0; x < dataArray.length(); x++) {
                            JSONObject object = dataArray.getJSONObject(x);
                            CarTypeEntity entity = new CarTypeEntity();
                            ProvinceCarModel provinceCarModel = new ProvinceCarModel();
                            // Brand name held for the filter test and for the joined name built at
                            // the deepest level.
                            String pre_name = "";

                            // A brand's name goes into options1Items when it has "name", but
                            // options2Items and options3Items get an entry only when it has
                            // "childs"; the picker needs these lists to stay the same length, so
                            // each brand must carry both keys.
                            if (object.has("name")) {
                                entity.setName(object.getString("name"));
                                pre_name = object.getString("name");
                                options1Items.add(object.getString("name"));

                                provinceCarModel.setName(object.getString("name"));

                            }

                            if (object.has("childs")) {
                                JSONArray childsArray = object.getJSONArray("childs");
                                // tem_name, and below it x_name and cx_name, carry the model,
                                // style and displacement names down into the deeper loops for the
                                // filter and the joined name.
                                String tem_name = "";
                                List<CarTypeEntity.ChildsBeanXXX> childsBeanList = new ArrayList<>();
                                List<CityCarModel> cityCarModelList = new ArrayList<>();
                                // options1 gathers one list of style names per model and becomes
                                // this brand's options3Items entry; optionsm gathers the model
                                // names for options2Items.
                                ArrayList<ArrayList<String>> options1 = new ArrayList<>();
                                ArrayList<String> optionsm = new ArrayList<>();
                                for (int y = 0; y < childsArray.length(); y++) {
                                    JSONObject childObject = childsArray.getJSONObject(y);
                                    CarTypeEntity.ChildsBeanXXX childsBeanXXX = new CarTypeEntity.ChildsBeanXXX();
                                    CityCarModel cityCarModel = new CityCarModel();
                                    if (childObject.has("name")) {
                                        tem_name = childObject.getString("name");
                                        childsBeanXXX.setName(childObject.getString("name"));

                                        cityCarModel.setName(childObject.getString("name"));
                                        optionsm.add(childObject.getString("name"));

                                    }

                                    // Same alignment rule one level down: optionsm gets the model
                                    // name when "name" exists, while options1 gets its style list
                                    // only when "childs" exists.
                                    if (childObject.has("childs")) {
                                        JSONArray childXArray = childObject.getJSONArray("childs");
                                        String x_name = "";
                                        List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX> childsBeanXXList = new ArrayList<>();
                                        List<DistrictCarModel> districtCarModelList = new ArrayList<>();
                                        // Style names for this model, added to options1 after the
                                        // loop.
                                        ArrayList<String> options1Items_01 = new ArrayList<>();
                                        for (int x_i = 0; x_i < childXArray.length(); x_i++) {
                                            JSONObject xx_object = childXArray.getJSONObject(x_i);
                                            CarTypeEntity.ChildsBeanXXX.ChildsBeanXX childsBeanXX = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX();
                                            DistrictCarModel districtCarModel = new DistrictCarModel();
                                            if (xx_object.has("name")) {
                                                x_name = xx_object.getString("name");
                                                childsBeanXX.setName(xx_object.getString("name"));
                                                districtCarModel.setName(xx_object.getString("name"));
                                                options1Items_01.add(xx_object.getString("name"));

                                            }

                                            if (xx_object.has("childs")) {
                                                JSONArray childXX = xx_object.getJSONArray("childs");

                                                List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX> childsBeanXList = new ArrayList<>();

                                                List<DistrictCarChildModel> districtCarChildModelList = new ArrayList<>();
                                                for (int c_i = 0; c_i < childXX.length(); c_i++) {
                                                    // New lists for each displacement node;
                                                    // options2Items_01 collects the year names that pass
                                                    // the filter.
                                                    ArrayList<String> options2Items_01 = new ArrayList<>();
                                                    ArrayList<String> options3Items_01 = new ArrayList<>();

                                                    JSONObject c_c_Object = childXX.getJSONObject(c_i);
                                                    String cx_name = "";
                                                    CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX childsBeanX = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX();

                                                    DistrictCarChildModel districtCarChildModel = new DistrictCarChildModel();
                                                    if (c_c_Object.has("name")) {
                                                        cx_name = c_c_Object.getString("name");

                                                        childsBeanX.setName(c_c_Object.getString("name"));

                                                        districtCarChildModel.setName(c_c_Object.getString("name"));
                                                        options3Items_01.add(c_c_Object.getString("name"));

                                                    }


                                                    // Fifth level: each entry is a concrete car with id,
                                                    // name, picture, two maintenance prices, fqMoney and
                                                    // description, copied into three parallel objects.
                                                    if (c_c_Object.has("childs")) {
                                                        JSONArray c_c_c = c_c_Object.getJSONArray("childs");
                                                        List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean> childs_c_xxList = new ArrayList<>();
                                                        List<DistrictCarChildXModel> districtCarChildXModelList = new ArrayList<>();
                                                        for (int cc_i = 0; cc_i < c_c_c.length(); cc_i++) {
                                                            JSONObject cc_i_Object = c_c_c.getJSONObject(cc_i);
                                                            CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean c_c_c_i__Bean = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean();
                                                            DistrictCarChildXModel districtCarChildXModel = new DistrictCarChildXModel();
                                                            // The _Result copy differs only in its name, which
                                                            // holds the full joined path instead of the year
                                                            // alone, so it can be matched against the string
                                                            // built in showPickerViewNew.
                                                            DistrictCarChildXModel districtCarChildXModel_Result = new DistrictCarChildXModel();

                                                            if (cc_i_Object.has("id")) {
                                                                c_c_c_i__Bean.setId(cc_i_Object.getInt("id"));
                                                                districtCarChildXModel.setId(cc_i_Object.getInt("id"));
                                                                districtCarChildXModel_Result.setId(cc_i_Object.getInt("id"));
                                                            }

                                                            if (cc_i_Object.has("name")) {
                                                                c_c_c_i__Bean.setName(cc_i_Object.getString("name"));
                                                                districtCarChildXModel.setName(cc_i_Object.getString("name"));
                                                                // A year goes into the year picker only when brand,
                                                                // model and style all equal the filter arguments;
                                                                // e.g. filter ("A","B","C") picks up years under
                                                                // A/B/C and none under A/B/D.
                                                                if (!TextUtils.isEmpty(provice)) {
                                                                    if (pre_name.equals(provice) && tem_name.equals(city) && x_name.equals(area)) {
                                                                        options2Items_01.add(cc_i_Object.getString("name"));
                                                                    }
                                                                }
                                                                // Joined with no separators: brand, model, style,
                                                                // displacement, year.
                                                                districtCarChildXModel_Result.setName(pre_name + tem_name + x_name + cx_name + cc_i_Object.getString("name"));
                                                            }

                                                            if (cc_i_Object.has("pic")) {
                                                                c_c_c_i__Bean.setPic(cc_i_Object.getString("pic"));
                                                                districtCarChildXModel.setPic(cc_i_Object.getString("pic"));
                                                                districtCarChildXModel_Result.setPic(cc_i_Object.getString("pic"));

                                                            }
                                                            if (cc_i_Object.has("maintainPrice5")) {
                                                                c_c_c_i__Bean.setMaintainPrice5(cc_i_Object.getDouble("maintainPrice5"));
                                                                districtCarChildXModel.setMaintainPrice5(cc_i_Object.getDouble("maintainPrice5"));
                                                                districtCarChildXModel_Result.setMaintainPrice5(cc_i_Object.getDouble("maintainPrice5"));
                                                            }
                                                            if (cc_i_Object.has("maintainPrice3")) {
                                                                c_c_c_i__Bean.setMaintainPrice3(cc_i_Object.getDouble("maintainPrice3"));
                                                                districtCarChildXModel.setMaintainPrice3(cc_i_Object.getDouble("maintainPrice3"));
                                                                districtCarChildXModel_Result.setMaintainPrice3(cc_i_Object.getDouble("maintainPrice3"));
                                                            }
                                                            if (cc_i_Object.has("fqMoney")) {
                                                                c_c_c_i__Bean.setFqMoney(cc_i_Object.getDouble("fqMoney"));
                                                                districtCarChildXModel.setFqMoney(cc_i_Object.getDouble("fqMoney"));
                                                                districtCarChildXModel_Result.setFqMoney(cc_i_Object.getDouble("fqMoney"));
                                                            }
                                                            if (cc_i_Object.has("desc")) {
                                                                c_c_c_i__Bean.setDesc(cc_i_Object.getString("desc"));
                                                                districtCarChildXModel.setDesc(cc_i_Object.getString("desc"));
                                                                districtCarChildXModel_Result.setDesc(cc_i_Object.getString("desc"));
                                                            }
                                                            childs_c_xxList.add(c_c_c_i__Bean);
                                                            districtCarChildXModelList.add(districtCarChildXModel);
                                                            // Added for every year entry whatever the filter, so
                                                            // the lookup covers the whole catalogue.
                                                            districtCarChildXModelLists.add(districtCarChildXModel_Result);
                                                        }
                                                        childsBeanX.setChilds(childs_c_xxList);
                                                        childsBeanXList.add(childsBeanX);

                                                        districtCarChildModel.setDistrictCarChildXModelList(districtCarChildXModelList);
                                                        districtCarChildModelList.add(districtCarChildModel);
                                                        // A displacement enters the year picker only when at
                                                        // least one of its years matched, keeping
                                                        // options6Items and options7Items the same length
                                                        // with no empty second column.
                                                        if (options2Items_01.size() > 0) {
                                                            options6Items.add(cx_name);
                                                            options7Items.add(options2Items_01);
                                                        }

                                                    }
                                                }

                                                childsBeanXX.setChilds(childsBeanXList);

                                                districtCarModel.setDistrictCarChildModelList(districtCarChildModelList);

                                            }
                                            childsBeanXXList.add(childsBeanXX);
                                            districtCarModelList.add(districtCarModel);
                                        }

                                        childsBeanXXX.setChilds(childsBeanXXList);
                                        cityCarModel.setDistrictCarModelList(districtCarModelList);

                                        // This model's style list becomes one entry of the brand's
                                        // options1.
                                        options1.add(options1Items_01);

                                    }
                                    childsBeanList.add(childsBeanXXX);
                                    cityCarModelList.add(cityCarModel);

                                }
                                entity.setChilds(childsBeanList);

                                provinceCarModel.setCityList(cityCarModelList);

                                // options2Items and options3Items are appended once per brand that
                                // has "childs", matching options1Items by index.
                                options2Items.add(optionsm);

                                options3Items.add(options1);

                            }

                            datalist.add(entity);
                            provinceModelList.add(provinceCarModel);
                        }
                    }


                } catch (Exception e) {
                    // Hides the dialog on a parse failure; the stack trace is only printed.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network failure only hides the dialog; the lists stay cleared.
                UIHelper.hideDialogForLoading();

            }
        });
    }


    /**
     * One click handler for the five selection rows and the checkout button.
     */
    @OnClick({R.id.rel_carType, R.id.rel_year, R.id.rel_taocan, R.id.rel_guwen, R.id.rel_mendian, R.id.btn_jiesuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_carType:

                // The brand picker opens only after the catalogue has arrived; an empty list means
                // the request is still pending or failed.
                if (options1Items.size() > 0) {
                    showPickerView();
                }
                break;
            case R.id.rel_year:
                // The year picker needs a chosen style; "请选择" is the placeholder text compared
                // against. Even with a style, it opens only if the filtered year list has entries.
                String str = tvCartype.getText().toString();//监控选择的车型
                if (!TextUtils.isEmpty(str) && !"请选择".equals(str)) {
                    if (options6Items.size() > 0)
                        showPickerViewNew();
                } else
                    Toast.makeText(getContext(),"请先选择车的款式",Toast.LENGTH_LONG).show();
                break;
            case R.id.rel_taocan:

                showPickerTaoCanView();
                break;
            case R.id.rel_guwen:

                // The advisor is chosen in a dialog; the confirmed text is shown and stored in
                // salesman for the order.
                MyDiaLog.getInstens().showSaleDiaLog(getContext(), new LiveInterface() {
                    @Override
                    public void confirm(String str) {
                        tvGuwen.setText(str);
                        salesman = str;
                    }
                });
                break;
            case R.id.rel_mendian:
                // Store selection requires login; otherwise the login screen opens instead.
                if (!Tools.userIsLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(shop_id)) {
                        Toast.makeText(getContext(), "店铺已绑定", Toast.LENGTH_LONG).show();

                    } else {
                        // Opens the store list with type "2" and request code 1, the code that
                        // onActivityResult checks for.
                        Intent intent = new Intent(getContext(), ProtectListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);

                    }
                }
                break;
            case R.id.btn_jiesuan:
                // Checkout needs, in order: a car matched by the year picker, non-empty style and
                // year text, then a package that is not the placeholder.
                if(districtCarChildXModel == null){
                    Toast.makeText(getContext(),"请先选择车的款式",Toast.LENGTH_LONG).show();
                    return;
                }


                if (!TextUtils.isEmpty(tvCartype.getText().toString()) && !TextUtils.isEmpty(tvYear.getText().toString())) {
                    if (!TextUtils.isEmpty(tvTaocan.getText().toString()) && !"请选择".equals(tvTaocan.getText().toString()))
                        createOrderInfo();
                    else
                        Toast.makeText(getContext(), "请先选择套餐", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "请先选择车的排量和年份", Toast.LENGTH_LONG).show();
                }


                break;
        }
    }


    /***
     * 创建订单
     **/
    public void createOrderInfo() {

        // Validates order_amt, shows a blocking loading dialog, serializes the order fields to
        // JSON and posts them under action "scy"; on success it opens checkout with the server's
        // order id and amount. The checks run in order: format via Tools.isReadMoney, then zero,
        // then empty.
        boolean isRealNumber = Tools.isReadMoney(order_amt);
        if (!isRealNumber) {
            MyToast.replaceToast(getContext(), "金额格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero is rejected by comparing against the literal strings "0", "0.0" and "0.00".
        if (order_amt.equals("0") || order_amt.equals("0.0") || order_amt.equals("0.00")) {
            MyToast.replaceToast(getContext(), "金额不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Tools.isEmpty(order_amt)) {
            MyToast.replaceToast(getContext(), "请填写金额", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The dialog is not cancelable; its key listener makes a back press while it shows
            // dismiss it and finish the host activity, and returning false leaves the key event
            // unconsumed.
            UIHelper.showDialogForLoading_1(getActivity(), "正在加载...", false, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                    return false;
                }
            });

            Map<String, String> request_params = new HashMap<String, String>();
            ObjectMapper objectMapper = new ObjectMapper();
            // The datamap keys are the server's field names; Jackson serializes the map into one
            // JSON string sent under "json" next to "action".
            Map<String, String> datamap = new HashMap<String, String>();
            datamap.put("orderType", orderType);
            datamap.put("orderAmt", order_amt);
            datamap.put("carId", carId);
            // Concatenating with "" always yields a String; a null carName or salesman would be
            // sent as "null".
            datamap.put("carName", "" + carName);
            datamap.put("storeId", storeId);
            datamap.put("salesman", "" + salesman);

            String dataString = objectMapper.writeValueAsString(datamap);
            request_params.put("action", "scy");
            request_params.put("json", dataString);
            Log.d("info", orderType + "," + carId + "," + storeId + "," + salesman);
            Log.d("json", "" + dataString.toString());
            // Same cookie map as the catalogue request.
            final Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));

            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "pay", "https://api.shop.example//api/add_order.json", request_params, map, new VolleyRequest() {
                @Override
                protected void onMyResponse(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        System.out.println("cardobject:" + result);
                        String order_id = "";
                        if (object.has("success")) {
                            // org.json's getString turns a boolean true into "true", so both a
                            // boolean and a string success value pass this test.
                            if (object.getString("success").equals("true")) {
                                if (object.has("order_id")) {
                                    order_id = object.getString("order_id");
                                }
                                if (object.has("order_amt")) {
                                    // The server's amount replaces the local order_amt and is what
                                    // checkout receives as payAmt.
                                    order_amt = object.getString("order_amt");
                                }

                                // Checkout receives payAmt, orderId (empty if the server sent
                                // none), order_type_scy and the fixed value "cyd".
                                Intent intent = new Intent(getContext(), Checkout_Activity.class);
                                intent.putExtra("payAmt", order_amt);
                                intent.putExtra("orderId", order_id);
                                intent.putExtra("order_type_scy", order_type_scy);
                                intent.putExtra("order_type_topay", "cyd");
                                startActivity(intent);
                            } else {
                                if (object.has("msg")) {
                                    MyToast.replaceToast(getContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The dialog is hidden here only when the response had a "success"
                            // key.
                            UIHelper.hideDialogForLoading();
                        }
                    } catch (Exception e) {
                        // A parse failure hides the dialog without a message.
                        UIHelper.hideDialogForLoading();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    UIHelper.hideDialogForLoading();

                }
            });

        } catch (Exception e1) {
            // A failure while building the request, such as during JSON serialization, hides the
            // dialog.
            UIHelper.hideDialogForLoading();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store list's result (request 1) with result code 10 is taken: storeId comes
        // from the "shop_id" extra and the title is shown. Here data is read without a null check.
        if (requestCode == 1 && resultCode == 10) {
            storeId = data.getStringExtra("shop_id");
            tvMendian.setText(data.getStringExtra("shop_title"));
        }
    }


    /**
     * Three-column picker over options1Items, options2Items and options3Items. A selection shows
     * "brand-model-style", stores carTypeStr and clears the year text.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mCurrentProviceName = options1Items.get(options1);
                mCurrentCityName = options2Items.get(options1).get(option2);
                mCurrentDistrictName = options3Items.get(options1).get(option2).get(options3);

                tvCartype.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                carTypeStr = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;

                // Fetches again, filtered by the new choice, to fill the year lists; this also
                // replaces the brand lists with a fresh copy.
                getCarTypeData(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                tvYear.setText("");
                Log.d("mCurrentDistrictName", mCurrentDistrictName);


            }
        }).setTitleText("品牌/车型/车款选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    /**
     * Two-column displacement/year picker. A selection shows "displacement/year", builds carName
     * as carTypeStr + displacement + year, and searches districtCarChildXModelLists for an equal
     * name; the first match wins.
     */
    private void showPickerViewNew() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String xx = options6Items.get(options1);
                String yy = options7Items.get(options1).get(option2);

                tvYear.setText(xx + "/" + yy);

                String newCarName = carTypeStr + xx + yy;
                carName = newCarName;
                DistrictCarChildXModel districtCarChildXModel = null;
                for (int x = 0; x < districtCarChildXModelLists.size(); x++) {
                    if (!TextUtils.isEmpty(newCarName) && newCarName.equals(districtCarChildXModelLists.get(x).getName())) {
                        districtCarChildXModel = districtCarChildXModelLists.get(x);
                        break;
                    }
                }

                // With no match, the previous carId and districtCarChildXModel stay as they were.
                if (districtCarChildXModel != null) {
                    CardBuyFragment.this.districtCarChildXModel = districtCarChildXModel;
                    carId = districtCarChildXModel.getId() + "";
                    Log.d("car_id", carId + "");
                }

            }
        })
                .setTitleText("排量/年份")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options6Items, options7Items);
        pvOptions.show();
    }



    /**
     * Single-column package picker whose index maps straight into cardInfoList.
     */
    private void showPickerTaoCanView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String text = options8Items.get(options1);
                if (!TextUtils.isEmpty(text)) {

                    CardInfo cardInfo = cardInfoList.get(options1);
                    tvTaocan.setText(text);

                    // e.g. picking the second entry, "套餐二\t\t4580", sets orderType and
                    // order_type_scy to "2" and order_amt to "4580".
                    if (options1 == 0) {
                        orderType = "1";
                        order_type_scy = "1";
                    } else {
                        orderType = "2";
                        order_type_scy = "2";
                    }

                    order_amt = cardInfoList.get(options1).getPrice();
                }

            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options8Items);
        pvOptions.show();
    }


    /**
     * Releases the ButterKnife bindings together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
