/*
 * Lets the user pick a car in two steps, brand/model/style and then displacement/year, and opens
 * CarDetailActivity with the grade that matches both picks. onCreateView binds the views and calls
 * getCarTypeData with empty names, which fetches a nested JSON tree using a stored cookie and
 * fills the three-level picker lists and a flat list of every grade keyed by its concatenated
 * path. Picking in showPickerView stores that path in carTypeStr and calls getCarTypeData again
 * with the three names, which clears and rebuilds every list and this time also fills the
 * displacement and year lists for that path. showPickerViewNew matches carTypeStr plus the two
 * picks against the flat list and keeps the hit in districtCarChildXModel, which the evaluate
 * button forwards. All pickers read whatever lists the latest response produced, so a picker
 * opened before a response arrives shows the lists as they stand at that moment.
 */
package com.ixdatec.mine.carworry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import com.ixdatec.entity.CarTypeEntity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.CityCarModel;
import com.ixdatec.mine.personalinfomation.DistrictCarChildModel;
import com.ixdatec.mine.personalinfomation.DistrictCarChildXModel;
import com.ixdatec.mine.personalinfomation.DistrictCarModel;
import com.ixdatec.mine.personalinfomation.ProvinceCarModel;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the two pickers and the evaluate button; all picker data lives in the list fields below
 * and is replaced on each fetch.
 */
