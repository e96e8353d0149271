/*
 * Lists the items of one sale slot and, depending on an integer state given at creation, either
 * lets the user open an item's detail screen or asks the server to send a reminder for it.
 * newInstance stores the item list and state in the argument bundle, onCreate copies them into the
 * List field and state, and onActivityCreated builds the RecyclerView adapter over that list. The
 * state picks the row layout, whether the button shows stock status, and what taps do. remind()
 * sends a GET request carrying the saved cookies and shows the server's message in a toast.
 */
package com.ixdatec.main.onecaraday;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.FirsSaleBean;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstSaleFragment extends Fragment {

    private View inflate;

    RecyclerView rvList;


    private QuickAdapter<FirsSaleBean.ListBean> adApter;
    /**
     * Replaced by a fresh list in onCreate, so this initializer only matters before that call.
     */
    private List<FirsSaleBean.ListBean> List = new ArrayList<>();
    int state;

    public static FirstSaleFragment newInstance(List<FirsSaleBean.ListBean> list, int state) {
        Bundle args = new Bundle();

        args.putSerializable("firstSaleList", (Serializable) list);
        args.putInt("state", state);
        FirstSaleFragment fragment = new FirstSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_firstsale, container, false);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List = new ArrayList<>();
        // Becomes -1 when no state was stored, which falls into the non-1, non-2 branches below:
        // the second layout and the remind action.
        state = getArguments().getInt("state", -1);
        if (getArguments().getSerializable("firstSaleList") != null) {
            // The items are copied into the fragment's own list; the cast is written fully
            // qualified because the field named List is in scope here.
            List.addAll((java.util.List<FirsSaleBean.ListBean>) getArguments().getSerializable("firstSaleList"));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvList = inflate.findViewById(R.id.rvList);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adApter = new QuickAdapter<FirsSaleBean.ListBean>(List) {
            @Override
            public int getLayoutId(int viewType) {
                // Every row uses the same layout, chosen only by state; viewType is ignored.
                if (2 == state) {
                    return R.layout.flash_sale_item;
                } else {
                    return R.layout.flash_sale_item2;
                }

            }

            @Override
            public void convert(QuickAdapter.VH vh, final FirsSaleBean.ListBean date, int Position) {
                Glide.with(getActivity()).load("http://api.carmall.example/" + date.getPic1()).into((ImageView) vh.getView(R.id.img));
                vh.setText(R.id.tv_name, date.getGoods_name());
                vh.setText(R.id.tv_info, date.getDesc_right());
                vh.setText(R.id.price, date.getSeckill_price());
                vh.setText(R.id.price2, "￥" + date.getGuide_price());
                vh.setTextSCX(R.id.price2);

                // Only in state 1 are the sold count and the button's text and background set; in
                // other states the button keeps what the layout defines.
                if (1 == state) {//抢购
                    vh.setText(R.id.num, "已抢" + date.getSell_num() + "辆");
                    // A null or "0" total stock counts as sold out: "0" gives the sold-out label
                    // on the shape_flash_sale2 background, while "12" gives the buy label on
                    // shape_flash_sale.
                    if (null == date.getTotal_stock() || "0".equals(date.getTotal_stock())) {
                        vh.setText(R.id.btn, "已抢光");
                        vh.setTextBg(R.id.btn, R.drawable.shape_flash_sale2);
                    } else {
                        vh.setText(R.id.btn, "马上抢");
                        vh.setTextBg(R.id.btn, R.drawable.shape_flash_sale);
                    }
                }

                vh.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In state 1 the button opens FlastSaleDetailActivity with goods_id unless
                        // the item is sold out, in which case the tap does nothing; in any other
                        // state it calls remind instead.
                        if (1 == state) {//抢购
                            if (null == date.getTotal_stock() || "0".equals(date.getTotal_stock())) {
                            } else {
                                Intent intent = new Intent(getActivity(), FlastSaleDetailActivity.class);
                                intent.putExtra("goods_id", date.getGoods_id());
                                startActivity(intent);
                            }
                        } else {//提醒
                            remind(date.getGoods_id());
                        }

                    }
                });
                vh.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row itself only navigates in state 1 with stock left; in
                        // other states it has no effect.
                        if (1 == state) {//抢购
                            if (null == date.getTotal_stock() || "0".equals(date.getTotal_stock())) {
                            } else {
                                Intent intent = new Intent(getActivity(), FlastSaleDetailActivity.class);
                                intent.putExtra("goods_id", date.getGoods_id());
                                startActivity(intent);
                            }
                        }

                    }
                });
            }


        };
        rvList.setAdapter(adApter);

    }

    //提醒
    private void remind(String id) {
        // The loading dialog is hidden first in both the success and the error callback, so it
        // goes away whichever way the request ends.
        UIHelper.showDialogForLoading(getActivity(), "", true);
        String url = MyApplication.urlAPI + "api/commodity/4s/remind.json?good_id=" + id;
        // Cookies are read from the saved cookie2 preference string and turned into a map that is
        // sent with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "remind", url, map, new VolleyRequest() {

            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "remind ==" + result);
                try {
                    // A reply that is not JSON, or that has no msg, is only printed as a stack
                    // trace, and the user then sees no toast.
                    JSONObject jo = new JSONObject(result);
                    Toast.makeText(getActivity(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "remind error ==" + error.toString());
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
