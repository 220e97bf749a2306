// A small working replacement for the app's backend (which can't be had), used for tries and tests: the Order.* services.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import static backend.Req.check;
import static backend.Req.ok;

final class Orders {
    static JSONObject call(String service, Req r) {
        switch (service) {
            case "Order.ka_list":
                r.user();
                return ok("获取成功", Store.list(r.s.rows("packages"), "id", "type", "money", "youhui", "fee", "use_edu", "sudu"));
            case "Order.canshu": return ok("获取成功", Store.list(r.s.rows("pay_channels"), "name", "value"));
            case "Order.buy_ka": return buyCard(r);
            case "Order.Chongzhi_list": return records(r);
            case "Order.huiyuan_show": return memberLevels(r);
            case "Order.huiyuan": return buyMember(r);
            case "Order.daili_show":
                r.user();
                return ok("获取成功", Store.list(r.s.rows("agent_levels"), "level_id", "level_name", "amount", "renew_amount"));
            case "Order.daili": return buyAgent(r);
            case "Order.daili_xufei": return renewAgent(r);
            case "Order.weizhang": return violationOrder(r);
            case "Order.Tixian": return withdraw(r);
            case "Order.Tixian_list": return mine(r, "withdrawals", "id", "money", "yinhangka", "kaihu", "status", "add_time");
            case "Order.shouyi_detail": return mine(r, "income", "id", "money", "type", "remark", "mobile", "add_time");
            case "Order.Kefuweixin": return ok("获取成功", Store.list(List.of(r.s.db.getJSONObject("contact")), "mobile", "qq", "img"));
            case "Order.Fankui": return feedback(r);
            case "Order.common_problem": return ok("获取成功", Store.list(r.s.rows("faq"), "article_id", "title"));
            case "Order.gonggao1": return notice(r);
            case "Order.shouyenew":
            case "Order.lunbotu":
            case "Order.lunbotu2":
            case "Order.guanggao3": return ads(r, service.substring(6));
            default: return null;
        }
    }

    static JSONObject mine(Req r, String table, String... keys) {
        return ok("获取成功", Store.list(Store.newestFirst(r.s.all(table, "user_id", r.user().getString("user_id")), "id"), keys));
    }

    static JSONObject orderAnswer(JSONObject o) {
        JSONObject v = Store.pick(o, "order_id", "order_sn");
        v.put("money", o.getString("fee"));
        return ok("下单成功", v);
    }

    static JSONObject buyCard(Req r) {
        JSONObject u = r.user();
        JSONObject card = r.s.one("fuel_cards", "id", r.need("oilka_id", "请选择油卡"));
        check(card != null && u.getString("user_id").equals(card.getString("user_id")), "油卡不存在");
        String type = "中石油".equals(card.getString("youka_gs")) ? "0" : "1";
        BigDecimal money = Store.dec(r.need("money", "请选择充值金额"));
        JSONObject pkg = null;
        for (JSONObject p : r.s.all("packages", "type", type))
            if (Store.dec(p.getString("money")).compareTo(money) == 0) pkg = p;
        check(pkg != null, "该充值套餐不存在");
        JSONObject o = r.s.newOrder(u, "recharge", pkg.getString("fee"));
        for (String k : new String[]{"money", "youhui", "use_edu"}) o.put(k, pkg.getString(k));
        o.put("oilka_id", card.getString("id"));
        o.put("youka_gs", card.getString("youka_gs"));
        o.put("jiayouka", card.getString("jiayouka"));
        return orderAnswer(o);
    }

    static JSONObject records(Req r) {
        List<JSONObject> l = r.s.all("orders", "user_id", r.user().getString("user_id"));
        l.removeIf(o -> !"recharge".equals(o.getString("kind")) || !"1".equals(o.getString("status")));
        return ok("获取成功", Store.list(Store.newestFirst(l, "order_id"), "order_id", "order_sn", "youka_gs", "jiayouka", "money",
                "youhui", "fee", "status", "pay_channel", "add_time", "paid_at"));
    }

    static List<JSONObject> levelsAbove(Req r, JSONObject u) {
        List<JSONObject> l = r.s.rows("member_levels");
        l.removeIf(v -> v.getIntValue("level_id") <= u.getIntValue("huiyuan_level"));
        return l;
    }

