/*
 * Binds a list of coupon records to list rows, showing amount, name, start time, store or extra
 * text and a collapsible description. Per-row state lives in two structures that share the list's
 * indices: isSelected for single selection and true_false for expanded detail panels. initData
 * rebuilds both whenever the list is set. Tapping a row's use button picks a destination by the
 * record's type string: an activity, an EventBus post, a store lookup or a check-code dialog.
 * Tapping the giving link asks the server first, then collects a phone number and calls the donate
 * endpoint, reporting success through OnUpDataListener. Code casts the context to Activity, so it
 * must be one.
 */
package com.ixdatec.mine.youhuijuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.Youhuijuan;
import com.ixdatec.event.EventShowHome;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.main.Service_new_Activity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.service.SellServiceActivity;
import com.ixdatec.main.shop_4s.list.QuanUseShopActivity;
import com.ixdatec.main.shop_4s.list.ShopSListActivity;
import com.ixdatec.main.smby.Smby_Server_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.MeiRongListActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.Showlist_update_Activity;
import com.ixdatec.mine.oilcard.activity.ApplyForCardActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as a Handler.Callback; its handleMessage returns false, so any Handler using it
 * still runs its own handleMessage.
 */
public class YouhuijuanAdapter extends BaseAdapter implements Handler.Callback {

    private Context context;
    /**
     * Maps a row index to its checked state. initData seeds it from each record's flag, and
     * updateCheckbox leaves exactly one index true. The setter swaps the whole map, and getView
     * does not read it.
     */
    public ArrayMap<Integer, Boolean> isSelected = new ArrayMap<Integer, Boolean>();

    private List<Youhuijuan> youhuijuanList;
    private boolean detail = false; //查看更多
    /**
     * When true, every row shows the use button; when false, getView hides it on every row.
     */
    private Boolean status = true;
    /**
     * Id of the coupon to mark in the list; a row shows its la_choose marker only when its
     * non-null id string equals this value.
     */
    private String couponsId = "0";

    /**
     * Told the row position after a donation succeeds, so the owner can change or reload the list.
     */
    private OnUpDataListener upDatalistener;

