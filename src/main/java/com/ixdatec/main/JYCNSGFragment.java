/*
 * Shows a top-up screen for one type of fuel card. On creation it inflates the layout, wires up
 * the card picker, the price grid and the agreement checkbox, then fetches the user's cards and
 * the price menu from the server. Three flags are shared by all the listeners: khisOk (a card
 * number is set), jypisOk (an available price item is chosen) and smisOk (the checkbox is ticked).
 * The buy button turns active once all three are true. Tapping buy posts an order built from the
 * shown card number and the selected item's code, and on success opens checkout with the returned
 * order id and amount.
 */
package com.ixdatec.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.main.adapter.SpaceItemDecoration;
import com.ixdatec.main.bean.JYPriceBean;
import com.ixdatec.main.bean.OilCardBean;
import com.ixdatec.main.view.FillNumerDialog;
import com.ixdatec.main.view.ReplaceOilCardDialog;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国石油
 */
public class JYCNSGFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view returned by onCreateView; initViews finds every child through it, so it must run
     * after onCreateView has set this field.
     */
    private View inflate;
    private TextView tv_explain,tv_hk,tv_jyp_p;
    private ImageView img_kh;
    private CheckBox ckb_ok;
    private RelativeLayout tl_jyk,rl_buy;
    private RecyclerView rv_jyp;
    /**
     * Wraps jyPriceList directly, so items that getjyPriceList appends to that list appear after
     * notifyDataSetChanged.
     */
    private QuickAdapter<JYPriceBean> adapter;
    private List<JYPriceBean> jyPriceList;
    private TextView tv_yk;
    /**
     * Adapter position of the highlighted price item, -1 until the first tap on an available item;
     * the buy handler uses it as an index into jyPriceList.
     */
    private int mSelectedPos = -1;
    private boolean khisOk=false;
    private boolean jypisOk=false;
    /**
     * Price actually charged for the chosen item: the discount price when it differs from the
     * source price, otherwise the source price; here it is only logged.
     */
    private double jybuyp=0;
    private boolean smisOk=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        inflate = inflater.inflate(R.layout.fragment_jycnsg, container, false);
        return inflate;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Created before the adapter so the adapter and the network callback share one list
        // instance.
        jyPriceList=new ArrayList<>();
        tv_explain= (TextView) inflate.findViewById(R.id.tv_explain);
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2=new Intent(getActivity(),ExplainActivity.class);
                // Passes the extra "type" as 2; ExplainActivity decides what that selects.
                intent2.putExtra("type",2);
                startActivity(intent2);
            }
        });
        img_kh=(ImageView) inflate.findViewById(R.id.img_kh);

        tv_hk= (TextView) inflate.findViewById(R.id.tv_hk);
        tv_hk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog offers either an existing card (row tap) or a new number (add
                // button), and both paths only write the number into tv_yk. Unlike the tl_jyk
                // path, neither changes khisOk or the tv_hk/img_kh visibility.
                final ReplaceOilCardDialog oilCardDialog=new ReplaceOilCardDialog(getActivity(),2);
                oilCardDialog.setOnAddClicklistener(new ReplaceOilCardDialog.OnAddClicklistener() {
                    @Override
                    public void onAddClick() {
                        oilCardDialog.dismiss();
                        final FillNumerDialog jykDialog=new FillNumerDialog(getActivity(),3);
                        jykDialog.setConfirmClicklistener(new FillNumerDialog.OnConfirmClicklistener() {
                            @Override
                            public void onConfirmClick() {
                                tv_yk.setText(jykDialog.getEtNum());

                                jykDialog.dismiss();
                            }
                        });
                        jykDialog.show();
                    }
                });
                oilCardDialog.setOnRVItemClicklistener(new ReplaceOilCardDialog.OnRVItemClicklistener() {
                    @Override
                    public void onRVItemClick(String str) {
                        tv_yk.setText(str);
                        oilCardDialog.dismiss();
                    }
                });
                // Docks the dialog at the bottom at full width with no decor padding, so it shows
                // as a bottom sheet.
                Window window = oilCardDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;   // 宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
                window.setAttributes(lp);
                oilCardDialog.show();
            }
        });
        ckb_ok= (CheckBox) inflate.findViewById(R.id.ckb_ok);
        ckb_ok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking re-checks all three flags, since this may be the last condition met;
                // unticking always greys the button because one condition now fails.
                if(isChecked){
                    smisOk=true;
                    if (khisOk&&jypisOk&&smisOk) {
                        setBuyBtnBackground(true);
                    }
                }else {
                    smisOk=false;
                    setBuyBtnBackground(false);
                }
            }
        });

        tv_yk= (TextView) inflate.findViewById(R.id.tv_yk);
        tl_jyk= (RelativeLayout) inflate.findViewById(R.id.tl_jyk);
        tl_jyk.setOnClickListener(this);
        rl_buy= (RelativeLayout) inflate.findViewById(R.id.rl_buy);
        rl_buy.setOnClickListener(this);
        //充值提示
        tv_jyp_p= (TextView) inflate.findViewById(R.id.tv_jyp_p);


        rv_jyp= (RecyclerView) inflate.findViewById(R.id.rv_jyp);
        // Three columns, so for example 7 price items fill 3 rows.
        rv_jyp.setLayoutManager(new GridLayoutManager(getActivity(),3));
        //getActivity()指的是对应的Activity
        rv_jyp.addItemDecoration(new SpaceItemDecoration(20,20));
        adapter=new QuickAdapter<JYPriceBean>(jyPriceList){
            @Override
            public void convert(final QuickAdapter.VH holder, final JYPriceBean data, final int position) {
                final RelativeLayout rl_jyp = (RelativeLayout) holder.getView(R.id.rl_jyp);
                TextView tv_jyp_y = (TextView) holder.getView(R.id.tv_jyp_y);
                final TextView tv_jyp_z = (TextView) holder.getView(R.id.tv_jyp_z);
                // Three display cases. Available and undiscounted shows "售价 ¥" with the source
                // price. Available and discounted shows the discount price over a struck-through
                // original, e.g. source 100.0 and discount 98.0 show "¥98.0" and "原价 ¥100.0".
                // Unavailable shows a greyed "售罄" with the source price.
                if (data.isAvailable()) {
                    if (data.getSourcePrice() == data.getDiscountPrice()) {
                        tv_jyp_y.setText("售价 ¥" + data.getSourcePrice());
                        tv_jyp_y.setTextColor(Color.parseColor("#000000"));
                        tv_jyp_z.setVisibility(View.GONE);
                    } else {
                        tv_jyp_y.setText("¥"+data.getDiscountPrice());
                        tv_jyp_y.setTextColor(Color.parseColor("#000000"));
                        tv_jyp_z.setVisibility(View.VISIBLE);
                        tv_jyp_z.setText("原价 ¥"+data.getSourcePrice());
                        tv_jyp_z.setTextColor(Color.parseColor("#000000"));
                        tv_jyp_z.getPaint().setFlags(tv_jyp_z.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    tv_jyp_y.setText("售罄 ¥"+data.getSourcePrice());
                    tv_jyp_y.setTextColor(Color.parseColor("#98999a"));
                    tv_jyp_z.setVisibility(View.GONE);
                }
                // The highlight is reapplied on every bind from mSelectedPos, so recycled views
                // show the right state after scrolling.
                rl_jyp.setBackgroundResource(position == mSelectedPos ? R.drawable.shape_jyprice : R.drawable.shape_jyprice_f);
                if (position == mSelectedPos) {
                    tv_jyp_y.setTextColor(Color.parseColor("#267eec"));
                    tv_jyp_z.setTextColor(Color.parseColor("#267eec"));
                }

                rl_jyp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on sold-out items are ignored, leaving the previous selection and
                        // the flags unchanged.
                        if (data.isAvailable()) {
                            jypisOk=true;
                            tv_jyp_p.setVisibility(View.VISIBLE);
                            // Mirrors the display rule, e.g. source 100.0 and discount 98.0 give
                            // "(实付98.0元)" and jybuyp 98.0.
                            if (data.getSourcePrice() == data.getDiscountPrice()) {
                                tv_jyp_p.setText("(实付"+data.getSourcePrice()+"元)");
                                jybuyp=data.getSourcePrice();
                            } else {
                                tv_jyp_p.setText("(实付"+data.getDiscountPrice()+"元)");
                                jybuyp=data.getDiscountPrice();
                            }
                            Log.i("cx", "当前选中价格 == "+jybuyp);

                            // The old selection is reset in place if its holder is on screen;
                            // otherwise notifyItemChanged rebinds it later, and convert draws it
                            // unselected because mSelectedPos has already moved on.
                            if (mSelectedPos >= 0) {
                                QuickAdapter.VH vh = (QuickAdapter.VH) rv_jyp.findViewHolderForLayoutPosition(mSelectedPos);
                                if (vh != null) {
                                    vh.getView(R.id.rl_jyp).setBackgroundResource(R.drawable.shape_jyprice_f);
                                    vh.setTextColor(R.id.tv_jyp_y, Color.parseColor("#000000"));
                                    vh.setTextColor(R.id.tv_jyp_z, Color.parseColor("#000000"));
                                } else {
                                    notifyItemChanged(mSelectedPos);
                                }
                            }
                            // 当前选中的Item
                            mSelectedPos = position;
                            // The tapped view is restyled directly, so no rebind of this item is
                            // needed.
                            rl_jyp.setBackgroundResource(R.drawable.shape_jyprice);
                            holder.setTextColor(R.id.tv_jyp_y, Color.parseColor("#267eec"));
                            holder.setTextColor(R.id.tv_jyp_z, Color.parseColor("#267eec"));

                            // This tap may satisfy the last open condition, so the button state is
                            // checked again.
                            if (khisOk&&jypisOk&&smisOk) {
                                setBuyBtnBackground(true);
                            }
                        }
                    }
                });
            }
            @Override
            public int getLayoutId(int pPosition) {
                return R.layout.jyprice_item;
            }
        };
        rv_jyp.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so notifyDataSetChanged in the
        // response reaches the grid.
        getjyPriceList();
    }
    /**
     * Cards from the response whose card_type matches this fragment's type; only the first one is
     * shown. Each response appends to the list and nothing here clears it.
     */
    private List<OilCardBean> oilCardList=new ArrayList<>();
    private void getjyPriceList() {
        // The loading dialog is hidden in both the response and the error callback.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        String url = MyApplication.urlAPI+"/api/oil/menu.json";
        // The saved cookie string is turned into a map by SerialUtils and sent with the request;
        // it is null when none has been saved.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> params = SerialUtils.toMap(cookie);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "jypricelist", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray yourCard = jsonObject.getJSONArray("yourCard");
                    for(int i=0;i<yourCard.length();i++){
                        JSONObject jsonObject1 = yourCard.getJSONObject(i);
                        // Cards of other types in yourCard are skipped.
                        if(jsonObject1.getString("card_type").equals("中国石油")){
                            OilCardBean oilCardBean=new OilCardBean();
                            oilCardBean.setCard_status(jsonObject1.getString("card_status"));
                            oilCardBean.setCard_number(jsonObject1.getString("card_number"));
                            oilCardBean.setCard_type(jsonObject1.getString("card_type"));
                            oilCardList.add(oilCardBean);
                        }
                    }
                    // With at least one matching card, the first number is prefilled and the card
                    // condition is met without user input.
                    if(oilCardList.size()>0){
                        tv_yk.setText(oilCardList.get(0).getCard_number());
                        tv_hk.setVisibility(View.VISIBLE);
                        img_kh.setVisibility(View.GONE);
                        khisOk=true;
                    }

                    // Each zgsy entry becomes one price item in server order, so a grid position
                    // equals its index in jyPriceList, which the buy handler relies on.
                    JSONArray zgsh = jsonObject.getJSONArray("zgsy");
                    for(int i=0;i<zgsh.length();i++){
                        JYPriceBean jyPriceBeans=new JYPriceBean();
                        JSONObject jsonObject2 = zgsh.getJSONObject(i);
                        jyPriceBeans.setAvailable(jsonObject2.getBoolean("available"));
                        jyPriceBeans.setCode(jsonObject2.getString("code"));
                        jyPriceBeans.setDiscountPrice(jsonObject2.getDouble("discountPrice"));
                        jyPriceBeans.setSourcePrice(jsonObject2.getDouble("sourcePrice"));
                        jyPriceList.add(jyPriceBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("cx", "jyPriceList.size = "+jyPriceList.size());
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }
    /**
     * true sets the active background, false the inactive one.
     */
    private void setBuyBtnBackground(boolean b) {
        if(b){
            rl_buy.setBackgroundResource(R.drawable.shape_jykbuy);
        }else {
            rl_buy.setBackgroundResource(R.drawable.shape_jykbuy_f);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Manual card entry: confirming shows the number, marks the card condition met and may
            // activate the buy button.
            case R.id.tl_jyk:
                final FillNumerDialog jykDialog=new FillNumerDialog(getActivity(),3);
                jykDialog.setConfirmClicklistener(new FillNumerDialog.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        tv_yk.setText(jykDialog.getEtNum());
                        tv_hk.setVisibility(View.VISIBLE);
                        img_kh.setVisibility(View.GONE);
                        khisOk=true;
                        if (khisOk&&jypisOk&&smisOk) {
                            setBuyBtnBackground(true);
                        }
                        jykDialog.dismiss();
                    }
                });
                jykDialog.show();
                break;
            case R.id.rl_buy:
                // All three conditions must hold before an order is sent.
                if(khisOk&&jypisOk&&smisOk){
                    Log.i("cx", "开始购买");
                    try {
                        // The order fields are serialised with Jackson into a JSON string. It is
                        // sent as the "json" form field alongside action "dxoil", and phoneNo is
                        // sent empty.
                        Map<String, String> maps = new HashMap<>();
                        ObjectMapper objectMapper = new ObjectMapper();
                        maps.put("phoneNo", "");
                        maps.put("oilCardNo", tv_yk.getText().toString());
                        // mSelectedPos is a valid index here, because jypisOk is only set true in
                        // the same tap that sets mSelectedPos.
                        maps.put("menuCode", jyPriceList.get(mSelectedPos).getCode());
                        maps.put("platform", "android");
                        String jsons = objectMapper.writeValueAsString(maps);
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "dxoil");
                        params.put("json", jsons);
                        // Defaults to "{}" when no cookie is saved, unlike the list request, which
                        // defaults to null.
                        String cookie = MyApplication.preferences.getString("cookie2", "{}");
                        Map<String, String> headers = SerialUtils.toMap(cookie);
                        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "buyjyk", "https://api.example//api/add_order.json", params, headers, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String response) {
                                UIHelper.hideDialogForLoading();
                                Log.i("cx", "服务器返回 == " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // On success, opens checkout with order_id, order_amt and
                                    // order type "ykcz". Otherwise it toasts the server's msg. Any
                                    // exception, such as a missing field, gives the generic "下单失败"
                                    // toast.
                                    if (jsonObject.getBoolean("success")) {
                                        Log.i("cx", "订单号=" + jsonObject.getString("order_id") + "  订单金额=" + jsonObject.getString("order_amt"));
                                        Intent intent = new Intent(getActivity(), Checkout_Activity.class);
                                        intent.putExtra("orderId", jsonObject.getString("order_id"));
                                        intent.putExtra("order_type_topay", "ykcz");
                                        intent.putExtra("payAmt",jsonObject.getString("order_amt"));
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "下单失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError error) {
                                UIHelper.hideDialogForLoading();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Reports only the first unmet condition, checked in the order card, amount,
                    // agreement.
                    if(!khisOk){
                        Toast.makeText(getActivity(), "请添加加油卡", Toast.LENGTH_SHORT).show();
                    }else if(!jypisOk){
                        Toast.makeText(getActivity(), "请选择充值金额", Toast.LENGTH_SHORT).show();
                    }else if(!smisOk){
                        Toast.makeText(getActivity(), "请同意代缴服务说明", Toast.LENGTH_SHORT).show();
                    }

                }

            break;
        }
    }
}
