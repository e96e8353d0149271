// Stand-in for the main backend's core endpoints (see Server): SMS codes and login with the
// session cookie, the current user, cars, the store list, orders and IM signatures.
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
import java.util.Random;

public class CoreApi {

    static final Random RANDOM = new Random();
    /** The order types kept by code, and the names the order screens switch on. */
    static final String[][] SERVICE_NAMES = {{"xc", "洗车"}, {"atc", "会员"}, {"ddby", "到店保养"}, {"by4s", "到店保养4S"},
            {"smby", "上门保养"}, {"bp", "钣喷"}, {"mr", "美容"}, {"sf", "闪付"}};

    public static void register(final Server s) {
        s.route("api/get_mi.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                String mi = Math.abs(RANDOM.nextLong()) + "," + Integer.toHexString(RANDOM.nextInt());
                s.state.mis.add(mi);
                return Server.ok().put("mi", mi);
            }
        });
        s.route("api/sendSms.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return sendSms(s, r);
            }
        });
        s.route("api/login.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return login(s, r);
            }
        });
        s.route("api/modify_cust.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                for (String key : r.params.keySet()) {
                    if (!key.equals("cust_id") && !key.equals("mobile") && !key.equals("password")) {
                        user.put(key, r.params.get(key));
                    }
                }
                return Server.ok().put("msg", "修改成功");
            }
        });
        s.route("api/get_car_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray cars = new JSONArray();
                for (JSONObject car : s.state.list("cars")) {
                    if (car.optString("cust_id").equals(user.optString("cust_id"))) {
                        cars.put(new JSONObject(car.toString()).put("carFullName", car.optString("carFullName", car.optString("brand_name")
                                + " " + car.optString("serie_name") + " " + car.optString("level1") + " " + car.optString("level2"))));
                    }
                }
                return Server.ok().put("custcar", cars);
            }
        });
        s.route("api/get_default_car.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                JSONObject chosen = s.state.find("cars", "cust_car_id", r.param("cust_car_id"));
                if (user == null) {
                    return Server.fail("未登录");
                }
                if (chosen == null || !chosen.optString("cust_id").equals(user.optString("cust_id"))) {
                    return Server.fail("车辆不存在");
                }
                for (JSONObject car : s.state.list("cars")) {
                    if (car.optString("cust_id").equals(user.optString("cust_id"))) {
                        car.put("is_default", car == chosen ? "1" : "0");
                    }
                }
                return Server.ok().put("msg", "设置成功");
            }
        });
        s.route("api/stores_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return storesList(s, r);
            }
        });
        s.route("api/add_order.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return addOrder(s, r);
            }
        });
        s.route("api/service_order_detail.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                JSONObject order = s.state.find("orders", "srv_order_id", r.param("srv_order_id"));
                if (user == null) {
                    return Server.fail("未登录");
                }
                if (order == null || !order.optString("cust_id").equals(user.optString("cust_id"))) {
                    return Server.fail("订单不存在");
                }
                return Server.ok().put("data", forApp(s, order));
            }
        });
        s.route("api/myorder_listall.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return myOrders(s, r);
            }
        });
        Server.Handler genSig = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录").put("code", -1);
                }
                String custId = user.optString("cust_id");
                String sig = "sig-" + custId + "-" + Integer.toHexString(custId.hashCode());
                return Server.ok().put("code", 0).put("identifier", custId).put("userSig", sig).put("sig", sig);
            }
        };
        s.route("api/im/gen-sig.json", genSig);
        s.route("api/im/getSig.json", genSig);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static Object sendSms(Server s, Server.Req r) throws Exception {
        String phone = r.param("telephone");
        String action = r.param("action");
        boolean miIssued = false;
        for (String mi : s.state.mis) {
            miIssued |= !r.param("mi").isEmpty() && r.param("mi").contains(mi.split(",")[0]);
        }
        if (!miIssued) {
            return Server.fail("请求已失效，请重新获取验证码");
        }
        if (!isPhone(phone)) {
            return Server.fail("手机号格式不正确");
        }
        boolean known = s.state.find("users", "mobile", phone) != null;
        if (action.equals("reg") && known) {
            return Server.fail("该手机号已注册");
        }
        if (action.equals("pwd") && !known) {
            return Server.fail("该手机号未注册");
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        s.state.smsCodes.put(phone, code);
        return Server.ok().put("msg", "验证码已发送");
    }

    /** Checks the password, or with way=1 the SMS code (which signs a new phone up), and starts a session. */
    static Object login(Server s, Server.Req r) throws Exception {
        String phone = r.param("login_username");
        String secret = r.param("login_password");
        JSONObject user = s.state.find("users", "mobile", phone);
        if ("1".equals(r.param("way"))) {
            if (secret.isEmpty() || !secret.equals(s.state.smsCodes.get(phone))) {
                return Server.fail("验证码错误");
            }
            s.state.smsCodes.remove(phone);
            if (user == null) {
                user = new JSONObject().put("cust_id", s.state.newId()).put("mobile", phone).put("password", "")
                        .put("nick_name", "").put("real_name", "").put("icon_img_url", "").put("point", "0")
                        .put("currLevel", "普通会员").put("UpgradePoint", "500").put("is_member", "0").put("isvip", "0");
                s.state.add("users", user);
            }
        } else if (user == null || secret.isEmpty() || !secret.equals(user.optString("password"))) {
            return Server.fail("用户名或密码错误");
        }
        String token = Long.toHexString(RANDOM.nextLong());
        s.state.sessions.put(token, user.optString("cust_id"));
        r.setCookie(Server.SESSION_COOKIE, token);
        return Server.ok().put("msg", "登录成功");
    }

    /** Filtered by area, shop type (level, brandName for 4S), search text, partner and store_id; sorted (by popularity without lon/lat); 10 a page. */
    static Object storesList(Server s, Server.Req r) throws Exception {
        final double lon = number(r.param("lon"));
        final double lat = number(r.param("lat"));
        final boolean located = !r.param("lon").trim().isEmpty() && !r.param("lat").trim().isEmpty();
        String area = r.param("area_code");
        String level = r.param("level");
        String q = r.param("q");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject store : s.state.list("stores")) {
            String code = store.optString("area_code");
            boolean inArea = area.isEmpty() || area.equals("-1") || area.equals("0") || code.equals(area)
                    || (area.endsWith("00") && code.startsWith(area.replaceFirst("0+$", "")));
            boolean ofLevel = level.isEmpty() || level.equals("全部门店") || level.equals(store.optString("level"))
                    || (level.equals("直营门店") && store.optInt("direct") == 1) // run by us, whatever its trade
                    || (level.equals("4S保养") && store.optInt("is4s") == 1
                    && (r.param("brandName").isEmpty() || r.param("brandName").equals(store.optString("brandName"))));
            boolean matches = q.isEmpty() || store.optString("store_name").contains(q) || store.optString("address").contains(q);
            boolean partner = r.param("partnersId").isEmpty()
                    || String.valueOf(store.optJSONArray("partners")).contains("\"" + r.param("partnersId") + "\"");
            boolean chosen = r.param("store_id").isEmpty() || r.param("store_id").equals(store.optString("store_id"));
            if (inArea && ofLevel && matches && partner && chosen) {
                JSONObject row = new JSONObject(store.toString());
                // no location fix (empty lon/lat): no distance, which the list shows as 无法定位
                row.put("distance", located ? String.valueOf(Math.round(distance(lon, lat, number(store.optString("lon")), number(store.optString("lat"))))) : "");
                found.add(row);
            }
        }
        final String sort = r.param("sortmethod");
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                if (sort.equals("人气优先") || (!located && !sort.equals("评价优先"))) { // unlocated: most popular first
                    return Double.compare(number(b.optString("order_count")), number(a.optString("order_count")));
                }
                if (sort.equals("评价优先")) {
                    return Double.compare(number(b.optString("star_count")), number(a.optString("star_count")));
                }
                return Double.compare(number(a.optString("distance")), number(b.optString("distance")));
            }
        });
        return Server.ok().put("msg", new JSONArray(page(found, (int) number(r.param("offset")), 10)));
    }

    /**
     * Prices the posted items (json.services[] by service_id at the store's prices, json.goods[] by
     * goods_id, each times quantity); a json without items keeps its own order_amt (amounts the user
     * types, e.g. quick pay). The order starts unpaid. Actions in Server.orderTypes are answered by
     * their own handler (which may end in newOrder).
     */
    static Object addOrder(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录").put("code", -1);
        }
        OrdersApi.multipart(r, r.params, new ArrayList<String>()); // the fields of an order posted with photos
        if (s.orderTypes.containsKey(r.param("action"))) {
            return s.orderTypes.get(r.param("action")).handle(r);
        }
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject store = s.state.find("stores", "store_id", json.optString("store_id"));
        JSONArray details = new JSONArray();
        double amount = 0;
        boolean priced = false;
        JSONArray services = json.optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject item = services.getJSONObject(i);
            JSONObject service = null;
            JSONArray offered = store == null ? null : store.optJSONArray("storeChild");
            for (int j = 0; offered != null && j < offered.length(); j++) {
                if (offered.getJSONObject(j).optString("item_id").equals(item.optString("service_id"))) {
                    service = offered.getJSONObject(j);
                }
            }
            if (service == null) {
                return Server.fail("服务不存在").put("code", 3);
            }
            int quantity = Math.max(1, (int) number(item.optString("quantity")));
            amount += number(service.optString("price")) * quantity;
            priced = true;
            details.put(new JSONObject().put("snap_service_name", service.optString("service_name"))
                    .put("service_price", money(number(service.optString("price")))).put("quantity", String.valueOf(quantity))
                    .put("is_checked", "1").put("snap_merchandise_name", "").put("snap_merchandise_price", "0.00")
                    .put("snap_merchandise_amount", "0"));
        }
        JSONArray goods = json.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            JSONObject good = s.state.find("goods", "goods_id", item.optString("goods_id"));
            if (good == null) {
                return Server.fail("商品不存在").put("code", 3);
            }
            int quantity = Math.max(1, (int) number(item.optString("quantity")));
            amount += number(good.optString("price")) * quantity;
            priced = true;
            details.put(new JSONObject().put("snap_service_name", "").put("service_price", "0.00").put("quantity", String.valueOf(quantity))
                    .put("is_checked", "1").put("snap_merchandise_name", good.optString("goods_name"))
                    .put("snap_merchandise_price", money(number(good.optString("price")))).put("snap_merchandise_amount", String.valueOf(quantity)));
        }
        if (!priced) {
            amount = number(json.optString("order_amt"));
        }
        return newOrder(s, r, user, json, store, details, amount);
    }

    /** Holds a new unpaid order of the request's action for the user and gives the app's answer to it. */
    public static JSONObject newOrder(Server s, Server.Req r, JSONObject user, JSONObject json, JSONObject store,
                                      JSONArray details, double amount) throws Exception {
        if (amount <= 0) {
            return Server.fail("订单金额有误").put("code", 3);
        }
        String id = s.state.newId();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JSONObject order = new JSONObject().put("srv_order_id", id).put("order_id", id).put("cust_id", user.optString("cust_id"))
                .put("type", r.param("action")).put("service_type", json.optString("service_type", r.param("action")))
                .put("store_id", json.optString("store_id")).put("store_name", store == null ? "" : store.optString("store_name"))
                .put("address", store == null ? json.optString("address") : store.optString("address"))
                .put("book_time", json.optString("book_time", now)).put("order_time", now)
                .put("order_amt", money(amount)).put("pay_amt", money(amount)).put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_status", "0").put("order_result", "0").put("order_msg", "待付款").put("bookFee", "")
                .put("details", details).put("json", json);
        s.state.add("orders", order);
        JSONObject data = new JSONObject().put("order_id", id).put("srv_order_id", id).put("payAmt", money(amount)).put("order_amt", money(amount));
        return Server.ok().put("code", 0).put("msg", "下单成功").put("order_id", id).put("srv_order_id", id).put("orderNo", id)
                .put("order_amt", money(amount)).put("orderAmt", money(amount)).put("payAmt", money(amount)).put("data", data);
    }

    /** type 0 lists all orders; type n lists those with order_status n-1 (0 unpaid, 1 paid, 2 done, ...); 20 a page. */
    static Object myOrders(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        int type = (int) number(r.param("type"));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : s.state.list("orders")) {
            if (order.optString("cust_id").equals(user.optString("cust_id"))
                    && (type == 0 || order.optString("order_status").equals(String.valueOf(type - 1)))) {
                mine.add(0, forApp(s, order));
            }
        }
        return Server.ok().put("list", new JSONArray(page(mine, (int) number(r.param("offset")), 20)));
    }

    /**
     * An order as the order list and its detail read it: the name of its service (the detail
     * switches on names), its state in order_status and order_result (the app reads status 0 and
     * 1 as still to pay, so a paid order shows status 2; result 1 done, 2 cancelled, 5 appealed,
     * and 待评价 for a finished one not yet reviewed), its review and its invoice (0 asked for,
     * 2 may be asked for).
     */
    static JSONObject forApp(Server s, JSONObject order) throws Exception {
        JSONObject row = new JSONObject(order.toString());
        String status = order.optString("order_status");
        for (String[] name : SERVICE_NAMES) {
            if (name[0].equals(order.optString("service_type"))) {
                row.put("service_type", name[1]);
            }
        }
        row.put("order_status", status.equals(OrdersApi.PAID) ? OrdersApi.DONE : status);
        row.put("order_result", status.equals(OrdersApi.UNPAID) ? "0" : status.equals(OrdersApi.CANCELLED) ? "2"
                : status.equals(OrdersApi.APPEALED) ? "5" : "1");
        if (status.equals(OrdersApi.DONE)) {
            row.put("order_msg", "待评价");
        }
        JSONObject comment = s.state.find("comments", "order_id", order.optString("srv_order_id"));
        row.put("ispinglun", comment != null).put("pinglun", comment == null ? "" : comment.optString("content"));
        row.put("invoice", new JSONObject().put("invoice_state", order.has("invoice_order_id") ? "0" : "2"));
        return row;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** Metres between two lon/lat points. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
