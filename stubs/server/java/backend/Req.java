// A small working replacement for the app's backend (which can't be had), used for tries and tests: one request and the answer envelopes.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Req {
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    final Map<String, String> params;
    final String host;
    final Store s;

    Req(Map<String, String> params, String host, Store s) {
        this.params = params;
        this.host = host;
        this.s = s;
    }

    String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    String need(String key, String msg) {
        String v = get(key);
        check(!v.isEmpty(), msg);
        return v;
    }

    String mobile(String key) {
        String m = need(key, "请输入手机号");
        check(m.matches("1\\d{10}"), "手机号格式不正确");
        return m;
    }

    JSONObject user() {
        JSONObject u = s.one("users", "user_id", need("user_id", "请先登录"));
        check(u != null, "用户不存在");
        return u;
    }

    JSONObject userByMobile() {
        JSONObject u = s.one("users", "mobile", mobile("mobile"));
        check(u != null, "该手机号未注册");
        return u;
    }

    // checks and consumes the SMS code sent to this mobile
    void useCode(String mobile) {
        String code = need("phoneCode", "请输入验证码");
        JSONObject c = s.sms.get(mobile);
        check(c != null && code.equals(c.getString("code")), "验证码错误");
        check(!c.getBooleanValue("used"), "验证码已使用，请重新获取");
        check(System.currentTimeMillis() - c.getLongValue("at") <= s.cfg().getLongValue("sms_ttl_seconds") * 1000, "验证码已过期，请重新获取");
        c.put("used", true);
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    // envelope A
    static JSONObject env(int ret, int msgcode, String msg, Object shuju) {
        JSONObject data = new JSONObject(true);
        data.put("msgcode", msgcode);
        data.put("msg", msg);
        if (shuju != null) data.put("shuju", shuju);
        JSONObject o = new JSONObject(true);
        o.put("ret", ret);
        o.put("msg", ret == 200 ? "" : msg);
        o.put("data", data);
        return o;
    }

    static JSONObject ok(String msg, Object shuju) {
        return env(200, 0, msg, shuju);
    }

    static JSONObject no(String msg) {
        return env(200, 1, msg, null);
    }
}
