// Stand-in for the main backend's membership, campaign, lottery, gift-bag and invoice endpoints
// (see Server): the membership levels and the paid car-owner membership order ("atc") with its
// photos, the weekly car-wash lottery (its draws are run when their Monday has come), the auto-show
// gift-bag sign-up with its two photos, the invoice of a paid order and its fee order ("ivn"), and
// the life mall's Double-11 campaign (eligibility, goods, the prize wheel, my prizes).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VipActApi {

    /** Tax point charged on the order amount for an invoice, and the postage of a paper one. */
    static final double INVOICE_RATE = 0.06;
    static final double INVOICE_POSTAGE = 10;
    /** The wheel slot of no prize. */
    static final int NO_PRIZE = 4;

    public static void register(final Server s) {
        s.route("api/get_cust_level.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return new JSONArray(s.state.list("custLevels"));
            }
        });
        s.orderTypes.put("atc", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return addAtcOrder(s, r);
            }
        });
        s.route("admin/upload.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                List<String> files = new ArrayList<>();
                OrdersApi.multipart(r, new LinkedHashMap<String, String>(), files);
                return files.isEmpty() ? Server.fail("没有图片") : Server.ok().put("path", "upload/" + s.state.newId() + ".jpg");
            }
        });
        s.route("api/autoshow/activity_submit_2019.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return submitBag(s, r);
            }
        });
        s.route("api/invoice_msg.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return Server.ok().put("content", "开具发票需补缴订单金额" + Math.round(INVOICE_RATE * 100) + "%的税点")
                        .put("remark", "纸质发票另收邮费" + CoreApi.money(INVOICE_POSTAGE) + "元，电子发票发送至收件人电话")
                        .put("msg", "发票在费用支付后7个工作日内开出");
            }
        });
        s.orderTypes.put("ivn", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return addInvoiceOrder(s, r);
            }
        });
        s.route("api/lottery/lottery_detail.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return lotteryDetail(s, r);
            }
        });
        s.route("api/lottery/lottery_draw.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                runDraws(s);
                Map<String, JSONArray> byIssue = new LinkedHashMap<>();
                for (JSONObject record : tickets(s, user)) {
                    if (record.has("lottery_result")) {
                        if (!byIssue.containsKey(record.optString("lottery_issue"))) {
                            byIssue.put(record.optString("lottery_issue"), new JSONArray());
                        }
                        byIssue.get(record.optString("lottery_issue")).put(record);
                    }
                }
                JSONArray groups = new JSONArray();
                for (Map.Entry<String, JSONArray> e : byIssue.entrySet()) {
                    groups.put(new JSONObject().put("lottery_issue", e.getKey()).put("list", e.getValue()));
                }
                return Server.ok().put("lotteryRecord", groups);
            }
        });
        s.route("api/lottery/lottery_result.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                runDraws(s);
                List<JSONObject> draws = s.state.list("lotteries");
                JSONArray out = new JSONArray();
                for (int i = draws.size() - 1; i >= 0; i--) {
                    out.put(draws.get(i));
                }
                return Server.ok().put("lotteryResult", out);
            }
        });
        s.route("life:api/doubleEleven/19/qualifications", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                return Server.ok().put("data", new JSONObject().put("isExchange", isExchange(s, user)));
            }
        });
        s.route("life:api/doubleEleven/19/commodity", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                JSONArray list = new JSONArray();
                for (JSONObject c : s.state.list("elevenCommodities")) {
                    list.put(new JSONObject().put("liveCommodityDetailDto", c).put("msg", "活动期间消费满" + c.optString("threshold") + "元可兑换"));
                }
                return Server.ok().put("data", new JSONObject().put("commodityList", list)
                        .put("isExchange", user == null ? 1 : isExchange(s, user)));
            }
        });
        s.route("life:api/doubleEleven/19/prizeDraw19", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return prizeDraw(s, r);
            }
        });
        s.route("life:api/doubleEleven/19/prizeList", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray out = new JSONArray();
                for (JSONObject p : s.state.list("elevenWins")) {
                    if (p.optString("cust_id").equals(user.optString("cust_id")) && !p.optBoolean("exchanged")) {
                        out.put(p);
                    }
                }
                return Server.ok().put("data", out);
            }
        });
        s.route("life:api/doubleEleven/19/prizeExchange", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                JSONObject prize = s.state.find("elevenWins", "id", r.param("prizeId"));
                if (user == null || prize == null || !prize.optString("cust_id").equals(user.optString("cust_id"))) {
                    return Server.fail("奖品不存在");
                }
                if (prize.optBoolean("exchanged")) {
                    return Server.fail("奖品已兑换");
                }
                prize.put("exchanged", true);
                return Server.ok().put("msg", "兑换成功");
            }
        });
    }

    /**
     * The membership order: its years come from order_type ("atc3"), its price from the car's type
     * (the car of the plate sent, else the default car).
     */
    static Object addAtcOrder(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        if (json.optString("name").isEmpty() || json.optString("mobile").isEmpty()) {
            return Server.fail("请填写姓名和电话").put("code", 3);
        }
        JSONObject car = null;
        for (JSONObject c : s.state.list("cars")) {
            if (c.optString("cust_id").equals(user.optString("cust_id"))
                    && (c.optString("plate_num").equals(json.optString("snapPlateNum")) || car == null && "1".equals(c.optString("is_default")))) {
                car = c;
            }
        }
        if (car == null) {
            return Server.fail("请先添加车辆").put("code", 3);
        }
        String years = json.optString("order_type").replace("atc", "");
        for (JSONObject price : s.state.list("atcPrices")) {
            if (price.optString("car_type").equals(car.optString("car_type")) && price.optString("years").equals(years)) {
                json.put("cust_car_id", car.optString("cust_car_id")).put("years", years);
                return CoreApi.newOrder(s, r, user, json, null, new JSONArray(), CoreApi.number(price.optString("price")));
            }
        }
        return Server.fail("该车型暂不能办理" + years + "年会员").put("code", 3);
    }

    /**
     * The ID card and licence photos of a membership order (api/club/uploadAtcImgs.json with an
     * orderId; MineApi answers that path and hands this form over).
     */
    public static Object atcPhotos(Server s, Server.Req r, Map<String, String> form, List<String> images) throws Exception {
        JSONObject order = PayApi.order(s, r, form.get("orderId"));
        if (order == null || !"atc".equals(order.optString("type"))) {
            return Server.fail("订单不存在");
        }
        if (images.isEmpty()) {
            return Server.fail("上传图片不完整");
        }
        JSONArray photos = new JSONArray();
        for (String image : images) {
            photos.put("upload/atc/" + order.optString("order_id") + "-" + image + ".jpg");
        }
        order.put("atc_imgs", photos);
        return Server.ok().put("msg", "上传成功");
    }

    /** The invoice fee order of a paid order of the user's: the tax point, plus postage for paper. */
    static Object addInvoiceOrder(Server s, Server.Req r) throws Exception {
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject order = PayApi.order(s, r, json.optString("orderId"));
        if (order == null || "0".equals(order.optString("order_status"))) {
            return Server.fail("订单未支付，不能开票");
        }
        if (order.has("invoice_order_id")) {
            return Server.fail("该订单已申请发票");
        }
        double fee = CoreApi.number(order.optString("pay_amt")) * INVOICE_RATE + ("1".equals(json.optString("invoiceType")) ? INVOICE_POSTAGE : 0);
        json.put("service_type", "ivn");
        JSONObject answer = CoreApi.newOrder(s, r, r.user(), json, null, new JSONArray(), Math.round(fee * 100) / 100.0);
        order.put("invoice_order_id", answer.optString("order_id"));
        return answer;
    }

    /** Signs the user up once (again after a refusal): name, phone, address and both photos. */
    static Object submitBag(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        Map<String, String> parts = new LinkedHashMap<>(r.params);
        List<String> files = new ArrayList<>();
        OrdersApi.multipart(r, parts, files);
        for (String file : files) {
            parts.put(file, "upload/autoshow/" + user.optString("cust_id") + "-" + file + ".jpg");
        }
        JSONObject bag = s.state.find("actBags", "cust_id", user.optString("cust_id"));
        if (bag != null && bag.optInt("checkStatus") != 3) {
            return Server.fail("您已提交过申请");
        }
        for (String key : new String[]{"harvestName", "harvestPhone", "harvestAddress", "invoiceImgUrl", "insuranceImgUrl"}) {
            if (parts.get(key) == null || parts.get(key).isEmpty()) {
                return Server.fail("资料不完整");
            }
        }
        if (bag == null) {
            bag = new JSONObject().put("cust_id", user.optString("cust_id"));
            s.state.add("actBags", bag);
        }
        for (String key : new String[]{"harvestName", "harvestPhone", "harvestAddress"}) {
            bag.put(key, parts.get(key));
        }
        bag.put("invoiceImgUrl", parts.get("invoiceImgUrl")).put("insuranceImgUrl", parts.get("insuranceImgUrl"))
                .put("checkStatus", 1).put("mark", "");
        return Server.ok().put("msg", "提交成功").put("checkStatus", 1);
    }

    /** The last draw, its first-prize winner's phone, the user's tickets since that draw and days to the next. */
    static Object lotteryDetail(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        runDraws(s);
        List<JSONObject> draws = s.state.list("lotteries");
        JSONObject last = draws.isEmpty() ? null : draws.get(draws.size() - 1);
        JSONObject answer = Server.ok();
        JSONArray mine = new JSONArray();
        boolean waiting = false;
        for (JSONObject t : tickets(s, user)) {
            waiting |= !t.has("lottery_result");
            if (last == null || t.optString("lottery_issue").compareTo(last.optString("lottery_issue")) >= 0) {
                mine.put(t.has("lottery_result") ? t : new JSONObject(t.toString()).put("lottery_result", "待开奖"));
            }
        }
        // week 1: the latest issue is drawn and none of my tickets waits for a draw (the app then opens the draw's results)
        answer.put("lotteryRecord", mine).put("timeDistance", daysToNextDraw()).put("week", last != null && !waiting ? "1" : "0");
        if (last != null) {
            answer.put("laseLottery", last);
            for (JSONObject t : s.state.list("lotteryRecords")) {
                JSONObject winner = s.state.find("users", "cust_id", t.optString("cust_id"));
                if (t.optString("lottery_issue").equals(last.optString("lottery_issue")) && "1".equals(t.optString("lottery_status")) && winner != null) {
                    String m = winner.optString("mobile");
                    answer.put("lotteryMobile", m.substring(0, 3) + "****" + m.substring(7));
                }
            }
        }
        return answer;
    }

    static int daysToNextDraw() {
        Calendar day = Calendar.getInstance();
        int days = 0;
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return days;
    }

    static List<JSONObject> tickets(Server s, JSONObject user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.state.list("lotteryRecords")) {
            if (t.optString("cust_id").equals(user.optString("cust_id"))) {
                if (!t.has("id")) {
                    t.put("id", Integer.parseInt(s.state.newId()));
                }
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Draws every issue whose day has come and that is not drawn yet (a test may hold a draw in
     * "lotteries" beforehand): a random four-digit number; a ticket matching all four digits wins
     * the first prize, the last three the second, the last two the third, the last one the fourth.
     */
    static synchronized void runDraws(Server s) throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JSONObject t : s.state.list("lotteryRecords")) {
            String issue = t.optString("lottery_issue");
            if (issue.compareTo(today) > 0) {
                continue;
            }
            JSONObject draw = s.state.find("lotteries", "lottery_issue", issue);
            if (draw == null) {
                draw = new JSONObject().put("lottery_issue", issue).put("lottery_time", issue + " 20:00")
                        .put("lottery_number", String.format(Locale.US, "%04d", CoreApi.RANDOM.nextInt(10000)))
                        .put("number1", 0).put("number2", 0).put("number3", 0).put("number4", 0);
                s.state.add("lotteries", draw);
            }
            if (!t.has("lottery_result")) {
                String won = draw.optString("lottery_number");
                String mine = t.optString("lottery_number");
                int tier = 0;
                for (int digits = 4; digits >= 1 && tier == 0; digits--) {
                    if (won.substring(4 - digits).equals(mine.substring(4 - digits))) {
                        tier = 5 - digits;
                    }
                }
                t.put("lottery_status", String.valueOf(tier)).put("lottery_result", tier == 0 ? "未中奖" : "中奖")
                        .put("send_time", draw.optString("lottery_time"));
                if (tier > 0) {
                    draw.put("number" + tier, draw.optInt("number" + tier) + 1);
                }
            }
        }
    }

    /** 2 once the user won a prize on the wheel and exchanged it, 0 with a paid order this campaign, else 1. */
    static int isExchange(Server s, JSONObject user) {
        for (JSONObject p : s.state.list("elevenWins")) {
            if (p.optString("cust_id").equals(user.optString("cust_id")) && p.optBoolean("exchanged")) {
                return 2;
            }
        }
        return paidOrders(s, user) > 0 ? 0 : 1;
    }

    static int paidOrders(Server s, JSONObject user) {
        int n = 0;
        for (JSONObject o : s.state.list("orders")) {
            n += o.optString("cust_id").equals(user.optString("cust_id")) && !"0".equals(o.optString("order_status")) ? 1 : 0;
        }
        return n;
    }

    /** One draw on the wheel per paid order; type 1 only tells the draws left, type 2 spins. */
    static Object prizeDraw(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        if (user == null) {
            return Server.fail("未登录");
        }
        int used = 0;
        for (JSONObject d : s.state.list("elevenDraws")) {
            used += d.optString("cust_id").equals(user.optString("cust_id")) ? 1 : 0;
        }
        int left = Math.max(0, paidOrders(s, user) - used);
        if ("1".equals(r.param("type"))) {
            return Server.ok().put("data", new JSONObject().put("score", left));
        }
        if (left == 0) {
            return Server.fail("抽奖次数已用完");
        }
        int num = CoreApi.RANDOM.nextInt(8);
        s.state.add("elevenDraws", new JSONObject().put("cust_id", user.optString("cust_id")).put("num", num));
        JSONObject slot = s.state.find("elevenPrizes", "num", String.valueOf(num));
        if (num != NO_PRIZE && slot != null) {
            s.state.add("elevenWins", new JSONObject().put("id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                    .put("commodityName", slot.optString("commodityName")).put("commodityImg", slot.optString("commodityImg"))
                    .put("exchanged", false));
        }
        return Server.ok().put("data", new JSONObject().put("num", num).put("score", left - 1));
    }
}
