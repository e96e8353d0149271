/*
 * Shows the crash screen, driven by CustomActivityOnCrash data carried in the launching Intent.
 * initView reads the restart activity class and the event listener from that Intent. It wires the
 * restart button either to relaunch that class or to close the app, and wires the details button
 * to print the error and end the process. It also reports the full error details to MobclickAgent
 * each time the activity is created.
 */
package com.ixdatec.utils.error;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixdatec.R;
import com.umeng.analytics.MobclickAgent;

public class Error_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        // initView looks up views by id, so it has to run after setContentView has inflated the
        // layout.
        initView();
    }

    private void initView() {

        TextView restartButton = (TextView) findViewById(R.id.customactivityoncrash_error_activity_restart_button);
        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        final CustomActivityOnCrash.EventListener eventListener = CustomActivityOnCrash.getEventListenerFromIntent(getIntent());

        // A null class means the Intent named no restart activity, so the same button closes the
        // application instead; the event listener is passed on in both cases.
        if (restartActivityClass != null) {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(Error_Activity.this, restartActivityClass);
                    CustomActivityOnCrash.restartApplicationWithIntent(Error_Activity.this, intent, eventListener);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(Error_Activity.this, eventListener);
                }
            });
        }

        TextView MoreInfoButton = (TextView) findViewById(R.id.customactivityoncrash_error_activity_more_info_button);
        MoreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击 详情按钮 显示出错误信息并且结束程序
                String onErrorInfo = CustomActivityOnCrash.getAllErrorDetailsFromIntent(Error_Activity.this, getIntent());
                System.out.println("错误的信息是："+onErrorInfo);
                // The process ends right after the details are printed to standard output, without
                // going through the normal activity finish path.
                System.exit(0);
            }
        });

        /**
         * 保存错误日志
         */
        MobclickAgent.reportError(Error_Activity.this, CustomActivityOnCrash.getAllErrorDetailsFromIntent(Error_Activity.this, getIntent()));

    }

}
