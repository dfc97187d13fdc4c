/*
 * Backend stand-in: the video centre's endpoints. /ecp/client_video pages the videos held in stubs/data/video/videos.json,
 * filtered by Resource_species_id (species paths "T11,T022;" match that node and everything below it; "|" and "*"
 * join alternatives) and Key_word (part of the name); its Praise_count is what /ecp/addPraise stored
 * (Store.table("praise"), shared with the course documents) and its Browse_count how often the video file was served
 * (Store.table("videoServed")). The video files themselves are served under /video/<id>.mp4, and the banner's
 * /res-share!execute.do?path=..., with bytes computed from their name. /Config/UPSetForPlay.xml is the player
 * setting DownloadPlayer reads (stubs/data/video/UPSetForPlay.xml).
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
import java.util.List;

final class VideoRoutes {
    static final String VIDEO_HOST = "http://service.video.example";

    private VideoRoutes() {
    }

    static void register() {
        StubServer.route("/ecp/client_video", req -> clientVideo(json(req.param("JsonInfo"))));
        StubServer.route("/ecp/addPraise", req -> {
            JsonObject in = json(req.param("JsonInfo"));
            String id = str(in, "ResourceId");
            if (id.isEmpty()) return "{\"Status\":\"1\"}";
            int count = praise(id) + 1;
            Store.table("praise").put(id, count);
            return "{\"Status\":\"0\",\"Praise_count\":\"" + count + "\"}";
        });
        StubServer.route("/Config/UPSetForPlay.xml", req -> StubServer.data("video/UPSetForPlay.xml"));
        StubServer.route("/res-share!execute.do", req -> file(req.param("path")));
        try {
            for (JsonElement e : videos()) {
                String id = str(e.getAsJsonObject(), "id");
                StubServer.route("/video/" + id + ".mp4", req -> file(id));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object clientVideo(JsonObject in) throws IOException {
        List<String> species = new ArrayList<>();
        for (String s : str(in, "Resource_species_id").split("[;|*]")) {
            if (!s.trim().isEmpty()) species.add(s.trim());
        }
        String keyword = str(in, "Key_word").trim();
        int limit = num(str(in, "Limit"), 6);
        int page = Math.max(1, num(str(in, "Page_num"), 1));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : videos()) {
            JsonObject v = e.getAsJsonObject();
            if (!species.isEmpty() && !under(str(v, "species"), species)) continue;
            if (!keyword.isEmpty() && !str(v, "name").contains(keyword)) continue;
            hits.add(v);
        }
        JsonArray res = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) {
            JsonObject v = hits.get(i);
            String id = str(v, "id");
            JsonObject o = new JsonObject();
            o.addProperty("Resource_id", id);
            o.addProperty("ResourceName", str(v, "name"));
            o.addProperty("Res_length", str(v, "length"));
            o.addProperty("ResourceSize", str(v, "size"));
            o.addProperty("Res_address", VIDEO_HOST + "/video/" + id + ".mp4");
            o.addProperty("Res_address_m3u8", "null");
            o.addProperty("Res_image", "");
            o.addProperty("Res_image_m3u8", "null");
            o.addProperty("Browse_count", String.valueOf(count("videoServed", id)));
            o.addProperty("Praise_count", String.valueOf(praise(id)));
            res.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Status", "0");
        out.addProperty("Total", hits.size());
        out.add("res", res);
        return new Gson().toJson(out);
    }

    /** A species path lies under a query entry when it is that node or one of its children. */
    private static boolean under(String path, List<String> species) {
        for (String s : species) {
            if (path.equals(s) || path.startsWith(s + ",")) return true;
        }
        return false;
    }

    /** The bytes of a served video: a small MP4 "ftyp" header, then the name repeated to the listed size. */
    private static byte[] file(String name) throws IOException {
        int size = 4096;
        for (JsonElement e : videos()) {
            if (str(e.getAsJsonObject(), "id").equals(name)) size = num(str(e.getAsJsonObject(), "size"), size);
        }
        Store.table("videoServed").put(name, count("videoServed", name) + 1);
        byte[] out = new byte[size];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        byte[] fill = (name + ";").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) out[i] = i < head.length ? head[i] : fill[i % fill.length];
        return out;
    }

    private static JsonArray videos() throws IOException {
        return JsonParser.parseString(StubServer.data("video/videos.json")).getAsJsonArray();
    }

    private static int praise(String id) {
        return count("praise", id);
    }
}
