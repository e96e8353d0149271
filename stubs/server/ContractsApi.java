// Stand-in for the main backend's electronic contracts (see Server): each paid order of a car
// product (ProductsApi's ycwy, bzhg, fqwy, scy) comes with a contract ("contracts") that the user
// completes and signs: identity check by SMS code, the car and licence data, then the drawn
// signature on the contract page (contract/toDraw.htm), after which the contract is in force.
// States: 0 待签署, 1 保障中 (signed).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ContractsApi {

    static final String[][] MOULDS = {{"ycwy", "1", "养车无忧服务合同"}, {"bzhg", "2", "保值回购服务合同"},
            {"fqwy", "3", "分期无忧服务合同"}, {"scy", "4", "车驾险卡服务合同"}};

    public static void register(final Server s) {
        s.route("api/contract/all.json", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Server.fail("未登录");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : contracts(s, user)) {
                if (r.param("contract_state").isEmpty() || c.optString("contract_state").equals(r.param("contract_state"))) {
                    found.add(0, c);
                }
            }
            int index = (int) CoreApi.number(r.param("index"));
            JSONArray data = new JSONArray();
            for (int i = index * 20; i < found.size() && i < index * 20 + 20; i++) {
                data.put(found.get(i));
            }
            return Server.ok().put("data", data);
        });
        s.route("api/contract/showpdfimage.json", r -> {
            JSONObject c = s.state.find("contracts", "contract_id", r.param("contractNo"));
            r.contentType = "text/html; charset=UTF-8";
            if (c == null) {
                return "<html><body>合同不存在</body></html>";
            }
            return "<html><body><h3>" + c.optString("mould_name") + "</h3><p>合同编号：" + c.optString("contract_id")
                    + "</p><p>甲方：" + c.optString("party_name") + "</p><p>服务金额：" + c.optString("order_amt")
                    + "</p><p>" + (c.optString("contract_state").equals("1") ? "已签署" : "待签署") + "</p></body></html>";
        });
        s.route("api/contract/verifyPersonInfo.json", r -> {
            JSONObject c = mine(s, r);
            if (c == null) {
                return Server.fail("合同不存在");
            }
            if (r.param("personName").isEmpty()) {
                return Server.fail("请输入姓名");
            }
            if (!r.param("idCardNo").matches("\\d{17}[\\dXx]")) {
                return Server.fail("请输入正确的身份证号");
            }
            if (r.param("code").isEmpty() || !r.param("code").equals(s.state.smsCodes.get(r.param("mobile")))) {
                return Server.fail("验证码错误");
            }
            s.state.smsCodes.remove(r.param("mobile"));
            c.put("party_name", r.param("personName")).put("id_number", r.param("idCardNo")).put("phone_number", r.param("mobile"));
            return Server.ok().put("msg", "验证成功");
        });
        s.route("api/contract/show-contract.json", r -> {
            JSONObject user = r.user();
            JSONObject c = s.state.find("contracts", "contract_id", r.param("contract_id"));
            if (user == null || c == null || !c.optString("cust_id").equals(user.optString("cust_id"))) {
                return Server.fail("合同不存在");
            }
            return new JSONObject(c.toString()).put("success", true);
        });
        Server.Handler save = r -> {
            JSONObject user = r.user();
            JSONObject c = user == null ? null : s.state.find("contracts", "order_id", r.param("order_id"));
            if (c == null || !c.optString("cust_id").equals(user.optString("cust_id"))) {
                return Server.fail("合同不存在");
            }
            if (r.param("address").isEmpty() || r.param("battery_no").isEmpty()) {
                return Server.fail("请完善资料");
            }
            for (String key : r.params.keySet()) {
                if (!key.equals("order_id")) {
                    c.put(key, r.param(key));
                }
            }
            return Server.ok().put("msg", "保存成功");
        };
        s.route("api/contract/save-aqbzk.json", save);
        s.route("api/contract/v2/save-ycwy.json", save);
        s.route("api/contract/save-fqwy.json", save);
        s.route("api/contract/v2/save-bzhg.json", save);
        // the signing page: shows the contract and takes the drawn signature (posted back here)
        s.route("api/contract/toDraw.htm", r -> {
            JSONObject c = mine(s, r);
            r.contentType = "text/html; charset=UTF-8";
            if (c == null) {
                return "<html><body>合同不存在</body></html>";
            }
            if (!r.param("signature").isEmpty()) {
                if (!c.optString("id_number").equals(r.param("idCardNo"))) {
                    return "<html><body>身份信息不符</body></html>";
                }
                c.put("contract_state", "1").put("signature", r.param("signature"))
                        .put("contractTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                return "<html><body>签署成功</body></html>";
            }
            return "<html><body><h3>" + c.optString("mould_name") + "</h3><p>甲方：" + r.param("personName")
                    + "</p><form method=\"post\"><input type=\"hidden\" name=\"contractNo\" value=\"" + c.optString("contract_id")
                    + "\"/><input type=\"hidden\" name=\"idCardNo\" value=\"" + r.param("idCardNo")
                    + "\"/><input type=\"hidden\" name=\"signature\" id=\"signature\"/><canvas id=\"pad\"></canvas>"
                    + "<button type=\"submit\">确认签署</button></form></body></html>";
        });
    }

    /** The logged-in user's contract named by contractNo, or null. */
    static JSONObject mine(Server s, Server.Req r) {
        JSONObject user = r.user();
        JSONObject c = s.state.find("contracts", "contract_id", r.param("contractNo"));
        return user == null || c == null || !c.optString("cust_id").equals(user.optString("cust_id")) ? null : c;
    }

    /** The user's contracts; each paid car-product order gets its contract, to be signed. */
    static List<JSONObject> contracts(Server s, JSONObject user) throws Exception {
        for (JSONObject o : s.state.list("orders")) {
            String[] mould = null;
            for (String[] m : MOULDS) {
                mould = o.optString("type").equals(m[0]) ? m : mould;
            }
            boolean paid = o.optString("order_status").equals("1") || o.optString("order_status").equals("2");
            if (mould == null || !paid || !o.optString("cust_id").equals(user.optString("cust_id"))
                    || s.state.find("contracts", "order_id", o.optString("order_id")) != null) {
                continue;
            }
            JSONObject json = o.optJSONObject("json") == null ? new JSONObject() : o.optJSONObject("json");
            s.state.add("contracts", new JSONObject().put("contract_id", "HT" + o.optString("order_id"))
                    .put("order_id", o.optString("order_id")).put("cust_id", user.optString("cust_id"))
                    .put("contract_type", mould[0]).put("mould_type", mould[1]).put("mould_name", mould[2])
                    .put("contract_state", "0").put("order_amt", o.optString("order_amt")).put("order_money", o.optString("order_amt"))
                    .put("order_time", o.optString("order_time")).put("service_year", json.optString("service_year"))
                    .put("vehicle_name", json.optString("vehicle_name")).put("carInfo", json.optString("vehicle_name"))
                    .put("plate_num", json.optString("plate_num")).put("party_name", user.optString("real_name"))
                    .put("phone_number", user.optString("mobile")).put("file_address", "api/contract/showpdfimage.json?contractNo=HT"
                            + o.optString("order_id")));
        }
        return MineApi.mine(s, "contracts", user);
    }
}
