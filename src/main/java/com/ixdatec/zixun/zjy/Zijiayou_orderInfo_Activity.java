/*
 * Shows a read-only summary of a self-drive order and passes it on to payment. onCreate first
 * shows a non-cancelable tip dialog that only its tishi_save row closes. It then fills the header
 * and a three-row info list from the Intent and the application-wide map, and inflates one
 * traveller row per entry of the serialized "jihe" list, adults first and then children. Each
 * row's price is the entry of the order's money list at the same position as that traveller, and
 * both totals and the payment Intent use the order's getAllMoney value.
 */
package com.ixdatec.zixun.zjy;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.common.PayActiviy;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.Children;
import com.ixdatec.entity.ZijiayouOrder;
import com.ixdatec.main.MyListView;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Zijiayou_orderInfo_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView backimage;// 标题后退
    private TextView zijiayou_type;/** 我要开车/我要拼车 */
    private TextView zj_chezhu;/** 车主名 */
    private TextView chezhu_gender, chezhu_tel;/** 车主性别、车主电话 */
    private TextView chezhu_type;/** 成人/儿童 */
    /**
     * Replaced in onCreate by the "jihe" Intent extra and cleared in onDestroy.
     */
    private List<Children> childrens = new ArrayList<Children>();
    private TextView zhifu_heji, zhifu_heji_jiesuan; /** 底部合计、结算金额 */
    /**
     * Replaced in onCreate by the "money" Intent extra. It supplies the per-traveller prices, the
     * totals and the payment details.
     */
    private ZijiayouOrder order = new ZijiayouOrder();
    private TextView quzhifu;
    private LinearLayout chezhu_l;
    private MyListView listView;
    /**
     * Holds the most recently inflated traveller row and is reassigned for each row.
     */
    private View children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.orange_normal);// 通知栏所需颜色
        }
        setContentView(R.layout.zijiayou_orderinfo);
        MyApplication.getInstance().getList_activity().add(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // setCancelable(false) means the back key cannot close the tip dialog, so only a tap on
        // tishi_save dismisses it.
        View layout = inflater.inflate(R.layout.zijiayou_dialog_item, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
        dialog.setCancelable(false);
        dialog.show();
        LinearLayout tishi_save = (LinearLayout) layout.findViewById(R.id.tishi_save);
        tishi_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Must run before the loops, because they add rows to chezhu_l, which initViews assigns.
        initViews();
        childrens = (List<Children>) getIntent().getSerializableExtra("jihe");
        order = (ZijiayouOrder) getIntent().getSerializableExtra("money");
        // Prices run in step with childrens by index. Example: travellers [child, adult] with
        // money ["50","100"] show the adult row first at ￥100, then the child at ￥50.
        List<String> list = order.getMoney();
        for (int i = 0; i < childrens.size(); i++) {
            // First pass: only entries with is_child "0" get an adult row. Entries that are
            // neither "0" nor "1" get no row in either pass.
            if (childrens.get(i).getIs_child().equals("0") ) {
//        		成人
                children = LayoutInflater.from(this).inflate(R.layout.zijiayou_chengren_info, null, false);
                chezhu_l.addView(children);
                // These locals hide the fields of the same names and are looked up inside the
                // inflated row, not in the activity layout.
                TextView zj_chezhu = (TextView) children.findViewById(R.id.zj_chezhu);
                TextView chezhu_tel = (TextView) children.findViewById(R.id.chezhu_tel);
                TextView chezhu_gender = (TextView) children.findViewById(R.id.chezhu_gender);
                TextView chezhu_card = (TextView) children.findViewById(R.id.chezhu_card);
                TextView chehzu_price = (TextView) children.findViewById(R.id.chehzu_price);
                TextView chezhu_type = (TextView) children.findViewById(R.id.chezhu_type);
                zj_chezhu.setText(childrens.get(i).getReal_name());
                chezhu_tel.setText(childrens.get(i).getMobile());
                chezhu_gender.setText(childrens.get(i).getGender());
                chezhu_card.setText(childrens.get(i).getNric());
                chehzu_price.setText("￥" + list.get(i));
                chezhu_type.setText("成人");
            }
        }
        // Second pass for is_child "1", using the same row layout with the type label 儿童.
        for (int i = 0; i < childrens.size(); i++) {
            if (childrens.get(i).getIs_child().equals("1")) {
                //		儿童
                children = LayoutInflater.from(this).inflate(R.layout.zijiayou_chengren_info, null, false);
                chezhu_l.addView(children);
                TextView zj_chezhu = (TextView) children.findViewById(R.id.zj_chezhu);
                TextView chezhu_tel = (TextView) children.findViewById(R.id.chezhu_tel);
                TextView chezhu_gender = (TextView) children.findViewById(R.id.chezhu_gender);
                TextView chezhu_card = (TextView) children.findViewById(R.id.chezhu_card);
                TextView chehzu_price = (TextView) children.findViewById(R.id.chehzu_price);
                TextView chezhu_type = (TextView) children.findViewById(R.id.chezhu_type);
                zj_chezhu.setText(childrens.get(i).getReal_name());
                chezhu_tel.setText(childrens.get(i).getMobile());
                chezhu_gender.setText(childrens.get(i).getGender());
                chezhu_card.setText(childrens.get(i).getNric());
                chehzu_price.setText("￥" + list.get(i));
                chezhu_type.setText("儿童");
            }
        }
        // Both the bottom total and the settlement amount show the same getAllMoney value.
        zhifu_heji.setText("合计:   ￥" + order.getAllMoney());
        zhifu_heji_jiesuan.setText("￥" + order.getAllMoney());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initViews() {
        backimage = (ImageView) findViewById(R.id.backimage);
        zijiayou_type = (TextView) findViewById(R.id.zijiayou_type);

        // These fields come from the activity layout. The traveller rows built in onCreate use
        // their own locals of the same names.
        zj_chezhu = (TextView) findViewById(R.id.zj_chezhu);
        chezhu_gender = (TextView) findViewById(R.id.chezhu_gender);
        chezhu_tel = (TextView) findViewById(R.id.chezhu_tel);
        chezhu_type = (TextView) findViewById(R.id.chezhu_type);
        chezhu_l = (LinearLayout) findViewById(R.id.chezhu_l);

        zhifu_heji = (TextView) findViewById(R.id.zhifu_heji);
        zhifu_heji_jiesuan = (TextView) findViewById(R.id.zhifu_heji_jiesuan);
        quzhifu = (TextView) findViewById(R.id.quzhifu);
        quzhifu.setOnClickListener(this);
        backimage.setOnClickListener(this);
        // A "flag" extra of "0" labels the order as driving, and any other value labels it as
        // carpooling.
        if (getIntent().getStringExtra("flag").equals("0")) {
            zijiayou_type.setText("我要开车");
        } else {
            zijiayou_type.setText("我要拼车");
        }
        listView = (MyListView) findViewById(R.id.listView);
        // One icon for each info row, in order: departure time, meeting place and contact phone.
        int img_id[] = new int[]{
                R.drawable.hongqi,
                R.drawable.icon_10,
                R.drawable.icon_07
        };
        List<Map<String, Object>> list_map = new ArrayList<>();
        for (int i = 0; i < img_id.length; i++) {
            Map<String, Object> map_msg = new ArrayMap<>();
            if (i == 0) {
                map_msg.put("icon", img_id[i]);
                // The text is added only when the value is non-null and not the string "null".
                // Otherwise SimpleAdapter binds empty text and the row shows just its icon.
                if (MyApplication.getInstance().getMap().get("together_time") != null && !MyApplication.getInstance().getMap().get("together_time").equals("null")) {
                    map_msg.put("msg", "出发时间：" + MyApplication.getInstance().getMap().get("together_time"));
                }
            }
            if (i == 1) {
                map_msg.put("icon", img_id[i]);
                if (MyApplication.getInstance().getMap().get("together_place") != null && !MyApplication.getInstance().getMap().get("together_place").equals("null")) {
                    map_msg.put("msg", "集合地址：" + MyApplication.getInstance().getMap().get("together_place"));
                }
            }
            if (i == 2) {
                map_msg.put("icon", img_id[i]);
                if (MyApplication.getInstance().getMap().get("contacts_phone") != null && !MyApplication.getInstance().getMap().get("contacts_phone").equals("null")) {
                    map_msg.put("msg", "联系电话：" + MyApplication.getInstance().getMap().get("contacts_phone"));
                }
            }
            list_map.add(map_msg);
        }
        // Binds "icon" to iv_icon and "msg" to tv_msg in each zjy_layout_item row.
        SimpleAdapter adapter_msg = new SimpleAdapter(this, list_map, R.layout.zjy_layout_item,
                new String[]{"icon", "msg"}, new int[]{R.id.iv_icon, R.id.tv_msg});
        listView.setAdapter(adapter_msg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.quzhifu:
                // Taps for which Tools.isFastClick returns true are ignored, so a quick double tap
                // opens only one payment screen.
                if (!Tools.isFastClick()) {
                    Intent intent_pay = new Intent(Zijiayou_orderInfo_Activity.this, PayActiviy.class);
                    intent_pay.putExtra("order_id", order.getOrder_id());
                    // The total is sent as a String by concatenation, and order_type_topay "6" is
                    // passed as a fixed value with every payment Intent.
                    intent_pay.putExtra("order_amt", "" + order.getAllMoney());
                    intent_pay.putExtra("coupon_id", order.getCoupon_id());
                    intent_pay.putExtra("coupon_amt", order.getCoupon_amt());
                    intent_pay.putExtra("order_type_topay", "6");
                    startActivity(intent_pay);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the traveller list taken from the Intent.
        childrens.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking for "B1-1-1-1-1", ended in onPause.
        MobclickAgent.onPageStart("B1-1-1-1-1");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("B1-1-1-1-1");
        MobclickAgent.onPause(this);
    }
}
