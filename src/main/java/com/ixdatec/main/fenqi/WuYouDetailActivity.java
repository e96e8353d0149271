/*
 * Runs an installment car-purchase screen. On creation it reads order and shop details from the
 * launching Intent, loads an info page into the WebView and fetches a five-level car catalog using
 * the saved cookie. The catalog feeds two pickers used in sequence. The first picks the top three
 * levels and then refetches the catalog so the second can list the fourth- and fifth-level names
 * under that path. The second picker finds the chosen leaf's id and installment amount. Submitting
 * needs a login and the agreement checkbox, then posts the order and opens checkout with the
 * returned order id, amount and any installment plans.
 */
package com.ixdatec.main.fenqi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.LiveInterface;
import com.ixdatec.entity.CarTypeEntity;
import com.ixdatec.main.bean.HuaBeiBean;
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
import com.ixdatec.zixun.Web_Common_Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分期买车页面
 */
public class WuYouDetailActivity extends AppCompatActivity {

    @BindView(R.id.iv_backimg)
    ImageView ivBackimg;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.lin_sale)
    LinearLayout linSale;
    @BindView(R.id.lin_service)
    LinearLayout linService;
    @BindView(R.id.lin_car_type)
    LinearLayout linCarType;
    @BindView(R.id.lin_car_year)
    LinearLayout linCarYear;
    @BindView(R.id.iv_sale)
    ImageView ivSale;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.rel_year)
    RelativeLayout relYear;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ck_agree)
    CheckBox ckAgree;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.tv_year)
    TextView tvYear;
    /**
     * Set only by the sale dialog callback in onClick and sent as-is, so the order carries an
     * empty string when no salesman was chosen.
     */
    private String salesman = "";
    /**
     * Starts from the Intent extra and is cleared whenever a new car type is picked. It is set
     * from the chosen leaf's fqMoney and overwritten by the server's amount after a successful
     * order; createOrderInfo rejects it when empty, not a money format, or a zero spelling.
     */
    private String order_amt = "";
    private String service_type = "";
    /**
     * Starts as a copy of shop_id and is replaced by the shop returned from ProtectListActivity;
     * it is only put into the order body when non-empty.
     */
    private String store_id = "";//门店id
    private String order_id = "";//订单id
    /**
     * Only set from the Intent; when non-empty the service row refuses to open the shop list, so a
     * preset shop cannot be changed.
     */
    private String shop_id = "";
    private String shop_title = "";


    //选择框
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * Index-linked cascade for the first picker: options2Items[i] holds the second-level names
     * under options1Items[i], and options3Items[i][j] holds the third-level names under that pair.
     * All three are cleared and rebuilt together on every catalog fetch.
     */
    private List<List<String>> options2Items = new ArrayList<List<String>>();
    /**
     * options6Items lists fourth-level names that have at least one leaf under the currently
     * selected first three names; options7Items at the same index holds those leaf names. Both
     * stay empty after a fetch made with an empty first name.
     */
    private ArrayList<String> options6Items = new ArrayList<String>();
    private List<List<String>> options7Items = new ArrayList<List<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    protected Map<String, List<DistrictCarChildModel>> mZipcodeDatasMap = new ArrayMap<>();

    /**
     * Flat list of every leaf in the catalog, each named by its five level names joined with no
     * separator (levels "A", "B", "C", "D", "E" give "ABCDE"), so the second picker can find a
     * leaf by string alone.
     */
    private List<DistrictCarChildXModel> districtCarChildXModelLists = new ArrayList<>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    /**
     * Receives the model tree built by each fetch whose data array is non-empty; an empty or
     * failed fetch leaves the previous tree in place.
     */
    ArrayList<ProvinceCarModel> provinceList = null;
    @BindView(R.id.rel_carType)
    RelativeLayout relCarType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    /**
     * Leaf id as text; cleared when the first picker changes and required to be non-empty before
     * an order is posted.
     */
    private String car_id = "";
    private String car_name = "";


    /**
     * First three selected names joined without separators; the second picker appends the fourth
     * and fifth names to form the lookup key.
     */
    private String carTypeStr = "";

    /**
     * 1 by default and 2 for one specific top-level name; appended to baseUrl for the agreement
     * page, while pageType (3 or 4) is appended for the embedded page.
     */
    private int type = 1;
    private String baseUrl = "https://wap.carservice.example/wap/buy_car/index.htm?type=";

    private int pageType = 3;
    /**
     * Installment plans from the order response; cleared on every response that has a success
     * field and filled from its hbfq array.
     */
    private List<HuaBeiBean> huaBeiBeanList = new ArrayList<>();

    @BindView(R.id.lin_buy)
    LinearLayout linBuy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_you_detail);
        // Binding must happen before any annotated view is touched below.
        ButterKnife.bind(this);
        webView.setFocusable(false);
        if (getIntent() != null) {
            // Missing extras come back as null; TextUtils.isEmpty treats null as empty, so the
            // title is only shown when present.
            order_amt = getIntent().getStringExtra("order_amt");
            service_type = getIntent().getStringExtra("service_type");
            shop_id = getIntent().getStringExtra("shop_id");
            // Copying shop_id lets a preset shop go into the order without visiting the shop list.
            store_id = shop_id;
            shop_title = getIntent().getStringExtra("shop_title");
            if (!TextUtils.isEmpty(shop_title)) {
                tvService.setText(shop_title + "");
            }
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // No cache, so the info page is fetched from the network on every load, including each
        // reload from the first picker.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // The first page uses pageType 3, matching the default type 1.
        String url = baseUrl + pageType;
        webView.loadUrl(url);
        // Called with empty names, so only the first picker's lists are filled here; the second
        // picker's lists stay empty until a car type is chosen.
        getCarTypeData("", "", "");
    }

    /**
     * Clears every picker list and the flat leaf list, then GETs the catalog with the cookie map
     * and parses the nested data/childs levels in one pass. The three arguments are the chosen
     * top-three names; only when carName1 is non-empty are the matching fourth- and fifth-level
     * names collected. The lists are cleared before the request, so pickers see empty lists until
     * the response is parsed.
     */
    public void getCarTypeData(final String carName1, final String carName2, final String carName3) {
        districtCarChildXModelLists.clear();
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options6Items.clear();
        options7Items.clear();
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = MyApplication.preferences;
        // The cookie is stored as a serialized map string and falls back to "{}" when none is
        // saved.
        String str2 = preferences.getString("cookie2", "{}");
        map = SerialUtils.toMap(str2);

        // The loading dialog is hidden in both the response and error callbacks, and again in the
        // parse-error catch.
        UIHelper.showDialogForLoading(WuYouDetailActivity.this, "", true);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cartyoe", "https://api.carservice.example//api/easyperiodization/car_query.json", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                System.out.println("cartyoe:" + result);
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws when "data" is missing; the catch below then leaves the
                    // lists cleared.
                    JSONArray array = jsonObject.getJSONArray("data");
                    // An empty array leaves all lists cleared and the provinceList field
                    // unchanged.
                    if (array != null && array.length() > 0) {
                        List<CarTypeEntity> productBeanList = new ArrayList<>();
                        // This local list is assigned to the field only after the whole array is
                        // parsed.
                        ArrayList<ProvinceCarModel> provinceList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            CarTypeEntity carTypeListBean = new CarTypeEntity();
                            ProvinceCarModel provinceModel = new ProvinceCarModel();
                            // Holds the current first-level name for the match and the leaf key
                            // further down.
                            String carType = "";
                            if (json.has("name")) {
                                carTypeListBean.setName(json.getString("name"));
                                carType = json.getString("name");
                                provinceModel.setName(json.getString("name"));
                                options1Items.add(json.getString("name"));
                            }
                            if (json.has("childs")) {
                                JSONArray childXArray = json.getJSONArray("childs");
                                List<CarTypeEntity.ChildsBeanXXX> childsListLevelX = new ArrayList<>();
                                List<CityCarModel> cityList = new ArrayList<>();
                                // optionCity collects second-level names; options collects, per
                                // second-level entry that has childs, its list of third-level
                                // names.
                                ArrayList<String> optionCity = new ArrayList<String>();
                                ArrayList<ArrayList<String>> options = new ArrayList<ArrayList<String>>();
                                // carBrand and carName carry the second- and third-level names
                                // into the leaf match and key.
                                String carBrand = "";
                                for (int k = 0; k < childXArray.length(); k++) {
                                    JSONObject childXJson = childXArray.getJSONObject(k);
                                    CarTypeEntity.ChildsBeanXXX childsBeanXX = new CarTypeEntity.ChildsBeanXXX();
                                    CityCarModel cityCarModel = new CityCarModel();
                                    if (childXJson.has("name")) {
                                        carBrand = childXJson.getString("name");
                                        childsBeanXX.setName(childXJson.getString("name"));
                                        cityCarModel.setName(childXJson.getString("name"));
                                        optionCity.add(childXJson.getString("name"));
                                    }
                                    if (childXJson.has("childs")) {
                                        JSONArray arrayXX = childXJson.getJSONArray("childs");
                                        List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX> childXXList = new ArrayList<>();
                                        List<DistrictCarModel> districtList = new ArrayList<>();
                                        ArrayList<String> option8s = new ArrayList<String>();
                                        String carName = "";
                                        for (int j = 0; j < arrayXX.length(); j++) {
                                            JSONObject xxJson = arrayXX.getJSONObject(j);
                                            CarTypeEntity.ChildsBeanXXX.ChildsBeanXX childsBeanXXXX = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX();
                                            DistrictCarModel districtCarModel = new DistrictCarModel();

                                            if (xxJson.has("name")) {
                                                carName = xxJson.getString("name");
                                                childsBeanXXXX.setName(xxJson.getString("name"));
                                                districtCarModel.setName(xxJson.getString("name"));
                                                option8s.add(xxJson.getString("name"));
                                            }

                                            if (xxJson.has("childs")) {
                                                JSONArray arrayX = xxJson.getJSONArray("childs");
                                                List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX> childsListX = new ArrayList<>();
                                                List<DistrictCarChildModel> districtCarChildList = new ArrayList<>();
                                                for (int l = 0; l < arrayX.length(); l++) {
                                                    // Created fresh for each fourth-level entry, so
                                                    // options9CarModel holds only the leaves under that
                                                    // one entry.
                                                    ArrayList<String> options9CarModel = new ArrayList<String>();
                                                    ArrayList<String> options10CarModel = new ArrayList<String>();
                                                    JSONObject xJson = arrayX.getJSONObject(l);
                                                    CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX childsBeanX = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX();
                                                    DistrictCarChildModel districtCarChildModel = new DistrictCarChildModel();
                                                    // Fourth-level name, used as a second-picker option
                                                    // and in the leaf key.
                                                    String carKey = "";
                                                    if (xJson.has("name")) {
                                                        carKey = xJson.getString("name");
                                                        childsBeanX.setName(xJson.getString("name"));
                                                        districtCarChildModel.setName(xJson.getString("name"));
                                                        options10CarModel.add(xJson.getString("name"));
                                                    }
                                                    if (xJson.has("childs")) {
                                                        JSONArray array7 = xJson.getJSONArray("childs");
                                                        List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean> childsBeanList = new ArrayList<>();
                                                        List<DistrictCarChildXModel> districtCarChildModelList = new ArrayList<>();
                                                        for (int m = 0; m < array7.length(); m++) {
                                                            JSONObject json7 = array7.getJSONObject(m);
                                                            CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean childsBean = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean();
                                                            DistrictCarChildXModel districtCarChildXModel = new DistrictCarChildXModel();
                                                            // Two models per leaf: the first goes into the
                                                            // nested tree, the second into the flat lookup list
                                                            // with its full-path name.
                                                            DistrictCarChildXModel districtCarChildXModel1 = new DistrictCarChildXModel();
                                                            if (json7.has("id")) {
                                                                childsBean.setId(json7.getInt("id"));
                                                                districtCarChildXModel.setId(json7.getInt("id"));
                                                                districtCarChildXModel1.setId(json7.getInt("id"));
                                                            }
                                                            if (json7.has("name")) {
                                                                childsBean.setName(json7.getString("name"));
                                                                districtCarChildXModel.setName(json7.getString("name"));
                                                                if (!TextUtils.isEmpty(carName1) && carType.equals(carName1) && carBrand.equals(carName2) && carName.equals(carName3)) {
                                                                    options9CarModel.add(json7.getString("name"));
                                                                }
                                                                // Names are joined with no separator;
                                                                // showPickerViewNew rebuilds the same string to find
                                                                // this leaf.
                                                                districtCarChildXModel1.setName(carType + carBrand + carName + carKey + json7.getString("name"));
                                                            }
                                                            if (json7.has("pic")) {
                                                                childsBean.setPic(json7.getString("pic"));
                                                                districtCarChildXModel.setPic(json7.getString("pic"));
                                                                districtCarChildXModel1.setPic(json7.getString("pic"));
                                                            }
                                                            if (json7.has("maintainPrice5")) {
                                                                childsBean.setMaintainPrice5(json7.getDouble("maintainPrice5"));
                                                                districtCarChildXModel.setMaintainPrice5(json7.getDouble("maintainPrice5"));
                                                                districtCarChildXModel1.setMaintainPrice5(json7.getDouble("maintainPrice5"));
                                                            }
                                                            if (json7.has("maintainPrice3")) {
                                                                childsBean.setMaintainPrice3(json7.getDouble("maintainPrice3"));
                                                                districtCarChildXModel.setMaintainPrice3(json7.getDouble("maintainPrice3"));
                                                                districtCarChildXModel1.setMaintainPrice3(json7.getDouble("maintainPrice3"));
                                                            }
                                                            if (json7.has("fqMoney")) {
                                                                childsBean.setFqMoney(json7.getDouble("fqMoney"));
                                                                districtCarChildXModel.setFqMoney(json7.getDouble("fqMoney"));
                                                                districtCarChildXModel1.setFqMoney(json7.getDouble("fqMoney"));
                                                            }
                                                            if (json7.has("desc")) {
                                                                childsBean.setDesc(json7.getString("desc"));
                                                                districtCarChildXModel.setDesc(json7.getString("desc"));
                                                                districtCarChildXModel1.setDesc(json7.getString("desc"));
                                                            }
                                                            childsBeanList.add(childsBean);
                                                            districtCarChildModelList.add(districtCarChildXModel);
                                                            // Every leaf goes into the flat list, whatever the
                                                            // selection, so the lookup can match any path.
                                                            districtCarChildXModelLists.add(districtCarChildXModel1);
                                                        }
                                                        childsBeanX.setChilds(childsBeanList);
                                                        childsListX.add(childsBeanX);
                                                        //车款
                                                        districtCarChildModel.setDistrictCarChildXModelList(districtCarChildModelList);
                                                        districtCarChildList.add(districtCarChildModel);
                                                        // A fourth-level name is offered only if it has
                                                        // matching leaves, which keeps options6Items and
                                                        // options7Items aligned by index.
                                                        if (options9CarModel.size() > 0) {
                                                            options6Items.add(carKey);
                                                            options7Items.add(options9CarModel);
                                                        }

                                                    }

                                                }
                                                childsBeanXXXX.setChilds(childsListX);
                                                districtCarModel.setDistrictCarChildModelList(districtCarChildList);
                                            }
                                            childXXList.add(childsBeanXXXX);
                                            districtList.add(districtCarModel);
                                        }
                                        childsBeanXX.setChilds(childXXList);
                                        cityCarModel.setDistrictCarModelList(districtList);
                                        // Added only for second-level entries that have childs.
                                        options.add(option8s);
                                    }
                                    childsListLevelX.add(childsBeanXX);
                                    cityList.add(cityCarModel);
                                }

                                carTypeListBean.setChilds(childsListLevelX);
                                provinceModel.setCityList(cityList);

                                // These are added only when the first-level entry has childs.
                                options2Items.add(optionCity);
                                options3Items.add(options);
                            }

                            productBeanList.add(carTypeListBean);
                            provinceList.add(provinceModel);
                        }
                        // Replaces the field only after the full parse succeeds.
                        WuYouDetailActivity.this.provinceList = provinceList;

                    }
                } catch (Exception e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }


    @OnClick({R.id.tv_commit, R.id.lin_service, R.id.iv_backimg, R.id.lin_sale, R.id.tv_agreement, R.id.rel_carType, R.id.rel_year})
    public void onClick(View view) {
        // One handler for all bound clicks, routed by view id.
        switch (view.getId()) {
            case R.id.tv_agreement:
                Intent intent1 = new Intent(this, Web_Common_Activity.class);
                intent1.putExtra("title", "服务说明");
                // The agreement page is chosen by type (1 or 2), not pageType.
                intent1.putExtra("url", baseUrl + type);
                startActivity(intent1);
                break;
            case R.id.tv_commit:

                // Login is checked first; only a logged-in user reaches the agreement checkbox
                // check and then createOrderInfo.
                if (!Tools.userIsLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {

                    if(ckAgree.isChecked()){
                        createOrderInfo();
                    }else{
                        Toast.makeText(this,"必须同意服务协议",Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.lin_service:
                // A shop from the Intent blocks reselection. Otherwise the shop list opens with
                // type "3" under request code 1, which onActivityResult matches.
                if(!TextUtils.isEmpty(shop_id)){
                    Toast.makeText(this,"店铺已绑定",Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent(WuYouDetailActivity.this, ProtectListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_backimg:
                finish();
                break;
            case R.id.lin_sale:
                MyDiaLog.getInstens().showSaleDiaLog(this, new LiveInterface() {
                    @Override
                    public void confirm(String msg) {
                        // The chosen salesman is shown in the darker text color and kept for the
                        // order body.
                        tvSale.setText(msg);
                        tvSale.setTextColor(Color.parseColor("#333333"));
                        salesman = msg;
                    }
                });
                break;
            case R.id.rel_carType:
                showPickerView();
                break;

            case R.id.rel_year:
                // The second picker is blocked while the car-type label still shows the
                // placeholder text, because its lists depend on a chosen car type.
                if("请选择".equals(tvCartype.getText().toString())){
                    Toast.makeText(this,"请先选择车的款式",Toast.LENGTH_LONG).show();
                }else{
                    showPickerViewNew();
                }
                break;
        }

    }

    //车型选择
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // The three indices address the linked lists built by getCarTypeData, in the same
                // nesting order.
                mCurrentProviceName = options1Items.get(options1);
                // One specific top-level name switches to agreement type 2 and page 4; every other
                // name uses 1 and 3. The page is reloaded on each selection.
                if ("欧拉".equals(mCurrentProviceName)) {
                    type = 2;
                    pageType = 4;
                    String url = baseUrl + pageType;
                    webView.loadUrl(url);
                } else {
                    type = 1;
                    pageType = 3;
                    String url = baseUrl + pageType;
                    webView.loadUrl(url);
                }
                Log.d("type", "" + type);
                mCurrentCityName = options2Items.get(options1).get(option2);
                mCurrentDistrictName = options3Items.get(options1).get(option2).get(options3);
                // The previous leaf no longer belongs to the new path, so its id, amount and year
                // label are reset; submit then fails with "vehicle not selected" until a year is
                // picked.
                car_id = "";
                order_amt = "";
                tvYear.setText("请选择");
                tvYear.setTextColor(Color.parseColor("#b0b0b0"));
                tvCartype.setTextColor(Color.parseColor("#333333"));
                tvCartype.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);

                // Prefix of the leaf lookup key, joined with no separators to match the flat list
                // names.
                carTypeStr = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;

                // Refetches the catalog with the chosen names so the second picker's lists are
                // rebuilt for this path. They are only filled once that response has been parsed.
                getCarTypeData(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                Log.d("mCurrentDistrictName", mCurrentDistrictName);
            }
        }).setTitleText("品牌/车型/车款选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // Three-level linked picker over the cascade lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    //排量/年份选择
    private void showPickerViewNew() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Indices address options6Items and its aligned options7Items entry.
                String dis = options6Items.get(options1);
                String childDis = options7Items.get(options1).get(option2);
                tvYear.setText(dis + "/" + childDis);
                tvYear.setTextColor(Color.parseColor("#333333"));
                // Rebuilds the five-name key. For example, prefix "ABC" with "D" and "E" gives
                // "ABCDE", compared with the flat list names.
                String carId = carTypeStr + dis + childDis;
                DistrictCarChildXModel districtCarChildXModel = null;
                // The loop does not stop at a match, so when names repeat the last matching leaf
                // wins.
                for (int i = 0; i < districtCarChildXModelLists.size(); i++) {
                    if (!TextUtils.isEmpty(carId) && carId.equals(districtCarChildXModelLists.get(i).getName())) {
                        districtCarChildXModel = districtCarChildXModelLists.get(i);
                    }
                }
                // With no match, the price, amount and id are left unchanged.
                if (districtCarChildXModel != null) {
                    tvPrice.setText("￥" + districtCarChildXModel.getFqMoney());
                    // The amount and id are kept as text because the order body and validation
                    // work on strings.
                    order_amt = districtCarChildXModel.getFqMoney() + "";
                    car_id = districtCarChildXModel.getId() + "";
                    Log.d("order_amt", order_amt);
                    Log.d("car_id", car_id);
                }
            }
        })

                .setTitleText("排量/年份")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // Two-level linked picker over the fourth-level names and their leaves.
        pvOptions.setPicker(options6Items, options7Items);
        pvOptions.show();
    }

    /**
     * Validates the amount, shows a loading dialog, checks the car id, then posts the order as a
     * JSON string inside form fields with the cookie. On success it opens checkout; every exit
     * path hides the dialog except a response lacking a "success" field.
     */
    public void createOrderInfo() {

        // Checks run in order: empty amount, then format via Tools.isReadMoney, then zero.
        if (TextUtils.isEmpty(order_amt)) {
            MyToast.replaceToast(WuYouDetailActivity.this, "车辆未选择", Toast.LENGTH_SHORT).show();
            return;
        } else if (!Tools.isReadMoney(order_amt)) {
            MyToast.replaceToast(WuYouDetailActivity.this, "金额格式有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only these three exact spellings count as zero; a string comparison, so "0.000" is not
        // caught here.
        if (order_amt.equals("0") || order_amt.equals("0.0") ||
                order_amt.equals("0.00")) {
            MyToast.replaceToast(WuYouDetailActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            // The dialog cannot be cancelled by touch; pressing back while it shows dismisses it
            // and finishes the activity.
            UIHelper.showDialogForLoading_1(WuYouDetailActivity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        if (UIHelper.isShowDialog()) {
                            dialogInterface.dismiss();
                            WuYouDetailActivity.this.finish();
                        }
                    }
                    // Returning false leaves the key event to the dialog's default handling.
                    return false;
                }
            });
            // The dialog is already showing here, so it must be hidden before returning.
            if(TextUtils.isEmpty(car_id)){
                UIHelper.hideDialogForLoading();
                MyToast.replaceToast(WuYouDetailActivity.this, "还未选择车辆", Toast.LENGTH_SHORT).show();
                return;
            }else{
            String car = tvCartype.getText().toString();
            String yearCar = tvYear.getText().toString();
            // Builds the slash-joined name. A car-type label "A-B-C" and year label "D/E" give
            // "A/B/C/D/E".
            car_name = car.contains("-") ?car.replace("-","/"):car;
            car_name = car_name+"/"+ (yearCar.contains("-") ?yearCar.replace("-","/"):yearCar);
                Log.d("car", car_name+","+car_id);
            Map<String, Object> map = new HashMap<>();
            // Jackson serializes the whole body map into the single "json" form field.
            ObjectMapper json = new ObjectMapper();
            map.put("order_amt", order_amt);
            map.put("service_type", service_type);
            // store_id is omitted when no shop is set.
            if (!TextUtils.isEmpty(store_id)) {
                map.put("store_id", store_id);
            }

            map.put("salesman", "" + salesman);
            map.put("car_id", "" + car_id);
            map.put("car_name", "" + car_name);
            String data = json.writeValueAsString(map);

            Map<String, String> map1 = new HashMap<>();
            // The action value marks this order type; the same tag is passed to checkout as
            // order_type_topay.
            map1.put("action", "fqwy");
            map1.put("json", data);
            SharedPreferences preferences = MyApplication.preferences;
            String str3 = preferences.getString("cookie2", "{}");
            // Same cookie source as the catalog request.
            Map<String, String> map2 = SerialUtils.toMap(str3);

            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "pay", "https://api.carservice.example//api/add_order.json", map1, map2, new VolleyRequest() {
                @Override
                protected void onMyResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A response without a "success" field does nothing, not even hiding the
                        // dialog.
                        if (jsonObject.has("success")) {
                            huaBeiBeanList.clear();
                            // getString returns "true" for a JSON boolean true, so both boolean
                            // and string forms match.
                            if (jsonObject.getString("success").equals("true")) {
                                if (jsonObject.has("order_id"))
                                    order_id = jsonObject.getString("order_id");
                                if (jsonObject.has("order_amt"))
                                    order_amt = jsonObject.getString("order_amt");

                                if (jsonObject.has("hbfq")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("hbfq");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HuaBeiBean item = new HuaBeiBean();
                                        // Each hbfq entry must have price, couunt and interest. A
                                        // missing key throws, the catch hides the dialog and
                                        // checkout is not opened.
                                        item.setPrice(jsonArray.getJSONObject(i).getDouble("price"));
                                        item.setCouunt(jsonArray.getJSONObject(i).getInt("couunt"));
                                        item.setInterest(jsonArray.getJSONObject(i).getDouble("interest"));
                                        huaBeiBeanList.add(item);
                                    }
                                }

                                Intent intent = new Intent(WuYouDetailActivity.this, Checkout_Activity.class);
                                intent.putExtra("payAmt", order_amt);
                                intent.putExtra("orderId", order_id);
                                // The plan list is attached only when non-empty, so checkout may
                                // receive no huaBeiBeanList extra.
                                if (huaBeiBeanList.size() > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("huaBeiBeanList", (Serializable) huaBeiBeanList);
                                    intent.putExtras(bundle);
                                }
                                intent.putExtra("order_type_topay", "fqwy");
                                startActivity(intent);

                            } else {

                                // On failure, the server's msg is shown if present; otherwise the
                                // dialog just closes.
                                if (jsonObject.has("msg")) {
                                    MyToast.replaceToast(WuYouDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            }
                            UIHelper.hideDialogForLoading();

                        }
                    } catch (Exception e) {
                        // Parse errors hide the dialog with no message to the user.
                        UIHelper.hideDialogForLoading();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError error) {
                    UIHelper.hideDialogForLoading();
                }
            });
            }
        } catch (Exception e) {
            // Covers failures before the request is queued, such as JSON serialization.
            UIHelper.hideDialogForLoading();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 finishes this screen whatever the request code.
        if (resultCode == 102) {
            finish();

        } else if (requestCode == 1 && resultCode == 10) {
            // Only store_id and the label change; shop_id stays empty, so the shop list can be
            // opened again. A null data Intent would throw here.
            store_id = data.getStringExtra("shop_id");
            tvService.setText(data.getStringExtra("shop_title"));
            tvService.setTextColor(Color.parseColor("#333333"));
        }
    }


}
