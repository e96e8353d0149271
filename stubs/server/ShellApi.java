// Stand-in for the main backend's endpoints of the app's start and home page (see Server): the home
// tiles (serviceColumnNew), the banners (home_img) and their click count, the app releases
// (app_version, get_app_version, the package download) and the car-show gift bag status (autoshow/activity_page_2019).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShellApi {

    public static void register(final Server s) {
        s.route("api/serviceColumnNew.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("date1", column(s, "1")).put("data2", column(s, "2"));
            }
        });
        s.route("api/home_img.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("msg", "success").put("list", images(s, "list"))
                        .put("toplist", images(s, "toplist")).put("activity", images(s, "activity"));
            }
        });
        s.route("api/add_banner_record.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject image = s.state.find("homeImages", "content_id", r.param("content_id"));
                if (image == null) {
                    return Server.fail("内容不存在");
                }
                image.put("clicks", image.optInt("clicks") + 1);
                return Server.ok();
            }
        });
        s.route("api/app_version.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return appVersion(s, r);
            }
        });
        s.route("api/get_app_version.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONArray data = new JSONArray();
                for (JSONObject release : releases(s, r.param("platform"))) {
                    data.put(release);
                }
                return Server.ok().put("data", data);
            }
        });
        s.route("download/ixdatec.apk", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // the stand-in has no signed package to hand out: the app's signature check refuses this one
                r.contentType = "application/vnd.android.package-archive";
                return ("ixdatec " + releases(s, "android").get(0).optString("version")).getBytes("UTF-8");
            }
        });
        s.route("api/autoshow/activity_page_2019.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONObject bag = s.state.find("actBags", "cust_id", user.optString("cust_id"));
                JSONObject data = bag != null ? bag : new JSONObject().put("checkStatus", 0);
                return Server.ok().put("msg", bag != null ? "已申请" : "未申请").put("data", data);
            }
        });
    }

    /** The online tiles of a column, by sort. */
    static JSONArray column(Server s, String columnId) {
        List<JSONObject> tiles = new ArrayList<>();
        for (JSONObject tile : s.state.list("homeColumns")) {
            if (tile.optString("column_id").equals(columnId) && tile.optString("online").equals("1")) {
                tiles.add(tile);
            }
        }
        return sorted(tiles);
    }

    static JSONArray images(Server s, String position) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject image : s.state.list("homeImages")) {
            if (image.optString("position").equals(position)) {
                found.add(image);
            }
        }
        return sorted(found);
    }

    static JSONArray sorted(List<JSONObject> records) {
        Collections.sort(records, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("sort") - b.optInt("sort");
            }
        });
        return new JSONArray(records);
    }

    /** The platform's releases, newest first. */
    static List<JSONObject> releases(Server s, String platform) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject release : s.state.list("appVersions")) {
            if (release.optString("platform").equals(platform)) {
                found.add(release);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return compareVersions(b.optString("version"), a.optString("version"));
            }
        });
        return found;
    }

    /**
     * The newest release for the platform; is_must is 1 when any release newer than the caller's
     * version must be installed (skipping a forced update is not allowed).
     */
    static Object appVersion(Server s, Server.Req r) throws Exception {
        List<JSONObject> releases = releases(s, r.param("platform"));
        if (releases.isEmpty()) {
            return Server.fail("没有版本信息");
        }
        JSONObject newest = releases.get(0);
        int must = 0;
        for (JSONObject release : releases) {
            if (compareVersions(release.optString("version"), r.param("version")) > 0 && release.optInt("is_must") == 1) {
                must = 1;
            }
        }
        return Server.ok().put("app_last_version", newest.optString("version")).put("download_url", newest.optString("download_url"))
                .put("is_must", must).put("description1", newest.optString("description1"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? (int) CoreApi.number(x[i]) : 0) - (i < y.length ? (int) CoreApi.number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