    static JSONObject memberLevels(Req r) {
        List<JSONObject> l = levelsAbove(r, r.user());
        return l.isEmpty() ? Req.no("您已是最高等级会员") : ok("获取成功", Store.list(l, "level_id", "level_name", "amount"));
    }

    static JSONObject buyMember(Req r) {
        JSONObject u = r.user();
        String id = r.need("level_id", "请选择会员等级");
        check(r.s.one("member_levels", "level_id", id) != null, "会员等级不存在");
        JSONObject level = null;
        for (JSONObject v : levelsAbove(r, u)) if (id.equals(v.getString("level_id"))) level = v;
        check(level != null, "您已是该等级或更高等级的会员");
        return levelOrder(r, u, "member", level, "amount");
    }

    static JSONObject levelOrder(Req r, JSONObject u, String kind, JSONObject level, String amountKey) {
        JSONObject o = r.s.newOrder(u, kind, level.getString(amountKey));
        o.put("level_id", level.getString("level_id"));
        return orderAnswer(o);
    }

    static JSONObject buyAgent(Req r) {
        JSONObject u = r.user();
        check("0".equals(u.getString("daili_level")), "您已是代理，请续费");
        JSONObject level = r.s.one("agent_levels", "level_id", r.need("level_id", "请选择代理等级"));
        check(level != null, "代理等级不存在");
        return levelOrder(r, u, "agent", level, "amount");
    }

    static JSONObject renewAgent(Req r) {
        JSONObject u = r.user();
        JSONObject level = r.s.one("agent_levels", "level_id", u.getString("daili_level"));
        check(level != null, "您还不是代理");
        return levelOrder(r, u, "agent_renew", level, "renew_amount");
    }

    static JSONObject violationOrder(Req r) {
        JSONObject u = r.user();
        String carno = r.need("carno", "请输入车牌号");
        JSONObject o = r.s.newOrder(u, "weizhang", r.s.cfg().getString("weizhang_price"));
        o.put("carno", carno.toUpperCase());
        o.put("query_used", "0");
        return orderAnswer(o);
    }

    static JSONObject withdraw(Req r) {
        JSONObject u = r.user();
        BigDecimal money;
        try {
            money = new BigDecimal(r.need("money", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw new Req.Fail("请输入正确的提现金额");
        }
        String min = r.s.cfg().getString("withdraw_min");
        check(money.compareTo(Store.dec(min)) >= 0, "提现金额不能低于" + min + "元");
        check(!u.getString("yinhangka").isEmpty(), "请先绑定银行卡");
        check(u.getString("yinhangka").equals(r.need("yinhangka", "请选择银行卡")), "请选择已绑定的银行卡");
        r.need("shenfen", "请输入身份证号");
        BigDecimal balance = Store.dec(u.getString("user_money"));
        check(money.compareTo(balance) <= 0, "余额不足");
        u.put("user_money", Store.money(balance.subtract(money)));
        JSONObject w = Store.pick(u, "user_id");
        w.put("yinhangka", r.get("yinhangka"));
        w.put("kaihu", r.get("kaihu"));
        w.put("shenfen", r.get("shenfen"));
        w.put("money", Store.money(money));
        w.put("status", "0");
        r.s.insert("withdrawals", "id", w);
        return ok("提现申请已提交", null);
    }

    static JSONObject feedback(Req r) {
        JSONObject u = r.user();
        JSONObject f = new JSONObject(true);
        f.put("user_id", u.getString("user_id"));
        f.put("msg_content", r.need("msg_content", "请输入反馈内容"));
        f.put("message_img", r.get("message_img").isEmpty() ? "" : r.s.saveImage(r.get("message_img"), "feedback"));
        r.s.insert("feedback", "id", f);
        return ok("提交成功，感谢您的反馈", null);
    }

    static JSONObject notice(Req r) {
        List<JSONObject> l = Store.newestFirst(r.s.all("notices", "active", "1"), "id");
        return l.isEmpty() ? Req.no("暂无公告") : ok("获取成功", Store.pick(l.get(0), "id", "title", "content", "add_time"));
    }

    static JSONObject ads(Req r, String position) {
        List<JSONObject> l = r.s.all("ads", "position", position);
        return l.isEmpty() ? Req.no("暂无数据") : ok("获取成功", Store.list(l, "ad_id", "title", "ad_code", "ad_link"));
    }
}
