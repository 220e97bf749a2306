// A small working replacement for the app's backend (which can't be had), used for tries and tests: the /pay_kuaijie/ services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import static backend.Req.check;

final class Pay {
    // order kind paid through wx_payN / alipayN
    static final String[] KINDS = {null, "agent", "member", "agent_renew", "recharge", "weizhang"};

    // returns a JSON object, or a String for the raw pages of Buyoil and Buyhuiyuan
    static Object call(String path, Req r) {
        String[] p = path.split("/");
        String ctrl = p[0], action = p.length > 1 ? p[1] : "";
        try {
            if (ctrl.equals("Weizhang") && action.equals("chengshi")) return juhe(cities(r));
            if (ctrl.equals("Weizhang") && action.equals("chaxun")) return juhe(query(r));
            if (ctrl.equals("Yuepay") && action.equals("yue_pay1")) return balancePay(r);
            if (ctrl.equals("WeixinPay") && action.matches("wx_pay[1-5]")) return weixin(r, KINDS[action.charAt(6) - '0']);
            if (ctrl.equals("Alipay") && action.matches("alipay[1-5]")) return alipay(r, KINDS[action.charAt(6) - '0']);
            if (ctrl.equals("Buyoil") || ctrl.equals("Buyhuiyuan")) return quickPayPage(r, ctrl.equals("Buyoil") ? "recharge" : "member");
        } catch (Req.Fail f) {
            JSONObject o = new JSONObject(true);
            if (ctrl.equals("Weizhang")) {
                o.put("resultcode", "201");
                o.put("reason", f.getMessage());
            } else if (ctrl.equals("Yuepay")) {
                return Req.no(f.getMessage());
            } else if (ctrl.startsWith("Buy")) {
                return BackendServer.page("快捷支付", BackendServer.esc(f.getMessage()));
            } else {
                o.put("status", 400);
                o.put("retmsg", f.getMessage());
            }
            return o;
        }
        return null;
    }

    static JSONObject juhe(Object result) {
        JSONObject o = new JSONObject(true);
        o.put("resultcode", "200");
        o.put("reason", "查询成功");
        o.put("result", result);
        return o;
    }

    static JSONArray cities(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject prov : r.s.rows("regions")) {
            JSONObject v = Store.pick(prov, "id", "name");
            v.put("province_code", prov.getString("id"));
            v.put("citys", Store.list(prov.getJSONArray("citys").toJavaList(JSONObject.class), "id", "name"));
            out.add(v);
        }
        return out;
    }

    static JSONObject query(Req r) {
        String city = r.need("city", "请选择查询城市");
        JSONObject found = null;
        for (JSONObject prov : r.s.rows("regions"))
            for (JSONObject c : prov.getJSONArray("citys").toJavaList(JSONObject.class)) if (city.equals(c.getString("id"))) found = c;
        check(found != null, "城市编码错误");
        String carno = r.need("carno", "请输入车牌号").toUpperCase();
        r.need("engineno", "请输入发动机号");
        r.need("classno", "请输入车架号");
        JSONObject order = null;
        for (JSONObject o : r.s.all("orders", "carno", carno))
            if ("weizhang".equals(o.getString("kind")) && "1".equals(o.getString("status")) && "0".equals(o.getString("query_used"))) order = o;
        check(order != null, "请先支付查询费用");
        order.put("query_used", "1");
        JSONObject res = new JSONObject(true);
        res.put("city", found.getString("name"));
        res.put("hphm", carno);
        res.put("lists", Store.list(r.s.all("violations", "carno", carno), "date", "area", "act", "code", "fen", "money", "handled"));
        return res;
    }

    static JSONObject payable(Req r, String kind) {
        JSONObject o = r.s.one("orders", "order_id", r.need("order_id", "订单不存在"));
        check(o != null, "订单不存在");
        check(kind == null || kind.equals(o.getString("kind")), "订单类型不符");
        check("0".equals(o.getString("status")), "订单已支付");
        return o;
    }

    static JSONObject balancePay(Req r) {
        JSONObject o = payable(r, null);
        JSONObject u = r.s.one("users", "user_id", o.getString("user_id"));
        check(!u.getString("pay_password").isEmpty(), "请先设置支付密码");
        check(u.getString("pay_password").equals(r.get("paypwd")), "支付密码错误");
        BigDecimal balance = Store.dec(u.getString("user_money")), fee = Store.dec(o.getString("fee"));
        check(balance.compareTo(fee) >= 0, "余额不足");
        u.put("user_money", Store.money(balance.subtract(fee)));
        r.s.markPaid(o, "balance");
        return Req.ok("支付成功", null);
    }

    static JSONObject weixin(Req r, String kind) {
        JSONObject o = payable(r, kind), wx = r.s.cfg().getJSONObject("wx");
        Map<String, String> a = new TreeMap<>();
        a.put("appid", wx.getString("appid"));
        a.put("partnerid", wx.getString("partnerid"));
        a.put("prepayid", "wx" + o.getString("order_sn"));
        a.put("noncestr", Long.toHexString(r.s.rnd.nextLong()));
        a.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        a.put("package", "Sign=WXPay");
        a.put("sign", md5(join(a, false) + "&key=" + wx.getString("key")).toUpperCase());
        JSONObject out = new JSONObject(true);
        out.put("status", 200);
        out.put("arr", a);
        return out;
    }

    static JSONObject alipay(Req r, String kind) {
        JSONObject o = payable(r, kind), ali = r.s.cfg().getJSONObject("alipay");
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", o.getString("order_sn"));
        biz.put("total_amount", o.getString("fee"));
        biz.put("subject", "订单" + o.getString("order_sn"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> a = new TreeMap<>();
        a.put("app_id", ali.getString("app_id"));
        a.put("biz_content", biz.toJSONString());
        a.put("charset", "utf-8");
        a.put("method", "alipay.trade.app.pay");
        a.put("sign_type", "MD5");
        a.put("timestamp", Store.now());
        a.put("version", "1.0");
        String sign = md5(join(a, false) + ali.getString("key"));
        JSONObject out = new JSONObject(true);
        out.put("order", join(a, true) + "&sign=" + sign);
        return out;
    }

    static String quickPayPage(Req r, String kind) {
        JSONObject o = payable(r, kind);
        return BackendServer.page("快捷支付", "<p>订单号：" + o.getString("order_sn") + "</p><p>应付金额：¥" + o.getString("fee")
                + "</p><p>快捷支付通道未开通，请使用其他方式支付。</p>");
    }

    static String join(Map<String, String> a, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : a.entrySet())
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
