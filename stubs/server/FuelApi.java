// Stand-in for the main backend's fuel-card recharge (see Server): the user's fuel cards (the
// "oilMenuCards" ProductsApi keeps, one of them the default the recharges go to), the recharge
// plans ("oilPlans": a monthly amount paid at once or spread over months, at a discount), the
// recharge orders (add_order.json action "oil", held unpaid until paid) with their monthly
// credits, the card applications ("oilApplies") and the channel notice ("oilNotice").
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class FuelApi {

    public static void register(final Server s) {
        s.route("api/rechargeOilCards.json", r -> {
            JSONObject user = r.user();
            TreeSet<Integer> months = new TreeSet<>();
            TreeSet<Integer> amounts = new TreeSet<>();
            JSONObject data = new JSONObject();
            for (JSONObject p : s.state.list("oilPlans")) {
                months.add(p.optInt("st_month"));
                amounts.add(p.optInt("money"));
                if (!data.has(p.optString("money"))) {
                    data.put(p.optString("money"), new JSONArray());
                }
                data.getJSONArray(p.optString("money")).put(new JSONObject().put("oil_opt_id", p.optString("oil_opt_id"))
                        .put("price", p.optString("price")).put("st_is_vip", p.optString("st_is_vip"))
                        .put("st_month_price", p.optString("money")).put("st_month", p.optString("st_month"))
                        .put("st_rate", p.optString("st_rate")));
            }
            JSONObject out = Server.ok().put("everyMonth", new JSONArray(strings(months)))
                    .put("everyMonthAmount", new JSONArray(strings(amounts))).put("data", data)
                    .put("oilNotice", s.state.list("oilNotice").isEmpty() ? new JSONObject() : s.state.list("oilNotice").get(0))
                    .put("is_vip", user == null ? "0" : user.optString("isvip", "0")).put("is_exist", "0");
            if (user != null) {
                JSONObject card = defaultCard(s, user);
                out.put("queryMyOil", card == null ? "" : new JSONObject().put("card_number", card.optString("card_number"))
                        .put("card_type", card.optString("card_type")));
                out.put("is_exist", runningPackage(s, user) == null ? "0" : "1");
            }
            return out;
        });
        s.orderTypes.put("oil", r -> {
            JSONObject user = r.user();
            JSONObject json = ProductsApi.json(r);
            JSONObject plan = null;
            for (JSONObject p : s.state.list("oilPlans")) {
                if (p.optString("money").equals(json.optString("money")) && p.optString("st_month").equals(json.optString("month"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                return Server.fail("请选择充值套餐");
            }
            JSONObject card = defaultCard(s, user);
            if (card == null) {
                return Server.fail("请先设置默认油卡");
            }
            if (plan.optString("st_is_vip").equals("1") && !user.optString("isvip").equals("1")) {
                return Server.fail("会员专享套餐，请先开通会员");
            }
            if (plan.optInt("st_month") > 1 && runningPackage(s, user) != null) {
                return Server.fail("您已有未到账完的套餐");
            }
            json.put("card_number", card.optString("card_number")).put("card_type", card.optString("card_type"))
                    .put("oil_opt_id", plan.optString("oil_opt_id")).put("st_month", plan.optString("st_month"))
                    .put("st_month_price", plan.optString("money"));
            return CoreApi.newOrder(s, r, user, json, null, new JSONArray(), CoreApi.number(plan.optString("price")))
                    .put("isOpenPoint", "0");
        });
        s.route("api/oil_opt.json", r -> {
            JSONObject plan = s.state.find("oilPlans", "oil_opt_id", r.param("oil_opt_id"));
            if (plan == null) {
                return Server.fail("套餐不存在");
            }
            JSONArray dates = new JSONArray();
            Calendar c = Calendar.getInstance();
            for (int i = 1; i <= plan.optInt("st_month"); i++) {
                dates.put(new JSONObject().put("periods", String.valueOf(i))
                        .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime())));
                c.add(Calendar.MONTH, 1);
            }
            return Server.ok().put("every_month_amuont", plan.optString("money")).put("periods", plan.optString("st_month"))
                    .put("dates", dates);
        });
        s.route("api/get_oil_history_order.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            JSONObject card = defaultCard(s, user);
            if (card == null) {
                return Server.fail("请先设置默认油卡");
            }
            JSONArray opts = new JSONArray();
            double credited = 0;
            JSONObject latest = null;
            for (JSONObject o : paidRecharges(s, user)) {
                JSONObject json = o.optJSONObject("json");
                if (!json.optString("card_number").equals(card.optString("card_number"))) {
                    continue;
                }
                latest = o;
                for (int i = 1; i <= credits(o); i++) {
                    credited += json.optDouble("st_month_price");
                    opts.put(new JSONObject().put("order_time", String.valueOf(creditTime(o, i)))
                            .put("mark", "第" + i + "期到账").put("t_amt", json.optString("st_month_price")));
                }
            }
            JSONObject order = new JSONObject();
            if (latest != null) {
                JSONObject json = latest.optJSONObject("json");
                order.put("snap_st_month", json.optString("st_month")).put("paid_price", latest.optString("pay_amt"))
                        .put("order_time", String.valueOf(creditTime(latest, 1)))
                        .put("remain_price", CoreApi.money((json.optInt("st_month") - credits(latest)) * json.optDouble("st_month_price")));
            }
            return Server.ok().put("queryMyOil", new JSONObject().put("card_number", card.optString("card_number"))
                    .put("card_type", card.optString("card_type"))).put("price_amt", CoreApi.money(credited))
                    .put("price_coupon", "0").put("order", order).put("opts", opts);
        });
        s.route("api/oil/my_oil_card.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            JSONObject card = null;
            for (JSONObject c : ProductsApi.oilCards(s, user)) {
                if (c.optString("card_number").equals(r.param("card_number"))) {
                    card = c;
                }
            }
            if (r.param("action").equals("del")) {
                if (card == null) {
                    return Server.fail("加油卡不存在");
                }
                s.state.remove("oilMenuCards", card);
            } else if (!r.param("card_number").isEmpty()) {
                if (card == null) {
                    return Server.fail("加油卡不存在");
                }
                if (!card.optString("card_status").equals("1")) {
                    return Server.fail("该油卡暂不可用");
                }
                for (JSONObject c : ProductsApi.oilCards(s, user)) {
                    c.put("is_default", c == card);
                }
            }
            JSONArray cards = new JSONArray();
            for (JSONObject c : ProductsApi.oilCards(s, user)) {
                cards.put(new JSONObject().put("card_number", c.optString("card_number"))
                        .put("card_type", c.optString("card_type")).put("card_status", c.optString("card_status")));
            }
            return Server.ok().put("oilCard", cards);
        });
        s.route("api/oil/isExist.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录").put("code", "-1");
            }
            JSONObject apply = s.state.find("oilApplies", "cust_id", user.optString("cust_id"));
            if (apply == null) {
                return Server.ok().put("code", "0");
            }
            return Server.ok().put("code", "100").put("cardNumber", apply.optString("card"))
                    .put("msg", "您的卡号正在审核中，如有疑问请联系客服");
        });
        s.route("api/oil/cardApply.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录").put("code", -1);
            }
            if (r.param("user").isEmpty() || r.param("pass").isEmpty() || r.param("card").isEmpty()) {
                return Server.fail("必填参数为空").put("code", 2);
            }
            if (!r.param("card").matches("1000\\d{15}")) {
                return Server.fail("仅支持中石化19位加油卡").put("code", 3);
            }
            if (s.state.find("oilApplies", "cust_id", user.optString("cust_id")) != null) {
                return Server.fail("您的卡号正在审核中").put("code", 100);
            }
            s.state.add("oilApplies", new JSONObject().put("cust_id", user.optString("cust_id")).put("card", r.param("card"))
                    .put("user", r.param("user")).put("type", r.param("type")));
            return Server.ok().put("code", 0).put("msg", "提交成功，请等待审核");
        });
        s.route("api/oil/add_oil_card.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            String number = r.param("card_number");
            boolean sinopec = r.param("card_type").equals("0");
            if (!number.matches(sinopec ? "1000\\d{15}" : "9\\d{15}")) {
                return Server.fail(sinopec ? "仅支持以1000开头的19位中石化加油卡" : "仅支持以9开头的16位中石油加油卡");
            }
            for (JSONObject c : ProductsApi.oilCards(s, user)) {
                if (c.optString("card_number").equals(number)) {
                    return Server.fail("该油卡已添加");
                }
            }
            s.state.add("oilMenuCards", new JSONObject().put("cust_id", user.optString("cust_id")).put("card_number", number)
                    .put("card_type", sinopec ? "中国石化" : "中国石油").put("card_status", "1")
                    .put("is_default", defaultCard(s, user) == null));
            return Server.ok().put("msg", "添加成功");
        });
    }

    /** The card the recharges go to: the one picked as default, else none. */
    static JSONObject defaultCard(Server s, JSONObject user) {
        for (JSONObject c : ProductsApi.oilCards(s, user)) {
            if (c.optBoolean("is_default")) {
                return c;
            }
        }
        return null;
    }

    /** The user's paid recharge orders, oldest first. */
    static List<JSONObject> paidRecharges(Server s, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.state.list("orders")) {
            if (o.optString("type").equals("oil") && o.optString("cust_id").equals(user.optString("cust_id"))
                    && (o.optString("order_status").equals("1") || o.optString("order_status").equals("2"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A paid instalment package whose monthly credits have not all arrived, or null. */
    static JSONObject runningPackage(Server s, JSONObject user) {
        for (JSONObject o : paidRecharges(s, user)) {
            if (credits(o) < o.optJSONObject("json").optInt("st_month")) {
                return o;
            }
        }
        return null;
    }

    /** Monthly credits arrived so far: the first on the order day, then one a month. */
    static int credits(JSONObject order) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(creditTime(order, 1));
        int n = 0;
        while (n < order.optJSONObject("json").optInt("st_month") && !c.getTime().after(new Date())) {
            n++;
            c.add(Calendar.MONTH, 1);
        }
        return n;
    }

    /** When period i of the order is credited (milliseconds). */
    static long creditTime(JSONObject order, int i) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(order.optString("order_time")));
            c.add(Calendar.MONTH, i - 1);
            return c.getTimeInMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    static List<String> strings(TreeSet<Integer> values) {
        List<String> out = new ArrayList<>();
        for (Integer v : values) {
            out.add(String.valueOf(v));
        }
        return out;
    }
}
