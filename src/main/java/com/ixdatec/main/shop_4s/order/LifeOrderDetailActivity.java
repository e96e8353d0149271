/*
 * Shows one order's detail screen and picks which action rows are visible from the order status
 * passed in the launching Intent. onCreate inflates the layout and binds the annotated view fields
 * through ButterKnife, then reads srv_order_id, zhifu_type and order_msg from the extras.
 * order_msg is shown in tvZhifutype through the null-tolerant setText helper, and it also decides
 * whether llZhifuBts and llBanpen are visible and what value type takes.
 */
package com.ixdatec.main.shop_4s.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.entity.CarOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class LifeOrderDetailActivity extends AppCompatActivity {

    /**
     * Every id below must exist in activity_life_order_detail, because the binding throws when a
     * required view is missing or has another class.
     */
    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_zhifutype)
    TextView tvZhifutype;
    @BindView(R.id.tv_usename)
    TextView tvUsename;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_call_phone)
    TextView tvCallPhone;
    @BindView(R.id.tv_adress)
    TextView tvAdress;

    @BindView(R.id.iv_snapProductName)
    ImageView ivSnapProductName;
    @BindView(R.id.tv_goodname)
    TextView tvGoodname;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_spesc)
    TextView tvSpesc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    @BindView(R.id.tv_peisong)
    TextView tvPeisong;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;

    @BindView(R.id.all_pay)
    TextView allPay;
    @BindView(R.id.r_money)
    RelativeLayout rMoney;
    @BindView(R.id.youhuijuan_pay)
    TextView youhuijuanPay;
    @BindView(R.id.r_youhuijuan)
    RelativeLayout rYouhuijuan;
    @BindView(R.id.cash_pay)
    TextView cashPay;
    @BindView(R.id.r_cash)
    RelativeLayout rCash;
    @BindView(R.id.baoxian_pay)
    TextView baoxianPay;
    @BindView(R.id.ll_baoxian)
    RelativeLayout llBaoxian;
    @BindView(R.id.tv_chaojidikou)
    TextView tvChaojidikou;
    @BindView(R.id.rl_chaojidikou)
    RelativeLayout rlChaojidikou;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.real_pay)
    TextView realPay;
    @BindView(R.id.r_shijizhifu)
    RelativeLayout rShijizhifu;
    @BindView(R.id.l)
    LinearLayout l;
    @BindView(R.id.zhifu_quxiao)
    Button zhifuQuxiao;
    @BindView(R.id.zhifu_jixu)
    Button zhifuJixu;
    @BindView(R.id.ll_zhifu_bts)
    LinearLayout llZhifuBts;
    @BindView(R.id.tv_zzs)
    TextView tvZzs;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_banpen)
    LinearLayout llBanpen;

    /**
     * Both are filled from the Intent extras in onCreate and stay null when the extra is absent.
     */
    protected String srv_order_id;
    protected String zhifu_type;
    private String orderAmt = "0";
    /**
     * Set to 4s-pay-order when order_msg is 待支付, and to 4s-order for any other value, null
     * included. It stays empty only when there is no Intent.
     */
    private String type = "";
    private String mainPrice = "";
    private String additonPrice = "";
    private String order_msg = "";
    private List<CarOrderDetail> carOrderDetailList = new ArrayList<CarOrderDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_order_detail);
        // Binding has to follow setContentView, because the lookups search the layout that call
        // inflated.
        ButterKnife.bind(this);
        Intent i = getIntent();
        if (i != null) {
            srv_order_id = i.getStringExtra("srv_order_id");
            zhifu_type = i.getStringExtra("zhifu_type");
            // Replaces the empty default with null when the extra is missing. The checks below
            // call equals on the literal, so a null value safely falls into the else branches.
            order_msg = i.getStringExtra("order_msg");
            this.setText(this.tvZhifutype, order_msg);
            // The two checks run one after the other, and the second can undo the first. 待支付 ends
            // with the buttons shown and llBanpen hidden; 待收货 ends with the buttons hidden and
            // llBanpen shown; any other value, null included, hides both.
            if ("待支付".equals(order_msg)) {
                llZhifuBts.setVisibility(View.VISIBLE);
                llBanpen.setVisibility(View.GONE);
                type = "4s-pay-order";
            } else {
                llZhifuBts.setVisibility(View.GONE);
                type = "4s-order";
            }
            if ("待收货".equals(order_msg)) {
                llZhifuBts.setVisibility(View.GONE);
                llBanpen.setVisibility(View.VISIBLE);
            } else {
                llBanpen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes s to tv, or an empty string when s is null or empty. If setText throws, the stack
     * trace is printed and an empty string is set instead.
     */
    protected void setText(TextView tv, String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                tv.setText(s);
            } else {
                tv.setText("");
            }
        } catch (Exception e) {
            tv.setText("");
            e.printStackTrace();
        }
    }
}
