package com.ixdatec.mine.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.common.Checkout_Activity;
import com.ixdatec.common.ToPay_Activity;
import com.ixdatec.mine.addoil.AddOilActivity;
import com.ixdatec.mine.addoil.MyOilCard;
import com.ixdatec.mine.addoil.Oil_billActivity;
import com.ixdatec.mine.oilcard.activity.ApplyForCardActivity;
import com.ixdatec.mine.oilcard.activity.BindOilCardActivity;
import com.ixdatec.mine.oilcard.activity.MyOilCardActivity;
import com.ixdatec.mine.oilcard.activity.NewAddOilCardActivity;
import com.ixdatec.mine.oilcard.activity.OilCardChargeActivity2;
import com.ixdatec.mine.oilcard.activity.SingleAddOilCardActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.Server;

/** J64 recharge my fuel card, J65 add, apply for or switch my fuel card. */
@RunWith(RobolectricTestRunner.class)
public class FuelCardTest {

    private Server server;

    @Before
    public void logIn() throws Exception {
        server = Backend.start();
        server.state.sessions.put("fuel-test", "10001");
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"fuel-test\"}").commit();
    }

    /** J65: my cards are listed; tapping one makes it the card recharges go to. */
    @Test
    public void pickMyDefaultCard() throws Exception {
        MyOilCardActivity cards = Robolectric.buildActivity(MyOilCardActivity.class).setup().get();
        Backend.settle();
        ListView lv = (ListView) cards.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());

        lv.performItemClick(null, 1, 1);
        Backend.settle();

        assertEquals(321, shadowOf(cards).getResultCode());
        assertEquals("9030000012345678", server.state.find("oilMenuCards", "is_default", "true").optString("card_number"));
    }

    /** J65: a card of the wrong company's format is refused; a right one is added. */
    @Test
    public void addCardChecksItsNumber() throws Exception {
        NewAddOilCardActivity add = Robolectric.buildActivity(NewAddOilCardActivity.class).setup().get();
        add.findViewById(R.id.cb1).performClick();
        ((EditText) add.findViewById(R.id.et_num)).setText("9030000099999999");
        add.findViewById(R.id.ll_addoil).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Backend.settle();
        assertEquals(2, server.state.list("oilMenuCards").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick(); // 立即申请
        assertEquals(ApplyForCardActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        ((EditText) add.findViewById(R.id.et_num)).setText("1000113200009999999");
        add.findViewById(R.id.ll_addoil).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Backend.settle();

        assertEquals(123, shadowOf(add).getResultCode());
        assertEquals("中国石化", server.state.find("oilMenuCards", "card_number", "1000113200009999999").optString("card_type"));
    }

    /** J64: the instant 100-yuan recharge of my default card becomes an unpaid order at its price, handed to the cashier. */
    @Test
    public void rechargeMyCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        OilCardChargeActivity2 charge = Robolectric.buildActivity(OilCardChargeActivity2.class).setup().get();
        Backend.settle();
        assertEquals("即时充值", ((TextView) charge.findViewById(R.id.tv_type)).getText().toString());

        charge.findViewById(R.id.tv_recharge).performClick();
        Backend.settle();

        Intent cashier = shadowOf(charge).getNextStartedActivity();
        assertEquals(ToPay_Activity.class.getName(), cashier.getComponent().getClassName());
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("98.00", order.optString("order_amt"));
        assertEquals("1000113200001234567", order.getJSONObject("json").optString("card_number"));
    }

    /** Without a default card no recharge order is made; the dialog's 添加油卡 opens adding a card. */
    @Test
    public void rechargeNeedsADefaultCard() throws Exception {
        OilCardChargeActivity2 charge = Robolectric.buildActivity(OilCardChargeActivity2.class).setup().get();
        Backend.settle();

        charge.findViewById(R.id.tv_recharge).performClick();
        Backend.settle();

        assertNull(shadowOf(charge).getNextStartedActivity());
        assertNull(server.state.find("orders", "type", "oil"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        assertEquals(SingleAddOilCardActivity.class.getName(), shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
    }

    /** J66: the older top-up shows my bound card; an instant amount becomes an order at its price, listed in my card's bills; the 3-month plan opens at 100 a month. */
    @Test
    public void olderTopUpOfMyCard() throws Exception {
        server.state.find("oilMenuCards", "card_number", "1000113200001234567").put("is_default", true);
        MyApplication.getInstance().getMap().put("oilser", "0"); // as MainActivity, which opens it, leaves it: the plans tab polls until the first tab loads
        AddOilActivity oil = Robolectric.buildActivity(AddOilActivity.class).setup().get();
        Backend.settle();
        assertEquals("1000113200001234567", ((TextView) oil.findViewById(R.id.num_txt)).getText().toString());

        ListView prices = (ListView) oil.findViewById(R.id.price_list);
        prices.performItemClick(null, 1, 1);
        Backend.settle();

        Intent cashier = shadowOf(oil).getNextStartedActivity();
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("196.00", order.optString("order_amt"));
        oil.findViewById(R.id.la_dao).performClick(); // 账单 opens the card's bill page
        Oil_billActivity flow = Robolectric.buildActivity(Oil_billActivity.class, shadowOf(oil).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ListView) flow.findViewById(R.id.bill_list)).getAdapter().getCount());

        // the 3-month plan starts at 100 a month: one bill a month
        Start.tap(oil.getWindow().getDecorView(), "套餐充值");
        ListView plans = (ListView) oil.findViewById(R.id.price_list2);
        for (int i = 0; i < 50 && (plans.getAdapter() == null || plans.getAdapter().getCount() == 0); i++) { // the plans tab polls what the first tab loaded
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        plans.performItemClick(null, 0, 0);
        Activity plan = Start.launch(shadowOf(oil).getNextStartedActivity());
        assertEquals("100", ((TextView) plan.findViewById(R.id.num_txt)).getText().toString());
        assertEquals(3, ((ListView) plan.findViewById(R.id.billlist)).getAdapter().getCount());

        // my card's bills: the order waits under 待支付
        MyOilCard mine = Robolectric.buildActivity(MyOilCard.class).setup().get();
        Backend.settle();
        ListView bills = (ListView) mine.findViewById(R.id.lv_oil);
        assertEquals(1, bills.getAdapter().getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
    }

    /** J65: applying for a Sinopec card with my default address, ID number and both ID photos becomes an order at the card fee, handed to the cashier. */
    @Test
    public void applyForAPhysicalCard() throws Exception {
        MyOilCardActivity cards = Robolectric.buildActivity(MyOilCardActivity.class).setup().get();
        cards.findViewById(R.id.tv_apply).performClick();
        ApplyForCardActivity pick = Robolectric.buildActivity(ApplyForCardActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        pick.findViewById(R.id.ll_zsh).performClick();
        BindOilCardActivity apply = Robolectric.buildActivity(BindOilCardActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        Backend.settle();
        assertEquals("王明", ((TextView) apply.findViewById(R.id.tv_real_name)).getText().toString());

        ResolveInfo gallery = new ResolveInfo(); // an album to pick the photos from
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(apply.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), gallery);
        ((EditText) apply.findViewById(R.id.et_nric)).setText("110101199001011234");
        apply.findViewById(R.id.tv_commit).performClick();
        Backend.settle();
        assertNull(shadowOf(apply).getNextStartedActivity()); // no photos yet: nothing is sent
        for (int side : new int[]{R.id.iv_positive, R.id.iv_negative}) {
            apply.findViewById(side).performClick();
            ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
            File photo = File.createTempFile("idcard", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
        }
        apply.findViewById(R.id.tv_commit).performClick();
        Backend.settle();

        Intent cashier = shadowOf(apply).getNextStartedActivity();
        assertEquals(Checkout_Activity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("oilCard", cashier.getStringExtra("order_type_topay"));
        JSONObject order = server.state.find("orders", "order_id", cashier.getStringExtra("orderId"));
        assertEquals("30.00", cashier.getStringExtra("payAmt"));
        assertEquals("中国石化", order.getJSONObject("json").optString("card_type"));
        assertEquals("301", order.getJSONObject("json").optString("id"));
    }
}
