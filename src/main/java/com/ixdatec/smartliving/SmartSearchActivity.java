/*
 * Shows a paged, sortable grid of commodities for one category uuid, and fetches it again as the
 * user types, sorts or pulls the list. featchData builds each request from the shared fields
 * offset, name, sortField, sortType, type and secondUuid. Every trigger (onCreate, pull down, pull
 * up, a text change, a sort tap) therefore sets those fields first and then calls it. Responses
 * land in smartSearchEntityList, which the adapter shows and item clicks read from. A refresh
 * replaces that list and a load more appends to it, while requestSeq lets only the newest response
 * change any state.
 */
package com.ixdatec.smartliving;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.SmartSearchAdp;
import com.ixdatec.smartliving.fragment.entity.SmartSearchEntity;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableGridView;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife.bind in onCreate fills the fields annotated with BindView, so they are null before
 * that call.
 */
public class SmartSearchActivity extends AppCompatActivity {
    @BindView(R.id.seach_text)
    EditText seachText;
    @BindView(R.id.iv_sell)
    ImageView ivSell;
    @BindView(R.id.lin_sell)
    LinearLayout linSell;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.lin_price)
    LinearLayout linPrice;
    @BindView(R.id.pull_icon)
    ImageView pullIcon;
    @BindView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.state_iv)
    ImageView stateIv;
    @BindView(R.id.content_view)
    PullableGridView listView;
    @BindView(R.id.pullup_icon)
    ImageView pullupIcon;
    @BindView(R.id.loading_icon)
    ImageView loadingIcon;
    @BindView(R.id.loadstate_tv)
    TextView loadstateTv;
    @BindView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout pull;
    @BindView(R.id.la_err)
    LinearLayout laErr;
    /**
     * Backing list for the grid and the list that item clicks index into. A response that is not a
     * load more replaces this reference with the parsed list and hands it to the adapter through
     * updateList, so the adapter and the clicks read the same list.
     */
    private List<SmartSearchEntity.DataBean> smartSearchEntityList;
    private SmartSearchAdp smartSearchAdp;
    private String keyWord="";
    /**
     * One-based page number sent as pageNum. Refresh, search and sort reset it to 1, load more
     * increments it, and a failed load more decrements it again. Example: with pages 1 and 2
     * loaded, a pull up sets it to 3; if that request errors, it goes back to 2.
     */
    private int offset=1;
    /**
     * Category uuid taken from the "uuid" extra. It is sent as mainUuid when type is "1" and as
     * secondUuid otherwise.
     */
    private String secondUuid="";
    /**
     * Current search text. It is copied from the EditText on every change and URL-encoded into the
     * name parameter.
     */
    private String name="";

    /**
     * Sort column and direction sent with every request. Both stay empty until a sort header is
     * tapped, then become "sold" or "price" and "asc" or "desc".
     */
    private String sortField="";
    private String sortType="";

    /**
     * Last direction chosen for each header. Each is kept separately so it toggles from its own
     * previous state: if sortFlag is "asc" and the user taps price and then sales again, sales
     * becomes "desc".
     */
    private String sortFlag="";
    private String priceFlag="";

    /**
     * Defaults to "0" when the intent has no "type" extra; only the value "1" switches the request
     * to the mainUuid parameter.
     */
    private String type="0";

    /**
     * Incremented once per request. Each callback compares the seq it captured with this field to
     * tell whether a newer request has been sent since.
     */
    private int requestSeq=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_search);
        ButterKnife.bind(this);

        // Read before the list and listeners exist, because the featchData call at the end of
        // onCreate needs it for the first page.
        secondUuid = this.getIntent().getStringExtra("uuid");

        if ( this.getIntent()!=null && this.getIntent().getStringExtra("type")!=null ){
            type = this.getIntent().getStringExtra("type");
        }
        initSearch();

        initListView();

        // First load: page 1 with an empty name and no sort, replacing the empty list.
        featchData(false);

    }

    /**
     * 初始化listview的操作
     */
    private void initListView() {
        // The adapter is built around this list; later responses reach it through updateList.
        smartSearchEntityList=new ArrayList<>();

        smartSearchAdp=new SmartSearchAdp(SmartSearchActivity.this, smartSearchEntityList);

        listView.setAdapter(smartSearchAdp);

        listView.canPullUp();
        listView.canPullDown();

        // Position i indexes smartSearchEntityList directly, so that list must match what the
        // adapter shows. Any exception while building the intent is reported with a toast instead
        // of ending the activity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    //获取当前的SmartSearchEntity.DataBean对象
                    SmartSearchEntity.DataBean dataBean = smartSearchEntityList.get(i);
                    
                    //跳转到点击的商品的详情界面：
                    Intent intent=new Intent(SmartSearchActivity.this,SmartDetailActivity.class);
                    // The whole bean goes into the extras as a Serializable, and its commodity
                    // uuid goes in separately under its own key.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean",dataBean);
                    bundle.putString("commodityInfoUuid",dataBean.getCommodityUuid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(SmartSearchActivity.this,"价格显示错误",Toast.LENGTH_LONG).show();
                }
            }
        });

        //设置滑动控件的上拉和下拉获取数据...
        pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            //下拉刷新的操作
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.d("off",offset+"");
                // Refresh restarts at page 1 and replaces the list instead of appending
                // to it.
                offset=1;
                // The loading dialog is shown after the request is queued; the response callback,
                // which runs later, hides it.
                featchData(false);
                UIHelper.showDialogForLoading(SmartSearchActivity.this, "正在加载...", true);
            }
            //上滑加载更多的操作
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before fetching so the request asks for the next page;
                // passing loadmore as true makes the response append to the list.
                offset++;
                Log.d("off",offset+"");
                featchData(true);
                UIHelper.showDialogForLoading(SmartSearchActivity.this, "正在加载...", true);
            }
        });

    }
    /**
     * 请求数据的操作
     */
    public void featchData(boolean loadmore){
        String url;
        // The name is URL-encoded and the sort values are concatenated as they are. Empty sort
        // values are still sent as empty parameters.
        if ("1".equals(type)){
            url= "  https://lifeapi.shop.example/api/commodity?mainUuid="+secondUuid+"&pageNum="+offset+"&name="+Uri.encode(name)+"&sortField="+sortField+"&sortType="+sortType;
        }else{
            url="  https://lifeapi.shop.example/api/commodity?secondUuid="+secondUuid+"&pageNum="+offset+"&name="+Uri.encode(name)+"&sortField="+sortField+"&sortType="+sortType;
        }
        // Captured by the callbacks below. Example: two quick keystrokes send seq 1 and 2; if
        // response 1 arrives after that, 1 != 2 and it is ignored.
        final int seq = ++requestSeq;
        // The cookie string stored under "cookie2" is turned into a map by SerialUtils and handed
        // to VolleyHelper along with the request.
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));

        //开始请求操作：
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "smartindex", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                // A stale response returns before touching the dialog, the list or offset, leaving
                // them to the newest request's callback.
                if (seq != requestSeq) return;
                try{
                    // Hidden before parsing, so the dialog goes away whether success is true,
                    // success is false or parsing throws.
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonobj=new JSONObject(result);
                    // When success is false nothing else changes, and the current list stays on
                    // screen.
                    if (jsonobj.getBoolean("success")){
                        //判断当前的数据是否获取成功
                        JSONArray jsonArray=jsonobj.getJSONArray("data");
                        //解析json字符串
                        SmartSearchEntity smartSearchEntity= GsonUtil.fromJson(result,SmartSearchEntity.class);
                        List<SmartSearchEntity.DataBean> data = smartSearchEntity.getData();

                        //更新数据的操作
                        if (loadmore){
                            //加载更多
                            smartSearchEntityList.addAll(data);
                        }else{
                            //正常刷新
                            smartSearchEntityList=data;
                        }


                        if(smartSearchAdp==null){
                            smartSearchAdp=new SmartSearchAdp(SmartSearchActivity.this, smartSearchEntityList);
                            listView.setAdapter(smartSearchAdp);
                        }else{
                            // Passes the current list reference; after a refresh this is the newly
                            // parsed list, not the one the adapter was built with.
                            smartSearchAdp.updateList(smartSearchEntityList);
                        }

                        //判断当前数据哪里为空
                        if (jsonArray.length() == 0) {
                            int page = offset;
                        }
                    }
                }catch (JSONException e){
                    //当前的json解析发生了错误：
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                    // A load-more page that could not be parsed is given back, so the next pull up
                    // asks for the same page again.
                    if (loadmore) offset--;
                    // Error dialog built from the checkusername layout: the text view shows the
                    // message and tapping tv dismisses it.
                    View view = getLayoutInflater().inflate(R.layout.checkusername, null);
                    final AlertDialog dig = new AlertDialog.Builder(SmartSearchActivity.this).setView(view).show();
                    final TextView tv = (TextView) view.findViewById(R.id.tv);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText("网络错误");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dig.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError myerror) {
                // The loading dialog is hidden, and a failed load more gives its page back.
                UIHelper.hideDialogForLoading();
                // The seq check stops an older request's failure from undoing the offset change
                // made for a newer request.
                if (loadmore && seq == requestSeq) offset--;
            }
        });
    }

    /**
     * 搜索操作
     */
    private void initSearch() {
        //设置搜索的列表的键盘事件
        seachText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The key action is not checked, so this runs for both the down and the up event
                // of Enter. Returning false lets the EditText still handle the key.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    try {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(seachText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }

        });

        //设置自动搜索的操作：
        seachText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including deleting down to an empty field, restarts at page 1 and
                // replaces the list with results for the whole current text.
                offset=1;
                name=seachText.getText().toString();
                featchData(false);
                Log.i("Seachal:",  "变化:" + s + ";" + start + ";" + before + ";"+ count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Seachal:","变化前:"+ s + ";" + start + ";" +  before + ";" +  count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("Seachal:","变化后:"+ s + ";");
            }
        });

    }


    /**
     * Wired by the view binding class to the back button and to both sort headers.
     */
    @OnClick({R.id.iv_back, R.id.lin_sell, R.id.lin_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lin_sell:
                // The first tap on a header gives "asc" because its flag starts empty, and each
                // later tap flips it. The other header's icon is reset to neutral, but its flag
                // keeps its value.
                if ("asc".equals(sortFlag)){
                    ivSell.setImageResource(R.mipmap.ic_sort_shang);
                    sortFlag="desc";
                }else{
                    ivSell.setImageResource(R.mipmap.ic_sort_xia);
                    sortFlag="asc";
                }
                ivPrice.setImageResource(R.mipmap.ic_sort_none);
                sortField="sold";
                sortType=sortFlag;
                // A new sort changes the order across all pages, so loading restarts at page 1 and
                // replaces the list.
                offset=1;
                featchData(false);
                break;
            case R.id.lin_price:
                if ("asc".equals(priceFlag)){
                    ivPrice.setImageResource(R.mipmap.ic_sort_shang);
                    priceFlag="desc";
                }else{
                    ivPrice.setImageResource(R.mipmap.ic_sort_xia);
                    priceFlag="asc";
                }
                ivSell.setImageResource(R.mipmap.ic_sort_none);
                sortField="price";
                sortType=priceFlag;
                offset=1;
                featchData(false);
                break;
        }
    }
}
