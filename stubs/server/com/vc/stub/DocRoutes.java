/*
 * Backend stand-in: the course documents' endpoints.
 * - /ecp/apk/gcv: the grade / course / version catalogue (stubs/data/docs/grades.json).
 * - /ecp/apk/courselist: the textbook tree of one grade|course|version (stubs/data/docs/catalogue.json).
 * - /ecp/resources_share: the coursewares of one catalogue node (stubs/data/docs/resources.json), paged by Limit and
 *   Page_num and filtered by ExtensionName; Browse_count is what /ecp/updateClickNum stored (Store.table("docClick")),
 *   Download_count how often the file was served (Store.table("docServed")), Praise_count what /ecp/addPraise stored
 *   (Store.table("praise"), the route is VideoRoutes').
 * - /newinter/reslist and /newinter/getres: the school (ResType 1) and area (ResType 2) documents of one organisation
 *   (stubs/data/docs/organization-docs.json): its courses that hold documents of the asked extensionName types, and
 *   its documents of one course and those types, paged by recCount / pageNo.
 * - /fileUpload/...: the files themselves, bytes computed from their id and listed size; a Range request gets its part.
 */
package com.vc.stub;

import static com.vc.stub.Replies.*;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DocRoutes {
    static final String FILE_HOST = "http://files.example";

    private DocRoutes() {
    }

    static void register() {
        StubServer.route("/ecp/apk/gcv", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("Status", "0");
            out.add("Result", data("grades.json"));
            return new Gson().toJson(out);
        });
        StubServer.route("/ecp/apk/courselist", req -> {
            JsonObject in = json(req.param("JsonInfo"));
            JsonElement tree = data("catalogue.json").getAsJsonObject()
                    .get(str(in, "GradeId") + "|" + str(in, "CoursesId") + "|" + str(in, "VersionId"));
            JsonObject out = new JsonObject();
            out.add("Result", tree == null ? new JsonArray() : tree);
            return new Gson().toJson(out);
        });
        StubServer.route("/ecp/resources_share", req -> resourcesShare(json(req.param("JsonInfo"))));
        StubServer.route("/ecp/updateClickNum", req -> {
            String id = str(json(req.param("JsonInfo")), "ResourceId");
            if (id.isEmpty()) return "{\"Status\":\"1\"}";
            Store.table("docClick").put(id, count("docClick", id) + 1);
            return "{\"Status\":\"0\"}";
        });
        StubServer.route("/newinter/reslist", req -> utf8(req, resList(req)));
        StubServer.route("/newinter/getres", req -> utf8(req, getRes(req)));
        try {
            for (JsonElement e : data("resources.json").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                route(resourcePath(r), str(r, "ResourceId"), r.get("Bytes").getAsInt());
            }
            for (Map.Entry<String, JsonElement> type : data("organization-docs.json").getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> org : type.getValue().getAsJsonObject().entrySet()) {
                    for (JsonElement e : org.getValue().getAsJsonObject().getAsJsonArray("docs")) {
                        JsonObject d = e.getAsJsonObject();
                        String url = str(d, "ResourceUrl");
                        route("/fileUpload" + (url.startsWith("/") ? "" : "/") + url, str(d, "ResourceId"), d.get("Bytes").getAsInt());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resourcePath(JsonObject r) {
        return "/fileUpload/ecp/" + str(r, "ResourceId") + "." + str(r, "ExtensionName").toLowerCase(Locale.US);
    }

    private static Object resourcesShare(JsonObject in) throws IOException {
        List<String> types = new ArrayList<>();
        for (String t : str(in, "ExtensionName").split("\\|")) {
            if (!t.trim().isEmpty()) types.add(t.trim().toUpperCase(Locale.US));
        }
        String node = str(in, "CourseListId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data("resources.json").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "CourseListId").equals(node)) continue;
            if (!types.isEmpty() && !types.contains(str(r, "ExtensionName").toUpperCase(Locale.US))) continue;
            hits.add(r);
        }
        int limit = Math.max(1, num(str(in, "Limit"), 10));
        int page = Math.max(1, num(str(in, "Page_num"), 1));
        JsonArray res = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) {
            JsonObject r = hits.get(i);
            String id = str(r, "ResourceId");
            JsonObject o = new JsonObject();
            o.addProperty("ResourceId", id);
            o.addProperty("ResourceName", str(r, "ResourceName"));
            o.addProperty("ResourceUrl", FILE_HOST + resourcePath(r));
            o.addProperty("ExtensionName", str(r, "ExtensionName"));
            o.addProperty("ResourceSize", str(r, "ResourceSize"));
            o.addProperty("Browse_count", String.valueOf(count("docClick", id)));
            o.addProperty("Download_count", String.valueOf(count("docServed", id)));
            o.addProperty("Praise_count", String.valueOf(count("praise", id)));
            res.add(o);
        }
        return new Gson().toJson(res);
    }

    /** The organisation named by ResType and OrganizId, or null. */
    private static JsonObject organization(StubServer.Request req) throws IOException {
        JsonElement type = data("organization-docs.json").getAsJsonObject().get(req.param("ResType"));
        JsonElement org = type == null ? null : type.getAsJsonObject().get(req.param("OrganizId"));
        return org == null ? null : org.getAsJsonObject();
    }

    private static List<String> types(StubServer.Request req) {
        return Arrays.asList(req.param("extensionName").toLowerCase(Locale.US).split("\\|"));
    }

    /** The organisation's courses that hold documents of the asked types (extensionName). */
    private static Object resList(StubServer.Request req) throws IOException {
        JsonObject org = organization(req);
        List<String> types = types(req);
        JsonArray courses = new JsonArray();
        if (org != null) {
            for (JsonElement c : org.getAsJsonArray("courses")) {
                for (JsonElement e : org.getAsJsonArray("docs")) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(d, "coursesId").equals(str(c.getAsJsonObject(), "courseId"))
                            && types.contains(str(d, "fileType").toLowerCase(Locale.US))) {
                        courses.add(c);
                        break;
                    }
                }
            }
        }
        return result(courses.size() == 0 ? 503 : 200, courses.size() == 0 ? "暂无数据" : "成功", courses);
    }

    private static Object getRes(StubServer.Request req) throws IOException {
        JsonObject org = organization(req);
        List<String> types = types(req);
        List<JsonObject> hits = new ArrayList<>();
        if (org != null) {
            for (JsonElement e : org.getAsJsonArray("docs")) {
                JsonObject d = e.getAsJsonObject();
                if (!str(d, "coursesId").equals(req.param("coursesId"))) continue;
                if (!types.contains(str(d, "fileType").toLowerCase(Locale.US))) continue;
                hits.add(d);
            }
        }
        int limit = Math.max(1, num(req.param("recCount"), 20));
        int page = Math.max(1, num(req.param("pageNo"), 1));
        JsonArray docs = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) {
            JsonObject d = hits.get(i).deepCopy();
            d.remove("Bytes");
            d.remove("coursesId");
            docs.add(d);
        }
        return result(docs.size() == 0 ? 503 : 200, docs.size() == 0 ? "暂无数据" : "成功", docs);
    }

    /** Labels the reply UTF-8 JSON (Volley decodes a reply without a charset as ISO-8859-1). */
    private static Object utf8(StubServer.Request req, Object reply) {
        req.exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        return reply;
    }

    private static String result(int type, String msg, JsonArray list) {
        JsonObject result = new JsonObject();
        result.addProperty("success", 1);
        result.addProperty("type", type);
        result.addProperty("msg", msg);
        result.add("courseList", list);
        JsonObject out = new JsonObject();
        out.add("result", result);
        return new Gson().toJson(out);
    }

    /** A served file: its id repeated to the listed byte count; a "Range: bytes=a-b" request gets that part (206). */
    private static void route(String path, String id, int size) {
        StubServer.route(path, req -> {
            byte[] all = new byte[size];
            byte[] fill = (id + ";").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < size; i++) all[i] = fill[i % fill.length];
            String range = req.exchange.getRequestHeaders().getFirst("Range");
            req.exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (range != null && range.startsWith("bytes=")) {
                String[] se = range.substring(6).split("-", -1);
                int start = num(se[0], 0);
                int end = se.length > 1 && !se[1].isEmpty() ? Math.min(size - 1, num(se[1], size - 1)) : size - 1;
                req.exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + size);
                if (end + 1 == size) Store.table("docServed").put(id, count("docServed", id) + 1);
                StubServer.send(req.exchange, 206, Arrays.copyOfRange(all, start, end + 1));
                return null;
            }
            Store.table("docServed").put(id, count("docServed", id) + 1);
            return all;
        });
    }

    private static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(StubServer.data("docs/" + name));
    }
}
