/*
 * Shows an about screen with the installed app's version name, a set of agreement entries, a phone
 * number and a back image. initView looks up the views, registers this activity as the one click
 * listener for all of them, and fills in the version label. onClick then dispatches on the view
 * id: the back image finishes the activity, each agreement entry starts Web_Common_Activity, and
 * the phone text opens the dialer.
 */
package com.ixdatec.mine.xieyi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.zixun.Web_Common_Activity;

public class GuyuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView gyu_backimg;
    private LinearLayout la_ptai,la_jiayou,la_vip,la_shangjia,la_shequ;
    private TextView bben;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guyuapp);
        initView();
    }

    private void initView() {
        gyu_backimg= (ImageView) findViewById(R.id.gyu_backimg);
        la_ptai= (LinearLayout) findViewById(R.id.la_ptai);
        la_jiayou= (LinearLayout) findViewById(R.id.la_jiayou);
        // la_vip is looked up by the id ll_home_4 rather than a la_ id, so the member agreement
        // case in onClick must match that same id.
        la_vip= (LinearLayout) findViewById(R.id.ll_home_4);
        la_shangjia= (LinearLayout) findViewById(R.id.la_shangjia);
        la_shequ= (LinearLayout) findViewById(R.id.la_shequ);
        bben= (TextView) findViewById(R.id.bben);
        gyu_backimg.setOnClickListener(this);
        la_ptai.setOnClickListener(this);
        la_jiayou.setOnClickListener(this);
        la_vip.setOnClickListener(this);
        la_shangjia.setOnClickListener(this);
        la_shequ.setOnClickListener(this);
        PackageManager manager=this.getPackageManager();
        try {
            // Flags 0 asks only for the basic package data, which is enough to read versionName;
            // the label shown is the version prefix text followed by that name.
            PackageInfo info=manager.getPackageInfo(getPackageName(),0);
            String aee=info.versionName;
            bben.setText("版本号: "+aee);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case matches an id registered in initView; a click from any other view falls
        // through and does nothing.
        switch (view.getId()){
            case R.id.gyu_backimg:
                finish();
                break;
            case R.id.la_ptai:
                // The five agreement entries differ only in the title and url extras handed to
                // Web_Common_Activity.
                Intent intent1 = new Intent(this, Web_Common_Activity.class);
                intent1.putExtra("title","车友汇平台协议");
                intent1.putExtra("url","https://wap.autohub.example/wap/cust/about_autohub_ptxy.htm?platform=app");
                startActivity(intent1);
                break;
            case R.id.la_jiayou:
                Intent intent2 = new Intent(this, Web_Common_Activity.class);
                intent2.putExtra("title","加油充值服务协议");
                intent2.putExtra("url","https://wap.autohub.example/wap/cust/about_autohub_jyxy.htm?platform=app");
                startActivity(intent2);
                break;
            case R.id.ll_home_4:
                Intent intent3 = new Intent(this, Web_Common_Activity.class);
                intent3.putExtra("title","会员协议");
                intent3.putExtra("url","https://wap.autohub.example/wap/cust/about_autohub_hyxy.htm?platform=app");
                startActivity(intent3);
                break;
            case R.id.la_shangjia:
                Intent intent4 = new Intent(this, Web_Common_Activity.class);
                intent4.putExtra("title","商家合作协议");
                intent4.putExtra("url","https://wap.autohub.example/wap/cust/about_autohub_sjxy.htm?platform=app");
                startActivity(intent4);
                break;
            case R.id.la_shequ:
                Intent intent5 = new Intent(this, Web_Common_Activity.class);
                intent5.putExtra("title","社区管理规定");
                intent5.putExtra("url","https://wap.autohub.example/wap/cust/about_autohub_sqgl.htm?platform=app");
                startActivity(intent5);
                break;
            case R.id.tv_phone:
                // The number to dial comes from the displayed text: it is trimmed and its dashes
                // are removed, so " 12-34 " becomes 1234 before the tel: prefix is added.
                // ACTION_DIAL only fills in the dialer for the user to confirm.
                String phone_num = tv_phone.getText().toString().trim().replace("-", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + phone_num));
                startActivity(intent);
                break;
        }
    }

}
