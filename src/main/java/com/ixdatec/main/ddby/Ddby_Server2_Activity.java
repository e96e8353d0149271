/*
 * Shows a fixed picture with a next button that opens MycarActivity to pick a car, using request 5
 * and a marker extra naming the caller. When MycarActivity returns result 104, the chosen car's
 * extras are copied onto a new intent that opens Ddby_Scdd2_Activity.
 */
package com.ixdatec.main.ddby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdatec.R;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

public class Ddby_Server2_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView backimage;
    private Button regist_next;
    private ImageView iv_bigPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddby_server2);
        initView();
    }

    private void initView() {
        backimage = (ImageView) findViewById(R.id.backimage);
        backimage.setOnClickListener(this);
        regist_next = (Button) findViewById(R.id.regist_next);
        regist_next.setOnClickListener(this);
        iv_bigPicture = (ImageView) findViewById(R.id.iv_bigPicture);
        // Loads a bundled drawable through the image helper, not a network URL.
        ImageLoaderUtils.setImageRequest_local(this, R.drawable.daodianxc, iv_bigPicture);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                this.finish();
                break;
            case R.id.regist_next:
                Intent intent = new Intent(this, MycarActivity.class);
                // Sends an extra that names the calling screen to MycarActivity.
                intent.putExtra("middle_choice_car", "Ddby_Server_Activity");
                startActivityForResult(intent, 5);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 104 for request 5 continues the flow. Any other result, such as a
        // cancel, leaves this page as it is.
        if (requestCode == 5 && resultCode == 104) {
            String id_str = data.getStringExtra("cust_car_id");
            String str_spec_id = data.getStringExtra("spec_id");
            String str_brand_name = data.getStringExtra("brand_name");
            String str_serie_name = data.getStringExtra("serie_name");
            String str_level2 = data.getStringExtra("level2");
            String str_level1 = data.getStringExtra("level1");
            String str_plate_num = data.getStringExtra("plate_num");
            Intent intent_item = new Intent(this, Ddby_Scdd2_Activity.class);
            intent_item.putExtra("cust_car_id", id_str);
            intent_item.putExtra("spec_id", str_spec_id);
            // The keys are renamed on the way: brand_name is sent as serie_name and serie_name as
            // spec_name, so the next page reads them under those keys.
            intent_item.putExtra("serie_name", str_brand_name);
            intent_item.putExtra("spec_name", str_serie_name);
            intent_item.putExtra("level2", str_level2);
            intent_item.putExtra("level1", str_level1);
            intent_item.putExtra("plate_num", str_plate_num);
            startActivity(intent_item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after the page is destroyed; the runtime may
        // ignore it.
        System.gc();
    }
}
