/*
 * Collects a phone number, a fuel card number, a top-up amount and agreement to a service note,
 * then places a top-up order. onActivityCreated calls initViews, which binds the views, wires the
 * dialogs and the price grid, and ends by calling getjyPriceList to fetch saved cards and price
 * options. Four boolean flags (phone, card, amount, agreement) are shared by all handlers. Each
 * handler sets its own flag and switches the buy button to its active background only when all
 * four are true. The buy click posts an order with the chosen price code and, on success, opens
 * the checkout screen with the returned order id and amount.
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
import com.ixdatec.main.view.TipsDialog;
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
 * 加油--中国石化
 */
public class JYCNPCFragment extends Fragment implements View.OnClickListener {

    /**
     * Adapter position of the chosen price tile, or -1 while none is chosen. convert reads it to
     * paint the highlight, and the buy click uses it to index jyPriceList. It is set in the same
     * click that sets jypisOk, so jypisOk being true implies it is at least 0.
     */
    private int mSelectedPos = -1;
    /**
     * 手机号 是否填写
     */
    private boolean phoneisOk = false;
    /**
     * 油卡 是否填写
     */
    private boolean khisOk = false;
    /**
     * 加油票额 是否填写
     */
    private boolean jypisOk = false;

    /**
     * Amount actually paid for the chosen tile: the discount price when it differs from the source
     * price, otherwise the source price. It is written in the tile click and only logged
     * afterwards.
     */
    private double jybuyp = 0;
    /**
     * 是否同意代缴服务说明
     */
    private boolean smisOk = false;
    private TextView tv_explain;
    private TextView tv_xg;
    private TextView tv_jyp_p, tv_hk;
    private RelativeLayout tl_phone, tl_jyk;
    private RelativeLayout rl_buy;
    private RecyclerView rv_jyp;
    private TextView tv_phone;
    private TextView tv_yk;
    private ImageView img_sjh;
    private ImageView img_kh;
    private CheckBox ckb_ok;
    private QuickAdapter<JYPriceBean> adapter;
    /**
     * The adapter holds this same list. getjyPriceList appends into it and then notifies the
     * adapter, so the list must exist before the adapter is built.
     */
    private List<JYPriceBean> jyPriceList;
    /**
     * Stays true until the phone tips dialog has been confirmed once. After that, clicks on the
     * phone row open number entry directly.
     */
    private boolean isShow = true;

    /**
     * Saved cards from the menu response whose type matched. The first one pre-fills the card
     * field.
     */
    private List<OilCardBean> oilCardList = new ArrayList<>();

    /**
     * Root view that initViews searches for every child view, so onCreateView must assign it
     * before onActivityCreated runs.
     */
    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        inflate = inflater.inflate(R.layout.fragment_jycnpc, container, false);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so inflate is already set when initViews looks up views.
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Created here, before the adapter is constructed below, because the adapter keeps a
        // reference to this exact list.
        jyPriceList = new ArrayList<>();

