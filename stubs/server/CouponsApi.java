// Stand-in for the main backend's coupon, gift-pack, redeem-code and points endpoints (see
// Server): my coupons by status (0 unused, 1 used, 2 expired, 3 given away), the coupons an order
// can take, the yearly care vouchers to claim, gift packs (activating one turns it into coupons),
// giving a coupon or gift pack to a registered friend (it moves to the friend's account), share
// links, exchange codes and gift cards (each redeemable once) and the points history, which is the
// seeded history plus the points each paid order earned.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponsApi {

    static final int POINT_PAGE = 20;

    public static void register(final Server s) {
        s.route("api/coupons/all.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray out = new JSONArray();
                for (JSONObject c : s.state.list("coupons")) {
                    String status = status(c, user);
                    // status 4: the unused coupons that may still be given away (a red packet's picker)
                    boolean givable = "4".equals(r.param("status")) && "0".equals(status) && !c.has("donor_id");
                    if (status != null && (r.param("status").isEmpty() || r.param("status").equals(status) || givable)) {
                        out.put(view(c, status));
                    }
                }
                return Server.ok().put("msg", "success").put("data", out);
            }
        });
        s.route("api/coupons/by_type.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                JSONObject order = PayApi.order(s, r, r.param("orderId"));
                if (user == null || order == null) {
                    return Server.fail("订单不存在");
                }
                JSONArray out = new JSONArray();
                for (JSONObject c : s.state.list("coupons")) {
                    if ("0".equals(status(c, user)) && type(c).equals(r.param("type"))
                            && CoreApi.number(c.optString("min_amt")) <= CoreApi.number(order.optString("order_amt"))) {
                        out.put(view(c, "0"));
                    }
                }
                return Server.ok().put("data", out);
            }
        });
        s.route("api/coupons/updateCouponsStatus.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject c = s.state.find("coupons", "coupon_id", r.param("exp_coupons_id"));
                if (c == null || !"2".equals(status(c, r.user()))) {
                    return Server.fail("优惠券不存在");
                }
                c.put("deleted", true);
                return Server.ok().put("msg", "删除成功");
            }
        });
        s.route("api/activity/listAutocareReceive.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray out = new JSONArray();
                for (JSONObject a : s.state.list("autocares")) {
                    if (a.optString("custId").equals(user.optString("cust_id")) && a.optInt("status") == 1) {
                        out.put(a);
                    }
                }
                return Server.ok().put("data", out);
            }
        });
        s.route("api/activity/exchangeCurrentAutocare.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                for (JSONObject a : s.state.list("autocares")) {
                    if (user != null && a.optString("custId").equals(user.optString("cust_id")) && a.optString("autoYear").equals(r.param("autoYear"))
                            && a.optString("activityId").equals(r.param("activityId"))) {
                        if (a.optInt("status") != 1) {
                            return Server.fail("已领取");
                        }
                        a.put("status", 2);
                        issue(s, user, a.getJSONArray("coupons"), "");
                        return Server.ok().put("msg", "领取成功");
                    }
                }
                return Server.fail("ac卡无效");
            }
        });
        s.route("api/gift/package_gift.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray out = new JSONArray();
                for (JSONObject g : s.state.list("giftPacks")) {
                    if (g.optString("cust_id").equals(user.optString("cust_id")) && g.optInt("gift_count") > 0) {
                        out.put(g);
                    }
                }
                return Server.ok().put("data", out);
            }
        });
        s.route("api/gift/gift_coupons.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray out = new JSONArray();
                for (JSONObject c : s.state.list("coupons")) {
                    String status = status(c, user);
                    if (status != null && c.optString("gift_id").equals(r.param("gift_id"))
                            && (r.param("status").isEmpty() || r.param("status").equals(status))) {
                        out.put(view(c, status));
                    }
                }
                return Server.ok().put("data", out);
            }
        });
        s.route("api/coupons/activate.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject pack = myPack(s, r);
                if (pack == null) {
                    return Server.fail("礼包不存在");
                }
                pack.put("gift_count", String.valueOf(pack.optInt("gift_count") - 1));
                issue(s, r.user(), pack.getJSONArray("coupons"), pack.optString("gift_id"));
                return Server.ok().put("msg", "激活成功，券已放入您的账户");
            }
        });
        s.route("api/coupons/get_mi.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                if (r.param("gift_id").isEmpty() ? myCoupon(s, r) == null : myPack(s, r) == null) {
                    return Server.fail("不能赠送");
                }
                String time = String.valueOf(System.currentTimeMillis()) + s.state.newId();
                s.state.add("donateLinks", new JSONObject().put("time", time).put("cust_id", user.optString("cust_id"))
                        .put("id", r.param("id")).put("gift_id", r.param("gift_id")).put("num", r.param("num")));
                return Server.ok().put("time", time);
            }
        });
        s.route("api/coupons/donate.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return donate(s, r);
            }
        });
        s.route("api/gift/give.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray out = new JSONArray();
                for (JSONObject g : s.state.list("giftGives")) {
                    if (g.optString("cust_id").equals(user.optString("cust_id"))) {
                        out.put(g);
                    }
                }
                return Server.ok().put("data", out);
            }
        });
        s.route("api/activity/validation.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                if (r.user() == null) {
                    return Server.fail("未登录");
                }
                JSONObject code = redeem(s, "activityCodes", r.param("code"), r.param("code_pwd"));
                if (code == null) {
                    return Server.fail("兑换码或密码错误");
                }
                if (code.optBoolean("used")) {
                    return Server.fail("该兑换码已使用");
                }
                code.put("used", true).put("used_by", r.user().optString("cust_id"));
                issue(s, r.user(), code.getJSONArray("coupons"), "");
                return Server.ok().put("msg", "兑换成功，" + code.optString("title") + "已放入您的账户");
            }
        });
        s.route("api/gift/validation.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                if (r.user() == null) {
                    return Server.fail("未登录");
                }
                JSONObject card = redeem(s, "giftCards", r.param("bar_code"), r.param("bar_code_pwd"));
                if (card == null) {
                    return Server.fail("卡号或密码错误");
                }
                if (card.optBoolean("used")) {
                    return Server.fail("该卡已兑换");
                }
                card.put("used", true).put("used_by", r.user().optString("cust_id"));
                JSONObject pack = new JSONObject(card.getJSONObject("pack").toString()).put("gift_id", s.state.newId())
                        .put("cust_id", r.user().optString("cust_id"));
                s.state.add("giftPacks", pack);
                return Server.ok().put("msg", "兑换成功，" + pack.optString("gift_name") + "已放入我的礼包");
            }
        });
        s.route("api/get_point_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject p : s.state.list("pointRecords")) {
                    if (p.optString("cust_id").equals(user.optString("cust_id"))) {
                        all.add(p);
                    }
                }
                for (JSONObject o : s.state.list("orders")) {
                    if (o.optString("cust_id").equals(user.optString("cust_id")) && o.optInt("add_cost") > 0) {
                        all.add(new JSONObject().put("order_id", o.optString("order_id")).put("order_name", PayApi.orderName(o))
                                .put("point_amt", o.optInt("add_cost")).put("is_add", 1).put("created_at", o.optString("pay_time")));
                    }
                }
                JSONArray out = new JSONArray();
                List<JSONObject> chosen = new ArrayList<>();
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (r.param("is_add").isEmpty() || r.param("is_add").equals(all.get(i).optString("is_add"))) {
                        chosen.add(all.get(i));
                    }
                }
                for (JSONObject p : CoreApi.page(chosen, (int) CoreApi.number(r.param("offset")), POINT_PAGE)) {
                    out.put(p);
                }
                return Server.ok().put("data", out);
            }
        });
    }

    /** A coupon's status for this user: 0 unused, 1 used, 2 expired, 3 given away by them; null if not theirs to see. */
    static String status(JSONObject c, JSONObject user) {
        if (user == null || c.optBoolean("deleted")) {
            return null;
        }
        if (user.optString("cust_id").equals(c.optString("donor_id"))) {
            return "3";
        }
        if (!c.optString("cust_id").equals(user.optString("cust_id"))) {
            return null;
        }
        if ("2".equals(c.optString("status"))) {
            return "1";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return c.optString("end_time").compareTo(today) < 0 ? "2" : "0";
    }

    /** The service a coupon is for (1 car wash, 3 maintenance, … as the coupon screens open them). */
    static String type(JSONObject c) {
        String name = c.optString("coupon_name");
        return c.optString("type", name.contains("洗车") ? "1" : name.contains("保养") ? "3" : "0");
    }

    static JSONObject view(JSONObject c, String status) throws Exception {
        return new JSONObject().put("id", c.optString("coupon_id")).put("exp_coupons_id", c.optString("coupon_id"))
                .put("name", c.optString("coupon_name")).put("amount", c.optString("coupon_amt")).put("type", type(c))
                .put("status", status).put("coupons_description", "满" + c.optString("min_amt") + "元可用")
                .put("couponsContent", c.optString("content")).put("storeName", c.optString("store_name", "全部门店"))
                .put("stireId", c.optString("store_id", "0")).put("childType", c.optInt("childType"))
                .put("t1", c.optString("start_time", "")).put("t2", c.optString("end_time"))
                .put("partners", "").put("checkCode", c.optString("coupon_id"))
                .put("coupons_donate_status", "0".equals(status) && !c.has("donor_id") ? "0" : "1");
    }

    /** Puts new unused coupons ({name, amount, min_amt, days, type}) into the user's account. */
    static void issue(Server s, JSONObject user, JSONArray coupons, String giftId) throws Exception {
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject t = coupons.getJSONObject(i);
            long end = System.currentTimeMillis() + t.optLong("days", 365) * 24 * 3600 * 1000;
            s.state.add("coupons", new JSONObject().put("coupon_id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                    .put("coupon_name", t.optString("name")).put("coupon_amt", t.optString("amount")).put("min_amt", t.optString("min_amt", "0.00"))
                    .put("type", t.optString("type")).put("status", "1").put("gift_id", giftId)
                    .put("end_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(end))));
        }
    }

    static JSONObject myCoupon(Server s, Server.Req r) {
        JSONObject c = s.state.find("coupons", "coupon_id", r.param("id"));
        return c != null && "0".equals(status(c, r.user())) && !c.has("donor_id") ? c : null;
    }

    static JSONObject myPack(Server s, Server.Req r) {
        JSONObject user = r.user();
        JSONObject g = s.state.find("giftPacks", "gift_id", r.param("gift_id"));
        return user != null && g != null && g.optString("cust_id").equals(user.optString("cust_id")) && g.optInt("gift_count") > 0 ? g : null;
    }

    /** Gives a coupon (id) or gift packs (gift_id, num, default 1) to the registered user of that mobile. */
    static Object donate(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        JSONObject friend = s.state.find("users", "mobile", r.param("mobile"));
        if (friend == null) {
            return Server.fail("该手机号未注册");
        }
        if (friend == user) {
            return Server.fail("不能赠送给自己");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (r.param("gift_id").isEmpty()) {
            JSONObject c = myCoupon(s, r);
            if (c == null) {
                return Server.fail("该券不能赠送");
            }
            c.put("cust_id", friend.optString("cust_id")).put("donor_id", user.optString("cust_id")).put("donated_at", now);
            return Server.ok().put("msg", "赠送成功");
        }
        JSONObject pack = myPack(s, r);
        int num = r.param("num").isEmpty() ? 1 : (int) CoreApi.number(r.param("num"));
        if (pack == null || num < 1 || num > pack.optInt("gift_count")) {
            return Server.fail("礼包数量不足");
        }
        pack.put("gift_count", String.valueOf(pack.optInt("gift_count") - num));
        JSONObject given = new JSONObject(pack.toString()).put("gift_id", s.state.newId()).put("cust_id", friend.optString("cust_id"))
                .put("gift_count", String.valueOf(num));
        s.state.add("giftPacks", given);
        s.state.add("giftGives", new JSONObject().put("cust_id", user.optString("cust_id")).put("donate_mobile", friend.optString("mobile"))
                .put("gift_id", pack.optString("gift_id")).put("gift_name", pack.optString("gift_name")).put("gift_count", String.valueOf(num))
                .put("gift_type", pack.optString("gift_type")).put("gift_img_url", pack.optString("gift_img_url")).put("updated_at", now));
        return Server.ok().put("msg", "赠送成功");
    }

    /** The code or card of that number and password, or null. */
    static JSONObject redeem(Server s, String list, String number, String password) {
        JSONObject code = s.state.find(list, "code", number);
        return code == null || !code.optString("pwd").equals(password) ? null : code;
    }
}
