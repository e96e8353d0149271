// Stand-in for the main backend's car products (see Server): the value-protection buy-back
// contract (保值回购, "repurchaseCars"), instalments (分期无忧), the car-care package (养车无忧) and
// the safety card (车驾险卡) over one car tree ("productCars"), discounted fuel credit (oil menus
// and the user's fuel cards), and their orders through api/add_order.json (actions bzhg, fqwy,
// ycwy, scy, dxoil), priced here from the seed, with the instalment plans (hbfq) where the app
// offers them.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductsApi {

    public static void register(final Server s) {
        s.route("api/repurchase/car_query.json", r -> {
            Map<String, Map<String, JSONArray>> tree = new LinkedHashMap<>();
            for (JSONObject car : s.state.list("repurchaseCars")) {
                if (!tree.containsKey(car.optString("brandName"))) {
                    tree.put(car.optString("brandName"), new LinkedHashMap<String, JSONArray>());
                }
                Map<String, JSONArray> types = tree.get(car.optString("brandName"));
                if (!types.containsKey(car.optString("typeName"))) {
                    types.put(car.optString("typeName"), new JSONArray());
                }
                types.get(car.optString("typeName")).put(new JSONObject().put("name", car.optString("vehicleName")));
            }
            JSONArray data = new JSONArray();
            for (String brand : tree.keySet()) {
                JSONArray types = new JSONArray();
                for (String type : tree.get(brand).keySet()) {
                    types.put(new JSONObject().put("name", type).put("childs", tree.get(brand).get(type)));
                }
                data.put(new JSONObject().put("pickerViewText", brand).put("childs", types));
            }
            return Server.ok().put("data", data);
        });
        s.route("api/repurchase/car.json", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject car : s.state.list("repurchaseCars")) {
                boolean picked = (r.param("brandName").isEmpty() || r.param("brandName").equals(car.optString("brandName")))
                        && (r.param("typeName").isEmpty() || r.param("typeName").equals(car.optString("typeName")))
                        && (r.param("vehicleName").isEmpty() || r.param("vehicleName").equals(car.optString("vehicleName")));
                String name = r.param("name");
                boolean named = name.isEmpty() || (car.optString("brandName") + car.optString("typeName") + car.optString("vehicleName")).contains(name);
                if (picked && named && car.optInt("state") == 1) {
                    data.put(car);
                }
            }
            return Server.ok().put("data", data);
        });
        Server.Handler carTree = r -> Server.ok().put("data", new JSONArray(s.state.list("productCars")));
        s.route("api/easyperiodization/car_query.json", carTree);
        s.route("api/easymaintain/car_query.json", carTree);
        s.route("api/scycard/car_query.json", carTree);
        s.route("api/easymaintain/order_amt.json", r -> Server.ok().put("discount", discount(s, r.param("store_id"))));
        s.route("api/oil/menu.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录").put("code", -1);
            }
            JSONArray zgsh = new JSONArray();
            JSONArray zgsy = new JSONArray();
            for (JSONObject m : s.state.list("oilMenus")) {
                JSONObject row = new JSONObject().put("code", m.optString("code")).put("sourcePrice", m.optDouble("sourcePrice"))
                        .put("discountPrice", m.optDouble("discountPrice")).put("available", m.optInt("stock") > 0);
                (m.optString("card_type").equals("中国石化") ? zgsh : zgsy).put(row);
            }
            JSONArray cards = new JSONArray();
            for (JSONObject c : oilCards(s, user)) {
                cards.put(new JSONObject().put("card_number", c.optString("card_number"))
                        .put("card_type", c.optString("card_type")).put("card_status", c.optString("card_status")));
            }
            return Server.ok().put("code", 0).put("zgsh", zgsh).put("zgsy", zgsy).put("yourCard", cards);
        });
        s.route("api/oil/delete.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            for (JSONObject c : oilCards(s, user)) {
                if (c.optString("card_number").equals(r.param("card_number"))) {
                    s.state.remove("oilMenuCards", c);
                    return Server.ok().put("msg", "删除成功");
                }
            }
            return Server.fail("加油卡不存在");
        });

        s.orderTypes.put("bzhg", r -> {
            JSONObject json = json(r);
            JSONObject car = s.state.find("repurchaseCars", "typeId", json.optString("car_id"));
            if (car == null) {
                return Server.fail("请选择车辆");
            }
            String year = json.optString("service_year");
            if (!year.equals("1") && !year.equals("3")) {
                return Server.fail("请选择服务年限");
            }
            JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
            double amount = CoreApi.number(car.optString(year.equals("1") ? "serviceMoney1" : "serviceMoney3"));
            return product(s, r, json, store, car.optString("brandName") + car.optString("typeName") + car.optString("vehicleName"), amount, false);
        });
        s.orderTypes.put("fqwy", r -> {
            JSONObject json = json(r);
            JSONObject model = model(s, json.optString("car_id"));
            if (model == null) {
                return Server.fail("还未选择车辆");
            }
            JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
            return product(s, r, json, store, model.optString("name"), model.optDouble("fqMoney"), true);
        });
        s.orderTypes.put("ycwy", r -> {
            JSONObject json = json(r);
            JSONObject model = model(s, json.optString("car_id"));
            if (model == null) {
                return Server.fail("还未选择车辆");
            }
            String year = json.optString("service_year");
            if (!year.equals("3") && !year.equals("5")) {
                return Server.fail("请选择服务年限");
            }
            JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
            double amount = model.optDouble("maintainPrice" + year) * discount(s, json.optString("store_id"));
            return product(s, r, json, store, model.optString("name"), amount, true);
        });
        s.orderTypes.put("scy", r -> {
            JSONObject json = json(r);
            JSONObject model = model(s, json.optString("carId"));
            JSONObject plan = s.state.find("safeCardPlans", "orderType", json.optString("orderType"));
            if (model == null) {
                return Server.fail("还未选择车辆");
            }
            if (plan == null) {
                return Server.fail("请选择套餐");
            }
            JSONObject store = s.state.find("stores", "store_id", json.optString("storeId"));
            json.put("store_id", json.optString("storeId"));
            return product(s, r, json, store, model.optString("name") + plan.optString("desc"), CoreApi.number(plan.optString("price")), false);
        });
        s.orderTypes.put("dxoil", r -> {
            JSONObject user = r.user();
            JSONObject json = json(r);
            JSONObject menu = s.state.find("oilMenus", "code", json.optString("menuCode"));
            String card = json.optString("oilCardNo").trim();
            if (menu == null) {
                return Server.fail("请选择充值面额");
            }
            if (menu.optInt("stock") <= 0) {
                return Server.fail("该面额已售罄");
            }
            if (!card.matches("\\d{16,19}")) {
                return Server.fail("请输入正确的加油卡号");
            }
            boolean known = false;
            for (JSONObject c : oilCards(s, user)) {
                known |= c.optString("card_number").equals(card);
            }
            if (!known) {
                s.state.add("oilMenuCards", new JSONObject().put("cust_id", user.optString("cust_id")).put("card_number", card)
                        .put("card_type", menu.optString("card_type")).put("card_status", "1"));
            }
            menu.put("stock", menu.optInt("stock") - 1);
            return product(s, r, json, null, menu.optString("card_type") + menu.optString("code"), menu.optDouble("discountPrice"), false);
        });
    }

    static JSONObject json(Server.Req r) throws Exception {
        return new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
    }

    static double discount(Server s, String storeId) {
        JSONObject d = s.state.find("careDiscounts", "store_id", storeId);
        return d == null ? 1.0 : d.optDouble("discount", 1.0);
    }

    static List<JSONObject> oilCards(Server s, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.state.list("oilMenuCards")) {
            if (c.optString("cust_id").equals(user.optString("cust_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The model with this id anywhere in the product car tree (its leaves carry the ids). */
    static JSONObject model(Server s, String id) {
        List<JSONObject> level = s.state.list("productCars");
        while (!level.isEmpty()) {
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject node : level) {
                if (node.has("id") && node.optString("id").equals(id)) {
                    return node;
                }
                JSONArray childs = node.optJSONArray("childs");
                for (int i = 0; childs != null && i < childs.length(); i++) {
                    next.add(childs.optJSONObject(i));
                }
            }
            level = next;
        }
        return null;
    }

    /** Holds the product order at the stand-in's price; with instalments, the plans of instalmentRates. */
    static Object product(Server s, Server.Req r, JSONObject json, JSONObject store, String name, double amount,
                          boolean instalments) throws Exception {
        JSONArray details = new JSONArray().put(new JSONObject().put("snap_service_name", name)
                .put("service_price", CoreApi.money(amount)).put("quantity", "1").put("is_checked", "1"));
        JSONObject answer = CoreApi.newOrder(s, r, r.user(), json, store, details, amount);
        if (instalments && answer.optBoolean("success")) {
            JSONArray hbfq = new JSONArray();
            for (JSONObject rate : s.state.list("instalmentRates")) {
                int count = rate.optInt("couunt");
                double fee = amount * rate.optDouble("rate") / count;
                hbfq.put(new JSONObject().put("couunt", count).put("interest", round(fee)).put("price", round(amount / count + fee)));
            }
            answer.put("hbfq", hbfq);
        }
        return answer;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
