package com.ixdatec.main.shop_4s;

import com.ixdatec.testing.Backend;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;

import java.util.HashMap;
import java.util.Map;

/** Logs a seed user in the way the app keeps a login: a stand-in session in the "cookie2" cookies. */
final class Shop4sLogin {

    private Shop4sLogin() {
    }

    static void as(String custId) {
        String token = "session-" + custId;
        Backend.server().state.sessions.put(token, custId);
        Map<String, String> cookies = new HashMap<>();
        cookies.put("JSESSIONID", token);
        MyApplication.editor.putString("cookie2", SerialUtils.toJson(cookies)).commit();
    }
}
