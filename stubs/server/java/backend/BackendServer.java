// A small working replacement for the app's backend (which can't be had), used for tries and tests: the HTTP/HTTPS server and its routes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final int MAX_BODY = 8 << 20;
    private static boolean started;
    private static volatile boolean running;
    static Store store;

    public static void main(String[] args) throws InterruptedException {
        start();
        if (!running) {
            System.err.println("[backend] not started");
            System.exit(1);
        }
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        System.setProperty("java.awt.headless", "true");
        // made on a daemon thread, the servers' threads are daemons too and keep no test JVM alive
        Thread t = new Thread(BackendServer::open, "backend-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void open() {
        try {
            store = new Store(Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json")));
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(Integer.getInteger("backend.http.port", 80)), 50);
            } catch (BindException e) {
                System.out.println("[backend] port in use, another instance serves it");
                return;
            }
            http.createContext("/", BackendServer::handle);
            http.setExecutor(pool);
            http.start();
            running = true;
            System.out.println("[backend] http on " + http.getAddress().getPort());
            File ks = new File(System.getProperty("backend.keystore", ""));
            if (!ks.isFile()) return;
            char[] pw = System.getProperty("backend.keystore.password", "changeit").toCharArray();
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                k.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(k, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("backend.https.port", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", BackendServer::handle);
            https.setExecutor(pool);
            https.start();
            System.out.println("[backend] https on " + https.getAddress().getPort());
        } catch (BindException e) {
            System.out.println("[backend] https port in use, another instance serves it");
        } catch (Exception e) {
            System.err.println("[backend] could not start: " + e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            // "//a/b" would parse as an authority; read the path from the raw target instead
            String target = ex.getRequestURI().getScheme() == null ? ex.getRequestURI().toString().split("[?#]")[0] : ex.getRequestURI().getRawPath();
            String path = target.replaceAll("/{2,}", "/");
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            byte[] in = ex.getRequestBody().readNBytes(MAX_BODY);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) form(new String(in, StandardCharsets.UTF_8), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            boolean local = ex.getRemoteAddress().getAddress().isLoopbackAddress();
            Object out;
            synchronized (store) {
                out = path.equals("/__backend/sms") ? (local ? smsCode(params.get("mobile")) : null)
                        : ex instanceof HttpsExchange ? route(path, new Req(params, host == null ? "localhost" : host, store)) : null;
            }
            if (out == null) {
                code = 404;
                out = "not found";
            }
            if (out instanceof byte[]) {
                body = (byte[]) out;
                type = body.length > 1 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
            } else if (out instanceof String) {
                type = ((String) out).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = JSON.toJSONString(Req.env(500, 1, "服务器错误", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static String smsCode(String mobile) {
        JSONObject c = mobile == null ? null : store.sms.get(mobile.trim());
        return c == null ? null : c.getString("code");
    }

    private static Object route(String path, Req r) throws IOException {
        if (path.equals("/jiekouapi/Public/jiayou_api/index.php")) return api(r.get("service"), r);
        if (path.startsWith("/pay_kuaijie/")) return Pay.call(path.substring(13), r);
        if (path.startsWith("/mobile/user/")) return mobilePage(path.substring(13), r);
        if (path.matches("(?i).+\\.(png|jpe?g|gif)")) {
            byte[] f = r.s.files.get(path.substring(1));
            return f != null ? f : image(path);
        }
        return null;
    }

    private static JSONObject api(String service, Req r) {
        try {
            JSONObject out = service.equals("api/users/getUserCardList") ? Account.bankCardList(r)
                    : service.startsWith("Login.") ? Account.call(service, r)
                    : service.startsWith("Order.") ? Orders.call(service, r) : null;
            return out != null ? out : Req.env(400, 1, "未知的接口：" + service, null);
        } catch (Req.Fail f) {
            return Req.no(f.getMessage());
        }
    }

    private static Object mobilePage(String page, Req r) {
        String[] p = page.split("/");
        if (page.equals("fuwuxieyi")) {
            JSONObject a = r.s.cfg().getJSONObject("agreement");
            return page(a.getString("title"), a.getString("html"));
        }
        if (page.equals("share")) {
            try {
                JSONObject u = r.user();
                JSONObject v = new JSONObject();
                v.put("url", "https://" + r.host + "/Uploads/poster/" + u.getString("invite_code") + ".png");
                return Req.ok("获取成功", v);
            } catch (Req.Fail f) {
                return Req.no(f.getMessage());
            }
        }
        if (p.length == 3 && p[0].equals("common_problem") && p[1].equals("article_id")) {
            JSONObject a = r.s.one("faq", "article_id", p[2]);
            return a == null ? null : page(a.getString("title"), a.getString("content"));
        }
        if (p.length == 3 && p[0].equals("ad") && p[1].equals("ad_id")) {
            JSONObject a = r.s.one("ads", "ad_id", p[2]);
            return a == null ? null : page(a.getString("title"), "<img style=\"width:100%\" src=\"/" + a.getString("ad_code").replaceFirst("^/+", "") + "\"><p>"
                    + esc(a.getString("title")) + "</p>");
        }
        return null;
    }

    static String page(String title, String html) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + html + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // a small placeholder PNG whose colours follow from its path
    private static byte[] image(String path) throws IOException {
        int h = path.hashCode();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) img.setRGB(x, y, ((x / 8 + y / 8) % 2 == 0) ? h & 0xffffff : ~h & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
