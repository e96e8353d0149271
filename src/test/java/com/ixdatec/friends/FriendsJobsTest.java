package com.ixdatec.friends;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdatec.friends.activity.Add_Friend_Activity;
import com.ixdatec.friends.activity.Chat_Activity;
import com.ixdatec.friends.activity.Friend_Detail_Activity;
import com.ixdatec.friends.activity.Friends_Activity;
import com.ixdatec.friends.activity.Record_Activity;
import com.ixdatec.friends.activity.Sweep_Activity;
import com.ixdatec.friends.activity.Validation_Activity;
import com.ixdatec.friends.bean.Messages;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.time.Duration;


import cn.bingoogolapple.qrcode.zxing.ZXingView;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J78 (friends: search, add by phone, scan a friend's code, delete) and J79 (coupon red packets in chat, the messages tab), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    private Server server;

    @Before
    public void start() {
        server = Backend.start();
        MineLogin.as("10001");
    }

    private JSONObject friendship(String from, String to) {
        for (JSONObject f : server.state.list("friendships")) {
            if (f.optString("cust_id").equals(from) && f.optString("to_cust_id").equals(to)) {
                return f;
            }
        }
        return null;
    }

    /** The friends screen as the host starts it: nothing in the app opens it (manifest entry only). */
    private static Activity friends() throws Exception {
        return Start.launch(new Intent(RuntimeEnvironment.getApplication(), Friends_Activity.class));
    }

    @Test
    public void searchingMyFriendsFindsOneWhoseRowOpensTheFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        friendship("10001", "10002").put("remark", "小李");
        Friends_Activity friends = Robolectric.buildActivity(Friends_Activity.class).setup().get();
        Backend.settle();
        Touch.tap(friends.findViewById(R.id.tv_friends));
        Backend.settle();
        Touch.tap(friends.findViewById(R.id.tv_search));
        Activity search = Start.launch(Start.nextStarted(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the search bar moves in

        ((EditText) search.findViewById(R.id.et_search)).setText("小李");
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = (ListView) search.findViewById(R.id.lv);
        assertEquals(1, found.getAdapter().getCount());
        Touch.tap(found.getChildAt(0));
        Intent detail = Start.nextStarted(app);
        assertEquals(Friend_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10002", detail.getStringExtra("custId"));
    }

    @Test
    public void friendFoundByPhoneIsAskedAndTheRequestShowsAsSent() throws Exception {
        MineLogin.as("10002");
        server.state.remove("friendships", friendship("10002", "10001"));
        server.state.remove("friendships", friendship("10001", "10002"));
        Activity friends = friends();
        friends.findViewById(R.id.rl_friends).performClick();
        Backend.settle();
        friends.findViewById(R.id.tv_add).performClick();
        Activity add = Start.launch(shadowOf(friends).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000001");
        add.findViewById(R.id.tv_add).performClick();
        Backend.settle();
        Activity detail = Start.launch(shadowOf(add).getNextStartedActivity());
        assertEquals("加好友", ((TextView) detail.findViewById(R.id.tv_or)).getText().toString());

        detail.findViewById(R.id.tv_or).performClick();
        Activity screen = Start.launch(shadowOf(detail).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_content)).setText("我是小李");
        screen.findViewById(R.id.title_right).performClick();
        Backend.settle();
        assertEquals("好友申请发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject apply = server.state.find("friendApplies", "from", "10002");
        assertEquals("10001", apply.optString("to"));
        assertEquals("我是小李", apply.optString("wording"));
        Activity again = Start.launch(new Intent(RuntimeEnvironment.getApplication(), Friend_Detail_Activity.class).putExtra("custId", "10001"));
        assertEquals("请求已发送", ((TextView) again.findViewById(R.id.tv_or)).getText().toString());
    }

    @Test
    public void scanningAFriendsCodeOpensTheirDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Add_Friend_Activity add = Robolectric.buildActivity(Add_Friend_Activity.class).setup().get();
        add.findViewById(R.id.ll_scanning).performClick();
        Sweep_Activity sweep = Robolectric.buildActivity(Sweep_Activity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        BitMatrix code = new QRCodeWriter().encode("10002", BarcodeFormat.QR_CODE, 300, 300); // as Code_Activity draws it
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ((ZXingView) sweep.findViewById(R.id.zxing)).onPreviewFrame(frame);
        Backend.settle();
        Intent detail = shadowOf(sweep).getNextStartedActivity();
        assertEquals(Friend_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10002", detail.getStringExtra("custId"));
    }

    @Test
    public void deleteFriendEndsTheFriendshipBothWays() {
        Friend_Detail_Activity screen = Robolectric.buildActivity(Friend_Detail_Activity.class,
                new Intent().putExtra("custId", "10002")).setup().get();
        Backend.settle();
        screen.findViewById(R.id.tv_delete).performClick();
        Backend.settle();
        assertTrue(screen.isFinishing());
        assertNull(friendship("10001", "10002"));
        assertNull(friendship("10002", "10001"));
    }

    @Test
    public void redPacketMovesTheCouponToTheFriend() throws Exception {
        server.state.add("coupons", new JSONObject().put("coupon_id", "8801").put("cust_id", "10001")
                .put("coupon_name", "洗车抵用券").put("coupon_amt", "10.00").put("status", "1").put("end_time", "2099-12-31"));
        Messages friend = new Messages();
        friend.setCustId("10002");
        friend.setNickName("小李");
        Bundle extras = new Bundle();
        extras.putSerializable("messages", friend);
        extras.putString("params", "{\"To_Account\":\"10002\",\"MsgBody\":[{\"MsgType\":\"TIMCustomElem\",\"MsgContent\":"
                + "{\"Data\":{\"Type\":\"ConvertPay\",\"remark\":\"送你\",\"coupons\":[{\"couponsId\":\"8801\"}]}}}]}");
        Robolectric.buildActivity(Chat_Activity.class, new Intent().putExtras(extras)).setup();
        Backend.settle();
        JSONObject coupon = server.state.find("coupons", "coupon_id", "8801");
        assertEquals("10002", coupon.optString("cust_id"));
        assertEquals("10001", coupon.optString("donor_id"));

        // the friend's messages tab lists it, sent just now
        MineLogin.as("10002");
        ListView messages = (ListView) friends().findViewById(R.id.msg_listview);
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("[优惠券红包]", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        java.util.List<JSONObject> sent = server.state.list("imMessages");
        Date at = new Date(sent.get(sent.size() - 1).optLong("time") * 1000); // the stand-in keeps seconds
        assertEquals(new SimpleDateFormat("HH:mm").format(at), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // the friend sees the red packet among the coupons given between them
        Record_Activity records = Robolectric.buildActivity(Record_Activity.class, new Intent().putExtra("custId", "10001")
                .putExtra("nickName", "小王")).setup().get();
        Backend.settle();
        ListView list = (ListView) records.findViewById(R.id.youhuijuan_list);
        assertEquals(1, list.getAdapter().getCount());
        MineLogin.as("10001");

        // the same coupon cannot be given twice
        Robolectric.buildActivity(Chat_Activity.class, new Intent().putExtras(extras)).setup();
        Backend.settle();
        assertEquals("优惠券不可赠送", ShadowToast.getTextOfLatestToast());
    }
}
