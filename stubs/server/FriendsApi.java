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
                String status = u == user ? "2" : friendship(s, id(user), id(u)) != null ? "1" : "0";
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
                // mobiles: the phone book's numbers, comma separated
                JSONArray out = new JSONArray();
                for (String m : r.param("mobiles").split(",")) {
                    JSONObject u = s.state.find("users", "mobile", m.trim());
                    JSONObject one = new JSONObject().put("mobile", m.trim());
                    if (u != null) {
                        one.put("custId", id(u)).put("nickName", u.optString("nick_name")).put("iconImgUrl", u.optString("icon_img_url"))
                                .put("isFriend", friendship(s, id(user), id(u)) != null ? "1" : "0");
                    }
                    out.put(one);
                }
                return ok(new JSONObject().put("list", out));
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
                                .put("msgBody", last.getJSONArray("body").toString()).put("msgTime", last.optString("time"))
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
                            || m.optLong("time") > Long.parseLong(r.param("t")))) {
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
                            .put("msgTime", m.optLong("time")).put("isMy", m.optString("from").equals(id(user)) ? 1 : 0)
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
        s.route("api/club/articles_list.json", news);
        s.route("api/gos_my_order.json", login(new UserHandler() {
            public Object handle(Server.Req r, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject o : s.state.list("gosOrders")) {
                    if (o.optString("cust_id").equals(id(user))) {
                        JSONObject g = s.state.find("gos", "gos_id", o.optString("gos_id"));
                        out.put(new JSONObject().put("tour_id", o.optString("gos_order_id")).put("tour_title", g.optString("gos_title"))
                                .put("tour_imageurl", g.optString("img_path")).put("tour_time", g.optString("sign_start_time"))
                                .put("tour_endtime", g.optString("sign_end_time")).put("link", g.optString("link"))
                                .put("my_link", g.optString("link")).put("order_status", o.optString("order_status"))
                                .put("together_place", g.optString("together_place")).put("together_time", g.optString("together_time"))
                                .put("contacts_phone", g.optString("contacts_phone")));
                    }
                }
                return Server.ok().put("msg", "success").put("list", out);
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
    }

    static boolean between(JSONObject m, String a, String b) {
        return (m.optString("from").equals(a) && m.optString("to").equals(b)) || (m.optString("from").equals(b) && m.optString("to").equals(a));
    }
}
