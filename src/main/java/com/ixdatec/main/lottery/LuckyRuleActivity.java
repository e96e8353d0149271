/*
 * Shows the rules layout, where ButterKnife binds the back image and routes its click to onClick,
 * which closes the screen.
 */
package com.ixdatec.main.lottery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdatec.R;

public class LuckyRuleActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_rule);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.backimage)
    public void onClick(View view) {
        // Only one id is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
        }
    }
}
