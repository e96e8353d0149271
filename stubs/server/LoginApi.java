// Stand-in for the main backend's account endpoints (see Server): checking an SMS code, registering,
// resetting a password, the image code, whether a phone is registered and binding a phone after a
// third-party login. Codes come from CoreApi's sendSms.json (State.smsCodes); a phone whose code
// was checked may then register, reset its password or be bound, once.
package server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LoginApi {

    public static void register(final Server s) {
        // phones whose SMS code was checked and not used yet; image codes by phone
        final Set<String> verified = new HashSet<>();
        final Map<String, String> imageCodes = new HashMap<>();
        Server.Handler checkCode = new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                String phone = r.param("telephone");
                if (r.param("code").isEmpty() || !r.param("code").equals(s.state.smsCodes.get(phone))) {
                    return Server.fail("验证码错误");
                }
                s.state.smsCodes.remove(phone);
                verified.add(phone);
                return Server.ok().put("msg", "验证成功");
            }
        };
        s.route("api/checkCode.json", checkCode);
        s.route("api/check_voice.json", checkCode);
        s.route("api/Reg.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                String phone = r.param("telephone");
                if (s.state.find("users", "mobile", phone) != null) {
                    return Server.fail("该手机号已注册");
                }
                if (!verified.remove(phone)) {
                    return Server.fail("请先验证手机号");
                }
                if (r.param("log_pass").isEmpty()) {
                    return Server.fail("密码不能为空");
                }
                s.state.add("users", newUser(s, phone, r.param("log_pass"), "", ""));
                return Server.ok().put("msg", "注册成功");
            }
        });
        s.route("api/modifyPwd.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                JSONObject user = s.state.find("users", "mobile", r.param("login_name"));
                if (user == null) {
                    return Server.fail("该手机号未注册");
                }
                if (r.param("password").isEmpty()) {
                    return Server.fail("密码不能为空");
                }
                if (!verified.remove(r.param("login_name"))) {
                    return Server.fail("请先验证手机号");
                }
                user.put("password", r.param("password"));
                return Server.ok().put("msg", "修改成功");
            }
        });
        s.route("api/check_cust.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                boolean known = s.state.find("users", "mobile", r.param("login_name")) != null;
                return Server.ok().put("success", known).put("msg", known ? "该手机号已注册" : "该手机号未注册");
            }
        });
        s.route("api/getCode.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                imageCodes.put(r.param("mobile"), String.format(Locale.US, "%04d", CoreApi.RANDOM.nextInt(10000)));
                return Server.PNG;
            }
        });
        s.route("api/check_image.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                String phone = r.param("telephone");
                if (r.param("viewCode").isEmpty() || !r.param("viewCode").equals(imageCodes.remove(phone))) {
                    return Server.fail("图形验证码错误");
                }
                String code = String.format(Locale.US, "%06d", CoreApi.RANDOM.nextInt(1000000));
                s.state.smsCodes.put(phone, code);
                return Server.ok().put("msg", "验证码已发送");
            }
        });
        s.route("api/third_login_bind_mobile.json", new Server.Handler() {
            public Object handle(Server.Req r) throws Exception {
                String phone = r.param("mobile");
                if (r.param("uid").isEmpty() || r.param("platform").isEmpty()) {
                    return Server.fail("第三方登录信息缺失");
                }
                if (!verified.remove(phone)) {
                    return Server.fail("请先验证手机号");
                }
                JSONObject user = s.state.find("users", "mobile", phone);
                if (user == null) {
                    user = newUser(s, phone, "", r.param("nick_name"), r.param("icon_img_url"));
                    s.state.add("users", user);
                }
                user.put("third_" + r.param("platform"), r.param("uid"));
                String token = Long.toHexString(CoreApi.RANDOM.nextLong());
                s.state.sessions.put(token, user.optString("cust_id"));
                r.setCookie(Server.SESSION_COOKIE, token);
                return Server.ok().put("msg", "绑定成功");
            }
        });
    }

    static JSONObject newUser(Server s, String phone, String password, String nick, String icon) throws Exception {
        return new JSONObject().put("cust_id", s.state.newId()).put("mobile", phone).put("password", password)
                .put("nick_name", nick).put("real_name", "").put("icon_img_url", icon).put("point", "0")
                .put("currLevel", "普通会员").put("UpgradePoint", "500").put("is_member", "0").put("isvip", "0");
    }
}
