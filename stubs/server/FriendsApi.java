// Stand-in for the main backend's friends, IM record, red packet, car news and self-drive tour
// endpoints (see Server): friendships and friend requests between registered users, the red
// packets sent in chat (their coupons move to the friend's account in "coupons"), the car news
// list, and the self-drive tours with the orders users placed for them.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FriendsApi {

    static final int PAGE = 10;

    interface UserHandler {
        Object handle(Server.Req r, JSONObject user) throws Exception;
    }

    static Server.Handler login(final UserHandler h) {
        return new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                return user == null ? code(1, "未登录") : h.handle(r, user);
            }
        };
    }

    static JSONObject code(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static JSONObject ok(JSONObject data) throws Exception {
        return code(0, "success").put("data", data);
    }

    static String id(JSONObject user) {
        return user.optString("cust_id");
    }

    /** The friendship of me with other, or null. */
    static JSONObject friendship(Server s, String me, String other) {
        for (JSONObject f : s.state.list("friendships")) {
            if (f.optString("cust_id").equals(me) && f.optString("to_cust_id").equals(other)) {
                return f;
            }
        }
        return null;
    }

    /** A user by cust id or mobile. */
    static JSONObject user(Server s, String q) {
        JSONObject u = s.state.find("users", "cust_id", q);
        return u != null ? u : s.state.find("users", "mobile", q);
    }

    static String group(String name) {
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public static void register(final Server s) {
        s.route("api/im/friend/list.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject f : s.state.list("friendships")) {
                    if (f.optString("cust_id").equals(id(user))) {
                        JSONObject u = s.state.find("users", "cust_id", f.optString("to_cust_id"));
                        String shown = f.optString("remark").isEmpty() ? u.optString("nick_name") : f.optString("remark");
                        out.put(new JSONObject().put("friendId", f.optString("friend_id")).put("toCustId", u.optString("cust_id"))
                                .put("nickName", u.optString("nick_name")).put("remarkName", f.optString("remark"))
                                .put("iconImgUrl", u.optString("icon_img_url")).put("groupBy", group(shown))
                                .put("friendTime", f.optString("time")));
                    }
                }
                return ok(new JSONObject().put("friendList", out));
            }
        }));
        s.route("api/im/friend/detail.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject u = user(s, r.param("q"));
                if (u == null) {
                    return code(1, "该用户不存在");
                }
                String status = u == user ? "2" : friendship(s, id(user), id(u)) != null ? "1" : pending(s, id(user), id(u)) ? "0" : "-1";
                return ok(new JSONObject().put("detail", new JSONObject().put("custId", id(u)).put("nickName", u.optString("nick_name"))
                        .put("iconImgUrl", u.optString("icon_img_url")).put("mobile", u.optString("mobile")).put("friendStatus", status)));
            }
        }));
        s.route("api/im/friend/add.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject u = user(s, r.param("custId"));
                if (u == null || u == user) {
                    return code(1, "该用户不存在");
                }
                if (friendship(s, id(user), id(u)) != null) {
                    return code(1, "已经是好友了");
                }
                s.state.add("friendApplies", new JSONObject().put("item_id", s.state.newId()).put("from", id(user)).put("to", id(u))
                        .put("remark", r.param("remarkName")).put("wording", r.param("verifyWording")).put("status", "0")
                        .put("time", System.currentTimeMillis()));
                return code(0, "success");
            }
        }));
        s.route("api/im/apply/list.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject a : s.state.list("friendApplies")) {
                    if (a.optString("to").equals(id(user))) {
                        JSONObject u = s.state.find("users", "cust_id", a.optString("from"));
                        out.put(new JSONObject().put("itemId", a.optString("item_id")).put("custId", id(u))
                                .put("nickName", u.optString("nick_name")).put("iconImgUrl", u.optString("icon_img_url"))
                                .put("verifyWording", a.optString("wording")).put("applyStatus", a.optString("status"))
                                .put("applyTime", a.optString("time")));
                    }
                }
                return ok(new JSONObject().put("applyList", out));
            }
        }));
        s.route("api/im/friend/doApply.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                for (JSONObject a : s.state.list("friendApplies")) {
                    if (a.optString("to").equals(id(user)) && (a.optString("item_id").equals(r.param("itemId"))
                            || a.optString("from").equals(r.param("custId")))) {
                        if ("0".equals(a.optString("status"))) {
                            a.put("status", "1");
                            long now = System.currentTimeMillis();
                            s.state.add("friendships", new JSONObject().put("friend_id", s.state.newId()).put("cust_id", a.optString("from"))
                                    .put("to_cust_id", id(user)).put("remark", a.optString("remark")).put("time", now));
                            s.state.add("friendships", new JSONObject().put("friend_id", s.state.newId()).put("cust_id", id(user))
                                    .put("to_cust_id", a.optString("from")).put("remark", "").put("time", now));
                        }
                        return code(0, "success");
                    }
                }
                return code(1, "好友申请不存在");
            }
        }));
        s.route("api/im/friend/del.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject mine = friendship(s, id(user), r.param("custId"));
                if (mine == null) {
                    return code(1, "不是好友");
                }
                s.state.remove("friendships", mine);
                JSONObject theirs = friendship(s, r.param("custId"), id(user));
                if (theirs != null) {
                    s.state.remove("friendships", theirs);
                }
                return code(0, "success");
            }
        }));
        s.route("api/im/friend/remark.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject f = friendship(s, id(user), r.param("custId"));
                if (f == null) {
                    return code(1, "不是好友");
                }
                f.put("remark", r.param("remarkName"));
                return code(0, "success");
            }
        }));
        s.route("api/im/match.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // bodyJson: {"items":[{"remarkName":..,"mobile":..}]}, the phone book's contacts
                JSONArray out = new JSONArray();
                JSONArray items = new JSONObject(r.param("bodyJson")).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    String m = items.getJSONObject(i).optString("mobile");
                    String name = items.getJSONObject(i).optString("remarkName");
                    JSONObject u = s.state.find("users", "mobile", m);
                    boolean invited = false;
                    for (JSONObject v : s.state.list("invites")) {
                        invited |= v.optString("from").equals(id(user)) && v.optString("mobile").equals(m);
                    }
                    JSONObject one = new JSONObject().put("mobile", m).put("remarkName", name).put("groupBy", group(name))
                            .put("custId", "").put("nickName", "").put("iconImgUrl", "").put("isFriend", "0").put("isInvite", invited ? "1" : "0");
                    if (u != null) {
                        one.put("custId", id(u)).put("nickName", u.optString("nick_name")).put("iconImgUrl", u.optString("icon_img_url"))
                                .put("isFriend", friendship(s, id(user), id(u)) != null ? "1" : "0");
                    }
                    out.put(one);
                }
                return code(0, "success").put("data", out);
            }
        }));
        s.route("api/im/sendSMS.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                if (!r.param("mobile").matches("1\\d{10}")) {
                    return code(1, "手机号不正确");
                }
                s.state.add("invites", new JSONObject().put("from", id(user)).put("mobile", r.param("mobile")));
                return code(0, "success");
            }
        }));
        s.route("api/im/msg/send.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // params: {"To_Account":custId,"MsgBody":[{"MsgType":..,"MsgContent":{"Data":{"Type":"ConvertPay","remark":..,"coupons":[{"couponsId":id}]}}}]}
                JSONObject p = new JSONObject(r.param("params"));
                JSONObject to = s.state.find("users", "cust_id", p.optString("To_Account"));
                if (to == null || friendship(s, id(user), id(to)) == null) {
                    return code(1, "不是好友");
                }
                JSONObject body = p.getJSONArray("MsgBody").getJSONObject(0);
                JSONObject data = body.getJSONObject("MsgContent").optJSONObject("Data");
                int count = 0;
                if (data != null && "ConvertPay".equals(data.optString("Type"))) {
                    JSONArray ids = data.getJSONArray("coupons");
                    List<JSONObject> coupons = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject c = s.state.find("coupons", "coupon_id", ids.getJSONObject(i).optString("couponsId"));
                        if (c == null || !"0".equals(CouponsApi.status(c, user)) || c.has("donor_id")) {
                            return code(1, "优惠券不可赠送");
                        }
                        coupons.add(c);
                    }
                    for (JSONObject c : coupons) {
                        c.put("cust_id", id(to)).put("donor_id", id(user)).put("donated_at", System.currentTimeMillis());
                    }
                    count = coupons.size();
                }
                String msgId = s.state.newId();
                s.state.add("imMessages", new JSONObject().put("msg_id", msgId).put("from", id(user)).put("to", id(to))
                        .put("body", new JSONArray().put(body)).put("count", count).put("time", System.currentTimeMillis() / 1000));
                return ok(new JSONObject().put("msgId", msgId));
            }
        }));
        s.route("api/im/msg/list.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject f : s.state.list("friendships")) {
                    if (!f.optString("cust_id").equals(id(user)) || f.optBoolean("msg_deleted")) {
                        continue;
                    }
                    JSONObject last = null;
                    int unread = 0;
                    for (JSONObject m : s.state.list("imMessages")) {
                        if (between(m, id(user), f.optString("to_cust_id"))) {
                            last = m;
                            if (m.optString("to").equals(id(user)) && !m.optBoolean("read")) {
                                unread++;
                            }
                        }
                    }
                    if (last != null) {
                        JSONObject u = s.state.find("users", "cust_id", f.optString("to_cust_id"));
                        out.put(new JSONObject().put("msgId", last.optString("msg_id")).put("custId", id(u))
                                .put("nickName", u.optString("nick_name")).put("iconImgUrl", u.optString("icon_img_url"))
                                .put("msgBody", summary(last)).put("msgTime", String.valueOf(last.optLong("time") * 1000))
                                .put("quantity", String.valueOf(unread)));
                    }
                }
                return ok(new JSONObject().put("msgList", out));
            }
        }));
        s.route("api/im/msg/del.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject f = friendship(s, id(user), r.param("custId"));
                if (f == null) {
                    return code(1, "会话不存在");
                }
                f.put("msg_deleted", true);
                return code(0, "success");
            }
        }));
        s.route("api/im/msg/detail.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // the messages with custId, newest first; with t, only the ones after that time
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject m : s.state.list("imMessages")) {
                    if (between(m, id(user), r.param("custId")) && (r.param("t").isEmpty()
                            || m.optLong("time") * 1000 > Long.parseLong(r.param("t")))) {
                        mine.add(0, m);
                        if (m.optString("to").equals(id(user))) {
                            m.put("read", true);
                        }
                    }
                }
                int offset = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
                JSONArray items = new JSONArray();
                for (int i = offset * 20; i < mine.size() && i < offset * 20 + 20; i++) {
                    JSONObject m = mine.get(i);
                    items.put(new JSONObject().put("msgId", m.optInt("msg_id")).put("msgStatus", m.optBoolean("opened") ? 1 : 0)
                            .put("msgTime", m.optLong("time") * 1000).put("isMy", m.optString("from").equals(id(user)) ? 1 : 0)
                            .put("msgBody", m.getJSONArray("body")));
                }
                return ok(new JSONObject().put("msgDetail", new JSONObject().put("custId", r.param("custId")).put("items", items)));
            }
        }));
        s.route("api/im/giveList.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // red packets between me and toUid, 10 a page
                JSONArray out = new JSONArray();
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject m : s.state.list("imMessages")) {
                    if (m.optInt("count") > 0 && between(m, id(user), r.param("toUid"))) {
                        all.add(0, m);
                    }
                }
                int offset = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
                for (int i = offset * PAGE; i < all.size() && i < offset * PAGE + PAGE; i++) {
                    JSONObject m = all.get(i);
                    out.put(new JSONObject().put("msgId", m.optInt("msg_id")).put("redId", m.optInt("msg_id"))
                            .put("count", m.optInt("count")).put("isGive", m.optString("from").equals(id(user)) ? 0 : 1)
                            .put("createTime", m.optLong("time") * 1000));
                }
                return ok(new JSONObject().put("list", out));
            }
        }));
        s.route("api/im/doRedPacket.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONObject m = s.state.find("imMessages", "msg_id", r.param("msgId"));
                if (m == null || m.optInt("count") == 0 || !m.optString("to").equals(id(user))) {
                    return code(1, "红包不存在");
                }
                m.put("opened", true).put("remark", r.param("remark"));
                return code(0, "success");
            }
        }));
        Server.Handler news = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                int offset = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
                List<JSONObject> all = s.state.list("news");
                JSONArray out = new JSONArray();
                for (int i = offset * PAGE; i < all.size() && i < offset * PAGE + PAGE; i++) {
                    out.put(all.get(i));
                }
                return Server.ok().put("msg", "success").put("newslist", out);
            }
        };
        s.route("api/news_list.json", news);
        s.route("api/club/articles_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // page counts from 1
                int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
                List<JSONObject> all = s.state.list("news");
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) {
                    out.put(all.get(i));
                }
                return ok(new JSONObject().put("list", out));
            }
        });
        s.route("api/club/share.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // shares are recorded; sharing earns no 车标 here
                s.state.add("shares", new JSONObject().put("cust_id", id(user)).put("time", System.currentTimeMillis()));
                return code(0, "success").put("coinage", "");
            }
        }));
        s.route("api/gos_my_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject o : s.state.list("gosOrders")) {
                    if (o.optString("cust_id").equals(id(user))) {
                        JSONObject g = s.state.find("gos", "gos_id", o.optString("gos_id"));
                        out.put(new JSONObject().put("tour_id", o.optString("gos_order_id")).put("tour_title", g.optString("gos_title"))
                                .put("tour_imageurl", g.optString("img_path")).put("tour_time", g.optString("start_date"))
                                .put("tour_endtime", g.optString("end_date")).put("link", g.optString("link"))
                                .put("my_link", g.optString("link")).put("order_status", o.optString("order_status"))
                                .put("together_place", g.optString("together_place")).put("together_time", g.optString("together_time"))
                                .put("contacts_phone", g.optString("contacts_phone")));
                    }
                }
                return Server.ok().put("msg", "success").put("list", out);
            }
        }));
        s.route("api/gos_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                int offset = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
                List<JSONObject> all = s.state.list("gos");
                JSONArray out = new JSONArray();
                for (int i = offset * PAGE; i < all.size() && i < offset * PAGE + PAGE; i++) {
                    out.put(all.get(i));
                }
                return Server.ok().put("msg", "success").put("selfdrivinglist", out);
            }
        });
        s.route("api/gos_car_seat.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // seats the drivers offer minus the passengers already on board
                JSONObject g = s.state.find("gos", "gos_id", r.param("gos_id"));
                if (g == null) {
                    return new JSONObject().put("success", "false").put("msg", "自驾游不存在");
                }
                int seats = 0;
                int drivers = 0;
                for (JSONObject o : s.state.list("gosOrders")) {
                    if (o.optString("gos_id").equals(r.param("gos_id"))) {
                        if ("0".equals(o.optString("type"))) {
                            drivers++;
                            seats += o.optInt("seats");
                        } else {
                            seats -= o.getJSONArray("people").length();
                        }
                    }
                }
                return new JSONObject().put("success", "true").put("provide_seat", String.valueOf(seats))
                        .put("carpool_price", g.optString("carpool_price")).put("car_number", String.valueOf(drivers));
            }
        });
        s.route("api/gos_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // type 0 drives (adults at the adult price, children at the child price), type 1 rides
                // along at the carpool price; the order is paid through the cashier
                JSONObject g = s.state.find("gos", "gos_id", r.param("gos_id"));
                if (g == null) {
                    return new JSONObject().put("success", "false").put("msg", "自驾游不存在");
                }
                JSONArray people = new JSONArray();
                if (!r.param("my_det").isEmpty()) {
                    people.put(new JSONObject(r.param("my_det")).put("is_child", "0"));
                }
                JSONArray others = r.param("accompanying_det").isEmpty() ? new JSONArray() : new JSONArray(r.param("accompanying_det"));
                for (int i = 0; i < others.length(); i++) {
                    people.put(others.getJSONObject(i));
                }
                boolean driver = "0".equals(r.param("type"));
                double all = 0;
                JSONArray money = new JSONArray();
                for (int i = 0; i < people.length(); i++) {
                    JSONObject p = people.getJSONObject(i);
                    String price = !driver ? g.optString("carpool_price") : "1".equals(p.optString("is_child"))
                            ? g.optString("child_price") : g.optString("adult_price");
                    p.put("money", price);
                    money.put(new JSONObject().put("money", price));
                    all += CoreApi.number(price);
                }
                JSONObject made = CoreApi.newOrder(s, r, user, new JSONObject().put("service_type", "gos"), null, new JSONArray(), all);
                if (!made.optBoolean("success")) {
                    return new JSONObject().put("success", "false").put("msg", made.optString("msg"));
                }
                String amt = made.optString("orderAmt");
                s.state.add("gosOrders", new JSONObject().put("gos_order_id", s.state.newId()).put("gos_id", g.optString("gos_id"))
                        .put("cust_id", id(user)).put("order_status", "1").put("type", r.param("type")).put("order_amt", amt)
                        .put("pay_amt", amt).put("seats", driver ? 4 - people.length() : 0).put("people", people)
                        .put("order_id", made.optString("order_id")));
                return new JSONObject().put("success", "true").put("order_id", made.optString("order_id")).put("allMoney", amt)
                        .put("coupon_id", "").put("couponsAmt", "0").put("money", money);
            }
        }));
        s.route("api/gos_id.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject g = s.state.find("gos", "gos_id", r.param("gos_id"));
                return g == null ? Server.fail("自驾游不存在") : Server.ok().put("msg", "success").put("gos", new JSONArray().put(g));
            }
        });
        s.route("api/getMyGosOrder.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                // success true: not yet signed up for this tour
                for (JSONObject o : s.state.list("gosOrders")) {
                    if (o.optString("cust_id").equals(id(user)) && o.optString("gos_id").equals(r.param("gos_id"))) {
                        return new JSONObject().put("success", "false");
                    }
                }
                return new JSONObject().put("success", "true");
            }
        }));
        s.route("api/my_gos_detailed.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject o = myGosOrder(s, r, r.param("gos_order_id"));
                if (o == null) {
                    return new JSONObject().put("success", "false").put("msg", "订单不存在");
                }
                return new JSONObject().put("success", "true").put("order_amt", o.optString("order_amt")).put("pay_amt", o.optString("pay_amt"))
                        .put("coupon_cost", o.optString("coupon_cost", "0")).put("point_cost", o.optString("point_cost", "0"))
                        .put("type", o.optString("type")).put("myGos", o.getJSONArray("people"));
            }
        });
        s.route("api/my_gos_order.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // the payable order of an unpaid tour order, made once
                JSONObject o = myGosOrder(s, r, r.param("order_id"));
                if (o == null || "2".equals(o.optString("order_status"))) {
                    return new JSONObject().put("success", "false").put("msg", "订单不存在或已支付");
                }
                if (!o.has("order_id")) {
                    JSONObject made = CoreApi.newOrder(s, r, r.user(), new JSONObject().put("service_type", "gos"), null,
                            new JSONArray(), CoreApi.number(o.optString("order_amt")));
                    o.put("order_id", made.optString("order_id"));
                }
                return new JSONObject().put("success", "true").put("order_id", o.optString("order_id"))
                        .put("orderAmt", o.optString("pay_amt")).put("coupon_id", "").put("couponsAmt", "0");
            }
        });
    }

    static JSONObject myGosOrder(Server s, Server.Req r, String id) {
        JSONObject o = s.state.find("gosOrders", "gos_order_id", id);
        JSONObject user = r.user();
        return o == null || user == null || !o.optString("cust_id").equals(id(user)) ? null : o;
    }

    /** Whether my request to other waits for an answer. */
    static boolean pending(Server s, String me, String other) {
        for (JSONObject a : s.state.list("friendApplies")) {
            if (a.optString("from").equals(me) && a.optString("to").equals(other) && "0".equals(a.optString("status"))) {
                return true;
            }
        }
        return false;
    }

    /** A message as the messages tab lists it: its text, or "[优惠券红包]" as Chat_Activity sends a red packet's. */
    static String summary(JSONObject m) throws Exception {
        return m.optInt("count") > 0 ? "[优惠券红包]" : m.getJSONArray("body").getJSONObject(0).getJSONObject("MsgContent").optString("Text");
    }

    static boolean between(JSONObject m, String a, String b) {
        return (m.optString("from").equals(a) && m.optString("to").equals(b)) || (m.optString("from").equals(b) && m.optString("to").equals(a));
    }
}
