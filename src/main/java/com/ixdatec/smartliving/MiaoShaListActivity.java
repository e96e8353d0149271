/*
 * Opens a screen of timed activities, binds its views, and immediately asks the server for the
 * activity list, sending the stored session cookie. The query carries the current values of
 * isCurrent and isToday, which are false unless set before the request. When a reply arrives, the
 * loading dialog is hidden. If the JSON success flag is true, the body is parsed into a
 * MiaoTimeBean. The back button closes the screen.
 */
package com.ixdatec.smartliving;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.fragment.entity.MiaoTimeBean;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiaoShaListActivity extends AppCompatActivity {

    @BindView(R.id.re)
    RelativeLayout re;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * Both flags go into the query string as "true" or "false" text, and both default to false.
     */
    private boolean isToday;
    private boolean isCurrent;
    @BindView(R.id.recy_zhuanshu)
    RecyclerView recyZhuanshu;
    @BindView(R.id.card_one)
    CardView cardOne;
    @BindView(R.id.recy_qiaogou)
    RecyclerView recyQiaogou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miao_sha_list);
        ButterKnife.bind(this);
        // The request starts only after ButterKnife.bind, so the bound views exist before any
        // reply can arrive.
        getDataFromServer();
    }

    public void getDataFromServer(){
        String smartindex = "  https://api.service.example/activity/findActivity?isCurrent="+isCurrent+"&isToday="+isToday;
        // Reads the cookie saved under key cookie2 and converts it with SerialUtils.toMap into the
        // map handed to the cookie-carrying request. The stored value is null when nothing was
        // saved.
        String sessionId = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> map1 = SerialUtils.toMap(sessionId);
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue,
                "smartindex", smartindex, map1, new VolleyRequest() {
                    @Override
                    protected void onMyResponse(String response) {
                        try {
                            // The dialog is hidden before parsing, so a reply whose body is
                            // malformed still closes it. The catch block closes it too.
                            UIHelper.hideDialogForLoading();
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws JSONException when the success key is absent or is
                            // not a boolean, and that path is handled by the catch below.
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                MiaoTimeBean miaoTimeBean = GsonUtil.fromJson(response,MiaoTimeBean.class);
                            }
                        } catch (JSONException e) {
                            UIHelper.hideDialogForLoading();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onMyErrorResponse(VolleyError error) {
                        // On a network or server error, only the loading dialog is closed. The
                        // request is not retried.
                        UIHelper.hideDialogForLoading();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // iv_back is the only id bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
