/*
 * Backend stand-in: the parent tools' endpoints (see StubServer), kept per parent and per student/device:
 * app allow/block (/parent/appsearch, /parent/appedit), lock and net-off periods (/parent/timeinterface,
 * /parent/command; the lock host lock-service.example is served over HTTPS on 127.0.0.1:443), family numbers
 * (/parent/telinter, /parent/teleditinter), website groups and URLs (/parent/website, /parent/webedit,
 * /parent/sitetypeupdate; the URLs also make the student's whitelist, Store.table("whitelist"), that the
 * browser's /interface/checkwhite applies), and the client version and downloads (/interface/version, APKs).
 * The school's own periods, default site groups and the published version come from stubs/data/parent.
 */
package com.vc.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

final class ParentRoutes {
    /** Most family numbers a student may have. */
    static final int MAX_NUMBERS = 5;
    private static final AtomicInteger IDS = new AtomicInteger(100);
    private static final Gson GSON = new Gson();

    private ParentRoutes() {
    }

    static void register() {
        StubServer.route("/parent/appsearch", ParentRoutes::appSearch);
        StubServer.route("/parent/appedit", ParentRoutes::appEdit);
        StubServer.route("/parent/timeinterface", ParentRoutes::timeInterface);
        StubServer.route("/parent/command", ParentRoutes::command);
        StubServer.route("/parent/telinter", ParentRoutes::telInter);
        StubServer.route("/parent/teleditinter", ParentRoutes::telEdit);
        StubServer.route("/parent/website", ParentRoutes::website);
        StubServer.route("/parent/webedit", ParentRoutes::webEdit);
        StubServer.route("/parent/sitetypeupdate", ParentRoutes::siteTypeUpdate);
        StubServer.route("/interface/version", ParentRoutes::version);
        for (String host : new String[] {"downloads.example", "updates.example"}) {
            for (String name : new String[] {"client_student.apk", "app_student.apk"}) {
                StubServer.route(host + "/client/" + name, req -> file("client/" + name));
            }
        }
        File[] apps = new File("stubs/data/parent/apps").listFiles();
        if (apps != null) {
            for (File app : apps) {
                StubServer.route("downloads.app.example/plat/app/" + app.getName(), req -> file("apps/" + app.getName()));
            }
        }
        startHttps();
    }

    // ---- apps: table("parent.apps"): student id -> {package name -> "0" allowed / "1" blocked}

