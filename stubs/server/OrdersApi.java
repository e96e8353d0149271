// Stand-in for the main backend's order endpoints of "my orders" (see Server): the orders other
// endpoints created (State "orders", see CoreApi.newOrder), deleting and cancelling them, confirming or
// appealing a finished service, its inspection reports, the expiry check before paying, and the
// reviews with photos.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrdersApi {

    /** order_status: 0 unpaid, 1 paid (service pending), 2 done, 3 cancelled, 4 reviewed, 5 appealed */
    static final String UNPAID = "0", PAID = "1", DONE = "2", CANCELLED = "3", REVIEWED = "4", APPEALED = "5";
    /** an unpaid order may be paid within this time of ordering */
    static final long PAY_WITHIN_MS = 30 * 60 * 1000L;

    public static void register(final Server s) {
        s.route("api/myorder_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return CoreApi.myOrders(s, r);
            }
        });
        Server.Handler delete = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = myOrder(s, r, first(r, "srv_order_id", "orderId"));
                if (order == null) {
                    return Server.fail(r.user() == null ? "未登录" : "订单不存在");
                }
                String status = order.optString("order_status");
                if (!status.equals(DONE) && !status.equals(CANCELLED) && !status.equals(REVIEWED)) {
                    return Server.fail("订单未完成，不能删除");
                }
                s.state.remove("orders", order);
                return Server.ok().put("msg", "删除成功");
            }
        };
        s.route("api/del_order.json", delete);
        s.route("api/del.json", delete);
        Server.Handler cancel = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = myOrder(s, r, first(r, "srv_order_id", "orderId", "order_id"));
                if (order == null) {
                    return Server.fail(r.user() == null ? "未登录" : "订单不存在");
                }
                if (!order.optString("order_status").equals(UNPAID)) {
                    return Server.fail("订单已支付，不能取消");
                }
                order.put("order_status", CANCELLED).put("order_msg", "已取消");
                return Server.ok().put("msg", "取消成功");
            }
        };
        s.route("api/service_order_cancel.json", cancel);
        s.route("api/cancel.json", cancel);
        s.route("api/cancel_oil_order.json", cancel);
        s.route("api/oil/cancel-order.json", cancel);
        s.route("api/toConfirmOrAppealStatus.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = myOrder(s, r, r.param("srvOrderId"));
                if (order == null) {
                    return Server.fail(r.user() == null ? "未登录" : "订单不存在");
                }
                String to = r.param("orderStatus");
                if (!order.optString("order_status").equals(PAID) || !(to.equals(DONE) || to.equals(APPEALED))) {
                    return Server.fail("订单状态不允许此操作");
                }
                order.put("order_status", to).put("order_msg", to.equals(DONE) ? "已完成" : "申诉中");
                return Server.ok().put("msg", to.equals(DONE) ? "确认成功" : "申诉已提交");
            }
        });
        s.route("api/isExpired.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = myOrder(s, r, r.param("order_id"));
                if (order == null) {
                    return Server.fail(r.user() == null ? "未登录" : "订单不存在");
                }
                long ordered = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.optString("order_time")).getTime();
                boolean expired = !order.optString("order_status").equals(UNPAID) || System.currentTimeMillis() - ordered > PAY_WITHIN_MS;
                return Server.ok().put("isExpired", expired);
            }
        });
        // inspection reports a store attached to the order ("report": body-paint items, "images")
        s.route("api/bp_report.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = s.state.find("orders", "srv_order_id", r.param("order_id"));
                if (order == null || !order.has("report")) {
                    return Server.fail("暂无检测报告");
                }
                return Server.ok().put("data", order.getJSONArray("report")).put("images", order.optJSONObject("images") == null ? new JSONObject() : order.getJSONObject("images"));
            }
        });
        s.route("api/get_report.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = s.state.find("orders", "srv_order_id", r.param("order_id"));
                if (order == null || !order.has("report")) {
                    return Server.fail("暂无检测报告");
                }
                return Server.ok().put("report", order.getJSONArray("report"));
            }
        });
        // reviews (multipart: order_id, star_count, content, image1..4)
        Server.Handler review = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                Map<String, String> form = new LinkedHashMap<>(r.params);
                List<String> images = new ArrayList<>();
                multipart(r, form, images);
                JSONObject user = r.user();
                JSONObject order = user == null ? null : s.state.find("orders", "srv_order_id", form.get("order_id"));
                if (order == null || !order.optString("cust_id").equals(user.optString("cust_id"))) {
                    return Server.fail(user == null ? "未登录" : "订单不存在");
                }
                if (!order.optString("order_status").equals(DONE)) {
                    return Server.fail(order.optString("order_status").equals(REVIEWED) ? "该订单已评价" : "订单未完成，不能评价");
                }
                double stars = CoreApi.number(String.valueOf(form.get("star_count")));
                if (stars < 1 || stars > 5) {
                    return Server.fail("请为本次服务打分");
                }
                JSONObject comment = new JSONObject().put("order_id", order.optString("srv_order_id")).put("cust_id", user.optString("cust_id"))
                        .put("star_count", String.valueOf((int) stars)).put("content", String.valueOf(form.get("content")))
                        .put("store_content", "").put("comment_time", MineApi.now())
                        .put("nick_name", user.optString("nick_name")).put("icon_img_url", user.optString("icon_img_url"));
                for (int i = 0; i < images.size(); i++) {
                    comment.put("image" + (i + 1), "upload/comment/" + order.optString("srv_order_id") + "-" + (i + 1) + ".jpg");
                }
                s.state.add("comments", comment);
                order.put("order_status", REVIEWED).put("order_msg", "已评价");
                return Server.ok().put("msg", "评价成功");
            }
        };
        s.route("api/insert_store_comments.json", review);
        s.route("api/shop_insertComments.json", review);
        s.route("api/getCustComments.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = myOrder(s, r, r.param("order_id"));
                JSONObject comment = order == null ? null : s.state.find("comments", "order_id", order.optString("srv_order_id"));
                if (comment == null) {
                    return Server.fail(r.user() == null ? "未登录" : "暂无评价");
                }
                return Server.ok().put("comments", comment);
            }
        });
    }

    static String first(Server.Req r, String... names) {
        for (String name : names) {
            if (!r.param(name).isEmpty()) {
                return r.param(name);
            }
        }
        return "";
    }

    static JSONObject myOrder(Server s, Server.Req r, String id) {
        JSONObject user = r.user();
        JSONObject order = s.state.find("orders", "srv_order_id", id);
        return user == null || order == null || !order.optString("cust_id").equals(user.optString("cust_id")) ? null : order;
    }

    /** Text parts of a multipart body into form; the names of its file parts into files. */
    static void multipart(Server.Req r, Map<String, String> form, List<String> files) {
        String type = String.valueOf(r.headers.get("content-type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            if (part.substring(0, head).contains("filename=")) {
                files.add(key);
            } else {
                String value = part.substring(head + 4).replaceFirst("\r\n$", "");
                form.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
