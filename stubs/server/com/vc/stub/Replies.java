/* Backend stand-in: the reply helpers several areas' routes share (see StubServer). */
package com.vc.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Replies {
    private Replies() {
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** {"success": ..., "msg": ...}, the result object of the app's JSON replies. */
    static JsonObject result(String success, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("msg", msg);
        return r;
    }

    /** {"result": result}. */
    static String wrap(JsonObject result) {
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o.toString();
    }

    static String reply(String success, String msg) {
        return wrap(result(success, msg));
    }

    /** The JSON object a request parameter holds, or an empty one. */
    static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A counter kept in a Store table. */
    static int count(String table, String key) {
        Object v = Store.table(table).get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }
}
