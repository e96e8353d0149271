package com.ixdatec.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.main.cusvip.AddVipActivity;
import com.ixdatec.main.cusvip.VipActivity;
import com.ixdatec.main.cusvip.VipCifActivity;
import com.ixdatec.mine.ButterKnifeClicks;
import com.ixdatec.mine.MineInfoFragment;
import com.ixdatec.mine.order.OrderActivity;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.main.cusvip.BuyVipActivity;
import com.ixdatec.main.cusvip.VipCommitActivity;
import com.ixdatec.main.bag.ActBagActivity;
import com.ixdatec.main.bag.MyBagActivity;
import com.ixdatec.main.elevenact.ElevenActActivity;
import com.ixdatec.main.elevenact.LuckLotteryActivity;
import com.ixdatec.main.elevenact.MyPrizeActivity;
import com.ixdatec.main.invoice.activity.Invoice_Activity;
import com.ixdatec.main.lottery.LotteryDrawActivity;
import com.ixdatec.main.lottery.LuckUnwonActivity;
import com.ixdatec.main.lottery.LuckWonActivity;
import com.ixdatec.main.lottery.LuckyRuleActivity;
import com.ixdatec.main.lottery.SearchWonActivity;
import com.ixdatec.mine.MycarActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;
import com.ixdatec.testing.Ticket;
import com.ixdatec.utils.MyApplication;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import billing.Billing;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Membership (from BuyVipActivity: my car, the membership form, its photos, then paying), the Double-11 campaign, the car-wash
 * lottery after payment, the auto-show gift bag, and an invoice and its fee, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {

    private Server server;

    @Before
    public void logIn() {
        server = Backend.start();
        server.state.sessions.put("campaign-test", "10001");
        MyApplication.preferences.edit().putString("cookie2", "{\"JSESSIONID\":\"campaign-test\"}").commit();
    }

    @Test
    public void membershipLevelsFromTheHomeBannerLeadToTheForm() throws Exception {
        // user 10002 (one car, car type 1) joins from the home's membership banner: the 金卡 level of the three
        server.state.sessions.put("campaign-test", "10002");
        Activity main = returningMain();
        ViewPager cards = (ViewPager) main.findViewById(R.id.viewpager);
        Touch.tap(shownPage(cards).findViewById(R.id.image));
        Activity centre = Start.launch(opened(AddVipActivity.class));
        tap(centre, R.id.cwVip);
        Backend.settle();
        Activity levels = Start.launch(opened(VipActivity.class));
        tap(levels, R.id.add_vip);
        Intent join = opened(VipCifActivity.class);
        assertEquals("金卡", join.getStringExtra("type"));
        assertEquals("1", join.getStringExtra("cust_level_id"));
    }

    @Test
    public void levelsScreenStaysOpenWhenNoLevelIsOffered() throws Exception {
        for (JSONObject level : server.state.list("custLevels")) {
            server.state.remove("custLevels", level);
        }
        server.state.sessions.put("campaign-test", "10002");
        Activity main = returningMain();
        Touch.tap(shownPage((ViewPager) main.findViewById(R.id.viewpager)).findViewById(R.id.image));
        tap(Start.launch(opened(AddVipActivity.class)), R.id.cwVip);
        Backend.settle();
        Activity levels = Start.launch(opened(VipActivity.class));
        Backend.settle();
        assertEquals(false, levels.isFinishing());
    }

    @Test
    public void membershipPhotosGoUpBeforePaying() throws Exception {
        // the home's 会员 banner (page:atc): 10001 has two cars, so MycarActivity picks one (京A12345, car type 1)
        Activity buy = fromHomeBanner(2, BuyVipActivity.class);
        tap(buy, R.id.tv_pay);
        Backend.settle();
        Intent pick = opened(MycarActivity.class);
        Activity cars = Start.launch(pick);
        ListView list = (ListView) cars.findViewById(R.id.list_car);
        Touch.tap(list.getChildAt(0).findViewById(R.id.la_car));
        Backend.settle();
        shadowOf(buy).receiveResult(pick, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        Intent form = opened(VipCifActivity.class);
        assertEquals("1", form.getStringExtra("car_type"));
        Activity cif = Start.launch(form);
        ((EditText) cif.findViewById(R.id.real_name)).setText("王明");
        ((EditText) cif.findViewById(R.id.my_phone)).setText("13800000001");
        ((EditText) cif.findViewById(R.id.platenum)).setText("A12345");
        tap(cif, R.id.tv_isAgree);
        tap(cif, R.id.quzhifu);
        settleUntilStarted();
        Intent start = opened(VipCommitActivity.class);
        String orderId = start.getStringExtra("order_id");
        assertEquals("1980.00", server.state.find("orders", "order_id", orderId).getString("pay_amt"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity commit = Start.launch(start);
        tap(commit, R.id.tv_isAgree);
        pickPhoto(commit, R.id.iv_zheng);
        pickPhoto(commit, R.id.iv_fan);
        pickPhoto(commit, R.id.iv_xingshi);
        tap(commit, R.id.quzhifu);
        settleUntilStarted();

        Intent next = opened(ToPay_Activity.class);
        assertEquals("atc", next.getStringExtra("order_type_topay"));
        assertEquals(3, server.state.find("orders", "order_id", orderId).getJSONArray("atc_imgs").length());
    }

    @Test
    public void drawnTicketShowsItsPrizeAndResultsOpen() throws Exception {
        // a ticket of a past Monday's issue, whose drawn number matches its last three digits
        server.state.add("lotteryRecords", new JSONObject().put("cust_id", "10001").put("lottery_number", "1234")
                .put("lottery_issue", "2026-03-02").put("lottery_status", "0"));
        server.state.add("lotteries", new JSONObject().put("lottery_issue", "2026-03-02").put("lottery_number", "9234")
                .put("lottery_time", "2026-03-02 20:00").put("number1", 0).put("number2", 0).put("number3", 0).put("number4", 0));

        Activity draw = fromMineLottery(LotteryDrawActivity.class);
        Backend.settle();

        assertEquals("2026-03-02期", text(draw, R.id.tv_current_won));
        assertEquals("二等奖: 保养券2张，洗车券10张,1人获得", text(draw, R.id.tv_won_two));
        ListView list = (ListView) draw.findViewById(R.id.myListView);
        View row = list.getChildAt(0);
        assertEquals("第1注 已获得二等奖", ((TextView) row.findViewById(R.id.tv_jiangpin)).getText().toString());
        assertEquals("9234", Ticket.read((View) draw.findViewById(R.id.tv_current_won).getParent()));
        assertEquals("1234", Ticket.read(row));

        tap(draw, R.id.tv_get_won);
        Activity won = Start.launch(opened(LuckWonActivity.class));
        Backend.settle();
        ListView wonList = (ListView) won.findViewById(R.id.myListView);
        assertEquals(true, wonList.getChildCount() > 0 && wonList.getChildCount() == wonList.getAdapter().getCount());

        tap(draw, R.id.tv_search_won);
        Activity results = Start.launch(opened(SearchWonActivity.class));
        tap(results, R.id.tv_rule);
        Activity rule = Start.launch(opened(LuckyRuleActivity.class));
        ViewGroup page = (ViewGroup) rule.findViewById(R.id.backimage).getParent();
        assertEquals(true, ((TextView) page.getChildAt(1)).getText().toString().contains("二等奖：后3位数字相同"));
    }

    @Test
    public void ticketBeforeItsDrawWaits() throws Exception {
        server.state.add("lotteryRecords", new JSONObject().put("cust_id", "10001").put("lottery_number", "0825")
                .put("lottery_issue", "2099-01-05").put("lottery_status", "0"));

        Activity unwon = fromMineLottery(LuckUnwonActivity.class);
        Backend.settle();

        int days = Integer.parseInt(text(unwon, R.id.tv_few_day));
        assertEquals(true, days >= 1 && days <= 7);
        ListView list = (ListView) unwon.findViewById(R.id.myListView);
        View row = list.getChildAt(list.getAdapter().getCount() - 1);
        assertEquals("2099-01-05期", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第2注 待开奖", ((TextView) row.findViewById(R.id.tv_jiangpin)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_number_four)).getText().toString());
        tap(unwon, R.id.tv_get_won);
        opened(LuckWonActivity.class);
    }

    @Test
    public void giftBagSignUpWithPhotosIsHeldAndRecordOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity bag = fromHomeBanner(5, ActBagActivity.class);
        Backend.settle();
        ((EditText) bag.findViewById(R.id.et_usename)).setText("王明");
        ((EditText) bag.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) bag.findViewById(R.id.et_address)).setText("北京市朝阳区1号");
        pickPhoto(bag, R.id.iv_fapiao);
        pickPhoto(bag, R.id.iv_insurance);
        tap(bag, R.id.btn_save);
        settleUntilStarted();

        Intent next = opened(MyBagActivity.class);
        assertEquals("1", next.getStringExtra("checkStatus"));
        JSONObject held = server.state.find("actBags", "cust_id", "10001");
        assertEquals("北京市朝阳区1号", held.getString("harvestAddress"));
        assertEquals(1, held.getInt("checkStatus"));

        Activity record = Start.launch(next);
        Backend.settle();
        assertEquals("审核中", text(record, R.id.tv_status));
        assertEquals("13800000001", text(record, R.id.tv_phone));
    }

    @Test
    public void giftBagNeedsBothPhotos() throws Exception {
        Activity bag = fromHomeBanner(5, ActBagActivity.class);
        Backend.settle();
        ((EditText) bag.findViewById(R.id.et_usename)).setText("王明");
        ((EditText) bag.findViewById(R.id.et_phone)).setText("13800000001");
        tap(bag, R.id.btn_save);
        assertEquals("发票照不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.state.find("actBags", "cust_id", "10001"));
    }

    @Test
    public void elevenGoodsFromTheHomeBannerAreOrderedByAPayerAndTheWheelSpendsADraw() throws Exception {
        server.state.add("orders", new JSONObject().put("order_id", "90600").put("cust_id", "10001").put("order_status", "1").put("pay_amt", "120.00"));

        Activity act = fromHomeBanner(3, ElevenActActivity.class);
        Backend.settle();
        assertEquals("车载吸尘器", text(act, R.id.tv_elevenProductOne));
        tap(act, R.id.tv_elevenOneGo);
        Backend.settle();
        Activity goods = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        assertEquals("车载吸尘器", text(goods, R.id.tv_shopname));
        tap(goods, R.id.tv_eleven_show); // 我要购买
        Backend.settle();
        Intent order = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals("com.ixdatec.smartliving.SmartOrderActivity", order.getComponent().getClassName());
        assertEquals(199.0, server.state.find("lifeOrders", "uuid", order.getStringExtra("uuid")).getDouble("totalPrice"), 0.001);

        Activity wheel = fromHomeBanner(4, LuckLotteryActivity.class);
        Backend.settle();
        assertEquals("剩余抽奖1次", text(wheel, R.id.tv_score));
        tap(wheel, R.id.iv_choujiang);
        Backend.settle();
        assertEquals("剩余抽奖0次", text(wheel, R.id.tv_score));
        assertEquals(1, server.state.list("elevenDraws").size());

        server.state.add("elevenWins", new JSONObject().put("id", "7001").put("cust_id", "10001").put("commodityName", "保养券").put("exchanged", false));
        tap(wheel, R.id.tv_right); // 我的奖品
        Activity prizes = Start.launch(opened(MyPrizeActivity.class));
        Backend.settle();
        RecyclerView list = (RecyclerView) prizes.findViewById(R.id.re);
        assertEquals(server.state.list("elevenWins").size(), list.getAdapter().getItemCount());
    }

    @Test
    public void aTapWhileTheWheelTurnsSpendsNoDraw() throws Exception {
        // two paid orders, two draws: a second tap during the 5 s spin would spend a draw whose prize is never shown
        server.state.add("orders", new JSONObject().put("order_id", "90601").put("cust_id", "10001").put("order_status", "1").put("pay_amt", "120.00"));
        server.state.add("orders", new JSONObject().put("order_id", "90602").put("cust_id", "10001").put("order_status", "1").put("pay_amt", "80.00"));
        Activity wheel = fromHomeBanner(4, LuckLotteryActivity.class);
        Backend.settle();
        assertEquals("剩余抽奖2次", text(wheel, R.id.tv_score));
        ShadowChoreographer.setPaused(true); // no frame runs, so the spin has not ended at the second tap
        try {
            tap(wheel, R.id.iv_choujiang);
            Backend.settle();
            tap(wheel, R.id.iv_choujiang);
            Backend.settle();
        } finally {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the spin ends
            ShadowChoreographer.setPaused(false);
        }
        assertEquals(1, server.state.list("elevenDraws").size());
        assertEquals("剩余抽奖1次", text(wheel, R.id.tv_score));
    }

    @Test
    public void invoiceOfAPaidOrderIsAskedAndItsFeePaid() throws Exception {
        // a paid body-paint order, as the stand-in holds it; from my orders its detail offers the invoice (titled 已完成)
        server.state.add("orders", new JSONObject().put("order_id", "90700").put("srv_order_id", "90700").put("cust_id", "10001")
                .put("order_status", "1").put("order_result", "0").put("order_msg", "已付款").put("service_type", "bp").put("type", "bp")
                .put("store_name", "望京保养快修").put("order_amt", "200.00").put("pay_amt", "200.00").put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_time", "2026-05-01 10:00:00").put("book_time", "2026-05-01 10:00:00").put("bookFee", "").put("details", new JSONArray()));
        Activity orders = fromMine("全部订单", OrderActivity.class);
        Backend.settle();
        ListView all = (ListView) ((OrderActivity) orders).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        Start.tap(all, "已付款"); // the order's row, where it shows
        Activity detail = Start.launch(opened(OrderDetailActivity.class));
        Backend.settle();
        assertEquals("已完成", text(detail, R.id.tv_zhifutype));
        assertEquals("钣喷", text(detail, R.id.service_type));
        assertEquals("申请发票", text(detail, R.id.tv_invoice));
        tap(detail, R.id.ll_invoice);
        Activity invoice = Start.launch(opened(Invoice_Activity.class));
        Backend.settle();
        assertEquals("开具发票需补缴订单金额6%的税点", text(invoice, R.id.tv_content));
        // a paper invoice asks for the address it is mailed to, and adds the postage
        tap(invoice, R.id.rb1);
        assertEquals(false, ((RadioButton) invoice.findViewById(R.id.rb2)).isChecked());
        ((EditText) invoice.findViewById(R.id.et1)).setText("王明");
        ((EditText) invoice.findViewById(R.id.et2)).setText("王明");
        ((EditText) invoice.findViewById(R.id.et3)).setText("13800000001");
        ((EditText) invoice.findViewById(R.id.et4)).setText("北京市朝阳区1号");
        tap(invoice, R.id.ll_create);
        Backend.settle();

        Intent next = opened(Checkout_Activity.class);
        assertEquals("22.00", next.getStringExtra("payAmt"));
        Billing.setAnswer((channel, id, amount) -> true);
        try {
            Activity cashier = Start.launch(next);
            tap(cashier, R.id.btn_pay);
            Backend.settle();
        } finally {
            Billing.setAnswer(null);
        }
        assertEquals("1", server.state.find("orders", "order_id", next.getStringExtra("orderId")).optString("order_status"));
        assertEquals(next.getStringExtra("orderId"), server.state.find("orders", "order_id", "90700").optString("invoice_order_id"));
    }

    /** Taps the photo, and answers the image picker with a photo file. */
    private static void pickPhoto(Activity screen, int id) throws Exception {
        tap(screen, id);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Settles until a screen starts another (the photos are encoded before the upload leaves). */
    private static void settleUntilStarted() {
        for (int i = 0; i < 20 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Backend.settle();
        }
    }

    /** The main screen, opened by a returning user (no guide, no Double-11 welcome). */
    private static Activity returningMain() throws Exception {
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        return main;
    }

    /** The page a pager shows. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The screen the home's top banner opens at that page: the user waits until the banner, which turns by itself, shows it, and taps it. */
    private static Activity fromHomeBanner(int position, Class<? extends Activity> screen) throws Exception {
        Activity main = returningMain();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < 30 && (pager.getCurrentItem() != position || pager.getScrollX() != position * pager.getWidth()); i++) {
            Frames.run(main.getWindow().getDecorView());
        }
        Touch.tap(shownPage(pager));
        return Start.launch(opened(screen));
    }

    /** The screen a row of the Mine tab opens. */
    private static Activity fromMine(String row, Class<? extends Activity> screen) throws Exception {
        // never destroyed: MainActivity.onDestroy ends the process
        Activity main = returningMain();
        Touch.tap(main.findViewById(R.id.lay5));
        Backend.settle();
        ButterKnifeClicks.open();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the Mine tab started on its way up
        }
        Start.tap(MineInfoFragment.fragment.getView(), row);
        return Start.launch(opened(screen));
    }

    /** The screen the Mine tab's 开奖 row opens (the draw's results once the latest issue is drawn and no ticket of mine waits). */
    private static Activity fromMineLottery(Class<? extends Activity> screen) throws Exception {
        return fromMine("开奖", screen);
    }

    /** The screen started last, which must be of that class. */
    private static Intent opened(Class<? extends Activity> screen) throws Exception {
        Intent next = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a view where it stands on the screen. */
    private static void tap(Activity screen, int id) {
        Touch.tap(screen.findViewById(id));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
