// Stand-in for the main backend's goods mall and partner supermarket endpoints (see Server): the
// mall's products (mallShops, each with its classifies and prices), banner and seckill, product
// lists (seckill: the kills running now, times in epoch ms), followed products, the cart, reviews, and the scan-and-go supermarkets (spmStores with
// their shelves); orders of goods and cards ("shop2") and of a supermarket cart ("spm").
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MallApi {

    public static void register(final Server s) {
        s.route("api/shop/info.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject shop = shop(s, r.param("shopId"));
                for (JSONObject each : s.state.list("mallShops")) {
                    if (shop == null && !r.param("q").isEmpty() && each.toString().contains(r.param("q"))) {
                        shop = each;
                    }
                }
                if (shop == null) {
                    return Server.fail("商品不存在");
                }
                return new JSONObject(shop.toString()).put("success", true)
                        .put("shopStatus", love(s, r.user(), shop.getString("shopId")) != null ? "1" : "0");
            }
        });
        s.route("api/shop/banner.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONArray listImg = new JSONArray();
                JSONArray cards = new JSONArray();
                JSONArray goods = new JSONArray();
                for (JSONObject shop : s.state.list("mallShops")) {
                    JSONObject img = new JSONObject().put("shop_id", shop.getString("shopId")).put("img_url", shop.getString("img_url"));
                    if ("1".equals(shop.optString("recommend"))) {
                        listImg.put(img);
                    }
                    ("3".equals(shop.optString("shopType")) ? cards : goods).put(img);
                }
                long now = System.currentTimeMillis();
                JSONArray kills = new JSONArray();
                for (JSONObject kill : s.state.list("mallKills")) {
                    if (kill.getLong("start_time") <= now && now < kill.getLong("end_time")) {
                        kills.put(kill);
                    }
                }
                return Server.ok().put("listImg", listImg).put("shopCardImg", cards).put("shopCarImg", goods)
                        .put("kill", kills).put("time", String.valueOf(now));
            }
        });
        s.route("api/shop/list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject shop : s.state.list("mallShops")) {
                    if (r.param("shopType").isEmpty() || r.param("shopType").equals(shop.optString("shopType"))) {
                        found.add(row(shop));
                    }
                }
                int page = Math.max(1, (int) CoreApi.number(r.param("page_number")));
                return Server.ok().put("shopList", new JSONArray(CoreApi.page(found, page - 1, 10)))
                        .put("isCanGoNext", found.size() > page * 10);
            }
        });
        s.route("api/shop.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                if (shop(s, r.param("shop_id")) == null) {
                    return Server.fail("商品不存在");
                }
                JSONObject love = love(s, user, r.param("shop_id"));
                if ("1".equals(r.param("shop_status")) && love == null) {
                    s.state.add("mallLoves", new JSONObject().put("shop_love_id", s.state.newId())
                            .put("cust_id", user.getString("cust_id")).put("shop_id", r.param("shop_id")));
                } else if ("0".equals(r.param("shop_status")) && love != null) {
                    s.state.remove("mallLoves", love);
                }
                return Server.ok().put("msg", "1".equals(r.param("shop_status")) ? "关注成功" : "已取消关注");
            }
        });
        s.route("api/shop_love_new.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                if ("delete".equals(r.param("action"))) {
                    for (String key : r.params.keySet()) {
                        if (key.startsWith("shop_love_id")) {
                            JSONObject love = s.state.find("mallLoves", "shop_love_id", r.params.get(key));
                            if (love != null && love.getString("cust_id").equals(user.getString("cust_id"))) {
                                s.state.remove("mallLoves", love);
                            }
                        }
                    }
                }
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject love : s.state.list("mallLoves")) {
                    JSONObject shop = shop(s, love.getString("shop_id"));
                    if (love.getString("cust_id").equals(user.getString("cust_id")) && shop != null) {
                        mine.add(0, row(shop).put("shop_love_id", love.getString("shop_love_id"))
                                .put("price", shop.getString("minPrice")).put("love_list_img", shop.getString("img_url")));
                    }
                }
                int page = Math.max(1, (int) CoreApi.number(r.param("page_number")));
                return Server.ok().put("lovelist", new JSONArray(CoreApi.page(mine, page - 1, 10)))
                        .put("goNext", String.valueOf(mine.size() > page * 10));
            }
        });
        s.route("api/cart/add.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONObject classify = classify(shop(s, r.param("shopId")), r.param("classifyId"));
                int num = (int) CoreApi.number(r.param("shopNum"));
                if (classify == null) {
                    return Server.fail("商品不存在");
                }
                if (num < 1) {
                    return Server.fail("数量有误");
                }
                for (JSONObject cart : carts(s, user)) {
                    if (cart.getString("product_id").equals(r.param("shopId")) && cart.getString("classify_id").equals(r.param("classifyId"))) {
                        cart.put("product_num", cart.getInt("product_num") + num);
                        return Server.ok().put("msg", "加入购物车成功");
                    }
                }
                s.state.add("mallCarts", new JSONObject().put("cart_id", s.state.newId()).put("cust_id", user.getString("cust_id"))
                        .put("product_id", r.param("shopId")).put("classify_id", r.param("classifyId")).put("product_num", num));
                return Server.ok().put("msg", "加入购物车成功");
            }
        });
        s.route("api/cart/list.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray data = new JSONArray();
                for (JSONObject cart : carts(s, user)) {
                    JSONObject shop = shop(s, cart.getString("product_id"));
                    JSONObject classify = classify(shop, cart.getString("classify_id"));
                    data.put(new JSONObject().put("cart_id", cart.getString("cart_id")).put("product_id", shop.getString("shopId"))
                            .put("product_full_name", shop.getString("fullName")).put("product_ntext", shop.getString("description"))
                            .put("classify_id", classify.getString("classifyId")).put("classify_name", classify.getString("classifyName"))
                            .put("classify_img", classify.getString("classifyImg")).put("new_price", classify.getString("newPrice"))
                            .put("product_num", cart.getInt("product_num")).put("status", 0));
                }
                return Server.ok().put("data", data);
            }
        });
        s.route("api/cart/edit.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                JSONArray rows = new JSONArray(r.param("json").isEmpty() ? "[]" : r.param("json"));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    JSONObject cart = cart(s, user, row.optString("cartId"));
                    int num = (int) CoreApi.number(row.optString("quantity"));
                    if (cart == null || num < 1 || classify(shop(s, cart.getString("product_id")), row.optString("classifyId")) == null) {
                        return Server.fail("购物车商品有误");
                    }
                    cart.put("product_num", num).put("classify_id", row.optString("classifyId"));
                }
                return Server.ok().put("msg", "修改成功");
            }
        });
        s.route("api/cart/delete.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                for (String id : r.param("cartId").split(",")) {
                    JSONObject cart = cart(s, user, id);
                    if (cart != null) {
                        s.state.remove("mallCarts", cart);
                    }
                }
                return Server.ok().put("msg", "删除成功");
            }
        });
        s.route("api/cart/goFocus.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = r.user();
                if (user == null) {
                    return Server.fail("未登录");
                }
                for (String id : r.param("cartId").split(",")) {
                    JSONObject cart = cart(s, user, id);
                    if (cart == null) {
                        continue;
                    }
                    if (love(s, user, cart.getString("product_id")) == null) {
                        s.state.add("mallLoves", new JSONObject().put("shop_love_id", s.state.newId())
                                .put("cust_id", user.getString("cust_id")).put("shop_id", cart.getString("product_id")));
                    }
                    s.state.remove("mallCarts", cart);
                }
                return Server.ok().put("msg", "已移入关注");
            }
        });
        s.route("api/shop_comments.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return comments(s, r);
            }
        });
        s.route("api/spm/storeList.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                final double lon = CoreApi.number(r.param("lon"));
                final double lat = CoreApi.number(r.param("lat"));
                List<JSONObject> stores = new ArrayList<>();
                for (JSONObject store : s.state.list("spmStores")) {
                    stores.add(new JSONObject().put("store_id", store.getString("store_id")).put("store_name", store.getString("store_name"))
                            .put("address", store.getString("address")).put("distance", Math.round(CoreApi.distance(lon, lat,
                                    CoreApi.number(store.getString("lon")), CoreApi.number(store.getString("lat"))))));
                }
                Collections.sort(stores, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(a.optLong("distance"), b.optLong("distance"));
                    }
                });
                return new JSONObject().put("code", 0).put("msg", "").put("data", new JSONObject().put("goods", new JSONArray(stores)));
            }
        });
        s.route("api/spm/inventory.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject store = s.state.find("spmStores", "store_id", r.param("storeId"));
                if (store == null) {
                    return new JSONObject().put("code", 1).put("msg", "请先选择门店");
                }
                JSONArray asked = new JSONObject(r.param("body").isEmpty() ? "{}" : r.param("body")).optJSONArray("goods");
                JSONArray found = new JSONArray();
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    JSONObject item = goods(store, "goodsNo", asked.getJSONObject(i).optString("goodsNo"));
                    if (item != null) {
                        found.put(item);
                    }
                }
                if (found.length() == 0) {
                    return new JSONObject().put("code", 2).put("msg", "本店没有该商品");
                }
                return new JSONObject().put("code", 0).put("msg", "").put("data", new JSONObject().put("goods", found));
            }
        });
        s.orderTypes.put("shop2", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return shopOrder(s, r);
            }
        });
        s.orderTypes.put("spm", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                return spmOrder(s, r);
            }
        });
    }

    /**
     * Goods or a card at the stand-in's prices (classify newPrice × quantity), at the store an item
     * names (a card's, chosen in ProtectListActivity); the cart rows the order was made from leave the cart.
     */
    static Object shopOrder(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONArray items = json.optJSONArray("shopInfo");
        JSONArray details = new JSONArray();
        double amount = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject shop = shop(s, item.optString("shopId"));
            JSONObject cart = cart(s, user, item.optString("cartId"));
            if (shop == null && cart != null) {
                shop = shop(s, cart.getString("product_id"));
            }
            JSONObject classify = classify(shop, item.optString("classifyId"));
            int quantity = (int) CoreApi.number(item.optString("quantity"));
            if (!item.optString("store_id").isEmpty()) {
                json.put("store_id", item.optString("store_id"));
            }
            if (classify == null || quantity < 1) {
                return Server.fail("商品不存在").put("code", 3);
            }
            amount += CoreApi.number(classify.getString("newPrice")) * quantity;
            details.put(new JSONObject().put("snap_service_name", "").put("service_price", "0.00").put("quantity", String.valueOf(quantity))
                    .put("is_checked", "1").put("snap_merchandise_name", shop.getString("fullName") + " " + classify.getString("classifyName"))
                    .put("snap_merchandise_price", CoreApi.money(CoreApi.number(classify.getString("newPrice"))))
                    .put("snap_merchandise_amount", String.valueOf(quantity)));
        }
        JSONObject answer = CoreApi.newOrder(s, r, user, json, s.state.find("stores", "store_id", json.optString("store_id")), details, amount);
        for (int i = 0; answer.getBoolean("success") && i < items.length(); i++) {
            JSONObject cart = cart(s, user, items.getJSONObject(i).optString("cartId"));
            if (cart != null) {
                s.state.remove("mallCarts", cart);
            }
        }
        return answer;
    }

    /** A supermarket cart at the store's prices, each line within the store's stock. */
    static Object spmOrder(Server s, Server.Req r) throws Exception {
        JSONObject user = r.user();
        JSONObject json = new JSONObject(r.param("json").isEmpty() ? "{}" : r.param("json"));
        JSONObject store = s.state.find("spmStores", "store_id", json.optString("storeId"));
        if (store == null) {
            return Server.fail("请先选择门店").put("code", 3);
        }
        JSONArray items = json.optJSONArray("goods");
        JSONArray details = new JSONArray();
        double amount = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject goods = goods(store, "goodsId", item.optString("goodsId"));
            int quantity = item.optInt("quantity");
            if (goods == null) {
                return Server.fail("商品不存在").put("code", 3);
            }
            if (quantity < 1 || quantity > goods.getInt("quantity")) {
                return Server.fail(goods.getString("goodsName") + "库存不足").put("code", 3);
            }
            amount += goods.getDouble("newPrice") * quantity;
            details.put(new JSONObject().put("snap_service_name", "").put("service_price", "0.00").put("quantity", String.valueOf(quantity))
                    .put("is_checked", "1").put("snap_merchandise_name", goods.getString("goodsName"))
                    .put("snap_merchandise_price", CoreApi.money(goods.getDouble("newPrice"))).put("snap_merchandise_amount", String.valueOf(quantity)));
        }
        json.put("store_id", store.getString("store_id"));
        JSONObject answer = CoreApi.newOrder(s, r, user, json, null, details, amount);
        JSONObject order = s.state.find("orders", "order_id", answer.optString("order_id"));
        if (order != null) {
            order.put("store_name", store.getString("store_name")).put("address", store.getString("address"));
        }
        return answer;
    }

    /** type 0 all, 1 good (4-5 stars), 2 normal (3), 3 negative (1-2), 4 with pictures; 10 a page. */
    static Object comments(Server s, Server.Req r) throws Exception {
        int[] counts = new int[5];
        List<JSONObject> found = new ArrayList<>();
        int type = (int) CoreApi.number(r.param("type"));
        for (JSONObject c : s.state.list("mallComments")) {
            if (!c.getString("shop_id").equals(r.param("shop_id"))) {
                continue;
            }
            int star = c.getInt("star_count");
            int kind = star >= 4 ? 1 : star == 3 ? 2 : 3;
            boolean pic = "1".equals(c.optString("has_pic"));
            counts[0]++;
            counts[kind]++;
            counts[4] += pic ? 1 : 0;
            if (type == 0 || type == kind || type == 4 && pic) {
                found.add(c);
            }
        }
        int page = Math.max(1, (int) CoreApi.number(r.param("page_number")));
        JSONObject nums = new JSONObject().put("all", String.valueOf(counts[0])).put("good", String.valueOf(counts[1]))
                .put("normal", String.valueOf(counts[2])).put("negative", String.valueOf(counts[3])).put("havepic", String.valueOf(counts[4]));
        return Server.ok().put("ShopComments", new JSONArray(CoreApi.page(found, page - 1, 10)))
                .put("ShopCommentsNumsAll", new JSONArray().put(nums)).put("goNext", found.size() > page * 10)
                .put("goodpercent", counts[0] == 0 ? "100%" : Math.round(100.0 * counts[1] / counts[0]) + "%");
    }

    static JSONObject shop(Server s, String shopId) {
        return s.state.find("mallShops", "shopId", shopId);
    }

    static JSONObject classify(JSONObject shop, String classifyId) throws Exception {
        JSONArray all = shop == null ? null : shop.optJSONArray("shopClassify");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.getJSONObject(i).getString("classifyId").equals(classifyId)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject row(JSONObject shop) throws Exception {
        return new JSONObject().put("shop_id", shop.getString("shopId")).put("shop_name", shop.getString("fullName"))
                .put("full_name", shop.getString("fullName")).put("description", shop.getString("description"))
                .put("shop_type", shop.getString("shopType")).put("img_url", shop.getString("img_url"))
                .put("new_price", shop.getString("minPrice")).put("old_price", shop.getString("basePrice"))
                .put("base_price", shop.getString("basePrice")).put("min_price", shop.getString("minPrice"))
                .put("max_price", shop.getString("maxPrice")).put("recommend", shop.optString("recommend"));
    }

    static JSONObject love(Server s, JSONObject user, String shopId) {
        for (JSONObject love : s.state.list("mallLoves")) {
            if (user != null && love.optString("cust_id").equals(user.optString("cust_id")) && love.optString("shop_id").equals(shopId)) {
                return love;
            }
        }
        return null;
    }

    static List<JSONObject> carts(Server s, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject cart : s.state.list("mallCarts")) {
            if (cart.optString("cust_id").equals(user.optString("cust_id"))) {
                mine.add(cart);
            }
        }
        return mine;
    }

    static JSONObject cart(Server s, JSONObject user, String cartId) {
        for (JSONObject cart : carts(s, user)) {
            if (cart.optString("cart_id").equals(cartId)) {
                return cart;
            }
        }
        return null;
    }

    static JSONObject goods(JSONObject store, String key, String value) throws Exception {
        JSONArray shelf = store.getJSONArray("goods");
        for (int i = 0; i < shelf.length(); i++) {
            if (shelf.getJSONObject(i).optString(key).equals(value)) {
                return shelf.getJSONObject(i);
            }
        }
        return null;
    }
}
