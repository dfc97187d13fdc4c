/*
 * Backend stand-in: the launcher's endpoints on the old server base (URl_Submit.server_DOMAIN):
 * the command poll /interface/getcommand (commands queued in Store.list("launcher.commands:" + device
 * or student id), each a map with "msg" (SP, JS, GXHM, SPKG, JB ...) and optional "para" / period
 * fields; the family numbers come from what the parent stored, table("parent.phonebook")), the
 * server clock /child/getservertime, the control lists /newinter/getbro (stubs/data/launcher/lists.txt),
 * the device's reports: /newinter/imeitomac, /child/userapp, /child/getpolicy, and the APKs of the
 * grid's fixed tiles (stubs/data/launcher/apps, placeholders).
 */
package com.vc.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LauncherRoutes {
    private static final String[] PERIODS = {"GXSPJZ", "GXSPJZZM", "SPTIME", "SPTIMEZM"};

    private LauncherRoutes() {
    }

    static void register() {
        StubServer.route("/interface/getcommand", LauncherRoutes::getCommand);
        // the apps the launcher's fixed tiles offer to install (AppAreaFragment -> DownloadService)
        File[] apps = new File("stubs/data/launcher/apps").listFiles();
        if (apps != null) {
            for (File apk : apps) {
                StubServer.route("downloads.vendor.example/plat/app/" + apk.getName(), req -> Files.readAllBytes(apk.toPath()));
            }
        }
        StubServer.route("/child/getservertime", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("stime", String.valueOf(System.currentTimeMillis()));
            return wrap(r);
        });
        StubServer.route("/newinter/getbro", LauncherRoutes::getBro);
        StubServer.route("/newinter/imeitomac", req -> {
            if (req.param("did").isEmpty() || req.param("imei").isEmpty()) return result(false, "参数错误");
            Store.table("launcher.imei").put(req.param("did"), req.param("imei"));
            return result(true, "");
        });
        StubServer.route("/child/userapp", req -> {
            if (req.param("did").isEmpty() || !signed(req)) return result(false, "参数错误");
            Store.table("launcher.apps").put(req.param("did"), req.param("apps"));
            return result(true, "");
        });
        StubServer.route("/child/getpolicy", req -> {
            if (req.param("parid").isEmpty() || !signed(req)) return result(false, "参数错误");
            Map<String, String> sp = ParentRoutes.periods("sp", req.param("parid"));
            JsonObject r = ok();
            r.addProperty("SPKG", sp.get("kg"));
            r.addProperty("GXSPJZ", sp.get("time"));
            return wrap(r);
        });
    }

    /**
     * Records the device's state (online: "1" free / "2" locked, issleep) and hands over the
     * commands queued for it since the last poll; success "0" when there are none.
     */
    private static Object getCommand(StubServer.Request req) {
        String did = req.param("did");
        String stuid = req.param("stuid");
        if (did.isEmpty()) return result(false, "设备号为空");
        Map<String, String> state = new LinkedHashMap<>();
        state.put("stuid", stuid);
        state.put("online", req.param("online"));
        state.put("issleep", req.param("issleep"));
        Store.table("launcher.devices").put(did, state);
        List<Object> queued = drain("launcher.commands:" + did);
        if (!stuid.isEmpty()) queued.addAll(drain("launcher.commands:" + stuid));
        if (queued.isEmpty()) return result(false, "无指令");
        JsonObject r = ok();
        List<String> msgs = new ArrayList<>();
        String para = "";
        for (Object o : queued) {
            @SuppressWarnings("unchecked")
            Map<String, String> c = (Map<String, String>) o;
            msgs.add(c.get("msg"));
            if (c.containsKey("para")) para = c.get("para");
            for (String period : PERIODS) {
                if (c.containsKey(period)) r.addProperty(period, c.get(period));
            }
        }
        r.addProperty("msg", String.join(",", msgs));
        r.addProperty("para", para);
        r.addProperty("phone", familyNumbers(stuid));
        for (String period : PERIODS) {
            if (!r.has(period)) r.addProperty(period, "1");
        }
        return wrap(r);
    }

    private static List<Object> drain(String name) {
        List<Object> list = Store.list(name);
        List<Object> taken = new ArrayList<>(list);
        list.removeAll(taken);
        return taken;
    }

    /** The student's family numbers as the parent last saved them: "name>phone;name>phone". */
    private static String familyNumbers(String stuid) {
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, Object> e : Store.table("parent.phonebook").entrySet()) {
            if (stuid.isEmpty() || !e.getKey().endsWith("/" + stuid)) continue;
            @SuppressWarnings("unchecked")
            List<Map<String, String>> book = (List<Map<String, String>>) e.getValue();
            for (Map<String, String> n : book) rows.add(n.get("name") + ">" + n.get("phone"));
        }
        return String.join(";", rows);
    }

    private static Object getBro(StubServer.Request req) throws IOException {
        if (!signed(req)) return result(false, "校验失败");
        JsonObject r = new JsonObject();
        r.addProperty("success", 1);
        JsonArray list = null;
        for (String line : StubServer.data("launcher/lists.txt").split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                list = new JsonArray();
                r.add(line.substring(1, line.length() - 1), list);
            } else if (list != null) {
                JsonObject o = new JsonObject();
                o.addProperty("name", line);
                list.add(o);
            }
        }
        return wrap(r);
    }

    /** code must be the MD5 of timestamp (CommonUtil.getTimeCode). */
    private static boolean signed(StubServer.Request req) {
        String ts = req.param("timestamp");
        return !ts.isEmpty() && md5(ts).equals(req.param("code"));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", "1");
        r.addProperty("msg", "");
        return r;
    }

    private static Object result(boolean success, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success ? "1" : "0");
        r.addProperty("msg", msg);
        return wrap(r);
    }

    private static String wrap(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("result", r);
        return o.toString();
    }
}
