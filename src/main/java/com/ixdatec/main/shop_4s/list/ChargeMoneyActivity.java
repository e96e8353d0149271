/*
 * Lets the user recharge at a shop by picking one of up to five preset amounts or typing an
 * amount. It then creates a recharge order and opens the checkout screen. onCreate reads "shopId"
 * from the Intent, sets up a three-column grid of amount tiles and fetches the shop's recharge
 * configuration. Tapping a tile goes through changeSelect, which clears the text box and selects
 * only that tile, while typing a non-empty amount deselects all tiles. The charge button prefers
 * typed text over a selected tile, and createOrderInfo posts the amount and passes the returned
 * payment id and total to Checkout_Activity.
 */
package com.ixdatec.main.shop_4s.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.entity.ChagreMoney;
import com.ixdatec.entity.ChargeInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeMoneyActivity extends AppCompatActivity {


    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.ra)
    RelativeLayout ra;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    private CommonRecyAdp adp;
    /**
     * The adapter reads this list, and each item's isSelect flag is the selection state. Items are
     * added unselected, and changeSelect clears every flag before setting one, so at most one is
     * true at a time.
     */
    private List<ChagreMoney> chargeInfoList = new ArrayList<ChagreMoney>();//充值金额

    /**
     * Shop id from the launching Intent, used both in the configuration query and as the order's
     * shop_id.
     */
    private String shopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shopId");
        initRecycleViewInfo();
        getChargeInfo();
    }

    /**
     * Builds the tiles from the server's configuration. Each nonzero fullN becomes one tile whose
     * price is that value and whose give value is giveN. For example, full1=100, give1=10 and
     * full2=0 produce a "100" tile with give "10", and no tile for tier 2. New tiles are appended
     * to chargeInfoList.
     */
    public void getChargeInfo() {
        String url = "https://api.shop.example//api/auto_4s/recharge_page.json?shop_id=" + shopId;
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "draw", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String str) {
                try {
                    UIHelper.hideDialogForLoading();
                    System.out.println("请求的数据sSS：" + str);
                    JSONObject object = new JSONObject(str);
                    // getString coerces the value to text, so both a JSON boolean true and the
                    // string "true" pass this check.
                    String isSucess = object.getString("success");
                    if (isSucess.equals("true")) {
                        ChargeInfo chargeInfo = GsonUtil.fromJson(str, ChargeInfo.class);
                        if (chargeInfo != null && chargeInfo.getConfig() != null) {
                            ChargeInfo.ConfigBean config = chargeInfo.getConfig();
                            // A zero amount means the tier is unused, and it gets no tile.
                            if (config.getFull1() != 0) {
                                chargeInfoList.add(new ChagreMoney(config.getFull1() + "", false, config.getGive1() + ""));
                            }
                            if (config.getFull2() != 0) {
                                chargeInfoList.add(new ChagreMoney(config.getFull2() + "", false, config.getGive2() + ""));
                            }
                            if (config.getFull3() != 0) {
                                chargeInfoList.add(new ChagreMoney(config.getFull3() + "", false, config.getGive3() + ""));
                            }
                            if (config.getFull4() != 0) {
                                chargeInfoList.add(new ChagreMoney(config.getFull4() + "", false, config.getGive4() + ""));
                            }
                            if (config.getFull5() != 0) {
                                chargeInfoList.add(new ChagreMoney(config.getFull5() + "", false, config.getGive5() + ""));
                            }
                        }
                        // The adapter is refreshed even when the configuration is missing; the
                        // grid then stays empty.
                        adp.setData(chargeInfoList);
                        adp.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UIHelper.hideDialogForLoading();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {

            }
        });
    }

    private void initRecycleViewInfo() {
        // Three columns, with vertical scrolling turned off so the grid does not scroll on its
        // own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycle.setLayoutManager(gridLayoutManager);
        adp = new CommonRecyAdp(this, R.layout.item_charge_money, chargeInfoList);
        recycle.setAdapter(adp);

        adp.setCallBack(new CommonRecyAdp.CallBack() {
            /**
             * 可以根据需要进行默认设置，然后点击事件进行修改UI
             */
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public <T> void convert(CommonViewHolder holder, T item, final int position) {
                // A selected tile shows white text on a solid blue fill; the others show blue text
                // on the shape_charge_select drawable. getDrawable(int) needs API 21, which is why
                // the callback carries RequiresApi.
                ChagreMoney chargeInfo = (ChagreMoney) item;
                if (chargeInfo.isSelect) {
                    ((TextView) holder.getView(R.id.tv_money)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.tv_money)).setBackgroundColor(Color.parseColor("#495ed1"));
                } else {
                    ((TextView) holder.getView(R.id.tv_money)).setTextColor(getResources().getColor(R.color.text_blue));
                    ((TextView) holder.getView(R.id.tv_money)).setBackground(getDrawable(R.drawable.shape_charge_select));
                }
                // The click handler captures the position passed in at bind time and hands it to
                // changeSelect.
                holder.setText(R.id.tv_money, chargeInfo.price + "", new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View view) {
                        changeSelect(position);
                    }
                });
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text clears the selection. Because of this, the setText("") in
                // changeSelect does not undo the tile it is about to select.
                if (!TextUtils.isEmpty(etMoney.getText())) {
                    for (int i = 0; i < chargeInfoList.size(); i++) {
                        ChagreMoney chargeInfo = chargeInfoList.get(i);
                        chargeInfo.isSelect = false;
                    }
                    adp.setData(chargeInfoList);
                    adp.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Order matters here. The text box is cleared first; that fires onTextChanged with empty text,
     * which changes nothing. After that every flag is cleared and only the tapped tile is flagged.
     * position must be a valid index into chargeInfoList.
     */
    public void changeSelect(int position) {
        etMoney.setText("");
        for (int i = 0; i < chargeInfoList.size(); i++) {
            ChagreMoney chargeInfo = chargeInfoList.get(i);
            chargeInfo.isSelect = false;
        }
        ChagreMoney chargeInfo = chargeInfoList.get(position);
        chargeInfo.isSelect = true;
        adp.setData(chargeInfoList);
        adp.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.backimage, R.id.tv_charge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_charge:
                // The price of the first selected tile is taken first, and any non-empty typed
                // text then overrides it. If neither gives a value, a toast asks the user to
                // choose an amount and no order is created.
                List list = adp.getData();
                int position = -1;
                String money = "";
                for (int i = 0; i < list.size(); i++) {
                    ChagreMoney chargeInfo = (ChagreMoney) list.get(i);
                    if (chargeInfo.isSelect) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    ChagreMoney info = (ChagreMoney) list.get(position);
                    money = info.price;
                }
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    money = etMoney.getText().toString();
                }
                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(this, "您还未选择金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                createOrderInfo(money);

                break;
        }
    }


    /**
     * 支付前生成订单
     */
    public void createOrderInfo(String money) {
        // The dialog is not cancellable. A back key while it is showing dismisses it and finishes
        // the activity, and returning false leaves the key event unconsumed.
        UIHelper.showDialogForLoading_1(ChargeMoneyActivity.this, "正在加载...", false, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && UIHelper.isShowDialog()) {
                    dialogInterface.dismiss();
                    finish();
                }
                return false;
            }
        });
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> params1 = new ArrayMap<>();
        // total_fare is sent as the raw text from the tile or the text box.
        params.put("shop_id", shopId);
        params.put("total_fare", money);
        params.put("platform", "android");
        Map<String, String> cookieMap = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.shop.example//api/auto_4s/add_recharge_order.json", params, cookieMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String str) {
                try {
                    UIHelper.hideDialogForLoading();
                    JSONObject object = new JSONObject(str);
                    System.out.println("请求的数据tSS：" + str);
                    // On success, the order's payId and totalAmt become the orderId and payAmt
                    // extras, along with the fixed order_type_topay and payType values that
                    // Checkout_Activity receives.
                    boolean sussess = object.getBoolean("success");
                    if (sussess) {
                        JSONObject object1 = object.getJSONObject("order");
                        String order_id = object1.getString("payId") + "";
                        String cost = object1.getString("totalAmt") + "";
                        Intent intent = new Intent(ChargeMoneyActivity.this, Checkout_Activity.class);
                        intent.putExtra("payAmt", cost);
                        intent.putExtra("orderId", order_id);
                        intent.putExtra("order_type_topay", "ASPAY");
                        intent.putExtra("payType", "life");
                        startActivity(intent);
                    } else {
                        // A failure without a "msg" field shows nothing to the user.
                        if (object.has("msg")) {
                            String msg = object.getString("msg");
                            MyToast.replaceToast(ChargeMoneyActivity.this, msg + "", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
            }
        });
    }
}
