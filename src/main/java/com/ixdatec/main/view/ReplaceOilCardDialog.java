/*
 * Lists the user's saved cards of one card_type, chosen by type, and lets the user pick, delete or
 * add one. onCreate builds a RecyclerView over oilCardList and calls getDateList, which fetches
 * the cards with the stored cookie, refills oilCardList with the matching entries and refreshes
 * the adapter. Tapping a card number passes it to the item listener. Tapping delete posts that
 * number to the delete endpoint and, on success, fetches the list again. The add row calls the add
 * listener and the cancel text dismisses; both listeners need to be set before the dialog is
 * shown.
 */
package com.ixdatec.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.bean.OilCardBean;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplaceOilCardDialog extends Dialog {
    private RelativeLayout rl_add;
    private OnAddClicklistener onAddClicklistener;
    private OnRVItemClicklistener onRVItemClicklistener;
    private TextView tv_qx;
    private RecyclerView rv_kh;
    /**
     * The adapter wraps oilCardList itself, so rows are updated by clearing and refilling that
     * list and then calling notifyDataSetChanged.
     */
    private QuickAdapter<OilCardBean> adapter;
    private Context context;
    /**
     * Shared by the adapter and getDateList, and changed only inside the network response
     * callback.
     */
    private List<OilCardBean> oilCardList = new ArrayList<>();
    /**
     * Values 1 and 2 each select one card_type string in getDateList; any other value leaves the
     * list empty.
     */
    private int type;

    public ReplaceOilCardDialog(@NonNull Context context, int type) {
        super(context, R.style.FillNameDialog);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hk);
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();
    }

    private void initView() {
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        tv_qx = (TextView) findViewById(R.id.tv_qx);
        rv_kh = (RecyclerView) findViewById(R.id.rv_kh);
        rv_kh.setLayoutManager(new LinearLayoutManager(context));
        // Each row binds one OilCardBean: its number goes into tv_itemkh, and both click handlers
        // capture that bean.
        adapter = new QuickAdapter<OilCardBean>(oilCardList) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.hklist_item;
            }

            @Override
            public void convert(QuickAdapter.VH vh, final OilCardBean data, int position) {
                vh.setText(R.id.tv_itemkh, data.getCard_number());
                vh.getView(R.id.tv_itemsc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The delete request sends only card_number, along with the cookie map
                        // stored under "cookie2".
                        String url = MyApplication.urlAPI + "/api/oil/delete.json";
                        Map<String, String> map = new HashMap<>();
                        map.put("card_number", data.getCard_number());
                        // This falls back to "{}", while getDateList falls back to null.
                        String cookieStr = MyApplication.preferences.getString("cookie2", "{}");
                        Map<String, String> cookieMap = SerialUtils.toMap(cookieStr);
                        VolleyHelper.postRequestWithCookie(MyApplication.mQueue, "scoc", url, map, cookieMap, new VolleyRequest() {
                            @Override
                            protected void onMyResponse(String jsonStr) {
                                // The shared loading indicator is hidden on both success and
                                // error.
                                UIHelper.hideDialogForLoading();
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(jsonStr);
                                    // On success the list is fetched again rather than edited
                                    // locally, so the rows match the server; on failure or
                                    // unparseable JSON the list is left as it was.
                                    if (obj.getBoolean("success")) {
                                        getDateList();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onMyErrorResponse(VolleyError e) {
                                UIHelper.hideDialogForLoading();
                            }
                        });
                    }
                });
                vh.getView(R.id.tv_itemkh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caller receives the tapped card number, not the bean.
                        onRVItemClicklistener.onRVItemClick(data.getCard_number());
                    }
                });
            }
        };

        rv_kh.setAdapter(adapter);
        // The first fetch runs as soon as the views exist, and the list stays empty until the
        // response arrives.
        getDateList();
    }

    private void initEvent() {
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open, and the caller decides what adding does.
                onAddClicklistener.onAddClick();
            }
        });
    }

    public void setOnAddClicklistener(OnAddClicklistener onAddClicklistener) {
        this.onAddClicklistener = onAddClicklistener;
    }

    public void setOnRVItemClicklistener(OnRVItemClicklistener onRVItemClicklistener) {
        this.onRVItemClicklistener = onRVItemClicklistener;
    }


    private void getDateList() {
        String url = MyApplication.urlAPI + "/api/oil/menu.json";
        // The cookie is read again on every call, so a cookie saved after the dialog was created
        // is used on the next refresh.
        String cookieStr = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> headMap = SerialUtils.toMap(cookieStr);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "jypricelist", url, headMap, new VolleyRequest() {
            @Override
            protected void onMyResponse(String jsonStr) {
                // The list is cleared before parsing, so a response that fails partway leaves it
                // empty or holding only the cards parsed before the failure.
                oilCardList.clear();
                OilCardBean cardBean;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(jsonStr);
                    // Expects a "yourCard" array whose elements each carry card_type, card_status
                    // and card_number; a missing key makes getString throw, which stops parsing.
                    JSONArray data = obj.getJSONArray("yourCard");
                    Log.i("cx", "data.length() == " + data.length() + " yourCard == " + data.toString());
                    // keep only the cards of the company selected by type
                    switch (type) {
                        case 1:
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject cardJson = data.getJSONObject(i);
                                if (cardJson.getString("card_type").equals("中国石化")) {
                                    cardBean = new OilCardBean();
                                    cardBean.setCard_status(cardJson.getString("card_status"));
                                    cardBean.setCard_number(cardJson.getString("card_number"));
                                    cardBean.setCard_type(cardJson.getString("card_type"));
                                    oilCardList.add(cardBean);
                                }
                            }
                            break;
                        case 2:
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject cardJson = data.getJSONObject(i);
                                if (cardJson.getString("card_type").equals("中国石油")) {
                                    cardBean = new OilCardBean();
                                    cardBean.setCard_status(cardJson.getString("card_status"));
                                    cardBean.setCard_number(cardJson.getString("card_number"));
                                    cardBean.setCard_type(cardJson.getString("card_type"));
                                    oilCardList.add(cardBean);
                                }
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so the RecyclerView always matches
                // oilCardList.
                adapter.notifyDataSetChanged();
            }

            // A network error leaves the current list unchanged.
            @Override
            protected void onMyErrorResponse(VolleyError error) {
            }
        });
    }

    public interface OnAddClicklistener {
        void onAddClick();
    }

    public interface OnRVItemClicklistener {
        /**
         * Receives the card number of the tapped row.
         */
        void onRVItemClick(String cookNumber);
    }
}
