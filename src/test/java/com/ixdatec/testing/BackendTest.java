package com.ixdatec.testing;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/** The path every test against the stand-in rests on: the app's Volley requests to its own hosts reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

    @Test
    public void volleyReachesStandInOnEachHost() throws Exception {
        Backend.start();
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        final Map<String, String> answers = new TreeMap<>();
        String query = "?lon=116.40&lat=39.90&offset=0&area_code=-1&level=" + URLEncoder.encode("全部门店", "UTF-8") + "&sortmethod=";
        queue.add(new StringRequest("https://api.carservice.example//api/stores_list.json" + query + URLEncoder.encode("附近优先", "UTF-8"),
                r -> answers.put("carservice", r), e -> answers.put("carservice", e.toString())));
        queue.add(new StringRequest("https://api.autoservice.example//api/stores_list.json" + query + URLEncoder.encode("人气优先", "UTF-8"),
                r -> answers.put("autoservice", r), e -> answers.put("autoservice", e.toString())));
        Backend.settle();

        assertEquals("国贸洗车中心", firstStore(answers.get("carservice")));
        assertEquals("望京保养快修", firstStore(answers.get("autoservice")));
    }

    private static String firstStore(String answer) throws Exception {
        return new JSONObject(answer).getJSONArray("msg").getJSONObject(0).getString("store_name");
    }
}
