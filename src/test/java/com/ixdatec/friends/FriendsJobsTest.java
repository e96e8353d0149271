package com.ixdatec.friends;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdatec.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdatec.friends.activity.Add_Friend_Activity;
import com.ixdatec.friends.activity.Chat_Activity;
import com.ixdatec.friends.activity.Friend_Detail_Activity;
import com.ixdatec.friends.activity.Record_Activity;
import com.ixdatec.friends.activity.Sweep_Activity;
import com.ixdatec.friends.activity.Validation_Activity;
import com.ixdatec.friends.bean.Messages;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J78 (friends: add, scan a friend's code, delete) and J79 (coupon red packets in chat), against the stand-in. */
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

    @Test
    public void friendRequestIsSentToTheOtherUser() throws Exception {
        MineLogin.as("10002");
        server.state.remove("friendships", friendship("10002", "10001"));
        server.state.remove("friendships", friendship("10001", "10002"));
        Validation_Activity screen = Robolectric.buildActivity(Validation_Activity.class, new Intent().putExtra("custId", "10001")
                .putExtra("nickName", "小王").putExtra("remarkName", "")).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("我是小李");
        screen.findViewById(R.id.title_right).performClick();
        Backend.settle();
        assertEquals("好友申请发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject apply = server.state.find("friendApplies", "from", "10002");
        assertEquals("10001", apply.optString("to"));
        assertEquals("我是小李", apply.optString("wording"));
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

        // the friend sees the red packet among the coupons given between them
        MineLogin.as("10002");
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
