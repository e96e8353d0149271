/*
 * Shows the exchange screen. onCreate inflates activity_smart_exchange and then binds the back
 * image and scroll view into fields; binding must come after setContentView, because the views are
 * looked up in the content that call sets.
 */
package com.ixdatec.smartliving.duihuan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.main.xiche.CustomScrollView;

public class SmartExchangeActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.scroll)
    CustomScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_exchange);
        ButterKnife.bind(this);
    }
}
