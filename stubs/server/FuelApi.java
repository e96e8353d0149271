// Stand-in for the main backend's fuel-card recharge (see Server): the user's fuel cards (the
// "oilMenuCards" ProductsApi keeps, one of them the default the recharges go to), the recharge
// plans ("oilPlans": a monthly amount paid at once or spread over months, at a discount), the
// recharge orders (add_order.json action "oil", held unpaid until paid) with their monthly
// credits, the card applications ("oilApplies"), the physical cards applied for (action "oilCard",
// at the fee of "oilCardFees") and the channel notice ("oilNotice").
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
                JSONObject running = runningPackage(s, user);
                out.put("remain_count", String.valueOf(running == null ? 0 : running.optJSONObject("json").optInt("st_month") - credits(running)));
            }
            // the earlier recharge screen's tabs: instant amounts, packages, members' packages
            JSONArray list1 = new JSONArray();
            JSONArray list2 = new JSONArray();
            JSONArray list3 = new JSONArray();
            String base = s.state.list("oilPlans").isEmpty() ? "" : s.state.list("oilPlans").get(0).optString("money");
            for (JSONObject p : s.state.list("oilPlans")) {
                boolean pack = p.optInt("st_month") > 1;
                if (pack && !p.optString("money").equals(base)) {
                    continue; // a package is listed once; its amounts come from rechargeNextOilCards
                }
                JSONArray into = p.optString("st_is_vip").equals("1") ? list3 : pack ? list2 : list1;
                into.put(new JSONObject().put("oil_opt_id", p.optString("oil_opt_id")).put("st_month", p.optString("st_month"))
                        .put("st_rate", p.optString("st_rate")).put("category_name", pack ? "套餐充值" : "即时充值")
                        .put("opt_name", pack ? p.optString("st_month") + "个月套餐" : "充" + p.optString("money") + "元"));
            }
            return out.put("queryMyOilTitle", categories(s)).put("vip", out.optString("is_vip")).put("list1", list1)
                    .put("list2", list2).put("list3", list3);
        });
        s.orderTypes.put("oil", r -> {
            JSONObject user = r.user();
            JSONObject json = ProductsApi.json(r);
            JSONObject plan = json.has("money") ? null : s.state.find("oilPlans", "oil_opt_id", json.optString("oil_opt_id"));
            for (JSONObject p : s.state.list("oilPlans")) {
                if (p.optString("money").equals(json.optString("money")) && p.optString("st_month").equals(json.optString("month"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                return Server.fail("请选择充值套餐");
            }
            // the older top-up picks a package and then the monthly amount
            String monthly = json.optString("every_month_amuont", plan.optString("money"));
            double amount = monthly.equals(plan.optString("money")) ? CoreApi.number(plan.optString("price"))
                    : CoreApi.number(monthly) * plan.optInt("st_month") * plan.optDouble("st_rate");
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
                    .put("st_month_price", monthly);
            return CoreApi.newOrder(s, r, user, json, null, new JSONArray(), amount).put("isOpenPoint", "0")
                    .put("coupon_id", "").put("couponsAmt", "0").put("usePointCost", "0").put("usePointCostAmt", "0")
                    .put("balancePointCost", "0");
        });
        // a card applied for (BindOilCardActivity, with both sides of the ID card as img1 and img2),
        // sent to one of my addresses and priced at its company's card fee ("oilCardFees" by type)
        s.orderTypes.put("oilCard", r -> {
            JSONObject user = r.user();
            JSONObject json = ProductsApi.json(r);
            List<String> photos = new ArrayList<>();
            OrdersApi.multipart(r, new HashMap<String, String>(), photos);
            JSONObject address = s.state.find("addresses", "cust_address_id", json.optString("id"));
            if (address == null || !address.optString("cust_id").equals(user.optString("cust_id"))) {
                return Server.fail("请选择收货地址");
            }
            if (json.optString("nric").isEmpty() || !photos.contains("img1") || !photos.contains("img2")) {
                return Server.fail("身份证信息不完整");
            }
            JSONObject fee = s.state.find("oilCardFees", "type", json.optString("type"));
            if (fee == null) {
                return Server.fail("卡类别有误");
            }
            json.put("card_type", fee.optString("card_type")).put("address", address.optString("address"));
            return CoreApi.newOrder(s, r, user, json, null, new JSONArray(), CoreApi.number(fee.optString("fee")));
        });
        // the earlier recharge screen: the amounts of one package (named by its months, e.g. "6个月套餐")
        s.route("api/rechargeNextOilCards.json", r -> {
            String months = r.param("opt_name").replaceAll("[^0-9]", "");
            JSONArray packageOil = new JSONArray();
            for (JSONObject p : s.state.list("oilPlans")) {
                if (p.optString("st_is_vip").equals("0") && p.optString("st_month").equals(months.isEmpty() ? "1" : months)) {
                    packageOil.put(new JSONObject().put("oil_opt_id", p.optString("oil_opt_id")).put("opt_name", p.optString("money") + "元/月")
                            .put("price", p.optString("price")).put("st_month_price", p.optString("money")));
                }
            }
            return Server.ok().put("packageOil", packageOil);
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
            String monthly = r.param("every_month_amuont").isEmpty() ? plan.optString("money") : r.param("every_month_amuont");
            return Server.ok().put("every_month_amuont", monthly).put("periods", plan.optString("st_month"))
                    .put("rateprice", Math.round(CoreApi.number(monthly) * plan.optDouble("st_rate"))).put("dates", dates);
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
        // the older top-up (AddOilActivity): one bound card, instant amounts and monthly packages
        s.route("api/get_oil_card.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            JSONObject card = defaultCard(s, user);
            JSONArray data = new JSONArray();
            if (card != null) {
                data.put(new JSONObject().put("card_type", card.optString("card_type")).put("card_number", card.optString("card_number")));
            }
            return Server.ok().put("data", data);
        });
        s.route("api/oil_config.json", r -> Server.ok().put("list", categories(s)));
        s.route("api/ext_oil_opt.json", r -> Server.fail("暂无会员限时优惠"));
        s.route("api/get_oil_opt.json", r -> {
            JSONArray im = new JSONArray();
            JSONArray st = new JSONArray();
            JSONArray memSt = new JSONArray();
            String base = null;
            for (JSONObject p : s.state.list("oilPlans")) {
                base = base == null ? p.optString("money") : base;
                if (p.optInt("st_month") == 1 && p.optString("st_is_vip").equals("0")) {
                    im.put(new JSONObject().put("oil_opt_id", p.optInt("oil_opt_id")).put("opt_name", "充" + p.optString("money") + "元")
                            .put("im_pay_amt", p.optString("price")).put("im_arrival_amt", p.optInt("money")));
                } else if (p.optString("money").equals(base)) {
                    // a package is offered once (at the first amount); the user then picks the monthly amount
                    (p.optString("st_is_vip").equals("1") ? memSt : st).put(new JSONObject().put("oil_opt_id", p.optInt("oil_opt_id"))
                            .put("opt_name", p.optString("st_month") + "个月套餐").put("st_month", p.optInt("st_month"))
                            .put("st_rate", p.optDouble("st_rate")).put("st_price", p.optString("st_rate")).put("font_color", ""));
                }
            }
            return Server.ok().put("im", im).put("st", st).put("mem_st", memSt);
        });
        Server.Handler bind = r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            String number = r.param("card_number");
            if (!number.matches("1000\\d{15}")) {
                return Server.fail("请输入以1000开头的19位中石化加油卡号");
            }
            JSONObject card = null;
            for (JSONObject c : ProductsApi.oilCards(s, user)) {
                c.put("is_default", false);
                if (c.optString("card_number").equals(number)) {
                    card = c;
                }
            }
            if (card == null) {
                card = new JSONObject().put("cust_id", user.optString("cust_id")).put("card_number", number)
                        .put("card_type", "中国石化").put("card_status", "1");
                s.state.add("oilMenuCards", card);
            }
            card.put("is_default", true);
            return Server.ok().put("msg", "绑定成功");
        };
        s.route("api/getOilCards.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            return Server.ok().put("getOilCards", String.valueOf(ProductsApi.oilCards(s, user).size()));
        });
        s.route("api/my_oil_card.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            JSONObject card = defaultCard(s, user);
            JSONArray cards = new JSONArray();
            if (card != null) {
                cards.put(new JSONObject().put("card_type", card.optString("card_type")).put("card_number", card.optString("card_number")));
            }
            // list1 to pay, list paid, list2 cancelled; newest first, 20 a page
            JSONArray toPay = new JSONArray();
            JSONArray paid = new JSONArray();
            JSONArray cancelled = new JSONArray();
            int offset = (int) CoreApi.number(r.param("offset"));
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject o : s.state.list("orders")) {
                if (o.optString("type").equals("oil") && o.optString("cust_id").equals(user.optString("cust_id"))) {
                    orders.add(0, o);
                }
            }
            for (JSONObject o : orders) {
                String status = o.optString("order_status");
                JSONArray into = status.equals(OrdersApi.UNPAID) ? toPay : status.equals(OrdersApi.CANCELLED) ? cancelled : paid;
                if (into.length() < (offset + 1) * 20) {
                    int month = o.optJSONObject("json").optInt("st_month");
                    into.put(new JSONObject().put("oil_order_id", o.optString("order_id")).put("order_time", o.optString("order_time"))
                            .put("opt_type", month > 1 ? "套餐充值" : "即时充值").put("order_original_price", o.optString("order_amt")));
                }
            }
            return Server.ok().put("status", runningPackage(s, user) == null ? 0 : 1).put("oilCard", cards)
                    .put("list1", page(toPay, offset)).put("list", page(paid, offset)).put("list2", page(cancelled, offset));
        });
        s.route("api/my_oil_order_detail.json", r -> {
            JSONObject user = r.user();
            JSONObject o = user == null ? null : s.state.find("orders", "order_id", r.param("oil_order_id"));
            if (o == null || !o.optString("type").equals("oil") || !o.optString("cust_id").equals(user.optString("cust_id"))) {
                return Server.fail("订单不存在");
            }
            JSONObject json = o.optJSONObject("json");
            int month = json.optInt("st_month");
            return Server.ok().put("data", new JSONObject().put("oil_order_id", o.optString("order_id"))
                    .put("card_type", json.optString("card_type")).put("card_number", json.optString("card_number"))
                    .put("order_time", o.optString("order_time")).put("order_amt", o.optString("order_amt"))
                    .put("coupon_cost", o.optString("coupon_cost")).put("point_cost", o.optString("point_cost"))
                    .put("pay_amt", o.optString("pay_amt")).put("order_status", o.optString("order_status"))
                    .put("opt_name", month > 1 ? month + "个月套餐" : "").put("month_amt", month > 1 ? json.optString("st_month_price") : ""));
        });
        s.route("api/add_oil_card.json", bind);
        s.route("api/update_oil_card.json", bind);
    }

    /** The three kinds of recharge with their best discounts (instant, packages, members'). */
    static JSONArray categories(Server s) throws Exception {
        double im = 1, stLow = 1, stHigh = 0, vip = 1;
        for (JSONObject p : s.state.list("oilPlans")) {
            double rate = p.optDouble("st_rate");
            if (p.optString("st_is_vip").equals("1")) {
                vip = Math.min(vip, rate);
            } else if (p.optInt("st_month") == 1) {
                im = Math.min(im, rate);
            } else {
                stLow = Math.min(stLow, rate);
                stHigh = Math.max(stHigh, rate);
            }
        }
        return new JSONArray()
                .put(new JSONObject().put("category_name", "即时充值" + percent(im) + "折"))
                .put(new JSONObject().put("category_name", "套餐充值" + percent(stHigh) + "," + percent(stLow) + "折"))
                .put(new JSONObject().put("category_name", vip < 1 ? "会员套餐" + percent(vip) + "折" : "会员套餐"));
    }

    static JSONArray page(JSONArray all, int offset) {
        JSONArray out = new JSONArray();
        for (int i = offset * 20; i < all.length(); i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    static String percent(double rate) {
        return String.valueOf(Math.round(rate * 100));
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
