/*
 * Backend stand-in: the study screens' endpoints (com.bribetor.renrentong). Places, schools, grades, classes and
 * students come from stubs/data/study/places.json and from the launcher's bind (the bound number's student, by that
 * number or the id the bind gave), plus what the app stores (new schools and classes, profile changes, password
 * changes, feedback, avatars); orders and payments live in the Store and answer unpaid unless a test marks them
 * (Store.table("study.orders") phone -> "1", Store.table("study.payments") trade no -> "0").
 */
package com.vc.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StudyRoutes {
    private StudyRoutes() {
    }

    static void register() {
        route("/newuser/getarea", req -> {
            JSONArray out = new JSONArray();
            String code = req.param("areaCode");
            for (JSONObject a : each(places("areas"))) {
                // flag 0: the areas below the code (the provinces below "0"); flag 1: the area itself
                boolean match = "1".equals(req.param("flag")) ? a.optString("AreasCode").equals(code)
                        : a.optString("parent").equals(code.isEmpty() || "null".equals(code) ? "0" : code);
                if (match) out.put(pick(a, "AreasCode", "AreasName"));
            }
            return result(out.length() > 0, "AreasList", out);
        });
        route("/newuser/getschool", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : schools()) {
                if (within(s.optString("AreasCode"), req.param("areaCode"))) out.put(pick(s, "schoolId", "schoolName", "AreasCode"));
            }
            return result(out.length() > 0, "schoolList", out);
        });
        route("/newuser/getgrade", req -> {
            JSONArray out = new JSONArray();
            JSONObject school = find(schools(), "schoolId", req.param("schoolId"));
            if (school != null) {
                for (JSONObject g : each(places("grades"))) {
                    JSONObject o = pick(g, "gradeId", "gradeName");
                    put(o, "AreasCode", school.optString("AreasCode"));
                    out.put(o);
                }
            }
            return result(out.length() > 0, "gradeList", out);
        });
        route("/newuser/getclass", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : classes()) {
                if (c.optString("schoolId").equals(req.param("schoolId")) && c.optString("gradeId").equals(req.param("gradeId"))) {
                    out.put(pick(c, "classId", "className"));
                }
            }
            return result(out.length() > 0, "classList", out);
        });
        route("/newuser/getstuinfo", req -> {
            Map<String, String> s = student(req.param("loginName"));
            if (s == null) return "{\"result\":{\"success\":0}}";
            JSONObject o = new JSONObject();
            put(o, "success", 1);
            for (String k : new String[] {"userId", "name", "sex", "account", "classId", "schoolId", "gradeInfoId", "userType", "headUrl"}) {
                put(o, k, s.getOrDefault(k, ""));
            }
            // the area chain from the student's own area up to the province
            List<JSONObject> chain = new ArrayList<>();
            for (String code = s.getOrDefault("areaCode", ""); chain.size() < 3; ) {
                JSONObject a = find(each(places("areas")), "AreasCode", code);
                if (a == null) break;
                chain.add(0, a);
                code = a.optString("parent");
            }
            String[] levels = {"province", "city", "area"};
            for (int i = 0; i < 3; i++) {
                JSONObject a = i < chain.size() ? chain.get(i) : null;
                put(o, levels[i] + "Code", a == null ? "" : a.optString("AreasCode"));
                put(o, levels[i] + "Name", a == null ? "" : a.optString("AreasName"));
            }
            JSONObject school = find(schools(), "schoolId", s.getOrDefault("schoolId", ""));
            put(o, "schoolName", school == null ? "" : school.optString("schoolName"));
            JSONObject grade = find(each(places("grades")), "gradeId", s.getOrDefault("gradeInfoId", ""));
            put(o, "gradeInfoName", grade == null ? "" : grade.optString("gradeName"));
            JSONObject cls = find(classes(), "classId", s.getOrDefault("classId", ""));
            put(o, "classInfoName", cls == null ? "" : cls.optString("className"));
            return "{\"result\":" + o + "}";
        });
        route("/newuser/upuserinfo", req -> {
            Map<String, String> s = student(req.param("phone"));
            if (s == null) return "{\"result\":{\"success\":0}}";
            switch (req.param("modifyType")) {
                case "1":
                    s.put("name", req.param("name"));
                    break;
                case "2":
                    s.put("sex", req.param("sex"));
                    break;
                case "3":
                    s.put("areaCode", req.param("areaCode"));
                    break;
                case "4": {
                    String schoolId = req.param("schoolId");
                    if ("1".equals(req.param("isCreatschool"))) {
                        schoolId = "S" + (100000 + Store.table("study.schools").size());
                        Store.table("study.schools").put(schoolId, obj("schoolId", schoolId, "schoolName", req.param("schoolName"),
                                "AreasCode", req.param("areaCode")));
                    }
                    String classId = req.param("classId");
                    if ("1".equals(req.param("isCreatClass"))) {
                        classId = "C" + (100000 + Store.table("study.classes").size());
                        Store.table("study.classes").put(classId, obj("classId", classId, "className", req.param("className"),
                                "schoolId", schoolId, "gradeId", req.param("gradeId")));
                    }
                    s.put("schoolId", schoolId);
                    s.put("gradeInfoId", req.param("gradeId"));
                    s.put("classId", classId);
                    break;
                }
                default:
                    return "{\"result\":{\"success\":0}}";
            }
            return "{\"result\":{\"success\":1}}";
        });
        route("/newuser/feedback", req -> {
            if (req.param("content").trim().isEmpty()) return "{\"result\":{\"success\":\"0\"}}";
            Store.list("study.feedback").add(new LinkedHashMap<>(req.params));
            return "{\"result\":{\"success\":\"1\"}}";
        });
        route("/newuser/chageuserphoto", req -> {
            // multipart form: the userID field and the picture
            String text = new String(req.body, StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("name=\"userID\"\r\n\r\n([^\r\n]*)").matcher(text);
            if (!m.find() || !text.contains("filename=")) return "{\"result\":{\"success\":0}}";
            String user = m.group(1);
            // the picture: the part after the file part's headers, up to the closing boundary
            int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
            int end = text.lastIndexOf("\r\n--");
            Store.table("study.photos").put(user, java.util.Arrays.copyOfRange(req.body, start, Math.max(start, end)));
            Map<String, String> s = student(user);
            if (s != null) s.put("headUrl", "http://" + StubServer.IP + ":8000/newuser/photo?userID=" + user);
            return "{\"result\":{\"success\":1}}";
        });
        route("/newuser/photo", req -> {
            byte[] photo = (byte[]) Store.table("study.photos").get(req.param("userID"));
            if (photo == null) {
                StubServer.send(req.exchange, 404, new byte[0]);
                return null;
            }
            req.exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            return photo;
        });
        route("127.0.0.1/interface/version", req -> "{\"result\":" + json(StubServer.data("study/version.json")) + "}");
        route("/rrt/sphone/ashx/Public.ashx", req -> {
            switch (req.param("optId")) {
                case "20100101": // order state of an account
                    return "{\"code\":\"200\",\"isOrder\":\"" + ("1".equals(Store.table("study.orders").get(req.param("phone"))) ? "1" : "0") + "\"}";
                case "20100108": { // sex
                    Map<String, String> s = student(req.param("phone"));
                    if (s == null) return "{\"code\":\"404\"}";
                    s.put("sex", json(URLDecoder.decode(req.param("JsonStr"), "UTF-8")).optString("sex"));
                    return "{\"code\":\"200\"}";
                }
                case "20100109": { // new password of a parent account
                    String pwd = req.param("password");
                    if (req.param("parTel").isEmpty() || pwd.length() < 6 || pwd.length() > 32) return "{\"code\":\"400\"}";
                    Store.table("study.passwords").put(req.param("parTel"), pwd);
                    return "{\"code\":\"200\"}";
                }
                default:
                    return "{\"code\":\"404\"}";
            }
        });
        route("/newuser/getyixinclass", req -> {
            Map<String, String> s = student(req.param("phone"));
            JSONObject cls = s == null ? null : find(classes(), "classId", s.getOrDefault("classId", ""));
            if (cls == null) return "{\"result\":{\"success\":\"0\"}}";
            return "{\"result\":" + obj("success", "1", "name", cls.optString("className"), "id", cls.optString("classId"),
                    "yixinClassId", "YX" + cls.optString("classId"), "token", Integer.toHexString((s.get("account") + cls).hashCode())) + "}";
        });
        route("/CourseWare/Android_Interface/GetGradeVersion.ashx", req -> {
            String grade = json(req.param("Jsonarray")).optString("GradeID");
            JSONArray subjects = json(StubServer.data("study/grades.json")).optJSONObject("subjects").optJSONArray(grade);
            return "{\"Result\":" + (subjects == null ? "[]" : subjects.toString()) + "}";
        });
        StubServer.Route articles = req -> {
            int page = Math.max(1, parseInt(req.param("pageNum"), 1));
            int size = Math.max(1, parseInt(req.param("pageSize"), 4));
            List<Object> all = new ArrayList<>();
            for (JSONObject a : each(json(StubServer.data("study/articles.json")).optJSONArray("articles"))) {
                if (a.optString("articleType").equals(req.param("sortType"))) all.add(a);
            }
            int total = (all.size() + size - 1) / size;
            JSONArray lists = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) lists.put(all.get(i));
            return "{\"code\":\"200\",\"result\":{\"totalpage\":\"" + total + "\",\"lists\":" + (lists.length() == 0 ? "null" : lists.toString()) + "}}";
        };
        // the app asks "http://service.example:8080/" + "/public/studyMethod": the doubled slash may reach here as a host part
        route("/public/studyMethod", articles);
        route("/studyMethod", articles);
        route("/alipay!goToAlipay.do", req -> {
            String no = req.param("outTradeNo");
            if (no.isEmpty() || req.param("TotalFee").isEmpty()) return "";
            Store.table("study.payments").putIfAbsent(no, "1");
            return "<form action=\"http://pay.example/alipay!pay.do\" method=\"post\"><input type=\"hidden\" name=\"out_trade_no\" value=\""
                    + no + "\"/><p>" + req.param("AppName") + " " + req.param("TotalFee") + "</p><input type=\"submit\" value=\"支付宝付款\"/></form>";
        });
        route("/ecp_cap/get_alipay_status", req -> {
            String no = json(req.params.containsKey("JsonInfo") ? req.param("JsonInfo") : req.text()).optString("OutTradeNo");
            Object state = Store.table("study.payments").get(no);
            return "{\"Status\":\"" + (state == null ? "1" : state) + "\"}";
        });
        route("127.0.0.1/public", req -> "{\"code\":\"" + ("0".equals(Store.table("study.payments").get(req.param("orderNumber"))) ? "200" : "400") + "\"}");
        File[] files = new File("stubs/data/study/files").listFiles();
        for (File f : files == null ? new File[0] : files) {
            route("/study/files/" + f.getName(), req -> {
                req.exchange.getResponseHeaders().set("Content-Type", f.getName().endsWith(".mp4") ? "video/mp4" : "application/vnd.android.package-archive");
                return Files.readAllBytes(f.toPath());
            });
        }
    }

    /** The study replies are JSON or HTML in UTF-8 (Volley reads the charset from the header). */
    private static void route(String path, StubServer.Route route) {
        StubServer.route(path, req -> {
            req.exchange.getResponseHeaders().set("Content-Type", path.endsWith(".do") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            return route.handle(req);
        });
    }

    private static JSONArray places(String name) throws IOException {
        return json(StubServer.data("study/places.json")).optJSONArray(name);
    }

    private static List<JSONObject> schools() throws IOException {
        List<JSONObject> out = each(places("schools"));
        for (Object s : Store.table("study.schools").values()) out.add((JSONObject) s);
        return out;
    }

    private static List<JSONObject> classes() throws IOException {
        List<JSONObject> out = each(places("classes"));
        for (Object c : Store.table("study.classes").values()) out.add((JSONObject) c);
        return out;
    }

    /** The student with this account or user id, as the Store keeps it (seeded from the data file). */
    @SuppressWarnings("unchecked")
    static Map<String, String> student(String key) throws IOException {
        if (key == null || key.isEmpty()) return null;
        Map<String, Object> table = Store.table("study.students");
        if (table.isEmpty()) {
            for (JSONObject s : each(places("students"))) {
                Map<String, String> m = new ConcurrentHashMap<>();
                for (Iterator<String> it = s.keys(); it.hasNext(); ) {
                    String k = it.next();
                    m.put(k, s.optString(k));
                }
                table.putIfAbsent(s.optString("account"), m);
            }
        }
        Object s = table.get(key);
        if (s == null) {
            for (Object o : table.values()) if (key.equals(((Map<String, String>) o).get("userId"))) s = o;
        }
        if (s == null) {
            // the number the launcher's bind bound (LoginRoutes "/interface/bind") or the id it gave: that student
            for (Object o : Store.table("login.accounts").values()) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (!key.equals(a.get("stuid")) && !key.equals(a.get("childmobile"))) continue;
                Map<String, String> m = new ConcurrentHashMap<>();
                m.put("userId", (String) a.get("stuid"));
                m.put("account", (String) a.get("childmobile"));
                m.put("userType", "1");
                table.putIfAbsent((String) a.get("childmobile"), m);
                s = table.get(a.get("childmobile"));
            }
        }
        return (Map<String, String>) s;
    }

    /** Whether an area lies in (or is) the given area, following the parents. */
    private static boolean within(String area, String ancestor) throws IOException {
        for (int i = 0; i < 5 && !area.isEmpty() && !"0".equals(area); i++) {
            if (area.equals(ancestor)) return true;
            JSONObject a = find(each(places("areas")), "AreasCode", area);
            if (a == null) return false;
            area = a.optString("parent");
        }
        return false;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject o : list) if (value.equals(o.optString(key))) return o;
        return null;
    }

    private static List<JSONObject> each(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private static String result(boolean ok, String listName, JSONArray list) {
        return "{\"result\":{\"success\":" + (ok ? 1 : 0) + ",\"" + listName + "\":" + list + "}}";
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) put(o, k, from.optString(k));
        return o;
    }

    private static JSONObject obj(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text == null || text.trim().isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
