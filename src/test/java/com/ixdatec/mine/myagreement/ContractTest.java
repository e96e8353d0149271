package com.ixdatec.mine.myagreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.MineTab;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Frames;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** My contracts by state (Mine's 我的协议), and verifying my identity before completing and signing one. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    private Server server;

    @Before
    public void paidBuyBack() throws Exception {
        server = Backend.start();
        server.state.sessions.put("contract-test", "10001");
        MyApplication.editor.putString("cookie2", "{\"JSESSIONID\":\"contract-test\"}").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_msg", Context.MODE_PRIVATE).edit()
                .putString("phoneNo", "13800000001").commit();
        // a paid 保值回购 order, as the buy-back purchase leaves it once the cashier is paid
        server.state.add("orders", new JSONObject().put("order_id", "88001").put("cust_id", "10001").put("type", "bzhg")
                .put("order_status", "1").put("order_amt", "3000.00").put("order_time", "2026-06-01 10:00:00"));
    }

    /** Mine's 我的协议: my contracts. */
    private static Activity myContracts() throws Exception {
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Touch.tap(MineTab.open(main).findViewById(R.id.rel_electron)); // 我的协议
        Activity contracts = Start.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(MyAgreeMentActivity.class, contracts.getClass());
        return contracts;
    }

    /** The next screen of the app started, past the host's permission requests; null if none. */
    private static Intent nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    /** The list's first contract row. */
    private static View firstRow(Activity contracts) {
        ListView list = (ListView) contracts.findViewById(R.id.agree_list);
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The contract of the paid order waits to be signed under 全部. */
    @Test
    public void myContractsListed() throws Exception {
        Activity contracts = myContracts();
        TextView state = (TextView) firstRow(contracts).findViewById(R.id.pay_state);
        assertEquals("待签署", state.getText().toString());
        assertEquals("0", server.state.find("contracts", "order_id", "88001").optString("contract_state"));
    }

    /** On a phone's network the user turns to 已终止 before the lists come; those of the tabs left come to no view. */
    @Test
    public void tabsLeftBeforeTheirListsCome() throws Exception {
        Server.Handler lists = server.route("api/contract/all.json");
        server.route("api/contract/all.json", r -> {
            Thread.sleep(1000); // a phone's network
            return lists.handle(r);
        });
        Activity main = Start.toMainAsReturningUser(RuntimeEnvironment.getApplication());
        Touch.tap(MineTab.open(main).findViewById(R.id.rel_electron)); // 我的协议
        Activity contracts = Robolectric.buildActivity(MyAgreeMentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Start.tap(contracts.getWindow().getDecorView(), "已终止");
        Frames.run(contracts.getWindow().getDecorView()); // the pager turns to the tab
        Backend.settle();

        Start.tap(contracts.getWindow().getDecorView(), "全部");
        Frames.run(contracts.getWindow().getDecorView());
        Backend.settle();
        TextView state = (TextView) firstRow(contracts).findViewById(R.id.pay_state);
        assertEquals("待签署", state.getText().toString());
    }

    /** The SMS code confirms who signs; a wrong code is refused, the right one leads to the data screen. */
    @Test
    public void verifyIdentityBeforeSigning() throws Exception {
        Activity contracts = myContracts();
        Touch.tap(firstRow(contracts));
        Activity prove = Start.launch(shadowOf(contracts).getNextStartedActivity());
        assertEquals(IdProveActivity.class, prove.getClass());
        Touch.tap(prove.findViewById(R.id.btn_yzm)); // 获取验证码
        Backend.settle();
        ((EditText) prove.findViewById(R.id.et_usename)).setText("王明");
        ((EditText) prove.findViewById(R.id.et_idnumber)).setText("110101199005010012");
        ((EditText) prove.findViewById(R.id.et_code)).setText("000000");
        Touch.tap(prove.findViewById(R.id.btn_save));
        Backend.settle();
        assertNull(nextScreen(prove));

        ((EditText) prove.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000001"));
        Touch.tap(prove.findViewById(R.id.btn_save));
        Backend.settle();

        assertEquals(InputInfoActivity.class.getName(), nextScreen(prove).getComponent().getClassName());
        assertEquals("110101199005010012", server.state.find("contracts", "contract_id", "HT88001").optString("id_number"));
    }

    /** The licence data of a 车驾险卡 contract are saved, then the contract page takes the signature. */
    @Test
    public void completeAndSignContract() throws Exception {
        server.state.add("orders", new JSONObject().put("order_id", "88002").put("cust_id", "10001").put("type", "scy")
                .put("order_status", "1").put("order_amt", "699.00").put("order_time", "2026-06-02 10:00:00"));
        Activity contracts = myContracts();
        Touch.tap(firstRow(contracts)); // the newest: the 车驾险卡 contract
        Activity prove = Start.launch(shadowOf(contracts).getNextStartedActivity());
        Touch.tap(prove.findViewById(R.id.btn_yzm)); // 获取验证码
        Backend.settle();
        ((EditText) prove.findViewById(R.id.et_usename)).setText("王明");
        ((EditText) prove.findViewById(R.id.et_idnumber)).setText("110101199005010012");
        ((EditText) prove.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000001"));
        Touch.tap(prove.findViewById(R.id.btn_save));
        Backend.settle();
        Activity card = Start.launch(shadowOf(prove).getNextStartedActivity());
        assertEquals(CardInfoActivity.class, card.getClass());
        Backend.settle();
        ((EditText) card.findViewById(R.id.et_idnumber)).setText("110101199005010012");
        ((EditText) card.findViewById(R.id.et_address)).setText("北京市东城区1号");
        ((EditText) card.findViewById(R.id.et_brandnum)).setText("京A12345");
        ((EditText) card.findViewById(R.id.et_platenum)).setText("大众朗逸");
        ((EditText) card.findViewById(R.id.et_fadong_num)).setText("EA211");
        ((EditText) card.findViewById(R.id.et_car_vin)).setText("LSVAA4180E2000001");
        Touch.tap(card.findViewById(R.id.btn_save));
        Backend.settle();

        Intent page = shadowOf(card).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("EA211", server.state.find("contracts", "order_id", "88002").optString("battery_no"));
        Activity web = Start.launch(page);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // what the page's form posts once the signature is drawn
        java.net.HttpURLConnection sign = (java.net.HttpURLConnection) new java.net.URL(url.replace("mobile_devices=android",
                "signature=sig")).openConnection();
        sign.setRequestProperty("Cookie", "JSESSIONID=contract-test");
        assertEquals(200, sign.getResponseCode());
        assertEquals("1", server.state.find("contracts", "order_id", "88002").optString("contract_state"));
    }
}
