// Stand-in for the main backend's maintenance endpoints (see Server): maintenance at a store and at
// the door (dd/, sm/, smby2/), body-paint quotes (bpPriceDetails), 4S maintenance plans and slots
// (find4sPrice, reservation4sStore*), a store's service list, stores where a code coupon is valid,
// and the add_order actions ddby, smby, smby2, bp and by4s priced from the seed.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaintApi {

    static final String[] DD_GROUPS = {"data", "small", "large", "additional"};

    public static void register(final Server s) {
        s.route("api/dd/visitingservice_category.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return category(s, r, "dd");
            }
        });
        s.route("api/sm/visitingservice_category.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return category(s, r, r.param("service_category_id"));
            }
        });
        Server.Handler categories = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("msg", "ok").put("list", new JSONArray(s.state.list("maintCategories")));
            }
        };
        s.route("api/visitingservice_list.json", categories);
        s.route("api/sm/visitingservice_list.json", categories);
        s.route("api/dd/bookorder.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONArray services = new JSONArray(r.params.containsKey("services") ? r.param("services") : "[]");
                double labour = 0;
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = s.state.find("maintServices", "service_id", services.getJSONObject(i).optString("service_id"));
                    if (service == null) {
                        return Server.fail("服务不存在");
                    }
                    labour += CoreApi.number(service.optString("labour"));
                }
                return Server.ok().put("totalprice", CoreApi.money(labour));
            }
        });
        s.route("api/smby2/productList.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("code", 0).put("data",
                        new JSONArray(CoreApi.page(s.state.list("smbyProducts"), (int) CoreApi.number(r.param("offset")), 10)));
            }
        });
        s.route("api/bpPriceDetails.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return bpPriceDetails(s, r);
            }
        });
        s.route("api/find4sPrice.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONArray plans = new JSONArray();
                for (JSONObject plan : s.state.list("fourSPlans")) {
                    if (plan.optString("carTypeId").equals(r.param("carTypeId"))) {
                        plans.put(plan);
                    }
                }
                return Server.ok().put("data", plans);
            }
        });
        s.route("api/reservation4sStoreList.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return reservationStores(s, r);
            }
        });
        s.route("api/reservation4sStore.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("data", slots(s, r.param("storeId"), r.param("carTypeId"), r.param("type")));
            }
        });
        s.route("api/services_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return servicesList(s, r);
            }
        });
        s.route("api/coupons/codeStoreList.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return codeStores(s, r);
            }
        });
        s.orderTypes.put("ddby", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return maintOrder(s, r, "ok");
            }
        });
        s.orderTypes.put("smby", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return maintOrder(s, r, "ok");
            }
        });
        s.orderTypes.put("smby2", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return smby2Order(s, r);
            }
        });
        s.orderTypes.put("bp", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return bpOrder(s, r);
            }
        });
        s.orderTypes.put("by4s", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return fourSOrder(s, r);
            }
        });
    }

    /** The user's default address (else the first), with the user's name and phone; null without one. */
    static JSONObject custAddress(Server s, JSONObject user) throws Exception {
        if (user == null) {
            return null;
        }
        JSONObject found = null;
        for (JSONObject a : s.state.list("addresses")) {
            if (a.optString("cust_id").equals(user.optString("cust_id")) && (found == null || "1".equals(a.optString("is_default")))) {
                found = a;
            }
        }
        if (found == null) {
            return null;
        }
        JSONObject out = new JSONObject(found.toString());
        if (!out.has("real_name")) {
            out.put("real_name", found.optString("name", user.optString("real_name")));
        }
        if (!out.has("mobile")) {
            out.put("mobile", found.optString("phone", user.optString("mobile")));
        }
        return out;
    }

    /** Price of a service: its first (default) merchandise plus its labour. */
    static double servicePrice(JSONObject service) {
        JSONArray m = service.optJSONArray("merchandise");
        double price = m == null || m.length() == 0 ? 0 : CoreApi.number(m.optJSONObject(0).optString("merchandise_price"));
        return price + CoreApi.number(service.optString("labour"));
    }

    /** The services of one catalogue ("dd" or door-to-door category ids, comma-joined) grouped as the app reads them, with package prices. */
    static Object category(Server s, Server.Req r, String catalogue) throws Exception {
        if (r.param("spec_id").isEmpty() || r.param("spec_id").equals("null")) {
            return Server.ok().put("msg", "notcar");
        }
        JSONObject out = Server.ok().put("msg", "ok");
        JSONObject address = custAddress(s, r.user());
        out.put("custAddress", address == null ? JSONObject.NULL : address);
        String[] priceKeys = {"byPrice", "smallPrice", "largePrice", null};
        for (int g = 0; g < DD_GROUPS.length; g++) {
            JSONArray group = new JSONArray();
            double total = 0;
            for (JSONObject service : s.state.list("maintServices")) {
                if (Arrays.asList(catalogue.split(",")).contains(service.optString("category")) && service.optString("group").equals(DD_GROUPS[g])) {
                    JSONObject row = new JSONObject(service.toString());
                    JSONArray m = row.getJSONArray("merchandise");
                    for (int i = 0; i < m.length(); i++) {
                        m.getJSONObject(i).put("price", m.getJSONObject(i).optString("merchandise_price"));
                    }
                    group.put(row);
                    total += servicePrice(service);
                }
            }
            out.put(DD_GROUPS[g], group);
            if (priceKeys[g] != null) {
                out.put(priceKeys[g], CoreApi.money(total));
            }
        }
        return out;
    }

    /** ddby / smby: each posted service (services and services_db, by service_id) at its catalogue price, or the store's own item at its price. */
    static Object maintOrder(Server s, Server.Req r, String okMsg) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
        if (r.param("action").equals("ddby") && store == null) {
            return Server.fail("请选择门店");
        }
        JSONArray details = new JSONArray();
        double packagePrice = 0;
        double labour = 0;
        String[] lists = {"services_db", "services"};
        for (String list : lists) {
            JSONArray posted = json.optJSONArray(list);
            for (int i = 0; posted != null && i < posted.length(); i++) {
                String id = posted.getJSONObject(i).optString("service_id");
                JSONObject service = s.state.find("maintServices", "service_id", id);
                JSONArray offered = store == null ? null : store.optJSONArray("storeChild");
                for (int j = 0; service == null && offered != null && j < offered.length(); j++) {
                    JSONObject item = offered.getJSONObject(j);
                    if (item.optString("item_id").equals(id)) {
                        // a store's own maintenance item (a 4S store's), at the store's price
                        service = new JSONObject().put("service_name", item.optString("service_name")).put("group", "data").put("labour", "0")
                                .put("merchandise", new JSONArray().put(new JSONObject().put("merchandise_name", item.optString("service_name"))
                                        .put("merchandise_price", item.optString("price"))));
                    }
                }
                if (service == null) {
                    return Server.fail("服务不存在").put("code", 3);
                }
                JSONObject m = service.getJSONArray("merchandise").getJSONObject(0);
                boolean inPackage = !service.optString("group").equals("additional");
                if (inPackage) {
                    packagePrice += CoreApi.number(m.optString("merchandise_price"));
                }
                labour += CoreApi.number(service.optString("labour"));
                details.put(new JSONObject().put("snap_service_name", service.optString("service_name"))
                        .put("service_price", CoreApi.money(servicePrice(service))).put("quantity", "1").put("is_checked", inPackage ? "1" : "0")
                        .put("snap_merchandise_name", m.optString("merchandise_name"))
                        .put("snap_merchandise_price", m.optString("merchandise_price")).put("snap_merchandise_amount", "1"));
            }
        }
        double amount = 0;
        for (int i = 0; i < details.length(); i++) {
            amount += CoreApi.number(details.getJSONObject(i).optString("snap_merchandise_price"));
        }
        amount += labour;
        JSONObject answer = CoreApi.newOrder(s, r, user, json, store, details, amount);
        if (!answer.optBoolean("success")) {
            return answer;
        }
        JSONObject order = s.state.find("orders", "srv_order_id", answer.optString("order_id"));
        JSONObject car = null;
        for (JSONObject c : s.state.list("cars")) {
            if (c.optString("cust_id").equals(user.optString("cust_id")) && c.optString("spec_id").equals(json.optString("snap_spec_id"))) {
                car = c;
            }
        }
        order.put("service_price1", CoreApi.money(packagePrice)).put("service_price", CoreApi.money(labour))
                .put("book_time", json.optString("book_time")).put("cust_mobile", user.optString("mobile"))
                .put("service_condition", json.optString("service_condition")).put("plate_num", json.optString("snap_plate_num"))
                .put("brand_name", car == null ? "" : car.optString("brand_name")).put("serie_name", car == null ? "" : car.optString("serie_name"))
                .put("made_year", car == null ? "" : car.optString("level1")).put("output_volume", car == null ? "" : car.optString("level2"));
        if (store == null) {
            order.put("address", json.optString("address"));
        }
        return answer.put("msg", okMsg);
    }

    /** smby2: the chosen products at the member price for members, else the non-member price. */
    static Object smby2Order(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONArray chosen = json.optJSONArray("productDetail");
        JSONArray details = new JSONArray();
        double amount = 0;
        boolean member = "1".equals(user.optString("is_member"));
        for (int i = 0; chosen != null && i < chosen.length(); i++) {
            JSONObject product = s.state.find("smbyProducts", "productId", chosen.getJSONObject(i).optString("productId"));
            if (product == null) {
                return Server.fail("商品不存在");
            }
            String price = product.optString(member ? "memberPrice" : "notMemberPrice");
            amount += CoreApi.number(price);
            details.put(new JSONObject().put("snap_service_name", product.optString("productFullName")).put("service_price", price)
                    .put("quantity", "1").put("is_checked", "1").put("snap_merchandise_name", "").put("snap_merchandise_price", price)
                    .put("snap_merchandise_amount", "1"));
        }
        if (json.optString("address").isEmpty()) {
            return Server.fail("请添加地址");
        }
        json.put("book_time", json.optString("bookTime"));
        JSONObject answer = CoreApi.newOrder(s, r, user, json, null, details, amount);
        JSONObject order = s.state.find("orders", "srv_order_id", answer.optString("order_id"));
        if (order != null) {
            order.put("service_condition", json.optString("serviceCondition")).put("contact", json.optString("contact"));
        }
        return answer;
    }

    /** The nearest store that does body paint, the user's default car, the parts and their prices. */
    static Object bpPriceDetails(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        double lon = CoreApi.number(r.param("lon"));
        double lat = CoreApi.number(r.param("lat"));
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject store : s.state.list("stores")) {
            double d = CoreApi.distance(lon, lat, CoreApi.number(store.optString("lon")), CoreApi.number(store.optString("lat")));
            if (store.optInt("is4s") == 0 && d < best) {
                best = d;
                nearest = store;
            }
        }
        JSONObject car = null;
        for (JSONObject c : s.state.list("cars")) {
            if (c.optString("cust_id").equals(user.optString("cust_id")) && (car == null || "1".equals(c.optString("is_default")))) {
                car = c;
            }
        }
        if (nearest == null || car == null) {
            return Server.fail(car == null ? "请先添加车辆" : "附近暂无钣喷门店");
        }
        JSONObject store = new JSONObject(nearest.toString()).put("distance", String.valueOf(Math.round(best)));
        store.remove("storeChild");
        JSONArray parts = new JSONArray();
        for (JSONObject part : s.state.list("bpParts")) {
            parts.put(new JSONObject(part.toString()).put("store_id", nearest.optInt("store_id")).put("spec_id", car.optInt("spec_id")));
        }
        JSONObject address = custAddress(s, user);
        JSONObject data = new JSONObject().put("store", store).put("carPart", parts)
                .put("carMaintain", new JSONObject().put("brand_type", car.optString("brand_name")).put("serie_name", car.optString("serie_name"))
                        .put("level1", car.optString("level1")).put("level2", car.optString("level2")))
                .put("custAddress", new JSONObject().put("mobile", address == null ? user.optString("mobile") : address.optString("mobile")));
        return Server.ok().put("msg", "ok").put("data", data);
    }

    /** bp: the chosen parts (service_id "a,b,…") at the seed's prices, at the quoted store. */
    static Object bpOrder(Server s, Server.Req r) throws Exception {
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
        JSONArray details = new JSONArray();
        double amount = 0;
        for (String id : json.optString("service_id").split(",")) {
            JSONObject part = s.state.find("bpParts", "service_id", id.trim());
            if (part == null) {
                return Server.fail("请选择钣喷部位");
            }
            amount += part.optDouble("part_unit_price");
            details.put(new JSONObject().put("snap_service_name", part.optString("service_name"))
                    .put("service_price", CoreApi.money(part.optDouble("part_unit_price"))).put("quantity", "1").put("is_checked", "1")
                    .put("snap_merchandise_name", "").put("snap_merchandise_price", "0.00").put("snap_merchandise_amount", "0"));
        }
        if (store == null) {
            return Server.fail("门店不存在");
        }
        return CoreApi.newOrder(s, r, r.user(), json, store, details, amount);
    }

    /** The slots of one 4S store for a car's plan type; a slot's bookNum is what is left. */
    static JSONArray slots(Server s, String storeId, String carTypeId, String type) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject slot : s.state.list("fourSSlots")) {
            JSONObject plan = s.state.find("fourSPlans", "ctServiceId", slot.optString("serviceId"));
            if (slot.optString("storeId").equals(storeId) && plan != null && plan.optString("carTypeId").equals(carTypeId)
                    && (type.isEmpty() || slot.optString("type").equals(type))) {
                out.put(new JSONObject(slot.toString()).put("guidePrice", plan.optDouble("guidePrice")));
            }
        }
        return out;
    }

    /** 4S stores of the brand, nearest first, each with its slots for the car; 10 a page. */
    static Object reservationStores(Server s, Server.Req r) throws Exception {
        final double lon = CoreApi.number(r.param("lon"));
        final double lat = CoreApi.number(r.param("lat"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject store : s.state.list("stores")) {
            if (store.optInt("is4s") == 1 && (r.param("brandName").isEmpty() || r.param("brandName").equals(store.optString("brandName")))) {
                JSONArray slots = slots(s, store.optString("store_id"), r.param("carTypeId"), r.param("type"));
                if (slots.length() > 0) {
                    JSONObject row = new JSONObject(store.toString());
                    row.remove("storeChild");
                    row.put("distance", String.valueOf(Math.round(CoreApi.distance(lon, lat,
                            CoreApi.number(store.optString("lon")), CoreApi.number(store.optString("lat"))))));
                    row.put("by4sList", slots);
                    found.add(row);
                }
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(CoreApi.number(a.optString("distance")), CoreApi.number(b.optString("distance")));
            }
        });
        return Server.ok().put("data", new JSONArray(CoreApi.page(found, (int) CoreApi.number(r.param("offset")), 10)));
    }

    /** by4s: books a slot at its price, if any is left. */
    static Object fourSOrder(Server s, Server.Req r) throws Exception {
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject slot = null;
        for (JSONObject candidate : s.state.list("fourSSlots")) {
            if (candidate.optString("serviceId").equals(json.optString("serviceInfoId")) && candidate.optString("storeId").equals(json.optString("storeId"))
                    && candidate.optString("startTime").equals(json.optString("startTime"))) {
                slot = candidate;
            }
        }
        if (slot == null) {
            return Server.fail("预约时段不存在");
        }
        if (slot.optInt("bookNum") <= 0) {
            return Server.fail("预约已满");
        }
        JSONObject store = s.state.find("stores", "store_id", slot.optString("storeId"));
        JSONObject plan = s.state.find("fourSPlans", "ctServiceId", slot.optString("serviceId"));
        json.put("store_id", slot.optString("storeId")).put("book_time", json.optString("chooseDate") + " " + slot.optString("startTime"));
        JSONArray details = new JSONArray().put(new JSONObject().put("snap_service_name", "4S保养").put("service_price", CoreApi.money(slot.optDouble("maintainPrice")))
                .put("quantity", "1").put("is_checked", "1").put("snap_merchandise_name", "").put("snap_merchandise_price", "0.00")
                .put("snap_merchandise_amount", "0"));
        JSONObject answer = CoreApi.newOrder(s, r, r.user(), json, store, details, slot.optDouble("maintainPrice"));
        if (answer.optBoolean("success")) {
            slot.put("bookNum", slot.optInt("bookNum") - 1);
            answer.put("msg", "success");
        }
        return answer;
    }

    /** A store's services by kind, its 4S plans and its details, from the store record. */
    static Object servicesList(Server s, Server.Req r) throws Exception {
        JSONObject store = s.state.find("stores", "store_id", r.param("store_id"));
        if (store == null) {
            return Server.fail("门店不存在");
        }
        JSONArray wash = new JSONArray();
        JSONArray beauty = new JSONArray();
        JSONArray baoyang = new JSONArray();
        JSONArray offered = store.optJSONArray("storeChild");
        for (int i = 0; offered != null && i < offered.length(); i++) {
            JSONObject item = offered.getJSONObject(i);
            String kind = item.optString("business_type_id");
            if (kind.equals("1")) {
                wash.put(new JSONObject(item.toString()).put("base_price", item.optString("price")));
            } else if (kind.equals("2")) {
                beauty.put(new JSONObject().put("beauty_project_name", item.optString("service_name")).put("beauty_price", item.optString("price"))
                        .put("business_type_id", kind).put("beauty_id", item.optString("item_id")).put("beauty_base_price", item.optString("price")));
            } else {
                baoyang.put(new JSONObject().put("service_name", item.optString("service_name")).put("service_id", item.optString("item_id")));
            }
        }
        JSONArray fores = new JSONArray();
        for (JSONObject slot : s.state.list("fourSSlots")) {
            JSONObject plan = s.state.find("fourSPlans", "ctServiceId", slot.optString("serviceId"));
            if (slot.optString("storeId").equals(store.optString("store_id")) && plan != null && !fores.toString().contains("\"ctServiceId\":\"" + plan.optString("ctServiceId") + "\"")) {
                fores.put(new JSONObject().put("ctServiceId", plan.optString("ctServiceId")).put("carTypeId", plan.optString("carTypeId"))
                        .put("guidePrice", plan.optString("guidePrice")).put("preferentialPrice", plan.optString("preferentialPrice"))
                        .put("type", plan.optString("type")).put("createOn", plan.optString("createOn")).put("updateOn", plan.optString("updateOn"))
                        .put("operaterId", plan.optString("operaterId")).put("serieName", "").put("storeId", store.optString("store_id"))
                        .put("brandImgUrl", ""));
            }
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"address", "contact", "run_time", "level", "store_name"}) {
            info.put(key, store.optString(key));
        }
        info.put("special_info", "").put("contact2", "");
        return Server.ok().put("isOpenSPM", "0").put("car", new JSONArray()).put("carWashServices", wash).put("carBeautyServices", beauty)
                .put("carBaoYangServices", baoyang).put("foresList", fores).put("storePartsList", new JSONArray())
                .put("listImg", new JSONArray().put(new JSONObject().put("file_name", store.optString("store_name")).put("img_url", store.optString("avatar_img_url"))))
                .put("listStore", new JSONArray().put(info));
    }

    /** Stores where a code coupon of the given type/childType is valid, nearest first, 10 a page. */
    static Object codeStores(Server s, Server.Req r) throws Exception {
        final double lon = CoreApi.number(r.param("lon"));
        final double lat = CoreApi.number(r.param("lat"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject rule : s.state.list("codeCouponStores")) {
            if (rule.optString("type").equals(r.param("type")) && rule.optString("childType").equals(r.param("childType"))) {
                JSONArray ids = rule.getJSONArray("store_ids");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject store = s.state.find("stores", "store_id", ids.getString(i));
                    if (store != null) {
                        JSONObject row = new JSONObject(store.toString());
                        row.put("distance", String.valueOf(Math.round(CoreApi.distance(lon, lat,
                                CoreApi.number(store.optString("lon")), CoreApi.number(store.optString("lat"))))));
                        found.add(row);
                    }
                }
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(CoreApi.number(a.optString("distance")), CoreApi.number(b.optString("distance")));
            }
        });
        return Server.ok().put("data", new JSONArray(CoreApi.page(found, (int) CoreApi.number(r.param("offset")), 10)));
    }
}
