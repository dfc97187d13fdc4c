/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

import static com.vc.stub.Replies.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pad home (tickets for the learning apps), student profile, version check, app store / study resource lists and
 * the packages they download. Parents and students are LoginRoutes' "login.accounts" (stuid, childmobile, pwd).
 * The pad's reports: device id (imeitomac), apps (userapp), use (addAppUseInfo), policy (getpolicy, the parent's
 * lock period from ParentRoutes). Store tables: "pad.devices" (did -> imei), "pad.apps" (did -> apps JSON),
 * lists "pad.reports:DID" (report times), "pad.profiles" (stuid -> name, sex, region, grade, class, headUrl), "pad.photos" (stuid -> picture
 * bytes), "pad.tickets" (ticket -> parent phone or stuid), "pad.downloads" (package path -> times fetched, which adds
 * to the ranking). Data files pad/apps.json, types.json, version.json, links.json, downloads.json and apk/.
 */
final class PadRoutes {
    private static final long DAY = 24L * 3600 * 1000;

    private PadRoutes() {
    }

    static void register() throws IOException {
        StubServer.route("portal.example/IF/parent/getYxtToken", req -> {
            if (parent(req.param("uid"), req.param("pwd")) == null) return reply("0", "用户名或密码错误");
            JsonObject links = data("links.json");
            JsonObject r = result("1", "登录成功");
            String ticket = ticket(req.param("uid"));
            r.addProperty("yxtTicket", ticket);
            r.addProperty("yxtUrl", links.get("yxtUrl").getAsString());
            r.addProperty("yktUrl", links.get("yktUrl").getAsString() + ticket);
            return wrap(r);
        });
        StubServer.route("portal.example/IF/parent/getYxtKtToken", req -> {
            Map<String, Object> account = parent(req.param("uid"), req.param("pwd"));
            if (account == null) return reply("0", "用户名或密码错误");
            JsonObject r = result("1", "登录成功");
            r.addProperty("yxtTicket", ticket(req.param("uid")));
            r.addProperty("platformKey", data("links.json").get("platformKey").getAsString());
            r.addProperty("studentId", str(account.get("stuid")));
            return wrap(r);
        });
        StubServer.route("portal.example/IF/parent/getXyyTicket", req -> {
            if (!signed(req)) return reply("0", "校验码错误");
            Map<String, Object> account = byChild(req.param("stuid"));
            if (account == null) return reply("0", "学生不存在");
            JsonObject r = result("1", "");
            r.addProperty("ticket", ticket(str(account.get("stuid"))));
            return wrap(r);
        });
        StubServer.route("service.example/IF/newuser/getstuinfo", req -> {
            Map<String, Object> account = find("stuid", req.param("loginName"));
            if (account == null) return reply("0", "学生不存在");
            Map<String, Object> p = profile(account);
            JsonObject r = result("1", "");
            r.addProperty("account", str(account.get("childmobile")));
            r.addProperty("provinceCode", str(account.get("provincecode")));
            r.addProperty("schoolId", str(account.get("schoolcode")));
            for (String k : new String[]{"name", "sex", "areaCode", "provinceName", "cityName", "areaName", "schoolName",
                    "gradeInfoName", "classInfoName", "headUrl"}) {
                r.addProperty(k, str(p.get(k)));
            }
            r.addProperty("userType", "1");
            return wrap(r);
        });
        StubServer.route("service.example/IF/newuser/upuserinfo", req -> {
            Map<String, Object> account = byChild(req.param("phone"));
            if (account == null) return reply("0", "学生不存在");
            Map<String, Object> p = profile(account);
            if ("1".equals(req.param("modifyType"))) {
                if (req.param("name").isEmpty()) return reply("0", "姓名为空");
                p.put("name", req.param("name"));
            } else if ("2".equals(req.param("modifyType"))) {
                if (!"0".equals(req.param("sex")) && !"1".equals(req.param("sex"))) return reply("0", "性别错误");
                p.put("sex", req.param("sex"));
            } else {
                return reply("0", "修改类型错误");
            }
            return reply("1", "修改成功");
        });
        StubServer.route("service.example/IF/newuser/chageuserphoto", req -> {
            Map<String, byte[]> parts = multipart(req);
            byte[] id = parts.get("userID");
            Map<String, Object> account = id == null ? null : find("stuid", new String(id, StandardCharsets.UTF_8));
            if (account == null || parts.get("file") == null) {
                StubServer.send(req.exchange, 400, "bad upload".getBytes(StandardCharsets.UTF_8));
                return null;
            }
            String stuid = str(account.get("stuid"));
            Store.table("pad.photos").put(stuid, parts.get("file"));
            profile(account).put("headUrl", "http://service.example/IF/newuser/photo?userID=" + stuid);
            return reply("1", "上传成功");
        });
        StubServer.route("service.example/IF/newuser/photo", req -> {
            Object photo = Store.table("pad.photos").get(req.param("userID"));
            if (photo == null) {
                StubServer.send(req.exchange, 404, new byte[0]);
                return null;
            }
            return photo;
        });
        StubServer.Route version = req -> {
            JsonElement v = data("version.json").get(req.param("type"));
            if (v == null) return reply("0", "没有该类型的版本");
            JsonObject r = result("1", "");
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) r.add(e.getKey(), e.getValue());
            Map<String, Object> account = accountOf(req.param("parLoginName"));
            if (account != null) membership(account, r);
            return wrap(r);
        };
        StubServer.route("update.example/IF/interface/version", version);
        StubServer.route("main.example/IF/interface/version", version);
        StubServer.Route types = req -> {
            JsonObject r = result("1", "");
            r.add("appTypeList", data("types.json").get("appTypeList"));
            return wrap(r);
        };
        StubServer.Route apps = req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data("apps.json").getAsJsonArray("appIntroduceList")) {
                JsonObject app = e.getAsJsonObject().deepCopy();
                if (!req.param("appType").isEmpty() && !req.param("appType").equals(app.get("appType").getAsString())) continue;
                Object fetched = Store.table("pad.downloads").get(app.get("downUrl").getAsString());
                app.addProperty("downloadTimes", app.get("downloadTimes").getAsInt() + (fetched == null ? 0 : (Integer) fetched));
                list.add(app);
            }
            if ("recommend".equals(req.param("orderType"))) {
                list.sort((a, b) -> Double.compare(b.get("recommend").getAsDouble(), a.get("recommend").getAsDouble()));
            } else if ("downloadtimes".equals(req.param("orderType"))) {
                list.sort((a, b) -> b.get("downloadTimes").getAsInt() - a.get("downloadTimes").getAsInt());
            }
            JsonArray array = new JsonArray();
            for (JsonObject app : list) array.add(app);
            JsonObject r = result("1", "");
            r.add("appIntroduceList", array);
            return wrap(r);
        };
        for (String host : new String[]{"appstore.example", "api.example", "main.example"}) {
            StubServer.route(host + "/IF/child/getAppIntroduceType", types);
            StubServer.route(host + "/IF/child/getAppIntroduce", apps);
        }
        // the pad's reports (com.vc.utils PolicyUtils / UpLoadUtils), signed with timestamp + code
        StubServer.route("main.example/IF/newinter/imeitomac", req -> {
            if (req.param("did").isEmpty() || !signed(req)) return reply("0", "参数错误");
            Store.table("pad.devices").put(req.param("did"), req.param("imei"));
            return reply("1", "");
        });
        StubServer.route("main.example/IF/child/userapp", req -> {
            if (req.param("did").isEmpty() || !signed(req)) return reply("0", "参数错误");
            Store.table("pad.apps").put(req.param("did"), req.param("apps"));
            return reply("1", "");
        });
        StubServer.route("main.example/IF/child/addAppUseInfo", req -> {
            if (req.param("did").isEmpty() || !signed(req)) return reply("0", "参数错误");
            Store.list("pad.reports:" + req.param("did")).add(req.param("timestamp"));
            return reply("1", "");
        });
        StubServer.route("main.example/IF/child/getpolicy", req -> {
            if (accountOf(req.param("parid")) == null || !signed(req)) return reply("0", "参数错误");
            Map<String, String> sp = ParentRoutes.periods("sp", req.param("parid"));
            JsonObject r = result("1", "");
            r.addProperty("SPKG", sp.get("kg"));
            r.addProperty("GXSPJZ", sp.get("time"));
            return wrap(r);
        });
        for (Map.Entry<String, JsonElement> e : data("downloads.json").entrySet()) {
            final String path = e.getKey();
            final String file = e.getValue().getAsString();
            StubServer.route(path, req -> {
                Store.table("pad.downloads").merge(path, 1, (a, b) -> (Integer) a + (Integer) b);
                return StubServer.data("pad/apk/" + file).getBytes(StandardCharsets.UTF_8);
            });
        }
    }

    /** Membership as the login gives it: status 3 paid, 1 paid time over, 2 trial, 0 trial over. */
    @SuppressWarnings("unchecked")
    private static void membership(Map<String, Object> account, JsonObject r) throws IOException {
        JsonObject plans = JsonParser.parseString(StubServer.data("login/plans.json")).getAsJsonObject();
        long now = System.currentTimeMillis();
        long until = 0;
        String level = "0";
        for (Object id : Store.list("login.orderIds")) {
            Map<String, Object> order = (Map<String, Object>) Store.table("login.orders").get(id);
            if (order == null || !account.get("phone").equals(order.get("userId")) || !Boolean.TRUE.equals(order.get("paid"))) continue;
            long start = Math.max(until, (Long) order.get("created"));
            until = start + Integer.parseInt((String) order.get("payMonth")) * plans.get("daysPerMonth").getAsLong() * DAY;
            level = (String) order.get("memberLevel");
        }
        long registered = (Long) account.get("registered");
        long trialEnd = registered + plans.get("trialDays").getAsLong() * DAY;
        r.addProperty("memberLevel", level);
        r.addProperty("status", until > now ? "3" : until > 0 ? "1" : trialEnd > now ? "2" : "0");
        r.addProperty("registerDate", date(registered));
        r.addProperty("endDate", date(until > 0 ? until : trialEnd));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> accountOf(String phone) {
        return (Map<String, Object>) Store.table("login.accounts").get(phone);
    }

    private static Map<String, Object> parent(String phone, String pwd) {
        Map<String, Object> account = accountOf(phone);
        return account != null && pwd.equals(account.get("pwd")) ? account : null;
    }

    /** The parent account whose field key (stuid, childmobile) has this value. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(String key, String value) {
        if (value.isEmpty()) return null;
        for (Object a : Store.table("login.accounts").values()) {
            if (value.equals(((Map<String, Object>) a).get(key))) return (Map<String, Object>) a;
        }
        return null;
    }

    /** The account of the student with this phone number, or with this id. */
    private static Map<String, Object> byChild(String phoneOrStuid) {
        Map<String, Object> account = find("childmobile", phoneOrStuid);
        return account != null ? account : find("stuid", phoneOrStuid);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(Map<String, Object> account) {
        return (Map<String, Object>) Store.table("pad.profiles").computeIfAbsent(str(account.get("stuid")), k -> new ConcurrentHashMap<String, Object>());
    }

    private static String ticket(String owner) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        Store.table("pad.tickets").put(ticket, owner);
        return ticket;
    }

    /** The fields and files of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(StubServer.Request req) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static boolean signed(StubServer.Request req) {
        return !req.param("timestamp").isEmpty() && md5(req.param("timestamp")).equals(req.param("code"));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject data(String name) throws IOException {
        return JsonParser.parseString(StubServer.data("pad/" + name)).getAsJsonObject();
    }
}
