/*
 * Shows the signed-in user's profile summary and opens related screens from its tiles. On view
 * creation it binds the layout's views, then posts a request carrying cookie headers read from
 * shared preferences. The response is parsed into SmartUseInfo, and its nickname, score, coupon
 * count, grade and avatar fill the views. The same request runs again in every onResume, so the
 * values refresh whenever the fragment returns to the foreground. Clicks go to one onClick that
 * either closes the host activity or starts another screen, passing a type string to the order
 * list. The bindings are released in onDestroyView, after which a late response returns without
 * touching the views.
 */
package com.ixdatec.smartliving.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.QueryJiFenActivity;
import com.ixdatec.smartliving.fragment.entity.SmartUseInfo;
import com.ixdatec.smartliving.orderlist.OrderListActivity;
import com.ixdatec.smartliving.quan.SmartQuanActivity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartMineFragment extends Fragment {


    @BindView(R.id.addshow_back)
    ImageView addshowBack;
    @BindView(R.id.re)
    RelativeLayout re;
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_youhui)
    LinearLayout llYouhui;
    @BindView(R.id.tv_ticket_no)
    TextView tvTicketNo;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.ll_libao)
    LinearLayout llLibao;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.rel_jifen)
    RelativeLayout relJifen;
    @BindView(R.id.tv_duihuan)
    TextView tvDuihuan;
    @BindView(R.id.ll_quan)
    LinearLayout llQuan;
    @BindView(R.id.card_one)
    CardView cardOne;
    @BindView(R.id.rl_order1)
    RelativeLayout rlOrder1;
    @BindView(R.id.rl_order2)
    RelativeLayout rlOrder2;
    @BindView(R.id.tv_daipj)
    TextView tvDaipj;
    @BindView(R.id.rl_order3)
    RelativeLayout rlOrder3;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.lin_search_all)
    LinearLayout linSearchAll;
    @BindView(R.id.rl_order4)
    RelativeLayout rlOrder4;
    @BindView(R.id.rl_order5)
    RelativeLayout rlOrder5;

    /**
     * Holds the binding made in onCreateView; onDestroyView releases and clears it so the fields
     * do not outlive the view.
     */
    private Unbinder unbinder;

    public SmartMineFragment() {
    }

    public static SmartMineFragment newInstance(String name) {
        SmartMineFragment smartMineFragment = new SmartMineFragment();
        return smartMineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_mine, container, false);
        // Views must be bound before the request is sent, since the response handler writes to
        // these fields.
        unbinder = ButterKnife.bind(this, view);
        getDataFromServer();
        return view;
    }

    private void getDataFromServer() {
        // The stored cookie string, or null when nothing is saved under that key, is turned into
        // request headers by SerialUtils.
        String cookie = MyApplication.preferences.getString("cookie2", null);

        Map<String, String> headers = SerialUtils.toMap(cookie);
        VolleyHelper.postSmartRequestWithCookie(MyApplication.mQueue, "smartindex", "  https://lifeapi.shop.example/api/user/info", headers, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    // The loading dialog is hidden before any early return, so it does not stay on
                    // screen for an ignored response.
                    UIHelper.hideDialogForLoading();
                    // A null field means unbind has run, so the view is gone and the result is
                    // dropped.
                    if (tvName == null) {
                        return;
                    }
                    // Parsing into a JSONObject first makes malformed text throw JSONException and
                    // land in the catch block before Gson sees it.
                    new JSONObject(result);
                    SmartUseInfo info = GsonUtil.fromJson(result, SmartUseInfo.class);
                    if (info.getData() == null) {
                        return;
                    }
                    String nick_name = info.getData().getNick_name();
                    // An empty or null nickname clears the label.
                    if (!TextUtils.isEmpty(nick_name)) {
                        tvName.setText(nick_name + "");
                    } else {
                        tvName.setText("");
                    }
                    // Appending an empty string turns each value into its text form for setText.
                    tvJifen.setText(info.getData().getScore() + "");
                    tvDuihuan.setText(info.getData().getCoupon() + "");
                    tvGrade.setText(info.getData().getGrade() + "");
                    String icon_img_url = info.getData().getIcon_img_url();
                    if (!TextUtils.isEmpty(icon_img_url)) {
                        // A URL containing "http" is loaded as it is; any other value is treated
                        // as a path and prefixed with the shop host, so "a/b.png" becomes that
                        // host followed by a/b.png. The gyu_logo drawable serves as both the
                        // placeholder and the error image.
                        if (icon_img_url.contains("http")) {
                            ImageLoaderUtils.setImageLoader(getActivity(), icon_img_url, ivIcon, R.drawable.gyu_logo, R.drawable.gyu_logo);
                        } else {
                            ImageLoaderUtils.setImageLoader(getActivity(), "http://api.shop.example/" + icon_img_url, ivIcon, R.drawable.gyu_logo, R.drawable.gyu_logo);
                        }
                    } else {
                        // With no avatar URL, the same drawable is loaded by its resource id.
                        ImageLoaderUtils.setImageLoader(getActivity(), Integer.valueOf(R.drawable.gyu_logo), ivIcon, R.drawable.gyu_logo, R.drawable.gyu_logo);
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network error only the dialog is hidden, so the views keep whatever they
                // showed before.
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Every id listed here gets a click listener in the binding class; rl_order6 has no field in
     * this fragment, only a click handler.
     */
    @OnClick({R.id.addshow_back, R.id.rel_jifen, R.id.ll_quan, R.id.rl_order1, R.id.rl_order2, R.id.rl_order3, R.id.rl_order6, R.id.rl_order4, R.id.rl_order5, R.id.lin_search_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addshow_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.rel_jifen:
                startActivity(new Intent(getContext(),QueryJiFenActivity.class));
                break;
            case R.id.ll_quan:
                startActivity(new Intent(getContext(), SmartQuanActivity.class));
                break;
            // Each order tile opens OrderListActivity with its own type extra: rl_order1 sends
            // "0", rl_order2 "3", rl_order3 "4", rl_order6 "2", rl_order4 "1" and rl_order5 "5".
            case R.id.rl_order1:
                Intent intent = new Intent(getContext(), OrderListActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.rl_order2:
                Intent intent1 = new Intent(getContext(), OrderListActivity.class);
                intent1.putExtra("type", "3");
                startActivity(intent1);
                break;
            case R.id.rl_order3:
                Intent intent3 = new Intent(getContext(), OrderListActivity.class);
                intent3.putExtra("type", "4");
                startActivity(intent3);
                break;
            case R.id.rl_order6:
                Intent intent6 = new Intent(getContext(), OrderListActivity.class);
                intent6.putExtra("type", "2");
                startActivity(intent6);
                break;
            case R.id.rl_order4:
                Intent intent4 = new Intent(getContext(), OrderListActivity.class);
                intent4.putExtra("type", "1");
                startActivity(intent4);
                break;
            case R.id.rl_order5:
                Intent intent5 = new Intent(getContext(), OrderListActivity.class);
                intent5.putExtra("type", "5");
                startActivity(intent5);
                break;
            // lin_search_all opens the same list as rl_order1, with type "0".
            case R.id.lin_search_all:
                Intent intent2 = new Intent(getContext(), OrderListActivity.class);
                intent2.putExtra("type", "0");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onResume() {
        // Refreshes on each resume; on first display this follows the request already sent from
        // onCreateView.
        getDataFromServer();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a repeated onDestroyView from calling unbind twice, which
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
