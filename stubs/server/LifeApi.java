// Stand-in for the life mall's REST backend (lifeapi.*, mall.example, api.example, ...; paths
// without .json; see Server): its catalogue (lifeClassifies, lifeCommodities with their specs,
// lifeBrands, lifeActivities for flash sales), the cart, orders with address and coupon, payment
// through the payment provider (stubs/billing), the user's coupons and points. The user is the
// main backend's session; oc/autoLogin turns it into a life-mall token for the partner's H5 page.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import billing.Billing;

public class LifeApi {

    static final String UNPAID = "200", PAID = "201", SHIPPED = "300", RECEIVED = "400", CANCELLED = "500";
    /** The order list's tabs (orderType 1..5) by the sub-state they show. */
    static final String[] TABS = {"", UNPAID, PAID, SHIPPED, RECEIVED, CANCELLED};

    interface UserHandler {
        Object handle(Server.Req r, JSONObject user) throws Exception;
    }

    /** Serves path on the life-mall hosts, for the signed-in user only. */
    static void route(final Server s, String path, final UserHandler h) {
        s.route("life:" + path, new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                return user == null ? Server.fail("未登录").put("code", -1) : h.handle(r, user);
            }
        });
    }

    public static void register(final Server s) {
        route(s, "oc/autoLogin", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                String token = Long.toHexString(CoreApi.RANDOM.nextLong());
                s.state.sessions.put(token, user.getString("cust_id"));
                return Server.ok().put("data", new JSONObject().put("token", token)
                        .put("url", "http://smartlife.example/h5/index.html?token=" + token));
            }
        });
        route(s, "api/home_page", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray banners = new JSONArray();
                JSONArray mains = new JSONArray();
                for (JSONObject c : s.state.list("lifeClassifies")) {
                    mains.put(new JSONObject().put("uuid", c.getString("uuid")).put("classifyName", c.getString("classifyName"))
                            .put("classifyImg", c.getString("classifyImg")));
                }
                for (JSONObject g : s.state.list("lifeCommodities")) {
                    banners.put(new JSONObject().put("titlePicture", g.getString("picture")));
                }
                JSONArray brands = new JSONArray();
                for (JSONObject b : s.state.list("lifeBrands")) {
                    brands.put(b);
                }
                return Server.ok().put("data", new JSONObject().put("bannerList", banners).put("mainClassList", mains)
                        .put("liveActivityList", activities(s)).put("liveBrandList", brands));
            }
        });
        route(s, "api/classify", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray data = new JSONArray();
                for (JSONObject c : s.state.list("lifeClassifies")) {
                    data.put(new JSONObject().put("classifyName", c.getString("classifyName")).put("secondClassifyList", c.getJSONArray("second")));
                }
                return Server.ok().put("data", data);
            }
        });
        route(s, "api/classify_page", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject main = s.state.find("lifeClassifies", "uuid", r.param("classifyId"));
                if (main == null) {
                    return Server.fail("分类不存在");
                }
                JSONArray list = new JSONArray();
                for (JSONObject g : s.state.list("lifeCommodities")) {
                    if (g.getString("mainUuid").equals(main.getString("uuid"))) {
                        list.put(item(s, g));
                    }
                }
                return Server.ok().put("data", new JSONObject().put("banner", new JSONObject().put("titlePicture", main.getString("classifyImg")))
                        .put("commodityList", list).put("liveActivityList", activities(s)));
            }
        });
        route(s, "api/commodity", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                return commodities(s, r);
            }
        });
        UserHandler detail = new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject g = commodity(s, r.param("commodityInfoUuid"));
                if (g == null) {
                    return Server.fail("商品已下架");
                }
                JSONObject data = item(s, g).put("introduction", g.getString("introduction")).put("specifications", g.getString("specifications"))
                        .put("activitySpikePrice", g.getDouble("spikePrice")).put("pictures", new JSONArray().put(new JSONObject().put("pictureUrl", g.getString("picture"))))
                        .put("ifHasActivity", String.valueOf(item(s, g).getInt("ifHasActivity")));
                JSONArray specs = new JSONArray();
                for (int i = 0; i < g.getJSONArray("specs").length(); i++) {
                    specs.put(g.getJSONArray("specs").getJSONObject(i));
                }
                return Server.ok().put("data", data.put("specs", specs));
            }
        };
        route(s, "api/doubleEleven/19/commodityDetail", detail);
        route(s, "queryDetail", detail);
        JSONRoute activity = new JSONRoute() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray data = new JSONArray();
                for (JSONObject a : s.state.list("lifeActivities")) {
                    if (running(a)) {
                        data.put(new JSONObject().put("uuid", a.getString("uuid")).put("activityScene", a.getString("activityScene")));
                    }
                }
                return Server.ok().put("data", data);
            }
        };
        activity.serve(s, "activity/findActivity");
        new JSONRoute() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject a = s.state.find("lifeActivities", "uuid", r.param("uuid"));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : s.state.list("lifeCommodities")) {
                    if (a != null && running(a) && g.getString("activityUuid").equals(a.getString("uuid"))) {
                        found.add(new JSONObject().put("commodityUuid", g.getString("commodityUuid")).put("commodityName", g.getString("commodityName"))
                                .put("pictureUrl", g.getString("picture")).put("specPrice", g.getDouble("promotionalPrice")).put("spikePrice", g.getDouble("spikePrice")));
                    }
                }
                return Server.ok().put("data", new JSONObject().put("aaData", page(found, r)).put("distanceTime", a == null ? 0 : remaining(a)));
            }
        }.serve(s, "activity/findActivityCommodityInfo");
        new JSONRoute() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : byCommodity(s, "sales", true)) {
                    found.add(new JSONObject().put("commodityUuid", g.getString("commodityUuid")).put("pictureUrl", g.getString("picture"))
                            .put("specPrice", g.getDouble("promotionalPrice")).put("spikePrice", item(s, g).getDouble("spikePrice")));
                }
                int size = Math.max(1, (int) CoreApi.number(r.param("pageSize").isEmpty() ? "10" : r.param("pageSize")));
                return Server.ok().put("data", new JSONObject().put("aaData", page(found, r)).put("iTotalPages", (found.size() + size - 1) / size));
            }
        }.serve(s, "activity/findRecommend");
        new JSONRoute() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : s.state.list("lifeCommodities")) {
                    if (g.getString("brandUuid").equals(r.param("uuid"))) {
                        found.add(new JSONObject().put("commodityUuid", g.getString("commodityUuid")).put("commodityName", g.getString("commodityName"))
                                .put("picture", g.getString("picture")).put("spikePrice", g.getDouble("promotionalPrice")));
                    }
                }
                return Server.ok().put("data", new JSONObject().put("aaData", page(found, r)));
            }
        }.serve(s, "brand/findBrandCommodityInfo");
        route(s, "api/addShop", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject spec = spec(s, r.param("commodityUuid"), r.param("commoditySpecUuid"));
                int number = (int) CoreApi.number(r.param("number"));
                if (spec == null) {
                    return Server.fail("请选择规格");
                }
                if (number < 1 || number > (int) CoreApi.number(spec.getString("specNum"))) {
                    return Server.fail("库存不足");
                }
                for (JSONObject cart : mine(s, "lifeCarts", user)) {
                    if (cart.getString("specUuid").equals(spec.getString("uuid"))) {
                        cart.put("number", cart.getInt("number") + number);
                        return Server.ok().put("msg", "加入购物车成功");
                    }
                }
                s.state.add("lifeCarts", new JSONObject().put("uuid", s.state.newId()).put("cust_id", user.getString("cust_id"))
                        .put("commodityUuid", r.param("commodityUuid")).put("specUuid", spec.getString("uuid")).put("number", number));
                return Server.ok().put("msg", "加入购物车成功");
            }
        });
        route(s, "api/shopCarInfo", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray data = new JSONArray();
                for (JSONObject cart : mine(s, "lifeCarts", user)) {
                    JSONObject g = commodity(s, cart.getString("commodityUuid"));
                    JSONObject spec = spec(s, cart.getString("commodityUuid"), cart.getString("specUuid"));
                    data.put(new JSONObject().put("uuid", cart.getString("uuid")).put("commodityUuid", g.getString("commodityUuid"))
                            .put("commodityName", g.getString("commodityName")).put("picturyUrl", g.getString("picture"))
                            .put("specUuid", spec.getString("uuid")).put("specName", spec.getString("specName"))
                            .put("perPrice", price(s, g, spec)).put("number", cart.getInt("number")));
                }
                return Server.ok().put("data", data);
            }
        });
        route(s, "api/updateShop", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject cart = own(s, "lifeCarts", user, r.param("uuid"));
                if (cart == null) {
                    return Server.fail("购物车商品不存在");
                }
                int number = cart.getInt("number") + ("1".equals(r.param("type")) ? 1 : -1);
                JSONObject spec = spec(s, cart.getString("commodityUuid"), cart.getString("specUuid"));
                if (number < 1) {
                    return Server.fail("数量不能少于1");
                }
                if (number > (int) CoreApi.number(spec.getString("specNum"))) {
                    return Server.fail("库存不足");
                }
                cart.put("number", number);
                return Server.ok();
            }
        });
        route(s, "api/delShop", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                for (String uuid : r.param("uuids").split(",")) {
                    JSONObject cart = own(s, "lifeCarts", user, uuid);
                    if (cart != null) {
                        s.state.remove("lifeCarts", cart);
                    }
                }
                return Server.ok().put("msg", "删除成功");
            }
        });
        route(s, "api/addOrder", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                return addOrder(s, r, user);
            }
        });
        route(s, "api/selOrderInfo", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = own(s, "lifeOrders", user, r.param("orderUuid"));
                if (order == null) {
                    return Server.fail("订单不存在");
                }
                return Server.ok().put("data", new JSONObject().put("orderFare", new JSONObject().put("totalPrice", order.getDouble("totalPrice")))
                        .put("order", new JSONObject().put("addressee", order.optString("addressee")).put("addresseeAddress", order.optString("addresseeAddress"))
                                .put("addresseePhone", order.optString("addresseePhone"))));
            }
        });
        route(s, "api/order/detail", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = own(s, "lifeOrders", user, r.param("orderId"));
                return order == null ? Server.fail("订单不存在") : Server.ok().put("data", order);
            }
        });
        route(s, "api/selOrderCoupons", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = own(s, "lifeOrders", user, r.param("orderUuid"));
                if (order == null) {
                    return Server.fail("订单不存在");
                }
                List<JSONObject> usable = new ArrayList<>();
                for (JSONObject c : mine(s, "lifeCoupons", user)) {
                    if ("0".equals(c.getString("status")) && order.getDouble("totalPrice") >= c.getDouble("minPrice")) {
                        usable.add(c);
                    }
                }
                return Server.ok().put("data", offset(usable, r));
            }
        });
        route(s, "api/pay", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                return pay(s, r, user);
            }
        });
        route(s, "api/user/info", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                int coupons = 0;
                for (JSONObject c : mine(s, "lifeCoupons", user)) {
                    coupons += "0".equals(c.getString("status")) ? 1 : 0;
                }
                return Server.ok().put("data", new JSONObject().put("nick_name", user.optString("nick_name")).put("icon_img_url", user.optString("icon_img_url"))
                        .put("score", String.valueOf(score(s, user))).put("coupon", String.valueOf(coupons)).put("grade", user.optString("currLevel")));
            }
        });
        route(s, "api/order/all", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                int tab = (int) CoreApi.number(r.param("orderType"));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject order : mine(s, "lifeOrders", user)) {
                    String state = order.getString("orderSubState");
                    if (tab <= 0 || tab >= TABS.length || TABS[tab].equals(state) || tab == 5 && state.startsWith("50")) {
                        found.add(0, order);
                    }
                }
                return Server.ok().put("data", offset(found, r));
            }
        });
        route(s, "api/finishOrder", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = own(s, "lifeOrders", user, r.param("orderUuid"));
                if (order == null || !SHIPPED.equals(order.getString("orderSubState"))) {
                    return Server.fail("订单未发货");
                }
                order.put("orderSubState", RECEIVED);
                return Server.ok().put("msg", "已确认收货");
            }
        });
        route(s, "api/cancelOrder", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = own(s, "lifeOrders", user, r.param("orderUuid"));
                if (order == null || !UNPAID.equals(order.getString("orderSubState"))) {
                    return Server.fail("只有待支付的订单可以取消");
                }
                order.put("orderSubState", CANCELLED).put("cancelReason", r.param("cancelReason")).put("cancelTime", now());
                return Server.ok().put("msg", "订单已取消");
            }
        });
        route(s, "api/user/coupon", new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject c : mine(s, "lifeCoupons", user)) {
                    if (c.getString("status").equals(r.param("couponType").isEmpty() ? "0" : r.param("couponType"))) {
                        found.add(c);
                    }
                }
                return Server.ok().put("data", offset(found, r));
            }
        });
        new JSONRoute() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                List<JSONObject> found = mine(s, "lifePoints", user);
                Collections.reverse(found);
                return Server.ok().put("data", new JSONObject().put("aaData", page(found, r)).put("score", score(s, user)));
            }
        }.serve(s, "api/store/findUserPointList");
    }

    /** A route the app also calls on main-backend hosts (api.service.example): served on both. */
    abstract static class JSONRoute implements UserHandler {
        void serve(final Server s, String path) {
            route(s, path, this);
            s.route(path, new Server.Handler() {
                public Object handle(Server.Req r) throws Exception {
                    JSONObject user = r.user();
                    return user == null ? Server.fail("未登录").put("code", -1) : JSONRoute.this.handle(r, user);
                }
            });
        }
    }

    /**
     * Prices each line (commodityUuid, commonditySpecUuid, purchaseQuantity) at the stand-in's
     * spec price (the flash-sale price while its activity runs), within stock; the cart rows named
     * in shopUuids leave the cart. The order waits for payment (200).
     */
    static Object addOrder(Server s, Server.Req r, JSONObject user) throws Exception {
        JSONArray lines = new JSONArray(r.param("orderDetailsJson").isEmpty() ? "[]" : r.param("orderDetailsJson"));
        JSONArray details = new JSONArray();
        double total = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject g = commodity(s, line.optString("commodityUuid"));
            JSONObject spec = spec(s, line.optString("commodityUuid"), line.optString("commonditySpecUuid"));
            int quantity = line.optInt("purchaseQuantity");
            if (spec == null) {
                return Server.fail("商品不存在");
            }
            if (quantity < 1 || quantity > (int) CoreApi.number(spec.getString("specNum"))) {
                return Server.fail(g.getString("commodityName") + "库存不足");
            }
            double price = price(s, g, spec);
            total += price * quantity;
            details.put(new JSONObject().put("commodityName", g.getString("commodityName")).put("commodityPrice", price)
                    .put("pictureUrl", g.getString("picture")).put("purchaseQuantity", quantity).put("specName", spec.getString("specName"))
                    .put("specUuid", spec.getString("uuid")));
        }
        if (details.length() == 0) {
            return Server.fail("请选择商品");
        }
        for (String uuid : r.param("shopUuids").split(",")) {
            JSONObject cart = own(s, "lifeCarts", user, uuid);
            if (cart != null) {
                s.state.remove("lifeCarts", cart);
            }
        }
        String uuid = s.state.newId();
        String orderNo = "L" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + uuid;
        JSONObject address = null;
        for (JSONObject a : s.state.list("addresses")) {
            if (a.optString("cust_id").equals(user.getString("cust_id")) && (address == null || "1".equals(a.optString("is_default")))) {
                address = a;
            }
        }
        JSONObject order = new JSONObject().put("uuid", uuid).put("orderNo", orderNo).put("cust_id", user.getString("cust_id"))
                .put("orderTime", now()).put("orderSubState", UNPAID).put("orderLimitState", 0).put("totalPrice", total)
                .put("actualPrice", CoreApi.money(total)).put("orderDetailDtos", details).put("cancelTime", "")
                .put("logisticsNompany", "").put("transportNumber", "")
                .put("addressee", address == null ? "" : address.optString("real_name")).put("addresseePhone", address == null ? "" : address.optString("mobile"))
                .put("addresseeAddress", address == null ? "" : address.optString("address"));
        s.state.add("lifeOrders", order);
        return Server.ok().put("data", new JSONObject().put("orderNo", orderNo).put("uuid", uuid));
    }

    /**
     * Pays an unpaid order to the address given, less the coupon chosen (type 1 takes couponPrice
     * off from minPrice up; type 2 multiplies by discount, at most maxDiscount off), through the
     * payment provider; paid, the coupon is used and the user earns a point per whole yuan.
     */
    static Object pay(Server s, Server.Req r, JSONObject user) throws Exception {
        JSONObject order = own(s, "lifeOrders", user, r.param("orderUuid"));
        if (order == null || !UNPAID.equals(order.getString("orderSubState"))) {
            return Server.fail("订单不可支付");
        }
        if (r.param("addressee").isEmpty() || r.param("addressee_address").isEmpty() || r.param("addressee_phone").isEmpty()) {
            return Server.fail("请填写收货地址");
        }
        double total = order.getDouble("totalPrice");
        JSONObject coupon = own(s, "lifeCoupons", user, r.param("userCouponUuid"));
        double off = 0;
        if (!r.param("userCouponUuid").isEmpty()) {
            if (coupon == null || !"0".equals(coupon.getString("status")) || total < coupon.getDouble("minPrice")) {
                return Server.fail("优惠券不可用");
            }
            off = coupon.getInt("type") == 2
                    ? Math.min(total * (1 - CoreApi.number(coupon.getString("discount"))), CoreApi.number(coupon.getString("maxDiscount")))
                    : coupon.getDouble("couponPrice");
        }
        String amount = CoreApi.money(Math.max(0.01, total - off));
        String channel = "2".equals(r.param("paySide")) ? Billing.WXPAY : Billing.ALIPAY;
        String trade = Billing.pay(channel, order.getString("uuid"), amount);
        if (trade == null) {
            return Server.fail("支付未完成");
        }
        if (coupon != null) {
            coupon.put("status", "1");
        }
        order.put("orderSubState", PAID).put("actualPrice", amount).put("trade_no", trade).put("addressee", r.param("addressee"))
                .put("addresseeAddress", r.param("addressee_address")).put("addresseePhone", r.param("addressee_phone"));
        int points = (int) CoreApi.number(amount);
        s.state.add("lifePoints", new JSONObject().put("cust_id", user.getString("cust_id")).put("createdOn", System.currentTimeMillis())
                .put("operateType", 1).put("point", String.valueOf(points)).put("remark", "购物赠送"));
        return Server.ok().put("msg", "支付成功");
    }

    /** name filters by name (mainUuid, secondUuid by category); sortField 1 sales, 2 price (sortType 1 ascending), else newest. */
    static Object commodities(Server s, Server.Req r) throws Exception {
        String field = r.param("sortField");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : byCommodity(s, "2".equals(field) ? "promotionalPrice" : "sales", !"2".equals(field) || !"1".equals(r.param("sortType")))) {
            boolean inClass = (any(r.param("mainUuid")) || r.param("mainUuid").equals(g.getString("mainUuid")))
                    && (any(r.param("secondUuid")) || r.param("secondUuid").equals(g.getString("secondUuid")));
            if (inClass && g.getString("commodityName").contains(r.param("name"))) {
                found.add(item(s, g));
            }
        }
        return Server.ok().put("data", page(found, r));
    }

    /** No category: none given, or "null" as the search sends without one. */
    static boolean any(String uuid) {
        return uuid.isEmpty() || "null".equals(uuid);
    }

    static List<JSONObject> byCommodity(Server s, final String key, final boolean descending) {
        List<JSONObject> all = s.state.list("lifeCommodities");
        Collections.sort(all, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = Double.compare(a.optDouble(key), b.optDouble(key));
                return descending ? -c : c;
            }
        });
        return all;
    }

    /** The list fields of a commodity; ifHasActivity 1 with its spikePrice while its flash sale runs. */
    static JSONObject item(Server s, JSONObject g) throws Exception {
        JSONObject a = s.state.find("lifeActivities", "uuid", g.getString("activityUuid"));
        boolean sale = a != null && running(a);
        return new JSONObject().put("commodityUuid", g.getString("commodityUuid")).put("commodityName", g.getString("commodityName"))
                .put("picture", g.getString("picture")).put("commodityPrice", g.getDouble("commodityPrice"))
                .put("promotionalPrice", g.getDouble("promotionalPrice")).put("spikePrice", sale ? g.getDouble("spikePrice") : 0)
                .put("ifHasActivity", sale ? 1 : 0);
    }

    static double price(Server s, JSONObject g, JSONObject spec) throws Exception {
        return item(s, g).getInt("ifHasActivity") == 1 && spec.getDouble("seckillPrice") > 0 ? spec.getDouble("seckillPrice") : spec.getDouble("specPrice");
    }

    static JSONArray activities(Server s) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject a : s.state.list("lifeActivities")) {
            if (!running(a)) {
                continue;
            }
            JSONArray goods = new JSONArray();
            for (JSONObject g : s.state.list("lifeCommodities")) {
                if (g.getString("activityUuid").equals(a.getString("uuid"))) {
                    goods.put(item(s, g));
                }
            }
            list.put(new JSONObject().put("activityName", a.getString("activityName")).put("activityScene", a.getString("activityScene"))
                    .put("remainingTime", remaining(a)).put("goodsList", goods));
        }
        return list;
    }

    static boolean running(JSONObject a) throws Exception {
        String now = now();
        return a.getString("start").compareTo(now) <= 0 && now.compareTo(a.getString("end")) < 0;
    }

    /** Seconds to the activity's end: the app multiplies remainingTime and distanceTime by 1000. */
    static long remaining(JSONObject a) throws Exception {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(a.getString("end")).getTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * A commodity by uuid: the life mall's, or a Double-11 campaign product (elevenCommodities) as
     * one, sold at its price in a single spec of its own uuid.
     */
    static JSONObject commodity(Server s, String uuid) throws Exception {
        JSONObject g = s.state.find("lifeCommodities", "commodityUuid", uuid);
        JSONObject e = g == null ? s.state.find("elevenCommodities", "commodityUuid", uuid) : null;
        if (e == null) {
            return g;
        }
        double price = CoreApi.number(e.getString("commodityPrice"));
        return new JSONObject().put("commodityUuid", uuid).put("commodityName", e.getString("commodityName")).put("picture", e.getString("picture"))
                .put("introduction", "").put("specifications", "").put("commodityPrice", price).put("promotionalPrice", price)
                .put("activityUuid", "").put("spikePrice", 0).put("specs", new JSONArray().put(new JSONObject().put("uuid", uuid)
                        .put("specName", e.getString("commodityName")).put("specPrice", price).put("seckillPrice", 0).put("specNum", "1")));
    }

    static JSONObject spec(Server s, String commodityUuid, String specUuid) throws Exception {
        JSONObject g = commodity(s, commodityUuid);
        JSONArray specs = g == null ? new JSONArray() : g.getJSONArray("specs");
        for (int i = 0; i < specs.length(); i++) {
            if (specs.getJSONObject(i).getString("uuid").equals(specUuid)) {
                return specs.getJSONObject(i);
            }
        }
        return null;
    }

    static List<JSONObject> mine(Server s, String list, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : s.state.list(list)) {
            if (o.optString("cust_id").equals(user.optString("cust_id"))) {
                found.add(o);
            }
        }
        return found;
    }

    static JSONObject own(Server s, String list, JSONObject user, String uuid) {
        for (JSONObject o : mine(s, list, user)) {
            if (o.optString("uuid").equals(uuid)) {
                return o;
            }
        }
        return null;
    }

    static int score(Server s, JSONObject user) {
        int score = 0;
        for (JSONObject p : mine(s, "lifePoints", user)) {
            score += (p.optInt("operateType") == 2 ? -1 : 1) * (int) CoreApi.number(p.optString("point"));
        }
        return score;
    }

    /** pageNum (from 1), pageSize (10 by default). */
    static JSONArray page(List<JSONObject> all, Server.Req r) {
        int size = Math.max(1, (int) CoreApi.number(r.param("pageSize").isEmpty() ? "10" : r.param("pageSize")));
        return new JSONArray(CoreApi.page(all, Math.max(1, (int) CoreApi.number(r.param("pageNum"))) - 1, size));
    }

    /** offSet pages (from 0) of 10. */
    static JSONArray offset(List<JSONObject> all, Server.Req r) {
        return new JSONArray(CoreApi.page(all, (int) CoreApi.number(r.param("offSet")), 10));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
