/*
 * Handles JPush broadcasts by their action, and reads the extras as a JSON string from
 * EXTRA_EXTRA. A custom message with push_type 3, 4 or 6 posts an ongoing notification that opens
 * the order screen, and plays a short sound. A received notification is passed on as a
 * "mainactivity_receiver" broadcast with status "3". An opened notification picks a screen or web
 * page by push_type. For custom messages the order ID and type also go into the application-wide
 * map, so code there can read them without the intent.
 */
package com.ixdatec.receivers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.ixdatec.R;
import com.ixdatec.constant.Constants;
import com.ixdatec.hq_shop2.New_HQShopsActivity;
import com.ixdatec.main.HoneImgActivity;
import com.ixdatec.main.MainActivity;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.mine.ddby_ts.Ddby_order_Activity;
import com.ixdatec.mine.login.LoginActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.other.MyWeiZhangActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.Tools;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JG_receiver extends BroadcastReceiver {

    /**
     * Static so the pool outlives this receiver object and the next order message can release it
     * before building a new one.
     */
    private static SoundPool soundPool;
    /**
     * Holds the sample ID that load returns, under key 1; the load listener reads it back to play
     * the sound.
     */
    private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
    private NotificationManager mManager;
    /**
     * Channel ID used on Android 8.0 and later. Calling createNotificationChannel again with the
     * same ID does not add a second channel.
     */
    private String CHANNEL_ONE_ID = "com.ixdatec";

    /**
     * Reads and logs the common extras first, then acts on the intent action.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // Set on every broadcast, because setNotification uses it later in the same call.
        mManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        System.out.println("进入推送");
        System.out.println("====消息是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        System.out.println("title:" + title);

        String title2 = bundle.getString(JPushInterface.EXTRA_TITLE);
        System.out.println("title2:" + title2);

        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        System.out.println("message:" + message);

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        System.out.println("extras:" + extras);


        // The registration-ID broadcast is only logged; JG_Server reads the ID from the SDK
        // itself.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            System.out.println("===进入111");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//自定义消息


            System.out.println("===进入222");

            System.out.println("====收到了自定义消息。消息内容是："
                    + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            System.out.println("====消息里面的消息："
                    + bundle.getString(JPushInterface.EXTRA_EXTRA));


            // getString throws JSONException when push_type or srv_order_id is missing. The catch
            // below then skips both the notification and the sound.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            try {
                JSONObject json = new JSONObject(extra);

                String push_type = json.getString("push_type");

                String srv_order_id = json.getString("srv_order_id");


                // Custom messages with any other push_type are parsed and then ignored.
                if (push_type.equals("4") || push_type.equals("3") || push_type.equals("6")) {


                    Intent intent2 = new Intent(context, Ddby_order_Activity.class);


                    // Written to the application map as well as the intent, so the two carry the
                    // same order ID and type. For example, push_type "4" gives zzq_order_type
                    // "smby".
                    MyApplication.getInstance().getMap().put("srv_order_id", srv_order_id);
                    intent2.putExtra("srv_order_id", srv_order_id);

                    if (push_type.equals("4")) {
                        MyApplication.getInstance().getMap().put("zzq_order_type", "smby");

                        intent2.putExtra("zzq_order_type", "smby");

                    } else if (push_type.equals("3")) {
                        MyApplication.getInstance().getMap().put("zzq_order_type", "ddby");
                        intent2.putExtra("zzq_order_type", "ddby");

                    } else if (push_type.equals("6")) {
                        MyApplication.getInstance().getMap().put("zzq_order_type", "bp");
                        intent2.putExtra("zzq_order_type", "bp");
                    }

                    // The tap target is intent2, wrapped in a PendingIntent by setNotification.
                    setNotification(context, intent2, "有新消息", "有支付订单", "你有一个新订单");

                    // A new pool is built for each order and the previous order's one is released.
                    // It has one stream on the voice-call stream, so only one sound plays at a time.
                    if (soundPool != null) {
                        soundPool.release();
                    }
                    soundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 5);

                    // Playing waits for the load to finish, because SoundPool cannot play a sample
                    // that is not yet loaded.
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                            // Full volume on both channels, priority 0, no loop, normal rate.
                            pool.play(soundMap.get(1), 1, 1, 0, 0, 1);
                        }
                    });
                    // load returns the sample ID at once, before loading is done; it is stored
                    // under the key the listener reads.
                    soundMap.put(1, soundPool.load(context, R.raw.tis, 1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { //接收到推送下来的通知    type:notification  类型
            System.out.println("===进入333");

            bundle.getString(JPushInterface.EXTRA_EXTRA);

            // A receiver registered for "mainactivity_receiver" gets status "3" whenever a
            // notification arrives.
            Intent intentData = new Intent();
            intentData.setAction("mainactivity_receiver");
            intentData.putExtra("status", "3");
            intentData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.sendBroadcast(intentData);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { //用户点击打开了通知

            System.out.println("===进入444");


            String res = bundle.getString(JPushInterface.EXTRA_EXTRA);

            System.out.println("====用户点击打开了通知：" + res);

            JSONObject json;

            // Nothing opens when the extras are null or empty.
            if (!Tools.isEmpty(res)) {

                try {

                    json = new JSONObject(res);

                    // A payload without push_type is ignored. srv_order_id is optional here and
                    // stays an empty string when absent.
                    if (json.has("push_type")) {

                        String push_type = json.getString("push_type");

                        String orderId = "";

                        if (json.has("srv_order_id")) {
                            orderId = json.getString("srv_order_id");
                        }

                        // The same push_type-to-order-type mapping as the custom-message path, but
                        // here nothing is written to the application map.
                        if (push_type.equals("3") || push_type.equals("4") || push_type.equals("6")) {

                            Intent intent2 = new Intent(context, Ddby_order_Activity.class);

                            if (push_type.equals("6")) {
                                intent2.putExtra("zzq_order_type", "bp");
                            } else if (push_type.equals("3")) {
                                intent2.putExtra("zzq_order_type", "ddby");
                            } else if (push_type.equals("4")) {
                                intent2.putExtra("zzq_order_type", "smby");
                            }

                            intent2.putExtra("srv_order_id", orderId);
                            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
                            // an activity; each start below sets it for the same reason.
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                        } else if (push_type.equals("11")) {
                            Intent intent2 = new Intent(context, MainActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                        } else if (push_type.equals("12")) {

                        } else if (push_type.equals("13")) {//加油卡充值
                            Intent intent2 = new Intent(context, OilCardChargeActivity2.class);

                            // When no user is logged in, the screen gets type "NotLogin".
                            if (!Tools.userIsLogin()) {
                                intent2.putExtra("type", "NotLogin");
                            }

                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                        } else if (push_type.equals("14")) {

                        } else if (push_type.equals("15")) {

                        } else if (push_type.equals("16")) {
                            Intent intent2 = new Intent(context, AddVipActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                        } else if (push_type.equals("17")) {
                            Intent intent2 = new Intent(context, MyWeiZhangActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                        } else if (push_type.equals("18")) {

                            // Opens a fixed web page in whichever app handles ACTION_VIEW for it.
                            Uri webpage = Uri.parse("https://page.kuaidadi.com/m/dj.html");
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, webpage);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                        } else if (push_type.equals("19")) {
                            // Posted as sticky, so MainActivity's subscriber still receives "1"
                            // when it registers after it starts.
                            EventBus.getDefault().postSticky("1");
                            Intent intent2 = new Intent(context, MainActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        } else if (push_type.equals("20")) {
                            Intent intent2 = new Intent(context, HoneImgActivity.class);
                            // srv_order_id is reused as the image URL: a payload with push_type
                            // "20" and srv_order_id set to an image address opens that image.
                            intent2.putExtra("urlImg",orderId);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        } else if (push_type.equals("21")) {
                            // When no user is logged in, the login screen opens instead of the
                            // shop screen.
                            if (!Tools.userIsLogin()) {

                                Intent intent2 = new Intent(context, LoginActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);

                            } else {
                                Intent intent2 = new Intent(context, New_HQShopsActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            // Any other action is only logged.
            System.out.println("===进入555");
        }

    }

    /**
     * Wraps the given intent in a PendingIntent and posts it as the app's single ongoing
     * notification.
     */
    private void setNotification(Context mContext, Intent intent, String ticker,
                                 String contentTitle, String contentText) {
        // Each order uses the same request code and an intent to the same activity, so
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras; tapping then opens
        // the latest order.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                Constants.NoticeID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;

        Notification notification;


        // From Android 8.0 a notification needs a channel, so one is created or updated before
        // building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0

            Uri sound = Settings.System.DEFAULT_NOTIFICATION_URI;

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    "trunk", NotificationManager.IMPORTANCE_LOW);
            // 配置通知渠道的属性
            notificationChannel.setDescription("description");
            notificationChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            //最后在notificationmanager中创建该通知渠道
            mManager.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(mContext, CHANNEL_ONE_ID);

            notification = builder
                    .setChannelId(CHANNEL_ONE_ID)
                    .setSmallIcon(
                            R.mipmap.ic_launcher)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setWhen(System.currentTimeMillis()).setContentIntent(contentIntent)
                    .build();

        } else {

            // Before 8.0 the builder takes no channel; the other settings match the branch above.
            builder = new Notification.Builder(mContext);

            notification = builder
                    .setSmallIcon(
                            R.mipmap.ic_launcher)
                    .setTicker(ticker)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setWhen(System.currentTimeMillis()).setContentIntent(contentIntent)
                    .build();
        }


        // Plain assignment replaces any flags that build set. Together with FLAG_NO_CLEAR it keeps
        // the notification from being swiped or cleared away.
        notification.flags = Notification.FLAG_ONGOING_EVENT; //常驻
        notification.flags |= Notification.FLAG_NO_CLEAR; //不可清除
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;


        // The fixed ID 1001 makes each new order replace the previous notification rather than add
        // another.
        mManager.notify(1001, notification);
    }


}
