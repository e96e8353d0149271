package com.ixdatec.friends;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdatec.friends.activity.Chat_Activity;
import com.ixdatec.friends.activity.Friend_Detail_Activity;
import com.ixdatec.friends.activity.Friends_Activity;
import com.ixdatec.friends.activity.Sweep_Activity;
import com.ixdatec.friends.bean.CouponsInfo;
import com.ixdatec.friends.bean.FriendInfo;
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
import org.robolectric.android.controller.ActivityController;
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

/** Friends (search, add by phone, scan a friend's code, delete), coupon red packets in chat and the messages tab, against the stand-in. */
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
    public void searchedFriendsRowOpensThatFriendNotTheFirstInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.state.add("users", new JSONObject().put("cust_id", "10003").put("nick_name", "Anna").put("mobile", "13800000003"));
        server.state.add("friendships", new JSONObject().put("friend_id", "503").put("cust_id", "10001").put("to_cust_id", "10003")
                .put("remark", "").put("time", 1760000000000L)); // "A": listed before 小李 ("#")
        friendship("10001", "10002").put("remark", "小李");
        Activity friends = friends();
        Touch.tap(friends.findViewById(R.id.rl_friends));
        Backend.settle();
        Touch.tap(friends.findViewById(R.id.tv_search));
        Activity search = Start.launch(Start.nextStarted(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((EditText) search.findViewById(R.id.et_search)).setText("小李");
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(((ListView) search.findViewById(R.id.lv)).getChildAt(0));
        assertEquals("10002", Start.nextStarted(app).getStringExtra("custId"));
    }

    @Test
    public void scannerReadsACodeOnceAndAgainAfterComingBackFromTheDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Touch.tap(addFriend(friends()).findViewById(R.id.ll_scanning)); // 扫一扫
        ActivityController<Sweep_Activity> sweep = Robolectric.buildActivity(Sweep_Activity.class, Start.nextStarted(app)).setup();
        ZXingView camera = (ZXingView) sweep.get().findViewById(R.id.zxing);
        Bitmap frame = code("10002");
        camera.onPreviewFrame(frame);
        Backend.settle();
        assertEquals("10002", Start.nextStarted(app).getStringExtra("custId"));
        camera.onPreviewFrame(frame); // still held on the code while the detail opens
        Backend.settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        sweep.pause().stop(); // the detail covers the scanner; back from it
        sweep.restart().start().resume();
        camera.onPreviewFrame(frame);
        Backend.settle();
        assertEquals("10002", Start.nextStarted(app).getStringExtra("custId"));
    }

    @Test
    public void friendFoundByPhoneIsAskedAndTheRequestShowsAsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MineLogin.as("10002");
        server.state.remove("friendships", friendship("10002", "10001"));
        server.state.remove("friendships", friendship("10001", "10002"));
        Activity add = addFriend(friends());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000001");
        Touch.tap(add.findViewById(R.id.tv_add));
        Backend.settle();
        Activity detail = Start.launch(Start.nextStarted(app));
        assertEquals("加好友", ((TextView) detail.findViewById(R.id.tv_or)).getText().toString());

        Touch.tap(detail.findViewById(R.id.tv_or));
        Activity screen = Start.launch(Start.nextStarted(app));
        ((EditText) screen.findViewById(R.id.et_content)).setText("我是小李");
        Touch.tap(screen.findViewById(R.id.title_right));
        Backend.settle();
        assertEquals("好友申请发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject apply = server.state.find("friendApplies", "from", "10002");
        assertEquals("10001", apply.optString("to"));
        assertEquals("我是小李", apply.optString("wording"));
        Touch.tap(add.findViewById(R.id.tv_add)); // the same number again
        Backend.settle();
        Activity again = Start.launch(Start.nextStarted(app));
        assertEquals("请求已发送", ((TextView) again.findViewById(R.id.tv_or)).getText().toString());
    }

    @Test
    public void scanningAFriendsCodeOpensTheirDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity add = addFriend(friends());
        Touch.tap(add.findViewById(R.id.ll_scanning)); // 扫一扫
        Activity sweep = Start.launch(Start.nextStarted(app));
        BitMatrix code = new QRCodeWriter().encode("10002", BarcodeFormat.QR_CODE, 300, 300); // as Code_Activity draws it
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ((ZXingView) sweep.findViewById(R.id.zxing)).onPreviewFrame(frame);
        Backend.settle();
        Intent detail = Start.nextStarted(app);
        assertEquals(Friend_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10002", detail.getStringExtra("custId"));
    }

    @Test
    public void deleteFriendEndsTheFriendshipBothWays() throws Exception {
        Activity screen = friend(friends(), "10002");
        Touch.tap(screen.findViewById(R.id.tv_delete)); // 删除好友
        Backend.settle();
        assertTrue(screen.isFinishing());
        assertNull(friendship("10001", "10002"));
        assertNull(friendship("10002", "10001"));
    }

    @Test
    public void redPacketMovesTheCouponToTheFriend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.state.add("coupons", new JSONObject().put("coupon_id", "8801").put("cust_id", "10001")
                .put("coupon_name", "洗车抵用券").put("coupon_amt", "10.00").put("status", "1").put("end_time", "2099-12-31"));
        Activity give = give(friend(friends(), "10002"));
        Touch.tap(give.findViewById(R.id.ll_select)); // 选择优惠券
        Intent choose = shadowOf(give).getNextStartedActivityForResult().intent;
        Activity coupons = Start.launch(choose);
        ListView list = coupons.findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("8801".equals(((CouponsInfo) list.getAdapter().getItem(i)).getId())) {
                Touch.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
            }
        }
        Touch.tap(coupons.findViewById(R.id.tv_select)); // 确定
        shadowOf(give).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Touch.tap(give.findViewById(R.id.tv_give)); // 赠送
        Intent chat = Start.nextStarted(app);
        assertEquals(Chat_Activity.class.getName(), chat.getComponent().getClassName());
        Start.launch(chat);
        JSONObject coupon = server.state.find("coupons", "coupon_id", "8801");
        assertEquals("10002", coupon.optString("cust_id"));
        assertEquals("10001", coupon.optString("donor_id"));

        // the friend's messages tab lists it, sent just now
        MineLogin.as("10002");
        Activity friends = friends();
        ListView messages = (ListView) friends.findViewById(R.id.msg_listview);
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("[优惠券红包]", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        java.util.List<JSONObject> sent = server.state.list("imMessages");
        Date at = new Date(sent.get(sent.size() - 1).optLong("time") * 1000); // the stand-in keeps seconds
        assertEquals(new SimpleDateFormat("HH:mm").format(at), ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // the friend sees the red packet among the coupons given between them: 转赠记录
        Start.tap(give(friend(friends, "10001")).getWindow().getDecorView(), "转赠记录");
        Activity records = Start.launch(Start.nextStarted(app));
        assertEquals(1, ((ListView) records.findViewById(R.id.youhuijuan_list)).getAdapter().getCount());
        MineLogin.as("10001");

        // the same coupon cannot be given twice: the message sent again
        Start.launch(chat);
        assertEquals("优惠券不可赠送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedRequestStaysAddedWhenTheListScrollsBack() throws Exception {
        for (int i = 0; i < 30; i++) {
            String id = String.valueOf(20000 + i);
            server.state.add("users", new JSONObject().put("cust_id", id).put("nick_name", "车友" + i).put("mobile", "139" + (10000000 + i)));
            server.state.add("friendApplies", new JSONObject().put("item_id", server.state.newId()).put("from", id).put("to", "10001")
                    .put("remark", "").put("wording", "你好").put("status", "0").put("time", 1760000000000L));
        }
        Activity friends = friends();
        Touch.tap(friends.findViewById(R.id.rl_friends));
        Backend.settle();
        Touch.tap(((ListView) friends.findViewById(R.id.lv)).getChildAt(0)); // 新的朋友
        ListView list = (ListView) Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication())).findViewById(R.id.lv);
        Touch.tap(list.getChildAt(0).findViewById(R.id.tv_consent)); // 接受
        Backend.settle();
        assertEquals("1", server.state.find("friendApplies", "from", "20000").optString("status"));

        scroll(list, list.getAdapter().getCount() - 1);
        scroll(list, 0);
        assertEquals("已添加", ((TextView) list.getChildAt(0).findViewById(R.id.tv_consent)).getText().toString());
    }

    @Test
    public void invitedContactStaysInvitedWhenTheListScrollsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Touch.tap(addFriend(friends()).findViewById(R.id.ll_phone)); // 手机通讯录
        ListView list = (ListView) Start.launch(Start.nextStarted(app)).findViewById(R.id.lv);
        Touch.tap(list.getChildAt(0).findViewById(R.id.tv_consent)); // 邀请
        Backend.settle();
        assertEquals("13910000000", server.state.find("invites", "from", "10001").optString("mobile"));

        scroll(list, list.getAdapter().getCount() - 1);
        scroll(list, 0);
        assertEquals("已邀请", ((TextView) list.getChildAt(0).findViewById(R.id.tv_consent)).getText().toString());
    }

    /** The phone's contacts: 30 people who are not members, Contact 0 to 29 with mobiles 13910000000 on. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, "display_name"});
                for (int i = 0; i < 30; i++) {
                    contacts.addRow(new Object[]{i, "Contact " + i});
                }
                return contacts;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"139" + (10000000 + Integer.parseInt(selection.split("=")[1]))});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Scrolls the list to the row at position. */
    private static void scroll(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera frame of custId's code, as Code_Activity draws it. */
    private static Bitmap code(String custId) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(custId, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** 好友, then 添加: the add-a-friend screen. */
    private static Activity addFriend(Activity friends) throws Exception {
        Touch.tap(friends.findViewById(R.id.rl_friends));
        Backend.settle();
        Touch.tap(friends.findViewById(R.id.tv_add));
        return Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
    }

    /** 好友, then the friend's row: the friend's page. */
    private static Activity friend(Activity friends, String custId) throws Exception {
        Touch.tap(friends.findViewById(R.id.rl_friends));
        Backend.settle();
        ListView list = (ListView) friends.findViewById(R.id.lv);
        for (int i = 1; i < list.getAdapter().getCount(); i++) { // 0: the new friends header
            if (custId.equals(((FriendInfo) list.getAdapter().getItem(i)).getToCustId())) {
                Touch.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
            }
        }
        Activity detail = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        assertEquals(custId, detail.getIntent().getStringExtra("custId"));
        return detail;
    }

    /** The friend's 赠送: the red packet screen. */
    private static Activity give(Activity friend) throws Exception {
        Touch.tap(friend.findViewById(R.id.tv_give));
        return Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
    }
}
