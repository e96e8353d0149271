/*
 * Shows one insurance record. onCreate reads the record id from the launching Intent, wires three
 * vertical lists to the three bean lists, then fetches the record over Volley using the saved
 * cookie. The response callback parses the JSON with Gson, fills the name and state text and
 * passes each parsed list to its adapter, so the adapters must exist before getInsuranceDetail
 * runs. The back icon closes the screen, and the right-hand icon offers a phone dialog that opens
 * the dialer.
 */
package com.ixdatec.mine.insurance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.entity.InsuranceDetail;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.MyToast;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceDetailActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_right)
    ImageView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recye_baseinfo)
    RecyclerView recyeBaseinfo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.recy_baoxian)
    RecyclerView recyBaoxian;
    @BindView(R.id.recy_detailinfo)
    RecyclerView recyDetailinfo;
    /**
     * Each adapter is built in its init method over the matching list below and later receives the
     * parsed response lists through setData.
     */
    private CommonRecyAdp recyBaseinfoAdp;
    private CommonRecyAdp recyBaoxianAdp;
    private CommonRecyAdp recyDetailinfoAdp;
    /**
     * Starts empty, but onCreate replaces it with whatever getStringExtra("id") returns, which is
     * null when the extra is absent; the value is appended as-is to the query string.
     */
    private String id = "";
    /**
     * These three fields are reassigned to the lists parsed from the response; until then the
     * adapters show empty lists.
     */
    private List<InsuranceDetail.DataBean.BaseBean>baseBeanList = new ArrayList<>();
    private List<InsuranceDetail.DataBean.InsurancesBean>insurancesBeanList = new ArrayList<>();
    private List<InsuranceDetail.DataBean.InsuranceDetailBean>insuranceDetailBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_detail);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // just inflated; the init calls below then use those views.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        initRecycleBaseinfo();
        initRecycleBaoxian();
        initRecycleDetailinfo();
        // Called last because its success callback calls setData on the three adapters created
        // just above.
        getInsuranceDetail();
    }

    private void initRecycleBaseinfo() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyeBaseinfo.setLayoutManager(mLayoutManager);
        recyBaseinfoAdp = new CommonRecyAdp(this, R.layout.item_insurance_detail, baseBeanList);
        recyeBaseinfo.setAdapter(recyBaseinfoAdp);
        // Each row shows one key/value pair: insurance_key goes into the row's tv_title and
        // insurance_value into its tv_name.
        recyBaseinfoAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T o, int position) {
                // Because of this cast, this adapter's data must hold only BaseBean items; any
                // other type would throw ClassCastException here.
                InsuranceDetail.DataBean.BaseBean base = ( InsuranceDetail.DataBean.BaseBean)o;
                holder.setText(R.id.tv_title,base.getInsurance_key());
                holder.setText(R.id.tv_name,base.getInsurance_value());
            }
        });
    }
    private void initRecycleBaoxian() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyBaoxian.setLayoutManager(mLayoutManager);
        // Uses the same row layout as the other two lists; only the bean type differs.
        recyBaoxianAdp = new CommonRecyAdp(this, R.layout.item_insurance_detail, insurancesBeanList);
        recyBaoxian.setAdapter(recyBaoxianAdp);
        recyBaoxianAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T o, int position) {
                InsuranceDetail.DataBean.InsurancesBean base = ( InsuranceDetail.DataBean.InsurancesBean)o;
                holder.setText(R.id.tv_title,base.getInsurance_key());
                holder.setText(R.id.tv_name,base.getInsurance_value());
            }
        });
    }
    private void initRecycleDetailinfo() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyDetailinfo.setLayoutManager(mLayoutManager);
        recyDetailinfoAdp = new CommonRecyAdp(this, R.layout.item_insurance_detail, insuranceDetailBeanList);
        recyDetailinfo.setAdapter(recyDetailinfoAdp);
        recyDetailinfoAdp.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T o, int position) {
                InsuranceDetail.DataBean.InsuranceDetailBean base = ( InsuranceDetail.DataBean.InsuranceDetailBean)o;
                holder.setText(R.id.tv_title,base.getInsurance_key());
                holder.setText(R.id.tv_name,base.getInsurance_value());
            }
        });
    }

    public  void getInsuranceDetail() {
        try {
            // The loading dialog shown here is hidden first thing in both the error callback and
            // the response callback.
            UIHelper.showDialogForLoading(this, "", true);
            // The cookie map is rebuilt from the JSON text saved under "cookie2"; "{}" is used
            // when nothing has been saved.
            Map<String, String> cookie = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
            String url = "https://api.autoservice.example//api/car_insurance_detail.json?insuranceId=" + id;
            // The request is tagged "cfx" and sent on the shared application queue; the callbacks
            // below run later, after this method has returned.
            VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "cfx", url, cookie, new VolleyRequest() {
                @Override
                protected void onMyErrorResponse(VolleyError volleyError) {
                    UIHelper.hideDialogForLoading();
                    MyToast.replaceToast(InsuranceDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onMyResponse(String response) {
                    UIHelper.hideDialogForLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString coerces the value to text, so both a JSON boolean true and the
                        // string "true" pass; a missing or different value takes the else branch
                        // and toasts the server's "msg".
                        if (jsonObject.has("success") && "true".equals(jsonObject.getString("success"))) {
                            InsuranceDetail insuranceDetail = GsonUtil.fromJson(response, InsuranceDetail.class);
                            if (insuranceDetail != null && insuranceDetail.getData() != null) {
                                // Concatenating with "" turns any value into text, so a state of 2
                                // is shown as "2".
                                tvName.setText(""+insuranceDetail.getData().getInsurance_name());
                                tvState.setText(""+insuranceDetail.getData().getInsurance_state());
                                // Each of the three lists is swapped in only when the response has
                                // at least one entry; with a null or empty list the adapter keeps
                                // its current data, which on first load is the empty list.
                                if (insuranceDetail.getData().getBase() != null && insuranceDetail.getData().getBase().size() > 0){
                                    baseBeanList = insuranceDetail.getData().getBase();
                                    recyBaseinfoAdp.setData(baseBeanList);
                                    recyBaseinfoAdp.notifyDataSetChanged();
                                }
                                 if (insuranceDetail.getData().getInsuranceDetail() != null && insuranceDetail.getData().getInsuranceDetail().size() > 0){
                                     insuranceDetailBeanList = insuranceDetail.getData().getInsuranceDetail();
                                    recyDetailinfoAdp.setData(insuranceDetailBeanList);
                                    recyDetailinfoAdp.notifyDataSetChanged();
                                 }
                                if (insuranceDetail.getData().getInsurances() != null && insuranceDetail.getData().getInsurances().size() > 0) {
                                    insurancesBeanList = insuranceDetail.getData().getInsurances();
                                    recyBaoxianAdp.setData(insurancesBeanList);
                                    recyBaoxianAdp.notifyDataSetChanged();
                                }
                            }

                        } else {
                            // If "msg" is absent, get throws JSONException, and the catch below
                            // shows that exception's message instead.
                            MyToast.replaceToast(InsuranceDetailActivity.this, jsonObject.get("msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        UIHelper.hideDialogForLoading();
                        MyToast.replaceToast(InsuranceDetailActivity.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The binding class wires both ids to this method and passes in the clicked view, so the
     * switch tells them apart by id.
     */
    @OnClick({R.id.backimage, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_right:
                // Only confirm acts; cancel leaves the screen as it is.
                MyDiaLog.getInstens().showPhoneDiaLog(InsuranceDetailActivity.this, new SelectInterface() {
                    @Override
                    public void confirm() {
                        callPhone("13000000000");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    //打电话
    public void callPhone(String phone_nun) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:" + phone_nun));
        startActivity(i);
    }
}
