/*
 * Shows the recharge options held in a JSONArray as a three-column grid and turns the tapped
 * option into an order. Tapping a cell only stores its position in count. The add-oil button then
 * checks that a choice exists and calls createOrder. createOrder posts the chosen entry's
 * oil_opt_id and opt_name with the stored cookies and, on a successful reply, opens ToPay_Activity
 * with the returned order id. The same list backs the adapter and is indexed by createOrder with
 * the tapped position.
 */
package com.ixdatec.mine.oilcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.mine.oilcard.adapter.MyItemDecoration;
import com.ixdatec.mine.oilcard.adapter.OilCardChargeAdapter;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class OilCardChargeFragment1 extends Fragment {

    private View root;
    // 100 means no amount has been selected yet
    private int count = 100;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_addoil;
    private OilCardChargeAdapter adapter;
    /**
     * Shared by the adapter and createOrder, so createOrder reads the entry at the position the
     * user tapped; the array has to stay unchanged between the tap and the order.
     */
    private JSONArray list;

    public OilCardChargeFragment1(JSONArray list) {
        this.list = list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = View.inflate(getActivity(), R.layout.fragment_charge1, null);
        initView();
        return root;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Cell spacing is built from 20dp converted to pixels for the current screen density.
        MyItemDecoration itemDecoration = new MyItemDecoration(DensityUtil.dip2px(20));
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new OilCardChargeAdapter(getActivity(), list);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new OilCardChargeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last tap wins: count keeps this position until another cell is tapped, and
                // nothing sets it back to 100 afterwards.
                count = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        ll_addoil = (LinearLayout) root.findViewById(R.id.ll_addoil);
        ll_addoil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, a short toast asks the user to choose an amount and no
                // request is sent.
                if (count == 100) {
                    Toast.makeText(getActivity(), "请选择充值的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                createOrder(count);
            }
        });
    }

    private void createOrder(int count) {
        // The cookie string saved under "cookie2" is turned into a map by SerialUtils and sent as
        // cookies with the order request.
        String cookie = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> cookieMap = SerialUtils.toMap(cookie);
        try {
            ArrayMap<String, String> arr = new ArrayMap<>();
            ObjectMapper mapper = new ObjectMapper();
            // For example, a tap on position 2 reads entry 2. A missing entry or key throws
            // JSONException, which the catch below prints, and no request is sent.
            String oil_opt_id = list.getJSONObject(count).getString("oil_opt_id");
            String opt_name = list.getJSONObject(count).getString("opt_name");
            arr.put("oil_opt_id", oil_opt_id);
            arr.put("opt_name", opt_name);
            // Jackson serializes the two-entry map into a JSON object string such as
            // {"oil_opt_id":"…","opt_name":"…"}. It is posted as the "json" form field next to
            // action=oil.
            String str = mapper.writeValueAsString(arr);

            Map<String, String> map = new HashMap<>();
            map.put("action", "oil");
            map.put("json", str);
            VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "cfx", "https://api.oilshop.example//api/add_order.json", map, cookieMap, new VolleyRequest() {
                @Override
                protected void onMyResponse(String s) {
                    // A screen closed before the answer came can neither open the cashier nor toast.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject rootObj = new JSONObject(s);
                        // A reply whose "success" is true must also carry "order_id", which is
                        // passed on with order_type_topay "oil_j". If either key is missing, a
                        // JSONException is thrown and no screen opens.
                        if (rootObj.getBoolean("success")) {
                            Intent in = new Intent(getActivity(), ToPay_Activity.class);
                            in.putExtra("orderId", rootObj.getString("order_id"));
                            in.putExtra("order_type_topay", "oil_j");
                            startActivity(in);
                        } else {
                            // Any reply whose success flag is false shows a long "failed to create
                            // order" toast.
                            MyToast.replaceToast(getContext(), "生成订单失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onMyErrorResponse(VolleyError volleyError) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
