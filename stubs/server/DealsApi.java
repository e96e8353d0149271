// Stand-in for the main backend's daily car deals (每日一车, api/commodity/...) and wishing well
// (api/wish/...): deal cars by kind (lock 团购锁单, tuan 钜惠, pin 拼车, qiang 秒抢) from the seed's
// "dealCars", the 4S flash-sale and auto-show goods from "dealGoods"/"autoShows", banners, the
// deal-car orders of api/add_order.json (actions act, book, lock, 4skill, 4scar) and what the order
// screens do with them (refund, plan choice, store change), and the wishes.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DealsApi {

    public static void register(final Server s) {
        s.route("api/commodity/main.json", r -> Server.ok().put("tuanLists", grouped(s, "tuan", "tuanList")));
        s.route("api/commodity/tuan.json", r -> Server.ok().put("tuanLists", grouped(s, "tuan", "tuanList")));
        s.route("api/commodity/lock-list.json", r -> Server.ok().put("lockLists", grouped(s, "lock", "lockList")));
        s.route("api/commodity/4s/tuan.json", r -> Server.ok().put("data", new JSONArray(cars(s, "lock"))));
        s.route("api/commodity/qiang.json", r -> {
            // the rush buy's state as RushBuyFragment reads it, from its start and end times
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JSONArray rush = new JSONArray();
            for (JSONObject car : cars(s, "qiang")) {
                rush.put(new JSONObject(car.toString()).put("status", now.compareTo(car.optString("start_time")) < 0 ? "未开始"
                        : now.compareTo(car.optString("end_time")) > 0 ? "结束" : "进行中"));
            }
            return Server.ok().put("data", rush);
        });
        s.route("api/commodity/pin.json", r -> {
            List<JSONObject> pins = cars(s, "pin");
            return Server.ok().put("pintoMain", new JSONArray(CoreApi.page(pins, 0, 3)))
                    .put("pinLists", grouped(s, "pin", "tuanList"));
        });
        s.route("api/commodity/search.json", r -> {
            String[] types = {"qiang", "pin", "tuan"};
            JSONArray found = new JSONArray();
            for (int t = 0; t < types.length; t++) {
                for (JSONObject car : cars(s, types[t])) {
                    if (!r.param("keyWord").isEmpty() && car.optString("title").contains(r.param("keyWord"))) {
                        found.put(new JSONObject().put("uuid", car.optString("uuid")).put("title", car.optString("title"))
                                .put("image1", car.optString("image1")).put("price", car.optString("price"))
                                .put("group_price", car.optString("group_price")).put("type", String.valueOf(t)));
                    }
                }
            }
            return Server.ok().put("data", found);
        });
        s.route("api/commodity/detail.json", r -> {
            JSONObject car = s.state.find("dealCars", "uuid", r.param("uuid"));
            if (car == null) {
                return Server.fail("商品不存在");
            }
            return Server.ok().put("data", withStore(s, car));
        });
        s.route("api/commodity/pinging-list.json", r -> {
            JSONArray pinning = new JSONArray();
            for (JSONObject order : s.state.list("orders")) {
                if (order.optString("uuid").equals(r.param("uuid")) && order.optInt("buy_type") == 2
                        && !"0".equals(order.optString("order_status")) && order.optString("pin_order_id").isEmpty()) {
                    JSONObject user = s.state.find("users", "cust_id", order.optString("cust_id"));
                    pinning.put(new JSONObject().put("act_order_id", order.optString("act_order_id"))
                            .put("cust_id", order.optString("cust_id")).put("created_at", order.optString("order_time"))
                            .put("nick_name", user == null ? "" : user.optString("nick_name"))
                            .put("icon_img_url", user == null ? "" : user.optString("icon_img_url")));
                }
            }
            return Server.ok().put("data", pinning);
        });
        s.route("api/commodity/banner.json", r -> {
            JSONArray banners = new JSONArray();
            for (JSONObject b : s.state.list("dealBanners")) {
                if (b.optString("show_index").equals(r.param("show_index"))) {
                    banners.put(b);
                }
            }
            return Server.ok().put("data", banners);
        });

        s.route("api/commodity/kill.json", r -> {
            String slot = slotNow();
            return Server.ok().put("currentTime", slot.substring(0, 16)).put("data", new JSONArray(goodsOfSlot(s, slot)));
        });
        s.route("api/commodity/kill-list.json", r -> {
            Map<String, JSONArray> slots = new LinkedHashMap<>();
            for (JSONObject g : goods(s, "kill")) {
                String slot = slotOf(g);
                if (!slots.containsKey(slot)) {
                    slots.put(slot, new JSONArray(goodsOfSlot(s, slot)));
                }
            }
            JSONArray data = new JSONArray();
            for (String slot : slots.keySet()) {
                data.put(new JSONObject().put("currentTime", slot).put("list", slots.get(slot)));
            }
            return Server.ok().put("data", data);
        });
        s.route("api/commodity/4s/remind.json", r -> {
            JSONObject user = r.user();
            JSONObject g = s.state.find("dealGoods", "goods_id", r.param("good_id"));
            if (user == null) {
                return Server.fail("未登录");
            }
            if (g == null) {
                return Server.fail("商品不存在");
            }
            JSONArray reminded = g.optJSONArray("reminded") == null ? new JSONArray() : g.optJSONArray("reminded");
            if (reminded.toString().contains("\"" + user.optString("cust_id") + "\"")) {
                return Server.fail("已设置提醒");
            }
            g.put("reminded", reminded.put(user.optString("cust_id")));
            return Server.ok().put("msg", "设置成功，开抢前将提醒您");
        });
        s.route("api/commodity/4s/goods/detail.json", r -> {
            JSONObject g = s.state.find("dealGoods", "goods_id", r.param("goods_id"));
            return g == null ? Server.fail("商品不存在") : Server.ok().put("data", g);
        });
        s.route("api/commodity/show/car.json", r -> {
            List<JSONObject> shows = s.state.list("autoShows");
            JSONObject show = shows.isEmpty() ? null : shows.get(0);
            return Server.ok().put("data", new JSONObject().put("status", show == null ? "0" : show.optString("status"))
                    .put("showId", show == null ? "" : show.optString("showId")));
        });
        s.route("api/commodity/show/car/main.json", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject show : s.state.list("autoShows")) {
                if (show.optString("showId").equals(r.param("showId"))) {
                    data.put(new JSONObject().put("categoryName", show.optString("categoryName")).put("shopByCategory", show.optJSONArray("shops")));
                }
            }
            return Server.ok().put("data", data);
        });
        s.route("api/commodity/car/list.json", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject g : goods(s, "show")) {
                if (g.optString("shop_id").equals(r.param("shopId"))) {
                    data.put(g);
                }
            }
            return Server.ok().put("data", data);
        });

        s.orderTypes.put("act", r -> carOrder(s, r, false));
        s.orderTypes.put("book", r -> carOrder(s, r, true));
        s.orderTypes.put("lock", r -> carOrder(s, r, true));
        s.orderTypes.put("4skill", r -> goodsOrder(s, r, 1));
        s.orderTypes.put("4scar", r -> goodsOrder(s, r, 2));

        s.route("api/commodity/order-detail.json", r -> {
            JSONObject order = myOrder(s, r);
            return order == null ? Server.fail("订单不存在") : Server.ok().put("data", order.put("drawback", refundable(s, order)));
        });
        s.route("api/commodity/4s/show/order-detail.json", r -> {
            JSONObject order = myOrder(s, r);
            return order == null ? Server.fail("订单不存在") : Server.ok().put("data", order);
        });
        s.route("api/commodity/4s/kill/order-detail.json", r -> {
            JSONObject order = myOrder(s, r);
            return order == null ? Server.fail("订单不存在") : Server.ok().put("data", order);
        });
        s.route("api/commodity/refund.json", r -> {
            JSONObject order = myOrder(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            if (!refundable(s, order)) {
                return Server.fail("该订单不可退款");
            }
            order.put("drawback", false).put("order_status", "3").put("order_msg", "已退款");
            return Server.ok().put("msg", "已退款");
        });
        s.route("api/commodity/open.json", r -> {
            JSONObject order = myOrder(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            JSONObject alt = alternative(s, order);
            JSONObject data = new JSONObject();
            if (alt != null) {
                data.put("title", alt.optString("title")).put("image1", alt.optString("image1"))
                        .put("parameter1", alt.optString("parameter1")).put("group_price", alt.optString("group_price"))
                        .put("price", alt.optString("price"));
            }
            return Server.ok().put("data", data);
        });
        s.route("api/commodity/choiceplay.json", r -> {
            JSONObject order = myOrder(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            String state = order.optString("open_state");
            if (!(state.equals("2") || state.equals("3")) || !order.optString("parameter3").equals("0")) {
                return Server.fail("当前订单不可选择方案");
            }
            if (r.param("type").equals("1") && alternative(s, order) == null) {
                return Server.fail("暂无备选方案");
            }
            if (!r.param("type").equals("1") && !r.param("type").equals("2")) {
                return Server.fail("请选择方案");
            }
            order.put("parameter3", r.param("type"));
            return Server.ok().put("msg", "选择成功");
        });
        s.route("api/commodity/open-detail.json", r -> {
            JSONObject order = myOrder(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            JSONObject plan = new JSONObject(order.toString());
            JSONObject alt = alternative(s, order);
            if (alt != null && order.optString("parameter3").equals("1")) {
                for (String key : new String[]{"title", "image1", "parameter1", "group_price", "price", "brand", "mold", "produce_year", "displacement", "earnest"}) {
                    plan.put(key, alt.optString(key));
                }
                plan.put("commodity_uuid_play", alt.optString("uuid"));
            }
            return Server.ok().put("data", plan);
        });
        s.route("api/commodity/change-store.json", r -> {
            JSONObject order = myOrder(s, r);
            if (order == null) {
                return Server.fail("订单不存在");
            }
            JSONObject store = s.state.find("stores", "store_id", r.param("storeId"));
            if (!r.param("storeId").isEmpty() && store == null) {
                return Server.fail("门店不存在");
            }
            if (store == null && r.param("buyTime").isEmpty()) {
                return Server.fail("请选择门店或时间");
            }
            if (store != null) {
                order.put("store_id", store.optString("store_id")).put("store_name", store.optString("store_name"))
                        .put("shop_name", store.optString("store_name"));
            }
            if (!r.param("buyTime").isEmpty()) {
                order.put("buy_time", day(r.param("buyTime")));
            }
            return Server.ok().put("msg", "修改成功");
        });

        s.route("api/wish/find.json", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject w : s.state.list("wishes")) {
                if ((r.param("state").isEmpty() || w.optString("state").equals(r.param("state")))
                        && (r.param("cust_id").isEmpty() || w.optString("cust_id").equals(r.param("cust_id")))) {
                    JSONObject row = new JSONObject(w.toString());
                    row.remove("likers");
                    found.add(row);
                }
            }
            found.sort((a, b) -> Long.compare(Long.parseLong(b.optString("create_time", "0")), Long.parseLong(a.optString("create_time", "0"))));
            return Server.ok().put("list", new JSONArray(CoreApi.page(found, (int) CoreApi.number(r.param("offset")), 10)));
        });
        s.route("api/wish/like.json", r -> {
            JSONObject user = r.user();
            JSONObject wish = s.state.find("wishes", "wish_id", r.param("wish_id"));
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (wish == null) {
                return Server.fail("愿望不存在");
            }
            JSONArray likers = wish.getJSONArray("likers");
            if (likers.toString().contains("\"" + user.optString("cust_id") + "\"")) {
                return Server.fail("您已点过赞了");
            }
            likers.put(user.optString("cust_id"));
            wish.put("lick_count", wish.optInt("lick_count") + 1);
            return Server.ok().put("msg", "点赞成功");
        });
        s.route("api/wish/add.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("请先登录");
            }
            if (r.param("wish_content").trim().isEmpty() || r.param("wish_content").equals("null")) {
                return Server.fail("请选择车型");
            }
            if (CoreApi.number(r.param("wish_price")) <= 0) {
                return Server.fail("请输入期许价");
            }
            int id = 1;
            for (JSONObject w : s.state.list("wishes")) {
                id = Math.max(id, w.optInt("wish_id") + 1);
            }
            s.state.add("wishes", new JSONObject().put("wish_id", id).put("cust_id", user.optInt("cust_id"))
                    .put("nick_name", user.optString("nick_name")).put("icon_img_url", user.optString("icon_img_url"))
                    .put("wish_content", r.param("wish_content")).put("wish_price", (int) CoreApi.number(r.param("wish_price")))
                    .put("brand_img_url", r.param("brand_img_url")).put("state", 1).put("lick_count", 0)
                    .put("create_time", String.valueOf(System.currentTimeMillis())).put("likers", new JSONArray()));
            return Server.ok().put("msg", "许愿成功");
        });
    }

    static List<JSONObject> cars(Server s, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject car : s.state.list("dealCars")) {
            if (car.optString("kind").equals(kind)) {
                out.add(car);
            }
        }
        return out;
    }

    /** The cars of a kind by category: [{category, listKey: [...]}], categories in seed order. */
    static JSONArray grouped(Server s, String kind, String listKey) throws Exception {
        Map<String, JSONArray> byCategory = new LinkedHashMap<>();
        for (JSONObject car : cars(s, kind)) {
            if (!byCategory.containsKey(car.optString("category"))) {
                byCategory.put(car.optString("category"), new JSONArray());
            }
            byCategory.get(car.optString("category")).put(car);
        }
        JSONArray out = new JSONArray();
        for (String category : byCategory.keySet()) {
            out.put(new JSONObject().put("category", category).put(listKey, byCategory.get(category)));
        }
        return out;
    }

    static JSONObject withStore(Server s, JSONObject car) throws Exception {
        JSONObject row = new JSONObject(car.toString());
        JSONObject store = s.state.find("stores", "store_id", car.optString("store_id"));
        if (store != null) {
            row.put("store_name", store.optString("store_name"));
        }
        return row;
    }

    static List<JSONObject> goods(Server s, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : s.state.list("dealGoods")) {
            if (g.optString("kind").equals(kind)) {
                out.add(g);
            }
        }
        return out;
    }

    /** The start of the 2-hour flash-sale slot running now, "yyyy-MM-dd HH:00:00". */
    static String slotNow() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) / 2 * 2);
        return new SimpleDateFormat("yyyy-MM-dd HH:00:00", Locale.US).format(c.getTime());
    }

    /** A kill good's slot: its seed "slot" ("HH:mm" today), or the slot running now for "now". */
    static String slotOf(JSONObject g) {
        String slot = g.optString("slot");
        return slot.equals("now") ? slotNow() : new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(new Date()) + slot + ":00";
    }

    static List<JSONObject> goodsOfSlot(Server s, String slot) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : goods(s, "kill")) {
            if (slotOf(g).equals(slot)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Another car of the order's kind and category, offered when its group did not open. */
    static JSONObject alternative(Server s, JSONObject order) {
        JSONObject car = s.state.find("dealCars", "uuid", order.optString("uuid"));
        for (JSONObject other : cars(s, car == null ? "" : car.optString("kind"))) {
            if (!other.optString("uuid").equals(car.optString("uuid")) && other.optString("category").equals(car.optString("category"))) {
                return other;
            }
        }
        return null;
    }

    /** The app sends a picked day as epoch milliseconds; orders show it as "yyyy-MM-dd HH:mm:ss". */
    static String day(String millis) {
        return millis.matches("\\d+") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis))) : millis;
    }

    /** A paid sign-up order (buy_type 6) may be withdrawn, and its fee refunded, until its group opens (enough locks). */
    static boolean refundable(Server s, JSONObject order) {
        JSONObject car = s.state.find("dealCars", "uuid", order.optString("uuid"));
        return order.optInt("buy_type") == 6 && "1".equals(order.optString("order_status"))
                && car != null && car.optInt("lock_no") < car.optInt("playlock_no");
    }

    static JSONObject myOrder(Server s, Server.Req r) {
        JSONObject user = r.user();
        JSONObject order = s.state.find("orders", "order_id", r.param("orderId"));
        return user == null || order == null || !order.optString("cust_id").equals(user.optString("cust_id")) ? null : order;
    }

    /**
     * A deposit order on a deal car. act: the car's earnest (buyType 1 rush buy, 2 carpool joining
     * pin_order_id, others discount). book: the sign-up fee (the car's earnest, buyType 6). lock:
     * the lock fee earnest_single, plus the sign-up fee for one who has not signed up for the group
     * (buyType 8).
     */
    static Object carOrder(Server s, Server.Req r, boolean lock) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject car = s.state.find("dealCars", "uuid", json.optString("uuid"));
        if (car == null) {
            return Server.fail("商品不存在");
        }
        if (CoreApi.number(car.optString("stock")) <= 0) {
            return Server.fail("库存不足");
        }
        JSONObject store = s.state.find("stores", "store_id", json.optString("storeId"));
        if (!lock && store == null) {
            return Server.fail("请选择提车门店");
        }
        int buyType;
        double amount;
        String bookFee = "";
        if (lock && r.param("action").equals("book")) {
            // a sign-up car (立即报名): the sign-up fee alone
            buyType = 6;
            amount = CoreApi.number(car.optString("earnest"));
        } else if (lock) {
            JSONObject booked = null;
            for (JSONObject o : s.state.list("orders")) {
                if (o.optString("cust_id").equals(user.optString("cust_id")) && o.optString("uuid").equals(car.optString("uuid"))
                        && o.optInt("buy_type") == 6 && !o.optString("order_status").equals("0") && !o.optString("order_status").equals("3")) {
                    booked = o;
                }
            }
            buyType = booked == null ? 8 : 7;
            amount = CoreApi.number(car.optString("earnest_single")) + (booked == null ? CoreApi.number(car.optString("earnest")) : 0);
            bookFee = booked == null ? car.optString("earnest") : booked.optString("order_amt");
        } else {
            buyType = (int) CoreApi.number(json.optString("buyType"));
            amount = CoreApi.number(car.optString("earnest"));
            if (buyType == 2 && !json.optString("pin_order_id").isEmpty()
                    && s.state.find("orders", "act_order_id", json.optString("pin_order_id")) == null) {
                return Server.fail("拼单不存在");
            }
        }
        if (store == null) {
            store = s.state.find("stores", "store_id", car.optString("store_id"));
        }
        JSONObject answer = CoreApi.newOrder(s, r, user, json.put("store_id", store == null ? "" : store.optString("store_id")),
                store, new JSONArray(), amount);
        JSONObject order = s.state.find("orders", "order_id", answer.optString("order_id"));
        if (order != null) {
            // the order tabs open a deal order's own detail by these codes
            order.put("act_order_id", order.optString("order_id")).put("uuid", car.optString("uuid")).put("service_type", "ACT-" + buyType)
                    .put("tb_commodity_detail_uuid", car.optString("uuid")).put("title", car.optString("title"))
                    .put("image1", car.optString("image1")).put("buy_type", buyType)
                    .put("purchase", (int) CoreApi.number(json.optString("purchase"))).put("parameter1", json.optString("parameter1"))
                    .put("parameter2", "").put("parameter3", "0").put("buy_time", day(json.optString("buyTime")))
                    .put("group_price", car.optString("group_price")).put("price", car.optString("price"))
                    .put("earnest", car.optString("earnest")).put("earnest_single", car.optString("earnest_single"))
                    .put("bookFee", bookFee).put("open_state", "0").put("drawback", false).put("islock", false)
                    .put("contact", car.optString("contact")).put("contact_name", car.optString("contact_name"))
                    .put("vehicle", car.optString("vehicle")).put("due_date", car.optString("due_date"))
                    .put("lock_time", car.optString("lock_time")).put("end_time", car.optString("end_time"))
                    .put("pin_cust_id", json.optString("pin_cust_id")).put("pin_order_id", json.optString("pin_order_id"))
                    .put("store_type", 1).put("lat", store == null ? 0 : CoreApi.number(store.optString("lat")))
                    .put("lon", store == null ? 0 : CoreApi.number(store.optString("lon")));
        }
        return answer.put("buyType", buyType);
    }

    /** A deposit order on a 4S flash-sale (buyType 1) or auto-show (2) car: the chosen colour's deposit. */
    static Object goodsOrder(Server s, Server.Req r, int buyType) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject g = s.state.find("dealGoods", "goods_id", json.optString("goods_id"));
        if (g == null) {
            return Server.fail("商品不存在");
        }
        JSONObject spec = null;
        JSONArray specs = g.optJSONArray("goodSpecs");
        for (int i = 0; specs != null && i < specs.length(); i++) {
            if (specs.getJSONObject(i).optString("goods_specs_id").equals(json.optString("goods_specs_id"))) {
                spec = specs.getJSONObject(i);
            }
        }
        if (spec == null) {
            return Server.fail("请选择颜色");
        }
        if (CoreApi.number(spec.optString("stock")) <= 0) {
            return Server.fail("库存不足");
        }
        JSONObject store = s.state.find("stores", "store_id", g.optString("shop_id"));
        JSONObject answer = CoreApi.newOrder(s, r, user, json.put("store_id", g.optString("shop_id")), store, new JSONArray(),
                CoreApi.number(spec.optString("deposit")));
        JSONObject order = s.state.find("orders", "order_id", answer.optString("order_id"));
        if (order != null) {
            spec.put("stock", String.valueOf((int) CoreApi.number(spec.optString("stock")) - 1));
            order.put("act_order_id", order.optString("order_id")).put("goods_id", g.optString("goods_id")).put("service_type", buyType == 1 ? "ACT-9" : "ACT-10")
                    .put("goods_name", g.optString("goods_name")).put("goods_specs_name", spec.optString("name"))
                    .put("snap_opt_name", spec.optString("name")).put("parameter1", json.optString("parameter1"))
                    .put("pic1", g.optString("pic1")).put("deposit", spec.optString("deposit"))
                    .put("seckill_price", spec.optString("seckill_price")).put("show_price", spec.optString("show_price"))
                    .put("guide_price", spec.optString("guide_price")).put("purchase", json.optString("purchase"))
                    .put("buy_type", String.valueOf(buyType)).put("shop_name", g.optString("shop_name"))
                    .put("detail_addr", g.optString("detail_addr")).put("tel", g.optString("tel_number"))
                    .put("contacter_tel", g.optString("contacter_tel")).put("contacter", g.optString("shop_name"))
                    .put("get_car_time", json.optString("get_car_time"));
        }
        return answer.put("buyType", buyType);
    }
}