public class CarBuyFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so it must be
     * set before the view is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.rel_carType)
    RelativeLayout relCarType;
    @BindView(R.id.rel_year)
    RelativeLayout relYear;
    @BindView(R.id.btn_evalulate)
    Button btnEvalulate;
    @BindView(R.id.lin_car_type)
    LinearLayout linCarType;
    @BindView(R.id.lin_car_year)
    LinearLayout linCarYear;
    @BindView(R.id.lin_buy)
    LinearLayout linBuy;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.tv_year)
    TextView tvYear;
    /**
     * Data for the first picker's three columns, indexed by picker position: options1Items holds
     * one brand name per entry, options2Items holds that brand's model names, and options3Items
     * holds each model's style names.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Data for the second picker, kept index-aligned: options6Items holds displacement names and
     * options7Items holds the row of year names for the displacement at the same index. Both stay
     * empty unless getCarTypeData was given a non-empty brand.
     */
    private ArrayList<String> options6Items = new ArrayList<>();
    private List<List<String>> options7Items = new ArrayList<>();

    /**
     * Holds the three picked names joined without separators, for example "A"+"B"+"C" gives "ABC",
     * and serves as the prefix when matching the full-path grade names.
     */
    private String carTypeStr="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; when present, shop_id and shop_title are forwarded to the detail
        // screen only if shop_id is non-empty.
        if (getArguments() != null) {
            shop_id = getArguments().getString("shop_id");
            shop_title = getArguments().getString("shop_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_buy, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Shows a fixed mipmap image in ivImg and passes the same no-photo drawable for both
        // fallback arguments.
        ImageLoaderUtils.setImageLoader(getContext(), R.mipmap.ic_buy_car,ivImg, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
        // With empty names no path can match, so this first fetch fills only the brand/model/style
        // lists and the flat grade list.
        getCarTypeData("", "", "");


        return view;
    }

    /**
     * 品牌/车型/车款
     */
    public void getCarTypeData(String carName1, String carName2, String carName3) {
        // Everything is cleared before the request, so repeated calls do not append duplicates.
        // Until the response arrives, both pickers and the grade lookup see empty lists.
        districtCarChildXModelLists.clear();
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        options6Items.clear();
        options7Items.clear();
        SharedPreferences preferences1 = MyApplication.preferences;
        // Cookie values come from the stored "cookie2" text, with "{}" used when nothing is
        // stored.
        Map<String, String> map = SerialUtils.toMap(preferences1.getString("cookie2", "{}"));


        // The dialog shown here is hidden on every exit path: the error callback, the response
        // callback and the catch block.
        UIHelper.showDialogForLoading(getActivity(), "", true);

        // The callbacks run after this method returns, so the lists are filled later, not by the
        // time the call completes.
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cartyoe", "https://api.autoservice.example//api/easymaintain/car_query.json", map,
                new VolleyRequest() {
                    @Override
                    protected void onMyErrorResponse(VolleyError error) {

                        // On failure only the dialog is hidden; the lists stay as cleared above.
                        UIHelper.hideDialogForLoading();
                    }

                    @Override
                    protected void onMyResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        System.out.println("cartyoe:" + response);
                        try {
                            UIHelper.hideDialogForLoading();
                            // A response without a "data" array throws here and ends in the catch
                            // block with all lists still empty.
                            JSONObject data = new JSONObject(response);
                            JSONArray jsonArray = data.getJSONArray("data");

                            if (jsonArray != null && jsonArray.length() > 0) {
                                final List<ProvinceCarModel> provinceCarModels = new ArrayList<>();
                                List<CarTypeEntity> carTypeEntities = new ArrayList<>();

                                // Level one, the brand. carLabelOne stays "" when an entry has no
                                // name, and it is used below for path matching and for the flat
                                // name.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject dictionaryDetail = jsonArray.getJSONObject(j);

                                    CarTypeEntity carTypeEntity = new CarTypeEntity();
                                    ProvinceCarModel provinceCarModel = new ProvinceCarModel();
                                    String carLabelOne = "";
                                    // Only named entries reach options1Items, the first picker
                                    // column.
                                    if (dictionaryDetail.has("name")) {
                                        carTypeEntity.setName(dictionaryDetail.getString("name"));
                                        carLabelOne = dictionaryDetail.getString("name");
                                        provinceCarModel.setName(dictionaryDetail.getString("name"));
                                        options1Items.add(dictionaryDetail.getString("name"));
                                    }

                                    // One row per brand that has children is appended to
                                    // options2Items and options3Items after its models are walked.
                                    if (dictionaryDetail.has("childs")) {
                                        JSONArray detail_list = dictionaryDetail.getJSONArray("childs");
                                        List<CarTypeEntity.ChildsBeanXXX> childsBeanXXXES2 = new ArrayList<>();

                                        String carLabelTwo = "";
                                        List<CityCarModel> cityCarModels = new ArrayList<>();
                                        ArrayList<String> cityName = new ArrayList<>();
                                        ArrayList<ArrayList<String>> districtName = new ArrayList<>();

                                        // Level two, the model. carLabelTwo is updated for each
                                        // model before its children are read, so deeper labels
                                        // always refer to the current model.
                                        for (int c = 0; c < detail_list.length(); c++) {
                                            JSONObject valStr = detail_list.getJSONObject(c);
                                            CarTypeEntity.ChildsBeanXXX childsBeanXXX = new CarTypeEntity.ChildsBeanXXX();
                                            CityCarModel cityCarModel = new CityCarModel();
                                            if (valStr.has("name")) {
                                                carLabelTwo = valStr.getString("name");
                                                childsBeanXXX.setName(valStr.getString("name"));
                                                cityCarModel.setName(valStr.getString("name"));
                                                cityName.add(valStr.getString("name"));
                                            }

                                            // districtName gets a row of style names only for
                                            // models that have children.
                                            if (valStr.has("childs")) {

                                                JSONArray chiLds = valStr.getJSONArray("childs");
                                                List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX> childsBeanXX1S3 = new ArrayList<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX>();
                                                List<DistrictCarModel> districtCarModelList = new ArrayList<>();

                                                String carLabeThree = "";
                                                ArrayList<String> districtAreas = new ArrayList<>();

                                                // Level three, the style. Its name is stored in
                                                // carLabeThree and added to the third picker column
                                                // through districtAreas.
                                                for (int d = 0; d < chiLds.length(); d++) {
                                                    JSONObject valueStr = chiLds.getJSONObject(d);
                                                    CarTypeEntity.ChildsBeanXXX.ChildsBeanXX childsBeanXX = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX();
                                                    DistrictCarModel districtCarModel = new DistrictCarModel();
                                                    if (valueStr.has("name")) {
                                                        carLabeThree = valueStr.getString("name");
                                                        childsBeanXX.setName(valueStr.getString("name"));
                                                        districtCarModel.setName(valueStr.getString("name"));
                                                        districtAreas.add(valueStr.getString("name"));

                                                    }

                                                    if (valueStr.has("childs")) {
                                                        JSONArray childStrArray = valueStr.getJSONArray("childs");

                                                        List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX> childsBeanXES4 = new ArrayList<>();
                                                        List<DistrictCarChildModel> districtCarChildModelList = new ArrayList<>();


                                                        // Level four (displacement). A name is copied into
                                                        // options6Items only when the whole path above it
                                                        // matches the requested brand, model and style, and
                                                        // only together with its named years (see below).
                                                        for (int f = 0; f < childStrArray.length(); f++) {

                                                            // Both lists are recreated for each displacement:
                                                            // fant collects the displacement name and
                                                            // carGradeStrAry collects the matching year names
                                                            // under this displacement only.
                                                            List<String> fant = new ArrayList<>();
                                                            List<String> carGradeStrAry = new ArrayList<>();

                                                            JSONObject valChildStr = childStrArray.getJSONObject(f);

                                                            CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX childsBeanX = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX();
                                                            DistrictCarChildModel districtCarChildModel = new DistrictCarChildModel();
                                                            // Stays "" when the displacement has no name; it
                                                            // still becomes part of the flat grade name.
                                                            String carLabeFour = "";
                                                            if (valChildStr.has("name")) {
                                                                carLabeFour = valChildStr.getString("name");
                                                                childsBeanX.setName(valChildStr.getString("name"));
                                                                districtCarChildModel.setName(valChildStr.getString("name"));
                                                                fant.add(valChildStr.getString("name"));
                                                            }

                                                            if (valChildStr.has("childs")) {
                                                                JSONArray childStrAry2 = valChildStr.getJSONArray("childs");

                                                                List<CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean> childsBeans = new ArrayList<>();
                                                                List<DistrictCarChildXModel> districtCarChildXModels = new ArrayList<>();
                                                                // Level five, the grade or year. Each grade yields
                                                                // three objects: carGradeBean for the entity tree,
                                                                // districtCarChildXModel for the model tree, and
                                                                // districtCarChildXModels1 for the flat lookup list.
                                                                for (int g = 0; g < childStrAry2.length(); g++) {
                                                                    JSONObject valueCarGrade = childStrAry2.getJSONObject(g);

                                                                    CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean carGradeBean = new CarTypeEntity.ChildsBeanXXX.ChildsBeanXX.ChildsBeanX.ChildsBean();

                                                                    DistrictCarChildXModel districtCarChildXModel = new DistrictCarChildXModel();
                                                                    // 名称为完整路径拼接，供排量/年份选择后匹配
                                                                    DistrictCarChildXModel districtCarChildXModels1 = new DistrictCarChildXModel();

                                                                    // Fields are read with getInt, getString and
                                                                    // getDouble; a value of the wrong type throws and
                                                                    // stops the whole parse at the catch block.
                                                                    if (valueCarGrade.has("id")) {
                                                                        carGradeBean.setId(valueCarGrade.getInt("id"));
                                                                        districtCarChildXModel.setId(valueCarGrade.getInt("id"));
                                                                        districtCarChildXModels1.setId(valueCarGrade.getInt("id"));
                                                                    }

                                                                    if (valueCarGrade.has("name")) {

                                                                        carGradeBean.setName(valueCarGrade.getString("name"));

                                                                        districtCarChildXModel.setName(valueCarGrade.getString("name"));
                                                                        // A year is collected only when a brand was
                                                                        // requested and the current brand, model and style
                                                                        // labels equal the three requested names. For
                                                                        // example, with ("A","B","C") a grade "2018" under
                                                                        // A/B/C/1.6L is kept, but one under A/B/D is not.
                                                                        if (!TextUtils.isEmpty(carName1)) {
                                                                            if (carLabelOne.equals(carName1) && carLabelTwo.equals(carName2) && carLabeThree.equals(carName3)) {
                                                                                carGradeStrAry.add(valueCarGrade.getString("name"));
                                                                            }
                                                                        }
                                                                        // For example, "A"+"B"+"C"+"1.6L"+"2018" gives
                                                                        // "ABC1.6L2018", which is exactly carTypeStr "ABC" +
                                                                        // "1.6L" + "2018" as rebuilt in showPickerViewNew.
                                                                        districtCarChildXModels1.setName(carLabelOne + carLabelTwo + carLabeThree + carLabeFour + valueCarGrade.getString("name"));
                                                                    }

                                                                    if (valueCarGrade.has("pic")) {

                                                                        carGradeBean.setPic(valueCarGrade.getString("pic"));
                                                                        districtCarChildXModel.setPic(valueCarGrade.getString("pic"));
                                                                        districtCarChildXModels1.setPic(valueCarGrade.getString("pic"));

                                                                    }

                                                                    // Price fields are copied to all three objects only
                                                                    // when present; when absent, the setters are not
                                                                    // called.
                                                                    if (valueCarGrade.has("maintainPrice5")) {

                                                                        carGradeBean.setMaintainPrice5(valueCarGrade.getDouble("maintainPrice5"));
                                                                        districtCarChildXModel.setMaintainPrice5(valueCarGrade.getDouble("maintainPrice5"));
                                                                        districtCarChildXModels1.setMaintainPrice5(valueCarGrade.getDouble("maintainPrice5"));

                                                                    }

                                                                    if (valueCarGrade.has("maintainPrice3")) {
                                                                        carGradeBean.setMaintainPrice3(valueCarGrade.getDouble("maintainPrice3"));
                                                                        districtCarChildXModel.setMaintainPrice3(valueCarGrade.getDouble("maintainPrice3"));
                                                                        districtCarChildXModels1.setMaintainPrice3(valueCarGrade.getDouble("maintainPrice3"));


                                                                    }

                                                                    if (valueCarGrade.has("fqMoney")) {
                                                                        carGradeBean.setFqMoney(valueCarGrade.getDouble("fqMoney"));
                                                                        districtCarChildXModel.setFqMoney(valueCarGrade.getDouble("fqMoney"));
                                                                        districtCarChildXModels1.setFqMoney(valueCarGrade.getDouble("fqMoney"));

                                                                    }

                                                                    if (valueCarGrade.has("desc")) {

                                                                        carGradeBean.setDesc(valueCarGrade.getString("desc"));
                                                                        districtCarChildXModel.setDesc(valueCarGrade.getString("desc"));
                                                                        districtCarChildXModels1.setDesc(valueCarGrade.getString("desc"));

                                                                    }

                                                                    childsBeans.add(carGradeBean);
                                                                    districtCarChildXModels.add(districtCarChildXModel);
                                                                    // Every grade in the whole tree is appended,
                                                                    // whatever the requested path, so the flat list
                                                                    // covers the full response.
                                                                    districtCarChildXModelLists.add(districtCarChildXModels1);
                                                                }

                                                                // Attached only for displacements that have
                                                                // children; a displacement without them is never
                                                                // added to childsBeanXES4.
                                                                childsBeanX.setChilds(childsBeans);
                                                                childsBeanXES4.add(childsBeanX);

                                                                districtCarChildModel.setDistrictCarChildXModelList(districtCarChildXModels);
                                                                districtCarChildModelList.add(districtCarChildModel);

                                                                // A displacement and its row of years are added
                                                                // together, and only when years were collected, so
                                                                // options6Items and options7Items stay index-aligned.
                                                                if (carGradeStrAry.size() > 0) {
                                                                    options6Items.add(carLabeFour);
                                                                    options7Items.add(carGradeStrAry);
                                                                }

                                                            }

                                                        }
                                                        childsBeanXX.setChilds(childsBeanXES4);
                                                        districtCarModel.setDistrictCarChildModelList(districtCarChildModelList);

                                                    }


                                                    childsBeanXX1S3.add(childsBeanXX);

                                                    districtCarModelList.add(districtCarModel);


                                                }

                                                childsBeanXXX.setChilds(childsBeanXX1S3);

                                                cityCarModel.setDistrictCarModelList(districtCarModelList);
                                                districtName.add(districtAreas);

                                            }
                                            childsBeanXXXES2.add(childsBeanXXX);

                                            cityCarModels.add(cityCarModel);

                                        }

                                        carTypeEntity.setChilds(childsBeanXXXES2);
                                        provinceCarModel.setCityList(cityCarModels);

                                        // The row of model names for this brand becomes the second
                                        // picker column for the brand at the same position.
                                        options2Items.add(cityName);

                                        options3Items.add(districtName);


                                    }

                                    carTypeEntities.add(carTypeEntity);

                                    provinceCarModels.add(provinceCarModel);


                                }
                            }

                        } catch (Exception e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }


                    }

                });


    }

    /**
     * Names chosen in the first picker; they are reused for the display text, carTypeStr and the
     * refetch.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    private String shop_id = "";
    private String shop_title = "";

    /**
     * Builds the brand/model/style picker over options1Items, options2Items and options3Items.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mCurrentProviceName = options1Items.get(options1);
                // The picker returns positions, which are mapped back to names through the nested
                // lists using the same brand and model indices.
                mCurrentCityName = options2Items.get(options1).get(option2);
                mCurrentDistrictName = options3Items.get(options1).get(option2).get(options3);
                tvCartype.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                // Must be set before the year picker is used, because the grade lookup there
                // starts from this prefix.
                carTypeStr = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;
                // The refetch is needed to fill options6Items and options7Items for the chosen
                // path. It also clears and rebuilds every other list.
                getCarTypeData(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                // The year text is blanked so evaluate cannot proceed until a new
                // displacement/year is picked for this car.
                tvYear.setText("");
                Log.d("mCurrentDistrictName", mCurrentDistrictName);
            }
        })

                .setTitleText("品牌/车型/车款选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();

        // The three lists are handed to the picker when it is opened, so the data shown is
        // whatever the latest response produced.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the unbinder throws if called a second
        // time.
        unbinder.unbind();

    }

    /**
     * Receives clicks from the three views wired by the binding class.
     */
    @OnClick({R.id.rel_carType, R.id.rel_year, R.id.btn_evalulate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_carType:

                showPickerView();
                break;
            case R.id.rel_year:
                // The year picker is opened only after a car type text has been chosen.
                if (TextUtils.isEmpty(tvCartype.getText().toString())) {
                    Toast.makeText(getContext(), "请先选择车的款式", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    showPickerViewNew();
                }

                break;
            case R.id.btn_evalulate:
                // A matched grade is required first, then both texts must be non-empty.
                if (districtCarChildXModel == null) {
                    Toast.makeText(getContext(), "请先选择车的款式", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(tvCartype.getText().toString()) || TextUtils.isEmpty(tvYear.getText().toString())) {
                    Toast.makeText(getContext(), "请先选择车的排量和年份", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), CarDetailActivity.class);

                Bundle bundle = new Bundle();

                String carType = tvCartype.getText().toString();

                String carYear = tvYear.getText().toString();

                // Every hyphen becomes a slash, including any hyphen inside a name, so "A-B-C"
                // with year "1.6L/2018" gives car_name "A/B/C/1.6L/2018".
                if (carType.contains("-")) {
                    carType = carType.replace("-", "/");
                }
                if (carYear.contains("-")) {
                    carYear = carYear.replace("-", "/");
                }
                String car_name =  carType + "/" + carYear;
                bundle.putString("car_name",car_name);
                // The same path string is sent under both keys.
                bundle.putString("name", car_name);
                if (!TextUtils.isEmpty(shop_id)) {
                    bundle.putString("shop_id", shop_id);
                    bundle.putString("shop_title", shop_title);
                }

                // The chosen grade travels as a Serializable extra.
                bundle.putSerializable("districtCarChildXModel", districtCarChildXModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the two-level displacement/year picker from options6Items and options7Items.
     */
    private void showPickerViewNew() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx1 = options6Items.get(options1);
                // The year comes from the row at the same index as the displacement, which the
                // paired adds during parsing guarantee.
                String tx2 = options7Items.get(options1).get(option2);

                tvYear.setText(tx1 + "/" + tx2);

                // Rebuilds the same separator-free string that the flat grade names were given
                // during parsing.
                String carGradeStr = carTypeStr + tx1 + tx2;


                DistrictCarChildXModel districtCarChildXModels2 = null;

                // Linear scan over the flat list; the first grade whose full name is equal wins.
                for (int i = 0; i < districtCarChildXModelLists.size(); i++) {
                    if (!TextUtils.isEmpty(carGradeStr)) {
                        if (carGradeStr.equals(districtCarChildXModelLists.get(i).getName())) {
                            districtCarChildXModels2 = districtCarChildXModelLists.get(i);
                            break;
                        }
                    }
                }

                // When nothing matches, districtCarChildXModel keeps its earlier value, which is
                // null before any match.
                if (districtCarChildXModels2 != null) {
                    districtCarChildXModel = districtCarChildXModels2;
                    // Only logged here; the grade itself is what gets forwarded on evaluate.
                    String order_amt = "" + districtCarChildXModels2.getMaintainPrice3();
                    String car_id = "" + districtCarChildXModels2.getId();
                    Log.d("order_amt", order_amt);
                    Log.d("car_id", car_id);
                }
            }
        })

                .setTitleText("排量/年份")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .build();
        //二级联动
        pvOptions.setPicker(options6Items, options7Items);//二级选择器

        pvOptions.show();


    }

    /**
     * One flattened entry per grade in the last response, named by its concatenated path, and used
     * only for the lookup in showPickerViewNew.
     */
    private List<DistrictCarChildXModel> districtCarChildXModelLists = new ArrayList<>();
    /**
     * The grade matched by the year picker; it stays null until the first match, and the evaluate
     * button checks for that.
     */
    private DistrictCarChildXModel districtCarChildXModel;

}