    public ArrayMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(ArrayMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Keeps the caller's list reference as is. If that list's size changes without updateListView,
     * true_false no longer has one entry per row and getView can index past its end.
     */
    public YouhuijuanAdapter(List<Youhuijuan> youhuijuanList, Context context, Boolean status, String couponsId) {
        this.youhuijuanList = youhuijuanList;
        this.context = context;
        this.status = status;
        this.couponsId = couponsId;
        initData();
    }

    /**
     * Whether each row's detail panel is expanded, indexed like youhuijuanList. initData resets
     * every entry to false, so expansions are lost whenever the list is replaced.
     */
    private List<Boolean> true_false;

    /**
     * Rebuilds both per-row structures for indices 0 to size-1. isSelected is written with put and
     * never cleared, so keys at or beyond a new, shorter size keep their old values.
     */
    private void initData() {
        true_false = new ArrayList<>();
        for (int i = 0; i < youhuijuanList.size(); i++) {
            true_false.add(false);
            // Only a flag of exactly "1" preselects a row; null or any other value leaves it
            // unselected. For flags null, "1", "0" the map becomes {0:false, 1:true, 2:false}.
            if (youhuijuanList.get(i).getFlag() != null && youhuijuanList.get(i).getFlag().equals("1")) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Single selection: the given index becomes true and every other index false. For size 3 and
     * positon 1 the map is {0:false, 1:true, 2:false}. A position outside 0..size-1 leaves all
     * entries false. The redraw runs after the map is complete.
     */
    public void updateCheckbox(int positon) {
        for (int i = 0; i < youhuijuanList.size(); i++) {
            if (i == positon) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the data and resets selection and expansion from the new records before redrawing;
     * initData has to run first so getView finds a true_false entry for every new row.
     */
    public void updateListView(List<Youhuijuan> youhuijuanList) {
        this.youhuijuanList = youhuijuanList;
        initData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count comes straight from the backing list, so it changes as soon as the list object
        // changes.
        return youhuijuanList.size();
    }

    @Override
    public Object getItem(int i) {
        return youhuijuanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as its id, so ids are not stable across updateListView.
        return i;
    }

    /**
     * Returns true for every position, whatever the row's data.
     */
    public boolean getSwipEnableByPosition(int i) {
        return true;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.activity_youhuijuan_item, null);
            viewHolder.youhuijuan_time = (TextView) view.findViewById(R.id.youhuijuan_time);
            viewHolder.youhuijuan_money = (TextView) view.findViewById(R.id.youhuijuan_money);
            viewHolder.youhuijuan_type = (TextView) view.findViewById(R.id.youhuijuan_type);
            viewHolder.la_choose = (ImageView) view.findViewById(R.id.la_choose);
            viewHolder.la_dianji = (CheckBox) view.findViewById(R.id.la_dianji);
            viewHolder.wen_context = (TextView) view.findViewById(R.id.wen_context);
            viewHolder.tv_detil = (TextView) view.findViewById(R.id.tv_detil);
            viewHolder.iv_arrows = (ImageView) view.findViewById(R.id.iv_arrows);
            viewHolder.iv_use = (ImageView) view.findViewById(R.id.iv_use);
            viewHolder.ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.ll_giving = (LinearLayout) view.findViewById(R.id.ll_giving);
            viewHolder.tv_money_brand = (TextView) view.findViewById(R.id.tv_money_brand);
            viewHolder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            viewHolder.iv_show_money = (ImageView) view.findViewById(R.id.iv_show_money);
            viewHolder.lin_show_money = (LinearLayout) view.findViewById(R.id.lin_show_money);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The same status value applies to all rows.
        if (status) {
            viewHolder.iv_use.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_use.setVisibility(View.GONE);
        }
        final String type = youhuijuanList.get(position).getType();
        String id = youhuijuanList.get(position).getId();
        System.out.println("优惠券的id:" + id);
        // A row with a null id never shows the chosen marker, even when couponsId is null too.
        if (id != null) {
            if (couponsId.equals(id)) {
                viewHolder.la_choose.setVisibility(View.VISIBLE);
            } else {
                viewHolder.la_choose.setVisibility(View.GONE);
            }
        } else {
            viewHolder.la_choose.setVisibility(View.GONE);
        }


        // An empty start time clears the text explicitly so a recycled row does not show another
        // record's date.
        if (!"".equals(youhuijuanList.get(position).getStart_time())) {
            viewHolder.youhuijuan_time.setText("\u2022 " + youhuijuanList.get(position).getStart_time());
        } else {
            viewHolder.youhuijuan_time.setText("");
        }

        String money = youhuijuanList.get(position).getMoney();

        //去掉金额的小数部分
        if (!TextUtils.isEmpty(money) && money.contains(".") && money.indexOf(".") > 0) {
            money = money.substring(0, money.indexOf("."));
        }


        // The amount block shows only for a non-empty amount other than "0"; otherwise the image
        // iv_show_money replaces it. "0.00" is cut to "0" above and so shows the image.
        if (!TextUtils.isEmpty(money)) {
            if ("0".equals(money)) {
                viewHolder.lin_show_money.setVisibility(View.GONE);
                viewHolder.iv_show_money.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lin_show_money.setVisibility(View.VISIBLE);
                viewHolder.iv_show_money.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lin_show_money.setVisibility(View.GONE);
            viewHolder.iv_show_money.setVisibility(View.VISIBLE);
        }

        // Type "4s-3" always shows the image instead of the amount, whatever the amount value,
        // overriding the choice just made. getType is dereferenced here, so every record needs a
        // non-null type.
        if (youhuijuanList.get(position).getType().equals("4s-3")) {
            viewHolder.lin_show_money.setVisibility(View.GONE);
            viewHolder.iv_show_money.setVisibility(View.VISIBLE);
        }

        // The text is set even when the amount block is hidden, so it is current if a later rebind
        // shows it.
        viewHolder.youhuijuan_money.setText(money + "");
        viewHolder.youhuijuan_type.setText(youhuijuanList.get(position).getName());


        if (youhuijuanList.get(position).getCoupons_description() != null) {
            // Turns literal two-character backslash-n sequences in the description into real line
            // breaks.
            viewHolder.tv_content.setText(youhuijuanList.get(position).getCoupons_description().replace("\\n", "\n"));
        }


        // Store-bound types 10, 33, 4s-1, 4s-2 and 4s-3 show the store name on this line; every
        // other type shows the getWenContent text. Each uses a bullet prefix and clears the text
        // when the value is null.
        if (youhuijuanList.get(position).getType().equals("10") || youhuijuanList.get(position).getType().equals("33")
                || youhuijuanList.get(position).getType().equals("4s-1") || youhuijuanList.get(position).getType().equals("4s-2")
                || youhuijuanList.get(position).getType().equals("4s-3")) {
            if (youhuijuanList.get(position).getStoreName() != null) {
                viewHolder.wen_context.setText("\u2022 " + youhuijuanList.get(position).getStoreName());
            } else {
                viewHolder.wen_context.setText("");
            }
        } else {
            if (youhuijuanList.get(position).getWenContent() != null) {
                viewHolder.wen_context.setText("\u2022 " + youhuijuanList.get(position).getWenContent());
            } else {
                viewHolder.wen_context.setText("");
            }
        }

        // A snapshot taken at bind time. The click handler toggles from this value and then calls
        // notifyDataSetChanged, so the next bind captures the new state and the handler never
        // works from a stale flag.
        final boolean flag_view = true_false.get(position);

        // Collapsed rows hide the panel and use the dao arrow; expanded rows show it with the
        // xiangxia_x arrow.
        if (!flag_view) {
            viewHolder.ll_detail.setVisibility(View.GONE);
            viewHolder.iv_arrows.setImageResource(R.drawable.dao);
        } else {
            viewHolder.ll_detail.setVisibility(View.VISIBLE);
            viewHolder.iv_arrows.setImageResource(R.drawable.xiangxia_x);
        }


        viewHolder.tv_detil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag_view) {
                    true_false.set(position, false);
                } else {
                    true_false.set(position, true);
                }
                notifyDataSetChanged();
            }
        });


        // Type "4s-1" shows the discount label instead of the money label; all other types show
        // the money label.
        if ("4s-1".equals(type)) {
            viewHolder.tv_money_brand.setVisibility(View.GONE);
            viewHolder.tv_discount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_money_brand.setVisibility(View.VISIBLE);
            viewHolder.tv_discount.setVisibility(View.GONE);
        }

        // Branches are tested in order and only the first match runs. Several branches finish the
        // hosting Activity right after starting the next screen or posting an event. Types "1" and
        // "3" treat a null store or "0" as "no specific store" and go to a generic screen.
        // Otherwise they call goShopDetail, whose screen opens only after its request returns,
        // while finish runs at once.
        viewHolder.iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (youhuijuanList.get(position).getType().equals("100") && youhuijuanList.get(position).getStore() != null && !youhuijuanList.get(position).getStore().equals("0")) {
                    goShopDetail(youhuijuanList.get(position).getStore());
                } else if (youhuijuanList.get(position).getType().equals("100") && (youhuijuanList.get(position).getStore() == null || youhuijuanList.get(position).getStore().equals("0"))) {
                    // Type "100" without a store does nothing unless a GoToDate_Dd callback has
                    // been registered.
                    if (mGoToDate_Dd != null) {
                        mGoToDate_Dd.gotoDateDd();
                    }
                } else if (youhuijuanList.get(position).getType().equals("1")) {

                    if (youhuijuanList.get(position).getStore() == null || youhuijuanList.get(position).getStore().equals("0")) {
                        // Type "1" with no store opens the service list with serviceType and
                        // isWashCard both "1" and the coupon id as cardId.
                        Intent intent =new Intent(context, Showlist_update_Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("serviceType" , "1");
                        bundle.putString("isWashCard" ,  "1");
                        bundle.putString("cardId" ,  youhuijuanList.get(position).getId() + "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        goShopDetail(youhuijuanList.get(position).getStore());

                    }
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("4s-1") || youhuijuanList.get(position).getType().equals("4s-2")) {
                    // Both 4S discount types open the store screen keyed by getStireId, passing an
                    // empty url and the store name.
                    Intent intent = new Intent(context, ShopSListActivity.class);
                    String storeId = youhuijuanList.get(position).getStireId() + "";
                    Bundle bundle = new Bundle();
                    bundle.putString("id" , storeId);
                    bundle.putString("url" , "");
                    bundle.putString("name" , youhuijuanList.get(position).getStoreName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (youhuijuanList.get(position).getType().equals("4s-3")) {
                    // Type "4s-3" opens the usage screen with the store id, check code and coupon
                    // name as strings.
                    Intent intent = new Intent(context, QuanUseShopActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("shopId" , youhuijuanList.get(position).getStireId() + "");
                    bundle.putString("code" , youhuijuanList.get(position).getCheckCode() + "");
                    bundle.putString("name" , youhuijuanList.get(position).getName() + "");
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                } else if (youhuijuanList.get(position).getType().equals("2")) {
                    // Type "2" opens the list screen marked as a card use, passing the coupon id,
                    // name and childType as strings.
                    Intent intent = new Intent(context, MeiRongListActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("serviceType" , "1");
                    bundle.putString("isCard" , "1");
                    bundle.putString("cardId" , youhuijuanList.get(position).getId() + "");
                    bundle.putString("serviceName" , youhuijuanList.get(position).getName() + "");
                    bundle.putString("childType" , youhuijuanList.get(position).getChildType() + "");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (youhuijuanList.get(position).getType().equals("3")) {
                    if (youhuijuanList.get(position).getStore() == null || youhuijuanList.get(position).getStore().equals("0")) {
                        // Type "3" with no store opens the car screen; the "middle_choice_car"
                        // extra carries the value "youhuiquan".
                        Intent intent = new Intent(context, MycarActivity.class);
                        intent.putExtra("middle_choice_car", "youhuiquan");
                        context.startActivity(intent);
                    } else {
                        goShopDetail(youhuijuanList.get(position).getStore());
                    }
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("4")) {
                    Intent intent = new Intent(context, Smby_Server_Activity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("5")) {
                    Intent intent = new Intent(context, AddVipActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("6")) {
                    // Sticky post: the default EventBus keeps the string "1" so a subscriber that
                    // registers after this Activity finishes still receives it.
                    EventBus.getDefault().postSticky("1");
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("7") ||
                        youhuijuanList.get(position).getType().equals("8") ||
                        youhuijuanList.get(position).getType().equals("9")) {
                    // Types "7", "8" and "9" all lead to the same charge screen.
                    Intent intent = new Intent(context, OilCardChargeActivity2.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("30")) {
                    Intent intent = new Intent(context, New_HQShopsActivity.class);

                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else if (youhuijuanList.get(position).getType().equals("10")) {
                    // Type "10" splits on childType. Above 5, for example 6, the usage screen
                    // opens with type, childType, check code and name. At 5 or below, the check
                    // code is shown in an inline dialog instead.
                    if (youhuijuanList.get(position).getChildType() > 5) {
                        Intent intent = new Intent(context, QuanUseActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("type" , youhuijuanList.get(position).getType()+"");
                        bundle.putString("childType" , youhuijuanList.get(position).getChildType()+"");
                        bundle.putString("code" , youhuijuanList.get(position).getCheckCode()+"");
                        bundle.putString("name" , youhuijuanList.get(position).getName()+"");
                        intent.putExtras(bundle);

                        context.startActivity(intent);
                    } else {
                        // Touching outside does not close this dialog; its close button dismisses
                        // it.
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setCanceledOnTouchOutside(false);
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_checkcode, null);
                        ((TextView) dialogView.findViewById(R.id.tv_code)).setText(youhuijuanList.get(position).getCheckCode());
                        ((TextView) dialogView.findViewById(R.id.tv_name)).setText(youhuijuanList.get(position).getName() + "");
                        ((TextView) dialogView.findViewById(R.id.tv_des)).setText(youhuijuanList.get(position).getStoreName() + "");
                        ((Button) dialogView.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setView(dialogView);
                        dialog.show();
                    }
                } else if (youhuijuanList.get(position).getType().equals("41") || youhuijuanList.get(position).getType().equals("0")) {
                    // Types "41" and "0" open the sales screen and, unlike most branches, keep the
                    // current Activity open.
                    Intent intent = new Intent(context, SellServiceActivity.class);
                    context.startActivity(intent);

                } else {
                    // Every type not matched above posts EventShowHome and finishes the Activity.
                    EventBus.getDefault().post(new EventShowHome());
                    ((Activity) context).finish();
                }


            }
        });

        // Donate status "0" shows the giving link and "1" hides it. Any other value leaves the
        // visibility from the view's previous binding.
        if (youhuijuanList.get(position).getCoupons_donate_status().equals("0")) {
            viewHolder.ll_giving.setVisibility(View.VISIBLE);
        } else if (youhuijuanList.get(position).getCoupons_donate_status().equals("1")) {
            viewHolder.ll_giving.setVisibility(View.GONE);
        }

        // Giving is two-step: this request comes first and must succeed before the number dialog
        // opens. Its "time" value is handed to goToGiving. The loading dialog is hidden first in
        // both callbacks so it closes on every response path.
        viewHolder.ll_giving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showDialogForLoading((Activity) context, "", true);
                Map<String, String> cookies = null;
                // Session cookies are stored as a serialized map under the "cookie2" preference
                // and converted back to a Map for the request.
                cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("id", youhuijuanList.get(position).getId());
                VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.couponapp.example//api/coupons/get_mi.json", params, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String s) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject obj = new JSONObject(s);
                            // getBoolean and getString throw JSONException when a key is missing
                            // or of the wrong kind, which lands in the catch below with a toast.
                            if (obj.getBoolean("success")) {
                                String time = obj.getString("time");

                                goToGiving(position,time);
                            } else {
                                Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {
                        UIHelper.hideDialogForLoading();
                        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        return view;
    }

    /**
     * Opens the number-entry dialog. On confirm it sends a GET to the donate endpoint with the
     * entered number and this row's coupon id, plus the stored cookies. A successful reply, when a
     * listener is set, reports the position and shows a confirmation dialog. A failed reply shows
     * the server's msg in a dialog. Network errors produce no feedback.
     */
    public void goToGiving(final int position, String time){
        MyDiaLog.getInstens().showGivingDiaLog(context, new YouhuiInterface() {
            @Override
            public void confirm(String number, Object obj) {
                String CouponId = youhuijuanList.get(position).getId(); //优惠券的id
                Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
                // Uri.encode percent-encodes the number so characters such as spaces or plus signs
                // cannot break the query; the coupon id is appended unencoded.
                String url = "https://api.couponapp.example//api/coupons/donate.json?mobile="+Uri.encode(number)+"&id="+CouponId;
                VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);

                            if(obj.getBoolean("success")){
                                // The position is passed before the confirmation dialog appears,
                                // so the owner can update the list while the dialog is shown.
                                if (upDatalistener != null) {
                                    upDatalistener.upData(position);
                                    MyDiaLog.getInstens().showCustomDiaLog(context, "取消", "确定", "已成功转赠", new SelectInterface() {
                                        @Override
                                        public void cancel() {

                                        }

                                        @Override
                                        public void confirm() {

                                        }
                                    });
                                }
                            }else {
                                // The server's msg is shown as is; a reply without msg throws and
                                // ends in the catch with no dialog.
                                MyDiaLog.getInstens().showCustomDiaLog(context, "取消", "返回", obj.getString("msg") + "", new SelectInterface() {
                                    @Override
                                    public void cancel() {

                                    }

                                    @Override
                                    public void confirm() {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Unparseable replies are only logged here; the user sees nothing.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {

                    }
                });

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Holds the child views found once per inflated row, so rebinding a recycled view skips
     * findViewById.
     */
    private static class ViewHolder {
        private TextView youhuijuan_money;
        private TextView youhuijuan_time;
        private TextView youhuijuan_type;
        private ImageView la_choose;
        private CheckBox la_dianji;
        private TextView wen_context;
        private TextView tv_detil;
        private ImageView iv_arrows;// 详情中手指头的上和下
        private ImageView iv_use;
        private LinearLayout ll_detail;
        private TextView tv_content;
        private LinearLayout ll_giving;
        private TextView tv_money_brand; //金额或折扣
        private TextView tv_discount;
        private ImageView iv_show_money;
        private LinearLayout  lin_show_money;
    }


    /**
     * Invoked by the use button for type "100" records with no store; null means that tap does
     * nothing.
     */
    private GoToDate_Dd mGoToDate_Dd;

    public void setmGoToDate_Dd(GoToDate_Dd date_Dd) {
        mGoToDate_Dd = date_Dd;
    }

    /**
     * Fetches store details by id and maps the "data" fields to extras for the store screen.
     * star_count is sent as a float, and the rest go as strings. The loading dialog is closed on
     * every response and error path. An unsuccessful reply shows the server's msg.
     */
    private void goShopDetail(String shopId) {
        UIHelper.showDialogForLoading((Activity) context, "", true);
        String url = "https://api.couponapp.example//api/store/detail.json?storeId=" + shopId;
        VolleyHelper.getRequest(MyApplication.mQueue, "cfx", url, new VolleyRequest() {
            @Override
            protected void onMyResponse(String s) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject obj = new JSONObject(s);

                    if (obj.getBoolean("success")) {
                        JSONObject object = obj.getJSONObject("data");
                        Intent intent = new Intent(context, Service_new_Activity.class);
                        intent.putExtra("shop_id", object.getString("store_id"));
                        intent.putExtra("shop_title", object.getString("store_name"));
                        intent.putExtra("shop_lon", object.getString("lon"));
                        intent.putExtra("shop_lat", object.getString("lat"));
                        intent.putExtra("shop_buynum", object.getString("order_count"));
                        // Float.parseFloat throws NumberFormatException on a non-numeric value,
                        // and that is not a JSONException.
                        intent.putExtra("shop_starnum", Float.parseFloat(object.getString("star_count")));
                        intent.putExtra("shop_commentnum", object.getString("comment_count"));
                        intent.putExtra("shop_isVip", object.getString("is_vip"));
                        intent.putExtra("shop_type", object.getString("level"));
                        intent.putExtra("shop_img", object.getString("avatar_img_url"));
                        intent.putExtra("is4s", object.getString("is4s"));
                        intent.putExtra("brandImgUrl", object.getString("brandImgUrl"));
                        // Uppercasing makes "4s店" and "4S店" both match and store shop_type "1";
                        // any other level stores "2". The shared map is written before the screen
                        // starts, so that screen can read it.
                        if (object.getString("level").toUpperCase().equals("4S店")) {
                            MyApplication.getInstance().getMap().put("shop_type", "1");
                        } else {
                            MyApplication.getInstance().getMap().put("shop_type", "2");
                        }

                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server whether the user has an oil card, using the stored cookies or an empty map
     * when none are saved. A getOilCards value of "0" opens the apply screen; anything else opens
     * the charge screen. The loading dialog is hidden only inside the success branch.
     */
    private void isOilCard() {
        UIHelper.showDialogForLoading((Activity) context, "", true);
        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.couponapp.example//api/getOilCards.json",
                cookies, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.getBoolean("success")) {
                                UIHelper.hideDialogForLoading();
                                if (obj.getString("getOilCards").equals("0")) {
                                    Intent intent = new Intent(context, ApplyForCardActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, OilCardChargeActivity2.class);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError volleyError) {

                    }
                });
    }

    /**
     * Lets the hosting screen handle type "100" coupons that have no store.
     */
    public interface GoToDate_Dd {
        void gotoDateDd();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Builds a share sheet whose title is the coupon name and whose link combines the server time
     * and the cust_id from the shared app map. For Sina Weibo the callback rewrites the text to
     * include the link. A custom logo entry opens the same number dialog and donate request as
     * goToGiving. Here the server's msg is shown as a toast for both success and failure.
     */
    private void goGiving(final int position, String time) {
        final OnekeyShare oks = new OnekeyShare();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Only the Sina Weibo platform gets the text with the link appended; other
                // platforms keep the text set below.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("注册优选车服APP，立即获得388元养车大礼包" + "http://api.couponapp.example//wap/coupons/" + time + "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
                }
            }
        });
        oks.setTitle(youhuijuanList.get(position).getName());
        oks.setText("注册优选车服APP，立即获得388元养车大礼包");
        oks.setTitleUrl("http://api.couponapp.example//wap/coupons/" + time + "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
        oks.setImageUrl("http://img.wdjimg.com/mms/icon/v1/a/4c/57bd66c63c6ff83c53ec462f9458a4ca_256_256.png");
        oks.setUrl("http://api.couponapp.example//wap/coupons/" + time + "/" + MyApplication.getInstance().getMap().get("cust_id") + "/donate.htm");
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.applogo), "优选车服好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDiaLog.getInstens().showGivingDiaLog(context, new YouhuiInterface() {
                    @Override
                    public void confirm(String number, Object obj) {
                        String CouponId = youhuijuanList.get(position).getId(); //优惠券的id
                        Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

                        String url = "https://api.couponapp.example//api/coupons/donate.json?mobile=" + Uri.encode(number) + "&id=" + CouponId;
                        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, cookies, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String s) {
                                try {
                                    JSONObject obj = new JSONObject(s);

                                    if (obj.getBoolean("success")) {
                                        // As in goToGiving, the position is reported only when a
                                        // listener is registered and the server reported success.
                                        if (upDatalistener != null) {
                                            upDatalistener.upData(position);
                                        }
                                    }
                                    Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError volleyError) {

                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
        );

        oks.show(context);
    }

    /**
     * Receives the position of a coupon that was donated successfully.
     */
    public interface OnUpDataListener {
        void upData(int position);

    }

    /**
     * Must be set before a donation finishes for the success callback to run. In goToGiving it
     * also gates the confirmation dialog.
     */
    public void setOnUpDataListener(OnUpDataListener onUpDataListener) {
        this.upDatalistener = onUpDataListener;
    }

}