        tv_explain = (TextView) inflate.findViewById(R.id.tv_explain);
        tv_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), ExplainActivity.class);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
            }
        });

        img_sjh = (ImageView) inflate.findViewById(R.id.img_sjh);
        img_kh = (ImageView) inflate.findViewById(R.id.img_kh);
        tv_xg = (TextView) inflate.findViewById(R.id.tv_xg);
        tv_hk = (TextView) inflate.findViewById(R.id.tv_hk);  //换卡
        tv_hk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both paths out of this sheet (adding a number or picking a saved card) only
                // change the displayed card number; khisOk is left as is. The change-card link is
                // made visible only together with khisOk = true, so the flag is already set
                // whenever this sheet can be opened.
                final ReplaceOilCardDialog oilCardDialog = new ReplaceOilCardDialog(getActivity(), 1);     //获取dialog
                oilCardDialog.setOnAddClicklistener(new ReplaceOilCardDialog.OnAddClicklistener() {
                    @Override
                    public void onAddClick() {
                        oilCardDialog.dismiss();   //新增加油卡
                        final FillNumerDialog jykDialog = new FillNumerDialog(getActivity(), 2);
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
                    public void onRVItemClick(String code) {
                        tv_yk.setText(code);
                        oilCardDialog.dismiss();
                    }
                });

                // The window is set up before show() so the sheet appears as a full-width panel at
                // the bottom. Zero decor padding lets MATCH_PARENT reach the screen edges.
                Window window = oilCardDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);//底部
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
                window.setAttributes(lp);

                oilCardDialog.show();

            }
        });
        ckb_ok = (CheckBox) inflate.findViewById(R.id.ckb_ok);
        //是否同意代缴服务
        ckb_ok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    smisOk = true;
                    if (phoneisOk && khisOk && jypisOk && smisOk) {
                        setBuyBtnBackground(true);
                    }
                } else {
                    smisOk = false;
                    setBuyBtnBackground(false);
                }
            }
        });
        tv_phone = (TextView) inflate.findViewById(R.id.tv_phone);  //手机号
        tv_yk = (TextView) inflate.findViewById(R.id.tv_yk);  //加油卡
        tl_phone = (RelativeLayout) inflate.findViewById(R.id.tl_phone);
        tl_phone.setOnClickListener(this);
        tl_jyk = (RelativeLayout) inflate.findViewById(R.id.tl_jyk);
        tl_jyk.setOnClickListener(this);
        rl_buy = (RelativeLayout) inflate.findViewById(R.id.rl_buy);
        rl_buy.setOnClickListener(this);
        tv_jyp_p = (TextView) inflate.findViewById(R.id.tv_jyp_p); //显示选中加油额度
        rv_jyp = (RecyclerView) inflate.findViewById(R.id.rv_jyp);
        // Three tiles per row, with a 20 by 20 spacing decoration between them.
        rv_jyp.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_jyp.addItemDecoration(new SpaceItemDecoration(20, 20));
        adapter = new QuickAdapter<JYPriceBean>(jyPriceList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.jyprice_item;
            }

            @Override
            public void convert(final QuickAdapter.VH holder, final JYPriceBean data, final int position) {
                // convert runs on every bind of a recycled holder, so it sets the background,
                // colours and visibility in every branch instead of relying on earlier state.
                final RelativeLayout rl_jyp = (RelativeLayout) holder.getView(R.id.rl_jyp);
                rl_jyp.setBackgroundResource(position == mSelectedPos ? R.drawable.shape_jyprice : R.drawable.shape_jyprice_f);
                TextView view1 = (TextView) holder.getView(R.id.tv_jyp_y);
                TextView view2 = (TextView) holder.getView(R.id.tv_jyp_z);
                // Three display cases. An available tile with equal prices shows one sale-price
                // line. An available tile with a discount shows the discount price and a
                // struck-through original; for example, source 100 and discount 98 give "¥98.0"
                // and "原价 ¥100.0". A sold-out tile shows the source price in grey with the second
                // line hidden.
                if (data.isAvailable()) {
                    if(data.getSourcePrice()==data.getDiscountPrice()){
                        view1.setText("售价 ¥" + data.getSourcePrice());
                        view1.setTextColor(Color.parseColor("#000000"));
                        view2.setVisibility(View.GONE);
                    }else{
                        view1.setText("¥" + data.getDiscountPrice());
                        view1.setTextColor(Color.parseColor("#000000"));
                        view2.setVisibility(View.VISIBLE);
                        view2.setText("原价 ¥" + data.getSourcePrice());
                        view2.setTextColor(Color.parseColor("#000000"));
                        // The strike-through flag is OR-ed onto the existing paint flags, so flags
                        // already on the paint, such as antialiasing, are kept.
                        view2.getPaint().setFlags(view2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    view1.setText("售罄 ¥" + data.getSourcePrice());
                    view1.setTextColor(Color.parseColor("#98999a"));
                    view2.setVisibility(View.GONE);
                }
                // Placed after the branches, so the highlight blue overrides whichever colours the
                // branch set for the selected position.
                if (position == mSelectedPos) {
                    view1.setTextColor(Color.parseColor("#267eec"));
                    view2.setTextColor(Color.parseColor("#267eec"));
                }
                rl_jyp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks on sold-out tiles do nothing, so mSelectedPos never points at an
                        // unavailable price.
                        if (data.isAvailable()) {
                            jypisOk = true; //加油票额 是否填写
                            tv_jyp_p.setVisibility(View.VISIBLE);
                            if(data.getSourcePrice()==data.getDiscountPrice()){
                                tv_jyp_p.setText("(实付" + data.getSourcePrice() + "元)");
                                jybuyp = data.getSourcePrice();
                            }else{
                                tv_jyp_p.setText("(实付" + data.getDiscountPrice() + "元)");
                                jybuyp = data.getDiscountPrice();
                            }
                            Log.i("cx", "当前选中价格 == " + jybuyp);
                            // Un-highlights the previous tile. If its holder is on screen, its
                            // views are repainted directly. If it has scrolled off and has no
                            // holder, notifyItemChanged schedules a rebind. That rebind happens on
                            // a later layout pass, after mSelectedPos has been updated below, so
                            // convert draws the old tile as unselected.
                            if (mSelectedPos >= 0) {
                                QuickAdapter.VH vh = (QuickAdapter.VH) rv_jyp.findViewHolderForLayoutPosition(mSelectedPos);
                                if (vh != null) {
                                    vh.getView(R.id.rl_jyp).setBackgroundResource(R.drawable.shape_jyprice_f);
                                    vh.setTextColor(R.id.tv_jyp_y, Color.parseColor("#000000"));
                                    vh.setTextColor(R.id.tv_jyp_z, Color.parseColor("#000000"));
                                } else {
                                    // The old position is copied before mSelectedPos is
                                    // overwritten a few steps later.
                                    int nPreposition = mSelectedPos;
                                    notifyItemChanged(nPreposition);
                                }
                            }
                            mSelectedPos = position;
                            // The clicked tile is painted directly through its own holder instead
                            // of notifying the adapter, which avoids rebinding the grid.
                            rl_jyp.setBackgroundResource(R.drawable.shape_jyprice);
                            holder.setTextColor(R.id.tv_jyp_y, Color.parseColor("#267eec"));
                            holder.setTextColor(R.id.tv_jyp_z, Color.parseColor("#267eec"));
                            // Choosing a tile never clears jypisOk; a later click only moves the
                            // selection.
                            if (phoneisOk && khisOk && jypisOk && smisOk) {
                                setBuyBtnBackground(true);
                            }
                        }
                    }
                });
            }
        };
        rv_jyp.setAdapter(adapter);

        getjyPriceList();
    }

    /**
     * 请求加油充值价格列表
     */
    private void getjyPriceList() {
        // The loading dialog is hidden again in both the success and the error callback.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        String urlStr = MyApplication.urlAPI + "/api/oil/menu.json";
        // Request headers are built from the stored cookie2 preference through SerialUtils.toMap.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "jypricelist", urlStr, map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                UIHelper.hideDialogForLoading();
                // Any missing key or wrong type throws, which skips the rest of the parsing. The
                // catch only prints the exception, so whatever was added before the failure stays
                // in the lists.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("yourCard");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        // Only entries whose card_type equals the fixed string are kept. They are
                        // appended to oilCardList, which is never cleared.
                        if (jb.getString("card_type").equals("中国石化")) {
                            OilCardBean oilCardBean = new OilCardBean();
                            oilCardBean.setCard_status(jb.getString("card_status"));
                            oilCardBean.setCard_number(jb.getString("card_number"));
                            oilCardBean.setCard_type(jb.getString("card_type"));
                            oilCardList.add(oilCardBean);
                        }
                    }
                    // Pre-fills the first matching card and sets khisOk, so the user only has to
                    // supply the other three inputs. The add-card icon is hidden and the
                    // change-card link is shown.
                    if (oilCardList.size() > 0) {
                        tv_yk.setText(oilCardList.get(0).getCard_number()); //赋值给已选加油卡
                        tv_hk.setVisibility(View.VISIBLE);
                        img_kh.setVisibility(View.GONE);
                        khisOk = true; //加油卡
                    }
                    // Each price entry needs all four fields. A missing one makes getBoolean,
                    // getString or getDouble throw, which ends the loop and keeps only the earlier
                    // entries.
                    JSONArray jsonArray2 = jsonObject.getJSONArray("zgsh");

                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JYPriceBean priceBean = new JYPriceBean();
                        JSONObject jb2 = jsonArray2.getJSONObject(i);
                        priceBean.setAvailable(jb2.getBoolean("available"));
                        priceBean.setCode(jb2.getString("code"));
                        priceBean.setDiscountPrice(jb2.getDouble("discountPrice"));
                        priceBean.setSourcePrice(jb2.getDouble("sourcePrice"));
                        jyPriceList.add(priceBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("cx", "jyPriceList.size = " + jyPriceList.size());
                // Placed after the try block, so the grid refreshes after both a successful parse
                // and a partial one.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // A network error only hides the loading dialog. The grid stays empty and no
                // message is shown.
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * 设置按钮背景颜色
     *
     * @param isOk
     */
    private void setBuyBtnBackground(boolean isOk) {
        // Only the background changes. rl_buy stays clickable in both states, and the buy branch
        // of onClick re-checks all four flags itself.
        if (isOk) {
            rl_buy.setBackgroundResource(R.drawable.shape_jykbuy);
        } else {
            rl_buy.setBackgroundResource(R.drawable.shape_jykbuy_f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tl_phone:  //手机号
                // On the first visit, the tips dialog must be confirmed before number entry opens;
                // confirming clears isShow. If the tips dialog is closed without confirming,
                // isShow stays true and the tips appear again on the next click.
                if (isShow) { //是否显示提示框
                    final TipsDialog tipsDialog = new TipsDialog(getActivity());
                    tipsDialog.setConfirmClicklistener(new TipsDialog.OnConfirmClicklistener() {
                        @Override
                        public void onConfirmClick() {
                            final FillNumerDialog dialog = new FillNumerDialog(getActivity(), 1);
                            dialog.setConfirmClicklistener(new FillNumerDialog.OnConfirmClicklistener() {
                                @Override
                                public void onConfirmClick() {
                                    tv_phone.setText(dialog.getEtNum());
                                    tv_xg.setVisibility(View.VISIBLE);
                                    img_sjh.setVisibility(View.GONE);
                                    phoneisOk = true;
                                    if (phoneisOk && khisOk && jypisOk && smisOk) {
                                        setBuyBtnBackground(true);
                                    }
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                            tipsDialog.dismiss();
                            isShow = false;
                        }
                    });
                    tipsDialog.show();
                } else {
                    // Same number-entry flow as in the tips path, without the tips step.
                    final FillNumerDialog phoneDialog = new FillNumerDialog(getActivity(), 1);
                    phoneDialog.setConfirmClicklistener(new FillNumerDialog.OnConfirmClicklistener() {
                        @Override
                        public void onConfirmClick() {
                            tv_phone.setText(phoneDialog.getEtNum());
                            tv_xg.setVisibility(View.VISIBLE);
                            img_sjh.setVisibility(View.GONE);
                            phoneisOk = true;
                            if (phoneisOk && khisOk && jypisOk && smisOk) {
                                setBuyBtnBackground(true);
                            }
                            phoneDialog.dismiss();
                        }
                    });

                    phoneDialog.show();
                }
                break;
            case R.id.tl_jyk: //加油卡
                // Number dialog in mode 2, as in the replace-card add path. Here it also shows the
                // change-card link and sets khisOk.
                final FillNumerDialog jykDialog = new FillNumerDialog(getActivity(), 2);
                jykDialog.setConfirmClicklistener(new FillNumerDialog.OnConfirmClicklistener() {
                    @Override
                    public void onConfirmClick() {
                        tv_yk.setText(jykDialog.getEtNum());
                        tv_hk.setVisibility(View.VISIBLE);
                        img_kh.setVisibility(View.GONE);
                        khisOk = true;
                        if (phoneisOk && khisOk && jypisOk && smisOk) {
                            setBuyBtnBackground(true);
                        }
                        jykDialog.dismiss();
                    }
                });

                jykDialog.show();
                break;
            case R.id.rl_buy:
                // All four flags are re-checked here because the button accepts clicks even when
                // it looks inactive.
                if (phoneisOk && khisOk && jypisOk && smisOk) {
                    Log.i("cx", "开始购买");
                    try {
                        // The order body is four fields serialized to a JSON string with Jackson's
                        // ObjectMapper. It is sent as the form parameter "json" next to action
                        // "dxoil". writeValueAsString declares IOException, which the outer catch
                        // handles.
                        Map<String, Object> map = new HashMap<>();
                        ObjectMapper mapper = new ObjectMapper();

                        map.put("phoneNo", tv_phone.getText().toString());
                        map.put("oilCardNo", tv_yk.getText().toString());
                        // Safe to index because jypisOk is only set in the tile click, and that
                        // click also assigns a non-negative mSelectedPos.
                        map.put("menuCode", jyPriceList.get(mSelectedPos).getCode());
                        map.put("platform", "android");
                        String jsonStr = mapper.writeValueAsString(map);
                        String urlStr = "https://api.shop.example//api/add_order.json";
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "dxoil");
                        params.put("json", jsonStr);
                        // Falls back to "{}" when the cookie2 preference is absent.
                        Map<String, String> headers = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "buyjyk", urlStr, params, headers, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String response) {
                                UIHelper.hideDialogForLoading();
                                Log.i("cx", "服务器返回 == " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // When success is true, checkout opens with the order id and
                                    // amount from the response, plus a fixed order-type extra.
                                    // When it is false, the server's msg is shown. Unparsable JSON
                                    // or a missing key lands in the catch, which shows a generic
                                    // failure toast.
                                    if (jsonObject.getBoolean("success")) {
                                        Log.i("cx", "订单号=" + jsonObject.getString("order_id") + "  订单金额=" + jsonObject
                                                .getString("order_amt"));
                                        Intent intent = new Intent(getActivity(), Checkout_Activity.class);
                                        intent.putExtra("orderId", jsonObject.getString("order_id"));
                                        intent.putExtra("order_type_topay", "ykcz");   //订单类型为加油卡充值
                                        intent.putExtra("payAmt", jsonObject.getString("order_amt"));
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "订单提交失败", Toast.LENGTH_SHORT).show();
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
                } else {
                    // Missing inputs are reported in a fixed order (phone, card, amount,
                    // agreement), and only the first missing one gets a message.
                    if (!phoneisOk) {
                        Toast.makeText(getActivity(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    } else if (!khisOk) {
                        Toast.makeText(getActivity(), "请添加加油卡", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!jypisOk) {
                            Toast.makeText(getActivity(), "请选择充值金额", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!smisOk) {
                                Toast.makeText(getActivity(), "请同意代缴服务说明", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
        }
    }
}
