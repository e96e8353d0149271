/*
 * On start, a background thread asks the JPush SDK for its registration ID every two seconds until
 * it gets a non-empty one. It stores that ID in the shared Constants.deviceId field and in the
 * private preferences file "jg_deviceid", then reports the job done. onStartJob returns true
 * because the work goes on in that thread, and dealResult calls jobFinished when it ends.
 * onStopJob interrupts the thread.
 */
package com.ixdatec.receivers;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixdatec.constant.Constants;
import com.ixdatec.utils.Tools;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JG_Server extends JobService {

    /**
     * Kept so onStopJob can interrupt the running poller; each start replaces it.
     */
    private Task task;

    @Override
    public void onCreate() {
        Log.d("deviceId", "===onCreate===");
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("deviceId", "===1111===");
        // setJobParameters must come before start, because the thread passes these parameters to
        // jobFinished when it ends.
        task = new Task();
        task.setJobParameters(params);
        task.start();
        return true;
    }

    public class Task extends Thread {
        private JobParameters params;

        public void setJobParameters(JobParameters params) {
            this.params = params;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {

            // Cleared first, so the loop stops only on a value returned during this run. Other
            // readers of Constants.deviceId see an empty string until then.
            Constants.deviceId = "";

            //轮询直到拿到极光推送的注册id
            while (true) {

                // Polls every 2 seconds with no limit. An interrupt ends the polling without
                // finishing the job.
                try {

                    Log.d("deviceId", "===222===");
                    Constants.deviceId = JPushInterface.getRegistrationID(getApplicationContext());
                    System.out.println("极光推送的deviceId:22----" + Constants.deviceId);
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // Checked after the sleep, so even a first non-empty result costs one two-second
                // wait.
                if (!Tools.isEmpty(Constants.deviceId)) {
                    break;
                }

            }

            dealResult(params);

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void dealResult(JobParameters params) {

        try {

            SharedPreferences sp = getSharedPreferences("jg_deviceid", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("deviceid", Constants.deviceId);
            // commit writes to disk synchronously, which is acceptable here because this runs on
            // the polling thread.
            editor.commit();

        } catch (Exception e) {

        } finally {
            Log.d("Tag", "===finally===");

            // In finally, so the job is reported done even if saving throws; false asks the system
            // not to reschedule it.
            jobFinished(params, false);
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Stopping the job interrupts the polling thread and asks the system to reschedule it.
        if (task != null) {
            task.interrupt();
        }
        return true;
    }


}
