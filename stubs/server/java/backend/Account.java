// A small working replacement for the app's backend (which can't be had), used for tries and tests: the Login.* services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

import static backend.Req.check;
import static backend.Req.ok;

final class Account {
    static JSONObject call(String service, Req r) {
        switch (service) {
            case "Login.UserLogin": return login(r);
            case "Login.Zhuce": return register(r);
            case "Login.SendSmsDy":
                r.s.newCode(r.mobile("mobile"));
                return ok("验证码已发送", null);
            case "Login.check_mobile": return checkMobile(r);
            case "Login.change_mobile": return changeMobile(r);
            case "Login.UserChangePassword": return changePassword(r);
            case "Login.UserResetPass": return setPassword(r, "password", "密码重置成功");
            case "Login.Reset_paypwd": return setPassword(r, "pay_password", "支付密码设置成功");
            case "Login.Logout":
                r.user();
                return ok("退出成功", null);
            case "Login.GErenxinxi": return ok("获取成功", r.s.view(r.user()));
            case "Login.check_userinfo":
                return r.user().getString("yinhangka").isEmpty() ? Req.no("请先绑定银行卡") : ok("信息完整", null);
            case "Login.UserInfoEdit1": return certify(r, false);
            case "Login.UserInfoEdit": return certify(r, true);
            case "Login.youka_list": return cards(r);
            case "Login.add_youka": return saveCard(r, null);
            case "Login.change_youka": return saveCard(r, r.need("ka_id", "油卡不存在"));
            case "Login.bangding_yhk": return bindBank(r);
            case "Login.jiebang": return unbindBank(r);
            case "Login.tuandui": return team(r);
            case "Login.youhuiquan": return coupons(r);
            default: return null;
        }
    }

    static JSONObject login(Req r) {
        JSONObject u = r.userByMobile();
        check(u.getString("password").equals(r.get("password")), "密码错误");
        JSONObject v = r.s.view(u);
        u.put("tanchu", "0");
        return ok("登录成功", v);
    }

    static JSONObject register(Req r) {
        String m = r.mobile("mobile");
        check(r.s.one("users", "mobile", m) == null, "该手机号已注册");
        String pw = repeated(r, "password");
        String inv = r.need("invitecode", "请输入邀请码");
        JSONObject parent = r.s.one("users", "invite_code", inv);
        if (parent == null) parent = r.s.one("users", "mobile", inv);
        check(parent != null, "邀请码不存在");
        r.useCode(m);
        r.s.newUser(m, pw, parent.getString("user_id"));
        return ok("注册成功", null);
    }

    // a new password, by the app's login rule
    static String password(Req r, String key, String missing) {
        String pw = r.need(key, missing);
        check(pw.matches("[A-Za-z0-9]{6,16}"), "密码须为6-16位字母或数字");
        return pw;
    }

    static String repeated(Req r, String key) {
        String pw = password(r, key, "请输入密码");
        check(pw.equals(r.get("repassword")), "两次输入的密码不一致");
        return pw;
    }

    static JSONObject checkMobile(Req r) {
        JSONObject u = r.user();
        check(u.getString("mobile").equals(r.mobile("mobile")), "手机号与当前账号不符");
        r.useCode(u.getString("mobile"));
        return ok("验证成功", null);
    }

    static JSONObject changeMobile(Req r) {
        JSONObject u = r.user();
        String m = r.mobile("mobile");
        check(!m.equals(u.getString("mobile")), "新手机号与原手机号相同");
        check(r.s.one("users", "mobile", m) == null, "该手机号已被使用");
        r.useCode(m);
        u.put("mobile", m);
        return ok("手机号修改成功", null);
    }

    static JSONObject changePassword(Req r) {
        JSONObject u = r.userByMobile();
        check(u.getString("password").equals(r.get("oldPassword")), "原密码错误");
        String pw = password(r, "newPassword", "请输入新密码");
        r.useCode(u.getString("mobile"));
        u.put("password", pw);
        return ok("密码修改成功", null);
    }

    static JSONObject setPassword(Req r, String field, String msg) {
        JSONObject u = r.userByMobile();
        String pw = repeated(r, "new_pass");
        r.useCode(u.getString("mobile"));
        u.put(field, pw);
        return ok(msg, null);
    }

    static JSONObject certify(Req r, boolean withHead) {
        JSONObject u = r.user();
        String name = r.need("real_name", "请输入真实姓名");
        String id = r.need("shenfen", "请输入身份证号");
        check(id.matches("\\d{15}|\\d{17}[\\dXx]"), "身份证号格式不正确");
        if (withHead) u.put("head_pic", r.s.saveImage(r.need("head_pic", "请上传头像"), "head"));
        else {
            u.put("chepai", r.get("chepai"));
            u.put("fadongji", r.get("fadongji"));
        }
        u.put("real_name", name);
        u.put("shenfen", id.toUpperCase());
        u.put("renzheng", "1");
        return ok("实名认证成功", withHead ? r.s.view(u) : null);
    }

