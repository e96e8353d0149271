// Stand-in for the main backend's payment endpoints (see Server): the service order the car wash
// books before paying, what a cashier shows, the payment a cashier reports after the payment
// provider (stubs/billing) took it, and what the success pages show: the points the payment
// earned and the car-wash lottery ticket.
package server;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import billing.Billing;

public class PayApi {

    public static void register(final Server s) {
        s.route("api/service_pay.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // the body is the order itself; priced and held like add_order.json's
                r.params.put("json", new String(r.body, "UTF-8"));
                r.params.put("action", r.param("service_type"));
                JSONObject added = (JSONObject) CoreApi.addOrder(s, r);
                if (!added.getBoolean("success")) {
                    return added;
                }
                return Server.ok().put("srv_order_id", added.getString("srv_order_id"));
            }
        });
        s.route("api/service_order_goto_pay.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = order(s, r, r.param("srv_order_id"));
                if (order == null) {
                    return Server.fail("订单不存在");
                }
                return Server.ok().put("data", new JSONObject().put("srv_order_id", order.getString("srv_order_id"))
                        .put("order_amount", order.optString("order_amt")).put("coupon_id", order.optString("coupon_id", "0"))
                        .put("coupon_amount", order.optString("coupon_cost", "0.00")).put("pay_amount", order.optString("pay_amt"))
                        .put("order_status", order.optString("order_status")));
            }
        });
        s.route("api/order/pay.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return pay(s, r);
            }
        });
        Server.Handler payPoint = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject order = order(s, r, r.param("orderId"));
                if (order == null || !"1".equals(order.optString("order_status"))) {
                    return Server.fail("订单未支付");
                }
                return Server.ok().put("data", new JSONObject().put("orderName", orderName(order))
                        .put("payAmt", order.optString("pay_amt")).put("addCost", order.optString("add_cost", "0"))
                        .put("orderType", order.optString("type")).put("service_type", order.optString("service_type")));
            }
        };
        s.route("api/order/pay_point.json", payPoint);
        s.route("api/order/pay_point_new.json", payPoint);
        s.route("api/lottery/lottery_run.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return lotteryRun(s, r);
            }
        });
    }

    /** The order of this request's user, or null. */
    static JSONObject order(Server s, Server.Req r, String orderId) {
        JSONObject user = r.user();
        JSONObject order = s.state.find("orders", "order_id", orderId);
        return user == null || order == null || !order.optString("cust_id").equals(user.optString("cust_id")) ? null : order;
    }

    static String orderName(JSONObject order) {
        return order.optString("store_name").isEmpty() ? order.optString("service_type") + "订单" : order.optString("store_name");
    }

    /**
     * Marks the order paid once the provider holds a trade for this order and its full amount;
     * the user earns one point per whole yuan paid.
     */
    static Object pay(Server s, Server.Req r) throws Exception {
        JSONObject order = order(s, r, r.param("orderId"));
        if (order == null) {
            return Server.fail("订单不存在");
        }
        if (!"0".equals(order.optString("order_status"))) {
            return Server.fail("订单已支付");
        }
        String[] trade = Billing.trade(r.param("tradeNo"));
        BigDecimal amount = new BigDecimal(order.optString("pay_amt", "0"));
        if (trade == null || !trade[0].equals(order.getString("order_id")) || new BigDecimal(trade[1]).compareTo(amount) != 0) {
            return Server.fail("支付金额与订单不符");
        }
        int points = amount.intValue();
        JSONObject user = r.user();
        user.put("point", String.valueOf(Integer.parseInt(user.optString("point", "0")) + points));
        order.put("order_status", "1").put("order_msg", "已付款").put("pay_type", r.param("payType"))
                .put("trade_no", r.param("tradeNo")).put("add_cost", String.valueOf(points))
                .put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return Server.ok().put("msg", "支付成功");
    }

    /**
     * Issues the user's ticket for the weekly car-wash lottery (drawn on Mondays) for the oldest
     * paid car wash without one: four digits and the draw date.
     */
    static Object lotteryRun(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        for (JSONObject order : s.state.list("orders")) {
            if (order.optString("cust_id").equals(user.optString("cust_id")) && "1".equals(order.optString("order_status"))
                    && "xc".equals(order.optString("service_type")) && !order.has("lottery_number")) {
                Calendar draw = Calendar.getInstance();
                do {
                    draw.add(Calendar.DAY_OF_MONTH, 1);
                } while (draw.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
                String number = String.format(Locale.US, "%04d", CoreApi.RANDOM.nextInt(10000));
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(draw.getTime());
                order.put("lottery_number", number).put("lottery_date", date);
                s.state.add("lotteryRecords", new JSONObject().put("cust_id", user.optString("cust_id"))
                        .put("order_id", order.getString("order_id")).put("lottery_number", number)
                        .put("lottery_issue", date).put("lottery_status", "0"));
                return Server.ok().put("lotteryNumber", number).put("lotteryDate", date);
            }
        }
        return Server.fail("没有可抽奖的洗车订单");
    }
}
