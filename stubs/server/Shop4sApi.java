// Stand-in for the 4S dealer mall's endpoints of the main backend (see Server): brands and dealers,
// a dealer's page, goods and friend bargains, the live-pavilion cart and its orders with coupons,
// service bookings, brand membership and points, self-drive tours, the car-owner group, dealer
// orders and shop top-ups. Answers are worked out from seed.json's brands4s, shops4s, goods4s,
// tours4s, shopCoupons4s and the state the calls leave (marks4s, carts4s, members4s, orders).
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

public class Shop4sApi {

    interface UserHandler {
        Object handle(Server.Req r, JSONObject user) throws Exception;
    }

    /** A handler that answers "未登录" without a session. */
    static Server.Handler login(final UserHandler h) {
        return new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录").put("code", -1);
                }
                return h.handle(r, user);
            }
        };
    }

    public static void register(final Server s) {
        s.route("api/auto_4s/car_shop/brand.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("brands", new JSONArray(s.state.list("brands4s")));
            }
        });
        s.route("api/auto_4s/car_shop/home_banner.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONArray data = new JSONArray();
                for (JSONObject shop : s.state.list("shops4s")) {
                    data.put(new JSONObject().put("img_url", shop.optString("shopImg")).put("img_href", ""));
                }
                return Server.ok().put("data", data);
            }
        });
        s.route("api/auto_4s/car_shop/home_page.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return homePage(s, r);
            }
        });
        s.route("api/auto_4s/car_shop/shop_info.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return shopInfo(s, r);
            }
        });
        s.route("api/auto_4s/car_shop/mark.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                if (shop(s, r.param("shopId")) == null) {
                    return Server.fail("店铺不存在");
                }
                JSONObject mark = mark(s, user, r.param("shopId"));
                if ("1".equals(r.param("type"))) {
                    if (mark == null) {
                        s.state.add("marks4s", new JSONObject().put("cust_id", user.optString("cust_id")).put("shopId", r.param("shopId")));
                    }
                    return Server.ok().put("msg", "关注成功");
                }
                if (mark != null) {
                    s.state.remove("marks4s", mark);
                }
                return Server.ok().put("msg", "已取消关注");
            }
        }));
        s.route("api/auto_4s/car_shop/areas.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("data", new JSONArray(s.state.list("areas4s")));
            }
        });
        s.route("api/auto_4s/goods/detail.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject goods = s.state.find("goods4s", "id", r.param("id"));
                if (goods == null) {
                    return Server.fail("商品不存在");
                }
                JSONObject shop = shop(s, goods.optString("shopId"));
                JSONObject g = new JSONObject(goods.toString());
                g.put("shopName", shop.optString("shopName")).put("shopImg", shop.optString("shopImg"))
                        .put("shopAddress", shop.optString("area"));
                return Server.ok().put("data", new JSONObject().put("goods", g));
            }
        });
        bargain(s);
        cart(s);
        coupons(s);
        s.route("api/auto_4s/byService/addOrder.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject[] found = spec(s, r.param("specId"));
                JSONObject car = s.state.find("cars", "cust_car_id", r.param("custCarId"));
                if (found == null) {
                    return Server.fail("服务不存在");
                }
                if (car == null || !car.optString("cust_id").equals(user.optString("cust_id"))) {
                    return Server.fail("请选择爱车");
                }
                long bookTime;
                try {
                    bookTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.param("bookTime")).getTime();
                } catch (java.text.ParseException e) {
                    return Server.fail("请选择预约时间");
                }
                int count = Math.max(1, (int) CoreApi.number(r.param("count")));
                JSONObject order = order(s, user, "ASBY", found[0].optString("shopId"),
                        price(s, user, found) * count, new JSONArray().put(item(found, count)));
                order.put("bookTime", bookTime).put("custCarId", r.param("custCarId"));
                return Server.ok().put("result", order.optString("order_id")).put("msg", "预约成功");
            }
        }));
        member(s);
        tours(s);
        orders(s);
        s.route("api/commodity/4s/group/member.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject shop = shop(s, r.param("shopId"));
                if (shop == null) {
                    return Server.fail("店铺不存在");
                }
                JSONArray members = new JSONArray();
                for (JSONObject m : s.state.list("members4s")) {
                    JSONObject u = s.state.find("users", "cust_id", m.optString("cust_id"));
                    if (m.optString("shopId").equals(shop.optString("id")) && u != null) {
                        members.put(new JSONObject().put("mobile", u.optString("mobile")).put("icon_img_url", u.optString("icon_img_url")));
                    }
                }
                JSONObject group = new JSONObject().put("GroupId", "group-" + shop.optString("id")).put("Name", shop.optString("shopName") + "车友群")
                        .put("Owner_Account", shop.optString("kfCode")).put("FaceUrl", shop.optString("brandImgUrl"))
                        .put("Introduction", shop.optString("brandMsg")).put("Notification", "").put("MaxMemberCount", 500)
                        .put("Type", "Public").put("ApplyJoinOption", "FreeAccess").put("shop_id", shop.optString("id"));
                JSONObject shopMsg = new JSONObject().put("shop_name", shop.optString("shopName")).put("tel_number", shop.optString("tel"))
                        .put("tel_name", shop.optString("shopName")).put("mark_num", String.valueOf(marks(s, shop.optString("id"))));
                return Server.ok().put("GroupMsg", group).put("shopMsg", shopMsg).put("data", members);
            }
        });
        s.route("api/picture/word", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject word = s.state.find("words4s", "id", r.param("id"));
                if (word == null) {
                    return Server.fail("内容不存在");
                }
                return Server.ok().put("data", new JSONObject().put("content", word.optString("content")));
            }
        });
        s.route("api/auto_4s/recharge_page.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject shop = shop(s, r.param("shop_id"));
                if (shop == null) {
                    return Server.fail("店铺不存在");
                }
                return Server.ok().put("config", shop.optJSONObject("recharge"));
            }
        });
        s.route("api/auto_4s/add_recharge_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                if (shop(s, r.param("shop_id")) == null) {
                    return Server.fail("店铺不存在");
                }
                JSONObject order = order(s, user, "ASCZ", r.param("shop_id"), CoreApi.number(r.param("total_fare")), new JSONArray());
                if (order == null) {
                    return Server.fail("请输入充值金额");
                }
                return Server.ok().put("order", pay(order));
            }
        }));
    }

    // ---- dealers -------------------------------------------------------------------------------

    static JSONObject shop(Server s, String id) {
        return s.state.find("shops4s", "id", id);
    }

    static JSONObject mark(Server s, JSONObject user, String shopId) {
        for (JSONObject m : s.state.list("marks4s")) {
            if (user != null && m.optString("cust_id").equals(user.optString("cust_id")) && m.optString("shopId").equals(shopId)) {
                return m;
            }
        }
        return null;
    }

    static int marks(Server s, String shopId) {
        int n = 0;
        for (JSONObject m : s.state.list("marks4s")) {
            n += m.optString("shopId").equals(shopId) ? 1 : 0;
        }
        return n;
    }

    static JSONObject member(Server s, JSONObject user, String shopId) {
        for (JSONObject m : s.state.list("members4s")) {
            if (user != null && m.optString("cust_id").equals(user.optString("cust_id")) && m.optString("shopId").equals(shopId)) {
                return m;
            }
        }
        return null;
    }

    /** A dealer as the app reads it, with this user's follow and membership. */
    static JSONObject shopView(Server s, JSONObject shop, JSONObject user) throws Exception {
        JSONObject v = new JSONObject(shop.toString());
        v.remove("recharge");
        v.put("isMark", mark(s, user, shop.optString("id")) == null ? 0 : 1)
                .put("isMember", member(s, user, shop.optString("id")) == null ? "0" : "1")
                .put("markNum", String.valueOf(marks(s, shop.optString("id"))));
        return v;
    }

    /** Dealers of a brand (all without brandId), by follower count or name. */
    static Object homePage(Server s, Server.Req r) throws Exception {
        String brandId = r.param("brandId");
        final boolean desc = "desc".equals(r.param("sortType"));
        final boolean byMarks = "mark".equals(r.param("sortField")) || "markNum".equals(r.param("sortField"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject shop : s.state.list("shops4s")) {
            if (brandId.isEmpty() || brandId.equals(shop.optString("brandId"))) {
                JSONObject v = shopView(s, shop, r.user());
                JSONArray goods = new JSONArray();
                for (JSONObject g : s.state.list("goods4s")) {
                    if (g.optString("shopId").equals(shop.optString("id")) && g.optInt("goodsType") == 0) {
                        goods.put(new JSONObject().put("id", g.optString("id")).put("name", g.optString("name"))
                                .put("pic1", g.optString("pic1")).put("deposit", firstSpec(g).optString("deposit")));
                    }
                }
                found.add(v.put("shopGoodsList", goods));
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = byMarks ? Integer.compare(a.optInt("markNum"), b.optInt("markNum")) : a.optString("id").compareTo(b.optString("id"));
                return desc ? -c : c;
            }
        });
        return Server.ok().put("data", new JSONArray(found));
    }

    /**
     * type 0 and 2 (introduction): the dealer (name, brand, phone, customer-service code, staff,
     * banner, follow and membership); type 1: its goods (sortField overall/sold/price, sortType,
     * pageNumber from 1, 10 a page); type 3: its life-hall goods; type 4: its service packages.
     */
    static Object shopInfo(Server s, Server.Req r) throws Exception {
        final JSONObject shop = shop(s, r.param("shopId"));
        if (shop == null) {
            return Server.fail("店铺不存在");
        }
        String type = r.param("type").isEmpty() ? "0" : r.param("type");
        if (type.equals("0") || type.equals("2")) {
            return Server.ok().put("data", shopView(s, shop, r.user()));
        }
        int goodsType = type.equals("1") ? 0 : (int) CoreApi.number(type) - 2;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : s.state.list("goods4s")) {
            if (g.optString("shopId").equals(shop.optString("id")) && g.optInt("goodsType") == goodsType) {
                found.add(new JSONObject().put("id", g.optString("id")).put("name", g.optString("name")).put("pic1", g.optString("pic1"))
                        .put("sellPriceMin", g.optString("sellPriceMin")).put("membPrice", CoreApi.number(g.optString("membPrice")))
                        .put("sold", g.optInt("sold")));
            }
        }
        final String field = r.param("sortField");
        final boolean desc = "desc".equals(r.param("sortType"));
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c;
                if (field.equals("sold")) {
                    c = Integer.compare(a.optInt("sold"), b.optInt("sold"));
                } else if (field.equals("price")) {
                    c = Double.compare(CoreApi.number(a.optString("sellPriceMin")), CoreApi.number(b.optString("sellPriceMin")));
                } else {
                    c = a.optString("id").compareTo(b.optString("id"));
                }
                return desc ? -c : c;
            }
        });
        int page = Math.max(1, (int) CoreApi.number(r.param("pageNumber").isEmpty() ? "1" : r.param("pageNumber")));
        return Server.ok().put("data", new JSONArray(CoreApi.page(found, page - 1, 10)));
    }

    // ---- goods, specs and orders ---------------------------------------------------------------

    static JSONObject firstSpec(JSONObject goods) {
        JSONArray specs = goods.optJSONArray("goodsSpecsList");
        return specs == null || specs.length() == 0 ? new JSONObject() : specs.optJSONObject(0);
    }

    /** {goods, spec} of a spec id, or null. */
    static JSONObject[] spec(Server s, String specId) {
        for (JSONObject g : s.state.list("goods4s")) {
            JSONArray specs = g.optJSONArray("goodsSpecsList");
            for (int i = 0; specs != null && i < specs.length(); i++) {
                if (specs.optJSONObject(i).optString("id").equals(specId)) {
                    return new JSONObject[]{g, specs.optJSONObject(i)};
                }
            }
        }
        return null;
    }

    /** The member price for the shop's members where there is one, else the guide price. */
    static double price(Server s, JSONObject user, JSONObject[] found) {
        double memb = CoreApi.number(found[1].optString("membPrice"));
        if (memb > 0 && member(s, user, found[0].optString("shopId")) != null) {
            return memb;
        }
        return CoreApi.number(found[1].optString("guidePrice"));
    }

    static JSONObject item(JSONObject[] found, int count) throws Exception {
        return new JSONObject().put("goodsName", found[0].optString("name")).put("goodsImg", found[0].optString("pic1"))
                .put("goodsSpecs", found[1].optString("name")).put("goodsSpecId", found[1].optString("id")).put("count", count);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Holds a new unpaid order of the user; null for an amount of 0 or less. Types as the order
     * lists tell them apart: ASC car (deposit), ASL life pavilion, ASBY service booking, ASGOS tour,
     * ASCZ shop top-up.
     */
    static JSONObject order(Server s, JSONObject user, String type, String shopId, double amount, JSONArray details) throws Exception {
        if (amount <= 0) {
            return null;
        }
        String id = s.state.newId();
        JSONObject shop = shop(s, shopId);
        JSONObject order = new JSONObject().put("order_id", id).put("srv_order_id", id).put("payId", id).put("cust_id", user.optString("cust_id"))
                .put("type", type).put("service_type", type).put("shopId", shopId).put("shopName", shop == null ? "" : shop.optString("shopName"))
                .put("store_name", shop == null ? "" : shop.optString("shopName"))
                .put("order_time", now()).put("order_millis", System.currentTimeMillis()).put("order_amt", CoreApi.money(amount)).put("pay_amt", CoreApi.money(amount))
                .put("order_status", "0").put("order_result", "0").put("order_msg", "待付款").put("details", details);
        s.state.add("orders", order);
        return order;
    }

    static JSONObject pay(JSONObject order) throws Exception {
        return new JSONObject().put("payId", order.optString("payId")).put("totalAmt", order.optString("pay_amt"));
    }

    static void bargain(final Server s) {
        s.route("api/auto_4s/bargain/verification_code.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                if (!CoreApi.isPhone(r.param("tel"))) {
                    return Server.fail("手机号格式不正确");
                }
                String code = String.format(Locale.US, "%06d", CoreApi.RANDOM.nextInt(1000000));
                s.state.smsCodes.put(r.param("tel"), code);
                return Server.ok().put("msg", "验证码已发送");
            }
        });
        s.route("api/auto_4s/bargain.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject goods = s.state.find("goods4s", "id", r.param("goodsId"));
                if (goods == null) {
                    return Server.fail("商品不存在");
                }
                String code = s.state.smsCodes.get(r.param("tel"));
                if (code == null || !code.equals(r.param("vCode"))) {
                    return Server.fail("验证码错误");
                }
                double hope = CoreApi.number(r.param("priceHope"));
                if (hope <= 0 || hope >= CoreApi.number(goods.optString("sellPriceMin"))) {
                    return Server.fail("期望价格需低于现价");
                }
                s.state.smsCodes.remove(r.param("tel"));
                s.state.add("bargains4s", new JSONObject().put("cust_id", user.optString("cust_id")).put("goodsId", goods.optString("id"))
                        .put("priceHope", CoreApi.money(hope)).put("tel", r.param("tel")).put("city", r.param("city")));
                return Server.ok().put("msg", "砍价申请已提交");
            }
        }));
        s.route("api/auto_4s/bargain/add_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject[] found = spec(s, r.param("goodsSpecId"));
                if (found == null) {
                    return Server.fail("商品不存在");
                }
                if (r.param("customer").isEmpty() || !CoreApi.isPhone(r.param("tel"))) {
                    return Server.fail("请填写联系人和手机号");
                }
                int count = Math.max(1, (int) CoreApi.number(r.param("count")));
                JSONObject order = order(s, user, "ASC", found[0].optString("shopId"),
                        CoreApi.number(found[1].optString("deposit")) * count, new JSONArray().put(item(found, count)));
                if (order == null) {
                    return Server.fail("订单金额有误");
                }
                order.put("customer", r.param("customer")).put("tel", r.param("tel")).put("city", r.param("city")).put("payType", r.param("payType"));
                return Server.ok().put("data", pay(order));
            }
        }));
    }

    // ---- the live-pavilion cart ----------------------------------------------------------------

    static List<JSONObject> cartOf(Server s, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : s.state.list("carts4s")) {
            if (c.optString("cust_id").equals(user.optString("cust_id"))) {
                mine.add(c);
            }
        }
        return mine;
    }

    static JSONObject cartItem(Server s, JSONObject user, String id) {
        for (JSONObject c : cartOf(s, user)) {
            if (c.optString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** LifeOrder: the given {spec id, count} lines grouped by shop, priced for this user. */
    static JSONObject lifeOrder(Server s, JSONObject user, List<String[]> lines) throws Exception {
        JSONArray fares = new JSONArray();
        double total = 0;
        for (String[] line : lines) {
            JSONObject[] found = spec(s, line[0]);
            int count = Math.max(1, (int) CoreApi.number(line[1]));
            JSONObject shop = shop(s, found[0].optString("shopId"));
            JSONObject fare = null;
            for (int i = 0; i < fares.length(); i++) {
                if (fares.getJSONObject(i).optString("shopId").equals(shop.optString("id"))) {
                    fare = fares.getJSONObject(i);
                }
            }
            if (fare == null) {
                fare = new JSONObject().put("shopId", shop.optString("id")).put("shopName", shop.optString("shopName"))
                        .put("brandImg", shop.optString("brandImgUrl")).put("goodsSpecIds", new JSONArray()).put("orderDetails", new JSONArray());
                fares.put(fare);
            }
            double amount = price(s, user, found) * count;
            total += amount;
            fare.getJSONArray("goodsSpecIds").put(line[0]);
            fare.getJSONArray("orderDetails").put(item(found, count).put("actualAmount", CoreApi.money(amount)));
        }
        return new JSONObject().put("orderFares", fares).put("totalFare", CoreApi.money(total));
    }

    static void cart(final Server s) {
        s.route("api/auto_4s/shopping_cart/add.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject[] found = spec(s, r.param("specsId"));
                int count = (int) CoreApi.number(r.param("count"));
                if (found == null) {
                    return Server.fail("请选择规格");
                }
                if (count < 1) {
                    return Server.fail("数量有误");
                }
                for (JSONObject c : cartOf(s, user)) {
                    if (c.optString("specsId").equals(r.param("specsId"))) {
                        c.put("count", c.optInt("count") + count);
                        return Server.ok().put("msg", "加入购物车成功");
                    }
                }
                s.state.add("carts4s", new JSONObject().put("id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                        .put("shopId", found[0].optString("shopId")).put("specsId", r.param("specsId")).put("count", count));
                return Server.ok().put("msg", "加入购物车成功");
            }
        }));
        s.route("api/auto_4s/shopping_cart/list.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray shops = new JSONArray();
                for (JSONObject c : cartOf(s, user)) {
                    JSONObject[] found = spec(s, c.optString("specsId"));
                    JSONObject shop = shop(s, c.optString("shopId"));
                    JSONObject entry = null;
                    for (int i = 0; i < shops.length(); i++) {
                        if (shops.getJSONObject(i).optString("id").equals(shop.optString("id"))) {
                            entry = shops.getJSONObject(i);
                        }
                    }
                    if (entry == null) {
                        entry = new JSONObject().put("id", shop.optString("id")).put("shopName", shop.optString("shopName"))
                                .put("brandImgUrl", shop.optString("brandImgUrl")).put("shoppingCartList", new JSONArray());
                        shops.put(entry);
                    }
                    entry.getJSONArray("shoppingCartList").put(new JSONObject().put("id", c.optString("id")).put("count", c.optInt("count"))
                            .put("specsId", c.optString("specsId")).put("specsName", found[1].optString("name"))
                            .put("goodsName", found[0].optString("name")).put("goodsImg", found[0].optString("pic1"))
                            .put("actualAmount", CoreApi.money(price(s, user, found)))
                            .put("originalAmount", CoreApi.money(CoreApi.number(found[1].optString("guidePrice")))));
                }
                return Server.ok().put("data", new JSONObject().put("shopList", shops));
            }
        }));
        s.route("api/auto_4s/shopping_cart/update.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject c = cartItem(s, user, r.param("id"));
                int count = (int) CoreApi.number(r.param("count"));
                if (c == null) {
                    return Server.fail("购物车中没有该商品");
                }
                if (count < 1) {
                    return Server.fail("数量有误");
                }
                if (!r.param("specsId").isEmpty() && spec(s, r.param("specsId")) != null) {
                    c.put("specsId", r.param("specsId"));
                }
                c.put("count", count);
                return Server.ok().put("msg", "修改成功");
            }
        }));
        s.route("api/auto_4s/shopping_cart/delete.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                for (String id : r.param("ids").split(",")) {
                    JSONObject c = cartItem(s, user, id.trim());
                    if (c != null) {
                        s.state.remove("carts4s", c);
                    }
                }
                return Server.ok().put("msg", "删除成功");
            }
        }));
        s.route("api/auto_4s/shopping_cart/pre_add_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                List<String[]> lines = cartLines(s, user, r.param("ids"));
                if (lines == null) {
                    return Server.fail("请选择商品");
                }
                return Server.ok().put("data", lifeOrder(s, user, lines));
            }
        }));
        s.route("api/auto_4s/shopping_cart/add_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                List<String[]> lines = cartLines(s, user, r.param("ids"));
                if (lines == null) {
                    return Server.fail("请选择商品");
                }
                Object answer = lifeAddOrder(s, r, user, lines);
                if (answer instanceof JSONObject && ((JSONObject) answer).optBoolean("success")) {
                    for (String id : r.param("ids").split(",")) {
                        s.state.remove("carts4s", cartItem(s, user, id.trim()));
                    }
                }
                return answer;
            }
        }));
        s.route("api/auto_4s/live_pavilion/pre_add_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                if (spec(s, r.param("goodsSpecId")) == null) {
                    return Server.fail("请选择规格");
                }
                List<String[]> lines = new ArrayList<>();
                lines.add(new String[]{r.param("goodsSpecId"), r.param("count")});
                return Server.ok().put("data", lifeOrder(s, user, lines));
            }
        }));
        s.route("api/auto_4s/live_pavilion/add_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                if (spec(s, r.param("goodsSpecId")) == null) {
                    return Server.fail("请选择规格");
                }
                List<String[]> lines = new ArrayList<>();
                lines.add(new String[]{r.param("goodsSpecId"), r.param("count")});
                return lifeAddOrder(s, r, user, lines);
            }
        }));
    }

    /** {spec id, count} of the user's cart items "ids" (comma separated); null if none is found. */
    static List<String[]> cartLines(Server s, JSONObject user, String ids) {
        List<String[]> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject c = cartItem(s, user, id.trim());
            if (c != null) {
                lines.add(new String[]{c.optString("specsId"), c.optString("count")});
            }
        }
        return lines.isEmpty() ? null : lines;
    }

    /** Holds the life order of the lines to the user's address, less the chosen coupons. */
    static Object lifeAddOrder(Server s, Server.Req r, JSONObject user, List<String[]> lines) throws Exception {
        JSONObject address = s.state.find("addresses", "cust_address_id", r.param("addressId"));
        if (address == null || !address.optString("cust_id").equals(user.optString("cust_id"))) {
            return Server.fail("请选择收货地址");
        }
        JSONObject life = lifeOrder(s, user, lines);
        double total = CoreApi.number(life.optString("totalFare"));
        List<JSONObject> used = usable(s, user, r.param("couponsIds"), total);
        if (used == null) {
            return Server.fail("优惠券不可用");
        }
        double off = 0;
        for (JSONObject c : used) {
            off += CoreApi.number(c.optString("amount"));
        }
        JSONArray details = new JSONArray();
        JSONArray fares = life.getJSONArray("orderFares");
        for (int i = 0; i < fares.length(); i++) {
            JSONArray d = fares.getJSONObject(i).getJSONArray("orderDetails");
            for (int j = 0; j < d.length(); j++) {
                details.put(d.get(j));
            }
        }
        JSONObject order = order(s, user, "ASL", fares.getJSONObject(0).optString("shopId"), Math.max(0.01, total - off), details);
        order.put("order_amt", CoreApi.money(total)).put("coupon_cost", CoreApi.money(off)).put("address", address);
        for (JSONObject c : used) {
            c.put("used", "1");
        }
        return Server.ok().put("data", pay(order));
    }

    // ---- order coupons -------------------------------------------------------------------------

    /** The user's unused, unexpired coupons among ids whose minimum ("disc") the total reaches; null if one is not. */
    static List<JSONObject> usable(Server s, JSONObject user, String ids, double total) {
        List<JSONObject> used = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject c = s.state.find("lifeCoupons4s", "id", id.trim());
            if (c == null || !c.optString("cust_id").equals(user.optString("cust_id")) || c.optString("used").equals("1")
                    || c.optLong("t2") < System.currentTimeMillis() || total < CoreApi.number(c.optString("disc"))) {
                return null;
            }
            used.add(c);
        }
        return used;
    }

    static void coupons(final Server s) {
        s.route("api/order/getOrderCoupon.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                double total = CoreApi.number(r.param("totalFare"));
                JSONArray data = new JSONArray();
                for (JSONObject c : s.state.list("lifeCoupons4s")) {
                    if (usable(s, user, c.optString("id"), total) != null) {
                        JSONObject v = new JSONObject(c.toString());
                        v.remove("cust_id");
                        data.put(v);
                    }
                }
                return Server.ok().put("data", data);
            }
        }));
        s.route("api/order/order_amt.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                double total = 0;
                JSONArray details = new JSONArray(r.param("orderDetails").isEmpty() ? "[]" : r.param("orderDetails"));
                for (int i = 0; i < details.length(); i++) {
                    JSONObject d = details.getJSONObject(i);
                    JSONObject[] found = spec(s, d.optString("goodsSpecId", d.optString("specsId")));
                    if (found == null) {
                        return Server.fail("商品不存在");
                    }
                    total += price(s, user, found) * Math.max(1, d.optInt("count", 1));
                }
                List<JSONObject> used = usable(s, user, r.param("couponsIds"), total);
                if (used == null) {
                    return Server.fail("优惠券不可用");
                }
                double off = 0;
                for (JSONObject c : used) {
                    off += CoreApi.number(c.optString("amount"));
                }
                return Server.ok().put("data", new JSONObject().put("payAmt", CoreApi.money(Math.max(0.01, total - off)))
                        .put("useCouponsIds", r.param("couponsIds")));
            }
        }));
    }

    // ---- brand membership ----------------------------------------------------------------------

    static void member(final Server s) {
        s.route("api/member/add.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                if (shop(s, r.param("shop_id")) == null) {
                    return Server.fail("店铺不存在");
                }
                if (member(s, user, r.param("shop_id")) == null) {
                    s.state.add("members4s", new JSONObject().put("cust_id", user.optString("cust_id")).put("shopId", r.param("shop_id"))
                            .put("point", 100).put("wallet", "0.00"));
                }
                return Server.ok().put("msg", "入会成功");
            }
        }));
        s.route("api/member/exit.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject m = member(s, user, r.param("shop_id"));
                if (m == null) {
                    return Server.fail("您还不是该店会员");
                }
                s.state.remove("members4s", m);
                return Server.ok().put("msg", "退会员成功");
            }
        }));
        s.route("api/member/show_goods.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject m = member(s, user, r.param("shop_id"));
                if (m == null) {
                    return Server.fail("您还不是该店会员");
                }
                List<JSONObject> goods = new ArrayList<>();
                for (JSONObject g : s.state.list("goods4s")) {
                    if (g.optString("shopId").equals(r.param("shop_id")) && CoreApi.number(g.optString("membPrice")) > 0) {
                        goods.add(memberGoods(g));
                    }
                }
                int page = Math.max(1, (int) CoreApi.number(r.param("page").isEmpty() ? "1" : r.param("page")));
                int count = 0;
                for (JSONObject other : s.state.list("members4s")) {
                    count += other.optString("shopId").equals(r.param("shop_id")) ? 1 : 0;
                }
                return Server.ok().put("data", new JSONObject().put("memberGoodsList", new JSONArray(CoreApi.page(goods, page - 1, 10)))
                        .put("wallet", m.optString("wallet")).put("point", String.valueOf(m.optInt("point"))).put("count", String.valueOf(count))
                        .put("nick_name", user.optString("nick_name")).put("icon_img_url", user.optString("icon_img_url")));
            }
        }));
        s.route("api/member/shop_coupon.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray list = new JSONArray();
                for (JSONObject c : s.state.list("shopCoupons4s")) {
                    if (c.optString("shopId").equals(r.param("shop_id"))) {
                        list.put(c);
                    }
                }
                JSONObject m = member(s, user, r.param("shop_id"));
                return Server.ok().put("shopCouponList", list).put("point", m == null ? 0 : m.optInt("point"));
            }
        }));
        s.route("api/member/shop_coupon/detail.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject coupon = s.state.find("shopCoupons4s", "id", r.param("coupon_id"));
                JSONObject shop = shop(s, r.param("shop_id"));
                if (coupon == null || shop == null) {
                    return Server.fail("兑换券不存在");
                }
                JSONArray goods = new JSONArray();
                for (JSONObject g : s.state.list("goods4s")) {
                    if (g.optString("shopId").equals(shop.optString("id")) && CoreApi.number(g.optString("membPrice")) > 0) {
                        goods.put(memberGoods(g));
                    }
                }
                return Server.ok().put("memberGoodsList", goods)
                        .put("shop", new JSONObject().put("shopName", shop.optString("shopName")).put("shopImg", shop.optString("shopImg")));
            }
        }));
        s.route("api/member/shop_coupon/exchangge.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject coupon = s.state.find("shopCoupons4s", "id", r.param("coupon_id"));
                JSONObject m = member(s, user, r.param("shop_id"));
                if (coupon == null || !coupon.optString("shopId").equals(r.param("shop_id"))) {
                    return Server.fail("兑换券不存在");
                }
                if (m == null) {
                    return Server.fail("您还不是该店会员");
                }
                if (coupon.optInt("inventory") <= 0) {
                    return Server.fail("已兑完");
                }
                if (m.optInt("point") < coupon.optInt("point")) {
                    return Server.fail("积分不足");
                }
                m.put("point", m.optInt("point") - coupon.optInt("point"));
                coupon.put("inventory", coupon.optInt("inventory") - 1);
                s.state.add("lifeCoupons4s", new JSONObject().put("id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                        .put("name", coupon.optString("name")).put("amount", coupon.optString("value")).put("disc", coupon.optString("limit"))
                        .put("type", coupon.optString("type")).put("storeName", shop(s, r.param("shop_id")).optString("shopName"))
                        .put("t1", System.currentTimeMillis()).put("t2", System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
                        .put("flag", "0").put("coupons_description", "积分兑换").put("used", "0"));
                return Server.ok().put("msg", "兑换成功");
            }
        }));
    }

    static JSONObject memberGoods(JSONObject g) throws Exception {
        return new JSONObject().put("gId", g.optString("id")).put("name", g.optString("name")).put("pic1", g.optString("pic1"))
                .put("membPrice", g.optString("membPrice")).put("buyCount", g.optInt("sold"));
    }

    // ---- self-drive tours ----------------------------------------------------------------------

    static void tours(final Server s) {
        s.route("api/auto_4s/selfDriverTour/index.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject t : s.state.list("tours4s")) {
                    if (r.param("shopId").isEmpty() || t.optString("shopId").equals(r.param("shopId"))) {
                        found.add(t);
                    }
                }
                int page = Math.max(1, (int) CoreApi.number(r.param("pageNo").isEmpty() ? "1" : r.param("pageNo")));
                return Server.ok().put("data", new JSONArray(CoreApi.page(found, page - 1, 10)));
            }
        });
        s.route("api/auto_4s/selfDriverTour/findActivityInfo.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject t = s.state.find("tours4s", "id", r.param("id"));
                if (t == null) {
                    return Server.fail("活动不存在");
                }
                JSONObject shop = shop(s, t.optString("shopId"));
                List<JSONObject> comments = comments(s, t.optString("id"));
                JSONObject d = new JSONObject(t.toString()).put("shopName", shop.optString("shopName")).put("tel", shop.optString("tel"))
                        .put("isMember", member(s, r.user(), shop.optString("id")) == null ? "0" : "1")
                        .put("commentCunt", comments.size());
                if (!comments.isEmpty()) {
                    JSONObject c = comments.get(0);
                    d.put("commentContent", c.optString("content")).put("commentTime", c.optString("createTime"))
                            .put("mobile", c.optString("tel")).put("iconImgUrl", c.optString("iconUrl")).put("imgArr", c.optJSONArray("imgArr"));
                }
                return Server.ok().put("data", d);
            }
        });
        s.route("api/auto_4s/selfDriverTour/add_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject t = s.state.find("tours4s", "id", r.param("id"));
                int tickets = (int) CoreApi.number(r.param("ticketNum"));
                if (t == null) {
                    return Server.fail("活动不存在");
                }
                if (tickets < 1) {
                    return Server.fail("请选择报名人数");
                }
                if (r.param("mobile").isEmpty()) {
                    return Server.fail("请填写联系电话");
                }
                if (t.optInt("buyNum") + tickets > t.optInt("peopleLimit")) {
                    return Server.fail("名额不足");
                }
                boolean isMember = member(s, user, t.optString("shopId")) != null;
                double single = CoreApi.number(isMember ? t.optString("vipPrice") : t.optString("price"));
                JSONObject order = order(s, user, "ASGOS", t.optString("shopId"), single * tickets, new JSONArray());
                if (order == null) {
                    return Server.fail("订单金额有误");
                }
                t.put("buyNum", t.optInt("buyNum") + tickets);
                order.put("tourId", t.optString("id")).put("ticketNum", tickets).put("singlePrice", CoreApi.money(single))
                        .put("mobile", r.param("mobile")).put("snapTitle", t.optString("title")).put("imgUrl", t.optString("titleImgUrl"))
                        .put("gatherTime", t.optLong("signTime"));
                return Server.ok().put("data", pay(order));
            }
        }));
        s.route("api/auto_4s/selfDriverTour/getComment.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                int page = Math.max(1, (int) CoreApi.number(r.param("pageNo").isEmpty() ? "1" : r.param("pageNo")));
                return Server.ok().put("data", new JSONArray(CoreApi.page(comments(s, r.param("id")), page - 1, 10)));
            }
        });
        s.route("api/auto_4s/selfDriverTour/comment.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                formParts(r);
                String orderId = r.param("orderId");
                JSONObject order = s.state.find("orders", "order_id", orderId);
                if (order == null || !order.optString("cust_id").equals(user.optString("cust_id")) || !order.has("tourId")) {
                    return Server.fail("订单不存在").put("data", new JSONObject().put("actId", ""));
                }
                if (r.param("content").isEmpty()) {
                    return Server.fail("请输入评价内容").put("data", new JSONObject().put("actId", order.optString("tourId")));
                }
                s.state.add("tourComments4s", new JSONObject().put("actId", order.optString("tourId")).put("content", r.param("content"))
                        .put("createTime", String.valueOf(System.currentTimeMillis())).put("tel", user.optString("mobile"))
                        .put("iconUrl", user.optString("icon_img_url")).put("imgArr", new JSONArray()));
                order.put("commented", "1");
                return Server.ok().put("msg", "评价成功").put("data", new JSONObject().put("actId", order.optString("tourId")));
            }
        }));
    }

    /** Adds the text parts of a multipart body (name="x" ... blank line, value) to the params. */
    static void formParts(Server.Req r) {
        String body = r.body == null ? "" : new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                "form-data;\\s*name=\"([^\"]*)\"\r\nContent-Type: text/plain[^\r]*\r\n\r\n(.*?)\r\n", java.util.regex.Pattern.DOTALL).matcher(body);
        while (m.find()) {
            r.params.put(m.group(1), m.group(2));
        }
    }

    /** A tour's comments, newest first. */
    static List<JSONObject> comments(Server s, String tourId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : s.state.list("tourComments4s")) {
            if (c.optString("actId").equals(tourId)) {
                found.add(0, c);
            }
        }
        return found;
    }

    // ---- dealer orders -------------------------------------------------------------------------

    static JSONObject ownOrder(Server s, JSONObject user, String id) {
        JSONObject order = s.state.find("orders", "order_id", id);
        return order == null || !order.optString("cust_id").equals(user.optString("cust_id")) ? null : order;
    }

    static void orders(final Server s) {
        s.route("api/order/order_detail.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = ownOrder(s, user, r.param("orderId"));
                if (order == null) {
                    return Server.fail("订单不存在");
                }
                return Server.ok().put("data", detail(s, order));
            }
        }));
        s.route("api/order/cancelOrder.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = ownOrder(s, user, r.param("payOrderId"));
                if (order == null) {
                    return Server.fail("订单不存在");
                }
                if (!order.optString("order_status").equals("0")) {
                    return Server.fail("该订单不能取消");
                }
                order.put("order_status", "4").put("order_result", "2").put("order_msg", "已取消");
                return Server.ok().put("msg", "取消成功");
            }
        }));
        s.route("api/order/receiving.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject order = ownOrder(s, user, r.param("orderId"));
                if (order == null) {
                    return Server.fail("订单不存在");
                }
                if (!order.optString("order_status").equals("1") || !order.optString("logisticsState").equals("2")) {
                    return Server.fail("订单未发货");
                }
                order.put("order_status", "2").put("order_result", "1").put("order_msg", "已完成").put("logisticsState", "3");
                return Server.ok().put("msg", "确认收货成功");
            }
        }));
    }

    /** The payment state the order screens read: 1 unpaid, 2 paid, 3 cancelled, 4 done. */
    static int fareState(JSONObject order) {
        switch (order.optString("order_status")) {
            case "0":
                return 1;
            case "1":
                return 2;
            case "4":
                return 3;
            default:
                return 4;
        }
    }

    /**
     * An order in the fields of the dealer order screens (4S goods, life, service, tour): status as
     * text, orderResult 200 while it can still be paid, times as text except a tour's (millis), a car order's one item as an object.
     */
    static JSONObject detail(Server s, JSONObject order) throws Exception {
        JSONArray details = order.optJSONArray("details") == null ? new JSONArray() : order.optJSONArray("details");
        JSONArray items = new JSONArray();
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            items.put(new JSONObject(d.toString()).put("originalAmount", d.optString("actualAmount")));
        }
        JSONObject address = order.optJSONObject("address");
        JSONObject shop = shop(s, order.optString("shopId"));
        boolean tour = order.optString("type").equals("ASGOS");
        String[] status = {"待支付", "已支付", "已完成", "已完成", "已取消"};
        int code = Math.min(4, Math.max(0, order.optInt("order_status")));
        return new JSONObject().put("orderId", order.optString("order_id"))
                .put("orderTime", tour ? (Object) order.optLong("order_millis") : order.optString("order_time"))
                .put("orderStatus", status[code]).put("orderResult", code == 0 ? 200 : 1)
                .put("shopName", order.optString("shopName")).put("storeName", order.optString("shopName"))
                .put("shopAddress", shop == null ? "" : shop.optString("area")).put("tel", order.optString("tel", shop == null ? "" : shop.optString("tel")))
                .put("customer", order.optString("customer"))
                .put("orderAmt", order.optString("order_amt")).put("orderTotalFare", order.optString("order_amt")).put("totalFare", order.optString("order_amt"))
                .put("couponFare", order.optString("coupon_cost", "0.00")).put("orderCouponFare", order.optString("coupon_cost", "0.00"))
                .put("actualFare", order.optString("pay_amt")).put("orderActualFare", order.optString("pay_amt"))
                .put("earnestFare", order.optString("pay_amt")).put("tailFare", "0.00")
                .put("bookTime", order.has("bookTime") ? order.opt("bookTime") : null)
                .put("orderDetail", order.optString("type").equals("ASC") ? items.optJSONObject(0) : items)
                .put("orderFareList", new JSONArray().put(new JSONObject().put("orderId", order.optString("order_id"))
                        .put("orderTime", order.optString("order_time")).put("fareState", fareState(order))
                        .put("logisticsState", order.optString("logisticsState", "1")).put("logisticsCompany", "").put("logisticsNo", "")
                        .put("orderDetails", items)))
                .put("logisticsState", order.optString("logisticsState", "1"))
                .put("address", address == null ? null : new JSONObject().put("real_name", address.optString("real_name"))
                        .put("mobile", address.optString("mobile")).put("address", address.optString("address")))
                .put("gosOrderId", order.optString("order_id")).put("custId", order.optString("cust_id"))
                .put("ticketNum", order.optInt("ticketNum")).put("singlePrice", order.optString("singlePrice"))
                .put("snapTitle", order.optString("snapTitle")).put("imgUrl", order.optString("imgUrl"))
                .put("gatherTime", order.optLong("gatherTime")).put("mobile", order.optString("mobile"))
                .put("shopId", order.optString("shopId")).put("gosId", order.optString("tourId"));
    }
}
