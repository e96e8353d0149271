/*
 * Lists cars loaded as JSON and lets the user narrow the list with a three-level
 * brand/type/vehicle picker or with a search text delivered as a FactorEvent. initViews, run from
 * onActivityCreated, binds an adapter to orderList and starts two requests: getCarTypeData fills
 * the picker lists and getCarListData loads the unfiltered cars. All three getCarListData
 * overloads rewrite the shared orderList and notify the adapter, so the response that arrives last
 * decides what is shown. Tapping a row's buy view opens HedgeRepurchase_Details_Activity with that
 * car and the shop values.
 */
package com.ixdatec.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.event.FactorEvent;
import com.ixdatec.main.adapter.SpaceItemDecoration;
import com.ixdatec.main.bean.BZHGCarBean;
import com.ixdatec.main.bean.CarTypeBean;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HedgeRepurchase_Buy_Fragment extends Fragment {
    private View inflate;
    private RecyclerView rv_carlist;
    private QuickAdapter<BZHGCarBean> adapter;
    /**
     * The adapter holds this same instance, so the loaders change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private List<BZHGCarBean> orderList;
    private RelativeLayout rl_screen;
    private TextView tv_cartype;
    /**
     * options1Items, options2Items and options3Items run in parallel: index i refers to the same
     * brand in each. options2Items.get(i) lists that brand's type names, and
     * options3Items.get(i).get(j) lists the vehicle names of type j.
     */
    private ArrayList<CarTypeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String shop_id="", shop_title="";

    public HedgeRepurchase_Buy_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields stay empty when there are no arguments, but become null if the bundle lacks a
        // key.
        if (getArguments() != null) {
            shop_id = getArguments().getString("shop_id");
            shop_title = getArguments().getString("shop_title");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with the unregister call in onDestroyView, so each view lifetime
        // registers once, because EventBus rejects a second registration of the same subscriber.
        // Since the subscription is sticky, a pending FactorEvent is delivered at this point.
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.fragment_hedgerepurchase_buy, container, false);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs here because it looks up views in inflate, which is only set once
        // onCreateView has returned.
        initViews();
    }


    private void initViews() {
        orderList = new ArrayList<>();
        rl_screen = (RelativeLayout) inflate.findViewById(R.id.rl_screen);
        tv_cartype = (TextView) inflate.findViewById(R.id.tv_cartype);
        rv_carlist = (RecyclerView) inflate.findViewById(R.id.rv_carlist);
        rv_carlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_carlist.addItemDecoration(new SpaceItemDecoration(0, 30));
        adapter = new QuickAdapter<BZHGCarBean>(orderList) {
            @Override
            public void convert(QuickAdapter.VH holder, final BZHGCarBean data, int position) {
                ImageView img_car = (ImageView) holder.getView(R.id.img_car);
                holder.setText(R.id.tv_describe, data.getDescription());
                // The image URL is MyApplication.urlAPI with the car's carPic path appended.
                Glide.with(getActivity()).load(MyApplication.urlAPI + data.getCarPic()).into(img_car);
                holder.setText(R.id.tv_title, data.getBrandName() + "/" + data.getTypeName() + "/" + data.getVehicleName());
                holder.setText(R.id.tv_pprice, "购置核准价：" + data.getBuyMoney() + "元");
                // serviceMoney1 takes priority when it is non-null and non-zero, and serviceMoney3
                // is the fallback. For example, serviceMoney1 of 0 and serviceMoney3 of 1200 shows
                // 1200. If both are zero or null, tv_price is not set in this bind.
                if(data.getServiceMoney1()!=null&&data.getServiceMoney1()!=0){
                    holder.setText(R.id.tv_price, data.getServiceMoney1() + "");
                }else if(data.getServiceMoney3()!=null&&data.getServiceMoney3()!=0){
                    holder.setText(R.id.tv_price, data.getServiceMoney3() + "");
                }
                // The listener is set again on every bind so it captures this row's data. putExtra
                // accepts the bean only because it is Serializable or Parcelable.
                holder.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HedgeRepurchase_Details_Activity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("shop_id",shop_id);
                        intent.putExtra("shop_title",shop_title);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.bzhg_car_item;
            }
        };

        rv_carlist.setAdapter(adapter);
        // The two requests run at the same time, and each one shows the loading dialog.
        getCarTypeData();
        getCarListData();

        rl_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If tapped before getCarTypeData has succeeded, the picker is built from empty
                // lists.
                showPickerView();
            }
        });
    }
   //订阅的事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FactorEvent factorEvent) {
        getCarListData(factorEvent.getMsg());
    }
    private void getCarTypeData() {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        String url = MyApplication.urlAPI + "api/repurchase/car_query.json";
        VolleyHelper.getRequest(MyApplication.mQueue, "bzhgcartypelist", url, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // hideDialogForLoading is only reached when success is true.
                    boolean success = object.getBoolean("success");
                    if (success) {
                        UIHelper.hideDialogForLoading();
                        JSONArray jsonArray = object.getJSONArray("data");
                        // The nested loops turn the brand tree into the two name lists. For
                        // example, a brand with types A and B, where A has vehicles x and y, adds
                        // ["A","B"] to options2Items and [["x","y"], B's names] to options3Items.
                        ArrayList<CarTypeBean> arrayList = parseData(jsonArray);
                        options1Items = arrayList;
                        for (int i = 0; i < arrayList.size(); i++) {
                            ArrayList<String> options1 = new ArrayList<>();
                            ArrayList<ArrayList<String>> options1Child3 = new ArrayList<>();
                            for (int j = 0; j < arrayList.get(i).getChilds().size(); j++) {
                                options1.add( arrayList.get(i).getChilds().get(j).getName() );
                                //上面一个车型头完成，下面给每个车型挂上车款数据
                                ArrayList<String> options1Child = new ArrayList<>();

                                for (CarTypeBean.CarType2Bean.CarType3Bean j3 : arrayList.get(i).getChilds().get(j).getChilds()){
                                    options1Child.add(j3.getName());
                                }

                                options1Child3.add(options1Child);
                            }
                            // Entries are appended and never cleared, so the picker lists hold the
                            // data of every successful call.
                            options2Items.add(options1);
                            options3Items.add(options1Child3);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                // The three indexes pick from the aligned lists. For example, options1=0,
                // option2=1 and options3=2 shows the first brand's picker text, its second type
                // and that type's third vehicle, separated by "/".
                tv_cartype.setText(options1Items.get(options1).getPickerViewText() + "/" + options2Items.get(options1).get(option2)+ "/"+
                        options3Items.get(options1).get(option2).get(options3));

                // The chosen names are passed on so the list is reloaded with only the matching
                // cars.
                getCarListData(options1Items.get(options1).getPickerViewText(), options2Items.get(options1).get(option2),
                        options3Items.get(options1).get(option2).get(options3));
            }
        }).setTitleText("品牌/车型/车款选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(18).build();
        // The picker needs the three lists to line up by index, as getCarTypeData builds them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void getCarListData() {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        String url = MyApplication.urlAPI + "api/repurchase/car.json";
        VolleyHelper.getRequest(MyApplication.mQueue, "bzhgcarlist", url, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    // orderList is cleared before success is checked, so a response with success
                    // false leaves the list empty without notifying the adapter.
                    orderList.clear();
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        UIHelper.hideDialogForLoading();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BZHGCarBean bean = new BZHGCarBean();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type. That ends the loop, keeps the beans added before
                            // it and skips notifyDataSetChanged.
                            bean.setTypeId( object1.getInt("typeId") );
                            bean.setBrandName( object1.getString("brandName") );
                            bean.setTypeName( object1.getString("typeName") );
                            bean.setVehicleName( object1.getString("vehicleName") );
                            bean.setDescription( object1.getString("description") );
                            bean.setCarPic( object1.getString("carPic") );
                            bean.setBuyMoney( object1.getInt("buyMoney") );
                            bean.setState( object1.getInt("state") );
                            bean.setEngine( object1.getInt("engine") );
                            bean.setBuyMoney( object1.getInt("buyMoney") );
                            bean.setServiceMoney1( object1.getDouble("serviceMoney1") );
                            bean.setServiceMoney3( object1.getInt("serviceMoney3") );
                            orderList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }

    private void getCarListData(String brandName, String typeName, String vehicleName) {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // The three names are appended to the query string as given.
        String url = MyApplication.urlAPI + "api/repurchase/car.json?brandName="+brandName+"&typeName="+typeName+"&vehicleName="+vehicleName;
        VolleyHelper.getRequest(MyApplication.mQueue, "bzhgcarlist", url, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        // Unlike the other two overloads, this one clears the list only after
                        // success, so a failed response keeps the previous cars on screen.
                        orderList.clear();
                        UIHelper.hideDialogForLoading();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BZHGCarBean bean = new BZHGCarBean();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            bean.setTypeId( object1.getInt("typeId") );
                            bean.setBrandName( object1.getString("brandName") );
                            bean.setTypeName( object1.getString("typeName") );
                            bean.setVehicleName( object1.getString("vehicleName") );
                            bean.setDescription( object1.getString("description") );
                            bean.setCarPic( object1.getString("carPic") );
                            bean.setBuyMoney( object1.getInt("buyMoney") );
                            bean.setState( object1.getInt("state") );
                            bean.setEngine( object1.getInt("engine") );
                            bean.setBuyMoney( object1.getInt("buyMoney") );
                            bean.setServiceMoney1( object1.getDouble("serviceMoney1") );
                            bean.setServiceMoney3( object1.getInt("serviceMoney3") );
                            orderList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }
    private void getCarListData(String name) {
        UIHelper.showDialogForLoading(getActivity(), "", true);
        // The name comes from a FactorEvent, and an empty search still sends the parameter, with
        // an empty value.
        String url = MyApplication.urlAPI + "api/repurchase/car.json?name="+name;
        VolleyHelper.getRequest(MyApplication.mQueue, "bzhgcarlist", url, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    orderList.clear();
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        UIHelper.hideDialogForLoading();
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BZHGCarBean bean = new BZHGCarBean();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            bean.setTypeId( object1.getInt("typeId") );
                            bean.setBrandName( object1.getString("brandName") );
                            bean.setTypeName( object1.getString("typeName") );
                            bean.setVehicleName( object1.getString("vehicleName") );
                            bean.setDescription( object1.getString("description") );
                            bean.setCarPic( object1.getString("carPic") );
                            bean.setBuyMoney( object1.getInt("buyMoney") );
                            bean.setState( object1.getInt("state") );
                            bean.setEngine( object1.getInt("engine") );
                            bean.setBuyMoney( object1.getInt("buyMoney") );
                            bean.setServiceMoney1( object1.getDouble("serviceMoney1") );
                            bean.setServiceMoney3( object1.getInt("serviceMoney3") );
                            orderList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * Each element is converted to a CarTypeBean with Gson. optJSONObject gives null for an
     * element that is not an object, and the resulting exception is caught, so the beans parsed
     * before it are returned.
     */
    public ArrayList<CarTypeBean> parseData(JSONArray array) {
        ArrayList<CarTypeBean> data = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                CarTypeBean item = gson.fromJson(array.optJSONObject(i).toString(), CarTypeBean.class);
                data.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onCreateView, so events no longer reach this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
