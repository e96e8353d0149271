/*
 * Searches goods as the user types. A TextWatcher sends one search request for each text change
 * whose trimmed text is non-empty. Each successful response replaces the contents of the shared
 * list shown by the RecyclerView. An empty result hides the list and shows a not-found message
 * containing the keyword; otherwise the message is hidden and the adapter refreshed. Tapping a
 * result opens a screen chosen by its type, and the back and cancel views both close the activity.
 */
package com.ixdatec.main.onecaraday;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdatec.R;
import com.ixdatec.main.bean.SearchGoodsBean;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.adapter.QuickAdapter;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMRYCActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.mryc_search)    //状态栏颜色
                .statusBarDarkFont(true)                //状态栏深色字体
                .fitsSystemWindows(true)                //解决状态栏和布局重叠问题
                .init();
        setContentView(R.layout.activity_search_mryc);
        // Binding must happen after setContentView and before etName and rvGoods are used below.
        ButterKnife.bind(this);
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input sends no request and leaves the previous results on
                // screen. Otherwise the untrimmed text is what gets searched.
                if (!s.toString().trim().isEmpty()) {
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etName.addTextChangedListener(watcher);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list instance that search clears and refills, so list must
        // not be reassigned.
        adapter = new QuickAdapter<SearchGoodsBean>(list) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_search;
            }

            @Override
            public void convert(QuickAdapter.VH holder, SearchGoodsBean data, int position) {
                Glide.with(SearchMRYCActivity.this)
                        .load("http://api.shop.example/" + data.getImage1())
                        .into((ImageView) holder.getView(R.id.img));
                holder.setText(R.id.tv_name, data.getTitle());
                holder.setText(R.id.tv_special_price, "¥" + data.getGroup_price());
                holder.setText(R.id.tv_price, "¥" + data.getPrice());
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent;
                        // Type 0 opens the rush-buy screen with no uuid; that screen loads its own
                        // offer list. Types 1 and 2 pass the item's uuid to their detail screens,
                        // and any other type does nothing.
                        switch (data.getType()) {
                            //抢车
                            case "0":
                                startActivity(new Intent(SearchMRYCActivity.this, RushBuyCarActivity.class));
                                break;
                            //拼车
                            case "1":
                                intent = new Intent(SearchMRYCActivity.this, CarpoolingDetailsActivity.class);
                                intent.putExtra("uuid", data.getUuid());
                                startActivity(intent);
                                break;
                            //钜惠
                            case "2":
                                intent = new Intent(SearchMRYCActivity.this, DiscountCarDetailsActivity.class);
                                intent.putExtra("uuid", data.getUuid());
                                startActivity(intent);
                                break;

                            default:
                                break;
                        }

                    }
                });
            }
        };
        rvGoods.setAdapter(adapter);
    }

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.sousuo_kuang)
    ImageView sousuoKuang;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.tv_ms)
    TextView tvMs;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;

    @OnClick({R.id.back, R.id.cancel})
    public void onViewClicked(View view) {
        // back and cancel both just finish the activity.
        switch (view.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //取消
            case R.id.cancel:
                finish();
                break;

            default:
                break;
        }
    }

    private TextWatcher watcher;
    QuickAdapter<SearchGoodsBean> adapter;
    List<SearchGoodsBean> list = new ArrayList<>();

    private void search(String s) {
        UIHelper.showDialogForLoading(this, "", true);
        // Uri.encode percent-encodes the keyword, so spaces and non-ASCII characters fit in the
        // query string.
        String url = MyApplication.urlAPI + "api/commodity/search.json?keyWord=" + Uri.encode(s);
        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "search", url, header, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                UIHelper.hideDialogForLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("cx", "search == " + jsonObject.toString());
                    if (jsonObject.getBoolean("success")) {
                        // The list is cleared only once success is true, so an unsuccessful
                        // response keeps the old results.
                        list.clear();
                        List<SearchGoodsBean> temp = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                new TypeToken<List<SearchGoodsBean>>() {
                                }.getType());
                        list.addAll(temp);
                        // Zero results hides the list and shows the typed keyword in the not-found
                        // message.
                        if (list.size() == 0) {
                            rvGoods.setVisibility(View.GONE);
                            tvMs.setVisibility(View.VISIBLE);
                            tvMs.setText("没有找到\"" + s + "\"信息,请重新输入");
                        } else {
                            rvGoods.setVisibility(View.VISIBLE);
                            tvMs.setVisibility(View.GONE);
                            // The adapter is refreshed only in this branch; the empty branch hides
                            // the RecyclerView instead.
                            adapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("cx", "search e == " + e.toString());
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
                Log.i("cx", "search error ==" + error.toString());
                Toast.makeText(SearchMRYCActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