    private static Object appSearch(StubServer.Request req) {
        String stuid = req.param("stuid");
        if (stuid.isEmpty()) return result(false, "学生账号为空");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> app : apps(stuid).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("PackageName", app.getKey());
            o.addProperty("Disabled", Integer.parseInt(app.getValue()));
            list.add(o);
        }
        JsonObject r = ok("查询成功");
        r.add("list", list);
        return wrap(r);
    }

    private static Object appEdit(StubServer.Request req) {
        String stuid = req.param("stuid");
        if (req.param("parid").isEmpty() || stuid.isEmpty()) return result(false, "账号为空");
        JsonArray changes;
        try {
            changes = JsonParser.parseString(req.param("jsonInfo")).getAsJsonArray();
        } catch (RuntimeException e) {
            return result(false, "数据格式错误");
        }
        Map<String, String> apps = apps(stuid);
        for (JsonElement e : changes) {
            JsonObject o = e.getAsJsonObject();
            String pkg = o.has("packagename") ? o.get("packagename").getAsString() : "";
            String disabled = o.has("disabled") ? o.get("disabled").getAsString() : "";
            if (pkg.isEmpty() || !(disabled.equals("0") || disabled.equals("1"))) return result(false, "数据格式错误");
            apps.put(pkg, disabled);
        }
        return result(true, "提交成功");
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> apps(String stuid) {
        return (Map<String, String>) Store.table("parent.apps").computeIfAbsent(stuid, k -> new ConcurrentHashMap<String, String>());
    }

    // ---- periods: table("parent.periods"): "sp:"+parent (screen lock) or "dw:"+parent (net off)
    // -> {"kg": switch "0"/"1", "time": the parent's periods "HH:mm-HH:mm;..."}; the school's range (schtime)
    // and periods (stime) come from data/parent/schedule.properties.

    private static Object timeInterface(StubServer.Request req) throws IOException {
        String id = req.param("id");
        String kind = kind(req.param("type"));
        if (id.isEmpty() || kind == null) return result(false, "参数错误");
        return periodsReply(kind, periods(kind, id), "");
    }

    /** Both endpoints answer with the state after the request (the app reads the same fields from each). */
    private static String periodsReply(String kind, Map<String, String> p, String msg) throws IOException {
        Properties school = new Properties();
        school.load(new StringReader(StubServer.data("parent/schedule.properties")));
        JsonObject r = ok(msg);
        r.addProperty("kg", p.get("kg"));
        r.addProperty("schtime", school.getProperty(kind + ".schtime", ""));
        r.addProperty("stime", school.getProperty(kind + ".stime", ""));
        r.addProperty("time", p.get("time"));
        return wrap(r);
    }

    private static Object command(StubServer.Request req) throws IOException {
        String id = req.param("id");
        String type = req.param("type");
        String para = req.param("para");
        String kind = kind(type);
        if (id.isEmpty() || kind == null) return result(false, "参数错误");
        Map<String, String> p = periods(kind, id);
        if (type.endsWith("kg")) {
            if (!(para.equals("0") || para.equals("1"))) return result(false, "参数错误");
            p.put("kg", para);
        } else {
            List<String> ranges = new ArrayList<>();
            for (String range : para.split(",")) {
                if (range.isEmpty()) continue;
                if (!range.matches("\\d{1,2}:\\d{2}-\\d{1,2}:\\d{2}")) return result(false, "时间段格式错误");
                ranges.add(range);
            }
            p.put("time", String.join(";", ranges));
        }
        return periodsReply(kind, p, "设置成功");
    }

    /** sp / spkg / gxspjz: the screen lock; dw / dwkg / gxdwjz: net off. */
    private static String kind(String type) {
        if (type.equals("sp") || type.equals("spkg") || type.equals("gxspjz")) return "sp";
        if (type.equals("dw") || type.equals("dwkg") || type.equals("gxdwjz")) return "dw";
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> periods(String kind, String parent) {
        return (Map<String, String>) Store.table("parent.periods").computeIfAbsent(kind + ":" + parent, k -> {
            Map<String, String> m = new ConcurrentHashMap<>();
            m.put("kg", "0");
            m.put("time", "");
            return m;
        });
    }

    // ---- family numbers: table("parent.phonebook"): parent+"/"+student -> list of {name, phone}

    private static Object telInter(StubServer.Request req) {
        if (req.param("parid").isEmpty()) return result(false, "家长账号为空");
        List<String> names = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        for (Map<String, String> n : phonebook(req.param("parid"), req.param("stuid"))) {
            names.add(n.get("name"));
            phones.add(n.get("phone"));
        }
        JsonObject r = ok("");
        r.addProperty("name", String.join("_", names));
        r.addProperty("phone", String.join("_", phones));
        return wrap(r);
    }

    private static Object telEdit(StubServer.Request req) {
        if (req.param("parid").isEmpty()) return result(false, "家长账号为空");
        List<Map<String, String>> numbers = new ArrayList<>();
        for (String pair : req.param("phone").split(",")) {
            if (pair.isEmpty()) continue;
            int sep = pair.lastIndexOf('_');
            String name = sep < 0 ? "" : pair.substring(0, sep);
            String phone = sep < 0 ? pair : pair.substring(sep + 1);
            if (name.isEmpty() || !phone.matches("[0-9+*#-]{3,14}")) return result(false, "亲情号码格式错误");
            Map<String, String> n = new LinkedHashMap<>();
            n.put("name", name);
            n.put("phone", phone);
            numbers.add(n);
        }
        if (numbers.size() > MAX_NUMBERS) return result(false, "最多支持" + MAX_NUMBERS + "个亲情号码");
        List<Map<String, String>> book = phonebook(req.param("parid"), req.param("stuid"));
        book.clear();
        book.addAll(numbers);
        return result(true, "提交成功");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> phonebook(String parent, String student) {
        return (List<Map<String, String>>) Store.table("parent.phonebook")
                .computeIfAbsent(parent + "/" + student, k -> new CopyOnWriteArrayList<Map<String, String>>());
    }

    // ---- websites: table("parent.sitetypes") / table("parent.sites"): student (or parent) id -> list of
    // {id, TypeName} / {ID, WebsiteName, URL, WebsiteGroup}; the URLs are the student's whitelist:
    // Store.table("whitelist"): the same id -> List<String> of the URLs as entered (no scheme).

    private static Object website(StubServer.Request req) throws IOException {
        if (req.param("parid").isEmpty()) return result(false, "家长账号为空");
        String key = siteKey(req);
        JsonArray types = new JsonArray();
        for (Map<String, String> t : siteTypes(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id"));
            o.addProperty("TypeName", URLEncoder.encode(t.get("TypeName"), "UTF-8"));
            types.add(o);
        }
        JsonArray list = new JsonArray();
        for (Map<String, String> s : sites(key)) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", s.get("ID"));
            o.addProperty("WebsiteName", URLEncoder.encode(s.get("WebsiteName"), "UTF-8"));
            o.addProperty("URL", s.get("URL"));
            o.addProperty("WebsiteGroup", s.get("WebsiteGroup"));
            list.add(o);
        }
        JsonObject r = ok("");
        r.add("sitetype", types);
        r.add("sitelist", list);
        return wrap(r);
    }

    private static Object webEdit(StubServer.Request req) throws IOException {
        if (req.param("parid").isEmpty()) return result(false, "家长账号为空");
        String key = siteKey(req);
        String type = req.param("type");
        String url = req.param("url").trim();
        List<Map<String, String>> sites = sites(key);
        Map<String, String> site = find(sites, "ID", req.param("urlid"));
        JsonObject r;
        if (type.equals("1") || type.equals("2")) {
            if (url.isEmpty()) return result(false, "网址不能为空");
            String group = req.param("sitetype");
            if (type.equals("1") && find(siteTypes(key), "id", group) == null) return result(false, "网址分类不存在");
            if (type.equals("2") && site == null) return result(false, "网址不存在");
            if (type.equals("1")) {
                site = new ConcurrentHashMap<>();
                site.put("ID", String.valueOf(IDS.incrementAndGet()));
                sites.add(site);
            }
            site.put("URL", url);
            site.put("WebsiteName", req.param("name").isEmpty() ? url : req.param("name"));
            if (!group.isEmpty()) site.put("WebsiteGroup", group);
            r = ok("保存成功");
            r.addProperty("urlid", site.get("ID"));
        } else if (type.equals("3")) {
            if (site == null) return result(false, "网址不存在");
            sites.remove(site);
            r = ok("删除成功");
        } else {
            return result(false, "参数错误");
        }
        whitelist(key);
        return wrap(r);
    }

    private static Object siteTypeUpdate(StubServer.Request req) throws IOException {
        if (req.param("parid").isEmpty()) return result(false, "家长账号为空");
        String key = siteKey(req);
        String action = req.param("actiontype");
        String name = req.param("typename").trim();
        List<Map<String, String>> types = siteTypes(key);
        Map<String, String> type = find(types, "id", req.param("typeid"));
        JsonObject r;
        if (action.equals("1") || action.equals("2")) {
            if (name.isEmpty()) return result(false, "分类名称不能为空");
            if (action.equals("2") && type == null) return result(false, "分类不存在");
            if (action.equals("1")) {
                type = new ConcurrentHashMap<>();
                type.put("id", String.valueOf(IDS.incrementAndGet()));
                types.add(type);
            }
            type.put("TypeName", name);
            r = ok("保存成功");
            r.addProperty("typeid", type.get("id"));
        } else if (action.equals("3")) {
            if (type == null) return result(false, "分类不存在");
            types.remove(type);
            String id = type.get("id");
            sites(key).removeIf(s -> id.equals(s.get("WebsiteGroup")));
            whitelist(key);
            r = ok("删除成功");
        } else {
            return result(false, "参数错误");
        }
        return wrap(r);
    }

    /** The student's site list; a parent with no student bound keeps it under the parent id. */
    private static String siteKey(StubServer.Request req) {
        return req.param("stuid").isEmpty() ? req.param("parid") : req.param("stuid");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> siteTypes(String key) throws IOException {
        List<Map<String, String>> types = (List<Map<String, String>>) Store.table("parent.sitetypes").get(key);
        if (types == null) {
            types = new CopyOnWriteArrayList<>();
            for (String line : StubServer.data("parent/sitetypes.txt").split("\r?\n")) {
                String[] f = line.split("\t");
                if (f.length < 2 || line.startsWith("#")) continue;
                Map<String, String> t = new ConcurrentHashMap<>();
                t.put("id", f[0]);
                t.put("TypeName", f[1]);
                types.add(t);
            }
            Object had = Store.table("parent.sitetypes").putIfAbsent(key, types);
            if (had != null) types = (List<Map<String, String>>) had;
        }
        return types;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> sites(String key) {
        return (List<Map<String, String>>) Store.table("parent.sites").computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, String>>());
    }

    private static void whitelist(String key) {
        List<String> urls = new CopyOnWriteArrayList<>();
        for (Map<String, String> s : sites(key)) urls.add(s.get("URL"));
        Store.table("whitelist").put(key, urls);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String field, String value) {
        if (value.isEmpty()) return null;
        for (Map<String, String> m : list) if (value.equals(m.get(field))) return m;
        return null;
    }

    // ---- client version (data/parent/version.properties) and the files it names

    private static Object version(StubServer.Request req) throws IOException {
        Properties v = new Properties();
        try (InputStream in = new FileInputStream("stubs/data/parent/version.properties")) {
            v.load(new InputStreamReader(in, "UTF-8"));
        }
        File apk = new File("stubs/data/parent/client", v.getProperty("ver_file", ""));
        JsonObject r = new JsonObject();
        for (String k : new String[] {"ver_num", "ver_name", "ver_date", "ver_memo", "ver_nec"}) r.addProperty(k, v.getProperty(k, ""));
        r.addProperty("ver_filesize", apk.isFile() ? String.format("%.2fK", apk.length() / 1024.0) : "");
        r.addProperty("ver_url", apk.isFile() ? "http://downloads.example/client/" + apk.getName() : "");
        return wrap(r);
    }

    private static Object file(String name) throws IOException {
        File f = new File("stubs/data/parent", name);
        if (!f.isFile()) return null;
        return Files.readAllBytes(f.toPath());
    }

    // ---- replies: {"result": {"success": "1"/"0", "msg": ..., ...}}

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", "1");
        r.addProperty("msg", msg);
        return r;
    }

    private static String result(boolean success, String msg) {
        JsonObject r = ok(msg);
        r.addProperty("success", success ? "1" : "0");
        return wrap(r);
    }

    private static String wrap(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return GSON.toJson(o);
    }

    /** lock-service.example speaks HTTPS: the same routes on 127.0.0.1:443, with the build's certificate. */
    private static void startHttps() {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null || !new File(store).isFile()) {
            System.err.println("ParentRoutes: no certificate (javax.net.ssl.trustStore), HTTPS not served");
            return;
        }
        try {
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(StubServer.IP, 443), 50);
            // RSA key exchange: under Robolectric the JVM's first security provider is Conscrypt, which this
            // server's EC/XDH key agreement can't use; the client (Conscrypt) accepts these suites.
            server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
                @Override
                public void configure(HttpsParameters params) {
                    SSLParameters p = getSSLContext().getDefaultSSLParameters();
                    p.setProtocols(new String[] {"TLSv1.2"});
                    p.setCipherSuites(new String[] {"TLS_RSA_WITH_AES_128_GCM_SHA256", "TLS_RSA_WITH_AES_128_CBC_SHA"});
                    params.setSSLParameters(p);
                }
            });
            server.createContext("/", StubServer::dispatch);
            server.start();
            // One handshake now, before Conscrypt is installed, so the TLS classes initialise with the JDK's providers.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket(StubServer.IP, 443)) {
                socket.startHandshake();
            } catch (IOException e) {
                System.err.println("ParentRoutes: HTTPS warm-up handshake failed: " + e);
            }
        } catch (Exception e) {
            throw new IllegalStateException("HTTPS stand-in could not start", e);
        }
    }
}
