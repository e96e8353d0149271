// Stand-in for the main backend's "mine" endpoints (see Server): daily sign-in, the car catalogue
// and my cars, delivery addresses, the message centre, feedback, traffic violations, car
// insurance quotes, profile pictures, membership data, and Baidu OCR's vehicle-licence recognition.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MineApi {

    static final int SIGN_IN_POINTS = 5;

    public static void register(final Server s) {
        // the current user (without the password), plus what the Mine dashboard reads: points and
        // level progress (data3), coupon, car and gift counts (data4), today's sign-in, unread orders
        s.route("api/current_user.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONObject data = new JSONObject(user.toString());
                data.remove("password");
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                data.put("is_signin", today.equals(user.optString("signin_date")) ? "1" : "0");
                int point = (int) CoreApi.number(user.optString("point"));
                int toNext = (int) CoreApi.number(user.optString("UpgradePoint"));
                JSONObject data3 = new JSONObject().put("myPoint", String.valueOf(point)).put("myPointSum", String.valueOf(point))
                        .put("maxPointSum", String.valueOf(point + toNext)).put("currLevelName", user.optString("currLevel"))
                        .put("currLevel", String.valueOf(Math.max(0, java.util.Arrays.asList("普通会员", "金卡会员", "白金卡会员", "黑金卡会员")
                                .indexOf(user.optString("currLevel"))))).put("UpgradePoint", String.valueOf(toNext));
                int coupons = 0;
                for (JSONObject c : mine(s, "coupons", user)) {
                    coupons += c.optString("status").equals("1") ? 1 : 0;
                }
                int unread = 0;
                for (JSONObject o : mine(s, "orders", user)) {
                    unread += o.optString("order_status").equals("1") ? 1 : 0;
                }
                JSONObject data4 = new JSONObject().put("cust_coupons_number", String.valueOf(coupons)).put("newCouponCount", "0")
                        .put("newGiftCount", "0").put("cust_car_number", String.valueOf(myCars(s, user).size()));
                return Server.ok().put("data", data).put("data3", data3).put("data4", data4).put("giftcount", "0")
                        .put("NotReadServiceOrder", String.valueOf(unread)).put("NotPayGosOrder", "0")
                        .put("contractCount", mine(s, "contracts", user).size());
            }
        });
        s.route("api/cust_signin.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                if (today.equals(user.optString("signin_date"))) {
                    return Server.fail("今天已签到");
                }
                user.put("signin_date", today);
                user.put("point", String.valueOf((int) CoreApi.number(user.optString("point")) + SIGN_IN_POINTS));
                return Server.ok().put("point", String.valueOf(SIGN_IN_POINTS));
            }
        });

        // the car catalogue: brands, series (grouped by brand), model years (level1), specs (level2)
        s.route("api/car_list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONArray list = new JSONArray();
                for (JSONObject brand : s.state.list("carModels")) {
                    list.put(new JSONObject().put("brand_id", brand.optString("brand_id")).put("brand_name", brand.optString("brand_name"))
                            .put("brand_img_url", brand.optString("brand_img_url")));
                }
                return Server.ok().put("msg", "success").put("carlist", list);
            }
        });
        s.route("api/car_hot.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                // hot brands: those with the most cars of customers
                JSONArray hot = new JSONArray();
                for (JSONObject brand : s.state.list("carModels")) {
                    int owners = 0;
                    for (JSONObject car : s.state.list("cars")) {
                        owners += car.optString("brand_name").equals(brand.optString("brand_name")) ? 1 : 0;
                    }
                    if (owners > 0) {
                        hot.put(new JSONObject().put("brand_name", brand.optString("brand_name")).put("brand_img_url", brand.optString("brand_img_url")));
                    }
                }
                return Server.ok().put("msg", "success").put("carhot", hot);
            }
        });
        s.route("api/car_serie.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject brand = s.state.find("carModels", "brand_name", r.param("brand_name"));
                JSONArray data = new JSONArray();
                if (brand != null) {
                    JSONArray series = new JSONArray();
                    JSONArray all = brand.optJSONArray("series");
                    for (int i = 0; all != null && i < all.length(); i++) {
                        JSONObject serie = all.getJSONObject(i);
                        series.put(new JSONObject().put("serie_name", serie.optString("serie_name"))
                                .put("child_count", years(serie).size()).put("year_count", serie.optJSONArray("specs").length()));
                    }
                    data.put(new JSONObject().put("brand_type", brandType(brand)).put("sereies", series));
                }
                return Server.ok().put("msg", "success").put("data", data);
            }
        });
        s.route("api/get_car_pai.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject serie = serie(s, r);
                JSONArray pai = new JSONArray();
                if (serie != null) {
                    for (Map.Entry<String, List<JSONObject>> year : years(serie).entrySet()) {
                        pai.put(new JSONObject().put("level1", year.getKey()).put("year_count", year.getValue().size()));
                    }
                }
                return Server.ok().put("msg", "success").put("car_pai", pai);
            }
        });
        s.route("api/get_car_year.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject serie = serie(s, r);
                JSONArray pai = new JSONArray();
                JSONArray carspec = new JSONArray();
                for (JSONObject spec : specs(serie, r.param("level1"), "")) {
                    pai.put(new JSONObject().put("level2", spec.optString("spec_name")));
                    carspec.put(new JSONObject().put("spec_name", spec.optString("spec_name")));
                }
                return Server.ok().put("msg", "success").put("car_pai", pai).put("carspec", carspec);
            }
        });
        s.route("api/cust_car_select.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                List<JSONObject> found = specs(serie(s, r), r.param("level1"), r.param("level2"));
                if (found.isEmpty()) {
                    return Server.fail("未找到该车型");
                }
                JSONArray ids = new JSONArray();
                for (JSONObject spec : found) {
                    ids.put(new JSONObject().put("spec_id", spec.optString("spec_id")));
                }
                return Server.ok().put("spec_id", ids);
            }
        });
        s.route("api/cust_car_save.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("no login");
                }
                Object[] found = findSpec(s, r.param("spec_id"));
                if (found == null) {
                    return Server.fail("车型不存在");
                }
                JSONObject car = r.param("cust_car_id").isEmpty() ? null : s.state.find("cars", "cust_car_id", r.param("cust_car_id"));
                if (car != null && !car.optString("cust_id").equals(user.optString("cust_id"))) {
                    return Server.fail("车辆不存在");
                }
                boolean first = myCars(s, user).isEmpty();
                if (car == null) {
                    car = new JSONObject().put("cust_car_id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                            .put("is_default", first ? "1" : "0").put("driven_distance", "0").put("buy_car_date", "");
                    s.state.add("cars", car);
                }
                JSONObject brand = (JSONObject) found[0];
                JSONObject spec = (JSONObject) found[2];
                car.put("brand_name", brand.optString("brand_name")).put("serie_name", ((JSONObject) found[1]).optString("serie_name"))
                        .put("spec_id", spec.optString("spec_id")).put("level1", spec.optString("year"))
                        .put("level2", spec.optString("spec_name")).put("plate_num", r.param("plate_num"))
                        .put("car_img_url", r.param("car_img_url").isEmpty() ? brand.optString("brand_img_url") : r.param("car_img_url"));
                if (!r.param("driven_distance").isEmpty()) {
                    car.put("driven_distance", r.param("driven_distance"));
                }
                if (!r.param("buy_car_date").isEmpty()) {
                    car.put("buy_car_date", r.param("buy_car_date"));
                }
                return Server.ok().put("msg", "保存成功").put("cust_car_id", car.optString("cust_car_id"));
            }
        });
        s.route("api/updateCar.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject car = myCar(s, r, r.param("carId"));
                if (car == null) {
                    return Server.fail(r.user() == null ? "未登录" : "车辆不存在");
                }
                car.put("plate_num", r.param("plateNum"));
                return Server.ok().put("msg", "修改成功");
            }
        });
        s.route("api/get_default_deletecar.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject car = myCar(s, r, r.param("cust_car_id"));
                if (car == null) {
                    return Server.fail(r.user() == null ? "未登录" : "车辆不存在");
                }
                s.state.remove("cars", car);
                List<JSONObject> left = myCars(s, r.user());
                if (car.optString("is_default").equals("1") && !left.isEmpty()) {
                    left.get(0).put("is_default", "1");
                }
                return Server.ok().put("msg", "删除成功");
            }
        });

        // my car profile: my cars, the chosen car's insurance policies, a policy's details, car fields
        s.route("api/car_insurance.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray cars = new JSONArray();
                JSONObject chosen = null;
                for (JSONObject car : myCars(s, user)) {
                    cars.put(new JSONObject().put("cust_car_id", car.optString("cust_car_id")).put("car_img_url", car.optString("car_img_url"))
                            .put("plate_num", car.optString("plate_num")).put("level1", car.optString("level1")).put("level2", car.optString("level2"))
                            .put("spec_name", car.optString("brand_name") + car.optString("serie_name")).put("city", car.optString("city"))
                            .put("vin", car.optString("vin")).put("engine_no", car.optString("engine_no")).put("buy_car_date", car.optString("buy_car_date"))
                            .put("travel_date", car.optString("travel_date")).put("driven_distance", CoreApi.number(car.optString("driven_distance")))
                            .put("is_default", (int) CoreApi.number(car.optString("is_default"))));
                    if (car.optString("cust_car_id").equals(r.param("cust_car_id")) || (chosen == null && car.optString("is_default").equals("1"))) {
                        chosen = car;
                    }
                }
                JSONArray policies = new JSONArray();
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                for (JSONObject p : s.state.list("insurances")) {
                    if (chosen != null && p.optString("cust_car_id").equals(chosen.optString("cust_car_id"))) {
                        policies.put(new JSONObject().put("id", p.optString("insurance_id")).put("label", p.optString("insurance_name"))
                                .put("value", p.optString("company") + " " + p.optString("end_date") + "到期")
                                .put("state", p.optString("end_date").compareTo(today) >= 0 ? "保障中" : "已过期"));
                    }
                }
                JSONArray insurance = new JSONArray().put(new JSONObject().put("name", "保险信息").put("data", policies));
                return Server.ok().put("msg", "加载成功").put("data", new JSONObject().put("car_list", cars).put("insurance_list", insurance));
            }
        });
        s.route("api/car_insurance_detail.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject p = s.state.find("insurances", "insurance_id", r.param("insuranceId"));
                JSONObject car = p == null ? null : myCar(s, r, p.optString("cust_car_id"));
                if (car == null) {
                    return Server.fail(r.user() == null ? "未登录" : "保单不存在");
                }
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                JSONArray detail = new JSONArray().put(pair("保险公司", p.optString("company"))).put(pair("保单起期", p.optString("start_date")))
                        .put(pair("保单止期", p.optString("end_date"))).put(pair("保费", p.optString("premium")));
                JSONArray base = new JSONArray().put(pair("车牌号", car.optString("plate_num")))
                        .put(pair("车型", car.optString("brand_name") + car.optString("serie_name") + " " + car.optString("level2")));
                JSONObject data = new JSONObject().put("insurance_name", p.optString("insurance_name"))
                        .put("insurance_state", p.optString("end_date").compareTo(today) >= 0 ? "保障中" : "已过期")
                        .put("insurances", p.optJSONArray("items") == null ? new JSONArray() : p.getJSONArray("items"))
                        .put("insuranceDetail", detail).put("base", base);
                return Server.ok().put("msg", "").put("data", data);
            }
        });
        s.route("api/updateCustProd.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject car = myCar(s, r, r.param("cust_car_id"));
                if (car == null) {
                    return Server.fail(r.user() == null ? "未登录" : "车辆不存在");
                }
                int changed = 0;
                for (String key : new String[]{"city", "engine_no", "vin", "plate_num", "driven_distance", "buy_car_date", "travel_date"}) {
                    if (r.params.containsKey(key)) {
                        car.put(key, r.param(key));
                        changed++;
                    }
                }
                return changed == 0 ? Server.fail("没有可修改的内容") : Server.ok().put("msg", "修改成功");
            }
        });

        // delivery addresses
        s.route("api/getcustaddress.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                return Server.ok().put("msg", "查询成功").put("custAdress", new JSONArray(myAddresses(s, user)));
            }
        });
        s.route("api/add_cust_address.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                String address = r.param("address_now") + r.param("address_det");
                if (r.param("real_name").isEmpty() || !CoreApi.isPhone(r.param("mobile")) || r.param("address_det").isEmpty()) {
                    return Server.fail("地址信息不完整");
                }
                boolean first = myAddresses(s, user).isEmpty();
                JSONObject a = new JSONObject().put("cust_address_id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                        .put("real_name", r.param("real_name")).put("mobile", r.param("mobile")).put("address", address)
                        .put("is_default", first ? "1" : "0");
                s.state.add("addresses", a);
                return Server.ok().put("msg", "添加成功");
            }
        });
        s.route("api/modify_cust_address.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject a = myAddress(s, r);
                if (a == null) {
                    return Server.fail(r.user() == null ? "未登录" : "地址不存在");
                }
                if (r.param("real_name").isEmpty() || !CoreApi.isPhone(r.param("mobile")) || r.param("address").isEmpty()) {
                    return Server.fail("地址信息不完整");
                }
                a.put("real_name", r.param("real_name")).put("mobile", r.param("mobile")).put("address", r.param("address"));
                return Server.ok().put("msg", "修改成功");
            }
        });
        s.route("api/modify_default_address.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject a = myAddress(s, r);
                if (a == null) {
                    return Server.fail(r.user() == null ? "未登录" : "地址不存在");
                }
                for (JSONObject other : myAddresses(s, r.user())) {
                    other.put("is_default", other == a ? "1" : "0");
                }
                return Server.ok().put("msg", "设置成功");
            }
        });
        s.route("api/del_cust_address.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject a = myAddress(s, r);
                if (a == null) {
                    return Server.fail(r.user() == null ? "未登录" : "地址不存在");
                }
                s.state.remove("addresses", a);
                return Server.ok().put("msg", "删除成功");
            }
        });

        // message centre
        s.route("api/notices.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                return Server.ok().put("notices", new JSONArray(mine(s, "notices", user)));
            }
        });
        s.route("api/click.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject n = myNotice(s, r);
                if (n == null) {
                    return Server.fail(r.user() == null ? "未登录" : "消息不存在");
                }
                n.put("click_state", 1).put("notice_send_click", 1);
                return Server.ok();
            }
        });
        s.route("api/delete.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject n = myNotice(s, r);
                if (n == null) {
                    return Server.fail(r.user() == null ? "未登录" : "消息不存在");
                }
                s.state.remove("notices", n);
                return Server.ok().put("msg", "删除成功");
            }
        });

        // feedback
        s.route("api/feedback.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                if (r.param("feedback").trim().isEmpty()) {
                    return Server.fail("反馈内容不能为空");
                }
                s.state.add("feedbacks", new JSONObject().put("feedback_id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                        .put("feedback_problem", r.param("feedback")).put("feedback_time", now()).put("contact", user.optString("mobile"))
                        .put("reply", "").put("reply_time", "").put("reply_person", ""));
                return Server.ok().put("msg", "提交成功");
            }
        });
        s.route("api/allFeedback.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                return Server.ok().put("feedBack", new JSONArray(mine(s, "feedbacks", user)));
            }
        });

        // traffic violations by plate (and engine number, when given: its last digits must match)
        s.route("api/weizhang_query.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                String plate = r.param("plate_num").trim().toUpperCase(Locale.US);
                if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                    return Server.fail("车牌号格式不正确");
                }
                JSONArray list = new JSONArray();
                double money = 0;
                int score = 0;
                for (JSONObject v : s.state.list("violations")) {
                    if (v.optString("plate_num").equals(plate)) {
                        if (!r.param("engine_no").isEmpty() && !v.optString("engine_no").endsWith(r.param("engine_no").trim().toUpperCase(Locale.US))) {
                            return Server.fail("发动机号不匹配");
                        }
                        list.put(new JSONObject().put("time", v.optString("time")).put("address", v.optString("address"))
                                .put("content", v.optString("content")).put("price", v.optString("price")).put("score", v.optString("score")));
                        money += CoreApi.number(v.optString("price"));
                        score += (int) CoreApi.number(v.optString("score"));
                    }
                }
                JSONObject data = new JSONObject().put("list", list).put("count", String.valueOf(list.length()))
                        .put("money", CoreApi.money(money)).put("score", String.valueOf(score));
                return Server.ok().put("data", data);
            }
        });
        s.route("api/car_insurance_quote.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                if (r.param("real_name").isEmpty() || r.param("city").isEmpty() || r.param("plate_num").length() < 7
                        || !CoreApi.isPhone(r.param("mobile"))) {
                    return Server.fail("信息不完整");
                }
                JSONObject quote = new JSONObject(r.params).put("quote_id", s.state.newId()).put("cust_id", user.optString("cust_id"))
                        .put("created_at", now()).put("status", "0");
                s.state.add("insuranceQuotes", quote);
                return Server.ok().put("msg", "提交成功，客服将尽快为您报价");
            }
        });

        // profile pictures (multipart): the avatar or the background picture gets a new address
        s.route("api/cust/change_icon_image.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null || !hasImage(r)) {
                    return Server.fail(user == null ? "未登录" : "请选择图片");
                }
                user.put("icon_img_url", "upload/icon/" + user.optString("cust_id") + "-" + s.state.newId() + ".jpg");
                return Server.ok().put("msg", "修改成功").put("icon_img_url", user.optString("icon_img_url"));
            }
        });
        s.route("api/club/my_setting.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录").put("code", -1);
                }
                if (hasImage(r)) {
                    user.put("backdropImg", "upload/backdrop/" + user.optString("cust_id") + "-" + s.state.newId() + ".jpg");
                } else if (r.params.containsKey("custSignature")) {
                    user.put("custSignature", r.param("custSignature"));
                }
                JSONObject cust = new JSONObject().put("custSignature", user.optString("custSignature"))
                        .put("backdropImg", user.optString("backdropImg")).put("icon_img_url", user.optString("icon_img_url"))
                        .put("nick_name", user.optString("nick_name"));
                return Server.ok().put("code", 0).put("msg", "成功").put("cust", cust);
            }
        });

        // the profile (custData) and membership documents: the car-care membership (atcData) of a member
        s.route("api/club/get_atcSetting.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录").put("code", -1);
                }
                JSONObject data = new JSONObject().put("custData", new JSONObject().put("realName", user.optString("real_name"))
                        .put("nickName", user.optString("nick_name")).put("gender", user.optString("gender"))
                        .put("birthdate", user.optString("birthdate")).put("iconImgUrl", user.optString("icon_img_url"))
                        .put("backdropImg", user.optString("backdropImg")).put("custSignature", user.optString("custSignature")));
                if (user.optString("is_member").equals("1")) {
                    JSONObject atc = user.optJSONObject("atcData");
                    data.put("atcData", atc != null ? atc : new JSONObject().put("autocareId", (int) CoreApi.number(user.optString("cust_id"))));
                }
                return Server.ok().put("code", 0).put("data", data);
            }
        });
        s.route("api/club/uploadAtcImgs.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                Map<String, String> form = new LinkedHashMap<>(r.params);
                List<String> images = new ArrayList<>();
                OrdersApi.multipart(r, form, images);
                if (form.containsKey("orderId")) {
                    return VipActApi.atcPhotos(s, r, form, images);
                }
                if (!user.optString("is_member").equals("1")) {
                    return Server.fail("请先开通会员");
                }
                if (images.isEmpty() || !CoreApi.isPhone(String.valueOf(form.get("atcMobile")))) {
                    return Server.fail("资料不完整");
                }
                JSONObject atc = new JSONObject().put("autocareId", (int) CoreApi.number(String.valueOf(form.get("autocareId"))))
                        .put("autocarePlate", String.valueOf(form.get("atcPlate")));
                for (String image : images) {
                    atc.put(image, "upload/atc/" + user.optString("cust_id") + "-" + image + ".jpg");
                }
                user.put("atcData", atc);
                return Server.ok().put("msg", "提交成功");
            }
        });

        // Baidu OCR, vehicle licence: the stand-in reads the "photo" as text lines "字段:值"
        s.route("rest/2.0/ocr/v1/vehicle_license", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                if (r.param("access_token").isEmpty()) {
                    return new JSONObject().put("error_code", 110).put("error_msg", "Access token invalid or no longer valid");
                }
                String text;
                try {
                    text = new String(Base64.getDecoder().decode(r.param("image")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    text = "";
                }
                JSONObject words = new JSONObject();
                for (String line : text.split("\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        words.put(line.substring(0, colon).trim(), new JSONObject().put("words", line.substring(colon + 1).trim()));
                    }
                }
                if (words.length() == 0) {
                    return new JSONObject().put("error_code", 282102).put("error_msg", "target detect error");
                }
                return new JSONObject().put("log_id", Long.parseLong(s.state.newId())).put("words_result_num", words.length()).put("words_result", words);
            }
        });
    }

    static JSONObject pair(String key, String value) throws Exception {
        return new JSONObject().put("insurance_key", key).put("insurance_value", value);
    }

    static boolean hasImage(Server.Req r) {
        return String.valueOf(r.headers.get("content-type")).contains("multipart") && new String(r.body, StandardCharsets.ISO_8859_1).contains("filename=");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String brandType(JSONObject brand) {
        return brand.optString("brand_type", brand.optString("brand_name"));
    }

    static JSONObject serie(Server s, Server.Req r) throws Exception {
        JSONObject brand = s.state.find("carModels", "brand_name", r.param("brand_name"));
        JSONArray series = brand == null ? null : brand.optJSONArray("series");
        for (int i = 0; series != null && i < series.length(); i++) {
            if (series.getJSONObject(i).optString("serie_name").equals(r.param("serie_name"))) {
                return series.getJSONObject(i);
            }
        }
        return null;
    }

    /** The specs of a series by model year (level1), in catalogue order. */
    static Map<String, List<JSONObject>> years(JSONObject serie) throws Exception {
        Map<String, List<JSONObject>> years = new LinkedHashMap<>();
        JSONArray specs = serie.optJSONArray("specs");
        for (int i = 0; specs != null && i < specs.length(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            if (!years.containsKey(spec.optString("year"))) {
                years.put(spec.optString("year"), new ArrayList<JSONObject>());
            }
            years.get(spec.optString("year")).add(spec);
        }
        return years;
    }

    static List<JSONObject> specs(JSONObject serie, String level1, String level2) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray specs = serie == null ? null : serie.optJSONArray("specs");
        for (int i = 0; specs != null && i < specs.length(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            if ((level1.isEmpty() || level1.equals(spec.optString("year"))) && (level2.isEmpty() || level2.equals(spec.optString("spec_name")))) {
                found.add(spec);
            }
        }
        return found;
    }

    /** {brand, serie, spec} of a spec_id, or null. */
    static Object[] findSpec(Server s, String specId) throws Exception {
        for (JSONObject brand : s.state.list("carModels")) {
            JSONArray series = brand.optJSONArray("series");
            for (int i = 0; series != null && i < series.length(); i++) {
                JSONArray specs = series.getJSONObject(i).optJSONArray("specs");
                for (int j = 0; specs != null && j < specs.length(); j++) {
                    if (specs.getJSONObject(j).optString("spec_id").equals(specId)) {
                        return new Object[]{brand, series.getJSONObject(i), specs.getJSONObject(j)};
                    }
                }
            }
        }
        return null;
    }

    static List<JSONObject> mine(Server s, String list, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : s.state.list(list)) {
            if (o.optString("cust_id").equals(user.optString("cust_id"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    static List<JSONObject> myCars(Server s, JSONObject user) {
        return mine(s, "cars", user);
    }

    static JSONObject myCar(Server s, Server.Req r, String id) {
        JSONObject user = r.user();
        JSONObject car = s.state.find("cars", "cust_car_id", id);
        return user == null || car == null || !car.optString("cust_id").equals(user.optString("cust_id")) ? null : car;
    }

    static List<JSONObject> myAddresses(Server s, JSONObject user) {
        return mine(s, "addresses", user);
    }

    static JSONObject myAddress(Server s, Server.Req r) {
        JSONObject user = r.user();
        JSONObject a = s.state.find("addresses", "cust_address_id", r.param("cust_address_id"));
        return user == null || a == null || !a.optString("cust_id").equals(user.optString("cust_id")) ? null : a;
    }

    static JSONObject myNotice(Server s, Server.Req r) {
        JSONObject user = r.user();
        JSONObject n = s.state.find("notices", "notice_send_id", r.param("notice_id"));
        return user == null || n == null || !n.optString("cust_id").equals(user.optString("cust_id")) ? null : n;
    }
}
