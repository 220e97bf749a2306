// A small working replacement for the app's backend (which can't be had), used for tries and tests: the state, kept in memory.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JSONObject db;                                   // the seed's tables, then changed in place
    final Map<String, JSONObject> sms = new HashMap<>();   // mobile -> {code, at, used}
    final Map<String, byte[]> files = new HashMap<>();     // uploaded files by path
    final SecureRandom rnd = new SecureRandom();

    Store(Path seed) throws IOException {
        db = JSON.parseObject(Files.readString(seed), Feature.OrderedField);
    }

    JSONObject cfg() {
        return db.getJSONObject("config");
    }

    List<JSONObject> rows(String table) {
        JSONArray a = db.getJSONArray(table);
        if (a == null) db.put(table, a = new JSONArray());
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a) l.add((JSONObject) o);
        return l;
    }

    List<JSONObject> all(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(table)) if (value.equals(o.getString(key))) out.add(o);
        return out;
    }

    JSONObject one(String table, String key, String value) {
        List<JSONObject> l = all(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    // adds a row with the next free id under idKey, stamped with the time it was added
    JSONObject insert(String table, String idKey, JSONObject row) {
        int max = 0;
        for (JSONObject o : rows(table)) max = Math.max(max, Integer.parseInt(o.getString(idKey)));
        row.put(idKey, String.valueOf(max + 1));
        row.put("add_time", now());
        db.getJSONArray(table).add(row);
        return row;
    }

    static List<JSONObject> newestFirst(List<JSONObject> l, String idKey) {
        l.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.getString(idKey))).reversed());
        return l;
    }

    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject v = new JSONObject(true);
        for (String k : keys) v.put(k, o.getString(k) == null ? "" : o.getString(k));
        return v;
    }

    static JSONArray list(List<JSONObject> rows, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject o : rows) out.add(pick(o, keys));
        return out;
    }

    static BigDecimal dec(String s) {
        return new BigDecimal(s == null || s.isEmpty() ? "0" : s);
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    void newCode(String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        JSONObject c = new JSONObject();
        c.put("code", code);
        c.put("at", System.currentTimeMillis());
        c.put("used", false);
        sms.put(mobile, c);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
    }

    // stores a base64 image (with or without a data: prefix) and returns its path
    String saveImage(String base64, String dir) {
        String b = base64.substring(base64.indexOf(',') + 1);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            throw new Req.Fail("图片数据有误");
        }
        Req.check(bytes.length > 0, "图片数据有误");
        String path = "Uploads/" + dir + "/" + System.currentTimeMillis() + rnd.nextInt(1000) + ".jpg";
        files.put(path, bytes);
        return path;
    }

    JSONObject newUser(String mobile, String password, String parentId) {
        JSONObject u = new JSONObject(true);
        u.put("mobile", mobile);
        u.put("password", password);
        for (String k : new String[]{"pay_password", "real_name", "shenfen", "chepai", "fadongji", "yinhangka", "kaihu", "daili_expire"})
            u.put(k, "");
        u.put("renzheng", "0");
        u.put("head_pic", "Uploads/head/default.png");
        u.put("huiyuan_level", "1");
        u.put("daili_level", "0");
        u.put("user_money", "0.00");
        u.put("tanchu", "1");
        u.put("parent_id", parentId);
        insert("users", "user_id", u);
        u.put("invite_code", String.valueOf(100000 + u.getIntValue("user_id")));
        return u;
    }

    // the user object U the app reads (LoginBean): all strings, the first fuel card flattened in
    JSONObject view(JSONObject u) {
        JSONObject v = pick(u, "user_id", "mobile", "real_name", "shenfen", "renzheng", "head_pic", "huiyuan_level",
                "daili_level", "user_money", "yinhangka", "kaihu", "chepai", "fadongji", "tanchu", "invite_code");
        JSONObject card = one("fuel_cards", "user_id", u.getString("user_id"));
        v.put("youka_gs", card == null ? "" : card.getString("youka_gs"));
        v.put("jiayouka", card == null ? "" : card.getString("jiayouka"));
        return v;
    }

    JSONObject newOrder(JSONObject u, String kind, String fee) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", u.getString("user_id"));
        o.put("kind", kind);
        o.put("fee", fee);
        o.put("status", "0");
        o.put("pay_channel", "");
        o.put("paid_at", "");
        insert("orders", "order_id", o);
        o.put("order_sn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%06d", o.getIntValue("order_id")));
        return o;
    }

    // marks an order paid and applies its effect, then credits the inviter's commission
    void markPaid(JSONObject o, String channel) {
        o.put("status", "1");
        o.put("pay_channel", channel);
        o.put("paid_at", now());
        JSONObject u = one("users", "user_id", o.getString("user_id"));
        int days = cfg().getIntValue("agent_days");
        switch (o.getString("kind")) {
            case "member":
                u.put("huiyuan_level", o.getString("level_id"));
                break;
            case "agent":
                u.put("daili_level", o.getString("level_id"));
                u.put("daili_expire", LocalDate.now().plusDays(days).toString());
                break;
            case "agent_renew":
                LocalDate from = u.getString("daili_expire").isEmpty() ? LocalDate.now() : LocalDate.parse(u.getString("daili_expire"));
                if (from.isBefore(LocalDate.now())) from = LocalDate.now();
                u.put("daili_expire", from.plusDays(days).toString());
                break;
            default:   // recharge: shows in the records; weizhang: allows one query
        }
        JSONObject parent = one("users", "user_id", u.getString("parent_id"));
        if (parent == null) return;
        BigDecimal amount = dec(o.getString("fee")).multiply(dec(cfg().getJSONObject("commission").getString(parent.getString("daili_level"))))
                .setScale(2, RoundingMode.HALF_UP);
        if (amount.signum() <= 0) return;
        parent.put("user_money", money(dec(parent.getString("user_money")).add(amount)));
        JSONObject in = new JSONObject(true);
        in.put("user_id", parent.getString("user_id"));
        in.put("from_user_id", u.getString("user_id"));
        in.put("mobile", u.getString("mobile"));
        in.put("order_id", o.getString("order_id"));
        in.put("type", o.getString("kind"));
        in.put("money", money(amount));
        in.put("remark", "下级" + u.getString("mobile") + "消费返佣");
        insert("income", "id", in);
    }
}