    static JSONObject cards(Req r) {
        JSONArray out = Store.list(r.s.all("fuel_cards", "user_id", r.user().getString("user_id")),
                "id", "real_name", "shenfen", "youka_gs", "jiayouka", "mobile", "add_time");
        return out.isEmpty() ? Req.no("暂无油卡，请先添加") : ok("获取成功", out);
    }

    // add_youka (kaId null) or change_youka
    static JSONObject saveCard(Req r, String kaId) {
        JSONObject u = r.user();
        String uid = u.getString("user_id");
        JSONObject card = kaId == null ? new JSONObject(true) : r.s.one("fuel_cards", "id", kaId);
        check(card != null && (kaId == null || uid.equals(card.getString("user_id"))), "油卡不存在");
        String gs = r.need("youka_gs", "请选择油卡类型");
        check(gs.equals("中石油") || gs.equals("中石化"), "油卡类型有误");
        String no = r.need("jiayouka", "请输入油卡卡号");
        check(no.matches(gs.equals("中石油") ? "\\d{16}" : "\\d{19}"), gs + "卡号应为" + (gs.equals("中石油") ? 16 : 19) + "位数字");
        String mobile = gs.equals("中石油") ? r.mobile("mobile") : "";
        List<JSONObject> mine = r.s.all("fuel_cards", "user_id", uid);
        mine.remove(card);
        check(mine.size() < 2, "最多绑定两张油卡");
        for (JSONObject c : mine) check(!gs.equals(c.getString("youka_gs")), "您已绑定" + gs + "油卡");
        JSONObject same = r.s.one("fuel_cards", "jiayouka", no);
        check(same == null || same == card, "该油卡已被绑定");
        card.put("youka_gs", gs);
        card.put("jiayouka", no);
        card.put("mobile", mobile);
        if (kaId != null) return ok("修改成功", null);
        card.put("user_id", uid);
        card.put("real_name", r.get("real_name").isEmpty() ? u.getString("real_name") : r.get("real_name"));
        card.put("shenfen", r.get("shenfen").isEmpty() ? u.getString("shenfen") : r.get("shenfen"));
        r.s.insert("fuel_cards", "id", card);
        return ok("添加成功", null);
    }

    static JSONObject bindBank(Req r) {
        JSONObject u = r.userByMobile();
        String no = r.need("yinhangka", "请输入银行卡号");
        check(no.matches("\\d{12,}"), "请输入正确的银行卡号");
        String bank = r.need("kaihu", "请输入开户银行");
        r.useCode(u.getString("mobile"));
        u.put("yinhangka", no);
        u.put("kaihu", bank);
        return ok("绑定成功", null);
    }

    static JSONObject unbindBank(Req r) {
        JSONObject u = r.user();
        check(!u.getString("yinhangka").isEmpty(), "尚未绑定银行卡");
        u.put("yinhangka", "");
        u.put("kaihu", "");
        return ok("解绑成功", null);
    }

    // envelope E, for api/users/getUserCardList
    static JSONObject bankCardList(Req r) {
        JSONObject u = r.s.one("users", "user_id", r.get("userId"));
        JSONObject o = new JSONObject(true);
        JSONArray data = new JSONArray();
        if (u != null && !u.getString("yinhangka").isEmpty()) {
            JSONObject c = new JSONObject(true);
            c.put("bankCode", u.getString("yinhangka"));
            c.put("bankName", u.getString("kaihu"));
            c.put("cardId", u.getString("user_id"));
            data.add(c);
        }
        o.put("status", u == null ? 0 : 1);
        o.put("msg", u == null ? "用户不存在" : "");
        o.put("data", data);
        return o;
    }

    static JSONObject team(Req r) {
        List<JSONObject> team = Store.newestFirst(r.s.all("users", "parent_id", r.user().getString("user_id")), "user_id");
        int agents = 0;
        for (JSONObject m : team) if (!"0".equals(m.getString("daili_level"))) agents++;
        JSONArray out = new JSONArray();
        for (JSONObject m : team) {
            JSONObject v = Store.pick(m, "user_id", "mobile", "real_name", "head_pic", "huiyuan_level", "daili_level", "add_time");
            v.put("huiyuan", String.valueOf(team.size() - agents));
            v.put("daili", String.valueOf(agents));
            out.add(v);
        }
        return ok("获取成功", out);
    }

    static JSONObject coupons(Req r) {
        String today = LocalDate.now().toString();
        List<JSONObject> usable = r.s.all("coupons", "user_id", r.user().getString("user_id"));
        usable.removeIf(c -> !"0".equals(c.getString("status")) || c.getString("expire").compareTo(today) < 0);
        if (usable.isEmpty()) return Req.no("暂无可用优惠券");
        JSONObject v = Store.pick(usable.get(0), "id", "money", "condition", "expire");
        v.put("num", String.valueOf(usable.size()));
        return ok("获取成功", v);
    }
}
