// Stand-in for the main backend's store endpoints (see Server): the cities and districts with
// stores, the store map, a store's detail, its maintenance services and reviews (the seed's and
// those written on orders there), the stores taking part in the platform's services, and quick pay
// ("sf") orders. The brands of the 4S filter (api/car_list.json) come from MineApi.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoresApi {

    public static void register(final Server s) {
        s.route("api/area_list_new.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return areas(s);
            }
        });
        s.route("api/storesMapList.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // every store that passes the list's filters, each with its distance from the user;
                // the map's "全部服务" is the list's "全部门店"
                if (r.param("level").equals("全部服务")) {
                    r.params.put("level", "");
                }
                JSONArray all = new JSONArray();
                for (int page = 0; ; page++) {
                    r.params.put("offset", String.valueOf(page));
                    JSONArray found = ((JSONObject) CoreApi.storesList(s, r)).getJSONArray("msg");
                    for (int i = 0; i < found.length(); i++) {
                        all.put(found.get(i));
                    }
                    if (found.length() < 10) {
                        return Server.ok().put("msg", all);
                    }
                }
            }
        });
        s.route("api/store/detail.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject store = s.state.find("stores", "store_id", r.param("storeId"));
                if (store == null) {
                    return Server.fail("门店不存在");
                }
                return detail(s, store);
            }
        });
        s.route("api/4s/service_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject store = s.state.find("stores", "store_id", r.param("store_id"));
                if (store == null) {
                    return Server.fail("门店不存在");
                }
                JSONArray data = new JSONArray();
                for (JSONObject item : services(store, "3")) {
                    if (r.param("service_id").isEmpty() || r.param("service_id").equals(item.optString("item_id"))) {
                        data.put(new JSONObject().put("service_id", item.optString("item_id"))
                                .put("service_name", item.optString("service_name")).put("price", item.optString("price"))
                                .put("spec_id", r.param("spec_id")).put("store_id", store.optString("store_id")));
                    }
                }
                return Server.ok().put("data", data);
            }
        });
        s.route("api/store_comments.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // the seed's reviews and those customers wrote on their orders at this store, newest first
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject c : s.state.list("storeComments")) {
                    if (c.optString("store_id").equals(r.param("store_id"))) {
                        found.add(c);
                    }
                }
                for (JSONObject c : s.state.list("comments")) {
                    JSONObject order = s.state.find("orders", "srv_order_id", c.optString("order_id"));
                    if (order != null && order.optString("store_id").equals(r.param("store_id"))) {
                        found.add(c);
                    }
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("comment_time").compareTo(a.optString("comment_time"));
                    }
                });
                return new JSONObject().put("success", true).put("msg", "success")
                        .put("storecommentslist", new JSONArray(CoreApi.page(found, (int) CoreApi.number(r.param("offset")), 10)));
            }
        });
        s.route("api/stores_list_174s.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // the stores that take part in the platform's services (have partners), nearest first
                final double lon = CoreApi.number(r.param("lon"));
                final double lat = CoreApi.number(r.param("lat"));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject store : s.state.list("stores")) {
                    JSONArray partners = store.optJSONArray("partners");
                    if (partners != null && partners.length() > 0) {
                        JSONObject row = new JSONObject(store.toString());
                        row.put("distance", String.valueOf(Math.round(CoreApi.distance(lon, lat,
                                CoreApi.number(store.optString("lon")), CoreApi.number(store.optString("lat"))))));
                        found.add(row);
                    }
                }
                Collections.sort(found, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(CoreApi.number(a.optString("distance")), CoreApi.number(b.optString("distance")));
                    }
                });
                return Server.ok().put("data", new JSONArray(CoreApi.page(found, (int) CoreApi.number(r.param("offset")), 10)));
            }
        });
        s.orderTypes.put("sf", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // quick pay: the amount the user typed, to a store that exists
                JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
                JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
                if (store == null) {
                    return Server.fail("门店不存在");
                }
                JSONObject answer = CoreApi.newOrder(s, r, r.user(), json, store, new JSONArray(),
                        CoreApi.number(json.optString("order_amt")));
                return answer.optBoolean("success") ? answer.put("body", json.optString("body")) : answer;
            }
        });
    }

    /** The store's offered services of one business type (1 wash, 2 beauty, 3 maintenance). */
    static List<JSONObject> services(JSONObject store, String type) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray offered = store.optJSONArray("storeChild");
        for (int i = 0; offered != null && i < offered.length(); i++) {
            if (type.equals(offered.optJSONObject(i).optString("business_type_id"))) {
                out.add(offered.optJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject detail(Server s, JSONObject store) throws Exception {
        JSONArray wash = new JSONArray();
        for (JSONObject item : services(store, "1")) {
            wash.put(new JSONObject(item.toString()).put("base_price", item.optString("price")));
        }
        JSONArray beauty = new JSONArray();
        for (JSONObject item : services(store, "2")) {
            beauty.put(new JSONObject().put("beauty_id", item.optString("item_id"))
                    .put("beauty_project_name", item.optString("service_name")).put("beauty_price", item.optString("price"))
                    .put("beauty_base_price", item.optString("price")).put("business_type_id", item.optString("business_type_id")));
        }
        JSONArray upkeep = new JSONArray();
        for (JSONObject item : services(store, "3")) {
            upkeep.put(new JSONObject().put("service_id", item.optString("item_id")).put("service_name", item.optString("service_name")));
        }
        JSONArray cars = new JSONArray();
        for (JSONObject model : s.state.list("carModels")) {
            if (model.optString("brand_name").equals(store.optString("brandName"))) {
                cars.put(new JSONObject().put("brand_img_url", model.optString("brand_img_url")));
            }
        }
        JSONArray images = new JSONArray().put(new JSONObject().put("file_name", store.optString("store_name"))
                .put("img_url", store.optString("avatar_img_url")));
        JSONObject about = new JSONObject().put("address", store.optString("address"))
                .put("contact", store.optString("contact")).put("run_time", store.optString("run_time"));
        return Server.ok().put("car", cars).put("carWashServices", wash).put("carBeautyServices", beauty)
                .put("carBaoYangServices", upkeep).put("listImg", images).put("listStore", new JSONArray().put(about))
                .put("PartServices", "true");
    }

    /** Cities (with their districts) from the seed's areas, each with the number of stores in it. */
    static JSONObject areas(Server s) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject city : s.state.list("areas")) {
            JSONArray countys = new JSONArray();
            JSONArray districts = city.optJSONArray("countys");
            for (int i = 0; districts != null && i < districts.length(); i++) {
                JSONObject d = districts.getJSONObject(i);
                countys.put(new JSONObject().put("area_code", d.optString("area_code")).put("area_name", d.optString("area_name"))
                        .put("store_count", String.valueOf(storeCount(s, d.optString("area_code")))));
            }
            list.put(new JSONObject().put("area_code", city.optString("area_code")).put("area_name", city.optString("area_name"))
                    .put("store_count", String.valueOf(storeCount(s, city.optString("area_code")))).put("countys", countys));
        }
        return Server.ok().put("list", list);
    }

    /** Stores in an area: a district code matches itself, a city code (…00) its districts. */
    static int storeCount(Server s, String area) {
        int n = 0;
        for (JSONObject store : s.state.list("stores")) {
            String code = store.optString("area_code");
            n += code.equals(area) || (area.endsWith("00") && code.startsWith(area.replaceFirst("0+$", ""))) ? 1 : 0;
        }
        return n;
    }
}
