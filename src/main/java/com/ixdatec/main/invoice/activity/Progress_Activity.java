/*
 * Shows two invoice progress steps taken from the serializable InvoiceInfo list in the "info"
 * extra. Element 1 fills the first row (tv1, tv_time1) and element 0 fills the second row, with
 * times formatted by Tools.parseDate3. The list needs at least two entries, and a missing extra
 * fails when the first element is read.
 */
package com.ixdatec.main.invoice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.entity.InvoiceInfo;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;

public class Progress_Activity extends Activity {

    private ImageView iv_back;
    private TextView tv1,tv2;
    private TextView tv_time1,tv_time2;

    private ArrayList<InvoiceInfo> infos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        initView();
    }

    private void initView(){
        infos = (ArrayList<InvoiceInfo>) getIntent().getSerializableExtra("info");
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setText(infos.get(1).getMsg());
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setText(infos.get(0).getMsg());
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time1.setText(Tools.parseDate3(infos.get(1).getTime()));
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time2.setText(Tools.parseDate3(infos.get(0).getTime()));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
